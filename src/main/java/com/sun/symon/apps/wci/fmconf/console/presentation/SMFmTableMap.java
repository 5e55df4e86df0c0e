/*
 * Provides a pass-through table model over another model, read-only toward users. Reads and writes
 * go to the wrapped model. Its change events are passed on to this model's listeners, so a
 * subclass can sit between a table and its data.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class SMFmTableMap extends AbstractTableModel implements TableModelListener {

    /**
     * Stays null until setModel is called. Only the row and column counts check for null.
     */
    protected TableModel model;

    public Class getColumnClass(int column) {
	return model.getColumnClass(column);
    }

    public int getColumnCount() {
	return (model == null) ? 0 : model.getColumnCount();
    }

    public String getColumnName(int column) {
	return model.getColumnName(column);
    }

    public TableModel getModel() {
	return model;
    }

    public int getRowCount() {
	return (model == null) ? 0 : model.getRowCount();
    }

    public Object getValueAt(int row, int column) {
	return model.getValueAt(row, column);
    }

    /**
     * Cells are never editable in a table, but setValueAt still writes through to the wrapped
     * model.
     */
    public boolean isCellEditable(int row, int column) { 
      return false;
    }

    public void setModel(TableModel model) {
	this.model = model;
	// Registers this model as a listener, so changes to the wrapped model reach tableChanged.
	model.addTableModelListener(this);
    }

    public void setValueAt(Object aValue, int row, int column) {
	model.setValueAt(aValue, row, column);
    }

    // Forwards the event to this model's listeners.

    public void tableChanged(TableModelEvent e) {
	// The event is sent on unchanged, so its row indices still refer to the wrapped model.
	fireTableChanged(e);
    }
}
