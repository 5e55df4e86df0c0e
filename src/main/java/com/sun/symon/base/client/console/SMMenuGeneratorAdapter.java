package com.sun.symon.base.client.console;

/*
 * This is a helpful implementation of the SMMenuGenerator class.
 *
 */
public class SMMenuGeneratorAdapter implements SMMenuGenerator
{

    // constructor   
    public SMMenuGeneratorAdapter() {
    }

    /*-------------------------
       SMMenuGenerator methods
       ------------------------- */                 

    /**
     * Does nothing; subclasses may override it to perform initialization.
     *
     * @param arg - arguments to the method dependent on the implementing class
     */
    public void init(String[] arg) {};

    /**
     * The user has just clicked something that should result in a pop window
     * for the context indicated in the pop event.
     * 
     * @param event contains context information
     * @return always null, no menu items
     */    
    public SMContextPopupItem[] getMenuItems(SMContextPopupEvent event) {
        // Null means the context has no menu items, as the interface allows; subclasses override
        // this to supply their own items.
        return null;
    }
}
