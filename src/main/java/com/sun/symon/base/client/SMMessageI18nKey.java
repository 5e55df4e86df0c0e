package com.sun.symon.base.client;

import java.io.Serializable;

/**
 * This class contains a message key for internationalization of client API
 * messages.
 *
 */
public class SMMessageI18nKey implements Serializable
{
    /**
     * Holds either "<pathname>:<key>" or the bare key.
     */
    private String key = null;
    
    /**
     * Constructs an instance with the specified path name and
     * error key.  If <em>pathname</em> is null, only key is
     * used.
     * @param pathname the path of the application message file to
     * contain the specified key
     * @param key the key
     */
    public SMMessageI18nKey(String pathname, String key)
    {
	super();
	// A null or empty path gives the bare key. For example, ("p", "k") gives "p:k".
	if (pathname == null || pathname.length() == 0) {
	    this.key = key;
	} else {
	    this.key = new StringBuffer().append(pathname).append(":")
		.append(key).toString();
	}
    }

    /** 
     * Constructs an instance with the specified key.
     * @param key the key
     */
    public SMMessageI18nKey(String key)
    {
        super();
        this.key = key;
    }

    /**
     * Returns the full message key.
     */
    public static String createMessageKey(String pathname, String key)
    {
	// Builds keys in the same format as the two-argument constructor, so keys built either way
	// compare equal.
	if (pathname == null || pathname.length() == 0) {
	    return key;
	}
	return new String(new StringBuffer().append(pathname).append(":")
		.append(key).toString());
    }

    /**
     * Returns the full key.
     */
    public String getKey()
    {
        return key;
    }
}
