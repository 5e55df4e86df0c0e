package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.common.CustomLayout;
import com.sun.symon.apps.wci.fmconf.common.SMFmChassisData;
import com.sun.symon.apps.wci.fmconf.common.SMFmConfGlobalShared;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;
import com.sun.symon.apps.wci.fmconf.common.SMFmWciLinkData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
	Used to display the topology for WCIX partition.
	The contents of the topology are graphically depicted. 
	@see SMFmWnodeGraphic
	@see SMFmPvSwitchGraphic
	@see SMFmWciLinkGraphic
 */
public class SMFmPvWCIXTopPanel extends SMFmTopologyPanel {

	/**
	Hgap between the right edge of the node and the 
	left edge of the Wci switch
	 */
	private static final int NODE_SWITCH_HGAP = 250;

	/**
	Vgap between the nodes
	 */
	private static final int NODE_VGAP = 15;

	/**
	Height of the switch rectangle
	 */
	private final int SWITCH_HEIGHT = 200;

	/**
	Width of the switch rectangle
	 */
	private final int SWITCH_WIDTH = 85;

	/**
	Color of the rectangle region drawn behind the switch
	when switch tab is not selected
	 */
	private static final Color SWITCH_UNSELECTED_COLOR = Color.lightGray;
	/**
	Color of the rectangle region drawn behind the switch
	when switch tab is selected
	 */

	private static final Color SWITCH_SELECTED_COLOR = new Color(160, 160, 250);

	private int CHASSIS_WIDTH;

	/**
	Vgap between two chassis
	 */
	private static final int CHASSIS_VGAP = 30;

	/**
	Hgap between the right edge of the chassis and the 
	top right vertical edge of the groups of WCI links
	 */
	private static final int CHASSIS_LINK_HGAP = 15;

	/**
	Height of the text drawn on dragging a node graphic in a
	chassis graphic
	 */
	private static final int CHASSIS_TEXT_HEIGHT = 12;

	/**
	Width of the text drawn on dragging a node graphic in a
	chassis graphic
	 */
	private static final int CHASSIS_TEXT_WIDTH = 100;

	/**
	Color of the chassis graphic
	 */
	private static final Color CHASSIS_COLOR = new Color(180, 180, 250);

	/**
	Height of the  text drawn on the chassis label
	 */
	private static final int CHASSIS_TYPE_HEIGHT = 15;

	/**
	Color to which the WCI link is highlighted on mouse over
	 */
	private static final Color LINK_HIGHLIGHT_COLOR = new Color(150, 150, 255);

	/**
	Color of the selected WCI link
	 */
	private static final Color LINK_SELECT_COLOR = new Color(255, 80, 255);

	/**
	Thickness  of WCI link
	 */
	private int LINK_THICKNESS = 2;

	/**
	Hgap between two WCI link lines
	 */
	private static final int LINK_HGAP = 10;

	/**
	Horizontal gap between two lines when the WCI links are grouped
	if there are multiple links between the same nodes
	 */
	private static final int LINK_GROUP_HGAP = 10;

	/**
	Right Border width, in pixels.
	 */
	private static final int PANEL_BORDER_WIDTH = 20;

	/**
	Bottom Border height, in pixels.
	 */
	private static final int PANEL_BORDER_HEIGHT = 20;

	/**
	Height of the node label text
	 */
	private static final int NODE_TEXT_HEIGHT = 12;

	/**
	Color used to indicate the error conditions
	 */
	private static final Color ERROR_COLOR = Color.red;

	private static final Border HIGHLIGHT_BORDER = BorderFactory.createLineBorder(Color.cyan);

	private Color previousColor;
	private Color prevSelectedLinkOrigColor;
	private JLabel prevSelectedLink;

	private int NODE_WIDTH;

	private int NODE_HEIGHT;
	/**
	Horizontal gap between two nodes in row
	 */
	private int NODE_HGAP;

	/**
	Y coordinate of the top left corner of the switch
	 */
	private int SWITCH_Y;

	/**
	X coordinate of the top left corner of the switch
	 */
	private int SWITCH_X;

	private int bottomY;
	private int rightX;
	private ImageIcon nodeIcon;
	private SMFmPartitionData pData;
	private Vector chassisVector;
	private SMFmPvSwitchGraphic sanSwitch;
	private int numPorts;
	private int orientation = 0;
	private Map switchMap;
	private JButton upButton;
	private JButton downButton;

	// this contains the currently selected switch
	private String currentSwitch;

	private Border previousSwitchBorder;

