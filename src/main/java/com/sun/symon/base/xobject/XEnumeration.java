package com.sun.symon.base.xobject;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumeration over the entries of an XHashtable, either over all slices or
 * over a single slice.
 */


public class XEnumeration implements Enumeration {
	/**
	 * NextLookAhead is -1 when the next live entry after CurrentIndex has not been searched for,
	 * -2 once the scan ran off the end, and otherwise the index of a live entry found but not yet
	 * returned.
	 */
	private int EntryCount;
	private int SearchSlice, CurrentIndex, NextLookAhead;
	private XHashEntry Entries[];
	private String SliceRefTable[];
	private XHashEntry CurrentEntry;

	/**
	 * Entries is the table's own array: deletion marks written later are seen, but after an expand
	 * this keeps walking the old array.
	 */
	XEnumeration(int searchSlice, String sliceRefTable[], XHashEntry entries[], int entryCount) {
		SearchSlice = searchSlice;
		SliceRefTable = sliceRefTable;
		Entries = entries;
		EntryCount = entryCount;
		CurrentIndex = -1;
		CurrentEntry = null;
		NextLookAhead = -1;
	}

	/**
	 * Returns the key of the current entry.
	 * This function will call the nextElement function if the current element
	 * was not already set, which throws a NoSuchElementException if there is
	 * no element at all.
	 */
 
	public String currentKey() {
		// With no current entry this consumes the first element, so a following nextElement
		// returns the second one.
		if (CurrentEntry == null)
			nextElement();
		return CurrentEntry.Key;
	}

	/**
	 * Returns the slice name of the current entry.
	 * This function will call the nextElement function if the current element
	 * was not already set, which throws a NoSuchElementException if there is
	 * no element at all.
	 */

	public String currentSlice() {
		if (CurrentEntry == null)
			nextElement();
		return SliceRefTable[CurrentEntry.SliceCode];
	}

	/**
	 * Returns the value of the current entry.
	 * This function will call the nextElement function if the current element
	 * was not already set, which throws a NoSuchElementException if there is
	 * no element at all.
	 */

	public String currentValue() {
		if (CurrentEntry == null)
			nextElement();
		return CurrentEntry.Value;
	}

	/**
	* Tests if the Enumeration object has any more OBJECTS.
	* It does so by trying to examine the hashtable table that is to be 
	* enumerated, looking for the next element from the current position.
	* If the search was successfull the function returns true, else it returns 
	* false.
	* @return TRUE if the table associated with the Enumeration has more objects, FALSE if there is no more elements.
	*/

	public boolean hasMoreElements() {
		if (SearchSlice < 0) {

			// Search all slices

			if (NextLookAhead < 0) {
				// -2 is final: entries added after the end was reached are never reported.
				if (NextLookAhead == -2)
					return false;
				else {
					NextLookAhead = CurrentIndex + 1;
					while (NextLookAhead < EntryCount) {
						XHashEntry curEntry = Entries[NextLookAhead];
						if (curEntry != null && curEntry != XHashtable.Dummy)
							return true;
						else {
							NextLookAhead++;
						}
					}
					NextLookAhead = -2;
					return false;
				}
			} else
				return true;
		} else {

			// Search a particular slice only

			if (NextLookAhead < 0) {
				if (NextLookAhead == -2)
					return false;
				else {
					NextLookAhead = CurrentIndex + 1;
					while (NextLookAhead < EntryCount) {
						XHashEntry curEntry = Entries[NextLookAhead];
						// A SearchSlice of Integer.MAX_VALUE matches no slice code, so this scan
						// finds nothing.
						if (curEntry == null || curEntry == XHashtable.Dummy || curEntry.SliceCode != SearchSlice) {
							NextLookAhead++;
						} else {
							return true;
						}
					}
					NextLookAhead = -2;
					return false;
				}
			} else {
				return true;
			}
		}
	}

	/**
	* Find the next element and return it after gathering it from the hashtable.
	* @return value of the next element.
	* @exception NoSuchElementException thrown if there is no element.
	*/

	public Object nextElement() throws NoSuchElementException {
		if (NextLookAhead >= 0 || hasMoreElements()) { // Ok, we have something to look at
			CurrentIndex = NextLookAhead;
			NextLookAhead = -1;
			CurrentEntry = Entries[CurrentIndex];
			return CurrentEntry.Value;
		} else
			throw new NoSuchElementException();
	}
}
