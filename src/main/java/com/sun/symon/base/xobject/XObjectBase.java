/*
 * Keeps a tree of named configuration objects, each with one superior, an ordered list of
 * inferiors, optional parent objects it inherits values from, and its own string values grouped by
 * slice and key. Objects are found by path strings through locate and locateInt, which can climb
 * to superiors, jump to the root, and create a missing last element from a class or from an
 * inheritance source. Value lookups fall back from an object to its parents and, in slookup, to
 * each superior in turn. A static table, created lazily by checkInit, maps IDs issued by
 * getReferenceID back to objects, and recursiveDestruct removes those entries as it unlinks a
 * subtree. Class loading, file loading and the base class are asked of the superior chain, and an
 * object with no superior returns null for them unless a subclass overrides the method.
 */
package com.sun.symon.base.xobject;

import com.sun.symon.base.utility.UcDDL;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.Vector;

/////////////////////////////////////////////////////////////////////
//
// XObjectBase
//
// Extensible object management
//
/////////////////////////////////////////////////////////////////////


public class XObjectBase {


    /**
     * Static state shared by every instance: InstanceTable is only created by checkInit, which
     * each constructor calls first, and InstanceIndex numbers the IDs that getReferenceID issues.
     */
    private static boolean      Initialized;
    private static Hashtable    InstanceTable;
    private static int          InstanceIndex;

    /**
     * Superior is the containing object and is null at the top; Inferiors keeps children in
     * insertion order, which export, activation, destruction and child search all follow.
     */
    private XObjectBase         Superior;
    private Vector              Inferiors;
    /**
     * Objects this one inherits values from, searched in this order by dlookup; null means none,
     * and inherit creates the vector when first needed.
     */
    private Vector              Parents;
    private String              Name;
    /**
     * Stays null until getReferenceID assigns an ID, and is reset to null by recursiveDestruct.
     */
    private String              InstanceID;
    /**
     * This object's own values, addressed by slice and key.
     */
    private XHashtable          DefineDict;


    /////////////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    /////////////////////////////////////////////////////////////////////

    public XObjectBase(XObjectBase A_superior, String A_name,
	    Vector A_parents) {
	
	checkInit();
        // Appending to the superior's Inferiors makes the new object visible at once to locate,
        // export and recursive activation; a null superior gives a detached top object.
        Superior = A_superior;
        if (Superior != null)
            Superior.Inferiors.addElement(this);
        Name = A_name;
        Inferiors = new Vector();
        if (A_parents == null)
            Parents = null;
	else {
	    // The vector is cloned, so later edits to the caller's vector don't change this object's
	    // inheritance, though the parent objects themselves are shared.
	    Parents = (Vector)A_parents.clone(); 
	}
        InstanceID = null;
        DefineDict = new XHashtable();
    }

    
    //////////////////////////////[protected]////////////////////////////
    //
    // Constructor
    //
    // This protected constructor allows for construction of superclass
    // objects.  This is used by the XRootObject class to construct the
    // overall object hierarchy root - the single root is the superior
    // of all such objects.
    //
    /////////////////////////////////////////////////////////////////////

    protected XObjectBase() {

	// Superior, Name and Parents stay null, so the object is its own root and its fullName is
	// empty.
	checkInit();
        Inferiors = new Vector();
        InstanceID = null;
        DefineDict = new XHashtable();
    }


    /////////////////////////////////////////////////////////////////////
    //
    // checkInit
    //
    /////////////////////////////////////////////////////////////////////

    private synchronized static void checkInit() {

	// Runs under the class lock, so two first constructions can't each create a table.
	if (!Initialized) {
	    Initialized = true;
	    InstanceTable = new Hashtable();
	}
    }




    ///////////////////////////////[static]//////////////////////////////
    //
    // createFromClass
    //
    // Note that no slices are copied from the parent object
    //
    // One and only one object should be non-null
    //
    /////////////////////////////////////////////////////////////////////

