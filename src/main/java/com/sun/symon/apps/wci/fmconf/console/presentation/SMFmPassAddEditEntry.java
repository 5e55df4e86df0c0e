/*
 * Shows a modal Swing dialog that collects a node name, domain ID, user name and password, either
 * for a new entry or for editing an existing one. Each constructor runs initComponents, then
 * buttonProcessing, then layOutComponents, then shows the dialog. Because the dialog is modal, the
 * constructor only returns once the dialog is closed, and the caller then reads the results
 * through the getters and isCanceled. In edit mode the node and domain fields are read-only, and
 * the typed old password must equal the one passed in before the new password is accepted.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class SMFmPassAddEditEntry
{
    /**
     * The constructor pre-fills nodeName, domainID and userName in edit mode. The Done handler
     * overwrites them only on a fully valid submit, so in add mode they stay null unless Done
     * succeeds.
     */
    private String      nodeName;
    private String      domainID;
    private String      userName;
    private String      password;
    /**
     * Set only by the edit constructor; the Done handler compares the typed old password against
     * it with an exact string match.
     */
    private String      oldPassword;

    private JDialog     dialog;

    private JTextField  nodeField;
    private JTextField  domIDField;
    private JTextField  userField;

    /**
     * passwordField exists only in add mode, while oldPwdField and newPwdField exist only in edit
     * mode; the fields for the other mode stay null. confirmPwdField is built in both modes.
     */
    private JPasswordField passwordField;
    private JPasswordField confirmPwdField;
    private JPasswordField oldPwdField;
    private JPasswordField newPwdField;

    private JLabel      nodeFieldLabel;
    private JLabel      domIDFieldLabel;
    private JLabel      userFieldLabel;
    private JLabel      passwordFieldLabel;
    private JLabel      confirmPwdFieldLabel;
    private JLabel      oldPwdFieldLabel;
    private JLabel      newPwdFieldLabel;

    /**
     * Each pane holds one label and field row. text5ControlsPane (new password) is created only in
     * edit mode.
     */
    private JPanel      text1ControlsPane;
    private JPanel      text2ControlsPane;
    private JPanel      text3ControlsPane;
    private JPanel      text4ControlsPane;
    private JPanel      text5ControlsPane;
    private JPanel      text6ControlsPane;

    private JPanel      buttonPane;

    private JButton     buttonDone;
    private JButton     buttonCancel;

    /**
     * Chosen by the constructor and read by initComponents, the Done handler and layOutComponents
     * to decide which fields exist and are checked.
     */
    private boolean     bAddEntry;
    /**
     * Reset to false in initComponents and set to true only by the Cancel button handler.
     */
    private boolean     dialogCanceled;

    /**
     * Builds no dialog or components, so the getters return null and isCanceled returns false.
     */
    public SMFmPassAddEditEntry()
    {
    }

    /*
     * AddEntry Dialog box
     */
    public SMFmPassAddEditEntry(JFrame parent) {
        // Must be set before initComponents, which reads it to pick the dialog title and which
        // password fields to create.
        bAddEntry = true;
        initComponents(parent);
        buttonProcessing();
        layOutComponents();
        dialog.setSize(new Dimension(500, 350));
        dialog.setLocationRelativeTo(parent);
        // The dialog is modal, so this call blocks until closeDialog hides it; the constructor
        // returns only after the user is done.
        dialog.setVisible(true);
    }

    /*
     * Edit Entry Dialog box
     */
    public SMFmPassAddEditEntry(
            JFrame parent,
            String nodeName, String domainID,
            String userName, String oldPassword
            )
    {
        bAddEntry = false;
        initComponents(parent);
        // The text fields exist only after initComponents, so the values are copied in afterwards.
        // Node and domain ID are made non-editable so the edited entry keeps its identity.
        this.nodeName = nodeName;
        nodeField.setText(nodeName);
        nodeField.setEditable(false);
        this.domainID = domainID;
        domIDField.setText(domainID);
        domIDField.setEditable(false);
        this.userName = userName;
        userField.setText(userName);
        // Kept for the old-password check in the Done handler; it is not shown in any field.
        this.oldPassword = oldPassword;
        buttonProcessing();
        layOutComponents();
        dialog.setSize(new Dimension(500, 350));
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        dialog.setResizable(false);
    }

    private void addToContentPane( int gridx, int gridy,
                                   JPanel panel, Container contentPane ) {
            // Each panel gets its own row at column 0. Weight 1.0 with horizontal fill stretches
            // every row to the dialog width.
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = gridx;
            c.gridy = gridy;
            c.weightx = 1.0;
            c.fill = GridBagConstraints.HORIZONTAL;
            contentPane.add(panel, c);
    }

    /**
     * Must run before layOutComponents, which adds buttonDone and buttonCancel to buttonPane.
     */
    private void buttonProcessing() {
        buttonDone = new JButton(SMFmConfGlobal.getI18NString("DONE"));
        buttonDone.setMnemonic(KeyEvent.VK_D);     
        buttonDone.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                     boolean bValid = true;

                     // In edit mode the old password is checked first. An empty entry shows
                     // NULL_PASSWORD_INVALID, and any text that differs from oldPassword shows
                     // OLD_PASSWORD_INVALID. Either failure leaves the dialog open.
                     if (bAddEntry == false) {
                         String oldPwd = new String(oldPwdField.getPassword());

                         /*
                          * Check old password
                          */
                         if (oldPwd.length() == 0) {
                             JOptionPane.showMessageDialog(
                                          null,
                                          SMFmConfGlobal.getI18NString("NULL_PASSWORD_INVALID"),
                                          SMFmConfGlobal.getI18NString("ERROR"),
                                          JOptionPane.ERROR_MESSAGE
                                          );
                             bValid = false;
                         } else if (oldPwd.compareTo(oldPassword) != 0) {
                             JOptionPane.showMessageDialog(
                                          null,
                                          SMFmConfGlobal.getI18NString("OLD_PASSWORD_INVALID"),
                                          SMFmConfGlobal.getI18NString("ERROR"),
                                          JOptionPane.ERROR_MESSAGE
                                          );
                             bValid = false;
                         }

                     }

                     // The checks run in a fixed order and only the first failure is reported. For
                     // example, with an empty new password and an empty user name, only
                     // NULL_PASSWORD_INVALID appears. After any message the dialog stays open for
                     // correction.
                     if (bValid == true) {
                         // Add mode reads the single password field; edit mode reads the
                         // new-password field. Both are matched against the same confirmation
                         // field.
                         String newPwd = bAddEntry ? new String(passwordField.getPassword()) :
                                                     new String(newPwdField.getPassword());
                         String confirmPwd = new String(confirmPwdField.getPassword());

                         /*
                          * Check new password
                          */
                         if (newPwd.length() == 0 || confirmPwd.length() == 0) {
                             JOptionPane.showMessageDialog(
                                          null,
                                          SMFmConfGlobal.getI18NString("NULL_PASSWORD_INVALID"),
                                          SMFmConfGlobal.getI18NString("ERROR"),
                                          JOptionPane.ERROR_MESSAGE
                                          );
                         /*
                          * Check userField
                          */
                         } else if (userField.getText().length() == 0) {
                             JOptionPane.showMessageDialog(
                                          null,
                                          SMFmConfGlobal.getI18NString("NULL_USERNAME_INVALID"),
                                          SMFmConfGlobal.getI18NString("ERROR"),
                                          JOptionPane.ERROR_MESSAGE
                                          );
                         } else if (nodeField.getText().length() == 0) {
                             JOptionPane.showMessageDialog(
                                          null,
                                          SMFmConfGlobal.getI18NString("NULL_NODENAME_INVALID"),
                                          SMFmConfGlobal.getI18NString("ERROR"),
                                          JOptionPane.ERROR_MESSAGE
                                          );
                         } else if (domIDField.getText().length() == 0) {
                             JOptionPane.showMessageDialog(
                                          null,
                                          SMFmConfGlobal.getI18NString("NULL_DOMAINID_INVALID"),
                                          SMFmConfGlobal.getI18NString("ERROR"),
                                          JOptionPane.ERROR_MESSAGE
                                          );
                         } else {
                             // The match is checked only once every field is non-empty. For
                             // example, "abc" and "abd" give CONFIRMATION_OF_PASSWORD_FAILED and
                             // nothing is stored.
                             if (newPwd.compareTo(confirmPwd) != 0) {
                                 JOptionPane.showMessageDialog(
                                              null,
                                              SMFmConfGlobal.getI18NString("CONFIRMATION_OF_PASSWORD_FAILED"),
                                              SMFmConfGlobal.getI18NString("ERROR"),
                                              JOptionPane.ERROR_MESSAGE
                                              );
                             } else {
                                 // This is the only place the results are stored, so after a valid
                                 // Done the getters return the field contents and the new
                                 // password.
                                 nodeName = nodeField.getText();
                                 domainID = domIDField.getText();
                                 userName = userField.getText();
                                 password = newPwd;
                                 closeDialog();
                             }
                         }
                     }
                   }
        });      

        buttonCancel = new JButton(SMFmConfGlobal.getI18NString("CANCEL"));
        buttonCancel.setMnemonic(KeyEvent.VK_C);     
        buttonCancel.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                          // Closes without copying any field values, so in add mode the getters
                          // still return null.
                          dialogCanceled = true;
                          closeDialog();
                    }
        });      

    }

    final void closeDialog() {
           // Hiding the modal dialog releases the setVisible call that is blocking in the
           // constructor; dispose then frees its window resources.
           dialog.setVisible(false);
           dialog.dispose();
    }

    public String getAEDomainID() {
        return domainID;
    }

    public String getAENodeName() {
        return nodeName;
    }

    public String getAEPassword() {
        return password;
    }

    public String getAEUserName() {
        return userName;
    }
    private void initComponents(JFrame parent) {
        if (bAddEntry == true) {
            // The third argument true makes the dialog modal, which the constructor relies on to
            // wait for the user.
            dialog = new JDialog(parent, SMFmConfGlobal.getI18NString("ADD_ENTRY"), true); 
        } else {
            dialog = new JDialog(parent, SMFmConfGlobal.getI18NString("EDIT_ENTRY"), true); 
        }

        // Starts each dialog as not canceled; only the Cancel handler changes this.
        dialogCanceled = false;

        nodeFieldLabel = new JLabel(SMFmConfGlobal.getI18NString("ENTER_NODENAME")+" ");
        nodeField = new JTextField(15);
        nodeField.setActionCommand(SMFmConfGlobal.getI18NString("ENTER_NODENAME"));
        nodeField.setRequestFocusEnabled(true);
        nodeField.requestFocus();

        domIDFieldLabel = new JLabel(SMFmConfGlobal.getI18NString("ENTER_DOMAINID")+" ");
        domIDField = new JTextField(15);
        domIDField.setActionCommand(SMFmConfGlobal.getI18NString("ENTER_DOMAINID"));

        userFieldLabel = new JLabel(SMFmConfGlobal.getI18NString("ENTER_USERNAME")+" ");
        userField = new JTextField(15);
        userField.setActionCommand(SMFmConfGlobal.getI18NString("ENTER_USERNAME"));

        // Only the password fields for the current mode are created. layOutComponents and the Done
        // handler read the same flag, so they never touch the null fields of the other mode.
        if (bAddEntry == true) {
            passwordFieldLabel = new JLabel(SMFmConfGlobal.getI18NString("ENTER_PASSWORD")+" ");
            passwordField = new JPasswordField(15);
            passwordField.setActionCommand(SMFmConfGlobal.getI18NString("ENTER_PASSWORD"));
            // setLabelFor ties each label to its field, so assistive tools and label mnemonics
            // refer to that field.
            passwordFieldLabel.setLabelFor(passwordField);
        } else {
            oldPwdFieldLabel = new JLabel(SMFmConfGlobal.getI18NString("ENTER_OLD_PASSWORD")+" ");
            oldPwdField = new JPasswordField(15);
            oldPwdField.setActionCommand(SMFmConfGlobal.getI18NString("ENTER_OLD_PASSWORD"));

            newPwdFieldLabel = new JLabel(SMFmConfGlobal.getI18NString("ENTER_NEW_PASSWORD")+" ");
            newPwdField = new JPasswordField(15);
            newPwdField.setActionCommand(SMFmConfGlobal.getI18NString("ENTER_NEW_PASSWORD"));

            oldPwdFieldLabel.setLabelFor(oldPwdField);
            newPwdFieldLabel.setLabelFor(newPwdField);
        }

        confirmPwdFieldLabel = new JLabel(SMFmConfGlobal.getI18NString("CONFIRM_PASSWORD")+" ");
        confirmPwdField = new JPasswordField(15);
        confirmPwdField.setActionCommand(SMFmConfGlobal.getI18NString("CONFIRM_PASSWORD"));
              
        nodeFieldLabel.setLabelFor(nodeField);
        domIDFieldLabel.setLabelFor(domIDField);
        userFieldLabel.setLabelFor(userField);
        confirmPwdFieldLabel.setLabelFor(confirmPwdField);

        // Closing the window closes the dialog without setting dialogCanceled and without storing
        // any values.
        dialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                       closeDialog();
                }
        });

    }

    /**
     * Returns the mode that the constructor fixed in bAddEntry.
     */
    public boolean isAddEntry() {
        if (bAddEntry == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Becomes true only when the user pressed Cancel.
     */
    public boolean isCanceled() {
        return dialogCanceled;
    }
 
    private void layOutComponents() {

        text1ControlsPane = new JPanel();
        text1ControlsPane.add(nodeFieldLabel);
        text1ControlsPane.add(nodeField);
        text1ControlsPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        // With a horizontal BoxLayout, each row lays its label and field side by side inside a
        // 10-pixel empty border.
        text1ControlsPane.setLayout(new BoxLayout(text1ControlsPane, BoxLayout.X_AXIS));
 
        text2ControlsPane = new JPanel();
        text2ControlsPane.setLayout(new BoxLayout(text2ControlsPane, BoxLayout.X_AXIS));
        text2ControlsPane.add(domIDFieldLabel);
        text2ControlsPane.add(domIDField);
        text2ControlsPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        text3ControlsPane = new JPanel();
        text3ControlsPane.setLayout(new BoxLayout(text3ControlsPane, BoxLayout.X_AXIS));
        text3ControlsPane.add(userFieldLabel);
        text3ControlsPane.add(userField);
        text3ControlsPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        text4ControlsPane = new JPanel();
        text4ControlsPane.setLayout(new BoxLayout(text4ControlsPane, BoxLayout.X_AXIS));
        // Row 4 holds the password field in add mode, or the old password in edit mode. Edit mode
        // adds row 5 for the new password.
        if (bAddEntry == true) {
            text4ControlsPane.add(passwordFieldLabel);
            text4ControlsPane.add(passwordField);
            text4ControlsPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        } else {
            text4ControlsPane.add(oldPwdFieldLabel);
            text4ControlsPane.add(oldPwdField);
            text4ControlsPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

            text5ControlsPane = new JPanel();
            text5ControlsPane.setLayout(new BoxLayout(text5ControlsPane, BoxLayout.X_AXIS));
            text5ControlsPane.add(newPwdFieldLabel);
            text5ControlsPane.add(newPwdField);
            text5ControlsPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        }

        text6ControlsPane = new JPanel();
        text6ControlsPane.setLayout(new BoxLayout(text6ControlsPane, BoxLayout.X_AXIS));
        text6ControlsPane.add(confirmPwdFieldLabel);
        text6ControlsPane.add(confirmPwdField);
        text6ControlsPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        buttonPane = new JPanel();
        buttonPane.setLayout(new FlowLayout());
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        buttonPane.add(buttonDone);
        buttonPane.add(buttonCancel);

        /*
         * Place the components into the dialog.
         */
        Container contentPane = dialog.getContentPane();
        // GridBagLayout stacks the rows top to bottom in gridy order. Add mode uses rows 0 to 5
        // (node, domain, user, password, confirm, buttons). Edit mode uses rows 0 to 6, adding old
        // and new password rows before confirm.
        contentPane.setLayout(new GridBagLayout());

        addToContentPane(0,0, text1ControlsPane, contentPane);
        addToContentPane(0,1, text2ControlsPane, contentPane);
        addToContentPane(0,2, text3ControlsPane, contentPane);
        addToContentPane(0,3, text4ControlsPane, contentPane);
        // The grid positions follow the rows built above, so the confirm row and the button row
        // shift down by one in edit mode.
        if (bAddEntry == true) {
            addToContentPane(0,4, text6ControlsPane, contentPane);
            addToContentPane(0,5, buttonPane, contentPane);
        } else {
            addToContentPane(0,4, text5ControlsPane, contentPane);
            addToContentPane(0,5, text6ControlsPane, contentPane);
            addToContentPane(0,6, buttonPane, contentPane);
        }
    }

}
