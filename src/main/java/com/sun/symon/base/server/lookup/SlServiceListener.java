/*
 * Accepts TCP connections on the configured port and, for each client, writes the serialized
 * remote stub of the registry and closes the socket. Clients then call register and unregister
 * through that stub. A failure on one connection is logged and the loop keeps accepting.
 */
package com.sun.symon.base.server.lookup;

import com.sun.symon.base.utility.UcDDL;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.Remote;
import java.rmi.server.RemoteObject;

class SlServiceListener extends Thread implements Runnable {
	ServerSocket sock;
	Remote registry;
	
	public SlServiceListener(int port, SlServiceRegistry registry) throws IOException {
		sock = new ServerSocket(port);
		// The stub is what gets serialized for clients, not the server object itself.
		this.registry = RemoteObject.toStub(registry);
	}
	
	
	public void run() {
		while (true) {
			try {	
				Socket client = sock.accept();
				try {
					OutputStream to = client.getOutputStream();
					ObjectOutputStream out = new ObjectOutputStream(to);	
					out.writeObject(registry);
					out.flush();
				} finally {
					// The socket is closed in finally, so a failed write does not leave the
					// connection open.
					client.close();
				}
			} catch (Exception e) {
				UcDDL.logErrorMessage("SlServiceListener: "+e.getMessage());
				e.printStackTrace();
			}
		}
	}
}