    static XObjectBase createFromClass(Class        A_class, 
	    			       String	    A_name,
				       XObjectBase  A_superior,
				       XObjectBase  A_copySrc) {

	XObjectBase  newobj, obj; 
	Class	     objclass;


	newobj = null;

	// With no class, the copy source supplies both the class to instantiate and, below, the single
	// parent of the new object; with a class, the new object gets no parents.
	if (A_class == null) {
	    obj = A_copySrc;
	    if (obj == null) {
		System.err.println("Invalid createFromClass specifiers.");
		return null;
	    }
	    objclass = obj.getClass();
	} else {
	    objclass = A_class;
	    obj = null;
	}

        try {
	    // Needs an accessible no-argument constructor, which leaves Inferiors and DefineDict
	    // fresh, so no values are copied from the source.
	    newobj = (XObjectBase) objclass.newInstance();
	    // Name, Superior and Parents are set directly because the no-argument constructor leaves
	    // them unset.
	    newobj.Name = A_name;
	    newobj.Superior = A_superior;
            if (A_superior != null)
	        A_superior.Inferiors.addElement(newobj);

	    if (obj == null)
	        newobj.Parents = null;
	    else {
	   	newobj.Parents = new Vector();
	    	newobj.Parents.addElement(obj);
	    }

        } catch (Exception ex) {
       	    // If newInstance itself fails, newobj is still null and null is returned once croak
       	    // returns.
       	    UcDDL.croak("Failed to create instance of " + objclass.getName());
	}

	return newobj;
    }


    ///////////////////////////////[static]//////////////////////////////
    //
    // createRoot
    //
    // Creates a root object without a fileloader
    //
    /////////////////////////////////////////////////////////////////////

    public static XObjectBase createRoot() {

        return new XRootObject(null);
    }


    ///////////////////////////////[static]//////////////////////////////
    //
    // createRoot
    //
    // Creates a root object with an optional fileloader
    //
    /////////////////////////////////////////////////////////////////////

    public static XObjectBase createRoot(XLoaderInterface A_loader) {

        return new XRootObject(A_loader);
    }


    /////////////////////////////////////////////////////////////////////
    //
    // getObjectByReference
    //
    /////////////////////////////////////////////////////////////////////

    public synchronized static 
    XObjectBase getObjectByReference(String A_reference) {

	// Gives null for an ID never issued or already removed by recursiveDestruct.
	return (XObjectBase) InstanceTable.get(A_reference);
    }





    //////////////////////////[recDuplicateAndInherit]///////////////////
    //
    // For each member of the A_source, ensure that a corresponding
    // member is available in A_parent.  If the matching member does
    // not exist in A_parent, it will be directly duplicated from
    // A_source.
    //
    // This method employs recursive descent.
    //
    /////////////////////////////////////////////////////////////////////

    static boolean recDuplicateAndInherit(XObjectBase A_parent,
	    		           	  XObjectBase A_source) {

	XObjectBase newobj, oldobj;


	// Each source child is looked up by name under A_parent at one level only; passing it as the
	// inherit source makes locate either add it as a parent of an existing match or create a new
	// object of its class with it as sole parent.
	for (int i=0; i<A_source.Inferiors.size(); i++) {
	    oldobj = (XObjectBase) A_source.Inferiors.elementAt(i);
	    newobj = 
		A_parent.locate(oldobj.name(), false, null, oldobj);

	    // A null means creation failed; the walk stops and returns false, and links made for
	    // earlier children stay in place.
	    if (newobj == null)
		return false;
	    else {
		// Example: if the source has disk with a child limit and A_parent has no disk, a new disk
		// is created inheriting the source's disk, then this call creates limit under it
		// inheriting the source's limit.
		if (recDuplicateAndInherit(newobj, oldobj) == false)
		    return false;
	    }
	}

	return true;
    }


    ////////////////////////////////////////////////////////////////////
    //
    // activate
    //
    ////////////////////////////////////////////////////////////////////

    public void activate() { }


    ////////////////////////////////////////////////////////////////////
    //
    // define
    //
    ////////////////////////////////////////////////////////////////////

    public void define(String A_slice, String A_key, String A_value) {

	// Stores in this object's dictionary only; parents and superiors are untouched.
	DefineDict.put(A_slice, A_key, A_value);
    }


    //////////////////////////////////////////////////////////////////// 
    // 
    // defineClass 
    // 
    ////////////////////////////////////////////////////////////////////
 
    public Class defineClass(String A_classpath) {

        Class objclass = null;
 
	checkInit();
        try {
            objclass = loadClassByName(A_classpath);
            // Only classes that extend the base class reported by the superior chain are returned;
            // any other class gives null once croak returns.
            if (getXObjectBaseClass().isAssignableFrom(objclass))
                return objclass;
            else
                UcDDL.croak("Requested class " + A_classpath + 
                " is not a descendent of XObjectBase");
        } catch (ClassNotFoundException ex) {
            // A missing class is logged as a warning and yields null rather than an exception.
            UcDDL.logWarningMessage("Unable to load class" + ex);
        }
        return null;
    }  


