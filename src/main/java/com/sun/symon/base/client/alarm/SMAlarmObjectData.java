/*
 * Holds one alarm record: its identifiers, text keys, state and severity, plus a timestamp and
 * operator for each lifecycle event. The three public constructors chain together; the shorter
 * ones pass null or 0 for the action fields and leave hasFix and hasNote null. The constructors
 * parse the managed-object URL once, into its agent host, port, module, instance, object, property
 * and attribute parts, and use the alarm's host when the URL yields no host. The is* predicates
 * work out the lifecycle from the stored values: a nonzero timestamp means the event happened.
 * Setters change only their own field and never recompute the parsed URL parts.
 */
package com.sun.symon.base.client.alarm;

import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcURL;

/**
 * The alarm data for each alarm.
 */
public class SMAlarmObjectData {

    private String  objectId;
    private String  alarmId;
    private String  alarmRuleId;
    /**
     * A value of 0 stands for "not set", the same as the constructor defaults.
     */
    private long    openTimestamp;
    private String  alarmShortText;
    private String  alarmLongKey;
    private String  moURL;
    private String  host;
    /**
     * isOpen treats only the exact string "O" as open.
     */
    private String  alarmState;
    private String  severity;


    /**
     * For the close, ack, fix and delete timestamps, 0 means the event has not happened; isClosed,
     * isAcked, isFixed and isDeleted test only for nonzero.
     */
    private long  closeTimestamp;
    private long  ackTimestamp;
    private String  ackOperator;
    private long  fixTimestamp;
    private String  fixOperator;
    private long  deleteTimestamp;
    private String  deleteOperator;
    private long  updateTimestamp;
    private String  updateReason;

    /**
     * Stays null, with actionStatus 0, when the object is built by the 21-argument constructor.
     */
    private String actionName = null;
    private int actionStatus = 0;

    /**
     * Filled from the constructor parameters named type and rule.
     */
    private String machineType;
    private String ruleGroup;

    //agentURL drill down
    private int agentPort = 0;
    /**
     * Host part of moURL, or the host field when moURL is absent or has no host.
     */
    private String ip = null;
    /**
     * These parts are filled only when moURL is non-null at construction; otherwise they keep
     * their defaults of null, 0 and true.
     */
    private String module = null;
    private String moduleInstance = null;
    private String managedObject = null;
    private String property = null;
    private String attribute = null;
    private String propertyInstance = null;
    private boolean propertyType = true;

    /**
     * Tri-state: null means the creator did not say; only the 25-argument constructor sets these.
     */
    private Boolean hasFix = null;
    private Boolean hasNote = null;

    /**
     * Package-private; sets every field to the Java default, does not parse any URL and does not
     * apply the host fallback, so getIp returns null here.
     */
    SMAlarmObjectData() {
        alarmRuleId = null;
        alarmId = null;
        objectId = null;
        ackTimestamp = 0L;
        updateTimestamp = 0L;
        fixTimestamp = 0L;
        closeTimestamp = 0L;
        openTimestamp = 0L;
        deleteTimestamp = 0L;
        alarmLongKey = null;
        alarmShortText = null;
        moURL = null;
        host = null;
        severity = null;
        alarmState = null;
        deleteOperator = null;
        fixOperator = null;
        ackOperator = null;
        updateReason = null;
        machineType = null;
        ruleGroup = null;
        actionName = null;
        actionStatus = 0;
    }

