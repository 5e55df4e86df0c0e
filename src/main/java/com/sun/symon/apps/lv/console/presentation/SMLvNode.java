package com.sun.symon.apps.lv.console.presentation;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

//
// represents the alarm tree nodes
//

public class SMLvNode{

    /**
     * Nodes form a tree: children are a singly linked list from first_child through brother, with
     * last_child kept for appends and parent pointing back. State codes are 1 red, 2 yellow, 3
     * blue and 0 none.
     */
    String moName;
    String url;
    SMLvNode first_child;
    SMLvNode last_child;
    SMLvNode brother;
    SMLvNode prev;
    SMLvNode parent;
    /**
     * These arrays are allocated only by the no-argument constructor; the instance-name
     * constructor leaves them null.
     */
    int[] state_count;
    int[] child_state_count;
    int state;
    int red_cnt;
    int yellow_cnt;
    int blue_cnt;
    int red_child_cnt;
    int yellow_child_cnt;
    int blue_child_cnt;
    String path;
    String nodeName;
    String pvParent;
    String[] link_to;
    boolean has_menu;
    boolean expandFlag;
       boolean pv_ancestor_alarm;
    boolean pvParentFlag;
    int flag;
    Vector compInfoDB;

    String instance;

    SMLvTreeNode treeNode;


    /**
     * The constructor for a node.
     */
    public SMLvNode() {

        url = null;
        pvParent = "";
        parent = null;
        first_child = null;
        last_child = null;
        brother = null;
        nodeName = "";
        path = "";
        compInfoDB = new Vector();

        state_count = new int[3];
        child_state_count = new int[3];

        red_cnt = 0;
        yellow_cnt = 0;
        blue_cnt = 0;
        red_child_cnt = 0;
        yellow_child_cnt = 0;
        blue_child_cnt = 0;
        state = 0;
        expandFlag = false;
    }

    /**
     * new String(instance_name) requires a non-null name. nodeName stays null here until
     * setNodeName is called, so the name-based searches must tolerate a null name.
     */
    public SMLvNode(String instance_name) {

        url = new String(instance_name);
        moName = new String(instance_name);
        pvParent = "";
        parent = null;
        first_child = null;
        last_child = null;
        brother = null;
        path = "";
        instance = "";
        compInfoDB = new Vector();
    }

    public String getManagedObjectName() {
        return moName;
    }

    public String getNodeInstance() {
        return instance;
    }
    public void setNodeInstance(String i) {
        instance = new String(i);
    }
    public void setNodeExpandFlag(boolean f) {
        expandFlag = f;
    }
    public boolean getNodeExpandFlag() {
        return expandFlag;
    }


    /**
     * Null, empty and the literal text "null" all become "", so nodeName is never null after this
     * call.
     */
    public void setNodeName(String name) {
        if(name == null || name.equals("") || name.equals("null"))
            nodeName = new String("");
        else
            nodeName = new String(name);
    }

    public String getNodeName() {
        return nodeName;
    }


    public void setPvParent(String s) {
        if(s == null || s.equals("") || s.equals("null"))
            pvParent = new String("");
        else
            pvParent = new String(s);
    }

  public void setState(int s){
      state = s;
  }

    public String getPvParent() {
        return pvParent;
    }


    public SMLvNode getBrother() {
        return brother;
    }

    public SMLvNode getFirstChild() {
        return first_child;
    }

    public SMLvNode getParentNode() {
        return parent;
    }

    public SMLvTreeNode getTreeNode() {
        return treeNode;
    }

    public void resetCompInfoDB() {
        if (compInfoDB != null)
            compInfoDB.removeAllElements();
    }

    /**
     * Returns null rather than an empty Vector when nothing is stored, so callers must check for
     * null.
     */
    public Vector getCompInfoDB() {
        if (compInfoDB.size() == 0)
            return null;
        else
            return compInfoDB;
    }

    //=============== method for all nodes ================
    public SMLvNode findNode(String name){

        // Searches upward through the ancestors, not into children. It returns the nearest node,
        // starting with this one, whose name equals name, or null once the root is passed.
        if(getNodeName() != null && getNodeName().equals(name))
            return (this);

        if(getParentNode() == null)
            return null;

        return(getParentNode().findNode(name));
    }

    //============ node details search ======================

    public static SMLvNode findAlarmNode(SMLvNode node, String name)
    {
        // This is a depth-first preorder search that matches either the short name or the full
        // dotted path. The first match in child order wins.
        if (node == null || node.getNodeName() == null)
            return null;

        if (node.getNodeName().equals(name) || node.getPath().equals(name))
            return node;

        for (SMLvNode child = node.first_child; child != null ; child = child.brother) {
            SMLvNode nd;
            if ((nd = findAlarmNode(child, name)) != null)
                return nd;
        }
        return null;
    }

