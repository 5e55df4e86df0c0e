package com.sun.symon.base.console.manager;

/**
 * Retries the removal of a deleted view from a navigator console that was busy changing its
 * view: after a short wait it hands the deletion to the console again, which starts another
 * retryer if it is still busy.
 */
class CmViewDeletedRetryer implements Runnable {

    private String ObjectUrl;
    private boolean DeleteByRoot;
    private CmNavigatorConsole Console;

    CmViewDeletedRetryer(String objectUrl, boolean deleteByRoot, CmNavigatorConsole console) {
	ObjectUrl = objectUrl;
	DeleteByRoot = deleteByRoot;
	Console = console;
    }

    public void run() {
	try {
	    Thread.sleep(1000);
	} catch (InterruptedException e) {
	    // retry at once
	}
	Console.viewDeleted(ObjectUrl, DeleteByRoot);
    }
}
