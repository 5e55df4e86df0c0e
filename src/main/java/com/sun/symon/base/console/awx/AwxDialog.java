package com.sun.symon.base.console.awx;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A JDialog whose accessible description is set through the translator.
 */
public class AwxDialog extends JDialog {

    //----------------------------------------------------------------------------------
    // this is the class construction method.

    public AwxDialog() {
        super();
    }

    //----------------------------------------------------------------------------------
    // this is the class construction method.

    public AwxDialog(Frame owner) {
        super(owner);
    }

    //----------------------------------------------------------------------------------
    // this is the class construction method.

    public AwxDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    //----------------------------------------------------------------------------------
    // this is the class construction method.

    public AwxDialog(Frame owner, String title) {
        super(owner, title);
    }

    //----------------------------------------------------------------------------------
    // this method is used to alter the AccessibleDescription attribute of the
    // dialog's AccessibleContext interface.

    public void setAccessibleDescription(String desc) {
        // desc is passed through translateKey before it is stored, so callers pass a translation
        // key rather than display text.
        getAccessibleContext().setAccessibleDescription(UcInternationalizer.translateKey(desc, true));
    }
}
