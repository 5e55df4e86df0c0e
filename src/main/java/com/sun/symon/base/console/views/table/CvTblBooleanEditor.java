/*
 * Edits table cells with a check box, centred in the cell, that it hands to SMTblCellEditor as the
 * editing component.
 */
package com.sun.symon.base.console.views.table;

import com.sun.symon.base.client.console.SMTblCellEditor;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * DefaultEditor for CvTbl cells
 */
public class CvTblBooleanEditor extends SMTblCellEditor {
    public CvTblBooleanEditor() {
        // The check box becomes editorComponent, which the next line casts back to JCheckBox to
        // centre it.
        super(new JCheckBox());
        ((JCheckBox)editorComponent).setHorizontalAlignment(SwingConstants.CENTER);
        // A single click starts editing.
        setClickCountToStart(1);
    }
}
