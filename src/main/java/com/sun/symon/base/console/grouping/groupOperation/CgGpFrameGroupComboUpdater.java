/*
 * Replaces the frame's group combo box model with one built from the given names. A null array
 * gives an empty combo instead of an exception.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import javax.swing.DefaultComboBoxModel;

final class CgGpFrameGroupComboUpdater implements Runnable
{
	private final String[] names;
	private final CgGpFrame frame;

	CgGpFrameGroupComboUpdater(String[] names, CgGpFrame frame)
	{
		this.names = names;
		this.frame = frame;
	}


	public void run()
	{
		String[] strs = new String[0];
		if(names != null) {
			strs = names;
		}
		frame.groupCombo.setModel(new DefaultComboBoxModel<String>(strs));
	}
}
