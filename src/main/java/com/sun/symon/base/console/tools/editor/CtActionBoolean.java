/*
 * A checkbox that edits whether an action attribute is automatic or manual, showing translated
 * yes/no text for its state. Its item listener treats the first state change as the initial load
 * and shows it in the value colour. Later changes are treated as edits: it switches to the edited
 * colour, notifies the editor and calls the action field's updateSaveData, which rebuilds the
 * stored value with an "A" prefix when checked and "M" otherwise. A reset reloads the state from
 * the action field. Focus gains are broadcast to registered listeners, and focus is drawn as a
 * border in paint.
 */
package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JCheckBox;

public class CtActionBoolean extends JCheckBox implements CtFocusTraversable, KeyListener, FocusListener, CtResetListener {

    private boolean changed = false;
    private boolean firstTime;
    private boolean hasFocus;
    private boolean lastEditable;
    private boolean selected;
    private CtActionField actionField;
    private CtAttributeEditor editor;
    private Vector focusListener;
    private String checkedText;
    private String current;
    private String original; 
    private String uncheckedText;

    public CtActionBoolean (CtAttributeEditor editor, CtActionField actionField) {
    
        this.lastEditable = false;
        this.hasFocus = false;
        this.focusListener = new Vector();
        this.firstTime = true;
        this.checkedText = UcInternationalizer.translateKey("base.console.ConsoleGeneric:edit.boolean.yes");
        this.uncheckedText = UcInternationalizer.translateKey("base.console.ConsoleGeneric:edit.boolean.no");


	// The labels must be set before this call because the item listener it installs reads
	// checkedText and uncheckedText.
	_CtActionBoolean(editor, actionField);
    }


    public CtActionBoolean (CtAttributeEditor editor, CtActionField actionField, 
    			    String checkedKey, String uncheckedKey) {
    
        this.lastEditable = false;
        this.hasFocus = false;
        this.focusListener = new Vector();
        this.firstTime = true;

        this.checkedText = UcInternationalizer.translateKey(checkedKey);
        this.uncheckedText = UcInternationalizer.translateKey(uncheckedKey);

        _CtActionBoolean(editor, actionField);
    }



    public void _CtActionBoolean (CtAttributeEditor editor, CtActionField actionField) {


	this.editor = editor;

	this.actionField = actionField;
	addKeyListener(this);
	addFocusListener(this);
        setHorizontalAlignment(JCheckBox.LEFT);

        addItemListener( new ItemListener()   {
            public void itemStateChanged(ItemEvent itemEvent)         {

                setText(isSelected()?checkedText:uncheckedText);

                // firstTime may be cleared here or in setSelected. For example, setSelected(true)
                // on a new box fires this listener, which clears the flag, so setSelected skips
                // its own branch. setSelected(false) fires no event, so setSelected does the
                // first-time work itself.
                if (firstTime) {
                    setForeground(editor.getAttValueForeground());
                    firstTime=false;
                } else {
                    setForeground(editor.getEditedForeground());

                    // Notify the owning editor.
                    editor.notifyEdited();

                    // Tell the action field that it's been changed.
                    actionField.updateSaveData(true);

                    // focusLost reads this flag to keep the edited colour after focus leaves.
                    changed=true;
                }

            }
        });

        // In CtActionField this returns its access flag, so a read-only action field never
        // registers this box for resets.
        if (actionField.isRequestFocusEnabled()) {

            editor.addCtResetListener(this);
	}

    }

    public void setSelected(boolean state)      {
        super.setSelected(state);

        if (firstTime) {
            setText(isSelected()?checkedText:uncheckedText);
            setForeground(editor.getAttValueForeground());
            firstTime=false;
        }

    }

    public synchronized void addCtFocusChangeListener(CtFocusChangeListener listener)   {

        if (!focusListener.contains(listener)) {
            focusListener.addElement(listener);
        }
    }


    public void attributeReset(CtResetEvent e)   {

        // We're under the control of a CtAttributeEditor.

	this.setSelected(actionField.getInitialManualValue());
        // If setSelected flipped the state, the listener has just marked the box as edited. This
        // call restores the value colour and clears changed.
        reset(e);
    }

    public void reset(CtResetEvent e)   {

        setForeground(editor.getAttValueForeground());
        changed=false;
        repaint();

    }


    public void focusGained(FocusEvent e)   {

        requestFocus();

        // Tell anyone with a CtFocusChangeListener that we gained focus.
        notifyFocusChange();

        hasFocus = true;
        repaint();

    }


    public void focusLost(FocusEvent e)
    {

        if (changed) {

            setForeground(editor.getEditedForeground());

        } else {

            setForeground(editor.getAttValueForeground());

        }

        hasFocus=false;
        repaint();

    }

    public boolean isFocusTraversable()      {

        return true;
    }

    public boolean isOpaque()   {
        return true;
    }

    public boolean isRequestFocusEnabled()      {

        return true;
    }

    public void keyPressed(KeyEvent e) {}
    public void keyReleased(KeyEvent e) {}


    public void keyTyped(KeyEvent e) {

        // Enter moves focus: to the first field of the editor's current panel when lastEditable is
        // set, otherwise to the next component.
        if (new Character('\n').equals(new Character(e.getKeyChar()))) {

            if (lastEditable) {

                editor.currentPanel.firstGrabFocus();

            } else {

                transferFocus();

            }
        }
    }

    public void notifyFocusChange()   {

	Vector l;
	CtFocusChangeEvent e = new CtFocusChangeEvent(this);

        synchronized(this) {

            // Listeners are copied under the lock and called outside it, so a listener may
            // register another during dispatch without disturbing the loop.
            l = (Vector)focusListener.clone();

        }

	for (int i = 0; i < l.size(); i++) {

            ((CtFocusChangeListener)l.elementAt(i)).attributeFocusChanged(e);

	}

    }


    public void paint(Graphics g)      {

        Dimension d = getSize();

        super.paint(g);

        if (hasFocus) {

            g.setColor(editor.getFocusedBorderColor());
            // The width and height are reduced by one because drawRect covers width+1 by height+1
            // pixels, so this keeps the border inside the component.
            g.drawRect(0, 0, d.width-1, d.height-1);

        }

    }

    /**
     * Calls paint directly, bypassing the default update that clears the background first.
     */
    public void update(Graphics g)    {

        paint(g);

    }


}
