package com.sun.symon.base.client.console;

import com.sun.symon.base.console.views.table.CvTblBooleanEditor;

/**
 * Boolean cell editor (true or false).
 */
public class SMTblBooleanEditor extends CvTblBooleanEditor {
}
