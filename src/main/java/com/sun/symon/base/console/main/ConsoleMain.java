/*
 * Parses command-line options into static fields and requires exactly one positional base-file
 * argument. It then either builds an interactive login panel in a new frame, or, when -n is given,
 * runs an automatic login driven by a config file. The static getters expose the parsed host,
 * port, key and base file to other code once main has run. Malformed arguments go to usage(),
 * which exits with status 1.
 */
package com.sun.symon.base.console.main;

import com.sun.symon.base.utility.UcDDL;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class ConsoleMain {

	/**
	 * These static fields are shared with the getters below and stay null until main assigns them.
	 */
	static String publicKey = null;

	static String baseXfile = null;

	static String host = null;

	static String port = null;

	public static void main(String argv[]) {

		// these strs all get set by command line args, in the for loop
		// validated below before creating a base frame and pane
		baseXfile = null;
		publicKey = null;
		host = null;
		port = null;
		String configfilename = null;
		// localeStr remains null until a -l arg is parsed
		String localeStr = null;
		int debug = 0;

		boolean useAutomaticLogin = false;
		// parse the command line args
		for (int i = 0; i < argv.length; i++) {
			if (argv[i].compareTo("-h") == 0) {
				// An option given as the last argument, e.g. a trailing "-h", goes to usage(),
				// which exits, so argv[++i] never indexes past the end.
				if (i + 1 >= argv.length)
					usage();
				host = argv[++i];
			} else if (argv[i].compareTo("-l") == 0) {
				if (i + 1 >= argv.length)
					usage();
				// The locale is applied as soon as it is parsed, before any login panel is built.
				localeStr = argv[++i];
				// just set the default locale from the string
				ConsoleLoginPanel.setDefaultLocale(localeStr);
			} else if (argv[i].compareTo("-p") == 0) {
				if (i + 1 >= argv.length)
					usage();
				port = argv[++i];
			} else if (argv[i].compareTo("-k") == 0) {
				if (i + 1 >= argv.length)
					usage();
				publicKey = argv[++i];
			} else if (argv[i].compareTo("-d") == 0) {
				debug = 1;
			} else if (argv[i].compareTo("-n") == 0) {
				if (i + 1 >= argv.length)
					usage();
				configfilename = argv[++i];
				// In automatic mode, host and port from -h and -p are not passed on; only the
				// config file, key and base file reach the automatic login.
				useAutomaticLogin = true;
			} else {
				// Any unrecognized argument is taken as the base file, including an unknown dash
				// option such as "-x"; a second one ends in usage().
				if (baseXfile != null) {
					usage();
				} else {
					baseXfile = argv[i];
				}
			}
		}

		// check for base X file
		if (baseXfile == null) {
			usage();
		}

		// The three channels are activated only when -d was absent; with -d this call is skipped.
		if (debug == 0) {
			UcDDL.channelActivateList("info warning error", true);
		}

		JFrame topFrame = new JFrame();
		if (!useAutomaticLogin) {
			// hands-on login
			SymonConsoleLoginPanel lp = new SymonConsoleLoginPanel(topFrame,
					port, host, publicKey, baseXfile, false, true);

			// The panel is built before the frame is packed and shown, and focus is requested only
			// after show().
			lp.build();
			/*
			 * Exit the app when the login frame is closed.
			 */
			topFrame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent event) {
					System.exit(0);
				}
			});
			topFrame.setResizable(true);
			topFrame.pack();
			topFrame.show();
			lp.focusOnLoginIDTextfield();
		} else {
			// automatic login
			ConsoleLoginController bsoncl = new SymonConsoleAutomaticLogin(
					configfilename, publicKey, baseXfile);
			bsoncl.setTopFrame(topFrame);
			// If the bootstrap check fails, the status message built from the stored exception is
			// printed and the process exits with status 1.
			if (bsoncl.loginBootstrapOK()) {
				bsoncl.doLogin();
			} else {
				System.err.println(bsoncl.getLoginStatusMessage(bsoncl
						.getLoginException()));
				System.exit(1);
			}
		}
	}

	public static String getHostname() {
		return host;
	}

	public static String getPort() {
		return port;
	}

	public static String getPublicKey() {
		return publicKey;
	}

	public static String getBaseXFile() {
		return baseXfile;
	}

	/**
	 * Prints the option summary and always exits with status 1, so callers rely on it never
	 * returning.
	 */
	private static void usage() {
		System.err.println("");
		System.err
				.println("Usage: java com.sun.symon.base.console.main.ConsoleMain [-h serverhost] [ -l locale ] [-p serverport] [-k publickey] [-d] baseXFile + [-n confilefilename] ");
		System.err.println("Options:");
		System.err
				.println("   -h <serverhost>:  Specifies RMI connect host.");
		System.err.println("   -l <locale>:      Specifies language locale.");
		System.err
				.println("   -p <serverport>:  Specifies RMI connect port.");
		System.err
				.println("   -k <publickey>:   Specifies server public key.");
		System.err
				.println("   -d : Specifies debug message logging enabled.");
		System.err
				.println("   -n <configfilename>: Specifies to start console in automatic/handsfree mode");
		System.err.println("");
		System.exit(1);
	}
}
