package com.sun.symon.base.mgmtservice.framework;

import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSProperties;
import com.sun.symon.base.mgmtservice.common.MSSecurity;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.receptors.local.LocalReceptor;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Acts as a lookup for services and handles service as well
 * as session creation and initialization.
 */
public class MSServiceFramework extends MSBaseFactory { 

	private Hashtable service2Instance_ = new Hashtable ();
	private Hashtable remote2Instance_ = new Hashtable ();
	private static MSServiceFramework instance_;

	MSLogPrintWriter infoWriter = MSLogPrintWriter.getInfoWriter();
	MSLogPrintWriter errorWriter = MSLogPrintWriter.getErrorWriter();

	/**
	 * Bring up the service framework and register all
	 * available remote handles.
	 * 
	 * @param serviceProperties properties file with
	 *        the service names and service handles
	 * @param loggerFile log file
	 * @param passwordFile password file
	 * @exception Exception
	 */
	public MSServiceFramework (String serviceProperties,
				String loggerFile, String passwordFile) throws Exception {
		this (serviceProperties, loggerFile, passwordFile, false);
	}

	/** 
	 * Bring up the service framework and register all
	 * available remote handles.
	 * 
	 * @param serviceProperties properties file with
	 *        the service names and service handles
	 * @param loggerFile log file
	 * @param passwordFile password file
	 * @param scanDirectories whether to scan the directories
	 * @exception Exception
	 */
	public MSServiceFramework (String serviceProperties, 
				String loggerFile, String passwordFile,
				boolean scanDirectories) 
					throws Exception {
		
		String serviceName;
		String className;
		Enumeration enumeration;
		String[] names;
		int i=0;
		// Remembers the order in which the names are read, so that the services are built in
		// file order: a service can then use the services listed before it.
		final Vector order = new Vector ();
		MSProperties tmpConfig = new MSProperties () {
			public synchronized Object put (Object key, Object value) {
				if (!containsKey (key))
					order.addElement (key);
				return super.put (key, value);
			}
		};
		
		// Set before any service is loaded, so static getService lookups made during service
		// construction resolve against this framework. The most recently constructed framework
		// wins.
		instance_ = this;

		// Failures here are only logged, and startup continues with the service loading below.
		try {
			MSLogPrintWriter.init(loggerFile);
			MSSecurity.init(passwordFile);
			
			// start receptor manager
			MSLogPrintWriter.getInfoWriter().println("Starting services");
			LocalReceptor.init();
		} catch (Exception e) {
			e.printStackTrace();
			MSLogPrintWriter.getErrorWriter().println("Cannot init SNMP");
		}

		try {
			// Any failure in loading or in the directory scan is reported as one generic
			// exception, and the original cause is not attached.
			tmpConfig.load(serviceProperties);
			if (scanDirectories) {
				// Scanned entries are merged into the same table, so they load exactly like
				// entries in the main file.
				searchDirs (tmpConfig);
				for (enumeration = tmpConfig.propertyNames(); enumeration.hasMoreElements(); ) {
					Object name = enumeration.nextElement();
					if (!order.contains (name))
						order.addElement (name);
				}
			}
		} catch (Exception e) {
			throw new Exception ("Unable to open service.properties");
		} 
		
		// Services load in file order, then those of the scanned files. An exception from
		// initService aborts the constructor and skips the remaining services.
		enumeration = order.elements();
		while (enumeration.hasMoreElements()) {
			serviceName = (String)enumeration.nextElement();
			className = tmpConfig.getProperty (serviceName);
			infoWriter.println ("Loading " + serviceName + "=" + className + "...");
			initService (serviceName, className);
			infoWriter.println ("Loading services done");
		}

		infoWriter.println ("Start service registration");

		// iterate through all services and register remotes in the naming service
		i = remote2Instance_.size();
		if (i != 0) {
			names = new String[i];
			for (enumeration = remote2Instance_.keys(), i=0; enumeration.hasMoreElements();i++) {
				names [i] = (String)enumeration.nextElement();
			}
			// register in the lookup naming service
			register(names);
			infoWriter.println ("Services were registered");
		} else {
			infoWriter.println(" There were no services found");
		}
	}

	static Class stringClass;
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
		    throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * @return the framework constructed last
	 */
	public static MSServiceFramework getInstance () {
		return instance_;
	}

	/**
	 * Service access method.
	 * @return the provider of the service registered under the given name,
	 *         or the service instance if it has no provider
	 */
	public static Object getService (String name) {
		// A framework must have been constructed first. Unknown names return null.
		Object provider = instance_.remote2Instance_.get (name);
		return (provider != null) ? provider : instance_.service2Instance_.get (name);
	}


	/**
	 * Service / session access method: builds a service and returns it.
	 * @param service the service name
	 * @param credential user credential
	 * @param session session handle
	 * @return a remote handle stub for the requested service.
	 * @exception SMNoSuchObjectException
	 */
	protected MSBaseServiceInterface getService (String service, ScSecurityCredential credential, String session) 
		throws SMNoSuchObjectException {

		MSLogPrintWriter.getInfoWriter().println ("Ask for service:"+ service);
		// Only services that supplied a provider at startup are reachable here.
		Object sr= remote2Instance_.get (service);

		if (sr == null)
			throw new SMNoSuchObjectException ("Service "+ service +" is not available");

		MSServiceProvider sp= (MSServiceProvider)sr;

		try {
			// Any provider failure, including an access refusal, reaches the client as "not
			// available".
			return sp.getService(credential, session);
		} catch (Exception e) {
			e.printStackTrace();
			throw new SMNoSuchObjectException ("Service "+ service +" is not available");
		}
	}


