/*
 * Draws the link set between two domains as a line coloured by alarm severity, with tooltip and
 * infobar text naming both ends and the set's status. The ld constructor argument colours the line
 * by the worst severity among the member links. Like setShowLinkDetails, it also makes the popup
 * menu and details dialog work on those links instead of on the set. Instances also build nested
 * access-point squares and a centred alarm icon, registering each piece in an
 * SMFmWciLinkSetBundle. The bundle sets each piece's back-reference, so highlight and unhighlight
 * recolour the whole group together.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.common.JLine;
import com.sun.symon.apps.wci.fmconf.common.SMFmConfGlobalShared;
import com.sun.symon.apps.wci.fmconf.common.SMFmWciLinkSetData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/*
 * A SMFmWciLinkSetGraphic draws the link set between two domains.
 * It is drawn as a JLine.
 */

public class SMFmWciLinkSetGraphic extends JLine implements SMFmGraphicInterface {

	/**
	 * Kind code returned by getType; single-link graphics return 2.
	 */
	private int type = 1;

	// Coordinates for link
private int x1, y1;
/**
 * End points; unlike single links, these can change later through setCoordinates.
 */
private int x2, y2;
	/**
	 * Thickness passed to setProperties, both at construction and in setCoordinates.
	 */
	private int linkThickness;
	private static final int LINK_THICKNESS = 1;
	/**
	 * Used only by getLinkSetThickness, for stripe levels of 2 and above.
	 */
	private static final int LINK_STRIPED_THICKNESS = 4;

	// Pop up menu that appears
	private SMFmWciLinkSetPopupMenu POPUP_MENU;

	// Bundle of Links associate with links
	private SMFmWciLinkSetBundle wciLinkSetBundle = null;

	// Data structure associated with the links
	private SMFmWciLinkSetData wData;

	// String to display on infobar
	private String linkString;

	/**
	 * Resources shared with the popup menu, the dialogs and the graphics built by the factory
	 * methods.
	 */
	private SMFmResourceAccess resAcc = null;

	// Flag to display matching link details or not.
	private boolean showLinkDetails = false;

        /**
         * Size is the bounding box of the end points, so (40,5) and (10,25) give 30 by 20; the
         * static overloads ignore their argument and give 0.
         */
        public int getTotalWidth() {

		return getIconWidth();

	}

	public static int getTotalWidth(int pgf) {

		return 0;

	}

        public int getIconWidth() {

		// the width should be the absolute difference between the two x coordinates
		return Math.abs(x1-x2);

	}

	public static int getIconWidth(int pgf) {

		return 0;

	}

        public int getTotalHeight() {

		return getIconHeight();

	}

	public static int getTotalHeight(int pgf) {

		return 0;

	}

        public int getIconHeight() {

		// the height should be the absolute difference between the two y coordinates.
		return Math.abs(y1-y2);

	}

	public static int getIconHeight(int pgf) {

		return 0;

	}

        public Object getUserObject() {

		return wData;

	}

        /**
         * The argument must be an SMFmWciLinkSetData or null, otherwise the cast throws
         * ClassCastException.
         */
        public void setUserObject(Object UO) {

		this.wData = (SMFmWciLinkSetData) UO;

	}

        public JLabel getTextLabel() {

		return null;

	}

	public int getType() {

		return type;

	}

	public void setWciLinkSetBundle(SMFmWciLinkSetBundle brg) {
		this.wciLinkSetBundle = brg;
	}

	/**
	 * Stripe level 0 or 1 gives 1 pixel and 2 or more gives 4; being static, it only computes a
	 * thickness for callers and changes no instance.
	 */
	public static int getLinkSetThickness(SMFmWciLinkSetData data) {

		if (data.getStripeLevel() < 2)
			return LINK_THICKNESS;
		else
			return LINK_STRIPED_THICKNESS;

	}

	public SMFmWciLinkSetGraphic(SMFmWciLinkSetData wData, int x1, int y1, int x2, int y2, SMFmResourceAccess resAcc) {

		this(wData, x1, y1, x2, y2, false, resAcc);

	}

