/*
 * Follows the same blocking get pattern as the array variant, but a successful reply is copied
 * into a Vector of row Vectors before it is stored in the caller's holder.
 */
package com.sun.symon.base.client;

import com.sun.symon.base.server.types.StObject;

import java.util.Vector;

class GetVectorResponse extends  SMRawDataResponseAdapter {
    private final SMRequestStatus[] statusHolder;
    private final  Vector [] dataHolder;

    GetVectorResponse(Vector [] holder, SMRequestStatus[] statusHolder) {
	dataHolder = holder;
	this.statusHolder = statusHolder;
    }

    public void getURLResponse(SMRequestStatus stat,
			   StObject[][] objVect, Object identifier) {
	synchronized (this) {
	    if (stat.getReturnCode() == 0) {
		
		Vector [] allvec = new Vector[1];
		allvec[0] = new Vector();
		 // A null reply still stores an empty outer Vector, so the waiter sees a non-null result
		 // and returns.
		 if(objVect != null) {
		    for(int i = 0; i < objVect.length; i++) {
			Vector vec = new Vector();
			for(int j = 0; 
			    (j < objVect[i].length) ; j++) {
			    vec.addElement(objVect[i][j]);
			    if(objVect[i].length == 0)
				break;
			}
			allvec[0].addElement(vec);
		    }
		}
		dataHolder[0] = allvec[0];
	    } else {
		statusHolder[0] = stat;
	    }
	    this.notify();
	}
    }

    public final void waitForMessage() throws SMAPIException {
	synchronized (this) {
	    try {
		// Loops so the wait ends only once one of the holder slots has been set.
		while ((dataHolder[0] == null) && (statusHolder[0] == null)) {
		    this.wait();
		}
	    } catch (Exception e) {
		throw new SMAPIException(e.getMessage());
	    }
	}
    }
}
