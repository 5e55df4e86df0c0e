/*
 * Command-line driver that runs the bootstrap sequence against a live server: it connects,
 * authenticates and then launches a named XFile, logging each stage to standard error. Any
 * exception in a step prints it and exits with status 1, so later steps run only after the earlier
 * ones succeed.
 */
package com.sun.symon.base.bootstrap;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

//	Preliminary test bootstrap grabber for bootstrap and internationalization
//	======= testing use. ==================
public class BsRMIBootstrapTest {

	private static void logMessage(String message)
	{
		DateFormat sdf = null;
		Date now = new Date();
		// Month, day and 12-hour time with no AM/PM marker, in the default time zone, followed by
		// the current thread's name.
		sdf = new SimpleDateFormat("MMM d hh:mm:ss");
		sdf.setTimeZone(TimeZone.getDefault());

		String msgplus = sdf.format(now) + " " + Thread.currentThread().getName();

		System.err.println("info    " + msgplus + " " + message);
		return;
	}

	public static void main (String[] args)
	{
		BsRMIBootstrap bsLdr = null;

		// Arguments in order: host, port, user id, password, public key and base XFile.
		if (args.length != 6) {
			System.err.println("Usage: java com.sun.symon.base.bootstrap.BsRMIBootstrapTest <host> <port> <userid> <password> <publicKey> <baseXFile>");
			System.exit(1);
    	}

		try {
			// A non-numeric port throws NumberFormatException, which the catch below handles like
			// a failed connection.
			bsLdr = new BsRMIBootstrap(args[0], Integer.parseInt(args[1]));
		} catch (Exception cfe) {
			System.err.println("Bootstrap connect exception "+cfe);
			System.exit(1);
		}

		logMessage("Bootstrap connection established");

		try {
			// The public key is passed as the rand argument; the level is fixed to medium and
			// trunc to false.
			bsLdr.authenticate(args[2], args[3], args[4], "medium", false);
		} catch (Exception cfe) {
			System.err.println("Authenticate exception "+cfe);
			System.exit(1);
		}

		logMessage("Authenticate successful");

		try {
			bsLdr.launch(args[5]);
		} catch (Exception cfe) {
			System.err.println("XFile bootstrap exception "+cfe);
			System.exit(1);
		}
	        logMessage("XFile bootstrapped successfully");
	}
}
