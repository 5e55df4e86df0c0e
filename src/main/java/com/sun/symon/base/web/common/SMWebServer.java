package com.sun.symon.base.web.common;

import com.sun.symon.base.web.attreditor.SMWebActionSelectionServlet;
import com.sun.symon.base.web.attreditor.SMWebAttrButtonServlet;
import com.sun.symon.base.web.attreditor.SMWebAttrEditorServlet;
import com.sun.symon.base.web.attreditor.SMWebGetAttrServlet;
import com.sun.symon.base.web.attreditor.SMWebGetAttrTabServlet;
import com.sun.symon.base.web.attreditor.SMWebSaveAttrServlet;
import com.sun.symon.base.web.details.SMWebGetHostTabServlet;
import com.sun.symon.base.web.details.SMWebHostServlet;
import com.sun.symon.base.web.details.SMWebReDirect;
import com.sun.symon.base.web.details.alarm.SMWebAlarmServlet;
import com.sun.symon.base.web.details.alarm.SMWebHostAlarmServlet;
import com.sun.symon.base.web.details.browser.SMWebHostBrowserServlet;
import com.sun.symon.base.web.details.browser.SMWebModuleTableServlet;
import com.sun.symon.base.web.details.browser.SMWebModuleTreeServlet;
import com.sun.symon.base.web.details.info.SMWebHostInfoServlet;
import com.sun.symon.base.web.details.log.SMWebHostLogServlet;
import com.sun.symon.base.web.details.log.SMWebLogControl;
import com.sun.symon.base.web.details.log.SMWebLogMessages;
import com.sun.symon.base.web.details.module.SMWebHostModuleServlet;
import com.sun.symon.base.web.details.module.SMWebUnloadModuleServlet;
import com.sun.symon.base.web.login.SMWebLogin;
import com.sun.symon.base.web.login.SMWebLoginServlet;
import com.sun.symon.base.web.main.SMWebDomainDetailsServlet;
import com.sun.symon.base.web.main.SMWebDomainListServlet;
import com.sun.symon.base.web.main.SMWebDomainServlet;
import com.sun.symon.base.web.main.SMWebMainPageServlet;
import com.sun.symon.base.web.main.SMWebTopoBriefServlet;
import com.sun.symon.base.web.main.SMWebTopoTreeServlet;
import com.sun.symon.base.web.report.SrReportContent;
import com.sun.symon.base.web.report.SrReportDelete;
import com.sun.symon.base.web.report.SrReportDetail;
import com.sun.symon.base.web.report.SrReportImage;
import com.sun.symon.base.web.report.SrReportList;
import com.sun.symon.base.web.report.SrReportLogOut;
import com.sun.symon.base.web.report.SrReportLogin;
import com.sun.symon.base.web.report.SrReportMastHead;
import com.sun.symon.base.web.report.SrReportServlet;

import java.io.File;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Starts the web console and the report pages: a servlet container on a loopback port with each
 * servlet at the path its pages use. The working directory is the web root: its files are served
 * as they are, and the servlets read smwebconf/, stdimages/ and topoimages/ from it.
 * <p>
 * Usage: SMWebServer [port] (default 8080), with the system property INTERFACE_PATH naming the
 * folders of server-config.x, weblogin.properties and javaserver.properties.
 */
public class SMWebServer {

    // the init parameters, given to the servlets that read them
    static final int NONE = 0, BASEDIR = 1, INTERFACE = 2;

