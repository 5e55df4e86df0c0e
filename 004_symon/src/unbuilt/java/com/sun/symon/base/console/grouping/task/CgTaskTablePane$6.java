/*
 * Handles a choice in the module combo box. It first makes sure the row data has a slot triple for
 * the choice, then stores the module key in it. Modules whose name contains trimStr[1] need an
 * instance name, which a dialog asks for until the user gives a valid name or cancels. On accept
 * the cell shows "label[instance]" and the key becomes "userData:instance". On cancel the earlier
 * cell content is parsed back into a key, or the triple is dropped when the cell was empty.
 */
package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.grouping.table.CgData;
import com.sun.symon.base.utility.UcDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

final class CgTaskTablePane$6 implements ActionListener {
    private final CgData[] modData;
    private final String[] modNames;
    private final CgTaskTablePane outer;
    
    CgTaskTablePane$6
	(CgData[] data, String[] names, CgTaskTablePane enclosing) {
	modData = data;
	modNames = names;
	outer = enclosing;
    }
    
    public void actionPerformed(ActionEvent event) {
	outer.parent.clearStatusMessage();
	JComboBox source = (JComboBox) event.getSource();
	int selectedIndex = source.getSelectedIndex();
	// An index of -1 means nothing is selected, so nothing is recorded.
	if (selectedIndex > -1) {
	    String userData = (String) ((CgData) source.getSelectedItem()).getUserData();
	    String label = ((CgData) source.getSelectedItem()).getLabel();
	    // each row takes three slots: key, value actions, row actions
	    int size = outer.dataVector.size();
	    // With an empty vector a first triple is added and size becomes 3, so size - 3 is index 0,
	    // its key slot.
	    if (size == 0) {
		outer.dataVector.add(userData);
		outer.dataVector.add(new Vector());
		outer.dataVector.add(new Vector());
		size += 3;
	    } else {
		Vector lastVector = (Vector) outer.dataVector.get(size - 1);
		Vector prevVector = (Vector) outer.dataVector.get(size - 1 - 1);
		// When both vectors of the last triple are empty, it holds no actions yet and is reused,
		// so size - 3 then points at its key instead of at a new triple.
		if (prevVector.size() != 0 || lastVector.size() != 0) {
		    outer.dataVector.add(userData);
		    outer.dataVector.add(new Vector());
		    outer.dataVector.add(new Vector());
		    size += 3;
		}
	    }
	    if (modNames[selectedIndex].indexOf(outer.trimStr[1]) != -1) {
		JPanel panel = new JPanel();
		// Axis 1 stacks the label above the text field, and 0.0F aligns both to the left.
		panel.setLayout(new BoxLayout(panel, 1));
		JLabel nameLabel = new JLabel(CgUtil.getI18nMsg("InstanceName.NameLabel"));
		nameLabel.setAlignmentX(0.0F);
		panel.add(nameLabel);
		JTextField nameField = new JTextField();
		nameField.setAlignmentX(0.0F);
		panel.add(nameField);
		String[] options
		    = { CgUtil.getI18nMsg("standard.ok"), CgUtil.getI18nMsg("standard.cancel") };
		String instanceName = null;
		boolean accepted = true;
		while (instanceName == null) {
		    // Option type 2 gives an OK/Cancel dialog and message type 3 a question icon. Any
		    // result other than 0, including closing the window, counts as cancel.
		    int choice = JOptionPane.showOptionDialog(null, panel,
							     CgUtil.getI18nMsg
							     ("InstanceName.InputTitle"),
							     2, 3, null, options,
							     options[0]);
		    if (choice != 0) {
			outer.tablePanel.resetWorkingCell();
			accepted = false;
			break;
		    }
		    instanceName = nameField.getText();
		    if (instanceName != null) {
			instanceName = instanceName.trim();
			// Blank names and names refused by validInstance show an error, then the loop asks
			// again with the same panel.
			if (instanceName.length() == 0
			    || !outer.validInstance(instanceName)) {
			    UcDialog.showError(CgUtil.getI18nMsg("error.instance"));
			    instanceName = null;
			}
		    }
		}
		int editingRow = outer.tablePanel.getPreEditingRow();
		if (accepted) {
		    CgData cellData = (new CgData
				     (label.concat(new StringBuffer().append("[").append
							(instanceName).append
							("]").toString())));
		    outer.tablePanel.getTable().editingStopped(new ChangeEvent(this));
		    outer.tablePanel.setValueAt(cellData, editingRow, 0);
		    // For label "Mod" and instance "c0", the cell reads "Mod[c0]" and the key becomes
		    // userData followed by ":c0".
		    instanceName
			= new StringBuffer().append(userData).append(":").append(instanceName).
							      toString();
		    outer.dataVector.setElementAt(instanceName, size - 3);
		} else {
		    CgData cellData
			= (CgData) outer.tablePanel.getValueAt(editingRow, 0);
		    if (cellData != null) {
			String cellLabel = cellData.getLabel();
			String instance = null;
			int labelLength = cellLabel.length();
			// For "Mod[c0]" (length 7) the bracket is at 3, so instance = substring(4, 6) = "c0"
			// and the label becomes "Mod".
			int bracketIndex = cellLabel.indexOf("[");
			if (bracketIndex != -1) {
			    instance = (cellLabel.substring
					  (bracketIndex + 1, labelLength - 1));
			    cellLabel = cellLabel.substring(0, bracketIndex);
			}
			int modIndex = -1;
			// The label is compared with each name after trimString removes trimStr[1], which
			// recovers the module index and its user data.
			for (int index = 0; index < modNames.length; index++) {
			    if (cellLabel.equals(outer.trimString
						      (modNames[index],
						       outer.trimStr[1]))) {
				modIndex = index;
				break;
			    }
			}
			if (modIndex != -1) {
			    String modKey = null;
			    if (instance != null)
				modKey = new StringBuffer().append((String) (modData
										 [modIndex].getUserData())).append(":").append
						 (instance).toString();
			    else
				modKey = (String) modData[modIndex].getUserData();
			    outer.dataVector.setElementAt(modKey, size - 3);
			}
		    } else {
			// With no earlier cell value, the three slots at size - 3 are removed, undoing the
			// triple added or reused above.
			outer.dataVector.removeElementAt(size - 3);
			outer.dataVector.removeElementAt(size - 3);
			outer.dataVector.removeElementAt(size - 3);
		    }
		}
	    } else
		outer.dataVector.setElementAt(userData, size - 3);
	}
    }
}
