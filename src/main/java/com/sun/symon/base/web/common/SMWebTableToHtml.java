/*
 * Renders table objects as one HTML page for the browser. objToHtml writes the page head and body,
 * and TableToHtml appends one HTML table per SMWebTableObject. Each table gets a title, page links
 * for tables over 100 rows, and cells that can link to the attribute editor with an alarm status
 * icon. Scalar tables become property/value rows; other tables become one row per data row, with
 * that row's index values added to each link. Cell text passes through
 * SMWebUtil.replaceSpecialChar.
 */
package com.sun.symon.base.web.common;

import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.alarm.SMAlarmStatusRequest;
import com.sun.symon.base.client.table.SMTableColumnFormat;
import com.sun.symon.base.client.table.SMTableFormat;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.Vector;

/** Convert SunMC table objects into Html document
 * 
 */
public class SMWebTableToHtml {

    /**
     * Every element of vec must be an SMWebTableObject or the cast throws ClassCastException; an
     * empty vector gives a page with an empty body. isScalar switches the attribute editor links
     * on for every table rendered.
     */
    public static String objToHtml(Vector vec, boolean isScalar, Locale locale) {
        StringBuffer buf = new StringBuffer();
        buf.append("<HTML>\n<HEAD>\n" + "<LINK REL=stylesheet HREF=" + "styles/TableStyle.css TYPE=text/css>\n"+
                   "<SCRIPT SRC=scripts/EditWindow.js>\n</SCRIPT>\n</HEAD>\n"+
                   "<BODY LINK=maroon onUnload=closeWindow()>\n");

        for (int i=0; i< vec.size(); i++)
            TableToHtml(buf, (SMWebTableObject)vec.elementAt(i), isScalar, locale);

        buf.append("</BODY>\n</HTML>\n");
        return buf.toString();
    }

