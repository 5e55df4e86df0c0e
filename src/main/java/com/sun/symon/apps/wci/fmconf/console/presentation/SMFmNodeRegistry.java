/*
 * Lists the fabric's member nodes in a table with columns for type, Solaris host, SC host, domain
 * and mode, and lets the user act on the selected rows. The button handlers read the current
 * fabricData. A resource-access listener swaps in the new fabric data on each fabricUpdated event
 * and refills the table on the Swing event thread. Remove builds "scHost:domainId" names from
 * columns 2 and 3 and sends them to remNodeFromFabric on a worker thread. closeDialog unregisters
 * that listener and the status label before disposing the dialog.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccessEvent;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccessListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Dialog listing the nodes registered in the fabric. Register adds a node, Remove takes the
 * selected ones out of the fabric, Properties opens the selected node's details and
 * Passwords the password manager of the fabric. The list follows every fabric update.
 */
public class SMFmNodeRegistry extends SMFmAbstractBaseDialog {

    /**
     * The column order is relied on elsewhere: procFabForTableData writes the fields in this
     * order, and Properties and Remove read the SC host from index 2 and the domain from index 3.
     */
    private String[] colNameStrings = {SMFmConfGlobal.getI18NString("NODE_TYPE"),
                                       SMFmConfGlobal.getI18NString("SOLARIS_HOSTNAME"),
                                       SMFmConfGlobal.getI18NString("SC_HOSTNAME"),
                                       SMFmConfGlobal.getI18NString("DOMAIN_ID"),
                                       SMFmConfGlobal.getI18NString("MODE")};

    private String[] colToolTipStrings = {SMFmConfGlobal.getI18NString("TT_NODE_MGR_NODE_TYPE"),
                                          SMFmConfGlobal.getI18NString("TT_NODE_MGR_SOLARIS_HOSTNAME"),
                                          SMFmConfGlobal.getI18NString("TT_NODE_MGR_SC_HOSTNAME"),
                                          SMFmConfGlobal.getI18NString("TT_NODE_MGR_DOMAIN_ID"),
                                          SMFmConfGlobal.getI18NString("TT_CHASSIS_DET_MODE")};

    /**
     * Kept as the owner of the password dialog; the register and details dialogs are owned by this
     * dialog instead.
     */
    private JFrame parent;
    /**
     * Replaced whenever a fabric update carries data, so the button handlers always act on the
     * most recently received fabric.
     */
    private SMFmFabricData fabricData;

    private SMFmTable table;
    private JButton registerButton;
    private JButton removeButton;
    private JButton propertiesButton;
    private JButton passwordsButton;
    private JButton closeButton;

    /**
     * Kept so that closeDialog can unregister the same listener instance that was added.
     */
    private SMFmResourceAccessListener resAccListener;

    public SMFmNodeRegistry(JFrame parent, boolean modal, SMFmFabricData fabricData,
                            SMFmResourceAccess resAcc) {
        super(parent, resAcc, SMFmConfGlobal.getI18NString("NODE_REGISTRY_TITLE"), 5, true, modal);
        this.parent = parent;
        this.fabricData = fabricData;
        addButtonsToPanel();

        table = new SMFmTable(colNameStrings, colToolTipStrings);
        // Multi-interval selection lets Remove take several nodes at once; Properties uses only
        // getSelectedRow.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Needs the table to already exist, and fills it from the fabric data passed to the
        // constructor.
        procFabForTableData();
        JPanel content = new JPanel(new BorderLayout());
        content.add(new JScrollPane(table), BorderLayout.CENTER);
        addToMainPanel(content);

        // Must come after addButtonsToPanel, because it attaches listeners to the buttons that
        // call creates.
        addListeners();
        pack();
    }