    /**
     * Constructor.
     */
    public SMAlarmObjectData(String objectId, 
                             String alarmId,
                             String alarmRuleId,
                             long   openTimestamp,
                             long   ackTimestamp,
                             long   closeTimestamp,
                             long   fixTimestamp,
                             long   updateTimestamp,
                             long   deleteTimestamp,
                             String alarmShortText,
                             String alarmLongKey,
                             String moURL,
                             String host,
                             String alarmState,
                             String severity,
                             String type, 
                             String rule,
                             String ackOperator, 
                             String fixOperator,
                             String deleteOperator, 
                             String updateReason,
                             String actionName, 
                             int actionStatus) {

        this.objectId = objectId;
        this.alarmId = alarmId;
        this.alarmRuleId = alarmRuleId;
        this.ackTimestamp = ackTimestamp;
        this.openTimestamp = openTimestamp;
        this.closeTimestamp = closeTimestamp;
        this.fixTimestamp = fixTimestamp;
        this.deleteTimestamp = deleteTimestamp;
        this.updateTimestamp = updateTimestamp;
        this.alarmShortText = alarmShortText;
        this.alarmLongKey = alarmLongKey;
        this.moURL = moURL;
        this.host = host;
        this.alarmState = alarmState;
        this.severity = severity;
        // The parameter names differ from the field names: type is stored as machineType and rule
        // as ruleGroup.
        this.machineType = type;
        this.ruleGroup = rule;
        this.ackOperator = ackOperator;
        this.fixOperator = fixOperator;
        this.deleteOperator = deleteOperator;
        this.updateReason = updateReason;
        this.actionName = actionName;
        this.actionStatus = actionStatus;

        // split the managed object URL into its parts
        if (this.moURL != null) {
            // Parses the URL once here; later setMoURL calls do not repeat this parsing.
            UcAgentURL url = new UcAgentURL(this.moURL, false);
            // getHost is reached through the UcURL type.
            ip = ((UcURL) url).getHost();
            agentPort = url.getAgentPort();
            module = url.getModuleId();
            moduleInstance = url.getInstance();
            managedObject = url.getManagedObject();
            property = url.getProperty();
            propertyInstance = url.getPropertyInstance();
            propertyType = url.getPropertyType();
            attribute = url.getAttribute();
        }
        // Example: with moURL null and host "h1", getIp returns "h1". The fallback also applies
        // when moURL parses but yields a null host.
        if (ip == null) {
            ip = this.host;
        }
    }

    /**
     * Same as the 23-argument constructor, plus the hasFix and hasNote flags.
     */
    public SMAlarmObjectData(String objectId,
                             String alarmId,
                             String alarmRuleId,
                             long   openTimestamp,
                             long   ackTimestamp,
                             long   closeTimestamp,
                             long   fixTimestamp,
                             long   updateTimestamp,
                             long   deleteTimestamp,
                             String alarmShortText,
                             String alarmLongKey,
                             String moURL,
                             String host,
                             String alarmState,
                             String severity,
                             String type,
                             String rule,
                             String ackOperator,
                             String fixOperator,
                             String deleteOperator,
                             String updateReason,
			     Boolean hasFix,
			     Boolean hasNote,
			     String  actionName,
                             int actionStatus) {

        // All parsing and field setup happens in the delegated constructor, which must run first;
        // only the two flags are added afterwards.
        this(objectId, alarmId, alarmRuleId, 
             openTimestamp, ackTimestamp, closeTimestamp, fixTimestamp,
             updateTimestamp, deleteTimestamp, alarmShortText, alarmLongKey,
             moURL, host, alarmState, severity, type, rule,
             ackOperator, fixOperator, deleteOperator, updateReason,
             actionName, actionStatus);

       this.hasFix = hasFix;
       this.hasNote = hasNote;

    }

    /**
     * Constructor.
     */
    public SMAlarmObjectData(String objectId, 
                             String alarmId,
                             String alarmRuleId,
                             long   openTimestamp,
                             long   ackTimestamp,
                             long   closeTimestamp,
                             long   fixTimestamp,
                             long   updateTimestamp,
                             long   deleteTimestamp,
                             String alarmShortText,
                             String alarmLongKey,
                             String moURL,
                             String host,
                             String alarmState,
                             String severity,
                             String type, 
                             String rule,
                             String ackOperator, 
                             String fixOperator,
                             String deleteOperator, 
                             String updateReason) {

	 // Passes null as the action name and 0 as the action status; hasFix and hasNote stay null.
	 this(objectId, alarmId, alarmRuleId,
         openTimestamp, ackTimestamp, closeTimestamp, fixTimestamp,
         updateTimestamp, deleteTimestamp, alarmShortText, alarmLongKey,
         moURL, host, alarmState, severity, type, rule,
         ackOperator, fixOperator, deleteOperator, updateReason,
         null, 0);
    }

    /**
     * Returns the stored flag unchanged, so a null result means "not supplied", not false.
     */
    public Boolean hasFix() {

	if (hasFix == null) {
	    return null;
	}

	return hasFix;
    }

    public Boolean hasNote() {

	if (hasNote == null) {
	    return null;
	}

	return hasNote;
    }

    /**
     * A null state gives false, and the comparison is case-sensitive, so "o" is not open.
     */
    public boolean isOpen() {
	if (alarmState == null)
	    return false;

	return (alarmState.compareTo("O") == 0);
    }

