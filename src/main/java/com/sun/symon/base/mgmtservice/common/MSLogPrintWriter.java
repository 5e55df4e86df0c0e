package com.sun.symon.base.mgmtservice.common;

import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcDDLLocalSetup;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This class is a wrapper around the UcDDL class.  It adds user defined
 * channels to the UcDDL class, each of which can write to its own
 * output stream.
 */
public class MSLogPrintWriter extends PrintWriter
{
    private static MSProperties properties_;
    /** The channels listed as active when init was called. */
    private static HashSet initialActiveChannels_ = new HashSet();
    private int channel_;
    private boolean active_;
    /** Text collected until the next flush. */
    private StringBuffer buf_ = new StringBuffer();
    /**
     * These writers are created during class initialization, before init can run, so their active
     * flag reflects UcDDL at that moment. isActive refreshes it. The int constructor uses no other
     * static field.
     */
    private static MSLogPrintWriter debug_ =
        new MSLogPrintWriter(UcDDL.DDL_DEBUG);
    private static MSLogPrintWriter error_ =
        new MSLogPrintWriter(UcDDL.DDL_ERROR);
    private static MSLogPrintWriter info_ =
        new MSLogPrintWriter(UcDDL.DDL_INFO);
    private static MSLogPrintWriter warning_ =
        new MSLogPrintWriter(UcDDL.DDL_WARNING);
    /** List of user defined channels. */
    private static Hashtable customChannels_ = new Hashtable();

    /**
     * @param channel a system defined UcDDL channel number.
     */
    private MSLogPrintWriter(int channel)
    {
        super(System.out);
        //
        // We assume that you get the channel # from one of the
        // system defined channels, like INFO, ERROR, etc.
        //
        channel_ = channel;
        active_ = UcDDL.channelIsActive(channel_);
    }

    /**
     * @param channel name of the user defined channel to be created.
     */
    private MSLogPrintWriter(String channel) throws IOException
    {
        super(System.out);
        // A user channel is active only if init listed it. Channels created before init start
        // inactive.
        if (initialActiveChannels_.contains(channel))
            active_ = true;
        else
            active_ = false;        
        // Before init, the channel is created but not put in customChannels_, so getChannel cannot
        // find it.
        if (properties_ == null)
        {
            channel_ = UcDDL.createChannel(channel, active_);
            return;
        }
        // A property named after the channel gives a file for the channel's own stream. If it is
        // missing or empty, the default stream is used.
        String filename = properties_.getProperty(channel);
        if (filename == null || filename.equals(""))
            channel_ = UcDDL.createChannel(channel, active_);
        else
        {
            PrintWriter pw =
                UcDDLLocalSetup.createInterfaceStream(filename);            
            channel_ = UcDDL.createChannel(channel, active_);
            UcDDL.channelSetStream(channel_, pw);
        }
        // now that we created the channel, lets add this channel to the list
        // of channels so the client can ask for it later
        customChannels_.put(channel, this);
    }
    
    /**
     * This method always returns false.
     * @return boolean true or false.
     */
    public boolean checkError()
    {
        // Calling this flushes the buffered text. Errors are never reported.
        flush();
        return false;
    }

    /**
     * Flushes the buffered text; the stream itself stays open.
     */
    public void close()
    {
        // Only flushes. The writer stays usable afterwards.
        flush();
    }
    
    /**
     * This method is intended to be called by the client to create a user
     * defined channel.  This lets them dynamically switch the log for that
     * channel.
     */
    public static MSLogPrintWriter createChannel(String channelName)
        throws IOException
    {
        // A duplicate name is rejected with FileNotFoundException, which callers see as an
        // IOException.
        if (customChannels_.containsKey(channelName))
            throw new FileNotFoundException(channelName + 
                                            " channel already exists");
        else
            return new MSLogPrintWriter(channelName);
    }
    
    /**
     * Logs the buffered text if the channel is active and clears the buffer.
     */
    public void flush()
    {
        // The buffer is cleared even when the channel is inactive, so that text is discarded.
        synchronized (lock)
        {
            if (active_ == true)
                UcDDL.logMessage(channel_, buf_.toString(), null);
            buf_ = new StringBuffer();
        }
    }
        
    /**
     * This method is intended to be called by the client to retrieve a user
     * defined channel.
     */
    public static MSLogPrintWriter getChannel(String channelName)
        throws IOException
    {
        MSLogPrintWriter out =
            (MSLogPrintWriter)customChannels_.get(channelName);
        if (out == null)
        {
            throw new IOException(channelName + " not found");
        }
        return out;
    }        
    
    public static MSLogPrintWriter getDebugWriter()
    {
        return debug_;
    }

    /**
     * This method is a convenience method.  It is meant to be called
     * instead of getChannel for those channels created by the system.
     */
    public static MSLogPrintWriter getErrorWriter()
    {
        return error_;
    }

    /**
     * This method is a convenience method.  It is meant to be called
     * instead of getChannel for those channels created by the system.
     */
    public static MSLogPrintWriter getInfoWriter()
    {
        return info_;
    }

    /**
     * This method is a convenience method.  It is meant to be called
     * instead of getChannel for those channels created by the system.
     */
    public static MSLogPrintWriter getWarningWriter()
    {
        return warning_;
    }

