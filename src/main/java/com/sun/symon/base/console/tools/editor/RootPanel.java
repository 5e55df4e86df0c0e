package com.sun.symon.base.console.tools.editor;

import java.awt.Insets;

/**
 * The centre panel of a timex panel, holding its combos within fixed margins.
 */
class RootPanel extends CtMarginPanel {

    RootPanel(Insets margins) {
	super(margins);
    }
}