    ////////////////////////////////////////////////////////////////////
    //
    // destruct
    //
    ////////////////////////////////////////////////////////////////////

    public void destruct() { }


    //////////////////////////////////////////////////////////////////// 
    // 
    // dlookup 
    // 
    ////////////////////////////////////////////////////////////////////
 
    public String dlookup(String  A_slice, 
			  String  A_key,
                          String  A_defval,
                          boolean A_searchParents,
                          boolean A_searchSuperiors) {
	String retval, portion;
	XObjectBase obj;
	int ipos;

	obj = this;
	// A dotted key names a value in another object: for "disk.limit", disk is located from here,
	// climbing superiors since locate is recursive, and key limit is read there; if disk is not
	// found, the whole dotted string stays the key on this object. A key starting with its only
	// dot is not split.
	ipos = A_key.lastIndexOf('.');

	
	if (ipos > 0) {
	    obj = obj.locate(A_key.substring(0, ipos), true);
	    if (obj != null)
		A_key = A_key.substring(ipos+1);
	    else
		obj = this;
	}
	

        // Per object: own values first, then each parent in order, then move to the superior if
        // A_searchSuperiors is set, else return the default.
        while (true) {
	    retval = obj.DefineDict.get(A_slice, A_key, null);
            
            if (retval != null)
                return retval;

            if (A_searchParents && (obj.Parents != null)) {
                for (int i=0; i<obj.Parents.size(); i++) {
                    portion = ((XObjectBase) obj.Parents.elementAt(i))
                            .dlookup(A_slice, A_key, null, true, false);
                    if (portion != null)
                        return portion;
                }
            }

            obj = obj.Superior;

            // Without superior search the loop runs once; with it, the default comes back after
            // the topmost object misses.
            if (!A_searchSuperiors || (obj == null))
                return A_defval;
        }
    }


    //////////////////////////////////////////////////////////////////// 
    // 
    // entries 
    // 
    ////////////////////////////////////////////////////////////////////
 
    public Hashtable entries(String A_slice) {
	Hashtable retval;

	// A new table is filled on each call, so adding or removing entries in it does not change this
	// object.
	retval = new Hashtable();
	DefineDict.sliceEntries(A_slice, retval);
	return retval;
    }



    ////////////////////////////////////////////////////////////////////
    //
    // enumerate
    //
    ////////////////////////////////////////////////////////////////////

    public XEnumeration enumerate() {

	// Null asks for every slice, the same call exportToString uses.
	return DefineDict.enumerate(null);
    }


    public XEnumeration enumerate(String A_slice) {

        return DefineDict.enumerate(A_slice);
    }


    public boolean exists(String A_slice, String A_key) {

	// Checks this object only, unlike lookup, which also searches parents.
	return DefineDict.containsKey(A_slice, A_key);
    }


    public String exportToString(String  A_indent,
			 	 boolean A_subclasses) {
	StringBuffer retval;
	XEnumeration e;
	int i;
	XObjectBase obj;

	retval = new StringBuffer();

	// With A_subclasses set, the object is wrapped in a block after a class action. For
	// example, an object "disk" holding value:limit=90 gives '[ class ...XObjectBase ]',
	// 'disk = {', '    value:limit = "90"', '}'. Null values are written as "slice:key = ;".
	if (A_subclasses)
	    retval.append(A_indent + "[ " + getClass() + " ]\n" +
		    A_indent + Name + " = {\n"); 

        // Only this object's own values are written, not inherited ones.
        e = DefineDict.enumerate(null);
	while (e.hasMoreElements()) {
	    e.nextElement();
	    if (e.currentValue() != null)
	        retval.append(A_indent + "    " + e.currentSlice() + 
			":" + e.currentKey() + " = " + 
			XObjectParse.quote(e.currentValue()) + "\n");
	    else
	        retval.append(A_indent + "    " + e.currentSlice() + 
			":" + e.currentKey() + " = ;\n");
		    
	}

	// Children are always exported with A_subclasses true, so only the top call can leave out its
	// own header and braces; its children then start at the same indent instead of four spaces
	// deeper.
	for (i=0; i<Inferiors.size(); i++) {
	   obj = (XObjectBase) Inferiors.elementAt(i);

	   if (A_subclasses)
	       retval.append(obj.exportToString(A_indent + "    ", true));
	   else
	       retval.append(obj.exportToString(A_indent, true));
	}
	
	if (A_subclasses)
	    retval.append(A_indent + "}\n");

	return retval.toString();
    }


