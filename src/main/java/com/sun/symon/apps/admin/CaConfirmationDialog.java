/*
 * Builds a confirmation dialog whose text, icon, labels and control visibility all come from
 * overridable getters, read once by initComponents while the constructor runs. A button click or
 * window close records RET_OK or RET_CANCEL in returnStatus and disposes the dialog, and the
 * caller reads the outcome afterwards with getReturnStatus and isForceOptionSelected. Subclasses
 * change its look by overriding the getters and the is...Visible methods rather than the layout.
 */
package com.sun.symon.apps.admin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class CaConfirmationDialog extends JDialog {
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    /**
     * Only handed out through getActionContext; the dialog itself never reads it.
     */
    private CaActionContext context; 

    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;

    private JPanel textPanel;
    private JLabel msgIconLabel;
    private JLabel msgTitleLabel;
    private JTextArea msgTextArea;
    private JCheckBox forceCheckBox;


    /**
     * Starts as RET_CANCEL so a dialog disposed without any button press reports cancel.
     */
    private int returnStatus = RET_CANCEL;


    public CaConfirmationDialog(Frame parent, boolean modal, CaActionContext ctx) {
        super(parent, modal);
	context = ctx;
        initComponents();
        // Sizes the window to the preferred sizes of the components just added.
        pack();
    }


    public void OKButtonActionPerformed(ActionEvent evt) {
	doClose(RET_OK);
    }


    public void cancelButtonActionPerformed(ActionEvent evt) {
	doClose(RET_CANCEL);
    }


    /**
     * Closes the dialog
     */
    public void closeDialog(WindowEvent evt) {
	// Closing from the window frame counts as cancel, the same as the Cancel button.
	doClose(RET_CANCEL);
    }


    /**
     * Hides and disposes without touching returnStatus, so the earlier value, RET_CANCEL by
     * default, is what getReturnStatus reports.
     */
    public void doClose() {
        setVisible(false);
        dispose();
    }


    /**
     * Stores the status before hiding, so a modal caller blocked in setVisible or show sees the
     * final value once it returns.
     */
    public void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }


    public final CaActionContext getActionContext() {
	return context;
    }


    public String getCancelButtonLabel() {
	return "Cancel";
    }


    public String getDialogTitle() {
	return "Confirmation";
    }


    public String getForceOptionLabel() {
	return "Use Force Option";
    }


    public Icon getMessageIcon() {
	// Uses the look and feel's warning icon, which is null if the current look and feel defines
	// none.
	return UIManager.getIcon("OptionPane.warningIcon");
    }


    public String getMessageText() {
	return "Are you sure you want to continue ?";
    }


    public String getMessageTitle() {
	return "Confirmation";
    }


    public String getOKButtonLabel() {
	return "OK";
    }


    public int getReturnStatus() {
        return returnStatus;
    }


    public void initComponents() {

        // Register a listener for the window events..
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
	
	setTitle(getDialogTitle());

	//
	// add buttons
	//
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
	
        okButton = new JButton();
        okButton.setText(getOKButtonLabel());
	// Both buttons are always created and wired; the visibility hooks only hide them.
	okButton.setVisible(isOKButtonVisible());
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                OKButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(okButton);
	
        cancelButton = new JButton();
        cancelButton.setText(getCancelButtonLabel());
	cancelButton.setVisible(isCancelButtonVisible());
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(cancelButton);
	
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	
	//
	// add textPanel
	//
        textPanel = new JPanel();
        textPanel.setLayout(new GridBagLayout());
        // Leaves a 20-pixel empty margin on every side of the message area.
        textPanel.setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
	
        msgIconLabel = new JLabel();
	msgIconLabel.setIcon(getMessageIcon());
	msgIconLabel.setVerticalAlignment(SwingConstants.TOP);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // gridheight REMAINDER makes the icon fill the left column for the full height, with the
        // title, text and checkbox stacked in rows to its right.
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        textPanel.add(msgIconLabel, gridBagConstraints);
	
        msgTitleLabel = new JLabel();
	msgTitleLabel.setText(getMessageTitle());
	msgTitleLabel.setForeground(Color.black);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        gridBagConstraints.anchor =  GridBagConstraints.WEST;
	gridBagConstraints.weightx = 1.0;
        textPanel.add(msgTitleLabel, gridBagConstraints);
	
        msgTextArea = new JTextArea();
	msgTextArea.setEditable(false);
	// Non-editable and transparent so the text area reads like a label while still showing several
	// lines, which a JLabel would not.
	msgTextArea.setOpaque(false);
	msgTextArea.setText(getMessageText());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        gridBagConstraints.anchor =  GridBagConstraints.NORTHWEST;
	gridBagConstraints.weightx = 1.0;
        textPanel.add(msgTextArea, gridBagConstraints);
	
	// Created even when hidden, so isForceOptionSelected never meets a null field after
	// construction; while hidden it stays unselected unless set in code.
	forceCheckBox = new JCheckBox();
	forceCheckBox.setText(getForceOptionLabel());
	forceCheckBox.setVerticalAlignment(SwingConstants.TOP);
	forceCheckBox.setVisible(isForceOptionVisible());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        gridBagConstraints.anchor =  GridBagConstraints.NORTHWEST;
	gridBagConstraints.weightx = 1.0;
	// Together with the icon's weighty, lets the last row take the extra height so the title and
	// text stay packed at the top.
	gridBagConstraints.weighty = 1.0;
        textPanel.add(forceCheckBox, gridBagConstraints);

        getContentPane().add(textPanel, BorderLayout.CENTER);
    }


    public boolean isCancelButtonVisible() {
	return true;
    }


    public boolean isForceOptionSelected() {
	return forceCheckBox.isSelected();
    }


    /**
     * Hidden by default; a subclass returns true to offer the force choice.
     */
    public boolean isForceOptionVisible() {
	return false;
    }


    public boolean isOKButtonVisible() {
	return true;
    }


    /**
     * A dummy to quickly test the above dialog
     */
    public static void main(String args[]) {
	// Runs the dialog modally with a null context and a new frame as owner; show blocks until the
	// dialog closes.
	CaActionContext ctx = null;

        new CaConfirmationDialog(new JFrame(), true, ctx).show();
    }
}
