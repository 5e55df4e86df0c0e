package com.sun.symon.base.web.common;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.alarm.SMAlarmStatusResponse;
import com.sun.symon.base.client.topology.SMHierarchyResponse;
import com.sun.symon.base.client.topology.SMHierarchyViewData;
import com.sun.symon.base.client.topology.SMTopologyRequest;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * SMWebGetTreeObject holds states of the sunmc trees and the procedures to
 * construct and refresh trees. The tree stores the expand flags, alarm status
 * and other information for browsing the topology.
 */
public class SMWebGetTreeObject implements SMHierarchyResponse, SMAlarmStatusResponse {
    /**
     * Milliseconds, so 120000 is two minutes; bounds the root and alarm waits only, while the
     * child wait below uses 600000 (ten minutes).
     */
    static final int TIMEOUT_LENGTH = 120000;
    // only lock on "this"
    int no = 0;
    /**
     * Domain URL the current tree was built from; null until the first request that carries
     * sunmcURL, and again after a failed rebuild.
     */
    String rootURL = null;
    /**
     * Request handles are kept so they can be removed from rawRequest after the wait, whether or
     * not a response came.
     */
    Object rootReqHandle = null;
    Object alarmReqHandle = null;

    /**
     * Keys are node paths such as "/" or "/12/"; only the presence of a key matters, not its
     * Integer value.
     */
    Hashtable expandedHash = new Hashtable();
    // branchServletName, leafServletName are servlet names, not full names
    // including context.
    String branchServletName = null;
    String leafServletName = null;
    // boolean for which tree is used. True for sunmc browsing tree.
    boolean isBrowserTree = false;

    SMRawDataRequest rawRequest = null;
    SMWebTreeObject rootTreeObj = null;
    SMWebTreeToHtml treeToHtml = null;
    SMWebSession webSession = null;
    SMHierarchyViewData rootData = null;
    SMAlarmStatusData rootStatus = null;
    SMTopologyRequest tRequest = null;
    String errorMessage = null;
    /**
     * Set true before a request is sent and cleared by the callback under the lock, so a response
     * that arrives before wait() is not lost.
     */
    boolean waitFlag = true;
    Locale locale = Locale.US;

    /**
     * Constructor of SMWebGetTreeObject. branchServletName and leafServletName
     * are servlet names to be called for node clicks.
     * <p>
     * Initialize treeToHtml property.
     * @param branchServletName branchServlet name
     * @param leafServletName leafServlet name
     * @param isBrowserTree boolean for which tree is created.
     *        True for sunmc browsing tree.
     */
    public SMWebGetTreeObject(String branchServletName,
			      String leafServletName,
			      boolean isBrowserTree) {

        this.branchServletName = branchServletName;
        this.leafServletName = leafServletName;
        this.isBrowserTree = isBrowserTree;
        treeToHtml = new SMWebTreeToHtml(branchServletName,
                                         leafServletName,
                                         isBrowserTree);
    }

    /**
     * Clear method. It will clear and dereference root tree object making it
     * be garbage collected and clear and drop expandedHash.
     */
    public void clear() {
        // doWork dereferences expandedHash and treeToHtml, and both are null afterwards, so clear
        // ends use of this object.
        if(rootTreeObj != null) {
            rootTreeObj.clear();
            rootTreeObj = null;
        }
        if(expandedHash != null) {
            expandedHash.clear();
            expandedHash = null;
        }
        treeToHtml = null;
    }

