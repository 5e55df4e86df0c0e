/*
 * Opens a probe connection on the tree's dReq and passes each chunk of received data to the tree's
 * processSchema. isEmpty starts true and turns false after the first chunk, so callers can tell
 * after readLines whether any schema arrived.
 */
package com.sun.symon.apps.pv.console.presentation;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.probe.SMProbeConnection;
import com.sun.symon.base.client.probe.SMProbeListener;

class SchemaConnection extends SMProbeConnection {

    SMPvDataTree tree;
    boolean isEmpty = true;

    SchemaConnection(SMPvDataTree tree) throws SMAPIException {
	super(tree.dReq);
	setResponse((SMProbeListener) new SchemaResponse());
	this.tree = tree;
    }

    public boolean isEmpty() {
	return(isEmpty);
    }

    public void readLines() throws SMAPIException {
	this.readLines(0);
    }

    class SchemaResponse implements SMProbeListener {
	
	public void receiveData(String data) {
	    tree.processSchema(data);	    
	    isEmpty = false;
	}
	
	public void receiveException(SMAPIException e) {
	    
	}
    }
}
