package com.sun.symon.base.client;

/**
 * This class provides an encapsulation for a return code,
 * a text string and an optional exception.
 */
public class SMRequestStatus {
    /**
     * All three fields are set only by a constructor and have no setters, so a status never
     * changes after creation.
     */
    private int returnCode;
    private String messageText;
    private Exception exception;

    /**
     * Constructor for an SMRequestStatus object.  This constructor
     * will have an exception object set to null.
     * @param SMRC the return code
     * @param text the text string
     */
    public SMRequestStatus(int SMRC, String text) {
        // SMPeriodicRequestHandler reports 0 for success and 3 for an invalid return or an
        // unexpected exception.
        returnCode = SMRC;
        messageText = text;
        exception = null;
    }

    /**
     * Constructor for an SMRequestStatus object.  This constructor
     * will set the exception object as specified
     * @param SMRC the return code
     * @param text the text string
     * @param ex the exception object
     */
    public SMRequestStatus(int SMRC, String text, Exception ex) {
        returnCode = SMRC;
        messageText = text;
        exception = ex;
    }

    /**
     * The return code reported by the status object
     * @return the return code
     */
    public int getReturnCode() {
        return returnCode;
    }

    /**
     * The message text returned by the status object
     * @return the message text
     */
    public String getMessageText() {
        return messageText;
    }

    /**
     * The exception object returned by the status object (if
     * the constructor was called with one),
     * otherwise the result will be null.
     * @return the exception object
     */
    public Exception getException() {
        return exception;
    }
}
