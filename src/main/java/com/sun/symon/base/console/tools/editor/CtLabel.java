/*
 * Shows an attribute's value as read-only text, with tabs turned into spaces. It takes keyboard
 * focus so traversal can stop on it; on gaining focus it notifies each registered
 * CtFocusChangeListener, and while focused it draws a border in the editor's focused-border
 * colour. It does not register with the editor for reset or save.
 */
package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.attribute.SMAttributeEntryData;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

/**
 * The CtLabel extends from JLabel class.
 * It is used for displaying read only attribute content.
 *
 */
public class CtLabel extends javax.swing.JLabel implements FocusListener,
							CtFocusTraversable {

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

    public CtLabel(SMAttributeEntryData att, String gKey, 
		    CtAttributeEditor editor) {
	super();
	theEditor = editor;
        originalValue = att.getValue();
        // Tabs become single spaces, so a value "a\tb" is shown as "a b".
        originalValue = originalValue.replace('\t', ' ');
        currentValue = originalValue;
        currentGroupKey = gKey;
        key = att.getKey();
        access = att.getAccess();

	setText(currentValue);
	addFocusListener(this);
    }

    public synchronized void addCtFocusChangeListener(CtFocusChangeListener
		listener) {
	// Duplicates are ignored; the method is synchronized with the copy taken in notifyFocusChange.
	if (!focusListener.contains(listener))
	    focusListener.addElement(listener);
    }

    public void focusGained(FocusEvent fe){
	requestFocus();

	notifyFocusChange();
	hasFocus = true;
	repaint();
    }

    public void focusLost(FocusEvent fe) {
	hasFocus = false;
	repaint();
    }

    public boolean isFocusTraversable() {
    	return true;
    }

    public boolean isRequestFocusEnabled() {
	return true;
    }

    public void notifyFocusChange() {
	CtFocusChangeEvent evt = new CtFocusChangeEvent(this);
	Vector tmp;

	synchronized(this) {
	    // Listeners are called on a copy taken under the lock, so the lock is not held during
	    // callbacks and a listener may register others without disturbing the loop.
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
	    // The border is drawn after super.paint so it lies on top; width - 1 and height - 1 keep
	    // the rectangle inside the component's bounds.
	    g.setColor(theEditor.getFocusedBorderColor());
	    g.drawRect(0, 0, d.width - 1, d.height - 1);
	}

    }

    public void update(Graphics g) {
	// Routes update straight to paint so the focus border is drawn on this path too.
	paint(g);
    }
}
