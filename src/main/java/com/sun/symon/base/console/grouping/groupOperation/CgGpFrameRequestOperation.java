/*
 * Applies one state change to a saved task request through the frame's request handle. Code 0
 * deletes it, 1 resumes it, 2 suspends it, and any other code does nothing. A failure from the
 * handle is shown in an error dialog owned by the frame and is not thrown.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.task.SMTaskRequestInfo;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcThreadWorker;

final class CgGpFrameRequestOperation extends UcThreadWorker
{
	private final SMTaskRequestInfo info;
	private final CgGpFrame frame;
	private final int operation;

	CgGpFrameRequestOperation(SMTaskRequestInfo info, int operation,
			CgGpFrame frame)
	{
		this.info = info;
		this.operation = operation;
		this.frame = frame;
	}


	public void doWork()
	{
		try {
			if(operation == 0) {
				frame.requestHandle.delete(info);
			} else if(operation == 1) {
				frame.requestHandle.resume(info);
			} else if(operation == 2) {
				frame.requestHandle.suspend(info);
			}
		} catch(SMAPIException ex) {
			UcDialog.showError(frame.own, ex.getMessage());
		}
	}
}
