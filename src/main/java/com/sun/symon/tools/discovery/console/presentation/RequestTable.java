/*
 * Shows discovery requests in a single-selection table whose columns, cell rendering and selection
 * tracking are all handled here rather than by JTable defaults. The constructor only builds the
 * model and selection model, so init must run before use to install them and add a column for each
 * visible model column, with this table as every column's renderer. The lead index of oListModel_
 * is the only selection state, read by isRowSelected, getSelectedRow and the renderer.
 * setRequestList swaps the data and decides whether to keep or clear that selection, and
 * valueChanged reports each change to the parent.
 */
package com.sun.symon.tools.discovery.console.presentation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class RequestTable extends JTable implements TableCellRenderer{
	private RequestTableModel model;
	
	private DiscoverPanel parent; 
	private DefaultListSelectionModel oListModel_;
	private boolean bRowSelectionHasChanged_ = false;
    private boolean bDelete_ = false;
    private Font labelFont = null;
	private Color selectionBackground = getSelectionBackground();
	private Color	selectionForeground = getSelectionForeground();
	private Color labelBackground = Color.white;
	private Color labelForeground = Color.black;
	private JLabel cellLabel = new JLabel(" ");
     
	public RequestTable(DiscoverPanel p,String[] columnNames,boolean[] columnVisible)throws DiscoverGUIException{
		super();
		parent = p;
		model = new RequestTableModel(parent,columnNames,columnVisible);
		oListModel_ = new DefaultListSelectionModel(); 
		oListModel_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}


	public void init(){
		// Columns are added by hand below, so this stops setModel from replacing them with one
		// column per model column, hidden ones included.
		setAutoCreateColumnsFromModel(false);
		setRowSelectionAllowed(true);
		setColumnSelectionAllowed(false); 
		setSelectionModel(oListModel_);
		setModel(model);

		for(int i = 0; i < model.getColumnCount(); i++) {
			if(model.isColumnVisible(i)) {
				TableColumn column = new TableColumn(i);
				// One shared label draws every cell, so each call must reset text, colours and
				// opacity on both branches.
				column.setCellRenderer(this);
				column.setResizable(false);
				addColumn(column);
			}
		}

		selectionBackground = getSelectionBackground();
		selectionForeground = getSelectionForeground();
	}
       
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column){
		Component cell = cellLabel;
		// Padding rows past the real request count get null from the model and fall to the else
		// branch as blank cells.
		if(value instanceof String) {
			((JLabel)cell).setText((String)value);
			if(isRowSelected(row)) {
				cell.setBackground(selectionBackground);
				cell.setForeground(selectionForeground);
			} else {
				cell.setBackground(labelBackground);
				cell.setForeground(labelForeground);
			}
		
			if(labelFont == null) {
				cell.setFont(getFont());
			} else {
				cell.setFont(labelFont);
			}
			((JLabel)cell).setOpaque(true);
			((JLabel)cell).setHorizontalAlignment(JLabel.CENTER);
		} else { 
			((JLabel)cell).setText(" ");
			((JLabel)cell).setOpaque(true);
			cell.setBackground(labelBackground);
			cell.setForeground(labelForeground);
		}

		return cellLabel;
	}
	
    public void valueChanged (ListSelectionEvent event) {
    
        if (parent == null) {
        	return;
        }
    
        // True while the user is still dragging the selection or when the event covers more than
        // one index.
        bRowSelectionHasChanged_ =  (event.getValueIsAdjusting() || 
            event.getFirstIndex() != event.getLastIndex());

        int selectedPos = getSelectedRow();
        
        //inform parent of row selection change
        if(selectedPos >= 0 &&
            selectedPos < model.getRealRowCount()) {
	    parent.informRowSelected(selectedPos);
	} else {
	    parent.informRowSelected(-1);
	}
	repaint();
	}
	
	public int getSelectedRow() {
		return oListModel_.getLeadSelectionIndex();
	}
		
	public boolean isRowSelected(int row) {
		// selection is tracked through the lead index of oListModel_
		return oListModel_.getLeadSelectionIndex() == row;
	}
	
	public boolean rowSelectionHasChanged(){
		return bRowSelectionHasChanged_;	
	}
	
    public void setRequestList(Vector v){
        setRequestList(v, false);
    }
    
    public void setRequestList(Vector v, boolean flag){
        // Read before the model is replaced so the new size can be compared with it.
        int oldvaluecount = model.getRealRowCount();
		model.setRequestList(v);
		// The lead index is saved before tableChanged so it can be put back afterwards.
		int rowSelection = oListModel_.getLeadSelectionIndex();
		
        // With flag false, going from 5 to 4 requests sets bDelete_ and clears the selection. With
        // flag true, the earlier bDelete_ is used once and then reset.
        if( flag == false) {
            bDelete_ = oldvaluecount > v.size();
        } 
        tableChanged(new TableModelEvent(model));
        if(bDelete_ == true) {
            clearSelection();
        } else {
            oListModel_.setLeadSelectionIndex(rowSelection);
        }
        if(flag == true && bDelete_ == true ) {
			bDelete_ = false;
		}
	}

	public void setLabelBackground(Color c) {
		labelBackground = c;
	 }
		
	public void setLabelForeground(Color c) {
		labelForeground = c;
	}
	
	public void setLabelFont(Font f) {
		labelFont = f;
	}
}
