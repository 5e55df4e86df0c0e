package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.attribute.SMAttributeUpdateData;
import com.sun.symon.base.utility.UcListUtil;

import java.awt.event.FocusListener;

import javax.swing.event.DocumentListener;

// CtComboTextFieldJCombo is a text field paired with a
//   CtComboJComboTextField sibling
public class CtComboTextFieldJCombo extends CtTextField
			   implements FocusListener, CtFocusTraversable,
			   CtResetListener, CtSaveListener, DocumentListener
{
    /**
     * This combo supplies the second part of the posted value. When it is null, an empty second
     * part is posted.
     */
    protected CtComboJComboTextField sibling;

    public CtComboTextFieldJCombo(SMAttributeEntryData attData, 
			String groupKey, CtAttributeEditor editor,
			CtComboJComboTextField sibling)
    {
	super(attData, groupKey, editor);
	this.sibling = sibling;
    }

    public void setsibling(CtComboJComboTextField sibling)
    {
	this.sibling = sibling;
    }

    /**
     * notify this change
     */
    protected void updateSaveData()
    {
	StringBuffer postedValueBuf = new StringBuffer();
	
	// Notify edited change
	changed = true;
	
	// Put the foreground of edited background
	setForeground(theEditor.getEditedForeground());
	
	// Notify edit
	theEditor.notifyEdited();
	
	// reset the scroll offset
	setScrollOffset(0);
	
	// done updating
	invalidate();
	validate();
	repaint();
	
	String dropValue;
	// The raw value for the selected index must be non-null, or toString throws.
	if (sibling == null)
	    dropValue = "";
	else
	    dropValue = sibling.getSelectedRawValue(sibling.getSelectedIndex()).toString();
	
	// Compose the new value
	UcListUtil.appendElement(postedValueBuf, getText().trim());
	// The text comes first and the raw combo value second. The text is trimmed, so leading and
	// trailing blanks are never posted.
	UcListUtil.appendElement(postedValueBuf, dropValue);
	
	// New attribue for save
	SMAttributeUpdateData nsattData = new SMAttributeUpdateData(currentGroupKey, key, postedValueBuf.toString());
	
	// Tell the changes to detailEditor
	theEditor.updateSaveData(nsattData);
	
	// Put the foreground and background
	setBackground(theEditor.getAttValueBackground());
	// The edited foreground is set again after the background reset, so the field stays marked as
	// changed.
	setForeground(theEditor.getEditedForeground());
    }

}
