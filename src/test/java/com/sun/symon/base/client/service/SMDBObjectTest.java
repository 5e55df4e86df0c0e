/*
 * Calls assertLength with null, empty and over-long values and reads each exception message in
 * English. It also checks that accepted optional values come back unchanged.
 */
package com.sun.symon.base.client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Locale;

import org.junit.Test;

/** Field checks of the stored objects, whose errors reach the user translated from ClientApiMessages. */
public class SMDBObjectTest {

    /**
     * Returns the translated message, or fails the test when no exception was thrown. The final
     * return is never reached because fail throws.
     */
    private static String failure(String name, String value, int max, boolean required) {
        try {
            SMDBObject.assertLength(name, value, max, required);
        } catch (SMLengthException e) {
            return e.getMessage(Locale.ENGLISH);
        }
        fail("no SMLengthException for " + value);
        return null;
    }

    @Test
    public void lengthErrorsAreTranslated() {
        assertEquals("The name is missing.", failure("name", null, 32, true));
        assertEquals("The name is empty.", failure("name", "", 32, true));
        // Four characters against a maximum of 3 is too long, while exactly 3 passes, as the next
        // test shows.
        assertEquals("The description is too long.", failure("description", "abcd", 3, false));
    }

    @Test
    public void optionalFieldMayBeEmpty() throws SMLengthException {
        // A null optional value returns null instead of throwing.
        assertNull(SMDBObject.assertLength("description", null, 3, false));
        assertEquals("abc", SMDBObject.assertLength("description", "abc", 3, false));
    }
}
