package com.sun.symon.base.cli.base;

/**
 * Retrieves a line of input with echoing disabled.
 *
 */
public class ClNoEchoInput {
    static {
        // Loads the native library once when the class initializes; getPasswordLine depends on it.
        Runtime r = Runtime.getRuntime();
        try {
            r.loadLibrary("ClNoEchoInput");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retrieves a line of input from STDIN.
     *
     * @return a line of input
     */
    public static native String getPasswordLine();
}
