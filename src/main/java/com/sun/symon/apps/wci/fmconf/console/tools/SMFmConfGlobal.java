/*
 * Holds the console's localized labels, image paths and code tables, with small helpers that
 * convert between display text and integer codes. Most labels are translated once, while the class
 * initializes, through getI18NString, which prefixes each key with the SMFmTools bundle name and
 * passes it to UcInternationalizer. Most categories keep an array whose index is the code. A
 * lookup method searches that array linearly for matching text, and a reverse method clamps an
 * out-of-range code to the category's unknown slot before indexing. Stripe levels are the
 * exception: they are mapped by explicit comparisons because their codes are 1, 2 and 4. Static
 * fields initialize in textual order, so each array has to follow the constants it lists, or it
 * would capture nulls.
 */
package com.sun.symon.apps.wci.fmconf.console.tools;

import com.sun.symon.apps.wci.fmconf.common.SMFmConfGlobalShared;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Color;

/**
 * Extends SMFmConfGlobalShared. All members shown here are static except getDomainIdString and
 * getAlarmSeverityString, so those two need an instance to be called.
 */
public class SMFmConfGlobal extends SMFmConfGlobalShared {

    /**
     * Flag prefaces 
     */
    public static final String READY_FLAG_PRFX    = getI18NString("READY_FLAG_PRFX");
    /**
     * Each getI18NString-backed label is computed once during class initialization, and that
     * translation is kept for the life of the class. getFlagString is the shown reader of these
     * four prefixes.
     */
    public static final String ERROR_FLAG_PRFX    = getI18NString("ERROR_FLAG_PRFX");
    public static final String COMPLETE_FLAG_PRFX = getI18NString("COMPLETE_FLAG_PRFX");
    public static final String WARNING_FLAG_PRFX  = getI18NString("WARNING_FLAG_PRFX");

	public static final boolean SUPRESS_SSM = true;

    /* Common error strings */

    public static final String COULD_NOT_CONFIRM =
        getI18NString("COULD_NOT_CONFIRM");
    public static final String PLEASE_REFRESH =
        getI18NString("PLEASE_REFRESH");

    /** 
     * Popup menu action names for the fabric.
     */

    public static final String FAB_CREATE = getI18NString("FAB_CREATE");
    public static final String FAB_OPEN = getI18NString("FAB_OPEN");
    public static final String FAB_DELETE = getI18NString("FAB_DELETE");
    public static final String FAB_DISC = getI18NString("FAB_DISC");

    public static final String FAB_CREAT_PAR = getI18NString("FAB_CREAT_PAR");
    public static final String FAB_DEL_PAR = getI18NString("FAB_DEL_PAR");
    public static final String FAB_ATTACH_WNODE =
        getI18NString("FAB_ATTACH_WNODE");
    public static final String FAB_DETACH_WNODE =
        getI18NString("FAB_DETACH_WNODE");
    public static final String FAB_START_FM = getI18NString("FAB_START_FM");
    public static final String FAB_STOP_FM = getI18NString("FAB_STOP_FM");
    
    /**
     * Holds seven of the fabric action labels in this order. FAB_CREATE, FAB_OPEN and FAB_DISC are
     * defined above but are not listed here.
     */
    public final static String[] FAB_POPUP_MENU = {FAB_DELETE, FAB_CREAT_PAR, 
						   FAB_DEL_PAR, FAB_ATTACH_WNODE, FAB_DETACH_WNODE,
						   FAB_START_FM, FAB_STOP_FM}; 

    /** 
     * Popup menu action names for the fm partition bar.
     */

    public static final String PAR_POPUP_ADD_WNODE =
        getI18NString("PAR_POPUP_ADD_WNODE");
    public static final String PAR_POPUP_DEL_WNODE =
        getI18NString("PAR_POPUP_DEL_WNODE");
    public static final String PAR_POPUP_SHOW_PROP =
        getI18NString("PAR_POPUP_SHOW_PROP");

    /**
     * Lists the three partition bar action labels in order: add node, delete node, show
     * properties.
     */
    public final static String[] PAR_POPUP_MENU = {PAR_POPUP_ADD_WNODE, 
						   PAR_POPUP_DEL_WNODE,
						   PAR_POPUP_SHOW_PROP};

    /** Directory containing the WCI images. */
    public static final String FM_IMAGE_DIR = "fmimages";

    /** Directory containing the alarm images. */
    public static final String SUNMC_STD_IMAGE_DIR = "stdimages";
    /** Text used when an icon cannot be retrieved. */
    public static final String COULD_NOT_RETRIEVE_ICON =
        getI18NString("COULD_NOT_RETRIEVE_ICON");

    /** Directory + WNode images. */
    public static final String WNODE_ICON = FM_IMAGE_DIR + "/wnode_lg.gif";
    /**
     * Image paths are relative, the directory then the file name. FM_IMAGE_DIR is a literal, so
     * each of these concatenations is a compile-time constant that the compiler copies into any
     * class reading it; changing one means recompiling those readers.
     */
    public static final String WNODE_DOT_ICON = FM_IMAGE_DIR + "/wnode_dot.gif";
    public static final String WNODE_DISABLED_ICON = FM_IMAGE_DIR + 
	"/wnode_gray_lg.gif";
    public static final String WNODE_MASTER_ICON = FM_IMAGE_DIR + 
	"/wnode_master_lg.gif";
    public static final String WNODE_SMALL_ICON = FM_IMAGE_DIR +
        "/wnode_sm.gif";
    public static final String WNODE_DISABLED_SMALL_ICON = FM_IMAGE_DIR + 
	"/wnode_gray_sm.gif";
    public static final String WNODE_XSM_ICON = FM_IMAGE_DIR + 
	"/wnode_xsm.gif";
    public static final String WNODE_XSM_DISABLED_ICON = FM_IMAGE_DIR + 
	"/wnode_gray_xsm.gif";
    public static final String WNODE_XSM_MASTER_ICON = FM_IMAGE_DIR + 
	"/wnode_master_xsm.gif";

