/*
 * Reruns the log search when the reload button is pressed, using the panel's filter and current
 * type and path, and puts the result in the filtered messages list. setLogPanel must be called
 * before any event arrives.
 */
package com.sun.symon.base.console.logview;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Reloads the filtered messages of a LogPanel.
 */
class ReloadListener implements ActionListener {
    private LogPanel logPanel;


    void setLogPanel(LogPanel panel) {
	logPanel = panel;
    }


    public void actionPerformed(ActionEvent event) {
	Filter filter = logPanel.getFilter();
        JLabel status;
        Component comp;
        StringBuffer matches = null;
	Object[] oneOption = new Object[1];

	comp = (Component)event.getSource();
	oneOption[0] = logPanel.translate("ok");
	// Searching restarts from offset 0, since the old position does not fit the new text.
	logPanel.getSearch().setStartPoint(0); 
        status = logPanel.getWindowStatusField();

        if (status != null) {
            status.setText(logPanel.translate("loadingMessages"));
        }
	try {
	    matches = logPanel.getLogReq().logSearch(
		logPanel.getCurrentType(), 
		logPanel.getCurrentPath(),      // full file name
		filter.getMaxMatches(),   // max # entries to search
		filter.getMaxLines(),
		filter.getStartTimeStamp(),
		filter.getEndTimeStamp(),	 
		filter.getFromLatest(),
		filter.getPattern(), 
		0);
	} catch(Exception e) {
	    JOptionPane.showOptionDialog(logPanel.getLogWindow(comp),
		logPanel.translate("requestException") + "\n" +
		e.getMessage(),
		logPanel.translate("alert"),
		JOptionPane.DEFAULT_OPTION,
		JOptionPane.ERROR_MESSAGE,
		null,
		oneOption,
		oneOption[0]);
	    // On failure the old list stays and the loading status is not cleared.
	    return;
	}

	// Cleared first, so a null result leaves an empty list instead of stale text.
	logPanel.setFilterArea("");
	if (matches != null) {
	    logPanel.setFilterArea(matches.toString());
            if (status != null) {
                status.setText("");
            }
	} else {
            if (status != null) {
                // Any type other than Syslog, ignoring case, gets the EntDiag message.
                if (logPanel.getCurrentType().compareToIgnoreCase("Syslog")==0){
                    status.setText(logPanel.translate("noSyslogMatches"));
		} else { 
                    status.setText(logPanel.translate("noEntDiagMatches"));
                }
            }
	}
    }
}
