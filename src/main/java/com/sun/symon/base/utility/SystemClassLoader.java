package com.sun.symon.base.utility;

import java.io.InputStream;
import java.net.URL;

// class loader that resolves classes through the system class loader
class SystemClassLoader extends ClassLoader {
	protected Class loadClass(String name, boolean resolve)
			throws ClassNotFoundException {
		return findSystemClass(name);
	}

	public InputStream getResourceAsStream(String name) {
		return this.getClass().getClassLoader().getResourceAsStream(name);
	}

	public URL getResource(String name) {
		return ClassLoader.getSystemResource(name);
	}
}