    /**
     * Loads the channel settings from the given properties.
     */
    public static void init(String props)
    {
        properties_ = new MSProperties();
        // Used when ACTIVE is absent or when the properties fail to load.
        String defaultActive = "error warning info debug sql";
        try
        {
            properties_.load(props);
            //
            // We need to tell the UcDDL channel system which channels
            // should be active.
            //
            String activeChannels =
                properties_.getProperty("ACTIVE", defaultActive);
            UcDDL.setChannelActivateList(activeChannels);
            //
            // Keep a local list of the active channels so if the client
            // dynamically adds channels, we can tell if they should be
            // open or closed.
            //
            StringTokenizer toks = new StringTokenizer(activeChannels);
            // initialActiveChannels_ only grows. Calling init again adds channels but never
            // removes any.
            while (toks.hasMoreTokens())
                initialActiveChannels_.add(toks.nextToken());
            //
            // Set the default interface.
            //
            String filename = properties_.getProperty("DEFAULT");
            UcDDL.setDefaultOutputStream(filename);            
        }
        catch (IOException x)
        {
            // On a load failure only the activation list is set. No DEFAULT stream is configured.
            x.printStackTrace();
            UcDDL.setChannelActivateList(defaultActive);
        }
    }

    /**
     * @return true if the channel is active and false otherwise.
     */
    public boolean isActive()
    {
        // Writes test the cached flag, so a change made directly in UcDDL takes effect only after
        // this call.
        active_ = UcDDL.channelIsActive(channel_);
        return active_;
    }

    public void print(char c)
    {
        write(String.valueOf(c));
    }

    public void print(double d)
    {
        write(String.valueOf(d));
    }

    public void print(float f)
    {
        write(String.valueOf(f));
    }

    public void print(int i)
    {
        write(String.valueOf(i));
    }

    public void print(long l)
    {
        write(String.valueOf(l));
    }

    public void print(Object o)
    {
        write(String.valueOf(o));
    }

    public void print(String s)
    {
        if (s == null)
        {
            s = "null";
        }
        write(s);
    }

    public void print(boolean b)
    {
        write(b ? "true" : "false");
    }

    public void print(char[] s)
    {
        write(s);
    }

    /**
     * Finish the line.
     */
    public void println()
    {
        // Each println becomes one UcDDL message. No newline character is added to the text.
        if (active_ == false)
            return;
        flush();        
    }

    public void println(char x)
    {
        // Holding lock keeps the print and the ending flush together, so text from another thread
        // cannot land inside this message.
        synchronized (lock)
        {
            print(x);
            println();
        }
    }

    public void println(double x)
    {
        synchronized (lock)
        {
            print(x);
            println();
        }
    }

    public void println(float x)
    {
        synchronized (lock)
        {
            print(x);
            println();
        }
    }

    public void println(int x)
    {
        synchronized (lock)
        {
            print(x);
            println();
        }
    }

    public void println(long x)
    {
        synchronized (lock)
        {
            print(x);
            println();
        }
    }

    public void println(Object x)
    {
        synchronized (lock)
        {
            print(x);
            println();
        }
    }

    public void println(String x)
    {
        synchronized (lock)
        {
            print(x);
            println();
        }
    }

    public void println(String msg, Throwable t)
    {
        // The text and the throwable go out as one message. The buffer is cleared either way.
        synchronized (lock)
        {
            if (active_ == true)
            {
                write(msg);            
                UcDDL.logMessage(channel_, buf_.toString(), t);
            }
            buf_ = new StringBuffer();
        }
    }

    /**
     * @param t java.lang.Throwable.
     */
    public void println(Throwable t)
    {
        println("", t);
    }

    public void println(boolean x)
    {
        synchronized (lock)
        {
            print(x);
            println();
        }
    }

    public void println(char[] s)
    {
        synchronized (lock)
        {
            print(s);
            println();
        }
    }

    /**
     * This method sets the value of a particular channel.
     * @param active the value to which the specified channel is to be set.
     */
    public void setActive(boolean active)
    {
        // Updates UcDDL and the cached flag together, so writes follow the new state at once.
        UcDDL.channelActivate(channel_, active);
        active_ = active;
    }

    public void write(int i)
    {
        if (active_ == false)
            return;
        // Appends the single character whose code is i: write(65) adds "A".
        synchronized (lock)
        {
            buf_.append((char) i);
        }
    }

    /**
     * @param str the string to be sent to the output stream.
     */
    public void write(String str)
    {
        // A null str throws NullPointerException, whereas print(String) turns null into "null"
        // first.
        write(str, 0, str.length());
    }

    /**
     * @param str the string to be sent to the output stream.
     */
    public void write(String str, int off, int len)
    {
        if (active_ == false)
            return;
        // If off or len fall outside str, an IndexOutOfBoundsException is thrown.
        synchronized (lock)
        {
            buf_.append(new String(str.toCharArray(), off, len));
        }
    }

    public void write(char[] str)
    {
        write(str, 0, str.length);
    }

    public void write(char[] chars, int off, int len)
    {
        if (active_ == false)
            return;
        synchronized (lock)
        {
            buf_.append(chars, off, len);
        }
    }
}
