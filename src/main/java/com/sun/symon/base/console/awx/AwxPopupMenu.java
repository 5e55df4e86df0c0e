package com.sun.symon.base.console.awx;

/**
 * A container whose bean is an AwxJPopupMenu. The menu items below it
 * are added to the popup menu; the popup itself joins no parent
 * container, as it is shown on demand.
 */
public class AwxPopupMenu extends AwxContainer
{

   /**
    * Create the popup menu bean and configure it.
   */
   public void activate ()
   {
      Bean = new AwxJPopupMenu();
      configureComponent(false);
   }

} // class AwxPopupMenu
