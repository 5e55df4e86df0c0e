/*
 * Fills in the frame's details for a loaded request at the given table row: its description and,
 * for scheduled requests, the schedule summary.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import com.sun.symon.base.console.grouping.table.CgData;

final class CgGpFrameRequestDescriber implements Runnable
{
	private final int row;
	private final CgGpFrame frame;

	CgGpFrameRequestDescriber(int row, CgGpFrame frame)
	{
		this.row = row;
		this.frame = frame;
	}


	public void run()
	{
		CgData cgData;
		// A single space rather than an empty string keeps the label's height when no schedule
		// applies.
		String schedTime = " ";
		if(frame.requestData.isScheduled()) {
			cgData = new CgData(null, frame.schedIcon,
					frame.requestData);
			CgData oldData=(CgData)frame.requestPane.getValueAt(row, 3);
			// Column 3 of the row gets a new cell value holding the schedule icon and the request
			// data.
			frame.requestPane.setValueAt(cgData, row, 3);
			schedTime = frame.getSchedSummury(frame.requestData);
		}
		frame.schedSummLabel.setText(schedTime); 
		frame.despArea.setText(frame.requestData.getDescription());
	}
}
