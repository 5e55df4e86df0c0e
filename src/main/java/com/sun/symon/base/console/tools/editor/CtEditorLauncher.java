package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The AttributeEditor GUI wrapper with buttons for attribute updates.
 *
 * @see         CtAttributeEditor
 */
public class CtEditorLauncher extends JDialog implements CtEditedListener {

    /**
     * Each constructor sets only one of _handle1 and _handle. init gives the editor _handle1 when
     * it is non-null, else _handle.
     */
    private CtAttributeEditor _editor               = null;
    private CtEditorDataSource _handle1            = null;
    private SMRawDataRequest      _handle                = null;
    private JButton                     _okButton;
    private JButton                     _resetButton;
    private JButton                     _applyButton;
    private JLabel              _statusLabel;
    private String              _origUrl = null;
    private String              _descrip = "";
    private String              _pathInfo = "";
    private String              _title = "";
    private String              _initialShadowGroup = "";

    /**
     * constructor
     *
     * @param        Obj                        Data Source object
     * @param        origUrl                TargetURL string
     * @param        titleKey        Title key used for internationalized title
     * @param        initShadow        initial shadow group
     */
    public CtEditorLauncher(CtEditorDataSource Obj, String origUrl,
                            String titleKey, String initShadow) {

        // This calls the void method named CtEditorLauncher, not a constructor. It runs after
        // JDialog's implicit super() and must come before init, which reads the stored source and
        // URL.
        this.CtEditorLauncher(Obj, origUrl);
        _title = UcInternationalizer.translateKey(titleKey);
        _initialShadowGroup = initShadow;
        init();
    }

    /**
     * constructor
     *
     * @param        Obj                        raw data request handle
     * @param        origUrl                TargetURL string
     * @param        titleKey        Title key used for internationalized title
     * @param        initShadow        initial shadow group
     */
    public CtEditorLauncher(SMRawDataRequest Obj, String origUrl, 
                            String titleKey, String initShadow) {

        this.CtEditorLauncher(Obj, origUrl);
        _title = UcInternationalizer.translateKey(titleKey);
        _initialShadowGroup = initShadow;
        init();
    }
    /**
     * makes the dialog modal and stores the data source and target.
     *
     * @param        Obj                        Data Source object
     * @param        origUrl                TargetURL string
     */
    public void CtEditorLauncher(CtEditorDataSource Obj, String origUrl) {
        this.setModal(true); 
        _handle1 = Obj;
        _origUrl = origUrl;
    }

    /**
     * makes the dialog modal and stores the request handle and target;
     * a null handle falls back to the console's API handle.
     *
     * @param        Obj                        raw data request handle
     * @param        origUrl                TargetURL string
     */
    public void CtEditorLauncher(SMRawDataRequest Obj, String origUrl) {
        this.setModal(true);
        if(Obj == null) {
            _handle = SMConsoleContext.getInstance().getAPIHandle();
        }
        else
            _handle = Obj;
        _origUrl = origUrl;
    }

    /**
     * called to initialize the launcher.
     *
     */
    private void init() {

	_editor = new CtAttributeEditor();
	_editor.setInitShadowGroup(_initialShadowGroup);
	_editor.setLoadAsRequired(true);
	
	// With the SMRawDataRequest constructor _handle1 stays null; with the data source constructor
	// _handle stays null.
	if (_handle1 == null) {
	    _editor.setDataSource(_handle);
	} 
	else {
	    _editor.setDataSource(_handle1);
	}

	_editor.setEditObject(_origUrl);
	// The dialog hears every edit so it can enable OK, Apply and Reset.
	_editor.addCtEditedListener(this);
        UcAgentURL aUrl = new UcAgentURL(_origUrl);
        // A module base URL shows its module spec on both lines. Otherwise the property and the
        // module id/managed object path are shown. The leading spaces indent them from the labels.
        if (aUrl.isModuleBaseURL()) {
            _descrip = "   " +aUrl.getModuleSpec();
            _pathInfo = "   " +aUrl.getModuleSpec();
        }
        else {
            _descrip = "   " +aUrl.getProperty();
            _pathInfo = "   " +aUrl.getModuleId() + "/" + aUrl.getManagedObject();
        }
	
	createUI();
    }

    /**
     * get the preferred dialog size.
     * @return new Dimension(570, 480);
     */
    public Dimension getPreferredSize() {
	return new Dimension(570, 480);
    }

