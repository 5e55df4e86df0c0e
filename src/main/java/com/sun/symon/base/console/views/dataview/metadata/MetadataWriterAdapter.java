package com.sun.symon.base.console.views.dataview.metadata;

import com.sun.symon.base.console.views.dataview.util.MetaEvent;

/**
 * Adapter for all event about writing data to metadata<br>
 *
 */
public class MetadataWriterAdapter implements MetadataListener {
/********************
Data 
********************/

    MetadataWriterEventHandler receiver = null;

/*******************
Constructors
*******************/

    public MetadataWriterAdapter(MetadataWriterEventHandler receiver)    {
        this.receiver = receiver;
    }

/************************
Convenience Methods
***********************/

    public void receiveMetadata(MetaEvent event)    {
        // Forwards every event unchanged; receiver must not be null. ObjectMetadataWriter creates
        // this only for an object implementing MetadataWriterEventHandler.
        receiver.receiveWriterEvent(event);
    }
}