    /**
     * doWork method called when a node is clicked to expand or collapse
     * the tree. It is also called when the domain URL changes to rebuild
     * the root of the tree.
     * <p>
     * The following steps are performed by doWork:
     * <br>1. check if domain changed
     * <br>2. if domain changed then reset the expanded node table
     * <br>   and rebuild the root of the tree, otherwise record the
     * <br>   expanded or collapsed node
     * <br>3. get alarm status for root of the tree
     * <br>   callback to getTopAlarmStatusResponse
     * <br>4. set alarm status for root of the tree
     * <br>5. request the children of the root
     * <br>   callback to getHierarchyChildResponse
     * <br>6. convert the object tree into html string
     * <br>7. send the HTML response back
     * <br>   After each asynchronous request to sunmc the thread waits
     * <br>   until the callback notifies it or the wait times out.
     * </p>
     *
     * @param request contains browser info
     * @param response is the response to browser
     */
    public void doWork(HttpServletRequest request,
		       HttpServletResponse response)
         throws IOException, ServletException {
        // Reset so that only errors from this request's callbacks reach the HTML.
        errorMessage = null;

        PrintWriter pw = SMWebServlet.initOutput(response);

        // get from web session objects
        HttpSession session = request.getSession(false);
        // Needs an existing session that holds SMWebSession; getSession(false) creates none.
        webSession = (SMWebSession)session.getValue("SMWebSession");
        tRequest = webSession.getTopoRequest();
        rawRequest = webSession.getRawRequest();
        locale = webSession.getLocale();

        boolean switchGroup = false;
        // check if domain has changed
        String newURL = ((ServletRequest)request).getParameter("sunmcURL");
        // A missing sunmcURL, or the same URL, keeps the current tree and only records expand or
        // collapse.
        if(newURL != null && !newURL.equals(rootURL)) {
            if(rootURL != null && rootTreeObj != null) {
                rootTreeObj.clear();
            }
            rootURL = newURL;
            switchGroup = true;
        }

        if(!switchGroup) {
            String collapse = ((ServletRequest)request).getParameter("collapse");
            String expand = ((ServletRequest)request).getParameter("expand");
            // If both parameters come, expand wins unless that path is already expanded.
            if((expand!= null)&&(expandedHash.get(expand) == null)) {
                expandedHash.put(expand, new Integer(1));
            } else if((collapse != null)&&(expandedHash.get(collapse) !=null)) {
                expandedHash.remove(collapse);
            }
        } else {
            // group changed: rebuild whole tree; root obj is not built yet
            expandedHash.clear();
            try {
                // Cleared before the request is sent so a stale rootData cannot pass the null
                // check after a timeout.
                rootData = null;
                waitFlag = true;
                if(isBrowserTree == true) {
                    rootReqHandle = tRequest.getHierarchyRootRequestFromTopology(
                                    rootURL, "0", this, null);
                } else {
                    rootReqHandle = tRequest.getHierarchyRootRequest(rootURL,
                                    "0", false, this, null);
                }
                // wait here for getHierarchyRootResponse
                synchronized(this) {
                    // Skips the wait when the callback has already run; wait() can also return on
                    // timeout with rootData still null.
                    if(waitFlag == true)
                        this.wait(TIMEOUT_LENGTH);
                }
                if(rootReqHandle != null) {
                    rawRequest.removeURLRequest(rootReqHandle);
                    rootReqHandle = null;
                }
            } catch (Exception e) {
                SMWebUtil.log("Error in sending SunMC hierarchy root request", e);
                rootURL = null;
                throw new ServletException(e.getMessage());
            }
            // Null means a failed response (errorMessage set and already logged) or a timeout;
            // only the timeout is logged here.
            if(rootData == null) {
                if(errorMessage == null)
                    SMWebUtil.log("The request has timed out.Please verify that server and agent are still running.", new Exception());
                rootURL = null;
                throw new ServletException(webSession.translate("main.timeout"));
            }
            // first request will always be a branch.  now create tree root
            rootTreeObj = new SMWebTreeObject(null, "", "/", rootData.getName(),
                                              rootURL, true, null,
                                              rootData.getFamilyImages().getIconFileName(false),
                                              rootData.getFamilyImages().getIconFileName(true),
                                              locale);
            // The root is always marked expanded so its children are always fetched.
            expandedHash.put("/", new Integer(1));
        }
        // get alarm status of top object
        try {
            rootStatus = null;
            waitFlag = true;

            // On the non-switch path rootData is still the one from the last rebuild.
            alarmReqHandle = webSession.getAlarmRequest().getTopAlarmStatusRequest(
                          			rootData.getNavigationUrl(), "0", this, null);
            // wait here for getTopAlarmStatusResponse
            synchronized(this) {
                if(waitFlag == true)
		    this.wait(TIMEOUT_LENGTH);
            }
            // On failure or timeout rootStatus stays null and the alarm info already on rootData
            // is kept.
            if(rootData != null && rootStatus != null)
                rootData.setAlarmStatusInfo(rootStatus);
            if(alarmReqHandle != null) {
                rawRequest.removeURLRequest(alarmReqHandle);
                alarmReqHandle = null;
            }
        } catch (Exception e) {
            SMWebUtil.log("Error in sending SunMC alarm status request", e);
            throw new ServletException(e.getMessage());
        }
        SMAlarmStatusData rootStat = rootData.getAlarmStatusInfo();
        if(rootStat != null)
            rootTreeObj.setAlarmStatus(rootStat);
        // get children of root object
        synchronized(this) {
            // Counts the root child request; each nested request adds one and each response
            // subtracts one.
            no = 1;
        }
        try {
            Object rootRequest = null;
            if(isBrowserTree == true) {
                rootRequest = tRequest.getHierarchyChildRequest(
				rootData.getNavigationUrl(), "0", true, this, rootTreeObj);
            } else
                rootRequest = tRequest.getHierarchyChildRequest(rootURL, "0", true,
					    this, rootTreeObj);
            // Stored on the tree object so the response callback can remove the handle.
            rootTreeObj.setReqHandle(rootRequest);
            // wait here for getHierarchyChildResponse
            synchronized(this) {
                // One wait covers the whole expanded subtree; the no > 0 check skips it if every
                // response already arrived.
                if(no > 0)
                        this.wait(600000L);
            }
        } catch (Exception e) {
            SMWebUtil.log("Error in sending SunMC hierarchy child request", e);
            throw new ServletException(e.getMessage());
        }
        // build html response
        String useTooltip = SMWebUtil.getTooltipType ((String)
		webSession.getObject(SMWebSession.USER_AGENT));
        String tree =treeToHtml.objToHtml(rootTreeObj, webSession.getLocale(),
                                          expandedHash, errorMessage, useTooltip);
        // Children are dropped after rendering, so every click fetches them again; only
        // rootTreeObj and expandedHash persist.
        rootTreeObj.clearChildren();
        // send response and clean up
        pw.println(tree);
    }

