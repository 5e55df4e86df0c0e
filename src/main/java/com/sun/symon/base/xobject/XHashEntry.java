/*
 * Holds one key/value cell of XHashtable, tagged with its slice code.
 */
package com.sun.symon.base.xobject;

class XHashEntry
{
        public int SliceCode;
	/**
	 * Cached key.hashCode(), compared before the key and reused when rehashing.
	 */
	public int     KeyHashCode;
	public String  Key;
	public String  Value;
	
        /**
         * Used by XHashtable for its shared removal marker.
         */
        XHashEntry()
        {
                KeyHashCode = -1;
                SliceCode   = -1;
                Value = null;
                Key = null;
        }
	
        XHashEntry(int sliceCode, int keyHashCode, String key)
        {
                SliceCode   = sliceCode;
                KeyHashCode = keyHashCode;
                Key         = key;
                Value       = null;
        }
	
        public String toString()
        {
                return SliceCode + ":" + Key + "=" + Value;
        }
}
