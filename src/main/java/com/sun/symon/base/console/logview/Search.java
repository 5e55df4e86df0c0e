package com.sun.symon.base.console.logview;

/**
 * Where the next find in the filtered messages of a LogPanel starts, and whether the last find
 * went down (true) or up.
 */
class Search {
    private int startPoint = 0;
    private boolean searchDown = true;

    int getStartPoint() {
	return startPoint;
    }

    void setStartPoint(int point) {
	startPoint = point;
    }

    boolean getSearchDown() {
	return searchDown;
    }

    void setSearchDown(boolean down) {
	searchDown = down;
    }
}
