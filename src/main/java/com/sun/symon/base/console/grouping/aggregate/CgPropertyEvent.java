package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.console.didgets.CdPropValueEditorPane;
import com.sun.symon.base.utility.UcDialog;

import java.util.EventObject;

/**
 * This class is used to propagate information from the Didget that contains the
 * property data to the listener. This information is packaged as an array of
 * SMTaskOperationData. Each element in the array contains information about
 * one property.
 */
public class CgPropertyEvent extends EventObject {
	public static final int PROPERTY = 0;
	public static final int ROW_ACTION = 1;

	/**
	 * PROPERTY events carry propertyInfo and the derived arrays, and ROW_ACTION events carry only
	 * rowAction. Listeners must check this field before choosing getters.
	 */
	public int eventType = PROPERTY;

	private String[][] propertyInfo;
	// This SMTaskOperationData array might also be null
	private SMTaskOperationData[] rowAction;

	private String[] propertyUrls = null;
	private SMTaskOperationData[] valueOps = null;

	private String[] dataPropertyNames;

	/**
	 * With null propertyInfo, getPropertyUrls() and getValueOperations() both return null.
	 */
	public CgPropertyEvent(Object src, String[][] propertyInfo) {
		super(src);
		eventType = PROPERTY;
		this.propertyInfo = propertyInfo;
		parsePropertyInfo(propertyInfo);

		rowAction = null;
	}

	public CgPropertyEvent(Object src, SMTaskOperationData[] rowAction) {
		super(src);
		eventType = ROW_ACTION;
		this.propertyInfo = null;
		this.rowAction = rowAction;
	}

	/**
	 * Builds the property urls and the value operations from the incoming data.
	 */
	private void parsePropertyInfo(String[][] inData) {
		// Each row is read as {url, value, type}. Only the first row's width is checked, and a
		// mismatch is only printed.
		if (inData == null)
			return;
		if (inData.length > 0 && inData[0].length != 3) {
			System.out.println("CgPropertyEvent : data format isn't correct");
		}
		propertyUrls = new String[inData.length];
		valueOps = new SMTaskOperationData[inData.length];
		for (int i = 0; i < inData.length; i++) {
			propertyUrls[i] = inData[i][0]; // first entry in set is property url

			// An empty or null type leaves a null entry, so valueOps stays index-aligned with
			// propertyUrls.
			if (inData[i][2] == null || inData[i][2].equals("")) {
				// don't make a SMTaskOperationData object
				valueOps[i] = null;
				continue;
			}

			valueOps[i] = new SMTaskOperationData();
			try {
				valueOps[i].setOperand(inData[i][0]);
				valueOps[i].setOperation("set");
				// 2nd arg is the value edited; might be null
				if (inData[i][1] != null && (!inData[i][1].equals("")))
					valueOps[i].setValue(inData[i][1]);
				// 3rd element is the value type
				String vt = CdPropValueEditorPane.mapType(inData[i][2]);
				valueOps[i].setValueType(vt);
				// mark as a value operation
				valueOps[i].setUserData("Value");

			} catch (SMLengthException le) {
				// On a length error that row's entry becomes null, an error is shown, and the
				// remaining rows are still processed.
				valueOps[i] = null;
				UcDialog.showError(le.getMessage());
			}
		}
	}

	public String[] getPropertyUrls() {
		return propertyUrls;
	}

	public SMTaskOperationData[] getValueOperations() {
		return valueOps;
	}

	public String[][] getPropertyInfo() {
		return propertyInfo;
	}

	public SMTaskOperationData[] getRowAction() {
		return rowAction;
	}

	public void setDataPropertyNames( String[] dataPropertyNames ) {
		this.dataPropertyNames = dataPropertyNames;
	}

	public String[] getDataPropertyNames() {
		return dataPropertyNames;
	}
}
