/*
 * Provides a text field for one attribute value that reports each change to a shared
 * CtAttributeEditor and follows that editor's reset and save events. It registers as focus,
 * document, reset and save listener only when the entry grants access. Read-only fields hide the
 * caret and refuse focus. Every insert, remove or change in the document runs updateSaveData,
 * which marks the field edited, recolours it and sends the whole current text. Reset restores the
 * last saved value, and save makes the current text the new baseline. Gaining focus notifies
 * CtFocusChangeListeners, and paint draws a border while focused.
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

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CtTextField extends JTextField implements FocusListener, 
						       CtFocusTraversable,
						       CtResetListener,
						       CtSaveListener,
						       DocumentListener {

    protected CtAttributeEditor theEditor;

    protected String currentValue = "";
    /**
     * Baseline restored by attributeReset; attributeSaved replaces it with the current text.
     */
    protected String originalValue = "";
    protected String currentGroupKey = "";

    protected String key;
    protected boolean access;
    protected boolean lastEditable = false;
    protected boolean changed = false;
    protected boolean hasFocus = false;

    // listener list
    protected Vector focusListener = new Vector(); 	// CtFocusChangeListener listener
    protected Vector textListener = new Vector();

    public CtTextField(SMAttributeEntryData data, String currentGroupKey,
		     CtAttributeEditor theEditor) {
	// init
	this.theEditor = theEditor;
	originalValue = data.getValue();
	// Tabs become spaces, so "a\tb" is shown and kept as the baseline "a b".
	originalValue = originalValue.replace('\t', ' ');
	currentValue = originalValue;
	this.currentGroupKey = currentGroupKey;
	key = data.getKey();
	access = data.getAccess();

	// set text
	setText(currentValue);

	// uneditable
	setEditable(access);
	if (access == false) {
	    getCaret().setVisible(false);
	}

	// add listener
	if (access == true) {
	    addFocusListener(this);
	    getDocument().addDocumentListener(this);
	    this.theEditor.addCtResetListener(this);
	    this.theEditor.addCtSaveListener(this);
	}	

        // Pressing Enter moves focus to the next component. This listener is added whether or not
        // the field is editable.
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                 transferFocus();
            }
        });
    }

    /**
     * Duplicate registrations are ignored. The lock pairs with the clone in notifyFocusChange.
     */
    public synchronized void addCtFocusChangeListener (CtFocusChangeListener l) {
        if (!focusListener.contains(l)) { focusListener.addElement(l); }
    }

    /**
     * Runs on every document event, so each keystroke sends the full text, not the difference, as
     * a new SMAttributeUpdateData.
     */
    protected void updateSaveData() {
	// mark as changed
	changed = true;
	// set to changed font color
	setForeground(theEditor.getEditedForeground());
	theEditor.notifyEdited();
	// Scrolls back to the start of the text after the layout is refreshed.
	setScrollOffset(0);
	invalidate();
	validate();
	repaint();

	currentValue = getText();
	SMAttributeUpdateData uData = new SMAttributeUpdateData(currentGroupKey, key, currentValue);
	theEditor.updateSaveData(uData);
	setBackground(theEditor.getAttValueBackground());
	setForeground(theEditor.getEditedForeground());
    }

    public void changedUpdate(DocumentEvent event) {
	updateSaveData();
    }


    public void insertUpdate(DocumentEvent event) {
	updateSaveData();
    }


    public void removeUpdate(DocumentEvent event) {
	updateSaveData();
    }


    private void resetColors() {
	setForeground(theEditor.getAttValueForeground());
	setBackground(theEditor.getAttValueBackground());
    }

    /**
     * setText fires the document listener, which runs updateSaveData and sets the edited colour
     * and changed flag. resetColors and changed = false must therefore come after it to undo that.
     */
    public void attributeReset(CtResetEvent event) {
	currentValue = originalValue;
	setText(currentValue);
	resetColors();
	changed = false;
    }

    /**
     * The text now shown becomes both the current value and the new baseline for later resets.
     */
    public void attributeSaved(CtSaveEvent event) {
	currentValue = getText();
	originalValue = getText();
	resetColors();
	changed = false;
	validate();
	repaint();
	super.repaint();
    }

    /**
     * The hasFocus flag makes this body run once per focus session, until a permanent focus loss
     * clears it.
     */
    public void focusGained (FocusEvent e) {
	if (hasFocus == false) {
	    selectAll();
	    requestFocus();
	    getCaret().setVisible(true);
	    notifyFocusChange();
	    hasFocus = true;
	    setScrollOffset(0);
	    repaint();
	}
    }

    public void focusLost (FocusEvent e) {
	// A temporary loss keeps hasFocus, so the caret state and the focus border stay as they were.
	if (e.isTemporary() == false) {
	    getCaret().setVisible(false);
	    hasFocus = false;
	    setScrollOffset(0);
	    repaint();
	}
    }

    public Insets getInsets() {
        return new Insets(4, 4, 4, 4);
    }

    /**
     * Read-only fields are skipped in traversal and cannot request focus.
     */
    public boolean isFocusTraversable() {
	return access;
    }

    public boolean isRequestFocusEnabled() {
	return access;
    }

    public void notifyFocusChange() {
	CtFocusChangeEvent event = new CtFocusChangeEvent(this);
	Vector l;
	// Listeners are iterated over a copy taken under the lock, so registrations made during
	// dispatch do not disturb the loop.
	synchronized (this) { l = (Vector) focusListener.clone(); }
    	for (int i = 0; i < l.size(); i++) {
	    ((CtFocusChangeListener)l.elementAt(i)).attributeFocusChanged(event);
    	}
    }

    public void paint (Graphics g) {
	Dimension size = getSize();
	super.paint(g);      
	if (hasFocus) { 
	    g.setColor(theEditor.getFocusedBorderColor());
            // Uses width-1 and height-1 so the rectangle stays inside the bounds; a 100x20 field
            // gets an outline from (0,0) to (99,19).
            g.drawRect(0,0,size.width-1, size.height-1);
	}
    }

    // paint directly without clearing the background first
    public void update( Graphics g ) {
	paint(g);
    }
}