    public String fullName() {

	// The root contributes an empty string, so disk under host under the root gives ".host.disk",
	// a form locate resolves from the root.
	if (Superior != null) 
	    return Superior.fullName() + "." + Name;
	else
	    return "";
    }


    ///////////////////////////////[synchronized]////////////////////////
    //
    //
    /////////////////////////////////////////////////////////////////////

    public synchronized String getReferenceID() {

	// IDs are issued once per object: the instance lock keeps one object from getting two, and the
	// class lock makes the counter step atomic across objects. The first three objects to ask get
	// xobj0, xobj1 and xobj2.
	if (InstanceID == null) {
	    synchronized (XObjectBase.class) {
		InstanceID = "xobj" + InstanceIndex++;
	    }
	    // Registering makes the object reachable through getObjectByReference until
	    // recursiveDestruct removes it.
	    InstanceTable.put(InstanceID, this);
	}

	return InstanceID;
    }


    ////////////////////////////////////////////////////////////////////
    //
    // Class XObjectBase.
    // (Actually, recurse up hierarchy until found or not.)
    //
    ////////////////////////////////////////////////////////////////////

    public Class getXObjectBaseClass() {

        // Delegates up to the top of the superior chain.
        if (Superior != null)
            return Superior.getXObjectBaseClass();
        else
            return null;
    }


    ////////////////////////////////////////////////////////////////////
    //
    // ilookup
    //
    ////////////////////////////////////////////////////////////////////

    public String ilookup(String A_slice, String A_key, String A_defval) {

	// Own values only: no parents, no superiors, no dotted keys.
	return DefineDict.get(A_slice, A_key, A_defval);
    }




    /////////////////////////////////////////////////////////////////////
    //
    // importBootstrap
    //
    /////////////////////////////////////////////////////////////////////

    public void importBootstrap(String A_cloheader)
	    throws FileNotFoundException {
	
	// Loads the named file through the loader chain and parses it with "value" as the parser's
	// second argument, the same way XTestMain loads its file.
	importData(false, "value", A_cloheader);

    }


    //////////////////////////////////////////////////////////////////// 
    // 
    // importData 
    // 
    ////////////////////////////////////////////////////////////////////
 
    public void importData(boolean A_internal, 
			   String  A_value, 
			   String  A_data) throws FileNotFoundException {
	XObjectParse parser;
	String data;
 
	// When internal, A_data is the text itself and "internal" is passed as the source name;
	// otherwise it is a file spec read through loadXFileByName and also passed as the source name.
	if (A_internal)
	    data = A_data;
	else
	    data = loadXFileByName(A_data);

	parser = new XObjectParse();
	// getBytes uses the platform default charset to turn the text back into bytes for the parser.
	parser.parseSource(this, A_value, new ByteArrayInputStream(data.getBytes()), 
		A_internal ? "internal" : A_data);
    }

    void importDirect(String A_slice, String A_key, 
			String A_filepath) throws FileNotFoundException {
	XObjectParse parser;
	String data;
 
	// Same file loading and stream setup as importData, but the slice and key are passed on to
	// parseDirect.
	data = loadXFileByName(A_filepath);

	parser = new XObjectParse();
	parser.parseDirect(this, A_slice, A_key, new ByteArrayInputStream(data.getBytes()), 
		A_filepath);
    }




    public Vector inferiors() { 

	// A clone, so callers can't add or remove children through it; the child objects themselves
	// are shared.
	return (Vector) Inferiors.clone();
    }


    //////////////////////////////////////////////////////////////////// 
    // 
    // inherit 
    // 
    ////////////////////////////////////////////////////////////////////
 
    public void inherit(XObjectBase A_parent) {
	
        // Duplicates are skipped using equals, so inheriting the same parent twice leaves one
        // entry and keeps the first position in search order.
        if (Parents == null)
            Parents = new Vector();

	if (Parents.contains(A_parent) == false)
            Parents.addElement(A_parent);
    }


    public Vector keys(String A_slice) {

	return DefineDict.keys(A_slice);
    }



    //////////////////////////////////////////////////////////////////// 
    // 
    // loadClassByName 
    // 
    ////////////////////////////////////////////////////////////////////
 
