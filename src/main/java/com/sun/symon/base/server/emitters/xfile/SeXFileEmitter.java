package com.sun.symon.base.server.emitters.xfile;

import com.sun.symon.base.server.emitters.SeFileEmitter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * A server file emitter that reads files from the directories listed
 * in the INTERFACE_PATH system property.
 * This source file emitter extends SeFileEmitter.
 *
 * @see SeFileEmitter
 */
public class SeXFileEmitter extends SeFileEmitter {   

    /**
     * Shared by every instance. The first constructor fills it once under lock, and later
     * instances reuse that list.
     */
    private static Vector IfPaths = null;
    private static Object lock = new Object();

    /**
     * Constructor of the class.
     *    It reads the property interface path.
     */
    public SeXFileEmitter() {
        super("xfile");
        // INTERFACE_PATH is read only by the first emitter built in this class loader, so later
        // changes to the property are not seen.
        synchronized (lock) {
	    if (IfPaths == null) {
                String cname = System.getProperty("INTERFACE_PATH");
                IfPaths = splitPath(cname);
            }
        }
    }

    /**
     * Implements the abstract method of base class
     * to get the input stream of the required file
     * maintained under property interface path.
     *
     * @param fname The file to read.
     *
     * @return The file from which the data is read.
     *
     * @throws IOException If failed to find the file
     */
    protected InputStream findFile(String fname)
	throws IOException
    {
        InputStream ipstr;
	// Directories are tried in listed order, and the first readable regular file found is
	// returned.
	for (int i = 0; i < IfPaths.size(); i++) {
	    String pdir = (String) IfPaths.elementAt(i);
	    File f = new File(pdir, fname);
	    // Canonical forms resolve ".." and symbolic links, so a name that leads outside pdir is
	    // skipped rather than opened.
	    File base = new File(pdir, ".").getCanonicalFile();
	    if (!isWithin(base, f.getCanonicalFile())) {
		continue;
	    }
	    if (f.canRead() && f.isFile()) {
                ipstr = new FileInputStream(f);
		return ipstr;
            }
	}
	// Thrown when no listed directory holds a readable regular file of that name, which includes
	// an empty path list.
	throw new FileNotFoundException();
	
    }

    /**
     * Tells whether a file lies below the given directory.
     *
     * @param base The canonical directory.
     * @param f The canonical file.
     *
     * @return true if f is located under base.
     */
    private static boolean isWithin(File base, File f) {
	// The walk starts at f's parent, so f equal to base does not count as within. Any depth below
	// base does.
	for (File p = f.getParentFile(); p != null; p = p.getParentFile()) {
	    if (p.equals(base)) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Gets the path components of property interface path.
     *
     * @return The vector containing path components.
     */
    protected Vector getPathComponents() {
	return IfPaths;
    }
}
