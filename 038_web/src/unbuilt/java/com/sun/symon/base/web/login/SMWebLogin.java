package com.sun.symon.base.web.login;

import com.sun.symon.base.utility.UcBeanIntrospector;
import com.sun.symon.base.web.common.SMWebSession;
import com.sun.symon.base.web.common.SMWebUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The servlet handles login.
 */
public class SMWebLogin extends HttpServlet {
    
    // public key handed to the session when connecting to the server
    static String publicKey = "687a8398ad4a85077d33b72a94e16ffde0c4ba023e9c9ba77b247cc25bd3cd0015bc24b7429916751e681fd02e5ad6eb5345eb7c75b39a1c304e0f000846aa470b755b0640af974e7fc70daa6191dff6efa31a09431bb5e9848b7dc4cf4b97e1dbca31792d2860ca5a5990dfb369e1bcf296274a4e4984c8089329679dd304cd";
    
    /**
     * Default port for the server connection. init can replace it through setRmiPort, and because
     * the field is static the change applies to every instance.
     */
    static int serverRmiPort = 2099;
    
    
    /**
     * Handles the HTTP <code>GET</code> method.
     * 
     * @param req the client request
     * @param res the client response
     */
    public void doGet (HttpServletRequest req, HttpServletResponse res)
	    throws ServletException, IOException {
		String acceptLang = req.getHeader("Accept-Language");
		
		String userName = req.getParameter("user");
		String password = req.getParameter("password");
		String serverName = "localhost"; 
		
		SMWebSession s = null;
		String msg = "";
		
        SMWebUtil.setServletContext(getServletContext());
		// get and check the session
		HttpSession session = req.getSession(true);
		// Any session object from an earlier login is cleared and removed first, so a failed
		// attempt leaves no usable session behind.
		s = (SMWebSession)session.getValue("SMWebSession");
		if (s != null) {
			s.clear();
			session.removeValue("SMWebSession");
		}
		
		boolean errorCondition = false;
	
		try {
			Locale locale = SMWebUtil.getLocale(acceptLang);
			s = new SMWebSession(locale); 
			
			s.connect(serverName, serverRmiPort, userName, password, publicKey);
			
			// The session object is stored only after connect returns, so a login that throws
			// leaves the session without one.
			session.putValue("SMWebSession", s);
		}
		catch (Exception e) {
			errorCondition = true;
			msg = "login.error.message";
			SMWebUtil.log("Error in logging in", e);
		} finally {
			if (errorCondition) {
				res.setContentType("text/html");
				// The message is a key, not text. The main page translates it before showing it.
				res.sendRedirect(new StringBuffer("/loginpage?msg=").append(URLEncoder.encode(msg)).toString());
			} else {
				try {
					// A nonzero result only changes the message. The user still goes to the main
					// page because the session is already stored.
					if (s.getRawRequest().getServiceLicense("Web_Service") != 0) {
						msg = "license.miss.message";
					}
				} catch (Exception e) {
					SMWebUtil.log("Error in checking license", e);
					msg = "license.error.message";
				}
				
				// display main page
				res.sendRedirect(new StringBuffer("/mainpage?msg=").append(URLEncoder.encode(msg)).toString());
			}
		}
	}

	/**
     * Handles the HTTP <code>POST</code> method.
	 *
	 * @param req the client request
	 * @param res the client response
	 */
	public void doPost (HttpServletRequest req, HttpServletResponse res)
	    throws ServletException, IOException {
		doGet(req, res);
	}

    /**
     * Property names from the file are applied to matching setters, so an RmiPort entry reaches
     * setRmiPort. If reading fails, the error is printed and the default port stays.
     */
    public void init() {
        // read in the properties for this bean so
        // RmiPort value will available
        try {
            UcBeanIntrospector uc = new UcBeanIntrospector();
            uc.readProperties("javaserver.properties");
            uc.apply(this);
        } catch (Exception e) {
            System.out.println("Exception: " + e.getMessage());
        }
    }
   
    public void setRmiPort(int p) { 
        SMWebLogin.serverRmiPort = p; 
    }

   
}
