package com.sun.symon.base.console.awx;

import com.sun.symon.base.utility.UcInternationalizer;

import javax.swing.JRootPane;

/**
 * A JRootPane subclass whose accessible description is
 * given as a translatable key.
*/
public class AwxRootPane extends JRootPane
{
   /**
    * Set the description that will be reported by screen
    * readers, translating the supplied key first.
   */
   public void setAccessibleDescription (String val)
   {

      // The value is a translation key, not display text; screen readers report the translated
      // string.
      getAccessibleContext().setAccessibleDescription
         (UcInternationalizer.translateKey (val));

   }

} // class AwxRootPane
