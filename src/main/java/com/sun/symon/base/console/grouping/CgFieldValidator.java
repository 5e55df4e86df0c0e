/*
 * Filters text typed or pasted into a Swing field. Each insertString call checks the inserted
 * chunk against a length cap and the flag bits from construction, then passes the whole chunk to
 * PlainDocument or drops it. The checks run in this order: length, character set, numeric,
 * filename, underscore, IP address. The first failure stops the insert.
 */
package com.sun.symon.base.console.grouping;

import com.sun.symon.base.client.SMUtility;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class CgFieldValidator extends PlainDocument {

    public static final long ANY = 0x01;
    public static final long NUMERIC = 0x02;
    public static final long FILENAME = 0x04;
    public static final long NOT_START_WITH_UNDERSCORE = 0x08;
    public static final long IP_ADDRESS = 0x10;
    public static final long ALL_CHARACTERS = 0x0;

    private int length_;
    private long bitFlags_;

    /**
     * A length of zero or less disables the cap, and the flags may be ORed together.
     */
    public CgFieldValidator(int length, long bitFlags) {
	super();
	length_ = length;
	bitFlags_ = bitFlags;
    }

    private void reject() {
	// Can add code that makes feh sound on bad input
    }

    public void insertString(int offset, String str, AttributeSet a)
	    throws BadLocationException {
	
	if (str == null) {
	    super.insertString(offset, str, a);
	    return;
	}

	if (str.length() == 0) {
	    return;
	}
	
	// Check length
        if ((length_ > 0) && 
	        (getLength() + str.length() > length_)) {
    	    // The cap covers the whole chunk: with a cap of 5 and 4 characters present, pasting
    	    // "ab" makes 6, so nothing is inserted, not even "a".
    	    reject();
	    return;
	}
	
	// Check for non-ASCII char
	if ((bitFlags_ != 0 ) && 
	    (SMUtility.validate(str) >= 0)) {
	    reject();
	    return;
	}

	// If bit is ANY or ALL_CHARACTERS, str is ok
	if ((bitFlags_ == ANY) || (bitFlags_ == ALL_CHARACTERS)) {
	    // This is an equality test, so ANY ORed with NUMERIC (0x03) skips this shortcut and goes
	    // on to the numeric check.
	    super.insertString(offset, str, a);
	    return;
	}

	// Check numeric
        if ((bitFlags_ & NUMERIC) != 0) {
	    try {
	        // Only the inserted chunk is parsed, so "12" passes but "-" alone or a chunk beyond
	        // int range is dropped.
	        Integer.parseInt(str);
	    } catch (Exception e) {
	        reject();
		return;
	    }
	}

	// Check filename
	if ((bitFlags_ & FILENAME) != 0) {
	    if (!isValidFilename(str)) {
	    	reject();
	        return;
	    }
	}

	// Check for starting underscore
	if ((bitFlags_ & NOT_START_WITH_UNDERSCORE) != 0) {
	    // Applies only at offset 0 and also refuses a leading space.
	    if (offset == 0 && (str.startsWith("_") || str.startsWith(" "))) {
	        reject();
		return;
	    }
	}

	// Check IP address
	if ((bitFlags_ & IP_ADDRESS) != 0) {
	    if (!isValidIPAddress(str)) {
		reject();
		return;
	    }
	}
	
	// Ok
	super.insertString(offset, str, a);
    }

    private boolean isValidFilename(String str) {
      
        // Can't be a '.' by itself 
	if (str.equals(".")) {
	    return false;
	}
      
	// Only ASCII characters are restricted; others are accepted
	int len = str.length();
	for (int i = 0; i < len; i++) {
	    char c = str.charAt(i);
	    if (c <= 0x7F) {
		if (!Character.isLetterOrDigit(c) && 
			c != '-' && 
			c != '_' && 
			c != '.' && 
		       	c != '-') {
		    return false;
		}
	    }
	}

	return true;
    }

    private boolean isValidIPAddress(String str) {
	int i;
	char c1;

	for (i = 0; i < str.length(); i++) {
	    c1 = str.charAt(i);
	    // Checks characters only, one chunk at a time; the count and value of dotted parts are not
	    // checked.
	    if ((c1 != '.') && (!Character.isDigit(c1))) {
		return false;
	    }
	}

	return true;
    }
} // CgFieldValidator
