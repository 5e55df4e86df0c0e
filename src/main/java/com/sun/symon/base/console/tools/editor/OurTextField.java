package com.sun.symon.base.console.tools.editor;

import javax.swing.JTextField;

/**
 * One value cell of a CtArrowsCombo. The arrows step the cell that holds the focus.
 */
class OurTextField extends JTextField {

    OurTextField(String text) {
	super(text);
    }
}
