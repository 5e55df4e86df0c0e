/*
 * Builds and runs a Swing login screen that collects a login ID, password and server host, plus a
 * port and security level set in a modal options dialog, and then connects to the server in the
 * background. build() must run first: it creates the help and options dialogs, wires their
 * listeners, and adds the host field and extra buttons to the layout the superclass provides. A
 * login attempt checks the fields, resolves the host and checks the port through the shared portOk
 * flag. It then disables the controls and starts a BootstrapThread, which a one-second Swing timer
 * polls. finishBootstrap either restores the controls after a timeout or failure, or starts a
 * ConsoleLoginRunner with the finished bootstrap. The inherited fields hostName, hostPort,
 * lastSavedPort and securityScheme carry state between these steps.
 */
package com.sun.symon.base.console.main;

import com.sun.symon.base.bootstrap.BsRMIBootstrap;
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

/**
Displays the GUI for entering User ID, password, the
server to connect to, etc. Launches the ConsoleLoginRunner.
 */
class SymonConsoleLoginPanel extends ConsoleLoginPanel {

    /**
     * Created in build() with this panel as their action listener; handleButtonPress tells them
     * apart from other buttons by comparing the event source with these fields.
     */
    public JButton helpButt;
    public JButton optionButt;

    /**
     * Modal help dialog built once in build() and opened by handleButtonPress; the OK button only
     * hides and disposes it, so the same object is shown again on the next request.
     */
    private JDialog         helpDialog;
    private JButton         okButt;

    /** Security option dialog box  */
    private JDialog optionDialog;

    /** Port numbers area. */
    CustomTextField serverPort;

    private String  serverPortString;

    /** Selected security scheme */
    private ButtonGroup securityGroup;
    /** Security radio button for weak button */
    private JRadioButton weakButton;
    /** Security radio button for medium button */
    private JRadioButton mediumButton;
    /** Security radio button for strong button */
    private JRadioButton strongButton;

    private JButton applyButt;
    private JButton cancelButt;

    /**
     * Values given to the constructor that only seed the host and port fields in build(); a
     * non-null remotePort is trimmed there and also becomes lastSavedPort.
     */
    protected String remoteHost;
    protected String remotePort;

    /**
     * Added to the superclass's enterUserDataPanel in build(); its trimmed text is resolved and
     * copied into hostName before every connection attempt.
     */
    protected CustomTextField     serverHost;

    /**
     * Result of the most recent checkPort call; each caller runs checkPort and reads this flag
     * right away, so it is meaningful only just after that call.
     */
    private boolean        portOk = false;

    /**
     * Passed unchanged to the ConsoleLoginRunner that starts after a successful connection.
     */
    private String baseXFile;

    /**
    The Console Log in panel is created, based on
    the input values.

    @param f Parent frame to put this panel into.
    @param host Name of host to connect to.
    @param port Port to connect to.
    @param security Security scheme to use.
    @param exit If true, show exit button on login screen.
    */
    public SymonConsoleLoginPanel(JFrame f, String port, String host, String security, String base_x_file, boolean exit, boolean options) {
        // Port comes before host in this signature, so callers must pass the arguments in that
        // order.
        super(f, exit, security, options);
        remoteHost = host;
        remotePort = port;
        baseXFile = base_x_file;
        try {
            f.setIconImage(super.loadImage("symon-small.gif"));
        } catch (Exception e) {
        } // if no image, just use default
    }


