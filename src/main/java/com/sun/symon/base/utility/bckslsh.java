/*
 * Carries a character and an index, both set by the constructor.
 */
package com.sun.symon.base.utility;

class bckslsh {
    public bckslsh(char dc, int ni) {
	decodeChar = dc;
	nextIndex = ni;
    }

    public char decodeChar;
    public int nextIndex;
}
