package com.sun.symon.base.utility;

import java.math.BigInteger;

/**
 * This class prepends a given prefix to create a unique string suitable
 * for a string token.  The next() token can be called to return the
 * next string token in the sequence.  The string is generated using 
 * BigInteger to allow for virtually limitless numbers in the base 10
 * representation.
 */

public class UcHandleGenerator {

    private static BigInteger One = new BigInteger("1");
    private String Prefix;
    /**
     * Starts at 0, so for prefix "h" the calls return "h0", "h1", "h2" and so on. next() is not
     * synchronized, so callers sharing one generator across threads must synchronize themselves.
     */
    private BigInteger CurrHandle = new BigInteger("0");

    /**
     * Constructor for the handle generator with the prefix to use.
     * @param prefix sequence of letters or numbers to precede the
     * handle when generated.  The prefix can be any useful string
     * and should be based upon the object type being assigned a
     * token.
     */
    public UcHandleGenerator(String prefix) {
	// A null prefix is concatenated as the text "null".
	Prefix = prefix;
    }

    /**
     * Returns the next string token in the current sequence.
     * @return string prefixed by previously assigned prefix.
     */
    public String next() {
	String nextHandle = Prefix;
	nextHandle += CurrHandle.toString();
	CurrHandle = CurrHandle.add(One);
	return nextHandle;
    }
}
