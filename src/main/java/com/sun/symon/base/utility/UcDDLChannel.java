package com.sun.symon.base.utility;

import java.io.PrintWriter;

/** A structure for a diagnostic message channel. Here we keep all
 * the channel properties together. Very much like a C struct.
 */

class UcDDLChannel {
    /**
     * name holds the padded form used as the lookup key. A null stream means the default stream is
     * used. index equals the channel's position in UcDDL's list.
     */
    String name;
    PrintWriter stream;
    boolean enabled;
    int index;

    UcDDLChannel(String name, int index, boolean enabled) {
	this.name = name;
	stream = null;
	this.enabled = enabled;
	this.index = index;
    }
}
