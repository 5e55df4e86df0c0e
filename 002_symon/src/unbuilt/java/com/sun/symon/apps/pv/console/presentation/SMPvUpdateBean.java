package com.sun.symon.apps.pv.console.presentation;

import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Vector;

/**
 * The update class updates data in the cell renderer based on the requests made for pv 
 * view. The get response methods gets invoked when the data is obtained from the server.
 */

public class SMPvUpdateBean 
extends SMRawDataResponseAdapter  {
  
    SMPvBean bean;
   
    
    public SMPvUpdateBean(SMPvBean bean) {
        this.bean = bean;
    }
    
    /*Response obtained from the server is processed based on the type of the SMRawDataRequest*/
    
    public void getURLResponse(SMRequestStatus status, Vector response, 
        Object request_context) { 
        
        if((response == null) ||(response.size() == 0) ||(request_context == null) ) {
            return; 
        }
               
        /** getDataTreeUpdate response */
        if( request_context.toString().equals("dataTreeUpdate") ) {
            String old_value = (String)bean.getDataTreeRef().getCompDataCache().get(
               "total_config_changes");
            if( (old_value == null) || 
                (!old_value.equals(((Vector)response.elementAt(0)).elementAt(0).
                toString() ) ) ) {
                bean.updateBeanDataTree();
            }
        }
        /** getAlarmUpdate response */
        else if( request_context.toString().equals("alarmUpdate") ) {
            
            String old_value = null;
            
            if(bean.getDataTreeRef().getCompDataCache().get(request_context.
                toString()) != null)
                old_value = bean.getDataTreeRef().getCompDataCache().get(request_context.
                toString()).toString();

            if( (old_value == null) || 
                (!old_value.equals(((Vector)response.elementAt(0)).
                 elementAt(0).toString())) ) {            
                
                Vector alarmList = new Vector();
                UcListUtil.decomposeList(((Vector)response.elementAt(0)).elementAt(0).
                      toString(), alarmList);
                if((alarmList == null) || (alarmList.size() == 0) )
                    return;
                
                
                /**
                 * The response is alarm is processed and the data is updated in the CellData.
                 */                
                
                bean.processAlarms(alarmList);
                bean.updateBeanAlarms();
                bean.getDataTreeRef().getCompDataCache().put(request_context.
                    toString(),((Vector)response.elementAt(0)).elementAt(0));        
            }
        }       
    }
    
}
