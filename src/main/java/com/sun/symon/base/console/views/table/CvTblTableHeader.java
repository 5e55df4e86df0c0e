package com.sun.symon.base.console.views.table;

import com.sun.symon.base.client.console.SMTblSelectionInfo;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * This class is used to provide the table header implementation. 
 */


public class CvTblTableHeader extends JTableHeader implements MouseListener, MouseMotionListener {
	/**
	 * Set on press and cleared on drag or release. Selection waits for the release, so a drag does
	 * not also count as a click.
	 */
	private boolean pressPending = false;

/**
 * Constructor <code>CvTblTableHeader</code>.
 * @param cmodel the columnModel to be set
 */

public CvTblTableHeader(TableColumnModel cmodel) {
	super(cmodel);
	addMouseListener(this);
	addMouseMotionListener(this);
}

/**
 * Get the maximum size of this <code>CvTblTableHeader</code>.
 * @return the maximum size of this <code>CvTblTableHeader</code>
 */
public Dimension getMaximumSize() {
	 // Minimum and maximum equal the preferred size, so layouts never stretch or shrink the
	 // header.
	 return this.getPreferredSize();
 } 

/**
 * Get the minimum size of this <code>CvTblTableHeader</code>.
 * @return the minimum size of this <code>CvTblTableHeader</code>
 */
public Dimension getMinimumSize() {
	 return this.getPreferredSize();
 } 

/**
 * MouseMotionListener method. mouseMove is ignored.
 * @param event the <code>MouseEvent</code>
 */
public void mouseMoved(MouseEvent event) {
}

/**
 * MouseMotionListener method. Dragging with the left button selects the column.
 * @param event the <code>MouseEvent</code>
 */
public void mouseDragged(MouseEvent event) {
	//define the selection
	if (getTable() instanceof CvCommonTable) {
		// Any drag, whatever the button, clears the cell selection (horizontal layout only) and
		// commits an active edit.
		CvTblTableModel model = (CvTblTableModel) (getTable().getModel());
		if (!model.getVertical()) {
			((CvCommonTable)getTable()).clearSelection();
		}

		if (getTable().getCellEditor() != null) { 
			getTable().getCellEditor().stopCellEditing();
		}
	}
    // if left mouse button dragged then select column where dragged
    if ((event.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
	if (getTable() instanceof CvCommonTable) {
	    CvCommonTable t = (CvCommonTable)getTable();
	    CvTblTableModel model = (CvTblTableModel) t.getModel();
	    if (!model.getVertical() && columnAtPoint( event.getPoint() ) >= 0) {
		// note the selected column must be converted to model for drill down
		int column = columnAtPoint( event.getPoint() ); // for model calc.
		// columnAtPoint gives a view index; it is converted to a model index later, when the popup
		// is built.
		getTable().setColumnSelectionInterval(column, column);

		//set selection status & selected event		
		((CvCommonTable)getTable()).setSelectedCol(column);
		// Type 3 is a column selection, which getSelectionInfo handles through its column branch.
		SMTblSelectionInfo newSel = new SMTblSelectionInfo(3, column); // column selection
			t.setContextSelection(newSel);
			t.sendTableEvent(new CvTblTableEvent(t, CvTblTableEvent.EVENT_SELECT, "", "",0, 0)); 
	    }
	}
	// Clearing here makes the release that ends the drag neither reselect nor sort.
	pressPending = false; // clicks ignored in conjuntion with drags
    }
}

/**
 * MouseListener & MouseMotionListener method.
 * @param event the <code>MouseEvent</code> fired 
 */
public void mouseClicked(MouseEvent event) {
}
/**
 * MouseListener & MouseMotionListener method.
 * @param event the <code>MouseEvent</code> fired 
 */
public void  mouseEntered(MouseEvent event) {
}
/**
 * MouseListener & MouseMotionListener method.
 * @param event the <code>MouseEvent</code> fired 
 */
public void mouseExited(MouseEvent event) {
}
	/**
 	* Mouse pressed event for table headers.
 	* During mouse press, appropriate cell selection is performed.
 	* Depending on the event type, popup display of the menu needs to be enabled.
	* @param e the <code>MouseEvent</code> 
  	*/ 
		public void mousePressed(MouseEvent e) {
		//defer selection till mouse release
		pressPending = true;

		//clear the previous selection.
		CvTblTableModel model = (CvTblTableModel) (getTable().getModel());
		// A popup-trigger press keeps the current selection so the popup acts on it.
		if (!e.isPopupTrigger() && !model.getVertical())      
			((CvCommonTable)getTable()).clearSelection();
	}
	/**
 	* Mouse released event for table headers.
 	* The <code>sortByColumn</code> is called when double clicked.
 	* It selects the table headers on which the mouse is clicked and sets the 
 	* appropriate status of the <code>CvTblTableColumn</code> and fires
  	* <code>CvContextPopupEvent</code>
	* @param e the <code>MouseEvent</code>
	*/ 
	public void mouseReleased(MouseEvent e) {
	// stop any cell editing once the pending press is released
		if (pressPending && getTable() instanceof CvCommonTable) {
			CvTblTableModel model = (CvTblTableModel) (getTable().getModel());
			if (getTable().getCellEditor() != null) { 
			    getTable().getCellEditor().stopCellEditing();
			}
		}
	if (pressPending && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0){
            if (getTable() instanceof CvCommonTable) {
                CvCommonTable t = (CvCommonTable)getTable();
		// A double click first arrives as a release with count 1, so the column is selected before
		// the count-2 release sorts it.
		if (pressPending && e.getClickCount() == 1) {
            		CvTblTableModel model = (CvTblTableModel) t.getModel();
		    	if (!model.getVertical() && columnAtPoint( e.getPoint() ) >= 0) {
				// note selected column must be converted to model for drill down
				int column = columnAtPoint( e.getPoint() ); // for model calc.
				getTable().setColumnSelectionInterval(column, column);
		
				//set selection status & selected event		
				((CvCommonTable)getTable()).setSelectedCol(column);
				SMTblSelectionInfo newSel = new SMTblSelectionInfo(3, column); // column selection
				t.setContextSelection(newSel);
	 			t.sendTableEvent(new CvTblTableEvent(t, CvTblTableEvent.EVENT_SELECT, "", "",0, 0)); 
			}
			pressPending = false;
		} else if (e.getClickCount() == 2) {
		// getColumnIndexAtX returns a view index, or -1 off the columns, which sortColumn ignores.
		int columnIndex = t.getColumnModel().getColumnIndexAtX(e.getX());
		sortColumn(columnIndex);
		}
	    }
	}
	// Cleared after every release so the next release needs a fresh press.
	pressPending = false;
}

/**
 * sort the table based on this <code>CvTblTableColumn</code>. 
 * @param index the table view column index to be sorted. 
 */
	public void sortColumn(int index) {
		
		//if column index is not valid, then just return.
		if (index < 0)
			return;

		CvCommonTable 		table = (CvCommonTable)getTable();
		CvTblTableModel model = (CvTblTableModel)(table.getModel());
		// Large tables and vertical tables are never sorted.
		if (model.getIsLarge() || model.getVertical()) 
			return;
		TableColumnModel columnModel = table.getColumnModel();
		CvTblTableColumn column = (CvTblTableColumn)columnModel.getColumn(index);
		int modelIndex = table.convertColumnIndexToModel(index);
		if (modelIndex == -1)
			return;

		//Set the column status here instead of in the table model. 
		//Then sort the data in the table model.
			int columnStatus;
			boolean asc = true;
			// Only an ascending column flips to descending; NORMAL or DESCENDING goes to
			// ascending, so the first double click sorts ascending.
			if (column.getStatus() == CvTblTableColumn.ASCENDING)  {
				columnStatus = CvTblTableColumn.DESCENDING;
				asc = false;
			} else 
				columnStatus = CvTblTableColumn.ASCENDING;
			column.setStatus(columnStatus);

			//set the previous sorts's column status as Normal
			Vector sortingColumns = model.getSortingColumns();

			// Other sorted columns return to NORMAL so only one header shows an arrow.
			if (sortingColumns != null ) {
				for (int i=0;i<sortingColumns.size();i++) {
					int sortedModelIndex = ((Integer)sortingColumns.get(i)).intValue();
					if ( sortedModelIndex != modelIndex) {
						CvTblTableColumn c = (CvTblTableColumn)columnModel.getColumn(
							table.convertColumnIndexToView(sortedModelIndex));
						c.setStatus(CvTblTableColumn.NORMAL);
					}
				}
			}
			model.sortByColumn(modelIndex, asc, table);
			// Revalidate and repaint so the header shows the new arrow.
			invalidate();
			validate();
			repaint();
	}

	
} //end the class
