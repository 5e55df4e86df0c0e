/*
 * Models one node in a tree of physical-view data. Each SMPvData links to its parent, its first
 * and last child and its next brother, and holds a doubly linked chain of SMPvNode display nodes
 * plus a vector of SMPvViewPnt view points. Alarm counts per colour are kept on each node, and
 * increments or decrements travel up the parent chain into the ancestors' child totals, repainting
 * each ancestor's image panels on the way. Lookups search downward by name, path and instance, or
 * walk upward to inherit machine and platform. SMPvViewPntBuildTree turns this data tree into
 * SMPvNode objects for one view point, so children must be linked with insertChild before it runs.
 */
package com.sun.symon.apps.pv.console.presentation;

import com.sun.symon.apps.pv.console.tool.SMPvLocFileLoader;
import com.sun.symon.base.utility.UcStreamReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Condition codes used across the class are 2 for red, 3 for yellow and 4 for blue, with 1 or 0
 * meaning nothing was found, as the inline comments mark them.
 */
public class SMPvData {

    /**
     * Copied from the URL given to the second constructor and used as part of the instance-table
     * key in findAlarmNode.
     */
    String moName;
    String url = null;
    /**
     * Head and tail of the SMPvNode chain; addPvNode appends at the tail and links prev and next.
     */
    SMPvNode first_pvn;
    SMPvNode last_pvn;
    /**
     * Count of view points as last set by setPvViewPnt; getPvViewPnt's bounds check and the loops
     * in walkMenuConditions, updateNodeImage and deletePvData use it rather than the vector size.
     */
    int view_num;
    Vector viewp = null;
    /**
     * The child list is singly linked through brother, with first_child and last_child as its
     * ends; insertChild and removePvDataChild keep them in step, and neither touches prev.
     */
    SMPvData first_child, last_child, brother, prev, parent;
    /**
     * Alarms raised on this node itself, changed one at a time by the inc and dec methods.
     */
    int red_cnt, yellow_cnt, blue_cnt;
    /**
     * Totals of descendants' alarms, changed only by the propagate methods as counts move up the
     * tree.
     */
    int red_child_cnt, yellow_child_cnt, blue_child_cnt;
    /**
     * Dotted name from the root, built by setPath.
     */
    String path;
    String pdistr, imageName;
    String nodeName, machine = null, platform = null;
    String pvParent = "";
    /**
     * Names or paths of other nodes whose view-point conditions walkMenuConditions also takes into
     * account.
     */
    String link_to[];
    boolean has_menu;
    boolean pv_ancestor_alarm;
    boolean pvParentFlag;
    int flag;
    Vector comps;
    /**
     * Starts empty and is never null, so getCompInfoDB can test its size.
     */
    Vector compInfoDB = new Vector();
    String instance;

    /**
     * Leaves url, moName and instance null; nodeName and path start empty.
     */
    public SMPvData() {
        parent = null;
        first_child = last_child = brother = null;
        view_num = 0;
        pv_ancestor_alarm = false;
        has_menu = false;
        nodeName = "";
        path = "";
    }

    /**
     * Sets instance to "" and copies curl into url and moName; nodeName stays null until
     * setNodeName is called, and both findAlarmNode methods return null at a node with a null name
     * without searching its children.
     */
    public SMPvData(String curl) {
        super();
        url = new String(curl);
        moName = new String(curl);
        pvParent = "";
        parent = null;
        first_child = last_child = brother = null;
        view_num = 0;
        pv_ancestor_alarm = false;
        has_menu = false;
        path = "";
        instance = "";
    }

    public String getManagedObjectName() {
        return this.moName;
    }

    public String getNodeInstance() {
        return instance;
    }

    /**
     * inst must not be null, since the copy is made with new String.
     */
    public void setNodeInstance(String inst) {
        instance = new String(inst);
    }

