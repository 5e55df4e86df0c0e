package com.sun.symon.base.client.attribute;

import com.sun.symon.base.client.SMAPIException;

/**
* The SMAttributeDataException exception signals errors when querying
* the attributes database in the database service.
* 
*/
public class SMAttributeDataException extends SMAPIException {

    /**
     * Stays null unless the three-argument constructor is used.
     */
    private String key = null;

    /**
    * Creates an exception with an explicit message
    */
    public SMAttributeDataException(String msg) {
        super(msg);
    }

    /**
    * Internal constructor that takes a hook into the I18N resource table
    * and that also takes an explicit code for this exception type.
    */
    public SMAttributeDataException(int code, String msg) {
        super(code, msg);
    }

    /**
    * Internal constructor that takes a hook into the I18N resource table,
    * an explicit code for this exception type and the attribute key.
    */
    public SMAttributeDataException(int code, String msg, String key) {
        // Code and message go to SMAPIException exactly as in the two-argument form. The key is
        // additionally kept for getKey.
        super(code, msg);
        this.key = key;
    }


    /**
    * Returns the attribute key, or null if none was given.
    */
    public String getKey() {
        return key;
    }

}
