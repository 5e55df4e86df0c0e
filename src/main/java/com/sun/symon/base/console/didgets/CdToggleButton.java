/*
 * Toggle button whose mnemonic is set from a translation key.
 */
package com.sun.symon.base.console.didgets;

import com.sun.symon.base.utility.UcInternationalizer;

import javax.swing.JToggleButton;

// class to support i18n
public class CdToggleButton extends JToggleButton
{
    public void setMnemonic(String key)
    {
        // The mnemonic is the first character of the translated text.
        setMnemonic((UcInternationalizer.translateKey(key,true)).charAt(0));
    }
}
