/*
 * Shows the fabric's hosts, domains, WCIs and their remote ends in a check-box tree table, with
 * the discovered links listed below it, and runs link discovery for the rows the user ticks. The
 * constructors build rootNode from either fabric data or domain nodes, then wrap it in tableModel
 * and lay out the table, the link list and the buttons. Discover turns the ticked rows into a
 * host/domain-to-WCI map and hands it to a DiscoveryThread. Results come back as maps of
 * SMFmNodeData, through the resource-access listener or the thread's updateDialogInformation. Each
 * result rebuilds the affected domain subtrees and refills listModel, so rootNode, tableModel and
 * listModel are shared by every update path.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.common.AbstractTreeTableModel;
import com.sun.symon.apps.common.BoxIcon;
import com.sun.symon.apps.common.JTreeTable;
import com.sun.symon.apps.common.TreeTableModel;
import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.common.SMFmRemoteEnd;
import com.sun.symon.apps.wci.fmconf.common.SMFmWciData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmDiscoveryThread;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccessEvent;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccessListener;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/*
* The dialog to discover links
*/
public class SMFmDiscoverDialog
extends SMFmAbstractBaseDialog
{
    // box length
    private static final int BOX_SIZE = 13;     // box size

    // dialog height and width constants
    private static final int  DIALOG_HEIGHT = 500;      // dialog height

    /**
     * Together with DIALOG_HEIGHT this sets the starting size in both constructors; the link list
     * panel asks for half of DIALOG_HEIGHT.
     */
    private static final int  DIALOG_WIDTH = 480;      // dialog width

    // button panel
    /** button horizontal space */
    private static final int BUTTON_HOROZONTAL_SPACE = 5 ;

    // each section vertical space
    private static final int SECTION_VERTICAL_SPACE = 17;

    // common space
    private static final int COMMON_SPACE = 12;

    // component definitions

    private TreeTableModel tableModel;

    /**
     * Default button of the dialog; it is disabled together with Close while a discovery runs.
     */
    private JButton discoverButton;

    /**
     * Starts disabled and is enabled only after Discover has found a non-empty selection.
     */
    private JButton stopButton;

    private JButton closeButton;

    private JPanel tablePanel;

    /**
     * Column 0 holds the Discover check box, column 1 the tree, column 2 the link text of paroli
     * rows.
     */
    private JTreeTable table;

    private JList textList;

    /**
     * Holds one "left<->right" string per link; a link seen from both of its ends is stored once.
     */
    private DefaultListModel listModel;

    private JPanel contentPanel;    // content panel

    // nodes and data

    private SMFmCommonTreeNode rootNode;

    /**
     * Set only by the Frame constructor; getMemberNodes checks it before nodeData.
     */
    private SMFmFabricData fabricData;

    /**
     * Set only by the Dialog constructor, from copies of the passed nodes; stays null when
     * fabricData is used.
     */
    private SMFmCommonTreeNode[] nodeData;

    /**
     * Kept in a field so closeDialog can unregister exactly this listener.
     */
    private SMFmResourceAccessListener resAccListener;

    // table defs
    private static String[] cNames = {
        SMFmConfGlobal.getI18NString("DISCOVER"),
        SMFmConfGlobal.getI18NString("NODES"),
        SMFmConfGlobal.getI18NString("REMOTE_END")
    };

    /**
     * Order must match cNames, since the header shows the tooltip at the same column index.
     */
    private static String[] colToolTipStrings = {
        SMFmConfGlobal.getI18NString("TT_LD_DISCOVER_COLUMN"),
        SMFmConfGlobal.getI18NString("TT_LD_NODES_COLUMN"),
        SMFmConfGlobal.getI18NString("TT_LD_REMOTE_END_COLUMN")
    };

    // cached column classes
    static Class booleanClass;

    static Class treeTableModelClass;

    static Class stringClass;

    /**
     * Column classes in cNames order; each conditional fills its static cache field on first
     * evaluation, and classForName turns a missing class into a NoClassDefFoundError during class
     * initialization.
     */
    private static Class[] cTypes = {
        (booleanClass != null) ?
            booleanClass :
            (booleanClass = classForName("java.lang.Boolean")),
        (treeTableModelClass != null) ?
            treeTableModelClass :
            (treeTableModelClass = classForName("com.sun.symon.apps.common.TreeTableModel")),
        (stringClass != null) ?
            stringClass :
            (stringClass = classForName("java.lang.String"))
    };

    /**
     * At most one live discovery: startDiscovery returns early while this thread is alive.
     */
    private DiscoveryThread discoveryThread;

    /**
     * Milliseconds stopDiscovery waits for the thread to finish after asking it to stop.
     */
    private static final int DISCOVERY_STOP_WAIT_TIME = 5000;

    // 0 while idle, 1 while a discovery is running
    private int DIALOG_STATE = 0;
/**
 * Constructs a dialog application
 */
public SMFmDiscoverDialog(Dialog owner, boolean iconifiable, SMFmCommonTreeNode[] nodes,
                          SMFmResourceAccess tmp_resAcc) {
    // Order matters: rootNode must exist before createTableModel, the table and buttons must exist
    // before listeners and tooltips are added, and the Stop button can only be disabled once
    // initComponents has created it.
    super(owner, tmp_resAcc, SMFmConfGlobal.getI18NString("LINK_DISCOVERY_TITLE"),
        3, true, iconifiable);
    setSize(DIALOG_WIDTH,DIALOG_HEIGHT);
    nodeData = cloneNodes(nodes);
    procFabDataForTableData();
    createTableModel();
    createListModel();
    initComponents();
    addListeners();
    addToolTips();
    stopButton.setEnabled(false);
}
/**
 * Constructs a dialog application
 */
public SMFmDiscoverDialog(Frame owner, boolean iconifiable, SMFmFabricData fabricData,
                          SMFmResourceAccess tmp_resAcc) {
    // Same build sequence as the Dialog constructor, but the tree comes from fabricData's member
    // list, grouped by SC host.
    super(owner, tmp_resAcc, SMFmConfGlobal.getI18NString("LINK_DISCOVERY_TITLE"),
        3, true, iconifiable);
    setSize(DIALOG_WIDTH,DIALOG_HEIGHT);
    this.fabricData = fabricData;
    procFabDataForTableData();
    createTableModel();
    createListModel();
    initComponents();
    addListeners();
    addToolTips();
    stopButton.setEnabled(false);
}
/**
 * Fills the inherited buttonPanel; each mnemonic is the first character of its localized resource
 * string.
 */
public void addButtonsToPanel()
{
    discoverButton = new JButton(SMFmConfGlobal.getI18NString("discoverButton.label"));
    discoverButton.setMnemonic(SMFmConfGlobal.getI18NString("discoverButton.mnemonic").charAt(0));
    buttonPanel.add(discoverButton);

    stopButton = new JButton(SMFmConfGlobal.getI18NString("stopButton.label"));
    stopButton.setMnemonic(SMFmConfGlobal.getI18NString("stopButton.mnemonic").charAt(0));
    buttonPanel.add(stopButton);

    closeButton = new JButton(SMFmConfGlobal.getI18NString("closeButton.label"));
    closeButton.setMnemonic(SMFmConfGlobal.getI18NString("closeButton.mnemonic").charAt(0));
    buttonPanel.add(closeButton);
}
/**
 * Adds listeners to each component.
 */
private void addListeners() {

    // Closing by the window frame goes through closeDialog too, so the resource listener is always
    // removed.
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent event) {
            closeDialog();
        }
    });

    closeButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
            closeDialog();
        }
    });

    discoverButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event)  {
            // An empty map means no domain or WCI row is ticked, so an error box is shown and no
            // thread is started.
            Map scNameDomainWciMap = getScNameDomainWciMap();
            if ((scNameDomainWciMap == null) || (scNameDomainWciMap.size() == 0)) {
                JOptionPane.showMessageDialog(getRootPane(),
                    SMFmConfGlobal.getI18NString("NONE_SELECTED_IN_DISCOVER_COL"),
                    SMFmConfGlobal.getI18NString("ERROR"), JOptionPane.ERROR_MESSAGE);
            }
            else {
                // Discover and Close stay disabled until post-discovery actions, stopDiscovery or
                // a non-node fabric event turns them back on.
                enableDiscCloseButton(false);
                stopButton.setEnabled(true);
                startDiscovery(scNameDomainWciMap);
            }
        }});

    stopButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
            stopDiscovery();
        }
    });

    // Receives fabric updates from resAcc; only fabricUpdated acts, the other two callbacks do
    // nothing.
    resAccListener = new SMFmResourceAccessListener() {

        public void fabricUpdated(SMFmResourceAccessEvent event) {
            Object tmp_obj;
            boolean eventHandled = false;
            tmp_obj = event.getEventObject();
            // Only a Map whose first value is an SMFmNodeData counts as a discovery result; the
            // instanceof test is also false for null.
            if ((tmp_obj != null) && (tmp_obj instanceof java.util.Map)) {
                Collection tmp_col = ((Map)tmp_obj).values();
                if (tmp_col != null) {
                    List tmpList = new ArrayList(tmp_col);
                    if ((tmpList.size() > 0) && (tmpList.get(0) instanceof SMFmNodeData)) {
                        try {
                            eventHandled = true;
                            final Object evtObj = tmp_obj;
                            // The tree and list are rebuilt inside invokeLater, so the model
                            // changes run on the Swing event thread.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    updateNodeWcisParolisInTree((Map)evtObj);
                                    updateLinksInTextData((Map)evtObj);
                                }
                            });
                        }
                        catch (Exception exp) {}
                    }
                }
            }
            // Any other update ends the busy state: the cursor is reset and Discover and Close are
            // enabled again.
            if (!eventHandled) {
                try {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            getRootPane().setCursor(Cursor.getDefaultCursor());
                            enableDiscCloseButton(true);
                        }
                    });
                }
                catch (Exception exp) {}
            }
        }

        public void fabricUpdateFailed(SMFmResourceAccessEvent event) {
            // ignore the FabricUpdateFailed events
        }

        public void fabricUpdating(final SMFmResourceAccessEvent event) {
            // ignore the FabricUpdating events
        }
    };

    resAcc.addSMFmResourceAccessListener(resAccListener);
}
/**
 * Adds the passed parolidata to the node
 */
