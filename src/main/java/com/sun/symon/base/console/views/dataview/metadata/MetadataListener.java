package com.sun.symon.base.console.views.dataview.metadata;

import com.sun.symon.base.console.views.dataview.util.MetaEvent;

import java.util.EventListener;

/**
 * All event occur in metadata handled by this<br>
 * It is prototype of all methods<br>
 * receiveMetadata used to receiving<br>
 *
 */
public interface MetadataListener extends EventListener {
    /**
     * Receive event and handle it<br>
     *
     */
    public void receiveMetadata(MetaEvent event);
}
