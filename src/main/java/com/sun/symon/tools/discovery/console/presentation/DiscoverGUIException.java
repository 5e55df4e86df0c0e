package com.sun.symon.tools.discovery.console.presentation;

/**
 * A failure of the discovery screens; print() reports it on the console log.
 */
public class DiscoverGUIException extends Exception {

    public DiscoverGUIException(String message) {
	super(message);
    }

    /**
     * Writes the message to the error stream.
     */
    public void print() {
	System.err.println("DiscoverGUIException: " + getMessage());
    }
}
