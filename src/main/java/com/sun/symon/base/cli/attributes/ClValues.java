/*
 * Wraps one value string; getVals splits a comma-separated list into these wrappers and returns
 * null for a null list.
 */
package com.sun.symon.base.cli.attributes;

import java.util.StringTokenizer;
import java.util.Vector;

public class ClValues
{
	private String value_;
	
	public ClValues( String value )
	{
		value_ = value;
	}
	
	
	public static Vector getVals( String values )
	{
		
		StringTokenizer oStringTokenizer=null;
		Vector vValues=null;

		if (values==null) return null;
		
		vValues=new Vector();
		// Empty tokens are dropped and none is trimmed, so "1,,2" yields two values, and no value
		// can hold a comma.
		oStringTokenizer=new StringTokenizer(values,",");
		
		while (oStringTokenizer.hasMoreTokens()) {
			vValues.addElement(new ClValues(oStringTokenizer.nextToken()));  
		}
	
		return vValues;										
	}
	
	
	public String getValue ()
	{
		return value_;
	}
	
}
