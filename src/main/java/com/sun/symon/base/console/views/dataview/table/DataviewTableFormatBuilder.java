/*
 * Builds a DataviewTableFormatContext from either a Dataview or a DataviewContent, choosing the
 * layout from the source's type string. For "_CELL_", each column URL becomes one row entry
 * holding the resolved host name, the agent port and a compact property name. For "_ROW_", each
 * row string is split into a host, an instance part and a description, and the Dataview path also
 * asks the raw data handle for column headings. Work is built in the fields dtfc, column, row and
 * type, which every manufacture call resets and refills.
 */
package com.sun.symon.base.console.views.dataview.table;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.table.SMTableColumnFormatInfo;
import com.sun.symon.base.client.table.SMTableRequest;
import com.sun.symon.base.console.views.dataview.base.ColumnList;
import com.sun.symon.base.console.views.dataview.base.Dataview;
import com.sun.symon.base.console.views.dataview.base.DataviewContent;
import com.sun.symon.base.console.views.dataview.base.Item;
import com.sun.symon.base.console.views.dataview.base.RowList;
import com.sun.symon.base.console.views.dataview.util.DataviewUtil;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcURL;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Locale;

public class DataviewTableFormatBuilder {

    /**
     * Only constructColumnFormatInfo uses this handle, so with the no-argument constructor it
     * stays null and the Dataview ROW path ends up in that method's catch block.
     */
    SMRawDataRequest dataHandle;
    DataviewTableFormatContext dtfc;
    Dataview dataview;
    DataviewContent dc;
    ArrayList column;
    ArrayList row;
    int type;

    public DataviewTableFormatBuilder() {
    }

    public DataviewTableFormatBuilder(SMRawDataRequest sm) {
        dataHandle = sm;
    }