	/**
	 * When ld is true, the line is coloured by the highest severity among the set's links and link
	 * details are turned on for the popup and dialog; when false, the set's own severity is used.
	 */
	public SMFmWciLinkSetGraphic(SMFmWciLinkSetData wData, int x1, int y1, int x2, int y2, boolean ld,
			SMFmResourceAccess resAcc) {

		this.resAcc = resAcc;

		this.POPUP_MENU = new SMFmWciLinkSetPopupMenu(resAcc);

		this.linkThickness = LINK_THICKNESS;

		this.wData = wData;

		this.x1 = x1;
		this.y1 = y1;

		this.x2 = x2;
		this.y2 = y2;

		Color color = Color.black;
		if (ld) {
			color = SMFmConfGlobal.getAlarmSeverityColor(wData.getHighestSeverityForLinks());
		} else {
			color = SMFmConfGlobal.getAlarmSeverityColor(wData.getStatusSeverity());
		}

		// Both ends are read at indices 0 and 1, so the set data must describe two ends.
		String[] scHosts = wData.getScHosts();
		String[] domainIds = wData.getDomainIds();
		String statusString = SMFmConfGlobal.getLinkSetStatusString(wData.getStatus());

		// Built once here and used for both the tooltip and getInfobarText: the two host-domain
		// names joined by <->, then a colon and the status text.
		linkString = new StringBuffer().append(SMFmConfGlobalShared.concatSCNameDomain(scHosts[0], domainIds[0]))
				.append("<->").append(SMFmConfGlobalShared.concatSCNameDomain(scHosts[1], domainIds[1])).append(":")
				.append(statusString).toString();

		setToolTipText(linkString);
			Color eColor = color;
			setProperties(x1, y1, x2, y2, this.linkThickness, eColor, false);
		this.showLinkDetails = ld;

	}

	/**
	 * Uses the same nesting as single links: pass i draws a square inset i pixels, so side=5 and
	 * numLines=2 around (100,50) give edges spanning 95 to 105 and then 96 to 104. Each piece
	 * inherits ld and this instance's resources, and addLink makes each one point back to the
	 * bundle.
	 */
	public void addLinkAccessPoint(Container cont,
			SMFmWciLinkSetBundle linkSetBundle,
			SMFmWciLinkSetData linkSetData,
			int x, int y, int side, int numLines, boolean ld) {
		SMFmWciLinkSetGraphic[] line = new SMFmWciLinkSetGraphic[4];

		if (linkSetBundle == null ||
				cont == null) {
			return;
		}

		for (int i = 0; i < numLines; i++) {

			// Top line
			line[0] = new SMFmWciLinkSetGraphic(linkSetData,
					x - side + i, y - side + i,
					x + side - i, y - side + i, ld, resAcc);

			// Bottom line
			line[1] = new SMFmWciLinkSetGraphic(linkSetData,
					x - side + i, y + side - i,
					x + side - i, y + side - i, ld, resAcc);

			// Left side
			line[2] = new SMFmWciLinkSetGraphic(linkSetData,
					x - side + i, y - side + i,
					x - side + i, y + side - i, ld, resAcc);

			// Right side
			line[3] = new SMFmWciLinkSetGraphic(linkSetData,
					x + side - i, y - side + i,
					x + side - i, y + side - i, ld, resAcc);

			linkSetBundle.addLink(line[0]);
			// Index 0 places each piece in front of the components added earlier.
			cont.add(line[0], 0);
			linkSetBundle.addLink(line[1]);
			cont.add(line[1], 0);
			linkSetBundle.addLink(line[2]);
			cont.add(line[2], 0);
			linkSetBundle.addLink(line[3]);
			cont.add(line[3], 0);

		}

	}

	/**
	 * Returns nothing; ld decides whether the worst link severity or the set's own severity
	 * chooses the icon.
	 */
	public void addAlarmIcon(Container cont, SMFmWciLinkSetBundle brg, SMFmWciLinkSetData wData,
			int x, int y, boolean ld) {
		SMFmWciLinkSetGraphic alarmIcon;

		if (brg == null ||
				cont == null ||
				resAcc == null ||
				wData == null)
			return;

		String s = "";
		if (ld) {
			s = SMFmConfGlobal.getAlarmSeverityIcon(wData.getHighestSeverityForLinks());
		} else {
			s = SMFmConfGlobal.getAlarmSeverityIcon(wData.getStatusSeverity());
		}
		// An empty icon name means no icon is added and no warning is printed.
		if ((!s.equals(""))) {

			Image alarmIconImg = resAcc.getImage(s);

			if (alarmIconImg != null) {

				ImageIcon img = new ImageIcon(alarmIconImg);

				// Create it
				alarmIcon = new SMFmWciLinkSetGraphic(wData, 0, 0, 0, 0, ld, resAcc);

				// Center the icon on the given point
				alarmIcon.setIcon(img);
				// Centres the icon on (x, y): a 16-pixel icon at x=100 starts at 92.
				alarmIcon.setBounds(x - (img.getIconWidth() / 2),
						y - (img.getIconHeight() / 2),
						img.getIconWidth(), img.getIconHeight());

				// Set the colors
				alarmIcon.setColor(Color.white);
				// A white default keeps unhighlight from turning the icon to a severity colour.
				alarmIcon.setDefaultColor(Color.white);

				// Add it to the collections
				brg.addLink(alarmIcon);
				cont.add(alarmIcon, 0);

			} else
				System.out.println((new StringBuffer()).append(SMFmConfGlobal.WARNING_FLAG_PRFX).append(
						SMFmConfGlobal.COULD_NOT_RETRIEVE_ICON).toString());
		}

	}

