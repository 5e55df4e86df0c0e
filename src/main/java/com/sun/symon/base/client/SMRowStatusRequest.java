package com.sun.symon.base.client;

import com.sun.symon.base.server.types.StInteger;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;

/**
 * Issues SNMP-style row status changes through the wrapped SMRawDataRequest. Each cell is
 * addressed as tableURL + "/" + column + "#" + rowInstance.
 */
public class SMRowStatusRequest {
	private SMRawDataRequest handle;

	// message key base
	private final static	String i18nBase_ = "com.sun.symon.base.client.ClientApiMessages";

	public SMRowStatusRequest(SMRawDataRequest handle) {
		this.handle = handle;
	}

	/**
	 * This method activates a row and returns true if the row was activated,
	 * and false if it was not.  False is returned if the row was already
	 * active when the operation is attempted.
	 *
	 * The <code>tableURL</code> is the URL that refers to the table object that
	 * contains the row to be activated.
	 * The <code>rowInstance</code> is the instance of the row to be
	 * activated.
	 * The <code>rowStatusColumn</code> is the rowstatus col name in the table.
	 *
	 * If the passed in arguments are not valid, an SMAPIException occurs and
	 * the reason for the exception will be contained in the exception reason code.
	 * If an error occurs, the exception reason code will contain the error that
	 * is occurring.
	 *
	 * @return  boolean
	 * @exception com.sun.symon.base.client.SMAPIException The
	 *	exception contains a reason code.
	 */
	 public boolean activate(String tableURL, String rowInstance, String rowStatusColumn)
	 			throws SMAPIException {
	 	// Only null arguments are rejected here. Empty strings pass, unlike createAndGo and
	 	// createAndWait, which also reject zero length.
	 	if (tableURL == null || rowInstance == null || rowStatusColumn == null) {

	 		if (tableURL == null) {
	 	 		// log a message
	 	 		UcDDL.logErrorMessage("Invalid row creation data: The table URL was null");

 				SMMessageI18nKey mk = new SMMessageI18nKey(i18nBase_, "tableURLNull");
 	 			throw (new SMAPIException("Invalid row creation data: The table URL was null", mk));
		 	}

	 		if (rowInstance == null) {
	 	 		// log a message
	 	 		UcDDL.logErrorMessage("Invalid row creation data: The row instance was null");

 				SMMessageI18nKey mk = new SMMessageI18nKey(i18nBase_, "rowInstanceNull");
 	 			throw (new SMAPIException("Invalid row creation data: The row instance was null", mk));
		 	}

	 		if (rowStatusColumn == null) {
	 	 		// log a message
	 	 		UcDDL.logErrorMessage("Invalid row creation data: The rowstatus column name was null");

 				SMMessageI18nKey mk = new SMMessageI18nKey(i18nBase_, "rowstatusColumnNameNull");
 	 			throw (new SMAPIException("Invalid row creation data: The rowstatus column name was null", mk));
		 	}
		}

		// Construct the URL array for the getURLValue call.
		String urls[] = new String[1];
		// For example, tableURL "t", column "rs" and instance "3" give "t/rs#3".
		urls[0] = tableURL + "/" + rowStatusColumn + "#" + rowInstance;

		// Construct the value array for the setURLValue call and use a StInteger to hold the value "1".
		StObject value[][] = new StObject[1][1];
		// Row status 1 is the "active" value, the same value the check below treats as already
		// active.
		value[0][0] = new StInteger("1");

		try {
			// Check the rowstatus column first. If it is already active, then return false.
			// Otherwise, activate the row.
			StObject[][] rsObjs = handle.getURLValue(urls);
			// The row is written unless the read returns "1". A null or empty result, or a null
			// cell, leads to the write. The comparison is on toString(), so any value that prints
			// as "1" counts as active.
			if (rsObjs == null || rsObjs.length == 0 || rsObjs[0][0] == null || !rsObjs[0][0].toString().equals("1")) {
				handle.setURLValue(urls, value);
			} else
				return false;  // Was already active, so return false.
		} catch (SMAPIException e) {
			// Failures of both the read and the write pass through here. They are logged and
			// rethrown unchanged.
			UcDDL.logErrorMessage("Error activating row: " + urls[0], e);
			throw e;
		}

		// True only when a set was issued and did not throw.
		return true;
	}


