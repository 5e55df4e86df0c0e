/*
 * Static helpers shared by the web servlets. They cover logging through a ServletContext that
 * setServletContext must store first, locale-formatted time, and translation through
 * UcInternationalizer with a fixed bundle prefix. They also build header and error HTML, look up
 * topology entities by an oid split at '#', and resolve attribute groups for a module, a console
 * or an entity. A user-agent check chooses the tooltip attribute that SMWebTreeToHtml writes.
 */
package com.sun.symon.base.web.common;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.attribute.SMAttributeDataException;
import com.sun.symon.base.client.attribute.SMAttributeGroupData;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.topology.SMTopologyEntityData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcURL;
import com.sun.symon.base.xobject.XObjectBase;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SMWebUtil {
 

    // tooltip attribute names; Netscape 4.x gets ALT instead of TITLE
    static final String TITLE_TYPE = "TITLE";
    static final String ALT_TYPE = "ALT";
 
   /**
    * Static and shared by every caller; both log methods throw NullPointerException until
    * setServletContext has been called.
    */
   static ServletContext servletContext;
   public static void setServletContext(ServletContext c) {
      servletContext = c;
   }
   public static void log(String message) {
      servletContext.log(message);
   }
   public static void log(String message, Throwable e) {
      servletContext.log(message, e);
   }
     
   /**
    * Formats the current time with LONG date and time styles for the given locale; used in the
    * tree's update header.
    */
   public static String getCurrentTime(Locale locale) {
      Date date = new Date(System.currentTimeMillis());
      DateFormat dateFormat = 
         DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, locale);
         return (dateFormat.format(date));
   }
   
   /**
    * Returns a fragment that opens BODY and the outer TABLE without closing them, so the caller
    * must close them. session is read only when hasUserHost is true, which adds a row with the
    * user id and server host from the raw request.
    */
   public static String getSMWebHtmlHeader(
      String title, 
      SMWebSession session,
      boolean hasUserHost
   ) {
      StringBuffer b = new StringBuffer();
      b.append("<BODY BGCOLOR=#8877AA>"+
	 "<TABLE BORDER=0 CELLSPACING=0 CELLPADDING=0 WIDTH=100%>"+
	 "<TR VALIGN=TOP>"+
	    "<TD ALIGN=RIGHT ROWSPAN=3 WIDTH=1%>"+
	       "<IMG SRC=images/weblogo.gif height=80 BORDER=0>"+
	    "</TD>"+
	    "<TD COLSPAN=3 WIDTH=99%>"+
	       "<TABLE BGCOLOR=#000000 BORDER=0 CELLSPACING=0 CELLPADDING=0 WIDTH=100%>"+
		  "<TR>"+
		     "<TD WIDTH=1 VALIGN=TOP>"+
			"<IMG SRC=images/dot.gif WIDTH=1 HEIGHT=3 BORDER=0>"+    
		     "</TD>"+
		     "<TD COLSPAN=2 VALIGN=TOP>"+          
			"<IMG SRC=images/dot.gif WIDTH=500 HEIGHT=1 BORDER=0>"+    
		     "</TD>"+
		  "</TR>"+
		  "<TR>"+
		     "<TD WIDTH=1 BGCOLOR=#CCCCFF VALIGN=TOP ROWSPAN=2>"+          
			"<IMG SRC=images/dot.gif WIDTH=1 HEIGHT=19 BORDER=0>"+    
		     "</TD>"+
		     "<TD COLSPAN=2>&nbsp;&nbsp;" +
			 title +
		     "</TD>"+
		  "</TR>"+
		  "<TR BGCOLOR=#CCCCFF>"+
		     "<TD ALIGN=RIGHT COLSPAN=2 WIDTH=100%>"+
			"<IMG SRC=images/dot.gif BORDER=0 WIDTH=1 "+
			     "HEIGHT=1>"+
		     "</TD>"+
		  "</TR>"+
	       "</TABLE>"+
	    "</TD>"+
	 "</TR>");
      
      if (hasUserHost) {
	 String userId = session.getRawRequest().getUserId();
         String serverHost = session.getRawRequest().getServerHost();

         b.append("<TR>"+
               "<TD><TABLE cellpading=0 cellspacing=0>"+
               "<TR>" +
               "<TD>&nbsp;&nbsp;" +
               session.translate("userID") + ": " +
               "</TD>" +
               "<TD>" +
               userId +
               "</TD>" +
               "<TD>&nbsp;&nbsp;&nbsp;" +
               session.translate("serverHost") + ": " +
               "</TD>" +
               "<TD>" +
               serverHost +
               "</TD>" +
               "</TR></TABLE>" +
               "</TD></TR>");
      }

      return b.toString();
   }  
      
   /**
    * Converts a newline to <br> and escapes >, <, & and "; a single quote passes through. For
    * example, "a<b\n" becomes "a&lt;b<br>". A null input throws NullPointerException.
    */
   public static String replaceSpecialChar(String input) {
      int inputLength = input.length();
      String newString = "";
      char[] inputChar = new char[1];
      
      for (int i=0; i<inputLength; i++) {         
         inputChar[0] = input.charAt(i);
      
         if (inputChar[0] == '\n') {
            newString += "<br>";
         } else if (inputChar[0] == '>') {
            newString += "&gt;";
         } else if (inputChar[0] == '<') {
            newString += "&lt;";
         } else if (inputChar[0] == '&') {
            newString += "&amp;";
         } else if (inputChar[0] == '"') {
            newString += "&quot;";
         } else {
            newString += new String(inputChar);
         }
      }
      return newString;
   }   
   
   /**
    * Sets the mnemonic-removal flag on every call before looking up the key.
    */
   public static String translateSMAPI(Locale locale, String key) {
      UcInternationalizer.setRemoveMnemonic(true);
      return UcInternationalizer.translateKey(locale, key);
   }
      
   /**
    * Prefixes the key with the SMWeb bundle name; for example, "tree.update.label" is looked up in
    * com.sun.symon.base.web.properties.SMWeb.
    */
   public static String translate(Locale locale, String key) {
      return (translateSMAPI(locale, "com.sun.symon.base.web.properties.SMWeb:" + key));
   }

   /**
    * Splits oid at the first '#': "host#123" gives nid "host" and iid "123". With no '#', the
    * whole oid is nid and a single null iid is sent. Only the first result element is returned.
    */
   public static SMTopologyEntityData getSMTopologyEntityData(
      SMRawDataRequest reqHandle, String oid)
   throws SMAPIException {

      int index = 0;
      String nid = null;
      String iid = null;
      
      index = oid.indexOf('#');
      if (index < 0) {
	 nid = oid;
      } else {
	 nid = oid.substring(0,index);
	 iid = oid.substring(index + 1);
      }
      
      String[] oids= new String[1];
      oids[0]= iid;
      
      return (new SMTopologyRequest(reqHandle).getTopologyInfo(nid, oids))[0];
   }

   
                
   public static void error(
      HttpServletRequest req, 			
      HttpServletResponse res, 
      String key, 
      int width, 
      int height
   ) throws IOException, ServletException{
      
      // getSession(false) returns null when no session exists, so this line requires an existing
      // session that holds an SMWebSession.
      SMWebSession session = (SMWebSession) req.getSession(false).getValue("SMWebSession");

      PrintWriter out = SMWebServlet.initOutput(res);

      // Resizes the popup to width by height and shows the translated message for key, with an OK
      // button that closes the window.
      out.println("<script language='javascript'>window.resizeTo("+width+","+height+")"+
	    "</script>"+
	 "<form>" +
	 "<table border=0 align=center cellspacing=6 " + 
	 " cellpadding=0>" + 
	 "<tr>" +
	 "<td height=12>" +
	 "<img border=0 src=" + "stdimages/error.gif>" +
	 "<td height=12>   " + session.translate(key) +
	 "<tr>" +
	 "<td colspan=2><hr>" +
	 "<tr>" + 
	 "<td colspan=2 height=12 align=center>"+
	 "<input type=button onClick=window.close() value=\" " +
	    session.translate("button.ok.label") + " \">" +
	 "</table>"+
	 "</form>" +
	 "</body>");
   }
   
   /**
    * Writes message into the page as it is, with no escaping.
    */
   public static void inlineError(PrintWriter out, String message) {
      out.println("<HTML><BODY BGCOLOR=WHITE><P><H2>" + message);
      out.println("</H2></P></BODY></HTML>");
   }  
   
   /**
    * Three paths: with a modName, the agent host and port come from topology and the group comes
    * from the module file. With only a consoleName, a generic single group is used. Otherwise the
    * entity request returns the groups for objPath.
    */
   public static SMAttributeGroupData[] getAttributeGroups(
      String objPath, 
      String modName, 
      String consoleName, 
      SMWebSession session
   ) throws Exception { 
   SMAttributeGroupData[] groups = null;
   String nid = "";
   // Starts at 161 and is replaced by the port parsed from the entity's agent URL; a failed lookup
   // throws before this value is used.
   int iid = 161;
   
      if (modName != null) {
	 try {
	    SMTopologyEntityData topologyEntityData = 
	       getSMTopologyEntityData(session.getRawRequest(), objPath);
	    nid = topologyEntityData.getHostName();
	    String targetURL = topologyEntityData.getTargetUrl();
	    UcURL targetUcURL = new UcAgentURL(targetURL);
	    iid = Integer.parseInt(targetUcURL.getPort());
	    
	 } catch (Exception e2) {
	    // The cause is logged here because the exception thrown next carries only a message.
	    log("Cannot find agent host and port from " + objPath, e2);
	    throw new Exception("Cannot find agent host and port from "+ objPath);
	 
	 }
	 
	 SMModuleRequest moduleRequest= new SMModuleRequest(session.getRawRequest());
	 // The module file fetched for the host, port and module name is imported under "value" into a
	 // fresh root, which the private overload reads hints from.
	 XObjectBase moduleHintData= XObjectBase.createRoot();
	 
	 moduleHintData
	    .importData(true, "value", moduleRequest.getModuleXfile(nid, iid, modName));
	 
	 groups = getAttributeGroups(moduleHintData, session);
	 
	 } else if (consoleName != null) {
	    groups = getAttributeGroups(session);
	    
	 } else {
	    groups = session.getEntityRequest().getAttributeGroups(objPath);
	 }
	 
	 return groups;
   }

   /**
    * Reads the space-separated group names in the consoleHint moduleParamGroups param, but returns
    * only the first, with its description translated. An empty list makes nextToken throw
    * NoSuchElementException. A null moduleHintData returns null.
    */
   private static SMAttributeGroupData[] getAttributeGroups(XObjectBase moduleHintData, SMWebSession session)
   throws SMAttributeDataException {
      
      if(moduleHintData != null) {
	 SMAttributeGroupData[] attributeGroups;
	 String groupNames= moduleHintData.lookup("consoleHint", "moduleParamGroups", "param");
	 StringTokenizer st= new StringTokenizer(groupNames);
	 
	 // only the first group is used
	 attributeGroups= new SMAttributeGroupData[1];
	 String key= st.nextToken();
	 String description= session.translateSMAPI(moduleHintData.lookup("?" + key, "?description", key));
	 attributeGroups[0]= new SMAttributeGroupData(key, description);
	 
	 return attributeGroups;
      }
      
      return null;  
   }
   
   /**
    * Builds one group keyed "Key" whose description is the translated generic console tab name.
    */
   private static SMAttributeGroupData[] getAttributeGroups(SMWebSession session) throws SMAttributeDataException {
      SMAttributeGroupData[] attributeGroups;
      
      attributeGroups= new SMAttributeGroupData[1];
      attributeGroups[0]= new SMAttributeGroupData("Key", session.translateSMAPI("base.console.ConsoleGeneric:tableRow.tabName"));
      
      return attributeGroups; 
   }
   
   /**
    * Comma-separated feature list for opening the help window.
    */
   public static String getHelpWindowFeatures() {
      return "width=760,height=720,toolbar=yes,menubar=yes,scrollbars="
         + "yes,location=yes,resizable=yes";
   }


   /**
    * Internet Explorer user agents also contain "Mozilla/4.", so the check rejects any agent with
    * "MSIE". For example, "Mozilla/4.0 (compatible; MSIE 6.0)" gives false. A null agent throws
    * NullPointerException.
    */
   public static boolean isNetscape4(String agent) {
      if (agent.indexOf("Mozilla/4.") != -1
	  && agent.indexOf("MSIE") == -1) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * TITLE unless the agent is Netscape 4, which gets ALT; the result is passed to SMWebTreeToHtml
    * as tooltipType.
    */
   public static String getTooltipType(String agent) {
      String type = TITLE_TYPE;
      if (isNetscape4(agent)) {
         type = ALT_TYPE;
      }

      return type;
   }
}
