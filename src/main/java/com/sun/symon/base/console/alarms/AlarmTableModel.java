/*
 * Supplies five alarm columns to a JTable from an AlarmList of AlarmData rows, turning severity,
 * state and action indexes into icons and passing start time and message through as values. The
 * constructor loads every icon through the panel's raw request handle into static fields, so all
 * instances share one set and each new model reloads it. columnNames and emAttribute are parallel
 * arrays indexed by the SEVERITY to MESSAGE constants, giving header translation keys and request
 * attribute names. setAlarmList fires no event, so callers refresh the table themselves.
 */
package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMResourceAccess;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

// class that extends AbstractTableModel for Alarm console window

public class AlarmTableModel extends AbstractTableModel{
    
    /**
     * Array sizes for the icon tables below; the severity and view tables hold ten entries each.
     */
    static final int SEVERITY_IMAGE_COUNT = 10;
    static final int STATE_IMAGE_COUNT = 2;
    static final int ACTION_IMAGE_COUNT = 3;
    static final int VIEW_IMAGE_COUNT = 10;
    
    //=================IMAGES========================================//
    //if order of images changes, update the following and the
    //AlarmTableModel constructor
    
    static final int SEVERITY1 = 0;
    /**
     * Severity n has its plain icon at 2*(n-1) and its acknowledged icon right after it; for
     * example, severity 3 uses 4 and 5.
     */
    static final int SEVERITY1_ACK = 1;
    static final int SEVERITY2 = 2;
    static final int SEVERITY2_ACK = 3;
    static final int SEVERITY3 = 4;
    static final int SEVERITY3_ACK = 5;
    static final int SEVERITY4 = 6;
    static final int SEVERITY4_ACK = 7;
    static final int SEVERITY5 = 8;
    static final int SEVERITY5_ACK = 9;
    
    /**
     * Values of AlarmData.stateIndex and indexes into stateImage; AlarmTable enables the run
     * button only for OPEN.
     */
    static final int OPEN = 0;
    static final int CLOSED = 1;
    //===============================================================//
    
    static final int SEVERITY = 0;
    /**
     * Model column indexes, which are also positions in columnNames, emAttribute and AlarmTable's
     * descend array.
     */
    static final int START = 1;
    static final int STATE= 2;
    static final int ACTION = 3;
    static final int MESSAGE = 4;
    
    static final String [] columnNames = {
        "severity",
            "startTime",
            "state",
            "action",
            "message"
    };
    /**
     * Attribute names sent in select and sort requests for each column, in the same order as
     * columnNames.
     */
    static final String[] emAttribute = {
        "als",
        "otim", 
        "evs",
        "acts",
        "smsg"
    };
    
    static ImageIcon ackImage;
    static ImageIcon unackImage;
    static ImageIcon runImage;
    static ImageIcon refreshOnImage;
    static ImageIcon optionsImage;
    
    static ImageIcon firstImage;
    static ImageIcon prevImage;
    static ImageIcon nextImage;
    static ImageIcon lastImage;
    static ImageIcon upArrow;
    static ImageIcon downArrow;
    
    /**
     * Static, so every model instance and every reader sees the icons loaded by the most recent
     * constructor run.
     */
    static ImageIcon[] sevImage = new ImageIcon[SEVERITY_IMAGE_COUNT];
    static ImageIcon[] stateImage = new ImageIcon[STATE_IMAGE_COUNT];
    static ImageIcon[] actionImage = new ImageIcon[ACTION_IMAGE_COUNT];
    static ImageIcon[] viewImage = new ImageIcon[VIEW_IMAGE_COUNT];

	private AlarmList alarmList = new AlarmList();

    private AlarmPanel alarmPanel;
    private boolean domain = false;
    
