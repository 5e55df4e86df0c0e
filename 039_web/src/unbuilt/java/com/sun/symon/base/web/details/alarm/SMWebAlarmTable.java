/*
 * Shows one agent's alarms as a paged HTML table with sortable columns, keeping the paging and
 * sort state in fields between servlet calls. init obtains the session objects and opens an
 * SMAlarmPageSyncRequest on the first call or after setNewHost, then runs selectAlarms.
 * selectAlarms asks the server for the filtered, sorted alarm count and derives lastPage from it.
 * getPageOfAlarms then fetches the current page into clientList, and displayTable renders it.
 * setPage and setSort change page or sort state and then fetch or re-select.
 */
package com.sun.symon.base.web.details.alarm;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.alarm.SMAlarmPageRequest;
import com.sun.symon.base.client.alarm.SMAlarmPageSyncRequest;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;
import com.sun.symon.base.web.common.SMWebUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * SMWebAlarmTable class displays the alarms for a particular agent.
 */
public class SMWebAlarmTable {
    // alarm display variables
    private final int PAGE_SIZE = 50;
    /**
     * Set only by selectAlarms; zero makes displayTable drop clientList and render just the header
     * row.
     */
    int alarmCount;
    /**
     * One-based page number passed to pageHostAlarms; it is kept within 1..lastPage except when a
     * numeric page is given directly.
     */
    int page;
    int initCount;
    /**
     * Never below 1, even with no alarms, so the page list always has at least one entry.
     */
    int lastPage = 1;             
    int sortColumn = 2;
    /**
     * Indexed by sortColumn, and stores a direction for each column; column 2 starts descending.
     */
    boolean[] descend = {false, false, true, false, false, false};
    /**
     * Read and reset by the next selectAlarms, so it affects only that one selection.
     */
    boolean deletingAlarms = false; // used internally to keep the current page during an alarm deletion
    boolean newHost = false; // used internally to recognize that we should reconnect the request object
    String alarmUrl = null;
    String hostPort = null;
    Vector clientList = new Vector(); 
    /**
     * Refers to the same object as request once init succeeds, so clear() can close the connection
     * that init opened.
     */
    SMAlarmPageSyncRequest alarmProbeRequest = null;

    // associated objects
    SMWebSession webSession = null;
    SMRawDataRequest rawRequest = null;
    SMAlarmPageSyncRequest request;
    SMWebAlarmList alarmList;
    SMWebAlarmView alarmView = new SMWebAlarmView();
    SMWebAlarmInit alarmInit;
    
    /**
     * SMWebAlarmTable() constructor.
     */
    public SMWebAlarmTable() {
    }

    /**
     * Closes the connection of the alarm request object.
     */
    public void clear() {
        if (alarmProbeRequest != null) {
            try {
                ((SMAlarmPageRequest)alarmProbeRequest).closeConnection();
            }
            catch (Exception e) {
                // A failed close is only logged, and the reference is dropped anyway.
                SMWebUtil.log("Error closing SMAlarmPageSyncRequest connection");
            } 
            // Nulling the field makes a repeated clear() do nothing.
            alarmProbeRequest = null;
        }
    }
    
