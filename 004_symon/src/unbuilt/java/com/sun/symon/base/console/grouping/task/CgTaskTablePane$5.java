/*
 * Fills the module combo box with the given entries and attaches the listener that records a
 * chosen module into the row data. It then clears the parent's busy flag, which was set before the
 * list was loaded.
 */
package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.console.grouping.table.CgData;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

final class CgTaskTablePane$5 implements Runnable {
    private final String[] modNames;
    private final CgTaskTablePane outer;
    private final CgData[] modData;
    
    CgTaskTablePane$5
    (CgData[] data, String[] names, CgTaskTablePane enclosing) {
        modData = data;
        modNames = names;
        outer = enclosing;
    }
    public void run() {
	// The listener gets both arrays so it can map a selected index back to its display name and
	// its user data.
	DefaultComboBoxModel model
	    = new DefaultComboBoxModel(modData);
	((JComboBox) outer.modList).setModel(model);
	((JComboBox) outer.modList).addActionListener(new CgTaskTablePane$6
						     (modData, modNames, outer));
	outer.parent.setBusy(false);
    }
}
