package com.sun.symon.base.console.views.table;

import com.sun.symon.base.utility.UcInternationalizer;

import javax.swing.JOptionPane;

/**
 * A package private callback class that warns the user when the
 * table is too big.
 */
class CvTooBigNotify implements Runnable {
  
  // Table whose dialog-showing flag is updated while the warning is shown.
  private CvTable Parent;

  /**
   * Create a new instance of this session.
   */
  public CvTooBigNotify(CvTable cvtable) {
    super();
    Parent = cvtable;
  }

  /**
   * Run this session to display a warning dialog to the user
   */
  public void run() {
    // The flag is set before the dialog opens and cleared only after showOptionDialog returns,
    // which blocks until the user dismisses it. The flag is therefore true for exactly as long as
    // the warning is visible.
    Parent.tooBigDialogShowing = true;

    String msgText, msgTitle;

    // message strings
    msgText = UcInternationalizer.translateKey(
        "base.console.ConsoleMessages:table.toobig.message");
    msgTitle = UcInternationalizer.translateKey(
        "base.console.ConsoleMessages:table.toobig.title");

    // The dialog has a single translated OK button, and that button is also the default.
    String[] options = new String[1];
    options[0] = UcInternationalizer.translateKey(
        "base.console.ConsoleGeneric:message.ok");

    JOptionPane.showOptionDialog(null, msgText, msgTitle,
        JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
        null, options, options[0]);
    
    Parent.tooBigDialogShowing = false;
  }
}
