package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.attribute.SMAttributeUpdateData;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JCheckBox;

// CtBooleanField replaces checkBox/comboBoxes which choose simple boolean value
public class CtBooleanField extends JCheckBox
    implements CtResetListener, CtFocusTraversable, KeyListener,
	       FocusListener, CtSaveListener
{
    /**
     * checkedText and uncheckedText are only the translated labels beside the box. The attribute
     * value itself is "1" or "0".
     */
    private String checkedText;
    private String uncheckedText;
    private String current;
    private String original;
    private String attKey;
    private boolean access;
    private String  groupKey;

    // CtAttributeEditor being selected
    CtAttributeEditor theEditor;

    // the last editable ?
    private boolean lastEditable = false;

    // indicate if the value is changed by mouse action
    private boolean changed = false;

    // indicate whether the textfield has the focus or not
    // ie. :
    //   user has pressed "tab", "shift+tab" to get to this field
    //         or user has click on this field
    private boolean hasFocus = false;

    // vector of the focus listener that needs to to be notify
    //   of any focus change
    private Vector focusListener = new Vector();

    // the selection state at construction time
    private boolean selected;

    public CtBooleanField(SMAttributeEntryData attData, 
			String groupKey, CtAttributeEditor editor,
			String checkedText)
    {
	// With a single label, both states show the same text.
	this.checkedText = UcInternationalizer.translateKey(checkedText);
	this.uncheckedText = UcInternationalizer.translateKey(checkedText);
	_CtBooleanField(attData, groupKey, editor);
    }

    public CtBooleanField(SMAttributeEntryData attData, 
			String groupKey, CtAttributeEditor editor,
			String checkedText, String uncheckedText)
    {
	this.checkedText = UcInternationalizer.translateKey(checkedText);
	this.uncheckedText = UcInternationalizer.translateKey(uncheckedText);
	_CtBooleanField(attData, groupKey, editor);
    }

    public CtBooleanField(SMAttributeEntryData attData, 
			String groupKey, CtAttributeEditor editor)
    {

	this.checkedText = UcInternationalizer.translateKey("base.console.ConsoleGeneric:edit.boolean.yes");
	this.uncheckedText = UcInternationalizer.translateKey("base.console.ConsoleGeneric:edit.boolean.no");
	_CtBooleanField(attData, groupKey, editor);
    }

    /**
     * This is for all constructor
     * @param attData is required
     * @param groupKey is required
     * @param editor is the current selected editor
     */
    private void _CtBooleanField(SMAttributeEntryData attData, 
				 String groupKey, CtAttributeEditor editor)
    {
	// CtAttributeEditor
	theEditor = editor;
	// Initialize the attribute value to original value
	original = (attData.getValue());

	// tabs are not displayed properly, so replace all of them
	original = original.replace('\t', ' ');

	// attData must carry a non-null value. Tabs are replaced before original is kept, so reset
	// compares against the replaced text.
	current = original;

	// Get the attribute Key
	attKey = attData.getKey();

	// Check if it is a readonly
	access = attData.getAccess();

	// Initialize the remote group key
	this.groupKey = groupKey;

	// if current is empty string, use the default value
	if (current.trim().equals("")) {

	    // A blank value is replaced by the default and posted at once, so the editor holds an
	    // update even though the user edited nothing.
	    current = attData.getDefault();

	    // make a data for this change
	    SMAttributeUpdateData nsattData = 
		new SMAttributeUpdateData(this.groupKey, attKey, current);

	    // Tell the changes to CtAttributeEditor
	    theEditor.updateSaveData(nsattData);
	}

	// if current value is blank and there is no default, make default 0
	if (current.trim().equals("") && attData.getDefault().equals("")) {

	    // This applies only when the default is exactly empty. The check runs after the default
	    // was applied, so a blank value with an empty default ends up as "0" and is posted too.
	    current = "0";

	    // make a data for this change
	    SMAttributeUpdateData nsattData = 
		new SMAttributeUpdateData(this.groupKey, attKey, current);

	    // Tell the changes to CtAttributeEditor
	    theEditor.updateSaveData(nsattData);
	}

	// Convert the attribute value to be selected
	this.setSelected(current.trim().equalsIgnoreCase("1"));

	// Only a trimmed value of "1", in any case, checks the box. "0", "true" or anything else
	// leaves it unchecked.
	if (this.isSelected())
	    this.setText(checkedText);
	else
	    this.setText(uncheckedText);

	// Add keywstroke listener
	addKeyListener(this);

	// Add focus listener
	addFocusListener(this);

	// Register for reset and save only when the attribute is writable
	if (access)
	{
	    // Read-only fields never register, so reset and save never reach them.
	    theEditor.addCtResetListener(this);
	    theEditor.addCtSaveListener(this);
	}

	// Make it left adjust
	setHorizontalAlignment(LEFT);

	// Add ItemListener
	addItemListener(new ItemListener()
	    {
		// The listener is added after the initial setSelected, so building the field neither marks
		// it edited nor posts an update.
		public void itemStateChanged(ItemEvent e)
		{
		    if (access)
		    {
			// A writable field stores "1" or "0" whatever the labels say, and every toggle posts a
			// new update.
			if (isSelected())
			{
			    setText(checkedText);
			    current = "1";
			}
			else
			{
			    setText(uncheckedText);
			    current = "0";
			}

			changed = true;

			theEditor.notifyEdited();
			setForeground(
			   theEditor.getEditedForeground());

			// The task is done
			SMAttributeUpdateData nsattData =
				new SMAttributeUpdateData(
				  groupKey, attKey, current);

			// Tell it to CtAttributeEditor
			theEditor.updateSaveData(nsattData);
		    }
		    else
		    {
			// If the selection changed on a read only field
			if (selected != isSelected())
			{
			    // make a beep
			    Toolkit.getDefaultToolkit().beep();

			    // Set selected to last value
			    setSelected(selected);

			    // Repaint the object
			    repaint();
			}
		    }
		}
	    }
	);

	// Remember the selected value
	selected = isSelected();

    }
    // constructor

    /**
     * add CtFocusChangeListener
     *
     * @param l CtFocusChangeListener to add to the listener list
     */
    public synchronized void addCtFocusChangeListener(CtFocusChangeListener l) {
	// Duplicates are ignored, so each listener is told once per focus change.
	if (!focusListener.contains(l))
	    focusListener.addElement(l);
    }

    // CtResetListener interface
    public void attributeReset(CtResetEvent e)
    {
	// Reset returns to the value held in original.
	this.setSelected(original.equals("1"));
	if (original.equals("1"))
	    this.setText(checkedText);
	else
	    this.setText(uncheckedText);
	// restore the attribute value foreground
	this.setForeground(theEditor.getAttValueForeground());

	// clear the changed flag
	changed = false;

	repaint();
    }

    // CtSaveListener
    public void attributeSaved(CtSaveEvent e) {
	original = current;
	// restore the attribute value foreground
	this.setForeground(theEditor.getAttValueForeground());

	// clear the changed flag
	changed = false;

	repaint();
    }

    /**
     * implement the focusGained method of the FocusListener interface
     *
     * @param e the event that generates the focusGained event
     * @return void
     */
    public void focusGained(FocusEvent e)
    {
	CtBooleanField.this.requestFocus();
	// tell the focus change listeners
	notifyFocusChange();

	// indicate that I have the focus
	hasFocus = true;

        this.repaint();
    }

    /**
     * implement the focusLost method of the FocusListener interface
     *
     * @param e the event that generates the focusLost event
     * @return void
     */
    public void focusLost(FocusEvent e)
    {
	// Put the foreground as changed or not
	if (changed)
	    this.setForeground(theEditor.getEditedForeground());
	else
	    this.setForeground(theEditor.getAttValueForeground());

	// indicate that I lost the focus
	hasFocus = false;

	this.repaint();
    }

    public boolean isFocusTraversable()
    {
	// Read-only fields are left out of Tab traversal. isRequestFocusEnabled below also keeps a
	// click from focusing them.
	return access;
    }
    
    /**
     * Override isOpaque to control background painting.
     * Always opaque.
     *
     * @return boolean effective opaque property
     */
    public boolean  isOpaque() { return true; }

    /*
     * override inherited isRequestFocusEnabled method
     */
    public boolean isRequestFocusEnabled() { return access; }

    public void keyPressed(KeyEvent k) {}

    public void keyReleased(KeyEvent k) {}

    public void keyTyped(KeyEvent k)
    {
	// If KeyChar is ENTER
	if (new Character('\n').equals(new Character(k.getKeyChar())))
	{
	    // Enter moves focus on to the next component, or to the first editable attribute of the
	    // current panel when lastEditable is set.
	    if (lastEditable)
	    {
		// If lastEditable is true,
		// Get the first panel and grab the first editable attribute
		theEditor.currentPanel.firstGrabFocus();
	    }
	    else
		transferFocus();
	}
    }

    /**
     * Notify all the CtFocusChangeListener that a focus change happened
     */
    public void notifyFocusChange() {
	CtFocusChangeEvent fe = new CtFocusChangeEvent(this);
	Vector list;
	synchronized (this) {
	    // Listeners run on a snapshot taken under the same lock as addCtFocusChangeListener, so
	    // one added during the loop is first called on the next change.
	    list = (Vector) focusListener.clone();
	}
	for (int i = 0; i < list.size(); i++)
	    ((CtFocusChangeListener)list.elementAt(i)).attributeFocusChanged(fe);
    }

    /**
     * override paint method to draw a outlining border of
     *   the label if needed
     *
     * @param g the graphics object associated with this
     * @return void
     */
    public void paint(Graphics g) {
	// get the current size of the text field
	Dimension	curSize = this.getSize();

	// paint the component
	super.paint(g);

	// if I have the focus
	if (hasFocus)
	{	// then
	    // set the color
	    g.setColor(theEditor.getFocusedBorderColor());

	    // draw a rectangle around this component
	    g.drawRect(0,0, curSize.width - 1, curSize.height - 1);
	} // hasFocus
    } // paint method
    /**
     * This paints directly without clearing first. isOpaque returns true, so the box paints its
     * whole background itself.
     */
    public void update( Graphics  g) { 
	paint(g); }
} // Class CtBooleanField
