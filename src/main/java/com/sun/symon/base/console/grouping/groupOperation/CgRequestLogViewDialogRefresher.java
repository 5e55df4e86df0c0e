/*
 * Worker that does the log dialog's first full read through refreshLog when the dialog is created.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import com.sun.symon.base.utility.UcThreadWorker;

final class CgRequestLogViewDialogRefresher extends UcThreadWorker
{
	private final CgRequestLogViewDialog dialog;

	CgRequestLogViewDialogRefresher(CgRequestLogViewDialog dialog)
	{
		this.dialog = dialog;
	}


	public void doWork()
	{
		dialog.refreshLog();
	}
}
