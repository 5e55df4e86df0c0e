package com.sun.symon.base.server.license;

import com.sun.symon.base.server.common.ScRequestDispatchException;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.receptors.rmi.SrRMIReceptor;
import com.sun.symon.base.server.remitters.crosscontext.SmCrossContextRemitter;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Vector;

/**
 * This class provides license services methods. The 
 * <code>chkModuleLicense</code> method checks license of Agent 
 * , the <code>chkServiceLicense</code> method checks the license of 
 * server related services
 *
 */
public class SlLicService{

    /**
     * Return codes of the check methods. Other failures are reported by throwing Exception.
     */
    public final static int MISSING = 1;
    public final static int DEMO_EXPIRED = 2;
    public final static int SUCCEED = 0;

    private static final String AVAIL_LIC_URL = "mod/topology-license/topoObjectStats/topoAvailLic#0";
    private static final String AVAIL_AGENT_URL = "mod/topology-license/topoObjectStats/topoAvailAgents#0";
    private static final String SVC_STATUS_URL = "mod/topology-license/topoObjectStats/topoLicenseStatus#0";
    private static final String AGT_STATUS_URL = "mod/topology-license/topoObjectStats/topoAgentLicenseStatus#0";
    private static final String LIC_PACK_URL = "mod/topology-license/topoObjectStats/licByPackTable/licByPackEntry/";

    private static final String UNLIMITED = "Unlimited";
    private static final String EXPIRED = "Expired";
    private static final String OK = "OK";
    private static final String MISSING_S = "Missing";

    private static final String WEB_SVC = "Web_Service";
    private static final String CLI_SVC = "CLI_Service";
    private static final String EI_SVC = "Export_Import_Service";
    private static final String FILTER_SVC = "Group_Filter";
    private static final String OBJ_SVC = "Group_ObjectGroup";
    private static final String TASK_SVC = "task";
    private static final String REQ_SVC = "Task_TaskRequest";
    private static final String VIEW_SVC = "View_ViewService";
    private static final String MCP_SVC = "MCP";

    private static final String ADV_SERVICE = "Advanced Server/Console Pack";
    private static final String ADV_AGT = "Advanced Agent Pack";
    private static final String ADV_ASM = "Advanced System Monitoring";
    
    /**
     * Returns four name lists: missing, expired, OK with negative availability, and any other
     * non-OK status. Each pack lands in at most one list.
     */
    public static Vector[] chkLicenseTable(ScSecurityCredential cred) throws Exception{
       Vector[] vectors = new Vector[4];
       vectors[0] = new Vector(); // missing packs
       vectors[1] = new Vector(); // expired packs
       vectors[2] = new Vector(); // packs with no available licenses
       vectors[3] = new Vector(); // packs with an invalid status
       String base_url2 = (SrRMIReceptor.theReceptor).getTopologyBaseURL();
       String fullname,status,availList;
       int available;
       // Unlike the check methods below, this keeps the base URL's own scheme rather than
       // switching to snmppublic.
       String tab_url = base_url2 + LIC_PACK_URL;
       // Setting the names of entries to retrieve
       String[] names = new String[]{tab_url + "fullname",
				tab_url + "status",
				tab_url + "available"};
       try{
       // Retrieve the name of each pack
            fullname = (String)SmCrossContextRemitter.theRemitter.getSnmpUrlValue(cred, names[0]);

       // Retrieve the status of each pack  
            status = (String)SmCrossContextRemitter.theRemitter.getSnmpUrlValue(cred, names[1]);
       // Retrieve the number available of each pack
            availList = (String)SmCrossContextRemitter.theRemitter.getSnmpUrlValue(cred, names[2]);
       } catch(ScRequestDispatchException e){
            // Only the message survives the rewrap. The exception type, status and stack trace are
            // lost.
            throw new Exception(e.getMessage());
       }
            Vector sV = null;
            Vector vV = null;
            Vector aV = null;
            sV = new Vector();
            vV = new Vector();
            aV = new Vector();
       // break this into Vector
       UcListUtil.decomposeList(fullname, sV);
       UcListUtil.decomposeList(status, vV);
       UcListUtil.decomposeList(availList, aV);
       // Loop over all the requested license
       for(int j=0; j<vV.size(); j++){
            status = (String)vV.elementAt(j);
            fullname = (String)sV.elementAt(j);
            available = Integer.parseInt((String)aV.elementAt(j));

            // This pack is never reported in any list.
            if(fullname.equals(ADV_SERVICE)){
                continue; // skip this pack. 
            }
            // This pack is reported under the ADV_ASM name.
            if(fullname.equals(ADV_AGT)){
                fullname = ADV_ASM;
            }
           // The checks run in order. An OK pack with availability zero or more goes into no list.
           if(status.equals(MISSING_S)){
               vectors[0].add(fullname);
           }else if(status.equals(EXPIRED)){
               vectors[1].add(fullname);
           }else if(status.equals(OK) && available<0){
               vectors[2].add(fullname);
           }else if(!status.equals(OK)){
               vectors[3].add(fullname);
           } 
       }
       return vectors;
    }
   /**
    * Checks the license of agents. 
    * The license check is based on the return value of the availLic 
    * and topoAgentLicenseStatus objects of topology agent. The 
    * availLic will be queried only when topoAgentLicenseStatus
    * has a value of "OK".
    *
    * @param cred security credential
    * @return the return code
    * @exception Exception the license status is invalid or the
    *                      topology agent could not be queried
    *                       
    */

