package com.sun.symon.base.beans;

import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.xobject.XObjectBase;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.StringCharacterIterator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class to encapsulate all of the processing needed
 * for treating a Java bean as an XObject.
 *
 */
public class BcPod extends XObjectBase
{
    //
    // Standard objects
    //

    // resource type tags
    private static final String Java = "java";
    private static final String Property = "property";
    private static final String Event = "event";

    //
    // data objects
    //

    // converter list & the flag indicating its been initialized
    private static boolean ConverstersInitialized = false;
    private static Hashtable ResConverters = new Hashtable();

    //
    // The bean
    //

    protected Object Bean;

    //
    // Creation / destruction
    //

    //
    // public constructor for auto create
    //
    public BcPod()
    {
	checkInitConverters();
	Bean = null;
    }

    //
    // constructor taking the parent, name part and parameters
    //
    protected BcPod(
	XObjectBase pparent, String inamePart, Vector iparameters)
    {
	super(pparent, inamePart, iparameters);
	checkInitConverters();
	Bean = null;
    }

    //
    // obtain a registered converter
    //
    public static BcPodConverter lookupConverter(
	String iname)
    {
	return (BcPodConverter) ResConverters.get(iname);
    }

    //
    // register a BcPodConverter object
    //
    public static synchronized void registerConverter(
	String iname, BcPodConverter iconverter)
    {
	checkInitConverters();
	ResConverters.put(iname, iconverter);
    }

    //
    // Normal (Overrides of) XObject methods
    //
    //

    //
    // the activate creates the bean & does property sets,
    // event subscriptions, but does not turn it on.
    //
    public void activate()
    {
	// The bean must exist before properties and events are applied. setProperties does nothing
	// while Bean is null.
	createBean();
	setProperties(Property);
	subscribeEvents(Event);
    }

    //
    // checks to see if the converters are initialized
    //
    private static synchronized void checkInitConverters()
    {
	// The flag and the table are both static, so the built-ins are registered only once and
	// converters registered later under these names are kept.
	if(ConverstersInitialized)
	    return;
	ConverstersInitialized = true;

	// built-in converters
	registerConverter("string", new BcPodStringConverter());
	registerConverter("boolean", new BcPodBooleanConverter());
	registerConverter("byte", new BcPodByteConverter());
	registerConverter("char", new BcPodCharConverter());
	registerConverter("double", new BcPodDoubleConverter());
	registerConverter("float", new BcPodFloatConverter());
	registerConverter("int", new BcPodIntegerConverter());
	registerConverter("integer", new BcPodIntegerConverter());
	registerConverter("long", new BcPodLongConverter());
	registerConverter("short", new BcPodShortConverter());
	registerConverter(
	    "beanobject", new BcPodObjectConverter());
    }

    //
    // create the associated bean
    //
    protected void createBean()
    {
	String bn = lookup(Java, "bean", null);
	Class bc = null;
	if (bn == null) {
	    UcDDL.logErrorMessage("[" + fullName() + "] " + Java +
				  ":bean is undefined");
	    return;
	}
	try {
	    bc = loadClassByName(bn);
	} catch (Exception bcc) {
	    UcDDL.logErrorMessage(
		"[" + fullName() + "] Unable to load bean " + bn);
	    return;
	}
	try {
	    Bean = bc.newInstance();
	} catch (Exception ex) {
	    UcDDL.logErrorMessage(
		"[" + fullName() + "] Unable to create bean " + bn, ex);
	    return;
	}
    }

    //
    // drop the reference to the bean, then let the superclass clean up
    //
    public void destruct()
    {
	// The bean is released before the superclass cleanup runs.
	Bean = null;
	super.destruct();
    }

    //
    // obtain the bean itself
    //
    public Object getBean()
    {
	return Bean;
    }

    //
    // New methods
    //
    //

    //
    // somewhat "generic" method for setting the bean's properties.
    // Basically, look at the bean's accessors to determine what
    // methods are available to be called.
    //
    protected void setProperties(String section)
    {
	if(Bean == null)
	    return;

	Class bc = Bean.getClass();
	Hashtable pt = new Hashtable();
	sliceMerge(section, pt);

	for(Enumeration e = pt.keys(); e.hasMoreElements();) {
	    String key = (String) e.nextElement();
	    // The "bean" key is never treated as a property.
	    if (key.equals("bean"))
		continue;
	    String value = substituteParameters((String)pt.get(key));
	    setProperty(section, key, value);
	}
    }

