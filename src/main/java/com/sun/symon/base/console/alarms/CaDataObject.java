package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.alarm.SMAlarmMessage;
import com.sun.symon.base.client.alarm.SMAlarmPageAsyncRequest;
import com.sun.symon.base.utility.UcListUtil;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * The data object class, which provides low level data stuff.
 */
abstract class CaDataObject
{
    /**
     * message stays null until a subclass's fillInMessage has run, and getCount and the set
     * methods need it.
     */
    protected AlarmData[]		data;
    protected SMAlarmMessage[]		message;
    protected AlarmPanel		alarmPanel;
    protected SMAlarmPageAsyncRequest	request;

    // Cache
    protected Vector date = new Vector();
    /**
     * date, user and text run parallel to message, so index i of each describes message[i].
     */
    protected Vector user = new Vector();
    protected Vector text = new Vector();

    /**
     * constructor
     */
    public CaDataObject(AlarmPanel ap)
    {
        alarmPanel = ap;
	request = alarmPanel.getRequestHandle();
	// Only the first entry of data is used, by getId and getUrl.
	data = alarmPanel.getAlarmTable().getAlarmData();
    }

    /**
     * Call API to refresh the data
     */
    abstract public void fillInMessage() throws SMAPIException;

    /**
     * Formats each message time in the default locale's short date and short time style.
     */
    protected void setDate()
    {
	StringBuffer b = new StringBuffer();
	DateFormat formatter = DateFormat.getDateTimeInstance(	
				   DateFormat.SHORT, 
				   DateFormat.SHORT, Locale.getDefault());

	date.clear();
	// Each time is a possibly padded string of seconds. For example, " 60 " parses to 60 and
	// becomes 60000 ms. A non-numeric time throws NumberFormatException out of this method.
	for (int i = 0; i < message.length; i++)
	{
	    // Convert seconds to milliseconds because SMAPI thinks
	    // date and time value is in second.

	    long millitime = Long.parseLong(message[i].getTime().trim()) * 1000;
	    date.add(formatter.format(new Date(millitime)));
	}
    }

    protected void setUser()
    {
	user.clear();
	for (int i = 0; i < message.length; i++)
	    user.add(message[i].getUser());
    }

    protected void setText()
    {
	text.clear();
	// Text is converted with AsciiToUnicode here. The subclasses apply UnicodeToAscii when
	// sending.
	for (int i = 0; i < message.length; i++)
	    text.add(UcListUtil.AsciiToUnicode(message[i].getMessage()));
    }

    /**
     * Get message date
     *
     * @param idx message index
     * @return message date
     */
    public String getDate(int idx)
    {
	String value = null;

	// An index at or past the end returns null. A negative index makes Vector throw.
	if (idx < date.size())
	    value = (String) date.elementAt(idx);
	return value;
    }

    /**
     * Get message user
     *
     * @param idx message index
     * @return message user id
     */
    public String getUser(int idx)
    {
	String value = null;

	if (idx < user.size())
	   value = (String) user.elementAt(idx);	
	return value;
    }

    /**
     * Get message
     *
     * @param idx message index
     * @return message
     */
    public String getText(int idx)
    {
	String value = null;

	if (idx < text.size())
	    value = (String) text.elementAt(idx);
	return value;
    }

    /**
     * Get count
     *
     * @return message count
     */
    public int getCount()
    {
	// Counts message rather than the caches; the two agree once the set methods have run.
	return message.length;
    }

    /**
     * Get object Id
     *
     * @return Object Id
     */
    public String getId()
    {
	String value = null;

	// Returns null when there is no alarm data.
	if (data.length > 0)
	    value = data[0].getId(); 
	return value;
    }

    /**
     * Get object URL
     *
     * @return Object Url
     */
    public String getUrl()
    {
	String value = null;

	if (data.length > 0)
	    value = data[0].getUrl(); 
	return value;
    }

    /**
     * Get message at index
     * 
     * @return message 
     */
    public String[] getRow(int index)
    {
        String[] row = null;

        // Returns null for any index outside 0 to getCount() - 1.
        if ( (index < getCount()) && ( index >= 0) )
        {
            row = new String[3];
            row[0] = getDate(index);
            row[1] = getUser(index);
            row[2] = getText(index);
        }
        return row;
    } 

    /**
     * Add message
     * 
     * @return status
     */
    abstract public boolean addMessage(String message);

    /**
     * Remove message with index 
     * 
     * @return status
     */
    abstract public boolean removeMessage(int index);

    /**
     * Change message at index 
     * 
     * @return status
     */
    abstract public boolean changeMessage(int index, String message);

    /**
     * Every row counts as editable unless a subclass overrides this.
     */
    public boolean isEditable(int row)
    { 
        return true;
    }




}
