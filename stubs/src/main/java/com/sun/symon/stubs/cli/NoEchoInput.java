// Stands in for libClNoEchoInput, the native library behind
// com.sun.symon.base.cli.base.ClNoEchoInput.getPasswordLine: reads one line from the terminal
// with echoing turned off (java.io.Console does the terminal work). Where the program has no
// terminal, the library cannot work, and the caller reads a plain line instead.
package com.sun.symon.stubs.cli;

import java.io.Console;

public class NoEchoInput
{
    /**
     * One line typed on the terminal, without its line end, not shown while typed.
     *
     * @throws UnsatisfiedLinkError when standard input and output are not a terminal
     */
    public static String getPasswordLine()
    {
        Console console = System.console();
        if (console == null)
        {
            throw new UnsatisfiedLinkError("ClNoEchoInput: no terminal");
        }
        char[] line = console.readPassword();
        if (line == null)
        {
            throw new UnsatisfiedLinkError("ClNoEchoInput: end of input");
        }
        return new String(line);
    }
}
