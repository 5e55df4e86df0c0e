/*
 * Probe connection that passes each piece of data the probe returns to the owning SMLvDataTree's
 * processTree. It also records whether any data has arrived at all.
 */
package com.sun.symon.apps.lv.console.presentation;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.probe.SMProbeConnection;
import com.sun.symon.base.client.probe.SMProbeListener;

class TreeConnection extends SMProbeConnection {


    /**
     * Stays true until the first receiveData call; receiveException leaves it unchanged, so a
     * failed read still reports empty.
     */
    boolean isEmpty = true;
    SMLvDataTree tree       = null;

    TreeConnection(SMLvDataTree tree) throws SMAPIException {
        super(tree.dReq);

        // The inner listener reads the outer tree field when data arrives, so it processes data
        // for the tree given here.
        setResponse(new TreeResponse());
        this.tree = tree;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void readLines() throws SMAPIException {

        this.readLines(0);
    }

    class TreeResponse implements SMProbeListener {

        TreeResponse() {
        }

        public void receiveData(String data) {

            tree.processTree(data);
            isEmpty = false;
        }

        public void receiveException(SMAPIException e) {

        }
   }
}
