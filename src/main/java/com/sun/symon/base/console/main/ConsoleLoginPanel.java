package com.sun.symon.base.console.main;

import com.sun.symon.base.bootstrap.BsRMIBootstrapException;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * 
 * The ConsoleLoginPanel implements the version-specific elements
 * of the login screen, such as layout, painting, and event handling.
 *
 */

public abstract class ConsoleLoginPanel extends ConsoleLoginController implements ActionListener {
    /**
     * Prefix for every translation key this panel looks up; it matches consolePkg in
     * ConsoleLoginRunner.
     */
    static final String pkg = "base.console.main.ConsoleLogin:";

    protected Color background = new Color(176, 196, 222);
    protected Font font = new Font("SansSerif", Font.PLAIN, 12);

    protected CustomTextField loginIDTextfield;
    protected CustomPasswordField passwordField;
    protected JButton loginButt;
    protected JButton exitButt;
    protected JPanel buttonPanel;
    
    /* last saved port entry */
    protected String lastSavedPort = DEFAULT_PORT_STRING;

    /** The message area */
    protected JLabel statusMesg;
    /** the label that is to the left of the status area */
    protected JLabel statusLabel;
    /** the component that holds the status area */
    protected JPanel statusBox;

    /* Applet or not? */
    protected boolean isApplet = false;
    
    /** Where the user data goes */
    protected CustomPanel enterUserDataPanel;

    /** For layout purposes... */
    protected GridBagLayout gridbag;
    protected GridBagConstraints constraints;

    /* These hide the fields of the same name in ConsoleLoginController */
    protected String securityScheme = "medium";
    protected boolean wantEncryption = false;

    /** Constructor */
    public ConsoleLoginPanel(JFrame frame, boolean isApplet, String publicKey,
		   boolean wantEncryption) {

	this.frame = frame;
	this.isApplet = isApplet;
	this.publicKey = publicKey;
	this.wantEncryption = wantEncryption;

	// frame must be non-null, since it is used at once.
	frame.setBackground(background);
	frame.setFont(font);
    }
    
    protected abstract void build();
    
    protected abstract void handleButtonPress(ActionEvent evt);
    
    protected abstract void enableButtons(boolean enable);

    protected abstract void handleBootException(BsRMIBootstrapException e);
       
    /** Layout the status bar */
    protected void createStatusBox() {
	// build the status box
	statusBox = new JPanel();

	// padding gives the status message area its width
	statusMesg = new JLabel("                                                                                                                        ");
	statusMesg.setForeground(Color.black);
	statusLabel = new JLabel(UcInternationalizer.translateKey(pkg + "statusLabel", true));

	statusBox.setBorder(BorderFactory.createEmptyBorder(5,10,5,10));
	statusBox.setLayout(new BoxLayout(statusBox, BoxLayout.X_AXIS));
	statusBox.add(statusLabel);
	statusBox.add(statusMesg);
    }

    /** Set frame title - Swing only */
    public void setTitle(String title) {
	if(!isApplet) {
	    frame.setTitle(title);
	}
    }
    
    /** Set frame title - Swing only */
    protected void setTitle() {
	if(!isApplet) {
	    frame.setTitle(UcInternationalizer.translateKey(pkg + "title", true));
	}
    }    
    
