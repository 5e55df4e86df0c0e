/*
 * Shows the messages of a CaDataObject in a three-column, single-selection table with Edit/View,
 * Add, Delete and Close buttons. refreshModel(data) stores the data object and rebuilds the table
 * model from it, so it has to be called before rows are selected or buttons used, because those
 * handlers call methods on data. Add and Edit open one shared CaAlarmMessageEditor; okPerformed
 * and cancelPerformed finish that edit, and isAppending tells them whether it began with Add.
 * Every change goes through data first, and the table is rebuilt only when data reports success.
 */
package com.sun.symon.base.console.alarms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CaAlarmMessageDialog extends JDialog {

    /**
     * True from an Add click until the next okPerformed or cancelPerformed, which both reset it;
     * while true, the last table row is an unsaved placeholder.
     */
    boolean isAppending = false;

    JPanel panel1 = new JPanel();
    JPanel jPanel1 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JLabel header = new JLabel();
    JTable table;
    JButton close = new JButton();
    JButton add = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    BorderLayout borderLayout1 = new BorderLayout();
    Border border1;
    Border border2;
    JButton delete = new JButton();
    Border border3;
    Border border4;
    Border border5;
    Border border6;
    Border border7;
    JButton edit = new JButton();

    CaAlarmMessageEditor editor;

    CaDataObject data;

    CaAlarmMessageTableModel model;

    AlarmPanel ap;

    /**
     * Header label text; a null head argument falls back to the translated "alarmeditor" string.
     */
    String headerText;

    public CaAlarmMessageDialog(Frame parent, String title, AlarmPanel ap) {
	this(parent,title,ap,null);
    }

    public CaAlarmMessageDialog(Frame parent, String title, AlarmPanel ap, String head) {
	// The false flag makes the dialog modeless.
	super(parent,title,false);
	this.ap = ap;
	headerText = (head == null)?this.ap.translate("alarmeditor"):head;

	// the table
	table = new JTable();
	// With single selection, getSelectedRow is the only row the delete, edit and okPerformed paths
	// act on.
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent e) {
		tableRowSelected(e);
	    }
	});

        // the table model
        model = new CaAlarmMessageTableModel(ap);
	table.setModel(model);

        // message entry editor
	editor = new CaAlarmMessageEditor(title, this);

	// jbInit reaches into columns 0 to 2 of the column model, so the model must be set before this
	// call; an exception here is only printed, leaving the dialog partly built.
	try {
	    jbInit();
	    pack();
	}
	catch(Exception ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * Drops references to editor, model, table and panel; the listeners dereference these fields,
     * so the dialog should not be used afterwards.
     */
    public void cleanUp(){
	editor.cleanUp();
	editor = null;
	model = null;
	table = null;
	ap = null;
    }

    private void tableRowSelected(ListSelectionEvent e) {
        // Skips intermediate events fired while the selection is still changing.
        if (e.getValueIsAdjusting()) return;
	int row = table.getSelectedRow();
	// A row of -1 means nothing is selected; the upper bound covers a selection beyond the rows
	// left after a model reset.
	if (row < 0 || row > table.getRowCount() - 1) {
	    delete.setEnabled(false);
	    edit.setEnabled(false);
	}
	else if (data.isEditable(row)) {
	    delete.setEnabled(true);
	    edit.setEnabled(true);
            // Edit and View share one button, whose label also becomes the editor's title; for
            // read-only rows the editor opens non-editable.
            edit.setText(ap.translate("edit"));
	}
        else {
            // read-only entry: view only
	    delete.setEnabled(false);
	    edit.setEnabled(true);
            edit.setText(ap.translate("view"));
        }
    }

    protected void refreshModel(CaDataObject data) {
	this.data = data;
	refreshModel();
    }

    /**
     * The model is always rebuilt from data, so the table never keeps edits that data rejected.
     */
    private void refreshModel() {
	model.reset(data);
    }

    void jbInit() throws Exception {
	border1 = BorderFactory.createEmptyBorder(0,0,10,0);
	border2 = BorderFactory.createLineBorder(Color.white,1);
	border3 = BorderFactory.createEmptyBorder(10,0,0,0);
	border4 = BorderFactory.createEmptyBorder(0,10,0,10);
	border5 = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black, 2), BorderFactory.createEmptyBorder(0,5,0,5));
	border6 = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black, 2), BorderFactory.createEmptyBorder(0,10,0,10));
	border7 = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black, 2), BorderFactory.createEmptyBorder(0,10,0,10));
	panel1.setLayout(borderLayout1);
	header.setBorder(border1);
	header.setMaximumSize(new Dimension(41, 60));
	header.setMinimumSize(new Dimension(41, 40));
	header.setText(headerText);
	jPanel1.setLayout(flowLayout1);
	close.setText(ap.translate("close"));
	add.setText(ap.translate("add"));
	jPanel1.setBorder(border3);
	jPanel1.setMinimumSize(new Dimension(237, 40));
	flowLayout1.setAlignment(FlowLayout.RIGHT);
	delete.setText(ap.translate("deleteButton"));
	jScrollPane1.setBorder(border2);
	panel1.setBorder(border7);
	edit.setText(ap.translate("edit"));
	getContentPane().add(panel1);
	panel1.add(header, java.awt.BorderLayout.NORTH);
	panel1.add(jPanel1, java.awt.BorderLayout.SOUTH);
	jPanel1.add(edit, null);
	jPanel1.add(add, null);
	jPanel1.add(delete, null);
	jPanel1.add(close, null);
	panel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);
	jScrollPane1.getViewport().add(table, null);
	// The widths assume the model supplies at least three columns; column 2 holds the message
	// text.
	table.getColumnModel().getColumn(0).setPreferredWidth(80);
	table.getColumnModel().getColumn(1).setPreferredWidth(80);
	table.getColumnModel().getColumn(2).setPreferredWidth(300);

	delete.setEnabled(false);
	edit.setEnabled(false);
	// Closing only hides the dialog, so it can be shown again with its state intact.
	class CloseListener implements ActionListener {
	    public void actionPerformed(ActionEvent e) {
		CaAlarmMessageDialog.this.setVisible(false);
	    }
	}
	close.addActionListener(new CloseListener());

	// escape also closes the dialog
	close.registerKeyboardAction(new CloseListener(),
				     KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				     JComponent.WHEN_IN_FOCUSED_WINDOW);
	// Deletion goes through data; the table is rebuilt only when removeMessage returns true.
	class DeleteListener implements ActionListener {
	    public void actionPerformed(ActionEvent e) {
		int row = table.getSelectedRow();
		if (!data.isEditable(row)
		    || row < 0
		    || !data.removeMessage(row)) return;
                // if remove succeeded
		refreshModel();
	    }
	}
	delete.addActionListener(new DeleteListener());

	// The blank row is added to the table model only, not to data, so the new entry shows while
	// the editor is open.
	class AddListener implements ActionListener {
	    public void actionPerformed(ActionEvent e) {
		isAppending = true;
		model.addRow(new String[] {"","",""});
		editor.setText("");
		editor.setEditable(true);
		editor.setTitle(add.getText());
		editor.setVisible(true);
	    }
	}
	add.addActionListener(new AddListener());

	class EditListener implements ActionListener {
	    public void actionPerformed(ActionEvent e) {
		if (table.getSelectedRow() <= -1) return;
		// Column 2 is the message column, so its text seeds the editor.
		editor.setText((String)
			       table.getValueAt(table.getSelectedRow(),2));
		editor.setEditable(data.isEditable(table.getSelectedRow()));
                editor.setTitle(edit.getText());
		editor.setVisible(true);
	    }
	}
	edit.addActionListener(new EditListener());

	CaAlarmMessageColorRender cmcr = new CaAlarmMessageColorRender();
	table.getColumnModel().getColumn(0).setCellRenderer(cmcr);
	table.getColumnModel().getColumn(1).setCellRenderer(cmcr);
	table.getColumnModel().getColumn(2).setCellRenderer(cmcr);
	table.getColumnModel().getColumn(2).setCellEditor(
	    new DefaultCellEditor(new JTextField(5)));
    }

    /**
     * In add mode, a successful addMessage rebuilds the table from data, replacing the
     * placeholder; a failure removes the last row, which is the placeholder. In edit mode, a
     * failed changeMessage leaves the table as it was.
     */
    public void okPerformed(String newText) {
	if (isAppending){
	    if ( data.addMessage(newText) ){
		refreshModel();
	    }
	    else {
		model.removeRow(table.getRowCount()-1);
	    }
	}
	else {
	    if (data.changeMessage(table.getSelectedRow(), newText)){
		refreshModel();
	    }
	}
	// Cleared so the next okPerformed counts as an edit unless Add is clicked again.
	isAppending = false;
    }

    /**
     * Only an add needs undoing, by dropping its placeholder row; a cancelled edit never touched
     * the table.
     */
    public void cancelPerformed(String oldText) {
	if (isAppending) {
	    model.removeRow(table.getRowCount()-1);
	}
	isAppending = false;
    }

    public AlarmPanel getAlarmPanel() {
	return ap;
    }

}
