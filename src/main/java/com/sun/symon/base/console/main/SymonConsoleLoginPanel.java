/*
 * Builds and drives the console login window on top of ConsoleLoginPanel. The constructor records
 * the host and port. build() creates a help dialog, an options dialog for the port and security
 * level, and a server host field, and wires up their buttons. Action events that reach
 * handleButtonPress open a dialog, move focus or call login(). login() checks the ID, password,
 * host and port on the event thread, disables the buttons and hands the bootstrap to a background
 * thread, which re-enables the buttons on failure or calls doLogin on success. hostPort,
 * lastSavedPort, securityScheme and hostName are shared by the dialogs and the login path, and
 * build() must run before any button handling because it creates every dialog and the host field.
 */
package com.sun.symon.base.console.main;

import com.sun.symon.base.bootstrap.BsRMIBootstrapException;
import com.sun.symon.base.console.tools.editor.CtMarginPanel;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
  * This class knows about the Symon User login screen.
  */
public class SymonConsoleLoginPanel extends ConsoleLoginPanel {

    /**
     * Opens the modal help dialog. It is created in build() and added to the shared button panel,
     * so it is null until build() runs.
     */
    public JButton helpButt;
    public JButton optionButt;

    /**
     * Modal help dialog, built once in build() and shown on each Help press. Its OK button hides
     * and disposes it.
     */
    private JDialog helpDialog;
    private JButton okButt;
 
    /**
     * Modal dialog holding the port field and the three security radio buttons. Apply commits the
     * settings, while Cancel or Escape restores the last saved port.
     */
    private JDialog optionDialog;
    /**
     * Port text field of the options dialog. Its text becomes hostPort only when Apply or Enter
     * passes checkPort.
     */
    CustomTextField serverPort;
    private String serverPortString;
    /**
     * Makes the three radio buttons mutually exclusive. Medium starts selected.
     */
    private ButtonGroup securityGroup;
    private JRadioButton weakButton;
    private JRadioButton mediumButton;
    private JRadioButton strongButton;
    private JButton applyButt;
    private JButton cancelButt;

    /**
     * Host field on the main panel. Its trimmed text overwrites hostName on every check and again
     * just before doLogin.
     */
    protected CustomTextField serverHost;
    private String baseXFile;


  /**
    * Constructor.
    * 
    * @param hostName name or IP address of host to bootstrap from
    * @param userName default value to display in User ID field
    * @param baseXFile base command file name
    */
    public SymonConsoleLoginPanel(JFrame i_frame, String portName, String hostName, 
        String userName, String baseXFile, boolean enableStartButton, boolean setSecure) {
        // The superclass takes the frame, the start-button flag, the default user ID and the
        // secure flag; host and port are set here afterwards.
        super(i_frame, enableStartButton, userName, setSecure);
         
        /* set the host name and default port */
        this.hostName = hostName;
        // Any parse failure falls back to the default, including a null or non-numeric portName.
        // For example, "abc" gives ConsoleLoginController.DEFAULT_PORT, while "2099" gives 2099.
        try { 
            hostPort = Integer.parseInt(portName);
        }  catch (Exception e)  {
            /* fall back to the default port if the port can't be parsed */
            hostPort = ConsoleLoginController.DEFAULT_PORT; 
        }
        this.baseXFile = baseXFile;
	    
        try {
            // set small icon for window
            i_frame.setIconImage(super.loadImage("symon-small.gif"));
        }
        catch (Exception e) {
            // icon is optional
        }

    }


