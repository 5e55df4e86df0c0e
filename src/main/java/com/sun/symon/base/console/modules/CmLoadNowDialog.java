package com.sun.symon.base.console.modules;

import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * CmLoadNowDialog - dialog that asks user for the load now options.
 * The user can cancel the dialog, or answer ok or help.
 * If user types ok, then getCommand returns the panel's selected load now
 * option : preserve or clear.
 */
public class CmLoadNowDialog extends JDialog implements ActionListener {

    // widgets
    private JButton okBtn;
    private JButton cancelBtn;
    private JButton helpBtn;

    private ButtonGroup group;

    public static int OK = 0;
    public static int CANCEL = 1;
    public static int HELP = 2;

    /**
     * Only OK and CANCEL are ever stored here. Help leaves the dialog open, so getClicked never
     * reports HELP.
     */
    private int clicked = OK;
    /**
     * Starts as "preserve" to match the radio button selected in createGUI.
     */
    private String command = "preserve";

    // button labels
    private static final String OK_BTN = "ok"; // ok button label
    private static final String CANCEL_BTN = "cancel"; // cancel button label
    private static final String HELP_BTN = "help"; // help button label

    private static final String LOAD_SELECT = "loadSel";
    private static final String PRESERVE_EXP = "preserveExp";
    private static final String CLEAR_EXP = "clearExp";
    private static final String PRESERVE_BTN = "preserveBtn"; // preserve
							      // button label
    private static final String CLEAR_BTN = "clearBtn"; // clear button label
    private static final String LOADNOW = "runNow";


    
    /* Action command of the load now radio buttons */
    public static final String PRESERVE_ACT_CMD = "preserve";
    public static final String CLEAR_ACT_CMD = "clear";


    /**
     * CmLoadNowDialog constructor.
     * @param frame has a frame to center on when this dialog is popped up
     */
    public CmLoadNowDialog(JFrame frame) {
	// The dialog is modal, so setVisible(true) at the end of this constructor blocks until OK,
	// Cancel or a window close hides it. Callers read getClicked and getCommand only after the
	// constructor returns.
	super(frame);
	setModal(true);

	// set title
	setTitle(translate(LOADNOW));

	// create widgets
	createGUI();

	// Add window listener so that in case the window gets closed, cmJa
	// doesn't wait forever for user input.
	addWindowListener(new WindowAdapter() {
		// A title-bar close counts as CANCEL.
		public void windowClosing(WindowEvent e) {
		    cancel();
		}
	    });

	pack();
	setVisible(true);
    }

    /**
     * getClicked - Return which button got clicked.
     * @return int (OK,CANCEL or HELP)
     */
    public int getClicked() {
	return clicked;
    }

    /**
     * getCommand - Return user's load now choices (preserve or clear)
     * @return String (The actionCommand of the associated selected 
     * radio button of this dialog).
     */
    public String getCommand() {
	return command;
    }

