package com.sun.symon.base.xobject;

import java.io.FileNotFoundException;
import java.util.Hashtable;

/**
  * The root object of the topology.
  * All objects of the topology should have this object 
  * eventually as a superior - even if it is through several
  * other links.  The root object holds the loader used for
  * classes and xfiles, and a table of properties.
  */

public class XRootObject extends XObjectBase
{

    private static XLoaderInterface DfltLoader = null;

    private XLoaderInterface XLoader = null;
    private Hashtable Properties;

    /**
      * Constructs an object with the given importer.
      * If null is given for the loader, then the default
      * will be used.
      */
    XRootObject(XLoaderInterface argloader)
    {
	/* RootObject is the parent of everything */
	super(null, "", null);
	
	/* Check initialization of the default XObjectLoader */
	checkInitLoader();

	Properties = new Hashtable();

	/* Remember the data loader */
	if (argloader != null) {
	    XLoader = argloader;
	} else {
	    // All roots created without a loader share one default loader, which is built on first
	    // use.
	    XLoader = DfltLoader;
	}
    }
	
    private static synchronized void checkInitLoader()
    {
	if (DfltLoader == null) {
	    DfltLoader = new XBaseLoader();
	}
    }

    public Object getProperty(String name)
    {
	return Properties.get(name);
    }

    public Class getXObjectBaseClass()
    {
    	// The direct superclass of the runtime class; for an XRootObject this is XObjectBase,
    	// which defineClass requires loaded classes to descend from.
    	return this.getClass().getSuperclass();
    }

    /**
      * Implements the importer.
      */
    public Class loadClassByName(String cname)
			throws java.lang.ClassNotFoundException
    {
	return XLoader.loadClass(cname);
    }

    /**
      * Implements the importer.
      */
    public String loadXFileByName(String filename)
				throws java.io.FileNotFoundException
    {
	return XLoader.loadXFile(filename);
    }

    public XObjectBase root() 
    {
	// Overridden so the root answers directly instead of walking up.
	return this;
    } 

    public void setProperty(String name, Object value)
    {
	Properties.put(name, value);
    }
}