    public Class loadClassByName(String A_classspec) 
				throws ClassNotFoundException {

        // Delegates up the superior chain, so the class loading that is used is whatever the top
        // object provides.
        if (Superior != null)
            return Superior.loadClassByName(A_classspec);
        else
            return null;
    }


    //////////////////////////////////////////////////////////////////// 
    // 
    // loadXFileByName 
    // 
    ////////////////////////////////////////////////////////////////////
 
    public String loadXFileByName(String A_filespec) 
				throws FileNotFoundException {

        // Delegates up the superior chain, as loadClassByName does, so the top object decides how
        // file specs are read.
        if (Superior != null)
            return Superior.loadXFileByName(A_filespec);
        else
            return null;
    }


    public XObjectBase locate(String      A_naturi, 
		 	      boolean     A_recursive,
			      Class       A_defclass,
			      XObjectBase A_inherit) {
	char   thischar;
	XObjectBase retval, obj;

	// Otherwise the path must be non-empty, since its first character is read.
	if (A_naturi == null)
	    return null;

	thischar = A_naturi.charAt(0);

	// A leading ".." is dropped and forces a recursive search; a single leading "." becomes "~",
	// so ".host.disk" is resolved from the root, matching the form fullName produces.
	if (thischar == '.') {
	    if (A_naturi.charAt(1) == '.') {
		A_naturi = A_naturi.substring(2);
		A_recursive = true;
	    } else {
		A_naturi = "~" + A_naturi.substring(1);
	    }
	}

	retval = locateInt(A_naturi, A_recursive, false, A_defclass, 
					A_inherit);

	// not found here: retry from each superior in turn
	if ((retval == null) && A_recursive) {
	    // When a class or inherit source is given, the first locateInt creates the object here on
	    // a miss, so this retry only runs for plain searches.
	    obj = this;
	    while ((retval == null) && ((obj = obj.superior()) != null))
	        retval = obj.locateInt(A_naturi, A_recursive, false, 
			    A_defclass, A_inherit);
	}
	
	return retval;
    }

    public XObjectBase locate(String A_naturi, 
			      boolean A_recursive) {
	// Plain search that never creates or links objects.
	return locate(A_naturi, A_recursive, null, null);
    }


    ///////////////////////////////[private]/////////////////////////////
    //
    // locateInt
    //
    // This method does the real work of locating objects.  When a
    // match is found along the specifier path, this method asks its
    // children to match the next specifier until the path is
    // exhausted or there are no matches.
    //
    // Leading asterisks are stripped and make the search descend into
    // all children; an asterisk inside the path does the same for the
    // next level.
    //
    /////////////////////////////////////////////////////////////////////

