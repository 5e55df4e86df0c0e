package com.sun.symon.base.client.console;

import com.sun.symon.base.console.views.table.CvTblComboBoxEditor;

/**
 * Combo list box in CvTblTable cell.
 */
public class SMTblComboBoxEditor extends CvTblComboBoxEditor {
}
