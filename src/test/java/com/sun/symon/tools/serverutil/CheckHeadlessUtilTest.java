package com.sun.symon.tools.serverutil;

import static org.junit.Assert.assertEquals;

import com.sun.symon.base.server.main.ServerProcess;

import java.io.File;

import org.junit.Test;

/** CheckHeadlessUtil tells by its exit code whether a frame can be made: not without a display. */
public class CheckHeadlessUtilTest {

    @Test
    public void exitsWithOneWhenHeadless() throws Exception {
        File out = File.createTempFile("headless", ".out");
        Process p = ServerProcess.java(out, "com.sun.symon.tools.serverutil.CheckHeadlessUtil");
        assertEquals(1, p.waitFor());
    }
}
