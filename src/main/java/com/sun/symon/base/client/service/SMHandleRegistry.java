package com.sun.symon.base.client.service;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * DataBase handle registry.
 *
 */
public class SMHandleRegistry {
    /**
     * the handle registry name
     */
    public static final String CONSOLE = "CONSOLE";
    // handle registry
    private static Hashtable registry_ = new Hashtable();
    // handle table
    private Hashtable handles_;
    // registry name
    private String registryName_;

    /**
     * Get a instance of handle registry given an registry name.
     * @param registryName registry name.
     * @return <code>SMHandleRegistry</code> object.
     */
    public static SMHandleRegistry getInstance(String registryName) {
        // Lookup and insert are separate Hashtable calls, so two threads can create two registries
        // for one name, and the last put wins. A null name throws.
        SMHandleRegistry instance;
        instance = (SMHandleRegistry)registry_.get(registryName);
        if (instance == null) {
            instance = new SMHandleRegistry(registryName);
            registry_.put(registryName, instance);
        }
        return instance;
    }

    /**
     * Handle registry constructor.
     * @param registryName registry name.
     */
    private SMHandleRegistry(String registryName) {
        handles_ = new Hashtable();
        registryName_ = registryName;
    }

    /**
     * Remove the registry.
     */
    public void remove() {
        Enumeration handleNames = handles_.keys();
        while (handleNames.hasMoreElements()) {
            closeHandle((String)handleNames.nextElement());
        }
        // Handles are closed before the registry is dropped. A later getInstance with this name
        // creates a new, empty registry.
        registry_.remove(registryName_);
    }

    public SMHandle getHandle(String handleName) {
        return (SMHandle)handles_.get(handleName);
    }

    /**
     * Add a new DataBase handle.
     * @param handleName handle name.
     * @param handle DataBase handle.
     */
    public void addHandle(String handleName, SMHandle handle) {
        // Any handle already under this name is closed before it is replaced.
        closeHandle(handleName);
        handles_.put(handleName, handle);
    }

    /**
     * Remove a handle.
     * @param handleName name of handle to remove.
     */
    public void removeHandle(String handleName) {
        // The handle is not closed here, so the caller keeps responsibility for it.
        handles_.remove(handleName);
    }

    /**
     * Close a handle. Any exceptions thrown are ignored.
     * @param handleName the name of the handle to close.
     */
    public void closeHandle(String handleName) {
        try {
            SMHandle handle;
            handle = (SMHandle)handles_.get(handleName);
            if (handle != null) {
                // The handle is removed before close, so it is gone even if close throws. Every
                // exception is ignored.
                handles_.remove(handleName);
                handle.close();
            }
        } catch (Exception e) {}
    }

    /**
     * Close all handles.
     */
    private void closeHandles() {
        Enumeration e = handles_.keys();
        while (e.hasMoreElements()) {
            closeHandle((String)e.nextElement());
        }
    }

    /**
     * Close all registries and handles.
     */
    public static void closeAll() {
        // Each registry closes its own handles and then removes itself from registry_.
        Enumeration registryNames = registry_.keys();
        while (registryNames.hasMoreElements()) {
            String registryName = (String)registryNames.nextElement();
            ((SMHandleRegistry)registry_.get(registryName)).remove();
        }
    }
}
