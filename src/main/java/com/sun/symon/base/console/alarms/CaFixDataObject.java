package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcListUtil;

/**
 * The data object class for the suggested fix.
 */
class CaFixDataObject extends CaDataObject
{
    /**
     * constructor
     */
    public CaFixDataObject(AlarmPanel ap) throws SMAPIException
    {
	// Loads at once, so a failed fetch surfaces as an exception from the constructor.
	super(ap);
	fillInMessage();
    }


    /**
     * Call API to refresh the data
     */
    public void fillInMessage() throws SMAPIException
    {
	try
	{
	    /** Make RPC call */
	    message = ((SMAlarmObjectRequest)request).
		getSuggestedFixes(getUrl());
	}
	catch(SMAPIException smapiex)
	{
	    // The error is shown to the user and also rethrown to the caller.
	    UcDialog.showSMAPIexception(alarmPanel.translate("getFixException"), smapiex);
	    throw smapiex;
	}
	// The caches are rebuilt only after a successful fetch, which keeps them in step with message.
	setDate();
	setUser();
	setText();
    }

    /**
     * Add message
     * 
     * @return status
     */
    public boolean addMessage(String msg)
    {
	try
	{
	    ((SMAlarmObjectRequest)request).setSuggestedFixes(getUrl(), 
						   UcListUtil.UnicodeToAscii(msg));
	    // Reloads after the write so table indexes match the new list. If the reload fails, the
	    // add is reported as false.
	    fillInMessage();
	}
	catch(SMAPIException smapiex)
	{
	    UcDialog.showSMAPIexception(alarmPanel.translate("setAlarmFixException"), smapiex);
	    return false;
	}
	return true;
    }

    /**
     * Remove message at index 
     * 
     * @return status
     */
    public boolean removeMessage(int idx)
    {
	try
	{
	    // Indexes at or past the count are rejected without a call. The server receives the
	    // message id, not the index.
	    if (idx >= getCount() )
		return false;

	    // Make RPC call to remove a single suggested fix.
	    ((SMAlarmObjectRequest)request).removeSuggestedFix(message[idx].getMessageId());
	    fillInMessage();
	}
	catch(SMAPIException smapiex)
	{
	    UcDialog.showSMAPIexception(alarmPanel.translate("setAlarmFixException"), smapiex);
	    return false;
	}
	return true;
    }

    /**
     * Change message at index 
     * 
     * @return status
     */
    public boolean changeMessage(int idx, String text)
    {
	try
	{
	    if (idx >= getCount() )
		return false;

	    // Make RPC call to change a single suggested fix.
	    ((SMAlarmObjectRequest)request).changeSuggestedFix(message[idx].getMessageId(), UcListUtil.UnicodeToAscii(text));
	    fillInMessage();
	}
	catch(SMAPIException smapiex)
	{
	    UcDialog.showSMAPIexception(alarmPanel.translate("setAlarmFixException"), smapiex);
	    return false;
	}
	return true;
    }

    public boolean isEditable(int row)
    {
	// Rows outside the user cache are not editable. A row whose user is blank, such as "  ", is
	// read-only.
	if (row > user.size() - 1 || row < 0)
	    return false;

	return (((String) user.get(row)).trim().equals("")) ? false : true;
    }



}
