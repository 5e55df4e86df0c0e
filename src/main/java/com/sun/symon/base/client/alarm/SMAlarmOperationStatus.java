package com.sun.symon.base.client.alarm;

/**
 * Pairs an alarm id with an error text. Both fields are set only in the constructor.
 */
public class SMAlarmOperationStatus
{
	private String alarmId;
	private String errorText;
    
	public SMAlarmOperationStatus(
		String alarmId,
		String errorText)
	{
		this.alarmId = alarmId;
		this.errorText = errorText;
		return;
	}
	
	/**
	 * Method getAlarmId
	 * 
	 * 
	 * @return String AlarmId
	 */
	public String getAlarmId()
	{
		return this.alarmId;
	}
	
	/**
	 * Method getErrorText
	 * 
	 * 
	 * @return String - containing the error text
	 */
	public String getErrorText()
	{
		return this.errorText;
	}
}
