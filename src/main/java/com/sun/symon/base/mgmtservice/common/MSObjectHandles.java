/*
 * Loads a property file of name-to-class-name pairs and gives out instances of those classes by
 * name. The constructor wraps each class name in an ObjectCell, which resolves its class on first
 * use. getInstance hands back one cached instance per name, while createInstance builds a fresh
 * one on every call and leaves the cache alone.
 */
package com.sun.symon.base.mgmtservice.common;

import java.util.Enumeration;
import java.util.Hashtable;

/**
* MSObjectHandles maps names from a property file to class names
* and creates, or reuses, instances of those classes on request.
*/
public
class MSObjectHandles
{
    private Hashtable objectsTable;
    private static MSLogPrintWriter errorWriter =
	MSLogPrintWriter.getErrorWriter();

    /**
     * Holds one property entry; the resolved Class is kept for later calls, but only getInstance
     * stores the created object.
     */
    class ObjectCell {
	String className = null;
	Class  aClass = null;
	Object objInst = null;

	ObjectCell(String className) 
	{
	    this.className = className;
	}

	Object getInstance() throws MSServiceException
	{
	    if (objInst == null) {
		objInst = createInstance();
	    }
	    return objInst;	
	}

	Object createInstance() throws MSServiceException
	{
	    try {
		if (aClass == null) {
		    aClass = Class.forName(className);
		}
		// Needs a no-argument constructor; a missing class, constructor or constructor failure all
		// become MSServiceException.
		return aClass.getDeclaredConstructor(null).newInstance(null);
	    } 
	    catch (Exception e) {
		throw new MSServiceException("createInstance failed", e);
	    }	
	}
    }
    
    public MSObjectHandles(String fileName) 
	throws MSServiceException
    {
	MSProperties props = new MSProperties();
	try {
	    props.load(fileName);
	} 
	catch (Exception e) {
	    // A failed load stops construction, so no table is ever left empty or partly filled.
	    throw new MSServiceException("load property file failed", e);
	}

	Enumeration enumeration = props.propertyNames();
	objectsTable = new Hashtable();
	Class aClass  = null;
	Object objInst = null;		
	while (enumeration.hasMoreElements()) {
	    String name = (String)enumeration.nextElement();
	    String className = props.getProperty(name);
	    ObjectCell oc = new ObjectCell(className);
	    if (oc != null) {
		objectsTable.put(name, oc);
	    }
	}
    }

    public Object getInstance(String name)
	throws MSServiceException
    {
	ObjectCell oc = (ObjectCell)objectsTable.get(name);
	if (oc == null) {
	    // Names absent from the file give null rather than an exception.
	    return null;
	}
	return oc.getInstance();	
    }

    public Object createInstance(String name)
	throws MSServiceException
    {
	ObjectCell oc = (ObjectCell)objectsTable.get(name);
	if (oc == null) {
	    return null;
	}
	return oc.createInstance();
    }
}