	// map between switch key and severity
	private Map switchErrorMap;

	private SMFmSwitchTabPanel switchTabPane;

	int size;

	private Map nodeInfo; //maps node key to its link drawing info

	private Vector links;

	private int lnkCt;
	private int groupCt;

	// link graphics and alarm icons between the nodes and the current switch
	private List linkComponents = new ArrayList();


	/**
	Constructor.
	@param pData Object encapsulates the hardware model data for a partition.
	@param chassisVector List of chassis for hardware model data.
	@param access resource access object passed on to the graphics.
	 */
	public SMFmPvWCIXTopPanel(SMFmPartitionData pData, Vector chassisVector, SMFmResourceAccess access) {
		super(pData, access);

		this.setLayout(new CustomLayout());
		this.setBackground(Color.white);

		this.pData = pData;
		this.chassisVector = chassisVector;

		// Both filters and show states must be set before redrawAll, because drawing reads the
		// filter entries.
		setFilter(SMFmConfGlobal.getI18NString("ALL"), true);
		setFilter(SMFmConfGlobal.getI18NString("FAILED"), false);

		setShowState(SMFmConfGlobal.getI18NString("LARGE_ICONS"), true);
		setShowState(SMFmConfGlobal.getI18NString("SMALL_ICON"), false);

		size = 1;

		// Eight ports also set the spacing between link attachments on the switch graphic.
		numPorts = 8;
		redrawAll();
	}

	/**
	  Brings the switch indicated by the parameter <code> sanSwitch</code>
	  to prominence.
	  @param sanSwitch SMFmPvSwitchGraphic object whose corresponsing
	  San switch in the topology is to be highlighted prominently
	  */

	public void bringSwitchToFront(SMFmPvSwitchGraphic sanSwitch) {
		SMFmNodeData n = null;
		if (sanSwitch == null)
			return;

		n = (SMFmNodeData) sanSwitch.getUserObject();
		// The key is the SC host followed by the domain id, the same form used for switchMap,
		// nodeInfo and the tab titles.
		String key = new StringBuffer().append(n.getScHost()).append(n.getDomainId()).toString();
		// sanSwitch is updated even when its key is not a tab. The tab changes only for a known
		// switch.
		this.sanSwitch = sanSwitch;

		if (switchMap.get(key) != null) {
			currentSwitch = key;
			switchTabPane.setSelectedIndex(switchTabPane.indexOfTab(currentSwitch));
		}
	}

	/**
	   Creates a map from key to SMFmNodeData object containing switch
	   information. It also creates a mapping from the switch key to an 
	   NodeLinkInfo object. This object contains info about the WCI link.
	 */

	public void createSwitchMap() {
		SMFmNodeData n = null;
		nodeInfo = new HashMap();
		switchMap = new HashMap();
		Vector allNodes = pData.getNodes();
		for (int i = 0; i < allNodes.size(); i++) {
			n = (SMFmNodeData) allNodes.elementAt(i);
			// chassis type 5 is a switch
			if (n.getChassisType() != 5)
				continue;
			String key = new StringBuffer().append(n.getScHost()).append(n.getDomainId()).toString();
			switchMap.put(key, n);
			NodeLinkInfo nw = new NodeLinkInfo();
			nw.isSwitch = true;
			nodeInfo.put(key, nw);
		}
	}

	/**
	Overloaded method defined in SMFmTopologyPanel.
	Does nothing.
	@param o used to display the selected display view. Not used.
	 */

	public void display(Object o) {
	}

	private void drawChassis() {
		int y0 = 20;
		int chassisHeight = 0;

		// Every chassis shares this x and they stack downward, starting at y 20 and spaced by
		// CHASSIS_VGAP.
		int chassisX = rightX + NODE_SWITCH_HGAP;

		for (int i = 0; i < chassisVector.size(); i++) {
			int x = 0;
			SMFmChassisData c = (SMFmChassisData) chassisVector.elementAt(i);
			x = chassisX;
			if (i != 0) {
				y0 = y0 + chassisHeight + CHASSIS_VGAP;
			}

			SMFmChassisGraphic chassisGraphic = new SMFmChassisGraphic(c, pData.getNodes(), x, y0, size, true, resAcc);
			chassisHeight = chassisGraphic.getTotalHeight();

			this.add(chassisGraphic);

			Vector wnodeList = c.getWnodeList();

			for (int m = 0; m < wnodeList.size(); m++) {
				SMFmNodeData node = (SMFmNodeData) wnodeList.get(m);
				String key = new StringBuffer().append(node.getScHost()).append(node.getDomainId()).toString();
				NodeLinkInfo nw = new NodeLinkInfo();
				// Node positions are stored in panel coordinates, so both link passes can draw
				// straight from them.
				nw.x = chassisGraphic.getWnodeXCoordinate(node) + chassisGraphic.getX();

				nw.y = chassisGraphic.getWnodeYCoordinate(node) + chassisGraphic.getY();

				nw.chassisRightEdgeX = chassisGraphic.getX() + chassisGraphic.getTotalWidth();
				nodeInfo.put(key, nw);
			}
			if (rightX < chassisX + chassisGraphic.getTotalWidth())
				rightX = chassisX + chassisGraphic.getTotalWidth();
		}

		// Only the last chassis sets the bottom, since each one lies below the one before.
		bottomY = y0 + chassisHeight;
	}

