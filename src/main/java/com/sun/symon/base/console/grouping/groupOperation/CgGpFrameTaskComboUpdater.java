/*
 * Replaces the frame's task combo box model with one built from the given names. A null array
 * gives an empty combo instead of an exception.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import javax.swing.DefaultComboBoxModel;

final class CgGpFrameTaskComboUpdater implements Runnable
{
	private final String[] names;
	private final CgGpFrame frame;

	CgGpFrameTaskComboUpdater(String[] names, CgGpFrame frame)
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
		frame.taskCombo.setModel(new DefaultComboBoxModel<String>(strs));
	}
}
