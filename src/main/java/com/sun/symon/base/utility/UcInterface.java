package com.sun.symon.base.utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
  * The base interface for all input/output interface methods.
  * <p>
  * When input or output is to occur, a string representing
  * the input or output destination is passed to input or
  * output creation methods. This string is in one of two
  * formats:
  * <ol>
  * <li>URL-style, as in<br>
  *       <code>"FILETYPE://localhost/CORE;option=value;option=value..."</code><br>
  * <li>Simple, as in<br>
  *       <code>"FILETYPE:CORE:value:value..."</code><br>
  *       <code>"FILETYPE:PATH"</code><br>
  * </ol>
  * <p>
  * The <code>FILETYPE:</code> prefix indicates the type of
  * input or output interface that will be used to handle a
  * request.  Interface types include file descriptors, process
  * trace logs, regular files, etc.
  * </p><p>
  * The first value is called the CORE option.
  * The list of options accepted is specific to the type of
  * interface in use.  For information see the interface-specific
  * documentation.
  * </p>
  * @see UcInterfaceClog
  * @see UcInterfaceDesc
  * @see UcInterfaceFile
  */
public abstract class UcInterface {
    /**
     * Guards Hash so that the duplicate check and the insert in registerInterface happen as one
     * step. Both fields must stay above the static block: handler classes loaded there call
     * registerInterface while this class is still initializing, and would find them null
     * otherwise.
     */
    private static Object lock = new Object();
    private static Hashtable Hash = new Hashtable();

    /**
     * A vector of path prefixes for reading or writing files.
     * The read path is searched, in order, for read files.
     * The first entry (or "." if there is none) is used as the
     * path prefix for writing files.
     */
    private static Vector ifPaths = new Vector();

    static Class descClass = null;
    static Class fileClass = null;
    static Class clogClass = null;

    static {
        // Entries are colon-separated and kept in order. StringTokenizer drops empty fields, so
        // "/a::/b" yields two entries, "/a" and "/b". The property is read once, when the class
        // initializes, and later changes to it are ignored.
        String search = System.getProperty("INTERFACE_PATH");
        if (search != null) {
            StringTokenizer t = new StringTokenizer(search, ":");
            while (t.hasMoreTokens()) {
                ifPaths.addElement(t.nextToken());
            }
        }

        // Loading the handler classes makes them register themselves.
        if (descClass == null) {
            descClass = loadClass("com.sun.symon.base.utility.UcInterfaceDesc");
        }
        if (fileClass == null) {
            fileClass = loadClass("com.sun.symon.base.utility.UcInterfaceFile");
        }
        if (clogClass == null) {
            clogClass = loadClass("com.sun.symon.base.utility.UcInterfaceClog");
        }
    }

    /**
     * Given a string from a full interface description (see class
     * documentation), get the full path for the file.
     * The <code>name</code> argument is expected to follow
     * the <code>FILETYPE://</code> or <code>FILETYPE:</code>;
     * the returned pathname is without those leading elements.
     * When writing, the resulting pathname may point to a
     * non-existing file.
     *
     * @param name name of file to access.
     * @param checkRead if true, prefixing searches for a readable file.
     * @return the full path of the file requested, or null if no readable
     *         file was found.
     * @exception IOException if a conflicting file exists
     * @see java.io.File#canRead
     * @see java.io.File#canWrite
     * @see java.io.File#isFile
     */
    public static String getFullPath(String name, boolean checkRead) throws IOException {
        // Absolute names are returned unchanged, with no existence or permission check, for
        // reading and writing alike.
        if (name.startsWith(File.separator)) return name;
        // A drive-letter name such as "C:\logs\a.log" (longer than two characters, colon at index
        // 1) also counts as absolute; "C:" alone does not.
        if (name.length() > 2) {
            int c = Character.toUpperCase(name.charAt(0));
            if ((name.indexOf(":") == 1) && (c >= 'A') && (c <= 'Z')) {
                return name;
            }
        }
        int s = ifPaths.size();
        // Reading tries each search entry in order and stops at the first that exists. If that one
        // is not a readable regular file, it throws rather than trying later entries. With no
        // INTERFACE_PATH there are no entries, so every relative read returns null; "." is not
        // searched.
        if (checkRead) {
            for (int i = 0; i < s; i++) {
                String path = (String) ifPaths.elementAt(i);
                File f = new File(path, name);
                if (f.exists()) {
                    if (f.canRead() && f.isFile()) {
                        return f.getAbsolutePath();
                    }
                    throw new FileNotFoundException("can't read file '"+f.getAbsolutePath()+"'");
                }
            }
            return null;
        } else {
            // Writing never searches: the file goes in the first entry, or "." when there are
            // none. A missing file is fine; an existing one must be a writable regular file.
            String path = ".";
            if (s > 0) {
                path = (String) ifPaths.elementAt(0);
            }
            File f = new File(path, name);
            if (f.exists()) {
                if (!f.isFile() || !f.canWrite()) {
                    throw new FileNotFoundException("can't write file '"+f.getAbsolutePath()+"'");
                }
            }
            return f.getAbsolutePath();
        }
    }

    /**
     * A handler for one interface type. Handlers are registered under an
     * identifying name; for example, UcInterfaceFile is registered as
     * <code>file</code> and handles descriptions starting with <code>file:</code>.
     * @see UcInterfaceFile
     */
    public interface Generator {
        /**
         * The method that will be called to create an InputStream for an interface
         * type (eg, file).
         * @param fullDesc the full description of the interface destination
         * @param desc the trimmed version of the full description; the identifying string is removed
         * @return the input stream for the description
         */
        InputStream createIn(String fullDesc, String desc) throws InvalidDescException;

