/*
 * Lists the fabric's partitions and acts on the selected one. The rowPartitions Vector maps each
 * table row index to its partition object. The table-model listener rebuilds it from the column 0
 * names whenever the model changes, and both getSelectedPartition and the name-column status
 * renderer read it. A resource-access listener swaps in the new fabric data on each fabricUpdated
 * event and refills the table on the Swing event thread. Each refill also reinstalls the renderer.
 * Delete accepts only a partition with zero nodes and runs the removal on a worker thread.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccessEvent;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccessListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Dialog listing the partitions of the fabric (name with its alarm icon, topology, stripe
 * level, number of nodes). New creates a partition, Delete removes an empty one, Properties
 * and Nodes open the selected partition's properties and node manager. The list follows
 * every fabric update.
 */
public class SMFmPartitionManager extends SMFmAbstractBaseDialog {

    /**
     * Column 0, the partition name, is also the key that the model listener uses to find each
     * row's partition object.
     */
    private String[] colNameStrings = {SMFmConfGlobal.getI18NString("PART_NAME"),
                                       SMFmConfGlobal.getI18NString("TOPOLOGY_TYPE"),
                                       SMFmConfGlobal.getI18NString("LINK_STRIPING_LEVEL_POLICY"),
                                       SMFmConfGlobal.getI18NString("NODES")};

    private String[] colToolTipStrings = {SMFmConfGlobal.getI18NString("TT_PART_MGR_NAME"),
                                          SMFmConfGlobal.getI18NString("TT_PART_MGR_TOPOLOGY"),
                                          SMFmConfGlobal.getI18NString("TT_PART_MGR_STRIPE_LEVEL"),
                                          SMFmConfGlobal.getI18NString("TT_PART_MGR_NODES")};

    /**
     * Replaced on fabric updates; the model listener and the button handlers read this field at
     * each use, so they see the latest fabric.
     */
    private SMFmFabricData fabricData;

    private SMFmTable table;
    /** the partition of each table row, in the order shown; read by the status renderer */
    private Vector rowPartitions = new Vector();

    private JButton newButton;
    private JButton deleteButton;
    private JButton propertiesButton;
    private JButton nodesButton;
    private JButton closeButton;

    private SMFmResourceAccessListener resAccListener;

    public SMFmPartitionManager(JFrame parent, boolean modal, SMFmFabricData fabricData,
                                SMFmResourceAccess resAcc) {
        super(parent, resAcc, SMFmConfGlobal.getI18NString("PARTITION_MANAGER_TITLE"), 5, true, modal);
        this.fabricData = fabricData;
        addButtonsToPanel();

        table = new SMFmTable(colNameStrings, colToolTipStrings);
        // Sorting reorders the rows, so the partitions are listed again in the new order.
        table.getModel().addTableModelListener(new TableModelListener() {
            // Must be registered before the first procFabForTableData call so that the initial
            // fill also builds rowPartitions.
            public void tableChanged(TableModelEvent e) {
                // The Vector is cleared and refilled in place rather than replaced, so the
                // renderer, which holds this same Vector, stays in step with the table.
                rowPartitions.clear();
                // Entries follow the table's current row order, so index i always refers to the
                // partition shown in row i, for example the second row maps to
                // rowPartitions.get(1).
                for (int i = 0; i < table.getRowCount(); i++) {
                    // Qualified with the outer class because the anonymous listener must read the
                    // outer field, which the update listener may have reassigned.
                    rowPartitions.add(SMFmPartitionManager.this.fabricData.getPartitionByName(
                        (String)table.getRowVector(i).get(0)));
                }
            }
        });
        // Runs after the model listener is attached, so the initial fill also fills rowPartitions.
        procFabForTableData();
        JPanel content = new JPanel(new BorderLayout());
        content.add(new JScrollPane(table), BorderLayout.CENTER);
        addToMainPanel(content);

        addListeners();
        pack();
    }

    public void addButtonsToPanel() {
        newButton = new JButton(SMFmConfGlobal.getI18NString("NEW_MENUITEM"));
        buttonPanel.add(newButton);
        deleteButton = new JButton(SMFmConfGlobal.getI18NString("DELETE"));
        buttonPanel.add(deleteButton);
        propertiesButton = new JButton(SMFmConfGlobal.getI18NString("PROPERTIES_DIALOG_NoMnem.label"));
        buttonPanel.add(propertiesButton);
        nodesButton = new JButton(SMFmConfGlobal.getI18NString("EDIT_MANAGE_PARTITION"));
        buttonPanel.add(nodesButton);
        closeButton = new JButton(SMFmConfGlobal.getI18NString("closeButton.label"));
        closeButton.setMnemonic(SMFmConfGlobal.getI18NString("closeButton.mnemonic").charAt(0));
        buttonPanel.add(closeButton);
    }

