package com.sun.symon.base.utility;

import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.console.SMConsoleContext;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A UcConfirmDialog instance is a pop-up dialog that displays warning icon
 * (Warn.gif), a message string, and additional details split into lines.
 * The dialog is used for asking
 * users to confirm their actions such as deleting a domain.
 * After creating a UcConfirmDialog instance, invoke its show method
 * (which is inherited from JDialog) to present the dialog
 * in a modal state, blocking until a button is pressed.
 * Use the getClicked method to check which button was pressed.
 */
public class UcConfirmDialog extends JDialog implements ActionListener {

    private JButton buttons[];
    /**
     * Stays -1 when the dialog is closed from the window frame rather than by a button, so callers
     * can tell a close from any button index.
     */
    private int clicked = -1;

    /**
     * Constructs a confirm dialog using specified dialog as parent.
     * @param par parent dialog
     * @param title dialog title
     * @param msg message string
     * @param details additional details string
     * @param buttonLabels array of button labels (the number of buttons and
     * their labels are dynamic)
     */
    public UcConfirmDialog(Dialog par, String title, String msg, String details, String[] buttonLabels) {
	super(par);
	construct(title, msg, details, buttonLabels);
    }

    /**
     * Constructs a confirm dialog using specified frame as parent.
     * @param par parent frame
     * @param title dialog title
     * @param msg message string
     * @param details additional details string
     * @param buttonLabels array of button labels (the number of buttons and
     * their labels are dynamic)
     *
     */
    public UcConfirmDialog(Frame par, String title, String msg, String details, String[] buttonLabels) {
	super(par);
	construct(title, msg, details, buttonLabels);
    }

    /**
     * Returns the index of the button that was last clicked.
     * The first button corresponds to index "0".
     * @return index
     */
    public int getClicked() {
	return clicked;
    }

    /**
     * Sets the keyboard mnemonics of the buttons.
     * The mnemonics correspond to the labels of the buttons.
     * There is no error checking to see if the number of mnemonics
     * equals the number of buttons.
     * @param mnemonics array of mnemonic characters
     */
    public void setButtonMnemonics(char[] mnemonics) {
	// Runs over the buttons, not the mnemonics: a shorter array throws
	// ArrayIndexOutOfBoundsException, and extra mnemonics are ignored.
	for(int i=0;i<buttons.length;i++)
	    buttons[i].setMnemonic(mnemonics[i]);
    }

    /**
     * Sets the default button when the enter is pressed.
     * @param index index of button
     */
    public void setIndexOfDefaultButton(int index) {
	// An out-of-range index is ignored and the previous default button is kept.
	if(index >= 0 && index < buttons.length)
	    getRootPane().setDefaultButton(buttons[index]);
    }

    void construct(String title, String msg, String details, String[] buttonLabels) {
	// Must be modal so that show() blocks until cancel() hides the dialog, leaving clicked already
	// set when the caller reads it.
	setModal(true);
	setTitle(title);

	// Closing from the window frame goes through the same cancel() path but leaves clicked
	// untouched.
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		cancel();
	    }
	} );

	// Initialize dialog window
	JPanel dialogPanel = new JPanel();
	setContentPane(dialogPanel);

	dialogPanel.setBorder(new EmptyBorder(20, 20, 10, 20));
	GridBagLayout gridBag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	dialogPanel.setLayout(gridBag);

	// warning icon label
	c.gridheight = 2;
	// The constraints object is reused for every later component, so anchor and any field not
	// reset carry over to the rows below.
	c.anchor = GridBagConstraints.NORTHWEST;
	c.insets = new Insets(0, 0, 0, 10);
	SMResourceAccess res = new SMResourceAccess(SMConsoleContext.getInstance().getAPIHandle());
	JLabel icon = new JLabel(new ImageIcon(res.getImage("stdimages/Warn.gif")));
	gridBag.setConstraints(icon, c);
	dialogPanel.add(icon);
	
	// Message, details and buttons all sit in column 1, beside the icon, which spans the first two
	// rows.
	c.gridx = 1;
	c.gridheight = 1;
	// Clears the icon's right gap so that only the icon is offset from the text.
	c.insets = new Insets(0, 0, 0, 0);
	JComponent label = new JLabel(msg);
	label.setForeground(Color.black);
	gridBag.setConstraints(label, c);
	dialogPanel.add(label);

	// break down the details into one label per line
	Container p1 = new JPanel();
	p1.setLayout(new BoxLayout(p1, BoxLayout.Y_AXIS));
	Vector v = new Vector();
	// details must not be null. Example: "a\n\nb" gives lines "a", "" and "b"; a trailing newline
	// as in "a\n" gives "a" and a final "".
	int i = details.indexOf('\n');
	String s=  details;
	while(i != -1) {
	    v.addElement(s.substring(0, i));
	    s = s.substring(i+1);
	    i = s.indexOf('\n');
	}
	// The text after the last newline is always added, so an empty details string still yields one
	// (blank) line.
	v.add(s);
	Font f = new Font("Dialog", Font.PLAIN, 12);
	for(i=0; i<v.size(); i++) {
	    s = (String)v.elementAt(i);
	    if(s.length() == 0) {
		// An empty label has no height, so a single space keeps blank lines as visible gaps.
		s = " ";
	    }
	    label = new JLabel(s);
	    label.setFont(f);
	    label.setForeground(Color.black);
	    p1.add(label);
	}
	c.gridy = 1;
	gridBag.setConstraints(p1, c);
	dialogPanel.add(p1);

	// buttons in bottom row
	JComponent buttonPanel = new JPanel(new GridLayout(1,buttonLabels.length,5,0));
	buttons = new JButton[buttonLabels.length];
	for(int j=0;j<buttonLabels.length;j++) {
	    buttons[j] = new JButton(buttonLabels[j]);
	    buttons[j].addActionListener(this);
	    buttonPanel.add(buttons[j]);
	}
	c.gridy = 2;
	// Puts 40 pixels between the details and the button row.
	c.insets = new Insets(40, 0, 0, 0);
	gridBag.setConstraints(buttonPanel, c);
	dialogPanel.add(buttonPanel);
    }

    public void actionPerformed(ActionEvent e) {
	// Events from any other source are ignored and leave the dialog open.
	Object src = e.getSource();
	for(int i=0;i<buttons.length;i++) {
	    if(src == buttons[i]) {
		// Set before cancel() so the index is in place when the blocked show() returns.
		clicked = i;
		cancel();
		return;
	    }
	}
    }

    void cancel() {
	setVisible(false);
	dispose();
    }
}
