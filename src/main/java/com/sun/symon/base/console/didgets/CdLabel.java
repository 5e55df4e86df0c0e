package com.sun.symon.base.console.didgets;

import com.sun.symon.base.utility.UcInternationalizer;

import javax.swing.JLabel;

/**
This class is an extension of JLabel that allows the use of
internationalized mnemonics.
 */
public class CdLabel extends JLabel 
{

    public void setDisplayedMnemonic(String key)
    {
	// The first character of the translated key becomes the mnemonic, so the translation must not
	// be empty.
	String message = UcInternationalizer.translateKey(key, true);
	super.setDisplayedMnemonic(message.charAt(0));
    }
}
