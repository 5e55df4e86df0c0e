/*
 * Holds one alarm record as plain data: identifiers, open/ack/close/fix/update/delete timestamps
 * with their operators, state, severity, rule and action details, and the parts of the
 * managed-object URL. The full constructor stores every value and, when moURL is non-null, parses
 * it once with UcAgentURL, caching host, port, module, instance, object, property and attribute
 * for the getters. Setters replace single stored fields but never re-parse, so the cached URL
 * parts keep reflecting the URL given at construction. The is* checks treat a zero timestamp as an
 * event that has not happened, and isOpen tests the state string.
 */
package com.sun.symon.base.client.alarm;

import com.sun.symon.base.utility.UcAgentURL;

public class SMAlarmObjectData {
    private String objectId;
    private String alarmId;
    private String alarmRuleId;
    private long openTimestamp;
    private String alarmShortText;
    private String alarmLongKey;
    private String moURL;
    /**
     * Also the fallback for ip when moURL yields no host.
     */
    private String host;                    // owning host

    private String alarmState;
    private String severity;

    private long closeTimestamp;

    private long ackTimestamp;
    private String ackOperator;

    private long fixTimestamp;
    private String fixOperator;

    private long deleteTimestamp;
    private String deleteOperator;

    private long updateTimestamp;
    private String updateReason;

    private String machineType;
    private String ruleGroup;

    /**
     * Null unless the 23-argument constructor is given an action.
     */
    private String actionName = null;
    private int actionStatus = 0;
    // parts of moURL, filled in by the constructor
    private int agentPort = 0;
    /**
     * Host taken from moURL, or the host field when that is absent; see the constructor's
     * fallback.
     */
    private String ip = null;
    private String module = null;
    private String moduleInstance = null;
    private String managedObject = null;
    private String property = null;
    private String attribute = null;
    private String propertyInstance = null;
    /**
     * Stays true whenever moURL is null, because only the parse overwrites it.
     */
    private boolean propertyType = true;
    
    /**
     * Package-private and sets no URL parts, so ip and the module and property fields stay null,
     * agentPort 0, and every is* check returns false.
     */
    SMAlarmObjectData() {
	alarmRuleId = null;
	alarmId = null;
	objectId = null;
	ackTimestamp = 0;
	updateTimestamp = 0;
	fixTimestamp = 0;
	closeTimestamp = 0;
	openTimestamp = 0;
	deleteTimestamp = 0;
	alarmLongKey = null;
	alarmShortText = null;
	moURL = null;
	host = null;
	severity = null;
	alarmState = null;
	ackOperator = fixOperator = deleteOperator = null;
	updateReason = null;
	machineType = null;
	ruleGroup = null;
	actionName = null;
	actionStatus = 0;
    }

    public SMAlarmObjectData(String objectId,
			     String alarmId,
			     String alarmRuleId,
			     long openTimestamp,
			     long ackTimestamp,
			     long closeTimestamp,       
			     long fixTimestamp,
			     long updateTimestamp,
			     long deleteTimestamp,
			     String alarmShortText,
			     String alarmLongKey,
			     String moURL,
			     String host,
			     String alarmState,
			     String severity,
			     String machineType,
			     String ruleGroup,
			     String ackOperator,
			     String fixOperator,
			     String deleteOperator,
			     String updateReason) 
    {
	// Delegates to the full constructor with no action name and status 0, so the URL parsing and
	// ip fallback run here as well.
	this(objectId, alarmId, alarmRuleId, openTimestamp, ackTimestamp,
	     closeTimestamp, fixTimestamp, updateTimestamp, deleteTimestamp,
	     alarmShortText, alarmLongKey, moURL, host, alarmState, severity,
	     machineType, ruleGroup, ackOperator, fixOperator,
	     deleteOperator, updateReason, (String)null, 0);
    }

    /**
     * Copies every argument, then derives the URL parts from moURL; the parse happens only here,
     * so later calls to setMoURL or setHost leave these parts unchanged.
     */
    public SMAlarmObjectData(String objectId,
			     String alarmId,
			     String alarmRuleId,
			     long openTimestamp,
			     long ackTimestamp,
			     long closeTimestamp,       
			     long fixTimestamp,
			     long updateTimestamp,
			     long deleteTimestamp,
			     String alarmShortText,
			     String alarmLongKey,
			     String moURL,
			     String host,
			     String alarmState,
			     String severity,
			     String machineType,
			     String ruleGroup,
			     String ackOperator,
			     String fixOperator,
			     String deleteOperator,
			     String updateReason,
			     String action,
			     int status)
    {
	this.objectId = objectId;
	this.alarmId = alarmId;
	this.alarmRuleId = alarmRuleId;
	this.ackTimestamp = ackTimestamp;
	this.openTimestamp = openTimestamp;
	this.closeTimestamp = closeTimestamp;
	this.fixTimestamp  = fixTimestamp;
	this.deleteTimestamp = deleteTimestamp;
	this.updateTimestamp = updateTimestamp;
	this.alarmShortText = alarmShortText;
	this.alarmLongKey = alarmLongKey;
	this.moURL = moURL;
	this.host = host;
	this.alarmState = alarmState;
	this.severity = severity;
	this.machineType = machineType;
	this.ruleGroup = ruleGroup;
	this.ackOperator = ackOperator;
	this.fixOperator = fixOperator;
	this.deleteOperator = deleteOperator;
	this.updateReason = updateReason;
	actionName = action;
	actionStatus = status;

	// parse the moURL to extract UcAgentURL parts for later retrieval
	if (moURL != null) {
	    // Parsed only when moURL is non-null, so a null URL skips every lookup below.
	    UcAgentURL tmpURL = new UcAgentURL(moURL, false);
	    
	    ip = tmpURL.getHost();
	    agentPort = tmpURL.getAgentPort();
	    module = tmpURL.getModuleId();
	    moduleInstance = tmpURL.getInstance();
	    managedObject = tmpURL.getManagedObject();
	    property = tmpURL.getProperty();
	    propertyInstance = tmpURL.getPropertyInstance();
	    propertyType = tmpURL.getPropertyType();
	    attribute = tmpURL.getAttribute();
	}
	// if there was no valid agent value set ip to owning host
	if (ip == null) {
	    ip = host;
	}
    }

