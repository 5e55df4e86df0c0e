package com.sun.symon.base.client.common;

import com.sun.symon.base.client.report.SMReportComponent;
import com.sun.symon.base.client.report.SMReportData;
import com.sun.symon.base.client.report.SMReportProperty;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.util.CrReportHandle;
import com.sun.symon.base.client.util.CrReportUtil;
import com.sun.symon.base.utility.UcInternationalizer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Base of the report outputs. A controller fetches the data of its report
 * request through the report handle and builds its output from it;
 * getComponents() is null when nothing could be built, and the handle has
 * been told why.
 */
public abstract class CrOutputController {

    /** Format of the times in the report tables; its text sorts in time order. */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The report request. */
    protected SMReportComponent request_;

    /** The report service. */
    protected CrReportHandle reportHandle_;

    /** The output built, null when there is none. */
    protected Object components_;

    /**
     * Constructor.
     * @param request the report request.
     * @param reportHandle the report service.
     */
    protected CrOutputController(SMReportComponent request, CrReportHandle reportHandle) {
        request_ = request;
        reportHandle_ = reportHandle;
    }

    /**
     * Get the output built.
     * @return the output, or null if nothing could be built.
     */
    public Object getComponents() {
        return components_;
    }

    /**
     * Get the report request.
     * @return the request.
     */
    public SMReportComponent getRequest() {
        return request_;
    }

    /**
     * Get the data of a report request. A failure is handed to the report
     * handle and gives null, as does a request without data.
     * @param request the report request.
     * @return the data, or null.
     */
    protected SMReportData getReportData(SMReportRequest request) {
        try {
            SMReportData data = reportHandle_.getReportData(request.getObjectID());
            if ((data == null) || data.isEmptyData()) {
                reportHandle_.showError(request.getName() + ": " +
                                        CrReportUtil.getI18nMsg("output.noData"));
                return null;
            }
            return data;
        }
        catch (Exception e) {
            reportHandle_.handleAPIException(e, null);
        }
        return null;
    }

    /**
     * Get the tables of the report data. Advanced hardware data holds one
     * table (an SMReportData) per property; other data is one table.
     * @param data the report data.
     * @return the tables that hold rows.
     */
    protected static SMReportData[] getTables(SMReportData data) {
        Vector tables = new Vector();
        Vector rows = data.getReportData();
        if ((rows.size() > 0) && (rows.elementAt(0) instanceof SMReportData)) {
            for (int i = 0; i < rows.size(); i++) {
                SMReportData table = (SMReportData) rows.elementAt(i);
                if ((table != null) && !table.isEmptyData()) {
                    tables.addElement(table);
                }
            }
        }
        else {
            tables.addElement(data);
        }
        SMReportData[] result = new SMReportData[tables.size()];
        tables.copyInto(result);
        return result;
    }

    /**
     * Make a model of each table. The values become text, times (the
     * millisecond column after the host in performance rows, and dates) in
     * TIME_FORMAT.
     * @param tables the tables.
     * @return one model per table.
     */
    protected static DefaultTableModel[] createDataModels(SMReportData[] tables) {
        DefaultTableModel[] models = new DefaultTableModel[tables.length];
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_FORMAT);
        for (int t = 0; t < models.length; t++) {
            SMReportData table = tables[t];
            Vector tableRows = table.getReportData();
            Vector properties = table.getPropertyList();
            int numProps = (properties == null) ? 0 : properties.size();
            int width = 0;
            for (int r = 0; r < tableRows.size(); r++) {
                width = Math.max(width, ((Vector) tableRows.elementAt(r)).size());
            }

            // Performance rows are [host, time, one value per property]; other rows lead with a
            // name, or hold the property columns alone.
            int lead = width - numProps;
            Vector columns = new Vector();
            for (int c = 0; c < width; c++) {
                if ((lead == 2) && (c < 2)) {
                    columns.addElement(CrReportUtil.getI18nMsg(c == 0 ? "output.host" : "output.time"));
                }
                else if ((lead == 1) && (c == 0)) {
                    columns.addElement(CrReportUtil.getI18nMsg("output.name"));
                }
                else if ((c - Math.max(lead, 0) >= 0) && (c - Math.max(lead, 0) < numProps)) {
                    columns.addElement(getLabel((SMReportProperty) properties.elementAt(c - Math.max(lead, 0))));
                }
                else {
                    columns.addElement("");
                }
            }

            Vector values = new Vector();
            for (int r = 0; r < tableRows.size(); r++) {
                Vector row = (Vector) tableRows.elementAt(r);
                Vector text = new Vector();
                for (int c = 0; c < width; c++) {
                    Object value = (c < row.size()) ? row.elementAt(c) : null;
                    if ((lead == 2) && (c == 1) && (value instanceof String) &&
                        ((String) value).matches("[0-9]+")) {
                        value = new Date(Long.parseLong((String) value));
                    }
                    if (value instanceof Date) {
                        value = formatter.format((Date) value);
                    }
                    text.addElement((value == null) ? "" : value.toString());
                }
                values.addElement(text);
            }
            models[t] = new DefaultTableModel(values, columns);
        }
        return models;
    }

    /**
     * The column name of a property: its translated name, its instance and
     * its unit.
     */
    private static String getLabel(SMReportProperty property) {
        String name = property.getPropertyName();
        if (property.getI18nKey() != null) {
            name = UcInternationalizer.translateKey(property.getI18nKey(), name);
        }
        StringBuffer label = new StringBuffer(String.valueOf(name));
        String instance = property.getPropertyInstance();
        if ((instance != null) && (instance.length() > 0)) {
            label.append(" ").append(instance);
        }
        String unit = property.getUnit();
        if ((unit != null) && (unit.length() > 0)) {
            label.append(" (").append(unit).append(")");
        }
        return label.toString();
    }
}
