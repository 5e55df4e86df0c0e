/*
 * A button used as a status label, with a fixed preferred width of 75 and the default height, a
 * custom tooltip, and a resize whenever its text changes.
 */
package com.sun.symon.base.console.views.alarmcount;

import com.sun.symon.base.console.views.CvToolTip;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolTip;

class CvStatusLabel extends JButton {
    private static int preferredWidth = 75;
    Dimension newDimension = null;

    public CvStatusLabel(String text, ImageIcon icon) {
        super(text, icon);
	// The height comes from the default preferred size for this text and icon; only the width is
	// overridden.
	Dimension currentSize = getPreferredSize();
	int newWidth = preferredWidth;
	int newHeight = currentSize.height;
	newDimension = new Dimension();
	newDimension.setSize(newWidth, newHeight);
	setPreferredSize(newDimension);
    }

    public JToolTip createToolTip() {
	return new CvToolTip();
    }

    public void updateText(String newText) {
        setText(newText);
	// Now be sure we are the right size
	setSize(getPreferredSize());
    }

}
