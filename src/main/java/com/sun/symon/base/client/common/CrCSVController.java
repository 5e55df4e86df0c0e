package com.sun.symon.base.client.common;

import com.sun.symon.base.client.report.SMReportData;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.util.CrReportHandle;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * The text output of a report request: the lines of its tables, values
 * separated by commas (TEXT_COMMA) or tabs (TEXT_TAB), each table headed by
 * its column names. getComponents() gives the lines (String[]).
 */
public class CrCSVController extends CrOutputController {

    /**
     * Constructor: fetches the data and builds the lines.
     * @param request the report request.
     * @param reportHandle the report service.
     */
    public CrCSVController(SMReportRequest request, CrReportHandle reportHandle) {
        super(request, reportHandle);
        SMReportData data = getReportData(request);
        if (data == null) {
            return;
        }
        String separator = "TEXT_TAB".equals(request.getTemplate().getFormat().getOutputFormat()) ? "\t" : ",";
        DefaultTableModel[] models = createDataModels(getTables(data));
        if (models.length == 0) {
            return;
        }
        Vector lines = new Vector();
        for (int t = 0; t < models.length; t++) {
            if (t > 0) {
                lines.addElement("");
            }
            Vector header = new Vector();
            for (int c = 0; c < models[t].getColumnCount(); c++) {
                header.addElement(models[t].getColumnName(c));
            }
            lines.addElement(toLine(header, separator));
            for (int r = 0; r < models[t].getRowCount(); r++) {
                lines.addElement(toLine(models[t].getDataVector().elementAt(r), separator));
            }
        }
        String[] text = new String[lines.size()];
        lines.copyInto(text);
        components_ = text;
    }

    /**
     * Join values with the separator; a value holding the separator or a
     * quote is quoted, its quotes doubled.
     */
    private static String toLine(Vector values, String separator) {
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < values.size(); i++) {
            String value = String.valueOf(values.elementAt(i));
            if (i > 0) {
                line.append(separator);
            }
            if ((value.indexOf(separator) >= 0) || (value.indexOf('"') >= 0)) {
                value = "\"" + value.replace("\"", "\"\"") + "\"";
            }
            line.append(value);
        }
        return line.toString();
    }
}
