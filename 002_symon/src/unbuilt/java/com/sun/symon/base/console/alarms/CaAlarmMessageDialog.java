/*
 * Shows the alarm messages held by a CaDataObject as a three-column table (time, operator, text)
 * in a non-modal dialog, with Edit, Add, Delete and Close buttons. Text is composed in a modal
 * CaAlarmMessageEditor, which reports back through okPerformed or cancelPerformed. The isAppending
 * flag, set by Add, carries across that round trip and decides whether the text is added or
 * changes the selected row. refreshModel(CaDataObject) must supply the data before rows are
 * selected or buttons pressed, because the selection and button handlers read it. Each successful
 * change in the data object is followed by a full reload of the table model from it.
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

/** This class shall be used to edit observation notes and  suggested fixes.
*/
public class CaAlarmMessageDialog extends JDialog
{
    /**
     * True from the moment Add shows the editor until the editor's OK or Cancel callback; it tells
     * those callbacks that the last table row is a placeholder and that OK means addMessage rather
     * than changeMessage.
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

    /**
     * Shared by every Add and Edit action; the same editor instance is reused and only its text,
     * title and editability are reset each time.
     */
    CaAlarmMessageEditor editor;
    CaDataObject data;
    CaAlarmMessageTableModel model;
    AlarmPanel ap;
    String headerText;

    /** Constructor
     *  @param owner The parent Frame.
     *  @param title The dialog title.
     *  @param ap The alarm panel object.
     */
    public CaAlarmMessageDialog(Frame owner, String title, AlarmPanel ap )
    { 

	this(owner, title, ap, null );
    }

    /** Constructor
     *  @param owner The parent Frame.
     *  @param title The dialog title.
     *  @param ap The alarm panel object.
     *  @param headerText The header text to be displayed at the top.
     */
    public CaAlarmMessageDialog(Frame owner, String title, AlarmPanel ap, 
				String headerText)
    {
	super(owner, title, false);
	this.ap = ap;

	// With no header text given, the translated "alarmeditor" string is shown instead.
	this.headerText = (headerText == null) ? 
	    this.ap.translate("alarmeditor") : headerText;

        table = new JTable();
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	// Selection changes drive which buttons are enabled and whether the second button reads Edit
	// or View.
	table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
	    { public void valueChanged(ListSelectionEvent e)
	    {
		tableRowSelected(e);
	    } } ); 

	// The model must be installed before jbInit, because jbInit sets widths, renderers and an
	// editor on columns 0 to 2, and those columns exist only after the model's constructor has
	// added them.
	model = new CaAlarmMessageTableModel(this.ap);
	table.setModel(model);

	// The editor's own setup reads translated labels through getAlarmPanel(), so ap has to be
	// assigned before this line.
	editor = new CaAlarmMessageEditor(title, this);
	
