/*
 * Describes one WCI by slot, WCI number and mode, plus a fixed table of eight remote ends it
 * connects to. Index accessors return null or do nothing for indexes outside 0..7. The default
 * constructor, which every other constructor chains to, fills each entry, so reads in range return
 * an end object unless a caller stores null.
 */
package com.sun.symon.apps.wci.fmconf.common;

import java.io.Serializable;
import java.util.Arrays;

public class SMFmWciData implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int slot;
    private int wci;
    private int mode;
    //at most 8 remote ends per WCI
    private SMFmRemoteEnd remoteEnds[] = new SMFmRemoteEnd[8];

    public SMFmWciData()
    {
        for(int i = 0; i < 8; i++)
        {
            remoteEnds[i] = new SMFmRemoteEnd();
        }
    }

    public SMFmWciData(int s, int w)
    {
        this();
        slot = s;
        wci = w;
    }

    public SMFmWciData(int s, int w, int m)
    {
        this(s, w);
        mode = m;
    }

    public SMFmWciData(int s, int w, int m, SMFmRemoteEnd remoteends[])
    {
        this(s, w, m);
        setRemoteEnds(remoteends);
    }

    public int getMode()
    {
        return mode;
    }

    public SMFmRemoteEnd getRemoteEnd(int i)
    {
        if(i >= 0 && i < 8)
        {
            return remoteEnds[i];
        } else
        {
            return null;
        }
    }

    /**
     * Returns the internal array itself, so writes by the caller change this WCI.
     */
    public SMFmRemoteEnd[] getRemoteEnds()
    {
        return remoteEnds;
    }

    public int getSlot()
    {
        return slot;
    }

    public int getWci()
    {
        return wci;
    }

    public void setMode(int m)
    {
        mode = m;
    }

    public void setRemoteEnd(int i, SMFmRemoteEnd remoteEnd)
    {
        if(i >= 0 && i < 8)
        {
            remoteEnds[i] = remoteEnd;
        }
    }

    /**
     * Copies at most eight non-null entries by position. Null entries, and positions beyond the
     * given array, keep their current end, so a shorter array only overwrites its leading entries.
     */
    public void setRemoteEnds(SMFmRemoteEnd remoteEndsToUse[])
    {
        if(remoteEndsToUse != null)
        {
            for(int i = 0; i < remoteEndsToUse.length && i < 8; i++)
            {
                if(remoteEndsToUse[i] != null)
                {
                    remoteEnds[i] = remoteEndsToUse[i];
                }
            }
        }
    }

    public void setSlot(int s)
    {
        slot = s;
    }

    public void setWci(int w)
    {
        wci = w;
    }

    public String toString()
    {
        return new String((new StringBuffer("SLOT: ")).append(slot).append("\n").append("WCI").append(": ").append(wci).append("\n").append("MODE").append(": ").append(mode).append("\n").append("REMOTE_END").append(": ").append(Arrays.asList(remoteEnds)).toString());
    }
}