    /** Directory + platform images. */

    public static final String SERENGETI_DC_PLATFORM_SMALL_ICON =
        FM_IMAGE_DIR + "/Sun-Fire-6800-platform-small.gif";
    public static final String SERENGETI_DC_PLATFORM_LARGE_ICON =
        FM_IMAGE_DIR + "/Sun-Fire-6800-platform-xlarge.gif";
    public static final String SERENGETI_DC_SC_SMALL_ICON =
        FM_IMAGE_DIR + "/Sun-Fire-6800-SC-small.gif";
    public static final String SERENGETI_MD_PLATFORM_SMALL_ICON =
        FM_IMAGE_DIR + "/Sun-Fire-4800-platform-small.gif";
    public static final String SERENGETI_MD_PLATFORM_LARGE_ICON =
        FM_IMAGE_DIR + "/Sun-Fire-4800-platform-xlarge.gif";
    public static final String SERENGETI_MD_SC_SMALL_ICON =
        FM_IMAGE_DIR + "/Sun-Fire-4800-SC-small.gif";
    public static final String SERENGETI_ME_PLATFORM_SMALL_ICON =
        FM_IMAGE_DIR + "/Sun-Fire-6800-platform-small.gif";
    public static final String SERENGETI_ME_PLATFORM_LARGE_ICON =
        FM_IMAGE_DIR + "/Sun-Fire-4810-platform-xlarge.gif";
    public static final String SERENGETI_ME_SC_SMALL_ICON =
        FM_IMAGE_DIR + "/Sun-Fire-6800-SC-small.gif";
    public static final String SERENGETI_SP_PLATFORM_SMALL_ICON =
        FM_IMAGE_DIR + "/Sun-Fire-6800-platform-small.gif";
    public static final String SERENGETI_SP_PLATFORM_LARGE_ICON =
        FM_IMAGE_DIR + "/Sun-Fire-3800-platform-xlarge.gif";
    public static final String SERENGETI_SP_SC_SMALL_ICON =
        FM_IMAGE_DIR + "/Sun-Fire-6800-SC-small.gif";
    public static final String STARCAT_PLATFORM_LARGE_ICON =
        FM_IMAGE_DIR + "/Sun-Fire-15k-platform-xlarge.gif";

    public static final String WCI_SMALL_ICON =
	FM_IMAGE_DIR + "/WCI-module-small.gif";
    public static final String WCI_LARGE_ICON =
	FM_IMAGE_DIR + "/WCI-module-xlarge.gif";
    public static final String PAROLI_SMALL_ICON =
	FM_IMAGE_DIR + "/WCI-port-small.gif";
    public static final String PAROLI_LARGE_ICON =
	FM_IMAGE_DIR + "/WCI-port-xlarge.gif";


    public static final String DOMAIN_SMALL_ICON = 
	FM_IMAGE_DIR + "/domain_small.gif";

    public static final String WCIX_SMALL_ICON =
        FM_IMAGE_DIR + "/switch_small.gif";
    public static final String WCIX_LARGE_ICON =
        FM_IMAGE_DIR + "/switch_large.gif";
    
    public static final String LINK_ICON = 
	FM_IMAGE_DIR + "/link.gif";
        public static final String ROUTE_ICON = 
	FM_IMAGE_DIR + "/route_small.gif";
    

    /**
     * WNODE_TREE_ICON and WNODE_MASTER_TREE_ICON resolve to the same files as WNODE_XSM_ICON and
     * WNODE_XSM_MASTER_ICON.
     */
    public static final String SSM_TREE_ICON = 
	FM_IMAGE_DIR + "/ssm-small.gif";
    public static final String RSM_TREE_ICON =
	FM_IMAGE_DIR + "/rsm-small.gif";
    public static final String WNODE_TREE_ICON =
	FM_IMAGE_DIR + "/wnode_xsm.gif";
    public static final String WNODE_MASTER_TREE_ICON = 
	FM_IMAGE_DIR + "/wnode_master_xsm.gif";
    public static final String FABRIC_TREE_ICON = 
	FM_IMAGE_DIR + "/fabric_xsm.gif";
        public static final String CHASSIS_TREE_ICON = 
	FM_IMAGE_DIR + "/chassis.gif";
    public static final String AVAIL_SWITCH_FOLDER_TREE_ICON =
	FM_IMAGE_DIR + "/available_switches.gif";
    public static final String AVAIL_NODE_FOLDER_TREE_ICON =
	FM_IMAGE_DIR + "/available_nodes.gif";

    public static final String FOLDER_TREE_ICON = 
	FM_IMAGE_DIR + "/folder-small.gif";
    public static final String SWITCH_TREE_ICON = 
	FM_IMAGE_DIR + "/switch_xsm.gif";

    public static final String FABRIC_MENU_ICON =
        FM_IMAGE_DIR + "/fabric_menu.gif";

