package com.sun.symon.base.console.views.table;

import com.sun.symon.base.client.console.SMTblCellEditor;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * DefaultEditor for CvTbl cells
 */
public class CvTblDateEditor extends SMTblCellEditor {
    public CvTblDateEditor() {
        super(new CvTblDateField(5));
    }

    /**
     *@param obj a date string in the US medium date format.
     * Unparsable values leave the field unchanged.
     */
    public void setValue(Object obj) {
        // obj must be a String or null, since other types throw ClassCastException. It is parsed
        // with the same US medium style as CvTblDateField.
        Date d = null;

        if (obj != null) {
            String s = (String) obj;
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,
                                                       Locale.US);
            try {
                d = df.parse(s);
            } catch (Exception e) {
                d = null;
            }
        }

        if (d != null) {
            ((CvTblDateField) editorComponent).setValue(d);
        }
    }

    public Object getValue() {
        return ((CvTblDateField) editorComponent).getDateValue();
    }
}