	/**
	 * This method creates a row and activates it (createAndGo).
	 *
	 * The <code>tableURL</code> is the URL that refers to the table object that
	 * contains the row to be created.
	 * The <code>rowInstance</code> is the instance of the row to be
	 * created.
	 * The <code>rowStatusColumn</code> is the rowStatus column name in the table.
	 * The <code>columnNames</code> are the names of the non-read only columns to
	 * be set along with the row creation.
	 * The <code>columnValues</code> are the values to be assigned to each column
	 * in the columnNames array.
	 *
	 * If the passed in arguments are not valid, an SMAPIException occurs and
	 * the reason for the exception will be contained in the exception reason code.
	 * If an error occurs, the exception reason code will contain the error that
	 * is occurring.
	 *
	 * @return  boolean
	 * @exception com.sun.symon.base.client.SMAPIException The
	 *	exception contains a reason code.
	 */

	public boolean createAndGo(String tableURL, String rowInstance, String rowStatusColumn, String[] columnNames, StObject[] columnValues) throws SMAPIException {

		// NOTE: the count will be col names plus one more for the rowstatus var. index+1

		// tableURL, rowInstance and rowStatusColumn are not allowed to be null or zero length.
		if (tableURL == null || tableURL.length() == 0) {
	 		// log a message
	 		UcDDL.logErrorMessage("Invalid row creation data: The table URL was null");

 			SMMessageI18nKey mk = new SMMessageI18nKey(i18nBase_, "tableURLNull");
 			throw (new SMAPIException("Invalid row creation data: The table URL was null", mk));
		}
		if (rowInstance == null || rowInstance.length() == 0) {
	 		// log a message
	 		UcDDL.logErrorMessage("Invalid row creation data: The row instance was null");

 			SMMessageI18nKey mk = new SMMessageI18nKey(i18nBase_, "rowInstanceNull");
 			throw (new SMAPIException("Invalid row creation data: The row instance was null", mk));
		}

		if (rowStatusColumn == null || rowStatusColumn.length() == 0) {
	 		// log a message
	 		UcDDL.logErrorMessage("Invalid row creation data: The rowstatus column name was null");

 			SMMessageI18nKey mk = new SMMessageI18nKey(i18nBase_, "rowstatusColumnNameNull");
 			throw (new SMAPIException("Invalid row creation data: The rowstatus column name was null", mk));
		}

		// The column arrays must exist and be the same length.
		if (columnNames == null || columnValues == null || !(columnNames.length == columnValues.length)) {
 			// log a message
	 		UcDDL.logErrorMessage("Invalid row creation data for: " + tableURL + "/" + rowStatusColumn + "#" + rowInstance);

 			SMMessageI18nKey mk = new SMMessageI18nKey(i18nBase_, "invalidRowCreation");
 			throw (new SMAPIException("Invalid row creation data for: " + tableURL + "/" + rowStatusColumn + "#" + rowInstance, mk));
		}

		// There is one slot per column plus one for the row status, which always goes last. For
		// example, 2 columns give 3 URLs, with the status at index 2. An empty columnNames array
		// is accepted, and then only the status is set.
		String urls[]		= new String[columnNames.length + 1];
		StObject value[][] = new StObject[columnNames.length + 1][1];

		// Loop through and add each column to the array to be SET so that they
		// are set in the same request as the creation of the row.
		// urls.length == values.length
		for (int i=0; i < columnNames.length; i++) {
			// Column names and values are used as given; no per-entry check is made.
			urls[i] = tableURL + "/" + columnNames[i] + "#" + rowInstance;
			value[i][0] = columnValues[i];
		}

		// Now that each of the columns has been added they will be set with
		// the rowstatus.
		urls[columnNames.length] = tableURL + "/" + rowStatusColumn + "#" + rowInstance;

		// 4 is creatAndGo
		value[columnNames.length][0] = new StInteger("4");

		// Create the row and all of the user supplied column data.
		try {
			// Columns and the status of 4 are sent in one request, so the row is created with its
			// data rather than filled in afterwards.
			handle.setURLValue(urls, value);
		} catch (SMAPIException e) {
			// if the problem is because the row exists, return false... they can look at
			// the row again if they want too.
			String[] s = {urls[0]};
			// The probe reads urls[0]. This is the first user column, or the row status column
			// when there are none. If this read throws, the original error e is rethrown.
			StObject[][] v;
			try {
				v =  handle.getURLValue(s);
			} catch (SMAPIException pe) {
				UcDDL.logErrorMessage("Error creating row: " + tableURL + "/" + rowStatusColumn + "#" + rowInstance, e);
				throw e;
			}
			// Any readable value other than StSnmpNoSuchInstance is taken to mean the row already
			// exists. That case gives false; everything else rethrows the original error.
			if (v != null && v.length != 0 && v[0].length != 0 && !v[0][0].getTypeName().equals("StSnmpNoSuchInstance")) {
				UcDDL.logErrorMessage("Error creating row: " + tableURL + "/" + rowStatusColumn + "#" + rowInstance + " - row already exists");
				return false;  // The row exists already!
			} else {
				UcDDL.logErrorMessage("Error creating row: " + tableURL + "/" + rowStatusColumn + "#" + rowInstance, e);
				throw e;
			}
		}
		// True means the combined set completed without an exception.
		return true;
	}

