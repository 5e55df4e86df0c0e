package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.common.CustomLayout;
import com.sun.symon.apps.wci.fmconf.common.SMFmChassisData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Color;
import java.awt.Component;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Chassis in the topology panel: a box titled with the chassis type that holds one node
 * graphic per domain of the chassis, with the SC host name below the box.
 * The nodes are stacked one below the other (vertical) or set side by side; either way
 * each node takes one slot of a wnode's total size, its icon centred in the slot.
 * Domains that are not in the given node list (for example not in the partition shown)
 * are grayed out. getWnodeX/YCoordinate give a node icon's place inside the chassis, so a
 * panel finds it on screen by adding the chassis location.
 */
public class SMFmChassisGraphic extends JPanel implements SMFmGraphicInterface {

    /**
     * This is the value returned by getType.
     */
    private static final int TYPE = CHASSIS;

    // height of the chassis type title at the top of the box
    private static final int TITLE_HEIGHT = 15;
    private static final float TITLE_FONT_SIZE = 10f;
    // space around and between the node slots
    private static final int NODE_GAP = 5;
    // size of the SC host label below the chassis
    private static final int TEXT_LABEL_WIDTH = 100;
    private static final int TEXT_LABEL_HEIGHT = 12;
    private static final float TEXT_LABEL_FONT_SIZE = 11f;
    private static final Color CHASSIS_COLOR = new Color(180, 180, 250);

    private SMFmChassisData cData;
    private SMFmChassisPopupMenu POPUP_MENU;
    private SMFmResourceAccess resAcc;

    private int size;
    private boolean vertical;
    private int iconWidth;
    private int iconHeight;
    private int slotWidth;
    private int slotHeight;

    /** the node graphics, in the order of the chassis' node list */
    private Vector wnodeGraphics;
    private JLabel textLabel;

    /**
     * Nodes side by side.
     */
    public SMFmChassisGraphic(SMFmChassisData cData, Vector nodes, int xCord, int yCord,
                              int size, SMFmResourceAccess resAcc) {
        this(cData, nodes, xCord, yCord, size, false, resAcc);
    }

    /**
     * @param cData the chassis to draw, with all its domains
     * @param nodes the SMFmNodeData drawn active; the chassis' other domains are grayed out.
     *              null draws every domain active.
     * @param xCord x position of the chassis
     * @param yCord y position of the chassis
     * @param size icon size, 0 small or 1 large
     * @param vertical true stacks the nodes one below the other
     * @param resAcc SMFmResourceAccess
     */
    public SMFmChassisGraphic(SMFmChassisData cData, Vector nodes, int xCord, int yCord,
                              int size, boolean vertical, SMFmResourceAccess resAcc) {
        this.cData = cData;
        this.resAcc = resAcc;
        this.size = size;
        this.vertical = vertical;
        POPUP_MENU = new SMFmChassisPopupMenu(resAcc);

        setLayout(new CustomLayout());
        setBackground(CHASSIS_COLOR);
        setOpaque(true);
        setToolTipText(SMFmConfGlobal.getChassisString(cData.getChassisType()));

        slotWidth = SMFmWnodeGraphic.getTotalWidth(size);
        slotHeight = SMFmWnodeGraphic.getTotalHeight(size);
        Vector wnodeList = cData.getWnodeList();
        // An empty chassis keeps the size of one slot.
        int slots = Math.max(1, wnodeList.size());
        if (vertical) {
            iconWidth = getIconWidth(size);
            iconHeight = TITLE_HEIGHT + NODE_GAP + slots * (slotHeight + NODE_GAP);
        } else {
            iconWidth = NODE_GAP + slots * (slotWidth + NODE_GAP);
            iconHeight = TITLE_HEIGHT + 2 * NODE_GAP + slotHeight;
        }

        JLabel title = new JLabel(SMFmConfGlobal.getChassisString(cData.getChassisType()));
        title.setFont(title.getFont().deriveFont(TITLE_FONT_SIZE));
        title.setHorizontalAlignment(SwingConstants.CENTER);
        title.setBounds(0, 0, iconWidth, TITLE_HEIGHT);
        add(title);

        // Members are matched by SC host and domain id, since the partition may hold other
        // objects for the same domains.
        Set members = null;
        if (nodes != null) {
            members = new HashSet();
            for (int i = 0; i < nodes.size(); i++) {
                SMFmNodeData n = (SMFmNodeData)nodes.elementAt(i);
                members.add(n.getScHost() + n.getDomainId());
            }
        }

        wnodeGraphics = new Vector();
        for (int i = 0; i < wnodeList.size(); i++) {
            SMFmNodeData nData = (SMFmNodeData)wnodeList.elementAt(i);
            SMFmWnodeGraphic wnode = new SMFmWnodeGraphic(nData, getWnodeXCoordinate(i),
                                                          getWnodeYCoordinate(i), size, resAcc);
            if (members != null && !members.contains(nData.getScHost() + nData.getDomainId())) {
                wnode.grayOut();
            }
            add(wnode);
            add(wnode.getTextLabel());
            wnodeGraphics.add(wnode);
        }

        textLabel = new JLabel(cData.getScHost());
        textLabel.setHorizontalAlignment(SwingConstants.CENTER);
        textLabel.setToolTipText(cData.getScHost());
        textLabel.setFont(textLabel.getFont().deriveFont(TEXT_LABEL_FONT_SIZE));

        setLocation(xCord, yCord);
    }

