package com.sun.symon.base.console.views.table;

import static org.junit.Assert.assertEquals;

import java.text.DateFormat;
import java.util.Locale;

import org.junit.Test;

/**
 * A date cell's editor shows the date in the US medium style and gives back the date it shows.
 */
public class CvTblDateEditorTest {

    @Test
    public void aDateSetInTheEditorIsShownAndReturned() throws Exception {
        CvTblDateEditor editor = new CvTblDateEditor();
        editor.setValue("Mar 4, 2021");
        assertEquals("Mar 4, 2021", ((CvTblDateField) editor.getEditorComponent()).getText());
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).parse("Mar 4, 2021"),
                     editor.getValue());
    }
}
