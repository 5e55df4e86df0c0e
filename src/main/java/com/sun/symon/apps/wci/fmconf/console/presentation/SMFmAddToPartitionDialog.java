/*
 * Both constructors fill the fields and then call buildDialog, which adds the buttons, fills a
 * multi-select table from the fabric's nodes, wires the listeners and packs the dialog. The
 * table's selection turns OK on and off. OK reads the selected rows into names, disables both
 * buttons and passes the names to a worker thread. That thread calls resAcc.upgradePartition and
 * hands the result back to the event thread through invokeLater. closeDialog removes the status
 * label from resAcc before hiding and disposing, whether it is reached by Cancel, the window close
 * box or a successful add.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmConfGlobalShared;
import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog listing the fabric's nodes that are in no partition. OK adds the selected ones to
 * the partition (as "scHost:domainId" names); the dialog closes when that succeeded and
 * shows the error otherwise. A direct connect partition is offered no switches.
 */
public class SMFmAddToPartitionDialog extends SMFmAbstractBaseDialog {

    /**
     * Headers follow the order of the row arrays built by getNodeRows, and the OK handler reads
     * indices 2 and 3 by position, so reordering the columns means changing both places.
     */
    private String[] colNameStrings = {SMFmConfGlobal.getI18NString("NODE_TYPE"),
                                       SMFmConfGlobal.getI18NString("SOLARIS_HOSTNAME"),
                                       SMFmConfGlobal.getI18NString("SC_HOSTNAME"),
                                       SMFmConfGlobal.getI18NString("DOMAIN_ID")};

    /**
     * Each tooltip pairs with the header at the same index in colNameStrings.
     */
    private String[] colToolTipStrings = {SMFmConfGlobal.getI18NString("TT_NODE_MGR_NODE_TYPE"),
                                          SMFmConfGlobal.getI18NString("TT_NODE_MGR_SOLARIS_HOSTNAME"),
                                          SMFmConfGlobal.getI18NString("TT_NODE_MGR_SC_HOSTNAME"),
                                          SMFmConfGlobal.getI18NString("TT_NODE_MGR_DOMAIN_ID")};

    /**
     * Both constructors set these before buildDialog runs, because getNodeRows reads them while
     * filling the table; partData's name is also passed to the upgrade call.
     */
    private SMFmFabricData fabricData;
    private SMFmPartitionData partData;

    private SMFmTable table;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * partData must not be null, since its name is read for the title while the super call's
     * arguments are built.
     */
    public SMFmAddToPartitionDialog(Frame parent, boolean modal, SMFmFabricData fabricData,
                                    SMFmPartitionData partData, SMFmResourceAccess resAcc) {
        super(parent, resAcc, SMFmConfGlobal.getI18NString("ADD_TO_PARTITION_TITLE") + " "
              + partData.getName(), 2, true, modal);
        this.fabricData = fabricData;
        this.partData = partData;
        buildDialog();
    }

    /**
     * Same as the Frame constructor but owned by a Dialog, so the dialog can be opened from
     * another dialog.
     */
    public SMFmAddToPartitionDialog(Dialog parent, boolean modal, SMFmFabricData fabricData,
                                    SMFmPartitionData partData, SMFmResourceAccess resAcc) {
        super(parent, resAcc, SMFmConfGlobal.getI18NString("ADD_TO_PARTITION_TITLE") + " "
              + partData.getName(), 2, true, modal);
        this.fabricData = fabricData;
        this.partData = partData;
        buildDialog();
    }

    /**
     * Only OK gets a mnemonic, taken from the first character of its translated key; an empty
     * translation would make charAt(0) throw.
     */
    public void addButtonsToPanel() {
        okButton = new JButton(SMFmConfGlobal.getI18NString("okButton.label"));
        okButton.setMnemonic(SMFmConfGlobal.getI18NString("okButton.mnemonic").charAt(0));
        buttonPanel.add(okButton);
        cancelButton = new JButton(SMFmConfGlobal.getI18NString("cancelButton.label"));
        buttonPanel.add(cancelButton);
    }

