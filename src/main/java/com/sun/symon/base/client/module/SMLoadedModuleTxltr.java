package com.sun.symon.base.client.module;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class gets and translates raw module table information from the target agent to an 
 * ModuleInfo object (which is Vector object in the first step). 
 *
 * This class is for package use only.
 * Current means that moduleInfo has been loaded and still
 * installed in the agent.
 *
 */
class SMLoadedModuleTxltr extends SMRawDataResponseAdapter
{
	private SMModuleResponse requester;
	private ResourceBundle rbundle;
	private java.util.Locale locale;
	private String errMsg;
                
	/**
	 * Constructor
	 * @param req the SMModuleResponse object.
	 */
	public SMLoadedModuleTxltr(SMModuleResponse req)
	{
		// A null locale here means the JVM default locale is used.
		this(req, null);
	}

	/**
	 * Constructor
	 * @param req the SMModuleResponse object.
	 * @param lc the locale.
	 */
	public SMLoadedModuleTxltr(SMModuleResponse req, Locale lc)
	{
        	if (lc == null)
			locale = Locale.getDefault();
		else 
			locale = lc;
		requester = req;
		rbundle = ResourceBundle.getBundle("com.sun.symon.base.client.ClientApiMessages", locale);
		// The error text is resolved once, in the chosen locale, and reused for every malformed
		// reply.
		errMsg = UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:ModuleRequest.UnableToReadModuleTable");
	}

	/**
	 * This method translates the raw data to module table to Module Objects.
	 * @param status the status of the raw data request
	 * @param data the raw module table data
	 * @param userData an object containing data to associate with this request
	 */
        public void getURLResponse(SMRequestStatus status, StObject[][] data,
                Object userData)
        {
           try {
                // check the status code of the request
                if (status.getReturnCode()!= 0)
                {
                        // A failed request is passed through with its own status and no data.
                        requester.getLoadedModulesResponse(status, null, userData);
                        return;
                }

		// The reply must have exactly four rows. Only the first cell of each row is read.
		if( data == null ||  data.length != 4 )
		{
			throw new SMAPIException(errMsg);
		}
	
		Vector cur_modules = new Vector();

		// group current loaded modules infomation
		Vector cur_modules_comp = new Vector();
		Vector cur_ids_comp = new Vector();
		Vector cur_fields_comp = new Vector();
		Vector cur_en_fields_comp = new Vector();
		UcListUtil.decomposeList(data[0][0].toString(), cur_modules_comp);
		UcListUtil.decomposeList(data[1][0].toString(), cur_ids_comp);
		UcListUtil.decomposeList(data[2][0].toString(), cur_fields_comp);
		UcListUtil.decomposeList(data[3][0].toString(), cur_en_fields_comp);

		// all four lists are returned together in a single vector
		int i;
		// The four lists are appended with no separators. If each holds n entries, entry k of list
		// m ends up at index m*n+k. The list lengths are not compared here.
		for( i = 0; i< cur_modules_comp.size(); i++)
			cur_modules.addElement( cur_modules_comp.elementAt(i));
		for( i = 0; i< cur_ids_comp.size(); i++)
			cur_modules.addElement( cur_ids_comp.elementAt(i));
		for( i = 0; i< cur_fields_comp.size(); i++)
			cur_modules.addElement( cur_fields_comp.elementAt(i));
		for( i = 0; i< cur_en_fields_comp.size(); i++)
			cur_modules.addElement( cur_en_fields_comp.elementAt(i));
                requester.getLoadedModulesResponse(status, cur_modules, userData);
           } catch (Exception ex) {
                // Any exception, including the SMAPIException above, ends here. It is logged and
                // the requester gets the error with status code 3 and no data.
                UcDDL.logErrorMessage("SMLoadedModuleTxltr::getUrlResponse  --- Error processing module info", ex);
                requester.getLoadedModulesResponse(new SMRequestStatus(3, errMsg), null, userData);
           }
        } 

}
