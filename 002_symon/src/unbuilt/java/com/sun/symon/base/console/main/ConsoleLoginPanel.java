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
 * This is the mudiment panel for collecting
 * the user info (login ID, password).
 *
 */
public abstract class ConsoleLoginPanel implements ActionListener {

    /**
     * This must stay in step with DEFAULT_PORT_STRING. Both are non-final statics that can be
     * reassigned.
     */
    public static int DEFAULT_PORT = 2099;
    public static String DEFAULT_PORT_STRING = "2099";

    protected Color background;

    protected Font font;
    protected CustomTextField loginIDTextfield;
    protected CustomPasswordField passwordField;
    protected JButton loginButt, exitButt;
    protected JPanel buttonPanel;

    protected int hostPort = DEFAULT_PORT;
    protected String lastSavedPort = DEFAULT_PORT_STRING;
    protected String hostName;

    protected JLabel statusMesg;
    protected JLabel statusLabel;
    protected JPanel statusBox;
    protected JFrame frame;
    protected boolean isApplet = false;
    protected CustomPanel enterUserDataPanel;
    protected GridBagLayout gridbag;
    protected GridBagConstraints constraints;

    protected String publicKey;
    protected String securityScheme = "medium";
    protected boolean wantEncryption = false;

    /**
     * Constructor.
     * @param lf instance of JFrame
     * @param inApplet if TRUE, we are in an Applet
     * @param publicKey public key for auth logons
     * @param wantEncryption set true if bootstrap encryption is being used
     */
    public ConsoleLoginPanel(JFrame lf, boolean inApplet, String publicKey, boolean wantEncryption) {

        this.background = new Color(176, 196, 222);	// light steel blue
        this.font = new Font("SansSerif", Font.PLAIN, 12);

	frame = lf;
	isApplet = inApplet;
	this.publicKey = publicKey;
	this.wantEncryption = wantEncryption;

	frame.setBackground(background);
	frame.setFont(font);

    } // ConsoleLoginPanel() constructor

    /**
     * Builds the login panel.
     */
    protected abstract void build();

    /**
     * Handles a button press.
     * @param e ActionEvent object
     */
    protected abstract void handleButtonPress(ActionEvent e);

    /**
     * Enables or disables the buttons.
     * @param enable true to enable buttons; false to disable them
     */
    protected abstract void enableButtons(boolean enable);

    /**
     * Handles a boot exception.
     * @param bootEx a BsRMIBootstrapException
     */
    protected abstract void handleBootException(BsRMIBootstrapException bootEx);

    /**
     * Create the status box at the bottom of the login panel.
     */
    protected void createStatusBox() {

        statusBox = new JPanel();

	// The run of spaces gives the label a wide preferred width, so status messages fit without a
	// relayout.
	statusMesg = new JLabel(
	"                                                                                                                        ");
	statusMesg.setForeground(Color.black);

	statusLabel = new JLabel(
		UcInternationalizer.translateKey(
			"base.console.main.ConsoleLogin:statusLabel",
                        true));

        // see that we add a little space around the components

        statusBox.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        statusBox.setLayout(new BoxLayout(statusBox, BoxLayout.X_AXIS));
        statusBox.add(statusLabel);
        statusBox.add(statusMesg);

    } // createStatusBox()

    /**
     * Set the title of our frame if in not applet mode.
     * @param ttl title to set
     */
    public void setTitle(String ttl) {

	// In applet mode the frame title is left untouched.
	if (!isApplet)
            frame.setTitle(ttl);

    } // setTitle()

    /**
     * Set the title of the frame if we are not in applet mode.
     */
    protected void setTitle() {

	if (!isApplet)
	    frame.setTitle(
		UcInternationalizer.translateKey(
			"base.console.main.ConsoleLogin:title",
                        true));

    } // setTitle()

