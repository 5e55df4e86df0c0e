/*
 * Builds and queries a four-level check tree under a root node: chassis (type 3), nwi (4),
 * relationship (5) and leaf (8). Input and output share one shape: a "chassis:nwi" key mapped to a
 * hashtable of Integer relationship ids, each mapped to a hashtable of Integer leaf ids and their
 * status text. addNode fills the levels through addSkipRedundant, and getSelectedNodes reads
 * checked or half-checked branches back into that shape. setSelected pushes a check down to every
 * descendant and then recomputes full or half state on each ancestor up to the root.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class SMFmDiscoverTreeNode extends SMFmCommonTreeNode {
	
	public SMFmDiscoverTreeNode(Integer name, int type, boolean isSelectable,
								boolean allowsChildren, boolean isLeaf) {
		super(name.toString(), type, isSelectable, allowsChildren, isLeaf);
	}
	
	public SMFmDiscoverTreeNode(String name, int type) {
		super(name, type);
	}
	
	public SMFmDiscoverTreeNode(String name, int type, boolean isSelectable,
								boolean allowsChildren, boolean isLeaf) {
		super(name, type, isSelectable, allowsChildren, isLeaf);
	}
    
	/**
	 * Method to insert a new discover tree node.
	 * The key is expected to be String[0]:SC Name String[1]:Chassis Id
	 * The entries are hashtable of nwi id->relationship id->status text
	 */

    public void addNode(String key, Hashtable entries) {
	    // The key must split into exactly two ':' tokens, such as "sc1:0"; "sc1" or "sc1:0:2" is
	    // ignored. StringTokenizer skips empty tokens, so "sc1::0" also counts as two.
	    StringTokenizer tokenizer = new StringTokenizer(key,":");
		if(tokenizer.countTokens()!=2){
			return;
       	}
		SMFmDiscoverTreeNode chassisNode = null;
        SMFmDiscoverTreeNode nwiNode = null;
		SMFmDiscoverTreeNode rNode = null;
		SMFmDiscoverTreeNode traversalNode = null;
	    // The node returned by addSkipRedundant, not necessarily the one passed in, becomes the
	    // parent for the next level.
	    chassisNode = 
       (SMFmDiscoverTreeNode) addSkipRedundant(new SMFmDiscoverTreeNode(tokenizer.nextToken(),
						 				   3, true, 
	                               			   true, true));
        nwiNode = (SMFmDiscoverTreeNode)
        chassisNode.addSkipRedundant(new SMFmDiscoverTreeNode(tokenizer.nextToken(),
										4, true, 
	                                    true, false));
	    // With null entries only the chassis and nwi nodes are added.
	    if(entries != null){
	    	for(Enumeration e = entries.keys();e.hasMoreElements();){
	        	Integer  key_val =  (Integer)e.nextElement();
	            rNode = (SMFmDiscoverTreeNode)
	            nwiNode.addSkipRedundant(new SMFmDiscoverTreeNode(key_val.toString(),
								5, true, false, false));
	            // Each relationship value must be a Hashtable of Integer keys to String status
	            // text, or the casts fail.
	            Hashtable rEntries = (Hashtable)entries.get(key_val);
	            for(Enumeration f = rEntries.keys();f.hasMoreElements();){
	            	Integer leaf_key = (Integer)f.nextElement();
	                traversalNode = new SMFmDiscoverTreeNode(leaf_key.toString(),
	                            	 8, false, false, true);
	            	traversalNode = (SMFmDiscoverTreeNode) rNode.addSkipRedundant(traversalNode);
	                traversalNode.setStatusText((String)rEntries.get(leaf_key));
	            }
	        }
        }
	}

	/**
     * Method to add several such nodes at once
     */
    
    public void addNode(Hashtable entries){
	
	    // Every key must be a String of the "chassis:nwi" form, and every value must be that key's
	    // nwi map.
	    for(Enumeration e = entries.keys();e.hasMoreElements();){
	        String key  =  (String)e.nextElement();
	        Hashtable value = (Hashtable)entries.get(key);
	        addNode(key, value);
	    }

    }
    
    /**
     * Method to retrieve the nodes that are selected.
     * Call with the root node.
     * Returns a hashtable with the selected nodes
     * The key is expected to be String[0]:SC Name String[1]:Chassis Id
     * The entries are hashtable of nwi id->relationship id->status text
     */

    public Hashtable getSelectedNodes(){
    
	    // Only the root walks the tree; any other node returns null.
	    if(!isRoot()) return null;
        SMFmCommonTreeNode chassisNode = null;
        SMFmCommonTreeNode nwiNode = null;
        SMFmCommonTreeNode rNode = null;
        SMFmCommonTreeNode traversalNode = null;
	    Hashtable retSel = new Hashtable();
	    for(int i = 0, chassis_count = getChildCount();i<chassis_count;i++){
	        chassisNode = (SMFmCommonTreeNode) getChildAt(i);
	        // Half-checked branches are entered too. An nwi node that is checked or half-checked
	        // is reported even if no relationship under it qualifies, giving an empty map.
	        if(chassisNode.isSelected() || chassisNode.isHalfSelected()){
			    for(int j = 0, nwi_count = chassisNode.getChildCount();j<nwi_count;j++){
	        		nwiNode = (SMFmCommonTreeNode) chassisNode.getChildAt(j);
	            	if(nwiNode.isSelected() || nwiNode.isHalfSelected()){
			        	// Rebuilds the same "chassis:nwi" key form that addNode accepts, for
			        	// example "sc1:0".
			        	String key = chassisNode.getName()+":"+nwiNode.getName();
			        	Hashtable value = new Hashtable();
			        	for(int k = 0, rel_count = nwiNode.getChildCount();k<rel_count;k++){
		            		rNode = (SMFmCommonTreeNode) nwiNode.getChildAt(k);
		                    if(rNode.isSelected() || rNode.isHalfSelected() ){
						    	Hashtable  lValue = new Hashtable();
						        for(int l = 0,  leafs_count = rNode.getChildCount();l<leafs_count;l++){
		                    		traversalNode = (SMFmCommonTreeNode) rNode.getChildAt(l);
		                        	if(traversalNode.isSelected() || traversalNode.isHalfSelected()){
		                       			String entry_text = traversalNode.getStatusText();
		                       			// A null status becomes an empty string because Hashtable
		                       			// rejects null values.
		                       			if(entry_text == null) entry_text = new String();
						    			// Relationship and leaf names must parse as integers, or
						    			// new Integer throws NumberFormatException.
						    			lValue.put(new Integer(traversalNode.getName()), entry_text);
		                    		}
		        				}
		                		value.put(new Integer(rNode.getName()),lValue);			    
		        			}
		    			}
		    			retSel.put(key,value);
	            	}
				}
		    }
    	}
	    return retSel;
	}
    
    /**
     * Checking or unchecking a node first clears its half state and recomputes its ancestors. It
     * then gives every descendant the same value.
     */
    public void setSelected(boolean selected) {
		super.setSelected(selected);
		setHalfSelected(false);
		SMFmDiscoverTreeNode parent = (SMFmDiscoverTreeNode)getParent();
       	// Casting a null parent is legal in Java, so the null check after the cast still protects
       	// the call.
       	if(getParent() != null){
           	parent.updateParent();
       	}
       	for(int i = 0;i<getChildCount();i++){
           	((SMFmDiscoverTreeNode)getChildAt(i)).updateChild(selected);
       	}
    }
    
    /**
     * Calls super.setSelected rather than setSelected, so descendants do not each restart the
     * ancestor recalculation.
     */
    public void updateChild(boolean selected) {
		super.setSelected(selected);
		setHalfSelected(false);
	    for(int i = 0;i<getChildCount();i++){
           	((SMFmDiscoverTreeNode)getChildAt(i)).updateChild(selected);
       	}
    }
	    
    public void updateParent() {
        SMFmDiscoverTreeNode parent = null;
	    int selectableChildCount = 0;
	    int childSelCount = 0;
	    
        // With 3 selectable children all selected and none half-selected, the node becomes fully
        // selected. With 1 of 3 selected, or any child half-selected, it becomes half-selected.
        // With none, it is cleared.
        if((childSelCount = getChildSelectionCount())== (selectableChildCount = getSelectableChildCount()) && !isAnyChildHalfSelected()){
	    	super.setSelected(true);
	    	super.setHalfSelected(false);
	    } else if(childSelCount>0 || isAnyChildHalfSelected()){
	    	super.setSelected(false);
	    	super.setHalfSelected(true);
	    } else {
	    	super.setSelected(false);
	    	super.setHalfSelected(false);
	    }
		// Recursion continues to the root, so every ancestor reflects the change.
		parent = (SMFmDiscoverTreeNode) getParent();
	    if(parent != null){
	    	parent.updateParent();
	    }
	}
}
