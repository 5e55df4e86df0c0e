package com.sun.symon.base.beans;

import com.sun.symon.base.utility.UcDDL;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** This class extends BcShell by running it on a port
    instead of over standard in/out. */
public class BcShellPort extends BcShell {

   /** Overrides initial command handler from BcShell. */
   protected void runCmdLoop() {
       int port;
       // defaults to turning off shell
       String value = lookup("value", "port", "-1");
       try {
	   port = Integer.parseInt(value);
       }
       catch (NumberFormatException e) {
	   UcDDL.logErrorMessage("invalid port: '" + value + "'");
	   return;
       }
       
       // special negative port number to disable
       if (port == -1) {
	   UcDDL.logInfoMessage("debug shell disabled");
	   return;
       }
       
       ServerSocket srv;
       
       try {
	   srv = new ServerSocket(port);
	   
	   // log the port actually opened
	   UcDDL.logInfoMessage("opened debug shell on port " + srv.getLocalPort());
       }
       catch (BindException e) {
	   // port taken; give up on the shell
	   UcDDL.logInfoMessage("debug shell disabled since port " + port + " " +
				"is already in use");
	   return;
       }
       catch (IOException e) {
	   UcDDL.logErrorMessage("unable to create debug shell", e);
	   return;
       }

       // main loop... wait on accept, then stream; repeat
       while (true) {
	   try {
	       // wait for client
	       Socket client = srv.accept();

	       // verify that IP address is same as the localaddress...
	       // no way for foreign host to connect
	       InetAddress addr = client.getInetAddress();

	       if (!addr.equals(client.getLocalAddress())) {
		   // somethings fishy if we get here
		   client.close();
		   UcDDL.logWarningMessage("connection to debug port from foreign host: "
					   + addr + " refused");
	       }
	       else {
		   // wham; over to super for processing
		   in = client.getInputStream();
		   out = new PrintWriter(client.getOutputStream());
		   err = out;
		   super.runCmdLoop();
	       }
	   }
	   catch (IOException e) {
	       // nothing to do but wait
	       UcDDL.logErrorMessage("accept failed", e);
	   }
       }
   }
}
