package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Represents a node in the tree.
 */
class SMFmTreeNode extends DefaultMutableTreeNode {
    /**
     * The folder types are fixed keys. The other types are localized strings, so types are
     * compared with equals against these constants, and the localized text appears in tooltips.
     */
    public static final String AVAIL_SWITCH_FOLDER_TYPE = "AVAIL_SWITCH_FOLDER";
    public static final String AVAIL_NODE_FOLDER_TYPE = "AVAIL_NODE_FOLDER";
    public static final String FABRIC_TYPE = SMFmConfGlobal.getI18NString("FABRIC_LC");
    public static final String PARTITION_TYPE = SMFmConfGlobal.getI18NString("PARTITION_LC");
    public static final String CHASSIS_TYPE = SMFmConfGlobal.getI18NString("CHASSIS_LC");
    public static final String SWITCH_TYPE = SMFmConfGlobal.getI18NString("SWITCH_LC");
    public static final String NODE_TYPE = SMFmConfGlobal.getI18NString("NODE_LC");
    // Stores the name.
    String name;
    // Stores the type.
    String type;
    // Stores the location, also used as the hash key.
    String location;
    // Stores the tool tip text.
    String toolTipText;

    /**
     * Constructs a tree node.
     * A tree node must contain a name and a type.
     * @param name   The name.
     * @param type   The type, one of the type constants of this class.
     * @param userObject The user object stored in this tree node.
     * @param location The location of the object.
     */
    public SMFmTreeNode(String name, String type, Object userObject, String location) {
	// The user object is the key SMFmTree uses for highlighting, and the renderer casts it
	// according to type.
	super(userObject);
	this.name = name;
	this.type = type;
    this.location = location;

    // The tooltip is built once here. Later calls to setName do not update it.
    this.toolTipText =
        new String (
            new StringBuffer(
                SMFmConfGlobal.getI18NString("NAME_COLON") + " " + name + " " +
                SMFmConfGlobal.getI18NString ("TYPE") + " " + type
            )
        );
    }

    /**
     * The hash key is the location.
     */
    public String getHashKey() {
        return location;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Returns the name.
     * @return The name of the tree node.
     */
    public String getName() {
	return name;
    }

    /**
     * Returns the tool tip text.
     * @return Tool tip text.
     */
    public String getToolTipText() {
        return toolTipText;
    }

    /**
     * Returns the type.
     * @return The type of the tree node.
     */
    public String getType()
    {
	return type;
    }

    /**
     * Sets the name.
     * @param name The name.
     */
    public void setName(String name) {
        // This changes the label text shown through toString, but not the tooltip.
        this.name = name;
    }

    /**
     * Sets the tool tip text.
     * @param toolTipText The tool tip text.
     */
    public void setToolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
    }

    /**
     * Returns a string representation of the tree node.
     * @return A string.
     */
    public String toString() {
	// The renderer uses this as the cell label.
	return name;
    }
}
