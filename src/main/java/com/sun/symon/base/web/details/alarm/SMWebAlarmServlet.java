/*
 * Routes each alarm request by its "servlet" parameter to a handler object kept in the
 * SMWebSession. Each handler is created on first use and reused on later requests, so state a
 * handler keeps in its fields carries from one request to the next. Many branches dispatch further
 * on the "task" parameter. ALARM_OBJECTS saves the agent host and port in the HTTP session, and
 * MODIFY_ACTION later reads them to build its worker. doPost sends POST requests down the same
 * path as GET.
 */
package com.sun.symon.base.web.details.alarm;

import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * User Interface web alarm servlet that handles User
 * requests regarding the Alarm utility.
 *
 */
public class SMWebAlarmServlet extends SMWebServlet {

	/**
	 * Fallback host and port for MODIFY_ACTION when ALARM_OBJECTS has not stored any in the HTTP
	 * session.
	 */
	String agentHost= "localhost";
	int agentPort = 161;
	SMWebActionModify modWorker;


    /**
     * Receives requests and passes them to objects that handle
     * the request.
     *
     * @param req A servlet request that comes in from the Web Service.
     * @param resp A servlet response that this class fills and sends out.
     * @exception javax.servlet.ServletException
     * @exception java.io.IOException
     *
     */
    public void doGet(HttpServletRequest req, HttpServletResponse resp)
	    throws ServletException, IOException {
	// A null session ends the request here; this method writes no further output.
	SMWebSession webSession = super.initDoGet(req, resp, true);
	if (webSession == null)
	    return;

	// Each branch is an exact, case-sensitive match on the servlet parameter; a value matching no
	// branch produces no output from this method.
	if (req.getParameter("servlet").compareTo("ALARM_INIT") == 0) {
	    SMWebAlarmInit alarmInit = webSession.getAlarmInit();
	    if (alarmInit == null) {
		alarmInit = new SMWebAlarmInit();
		webSession.setAlarmInit(alarmInit);
	    }
	    alarmInit.doWork(req, resp, false);
	} else if (req.getParameter("servlet").compareTo("ALARM_OBJECTS") == 0) {
            // Saved for MODIFY_ACTION; a non-numeric port makes Integer.valueOf throw
            // NumberFormatException before the frameset is written.
            req.getSession().setAttribute("alarmAgentHost", req.getParameter("host"));
            req.getSession().setAttribute("alarmAgentPort",
                Integer.valueOf(req.getParameter("port")));
            SMWebAlarmObjects alarmObjects = webSession.getAlarmObjects();
	    if (alarmObjects == null) {
		alarmObjects = new SMWebAlarmObjects();
		webSession.setAlarmObjects(alarmObjects);
	    }
	    alarmObjects.doWork(req, resp);
        } else if (req.getParameter("servlet").compareTo("ALARM_CONTROLS") == 0) {
            SMWebAlarmControl alarmControl = webSession.getAlarmControl();
	    if (alarmControl == null) {
		alarmControl = new SMWebAlarmControl();
		webSession.setAlarmControl(alarmControl);
	    }
	    alarmControl.doWork(req, resp);
        } else if (req.getParameter("servlet").compareTo("ALARM_TABLE") == 0) {
            // Same lazy pattern as the other branches: one handler per SMWebSession, created once
            // and reused.
            SMWebAlarmTable alarmTable = webSession.getAlarmTable();
	    if (alarmTable == null) {
		alarmTable = new SMWebAlarmTable();
		webSession.setAlarmTable(alarmTable);
	    }

	    // task "page" and "sort" have their own methods; any other task value, such as "init",
	    // goes to init.
	    if (req.getParameter("task").compareTo("page") == 0) {
		alarmTable.setPage(req, resp);
	    } else if (req.getParameter("task").compareTo("sort") == 0) {
		alarmTable.setSort(req, resp);
	    } else {
	    	alarmTable.init(req, resp);
	     }
	} else if (req.getParameter("servlet").compareTo("ALARM_INFO") == 0) {
	    SMWebAlarmInfo alarmInfo = webSession.getAlarmInfo();
	    if (alarmInfo == null) {
		alarmInfo = new SMWebAlarmInfo();
		webSession.setAlarmInfo(alarmInfo);
	    }
	    // update or clear runs first, then doWork renders the result whatever the task.
	    if (req.getParameter("task").compareTo("update") == 0) {
		alarmInfo.updateInfo(req, resp);
	    } else if (req.getParameter("task").compareTo("clear") == 0) {
		alarmInfo.clearInfo(req, resp);
	    }
	    alarmInfo.doWork(req, resp);
	} else if (req.getParameter("servlet").compareTo("ALARM_ACK") == 0) {
	    SMWebAlarmAck alarmAck = webSession.getAlarmAck();
	    if (alarmAck == null) {
		// The acknowledge handler is given the filesystem path of the web application root.
		alarmAck = new SMWebAlarmAck(getServletContext().getRealPath("/"));
		webSession.setAlarmAck(alarmAck);
	    }
	    alarmAck.doWork(req, resp);
	} else if (req.getParameter("servlet").compareTo("ALARM_VIEW") == 0) {
	    SMWebAlarmView alarmView = webSession.getAlarmView();
	    if (alarmView == null) {
		alarmView = new SMWebAlarmView();
		webSession.setAlarmView(alarmView);
            }
	    if (req.getParameter("task").compareTo("display") == 0)
		alarmView.display(req, resp);
	    else
		alarmView.doWork(req, resp);
	} else if (req.getParameter("servlet").compareTo("ALARM_NOTE") == 0) {
	    // Reusing the stored instance lets setNote find the alarmId that display set on an earlier
	    // request.
	    SMWebAlarmNote alarmNote = webSession.getAlarmNote();
	    if (alarmNote == null) {
		alarmNote = new SMWebAlarmNote();
		webSession.setAlarmNote(alarmNote);
	    }
	    if (req.getParameter("task").compareTo("display") == 0)
		alarmNote.display(req, resp);
	    else
		alarmNote.setNote(req, resp);
	} else if (req.getParameter("servlet").compareTo("ALARM_FIX") == 0) {
	    SMWebAlarmFix alarmFix = webSession.getAlarmFix();
	    if (alarmFix == null) {
		alarmFix = new SMWebAlarmFix();
		webSession.setAlarmFix(alarmFix);
	    }
	    if (req.getParameter("task").compareTo("display") == 0)
		alarmFix.display(req, resp);
	    else
		alarmFix.setFix(req, resp);
       } else if (req.getParameter("servlet").compareTo("ALARM_DEL") == 0) {
	    SMWebAlarmDel alarmDel = webSession.getAlarmDel();
	    if (alarmDel == null) {
		alarmDel = new SMWebAlarmDel();
		webSession.setAlarmDel(alarmDel);
	    }
	    alarmDel.doWork(req, resp);
       } else if (req.getParameter("servlet").compareTo("ALARM_DELALL") == 0) {
	    SMWebAlarmDelAll alarmDelAll = webSession.getAlarmDelAll();
	    if (alarmDelAll == null) {
		alarmDelAll = new SMWebAlarmDelAll();
		webSession.setAlarmDelAll(alarmDelAll);
	    }
	    alarmDelAll.doWork(req, resp);
	} else if (req.getParameter("servlet").compareTo("ALARM_ACTION") == 0) {
	    SMWebAlarmAction alarmAction = webSession.getAlarmAction();
	    if (alarmAction == null) {
		alarmAction = new SMWebAlarmAction();
		webSession.setAlarmAction(alarmAction);
	    }
	    alarmAction.doWork(req, resp);
	} else if (req.getParameter("servlet").compareTo("MODIFY_ACTION") == 0) {
        HttpSession httpSession = req.getSession();
        SMWebActionModify worker =
            (SMWebActionModify) httpSession.getAttribute("alarmModWorker");
        // A submit with a stored worker updates through that worker. Any other case builds a new
        // worker and replaces the stored one. For example, with no earlier ALARM_OBJECTS request
        // the worker is built with localhost and 161.
        if (req.getParameter("task").compareTo("submit") == 0 && worker != null) {
            worker.updateAction(req,resp);
	} else {
             String host = (String) httpSession.getAttribute("alarmAgentHost");
             Integer port = (Integer) httpSession.getAttribute("alarmAgentPort");
             worker = new SMWebActionModify(host != null ? host : agentHost,
                 port != null ? port.intValue() : agentPort);
             httpSession.setAttribute("alarmModWorker", worker);

             worker.display(req, resp);
	}
	}
    }
 /**
   * Calls the doGet method.
   * @param req  An HttpServletRequest to track the various session data.
   * @param resp An HttpServletResponse to handle response from server.
   * @throws javax.servlet.ServletException
   * @throws java.io.IOException
   *
   */
    public void doPost(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException{
        // POST is handled exactly like GET; the note form posts here.
        doGet(req, resp);
    }



}