    /** 
     * This button shows a sort in increasing order.
     */
    public static final String SORTUP_IMAGE =
        FM_IMAGE_DIR + "/sort-up.gif";

    /** 
     * This button shows a sort in decreasing order.
     */
    public static final String SORTDOWN_IMAGE =
        FM_IMAGE_DIR + "/sort-down.gif";

    /**
     * Six alarm images from the standard directory, each with a small twin. They feed the severity
     * icon tables below, where severity image 1 through 6 sits at table index 1 through 6.
     */
    public static final String STD_ALARM_SEV_1 =
        SUNMC_STD_IMAGE_DIR + "/alarmSev1.gif";
    public static final String STD_ALARM_SEV_1_SMALL =
        SUNMC_STD_IMAGE_DIR + "/alarmSev1Small.gif";
    public static final String STD_ALARM_SEV_2 =
        SUNMC_STD_IMAGE_DIR + "/alarmSev2.gif";
    public static final String STD_ALARM_SEV_2_SMALL =
        SUNMC_STD_IMAGE_DIR + "/alarmSev2Small.gif";
    public static final String STD_ALARM_SEV_3 =
        SUNMC_STD_IMAGE_DIR + "/alarmSev3.gif";
    public static final String STD_ALARM_SEV_3_SMALL =
        SUNMC_STD_IMAGE_DIR + "/alarmSev3Small.gif";
    public static final String STD_ALARM_SEV_4 =
        SUNMC_STD_IMAGE_DIR + "/alarmSev4.gif";
    public static final String STD_ALARM_SEV_4_SMALL =
        SUNMC_STD_IMAGE_DIR + "/alarmSev4Small.gif";
    public static final String STD_ALARM_SEV_5 =
        SUNMC_STD_IMAGE_DIR + "/alarmSev5.gif";
    public static final String STD_ALARM_SEV_5_SMALL =
        SUNMC_STD_IMAGE_DIR + "/alarmSev5Small.gif";
    public static final String STD_ALARM_SEV_6 =
        SUNMC_STD_IMAGE_DIR + "/alarmSev6.gif";
    public static final String STD_ALARM_SEV_6_SMALL =
        SUNMC_STD_IMAGE_DIR + "/alarmSev6Small.gif";

    public static final String OPTIONS_MENU_ICON =
        SUNMC_STD_IMAGE_DIR + "/OptionsMenu-24x24.gif";    
    /**************************************************************************/
    public static final String MODE_FREE_STRING = getI18NString("MODE_FREE_STRING");    
    /**
     * The RSM and SSM mode labels are translated from the rsmButton.label and ssmButton.label
     * keys, so they equal whatever text those keys yield.
     */
    public static final String MODE_RSM_STRING = getI18NString("rsmButton.label");
    public static final String MODE_SSM_STRING = getI18NString("ssmButton.label");
    public static final String MODE_RSM_SSM_STRING = getI18NString("MODE_RSM_SSM_STRING");
    public static final String MODE_UNKNOWN_STRING = getI18NString("MODE_UNKNOWN_STRING");
    
    /**
     * The index is the mode code: 0 free, 1 RSM, 2 SSM, 3 RSM plus SSM, 4 unknown. Both getModeInt
     * and getModeString hard-code 4 as the unknown index, so the array length and that constant
     * must change together.
     */
    public static final String modeStrings[] = 
    {MODE_FREE_STRING, MODE_RSM_STRING, MODE_SSM_STRING, 
     MODE_RSM_SSM_STRING, MODE_UNKNOWN_STRING};

    /**
     * Linear search using compareTo, so a null str throws NullPointerException. The first equal
     * entry wins, and no match yields 4. Example: text equal to MODE_SSM_STRING returns 2, and
     * getModeString(2) gives that text back.
     */
    public static int getModeInt (String str) {
	int i=0;
	for (i=0; i<modeStrings.length; i++) {
	    if (str.compareTo(modeStrings[i]) == 0)
		return i;
	}
	return 4;
    }

    public static String getModeString (int i) {
	// Clamps any code outside 0..4 to 4. For example, -1 and 7 both return MODE_UNKNOWN_STRING
	// instead of throwing ArrayIndexOutOfBoundsException.
	if ((i < 0) || (i > 4))
	    i = 4;
	return modeStrings[i];
    }

    /**************************************************************************/

    public static final String TOPOLOGY_DIRECT_CONNECT_STRING = getI18NString("dcButton_NoMnem.label");
    public static final String TOPOLOGY_CENTRAL_SWITCH_STRING = getI18NString("TOPOLOGY_CENTRAL_SWITCH_STRING");
    /**
     * TOPOLOGY_WCIX_STRING, NODE_TYPE_WCIX_STRING and CHASSIS_WCIX_STRING come from one key, so
     * they hold equal text. Each sits in a separate table, so each lookup still returns its own
     * table's code.
     */
    public static final String TOPOLOGY_WCIX_STRING = getI18NString("wcixButton_NoMnem.label");
    public static final String TOPOLOGY_UNKNOWN_STRING = getI18NString("TOPOLOGY_UNKNOWN_STRING");

    /**
     * Private, unlike the other tables, so callers reach it only through getTopoInt and
     * getTopoString. Index 3 is the unknown topology.
     */
    private static final String topoStrings[] = 
    {
        TOPOLOGY_DIRECT_CONNECT_STRING, 
        TOPOLOGY_CENTRAL_SWITCH_STRING,
        TOPOLOGY_WCIX_STRING,
        TOPOLOGY_UNKNOWN_STRING
    };

