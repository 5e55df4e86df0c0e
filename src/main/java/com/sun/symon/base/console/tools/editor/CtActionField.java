package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.attribute.SMAttributeUpdateData;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcURL;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Read-only field showing an alarm action stored as "A:cmd" or "M:cmd". It displays the command
 * with colons turned into spaces, and on save it puts the A/M prefix back from the check box.
 */
public class CtActionField extends JTextField implements FocusListener, CtFocusTraversable,
                                CtResetListener, CtSaveListener, DocumentListener {

    private CtAttributeEditor theEditor;
    private String currentGroupKey = "";
    private String key;
    private boolean access;
    private String newValue = "";
    private JButton actionButton;
    private boolean changed = false;
    private boolean hasFocus = false;
    private boolean lastEditable = false;
    private Vector focusListener = new Vector();
    private Vector textListener = new Vector();
    private CtActionBoolean actionBoolean;
    private SMRawDataRequest rawReq = null;
    private UcURL url = null;
    private String initialActionValue = "";
    private boolean initialManualValue = true;
    private String action;
    private String initialAction;
    private String hostPort;
    private String agentHost;
    private int agentPort;

    public String translate(String key) {
    	return UcInternationalizer.translateKey("base.console.tools.editor.ActionLabels:" + key); 
    }

    /** Return the action command string. */

    public String getActionCommand() {

        return(action);
    }

    public void setAction(String a) {

        action = a;
    }


    public CtActionField(SMAttributeEntryData entryData, String groupKey, CtAttributeEditor editor, boolean editable) {

        theEditor = editor;

	// Give us some reasonable defaults to start out with
	
	initialManualValue = false;

        // Get at the initial data.
        action = entryData.getValue();
        // Must run before setText below, since it sets initialActionValue and replaces action with
        // the command without its prefix.
        getActionType(action);
        initialAction = action;

        // Set up reasonable defaults.
        url = new UcURL(theEditor.getEditObject());
        rawReq = theEditor.getDataSource();

        agentHost = url.getHost();
        // Throws NumberFormatException if the edit object's port is not numeric.
        agentPort = Integer.parseInt(url.getPort());

        currentGroupKey = groupKey;
        key = entryData.getKey();
        access = entryData.getAccess();

        setText(initialActionValue);
        // Users cannot type here; the text only changes through setText, which still fires the
        // document listener.
        setEditable(false);

        // Set this up so that the caret starts out invisible.
        if (!access) getCaret().setVisible(false);

        // Only accessible fields take focus, track document changes and join reset and save.
        if (access) {

            addFocusListener(this);

            getDocument().addDocumentListener(this);
            editor.addCtResetListener(this);
            editor.addCtSaveListener(this);
        }

        addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                transferFocus();
            }});
    }

    public synchronized void addCtFocusChangeListener(CtFocusChangeListener listener) {

        if (!focusListener.contains(listener)) {
            focusListener.addElement(listener);
        }
    }


    /**
     * oneshot is true when the check box calls this, since the check box already does its own
     * colouring and notifies the editor. The save data is always sent. setComps must be called
     * first, or actionBoolean is null.
     */
    public void updateSaveData(boolean oneshot) {

        // Tell the main CtAttributeEditor that this field changed.
        if (!oneshot) {

            changed = true;
            setForeground(theEditor.getEditedForeground());


            // Notify the parent that a field in this subwindow changed.
            theEditor.notifyEdited();

            /* make sure we are scrolled back to
               the beginning if we have edit text */
            setScrollOffset(0);
            invalidate();
            validate();
            repaint();
        }

        // Selected maps to "A", and getActionType reads "A" back as initialManualValue true, so
        // the round trip stays consistent.
        String type = actionBoolean.isSelected() ? "A" : "M";
      
	/* Re-attach the type prefix to the action command string. */
        newValue=new String(type+":"+action);

        // Built from action, not the displayed text. For example, action "email.sh:ops:hi" with
        // the box checked sends "A:email.sh:ops:hi".
        SMAttributeUpdateData data = new SMAttributeUpdateData(currentGroupKey,key,newValue);

        // Send our current data to the CtAttributeEditor for future use.
        theEditor.updateSaveData(data);
    }

    /**
     * setText replaces text as a remove followed by an insert, so one setText can call
     * updateSaveData twice.
     */
    public void changedUpdate(DocumentEvent e) {updateSaveData(false); }
    public void insertUpdate(DocumentEvent e)  {updateSaveData(false); }
    public void removeUpdate(DocumentEvent e)  {updateSaveData(false); }

    private void resetColors() {

        setForeground(theEditor.getAttValueForeground());
        setBackground(theEditor.getAttValueBackground());
    }


    public void attributeReset(CtResetEvent e)   {

        // We're under the control of a CtAttributeEditor.

        newValue = initialActionValue;
        action = initialAction;
        // setText fires document events that mark the field as edited, so the colours and the
        // changed flag are reset after it.
        setText(newValue);
        resetColors();
        changed=false;
    }

    public void attributeSaved(CtSaveEvent e)   {

        // We're under the control of a CtAttributeEditor.

        newValue = getText();
        // The saved text becomes the baseline that attributeReset restores.
        initialActionValue = this.getText();
        initialAction = action;

        resetColors();
        changed=false;
        validate();
        repaint();

        super.repaint();

    }


    public void focusGained(FocusEvent e)   {

        // Guards against re-entry, since requestFocus below can deliver another focusGained.
        if (!hasFocus) {

            selectAll();
            requestFocus();

            // Make sure that the field gets its caret turned on.
            getCaret().setVisible(true);

            notifyFocusChange();

            hasFocus = true;

            // Scroll to the beginning here
            setScrollOffset(0);
            repaint();

        }
    }

    public void focusLost(FocusEvent e)
    {

        // Temporary losses keep the caret and the focus border.
        if (e.isTemporary()) return;

        // Make sure the caret is turned off.
        getCaret().setVisible(false);

        hasFocus=false;

        // Make sure that this field scrolls back to
        // the beginning upon focus lost.
        setScrollOffset(0);
        repaint();
    }

    public Insets getInsets()      {

        return new Insets(4, 4, 4, 4);
    }

    public boolean isFocusTraversable()      {

        return access;
    }

    public boolean isRequestFocusEnabled()      {

        return access;
    }

    public void notifyFocusChange()   {

        Vector l;
        CtFocusChangeEvent e = new CtFocusChangeEvent(this);

        synchronized(this) {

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

            g.setColor(theEditor.getFocusedBorderColor());
            g.drawRect(0, 0, d.width-1, d.height-1);

        }

    }

    public void update(Graphics g)      {

        paint(g);

    }

    public void setComps(JButton b, CtActionBoolean tf) {
        
	actionButton = b;
        actionBoolean = tf;
    }

    /** Take in the initial value of the field and split it into its
	component parts for later use. */

    public void getActionType(String input) {
        
	// Null or empty input keeps the defaults: initialManualValue false and initialActionValue "".
	// Any other input needs at least two characters, or substring(2) throws.
	if (input == null || input.compareTo("") == 0) return;

	/* Replace any TABS found in the value with spaces */
	input = input.replace('\t', ' ');

	/* Determine if we are automatic or manual */
	initialManualValue = input.startsWith("A");
	
	/* The command follows the A: or M: */
	action = input.substring(2);

	/* The initialActionValue is action with the :s turned into spaces */
	initialActionValue = action.replace(':', ' ');

    }

    /** Return whether or not we are system-controlled or user-controlled.
	*/

    public boolean getInitialManualValue() {

	return(initialManualValue);
    }

    /** Return the rawReq for this initial data */

    public SMRawDataRequest getRawReqest() {

	return(rawReq);
    }

    /** Returns the agent host name. */

    public String getHost() {

	return(agentHost);
    }
    
    /** Returns the agent port number. */

    public int getPort() {

	return(agentPort);
    }


}
