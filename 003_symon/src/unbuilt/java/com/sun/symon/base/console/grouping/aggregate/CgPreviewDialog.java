/*
 * Shows, in a modal dialog, the list of object names that an object group resolves to. The
 * constructor takes the resolving handle from the parent manager and builds the widgets. It then
 * calls setObjectGroupData, which starts a background thread running run(). That thread hands its
 * result or error back to the event thread with invokeLater, which fills the text area, enables
 * Save As and resets the status label. createGUI must run before setObjectGroupData, because the
 * latter writes to statusLbl. Save As writes the text area's contents to a file the user picks.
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
import java.awt.Container;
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
 * A dialog that shows resolved object group
 *
 */
public class CgPreviewDialog extends JDialog implements ActionListener, Runnable {
    private JTextArea textArea;
    private JButton saveBtn, closeBtn, helpBtn;
    private JLabel statusLbl;
    /**
     * One chooser is kept for the dialog's lifetime, so a second Save As reopens in the directory
     * chosen the first time.
     */
    private JFileChooser chooser = new JFileChooser();
    /**
     * Taken from the parent in the constructor and used only by run() on the worker thread.
     */
    private SMObjectGroup handle = null;
    /**
     * Set before the worker thread starts, so run() always sees the group passed to
     * setObjectGroupData.
     */
    private SMObjectGroupData objectGroup;

   /**
    *  Static convenient method
    */
    public static void showPreviewDialog(CgAggregateManager alertManager,
        SMObjectGroupData og) {
        // Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
        // closed.
        CgPreviewDialog dialog = new CgPreviewDialog(alertManager, og);
        dialog.pack();
        dialog.setLocationRelativeTo(alertManager);
        dialog.setVisible(true);
    }

   /**
    *  Creates a dialog with <code>og</code>.
    *
    *  @param parent the parent dialog of this dialog
    *  @param og the object group to be resolved
    *
    */
    public CgPreviewDialog(CgAggregateManager parent, SMObjectGroupData og) {
        super(parent,true);
        handle = parent.getObjectGroupHandle();
        createGUI();
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        // A null group starts no resolution, so the text area stays empty and Save As stays
        // disabled.
        if (og != null) {
            setObjectGroupData(og);
        }
    }

    private void setObjectGroupData(SMObjectGroupData og) {
        this.objectGroup = og;
        statusLbl.setText(CgUtility.getI18nMsg("preview.resolving"));
        // Resolution runs off the event thread so the dialog can paint and show the "resolving"
        // status while it waits.
        new Thread(this).start();
    }

    public void run() {
        ((SMObjectGroupInfo)objectGroup).getName();
        objectGroup.getObjects();
        // Declared final so the invokeLater closure below can read it.
        final String[] resolved;
        try {
            resolved = handle.resolve(objectGroup);
        }
        catch(final SMAPIException e) {
            // On failure the text area stays empty and Save As stays disabled, and the error is
            // shown on the event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    UcDialog.showError(CgPreviewDialog.this,UcInternationalizer.translateKey(e.getMessageI18nKey()));
                    statusLbl.setText(CgUtility.getI18nMsg("preview.unableToResolve"));
                }
            });
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (resolved != null) {
                    for (int i = 0; i < resolved.length; i++) {
                        String o = resolved[i];
                        // For ["a","b","c"] this appends "a\n", "b\n" and "c", so the text, and
                        // any saved file, has no trailing newline.
                        if (i != resolved.length - 1) {
                            o += '\n';
                        }
                        textArea.append(o);
                    }
                    // An empty result leaves Save As disabled.
                    if (resolved.length > 0) {
                        saveBtn.setEnabled(true);
                    }
                }
                // A single space, as at creation, keeps the label one text line tall instead of
                // collapsing it.
                statusLbl.setText(" ");
            }
        });
    }

    private void createGUI() {
        setTitle(CgUtility.getI18nMsg("preview.title"));
        JPanel p = new JPanel(new BorderLayout());
        p.setBorder(new EmptyBorder(10,10,10,10));
        textArea = new JTextArea(15, 40);
        textArea.setEditable(false);
        // Matching the panel background makes the read-only area look like a label rather than an
        // input field.
        textArea.setBackground(p.getBackground());
        p.add(new JScrollPane(textArea));
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.X_AXIS));
        btnPanel.setBorder(new EmptyBorder(10,0,0,0));

        saveBtn = new JButton(CgUtility.getI18nMsg("standard.saveAs")+"...");
        saveBtn.setMnemonic(CgUtility.getMnemonic("standard.saveAs"));
        // Enabled only by run() once resolution returns at least one name.
        saveBtn.setEnabled(false);
        saveBtn.addActionListener(this);
        btnPanel.add(Box.createHorizontalGlue());
        btnPanel.add(saveBtn);

        closeBtn = new JButton(CgUtility.getI18nMsg("message.close"));
        // Enter in the dialog triggers Close.
        getRootPane().setDefaultButton(closeBtn);
        closeBtn.addActionListener(this);
        btnPanel.add(Box.createHorizontalStrut(5));
        btnPanel.add(closeBtn);

        helpBtn = new JButton(CgUtility.getI18nMsg("standard.help"));
        helpBtn.setMnemonic(CgUtility.getMnemonic("standard.help"));
        helpBtn.addActionListener(this);
        btnPanel.add(Box.createHorizontalStrut(5));
        btnPanel.add(helpBtn);
        p.add(btnPanel, BorderLayout.SOUTH);

        Container contentPane = new JPanel(new BorderLayout());
        contentPane.add(p);
        statusLbl = new JLabel(" ");
        statusLbl.setBorder(new EmptyBorder(0, 10, 0, 0));
        statusLbl.setForeground(Color.black);
        contentPane.add(statusLbl, BorderLayout.SOUTH);
        setContentPane(contentPane);
        getAccessibleContext().setAccessibleDescription(
            CgUtility.getI18nMsg("previewDialog.window.description"));
    }

    /**
     * Buttons are told apart by identity, since all three share this listener.
     */
    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();
        if (s == saveBtn) {
            save();
        }
        else if (s == closeBtn) {
            close();
        }
        else if (s == helpBtn) {
            CmConsoleSession.getInstance().launchHelp("grouping-og-previewer-help");
        }
    }

    /**
     * Both the Close button and the window's close box end here, so the dialog is hidden and its
     * resources released either way.
     */
    public void close() {
        setVisible(false);
        dispose();
    }

    private void save() {
        // Cancelling the chooser does nothing and leaves the status label unchanged.
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // The text is encoded with the platform default charset, and an existing file
                    // is overwritten.
                    fos.write(textArea.getText().getBytes());
                }
                finally {
                    // The stream is closed even if the write fails; an IOException from close is
                    // caught and reported by the handler below like a write error.
                    fos.close();
                }
            }
            catch(IOException e) {
                UcDialog.showError(this, e.getMessage());
                statusLbl.setText(CgUtility.getI18nMsg("standard.unableToSave"));
                return;
            }
            statusLbl.setText(CgUtility.getI18nMsg("standard.saved"));
        }
    }
}
