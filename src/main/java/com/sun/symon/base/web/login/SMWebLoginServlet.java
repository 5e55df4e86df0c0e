/*
 * Renders the web console login page as HTML, with its labels translated for the request's locale.
 * doGet picks a help language code from the locale and checks that a localized help file exists
 * under the BASEDIR_PATH init parameter, falling back to "C" when it does not. It then writes a
 * form whose user and password fields post to the "login" action. An optional "msg" request
 * attribute is shown above the fields, and the Help button opens the chosen help page in a window
 * named help_win. GET and POST produce the same page.
 */
package com.sun.symon.base.web.login;

import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.web.common.SMWebServlet;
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
 * Web console login page servlet.
 */
public class SMWebLoginServlet extends SMWebServlet {

    /**
     * The same file name is used for the on-disk existence check and for the help URL the browser
     * opens.
     */
    final static String loginHelpFile = "web-console.html";
    
    /**
     * Registers this servlet's context with SMWebUtil, whose static helpers doGet calls later.
     */
    public void init() {
        // set ServletContext for SMWebUtil
        SMWebUtil.setServletContext(getServletContext());
    }

    public void doGet(HttpServletRequest request, 
                      HttpServletResponse response) throws ServletException, IOException {
        
        // get locale info.
        Locale locale = request.getLocale();
        String user = translate(locale, "login.id.label");
        String password = translate(locale, "login.password.label");
        String login = translate(locale, "button.login.label");
        String help = translate(locale, "button.help.label");
        // The attribute is absent on a plain request, so null becomes "" and the message paragraph
        // prints empty.
        String msgText = (String)request.getAttribute("msg");
        if (msgText == null) {
            msgText = "";
        }
        // Example: fr_FR gives "fr", and en_US gives "en", which maps to "C". A locale string
        // containing zh_TW is kept whole, because indexOf finds it anywhere in the string.
        String lang = locale.toString();  
        // Unless the locale is zh_TW, get the first 2 characters of the locale.
        if (lang.indexOf("zh_TW") == -1) {
            lang = lang.substring(0,2);
            if (lang.equals("en")) {
                lang = "C";
            }
        } 
        // check if the help file for the locale exists in smty default dir.
        if (!lang.equals("C")) {          
            // full path of html file for a locale.
            String basedir = getInitParameter("BASEDIR_PATH");
            // Example: with BASEDIR_PATH "base" and lang "fr", the checked path is
            // base/lib/locale/fr/help/web-console.html.
            StringBuffer pathBuffer = new StringBuffer(basedir);
            // help directory path
            pathBuffer.append("/lib/locale/");
            pathBuffer.append(lang);
            pathBuffer.append("/help/"); 
            pathBuffer.append(loginHelpFile);
            String lhelpFile = pathBuffer.toString();
            // If help file of the locale is not found, fall back to "C"
            if (!(new File(lhelpFile).exists())) {
                // Setting "C" here also selects the default help URL built further down.
                lang ="C";
            }
        }        
        PrintWriter out = initOutput(response);

        // Disable caching in browser
        response.setHeader("Cache-Control", "no-cache"); //HTTP 1.1
        response.setHeader("Pragma", "no-cache"); //HTTP 1.0

        out.println("<HTML>");
        out.println("<HEAD><TITLE>" + "Sun Management Center Web Console Login" + "</TITLE>"); 
        out.println("<LINK REL=stylesheet HREF=" 
                    + "styles/ButtonStyle.css"
                    + " type=text/css>\n");
        out.println("<SCRIPT>");
        out.println("function setName() {");
	// Naming the window main_win lets other pages target this window by that name.
	out.println("    this.name='main_win'; ");
        out.println("}");
        out.println("</SCRIPT>");
        out.println("</HEAD>");
        out.println("<BODY onload=setName()>");
        out.println("<TABLE =0 CELLPADDING=0 CELLSPACING=0 WIDTH=675>");
        out.println("<TR>");
        out.println("<BR>");
        out.println("</TR>");
        out.println("<TR VALIGN=TOP>");
        out.println("<TD ALIGN=RIGHT COLSPAN=3><IMG NAME=sunlogo SRC="
                    + "images/" + "sunlogo.gif" 
                    + " WIDTH=120 HEIGHT=67 BORDER=0></TD>");
        out.println("</TR>");
        out.println("<TR VALIGN=TOP>");
        out.println("<TD COLSPAN=3><IMG NAME=smctext SRC="
                    + "images/" + "sunmctext.gif" 
                    + " WIDTH=675 HEIGHT=79 BORDER=0></TD>");
        out.println("</TR>");
        out.println("<TR VALIGN=TOP><!-- row 3 -->");
        out.println("<TD rowspan=2><IMG NAME=smclogo SRC="
                    + "images/" + "sunmclogo.gif" 
                    + " WIDTH=363 HEIGHT=231 BORDER=0></TD>");
        out.println("<TD colspan=0><IMG NAME=suntext SRC="
                    + "images/" + "suntext.gif" 
                    + " usemap=#map1 WIDTH=312 HEIGHT=24 BORDER=0></TD> "
                    + "<map name = map1> <area coords=24,6,92,20 href=" 
                    + "http://www.vendor.example" + "></map>"); 
        out.println("</TR>");
        // The posted field names are user and password.
        out.println("<FORM NAME=login METHOD=POST ACTION=login>");
        out.println("<TR>");
        out.println("<TD >");
        out.println("<TABLE>");
        out.println("<TR><TD></TD></TR>");
        out.println("<TR>");
        out.println("<P><B><I>" + msgText + "</I></B></P>" );
        out.println("<TD ALIGN=RIGHT NOWRAP>" + user + "</TD>");
        out.println("<TD><INPUT TYPE=text SIZE=20 NAME=user></TD>");
        out.println("</TR>");
        out.println("<TR>");
        out.println("<TD ALIGN=RIGHT NOWRAP>" + password + "</TD>");
        out.println("<TD><INPUT TYPE=password SIZE=20 NAME=password></TD>");
        out.println("</TR>");
        out.println("<TR>");
        out.println("<TR>");
        out.println("<TR>");
        out.println("<BR>");
        out.println("<BR>");
        out.println("<TD ALIGN=RIGHT COLSPAN=2>");
        // This is a TYPE=BUTTON input rather than a submit input, so the form is sent only through
        // the login.submit() script call on click.
        out.println("<INPUT TYPE=BUTTON ONCLICK=login.submit()"
                    + " VALUE=" + login + ">");
        // This is the browser-side URL, not the filesystem path checked above. Example: after the
        // fallback it is /help/locale/C/help/web-console.html.
        StringBuffer helpBuffer = new StringBuffer();
        helpBuffer.append("/help/locale/");
        helpBuffer.append(lang);
        helpBuffer.append("/help/");
        helpBuffer.append(loginHelpFile);
        out.println("<INPUT TYPE=BUTTON ONCLICK='window.open(\"" 
                    + helpBuffer.toString() 
                    + "\", \"help_win\", \"" 
                    + SMWebUtil.getHelpWindowFeatures()
                    + "\");'"
                    + " VALUE=" + help +">");
        out.println("</TD>");
        out.println("</TR>");
        out.println("</TR>");
        out.println("</TABLE>");       
        out.println("</FORM>");
        out.println("</TD></TR></TD>");
        out.println("</TABLE>");
        out.println("</BODY>");
        out.println("</HTML>");
        out.close();
    }

    /** 
     * This method is the callback method invoked from the browser if parameters at 
     * HTTP request are transfered by "post".
     *
     * @param request HTTP request from a client browser.
     * @param response HTTP response from SMWeb server.
     *
     * @exception ServletException 
     * @exception java.io.IOException
     */
    public void doPost(HttpServletRequest request,
                       HttpServletResponse response) throws ServletException, IOException {
        // A POST, such as one from this page's own form, renders the same login page.
        doGet(request, response);
    }
    
    /** 
     * Translation method for this class. Translates the key for the given locale.
     *
     * @param locale
     * @param key  
     */
    private String translate(Locale locale, String key) {
        // The key is qualified with the SMWeb bundle name and a ':' before lookup. For example,
        // "login.id.label" becomes "com.sun.symon.base.web.properties.SMWeb:login.id.label".
        return UcInternationalizer.translateKey(locale, "com.sun.symon.base.web.properties.SMWeb" + ":" + key);
    }

}
