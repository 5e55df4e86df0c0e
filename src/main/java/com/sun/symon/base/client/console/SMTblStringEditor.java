package com.sun.symon.base.client.console;

import com.sun.symon.base.console.views.table.CvTblStringEditor;

/**
  * The SMTblStringEditor  
  * The StringEditor dialog.
*/

public class SMTblStringEditor extends CvTblStringEditor
{

}
