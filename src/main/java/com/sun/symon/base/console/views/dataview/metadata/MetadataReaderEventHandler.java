package com.sun.symon.base.console.views.dataview.metadata;

import com.sun.symon.base.console.views.dataview.util.MetaEvent;

import java.util.EventListener;

/**
 * This interface is prototype for receiving events from a metadata reader<br>
 *
 */
public interface MetadataReaderEventHandler extends EventListener {
/************************
Convenience Methods
***********************/

    public void receiveReaderEvent(MetaEvent event);

}
