/*
 * Builds the Swing dialog that the discovery panel shows before acting on a request; it also
 * serves as that panel's request-log viewer. The caller constructs it, may choose which buttons
 * appear with showButtons and relabel them, then must call init to assemble the JDialog and show
 * to display it. The operation string picks the mode. "log" gives a non-modal scrolling text view
 * whose Yes button reloads the log. Any other operation gives a modal message whose Yes and No
 * call DiscoverPanel.doRequestOperation with true or false. Window close, Cancel, No and a non-log
 * Yes all report to the panel through closeConfirmDialog.
 */
package com.sun.symon.tools.discovery.console.presentation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class DiscoverConfirmDialog
{
    /*-----------------------------------*/
    /*            Data Members           */
    /*-----------------------------------*/
    String data[];

    DiscoverRequest request;
    DiscoverPanel parent;
    String message;
    String operation;
    /**
     * These are copies of the request's id and name, taken here and in updateRequest. updateText
     * prints them as the header of the log view.
     */
    String requestId;
    String requestName;
    /**
     * This stays null until init runs. show, hide and the button handlers all dereference it.
     */
    JDialog dialog = null;
    /**
     * These flags are read only inside init, so showButtons must be called before init to change
     * which buttons appear.
     */
    boolean show_yes = true;
    boolean show_no = true;
    boolean show_cancel = true;
    /**
     * The text area is created only by init, and only in log mode. updateText and updateRequest
     * both depend on it.
     */
    JTextArea messageText;
    JButton yesbut;
    JButton nobut;
    JButton cancelbut;

    /*-----------------------------------*/
    /*          Constructors             */
    /*-----------------------------------*/

    public DiscoverConfirmDialog(DiscoverPanel parent, 
				 DiscoverRequest request, 
				 String message, 
				 String operation) 
    {
	this.parent = parent;
	this.message = message;
	this.operation = operation;
	this.request = request;
	// request must be non-null, because its id and name are read immediately.
	requestId = request.getId();
	requestName = request.getName();

	// The buttons exist from construction onward, so the set*Text methods work both before and
	// after init.
	yesbut = new JButton(this.parent.getI18NString("Yes"));
	nobut = new JButton(this.parent.getI18NString("No"));
	cancelbut = new JButton(this.parent.getI18NString("Cancel")); 
    }

    public void init()
    {
	// display the confirm dialog and register actions
	dialog = new JDialog(parent.getParentFrame());	
	// Closing the window from its frame only notifies the panel; no request operation runs.
	dialog.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent evt) {
		parent.closeConfirmDialog();
            }
        });

	// "log" gets a non-modal viewer. "add", "edit" and "duplicate" get a modal Confirm title.
	// Every other operation gets a modal Warning title.
	if (operation.equals("log")) {
	    dialog.setTitle(parent.getI18NString("Request_Log_File"));
	    dialog.setModal(false);
	} 
	else if (operation.equals("add") || 
		 operation.equals("edit") || 
		 operation.equals("duplicate")) {
	    dialog.setTitle(parent.getI18NString("Confirm"));
	    dialog.setModal(true);
	}
	else {
	    dialog.setTitle(parent.getI18NString("Warning"));
	    dialog.setModal(true);
	}

	JPanel panel;
	panel = new JPanel();

	yesbut.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		YesPressed(); 
	    }
	});

	nobut.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		NoPressed(); 
	    }
	});
	
	cancelbut.addActionListener(new ActionListener() { 
	    public void actionPerformed(ActionEvent evt) {
		CancelPressed(); 
	    }
	});

	// Pressing Escape anywhere in the focused dialog acts as Cancel.
	cancelbut.registerKeyboardAction(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		CancelPressed(); 
	    }
	}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	
	// A hidden button is simply not added to the panel; its listeners stay registered.
	if (show_yes) panel.add(yesbut);
	if (show_no) panel.add(nobut);
	if (show_cancel) panel.add(cancelbut);

	// set up the text of the dialog
	JPanel p = new JPanel();
	p.setLayout(new BorderLayout(10, 10)); 
	p.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
	if (operation.equals("log")) {
	    messageText = new JTextArea();
	    messageText.setBackground(dialog.getBackground());
	    messageText.setFont(dialog.getFont());
	    messageText.setMargin(new Insets(0, 0, 0, 0));
	    messageText.setEditable(false);
	    // updateText writes into messageText, so it can only be called after the text area is
	    // built.
	    updateText(message);
	    JScrollPane sp = new JScrollPane(messageText);
	    sp.setPreferredSize(new Dimension(450, 300));
	    p.add(DiscoverConstants.CENTER, sp);
	}
	else {
	    // Outside log mode the message is a single JLabel with no scrolling.
	    p.add(DiscoverConstants.NORTH, new JLabel(message));
	}

	p.add(DiscoverConstants.SOUTH, panel);
	
	// Pressing Enter in the dialog triggers Yes through the root pane's default button.
	dialog.getRootPane().setDefaultButton(yesbut);
	dialog.getContentPane().add(p);
	dialog.setLocationRelativeTo(parent);   // set the location relative to the discovery gui
	dialog.pack();
    }
    
    /*
     * Specifies whether to show or hide the yes or no or cancel buttons
     */
    public void showButtons(boolean yes, boolean no, boolean cancel)
    {
	this.show_yes = yes;
	this.show_no = no;
	this.show_cancel = cancel;
    }

    /*
     * Sets different strings for the yes button
     */
    public void setYesText(String name)
    {
	yesbut.setText(name);
    }
   
    /*
     * Sets different strings for the no button
     */
    public void setNoText(String name)
    {
	nobut.setText(name);
    }


    /*
     * Sets different strings for the cancel button
     */
    public void setCancelText(String name)
    {
	cancelbut.setText(name);
    }
 

    /*
     * Yes button pressed: refreshes the log, or otherwise hides the dialog
     * and performs the request operation
     */
    public void YesPressed()
    {
	// In log mode, Yes re-reads the current request's log and leaves the dialog open.
	if (operation.equals("log")) {
	    updateText(parent.getRequestLog(request));
	}
	else {
	    // The dialog is hidden and the panel notified before the operation runs. If a
	    // DiscoverGUIException is thrown, it is only printed and the dialog does not come back.
	    dialog.setVisible(false);
	    parent.closeConfirmDialog();

	    try
	    {
		parent.doRequestOperation(requestId,operation, true); 
	    }
	    catch (DiscoverGUIException dex)
	    {
		     dex.print();
	    }
	}
    }
    
    public void NoPressed()
    {
	dialog.setVisible(false);
	parent.closeConfirmDialog();

	try
	{
	    // Passing false tells doRequestOperation that the user answered No.
	    parent.doRequestOperation(requestId,operation, false); 
	}
	catch (DiscoverGUIException dex)
	{
	    dex.print();
	}
    }
    

    public void CancelPressed()
    {
	dialog.setVisible(false);
        parent.closeConfirmDialog();
    }

    public void show()
    {
	// For the modal operations, this call blocks until a handler hides the dialog.
	dialog.show();
    }

    public void hide()
    {
	dialog.setVisible(false);
    }

    public void updateRequest(DiscoverRequest r)
    {
	// Points the log view at another request and reloads that request's log. This needs a dialog
	// that init built in log mode.
	request = r;
	requestId = request.getId();
	requestName = request.getName();
	updateText(parent.getRequestLog(request));
    }

    public void updateText(String text)
    {
	// Each call replaces the whole text: first a header with the id, the name and a separator
	// line, then the text.
	messageText.setText("");
	messageText.append(parent.getI18NString("Key_RequestId") + requestId);
	messageText.append(parent.getI18NString("Key_RequestName") + requestName);
	messageText.append(parent.getI18NString("log_file_line_separator"));

	int numberOfLines = 0;
	int lineMaxCount = 2000;
	// Scans backward counting newlines. On the 2001st it appends a truncation note and everything
	// after that newline. Example with a limit of 2: for "a\nb\nc\n", the third newline from the
	// end is at index 1, so "b\nc\n" is shown.
	for (int i=text.length() - 1; i>=0; i--) {
	    if(text.charAt(i) == '\n') {
		numberOfLines++;
		if (numberOfLines > lineMaxCount) {
		    messageText.append(parent.getI18NString("Truncated_output_to_show_last_2000_lines"));
		    messageText.append("\n");
		    messageText.append("\n");
		    messageText.append(text.substring(i+1));
		    break;
		}
	    }
	}
	// The loop appends only when the limit is exceeded, so shorter text is appended here in full.
	if (numberOfLines <= lineMaxCount)
	    messageText.append(text);
    }
}