	/**
	 * Checks if either hash table has a key that is same as any key in
	 * the other hash table.
	 * @param table1 table 1
	 * @param table2 table 2
	 * @return true if both tables have any key that is same 
	 */
	private boolean hasDuplicate (Hashtable table1, Hashtable table2) {
		String key;

		// Only table1's keys are checked against table2, which is enough to detect any shared key.
		// Keys must be Strings.
		Enumeration enumeration= table1.keys();

		while (enumeration.hasMoreElements()) { 
			key= (String)enumeration.nextElement();
			if (table2.containsKey(key)) {
				return true;
			}    
		}

		return false;
	}


	/**
	 * Initialize a service from class name.
	 *
	 * @param serviceName the name of the service defined in properties file.
	 * @param serviceClass the class repesenting the service
	 * @return service service object
	 * @exception Exception
	 */
	private Object initService (String serviceName, Class serviceClass) 
		throws Exception {
		Object service = null;
		Constructor c;

		Object[] initargs = new Object[1];
		Class[] initarg_class = new Class[1];

		// get the class for String
		initarg_class[0] = (stringClass != null) ? 
			stringClass : (stringClass = classForName("java.lang.String"));

		// create the service through its constructor taking the service name
		try {
			// The service class must declare a constructor that takes exactly one String, the
			// service name. A missing constructor is logged and returns null, but other reflection
			// failures propagate.
			c = serviceClass.getDeclaredConstructor(initarg_class);	
			initargs[0] = serviceName;
			service = c.newInstance(initargs);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			MSLogPrintWriter.getErrorWriter().println ("Unable to initialize service: "+serviceName);
		}

		// A service that failed to construct is recorded nowhere.
		if (service != null) {
			service2Instance_.put (serviceName,service);

			// check to see if this service is capable of providing a handle
			if (service instanceof MSServiceLocator) {
				// register is called once per service, at startup. The provider is stored under
				// the service's name.
				MSServiceProvider sp= ((MSServiceLocator)service).register();
				remote2Instance_.put(serviceName, sp);
			}
		}

		return service;
	}

	/**
	 * Initialize a service from class name. 
	 *
	 * @param serviceName the name of the service defined in properties file.
	 * @param serviceClassName the name of the class representing the service
	 * @return service service object
	 * @exception Exception
	 */
	private Object initService (String serviceName, String serviceClassName) 
		throws Exception {
		// An unknown class name propagates ClassNotFoundException and stops framework startup.
		return initService (serviceName, Class.forName(serviceClassName));
	}


	/**
	 * Searches for .properties files and if they don't already exist,
	 * put them into the property table.
	 * @param dir directory to search for properties
	 * @param props properties
	 */
	private void searchDir (File dir, MSProperties props) {

		// listFiles returns null when dir is not a readable directory, and then nothing is loaded.
		File[] files = dir.listFiles();
		if (files == null)
			return;

		int i;
		Properties p;
		for (i=0;i<files.length;i++) {
			if (!files[i].isFile())
				continue;
			// Per-service ACL files share the .properties suffix and are excluded here.
			if (!files[i].getName().endsWith(".properties") || files[i].getName().endsWith("-acls.properties"))
				continue;
			p = new MSProperties();
			FileInputStream in = null;
			try {
				MSLogPrintWriter.getDebugWriter().println("Loading "+files[i].getAbsolutePath());
				// A file that fails to load is skipped alone, and the scan continues.
				in = new FileInputStream(files[i]);
				p.load(in);
			} catch (Exception e) {
				MSLogPrintWriter.getErrorWriter().println("Unable to load "+files[i].getAbsolutePath());
				continue;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception ignored) {
					}
				}
			}

			// check for duplicates
			if (hasDuplicate(p,props)) {
				MSLogPrintWriter.getErrorWriter().println("Duplicate service found in "+files[i].getAbsolutePath());
				continue;
			}

			props.putAll(p);
		}

		return;
	}


	/**
	 * Search for all .properties file and puts all the service names into the
	 * file.
	 * @param props properties
	 */
	private void searchDirs (MSProperties props) {

		// ESROOT overrides the install root. Without it the default path is used.
		String eroot = System.getProperty("ESROOT","/opt/SUNWsymon");
		String svcDir = eroot+"/addons/AdvancedServices/services/";

		// just look in this directory for now
		File[] subfiles = new File (svcDir).listFiles();
		if (subfiles == null) {
			return;
		} else {
			int i;
			for (i=0;i<subfiles.length;i++) {
				// Only immediate subdirectories are searched. Files placed directly in svcDir are
				// ignored.
				if (subfiles[i].isDirectory())
					searchDir (subfiles[i].getAbsoluteFile(),props);
			}
		}
	}

}
