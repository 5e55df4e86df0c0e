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
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * User Interface web class that gathers alarm data and
 * sends this data to an SMWebAlarmList.
 *
 */
public class SMWebAlarmTable {
    private final int PAGE_SIZE = 50;
    int alarmCount;
    int page;
    int initCount;
    int lastPage = 1;
    int sortColumn = 2;
    boolean descend[]= {false, false, true, false, false, false};
    boolean deletingAlarms = false;
    boolean newHost = false;
    String alarmUrl = null;
    String hostPort = null;
    Vector clientList = new Vector();
    SMAlarmPageSyncRequest alarmProbeRequest = null;
    SMWebSession webSession = null;
    SMRawDataRequest rawRequest = null;
    SMAlarmPageSyncRequest request;
    SMWebAlarmList alarmList;
    SMWebAlarmView alarmView = new SMWebAlarmView();
    SMWebAlarmInit alarmInit;


    /**
     * Marks the table to reconnect to a new host on the next init.
     */
    void setNewHost() {
	newHost = true;
        alarmUrl = null;
        hostPort = null;
    }

    /**
     * Gets the column by which the alarm list should be sorted.
     *
     * @return The column number.
     */
    int getSortColumn() {
	return sortColumn;
    }

    /**
     * Gets a direction for how the alarm list should be sorted.
     *
     * @return A boolean indicating sort direction.
     */
    boolean getDescend() {
	return descend[sortColumn];
    }

    /**
     * Gets the current page (of 50 alarms) from the alarm config list.
     *
     * @return The page of alarms.
     */
    int getPage() {
	return page;
    }

    /**
     * Gets a handle to the actual list of alarms being used by the service.
     *
     * @return A handle to an SMWebAlarmList.
     * @see SMWebAlarmList
     */
    SMWebAlarmList getAlarmList() {
	return alarmList;
    }


   /**
     * Gets a handle to the actual request being used by the service.
     *
     * @return A handle to an SMAlarmPageSyncRequest.
     * @see SMAlarmPageRequest
     */
    SMAlarmPageSyncRequest getAlarmRequest() {
	return request;
    }

    /**
     * Gets the total amount of alarms.
     *
     * @return an integer amount of alarms.
     */
    int getTotalAlarms() {
	return alarmCount;
    }

    /**
     * Sets a boolean flag indicating if a user is deleting alarms.
     *
     * @param d true while alarms are being deleted
     */
    void setDeletingAlarms(boolean d) {
	deletingAlarms = d;
    }

    /**
     * Closes the connection of the current alarm request, if any.
     */
    public void clear() {
        if (alarmProbeRequest != null) {
        try {  alarmProbeRequest.closeConnection();
          } catch (Exception e1) {
	        SMWebUtil.log("Error closing SMAlarmPageSyncRequest connection");
          }
	  alarmProbeRequest = null;
	}
     }

    /**
     * Initializes the alarm list and session info.

     * @param req An HttpServletRequest passed in from the servlet that
     *        creates a session.
     * @param resp An HttpServletResponse passed in from the servlet that
     *        creates a connection with the browser.
     *
     * @exception IOException
     * @exception ServletException
     *
     */
    public void init(HttpServletRequest req, HttpServletResponse resp)
	throws IOException, ServletException {


	if (webSession == null || newHost) {
	    webSession = (SMWebSession) req.getSession(false).getValue("SMWebSession");
            page = 1;
            if (newHost) {
                alarmView = new SMWebAlarmView();
	    }
	    webSession.setAlarmView(alarmView);
	    alarmInit = webSession.getAlarmInit();
	    rawRequest = webSession.getRawRequest();
	    if (hostPort == null)
	        hostPort = req.getParameter("hostPort");
            if (alarmUrl == null)
	        alarmUrl = req.getParameter("url");
	    try {
		clear();
 		request = new SMAlarmPageSyncRequest(rawRequest, hostPort);
		alarmProbeRequest = request;
	    } catch (SMAPIException e) {
		SMWebUtil.log("could not create SMAlarmPageAsyncRequest!");
		webSession = null;
		return;
	    }
            newHost = false;
	}

   	selectAlarms(req, resp);
    }