	public int getX1() {
		return x1;
	}

	public int getY1() {
		return y1;
	}

	public int getX2() {
		return x2;
	}

	public int getY2() {
		return y2;
	}

	/**
	 * Moves the line and reapplies its properties with its default colour, so a moved line loses
	 * any highlight; repaint and revalidate then show the new position.
	 */
	public void setCoordinates(int x1, int y1, int x2, int y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;

		Color color = getDefaultColor();
			Color eColor = color;
			setProperties(x1, y1, x2, y2, this.linkThickness, eColor, false);

		repaint();
		revalidate();
	}

	/**
	 * In link-details mode the menu gets the set's member links, otherwise the set itself; the
	 * menu clears whichever target it was not given.
	 */
	public void showPopupMenu(Component invoker, int x, int y) {

		if (showLinkDetails) {
			POPUP_MENU.show(this, x, y, wData.getLinks());
		} else {
			POPUP_MENU.show(this, x, y, wData);
		}

	}

	/**
	 * Opens the set dialog normally and the per-link dialog in link-details mode; for the cast,
	 * the top-level ancestor must be a JFrame or null.
	 */
	public void showDetailsDialog() {

		if (!showLinkDetails) {

			SMFmLinkSetDetailsDialog ld = new SMFmLinkSetDetailsDialog((JFrame) getTopLevelAncestor(),
					this.wData, resAcc);

			ld.setLocationRelativeTo(this);
			ld.show();

		} else {

			SMFmLinkDetailsDialog ld = new SMFmLinkDetailsDialog((JFrame) getTopLevelAncestor(),
					this.wData.getLinks(), resAcc);

			ld.setLocationRelativeTo(this);
			ld.show();

		}

	}

	/**
	 * Affects only later popups and dialogs; the colour chosen at construction stays.
	 */
	public void setShowLinkDetails(boolean b) {
		this.showLinkDetails = b;
	}

	public String getInfobarText() {

		return linkString;

	}

	/**
	 * All bundle members are recoloured together, and since addLink sets each member's
	 * back-reference, hovering any piece added there lights up the whole group.
	 */
	public void highlight() {

		if (wciLinkSetBundle != null) {

			// Loop through and highlight the link
			Vector vec = wciLinkSetBundle.getLinks();
			for (int loop = 0; loop < vec.size(); loop++) {
				SMFmWciLinkSetGraphic wLink = (SMFmWciLinkSetGraphic) vec.elementAt(loop);
				wLink.setColor(SMFmGraphicInterface.HIGHLIGHT_COLOR);
				wLink.repaint();
				wLink.revalidate();
			}

		} else {
			setColor(SMFmGraphicInterface.HIGHLIGHT_COLOR);
			repaint();
			revalidate();
		}

	}

	/**
	 * Each member returns to its own default colour, so white alarm icons go back to white.
	 */
	public void unhighlight() {

		if (wciLinkSetBundle != null) {

			// Loop through and unhighlight the link
			Vector vec = wciLinkSetBundle.getLinks();
			for (int loop = 0; loop < vec.size(); loop++) {
				SMFmWciLinkSetGraphic wLink = (SMFmWciLinkSetGraphic) vec.elementAt(loop);
				wLink.setColor(wLink.getDefaultColor());
				wLink.repaint();
				wLink.revalidate();
			}

		} else {
			setColor(getDefaultColor());
			repaint();
			revalidate();
		}

	}

}
