package com.sun.symon.base.client.config;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMMessageI18nKey;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMHandle;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMWrongTypeException;

import java.rmi.RemoteException;

/**
 * SMConfig extends the SMHandle class to give configurator specific 
 * functionality. Specifically you can retrieve the platform names and
 * operating systems known to the configurator database service.
 * 
 */
public class SMConfig extends SMHandle
{
    private SMRemoteConfigData stub_;
    private static String i18nBase_ =
        "com.sun.symon.base.client.ClientApiMessages";

    /**
     * Constructor initializes the configData object
     */
    public SMConfig(SMRawDataRequest rawHandle) throws SMAPIException {
        super(rawHandle);
        // The cast fails with ClassCastException if "Config_Data" yields another type. A null
        // result becomes an SMAPIException, so stub_ is non-null after construction.
        stub_ = (SMRemoteConfigData) 
            rawHandle.getService("Config_Data", null);
        if (stub_ == null) {
            SMMessageI18nKey i18nKey = 
                new SMMessageI18nKey(i18nBase_, "stubIsNull");
            throw new SMAPIException("stub_ is null-getService failed",
                i18nKey);
        }
    }

    /**
    * Call this to terminate a session with the configurator database service.
    */
    public void close() throws SMAPIException {
        try {
            // The handle is closed first. If super.close throws SMAPIException, it propagates
            // unwrapped and the stub is left open.
            super.close();
            stub_.close();
            // After close, calls such as getPlatformNames hit a null stub_. The resulting
            // exception is caught below and rewrapped as an SMAPIException.
            stub_ = null;
        } catch(RemoteException e) {
            // Only RemoteException is wrapped here, under the "remoteException" key.
            SMMessageI18nKey i18nKey = 
                new SMMessageI18nKey(i18nBase_, "remoteException");
            throw new SMAPIException(e, i18nKey);
        }
    }

    /**
    * Gets an array of SMPlatformName objects. SMPlatformName is a simple
    * container class for platform name string that can be used for display.
    * 
    * @see SMPlatformName
    */
    public SMPlatformName[] getPlatformNames() throws SMAPIException {
        try {
            return stub_.getPlatformNames();
        } catch(Exception e) {
            SMMessageI18nKey i18nKey = 
                new SMMessageI18nKey(i18nBase_, "smApiException");
            throw new SMAPIException(e, i18nKey);
        }
    }

    /**
    * Gets an array of operating system names. These names are suitable 
    * for display.
    */
    public String[] getOperatingSystems() throws SMAPIException {
        try {
            return stub_.getOperatingSystems();
        } catch(Exception e) {
            SMMessageI18nKey i18nKey = 
                new SMMessageI18nKey(i18nBase_, "smApiException");
            throw new SMAPIException(e, i18nKey);
        }
    }

    /**** NOT IMPLEMENTED ****/

    /**
    * Not implemented; always returns null.
    */
    public SMDBObject[] getAllObjs() throws 
        SMAPIException, SMSecurityException, SMDatabaseException {
        return null;
    }

    /**
    * Not implemented; always returns null.
     */
    public SMDBObject loadInfoObj(SMDBObjectID id) throws
        SMAPIException, SMDatabaseException, SMSecurityException  {
        return null;
    }

    /**
    * Not implemented; always returns null.
     */
    public SMDBObject loadObj(SMDBObjectID id) throws
        SMAPIException, SMDatabaseException, SMSecurityException {
        return null;
    }

    /**
    * Not implemented; always returns null.
    */
    public SMDBObject loadObj(String id)  {
        return null;
    }

    /**
    * Not implemented; always returns null.
    */       
    public SMDBObjectID saveObj(SMDBObject obj) throws
        SMAPIException, SMDatabaseException,
        SMSecurityException, SMWrongTypeException {
        return null;
    }

    /**
    * Not implemented; always returns null.
    */
    public SMDBObject saveAsObj(SMDBObject id, String name) throws
        SMAPIException, SMDatabaseException, SMSecurityException,
        SMWrongTypeException { 
        return null;
    }

    /*
    * Not implemented; does nothing.
     */ 
    public void delete(SMDBObjectID id) throws
        SMAPIException, SMSecurityException, SMDatabaseException,
        SMNoSuchObjectException  {
    }   
}