    /**
     * createGUI - build the gui for this dialog
     */
    void createGUI() {

	// content pane
	JPanel p = new JPanel();
	setContentPane(p);
	p.setBorder(new EmptyBorder(20, 20, 10, 20));

	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	p.setLayout(gb);


	// Create and add question icon
	gbc.gridheight = 2;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(0, 0, 0, 10);

	Icon icon = UIManager.getIcon("OptionPane.questionIcon");
	JLabel l = new JLabel(icon);
	gb.setConstraints(l, gbc);
	p.add(l);

	// Add text label that shows instructions
	gbc.gridx = 1;
	gbc.gridheight = 1;
	gbc.insets = new Insets(0,0,0,0);

	l = new JLabel(translate(LOAD_SELECT) );
	l.setForeground(Color.black);
	gb.setConstraints(l,gbc);
	p.add(l);

	// Add text label that shows explanation of
	// preserve option of cmJa

        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(0,0,0,0);

	l = new JLabel(translate(PRESERVE_EXP));
	gb.setConstraints(l,gbc);
	p.add(l);
	
	// Add text label that shows explanation of
	// clear option of cmJa

	
        gbc.gridy = 2;
        gbc.gridheight = 1;
        gbc.insets = new Insets(0,0,0,0);

	l = new JLabel(translate(CLEAR_EXP));
	gb.setConstraints(l,gbc);
	p.add(l);

	
	// Creation of radiobuttons
	JPanel panelRadio = new JPanel();
	BoxLayout rLayout = new BoxLayout(p,BoxLayout.X_AXIS);

	//Add the radio button to a button group
	//
	group = new ButtonGroup();
	

	JRadioButton preserve = new JRadioButton(translate(PRESERVE_BTN));
	preserve.setActionCommand(PRESERVE_ACT_CMD);
	// The translated mnemonic must be non-empty, or charAt(0) throws
	// StringIndexOutOfBoundsException.
	preserve.setMnemonic((translate(PRESERVE_BTN + ".mnemonic")).charAt(0));
	panelRadio.add(preserve);
	group.add(preserve);

	JRadioButton clear = new JRadioButton(translate(CLEAR_BTN));
	clear.setActionCommand(CLEAR_ACT_CMD);
	clear.setMnemonic((translate(CLEAR_BTN + ".mnemonic")).charAt(0));

	//The default is preserve . So the radio button that is set to true
	//is preserve.
	
	preserve.setSelected(true);
       	panelRadio.add(clear);
	group.add(clear);

	// Set gbc again
        gbc.gridy = 3;
	gbc.insets = new Insets(10,0,0,0);
	gb.setConstraints(panelRadio, gbc);
	p.add(panelRadio);

	
	// Create	 panel with buttons
	JPanel panelbtn = new JPanel(new GridLayout(1, 3 ,5, 0));
	BoxLayout layout = new BoxLayout(p, BoxLayout.X_AXIS);

	// add the ok button
	okBtn = new JButton(translate(OK_BTN));
	okBtn.addActionListener(this);
	panelbtn.add(okBtn);

	// add the cancel button
	cancelBtn = new JButton(translate(CANCEL_BTN));
	cancelBtn.addActionListener(this);
	// Escape fires with cancelBtn as the source, so actionPerformed takes the cancel branch.
	cancelBtn.registerKeyboardAction(this,
					 KeyStroke.getKeyStroke(
								KeyEvent.VK_ESCAPE, 0),
					 JComponent.WHEN_IN_FOCUSED_WINDOW);
	panelbtn.add(cancelBtn);

	// add the help Button
	helpBtn = new JButton(translate(HELP_BTN));
	helpBtn.setMnemonic((translate(HELP_BTN + ".mnemonic")).charAt(0));
	helpBtn.addActionListener(this);
	panelbtn.add(helpBtn);

	// add panel and layout
        gbc.gridy = 4;
	gbc.insets = new Insets(20,0,20,0);
	gb.setConstraints(panelbtn, gbc);
	p.add(panelbtn);


	// set ok as default button
	getRootPane().setDefaultButton(okBtn);
    }

    /**
     * Respond to button events
     * @param e The button event
     */
    public void actionPerformed(ActionEvent e) {

  	// Store the comand for the associated button that has been selected.
	command = group.getSelection().getActionCommand();

	Object arg = e.getSource();

	if (arg == helpBtn) {
	    // The dialog stays visible and modal while help is shown.
	    CmConsoleSession.getInstance().launchHelp("details-module-loadnow-help");
	} else if (arg == okBtn) {
	    clicked = OK;
	    setVisible(false); // remove from screen
	    // Hiding the modal dialog lets the blocked setVisible(true) in the constructor return.
	    dispose(); // release dialog resources
	} else if (arg == cancelBtn) {
	    cancel();
	}
    }

    /**
     * Cancel
     */
    void cancel() {
	clicked = CANCEL;
	setVisible(false); // remove from screen
	dispose();
    }


    /** 
     * translate
     * @param key
     * @return String  
     */
   private String translate(String key) {
       // Keys are looked up in the modules bundle as "bundle:key".
       return UcInternationalizer.translateKey("com.sun.symon.base.console.modules.ModuleBundle:" + key);
    }


}
