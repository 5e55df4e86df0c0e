package com.sun.symon.base.client.console;

import com.sun.symon.base.console.views.table.CvTblIntEditor;

/**
 * Integer text box in CvTblTable cell.
 */
public class SMTblIntEditor extends CvTblIntEditor {
}