    private XObjectBase locateInt(String  A_naturi,  
		 		  boolean A_recursive,
				  boolean A_childclose,
				  Class	      A_defclass,
				  XObjectBase A_inherit) {
	char    thischar;
	String  retval;
	boolean childclose;
	int	ichild, iproc, ipos;
	XObjectBase obj;
	

	// Prefix operators come first: "^" moves to the superior, "^{name}" to the nearest superior
	// with that name, "~" to the root, and the rest of the path continues from there.
	if (A_naturi.length() > 0) {
	    thischar = A_naturi.charAt(0);

	    if (thischar == '^') {
		// Example: from host.cpu.load, "^{host}disk" climbs to host and then looks for its child
		// disk; a missing "}" or no superior with that name gives null.
		if (A_naturi.charAt(1) == '{') {
		    ipos = A_naturi.indexOf('}');
		    if (ipos < 0)
			return null;
		    retval = A_naturi.substring(2, ipos);
		    obj = this;
		    while (true) {
			obj = obj.superior();
			if (obj == null)
			    return null;
			if (retval.compareTo(obj.name()) == 0)
			    return obj.locateInt(A_naturi.substring(ipos+1),
				    A_recursive, A_childclose, A_defclass,
				    A_inherit);
		    }
		} else {
		    if (superior() != null) 
			return superior().locateInt(A_naturi.substring(1),
					A_recursive, A_childclose, A_defclass,
					A_inherit);
		    else
			return null;
		}
	    } else if (thischar == '~') {
		return root().locateInt(A_naturi.substring(1),
				A_recursive, A_childclose, A_defclass,
				A_inherit);
	    }
	}


	while ((A_naturi.length() > 0) && (A_naturi.charAt(0) == '*')) {
	    A_naturi = A_naturi.substring(1);
	    A_childclose = true;
	}

	// iproc is the separator ending the first path element, 0 if none
	ipos = A_naturi.indexOf('*');
	// Any "*" in the path ends the first element at the first "*", even when a "." comes earlier;
	// otherwise the first "." does, and with neither the whole path is one element.
	if (ipos >= 0) {
	    retval = A_naturi.substring(0, ipos);
	    iproc = '*';
	} else {
	    ipos = A_naturi.indexOf('.');
	    if (ipos >= 0) {
		retval = A_naturi.substring(0, ipos);
		iproc = '.';
	    } else {
		retval = A_naturi;
		iproc = 0;
	    }
	}
	// Example: "host*limit" matches child host, then asks host for limit with child search on, so
	// limit may lie at any depth under host.
	childclose = (iproc == '*');

        // Only the first child with a matching name is used; if the rest of the path fails beneath
        // it, null is returned without trying later children of the same name.
        for (ichild=0; ichild<Inferiors.size(); ichild++) {
	    obj = (XObjectBase) Inferiors.elementAt(ichild);

	    if (retval.compareTo(obj.name()) == 0) {
		if (iproc == 0) {
		    // A found leaf gets the inheritance source added as a parent, which is how
		    // recDuplicateAndInherit links children that already exist.
		    if (A_inherit != null)
			obj.inherit(A_inherit);

		    return obj;

		} else {
		    return obj.locateInt(A_naturi.substring(ipos+1), 
				A_recursive, childclose, A_defclass, A_inherit);

		}
	    }
	}

		
	// The whole remaining path is passed down, so each inferior tries it depth first in list order
	// and the first hit wins.
	if (A_childclose) {
	    for (ichild=0; ichild<Inferiors.size(); ichild++) {
		obj = (XObjectBase) Inferiors.elementAt(ichild);
		obj = obj.locateInt(A_naturi, A_recursive, true, 
				A_defclass, A_inherit);
		if (obj != null)
		    return obj;
	    }
	}

	// Creation only happens when the missing element is the last one; a miss with more path after
	// it prints an error and gives null. For example, locate("disk", false, someClass, null) on
	// host with no disk creates host.disk.
	if (A_defclass != null || A_inherit != null) {
 	    if (iproc != 0) {
		System.err.println("Locate error - cannot create chains yet");
		return null;
	    } else {
		return createFromClass(A_defclass, A_naturi, this, A_inherit);
	    }
	}

	return null;
    }


    ////////////////////////////////////////////////////////////////////
    //
    // lookup
    //
    ////////////////////////////////////////////////////////////////////

    public String lookup(String A_slice, String A_key, String A_defval) {

	// Searches parents but not superiors; slookup adds superiors.
	return dlookup(A_slice, A_key, A_defval, true, false);
    }

    public String name() {

	return Name;
    }


    public Vector parents() {

	// Never null: an empty vector stands for no parents, and the clone keeps callers from editing
	// the list.
	if (Parents == null)
	    return new Vector();
	else
	    return (Vector)Parents.clone();
    }
	
    ////////////////////////////////////////////////////////////////////
    //
    // (post)activate
    //
    ////////////////////////////////////////////////////////////////////

    public void postActivate() { }


    ////////////////////////////////////////////////////////////////////
    //
    // (post)destruct
    //
    ////////////////////////////////////////////////////////////////////

    public void postDestruct() { }


    ////////////////////////////////////////////////////////////////////
    //
    // recursiveActivate
    //
    ////////////////////////////////////////////////////////////////////

    public void recursiveActivate() {

	// Order is activate, then children in list order, then postActivate, so postActivate sees its
	// subtree already activated.
	activate();

	// Any value other than "true" for activate:inferiors in this object's own values skips the
	// children; ilookup ignores inherited values here.
	if (ilookup("activate", "inferiors", "true").compareTo("true") == 0)
	    for (int i=0; i<Inferiors.size(); i++)
		((XObjectBase) Inferiors.elementAt(i)).recursiveActivate();

	postActivate();
    }



    ////////////////////////////////////////////////////////////////////
    //
    // recursiveDestruct
    //
    ////////////////////////////////////////////////////////////////////