	/**
	  Draws WCI links between nodes, routed along the right edge of the chassis. 
	*/

	private void drawNodeLinks() {
		SMFmWciLinkData lD = null;
		TreeSet hs = new TreeSet();

		String[] hostnames = null;
		String[] domainids = null;
		String k1 = null;
		String k2 = null;
		int status = 0;
		NodeLinkInfo left = null;
		NodeLinkInfo right = null;

		NodeLinkInfo leftNode = null;
		NodeLinkInfo rightNode = null;

		int size = links.size();

		for (int i = 0; i < size; i++) {
			lD = (SMFmWciLinkData) links.get(i);
			hostnames = lD.getScHosts();
			domainids = lD.getDomainIds();
			k1 = new StringBuffer().append(hostnames[0]).append(domainids[0]).toString();
			k2 = new StringBuffer().append(hostnames[1]).append(domainids[1]).toString();

			leftNode = (NodeLinkInfo) nodeInfo.get(k1);

			rightNode = (NodeLinkInfo) nodeInfo.get(k2);

			// Ends are ordered by key so that the same pair always yields the same start and end,
			// whichever way the link data lists them.
			if (k1.compareTo(k2) < 0) {
				left = leftNode;
				right = rightNode;
			} else {
				left = rightNode;
				right = leftNode;
			}

			// Links that touch any switch are skipped here, because drawSwitchLinks draws them.
			if ((right.isSwitch) || (left.isSwitch))
				continue;

			LinkInTree lt = new LinkInTree(left, right, true);
			if (hs.contains(lt)) {
				// tailSet(lt).first() returns the instance already stored in the set that compares
				// equal to lt, so the link is added to that existing group rather than to the new
				// probe.
				lt = (LinkInTree) hs.tailSet(lt).first();
				lt.addLink(lD);
			} else {
				hs.add(lt);
				lt.addLink(lD);
			}
			hs.add(lt);

		}

		Iterator iter = hs.iterator();

		lnkCt = 0;
		groupCt = 0;

		while (iter.hasNext()) {
			LinkInTree lt = (LinkInTree) iter.next();
			ArrayList arrList = lt.lData;
			for (int k = 0; k < arrList.size(); k++) {

				lD = (SMFmWciLinkData) arrList.get(k);
				status = lD.getStatus();
				String showAll = SMFmConfGlobal.getI18NString("ALL");
				Boolean bShowAll = (Boolean) filters.get(showAll);

				String showFailed = SMFmConfGlobal.getI18NString("FAILED");
				Boolean bFailed = (Boolean) filters.get(showFailed);

				// A link is shown when ALL is on, or when FAILED is on and its status is non-zero.
				// Both filter entries must exist, or the unboxing fails.
				if ((bShowAll.booleanValue() == true) || (bFailed.booleanValue() == true && status != 0)) {
					left = lt.start;
					right = lt.end;

					// The left end leaves from the bottom-right corner of its node and steps
					// upward one vgap per link already drawn from it. The right end steps downward
					// from the top.
					int x1 = left.x + NODE_WIDTH;
					int y1 = left.y + NODE_HEIGHT;
					int currNum = left.numRight;
					left.numRight++;

					// This reduces to left.chassisRightEdgeX. For example x1 120 and an edge at
					// 300 gives 120 + 180 = 300.
					int chassisX = x1 + (left.chassisRightEdgeX - x1);

					int lx1 = right.x + NODE_WIDTH;
					int ly1 = right.y;
					int currNum1 = right.numRight;
					right.numRight++;

					int chassisX1 = lx1 + (right.chassisRightEdgeX - lx1);
					// The vertical spacing is divided among the links in the group. For example
					// NODE_HEIGHT 40 with 3 links gives 40 / 3 + 1 = 14, and the floor is 2.
					int vgap = (NODE_HEIGHT / lt.lData.size()) + 1;
					if (vgap < 2)
						vgap = 2;

					SMFmWciLinkBundle linkBundle = new SMFmWciLinkBundle();

					int ly = y1 - (currNum * vgap);
					int ly0 = ly1 + (currNum1 * vgap);

					// Each vertical run moves right per drawn link and per group. The third link
					// overall in the second group lands at 15 + 10*2 + 10*1 = 45 pixels past the
					// chassis edge.
					chassisX = chassisX + CHASSIS_LINK_HGAP + (LINK_HGAP * lnkCt) + (LINK_GROUP_HGAP * groupCt);
					chassisX1 = chassisX1 + CHASSIS_LINK_HGAP + (LINK_HGAP * lnkCt) + (LINK_GROUP_HGAP * groupCt);

					SMFmWciLinkGraphic lineGraphic = new SMFmWciLinkGraphic(lD, x1, ly, chassisX, ly, LINK_THICKNESS, resAcc);
					lineGraphic.addLinkAccessPoint(this, linkBundle, lD, chassisX, ly, 5, 3);
					linkBundle.addLink(lineGraphic);
					this.add(lineGraphic, 0);

					SMFmWciLinkGraphic graphic1 = new SMFmWciLinkGraphic(lD, lx1, ly0, chassisX1, ly0, LINK_THICKNESS, resAcc);
					graphic1.addLinkAccessPoint(this, linkBundle, lD, chassisX1, ly0, 5, 3);
					linkBundle.addLink(graphic1);
					this.add(graphic1, 0);

					// A link is drawn as three segments: out from each node to its vertical line,
					// plus the vertical line joining them. All three share one bundle.
					SMFmWciLinkGraphic graphic2 = new SMFmWciLinkGraphic(lD, chassisX, ly, chassisX1, ly0, LINK_THICKNESS, resAcc);

					this.add(graphic2, 0);
					linkBundle.addLink(graphic2);

					int iconX = (chassisX) + ((chassisX1 - chassisX) / 2);
					int iconY = (ly) + ((ly0 - ly) / 2);
					graphic2.addAlarmIcon(this, linkBundle, lD, iconX, iconY);

					lnkCt++;
				}

			}
			// groupCt advances even when the filter hides every link in the group.
			groupCt++;
		}

	}

