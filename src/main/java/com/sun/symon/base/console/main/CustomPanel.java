package com.sun.symon.base.console.main;

import javax.swing.JPanel;

/**
   This class overrides the JPanel method to turn of traversal of focus
   when the tab key is depressed.
*/
public class CustomPanel extends JPanel {

    /**
       This method turns off tab traversal.
       return The return value is false (tab traversal off).
    */
    public boolean isFocusCycleRoot() {
	// Never a focus cycle root, so Tab traversal continues through the enclosing container.
	return false;
    }
}
