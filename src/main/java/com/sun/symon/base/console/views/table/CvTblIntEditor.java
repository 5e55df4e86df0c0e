/*
 * Edits integer cell values given as strings, through a number field in integer mode that drops
 * decimal points.
 */
package com.sun.symon.base.console.views.table;

import com.sun.symon.base.client.console.SMTblCellEditor;

/**
 * DefaultEditor for CvTbl cells
 */
public class CvTblIntEditor extends SMTblCellEditor {
    public CvTblIntEditor() {
        super(new CvTblNumberField(5, false));
        // Editing starts on a single click.
        setClickCountToStart(1);
    }

    /**
     * obj must be a String or null. "12.5" or "abc" fails to parse, so the field keeps its text.
     */
    public void setValue(Object obj) {
        Integer value = null;

        if (obj != null) {
            String s = (String) obj;
            try {
                int i = Integer.parseInt(s);
                value = new Integer(i);
            } catch (Exception e) {
                value = null;
            }
        }
        ((CvTblNumberField) editorComponent).setValue(value);
    }

    /**
     * Returns "--" when the field holds no valid number
     */
    public Object getValue() {
        Object rtnValue = null;
        Number value = ((CvTblNumberField) editorComponent).getValue();
        if (value != null) {
            // The parsed value is a Long, so out-of-range text wraps, e.g. "3000000000" gives
            // -1294967296.
            int i = value.intValue();
            rtnValue = new Integer(i);
        } else {
            rtnValue = new String("--");
        }
        return rtnValue;
    }
}
