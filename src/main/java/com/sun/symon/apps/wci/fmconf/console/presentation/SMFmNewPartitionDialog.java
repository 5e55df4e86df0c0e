/*
 * Collects a partition name, topology and stripe level in the inherited form, enables Ok only
 * while the name is non-blank, and creates the partition through the resource access on a worker
 * thread. The superclass constructor builds the form and calls the overridden addButtonsToPanel;
 * this class's buildDialog then wires the listeners, tool tips and defaults. A five-slot selection
 * array, shared by the listeners, records which inputs are satisfied, and tryToEnableOk compares
 * it with a fixed pattern. On Ok the buttons are disabled and the choices are read into a Vector.
 * The worker then reports back on the event thread, either showing the error and re-enabling the
 * buttons or closing the dialog.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/** Dialog for creating a new partition.
 */
class SMFmNewPartitionDialog extends SMFmPartitionDialog {

    private static boolean[] fiveSelected = new boolean[]{true, true, true, true, true};

    private static boolean[] fourSelected = new boolean[]{true, true, true, true, false};

    /**
     * Slots 0, 2 and 3 track the name field, the topology group and the stripe group.
     * resetSelections sets slot 1 true and nothing sets slot 4, so Ok turns on once slots 0 to 3
     * are all true.
     */
    private boolean[] selection = new boolean[5];
    
    private SMFmFabricData fabricData;

    /**
     * Assigned by addButtonsToPanel while the superclass constructor runs. These fields must keep
     * no initializer, or Java would reset them to null after that constructor returns.
     */
    JButton okButton; 
    JButton cancelButton;

    /**
     * Status label taken from the resource access in buildDialog and handed back in closeDialog.
     */
    private JLabel status;
    
    // Keep a record of what we've created.
    SMFmPartitionData createdPartition;

    public SMFmNewPartitionDialog(JDialog parent,
				  boolean modal,
				  SMFmFabricData fabricData,
                                  SMFmResourceAccess resAcc) {

	// fabricData is stored only after super returns, so the form code run by the superclass
	// constructor cannot see it.
	super(parent, resAcc, SMFmConfGlobal.getI18NString("NEW_PARTITION_TITLE"), modal, 2);
	this.fabricData = fabricData;
        buildDialog();
    }

    public SMFmNewPartitionDialog(JFrame parent,
				  boolean modal,
				  SMFmFabricData fabricData,
                                  SMFmResourceAccess resAcc) {

	super(parent, resAcc, SMFmConfGlobal.getI18NString("NEW_PARTITION_TITLE"), modal, 2);
	this.fabricData = fabricData;
        buildDialog();
    }

    /**
     * Called from the superclass form builder before this class's constructor body, so it may only
     * use inherited state such as buttonPanel.
     */
    public void addButtonsToPanel() {
        okButton = new JButton(SMFmConfGlobal.getI18NString("okButton.label"));
        okButton.setMnemonic((SMFmConfGlobal.getI18NString("okButton.mnemonic").charAt(0)));
        cancelButton = new JButton(SMFmConfGlobal.getI18NString("cancelButton.label"));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
    }

