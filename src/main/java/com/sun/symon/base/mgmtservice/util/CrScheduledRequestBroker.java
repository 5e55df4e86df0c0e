/*
 * Builds one stored report on the server. The constructor points the shared server report handle
 * at the given service and log writer, then execAction loads the request and picks a controller
 * from its output format (graph, table, comma or tab text) or from its composite type. It then
 * wraps that controller in CrDeployComponents for HTML deployment. The success flag is set only
 * when the chosen controller returns components, and the constructor throws when it is still
 * false. An exception from execAction is logged and printed, then turned into that same failure
 * exception, named after the request when it was loaded.
 */
package com.sun.symon.base.mgmtservice.util;

import com.sun.symon.base.client.common.CrCSVController;
import com.sun.symon.base.client.common.CrCompositeController;
import com.sun.symon.base.client.common.CrDeployComponents;
import com.sun.symon.base.client.common.CrGraphController;
import com.sun.symon.base.client.common.CrOutputController;
import com.sun.symon.base.client.common.CrTableController;
import com.sun.symon.base.client.htmlConvertor.CrHtmlGenerator;
import com.sun.symon.base.client.report.SMReportComponent;
import com.sun.symon.base.client.report.SMReportCompositeRequest;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.util.CrReportHandle;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.report.MrReportServiceImpl;

import java.util.Vector;

public class CrScheduledRequestBroker {
    CrOutputController controller = null;
    SMReportComponent request = null;
    CrReportHandle reportHandle;
    SMDBObjectID requestID;
    boolean success = false;
    MSLogPrintWriter logWriter;
	
    /**
     * The handle is a single shared instance, and init keeps only the first service it is given,
     * so later brokers reuse that service. setLogWriter replaces the writer on every construction.
     */
    public CrScheduledRequestBroker(SMDBObjectID requestID, MrReportServiceImpl reportHandle, MSLogPrintWriter logWriter) throws Exception {
        try {
            this.requestID = requestID;
            this.logWriter = logWriter;
	    this.reportHandle = CrServerReportHandle.getInstance();
            ((CrServerReportHandle)this.reportHandle).init(reportHandle);
            ((CrServerReportHandle)this.reportHandle).setLogWriter(logWriter);
            
            // All report work happens inside the constructor, so a finished broker exists only if
            // this call set success.
            execAction();
        }
        catch (Exception e) {
            if (logWriter != null)
              logWriter.println(e.getMessage());
                
            e.printStackTrace();            		
        }					

        // Reached both after a caught exception and after execAction returned without building
        // anything, such as an unmatched format or null components; both cases end in the thrown
        // exception.
        if (!success) {
            String message =  "Report request generation failed.";
            // request stays null when loading the plain request failed, and then the message has
            // no name prefix.
            if (request != null) {
                String name = request.getName();                
                message = name + ": " + message;
            }

            throw new Exception(message);
        }  
    }

    private void execAction() throws Exception {
        // The request is read first as a plain request so its type can be checked. Type 6 triggers
        // a second read as a composite request, which then takes the composite branch below.
        request = reportHandle.getReportRequest(requestID);
 
        // see if request is a composite request (report type 6)
        if (((SMReportRequest)request).getReportType() == 6)
            request = reportHandle.getCompositeRequest(requestID);

        if (request instanceof SMReportRequest) {

            // The output format string is compared exactly and case-sensitively. Any value not
            // listed leaves success false.
            String format = ((SMReportRequest)request).getTemplate().getFormat().getOutputFormat();
       
            if ((format.equals("LINE_GRAPH")) ||
                (format.equals("BAR_CHART")) ||
                (format.equals("STACK_BAR_CHART")) ||
                (format.equals("AREA_CHART")) ||
                (format.equals("STACK_AREA_CHART")) ||
                (format.equals("PIE_CHART"))) {

                CrGraphController gController = new CrGraphController((SMReportRequest)request, reportHandle);
                controller = gController;
                CrDeployComponents dComponents = null;

                // Success depends only on the controller returning components. The deployment
                // object is not used after it is constructed.
                if (controller.getComponents() != null) {                   
                    dComponents = new CrDeployComponents(gController, CrHtmlGenerator.DEPLOY_HTML);
                    success = true;
                }
            }
            else if (format.equals("TABULAR")) {
                CrTableController tController = new CrTableController((SMReportRequest)request, reportHandle);
                controller = tController;
                CrDeployComponents dComponents = null;

                if (controller.getComponents() != null) {
                    // set number of rows to fetch for paging display
                    int tables = ((CrTableController)controller).getDataModel().length;
                    // Each table's data model gets its own setNumberOfPages(1, i) call. For
                    // example, two data models give calls with i = 0 and i = 1.
                    for (int i = 0; i < ((CrTableController)controller).getDataModel().length; i++) {
                        ((CrTableController)controller).setNumberOfPages(1, i);
                    }

                    dComponents = new CrDeployComponents(tController, CrHtmlGenerator.DEPLOY_HTML);
                    success = true;
						
                    return;
                }		 
            }
            else if (format.equals("TEXT_COMMA") ||
                     format.equals("TEXT_TAB")) {

                // Comma and tab text formats share the CSV controller.
                CrCSVController cController = new CrCSVController((SMReportRequest)request, reportHandle);
                controller = cController;
                String [] tableStringArray = null;
                CrDeployComponents dComponents = null;

                if (controller.getComponents() != null) {
                    tableStringArray = (String [])controller.getComponents();
                    dComponents = new CrDeployComponents(cController, CrHtmlGenerator.DEPLOY_HTML);
                    success = true;
                }		 
            }
        }
        else if (request instanceof SMReportCompositeRequest) {
            CrCompositeController cController = new CrCompositeController((SMReportCompositeRequest)request, reportHandle);
            controller = cController;
            CrDeployComponents dComponents = null;

            if (controller.getComponents() != null) {
                // change the number of rows fetch from default
                Vector reportVector = cController.getControllerList();
                // Only table controllers inside the composite are adjusted, and always with table
                // index 0.
                for (int i = 0; i < reportVector.size(); i++) {
                    if (reportVector.elementAt(i) instanceof CrTableController)
                        ((CrTableController)reportVector.elementAt(i)).setNumberOfPages(1, 0);
                }

                dComponents = new CrDeployComponents(cController, CrHtmlGenerator.DEPLOY_HTML);
                success = true;
                return;
            }
        }
    
        // Falling through here leaves success false, unless the graph or CSV branch set it.
        return;

    }
}
