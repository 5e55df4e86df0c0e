/*
 * Holds one alarm row for the alarm table. The no-argument constructor leaves text fields empty
 * and both indices at -1 to mean unset. A second constructor fills only a five-entry cell array
 * with icons, the current date and placeholders. The third copies an SMAlarmObjectData: it
 * converts second timestamps to milliseconds, turns tabs into spaces in the message, and folds
 * severity and acknowledged state into one index. AckListener later changes the ack fields and
 * severity index on the same objects.
 */
package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.SMUtility;
import com.sun.symon.base.client.alarm.SMAlarmObjectData;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Date;

import javax.swing.ImageIcon;

class AlarmData {

    public AlarmData() {
	this.alarmId = "";
	this.start = "";
	this.action = "";
	this.host = "";
	this.message = "";
	this.ruleId = "";
	this.stateIndex = -1;
	this.sevIndex = -1;
	this.endTime = this.startTime = 0;

	this.fixTime = 0;
	this.ackTime = 0;
    }

    String getId() {
	return (String)this.alarmId;
    }

    String getHost() {
	return (String)this.host;
    }

    String getMessage() {
	return (String)this.message;
    }

    String getAction() {
	return (String)this.action;
    }

    void setAction(String action) {
	this.action = action;
    }

    /**
     * actionStatusIndex is expected to be NO_ACTION, PENDING or EXECUTED, which are the indices
     * into actionStatus; any other value throws.
     */
    String getActionStatus() {
	return actionStatus[actionStatusIndex];
    }

    int getActionStatusIndex() {
	return actionStatusIndex;
    }

    int getSevIndex() {
	return this.sevIndex;
    }

    void setSevIndex(int n) {
	this.sevIndex = n;
    }

    String getAckUser() {
	return this.ackUser;
    }

    void setAckUser(String user) {
	this.ackUser = user;
    }
    long getAckTime() {
	return this.ackTime;
    }

    void setAckTime(long time) {
	this.ackTime = time;
    }

    String getUrl() {
	return this.Url;
    }

    /**
     * numColumns must be at least 5, since five cells are filled unconditionally.
     */
    public AlarmData(AlarmPanel alarmPanel, int numColumns) {
	SMResourceAccess   rAccess = 
	    new SMResourceAccess(alarmPanel.getRawRequestHandle()); 

	this.cell = new Object[numColumns];
	this.cell[0] = new ImageIcon(rAccess.getImage("stdimages/alarmSev1Ack.gif"));
	this.cell[1] = UcInternationalizer.getFormatedShortDate(new Date());
	this.cell[2] = new ImageIcon(rAccess.getImage("stdimages/alarmOpen.gif"));
	this.cell[3] = " ";

	// A 100-character string of NUL chars.
	this.cell[4] = new String(new char[100]);
    }

    public AlarmData(SMAlarmObjectData data) {
	this.start = UcInternationalizer.getFormatedShortDate
	    (new Date(data.getOpenTimestamp() * 1000));
	this.alarmId = data.getAlarmId();
	this.Url=data.getMoURL();
	this.host = data.getHost();
	this.action = data.getActionName();
	this.actionStatusIndex = data.getActionStatus();
	 // Converts the short text from ASCII to Unicode and passes it through e2Dot before the tabs
	 // are replaced.
	 this.message = SMUtility.e2Dot(UcListUtil.AsciiToUnicode(data.getAlarmShortText()));
	 this.message = replaceTab((String)this.message);

	// Pairs of indices per severity, acknowledged being odd: DWN 0/1, ERR 2/3, WRN 4/5, INF 6/7,
	// and any other code 8/9.
	String sev = data.getSeverity();
	if(sev.compareTo("DWN") == 0) {
	    this.sevIndex = data.isAcked() ? 1 : 0;
	} else if(sev.compareTo("ERR") == 0) {
	    this.sevIndex = data.isAcked() ? 3 : 2;
	} else if(sev.compareTo("WRN") == 0) {
	    this.sevIndex = data.isAcked() ? 5 : 4;
	} else if(sev.compareTo("INF") == 0) {
	    this.sevIndex = data.isAcked() ? 7 : 6;
	} else {
	    this.sevIndex = data.isAcked() ? 9 : 8;
	}

	// 1 for closed, 0 for open.
	this.stateIndex = data.isClosed()? 1 : 0;
	this.ruleId = data.getAlarmRuleId();
	this.startTime = data.getOpenTimestamp() * 1000;
	this.endTime = data.getCloseTimestamp() * 1000;
	this.fixTime = data.getFixTimestamp() * 1000;
	this.fixUser = data.getFixOperator();
	this.ackTime = data.getAckTimestamp() * 1000;
	this.ackUser = data.getAckOperator();
    }

    Object alarmId;
    Object start;
    Object action;
    Object host;
    Object message;
    Object cell[];
    private int sevIndex;
    int stateIndex;
    int actionStatusIndex = 0;
    String ruleId;
    String fixUser;
    String longMessage;
    private String  Url;
    private String ackUser;
    long startTime;
    long endTime;
    long fixTime;
    private long ackTime;

    static final int NO_ACTION = 0;
    static final int PENDING = 1;
    static final int EXECUTED = 2;

    /**
     * Order matches NO_ACTION=0, PENDING=1, EXECUTED=2.
     */
    final String[] actionStatus = {
	"no action", "pending", "executed" };

    /**
     * Each tab becomes four spaces, so "a\tb" becomes "a    b"; a string without tabs is returned
     * as is.
     */
    private String replaceTab(String instring)
    {
	if(instring.indexOf("\t") < 0)
	{
		return instring;
	}
	
	StringBuffer output = new StringBuffer();
	for(int i = 0; i<instring.length(); i++)
	{
			char c;

			if((c=instring.charAt(i)) == '\t')
			{
				output.append("    ");
			}
			else
			{
				output.append(c);
			}
	}

	return output.toString();
   }	

}  // class
