package com.sun.symon.base.console.views.table;

import com.sun.symon.base.utility.UcCommon;

import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

// JTable variation that handles tool tips and sorting. 
public class CvBaseTable extends JTable {

	// This flag is to tell whether sorting is available on this table
	boolean isSortable = true;

	public CvBaseTable() {
		this(null);
	}

	// It sets up with default sorting
	public CvBaseTable(TableModel dm) {
		// Tables are sortable unless the caller says otherwise.
		this(dm, true);
	}

	/**
	 * Set once a sorter is attached, so setSortable does not attach a second one.
	 */
	boolean bModelSortable = false;

	public CvBaseTable(TableModel dm, boolean bWithSorting) {
		// JTable's constructor calls setModel before this class's field initialisers run.
		// isSortable is still false at that point, so no sorter is attached there; setSortable
		// below attaches it.
		super(dm);
		// Note this also sets up for sorting
		setSortable(bWithSorting);
	}

	public JToolTip createToolTip() {

		// Every table returns the same shared tool tip instance.
		return UcCommon.multiLineToolTip;
	}

	public void setModel(TableModel dm) {
		TableModel old = getModel();

		// Set the model first, so the repaints work.
		super.setModel(dm);

		// A new model has no sorter attached yet.
		if (old != dm) {
			bModelSortable = false;
		}

		// by default it is sortable. so as soon as a sortable model is set
		// init sorting.
		if (old != dm && isSortable && dm instanceof CvBaseTableModel) {
			addSorterToTable(this, null);
			bModelSortable = true;
		}
	}

	// This routine can be used to set the table to sortable
	// after its instances are created.
	public void setSortable(boolean b) {
		isSortable = b;

		TableModel dm = getModel();

		// just check whether it is not yet set for sorting
		// and it in deed needs sorting now.
		if (isSortable == true && bModelSortable == false && dm instanceof CvBaseTableModel) {
			addSorterToTable(this, null);
			bModelSortable = true;
		}
	}

	public boolean getSortable() {

		return isSortable;
	}

	/***
	 * Adds sorting algorithms to the tables model.
	 */
	protected void addSorterToTable(CvBaseTable table, TableCellRenderer defRender) {
		// Hook up header clicks and renderers, then set an initial sort
		// on the first column.
		CvBaseTableModel model = (CvBaseTableModel) getModel();
		model.addMouseListenerToHeaderInTable(table);
		model.setDefaultHeaderRenderer(defRender);
		model.setUpHeaderRenderer(table);
		// Initial ascending sort on column 0, so the table needs at least one column.
		model.setSortableColumn(table, 0, true);
	}
}