private void addParolisToNode(SMFmCommonTreeNode wciOrSlotNode, SMFmRemoteEnd[] paroliData) {
	// A null node or null array adds nothing.
	if ((paroliData == null) || (wciOrSlotNode == null)) {
		return;
	}
	else {
		for (int i = 0; i< paroliData.length; i++) {
			// Entries without an SC name are skipped, but i still counts them, so labels keep the
			// array position: with entry 0 null and entry 1 valid, only the node for index 1 is
			// added.
			if ((paroliData[i] == null) || (paroliData[i].getSCName() == null)) {
				continue;
			}
			// Label is the localized paroli letter followed by the index; the false flags make
			// this row's box not selectable.
			SMFmDiscoverTreeNode tmpNode = new SMFmDiscoverTreeNode(SMFmConfGlobal.getI18NString("PAROLI_FIRST_LETTER") + i, 8, false, false, false);
			tmpNode.setOptTextNode(true);
			// The "LINK INFO" text is what column 2 of the table displays for this row.
			tmpNode.putOptText("LINK INFO", paroliData[i].toString());
			tmpNode.setUserObject(paroliData[i]);
            tmpNode.setToolTipText(SMFmConfGlobal.getI18NString("TT_LD_PORT_TREE_ITEM"));
			wciOrSlotNode.add(tmpNode);
		}
	}
}
/**
 * Adds tooltips to the components
 */
