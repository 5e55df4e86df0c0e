/*
 * Receives the replies to paged table requests and passes their data into a CvTblTableModel. Each
 * request carries a Vector as its object identifier: element 0 holds a row offset and element 1
 * holds the page number the request was made for. Replies whose page differs from the one last
 * given to setCurPage are dropped, so a stale page does not overwrite the model. Field replies
 * also set the rowIndexReady flag under this object's monitor to release a thread blocked in
 * waitRowIndex.
 */
package com.sun.symon.base.console.views.table;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.table.SMTablePageResponse;
import com.sun.symon.base.utility.UcDDL;

import java.util.Vector;

class TablePageResponse implements SMTablePageResponse {
    /**
     * Row index from the latest field reply that passed the checks; stays null until then, and
     * error replies leave the previous value in place.
     */
    String[] rowindex = null;
    CvTblTableModel tmodel = null;
    /**
     * The only page whose replies may reach the model; compared with element 1 of each reply's
     * identifier.
     */
    int currentPage = 0;
    /**
     * Set under the monitor when a field reply wakes the waiter, and cleared by waitRowIndex once
     * seen, so each wake releases at most one wait.
     */
    boolean rowIndexReady = false;

    public String[] getRowIndex() {
        return rowindex ;
    }

    public TablePageResponse(CvTblTableModel model) {
        tmodel = model ;
     }

    public void getTablePageAlarmStatusResponse(SMRequestStatus status,
        SMAlarmStatusData[][] data, Object objectId) {

        // Code 1 is logged as a security error, 2 as an invalid URL and any other nonzero code as
        // a general request error; alarm replies never touch rowIndexReady.
        if (status.getReturnCode() != 0) {
            if (status.getReturnCode() == 1) {
                UcDDL.logErrorMessage("Security Error receiving page alarm status data for table ");
            } else if (status.getReturnCode() == 2) {
                UcDDL.logErrorMessage("Invalid Url Error receiving page alarm status data for table ");

            } else {
                UcDDL.logErrorMessage("Data Request Error receiving page alarm status data for table ");
            }

            return;
        }

        if (status == null || objectId == null || data == null || data.length == 0) {
            if (status == null) {
                UcDDL.logErrorMessage("Null status received while retrieving page alarm status data for table ");
            }

            if (objectId == null) {
                UcDDL.logErrorMessage("Null object identifier received while retrieving page alarm status data for table ");
            }

            if (data == null || data.length == 0) {
                UcDDL.logErrorMessage("Null data received while retrieving page alarm status data for table ");
            }

            return;
        }

        // Without a Vector there is no page number to compare, so the reply is ignored.
        if (! (objectId instanceof Vector))
            return ; // cannot update vector

        Vector v = (Vector) objectId ;
        int curPage = ((Integer) v.get(1)).intValue() ;

        // For example, if setCurPage(3) ran while a page 2 request was outstanding, the page 2
        // alarm data is discarded here.
        if (curPage == currentPage)
            tmodel.setStatusValues(data) ;

    }

    public void getTablePageFieldResponse(SMRequestStatus status,
                        String[][] data,
			String[][] status_urls,
                        String[] rowindex,
			Object objectId) {

        if (status.getReturnCode() != 0) {
            if (status.getReturnCode() == 1) {
                UcDDL.logErrorMessage("Security Error receiving page field data for table ");
            } else if (status.getReturnCode() == 2) {
                UcDDL.logErrorMessage("Invalid Url Error receiving page field  data for table ");

            } else {
                UcDDL.logErrorMessage("Data Request Error receiving page field data for table ");
            }

            // Failed replies still wake the waiter so it does not block forever; getRowIndex then
            // returns the previous row index.
            wakeWaiter();
            return;
        }

        if (status == null || objectId == null || data == null || data.length == 0) {
            if (status == null) {
                UcDDL.logErrorMessage("Null status received while retrieving page field data for table ");
            }

            if (objectId == null) {
                UcDDL.logErrorMessage("Null object identifier received while retrieving page field data for table ");
            }

            if (data == null || data.length == 0) {
                UcDDL.logErrorMessage("Null data received while retrieving page field data for table ");
            }

            wakeWaiter();
            return;
        }

        if (! (objectId instanceof Vector))
            return ; // cannot update vector

        Vector v = (Vector) objectId ;
        // Row offset for this page, handed to the model together with the field data.
        int rowOffset = ((Integer) v.get(0)).intValue() ;

       // Error and empty replies wake a waiter before returning; a reply that passes the checks
       // above stores its row index here. The row index is stored and the waiter woken even
       // when the page turns out to be stale.
       synchronized (this) {
            try {
                this.rowindex = rowindex ;
                rowIndexReady = true ;
                this.notify() ;
            } catch (Exception e) {
                UcDDL.logErrorMessage("CvTblSlider: notify exception :" + e.getMessage());
            }
        }
        int curPage = ((Integer) v.get(1)).intValue() ;

        // Stale pages are filtered only after the row index is stored, so the waiter is released
        // either way.
        if (curPage == currentPage)
            tmodel.setBulkDataValues(data, rowOffset);
    }

    /**
     * The page loader takes the table depth from the slider's own request, never through this
     * response, so a depth reply has nothing to update here.
     */
    public void getTableDepthResponse(SMRequestStatus status, int depth, Object objectId) {
    }

    /**
     * Must be called before requesting a new page, since replies are checked against this value
     * when they arrive.
     */
    public void setCurPage(int curPage) {
        currentPage = curPage ;
    }

    /**
     * Synchronized because notify needs the monitor; calling it without the lock throws
     * IllegalMonitorStateException.
     */
    private synchronized void wakeWaiter() {
        rowIndexReady = true ;
        this.notify() ;
    }

    /**
     * Blocks until a field reply has arrived since the loader cleared rowIndexReady before its
     * request. An interrupt or other failure is rethrown as SMAPIException.
     */
    public final void waitRowIndex() throws SMAPIException{
        synchronized (this) {
            try {
            	// Looping on the flag returns at once if the reply came before the wait, and
            	// re-waits after a spurious wakeup.
            	while (!rowIndexReady)
            	    this.wait() ;
            	// Consumes the signal so the next wait blocks until a new reply arrives.
            	rowIndexReady = false ;
            } catch (Exception e) {
            	throw new SMAPIException(e.getMessage());
            }
        }
    }

}
