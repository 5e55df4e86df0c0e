package com.sun.symon.base.console.didgets;

import com.sun.symon.base.console.awx.AwxComponent;
import com.sun.symon.base.console.awx.AwxSelectPanel;
import com.sun.symon.base.console.awx.AwxTreeBranch;
import com.sun.symon.base.console.awx.AwxTreeNodeInfo;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.xobject.XObjectBase;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree branch that accepts only AwxSelectPanel children as leaves and ignores removal.
 */
public class CdTableIndexTree  extends AwxTreeBranch{
     
   
    public void activate()
    {
        super.activate();
    }

    /**
     * Do not invoke this method. This method can be invoked by the CM only
     */
    public void destruct(){
        super.destruct();
    }

    /**
     * Adds a child component at the end of the list of currently added components
     * @param comp The child component to be added. Must be an
     *             <code>AwxSelectPanel</code> to qualify as a valid leaf.
     */
    public boolean addChildComponent(AwxComponent comp){
        // Each accepted child becomes a node that allows no children. Any failure returns false.
        boolean result = false;
	AwxSelectPanel child = null;
	
        try{

	    // The cast is the type check: a non-panel child lands in the ClassCastException handler
	    // and is logged with both full names.
	    child = (AwxSelectPanel)comp;
			
			// create new node
            AwxTreeNodeInfo  nodeInfo = new AwxTreeNodeInfo(comp);			
			MyNode.add(new DefaultMutableTreeNode(nodeInfo, false));			
            result = true;
            
        }catch(ClassCastException ce){
            // the child is not a valid tree leaf; other errors are logged below
            UcDDL.logErrorMessage("["+((XObjectBase)comp).fullName()+"] Invalid tree branch/leaf addition "+
                    "in "+((XObjectBase)this).fullName());
            return result;
        }catch(Exception e){
            UcDDL.logErrorMessage("["+((XObjectBase)this).fullName()+"] Error adding child component - "+e);
        }

        return result;
    }

    /**
     * Does not allow the child to be removed; does nothing.
     * @param comp The component to be removed.
     */
    public void removeChildComponent(AwxComponent comp){
    }

    
    public void postActivate(){
    }

    
}
