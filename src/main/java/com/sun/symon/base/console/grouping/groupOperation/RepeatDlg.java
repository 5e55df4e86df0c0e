/*
 * Modal dialog where the user enters a repeat count and picks a unit from day, week and month,
 * stored as combo indexes 0 to 2. The constructor builds the controls, loads the starting values
 * into them and wires one listener to both buttons. After the dialog closes, callers read repeat,
 * unit and isOkClicked. Cancel disposes without changing the values; OK parses the count and
 * stores both values before closing.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.utility.UcDialog;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Repeat dialog.
 */
class RepeatDlg extends JDialog {
    int repeat = 1;
    int unit = 0;
    
    private JTextField repeatFld;
    private JComboBox unitCmB;
    
    private JButton okBtn;
    private JButton cancelBtn;
    
    boolean isOkClicked = false;
    
    /**
     * Constructor.
     * 
     * @param parent a JDialog
     */
    public RepeatDlg(JDialog parent) {
	// Defaults to a count of 2 with unit index 0.
	this(parent, 2, 0);
    }
    
    public RepeatDlg(JDialog parent, int rt, int u) {
	// The modal flag makes the dialog block input to the parent while shown.
	super(parent, true);
	repeat = rt;
	unit = u;	
	setTitle("Repeat Every");
	// createGUI must run before initData and installListeners, since both use the fields it
	// creates.
	createGUI();
	initData();
	installListeners();
    }

    void createGUI() {
	JPanel mainPnl = new JPanel(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	JLabel lb = new JLabel(CgUtil.getI18nMsg("repeatLbl"));
	mainPnl.add(lb, gbc);
	
	repeatFld = new JTextField(4);
	repeatFld.setText(String.valueOf(repeat));	
	gbc.gridx = 1;
	gbc.weightx = 1.0;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = new Insets(0, 10, 0, 10); // top, left, bottom, right
	mainPnl.add(repeatFld, gbc);
	
	unitCmB = new JComboBox();
	unitCmB.addItem(CgUtil.getI18nMsg("dayUnit"));
	unitCmB.addItem(CgUtil.getI18nMsg("weekUnit"));
	unitCmB.addItem(CgUtil.getI18nMsg("monthUnit"));
	// An index outside 0 to 2 makes JComboBox throw IllegalArgumentException, so callers must pass
	// a unit in that range.
	unitCmB.setSelectedIndex(unit);
	gbc.insets = new Insets(0, 0, 0, 0);
	gbc.gridx = 2;
	gbc.weightx = 0.0;
	gbc.fill = GridBagConstraints.NONE;
	mainPnl.add(unitCmB, gbc);
	
	gbc.gridx = 3;
	
	JPanel btnsPnl = new JPanel();
	btnsPnl.setLayout(new BoxLayout(btnsPnl, BoxLayout.X_AXIS));	
	btnsPnl.add(Box.createHorizontalGlue());	
	// GridLayout gives both buttons equal width, and the glue before this panel pushes them to the
	// right edge.
	JPanel perBtnsPnl = new JPanel(new GridLayout(1, 2, 5, 0));
	okBtn = new JButton(CgUtil.getI18nMsg("standard.ok"));
	perBtnsPnl.add(okBtn);

	cancelBtn = new JButton(CgUtil.getI18nMsg("standard.cancel"));
	perBtnsPnl.add(cancelBtn);
	
	btnsPnl.add(perBtnsPnl);

	JPanel topPnl = new JPanel(new GridBagLayout());
	GridBagConstraints gbc1 = new GridBagConstraints();
	topPnl.add(mainPnl, gbc1);
	
	gbc1.insets = new Insets(15, 0, 0, 0);
	gbc1.gridy = 1;
	topPnl.add(btnsPnl, gbc1);
	
	// This empty panel takes all spare vertical space, keeping the fields and buttons at the top.
	gbc1.weighty = 1.0;
	gbc1.gridy = 2;
	topPnl.add(new JPanel(), gbc1);
	
	topPnl.setBorder(new EmptyBorder(15, 15, 15, 15));
	setContentPane(topPnl);
    }

    void initData() {
	repeatFld.setText(String.valueOf(repeat));
	unitCmB.setSelectedIndex(unit);
    }
    
    void installListeners() {
	ActionListener a = new ActionListener() {
	    // One listener serves both buttons and tells them apart by event source.
	    public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == cancelBtn) {
		    isOkClicked = false;
		    dispose();
		} else if (source == okBtn) {
		    isOkClicked = true;
		    String rep = repeatFld.getText();
		    try {
			// Non-numeric text shows an error and returns, so the dialog stays open and repeat and
			// unit are not updated.
			repeat = (new Integer(rep)).intValue(); //validate
		    } catch (NumberFormatException ex) {
			UcDialog.showError(RepeatDlg.this, CgUtil.getI18nMsg("repeatError"));
			return;
		    }
		    unit = unitCmB.getSelectedIndex();
		    dispose();
		}
	    }
	};
	okBtn.addActionListener(a);
	cancelBtn.addActionListener(a);
    }
}
