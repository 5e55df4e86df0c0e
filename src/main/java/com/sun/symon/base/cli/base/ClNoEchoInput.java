package com.sun.symon.base.cli.base;

import com.sun.symon.stubs.cli.NoEchoInput;

/**
 * Retrieves a line of input with echoing disabled.
 *
 */
public class ClNoEchoInput {

    /**
     * Retrieves a line of input from STDIN.
     *
     * @return a line of input
     */
    public static String getPasswordLine() {
        return NoEchoInput.getPasswordLine();
    }
}
