/*
 * Opens the console help topic for the grouping request manager whenever an action event reaches
 * this listener.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import com.sun.symon.base.console.manager.CmConsoleSession;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CgGpFrameHelpListener implements ActionListener
{
	CgGpFrameHelpListener()
	{
	}


	public void actionPerformed(ActionEvent e)
	{
		CmConsoleSession.getInstance().launchHelp("grouping-request-manager-help");
	}
}
