package com.sun.symon.base.console.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener of an item of the history menu of a navigator console: choosing the item navigates
 * the console to the path it stands for.
 */
class CmConsoleHistListener implements ActionListener {

    private CmNavigatorConsole Console;
    private CmTopologyPath Path;

    CmConsoleHistListener(CmNavigatorConsole console, CmTopologyPath path) {
	Console = console;
	Path = path;
    }

    public void actionPerformed(ActionEvent e) {
	Console.navigateToPathNow(new CmTopologyPath(Path), false, null);
    }
}
