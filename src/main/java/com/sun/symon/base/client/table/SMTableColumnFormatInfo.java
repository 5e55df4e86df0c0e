package com.sun.symon.base.client.table;

import com.sun.symon.base.utility.UcInternationalizer;

import java.util.Locale;

/**
 * This class provides format information about a column of 
 * data in a table.
 */

public class SMTableColumnFormatInfo {
	private String dataURL       = "";
	private String statusURL     = "";
	private String colHeadingI18NKey = "";
	private String columnHeading = "";
	private Locale locale;

	/**
	 * SMTableColumnFormatInfo constructor.  Instantiates a table 
	 * column format entry.
	 * @param colHeadingI18NKey - this column's heading in i18n catalog key format
	 * @param dataURL - this column's data URL
	 * @param statusURL - this column's status URL
	 * @param locale - this column's locale
	 */
	public SMTableColumnFormatInfo(String colHeadingI18NKey, String dataURL, String statusURL, 
	                               Locale locale) {
		this.dataURL        = (dataURL != null) ? dataURL : "";
		this.statusURL      = (statusURL != null)? statusURL : "";
		this.colHeadingI18NKey = (colHeadingI18NKey != null) ? colHeadingI18NKey : "";
		// A null locale falls back to the JVM default locale.
		if ( null==locale ) {
			this.locale = Locale.getDefault();
		} else {
			this.locale = locale;
		}
		// The heading is resolved once, at construction. A null or empty key skips the catalog
		// lookup and yields an empty heading.
		if ( !this.colHeadingI18NKey.equals("") ) {
			this.columnHeading = UcInternationalizer.translateKey(this.locale, this.colHeadingI18NKey);
		} else {
			this.columnHeading = "";
		}
	}


	/**
	 * Retrieve this column's heading
	 * @return The column heading as a String
	 */
	public String getColumnHeading() {
		return columnHeading;
	}

	/**
	 * Retrieve this column's data URL
	 * @return The data URL as a String
	 */
	public String getDataURL() {
		return dataURL;
	}

	/**
	 * Retrieve this column's Status URL
	 * @return The Status URL as a String
	 */
	public String getStatusURL() {
		return statusURL;
	}
}
