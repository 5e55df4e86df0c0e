// Stands in for the fabric manager's FMException: a failed fabric-manager call, with an exception
// id (the numbers SMFmException names FM_..._EX), a message and name/value data such as
// "partition_name". It reaches the RMI client as thrown.
package com.sun.wildcat.fabric_management.common;

import java.util.HashMap;
import java.util.Map;

public class FMException extends Exception {
    private static final long serialVersionUID = 1L;

    private int exceptionID;
    private HashMap dataValues;

    public FMException(int exceptionID, String defaultMessage, Map dataValues) {
        super(defaultMessage);
        this.exceptionID = exceptionID;
        this.dataValues = new HashMap(dataValues);
    }

    public int getExceptionID() {
        return exceptionID;
    }

    public String getDefaultMessage() {
        return getMessage();
    }

    public Map getDataValues() {
        return dataValues;
    }
}
