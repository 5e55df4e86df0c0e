/*
 * Shows one page of host alarms in a Swing table and drives the asynchronous select, sort and page
 * requests that fill it, with the table itself passed as the response handler. setAlarmPanel must
 * be called before init, since init and every request read the request handle, status field, view
 * filters and translations from the panel. selectAlarms sends the filtered, sorted query, and its
 * response computes the page count, emptying the table when there are no alarms.
 * pageHostAlarmResponse swaps in the new AlarmList, shares it with the model, resets selection and
 * widens the message column. Selection changes rebuild the selected-ID and AlarmData arrays and
 * decide whether the run button is enabled.
 */
package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmPageAsyncRequest;
import com.sun.symon.base.client.alarm.SMAlarmPageResponse;
import com.sun.symon.base.utility.UcDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class AlarmTable extends JTable implements SMAlarmPageResponse {
    /**
     * Alarms per page, used only to turn the total from the select response into a page count.
     */
    private final int PAGE_SIZE = 50;
    private final int VISIBLE_ROWS = 10;
    /**
     * Minimum width in pixels for the last column and for the message column, before the 20-pixel
     * icon margin is added.
     */
    private int LAST_COL_WIDTH = 800;	
    private int columns;	//number of columns in the table
    /**
     * Model column index whose attribute name and direction go into select and sort requests; it
     * starts at the start-time column.
     */
    int sortColumn = AlarmTableModel.START;
    /**
     * Sort direction per model column, indexed like the model's column constants; only the
     * start-time entry starts true, so the first query sorts by start time descending.
     */
    boolean descend[] = {false,true,false,false,false};
    private boolean firstTime = true;		//first time in
    /**
     * Alarm IDs of the selected rows, parallel to selectedADs; valueChanged resizes both to the
     * selection length before setSelectedArrays fills them.
     */
    private String[] selectedIDs = new String[0];
    private JLabel status;
    private AlarmPanel alarmPanel;
    /**
     * The page currently shown; each page response replaces it with a new list and hands that list
     * to the model, so both index the same rows.
     */
    private AlarmList alarmList = new AlarmList();	//list of alarms 
    private AlarmData[] selectedADs = new AlarmData[0];
    private AlarmTableModel tableModel;
    private SMRawDataRequest rawRequest;
    private SMAlarmPageAsyncRequest request;
    
    int getSortColumn() {
        return sortColumn;
    }
    
    /**
     * Direction for the current sort column only.
     */
    boolean getDescend() {
        return descend[sortColumn];	
    }
    
    AlarmList getAlarmList() {
        return alarmList;
    }
    
    /**
     * Returns the array itself, so callers see whatever the latest selection change stored.
     */
    AlarmData[] getAlarmData() {
        return selectedADs;
    }
    
    String[] getSelectedIDs() {
        return selectedIDs;
    }
    
    void setAlarmPanel(AlarmPanel alarmPanel) {
        this.alarmPanel = alarmPanel;
    }	
    
    /**
     * The page panel stays disabled until a response handler re-enables it, or the request fails.
     */
    void selectAlarms() {
        if (status!=null) status.setText(alarmPanel.translate("loadingAlarms"));
        alarmPanel.setPagePanel(false);
        try {
            // Passes the view's severity, state and acknowledge filters plus the sort column's
            // attribute name and direction, for example otim descending on first load, with this
            // table as the response handler.
            request.selectHostAlarms(
                alarmPanel.getRequestId(),
                null, 
                alarmPanel.getAlarmUrl(),
                alarmPanel.getView().getSeverity(),
                alarmPanel.getView().getState(),
                alarmPanel.getView().getAcknowledge(),
                null,
                null,
                null,
                AlarmTableModel.emAttribute[sortColumn],
                descend[sortColumn], 
                this,
                new Object());
            
        } catch (SMAPIException e) {
            // Undoes the loading state set above, so the panel is usable again after the error
            // dialog.
            UcDialog.showSMAPIexception(
                alarmPanel.translate("selectReqException"), e);
            if (status!=null) status.setText("");
            alarmPanel.setPagePanel(true);
        }
    }
    
    void sortAlarms() {
        try {
            // Asks for the current result set to be re-sorted; sortHostAlarmResponse is empty, so
            // this class does not redraw on that reply.
            request.sortHostAlarms(
                alarmPanel.getRequestId(),
                AlarmTableModel.emAttribute[sortColumn],
                descend[sortColumn],
                this,
                new Object());
            
        } catch (SMAPIException e) {
            UcDialog.showSMAPIexception(
                alarmPanel.translate("sortReqException"), e);
        }
    }
    
    void getPageOfAlarms(int page) {
        try {
            // The page number is passed through as given, such as the panel's current page when
            // updateHostAlarmResponse reloads.
            request.pageHostAlarms(
                alarmPanel.getRequestId(),
                page, 
                this, 
                new Object());
            
        } catch(SMAPIException e) {
            UcDialog.showSMAPIexception(
                alarmPanel.translate("pageReqException"), e);
        }
    }
    
    public AlarmTable(AlarmTableModel t) {
        super();
        // The model is only stored here; init installs it on the table.
        tableModel = t;
    }
    
    public void init() {
        int colWidth, headerWidth, tableWidth = 0;

        // Reads handles from the panel, so setAlarmPanel must already have been called.
        request = alarmPanel.getRequestHandle();
        status = alarmPanel.getWindowStatusField();
        if (status!=null) status.setText("");
        setModel(tableModel);
        setAutoCreateColumnsFromModel(true);	//get columns from AlarmTableModel
        setRowHeight(20);	//height set by size of images
        setRowSelectionAllowed(true);
        setAutoResizeMode(AUTO_RESIZE_OFF); //horizontal scrollbar instead of resizing columns
        columns = tableModel.getColumnCount();
        
        // Sample row whose cells are measured alongside each header to pick the starting column
        // widths.
        AlarmData aSample = new AlarmData(alarmPanel,columns);

        for (int i=0; i<columns; i++) {
            // Matched against the header value, which auto-created columns use as their
            // identifier.
            TableColumn tc = getColumn(getColumnName(i));
            HeaderRenderer hr = new HeaderRenderer();
            CellRenderer  cr = new CellRenderer();
            headerWidth = hr.getTableCellRendererComponent(this,tc.getHeaderValue(),true,false,0,0).getPreferredSize().width;
            colWidth = cr.getTableCellRendererComponent(this,aSample.cell[i],false,false,0,i).getPreferredSize().width;
            
            // Example: a 60 px header and a 90 px sample cell give 90, stored as 110 after the
            // margin. A last column measuring 300 is raised to 800 and stored as 820. Only a
            // column whose translated name is exactly "Start time" gets 8 more pixels.
            colWidth = Math.max(headerWidth,colWidth);
            int comparison = getColumnName(i).compareTo("Start time");
            if (comparison==0) {
                colWidth += 8;
            }
            if (i==columns-1 && colWidth<LAST_COL_WIDTH) { 
                colWidth = LAST_COL_WIDTH; 
            }
            tc.setPreferredWidth(colWidth+20);  // 20 added to handle icons on
            // selected columns
            tc.setResizable(true);

            // Each column gets its own new header and cell renderer instance.
            tc.setHeaderRenderer(hr);
            tc.setCellRenderer(cr);
            tableWidth += tc.getPreferredWidth()+1;
        }
        
        // double click on a header toggles the sort order of that column and reloads
        getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount()!=2) return;
                TableColumnModel colModel = getColumnModel();
                int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
                // Converts view order to model order, so the right descend entry is flipped even
                // after columns are dragged.
                int modelIndex = convertColumnIndexToModel(columnModelIndex);

                // Example: double clicking a start-time header that is descending makes it
                // ascending, then selectAlarms reloads from the server in the new order.
                descend[modelIndex] = !descend[modelIndex];	
                sortColumn = modelIndex;
                selectAlarms();
            }
        });	
    }
    
    
    //vertical scroll by one row for each click
    public int getScrollableUnitIncrement(Rectangle visibleRect,int orientation,int direction) {
        Dimension intercell = getIntercellSpacing();
        
        // With the row height of 20 set in init and JTable's default spacing height of 1, one
        // click scrolls 21 pixels; horizontal steps are 1 pixel.
        return (orientation==SwingConstants.VERTICAL) ?
        rowHeight + intercell.height : 1;
    }
    
    /*set arrays of all selected ids and alarmdata*/
    public void  setSelectedArrays() {
        int[] selectedRows = getSelectedRows();
        // Writes into the existing arrays, so they must be at least as long as the selection;
        // valueChanged sizes them first. Entries follow getSelectedRows order, which is ascending
        // row index.
        for(int i=0;i<selectedRows.length;i++) {
            selectedADs[i] = (AlarmData)alarmList.get(selectedRows[i]);
            selectedIDs[i] = (String)selectedADs[i].alarmId;
        }
    }
    
    public void valueChanged(ListSelectionEvent e) {
        int[] selectedRows = getSelectedRows();
        if (alarmList==null) return;
        //re-initialze each time so that if 'clear selection' clicked 
        //selectedIDs length is reset.
        selectedIDs = new String[selectedRows.length];
        selectedADs = new AlarmData[selectedRows.length];
        setSelectedArrays();
        //only enable run button if one open alarm with a pending action is selected.
        if (selectedRows.length==1) {
            AlarmData ad = (AlarmData)alarmList.get(selectedRows[0]);
            // Action status index 1 is the pending entry in the model's action icons.
            if (ad.stateIndex==AlarmTableModel.OPEN && 
                ad.getActionStatusIndex()==1) 
            {
                alarmPanel.setRunButtonEnabled(true);
            } else {
                alarmPanel.setRunButtonEnabled(false);
            }
        } else {
            alarmPanel.setRunButtonEnabled(false);
        }
        
        // The detail area shows the single selected alarm; with no rows or several rows selected
        // it gets an empty AlarmData.
        if (alarmList.size()>0 && selectedRows.length==1){
            AlarmData currentAD = (AlarmData)alarmList.get(selectedRows[0]);
            alarmPanel.updateMore(currentAD);
        } else {
            alarmPanel.updateMore(new AlarmData());	//empty alarmdata object
        }
        super.valueChanged(e);	//used to highlight rows
    }
    
    public void selectHostAlarmResponse(SMRequestStatus status, int total,Object e) {
        if (status.getReturnCode()!=0 ) {
            UcDialog.showSMAPIerror(alarmPanel.translate("selectResError"), status);
            alarmPanel.setPagePanel(true);
            return;
        }
        // Example: 120 alarms give 2 full pages plus 1 for the remaining 20, so 3 pages. 100
        // alarms give exactly 2. 0 alarms gives 1, so the last-page index is never zero.
        int pages = total/PAGE_SIZE;

        if (total%PAGE_SIZE!=0 || total==0) {
            pages++;		//add extra last page, whether there are alarms
        }				//to show or not
        
        alarmPanel.setLastPage(pages);	//set index for last page button
        alarmPanel.setTotalAlarms(total);
        
        // Only the empty case is finished here: the status is cleared, paging is enabled, the list
        // is emptied and the table is redrawn. For a positive total the loading state is left in
        // place.
        if (total<=0) {
            //clear status field
            if (this.status!=null) this.status.setText("");
            alarmPanel.setPagePanel(true);

            // After any page response the model holds this same list, so clearing it also leaves
            // the model with zero rows.
            alarmList.clear();

            tableChanged(new TableModelEvent(getModel()));
            repaint();
            alarmPanel.setRefreshTime();	//time on option menu
        }
    }
    
    public void pageHostAlarmResponse(SMRequestStatus status, Vector alarms,Object e ) {
        if (status.getReturnCode()!=0) {
            UcDialog.showSMAPIerror(alarmPanel.translate("pageResError"),status);
            alarmPanel.setPagePanel(true);
            return;
        }	
        if (alarms==null) {
            UcDialog.showOk(alarmPanel.translate("noAlarmData"));
            alarmPanel.setPagePanel(true);
            return;
        }
        // The panel's clear flag asks for a one-time selection reset and is lowered once it is
        // used.
        if (alarmPanel.getClear()) {
          clearSelection(); 	//clear selected rows
          alarmPanel.setClear(false);
        }
        alarmPanel.setRefreshTime();
        
        // Copies the vector into a fresh list and gives that same instance to the model, keeping
        // table-side lookups and model rows aligned.
        alarmList = new AlarmList(new ArrayList(alarms));
        tableModel.setAlarmList(alarmList);

        // Old row positions do not apply to the new page, so the selection is cleared first.
        clearSelection();
        // With nothing selected the loop body does not run. If rows were selected, the
        // clearSelection above fires valueChanged, which has already resized the arrays to zero.
        setSelectedArrays();
        
        tableChanged(new TableModelEvent(getModel()));
        // Runs after tableChanged so the new rows are the ones measured.
        adjustMessageColumnWidth();
        repaint();
        if (this.status!=null) this.status.setText("");
        alarmPanel.setPagePanel(true);
    }
    
    //After an alarm is updated, reload the page you were on.
    public void updateHostAlarmResponse(SMRequestStatus status, int total, Object e ){
        if (status.getReturnCode()!=0 ) { 
            UcDialog.showSMAPIerror(alarmPanel.translate("updateResError"),status);
            return;
        }
        // Reloads the panel's current page so the updated alarm is redrawn; a failed status shows
        // a dialog and reloads nothing.
        getPageOfAlarms(alarmPanel.getCurrentPage());
    }
	
    private void adjustMessageColumnWidth() {
		
        /***************************************
     * There should be a better way to
     * find the index of the message column
     ***************************************/
        int colNum=0;
        // With no rows the column keeps its current width.
        if (getRowCount()<=0) return;
        /*
         * get column number for message column
         */
        for (int i=0; i<getColumnCount(); i++) {
            // Finds the view index of the column whose header equals the translated message key,
            // because getValueAt below takes view columns.
            if (getColumnName(i).equals(alarmPanel.translate("message"))) {
                colNum = i;
            }
        }
        TableColumn messageColumn = getColumn(alarmPanel.translate("message"));
        TableCellRenderer renderer = messageColumn.getCellRenderer();
        Component comp;
        int maxWidth = 0;
        
        // get the max width for the message column cells
        for (int row=0; row<getRowCount(); row++) {
            // get pref size of renderer for this cell
            comp = renderer.getTableCellRendererComponent(this,
                getValueAt(row,colNum), false, false, row, colNum); 
            // Example: cells measuring 350 and 1200 px give 1200, stored as 1220. If every cell
            // were under 800, the width would become 820.
            if (comp.getPreferredSize().width>maxWidth) {
                maxWidth = comp.getPreferredSize().width;
            }
        }
        /* never narrower than LAST_COL_WIDTH */
        if (maxWidth<LAST_COL_WIDTH) maxWidth=LAST_COL_WIDTH;
        messageColumn.setPreferredWidth(maxWidth+20); // 20 added to handle icons
    }

    /**
     * Sort, page-size and exception responses are accepted but leave the table unchanged.
     */
    public void sortHostAlarmResponse(SMRequestStatus status, Object e){}
    public void setAlarmPageSizeResponse(SMRequestStatus s, Object o){};
    public void getExceptionResponse(SMRequestStatus s, Object o){};
}
