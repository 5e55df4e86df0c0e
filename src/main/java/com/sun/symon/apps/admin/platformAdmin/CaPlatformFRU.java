/*
 * Builds a display-only dialog holding an empty scrollable grid, an OK button and a status label.
 * populateContents then fills the grid with one translated label and one non-editable text field
 * per value row, taking each label from keys and each text from values. OK and window closing both
 * just close the dialog, and none of its actions send a request.
 */
package com.sun.symon.apps.admin.platformAdmin;

import com.sun.symon.apps.admin.CaActionContext;
import com.sun.symon.apps.admin.CaAdmin;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class CaPlatformFRU extends JDialog {

    private JScrollPane infoScrollPane;
    private JPanel centerPanel;
    private JLabel typeLabel;
    private JTextField typeField;
    private JLabel dateLabel;
    private JTextField dateField;
    private JLabel locationLabel;
    private JTextArea locationArea;
    private JLabel partLabel;
    private JTextField partField;
    private JLabel serialLabel;
    private JTextField serialField;
    private JLabel vendorLabel;
    private JTextField vendorField;
    private JLabel dashLabel;
    private JTextField dashField;
    private JLabel revisionLabel;
    private JTextField revisionField;
    private JLabel speedLabel;
    private JTextField speedField;
    private JLabel sizeLabel;
    private JTextField sizeField;
    private JLabel bSpeedLabel;
    private JTextField bSpeedField;
    private JLabel bootbusLabel;
    private JTextField bootbusField;
    private JLabel updateLabel;
    private JTextField updateField;
    private JLabel powerLabel;
    private JTextField powerField;
    private JPanel southPanel;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton helpButton;
    private JLabel statusLabel;

    private CaActionContext ac;

    public CaPlatformFRU(Frame parent, boolean modal, CaActionContext ac) {
        super (parent, modal);

	this.ac = ac;
	initComponents();
	// pack uses the scroll pane's 475x475 preferred size, so rows added later by populateContents
	// scroll inside the pane instead of resizing the dialog.
	pack();
    }

    /** Closes the dialog */
    final void closeDialog (WindowEvent evt) {
	doClose();
    }

    private void doClose() {
        setVisible(false);
        dispose ();
    }

    private void helpButtonActionPerformed (ActionEvent evt) {
	doClose();
    }

    private void initComponents () {
        setTitle(CaAdmin.getI18nString("fruInformation"));
        addWindowListener (new WindowAdapter() {
            public void windowClosing (WindowEvent evt){
                closeDialog (evt);
            }
        });

        getContentPane().setLayout (new java.awt.BorderLayout ());

        infoScrollPane = new JScrollPane();
        // Equal preferred and minimum sizes keep the viewing area at 475 by 475 pixels however
        // many rows are shown.
        infoScrollPane.setPreferredSize(new Dimension(475,475));
        infoScrollPane.setBorder (new CompoundBorder(new EmptyBorder (new Insets (10, 10, 10, 10)), new LineBorder (Color.black)));
        infoScrollPane.setMinimumSize(new java.awt.Dimension(475,475));

        centerPanel = new JPanel();
        centerPanel.setBorder (new EmptyBorder (new Insets (15, 15, 15, 15)));
        centerPanel.setLayout (new GridBagLayout ());

        // centerPanel is the grid that populateContents fills; until then the scroll pane shows an
        // empty panel.
        infoScrollPane.setViewportView(centerPanel);

        getContentPane().add (infoScrollPane, BorderLayout.CENTER);

        southPanel = new JPanel();
        southPanel.setLayout (new BorderLayout ());

        buttonPanel = new JPanel();
        buttonPanel.setLayout (new FlowLayout (FlowLayout.RIGHT, 5, 5));

        okButton = new JButton();
        okButton.setText(CaAdmin.getI18nString("okLabel"));
        okButton.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent evt) {
                okButtonActionPerformed (evt);
            }
        });

        buttonPanel.add (okButton);

        helpButton = new JButton();
        helpButton.setText(CaAdmin.getI18nString("helpLabel"));
        helpButton.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent evt) {
                helpButtonActionPerformed (evt);
            }
        });

	southPanel.add (buttonPanel, BorderLayout.CENTER);

        statusLabel = new JLabel();
        southPanel.add (statusLabel, BorderLayout.SOUTH);

        getContentPane().add (southPanel, BorderLayout.SOUTH);
    }

    private void okButtonActionPerformed (ActionEvent evt) {
	doClose();
    }

    public final void populateContents(StObject[][] keys,  Vector values) {

	// Null or empty values leave the grid unchanged. Otherwise keys must have at least
	// values.size() rows, each with a non-null first element. Each element of values must be a
	// non-empty Vector. If any of this does not hold, a runtime exception reaches the caller.
	if ( (values != null) && (values.size() != 0) ) {

			// one translated label and one read-only field per value row
			for ( int i = 0; i < values.size(); i++ ) {

				JLabel jl = new JLabel();
				// Row i pairs keys[i][0], translated through UcInternationalizer, with the first
				// element of values[i]; for example, two value rows give two label-field rows in
				// the same order.
				jl.setText(UcInternationalizer.translateKey(keys[i][0].toString()));
				jl.setHorizontalAlignment(SwingConstants.RIGHT);
				GridBagConstraints gridc = new GridBagConstraints ();
				gridc.fill = GridBagConstraints.HORIZONTAL;
				gridc.insets = new Insets(5, 0, 0, 0);
				centerPanel.add (jl, gridc);
		 
				JTextField jtf = new JTextField();
				// The light gray RGB 204,204,204 background and setEditable(false) mark the value
				// as read-only.
				jtf.setBackground(new Color(204,204,204));
				jtf.setBorder (new LineBorder (Color.black));
				jtf.setText((((Vector)values.elementAt(i)).elementAt(0)).toString());
				jtf.setEditable(false);		
				GridBagConstraints gridc1 = new GridBagConstraints ();
				// REMAINDER ends the row after each field, so each label-field pair starts a new
				// grid row. weightx 1.0 gives the spare width to the field.
				gridc1.gridwidth = GridBagConstraints.REMAINDER;
				gridc1.fill = GridBagConstraints.HORIZONTAL;
				gridc1.insets = new Insets(5, 5, 0, 0);
				gridc1.weightx = 1.0;
				centerPanel.add (jtf, gridc1);

			}
			// Sets centerPanel as the viewport view again after the rows are added. A second call
			// to populateContents adds its rows below the first set instead of replacing them.
			infoScrollPane.setViewportView(centerPanel);
	
	}
    }
   
 }
