package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Opens a modal dialog for choosing an action command (email, other or none) for an action field.
 * The dialog is built on the first event and only reshown after that. OK writes the chosen command
 * back to the field.
 */
class CtActionSelectionListener implements ActionListener
{

    /*
     * translate method
     */
    public String translate(String key)
    {
	// The key is looked up in the ActionLabels bundle, so "email" becomes
	// "base.console.tools.editor.ActionLabels:email".
	return(UcInternationalizer.translateKey(
	     "base.console.tools.editor.ActionLabels:" + key));
    }

    private CtActionField actionField;

    private CtActionEmail email;
    private CtActionOther other;

    /**
     * The labels are translated when this listener is constructed, before the dialog exists. The
     * mnemonics are set only when the dialog is built.
     */
    private JRadioButton radioEmail = new JRadioButton(translate("email"));
    private JRadioButton radioOther = new JRadioButton(translate("other"));
    private JRadioButton radioClear = new JRadioButton(translate("clear"));
    private ButtonGroup radioGroup = new ButtonGroup();

    private Component comp;

    private String title;

    // array contains the action command for this action field
    //  action item is type string separate with colon
    //  ie.
    //  program:/etc/shadow:
    //  email.sh:someone@mail.example:Alex Sample
    private String[] actionItem = new String[4];
    // parent dialog is the parent of the this dialog box
    // this dialog box should be transient to the parent dialog
    private Dialog parentDialog = null;

    // dialog box that pops up
    private JDialog dialog = null;

    // boolean that indicates whether there is a multiple selection or not
    private boolean multiSelect = false;

    /*
     * inner class of the action listener to listen to change in radio buttons
     */
    class ActionTypeListener implements ChangeListener
    {
        /**
         * This is the panel whose children follow the radio button: enabled while it is selected,
         * disabled otherwise. A ChangeListener also fires on arm, press and rollover, so
         * isSelected is reread on every event and repeating it is harmless. Any such event also
         * sets multiSelect.
         */
        private JPanel radioPanel;

	public ActionTypeListener(JPanel panel)
	{
	    this.radioPanel = panel;
	}

	/**
	 * main method of the stateChanged interface for this action type 
	 * listener class
	 *
	 * @param e the change event that triggerd the change
	 * @return void
	 */
	public void stateChanged(ChangeEvent e)
	{
	    // set multi select to be true
	    multiSelect = true;
	    
	    // get the panel components
	    Component[] ca = radioPanel.getComponents();

	    // get the source of the radio button selection
	    JRadioButton radio = (JRadioButton)e.getSource();

	    // get the selected boolean value
	    boolean selected = radio.isSelected();

	    // go through the radio panel component array
	    //   and set corresponding state
	    for (int i = 0; i < ca.length; i++)
	    {
		// enable or disable the component by the selected state
		ca[i].setEnabled(selected);

	        // if this component is the JScrollPane that contains
		//   the message text field
		if (ca[i] instanceof JScrollPane)
		    // set the state of message text area to be 
		    //   selected state
		    email.message.setEnabled(selected);
	    }
	}
    }

    /**
     * constructor of this action selections class that takes in a component 
     *   and the calling action field
     *
     * @param comp a sibling component that am attached to
     * @param af the action field that am associated with
     */
    public CtActionSelectionListener(Component comp, CtActionField af)
    {
	// comp is only the starting point for finding the owning Dialog. actionPerformed walks it up
	// and overwrites it.
	this.comp = comp;           // my sibling deputy
	this.actionField = af;            // the action field I serve
    } // constructor

    /*
     * parseAction method to parse the action command
     */
    void parseAction(String command)
    {
	// The command must hold at least one non-colon token, otherwise nextToken throws. The email
	// and other panels must already exist, so this runs only from actionPerformed after they are
	// built. StringTokenizer skips empty fields, so "email.sh::msg" gives the recipient "msg".
	StringTokenizer strTkn = new StringTokenizer(command, ":");
	this.actionItem[0] = strTkn.nextToken();

	// check if it is the email action
	if (this.actionItem[0].compareTo("email.sh") == 0)
	{
	    // get the to be recipient
	    if (strTkn.hasMoreTokens())
		this.actionItem[1] = strTkn.nextToken();
	    
	    // get the message text
	    if (strTkn.hasMoreTokens())
		this.actionItem[2] = strTkn.nextToken();

	    // append the remaining tokens to the message text,
	    // keeping the colons that separated them
	    while (strTkn.hasMoreTokens())
	    {
	        this.actionItem[2] = this.actionItem[2].concat(":");
		this.actionItem[2] = this.actionItem[2].concat(strTkn.nextToken());
	    }

	    // set the email radio button selected
	    radioEmail.setSelected(true);
	    
	    // set the data for the email panel
	    this.email.setData(this.actionItem);
	    return;
	}

	// for all other types of action
	if (strTkn.hasMoreTokens())    
	    this.actionItem[1] = strTkn.nextToken();

	// set the other radio button selected
	radioOther.setSelected(true);

	// set the data for the other panel
	this.other.setData(this.actionItem);
    } // parseAction method