    /**
     * Builds the HTML table of alarms.
     *
     * @param request the incoming request
     * @param response the outgoing response
     */
    public void displayTable(HttpServletRequest request, 
                        HttpServletResponse response) 
                            throws IOException, ServletException {

        // create the alarm list object
        if (alarmCount == 0)
            clientList = new Vector();
        // With alarmCount zero the list is built from a new empty vector, so an earlier page's
        // alarms are not shown again.
        ArrayList alarmArrayList = new ArrayList(clientList);
        alarmList = new SMWebAlarmList(alarmArrayList, webSession);

        // get the number of columns
        int columns = alarmList.getColumnCount();

        // build the contents of the table
        int rows;
        if (alarmCount==0)
            rows = 0;
        else 
            rows = alarmList.size();
        StringBuffer contents = new StringBuffer();
        // The first header cell has no sort handler; each later header calls sortTable with its
        // column index on double-click.
        contents.append("<tr><th width=" + 
                    alarmList.getColumnWidth(0) + ">");
        contents.append(alarmList.getColumnName(0));
        for (int i=1; i<columns; i++) {
            StringBuffer tmp = 
                new StringBuffer("<th align=left width=" + 
                    alarmList.getColumnWidth(i));
            tmp.append(" onDblClick=sortTable(" + i + ")>");
            tmp.append(alarmList.getColumnName(i));
            contents.append(tmp.toString());
        }   
        // Each row's checkbox is named by its index within the current page, starting at check0.
        for (int i=0; i<rows; i++) {
            contents.append("<tr><td>" +
                     "<input type=checkbox name=check" + i + ">");
            String name;
            // Columns 1 and 3 are rendered as icons fetched by URL-encoded id, while columns 2, 4
            // and 5 are HTML-escaped text.
            name = "<td align=center nowrap>" +
                    "<img border=0 src=/getimage?iconId=" + 
                    URLEncoder.encode(alarmList.getValueAt(i, 1)) + ">";
            contents.append(name);
            contents.append("<td nowrap>" + escapeHtml(alarmList.getValueAt(i, 2)));
            String component;
            component = "<td align=center nowrap>" +
                        "<img border=0 src=/getimage?iconId=" +
                        URLEncoder.encode(alarmList.getValueAt(i, 3)) + 
                        ">";
            contents.append(component);
            contents.append("<td align=center nowrap>" + 
                    escapeHtml(alarmList.getValueAt(i, 4)));
            contents.append("<td nowrap>" + escapeHtml(alarmList.getValueAt(i, 5)));
        }

        PrintWriter out = SMWebServlet.initOutput(response);
        StringBuffer output = new StringBuffer();

        // page header and the page selection list
        output.append("<html>"  +
		"<body bgcolor=white>" +
		"<script src='/scripts/AlarmUtil.js'></script>" + 
                "<form name=alarmTable>");

	output.append("<table>");
        output.append("<tr><td align=left>" + webSession.translate("currentPage") + "<td align=left>" + 
                "<select name=list onChange=absolutePage()>");
        // The header is written before the loop because the option tags are printed straight to
        // the writer, so the buffer is cleared after this.
        out.println(output.toString());
        output.setLength(0);
        // listPage is always i + 1; with lastPage 3 and page 2 the options are 1, 2, 3 with option
        // 2 selected.
        for (int i=0, listPage=1; i<lastPage; i++, listPage++) {
            String more = (listPage == page ? "selected" : "");
            out.println("<option value=\"" + listPage + "\" " + more + ">" + listPage);
        }
        output.append("</select>" +
                "<td> " +
                "<td><input type=button value=\" " + webSession.translate("first") + " \"" +
                " onClick=relativePage('first')>" +
                "<td><input type=button value=\" " + webSession.translate("previous") + " \"" +
                " onClick=relativePage('prev')>" +
                "<td><input type=button value=\" " + webSession.translate("next") + " \"" +
                " onClick=relativePage('next')>" +
                "<td><input type=button value=\" " + webSession.translate("last") + " \"" +
                " onClick=relativePage('last')>" +
		"<tr>" +
		"<td align=left valign=bottom>" + webSession.translate("totalAlarms") + "<td align=left valign=bottom colspan=6>" +
                "<b>" + getTotalAlarms() + "</b>");
	output.append("</table>");

        // set the style sheet used by the displayed table
        output.append("<LINK REL=stylesheet HREF=" +
                "/styles/" + "TableStyle.css" + " TYPE=text/css>");

        // display the table of managed objects
        output.append("<TABLE CELLSPACING=1 CELLPADDING=2>" + 
                  contents.toString() + "</table>");
        output.append("</form>" + 
                  "</body>" + 
                  "</html>");

        out.println(output.toString());
    }