    public void addButtonsToPanel() {
        registerButton = new JButton(SMFmConfGlobal.getI18NString("REGISTER_NODE"));
        buttonPanel.add(registerButton);
        removeButton = new JButton(SMFmConfGlobal.getI18NString("DELETE"));
        buttonPanel.add(removeButton);
        propertiesButton = new JButton(SMFmConfGlobal.getI18NString("PROPERTIES_DIALOG_NoMnem.label"));
        buttonPanel.add(propertiesButton);
        passwordsButton = new JButton(SMFmConfGlobal.getI18NString("PASSWORDS_BUTTON"));
        buttonPanel.add(passwordsButton);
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
        registerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Passes the fabric name and data held at the moment of the click, which may have
                // been replaced by an earlier update.
                new SMFmRegisterDialog(SMFmNodeRegistry.this, fabricData.getFabricName(),
                                       fabricData, resAcc).show();
            }
        });
        passwordsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new SMFmPasswordDialog(parent, true, fabricData.getFabricName(), resAcc).show();
            }
        });
        propertiesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Vector row = table.getRowVector(table.getSelectedRow());
                // no row selected
                if (row == null) {
                    return;
                }
                // Looks the node up again by SC host and domain; if the node has left the fabric
                // since the table was filled, the lookup gives null and no dialog opens.
                SMFmNodeData nData = fabricData.getMemberByName((String)row.get(2), (String)row.get(3));
                if (nData != null) {
                    new SMFmWnodeDetailsDialog(SMFmNodeRegistry.this, nData, resAcc).show();
                }
            }
        });
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeNodes();
            }
        });

        // Only fabricUpdated matters here; the updating and failed notifications are ignored.
        resAccListener = new SMFmResourceAccessListener() {
            public void fabricUpdating(SMFmResourceAccessEvent evt) {
            }

            public void fabricUpdateFailed(SMFmResourceAccessEvent evt) {
            }

            public void fabricUpdated(final SMFmResourceAccessEvent evt) {
                // Whatever thread delivers the event, the field swap and the table refill run on
                // the Swing event thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // An event without fabric data keeps the previous data, but the table is
                        // still refilled from it.
                        if (evt.getFabricData() != null) {
                            fabricData = evt.getFabricData();
                        }
                        procFabForTableData();
                    }
                });
            }
        };
        // Registered last, once the table and all buttons exist, so an update cannot refill a
        // half-built dialog.
        resAcc.addSMFmResourceAccessListener(resAccListener);
    }

    /**
     * Removes the selected nodes from the fabric ("scHost:domainId" names), after the user
     * confirms, on a separate thread; an error is shown.
     */
    private void removeNodes() {
        int[] rows = table.getSelectedRows();
        // With nothing selected, Remove does nothing and asks no question.
        if (rows.length == 0) {
            return;
        }
        // Any answer other than OK, including closing the confirm box, aborts the removal.
        if (JOptionPane.showConfirmDialog(this,
                SMFmConfGlobal.getI18NString("EDIT_DEL_NODE_FROM_FABRIC_CONFIRM"),
                SMFmConfGlobal.getI18NString("WARNING"),
                JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return;
        }
        // The names are gathered on the event thread before the worker starts, because the table
        // can be refilled afterwards.
        final List names = new ArrayList();
        for (int i = 0; i < rows.length; i++) {
            Vector row = table.getRowVector(rows[i]);
            // For example, SC host "sc1" and domain "A" give the name "sc1:A".
            names.add(row.get(2) + ":" + row.get(3));
        }
        // The remote removal runs on a new thread so that it does not block the dialog.
        new Thread(new Runnable() {
            public void run() {
                resAcc.remNodeFromFabric(names);
                // Failure is reported through getErrorMessage after the call rather than by an
                // exception; null means no error.
                String err = resAcc.getErrorMessage();
                if (err != null) {
                    JOptionPane.showMessageDialog(SMFmNodeRegistry.this, err,
                        SMFmConfGlobal.ERROR_FLAG_PRFX, JOptionPane.ERROR_MESSAGE);
                }
            }
        }).start();
    }

    /**
     * Fills the table with one row per fabric member.
     */
    private void procFabForTableData() {
        // All rows are built first and then installed with a single setDataVector call, replacing
        // the previous contents.
        Vector rows = new Vector();
        Vector members = fabricData.getMembers();
        for (int i = 0; i < members.size(); i++) {
            SMFmNodeData nData = (SMFmNodeData)members.get(i);
            // The field order must match colNameStrings.
            String[] row = {SMFmConfGlobal.getNodeTypeString(nData.getNodeType()),
                            nData.getHostName(),
                            nData.getScHost(),
                            nData.getDomainId(),
                            SMFmConfGlobal.getModeString(nData.getOpMode())};
            rows.add(new Vector(Arrays.asList(row)));
        }
        table.setDataVector(rows);
    }

    /**
     * Unregisters the listener and the status label before disposing, so later fabric updates no
     * longer refill this dialog's table.
     */
    final void closeDialog() {
        resAcc.removeSMFmResourceAccessListenr(resAccListener);
        resAcc.removeStatusJLabel(status);
        setVisible(false);
        dispose();
    }
}