private void addToolTips()
{
    discoverButton.setToolTipText(SMFmConfGlobal.getI18NString("TT_LD_DISCOVER_LINKS_BUTTON"));
    stopButton.setToolTipText(SMFmConfGlobal.getI18NString("TT_LD_STOP_BUTTON"));
    SMFmToolTipTableHeader th = new SMFmToolTipTableHeader(table.getColumnModel());
    th.setToolTipStrings(colToolTipStrings);
    table.setTableHeader(th);
}
/**
 *
 * @param	listModel			the default list model
 * @param	scHost				the SC host name
 * @param	domain				the domain id, may be null or empty
 * @param	wciRE				the list of SMFmWciData objects
 */
private void addWciRemoteEndsToModel(DefaultListModel listModel, String scHost, String domain, List wciRE) {
	// Nothing is added when either the model or the WCI list is null.
	if ((listModel == null) || (wciRE == null)) {
		return;
	}
	else {
		String left;
		String right;
		String scName;
		String scDomain;
		String tmpStr;

		for (int i=0; i<wciRE.size(); i++) {
			SMFmWciData tmpWciData = (SMFmWciData)wciRE.get(i);
			SMFmRemoteEnd[] paroliData = tmpWciData.getRemoteEnds();
			if (paroliData == null) {
				continue;
			}
			else {
				for (int j=0; j<paroliData.length; j++) {
					if (paroliData[j] == null) {
						continue;
					}
					else {
						// Left side without a domain, e.g. host sc1, slot 2, wci 0, paroli index 1
						// gives "sc1.S.2.W.0.P.1", where S, W and P stand for the localized
						// letters; with domain A it becomes "sc1:A.S.2.W.0.P.1".
						if ((domain == null) || domain.equals("")) {
							left = scHost + "." + SMFmConfGlobal.getI18NString("SLOT_FIRST_LETTER")
								+ "." + tmpWciData.getSlot() + "." + SMFmConfGlobal.getI18NString("WCI_FIRST_LETTER")
								+ "." + tmpWciData.getWci() + "." + SMFmConfGlobal.getI18NString("PAROLI_FIRST_LETTER")
								+ "." + j;
						}
						else {
							left = scHost + ":" + domain + "." + SMFmConfGlobal.getI18NString("SLOT_FIRST_LETTER")
								+ "." + tmpWciData.getSlot() + "." + SMFmConfGlobal.getI18NString("WCI_FIRST_LETTER")
								+ "." + tmpWciData.getWci() + "." + SMFmConfGlobal.getI18NString("PAROLI_FIRST_LETTER")
								+ "." + j;
						}
						scName = paroliData[j].getSCName();
						scDomain = paroliData[j].getSCDomain();
						// The right side takes ":domain" only when the remote end has a non-empty
						// domain; a remote end with no SC name yields no list entry at all.
						if ((scDomain != null) && !scDomain.equals("") && (scName != null)) {
							right = scName + ":" + scDomain + "." + SMFmConfGlobal.getI18NString("SLOT_FIRST_LETTER")
								+ "." + paroliData[j].getSlot() + "." + SMFmConfGlobal.getI18NString("WCI_FIRST_LETTER")
								+ "." + paroliData[j].getWci() + "." + SMFmConfGlobal.getI18NString("PAROLI_FIRST_LETTER") +
								"." + paroliData[j].getPort();
						}
						else if (scName != null) {
							right = scName + "." + SMFmConfGlobal.getI18NString("SLOT_FIRST_LETTER")
								+ "." + paroliData[j].getSlot() + "." + SMFmConfGlobal.getI18NString("WCI_FIRST_LETTER")
								+ "." + paroliData[j].getWci() + "." + SMFmConfGlobal.getI18NString("PAROLI_FIRST_LETTER")
								+ "." + paroliData[j].getPort();
						}
						else {
							continue;
						}
						// A link is added only if neither this string nor its mirror
						// "right<->left" is already listed, so the two ends of one cable produce a
						// single entry.
						tmpStr = left + "<->" + right;
						if ((tmpStr != null) && !listModel.contains(tmpStr)) {
							if (!listModel.contains(right + "<->" + left)) {
								listModel.addElement(tmpStr);
							}
						}
					}
				}
			}
		}
	}
}
/**
 *
 * @param	domNode	SMFmCommonTreeNode to associate the wcis with
 * @param	wcis	list of wcis to be added to the node under the
 * 					passed id node
 * @param	isIdle	true if the wcis passed for inclusion are of IDLE type,
 * 					false for IN USE wci list
 */
