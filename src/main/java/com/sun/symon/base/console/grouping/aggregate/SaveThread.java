package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.task.SMTaskData;
import com.sun.symon.base.client.task.SMTaskInfo;
import com.sun.symon.base.console.grouping.CgUtility;

import java.awt.Component;

/**
 * Saves off the event thread; status and busy state are cleared in finally whatever happens.
 */
class SaveThread extends Thread {
    private final Component parent;
    private final SMTaskData newData;
    private final boolean add;
    private final SMTaskData oldTaskData;
    private final CgTaskManager manager;

    SaveThread(CgTaskManager manager, Component parent, 
	    SMTaskData newData, boolean add, SMTaskData oldTaskData) {
	this.manager = manager;
	this.parent = parent;
	this.newData = newData;
	this.add = add;
	this.oldTaskData = oldTaskData;
    }
    
    public void run() {
	try {
	    // Cleared before saving; each failure path sets it back so the user can retry.
	    manager.setModified(false);
	    
	    // The editor and manager are not linked
	    // So the SMTaskEditorManagerEx interface is a generic hook
	    // If the editor does not implement this set of hooks, just save
	    // the object
	    
	    if (manager.editorEx_ == null) {
		// Without an extended editor the selection is cleared and the object saved directly; a
		// failure only restores the modified flag.
		manager.taskPanel_.getTable().clearSelection();
		if(!CgUtility.saveObj(parent, manager.taskHandle_, newData)) {
		    manager.setModified(true);
		}
	    }
	    else {
		// With this editor, changing the task object is done by the 
		// editor. This is done to handle some tasks like modules 
		// where an operation dummy task is created
		
		// Assume save will succeed and set modified to half save mode
		// In case save fails, restore it
		manager.setModified(true);
		
		// The object is saved before the editor hook runs, so add and change see stored data.
		if(add) {
		    if(!CgUtility.saveObj(parent, manager.taskHandle_, newData)) {
			manager.setModified(true);
			return;
		    }
		    
		    if(!manager.editorEx_.add(newData)) {
			manager.setModified(true);
			return;
		    }
		}
		else {
		    if(!CgUtility.saveObj(parent, manager.taskHandle_, newData, 
			    true, false)) 
		    {
			manager.setModified(true);
			return;
		    }
		    
		    if(!manager.editorEx_.change(oldTaskData, newData)) {
			manager.setModified(true);
			return;
		    }
		    
		    if(!CgUtility.saveObj(parent, manager.taskHandle_, newData, 
			    false)) 
		    {
			manager.setModified(true);
			return;
		    }
		}
		
		
		// All went well. Tell the editor that is has been saved
		// This gives the editor a chance to do clean up
		manager.load();
		// The load above ran inline on this thread, so the list is reloaded before the editor gets
		// the object ID.
		manager.editorEx_.saved(((SMDBObject)newData).getObjectID());
	    }
	    
	    // Reached after any plain save and after a fully successful editor save.
	    CgUtility.setLastEditedTask(((SMTaskInfo)newData).getName());
	}
	finally {
	    manager.clearStatusMessage();
	    manager.setBusy(false);
	}
    }
}
