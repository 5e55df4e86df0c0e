/*
 * Panel that edits a timex value as a list of entries, starting from the text of the owning
 * CtTimexField. Timezone notes sit at the top, a scrolled CtTimexListPanel with Insert and Delete
 * sits in the middle, and Apply and Cancel sit at the bottom; all four buttons go to
 * actionPerformed. Insert opens a CtTimex editor in a new dialog and disables every button, and
 * only enableButtons turns them back on. Apply passes the list panel's value to timexChanged only
 * when it differs from the starting text. Both Apply and Cancel dispose the enclosing window and
 * clear the field's dialog reference.
 */
package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

public class CtTimexEditor extends CtMarginPanel implements ActionListener {

    /**
     * Holds the entries; its getCurrentValue is what Apply compares and sends.
     */
    private CtTimexListPanel valuePanel;
    CtMarginPanel editPanel = new CtMarginPanel (new Insets(5, 5, 5, 5));
    private CtMarginPanel statusBox = new CtMarginPanel (new Insets(5, 5, 5, 5));
    private JLabel statusMesg;
    private JButton insert = new JButton(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:insertbutt"));
    private JButton delete = new JButton(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:deletebutt"));
    private JButton apply = new JButton(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:applybutt"));
    private JButton cancel = new JButton(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:cancelbutt"));

    /**
     * The field's text at construction, used as the reference for the Apply comparison.
     */
    private String originalValue;
    private CtTimexField field;
    private boolean isTimeWindow = false;

    private CtMarginPanel infoPanel = new CtMarginPanel (new Insets(5, 5, 5, 5));

    public CtTimexEditor(CtTimexField field, boolean isTimeWindow) {
	this.isTimeWindow = isTimeWindow;
	setLayout(new BorderLayout());
	setInsets(new Insets (5, 5, 5, 5));

	CtMarginPanel innerPanel = new CtMarginPanel (new Insets(5, 5, 5, 5));
	innerPanel.setLayout(new BorderLayout());

	// Delete starts disabled; the other buttons keep their default enabled state.
	disableEdit();

	// Reads through the parameter because this.field is assigned only on the next line.
	originalValue = field.getTextField().getText();

	this.field = field;

	valuePanel = new CtTimexListPanel(originalValue,this);
	JPanel topbuttons = new JPanel();
	topbuttons.setLayout(new GridLayout(2, 1, 10, 5));
	topbuttons.add(insert);
	topbuttons.add(delete);

	editPanel.setLayout(new BorderLayout());
	editPanel.add("North", topbuttons);
	
	statusMesg = new JLabel(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:whattodo"));
	statusMesg.setFont(new Font("SansSerif", Font.PLAIN, 12));
  
	statusBox.setLayout(new BoxLayout(statusBox, BoxLayout.X_AXIS));
	statusBox.add(statusMesg);

 	JPanel timexPanel = new JPanel();
	timexPanel.setLayout(new BorderLayout());
	JPanel jp = new JPanel();
	jp.setLayout(new BorderLayout());
	jp.add("North", valuePanel);
	JScrollPane jsc = new JScrollPane(jp);

	String titleString = UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:timex");
	jsc.setBorder(new EmptyBorder(0,0,0,0));
	timexPanel.add("Center", jsc);

	timexPanel.setBorder(BorderFactory.createTitledBorder(titleString));
	// Preferred width 0 leaves width to the BorderLayout centre, while the height asks for 150
	// pixels.
	timexPanel.setPreferredSize(new Dimension(0, 150));

	innerPanel.add("Center", timexPanel);

	innerPanel.add("South", statusBox);

	innerPanel.add("East", editPanel);

	CtMarginPanel bp = new CtMarginPanel (new Insets(5, 5, 5, 5));
	// Five equal cells with blank labels in cells 1, 3 and 5 put Apply and Cancel in cells 2 and
	// 4, spaced apart.
	bp.setLayout(new GridLayout(1, 5, 5, 2));

	bp.add(new JLabel());
	bp.add(apply);
	bp.add(new JLabel());
	bp.add(cancel);
	bp.add(new JLabel());

	JPanel bottomPanel = new JPanel();
	bottomPanel.setLayout(new BorderLayout());
	bottomPanel.add("North",new JSeparator());
	bottomPanel.add("Center", bp);

	String[] ti = field.getAttributeEditor().getTimezoneInfo();
	addTimezoneInfo(infoPanel, ti);

	add("North", infoPanel);
	add("Center", innerPanel);
	add("South", bottomPanel);
	
	insert.addActionListener(this);
	apply.addActionListener(this);
	cancel.addActionListener(this);
	delete.addActionListener(this);
	// With an empty starting value there are no entries, so Insert is enabled and the status line
	// shows the "nothing" message.
	if (originalValue.length() == 0) {
	    insert.setEnabled(true);
	    statusMesg.setText(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:nothing"));
	}	    
    }

    public CtTimexField getTimexField() {
	return field;
    }

    /**
     * Fills the panel with two label/value rows. A null array means console time with the
     * unknown-time text. ti[0] equal to "NA" blanks all four texts with three spaces. Any other
     * array shows ti[0] as the timezone value, and only ti[0] is read.
     */
    public static void addTimezoneInfo(JPanel panel, String[] ti) {
	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	panel.setLayout(gbl);
        String label0 = UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:note");
        String label1 = UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:agentTime");
        String label2 = UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:timezone");
        String label3 = UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:unknownTime");
        if (ti == null) {
            label1 = UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:consoleTime");
        } else if (ti[0].equals("NA")) {
            // not available
	    label1 = "   "; label2 = "   "; label0 = "   ";
            label3 = "   ";
        } else {
            label3 = ti[0];
        }

	addAnotherRow(panel, gbl, gbc, new JLabel(label0, JLabel.RIGHT), new JLabel(label1));
	addAnotherRow(panel, gbl, gbc, new JLabel(label2, JLabel.RIGHT), new JLabel(label3));
    }

    /**
     * The label column keeps weightx 0, while the value column takes the extra width and ends the
     * row with REMAINDER. The shared gbc is overwritten on every call.
     */
    private static void addAnotherRow(JPanel panel, GridBagLayout gbl,
           GridBagConstraints gbc, JComponent x, JComponent y) {

	gbc.insets = new Insets(2, 4, 5, 6);

	gbc.gridwidth = 1;   
	gbc.fill = GridBagConstraints.BOTH;
	gbc.weightx = 0;   
	gbl.setConstraints(x, gbc);
	panel.add(x);

        y.setFont(new Font("SansSerif", Font.PLAIN, 12));
	y.setForeground(Color.black);

	gbc.weightx = 1;   
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbl.setConstraints(y, gbc);
	panel.add(y);
    }

    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == insert) {
            Point loc = getLocationOnScreen();
            Dimension dim = getSize();
            // Every button stays disabled while the CtTimex dialog is open, until enableButtons is
            // called.
            disableButtons();
            JFrame topWin = field.getTopFrame();
            JDialog topDia = field.getTopDialog();
            JDialog jdi;
            // The owner is the field's frame when it has one, otherwise its dialog.
            if (topWin != null) {
                jdi = new JDialog(topWin);
            } else {
                jdi = new JDialog(topDia);
            }
            CtTimex cte = new CtTimex(valuePanel, this, isTimeWindow);
            jdi.getContentPane().add("Center", cte);
            jdi.setTitle(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:title") );

	    Point currentLoc = getLocationOnScreen();
            // Places the new dialog 20 pixels right of and below this panel's screen position; a
            // panel at (300,200) gives a dialog at (320,220).
            jdi.setLocation( currentLoc.x+20, currentLoc.y+20 );

	    jdi.pack();
            jdi.show();

	} else if (e.getSource() == cancel) {
	    // Cancel closes the window without touching the field's value.
	    getTopWindow().dispose();
	    field.resetDialog();
	} else if (e.getSource() == delete) {
	    // When the list panel reports notReady, deletion is refused with a beep and a status
	    // message.
	    if (valuePanel.notReady()) {
		Toolkit.getDefaultToolkit().beep();
		updateMessage(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:deleteerror"));
	    } else {
		valuePanel.deleteSE();
	    }
	} else if (e.getSource() == apply) {
	    String now = valuePanel.getCurrentValue();
	    // An unchanged value skips timexChanged, so opening and applying without edits does not
	    // mark the attribute edited.
	    if (!originalValue.equals(now)) {
		field.timexChanged(now);
	    }
	    getTopWindow().dispose();
	    field.resetDialog();
	}	    
    }

   void disableButtons() {
	apply.setEnabled(false);
	insert.setEnabled(false);
	cancel.setEnabled(false);
	delete.setEnabled(false);
    }

    /**
     * Has the same effect as disableEdit: only Delete is turned off.
     */
    void disableDelete() {
	delete.setEnabled(false);
    }    

    void disableEdit() {
	delete.setEnabled(false);
    }    

    /**
     * Re-enables Insert, Cancel and Apply; Delete follows the list panel's notReady state.
     */
    void enableButtons() {
	insert.setEnabled(true);
	cancel.setEnabled(true);
	apply.setEnabled(true);
	if (valuePanel.notReady()) {
	    delete.setEnabled(false);
	} else {
	    delete.setEnabled(true);
	}
    }

    /**
     * Unlike enableButtons, this enables Delete without checking notReady.
     */
    void enableEdit() {
	insert.setEnabled(true);
	delete.setEnabled(true);
    }

     /**
      * Walks getParent up to the first Window and returns null when the panel is not inside one.
      */
     Window getTopWindow() {
	Container top = this;
	while (top != null) {
	    if (top instanceof Window) {
	    	return (Window)top;
	    }	 
	    top = top.getParent();   
	}
	return null;
    }
     /**
      * Revalidates both the status box and this panel, so a message of a different length can
      * resize the layout.
      */
     void updateMessage(String mesg) {
	statusMesg.setText(mesg);
	statusBox.invalidate();
	statusBox.validate();
	statusBox.repaint();
	invalidate();
	validate();
	repaint();
    }
}