private void addWcisToNode(SMFmCommonTreeNode domNode, List wcis, boolean isIdle) {
    if (wcis == null) {
        return;
    }
    else {
        // Each WCI becomes one node labelled like "S2.W0", with its paroli nodes added beneath it.
        int wcisSize = wcis.size();
        for (int k=0; k<wcisSize; k++) {
            SMFmWciData tmpWciData = (SMFmWciData)wcis.get(k);
            boolean canDiscover = false;
            // Only idle WCIs whose mode is 0, 1 or 4 get a selectable box; in-use WCIs are never
            // selectable.
            if (isIdle) {
                int mode = tmpWciData.getMode();
                canDiscover = ((mode == 0) || (mode == 1) ||
                    (mode == 4));
            }
            SMFmDiscoverTreeNode tmpNode =
                new SMFmDiscoverTreeNode(SMFmConfGlobal.getI18NString("SLOT_FIRST_LETTER")
                + tmpWciData.getSlot() + "."
                + SMFmConfGlobal.getI18NString("WCI_FIRST_LETTER") + tmpWciData.getWci(),
                5, canDiscover, false, false);
            tmpNode.setOptTextNode(true);
            // The mode is stored as localized "STATUS" text on the node.
            tmpNode.putOptText("STATUS", SMFmConfGlobal.getModeString(tmpWciData.getMode()));
            // The SMFmWciData is kept as user object; getScNameDomainWciMap and
            // getScNameAndWCIsMap read slot and wci from it.
            tmpNode.setUserObject(tmpWciData);
            tmpNode.setToolTipText(SMFmConfGlobal.getI18NString("TT_LD_SLOT_WCI_TREE_ITEM"));
            domNode.add(tmpNode);
            addParolisToNode(tmpNode, tmpWciData.getRemoteEnds());
        }
    }
}
/**
 * Loads the named class.
 */
static Class classForName(String name) {
    try {
    // Converts a checked exception into an Error so the static cTypes initializer can call it
    // without a try block.
    return Class.forName(name);
    } catch(ClassNotFoundException e) {
    throw new NoClassDefFoundError(e.getMessage());
    }
}
/**
 * Deep copies the node and all of its children.
 */
private SMFmCommonTreeNode cloneNode(SMFmCommonTreeNode node) {
    // A leaf is copied directly; otherwise the node is copied and each child is replaced by a
    // recursive copy added under it.
    if (node.isLeaf()) {
	    return (SMFmCommonTreeNode)node.clone();
    }
    else {
	    SMFmCommonTreeNode tmpNode = (SMFmCommonTreeNode)node.clone();
	    Enumeration children = node.children();
    	while (children.hasMoreElements()) {
		    tmpNode.add(cloneNode((SMFmCommonTreeNode)children.nextElement()));
	    }
	    return tmpNode;
    }
}
/**
 * Deep copies the passed nodes.
 */
private SMFmCommonTreeNode[] cloneNodes(SMFmCommonTreeNode[] nodes) {
    List list = new ArrayList();
    // A null array gives null; an empty array gives an empty array.
    if ((nodes == null) || (nodes.length < 0)) {
	    return null;
    }
    for (int i=0; i<nodes.length; i++) {
	    list.add(cloneNode(nodes[i]));
    }
    return (SMFmCommonTreeNode[]) list.toArray(new SMFmCommonTreeNode[ list.size() ]);
}
/**
 * Unregisters the listeners and disposes the dialog.
 */
final void closeDialog() {
    // Unregistering first means resAcc stops calling back into this dialog and its status label
    // once it is disposed.
    resAcc.removeSMFmResourceAccessListenr(resAccListener);
    resAcc.removeStatusJLabel(status);
    setVisible(false);
    dispose();
}
/**
 */
private void createListModel() {
    listModel = new DefaultListModel();
}
/**
 */
private void createTableModel() {
    // rootNode must already be built; during the constructors table is still null, so only a later
    // call rebinds the table to the new model.
    tableModel = new SMFmDiscoveryTreeModel(rootNode);
    if (table != null) {
        table.setModel((TableModel)tableModel);
    }
}
/**
 *
 */
private void enableAllButtons(boolean val) {
    // Sets all three buttons to the same enabled state.
    discoverButton.setEnabled(val);
    stopButton.setEnabled(val);
    closeButton.setEnabled(val);
}
/**
 *
 */
private void enableDiscCloseButton(boolean val) {
    // Used around a discovery run: Discover and Close go off while it runs and back on after.
    discoverButton.setEnabled(val);
    closeButton.setEnabled(val);
}
/**
 *
 */
private void enableDiscStopButton(boolean val) {
    discoverButton.setEnabled(val);
    stopButton.setEnabled(val);
}
/**
 *
 */
private void enableDiscoverCloseButton(boolean val) {
    discoverButton.setEnabled(val);
    closeButton.setEnabled(val);
}
/**
 * Collects the sorted "scHost:domainId" names of the domains under the passed paths.
 */
