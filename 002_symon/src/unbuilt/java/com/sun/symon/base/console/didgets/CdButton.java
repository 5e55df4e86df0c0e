package com.sun.symon.base.console.didgets;

import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * This is a button that handle mnemonic requirements for use by the console tool.
 */
public class CdButton extends JButton
{
    // Window ID on which we have installed the <esc> keyboard handler
    private String winID;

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
/**
 * Install an <escape> handler that closes the given window.
 *
 * @param id Window ID to install the handler on
 */
public void cancelEscBinding(String id)
{
    // Each call replaces the window ID, so Escape closes the window named by the latest call.
    winID = id;
	
    // WHEN_IN_FOCUSED_WINDOW makes Escape work wherever focus lies in the window, not only on this
    // button.
    registerKeyboardAction(new ActionListener() {
        public void actionPerformed(ActionEvent event){
            closeWindow();
        }
    }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
    JComponent.WHEN_IN_FOCUSED_WINDOW );
}
/**
 * Close the window tied to this widget.
 */
void closeWindow()
{
    CmConsoleSession.getInstance().closeWindow(winID);
}
}
