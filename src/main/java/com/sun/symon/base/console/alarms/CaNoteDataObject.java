package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcListUtil;

/**
 * The data object class, which provides low level data stuff.
 */
class CaNoteDataObject extends CaDataObject
{
    /**
     * constructor
     */
    public CaNoteDataObject(AlarmPanel ap) throws SMAPIException
    {
	// Loads at once, so a failed fetch surfaces as an exception from the constructor.
	super(ap);
	fillInMessage();
    }

    /**
     * Call API to refresh the data
     */
    public void  fillInMessage() throws SMAPIException
    {
	/** Get alarm note.
	 */
        try
        {
	    /** Make RPC call */
	    message = ((SMAlarmObjectRequest)request).getAlarmNotes(getId());
        }
        catch(SMAPIException smapiex)
        {
	    // The error is shown to the user and also rethrown to the caller.
	    UcDialog.showSMAPIexception(alarmPanel.translate("getNoteException"), smapiex);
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
	    ((SMAlarmObjectRequest)request).setAlarmNotes(getId(),
							  UcListUtil.UnicodeToAscii(msg));
							     
	    // Reloads after the write so table indexes match the new list. If the reload fails, the
	    // add is reported as false.
	    fillInMessage();
	}
	catch(SMAPIException smapiex)
	{
	    UcDialog.showSMAPIexception(alarmPanel.translate("setNoteException"), smapiex);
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

	    // Make RPC call to remove a single note.
	    ((SMAlarmObjectRequest)request).removeAlarmNote(message[idx].getMessageId());
	    fillInMessage();
	}
	catch(SMAPIException smapiex)
	{
	    UcDialog.showSMAPIexception(alarmPanel.translate("setNoteException"), smapiex);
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
	    // Same index rule as removeMessage. The text is converted with UnicodeToAscii before
	    // sending.
	    if (idx >= getCount() )
		return false;

	    // Make RPC call to change a single note.
	    ((SMAlarmObjectRequest)request).changeAlarmNote(message[idx].getMessageId(), UcListUtil.UnicodeToAscii(text));
	    fillInMessage();
	}
	catch(SMAPIException smapiex)
	{
	    UcDialog.showSMAPIexception(alarmPanel.translate("setNoteException"), smapiex);
	    return false;
	}
	return true;
    }
}
