/*
 * Reader side of the metadata handlers: a target object implementing MetadataReaderEventHandler is
 * wrapped in an adapter and added as a listener, and process runs open, read and close in that
 * order.
 */
package com.sun.symon.base.console.views.dataview.metadata;

/**
 * This abstract class provide basis for reading metadata.<br>
 *
 */
public abstract class ObjectMetadataReader extends ObjectMetadataHandler {
/******************
Constructors
******************/

    public ObjectMetadataReader() { }

    public ObjectMetadataReader(Object metaURL) {
        super(metaURL);
    }

    public ObjectMetadataReader(Object metaURL, Object object) {
        super(metaURL, object);
        setMetadataListener();
    }

/************************
Convenience Methods
***********************/

    public void addMetadataListener() {
        // Any other object is not registered, so fired events reach no listener for it.
        if (object instanceof MetadataReaderEventHandler)
        {
            MetadataReaderAdapter adaptor = new MetadataReaderAdapter((MetadataReaderEventHandler)object);
            listeners.add(adaptor);
        }
    }

    public abstract void close();

    public abstract void open();

    public void process() throws Exception    {
        open();
        read();
        // close runs only if read returns normally.
        close();
    }

    public abstract void read() throws Exception;

    public void setMetadataListener()    {
        listeners.clear();
        addMetadataListener();
    }
}
