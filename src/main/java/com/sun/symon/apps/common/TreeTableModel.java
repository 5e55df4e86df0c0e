package com.sun.symon.apps.common;

import javax.swing.tree.TreeModel;

/**
 * this interface defines the methods that has to be 
 * implemented by a TreeTable model.
 */


public interface TreeTableModel extends TreeModel {

	/**
	 * Adds columns to TreeModel; cells are addressed by tree node rather than by row index.
	 */
	Object getValueAt(Object node, int column);

	void setValueAt(Object o, Object node, int column);

	String getColumnName(int column);

	int getColumnCount();

	Class getColumnClass(int column);

	boolean isCellEditable(Object node, int column);

}