    /**
     * return the node matching framework name and inst[ance] if specified;
     * null otherwise.
     * @param node top node for the tree
     * @param name framework name
     * @param inst instance name
     * @param hab hashtable for variable defs
     * @param fw framework
     * @return SMLvNode corresponding to the framework node name.
     */
    public SMLvNode findAlarmNode(SMLvNode node, String name, String inst,
                    Hashtable hab, String fw) {
        // With inst null a name match is enough. Otherwise the node's instance is first mapped
        // through hab using the key fw.moName.instance.SNMP, for example "f.m.i1.SNMP", and a hit
        // replaces the instance before it is compared. A name match whose node has a null instance
        // is not compared, and that node's children are still searched.
        if (node == null || node.getNodeName() == null)
            return null;
        if (node.getNodeName().equals(name) || node.getPath().equals(name)) {
            if (inst == null)   // directly return matched name
                return node;
            String i = node.getNodeInstance();
            if (i != null) {    // instance specified for the node
                Object o = hab.get(fw + "." + node.getManagedObjectName() +
                                "." + i + ".SNMP");
                if (o != null)
                    i = o.toString();
                if (i.equals(inst))
                    return node;
            }
        }

        for (SMLvNode child = node.first_child; child != null ; child = child.brother) {
            SMLvNode nd;
            if ((nd = findAlarmNode(child, name, inst, hab, fw)) != null)
                return nd;
        }
        return null;
    }

    //=========== node details get, set =====================

    public void setHasMenu(String hm){
        // hm must be non-null. Any value other than exactly "true" clears the flag.
        if(hm.equals("true"))
            has_menu = true;
        else
            has_menu = false;
    }

    public void setLinkTo(String lt) {
        if(lt == null || lt.equals("") || lt.equals("null"))
            return;
        // Splits on whitespace. A null, empty or "null" argument returns early and keeps any
        // earlier link_to.
        StringTokenizer toks = new StringTokenizer(lt);
        link_to = new String[toks.countTokens()];
        for(int i=0;i<link_to.length;i++)
            link_to[i] = toks.nextToken();
    }

    /**
     * The parent's path must already be set, so paths have to be assigned from the top down. A
     * non-root node appends to its current path: parent "a.b" and name "c" give "a.b.c" only while
     * path is still "", and a second call appends again. Nodes with links get "LINK TO: x y"
     * instead.
     */
    public void setPath() {
        if(link_to == null || link_to.length == 0) {
            if(getParentNode() == null) {
                path = getNodeName();
            }
            else {
                path = path.concat(getParentNode().getPath() + "." + getNodeName());
            }
        }
        else {
            path = new String("LINK TO:");
            for(int i=0;i<link_to.length;i++)
                path = path + (" " + link_to[i]);
        }

    }

    public String getPath() {
        return path;
    }


    /**
     * get the name part from the specific name in the form
     * name(instance name).
     * @param l name in the form name(in.n, ins.n)
     * @return name part
     */
    public static String getName(String l){
        String name = "";

        try {
            // With no '(' the index is -1, substring throws, and the whole string is returned. For
            // example "disk(c0)" gives "disk".
            name = l.substring(0, l.indexOf('('));
        } catch(StringIndexOutOfBoundsException s){
            name = l;
        }
        return name;
    }

    /**
     * get the instance name from the specific name in the form
     * name(instance name).
     * @param l name in the form name(in.n, ins.n)
     * @return instance part
     */
    public static String getInst(String l) {
        String inst = "";

        try {
          // The range runs from after '(' to ')' exclusive, so "disk(c0)" gives "c0". A
          // missing parenthesis, or ')' before '(', gives "".
          inst = l.substring(l.indexOf('('), l.indexOf(')')).substring(1);
        } catch (Exception e) {
          inst = "";
        }
        return inst;
    }

    /**
     * Insert a new child node as the last child
     */
    public void insertChild(SMLvNode child) {

        // Appending costs O(1) through last_child. The child's own brother link is not cleared, so
        // pass a node that is not in another list.
        if(last_child == null) {
            last_child = child;
            first_child = child;
        }
        else {
            last_child.brother = child;
            last_child = child;
        }

        child.parent = this;

    }

    //================= alarm management ================================

    /**
     * Get State Functions.
     */
    public int getAlarmState() {
        return state;
    }

