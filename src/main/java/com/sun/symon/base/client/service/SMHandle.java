package com.sun.symon.base.client.service;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMMessageI18nKey;
import com.sun.symon.base.client.SMRawDataRequest;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Handle to a resource.
 *
 */
public abstract class SMHandle {
    /** maps client listeners to their remote listeners */
    protected Hashtable map;
    /** the remote service handle */
    protected SMRemoteServiceInterface handle;
    /** protected so derived classes have access */
    protected SMRawDataRequest rawRequest;
    /** domain name */
    protected String domainName;
    /** locale */
    protected Locale locale;

    /* i18n bundle base name */
    private static String i18nBase_ = "com.sun.symon.base.client.ClientApiMessages";

    // handle all common code for the raw data based handles here
    protected SMHandle(SMRawDataRequest rawRequest) {
        // the remote handle is set in a different method due different constructor needs
        this.rawRequest = rawRequest;
        // The map pairs each client listener with its remote adaptor. Hashtable rejects null keys,
        // so adding a null listener fails.
        map = new Hashtable();
        // rawRequest must be non-null. The locale is fixed here and never re-read.
        locale = rawRequest.getLocale();
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainName() {
        return domainName;
    }

    public Locale getLocale() {
        return locale;
    }

    protected void setHandle(SMRemoteServiceInterface handle) {
        // This must be called before adding or removing listeners, or those calls fail with a
        // wrapped NullPointerException.
        this.handle = handle;
    }

    // create a new event listener using the incoming one.
    protected SMDBRemoteChangeListener newRemoteChangeListener(SMDBChangeListener listener) throws RemoteException {
        SMDBRemoteChangeListener smRemoteEventAdaptor = new SMRemoteEventAdaptor(listener);
        // Adding the same listener again replaces its entry, so only the newest adaptor can later
        // be found and removed.
        map.put(listener, smRemoteEventAdaptor);
        return smRemoteEventAdaptor;
    }

    // Given a client listener, return the associated remote listener
    protected SMDBRemoteChangeListener findRemoteChangeListener(SMDBChangeListener listener) {
        return (SMDBRemoteChangeListener)map.get(listener);
    }

    /**
     * Register an event listener with the DataBase handler.
     * @param l listener.
     */
    public void addDBChangeListener(SMDBChangeListener l) throws SMAPIException {
        try {
            // The map entry is made before the remote call, so it remains if registration fails.
            // A listener added again has its earlier remote adaptor removed first, so it stays
            // registered once and a failed registration can be retried.
            SMDBRemoteChangeListener old = findRemoteChangeListener(l);
            if (old != null) {
                handle.removeEventListener(old);
            }
            handle.addEventListener(newRemoteChangeListener(l));
        } catch (Exception e) {
            // An SMAPIException passes through unchanged. Any other exception, including
            // RemoteException and runtime errors, is rewrapped with only its message.
            if (e instanceof SMAPIException) {
                throw (SMAPIException)e;
            } else {
                throw new SMAPIException(e.getMessage(), new SMMessageI18nKey(i18nBase_, "smApiException"));
            }
        }
    }

    /**
     * Remove an event listener.
     * @param l listener.
     */
    public void removeDBChangeListener(SMDBChangeListener l) throws SMAPIException {
        try {
            // The entry is dropped first, and an unknown listener does nothing.
            SMDBRemoteChangeListener ll = (SMDBRemoteChangeListener)map.remove(l);
            if (ll != null) {
                handle.removeEventListener(ll);
            }
        } catch (Exception e) {
            if (e instanceof SMAPIException) {
                throw (SMAPIException)e;
            } else {
                throw new SMAPIException(e.getMessage(), new SMMessageI18nKey(i18nBase_, "smApiException"));
            }
        }
    }

    /**
     * Close the handle.
     */
    public void close() throws SMAPIException {
        // Remote listeners are unregistered and the listener map is dropped. Later listener
        // calls fail on the null map.
        if (map != null) {
            for (Enumeration en = map.elements(); en.hasMoreElements(); ) {
                try {
                    handle.removeEventListener((SMDBRemoteChangeListener)en.nextElement());
                } catch (Exception e) {
                    // an unreachable service keeps no listeners; closing goes on
                }
            }
        }
        map = null;
    }

    /**
     * Load an object that does not contain any child objects.
     * @param id object ID.
     * @return object.
     */
    public abstract SMDBObject loadInfoObj(SMDBObjectID id) throws SMAPIException, SMDatabaseException, SMSecurityException;

    /**
     * Load an object. Child objects get loaded as well, if any.
     * @param id object ID.
     * @return object.
     */
    public abstract SMDBObject loadObj(SMDBObjectID id) throws SMAPIException, SMDatabaseException, SMSecurityException;

    /**
     * Load an object based on a String identifier.
     * @param sIdentifier string identifier.
     * @return object.
     */
    public abstract SMDBObject loadObj(String sIdentifier) throws SMAPIException, SMDatabaseException, SMSecurityException, SMNoSuchObjectException;

    /**
     * Load an object, given an object. This is convenience method.
     * @param dbObject SMDBObject.
     * @return object.
     */
    public SMDBObject loadObj(SMDBObject dbObject) throws SMAPIException, SMDatabaseException, SMSecurityException {
        // dbObject must be non-null. A null ID is passed on as it is.
        return loadObj(dbObject.getObjectID());
    }

    /**
     * Load an object without child objects.
     * @param dbObject SMDBObject.
     * @return object.
     */
    public SMDBObject loadInfoObj(SMDBObject dbObject) throws SMAPIException, SMDatabaseException, SMSecurityException {
        return loadInfoObj(dbObject.getObjectID());
    }

    /**
     * Get all objects.
     * @return objects.
     */
    public abstract SMDBObject[] getAllObjs() throws SMAPIException, SMDatabaseException, SMSecurityException;

    /**
     * Save an object.
     * @param o object.
     * @return ID.
     */
    public abstract SMDBObjectID saveObj(SMDBObject o) throws SMAPIException, SMDatabaseException, SMSecurityException, SMWrongTypeException;

    /**
     * Save an object under a different name.
     * @param o object.
     * @param sIdentifier name for the object.
     * @return object.
     */
    public abstract SMDBObject saveAsObj(SMDBObject o, String sIdentifier) throws SMAPIException, SMDatabaseException, SMSecurityException, SMWrongTypeException;

    /**
     * Delete an object.
     * @param id object ID.
     */
    public abstract void delete(SMDBObjectID id) throws SMAPIException, SMDatabaseException, SMSecurityException, SMNoSuchObjectException;

    /**
     * Delete an object by id.
     * @param id object ID.
     */
    public void deleteObj(SMDBObjectID id) throws SMAPIException, SMDatabaseException, SMSecurityException {
        // delete also declares SMNoSuchObjectException. This compiles only if that type is
        // unchecked or a subtype of one declared here.
        delete(id);
    }

    /**
     * Delete an object, given an object. This is convenience method.
     * @param o object.
     */
    public void deleteObj(SMDBObject o) throws SMAPIException, SMDatabaseException, SMSecurityException {
        delete(o.getObjectID());
    }
}
