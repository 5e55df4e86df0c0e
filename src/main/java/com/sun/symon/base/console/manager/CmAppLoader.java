package com.sun.symon.base.console.manager;

import com.sun.symon.base.bootstrap.BsRMIClassLoader;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.console.SMModApp;
import com.sun.symon.base.client.console.SMUrlContext;
import com.sun.symon.base.console.awx.AwxComponent;
import com.sun.symon.base.console.awx.AwxObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.xobject.XObjectBase;

import java.lang.reflect.Method;

/*
 * The <code>CmAppLoader</code> class loads an external application into memory and defers flow to it
 *
 */

class CmAppLoader implements Runnable{

	private String[] args;
	private CmConsoleSession OrigSession;

	/*
	 * CmAppLoader constructor, initialize the members
	 *
	 */
	public CmAppLoader(CmConsoleSession sess, String[] ls) {
		OrigSession = sess;
		args = ls;
	}

	/*
	 * run - used to load classes into memory and execute
	 */
	public void run() {

		// first make sure there are the correct number of arguments for the app to be run
		if(args.length < 2) { 	// target, app name, args
			// args[0] is the target path, args[1] is the class name, and anything after that is
			// passed to the application.
			UcDDL.logErrorMessage("Insufficient arguments for launching application.");
			return;
		}

		// resolve target
		AwxObject target = null;
		String targetObj = args[0];
		target = (AwxComponent)((XObjectBase)OrigSession).locate(targetObj, true);
		if(target == null) {
			UcDDL.logErrorMessage("cannot resolve %_self for launchApp command");
			return;
		}

		// get arguments
		Object params = null;
		String [] appArgs;
		// e.g. {"%_self", "a.B", "-v"} gives {"-v"}; exactly two arguments give an empty array.
		appArgs = new String[args.length-2];
		for(int loop=2; loop < args.length; loop++) {
			appArgs[loop - 2]= args[loop];
		}

		try {
			// retrieve the app name
			String appName = args[1];

			// load the class from the strings
			SMConsoleContext cc = SMConsoleContext.getInstance();
			BsRMIClassLoader cl = BsRMIClassLoader.getClassLoader(cc.getAPIHandle().getHandle());
			Class appClass = cl.loadClass(appName, true);

			// need to determine if the class implements SMModApp.
			// if it does not implement SMModApp, then invoke it's
			// main method.  Priority will be given to SMModApp.
			boolean invokeMain=false;
			Object appObj = null;
			try {
				// If instantiation or any SMModApp setup step throws (for example, a non-numeric
				// agentPort in parseInt), the class is treated as a plain application and its main
				// is tried.
				appObj = appClass.newInstance();
				if(appObj instanceof SMModApp) {
					SMModApp theApp = (SMModApp)appObj;
					theApp.setRawDataRequestHandle(cc.getAPIHandle());
					theApp.setAgentPort(Integer.parseInt(target.getConsoleParameter("agentPort")));
					theApp.setAgentHost(target.getConsoleParameter("agentHost"));
					theApp.setAgentName(target.getConsoleParameter("nodeName"));
					theApp.setUrlContext(new SMUrlContext(target.getConsoleParameter("targetUrl")));
					theApp.setArguments(appArgs);
					theApp.init();
					invokeMain=false;
				}
				else {
					// note that it is not an SMModApp
					invokeMain=true;
				}
			} // end try
			catch(Exception ie) {
				// note that new instance failed, assume it is not
				// SMModApp, so that we can invoke it's main method.
				invokeMain=true;
			}

			if(invokeMain) {
				try {
					Method main;
					Class[] argType = new Class[1];
					argType[0] = appArgs.getClass();
					// getDeclaredMethod only finds a main declared by the class itself, not an
					// inherited one.
					main = appClass.getDeclaredMethod("main", argType);
					Object [] inc = new Object[1];
					inc[0] = appArgs;
					// The array is wrapped in Object[] so it arrives as main's single String[]
					// argument. The receiver is ignored for a static main, and any failure is
					// logged.
					main.invoke(appClass, inc);
					
				} catch (Exception e) {
					UcDDL.logErrorMessage("could not run application main:" + e);
				}
			}// end if invoke main

		} catch(Exception ne) {
			UcDDL.logErrorMessage("could not load class:" + ne.getMessage());
		}

	}
}