    private void addListeners() {
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeDialog();
            }
        });
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The new-partition dialog is owned by this dialog and receives the fabric data
                // held at the moment of the click.
                new SMFmNewPartitionDialog(SMFmPartitionManager.this, true, fabricData, resAcc).show();
            }
        });
        propertiesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Null means no row is selected, and then the button does nothing.
                SMFmPartitionData partition = getSelectedPartition();
                if (partition != null) {
                    new SMFmPartitionProperties(SMFmPartitionManager.this, true, partition, resAcc).show();
                }
            }
        });
        nodesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SMFmPartitionData partition = getSelectedPartition();
                if (partition != null) {
                    // The node manager receives both the current fabric and the selected
                    // partition.
                    new SMFmRSMNodeManager(SMFmPartitionManager.this, true, fabricData, partition,
                                           resAcc).show();
                }
            }
        });
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Passes the selection through even when it is null; deletePartition returns early
                // in that case.
                deletePartition(getSelectedPartition());
            }
        });

        // Only fabricUpdated refreshes the table; the updating and failed notifications are
        // ignored.
        resAccListener = new SMFmResourceAccessListener() {
            public void fabricUpdating(SMFmResourceAccessEvent evt) {
            }

            public void fabricUpdateFailed(SMFmResourceAccessEvent evt) {
            }

            public void fabricUpdated(final SMFmResourceAccessEvent evt) {
                // Moves the field swap and the refill onto the Swing event thread, whichever
                // thread delivered the event.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (evt.getFabricData() != null) {
                            fabricData = evt.getFabricData();
                        }
                        procFabForTableData();
                    }
                });
            }
        };
        resAcc.addSMFmResourceAccessListener(resAccListener);
    }

    /**
     * Only an empty partition is deleted, after the user confirms; the delete runs on its own
     * thread and an error is shown.
     */
    private void deletePartition(final SMFmPartitionData partition) {
        // No selected partition means there is nothing to delete.
        if (partition == null) {
            return;
        }
        // A partition with any nodes is refused with an error and a hint on emptying it; for
        // example, one with 2 nodes never reaches the confirm step.
        if (partition.getNodeCount() != 0) {
            JOptionPane.showMessageDialog(this,
                SMFmConfGlobal.getI18NString("PAR_NOT_EMPTY_ERR") + "\n"
                + SMFmConfGlobal.getI18NString("HOW_TO_EMPTY_HELP"),
                SMFmConfGlobal.getI18NString("ERROR"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        int rc = JOptionPane.showConfirmDialog(this, SMFmConfGlobal.getI18NString("DELETE_SELECTED"),
                                               SMFmConfGlobal.getI18NString("WARNING"),
                                               JOptionPane.OK_CANCEL_OPTION);
        // Cancel or closing the box aborts the deletion.
        if (rc != JOptionPane.OK_OPTION) {
            return;
        }
        // Only the partition's name is sent; the remote call runs off the event thread.
        new Thread(new Runnable() {
            public void run() {
                resAcc.deletePartition(partition.getName());
                // Errors come back through getErrorMessage after the call; null means the delete
                // succeeded.
                String err = resAcc.getErrorMessage();
                if (err != null) {
                    JOptionPane.showMessageDialog(SMFmPartitionManager.this, err,
                        SMFmConfGlobal.ERROR_FLAG_PRFX, JOptionPane.ERROR_MESSAGE);
                }
            }
        }).start();
    }

    private SMFmPartitionData getSelectedPartition() {
        int row = table.getSelectedRow();
        // A negative row means no selection; otherwise the row index is used directly as an index
        // into rowPartitions.
        return (row < 0) ? null : (SMFmPartitionData)rowPartitions.get(row);
    }

    /**
     * Fills the table with one row per partition.
     */
    private void procFabForTableData() {
        // The rows are built in the order of getPartitions, and the node count is shown as text.
        Vector rows = new Vector();
        Vector partitions = fabricData.getPartitions();
        for (int i = 0; i < partitions.size(); i++) {
            SMFmPartitionData pData = (SMFmPartitionData)partitions.get(i);
            String[] row = {pData.getName(),
                            SMFmConfGlobal.getTopoString(pData.getTopoType()),
                            SMFmConfGlobal.getStripeLevelString(pData.getStriping()),
                            String.valueOf(pData.getNodeCount())};
            rows.add(new Vector(Arrays.asList(row)));
        }
        // Replaces all rows at once; rowPartitions is rebuilt by the model listener when the table
        // data changes.
        table.setDataVector(rows);
        // New data makes new columns, so the name column gets its status renderer again.
        table.getColumnModel().getColumn(0).setCellRenderer(
            new SMFmStatusColumnRenderer(rowPartitions, resAcc));
    }

    /**
     * Unregisters the listener and the status label before disposing, so later fabric updates no
     * longer refill this table.
     */
    final void closeDialog() {
        resAcc.removeSMFmResourceAccessListenr(resAccListener);
        resAcc.removeStatusJLabel(status);
        setVisible(false);
        dispose();
    }
}
