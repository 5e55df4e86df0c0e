/*
 * Edits float cell values given as strings, through a number field that also accepts a decimal
 * point.
 */
package com.sun.symon.base.console.views.table;

import com.sun.symon.base.client.console.SMTblCellEditor;

/**
 * DefaultEditor for CvTbl cells
 */
public class CvTblFloatEditor extends SMTblCellEditor {
    public CvTblFloatEditor() {
        super(new CvTblNumberField(5, true));
        // Editing starts on a single click.
        setClickCountToStart(1);
    }

    /**
     * obj must be a String or null. A null or unparsable value reaches the field as null, which
     * leaves the current text unchanged.
     */
    public void setValue(Object obj) {
        Float value = null;

        if (obj != null) {
            String s = (String) obj;
            try {
                float f = Float.parseFloat(s);
                value = new Float(f);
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
        // Whole numbers parse as Long, so floatValue converts whatever the field yields, e.g. "7"
        // gives 7.0.
        if (value != null) {
            float f = value.floatValue();
            rtnValue = new Float(f);
        } else {
            rtnValue = new String("--");
        }
        return rtnValue;
    }
}