    /**
     * Loads a page of alarms depending on which button the user
     * hits: First, Previous, Next, Last, or a page number in the combo box.
     *
     * @param req An HttpServletRequest passed in from the servlet that
     *        creates a session.
     * @param resp An HttpServletResponse passed in from the servlet that
     *        creates a connection with the browser.
     *
     * @exception IOException
     * @exception ServletException
     *
     */
    public void setPage(HttpServletRequest req, HttpServletResponse resp)
	throws IOException, ServletException {

	String location = req.getParameter("loc");

	if (location.compareTo("first") == 0)
	    page = 1;
	else if (location.compareTo("prev") == 0) {

	    if ((page - 1) >= 1)
		page--;
	}
	else if (location.compareTo("next") == 0) {

	    if ((page + 1) <= lastPage)
		page++;
	}
	else if (location.compareTo("last") == 0)
	    page = lastPage;
	else
	    page = Integer.parseInt(location);

	getPageOfAlarms(req, resp);
    }

    /**
     * Sorts the alarm table.
     *
     * @param req An HttpServletRequest passed in from the servlet that
     *        creates a session.
     * @param resp An HttpServletResponse passed in from the servlet that
     *        creates a connection with the browser.
     *
     * @exception IOException
     * @exception ServletException
     *
     */
    public void setSort(HttpServletRequest req, HttpServletResponse resp)
	throws IOException, ServletException {

	sortColumn = Integer.parseInt(req.getParameter("col"));
	descend[sortColumn] = !descend[sortColumn]; // toggle sort direction.
        alarmInit.doWork(req, resp, false);
    }

    /**
     * Sends a request to the alarm manager collecting the number of alarms
     * with the user-specified severity.
     *
     * @param req An HttpServletRequest passed in from the servlet that
     *        creates a session.
     * @param resp An HttpServletResponse passed in from the servlet that
     *        creates a connection with the browser.
     *
     * @exception IOException
     * @exception ServletException
     * @see SMWebAlarmView
     *
     */
    public void selectAlarms(HttpServletRequest req, HttpServletResponse resp)
	throws IOException, ServletException {

	try {
	    alarmCount = request.selectHostAlarms("1",
		null,
  		alarmUrl,
   	        alarmView.getSeverity(),
   	        alarmView.getState(),
                alarmView.getAcknowledge(),
    	        null, null, null,
	        SMWebAlarmList.emAttribute[sortColumn],
	        descend[sortColumn]);
   	} catch (SMAPIException me) {

	    SMWebUtil.log(webSession.translate("selectReqException")
		+ "\n" + me.getMessage());
	    return;
	}

	lastPage = alarmCount / PAGE_SIZE;
	if ((alarmCount % PAGE_SIZE) != 0 || alarmCount == 0)
	    lastPage++;

	if (!deletingAlarms)
	    page = 1;
	deletingAlarms = false;

	if (alarmCount > 0)
	    getPageOfAlarms(req, resp);
	else
	    displayTable(req, resp);
    }

    /**
     * Returns a specific page of alarms from the alarm manager.
     *
     * @param req An HttpServletRequest passed in from the servlet that
     *        creates a session.
     * @param resp An HttpServletResponse passed in from the servlet that
     *        creates a connection with the browser.
     *
     * @exception IOException
     * @exception ServletException
     *
     */
    public void getPageOfAlarms(HttpServletRequest req,
			 HttpServletResponse resp)
	throws IOException, ServletException {

	try {
	    clientList = request.pageHostAlarms("1", page);
   	} catch (SMAPIException me) {
	    SMWebUtil.log(webSession.translate("pageReqException")
		+ "\n" + me.getMessage());
	    return;
	}

	displayTable(req, resp);
    }


