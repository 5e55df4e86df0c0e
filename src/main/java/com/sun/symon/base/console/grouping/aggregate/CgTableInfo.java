/*
 * Holds one table's module name, table name, URL, multi-instance flag and array of task operation
 * data. All of these are set once through the full constructor and read back through getters,
 * since the class has no setters. toString gives a multi-line summary ending with the operation
 * count. clone builds a new instance whose operation array holds fresh SMTaskOperationData objects
 * copied field by field.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.task.SMTaskOperationData;

class CgTableInfo implements Cloneable {
    private String moduleName_;
    private String tableName_;
    private String tabUrl_;
    private boolean isMultiInstance_;
    private SMTaskOperationData[] taskOperationData_;
    
    /**
     * Leaves the operation array null, so clone needs the full constructor.
     */
    public CgTableInfo() {
    } 

    public CgTableInfo(String moduleName,
		       String tableName,
		       String tabUrl,
		       boolean isMultiInstance,
		       SMTaskOperationData[] taskOperationData) 
    {
        moduleName_ = moduleName;
        tableName_ = tableName;
        tabUrl_ = tabUrl;
	isMultiInstance_ = isMultiInstance;
	taskOperationData_ = taskOperationData;
    }
    
    public String getModuleName() {
	return moduleName_;
    }

    public String getTableName() {
	return tableName_;
    }

    public String getUrl() {
	return tabUrl_;
    }

    public boolean isMultipleInstance() {
	return isMultiInstance_;
    }

    /**
     * Returns the stored array itself rather than a copy, so callers see and can change the same
     * elements this object holds.
     */
    public SMTaskOperationData[] getRowAction() {
        return taskOperationData_;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\nCgTableInfo object:");
	sb.append("\n moduleName=");
	sb.append(getModuleName());
	sb.append("\n tableName=");
        sb.append(getTableName());
	sb.append("\n tabUrl=");
	sb.append(getUrl());
	sb.append("\n isMutliInstance=");
	sb.append(isMultipleInstance());
	sb.append("\n # of operations=");
	// A null operation array counts as no operations.
	sb.append(getRowAction() == null ? 0 : getRowAction().length);
	return sb.toString();
    }

    public Object clone() {
	// Copies six fields per operation into new SMTaskOperationData objects, so the clone's
	// operation objects are separate from this object's.
	SMTaskOperationData[] tmpTaskOpData = new SMTaskOperationData[taskOperationData_.length];
        try {
	    for (int i = 0; i < taskOperationData_.length; i++) {
		tmpTaskOpData[i] = new SMTaskOperationData();
		tmpTaskOpData[i].setOperation(taskOperationData_[i].getOperation());
		tmpTaskOpData[i].setOperand(taskOperationData_[i].getOperand()); 
		tmpTaskOpData[i].setValue(taskOperationData_[i].getValue()); 
		tmpTaskOpData[i].setValueType(taskOperationData_[i].getValueType());
		tmpTaskOpData[i].setUserData(taskOperationData_[i].getUserData());
		tmpTaskOpData[i].setAsync(taskOperationData_[i].isAsync());
	    }
        }
        catch(Exception exception) {           
        }
	
	// The strings and the flag are passed on as they are; only the operation array is rebuilt. If
	// copying stops partway, the slots after the failing element stay null in the returned array.
	return new CgTableInfo(moduleName_, tableName_, tabUrl_, isMultiInstance_, tmpTaskOpData);
    }
}
