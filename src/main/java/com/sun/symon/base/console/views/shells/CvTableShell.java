/*
 * When activated, and only if the res key isCustom is exactly "true", builds a table layout from
 * the shell's table keys and hands it to the CvTable bean, then calls the bean's init. It reads
 * the orientation and a whitespace-separated list of row or column names, builds one
 * SMTableColumnFormat per name from that name's keyed settings, and wraps them with table-wide
 * settings in a single SMTableFormat. Every string it reads passes through
 * substituteConsoleParameters before use. The two early error returns leave the bean without a
 * format and skip init.
 */
package com.sun.symon.base.console.views.shells;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.client.table.SMTableColumnFormat;
import com.sun.symon.base.client.table.SMTableFormat;
import com.sun.symon.base.console.awx.AwxObject;
import com.sun.symon.base.console.views.table.CvTable;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.xobject.XObjectBase;

import java.util.StringTokenizer;

public class CvTableShell extends CvBaseShell {

	// On wakeup add the new elements
	public void activate() {
		super.activate();
		// The check is case-sensitive, so "True" or "yes" leaves the table as configured elsewhere
		// and goes straight to init.
		String dynamic = lookup("res", "isCustom", "false");
		if (dynamic != null && dynamic.compareTo("true") == 0) {
			boolean isVertical = false;
			String orientation = lookup("table", "orientation", "vertical");
			if (orientation != null) {
				orientation = substituteConsoleParameters(orientation);
			}
			// Any value other than exactly "vertical", such as "horizontal" or "Vertical", makes
			// the table horizontal.
			if (orientation.compareTo("vertical") == 0)
				isVertical = true;
			String columns = null;
			// A vertical table takes its name list from rows and a horizontal one from columns;
			// the other key is only a fallback and logs a warning. In both cases the list ends up
			// in columns.
			if (isVertical) {
				columns = lookup("table", "rows", null);
				if (columns == null) {
					columns = lookup("table", "columns", null);
					if (columns != null) {
						UcDDL.logWarningMessage("[" + fullName() + "] Vertical table has " +
							"columns defined?");
					}
				}

			} else {
				columns = lookup("table", "columns", null);
				if (columns == null) {
					columns = lookup("table", "rows", null);
					if (columns != null) {
						UcDDL.logWarningMessage("[" + fullName() + "] Horizontal table has " +
							"rows defined?");
					}
				}
			}
			if (columns != null) {
				columns = substituteConsoleParameters(columns);
			}
			if (columns == null) {
				UcDDL.logErrorMessage("[" + fullName() + "] Custom table row/column list " +
					"missing");
				return;
			}
			// Create an array of table elements
			StringTokenizer tok = new StringTokenizer(columns);
			int total = tok.countTokens();
			if (total == 0) {
				UcDDL.logErrorMessage("[" + fullName() + "] Table has no rows/columns specified");
				return;
			}
			SMTableColumnFormat[] clist = new SMTableColumnFormat[total];
			for (int i = 0; i < total; i++) {
				String colName = tok.nextToken();
				String dataURL =
					lookup("table", "dataURL(" + colName + ")", null);
				if (dataURL != null) {
					dataURL = substituteConsoleParameters(dataURL);
				}
				String statusURL =
					lookup("table", "statusURL(" + colName + ")", null);
				if (statusURL != null) {
					statusURL = substituteConsoleParameters(statusURL);
				}
				String heading = null;
				if (isVertical) {
					heading =
						lookup("table", "rowHeading(" + colName + ")", null);
				} else {
					heading =
						lookup("table", "columnHeading(" + colName + ")", null);
				}
				if (heading != null) {
					heading = substituteConsoleParameters(heading);
				}
				// The translation runs even when no heading key was found, so it also receives a
				// null heading.
				heading = UcInternationalizer.translateKey(heading);
				
				String dataType =
					lookup("table", "dataType(" + colName + ")", "string");
				if (dataType != null) {
					dataType = substituteConsoleParameters(dataType);
				}

				String colWidthStr;
	                        colWidthStr =
	                            lookup("table", "columnWidth(" +
	                            	colName + ")",
	                                "100");
				if (colWidthStr != null) {
					colWidthStr = substituteConsoleParameters(colWidthStr);
				}
				// If the value does not parse, for example "100px", the width stays 100 and an
				// error is logged.
				int colWidth = 100;
				try {
					colWidth = Integer.parseInt(colWidthStr);
				} catch (Exception e) {
					UcDDL.logErrorMessage("[" + fullName() + "] Invalid column width" +
						" for " + colName);
				}
				clist[i] = new SMTableColumnFormat(dataURL,
					statusURL,
					heading,
					dataType,
					colWidth, null);
			}

			boolean isScalar = true;
			String dimension = lookup("table", "dimension", "scalar");
			if (dimension != null) {
				dimension = substituteConsoleParameters(dimension);
			}
			// Only the exact value "vector" makes the table non-scalar; anything else stays
			// scalar.
			if (dimension.compareTo("vector") == 0)
				isScalar = false;
			String interval = lookup("table", "refreshInterval", "120");
			if (interval != null) {
				interval = substituteConsoleParameters(interval);
			}

			// A single indexURL takes priority over indexKeys; with neither key the format gets an
			// empty array, never null.
			String indexURLs[] = new String[0];
			String indexURL = lookup("table", "indexURL", null);
			if (indexURL != null) {
				indexURL = substituteConsoleParameters(indexURL);
				indexURLs = new String[1];
				indexURLs[0] = indexURL;
			} else {
				String indexKeys = lookup("table", "indexKeys", null);
				if (indexKeys != null) {
					indexKeys = substituteConsoleParameters(indexKeys);
					tok = new StringTokenizer(indexKeys);
					indexURLs = new String[tok.countTokens()];
					int j = 0;
					while (tok.hasMoreTokens()) {
						String indexKey = tok.nextToken();
						// A key with no indexURL(...) entry contributes an empty string, so the
						// array always has one slot per key.
						indexURL =
							lookup("table",
								"indexURL(" +
								indexKey + ")", "");
						indexURL = substituteConsoleParameters(indexURL);
						indexURLs[j++] = indexURL;
					}
				}
			}
			String title = lookup("table", "title", null);
			if (title != null) {
				title = substituteConsoleParameters(title);
			}
			String widthStr;
				widthStr = lookup("table", "width", null);

			if (widthStr != null) {
				widthStr = substituteConsoleParameters(widthStr);
			}

			// Width stays -1 when the key is missing, blank or not a number; only the last case
			// logs an error.
			int width = -1;
			if (widthStr != null && widthStr.trim().length() != 0) {
				try {
					width = Integer.parseInt(widthStr);
				} catch (Exception e) {
					UcDDL.logErrorMessage("[" + fullName() + "] Invalid table width specified");
				}
			}

			SMTableFormat tableFormats = new SMTableFormat(isVertical,
					isScalar,
					interval,
					indexURLs,
					title,
					width, 
					null,
					null,
					clist);

			// The bean accepts an array of formats, so the one format is wrapped in a one-element
			// array.
			SMTableFormat ss[] = new SMTableFormat[1];
			ss[0] = tableFormats;
			((CvTable) Bean).setTableFormat(ss);
		}
		((CvTable) Bean).init();

	}

}
