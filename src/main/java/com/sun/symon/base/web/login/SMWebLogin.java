package com.sun.symon.base.web.login;

import com.sun.symon.base.utility.UcBeanIntrospector;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.web.common.SMWebSession;
import com.sun.symon.base.web.common.SMWebUtil;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Web console login servlet.
 * Create a SMWebSession object and stor it in HttpSession. 
 *
 * @see SMWebSession
 */
public class SMWebLogin extends HttpServlet {

    // public key passed to the server connection together with the password.
    static String publicKey = "9e058419d0a1b5927c3d8d7154d0da6eee3835d6ea517a41709e075aeefb465989b0b515ff2fcbb963827e430ef950bd91e762aad09cd126d6e4f7e5efde8b64c67ad3f39eeff9d4a3bace3317c9ae26303a06d53f29066b0283e216c2cc78389c912e0fee3f159ec57b0e99e87226bbaa069ef9c3ab5dec91e362eb35c72176";

    // server rmi port
    static int serverRmiPort = 2099;

    /**
     * Reads the server and web login properties and applies them to this servlet.
     */
    public void init() {
        try {
            // pass INTERFACE_PATH from the servlet init parameters to the system properties
            System.setProperty("INTERFACE_PATH", getInitParameter("INTERFACE_PATH"));
            UcBeanIntrospector exec = new UcBeanIntrospector();  
            exec.readProperties("server-config.x", 0);  
            exec.readProperties("weblogin.properties");
            // apply the read properties to this servlet.
            exec.apply(this);
        } catch (Exception e) {
            System.out.println("Exception: " + e.getMessage());
        }
    }

    /**
     * This method is the callback method invoked from the browser if parameters at 
     * HTTP request are transfered by "get".
     *
     * @param request HTTP request from a client browser.
     * @param response HTTP response from SMWeb server.
     *
     * @exception ServletException 
     * @exception IOException
     */
    public void doGet(HttpServletRequest request, 
                      HttpServletResponse response) throws ServletException, IOException {

        // get parameter from request
        String user = request.getParameter("user");
        String password = request.getParameter("password");
        String msg = "";
        boolean error = false;
        // set ServletContext for SMWebUtil
        SMWebUtil.setServletContext(getServletContext());
        // remove session if it exists, create a new session
        HttpSession session = request.getSession(false);
        if (session != null) {
            SMWebSession oldSession = (SMWebSession) session.getValue("SMWebSession");
            if (oldSession != null) {
                oldSession.clear();
                session.removeValue("SMWebSession");
            }
            session.invalidate();
        }
        session = request.getSession(true);
        try {
            Locale locale = request.getLocale();          
            //if locale does not equal to available locale in smtools, set en_US.
            String key = "login.id.label";
            if (translate(locale, key).equals(translate(Locale.US, key))) {              
                locale = Locale.US;
            }
            SMWebSession smWebSession = new SMWebSession(locale);
            smWebSession.connect("localhost", serverRmiPort, user, password, publicKey);
            smWebSession.setObject(SMWebSession.USER_AGENT, request.getHeader("user-agent"));
            session.putValue("SMWebSession", smWebSession);
        } catch (Exception e) {
            error = true;
            msg = e.getMessage();
            SMWebUtil.log("Error in logging in",  e);
        } finally {
            if (error) {
                request.setAttribute("msg", msg);
                getServletContext().getRequestDispatcher("/loginpage").forward(request, response);
            } else {
                response.sendRedirect("mainpage");
            }
        } 
    }

    /**
     * This method is used to set the rmi port.
     * 
     * @param port server rmi port
     */
    public void setRmiPort(int port) {
        this.serverRmiPort = port;
    }

    /**
     * This method is the callback method invoked from the browser if parameters at 
     * HTTP request are transfered by "post".
     *
     * @param request HTTP request from a client browser.
     * @param response HTTP response from SMWeb server.
     *
     * @exception ServletException 
     * @exception IOException
     */
    public void doPost(HttpServletRequest request, 
                       HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }

    /**
     * Translation method for this class. Translates the key for the given locale.
     *
     * @param key property name
     */
    private String translate(Locale locale, String key) {
        return UcInternationalizer.translateKey(locale, "com.sun.symon.base.web.properties.SMWeb" + ":" + key);
    }

}
