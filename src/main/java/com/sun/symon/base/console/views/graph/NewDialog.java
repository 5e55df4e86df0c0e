package com.sun.symon.base.console.views.graph;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * A dialog owned by any window, modal or not. CvGraphManager fills its content pane (a
 * BorderLayout) to ask whether a saved graph or template is to be overwritten.
 */
public class NewDialog extends JDialog {

public NewDialog(Window owner, String title, boolean modal) {
    super(owner, title, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
}
}
