/*
 * Builds the HTML page that lists one agent's loaded modules, with unload and enable or disable
 * links, and the modules that can still be loaded, after optionally applying one module action.
 * doWork resolves the agent host and port from the sunmcURL parameter, may run doModuleAction,
 * then fills loadedModules with a synchronous query and readyModules with an asynchronous request
 * that blocks until getModuleInfoResponse stores the result and notifies. generateHTMLPage reads
 * both fields, so it must run after the two fetches. mRequest is created once and reused, while
 * webSession is set again on each doWork call and used by every other method.
 */
package com.sun.symon.base.web.common;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.module.SMModuleData;
import com.sun.symon.base.client.module.SMModuleInfo;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.module.SMModuleResponse;
import com.sun.symon.base.client.topology.SMTopologyEntityData;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcListUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is called by web servlet to generate html page for module
 * manipulation.
 */
public class SMWebModule implements SMModuleResponse {
  /**
   * Link fragments joined in generateHTMLPage, e.g. SERVLET + MOD_ACTION + "disable" + SYMON_URL +
   * url + MOD_URL + id gives "<a href=hostmodule?moduleAction=disable&sunmcURL=url&moduleId=id>".
   */
  public static final String SERVLET = "<a href=hostmodule";
  public static final String MOD_ACTION = "?moduleAction=";
  public static final String MOD_URL = "&moduleId=";
  public static final String SYMON_URL = "&sunmcURL="; 
  
  /**
   * Created lazily on the first doWork call and kept for later calls on the same instance.
   */
  SMModuleRequest mRequest = null;
  /**
   * Written by the callback and read by generateHTMLPage; null means no usable response arrived.
   */
  SMModuleInfo readyModules[] = null;
  Vector loadedModules = null;
  /**
   * Identifier of the pending module info request, removed from the raw request once the response
   * is in.
   */
  Object requestId = null;
  SMWebSession webSession = null;

  public SMWebModule() {
  }

  /**
   * Process servlet requests and send back html pages.
   */
  public void doWork(HttpServletRequest req, HttpServletResponse res,
    boolean callAction) throws IOException, ServletException {

    // Expects an existing session that holds an SMWebSession; the value is kept in a field because
    // the other methods translate keys and reach the raw request through it.
    webSession = (SMWebSession)req.getSession(false).getValue("SMWebSession");

    // Create the module request object if necessary.
    if (mRequest == null) {
      mRequest = new SMModuleRequest(webSession.getRawRequest());
    }

    String agentURL = req.getParameter("sunmcURL");
    String filterString = "";
    int filterType = 161;

    String tmpTopoHost = "";
    int tmpTopoPort = -1;
    SMTopologyEntityData entityData = null;

    // The host name comes from the topology entity and the port is parsed from its target URL. Any
    // failure, including a non-numeric port, writes an inline error and returns without building
    // the page.
    try {
      entityData = SMWebUtil.getSMTopologyEntityData(webSession.getRawRequest(),
                                                     agentURL);
      tmpTopoHost = entityData.getHostName();
      tmpTopoPort = Integer.parseInt(new UcAgentURL(entityData.getTargetUrl()).getPort());
    } catch (Exception e) {
      SMWebUtil.log("Cannot find agent host and port from sunmcURL", e);
      PrintWriter out = SMWebServlet.initOutput(res);
      SMWebUtil.inlineError(out, webSession.translate("attribute.editor.getport.error"));
      return;
    }

    String doActionMessage = null;
    
    // The action runs before the module lists are fetched, so the page shows the state after the
    // change.
    if (callAction) {
      doActionMessage = doModuleAction(req, res);
    }

    getLoadedModuleData(tmpTopoHost, tmpTopoPort);
    getUnloadedModuleData(tmpTopoHost, tmpTopoPort);

    String pageString = generateHTMLPage(agentURL, doActionMessage);

    PrintWriter out = SMWebServlet.initOutput(res);
    out.println(pageString);
  }