	/**
	 * build the user inteface
	 */
	public void build() {

	    //
        // Help window
	    //
        JTextComponent helpText = new JTextArea(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:helptext", true));
		// Read-only so the help text acts only as a display. The scroll pane added below lets long
		// text scroll.
		helpText.setEditable(false);
		okButt = new JButton(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:okbutt", true));
		
        Container p = new JPanel();
		p.add(okButt);
        // The third argument, true, makes the dialog modal, so show() in handleButtonPress blocks
        // until OK hides it.
        helpDialog = new JDialog(frame, UcInternationalizer.translateKey("base.console.main.ConsoleLogin:help", true),true);
        // Pressing Enter in the help dialog triggers OK.
        helpDialog.getRootPane().setDefaultButton(okButt);
	    helpDialog.getContentPane().add("Center", new JScrollPane(helpText));
        helpDialog.getContentPane().add("South", p);
        helpDialog.setSize(550,400);
        helpDialog.setResizable(true);
        // Accessibility
        helpDialog.getAccessibleContext().setAccessibleDescription
            (UcInternationalizer.translateKey("base.console.main.ConsoleLogin:help", true));

    	//
        // Options Dialog
	    //
        Container p1 = new CtMarginPanel(new Insets(0,50,10,50));
		// One row of three cells: Apply, an empty label as a spacer, then Cancel.
		p1.setLayout( new GridLayout(1,3));
		Container p2 = new CustomPanel();
		applyButt = new JButton(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:applybutt", true));
		cancelButt = new JButton(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:cancelbutt", true));
		p1.add(applyButt);
		p1.add(new JLabel(""));
		p1.add(cancelButt);

		// Five columns wide, enough for any port number up to 65535.
		serverPort = new CustomTextField(5);
		if (String.valueOf(hostPort) == null)
			    serverPort.setText((new Integer(hostPort)).toString());
		else {
			// lastSavedPort holds the port text that Cancel restores. It starts as the port given
			// to the constructor.
			lastSavedPort = String.valueOf(hostPort);
			serverPort.setText(lastSavedPort);
		}

		JLabel l2 = new JLabel(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:portlabel", true));
        l2.setLabelFor(serverPort);
		GridBagLayout gb = new GridBagLayout();
		p2.setLayout(gb);
		GridBagConstraints gc = new GridBagConstraints();
		// Grid bag row: the label keeps its own width (weightx 0), while the field cell takes the
		// spare width but stays at its preferred size, anchored left.
		gc.insets = new Insets(0, 10, 4, 0);
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 0;
		gb.setConstraints(l2,gc);
		p2.add(l2);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		gc.gridwidth = GridBagConstraints.REMAINDER;
    	gb.setConstraints(serverPort,gc);
		p2.add(serverPort);

		CustomPanel p3 = new CustomPanel();
		// Four rows: the security label, then the weak, medium and strong buttons.
		p3.setLayout(new GridLayout(4,1));
		p3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));
		JLabel l1 = new JLabel(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:security.label", true));

		securityGroup = new ButtonGroup();
		weakButton = new JRadioButton(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:security.weak",true));
		// Medium is selected by default, matching the fallback in getSelectedSecurityScheme and
		// setSecurityScheme.
		mediumButton = new JRadioButton(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:security.medium",true), true);
		strongButton = new JRadioButton(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:security.strong",true));
		weakButton.setFont(font);
		mediumButton.setFont(font);
		strongButton.setFont(font);
		securityGroup.add(weakButton);
		securityGroup.add(mediumButton);
		securityGroup.add(strongButton);
		p3.add(l1);
		p3.add(weakButton);
		p3.add(mediumButton);
		p3.add(strongButton);

        // Mnemonics
        weakButton.setMnemonic
            (UcInternationalizer.translateKey("base.console.main.ConsoleLogin:security.weak.mnemonic",true).charAt(0));
        // Like the weak button above, each mnemonic is the first character of its translated key,
        // so each of these keys must translate to a non-empty string or charAt(0) throws.
        mediumButton.setMnemonic
            (UcInternationalizer.translateKey("base.console.main.ConsoleLogin:security.medium.mnemonic",true).charAt(0));
        strongButton.setMnemonic
            (UcInternationalizer.translateKey("base.console.main.ConsoleLogin:security.strong.mnemonic",true).charAt(0));
        l2.setDisplayedMnemonic
            (UcInternationalizer.translateKey("base.console.main.ConsoleLogin:portlabel.mnemonic",true).charAt(0));

        // Set up tab traversal
        strongButton.setNextFocusableComponent(serverPort);
        // Tab order in the options dialog runs from the strong button to the port field, then
        // Apply, then Cancel.
        serverPort.setNextFocusableComponent(applyButt);
        applyButt.setNextFocusableComponent(cancelButt);

        optionDialog = new JDialog(frame, UcInternationalizer.translateKey("base.console.main.ConsoleLogin:optionTitle", true), true);
        optionDialog.getContentPane().add("North",p3);
        optionDialog.getContentPane().add("Center",p2);
        optionDialog.getContentPane().add("South", p1);
        // Enter anywhere in the options dialog presses Apply, which checks the port before
        // closing.
        optionDialog.getRootPane().setDefaultButton(applyButt);

        // Accessibility
        optionDialog.getAccessibleContext().setAccessibleDescription
            (UcInternationalizer.translateKey("base.console.main.ConsoleLogin:optionTitle", true));

        super.createStatusBox();

        // Shared by the Cancel button and the Escape key. It discards the edited port by restoring
        // lastSavedPort into both the field and hostPort; securityScheme is left as it was, since
        // only Apply writes it.
        ActionListener cancelOptions = new ActionListener() {
             public void actionPerformed(ActionEvent e) {
                 serverPort.setText(lastSavedPort);  // restore previous port
                 hostPort = Integer.parseInt(lastSavedPort);
                 optionDialog.setVisible(false);
                 try {
                    // Short pause between hiding and disposing the dialog. The same pattern is
                    // used by Apply, Enter in the port field, and help OK.
                    Thread.sleep(100);
                 } catch (Exception  e1) { }
                 optionDialog.dispose();

                 // focus the login button once all required fields are present
                 if (!allRequiredPresent()) {
                     return;
                 }
                 loginButt.requestFocus();
             }
        };

        // The keyboard action below uses WHEN_IN_FOCUSED_WINDOW, so Escape cancels from any
        // component in the options dialog, not only when Cancel has focus.
        cancelButt.addActionListener(cancelOptions);
        // Additional support for close on Escape key
        cancelButt.registerKeyboardAction(cancelOptions, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), 
            JComponent.WHEN_IN_FOCUSED_WINDOW);

        applyButt.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A port that fails checkPort keeps the dialog open and puts focus back in the
                // field.
                if (!checkPort()) {
                    serverPort.requestFocus();
                    return;
                }
				// The text is trimmed first, so " 2099 " commits as 2099; Integer.parseInt would
				// throw on the surrounding spaces.
				lastSavedPort = serverPort.getText().trim();
				hostPort = Integer.parseInt(lastSavedPort);
                // Only Apply copies the radio selection into securityScheme.
                securityScheme = getSelectedSecurityScheme();
			    optionDialog.setVisible(false);
                try {
                    Thread.sleep(100);
                } catch (Exception  e1) { }
                optionDialog.dispose();

                // focus the login button once all required fields are present
                if (!allRequiredPresent()) {
                    return;
                }
                loginButt.requestFocus();
            }
		});

		// Enter in the port field commits the port like Apply but leaves securityScheme unchanged.
		// The radios are reset from securityScheme the next time the dialog opens.
		serverPort.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!checkPort()) {
                    serverPort.requestFocus();
                    return;
                }
				lastSavedPort = serverPort.getText().trim();
				hostPort = Integer.parseInt(lastSavedPort);
                optionDialog.setVisible(false);
                try {
                    Thread.sleep(100);
                } catch (Exception  e1) { }
                optionDialog.dispose();

                // focus the login button once all required fields are present
                if (!allRequiredPresent()) {
                    return;
                }
                loginButt.requestFocus();
            }
        });

