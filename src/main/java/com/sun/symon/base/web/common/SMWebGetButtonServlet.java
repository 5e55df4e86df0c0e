package com.sun.symon.base.web.common;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.GenericServlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is the servlet that creates the GUI for the GUI button frame. It
 * creates the buttons' labels and their associated commands. Each button may have a URL
 * associated with it. This servlet stores the name/value/url configuration data in a Vector.
 * Note that this is a general purpose servlet - it is not specific to a particular type of information
 * being viewed, such as domain info or something related to a specific host.
 */
public class SMWebGetButtonServlet extends SMWebServlet {

    // data from configuration files
    static Vector refreshItems = null;
    /**
     * These Vectors are static, so every instance shares them, and each init() call replaces them.
     * A missing file yields an empty Vector.
     */
    static Vector mainButtons = null;
    static Vector hostButtons = null;
        
    /**
     * Initializes this servlet. Reads the refresh items and buttons into Vectors of SMWebConf objects.
     */
    public void init() {
        // get the buttons
	String rpath = getServletContext().getRealPath("smwebconf");
	refreshItems = SMWebConf.getSMWebConf(rpath + "/refresh.items");
	mainButtons = SMWebConf.getSMWebConf(rpath + "/mainpage.buttons");
	hostButtons = SMWebConf.getSMWebConf(rpath + "/hostpage.buttons");
    }

    /**
     * This method is invoked by the Web server to process an HTTP GET request. Implements the
     * javax.servlet.http.HttpServlet.doGet method.
     * <p>
     * The  method creates and sends HTML text to the client to draw
     * a GUI button frame.
     * <p>
     * @param request  - the GET request from the client
     * @param response - the response (HTML code) to the client
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) 
        throws ServletException, IOException {
        
        SMWebSession webSession = super.initDoGet(request, response);
        if (webSession == null)
            return;
        
             // If page is absent or "main", the main buttons and the domain-info interval URL are
             // used. Any other value selects the host buttons and the host tab URL.
             String page = request.getParameter("page");
        String frameName = "contents";
	Vector buttons;
	String op;
        if (page == null || page.equals("main")) {
	    buttons = mainButtons;
	    op = "getdomaininfo?interval=";
	}
	else {
            buttons = hostButtons;
	    op = webSession.getHostTabURL() + "&interval=";
	}
            
        response.setContentType("text/html");
        
        PrintWriter out = SMWebServlet.initOutput(response);
        
        // output the HTML required for the window
        out.println("<html>");
        out.println("<head>");
        out.println("<link rel=stylesheet href=styles/ButtonStyle.css type=text/css>\n");

        out.println("<script language=javascript>");
        out.println("function setInterval(frame, value) {");
        // op ends in "interval=", so the script appends the chosen value; with the main page and
        // 30 selected, the frame loads getdomaininfo?interval=30.
        out.println("    parent[frame].location=\"" + op + "\" + value;");
        out.println("}\n");
        
        out.println("function performAction(name, url) {");
        
        // refresh reloads only the contents frame and help opens a separate named window. logout
        // and mainpage replace the whole frameset. Every other button loads the contents frame and
        // switches this frame to the host buttons.
        out.println("  if (name == 'refresh') ");
        out.println("        parent.contents.location=url;");
        out.println("  else if (name == 'help') ");
        out.println("        window.open(url, \"help_win\",\"" + SMWebUtil.getHelpWindowFeatures() +"\");");
        out.println("  else if (name != 'logout' && name != 'mainpage') {");
        out.println("        parent.contents.location=url;");
        out.println("        parent.buttonframe.location=\"getbuttons?page=host;\"");
        out.println("  }");
        out.println("  else  parent.location=url;");
        
        out.println("}");
        
        out.println("</script>");
        
        out.println("</head>");
                
        out.println("<body>");
                
        out.println("<table width=100%>");
                
        out.println("<tr align=center>");
        out.println("<form name=action>");  
        
        // refresh items
        out.println("<td align=left>" + webSession.translate("autorefresh.label") + ":&nbsp");
        // The select passes frameName to setInterval, which names the frame in parent that gets
        // reloaded.
        out.println("<select name=interval onChange=setInterval('" + frameName + "',options[selectedIndex].value)>");

        SMWebConf confEntry = null;
        for (int i=0; i < refreshItems.size(); ++i) {
            confEntry = (SMWebConf)refreshItems.elementAt(i);
            // A line without a value, such as a blank one, gives no option. Every other value must
            // parse as an int, or NumberFormatException ends the request. The item equal to the
            // session's current interval is preselected.
            if (confEntry.getValue() == null)
                continue;
            if (Integer.parseInt(confEntry.getValue()) == webSession.getRefreshInterval())
                out.println("<option value=" + confEntry.getValue() + " selected>" + 
		  webSession.translate(confEntry.getName()) + "</option>");
            else
                out.println("<option value=" + confEntry.getValue() + ">" + 
		  webSession.translate(confEntry.getName()) + "</option>");
        }
        out.println("</select>");
        
        // draw the buttons
        for (int i = 0; i < buttons.size(); ++i) {
            confEntry = (SMWebConf)buttons.elementAt(i);
            // The first button shares the left cell with the refresh select. Buttons from index 1
            // on go into the right-aligned cell.
            if (i == 1)
                out.println("</td>\n<td align=right>");
            
	    // buttons without an associated url get no action
            if (confEntry.getUrl() == null || confEntry.getUrl().length() == 0)
                out.println("<input type=button value=\"" + webSession.translate(confEntry.getValue()) + 
		  "\" name=" + confEntry.getName() +">&nbsp;");
            else                
                out.println("<input type=button value=\"" + webSession.translate(confEntry.getValue()) + 
		  "\" name=" + confEntry.getName() + " onClick=performAction(this.name," + "'" + confEntry.getUrl() + "')>&nbsp;");
        }
        
        out.println("</td>");

        out.println("</form>");
        out.println("</tr>");
        
        out.println("</table>");
        
        out.println("</body>");
        out.println("</html>");
        
    }
    
    /**
     * This method is invoked by the Web server to process an HTTP POST request. Implements the
     * javax.servlet.http.HttpServlet.doPost method.
     * <p>
     * This method is just a wrapper to a doGet(request, response) call; a POST request causes identical behavior
     * to a GET request.
     * <p>
     * @param request  - the POST request from the client
     * @param response - the response (HTML code) to the client
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) 
        throws ServletException, IOException {
        
        // POST behaves exactly like GET.
        doGet(request, response);
    }
}
