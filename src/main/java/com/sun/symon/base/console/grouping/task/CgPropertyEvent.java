package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.console.didgets.CdPropValueEditorPane;
import com.sun.symon.base.utility.UcDialog;

import java.util.EventObject;

/**
 * The CgPropertyEvent is the event that occurred if either the value of the property is
 * changed or the associated row property is changed, such as hide, add. The event method is
 * in the CgPropertyListener.
 * @see CgPropertyListener#propertyChanged(CgPropertyEvent)
 */
public class CgPropertyEvent extends EventObject {
    public static final int PROPERTY = 0;
    public static final int ROW_ACTION = 1;
    /**
     * ROW_ACTION is the default. Only the String[][] constructor switches the type to PROPERTY.
     */
    public int eventType = ROW_ACTION;
    private String[][] propertyInfo = null;
    private SMTaskOperationData[] rowAction = null;
    private String[] propertyUrls = null;
    private SMTaskOperationData[] valueOps = null;
    /*
     * Construct a row action event. 
     * @param src, source that the event is from.
     * @param roData, the row operations put on the table
     */
    public CgPropertyEvent(Object src, SMTaskOperationData[] roData) {
	super(src); 
	// A row-action event leaves propertyInfo, propertyUrls and valueOps null.
	this.rowAction = roData;
    }

    /*
     * Construct a property event. 
     * @param src, source that the event is from.
     * @param propInfo, two-dimension string array of url, value and type per property
     */
    public CgPropertyEvent(Object src, String[][] propInfo) {
        super(src);
	eventType = PROPERTY;
	this.propertyInfo = propInfo;
	parsePropertyInfo(propInfo);
	rowAction = null;
    }

    /**
     * Retrieve the event data. 
     * @return the two-dimension string array which represents the event propertyInfo data
     */
    public String[][] getPropertyInfo() {
	return propertyInfo;
    }

    /**
     * Retrieve the event source urls. 
     * @return the String array which represents the property url info.
     */
    public String[] getPropertyUrls() {
	return propertyUrls;
    }

    /**
      * Get the row operation that is put on the table. 
      * For example, hide the selected rows.
      * @return SMTaskOperationData, which contains the numerical 
      * indexes.
      */
    public SMTaskOperationData[] getRowAction() {
        return rowAction;
    }

    /**
      * Get the property values that is changed. 
      * @see com.sun.symon.base.console.grouping.task.CgPropertyListener
      * @return SMTaskOperationData, which contains the object id and property value
      * changes.
      */
    public SMTaskOperationData[] getValueOperations() {
        return valueOps;
    }

    /**
     * Each row is read as {url, value, type}. Both arrays have propInfo.length entries, so index i
     * of valueOps matches propertyUrls[i].
     */
    private void parsePropertyInfo(String[][] propInfo) {
	// A null propInfo leaves propertyUrls and valueOps null.
	if(propInfo == null)
	    return;
	// Only the first row's width is checked, and a mismatch only prints a message before parsing
	// goes on. An empty array has no rows to check.
	if(propInfo.length > 0 && propInfo[0].length != 3) 
	    System.out.println("CgPropertyEvent : data format isn't correct");
	propertyUrls = new String[propInfo.length];
	valueOps = new SMTaskOperationData[propInfo.length];
	for(int i = 0; i < propInfo.length; i++) {
	    propertyUrls[i] = propInfo[i][0];
	    // A null or empty value produces no operation, so valueOps[i] stays null for that url.
	    if(propInfo[i][1] != null && ! propInfo[i][1].equals("")) {
		valueOps[i] = new SMTaskOperationData();
		try {
		    valueOps[i].setOperand(propInfo[i][0]);
		    valueOps[i].setOperation("set");
		    valueOps[i].setValue(propInfo[i][1]);
		    String pType = CdPropValueEditorPane.mapType(propInfo[i][2]);
		    valueOps[i].setValueType(pType);
		    valueOps[i].setUserData("Value");
		} catch (SMLengthException e) {
		    // When a length limit is exceeded, this row's operation is dropped and an error dialog
		    // is shown. The loop then goes on with the next row.
		    valueOps[i] = null;
		    UcDialog.showError(((SMAPIException)e).getMessage());
		}
	    } else {
		valueOps[i] = null;
	    }
	    
	}
    }
}
