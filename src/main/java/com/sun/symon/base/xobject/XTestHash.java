/*
 * Drives tests of XHashtable, which stores values under a slice and a key, and prints the results
 * to the error stream. main builds a table and runs only the test blocks whose local flags are
 * true. As the flags stand, only the dictionary test runs: it passes the first argument to read as
 * a file path. read parses each line of that file into a slice, key and value and stores it, then
 * parses the file again and reports any line whose stored value no longer matches.
 */
package com.sun.symon.base.xobject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

class XTestHash {

    /**
     * Uses its own new table, not the one main built, and drops it after read returns, so the
     * disagreement lines are the only output. With no arguments, A_args[0] throws
     * ArrayIndexOutOfBoundsException, which neither catch handles.
     */
    static void doDictTest(String A_args[]) {
	XHashtable dict;


        dict = new XHashtable();
	
	// The FileNotFoundException catch must come before the IOException catch, because Java rejects
	// a catch for a subclass placed after one for its superclass.
	try {
	    // A_args[0] is required and names the dictionary file.
	    read(dict, A_args[0]);
	} catch (FileNotFoundException ex) {
	    System.err.println("File not found");
	} catch (IOException ex2) {
	    System.err.println("IOException");
	}
    }

    
    public static void main(String A_args[]) {

        XHashtable dict;
	boolean slicetest, keytest, puttest, dicttest, enumtest;

 
	System.err.println("XTestHash starting");
       
	// Only the slice, key, put and enum blocks use this table.
	dict = new XHashtable();
	// Only the dictionary file test runs. The other tests are switched on by editing these flags.
	slicetest = false;
	keytest = false;
	puttest = false;
	dicttest = true;
	enumtest = false;

	// Each slice name is looked up once with false and then twice with true, and slices() is
	// printed between groups so the effect of each call shows in the output.
	if (slicetest) {
	    System.err.println(dict.findSlice("midslice", false));
	    System.err.println(dict.findSlice("midslice", true));
	    System.err.println(dict.findSlice("midslice", true));
	    System.err.println(dict.slices().toString());
	    System.err.println(dict.findSlice("begslice", false));
	    System.err.println(dict.findSlice("begslice", true));
	    System.err.println(dict.findSlice("begslice", true));
	    System.err.println(dict.slices().toString());
	    System.err.println(dict.findSlice("zelastslice", false));
	    System.err.println(dict.findSlice("zelastslice", true));
	    System.err.println(dict.findSlice("zelastslice", true));
	    System.err.println(dict.slices().toString());
	    System.err.println(dict.findSlice("seqslice", false));
	    System.err.println(dict.findSlice("seqslice", true));
	    System.err.println(dict.findSlice("seqslice", true));
	    System.err.println(dict.findSlice("seqbslice", false));
	    System.err.println(dict.findSlice("seqbslice", true));
	    System.err.println(dict.findSlice("seqbslice", true));
	    System.err.println(dict.slices().toString());
	    dict.findSlice("abcdef", true);
	    dict.findSlice("zxyw", true);
	    System.err.println(dict.slices().toString());
	}

	// Repeats the same key under slices "a" and "b" with false, true, true, and prints the whole
	// table after each true call so the effect of each call shows.
	if (keytest) {
	    System.err.println(dict.findKey("a", "key", false));
	    System.err.println(dict.findKey("a", "key", true));
	    System.err.println(dict); 
	    System.err.println(dict.findKey("a", "key", true));
	    System.err.println(dict); 
	    System.err.println(dict.findKey("b", "key", false));
	    System.err.println(dict.findKey("b", "key", true));
	    System.err.println(dict); 
	    System.err.println(dict.findKey("b", "key", true));
	    System.err.println(dict); 
	    System.err.println(dict.findKey("b", "keyb", false));
	    System.err.println(dict.findKey("b", "keyb", true));
	    System.err.println(dict); 
	    System.err.println(dict.findKey("b", "keyb", true));
	    System.err.println(dict); 
	    System.err.println(dict.findKey("c", "keya", true));
	    System.err.println(dict.findKey("d", "keyb", true));
	    System.err.println(dict.findKey("c", "keyc", true));
	    System.err.println(dict.findKey("d", "keyd", true));
	}	

	// Fills two slices with two keys each, removes one key, then removes a whole slice with the
	// one-argument remove, then stores the same four entries again, printing the table after each
	// step.
	if (puttest) {
	    dict.put("slicea", "keya", "valaa");
	    dict.put("slicea", "keyb", "valab");
	    dict.put("sliceb", "keya", "valba");
	    dict.put("sliceb", "keyb", "valbb");
	    System.err.println(dict);
	    dict.remove("slicea", "keya");
	    System.err.println(dict);
	    dict.remove("sliceb");
	    System.err.println(dict);
	    dict.put("slicea", "keya", "valaa");
	    dict.put("slicea", "keyb", "valab");
	    dict.put("sliceb", "keya", "valba");
	    dict.put("sliceb", "keyb", "valbb");
	    System.err.println(dict);
	}

	// currentSlice() and currentKey() are read after nextElement(), so each pair printed belongs
	// to the element just printed.
	if (enumtest) {
	    dict.put("slicea", "keya", "valaa");
	    dict.put("slicea", "keyb", "valab");
	    dict.put("sliceb", "keya", "valba");
	    dict.put("sliceb", "keyb", "valbb");
	    dict.put("slicec", "keya", "valca");
	    dict.put("slicec", "keyb", "valcb");
	    dict.remove("sliceb", "keyb");
	    
	    XEnumeration e = dict.enumerate("slicec");
	    while (e.hasMoreElements()) {
		System.err.println(e.nextElement());
		System.err.println(e.currentSlice() + ":" +
				   e.currentKey() );
	    }
	}

	if (dicttest) {
	    doDictTest(A_args);
	}
    
    }

