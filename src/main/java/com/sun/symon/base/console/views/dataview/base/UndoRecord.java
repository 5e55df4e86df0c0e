/*
 * Stores the keys marked by addCommitStatus, either int indices or String keys, in one table, and
 * keeps an undo-enabled flag that starts as true. isCommitted is true only when no keys are
 * stored, and commitAll empties the table.
 */
package com.sun.symon.base.console.views.dataview.base;

import java.util.Hashtable;

public class UndoRecord 
{
    Hashtable commitStatus = new Hashtable();
    boolean isUndoEnabled = true;

    public UndoRecord()
    {}

    // row add status
    public void addCommitStatus(int anIndex)
    {
	// Int keys are wrapped as Integer, so the index 3 and the string "3" are separate entries.
	commitStatus.put(new Integer(anIndex), new Boolean(true));
    }
    
    // column add status ----------
    public void addCommitStatus(String anIndex)
    {
	commitStatus.put(anIndex, new Boolean(true));
    }
    
    public void commitAll()
    {
	commitStatus = null;
	// A new table replaces the old one, which clears every marked key in a single step.
	commitStatus = new Hashtable();
    }
    
    public boolean getCommitStatus(int anIndex)
    {
	return(commitStatus.containsKey(new Integer(anIndex)));
    }
    
    // column boolean status ---------
    public boolean getCommitStatus(String aStr)
    {
	return(commitStatus.containsKey(aStr));
    }
    
    public int getStatusLength()
    {
	return(commitStatus.size());
    }
    
    public boolean isCommitted()
    {
	return(commitStatus.isEmpty());
    }
    
    public boolean isUndoEnabled()
    {
        return(isUndoEnabled);
    }
    
    public void setUndoEnabled(boolean aUndoEnabled)
    {
	isUndoEnabled = aUndoEnabled;
    }
} // end of UndoRecord
