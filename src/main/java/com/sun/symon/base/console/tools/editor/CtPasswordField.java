/*
 * Edits a password attribute. For writable attributes it listens to its own document, so each
 * insert, removal or change sends the whole current text to the editor's save data and marks the
 * field edited; reset restores the original text and save makes the current text the new original.
 * Read-only fields are disabled, non-editable, hide the caret and register no focus, document,
 * reset or save listeners. Enter moves focus on, and getSelectedText returns echo characters
 * rather than the plain selection.
 */
package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.attribute.SMAttributeUpdateData;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The CtPasswordField extends the JPasswordField class by adding its
 * own border and change detection capabilities.
 *
 */
public class CtPasswordField extends javax.swing.JPasswordField implements 
							FocusListener, 
							CtFocusTraversable,
							CtResetListener, 
							CtSaveListener, 
							DocumentListener {
    
    private     CtAttributeEditor theEditor;
    private     String originalValue = "";
    private     String currentValue = "";

    private     String key;
    private     boolean access;
    private     String currentGroupKey = "";

    private     boolean lastEditable = false;
    private     boolean changed = false;

    private     boolean hasFocus = false;

    private	Vector  focusListener = new Vector();

    public CtPasswordField(SMAttributeEntryData att, 
				String gKey, 
				CtAttributeEditor editor) {
	super();
	theEditor = editor;
        originalValue = att.getValue();
        originalValue = originalValue.replace('\t', ' ');
        currentValue = originalValue;
        currentGroupKey = gKey;
        key = att.getKey();
        access = att.getAccess();

	setText(currentValue);
	setEditable(access);
	setEnabled(access);

	// A read-only field hides the caret so it shows no insertion point.
	if (!access)
	    (getCaret()).setVisible(false);

	if (access) {
	    addFocusListener(this);
	    (getDocument()).addDocumentListener(this);

	    theEditor.addCtResetListener(this);
	    theEditor.addCtSaveListener(this);
	}

	// Pressing Enter moves the focus to the next component.
	this.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		transferFocus();
	    }
	});
    }

    public synchronized void addCtFocusChangeListener(CtFocusChangeListener
		listener) {
	if (!focusListener.contains(listener))
	    focusListener.addElement(listener);
    }

    public void attributeReset(CtResetEvent evt) {
	// setText fires document events that run updateSaveData and set changed, so changed is cleared
	// only after it; the editor's save data is then the original text.
	currentValue = originalValue;
	setText(currentValue);

	setFont(theEditor.getAttValueFont());
	setForeground(theEditor.getAttValueForeground());
	setBackground(theEditor.getAttValueBackground());
	changed = false;
    }

    /**
     * Resets local data to reflect changes
     *
     */
    public void attributeSaved(CtSaveEvent evt) {
	// The current text becomes the baseline that later resets return to.
	currentValue = getText();
	originalValue = getText();

	setFont(theEditor.getAttValueFont());
	setForeground(theEditor.getAttValueForeground());
	setBackground(theEditor.getAttValueBackground());
	changed = false;

	validate();
	repaint();
	super.repaint();
    }

    public void changedUpdate(DocumentEvent e) {
	// Every kind of document change goes through the same update.
	updateSaveData();
    }

    public void insertUpdate(DocumentEvent e) {
	updateSaveData();
    }

    public void removeUpdate(DocumentEvent e) {
	updateSaveData();
    }

    private void updateSaveData() {
	changed = true;
	setForeground(theEditor.getEditedForeground());

	theEditor.notifyEdited();

	// Scrolls the field back to its start.
	setScrollOffset(0);

	invalidate();
	validate();
	repaint();

        // The whole text is sent each time, not just the edit.
        currentValue = getText();
	SMAttributeUpdateData data = new SMAttributeUpdateData(currentGroupKey, 
							key, currentValue);
	theEditor.updateSaveData(data);

	setBackground(theEditor.getAttValueBackground());
	setForeground(theEditor.getEditedForeground());
    }

    public void focusGained(FocusEvent fe){
	// Selecting all lets typing replace the existing text.
	selectAll();
	requestFocus();
	(getCaret()).setVisible(true);

	notifyFocusChange();
	hasFocus = true;
	repaint();
    }

    public void focusLost(FocusEvent fe) {
        if (changed) {
	    // An edited field sends its latest text again when focus leaves.
	    currentValue = getText();

	    SMAttributeUpdateData data = new SMAttributeUpdateData(
							currentGroupKey, 
							key, 
							currentValue);
	    theEditor.updateSaveData(data);

	    setBackground(theEditor.getAttValueBackground());
	    setForeground(theEditor.getEditedForeground());
	}
	else {
	    setBackground(theEditor.getAttValueBackground());
	    setForeground(theEditor.getAttValueForeground());
	}

	(getCaret()).setVisible(false);
	hasFocus = false;
	repaint();
    }


    public Insets getInsets() {
	// Leaves 4 pixels of padding on each side.
	return new Insets(4, 4, 4, 4);
    }

    public boolean isFocusTraversable() {
    	return access;
    }

    public boolean isRequestFocusEnabled() {
	return access;
    }

    /** 
     * Notifies focus change listeners.
     *
     */
    public void notifyFocusChange() {
	CtFocusChangeEvent evt = new CtFocusChangeEvent(this);
	Vector tmp;

	synchronized(this) {
	    tmp = (Vector)focusListener.clone();
	}
	for(int i=0; i<tmp.size(); i++) {
	    ((CtFocusChangeListener)tmp.elementAt(i)).attributeFocusChanged(evt);
	}
    }

    public void paint(Graphics g) {
	Dimension d = getSize();
	super.paint(g);

	if (hasFocus) {
	    g.setColor(theEditor.getFocusedBorderColor());
	    g.drawRect(0, 0, d.width - 1, d.height - 1);
	}

    }

    public void update(Graphics g) {
	paint(g);
    }

    /**
     * Returns the selected text masked with the echo character
     *
     */
    public String getSelectedText() {

	// Returns one echo character per selected character, so "abc" selected with echo '*' gives
	// "***"; with no selection the result is null.
	String plainstring = super.getSelectedText();
	if (plainstring != null) {

	    char echochar = getEchoChar();
	    StringBuffer maskedbuffer = new StringBuffer();
	    for (int i = 0; i < plainstring.length(); i++) {
		maskedbuffer.append(echochar);
	    }
	    return maskedbuffer.toString();
	}
	return null;
    }
}
