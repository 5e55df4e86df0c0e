/*
 * Edits an attribute over several lines. Writable attributes listen to their document, so each
 * change sends the whole text to the editor's save data and shows the edited colour; reset
 * restores the original text and save makes the current text the new original. Read-only
 * attributes are non-editable, use the editor's background and hide the caret, yet still take
 * focus, notify focus listeners and draw the focus border.
 */
package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.attribute.SMAttributeUpdateData;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The CtTextArea provides the GUI for multi-line text entry of an 
 * attribute.
 *
 */
public class CtTextArea extends JTextArea implements FocusListener, 
						DocumentListener, CtFocusTraversable,
						CtResetListener, CtSaveListener {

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
    private	Vector  textListener = new Vector();

    public CtTextArea(SMAttributeEntryData att, String gKey, 
			CtAttributeEditor editor) {
	super();
	theEditor = editor;
        originalValue = att.getValue();
        // Tabs become single spaces, so "a\tb" is shown as "a b".
        originalValue = originalValue.replace('\t', ' ');
        currentValue = originalValue;
        currentGroupKey = gKey;
        key = att.getKey();
        access = att.getAccess();

	setText(currentValue);
	setEditable(access);
	// Read-only areas use the editor's own background so they stand apart from editable values.
	if (!access) {
       	    setBackground(theEditor.getBackground());
	    (getCaret()).setVisible(false);
	}
	else {
	    setBackground(theEditor.getAttValueBackground());
	}
	// Added for both access modes, so read-only areas still notify focus listeners and draw the
	// border.
	addFocusListener(this);

	if (access) {
            (getDocument()).addDocumentListener(this);

	    theEditor.addCtResetListener(this);
	    theEditor.addCtSaveListener(this);
	}

    }

    public void changedUpdate(DocumentEvent e) {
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

        // The whole text is sent on each change, not just the edit.
        currentValue = getText();

	SMAttributeUpdateData data = new SMAttributeUpdateData(currentGroupKey, 
							key, currentValue);
	theEditor.updateSaveData(data);
	setForeground(theEditor.getEditedForeground());

	repaint();
    }

    public synchronized void addCtFocusChangeListener(CtFocusChangeListener
		listener) {
	if (!focusListener.contains(listener))
	    focusListener.addElement(listener);
    }

    /**
     * Resets the attribute to its original value
     *
     */
    public void attributeReset(CtResetEvent evt) {
	currentValue = originalValue;
	// setText fires document events that run updateSaveData, so changed must be cleared after it;
	// the save data then holds the original text.
	setText(currentValue);

	setFont(theEditor.getAttValueFont());
	setForeground(theEditor.getAttValueForeground());
	changed = false;
    }

    /**
     * Resets local data to reflect changes
     *
     */
    public void attributeSaved(CtSaveEvent evt) {
	// The current text becomes the baseline for later resets.
	currentValue = getText();
	originalValue = getText();

	setFont(theEditor.getAttValueFont());
	setForeground(theEditor.getAttValueForeground());
	changed = false;

	validate();
	repaint();
	super.repaint();
    }

    public void focusGained(FocusEvent fe){
	// Writable areas select all and show the caret; read-only ones only notify listeners and show
	// the border.
	if (access) {
	    selectAll();
	    requestFocus();
	    (getCaret()).setVisible(true);

	    notifyFocusChange();
	    hasFocus = true;
	    repaint();
	}
	else {
	    notifyFocusChange();
	    requestFocus();
	    hasFocus = true;
	    repaint();
	}
    }

    public void focusLost(FocusEvent fe) {
        // An edited area sends its latest text again when focus leaves.
        if (changed) {
	    currentValue = getText();
	    SMAttributeUpdateData data = new SMAttributeUpdateData(currentGroupKey, key, currentValue);
	    theEditor.updateSaveData(data);

	    setForeground(theEditor.getEditedForeground());
	}
	else {
	    setForeground(theEditor.getAttValueForeground());
	}

	(getCaret()).setVisible(false);
	hasFocus = false;
	repaint();
    }

    public Insets getInsets() {
	return new Insets(4, 4, 4, 4);
    }

    public boolean isFocusTraversable() {
    	// Always true, so read-only areas stay in focus traversal.
    	return true;
    }

    public boolean isRequestFocusEnabled() {
	return true;
    }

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
}
