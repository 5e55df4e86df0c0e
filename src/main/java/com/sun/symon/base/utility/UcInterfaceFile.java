package com.sun.symon.base.utility;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
  * Creates input and output streams for this interface type,
  * which handles regular files.
  * Simple-style strings for this type include <code>CORE</code>
  * and <code>flags</code>; a <code>flags</code> value ending
  * with "+" opens output files for append.
  * Relative names are read from the first directory listed in
  * <code>INTERFACE_PATH</code> that contains them, and written
  * to the first listed directory (or the current directory if
  * none is set); full path specifications are used as given.
  * @see UcInterface
  */
public class UcInterfaceFile extends UcInterface {
    private String fileName;
    private String flags;

    private static String fileOpts[] = {"flags"};

    static {
        registerInterface("file", new Generator() {
                public InputStream createIn(String name, String desc) throws InvalidDescException {
                    return new UcInterfaceFile(name, desc).createIn();
                }
                public OutputStream createOut(String name, String desc) throws InvalidDescException {
                    return new UcInterfaceFile(name, desc).createOut();
                }
            });
    }

    private UcInterfaceFile(String name, String desc) throws InvalidDescException {
        Hashtable hash = parseOpts(name, desc, fileOpts);

        this.fileName = (String) hash.get("CORE");
        this.flags = (String) hash.get("flags");
    }

    private InputStream createIn() throws InvalidDescException {
        String fullPath;
        try {
            // Relative names are looked up only in INTERFACE_PATH entries; null means no entry
            // held the file.
            fullPath = UcInterface.getFullPath(this.fileName, true);
        } catch (IOException e) {
            throw new InvalidDescException(e.getMessage());
        }
        if (fullPath == null) {
            throw new InvalidDescException(this.fileName+" unavailable");
        }
        try {
            return new FileInputStream(fullPath);
        } catch (FileNotFoundException e) {
            throw new InvalidDescException("Can't read file '"+this.fileName+"': "+e.getMessage());
        }
    }

    private OutputStream createOut() throws InvalidDescException {
        // Any flags value ending in "+", such as "w+", appends; otherwise an existing file is
        // truncated.
        boolean append = (this.flags != null) && this.flags.endsWith("+");
        String fullPath;
        try {
            // Never null for writing; an existing non-file or read-only target raises an exception
            // instead.
            fullPath = UcInterface.getFullPath(this.fileName, false);
        } catch (IOException e) {
            throw new InvalidDescException(e.getMessage());
        }
        try {
            return new FileOutputStream(fullPath, append);
        } catch (IOException e) {
            throw new InvalidDescException("Can't write file '"+this.fileName+"': "+e.getMessage());
        }
    }
}
