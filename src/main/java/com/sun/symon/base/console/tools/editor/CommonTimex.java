package com.sun.symon.base.console.tools.editor;

import java.util.Vector;

import javax.swing.JPanel;

/**
   Common base class for all the panels used to construct the timex.
**/


class CommonTimex extends JPanel {
    /**
       Text at bottom of scheduled editor window
       **/
    public String getCurrentText() { return ""; }

    /**
       Get the current text from combo boxes of timex specified.
       **/

    public String getCurrentTimex() { return ""; }
 

    /**
       Returns length of longest string in vector.
       **/

    static int maxLength(Vector which) {
	int j;
	int current = 0;
	// A null vector gives 0, and so does an empty one. Every element must be a String, or the cast
	// fails.
	if (which == null) return(0);
	for (int i = 0; i < which.size(); i++) {
	  j = ((String)which.elementAt(i)).length();
	  if (current < j)
	    current = j;
	}
	return (current);
    }
    /**
       Check to make sure the specified data is OK. 1 = OK, everything else means trouble of how much.
       **/
    public int checkTimex() { return 1; }
    /**
       If there is an error in the data as validated, display a message
       @param s1 The Error message
       **/
    public void setErrorMesg(String s1) { return;}
}