    /**
     * Set State.
     */
    public void setAlarmState(int newState) {
        // Stores the state only. Counts and ancestors are updated separately through propagateUp.
        int oldState = getAlarmState();

        // dont increment or decrement states
        // if the same
        if (newState != oldState)
        {
          state = newState;
        }
    }

    //================= UP PROPOGATION ================================
    public void getAlarmCounts(int status) {

       switch(status) {

       case 1:
           getRedCnt();
       break;


       case 2:
           getYellowCnt();
       break;

       case 3:
           getBlueCnt();
       break;

       } // switch
   }


    public void getChildAlarmCounts(int status) {

       switch (status) {

       //RED status
       case 1:
           getChildRedCnt();
       break;

       //YELLOW status
       case 2:
           getChildYellowCnt();
       break;

       //BLUE status
       case 3:
           getChildBlueCnt();
       break;

       } // switch
   }



    /**
     * Codes other than 1, 2 and 3, including 0, are ignored by all of these switch methods.
     */
    public void incAlarmCounts(int status) {

       switch(status) {

       //RED status
       case 1:
           incRedCnt();
       break;

        // YELLOW
        case 2:
            incYellowCnt();
        break;

       //BLUE status
       case 3:
           incBlueCnt();
       break;

       } // switch
   }


    public void incChildAlarmCounts(int status) {

       switch(status) {

       //RED status
       case 1:
           incChildRedCnt();
       break;


       case 2:
           incChildYellowCnt();
       break;

       case 3:
           incChildBlueCnt();
       break;

       } // switch
   }


    public void decAlarmCounts(int status) {

       switch(status) {

       //RED status
       case 1:
           decRedCnt();
       break;

       case 2:
           decYellowCnt();
       break;

       case 3:
           decBlueCnt();
       break;

       } // switch
   }


    public void decChildAlarmCounts(int status) {

       switch(status) {

       //RED status
       case 1:
           decChildRedCnt();
       break;

       // YELLOW
       case 2:
           decChildYellowCnt();
       break;

       // BLUE
       case 3:
           decChildBlueCnt();
       break;

       } // switch
   }


   /**
   The node propogates its alarm state to its parent

   @param: oldState The old state of the node
   @param: newState The new state of the node
   */
    public void propagateUp(int oldState, int newState) {

       // Called on the parent with a child's old and new state. It moves one count between the
       // child tallies, then recomputes this node's state by precedence red > yellow > blue > none
       // from its own and child counts. For example, a child going from 2 to 1 lowers
       // yellow_child_cnt, raises red_child_cnt and sets state to 1.
       int oldParentState = 0;

       //Decrement alarm counts
       decChildAlarmCounts(oldState);

       //Increment alarm counts
       incChildAlarmCounts(newState);

       //Save the current state
       oldParentState = state;

       // RED has highest precedence
       if(getChildRedCnt() > 0 || getRedCnt() > 0)
           state = 1;

       // YELLOW next
       else if (getChildYellowCnt() > 0 || getYellowCnt() > 0)
           state = 2;

       // BLUE has least precedence
       else if (getChildBlueCnt() > 0 || getBlueCnt() > 0)
           state = 3;
       else
           state = 0;

       // Always recurses to the root, even when this node's state did not change, passing this
       // node's old and new state.
       if(getParentNode() != null)
           getParentNode().propagateUp(oldParentState, state);

   }

    /**
     * cnt may be negative. It is added to this node and to every ancestor, with no floor at zero,
     * unlike the dec methods.
     */
    public void propogateBlueCnt(int cnt){
        blue_child_cnt = blue_child_cnt + cnt;
        if(getParentNode() == null)
            return;

        getParentNode().propogateBlueCnt(cnt);
    }

    public void propogateYellowCnt(int cnt){
        yellow_child_cnt = yellow_child_cnt + cnt;
        if(getParentNode() == null)
            return;

        getParentNode().propogateYellowCnt(cnt);
   }

    public void propogateRedCnt(int cnt){
        red_child_cnt = red_child_cnt + cnt;
        if(getParentNode() == null)
            return;

        getParentNode().propogateRedCnt(cnt);
    }

    public int getChildRedCnt(){ return red_child_cnt;}
    public int getChildBlueCnt(){ return blue_child_cnt;}
    public int getChildYellowCnt(){ return yellow_child_cnt;}

    public int getRedCnt(){ return red_cnt;}
    public int getBlueCnt(){ return blue_cnt;}
    public int getYellowCnt(){ return yellow_cnt;}


   /**
    * Various methods to increment and decrement the
    * alarm counts.
    */
    public void incChildBlueCnt(){
        blue_child_cnt++;
   }

    public void incChildYellowCnt() {
        yellow_child_cnt++;
   }

