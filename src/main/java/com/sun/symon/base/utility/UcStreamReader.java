/*
 * Reads a stream to its end, closes it, and returns exactly the bytes read.
 */
package com.sun.symon.base.utility;

import java.io.IOException;
import java.io.InputStream;

public class UcStreamReader {
    public static byte[] gobble(InputStream is) throws IOException {
	byte[] result;
	int val;
	int j=0;
	int i;
	int originalLen;
	
	originalLen = is.available();
	if (originalLen == 0)
	    originalLen = 1024;

	result = new byte[originalLen];
	

	while ((i = is.read(result, j, (result.length - j))) != -1) {
	    j += i;

	    // A full buffer is probed with one more read, so it grows only if data remains.
	    if (j == result.length) {
		val = is.read();
		if (val == -1)
		    break;
		else {
		    byte[] temp;
		    
		    // Buffers of 512 or more double; smaller ones, e.g. 100 bytes, become 1024.
		    if (result.length >= 512)
			temp = new byte[result.length * 2];
		    else
			temp = new byte[1024];

		    System.arraycopy(result, 0, temp, 0, j);

		    result = temp;

		    result[j] = (byte )val;
		    j++;
		}
	    }
	}
	
	is.close();

	if (result.length > j) {
	    byte[] temp = new byte[j];

	    System.arraycopy(result, 0, temp, 0, j);

	    result = temp;
	}
	
	return result;
    }
}