	/**
	Draws tabs indicating the names of SAN fabric switches. Draws the graphical
	rectangle taking the tab's selected state into account.
	@param switchGraphicMap contains map of switch keys to SMFmNodeData object.
	@param currentSwitch Key of currently selected switch.
	@see SMFmPvSwitchGraphic
	 */
	private void drawSwitch(Map switchGraphicMap, String currentSwitch) {

		// bottomY still holds the height left by the previous build, because drawChassis runs
		// after this. On the first build it is 0, so SWITCH_Y = 0 - 100 = -100, which is clamped
		// to 20.
		SWITCH_Y = (bottomY / 2) - (SWITCH_HEIGHT / 2);
		SWITCH_X = PANEL_BORDER_WIDTH;
		if (SWITCH_Y < 20)
			SWITCH_Y = 20;

		switchTabPane = new SMFmSwitchTabPanel(SwingConstants.LEFT);
		Iterator iter = switchGraphicMap.keySet().iterator();
		String key = null;
		SMFmNodeData n = null;
		while (iter.hasNext()) {
			key = (String) iter.next();
			// These tabs carry no component. They are added only so getMaxTabWidth can measure the
			// widest key, and are removed again before the real tabs are added.
			switchTabPane.addTab(key, null, null);

		}

		int maxTabWidth = switchTabPane.getMaxTabWidth();

		switchTabPane.removeAll();

		MouseAdapter adapter = new SwitchMouseAdapter(this);

		iter = switchGraphicMap.keySet().iterator();
		while (iter.hasNext()) {
			key = (String) iter.next();
			n = (SMFmNodeData) switchGraphicMap.get(key);

			SMFmPvSwitchGraphic graphic = new SMFmPvSwitchGraphic(n, SWITCH_X + maxTabWidth, SWITCH_Y, SWITCH_WIDTH, SWITCH_HEIGHT,
				numPorts, orientation, resAcc);
			graphic.addMouseListener(adapter);
			switchTabPane.addTab(key, null, graphic);
			// links attach at the right edge of the switch, below the first port gap
			NodeLinkInfo nw = (NodeLinkInfo) nodeInfo.get(key);
			// Switch entries in nodeInfo get their anchor at the right edge of the tab panel. With
			// numPorts 8 the anchor's y sits 200 / 9 = 22 pixels below the switch top.
			nw.x = SWITCH_X + maxTabWidth + SWITCH_WIDTH + 4;
			nw.y = SWITCH_Y + (SWITCH_HEIGHT / (numPorts + 1));
		}

		// This sets a UI default shared by the whole application, not just this panel.
		UIManager.put("TabbedPane.contentBorderInsets", new Insets(0, 0, 0, 0));
		switchTabPane.setBounds(SWITCH_X, SWITCH_Y, maxTabWidth + SWITCH_WIDTH + 4, SWITCH_HEIGHT);

		this.add(switchTabPane);

		if (switchTabPane.indexOfTab(currentSwitch) != -1) {
			switchTabPane.setSelectedIndex(switchTabPane.indexOfTab(currentSwitch));
		}

		sanSwitch = (SMFmPvSwitchGraphic) switchTabPane.getSelectedComponent();
		switchTabPane.addMouseListener(adapter);
		// drawChassis places every chassis NODE_SWITCH_HGAP to the right of this value, so
		// drawSwitch must run first.
		rightX = maxTabWidth + SWITCH_WIDTH + 4;
	}

