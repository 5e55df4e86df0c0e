package com.sun.symon.base.console.views;

import java.util.EventListener;

/**
   The listener interface for receiving the navigation events
   of a CvPresentationView.
*/

public interface CvNavigationListener extends EventListener {

    /**
     * Invoked when a managed object of a presentation view is navigated.
     * @param event the navigation event
     */
    public void navigationOccurred(CvNavigationEvent event);
}