    /**
    Create GUI and add listeners.
     */
    public void build() {
        // build helpDialog
        JTextComponent helpText = new JTextArea(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:helptext", true));
        // Read-only text shown in a scroll pane in the dialog's center, with the OK button panel
        // below it.
        helpText.setEditable(false);

        // build ok button for help dialog
        okButt = new JButton(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:okbutt", true));

        // build button panel for help dialog
        Container helpButtonPanel = new JPanel();
        helpButtonPanel.add(okButt);

        // build help dialog
        helpDialog = new JDialog(frame, UcInternationalizer.translateKey("base.console.main.ConsoleLogin:help", true), true);
        // As the default button, OK lets Enter close the modal help dialog.
        helpDialog.getRootPane().setDefaultButton(okButt);
        helpDialog.getContentPane().add("Center", new JScrollPane(helpText));
        helpDialog.getContentPane().add("South", helpButtonPanel);
        helpDialog.setSize(550, 400);
        helpDialog.setResizable(true);
        helpDialog.getAccessibleContext().setAccessibleDescription(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:help", true));

        // build optionDialog
        // build apply and cancel buttons
        Container optionButtons = new CtMarginPanel(new Insets(0, 50, 10, 50));
        // The one-row grid of three equal cells puts an empty label between Apply and Cancel,
        // which keeps the two buttons apart at the same width.
        optionButtons.setLayout(new GridLayout(1, 3));

        // build port panel with gridbag layout
        Container portPanel = new CustomPanel();

        applyButt = new JButton(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:applybutt", true));
        cancelButt = new JButton(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:cancelbutt", true));
        optionButtons.add(applyButt);
        optionButtons.add(new JLabel(""));
        optionButtons.add(cancelButt);

        // add port to portPanel
        serverPort = new CustomTextField(5);
        // With no port supplied, the field shows the inherited hostPort and lastSavedPort keeps
        // whatever the superclass set. Otherwise the trimmed argument becomes both the field text
        // and lastSavedPort, the value Cancel restores.
        if (remotePort == null) {
            serverPort.setText(new Integer(hostPort).toString());
        } else {
            this.lastSavedPort = remotePort.trim();
            serverPort.setText(this.lastSavedPort);
        }

        JLabel portLabel = new JLabel(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:portlabel", true));
        portLabel.setLabelFor(serverPort);

        GridBagLayout portLayout = new GridBagLayout();
        portPanel.setLayout(portLayout);
        GridBagConstraints gbc = new GridBagConstraints();

        // add label to panel
        gbc.insets = new Insets(0, 10, 4, 0);
        // The label cell has weightx 0, so it stays at its preferred width. The field below gets
        // weightx 1 and REMAINDER, so its cell takes the extra width and ends the row. With fill
        // NONE and anchor WEST, the field keeps its five-column width at the left edge.
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0;
        portLayout.setConstraints(portLabel, gbc);
        portPanel.add(portLabel);

        // add field to panel
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        portLayout.setConstraints(serverPort, gbc);
        portPanel.add(serverPort);

        // build security panel with GridLayout
        CustomPanel securityPanel = new CustomPanel();
        // Four rows: the caption, then the weak, medium and strong buttons in the order they are
        // added.
        securityPanel.setLayout(new GridLayout(4, 1));
        securityPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));

        JLabel securityLabel = new JLabel(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:security.label", true));

        // One ButtonGroup makes the three choices mutually exclusive. Medium starts selected, and
        // setSecurityScheme resets the selection from securityScheme each time the options dialog
        // opens.
        securityGroup = new ButtonGroup();
        weakButton = new JRadioButton(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:security.weak", true));
        mediumButton =
            new JRadioButton(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:security.medium", true), true);
        strongButton = new JRadioButton(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:security.strong", true));
        weakButton.setFont(font);
        mediumButton.setFont(font);
        strongButton.setFont(font);
        securityGroup.add(weakButton);
        securityGroup.add(mediumButton);
        securityGroup.add(strongButton);

        // add label to panel
        securityPanel.add(securityLabel);

        // add button to panel
        securityPanel.add(weakButton);
        securityPanel.add(mediumButton);
        securityPanel.add(strongButton);

        // set mnemonic characters for labels
        weakButton.setMnemonic(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:security.weak.mnemonic", true)
                               .charAt(0));

        // Each mnemonic is the first character of its translated string, so every mnemonic
        // translation must be non-empty; charAt(0) on an empty string throws
        // StringIndexOutOfBoundsException.
        mediumButton.setMnemonic(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:security.medium.mnemonic", true)
                                 .charAt(0));

        strongButton.setMnemonic(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:security.strong.mnemonic", true)
                                 .charAt(0));

        portLabel.setDisplayedMnemonic(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:portlabel.mnemonic", true)
                                       .charAt(0));

        // Explicit focus order inside the options dialog: strong radio button, then the port
        // field, Apply and Cancel.
        strongButton.setNextFocusableComponent(serverPort);
        serverPort.setNextFocusableComponent(applyButt);
        applyButt.setNextFocusableComponent(cancelButt);

        // build option Dialog
        optionDialog = new JDialog(frame, UcInternationalizer.translateKey("base.console.main.ConsoleLogin:optionTitle", true),
                                   true);

        // The content pane's BorderLayout puts the security choices on top, the port row in the
        // middle and the Apply/Cancel row at the bottom.
        optionDialog.getContentPane().add("North", securityPanel);
        optionDialog.getContentPane().add("Center", portPanel);
        optionDialog.getContentPane().add("South", optionButtons);
        optionDialog.getRootPane().setDefaultButton(applyButt);
        optionDialog.getAccessibleContext().setAccessibleDescription(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:optionTitle",
                true));

        // status box
        super.createStatusBox();

        // handle cancel button
        ActionListener cancelListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                serverPort.setText(lastSavedPort);
                optionDialog.setVisible(false);
                try {
                    Thread.sleep(100);
                } catch (Exception x) {
                }
                optionDialog.dispose();

                // allRequiredPresent has side effects: it sets hostName, may change hostPort
                // through checkPort, may show error dialogs, and moves focus to the first control
                // that fails. The login button takes focus only when every check passes.
                if (!allRequiredPresent()) {
                    return;
                }

                loginButt.requestFocus();
            }
        };

        // add cancel button listener
        cancelButt.addActionListener(cancelListener);
        // add ESC key to cancel box
        cancelButt.registerKeyboardAction(cancelListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                          JComponent.WHEN_IN_FOCUSED_WINDOW);

        // handle apply button
        applyButt.addActionListener(new ActionListener() {
                // Apply commits only after checkPort accepts the field. On a bad port, checkPort
                // shows its message and focuses the options button, and this line moves focus back
                // to the port field so the dialog stays open for correction.
                public void actionPerformed(ActionEvent e) {
                    checkPort();
                    if (!portOk) {
                        serverPort.requestFocus();
                        return;
                    }
                    lastSavedPort = serverPort.getText().trim();
                    // The radio selection is committed to securityScheme only on this path; Enter
                    // in the port field and Cancel do not change it.
                    securityScheme = getSelectedSecurityScheme();
                    optionDialog.setVisible(false);
                    try {
                        Thread.sleep(100);
                    } catch (Exception x) {
                    }
                    optionDialog.dispose();

                    if (!allRequiredPresent()) {
                        return;
                    }

                    loginButt.requestFocus();
                }
            });

        // handle Enter key of port
        serverPort.addActionListener(new ActionListener() {
                // Enter in the port field checks and saves the port the same way Apply does, but
                // never reads the radio buttons, so a security change made before pressing Enter
                // here is not stored.
                public void actionPerformed(ActionEvent e) {
                    checkPort();
                    if (!portOk) {
                        serverPort.requestFocus();
                        return;
                    }
                    lastSavedPort = serverPort.getText().trim();
                    optionDialog.setVisible(false);
                    try {
                        Thread.sleep(100);
                    } catch (Exception x) {
                    }
                    optionDialog.dispose();

                    if (!allRequiredPresent()) {
                        return;
                    }

                    loginButt.requestFocus();
                }
            });

        // handle ok button
        okButt.addActionListener(new ActionListener() {
                // Disposing releases the native window; a later helpDialog.show() displays it
                // again with the same contents.
                public void actionPerformed(ActionEvent e) {
                    helpDialog.setVisible(false);
                    try {
                        Thread.sleep(100);
                    } catch (Exception x) {
                    }
                    helpDialog.dispose();
                }
            });

        // automatically advance to next component
        serverPort.addKeyListener(new KeyAdapter() {
                // A typed newline also moves focus on from the port field along the chain set
                // above. This runs alongside the port field's Enter action listener.
                public void keyTyped(KeyEvent e) {
                    // Compares boxed characters; the effect is the same as e.getKeyChar() == '\n'.
                    if (new Character('\n').equals(new Character(e.getKeyChar()))) {
                        serverPort.transferFocus();
                    }
                }
            });

        // set title
        super.setTitle();

        // Layout everything
        super.layoutMainPanel();

        // add the server host
        constraints.gridwidth = 1;
        // The host row reuses the superclass's gridbag and constraints after layoutMainPanel, so
        // it is appended below the rows added there: the label at its natural width, then the
        // field filling the rest of the row and ending it.
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 0.0;
        JLabel hostLabel = new JLabel(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:serverhost", true));
        hostLabel.setDisplayedMnemonic(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:serverhost.mnemonic",
                true).charAt(0));
        gridbag.setConstraints(hostLabel, constraints);
        enterUserDataPanel.add(hostLabel);

        serverHost = new CustomTextField();
        // Enter in the host field reaches this panel's action handling and starts a login like the
        // login button. enableButtons and the login path remove and re-add this listener to block
        // that during an attempt.
        serverHost.addActionListener(this);

        // A null remoteHost leaves the field empty, because JTextComponent.setText treats null as
        // deleting the text.
        serverHost.setText(remoteHost);

        hostLabel.setLabelFor(serverHost);

        statusBox.validate();
        frame.repaint();

        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(serverHost, constraints);
        enterUserDataPanel.add(serverHost);

        // Layout the buttons
        super.layoutButtons();

        // add the button panel
        helpButt = new JButton(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:helpbutt", true));
        helpButt.addActionListener(this);
        buttonPanel.add(helpButt);

        optionButt = new JButton(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:optionbutt", true));
        optionButt.addActionListener(this);
        buttonPanel.add(optionButt);

        super.addExitButton();

        helpButt.setMnemonic(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:helpbutt.mnemonic", true)
                             .charAt(0));

        optionButt.setMnemonic(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:optionbutt.mnemonic", true)
                               .charAt(0));

        exitButt.setMnemonic(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:exitbutt.mnemonic", true).charAt(0));

        // Tab order in the main window: host field, login, help, options, exit.
        serverHost.setNextFocusableComponent(loginButt);
        loginButt.setNextFocusableComponent(helpButt);
        helpButt.setNextFocusableComponent(optionButt);
        optionButt.setNextFocusableComponent(exitButt);

        // Enter in the main window presses the login button unless the focused component handles
        // it first.
        frame.getRootPane().setDefaultButton(loginButt);
        frame.getAccessibleContext().setAccessibleDescription(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:title",
                true));
    }


    /**
     * Check the port value.
     */
    private void checkPort() {
        // Traced inputs: "" resets the field to DEFAULT_PORT_STRING and parses that; " 8080 "
        // trims to 8080 and is accepted; "70000" parses but is above 0xFFFF (65535), so it is
        // rejected; "abc" fails to parse. After a range failure hostPort keeps the out-of-range
        // number, and after a parse failure it keeps its earlier value.
        String tempPort = serverPort.getText().trim();

        // if port length is zero, use default port
        if (tempPort.length() == 0) {
            serverPort.setText(DEFAULT_PORT_STRING);
            hostPort = DEFAULT_PORT;
            tempPort = DEFAULT_PORT_STRING;
        }

        try {
            hostPort = Integer.parseInt(tempPort);
        } catch (Exception nfex) {
            ConsoleLoginPanel.showInvalidInfoDialog(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:badport",
                    true));
            // Focus goes to the options button because the port is edited in the options dialog.
            // Callers running inside that dialog move focus back to the port field afterwards.
            optionButt.requestFocus();
            portOk = false;
            return;
        }

        // Accepts 0 through 65535 inclusive, so 0 passes this check.
        if (hostPort < 0 || hostPort > 0xFFFF) {
            // fix the port
            ConsoleLoginPanel.showInvalidInfoDialog(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:badport",
                    true));
            optionButt.requestFocus();
            portOk = false;
            return;
        } else {
            portOk = true;
        }
    }


    /**
     * Dis- or enable the buttons. If login fails we must be able to
     * set other buttons, so we enable them again.
     *
     * @param enable If true, buttons are enabled, else disabled.
     */
    protected void enableButtons(boolean enable) {
        // This method leaves the host field itself enabled, so removing the listener is what stops
        // Enter there from starting a second login while the buttons are off.
        loginButt.setEnabled(enable);
        optionButt.setEnabled(enable);
        helpButt.setEnabled(enable);
        exitButt.setEnabled(enable);
        if (enable) {
            serverHost.addActionListener(this);
        } else {
            serverHost.removeActionListener(this);
        }
    }


    /**
     * Check if all values are present.
     *
     * @return True, if all is ok.
     */
    private boolean allRequiredPresent() {
        // get the loginID
        if (loginIDTextfield.getText().trim().length() == 0) {
            // Checks run in order: login ID, host, port. They stop at the first failure with focus
            // on that control and the default cursor restored. Unlike handleButtonPress, an empty
            // login ID fails with no message, and the password is not checked.
            loginIDTextfield.requestFocus();
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // Toolkit.sync flushes pending display changes so the cursor change shows at once,
            // even if the event thread stays busy afterwards.
            frame.getToolkit().sync();
            return false;
        }

        if (serverHost.getText().trim().length() == 0) {
            serverHost.requestFocus();
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            frame.getToolkit().sync();
            return false;
        } else {
            // check that the host name resolves
            InetAddress addr = null;
            hostName = serverHost.getText().trim();
            try {
                // getByName parses a literal address or does a name lookup on the calling thread;
                // only whether it throws matters here.
                addr = InetAddress.getByName(hostName);
            } catch (UnknownHostException ex) {
                // fix host name
                ConsoleLoginPanel.showInvalidInfoDialog(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:badhost",
                        true));
                serverHost.requestFocus();
                frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                frame.getToolkit().sync();
                return false;
            } catch (Exception ex3) {
                Toolkit.getDefaultToolkit().beep();
                ConsoleLoginPanel.showInvalidInfoDialog(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:checksecurity",
                        true));
                serverHost.requestFocus();
                frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                frame.getToolkit().sync();
                return false;
            }
        }
        // On failure checkPort has already shown its message; this line only sends focus to the
        // options button, where the port can be fixed.
        checkPort();
        if (!portOk) {
            optionButt.requestFocus();
            return false;
        }

        // all is well
        return true;
    }


    /**
     * Handle exceptions thrown during the startup process.
     *
     * @param e The exception to handle.
     */
    protected void handleBootException(BsRMIBootstrapException e) {
        // The login frame is made visible before the error dialog below opens.
        frame.setVisible(true);

        String resourceKey = null;

        // Each reason code chooses both a resource-key suffix and the control that gets focus: the
        // host field, the options button (where port and security are set), or the login ID field.
        // The suffix is appended to the base.console.main.ConsoleLogin: prefix when the message is
        // built.
        switch (e.getReason()) {
        case 1:
            resourceKey = "remoteex";
            serverHost.requestFocus();
            break;
        case 2:
            resourceKey = "registryex";
            optionButt.requestFocus();
            break;
        case 3:
            resourceKey = "unboundex";
            serverHost.requestFocus();
            break;
        case 4:
            resourceKey = "invalidurlex";
            optionButt.requestFocus();
            break;
        case 5:
            // Reason 5 puts the exception's message into the key itself; a message "boom" gives a
            // key ending in unexpectedex(boom).
            resourceKey = "unexpectedex(" + ((Throwable) e).getMessage() + ")";
            loginIDTextfield.requestFocus();
            break;
        case 6:
            resourceKey = "rejectex";
            loginIDTextfield.requestFocus();
            break;
        case 7:
            resourceKey = "unknownex";
            loginIDTextfield.requestFocus();
            break;
        case 8:
            resourceKey = "logerrorex";
            loginIDTextfield.requestFocus();
            break;
        case 9:
            resourceKey = "classex";
            optionButt.requestFocus();
            break;
        case 10:
            resourceKey = "initex";
            optionButt.requestFocus();
            break;
        case 11:
            resourceKey = "bootex";
            optionButt.requestFocus();
            break;
        case 12:
            resourceKey = "nosecurityex";
            loginIDTextfield.requestFocus();
            break;
        case 13:
            resourceKey = "logtimeoutex";
            loginIDTextfield.requestFocus();
            break;
        case 14:
            resourceKey = "loginvaliduser";
            loginIDTextfield.requestFocus();
            break;
        case 15:
            resourceKey = "logunknownuser";
            loginIDTextfield.requestFocus();
            break;
        case 16:
            resourceKey = "loginvalidpassword";
            loginIDTextfield.requestFocus();
            break;
        case 17:
            resourceKey = "sessionlimitex";
            loginIDTextfield.requestFocus();
            break;
        }

        String message = null;

        // registry failures also show the port in use
        if (e.getReason() == 2) {
            // For example, with hostPort 8080 the text is the translated registryex string
            // followed by " 8080".
            message = UcInternationalizer.translateKey("base.console.main.ConsoleLogin:" + resourceKey, true) + " " + hostPort;
        } else {
            message = UcInternationalizer.translateKey("base.console.main.ConsoleLogin:" + resourceKey, true);
        }

        ConsoleLoginPanel.showInvalidInfoDialog(message);

        // Restores the cursor that handleButtonPress set to WAIT and clears the "starting" status
        // text shown during the attempt.
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        frame.getToolkit().sync();
        statusMesg.setText("");
        frame.repaint();
    }

    /**
     * Get selected security scheme.
     *
     * @return Selected security scheme.
     */
    private String getSelectedSecurityScheme() {
        // Anything other than weak or strong being selected, including no selection, maps to
        // "medium".
        if (weakButton.isSelected()) {
            return "weak";
        } else if (strongButton.isSelected()) {
            return "strong";
        } else {
            return "medium";
        }
    }

    /**
     * Set the security scheme.
     */
    private void setSecurityScheme() {
        // securityScheme must be non-null because equals is called on it; any string other than
        // "weak" or "strong" selects the medium button.
        if (securityScheme.equals("weak")) {
            weakButton.setSelected(true);
        } else if (securityScheme.equals("strong")) {
            strongButton.setSelected(true);
        } else {
            mediumButton.setSelected(true);
        }
    }

    /**
     * Handle action events from the some of the buttons.
     * Note that some button actions that are not added to the buttons
     * themselves as listeners are handled here, too.
     *
     * @param e The event to handle.
     */
    public void handleButtonPress(ActionEvent e) {
        // Dispatches on the event source. Help, exit, options, and Enter in the login ID or
        // password field each return early, so every other source, such as Enter in the host
        // field, falls through to validation and a login attempt.
        Object o = e.getSource();

        if (o == helpButt) {
            helpButt.setEnabled(false);
            // show() on a modal dialog blocks until OK hides it, so the help button is enabled
            // again only after the dialog closes.
            helpDialog.show();
            helpButt.setEnabled(true);
            return;
        } else if (o == exitButt) {
            // Ends the JVM at once with status 0; nothing after this line runs.
            System.exit(0);
        }

        // process the options
        if (o == optionButt) {

            optionButt.setEnabled(false);
            // setSecurityScheme restores the radio buttons from the last applied scheme, so a
            // choice abandoned with Cancel does not carry over. pack sizes the dialog to its
            // contents before the blocking modal show().
            serverPort.requestFocus();
            setSecurityScheme();
            optionDialog.pack();
            optionDialog.setResizable(false);
            optionDialog.show();
            optionButt.setEnabled(true);
            return;
        }

        if (o == loginIDTextfield) {
            loginIDTextfield.transferFocus();
            return;
        }
        if (o == passwordField) {
            passwordField.transferFocus();
            return;
        }

        // show the wait cursor
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        frame.getToolkit().sync();

        // validate user id
        if (loginIDTextfield.getText().trim().length() == 0) {
            ConsoleLoginPanel.showInvalidInfoDialog(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:needid",
                    true));
            loginIDTextfield.requestFocus();
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            frame.getToolkit().sync();
            return;
        }

        // get password text and check if it is required
        if (passwordField.getText().length() == 0) {
            ConsoleLoginPanel.showInvalidInfoDialog(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:needpw",
                    true));
            passwordField.requestFocus();
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            frame.getToolkit().sync();
            return;
        }

        // Same host checks as allRequiredPresent, but an empty field also shows the needhost
        // message.
        if (serverHost.getText().trim().length() == 0) {
            ConsoleLoginPanel.showInvalidInfoDialog(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:needhost",
                    true));
            serverHost.requestFocus();
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            frame.getToolkit().sync();
            return;
        } else {
            // check that the host name resolves
            InetAddress addr = null;
            hostName = serverHost.getText().trim();
            try {
                addr = InetAddress.getByName(hostName);
            } catch (UnknownHostException ex) {
                // fix host name
                ConsoleLoginPanel.showInvalidInfoDialog(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:badhost",
                        true));
                serverHost.requestFocus();
                frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                frame.getToolkit().sync();
                return;
            } catch (Exception ex3) {
                Toolkit.getDefaultToolkit().beep();
                ConsoleLoginPanel.showInvalidInfoDialog(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:checksecurity",
                        true));
                serverHost.requestFocus();
                frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                frame.getToolkit().sync();
                return;
            }
        }

        // A bad port leaves the dialog closed; focus goes to the options button so the user can
        // reopen it and fix the value.
        checkPort();
        if (!portOk) {
            // fix the port
            optionButt.requestFocus();
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            frame.getToolkit().sync();
            return;
        }

        // disable buttons
        loginButt.setEnabled(false);
        optionButt.setEnabled(false);
        helpButt.setEnabled(false);
        exitButt.setEnabled(false);
        serverHost.removeActionListener(this);
        statusMesg.setText(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:starting", true));
        frame.repaint();

        // bootstrap in a separate thread, waiting at most loopCntrMax seconds
        final BootstrapThread bstrap = new BootstrapThread(this, hostName, hostPort);
        // Polls once a second for at most loopCntrMax rounds, so with 20 the caller waits roughly
        // 20 seconds before treating the server as unresponsive. A Swing timer does the polling,
        // so the event thread keeps painting and handling input meanwhile.
        final int loopCntrMax = 20;
        // The timer is created with no listener; the one added below keeps its own counter, so
        // each login attempt counts from zero.
        final Timer poller = new Timer(1000, null);
        poller.addActionListener(new ActionListener() {
                private int loopCntr = 0;
                public void actionPerformed(ActionEvent ev) {
                    loopCntr++;
                    if ((!bstrap.isDone()) && (loopCntr < loopCntrMax)) {
                        return;
                    }
                    // Stopping the timer first means finishBootstrap runs exactly once per
                    // attempt. A thread that finishes is picked up on the next tick, up to a
                    // second later.
                    poller.stop();
                    finishBootstrap(bstrap);
                }
            });
        poller.start();
    }


    /**
     * Completes a login attempt once the bootstrap thread is done or has timed out.
     *
     * @param bstrap The bootstrap thread of this attempt.
     */
    private void finishBootstrap(BootstrapThread bstrap) {
        // Not done here means the poller gave up. The worker thread keeps running, but nothing
        // polls it again, so its result is ignored. The controls, host listener, cursor and status
        // are restored for another attempt.
        if (!bstrap.isDone()) {
            ConsoleLoginPanel.showInvalidInfoDialog(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:incompatibleServer",
                    true));
            loginButt.setEnabled(true);
            optionButt.setEnabled(true);
            helpButt.setEnabled(true);
            exitButt.setEnabled(true);
            statusMesg.setText("");
            serverHost.addActionListener(this);

            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            frame.getToolkit().sync();
            frame.repaint();
            return;
        }

        // isDone_ is volatile and is written after exception_ and boot_, so once this thread has
        // read it as true, it also sees those earlier writes.
        Throwable t = bstrap.getException();
        if (t != null) {
            // handleBootException restores the cursor and status text; the buttons and the host
            // listener are re-enabled here.
            if (t instanceof BsRMIBootstrapException) {
                handleBootException((BsRMIBootstrapException) t);
                loginButt.setEnabled(true);
                optionButt.setEnabled(true);
                helpButt.setEnabled(true);
                exitButt.setEnabled(true);
                serverHost.addActionListener(this);
            } else {
                // Any other exception gets a generic message built from its toString(), followed
                // by the same restore steps as the timeout path.
                ConsoleLoginPanel.showInvalidInfoDialog(UcInternationalizer.translateKey("com.sun.symon.base.console.main.ConsoleLogin:unexpectedex(" +
                            t.toString() + ")"));
                serverHost.addActionListener(this);
                frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                frame.getToolkit().sync();
                loginButt.setEnabled(true);
                optionButt.setEnabled(true);
                helpButt.setEnabled(true);
                exitButt.setEnabled(true);
                statusMesg.setText("");
                frame.repaint();
            }
            return;
        }   // if exception

        // On success the status shows connectok and the buttons stay disabled. The runner receives
        // this panel, the connected bootstrap and baseXFile.
        statusMesg.setText(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:connectok", true));
        statusBox.validate();
        frame.repaint();

        // at this point, login has been completed...
        // start console session
        new ConsoleLoginRunner(this, bstrap.getBootstrap(), baseXFile).start();
    }


    /**
     * Worker that builds a BsRMIBootstrap for one host and port off the event thread. The
     * constructor calls start() itself, so creating the object begins the connection attempt.
     */
    static class BootstrapThread extends Thread {
        private BsRMIBootstrap  boot_;
        private String          host_;
        private int             port_;
        private Exception       exception_;
        /**
         * volatile so the Swing timer thread sees the update made by the worker thread.
         */
        private volatile boolean isDone_;

        private final SymonConsoleLoginPanel owner;

        public BootstrapThread(SymonConsoleLoginPanel owner, String host, int port) {
            this.owner = owner;
            exception_ = null;
            isDone_ = false;
            host_ = host;
            port_ = port;
            start();
        }   // constructor

        public void run() {
            try {
                // Exceptions from the constructor are kept for getException. An Error is not
                // caught, so isDone_ stays false and the poller eventually reports a timeout.
                boot_ = new BsRMIBootstrap(host_, port_);
            } catch (Exception ex) {
                exception_ = ex;
            }
            // Written after boot_ or exception_ is set, which is what makes the reads in
            // finishBootstrap see them.
            isDone_ = true;
        }   // run

        public boolean isDone() {
            return isDone_;
        }   // isDone

        public Exception getException() {
            return exception_;
        }   // get exception

        /**
         * Null if construction threw; finishBootstrap calls this only after confirming
         * getException returned null.
         */
        public BsRMIBootstrap getBootstrap() {
            return boot_;
        }   // get Bootstrap
    }   // BootstrapThread
}
