/*
 * Loads the request data for one table row, stores it on the frame, and asks the frame to show
 * that request's task. It then queues CgGpFrameRequestDescriber on the event thread. A load
 * failure shows an error dialog and skips both later steps. The row must be a valid index into
 * taskRequestInfos.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.utility.UcDialog;

import javax.swing.SwingUtilities;

final class CgGpFrameRequestLoader implements Runnable
{
	private final int row;
	private final CgGpFrame frame;

	CgGpFrameRequestLoader(int row, CgGpFrame frame)
	{
		this.row = row;
		this.frame = frame;
	}


	public void run()
	{
    		try {
    			frame.requestData = frame.requestHandle.load(
					frame.taskRequestInfos[row]);
			frame.showTaskData(frame.requestData.getTaskName());
			SwingUtilities.invokeLater(new CgGpFrameRequestDescriber(
					row, frame));
    		} catch(SMAPIException ex) {
	    		UcDialog.showError(frame.own, ex.getMessage());
    		}
	}
}
