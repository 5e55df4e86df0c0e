package com.sun.symon.base.console.didgets;

import com.sun.symon.base.client.task.SMTaskOperationData;

/**
 * Exception that is thrown by the setValue process
 */
public class CdValueEditorException extends Exception
{
    /**
     * The task data involved in the failure. It may be null, as in the null-task case.
     */
    private SMTaskOperationData data;
    
    /**
     * Constructor
     * @param message - exception message
     */
    public CdValueEditorException(String message, SMTaskOperationData data)
    {
	super(message);
	this.data = data;
    }

    /**
     * Retrieves data object used to create task
     */
    public SMTaskOperationData getData()
    {
	return data;
    }
    
    /**
     * Returns the exception string
     */
    public String toString()
    {
	// For example, "CdValueEditorException: " followed by a newline and the message. Without a
	// message, only the prefix is returned.
	String ret = "CdValueEditorException: ";
	if(getMessage() != null){
	    ret += "\n"+getMessage();
	}

	return ret;
    }
}
