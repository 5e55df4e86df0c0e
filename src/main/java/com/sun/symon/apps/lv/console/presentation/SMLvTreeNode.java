/*
 * Tree node labelled with a node name; it carries an SMLvNode when built from node data, and null
 * when built from a bare name.
 */
package com.sun.symon.apps.lv.console.presentation;

import javax.swing.tree.DefaultMutableTreeNode;

public class SMLvTreeNode  extends DefaultMutableTreeNode{
   SMLvNode lvNode;

    public SMLvTreeNode(String nodeName) {
        super(nodeName);
        lvNode = null;
    }

    public SMLvTreeNode(SMLvNode nodeData) {
        super(nodeData.getNodeName());
        lvNode = nodeData;
    }

    public SMLvNode getNode() {
        return lvNode;
    }

}
