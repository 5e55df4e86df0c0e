/*
 * Closes the log dialog through its close method when its window is closed, so the refresh timer
 * stops and the dialog leaves the pool.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CgRequestLogViewDialogCloser extends WindowAdapter
{
	private final CgRequestLogViewDialog dialog;

	CgRequestLogViewDialogCloser(CgRequestLogViewDialog dialog)
	{
		this.dialog = dialog;
	}


	public void windowClosing(WindowEvent e)
	{
		dialog.close();
	}
}
