package com.sun.symon.apps.dr.console.presentation;

/*
 *  Simple class to represent a dynamic reconfiguration exception
 */
public class DrException extends Exception {

    public DrException(String text) {
        super(text);
    }

    /**
     * Prints the message to standard error.
     */
    public void print() {
        System.err.println("DrException: " + getMessage());
    }
}
