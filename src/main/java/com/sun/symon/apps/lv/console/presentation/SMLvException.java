package com.sun.symon.apps.lv.console.presentation;

/*
 *  Simple class to represent log viewer exception
 */
public class SMLvException extends Exception {
	
    /*
     * reason code
     */
    int   reasonCode;

	
    /**
     * Uses reason code 1; init uses 2 when no tree could be built.
     */
    public SMLvException(String text) {
        super(text);
        reasonCode = 1;
	}
	
    public SMLvException(int r, String text) {
        super(text);
        reasonCode = r;
	}
	
    public int getReasonCode() {
        return reasonCode;
	}
}
