package com.sun.symon.apps.pv.console.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener class is triggered when user clicks on ShowDetails button. When invoked the 
 * SMPvBean will either add or remove the panel from the view depending upon the 
 * present state of the app.
 * @see SMPvBean
 */

public class SMPvShowDetailsListener implements ActionListener {
    
    SMPvBean pvBean;
    
    /**
     * Constructor - default
     */
    public SMPvShowDetailsListener() {}
    
    /**
     * Constructor
     * @param bean the reference of parent 
     */
    public SMPvShowDetailsListener(SMPvBean bean) {
        pvBean = bean;
    }

    
    /**
     * Invoked if the user clicks on the ShowDetails button. If the application is in 
     * showdetails mode, add the panel to the view, or else remove it.
     * @param event the ButtonEvent
     */
    public void actionPerformed(ActionEvent event) {
        
        /* Toggle the boolean flag to keep a trace of the present state of the application*/
        pvBean.toggleDetailsFlag();
        
        /* Do nothing, if there is no data to display */
        if( pvBean.getComponentDetailPanel() != null) {
            
            /* If in showdetails mode, show the panel and set 
             *text on the button appropriately
             */
            
            if(pvBean.getDetailsFlag()) {
                pvBean.showComponentDetails();
                pvBean.getMoreButtonRef().setText(
                    pvBean.getI18NString("pvHideDetails"));
                pvBean.validate();
                pvBean.getParent().validate();
            }
            /* If not, hide the panel and set 
             *text on the button appropriately
             */
            else {
                pvBean.hideComponentDetails();
                pvBean.getMoreButtonRef().setText(
                    pvBean.getI18NString("pvShowDetails"));
                pvBean.validate();
                pvBean.getParent().validate();
            }
        }
    }
}