        // Closes the help dialog the same way the options dialog is closed: hide, pause, then
        // dispose.
        okButt.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
			helpDialog.setVisible(false);
                try {
                    Thread.sleep(100);      // pause 100 ms
                } catch (Exception  e1) {
                }
            helpDialog.dispose();
        }
       });

       // Check that port value is correct - integer value
       serverPort.addKeyListener(new KeyListener() {
           public void keyPressed(KeyEvent e) {
              // The instanceof test limits the check to text-field sources, and the result of
              // checkPort is not used here.
              if(e.getSource() instanceof JTextField)
                checkPort();
           }
           public void keyReleased(KeyEvent e) { }
           public void keyTyped(KeyEvent e) { } 
       });

        // The host row below is appended to enterUserDataPanel using the shared gridbag and
        // constraints after the superclass lays out the main panel, so it follows the rows added
        // there.
        super.setTitle();
        super.layoutMainPanel();

        //
        // serverHost
        //
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.BOTH;
        // Label cell: one column, with no extra width.
        constraints.weightx = 0.0;
        
        JLabel label4 = new JLabel(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:serverhost", true));
		label4.setDisplayedMnemonic( 
             UcInternationalizer.translateKey("base.console.main.ConsoleLogin:serverhost.mnemonic", true).charAt(0));

		gridbag.setConstraints(label4, constraints);
        enterUserDataPanel.add(label4);
        serverHost = new CustomTextField();
        // Registered with this panel as listener. login() and enableButtons remove it and add it
        // back, so Enter here cannot start a second login while one is connecting.
        serverHost.addActionListener(this);
		serverHost.setText(hostName);
        label4.setLabelFor(serverHost);
        statusBox.validate();
        frame.repaint();
        
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // The field cell takes the remaining width and ends the row.
        constraints.gridwidth = GridBagConstraints.REMAINDER;

        gridbag.setConstraints(serverHost, constraints);
        enterUserDataPanel.add(serverHost);

        // Buttons end up in the panel in this order: those added by layoutButtons, then Help, then
        // Options, then the one added by addExitButton.
        super.layoutButtons();
        
        //
        // Help button
        //
		helpButt = new JButton(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:helpbutt", true));
        helpButt.addActionListener(this);
        buttonPanel.add(helpButt);

        //
        // Option button
        //
		optionButt = new JButton(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:optionbutt", true));
        optionButt.addActionListener(this);
        buttonPanel.add(optionButt);

		super.addExitButton();

		// Mnemonics
            helpButt.setMnemonic(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:helpbutt.mnemonic",true).charAt(0));
            optionButt.setMnemonic(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:optionbutt.mnemonic",true).charAt(0));
            exitButt.setMnemonic(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:exitbutt.mnemonic",true).charAt(0));


        // Set up tab traversal
        serverHost.setNextFocusableComponent(loginButt);
        // Tab order on the main panel runs from the host field to Login, Help, Options, then Exit.
        loginButt.setNextFocusableComponent(helpButt);
        helpButt.setNextFocusableComponent(optionButt);
        optionButt.setNextFocusableComponent(exitButt);

        // Set default button to login
        frame.getRootPane().setDefaultButton(loginButt);

        // Accessibility
        frame.getAccessibleContext().setAccessibleDescription
           (UcInternationalizer.translateKey("base.console.main.ConsoleLogin:title", true));
    }
    

    /**
     * Turns the four buttons and the host field's Enter action on or off together, matching what
     * login and bootstrapAndLogin do by hand. The cursor is reset to the default in both cases.
     */
    protected void enableButtons(boolean state) {
        loginButt.setEnabled(state);
        optionButt.setEnabled(state);
        helpButt.setEnabled(state);
        exitButt.setEnabled(state);
        if (state) {
            // Removing the listener on disable and adding it on enable keeps a single registration
            // when calls alternate. Swing allows duplicate listeners, so two enables in a row
            // register this twice.
            serverHost.addActionListener(this);
        } else {
            serverHost.removeActionListener(this);
        }
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Toolkit sync flushes the graphics state so the cursor change shows at once.
        frame.getToolkit().sync();
    }


     /**
      * Checks that all fields needed for bootstrap are present.
      */
     private boolean allRequiredPresent() {

         // Checks, in order: ID, host, host resolves, port. At the first failure it focuses the
         // offending component and returns false. Unlike login(), an empty ID or host shows no
         // dialog, and the password is not checked.
         if ((loginIDTextfield.getText().trim()).length() == 0) {
             loginIDTextfield.requestFocus();
             frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
             frame.getToolkit().sync();
             return false;
         }

         if ((serverHost.getText().trim()).length() == 0) {
             serverHost.requestFocus();
             frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
             frame.getToolkit().sync();
             return false;
         }

		 InetAddress inetAddr = null;

		 // hostName is updated to the trimmed field text even when resolution then fails.
		 hostName = (serverHost.getText().trim());

         try {
         	// The lookup serves only as a check. A name or address that cannot be resolved shows
         	// the badhost dialog.
         	inetAddr = InetAddress.getByName(hostName);
         } catch (UnknownHostException e) {
			super.showInvalidInfoDialog(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:badhost", true));
               serverHost.requestFocus();
               frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
               frame.getToolkit().sync();
                 return false;
         } catch (Exception e) {
            Toolkit.getDefaultToolkit().beep();
            super.showInvalidInfoDialog(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:checksecurity", true));
            serverHost.requestFocus();
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            frame.getToolkit().sync();
            return false;
         }

         // A bad port sends focus to Options, where the port is edited.
         if (!checkPort()) {
             optionButt.requestFocus();
             return false;
         }

         return true;
     }


     /**
      * Handles a BsRMIBootstrapException.  Called by login.
      */
    protected void handleBootException(BsRMIBootstrapException exception) {
        // bring frame back up...
        frame.setVisible(true);
        // show dialog
        super.showInvalidInfoDialog(getLoginStatusMessage(exception));
        // This method resets the cursor and clears the status. bootstrapAndLogin restores the
        // buttons and the host field's Enter action after it returns.
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        frame.getToolkit().sync();
        // clear the status message
        statusMesg.setText("");
        frame.repaint();

    }


    /**
      * Returns the selected security scheme.
      * @return String "weak", "medium", or "strong"
      */
    private String getSelectedSecurityScheme() {
        // Medium is the fallback, so the result is "medium" whenever neither weak nor strong is
        // selected.
        if (weakButton.isSelected()) {
            return "weak";
        } else if (strongButton.isSelected()) {
            return "strong";
        } else {
            return "medium";
        }
    }


	/**
	  * Set the appropriate security scheme radio button
	  */
	private void setSecurityScheme() {
		// Sets the radios from securityScheme each time the options dialog opens, which drops any
		// selection left without Apply. Any value other than "weak" or "strong" selects medium,
		// while a null securityScheme throws on equals.
		if (securityScheme.equals("weak"))
			weakButton.setSelected(true);
		else if (securityScheme.equals("strong"))
			strongButton.setSelected(true);
		else
			mediumButton.setSelected(true);
	}


     /**
      * Does parameter checking, bootstraps and then logs in.
      */
     private void login() {

         // The wait cursor is shown first. Every early return below puts the default cursor back.
         frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         frame.getToolkit().sync();

         // Unlike allRequiredPresent, each empty field here shows its own dialog before focus
         // moves to it.
         if ((loginIDTextfield.getText().trim()).length() == 0) {
            super.showInvalidInfoDialog(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:needid", true));
             loginIDTextfield.requestFocus();
             frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
             frame.getToolkit().sync();
             return;
         }

         // get password
         if (passwordField.getText().length() == 0) {
           // The password is not trimmed, so a password of only spaces passes this check.
           super.showInvalidInfoDialog(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:needpw", true));
             passwordField.requestFocus();
             frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
             frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
             frame.getToolkit().sync();
             return;
         }


         if ((serverHost.getText().trim()).length() == 0) {
             super.showInvalidInfoDialog(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:needhost", true));
             serverHost.requestFocus();
             frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
             frame.getToolkit().sync();
             return;
         }
            
		 InetAddress inetAddr = null;

		 // hostName is overwritten with the trimmed text before resolution, as in
		 // allRequiredPresent.
		 hostName = (serverHost.getText().trim());
         try {
         	inetAddr = InetAddress.getByName(hostName);
         } catch (UnknownHostException e) {
            super.showInvalidInfoDialog(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:badhost", true));
            serverHost.requestFocus();
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            frame.getToolkit().sync();
            return;
         } catch (Exception e) {
            Toolkit.getDefaultToolkit().beep();
            super.showInvalidInfoDialog(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:checksecurity", true));
            serverHost.requestFocus();
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            frame.getToolkit().sync();
            return;
         }

        // A port rejected by checkPort sends focus to Options, where it can be corrected.
        if (!checkPort()) {
            optionButt.requestFocus();
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            frame.getToolkit().sync();
            return;
        }

         // Disable buttons so user can't mess with things while connecting.
         loginButt.setEnabled(false);
         // Disabled by hand here. bootstrapAndLogin re-enables them on each of its failure paths.
         optionButt.setEnabled(false);
         helpButt.setEnabled(false);
         exitButt.setEnabled(false);
         // Removing the host field's listener keeps Enter there from starting a second login while
         // this one runs.
         serverHost.removeActionListener(this);

         // Show the status meessage
         statusMesg.setText(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:starting", true));
         frame.repaint();

         // The bootstrap waits up to 20 seconds, so it runs off the event thread and the window
         // keeps painting meanwhile.
         new Thread("console-login") {
             public void run() {
                 bootstrapAndLogin();
             }
         }.start();
     }

     /**
      * Bootstraps, then logs in; the buttons stay disabled until it fails or the console starts.
      */
     private void bootstrapAndLogin() {
         //
         // try to bootstrap
         //
         if (!loginBootstrapOK()) {
            // dlg box explains problem
            super.showInvalidInfoDialog(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:incompatibleServer", true));

            // re-enable buttons, update statusMesg, cursor
            loginButt.setEnabled(true);
            optionButt.setEnabled(true);
            helpButt.setEnabled(true);
            exitButt.setEnabled(true);
            statusMesg.setText("");

            // Adding back the listener removed in login() restores Enter in the host field.
            serverHost.addActionListener(this);
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            frame.getToolkit().sync();
            frame.repaint();

            return;
         }

         //
         // check login exception
         Throwable loginEx = getLoginException();
         // A login exception after a successful bootstrap takes one of two paths. A
         // BsRMIBootstrapException goes to handleBootException, which resets the cursor and status
         // itself; any other exception shows its text inside the unexpectedex key.
         if (loginEx != null) {
             if (loginEx instanceof BsRMIBootstrapException) {
                 BsRMIBootstrapException exception = (BsRMIBootstrapException)loginEx;
                 handleBootException(exception);
                 // re-enable buttons, update statusMesg, cursor
                 loginButt.setEnabled(true);
                 optionButt.setEnabled(true);
                 helpButt.setEnabled(true);
                 exitButt.setEnabled(true);
                 serverHost.addActionListener(this);

                 return;
             } else {
                 // was not expected - use translateKey, as cant discern error
                 String message = "com.sun.symon.base.console.main.ConsoleLogin:unexpectedex(" + 
                                       loginEx.toString() + ")";
                 // This key carries the exception text in parentheses and goes to the one-argument
                 // translateKey, unlike the other lookups.
                 super.showInvalidInfoDialog(UcInternationalizer.translateKey(message));
                 loginButt.setEnabled(true);
                 optionButt.setEnabled(true);
                 helpButt.setEnabled(true);
                 exitButt.setEnabled(true);
                 serverHost.addActionListener(this);
                 statusMesg.setText("");
                 frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                 frame.repaint();
                 return;
             }
         }

         // Reached only when the bootstrap succeeded and no login exception was reported.
         statusMesg.setText(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:connectok", true));
         statusBox.validate();
         frame.repaint();

         //
         // success - do login
         hostName = (serverHost.getText().trim());            
         // The fields are read again right here, so values typed while the bootstrap ran are the
         // ones copied into hostName, password and loginID for doLogin.
         password = passwordField.getText();
         loginID = loginIDTextfield.getText().trim();    

         //
         // proceed to login
         doLogin();
     }

    /**
     * Routes an action event by its source. Help and Options open their modal dialogs, Exit ends
     * the JVM, and Enter in the ID or password field moves focus on; any other source, such as the
     * login button or the host field, starts login().
     */
    public void handleButtonPress(ActionEvent e) {
		Object button = e.getSource();


		if (button == helpButt) {
		      // The button stays disabled while the modal dialog is open; show() blocks until the
		      // dialog closes, and then the button is enabled again.
		      helpButt.setEnabled(false);
		      helpDialog.show();
		      helpButt.setEnabled(true);
		      return;
		}

		if (button == exitButt) {
			// System.exit(0) does not return, so no later branch runs.
			System.exit(0);
		}

		if (button == optionButt) {
			optionButt.setEnabled(false);
			serverPort.requestFocus();
			// The radio buttons are reset from securityScheme before each showing, and pack sizes
			// the dialog to its contents.
			setSecurityScheme();
			optionDialog.pack();
			optionDialog.setResizable(false);
			optionDialog.show();
			optionButt.setEnabled(true);
			return;
		}

		// Advance focus to next component on Enter
		if (button == loginIDTextfield) {
			// Enter in the ID field moves focus to the next field instead of logging in.
			loginIDTextfield.transferFocus();
			return;
		}
		if (button == passwordField) {
			passwordField.transferFocus();
			return;
		}

        login();
    }
}
