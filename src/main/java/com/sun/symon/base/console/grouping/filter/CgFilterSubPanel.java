/*
 * Builds one filter criterion row: a title checkbox that enables the row, include/exclude radios,
 * a combo of types, a list of chosen types and a delete button. Picking a combo item appends it to
 * the list if it is absent, and delete removes the highlighted list rows. The panel registers
 * itself as listener on its own controls and dispatches by event source. setStatus runs on every
 * checkbox toggle, resets the radios to include and empties the list.
 */
package com.sun.symon.base.console.grouping.filter;

import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Component filter widget.
 */
public class CgFilterSubPanel extends JPanel implements ActionListener, ListSelectionListener 
{
    private JCheckBox       titleCheckBox;
    private JRadioButton    include;
    private JRadioButton    exclude;
    private JComboBox       type;
    private JButton         delete;
    /**
     * Created with a DefaultListModel, and setStatus, setList, typeActivated and deleteActivated
     * all cast the model to that type. Installing a model of another type would make those calls
     * throw ClassCastException.
     */
    private JList           list = new JList(new DefaultListModel());
    private String          title;

    /**
     * Listeners are attached before setStatus, so the initial status disables the controls when
     * false. setSelected does not fire action events, so no handler runs during construction.
     */
    public CgFilterSubPanel(String title, boolean status) 
    {
	super();

	this.title = title;

	include = new JRadioButton(translate("include"), true);
	exclude = new JRadioButton(translate("exclude"), false);
	ButtonGroup group = new ButtonGroup();
	group.add(include);
	group.add(exclude);
	delete = new JButton(translate("delete"));

	titleCheckBox = new JCheckBox(title);

	JPanel panel = new JPanel(new BorderLayout());
	JPanel titlePanel = new JPanel(new GridLayout(1, 2, 12, 0));
	titlePanel.add(titleCheckBox);
	JPanel choicePanel = new JPanel();
	choicePanel.setLayout(new BoxLayout(choicePanel, 
					    BoxLayout.X_AXIS));
	choicePanel.add(include);
	choicePanel.add(Box.createHorizontalStrut(12));
	choicePanel.add(exclude);
	titlePanel.add(choicePanel);
	panel.add(titlePanel, BorderLayout.NORTH);
	
	JPanel listPanel = new JPanel(new GridLayout(1, 2, 12, 0));
	type = new JComboBox();
	type.setMaximumRowCount(4);
	JPanel typePanel = new JPanel(new BorderLayout());
	typePanel.setBorder(new EmptyBorder(0, 18, 0, 0));
	typePanel.add(type, BorderLayout.NORTH);
	listPanel.add(typePanel);
	list.setBackground(UcCommon.getLightGrayColor());
	list.setFixedCellHeight(15);
	list.setVisibleRowCount(4);
	JScrollPane jsc = new JScrollPane(
		list,
		ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
		ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	listPanel.add(jsc);
	panel.add(listPanel);

	setLayout(new BorderLayout());
	add(panel);

	JPanel buttonPanel = new JPanel(new BorderLayout());
	delete = new JButton(translate("delete"));
	buttonPanel.add(delete, BorderLayout.NORTH);
	buttonPanel.setBorder(new EmptyBorder(25, 12, 0, 0));
	add(buttonPanel, BorderLayout.EAST);


	titleCheckBox.addActionListener(this);
	delete.addActionListener(this);
	list.addListSelectionListener(this);
	type.addActionListener(this);

	setStatus(status);
    }

    /**
     * Disables delete when status is false but never enables it; only listActivated does that.
     * Each call also resets the choice to include and empties the list, so toggling the checkbox
     * discards the chosen items.
     */
    public void setStatus(boolean status) 
    {
	titleCheckBox.setSelected(status);
	include.setEnabled(status);
	exclude.setEnabled(status);
	type.setEnabled(status);
	if(!status)
	    delete.setEnabled(status);
	list.setEnabled(status);
	include.setSelected(true);
	((DefaultListModel)list.getModel()).clear();
    }

    public boolean getCheckBoxSelected() 
    {
	return titleCheckBox.isSelected();
    }

    public void setCheckBoxSelected(boolean status) 
    {
	titleCheckBox.setSelected(status);
    }

    public boolean getIncludeSelected() 
    {
	return include.isSelected();
    }

    public void setIncludeSelected() 
    {
	// doClick fires action events as a real click would, and the group deselects exclude.
	include.doClick();
    }

    public boolean getExcludeSelected() 
    {
	return exclude.isSelected();
    }

    public void setExcludeSelected() 
    {
	exclude.doClick();
    }

    public void setTypeList(Object [] types) 
    {
	// Appends to any existing combo items without clearing them.
	for (int i = 0; i < types.length; i++) {
	    type.addItem(types[i]);
	}
    }

    public JList getList() 
    {
	return list;
    }

    public void setList(Object [] listItems) 
    {
	// Replaces the contents wholesale and, unlike typeActivated, keeps duplicates.
	DefaultListModel dlm = (DefaultListModel)list.getModel();
	dlm.clear();
	for (int i = 0; i < listItems.length; i++)
	    dlm.addElement(listItems[i]);
    }

    public void actionPerformed(ActionEvent e) 
    {
	Object obj = e.getSource();

	if (obj == titleCheckBox)
	    checkBoxActivated();
	else if (obj == delete)
	    deleteActivated();
	else if (obj == type)
	    typeActivated();
	else if (obj == list)
	    listActivated();
    }

    public void valueChanged(ListSelectionEvent e) 
    {
	Object obj = e.getSource();
	if (obj == list)
	    listActivated();
    }

    public void checkBoxActivated() 
    {
	setStatus(titleCheckBox.isSelected());
    }

    public void typeActivated() 
    {
	// Adds the current combo choice only once, so picking "x" twice leaves a single "x" in the
	// list.
	Object item = type.getSelectedItem();
	DefaultListModel dlm = (DefaultListModel)list.getModel();
	if (!dlm.contains(item)) {
	    dlm.addElement(item);
	    list.setModel(dlm);
	    if (list.isShowing())
		list.revalidate();
	}
    }

    public void deleteActivated() 
    {
	// Indices arrive in ascending order. Delete is disabled afterwards because the removed rows
	// were the selection.
	int [] tobe = list.getSelectedIndices();
	DefaultListModel dlm = (DefaultListModel)list.getModel();
	// remove from the highest index down so earlier removals don't shift later ones
	for (int i = tobe.length - 1; i >= 0; i--)
	    dlm.removeElementAt(tobe[i]);
	delete.setEnabled(false);
    }

    public void listActivated() 
    {
	// Delete is enabled only while some row is selected.
	if (list.getSelectedIndex() != -1)
	    delete.setEnabled(true);
	else
	    delete.setEnabled(false);
    }

    public String translate(String key) 
    {
	// Prefixes the key with the bundle's base name and a colon before lookup.
	return UcInternationalizer.translateKey("com.sun.symon.base.console.grouping.filter.CgFilterBundle:" + key); 
    }
}