    /**
     * Reads the dataview field, so manufactureTableFormatContext(Dataview) must assign it first.
     * Any exception is printed and swallowed, leaving column as it was: the caller's empty list if
     * the failure comes before the request returns, or a partly filled list if it comes mid-loop.
     */
    private void constructColumnFormatInfo() {
        // append the dataview URL onto the mdrBaseURL to get the meta URL
        try {
            String mdrBaseURL = dataHandle.getMDRBaseURL();
            String url = dataview.getURL();

            String metaUrl = new StringBuffer(String.valueOf(mdrBaseURL)).append(url).toString();
            SMTableRequest tableRequest = new SMTableRequest(dataHandle);
            SMTableColumnFormatInfo[] modcolumnFormatInfo = tableRequest.getTableColumnFormat(getMetaURL(metaUrl));

            column = new ArrayList();
            Locale locale = dataHandle.getLocale();
            for (int i = 0; i < modcolumnFormatInfo.length; ++i) {
                // match columnheading to every urls

                String metricurl = modcolumnFormatInfo[i].getDataURL();
                UcAgentURL colurl = new UcAgentURL(metricurl);
                String property = colurl.getProperty();

                // The column URL is the dataview URL plus the metric's property: dataview "/dv"
                // and property "load" give "/dv/load". Only the heading is carried over from the
                // fetched format.
                String columnURL = new StringBuffer(String.valueOf(url)).append("/").append(property).toString();
                // append property onto the url(dataview)
                SMTableColumnFormatInfo s = new SMTableColumnFormatInfo(modcolumnFormatInfo[i].getColumnHeading(), columnURL, null, locale);
                column.add(s);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private String getMetaURL(String instURL) {

        UcAgentURL ins = new UcAgentURL(instURL);
        String moduleId = ins.getModuleId() + "+" + ins.getMdrModuleId();

        return (new StringBuffer(
                String.valueOf(ins.getScheme())).append("://").append(ins.getHost()).append(":").append(ins.getPort()).append("/mod/").append(moduleId
                ).append("/").append(ins.getManagedObject()).append("/").append(ins.getProperty()).toString());
    }

    /**
     * Module "m", object "o" and property "p" give "m:o/p"; adding instance "1" and property
     * instance "2" gives "m[1]:o/p#2". Empty parts are left out, and a null URL yields null.
     */
    private String getProperty(UcAgentURL ins) {

        String fullProperty = null;

        if (ins == null) {
            return null;
        }

        String aInstance = "";
        if (ins.getInstance() != null && !ins.getInstance().equals("")) {
            aInstance = new StringBuffer("[").append(ins.getInstance()).append("]").toString();
        }

        fullProperty = new StringBuffer(String.valueOf(ins.getModuleId())).append(aInstance).append(":").append(ins.getManagedObject()).append("/").append(ins.getProperty()).toString();
        String aPropertyInstance = "";
        if (ins.getPropertyInstance() != null && !ins.getPropertyInstance().equals("")) {
            aPropertyInstance = new StringBuffer("#").append(ins.getPropertyInstance()).toString();
        }
        fullProperty = new StringBuffer(fullProperty).append(aPropertyInstance).toString();

        return fullProperty;
    }

    /**
     * The context is created before the type check, but a null or unrecognised type returns null.
     * In the CELL case column stays the empty list set below.
     */
    public DataviewTableFormatContext manufactureTableFormatContext(Dataview dataview) {

        String title = "";
        type = -1;
        this.dataview = dataview;

        dtfc = new DataviewTableFormatContext();

        String moduleName = this.dataview.getType();

        if (moduleName == null) {
            return null;
        }

        column = new ArrayList();
        row = new ArrayList();

        // return the fullname with ModuleID
        if (moduleName.equals("_CELL_")) {
            type = DataviewTableFormatContext.CELL;
            ColumnList clist = this.dataview.getColumns();

            for (int i = 0; i < clist.size(); ++i) {

                String columnURL = (String) ((Item) (clist.getColumnItem(i).getItem())).getValue();
                UcAgentURL ins = new UcAgentURL(columnURL);
                String hostname = ins.getHost();
                try {
                    // If the reverse lookup throws, the trace is printed and the host text from
                    // the URL is kept, so a row entry is still produced.
                    InetAddress ip = InetAddress.getByName(hostname);
                    hostname = ip.getHostName();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String port = String.valueOf(ins.getAgentPort());
                String description = "N/A";
                String property = getProperty(ins);
                CellRowFormat crf = new CellRowFormat(hostname, port, property,
                        columnURL);
                row.add(crf);

            }
        } // for row
        else if (this.dataview.getType().equals("_ROW_")) {
            type = DataviewTableFormatContext.ROW;
            title = this.dataview.getURL();
            constructColumnFormatInfo();
            RowList r = this.dataview.getRows();
            for (int j = 0; j < r.size(); ++j) {
                r.getRowItem(j).getItem();
                String url = (String) (r.getRowItem(j).getItem().getValue());

                // parse instance
                String hostname = url.substring(7, url.indexOf(":", 7)); // "http://".length() is
                // 7
                String instanceURL = url.substring(url.indexOf(":", 7) + 1, url.indexOf(' '));
                try {
                    InetAddress rowip = InetAddress.getByName(hostname);
                    hostname = rowip.getHostName();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String description = url.substring(url.indexOf(' '));

                CellRowFormat crf = new CellRowFormat(hostname, instanceURL,
                        description);
                row.add(crf);

            }

        }

        if (type == -1) {
            return null;
        }

        // The title is the dataview URL for ROW and "" for CELL.
        dtfc.setTitle(DataviewUtil.convertURLToTitle(title));
        dtfc.setType(type);
        dtfc.setColumn(column);
        dtfc.setRow(row);
        return dtfc;
    }

    /**
     * Unlike the Dataview overload, the ROW case fetches no headings, and column is null, which
     * setColumn ignores, so the returned context's column stays null. The local list in the CELL
     * case shadows that field.
     */
    public DataviewTableFormatContext manufactureTableFormatContext(
            DataviewContent dc) {

        String title = "";
        this.dc = dc;

        dtfc = new DataviewTableFormatContext();

        String moduleName = dc.getType();
        type = -1;
        if (moduleName == null) {
            return null;
        }

        column = null;
        row = new ArrayList();

        if (moduleName.equals("_CELL_")) {
            type = DataviewTableFormatContext.CELL;
            ArrayList column = dc.getColumn();

            for (int i = 0; i < column.size(); ++i) {

                String columnURL = (String) column.get(i);
                UcAgentURL ins = new UcAgentURL(columnURL);
                String hostname = ins.getHost();
                try {
                    InetAddress ip = InetAddress.getByName(hostname);
                    hostname = ip.getHostName();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String port = String.valueOf(ins.getAgentPort());

                String property = getProperty(ins);
                CellRowFormat crf = new CellRowFormat(hostname, port, property, columnURL);
                row.add(crf);

            }
        } // for row
        else if (moduleName.equals("_ROW_")) {
            type = DataviewTableFormatContext.ROW;
            title = dc.getDataviewURL();
            ArrayList instance = dc.getRow();

            for (int i = 0; i < instance.size(); ++i) {
                String instanceURL = (String) instance.get(i);
                // This is the same split as in the Dataview ROW path.
                String hostname = instanceURL.substring(7, instanceURL.indexOf(":", 7)); // "http://".length() is 7
                try {
                    InetAddress rowip = InetAddress.getByName(hostname);
                    hostname = rowip.getHostName();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String rowURL = instanceURL.substring(instanceURL.indexOf(":", 7) + 1, instanceURL.indexOf(' '));
                String description = instanceURL.substring(instanceURL.indexOf(' '));

                CellRowFormat crf = new CellRowFormat(hostname, rowURL, description);
                row.add(crf);

            }

        }
        if (type == -1) {
            return null;
        }
        dtfc.setType(type);
        dtfc.setTitle(DataviewUtil.convertURLToTitle(title));

        dtfc.setColumn(column);
        dtfc.setRow(row);

        return dtfc;
    }
}