    /**
     * Same scheme as getModeInt. An exact compareTo match returns 0..3, anything else falls back
     * to 3, and null throws NullPointerException.
     */
    public static int getTopoInt (String str) {
	int i=0;
	for (i=0; i<topoStrings.length; i++) {
	    if (str.compareTo(topoStrings[i]) == 0)
		return i;
	}
	return 3;
    }

    public static String getTopoString (int i) {
	// Codes outside 0..3 become 3, the unknown topology. For example, 4 returns
	// TOPOLOGY_UNKNOWN_STRING.
	if ((i < 0) || (i > 3))
	    i = 3;
	return topoStrings[i];
    }


    /**************************************************************************/

    public static final String STRIPE_LEVEL_UNKNOWN_STRING = getI18NString("STRIPE_LEVEL_UNKNOWN_STRING");
    /**
     * Stripe labels have no table because their codes are the level values 1, 2 and 4, not array
     * positions.
     */
    public static final String STRIPE_LEVEL_1_STRING = getI18NString("l1Button.label");
    public static final String STRIPE_LEVEL_2_STRING = getI18NString("l2Button.label");
    public static final String STRIPE_LEVEL_4_STRING = getI18NString("l4Button.label");

    /**
     * Calls equals on str, so null throws NullPointerException. Unmatched text, including
     * STRIPE_LEVEL_UNKNOWN_STRING itself, returns -1.
     */
    public static int getStripeLevelInt(String str) {     
	if (str.equals(STRIPE_LEVEL_1_STRING))
	    return 1;
	else if (str.equals(STRIPE_LEVEL_2_STRING))
	    return 2;
	else if (str.equals(STRIPE_LEVEL_4_STRING))
	    return 4;
	else
	    return -1;
    }

    /**
     * Inverse of getStripeLevelInt for 1, 2 and 4. An input of -1, or any other value such as 3 or
     * 8, ends with the unknown label.
     */
    public static String getStripeLevelString(int stripeLevel) {
	try {
	    switch(stripeLevel) {
	    case 1: return STRIPE_LEVEL_1_STRING; 
	    case 2: return STRIPE_LEVEL_2_STRING;
	    case 4: return STRIPE_LEVEL_4_STRING;
	    case -1: return STRIPE_LEVEL_UNKNOWN_STRING;
		}
	}
	catch(SecurityException command) {}
	return STRIPE_LEVEL_UNKNOWN_STRING;


    }

     /**************************************************************************/

    public static final String NODE_TYPE_UNKNOWN_STRING  = getI18NString("NODE_TYPE_UNKNOWN_STRING");
    public static final String NODE_TYPE_COMPUTE_STRING = getI18NString("NODE_TYPE_COMPUTE_STRING");
    public static final String NODE_TYPE_WCIX_STRING = getI18NString("wcixButton_NoMnem.label");
    public static final String NODE_TYPE_CENTRAL_SWITCH_STRING = getI18NString("NODE_TYPE_CENTRAL_SWITCH_STRING");

    /**
     * Unlike the other tables, the unknown node type sits at index 0, so both lookup directions
     * fall back to 0.
     */
    public static final String nodeTypeStrings[] = 
    {
        NODE_TYPE_UNKNOWN_STRING, 
        NODE_TYPE_COMPUTE_STRING, 
        NODE_TYPE_WCIX_STRING,
        NODE_TYPE_CENTRAL_SWITCH_STRING
    };

    /**
     * compareTo scan over nodeTypeStrings. Unmatched text returns 0, which is also the index of
     * NODE_TYPE_UNKNOWN_STRING, so callers cannot tell "no match" from an explicit unknown.
     */
    public static int getNodeTypeInt (String str) {
	int i=0;
	for (i=0; i<nodeTypeStrings.length; i++) {
	    if (str.compareTo(nodeTypeStrings[i]) == 0)
		return i;
	}
	return 0;
    }

    public static String getNodeTypeString (int i) {
	// The upper bound comes from the array length, so adding a node type needs no change here. For
	// example, 4 or -2 returns the unknown label.
	if ((i < 0) || (i >= nodeTypeStrings.length))
	    i = 0;
	return nodeTypeStrings[i];
    }


    /**************************************************************************/

    public static final String DOMAIN_ID_A_STRING = getI18NString("DOMAIN_ID_A_STRING");
    public static final String DOMAIN_ID_B_STRING = getI18NString("DOMAIN_ID_B_STRING");
    public static final String DOMAIN_ID_C_STRING = getI18NString("DOMAIN_ID_C_STRING");
    public static final String DOMAIN_ID_D_STRING = getI18NString("DOMAIN_ID_D_STRING");
    public static final String DOMAIN_ID_E_STRING = getI18NString("DOMAIN_ID_E_STRING");
    public static final String DOMAIN_ID_F_STRING = getI18NString("DOMAIN_ID_F_STRING");
    public static final String DOMAIN_ID_G_STRING = getI18NString("DOMAIN_ID_G_STRING");
    public static final String DOMAIN_ID_H_STRING = getI18NString("DOMAIN_ID_H_STRING");
    public static final String DOMAIN_ID_I_STRING = getI18NString("DOMAIN_ID_I_STRING");
    public static final String DOMAIN_ID_J_STRING = getI18NString("DOMAIN_ID_J_STRING");
    public static final String DOMAIN_ID_K_STRING = getI18NString("DOMAIN_ID_K_STRING");
    public static final String DOMAIN_ID_L_STRING = getI18NString("DOMAIN_ID_L_STRING");
    public static final String DOMAIN_ID_M_STRING = getI18NString("DOMAIN_ID_M_STRING");
    public static final String DOMAIN_ID_N_STRING = getI18NString("DOMAIN_ID_N_STRING");
    public static final String DOMAIN_ID_O_STRING = getI18NString("DOMAIN_ID_O_STRING");
    public static final String DOMAIN_ID_P_STRING = getI18NString("DOMAIN_ID_P_STRING");
    public static final String DOMAIN_ID_Q_STRING = getI18NString("DOMAIN_ID_Q_STRING");
    public static final String DOMAIN_ID_R_STRING = getI18NString("DOMAIN_ID_R_STRING");
    public static final String DOMAIN_ID_UNKNOWN_STRING = getI18NString("DOMAIN_ID_UNKNOWN_STRING");

