/*
 * Modal text editor opened by CaAlarmMessageDialog to write or view one message. The owner
 * prepares it through setText and setEditable, then shows it. OK and Cancel each pass the editor
 * text to the owner's okPerformed or cancelPerformed before hiding. Because setup reads labels
 * through the owning dialog, that dialog must be non-null when the editor is constructed.
 */
package com.sun.symon.base.console.alarms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class CaAlarmMessageEditor extends JDialog
{
    JPanel mainpanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    JButton cancel = new JButton();
    JButton ok = new JButton();
    JPanel editorPanel = new JPanel();
    JLabel label = new JLabel();
    Border border1;
    FlowLayout buttonLayout = new FlowLayout();
    BorderLayout editorPaneLayout = new BorderLayout();
    BorderLayout mainLayout = new BorderLayout();

    //* Owning dialog
    CaAlarmMessageDialog dialog;

    //* Pane
    JScrollPane editorScrollpane = new JScrollPane();
    JEditorPane editorPane = new JEditorPane();

    /**
     * Editor constructor
     */
    public CaAlarmMessageEditor(Frame frame, 
				String title, 
				boolean  modal, 
				CaAlarmMessageDialog dialog)
    {
	// Any exception from layout is printed and the editor is still constructed.
	super(frame, title, modal);
	this.dialog = dialog;

	try
	{
	    jbInit();
	    pack();
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}
    }

    public CaAlarmMessageEditor(String title, 
				CaAlarmMessageDialog dialog)
    {
	// The owner uses this form, so the editor is modal and has no parent frame; showing it blocks
	// the caller until OK or Cancel hides it.
	this(null, title, true, dialog);
    }

    /**
     * Called from the owner's cleanUp to release the link back to it.
     */
    public void cleanUp()
    {
	dialog = null;
    }

    void jbInit() throws Exception
    {
	border1 = BorderFactory.createCompoundBorder(BorderFactory.
	    createLineBorder(Color.black,2),BorderFactory.
	    createEmptyBorder(0,10,0,10));
	mainpanel.setLayout(mainLayout);
	cancel.setHorizontalTextPosition(SwingConstants.RIGHT);
	// Every label comes from the owner's alarm panel translations, which is why dialog is assigned
	// before jbInit runs.
	cancel.setText(dialog.getAlarmPanel().translate("cancel"));
	cancel.addActionListener(
	    new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    cancel_actionPerformed(e);
		}
	    }           );
	ok.setText(dialog.getAlarmPanel().translate("ok"));
	ok.addActionListener(
	    new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    ok_actionPerformed(e);
		}
	    }    );
	buttonPanel.setLayout(buttonLayout);
	label.setText(dialog.getAlarmPanel().translate("editstatus"));
	editorPanel.setLayout(editorPaneLayout);
	buttonLayout.setAlignment(FlowLayout.RIGHT);
	mainpanel.setBorder(border1);
	// Fixes the dialog at about 400 by 300 pixels when pack() sizes it.
	mainpanel.setPreferredSize(new Dimension(400, 300));
	editorPane.setBorder(BorderFactory.createLineBorder(Color.black));
	editorPane.setText("");
	editorPane.setPreferredSize(new Dimension(376, 250));
	getContentPane().add(mainpanel);
	mainpanel.add(editorPanel, BorderLayout.CENTER);
	editorPanel.add(label, BorderLayout.NORTH);
	editorPanel.add(editorScrollpane, BorderLayout.CENTER);
	editorScrollpane.getViewport().add(editorPane, null);
	mainpanel.add(buttonPanel, BorderLayout.SOUTH);
	buttonPanel.add(ok, null);
	buttonPanel.add(cancel, null);
    }

    void ok_actionPerformed(ActionEvent e)
    {
	// The owner is notified before the editor is hidden, so the table is already updated when the
	// modal show call returns.
	dialog.okPerformed(editorPane.getText()); 
	this.setVisible(false);
    }

    void cancel_actionPerformed(ActionEvent e)
    {
	dialog.cancelPerformed(editorPane.getText());
	this.setVisible(false);
    }

    void setText(String text)
    {
	editorPane.setText(text);
    }
    
    void setEditable(boolean editable)
    {
        // Disabling OK leaves Cancel as the only way out, so a read-only message can never be sent
        // back to be changed.
        ok.setEnabled(editable);
	editorPane.setEditable(editable);
    }
}
