/*
 * A combo box whose renderer draws CgData entries by label and icon, and whose selection maps a
 * CgData onto an existing item with the same trimmed text, so the list's own object becomes
 * selected. Every constructor installs that renderer after the superclass has set up the items.
 */
package com.sun.symon.base.console.grouping.table;

import java.awt.Component;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.UIManager;

public class CgComboBox extends JComboBox {
	
    public CgComboBox(Object[] items) {
	super(items);
	setRenderer(new CgComboRender(this));
    }

    public CgComboBox() {
	super();
	setRenderer(new CgComboRender(this));
    }

    public CgComboBox(ComboBoxModel aModel) {
	super(aModel);
	setRenderer(new CgComboRender(this));
    }

    public CgComboBox(Vector items) {
	super(items);
	setRenderer(new CgComboRender(this));
    }

    /**
     * Null and non-CgData values go straight to the default selection logic.
     */
    public void setSelectedItem(Object anObject) {
	if (anObject == null) {
	    super.setSelectedItem(anObject);
	    return;
	}
	
	if (anObject instanceof CgData) {
	    // Select the existing item whose trimmed text matches, if any.
	    String aStr = ((CgData)anObject).toString();
	    if (aStr != null)
		aStr = aStr.trim();

	    // Both sides are trimmed before comparing, so a label " Disk " matches an item "Disk". The
	    // first match in item order wins.
	    for (int i=0, n=this.getItemCount(); i<n; i++) {
		Object curr = this.getItemAt(i);
		String testStr = curr.toString();
		if (aStr != null && testStr != null && aStr.equals(testStr.trim())) {
		    super.setSelectedItem(curr);
		    return;
		}
	    }
	    // With no matching item, the given CgData itself becomes the selection.
	    super.setSelectedItem(anObject);
	}
	else
	    super.setSelectedItem(anObject);
    }

    static class CgComboRender extends DefaultListCellRenderer {
	private final CgComboBox owner;
	public CgComboRender(CgComboBox owner) {
	    super();
	    this.owner=owner;		
	}

	public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	    // The renderer is shared by every cell, so icon and text are reset first; otherwise a
	    // previous cell's icon would stay on a plain-text item.
	    setIcon(null);
	    setText("");
	    if (value == null)
		setText("");
	    else if (value instanceof CgData) {
		CgData anEntry=(CgData)value;
		// A CgData with a null label keeps empty text and shows only its icon.
		if (anEntry.getLabel()!=null) 
		    setText(anEntry.getLabel());
		if (anEntry.getIcon()!=null) 
		    setIcon(anEntry.getIcon());

	    }
	    else if (value instanceof Icon) 
		setIcon( (Icon)value );
	    else
		setText((value == null) ? "" : value.toString());
			
	    if (isSelected) {
		setBackground(list.getSelectionBackground());
		setForeground(list.getSelectionForeground());
	    } else {
		setBackground(list.getBackground());
		setForeground(list.getForeground());
	    }

	    setEnabled(list.isEnabled());
	    setFont(list.getFont());
	    setBorder((cellHasFocus) ?
		UIManager.getBorder("List.focusCellHighlightBorder") :
		DefaultListCellRenderer.noFocusBorder);
	    return this;
	}
    }
}
