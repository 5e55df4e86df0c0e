/*
 * Holds one alarm row for the web alarm table, turning an SMAlarmObjectData into display strings,
 * table image indices and millisecond timestamps. The two-argument constructor does all the
 * conversion: it formats the open time, maps the severity code plus the acknowledgement flag onto
 * one of the SMWebAlarmList severity indices, and scales the second-based timestamps by 1000. The
 * no-argument constructor builds a placeholder row with "-" text and -1 indices. Other classes in
 * the package read the fields through package-private getters, and some setters change action,
 * severity and acknowledgement details after construction.
 */
package com.sun.symon.base.web.details.alarm;

import com.sun.symon.base.client.alarm.SMAlarmObjectData;
import com.sun.symon.base.utility.UcListUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SMWebAlarmData {
	
    Locale locale = Locale.US;
    // Action status "codes"
	static final int NO_ACTION = 0;
	static final int PENDING = 1;
	static final int EXECUTED = 2;
    /**
     * Indexed by actionStatusIndex, so the positions must match NO_ACTION, PENDING and EXECUTED;
     * index 1 yields "pending".
     */
    final String actionStatus[] = {"no action", "pending", "executed"};

	// alarm data values for display and other information
	String alarmId;
	String start;
	String action;
	String message;
    String host;
	int          sevIndex;
	int        stateIndex;
	int actionStatusIndex = NO_ACTION;
    String Url;
	String ackUser;

	/**
	 * Epoch milliseconds. A 0 source timestamp stays 0, which SMWebAlarmInfo treats as not ended
	 * or not acknowledged.
	 */
	long startTime;
	long endTime;
	long ackTime;

	String getId() {
		return alarmId;
	}
	
	String getAction(){
		return action;
	}
	
    void setAction(String action){
        this.action = action;
    }

    String getActionStatus() {
        return actionStatus[actionStatusIndex];
    }

    int getActionStatusIndex() {
        return actionStatusIndex;
    }

    void setActionStatusIndex(int actionStatusIndex) {
        this.actionStatusIndex = actionStatusIndex;
    }

    int getSevIndex() {
        return sevIndex;
    }

    void setSevIndex(int s) {
        sevIndex = s;
    }

    int getStateIndex() {
        return stateIndex;
    }

	long getEndTime(){
		return endTime;
	}

    String getAckUser(){
		return ackUser;
	}
	
	void setAckUser(String a){
		ackUser = a;
	}
	
	long getAckTime(){
		return ackTime;
	}
	
	void setAckTime(long time){
		ackTime = time;
	}

    String getUrl(){
        return Url;
    }

    String getHost(){
        return host;
    }

	public SMWebAlarmData() {
		alarmId = "";
		start   = "-";
		action  = "-";
		message = "-";
		// -1 marks the placeholder row as having no severity or state index.
		stateIndex    = -1;
		sevIndex      = -1;
        ackTime = 0;
        endTime = 0;
        startTime = 0;
	}

	/*
	 * Construct an alarmData object from an alarmObjectData object
	 *
	 */
	public SMWebAlarmData(SMAlarmObjectData alarmData,Locale locale){

        this.locale = locale;

		SimpleDateFormat f = new SimpleDateFormat("MMM dd  HH:mm:ss",locale);
		f.setTimeZone(TimeZone.getDefault());

		// The open timestamp is in seconds, so it is scaled to milliseconds for Date. The pattern
		// gives the month, the day, two spaces, then the time, in the default time zone.
		start = f.format(new Date(alarmData.getOpenTimestamp()*1000L));
		alarmId  = alarmData.getAlarmId();
		action   = alarmData.getActionName();
		actionStatusIndex = alarmData.getActionStatus();
		message  = UcListUtil.AsciiToUnicode(alarmData.getAlarmShortText());
        host = alarmData.getHost();

		// determine appropriate severity index
		String severity = alarmData.getSeverity();
		// Each known code maps to an even base index, and an acknowledged alarm takes the next odd
		// one. An acked "ERR" alarm gets SEVERITY2_ACK (3) and an unacked one gets SEVERITY2 (2).
		// Any unrecognised code falls through to SEVERITY5 or SEVERITY5_ACK. SMWebAlarmDel relies
		// on this odd/even split to find acked rows.
		if (severity.compareTo("DWN")==0) {
			sevIndex = alarmData.isAcked() ? sevIndex = SMWebAlarmList.SEVERITY1_ACK : SMWebAlarmList.SEVERITY1;
		}
		else if (severity.compareTo("ERR")==0){
			sevIndex = alarmData.isAcked() ? sevIndex = SMWebAlarmList.SEVERITY2_ACK : SMWebAlarmList.SEVERITY2;
		}
		else if (severity.compareTo("WRN")==0){
			sevIndex = alarmData.isAcked() ? sevIndex = SMWebAlarmList.SEVERITY3_ACK : SMWebAlarmList.SEVERITY3;
		}
		else if (severity.compareTo("INF")==0){
			sevIndex = alarmData.isAcked() ? sevIndex = SMWebAlarmList.SEVERITY4_ACK : SMWebAlarmList.SEVERITY4;
		}
		else {
			sevIndex = alarmData.isAcked() ? sevIndex = SMWebAlarmList.SEVERITY5_ACK : SMWebAlarmList.SEVERITY5;
		}

		// Picks the SMWebAlarmList state image index: CLOSED (1) or OPEN (0).
		stateIndex = alarmData.isClosed() ? SMWebAlarmList.CLOSED : SMWebAlarmList.OPEN;
		Url = alarmData.getMoURL();
		startTime = alarmData.getOpenTimestamp()*1000L;
		endTime = alarmData.getCloseTimestamp()*1000L;
		ackTime = alarmData.getAckTimestamp()*1000L;
		ackUser	= alarmData.getAckOperator();
	}
}
