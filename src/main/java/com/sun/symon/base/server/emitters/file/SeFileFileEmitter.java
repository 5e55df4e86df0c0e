package com.sun.symon.base.server.emitters.file;

import com.sun.symon.base.server.emitters.SeFileEmitter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 *  An instance of <CODE>SeFileFileEmitter</CODE> extends
 *  <CODE>SeFileEmitter</CODE> for processing requests to the
 *  host's filesystem.
 *
 *  It serves requests that use scheme 'file' and have a path
 *  consisting of one root-based directory.  Files are opened by
 *  creating a file input stream for the specified file; if the file
 *  is not a readable regular file, a <CODE>FileNotFoundException</CODE>
 *  is thrown.
 *
 *  @see SeFileEmitter
 *  @see java.io.FileInputStream
 */
public class SeFileFileEmitter extends SeFileEmitter {
    // ---- private static fields ----
    /**
     *  <DT> private static Field: </DT>
     *
     *  <DD> Search path field; not used by this class.
     */
    private static Vector IfPaths;

    // ---- public instance methods ----
    /**
     *  <DT> public Constructor: </DT>
     *
     *  <DD> Constructs a new instance of <CODE>SeFileFileEmitter</CODE>
     *  for scheme 'file'.
     */
    public SeFileFileEmitter() {
        super("file");
    }

    // ---- protected instance methods ----
    /**
     *  <DT> protected Method: </DT>
     *
     *  <DD> Return an input stream for the file at the abstract path.
     *  Overridden to create a <CODE>FileInputStream</CODE> for reading
     *  the file.
     *
     *  @see java.io.FileInputStream
     */
    protected InputStream findFile(String filePath)
        throws IOException {

        File fileObject = new File(File.separator, filePath);

        if (!fileObject.canRead() ||
            !fileObject.isFile()) {
            throw new FileNotFoundException();
        }

        return new FileInputStream(fileObject);
    }

    /**
     *  <DT> protected Method: </DT>
     *
     *  <DD> Returns the valid path component sequences "/".
     */
    protected Vector getPathComponents() {

        Vector out = new Vector(1);
        out.addElement("/");
        return out;
    }
}
