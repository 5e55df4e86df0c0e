package com.sun.symon.base.web.attreditor;

import com.sun.symon.base.client.attribute.SMAttributeGroupData;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;
import com.sun.symon.base.web.common.SMWebUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Handles input from requests for an attribute editor.
 *
 */
public class SMWebAttrEditorServlet extends SMWebServlet {

  /**
   * Handles HTTP GET requests.
   *
   * @param request servlet request object
   * @param response servlet response object
   *
   * @throws IOException when an I/O error occurs processing the request
   */
  public void doGet(HttpServletRequest request,
                    HttpServletResponse response)
    throws ServletException, IOException {
    // Create a new session for this servlet
    SMWebSession session = super.initDoGet(request, response);
    if (session == null) {
      return;
    }
    // Get the HTML output stream
    PrintWriter out = SMWebServlet.initOutput(response);
    String sunmcURL = request.getParameter("sunmcURL");
    String tabIndexStr = request.getParameter("tabIndex");
    String moduleId = request.getParameter("moduleId");
    String mode = request.getParameter("mode");

    String clientID = "";
    int groupIndex = 161;
    int tabIndex = 0;

    // tabIndex defaults to 0. A non-numeric value throws here, outside the try block, so it is not
    // logged.
    if ( tabIndexStr != null ) {
      tabIndex = Integer.parseInt(tabIndexStr);
    }
    // Any failure in this block is logged and rethrown with only its message. That includes an
    // empty group array or a tabIndex past its end. Part of the page may already have been
    // written.
    try {
      // Get attribute data from the agent
      SMAttributeGroupData[] groups = SMWebUtil.getAttributeGroups(sunmcURL,
                                                                   moduleId, mode, session);
      // moduleId takes precedence over mode. The chosen one is passed to all three frames so they
      // show the same view.
      String args = "";
      if ( moduleId != null ) {
        args = "&moduleId=" + URLEncoder.encode(moduleId);
      } else if ( mode != null ) {
        args = "&mode=" + URLEncoder.encode(mode);
      }

      // Send HTTP header and HTML that makes up the servlet page
      out.println("<html><head>");
      if ( moduleId != null ) {
        out.println("<title>" + session.translate("module.loader.title") + "</title>");
      } else if ( mode != null ) {
        // mode becomes part of the translation key, for example row.<mode>.title.
        out.println("<title>" + session.translate("row." + mode + ".title") + "</title>");
      } else {
      out.println("<title>" + session.translate("attribute.editor.title") + "</title>");
      }
      out.println("</head>");
      // The rows are the 90-pixel tab frame, the content frame filling the rest, and the 50-pixel
      // button frame. The button frame's scripts refer to contentFrame by name.
      out.println("<frameset rows=90,*,50 framespacing=0 border=0 frameborder=0>");
      out.println("<frame name=tabFrame frameborder=0"
                    + " marginheight=0 "
                    + " src=getattrtabs?sunmcURL=" + URLEncoder.encode(sunmcURL)
                    + "&groupIndex=" + tabIndex
                    + args + ">");
      // The content frame takes the group key at tabIndex, while the tab and button frames take
      // the index itself.
      out.print("<frame name=contentFrame"
                    + " src=getattr?sunmcURL=" + URLEncoder.encode(sunmcURL)
                    + "&groupKey=" + groups[tabIndex].getGroupKey()
                    + args + ">");
      out.print("<frame name=buttonFrame scrolling=no frameborder=0"
                    + " marginheight=0"
                    + " src=attrbutton?groupIndex=" + tabIndex
                    + args + ">");
      out.println("</frameset></html>");
    } catch (Exception e) {
        SMWebUtil.log("Error in creating Attribute Editor page", e);
        throw new ServletException(e.getMessage());
    }
  }

  /**
   * Handles HTTP POST requests.
   *
   * @param request servlet request object
   * @param response servlet response object
   * @throws IOException when an I/O error occurs processing the request
   */
  public void doPost(HttpServletRequest request,
                     HttpServletResponse response)
   throws ServletException, IOException {
    doGet(request, response);
  }
}
