package com.sun.symon.base.bootstrap;

import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1;
import com.sun.symon.base.server.receptors.rmi.RMISecurityException;
import com.sun.symon.base.server.types.StBytes;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * Class loader that fetches classes and resources which are not found locally
 * from the server using the RMI Receptor.
 */
public class BsRMIClassLoader extends ClassLoader
{
    private RMIClientLevel1 ServerConn;
    private Hashtable ClassCache;

    /**
     * Class constructor
     * @param serverConn the server level 1 connection
     */
    public BsRMIClassLoader(RMIClientLevel1 serverConn)
    {
	ServerConn = serverConn;
	ClassCache = new Hashtable();
    }

    /**
     * Returns an input stream for the specified resource.
     * @param resourceName The name of the resource
     * @return The resource input stream
     */
    public InputStream getResourceAsStream(String resourceName)
    {
	try {
            InputStream is = ClassLoader.getSystemResourceAsStream(resourceName);
            if(is != null)
                return is;
        
	    StBytes resourceFileBytes = (StBytes)((new BsRMISynchRequester(ServerConn,
		"cfile:/" + resourceName)).getResult()[0]);
	
            return new ByteArrayInputStream(resourceFileBytes.getValue());
	}
	catch(Exception e) { }
	return null;
    }

    /**
     * Loads the named class
     * @param className The name of the class to load
     * @param resolve Whether the class need to be resolved
     * @return The Class instance
     * @exception ClassNotFoundException The class not found exception
     */
    public synchronized Class loadClass(String className, boolean resolve)
    throws ClassNotFoundException
    {
	Class theClass = (Class)ClassCache.get(className);
	if(theClass == null) {
	    try {
		theClass = Class.forName(className);
		ClassCache.put(className, theClass);
	    }
	    catch(ClassNotFoundException e) {
		StringBuffer cfn = new StringBuffer();
		for(int i = 0; i < className.length(); i++)
		{
		    char c = className.charAt(i);
		    if(c == '.') c = '/';
		    cfn.append(c);
		}
		cfn.append(".class");
		String classFileName = cfn.toString();
		try {
                    StBytes classFileBytes = (StBytes)((new BsRMISynchRequester(ServerConn,
                        "cfile:/" + classFileName)).getResult()[0]);

                    byte[] classData = classFileBytes.getValue();
		    theClass = defineClass(className, classData, 0, classData.length);
		    ClassCache.put(className, theClass);
		}
		catch(RemoteException re) {
                    throw(new ClassNotFoundException("Remote exception - " + re));
		}
		catch(RMISecurityException rse) {
                    throw(new ClassNotFoundException("Security exception - " + rse));
		}
		catch(BsRMISynchRequestException se) {
                    throw(new ClassNotFoundException("Request exception - " + se));
		}
		catch(Exception ndfe) {
                    throw(new ClassNotFoundException("Invalid class data - " + ndfe));
		}
	    }
	}
	if(resolve)
	    resolveClass(theClass);
	return theClass;
    }
}
