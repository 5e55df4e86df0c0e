/*
 * Edits an attribute through a combo box whose raw values and display labels sit in two
 * index-aligned vectors, passed in or parsed from the attribute's format string. Construction
 * selects the item matching the value, first substituting the default when the value is empty and
 * pushing it to the editor's save data. Later selections pass through selectedItemChanged:
 * writable attributes push the raw value to the editor and mark the field edited, while read-only
 * ones snap back and beep. Writable fields register with the editor for reset and save, which
 * restore or move the saved selection in originalIndex.
 */
package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.attribute.SMAttributeUpdateData;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

/**
 *
 * The CtListField provides a list selector for a dropdown style 
 * attribute.
 *
 */
public class CtListField extends javax.swing.JComboBox implements 
						CtResetListener, CtFocusTraversable,
						KeyListener, FocusListener,
						CtSaveListener {

    /**
     * originalIndex is the selection at construction or at the last save, lastIndex the last
     * accepted selection, and currentIndex the newest one; all are -1 until construction ends.
     */
    protected int		currentIndex, originalIndex, lastIndex;
    protected boolean		access;
    protected String		attKey; 
    protected String		groupKey;
    /**
     * listItems holds the raw values stored in save data and listDisplayItems the labels shown;
     * entry i of one matches entry i of the other.
     */
    protected Vector		listItems, listDisplayItems;
    protected CtAttributeEditor theEditor;
    protected boolean 		lastEditable = false;
    protected boolean 		changed = false;

    protected boolean 		hasFocus = false;

    protected Vector    	focusListener = new Vector(); 

    private void _CtListField(SMAttributeEntryData attData, 
 	    			String gKey, CtAttributeEditor theEditor, 
				Vector items, Vector disItems) {
        listItems = items;
        listDisplayItems = disItems;
	this.theEditor = theEditor; 
        String att = attData.getValue();
        int index = 0;
        att = att.replace('\t', ' ');
        attKey = attData.getKey();
        groupKey = gKey;
        access = attData.getAccess();

	// While currentIndex is -1, selectedItemChanged returns at once, so selections made by addItem
	// and setSelectedIndex during construction push no edits.
	lastIndex = -1;
	originalIndex = -1;
	currentIndex = -1;

	// In case of an empty value, update with default
	if (att.equals("")) {
	    // An empty value is replaced by the attribute's default, which is also pushed to the
	    // editor so the save data holds it.
	    att = attData.getDefault();
	    SMAttributeUpdateData data = new SMAttributeUpdateData(groupKey,
							attKey, att);
	    this.theEditor.updateSaveData(data);
	}

        // index stays 0 when nothing matches, and the last match wins on duplicates; items [a, b,
        // c] with value "b" give index 1.
        for (int i=0; i<items.size(); i++) {
            if (att.equals((String)items.elementAt(i)))
                index = i;
            addItem((String)disItems.elementAt(i));
        }

	// If both the value and the default are empty, 
	// fall back to the first list item
	if (att.equals("") && attData.getDefault().equals("")) {
	    // Reached only when value and default are both empty; it requires at least one item and
	    // saves the first raw value.
	    String str = (String)items.elementAt(0);

	    setSelectedIndex(0);
	    SMAttributeUpdateData data = new SMAttributeUpdateData(groupKey,
							attKey, str);
	    this.theEditor.updateSaveData(data);
	}

        // Runs after the empty-value branch, so the selection ends on index, which is 0 unless an
        // empty item matched.
        setSelectedIndex(index);

        lastIndex = index;
        originalIndex = index;
        currentIndex = index;

        addKeyListener(this);
	addFocusListener(this);

	if (access) {
	    this.theEditor.addCtResetListener(this);
	    this.theEditor.addCtSaveListener(this);
	}
    }

    public CtListField(SMAttributeEntryData attData, 
			String gKey, CtAttributeEditor theEditor, 
			Vector items, Vector disItems) { 
	this._CtListField(attData, gKey, theEditor, items, disItems);
    }

    public CtListField(SMAttributeEntryData att, String gKey, 
	    		CtAttributeEditor theEditor) {
	
	// Fresh vectors are filled from the format string before the shared setup runs.
	listItems = new Vector();
	listDisplayItems = new Vector();

	getListValues(att.getFormat(), listItems, listDisplayItems);
	this._CtListField(att, gKey, theEditor, listItems, listDisplayItems);
    }

    public synchronized void addCtFocusChangeListener(CtFocusChangeListener
		listener) {
	if (!focusListener.contains(listener))
	    focusListener.addElement(listener);
    }

    /**
     * Resets the attribute to the original value
     *
     */
    public void attributeReset(CtResetEvent evt) {
	// Restores the selection from construction or from the last save; changed is cleared and the
	// edited colour dropped.
	setSelectedIndex(originalIndex);

	setForeground(theEditor.getAttValueForeground());
	setBackground(theEditor.getAttValueBackground());
	changed = false;

	repaint();
    }

    public void attributeSaved(CtSaveEvent evt) {
	// The saved selection becomes the baseline that later resets return to.
	originalIndex = getSelectedIndex();

	setForeground(theEditor.getAttValueForeground());
	setBackground(theEditor.getAttValueBackground());
	changed = false;

        repaint();
    }

    public void focusGained(FocusEvent fe){
	notifyFocusChange();
	hasFocus = true;
	repaint();
    }

    public void focusLost(FocusEvent fe) {
	// After focus leaves, an edited field keeps the edited foreground so unsaved changes stay
	// visible.
	setBackground(theEditor.getAttValueBackground());
        if (changed) {
	    setForeground(theEditor.getEditedForeground());
	}
	else {
	    setForeground(theEditor.getAttValueForeground());
	}
	hasFocus = false;
	repaint();
    }


    public Insets getInsets() {
	// No insets, so the combo box content fills its bounds.
	return new Insets(0, 0, 0, 0);
    }

    /**
     * Creates list item and display item vectors
     *
     */
    void getListValues(String strFormat, Vector items, Vector dispItems) {
	int index;
	int nextIndex;

	// The text up to the first ':' becomes a type token, then the rest is split at each '|'; for
	// example "T:a|b,k" gives tokens "T", "a" and "b,k".
	index = strFormat.indexOf(':', nextIndex=0);
	Vector tokens = new Vector();
	Vector items_dispItems = new Vector();

	while(index != -1 && nextIndex < strFormat.length()) {
	    tokens.addElement(strFormat.substring(nextIndex, index));
	    nextIndex = index+1;
	    
	    if (nextIndex < strFormat.length()) {
		index = strFormat.indexOf('|', nextIndex);
	    }
	}

	// Picks up the text after the last separator, here "b,k".
	if (nextIndex != strFormat.length()) {
	    tokens.addElement(strFormat.substring(nextIndex, 
						strFormat.length()));
	}

	//CAUTION: first substring is not a values one, it describes the type
	for (int i=1; i<tokens.size(); i++) {
	    String elem = (String)tokens.elementAt(i);
	    // Only the first comma splits, so any later commas stay in the label key.
	    int subindex = elem.indexOf(',');

	    if (subindex < 0) {
		items.addElement(elem);
		dispItems.addElement(elem);
	    }
	    else {
		items.addElement(elem.substring(0, subindex));
		dispItems.addElement(
				UcInternationalizer.translateKey(
				elem.substring(subindex+1)));
	    }
	}
    }

    public boolean isFocusTraversable() {
    	// Read-only lists are skipped by focus traversal and refuse focus requests.
    	return access;
    }

    public boolean isRequestFocusEnabled() {
	return access;
    }

    public void keyPressed(KeyEvent e) {
	;
    }

    public void keyReleased(KeyEvent e) {
	;
    }

    public void keyTyped(KeyEvent e) {

	// Enter moves focus: to the current panel's first field when lastEditable is set, otherwise to
	// the next component.
	if (new Character('\n').equals(new Character(e.getKeyChar()))) {
	    if (lastEditable) {
		theEditor.currentPanel.firstGrabFocus();
	    }
	    else {
    	        transferFocus();
	    }
	}
    }

    /**
     * Notify focus change listeners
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

    /**
     * Returns the raw value of the item at the given index
     *
     */
    public String getSelectedRawValue(int index) {
	// index must lie within listItems; the raw value is returned, not the display label.
	return (String)listItems.elementAt(index);
    }

    /**
     * Listens for newly selected list item and updates the editor's save
     * data to store it. Read only attributes revert the selection.
     * 
     */
    protected void selectedItemChanged() {
	// Ignores selection events fired during construction.
	if (currentIndex < 0) return;

        currentIndex = getSelectedIndex();

        // Choosing the already accepted item does nothing.
        if (lastIndex != currentIndex) {
	    if (access) {
	        // The raw value at the selected index is saved, not the display label.
	        String attValue = 
		    (String)listItems.elementAt(currentIndex);

	        SMAttributeUpdateData data = new SMAttributeUpdateData(groupKey,
							attKey, attValue);
		theEditor.updateSaveData(data);
		changed = true;
		theEditor.notifyEdited();
	        setForeground(theEditor.getEditedForeground());

	        lastIndex = currentIndex;
	        validate();
		theEditor.validate();
	    }
	    else {
	        // Reverting calls setSelectedIndex, which re-enters this method, but currentIndex then
	        // equals lastIndex so no further action occurs.
	        currentIndex = lastIndex;
	        setSelectedIndex(currentIndex);
    		Toolkit toolkit = Toolkit.getDefaultToolkit();
		toolkit.beep();
	    }
        }
    }

    public void update(Graphics g) {
	paint(g);
    }
}
