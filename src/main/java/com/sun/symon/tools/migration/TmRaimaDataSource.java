package com.sun.symon.tools.migration;

import com.sun.symon.tools.migration.datasource.MdDataSourceProperties;
import com.sun.symon.tools.migration.datasource.MdRecord;
import com.sun.symon.tools.migration.datasource.MdTable;
import com.sun.symon.tools.migration.datasource.MdValue;

import java.io.IOException;

/**
 * This class is a <code>TmCSVDataSource</code> inherited class. Fields
 * holding the text NULL are read as null values, and null values are
 * written as NULL.
 */

public class TmRaimaDataSource extends TmCSVDataSource {

    public TmRaimaDataSource(MdTable mdTable, MdDataSourceProperties properties)
	    throws Exception {
	super(mdTable, properties);
    }

    /**
     * Read the source csv file, pre-process its fields and return a MdRecord
     * object
     */
    @Override
    protected MdRecord readImpl(String[] fields) throws IOException {

	final MdRecord mdRecord = getMdTable().newMdRecord();
	final int attributes = getMdTable().attributes();
	// Only the first attributes fields are used; extra fields are ignored, and a line with fewer
	// fields throws ArrayIndexOutOfBoundsException. The exact text NULL becomes a null value.
	for (int i = 0; i < attributes; ++i) {
	    String strFields = fields[i];

	    if (strFields.equals("NULL")) {
		strFields = null;
	    }
	    mdRecord.getMdValue(i).set(strFields);
	}

	return mdRecord;
    }

    @Override
    protected void writeImpl(MdRecord mdRecord) throws IOException {

	// Each field is wrapped in the delimiter, and fields are separated by the separator and a
	// space. With ',' and '"' a row reads "a", "NULL". Dates and times are written as milliseconds
	// since the epoch.
	final int attributes = getMdTable().attributes();
	for (int i = 0; i < attributes; ++i) {
	    if (i > 0) {
		out.write(fieldSeparator);
		out.write(' ');
	    }
	    out.write(stringDelimeter);
	    final MdValue mdValue = mdRecord.getMdValue(i);
	    String string = mdValue.toString();
	    if (mdValue.isNull()) {
		out.write("NULL");
	    } else {
		switch (mdValue.getMdAttribute().getType()) {
		case 5: // date
		case 6: // time
		    out.write(String.valueOf(mdValue.toTimestamp().getTime()));
		    break;
		default:
		    out.write(string);
		    break;
		}
	    }
	    out.write(stringDelimeter);
	}
	out.write('\n');
    }
}
