/*
 * A dialog that edits the action of the one selected alarm, and only when that alarm's action
 * status is pending. Three grouped radio buttons choose between an email editor, an "other"
 * editor, and clearing the action. Each button's ActionTypeListener enables or disables its
 * editor. actionPerformed reads the selection into ad, presets the buttons and editors from the
 * alarm's current action text, and shows the dialog. The OK handler then builds the new action
 * text from the chosen editor, sends it for ad[0], and copies it into the local alarm data on
 * success. The order matters: OK depends on ad having been set by the last opening.
 */
package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;
import com.sun.symon.base.client.alarm.SMAlarmPageAsyncRequest;
import com.sun.symon.base.console.tools.editor.CtActionEmail;
import com.sun.symon.base.console.tools.editor.CtActionOther;
import com.sun.symon.base.utility.UcDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//--------------------
class ModifyListener
//--------------------
extends JDialog
implements ActionListener
{
    private AlarmPanel ap;
    /**
     * Alarms selected when the dialog was last opened. actionPerformed sets it and the OK handler
     * reads it, using only ad[0].
     */
    private AlarmData[] ad;

    /**
     * Editor panels for the two action kinds. parseActionString fills them through setData, and
     * the OK handler reads the action text back through getData.
     */
    private CtActionEmail email;
    private CtActionOther other;

    private JRadioButton radioEmail;
    private JRadioButton radioOther;
    private JRadioButton radioClear;

    /**
     * The group makes the buttons exclusive, so choosing one deselects another, and both buttons
     * fire change events.
     */
    private ButtonGroup radioGroup = new ButtonGroup();

    /**
     * The four slots are cleared at the start of each parse, so a slot the latest parse does
     * not set is null.
     */
    private String[] actionItem = new String[4];
    private boolean multiSelect = false;
    /**
     * Taken once in the constructor and reused for every OK. The OK handler casts it to
     * SMAlarmObjectRequest to send the update.
     */
    private SMAlarmPageAsyncRequest req;

    /**
     * Turns on and off the components in the panel that houses the action components.
     */
    class ActionTypeListener implements ChangeListener {
        private JPanel radioPanel;

        public ActionTypeListener(JPanel radioPanel) {
            this.radioPanel = radioPanel;
        }

        /**
         * Runs on every state change of its radio button, including the deselection the group
         * causes. A button therefore enables its panel when chosen and disables it when another
         * button is chosen.
         */
        public void stateChanged(ChangeEvent e)
        {

            multiSelect = true;

            int i;
            Component[] components = radioPanel.getComponents();

            // The clear button gets an empty panel, so its events stop here.
            if (components.length == 0) { // no components
                return;
            }

            boolean bool = ((JRadioButton) e.getSource()).isSelected();

            for (i = 0; i < components.length; i++) {
                components[i].setEnabled(bool);
                // Disabling a scroll pane does not disable the view inside it, so the email
                // message area is switched on its own.
                if (components[i] instanceof JScrollPane) {
                    email.getMessageArea().setEnabled(bool);
                }
            }
        }
    }

//------------------------------------------
    public ModifyListener(AlarmPanel theAp, Frame parent)
//------------------------------------------
    {
        super(parent);

        ap = theAp;
        req = ap.getRequestHandle();

        JButton ok;
        JButton help;

        this.setTitle(ap.translate("actionSelection"));

        // Every component uses gridwidth REMAINDER, so each takes its own row in the order it is
        // added: the email button, the email editor, the other button, the other editor, the clear
        // button, and the button row.
        GridBagLayout g = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        Container container = this.getContentPane();
        container.setLayout(g);

        radioEmail = new JRadioButton(ap.translate("email"));
        radioOther = new JRadioButton(ap.translate("other"));
        radioClear = new JRadioButton(ap.translate("clear"));

        // Each mnemonic is the first character of a translated string, so those strings must not
        // be empty or charAt throws.
        radioEmail.setMnemonic(ap.translate("email.mnemonic").charAt(0));
        radioOther.setMnemonic(ap.translate("other.mnemonic").charAt(0));
        radioClear.setMnemonic(ap.translate("clear.mnemonic").charAt(0));

        radioGroup.add(radioEmail);
        radioGroup.add(radioOther);
        radioGroup.add(radioClear);

        gbc.anchor = gbc.NORTHWEST;
        gbc.gridwidth = gbc.REMAINDER;
        gbc.fill = gbc.NONE;
        gbc.insets = new Insets(12,12,0,0);		// top and left for labels next to components
        container.add(radioEmail, gbc);

        email = new CtActionEmail();
        email.setBorder(LineBorder.createGrayLineBorder());
        radioEmail.addChangeListener(new ActionTypeListener(email));
        gbc.insets = new Insets(3,30,0,12);
        gbc.fill = GridBagConstraints.BOTH;
        // Only the email editor takes extra vertical space (weighty 1). The other editor grows
        // only sideways.
        gbc.weightx = 1; gbc.weighty = 1;
        container.add(email,gbc);

        gbc.fill = gbc.NONE;
        gbc.weightx = 0; gbc.weighty = 0;
        gbc.insets = new Insets(12,12,0,0);		// top and left for labels next to components
        container.add(radioOther, gbc);

        // The other editor gets the raw request handle and the agent host and port. The port
        // string must parse as an int, or the constructor throws NumberFormatException.
        other =
                new CtActionOther(ap.getRawRequestHandle(),
                ap.getAgentHost(),
                Integer.parseInt(ap.getAgentPort()));
        other.setBorder(LineBorder.createGrayLineBorder());
        radioOther.addChangeListener(new ActionTypeListener(other));
        gbc.insets = new Insets(3,30,0,12);
        gbc.fill = gbc.HORIZONTAL;
        gbc.weightx = 1; gbc.weighty = 0;
        container.add(other,gbc);

        // Clear has no editor, so it gets an empty panel, which ActionTypeListener ignores.
        radioClear.addChangeListener(new ActionTypeListener(new JPanel()));

        gbc.fill = gbc.NONE;
        gbc.weightx = 0; gbc.weighty = 0;
        gbc.insets = new Insets(12,12,0,0);		// top and left for labels next to components
        container.add(radioClear, gbc);

        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));

        ok = new JButton(ap.translate("ok"));
        ok.setActionCommand("OK");
        ok.addActionListener(new ActionListener() {
                                 public void actionPerformed(ActionEvent ae) {
                                     // The action text comes from whichever editor is selected,
                                     // and clear sends an empty string. If the editor returns
                                     // null, nothing is sent and the dialog stays open.
                                     String action = null;
                                     if(radioEmail.isSelected()){
                                         action = email.getData();
                                     }else if (radioOther.isSelected()) {
                                         action = other.getData();
                                     } else { // radioClear selected
                                         action = "";
                                     }
                                     if (action == null) {
                                         return;
                                     }
                                     // On a server error the dialog stays open and ad[0] is left
                                     // unchanged. Only after the update succeeds does ad[0] take
                                     // the new action and the dialog close.
                                     try {
                                         ((SMAlarmObjectRequest) req).updateAlarmAction(ad[0].getId(), action);
                                     } catch (SMAPIException e) {
                                         UcDialog.showSMAPIexception(
                                                 ap.translate("modifyActionException"), e);
                                         return;
                                     }
                                     ad[0].setAction(action);
                                     ModifyListener.this.setVisible(false);
                                 }
                             });
        p.add(ok);

        // One listener serves both the Cancel button and Escape anywhere in the window. Both only
        // hide the dialog, leaving whatever was typed in the editors.
        ActionListener d =
                new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                ModifyListener.this.setVisible(false);
            }
        };
        JButton cancel = new JButton(ap.translate("cancel"));
        cancel.addActionListener(d);
        cancel.registerKeyboardAction(d, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        p.add(cancel);

        help = new JButton(ap.translate("help"));
        help.setMnemonic(ap.translate("help.mnemonic").charAt(0));
        help.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
            }
        });
        p.add(help);
        gbc.insets = new Insets(17,0,11,5);		// top, bottom and right for the button row
        gbc.anchor = gbc.NORTHEAST;
        gbc.gridwidth = gbc.REMAINDER;
        gbc.weightx = 0; gbc.weighty = 0;
        container.add(p,gbc);
        // Enter in the dialog presses OK.
        this.getRootPane().setDefaultButton(ok);

        this.pack();
    }