    /**
     * After sending a request of children to SunMC, SunMC sends
     * the response here.
     * <p>
     * The following steps are performed here:
     * <br>1. call removeURLRequest to remove request from rawRequest
     * <br>2. loop through list of children to add each child to rootObj
     * <br>3. if any child is branch and that node is expanded then
     * <br>   send a request to get subchildren of this expanded branch;
     * <br>   its response comes back to this method again
     * <br>4. notify the waiting doWork when all pending requests are done
     * </p>
     * @param reqStatus is request status from SunMC
     * @param children is children objects of rootObj
     * @param context is branch object rootObj
     */
    public void getHierarchyChildResponse(SMRequestStatus reqStatus,
    		                          SMHierarchyViewData[] children,
		   	                          Object context) {
        // The count is still decremented on failure so doWork is not held until the timeout; the
        // last error message wins.
        if(reqStatus.getReturnCode() != 0) {
            SMWebUtil.log("Error in getting SunMC hierarchy child response:" +
   			   		reqStatus.getMessageText());
            errorMessage = reqStatus.getMessageText();
            try {
                Object reqHandle = ((SMWebTreeObject)context).getReqHandle();
                if(reqHandle != null) {
                    rawRequest.removeURLRequest(reqHandle);
                    ((SMWebTreeObject)context).setReqHandle(null);
                }
            } catch(Exception e) {
                SMWebUtil.log("Error in removing SunMC hierarchy child request", e);
            }
            synchronized(this) {
                no--;
                if(no == 0)
                    this.notify();
            }
            return;
        }
	    SMWebTreeObject rootObj = (SMWebTreeObject)context;

	    // remove current request before handling the children response
	    try {
	        Object reqHandle = rootObj.getReqHandle();
	        if(reqHandle != null) {
		        rawRequest.removeURLRequest(reqHandle);
		        rootObj.setReqHandle(null);
	        }
	    } catch(Exception e) {
		    // A failed removal is only logged; the children are still added.
		    SMWebUtil.log("Error in removing SunMC hierarchy child request", e);
	    }
	    // set alarms for children
	    // expand each child that is branch and be expanded
  	    for(int i = 0; i < children.length; i ++) {
    		SMAlarmStatusData childStat = children[i].getAlarmStatusInfo();
		    String targetUrl = null;
    		String treeSpec = children[i].getFamilyCommands().getNavigateSpec();
            // no navigate spec but navigation and target URL match: use agent details console
            if(treeSpec == null) {
                if(children[i].getNavigationUrl().equals(children[i].getTargetUrl()))
                    treeSpec = ".templates.consoles.agent-details";
            }

    		// Without a spec the node links to its navigation URL, otherwise to its target URL.
    		if(treeSpec == null)
			    targetUrl = children[i].getNavigationUrl();
		    else
			    targetUrl = children[i].getTargetUrl();

            // Path is parent path plus id plus "/", e.g. parent "/" and id "12" give "/12/"; this
            // must match the keys in expandedHash.
            SMWebTreeObject obj = new SMWebTreeObject(rootObj,
				children[i].getObjectId(),
				rootObj.getPath()+children[i].getObjectId()+"/",
				children[i].getName(), targetUrl, children[i].getIsBranch(),
                treeSpec, children[i].getFamilyImages().getIconFileName(false),
		 		  	  children[i].getFamilyImages().getIconFileName(true), locale);
		    if(childStat != null)
			    obj.setAlarmStatus(childStat);
		    rootObj.addChild(obj);

		    // check if this branch is to be expanded.  if so, request children
		    if(children[i].getIsBranch() && (expandedHash.get(obj.getPath()) != null)) {
            	try {
			        synchronized(this) {
                        // Incremented before sending so the count cannot reach zero while this
                        // child request is outstanding.
                        no++;
	    		    }
                    Object newReq = tRequest.getHierarchyChildRequest(
				                         		children[i].getTargetUrl(),
                                         		"0",
                                         		true,
                                         		this,
                                         		obj);
		            obj.setReqHandle(newReq);
                } catch (Exception e) {
               		SMWebUtil.log("Error in sending SunMC hierarchy child request", e);
                    synchronized(this) {
                        no--;
                    }
                }
   	        }
	    }
        // This response is counted down only after its nested requests are counted up, so doWork
        // is notified once the whole subtree is done.
        synchronized(this) {
		    no--;
            if(no == 0)
                this.notify();
        }
    }