    public static int chkModuleLicense(ScSecurityCredential cred) throws Exception{ 

		String base_url = (SrRMIReceptor.theReceptor).getTopologyBaseURL();
		base_url = base_url.substring(base_url.indexOf("://"), base_url.length());
	        String agent_url = "snmppublic" + base_url + AGT_STATUS_URL;
	 
      		String agent_status = null;	
		try{
	    		agent_status = (String)SmCrossContextRemitter.theRemitter.getSnmpUrlValue(cred, agent_url);
		} catch(ScRequestDispatchException e){
	    		throw new Exception(e.getMessage());
		}
		// Get license status value 
		if(agent_status == null){
	    		UcDDL.logErrorMessage("Get license from topology agent error");
	    		throw new Exception("Got wrong value from topology agent");
		}
		// Expired and Missing map to return codes. Any status other than OK throws, so the count
		// is queried only for OK.
		if(agent_status.equals(EXPIRED)){
            		return DEMO_EXPIRED;
		}else if(agent_status.equals(MISSING_S)){
	    		return MISSING;
		}else if(!agent_status.equals( OK )){
	    		throw new Exception("Invalid license");
		}
		// license is ok
		String avai_url = "snmppublic" + base_url + AVAIL_LIC_URL; 

		// Get the available license
		String avai = null;
        	try{
            		avai = (String)SmCrossContextRemitter.theRemitter.getSnmpUrlValue(cred, avai_url);
		} catch(ScRequestDispatchException e){
	    		throw new Exception(e.getMessage());
		}
        	if(avai == null){
	   		UcDDL.logErrorMessage("Got wrong value from topology agent");
	    		throw new Exception("Got wrong value from topology agent");
		}
        	
		// "Unlimited" succeeds. Any other value must parse as an int, or NumberFormatException
		// propagates unwrapped. "-1" gives MISSING, while "0" gives SUCCEED.
		if(avai.equals(UNLIMITED)){
	    		return (SUCCEED);
		}else{
	    		if(Integer.valueOf(avai).intValue() < 0){ 
				return MISSING;
            		}else{
                		return SUCCEED;
            		}
        	}
	}

   /**
    * Checks the license of server. 
    * The license check is based on the return value of the availAgent 
    * and topoLicenseStatus objects of the topology agent. The 
    * availAgent will be queried only when topoLicenseStatus
    * has a value of "OK".
    *
    * @param cred security credential
    * @return the return code
    * @exception Exception the license status is invalid or the
    *                      topology agent could not be queried
    *                       
    */

    public static int chkServiceLicense(ScSecurityCredential cred) throws Exception{

		String base_url = (SrRMIReceptor.theReceptor).getTopologyBaseURL();
		// Same scheme replacement as in chkModuleLicense, with the same failure when "://" is
		// absent.
		base_url = base_url.substring(base_url.indexOf("://"), base_url.length());
		String svc_url = "snmppublic" + base_url + SVC_STATUS_URL;
	 
      		String svc_status = null;	
		try{
	    		svc_status = (String)SmCrossContextRemitter.theRemitter.getSnmpUrlValue(cred, svc_url);
		} catch(ScRequestDispatchException e){
	    		throw new Exception(e.getMessage());
		}
		// Get license status value 
		if(svc_status == null){
	    		UcDDL.logErrorMessage("Get wrong value from topology agent.");
	    		throw new Exception("Got wrong value from topology agent");
		}
		// Same status order as chkModuleLicense: Expired, then Missing, then non-OK throws.
		if(svc_status.equals(EXPIRED)){
            		return DEMO_EXPIRED;
		}else if(svc_status.equals(MISSING_S)){
	    		return MISSING;
		}else if(!svc_status.equals( OK )){
	    		throw new Exception("Invalid license");
		}
		// license is ok
		String leftnu_url = "snmppublic" + base_url + AVAIL_AGENT_URL; 

		// Get the available license
		String license = null;
        	try{
            		license = (String)SmCrossContextRemitter.theRemitter.getSnmpUrlValue(cred, leftnu_url);
		} catch(ScRequestDispatchException e){
	    		throw new Exception(e.getMessage());
		}
        	if(license == null){
	   		UcDDL.logErrorMessage("Got wrong value from topology agent.");
	    		throw new Exception("Got wrong value from topology agent");
		}
        	
		// "Unlimited" succeeds. A negative agent count gives MISSING, zero or more gives SUCCEED,
		// and a non-integer throws NumberFormatException.
		if(license.equals(UNLIMITED)){
	    		return (SUCCEED);
		}else{
	    		if(Integer.valueOf(license).intValue() < 0){ 
				return MISSING;
            		}else{
                		return SUCCEED;
            		}
        	}
    }
    
    /**
     * Check the server license by the service
     *
     * @param cred security credential
     * @param name the service name
     * @return the return code
     * @exception Exception the license status is invalid or the
     *                       topology agent could not be queried
     */
    public static int chkServiceLicense(ScSecurityCredential cred, String name) throws Exception{
        // Check if a service is using license
        if(name.equals(WEB_SVC) ||
           name.equals(CLI_SVC) ||
           name.equals(EI_SVC) ||
           name.equals(FILTER_SVC) ||
           name.equals(MCP_SVC) ||
           name.equals(TASK_SVC) ||
           name.equals(REQ_SVC) ||
           name.equals(VIEW_SVC)){
           // Only the listed service names query the topology agent. A null name throws
           // NullPointerException in the comparisons above.
           return chkServiceLicense(cred);
        }else{ // doesn't check license
            // Any other name, including an unknown one, succeeds without contacting the agent.
            return SUCCEED;
        }
    }

    

}
