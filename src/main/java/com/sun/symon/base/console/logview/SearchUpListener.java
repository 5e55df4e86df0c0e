/*
 * Finds the previous occurrence of the search string in the log panel's filtered text and
 * highlights it. Direction and start point live in a Search object shared with the downward
 * search, and the backward scan wraps once to the end of the text before reporting no match.
 */
package com.sun.symon.base.console.logview;

import com.sun.symon.base.utility.UcDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Search up a view of a log file to find
 * the previous occurrence of a string
 *
 */
class SearchUpListener implements ActionListener {

    LogPanel logPanel;
    Search search;
    String searchPattern;
    String logText;
    int startIndex;
    int endIndex;
    int len;
    int index;
    int ch;
    int offset;


    void setLogPanel(LogPanel logPanel) {
	this.logPanel = logPanel;
    }


    public void actionPerformed(ActionEvent e) {
	Component sourceCompoent = (Component)e.getSource();
	boolean reset = false;
	boolean found = false;

	Object options[] = {
	    logPanel.translate("ok")
	};

	search = logPanel.getSearch();

	searchPattern = logPanel.getSearchText();
	len = searchPattern.length();
	logText = logPanel.getFilterArea();

	if((searchPattern.compareTo("")==0) ||
	   (logText.compareTo("")==0)) {
	    return;
	}

	// When switching from downward to upward, a start point of 0 means start at the last possible
	// match position and count the search as already wrapped.
	if (search.getSearchDown()) {
	    int y = search.getStartPoint();

	    if (y==0) {
		reset = true;
		search.setStartPoint(logText.length() - len);
	    }
	    else {
		search.setStartPoint(y - 2);
	    }

	    search.setSearchDown(false);
	}

	startIndex = 0;

	ch = searchPattern.charAt(0);

	index = search.getStartPoint();

	// Each pass finds the pattern's first character at or before index, then checks the whole
	// pattern there; for text "abcabc", pattern "bc" and index 5, it matches at 4.
	while(startIndex == 0) {

	    offset = logText.lastIndexOf(ch, index);

	    if ((offset == -1) && (!reset)) {
		index = logText.length() - len;
		reset = true;
	    }
	    else if ((offset == -1) && (reset)) {
		break;
	    }
	    else if (logText.regionMatches(offset, searchPattern, 0, len)) {
		startIndex = offset;
		found = true;
		break;
	    }

	    index--;
	}

	if (!found) {
	    UcDialog.showOk(logPanel.translate("noMatchFound"));
	    return;
	}

	// The next press resumes just before this match.
	search.setStartPoint(startIndex - 1);

	endIndex = startIndex + len;

	logPanel.setSearchedText(startIndex, endIndex);

    }
}
