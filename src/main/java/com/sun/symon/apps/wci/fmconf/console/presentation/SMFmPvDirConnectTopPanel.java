package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.common.CustomLayout;
import com.sun.symon.apps.wci.fmconf.common.SMFmChassisData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;
import com.sun.symon.apps.wci.fmconf.common.SMFmWciLinkSetData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * SMFmPvDirConnectTopPanel is the panel that shows the physical view
 * of a Direct-connect stripe (a stripe not circled by switches)
 *
 */
public class SMFmPvDirConnectTopPanel extends SMFmTopologyPanel {
    // max number of nodes we can support
    private static final int MAX_NODES = 16;

    /**
     * Each chassis is placed below and to the right of the previous one. The next start point
     * moves by the chassis width plus C_HGAP, and by its height plus C_VGAP.
     */
    private static final int C_VGAP = 1; // vertical gap between chassis
    private static final int C_HGAP = 25; // horizontal gap between chassis
    /**
     * INITIAL_GAP is the margin before the stripe label and before the first chassis.
     */
    private static final int INITIAL_GAP = 10;
    private static final int CHASSIS_INITIAL_GAP = 60;

    /**
     * These sizes are filled in createPanel after setIconSize, so they follow the large or small
     * icon choice.
     */
    int C_WIDTH; // width of a chassis
    int N_WIDTH; // width of a node
    int N_HEIGHT; // height of a node
    Vector chassis;
    SMFmPartitionData pData;
    Map nodesInPartition; // key is the combination of sc host and domain id
    private Map nodeInfo; // key is <scHost><domainID>, value is an obj of NodeLinkInfo
    // this map only includes the nodes of this partition found in the drawn chassis
    int size;
    /**
     * Right and bottom extent of everything drawn so far. createPanel resets them and uses them
     * for the preferred size.
     */
    private int rightX;
    private int bottomY;

    /**
     * constructor
     *
     * @param pData SMFmPartitionData, which contains/connects all needed information.
     * @param chassis A Vector of SMFmChassisData which contains only the SMFmNodeData on
     *                this pData.
     * @param resAcc SMFmResourceAccess object, which has resources in it.
     */
    public SMFmPvDirConnectTopPanel(SMFmPartitionData pData, Vector chassis, SMFmResourceAccess resAcc) {
        // The superclass provides the filters and shows maps that are filled below.
        super(pData, resAcc);
        this.setLayout(new CustomLayout());
        rightX = 0;
        bottomY = 0;
        this.chassis = chassis;
        this.pData = pData;
        setBackground(Color.white);

        // Both filters and both show states must exist before createPanel runs. createPanel and
        // addLinkSets unbox these entries directly, so a missing key fails when unboxing null.
        setFilter(SMFmConfGlobal.getI18NString("ALL"), true);
        setFilter(SMFmConfGlobal.getI18NString("FAILED"), false);

        setShowState(SMFmConfGlobal.getI18NString("LARGE_ICONS"), true);
        setShowState(SMFmConfGlobal.getI18NString("SMALL_ICONS"), false);

        // This map must exist before createPanel, which fills it through addChassis. Each redraw
        // replaces the entries with fresh objects whose counters start at zero.
        nodeInfo = new HashMap();

        createPanel();
    }

    /**
     * draw chassis
     * @param cData SMFmChassisData, the chassisData to be drawn
     * @param tpos Point, the position to start drawing the chassis
     */
    private void addChassis(SMFmChassisData cData, Point tpos) {
        // create chassis icon;
        int numNodes = cData.getWnodeList().size();

        // always start at 0, 0

        SMFmChassisGraphic ci = new SMFmChassisGraphic(cData, pData.getNodes(), 0, 0, size, resAcc);

        // get position
        int xPos = (int)tpos.getX();
        int yPos = (int)tpos.getY();

        // set the position for this chassis
        ci.setLocation(xPos, yPos);

        // add the chassis to the panel
        add(ci);

        // Grow the panel extent to cover this chassis.
        if (rightX < xPos+ci.getTotalWidth())
            rightX = xPos+ci.getTotalWidth();

        if (bottomY < yPos+ci.getTotalHeight())
            bottomY = yPos+ci.getTotalHeight();

        // translate tpos for next chassis
        tpos.translate(C_HGAP + ci.getTotalWidth(), C_VGAP+ci.getTotalHeight());

        // store the absolute position of each node in this chassis,
        // used later for drawing the links
        Vector nList = cData.getWnodeList();
        for (int i = 0; i<nList.size(); i++) {
            SMFmNodeData nData = (SMFmNodeData)nList.elementAt(i);
            String key = nData.getScHost() + nData.getDomainId(); // key is <SCHOST><DOMAIN ID>
            // need to check if this nData is in this partition, only store info for those on this partition
            Object tmpo = nodesInPartition.get(key);
            // Nodes outside this partition get no entry in nodeInfo.
            if (tmpo != null) {
                NodeLinkInfo nli = new NodeLinkInfo();
                // The chassis graphic gives node coordinates relative to itself, so the chassis
                // location is added. For example, a node at 20,30 in a chassis at 10,45 ends up at
                // 30,75.
                nli.x = ci.getWnodeXCoordinate(nData)+ci.getX();
                nli.y = ci.getWnodeYCoordinate(nData)+ci.getY();
                nodeInfo.put(key, nli);
            }
        }
    }