    /**
     * main method for the Action Listener that I implement
     *
     * @param e the action event that triggered the call
     * @return void
     */
    public void actionPerformed(ActionEvent e)
    {
	// if the dialog is not null and is already visible
	// ignore the call
	if ((dialog != null) && (dialog.isVisible()))
	    return;

	// if the dialog is not null and is not visible
	// this could be after a delete from the current action
	// reopen the dialog box
	if ((dialog != null) && !(dialog.isVisible()))
	{

	    // The dialog is modal, so this blocks until OK, Cancel or Escape hides it. The earlier
	    // widgets and selection are reused, not rebuilt from the field's current command.
	    dialog.show();

	    return;
	} // reopen the dialog

	// if dialog is null
	// create a new action selection dialog
	if (dialog == null)
	{
	    // get the title
	    String title = translate("title");

	    // set the component to its parent
	    while (comp != null)
	    {
		// The walk starts at the parent, so comp itself is never taken as the owner. If no
		// ancestor is a Dialog, comp ends up null and parentDialog stays null.
		comp=comp.getParent();
		if (comp instanceof java.awt.Dialog)
		{
		    parentDialog = (Dialog)comp;
		    break;
		}
	    } // loop for parent dialog

	    // create the new dialog
	    dialog = new JDialog(parentDialog, title, true);
	} // if dialog is null

	// create the grid bag data and constraints
	GridBagLayout	gbl = new GridBagLayout();
	// One constraints object is reused for every add, and each block resets only what it changes.
	// gridwidth stays REMAINDER, so every component gets its own row. The weighty of 0 set for the
	// other radio button also applies to the other panel.
	GridBagConstraints	gbc = new GridBagConstraints();

	// get the content pane of the dialog
	Container contentPane = dialog.getContentPane();

	// set the layout with the gbl grid bag layout data
	contentPane.setLayout(gbl);

	JButton buttonOK, buttonCancel;

	// set the mnemonic
	radioEmail.setMnemonic(translate("email.mnemonic").charAt(0));
	// charAt(0) throws if a mnemonic translation is empty.
	radioOther.setMnemonic(translate("other.mnemonic").charAt(0));
	radioClear.setMnemonic(translate("clear.mnemonic").charAt(0));

	// set the selection for the radio buttons
	radioGroup.add(radioEmail);
	radioGroup.add(radioOther);
	// The group keeps exactly one choice. Clear is selected before any change listener exists, so
	// this default enables or disables no panel.
	radioGroup.add(radioClear);

	// set the default radio button to "no action/clear"
	radioClear.setSelected(true);

	// set the constraints
	gbc.anchor  = GridBagConstraints.NORTHWEST;
	gbc.gridwidth  = GridBagConstraints.REMAINDER;
	gbc.fill  = GridBagConstraints.NONE ;
	gbc.insets  = new Insets(12, 12, 0, 0) ;

	// add the first radio button ie. email panel radio button
	contentPane.add(radioEmail, gbc);

	// create a new email panel to be the action panel
	//   for the radioEmail button -- this will be get active
	//   when it is selected
	email = new CtActionEmail();

	// set the color for the email panel
	email.setBorder(LineBorder.createGrayLineBorder());

        // This listener is added before parseAction or the fallback selects a button, so that
        // selection already enables the matching panel's components.
        radioEmail.addChangeListener(new ActionTypeListener(email));

	// set the constraints
	gbc.insets  = new Insets(3, 30, 0, 12) ;
	// Only the email panel takes extra vertical space. The 30-pixel left inset sets it under its
	// radio button.
	gbc.fill  = GridBagConstraints.BOTH ;
	gbc.weightx  = 1.0 ;
	gbc.weighty  = 1.0 ;

	// add the email panel
	contentPane.add(email, gbc);

	// set the constraint for the the other radio button
	//   ie. other radio button
	gbc.fill  = GridBagConstraints.NONE ;
	gbc.weightx  = 0.0 ;
	gbc.weighty  = 0.0 ;
	gbc.insets  = new Insets(12, 12, 0, 0) ;

	// add the other radio button
	contentPane.add(radioOther, gbc);

	// get the host and port from the action field 
	//  this will be passed over to the other action panel
	String host = actionField.getHost();
	int port = actionField.getPort();

	// get the rawRequest from the action field
	SMRawDataRequest rr = actionField.getRawReqest();

	// create a new other action panel
	//   with the raw request, host and port as parameter
	other = new CtActionOther(rr, host, port);
	// set the border for the other panel
	other.setBorder(LineBorder.createGrayLineBorder());

	// create the change listener for the other panel
	radioOther.addChangeListener(new ActionTypeListener(other));

	// set the constraints for the other panel
	gbc.insets  = new Insets(3, 30, 0, 12) ;
	gbc.fill  = GridBagConstraints.HORIZONTAL ;
	gbc.weightx  = 1.0 ;

	// add the other panel
	contentPane.add(other, gbc);

	// set the constraints for the radio clear
	gbc.fill  = GridBagConstraints.NONE ;
	gbc.weightx  = 0.0 ;
	gbc.weighty  = 0.0 ;
	gbc.insets  = new Insets(12, 12, 0, 0) ;

	// add the radioClear button
	contentPane.add(radioClear, gbc);

	// get the action command from the action field
	String command = actionField.getActionCommand();
	
	// if the action command is not null and not the empty string
	if ((command != null) && (command.compareTo("") != 0))
	    parseAction(actionField.getActionCommand());
	// otherwise select the email action
	else
	    radioEmail.setSelected(true);

	// set the container for the OK and Cancel button
	JPanel panel = new JPanel( new FlowLayout( FlowLayout.RIGHT, 6, 0 ) );

	// get the OK button
	buttonOK = new JButton(translate("ok"));
	// set the action command for the ok button
	buttonOK.setActionCommand("OK");

	// class for the action listener for ok/apply button
	class SelectOKListener implements ActionListener
	{
	    public void actionPerformed(ActionEvent e)
	    {
		// an action items array
		String[] i = null;
		String command = null;

		// get the action command for the radio buttons
		//   and apply the change to the action field
		if (radioEmail.isSelected())
		{
		    command = email.getData();
		}
		else if (radioOther.isSelected())
		{
		    command = other.getData();
		} 
		else
		{
		    // With clear selected, the action becomes the empty string.
		    command = "";
		} 

		// set the action of the action field
		actionField.setAction(command);
		actionField.setText(command.replace(':',' '));
		dialog.setVisible(false);
	    }
	}

	// add the action listener to the button
	buttonOK.addActionListener(new SelectOKListener());

	// add the ok button to the panel
	panel.add(buttonOK);

	// get the cancel button
	buttonCancel = new JButton(translate("cancel"));
	// set the action listener for the cancel button
	class ActionCancelListener implements ActionListener
	{
	    public void actionPerformed(ActionEvent e)
	    {
		// Hiding instead of disposing keeps the dialog for the next event. The same listener also
		// handles Escape, which is registered for the whole focused window.
		dialog.setVisible(false);
	    }
	}
	
	// add the action listener to the cancel button
	buttonCancel.addActionListener(new ActionCancelListener());

	// register the keyboard key
	//  from the ESC key
	KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

	// register the action listener to the ESC key
	buttonCancel.registerKeyboardAction(new ActionCancelListener(),
						escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);
	// add the cancel button to the panel
	panel.add (buttonCancel);

	// set the constraints for the panel
	gbc.insets = new Insets(17, 0, 11, 5);
	gbc.anchor = GridBagConstraints.NORTHEAST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.weightx=0;
	gbc.weighty=0;

	// add the panel to the dialog
	contentPane.add(panel, gbc);

	// set the default button of the dialog to be the OK button
	dialog.getRootPane().setDefaultButton(buttonOK);

	// main dialog operations
	dialog.pack();
        // Because the dialog is modal, this returns only after OK, Cancel or Escape hides it.
        dialog.setVisible(true);
    } // action performed method

}
