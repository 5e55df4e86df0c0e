package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;
import com.sun.symon.base.client.SMResourceAccess;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Node graphic: this label shows only the icon at stored coordinates; the host:domain text is a
 * separate label that this class sizes and positions but never adds to a container.
 */
public class SMFmWnodeGraphic extends JLabel implements SMFmGraphicInterface {

	private final static int LG_TEXT_WIDTH = 80;
	private final static int LG_TEXT_HEIGHT = 12;
	private final static float LG_FONT_SIZE = 11f;
	private final static int SM_TEXT_WIDTH = 50;
	private final static int SM_TEXT_HEIGHT = 10;
	private final static float SM_FONT_SIZE = 8f;
	private final static int ICON_TEXT_GAP = 2;
	private SMFmNodePopupMenu POPUP_MENU;

	private int type;
	private int xCoord;
	private int yCoord;
	private int iconWidth;
	private int iconHeight;
	int size;
	private int textWidth;
	private int textHeight;
	float fontSize;
	private SMFmFabricData fabricData;
	private SMFmNodeData nodeData;
	JLabel textLabel;
	SMFmResourceAccess resAcc;

	public SMFmWnodeGraphic(SMFmNodeData nde, int xPos, int yPos, int iconSize,
			SMFmResourceAccess resa) {

		resAcc = resa;
		POPUP_MENU = new SMFmNodePopupMenu(resa);
		textLabel = new JLabel();

		this.fabricData = fabricData;
		nodeData = nde;
		type = 0;
		setOpaque(false);
		xCoord = xPos;
		yCoord = yPos;
		// Must stay last among the field assignments: setIconSize runs redraw, which reads resAcc,
		// textLabel and nodeData.
		setIconSize(iconSize);
		setIconTextGap(ICON_TEXT_GAP);
		setToolTipText(SMFmConfGlobal.getI18NString("WILDCAT_NODE"));
	}

	/**
	 * Get the base graphic's height
	 * 
	 * @return int the height in pixels
	 */
	public int getIconHeight() {
		return iconHeight;
	}

	/**
	 * Get the height of an iconSize
	 * 
	 * @return int the height in pixels
	 */
	public static int getIconHeight(int iconSize) {
		SMResourceAccess resAcc;
		Image lgImage;
		Image smImage;
		// Needs SMRawDataRequestHandle.dataReq assigned first. Any size other than 0 selects the
		// large image.
		resAcc = new SMResourceAccess(SMRawDataRequestHandle.dataReq);

		if (iconSize == 0) {
			smImage = resAcc.getImage("fmimages/wnode_sm.gif");
			return new ImageIcon(smImage).getIconHeight();
		} else {
			lgImage = resAcc.getImage("fmimages/wnode_lg.gif");
			return new ImageIcon(lgImage).getIconHeight();
		}
	}

	/**
	 * Get the size of the icon (0 for small, 1 for large)
	 * 
	 * @return int the size
	 */
	public int getIconSize() {
		return size;
	}

	/**
	 * Get the base graphic's width
	 * 
	 * @return int the width in pixels
	 */
	public int getIconWidth() {
		return iconWidth;
	}

	/**
	 * Get the width of a iconSize
	 * 
	 * @return int the width in pixels
	 */
	public static int getIconWidth(int iconSize) {
		SMResourceAccess resAcc;
		Image lgImage;
		Image smImage;

		resAcc = new SMResourceAccess(SMRawDataRequestHandle.dataReq);
		if (iconSize == 0) {
			smImage = resAcc.getImage("fmimages/wnode_sm.gif");
			return new ImageIcon(smImage).getIconWidth();
		} else {
			lgImage = resAcc.getImage("fmimages/wnode_lg.gif");
			return new ImageIcon(lgImage).getIconWidth();
		}
	}