    /**
     * Draw all link sets. Each link set is drawn as a horizontal line leaving the
     * right side of the source node, followed by a vertical line going down to the
     * top of the destination node. The links are sorted by their horizontal span
     * before drawing.
     * @param links a Vector of SMFmWciLinkSetData.
     */
    private void addLinkSets(Vector links) {

        int numberOfLinks = 1;
        // Orders the links for drawing using LinkInTree.compareTo.
        TreeSet sortTree = new TreeSet();

        // go thru each link set, and count the fans needed on each node
        int numofLinks = links.size();
        // First pass only counts the lines leaving each source node and entering each destination
        // node. The second pass needs these totals to split the icon space before it draws
        // anything.
        for (int i = 0; i<numofLinks; i++) {
            SMFmWciLinkSetData lData = (SMFmWciLinkSetData)links.elementAt(i);
            // scHosts are first
            String[] scHosts = lData.getScHosts();
            // Domain Ids next
            String[] domainIds = lData.getDomainIds();

            String lKey = new StringBuffer(String.valueOf(scHosts[0])).append(domainIds[0]).toString();
            String rKey = new StringBuffer(String.valueOf(scHosts[1])).append(domainIds[1]).toString();

            // Both ends must have been stored by addChassis, because the counter updates below
            // dereference them.
            NodeLinkInfo left = (NodeLinkInfo) nodeInfo.get(lKey); // source
            NodeLinkInfo right = (NodeLinkInfo) nodeInfo.get(rKey); // destination
            // The end whose key sorts lower becomes the source, so the order of the two ends in
            // the data does not matter.
            if (lKey.compareTo(rKey) >= 0) {
                left = (NodeLinkInfo) nodeInfo.get(rKey);
                right = (NodeLinkInfo) nodeInfo.get(lKey);
            }

            LinkInTree tree = new LinkInTree(left, right, lData);

            sortTree.add(tree);
            left.currentNumRight++;
            right.currentNumTop++;
        }

        // draw in sorted order
        Iterator iter = sortTree.iterator();
        // Second pass draws each link in sort order, widest horizontal span first.
        while( iter.hasNext() )
        {
            LinkInTree tree = (LinkInTree)iter.next();

            int sev = tree.lData.getHighestSeverityForLinks();
            // A link is drawn only if ALL is on, or if FAILED is on and its highest severity is
            // above 0.
            if ( !(((Boolean)filters.get(SMFmConfGlobal.getI18NString("FAILED"))).booleanValue() && sev > 0 ||
                ((Boolean)filters.get(SMFmConfGlobal.getI18NString("ALL"))).booleanValue()) ) {
                continue;
            }

            NodeLinkInfo left = tree.start;

            NodeLinkInfo right = tree.end;

            SMFmWciLinkSetBundle singleBundle = new SMFmWciLinkSetBundle();

            int y1 = left.y;
            int y2 = left.y;
            int y3 = left.y;
            int lineX = left.x;
            // numRight and numTop hold the next free slot on each node, taken in drawing order.
            // Filtered links take no slot but still count in currentNum*, so their share of space
            // stays empty.
            int numRt1 = left.numRight;
            left.numRight++;
            int numTp2 = right.numTop;
            right.numTop++;

            int leftIconWidth = N_WIDTH;
            int leftIconHeight = N_HEIGHT;

            // calculate where to draw this link set.
            // y1 is the height of the horizontal line leaving the source node,
            // lineX is the position of the vertical line entering the destination node.
            // Each line gets at least 2 pixels of space.
            int rHeight = leftIconHeight/left.currentNumRight; // free space for each link
            // For example, a 40 px high node with 3 outgoing links gets rHeight 13, so its lines
            // leave at y+2, y+15 and y+28.
            if (rHeight < 2) rHeight = 2;
            y1 += rHeight*(numRt1) + 2; // spread the horizontal lines down the source node

            // The destination slots are based on the node width. With width 60 and 4 incoming
            // links, rWidth is 15 and the vertical lines sit 56, 41, 26 and 11 px right of the
            // node's x, filling from the right edge leftwards.
            int rWidth = leftIconWidth/right.currentNumTop;
            if (rWidth < 2) rWidth = 2;
            // spread the vertical lines over the top of the destination node
            lineX = right.x + leftIconWidth - numTp2*rWidth-4;
            y2 = y1;

            // horizontal line from the source node
            SMFmWciLinkSetGraphic lsi2 = new SMFmWciLinkSetGraphic(tree.lData,
                left.x+leftIconWidth, y2, lineX, y2, true, resAcc);
            singleBundle.addLink(lsi2);
            // The access point sits at the corner where the horizontal line turns down.
            lsi2.addLinkAccessPoint(this, singleBundle, tree.lData, lineX,
                y2, 5, 3, true);
            // Index 0 puts the line at the front of the z-order, so it paints over the chassis
            // added earlier.
            add(lsi2, 0);

            y3 = y2;

            // final line; draw down into the destination node from the top
            SMFmWciLinkSetGraphic lsi3 = new SMFmWciLinkSetGraphic(tree.lData,
                lineX, y3, lineX, right.y, true, resAcc);
            singleBundle.addLink(lsi3);
            add(lsi3, 0);
            // The alarm icon also goes on the corner point.
            lsi3.addAlarmIcon(this, singleBundle, tree.lData,  lineX, y3, true);
        }
    }

