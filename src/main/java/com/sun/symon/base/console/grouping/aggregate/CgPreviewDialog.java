/*
 * Modal dialog that resolves an object group into its member names on a background thread and
 * lists them one per line in a read-only text area. The group handle comes from the parent manager
 * at construction; setObjectGroupData stores the group and starts run(), which posts every Swing
 * update back through invokeLater. The listed text can be saved to a file, and saving is enabled
 * only once resolution returns at least one name.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.group.SMObjectGroup;
import com.sun.symon.base.client.group.SMObjectGroupData;
import com.sun.symon.base.client.group.SMObjectGroupInfo;
import com.sun.symon.base.console.grouping.CgUtility;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * A dialog that shows a resolved object group.
 */

public class CgPreviewDialog extends JDialog implements ActionListener, Runnable {
	private JTextArea textArea;
	private JButton saveBtn, closeBtn, helpBtn;
	private JLabel statusLbl;
	private JFileChooser chooser = new JFileChooser();
	private SMObjectGroup handle = null;
	private SMObjectGroupData objectGroup;

	public static void showPreviewDialog(CgAggregateManager parent, final SMObjectGroupData ogData) {
		// The dialog is modal, so setVisible blocks until it is hidden; the data is applied again
		// only if the dialog is still displayable then, meaning it was hidden without being
		// disposed.
		CgPreviewDialog dlg = new CgPreviewDialog(parent, ogData);
		dlg.pack();
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
		if (dlg.isDisplayable()) {
			dlg.setObjectGroupData(ogData);
		}
	}

	public CgPreviewDialog(CgAggregateManager parent, SMObjectGroupData objectGroupData) {
		super(parent, true);
		// The handle is what run() later uses to resolve the group.
		handle = parent.getObjectGroupHandle();
		createGUI();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		// With non-null data, resolution starts here, before the dialog is shown.
		if (objectGroupData != null) {
			setObjectGroupData(objectGroupData);
		}
	}

	private void setObjectGroupData(SMObjectGroupData objectGroupData) {
		objectGroup = objectGroupData;
		statusLbl.setText(CgUtility.getI18nMsg("preview.resolving"));
		// Resolution runs off the event thread so the dialog stays responsive while the status
		// label shows the resolving message.
		new Thread(this).start();
	}

	public void run() {
		((SMObjectGroupInfo) objectGroup).getName();
		objectGroup.getObjects();

		final String[] fobjects;
		try {
			// On failure, the translated error is shown and the status changes to the
			// unable-to-resolve message, leaving the text area empty.
			fobjects = handle.resolve(objectGroup);
		} catch (final SMAPIException ex) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					UcDialog.showError(CgPreviewDialog.this, UcInternationalizer.translateKey(ex.getMessageI18nKey()));
					statusLbl.setText(CgUtility.getI18nMsg("preview.unableToResolve"));
				}
			});
			return;
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (fobjects != null) {
					// Names are joined with newlines but no trailing one, so {"a","b"} appends
					// "a\n" and then "b".
					for (int i = 0; i < fobjects.length; i++) {
						String str = fobjects[i];
						if (i != fobjects.length - 1) {
							str += "\n";
						}
						textArea.append(str);
					}
					if (fobjects.length > 0) {
						saveBtn.setEnabled(true);
					}
				}
				// A single space rather than an empty string keeps the label's height in the
				// layout.
				statusLbl.setText(" ");
			}
		});
	}

	private void createGUI() {
		// create title label
		setTitle(CgUtility.getI18nMsg("preview.title"));

		// create text area
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		textArea = new JTextArea(15, 40);
		textArea.setEditable(false);
		// The read-only area takes the panel's background color.
		textArea.setBackground(panel.getBackground());
		panel.add(new JScrollPane(textArea));

		// create buttons
		JPanel btnPnl = new JPanel();
		btnPnl.setLayout(new BoxLayout(btnPnl, BoxLayout.X_AXIS));
		btnPnl.setBorder(new EmptyBorder(10, 0, 0, 0));

		saveBtn = new JButton(CgUtility.getI18nMsg("standard.saveAs") + "...");
		saveBtn.setMnemonic(CgUtility.getMnemonic("standard.saveAs"));
		// Save stays disabled until resolution returns at least one name.
		saveBtn.setEnabled(false);
		saveBtn.addActionListener(this);
		btnPnl.add(Box.createHorizontalGlue());
		btnPnl.add(saveBtn);

		closeBtn = new JButton(CgUtility.getI18nMsg("message.close"));
		// Close is the default button, so pressing Enter closes the dialog.
		this.getRootPane().setDefaultButton(closeBtn);
		closeBtn.addActionListener(this);
		btnPnl.add(Box.createHorizontalStrut(5));
		btnPnl.add(closeBtn);

		helpBtn = new JButton(CgUtility.getI18nMsg("standard.help"));
		helpBtn.setMnemonic(CgUtility.getMnemonic("standard.help"));
		helpBtn.addActionListener(this);
		btnPnl.add(Box.createHorizontalStrut(5));
		btnPnl.add(helpBtn);

		panel.add(btnPnl, BorderLayout.SOUTH);

		// create status label panel
		JPanel lblPnl = new JPanel(new BorderLayout());
		lblPnl.add(panel);
		statusLbl = new JLabel(" ");
		statusLbl.setBorder(new EmptyBorder(0, 10, 0, 0));
		statusLbl.setForeground(Color.black);
		lblPnl.add(statusLbl, BorderLayout.SOUTH);

		setContentPane(lblPnl);
	}

	/**
	 * Dispatches by source, since the dialog itself listens to all three buttons.
	 */
	public void actionPerformed(ActionEvent ev) {
		Object source = ev.getSource();
		if (source == saveBtn) {
			save();
		} else if (source == closeBtn) {
			close();
		} else if (source == helpBtn) {
			CmConsoleSession.getInstance().launchHelp("grouping-og-previewer-help");
		}
	}

	/**
	 * Shared by the close button and the window-closing listener.
	 */
	public void close() {
		setVisible(false);
		dispose();
	}

	private void save() {
		int res = chooser.showSaveDialog(this);
		if (res == JFileChooser.APPROVE_OPTION) {
			File theFile = chooser.getSelectedFile();
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(theFile);
				// Writes the area's text using the platform default charset through getBytes().
				fos.write(textArea.getText().getBytes());
			} catch (IOException e) {
				UcDialog.showError(this, e.getMessage());
				statusLbl.setText(CgUtility.getI18nMsg("standard.unableToSave"));
				// Returns before the saved status is set; the finally block still closes the
				// stream.
				return;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						// ignore close failure
					}
				}
			}
			// Reached only after a successful write; cancelling the chooser leaves the status
			// unchanged.
			statusLbl.setText(CgUtility.getI18nMsg("standard.saved"));
		}

	}
}
