package com.sun.symon.base.web.details.alarm;

import com.sun.symon.base.client.alarm.SMAlarmObjectData;
import com.sun.symon.base.web.common.SMWebSession;

import java.util.ArrayList;

/**
 * Table rows of SMWebAlarmData built from SMAlarmObjectData, plus the column names, widths and
 * cell values.
 */
public class SMWebAlarmList extends ArrayList  {

	private SMWebSession webSession;
    // strings and images for alarm state
	final static int SEVERITY_IMAGE_COUNT = 10;
    final static int STATE_IMAGE_COUNT    = 2;

    final static int  OPEN                = 0; // alarm state indices and their images
    final static int CLOSED               = 1;
	/**
	 * Each severity takes an even index with its acked variant at the next odd one. sevImage and
	 * the parity test in SMWebAlarmDel depend on this order.
	 */
	final static int   SEVERITY1          = 0; // alarm severity indices and their images
	final static int   SEVERITY1_ACK      = 1;
	final static int   SEVERITY2          = 2;
	final static int   SEVERITY2_ACK      = 3;
	final static int   SEVERITY3          = 4;
	final static int   SEVERITY3_ACK      = 5;
	final static int   SEVERITY4          = 6;
	final static int   SEVERITY4_ACK      = 7;
	final static int   SEVERITY5          = 8;
	final static int   SEVERITY5_ACK      = 9;

	/**
	 * Static and shared by all lists. Every constructor writes the same paths again.
	 */
	static String sevImage[] = new String[SEVERITY_IMAGE_COUNT];
	static String stateImage[] = new String[STATE_IMAGE_COUNT]; 
	static String ackImage;

	// column names and widths
    final static String columnName[] = {
		"select", 
		"severity",
		"start",
		"state",
		"action",
		"message"
	};
	/**
	 * columnWidth and emAttribute run parallel to columnName and are indexed by SELECT..MESSAGE.
	 * The widths sum to 100%.
	 */
	final static String columnWidth[] = {
	    "3%", "10%", "15%", "7%", "8%", "57%"
	};

	final static String emAttribute[] = {
		"", 
		"als", 
		"otim",
		"evs",        
		"acts",
		"smsg", 
    };

    // column indexes
    final static int SELECT   = 0;
    final static int SEVERITY = 1;
    final static int START    = 2;
    final static int STATE    = 3;
    final static int ACTION   = 4;
    final static int MESSAGE  = 5;
	
/** 
* Constructor that takes and ArrayList
* @param ArrayList
* @param webSession
*/
	public SMWebAlarmList(ArrayList oldList, SMWebSession session) {

		webSession = session;

		sevImage[SEVERITY1]     = "stdimages/alarmSev1.gif";
		sevImage[SEVERITY1_ACK] = "stdimages/alarmSev1Ack.gif";
		sevImage[SEVERITY2]     = "stdimages/alarmSev2.gif";
		sevImage[SEVERITY2_ACK] = "stdimages/alarmSev2Ack.gif";
		sevImage[SEVERITY3]     = "stdimages/alarmSev3.gif";
		sevImage[SEVERITY3_ACK] = "stdimages/alarmSev3Ack.gif";
		sevImage[SEVERITY4]     = "stdimages/alarmSev4.gif";
		sevImage[SEVERITY4_ACK] = "stdimages/alarmSev4Ack.gif";
		sevImage[SEVERITY5]     = "stdimages/alarmSev5.gif";
		sevImage[SEVERITY5_ACK] = "stdimages/alarmSev5Ack.gif";
		stateImage[OPEN]        = "stdimages/alarmOpen.gif";
		stateImage[CLOSED]      = "stdimages/alarmClosed.gif";
		ackImage                = "stdimages/alarmAck.gif";
        
		SMAlarmObjectData alarmData;

		int count = oldList.size();
        
		for(int i=0; i<count; i++) {

			alarmData = (SMAlarmObjectData)oldList.get(i);

			// Deleted alarms are skipped, so row numbers refer to this list, not oldList.
			if(!alarmData.isDeleted()){
				add(new SMWebAlarmData(alarmData,webSession.getLocale()));
			}

		}

	// always add one if it's empty so that something is displayed in the table
		if(size()==0){
			// Keeps the table from ever being empty, so a request for row 0 always finds an entry.
			add(new SMWebAlarmData());
		}
	}
/** 
* getColumnCount
* @return total number of columns
*/
   	public int getColumnCount() {
		return columnName.length;
  	}
/** 
* getColumnName
* @return a string representing the name of the column index
*/
	public String getColumnName(int col) {
		// Column names are translation keys.
		return webSession.translate(columnName[col]);
	}
/** 
* getColumnWidth
* @return a string representing the width of the column index
*/
	public String getColumnWidth(int col){
		return columnWidth[col];
	}
/** 
* getValueAt
* @return a string representing the data contained in a cell
* @param row
* @param col
*/
	public String getValueAt(int row, int col) {
		// get the alarm data associated with this row
		SMWebAlarmData data = (SMWebAlarmData)get(row);

		// see what'd they want, we'll try to deliver
		if (col == START){
			return data.start;
		}else if (col == ACTION){
			return data.getActionStatus();
		}else if (col == MESSAGE){
			return data.message;
        }else if (col == SEVERITY){ // severity image lookup
			// sevIndex must be 0..9 and stateIndex 0..1 to index the image arrays.
			return sevImage[data.getSevIndex()];
        }else if (col == STATE){               
			return stateImage[data.getStateIndex()];
        }
		// SELECT, or any column not matched above.
		return "-"; //select
	}
}
