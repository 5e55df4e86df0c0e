package com.sun.symon.base.console.didgets;

import com.sun.symon.base.utility.UcInternationalizer;

import javax.swing.JCheckBox;

/**
 * This is a check box that handles mnemonic requirements for use by the console tool.
 */
public class CdCheckBox extends JCheckBox
{

/**
 * Add mnemonic
 *
 * @param mnemonic Mnemonic
 */
public void setMnemonic(String mnemonic) 
{
    // Only the first character of the translated key is used. An empty translation throws
    // StringIndexOutOfBoundsException.
    setMnemonic(UcInternationalizer.translateKey(mnemonic, true).charAt(0));
}    
}