    /**
     * Width of the box of a chassis with its nodes stacked, for an icon size.
     */
    public static int getIconWidth(int iconSize) {
        return 2 * NODE_GAP + SMFmWnodeGraphic.getTotalWidth(iconSize);
    }

    /**
     * Width of a chassis with its nodes stacked, its label included, for an icon size.
     */
    public static int getTotalWidth(int iconSize) {
        return Math.max(getIconWidth(iconSize), TEXT_LABEL_WIDTH);
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public int getTotalWidth() {
        // The label may be wider than the box.
        return Math.max(iconWidth, TEXT_LABEL_WIDTH);
    }

    public int getTotalHeight() {
        return iconHeight + TEXT_LABEL_HEIGHT;
    }

    public int getType() {
        return TYPE;
    }

    public String getInfobarText() {
        return SMFmConfGlobal.getI18NString("CHASSIS_COLON") + " " + cData.getScHost();
    }

    public JLabel getTextLabel() {
        return textLabel;
    }

    public Object getUserObject() {
        return cData;
    }

    public void setUserObject(Object o) {
        cData = (SMFmChassisData)o;
    }

    /**
     * The node graphics of this chassis, one per domain.
     */
    public Vector getWnodeGraphics() {
        return wnodeGraphics;
    }

    /**
     * x of a node's icon inside the chassis, or -1 when the node is not in this chassis.
     */
    public int getWnodeXCoordinate(SMFmNodeData node) {
        int i = indexOf(node);
        return (i < 0) ? -1 : getWnodeXCoordinate(i);
    }

    /**
     * y of a node's icon inside the chassis, or -1 when the node is not in this chassis.
     */
    public int getWnodeYCoordinate(SMFmNodeData node) {
        int i = indexOf(node);
        return (i < 0) ? -1 : getWnodeYCoordinate(i);
    }

    private int indexOf(SMFmNodeData node) {
        Vector wnodeList = cData.getWnodeList();
        for (int i = 0; i < wnodeList.size(); i++) {
            SMFmNodeData n = (SMFmNodeData)wnodeList.elementAt(i);
            if (n.getScHost().equals(node.getScHost())
                && n.getDomainId().equals(node.getDomainId())) {
                return i;
            }
        }
        return -1;
    }

    private int getWnodeXCoordinate(int slot) {
        int slotX = vertical ? NODE_GAP : NODE_GAP + slot * (slotWidth + NODE_GAP);
        // the icon is centred in its slot, its text below it
        return slotX + (slotWidth - SMFmWnodeGraphic.getIconWidth(size)) / 2;
    }

    private int getWnodeYCoordinate(int slot) {
        int slotY = vertical ? TITLE_HEIGHT + NODE_GAP + slot * (slotHeight + NODE_GAP)
                             : TITLE_HEIGHT + NODE_GAP;
        return slotY;
    }

    /**
     * Moves the chassis and its label.
     */
    public void setLocation(int x, int y) {
        setBounds(x, y, iconWidth, iconHeight);
        // The label is centred below the box.
        textLabel.setBounds(x + (iconWidth - TEXT_LABEL_WIDTH) / 2, y + iconHeight,
                            TEXT_LABEL_WIDTH, TEXT_LABEL_HEIGHT);
    }

    public void highlight() {
        setBorder(BorderFactory.createLineBorder(HIGHLIGHT_COLOR, HIGHLIGHT_THICKNESS));
        repaint();
        revalidate();
    }

    public void unhighlight() {
        setBorder(null);
        repaint();
        revalidate();
    }

    public void showPopupMenu(Component comp, int x, int y) {
        POPUP_MENU.show(comp, x, y);
    }

    public void showDetailsDialog() {
        // The top-level ancestor must be a JFrame for this cast to succeed.
        SMFmChassisDetailsDialog dialog =
            new SMFmChassisDetailsDialog((JFrame)getTopLevelAncestor(), cData, resAcc);
        dialog.setLocationRelativeTo(this);
        dialog.show();
    }
}
