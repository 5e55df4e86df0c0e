package com.sun.symon.base.server.main;

import com.sun.symon.base.beans.BcTreeNode;
import com.sun.symon.base.beans.BcTreePort;
import com.sun.symon.base.server.lookup.SlLookupService;
import com.sun.symon.base.server.receptors.rmi.SrRMIReceptor;
import com.sun.symon.base.utility.UcDDL;

import java.io.PrintStream;

public class ServerMain {

private static void doit(String[] args) {
	// Look for command line arguments
	boolean setTelnetPort = false;
	int telnetPort = 0;	// use this telnet port if it's > 0
	int i = 0;
	// Only the first -i is used, and scanning stops there. A missing, non-numeric or non-positive
	// value leaves the telnet port off.
	while (i < args.length) {
		if (args[i].compareTo("-i") == 0) {
			// get telnet port
			i++;
			if (i < args.length) {
				try {
					telnetPort = Integer.parseInt(args[i]);
					if (telnetPort > 0) {
						setTelnetPort = true;
					}
				} catch (NumberFormatException nfe) {
					// just proceed without starting the telnet session
				}
			}
			break;
		}
		i++;
	}

	// activate a BcTreePort on the requested telnet port
	if (setTelnetPort) {
		BcTreePort btp = new BcTreePort();
		btp.setTelnetPort(telnetPort);	// this will allow a telnet session to reach the server
		((BcTreeNode) btp).activate();
	}

	// now initialize the real servers
	try {
		UcDDL.init("server-ddl.properties");
		SrRMIReceptor.init();
		SlLookupService.init("javaservice.properties");
	}
	catch (Exception e) {
		e.printStackTrace();
		System.exit(1);
	}

	// make the server's stdout and stderr use a UcDDL output channel

	int stdout = UcDDL.createChannel("stdout" , true);
	int stderr = UcDDL.createChannel("stderr" , true);

	PrintStream stdoutStream = new PrintStream(new ServerOutputStream(stdout));
	PrintStream stderrStream = new PrintStream(new ServerOutputStream(stderr));
	System.setOut(stdoutStream);
	System.setErr(stderrStream);
}

public static void main(String[] args) {

	try {
		doit(args);
	}
	catch (ExceptionInInitializerError eiie) {
		eiie.printStackTrace();
		eiie.getException().printStackTrace();
	}
}

}