	public String getInfobarText() {
		return new StringBuffer(String.valueOf(SMFmConfGlobal
				.getI18NString("SC_HOST_COLON"))).append(" ").append(
				nodeData.getScHost()).append(" ").append(
				SMFmConfGlobal.getI18NString("DOMAIN_ID_COLON"))
				.append(" ").append(nodeData.getDomainId()).toString();
	}

	/**
	 * Get the graphic's text component
	 * 
	 * @return JLabel the label that holds the text
	 */
	public JLabel getTextLabel() {
		return textLabel;
	}

	/**
	 * Get the total height (graphic + text) height
	 * 
	 * @return int the height in pixels
	 */
	public int getTotalHeight() {
		// Highlighting adds one to iconHeight and removes one from the gap, so the total stays the
		// same.
		return iconHeight + textHeight + getIconTextGap();
	}

	/**
	 * Get the height of a iconSize
	 * 
	 * @return int the height in pixels
	 */
	public static int getTotalHeight(int iconSize) {
		// Only 1 selects the large text height; every other value uses the small one.
		int tHeight = (iconSize == 1) ? LG_TEXT_HEIGHT
				: SM_TEXT_HEIGHT;
		return getIconHeight(iconSize) + tHeight + ICON_TEXT_GAP;
	}

	/**
	 * Get the total width of the graphic (including text)
	 * 
	 * @return int the width in pixels
	 */
	public int getTotalWidth() {
		// Text is centred under the icon, so the wider of the two sets the footprint.
		return (iconWidth > textWidth) ? iconWidth : textWidth;
	}

	/**
	 * Get the width of a iconSize
	 * 
	 * @return int the width in pixels
	 */
	public static int getTotalWidth(int iconSize) {
		int tWidth = (iconSize == 1) ? LG_TEXT_WIDTH
				: SM_TEXT_WIDTH;
		return (getIconWidth(iconSize) > tWidth) ? getIconWidth(iconSize)
				: tWidth;
	}

	/**
	 * Get the graphic's type
	 * 
	 * @return int the type of this object
	 */
	public int getType() {
		return type;
	}

	public Object getUserObject() {
		return nodeData;
	}

	/**
	 * Get the graphic's x coordinate
	 * 
	 * @return the x position in pixels
	 */
	public int getX() {
		// Returns the stored coordinate, not the component bounds, so it stays in step with
		// setLocation and highlight.
		return xCoord;
	}

	/**
	 * Get the graphic's y coordinate
	 * 
	 * @return int the y position in pixels
	 */
	public int getY() {
		return yCoord;
	}

	/**
	 * Set the graphic to a grayed out version
	 */
	public void grayOut() {

		setEnabled(false);
	}

	/**
	 * Place a highlight border around the graphic to indicate that it is
	 * currently selected
	 */
	public void highlight() {

		setBorder(BorderFactory.createLineBorder(HIGHLIGHT_COLOR, 1));
		// adjust size and position to ensure same relative position
		++iconWidth;
		++iconHeight;
		--xCoord;
		--yCoord;
		this.setIconTextGap(this.getIconTextGap() - 1);

		setBounds(xCoord, yCoord, iconWidth, iconHeight);
		setPreferredSize(new Dimension(iconWidth, iconHeight));
		setSize(new Dimension(iconWidth, iconHeight));
		setMaximumSize(new Dimension(iconWidth, iconHeight));

		repaint();
		revalidate();
	}

