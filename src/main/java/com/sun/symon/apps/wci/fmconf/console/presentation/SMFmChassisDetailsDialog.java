/*
 * The constructor builds the whole dialog in one pass: buttons, then an info panel from matching
 * label and value arrays, then a table of the chassis' domains, then listeners, and finally pack.
 * Properties reads the domain id from the selected row, looks the node up in the chassis and opens
 * an SMFmWnodeDetailsDialog owned by this dialog. Close and the window close box both end in
 * closeDialog.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmChassisData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog of a chassis: its SC host, SC IP address and chassis type above the list of its
 * domains. Properties opens the details of the selected domain.
 */
public class SMFmChassisDetailsDialog extends SMFmAbstractBaseDialog {

    /**
     * The domain id must stay in column 0, because the Properties handler reads it from there to
     * find the node.
     */
    private String[] colNameStrings = {SMFmConfGlobal.getI18NString("DOMAIN_ID"),
                                       SMFmConfGlobal.getI18NString("SOLARIS_HOSTNAME"),
                                       SMFmConfGlobal.getI18NString("MODE"),
                                       SMFmConfGlobal.getI18NString("NODE_TYPE")};

    /**
     * Each tooltip pairs with the header at the same index in colNameStrings.
     */
    private String[] colToolTipStrings = {SMFmConfGlobal.getI18NString("TT_NODE_MGR_DOMAIN_ID"),
                                          SMFmConfGlobal.getI18NString("TT_NODE_MGR_SOLARIS_HOSTNAME"),
                                          SMFmConfGlobal.getI18NString("TT_CHASSIS_DET_MODE"),
                                          SMFmConfGlobal.getI18NString("TT_NODE_MGR_NODE_TYPE")};

    private SMFmChassisData chassis;
    private SMFmTable table;
    private JButton propertiesButton;
    private JButton closeButton;

    /**
     * chassis must not be null, since its SC host is read for the title while the super call's
     * arguments are built.
     */
    public SMFmChassisDetailsDialog(JFrame parent, SMFmChassisData chassis,
                                    SMFmResourceAccess resAcc) {
        super(parent, resAcc, SMFmConfGlobal.getI18NString("CHASSIS_DETAILS_TITLE") + " "
              + chassis.getScHost(), 2, false, true);
        this.chassis = chassis;
        addButtonsToPanel();

        // Labels and values are given in matching order, three of each, to build the info panel.
        String[] labels = {SMFmConfGlobal.getI18NString("SC_HOST_NAME"),
                           SMFmConfGlobal.getI18NString("SC_IP_ADDRESS"),
                           SMFmConfGlobal.getI18NString("CHASSIS_TYPE_COLON")};
        String[] values = {chassis.getScHost(), chassis.getIpAddress(),
                           SMFmConfGlobal.getChassisString(chassis.getChassisType())};
        // The 12 sets the vertical gap between the info panel above and the table below.
        JPanel content = new JPanel(new BorderLayout(0, 12));
        content.add(SMFmLinkDetailsDialog.createInfoPanel(labels, values), BorderLayout.NORTH);
        table = new SMFmTable(colNameStrings, colToolTipStrings);
        table.setDataVector(getDomainRows());
        content.add(new JScrollPane(table), BorderLayout.CENTER);
        addToMainPanel(content);

        addListeners();
        pack();
    }

    public void addButtonsToPanel() {
        // Only Close gets a mnemonic, taken from the first character of its translated key.
        propertiesButton = new JButton(SMFmConfGlobal.getI18NString("PROPERTIES_DIALOG_NoMnem.label"));
        buttonPanel.add(propertiesButton);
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
        propertiesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // getSelectedRow gives -1 when nothing is selected, and that index is passed to
                // getRowVector unchanged.
                Vector row = table.getRowVector(table.getSelectedRow());
                // no row selected
                if (row == null) {
                    return;
                }
                // The lookup uses the domain id alone, within this chassis; when no domain
                // matches, no dialog opens and nothing is reported.
                SMFmNodeData nData = chassis.getNodeByDomainId((String)row.get(0));
                if (nData != null) {
                    // Passing this dialog as owner makes the node details open over it.
                    new SMFmWnodeDetailsDialog(SMFmChassisDetailsDialog.this, nData, resAcc).show();
                }
            }
        });
    }

    /**
     * Nothing is released from resAcc here; the dialog is only hidden and disposed.
     */
    final void closeDialog() {
        setVisible(false);
        dispose();
    }

    /**
     * One row per domain, in column order.
     */
    private Vector getDomainRows() {
        Vector rows = new Vector();
        // Rows follow the order of the chassis' wnode list, and mode and node type are shown as
        // display strings, not raw values.
        Vector nodes = chassis.getWnodeList();
        for (int i = 0; i < nodes.size(); i++) {
            SMFmNodeData nData = (SMFmNodeData)nodes.get(i);
            String[] row = {nData.getDomainId(),
                            nData.getHostName(),
                            SMFmConfGlobal.getModeString(nData.getOpMode()),
                            SMFmConfGlobal.getNodeTypeString(nData.getNodeType())};
            rows.add(new Vector(Arrays.asList(row)));
        }
        return rows;
    }
}
