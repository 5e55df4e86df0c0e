/*
 * Action listener that ignores the event details and asks the single shared console session to
 * open one fixed help topic whenever its action fires.
 */
package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.console.manager.CmConsoleSession;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CgAttributeHelpListener
  implements ActionListener
{
  public void actionPerformed(ActionEvent e)
  {
    // Opens console help at the grouping-modify-property-help topic.
    CmConsoleSession.getInstance().launchHelp("grouping-modify-property-help");
  }
}