	/**
	Draws WCI links between the nodes and the given switch.
	@param currentSwitch Key of current switch.
	 */

	private void drawSwitchLinks(String currentSwitch) {
		SMFmWciLinkData lD = null;
		// The per-node counters accumulate while drawing, so they are cleared before each switch
		// redraw. Positions are kept.
		resetNodeLinkInfo();
		linkComponents.clear();
		TreeSet hs = new TreeSet();

		String[] hostnames = null;
		String[] domainids = null;
		String k1 = null;
		String k2 = null;
		int status = 0;
		NodeLinkInfo left = null;
		NodeLinkInfo right = null;

		NodeLinkInfo leftNode = null;
		NodeLinkInfo rightNode = null;

		int size = links.size();

		for (int i = 0; i < size; i++) {
			lD = (SMFmWciLinkData) links.get(i);
			hostnames = lD.getScHosts();
			domainids = lD.getDomainIds();
			lD.getParoliIds();
			k1 = new StringBuffer().append(hostnames[0]).append(domainids[0]).toString();
			k2 = new StringBuffer().append(hostnames[1]).append(domainids[1]).toString();

			leftNode = (NodeLinkInfo) nodeInfo.get(k1);

			rightNode = (NodeLinkInfo) nodeInfo.get(k2);

			// Each link is turned so that start is the non-switch end and end is the current
			// switch. Links to other switches are dropped.
			if (leftNode.isSwitch == true && currentSwitch.equals(k1)) {
				left = rightNode;
				right = leftNode;
			} else if (rightNode.isSwitch == true && currentSwitch.equals(k2)) {
				left = leftNode;
				right = rightNode;
			} else {
				continue;
			}

			LinkInTree lt = new LinkInTree(left, right);
			if (hs.contains(lt)) {
				lt = (LinkInTree) hs.tailSet(lt).first();
				lt.addLink(lD);
				// currentNumLeft counts all of a node's links to this switch before any are drawn,
				// so the node spacing below can divide by the full total.
				left.currentNumLeft++;
			} else {
				hs.add(lt);
				lt.addLink(lD);
				left.currentNumLeft++;
			}
			hs.add(lt);

		}

		Iterator iter = hs.iterator();

		while (iter.hasNext()) {
			LinkInTree lt = (LinkInTree) iter.next();
			ArrayList arrList = lt.lData;
			for (int k = 0; k < arrList.size(); k++) {

				lD = (SMFmWciLinkData) arrList.get(k);
				status = lD.getStatus();

				String showAll = SMFmConfGlobal.getI18NString("ALL");
				Boolean bShowAll = (Boolean) filters.get(showAll);

				String showFailed = SMFmConfGlobal.getI18NString("FAILED");
				Boolean bFailed = (Boolean) filters.get(showFailed);

				if ((bShowAll.booleanValue() == true) || (bFailed.booleanValue() == true && status != 0)) {
					left = lt.start;
					right = lt.end;

					int x1 = left.x;
					int y1 = left.y;
					int currNum = left.numLeft;
					left.numLeft++;

					int lx1 = right.x;
					int ly1 = right.y;
					int currNum1 = right.numRight;
					right.numRight++;

					// currNum1 is the link's slot on the switch in drawing order. It becomes the
					// port index written to sanSwitch.
					setPortNumber(currNum1, lD);

					// For example NODE_HEIGHT 40 with 3 links gives 13 pixels per link, and the
					// floor is 2.
					int vgap = NODE_HEIGHT / left.currentNumLeft;
					if (vgap < 2)
						vgap = 2;

					// 200 / 9 = 22 pixels per port slot with 8 ports. This matches the anchor
					// offset set in drawSwitch.
					int swgap = (200 / (numPorts + 1));
					int ly = y1 + (currNum * vgap) + 2;
					int ly0 = ly1 + (currNum1 * swgap) + 2;

					SMFmWciLinkGraphic graphic = new SMFmWciLinkGraphic(lD, x1, ly, lx1, ly0, LINK_THICKNESS, resAcc);

					this.add(graphic, 0);
					// These are kept so that a later switch selection can remove only these links
					// and not the rest of the topology.
					linkComponents.add(graphic);

					SMFmWciLinkBundle linkBundle = new SMFmWciLinkBundle();
					int iconX = (lx1) + ((x1 - lx1) / 2);
					int iconY = (ly0) + ((ly - ly0) / 2);
					SMFmWciLinkGraphic graphic2 = graphic.addAlarmIcon(this, linkBundle, lD, iconX, iconY);

					if (graphic2 != null)
						linkComponents.add(graphic2);

					linkBundle.addLink(graphic);

				}
			}

		}

	}

