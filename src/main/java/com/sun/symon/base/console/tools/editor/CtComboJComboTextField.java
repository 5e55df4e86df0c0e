package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.attribute.SMAttributeUpdateData;
import com.sun.symon.base.utility.UcListUtil;

import java.awt.Toolkit;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.Vector;

// CtComboJComboTextField replaces comoboBoxes which choose from a string list
//      which has string attached to each elements of list
public class CtComboJComboTextField extends CtListField
			implements CtResetListener, CtFocusTraversable, KeyListener,
			FocusListener, CtSaveListener
{
    /**
     * This is the text field whose text is the first part of the posted value. When it is null, an
     * empty first part is posted.
     */
    protected CtComboTextFieldJCombo sibling;
    protected String value;

    /**
     * Constructor
     */
    public CtComboJComboTextField(SMAttributeEntryData attData, 
			String groupKey, CtAttributeEditor editor,
			Vector listItems, Vector rawItems,
			CtComboTextFieldJCombo sibling)
    {
	super(attData, groupKey, editor, listItems, rawItems);
	this.sibling = sibling;
    }

    public CtComboJComboTextField(SMAttributeEntryData attData, 
			String groupKey, CtAttributeEditor editor, CtComboTextFieldJCombo sibling)
    {
	super(attData, groupKey, editor);
	this.sibling = sibling;
    }


    /**
     * Posts the sibling's text combined with the newly selected item.
     * Does nothing while the current index is negative.
     */
    protected void selectedItemChanged()
    {
	// ignore the call while there is no current index
	if (currentIndex < 0)
	    return;
		
	// get the new selection
	currentIndex = getSelectedIndex();
	// Nothing is posted while the selection has not moved from lastIndex.
	if (lastIndex != currentIndex)
	{
	    if (access)
	    {
		// The sibling's text is posted first and the selected display item second. The text-field
		// side uses the same order.
		StringBuffer postedValueBuf = new StringBuffer();
		// the selected list item
		String lagTime = (String)listItems.elementAt(currentIndex);
		
		// Composite the new value
		if (sibling != null)
		    UcListUtil.appendElement(postedValueBuf, sibling.getText());
		else
		    UcListUtil.appendElement(postedValueBuf, "");
		
		UcListUtil.appendElement(postedValueBuf, lagTime);
		
		// New attribue for save
		SMAttributeUpdateData nsattData = 
		    new SMAttributeUpdateData(groupKey, attKey, postedValueBuf.toString());
		
		// Tell the changes to detailEditor
		theEditor.updateSaveData(nsattData);
		
		// Changes done
		changed = true;
		
		// Notify edited
		theEditor.notifyEdited();
		
		setForeground(theEditor.getEditedForeground());
		
		// Re assign
		lastIndex = currentIndex;
		
		validate();
		theEditor.validate();
	    }
	    else
	    {
		// Restore original
		currentIndex = lastIndex;
		// currentIndex is restored before setSelectedIndex, so if this selection leads back here
		// the indexes already match and nothing is posted.
		setSelectedIndex(currentIndex);
		Toolkit.getDefaultToolkit().beep();
	    }
	}
    }

    public void setsibling(CtComboTextFieldJCombo sibling)
    {
	this.sibling = sibling;
    }
}
