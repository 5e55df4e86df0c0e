package com.sun.symon.base.web.details.alarm;

import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;
import com.sun.symon.base.client.topology.SMTopologyEntityData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.web.common.SMWebServlet;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 
 *  This class manages the initialization for the alarm detail screen.
 *  Feed it alarm url and it'll pick up or set all the necessary 
 *  information to talk to the agent and the event mgr
 */
public class SMWebAlarmInit {

	// local references to utility classes
	SMWebSession webSession  = null;
    SMRawDataRequest rawRequest = null;
	SMTopologyRequest treq = null;
	SMTopologyEntityData tdata[] ;
	SMManagedEntityRequest entityRequest = null;
	SMAlarmObjectRequest alarmRequest = null;
	String base;
	String info[] ;
	
	// local references to alarm variables
	String alarmUrl = null;
    String hostPort;
	/**
	 * Both start at "localhost", so a first request for localhost does not reset the table.
	 */
	String prevAgentHost = "localhost";
	String agentHost = "localhost";
	/**
	 * Falls back to the requested URL's port (161 if it has none) when the topology lookup fails.
	 */
	int agentPort = 161;
	int prevAgentPort = 161;
	
	String getAlarmUrl(){
		return alarmUrl;
	}

	String getHostPort(){
		return hostPort;
	}

	String getAgentHost(){
		return agentHost;
	}
/** 
* Creates an alarm url
* @param String multi-agent URL for an alarm
*/
	void createAlarmUrl(String urlString){
		
	// Separate the inputted multi-agent URL into base and fragment
        String objUrl = urlString;
		String base = null;	
		String frag = null;	
        
		// Splits at the first '#', e.g. "a#b" gives base "a" and frag "b". Without '#', frag stays
		// null.
		int fragIndex = objUrl.indexOf('#');
		if(fragIndex < 0 ){
			base = objUrl;
		} else {
	   		base =  objUrl.substring(0,fragIndex);
	   		frag =  objUrl.substring(fragIndex+1);
		}
       
		String fragments[] = {frag};
        String moSpec = "";

        // Any lookup failure is only printed. agentHost and agentPort fall back to the requested
        // URL's host and port, and moSpec stays "".
        UcAgentURL reqUrl = new UcAgentURL(objUrl);
        agentHost = reqUrl.getHost();
        agentPort = (reqUrl.getPort().length() == 0) ? 161 : Integer.parseInt(reqUrl.getPort());
        try{
        	            
            // Creating top req.
            treq = new SMTopologyRequest(rawRequest);

            // Uses the full URL, fragment included.
            hostPort =  treq.getEventMngrFromContext(objUrl);
            tdata = treq.getTopologyInfo(base, fragments);
        
			//set the agent host and port
            agentHost = tdata[0].getIpAddr();
			agentPort = Integer.parseInt(new UcAgentURL(tdata[0].getTargetUrl()).getPort());
           
            // Creating ManagedEntityReq from raw data req
            entityRequest = new SMManagedEntityRequest(rawRequest);
			info = entityRequest.getConsoleDisplayInfo(tdata[0].getTargetUrl());
            moSpec = info[0];
		} catch(Exception e){
			e.printStackTrace();
		}

		UcAgentURL origUcAgentUrl = new UcAgentURL(objUrl);
        String entityStatusUrl = "snmp://"+origUcAgentUrl.getHost()+":"+
									origUcAgentUrl.getPort()+
									"/mod/"+origUcAgentUrl.getModuleSpec()+
									"/entityViewTable"+
									"/entityViewEntry/entityStatus"+origUcAgentUrl.getFragment()+"/";

		// okay now for the final URL for an alarm.  Has to be of the format:
		// {agent} {moURL}
		// Detect if moSpec requires a module spec or not and adjust the 
        // urlString accordingly.
        if(moSpec != null){
            UcAgentURL moSpecUcAgentURL = new UcAgentURL(moSpec);
            if(moSpecUcAgentURL.getModuleSpec().equals("")){
                alarmUrl = "{snmp://"+agentHost+":"+agentPort+"/}"+" {"+entityStatusUrl+"}";
            } else {
                 alarmUrl = "{snmp://"+agentHost+":"+agentPort+"/mod/"+moSpecUcAgentURL.getModuleSpec()+"/}"+" {"+entityStatusUrl+"}";
            } 
        } else {
			alarmUrl = "{snmp://"+agentHost+":"+agentPort+"/}"+" {"+entityStatusUrl+"}";
        } 
	}
/** 
* Optionally creates the alarm url and writes the alarm frameset.
* @param HttpServletRequest
* @param HttpServletResponse
* @param boolean whether to create the alarm url from the sunmcURL parameter
* @exception IOException
* @exception ServletException
*/
	public void doWork(HttpServletRequest req, HttpServletResponse res,boolean createFromUrlString) 
		throws IOException, ServletException {

		// Set references to all "global" objects.
		if(webSession == null) {
			webSession = (SMWebSession)(req.getSession(false)).getValue("SMWebSession");
            rawRequest = webSession.getRawRequest();
         }

		// When false, alarmUrl and agentHost from an earlier call are reused.
		if(createFromUrlString){
			String urlString = req.getParameter("sunmcURL");
			createAlarmUrl(urlString);
		}
		
		SMWebAlarmTable alarmTable = webSession.getAlarmTable();


		// The table is reset only when the agent (host and port) differs from the previous request,
		// and only if a table exists.
		if(agentHost.compareTo(prevAgentHost) != 0 || agentPort != prevAgentPort){
			prevAgentHost = agentHost;
			prevAgentPort = agentPort;
			if(alarmTable!=null)
				alarmTable.setNewHost();
		}

		// tell the info panel to clear its fields. can't assume it has done so
		SMWebAlarmInfo info = webSession.getAlarmInfo();
		if(info!=null)
			info.clearInfo(req, res);


	    // The rest is pretty straight forward.			
		PrintWriter  out = SMWebServlet.initOutput(res);
	    out.println( 
	    "<frameset rows=\"*,0\" cols=\"*\" frameborder=no border=0>"+
		"<frame name=allframe src=alarmServlet?servlet=ALARM_OBJECTS&host="+URLEncoder.encode(agentHost)+"&port="+agentPort+">"+
        "<frame name=blank>"+
	    "</frameset>");
	}
}
