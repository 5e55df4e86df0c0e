package com.sun.symon.base.bootstrap;

import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1;
import com.sun.symon.base.server.receptors.rmi.RMISecurityException;
import com.sun.symon.base.server.types.StBytes;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Hashtable;

//	Client module class loader, makes a look-aside call to
//	the daemon to get class data not found locally
public class BsRMIClassLoader extends ClassLoader {

	private RMIClientLevel1 ServerConn;
	private Hashtable ClassCache;
	private static BsRMIClassLoader theLoader;

	// Private for this class only
	private	 BsRMIClassLoader(RMIClientLevel1 server) {
		theLoader = this;
		ServerConn = server;
		ClassCache = new Hashtable();
	}

	// Public call to create the loader for this ASA client.
	static public BsRMIClassLoader getClassLoader(RMIClientLevel1 server) {

		if (theLoader == null)
			theLoader = new BsRMIClassLoader(server);

		return theLoader;
	}

	//	Public method to query the loader for internationalized resources
	public InputStream getResourceAsStream(String resource) {

		try {
			// See if the clients' class loader has a local resource.
			InputStream inStream = getClass().getClassLoader().getResourceAsStream(resource);
			if (inStream != null)
				return inStream;

			BsRMISynchRequester sr = new BsRMISynchRequester(ServerConn, "cfile:/"+resource);
			StBytes file = (StBytes)(sr.getResult()[0]);
			return new ByteArrayInputStream(file.getValue());
		} catch (Exception e) {
			return null;
		}
	}

	//	loadClass over-ride to use RMI get file call and define the
	//	class internally.
	synchronized public Class loadClass(String className, boolean res) throws ClassNotFoundException {
        
        Class clazz;
	char ch;
	String cFilePath;

		clazz = (Class)ClassCache.get(className);
        
		if(clazz == null) {

			// See if the the class loader has it built
			try {
				clazz = Class.forName(className);
				ClassCache.put(className, clazz);
			} catch (ClassNotFoundException ce) {

				// Normalize the class path
				StringBuffer cFilePathBuf = new StringBuffer();
				int i;
				for (i=0; i<className.length(); i++) {
					ch = className.charAt(i);
					if (ch == '.') 
						ch = '/';
					cFilePathBuf.append(ch);
				}
				cFilePathBuf.append(".class");
				cFilePath = cFilePathBuf.toString();

			// Need to load it from daemon
                	try {
                		BsRMISynchRequester sr = new BsRMISynchRequester(ServerConn, "cfile:/"+cFilePath);
                		StBytes file = (StBytes)(sr.getResult()[0]);
                		byte value[] = file.getValue();
                		clazz = defineClass(className, value, 0, value.length);
				ClassCache.put(className, clazz);
			} catch (RemoteException re) {
				throw new ClassNotFoundException("Remote exception - "+re);
			} catch (RMISecurityException secExc) {
				throw new ClassNotFoundException("Security exception - "+secExc);
			} catch (BsRMISynchRequestException synchReqExc) {
				throw new ClassNotFoundException("Request exception - "+synchReqExc);
			} catch (Exception e) {
				throw new ClassNotFoundException("Invalid class data - "+e);
			}
		}
	}
        
        	if (res)
                	resolveClass(clazz);
       
        	return clazz;
	}
}
