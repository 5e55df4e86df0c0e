/*
 * Builds the localized login page of the reporting web application as one HTML response. doGet
 * reads the client locale from the request and translates the labels. It picks a help language
 * whose help file exists on disk, then writes the masthead, an optional error panel, the login
 * form posting to reportLogin, and the translated about text; doPost renders the same page. The
 * only state shared between requests is the locale field, which doGet sets inside a lock just
 * before printError reads it. init registers the servlet context with SMWebUtil.
 */
package com.sun.symon.base.web.report;

import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.web.common.SMWebUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  Handles the entry point (first screen) to the application
*/
public class SrReportServlet extends HttpServlet {

    //locale of the current request
    Locale locale;
    /**
     * Help page path relative to a language's help directory. It is used both to check that a
     * localized help file exists on disk and to build the help link.
     */
    String helpKey = "prm/prm-options-1.html";
    /**
     * Anchor appended only to the help link URL, never to the file path checked on disk.
     */
    String helpSection = "#PRM-OPTIONS-45";

    /* Register the servlet context with the web utilities
     */

    public void init() {
        // Hands the container's servlet context to the shared web utility class when the container
        // initializes the servlet.
        SMWebUtil.setServletContext(getServletContext());
    }

    /* Generate the login page
     * @param request: client request
     * @param response: servlet response
     */