    // path, servlet, init parameter, load on startup (0 = on first request)
    static final Object[][] servlets = {
        { "/loginpage", SMWebLoginServlet.class, BASEDIR, 0 },
        { "/login", SMWebLogin.class, INTERFACE, 0 },
        { "/logout", SMWebLogout.class, NONE, 0 },
        { "/mainpage", SMWebMainPageServlet.class, NONE, 0 },
        { "/getdomaininfo", SMWebDomainServlet.class, NONE, 0 },
        { "/domainlist", SMWebDomainListServlet.class, NONE, 0 },
        { "/domaindetails", SMWebDomainDetailsServlet.class, NONE, 0 },
        { "/topotree", SMWebTopoTreeServlet.class, NONE, 0 },
        { "/topobrief", SMWebTopoBriefServlet.class, NONE, 0 },
        { "/getbuttons", SMWebGetButtonServlet.class, NONE, 1 },
        { "/gethelp", SMWebHelpServlet.class, BASEDIR, 0 },
        { "/getimage", SMWebGetImageServlet.class, NONE, 1 },
        { "/hostdetails", SMWebHostServlet.class, NONE, 1 },
        { "/gethosttabs", SMWebGetHostTabServlet.class, NONE, 0 },
        { "/redirect", SMWebReDirect.class, NONE, 0 },
        { "/hostinfo", SMWebHostInfoServlet.class, NONE, 0 },
        { "/hostbrowser", SMWebHostBrowserServlet.class, NONE, 0 },
        { "/browsertree", SMWebModuleTreeServlet.class, NONE, 0 },
        { "/browsertable", SMWebModuleTableServlet.class, NONE, 0 },
        { "/hostalarm", SMWebHostAlarmServlet.class, NONE, 0 },
        { "/alarmServlet", SMWebAlarmServlet.class, NONE, 0 },
        { "/hostmodule", SMWebHostModuleServlet.class, NONE, 0 },
        { "/unloadmodule", SMWebUnloadModuleServlet.class, NONE, 0 },
        { "/hostlog", SMWebHostLogServlet.class, NONE, 0 },
        { "/logcontrol", SMWebLogControl.class, NONE, 0 },
        { "/logmessage", SMWebLogMessages.class, NONE, 0 },
        { "/attreditor", SMWebAttrEditorServlet.class, NONE, 0 },
        { "/getattrtabs", SMWebGetAttrTabServlet.class, NONE, 0 },
        { "/getattr", SMWebGetAttrServlet.class, NONE, 0 },
        { "/attrbutton", SMWebAttrButtonServlet.class, NONE, 0 },
        { "/saveattr", SMWebSaveAttrServlet.class, NONE, 0 },
        { "/actionselection", SMWebActionSelectionServlet.class, NONE, 0 },
        // report pages
        { "/reports", SrReportServlet.class, BASEDIR, 0 },
        { "/reportLogin", SrReportLogin.class, INTERFACE, 0 },
        { "/reportLogout", SrReportLogOut.class, NONE, 0 },
        { "/masthead", SrReportMastHead.class, NONE, 0 },
        { "/reportList", SrReportList.class, NONE, 0 },
        { "/reportDetail", SrReportDetail.class, NONE, 0 },
        { "/reportContent", SrReportContent.class, NONE, 0 },
        { "/reportImage", SrReportImage.class, NONE, 0 },
        { "/reportDelete", SrReportDelete.class, NONE, 0 } };

    /**
     * Runs setup in a fixed order: the connector, then the context and its servlets, then the
     * handler, start and join; a servlet added after start() would not be set up the same way.
     */
    public static void main(String[] args) throws Exception {
        // A first argument that isn't a number makes parseInt throw NumberFormatException, so the
        // server never starts. For example, "9090" gives port 9090, and no argument gives 8080.
        int port = (args.length > 0) ? Integer.parseInt(args[0]) : 8080;
        // The canonical path turns "." into an absolute directory. The same string is used as the
        // resource base and as BASEDIR_PATH, so the static files and the servlets read from one
        // directory.
        String webRoot = new File(".").getCanonicalPath();

        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        // Binding to the loopback address accepts only local clients, and the URLs printed after
        // start use the same address.
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);

        // SESSIONS gives the context a session handler. Servlets in this program, such as the log
        // filter, read their SMWebSession from request.getSession(false), which depends on it.
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/");
        context.setResourceBase(webRoot);
        for (int i = 0; i < servlets.length; i++) {
            // Column 1 of each row is the servlet class, passed as a raw Class so that every row's
            // class fits the one constructor.
            ServletHolder holder = new ServletHolder((Class) servlets[i][1]);
            // Unboxes the Integer in column 2; a row holding any other type there would throw
            // ClassCastException before the server starts.
            int parameter = (Integer) servlets[i][2];
            if (parameter == BASEDIR) {
                holder.setInitParameter("BASEDIR_PATH", webRoot);
            } else if (parameter == INTERFACE) {
                // Reads the property when each INTERFACE row is added, so it must be set before
                // main runs; in the table these are /login and /reportLogin.
                holder.setInitParameter("INTERFACE_PATH", System.getProperty("INTERFACE_PATH", "conf"));
            }
            int loadOnStartup = (Integer) servlets[i][3];
            // Zero leaves the init order unset, so Jetty sets up the servlet on its first request.
            // In the table only /getbuttons, /getimage and /hostdetails have 1 and are set up at
            // start.
            if (loadOnStartup != 0) {
                holder.setInitOrder(loadOnStartup);
            }
            // Each path in column 0 is an exact mapping, so "/hostinfo" does not match
            // "/hostinfo/x", which goes to DefaultServlet.
            context.addServlet(holder, (String) servlets[i][0]);
        }
        // the web root's own files: styles, images, scripts
        context.addServlet(DefaultServlet.class, "/");
        // The handler must be set before start(), or the server would answer no requests with this
        // context.
        server.setHandler(context);

        // start() opens the port and sets up the servlets that have an init order. A port already
        // in use makes it throw, and the exception leaves main.
        server.start();
        System.out.println("Web console: http://127.0.0.1:" + port + "/loginpage");
        System.out.println("Report pages: http://127.0.0.1:" + port + "/reports");
        // join() holds the main thread until the server stops, so the program stays alive while
        // requests are served.
        server.join();
    }
}