    public void setProperty(String section, String key, String value)
    {
	// Bean must be non-null here, because unlike setProperties this method does not check it.
	Class bc = Bean.getClass();
	String ct = lookup(section + "Type", key, null);
	BcPodConverter convertor = null;
	int converterIndex = -1;
	Class cc = null;

	Method m = null;	// null indicates its not found (yet)
	if(ct != null) {
	    if(ct.compareTo("ignore") == 0)
		return;
	    // The type names either a registered converter or a class. A class is used only when no
	    // converter has that name, and it needs a public String constructor.
	    convertor = (BcPodConverter) ResConverters.get(ct);
	    if(convertor == null) {
		try {
		    cc = loadClassByName(ct);
		} catch(Exception ex) {
		    UcDDL.logErrorMessage("[" + fullName() +
			"] Invalid converter type " + ct);
		    return;
		}
	    }
	} else
	    convertor = (BcPodConverter) ResConverters.get("string");

	// get the set method name from the "<section>Map" slice
	Class[] margs = new Class[1];
	String mn = lookup(section + "Map", key, null);
	if(mn == null) {
	    // Default setter name, for example key "fontSize" gives "setFontSize".
	    mn = "set" + key.substring(0, 1).toUpperCase() + key.substring(1);
	}

	// get the method which accepts an object of valueType.
	if(convertor != null) {
	    // The first convertible class for which the bean has a matching setter wins, so the order
	    // of getConvertClass entries decides the type used. The index is kept so that convert
	    // produces an object of exactly that class.
	    for(int i = 0; i < convertor.getConvertCount(); i++) {
		margs[0] = convertor.getConvertClass(i);
		try {
		    m = bc.getMethod(mn, margs);
		    converterIndex = i;
		    break;
		} catch(Exception ex) { }
	    }
	} else {
	    margs[0] = cc;
	    try {
		m = bc.getMethod(mn, margs);
	    } catch(Exception ex) { }
	}

	if(m == null) {
	    UcDDL.logErrorMessage("[" + fullName()
		+ "] Can't find set method for " + key);
	    return;
	}

	// create the object through the constructor
	// which accepts a string as an argument.
	try {
	    Object[] oargs = new Object[1];
	    // A null value is passed to the setter as is, skipping conversion.
	    if(value == null)
		oargs[0] = value;
	    else {
		if(convertor != null) {
		    oargs[0] = convertor.convert(this, converterIndex, value);
		    // A null conversion result skips the property and is logged only as info.
		    if(oargs[0] == null) {
			UcDDL.logInfoMessage("Converter " + ct
			    + " returned null for property: " + key);
			return;
		    }
		} else {
		    Constructor cc2 = null;
		    try {
			cc2 = cc.getConstructor(
			    new Class[] { stringClass == null  ?
				(stringClass = classForName("java.lang.String")) :
				    stringClass });
			oargs[0] = value;
			oargs[0] = cc2.newInstance(oargs);
		    } catch(Exception ex) {
			UcDDL.logErrorMessage("[" + fullName() +
			    "] Can't create datatype for " + key);
			return;
		    }
		}
	    }

	    // invoke m with the object
	    m.invoke(Bean, oargs);
	} catch(InvocationTargetException ite) {
	    UcDDL.logErrorMessage("[" + fullName()
		+ "] Target error invoking method " + mn,
		ite.getTargetException());
	} catch (Exception ex) {
	    UcDDL.logErrorMessage("[" + fullName()
		+ "] Error invoking method " + mn, ex);
	}
    }

