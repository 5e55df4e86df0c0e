/*
 * Combines a CtTextField showing one attribute value with a button that opens a CtSchedulerTimex
 * dialog for editing that value. The button handler walks up the component tree for an enclosing
 * JFrame or, failing that, a JDialog to own the dialog, and beeps and returns when neither exists.
 * A new value comes back through timexChanged, which writes it into the text field, sends an
 * SMAttributeUpdateData to the shared CtAttributeEditor and marks the field edited. resetDialog
 * drops the dialog reference, and CtTimexEditor calls it on Apply and Cancel.
 */
package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.attribute.SMAttributeUpdateData;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CtTimexField extends JPanel {
    private CtAttributeEditor theEditor;
    private String key;
    private String currentGroupKey, currentValue;
    private boolean changed = false;
    private boolean hasFocus = false;
    /**
     * Holds the scheduler dialog while it is open; it is cleared by resetDialog, or when the user
     * declines to start over after a parse error.
     */
    private CtSchedulerTimex dialog = null;
    private CtTextField textField;
    private JButton button;
    private GridBagLayout gridbag = new GridBagLayout();
    /**
     * One constraints object shared by every addRow call, so each call must set every field it
     * relies on.
     */
    private GridBagConstraints c = new GridBagConstraints ();
    private boolean isTimeWindow = false;

    public CtTimexField(SMAttributeEntryData data, String currentGroupKey, 
			CtAttributeEditor theEditor, boolean isTimeWindow) {
	this.isTimeWindow = isTimeWindow;
	setLayout(gridbag);
	this.theEditor = theEditor;
	this.currentGroupKey = currentGroupKey;

	key = data.getKey();

        // Use the attribute specific scheduler label, falling back to the generic one

	String localizedLabel 
             = "base.console.tools.editor.TimexLabels:scheduler_"+key;
	String label
	    = UcInternationalizer.translateKey(localizedLabel);

	// A returned string equal to the key is treated as "no translation", so attribute key k first
	// tries scheduler_k and otherwise falls back to the generic scheduler label.
	if (label == null || label.equals(localizedLabel)) {
	    localizedLabel = "base.console.tools.editor.TimexLabels:scheduler";
            label = UcInternationalizer.translateKey(localizedLabel);
        }
	button = new JButton(label);

        // the mnemonic is looked up under the same key as the label
	String mnemonic
	    = UcInternationalizer.translateKey(localizedLabel+".mnemonic");
	// Only the first character of the translated mnemonic is used.
	button.setMnemonic(mnemonic.charAt(0));

	// The text field gets the same entry, group key and editor, so when the entry is editable it
	// registers itself for reset and save with that editor.
	textField = new CtTextField(data, currentGroupKey, theEditor);

	addRow(textField, button);

	button.addActionListener(new ActionListener () {
		public void actionPerformed(ActionEvent e) {
		    JFrame topWin = getTopFrame();
		    JDialog topDia = getTopDialog();
		    // The panel must sit inside a JFrame or JDialog to own the scheduler; otherwise the
		    // user only hears a beep and the message goes to standard output.
		    if (topWin == null && topDia == null) {
			Toolkit.getDefaultToolkit().beep();
			System.out.println("Cannot bring up the timex editor, since attribute editor is not in a JFrame");
			return;
		    } else {
                        // A frame found on the parent chain is preferred over a dialog.
                        if (topWin != null) {
                            dialog = new CtSchedulerTimex(topWin, "Scheduler", CtTimexField.this);
                        } else {
                            dialog = new CtSchedulerTimex(topDia, "Scheduler", CtTimexField.this);           
                        }
			// it is a complicated editor.  Only enable it when it is OK
			if (dialog.isParseError()) {
			    // Any answer other than 0 from showYesNo counts as declining, so the unparsable
			    // value is left untouched and no dialog remains referenced.
			    if (UcDialog.showYesNo(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:unableToEditTimexAskNew")) != 0) {
				// don't show timex editor if they dont want to edit
				dialog = null;
				return;
			    }
       			    // clear timex
                            getTextField().setText("");
		       	    // create new one
                            if (topWin != null) {
                                dialog = new CtSchedulerTimex( topWin, "Scheduler", CtTimexField.this);
                            } else {
		                dialog = new CtSchedulerTimex( topDia, "Scheduler", CtTimexField.this);
                            }
			}
			String title 
			    = UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:dialogtitle");
 			dialog.pack();
			dialog.show();
			dialog.setSchedulerInitialFocus();

		    }
		}});
    }

    public CtAttributeEditor getAttributeEditor() {
	return theEditor;
    }


    /**
     * The first component stretches with weightx 1, and the second keeps its natural width and
     * ends the row with REMAINDER. A right inset of 4 separates them.
     */
    private void addRow(Component x, Component y) {

	c.insets = new Insets(0, 0, 0, 4);
	c.weightx = 1;
	c.weighty = 1;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = 1;
	gridbag.setConstraints(x, c);
	add(x);
	c.weightx = 0;
	c.weighty = 0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(y, c);
 	add(y);
    }

    /**
     * Zero insets keep the row flush with the surrounding editor layout.
     */
    public Insets getInsets() {
        return new Insets(0, 0, 0, 0);
    }
    
    public JTextField getTextField() {
	return textField;
    }

     /**
      * Follows getParent from this panel upward and returns the first JFrame, or null when none is
      * found.
      */
     public JFrame getTopFrame() {
	Component top = this;
	while (top != null) {
	    if (top instanceof JFrame) {
		return (JFrame) top;
	    }	 
	    top = top.getParent();   
	}
	return null;
    }

     public JDialog getTopDialog() {
	Component top = this;
	while (top != null) {
	    if (top instanceof JDialog) {
		return (JDialog) top;
	    }	 
	    top = top.getParent();   
	}
	return null;
    }

    /**
     * Called when the editor window closes, so the next button press builds a fresh dialog.
     */
    void resetDialog() {
	dialog = null;
    }

    /**
     * Receives the value accepted in the timex editor. setText may already trigger the text
     * field's own update, and this method then posts the value explicitly under this field's group
     * key and key.
     */
    void timexChanged(String now) {
	currentValue = now;
	textField.setText(currentValue);

	SMAttributeUpdateData uData 
	    = new SMAttributeUpdateData(currentGroupKey, key, currentValue);
	theEditor.updateSaveData(uData);

        changed = true;
	// set to changed font color
	theEditor.notifyEdited();
	textField.setForeground(theEditor.getEditedForeground());

    }
}
