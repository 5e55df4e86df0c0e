/*
 * Abstract loader that pairs class loading with file loading. obtainClass wraps the loadClass of
 * the subclass in a per-instance cache keyed by class name.
 */
package com.sun.symon.base.xobject;

import java.io.FileNotFoundException;
import java.util.Hashtable;

public abstract class XLoaderInterface
{
	private Hashtable LoadedClasses = new Hashtable();

	public abstract Class loadClass(String classname) throws ClassNotFoundException;

	Class obtainClass(String classname) throws ClassNotFoundException
	{
		Class clazz = (Class) LoadedClasses.get(classname);
		if (clazz == null)
		{
			clazz = loadClass(classname);
			// A null result is not cached, so the next request asks loadClass again.
			if (clazz != null)
			{
				LoadedClasses.put(classname, clazz);
			}
		}
		return clazz;
	}

	public abstract String loadXFile(String objname) throws FileNotFoundException;
}
