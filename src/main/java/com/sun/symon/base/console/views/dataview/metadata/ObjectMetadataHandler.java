/*
 * Shared base for metadata readers and writers: it holds the metadata source, the object that
 * receives events and a list of listeners, and fireEvent broadcasts each event to that list.
 * Subclasses decide through addMetadataListener and setMetadataListener how the object is wrapped
 * into a listener, and they implement process.
 */
package com.sun.symon.base.console.views.dataview.metadata;

import com.sun.symon.base.console.views.dataview.util.MetaEvent;

import java.beans.Beans;
import java.util.ArrayList;

/**
 * Main metadata handler.  It keeps the listeners and<br>
 * leaves reading and writing to specific handlers<br>
 *
 */
public abstract class ObjectMetadataHandler extends Beans {
/******************
Data
******************/

    protected Object object = null;
    protected Object metaURL = null;
    protected ArrayList listeners = new ArrayList();
/******************
Constructors
******************/

    public ObjectMetadataHandler() {
    }

    public ObjectMetadataHandler(Object metaURL) {
        this.metaURL = metaURL;
    }

    /**
     * Registers at once; subclass constructors then call setMetadataListener, which clears the
     * list and re-adds, so at most one adapter remains.
     */
    ObjectMetadataHandler(Object metaURL, Object object) {
        this.metaURL = metaURL;
        this.object = object;
        addMetadataListener();
    }

 
/************************
Convenience Methods
***********************/

    public abstract void addMetadataListener();

    /**
     * Appends a listener without removing earlier ones, unlike setObject.
     */
    public void addObject(Object object) {
        this.object = object;
        addMetadataListener();
    }

    /**
     * Listeners run synchronously in insertion order.
     */
    public void fireEvent(MetaEvent event) {
        for (int i = 0; i < listeners.size(); i++)
            ((MetadataListener)listeners.get(i)).receiveMetadata(event);
    }

    public abstract void process() throws Exception;

    public void removeMetadataListener(MetadataListener listener) {
        listeners.remove(listeners.indexOf(listener));
    }

    public abstract void setMetadataListener();

    public void setMetadataURL(Object metaURL) {
        this.metaURL = metaURL;
    }

    public void setObject(Object object) {
        this.object = object;
        setMetadataListener();
    }
}