	public JComponent getAdvanced() {
		return null;
	}

	public Object getDisplayObject(String s) {
		return toBeDisplayed;
	}

	public boolean getFilter(String s) {
		Boolean b = (Boolean) filters.get(s);
		return b.booleanValue();

	}

	/**
	Returns the filters as alternating name and state entries.
	 */
	public Vector getFilters() {
		// The entries alternate, name followed by its Boolean state.
		Vector v = new Vector();
		String key = null;
		Enumeration iter = filters.keys();

		while (iter.hasMoreElements()) {
			key = (String) iter.nextElement();
			v.addElement(key);
			v.addElement(filters.get(key));
		}
		v.trimToSize();
		return v;
	}

	public int getIconSize() {
		return size;
	}

	public boolean getShowState(String d) {
		Boolean b = (Boolean) shows.get(d);
		return b.booleanValue();
	}

	public Vector getShowStates() {
		Vector v = new Vector();

		// icon size 1 is large, 0 is small
		v.addElement(SMFmConfGlobal.getI18NString("LARGE_ICONS"));
		if (getIconSize() == 1)
			v.addElement(new Boolean(true));
		else
			v.addElement(new Boolean(false));

		v.addElement(SMFmConfGlobal.getI18NString("SMALL_ICONS"));
		if (getIconSize() == 0)
			v.addElement(new Boolean(true));
		else
			v.addElement(new Boolean(false));

		return v;
	}

	/**
	 Highlights the source and, when a switch is selected, brings it forward
	 and redraws its links.
	 */
	public void highlight(Object source) {
		super.highlight(source);

		SMFmGraphicInterface objectToShow = null;
		objectToShow = getSelectedGraphicObject();
		if (objectToShow != null) {
			// type 4 is a switch graphic
			if (objectToShow.getType() == 4) {
				SMFmPvSwitchGraphic temp = (SMFmPvSwitchGraphic) objectToShow;
				bringSwitchToFront(temp);
				removeComponents(linkComponents);
				drawSwitchLinks(currentSwitch);
				this.repaint();
				this.revalidate();
			}
		}
	}

	/**
	 Calculates graphic dimensions/coordinates. Called from redrawAll()
	 */
	public void initGraphics() {

		// This overrides the initial value of 2, so every link drawn here uses thickness 1.
		LINK_THICKNESS = 1;
		NODE_WIDTH = SMFmWnodeGraphic.getIconWidth(size);
		NODE_HEIGHT = SMFmWnodeGraphic.getIconHeight(size);
		NODE_HGAP = (CHASSIS_WIDTH - NODE_WIDTH) / 2;

		CHASSIS_WIDTH = SMFmChassisGraphic.getIconWidth(size);

		// This sorts the partition's node vector in place, in the nodes' natural order.
		Collections.sort(pData.getNodes());

		// Order matters. drawSwitch sets rightX, which is used by drawChassis. drawChassis fills
		// the node positions that both link passes read.
		if (switchMap.size() > 0 && switchMap.get(currentSwitch) == null)
			currentSwitch = (String) switchMap.keySet().iterator().next();
		drawSwitch(switchMap, currentSwitch);
		drawChassis();

		// The switch links are drawn only when the partition holds at least one switch.
		// currentSwitch is then expected to be a key in switchMap.
		if (switchMap.size() > 0) {
			SMFmNodeData temp = (SMFmNodeData) switchMap.get(currentSwitch);
			String key2 = new StringBuffer().append(temp.getScHost()).append(temp.getDomainId()).toString();

			drawSwitchLinks(key2);
		}

		drawNodeLinks();

		int width = rightX + PANEL_BORDER_WIDTH;
		int height = bottomY + PANEL_BORDER_HEIGHT;
		setPreferredSize(new Dimension(width, height));
	}

