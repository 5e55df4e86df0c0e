package com.sun.symon.base.console.awx;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;

/**
 * A transparent glass pane that marks its window as busy.<p>
 * While it is visible it shows the wait cursor and takes all mouse
 * input, so that the components below it cannot be clicked.
 * Windows install it with setGlassPane and show or hide it around
 * a busy process.
 */
public class AwxBusyPanel extends JPanel
{

   /**
    * Create the busy panel. It draws nothing of its own.
    */
   public AwxBusyPanel ()
   {
      setOpaque(false);
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      // listeners that do nothing still make the glass pane the target
      // of the mouse events, so the window below never receives them

      addMouseListener(new MouseAdapter() {});
      addMouseMotionListener(new MouseAdapter() {});
   }

} // class AwxBusyPanel