    public void recursiveDestruct() {

	XObjectBase obj;

	// destruct runs before the children and postDestruct after them, the same order as activation.
	destruct();

	for (int i=0; i<Inferiors.size(); i++) {
	    obj = (XObjectBase) Inferiors.elementAt(i);
	    // Clearing the child's Superior first stops it from removing itself from this list while
	    // the loop is indexing it; the list is emptied in one step below.
	    obj.Superior = null;
	    obj.recursiveDestruct();
	}

	postDestruct();

	synchronized(InstanceTable) {
	    // Dropping the ID stops getObjectByReference from returning this object, and clearing it
	    // lets a later getReferenceID issue a new one.
	    if (InstanceID != null) {
		InstanceTable.remove(InstanceID);
		InstanceID = null;
	    }
	}
	
	// Only the top of the destroyed subtree still has a Superior at this point, so only it unlinks
	// from its container.
	if (Superior != null)
	    Superior.Inferiors.removeElement(this);

	Inferiors.removeAllElements();
	Parents = null;
	Superior = null;

    }

    ////////////////////////////////////////////////////////////////////
    //
    // recursiveInherit
    //
    // This method should be used any time an object will inherit
    // another object with slices.
    //
    ///////////////////////////////////////////////////////////////////

    public void recursiveInherit(XObjectBase A_parent) {

	// The parent is linked first, then each of its children is matched or created by name under
	// this object, recursively, so this object's subtree takes on the parent's shape.
	inherit(A_parent);

	// A failure is only logged; links made before it remain.
	if (recDuplicateAndInherit(this, A_parent) == false) {
	    UcDDL.logErrorMessage("[" + fullName() + 
		    "] Error performing recursive inherit");
	}
    }

    




    ///////////////////////////////////////////////////////////////////
    //
    // root
    //
    ///////////////////////////////////////////////////////////////////

    public XObjectBase root() {

	// After recursiveDestruct, an object has no superior and is its own root.
	if (Superior != null)
	    return Superior.root();
	else
	    return this;
    }

    
    ///////////////////////////////////////////////////////////////////
    //
    // sliceCopy
    //
    // Copy the contents of one slice to another.
    //
    ///////////////////////////////////////////////////////////////////

    public void sliceCopy(String A_source, String A_target) {

	DefineDict.copySlice(A_source, A_target);
    }


    ///////////////////////////////////////////////////////////////////
    //
    // sliceDiff
    //
    // Compares two slices; the differences are collected in the
    // three given tables.
    //
    ///////////////////////////////////////////////////////////////////

    public void sliceDiff(String    A_slice, 
	    		  String    A_other, 
                          Hashtable A_first, 
	    		  Hashtable A_second, 
	    		  Hashtable A_commonFirst) {

	DefineDict.compareSlice(A_slice, A_other, 
		A_first, A_second, A_commonFirst);
    }



    public int sliceLength(String A_slice) {

	return DefineDict.sliceCount(A_slice);
    }


    ////////////////////////////////////////////////////////////////////
    //
    // sliceMerge
    //
    ////////////////////////////////////////////////////////////////////

    public void sliceMerge(String A_slice, Hashtable A_values) {
	XObjectBase parent;

	// The values are merged into this object and then into each parent and their parents in turn,
	// so a parent reached by two paths gets the merge twice.
	DefineDict.mergeInto(A_slice, A_values);

	if (Parents == null)
	    return;

	for (int i=0; i<Parents.size(); i++) {
	    parent = (XObjectBase) Parents.elementAt(i);
	    parent.sliceMerge(A_slice, A_values);
	}
    }


    ////////////////////////////////////////////////////////////////////
    //
    // slices
    //
    ////////////////////////////////////////////////////////////////////

    public Vector slices() {

	return DefineDict.slices();
    }


    //////////////////////////////////////////////////////////////////// 
    // 
    // slookup 
    // 
    ////////////////////////////////////////////////////////////////////
 
    public String slookup(String A_slice, String A_key, String A_defval) {

	// Full search: own values, then parents, then each superior with its parents.
	return dlookup(A_slice, A_key, A_defval, true, true);
    }



    public XObjectBase superior() {

	return Superior;
    }

    ////////////////////////////////////////////////////////////////////
    //
    // undefine
    //
    ////////////////////////////////////////////////////////////////////

    public void undefine(String A_slice, String A_key) {

	DefineDict.remove(A_slice, A_key);
    }


    public void undefine(String A_slice) {

	// Removes the whole slice from this object only.
	DefineDict.remove(A_slice);
    }
}