	private void procSwitchErrors() {
		switchErrorMap = new HashMap();
		SMFmWciLinkData eData = null;
		String k1 = null;
		String k2 = null;
		int status = 0;
		Integer num = null;
		Integer highestSeverity = null;
		String[] hostnames = null;
		String[] domainids = null;

		int size = links.size();

		for (int i = 0; i < size; i++) {
			eData = (SMFmWciLinkData) links.get(i);
			hostnames = eData.getScHosts();
			domainids = eData.getDomainIds();

			k1 = new StringBuffer().append(hostnames[0]).append(domainids[0]).toString();
			k2 = new StringBuffer().append(hostnames[1]).append(domainids[1]).toString();

			status = eData.getStatus();
			// Only the first end is checked when it is a switch. Each switch keeps the highest
			// severity among its non-zero-status links.
			if ((switchMap.get(k1) != null) && ((status != 0))) {
				num = (Integer) switchErrorMap.get(k1);
				highestSeverity = new Integer(SMFmConfGlobalShared.getDefaultLinkSeverity(status));
				if ((num == null) || (highestSeverity.compareTo(num) > 0)) {
					switchErrorMap.put(k1, highestSeverity);
				}

			} else if ((switchMap.get(k2) != null) && ((status != 0))) {
				num = (Integer) switchErrorMap.get(k2);
				highestSeverity = new Integer(SMFmConfGlobalShared.getDefaultLinkSeverity(status));
				if ((num == null) || (highestSeverity.compareTo(num) > 0)) {
					switchErrorMap.put(k2, highestSeverity);
				}

			}
		}

	}

	/**
	 Rebuilds the whole topology view, bringing forward a switch with failed links.
	 */

	public void redrawAll() {

		this.removeAll();
		createSwitchMap();

		// Order matters. procSwitchErrors needs switchMap and links, and showErrorSwitch reads the
		// error map it builds. All three must run before initGraphics, which reads currentSwitch.
		links = pData.getLinks();
		procSwitchErrors();
		showErrorSwitch();

		initGraphics();

	}

	/**
	 Rebuilds the whole topology view without bringing forward a switch
	 with failed links.
	 */

	public void redrawAllDontShowErrorSwitch() {

		this.removeAll();
		createSwitchMap();

		links = pData.getLinks();
		procSwitchErrors();

		initGraphics();

	}

	/**
	 Removes a set of components from the panel.
	 @param instances List containing components to be removed.
	 */
	public void removeComponents(List instances) {
		int size = 0;
		if (instances == null || instances.size() == 0)
			return;
		size = instances.size();
		for (int i = 0; i < size; i++)
			this.remove((Component) instances.get(i));
	}

	public void resetNodeLinkInfo() {
		List list = new ArrayList(nodeInfo.values());
		for (int i = 0; i < list.size(); i++)
			((NodeLinkInfo) list.get(i)).reset();

	}

	public void setFilter(String s, boolean b) {
		filters.put(s, new Boolean(b));
	}

	/**
	 *	Set a new state on the specified filter.  Only one filter can be on at
	 *	a time, so turn the others off when turning this one on.
	 */
	public void setFilterState(String s) {
		String key = null;
		Enumeration e = filters.keys();

		while (e.hasMoreElements()) {
			key = (String) e.nextElement();
			filters.put(key, new Boolean(false));
		}

		// Switching filters rebuilds everything, which also lets showErrorSwitch pick a switch
		// again.
		filters.put(s, new Boolean(true));
		redrawAll();
		this.repaint();
		this.revalidate();
	}

	public void setIconSize(int i) {
		size = i;
		redrawAll();
	}