private List extractscNameDomainsFromPath(TreePath[] paths) {
    // Returns null for no paths, otherwise each "scHost:domainId" key at most once.
    if ((paths == null) || (paths.length == 0)) {
        return null;
    }
    else {
        // The TreeSet sorts the keys and drops duplicates when several selected rows share a
        // domain.
        Set rtSet = new TreeSet();
        for (int i=0; i<paths.length; i++) {
            SMFmCommonTreeNode tmpNode = (SMFmCommonTreeNode)paths[i].getLastPathComponent();
            // A WCI row's parent is the domain node holding SMFmNodeData; a paroli row needs its
            // grandparent.
            if (tmpNode.isSlotWCI()) {
                SMFmCommonTreeNode parentNode = (SMFmCommonTreeNode)tmpNode.getParent();
                SMFmNodeData tmpfmData = (SMFmNodeData)parentNode.getUserObject();
                rtSet.add(tmpfmData.getScHost() + ":" + tmpfmData.getDomainId());
            }
            else if (tmpNode.isParoli()) {
                SMFmCommonTreeNode parentNode = (SMFmCommonTreeNode)tmpNode.getParent();
                SMFmCommonTreeNode parentParentNode = (SMFmCommonTreeNode)parentNode.getParent();
                SMFmNodeData tmpfmData = (SMFmNodeData)parentParentNode.getUserObject();
                rtSet.add(tmpfmData.getScHost() + ":" + tmpfmData.getDomainId());
            }
            else {
                // Any other row, such as a host, is searched downward and every domain node in its
                // subtree contributes its key.
                Enumeration nodes = tmpNode.depthFirstEnumeration();
                while (nodes.hasMoreElements()) {
                    tmpNode = (SMFmCommonTreeNode)nodes.nextElement();
                    if (tmpNode.isDomain()) {
                        SMFmNodeData tmpfmData = (SMFmNodeData)tmpNode.getUserObject();
                        rtSet.add(tmpfmData.getScHost() + ":" + tmpfmData.getDomainId());
                    }
                }
            }
        }
        return new ArrayList(rtSet);
    }
}
/**
 * Builds the tree of hosts, domains, wcis and parolis.
 */
private SMFmCommonTreeNode getMemberNodes() {
    // Root of the table tree; it is hidden in the view, so its children are the top rows.
    SMFmDiscoverTreeNode tmpNode = new SMFmDiscoverTreeNode(SMFmConfGlobal.getI18NString("FABRIC_MEMBERS"),
        0, true, true, false);
    if (fabricData != null) {
        Vector members = fabricData.getMembers();
        if ((members == null) || (members.size() == 0)) {
            return tmpNode;
        }
        else {
            // process the fabric members only when data exists
            Map hostNodeMap = new HashMap();
            for (int i=0; i<members.size(); i++) {
                SMFmNodeData tmpNodeData = (SMFmNodeData)members.get(i);
                String dom = tmpNodeData.getDomainId();
                String scName = tmpNodeData.getScHost();
                // hostNodeMap keeps one host node per SC host, so two members on the same host
                // share a parent.
                SMFmCommonTreeNode domNode = (SMFmCommonTreeNode)hostNodeMap.get(scName);
                if (domNode == null) {
                    domNode = new SMFmDiscoverTreeNode(scName, 3, true, true, false);
                    domNode.setToolTipText(SMFmConfGlobal.getI18NString("TT_LD_HOST_TREE_ITEM"));
                    hostNodeMap.put(scName, domNode);
                    tmpNode.add(domNode);
                }
                SMFmCommonTreeNode domainNode;
                // A member with a domain id gets its own domain node under the host; without one,
                // the host node itself plays the domain role.
                if ((dom != null) && !dom.equals("")) {
                    domainNode = new SMFmDiscoverTreeNode(dom, 4, true, true, false);
                    domainNode.setToolTipText(SMFmConfGlobal.getI18NString("TT_LD_DOMAIN_TREE_ITEM"));
                    domNode.add(domainNode);
                }
                else {
                    domainNode = domNode;
                    // The host node is given the same type code, 4, as the domain nodes built
                    // above, since it now holds the member data and WCIs directly.
                    domainNode.setType(4);
                }
                domainNode.setUserObject(tmpNodeData);
                // add idle wcis to the node, then the in use wcis
                List idleWcis = tmpNodeData.getIdleWcis();
                // Idle WCIs are added before in-use ones, so they appear first under the domain.
                addWcisToNode(domainNode, idleWcis, true);
                addWcisToNode(domainNode, tmpNodeData.getInUseWcis(), false);
            }
            return tmpNode;
        }
    }
    else if (nodeData != null) {
        // From passed nodes there is no host level: each node becomes a domain row directly under
        // the root, reusing its name and SMFmNodeData.
        SMFmDiscoverTreeNode domainNode = null;
        Object oldObj = null;
        for (int i=0; i<nodeData.length; i++) {
            SMFmCommonTreeNode tmpDomainNode = nodeData[i];
            domainNode = new SMFmDiscoverTreeNode(tmpDomainNode.getName(),
                4, true, true, false);
            domainNode.setToolTipText(SMFmConfGlobal.getI18NString("TT_LD_DOMAIN_TREE_ITEM"));
            SMFmNodeData tmpNodeData = (SMFmNodeData)tmpDomainNode.getUserObject();
            domainNode.setUserObject(tmpNodeData);
            // add idle wcis to the domain node
            addWcisToNode(domainNode, tmpNodeData.getIdleWcis(), true);
            // add in use wcis to the domain node
            addWcisToNode(domainNode, tmpNodeData.getInUseWcis(), false);
            tmpNode.add(domainNode);
        }
        return tmpNode;
    }
    else {
        return tmpNode;
    }
}
/**
 * Maps each SC host to the data of its selected wcis.
 */
private Map getScNameAndWCIsMap()
{
    // Keyed by SC host only, so ticked WCIs of several domains on one host end up in one list.
    Map rtnMap = new HashMap();
	Enumeration nodes = rootNode.depthFirstEnumeration();
	while (nodes.hasMoreElements()) {
		SMFmCommonTreeNode tmpNode = (SMFmCommonTreeNode)nodes.nextElement();
		if (tmpNode.isSlotWCI() && tmpNode.isSelected()) {
			SMFmNodeData tmpNodeData = (SMFmNodeData)((SMFmCommonTreeNode)tmpNode.getParent()).getUserObject();
			String scName = tmpNodeData.getScHost();
			List list = (List)rtnMap.get(scName);
			if (list == null) {
				list = new ArrayList();
				rtnMap.put(scName, list);
			}
            list.add((SMFmWciData)tmpNode.getUserObject());
		}
	}
    return rtnMap;
}
/**
 * Maps each selected SC host or "scHost:domain" to its selected "slot:wci" names;
 * a fully selected domain gets an empty list.
 */