    private static void TableToHtml(StringBuffer output, SMWebTableObject tObj, boolean isScalar, Locale locale) {

        SMTableFormat tFormat = tObj.getTableFormat();
        SMAlarmStatusData[][] statusData = tObj.getTableStatus();
        String[][] tData = tObj.getTableData();

        output.append("<P><TABLE CELLSPACING=1 CELLPADDING=2>\n");

        output.append("<B>" + tFormat.getTitle());
        // The stored page is zero-based and shown one-based; a non-numeric page makes
        // Integer.parseInt throw. With page "2" and size 350, the title shows 3 and the previous
        // link asks for page=1. Because 300 < 350, the next link asks for page=3. With no page
        // stored, page 1 has no previous link.
        if (tObj.isMultiPage()) {
            output.append("&nbsp;&nbsp;&nbsp;" + SMWebUtil.translate(locale, "table.page"));

            String current_page = tObj.getPage();
            int page = 1;
            if (current_page != null)
                page = Integer.parseInt(current_page) + 1;
            output.append(Integer.toString(page));
            output.append("&nbsp;&nbsp;&nbsp;");

            if (page > 1) {
                output.append("<A HREF=browsertable?sunmcURL="+URLEncoder.encode(tObj.getTableURL())+"&page="+(page-2)+">");
                output.append(SMWebUtil.translate(locale, "table.previouspage") + "</A>&nbsp;&nbsp;&nbsp;");
            }

            if (page*100 < tObj.getSize()) {
                output.append("<A HREF=browsertable?sunmcURL="+URLEncoder.encode(tObj.getTableURL())+"&page="+page+">");
                output.append(SMWebUtil.translate(locale, "table.nextpage") + "</A>");
            }
        }

        output.append("</B>\n");

        SMTableColumnFormat formats[] = tFormat.getColumns();
        String status[] = null;
        String[] arrayData = null;
        int statusSize = 0;

        // Here each column format becomes one row, with its heading on the left and its value from
        // tData[i][0] on the right.
        if (tFormat.getIsScalar()) {
            // Column 0 is scalar attribute name, Column 1 is value
            output.append("<TR><TH>");
            output.append(SMWebUtil.translateSMAPI(locale, "base.console.ConsoleGeneric:table.i18nProperty"));
            output.append("<TH>");
            output.append(SMWebUtil.translateSMAPI(locale, "base.console.ConsoleGeneric:table.i18nValue"));
            output.append("</TR>\n");

            // statusSize counts only the columns that have a status URL, so statusData rows are
            // indexed apart from i. If columns 0 and 2 have one, column 2 reads statusData[1].
            statusSize = 0;
            for (int i=0; i<formats.length; i++) {
                output.append("<TR ALIGN=LEFT>\n");
                output.append("<TD>" + formats[i].getColumnHeading() + "</TD>\n");

                output.append("<TD ALIGN=RIGHT>");
                if (isScalar) {
                    String statURL = formats[i].getStatusURL();
                    String statIcon = null;
                    // The icon is added only when a status row exists and its state maps to an
                    // icon file; otherwise the link is written without it.
                    if ((statURL != null) && (statURL.length()!=0) &&
                        (statusData != null) && (statusSize < statusData.length) &&
                        (statusData[statusSize][0] != null) &&
                           ((statIcon = SMAlarmStatusRequest.getStatusIconFileName(
                                statusData[statusSize][0].getState(), false)) != null)) {

                        output.append("<IMG ALIGN=LEFT SRC=" + statIcon +
                                      "></IMG>" + "<A HREF=\"attreditor?sunmcURL="+
                                      URLEncoder.encode(formats[i].getDataURL())+"\" target=attreditor_win onClick=openWindow()>");
                    } else
                        output.append("<A HREF=\"attreditor?sunmcURL="+
                                      URLEncoder.encode(formats[i].getDataURL())+"\" target=attreditor_win onClick=openWindow()>");

                    if ((statURL != null) && (statURL.length() != 0))
                        statusSize++;

                    // Whitespace-only values also become &nbsp; inside the link.
                    if ((tData[i][0] == null) || (tData[i][0].trim().length() == 0))
                        output.append("&nbsp;</A>");
                    else
                        output.append(SMWebUtil.replaceSpecialChar(tData[i][0]) + "</A>");
                } else {
                    // Without links, only a null or empty value becomes &nbsp;, and
                    // whitespace-only text is written as is.
                    if ((tData[i][0] == null) || (tData[i][0].length() == 0))
                        output.append("&nbsp;");
                    else
                        output.append(SMWebUtil.replaceSpecialChar(tData[i][0]));
                }
                output.append("</TD></TR>\n");
            }
        } else if (tFormat.getIsVertical()) {

        } else {
            // tData is indexed [column][row]. The first formats.length columns hold cell values,
            // and the columns after them hold one index value per entry of iURLs.
            String[] iURLs = tFormat.getIndexURLs();
            String iURL = null;
            output.append("<TR>");
            for (int i=0; i<formats.length; i++) {
                output.append("<TH> " + formats[i].getColumnHeading() + "</TH>");
            }
            output.append("</TR>");

            // The row count comes from column 0; with no data only the header row is written.
            if ((tData != null) && (tData[0] != null)) {
                for (int j=0; j<tData[0].length; j++) {
                    // Reset for each row, since statusData is indexed [status column][row].
                    statusSize = 0;
                    output.append("<TR ALIGN=LEFT>\n");
                    for (int i=0; i<formats.length; i++) {
                        // Columns whose data type is "string", in any case, are left aligned; all
                        // others are right aligned.
                        if (formats[i].getDataType().toLowerCase().equals("string")) {
                            output.append("<TD>");
                        } else
                            output.append("<TD ALIGN=RIGHT>");

                        if (isScalar) {
                            String statURL = formats[i].getStatusURL();
                            String statIcon = null;

                            // Joins the row's index values with commas; index columns holding "a"
                            // and "b" give "a,b".
                            iURL = "";
                            for (int k=0; k<iURLs.length; k++) {
                                if (k == 0)
                                    iURL += tData[k+formats.length][j];
                                else
                                    iURL += ("," + tData[k+formats.length][j]);
                            }

                            // The row's index values follow '#' in the data URL.
                            if ((statURL != null) && (statURL.length()!=0) &&
                                (statusData != null) && (statusSize < statusData.length) &&
                                (statusData[statusSize][j] != null) &&
                                   ((statIcon = SMAlarmStatusRequest.getStatusIconFileName(
                                        statusData[statusSize][j].getState(), false)) != null)) {

                                output.append("<IMG ALIGN=LEFT SRC=" + statIcon +
                                              "></IMG>" + "<A HREF=\"attreditor?sunmcURL="+URLEncoder.encode(formats[i].getDataURL() + "#" + iURL)+"\" target=attreditor_win onClick=openWindow()>");
                            } else
                                output.append("<A HREF=\"attreditor?sunmcURL="+URLEncoder.encode(formats[i].getDataURL() + "#" + iURL)+"\" target=attreditor_win onClick=openWindow()>");

                            if ((statURL != null) && (statURL.length() != 0))
                                statusSize++;

                            // A column shorter than column 0 gets &nbsp; for its missing rows
                            // instead of throwing.
                            if ((j>=tData[i].length) || (tData[i][j] == null) || (tData[i][j].trim().length() == 0))
                                output.append("&nbsp;</A>");
                            else
                                output.append(SMWebUtil.replaceSpecialChar(tData[i][j]) + "</A>");
                        } else {
                            if ((j>=tData[i].length) || (tData[i][j] == null) || (tData[i][j].length() == 0))
                                output.append("&nbsp;");
                            else
                                output.append(SMWebUtil.replaceSpecialChar(tData[i][j]));
                        }                        
                        output.append("</TD>\n");
                     }
                }
            }
        }
        output.append("</TABLE>");
    }
}