    public String getAckOperator() { return ackOperator; }

    public long getAckTimestamp() { return ackTimestamp; }

    public String getActionName() { return actionName; }

    public int getActionStatus() { return actionStatus; }

    /**
     * Zero when moURL was null or the instance came from the no-arg constructor.
     */
    public int getAgentPort() { return agentPort; }

    public String getAlarmId() { return alarmId; }

    public String getAlarmLongKey() { return alarmLongKey; }

    public String getAlarmRuleId() { return alarmRuleId; }

    public String getAlarmShortText() { return alarmShortText; }

    public String getAlarmState() { return alarmState; }

    public String getAttribute() { return attribute; }

    public long getCloseTimestamp() { return closeTimestamp; }

    public String getDeleteOperator() { return deleteOperator; }

    public long getDeleteTimestamp() { return deleteTimestamp; }

    public String getFixOperator() { return fixOperator; }

    public long getFixTimestamp() { return fixTimestamp; }

    public String getHost() { return host; }

    /**
     * May differ from getHost(), since it prefers the host parsed from moURL.
     */
    public String getIp() { return ip; }

    public String getMachineType() { return machineType; }

    public String getManagedObject() { return managedObject; }

    public String getMoURL() { return moURL; }

    public String getModule() { return module; }

    public String getModuleInstance() { return moduleInstance; }

    public String getObjectId() { return objectId; }

    public long getOpenTimestamp() { return openTimestamp; }

    public String getProperty() { return property; }

    public String getPropertyInstance() { return propertyInstance; }

    /**
     * True by default when no URL was parsed.
     */
    public boolean getPropertyType() { return propertyType; }

    public String getRuleGroup() { return ruleGroup; }

    public String getSeverity() { return severity; }

    public String getUpdateReason() { return updateReason; }

    public long getUpdateTimestamp() { return updateTimestamp; }

    /**
     * Any nonzero value counts, so setAckTimestamp(0) makes this false again; isClosed, isDeleted
     * and isFixed follow the same rule.
     */
    public boolean isAcked() { return ackTimestamp != 0; }

    public boolean isClosed() { return closeTimestamp != 0; }

    public boolean isDeleted() { return deleteTimestamp != 0; }

    public boolean isFixed() { return fixTimestamp != 0; }

    /**
     * A null state returns false instead of throwing.
     */
    public boolean isOpen() {
        if (alarmState == null) {
	    return false;
	}
	// Exact, case-sensitive match: "O" gives true, while "o" or "Open" gives false.
	return (alarmState.compareTo("O") == 0);
    }

    public void setAckOperator(String operator) { ackOperator = operator; }

    /**
     * Drives isAcked, which becomes false again if this is set to 0.
     */
    public void setAckTimestamp(long timestamp) { ackTimestamp = timestamp; }


    public void setAlarmId(String id) { alarmId = id; }

    public void setAlarmLongKey(String key) { alarmLongKey = key; }

    public void setAlarmRuleId(String id) { alarmRuleId = id; }

    public void setAlarmShortText(String text) { alarmShortText = text; }

    /**
     * Changes what isOpen reports; only the exact value "O" counts as open.
     */
    public void setAlarmState(String state) { alarmState = state; }

    public void setCloseTimestamp(long timestamp) { closeTimestamp = timestamp; }

    public void setDeleteOperator(String operator) { deleteOperator = operator; }

    public void setDeleteTimestamp(long timestamp) { deleteTimestamp = timestamp; }

    public void setFixOperator(String operator) { fixOperator = operator; }

    public void setFixTimestamp(long timestamp) { fixTimestamp = timestamp; }

    /**
     * Leaves ip unchanged, even when ip was taken from the old host.
     */
    public void setHost(String host) { this.host = host; }

    public void setMachineType(String machineType) { this.machineType = machineType; }

    /**
     * Stores the string only; getIp, getAgentPort, getModule and the other parsed parts still
     * return values from the constructor's URL.
     */
    public void setMoURL(String url) { moURL = url; }

    public void setObjectId(String objectId) { this.objectId = objectId; }

    public void setOpenTimestamp(long timestamp) { openTimestamp = timestamp; }

    public void setRuleGroup(String group) { ruleGroup = group; }

    public void setSeverity(String severity) { this.severity = severity; }

    public void setUpdateReason(String reason) { updateReason = reason; }

    /**
     * Does not change updateReason; the two are set separately.
     */
    public void setUpdateTimestamp(long timestamp) { updateTimestamp = timestamp; }

}
