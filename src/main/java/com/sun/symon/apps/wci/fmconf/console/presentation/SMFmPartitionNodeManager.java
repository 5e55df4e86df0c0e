package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccessEvent;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccessListener;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Base of the dialogs that manage the nodes of one partition: a table of the partition's
 * nodes with Add, Properties and Close buttons. Subclasses set the table's columns, fill it
 * in procPartForTableData and wire Add and Properties. When the fabric is updated (a node
 * added or removed) the table is filled again from the partition's new data; the dialog
 * closes when the partition is gone.
 */
abstract class SMFmPartitionNodeManager extends SMFmAbstractBaseDialog {

    protected JButton addButton;
    protected JButton propertiesButton;
    private JButton closeButton;

    protected SMFmTable table;

    /** this dialog, as the parent of the dialogs it opens */
    protected JDialog dialog;

    protected SMFmFabricData fabricData;
    protected SMFmPartitionData partData;

    private SMFmResourceAccessListener resAccListener;

    public SMFmPartitionNodeManager(Dialog d, String title, boolean modal, SMFmFabricData fabricData,
                                    SMFmPartitionData partData, SMFmResourceAccess resAcc) {
        super(d, resAcc, title, 3, true, modal);
        this.fabricData = fabricData;
        this.partData = partData;
        buildManager();
    }

    public SMFmPartitionNodeManager(Frame f, String title, boolean modal, SMFmFabricData fabricData,
                                    SMFmPartitionData partData, SMFmResourceAccess resAcc) {
        super(f, resAcc, title, 3, true, modal);
        this.fabricData = fabricData;
        this.partData = partData;
        buildManager();
    }

    public void addButtonsToPanel() {
        addButton = new JButton(SMFmConfGlobal.getI18NString("ADD"));
        buttonPanel.add(addButton);
        propertiesButton = new JButton(SMFmConfGlobal.getI18NString("PROPERTIES_DIALOG_NoMnem.label"));
        buttonPanel.add(propertiesButton);
        closeButton = new JButton(SMFmConfGlobal.getI18NString("closeButton.label"));
        closeButton.setMnemonic(SMFmConfGlobal.getI18NString("closeButton.mnemonic").charAt(0));
        buttonPanel.add(closeButton);
    }

    /**
     * Fills the table with the rows of partData.
     */
    public abstract void procPartForTableData();

    private void buildManager() {
        dialog = this;
        addButtonsToPanel();
        // The columns are set by the subclass, once its own fields exist.
        table = new SMFmTable();
        JPanel content = new JPanel(new BorderLayout());
        content.add(new JScrollPane(table), BorderLayout.CENTER);
        addToMainPanel(content);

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

        resAccListener = new SMFmResourceAccessListener() {
            public void fabricUpdating(SMFmResourceAccessEvent evt) {
                enableButtons(false);
            }

            public void fabricUpdateFailed(SMFmResourceAccessEvent evt) {
                enableButtons(true);
            }

            public void fabricUpdated(SMFmResourceAccessEvent evt) {
                SMFmFabricData fabData = evt.getFabricData();
                final SMFmPartitionData newData = (fabData == null) ? null
                    : fabData.getPartitionByName(partData.getName());
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (newData == null) {
                            closeDialog();
                        } else {
                            partData = newData;
                            procPartForTableData();
                            enableButtons(true);
                        }
                    }
                });
            }
        };
        resAcc.addSMFmResourceAccessListener(resAccListener);
    }

    private void enableButtons(boolean b) {
        addButton.setEnabled(b);
        propertiesButton.setEnabled(b);
    }

    final void closeDialog() {
        resAcc.removeSMFmResourceAccessListenr(resAccListener);
        resAcc.removeStatusJLabel(status);
        setVisible(false);
        dispose();
    }
}