    /**
     * Looks only at the timestamp, never at alarmState, so the two views are not checked against
     * each other.
     */
    public boolean isClosed() {
	return (closeTimestamp != 0);
    }


    /**
     * Any nonzero value, negative ones included, counts as acknowledged.
     */
    public boolean isAcked() {
	return (ackTimestamp != 0);
    }


    public boolean isFixed() {
	return (fixTimestamp != 0);
    }


    public boolean isDeleted() {
	return (deleteTimestamp != 0);
    }

    
    public String getObjectId() {
	return objectId;
    }

    public String getAlarmId() {
	return alarmId;
    }

    public String getAlarmRuleId() {
	return alarmRuleId;
    }

    public long getOpenTimestamp() {
	return openTimestamp;
    }

    public String getAlarmShortText() {
	return alarmShortText;
    }

    public String getAlarmLongKey() {
	return alarmLongKey;
    }

    public String getMoURL() {
	return moURL;
    }

    public String getHost() {
	return host;
    }

    /**
     * Holds the host derived at construction; setHost and setMoURL do not change it.
     */
    public String getIp() {
	return ip;
    }


    public String getAlarmState() {
	return alarmState;
    }

    public String getSeverity() {
	return severity;
    }


    public long getUpdateTimestamp() {
	return updateTimestamp;
    }

    public String getMachineType() {
	return machineType;
    }

    public String getRuleGroup() {
	return ruleGroup;
    }

    public String getUpdateReason() {
	return updateReason;
    }

    public long getCloseTimestamp() {
	return closeTimestamp;
    }

    public long getAckTimestamp() {
	return ackTimestamp;
    }

    public String getAckOperator() {
	return ackOperator;
    }

    public long getFixTimestamp() {
	return fixTimestamp;
    }

    public long getDeleteTimestamp() {
	return deleteTimestamp;
    }

    public String getFixOperator() {
	return fixOperator;
    }

    public String getDeleteOperator() {
	return deleteOperator;
    }

    public String getActionName() {
	return actionName;
    }

    public int getActionStatus() {
	return actionStatus;
    }


    public void setObjectId(String oid) {
	objectId = oid;
    }

    public void setAlarmId(String id) {
	alarmId = id;
    }

    public void setAlarmRuleId(String id) {
	alarmRuleId = id;
    }

    public void setOpenTimestamp(long ts) {
	openTimestamp = ts;
    }

    public void setAlarmShortText(String key) {
	alarmShortText = key;
    }

    public void setAlarmLongKey(String key) {
	alarmLongKey = key;
    }

    /**
     * Changes only the stored string; getIp, getModule and the other parsed parts keep the values
     * taken from the URL given at construction.
     */
    public void setMoURL(String url) {
	moURL = url;
    }

    /**
     * Does not update ip, even when ip was originally copied from this field.
     */
    public void setHost(String hostname) {
	host = hostname;
    }

    public void setAlarmState(String state) {
	alarmState = state;
    }

    public void setMachineType(String type) {
	machineType = type;
    }

    public void setRuleGroup(String group) {
	ruleGroup = group;
    }

    public void setSeverity(String sevirity) {
	severity = sevirity;
    }

    public void setUpdateTimestamp(long ts) {
	updateTimestamp = ts;
    }

    public void setUpdateReason(String reason) {
	updateReason = reason;
    }

    public void setCloseTimestamp(long ts) {
	closeTimestamp = ts;
    }

    public void setAckTimestamp(long ts) {
	ackTimestamp = ts;
    }

    public void setAckOperator(String operator) {
	ackOperator = operator;
    }

    public void setFixTimestamp(long ts) {
	fixTimestamp = ts;
    }

    public void setFixOperator(String operator) {
	fixOperator = operator;
    }

    public void setDeleteTimestamp(long ts) {
	deleteTimestamp = ts;
    }

    public void setDeleteOperator(String operator) {
	deleteOperator = operator;
    }

    /**
     * 0 when no moURL was given at construction.
     */
    public int getAgentPort() {
	return agentPort;
    }

    public String getModule() {
	return module;
    }

    public String getModuleInstance() {
	return moduleInstance;
    }

    public String getManagedObject() {
	return managedObject;
    }

    public String getProperty() {
	return property;
    }

    public String getAttribute() {
	return attribute;
    }

    public String getPropertyInstance() {
	return propertyInstance;
    }

    /**
     * true by default when no moURL was parsed.
     */
    public boolean getPropertyType() {
	return propertyType;
    }
}
