/*
 * Starts the management-service process. The constructor initialises logging, security from the
 * ACL file and the local receptor, then reads a properties file of serviceName=className pairs.
 * Each class is instantiated reflectively through a constructor taking one String.
 * service2Instance_ maps each created name to its object, while remote2Instance_ keeps only the
 * MSServiceLocator objects, mapped to what their register() returned. The names in
 * remote2Instance_ are then passed to the inherited register, and getService later answers clients
 * from that table.
 */
package com.sun.symon.base.mgmtservice.framework;

import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSProperties;
import com.sun.symon.base.mgmtservice.common.MSSecurity;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.receptors.local.LocalReceptor;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;

public class MSServiceFramework extends MSBaseFactory {
    /**
     * Assigned as the first constructor step, so the static getService sees the most recently
     * constructed framework.
     */
    private static MSServiceFramework instance_;

    private Hashtable service2Instance_ = new Hashtable();
    private Hashtable remote2Instance_ = new Hashtable();
    MSLogPrintWriter infoWriter = MSLogPrintWriter.getInfoWriter();
    MSLogPrintWriter errorWriter = MSLogPrintWriter.getErrorWriter();

    public MSServiceFramework(String fileName, String logFile, String aclFile) throws Exception {
        instance_ = this;
        // Failures here are only printed and logged. Startup still goes on to load services even
        // if logging, security or the receptor could not be set up.
        try {
	    MSLogPrintWriter.init(logFile);
            MSSecurity.init(aclFile);
            MSLogPrintWriter.getInfoWriter().println("Starting services");
	    LocalReceptor.init();   
        } catch (Exception e) {
           e.printStackTrace();
	   MSLogPrintWriter.getErrorWriter().println("Cannot init SNMP");
        }

        MSProperties props = new MSProperties();
        try {
            props.load(fileName);
        } catch (Exception e) {
	    throw new Exception("Unable to open service.properties");
        }

        // Services load in property-enumeration order, not file order. A class that cannot be
        // found, or whose constructor throws, escapes initService and aborts this constructor.
        // Only a missing String constructor is logged and skipped.
        for (Enumeration al = props.propertyNames(); al.hasMoreElements(); ) {
            String serviceName = (String) al.nextElement();
            String className = props.getProperty(serviceName);
            infoWriter.println("Loading " + serviceName + "=" + className + "...");
            initService(serviceName, className);
            infoWriter.println("Loading services done");
        }

        infoWriter.println("Start service registration");
        // Example: with three entries of which two are locators, services is 2 and register
        // receives only those two names.
        int services = remote2Instance_.size();
        if (services != 0) {
	    String[] serviceNames = new String[services];
	    int index = 0;
	    for (Enumeration e = remote2Instance_.keys(); e.hasMoreElements(); ) {
		serviceNames[index++] = (String)e.nextElement();
	    }
	    register(serviceNames);
	    infoWriter.println("Services were registered");
	} else {
	    infoWriter.println(" There were no services found");
	}
    } // constructor

    public static Object getService(String serviceName) {
        return instance_.service2Instance_.get(serviceName);
    }

    protected MSBaseServiceInterface getService(String serviceName, ScSecurityCredential securityCredential, String session) throws SMNoSuchObjectException {
        Object remService;
        MSLogPrintWriter.getInfoWriter().println("Ask for service:" + serviceName);
	if ((remService = remote2Instance_.get(serviceName)) == null) {
            throw new SMNoSuchObjectException("Service " + serviceName + " is not available");
	}
        // The cast requires each value stored by a locator's register() to be an
        // MSServiceProvider. Any exception from the provider, including a security denial, reaches
        // the caller as the service being unavailable.
        MSServiceProvider sp = (MSServiceProvider) remService;
        try {
            return sp.getService(securityCredential, session);
        } catch (Exception e) {
	   e.printStackTrace();
           throw new SMNoSuchObjectException("Service " + serviceName + " is not available");
        }
    } // getService

    private Object initService(String serviceName, Class smClass) throws Exception {
        Object obj = null;
        Class args_[] = new Class[1];
	args_[0] = String.class;
        try {
           // getDeclaredConstructor also finds a non-public constructor, but newInstance still
           // enforces its access rules and then throws an exception that is not caught here.
           Constructor sc = smClass.getDeclaredConstructor(args_);
           Object args[] = new Object[1];
           args[0] = serviceName;
           obj = sc.newInstance(args);
           if (obj != null) {
              service2Instance_.put(serviceName, obj);
              if (obj instanceof MSServiceLocator) {
                  remote2Instance_.put(serviceName, ((MSServiceLocator)obj).register());
	      }
          }
        } catch (NoSuchMethodException e) {
	   e.printStackTrace();
           String error = "Unable to initialize service: "+ serviceName;
           MSLogPrintWriter.getErrorWriter().println(error); 
        } 
        return obj;
    }

    private Object initService(String serviceName, String serviceClassName) throws Exception {
        return initService(serviceName, Class.forName(serviceClassName));
    }
}
