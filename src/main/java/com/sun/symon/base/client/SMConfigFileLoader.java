/*
 * Resolves class names through this class's own class loader, and fetches configuration file text
 * from the server by sending an "xfile:/" URL over the stored request handle.
 */
package com.sun.symon.base.client;

import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.xobject.XLoaderInterface;

import java.io.FileNotFoundException;

/**
 * Loads classes locally and configuration files through a server
 * request handle.
 */

public class SMConfigFileLoader extends XLoaderInterface {
    SMRawDataRequest ServerHandle = null;

    public SMConfigFileLoader(SMRawDataRequest srdr) {
	ServerHandle = srdr;
    }

    public  Class loadClass(String name) throws ClassNotFoundException {
        return getClass().getClassLoader().loadClass(name);
    }
    public String  loadXFile(String lc_file) throws FileNotFoundException {
        String retString = null;
        try {
            String request[] = new String[1];
            request[0] = "xfile:/" + lc_file;
            // A single-element request is sent, and only cell [0][0] of the reply is read as the
            // file contents.
            StObject ret[][] = ServerHandle.getURLValue(request);
            retString = ret[0][0].toString();
        } catch (Exception err) {
            throw new FileNotFoundException ("Error loading configuration file information - " + err);
        }
        return retString;
    }
}
