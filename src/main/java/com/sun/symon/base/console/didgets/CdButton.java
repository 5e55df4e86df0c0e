package com.sun.symon.base.console.didgets;

import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.KeyStroke;

//
//  General-purpose specialized button.  It adds three things:
//
// 1) A keyboard mnemonic that maps through the I18N tool.
// 2) The ability to hook the Escape key, getting it to close a window.
// 3) An accessibility name which maps through the I18N tool.
//
// The I18N tool is also used for key mapping with its second argument
// set to true.
//

public class CdButton
extends JButton
{
    private String winID;

    public CdButton()
    {
    }

    public void setMnemonic(String MnemonicName)
    {
	String TrueKey = UcInternationalizer.translateKey(MnemonicName, true);
	// The translated key must be non-empty; only its first character becomes the mnemonic.
	char KeyChar = TrueKey.charAt(0);
	setMnemonic(KeyChar);
    }

    public void cancelEscBinding(String awindowID)
    {
	this.winID = awindowID;
    	// Escape anywhere in the focused window closes the window registered as winID. A second
    	// call replaces the binding and updates winID.
    	registerKeyboardAction(new ActionListener() 
	{
 	    public void actionPerformed(ActionEvent AnyEvent)
            {
	    	 closeWindow();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), WHEN_IN_FOCUSED_WINDOW);
    }

    void closeWindow()
    {
	CmConsoleSession.getInstance().closeWindow(winID);
    }

    public void setAccessibleName(String NewName)
    {
	String TrueName = UcInternationalizer.translateKey(NewName);
	getAccessibleContext().setAccessibleName(TrueName);
    }

}
