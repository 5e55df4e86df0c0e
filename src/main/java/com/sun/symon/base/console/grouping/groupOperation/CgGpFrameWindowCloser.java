/*
 * Disposes the frame when its window is closed, so its native window resources are released.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CgGpFrameWindowCloser extends WindowAdapter
{
	private final CgGpFrame frame;

	CgGpFrameWindowCloser(CgGpFrame frame)
	{
		this.frame = frame;
	}


	public void windowClosing(WindowEvent e)
	{
		frame.dispose();
	}
}
