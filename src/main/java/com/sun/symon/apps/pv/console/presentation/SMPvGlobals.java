package com.sun.symon.apps.pv.console.presentation;

import com.sun.symon.base.utility.UcListUtil;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is the utility class for Physical View. 
 */
public class SMPvGlobals
{
//
//debugging purpose only
//
static public void debug(String p)
{
	System.out.println("debug --: "+p);
}
//
//Results of a tree comparison.
//
static public final int UNCHANGED = 0;
static public final int NODE_CHANGED = 1;
static public final int PROPERTY_CHANGED = 2;
 //
 // hard coded ...
 //
static public final String INVISIBLE_NODENAME = "-"; // node with name = "-" should not be shown on the tree

static public final String imageDir = "/home/pvuser/pvimages";
static public final String machine = "sun4u";
static public final String platform = "4000-5000";
static public final int PV_NODE_ALARM_STAT	=	0;
static public final int PV_ALARM_NODE_NAME	=	7;
static public final int PV_ALARM_NODE_URL	=	8;

	//
	// Take a string and remove all occurrences of "," e.g. "temp, sensor" -> "temp sensor"
	//
static public String removeCommas(String s)
{
		// StringTokenizer skips empty tokens, so "a,,b" gives "ab"; spaces are kept, so "temp,
		// sensor" gives "temp sensor". Null input returns null.
		String s1 = "";
		if (s==null) return null;
		StringTokenizer st = new StringTokenizer(s, ",");
		while (st.hasMoreTokens()) {
    		s1 = s1.concat(st.nextToken());
		}
		return s1;
}

//
// Function to get managed object manufacturing Name as on label of the component
// e.g. "Transmitter" from "Transmitter Slot-1(PS1)" or "Transmi" from "Transmi,CPWR".
//
static public String getName (String inName)
{
	int i, index;
	String s = "";
	
	try {
		
		inName = removeCommas(inName);
		
		// cut everything from the first digit on
		for( i=0; i< 10; ++i)
		{
			if((index=inName.indexOf((new String("")+i).charAt(0))) != -1)
			{
				s= inName.substring(0, index);
				inName = new String(s);
			}
		}
		// cut the refdes inside parenthessis () e.g. (PS1)
		if( (index=inName.indexOf('(')) != -1)
		{
			s= inName.substring(0, index);
			inName = new String(s);
		}
	
	}catch (StringIndexOutOfBoundsException sex) {sex.printStackTrace(); }
	
	return new String(inName);
}
//
// convenience function
//
static public boolean fileExists(String fileName)
{
	return new File(fileName).exists();
}
//
// a managed object name is valid if it is not empty, not "null" and does not start with '/'
//
static public boolean isManagedObjectValid(String managedObjectName)
{
	// The null and empty checks must come first: equals on null and charAt(0) on "" would throw.
	if((managedObjectName != null) && !managedObjectName.equals("") && !managedObjectName.equals(" ") 
		&& !managedObjectName.equals("null") && (managedObjectName.charAt(0) !='/') )
		return true;
	return false;
}
//
// tree properties names
//
static public boolean isTreeProp(String property) 
{
	final String propertyNames[] = {"brother", "brother_idx","child","child_idx","image_name","sunSmTreeProp",
	"sunSmNodeName", "view_points",  "pdistr", "has_menu", "link_to", "pv_parent"};
	// Matches by suffix, so any name ending in one of these, such as "x.child", counts. property
	// must not be null.
	for(int i=0; i < propertyNames.length; ++i)
		if(property.endsWith(propertyNames[i]))
			return true;
	return false;
}
//
// Parses the tab separated raw alarm data string (String alarmStatus) from the managed object
// into its 11 parameters. Returns null if the data is malformed.
//
static public Vector processRawAlarmData(String alarmStatus)
{
	int i, counter = 0;
	Vector vParams = new Vector();
	
	// counter counts tabs. The tail after the last tab is added below, so exactly 10 tabs (11
	// fields) pass. Adjacent tabs yield empty fields, and a null alarmStatus throws.
	for(; (i = alarmStatus.indexOf('\t')) >= 0; ++counter, alarmStatus = alarmStatus.substring(i+1))
			vParams.addElement(alarmStatus.substring(0,i));
	vParams.addElement(alarmStatus);
	if(++counter != 11)
		return null;
//
// Check for last 2 objects as float and int
	try {
		// Only validation: field 9 must parse as a float and field 10 as an int. The parsed values
		// are discarded.
		int f = new Float(vParams.elementAt(9).toString()).intValue(); // int part from el. nine
		int si =  Integer.parseInt(vParams.elementAt(10).toString());
	}catch(Exception ex) {return null;}
//
// Drop a too short first object
	
	if(vParams.elementAt(0).toString().length() < 4)
		vParams.removeElementAt(0);
	
	return vParams;
}
//
// The node name is the first element of the decomposed list.
//
static public String getAlarmNodeName(String rawAlarmSourceString)
{
	Vector vParams = new Vector();
	UcListUtil.decomposeList(rawAlarmSourceString, vParams);
	
	if (vParams == null)
		return new String("");
		
	// Throws ArrayIndexOutOfBoundsException if the list stays empty.
	return new String(vParams.elementAt(0).toString());
}
//
// Extracts the node instance from the string: the part after #,
// with every "?2e" replaced by ".".
//
static public String getAlarmNodeInstance(String inAlarmName)
{
	int i;
	
	if (inAlarmName == null)
		return null;
	else if ((inAlarmName.indexOf('#')) == -1)
		return null;
	
	try {
		// Only text after the first '#' is kept. "#" alone gives "".
		inAlarmName = inAlarmName.substring(inAlarmName.indexOf('#')+1);
	}catch (Exception e) { return null;}
	
	// Each pass restarts from the beginning. The inserted '.' cannot form a new "?2e", so this
	// ends. Example: "a#x?2ey" gives "x.y".
	while((i=inAlarmName.indexOf("?2e")) != -1)
		try {
			inAlarmName = inAlarmName.substring(0, i) + "." + inAlarmName.substring(i+3);	
		}catch (Exception e) { return inAlarmName;}
		
	return inAlarmName;
}
}