        /**
         * The method that will be called to create an OutputStream for an interface
         * type (eg, file).
         * @param fullDesc the full description of the interface destination
         * @param desc the trimmed version of the full description; the identifying string is removed
         * @return the output stream for the description
         */
        OutputStream createOut(String fullDesc, String desc) throws InvalidDescException;
    }

    /** The exception thrown in case of a malformed interface description.
     */
    public static class InvalidDescException extends Exception {
        InvalidDescException(String s) {
            super(s);
        }
    }

    /**
     * Registers a handler for a class of input/output descriptions.
     * @param name the name by which the handler is identified
     * @param generator the handler for the interface type named by <code>name</code>
     */
    public static void registerInterface(String name, Generator generator) {
        // A second registration under the same name replaces the first; only a warning is logged.
        synchronized (lock) {
            if (Hash.containsKey(name)) {
                UcDDL.logWarningMessage("type '"+name+"' already registered");
            }
            Hash.put(name, generator);
        }
    }

    /**
     * Given an input description, returns an input stream.
     * The method scans the description for the <code>FILETYPE:</code>
     * identifying string and locates the appropriate interface handler.
     * That handler will take care of opening or accessing the input
     * source identified in the description.
     */
    public static InputStream createIn(String name) throws InvalidDescException {
        Object[] v = getGen(name);
        Generator generator = (Generator) v[0];
        String desc = (String) v[1];
        return generator.createIn(name, desc);
    }

    /**
     * Given an output description, returns an output stream.
     * The method scans the description for the <code>FILETYPE:</code>
     * identifying string and locates the appropriate interface handler.
     * That handler will take care of opening or accessing the output
     * source identified in the description.
     */
    public static OutputStream createOut(String name) throws InvalidDescException {
        Object[] v = getGen(name);
        Generator generator = (Generator) v[0];
        String desc = (String) v[1];
        return generator.createOut(name, desc);
    }

    private static Object[] getGen(String name) throws InvalidDescException {
        int a = name.indexOf(":");
        if (a == -1) throw new InvalidDescException("no type: in '"+name+"'");
        String type = name.substring(0, a);
        String desc = name.substring(a+1);
        Generator generator = null;
        synchronized (lock) {
            generator = (Generator) Hash.get(type);
            if (generator == null) {
                throw new InvalidDescException("no handler for '"+type+"'");
            }
        }
        return new Object[]{generator, desc};
    }

    /**
     * Returns true for URL-style descriptions.
     */
    protected static boolean isUrl(String desc) {
        return (desc.startsWith("//"));
    }

    /**
     * Parses a file description for options.
     * Returns a hash of option/value pairs.
     * Throws exceptions for invalid options, etc.
     * The name argument is the full name given
     * to either input or output opening routines.
     */
    protected static Hashtable parseOpts(String name, String desc, String[] optNames) throws InvalidDescException {
        Hashtable hash = new Hashtable();
        // Hashtable cannot hold null values, so this sentinel marks option names that are allowed
        // but not given; unknown names look up as null.
        Object unset = new Object();

        if (isUrl(desc)) {
            String proto = desc;
            // Only the localhost form is accepted; any other host is rejected.
            final String MARKER = "//localhost/";
            if (!proto.startsWith(MARKER)) {
                throw new InvalidDescException("can't parse URL '"+name+"'");
            }
            desc = proto.substring(MARKER.length());

            for (int i = 0; i < optNames.length; i++) {
                hash.put(optNames[i], unset);
            }

            StringTokenizer t = new StringTokenizer(desc, ";");
            // The first field is always CORE and takes no "="; each later field must be name=value
            // with a name from optNames. A repeated name keeps its last value. Example:
            // "//localhost/log;lines=50" gives CORE "log", lines "50".
            for (boolean first = true; t.hasMoreTokens(); first = false) {
                String tok = t.nextToken();
                String key = "CORE";
                String val = tok;
                if (!first) {
                    int eq = val.indexOf("=");
                    if (eq == -1) throw new InvalidDescException("can't parse option '"+tok+"'");
                    key = val.substring(0, eq);
                    val = val.substring(eq+1);
                    if (hash.get(key) == null) throw new InvalidDescException("invalid option '"+key+"'");
                }
                hash.put(key, val);
            }

            // Dropping unused sentinels lets callers test omitted options for null.
            for (int i = 0; i < optNames.length; i++) {
                String key = optNames[i];
                if (hash.get(key) == unset) hash.remove(key);
            }
        } else {
            int c = Character.toUpperCase(desc.charAt(0));
            // A drive-letter path like "C:\a.log" whose only colon is at index 1 is kept whole as
            // CORE, so such a name can carry no options in simple form.
            if ((desc.length() > 2) && (desc.lastIndexOf(":") == 1) && (c >= 'A') && (c <= 'Z')) {
                hash.put("CORE", desc);
            } else {
                // Fields are positional: the first is CORE, the next ones fill optNames in order.
                // Empty fields are skipped, so with the clog options "log:500:120" sets lines 500
                // and width 120, but "log::120" sets lines to 120.
                int a = -1;
                StringTokenizer t = new StringTokenizer(desc, ":");
                while (t.hasMoreTokens()) {
                    String val = t.nextToken();
                    String key = "CORE";
                    if (a != -1) {
                        if (a >= optNames.length) {
                            throw new InvalidDescException("too many options in '"+name+"'");
                        }
                        key = optNames[a];
                    }
                    hash.put(key, val);
                    a++;
                }
            }
        }

        return hash;
    }

    /**
     * A missing handler class is rethrown as an Error so that initialization of UcInterface fails
     * instead of running without that handler.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