	// A failure during layout is only printed; the dialog is still constructed, possibly without
	// its widgets wired.
	try
	{
	    jbInit();
	    pack();
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}
    }

    /**
     * Drops the editor, model, table and panel references and releases the editor's link back to
     * this dialog; meant for teardown when the dialog will not be shown again.
     */
    public void cleanUp()
    {
	editor.cleanUp();
	editor = null;
	model = null;
	table = null;
	ap = null;
    }

    private void tableRowSelected(ListSelectionEvent event)
    {
        // Ignores the intermediate events of a drag so each finished selection change is handled
        // once.
        if (event.getValueIsAdjusting()) 
	    return;

	int row = table.getSelectedRow();
	// No row, or an index past the end such as after a reload shrank the table, leaves nothing to
	// act on, so both actions are disabled.
	if ( ( row < 0) || (row > table.getRowCount() - 1) )
	{
	    delete.setEnabled(false);
	    edit.setEnabled(false);
	    return;
	}
	else
        {
            // Editable rows allow delete and edit; read-only rows keep the button enabled but
            // relabel it View, so the text can still be opened in the editor.
            if (data.isEditable(row))
            {
                delete.setEnabled(true);
                edit.setEnabled(true);
		edit.setText(ap.translate("edit"));
           }
	    else
	    {
                delete.setEnabled(false);
                edit.setEnabled(true);
		edit.setText(ap.translate("view"));
	    }
	}
    }

    /**
     * Stores the new data object and rebuilds the table from it; this is how the caller first
     * gives the dialog its data.
     */
    protected void refreshModel(CaDataObject data)
    {
	this.data = data;
	refreshModel();
    }

    private void refreshModel()
    {
	// reset empties the model and re-adds one row per message, so any placeholder row is replaced
	// as well.
	model.reset(data);
    }

    void jbInit() throws Exception
    {
	border1 = BorderFactory.createEmptyBorder(0,0,10,0);
	border2 = BorderFactory.createLineBorder(Color.white,1);
	border3 = BorderFactory.createEmptyBorder(10,0,0,0);
	border4 = BorderFactory.createEmptyBorder(0,10,0,10);
	border5 = BorderFactory.createCompoundBorder(BorderFactory.
	    createLineBorder(Color.black,2),BorderFactory.
	    createEmptyBorder(0,5,0,5));
	border6 = BorderFactory.createCompoundBorder(BorderFactory.
	    createLineBorder(Color.black,2),BorderFactory.
	    createEmptyBorder(0,10,0,10));
	border7 = BorderFactory.createCompoundBorder(BorderFactory.
	    createLineBorder(Color.black,2),BorderFactory.
	    createEmptyBorder(0,10,0,10));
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
	panel1.add(header, BorderLayout.NORTH);
	panel1.add(jPanel1, BorderLayout.SOUTH);
	jPanel1.add(edit, null);
	jPanel1.add(add, null);
	jPanel1.add(delete, null);
	jPanel1.add(close, null);
	panel1.add(jScrollPane1, BorderLayout.CENTER);
	jScrollPane1.getViewport().add(table, null);
	// Time and operator get 80 pixels each and the message text 300, so the text column takes most
	// of the width.
	table.getColumnModel().getColumn(0).setPreferredWidth(80);
	table.getColumnModel().getColumn(1).setPreferredWidth(80);
	table.getColumnModel().getColumn(2).setPreferredWidth(300);

	// Both stay off until a row is selected.
	delete.setEnabled(false);
	edit.setEnabled(false);

	//== set default key bindings ======
	class CloseListener implements ActionListener
	    {   public void actionPerformed(ActionEvent e)
	    { 
		setVisible(false);
	    } }

	close.addActionListener(new CloseListener());
	// Escape anywhere in the focused window hides the dialog, the same as pressing Close.
	close.registerKeyboardAction(new CloseListener(), 
	    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
	    JComponent.WHEN_IN_FOCUSED_WINDOW);

	class DeleteListener implements ActionListener
	    {   public void actionPerformed(ActionEvent e)
	    { 
		int selRow = table.getSelectedRow();

		if (data.isEditable(selRow))
		{
                    if (selRow > -1)
		    {
			// Only a successful removal triggers a reload; on failure the table keeps its current
			// rows.
			if ( data.removeMessage(selRow) )
			{
			    // remove note
			    refreshModel();
			}
		    }
		}
	    } }

	delete.addActionListener(new DeleteListener());
	delete.registerKeyboardAction(new DeleteListener(), 
	    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
	    JComponent.WHEN_IN_FOCUSED_WINDOW);

	class AddListener implements ActionListener
	    {   public void actionPerformed(ActionEvent e)
	    {
		isAppending  = true;
		// A blank row is appended as a visible placeholder for the message being written; a failed
		// add or a cancel removes it again as the last row, and a successful add replaces it
		// through the reload.
		String empty[] = { "", "", "" };
		model.addRow(empty);
		editor.setText("");
		editor.setEditable(true);
		editor.setTitle(add.getText());
		editor.setVisible(true);
	    } }

	add.addActionListener(new AddListener());
	add.registerKeyboardAction(new AddListener(), 
	    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
	    JComponent.WHEN_IN_FOCUSED_WINDOW);

	class EditListener implements ActionListener
	    {   public void actionPerformed(ActionEvent e)
	    {
		if (table.getSelectedRow() > -1)
		{
		    // Column 2 holds the message text, which is loaded into the editor.
		    editor.setText((String)
			table.getValueAt(table.getSelectedRow(),2));
		    // For read-only rows the editor opens with its text and OK disabled, so only Cancel
		    // closes it.
		    editor.setEditable(data.isEditable(table.getSelectedRow()));
		    editor.setTitle(edit.getText());
		    editor.setVisible(true);
		}
	    } }

	edit.addActionListener(new EditListener());
	edit.registerKeyboardAction(new EditListener(), 
	    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
	    JComponent.WHEN_IN_FOCUSED_WINDOW);
	//== set renderer ===================
	CaAlarmMessageColorRender r = new CaAlarmMessageColorRender();
	// The same renderer instance serves all three columns.
	table.getColumnModel().getColumn(0).setCellRenderer(r);
	table.getColumnModel().getColumn(1).setCellRenderer(r);
	table.getColumnModel().getColumn(2).setCellRenderer(r);

	//== set editors ===================
	table.getColumnModel().getColumn(2)
	    .setCellEditor(new DefaultCellEditor(new JTextField(5)));
   }

    /** 
     *  Callback invoked when ok button is clicked in the editor pane. This
     *  should not be called anywhere but by editor.
     *  @param text The text changed in the editor pane.
     */
    public void okPerformed(String text)
    {
	// Example: after Add, an addMessage that returns false leaves the placeholder as the last row,
	// and removing the row at getRowCount() - 1 drops exactly that row.
	if (isAppending) 
	{
	    if ( data.addMessage(text) )
		refreshModel();
	    else
	    {
		model.removeRow(table.getRowCount() - 1);
	    }	    
	}
	else
	{
	    // Without an append pending, OK changes the message at the selected row, and the table is
	    // reloaded only if the change succeeded.
	    if ( data.changeMessage( table.getSelectedRow(), text) )
		refreshModel();
	}
	// Cleared in all cases so the next OK or Cancel is not taken for an append.
	isAppending = false;
    }

    /**
     *  Callback invoked when cancel button is clicked in the editor pane.
     *
     *  @param text The text changed in the editor pane.
     */
    public void cancelPerformed(String text)
    {
	if (isAppending)
	{
	    // Cancelling an Add removes the placeholder row added before the editor was shown.
	    model.removeRow(table.getRowCount() - 1);
	}	    	    	    
	isAppending = false;
    }

    public AlarmPanel getAlarmPanel()
    {
	return ap;
    }

}
