/*
 * Opens an RMI connection to the server, checks the user's credentials on it, then boots the
 * client: it loads core classes through the server-backed class loader, builds the root object,
 * stores two shared properties on it and imports a bootstrap XFile. The test driver calls the
 * constructor, authenticate and launch in that order, and all three use the one connection held in
 * ServerConn. Each failure is logged through bootLogError and rethrown as a
 * BsRMIBootstrapException whose numeric code tells which step and cause failed.
 */
package com.sun.symon.base.bootstrap;

import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1;
import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1Exception;
import com.sun.symon.base.server.receptors.rmi.RMILoginException;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

public class BsRMIBootstrap {

	/**
	 * Set once by the constructor and then shared by authenticate, launch and getServerConn.
	 */
	public RMIClientLevel1 ServerConn;

	// This is machine dependent and manipulates Java VM
	// properties before the server connection is opened.
	public	 BsRMIBootstrap(String server, int port) throws BsRMIBootstrapException 
	{
		// Runs before the connection is opened; the object it creates is not kept.
		new RMIDHCPConfigurator(server);

		try {
			ServerConn = new RMIClientLevel1(server, port);
		} catch (IOException e) {
			// Transport failures map to code 1, the same code authenticate uses for a
			// RemoteException.
			bootLogError(e);
			throw new BsRMIBootstrapException(1, e.getMessage());
		} catch (ClassNotFoundException cnfe) {
			bootLogError(cnfe);
			// A class missing while connecting maps to code 9, which launch also uses when its
			// dynamic classes fail to load.
			throw new BsRMIBootstrapException(9, cnfe.getMessage());
		} catch (RMIClientLevel1Exception rex) {
			bootLogError(rex);
			// Connection failure reasons 0 to 4 map to codes 2, 3, 4, 5 and 17; for example reason
			// 1, an unknown host, becomes code 3.
			switch(rex.getReason()) {
				case 0:
					// Failed to connect to server
					throw new BsRMIBootstrapException(2,
						rex.getMessage());
				case 1:
					// Unknown host
					throw new BsRMIBootstrapException(3,
						rex.getMessage());
				case 2:
					// Server configuration error
					throw new BsRMIBootstrapException(4,
						rex.getMessage());
				case 3:
					throw new BsRMIBootstrapException(5,
						rex.getMessage());
				case 4:
					throw new BsRMIBootstrapException(17,
						rex.getMessage());
			}
		}			
	}

	/**
	 * Passes the credentials unchanged to the server connection and returns nothing on success.
	 */
	public void authenticate(String uid, String passwd, String rand, String level, boolean trunc) throws BsRMIBootstrapException
	{
		try {
			ServerConn.authenticate(uid, passwd, rand, level, trunc);
		} catch (RemoteException e) {
			bootLogError(e);
			throw new BsRMIBootstrapException(1, e.getMessage());
		} catch (RMILoginException rex) {
			bootLogError(rex);
			// Login reasons 1 to 3 map to codes 6 to 8, and reasons 4 to 8 map to codes 12 to 16;
			// for example reason 5 becomes code 13.
			switch(rex.getReason()) {
				case 1:
					throw new BsRMIBootstrapException(6, rex.getMessage());

				case 2:
					throw new BsRMIBootstrapException(7, rex.getMessage());

				case 3:
					throw new BsRMIBootstrapException(8, rex.getMessage());

				case 4:
					throw new BsRMIBootstrapException(12, rex.getMessage());

				case 5:
					throw new BsRMIBootstrapException(13, rex.getMessage());

				case 6:
					throw new BsRMIBootstrapException(14, rex.getMessage());

				case 7:
					throw new BsRMIBootstrapException(15, rex.getMessage());

				case 8:
					throw new BsRMIBootstrapException(16, rex.getMessage());
			}
		}
	}

	private void bootLogError(Exception e)
	{
		//	Check for an invocation target exception and log
		//	both exception that were thrown.	
		try {
			// For any other exception type this cast throws ClassCastException, which sends
			// control to the catch below, so only reflection failures get the two-message log that
			// includes the wrapped target exception.
			InvocationTargetException ite = (InvocationTargetException) e;
	
			UcDDL.logDebugMessage("Bootstrap Error: "+e);
			UcDDL.logDebugMessage("Target Exception: "+ite.getTargetException(), ite);
		} catch (Exception ex) {
			// Fallback for every exception that is not an InvocationTargetException: one message
			// plus that exception's stack.
			UcDDL.logDebugMessage("Bootstrap Error: "+e, e);
		}
	}