	/**
	 * This method creates a row and puts it in the "not ready" state (createAndWait).
	 *
	 * The <code>tableURL</code> is the URL that refers to the table object that
	 * contains the row to be created.
	 * The <code>rowInstance</code> is the instance of the row to be
	 * created.
	 * The <code>rowStatusColumn</code> is the rowStatus column name in the table.
	 * The <code>columnNames</code> are the names of the non-read only columns to
	 * be set along with the row creation.
	 * The <code>columnValues</code> are the values to be assigned to each column
	 * in the columnNames array.
	 *
	 * If the passed in arguments are not valid, an SMAPIException occurs and
	 * the reason for the exception will be contained in the exception reason code.
	 * If an error occurs, the exception reason code will contain the error that
	 * is occurring.
	 *
	 * @return  boolean
	 * @exception com.sun.symon.base.client.SMAPIException The
	 *	exception contains a reason code.
	 */

	public boolean createAndWait(String tableURL, String rowInstance, String rowStatusColumn, String[] columnNames, StObject[] columnValues) throws SMAPIException {

		// NOTE: the count will be col names plus one more for the rowstatus var. index+1

		// tableURL, rowInstance and rowStatusColumn are not allowed to be null or zero length.
		if (tableURL == null || tableURL.length() == 0) {
	 		// log a message
	 		UcDDL.logErrorMessage("Invalid row creation data: The table URL was null");

 			SMMessageI18nKey mk = new SMMessageI18nKey(i18nBase_, "tableURLNull");
 			throw (new SMAPIException("Invalid row creation data: The table URL was null", mk));
		}
		if (rowInstance == null || rowInstance.length() == 0) {
	 		// log a message
	 		UcDDL.logErrorMessage("Invalid row creation data: The row instance was null");

 			SMMessageI18nKey mk = new SMMessageI18nKey(i18nBase_, "rowInstanceNull");
 			throw (new SMAPIException("Invalid row creation data: The row instance was null", mk));
		}

		if (rowStatusColumn == null || rowStatusColumn.length() == 0) {
	 		// log a message
	 		UcDDL.logErrorMessage("Invalid row creation data: The rowstatus column name was null");

 			SMMessageI18nKey mk = new SMMessageI18nKey(i18nBase_, "rowstatusColumnNameNull");
 			throw (new SMAPIException("Invalid row creation data: The rowstatus column name was null", mk));
		}

		// The column arrays must exist and be the same length.
		if (columnNames == null || columnValues == null || !(columnNames.length == columnValues.length)) {
 			// log a message
	 		UcDDL.logErrorMessage("Invalid row creation data for: " + tableURL + "/" + rowStatusColumn + "#" + rowInstance);

 			SMMessageI18nKey mk = new SMMessageI18nKey(i18nBase_, "invalidRowCreation");
 			throw (new SMAPIException("Invalid row creation data for: " + tableURL + "/" + rowStatusColumn + "#" + rowInstance, mk));
		}

		// Same layout as createAndGo: user columns first, then the row status in the last slot.
		String urls[]		= new String[columnNames.length + 1];
		StObject value[][] = new StObject[columnNames.length + 1][1];

		// Loop through and add each column to the array to be SET so that they
		// are set in the same request as the creation of the row.
		// urls.length == values.length
		for (int i=0; i < columnNames.length; i++) {
			urls[i] = tableURL + "/" + columnNames[i] + "#" + rowInstance;
			value[i][0] = columnValues[i];
		}

		// Now that each of the columns has been added they will be set with
		// the rowstatus.
		urls[columnNames.length] = tableURL + "/" + rowStatusColumn + "#" + rowInstance;

		// 5 is createAndWait
		value[columnNames.length][0] = new StInteger("5");

		// Create the row and all of the user supplied column data.
		try {
			// One request creates the row with status 5 and sets the supplied columns together.
			handle.setURLValue(urls, value);
		} catch (SMAPIException e) {
			// if the problem is because the row exists, return false... they can look at
			// the row again if they want too.
			String[] s = {urls[0]};
			// The existence probe uses urls[0], the first column or else the status column. A
			// failure here rethrows the original error e.
			StObject[][] v;
			try {
				v =  handle.getURLValue(s);
			} catch (SMAPIException pe) {
				UcDDL.logErrorMessage("Error creating row: " + tableURL + "/" + rowStatusColumn + "#" + rowInstance, e);
				throw e;
			}
			// A non-StSnmpNoSuchInstance value is read as an existing row, which yields false
			// rather than an exception.
			if (v != null && v.length != 0 && v[0].length != 0 && !v[0][0].getTypeName().equals("StSnmpNoSuchInstance")) {
				UcDDL.logErrorMessage("Error creating row: " + tableURL + "/" + rowStatusColumn + "#" + rowInstance + " - row already exists");
				return false;  // The row exists already!
			} else {
				UcDDL.logErrorMessage("Error creating row: " + tableURL + "/" + rowStatusColumn + "#" + rowInstance, e);
				throw e;
			}
		}
		return true;
	}

