/*
 * Serves one HTML page that renders the report masthead: a logo bar with refresh, logout and help
 * links, and a breadcrumb row beneath it. doGet reads the request parameters, builds the whole
 * page in one buffer and writes it in a single print. Whether the desc parameter is present picks
 * both the refresh link target and the breadcrumb layout. getStyleSheet supplies the CSS classes
 * used by that markup, escapeHtml encodes request values placed in it, and doPost delegates to
 * doGet.
 */
package com.sun.symon.base.web.report;

import com.sun.symon.base.client.util.CrReportUtil;
import com.sun.symon.base.utility.UcInternationalizer;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Displays the header of the Performance Manager report
 * interface.  This header includes hyperlinks for refreshing
 * the report view, logging out and opening the help page.
 */
public class SrReportMastHead extends HttpServlet {

    /**
     * doGet reads the locale from each request into a local variable of the same name, which hides
     * this field inside that method.
     */
    Locale  locale;

    // Help context.
    //
    String helpKey = "prm-webmain-help";

    /**
     * Initializes the servlet
     */
    public void init() {
    }

    /**
     * Output depends only on the request parameters, the request locale and helpKey, so repeated
     * calls with the same parameters produce the same page.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
                            throws ServletException, IOException {
        Locale locale = request.getLocale();
        PrintWriter out = SrReportBaseServlet.initOutput(response);

        String desc, pageNumber, sortType, sortCol, report;
        // The servlet API applies a character encoding only if it is set before parameters are
        // first read, so this must stay ahead of the getParameter calls.
        request.setCharacterEncoding("UTF-8");
        desc = request.getParameter("desc");
        pageNumber = request.getParameter("pageNumber");
        sortType = request.getParameter("sortType");
        sortCol = request.getParameter("sortCol");
        report = request.getParameter("report");

        // Initial capacity of 10000 characters; the buffer grows on its own if the page exceeds
        // it.
        StringBuffer buf = new StringBuffer(10000);
        buf.append( SrReportList.DOCTYPE_STRING );
        buf.append( "<HTML>\n" );
        buf.append(  "<HEAD>\n" );
        buf.append( getStyleSheet() );

        buf.append( "<script language=\"JavaScript1.2\" ");
        buf.append( " src='scripts/prm.js'></SCRIPT>");
        buf.append( "</HEAD>\n" );
        buf.append( "<BODY MARGINWIDTH=\"0\"" );
        buf.append( " MARGINHEIGHT=\"0\"" );
        buf.append( " bgcolor =white>" );



        // The form posts back to this page's own URL, and its hidden method field starts empty.
        buf.append( "<FORM  NAME=\"sunmc\" METHOD=\"POST\">\n" );
        buf.append( "<INPUT TYPE=hidden NAME=method value=\"\">\n" );
        buf.append( "<TABLE bgcolor=white BORDER=0 WIDTH=\"100%\"\n" );
        buf.append( "CELLSPACING=\"0\" CELLPADDING=\"0\">\n" );
        buf.append( "<TR><TD bgcolor=white align=left> <TABLE WIDTH=\"100%\"" );
        buf.append( "BORDER=\"0\" CELLSPACING=\"0\" CELLPADDING=\"0\"" );
        buf.append( "CLASS=\"masthead-background\" > <TR VALIGN=\"top\">" );
        buf.append( " <TD WIDTH=\"1%\"><IMG ALT=\"Sun Microsystems, Inc.\"" );
        buf.append( " BORDER=\"0\" HEIGHT=\"60\" WIDTH=\"118\" SRC=\"images/masthead.gif\"></TD>\n" );

        buf.append( "<TD WIDTH=\"99%\"><TABLE WIDTH=\"100%\" BORDER=\"0\" CELLSPACING=\"0\"" );
        buf.append( "CELLPADDING=\"0\"> <TR> <TD> \n" );
        buf.append( "<TABLE WIDTH=\"100%\" BORDER=\"0\" CELLSPACING=\"0\" CELLPADDING=\"0\">\n" );
        buf.append( " <TR BGCOLOR=\"#000000\" HEIGHT=\"25\"> <TD><IMG BORDER=\"0\"\n" );
        buf.append( "HEIGHT=\"25\" WIDTH=\"2\" SRC=\"images/white-black.gif\"></TD>\n" );
        buf.append( " <TD><IMG BORDER=\"0\" HEIGHT=\"25\" WIDTH=\"2\" SRC=\"images/dot.gif\"></TD>\n" );
        buf.append( " <TD ALIGN=\"left\"><IMG SRC=\"images/SunManagementCenter.gif\"" );
        buf.append( " WIDTH=\"230\" HEIGHT=\"22\" BORDER=\"0\" ALT=\"\"></TD>\n" );

        buf.append( "<TD><IMG BORDER=\"0\" HEIGHT=\"25\" WIDTH=\"5\" SRC=\"images/dot.gif\"></TD>\n" );

        buf.append( "<TD ALIGN=\"right\"><SPAN CLASS=\"masthead-link-divider\">&nbsp;|&nbsp;</SPAN>\n" );
        buf.append( "<a href=\"" );
        // Without desc, refresh reloads the report list with the current sort; for example,
        // sortCol=name and sortType=asc give reportList?sortCol=name&sortType=asc, and a missing
        // value appears as the text null. With desc, refresh reloads that single report's content
        // instead.
        if (desc ==null) {
            buf.append("reportList");
            buf.append("?sortCol=");
            buf.append(escapeHtml(sortCol));
            buf.append("&sortType=");
            buf.append(escapeHtml(sortType));
        } else {
            buf.append("reportContent?report=");
            // The report name goes into a query string, so it is URL-encoded as UTF-8 rather than
            // HTML-escaped.
            buf.append(SrURLEncoder.encode(report, "UTF-8"));
        }
        buf.append( "\" CLASS=\"masthead-link-text\"" );
        // The link opens in the frame named middle, leaving the masthead frame itself unchanged.
        buf.append( " target=\"middle\">" );
        buf.append( CrReportUtil.getI18nMsg(locale, "output.refresh") );
        buf.append( "</a>\n" );
        buf.append( "<SPAN CLASS=\"masthead-link-divider\">&nbsp;|&nbsp;</SPAN>\n" );
            buf.append( "<a href=\"");
            buf.append( "reportLogout");
        buf.append( "\" CLASS=\"masthead-link-text\"" );
        // _top replaces the whole browser window, so logging out leaves every frame.
        buf.append( " target=\"_top\" >" );
        // The key carries its bundle name before the colon, so the label comes from a different
        // message bundle than the other links.
        buf.append( UcInternationalizer.translateKey(locale, "com.sun.symon.base.web.properties.SMWeb:button.logout.label"));
        buf.append( "</a>\n" );

        // Help link
        buf.append( "<SPAN CLASS=\"masthead-link-divider\">&nbsp;|&nbsp;</SPAN>"
                    +"<a href=\"javascript:openHelpPage('" + helpKey + "')\"" );
            // The previous append already closed the href quote, whose value runs openHelpPage
            // with helpKey as its argument; this adds the class and ends the opening tag.
            buf.append(" CLASS=\"masthead-link-text\">" );
        buf.append(CrReportUtil.getI18nMsg(locale, "standard.help"));
        buf.append( "</a>" );


        // Closes the cell holding the three links and adds a 5-pixel spacer cell to its right.
        buf.append( "</TD> <TD><IMG BORDER=\"0\" HEIGHT=\"25\" WIDTH=\"5\" SRC=\"images/dot.gif\"></TD></TR>\n" );

        buf.append( " <TR BGCOLOR=\"#FFFFFF\"> <TD><IMG BORDER=\"0\" HEIGHT=\"1\" WIDTH=\"2\" " );
        buf.append( "SRC=\"images/dot.gif\"></TD> <TD COLSPAN=\"5\"><IMG BORDER=\"0\" HEIGHT=\"1\"" );
        buf.append( "WIDTH=\"1\" SRC=\"images/dot.gif\"></TD> </TR></TABLE></TD> </TR>\n" );
        // Closes the nested masthead tables and the first row of the outer table; the breadcrumb
        // row follows in the same outer table.
        buf.append( " <TR> <TD></TD></TR></TABLE> </TABLE> </TD> </TR> </TABLE></TD></TR>");

                // Include bread crumbs and title
                buf.append("<TR><TD bgcolor=white align=left><TABLE BORDER=0 CELLSPACING=0 CELLPADDING=0 WIDTH=\"100%\">"+
                    "<TR bgcolor =#CCCCCC CLASS=\"breadcrumbs\">"+
                 " <TD HEIGHT=24> <TABLE BORDER=0 CELLSPACING=\"0\" CELLPADDING=\"0\">"+
                    " <TR> <TD align=left><img src=\"images/dot.gif\" width=10 height=2 border=0></img></TD>\n");
                // With desc, the breadcrumb shows a link back to the report detail page followed
                // by desc in bold; for example, pageNumber=2, sortType=asc and sortCol=name build
                // reportDetail?pageNumber=2&sortType=asc&sortCol=name. Without desc, only the bold
                // title is shown.
                if (desc != null) {
                    buf.append(" <TD align=left><a href=\"reportDetail?pageNumber=");
                    buf.append(escapeHtml(pageNumber));
                    buf.append("&sortType=");
                    buf.append(escapeHtml(sortType));
                    buf.append("&sortCol=");
                    buf.append(escapeHtml(sortCol));
                    buf.append(" \""+
                        " CLASS=\"breadcrumb-link-text\""+
                        " target=\"_top\" >");
                    buf.append(SrReportList.translate(locale, "perfManager"));
                    buf.append("</a>&nbsp;>&nbsp;</TD>");
                    buf.append("<TD align=left><B>");
                    // desc is written as page text, so it is escaped and any markup in it shows
                    // literally.
                    buf.append(escapeHtml(desc));
                    buf.append("</B></TD>");
                } else {
                    buf.append("<TD><B>");
                    buf.append(SrReportList.translate(locale, "perfManager"));
                    buf.append("</B></TD>");
                }
                buf.append("</TR>");

                buf.append(" </TABLE> </TD> </TR> </TABLE>\n");
        buf.append( "</FORM></BODY></HTML>\n" );
        // The page is sent only after it is fully built, so a failure while building writes
        // nothing to the response.
        out.print(buf.toString());

        out.flush();
        out.close();
    }

    /**
     * Escapes HTML special characters of a request value; a null value
     * is written as "null".
     */
    private static String escapeHtml(String value) {
        // String.valueOf turns null into "null", so a missing parameter shows up as that text
        // rather than throwing. For example, a<"b" becomes a&lt;&quot;b&quot;.
        String text = String.valueOf(value);
        // Sized for the unescaped text; the buffer grows as five-character or six-character
        // entities replace single characters.
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // '&' is escaped along with the others, so text that already holds an entity is
            // escaped again; &lt; becomes &amp;lt;.
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Create a style sheet block for the page
     */
    private String getStyleSheet() {
        // The classes defined here (masthead-background, masthead-link-text,
        // masthead-link-divider, breadcrumbs, breadcrumb-link-text) match the CLASS attributes
        // that doGet writes.
        StringBuffer styleSheet = new StringBuffer();

        styleSheet.append("<STYLE type=\"text/css\">\n");
        // Page Attributes
        styleSheet.append(" BODY { color: #000000; font-family: Verdana,");
        styleSheet.append(" Geneva, Helvetica, Arial, s ans-serif;");
        styleSheet.append(" background-color: #ffffff; margin: 0px; } \n");

        // General Formatting
        styleSheet.append("TD, SPAN, DIV, OL, UL, P, LI, A { font-family: Verdana, Geneva, Helvetic a, Arial, sans-serif;  }\n");

        // Masthead
        styleSheet.append(".masthead-background { background-color: #666699; }");
        // Visited, unvisited and active masthead links all share white, non-underlined text on
        // black, so the link color does not change after a click.
        styleSheet.append("a.masthead-link-text:visited,");
        styleSheet.append(" a.masthead-link-text:link, a.masthead-link-text:active { color: #FFFFFF; text-decoration:");
        styleSheet.append(" none; background-color: #000000; }\n");
        styleSheet.append(" .masthead-link-divider { color: #F90; }\n");

        // Breadcrumbs
        styleSheet.append(" .breadcrumbs {background-color: #CCCCCC; }\n");
        styleSheet.append(" .breadcrumb-text { color: #000000; font-weight: bold; margin: 5px 0px 5px 0px; }\n");
        styleSheet.append(" a.breadcrumb-link-text:visited, a.breadcrumb-link-text:link, ");
        styleSheet.append("a.breadcrumb-link-text:active  { color: #000000; font-weight: bold; text-decoration: underline; }\n");

        styleSheet.append("</STYLE>\n");

        return styleSheet.toString();
    }

    /**
     * 'Post'ing should be handled the same as 'Get'
    */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        // The masthead form posts back with METHOD=POST, so a submitted form renders the same page
        // as a plain GET.
        doGet(request, response);
    }
}
