/*
 * Lays out one partition as a diagonal of node icons and draws the link sets between directly
 * connected nodes as L-shaped lines. addObjects picks the icon size from the show states, places
 * each node one icon total-width right of and below the previous one through addWnode, and records
 * each position in nodeInfo under a host-plus-domain key. addLinkSets then looks those positions
 * up, orders the links with LinkInTree and spreads them over slots on each node's right and top
 * edges. The setters that change the active filter or show state rebuild the children with
 * removeAll followed by addObjects.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;
import com.sun.symon.apps.wci.fmconf.common.SMFmWciLinkSetData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * This class is the topology panel
 * which displays all WNodes with link sets between only nodes
 * that have direct connections.
 */
public class SMFmVvDirConnectTopPanel extends SMFmTopologyPanel {

    private final static int N_VGAP = 70;
    private final static int N_SMVGAP = 40;
    private final static int N_INITIAL_GAP = 20;
    /**
     * Icon size passed to setIconSize and to each node graphic: 0 when SMALL_ICONS is shown,
     * otherwise 1.
     */
    private int size = 1;
    /**
     * Running y for the next node icon; after addObjects it is also the preferred height.
     */
    private int columnHeight;
    /**
     * Width and height of one node icon at the current size, read in addObjects before any link is
     * placed.
     */
    private int N_WIDTH;
    private int N_HEIGHT;
    /**
     * Maps host name plus domain id to the NodeLinkInfo of the placed icon; addLinkSets looks up
     * both ends of every link here.
     */
    Map nodeInfo;


    /**
     * Per-node layout state: x and y are the icon's top-left corner, currentNumRight and
     * currentNumTop count every link at that side in the first pass, and numRight and numTop hand
     * out slot indices to drawn links in the second.
     */
    private class NodeLinkInfo {
	public int x;
	public int y;
	public int numTop;
	public int numRight;
	public int currentNumTop;
	public int currentNumRight;
	public int nodeInfoIndex;
    }

    /**
     * One link set with its end nodes already ordered so that start is the node whose key sorts
     * lower.
     */
    private class LinkInTree implements Comparable {
	public NodeLinkInfo start;
	public NodeLinkInfo end;
	SMFmWciLinkSetData lData;

	LinkInTree(NodeLinkInfo start, NodeLinkInfo end, SMFmWciLinkSetData lData) {
	    this.start = start;
	    this.end = end;
	    this.lData = lData;
	}

	/**
	 * Links with a longer horizontal span sort first, and ties are ordered by end x ascending,
	 * then by start y and end y.
	 * Example: spans 200 and 100 give 100 - 200 = -100, so the longer link comes first.
	 */
	public int compareTo(Object object) {
	    LinkInTree lt = (LinkInTree) object;
	    int difference = ((lt.end.x - lt.start.x) - (end.x - start.x));
	    if (difference == 0) {
		difference = end.x - lt.end.x;
	    }
	    if (difference == 0) {
		difference = start.y - lt.start.y;
	    }
	    if (difference == 0) {
		difference = end.y - lt.end.y;
	    }
	    return difference;
	}
    }

    public SMFmVvDirConnectTopPanel(SMFmPartitionData partData, SMFmResourceAccess RA) {
	super(partData, RA);

	setLayout(new CustomLayout());

	setDoubleBuffered(true);

	setBackground(Color.white);
	// ALL starts on, so every link is drawn until a narrower filter is chosen; each setFilter call
	// also clears the children.
	setFilter(SMFmConfGlobal.getI18NString("ALL"), true);
	setFilter(SMFmConfGlobal.getI18NString("DEGRADED"), false);
	setFilter(SMFmConfGlobal.getI18NString("FAILED"), false);

	// set up show options
	setShowState(SMFmConfGlobal.getI18NString("LARGE_ICONS"), true);
	setShowState(SMFmConfGlobal.getI18NString("SMALL_ICONS"), false);

	nodeInfo = new HashMap();

	removeAll();
	this.addObjects();
    }

