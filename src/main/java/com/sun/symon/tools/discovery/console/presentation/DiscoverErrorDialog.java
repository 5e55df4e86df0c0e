/*
 * Builds a modal dialog that shows a read-only, word-wrapped error message and an OK button that
 * disposes of it. The title and the button text come from the parent panel's translations.
 */
package com.sun.symon.tools.discovery.console.presentation;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Modal window showing an error message of the discovery panel, closed by its OK button.
 */
public class DiscoverErrorDialog extends JDialog {

	public DiscoverErrorDialog(DiscoverPanel parent, String message) {
		// Passing true makes the dialog modal, so the caller of setVisible(true) waits until it is
		// closed.
		super(parent.getParentFrame(), parent.getI18NString("Error"), true);

		JTextArea text = new JTextArea(message);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setColumns(40);
		// Giving the text area the pane's background and an empty border makes the read-only text
		// read like a label.
		text.setBackground(getContentPane().getBackground());
		text.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

		JButton ok = new JButton(parent.getI18NString("OK"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);

		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// As the default button, OK also fires when Enter is pressed.
		getRootPane().setDefaultButton(ok);
		// pack must run before setLocationRelativeTo so that the centring uses the dialog's final
		// size.
		pack();
		setLocationRelativeTo(parent);
	}
}