  /**
   * This method will unload, enable or disable a module as specified
   * in the servlet's parameter.
   * 
   * @param req HTTP servlet request, must not be null.
   * @param res HTTP servlet response, must not be null.
   * 
   * @return a message indicating failure or null  
   */
  public String doModuleAction(HttpServletRequest req, HttpServletResponse res) throws IOException {

    String agentURL = req.getParameter("sunmcURL");
    String action = req.getParameter("moduleAction");
    String moduleURL = req.getParameter("moduleId");
    int count=1;
    String tmpTopoHost = "";
    int tmpTopoPort = -1;
    String messageText = null;
    String messageKey = null;
    SMTopologyEntityData entityData = null;

    // Without both an action and a module id there is nothing to do, and null means no message
    // heading on the page.
    if (action == null || moduleURL == null) {return null;}
    
    // Host and port are resolved again here, and a failure returns null, so the page is still
    // drawn without a message.
    try {
      entityData = SMWebUtil.getSMTopologyEntityData(webSession.getRawRequest(),
						     agentURL);
      tmpTopoHost = entityData.getHostName();
      tmpTopoPort = Integer.parseInt(new UcAgentURL(entityData.getTargetUrl()).getPort());
    } catch (Exception e) {
      SMWebUtil.log("Cannot find agent host and port from sunmcURL", e);
      return null;
    }
    
    try {

      String moduleName = "";
      String moduleId = "";
      String[] moduleInfo = null;
      // Only a result of exactly two elements is used, as name then id. Otherwise both stay empty
      // strings and the chosen request is still sent with them.
      moduleInfo = mRequest.getModuleFromURL(moduleURL);
      if (moduleInfo != null && moduleInfo.length == 2) {
	moduleName = moduleInfo[0];
	moduleId = moduleInfo[1];
      }

      // An action other than these three sends no request and returns null.
      if (action.equals("disable")) {
	mRequest.disableModule(tmpTopoHost, tmpTopoPort, moduleName, moduleId);
      } else if (action.equals("enable")) {
	mRequest.enableModule(tmpTopoHost, tmpTopoPort, moduleName, moduleId);
      } else if (action.equals("unload")) {
	mRequest.unloadModule(tmpTopoHost, tmpTopoPort, moduleName, moduleId);
      }      
      
    } catch (SMAPIException e) {
      // Reason code 1 selects the noaccess message for the action and any other code selects the
      // fail message, e.g. disable with code 1 gives the disable.noaccess key.
      if (action.equals("disable")) {
	if (e.getReasonCode() == 1) {
	  messageKey ="base.console.ConsoleMessages:disable.noaccess";
	} else {
	  messageKey = "base.console.ConsoleMessages:disable.fail";
	}
      } else if (action.equals("enable")) {
	if (e.getReasonCode() == 1) {
	messageKey ="base.console.ConsoleMessages:enable.noaccess";
	} else {
	  messageKey = "base.console.ConsoleMessages:enable.fail";
	}
      } else if (action.equals("unload")) {
	if (e.getReasonCode() == 1) {
	messageKey ="base.console.ConsoleMessages:unload.noaccess";
	} else {
	  messageKey = "base.console.ConsoleMessages:unload.fail";
	}
	

      }
      messageText = webSession.translateSMAPI(messageKey);

      SMWebUtil.log(messageText, e);

    }

    // Null means the action succeeded or nothing was done; otherwise it is the translated failure
    // text shown as a heading.
    return messageText;

  }
  
   /**
   * Get the list of modules currently loaded onto the specified agent.
   *
   * @param host name of the agent we are querying
   * @param port port of the agent we are querying
   */
  public void getLoadedModuleData(String host, int port) {
    Vector data = null;

    try {
      // The field is assigned under the same monitor that the asynchronous callback uses. If the
      // query throws, loadedModules keeps the list stored by an earlier call on this instance.
      synchronized(this) {
        data = mRequest.getModuleData(host, port);
        loadedModules = data;
      }
    } catch (SMAPIException e) {
      SMWebUtil.log("Error in getting module data: ", e);
    }
  }

 /**
   * Initiate an asynchronous request for the list of modules that can be
   * loaded on to the specified agent and wait for the response.
   *
   * @param host name of the agent we are querying
   * @param port port of the agent we are querying
   *
   */
  public void getUnloadedModuleData(String host, int port) {
    try {
      synchronized(this) {
        // Cleared first so that the check below can tell whether a response has arrived. The lock
        // is held while the request is sent, so a callback on another thread cannot store its
        // result until wait releases the monitor.
        readyModules = null;
        requestId = mRequest.getModuleInfoRequest(host, port, "0", this);

        if (readyModules == null) {
          // Woken by notify in getModuleInfoResponse, whether the response succeeded or failed.
          wait();
        }
      }
      // The request id is removed after the wait returns.
      webSession.getRawRequest().removeURLRequest(requestId);
    } catch (Exception e) {
      // Any exception, including an interrupt of the wait, is only logged, and readyModules may
      // stay null.
      SMWebUtil.log("Error in getting module info request: ", e);
    }
  }

  /**
   * Implement the method for SMModuleResponse waiting on asynchronous
   * information about modules that are not loaded onto the specified agent.
   *
   * @param status status returned from the agent indicating any errors.
   * @param modInfo[] ready to be loaded modules
   */
  public void getModuleInfoResponse(SMRequestStatus status,
                                    SMModuleInfo modInfo[]) {

    synchronized(this) {
      // A non-zero return code leaves readyModules null, so the available-modules table gets no
      // rows.
      if (status.getReturnCode() != 0) {
        SMWebUtil.log("Error in getting module info response: " +
                      status.getMessageText());
      } else {
        readyModules = modInfo;
      }
      // notify runs on both paths, so the thread waiting in getUnloadedModuleData is always
      // released once a response arrives.
      notify();
    }
  }

  /**
   * Unused callback of the asynchronous interface.
   */
  public void getLoadedModulesResponse(SMRequestStatus status, Vector modData,
    Object context) { }


