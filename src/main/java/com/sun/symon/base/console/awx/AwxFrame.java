package com.sun.symon.base.console.awx;

import com.sun.symon.base.utility.UcInternationalizer;

import javax.swing.JFrame;

/**
 * A JFrame whose accessible description is set through the translator.
 */
public class AwxFrame extends JFrame {

    //----------------------------------------------------------------------------------
    // this is the class construction method.

    public AwxFrame() {
        super();
    }

    //----------------------------------------------------------------------------------
    // this is the class construction method.

    public AwxFrame(String title) {
        super(title);
    }

    //----------------------------------------------------------------------------------
    // this method is used to alter the AccessibleDescription attribute of the
    // frame's AccessibleContext interface.

    public void setAccessibleDescription(String desc) {
        // desc is passed through translateKey, so callers pass a translation key.
        getAccessibleContext().setAccessibleDescription(UcInternationalizer.translateKey(desc, true));
    }
}