    /**
     * Lay out the main panel.
     */
    protected void layoutMainPanel() {

	// createStatusBox must run first, because statusBox is added and validated below.
	Container mainPanel = frame.getContentPane();
	mainPanel.setLayout(new BorderLayout());

	JPanel paddingPanel = new JPanel();
	paddingPanel.setBorder(new CompoundBorder(new BevelBorder(BevelBorder.LOWERED), new EmptyBorder(10,10,10,10)));
	mainPanel.add(paddingPanel, "North");

	mainPanel.add(statusBox, "South");

	String bImage = UcInternationalizer.translateKey("base.console.main.ConsoleLogin:logo", true);
	// If the translated logo resource is missing, the banner shows no image.
	JLabel image = new ConsoleBannerLabel(bImage);

	JPanel loginInfoPanel = new JPanel();

	paddingPanel.setLayout(new BorderLayout());
	paddingPanel.add("West", image);
	paddingPanel.add("Center", loginInfoPanel);

	GridBagLayout lo = new GridBagLayout();
	GridBagConstraints con = new GridBagConstraints();

	loginInfoPanel.setLayout(lo);

	JLabel selectHostLabel = new JLabel(UcInternationalizer.translateKey(
               "base.console.main.ConsoleLogin:loginLabel",true));
         
        Container selectHostPanel = new JPanel();
        selectHostPanel.setLayout(new BoxLayout(selectHostPanel, BoxLayout.X_AXIS));

        Container jlogoLabel = new JPanel();
         
        // setup enterUserDataPanel

        enterUserDataPanel = new CustomPanel();  // first set layout       
        gridbag = new GridBagLayout();
        constraints = new GridBagConstraints();
        enterUserDataPanel.setLayout(gridbag);
        
        // enterUserDataPanel is a table with two columns: (1) a label, and (2)
        // a text field. Before populating, set fill and weights.
         
        constraints.insets = new Insets(2, 5, 4, 4); 
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;

        // create a couple of line-filler labels

        JLabel test1 =  new JLabel(""); 
        gridbag.setConstraints(test1, constraints);
        enterUserDataPanel.add(test1);

        JLabel test2 =  new JLabel("");
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        gridbag.setConstraints(test2, constraints);
        enterUserDataPanel.add(test2);

        // FIRST ROW  - Login ID label and text field

        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 0.0;
       
	JLabel test5 =  new JLabel(
		UcInternationalizer.translateKey(
			"base.console.main.ConsoleLogin:loginid",
                        		true));
	gridbag.setConstraints(test5, constraints);

	enterUserDataPanel.add(test5);
        loginIDTextfield = new CustomTextField();
        loginIDTextfield.addActionListener(this);
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(loginIDTextfield, constraints);
        enterUserDataPanel.add(loginIDTextfield);

        // SECOND ROW - Password label and field

        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 0.0;

	JLabel test6 =  new JLabel(
		UcInternationalizer.translateKey("base.console.main.ConsoleLogin:password",
                        		true));

	gridbag.setConstraints(test6, constraints);
	enterUserDataPanel.add(test6);

        passwordField = new CustomPasswordField();
        passwordField.addActionListener(this);
        passwordField.setText("");
        
        // Each mnemonic translation must be non-empty, or charAt(0) throws.
        test5.setDisplayedMnemonic(UcInternationalizer.translateKey(
            "base.console.main.ConsoleLogin:loginid.mnemonic", true).charAt(0));
        test5.setLabelFor(loginIDTextfield);

        test6.setDisplayedMnemonic(UcInternationalizer.translateKey(
            "base.console.main.ConsoleLogin:password.mnemonic", true).charAt(0));
        test6.setLabelFor(passwordField);
         
	statusBox.validate();
        frame.repaint();
        
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(passwordField, constraints);
        enterUserDataPanel.add(passwordField);

        selectHostPanel.add(jlogoLabel);
        selectHostPanel.add(enterUserDataPanel);

	// A missing login image leaves jlogoLabel empty, and read errors are ignored.
	try {
	    Image gif = loadImage("symon-login.gif");
	    if (gif != null) {
		jlogoLabel.add(new JLabel(new ImageIcon(gif)));
	    }
	} catch(IOException e) {
	}
        // add the login label, the user data panel and the button panel

	con.insets = new Insets(20,20,0,20);
	con.weightx = 1.0;
	con.fill = GridBagConstraints.HORIZONTAL;
	con.gridwidth = GridBagConstraints.REMAINDER;
	lo.setConstraints(selectHostLabel, con);
	loginInfoPanel.add(selectHostLabel);

        // set the insets back.
        con.insets = new Insets(20,20,0,20);
        lo.setConstraints(selectHostPanel, con);
        loginInfoPanel.add(selectHostPanel);
         
	// buttonPanel is created here, so layoutButtons and addExitButton must be called after
	// layoutMainPanel.
	buttonPanel = new JPanel();
	con.insets = new Insets(40,20,0,20);
	lo.setConstraints(buttonPanel, con);
	loginInfoPanel.add(buttonPanel);

    }

    /**
     * Lays out the buttons in the button panel.
     */
    protected void layoutButtons() {

	int cols;

	// With rows fixed at 1, GridLayout sizes its columns from the number of buttons added, not
	// from cols.
	if (isApplet) cols = 3;
	else cols = 4;

	GridLayout gl = new GridLayout(1, cols, 9, 4);
	// This replaces the horizontal gap of 9 passed to the constructor.
	gl.setHgap(5);
	buttonPanel.setLayout(gl);

	loginButt = new JButton(UcInternationalizer.translateKey(
            "base.console.main.ConsoleLogin:loginbutt", true));
	loginButt.addActionListener(this);
	// Only the login button is added here. Other buttons come from addExitButton or a subclass.
	buttonPanel.add(loginButt);

    } // layoutButtons()