    /**
     * Order matters: the buttons must exist before addListeners attaches handlers to them, and the
     * table is filled before pack so the dialog is sized to its rows.
     */
    private void buildDialog() {
        addButtonsToPanel();
        table = new SMFmTable(colNameStrings, colToolTipStrings);
        // Any set of rows can be picked, for example rows 0 and 2 without row 1; each selected row
        // becomes one name.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setDataVector(getNodeRows());
        JPanel content = new JPanel(new BorderLayout());
        content.add(new JScrollPane(table), BorderLayout.CENTER);
        addToMainPanel(content);
        addListeners();
        pack();
    }

    private void addListeners() {
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeDialog();
            }
        });
        // OK needs at least one selected node.
        okButton.setEnabled(false);
        // This fires on every selection change, so clearing the last selected row disables OK
        // again.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                okButton.setEnabled(table.getSelectedRowCount() > 0);
            }
        });
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Read on the event thread; the columns 2 and 3 are SC host and domain id.
                final List names = new ArrayList();
                int[] rows = table.getSelectedRows();
                for (int i = 0; i < rows.length; i++) {
                    Vector row = table.getRowVector(rows[i]);
                    // Example: a row with SC host "sc1" and domain id "A" gives the name "sc1:A".
                    names.add(row.get(2) + ":" + row.get(3));
                }
                // Disabling both buttons stops a second OK or a Cancel from being handled while
                // the worker thread runs.
                enableAllButtons(false);
                addNodes(names);
            }
        });
    }

    /**
     * Adds the nodes on a separate thread; the dialog closes when it succeeds.
     */
    private void addNodes(final List names) {
        new Thread(new Runnable() {
            public void run() {
                // The third argument is an empty map; the call runs on this worker thread, so the
                // event thread keeps painting the dialog meanwhile.
                resAcc.upgradePartition(partData.getName(), names, new HashMap());
                // A null error message after the call means the nodes were added.
                final String err = resAcc.getErrorMessage();
                // Swing components are touched only on the event thread, so both outcomes are
                // handled inside invokeLater.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (null != err) {
                            JOptionPane.showMessageDialog(SMFmAddToPartitionDialog.this, err,
                                SMFmConfGlobal.ERROR_FLAG_PRFX, JOptionPane.ERROR_MESSAGE);
                            // After a failure both buttons come back and the table selection is
                            // untouched, so the user can retry or cancel.
                            enableAllButtons(true);
                        } else {
                            closeDialog();
                        }
                    }
                });
            }
        }).start();
    }

    final void enableAllButtons(boolean val) {
        okButton.setEnabled(val);
        cancelButton.setEnabled(val);
    }

    /**
     * status is removed from resAcc first, then the dialog is hidden and released.
     */
    final void closeDialog() {
        resAcc.removeStatusJLabel(status);
        setVisible(false);
        dispose();
    }

    /**
     * One row per node that can join the partition, in column order.
     */
    private Vector getNodeRows() {
        Vector nodes = (partData.getTopoType() == SMFmConfGlobalShared.TOPOLOGY_DIRECT_CONNECT)
            ? fabricData.getAllAvailableNodesExcludingSwitches()
            : fabricData.getAllAvailableNodes();
        Vector rows = new Vector();
        for (int i = 0; i < nodes.size(); i++) {
            SMFmNodeData nData = (SMFmNodeData)nodes.get(i);
            // Four strings in colNameStrings order; the node type is turned into its display
            // string.
            String[] row = {SMFmConfGlobal.getNodeTypeString(nData.getNodeType()),
                            nData.getHostName(),
                            nData.getScHost(),
                            nData.getDomainId()};
            // Arrays.asList gives a fixed-size list, so it is copied into a Vector, the row type
            // handed to setDataVector.
            rows.add(new Vector(Arrays.asList(row)));
        }
        return rows;
    }
}
