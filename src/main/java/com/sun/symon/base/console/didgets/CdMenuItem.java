package com.sun.symon.base.console.didgets;

import com.sun.symon.base.utility.UcInternationalizer;

import javax.swing.JMenuItem;

/** 
* The construction of the CdMenuItem differs from 
* JMenuItem only in the setMnemonic method
*/

public class
CdMenuItem extends JMenuItem
{
    /** Constructor **/
    public CdMenuItem() 
    { 
       super(); 
    }
 
    /**
    * Set the keyboard mnemonic on the current item.
    * @param message an i18n message key
    * @see JMenuItem#setMnemonic
    */
    public void
    setMnemonic  (  String message  )
    {
	String s = UcInternationalizer.translateKey(message);
	// The mnemonic is the first character of the translated text; an empty translation throws
	// StringIndexOutOfBoundsException.
	char c = s.charAt(0);
  	setMnemonic(c);
    }
 
   
} // End class CdMenuItem