    //
    // registers listeners between this bean and the beans
    // of other objects.
    //
    protected void subscribeEvents(String section)
    {
	String allIg = lookup(section, "ignoreAll", "false");
	// Only the exact value "true" disables all event wiring.
	if(allIg != null && allIg.equals("true"))
	    return;

	// subscribe to notifications from other objects
	Hashtable st = new Hashtable();
	sliceMerge(section + "Source", st);

	Method m;
	for(Enumeration e = st.keys(); e.hasMoreElements();) {
	    XObjectBase sobj;
	    String key = (String) e.nextElement();
	    String value = substituteParameters((String)st.get(key));

	    // find the source object
	    sobj = locate(value, true, null, null);
	    if(sobj == null) {
		UcDDL.logErrorMessage("[" + fullName()
		    + "] Unable to locate source object " + value);
	    } else {
		String mn = "";
		try {
		    // The source must be a BcPod. Any other object ends in the catch below and is logged
		    // as a missing method.
		    Class bcls = ((BcPod) sobj).Bean.getClass();
		    String lnm = lookup(section + "ListenerType", key, null);
		    Class[] mka = new Class[1];
		    mka[0] = loadClassByName(lnm);
		    StringCharacterIterator sci =
			new StringCharacterIterator(lnm);
		    // Derive the registration method from the simple listener class name. For example,
		    // "java.beans.PropertyChangeListener" gives e2 = 32, the scan stops at the last '.',
		    // b2 = 10, and mn becomes "addPropertyChangeListener".
		    sci.last(); int e2 = sci.getIndex();
		    for(char c = sci.last(); c != 0xffff; c = sci.previous())
			if(c == '.')
			    break;
		    int b2 = sci.getIndex() + 1;
		    mn = "add" + lnm.substring(b2, e2 + 1);
		    m = bcls.getMethod(mn, mka);
		} catch (Exception ex0) {
		    UcDDL.logErrorMessage("[" + fullName()
			+ "] Can't get method " + mn);
		    continue;
		}

		// try passing this bean first
		try {
		    Object[] margs = new Object[1];
		    margs[0] = Bean;
		    m.invoke(((BcPod) sobj).Bean, margs);
		} catch(InvocationTargetException ex) {
		    UcDDL.logErrorMessage("[" + fullName()
			+ "] Registration method " + mn
			+ " failed", ex.getTargetException());
		    continue;
		} catch (Exception ex2) {
		    // fall back to passing this object
		    try {
			Object[] margs2 = new Object[1];
			margs2[0] = this;
			m.invoke(((BcPod) sobj).Bean, margs2);
		    } catch(InvocationTargetException ex) {
			UcDDL.logErrorMessage("[" + fullName()
			    + "] Registration method " + mn
			    + " failed", ex.getTargetException());
			continue;
		    } catch (Exception ex3) {
			// neither form was accepted
			UcDDL.logErrorMessage("[" + fullName()
			    + "] Registration method " + mn
			    + " failed", ex3);
			continue;
		    }
		}
	    }
	}

	// send notification TO other objects
	st = new Hashtable();
	sliceMerge(section + "Targets", st);

	for(Enumeration e2 = st.keys(); e2.hasMoreElements();) {
	    String key = (String) e2.nextElement();
	    String mn = "";
	    try {
		Class bcc = Bean.getClass();
		String lnm = lookup(section + "ListenerType", key, null);
		Class[] mka = new Class[1];
		mka[0] = loadClassByName(lnm);
		StringCharacterIterator sci = new StringCharacterIterator(lnm);
		// Same derivation as for sources: the text after the last '.' in the listener type name,
		// prefixed with "add".
		sci.last(); int e2i = sci.getIndex();
		for(char c = sci.last(); c != 0xffff; c = sci.previous())
		    if(c == '.')
			break;
		int be2 = sci.getIndex() + 1;
		mn = "add" + lnm.substring(be2, e2i + 1);
		m = bcc.getMethod(mn, mka);
	    } catch (Exception ex0) {
		UcDDL.logErrorMessage("[" + fullName()
		    + "] Can't get method " + mn);
		continue;
	    }
	    XObjectBase other = null;
	    String value = (String) st.get(key);
	    value = substituteParameters(value);
	    // The target value is a whitespace-separated list of object names, and each one is
	    // registered separately.
	    StringTokenizer tok = new StringTokenizer(value);
	    while(tok.hasMoreTokens()) {
		String tokenName = tok.nextToken();
		other = locate(tokenName, true, null, null);
		if(other == null) {
		    UcDDL.logErrorMessage("[" + fullName()
			+ "] Unable to locate target object " + tokenName);
		    continue;
		}

		// try passing the target's bean first
		try {
		    Object[] margs = new Object[1];
		    margs[0] = ((BcPod) other).Bean;
		    // A target without a bean goes straight to the fallback of passing the target object
		    // itself.
		    if(margs[0] == null)
			throw new Exception();
		    m.invoke(Bean, margs);
		} catch(InvocationTargetException ex) {
		    UcDDL.logErrorMessage("[" + fullName()
			+ "] Registration method " + mn
			+ " failed", ex.getTargetException());
		    return;
		} catch (Exception ex2) {
		    // fall back to passing the target object
		    try {
			Object[] margs2 = new Object[1];
			margs2[0] = other;
			m.invoke(Bean, margs2);
		    } catch(InvocationTargetException ex3) {
			UcDDL.logErrorMessage("[" + fullName()
			    + "] Registration method " + mn
			    + " failed", ex3.getTargetException());
			return;
		    } catch (Exception ex4) {
			// neither form was accepted
			UcDDL.logErrorMessage("[" + fullName()
			    + "] Registration method " + mn
			    + " failed", ex4);
			return;
		    }
		}
	    }
	}
    }

    //
    // hook for parameter substitution; returns the value unchanged
    // by default.
    //
    protected String substituteParameters(String value)
    {
	return value;
    }

    static Class stringClass;
    static Class classForName(String cs) {
	// A missing class becomes an Error, which is not caught by the catch(Exception) blocks above.
	try { return Class.forName(cs); }
	catch(ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
    }
}