    /**
     * Tells the SMWebAlarmList to display the alarm table.
     *
     * @param req An HttpServletRequest passed in from the servlet that
     *        creates a session.
     * @param resp An HttpServletResponse passed in from the servlet that
     *        creates a connection with the browser.
     *
     * @exception IOException
     * @exception ServletException
     *
     */
    public void displayTable(HttpServletRequest req,
			 HttpServletResponse resp)
	throws IOException, ServletException {

	if (alarmCount == 0)
	    clientList = new Vector();

	ArrayList tableList = new ArrayList(clientList);
	alarmList = new SMWebAlarmList(tableList, webSession);
 	int columns = alarmList.getColumnCount();
 	int rows;

	if (alarmCount == 0)
	    rows = 0;
	else
	    rows = alarmList.size();

	StringBuffer tempBuf = new StringBuffer();

        tempBuf.append("<tr><th width="
                  + alarmList.getColumnWidth(0) + ">");
	tempBuf.append(alarmList.getColumnName(0));

        for (int i=1; i < columns; i++) {
	    tempBuf.append("<th align=left "
		      + "width=" + alarmList.getColumnWidth(i)
		      + " onDblClick=sortTable(" + i + ")>"
		      + alarmList.getColumnName(i));
	}

	for (int i=0; i < rows; i++) {
	    tempBuf.append("<tr><td><input type=checkbox name=check" + i + ">");
	    tempBuf.append("<td align=center nowrap>"
                     + "<img border=0 src=" + alarmList.getValueAt(i, 1) + ">");
	    tempBuf.append("<td nowrap>" + alarmList.getValueAt(i, 2));
	    tempBuf.append("<td align=center nowrap>"
		      + "<img border=0 src=" + alarmList.getValueAt(i, 3) + ">");
 	    if (alarmList.getValueAt(i, 4).equals("no action")) {
		tempBuf.append("<td align=center nowrap>" + webSession.translateSMAPI("com.sun.symon.base.console.tools.editor.Messages:no_action"));
	    } else {
		tempBuf.append("<td align=center nowrap>" + alarmList.getValueAt(i, 4));
	    }
	    tempBuf.append("<td nowrap>" + alarmList.getValueAt(i, 5));
	}

	PrintWriter out = SMWebServlet.initOutput(resp);

	out.println("<html><body bgcolor=white>" +
		    "<script src='scripts/AlarmUtil.js'></script>" +
		    "<form name=alarmTable>" +
		    "<table><tr><td align=left>"
		    + webSession.translate("currentPage")
		    + "<td align=left>" +
		    "<select name=list onChange=absolutePage()>");

	int counter = 0;
	int pageNumber = 1;
	String selectedStr;

	while ( counter < lastPage ) {

	    selectedStr = pageNumber == page ? "selected" : "";

            out.println("<option value=\"" + pageNumber + "\" "
                       + selectedStr + ">" + pageNumber);
	    counter++;
	    pageNumber++;
	}

	out.println("</select>" +
		    "<td> <td><input type=button value=\" "
		    + webSession.translate("first") + " \""
		    + " onClick=relativePage('first')>" +
		    "<td><input type=button value=\" "
		    + webSession.translate("previous") + " \""
		    + " onClick=relativePage('prev')>" +
		    "<td><input type=button value=\" "
		    + webSession.translate("next") + " \""
		    + " onClick=relativePage('next')>" +
		    "<td><input type=button value=\" "
		    + webSession.translate("last") + " \""
		    + " onClick=relativePage('last')>" +
		    "<tr>" +
		    "<td align=left valign=bottom>"
		    + webSession.translate("totalAlarms") +
		    "<td align=left valign=bottom colspan=6>" +
		    "<b>" + getTotalAlarms() + "</b>" +
                    "</table>" +
		    "<LINK REL=stylesheet HREF=styles/TableStyle.css" +
		    " TYPE=text/css>" +
		    "<TABLE CELLSPACING=1 CELLPADDING=2>" +
		    tempBuf.toString() +
                    "</table>" +
		    "</form>" +
		    "</body>" +
		    "</html>");
    }
}
