package com.sun.symon.base.mgmtservice.collect;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.mgmtservice.collect.task.McBaseHandler;
import com.sun.symon.base.mgmtservice.common.MSBaseTrapHandler;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSObjectHandles;
import com.sun.symon.base.mgmtservice.common.MSServiceException;
import com.sun.symon.base.mgmtservice.common.MSTrapData;

/**
 * This class handles all PRM specific traps.
 */
public class McTrapHandler extends MSBaseTrapHandler  {

   private final String TRAP_HANDLER = "prm_collection";
   private SMRawDataRequest handle;
   private McCollectService service;
   private MSObjectHandles trapHandleTable;

   private final String TrapCfgFile =
          "com.sun.symon.base.mgmtservice.collect.trapOp";

   private static MSLogPrintWriter logWriter = McCollectService.getLogWriter();

   public McTrapHandler()
   {
       init(McCollectService.getInstance());
   }

   public McTrapHandler(McCollectService collect) {

       init(collect);
   }

   /**
    * To return the name of the handler.
    *
    * @return name of the handler.
    */
   public String getName() {
      return TRAP_HANDLER;
   }

   /**
    * Called by dispatcher when trap comes in. If this is a refresh
    * trap, it is passed to the matching refresh handler.
    *
    * @param trapData Object holding attributes in the trap
    */
   public void handleTrap( MSTrapData trapData) {

       if (trapData == null) return;
       logWriter.println("Got trap: " + trapData.getType());
       if (trapData.isRefreshTrap()) { 
	   handleRefreshTrap(trapData.getSourceIp(), 
			     trapData.getContext(), 
			     trapData.getVarValue());
       }
   }

   private void handleRefreshTrap(String sourceIp, 
				  String context, 
				  String refreshVar) {

       if (null == refreshVar) {
	   return;
       }
			  
       if (null == trapHandleTable) return;

       Object obj = null;
       try {
	   obj = trapHandleTable.getInstance(refreshVar);
       } catch (MSServiceException ee) {
	   logWriter.println("No handler for refresh trap: " +
			      ee.getMessage());
	   return;
       }

       if (null == obj) return;

       logWriter.println("Mc: handleRefreshTrap :" + sourceIp);

       if (obj instanceof McBaseHandler) 
	   emitOperation((McBaseHandler)obj, sourceIp);
   }

   private void init(McCollectService collect)
   {
       this.service = collect;
       handle = collect.getHandle();
       // load all refresh trap handler

       trapHandleTable = null;
       try {
	   trapHandleTable = new MSObjectHandles(TrapCfgFile);
       } catch (MSServiceException ee) {
	   logWriter.println(ee.getMessage());
       }
       // subscribe MSTrapData.REFRESH_TRAP
       subscribe(MSTrapData.REFRESH_TRAP);
   }

   private void emitOperation(McBaseHandler refreshObj, 
			      String sourceIp) {
       // sourceIp is for host
       try {
  	      refreshObj.doOp(sourceIp, refreshObj);
       } catch (Exception e) {
	   logWriter.println("Exception: " + e.getMessage());
	   e.printStackTrace();
       }
   }
}