    //constructor
    public AlarmTableModel(AlarmPanel parentAP){
        alarmPanel = parentAP;
        
        // Images are fetched through the panel's raw request handle, so the panel must be able to
        // supply one at construction.
        SMResourceAccess ra = 
            new SMResourceAccess(alarmPanel.getRawRequestHandle());
         
        downArrow = new ImageIcon(ra.getImage("stdimages/downArrow.gif")); 
        upArrow = new ImageIcon(ra.getImage("stdimages/upArrow.gif")); 
        ackImage = new ImageIcon(ra.getImage("stdimages/alarmAck.gif"));
        unackImage  = new ImageIcon(ra.getImage("stdimages/alarmUnack.gif"));
        runImage  = new ImageIcon(ra.getImage("stdimages/Run-24x24.gif"));
        refreshOnImage   = new ImageIcon(ra.getImage("stdimages/Refresh-24x24.gif"));
        optionsImage   = new ImageIcon(ra.getImage("stdimages/OptionsMenu-24x24.gif"));

        firstImage   = new ImageIcon(ra.getImage("stdimages/First-16x16.gif"));
        prevImage   = new ImageIcon(ra.getImage("stdimages/Previous-16x16.gif"));
        nextImage   = new ImageIcon(ra.getImage("stdimages/Next-16x16.gif"));
        lastImage   = new ImageIcon(ra.getImage("stdimages/Last-16x16.gif"));

        // Each action icon carries a translated description; getValueAt indexes this array
        // directly with actionStatusIndex, so that value must be 0 to 2.
        actionImage[0] = new ImageIcon(ra.getImage("stdimages/NoAction-16x16.gif"));
        actionImage[0].setDescription((alarmPanel.translate("noAction")));
        actionImage[1] = new ImageIcon(ra.getImage("stdimages/Pending-16x16.gif"));
        actionImage[1].setDescription((alarmPanel.translate("pendingAction")));
        actionImage[2] = new ImageIcon(ra.getImage("stdimages/Executed-16x16.gif"));
        actionImage[2].setDescription((alarmPanel.translate("executedAction")));

        sevImage[SEVERITY1] = new ImageIcon(ra.getImage("stdimages/alarmSev1.gif"));
        sevImage[SEVERITY1].setDescription((alarmPanel.translate("severity1")));
        sevImage[SEVERITY1_ACK] = new ImageIcon(ra.getImage("stdimages/alarmSev1Ack.gif"));
        sevImage[SEVERITY1_ACK].setDescription(alarmPanel.translate("severity1Ack"));
        sevImage[SEVERITY2] = new ImageIcon(ra.getImage("stdimages/alarmSev2.gif"));
        sevImage[SEVERITY2].setDescription(alarmPanel.translate("severity2"));
        sevImage[SEVERITY2_ACK] = new ImageIcon(ra.getImage("stdimages/alarmSev2Ack.gif"));
        sevImage[SEVERITY2_ACK].setDescription(alarmPanel.translate("severity2Ack"));
        sevImage[SEVERITY3] = new ImageIcon(ra.getImage("stdimages/alarmSev3.gif"));
        sevImage[SEVERITY3].setDescription(alarmPanel.translate("severity3"));
        sevImage[SEVERITY3_ACK] = new ImageIcon(ra.getImage("stdimages/alarmSev3Ack.gif"));
        sevImage[SEVERITY3_ACK].setDescription(alarmPanel.translate("severity3Ack"));
        sevImage[SEVERITY4] = new ImageIcon(ra.getImage("stdimages/alarmSev4.gif"));
        sevImage[SEVERITY4].setDescription(alarmPanel.translate("severity4"));
        sevImage[SEVERITY4_ACK] = new ImageIcon(ra.getImage("stdimages/alarmSev4Ack.gif"));
        sevImage[SEVERITY4_ACK].setDescription(alarmPanel.translate("severity4Ack"));
        sevImage[SEVERITY5] = new ImageIcon(ra.getImage("stdimages/alarmSev5.gif"));
        sevImage[SEVERITY5].setDescription(alarmPanel.translate("severity5"));
        sevImage[SEVERITY5_ACK] = new ImageIcon(ra.getImage("stdimages/alarmSev5Ack.gif"));
        sevImage[SEVERITY5_ACK].setDescription(alarmPanel.translate("severity5Ack"));

        stateImage[OPEN] = new ImageIcon(ra.getImage("stdimages/alarmOpen.gif"));
        stateImage[OPEN].setDescription(alarmPanel.translate("alarmOpen"));
        stateImage[CLOSED] = new ImageIcon(ra.getImage("stdimages/alarmClosed.gif"));
        stateImage[CLOSED].setDescription(alarmPanel.translate("alarmClosed"));

        // Filter icons: the five unacknowledged severity icons, open and closed, acknowledged and
        // unacknowledged, and a null tenth slot.
        viewImage[0] = sevImage[SEVERITY1];
        viewImage[1] = sevImage[SEVERITY2];
        viewImage[2] = sevImage[SEVERITY3];
        viewImage[3] = sevImage[SEVERITY4];
        viewImage[4] = sevImage[SEVERITY5];
        viewImage[5] = stateImage[OPEN];
        viewImage[6] = stateImage[CLOSED];
        viewImage[7] = ackImage;
        viewImage[8] = unackImage;
        viewImage[9] = null;
    
    }

	//set the alarm list
    void setAlarmList(AlarmList list) {
        // Replaces the rows without firing a model event; AlarmTable calls tableChanged
        // afterwards.
        alarmList = list;
    }

	//get the total number of columns - always a constant
    public int getColumnCount() {
        return columnNames.length;
    }

	//get the total number of rows based on the alarmList
    public int getRowCount() {
        return alarmList.size();
    }

	public Object getValueAt(int row, int col) {
	    // Rows past the end give a plain Object rather than throwing.
	    if (row>=alarmList.size()) return new Object();
		AlarmData ad = (AlarmData)alarmList.get(row);
		if (col==START) {
			return ad.start;
		}
		if (col==ACTION) {
			return actionImage[ad.actionStatusIndex];
		}
		if (col==MESSAGE) {
			return ad.message;
		}
		// A severity index of -1 shows a blank cell; any other value picks from sevImage, so it
		// must be 0 to 9.
		if (col==SEVERITY) {
			//blank cells in column if severity not equal to 1-5
			if (ad.getSevIndex() == -1) {              
				return "";
			} else {
				return sevImage[ad.getSevIndex()]; 
			}
		}
		if (col==STATE) {
			// A state index of -1 shows a blank cell; any other value must be OPEN or CLOSED.
			if (ad.stateIndex == -1) {
				return "";
			} else {
				return stateImage[ad.stateIndex];
			}
		}
		// A column number outside the five constants yields a plain Object.
		return new Object();
	}
    
    public String getColumnName(int col) {
        // Header text is the panel's translation of the key, so AlarmTable looks columns up by
        // translated names.
        return alarmPanel.translate(columnNames[col]);
    }
    
    //get class for column
    public Class getColumnClass(int col) {
        // The type comes from row 0's value. An empty list reports Object, and a first row with
        // severity -1 makes the severity column report String instead of ImageIcon.
        return getValueAt(0,col).getClass();
    }
		   
}
