/*
 * Serves name lookups for RemoteObjects over a plain TCP socket. The constructors fix the host,
 * init creates the name table and starts a thread running run, and bind adds entries that this
 * thread hands out. Each connection sends one String and gets back the bound object's stub or a
 * ClassNotFoundException before it is closed. Connections are served one at a time on that single
 * thread.
 */
package com.sun.symon.base.server.lookup;

import com.sun.symon.base.utility.UcDDL;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.NoSuchObjectException;
import java.rmi.server.RemoteObject;
import java.util.Hashtable;

public class SlRMIRegistry implements Runnable {

    /**
     * Hashtable is synchronized, so bind calls from other threads and lookups on the listener
     * thread need no extra lock.
     */
    Hashtable registry;
    private int rmiPort;
    private String rmiHost;

    /**
     * If the local host name can't be found, rmiHost stays null and getByName(null) in run
     * resolves the loopback address.
     */
    public SlRMIRegistry(int port) {
        try {
            InetAddress address = InetAddress.getLocalHost();
            rmiHost = address.getHostName();
        } catch(UnknownHostException e) {
            UcDDL.logErrorMessage("RMIRegistry:Got exception: "+e.getMessage());
        }
        init(port);
    }

    public SlRMIRegistry(String hostName, int port) {
        rmiHost = hostName;
        init(port);
    }

    /**
     * Bindings can be added after the thread has started; a lookup that arrives before its bind
     * gets the not-found reply.
     */
    public void init(int port) {
        registry = new Hashtable();
        rmiPort = port;
        Thread t = new Thread(this);
        t.start();
    }

    public void bind(String key, RemoteObject object) {
        registry.put(key, object);
    }

    public void run() {
        try {
            InetAddress rmiAddress = InetAddress.getByName(rmiHost);
            // A backlog of 0 makes ServerSocket use its default queue length. A failed bind or an
            // IOException from accept falls to the outer catch and ends the thread, after which no
            // lookups are served.
            ServerSocket socket = new ServerSocket(rmiPort, 0, rmiAddress);
            UcDDL.logInfoMessage("RMIRegistry: Created server socket at port "+rmiPort
                +" and at IP "+rmiAddress);
            UcDDL.logInfoMessage("RMIRegistry: Listening to clients....");
            // Start listening on the server socket
            while (true ) {
                Socket s = socket.accept();
                try {
                    UcDDL.logInfoMessage("RMIRegistry: Got a socket connection request from the client");
                    // The output stream comes first because its constructor writes the stream
                    // header at once. A client building its ObjectInputStream waits for that
                    // header, so opening the input first on both ends would block.
                    ObjectOutputStream os = new ObjectOutputStream(s.getOutputStream());
                    ObjectInputStream is = new ObjectInputStream(s.getInputStream()) {
                        // the client only ever sends the name to look up
                        protected Class resolveClass(ObjectStreamClass desc)
                                throws IOException, ClassNotFoundException {
                            // Only java.lang.String may be deserialised; any other class or a
                            // proxy throws InvalidClassException, which the Throwable catch logs
                            // before the socket is closed.
                            if (!String.class.getName().equals(desc.getName())) {
                                throw new InvalidClassException(desc.getName(),
                                    "unexpected class in lookup request");
                            }
                            return super.resolveClass(desc);
                        }

                        protected Class resolveProxyClass(String[] interfaces)
                                throws IOException, ClassNotFoundException {
                            throw new InvalidClassException("unexpected proxy class in lookup request");
                        }
                    };
                    Object obj = is.readObject();
                    // check for a String object, from the client
                    if ( obj instanceof String) {
                        UcDDL.logInfoMessage("RMIRegistry: Got "+obj.toString()+" from the client");
                        Object object = registry.get(obj.toString());
                        if( object == null) {
                            os.writeObject(new ClassNotFoundException("class not found in the registry"));      
                            // continue still runs the finally block, so the socket is closed on
                            // this path as well.
                            continue;
                        }
                        // it is RemoteObject, convert it to its stub
                        RemoteObject ro = (RemoteObject) object;
                        os.writeObject(RemoteObject.toStub(ro));
                    } else {
                        UcDDL.logErrorMessage("RMIRegistry : Got incorrect handshake from client");
                    }
                } catch (ClassNotFoundException exception) {
                    UcDDL.logErrorMessage("RMIRegistry: Class not found.");
                } catch(Throwable t) {
                    UcDDL.logErrorMessage("RMIRegistry: Got throwable exception");
                } finally {
                    try {
                        s.close();
                    } catch (IOException closeException) {
                        UcDDL.logErrorMessage("RMIRegistry: Got exception: "+closeException.getMessage());
                    }
                }
            }
        } catch (UnknownHostException e) {
            UcDDL.logErrorMessage("RMIRegistry: Got exception: "+e.getMessage());
        } catch (NoSuchObjectException nsoe) {
            UcDDL.logErrorMessage("RMIRegistry: Remote object not found in the registry");
        } catch (IOException ioe) {
            UcDDL.logErrorMessage("RMIRegisry: Got exception: "+ioe.getMessage());
        }
    }
}
