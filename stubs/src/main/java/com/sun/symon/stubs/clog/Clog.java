// Stands in for the native clog library (libNcClog) behind com.sun.symon.base.jni.NcClog: a log of
// text lines in a plain file, one record a line, numbered from 1 (ABSOLUTE and RELATIVE numbering
// alike), for the calls NcClog's callers make (UcInterfaceClog writes, MSLogReader reads).
package com.sun.symon.stubs.clog;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class Clog
{
    private final String file_;

    /**
     * Opens the log of file (an existing one, or a new one at the first line written); create
     * starts it empty (the native log's size in lines and width is not kept).
     */
    public Clog(String file, boolean create)
    {
        file_ = file;
        if (create)
        {
            try
            {
                new FileWriter(file_).close();
            }
            catch (IOException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    private List<String> lines()
    {
        try
        {
            return Files.exists(Paths.get(file_)) ? Files.readAllLines(Paths.get(file_))
                : java.util.Collections.<String>emptyList();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public synchronized int getFirst(int reference)
    {
        return 1;
    }

    /** The last record's number; 1 for an empty log, whose readln(1) fails. */
    public synchronized int getLast(int reference)
    {
        return Math.max(1, lines().size());
    }

    /** A record with its line end, as the native log reads it. */
    public synchronized String readln(int reference, int offset)
    {
        List<String> lines = lines();
        if (offset < 1 || offset > lines.size())
        {
            throw new IllegalArgumentException("no record " + offset + " in " + file_);
        }
        return lines.get(offset - 1) + "\n";
    }

    public synchronized void writeln(String line)
    {
        try (FileWriter out = new FileWriter(file_, true))
        {
            out.write(line + "\n");
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