	private void addLinkSets(Vector links) {
		NodeLinkInfo start, end;
		String startElem;
		String endElem;
		int numLinks = links.size();
		TreeSet linksToAdd;

		// sort the links and count the links at each node
		linksToAdd = new TreeSet();
		// First pass: decide direction and count links per side, including links the filters later
		// hide, so slot sizes do not depend on the active filter.
		for (int i=0; i<numLinks; i++) {
			SMFmWciLinkSetData lData = (SMFmWciLinkSetData)links.elementAt(i);


			String[] nodes = lData.getScHosts();
			String[] domains = lData.getDomainIds();

			// Same key form that addWnode builds, so the lookup finds the icon placed for that
			// host and domain.
			startElem = new StringBuffer(String.valueOf(nodes[0])).append(domains[0]).toString();
			endElem = new StringBuffer(String.valueOf(nodes[1])).append(domains[1]).toString();
			start = (NodeLinkInfo) nodeInfo.get(startElem);
			end = (NodeLinkInfo) nodeInfo.get(endElem);

			// Careful with lexic order to put link in the tree
			if (startElem.compareTo(endElem) < 0) {
				// The lexically smaller key is the start and its link leaves from its right edge;
				// the other end receives the link on its top edge.
				linksToAdd.add(new LinkInTree(start, end, lData));
				start.currentNumRight++;
				end.currentNumTop++;
			} else {
				linksToAdd.add(new LinkInTree(end, start, lData));
				end.currentNumRight++;
				start.currentNumTop++;
			}
		}

		// Second pass walks links longest span first, so longer links get the lower slot indices
		// at both ends.
		Iterator iteratorLink = linksToAdd.iterator();
		while (iteratorLink.hasNext()) {
			LinkInTree current = (LinkInTree) iteratorLink.next();
			int status = current.lData.getStatus();
			// A link is skipped unless ALL is on, or DEGRADED is on and status is 1, or FAILED is
			// on and status is above 1.
			if (!((Boolean) filters.get(SMFmConfGlobal.getI18NString("ALL"))).booleanValue() &&
				(!((Boolean) filters.get(SMFmConfGlobal.getI18NString("DEGRADED"))).booleanValue() ||
				 !(status == 1)) &&
				(!((Boolean) filters.get(SMFmConfGlobal.getI18NString("FAILED"))).booleanValue() ||
				 !(status > 1))) {
				continue;
			}
			NodeLinkInfo start2 = current.start;
			NodeLinkInfo end2 = current.end;
			int startx = start2.x;
			int starty = start2.y;
			// The slot index is the number of links already drawn from this side, taken before the
			// increment.
			int startIndex = start2.numRight;
			start2.numRight++;

			int endx = end2.x;
			int endy = end2.y;
			int endIndex = end2.numTop;
			end2.numTop++;

			SMFmWciLinkSetBundle aWciLinkSetBundle = new SMFmWciLinkSetBundle();
			// Edge height is split among all links on the start's right side, at least 2 pixels;
			// currentNumRight is at least 1 here because the first pass counted this link.
			int regularHeight = N_HEIGHT / start2.currentNumRight;
			if (regularHeight < 2) {
				regularHeight = 2;
			}

			int regularWidth = N_WIDTH / end2.currentNumTop;
			if (regularWidth < 2) {
				regularWidth = 2;
			}

			// Example: N_HEIGHT 40 with 4 links gives regularHeight 10 and departures at starty
			// plus 2, 12, 22 and 32.
			int yDeparture = starty + 2 + regularHeight * startIndex;
			// Arrivals start 4 pixels inside the end's right edge and move left; with N_WIDTH 40
			// and 2 links, regularWidth is 20 and x is endx plus 36, then endx plus 16.
			int xArrival = endx - regularWidth * endIndex + N_WIDTH - 4;

			//displays each line under a separate linkset
			SMFmWciLinkSetGraphic line = new SMFmWciLinkSetGraphic(current.lData,
																   startx + N_WIDTH,
																   yDeparture,
																   xArrival,
																   yDeparture,
																   resAcc);
			line.addLinkAccessPoint(this, aWciLinkSetBundle, current.lData, xArrival,
									yDeparture, 5, 3, false);
			aWciLinkSetBundle.addLink(line);
			// Index 0 is the top of the Swing z-order, so the segment paints above the node icons.
			this.add(line, 0);

			// Vertical segment from the corner to the end node's top y, kept in the same bundle as
			// the horizontal one.
			line = new SMFmWciLinkSetGraphic(current.lData,
											 xArrival,
											 yDeparture,
											 xArrival,
											 endy,
											 false,
											 resAcc);
			aWciLinkSetBundle.addLink(line);
			this.add(line, 0);
			line.addAlarmIcon(this, aWciLinkSetBundle, current.lData, xArrival, yDeparture, false);
		}
	}

