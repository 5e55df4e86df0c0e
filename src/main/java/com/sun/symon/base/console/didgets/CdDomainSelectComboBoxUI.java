package com.sun.symon.base.console.didgets;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * The look of the domain selector: its list drops down at least as wide as the longest domain
 * name, so names wider than the combo box are shown whole.
 */
public class CdDomainSelectComboBoxUI extends MetalComboBoxUI {

    protected ComboPopup createPopup() {
        return new BasicComboPopup(comboBox) {
            protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
                Dimension listSize = list.getPreferredSize();
                int width = Math.max(pw, listSize.width +
                    scroller.getVerticalScrollBar().getPreferredSize().width);
                return super.computePopupBounds(px, py, width, ph);
            }
        };
    }
}