	public void setPortNumber(int currNum1, SMFmWciLinkData lD) {
		String[] domainids = lD.getDomainIds();
		int[] paroliIds = lD.getParoliIds();
		/*
		 * If domainIds[0] holds a non-empty value, then enter the paroliId
		 * of the second peer node, else enter the paroliId of the first peer node.
		 */

		int paroliId = domainids[0] != null && !domainids[0].equals("") ? paroliIds[1] : paroliIds[0];

		sanSwitch.setPortNumber(currNum1, paroliId);
	}

	public void setShowState(String s) {
		if (s.equals(SMFmConfGlobal.getI18NString("LARGE_ICONS"))) {
			if (getIconSize() != 1) {
				setIconSize(1);
				repaint();
				revalidate();
				getParent().repaint();
			}
		} else if (s.equals(SMFmConfGlobal.getI18NString("SMALL_ICONS"))) {
			if (getIconSize() != 0) {
				setIconSize(0);
				repaint();
				revalidate();
				getParent().repaint();
			}
		}
	}

	public void setShowState(String s, boolean b) {
		shows.put(s, new Boolean(b));
	}

	public void showErrorSwitch() {
		if (switchErrorMap.size() > 0) {
			// Any switch with a failed link takes over the selection. Because the map is a
			// HashMap, which erring switch gets picked is not defined.
			Iterator iter = switchErrorMap.keySet().iterator();
			currentSwitch = (String) iter.next();
		} else if (switchMap.size() > 0 && currentSwitch == null) {
			Iterator iter = switchMap.keySet().iterator();
			currentSwitch = (String) iter.next();
		}
	}

	private class LinkInTree implements Comparable {
		public NodeLinkInfo start;
		public NodeLinkInfo end;
		public ArrayList lData = new ArrayList();
		public boolean reverse;

		public LinkInTree(NodeLinkInfo start, NodeLinkInfo end) {
			this.start = start;
			this.end = end;
			reverse = false;

		}

		public LinkInTree(NodeLinkInfo start, NodeLinkInfo end, boolean reverse) {
			this.start = start;
			this.end = end;
			this.reverse = reverse;

		}

		public void addLink(SMFmWciLinkData eData) {
			lData.add(eData);
		}

		/**
		 * Two groups compare equal only when their vertical span (end.y - start.y) and their end.y
		 * both match, so links between the same pair of node rows fall into one group. For example
		 * start.y 100 and end.y 40 gives a span of -60.
		 */
		public int compareTo(Object o) {
			LinkInTree lt = (LinkInTree) o;
			int y0 = lt.end.y - lt.start.y;
			int y = end.y - start.y;
			int retval = y0 - y;

			if (retval == 0)
				retval = end.y - lt.end.y;

			// drawNodeLinks passes reverse = true, so its groups iterate in the opposite order to
			// the switch-link groups.
			if (reverse)
				return -retval;
			else
				return retval;
		}
	}

	private class NodeLinkInfo {
		public int x;
		public int y;
		public int numLeft;
		public int numRight;
		public int currentNumLeft;
		public int currentNumRight;
		public int chassisRightEdgeX;
		public boolean isSwitch;

		NodeLinkInfo() {
		}

		/**
		 * Positions and the chassis edge are left unchanged.
		 */
		public void reset() {
			numLeft = 0;
			numRight = 0;
			currentNumLeft = 0;
			currentNumRight = 0;
		}
	}

	// listens to mouse events
	static class SwitchMouseAdapter extends MouseAdapter {
		private final SMFmPvWCIXTopPanel panel;

		SwitchMouseAdapter(SMFmPvWCIXTopPanel panel) {
			this.panel = panel;
		}

		public void mouseClicked(MouseEvent e) {
			Component origComponent = e.getComponent();
			SMFmPvSwitchGraphic selectedSwitch = null;

			// A click on the tab strip uses the tab now selected. A click on the graphic uses the
			// graphic itself. Any other source leaves the selection unchanged, but the links are
			// still redrawn for the current switch.
			if (origComponent instanceof SMFmSwitchTabPanel) {
				selectedSwitch = (SMFmPvSwitchGraphic) ((SMFmSwitchTabPanel) origComponent).getSelectedComponent();
			} else if (origComponent instanceof SMFmPvSwitchGraphic) {
				selectedSwitch = (SMFmPvSwitchGraphic) origComponent;
			}

			panel.bringSwitchToFront(selectedSwitch);
			panel.removeComponents(panel.linkComponents);
			panel.drawSwitchLinks(panel.currentSwitch);

			panel.repaint();
			panel.revalidate();
		}

	}

}