    /**
     * draw the stripe information
     */
    private void addStripeIconLabel(int numberOfStripe){
        // create stripe icon
        SMFmStripeIcon icon = new SMFmStripeIcon(numberOfStripe, 15, 15, 10, Color.black);
        // Label text is the localised stripe string, a space, then the stripe number.
        String linkString = new StringBuffer(String.valueOf(SMFmConfGlobal.getI18NString("LINK_STRIPE_STRING"))).append(" ").append(numberOfStripe).toString();
        JLabel icjLabel = new JLabel(linkString, icon, SwingConstants.LEFT);
        // getting the final label size
        int w = icjLabel.getPreferredSize().width;
        int h = icjLabel.getPreferredSize().height;
        // The label sits at the top-left margin. The extents record only its size, and createPanel
        // places the first chassis INITIAL_GAP below that height.
        icjLabel.setBounds(INITIAL_GAP, INITIAL_GAP, w, h);
        add(icjLabel);
        // update total width and height.

        if (bottomY<h) bottomY = h;
        if (rightX<w) rightX = w;
    }

    /**
     * Create the panel
     */
    private void createPanel() {
        // Reset the extents so that a redraw does not keep the size of the previous drawing.
        rightX = 0;
        bottomY = 0;

        // set the size as per GUI
        if (((Boolean)shows.get(SMFmConfGlobal.getI18NString("SMALL_ICONS"))).booleanValue())
            size = 0;
        else
            size = 1;

        // The icon size must be set before the node and chassis sizes below are read, because they
        // depend on it.
        setIconSize(size);

        // after call the above, the following values should be right
        N_WIDTH = getWnodeIconWidth();
        N_HEIGHT = getWnodeIconHeight();

        C_WIDTH = getChassisWidth();

        Vector nodes = pData.getNodes();
        // Rebuilt on every redraw and used by addChassis to keep only this partition's nodes.
        // Nodes with the same sc host and domain id collapse into one entry.
        nodesInPartition = new HashMap();
        for (int n = 0; n< nodes.size(); n++) {
            SMFmNodeData nodeData = (SMFmNodeData)nodes.elementAt(n);
            String key = nodeData.getScHost() + nodeData.getDomainId(); // key is <SCHOST><DOMAIN ID>
            nodesInPartition.put(key, nodeData);
        }

        // Sort the nodes
        Collections.sort(nodes);

        // add stripe icon label
        addStripeIconLabel(pData.getStriping());

        // add chassis
        Point tpos = new Point(INITIAL_GAP, INITIAL_GAP+bottomY);
        // The order of this Vector decides the diagonal placement. addChassis advances tpos after
        // each chassis.
        for (int i =0; i<chassis.size(); i++) {
            SMFmChassisData cData = (SMFmChassisData)chassis.elementAt(i);
            addChassis(cData, tpos);
        }

        // get link sets
        Vector linkSets = SMFmPartitionData.convertLinksIntoLinkSets(pData.getLinks());

        // add links
        addLinkSets(linkSets);

        // set the size for the panel
        setPreferredSize(new Dimension(rightX+INITIAL_GAP+15, bottomY+1));
    }

    /**
     * This method is not implemented.
     */

    public void display(Object o) {
        // not implemented
    }

    /**
     * This method is not implemented.
     */
    public JComponent getAdvanced() {
        return null;
    }

    /**
     * Get the underlying object being displayed.
     * @return the displayed object.
     */
    public Object getDisplayObject(String cmd) {
        return this.toBeDisplayed;
    }

    /**
     * get the status of a filter.
     * @param filter the filter to be check for status.
     * @return true if it is set on, and vice visa.
     */
    public boolean getFilter(String filter) {
        // The filter must already be a key; an unknown name fails when unboxing null.
        return ((Boolean)filters.get(filter)).booleanValue();
    }

