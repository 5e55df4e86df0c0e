/*
 * Enables a module on the host and port named by the offset, with the module type and an optional
 * instance taken from the operand. doit parses both values and passes them to
 * doEnableDisableOperation. Subclasses override that method to run a different module operation
 * with the same parsing and completion reporting.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.module.SMModuleRequest;

import java.util.StringTokenizer;

/**
   This root class implements Module Enable command
   */

public class MtEnableModuleCommand extends MtBaseCommand {
   /**
      Constructor for MtEnableModuleCommand
      */

   public MtEnableModuleCommand() {
      super();
      isSync = true;
   }

   protected void doEnableDisableOperation(String mdrHost, int mdrPort, String ftype,
         String instanceName, int index) {
      SMAPIException exc = null;

      try {
         SMRawDataRequest rq = request.getRawDataRequest();
         SMModuleRequest smrefresh = new SMModuleRequest(rq);

         // A false return means the module was already enabled. It is logged when a log writer is
         // set and is treated as success.
         if (!smrefresh.enableModule(mdrHost, mdrPort, ftype, instanceName)) {

            StringBuffer sb = new StringBuffer();

            sb.append ("Module:"+ftype);

            if (instanceName != null)
                sb.append(":"+instanceName);

            sb.append (" was already enabled on "+mdrHost+":"+mdrPort);
            if (logWriter != null) {
                logWriter.println(sb.toString());
            }
         }

      } catch(Throwable t) {
         if ( t instanceof SMAPIException) {
            exc = (SMAPIException)t;

         } else {
            exc = new SMAPIException(t);
         }
      }
      request.operationComplete(opIndex, index, exc);
   }

   /**
      This method performs the actual work associated with this remote method
      invocation.
     */

   public void doit(String offset, int index) {
      // The offset must be host:port. A missing port makes nextToken throw, and a non-numeric port
      // makes parseInt throw; both happen before any completion is reported.
      StringTokenizer st = new StringTokenizer(offset,":");
      String mdrHost = st.nextToken().trim();
      int mdrPort = Integer.parseInt(st.nextToken());
      String instanceName = null;

      String ftype = (String)operand;
      // Operand type:inst gives ftype type and instanceName inst. With no colon, or a colon at
      // index 0, the whole operand is the type.
      int i = ftype.indexOf(':');
      if ( i > 0) {
         instanceName = ftype.substring(i+1);
         ftype = ftype.substring(0,i);
      }

      doEnableDisableOperation(mdrHost, mdrPort, ftype, instanceName, index);
   }

}
