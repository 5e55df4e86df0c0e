/*
 * Checks UcInternationalizer.translateKey on keys of the form bundle:key, with an optional
 * parenthesised argument that is formatted into the bundle's message; an unknown key or bundle
 * gives the key back unchanged.
 */
package com.sun.symon.base.utility;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/** Messages looked up through UcInternationalizer in bundles on the class path. */
public class UcInternationalizerTest {

    @Test
    public void formatsTheArgumentIntoTheBundlesMessage() {
        assertEquals("The name is too long: at most 32 characters.", UcInternationalizer.translateKey(
            Locale.GERMANY, "com.sun.symon.base.utility.UcDialogBundle:saveDlg.nameTooLong(32)"));
    }

    @Test
    public void missingKeyOrBundleGivesTheKeyBack() {
        String key = "com.sun.symon.base.utility.UcDialogBundle:noSuchKey";
        assertEquals(key, UcInternationalizer.translateKey(key));
        // This bundle name matches no bundle on the class path, so it covers the missing-bundle
        // case apart from the missing key above.
        assertEquals("base.nowhere.NoBundle:ok", UcInternationalizer.translateKey("base.nowhere.NoBundle:ok"));
    }
}
