package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node that carries a name, a type, selection state and optional status and extra text. Nodes
 * are ordered by name.
 */
public class SMFmCommonTreeNode extends DefaultMutableTreeNode 
    implements Comparable {
	
    // type constants applicable to list and tree models
    public final static int TYPE_ROOT = 0;
    public final static int TYPE_PARTITION = 1;
    public final static int TYPE_HOST_DOMAIN = 2;
    public final static int TYPE_HOST = 3;
	public final static int TYPE_DOMAIN = 4;
	public final static int TYPE_SLOT_WCI = 5;
	public final static int TYPE_SLOT = 6;
	public final static int TYPE_WCI = 7;
	public final static int TYPE_PAROLI = 8;

	
	/**
	 * setType relies on this being one more than the largest type constant.
	 */
	public final static int TOTAL_TYPE_COUNT = 9;
    
    // keys for getOptText()
    public final static String KEY_MEMORY = "MEMORY";
    public final static String KEY_STATUS = "STATUS";
    public final static String KEY_LINK_INFO = "LINK INFO";
    
    protected String name;
    protected int type;
    protected boolean isSelectable;
    protected boolean isStatusNode;
    protected Boolean isSelected;
    protected boolean isHalfSelectable;
    protected boolean isHalfSelected;
    protected boolean isOptTextNode;
    protected String status;
    protected Map optText;
    protected String toolTip;


    
    public SMFmCommonTreeNode() {
        this("Null");
    }
    
    public SMFmCommonTreeNode(String name) {
        // Type -1 matches none of the isX type tests.
        this(name, -1);
    }
    
    public SMFmCommonTreeNode(String name, int type) {
        this(name, type, false);
    }
    
    public SMFmCommonTreeNode(String name, int type, boolean isSelectable) {
        this(name, type, isSelectable, false);
    }
    
    public SMFmCommonTreeNode(String name, int type, boolean isSelectable,
				   boolean isHalfSelectable) {
	this(name, type, isSelectable, isHalfSelectable, false);
    }
        
    public SMFmCommonTreeNode(String name, int type, boolean isSelectable, 
				  boolean isHalfSelectable, 
				  boolean isStatusNode) {
	this(name, type, isSelectable, isHalfSelectable, isStatusNode, false);
    }
        
    public SMFmCommonTreeNode(String name, int type, boolean isSelectable, 
				  boolean isHalfSelectable, 
				  boolean isStatusNode,
				  boolean isOptTextNode) {
        this.name = name;
        setType(type);
        this.isSelectable = isSelectable;
        this.isHalfSelectable = isHalfSelectable;
        this.isStatusNode = isStatusNode;
        // Goes through the setter so that the optText map is created when the flag is true.
        setOptTextNode(isOptTextNode);
        isSelected = new Boolean(false);
        isHalfSelected = false;
    }
    
	/**
	* same as DefaultMutableTreeNode.add() method, only exclude addition of
	* node if another node with the same name already exists in that level.
	* allows to keep hierarchy without redundancy in the tree navigation
	* returns reference to either inserted node or to some other node with the
	* same name existant in the same level
	*/
    public SMFmCommonTreeNode addSkipRedundant(SMFmCommonTreeNode n) {
    	// Looks only at this node's direct children and returns the first child with the same
    	// name. If one exists, n is not added, so callers must use the returned node.
    	SMFmCommonTreeNode ne = getExistingChild(this, n.getName());
    	if (ne == null) {
    		add(n);
    		return n;
    	} else {
    		return ne;
    	}
    }
    
    /**
     *Toggles the boolean selected value of this node. Values changed only if 
     *the node is selectable.
     */
    public void changeSelected() {
        // Has no effect on a node that is not selectable.
        if(isSelectable()) {
            setSelected(!isSelected());
        }
    }
    
    public int compareTo(Object o) {
        SMFmCommonTreeNode node = (SMFmCommonTreeNode) o;
        // A null argument counts as equal. Anything that is not an SMFmCommonTreeNode throws
        // ClassCastException.
        if(node == null) {
            return 0;
        } else {
            return this.getName().compareTo(node.getName());
        }
    }
    
    /**
     * Returns the number of children underneath this node that are selected
     */
    public int getChildSelectionCount() {
        int count = 0;
        for(int i = 0; i < this.getChildCount(); i++) {
            // isSelected is never null, because only the constructor and setSelected assign it and
            // both store a Boolean object.
            if(((SMFmCommonTreeNode) this.getChildAt(i)).isSelected()) {
                count++;
            }
        }
        return count;
    }
    

	/**
	 * returns a child object of parent node by its name if any existant among children objects
	 * returns null if not found
	 */
	public SMFmCommonTreeNode getExistingChild(SMFmCommonTreeNode parent, String childName) {
		
		SMFmCommonTreeNode child = null;
		
		for (int i = 0; i < parent.getChildCount(); i++) {
			child = (SMFmCommonTreeNode)parent.getChildAt(i);
			// Every child must be an SMFmCommonTreeNode with a non-null name, or this throws.
			if (child.getName().equals(childName)) return child;
		}
		
		return null;
	}
	
    protected Class getExtendedClass() {
        return getClass();
    }
    
    private Constructor getExtendedConstructor(Class[] parameterTypes) 
      throws NoSuchMethodException, SecurityException {
        // Resolves the constructor on the runtime class, so a subclass finds its own constructors.
        return getExtendedClass().getDeclaredConstructor(parameterTypes);
    }
    
    public String getName() {
        return name;
    }
    
    public String getOptText(Object key) {
        // Returns null unless this node was made an opt-text node.
        if (isOptTextNode() && optText != null) {
	    return (String)optText.get(key);
        }
        return null;
    }
    
    /**
     * Returns the number of selectable children this node has. Returns an int.
     */
    public int getSelectableChildCount() {
        int count = 0;
        for(int i = 0; i < this.getChildCount(); i++) {
            if(((SMFmCommonTreeNode) this.getChildAt(i)).isSelectable())
                count++;
        }
        return count;
    }
    
    public String getStatusText() {
	return status;
    }
    
    public String getToolTipText()
    {
        return toolTip;
    }


    /**
     * Returns the type of this node.  Returns an int.
     */
    public int getType() {
        return type;
    }
    
    /** 
     * Check if any of the children underneath this node are
     * half selected
     */
    public boolean isAnyChildHalfSelected() {
        for(int i = 0; i < getChildCount(); i++) {
            if(((SMFmCommonTreeNode) getChildAt(i)).isHalfSelected())
                return true;
        }
        return false;
    }
    

    /**
     * Returns true if this node is a domain, false otherwise.  
     * Returns a boolean.
     */
    public boolean isDomain() {
        return (type == TYPE_DOMAIN);
    }

    /**
     * Is node selectable at just 50% of its state
     */
    public boolean isHalfSelectable() {
        return isHalfSelectable;
    }
  
    /**
     * Returns true if node is half selected.  Returns a boolean.  
     */
    public boolean isHalfSelected() {
        return isHalfSelected;
    }
    
    /**
     * Returns true if this node is a host, false otherwise.  
     * Returns a boolean.
     */
    public boolean isHost() {
        return (type == TYPE_HOST);
    }
    
    /**
     * Returns true if this node is a host domain, false otherwise.  
     * Returns a boolean.
     */
    public boolean isHostDomain() {
        return (type == TYPE_HOST_DOMAIN);
    }
    
    public boolean isOptTextNode() {
	return isOptTextNode;
    }

    public boolean isParoli() {
        return (type == TYPE_PAROLI);
    }
    
    /**
     * Returns true if this node is a partition, false otherwise.  Returns a boolean.
     */
    public boolean isPartition() {
        return (type == TYPE_PARTITION);
    }
    
    public boolean isRoot() {
        return (type == TYPE_ROOT);
    }
    
    /**
     * Return true if this node is selectable.  Returns a boolean.
     */
    public boolean isSelectable() {
        return isSelectable;
    }
 
    /**
     * Returns true if the item is selected, false otherwise.  Returns a 
     * Boolean.
     */
    public Boolean isSelected() {
        return isSelected;
    }
    
    public boolean isSlotWCI() {
        return (type == TYPE_SLOT_WCI);
    }
    
    public boolean isStatusNode() {
	return isStatusNode;
    }
    
    // tests if this switch is a WCIx switch
    public boolean isSwitchNode() {
	// Only a status node can hold status text, so only a status node whose text equals the
	// localized WCIx string counts.
	return (getStatusText() != null && 
			getStatusText().equals(SMFmConfGlobal.getI18NString("NODE_TYPE_WCIX_STRING"))); 
    }
       
    public void putOptText(Object key, String obj) {
	// Values put on a node that is not an opt-text node are dropped silently.
	if (isOptTextNode() && optText != null) {
	    optText.put(key, obj);
	}
    }
    
    public void setHalfSelectable(boolean b) {
        isHalfSelectable = b;
    }
    
    protected void setHalfSelected(boolean b) {
        // Ignored unless the node is half selectable. A value set earlier stays even if the node
        // later stops being half selectable.
        if(isHalfSelectable()) {
            isHalfSelected = b;
        }
    }
    
    public void setName(String n) {
        this.name = n;
    }
    
	public void setOptTextNode(boolean b) {
	    isOptTextNode = b;
	    // Turning the flag off keeps the old map. Turning it on again replaces the map and drops
	    // earlier entries.
	    if (b) {
		optText = new HashMap();
	   }
	}
     
    public void setSelectable(boolean b) {
        isSelectable = b;
    }
 
    /** 
     * Set this node's state to selected or unselected
     *
     * @param s true if node is selected, false if it's unselected
     */
    public void setSelected(boolean s) {
        if (isSelectable()) {
            // Ignored when the node is not selectable, so a non-selectable node keeps its current
            // state.
            isSelected = new Boolean(s);
        }
    }
    
    public void setStatusNode(boolean b) {
	isStatusNode = b;
    }
    
    public void setStatusText(String s) {
	// Ignored unless this is a status node.
	if (isStatusNode()) {
	    status = s;
	}
    }
    
    public void setToolTipText(String tooltip)
    {
        toolTip = tooltip;
    }
    
    public int setType(int kind) {
        // Only the upper bound is checked, so negative kinds are stored as given. A kind of 9 or
        // more is stored as -1, and -1 is returned.
        if (kind < TOTAL_TYPE_COUNT) {
        	type = kind; 
        	return 1;
        } else {
        	type = -1;
        	return -1;
        }
    }
    
    public String toString() {
        return name;
    }


    public void updateChildren(boolean selected)
    {
        // Recurses through the whole subtree. A non-selectable child keeps its own state, but its
        // descendants are still updated.
        for(int i = 0; i < getChildCount(); i++) {
            SMFmCommonTreeNode child = (SMFmCommonTreeNode) getChildAt(i);
            child.setSelected(selected);
            child.updateChildren(selected);
        }
    }

    public void updateParent() {
        SMFmCommonTreeNode parent = (SMFmCommonTreeNode) getParent();
        if (parent != null) {
            // The parent is selected exactly when at least one child is selected. The check
            // repeats up to the root, though a non-selectable parent keeps its own state.
            if (parent.getChildSelectionCount() > 0)
                parent.setSelected(true);
            else
                parent.setSelected(false);
            parent.updateParent();
        }
    }

}
