/*
 * Opens a probe connection on the tree's dReq and passes each chunk of received data to the tree's
 * processTree. isEmpty starts true and turns false after the first chunk, so callers can tell
 * after readLines whether any tree data arrived.
 */
package com.sun.symon.apps.pv.console.presentation;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.probe.SMProbeConnection;
import com.sun.symon.base.client.probe.SMProbeListener;

class TreeConnection extends SMProbeConnection {

    SMPvDataTree tree;
    	 
    boolean isEmpty = true;

    TreeConnection(SMPvDataTree tree) throws SMAPIException {
	super(tree.dReq);
	setResponse((SMProbeListener) new TreeResponse());
	this.tree = tree;
    }

    public boolean isEmpty() {
	return(isEmpty);
    }

    public void readLines() throws SMAPIException {
	this.readLines(0);
    }
    
    class TreeResponse implements SMProbeListener {
	
	public void receiveData(String data) {
	       
	    tree.processTree(data);
	    isEmpty = false;
	}
	
	public void receiveException(SMAPIException e) {
	    
	}
    }
    
}
