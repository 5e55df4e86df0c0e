/*
 * Modal dialog for a state change on one attachment point, with three layouts chosen by the
 * requested state. A "test" state offers quick, normal or extended radio buttons, "security_error"
 * shows an error with only OK, and any other state asks the user to confirm it. OK hides the
 * dialog and calls the parent's doDROperation, or cancelDROperation for the error, while Cancel
 * hides it and calls cancelDROperation. Because the dialog is modal, showing it blocks the caller
 * until one of these handlers hides it.
 */
package com.sun.symon.apps.dr.console.presentation;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

/** States which needs to be achieved for a particular board
    The test state pops up a window asking the type of test the user
    wants to perform
 */
public class DrStateDialog extends JDialog {
    SymonDrTable parent;
    String newState;
    String apId;
    JButton okbut;
    JButton cancelbut;
    JRadioButton quickTestButton;
    JRadioButton normalTestButton;
    JRadioButton extendedTestButton;

    /**
     * The radio buttons are created only in the "test" branch, and OKPressed reads them only for
     * that same state.
     */
    public DrStateDialog(SymonDrTable parent,Frame pframe,String apId, String newState) {
	super(pframe);

	this.parent = parent;
	setModal(true);
	this.apId = apId;
        this.newState = newState;

	okbut = new JButton(this.parent.getI18NString("OK"));
	cancelbut = new JButton(this.parent.getI18NString("Cancel"));

	okbut.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			OKPressed();
			return;
		}
	});
	cancelbut.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			CancelPressed();
			return;
		}
	});

	if (this.newState.equals("test")) {
		setTitle(this.parent.getI18NString("Test_Memory"));
		JPanel txt = new JPanel();
		String s = this.parent.getI18NString("Select_test_type");
		JLabel lsb = new JLabel(s);
		lsb.setHorizontalAlignment(JLabel.LEFT);
		txt.add(lsb);

		Border etch = BorderFactory.createEmptyBorder(10, 10, 10, 10);
		txt.setBorder(etch);

		JPanel jp = new JPanel();
		jp.setBorder(etch);

		// Choose test type

		quickTestButton = new JRadioButton(this.parent.getI18NString("Quick"));
		normalTestButton = new JRadioButton(this.parent.getI18NString("Normal"));
		extendedTestButton = new JRadioButton(this.parent.getI18NString("Extended"));

		// Quick is preselected, so OK always finds a test type chosen.
		quickTestButton.setSelected(true);
		ButtonGroup isGroup = new ButtonGroup();        // mutually exclusive
		isGroup.add(quickTestButton);
		isGroup.add(normalTestButton);
		isGroup.add(extendedTestButton);

		jp.setLayout(new GridLayout(3,1,0,0));
		jp.add(quickTestButton);
		jp.add(normalTestButton);
		jp.add(extendedTestButton);

		Container cp = new JPanel();
		cp.add(okbut);
		cp.add(cancelbut);

		JPanel dialog = new JPanel();
		dialog.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		dialog.setLayout(new BorderLayout(0, 0));
		dialog.add("North", txt);
		dialog.add("Center", jp);
		dialog.add("South", cp);
                getContentPane().add(dialog);
	}

	else
	if (this.newState.equals("security_error")) {
		setTitle(this.parent.getI18NString("Error"));
		JPanel txt = new JPanel();
		txt.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		txt.add(new JLabel (this.parent.getI18NString
		("DR_Security_Error")));

		Container cp = new JPanel();
                cp.add(okbut);

		Container dialog = new JPanel();
                dialog.setLayout(new BorderLayout(0, 0));
                dialog.add("North", txt);
                dialog.add("South", cp);
                getContentPane().add(dialog);
	} else {
		setTitle( this.parent.getI18NString("Confirm") );
		String msg;
		
		JPanel txt = new JPanel();
		// In the translated "Do_you_want_to_" pattern, {0} is filled with the translated state
		// name and {1} with the attachment point id.
		Object[] msgArgs1 = {
		this.parent.getI18NString(this.newState),
		this.apId };
		msg = MessageFormat.format(this.parent.getI18NString
		("Do_you_want_to_"), msgArgs1);
		txt.add(new JLabel (msg));
		txt.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		Container cp = new JPanel();
		cp.add(okbut);
		cp.add(cancelbut);

		Container dialog = new JPanel();
		dialog.setLayout(new BorderLayout(0, 0));
		dialog.add("North",txt);
		dialog.add("South", cp);
		getContentPane().add(dialog);
	}
        // Positions the dialog against parent, which must therefore be a Component.
        setLocationRelativeTo(parent);
	pack();
    }

    /**
     * Hides the dialog first, then dispatches; a DrException from the parent is only printed, and
     * the dialog stays hidden.
     */
    public void OKPressed(){
            setVisible(false);

	    try {
		    if (this.newState.equals("test")) {
			// Maps the selected radio button to the test type passed as the new state; extended is
			// used when neither quick nor normal is selected.
			if (quickTestButton.isSelected())
		            parent.doDROperation(apId, "quick");
			else if (normalTestButton.isSelected())
		            parent.doDROperation(apId, "normal");
			else
		            parent.doDROperation(apId, "extended");
		    }
		    else
		    if (this.newState.equals("security_error"))
		       	parent.cancelDROperation();
		    else
		       	parent.doDROperation(apId, newState);
		}

	   	catch(DrException sde) {
		sde.print();
	    }
    }

    /**
     * Dismissing through Cancel always cancels the pending operation, as OK does for the security
     * error.
     */
    public void CancelPressed(){
            setVisible(false);
	    parent.cancelDROperation();
    }
}