	/**
	 * This method destroys a row.
	 *
	 * The <code>tableURL</code> is the URL that refers to the table object that
	 * contains the row to be destroyed.
	 * The <code>rowInstance</code> is the instance of the row to be
	 * destroyed.
	 * The <code>rowStatusColumn</code> is the rowstatus col name in the table.
	 *
	 * If the passed in arguments are not valid, an SMAPIException occurs and
	 * the reason for the exception will be contained in the exception reason code.
	 * If an error occurs, the exception reason code will contain the error that
	 * is occurring.
	 *
	 * @return  void
	 * @exception com.sun.symon.base.client.SMAPIException The
	 *	exception contains a reason code.
	 */
	 public void destroy(String tableURL, String rowInstance, String rowStatusColumn)
	 			throws SMAPIException {

	 	// Only nulls are rejected; empty strings are accepted.
	 	if (tableURL == null || rowInstance == null || rowStatusColumn == null) {

	 		if (tableURL == null) {
	 	 		// log a message
	 	 		UcDDL.logErrorMessage("Invalid row creation data: The table URL was null");

 				SMMessageI18nKey mk = new SMMessageI18nKey(i18nBase_, "tableURLNull");
 	 			throw (new SMAPIException("Invalid row creation data: The table URL was null", mk));
		 	}

	 		if (rowInstance == null) {
	 	 		// log a message
	 	 		UcDDL.logErrorMessage("Invalid row creation data: The row instance was null");

 				SMMessageI18nKey mk = new SMMessageI18nKey(i18nBase_, "rowInstanceNull");
 	 			throw (new SMAPIException("Invalid row creation data: The row instance was null", mk));
		 	}

	 		if (rowStatusColumn == null) {
	 	 		// log a message
	 	 		UcDDL.logErrorMessage("Invalid row creation data: The rowstatus column name was null");

 				SMMessageI18nKey mk = new SMMessageI18nKey(i18nBase_, "rowstatusColumnNameNull");
 	 			throw (new SMAPIException("Invalid row creation data: The rowstatus column name was null", mk));
		 	}
		}

		// Construct the URL array for the setURLValue call.
		String urls[] = new String[1];
		urls[0] = tableURL + "/" + rowStatusColumn + "#" + rowInstance;

		// Construct the value array for the setURLValue call and use a StInteger to hold the value "6" (destroy).
		StObject value[][] = new StObject[1][1];
		value[0][0] = new StInteger("6");

		try {
			// Status 6 is written without first reading the row. There is no return value, so
			// success means only that no exception was thrown.
			handle.setURLValue(urls, value);
		} catch (SMAPIException e) {
			UcDDL.logErrorMessage("Error destroying row: " + urls[0], e);
			throw e;
		}
	}

