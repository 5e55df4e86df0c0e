/*
 * Writer side of the metadata handlers: a target object implementing MetadataWriterEventHandler is
 * wrapped in an adapter and added as a listener, and process runs open, write and close in that
 * order.
 */
package com.sun.symon.base.console.views.dataview.metadata;

/**
 * This class is abstract class providing basis for writing metadata<br>
 *
 */
public abstract class ObjectMetadataWriter extends ObjectMetadataHandler
{
/******************
Constructors 
******************/

    public ObjectMetadataWriter() {
    }

    public ObjectMetadataWriter(Object metaURL) {
        super(metaURL);
    }

    public ObjectMetadataWriter(Object metaURL, Object object) {
        super(metaURL, object);
        // Clears the adapter the base constructor added and adds it again, leaving at most one.
        setMetadataListener();
    }

/************************
Convenience Methods
***********************/

    public void addMetadataListener() {
        if (object instanceof MetadataWriterEventHandler) {
            MetadataWriterAdapter adaptor = new MetadataWriterAdapter((MetadataWriterEventHandler)object);
            listeners.add(adaptor);
        }
    }

    public abstract void close();

    public abstract void open();

    public void process() throws Exception {
        open();
        write();
        // Runs only if write returns normally.
        close();
    }

    public void setMetadataListener() {
        listeners.clear();
        addMetadataListener();
    }

    public abstract void write() throws Exception;

}
