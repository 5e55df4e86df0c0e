package com.sun.symon.base.client.graph;

/**
* This class represents graphing data used for display in a GUI table or
* to draw a curve on a graph in an X-Y or other graphical display.
*/

public class SMGraphData
{

    /**
     * Mutable holder with no validation; any value, including negative or zero, is kept as given.
     */
    private double pointValue;
    private long timestamp;
    /**
     * Zero for points from a history reply, which carry no next-reading time.
     */
    private int secondsToNextUpdate;

/**
* Creates an instance of the graph data with all values set to zero.
*/

    public SMGraphData() {
	// Zeros mark an empty point; callers cannot tell it from real data equal to zero.
	pointValue = 0.0;
	timestamp = 0;
	secondsToNextUpdate = 0;
    }
/**
* Creates an instance of the graph data with data provided.
* 
* @param pointValue Numeric data to be graphed.
* @param timeStamp Time at which the data was taken.
* @param nextUpdate Remaining time in seconds until the next reading will be available.
*/

    public SMGraphData(double pointValue, long timeStamp, int nextUpdate) {
	// Constructor order is value, timestamp, nextUpdate, which differs from the reply order
	// timestamp, value, nextReading.
	this.pointValue = pointValue;
	this.timestamp = timeStamp;
	this.secondsToNextUpdate = nextUpdate;
    }

/**
* Gets the numeric point value associated with a graph point.
* 
* @return Numeric point value.
*/
    public double getPointValue() {
	return pointValue;
    }

/**
* Gets the number of seconds to the next data update for the graph
* data. This is the remaining number of seconds until the next reading
* will be available.
* 
* @return Number of seconds to next data update.
*/
    public int getSecondsToNextUpdate() {
	return secondsToNextUpdate;
    }

/**
* Gets the time stamp associated with a graph point.
* 
* @return Time stamp indicating when the point was taken.
*/

    public long getTimestamp() {
	return timestamp;
    }

/**
* Sets the point value for the graph data.
*  
* @param p Point value.
*/

    public void setPointValue(double p) {
	pointValue = p;
    }

/**
* Sets the number of seconds to next data update for the graph data.
* This is the remaining number of seconds until the next reading
* will be available.
*  
* @param s Seconds to next update
*/

    public void setSecondsToNextUpdate(int s) {
	secondsToNextUpdate = s;
    }
    
/**
* Sets the time stamp for the graph data.
*  
* @param t Time stamp.
*/

    public void setTimestamp(long t) { 
	timestamp = t;
    }

}
