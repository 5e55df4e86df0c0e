package com.sun.symon.apps.lv.console.presentation;

import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Vector;

public class SMLvUpdateBean extends SMRawDataResponseAdapter {

    SMLvBean bean;

/**
 * Contructor for the update bean
 * @param  SMLvBean bean
 */
	
    public SMLvUpdateBean(SMLvBean bean){
            this.bean = bean;
    } 	

/**
 * Handles update responses. A changed data tree reinitializes the bean; changed alarms
 * are processed and the bean is updated to display the new alarms.
 * 
 * @param SMRequestStatus smstatus
 * @param Vector v
 * @param Object obj
 */
	
    public void getURLResponse(SMRequestStatus smstatus,Vector v, Object obj){

	// obj tags which request this answers, and the first element of v is a vector whose first
	// element holds the new value.
	if (v == null || v.size() == 0 || obj == null)
            return;

        String currentVal=null;
        if (obj.toString().equals("dataTreeUpdate"))
        {
            if (bean.getDataTreeRef().getCompDataCache().get("total_config_changes")!=null)
                currentVal=bean.getDataTreeRef().getCompDataCache().get("total_config_changes").toString();
            // The bean reloads only when no count is cached or the config-change count differs
            // from the cached one. This branch never writes the cache.
            if (currentVal==null || !(currentVal.equals(((Vector)v.elementAt(0)).elementAt(0).toString()))) //not cache
                bean.reinitializeBean();
        }
        else if (obj.toString().equals("alarmUpdate"))
        {
            if (bean.getDataTreeRef().getCompDataCache().get(obj.toString())!=null)
                currentVal=bean.getDataTreeRef().getCompDataCache().get(obj.toString()).toString();
            if (currentVal==null || !(currentVal.equals(((Vector)v.elementAt(0)).elementAt(0).toString()))) //not cache
            {
                Vector alarmList= new Vector();
                UcListUtil.decomposeList(((Vector)v.elementAt(0)).elementAt(0).toString(),alarmList);        //parse alarm list
                // Returning here skips the cache write, so the same value is parsed again on the
                // next response.
                if (alarmList==null || alarmList.size()==0) return;

                bean.processAlarms(alarmList);
                bean.updateBeanAlarms();

                // Cached only after processing, so if processAlarms throws, the old value stays
                // and the list is processed again next time.
                bean.getDataTreeRef().getCompDataCache().put(obj.toString(),((Vector)v.elementAt(0)).elementAt(0));
            }
        }
        return;
    }
}
