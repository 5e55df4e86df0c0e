package com.sun.symon.base.console.views;

import java.util.EventListener;

/**
   The listener interface for receiving the contextPopup events
   of a CvPresentationView.
*/

public interface CvContextPopupListener extends EventListener {

    /**
     * Invoked when a context popup is requested in a presentation view.
     * @param event the contextPopup event
     */
    public void contextPopupOccurred(CvContextPopupEvent event);
}
