/*
 * Resource bundle backed by a Properties table loaded from a stream. getKeys merges parent and own
 * keys into a Hashtable so a key present in both is listed once; without a parent the table's keys
 * are returned directly.
 */
package com.sun.symon.base.utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class UcPropertyResourceBundle extends UcResourceBundle {

	public UcPropertyResourceBundle (InputStream stream) throws IOException {
	    // lookup's initializer runs before this body despite being declared last, so it is
	    // non-null here.
	    lookup.load(stream);
	}

	public Object handleGetObject (String key) {
	    return lookup.get(key);
	}

	public Enumeration getKeys () {

            Hashtable keysHash = null;

	    if (parent != null) {

                keysHash = new Hashtable();

		Enumeration eParent = parent.getKeys();
                
                while (eParent.hasMoreElements()) {
                   // Only the key set is used; each key is mapped to this bundle as a placeholder
                   // value.
                   keysHash.put(eParent.nextElement(), this);
                }

                Enumeration eMe = lookup.keys();
                while (eMe.hasMoreElements()) {
                    keysHash.put(eMe.nextElement(), this);
                }
                return keysHash.keys();

	    } else {
    	        return lookup.keys();
	    }
	}

	private Properties lookup = new Properties();
}