    /**
     * Add the exit button to the button panel if we are not in Applet mode.
     */
    protected void addExitButton() {

	if (!isApplet) {
	    exitButt = new JButton(
		UcInternationalizer.translateKey(
			"base.console.main.ConsoleLogin:exitbutt",
                        		true));
	    exitButt.addActionListener(this);
	    buttonPanel.add(exitButt);
	}

    } // addExitButton()

    /**
     * Shows a small message dialog for invalid request.
     * @param mesg message to show
     */
    static public void showInvalidInfoDialog(String mesg) {

	// This single-button dialog has no parent, and the chosen option is ignored.
	String[] s = new String[1];
	s[0] = UcInternationalizer.translateKey(
		"base.console.main.ConsoleLogin:dialog.button");

	JOptionPane.showOptionDialog(null, mesg, 
		UcInternationalizer.translateKey(
			"base.console.main.ConsoleLogin:dialog.title"), 
			JOptionPane.DEFAULT_OPTION, 
			JOptionPane.WARNING_MESSAGE, null, s, s[0]);

    } // showInvalidInfoDialog()

    /** 
     * Gets the background color for the login panel.
     * @return Swing Color object
     */
    public Color getLoginBackground() {

	return background;

    } // getLoginBackground()

    /**
     * Gets the font for the login panel.
     * @return Swing Font object
     */
    public Font getLoginFont() {

	return font;

    } // getLoginFont()

    /**
     * Hide the login panel.
     */
    public void loadComplete() {

	// In applet mode the frame is kept.
	if (!isApplet)
	    frame.dispose();

    } // loadComplete()

    /** 
     * Loads an image from a byte array into an Image object.
     * @param resourceName filename of the image
     * @exception IOException in case of bad things happening reading the image
     * @return Image object loaded from byte array
     */
    protected Image loadImage(String resourceName) throws IOException {

	// A missing resource returns null instead of throwing. The buffer grows as in
	// ConsoleBannerLabel.loadImage.
	InputStream in = getClass().getResourceAsStream(resourceName);

	if (in == null) return null;

	byte[] buf = new byte[1024];
	byte[] data = new byte[1024];
	int offset = 0;
	int count;

	// load bytes into buffer, resize if needed

	while ((count = in.read(buf)) >= 0) {

	    while (offset + count >= data.length) {
		byte newData[] = new byte[data.length*2];
		System.arraycopy (data, 0, newData, 0, offset);
		data = newData;
	    }
	    System.arraycopy(buf, 0, data, offset, count);
	    offset += count;
	}

	in.close();

	return Toolkit.getDefaultToolkit().createImage(data, 0, offset);

    } // loadImage()

    /**
     * Set the default locale for display strings
     * @param newDefaultLocaleValue String that is a valid locale token (ISO 639 strings)
     */
    public static void setDefaultLocale(String newDefaultLocaleValue) {

        // "fr_CA_EURO" sets language, country and variant. "fr_CA" sets language and country. "fr"
        // keeps the current default country. An empty string makes nextToken throw
        // NoSuchElementException. Four or more tokens fall through to the last branch, and only
        // the first token is used.
        StringTokenizer tokenizer = new StringTokenizer(newDefaultLocaleValue,"_");

        if (tokenizer.countTokens()==3) {

            String language = tokenizer.nextToken();
            String country = tokenizer.nextToken();
            String variant = tokenizer.nextToken();

            Locale.setDefault(new Locale(language, country, variant));
        }
        else if (tokenizer.countTokens()==2) {

            String language = tokenizer.nextToken();
            String country =  tokenizer.nextToken();

            Locale.setDefault(new Locale(language, country));
        }
        else {
            // just set the language, and keep the same default country

            String language = tokenizer.nextToken();

            String country = Locale.getDefault().getCountry();

            Locale.setDefault(new Locale(language, country));

        }
    } // setDefaultLocale()

    /**
     * Set the background for the login panel.
     * @param color the new background color
     */
    public void setLoginBackground(Color color) {

	// The new value takes effect only for code that calls getLoginBackground afterwards. The frame
	// keeps the color set in the constructor.
	background = color;

    } // setLoginBackground()

    /**
     * Set the font for the login panel.
     * @param font the new font
     */
    public void setLoginFont(Font font) {

	this.font = font;

    }  // setLoginFont()

    /**
     * Implements ActionListener 
     * @param e ActionEvent instance
     */
    public void actionPerformed(ActionEvent e) {

	// Enter in either text field and every button press all end up in handleButtonPress.
	handleButtonPress(e);

    } // actionPerformed()

    /** 
     * Give the login ID textfield focus.
     */
    public void focusOnLoginIDTextfield() {
	// layoutMainPanel must have run, or the field is still null.
	loginIDTextfield.requestFocus();
    }

} // class ConsoleLoginPanel