private Map getScNameDomainWciMap()
{
    Map rtnMap = new HashMap();
	// Breadth-first order reaches a domain node before its WCI children, so a fully ticked
	// domain's empty list is already in the map when its WCIs are visited.
	Enumeration nodes = rootNode.breadthFirstEnumeration();
    String scName;
	while (nodes.hasMoreElements()) {
		SMFmCommonTreeNode tmpNode = (SMFmCommonTreeNode)nodes.nextElement();
		// A fully ticked (not half ticked) domain maps to an empty list, meaning the whole domain.
		if (tmpNode.isDomain() && tmpNode.isSelected() && !tmpNode.isHalfSelected()) {
            SMFmNodeData tmpNodeData = (SMFmNodeData)tmpNode.getUserObject();
            String dom = tmpNodeData.getDomainId();
            if ((dom == null) || dom.equals("")) {
                rtnMap.put(tmpNodeData.getScHost(), new ArrayList());
            }
            else {
                rtnMap.put(tmpNodeData.getScHost() + ":" + dom, new ArrayList());
            }
        }
        else if (tmpNode.isSlotWCI() && tmpNode.isSelected()) {
            SMFmNodeData tmpNodeData = (SMFmNodeData)((SMFmCommonTreeNode)tmpNode.getParent()).getUserObject();
            scName = tmpNodeData.getScHost();
            String dom = tmpNodeData.getDomainId();
            // For a host without a domain any ticked WCI maps the host to an empty list, replacing
            // what was there.
            if ((dom == null) || dom.equals("")) {
                rtnMap.put(scName, new ArrayList());
                continue;
            }
            String key = scName + ":" + dom;
            List list = (List)rtnMap.get(key);
            // An existing empty list means the whole domain is already requested, so it is left
            // empty; only a new key or a non-empty list gets "slot:wci" added, e.g. ticking S1.W0
            // and S2.W1 of sc1:A gives sc1:A -> ["1:0", "2:1"].
            if ((list == null) || (list.size() == 0)) {
                if (list == null) {
                    list = new ArrayList();
                    rtnMap.put(key, list);
                    SMFmWciData wciData = (SMFmWciData)tmpNode.getUserObject();
                    list.add(wciData.getSlot() + ":" + wciData.getWci());
                }
            }
            else {
                SMFmWciData wciData = (SMFmWciData)tmpNode.getUserObject();
                list.add(wciData.getSlot() + ":" + wciData.getWci());
            }
    }
}
    return rtnMap;
}
/**
 */
private void initBottomButtonPanel()
{
    addButtonsToPanel();
    // Pressing Enter in the dialog triggers Discover.
    getRootPane().setDefaultButton(discoverButton);
}
/**
 * Initializes all components in the dialog box. The Dialog has been sub-
 * divided into three primary panels each serving a different function.
 */
private void initComponents() {
    // BoxLayout stacks the table panel above the link list; the buttons go into the inherited
    // button panel.
    contentPanel = new JPanel();
    contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
 	// table panel
    initTablePanel();
    // text panel
    initListPanel();
    // button panel
    initBottomButtonPanel();
    // add to main panel
    addToMainPanel(contentPanel);
}
/**
 */
private void initListPanel()
{
	// list panel
	GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(0,0,0,0);
    JPanel tmpTablePanel = new JPanel(new GridBagLayout());
    // The list panel asks for half the dialog height, leaving the rest for the table.
    tmpTablePanel.setPreferredSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT/2));
    Insets tmpInsets = new Insets(COMMON_SPACE, 0, 0, 0);
    tmpTablePanel.setBorder(new EmptyBorder(tmpInsets));

    // add list
    textList = new JList(listModel);

    textList.setBorder(new TitledBorder(SMFmConfGlobal.getI18NString("REMOTE_ENDS")));
	c.fill = GridBagConstraints.BOTH;
    c.gridx=0;
    c.gridy=1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.WEST;
    JScrollPane scrollPane = new JScrollPane(textList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	tmpTablePanel.add(scrollPane, c);
	// add to the content panel
	contentPanel.add(tmpTablePanel);
}
/**
 *
 */
