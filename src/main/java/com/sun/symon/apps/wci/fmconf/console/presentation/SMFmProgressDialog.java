/*
 * Shows a label beside a progress bar that the caller supplies and drives. The dialog listens for
 * changes on the bar and disposes itself once the value reaches the maximum; neither constructor
 * makes it visible.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Progress bar view.
 */
public class SMFmProgressDialog extends JDialog implements ChangeListener {
  JProgressBar progressBar;

  /**
   * Owned by the given dialog, with the caller's title and label text and a size of 250 by 100.
   */
  public SMFmProgressDialog(Dialog owner, JProgressBar progressBar, String
                            title, String progressText) {
    super(owner, title);
    this.progressBar = progressBar;
    progressBar.setBorder(BorderFactory.createEtchedBorder());
    progressBar.addChangeListener(this);
    getContentPane().setLayout(new FlowLayout());

    JLabel label = new JLabel(progressText);
    label.setHorizontalAlignment(SwingConstants.LEFT);    
    getContentPane().add(label);
    getContentPane().add(progressBar);
    setSize(250, 100);
  }

  /**
   * Ownerless variant with the localized progress title and label and a size of 200 by 100.
   */
  public SMFmProgressDialog(JProgressBar progressBar) {
    super((Frame) null, SMFmConfGlobal.getI18NString("PROGRESS"));
    this.progressBar = progressBar;
    progressBar.setBorder(BorderFactory.createEtchedBorder());
    progressBar.addChangeListener(this);
    getContentPane().setLayout(new FlowLayout());
    getContentPane().add(new JLabel
                        (
                          new StringBuffer(String.valueOf(
                          SMFmConfGlobal.getI18NString("PROGRESS_COLON"))).
                          append(" ").toString()));
    getContentPane().add(progressBar);
    setSize(200, 100);
  }      

  // closes the dialog once the progress bar reaches its maximum
  public void stateChanged(ChangeEvent e)  {
    if(progressBar.getValue() >= progressBar.getMaximum()) {
	// Detaching first stops later changes to the shared bar from reaching a disposed dialog.
	progressBar.removeChangeListener(this);
        dispose();
    }
  }
}
