package com.sun.symon.base.console.logview;

import com.sun.symon.base.utility.UcDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Search down a view of a log file to find
 * the next occurrence of a string
 *
 */
class SearchDownListener implements ActionListener {

    LogPanel logPanel;
    Search search;
    String searchPattern;
    String logText;
    int startIndex;
    int len;


    void setLogPanel(LogPanel logPanel) {
	this.logPanel = logPanel;
    }


    public void actionPerformed(ActionEvent e) {
	boolean reset = false;
	boolean found = false;

	search = logPanel.getSearch();

	searchPattern = logPanel.getSearchText();
	len = searchPattern.length();
	logText = logPanel.getFilterArea();

	if((searchPattern.compareTo("")==0) ||
	   (logText.compareTo("")==0)) {
	    return;
	}

	// Coming from an upward search, whose start point is one before its match, the search
	// goes on one after that match.
	if (!search.getSearchDown()) {
	    search.setStartPoint(search.getStartPoint() + 2);
	    search.setSearchDown(true);
	}

	int index = search.getStartPoint();
	// A search from the top has nowhere to wrap to.
	if (index <= 0) {
	    index = 0;
	    reset = true;
	}

	while (true) {
	    int offset = logText.indexOf(searchPattern, index);
	    if ((offset == -1) && (!reset)) {
		// On the first miss the scan restarts once from the top.
		index = 0;
		reset = true;
	    }
	    else if (offset == -1) {
		break;
	    }
	    else {
		startIndex = offset;
		found = true;
		break;
	    }
	}

	if (!found) {
	    UcDialog.showOk(logPanel.translate("noMatchFound"));
	    return;
	}

	// The next downward search starts one character after this match.
	search.setStartPoint(startIndex + 1);

	logPanel.setSearchedText(startIndex, startIndex + len);
    }
}
