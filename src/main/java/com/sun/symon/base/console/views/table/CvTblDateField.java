/*
 * A text field that shows and reads dates in the US medium date style. It keeps the number field's
 * toolkit for beeps but uses a plain document, and converts between Date values and text through
 * one formatter.
 */
package com.sun.symon.base.console.views.table;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field to for dates
 */
class CvTblDateField extends CvTblNumberField {
    private DateFormat dateFormatter;

    public CvTblDateField(int columns) {
        super(columns);
        dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM,
                                                   Locale.US);
    }

    /**
     * Typed text is not checked here; it is checked only when getDateValue parses it.
     */
    protected Document createDefaultModel() {
        // A date holds letters, spaces and a comma, which the number document would drop.
        return new PlainDocument();
    }

    public void setValue(Date d) {
        setText(dateFormatter.format(d));
    }

    public Date getDateValue() {
        Date date = null;
        
        try {
            // Returns null after a beep when the text does not parse.
            date = dateFormatter.parse(getText());
        } catch (ParseException pe) {
            System.out.println("Number filed: invalid data");
            toolkit.beep();
        }
        return date;
    }
}
