package com.sun.symon.base.client.console;

import com.sun.symon.base.console.views.table.CvCommonTable;
import com.sun.symon.base.console.views.table.CvTblTable;
import com.sun.symon.base.console.views.table.CvTblTableModel;
import com.sun.symon.base.server.types.StInteger;
import com.sun.symon.base.server.types.StNull;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcURL;

import java.util.EventObject;

import javax.swing.JTable;

/**
 * Class to provide context for a popup activation within the console.
 */
public class SMContextPopupEvent 
extends EventObject {
    
    /**
     * Create an instance of the SMContextPopupEvent
     * @param table table on which the event has occured
     * @param selInfo selection info for the table
     * @param tblName node name for this event
     * @param url target url for this event
     * @param row row within the table on which the event has occurred
     * @param column column within the table on which the event has occurred
     * @param dcontext object detail context for this event
     */
    public SMContextPopupEvent(CvCommonTable table, SMTblSelectionInfo selInfo, String tblName, String url, int row, int column, SMObjectDetailContext dcontext) {
        // The table is the event source.
        super(table);
        this.table = table;
        // table must be a JTable whose model is a CvTblTableModel; otherwise construction throws
        // ClassCastException.
        this.model = (CvTblTableModel)((JTable)table).getModel();
        this.selectionInfo = selInfo;
        this.nodeName = tblName;
        // The URL is standardised once here, so getTargetUrl and getUrlContext both see the
        // standardised form.
        this.targetUrl = UcURL.standardizeURL(url);
        this.row = row;
        this.column = column;
        this.dcontext = dcontext;
    }
    
    /**
     * Create an instance of the SMContextPopupEvent for Scalar table
     * @param table table on which the event has occured
     * @param selInfo selection info for the table
     * @param tblName node name for this event
     * @param url target url for this event
     * @param row row within the table on which the event has occurred
     * @param column column within the table on which the event has occurred
     * @param dcontext object detail context for this event
     */
    public SMContextPopupEvent(CvTblTable table, SMTblSelectionInfo selInfo, String tblName, String url, int row, int column, SMObjectDetailContext dcontext) {
        // Assigning a CvTblTable to the CvCommonTable field compiles only because CvTblTable is a
        // CvCommonTable. Both constructors build identical state.
        super(table);
        this.table = table;
        this.model = (CvTblTableModel)((JTable)table).getModel();
        this.selectionInfo = selInfo;
        this.nodeName = tblName;
        this.targetUrl = UcURL.standardizeURL(url);
        this.row = row;
        this.column = column;
        this.dcontext = dcontext;
    }
    
    /**
     * Get the ObjectDetail context urls
     * @return the ObjectDetail context urls
     */
    public SMObjectDetailContext getObjectDetailContext() {
        return dcontext;
    }
    
    /**
     * Get the DIRECT selection info object for the table used by the detail
     * and overview views clients.
     * @return the current selection info for the table
     */
    public SMTblSelectionInfo getCurrentSelectionInfo() {
        return selectionInfo;
    }
    
    /**
     * Get the node name in the DIRECT event
     * @return the node name in the DIRECT event
     */
    public String getNodeName() {
        return nodeName;
    }
    
    /**
     * Get the target url for the context
     * @return the target url for the context
     */
    public String getTargetUrl() {
        return targetUrl;
    }
    
    /**
     * Get the current context from the absolute url passed into this event
     * @return the current context from the absolute url passed into this event
     */
    public SMUrlContext getUrlContext() {
        
        if (targetUrl == null) {
            return null;
        } else {
            // A new SMUrlContext is built on every call.
            return new SMUrlContext(targetUrl);
        }
    }
    
    /**
     * Get the row on which the event has occurred
     * @return the row on which the event has occurred
     */
    public int getRow() {
        return row;
    }
    
    /**
     * Get the column on which the event has occurred
     * @return the column on which the event has occurred
     */
    public int getColumn() {
        return column;
    }
    
    /**
     * Get the current cell value with respect to a JTable where column
     * has been passed as it is displayed in the View
     * @param row the current row on which the event has occurred
     * @param column the current column on which the event has occurred
     * @return current cell value on which the event has occurred
     */
    public String getCellValue(int row, int column) {
        
        // Columns arrive as view indices and are converted, because the displayed column order can
        // differ from the model. The row is passed through unconverted.
        column = ((JTable)table).convertColumnIndexToModel(column);
        return model.getDataValue(row, column);
    }
    
    /**
     * Get the current cell value with respect to a JTable where column
     * has been passed as it is displayed in the View
     * @param row the current row on which the event has occurred
     * @param column the current column on which the event has occurred
     * @return current cell value on which the event has occurred
     */
    public StObject getCellValueByType(int row, int column) {
        
        // The value is read with the model column, but the type lookup below is given the view
        // column.
        int modelColumn = ((JTable)table).convertColumnIndexToModel(column);
        String sdata = model.getDataValue(row, modelColumn);
        
        // A missing value becomes StNull rather than an empty string.
        if (sdata == null) {
            return new StNull();
        }
        // the data type is looked up with the view column
        if (table.getDataType(row, column).equals("int")) {
            return new StInteger(sdata);
        } else {
            return new StString(sdata);
        }
    }
    
    /**
     * Given a row and column, return the underlying value held in the table's model
     * @param row value associated with the given column
     * @param column value associated with the given row
     * @return the value in the table's model
     */
    public String getDataValue(int row, int column) {
        
        // Same conversion and result as getCellValue(int, int).
        column = ((JTable)table).convertColumnIndexToModel(column);
        return model.getDataValue(row, column);
    }
    
    /**
     * Get the current cell value with respect to a JTable where column
     * has been passed as it is displayed in the View
     * @param row the current row on which the event has occurred
     * @param columnName the current column whose name is specified
     * @return current cell value on which the event has occurred
     */
    public String getCellValue(int row, String columnName) {
        // Lookup by name needs no view-to-model conversion, so the on-screen column order does not
        // matter here.
        return model.getDataValue(row, columnName);
    }
    
    /**
     * Get the current cell value with respect to a JTable where column
     * has been passed as it is displayed in the View
     * @param row the current row on which the event has occurred
     * @param columnName the current column whose name is specified
     * @return current cell value on which the event has occurred
     */
    public String getDataValue(int row, String columnName) {
        return model.getDataValue(row, columnName);
    }
    
    /**
     * Get the internal column names which are used to be sent out in API requests
     * @return the internal column names which are used to be sent out in API requests
     */
    public String[] getColumnInternalNames() {
        // Both name arrays come straight from the model, so they follow model order, not the
        // on-screen column order.
        return model.getInternalColumnNames();
    }
    
    /**
     * Get the i18n names which are currently in use by the View and may be 
     * different than the real internal names.
     * @return the i18n names which are currently in use by the View
     */
    public String[] getColumnI18nNames() {
        return model.getHeaderNames();
    }
    
    /**
     * Get the internal column name for the column
     * @param column position in the table whose internal name must be returned
     * @return the internal column name for the column
     */
    public String getColumnInternalName(int column) {
        
        // The view index is converted first, so the name belongs to the column shown at that
        // position.
        column = ((JTable)table).convertColumnIndexToModel(column);
        return model.getColumnInternalName(column);
    }
    
    /**
     * Get the i18n column name for the column
     * @param column position in the table whose i18n name must be returned
     * @return the i18n column name for the column
     */
    public String getColumnI18nName(int column) {
        
        column = ((JTable)table).convertColumnIndexToModel(column);
        return model.getHeaderName(column);
    }
    
    /**
     * Get the number of rows in the table
     * @return the number of rows in the table
     */
    public int getRowCount() {
        // Row and column counts come from the model, not from how the view arranges columns.
        return model.getRowCount();
    }
    
    /**
     * Get the number of columns in the table
     * @return the number of columns in the table
     */
    public int getColumnCount() {
        return model.getColumnCount();
    }
    
    /**
     * Get true if table is in vertical mode (can occur with real scalar
     * or column scalar tables
     * @return true if table is in vertical mode (can occur with real scalar
     * or column scalar tables
     */
    public boolean getIsScalarTable() {
        return model.getVertical();
    }
    
    // table on which the event occurred
    private CvCommonTable table;
    
    // model of the table on which the event occurred
    private CvTblTableModel model;
    
    // direct selection info
    private SMTblSelectionInfo selectionInfo;
    
    // node name for this event
    private String nodeName;
    
    // target url for this object
    private String targetUrl;
    
    // row on which the event occurred
    private int row;
    
    // column on which the event occurred
    private int column;
    
    // object detail context object
    private SMObjectDetailContext dcontext;
}
