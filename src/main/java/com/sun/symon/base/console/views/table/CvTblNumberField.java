/*
 * A text field whose document keeps only digits, minus signs and, in float mode, decimal points.
 * It converts its text to and from numbers with a US number format. The two-argument constructor
 * configures both the document and the formatter, and getValue parses the text only when it is
 * called.
 */
package com.sun.symon.base.console.views.table;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field to automatically ignore everything
 * except digits, minus signs and (for floats) the decimal point.
 */
public class CvTblNumberField extends JTextField {
    protected Toolkit toolkit;
    private NumberFormat integerFormatter;
    private WholeNumberDocument numberDoc;
    private boolean isFloat;

    public CvTblNumberField(int columns, boolean is_float) {
        super(columns);
        toolkit = Toolkit.getDefaultToolkit();
        integerFormatter = NumberFormat.getNumberInstance(Locale.US);
	isFloat = is_float;
	// numberDoc is already set here because the JTextField constructor calls createDefaultModel.
	numberDoc.setIsFloat(is_float);
        if (!is_float) {
            // Integer mode stops parsing at the decimal point, e.g. "12.7" yields 12.
            integerFormatter.setParseIntegerOnly(true);
        }
    }

    /**
     * Sets neither the formatter nor the float flag, so the document stays in integer mode.
     * CvTblDateField uses this constructor with its own model and formatter.
     */
    public CvTblNumberField(int columns) {
        super(columns);
        toolkit = Toolkit.getDefaultToolkit();
    }

    public Number getValue() {
        Number number = null;
        try {
            // parse reads the leading number and ignores the rest, so "12-3" gives 12. Text with
            // no leading number, such as "-" or "", beeps and returns null.
            number = integerFormatter.parse(getText());
        } catch (ParseException e) {
            toolkit.beep();
        }
        return number;
    }

    public void setValue(Integer i) {
        if (i != null) {
            // Formatted text can carry grouping commas, as 12345 becomes "12,345", and the
            // document drops them on insert, leaving "12345".
            setText(integerFormatter.format(i.intValue()));
        }
    }

    public void setValue(Float f) {
        if (!isFloat) 
            return;
        
        if (f != null) {
            // The format keeps at most three fraction digits, so 1.23456 shows as 1.235.
            setText(integerFormatter.format(f.floatValue()));
        }
    }

    protected Document createDefaultModel() {
        numberDoc = new WholeNumberDocument(this);
        return numberDoc;
    }

    protected static class WholeNumberDocument extends PlainDocument {
        private final CvTblNumberField numberField;
        boolean isFloat;

        protected WholeNumberDocument(CvTblNumberField field) {
            super();
            numberField = field;
            isFloat = false;
        }

        public void setIsFloat(boolean is_float) {
            isFloat = is_float;
        }

        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {
            char[] source = str.toCharArray();
            char[] result = new char[source.length];
            int j = 0;

            // Allowed characters are kept in order, and a minus or point may appear anywhere and
            // more than once. In integer mode "1a2.5" inserts "125".
            for (int i = 0; i < result.length; i++) {
                if (Character.isDigit(source[i])) {
                    result[j++] = source[i];
                } else if (isFloat && source[i] == '.') {
                    result[j++] = source[i];
                } else if (source[i] == '-') {
                    result[j++] = source[i];
                } else {
                    numberField.toolkit.beep();
                }
            }
            super.insertString(offs, new String(result, 0, j), a);
        }
    }
}