    /**
     * Eighteen domain labels, A through R, at indexes 0..17, followed by the unknown label at 18.
     */
    public static final String domainIdStrings[] = 
    {
        DOMAIN_ID_A_STRING, 
        DOMAIN_ID_B_STRING,
        DOMAIN_ID_C_STRING,
        DOMAIN_ID_D_STRING, 
        DOMAIN_ID_E_STRING,
        DOMAIN_ID_F_STRING,
        DOMAIN_ID_G_STRING,
        DOMAIN_ID_H_STRING,
        DOMAIN_ID_I_STRING,
        DOMAIN_ID_J_STRING,
        DOMAIN_ID_K_STRING,
        DOMAIN_ID_L_STRING,
        DOMAIN_ID_M_STRING,
        DOMAIN_ID_N_STRING,
        DOMAIN_ID_O_STRING,
        DOMAIN_ID_P_STRING,
        DOMAIN_ID_Q_STRING,
        DOMAIN_ID_R_STRING,
        DOMAIN_ID_UNKNOWN_STRING
    };

    /**
     * Instance method that clamps codes outside 0..18 to 18. Example: 5 returns
     * DOMAIN_ID_F_STRING, and 19 returns DOMAIN_ID_UNKNOWN_STRING.
     */
    public final String getDomainIdString (int i) {
	if ((i < 0) || (i > 18))
	    i = 18;
	return domainIdStrings[i];
    }


    /**************************************************************************/

    public static final String CHASSIS_SERENGETI_DC_STRING = getI18NString("CHASSIS_SERENGETI_DC_STRING");
    public static final String CHASSIS_SERENGETI_ME_STRING = getI18NString("CHASSIS_SERENGETI_ME_STRING");
    public static final String CHASSIS_SERENGETI_MD_STRING = getI18NString("CHASSIS_SERENGETI_MD_STRING");
    public static final String CHASSIS_SERENGETI_SP_STRING = getI18NString("CHASSIS_SERENGETI_SP_STRING");
    public static final String CHASSIS_STARCAT_STRING = getI18NString("CHASSIS_STARCAT_STRING");
    public static final String CHASSIS_WCIX_STRING = getI18NString("wcixButton_NoMnem.label");
    public static final String CHASSIS_UNKNOWN_STRING = getI18NString("CHASSIS_UNKNOWN_STRING");

    /**
     * Chassis codes 0..6 in this order, with 6 as unknown. chassisLargeIconStrings must keep the
     * same order and length, because both arrays are indexed by the same code.
     */
    public static final String chassisStrings [] =
    {
        CHASSIS_SERENGETI_DC_STRING, 
        CHASSIS_SERENGETI_ME_STRING, 
        CHASSIS_SERENGETI_MD_STRING, 
        CHASSIS_SERENGETI_SP_STRING,
        CHASSIS_STARCAT_STRING,
	CHASSIS_WCIX_STRING,
        CHASSIS_UNKNOWN_STRING
    };

    /**
     * Parallel to chassisStrings. For example, code 2 gives both the MD label and the MD large
     * icon. The unknown slot reuses the DC image.
     */
    public static final String chassisLargeIconStrings [] =
    {
        SERENGETI_DC_PLATFORM_LARGE_ICON, 
        SERENGETI_ME_PLATFORM_LARGE_ICON, 
        SERENGETI_MD_PLATFORM_LARGE_ICON, 
        SERENGETI_SP_PLATFORM_LARGE_ICON,
        STARCAT_PLATFORM_LARGE_ICON,
	WCIX_LARGE_ICON,
	SERENGETI_DC_PLATFORM_LARGE_ICON    // Unknown chassis uses DC image
    };

    /**
     * compareTo scan over chassisStrings. No match returns 6, the unknown chassis, and null throws
     * NullPointerException.
     */
    public static int getChassisInt (String str) {
	int i=0;
	for (i=0; i<chassisStrings.length; i++) {
	    if (str.compareTo(chassisStrings[i]) == 0)
		return i;
	}
	return 6;
    }

    public static String getChassisString (int i) {
	// Out-of-range codes, such as 7 or -1, become 6, the same clamp used for the icon lookup, so
	// label and image always refer to the same slot.
	if ((i < 0) || (i > 6))
	    i = 6;
	return chassisStrings[i];
    }

    /**
     * Example: -1 is clamped to 6 and returns SERENGETI_DC_PLATFORM_LARGE_ICON, the image stored
     * for the unknown chassis.
     */
    public static String getChassisTypeLargeIconString (int i) {
	if ((i < 0) || (i > 6))
	    i = 6;
	return chassisLargeIconStrings[i];
    }

