package com.sun.symon.base.client.task;

import java.util.Hashtable;

/** 
 * This class represents an operation in the task request.
 */ 
public class SMTaskRequestLogOperation {

    /**
     * Every field, including the index, is kept as the String passed in, with no parsing or null
     * checks.
     */
    private String index_;
    private String command_;
    private String operand_;
    private String value_;
    private String valueType_;
    private String userData_;
    private String async_;

    // a hashtable of target : result
    Hashtable result_ = new Hashtable();

    /**
     * constructor
     * @param index index Index
     * @param command command
     * @param operand operand
     * @param value value
     * @param valueType value type
     * @param userData userData
     * @param async async
     */
    public SMTaskRequestLogOperation(String index, String command, String operand, 
				     String value, String valueType, String userData, String async) {
	index_ = index;
	command_ = command;
	operand_ = operand;
	value_ = value;
	valueType_ = valueType;
	userData_ = userData;
	async_ = async;
    }

    /**
     * returns the index
     *
     * @return the index
     */
    public String getIndex() {
	return index_;
    }

    /**
     * returns the value type
     *
     * @return the value type
     */
    public String getValueType() {
	return valueType_;
    }

    /**
     * returns the command
     *
     * @return the command
     */
    public String getCommand() {
	return command_;
    }

    /**
     * returns the operand
     *
     * @return the operand
     */
    public String getOperand() {
	return operand_;
    }

    /**
     * returns the value
     *
     * @return the value
     */
    public String getValue() {
	return value_;
    }

    /**
     * returns the user data
     *
     * @return the user data
     */
    public String getUserData() {
	return userData_;
    }

    /**
     * returns the async
     *
     * @return the async
     */
    public String getAsync() {
	return async_;
    }

    /**
     * returns the result
     *
     * @return the result
     */
    public Hashtable getResult() {
	return result_;
    }

    /**
     * sets the result
     *
     * @param s the result
     */
    public void setResult(Hashtable s) {
	// This replaces the table reference without copying it. A table fetched earlier through
	// getResult is no longer this operation's result. Passing null makes getResult return null.
	result_ = s;
    }

}
