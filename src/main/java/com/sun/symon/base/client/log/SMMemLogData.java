package com.sun.symon.base.client.log;

/**
 * This class allows data interpretation.
 */
public class SMMemLogData
{
/**
 *
 * The timestamp
 */
    private String timePoint;
/**
 *
 * The value associated with timestamp
 */
    private String value;

/**
 * SMMemLogData constructor; responsible for creating a SMMemLogData.
 */
    public SMMemLogData()
    {
        // Both fields are null until set. Neither the constructors nor the setters check the
        // strings.
        timePoint = null;
        value = null;
    }
/**
 * SMMemLogData constructor; responsible for creating a SMMemLogData.
 *
 * @param  t Time in ms
 * @param  v Value associated with the timestamp
 */
    public SMMemLogData(String t,String v)
    {
        timePoint = t;
        value = v;
    }
/**
 * Gets the Timestamp associated with the Value.
 *
 * @return The timestamp.
 */
    public String getTimePoint()
    {
        return timePoint;
    }
/**
 * Gets the Value associated with the timestamp.
 *
 * @return The value associated with the timestamp.
 */
    public String getValue()
    {
        return value;
    }
/**
 * Sets the timestamp.
 *
 * @param  t Time in ms
 */
    public void setTimePoint(String t)
    {
        timePoint = t;
    }
/**
 * Sets the value associated with the timestamp.
 *
 * @param  v Value at a given timeStamp
 */
    public void setValue(String v)
    {
        value = v;
    }

}