private void initTablePanel()
{
    // table panel
    GridBagConstraints c = new GridBagConstraints();
    JPanel tmpTablePanel = new JPanel(new GridBagLayout());
    Insets tmpInsets = new Insets(COMMON_SPACE, COMMON_SPACE, 0, COMMON_SPACE);
    tmpTablePanel.setBorder(new EmptyBorder(tmpInsets));

    // add table
    table = new JTreeTable(tableModel) {
        // The passed editor is replaced by getCellEditor(row, column), so the editor set on the
        // column is the one prepared.
        public Component prepareEditor(TableCellEditor editor, int row, int column) {
            editor = getCellEditor(row,column);
            return super.prepareEditor(editor, row, column);
        }
    };

    // Several rows can be highlighted at once; the tick boxes are separate from this row
    // selection.
    table.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    SMFmToolTipScrollPane tScrollPane = new SMFmToolTipScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // Hiding the root shows the hosts or domains as the top-level rows.
    table.getTree().setRootVisible(false);
    TableColumn column = table.getColumnModel().getColumn(0);
    column.setPreferredWidth(60);
    SMFmJCheckBoxTableRenderer checkBoxRenderer = new SMFmJCheckBoxTableRenderer();
    // Column 0 gets its own renderer and editor for the box; clicking it goes through setValueAt
    // of the model.
    column.setCellRenderer(new SMFmDiscoverBoxRenderer());
    JCheckBox checkBox = new JCheckBox();
    checkBox.setIcon(new BoxIcon(false, BOX_SIZE, 1));
    checkBox.setSelectedIcon(new BoxIcon(true, BOX_SIZE, 1));
    column.setCellEditor(new SMFmDiscoverBoxEditor());
    // Wider columns for the tree labels and for the remote-end text.
    table.getColumnModel().getColumn(1).setPreferredWidth(130);
    table.getColumnModel().getColumn(2).setPreferredWidth(200);

	c.fill = GridBagConstraints.BOTH;
    c.gridx=0;
    c.gridy=1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.WEST;
    tmpTablePanel.add(tScrollPane, c);
    // add to the content panel
    contentPanel.add(tmpTablePanel);
}
/**
 *
 */
final void procFabDataForTableData()
{
    // getMemberNodes returns a root node in each of its branches; the null check adds a bare
    // "Root" node otherwise.
    rootNode = getMemberNodes();
    if (rootNode == null) {
        rootNode = new SMFmDiscoverTreeNode("Root", 0);
    }
}
/**
 *
 */
private void procFabDataForTextData()
{
    // add members to the node
    if (fabricData == null) {
        return;
    }
    else {
        // Adds every member's links to listModel without clearing it first; empty or missing
        // member data leaves the list as is.
        Vector members = fabricData.getMembers();
        if ((members == null) || (members.size() == 0)) {
            return;
        }
        // process the fabric members only when data exists
        for (int i=0; i<members.size(); i++) {
            SMFmNodeData tmpNodeData = (SMFmNodeData)members.get(i);
            List idleWcis = tmpNodeData.getIdleWcis();
            List inUseWcis = tmpNodeData.getInUseWcis();
            addWciRemoteEndsToModel(listModel, tmpNodeData.getScHost(), tmpNodeData.getDomainId(), idleWcis);
            addWciRemoteEndsToModel(listModel, tmpNodeData.getScHost(), tmpNodeData.getDomainId(), inUseWcis);
        }
    }
}
/**
 */
private void startDiscovery(Map scNameDomainWciMap)
{
    // Nothing starts without a resource access object, while a previous thread is alive, or with
    // an empty selection.
    if (resAcc == null) {
        return;
    }
    if (discoveryThread != null && discoveryThread.isAlive()) {
        return;
    }
    if ((scNameDomainWciMap == null) || (scNameDomainWciMap.size() == 0)) {
        return;
    }
    else {
        discoveryThread = new DiscoveryThread(this, scNameDomainWciMap, resAcc);
        discoveryThread.start();
    }
}
/**
 */
private void stopDiscovery()
{
    if (resAcc == null) {
        return;
    }
    // Stopping runs on a new thread so the join wait of up to DISCOVERY_STOP_WAIT_TIME does not
    // freeze the dialog.
    Runnable task = new Runnable() {
        public void run() {
            if ((discoveryThread != null) && discoveryThread.isAlive()) {
                stopButton.setEnabled(false);
                // The thread is asked to stop, interrupted to break any wait, then joined for at
                // most 5000 ms.
                discoveryThread.stopDiscovery();
                discoveryThread.interrupt();
                try {
                    discoveryThread.join(DISCOVERY_STOP_WAIT_TIME);
                }
                catch (InterruptedException ie){
                    // do nothing can't do much
                }
            }
            // Discover and Close come back on whether or not the thread ended within the wait.
            enableDiscCloseButton(true);
            stopButton.setEnabled(false);
        }
    };
    (new Thread(task)).start();
}
/**
 */
private void updateLinksInTextData(Map infoMap)
{
    if (infoMap == null) {
        return;
    }
	// The list is rebuilt only from the members in this result map; links of other members are
	// dropped.
	listModel.clear();
	List list = new ArrayList(infoMap.values());
	for (int i=0; i<list.size(); i++) {
		SMFmNodeData tmpNodeData = (SMFmNodeData)list.get(i);
		List idleWcis = tmpNodeData.getIdleWcis();
		List inUseWcis = tmpNodeData.getInUseWcis();
        addWciRemoteEndsToModel(listModel, tmpNodeData.getScHost(), tmpNodeData.getDomainId(), idleWcis);
        addWciRemoteEndsToModel(listModel, tmpNodeData.getScHost(), tmpNodeData.getDomainId(), inUseWcis);
	}
}
/**
 * update the root node only for the selected scName/SCName:domain names and the associated wcis
 */
