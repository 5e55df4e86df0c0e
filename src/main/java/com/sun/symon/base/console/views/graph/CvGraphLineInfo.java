package com.sun.symon.base.console.views.graph;

/**
 * What CvGraph keeps about one line while it is live: the url of the managed property, the
 * seconds its requester thread waits before the next data request, and that thread. The same
 * object is the callback data of the line's data requests.
 *
 * @see com.sun.symon.base.console.views.graph.CvGraph
 * @see com.sun.symon.base.console.views.graph.CvGraphThread
 */
public class CvGraphLineInfo {

    private String url;
    private int secondsToNextUpdate;
    private Thread requesterThread;

public CvGraphLineInfo(String url, int secondsToNextUpdate, Thread requesterThread) {
    this.url = url;
    this.secondsToNextUpdate = secondsToNextUpdate;
    this.requesterThread = requesterThread;
}

public String getUrl() {
    return url;
}

public int getSecondsToNextUpdate() {
    return secondsToNextUpdate;
}

public void setSecondsToNextUpdate(int seconds) {
    secondsToNextUpdate = seconds;
}

public Thread getRequesterThread() {
    return requesterThread;
}
}
