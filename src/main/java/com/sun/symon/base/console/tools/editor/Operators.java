package com.sun.symon.base.console.tools.editor;

import javax.swing.JComboBox;

/**
 * Combo box of the comparison operators of a timex term, e.g. "Hour < 8".
 */
class Operators extends JComboBox {

    public Operators() {
	addItem("=");
	addItem("<");
	addItem(">");
	addItem("<=");
	addItem(">=");
    }
}