final void updateNodeWcisParolisInTree(Map infoMap)
{
	// Rebuilds the subtree of every domain node; a null map leaves the tree unchanged.
	if (infoMap == null) {
		return;
	}
	// add values
	Enumeration nodes = rootNode.depthFirstEnumeration();
	while (nodes.hasMoreElements()) {
		SMFmCommonTreeNode tmpNode = (SMFmCommonTreeNode)nodes.nextElement();
        if (tmpNode.isDomain()) {
			SMFmNodeData tmpNodeData = (SMFmNodeData)tmpNode.getUserObject();
			// put the key to check in the map
			String tmpStr = tmpNodeData.getScHost() + ":" + tmpNodeData.getDomainId();
			// check if the data corresponding to scHost is in the map,
			// if not, keep only the in use wcis of the node
			SMFmNodeData newNodeData = (SMFmNodeData)infoMap.get(tmpStr);
			// Children are always removed first, so old WCI and paroli rows never stay next to the
			// new ones.
			tmpNode.removeAllChildren();
			// With new data the node takes it as user object and gets both idle and in-use WCIs;
			// without it, only the old in-use WCIs are rebuilt and idle ones disappear.
			if (newNodeData != null) {
                tmpNode.setUserObject(newNodeData);
				// add idle wcis to the node, then the in use wcis
				List idleWcis = newNodeData.getIdleWcis();
				addWcisToNode(tmpNode, idleWcis, true);
				// add in use wcis to the node
				addWcisToNode(tmpNode, newNodeData.getInUseWcis(), false);
            }
            else {
                // add in use wcis to the node
                addWcisToNode(tmpNode, tmpNodeData.getInUseWcis(), false);
            }
            ((SMFmDiscoveryTreeModel)tableModel).fireTreeStructureChanged(this, tmpNode.getPath(), null, null);
        }
    }
}
/*
* Discovery thread
*/
static class DiscoveryThread
extends SMFmDiscoveryThread
{
    /**
     * Back reference used to update the dialog's buttons, state and views.
     */
    private final SMFmDiscoverDialog dialog;
    public DiscoveryThread(SMFmDiscoverDialog dialog, Map scNameDomainWciMap, SMFmResourceAccess resAcc)
    {
        super(scNameDomainWciMap, resAcc);
        this.dialog = dialog;
    }
    /**
     * Re-enables Discover and Close, disables Stop and sets the state back to idle.
     */
    public void performPostDiscoveryActions()
    {
        dialog.enableDiscCloseButton(true);
        dialog.stopButton.setEnabled(false);
        dialog.DIALOG_STATE = 0;
    }
    public void performPreDiscoveryActions()
    {
        // Marks the dialog as running a discovery.
        dialog.DIALOG_STATE = 1;
    }
    public void showErrorDialog(String error)
    {
        // Errors are shown relative to the dialog, with the shared error prefix as title.
        JOptionPane.showMessageDialog(dialog.getRootPane(), error,
            SMFmConfGlobal.ERROR_FLAG_PRFX, JOptionPane.ERROR_MESSAGE);
    }
    /**
     * Same tree and list refresh as the listener path, run with the result map passed by the
     * thread.
     */
    public void updateDialogInformation(Map infoMap)
    {
        dialog.updateNodeWcisParolisInTree(infoMap);
        dialog.updateLinksInTextData(infoMap);
    }
}
/**
 * Tree table model of the discovery tree, exposing fireTreeStructureChanged
 */
class SMFmDiscoveryTreeModel
extends AbstractTreeTableModel
implements TreeTableModel
{
    /**
     * Root is the rootNode built by procFabDataForTableData.
     */
    public SMFmDiscoveryTreeModel(SMFmCommonTreeNode root) {
        super(root);
    }
    /**
     * Public so updateNodeWcisParolisInTree can notify the table after rebuilding a domain
     * subtree.
     */
    public void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        super.fireTreeStructureChanged(source, path, childIndices, children);
    }
    public Object getChild(Object parent, int n) {
        SMFmCommonTreeNode parentNode = (SMFmCommonTreeNode)parent;
        return parentNode.getChildAt(n);
    }
    public int getChildCount(Object parent) {
        SMFmCommonTreeNode parentNode = (SMFmCommonTreeNode)parent;
        return parentNode.getChildCount();
    }
    /**
     * Column index picks from cTypes; column 1 reports TreeTableModel so the tree renders there.
     */
    public Class getColumnClass(int column) {
        return cTypes[column];
    }
    public int getColumnCount() {
        return cNames.length;
    }
    public String getColumnName(int column) {
        return cNames[column];
    }
    /**
     * Column 0 gives a Boolean only for selectable nodes and null otherwise, column 1 the node
     * itself for the tree, column 2 its "LINK INFO" text.
     */
    public Object getValueAt(Object node, int column) {
        SMFmCommonTreeNode currentNode = (SMFmCommonTreeNode)node;
        try {
            switch (column) {
                case 0:
                    return currentNode.isSelectable()?Boolean.valueOf(currentNode.isSelected()):null;
                case 1:
                    return currentNode;
                case 2:
                return currentNode.getOptText("LINK INFO");
            }
        }
        catch (SecurityException se) {}
        return null;
    }
    /**
     * Only a selectable node's box can be edited; other columns use the base class rule.
     */
    public boolean isCellEditable(Object node, int column) {
        if (column == 0) {
            SMFmCommonTreeNode currentNode = (SMFmCommonTreeNode)node;
            return currentNode.isSelectable();
        }
        else {
            return super.isCellEditable(node, column);
        }
    }
    public boolean isLeaf(Object node) {
        SMFmCommonTreeNode treeNode = (SMFmCommonTreeNode)node;
        return treeNode.isLeaf();
    }
    /**
     * For the box column the passed value is ignored: the node toggles its own selection with
     * changeSelected.
     */
    public void setValueAt(Object aValue, Object node, int column) {
        // first column ?
        if (column == 0) {
            SMFmCommonTreeNode currentNode = (SMFmCommonTreeNode)node;
            // change the value in the node as well
            currentNode.changeSelected();
            return;
        }
        super.setValueAt(aValue, node, column);
    }
}
}