  /**
   * Generates the page listing the loaded modules and the modules available
   * to load.
   */
  public String generateHTMLPage(String agentURL, String messageText) {
    StringBuffer pagetext = new StringBuffer();

    pagetext.append("<HTML>\n");  

    pagetext.append("<HEAD>\n" +
                    "<LINK REL=stylesheet HREF=styles/TableStyle.css TYPE=text/css>\n" +
                    "<SCRIPT SRC=scripts/ModuleUtil.js>\n" +
                    "</SCRIPT>\n" +
                    "</HEAD>\n");
    
    pagetext.append("<BODY LINK=maroon onUnload=closeWindows()>\n");

    // Only a failed action passes a message, and it is shown as a heading above the tables.
    if (messageText != null) {
      pagetext.append("<H2>" + messageText + "</H2>");
    }

    pagetext.append("<P><BR>\n");
    pagetext.append("<TABLE CELLSPACING=1 CELLPADDING=2>\n");
    pagetext.append("<B>" + webSession.translate("module.loaded.modules") + "</B>\n");
    pagetext.append("<TR>\n");
    pagetext.append("<TH>"+ webSession.translate("module.name") +"</TH>\n");
    pagetext.append("<TH>" + webSession.translate("module.status") + "</TH>\n");
    pagetext.append("<TH>" + webSession.translate("module.action") + "</TH>\n");
    pagetext.append("</TR>\n");

    // A null list produces a table with only its header row.
    for (int i=0; loadedModules != null && i < loadedModules.size(); i++) {
      SMModuleData md = (SMModuleData)loadedModules.elementAt(i);
      String status = md.getModuleStatus();
      // Any status containing "DIS" counts as disabled, e.g. "DISABLED" shows as disabled and
      // offers an enable link, while "OK" offers a disable link.
      int pos = status.indexOf("DIS");
      String enableString;
      String tmpStatus;
      if (pos == -1) {
	tmpStatus = webSession.translate("module.enabled");
	enableString = webSession.translate("module.disable");
      } else {
	tmpStatus = webSession.translate("module.disabled");
	enableString = webSession.translate("module.enable");
      }

      // The unload link opens unloadmodule in module_win with the name converted to ASCII and
      // URL-encoded. The second link points back to hostmodule with the opposite action and the
      // module location as its moduleId.
      pagetext.append("<TR ALIGN=LEFT><TD>"+ md.getModuleI18Name() +
                      "</TD>\n" +
                      "<TD>" + tmpStatus + "</TD>" +
                      "<TD><a href=\"unloadmodule?moduleName=" + 
		      URLEncoder.encode(UcListUtil.UnicodeToAscii(md.getModuleI18Name()))  + MOD_URL +
		      URLEncoder.encode(md.getModuleLocation()) +  SYMON_URL + 
		      URLEncoder.encode(agentURL) + 
		      "\" target=module_win onClick=openUnloadWindow()>" +
                      webSession.translate("module.unload") + "</A>" +
                      "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                      SERVLET + MOD_ACTION +
		      (pos == -1 ? "disable" : "enable") + SYMON_URL + 
		      URLEncoder.encode(agentURL) + MOD_URL + URLEncoder.encode(md.getModuleLocation()) + ">" + 
                      enableString + "</A>" +
                      "</TD></TR>\n");
    }

    pagetext.append("</TABLE><BR>\n"); 
    pagetext.append("<TABLE CELLSPACING=1 CELLPADDING=2>\n");
    pagetext.append("<B>" + webSession.translate("module.available.load") + "</B>\n");
    pagetext.append("<TR>\n");
    pagetext.append("<TH>" + webSession.translate("module.name") + "</TH>\n");
    pagetext.append("<TH>" + webSession.translate("module.action") + "</TH>\n");
    pagetext.append("</TR>\n");

    if (readyModules != null) {
      for (int i=0; i < readyModules.length; i++) {
        // A module is listed if no copy is loaded yet or the module info allows another. For
        // example, a load count of 1 where canLoadAnother returns false leaves it out.
        if ((readyModules[i].getCurrentLoadCount() == 0) || 
	    readyModules[i].canLoadAnother()) {
          pagetext.append("<TR ALIGN=LEFT><TD>" +
                          readyModules[i].getModuleName() +
                          "</TD>\n");
	  
          // The load link opens attreditor in its own window with moduleAction=load, the module id
          // and the encoded agent URL.
          pagetext.append("<TD ALIGN=CENTER>" +
			  "<a href=\"attreditor" + MOD_ACTION + "load" + MOD_URL +
			  readyModules[i].getModuleId() + SYMON_URL  + URLEncoder.encode(agentURL) +
			  "\" target=attreditor_win onClick=" +
			  "openLoadWindow()>" + 
                          webSession.translate("module.load") + 
			  "</A>" +
                          "</TD></TR>\n");
        }
      }
    }

    pagetext.append("</TABLE>");

    pagetext.append("</BODY></HTML>\n");

    return(pagetext.toString());
  }
}