	/**
	 * Reload the icon for the current size and lay out the icon and its text
	 * label
	 */
	public void redraw() {
		Image i = null;
		nodeData.getStatusSeverity();
		// Only sizes 0 and 1 are handled; any other size loads no image and keeps the previous
		// text metrics.
		if (size == 1) {
			i = resAcc.getImage("fmimages/wnode_lg.gif");
			this.setDisabledIcon(new ImageIcon(resAcc
					.getImage("fmimages/wnode_gray_lg.gif")));
			textWidth = LG_TEXT_WIDTH;
			textHeight = LG_TEXT_HEIGHT;
			fontSize = LG_FONT_SIZE;
		} else if (size == 0) {
			i = resAcc.getImage("fmimages/wnode_sm.gif");
			this.setDisabledIcon(new ImageIcon(resAcc
					.getImage("fmimages/wnode_gray_sm.gif")));
			textWidth = SM_TEXT_WIDTH;
			textHeight = SM_TEXT_HEIGHT;
			fontSize = SM_FONT_SIZE;
		}
		this.setIcon(new ImageIcon(i));

		iconWidth = this.getIcon().getIconWidth();
		iconHeight = this.getIcon().getIconHeight();

		setBounds(xCoord, yCoord, iconWidth, iconHeight);
		setPreferredSize(new Dimension(iconWidth, iconHeight));
		setSize(new Dimension(iconWidth, iconHeight));
		setMaximumSize(new Dimension(iconWidth, iconHeight));

		// Centres the text under the icon. For example, a 40-pixel icon with 80-pixel text gives
		// xPos = xCoord - 20.
		int xPos = xCoord + (iconWidth - textWidth) / 2;
		int yPos = yCoord + iconHeight + getIconTextGap();

		textLabel.setFont(textLabel.getFont().deriveFont(fontSize));
		textLabel.setHorizontalAlignment(SwingConstants.CENTER);
		textLabel.setText((new StringBuffer(String.valueOf(nodeData.getScHost()))).append(":")
				.append(nodeData.getDomainId()).toString());
		textLabel.setToolTipText((new StringBuffer(String.valueOf(nodeData.getScHost())))
				.append(":").append(nodeData.getDomainId()).toString());
		textLabel.setBounds(xPos, yPos, textWidth, textHeight);
	}

	/**
	 * Set the graphic to the requested size (0 for small, 1 for large)
	 * 
	 * @param iconSize
	 *            int the graphic size
	 */
	public void setIconSize(int iconSize) {
		// Stored before redraw because redraw chooses images and metrics from it.
		size = iconSize;
		redraw();

	}

	/**
	 * Move the graphic to the specified location.
	 * 
	 * @param x
	 *            int the x-coordinate in pixels
	 * @param y
	 *            int the y-coordinate in pixels
	 */
	public void setLocation(int x, int y) {
		// Overrides Component.setLocation to keep the coordinates in fields, then re-lays out the
		// icon and text.
		xCoord = x;
		yCoord = y;
		redraw();

	}

	public void setUserObject(Object obj) {
		// Throws ClassCastException for non-SMFmNodeData. The label text is not refreshed until
		// the next redraw.
		nodeData = (SMFmNodeData) obj;
	}

	/**
	 * Show info dialog for the selected graphic
	 */
	public void showDetailsDialog() {
		SMFmWnodeDetailsDialog dialog = new SMFmWnodeDetailsDialog(
				(JFrame) this.getTopLevelAncestor(), nodeData, resAcc);
		dialog.setLocationRelativeTo(this);
		dialog.show();
	}

	/**
	 * Show popup menu for the selected graphic
	 */
	public void showPopupMenu(Component comp, int xPos, int yPos) {
		POPUP_MENU.show(comp, xPos, yPos);
	}

	/**
	 * Remove the highlight border around the graphic to indicate that it is
	 * unselected
	 */
	public void unhighlight() {
		setBorder(null);
		--iconWidth;
		// Exactly reverses each step of highlight.
		--iconHeight;
		++xCoord;
		++yCoord;
		this.setIconTextGap(this.getIconTextGap() + 1);

		setBounds(xCoord, yCoord, iconWidth, iconHeight);
		setPreferredSize(new Dimension(iconWidth, iconHeight));
		setSize(new Dimension(iconWidth, iconHeight));
		setMaximumSize(new Dimension(iconWidth, iconHeight));

		repaint();
		revalidate();
	}
}
