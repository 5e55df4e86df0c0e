package com.sun.symon.base.console.didgets;

import com.sun.symon.base.utility.UcInternationalizer;

import javax.swing.JCheckBoxMenuItem;

/**
 * CdCheckBoxMenuItem is a check box menu item that will handle lookup of
 * mnemonic strings.
 */
public class CdCheckBoxMenuItem extends JCheckBoxMenuItem
{
/**
 * Add mnemonic
 *
 * @param mnemonic Mnemonic
 */
public void setMnemonic(String mnemonic) 
{
    // Only the first character of the translated key becomes the mnemonic. An empty translation
    // throws StringIndexOutOfBoundsException.
    setMnemonic(UcInternationalizer.translateKey(mnemonic, true).charAt(0));
}
}