    /**
     * Get all filters.
     * @return a Vector holding each filter name followed by its status.
     */
    public Vector getFilters() {
        Vector ret = new Vector();
        Object nxt = null;
        Object filterN = null;
        // The result alternates each name with its Boolean status. The order is whatever the map
        // enumerates, not the insertion order.
        Enumeration iter = filters.keys();
        while (iter.hasMoreElements()) {
            filterN = iter.nextElement();
            ret.addElement(filterN);
            nxt = filters.get(filterN);
            ret.addElement(nxt);
        }
        ret.trimToSize();
        return ret;
    }

    /**
     * get the status of a ShowState.
     * @param show the show state to be check for status.
     * @return true if it is set on, and vice visa.
     */
    public boolean getShowState(String show) {
        // Same rule as getFilter: the state must already be a key.
        return ((Boolean)shows.get(show)).booleanValue();
    }

    /**
     * Get all show states.
     * @return a Vector holding each show state name followed by its status.
     */
    public Vector getShowStates() {
        Vector ret = new Vector();
        Object nxt = null;
        Object filterN = null;
        Enumeration iter = shows.keys();
        while (iter.hasMoreElements()) {
            filterN = iter.nextElement();
            ret.addElement(filterN);
            nxt = shows.get(filterN);
            ret.addElement(nxt);
        }
        ret.trimToSize();
        return ret;
    }

    /**
     * Simple set the status of a filter; It is a 2nd step to call this.
     * @param flt the filter to be set.
     * @param status the status for this filter.
     */
    public void setFilter(String flt, boolean status) {
        // Only records the status; no redraw happens here.
        this.filters.put(flt, new Boolean(status));
    }

    /**
     * Set the status of a filter. By calling this, the filter will be
     * turned on, all other filters will be set to false. And repaing
     * and redrawing will be done here.
     * @param flt the filter to be set.
     */
    public void setFilterState(String flt) {
        Object nxt = null;
        // Only values of existing keys are replaced while enumerating. The chosen key is put after
        // the loop, so an unknown name becomes a new filter.
        Enumeration iter = filters.keys();
        // turn off all other filters
        while (iter.hasMoreElements()) {
            nxt = iter.nextElement();
            this.filters.put(nxt, new Boolean(false));
        }
        // turn on this filter
        filters.put(flt, new Boolean(true));

        // redraw the panel
        removeAll();
        createPanel();
    }

    /**
     * set the showState for PhysicalView. The given state is turned on,
     * all other states are turned off, and the panel is redrawn.
     * @param str the show state to be turned on.
     */
    public void setShowState(String str) {
        // Same pattern as setFilterState: clear all states, set the chosen one, then rebuild the
        // panel.
        Object nxt = null;
        Enumeration iter = shows.keys();
        // turn off all other show states
        while (iter.hasMoreElements()) {
            nxt = iter.nextElement();
            shows.put(nxt, new Boolean(false));
        }
        // turn on this show state
        shows.put(str, new Boolean(true));

        // redraw the panel
        removeAll();
        createPanel();
    }

    /**
     * simple set a showstate.
     */
    public void setShowState(String show, boolean status) {
        // Only records the status; no redraw happens here.
        shows.put(show, new Boolean(status));
    }

    /**
     * Sort key for a link. A larger horizontal span (end.x - start.x) sorts first, and equal spans
     * sort by smaller end.x.
     */
    private class LinkInTree implements Comparable {
        public NodeLinkInfo start; // source node
        public NodeLinkInfo end; // destination node

        SMFmWciLinkSetData lData;

        LinkInTree(NodeLinkInfo s1, NodeLinkInfo e1, SMFmWciLinkSetData ld) {
            start = s1;
            end = e1;
            lData = ld;
        }
        public int compareTo(Object o1) {
            LinkInTree t1 = (LinkInTree)o1;
            // For example, if this span is 100 and the other is 40, the result is 40-100 = -60, so
            // this link comes first.
            int ret = t1.end.x-t1.start.x-end.x+start.x;
            if (ret == 0) {
                ret = end.x-t1.end.x;
            }
            if (ret == 0) {
                ret = start.y-t1.start.y;
            }
            if (ret == 0) {
                ret = end.y-t1.end.y;
            }
            return ret;
        }

    }

    /*
     * private class to store some info related to link i/o points
     */
    private class NodeLinkInfo {
        /**
         * x and y give the node position in panel coordinates. currentNumRight and currentNumTop
         * are the links counted in the first pass; numRight and numTop are the next slot indices
         * during drawing.
         */
        public int x;
        public int y;
        public int numTop;
        public int numRight;
        public int currentNumTop;
        public int currentNumRight;

        NodeLinkInfo(){}
    }
}
