/*
 * Holds one alarm's values for the console alarm table. It is filled in one of three ways: left
 * blank, built as a row of display cells, or copied from an SMAlarmObjectData. Severity and
 * acknowledgement are packed into sevIndex: each severity takes an even value when unacknowledged
 * and the next odd value when acknowledged. Setting the acknowledging user or time also sets the
 * acknowledged flag. Timestamps from the alarm object are in seconds and are stored in
 * milliseconds.
 */
package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.SMUtility;
import com.sun.symon.base.client.alarm.SMAlarmObjectData;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Date;

import javax.swing.ImageIcon;

//Structure to hold the alarm data and cell data.
class AlarmData {

    /**
     * These values index actionStatus, so getActionStatus works only while actionStatusIndex is 0,
     * 1 or 2.
     */
    final static int NO_ACTION = 0;
    final static int PENDING = 1;
    final static int EXECUTED = 2;
    final String[] actionStatus = new String[] { "no action", "pending",
                "executed"};
    // Parameter data.
    Object alarmId;
    Object start;
    Object action;
    Object host;
    Object message;
    Object[]    cell;

    /**
     * Values run 0/1 for DWN, 2/3 for ERR, 4/5 for WRN, 6/7 for INF and 8/9 for any other
     * severity, with odd meaning acknowledged; the blank constructor leaves -1.
     */
    private int sevIndex;

    /**
     * 1 means the alarm is closed and 0 means open; the blank constructor leaves -1.
     */
    int stateIndex;
    int actionStatusIndex = NO_ACTION;
    String ruleId;
    String fixUser;
    String longMessage;
    private String Url;
    private String ackUser;
    /**
     * Milliseconds, converted from the alarm object's seconds.
     */
    long startTime,endTime,fixTime;
    /**
     * AckListener stores -1 here when it marks an alarm acknowledged locally.
     */
    private long ackTime;
    private boolean bIsAcked = false;

    // Accessor methods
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
    void setAction(String action) {
        this.action = (Object)action;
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

    boolean isAcked() {
        return bIsAcked;
    }

    String getAckUser() {
        return ackUser;
    }

    void setAckUser(String ackUser) {
        // Either ack setter marks the alarm acknowledged, and nothing here clears the flag again.
        this.bIsAcked = true;
        this.ackUser = ackUser;
    }

    long getAckTime() {
        return ackTime;
    }

    void setAckTime(long ackTime) {
        this.bIsAcked = true;
        this.ackTime = ackTime;
    }

    String getUrl() {
        return Url;
    }
    
    /**
     * Constructor with no parameters.
     */
    public AlarmData() {
        // Text fields become empty strings, indexes -1 and times 0, while cell stays null.
        alarmId = (Object) "";
        start = (Object) "";
        action = (Object) "";
        host = (Object) "";
        message = (Object) "";
        ruleId = "";
        stateIndex = -1;
        sevIndex = -1;
        fixTime = 0;
        ackTime = 0;
        endTime = 0;
        startTime = 0;
    }

    /**
     * Fills cells 0 to 4, so size must be at least 5; any further cells stay null.
     */
    public AlarmData(AlarmPanel root, int size) {
        SMResourceAccess iconRes = new SMResourceAccess(root.getRawRequestHandle());
        cell = new Object[size];
        cell[0] = (Object) new ImageIcon(iconRes.getImage
                                           ("stdimages/alarmSev1Ack.gif"));
        cell[1] = (Object) UcInternationalizer.getFormatedShortDate(new Date());
        cell[2] = (Object) new ImageIcon(iconRes.getImage
                                           ("stdimages/alarmOpen.gif"));
        cell[3] = (Object) " ";
        // This is a 100-character string of NUL characters.
        cell[4] = (Object) new String(new
                                     char[100]);
    }

    public AlarmData(SMAlarmObjectData aObject) {
        // 1000L forces long arithmetic, so a large count of seconds cannot overflow int; for
        // example, 1,700,000,000 seconds becomes 1,700,000,000,000 milliseconds.
        start = (Object) UcInternationalizer.getFormatedShortDate(new Date(
                               aObject.getOpenTimestamp() * 1000L));
        alarmId = (Object)aObject.getAlarmId();
        Url = aObject.getMoURL();
        host = (Object) aObject.getHost();
        action = (Object)aObject.getActionName();
        actionStatusIndex = aObject.getActionStatus();
        // The short text goes through UcListUtil.AsciiToUnicode, then SMUtility.e2Dot, and then
        // has its tabs expanded on the next line.
        message = (Object)(SMUtility.e2Dot
                                (UcListUtil.AsciiToUnicode(aObject.getAlarmShortText())));
        message = (Object) replaceTab ((String)message);
        String sevStr = aObject.getSeverity();
        bIsAcked = aObject.isAcked();
        // For example, an acknowledged "WRN" alarm gets 5 and an unacknowledged one gets 4.
        if(sevStr.compareTo("DWN") == 0) {
            sevIndex = bIsAcked ? 1 : 0;
        } else if(sevStr.compareTo("ERR") == 0) {
            sevIndex = bIsAcked ? 3: 2;
        } else if(sevStr.compareTo("WRN") == 0) {
            sevIndex = bIsAcked ? 5: 4;
        } else if(sevStr.compareTo("INF") == 0) {
            sevIndex = bIsAcked ? 7: 6;
        } else {
            sevIndex = bIsAcked ? 9: 8;
        }
        stateIndex = (aObject.isClosed() ? 1 : 0);
        ruleId = aObject.getAlarmRuleId();
        startTime = aObject.getOpenTimestamp() * 1000L;
        endTime = aObject.getCloseTimestamp() * 1000L;
        fixTime = aObject.getFixTimestamp() * 1000L;
        fixUser = aObject.getFixOperator();
        ackTime = aObject.getAckTimestamp() * 1000L;
        ackUser = aObject.getAckOperator();
    }

    /**
     * Each tab becomes four spaces without regard to column position, so "a\tb" becomes "a    b";
     * a string with no tab is returned unchanged.
     */
    private String replaceTab(String str) {
        if (str.indexOf("\t") < 0) {
            return str;
        }
        StringBuffer result = new StringBuffer();
        for(int i=0; i < str.length(); i++) {
            char lChar = str.charAt(i);
            if (lChar == '\t') {
                result.append("    ");
            } else {
                result.append(lChar);
            }
        }
        return result.toString();
    }
}
