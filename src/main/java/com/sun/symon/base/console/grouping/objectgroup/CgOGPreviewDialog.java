/*
 * Shows the object names an object group resolves to and lets the user save them to a text file.
 * setObjectGroupData stores the group under the dialog's lock, increments a generation counter and
 * starts a new thread running run, which calls the handle's resolve outside the lock. Results and
 * errors are shown only if the generation is unchanged, so a slower earlier resolve cannot
 * overwrite a newer one. The dialog registers itself in a pool under a fixed key when it is built
 * and removes itself when it closes.
 */
package com.sun.symon.base.console.grouping.objectgroup;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.group.SMObjectGroup;
import com.sun.symon.base.client.group.SMObjectGroupData;
import com.sun.symon.base.client.group.SMObjectGroupInfo;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.utility.UcDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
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
import javax.swing.border.EmptyBorder;

/**
 * The Object Group Manager Preview dialog.
 */
public class CgOGPreviewDialog extends JDialog
    implements ActionListener, Runnable {
    /**
     * One chooser serves the dialog's whole life, so a later save opens in the directory where the
     * previous one left off.
     */
    JFileChooser chooser = new JFileChooser();
    SMObjectGroup handle = null;
    SMObjectGroupData objectGroup;
    private JTextArea textArea;
    private JButton saveBtn, closeBtn, helpBtn;
    private JLabel statusLbl;
    /**
     * Incremented by each setObjectGroupData call; a resolve thread keeps the value it started
     * with so it can tell whether it is still the current request.
     */
    private int generation;
    
    /**
     * Constructor
     *
     * @param	owner owner of the preview dialog
     */ 
    public CgOGPreviewDialog(CgOGManagerDialog owner)
    {
	this(owner, null);
    }
    /**
     * Constructor
     *
     * @param	owner owner of the preview dialog
     * @param objectGroup	the object group to be previewed
     */ 
    public CgOGPreviewDialog(CgOGManagerDialog owner, 
	SMObjectGroupData objectGroup)
    {
	// The manager dialog's owner must be a Frame for this cast to succeed.
	super((Frame)owner.getOwner());
	handle = owner.getOGHandle();
	createGUI();
		
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		close();
	    }
	});
	
	if (objectGroup != null) {
	    setObjectGroupData(objectGroup);
	}

        CgUtil.addDialogToPool("og previewer", this);

    }
    /**
     * Event handler 
     */ 
    public void actionPerformed(ActionEvent e)
    { 
	Object obj = e.getSource();
	
	if (obj == saveBtn) 
	    save();
	else if (obj == closeBtn) 
	    close();
	else if (obj == helpBtn)
	    CmConsoleSession.getInstance().launchHelp("grouping-og-previewer-help");

    }
    /**
     * Close the dialog 
     */ 
    public void close()
    {
	// Uses the same pool key as the constructor.
	CgUtil.removeDialogFromPool("og previewer");
	setVisible(false);
	dispose();
    }
    void createGUI()
    {
	JPanel pan = new JPanel(new BorderLayout());
	pan.setBorder(new EmptyBorder(10, 10, 10, 10));
	
	textArea = new JTextArea(15, 40);
	textArea.setEditable(false);
	textArea.setBackground(pan.getBackground());

	pan.add(new JScrollPane(textArea));

	JPanel bp = new JPanel();
	bp.setLayout(new BoxLayout(bp, BoxLayout.X_AXIS));
	bp.setBorder(new EmptyBorder(10, 0, 0, 0));
	
	saveBtn = new JButton(CgUtil.getI18nMsg("ogPreview.save"));
	saveBtn.addActionListener(this);
	bp.add(Box.createHorizontalGlue());
	bp.add(saveBtn);
		    
	closeBtn = new JButton(CgUtil.getI18nMsg("standard.close"));
	closeBtn.addActionListener(this);
	bp.add(Box.createHorizontalStrut(5));
	bp.add(closeBtn);
	
	helpBtn = new JButton(CgUtil.getI18nMsg("standard.help"));
	helpBtn.addActionListener(this);	
	bp.add(Box.createHorizontalStrut(5));
	bp.add(helpBtn);
	
	pan.add(bp, BorderLayout.SOUTH); 

	JPanel contentPane = new JPanel(new BorderLayout());
	contentPane.add(pan);
	
	statusLbl = new JLabel(" ");
	statusLbl.setBorder(new EmptyBorder(0, 10, 0, 0));
	statusLbl.setForeground(Color.black);
	contentPane.add(statusLbl, BorderLayout.SOUTH);
	
	setContentPane(contentPane); 
    }

    public void run()
    {
	SMObjectGroupData group;
	int myGen;
	// The group and the generation are read together under the lock so that both belong to the
	// same request.
	synchronized(this) {
	    group = objectGroup;
	    myGen = generation;
	    String name = ((SMObjectGroupInfo)group).getName();
	    setTitle(CgUtil.getI18nMsg("ogPreview.title(" + name + ")"));
	    statusLbl.setText(CgUtil.getI18nMsg("ogPreview.resolving"));
	    saveBtn.setEnabled(false);
	    textArea.setText("");
	}
	String[] names = null;
	// resolve runs without the lock, so a new setObjectGroupData call is not blocked while it
	// works.
	try {
	    names = handle.resolve(group);
	} catch (SMAPIException e) {
	    boolean current;
	    synchronized(this) {
		current = (myGen == generation);
		if (current)
		    statusLbl.setText(CgUtil.getI18nMsg("ogPreview.fail"));
	    }
	    // Only the current request reports the failure; a superseded request returns silently.
	    if (current)
		UcDialog.showError(this, e.getMessage());
	    return;
	}
	
	synchronized(this) {
	    // For example, group A starts with generation 1 and group B then raises it to 2; when A's
	    // resolve finishes, 1 differs from 2 and A's names are dropped.
	    if (myGen != generation)
		return;
	    textArea.setText("");
	    if (names != null) {
		for (int i = 0; i < names.length; i++) {
		    String s = names[i];
		    // The names are joined with newlines, with no newline after the last one.
		    if (i != names.length - 1)
			s += "\n";
		    textArea.append(s);
		}
	    }
	    saveBtn.setEnabled(true);
	    statusLbl.setText(" ");
	}
    }

    /**
     * Save the resolved object names to a file
     */
    void save() 
    {
        int returnVal = chooser.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
	    File file = chooser.getSelectedFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
		// Writes the text exactly as shown, using the platform default charset; try-with-resources
		// closes the stream even when the write fails.
		fos.write(textArea.getText().getBytes());
            } catch (IOException e) {
            UcDialog.showError(this, e.getMessage());
        	statusLbl.setText(CgUtil.getI18nMsg("savefail"));
            return; 
            }
            statusLbl.setText(CgUtil.getI18nMsg("savesuc"));
        }
    }

    /**
     * Set the object group to previewed
     */
    public void setObjectGroupData(SMObjectGroupData objectGroup)
    {
	synchronized(this) {
	    this.objectGroup = objectGroup;
	    generation++;
	}
	// Each call starts its own thread, so several resolves can be in flight at once.
	Thread t = new Thread(this);
	t.start();
    }
}
