/*
 * Registers a "clog" handler with UcInterface. Each createIn or createOut call builds a new
 * instance, which parses the description's options, resolves the CORE name through getFullPath and
 * opens an NcClog on the result. Output bytes collect in a StringBuffer until a newline arrives,
 * and then each finished line goes to the log's writeln. Every stream call runs through a
 * synchronized method on that instance, so the pending buffer and the log share one lock.
 */
package com.sun.symon.base.utility;

import com.sun.symon.base.jni.NcClog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
  * Handles process trace log input and output.
  * Simple-style names for interfaces of this type include
  * CORE option and zero or more others (where, as usual,
  * "clog:foo" is equivalent to "clog://localhost/foo").
  * Option names include <code>lines</code>, <code>width</code>,
  * <code>flags</code>, <code>mode</code> and <code>keep</code>.
  * @see UcInterface
  */
public class UcInterfaceClog extends UcInterface {
    static {
        // Runs when the class is initialized, which UcInterface triggers through Class.forName in
        // its static block.
        registerInterface("clog", new Generator() {
                public InputStream createIn(String fullDesc, String desc) throws InvalidDescException {
                    UcInterfaceClog ifc = new UcInterfaceClog(fullDesc, desc, true);
                    return ifc.createIn();
                }
                public OutputStream createOut(String fullDesc, String desc) throws InvalidDescException {
                    UcInterfaceClog ifc = new UcInterfaceClog(fullDesc, desc, false);
                    return ifc.createOut();
                }
            });
    }

    private NcClog clog;
    private StringBuffer buffer;

    private static String clogOpts[] = {"lines", "width", "flags", "mode", "keep"};

    public UcInterfaceClog(String name, String desc, boolean checkRead) throws InvalidDescException {

        Hashtable hash = parseOpts(name, desc, clogOpts);

        String core = (String) hash.get("CORE");
        String n = (String) hash.get("lines");
        String w = (String) hash.get("width");
        String f = (String) hash.get("flags");
        String m = (String) hash.get("mode");
        String k = (String) hash.get("keep");

        int lines;
        if (n == null) {
            lines = 1000;
        } else {
            try {
                // A non-numeric value such as "clog:foo:abc" fails here and is reported as an
                // InvalidDescException, not a NumberFormatException.
                lines = Integer.parseInt(n);
            } catch (NumberFormatException e) {
                throw new InvalidDescException("can't parse lines: '"+n+"'");
            }
        }

        int width;
        if (w == null) {
            width = 80;
        } else {
            try {
                width = Integer.parseInt(w);
            } catch (NumberFormatException e) {
                throw new InvalidDescException("can't parse width: '"+w+"'");
            }
        }

        String fullPath;
        try {
            // When reading, null means no INTERFACE_PATH entry holds the file. IOExceptions from
            // an unusable match are rewrapped, so callers only ever see InvalidDescException.
            fullPath = UcInterface.getFullPath(core, checkRead);
            if (fullPath == null) {
                throw new InvalidDescException(core+" unavailable");
            }
        } catch (IOException e) {
            throw new InvalidDescException(e.getMessage());
        }
        if (checkRead) {
            // Reading opens the log by path alone, so lines and width only take effect when a new
            // log is created for output.
            this.clog = new NcClog(fullPath);
        } else {
            // keep=1 reuses an existing log instead of creating a new one
            if (k != null && k.equals("1") && (new File(fullPath)).exists()) {
                this.clog = new NcClog(fullPath);
            } else {
                this.clog = new NcClog(fullPath, lines, width);
            }
        }

        // Holds the current unfinished output line between write calls.
        this.buffer = new StringBuffer();
    }

    private InputStream createIn() throws InvalidDescException {
        return new InputStream() {
            public void close() throws IOException {
                clogClose();
            }

            public int read() throws IOException {
                return clogRead();
            }

            public int read(byte[] b, int off, int len) throws IOException {
                return clogRead(b, off, len);
            }
        };
    }

    final synchronized int clogRead() throws IOException {
        return -1;
    }

    final synchronized int clogRead(byte[] b, int off, int len) throws IOException {
        return -1;
    }

    private OutputStream createOut() throws InvalidDescException {
        return new OutputStream() {
            public void close() throws IOException {
                clogClose();
            }

            public void flush() throws IOException {
                clogFlush();
            }

            public void write(int b) throws IOException {
                clogWrite(b);
            }

            public void write(byte[] b, int off, int len) throws IOException {
                clogWrite(b, off, len);
            }
        };
    }

    final synchronized void clogClose() throws IOException {
    }

    final synchronized void clogFlush() throws IOException {
        // Skipped when empty, so repeated flushes add no blank lines.
        if (this.buffer.length() > 0) {
            this.clog.writeln(this.buffer.toString());
            this.buffer.setLength(0);
        }
    }

    final synchronized void clogWrite(int b) throws IOException {
        // Byte 10 ends a line even when the buffer is empty, so writing "\n" alone logs an empty
        // line.
        if (b == (byte)'\n') {
            this.clog.writeln(this.buffer.toString());
            this.buffer.setLength(0);
        } else {
            // Each other byte is decoded on its own with the platform charset and appended.
            this.buffer.append(new String(new byte[]{(byte)b}));
        }
    }

    /**
     * Example: writing "ab\ncd" logs "ab" (joined to any pending text) and keeps "cd"; a later
     * "ef\n" then logs "cdef". When the last byte is a newline, the whole slice before it goes to
     * writeData at once. The zero-length check stops b[off-1] from being read.
     */
    final synchronized void clogWrite(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return;
        }
        if (b[off+len-1] == (byte) '\n') {
            String buffer = new String(b, off, len-1);
            writeData(buffer); 
        } else {
            String buffer = new String(b, off, len);
            int a = buffer.lastIndexOf("\n");
            if (a != -1) {
                String oldBuffer = buffer.substring(0, a);
                writeData(oldBuffer);
                buffer = buffer.substring(a+1);
            }
            this.buffer.append(buffer);
        }
    }

    /**
     * Prepends any pending partial line to the text, writes the joined line and clears the buffer.
     */
    private void writeData(String buffer) {
        if(this.buffer.length() == 0) {
            this.clog.writeln(buffer);
        } else {
            this.buffer.append(buffer);
            this.clog.writeln(this.buffer.toString());
            this.buffer.setLength(0);
        }
    }

    public NcClog getClog() {
        return this.clog;
    }
}
