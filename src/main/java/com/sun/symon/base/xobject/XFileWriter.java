/*
 * Opens a character file for writing in the first directory named by the INTERFACE_PATH system
 * property, replacing any content it had. init resolves the path, and it logs and returns null
 * when the property is unreadable, undefined or empty.
 */
package com.sun.symon.base.xobject;

import com.sun.symon.base.utility.UcDDL;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class XFileWriter extends FileWriter
{

public XFileWriter(String objname) throws IOException
{
	// The superclass call must come first, so requireFile turns a null from init into an
	// IOException before the writer opens.
	super(requireFile(objname));
}

private static File requireFile(String objname) throws IOException
{
	File file = init(objname);
	if (file == null)
		throw new IOException("INTERFACE_PATH is not usable");
	return file;
}

public static File init(String objname)
{
	String INTERFACE_PATH;

	try
	{
	 	INTERFACE_PATH = System.getProperty("INTERFACE_PATH");
	}
	catch (java.lang.SecurityException e)
	{
		UcDDL.logErrorMessage("Can't access INTERFACE_PATH: " + e);
		return null;
	}

	if (INTERFACE_PATH == null)
	{
		UcDDL.logErrorMessage("INTERFACE_PATH is not defined");
		return null;
	}

	if ((INTERFACE_PATH.compareTo("")) == 0 )
	{
		UcDDL.logErrorMessage("INTERFACE_PATH is not defined");
		return null;
	}

	File file=null;
	// Only the first colon-separated entry is used, so "dirA:dirB" places the file under dirA.
	if (INTERFACE_PATH.indexOf(":") != -1)
	{
		INTERFACE_PATH = INTERFACE_PATH.substring(0,INTERFACE_PATH.indexOf(":"));
		file = new File(INTERFACE_PATH, objname);

	}
	else
		file = new File(INTERFACE_PATH, objname);
	return file;
}
}
