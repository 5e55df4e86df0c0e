package com.sun.symon.base.bootstrap;

import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1;
import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1Exception;
import com.sun.symon.base.server.receptors.rmi.RMILoginException;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

/**
 * A class for bootstrapping a remote JVM so that it can import a bootstrap.  
 * This class should be instantiated by the client application for the purpose 
 * of obtaining a reference (through <code>getServerConn</code>) to the server
 * proxy and for the purpose of logging in.  Failure of any of the steps will result 
 * in a <code>BsRMIBootstrapException</code> being thrown.  Bootstrap related calls 
 * will result in the same exception being thrown.
 */
public class BsRMIBootstrap {
    /** Server proxy object */
    public RMIClientLevel1 ServerConn;

    /**
     * BsRMIBootstrap constructor.
     * @param hostName Name of the server host
     * @param portNumber Server port number
     * @exception BsRMIBootstrapException The bootstrap exception
     */
    public BsRMIBootstrap(String hostName, int portNumber)
    throws BsRMIBootstrapException
    {
        // Configure DHCP
        new RMIDHCPConfigurator(hostName);

        // connect to the server
        try {
            ServerConn = new RMIClientLevel1(hostName, portNumber);
        }
        catch(RemoteException e) {
            bootLogError(e);
            throw(new BsRMIBootstrapException(1, e.getMessage()));
        }
        catch(RMIClientLevel1Exception e) {
            bootLogError(e);
            switch(e.getReason()) 
            {
            case 0:
                throw(new BsRMIBootstrapException(2, e.getMessage()));
            case 1:
                throw(new BsRMIBootstrapException(3, e.getMessage()));
            case 2:
                throw(new BsRMIBootstrapException(4, e.getMessage()));
            case 3:
                throw(new BsRMIBootstrapException(5, e.getMessage()));
            case 4:
                throw(new BsRMIBootstrapException(17, e.getMessage()));
            }
        }
    }

    /**
     * Authenticates a user.
     * @param userName Name of the user
     * @param password User password
     * @param loginDomain Name of the domain
     * @param loginType The login type
     * @param addToFront The flag passed on to the server authentication
     * @exception BsRMIBootstrapException The bootstrap exception
     */
    public void authenticate(String userName, String password, String loginDomain, String loginType, boolean addToFront)
    throws BsRMIBootstrapException
    {
        try {
            ServerConn.authenticate(userName, password, loginDomain, loginType, addToFront);
        }
        catch(RemoteException e) {
            bootLogError(e);
            throw(new BsRMIBootstrapException(1, e.getMessage()));
        }
        catch(RMILoginException e) {
            bootLogError(e);
            switch(e.getReason())
            {
            case 1:
                throw(new BsRMIBootstrapException(6, e.getMessage()));
            case 2:
                throw(new BsRMIBootstrapException(7, e.getMessage()));
            case 3:
                throw(new BsRMIBootstrapException(8, e.getMessage()));
            case 4:
                throw(new BsRMIBootstrapException(12, e.getMessage()));
            case 5:
                throw(new BsRMIBootstrapException(13, e.getMessage()));
            case 6:
                throw(new BsRMIBootstrapException(14, e.getMessage()));
            case 7:
                throw(new BsRMIBootstrapException(15, e.getMessage()));
            case 8:
                throw(new BsRMIBootstrapException(16, e.getMessage()));
            }
        }
    }

    private void bootLogError(Exception e)
    {
        try {
            InvocationTargetException ie = (InvocationTargetException)e;
            UcDDL.logDebugMessage("Bootstrap Error: " + e);
            UcDDL.logDebugMessage("Target Exception: " + ie.getTargetException(), ie);
        }
        catch(Exception ignore) {
            UcDDL.logDebugMessage("Bootstrap Error: " + e, e);
        }
    }

    /**
     * Returns the reference to the instantiated server proxy.
     * @return The server connection object
     */
    public RMIClientLevel1 getServerConn()
    {
        return ServerConn;
    }

    /**
     * Launches a bootstrap on the remote JVM.
     * @param bootstrapURL The URL of the bootstrap file to process.
     * @exception BsRMIBootstrapException The bootstrap exception
     */
    public void launch(String bootstrapURL)
    throws BsRMIBootstrapException
    {
        // Create a class loader so that bootstrapping on the other side
        // can proceed without a class loading problem.
        BsRMIClassLoader loader = new BsRMIClassLoader(ServerConn);
        UcInternationalizer.setLoader(loader);

        Object bootLoader;
        Class baseLoader, bootLoaderClass, rawdr;

        // dynamically load the bootstrap processing class, BsRMIBootLoader
        try {
            baseLoader = loader.loadClass("com.sun.symon.base.xobject.XObjectBase");
            bootLoaderClass = loader.loadClass("com.sun.symon.base.bootstrap.BsRMIBootLoader");
            rawdr = loader.loadClass("com.sun.symon.base.client.SMRawDataRequest");
        }
        catch(Exception e) {
            bootLogError(e);
            throw(new BsRMIBootstrapException(9, "Error loading dynamic classes."));
        }

        // invoke the bootstrap loader's initialization method to obtain a loader instance
        try {
            Object[] params = {ServerConn, loader};

            Method loaderInit = bootLoaderClass.getMethod("initialize", new Class[] {params[0].getClass(), params[1].getClass()});
            bootLoader = loaderInit.invoke(null, params);
        }
        catch(Exception e) {
            bootLogError(e);
            throw(new BsRMIBootstrapException(10, "Error initializing object loading system."));
        }

        // initialize the data sources
        try {
            Object[] params = new Object[2];
            Method loaderSetProperty = bootLoader.getClass().getMethod("setProperty", new Class[] {Class.forName("java.lang.String"), Class.forName("java.lang.Object")});
            params[0] = "ServerLevel1Connection";
            params[1] = ServerConn;
            loaderSetProperty.invoke(bootLoader, params);

            Constructor c = rawdr.getConstructor(new Class[] {ServerConn.getClass()});
            params[1] = c.newInstance(new Object[] {ServerConn});
            params[0] = "ClientAPIInstance";
            loaderSetProperty.invoke(bootLoader, params);
        }
        catch(Exception e) {
            bootLogError(e);
            throw(new BsRMIBootstrapException(10, "Error initializing data sources."));
        }

        // invoke the bootstrap loader's bootstrap importing method to process the bootstrap file.
        try {
            Object[] params = {bootstrapURL};

            Method bootLoad = baseLoader.getMethod("importBootstrap", new Class[] {Class.forName("java.lang.String")});
            bootLoad.invoke(bootLoader, params);
        }
        catch(Exception e) {
            bootLogError(e);
            throw(new BsRMIBootstrapException(11, "Could not load " + bootstrapURL));
        }
    }
}
