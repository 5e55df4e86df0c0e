/*
 * Shows a schedule value as a text field with a button beside it, inside an attribute editor. The
 * button opens a modal CtSchedulerTimex owned by the nearest enclosing JFrame, or else the nearest
 * JDialog. If the current text can't be parsed, the user is asked whether to start over with an
 * empty schedule. When the dialog accepts a value, it calls timexChanged. That method puts the
 * value in the text field, queues it in the editor's save data and marks the field as edited. The
 * button label is looked up per attribute key, with a generic label used when no key-specific one
 * exists.
 */
package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.attribute.SMAttributeUpdateData;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Handle the timex modifications.
 */

public class CtTimexField extends JPanel
{
    /**
     * The owning editor, which receives save data and edit notifications from timexChanged.
     */
    private CtAttributeEditor theEditor;
    /**
     * key is the attribute key from the entry data, and currentGroupKey is its group; both go into
     * each SMAttributeUpdateData.
     */
    private String key, currentGroupKey, currentValue;
    private boolean changed = false, hasFocus = false;
    /**
     * The most recently created scheduler dialog, or null when none was made or resetDialog
     * cleared it.
     */
    private CtSchedulerTimex dialog = null;
    private CtTextField textField;
    private JButton button;      

    private GridBagLayout gridbag = new GridBagLayout();    
    private GridBagConstraints c = new GridBagConstraints();      

    /**
     * Stored from the constructor but not read by any code in this class.
     */
    private boolean isTimeWindow = false;

