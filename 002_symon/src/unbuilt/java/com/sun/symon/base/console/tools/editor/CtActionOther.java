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

/**
 * Panel for choosing one of the agent's alarm actions and entering its arguments. All its controls
 * start disabled.
 */
public class CtActionOther extends JPanel {
    
    private JLabel l1 = new JLabel(translate("list"));
    private JLabel l2 = new JLabel(translate("args"));

    private JComboBox list;
    private JTextField args = new JTextField();

    private String actions[];

    public String translate(String key) {
    	return UcInternationalizer.translateKey("base.console.tools.editor.ActionLabels:" + key); 
    }

    /** Return the selected action and its arguments, separated
	by a colon, or an empty string if nothing is selected. */

    public String getData() {

	// An empty combo box has no selection, which gives "".
	if (((String)list.getSelectedItem()) == null) return("");

	StringBuffer result = new StringBuffer();
	/* Get the value of the selection in the combo box */
	result.append((String)list.getSelectedItem());
	// For example, item "notify" with arguments "now" gives "notify:now".
	result.append(":");

	/* Add the contents of the arguments field */
	result.append(args.getText());

	return(result.toString());
    }

    /** Set the selection and arguments from the parsed action data.
	*/

    public void setData(String[] data) {

	// Try to match the parsed data[0] with a value in the combo box
	int len = list.getItemCount();
	String item;
	// Selects the first exact match. If nothing matches, the current selection stays. data[1] is
	// applied either way, so data needs at least two entries.
	for (int j = 0; j < len; j++) {

	    item = (String)list.getItemAt(j);
	    if (item.compareTo(data[0]) == 0 ) {
		list.setSelectedIndex(j);
		break;
	    }
	}

	// Insert the parsed data[1] into the TextField
	args.setText(data[1]);

    }

    /** Create new CtActionOther panel and fill the combo box
	with the alarm actions available on the agent.
	*/

    public CtActionOther(SMRawDataRequest rawReq, String hostname, int port) {

        // With no request given, the console's shared API handle is used.
        if (rawReq == null) {

	    SMConsoleContext consoleContext = SMConsoleContext.getInstance();
	    rawReq = consoleContext.getAPIHandle();
	}

        /* Get the available alarm actions */
        try {

           actions = rawReq.getAllAlarmActions(hostname, port);

       } catch (SMAPIException smex) {

	   // The error is shown in a dialog and construction goes on with no actions.
	   actions = new String[0];
	   UcDialog.showSMAPIexception(
		translate("getActionException"),
		smex);
       }

        /* Then load the values into the combo box */
	list = new JComboBox(actions);

	GridBagConstraints gbc = new GridBagConstraints();
	setLayout(new GridBagLayout());

	args.setMargin(new Insets(1, 3, 2, 0));

	gbc.anchor = GridBagConstraints.NORTHEAST;
	gbc.insets = new Insets(12, 12, 0, 0);
	add(l1, gbc);

	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.weightx=1.0;
	gbc.fill=GridBagConstraints.HORIZONTAL;
	gbc.insets = new Insets(12, 6, 0, 12);
	add(list, gbc);
	l1.setLabelFor(list);
	// An empty mnemonic translation throws StringIndexOutOfBoundsException.
	l1.setDisplayedMnemonic(translate("list.mnemonic").charAt(0));

	gbc.anchor = GridBagConstraints.NORTHEAST;
	gbc.weightx=0.0;
	gbc.gridwidth = 1;
	gbc.fill=GridBagConstraints.NONE;
	gbc.insets = new Insets(12, 12, 12, 0);
	add(l2, gbc);

	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.weightx=1.0;
	gbc.fill=GridBagConstraints.HORIZONTAL;
	gbc.insets = new Insets(11, 6, 12, 12);
	add(args, gbc);
	l2.setLabelFor(args);
	l2.setDisplayedMnemonic(translate("args.mnemonic").charAt(0));

	/* Default insensitive */

	l1.setEnabled(false);
	l2.setEnabled(false);
	list.setEnabled(false);
	args.setEnabled(false);

    }
}
