/*
 * Builds one row of the view dialog: an icon (or a blank label) and a checkbox for the View entry
 * at index, whose label, mnemonic and checked state come from View's parallel arrays. Toggling
 * calls View.setItem with that index, and the checkbox is handed to the ViewListener so Cancel can
 * restore it.
 */
package com.sun.symon.base.console.alarms;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 * View item component.
 */
public class ViewItem extends JPanel {

    JCheckBox viewItem;
    AlarmPanel alarmPanel;
    View view;
    int index;
    
    public String translate(String key) {
	return UcInternationalizer.translateKey ("com.sun.symon.base.console.alarms.AlarmBundle:" + key);
    }

    /*
     * View constructor.
     */
    public ViewItem(AlarmPanel alarmPanel, ViewListener viewListener, int index) {

	// Initialize
	this.alarmPanel = alarmPanel;
	// index must stay within 0 to 8, since ViewListener keeps nine checkbox slots and the same
	// value indexes View's arrays.
	this.index = index;
	view = this.alarmPanel.getView();

        setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));

	// Create the Severity/State/Ack label
	if (AlarmTableModel.viewImage[index] != null) 
	    add(new JLabel(AlarmTableModel.viewImage[index]));
	else 
	    add(new JLabel(" "));

	// Create the checkbox, check the setting
	viewItem = new JCheckBox(translate(View.itemKey[index]), view.item[index] == View.itemOnValue[index]);
	// Uses the first character of the translated mnemonic, so that translation must not be empty.
	viewItem.setMnemonic(translate(View.itemKey[index] + ".mnemonic").charAt(0));

	// ItemListener
	class ViewItemListener implements ItemListener {
	  public void itemStateChanged (ItemEvent e) {
	    view.setItem(ViewItem.this.index, (e.getStateChange() == ItemEvent.SELECTED ? true : false));
	  }
	}
	viewItem.addItemListener (new ViewItemListener());
	// pass the checkbox back to the listener for ViewAll mechanism
	viewListener.setCheckBox(viewItem, index);
	add (viewItem);
    }
}