    /**
     * construct user interface.
     *
     */
    private void createUI() {
	setTitle(_title);

	JPanel pane = (JPanel)getContentPane();

	pane.setLayout(new BorderLayout());
	// create top panel
	JPanel descPanel = new JPanel();
	descPanel.setBorder(new EmptyBorder(5, 3, 10, 0));
	descPanel.setLayout(new BoxLayout(descPanel, BoxLayout.X_AXIS));
        // First component - labels
	Container fieldsContainer = new JPanel();
	fieldsContainer.setLayout(new BoxLayout(fieldsContainer, BoxLayout.Y_AXIS));

	JLabel field1 = new JLabel(UcInternationalizer.translateKey("base.console.ConsoleGeneric:editor.label")); 
	field1.setAlignmentX(Component.RIGHT_ALIGNMENT);
	fieldsContainer.add(field1);

	JLabel field2 = new JLabel(UcInternationalizer.translateKey("base.console.ConsoleGeneric:editor.location")); 
	field2.setAlignmentX(Component.RIGHT_ALIGNMENT);
	fieldsContainer.add(field2);

	descPanel.add(fieldsContainer);
        // Second component
	fieldsContainer = new JPanel();
	fieldsContainer.setLayout(new BoxLayout(fieldsContainer, BoxLayout.Y_AXIS));

	JLabel desc2Label =  new JLabel(_descrip);
	desc2Label.setForeground(Color.black);
	fieldsContainer.add(desc2Label);

	JLabel descLabel =  new JLabel(_pathInfo);
	descLabel.setForeground(Color.black);
	fieldsContainer.add(descLabel);
	
	descPanel.add(fieldsContainer);
	descPanel.add(Box.createHorizontalGlue());

	pane.add(descPanel, BorderLayout.NORTH);
	pane.add(_editor, BorderLayout.CENTER);

	_editor.setPreferredSize(new Dimension(450, 500));

	// create bottom button panel
	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
	buttonPanel.setBorder(new EmptyBorder(8, 0, 5, 0));
	
	// add the buttons

	_okButton = new JButton(UcInternationalizer.translateKey("base.console.ConsoleGeneric:message.ok"));
        // OK, Apply and Reset start disabled and stay so until the first edit. OK is also the
        // default button, so Enter commits only after an edit.
        _okButton.setEnabled(false);
	_okButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
                    if (_editor == null) return;
		    performOkAction(e);
		}
	    }
				    );

	_applyButton = new JButton(UcInternationalizer.translateKey("base.console.ConsoleGeneric:standard.apply"));
        _applyButton.setEnabled(false);
	// charAt(0) needs a non-empty translation for each mnemonic key, or building the dialog
	// throws.
	_applyButton.setMnemonic(UcInternationalizer.translateKey("base.console.ConsoleGeneric:standard.apply.mnemonic").charAt(0));

	_applyButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    performApplyAction(e);
		}
	    }
				       );

	_resetButton = new JButton(UcInternationalizer.translateKey("base.console.ConsoleGeneric:standard.reset"));

	_resetButton.setMnemonic(UcInternationalizer.translateKey("base.console.ConsoleGeneric:standard.reset.mnemonic").charAt(0));
        _resetButton.setEnabled(false);
	_resetButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    performResetAction(e);
		}
	    }
				       );

    	JButton cancelButton = new JButton(UcInternationalizer.translateKey("base.console.ConsoleGeneric:message.cancel"));

	cancelButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
                    performCancelAction(e);
		}
	    }
				       );


        JButton helpButton = new JButton(UcInternationalizer.translateKey("base.console.ConsoleGeneric:standard.help"));
        helpButton.setMnemonic(UcInternationalizer.translateKey("base.console.ConsoleGeneric:standard.help.mnemonic").charAt(0));
        helpButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                       CmConsoleSession.getInstance().launchHelp("attribute-editor-help");
                    }
                }
            );
	// Fixed at 600x40 so BoxLayout keeps the button row at one height.
	buttonPanel.setMaximumSize(new Dimension(600, 40));
	buttonPanel.setMinimumSize(new Dimension(600, 40));
	buttonPanel.setPreferredSize(new Dimension(600, 40));
	
	buttonPanel.add(Box.createHorizontalGlue());
	buttonPanel.add(_okButton);
	buttonPanel.add(Box.createHorizontalGlue());
	buttonPanel.add(_applyButton);
	buttonPanel.add(Box.createHorizontalGlue());
	buttonPanel.add(_resetButton);
	buttonPanel.add(Box.createHorizontalGlue());
	buttonPanel.add(cancelButton);
	buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(helpButton);
	buttonPanel.add(Box.createHorizontalGlue());

	// variable used for displaying message
	_statusLabel = new JLabel("     ");
	_statusLabel.setForeground(Color.black);

	JPanel bottomPanel = new JPanel();
	bottomPanel.setLayout(new BorderLayout());
	bottomPanel.add(buttonPanel, BorderLayout.CENTER);
	getRootPane().setDefaultButton(_okButton);

	bottomPanel.add(_statusLabel, BorderLayout.SOUTH);

	pane.add(bottomPanel, BorderLayout.SOUTH);

	setSize(600, 600);
    }


    /**
     * called to perform Ok actions upon receiving an action event.
     * @param        e        your basic <code>ActionEvent</code> for implementing <code>ActionListener</code>
     */
    public void performOkAction(ActionEvent e) {

        if (_editor == null) return;

	//Save data and close only if there is no error
	if (performApplyAction(e)) {
	    // The dialog closes only after a successful save. On failure it stays open with the error
	    // in the status line.
	    performCancelAction(e);
	}
    }

    /**
     * called to perform Apply actions upon receiving an action event.
     * @param        e        your basic <code>ActionEvent</code> for implementing <code>ActionListener</code>
     * @return       return true if successful, false otherwise for exception branching
     */
    public boolean performApplyAction(ActionEvent e) {
	// On success the editor is reset, which disables the three buttons and blanks the status line.
	// On failure the edits, buttons and error message remain.
	boolean result = saveData();

	if (result) {
	    performResetAction(e);
	}

	return result;
    }

    /**
     * called to perform Cancel actions upon receiving an action event; closes the dialog.
     * @param        e        your basic <code>ActionEvent</code> for implementing <code>ActionListener</code>
     */
    public void performCancelAction(ActionEvent e) {
	// Closes without saving; edits not yet applied are not written.
	dispose();
    }

    /**
     * called to perform Reset actions upon receiving an action event. The attributes are reset,
     * the buttons are disabled and the status message is cleared.
     * @param        e        your basic <code>ActionEvent</code> for implementing <code>ActionListener</code>
     */
    public void performResetAction(ActionEvent e) {

        if (_editor == null) return;

	_editor.resetAttributes();
        triggerState("reset");		
        setMessage(" ");
    }

    private void setMessage(String message) {
            
	// Null or blank text becomes spaces so the label keeps its height.
	if (message == null || message.trim().equals("")) {
	    message = "            ";
	}
    
	_statusLabel.setText(message);
    }

    /**
     * Only "edited" and "reset" change anything. Other strings are ignored, and null throws
     * NullPointerException.
     */
    public void triggerState(String state) {
        // These buttons are enabled only if the attributes are edited
        // of course, if Ok or Apply is pushed, it will still
        // be disabled anyway as a matter of course
        if (state.equals("edited")) {
            _okButton.setEnabled(true);
            _applyButton.setEnabled(true);
            _resetButton.setEnabled(true);
        }
        else if (state.equals("reset")) {
       		_resetButton.setEnabled(false);
    		_applyButton.setEnabled(false);
    		_okButton.setEnabled(false);
        }
    }

    /**
     * this is the listener call back
     *
     * @param        evt        the edit event
     */
    public void attributeEdited(CtEditedEvent evt) {
	triggerState("edited");
	// A fresh edit clears any error left by a failed save.
	setMessage("");
    }

    private boolean saveData() {
                // Returning false here keeps OK from closing the dialog.
                if (_editor == null) return false;
	try {
	    _editor.saveAttributes();
	    return true;
	}
	catch(CtEditorISDException ISDError) { 
            // Invalid-data errors get a translated prefix before the exception's message, while
            // the SMAPIException text below is fixed English. Both paths return false so the
            // dialog stays open for correction.
            String bHelp = UcInternationalizer.translateKey("base.console.ConsoleMessages:attedit.invalid");
            String msg = bHelp + ISDError.getMessage();

            setMessage(msg);
	    return false;
	} catch (SMAPIException ex) {
            StringBuffer buff = new StringBuffer();
            buff.append("Unexpected error occur when saving attributes ");
            buff.append(ex.getMessage());
	    setMessage(buff.toString());
	    return false;
	}
    }
}
