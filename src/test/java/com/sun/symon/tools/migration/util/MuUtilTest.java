package com.sun.symon.tools.migration.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Reading a line of an old database's CSV export, as TmCSVDataSource does. */
public class MuUtilTest {

    @Test
    public void parsesQuotedFieldsWithSeparatorsAndEmptyLastField() {
        assertArrayEquals(new String[] {"[3:31]", " ,, , Ultra-60", "NULL", ""},
                MuUtil.parseCSV("[3:31],\" ,, , Ultra-60\",NULL,", ',', '"'));
    }

    @Test(expected = RuntimeException.class)
    public void unterminatedStringStopsTheLine() {
        MuUtil.parseCSV("[3:31],\",Ultra-60", ',', '"');
    }
}