	/**
	 * This method suspends a row.
	 *
	 * The <code>tableURL</code> is the URL that refers to the table object that
	 * contains the row to be suspended.
	 * The <code>rowInstance</code> is the instance of the row to be
	 * suspended.
	 * The <code>rowStatusColumn</code> is the rowstatus col name in the table.
	 *
	 * If the passed in arguments are not valid, an SMAPIException occurs and
	 * the reason for the exception will be contained in the exception reason code.
	 * If an error occurs, the exception reason code will contain the error that
	 * is occurring.
	 *
	 * @return  boolean
	 * @exception com.sun.symon.base.client.SMAPIException The
	 *	exception contains a reason code.
	 */
	 public boolean suspend(String tableURL, String rowInstance, String rowStatusColumn)
	 			throws SMAPIException {

	 	if (tableURL == null || rowInstance == null || rowStatusColumn == null) {

	 		if (tableURL == null) {
	 	 		// log a message
	 	 		UcDDL.logErrorMessage("Invalid row creation data: The table URL was null");

 				SMMessageI18nKey mk = new SMMessageI18nKey(i18nBase_, "tableURLNull");
 	 			throw (new SMAPIException("Invalid row creation data: The table URL was null", mk));
		 	}

	 		if (rowInstance == null) {
	 	 		// log a message
	 	 		UcDDL.logErrorMessage("Invalid row creation data: The row instance was null");

 				SMMessageI18nKey mk = new SMMessageI18nKey(i18nBase_, "rowInstanceNull");
 	 			throw (new SMAPIException("Invalid row creation data: The row instance was null", mk));
		 	}

	 		if (rowStatusColumn == null) {
	 	 		// log a message
	 	 		UcDDL.logErrorMessage("Invalid row creation data: The rowstatus column name was null");

 				SMMessageI18nKey mk = new SMMessageI18nKey(i18nBase_, "rowstatusColumnNameNull");
 	 			throw (new SMAPIException("Invalid row creation data: The rowstatus column name was null", mk));
		 	}
		}

		// Construct the URL array for the getURLValue call.
		String urls[] = new String[1];
		urls[0] = tableURL + "/" + rowStatusColumn + "#" + rowInstance;

		// Construct the value array for the setURLValue call and use a StInteger to hold the value "2" (suspend).
		StObject value[][] = new StObject[1][1];
		value[0][0] = new StInteger("2");

		try {
			// Check the rowstatus column first. If it is already suspended, then return false.
			// Otherwise, suspend the row.
			StObject[][] rsObjs = handle.getURLValue(urls);
			// The write is skipped only when the current value prints as "2". A null or empty
			// read, or a null cell, leads to the write.
			if (rsObjs == null || rsObjs.length == 0 || rsObjs[0][0] == null || !rsObjs[0][0].toString().equals("2")) {
				handle.setURLValue(urls, value);
			} else
				return false;  // Was already suspended, so return false.
		} catch (SMAPIException e) {
			// Read and write failures alike are logged and rethrown.
			UcDDL.logErrorMessage("Error suspending row: " + urls[0], e);
			throw e;
		}

		return true;
	}
}