	/**
	 * Every step works by reflection on classes obtained from bsClassLoader, which fetches from
	 * the server any class it cannot find locally; the steps must run in this order because each
	 * one uses objects made by the step before it.
	 */
	public void launch(String resource) throws BsRMIBootstrapException
	{
		Class cFile = null;
		Class baseXFile = null;
		Class bootLdr = null;
		Class ldrType[];
		Method bwpLoader;
	
		ClassLoader bsClassLoader;
		Object bootParent = null;

		// Create a new class loader
		bsClassLoader = BsRMIClassLoader.getClassLoader(ServerConn);

		// Set class loader for internationalizer
		UcInternationalizer.setLoader(bsClassLoader);

		// Find the xobject and bootstrap loader classes
		try {
			// If any of the three lookups fails, the whole step reports code 9.
			baseXFile = bsClassLoader.loadClass("com.sun.symon.base.xobject.XObjectBase");
			bootLdr = bsClassLoader.loadClass("com.sun.symon.base.bootstrap.BsRMIBootLoader");
			cFile = bsClassLoader.loadClass("com.sun.symon.base.client.SMRawDataRequest");
		} catch (Exception e) {
			bootLogError(e);
			throw new BsRMIBootstrapException(
				9,
				"Error loading dynamic classes.");
		}

		// Call the bootstrap loader initialize class method to create the root
		// bootstrap object. The loader talks RMI sync to get the class
		// data and returns the XObjectBase handle for the root.
		try {
			// getMethod matches parameter types exactly, so these are the runtime classes of the
			// two arguments passed below.
			ldrType = new Class[2];
			ldrType[0] = ServerConn.getClass();
			ldrType[1] = bsClassLoader.getClass();

			bwpLoader = bootLdr.getMethod("initialize", ldrType);

			Object args[] = new Object[2];
			args[0] = ServerConn;
			args[1] = bsClassLoader;
			// initialize is static, so the target is null; the returned object is the root that
			// the following steps configure.
			bootParent = bwpLoader.invoke((Object)null, args);
		} catch (Exception bwpExc) {
			bootLogError(bwpExc);
			throw new BsRMIBootstrapException(
				10,
				"Error initializing object loading system.");
		}

		// Set new loader values for global data sources.
		try {
			ldrType = new Class[2];
			ldrType[0] = Class.forName("java.lang.String");
			ldrType[1] = Class.forName("java.lang.Object");

            // Looked up on the root object's runtime class; it takes a String key and an Object
            // value.
            Method setProperty = bootParent.getClass().getMethod("setProperty", ldrType);

			Object args[] = new Object[2];
			args[0] = "ServerLevel1Connection";
			args[1] = ServerConn;
			setProperty.invoke(bootParent, args);

			Constructor cnstr;
			Class[] constObjVar = new Class[1];
			constObjVar[0] = ServerConn.getClass();

			cnstr = cFile.getConstructor(constObjVar);
			Object[] dataRequesterVar = new Object[1];
			dataRequesterVar[0] = ServerConn;
			// The args array is reused for the second call, overwriting both slots.
			args[0] = "ClientAPIInstance";
			// Builds an SMRawDataRequest around the same connection; its constructor is found by
			// the connection's exact runtime class.
			args[1] = cnstr.newInstance(dataRequesterVar);
			setProperty.invoke(bootParent, args);
		} catch (Exception sde) {
			bootLogError(sde);
			throw new BsRMIBootstrapException(
				10,
				"Error initializing data sources.");
		}

		// Import the bootParent with the Bootstrap rootParent to bring 
		// it alive and import the specified bootstrap file.
		try {
			ldrType = new Class[1];
			ldrType[0] = Class.forName("java.lang.String");

			Method importBoot;
			// The import runs only after both properties are set on the root; a failure here
			// reports the resource name under code 11.
			importBoot = baseXFile.getMethod("importBootstrap", ldrType);

			Object args[] = new Object[1];
			args[0] = resource;
			importBoot.invoke(bootParent, args);
		} catch (Exception ssre) {
			bootLogError(ssre);
			throw new BsRMIBootstrapException(
				11,
				"Could not load "+resource);
		}
	}

	public RMIClientLevel1 getServerConn() {

		return ServerConn;
	}
}