    /**************************************************************************/

    public static final String ALARM_SEVERITY_OK_STRING  = getI18NString("ALARM_SEVERITY_OK_STRING");
    public static final String ALARM_SEVERITY_DOWN_STRING  = getI18NString("ALARM_SEVERITY_DOWN_STRING");
    public static final String ALARM_SEVERITY_ERROR_STRING  = getI18NString("ALARM_SEVERITY_ERROR_STRING");
    public static final String ALARM_SEVERITY_WARNING_STRING  = getI18NString("ALARM_SEVERITY_WARNING_STRING");
    public static final String ALARM_SEVERITY_INFO_STRING  = getI18NString("ALARM_SEVERITY_INFO_STRING");
    public static final String ALARM_SEVERITY_OFF_STRING  = getI18NString("ALARM_SEVERITY_OFF_STRING");
    public static final String ALARM_SEVERITY_UNKNOWN_STRING = getI18NString("ALARM_SEVERITY_UNKNOWN_STRING");

    public static final String ALARM_SEVERITY_OK_ICON = "";
    public static final String ALARM_SEVERITY_DOWN_ICON = STD_ALARM_SEV_1;
    public static final String ALARM_SEVERITY_ERROR_ICON = STD_ALARM_SEV_2;
    public static final String ALARM_SEVERITY_WARNING_ICON = STD_ALARM_SEV_3;
    public static final String ALARM_SEVERITY_INFO_ICON = STD_ALARM_SEV_4;
    public static final String ALARM_SEVERITY_OFF_ICON = STD_ALARM_SEV_5;
    public static final String ALARM_SEVERITY_UNKNOWN_ICON = STD_ALARM_SEV_6;

    public static final String ALARM_SEVERITY_OK_SMALL_ICON = "";
    public static final String ALARM_SEVERITY_DOWN_SMALL_ICON = STD_ALARM_SEV_1_SMALL;
    public static final String ALARM_SEVERITY_ERROR_SMALL_ICON = STD_ALARM_SEV_2_SMALL;
    public static final String ALARM_SEVERITY_WARNING_SMALL_ICON = STD_ALARM_SEV_3_SMALL;
    public static final String ALARM_SEVERITY_INFO_SMALL_ICON = STD_ALARM_SEV_4_SMALL;
    public static final String ALARM_SEVERITY_OFF_SMALL_ICON = STD_ALARM_SEV_5_SMALL;
    public static final String ALARM_SEVERITY_UNKNOWN_SMALL_ICON = STD_ALARM_SEV_6_SMALL;

    /**
     * Down, error and unknown share red, and warning and info share yellow, so a color alone does
     * not identify one severity.
     */
    public static final Color ALARM_SEVERITY_OK_COLOR = Color.black;
    public static final Color ALARM_SEVERITY_DOWN_COLOR = Color.red;
    public static final Color ALARM_SEVERITY_ERROR_COLOR = Color.red;
    public static final Color ALARM_SEVERITY_WARNING_COLOR = Color.yellow;
    public static final Color ALARM_SEVERITY_INFO_COLOR = Color.yellow; 
    public static final Color ALARM_SEVERITY_OFF_COLOR = Color.gray;
    public static final Color ALARM_SEVERITY_UNKNOWN_COLOR = Color.red;

    /**
     * Alarm severity names, indexed by severity code.
     */
    public static final String alarmSeverityStrings [] =
    {
	ALARM_SEVERITY_OK_STRING,
	ALARM_SEVERITY_DOWN_STRING,
	ALARM_SEVERITY_ERROR_STRING,
	ALARM_SEVERITY_WARNING_STRING,
	ALARM_SEVERITY_INFO_STRING,
	ALARM_SEVERITY_OFF_STRING,
	ALARM_SEVERITY_UNKNOWN_STRING
    };

    /**
     * alarmSeverityStrings, this array, alarmSeveritySmallIcons and alarmSeverityColors are
     * parallel. Each has seven entries indexed by the code from getAlarmSeverity, 0 for OK through
     * 6 for unknown, so an entry added to one must be added to all four at the same position.
     */
    public static final String alarmSeverityIcons [] =
    {
        ALARM_SEVERITY_OK_ICON,
	ALARM_SEVERITY_DOWN_ICON,
	ALARM_SEVERITY_ERROR_ICON,
	ALARM_SEVERITY_WARNING_ICON,
	ALARM_SEVERITY_INFO_ICON,
	ALARM_SEVERITY_OFF_ICON,
	ALARM_SEVERITY_UNKNOWN_ICON
    };

    public static final String alarmSeveritySmallIcons [] =
    {
        ALARM_SEVERITY_OK_SMALL_ICON,
	ALARM_SEVERITY_DOWN_SMALL_ICON,
	ALARM_SEVERITY_ERROR_SMALL_ICON,
	ALARM_SEVERITY_WARNING_SMALL_ICON,
	ALARM_SEVERITY_INFO_SMALL_ICON,
	ALARM_SEVERITY_OFF_SMALL_ICON,
	ALARM_SEVERITY_UNKNOWN_SMALL_ICON
    };

