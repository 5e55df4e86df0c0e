package com.sun.symon.base.console.views.dataview.metadata;

import com.sun.symon.base.console.views.dataview.util.MetaEvent;

/**
 * This interface is prototype<br>
 * for method that write data to metadata<br>
 *
 */
public interface MetadataWriterEventHandler
{
    /**
     * Called once per MetaEvent its writer fires, on the firing thread.
     */
    public void receiveWriterEvent(MetaEvent event);
}
