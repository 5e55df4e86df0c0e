package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.report.SMReportConstants;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.mgmtservice.collect.McCollectConstants;
import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.mgmtservice.report.MrReportServiceImpl;
import com.sun.symon.base.mgmtservice.task.MtBaseCommand;
import com.sun.symon.base.mgmtservice.util.CrScheduledRequestBroker;
import com.sun.symon.base.server.common.ScSecurityCredential;

/**
 * <p>Title: McSchedRepCommand.java</p>
 * <p>Description: Command for scheduled report</p>
 */
public class McSchedRepCommand extends MtBaseCommand 
                               implements McCollectConstants, 
                                          SMReportConstants {
   /* the entry to the report service */
   private static MrReportServiceImpl reportService= null;

   public McSchedRepCommand() {
      super.isSync = false;
   }

   /**
    * Makes the induced schedule request. All process requests are
    * handled in CrScheduledRequestBroker. The database id of the
    * schedule request is taken from the command's user data.
    * @param dbid not used
    * @param opid the operation id for this operation
    */
   public void doit(String dbid, int opid) {
 
       SMAPIException err= null;

       // The report service is created once and shared by all instances through the static field.
       // A failed creation is retried on the next call.
       if (reportService == null) {
         try {
        ScSecurityCredential master = McCollectService.getMasterUser();
        reportService = new MrReportServiceImpl(master, "localhost");
         }
         catch(Exception e) {
        McCollectService.getLogWriter().println("Error in initiating McSchedRepCommand: "+
                     e.getMessage());
         }
      }
      if (reportService == null) {
         err = new SMAPIException("no report service is available");
     // operationComplete is called exactly once per doit, with the error or with null.
     super.request.operationComplete(super.opIndex, opid, err);
     return;
      }

      try {
         McCollectService.getLogWriter().println("Call CrScheduledRequestBroker.");
     // userData must hold a decimal long. A parse failure is wrapped into SMAPIException and
     // reported through operationComplete.
     SMDBObjectID id = new SMDBObjectID(Long.parseLong(super.userData),
                                        "report_request");
     // Creating the broker does the work; the object is not kept.
     new CrScheduledRequestBroker(id, reportService, 
                                  McCollectService.getLogWriter());
      }
      catch(Exception e) {
          if(e instanceof SMAPIException)
            err = (SMAPIException)e;
          else
            err = new SMAPIException(e);
     McCollectService.getLogWriter().println("SchedOP: Exception: "+e.getMessage());
      }
      super.request.operationComplete(super.opIndex, opid, err);
   }
}