    public void incChildRedCnt() {
        red_child_cnt++;
   }


    public void incYellowCnt() {
        yellow_cnt++;
    }

    public void incBlueCnt() {
        blue_cnt++;
    }

    public void incRedCnt() {
        red_cnt++;
   }


    public void decChildBlueCnt() {
        // Each decrement stops at zero so that no count goes negative.
        if(getChildBlueCnt() <= 0)
            return;
        blue_child_cnt--;
   }

    public void decChildYellowCnt() {
        if(getChildYellowCnt() <= 0)
            return;
        yellow_child_cnt--;
    }

    public void decChildRedCnt() {
        if(getChildRedCnt() <= 0)
            return;
        red_child_cnt--;
   }


    public void decYellowCnt() {
        if(getYellowCnt() <= 0)
            return;
        yellow_cnt--;
    }

    public void decBlueCnt() {
        if(getBlueCnt() <= 0)
            return;
        blue_cnt--;
    }

    public void decRedCnt(){
        if(getRedCnt() <= 0)
            return;
        red_cnt--;
   }


    /**
     * Remove the specified LvNode node from
     * this LvNode's children list.
     */
    public void removeLvNodeChild(SMLvNode node)
    {
        // tmpChild tracks the predecessor because the list is singly linked. Matching is by
        // identity, and a node not found leaves the list unchanged.
        SMLvNode child = first_child;
        SMLvNode tmpChild = null;

        if (node == null)
            return;

        while (child != null && child != node) {
            tmpChild = child;
            child = child.brother;
        }

        // node not found
        if (child == null)
            return;

        // set first_child if necessary
        if (first_child != null)
            if (first_child == child)
                first_child = child.brother;

        // set last_child if necessary
        if (last_child != null)
            if (last_child == child)
                last_child = tmpChild;

        // now, set tmpChild.brother appropriately
        if (tmpChild != null) {
            tmpChild.brother = child.brother;
            child.brother = null; // nullify the brother
        }

        // set the parent & brother to null
        node.parent = null;
        node.brother = null;
    }

    //============================= Build Hierarchy ==============================

    /**
     * Builds the tree node hierarchy for this node and its descendants.
     */
    public SMLvTreeNode SMLvBuildHierarchy(SMLvTreeNode TParentNode)
    {
        SMLvTreeNode TNewParent = null;
        SMLvNode MChildNode;

        // Each call makes a fresh tree node and replaces treeNode. All children are attached
        // beneath it in brother order, preorder.
        treeNode = new SMLvTreeNode(this);

        if(TParentNode != null)
            TParentNode.add(treeNode);

        MChildNode = first_child;

        while(MChildNode != null) {
            if(MChildNode == first_child) {
                TNewParent = treeNode;
                MChildNode.SMLvBuildHierarchy(treeNode);
            }
            else
                MChildNode.SMLvBuildHierarchy(TNewParent);

            MChildNode = MChildNode.brother;
        }
        return(treeNode);
    }

    /**
     * Search the nodes with corresponding name
     * @param node
     * @param name
     * @return SMLvNode which contains the search word as substring
     */
    public static SMLvNode searchNode(SMLvNode node, String name) {
        SMLvNode child;
        SMLvNode matchNode;

        // Substring match in preorder. Both node and name must be non-null.
        if (node.getNodeName() != null && node.getNodeName().indexOf(name) != -1)
            return node;

        child = node.first_child;
        while (child != null) {

            // if a matching node was found in tree rooted at child
            //  return it
            if ((matchNode = searchNode(child, name)) != null)
                return (matchNode);

            child = child.brother;
        }
        return null;

    }
    /**
     * This search also follows brothers, so when started below the root it covers the following
     * siblings and their subtrees as well.
     */
    public SMLvNode searchNodeOLD(String name) {
        SMLvNode child;

        if(nodeName.indexOf(name) != -1)
            return (this);

        if(first_child != null) {
            if((child = first_child.searchNodeOLD(name)) != null)
                return (child);
        }
        if(brother != null)
            return(brother.searchNodeOLD(name));

        return(null);
    }

    /**
     *print the node names of the tree.
     */
    public void printTree()
    {
        System.out.println("NodeName:" + nodeName);
        SMLvNode child;
        child = first_child;
        while (child != null) {
            child.printTree();
            child = child.brother;
        }
    }

    public void printFullTree()
    {
        System.out.println("NodeName : " + nodeName) ;

        SMLvNode child;  // child
        child = first_child;
        while (child != null) {
            // Only the top line uses the spaced "NodeName : " format; descendants are printed by
            // printTree.
            child.printTree();
            child = child.brother;
        }
    }
}