    public void doGet (HttpServletRequest request,
                     HttpServletResponse response)
        throws ServletException, IOException
    {
        String language;
        StringBuffer helpUrl;
        String about;
        // Kept per request; printError reads the field, which is set under a lock just before it
        // runs.
        Locale locale = request.getLocale();
        // Every label is looked up through translate, which prefixes the key with the SMWeb bundle
        // name before passing it to UcInternationalizer.
        String userLabel = translate(locale,"login.id.label");
        String passwordLabel = translate(locale,"login.password.label");
        String loginLabel = translate(locale,"button.login.label");
        String helpLabel = translate(locale,"button.help.label");

        // Must run before getParameter so the msg parameter is decoded as UTF-8; the servlet API
        // ignores the request encoding once parameters have been read.
        request.setCharacterEncoding("UTF-8");
        // Optional error text to show above the form; the page renders without an error panel when
        // it is absent or empty.
        String error = request.getParameter("msg");

        // Normalizing null to the empty string lets the later check use a single equals test.
        if (error == null)
            error = "";

        // Derives the help directory name from the locale string, for example "fr_FR" becomes
        // "fr", "en_US" becomes "en" and then "C", while "zh_TW" is kept whole.
        language = locale.toString();
        // Only a locale containing zh_TW keeps its full string; every other locale is cut to its
        // first two characters.
        if ((language.indexOf("zh_TW") == -1)) {
            language = language.substring(0,2);
            if (language.equals("en")) 
                language = "C";
        }

        // Only non-default languages are checked on disk, because "C" is the fallback that is
        // never tested.
        if (!(language.equals("C"))) {
            // check if the help files exist for this language,
            // if not default to C
            String helpDir = getInitParameter("BASEDIR_PATH");
            // For French this yields BASEDIR_PATH + "/lib/locale/fr/help/prm/prm-options-1.html".
            StringBuffer helpPath = new StringBuffer(helpDir);
            helpPath.append("/lib/locale/").append(language).append("/help/")
                    .append(helpKey);
            String helpFile = helpPath.toString();
            File h = new File(helpFile);
            // A missing localized help file sends the help link to the "C" tree instead of
            // producing a broken link.
            if (!h.exists()){
                language = "C";
            }
        }

        // The writer comes from SrReportBaseServlet and is closed at the end of doGet, which
        // completes the response.
        PrintWriter writer = SrReportBaseServlet.initOutput(response);

        writer.println(" <html >");
        writer.println("<head>");

        //write Stylesheets
        writer.println(getStyleSheet());

        writer.println("<script language=\"JavaScript1.2\" ");
        writer.println(" src='scripts/prm.js'></SCRIPT>");
        writer.println("<title>");
        // The title and the relogin message use SrReportList.translate rather than this class's
        // translate, so their keys are resolved by that class.
        writer.println(SrReportList.translate(locale,
                                              "login.title"));
        writer.println("</title>");
        writer.println("<SCRIPT>");
        writer.println("function setName() {");
        writer.println("    this.name='main_win'; ");
        writer.println("}");
        writer.println("</SCRIPT>");
        writer.println("</HEAD>\n");
        writer.println(" <BODY onload=setName() bgcolor=\"#FFFFFF\"" +
                       " leftmargin=\"0\" marginwidth=\"0\"");
        writer.println(" marginheight=\"0\" topmargin=\"0\">\n");

        // Posts the user and password fields to reportLogin. The login control further down is a
        // link calling the script function login() rather than a submit input.
        writer.println("<FORM NAME=login METHOD=POST ACTION=reportLogin> ");
        writer.println("<TABLE bgcolor=\"#666699\" border=\"0\" ");
        writer.println("cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">");
        writer.println(" <TR valign=\"top\">\n");
        writer.println("<TD width=\"1%\" height=\"40\">" +
                       "<A href=\"http://www.vendor.example\" target=\"_blank\"");
        writer.println(" title=\"Open a window to the vendor website\">" +
                       "<IMG alt=\"Example Vendor Corp.\" ");
        writer.println(" border=\"0\" height=\"60\" src=\"" + 
                       "images/masthead.gif\" ");
        writer.println("width=\"118\"></A></TD>\n");
        writer.println(" <TD align = \"right\" width =\"99%\" colspan=\"5\"" +
                       " height=\"40\"> ");
        writer.println(" <TABLE align=\"right\" border=\"0\" cellpadding=\"0\"" +
                       " cellspacing=\"0\" width=\"100%\">\n");
        writer.println(" <TR bgcolor=\"#000000\">");
        writer.println("<TD><IMG border=\"0\" height=\"25\"" +
                       " src=\"images/white-black.gif\" ");
        writer.println("width=\"2\"></TD>\n");
        writer.println(" <TD><IMG border=\"0\" height=\"25\"" +
                       " src=\"images/dot.gif\" width=\"2\"></TD>");
        writer.println(" <TD><IMG alt=\"\" border=\"0\" height=\"22\" ");
        writer.println("src=\"images/SunManagementCenter.gif\"" +
                       " width=\"220\"></TD>\n");
        writer.println(" <TD><IMG alt=\"\" border=\"0\" height=\"25\"" +
                       " src=\"images/dot.gif\" ");
        writer.println("width=\"5\"></TD>");
        writer.println(" <TD align=\"right\" nowrap>" +
                       "<span class=\"masthead-link-divider\">&nbsp;</span>");
        
        // create help url
        helpUrl = new StringBuffer();
        // Built from the language chosen above, for example
        // "/help/locale/C/help/prm/prm-options-1.html#PRM-OPTIONS-45" when no localized help
        // exists.
        helpUrl.append("/help/locale/").append(language)
               .append("/help/").append(helpKey).append(helpSection); 

        writer.println("<a href=\"" + helpUrl.toString() + "\" " +
                      "class=\"masthead-link-text\">" + helpLabel +
                      "</a> </TD>\n");
        writer.println(" <TD><IMG alt=\"\" border=\"0\" height=\"25\"" +
                       " src=\"images/dot.gif\" ");
        writer.println("width=\"5\"></TD>\n");
        writer.println(" </TR>\n");
        writer.println(" <TR bgcolor=\"#ffffff\"> <TD><IMG alt=\"\"" +
                       " border=\"0\" height=\"1\" ");
        writer.println("src=\"images/dot.gif\" width=\"2\"></TD>");
        writer.println(" <TD colspan=\"5\"><IMG alt=\"\" border=\"0\"" +
                       " height=\"1\" ");
        writer.println("src=\"images/dot.gif\" width=\"1\"></TD>\n");
        writer.println(" </TR> <TR height=\"35\">");
        writer.println(" <TD><IMG alt=\"\" border=\"0\" height=\"35\"" +
                       " src=\"images/dot.gif\" ");
        writer.println("width=\"2\"></TD>");
        writer.println(" <TD colspan=\"5\" valign=\"bottom\"></TD>"+
                       " </TR> </TABLE> </TD> </TR>");
        writer.println("<TR valign=\"top\" width=\"100\" bgcolor=\"white\" >");
        // colored line under masthead
        writer.println(" <td width=\"118\" bgcolor =\"#CCCC33\"" +
                       " height=\"8\"><img alt=\"\" border=\"0\" height=\"6\"" +
                       " src=\"images/dot.gif\" width=\"1\"></td>");
        writer.println(" <td width=\"3\" height=\"8\"><img alt=\"\" " +
                       "border=\"0\" height=\"6\" src=\"images/dot.gif\" " +
                       "width=\"1\"></td>");
        writer.println(" <td width=\"550\" bgcolor =\"#3399CC\" " +
                       "height=\"8\"><img alt=\"\" border=\"0\" " +
                       "height=\"6\" src=\"images/dot.gif\" width=\"1\">" +
                       "</td>");
        writer.println(" <td width=\"3\" height=\"8\"><img alt=\"\" " +
                       "border=\"0\" height=\"6\" src=\"images/dot.gif\" " +
                       "width=\"1\"></td>");
        writer.println(" <td width=\"550\" bgcolor =\"#CCCC33\"" +
                       " height=\"8\"><img alt=\"\" border=\"0\"" +
                       " height=\"6\" src=\"images/dot.gif\" width=\"1\">" +
                       "</td>");
        writer.println(" <td bgcolor =\"#CCCC33\" height=\"8\">" +
                       "<img alt=\"\" border=\"0\" height=\"6\" " +
                       "src=\"images/dot.gif\" width=\"1\"></td>");
        writer.println("</TR></TABLE>");

        // The panel appears only for a non-empty msg. The text is escaped because it comes
        // straight from the request and is written into the page as markup.
        if (error != null && !error.equals("")){
            // One servlet instance serves concurrent requests. Setting the field and calling
            // printError under the same lock keeps another request's locale from being read in
            // between.
            synchronized (this) {
                this.locale = locale;
                printError(writer,escapeHtml(error));
            }
        }
        
        writer.println(" <TABLE border=\"0\" cellpadding=\"0\" " +
                   "cellspacing=\"0\"> ");
        writer.println(" <TR>");
        writer.println("<TD valign=\"top\"><TABLE width=\"100%\" >"); 
        writer.println(" <TR><TD colspan=\"7\"><IMG border=\"0\" height=\"20\"" +
                       " src=");
        writer.println("\"images/dot.gif\" width=\"1\"></TD></TR>");
        writer.println("<TR>");

        writer.println(" <TD><IMG border=\"0\" height=\"1\" " +
                       "src=\"images/dot.gif\" width=\"40\"></TD>");
        writer.println(" <TD><IMG border=\"0\" height=\"1\" " +
                       "src=\"images/dot.gif\" width=\"80\"></TD>");
        // Labels are inserted unescaped, so they are expected to be ready-made HTML text from the
        // resource bundle.
        writer.println(" <TD nowrap>" + userLabel + "</TD>");
        writer.println(" <TD><IMG border=\"0\" height=\"1\" " +
                       "src=\"images/dot.gif\" width=\"10\"></TD>");
        // The field names user and password are what the reportLogin target receives from this
        // form.
        writer.println(" <TD align=\"right\">" +
                       "<INPUT type=\"text\" name=\"user\" size=\"18\"></TD>");
        writer.println(" <TD ><IMG border=\"0\" height=\"1\" "+
                       "src=\"images/dot.gif\" width=\"50\"></TD>");
        writer.println(" <TD rowspan=\"3\" valign=\"top\" width=\"80%\"></TD>");
        writer.println(" <TD><IMG border=\"0\" height=\"1\" "+
                       "src=\"images/dot.gif\" width=\"20\"></TD>");
        writer.println("</TR>");
        writer.println("<TR> <TD><IMG border=\"0\" height=\"1\"" +
                       " src=\"images/dot.gif\" ");
        writer.println("width=\"40\"></TD>");
        writer.println(" <TD><IMG border=\"0\" height=\"1\" " +
                       "src=\"images/dot.gif\" width=\"80\"></TD>");
        writer.println(" <TD>" + passwordLabel + "</TD> <TD></TD>");
        writer.println(" <TD align=\"right\"><INPUT type=\"password\"" +
                       " name=\"password\" size=\"18\" ");
        writer.println("></TD>");
        writer.println("</TR>");
        writer.println(" <TR> <TD colspan=\"8\"><IMG border=\"0\" height=\"10\"" +
                       " src=\"images/dot.gif\" ");
        writer.println("width=\"1\"></TD>");
        writer.println(" </TR> <TR> <TD><IMG border=\"0\" height=\"1\" " +
                       "src=\"images/dot.gif\" ");
        writer.println("width=\"40\"></TD>");
        writer.println(" <TD><IMG border=\"0\" height=\"1\" " +
                       "src=\"images/dot.gif\" width=\"80\"></TD>");
        writer.println(" <TD align=\"right\" colspan=\"3\" > <TABLE " +
                       "border=\"0\" ");
        writer.println("cellpadding=\"1\" cellspacing=\"0\" " +
                       "class=\"button-frame-enabled\">");
        writer.println(" <TR> <TD> <TABLE border=\"0\" cellspacing=\"0\"" +
                       " cellpadding=\"0\" ");
        writer.println("class=\"button-content-enabled\" width=\"100%\">");
        writer.println(" <TR> <TD align=\"center\" valign=\"middle\" nowrap>"+
                       " <DIV ");
        writer.println("class=\"button-link-enabled-text\">");
        // The login action is a script link styled by the mini-button-link rules from
        // getStyleSheet.
        writer.println(" <A href=\"javascript:login();\" " +
                       "class=\"mini-button-link\">&nbsp;&nbsp;" + loginLabel +
                       "&nbsp;&nbsp;</A></DIV> </TD>");
        writer.println(" </TR> </TABLE> </TD> </TR> </TABLE> </TD> <TD>" +
                       "</TD> </TR>\n");
        writer.println("</TABLE></TD>");
        writer.println("<TD width=\"100%\"></td>");
        
        writer.println(" <TD colspan=\"5\" align=\"left\"><IMG alt=\"\" " +
                       "border=\"0\" ");
        writer.println("src=\"images/sunmclogo.gif\"></TD>");
        writer.println("</TR></TABLE>");
        writer.println("<TABLE><TR>");
        writer.println(" <TD colspan=\"6\">");
        writer.println(" <TABLE cellpadding=\"0\" cellspacing=\"0\"" +
                       " border=\"0\">");
        writer.println("<TR><TD width=\"80\" > </TD></TR>");
        writer.println("<TR>");
        writer.println(" <TD></TD> <TD class=\"copyright-separator\">" +
                       "<IMG border=\"0\" ");
        writer.println("height=\"1\" src=" +
                       "\"images/dot.gif\" width=\"1\">" +
                       "</TD>\n");
        writer.println(" <TD><IMG border=\"0\" height=\"1\" src=\"" +
                       "images/dot.gif\" width=\"5\"></TD>\n");

        // The about text comes from a different bundle than the labels, keyed by the console class
        // name plus the aboutText key.
        about = UcInternationalizer.translateKey( locale,
                                    "com.sun.symon.base.console." +
                                    "ConsoleGeneric:standard.about.aboutText");

        writer.println(" <TD> ");
        // onFocus blur() keeps the user from placing the cursor in the about text, so the area
        // acts as read-only display.
        writer.println("<textarea name=\"text\" cols=90 rows=12 " +
                           "onFocus=\"blur()\" >");
        // Written raw between the textarea tags, so its content is taken as it comes from the
        // bundle.
        writer.println(about);
        writer.println("</textarea>");
        writer.println(" </TD> </TR> ");
        writer.println("<TR><TD></TD>" + 
                       "<TD></TD>" + 
                       "<TD colspan=\"2\"></TD></TR>");
        writer.println("<TR><TD colspan=\"4\"></TD></TR>");
        writer.println("<TR><TD></TD><TD></TD></TR>");
        writer.println("</TABLE> </TD> \n");
        writer.println("</TR> </TABLE>");
        writer.println(" </FORM> </BODY> </HTML>");
        // Closing the writer ends the response; nothing may be written after this.
        writer.close();
    }

    public void doPost (HttpServletRequest request,
                        HttpServletResponse response)
        throws ServletException, IOException
    {
        // A POST, for example a form resubmitted to this URL, gets exactly the same login page as
        // a GET.
        doGet(request, response);
    }

    /**
     * translate message keys into strings
     *
     * @param myLocale, Locale
     * @param message, string message
     */
    private String translate (Locale myLocale, String message) {
        // The key becomes "com.sun.symon.base.web.properties.SMWeb:" plus the message, for example
        // "...SMWeb:login.id.label".
        StringBuffer key = new StringBuffer();

        key.append("com.sun.symon.base.web.properties.SMWeb:")
           .append(message);

        return UcInternationalizer.translateKey(myLocale, key.toString());
    }

    /**
     * Escape characters with a special meaning in HTML
     */
    private static String escapeHtml (String text) {
        // Expects non-null text. Each character is escaped once in a single pass, so an ampersand
        // produced by an earlier replacement is never escaped again: "a<b&c" becomes
        // "a&lt;b&amp;c".
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '<': escaped.append("&lt;"); break;
            case '>': escaped.append("&gt;"); break;
            case '&': escaped.append("&amp;"); break;
            case '"': escaped.append("&quot;"); break;
            // The apostrophe uses a numeric entity, so quoted attribute values of either quote
            // style stay intact.
            case '\'': escaped.append("&#39;"); break;
            default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Generate StyleSheets
     */
    private String getStyleSheet () {
        // Defines the masthead, button and link classes used by the markup doGet writes. The
        // result is a single STYLE block printed inside the page head.
        StringBuffer styles = new StringBuffer();

        // write default styles
        styles.append("<STYLE type=\"text/css\">\n");
        styles.append(".masthead-background { background-color: #666699; }");
        styles.append("a.masthead-link-text:visited,");
        styles.append(" a.masthead-link-text:link, " +
            "a.masthead-link-text:active { color: #FFFFFF; text-decoration:");
        styles.append(" none; background-color: #000000; }\n");
        styles.append(" .masthead-link-divider { color: #F90; }\n");
        styles.append(".button-frame-enabled { background-color: #000000; }\n");
        styles.append(" .button-content-enabled { background-color: "); 
        styles.append("#CCCCCC; }\n");
        styles.append(" .button-link-enabled-text { color: #000000; margin: "); 
        styles.append("2px 0px; font-weight: bold; text-decoration: none; "); 
        styles.append("font-family: verdana, geneva, helvetica, arial,");
        styles.append(" sans-serif; }\n");
        styles.append(" a.button-link:link, a.button-link:visited { ");
        styles.append("color: #000000; font-weight: bold; ");
        styles.append("background-color: #CCCCCC; text-decoration: none; }\n");
        styles.append(" a.button-link:active { color: #000000; font-weight: ");
        styles.append("bold; background-color: #999999; text-decoration: none;");
        styles.append("}\n");
        styles.append(" a.mini-button-link:link, a.mini-button-link:visited { ");
        styles.append("color: #000000; font-size: .9em; font-weight: bold; ");
        styles.append("background-color: #CCCCCC; ");
        styles.append("text-decoration: none; }\n");
        styles.append(" a.mini-button-link:active { color: #000000; ");
        styles.append("font-size: .8em; font-weight: bold; background-color: ");
        styles.append("#999999; text-decoration: none;}\n");
        styles.append(".copyright-text { color: #000000; font-size: .9em; }\n");
        styles.append("</STYLE>\n");

        return styles.toString();
    }


    /**
     * Writes the error panel as a nested table with an icon, the given text and a translated
     * relogin hint. It reads the locale field rather than taking a locale argument, so the field
     * must be set before the call, as doGet does under its lock.
     */
    public void printError(PrintWriter writer, String error) {

        writer.println("<TABLE border=\"0\"" +
                       " cellpadding=\"0\" cellspacing=\"0\">");
        writer.println(" <TR> <TD colspan=\"3\"><IMG border=\"0\" " +
                       "height=\"30\" src=\"images/dot.gif\" " +
                       "width=\"1\"></TD>\n");
        writer.println(" </TR> <TR>");
        writer.println(" <TD><IMG src=\"images/dot.gif\" height=\"1\" " +
                       "width=\"120\" border=\"0\"></TD>\n");
        writer.println(" <TD> <TABLE cellspacing=\"1\" " +
                       "cellpadding=\"5\" border=\"1\" " +
                       "bordercolor=\"#CCCCCC\">");
        writer.println(" <TR> <TD> <TABLE cellspacing=\"0\" " +
                       "cellpadding=\"0\" border=\"0\">");

        writer.println(" <TR> <TD><IMG height=\"16\" width=\"16\" " +
                       "src=\"images/error_16.gif\" hspace=\"5\" " +
                       "align=\"bottom\"></TD>\n");
        writer.println(" <TD><SPAN class=\"error-message-label-text\">");
        // Printed as given, so callers pass text already escaped for HTML, as doGet does through
        // escapeHtml.
        writer.println(error);
        writer.println("</SPAN></TD>\n");
        writer.println(" </TR> <TR> <TD colspan=\"2\"> </TD> </TR> <TR> <TD></TD>");
        writer.println(" <TD>");
        // Uses the instance locale field; outside doGet's synchronized block this could be another
        // request's locale or null.
        writer.println(SrReportList.translate(locale,
                                              "login.reloginMsg"));
        writer.println("</TD>\n");
        writer.println(" </TR> </TABLE> </TD> </TR> </TABLE> </TD>");
        writer.println(" <TD><IMG border=\"0\" height=\"1\" " +
                       "src=\"images/dot.gif\" width=\"20\"></TD>");
        writer.println(" </TR> <TR> <TD colspan=\"3\"><IMG border=\"0\" " +
                       "height=\"20\" src=\"images/dot.gif\" width=\"1\"></TD>\n");
        writer.println(" </TR> </TABLE>");

    }
}
