/*
 * Edits string cell values in a left-aligned text field, mapping the "--" placeholder to an empty
 * field.
 */
package com.sun.symon.base.console.views.table;

import com.sun.symon.base.client.console.SMTblCellEditor;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * DefaultEditor for CvTbl cells
 */
public class CvTblStringEditor extends SMTblCellEditor {
    public CvTblStringEditor() {
        super(new JTextField());
        ((JTextField)editorComponent).setHorizontalAlignment(SwingConstants.LEFT);
        setClickCountToStart(1);
    }

    public void setValue(Object obj) {
        String value = null;

        if (obj != null) {
            String s = (String) obj;
        	// The "--" placeholder and null both clear the field.
        	if (s.equals("--")) {
	            value = null;
        	} else {
            	value = s;
            }
        }
        ((JTextField)editorComponent).setText(value);
    }

    /**
     * Returns "--" if the field has no text
     */
    public Object getValue() {
        // An empty field returns an empty string; "--" is returned only if getText yields null.
        String rtnValue = ((JTextField)editorComponent).getText();
		if (rtnValue==null)
			rtnValue = new String("--");
        return rtnValue;
    }
}
