package com.sun.symon.base.client.console;

import com.sun.symon.base.console.views.table.CvTblFloatEditor;

/**
 * Float text box in CvTblTable cell.
 */
public class SMTblFloatEditor extends CvTblFloatEditor {
}