    // adds the node icons and the link sets of the displayed partition
    private void addObjects()
    {
	if ( ((Boolean)shows.get(SMFmConfGlobal.getI18NString("SMALL_ICONS"))).booleanValue()) {
	    size = 0;
	}
	else {
	    size = 1;
	}

        columnHeight = N_INITIAL_GAP;
	setIconSize(size);
	N_WIDTH = this.getWnodeIconWidth();
        N_HEIGHT = this.getWnodeIconHeight();

	Vector links = (((SMFmPartitionData)toBeDisplayed).getRoutes());
	Vector nodes = (((SMFmPartitionData)toBeDisplayed).getNodes());

	// sort the nodes
	Collections.sort(nodes);

	// Running x for the next icon; after the loop it is the preferred width.
	int maxWidth = N_INITIAL_GAP;


        for (int i = 0; i < nodes.size(); i++) {

	    SMFmNodeData nData = (SMFmNodeData)nodes.elementAt(i);

            // Nodes of chassis type 5 get no icon and no nodeInfo entry.
            if (nData.getChassisType() != 5) {
		maxWidth = addWnode(nData, i, maxWidth);
	    }
        }

	setPreferredSize(new Dimension(maxWidth, columnHeight));

	// Links come last because addLinkSets needs every node position already in nodeInfo.
	addLinkSets(links);
    }

    private int addWnode(SMFmNodeData nData, int i, int nextColumnX) {

	int col = nextColumnX;

	SMFmWnodeGraphic wnode = new SMFmWnodeGraphic(nData, 0, 0, size, resAcc);
	int col_index = col;
	int row_index = columnHeight;
	// Both x and y advance by the icon's total width, so icons form a diagonal; with total width
	// 100 the first icon sits at (20, 20) and the second at (120, 120).
	nextColumnX += wnode.getTotalWidth();

	wnode.setLocation(col_index, row_index);
	add(wnode);

	columnHeight += wnode.getTotalWidth();

	String key = new StringBuffer(String.valueOf(nData.getScHost())).append(nData.getDomainId()).toString();
	NodeLinkInfo n = new NodeLinkInfo();
	n.x = wnode.getX();
	n.y = wnode.getY();
	nodeInfo.put(key, n);

	return nextColumnX;
    }


    public void display(Object newObjectToDisplay) {

	// Other object types are only logged and the current display is left as it was.
	if (newObjectToDisplay instanceof SMFmPartitionData) {

	    this.toBeDisplayed = newObjectToDisplay;

	    removeAll();
	    addObjects();
	}
	else {
	    SMFmConfGlobal.DebugPrint("SMFmVvDirConnectTopPanel():" + "Object not of correct type to display :" +
					   newObjectToDisplay);
	}
    }

    public JComponent getAdvanced() {
	return(null);
    }

    // returns a reference to the currently displayed Object
    public Object getDisplayObject(String objCommand) {
	    return (toBeDisplayed);
    }

    // returns the value of the filter with argument name
    public boolean getFilter(String filterName) {
	// The name must already be a key in filters, because the stored Boolean is unboxed without a
	// check.
	return ((Boolean) filters.get(filterName)).booleanValue();
    }

    public Vector getFilters() {
	// Returns a flat list alternating each filter name and its Boolean, in the map's enumeration
	// order.
	Vector list = new Vector();
	String key = null;

	Enumeration filterSet = filters.keys();
	while (filterSet.hasMoreElements()) {
	    key = (String) filterSet.nextElement();
	    list.addElement(key);
	    list.addElement(filters.get(key));
	}
	list.trimToSize();
	return (list);
    }

    public boolean getShowState(String showName) {
	return ((Boolean) shows.get(showName)).booleanValue();
    }

    public Vector getShowStates() {
	// Same name and Boolean pairs as getFilters, for the show states.
	Vector list = new Vector();
	String key = null;

	Enumeration showSet = shows.keys();
	while (showSet.hasMoreElements()) {
	    key = (String) showSet.nextElement();
	    list.addElement(key);
	    list.addElement(shows.get(key));
	}
	list.trimToSize();
	return (list);
    }

    public void setFilter(String name, boolean value) {
	filters.put(name, new Boolean(value));
	// Only clears the children; nothing is redrawn until addObjects runs again through display,
	// setFilterState or setShowState(String).
	removeAll();
    }

    public void setFilterState(String name) {
	// Makes the filters exclusive: all are turned off, the named one is turned on, then the panel
	// is rebuilt.
	Enumeration filterSet = filters.keys();
	while (filterSet.hasMoreElements()) {
	    filters.put(filterSet.nextElement(), new Boolean(false));
	}
	filters.put(name, new Boolean(true));
	removeAll();
	this.addObjects();
    }

    public void setShowState(String showOption) {
	// Show options are exclusive, so choosing LARGE_ICONS or SMALL_ICONS turns the other off
	// before rebuilding.
	Enumeration showSet = shows.keys();
	while (showSet.hasMoreElements()) {
	    shows.put(showSet.nextElement(), new Boolean(false));
	}
	shows.put(showOption, new Boolean(true));
	removeAll();
	this.addObjects();
    }

    public void setShowState(String name, boolean value) {
	// Stores the option without rebuilding, unlike the one-argument form.
	shows.put(name, new Boolean(value));
    }
}