    public static final Color alarmSeverityColors [] =
    {
        ALARM_SEVERITY_OK_COLOR,
	ALARM_SEVERITY_DOWN_COLOR,
	ALARM_SEVERITY_ERROR_COLOR,
	ALARM_SEVERITY_WARNING_COLOR,
	ALARM_SEVERITY_INFO_COLOR,
	ALARM_SEVERITY_OFF_COLOR,
	ALARM_SEVERITY_UNKNOWN_COLOR
    };

    /**
     * Same linear scan as the other lookups, but with equals. Unmatched text returns 6, and null
     * throws NullPointerException. Example: text equal to ALARM_SEVERITY_WARNING_STRING returns 3,
     * which selects the severity 3 image and yellow.
     */
    public static int getAlarmSeverity (String str) {
	int i=0;
	for (i=0; i<alarmSeverityStrings.length; i++) {
	    if (str.equals(alarmSeverityStrings[i]))
		return i;
	}
	return 6;
    }


    /**
     * Instance method, unlike its icon and color siblings. It clamps out-of-range codes to 6 in
     * the same way.
     */
    public final String getAlarmSeverityString (int i) {
	if ((i < 0) || (i > 6))
	    i = 6;
	return alarmSeverityStrings[i];
    }

    public static String getAlarmSeverityIcon (int i) {
	// All four severity getters clamp to 6. An out-of-range code such as 9 therefore shows the
	// unknown label, the severity 6 image and red.
	if ((i < 0) || (i > 6))
	    i = 6;
	return alarmSeverityIcons[i];
    }

    public static String getAlarmSeveritySmallIcon (int i) {
	if ((i < 0) || (i > 6))
	    i = 6;
	return alarmSeveritySmallIcons[i];
    }

    public static Color getAlarmSeverityColor (int i) {
	if ((i < 0) || (i > 6))
	    i = 6;
	return alarmSeverityColors[i];
    }

    /**************************************************************************/


    /**
     * Link set status codes.
     */
    public static final String LINKSET_STATUS_OK_STRING = getI18NString("LINKSET_STATUS_OK_STRING");
    public static final String LINKSET_STATUS_DEGRADED_STRING = getI18NString("LINKSET_STATUS_DEGRADED_STRING");
    public static final String LINKSET_STATUS_FAILED_STRING = getI18NString("LINKSET_STATUS_FAILED_STRING");
    public static final String LINKSET_STATUS_UNKNOWN_STRING = getI18NString("LINKSET_STATUS_UNKNOWN_STRING");

    /**
     * Four link set states at indexes 0..3, with index 3 as the unknown state.
     */
    public static final String linksetStatusStrings [] =
    {
	LINKSET_STATUS_OK_STRING,
	LINKSET_STATUS_DEGRADED_STRING,
	LINKSET_STATUS_FAILED_STRING,
	LINKSET_STATUS_UNKNOWN_STRING
    };

    public static String getLinkSetStatusString (int i) {
	// Codes outside 0..3, such as 4 or -1, return the unknown link set label.
	if ((i < 0) || (i > 3))
	    i = 3;

	return linksetStatusStrings[i];
    }
    /**************************************************************************/


    /**
     * Link status codes.
     */
    public static final String LINK_STATUS_UP_STRING = getI18NString("LINK_STATUS_UP_STRING");
    public static final String LINK_STATUS_DOWN_STRING = getI18NString("LINK_STATUS_DOWN_STRING");
    public static final String LINK_STATUS_NOT_THERE_STRING = getI18NString("LINK_STATUS_NOT_THERE_STRING");
    public static final String LINK_STATUS_SC_WAIT_DOWN_STRING = getI18NString("LINK_STATUS_SC_WAIT_DOWN_STRING");
    public static final String LINK_STATUS_SC_WAIT_UP_STRING = getI18NString("LINK_STATUS_SC_WAIT_UP_STRING");
    public static final String LINK_STATUS_SC_WAIT_ERROR_DOWN_STRING = getI18NString("LINK_STATUS_SC_WAIT_ERROR_DOWN_STRING");
    /**
     * LINK_INVALID and the four threshold keys that follow are looked up without the _STRING
     * suffix that the neighbouring keys carry.
     */
    public static final String LINK_INVALID_STRING = getI18NString("LINK_INVALID");
    public static final String LINK_ERR_TAKEDOWN_GRT_THRESH_STRING =getI18NString("LINK_ERR_TAKEDOWN_GRT_THRESH");
    public static final String CONFIG_TAKEDOWN_GRT_THRESH_STRING = getI18NString("CONFIG_TAKEDOWN_GRT_THRESH");
    public static final String FAILED_BRINGUP_GRT_THRESH_STRING = getI18NString("FAILED_BRINGUP_GRT_THRESH");
    public static final String MAX_LINK_ERROR_GRT_THRESH_STRING = getI18NString("MAX_LINK_ERROR_GRT_THRESH");
    public static final String AVG_LINK_ERR_GRT_THRESH_STRING = getI18NString("AVG_LINK_ERR_GRT_THRESH");
    public static final String LINK_STATUS_UNKNOWN_STRING = getI18NString("LINK_STATUS_UNKNOWN_STRING");