    /** Layout the main console login panel */    
    protected void layoutMainPanel() {
	// Set the content pane layout
	Container cont = frame.getContentPane();
	cont.setLayout(new BorderLayout());

	// Top level panel
	JPanel topPanel = new JPanel();

	// Put a neat little border around the topPanel;
	EmptyBorder margin = new EmptyBorder(10, 10, 10, 10);
	BevelBorder border = new BevelBorder(BevelBorder.LOWERED);
	topPanel.setBorder(new CompoundBorder(border, margin));
	
	// add topPanal and statusBox
	cont.add(topPanel, BorderLayout.NORTH);
	// statusBox must already exist, so createStatusBox has to run before this method.
	cont.add(statusBox, BorderLayout.SOUTH);
	    
	// Sun Management Center banner label
	String bannerText = UcInternationalizer.translateKey(pkg + "logo", true);
	ConsoleBannerLabel bannerLabel = new ConsoleBannerLabel(bannerText);

	// Main Panel holds login info
	JPanel mainPanel = new JPanel();

	// set the topPanel layout
	topPanel.setLayout(new BorderLayout());
	topPanel.add(BorderLayout.WEST, bannerLabel);
	topPanel.add(BorderLayout.CENTER, mainPanel);

	GridBagLayout mainGBL = new GridBagLayout();
	GridBagConstraints mainGBC = new GridBagConstraints();
	mainPanel.setLayout(mainGBL);

	// Login prompt label
	JLabel loginPromptLabel = new JLabel(UcInternationalizer.translateKey(pkg + "loginLabel", true));

	JPanel rightPanel = new JPanel();
	rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.X_AXIS));

	// login icon
	JPanel imgPanel = new JPanel();

	// Each call creates new fields and panels and replaces the earlier references.
	enterUserDataPanel = new CustomPanel(); 
	gridbag = new GridBagLayout();
	constraints = new GridBagConstraints();
	
	// Data entry area	
	enterUserDataPanel.setLayout(gridbag);

	// Blank label for layout purposes
	constraints.insets = new Insets(2, 5, 4, 4);
	constraints.weightx = 1;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	// REMAINDER ends the grid row, so each blank label takes a full row of its own.
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.gridheight = 1;
	JLabel blankL1 = new JLabel("");
	// setConstraints stores a copy, so the shared constraints object can be changed for the next
	// component without affecting this one.
	gridbag.setConstraints(blankL1, constraints);
	enterUserDataPanel.add(blankL1);	
	
	// Blank label for layout purposes
	JLabel box2 = new JLabel("");
	constraints.weightx = 1;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.gridheight = 1;
	gridbag.setConstraints(box2, constraints);
	enterUserDataPanel.add(box2);

	// LoginID label
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.weightx = 0;
	JLabel loginIDLabel = new JLabel(UcInternationalizer.translateKey(pkg + "loginid", true));
	gridbag.setConstraints(loginIDLabel, constraints);
	enterUserDataPanel.add(loginIDLabel);

	// LoginID text field
	loginIDTextfield = new CustomTextField();
	loginIDTextfield.addActionListener(this);
	constraints.weightx = 1;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(loginIDTextfield, constraints);
	enterUserDataPanel.add(loginIDTextfield);

	// Password label
	constraints.gridwidth = 1;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.weightx = 0;
	JLabel passwordLabel = new JLabel(UcInternationalizer.translateKey(pkg + "password", true));
	gridbag.setConstraints(passwordLabel, constraints);
	enterUserDataPanel.add(passwordLabel);

	// Text field for password
	passwordField = new CustomPasswordField();
	passwordField.addActionListener(this);

	// set the initial text
	passwordField.setText(""); 

	// Only the first character of the translated mnemonic is used; an empty translation makes
	// charAt(0) throw.
	loginIDLabel.setDisplayedMnemonic((UcInternationalizer.translateKey(pkg + "loginid.mnemonic",
		    true)).charAt(0));
	loginIDLabel.setLabelFor(loginIDTextfield);
	passwordLabel.setDisplayedMnemonic((UcInternationalizer.translateKey(pkg + "password.mnemonic",
		    true)).charAt(0));
	passwordLabel.setLabelFor(passwordField);

	statusBox.validate();
	frame.repaint();

	constraints.weightx = 1;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(passwordField, constraints);
	enterUserDataPanel.add(passwordField);	
	
	// Add image and data entry panels to rightPanel
	rightPanel.add(imgPanel);
	rightPanel.add(enterUserDataPanel);
	
	// add the login image; if it can't be read, it is simply left out
        try {
            Image image = loadImage("symon-login.gif");
            if (image != null) {
                JLabel lock = new JLabel(new ImageIcon(image));
	        imgPanel.add(lock);
            }
	} catch (IOException e) {
            // lock doesn't show up.
        }

	// add loginPromptLabel
	mainGBC.insets = new Insets(20, 20, 0, 20);
	mainGBC.weightx = 1;
	mainGBC.fill = GridBagConstraints.HORIZONTAL;
	mainGBC.gridwidth = GridBagConstraints.REMAINDER;
	mainGBL.setConstraints(loginPromptLabel, mainGBC);
	mainPanel.add(loginPromptLabel);

	// add rightPanel
	mainGBC.insets = new Insets(20, 20, 0, 20);
	mainGBL.setConstraints(rightPanel, mainGBC);
	mainPanel.add(rightPanel);
	
	// add the button panel
	buttonPanel = new JPanel();
	// The top inset of 40, against 20 for the rows above, sets the button row apart from the
	// fields.
	mainGBC.insets = new Insets(40, 20, 0, 20);
	mainGBL.setConstraints(buttonPanel, mainGBC);
	mainPanel.add(buttonPanel);

    }

    protected void layoutButtons() {
	// Three columns in an applet, four otherwise; the exit button is added only outside applets.
	GridLayout gridLayout = new GridLayout(1, isApplet ? 3 : 4, 9, 4);
	// Replaces the horizontal gap of 9 passed above, so buttons sit 5 pixels apart; the vertical
	// gap stays 4.
	gridLayout.setHgap(5);
	buttonPanel.setLayout(gridLayout);

	// Login Button
	loginButt = new JButton(UcInternationalizer.translateKey(pkg + "loginbutt", true));
	loginButt.addActionListener(this);
	buttonPanel.add(loginButt);

    }

    /**
     * Must run after layoutMainPanel, which creates buttonPanel.
     */
    protected void addExitButton() {
	// Exit Button
	if (!isApplet) {
	    exitButt = new JButton(UcInternationalizer.translateKey(pkg + "exitbutt", true));
	    exitButt.addActionListener(this);
	    buttonPanel.add(exitButt);
	}
    }
    
    /** Method that puts up warning dialog if invalid information is entered */
    public static void showInvalidInfoDialog (String warningMessage) {
        String[] buttons = new String[1];
	buttons[0] = UcInternationalizer.translateKey(pkg + "dialog.button");

        String title = UcInternationalizer.translateKey(pkg + "dialog.title");

        // A null parent centers the dialog on the screen; the call blocks until the user closes
        // it.
        JOptionPane.showOptionDialog(null, warningMessage, title, 
                                     JOptionPane.DEFAULT_OPTION, 
                                     JOptionPane.WARNING_MESSAGE, null, 
                                     buttons, buttons[0]);
    }    
        
    public Color getLoginBackground() {
        return background;
    }

    public Font getLoginFont() {
        return font;
    }

    /** Called from runner thread when the console main frame has loaded */
    public void loadComplete() {
	if (!isApplet) {
	    // In an applet the frame is left open.
	    frame.dispose();
	}
    }

    /** Centralized image loader */
    protected Image loadImage(String image) throws IOException {
	// The name is resolved relative to this class's package; a missing resource returns null
	// instead of throwing.
	InputStream is = getClass().getResourceAsStream(image);

        if (is == null) {
            return null;
        }

        byte[] buffer = new byte[1024];
        byte[] block = new byte[1024];
        int read, index = 0;

        while ((read = is.read(block)) >= 0) {
            // Grows by doubling when the next block would not fit; one doubling is always enough
            // because a block holds at most 1024 bytes and the buffer is at least that size.
            // Example: index 900 and read 200 give 1100 >= 1024, so the buffer becomes 2048.
            if (read + index >= buffer.length) {
                byte[] newBuffer = new byte[buffer.length * 2];
                System.arraycopy(buffer, 0, newBuffer, 0, index);
                buffer = newBuffer;
            }
            System.arraycopy(block, 0, buffer, index, read);
            index += read;
        }
        is.close();

        // Only the first index bytes hold image data; the rest of the buffer is ignored.
        return Toolkit.getDefaultToolkit().createImage(buffer, 0, index);
    }
        
    /**
     * This function takes a string in (language)_(country)_(variant) and sets the default locale.
     */
    public static void setDefaultLocale(String string) {
        // StringTokenizer skips empty tokens, so "en__US" counts as two parts.
        StringTokenizer tok = new StringTokenizer(string, "_");
        String language, country, variant;
        Locale loc;
        
        // Example: "ja_JP_POSIX" sets language, country and variant.
        if (tok.countTokens() == 3) {
            language = tok.nextToken();
            country = tok.nextToken();
            variant = tok.nextToken();
            loc = new Locale(language, country, variant);
            Locale.setDefault(loc);
            return;
        } 
        
        if (tok.countTokens() == 2) {
            language = tok.nextToken();
            country = tok.nextToken();
            loc = new Locale(language, country);
            Locale.setDefault(loc);
            return;
        }
                
        // One part, or four or more, uses only the first token with the current default country,
        // e.g. "de" keeps the old country. An empty string has no token, and nextToken throws
        // NoSuchElementException.
        language = tok.nextToken();
        country = Locale.getDefault().getCountry();
        loc = new Locale(language, country);
        Locale.setDefault(loc);
        return;
    }

    /** Set background Color */
    public void setLoginBackground(Color c) {
        background = c;
    }

    /** Set the font to be used for the login screen */
    public void setLoginFont(Font f) {
        font = f;
    }

    /* Action Handler */
    public void actionPerformed(ActionEvent evt) {
	// The login button, the exit button and Enter in either text field all arrive here and go to
	// the subclass.
	handleButtonPress(evt);
    }

    /** Request focus on the login text field */
    public void focusOnLoginIDTextfield() {
	loginIDTextfield.requestFocus();
    }
}
