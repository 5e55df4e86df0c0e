package com.sun.symon.base.console.views.dataview.metadata;

import com.sun.symon.base.console.views.dataview.util.MetaEvent;

/**
 * An Adapter that passes metadata events to a reader event handler<br>
 *
 */
public class MetadataReaderAdapter implements MetadataListener {
/********************
Data 
********************/

    MetadataReaderEventHandler receiver = null;

/*******************
Constructors 
*******************/

    public MetadataReaderAdapter(MetadataReaderEventHandler receiver)    {
        this.receiver = receiver;
    }

/************************
Convenience Methods
***********************/

    public void receiveMetadata(MetaEvent event)    {
        // Forwards every event unchanged; receiver must not be null. ObjectMetadataReader creates
        // this only for an object implementing the handler interface.
        receiver.receiveReaderEvent(event);
    }

}
