/*
 * Serves host alarm requests: GET and POST both validate the web session, reuse or create the
 * session's alarm initializer, then hand the request to it.
 */
package com.sun.symon.base.web.details.alarm;

import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SMWebHostAlarmServlet extends SMWebServlet {

  public void doGet(HttpServletRequest req, HttpServletResponse res)
             throws ServletException, IOException {

    SMWebSession webSession = super.initDoGet(req, res); // handle bad session
    // A null session ends the request here, so no alarm work runs.
    if (webSession == null)
        return;

    SMWebAlarmInit alarmInitObj = webSession.getAlarmInit ();
    // Caching the initializer in the session lets later requests in that session reuse it.
    if (alarmInitObj == null) {
      alarmInitObj = new SMWebAlarmInit ();
      webSession.setAlarmInit (alarmInitObj);
    }

    alarmInitObj.doWork (req, res, true);
    return;
  }

  public void doPost(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
    // POST is handled identically to GET.
    doGet(req, res);
  }
}
