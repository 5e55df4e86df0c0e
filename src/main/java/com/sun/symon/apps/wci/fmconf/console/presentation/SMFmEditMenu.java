/*
 * Builds the Edit menu of a fabric configuration console and carries out its commands on whatever
 * is selected in the tree panel. Each time the menu opens, menuSelected reads the tree selection
 * and, by node type, enables and relabels the five items or puts them back to their construction
 * labels. A click goes to actionPerformed, which reads the selection again, branches on the action
 * command, and either opens a dialog or starts a worker thread that calls resAcc to delete or move
 * fabric data. Worker threads report any error message from resAcc through showErrorLater, which
 * shows it on the Swing event thread.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmChassisData;
import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Acts as both the listener for its own items and the listener for its own open and close events,
 * so state changes and commands both go through the shared tree selection.
 */
public class SMFmEditMenu extends SMFmAbstractMenu
                          implements ActionListener, MenuListener {
    /**
     * Source of the current selection; it is read both when the menu opens and again when an item
     * is clicked, so the two reads can differ.
     */
    private SMFmTreePanel tree;
    private EditMenuItem partitionManagerItem;
    private EditMenuItem propertiesOfItem;
    private EditMenuItem detailsOfItem;
    private EditMenuItem deleteItem;
    /**
     * Labels and enabled states of these items are rewritten on every menu open by the create*Menu
     * methods.
     */
    private EditMenuItem addNodeItem; // Dependant on selected node
    /**
     * Host passed to launchHostdetails when details are asked for on a switch node.
     */
    private String agentHost;
    /**
     * The five command strings are set as action commands in the constructor and compared in
     * actionPerformed to choose a branch.
     */
    private String PARTITION_MANAGER_ITEM = "MANAGER";
    private String PROPERTIES_OF_ITEM     = "PROPERTIES";
    private String DETAILS_OF_ITEM        = "DETAILS";
    private String DELETE_ITEM            = "DELETE";
    private String ADD_NODE_ITEM          = "ADD";

    /**
     * Creates every item with a generic label, adds them in display order with a separator before
     * properties and details, then disables them all.
     */
    public SMFmEditMenu(String title, SMFmFabricData fabricData, JLabel textArea, SMFmTreePanel tree, String host, SMFmResourceAccess resAcc) {
        super(title,fabricData,textArea,resAcc);
        this.tree = tree;
        this.agentHost = host;

        setIcon(new ImageIcon(resAcc.getImage("stdimages/OptionsMenu-24x24.gif")));
        // Takes the first character of the localized mnemonic string, so an empty localized value
        // would throw StringIndexOutOfBoundsException here.
        setMnemonic((SMFmConfGlobal.getI18NString("editMenu.mnemonic")).charAt(0));
        setToolTipText(SMFmConfGlobal.getI18NString("EDIT"));
        // The label given here becomes the item's disabledText, which setDisabled restores
        // whenever the item is greyed out.
        partitionManagerItem =
            new EditMenuItem(this,
                    SMFmConfGlobal.getI18NString("EDIT_MANAGE_PARTITION") + " " +
                    SMFmConfGlobal.getI18NString("EDIT_SELECTED_PARTITION"),
                    PARTITION_MANAGER_ITEM,
                    this);
        this.add(partitionManagerItem);

        addNodeItem =
            new EditMenuItem(this,
                    SMFmConfGlobal.getI18NString("EDIT_ADD_NODE_TO_SELECTED_PAR") + " " +
                    SMFmConfGlobal.getI18NString("EDIT_SELECTED_PARTITION"),
                    ADD_NODE_ITEM,
                    this);
        this.add(addNodeItem);

        deleteItem =
            new EditMenuItem(this,
                    SMFmConfGlobal.getI18NString("EDIT_DELETE_SELECTED") + " " +
                    SMFmConfGlobal.getI18NString("EDIT_SELECTED"),
                    DELETE_ITEM,
                    this);
        this.add(deleteItem);

        this.addSeparator();

        // The lookup key is built by joining a fixed prefix, a nested localized string and a
        // closing parenthesis, so its label depends on that joined key existing in the resources.
        propertiesOfItem =
            new EditMenuItem(this,
                    SMFmConfGlobal.getI18NString("EDIT_PROPERTIES_OF_SELECTED(" +
                    SMFmConfGlobal.getI18NString("EDIT_SELECTED_NODE_CHASS_PART") +
                    ")"),
                    PROPERTIES_OF_ITEM,
                    this);
        this.add(propertiesOfItem);

        detailsOfItem =
            new EditMenuItem(this,
                    SMFmConfGlobal.getI18NString("EDIT_DETAILS_OF_SELECTED(" +
                    SMFmConfGlobal.getI18NString("EDIT_SELECTED_NODE_CHASSIS") +
                    ")"),
                    DETAILS_OF_ITEM,
                    this);
        this.add(detailsOfItem);

        // Without this registration menuSelected would never run and the items would stay disabled
        // as createDefaultMenu leaves them.
        this.addMenuListener(this); // for enabling and disabling
        createDefaultMenu();

    } // Constructor

    /**
     * Reads the selection again at click time; with nothing selected the click does nothing.
     */
    public void actionPerformed(ActionEvent e) {

        SMFmTreeNode selected = tree.getSelectedTreeNode();
        if(selected == null) return;

        String command = e.getActionCommand();
        String type = selected.getType();

        // Keeps the clicked item's action command for the separate label check further down.
        String itemCommand = new String( ((JMenuItem)e.getSource()).getActionCommand() );
        // Casts without a type check; createPartitionMenu is the only method that enables this
        // item, so it can only be clicked while a partition was selected when the menu opened.
        if(command.equals(PARTITION_MANAGER_ITEM)) {
            final SMFmPartitionData data = (SMFmPartitionData)selected.getUserObject();
            SMFmRSMNodeManager dlg = new SMFmRSMNodeManager(getToplevelJFrame(), true, fabricData, data, resAcc);
            dlg.show();

        } else if(command.equals(ADD_NODE_ITEM)) {
            final SMFmPartitionData data = (SMFmPartitionData)selected.getUserObject();
            if(data != null) {
                SMFmAddToPartitionDialog dlg = new SMFmAddToPartitionDialog(getToplevelJFrame(), true, fabricData, data, resAcc);
                dlg.show();
            }
        } else if(command.equals(DELETE_ITEM)) {

            // A partition is deleted only when it holds no nodes; for example a node count of 3
            // shows the not-empty error plus help text and stops.
            if(type.equals(SMFmTreeNode.PARTITION_TYPE)) {
                final SMFmPartitionData data = (SMFmPartitionData)selected.getUserObject();
                if(data != null) {
                    if(data.getNodeCount() != 0) {
                        JOptionPane.showMessageDialog(getToplevelJFrame(),
                                        SMFmConfGlobal.getI18NString("PAR_NOT_EMPTY_ERR") + "\n"
                                        +
                                        SMFmConfGlobal.getI18NString("HOW_TO_EMPTY_HELP"),
                                        SMFmConfGlobal.getI18NString("ERROR"),
                                        JOptionPane.ERROR_MESSAGE);
                    } else {
                        int result = JOptionPane.showConfirmDialog(getToplevelJFrame(),
                                        SMFmConfGlobal.getI18NString("EDIT_DEL_PAR_CONFIRM"),
                                        SMFmConfGlobal.getI18NString("WARNING"),
                                        JOptionPane.OK_CANCEL_OPTION);
                        // JOptionPane.OK_OPTION and YES_OPTION are both 0, so pressing OK in this
                        // OK/Cancel dialog passes the check, and Cancel or closing the dialog does
                        // not.
                        if(result == JOptionPane.YES_OPTION) {
                            // The remote call runs on its own thread so the event thread stays
                            // free; data is final so the inner Runnable can capture it.
                            Thread processThread = new Thread(new Runnable() {
                                public void run() {
                                    resAcc.deletePartition(data.getName() );
                                    // The error is read from resAcc right after the call returns;
                                    // a null result means nothing is shown.
                                    String error = resAcc.getErrorMessage();
                                    if(error != null) {
                                        showErrorLater(error);
                                    }
                                } // (run)
                            }); // new (Runnable)
                            processThread.start();
                        } // if(yes)
                    } // no nodes in partition
                } // data != null
            } else if(
                type.equals(SMFmTreeNode.NODE_TYPE) ||
                type.equals(SMFmTreeNode.SWITCH_TYPE)

            ) {
                // op mode 0: ask user about deleting from the fabric,
                // otherwise ask about deleting from the parent partition

                final SMFmNodeData data = (SMFmNodeData)selected.getUserObject();
                if(data != null) {
                    // Op mode 0 removes the node from the whole fabric; any other mode removes it
                    // only from the partition that is its tree parent.
                    if(data.getOpMode() == 0) {
                        int result = JOptionPane.showConfirmDialog(getToplevelJFrame(),
                                SMFmConfGlobal.getI18NString("EDIT_DEL_NODE_FROM_FABRIC_CONFIRM"),
                                SMFmConfGlobal.getI18NString("WARNING"),
                                JOptionPane.OK_CANCEL_OPTION);
                        if(result == JOptionPane.YES_OPTION) {
                            // The target list always has one entry: the SC host alone, or host and
                            // domain joined by a colon; for example host sc1 with domain A gives
                            // "sc1:A", while a null or empty domain gives "sc1".
                            final List list = new ArrayList();
                            String host = data.getScHost();
                            String domainId = data.getDomainId();
                            if(domainId!=null && !domainId.equals("")) {
                                list.add(host + ":" + domainId);
                            } else {
                                list.add(host);
                            }
                            Thread processThread = new Thread(new Runnable() {
                                public void run() {
                                    resAcc.remNodeFromFabric(list);
                                    String error = resAcc.getErrorMessage();
                                    if(error != null) {
                                        showErrorLater(error);
                                    }
                                } // (run)
                            }); // (Runnable)
                            processThread.start();
                        }
                    } else {
                        // When the parent is missing or is not a partition, this branch ends with
                        // no dialog and no change.
                        SMFmTreeNode parent = (SMFmTreeNode) selected.getParent();
                        if(parent != null && parent.getType().equals(SMFmTreeNode.PARTITION_TYPE)) {
                            final SMFmPartitionData parentData = (SMFmPartitionData)parent.getUserObject();
                            if(parentData != null) {

                                // The partition data decides whether this node may leave it; a
                                // refusal shows the cannot-delete-switch error and makes no call.
                                if(parentData.isDeleteAllowed(data)) {
                                    int result = JOptionPane.showConfirmDialog(getToplevelJFrame(),
                                            SMFmConfGlobal.getI18NString("EDIT_DEL_NODE_FROM_PAR_CONFIRM"),
                                            SMFmConfGlobal.getI18NString("WARNING"),
                                            JOptionPane.OK_CANCEL_OPTION);
                                    if(result == JOptionPane.YES_OPTION) {
                                        // Name and list are captured as finals before the thread
                                        // starts, so the worker uses the values read at
                                        // confirmation time.
                                        final String partitionName = parentData.getName();
                                        final List list = new ArrayList();
                                        String host = data.getScHost();
                                        String domainId = data.getDomainId();
                                        if(domainId!=null && !domainId.equals("")) {
                                           list.add(host + ":" + domainId);
                                        } else {
                                           list.add(host);
                                        }
                                        Thread processThread = new Thread(new Runnable() {
                                            public void run() {
                                                resAcc.downgradePartition(partitionName, list);
                                                String error = resAcc.getErrorMessage();
                                                if(error != null) {
                                                    showErrorLater(error);
                                                }
                                            } // (run)
                                        }); // (Runnable)
                                        processThread.start();
                                    }
                                } else {
                                    JOptionPane.showMessageDialog(getToplevelJFrame(),
                                        SMFmConfGlobal.getI18NString("CANNOT_DELETE_SWITCH"),
                                        SMFmConfGlobal.getI18NString("ERROR"),
                                        JOptionPane.ERROR_MESSAGE);
                                } // not allowed
                            } // parentData
                        } // parent
                    }
                } // node data != null
            } // Node or Switch Node

        } else if(command.equals(PROPERTIES_OF_ITEM)) {

            // Node and switch entries open the node details dialog; every other type is cast to
            // chassis data, which holds because only the chassis, node and switch menus enable
            // this item.
            if(type.equals(SMFmTreeNode.NODE_TYPE) ||
               type.equals(SMFmTreeNode.SWITCH_TYPE) ) {
                SMFmWnodeDetailsDialog dlg = new SMFmWnodeDetailsDialog(getToplevelJFrame(), (SMFmNodeData)selected.getUserObject(), resAcc);
                dlg.show();
            } else {
                SMFmChassisDetailsDialog dlg = new SMFmChassisDetailsDialog(getToplevelJFrame(), (SMFmChassisData)selected.getUserObject(), resAcc);
                dlg.show();
            }

        } else if(command.equals(DETAILS_OF_ITEM)) {

            // A node launches details for its own host name, while a switch launches them for
            // agentHost from the constructor; other types do nothing.
            if(type.equals(SMFmTreeNode.NODE_TYPE) ) {
                SMFmNodeData nodeData = (SMFmNodeData)selected.getUserObject();
                resAcc.launchHostdetails(nodeData.getHostName());

            } else if(type.equals(SMFmTreeNode.SWITCH_TYPE) ) {
                resAcc.launchHostdetails(agentHost);
            }
        }

        // Runs the same delete flow as the DELETE_ITEM branch, but chosen by comparing the clicked
        // item's action command with the localized delete label rather than with the command
        // constant.
        if(itemCommand.equals(SMFmConfGlobal.getI18NString("EDIT_DELETE_SELECTED"))
           ) {
            if(type.equals(SMFmTreeNode.PARTITION_TYPE)) {
                final SMFmPartitionData data = (SMFmPartitionData)selected.getUserObject();
                if(data != null) {
                    // Same not-empty rule as above: a partition with any nodes is refused with an
                    // error box.
                    if(data.getNodeCount() != 0) {
                        JOptionPane.showMessageDialog(getToplevelJFrame(),
                                        SMFmConfGlobal.getI18NString("PAR_NOT_EMPTY_ERR") +
                                        "\n" +
                                        SMFmConfGlobal.getI18NString("HOW_TO_EMPTY_HELP"),
                                        SMFmConfGlobal.getI18NString("ERROR"),
                                        JOptionPane.ERROR_MESSAGE);
                    } else {
                        int result = JOptionPane.showConfirmDialog(getToplevelJFrame(),
                                        SMFmConfGlobal.getI18NString("EDIT_DEL_PAR_CONFIRM"),
                                        SMFmConfGlobal.getI18NString("WARNING"),
                                        JOptionPane.OK_CANCEL_OPTION);
                        if(result == JOptionPane.YES_OPTION) {

                            Thread processThread = new Thread(new Runnable() {
                                public void run() {
                                    resAcc.deletePartition(data.getName() );
                                    String error = resAcc.getErrorMessage();
                                    if(error != null) {
                                        showErrorLater(error);
                                    }
                                } // (run)
                            }); // new (Runnable)
                            processThread.start();

                        } // if(yes)
                    } // no nodes in partition

                } // data != null
            } else if(
                type.equals(SMFmTreeNode.NODE_TYPE) ||
                type.equals(SMFmTreeNode.SWITCH_TYPE)
            ) {
                // op mode 0: ask user about deleting from the fabric,
                // otherwise ask about deleting from the parent partition

                final SMFmNodeData data = (SMFmNodeData)selected.getUserObject();
                if(data != null) {
                    // Same split as above: op mode 0 removes the node from the fabric, any other
                    // mode removes it from its parent partition.
                    if(data.getOpMode() == 0) {
                        int result = JOptionPane.showConfirmDialog(null,
                                SMFmConfGlobal.getI18NString("EDIT_DEL_NODE_FROM_FABRIC_CONFIRM"),
                                SMFmConfGlobal.getI18NString("WARNING"),
                                JOptionPane.OK_CANCEL_OPTION);
                        if(result == JOptionPane.YES_OPTION) {
                            final List list = new ArrayList();
                            String host = data.getScHost();
                            String domainId = data.getDomainId();
                            // Builds the same single entry, "host:domain" or just "host" when the
                            // domain is null or empty.
                            if(domainId!=null && !domainId.equals("")) {
                                list.add(host + ":" + domainId);
                            } else {
                                list.add(host);
                            }
                            Thread processThread = new Thread(new Runnable() {
                                public void run() {
                                    resAcc.remNodeFromFabric(list);
                                    String error = resAcc.getErrorMessage();
                                    if(error != null) {
                                        showErrorLater(error);
                                    }
                                } // (run)
                            }); // (Runnable)
                            processThread.start();
                        }

                    } else {
                        SMFmTreeNode parent = (SMFmTreeNode) selected.getParent();

                        // Only a partition parent leads to a removal; any other parent ends the
                        // flow quietly.
                        if(parent != null && parent.getType().equals(SMFmTreeNode.PARTITION_TYPE)) {
                            final SMFmPartitionData parentData = (SMFmPartitionData)parent.getUserObject();
                            if(parentData != null) {
                                // A refusal from isDeleteAllowed shows the cannot-delete-switch
                                // error instead of a confirmation.
                                if(parentData.isDeleteAllowed(data)) {
                                    int result = JOptionPane.showConfirmDialog(getToplevelJFrame(),
                                            SMFmConfGlobal.getI18NString("EDIT_DEL_NODE_FROM_PAR_CONFIRM"),
                                            SMFmConfGlobal.getI18NString("WARNING"),
                                            JOptionPane.OK_CANCEL_OPTION);
                                    if(result == JOptionPane.YES_OPTION) {
                                        final String partitionName = parentData.getName();
                                        final List list = new ArrayList();
                                        String host = data.getScHost();
                                        String domainId = data.getDomainId();
                                        if(domainId!=null && !domainId.equals("")) {
                                           list.add(host + ":" + domainId);
                                        } else {
                                           list.add(host);
                                        }
                                        Thread processThread = new Thread(new Runnable() {
                                            public void run() {
                                                resAcc.downgradePartition(partitionName, list);
                                                String error = resAcc.getErrorMessage();
                                                if(error != null) {
                                                    showErrorLater(error);
                                                }
                                            } // (run)
                                        }); // (Runnable)
                                        processThread.start();
                                    }
                                } else {
                                    JOptionPane.showMessageDialog(getToplevelJFrame(),
                                        SMFmConfGlobal.getI18NString("CANNOT_DELETE_SWITCH"),
                                        SMFmConfGlobal.getI18NString("ERROR"),
                                        JOptionPane.ERROR_MESSAGE);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /** Shows an error of a background update in a box on the event thread. */
    private void showErrorLater(final String error) {
        // Worker threads call this, and Swing components must be touched only on the event
        // dispatch thread, so the dialog is queued with invokeLater instead of shown directly.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(getToplevelJFrame(),
                        error,
                        SMFmConfGlobal.ERROR_FLAG_PRFX,
                        JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    /**
     * A chassis can only show its properties; that label adds the localized ellipsis and uses a
     * lookup key that includes the chassis name.
     */
    private void createChassisMenu(SMFmTreeNode chassisTreeNode) {
        partitionManagerItem.setDisabled();
        addNodeItem.setDisabled();
        deleteItem.setDisabled();
        propertiesOfItem.setEnabled(SMFmConfGlobal.getI18NString(
            "EDIT_PROPERTIES_OF_SELECTED(" + chassisTreeNode.getName() + ")") +
            SMFmConfGlobal.getI18NString("DotDotDot"));
        detailsOfItem.setDisabled();
    }

    /**
     * Returns every item to its construction label and disables it; used at startup and for any
     * node type that is not handled.
     */
    private void createDefaultMenu() {
        partitionManagerItem.setDisabled();
        addNodeItem.setDisabled();
        deleteItem.setDisabled();
        propertiesOfItem.setDisabled();
        detailsOfItem.setDisabled();
    }

    /**
     * A node can be deleted and its properties shown; details are offered only when its host name
     * is non-null, because the details command launches on that host name.
     */
    private void createNodeMenu(SMFmTreeNode nodeTreeNode) {
        partitionManagerItem.setDisabled();
        addNodeItem.setDisabled();
        deleteItem.setEnabled(SMFmConfGlobal.getI18NString("EDIT_DELETE_SELECTED") + " " +
                              nodeTreeNode.getName());
        propertiesOfItem.setEnabled(SMFmConfGlobal.getI18NString(
            "EDIT_PROPERTIES_OF_SELECTED(" + nodeTreeNode.getName() + ")"));
        SMFmNodeData nodeData = (SMFmNodeData)nodeTreeNode.getUserObject();
        String hostName   = nodeData.getHostName();
        if(hostName!= null) {
            detailsOfItem.setEnabled(SMFmConfGlobal.getI18NString(
                "EDIT_DETAILS_OF_SELECTED(" + hostName + ")"));
        } else {
            detailsOfItem.setDisabled();
        }
    }

    /**
     * Only for a partition are the manager and add-node items enabled, each relabelled with the
     * partition's name; properties and details stay off.
     */
    private void createPartitionMenu(SMFmTreeNode partitionTreeNode) {
        // Add to partition to be dynamic wrt current partition TreeNode selected
        partitionManagerItem.setEnabled(SMFmConfGlobal.getI18NString("EDIT_MANAGE_PARTITION") + " " +
                              partitionTreeNode.getName());
        addNodeItem.setEnabled(SMFmConfGlobal.getI18NString("EDIT_ADD_NODE_TO_SELECTED_PAR") + " " +
                              partitionTreeNode.getName() + SMFmConfGlobal.getI18NString("DotDotDot")
                              );

        deleteItem.setEnabled(SMFmConfGlobal.getI18NString("EDIT_DELETE_SELECTED") + " " +
                              partitionTreeNode.getName());
        propertiesOfItem.setDisabled();
        detailsOfItem.setDisabled();

    }

    /**
     * Like the node menu, but the details label and its null test use the SC host instead of the
     * host name.
     */
    private void createSwitchMenu(SMFmTreeNode switchTreeNode) {
        partitionManagerItem.setDisabled();
        addNodeItem.setDisabled();
        deleteItem.setEnabled(SMFmConfGlobal.getI18NString("EDIT_DELETE_SELECTED") + " " +
                              switchTreeNode.getName());

        propertiesOfItem.setEnabled(SMFmConfGlobal.getI18NString(
            "EDIT_PROPERTIES_OF_SELECTED(" + switchTreeNode.getName() + ")") +
            SMFmConfGlobal.getI18NString("DotDotDot"));

        SMFmNodeData nodeData = (SMFmNodeData)switchTreeNode.getUserObject();
        String hostName   = nodeData.getScHost();
        if(hostName!= null) {
            detailsOfItem.setEnabled(SMFmConfGlobal.getI18NString(
                "EDIT_DETAILS_OF_SELECTED(" + hostName + ")"));
        } else {
            detailsOfItem.setDisabled();
        }
    }

    /**
     * Nothing to undo on cancel or close; item state stays as set until the next open.
     */
    public void menuCanceled(MenuEvent e) { }
    public void menuDeselected(MenuEvent e) { }
    /**
     * Runs as the menu opens; with no selection it returns early, so the items keep the state from
     * the previous open.
     */
    public void menuSelected(MenuEvent e) {
        SMFmTreeNode selected = tree.getSelectedTreeNode();
        if(selected == null) return;
        String type = selected.getType();
        if(type.equals(SMFmTreeNode.PARTITION_TYPE)) {
            createPartitionMenu(selected);
        } else if(type.equals(SMFmTreeNode.NODE_TYPE)) {
            createNodeMenu(selected);
        } else if(type.equals(SMFmTreeNode.CHASSIS_TYPE)) {
            createChassisMenu(selected);
        } else if(type.equals(SMFmTreeNode.SWITCH_TYPE)) {
            createSwitchMenu(selected);
        } else {
            createDefaultMenu();
        }
    }

    /**
     * A special sub class to handle the case where an item has
     * two different labels depending on the selection context.
     */
    static private class EditMenuItem extends JMenuItem {
        final private SMFmEditMenu editMenu;
        String disabledText;
        EditMenuItem(SMFmEditMenu  editMenu, String disabledText, String actionCommand, ActionListener l) {
            super(disabledText);
            this.editMenu = editMenu;
            // Every item in this menu gets the menu itself as listener, so all clicks reach
            // SMFmEditMenu.actionPerformed.
            this.addActionListener(l);
            this.disabledText = disabledText;
            setActionCommand(actionCommand);
        }
        /**
         * Disabling always restores the generic label, so a name from an earlier selection never
         * stays visible on a greyed item.
         */
        public void setDisabled() {
            setEnabled(false);
            setText(disabledText);
        }
        /**
         * Overloads JMenuItem.setEnabled(boolean) by argument type; enabling and relabelling
         * always happen together here.
         */
        public void setEnabled(String label) {
            setEnabled(true);
            setText(label);
        }
    }
}
