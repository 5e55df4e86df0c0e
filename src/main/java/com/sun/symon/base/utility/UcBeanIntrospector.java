package com.sun.symon.base.utility;

import java.awt.Button;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**  This class is used to establish java bean's properties from a property
 *   file<p>
 *   The properties can be (if readProperties(file) is used to load the file):<br>
 *   1. beanname_property=value (if apply(bean prefix) is used<br>
 *   2. beanclassShortname+propertyName=value<br>
 *   3. propertyName=value<br><br>
 *   If a property with the value prefixed by '@' is encountered, it will be replaced
 *   with the value of the property which name is the rest of the 'value' field<br>
 *   
 *   You must also set the system property INTERFACE_PATH (a ':' separated list
 *   of directories) if the filename you pass to the constructor
 *   doesn't specify the full path
 */

public class UcBeanIntrospector
{
	Properties props = new Properties();
	
	// the places where to look for files and resources
	static Vector ifPaths = new Vector();
	
	// the kind of lookup currently performed in apply()
    static final int INSTANCE = 0, METHOD = 1, CLASS=2;

    public static final int SLICED = 0, REGULAR = 1, UPPER=2;
    public static final String DEF_SLICE="property:";
    public static final String DEF_SLICE_REP="         ";
    	
	// used in introspection
	static Class objectClass, stringClass, integerClass, booleanClass, longClass;

	static
	{
		// if we have defined the INTERFACE_PATH ...
		String iPath = System.getProperty("INTERFACE_PATH");
		// Without INTERFACE_PATH the list stays empty, and readProperties takes each file name as
		// given: absolute, or relative to the working directory.
		if (iPath != null)
		{
			// cycle through them
			StringTokenizer st = new StringTokenizer(iPath, ":");
			while (st.hasMoreTokens())
				ifPaths.addElement(st.nextToken());
		}
	}
	
    // the constructor
	public UcBeanIntrospector()
	{
	}
	
    // the constructor. filenames[] is a list of files to be read
    public UcBeanIntrospector(String filenames[])
    	throws IOException
    {
    	for (int inx=0; inx<filenames.length; inx++)
	    	readProperties(filenames[inx]);
    }
    
    /** 
     *  Read an instance properties from file (use full path or relative path
     *  from INTERFACE_PATH).
     *
     *  @param filename - the property file
     *  @throws IOException
     */

    public void readProperties(String filename)
    	throws IOException
    {
    	readProperties(filename, REGULAR);
    }

    /** 
     *  Read an instance properties from file (use full path or relative path
     *  from INTERFACE_PATH).
     *
     *  @param filename - the property file
     *  @param type - SLICED, REGULAR, UPPER format
     *  @throws IOException
     */

    public void readProperties(String filename, int type)
    	throws IOException
    {
        // find the actual full name (if the INTERFACE_PATH is set, otherwise lets trust
    	// that the full path was passed) 
        File propFile = null;
		if (ifPaths.size() != 0)
		{
			for (int inx=0; inx<ifPaths.size(); inx++)
			{
				// Directories are tried in INTERFACE_PATH order and the first readable match wins,
				// so an earlier directory shadows the same file name in later ones.
				propFile = new File((String)ifPaths.elementAt(inx), filename);
				if (propFile.canRead())
					break;
				else
					propFile = null;
			}
		}
		else
		{
			propFile = new File(filename);
			if (!propFile.canRead())
				throw new FileNotFoundException("File "+filename+
					" not found (no INTERFACE_PATH defined).");
		}
	
        // not found in any of the INTERFACE_PATH directories
        if (propFile == null)
			throw new FileNotFoundException("File "+filename+
				" not found (no INTERFACE_PATH defined).");

        // if we made it this far we can read
        read(propFile, type);
    }

    /**  Reads the given property file and applies it to a Button
     */
     
	public static void main(String args[])
	{
		try
		{
			UcBeanIntrospector bi = new UcBeanIntrospector();
			// args[0] is the property file. The empty prefix is treated like null by apply, so
			// lookups start at the "ShortClass+Name" form.
			bi.readProperties(args[0]);
			bi.apply(new Button(),"");
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}
    
    /**
     * reads the properties of the given file in the given format
     */
     
    void read(File file, int type) 
    	throws IOException
    {
		FileInputStream fis = new FileInputStream(file);
		try
		{
		if (type == REGULAR)
		{
			props.load(fis);
		}
		// this handles the case where in all properties are uppercased, this
		// is the prefix...
		else if (type == UPPER)
		{
			// UPPER format upper-cases only the first character of each key, e.g. "label=OK" is
			// stored as "Label". This matches the setter suffix that apply looks up. Blank keys
			// are skipped.
			Properties p = new Properties();
			p.load(fis);
			for (Enumeration e=p.propertyNames(); e.hasMoreElements();)
			{
				String key = (String)e.nextElement();
				if(key.trim().length() == 0)
					continue;
					
				String out = key;
				char c = key.charAt(0);
				if(!Character.isUpperCase(c))
				{
					StringBuffer sb = new StringBuffer(key);
					sb.setCharAt(0, Character.toUpperCase(c));
					out = sb.toString();
				}
				props.put(out, p.getProperty(key));
			}
		}
		else
		{
			// SLICED format: blocks like "Btn { property:label=OK }". Lines starting with '#' are
			// dropped, but every line still adds a newline, so each key stays on its own line for
			// Properties.load.
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			StringBuffer sb = new StringBuffer(1000); // whatever
			while(true)
			{
				String s = br.readLine();
				if (s == null)
					break;
				else if (s.length() != 0 && s.charAt(0) != '#')
					sb.append(s);
				sb.append("\n");
			}
			String contents = sb.toString();
			// Splitting on braces yields alternating block names and bodies. A name with no
			// following body ends the loop.
			StringTokenizer st = new StringTokenizer(contents, "{}");
			while (st.hasMoreTokens())
			{
				// Newlines and '=' in the block name become spaces before trimming, so "Btn ="
				// gives "Btn".
				String className=st.nextToken().replace('\n',' ').replace('=',' ').trim();
				if (st.hasMoreTokens())
				{
					String props_s = st.nextToken();
					StringBuffer sb_s = new StringBuffer(props_s);
					// substitute property
					int inx = 0;
					while(true)
					{
						// Each "property:" is overwritten in place by the same number of spaces (9
						// for 9). Offsets found in props_s therefore stay valid in sb_s, and
						// Properties.load ignores the leading blanks.
						inx = props_s.indexOf(DEF_SLICE, inx);
						if (inx<0)
							break;
						sb_s.replace(inx, inx + DEF_SLICE.length(), DEF_SLICE_REP);
						inx++;
					}
					
					char buff[] = sb_s.toString().toCharArray();

					if (buff != null)
					{
						// Each char keeps only its low 8 bits, and load reads the bytes back as
						// ISO 8859-1.
						byte b[] = new byte[buff.length];
						for (int i=0; i<buff.length; i++)
							b[i] = (byte)buff[i];
						ByteArrayInputStream bais = new ByteArrayInputStream(b);
						Properties p = new Properties();
						p.load(bais);
						for (Enumeration e=p.propertyNames(); e.hasMoreElements();)
						{
							String key = (String)e.nextElement();
							if(key.length() == 0)
								continue;
							StringBuffer skey_sb = new StringBuffer(key);
							skey_sb.setCharAt(0, Character.toUpperCase(skey_sb.charAt(0)));
							// The key is stored as block name, "_" and the key with its first
							// letter capitalised, e.g. "Btn{label=OK}" gives "Btn_Label". This is
							// the form apply looks up when given the prefix "Btn".
							String skey = className+"_"+skey_sb.toString();
							StringBuffer out_sb = new StringBuffer(p.getProperty(key));
							// One pair of surrounding double quotes is removed, e.g. "\"a b\"" is
							// stored as a b.
							if (out_sb.length() > 0 && out_sb.charAt(0) == '"')
							{
								out_sb.deleteCharAt(0);
								int len = out_sb.length();
								if (len > 0 && out_sb.charAt(len-1) == '"')
									out_sb.deleteCharAt(len-1);
							}
							String out = out_sb.toString();
							props.setProperty(skey, out);
						}
					}
				}
				else
					break;
			}
		}
		}
		finally
		{
			fis.close();
		}
    }

    /** Run thru the given object and run thru
     *  the loaded property values to establish the object properties
     *  (in case of a Class, the Class.class object properties are established)<br>
     *  Set all public methods (starting with "set...", return type void
     *  and taking only one parameter) with this instance.
     *
     *  @param obj - the object's methods to run thru
     *  @throws IntrospectionException
     *  @throws IllegalAccessException
     *  @throws IllegalArgumentException
     *  @throws InvocationTargetException
     *  @throws NumberFormatException - if the object property conversion from String to
     *          Integer or Numeric fails
     */
     
    public void apply(Object obj)
	throws IntrospectionException, IllegalAccessException,
	       IllegalArgumentException, InvocationTargetException, NumberFormatException
	{
		apply(obj, null);
	}

    /** Run thru the given object and run thru
     *  the loaded property values to establish the object properties
     *  (in case of a Class, the Class.class object properties are established)<br>
     *  Set all public methods (starting with "set...", return type void
     *  and taking only one parameter) with this instance.
     *
     *  @param obj - the object's methods to run thru
     *  @param prefix - the prefix to the property name (overrides the property prefixing
     *                  with the object's class name)
     *  @throws IntrospectionException
     *  @throws IllegalAccessException
     *  @throws IllegalArgumentException
     *  @throws InvocationTargetException
     *  @throws NumberFormatException - if the object property conversion from String to
     *          Integer or Numeric fails
     */
     
    public void apply(Object obj, String prefix)
    throws IntrospectionException, IllegalAccessException,
	       IllegalArgumentException, InvocationTargetException, NumberFormatException
	{
		String objName = null;
		Method method = null;
		
		BeanInfo bi = null;
		if (obj instanceof java.lang.Class)
		{
			// The stop class Object keeps Object's own methods out of the descriptors. A Class
			// argument is introspected as the class it represents, and its static setters become
			// eligible.
			bi = Introspector.getBeanInfo((Class)obj,
				  (objectClass == null ? (objectClass = classForName("java.lang.Object")): objectClass));
			objName = ((Class)obj).getName();
		}
		else
		{
			bi = Introspector.getBeanInfo(obj.getClass(),
				  (objectClass == null ? (objectClass = classForName("java.lang.Object")): objectClass));
			objName = obj.getClass().getName();
		}
		
		// Short class name, e.g. "java.awt.Button" becomes "Button". It is used in the
		// "Button+Label" key form.
		objName = objName.substring(objName.lastIndexOf('.')+1);

		MethodDescriptor md[] = bi.getMethodDescriptors();
		for (int inx=0; inx < md.length; inx++)
		{
			method = md[inx].getMethod();
			// For static setters, obj is the Class instance. Method.invoke ignores the target for
			// static methods.
			int mod = method.getModifiers();
			// static setters are only used when a Class is passed, and then only static setters
			if ((! Modifier.isPublic(mod)) ||
				(Modifier.isAbstract(mod)) ||
				(Modifier.isStatic(mod) != (obj instanceof java.lang.Class)))
				continue;
			String mname = method.getName();
			if ((mname.startsWith("set")) && (method.getReturnType().equals(Void.TYPE)))
			{
				Class params[] = method.getParameterTypes();
				if (params == null || params.length != 1)
					continue; // we can't handle arrays yet, or for that matter multiple params

				// the property name
				String pname = mname.substring(3);
				// pname is the setter suffix, e.g. setLabel gives "Label".
				String pname_save = pname; // we will change pname to the new value
				
				// we get the property value
				String pvalue = null;
				
				// this is where we search first...
				int look_type=INSTANCE;
				
				// we have passed prefix ...
				if (prefix != null && prefix.length() != 0)
				{
					// Lookup order with a prefix: "prefix_Name", then "Short+Name", then "Name".
					// Without a prefix: "Short+Name", then "Name". The first key found decides the
					// value, even if indirection then fails.
					pname = prefix + "_" + pname;
					look_type = INSTANCE;
				}
				else
				{
					pname = objName + "+" + pname;
					look_type = CLASS;
				}
				
				pvalue = (String)props.get(pname);
		
				if (pvalue != null)
				{
					// we allow for indirection for all properties (for class that means
					// we recursively search of the property without <class name> prefix by
					// placing @<property without prefix> in it's value
					if (pvalue.length() > 0 && pvalue.charAt(0) == '@')
					{
						// we remove the left and right spaces
						pvalue = pvalue.trim();
						String indirectProp = pvalue.substring(1);
						pvalue = (String)props.get(indirectProp);
						// if the indirect property wasn't set ...
						if (pvalue == null)
						{
							// A missing indirect target skips this setter entirely. No later name
							// form is tried.
							continue;
						}
					}
					setValue(obj, method, params[0], pvalue);
				}
				else
				{
					// we now know we have to switch the search for the lookup property
					if (look_type == INSTANCE)
					{
						pname = objName + "+" + pname_save;
						look_type = CLASS;
					}
					else
					{
						pname = pname_save;
						// REGULAR marks that the bare name has already been tried, so the final
						// fallback below is not repeated.
						look_type = REGULAR;
					}
					
					// we search for the value with this name
					pvalue = (String)props.get(pname);
					if (pvalue != null)
					{
						pvalue = pvalue.trim();
						if (pvalue.length() > 0 && pvalue.charAt(0) == '@')
						{
							String indirectProp = pvalue.substring(1);
							pvalue = (String)props.get(indirectProp);
							if (pvalue == null)
							{
								continue;
							}
						}
						setValue(obj, method, params[0], pvalue);
					}
					else
					{
						// as a last ditch effort, check for the regular property version
						// ("<prop name>="), unless we have already looked for that 
						// (previous if statement)
						if (look_type != REGULAR)
						{
							// we then check for a value prop without the
							pname = pname_save;
							
							// lookup attempt
							pvalue = (String)props.get(pname);
							if (pvalue != null)
							{
								pvalue = pvalue.trim();
								if (pvalue.length() > 0 && pvalue.charAt(0) == '@')
								{
									String indirectProp = pvalue.substring(1);
									pvalue = (String)props.get(indirectProp);
									if (pvalue == null)
										continue;
								}
							}
							
						}
							
						if (pvalue != null)
							setValue(obj, method, params[0], pvalue);
					}
				}
			}
		}
	}
	
	// pvalue -- we have done all the checking for indirections etc before we got here...
	private void setValue(Object obj, Method method, 
						  Class param, String pvalue)
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NumberFormatException
	{
		Object value[] = new Object[1];
		// The value is trimmed, so String setters also receive trimmed text. Parameter types other
		// than String, int, boolean and long (or their wrappers) are skipped without a call.
		pvalue = pvalue.trim();

		// we set the value -- objects first
		if (param.equals(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass))
			value[0] = pvalue;

		// primitive numbers
		else if (param.equals(Integer.TYPE))
			value[0] = new Integer(pvalue);
		else if (param.equals(integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass))
			value[0] = new Integer(pvalue);
		else if (param.equals(Boolean.TYPE))
			value[0] = new Boolean(pvalue);
		else if (param.equals(booleanClass == null ? (booleanClass = classForName("java.lang.Boolean") ): booleanClass))
			value[0] = new Boolean(pvalue);
		
		else if (param.equals(Long.TYPE))
		value[0] = new Long(pvalue);
		else if (param.equals(longClass == null ? (longClass = classForName("java.lang.Long")): longClass))
		value[0] = new Long(pvalue);

		else
			return;
		method.invoke(obj, value);
   }

	// for debug purposes
	public String toString()
	{
		Enumeration e = null;
		StringBuffer sb = new StringBuffer(400);
		sb.append("===========================\n");
		for (e = props.propertyNames(); e.hasMoreElements();)
		{
			String name = (String)e.nextElement(),
				   value= props.getProperty(name);
			sb.append("Name:"+name+" Value:"+value+"\n");
		}
		sb.append("===========================\n");
		return sb.toString();
	}
	
	static Class classForName(String cname)
	{
		try
		{
			// The checked ClassNotFoundException becomes an Error so the lazy class caching can be
			// written inline as expressions.
			return Class.forName(cname);
		} catch (ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
