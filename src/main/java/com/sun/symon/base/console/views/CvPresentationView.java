package com.sun.symon.base.console.views;

import com.sun.symon.base.client.SMRawDataRequest;

/**
   The CvPresentationView component interface.
*/
public interface CvPresentationView {

    /**
     * Sets an SMRawDataRequest for the presentation view to 
     * generate its presentation
     *  @param dataSource the SMRawDataRequest to make the presentation
     */
    public void setDataSource(SMRawDataRequest dataSource);
    
    /**
     * Sets the URL of the managed object.
     * @param url the url
     */
    public void setManagedObjectUrl(String url);
    
    /**
     * Sets the standard refresh period.
     * @param period the refresh period
     */
    public void setStdRefreshPeriod(String period);
    
    /** 
     * Tells a presentation to shutdown itself
     * gracefully.
     */
    public void shutdown();

    /**
     * Adds a presentation view navigation listener to this 
     * presentation view.
     * @param listener the navigation listener
     */
    public void addCvNavigationListener(CvNavigationListener listener);
    
    /**
     * Removes a navigation listener.
     * @param listener the listener to remove.
     */
    public void removeCvNavigationListener(CvNavigationListener listener);

    /**
     * Adds a presentation view contextPopup listener to this 
     * presentation view.
     * @param listener the contextPopup listener
     */
    public void addCvContextPopupListener(CvContextPopupListener listener);
    
    /**
     * Removes a contextPopup listener.
     * @param listener the listener to remove.
     */
    public void removeCvContextPopupListener(CvContextPopupListener listener);
}
