/*
 * Finds and reads interface files and resolves classes by name for the caching layer in
 * XLoaderInterface. loadXFile builds a directory list once from the colon-separated INTERFACE_PATH
 * system property. It then takes the first directory that holds a readable file of the requested
 * name, or the working directory when the list is empty, and returns the whole file as one String.
 */
package com.sun.symon.base.xobject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.StringTokenizer;
import java.util.Vector;

public class XBaseLoader extends XLoaderInterface
{
	/**
	 * Built once by checkInitPaths and shared by all instances, so later changes to INTERFACE_PATH
	 * are never seen.
	 */
	private static Vector IF_Paths = null;

private static synchronized void checkInitPaths()
{
	if (IF_Paths == null)
	{
		IF_Paths = new Vector();

		String INTERFACE_PATH = System.getProperty("INTERFACE_PATH");

		// an undefined INTERFACE_PATH leaves the search path list empty
		if (INTERFACE_PATH != null)
		{
			// StringTokenizer skips empty tokens, so "dirA::dirB" yields two entries.
			StringTokenizer token = new StringTokenizer(INTERFACE_PATH,":");
			while (token.hasMoreTokens())
			{
				String path = token.nextToken();
				IF_Paths.addElement(path);
			}
		}
	}
}

public Class loadClass(String classname) throws ClassNotFoundException
{
	return Class.forName(classname);
}

public String loadXFile(String objname) throws FileNotFoundException
{
	checkInitPaths();

	File file=null;

	if (IF_Paths.size() != 0)
	{
		for(int qq=0; qq<IF_Paths.size(); qq++)
		{
			// The first readable match in path order wins, and later directories are not tried.
			file = new File((String)IF_Paths.elementAt(qq), objname);
			if (file.canRead()) break;
			file = null;
		}

		if (file == null)
		{
			throw new FileNotFoundException("File " + objname + " not found (INTERFACE_PATH defined).");
		}
	}
	else
	{
		file = new File(objname);
		if (file.canRead() == false)
		{
			throw new FileNotFoundException("File " + objname + " not found (no INTERFACE_PATH defined).");
		}
	}

	Reader reader=null;
	StringBuffer buf=null;
	char tmp[] = new char [1024];  //read in 1024-char chunks
	int count;

	try
	{
		reader = new FileReader(file);
		buf = new StringBuffer();

		while(( count = reader.read(tmp))>=0)
		{
			buf.append(tmp, 0, count);
		}
		return buf.toString();
	}
	catch (FileNotFoundException excpt)
	{
		// Both read failures surface as FileNotFoundException, the only checked exception the
		// declared signature allows.
		throw new FileNotFoundException();
	}
	catch (IOException excpt)
	{
		throw new FileNotFoundException("IO Error during read.");
	}
	finally
	{
		if (reader != null)
		{
			try { reader.close(); } catch (IOException excpt) {}
		}
	}
}
}
