/*
 * Radio button whose mnemonic is set from a translation key.
 */
package com.sun.symon.base.console.didgets;

import com.sun.symon.base.utility.UcInternationalizer;

import javax.swing.JRadioButton;

// class to support i18n
public class CdRadioButton extends JRadioButton
{
    public void setMnemonic(String key)
    {
        // The first character of the translated text becomes the mnemonic.
        setMnemonic((UcInternationalizer.translateKey(key,true)).charAt(0));
    }

}
