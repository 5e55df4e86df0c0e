package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Panel for editing an e-mail alarm action: a recipient and a message.
 */
public class CtActionEmail extends JPanel {
    

    private JLabel l1 = new JLabel(translate("to"));
    private JLabel l3 = new JLabel(translate("message"));

    private JTextField to = new JTextField();
    public  JTextArea  message = new JTextArea(5, 25);

    private JScrollPane pane = new JScrollPane(message, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			      	                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    private String emailAddress;
    private String emailMessage;
    
    public String translate(String key) {
    	return UcInternationalizer.translateKey("base.console.tools.editor.ActionLabels:" + key); 
    }
    
    /** Return the e-mail action string built from the "to" and
	"message" fields, or an empty string if no recipient is set. */

    public String getData() {

	// The "to" field holds the important info, so we only
	// care whether it is empty or not.

	if (to.getText().compareTo("") == 0)
	    return(""); 
	
	// Form is "email.sh:<to>:<message>". For example, to "ops" and message "disk\nfull" give
	// "email.sh:ops:disk full".
	StringBuffer result = new StringBuffer("email.sh:");

	/* The "to" field. */
	result.append(to.getText());
	result.append(':');

	/* The "message" field. */
	/* Replace any newlines with spaces */
	result.append((message.getText()).replace('\n', ' '));

	return(result.toString());
    }

    /** Set the field values from the parsed action data. */

    public void setData(String[] data) {

	// Expects at least three entries, with the recipient in data[1] and the message in data[2].
	// data[0] is ignored.
	to.setText(data[1]);
	message.setText(data[2]);

    }

    /** Get the message JTextArea directly. */

    public JTextArea getMessageArea() {

	return(message);
    }

    /** Create new CtActionEmail. */

    public CtActionEmail() {

	GridBagConstraints gbc = new GridBagConstraints();
	setLayout(new GridBagLayout());

	to.setMargin(new Insets(1, 3, 2, 0));

	message.setMargin(new Insets(1, 3, 2, 0));
	message.setLineWrap(true);
	message.setWrapStyleWord(true);

	gbc.anchor = GridBagConstraints.NORTHEAST;
	gbc.insets = new Insets(12, 12, 0, 0);	
	add(l1, gbc);

	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.weightx=1.0;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = new Insets(12, 6, 0, 12);
	add(to, gbc);

	l1.setLabelFor(to);
	// The mnemonic is the first character of the translation, so an empty translation throws
	// StringIndexOutOfBoundsException.
	l1.setDisplayedMnemonic(translate("to.mnemonic").charAt(0));

	gbc.anchor = GridBagConstraints.NORTHEAST;

	gbc.fill = GridBagConstraints.NONE;
	gbc.weightx = 0;
	gbc.gridwidth = 1;
	gbc.insets = new Insets(12, 69, 0, 0);
	add(l3, gbc);

	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.weightx=1.0;
	gbc.weighty=1.0;
	gbc.insets = new Insets(11, 6, 12, 12);
	add(pane, gbc);

	l3.setLabelFor(pane);
	l3.setDisplayedMnemonic(translate("message.mnemonic").charAt(0));

    }

}
