/*
 * Shows a modal dialog that asks for a name and an optional description, prefilled with existing
 * values. The constructor builds the widgets with createGUI, fills them in, then installs
 * listeners that keep the save button enabled only while the name field holds text. Save checks
 * both lengths against their limits: if either is too long it shows an error and keeps the dialog
 * open, otherwise it closes. Cancel and closing the window both clear the save flag. Once the
 * modal display returns, callers read isSaveButtonClicked, getName and getDescription.
 */
package com.sun.symon.base.utility;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UcSaveDialog extends JDialog implements ActionListener {

    private JButton saveBtn;
    private JButton cancelBtn;
    JTextField nameFld;
    JTextArea descArea;
    JLabel nameLbl;

    /**
     * Set when save is clicked, even if a length check then fails. Only cancel resets it.
     */
    private boolean isSaveClicked = false;
    /**
     * Starts as the existing value passed in and is replaced by the field text when save is
     * clicked.
     */
    private String name;
    private String desc;
    /**
     * Limits in characters, compared against String.length.
     */
    private int maxLenOfName;
    private int maxLenOfDesc;

    public UcSaveDialog(Frame parent, String title, String nameLabel,
            int maxLenOfName, int maxLenOfDesc, String existName,
            String existDesc) {
        super(parent);
        setModal(true);
        setTitle(title);
        // createGUI must run before any of the setText calls below, because it is what creates the
        // widgets they touch.
        createGUI();
        this.maxLenOfDesc = maxLenOfDesc;
        this.maxLenOfName = maxLenOfName;
        name = existName;
        desc = existDesc;
        // The save button reuses the dialog title as its label.
        saveBtn.setText(title);
        nameLbl.setText(nameLabel);
        nameFld.setText(existName);
        descArea.setText(existDesc);
        installListeners();
        // The document listener reacts only to later edits, so the initial state comes from the
        // prefilled name here. For example, an empty existName leaves save disabled until
        // something is typed.
        saveBtn.setEnabled(nameFld.getText().length() > 0);
    }

    private void installListeners() {
        // Closing the window is treated exactly like pressing cancel.
        addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    cancel();
                }
            }
        );

        DocumentListener nameFldListener = new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                nameChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                nameChanged();
            }

            // For a plain text field this event only reports attribute changes, which cannot
            // change the name length.
            public void changedUpdate (DocumentEvent e) {}

            void nameChanged() {
                if (nameFld.getText().length() > 0) {
                    saveBtn.setEnabled(true);
                }
                else {
                    saveBtn.setEnabled(false);
                }
            }
        };
        
        nameFld.getDocument().addDocumentListener(nameFldListener);
    
        saveBtn.addActionListener(this);
        cancelBtn.addActionListener(this);
        // Enter in the name field fires an action event, which actionPerformed turns into a focus
        // move rather than a save.
        nameFld.addActionListener(this);
    }    

    /**
     * Runs when the dialog gets its native peer, before it is shown. Selecting the prefilled name
     * lets typing replace it.
     */
    public void addNotify() {
        super.addNotify();
        nameFld.selectAll();
        nameFld.requestFocus();
    }

    /**
     * Overrides Component.getName. It returns the entered name, or existName until save is
     * clicked.
     */
    public String getName() {
        return name;
    }

    public String getDescription() {
        return desc;
    }
        
    public boolean isSaveButtonClicked() {
        return isSaveClicked;
    }

    /**
     * Lays out one column: name label, name field, description label, scrolled description, button
     * row. The single constraints object is reused, so each setting carries into later rows until
     * it is reset.
     */
    void createGUI() {
        JPanel contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(10,10,10,10));
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        contentPane.setLayout(gridBag);
        setContentPane(contentPane);

        c.anchor = GridBagConstraints.WEST;

        nameLbl = new JLabel(" ");
        gridBag.setConstraints(nameLbl, c);
        contentPane.add(nameLbl);

        // weightx and horizontal fill carry to every later row, stretching them to the dialog
        // width.
        c.gridy = 1;
        c.weightx = 1;
        c.insets = new Insets(0, 0, 10, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        
        nameFld = new JTextField(30);
        gridBag.setConstraints(nameFld, c);
        contentPane.add(nameFld);

        c.gridy = 2;
        // Clears the 10 px gap so the description label sits right above its text area.
        c.insets = new Insets(0, 0, 0, 0);

        JLabel descLbl = new JLabel(
            UcInternationalizer.translateKey(
                "com.sun.symon.base.utility.UcDialogBundle:saveDlg.descLbl"
            )
        );
        gridBag.setConstraints(descLbl, c);
        contentPane.add(descLbl);

        c.gridy = 3;
        // Only the description row takes extra height when the dialog is resized.
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        descArea = new JTextArea(2, 20);
        descArea.setBorder(new EmptyBorder(0,2,0,2));
        JScrollPane scrollPane = new JScrollPane(descArea);
        gridBag.setConstraints(scrollPane, c);
        contentPane.add(scrollPane);

        c.gridy = 4;
        c.fill = GridBagConstraints.HORIZONTAL;
        // Restores natural height for the button row and adds a 20 px gap above it.
        c.weighty = 0;
        c.insets = new Insets(20, 0, 0, 0);
        
        JPanel btnPane = new JPanel();
        btnPane.setLayout(new BoxLayout(btnPane, BoxLayout.X_AXIS));
        // The glue pushes both buttons to the right edge, and a 2 px strut separates them.
        btnPane.add(Box.createHorizontalGlue());
        saveBtn = new JButton(" ");
        btnPane.add(saveBtn);
        btnPane.add(Box.createHorizontalStrut(2));

        cancelBtn = new JButton(
            UcInternationalizer.translateKey(
                "com.sun.symon.base.utility.UcDialogBundle:saveDlg.cancel"
            )
        );
        btnPane.add(cancelBtn);

        gridBag.setConstraints(btnPane, c);
        contentPane.add(btnPane);
    }

    public void actionPerformed(ActionEvent evt) {

        Object src = evt.getSource();

        if (src == cancelBtn) {
            cancel();
        }
        else if (src == saveBtn) {
            isSaveClicked = true;
            name = nameFld.getText();
            // The limit is appended to the key in parentheses. For example, a limit of 32 sends
            // the key ending in nameTooLong(32) to translateKey. The dialog stays open with focus
            // back on the field.
            if (name.length() > maxLenOfName) {
                UcDialog.showError(this, UcInternationalizer.translateKey(
                    "com.sun.symon.base.utility.UcDialogBundle:saveDlg.nameTooLong"
                    + "(" + maxLenOfName + ")"));
                nameFld.requestFocus();
                return;
            }

            // The description is read only after the name passes its check.
            desc = descArea.getText();
            if (desc.length() > maxLenOfDesc) {
                UcDialog.showError(this, UcInternationalizer.translateKey(
                    "com.sun.symon.base.utility.UcDialogBundle:saveDlg.descTooLong"
                    + "(" + maxLenOfDesc + ")"));
                descArea.requestFocus();
                return;
            }

            // Hiding the modal dialog returns control to the code that showed it, which can then
            // read the results.
            setVisible(false);
            dispose();
   
        }
        else if (src == nameFld) {
            // Enter in the name field only advances focus to the description.
            descArea.requestFocus();
        }
    }
    
    void cancel() {
        isSaveClicked = false;
        setVisible(false);
        dispose();
    }

}
