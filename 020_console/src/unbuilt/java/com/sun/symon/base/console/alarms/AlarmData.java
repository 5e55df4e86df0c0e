/*
 * Holds the display values for one alarm row in an alarm table panel: id, host, message, action,
 * severity and state indices, and timestamps in milliseconds. An instance is built in one of three
 * ways: empty, as a placeholder row with sample cell contents, or from an SMAlarmObjectData
 * record. From a record, second-based timestamps are scaled by 1000, and the severity code and
 * acknowledged flag are folded into a single index. Getters cast the Object fields to String.
 */
package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.SMUtility;
import com.sun.symon.base.client.alarm.SMAlarmObjectData;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Date;

import javax.swing.ImageIcon;

/** 
 *  Stores information to be displayed in AlarmPanel.java.
 */
class AlarmData { 
  /**
   * These values index actionStatus. The record constructor copies the action status unchecked, so
   * a value outside 0..2 makes getActionStatus throw ArrayIndexOutOfBoundsException.
   */
  static final int NO_ACTION = 0;
  static final int PENDING = 1; 
  static final int EXECUTED = 2;
  
/** Array of possible alarm action status strings.
 * <br>"no action" - no action available 
 * <br>"pending" - not yet executed 
 * <br>"executed" - executed 
 */
  final String [] actionStatus = 
  {"no action", "pending", "executed"};  
  
  Object alarmId;
  Object start;
  Object action;
  Object host;
  Object message;
  /**
   * Only the panel constructor fills cell; the other constructors leave it null.
   */
  Object[] cell;
  private int sevIndex;
  int stateIndex;
  int actionStatusIndex = NO_ACTION; 
  String ruleId;
  String fixUser; 
  String longMessage; 
        
  String getId() { 
    return (String)alarmId;
  }
  
  String getHost() {
    return (String)host;
  }
  
  String getMessage() {
    return (String)message;
  }
  
  String getAction() {
    return (String)action;
  }
  
  void setAction(String s) {
    this.action = s;
  }
  
  String getActionStatus() {
    return actionStatus[actionStatusIndex];
  }
  
  int getActionStatusIndex() {
    return actionStatusIndex;
  }
    
  int getSevIndex() {
      return sevIndex;
  }
  
  void setSevIndex(int sevIndex) {
      this.sevIndex = sevIndex;
  }
  
  private String Url;
  private String ackUser;
  String getAckUser() { return ackUser; }
  void setAckUser(String s) { ackUser = s; }
  
  private long ackTime;
  long getAckTime() { return ackTime; } 
  void setAckTime(long l) {ackTime = l; }
  
  String getUrl() { 
    return Url; 
  } 
  
  long startTime;
  long endTime; 
  long fixTime;
  
  /**
   * Create an empty AlarmData object.
   */
  public AlarmData() {
    alarmId = "";
    start = "";
    action = "";
    host = "";
    message = "";
    ruleId = "";
    // A value of -1 means no state or severity has been set yet. It lies outside the 0..1 and 0..9
    // ranges that the record constructor assigns.
    stateIndex = -1;
    sevIndex = -1;
    fixTime = 0; 
    ackTime = 0;
    endTime = 0;
    startTime = 0;
  }

  /**
   * Create an AlarmData object from mock up data for display in AlarmPanel
   * @param parent AlarmPanel instance
   * @param size number of columns in table
   */
  public AlarmData(AlarmPanel parent, int size) { 
    SMResourceAccess rsrc = new SMResourceAccess(parent.getRawRequestHandle()); 
    
    // size must be at least 5, or the following stores throw ArrayIndexOutOfBoundsException. Any
    // cells past index 4 stay null.
    cell = new Object[size];
    cell[0] = new ImageIcon(rsrc.getImage("stdimages/alarmSev1Ack.gif"));
    cell[1] = UcInternationalizer.getFormatedShortDate(new Date());
    cell[2] = new ImageIcon(rsrc.getImage("stdimages/alarmOpen.gif"));
    cell[3] = " ";
    cell[4] = new String(new char[100]);
  }
  
  
  /**
   * AlarmData constructor.
   * @param obj SMAlarmObjectData object containing alarm information
   */
  public AlarmData(SMAlarmObjectData obj) {
    // The record's timestamps count seconds, so each is multiplied by 1000L to get milliseconds
    // for Date. The long literal keeps the product in long arithmetic.
    start = UcInternationalizer.getFormatedShortDate(
    new Date(obj.getOpenTimestamp()*1000L));
    alarmId = obj.getAlarmId();
    Url = obj.getMoURL();
    host = obj.getHost(); 
    action = obj.getActionName();
    actionStatusIndex = obj.getActionStatus(); 
    message = SMUtility.e2Dot(UcListUtil.AsciiToUnicode(obj.getAlarmShortText()));  
    String sev = obj.getSeverity();
    // Each severity code gets an even index when unacknowledged and the next odd index when
    // acknowledged. For example, an acknowledged "WRN" gives 5, and any unlisted code gives 8 or
    // 9. A null severity throws NullPointerException here.
    if (sev.compareTo("DWN") == 0) {
      sevIndex = obj.isAcked() ? 1 : 0;
    } else if (sev.compareTo("ERR") == 0) {
      sevIndex = obj.isAcked() ? 3 : 2;
    } else if (sev.compareTo("WRN") == 0) {
      sevIndex = obj.isAcked() ? 5 : 4;
    } else if (sev.compareTo("INF") == 0) {
      sevIndex = obj.isAcked() ? 7 : 6;
    } else {
      sevIndex = obj.isAcked() ? 9 : 8;
    }
    // 1 marks a closed alarm, 0 an open one.
    stateIndex = obj.isClosed() ? 1 : 0;
    ruleId = obj.getAlarmRuleId();
    startTime = obj.getOpenTimestamp()*1000L;
    endTime = obj.getCloseTimestamp()*1000L;
    fixTime = obj.getFixTimestamp()*1000L; 
    fixUser = obj.getFixOperator(); 
    ackTime = obj.getAckTimestamp()*1000L; 
    ackUser = obj.getAckOperator();
    
  }
}
