package com.sun.symon.base.console.manager;

import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcDDL;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This tab-panel manager determines which create object message to display
 */
public class CmCreateObjectManager implements AwxServiceManager,  Runnable {

    private AwxServiceProvider SvcProvider = null;

    /**
     * Stays null until setObjectCreateWindow gets a JTabbedPane; init and resetButtons need it
     * set.
     */
    private JTabbedPane tabPane;
    /**
     * The flags are only ever set to true here, so a tab stays edited for the life of this
     * manager.
     */
    private boolean nodeChanged = false;
    private boolean childChanged = false;
    private boolean compositeChanged = false;
    private boolean segChanged = false;

    // all initializations are done here
    public void init () {
        // Every tab switch re-evaluates the buttons for the newly selected tab.
        tabPane.addChangeListener(
                                    new ChangeListener() {
                                        public void stateChanged(ChangeEvent e) {
                                            resetButtons();
                                        }
                                    });
    }
    
    // ChangeComposite is any field changed
    public void changeComposite() {
        compositeChanged = true;
        // An empty message clears the message line once a field changes.
        String[] args = {""};
	SvcProvider.triggerService("message", args);
    }
    
    // changeChild is any field changed
    public void changeChild() {
        childChanged = true;
        String[] args = {""};
	SvcProvider.triggerService("message", args);
    }
    
    // changeSeg is any field changed
    public void changeSeg() {
        segChanged = true;
        String[] args = {""};
	SvcProvider.triggerService("message", args);
    }
    
    // changeNode is any field changed
    public void changeNode() {
        nodeChanged = true;
        String[] args = {""};
	SvcProvider.triggerService("message", args);
    }

    // reset the edited or ok buttons based on the active panel
    public void resetButtons() {
        // Tab order is fixed: 0 child, 1 composite, 2 node, 3 segment. Any other index, including
        // -1, triggers reset.
        if ((tabPane.getSelectedIndex() == 0 && childChanged) ||
            (tabPane.getSelectedIndex() == 1 && compositeChanged) ||
            (tabPane.getSelectedIndex() == 2 && nodeChanged) ||
            (tabPane.getSelectedIndex() == 3 && segChanged)) {
            SvcProvider.triggerService("edited");
            String[] args = {""};
            SvcProvider.triggerService("message", args);
        } else 
            SvcProvider.triggerService("reset");
    }
    
    /**
     * Implementation of the AwxServiceManager interface.
     */
    public void registerServiceProvider(AwxServiceProvider awxService) {
	SvcProvider = awxService;
    }
    
    public void run() {
    }
	
    // set the current edit window
    public void setObjectCreateWindow(Object ocw) {
        try {
            tabPane = (JTabbedPane)ocw;
        }
        catch (Exception e) {
	// A failed cast leaves tabPane null, so a later init throws.
	UcDDL.logErrorMessage("CmCreateObjectManager: --  invalid manager "
	    + "instance");
        tabPane = null;
        }
    }
}