//-----------------
    public void cleanUp()
//-----------------
    {
        ap = null;
    }


//-----------------------------------------------
    public void actionPerformed(ActionEvent ae)
//-----------------------------------------------
    {
        // Test to see if dialog is up already.  If so, then bring it to top.
        if (isVisible()) {
            // On a dialog that is already showing, show() brings it to the front without reloading
            // ad. Edits in progress, and the alarm they target, are kept.
            this.show();
            return;
        }

        // ad is read only when the dialog is not already up, so OK acts on the
        // alarm being edited.
        ad = ap.getAlarmTable().getAlarmData();

        // Exactly one alarm must be selected. The same message is shown for this refusal and for
        // the pending-status refusal below.
        if (ad.length != 1) {
            UcDialog.showOk(ap.translate("mustHavePendingAction"));
            return;
        }

        // Only an alarm whose action status index is 1 can be edited.
        if (ad[0].getActionStatusIndex() != 1) {		// 1, pending
            UcDialog.showOk(ap.translate("mustHavePendingAction"));
            return;
        }

        // A null action selects email and does not call setData, so the editors keep what they
        // last held. An empty action selects clear. Any other text is parsed into the editors.
        String actionText = ad[0].getAction();
        if((actionText == null) || (actionText.compareTo("") == 0)) {
            if((actionText != null) && (actionText.compareTo("") == 0)) {
                radioClear.setSelected(true);
                radioEmail.setSelected(false);
                radioOther.setSelected(false);
            } else {
                radioEmail.setSelected(true);
            }
        } else {
            parseActionString(actionText);
        }
        this.setVisible(true);
    }

    /**
     * Splits the action text on colons. For email.sh, item 1 is the next token and item 2 joins
     * the rest back with colons: "email.sh:ops:disk:full" gives {email.sh, ops, disk:full, null}.
     * For any other first token, item 1 is all text after the first colon: "run.sh:-a:b" gives
     * {run.sh, -a:b, null, null}. StringTokenizer skips empty fields, so "email.sh::body" puts
     * body in item 1.
     */
    void parseActionString(String actionText)
    {
        StringTokenizer st = new StringTokenizer(actionText, ":");

        actionItem = new String[4];
        actionItem[0] = st.nextToken();
        if (actionItem[0].compareTo("email.sh") == 0) {
            if (st.hasMoreTokens()) actionItem[1] = st.nextToken();
            if (st.hasMoreTokens()) actionItem[2] = st.nextToken();
            while(st.hasMoreTokens()) {
                actionItem[2] = actionItem[2].concat(":");
                actionItem[2] = actionItem[2].concat(st.nextToken());
            }
            radioEmail.setSelected(true);
            email.setData(actionItem);
        } else {
            if (st.hasMoreTokens()) {
                actionItem[1] =
                        actionText.substring(actionText.indexOf(":") +
                        1);
            }
            radioOther.setSelected(true);
            other.setData(actionItem);
        }
    }
}	// end class