    /**
     * The file is read in two passes. The first stores every line holding '=', and the second
     * rereads the file and reports entries whose stored value differs, such as a key given twice.
     */
    static void read(XHashtable A_dict, String A_path) 
		throws IOException, FileNotFoundException {
	InputStream in;
	File f;
	Hashtable ht;
	StringBuffer buf;
	int onechar;
	String entry, slice, key, value, oldvalue;	
	int keyi, valuei;

	// First pass: the stream is closed in the finally block even when read() throws.
	f = new File(A_path);
	in = new FileInputStream(f);
	try {
	ht = new Hashtable();
	buf = new StringBuffer();
	
	// The label is needed because a plain break inside the switch leaves only the switch. break
	// loop ends the while at end of stream.
	loop :
	    while (true) {
		// Each byte becomes one char. A final line with no trailing newline is never processed.
		onechar = in.read();
		switch (onechar) {
		    case -1:
			break loop;
		    // Only '\n' ends a line, so with CRLF endings the '\r' stays at the end of the value.
		    case '\n':
			entry = buf.toString();
			buf.setLength(0);
			// indexOf finds the first ':' and the first '='. So "a:b:c=d" gives key "b:c", and
			// "a:b=c=d" gives value "c=d".
			keyi = entry.indexOf(':');
			valuei = entry.indexOf('=');
			// a blank line or one without '=' holds no entry
			if (valuei < 0)
			    break;


			// For example, "alarm:limit=90" gives slice "alarm", key "limit" and value "90".
			// Without a colon before the equals sign, "limit=90" goes into slice "value".
			if (keyi < 0 || keyi > valuei) {
			    slice = "value";
			    key = entry.substring(0, valuei);
			    value = entry.substring(valuei+1);
			} else {
			    slice = entry.substring(0, keyi);
			    key = entry.substring(keyi+1, valuei);
			    value = entry.substring(valuei+1);
			}

			A_dict.put(slice, key, value);
		    		
			break;
		    default:
			buf.append((char) onechar);
		}
	    }

	    } finally {
		in.close();
	    }

	    // A FileInputStream cannot be rewound, so the second pass opens the file again.
	    f = new File(A_path);
	    in = new FileInputStream(f);
	    try {
	    buf = new StringBuffer();
	
	// Parses each line exactly as the first pass does, so the slice and key looked up here match
	// those that were stored.
	loop2 :
	    while (true) {
		onechar = in.read();
		switch (onechar) {
		    case -1:
			break loop2;
		    case '\n':
			entry = buf.toString();
			buf.setLength(0);
			keyi = entry.indexOf(':');
			valuei = entry.indexOf('=');
			if (valuei < 0)
			    break;


			if (keyi < 0 || keyi > valuei) {
			    slice = "value";
			    key = entry.substring(0, valuei);
			    value = entry.substring(valuei+1);
			} else {
			    slice = entry.substring(0, keyi);
			    key = entry.substring(keyi+1, valuei);
			    value = entry.substring(valuei+1);
			}

			// A missing key reads as "", so it is reported only when the file's value is
			// non-empty.
			oldvalue = A_dict.get(slice, key, "");
			// compareTo is 0 only for equal text. For example, a stored "2" and a line "a:k=1"
			// print "Disagreement for a:k=1 => 2".
			if (oldvalue.compareTo(value) != 0) {
			    System.err.println("Disagreement for " + slice
				+ ":" + key + "=" + value + " => "
				+ oldvalue);
			}
		    		
			break;
		    default:
			buf.append((char) onechar);
		}
	    }
	    } finally {
		in.close();
	    }
    }

}