    /**
     * null, the empty string and the literal text "null" all clear the name to ""; any other name
     * is copied.
     */
    public void setNodeName(String newName) {
        if ((newName == null) || newName.equals("") || newName.equals("null")) {
            nodeName = new String("");
        } else {
            nodeName = new String(newName);
        }
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setImageName(String name) {
        imageName = name;
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * Same normalisation as setNodeName.
     */
    public void setPvParent(String newName) {
        if ((newName == null) || newName.equals("") || newName.equals("null")) {
            pvParent = new String("");
        } else {
            pvParent = new String(newName);
        }
    }

    public String getPvParent() {
        return pvParent;
    }

    public SMPvData getParentNode() {
        return this.parent;
    }

    /**
     * Splits the string on whitespace and makes one SMPvViewPnt per token, each tied back to this
     * node and to pvBean; "front rear" gives view_num 2 and two view points. A null, empty or
     * "null" string, or one holding only whitespace, leaves everything unchanged.
     */
    public void setPvViewPnt(String in_viewp, SMPvBean pvBean) {
        if ((in_viewp == null) || in_viewp.equals("") || in_viewp.equals("null")) {
            return;
        }
        StringTokenizer st = new StringTokenizer(in_viewp);
        if (!st.hasMoreTokens()) {
            return;
        }
        setViewNum(st.countTokens());
        // On a later call new view points are appended to the existing vector, while view_num
        // takes only this call's token count.
        if (viewp == null) {
            viewp = new Vector();
            for (int i = 0; i < view_num; i++) {
                SMPvViewPnt sMPvViewPnt = new SMPvViewPnt(st.nextToken(), this);
                sMPvViewPnt.setBeanReference(pvBean);
                viewp.addElement(sMPvViewPnt);
            }
        } else {
            // No token has been taken yet, so this is the same count already passed to setViewNum.
            int i = st.countTokens();
            for (int j = 0; j < i; j++) {
                SMPvViewPnt sMPvViewPnt = new SMPvViewPnt(st.nextToken(), this);
                sMPvViewPnt.setBeanReference(pvBean);
                viewp.addElement(sMPvViewPnt);
            }
        }
    }

    /**
     * Returns null for a negative index, an index above view_num, or when no view points were ever
     * set.
     */
    public SMPvViewPnt getPvViewPnt(int index) {
        if ((index < 0) || (index > view_num)) {
            return null;
        }
        if (viewp == null) {
            return null;
        }
        return (SMPvViewPnt) viewp.elementAt(index);
    }

    public void setViewNum(int num) {
        view_num = num;
    }

    public int getViewNum() {
        return view_num;
    }

    public Vector getAllViewPnts() {
        return viewp;
    }

    /**
     * Gives "" whenever getPvViewPnt gives null.
     */
    public String getVpStr(int index) {
        SMPvViewPnt vp = getPvViewPnt(index);
        if (vp == null) {
            return "";
        }
        return vp.getVpStr();
    }

    public void setPdistr(String pdistredIn) {
        pdistr = pdistredIn;
    }

    public String getPdistr() {
        return pdistr;
    }

    public SMPvData getBrother() {
        return brother;
    }

    public SMPvData getFirstChild() {
        return first_child;
    }

    public SMPvData getNodeParent() {
        return parent;
    }

    /**
     * Empties the vector in place, so getCompInfoDB returns null until it is filled again.
     */
    public void resetCompInfoDB() {
        if (compInfoDB != null) {
            compInfoDB.removeAllElements();
        }
    }

    /**
     * Returns null rather than an empty vector when nothing is stored.
     */
    public Vector getCompInfoDB() {
        if (compInfoDB.size() == 0) {
            return null;
        }
        return compInfoDB;
    }

    /**
     * Searches upward only: this node first, then each ancestor in turn up to the root, comparing
     * names exactly; descendants are never checked.
     */
    public SMPvData findNode(String nodeName) {
        if (getNodeName().equals(nodeName)) {
            return (this);
        } else {
            if (getNodeParent() == null) {
                return null;
            } else {
                return getNodeParent().findNode(nodeName);
            }
        }
    }

    /**
     * Depth-first, pre-order search of node and its subtree, matching nodeName against either a
     * node's name or its dotted path; the first match in child order wins.
     */
    public static SMPvData findAlarmNode(SMPvData node, String nodeName) {
        SMPvData ptr;
        if (node == null) {
            return null;
        }
        if (node.getNodeName() == null) {
            return null;
        }
        if (node.getNodeName().equals(nodeName) || node.getPath().equals(nodeName)) {
            return (node);
        } else {
            for (ptr = node.first_child; ptr != null; ptr = ptr.brother) {
                SMPvData tptr;
                if ((tptr = findAlarmNode(ptr, nodeName)) != null) {
                    return (tptr);
                }
            }
        }
        return null;
    }

    /**
     * Like the static search, but when instance is given, a name match counts only if the node's
     * instance, possibly replaced through instTable, equals it; instTable must be non-null in that
     * case.
     */
    public SMPvData findAlarmNode(SMPvData node, String nodeName, String instance, Hashtable instTable, String machine) {
        SMPvData ptr;
        if (node == null) {
            return null;
        }
        if (node.getNodeName() == null) {
            return null;
        }
        if (node.getNodeName().equals(nodeName) || node.getPath().equals(nodeName)) {
            if (instance == null) {
                return node;
            }
            String nInst = node.getNodeInstance();
            // A matching node with no instance ends this call with null, so its own children are
            // not searched, though the caller goes on to the next brother.
            if (nInst == null) {
                return null;
            }
            // The key is machine, managed object name, node instance and "SNMP" joined by dots,
            // e.g. "m1.obj.3.SNMP"; a hit replaces the local instance with the table's value
            // before the comparison.
            Object rInst = instTable.get(machine + "." + node.getManagedObjectName() + "." + nInst + "." + "SNMP");
            if (rInst != null) {
                nInst = rInst.toString();
            }
            if (nInst.equals(instance)) {
                return node;
            }
        }
        // Also reached when the name matched but the instance did not, so deeper nodes with the
        // same name are still tried.
        for (ptr = node.first_child; ptr != null; ptr = ptr.brother) {
            SMPvData tptr;
            if ((tptr = findAlarmNode(ptr, nodeName, instance, instTable, machine)) != null) {
                return (tptr);
            }
        }

        return null;
    }

    /**
     * Follows parent links to the node that has none.
     */
    public SMPvData getRoot() {
        if (this.getNodeParent() == null) {
            return (this);
        } else {
            return this.getNodeParent().getRoot();
        }
    }

    /**
     * Only the exact string "true" turns the menu on; val must not be null.
     */
    public void setHasMenu(String val) {
        if (val.equals("true")) {
            has_menu = true;
        } else {
            has_menu = false;
        }
    }

    public boolean getHasMenu() {
        return has_menu;
    }

    public void setMachine(String name) {
        machine = new String(name);
    }

    /**
     * Inherited: a node with no machine of its own takes the nearest ancestor's, and the root's
     * may be null.
     */
    public String getMachine() {
        if ((getNodeParent() != null) && (machine == null)) {
            return this.getNodeParent().getMachine();
        } else {
            return machine;
        }
    }

    public void setPlatform(String platformIn) {
        platform = new String(platformIn);
    }

    /**
     * Inherited from ancestors in the same way as getMachine.
     */
    public String getPlatform() {
        if ((getNodeParent() != null) && (platform == null)) {
            return this.getNodeParent().getPlatform();
        } else {
            return platform;
        }
    }

    public String[] getLinks() {
        return link_to;
    }

    /**
     * Replaces the whole array with the whitespace-separated tokens; null, empty or "null" keeps
     * any earlier array.
     */
    public void setLinkTo(String linkStr) {
        if ((linkStr == null) || linkStr.equals("") || linkStr.equals("null")) {
            return;
        }
        StringTokenizer st = new StringTokenizer(linkStr);
        int count = st.countTokens();
        link_to = null;
        link_to = new String[count];
        for (int i = 0; i < count; i++) {
            link_to[i] = st.nextToken();
        }
    }

    public void setFirstPvn(SMPvNode node) {
        first_pvn = node;
    }

    public SMPvNode getFirstPvn() {
        return first_pvn;
    }

    public void setLastPvn(SMPvNode node) {
        last_pvn = node;
    }

    public SMPvNode getLastPvn() {
        return last_pvn;
    }

    public void setComps(Vector spe_comps) {
        comps = spe_comps;
    }

    public Vector getComps() {
        return comps;
    }

    /**
     * The parent's path must already be set, so call this top-down. For a child "cpu" under root
     * "board" the result is "board.cpu". The new text is appended to whatever path already holds,
     * which is "" after construction.
     */
    public void setPath() {
        if (getNodeParent() == null) {
            path = getNodeName();
        } else {
            path = path.concat(getNodeParent().getPath() + "." + getNodeName());
        }
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the part before the first '(', so "disk(0)" gives "disk". With no '(' indexOf gives
     * -1, substring throws, and the whole name is returned; a null name throws.
     */
    public static String getName(String nodeName) {
        String tName = "";
        try {
            tName = nodeName.substring(0, nodeName.indexOf('('));
        } catch (StringIndexOutOfBoundsException e) {
            tName = nodeName;
        }
        return tName;
    }

    /**
     * Runs from after '(' to ')' exclusive, so "disk(0)" gives "0". Any failure, including a
     * missing parenthesis, gives "".
     */
    public static String getInst(String nodeName) {
        String tName = "";
        try {
            tName = nodeName.substring(nodeName.indexOf('('), nodeName.indexOf(')')).substring(1);
        } catch (Exception e) {
            tName = "";
        }
        return tName;
    }

    /**
     * Appends at the tail of the child list and sets the child's parent; the child's own brother
     * link is left as it is.
     */
    public void insertChild(SMPvData Child) {
        if (last_child == null) {
            last_child = first_child = Child;
        } else {
            last_child.brother = Child;
            last_child = Child;
        }
        Child.parent = this;
    }

    /**
     * Appends pvnode to the tail of the SMPvNode chain, linking prev and next both ways, and
     * points it back at this data node.
     */
    public void addPvNode(SMPvNode pvnode) {
        if (first_pvn == null) {
            first_pvn = last_pvn = pvnode;
        } else {
            pvnode.prev = last_pvn;
            last_pvn.next = pvnode;
            last_pvn = pvnode;
        }
        pvnode.pvData = this;
    }

    /**
     * Adds count to this node's descendant total, then repaints it and passes the same change to
     * its parent. The root's total changes, but its image is not refreshed here.
     */
    public void propagateYellowCnt(int count) {
        this.yellow_child_cnt += count;
        if (getNodeParent() == null) {
            return;
        }
        this.updateNodeImage();
        this.getNodeParent().propagateYellowCnt(count);
    }

    public void propagateBlueCnt(int count) {
        this.blue_child_cnt += count;
        if (getNodeParent() == null) {
            return;
        }
        this.updateNodeImage();
        this.getNodeParent().propagateBlueCnt(count);
    }

    public void propagateRedCnt(int count) {
        this.red_child_cnt += count;
        if (getNodeParent() == null) {
            return;
        }
        this.updateNodeImage();
        this.getNodeParent().propagateRedCnt(count);
    }

    public int getRedCnt() {
        return red_cnt;
    }

    public int getYellowCnt() {
        return yellow_cnt;
    }

    public int getBlueCnt() {
        return blue_cnt;
    }

    /**
     * Must be called on a node with a parent, which receives the +1 through propagateYellowCnt
     * before this node repaints.
     */
    public void incYellowCnt() {
        this.yellow_cnt++;
        this.getNodeParent().propagateYellowCnt(1);
        this.updateNodeImage();
    }

    public void incBlueCnt() {
        this.blue_cnt++;
        this.getNodeParent().propagateBlueCnt(1);
        this.updateNodeImage();
    }

    /**
     * For C under B under root A: C.red_cnt goes from 0 to 1, B.red_child_cnt gains 1 and B
     * repaints, A.red_child_cnt gains 1 and stops as root, and then C repaints.
     */
    public void incRedCnt() {
        this.red_cnt++;
        this.getNodeParent().propagateRedCnt(1);
        this.updateNodeImage();
    }

    /**
     * Does nothing at zero, so counts never go negative; otherwise mirrors incRedCnt with -1.
     */
    public void decRedCnt() {
        if (getRedCnt() <= 0) {
            return;
        }
        this.red_cnt--;
        this.getNodeParent().propagateRedCnt(-1);
        this.updateNodeImage();
    }

    public void decYellowCnt() {
        if (getYellowCnt() <= 0) {
            return;
        }
        this.yellow_cnt--;
        this.getNodeParent().propagateYellowCnt(-1);
        this.updateNodeImage();
    }

    public void decBlueCnt() {
        if (getBlueCnt() <= 0) {
            return;
        }
        this.blue_cnt--;
        this.getNodeParent().propagateBlueCnt(-1);
        this.updateNodeImage();
    }

    /**
     * Own alarms only; the ...ConditionOrChild methods below also count descendants through the
     * propagated totals.
     */
    public boolean hasRedCondition() {
        if (red_cnt != 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasYellowCondition() {
        if (yellow_cnt != 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasBlueCondition() {
        if (blue_cnt != 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasRedConditionOrChild() {
        if ((red_cnt == 0) && (red_child_cnt == 0)) {
            return false;
        } else {
            return true;
        }
    }

    public boolean hasYellowConditionOrChild() {
        if ((yellow_cnt == 0) && (yellow_child_cnt == 0)) {
            return false;
        } else {
            return true;
        }
    }

    public boolean hasBlueConditionOrChild() {
        if ((blue_cnt == 0) && (blue_child_cnt == 0)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Walks all descendants depth-first and checks their own red counts without using
     * red_child_cnt; returns true as soon as one is found.
     */
    public boolean hasDecendantRedCondition() {
        SMPvData ptr;
        ptr = first_child;
        while (ptr != null) {
            if (ptr.hasRedCondition()) {
                return true;
            }
            if ((ptr.first_child != null) && ptr.hasDecendantRedCondition()) {
                return true;
            }

            ptr = ptr.brother;
        }
        return false;
    }

    public boolean hasDecendantYellowCondition() {
        SMPvData ptr;
        ptr = first_child;
        while (ptr != null) {
            if (ptr.hasYellowCondition()) {
                return true;
            }
            if ((ptr.first_child != null) && ptr.hasDecendantYellowCondition()) {
                return true;
            }
            ptr = ptr.brother;
        }
        return false;
    }

    public boolean hasDecendantBlueCondition() {
        SMPvData ptr;
        ptr = first_child;
        while (ptr != null) {
            if (ptr.hasBlueCondition()) {
                return true;
            }
            if ((ptr.first_child != null) && ptr.hasDecendantBlueCondition()) {
                return true;
            }
            ptr = ptr.brother;
        }
        return false;
    }

    public boolean hasAncestorAlarm() {
        return pv_ancestor_alarm;
    }

    /**
     * Starts at 1, meaning nothing was found. It scans children's view points or recurses into
     * children, then looks up each linked name from the root and scans that node's view points.
     * The first red or yellow seen returns at once, so a yellow met before a red gives 3; blue
     * only sets 4 and the walk goes on.
     */
    public int walkMenuConditions() {
        int maxCond = 1;
        SMPvData ptr, tptr;
        ptr = first_child;
        while (ptr != null) {
            // Tests this node's name, not the child's, so the choice is the same for every child.
            if (!nodeName.equals("-")) {
                for (int i = 0; i < ptr.view_num; i++) {
                    int cond = ((SMPvViewPnt) ptr.viewp.elementAt(i)).getViewPntCondition();
                    if (cond == 2) { // RED
                        return 2;
                    }
                    if (cond == 3) { // YELLOW
                        return 3;
                    }
                    if (cond == 4) { // BLUE
                        maxCond = 4;
                    }
                }
            } else {
                int tmp;
                if ((tmp = ptr.walkMenuConditions()) == 2) { // RED
                    return 2;
                } else if (tmp == 3) { // YELLOW
                    return 3;
                } else if (tmp == 4) { // BLUE
                    maxCond = 4;
                }
            }
            ptr = ptr.brother;
        }
        SMPvData topNode = null;
        // The root is found once, on the first link, and reused for the rest.
        for (int i = 0; (link_to != null) && (i < link_to.length); i++) {
            tptr = null;
            if (topNode == null) {
                topNode = getRoot();
            }
            if ((tptr = findAlarmNode(topNode, link_to[i])) != null) {
                int inst;
                for (int j = 0; j < tptr.view_num; j++) {
                    inst = tptr.getPvViewPnt(j).getViewPntCondition();
                    if (inst == 2) { // RED
                        return 2;
                    } else if (inst == 3) {
                        return 3;
                    } else if (inst == 4) {
                        maxCond = 4;
                    }
                }
            }
        }
        return maxCond;
    }

    /**
     * Checks its own view points first, then the menu walk when has_menu is set. Returns 0 when
     * nothing is found and 4 for blue only; a menu result other than 1 overrides a blue, so a blue
     * view point with a yellow menu gives 3.
     */
    public int getAllViewPntConditions() {
        int maxCond = 0;
        for (int i = 0; (viewp != null) && (i < viewp.size()); i++) {
            int cond = ((SMPvViewPnt) viewp.elementAt(i)).getViewPntCondition();
            if (cond == 2) { // RED
                return 2;
            } else if (cond == 3) { // YELLOW
                return 3;
            } else if (cond == 4) { // BLUE
                maxCond = 4;
            }
        }
        if (has_menu) {
            int tmp;
            if ((tmp = walkMenuConditions()) != 1) {
                return tmp;
            }
        }
        return maxCond;
    }

    /**
     * Repaints every SMPvNode of this data node that has an image panel, trying red, then yellow,
     * then blue, then normal; the first colour that applies wins.
     */
    public void updateNodeImage() {
        int prev_cond = 0;
        // True when the node has view points or a menu, which selects the third branch below.
        boolean vurnd = ((view_num != 0) || has_menu);
        SMPvNode node = this.first_pvn;
        while (node != null) {
            if (node.getImagePanel() == null) {
                node = node.next;
                continue;
            }
            // A display node at the top of its SMPvNode tree shows only this node's own alarms.
            if (node.getNodeParent() == null) {
                if (hasRedCondition()) {
                    node.getImagePanel().setRedCondition();
                } else if (hasYellowCondition()) {
                    node.getImagePanel().setYellowCondition();
                } else if (hasBlueCondition()) {
                    node.getImagePanel().setBlueCondition();
                } else {
                    node.getImagePanel().setNormalCondition();
                }
            } else if (!vurnd) {
                if (hasRedCondition() || hasDecendantRedCondition()) {
                    node.getImagePanel().setRedCondition();
                } else if (hasYellowCondition() || hasDecendantYellowCondition()) {
                    node.getImagePanel().setYellowCondition();
                } else if (hasBlueCondition() || hasDecendantBlueCondition()) {
                    node.getImagePanel().setBlueCondition();
                } else {
                    node.getImagePanel().setNormalCondition();
                }
            } else {
                getAllViewPntConditions();
                int cond;
                // View-point conditions count only when node.hasAlternateView...Condition(false)
                // returns 0. cond is set only when the first two tests are false, which is exactly
                // when the later branches read it.
                if (hasRedCondition() || hasDecendantRedCondition() || ((cond = getAllViewPntConditions()) == 2 && node.hasAlternateViewRedCondition(false) == 0)) {
                    node.getImagePanel().setRedCondition();
                } else if (hasYellowCondition() || hasDecendantYellowCondition() || (cond == 3 && node.hasAlternateViewYellowCondition(false) == 0)) {
                    node.getImagePanel().setYellowCondition();
                } else if (hasBlueCondition() || hasDecendantBlueCondition() || (cond == 4 && node.hasAlternateViewBlueCondition(false) == 0)) {
                    node.getImagePanel().setBlueCondition();
                } else {
                    node.getImagePanel().setNormalCondition();
                }
            }
            node = node.next;
        }
    }

    /**
     * Unlinks c from the child list if it is a child, adjusting first_child and last_child. A node
     * that is not found leaves the list unchanged, and c's parent and brother are cleared only
     * when it was found.
     */
    public void removePvDataChild(SMPvData c) {
        if (c == null) {
            return;
        }
        SMPvData prevChild = null;
        SMPvData childPtr = first_child;
        while ((childPtr != null) && (childPtr != c)) {
            prevChild = childPtr;
            childPtr = childPtr.brother;
        }
        if (childPtr == null) {
            return;
        }
        if ((first_child != null) && (first_child == childPtr)) {
            first_child = childPtr.brother;
        }
        if ((last_child != null) && (last_child == childPtr)) {
            last_child = prevChild;
        }
        if (prevChild != null) {
            prevChild.brother = childPtr.brother;
            childPtr.brother = null;
        }
        c.parent = null;
        c.brother = null;
    }

    /**
     * Drains each count one step at a time so every -1 reaches the ancestors' totals and repaints
     * them. It then deletes the view points and display nodes and finally unlinks from the parent,
     * which must exist.
     */
    public void deletePvData() {
        SMPvNode pvnode;
        while (getRedCnt() > 0) {
            decRedCnt();
        }
        while (getYellowCnt() > 0) {
            decYellowCnt();
        }
        while (getBlueCnt() > 0) {
            decBlueCnt();
        }
        for (int i = 0; i < getViewNum(); i++) {
            getPvViewPnt(i).deletePvViewPnt();
        }
        pvnode = first_pvn;
        while (pvnode != null) {
            pvnode.deletePvNode();
            pvnode = pvnode.next;
        }
        getNodeParent().removePvDataChild(this);
    }

    /**
     * Post-order: descendants go first, so their counts leave the ancestors' totals before this
     * node is unlinked.
     */
    public void deletePvDataTree() {
        SMPvData c = first_child;
        while (c != null) {
            // Saved before recursing, because deleting c unlinks it and clears its brother link.
            SMPvData next = c.brother;
            c.deletePvDataTree();
            c = next;
        }
        this.deletePvData();
    }

    /**
     * Builds the SMPvNode subtree for one view point under parentNode. It returns null when no
     * image name is set or the pdistr check fails, parentNode when no image file exists, and
     * otherwise a new node.
     */
    public SMPvNode SMPvViewPntBuildTree(SMPvNode parentNode,
            SMPvViewPnt parentVp, String inImageName) {
        String fileName = null;
        String imageName = null;
        SMPvNode newNode = null;
        String no_back = "";
        String no_back2 = "";
        if ((getImageName() == null) || getImageName().equals("") || getImageName().equals("null")) {
            return null;
        } else if (getImageName().equals("-")) { // pass-through node: children are built under the parent
            SMPvNode ptr;
            ptr = parentNode;
            SMPvData ch = first_child;
            while (ch != null) {
                ch.SMPvViewPntBuildTree(ptr, parentVp, inImageName);
                ch = ch.brother;
            }
            return ptr;
        }
        // Below the top level, where a prefix is passed and a parent node exists, this node is
        // drawn only if its pdistr names one of the parent node's components.
        if ((inImageName != null) && (parentNode != null) && !pdistrExists(parentNode)) {
            return null;
        }
        // The file name is machine/platform/[prefix.]image.viewpoint: machine "m1", platform "p1",
        // image "fan" and view point "front" give "m1/p1/fan.front", and prefix "box" gives
        // "m1/p1/box.fan.front".
        if (inImageName == null) {
            fileName = no_back.concat(getMachine() + "/" + getPlatform() + "/" + getImageName() + "." + parentVp.getVpStr());
        } else {
            fileName = no_back.concat(getMachine() + "/" + getPlatform() + "/" + inImageName + "." + getImageName() + "." + parentVp.getVpStr());
        }
        // Without the image file no node is made, and this node's children are not visited either.
        if (!parentVp.getBeanReference().fileExists(fileName)) {
            newNode = parentNode;
        } else {
            newNode = new SMPvNode();
            newNode.parent = parentNode;
            // Component locations come from the file name plus ".loc", e.g. "m1/p1/fan.front.loc".
            newNode.setComps(parentVp.getBeanReference().getComponentLocations(fileName + ".loc"));
            newNode.setPvViewPnt(parentVp);
            this.addPvNode(newNode);
            newNode.pvData = this;
            if (parentNode != null) {
                parentNode.insertChild(newNode);
            }
            // Children get the dotted prefix extended with this image name, so under "box" a child
            // of "fan" looks for "box.fan.<child image>".
            if (inImageName == null) {
                imageName = new String(getImageName());
            } else {
                imageName = no_back2.concat(inImageName + "." + getImageName());
            }
            SMPvData c = first_child;
            while (c != null) {
                c.SMPvViewPntBuildTree(newNode, parentVp, imageName);
                c = c.brother;
            }
        }
        return newNode;
    }

    /**
     * Loads a location file through SMPvLocFileLoader and returns its locations; no node state is
     * involved.
     */
    public static Vector getComponentLocations(String locFileName) {
        SMPvLocFileLoader r = new SMPvLocFileLoader(locFileName);
        return r.getLocations();
    }

    /**
     * True only when some component of node is an SMPvPdiObj whose pdi string equals this node's
     * pdistr; a null node, an empty pdistr or a null component list gives false.
     */
    public boolean pdistrExists(SMPvNode node) {
        SMPvPdiObj obj;
        int i;
        if (node == null) {
            return false;
        }
        if ((pdistr == null) || pdistr.equals("")) {
            return false;
        }
        Vector comps = null;
        if (node != null) {
            comps = node.getComps();
        }
        if (comps == null) {
            return false;
        }
        for (i = 0; i < comps.size(); i++) {
            obj = (SMPvPdiObj) comps.elementAt(i);
            if ((getPdistr().equals(obj.getPdiStr()))) {
                break;
            }
        }
        // The loop runs to the end only when no component matched.
        if (i == comps.size()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Prints this node's name and pdistr, then each subtree in child order.
     */
    public void printTree() {
        System.out.println("NodeName:" + nodeName + ":" + "  pdiStr:" + pdistr + ":");
        SMPvData c = first_child;
        while (c != null) {
            c.printTree();
            c = c.brother;
        }
    }

    /**
     * Prints only the name at this level, then each child subtree in printTree's format.
     */
    public void printFullTree() {
        System.out.println("NodeName : " + nodeName);
        SMPvData c = first_child;
        while (c != null) {
            c.printTree();
            c = c.brother;
        }
    }

    /**
     * Reports every image as present; the name is not examined.
     */
    public boolean SMPvImageExists(String imageName) {
        return true;
    }

    /**
     * Reads the named file whole into a byte array. Any exception while opening or reading gives
     * null, and the stream is closed in every case, with close failures ignored.
     */
    public byte[] SMPvGetByteImage(String imageName) {
        FileInputStream in = null;
        try {
            UcStreamReader usr = new UcStreamReader();
            in = new FileInputStream(imageName);
            return UcStreamReader.gobble(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
