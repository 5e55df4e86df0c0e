/*
 * A dialog that shows host or domain nodes in a tree table, with their WCIs (and each WCI's mode
 * status) and remote link ends beneath them. The user can tick WCIs and pick Choose, or start a
 * discovery dialog. The constructor works on deep copies of the nodes it is given. It hangs the
 * copies under `rootNode`, builds the components and then wires the listeners, so the calls must
 * run in that order. A resource-access listener is registered at construction and removed in
 * `closeDialog`. Fabric updates that carry node data rebuild host subtrees on the event thread,
 * and any other update closes the dialog. After the dialog closes, callers read `isNodeChosen`,
 * `getChosenNodes`, `isNodeChanges` and `getUpdatedNodes`.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.common.AbstractTreeTableModel;
import com.sun.symon.apps.common.JTreeTable;
import com.sun.symon.apps.common.TreeTableModel;
import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.common.SMFmRemoteEnd;
import com.sun.symon.apps.wci.fmconf.common.SMFmWciData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccessEvent;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccessListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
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
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class SMFmWciInfoDialog extends SMFmAbstractBaseDialog {
    /**
     * Dialog outcome codes: `state` starts at NO_CHANGES and becomes NODES_CHOSEN only when Choose
     * finds at least one ticked node, while NODE_CHANGES is the value `state2` is tested against.
     */
    protected static final int NO_CHANGES = 0;
    protected static final int NODES_CHOSEN = 1;
    protected static final int NODE_CHANGES = 2;
    private static final int BUTTON_HOROZONTAL_SPACE = 5;
    private static final int SECTION_VERTICAL_SPACE = 17;
    private static final int COMMON_SPACE = 12;

    // components
    protected TreeTableModel tableModel;

    /**
     * These buttons are created in addButtonsToPanel, so they are null until initComponents has
     * run, which is why addListeners is called after it.
     */
    protected JButton discoverButton;
    protected JButton chooseButton;
    protected JButton cancelButton;

    protected JPanel tablePanel;
    protected JTreeTable table;

    /**
     * Invisible root built by procNodesForTableData; every scan for ticked nodes and every tree
     * rebuild starts from here.
     */
    protected SMFmCommonTreeNode rootNode;
    /**
     * Starts as copies of the constructor's nodes and is replaced by the ticked hosts when Choose
     * succeeds.
     */
    protected SMFmCommonTreeNode[] nodes;

    // whether a node is selected or cancelled
    protected int state,state2;

    // it stores fm nodes according to host names
    private Map updatedNodes;

    /**
     * Kept in a field so closeDialog can unregister the same instance that addListeners
     * registered.
     */
    private SMFmResourceAccessListener resAccListener;

    protected SMFmFabricData fabricData;

    /**
     * Fabric data passed in by the caller is held here for use by the dialog.
     */
    protected int DIALOG_STATE = 0;

      private static final int DISCOVERY_STOP_WAIT_TIME=5000;

    // get a reference of a dialog
    protected JDialog dialog;

    private JPanel contentPanel;

    // end of components;

    //Constructor
    public SMFmWciInfoDialog(Dialog parent,
                             String title,
                             boolean modal,
                             SMFmFabricData fabricData,
                             SMFmCommonTreeNode[] nodes,
                             SMFmResourceAccess resAcc) {

        // The base dialog is built first, so resAcc, buttonPanel and status exist before the steps
        // below use them.
        super(parent, resAcc, title, 3, true, modal);
        setSize(600,250);
        this.fabricData = fabricData;
        // Copies the nodes before procNodesForTableData adds them under rootNode and attaches port
        // children, so those tree changes land on the copies and not on the node objects the
        // caller passed in.
        this.nodes = cloneNodes(nodes);
        state = NO_CHANGES;
		
		// Stored so the discovery listener, an anonymous class where `this` means the listener,
		// can pass this dialog as the parent window.
		dialog = this;
        updatedNodes = new HashMap();
        // Must run before initComponents, because the tree data has to exist; addListeners must
        // come last, because it uses the buttons created by initComponents.
        procNodesForTableData(); //process the data we get
        initComponents();
        addListeners();
    }

    /**
     * Adds Discover, Choose and Cancel to the base class's buttonPanel in that order; only the
     * first two get mnemonics, each taken from the first character of its localized string, so an
     * empty string there would throw.
     */
    public void addButtonsToPanel(){
        this.discoverButton = new JButton(SMFmConfGlobal.getI18NString("FAB_LINK_DISCOVERY"));
        discoverButton.setMnemonic(SMFmConfGlobal.getI18NString("FAB_LINK_DISCOVERY.mnemonic").charAt(0));
        this.buttonPanel.add(discoverButton);
        this.chooseButton = new JButton(SMFmConfGlobal.getI18NString("chooseButton.label"));
        this.chooseButton.setMnemonic(SMFmConfGlobal.getI18NString("chooseButton.mnemonic").charAt(0));
        this.buttonPanel.add(chooseButton);
        this.cancelButton = new JButton(SMFmConfGlobal.getI18NString("cancelButton.label"));
        this.buttonPanel.add(cancelButton);
    }

    //add the listeners
    private void addListeners() {
        
        // Discover starts disabled; in this class only enableAllButtons(true), reached after a
        // failed refresh, turns it back on.
        enableDiscoveryButton(false);

        // Closing the window and pressing Cancel both go through closeDialog, so the resource
        // listener is always unregistered and `state` stays NO_CHANGES.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                closeDialog();
            }
        });

        this.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                closeDialog();
            }
        });

        this.chooseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // `nodes` is overwritten before the emptiness check, so after the error message it
                // holds an empty array until the next successful Choose.
                nodes = getCheckedFmNodes();
                if (nodes.length > 0) {
                    state = NODES_CHOSEN;
                    closeDialog();
                } else {
                    JOptionPane.showMessageDialog(SMFmWciInfoDialog.this.getParent(),
                                                  SMFmConfGlobal.getI18NString("NO_SLOT_WCIS_SELECTED"),
                                                  SMFmConfGlobal.getI18NString("ERROR"),JOptionPane.ERROR_MESSAGE);
                }

            }
        });

        this.discoverButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {

                // Uses the rows highlighted in the tree, not the ticked ones; with nothing
                // highlighted, paths is null and the discovery dialog receives null.
                TreePath paths[] = table.getTree().getSelectionPaths();

                SMFmCommonTreeNode[] chosenfmNodes = extractFmNodesFromPaths(paths);

                final SMFmDiscoverDialog dialog =
                    new SMFmDiscoverDialog(SMFmWciInfoDialog.this.dialog, true, chosenfmNodes, resAcc);
                dialog.show();

                // Builds a map from node name to node data for every host, host-domain or domain
                // node in `nodes`, then replays it through updateNodeWcisParolisInTree, which
                // looks entries up by scHost or scHost:domainId.
                Map selectedNodes = new HashMap();
                for (int i = 0; i<nodes.length; i++) {
                    SMFmCommonTreeNode node = nodes[i];
                    if (node.isHost() || node.isHostDomain() || node.isDomain()) {
                        selectedNodes.put(node.getName(), (SMFmNodeData) node.getUserObject());
                    }
                }
                
                final Map nodesMap = selectedNodes;
                
                try {
                    // invokeLater queues the tree rebuild to run on the event thread after this
                    // action handler returns.
                    SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                updateNodeWcisParolisInTree(nodesMap);
                            }
                        });
                }catch (Exception ignored) {}
            }
        });

       resAccListener = new SMFmResourceAccessListener() {
                 public void fabricUpdating(SMFmResourceAccessEvent evnt) {
                 }

                 public void fabricUpdateFailed(SMFmResourceAccessEvent evnt) {
                        
                 }

                 // If the payload is a non-empty Map whose first value is SMFmNodeData, the
                 // matching host subtrees are rebuilt on the event thread. A null payload, a
                 // non-Map, an empty map or any other value type closes the dialog instead. Only
                 // the first value's type is checked.
                 public void fabricUpdated(SMFmResourceAccessEvent evnt) {
                     final Object eventObject = evnt.getEventObject();
                     boolean isUpdateNodes = false;

                     if (eventObject == null) {
                         ;
                     } else if (eventObject instanceof Map) {
                         Collection c = ((Map)eventObject).values();
                         if (c == null) {
                             ;
                         } else {
                             ArrayList list = new ArrayList(c);
                             if (list.size() > 0) {
                                 if (list.get(0) instanceof SMFmNodeData) {
                                     isUpdateNodes = true;
                                     try {
                                         SwingUtilities.invokeLater(new Runnable() {
                                                 public void run() {
                                                     updateNodeWcisParolisInTree((Map)eventObject);
                                                 }
                                             });
                                     }catch (Exception ignored) {}
                                 }
                             }
                         }
                     }

                     if (!isUpdateNodes) {
                         closeDialog();
                     }
                 }
             };

        resAcc.addSMFmResourceAccessListener(resAccListener);
    }

    //add the parolis to the node
    private void addParolisToNode(SMFmCommonTreeNode node, SMFmRemoteEnd[] remoteEnds) {
        if (remoteEnds == null || node == null)
            return;

        SMFmCommonTreeNode parolisNode;
        // Adds one non-selectable child of type 8 for each remote end that has an SC name. The
        // label suffix is the array index, so skipped entries leave gaps: ends present at 0 and 2
        // give labels ending in 0 and 2.
        for (int i = 0; i < remoteEnds.length; i++) {
            if (remoteEnds[i] == null || remoteEnds[i].getSCName() == null)
                continue;
            parolisNode =
                new SMFmCommonTreeNode(SMFmConfGlobal.getI18NString("PAROLI_FIRST_LETTER") + i,
                                       8, false);
            parolisNode.setOptTextNode(true);
            // The remote end's text is shown in the LINK INFO column, and the object itself is
            // kept as the user object for later reads.
            parolisNode.putOptText("LINK INFO", remoteEnds[i].toString());
            parolisNode.setUserObject(remoteEnds[i]);
            parolisNode.setToolTipText(SMFmConfGlobal.getI18NString("TT_WCI_INFO_PORT_TREE_ITEM"));
            node.add(parolisNode);
        }
    }

    protected void addToolTips() {
        this.discoverButton.setToolTipText(SMFmConfGlobal.getI18NString("TT_WCI_INFO_DISCOVER_LINKS_BUTTON"));
        this.chooseButton.setToolTipText(SMFmConfGlobal.getI18NString("TT_WCI_INFO_CHOOSE_WCIS_BUTTON"));
    }

    //add the wcis to the node
    private void addWcisToNode(SMFmCommonTreeNode parentnode, List wcis, boolean leafNodesAreSelectable) {
        // Adds one child of type 5 per SMFmWciData, labelled with the localized slot letter, the
        // slot number, a dot, then the WCI letter and the WCI number, with its mode string in the
        // STATUS column.
        if (wcis == null) return;

        int numWcis = wcis.size();
        // Declared outside the loop: when leafNodesAreSelectable is false it stays false for every
        // WCI; otherwise it is recomputed per WCI and is true only for modes 0, 1 and 4.
        boolean selectable = false;
        for (int i = 0; i < numWcis; i++) {
            SMFmWciData data = (SMFmWciData) wcis.get(i);
            if (leafNodesAreSelectable) {
                int mode = data.getMode();
                selectable = (mode == 0 ||
                              mode == 1 ||
                              mode == 4);
            }
            SMFmCommonTreeNode wcinode =
                new SMFmCommonTreeNode(SMFmConfGlobal.getI18NString("SLOT_FIRST_LETTER") + data.getSlot() + "." + 
                    SMFmConfGlobal.getI18NString("WCI_FIRST_LETTER") + data.getWci(),
                                       5,
                                       selectable);
            wcinode.setOptTextNode(true);
            wcinode.putOptText("STATUS", SMFmConfGlobal.getModeString(data.getMode()));
            wcinode.setUserObject(data);
            wcinode.setToolTipText(SMFmConfGlobal.getI18NString("TT_WCI_INFO_SLOT_WCI_TREE_ITEM"));
            parentnode.add(wcinode);
            // Each WCI gets its remote-end children straight after it is attached, so the subtree
            // is complete in one pass.
            addParolisToNode(wcinode, data.getRemoteEnds());

        }
    }

    /**
     * Copies a subtree recursively. Each clone gets clones of the original's children appended in
     * enumeration order, so the copy has the same shape and ordering as the original.
     */
    protected SMFmCommonTreeNode cloneNode(SMFmCommonTreeNode original) {
        if (original.isLeaf()) {
            return (SMFmCommonTreeNode)original.clone();
        } else {
            SMFmCommonTreeNode node = (SMFmCommonTreeNode)original.clone();
            Enumeration enumeration = original.children();
            SMFmCommonTreeNode child;
            while (enumeration.hasMoreElements()) {
                child = (SMFmCommonTreeNode)enumeration.nextElement();
                node.add(cloneNode(child));
            }
            return node;
        }
    }

    protected SMFmCommonTreeNode[] cloneNodes(SMFmCommonTreeNode[] original) {

        List nodeList = new ArrayList();

        // Null input returns null; a length can never be negative, so an empty array yields an
        // empty array.
        if (original == null || original.length < 0) {
            return null;
        } else {
            for (int i = 0; i < original.length; i++) {
                nodeList.add(cloneNode(original[i]));
            }
        }
        return (SMFmCommonTreeNode[]) nodeList.toArray(
            new SMFmCommonTreeNode[nodeList.size()]);
    }

    // close the dialog
    protected void closeDialog() {
        // remove the listener
        resAcc.removeSMFmResourceAccessListenr(resAccListener);
        // Also detaches this dialog's status label from resAcc before hiding and disposing. The
        // listener is removed first, so later fabric events no longer reach this dialog.
        resAcc.removeStatusJLabel(status);
        this.setVisible(false);
        this.dispose();
    }

    // enable or diable some buttons
    protected void enableAllButtons(boolean b) {
        // Used to lock the whole dialog while a background refresh runs.
        this.discoverButton.setEnabled(b);
        this.cancelButton.setEnabled(b);
        this.chooseButton.setEnabled(b);
    }

    // enable or disable buttons during discovery task
    protected void enableCancelChooseButton(boolean b) {
        // Re-enables only Cancel and Choose, leaving Discover as it was.
        this.cancelButton.setEnabled(b);
        this.chooseButton.setEnabled(b);
    }

    protected void enableDiscoveryButton(boolean b) {
        this.discoverButton.setEnabled(b);
    }

    //extract the fm nodes from paths
    protected SMFmCommonTreeNode[] extractFmNodesFromPaths(TreePath[] paths) {

        // Returns null for no paths. Otherwise each path is mapped to host-level nodes: a WCI
        // gives its parent, a port gives its grandparent, and any other node gives every host or
        // host-domain node in its subtree.
        if (paths == null || paths.length == 0)
            return null;

        // TreeSet without a comparator orders and removes duplicates by the nodes' natural
        // ordering, so SMFmCommonTreeNode must be Comparable.
        TreeSet set = new TreeSet(); // use tree set to avoid duplicate values
        for (int i = 0; i < paths.length; i++) {
            SMFmCommonTreeNode currentNode =
                (SMFmCommonTreeNode)paths[i].getLastPathComponent();
            if (currentNode.isSlotWCI()) {
                set.add((SMFmCommonTreeNode)currentNode.getParent());
            } else if (currentNode.isParoli()) {
                set.add((SMFmCommonTreeNode)currentNode.getParent().getParent());
            } else {
                Enumeration enumeration = currentNode.depthFirstEnumeration();
                SMFmCommonTreeNode node;
                while (enumeration.hasMoreElements()) {
                    node = (SMFmCommonTreeNode)enumeration.nextElement();
                    if (node.isHostDomain() || node.isHost()) {
                        set.add(node);
                    }
                }
            }
        }

        return (SMFmCommonTreeNode[]) set.toArray(
            new SMFmCommonTreeNode[set.size()]);
    }

    // extract the plat node and wci ids from the path
    // make the wci's tree to a map, for example:
    // 1.2.3:4.5->list contains slot-wci like:slot-1:wci-2
    //                          1:2
    //                          1:3
    protected Map extractScHostDomainAndWCIsMapFromPath(TreePath[] paths) {
        // Keys are scHost, or scHost:domainId when the domain id is set, and values are lists of
        // "slot:wci" strings. For a host with no domain id, the list is always left empty.
        if (paths == null || paths.length == 0)
            return null;

        Map map = new HashMap();
        List list;
        for (int i = 0; i < paths.length; i++) {
            SMFmCommonTreeNode currentNode =
                (SMFmCommonTreeNode)paths[i].getLastPathComponent();

            Enumeration enumeration = currentNode.depthFirstEnumeration();
            SMFmCommonTreeNode node,tempnode;
            SMFmNodeData nodeData;
            String tempstr;
            while (enumeration.hasMoreElements()) {
                node = (SMFmCommonTreeNode)enumeration.nextElement();
                // A host or host-domain node puts a fresh empty list under its key, replacing
                // anything collected for that key before.
                if (node.isHostDomain() || node.isHost()) {
                    nodeData = (SMFmNodeData) node.getUserObject();
                    tempstr = nodeData.getDomainId();
                    if (tempstr == null || tempstr.equals(""))
                        map.put(nodeData.getScHost(),new ArrayList());
                    else {
                        map.put(nodeData.getScHost() + ":" + tempstr,new ArrayList());
                    }
                } else if (node.isSlotWCI()) {
                    nodeData = (SMFmNodeData)((SMFmCommonTreeNode)node.getParent()).getUserObject();
                    tempstr = nodeData.getDomainId();
                    if (tempstr == null || tempstr.equals("")) {
                        map.put(nodeData.getScHost(),new ArrayList());
                        continue;
                    }
                    list = (List)map.get(nodeData.getScHost() + ":" + tempstr);
                    // A key that exists with an empty list is left empty; a new entry is only
                    // started when no list exists for the key yet.
                    if (list == null || list.size() == 0) {
                        if (list == null) {
                            list = new ArrayList();
                            map.put(nodeData.getScHost() + ":" + nodeData.getDomainId(),
                                    list);
                            SMFmWciData wciData = (SMFmWciData)node.getUserObject();
                            tempstr = wciData.getSlot() + ":" + wciData.getWci();
                            if (!list.contains(tempstr))
                                list.add(tempstr);
                        }
                    } else {
                        SMFmWciData wciData = (SMFmWciData)node.getUserObject();
                        tempstr = wciData.getSlot() + ":" + wciData.getWci();
                        if (!list.contains(tempstr))
                            list.add(tempstr);
                    }
                } else if (node.isParoli()) {
                    tempnode = (SMFmCommonTreeNode)node.getParent();
                    nodeData = (SMFmNodeData)((SMFmCommonTreeNode)tempnode.getParent()).getUserObject();
                    tempstr = nodeData.getDomainId();
                    if (tempstr == null || tempstr.equals("")) {
                        map.put(nodeData.getScHost(), new ArrayList());
                        continue;
                    }
                    list = (List)map.get(nodeData.getScHost() + ":" + nodeData.getDomainId());
                    if (list == null || list.size() == 0) {
                        if (list == null) {
                            list = new ArrayList();
                            map.put(nodeData.getScHost() + ":" + nodeData.getDomainId(), list);
                            SMFmWciData wciData = (SMFmWciData)tempnode.getUserObject();
                            tempstr = wciData.getSlot() + ":" + wciData.getWci();
                            if (!list.contains(tempstr))
                                list.add(tempstr);
                        }
                    } else {
                        SMFmWciData wciData = (SMFmWciData)tempnode.getUserObject();
                        tempstr = wciData.getSlot() + ":" + wciData.getWci();
                        if (!list.contains(tempstr))
                            list.add(tempstr);
                    }
                }
            }
        }
        return map;
    }

    //extract the DManager information from path
    protected List extractscNameDomainsFromPath(TreePath[] paths) {
        // Reuses extractFmNodesFromPaths, so one string per distinct host, formed as
        // scHost:domainId; a null domain id is concatenated as the text "null".
        if (paths == null || paths.length == 0)
            return null;

        SMFmCommonTreeNode[] nodes = extractFmNodesFromPaths(paths);
        if (nodes == null)
            return null;

        List list = new ArrayList();
        for (int i = 0; i < nodes.length; i++) {
            SMFmNodeData nodeData = (SMFmNodeData) nodes[i].getUserObject();
            list.add(nodeData.getScHost() +
                     ":" + nodeData.getDomainId());
        }
        return list;
    }

    //gets the nodes checks its status
    private SMFmCommonTreeNode[] getCheckedFmNodes() {
        // Collects the parent of every ticked node. Two ticked WCIs under one host add that host
        // twice, and the list is not de-duplicated.
        List list = new ArrayList();
        Enumeration enumeration = rootNode.depthFirstEnumeration();
        SMFmCommonTreeNode node;
        while (enumeration.hasMoreElements()) {
            node = (SMFmCommonTreeNode)enumeration.nextElement();
            if (node.isSelected())
                list.add(node.getParent());
        }

        return (SMFmCommonTreeNode[])list.toArray(
            new SMFmCommonTreeNode[list.size()]);
    }

    //get the selected path
    private TreePath[] getCheckedPath() {
        // Same walk as getCheckedFmNodes, but returns each ticked node's own path from the root.
        List list = new ArrayList();
        Enumeration enumeration = rootNode.depthFirstEnumeration();
        SMFmCommonTreeNode node;
        while (enumeration.hasMoreElements()) {
            node = (SMFmCommonTreeNode)enumeration.nextElement();
            if (node.isSelected())
                list.add(new TreePath(node.getPath()));
        }

        return (TreePath[])list.toArray(new TreePath[list.size()]);
    }

    // for tracking the user clicks
    public SMFmCommonTreeNode[] getChosenNodes() {
        // Returns the copies made in the constructor unless Choose succeeded; then it returns the
        // ticked hosts.
        return nodes;
    }

    // for returning the updated Nodes
    public Map getUpdatedNodes() {
        // Yields the map only while state2 equals NODE_CHANGES, and null otherwise.
        if (state2 == NODE_CHANGES) {
            return updatedNodes;
        } else {
            return null;
        }
    }

    private void initBottomButtonPanel() {
        addButtonsToPanel();
        // Choose is the default button, so pressing Enter triggers the same handler as clicking
        // it.
        this.getRootPane().setDefaultButton(this.chooseButton);
    }

    //initialize components
    private void initComponents() {
        // Everything goes into a BorderLayout panel that the base class mounts through
        // addToMainPanel.
        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());

        initTablePanel();

        this.initBottomButtonPanel();

        addToMainPanel(contentPanel);
    }

    /**
     * The label takes row 0 with no vertical weight. tablePanel sits in row 1 of an outer GridBag
     * container, spanning two columns with full weight and BOTH fill, so it takes all spare space
     * in the centre.
     */
    private void initTablePanel() {
        GridBagConstraints gc = new GridBagConstraints();
        tablePanel = new JPanel(new GridBagLayout());
        JLabel label = new JLabel(SMFmConfGlobal.getI18NString("NODES_COLON"));
        gc = new GridBagConstraints(0,
                                    0,
                                    1,
                                    1,
                                    1.0,
                                    0.0,
                                    GridBagConstraints.WEST,
                                    GridBagConstraints.NONE,
                                    new Insets(0,0,0,0), 0, 0);
        tablePanel.add(label,gc);
        Container c = new JPanel(new GridBagLayout());
        gc = new GridBagConstraints(0,
                                    1,
                                    2,
                                    1,
                                    1.0,
                                    1.0,
                                    GridBagConstraints.WEST,
                                    GridBagConstraints.BOTH,
                                    new Insets(0,0,0,0), 0, 0);
        c.add(tablePanel,gc);
        contentPanel.add(c, BorderLayout.CENTER);
    }

    public boolean isNodeChanges() {
        // True only when state2 equals NODE_CHANGES.
        if (state2 == NODE_CHANGES) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isNodeChosen() {
        // True only after Choose found at least one ticked node.
        if (state == NODES_CHOSEN) {
            return true;
        } else {
            return false;
        }
    }

    protected void procNodesForTableData() {
        // The root of type 0 is created even when nodes is null, so later tree walks always have a
        // root.
        rootNode = new SMFmCommonTreeNode("Root", 0);
        if (nodes == null)
            return;
        SMFmCommonTreeNode childnode = null;
        SMFmWciData wci;
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == null)
                continue;
            // Each direct child of a host node is cast to SMFmWciData, so children of any other
            // type would throw a ClassCastException here.
            for (int j = 0; j < nodes[i].getChildCount(); j++) {
                childnode = (SMFmCommonTreeNode)nodes[i].getChildAt(j);
                wci = (SMFmWciData)childnode.getUserObject();
                childnode.setOptTextNode(true);
                childnode.putOptText("STATUS", SMFmConfGlobal.getModeString(wci.getMode()));
                addParolisToNode(childnode, wci.getRemoteEnds());
            }
            // Attaching happens after the children are decorated, so each node enters the tree
            // complete.
            rootNode.add(nodes[i]);
        }
    }

    // refresh the wci inventory information (gets the latest information for wcis)
    private void refreshWciInventory(final TreePath[] paths) {
        // Does nothing without resAcc or when the paths resolve to no hosts.
        if (resAcc == null) return;

        final List list = extractscNameDomainsFromPath(paths);
        if (list == null || list.size() == 0)
            return;

        Runnable updateTask = new Runnable() {
                public void run() {

                    // Runs on a new thread while all buttons are disabled. On an error message all
                    // buttons are re-enabled; in either case Cancel and Choose end up enabled, but
                    // Discover stays off unless an error occurred.
                    resAcc.updateNodes(list);
                    String errMessage = resAcc.getErrorMessage();

                    if (errMessage != null){
                        JOptionPane.showMessageDialog(SMFmWciInfoDialog.this.getParent(), errMessage,
                                                      SMFmConfGlobal.ERROR_FLAG_PRFX, JOptionPane.ERROR_MESSAGE);
                        enableAllButtons(true);
                    }

                    enableCancelChooseButton(true);

                }
            };

        enableAllButtons(false);
        new Thread(updateTask).start();
    }

    // update wcis and parolis in Tree
    final void  updateNodeWcisParolisInTree(Map updateData) {

        // Finds host and host-domain nodes by the same key as
        // extractScHostDomainAndWCIsMapFromPath, scHost or scHost:domainId, and rebuilds only
        // those with an entry in updateData.
        if (updateData == null) return;

        //  process the updated data without refresh the list and expand the tree

        Enumeration enumeration = rootNode.depthFirstEnumeration();
        SMFmCommonTreeNode node;
        String tempstr;
        SMFmNodeData nodeData;
        SMFmNodeData updatedNodeData;
        while (enumeration.hasMoreElements()) {
            node = (SMFmCommonTreeNode)enumeration.nextElement();
            if (node.isHostDomain() || node.isHost()) {

                nodeData = (SMFmNodeData)node.getUserObject();
                tempstr = nodeData.getDomainId();
                if (tempstr == null || tempstr.equals(""))
                    tempstr = nodeData.getScHost();
                else {
                    tempstr = nodeData.getScHost() + ":" + tempstr;
                }

                updatedNodeData = (SMFmNodeData)updateData.get(tempstr);

                if (updatedNodeData != null) {
                    // Old WCI and port children are dropped first so the rebuilt list does not
                    // duplicate them.
                    node.removeAllChildren();

                    node.setUserObject(updatedNodeData);
                    // Idle WCIs may be tickable (by mode), in-use WCIs never are, and the host
                    // itself is selectable only when isIdleWcis reports idle WCIs.
                    addWcisToNode(node, updatedNodeData.getIdleWcis(),true);
                    addWcisToNode(node, updatedNodeData.getInUseWcis(),false);
                    node.setSelectable(updatedNodeData.isIdleWcis());

                    // Need this code to update the tree
                    ((AbstractTreeTableModel) table.getTree().getModel()).
                        fireTreeStructureChanged(this, (Object[])node.getPath(), null, null);
					
                }
            }
        }
    }

}
