package com.sun.symon.base.web.attreditor;

import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;
import com.sun.symon.base.web.common.SMWebUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Returns the button frame for the attribute editor.
 *
 */
public class SMWebAttrButtonServlet extends SMWebServlet {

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

    // groupIndex is required. A missing or non-numeric value throws NumberFormatException.
    int groupIndex = Integer.parseInt(request.getParameter("groupIndex"));
    String moduleId = request.getParameter("moduleId");
    String mode = request.getParameter("mode");

    // Get HTML output stream
    PrintWriter out = SMWebServlet.initOutput(response);
    // These functions reach the form named dataform in the sibling frame named contentFrame. Those
    // names must match the frameset built by the attribute editor servlet.
    out.println(
                  "<html>"
            +     "<head>"
            +     "<script>"
            +     "\nfunction submitData() {"
            +     "\n   var f = parent.contentFrame.document.dataform;"
            +     "\n   f.submit();"
            +     "\n}"
            +     "\nfunction resetData() {"
            +     "\n    var f = parent.contentFrame.document.dataform;"
            +     "\n   f.reset();"
            +     "\n}"
            +     "\n</script>"
    );
    out.println( "<link rel=stylesheet href=styles/ButtonStyle.css type=text/css>"
                   + "</head>"
    );

    // button frame layout
    out.println("<body>"
            +     "<table width=100%>"
            +     "<tr>"
            +     "<form method=post>"
    );

    out.println("<td align=right>");

    // Reset and OK are left out only on group 0 when neither moduleId nor mode is given.
    if ( groupIndex != 0 || moduleId != null || mode != null ) {
      out.println("<input type=button value=\"" + session.translate("button.reset.label") + "\""
                       + " onClick=resetData()>&nbsp;");
      out.println("<input type=button value=\"" + session.translate("button.ok.label") + "\""
                       + " onClick=submitData()>&nbsp;");
    }

    // Help is offered only for the plain attribute editor, not for the module loader or mode
    // views.
    if ( moduleId == null && mode == null ) {
          out.println("<input type=button value=\"" + session.translate("button.help.label") + "\""
                  + " onClick='window.open(\"gethelp?key=attreditor\""
                  + ", \"help_win\", \"" + SMWebUtil.getHelpWindowFeatures() + "\");'>&nbsp;");
    }

    // top.close() closes the whole window, not just this frame.
    out.println("<input type=button value=\"" + session.translate("button.cancel.label") + "\""
                     + " onClick=\"javascript:top.close()\">&nbsp;"
    );

    out.println("</td>"
            +     "</form>"
            +     "</tr>"
            +     "</table>"
            +     "</body>"
            +     "</html>"
    );
  }

  /**
   * Handles HTTP POST requests.
   *
   * @param request servlet request object
   * @param response servlet response object
   *
   * @throws IOException when an I/O error occurs processing the request
   */
  public void doPost(HttpServletRequest request,
                     HttpServletResponse response)
    throws ServletException, IOException {

    // POST is served exactly like GET.
    doGet(request, response);
  }
}
