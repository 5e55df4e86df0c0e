package com.sun.symon.tools.serverutil;

import javax.swing.JFrame;

/**
 * Checks whether a frame can be created in the current environment.
 * It exits with 0 for success, or 1 for failure.
 *
 */
public class CheckHeadlessUtil
{
    public static void main(String[] args)
    {
        try {
            // Creating the frame is the whole test; a HeadlessException is caught by the Exception
            // handler.
            new JFrame();
            System.exit(0);
        }
        catch (Error e) {
            // e.g. no display is available
            System.exit(1);
        }
        catch (Exception e) {
            System.exit(1);
        }
    }
}
