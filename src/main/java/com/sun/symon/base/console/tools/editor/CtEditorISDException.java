package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.attribute.SMAttributeUpdateData;

/**
 * An exception class that records attribute entry data and an error
 * message. It provides the client the ability to change invalid attribute
 * entry data.
 */
public class CtEditorISDException extends Exception { 
    private SMAttributeUpdateData data;
    /**
     * Keeps the rejected update data so the caller can show or correct it.
     */
    public CtEditorISDException (String s, SMAttributeUpdateData attr) {
        super(s);
        data = attr;
    }

    /**
     * get the SMAttributeUpdateData
     * @return SMAttributeUpdateData
     */
    public SMAttributeUpdateData getData() {
        return data;
    }

    /**
     * toString method
     * @return message
     */
    public String toString() {
        String str = "CtEditorISDException: ";
        String msg;
        // The message goes on its own line after the prefix; with no message only the prefix is
        // returned.
        if ((msg = getMessage()) != null) {
            str += "\n" + msg;
        }
        return str;
    }
}
