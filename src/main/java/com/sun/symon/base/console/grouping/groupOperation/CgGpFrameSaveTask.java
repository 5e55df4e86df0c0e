/*
 * Saves request data and, only when the save succeeds and no schedule was set, asks the frame to
 * run operation 1 on it. The frame's bSaving flag stays true across both the save and that
 * follow-up call.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import com.sun.symon.base.client.task.SMTaskRequestData;
import com.sun.symon.base.console.grouping.CgUtil;

final class CgGpFrameSaveTask implements Runnable
{
	private final SMTaskRequestData data;
	private final boolean isSchSet;
	private final CgGpFrame frame;

	CgGpFrameSaveTask(SMTaskRequestData data, boolean isSchSet,
			CgGpFrame frame)
	{
		this.data = data;
		this.isSchSet = isSchSet;
		this.frame = frame;
	}


	public void run()
	{
		frame.bSaving = true;
		if(CgUtil.saveObj(frame.requestHandle, data) && !isSchSet) {
			frame.threadWorkOnRequest(data, 1);
		}
		frame.bSaving = false;
	}
}
