package com.sun.symon.base.server.lookup;

import com.sun.symon.base.mgmtservice.framework.MSServiceFramework;
import com.sun.symon.base.mgmtservice.framework.MSServiceProvider;
import com.sun.symon.base.server.receptors.local.LocalSession;
import com.sun.symon.base.utility.UcDDL;

/**
  * Service lookup for the single JVM case
  *
  */
public class SlLocalLookupService {
    private static SlLocalLookupService oLookupService_;
    private MSServiceFramework oServiceFramework_ = null;

    /**
     * Private constructor SlLocalLookupService
     *
     */
    private SlLocalLookupService() {
    }
    /**
     * Get an instance of SlLocalLookupService
     *
     *
     */
    public static synchronized SlLocalLookupService getInstance() throws java.lang.ExceptionInInitializerError {

	// Lazy creation under the class lock, so only the first caller builds the instance and later
	// callers get the same one.
	if ( oLookupService_ == null ) {
	 	try {
		    oLookupService_ = new SlLocalLookupService();

		    UcDDL.logInfoMessage("initiation: Local Lookup Service is up");

		} catch ( java.lang.Exception olException ) {
		     UcDDL.logErrorMessage("Error initializing Local Lookup Service: " + olException.getMessage());

		    // translate init error into base runtime error
		    throw new java.lang.ExceptionInInitializerError(olException);
		}

	    }

	// return the instance of the lookup service
	return oLookupService_;
    }

  /**
   * Lookup a service by name
   * @param service the name of the service
   * @param args the arguments of the service
   * @param session session handle for which to generate the requested service
   */
    public static Object lookup(String service, String[] args, LocalSession session) throws java.lang.Exception {

      UcDDL.logInfoMessage("Local Lookup Service: for service "+service);
      // lookup is static and does not create the instance itself; getInstance() must have run
      // first or every lookup fails here.
      if ( oLookupService_ == null ) {
         UcDDL.logErrorMessage("Local Lookup Service is not up: service "+ service);
         throw new Exception("Local Lookup Service is not up");
      }
      MSServiceProvider provider = null;

     try {
	// A null provider from the framework fails on the next line and is reported through the catch
	// below.
	provider = (MSServiceProvider) MSServiceFramework.getService(service);
	return provider.getService(session.getUserTicket(), "");
    } catch (Exception e) {
        UcDDL.logInfoMessage("SlLocalLookupService: getService: " + e.getMessage());
	// Only the message survives; the original exception type and cause are not carried to the
	// caller.
	throw new Exception("SlLocalLookupService: getService: " + e.getMessage());
    }
    }
}