    /**
     * After sending a request of node info to SunMC, SunMC sends
     * rootData here and the rootData is saved for use later in doWork.
     *
     * @param reqStatus is request status from SunMC
     * @param rootData is rootView Data to be built from
     * @param context is not used
     */
    public void getHierarchyRootResponse(SMRequestStatus reqStatus,
    		                         SMHierarchyViewData rootData,
				         Object context)
    {
        if(reqStatus.getReturnCode() != 0) {
            SMWebUtil.log("Error in getting SunMC hierarchy root response:" +
                                reqStatus.getMessageText());
            errorMessage = reqStatus.getMessageText();
        } else {
            // On failure rootData stays null, which doWork treats as an error.
            this.rootData = rootData;
        }
        synchronized(this) {
            // Cleared under the lock before notify so doWork either sees false and skips the wait
            // or is woken.
            waitFlag = false;
            this.notify();
        }
    }

    /**
     * After sending a request of node status to SunMC, SunMC sends
     * status info here. The status info is saved in rootStatus.
     *
     * @param reqStatus is request status from SunMC
     * @param topStatus is status info to be shown on a treenode
     * @param context is not used
     */
    public void getTopAlarmStatusResponse(SMRequestStatus reqStatus,
			                              SMAlarmStatusData topStatus,
			                              Object context) {
        if(reqStatus.getReturnCode() != 0) {
	        SMWebUtil.log("Error in getting SunMC alarm status response:" +
		                        reqStatus.getMessageText());
           	errorMessage = reqStatus.getMessageText();
        } else {
	        // On failure rootStatus stays null and doWork keeps the old alarm info.
	        rootStatus = topStatus;
        }
        synchronized(this) {
            waitFlag = false;
            this.notify();
        }
    }

    //
    // not used
    //
    public void getAlarmStatusListResponse(SMRequestStatus reqStatus,
		                                SMAlarmStatusData[] alarmStatusList,
                 		                Object context) {
    }

    /**
     * Return current domain name.
     *
     * @return current sunmc domain name
     */
    public String getCurrentDomainName() {
        return rootData.getName();
    }
}