    public CtTimexField(SMAttributeEntryData entryData, String currentGroupKey,
        CtAttributeEditor theEditor, boolean isTimeWindow)
    {
        this.isTimeWindow = isTimeWindow;
        setLayout(gridbag);
        this.theEditor = theEditor;
        this.currentGroupKey = currentGroupKey;
        key = entryData.getKey();
        // The key-specific label is tried first; for key "foo" that is the scheduler_foo entry.
        String timeExLabelKey =
        "base.console.tools.editor.TimexLabels:scheduler_" + key;
        
        String timeExLabelValue = UcInternationalizer.translateKey(timeExLabelKey);
        
        // A null result or the key echoed back counts as having no translation, so the generic
        // scheduler label is used instead. The mnemonic below is then read from whichever key won.
        if (timeExLabelValue == null || timeExLabelValue.equals(timeExLabelKey)) {
            timeExLabelKey = "base.console.tools.editor.TimexLabels:scheduler";
            timeExLabelValue = UcInternationalizer.translateKey(timeExLabelKey);
        }
            
        button = new JButton(timeExLabelValue);
        String mnemonicValue = UcInternationalizer.translateKey(timeExLabelKey + ".mnemonic");
        // Takes the first character of the translated mnemonic, so an empty translation would
        // throw here.
        button.setMnemonic(mnemonicValue.charAt(0));
            
        

        
        textField = new CtTextField(entryData, currentGroupKey, theEditor);

        
        addRow(textField, button);
       
        
        button.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    // Both ancestors are looked up, but the frame wins when both exist, so a field
                    // inside a dialog that sits in a frame is owned by the frame.
                    JFrame theFrame = getTopFrame();
                    JDialog theDialog = getTopDialog();

                    String strKey = "base.console.tools.editor.TimexLabels:dialogtitle"; 
                    String strValue = UcInternationalizer.translateKey(strKey);

                    if (theFrame != null || theDialog != null) 
                    {
                      
                        if (theFrame != null) {
                            dialog = new CtSchedulerTimex(theFrame, strValue, CtTimexField.this);
                        }
                        else {
                            dialog = new CtSchedulerTimex(theDialog, strValue, CtTimexField.this);
                        }
                        // The dialog's init stopped early on a parse failure, so it has no content
                        // and must not be shown as is.
                        if (dialog.isParseError())
                        {
                            // A return of 0 clears the text and rebuilds the dialog, so the new
                            // one starts without an existing schedule. Any other return drops the
                            // dialog and opens nothing.
                            if (UcDialog.showYesNo(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:unableToEditTimexAskNew")) == 0) 
                            {
                                getTextField().setText("");

                                if (theFrame != null) {
                                    // The rebuilt dialog uses the literal title Scheduler rather
                                    // than the translated dialog title.
                                    dialog = new CtSchedulerTimex(theFrame, "Scheduler", CtTimexField.this);
                                }
                                else {
                                    dialog = new CtSchedulerTimex(theDialog, "Scheduler", CtTimexField.this);
                                }
                            } else {
                                dialog = null;
                                return;
                            }

                        }
           
                      
                        // pack sizes the dialog to the scheduler panel and button row added by its
                        // init.
                        dialog.pack();
                        dialog.show();             
                        dialog.setSchedulerInitialFocus();
                               
                    }
                    else
                    {

                        // Reached only when the component has no JFrame or JDialog ancestor, for
                        // example when it is not yet attached to a window.
                        Toolkit.getDefaultToolkit().beep();

                        // Assert -- button was displayed but no frame or dialog exists
                        System.out.println("Cannot bring up the timex editor, since attribute editor is not in a JFrame");
                    }
               }
            }
        );
    }
    
    public CtAttributeEditor getAttributeEditor()
    {
        return theEditor;
    }

	/**
	 * The text component stretches to take all extra width (weightx 1), while the button keeps its
	 * preferred width and ends the row through REMAINDER. Both share one constraints object, so
	 * each field is reset before use.
	 */
	private void addRow(Component textComponent, Component button) {

		c.insets = new Insets(0, 0,0, 4);
        c.weightx = 1.0;
        c.weighty = 1.0;		
		c.fill = GridBagConstraints.HORIZONTAL;
    	c.gridwidth = 1;       	        	    	        
        gridbag.setConstraints(textComponent, c);		
        add(textComponent);
		        
        c.weightx = 0;
        c.weighty = 0;
	    c.fill    = GridBagConstraints.HORIZONTAL;
    	c.gridwidth = GridBagConstraints.REMAINDER;        	        	    	        
        gridbag.setConstraints(button, c);        
        add(button);
	}
    

    /**
     * A fresh zero Insets is returned on each call, so the panel adds no padding around the row.
     */
    public Insets getInsets()
    {
        return new Insets(0,0,0,0);
    }
    

    public JTextField getTextField()
    {
        return textField;
    }

    /**
     * Walks up the parent chain from this panel and returns the first JFrame found, or null when
     * there is none.
     */
    public JFrame getTopFrame()
    {
        for (Component component = this; component != null; component = component.getParent())
        {
             if (component instanceof JFrame) return (JFrame) component;
        }
        return null;
    }        
    /**
     * Same parent walk as getTopFrame, but it stops at the first JDialog.
     */
    public JDialog getTopDialog()
    {
        for (Component component = this; component != null; component = component.getParent())
        {
             if (component instanceof JDialog) return (JDialog) component;
        }
        return null;
    }        
    /**
     * Forgets the stored dialog reference; nothing else happens.
     */
    void resetDialog()
    {
        dialog = null;
    }
    /**
     * Called by the scheduler dialog's OK handler with a non-null schedule string. The order
     * matters: the text is set, the update entry is queued with the editor, and only then is the
     * editor told that an edit happened and the text recolored in its edited color.
     */
    void timexChanged(String newValue)
    {
        currentValue = newValue;
        textField.setText(currentValue);
        // Make sure we update the save data on this list change.
        SMAttributeUpdateData theEntry = new SMAttributeUpdateData(
            currentGroupKey, key, currentValue); 
    
        theEditor.updateSaveData(theEntry);
        
        changed = true;
        theEditor.notifyEdited();
        textField.setForeground(theEditor.getEditedForeground());
        
    }
}
