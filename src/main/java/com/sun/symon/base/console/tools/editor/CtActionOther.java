/*
 * A Swing panel for choosing one of the alarm actions defined on a server and entering its
 * arguments. The constructor fetches the action names synchronously from the raw data request,
 * fills the combo box, lays out the labels and fields, and then disables every control.
 * updateActions fetches the names again on a background thread and passes the result to
 * UpdateActionsThread on the event dispatch thread, which replaces the combo box items only if the
 * panel is still showing. getData and setData convert between the controls and the "action:args"
 * form.
 */
package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class CtActionOther extends JPanel {
    private JLabel l1 = new JLabel(translate("list")),
    l2 = new JLabel(translate("args"));
    private JComboBox list;
    private JTextField args = new JTextField();
    /**
     * Set by the constructor and by the background fetch in updateActions; it stays null until a
     * fetch succeeds.
     */
    private String[] actions = null;
    private SMRawDataRequest rawReq;
    private String host;
    private int port;

    /**
     * Looks up the key in the ActionLabels resource and returns the value.
     */
    public String translate(String s) {
        return UcInternationalizer.translateKey("base.console.tools.editor.ActionLabels:"+s);
    }

    /**
     * Returns the string "arg1:arg2" where arg1 is the selected list item and arg2 is the
     * arguments passed to the command.
     */
    public String getData() {
        // When the combo box is empty or nothing is selected, the action has no data, so an empty
        // string is returned.
        if ( (String)list.getSelectedItem() == null) {
            return "";
        }
        // For example, the selected item "restart" with the arguments "-f" gives "restart:-f".
        return new StringBuffer().append((String)list.getSelectedItem()).append(":").append(args.getText()).toString();
    }

    /**
     * Sets the GUI elements to the values specified in 'data'.
     */
    public void setData(String[] data) {
        // Selects the first item that equals data[0] exactly; if none matches, the current
        // selection stays as it is. The arguments are set in either case, so data needs at least
        // two elements.
        int itemcount = list.getItemCount();
        for (int i=0; i<itemcount; i++)
            if ((((String)list.getItemAt(i)).compareTo(data[0]) == 0) ) {
                list.setSelectedIndex(i);
                break;
            }
        args.setText(data[1]);
    }

    /**
     * Updates the combo box with the alarm actions present on the server.
     */
    public void updateActions() {
        // The server call runs on its own thread so that it does not block the event dispatch
        // thread.
        new Thread(new Runnable() {
                public void run() {
                    SMAPIException e = null;
                    try {
                    
                        // On failure this assignment does not happen, so the field keeps its
                        // earlier value; the non-null exception then makes the Swing-side update
                        // ignore that value.
                        actions = rawReq.getAllAlarmActions(host, port);
                    } catch (SMAPIException x) {
                        e = x;
                    }
                    // Swing components must be changed on the event dispatch thread, so the result
                    // is queued there rather than applied here.
                    SwingUtilities.invokeLater(new UpdateActionsThread(actions, e));
                }
                }).start();
    }

    /**
     * Holds a snapshot of one fetch result: either the action names or the exception that stopped
     * the fetch.
     */
    private class UpdateActionsThread implements Runnable {
        private String[] actions;
        private SMAPIException e;
        
        UpdateActionsThread(String[] actions, SMAPIException e) {
            this.actions = actions;
            this.e = e;
        }

        public void run() {
            // The fetch can finish after the panel has been closed, and then neither the list nor
            // an error dialog is wanted.
            if (!isShowing())  // panel is no longer displayed
                return;
            if (e == null) {
                // The old items are cleared first so that a refresh replaces the list instead of
                // adding duplicates.
                list.removeAllItems();
                for (int i=0; i<actions.length; i++) {
                    list.addItem(actions[i]);
                }
            } else 
                UcDialog.showSMAPIexception(translate("getActionException"), e);
        }
    }
    
    /**
     * Constructs the GUI for this component. A list of alarm actions that are present on the server
     * is placed in a JComboBox.
     */
    public CtActionOther(SMRawDataRequest req, String host, int port) {
        super();
        // A null request falls back to the console's shared API handle.
        if (req == null)
            req = SMConsoleContext.getInstance().getAPIHandle();
        
        this.rawReq = req;
        this.host = host;
        this.port = port;
        
        try {
            // This call is synchronous, unlike updateActions; if it fails, an error dialog is
            // shown and actions stays null, so the combo box starts out empty.
            actions = rawReq.getAllAlarmActions(host, port);
        } catch (SMAPIException e) {
            UcDialog.showSMAPIexception(translate("getActionException"), e);
        }

        list = (actions != null) ? new JComboBox(actions) : new JComboBox();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(new GridBagLayout());
        args.setMargin(new Insets(1, 3, 2, 0));
        c.anchor = GridBagConstraints.NORTHEAST;
        c.insets = new Insets(12, 12, 0, 0);
        add(l1, c);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(12,6,0,12);
        add(list, c);
        l1.setLabelFor(list);
        l1.setDisplayedMnemonic(translate("list.mnemonic").charAt(0));
        c.anchor = GridBagConstraints.NORTHEAST;
        c.weightx = 0.0;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(12,12,12,0);
        add(l2, c);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(11,6,12,12);
        add(args, c);
        l2.setLabelFor(args);
        l2.setDisplayedMnemonic(translate("args.mnemonic").charAt(0));
        // Every control starts disabled, and nothing in this class enables them again.
        l1.setEnabled(false);
        l2.setEnabled(false);
        list.setEnabled(false);
        args.setEnabled(false);
    }
}