    // RSM Driver Link Status strings
    public static final String RSM_DRIVER_LINK_STATUS_UP_STRING = "Link Up";
    /**
     * Fixed literals, not passed through getI18NString, so they match the same text whatever the
     * resource bundle holds.
     */
    public static final String RSM_DRIVER_LINK_STATUS_DOWN_STRING = "Link Down";
    public static final String RSM_DRIVER_LINK_STATUS_NOT_THERE_STRING = "Link Not Present";
    public static final String RSM_DRIVER_LINK_STATUS_SC_WAIT_DOWN_STRING = "Wait For SC Link Takedown";
    public static final String RSM_DRIVER_LINK_STATUS_SC_WAIT_UP_STRING = "Wait for SC Link Up";
    public static final String RSM_DRIVER_LINK_STATUS_SC_WAIT_ERROR_DOWN_STRING = "SC Error Wait for Link Down";
    public static final String RSM_DRIVER_LINK_STATUS_UNKNOWN_STRING = "Unknown";

    /**
     * Thirteen link states at indexes 0..12. Index 12 is the unknown state, used as the fallback
     * by getLinkStatus and getLinkStatusString.
     */
    public static final String linkStatusStrings [] =
    {
	LINK_STATUS_UP_STRING,
	LINK_STATUS_DOWN_STRING,
	LINK_STATUS_NOT_THERE_STRING,
	LINK_STATUS_SC_WAIT_DOWN_STRING,
	LINK_STATUS_SC_WAIT_UP_STRING,
    	LINK_STATUS_SC_WAIT_ERROR_DOWN_STRING,
    	LINK_INVALID_STRING,
    	LINK_ERR_TAKEDOWN_GRT_THRESH_STRING,
    	CONFIG_TAKEDOWN_GRT_THRESH_STRING,
    	FAILED_BRINGUP_GRT_THRESH_STRING,
    	MAX_LINK_ERROR_GRT_THRESH_STRING,
    	AVG_LINK_ERR_GRT_THRESH_STRING,
	LINK_STATUS_UNKNOWN_STRING
    };

    /**
     * Indexes 0..5 follow the same order as the first six entries of linkStatusStrings. The
     * seventh entry holds the literal unknown text.
     */
    public static final String rsmDriverLinkStatusStrings [] =
    {
	RSM_DRIVER_LINK_STATUS_UP_STRING,
	RSM_DRIVER_LINK_STATUS_DOWN_STRING,
	RSM_DRIVER_LINK_STATUS_NOT_THERE_STRING,
	RSM_DRIVER_LINK_STATUS_SC_WAIT_DOWN_STRING,
	RSM_DRIVER_LINK_STATUS_SC_WAIT_UP_STRING,
	RSM_DRIVER_LINK_STATUS_SC_WAIT_ERROR_DOWN_STRING,
	RSM_DRIVER_LINK_STATUS_UNKNOWN_STRING,
    };

    /**
     * equals scan over linkStatusStrings. Unmatched text returns 12. Example: text equal to
     * LINK_STATUS_SC_WAIT_UP_STRING returns 4.
     */
    public static int getLinkStatus (String str) {
      	int i=0;
	for (i=0; i<linkStatusStrings.length; i++) {
	    if (str.equals(linkStatusStrings[i]))
		return i;
	}
	return 12;
    }

    /**
     * Case-sensitive match against the literal driver strings. For example, "Link Down" returns 1
     * and "Wait for SC Link Up" returns 4.
     */
    public static int getRSMDriverLinkStatus (String str) {
      	int i=0;
	for (i=0; i<rsmDriverLinkStatusStrings.length; i++) {
	    if (str.equals(rsmDriverLinkStatusStrings[i]))
		return i;
	}
	return 12;
    }


    public static String getLinkStatusString (int i) {
	// Codes outside 0..12 become 12, the unknown link state.
	if ((i < 0) || (i > 12))
	    i = 12;
	return linkStatusStrings[i];
    }

    /****************************************************************************/
    public static void DebugPrint(String sOut) { 
	// Writes to standard output unconditionally; nothing here switches it off.
	System.out.println(sOut); 
    }

    public static String getFlagString(String type)
    {
	// Only the exact codes RDY, CPT and WRN select their own prefixes. Every other value,
	// including lowercase forms, returns the error prefix, and a null type throws
	// NullPointerException.
	if (type.equals("RDY"))
	    return READY_FLAG_PRFX;
	else if (type.equals("CPT"))
	    return COMPLETE_FLAG_PRFX;
	else if (type.equals("WRN"))
	    return WARNING_FLAG_PRFX;
	else
	    return ERROR_FLAG_PRFX;
    }

    /**
     * Reports whether Integer.parseInt accepts the text. "42" and "-7" give true. "4.2", "abc" and
     * "2147483648" (one past the int maximum) give false, and null gives false because parseInt
     * throws NumberFormatException for it.
     */
    public static boolean isInteger (String input)
    {
        boolean returnVal = true;
	try {
	    Integer.parseInt(input);
	}
	catch (NumberFormatException e) {
	    returnVal = false;
	}
	return returnVal;
    }    

    /**
     * Translates a key from the SMFmTools resource bundle.
     */
    public static String getI18NString(String rbKey) {


	// If the rbKey sent was null or of length 0, return a valid empty
	// string to the caller.
	if (rbKey == null || rbKey.length() == 0) {
	    return "";
	}

      // The key is appended after the bundle name and a colon. For example, FAB_OPEN becomes
      // com.sun.symon.apps.wci.fmconf.console.tools.SMFmTools:FAB_OPEN, which is the form handed
      // to translateKey.
      String root = "com.sun.symon.apps.wci.fmconf.console.tools.SMFmTools:";

	// Runs from the static field initializers above while the class initializes. An exception
	// thrown here would surface as ExceptionInInitializerError, leaving the class unusable.
	return UcInternationalizer.translateKey(root + rbKey);

    }

}