    /**
     * Replaces the five HTML-special characters with entities, so "a<b" becomes "a&lt;b"; a null
     * value is shown as the text "null".
     */
    private static String escapeHtml(String text) {
        if (text == null)
            return "null";
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '&': buf.append("&amp;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&#39;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Writes a minimal error page with the message escaped.
     */
    private static void writeError(HttpServletResponse response, String msg)
            throws IOException {
        PrintWriter out = SMWebServlet.initOutput(response);
        out.println("<html><body bgcolor=white>" + escapeHtml(msg) + "</body></html>");
    }

    SMWebAlarmList getAlarmList() {
        return alarmList;
    }

    SMAlarmPageSyncRequest getAlarmRequest() {
        return request;
    }
    
    boolean getDescend() {
        // Direction stored for the current sort column, matching what selectAlarms sends to the
        // server.
        return descend[sortColumn];
    }

    int getPage() {
        return page;
    }

    /**
     * Gets a page of alarms from the server.
     *
     * @param request the incoming request
     * @param response the outgoing response
     */
    public void getPageOfAlarms(HttpServletRequest request, 
                HttpServletResponse response) 
                    throws IOException, ServletException {
        try {
            // Fetches the page numbered by the page field; if this throws, an error page is sent
            // and clientList keeps its previous contents.
            clientList = this.request.pageHostAlarms("1", page);
        }
        catch (SMAPIException exc) {
            String msg = new StringBuffer(String.valueOf(webSession.translate("pageReqException"))).append("\n").append(exc.getMessage()).toString();
            SMWebUtil.log(msg);
            writeError(response, msg);
            return;
        }
        displayTable(request, response);
    }

    int getSortColumn() {
        return sortColumn;
    }

    int getTotalAlarms() {
        return alarmCount;
    }

    /**
     * Initializes this alarm table.
     *
     * @param request the incoming request
     * @param response the outgoing response
     */
    public void init(HttpServletRequest request, 
                     HttpServletResponse response) 
                        throws IOException, ServletException {

        // Runs on the first call and again after setNewHost; other calls go straight to
        // selectAlarms with the existing request.
        if ((webSession == null) || (newHost == true)) {
            // get the web session
            HttpSession session = request.getSession(false);
            // Expects an existing session that already holds the SMWebSession attribute.
            webSession = (SMWebSession)session.getValue("SMWebSession");

            page = 1;

            // give SMWebSession the alarm view object
            if (newHost == true) {
                // A new host gets a fresh view object, so its severity, state and acknowledge
                // filters start over.
                alarmView = new SMWebAlarmView();
            }
            webSession.setAlarmView(alarmView);

            // get alarm worker object
            alarmInit = webSession.getAlarmInit();

            // set rawRequest
            rawRequest = webSession.getRawRequest();

            // get hostPort
            if (hostPort == null)
                hostPort = request.getParameter("hostPort");
 
            // get the alarm url
            if (alarmUrl == null)
                alarmUrl = request.getParameter("url");

            // create the alarm request objects
            try {
                // Closes any earlier connection before a new request object replaces it.
                clear();
                this.request = new SMAlarmPageSyncRequest(rawRequest, hostPort);
                alarmProbeRequest = this.request;
            }
            catch (SMAPIException exc) {
                SMWebUtil.log("could not create SMAlarmPageAsyncRequest!");
                // newHost stays set on failure, so the next init tries again, and no alarms are
                // selected.
                return;
            }
            newHost = false;
        }
        selectAlarms(request, response);
    }
 
    /**
     * Selects the alarms for this table by using the SMAlarmPageSyncRequest.
     *
     * @param request the incoming request
     * @param response the outgoing response
     */
    public void selectAlarms(HttpServletRequest request, 
            HttpServletResponse response) 
                throws IOException, ServletException {

        try {
            // The filters come from alarmView and the sort from the current column's attribute
            // name and direction.
            alarmCount = 
                this.request.selectHostAlarms(	"1", 
						null, 
						alarmUrl, 
						alarmView.getSeverity(),
						alarmView.getState(), 
						alarmView.getAcknowledge(),
						null, 
						null, 
						null, 
						SMWebAlarmList.emAttribute[sortColumn],
						descend[sortColumn]
						);
        }
	catch (SMAPIException exc) {
            String msg = new StringBuffer(String.valueOf(webSession.translate("selectReqException"))).append("\n").append(exc.getMessage()).toString();
            SMWebUtil.log(msg);
            // On failure the counters fall back to an empty one-page table before the error page
            // is written.
            alarmCount = 0;
            lastPage = 1;
            page = 1;
            writeError(response, msg);
            return;
        }

        // set the last page
	lastPage = (int)(alarmCount / PAGE_SIZE);
	// Rounds up, with at least one page; 120 alarms give 2 + 1 = 3 pages, 100 give 2, and 0 give
	// 1.
	if (((alarmCount % PAGE_SIZE) != 0) || (alarmCount == 0)) {
	    lastPage++;
	}
	
	// default to the first page
	if (deletingAlarms == false)
            page = 1;
	// Cleared here so that only the selection right after a deletion keeps the current page.
	deletingAlarms = false;

        // With no alarms no page request is made and the empty table is rendered directly.
        if (alarmCount > 0)
            getPageOfAlarms(request, response);
        else
            displayTable(request, response);
    }

    void setDeletingAlarms(boolean flag) {
        deletingAlarms = flag;
    }

    void setNewHost() {
        // Takes effect on the next init call, which rebuilds the session objects and the request.
        newHost = true;
        alarmUrl = null;
        hostPort = null;
    }

    /**
     * Sets the current page of the table view.
     *
     * @param request the incoming request
     * @param response the outgoing response
     */
    public void setPage(HttpServletRequest request, 
            HttpServletResponse response) 
                throws IOException, ServletException {

    	String loc = request.getParameter("loc");
    	// loc is "first", "prev", "next", "last" or a page number; prev and next stop at 1 and
    	// lastPage.
    	if (loc.compareTo("first") == 0)
	    page = 1;
	else if (loc.compareTo("prev") == 0) {
	    if ((page - 1) >= 1)
	        page = page - 1;
	} else if (loc.compareTo("next") == 0) {
	    if ((page + 1) <= lastPage)
	        page = page + 1;
	} else if (loc.compareTo("last") == 0)
	    page = lastPage;
	else {
	    // A numeric loc is used as given, with no range check.
	    int pageNum = Integer.parseInt(loc);
	    this.page = pageNum;
	}
        getPageOfAlarms(request, response);
    }
    
    /**
     * Sets the sort column.
     *
     * @param request the incoming request
     * @param response the outgoing response
     */
    public void setSort(HttpServletRequest request, 
            HttpServletResponse response) 
                throws IOException, ServletException {

        String col = request.getParameter("col");
        // The column index comes straight from the sortTable call in the header cell.
        sortColumn = Integer.parseInt(col);

        // Every call flips the stored direction, so choosing the same column twice reverses the
        // order; column 2 sorts ascending on its first selection because it starts true.
        descend[sortColumn] = !descend[sortColumn];

        alarmInit.doWork(request, response, false);
    }
}