    private void addListeners() {
	addWindowListener(
	    new WindowAdapter() {
		public void windowClosing(WindowEvent evt) {
		    closeDialog();
		}
	    }
	);

	// Name edits drive slot 0, the topology buttons drive slot 2 and the stripe buttons drive slot
	// 3.
	partNameText.getDocument().addDocumentListener(new DocListener(0));

        dcButton.addActionListener(new RadioListener(2));
        wcixButton.addActionListener(new RadioListener(2));

        l1Button.addActionListener(new RadioListener(3));
        l2Button.addActionListener(new RadioListener(3));
        l4Button.addActionListener(new RadioListener(3));

        okButton.setEnabled(false);
	okButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// The buttons stay disabled until the worker reports back, which blocks a second
		// submission while one is running.
		enableAllButtons(false);
		final Vector vals = getSelections();
		createPartition(vals);
	    }
	});

	cancelButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		closeDialog();
	    }
	});
    }

    protected void addToolTips() {
	super.addToolTips();
        okButton.setToolTipText(SMFmConfGlobal.getI18NString("TT_PMN_OK"));
    }

    private void buildDialog() {

	status = resAcc.getStatusJLabel();

	addListeners();
	addToolTips();

        resetSelections();
	pack();
    }

    /**
     * Returns the status label before hiding and disposing. Used by Cancel, the window close box
     * and a successful create.
     */
    final void closeDialog() {
	resAcc.removeStatusJLabel(status);
	setVisible(false);
	dispose();
    }
    
    /** Create the partition on a separate thread; the dialog
     * closes when it succeeds.
     */
    private void createPartition(final Vector vals) {

	if(null == vals || (null == resAcc)) {
	    return;
	}

	Thread makeGroupThread = new Thread(new Runnable() {
	    public void run() {
		// vals follows getSelections order: 0 is the name, trimmed here; 1 is the topology
		// constant; 2 is the stripe button text, which getStripeLevelInt turns into an int.
		String parName = ((String)vals.get(0)).trim();
		// The mode is always the RSM label.
		String mode = SMFmConfGlobal.getI18NString("rsmButton.label");
		String topo = (String)vals.get(1);
		int stripeLevel = SMFmConfGlobal.getStripeLevelInt((String)vals.get(2));

	    	// Blocking call, kept off the event thread. The result is stored even when an error
	    	// message follows, and getCreatedPartition later returns it.
	    	createdPartition = resAcc.createPartition(parName, mode, topo, stripeLevel, "");
                final String err = resAcc.getErrorMessage();
		// Dialogs, buttons and disposal are handled on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
	     	// A null error means success, which closes the dialog. Otherwise the user can correct
	     	// the input and press Ok again.
	     	if(null != err) { 
	     	    JOptionPane.showMessageDialog(SMFmNewPartitionDialog.this.getParent(), err, SMFmConfGlobal.ERROR_FLAG_PRFX, JOptionPane.ERROR_MESSAGE); 
                    enableAllButtons(true);
                } else {
		    closeDialog();
		}
		    }
		});
	    }
	});
	makeGroupThread.start();
    }

    /** Enable or disable the Ok and Cancel buttons.
     */
    final void enableAllButtons(boolean val) {

	okButton.setEnabled(val);
	cancelButton.setEnabled(val);
    }

    /** Return the created partition.
     */
    public SMFmPartitionData getCreatedPartition() {
	// Written by the worker thread, so read it after the dialog has closed.
	return createdPartition;
    }

    private Vector getSelections() {

	Vector selStrings = new Vector();

	// The name is added untrimmed; createPartition trims it.
	selStrings.add(partNameText.getText());

        if (dcButton.isSelected()) {
            selStrings.add(SMFmConfGlobal.TOPOLOGY_DIRECT_CONNECT_STRING);
        } else {
            selStrings.add(SMFmConfGlobal.TOPOLOGY_WCIX_STRING);
        }

        if (l1Button.isSelected()) {
            selStrings.add(l1Button.getText());
        } else if (l2Button.isSelected()) {
            selStrings.add(l2Button.getText());
        } else if (l4Button.isSelected()) {
            selStrings.add(l4Button.getText());
        }

	return selStrings;
    }

    private void resetSelections() {
	// Defaults are a blank name with Direct Connect and level 1 chosen, so only the name is
	// missing.
	partNameText.setText("");
	selection[0] = false;
        selection[1] = true;
	dcButton.setSelected(true);
        selection[2] = true;
	l1Button.setSelected(true);
	selection[3] = true;
    }
    
    private void tryToEnableOk() {
        // Example: after reset the array is {false,true,true,true,false}. Typing a name sets slot
        // 0, which matches fourSelected and enables Ok.
        if (Arrays.equals(selection, fourSelected)) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    class DocListener implements DocumentListener {

	int selIndex;

	public DocListener(int selIndex) {
	    this.selIndex = selIndex;
	}

	public void changedUpdate(DocumentEvent e) {
	    checkLength(e);
	}
	
	/**
	 * Recomputes from the whole document on every insert, remove or attribute change, so a name
	 * made only of spaces counts as blank. If getText fails, newText stays empty and is also
	 * treated as blank.
	 */
	private void checkLength(DocumentEvent e) {
	    Document doc = e.getDocument();
	    int length = doc.getLength();
	    String newText = "";
	    try {
		newText = doc.getText(0, length).trim();
	    } catch(Exception excp) {
	    }
	    if(newText.length() > 0) {
		selection[selIndex] = true;
		tryToEnableOk();
	    } else {
		selection[selIndex] = false;
		okButton.setEnabled(false);
	    }
	}

	public void insertUpdate(DocumentEvent e) {
	    checkLength(e);
	}

	public void removeUpdate(DocumentEvent e) {
	    checkLength(e);
	}
    }

    class RadioListener implements ActionListener {

	int selIndex;

	public RadioListener(int selIndex) {
	    this.selIndex = selIndex;
	}

	public void actionPerformed(ActionEvent e) {
	    // A click on any group button marks its slot, and the group always keeps one button on.
	    selection[selIndex] = true;
	    tryToEnableOk();
	}
    }
}
