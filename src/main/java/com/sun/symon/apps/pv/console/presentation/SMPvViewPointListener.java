package com.sun.symon.apps.pv.console.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
 * 
 * Listener class is invoked everytime a new viewpoint is selected. It calls appropriate view point method 
 * registered against the object of the of SMPVData class(dat tree).
 * @see SMPvData
 * @see SMPvBean
 */

public class SMPvViewPointListener implements ActionListener, Runnable {
	  
    SMPvBean bean;
    SMPvData  pvData;
    int num;

    /**
     * Constructor - default
     */
    public SMPvViewPointListener() {
        num = -1;
    }
    
    /**
     * Constructor
     * @param bean
     * @param dat
     * 
     */
    public SMPvViewPointListener(SMPvBean bean,SMPvData dat) {
        num = -1;
        this.bean = bean;
        pvData  = dat;
    }
    
    /**
     * Invoked everytime a new viewpoint is selected. It calls appropriate view point method 
     * registered against the object of the of SMPVData class(data tree)
     * @param action performed
     */
    public void actionPerformed(ActionEvent action) {
        
        num = -1;  // Invalid selection
        try {
            if ( action.getSource() instanceof JComboBox ) {
                num = (((JComboBox)action.getSource()).getSelectedIndex());
            }
            else {
                num = 0;
            }
            if(pvData.getPvViewPnt(num) != bean.getCurrentViewPnt()) {
                SwingUtilities.invokeLater(this);
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Invokes startViewCreateThread method of bean
     */
    public void run() {
        bean.startViewCreateThread(pvData, num);
    }

}
