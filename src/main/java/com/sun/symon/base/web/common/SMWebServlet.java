package com.sun.symon.base.web.common;

import com.sun.symon.base.utility.UcInternationalizer;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Base class of the web servlets. It contains commonly used methods that do
 * some initialization of servlets.
 */
public class SMWebServlet extends HttpServlet {
  /**
   * Initialize the parameters and other tasks for HTTP servlet doGet method.
   *
   * @param request HTTP servlet request, must not be null.
   * @param response HTTP servlet response, must not be null.
   */
  public SMWebSession initDoGet(HttpServletRequest request,
    HttpServletResponse response) throws ServletException, IOException {

    return initDoGet(request, response, false);
  }


  /**
   * Initialize the parameters and other tasks for HTTP servlet doGet method.
   * It also sends refresh interval if necessary.
   *
   * @param request HTTP servlet request, must not be null.
   * @param response HTTP servlet response, must not be null.
   * @param sendRefresh true if refresh in the response.
   */
  public SMWebSession initDoGet(HttpServletRequest request,
    HttpServletResponse response, boolean sendRefresh)
    throws ServletException, IOException {

    // Set request character set
    request.setCharacterEncoding("UTF-8");

    // Ask the user to log in again if the session has expired
    HttpSession session = request.getSession(false);

    // First see if the session exists
    if (session == null) {
      initOutput(response).println(reLoginMessage(Locale.US));
      return null;
    }

    // Next see if the session has been invalidated
    try {
      session.getId();
    } catch (Exception e) {
      initOutput(response).println(reLoginMessage(Locale.US));
      return null;
    }

    // Check to see if the console session object exists.
    SMWebSession self = (SMWebSession)session.getValue("SMWebSession");
    if (self == null) {
      initOutput(response).println(reLoginMessage(Locale.US));
      return null;
    }

    // Update the refresh interval if requested; "Disable" sets it to zero.
    String userCount = request.getParameter("interval");
    if (userCount != null) {
      if (userCount.equals("Disable")) {
        self.setRefreshInterval(0);
      } else {
        self.setRefreshInterval(Integer.parseInt(userCount));
      }
    }

    // Set the refresh interval for the page
    if (self.getRefreshInterval() != 0 && sendRefresh) {
      response.setHeader("refresh",
                         Integer.toString(self.getRefreshInterval()));
    }

    // Setup the response output
    response.setContentType("text/html;charset=UTF-8");
    return self;
  }


  /**
   * Sets the content type and returns a UTF-8 PrintWriter for the response.
   *
   * @param response HTTP servlet response, must not be null.
   *
   * @exception IOException response output object failure.
   */
  public static PrintWriter initOutput(HttpServletResponse response)
    throws ServletException, IOException {

    // Setup the response output
    response.setContentType("text/html;charset=UTF-8");
    return new PrintWriter(new OutputStreamWriter(response.getOutputStream(),"UTF-8"), true);
  }


  private String reLoginMessage(Locale l) {
    String alert = UcInternationalizer.translateKey(l,
      "com.sun.symon.base.web.properties.SMWeb:relogin.alert.lable");
    String id = UcInternationalizer.translateKey(l,
      "com.sun.symon.base.web.properties.SMWeb:relogin.id.lable");

    return(
      "<HTML><BODY BGCOLOR=WHITE><H1>" + alert +
      "<A href='loginpage' target=main_win>" + id + "</A>" +
      "</H1></BODY></HTML>");

  }
}
