package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.alarm.SMAlarmObjectData;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ListSelectionModel;

//
// This object is a master list of alarms maintained by the alarm panel.
//
class AlarmList extends ArrayList {
    /**
     * The master list of AlarmData rows kept in step with server updates.
     */
    AlarmPanel alarmPanel;
    public AlarmList() {
    }

    public AlarmList(AlarmPanel p, List l) {
        alarmPanel = p;
        addAll(l);
    }

    // add an API-level array to the internal data array
    public void init(AlarmPanel p, ArrayList apiData) {
        alarmPanel = p;

        int nApiData = apiData.size();
        for (int i = 0; i < nApiData; i++) {
            SMAlarmObjectData aData = (SMAlarmObjectData) apiData.get(i);
            // Alarms already deleted on the server are never loaded.
            if (! aData.isDeleted()) {
                AlarmData iData = new AlarmData(aData);
                add(iData);
            }
        }
    }//end init

    // process list of updates
    // return change in list size
    int processResponse(ArrayList response, ListSelectionModel lsm) {
        Vector rows = null;
        Vector delRows = new Vector(0, 100);
        boolean bFound;
        int listDelta = 0;
        int nResponse = response.size();
        for (int i = 0; i < nResponse; i++) {
            SMAlarmObjectData aData = (SMAlarmObjectData) response.get(i);
            bFound = false;
            for (int j = 0, nAlarmData = size(); j < nAlarmData; j++) {
                AlarmData iData = (AlarmData) get(j);
                if (aData.getAlarmId().compareTo((String) (iData.alarmId)) == 0) {
                    bFound = true;
                    // if alarm is newly closed, set its state and end time
                    // to cause reformatting upon next repaint
                    if (aData.isClosed() && iData.endTime == 0) {
                        iData.stateIndex = 1;
                        iData.endTime = aData.getCloseTimestamp() * 1000L;
                    }
                    if (aData.isAcked() && iData.getAckTime() == 0) {
                        iData.setAckTime(aData.getAckTimestamp() * 1000L);
                        iData.setAckUser(aData.getAckOperator());
                        int i1 = iData.getSevIndex();
                        // Same even-to-odd step as a manual ack. It runs only when no ack time is
                        // stored yet.
                        if ((i1 & 1) == 0)
                            iData.setSevIndex(++i1);
                    }
                    if (aData.isDeleted()) {
                        // Removal waits until after the scan, so index j stays valid for later
                        // responses. The row's selection is cleared now.
                        delRows.addElement(new Integer(j));
                        lsm.removeSelectionInterval(j, j);
                        listDelta = listDelta - 1;
                    }
                    break;
                }
            }

            // A new alarm is appended. A delete for an unknown alarm is ignored.
            if (! bFound && ! aData.isDeleted()) {
                AlarmData iData = new AlarmData(aData);
                // Appending at the end leaves the recorded delete indexes unchanged.
                add(iData);
                listDelta = listDelta + 1;
            }
        }

        // delete any deleted rows
        // gotta do a sort first since they must be deleted high index first
        if (delRows.size() > 0) {
            // This bubble sort puts the rows in descending order. Removing 5 before 2 keeps 2
            // valid, while removing 2 first would shift 5 to 4.
            boolean bSort = true;
            while (bSort) {
                int i = delRows.size() - 1;
                bSort = false;
                for (int j = 0; j < i; j++) {
                    int r1 = ((Integer) delRows.get(j)).intValue();
                    int r2 = ((Integer) delRows.get(j + 1)).intValue();
                    if (r1 < r2) {
                        delRows.setElementAt(new Integer(r2), j);
                        delRows.setElementAt(new Integer(r1), j + 1);
                        bSort = true;
                    }
                }
            }

            for (int i = 0, nRows = delRows.size(); i < nRows; i++) {
                Object rowObj = delRows.get(i);
                int delRow = ((Integer) rowObj).intValue();
                remove(delRow);
            }
            return listDelta;
        }

        return listDelta;
    }//end processResponse

    /**
     * This method sets the alarm panel.
     * @param   p The alarm panel.
     */
    void setAlarmPanel(AlarmPanel p) {
        alarmPanel = p;
    }

}
