/*
 * Holds table rows as a Vector of row Vectors and shows them through indexes, which maps each view
 * row to a stored row, so sorting only permutes that int array. Every fireTableChanged, including
 * those raised by the row add, delete and modify helpers through AbstractTableModel, rebuilds the
 * identity mapping and re-sorts when a column has been sorted before. Sorting is a stable merge
 * sort over indexes that compares rows one column at a time from sortingColumns.
 * addMouseListenerToHeaderInTable wires header double-clicks to setSortableColumn, which sorts,
 * flips the direction for the next click, swaps header renderers and keeps the selected row
 * selected.
 */
package com.sun.symon.base.console.views.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table model that keeps its rows in a Vector and sorts them. It keeps a
 * mapping from the rows in the view to the stored rows. To change the order
 * of elements, it just permutes the indexes.
 */


public class CvBaseTableModel extends AbstractTableModel {
	/**
	 * These fields are static, so every model shares them: setSortableColumn puts asRenderer on
	 * the sorted column when ascending and deasRenderer otherwise, and defaultHeader set by one
	 * model affects all.
	 */
	protected static SortableHeaderRenderer asRenderer = new SortableHeaderRenderer(true);
	protected static SortableHeaderRenderer deasRenderer = new SortableHeaderRenderer(false);
	protected static TableCellRenderer defaultHeader;
	
	protected String[] columnNames = {};
	protected Vector rows = new Vector();
	/**
	 * Model index of the last column sorted, or -1 if none; fireTableChanged re-sorts only when
	 * this is set.
	 */
	int oldColumn = -1;
	int compares;
	/**
	 * indexes[viewRow] is the stored row shown at that view row; its length must match getRowCount
	 * or checkModel complains.
	 */
	protected int[] indexes;
	/**
	 * When null, a double-click on any column header sorts; otherwise only on the model columns
	 * listed.
	 */
	int [] sortableColumn = null;
	Vector sortingColumns = new Vector(); 
	boolean ascending = true;
	/**
	 * Direction for the next header double-click: true sorts ascending.
	 */
	boolean reclick = true;
	public MouseAdapter listMouseListener;
	
	public CvBaseTableModel() {
		indexes = new int[0];
	}

	public CvBaseTableModel(String cols[], Vector dat) {
		columnNames = cols;
		// With an empty dat the model keeps its own new Vector, so rows later added to the
		// caller's Vector are not seen.
		if (!dat.isEmpty())
			rows = dat;
		reallocateIndexes();
	}
	
	public void addData(Vector newRows) {
		int colCount = getColumnCount();
		int rowCount = getRowCount();
		// newRows is a flat list filled row by row; with 3 columns and 7 elements, 7 / 3 gives 2
		// rows and the seventh element is ignored. A model with no columns makes this division
		// throw.
		int added = (newRows.size()) / colCount;
		for (int i = 0; i < added; i++) {
			Vector unit = new Vector();
			for (int col = 0; col < colCount; col++)
				unit.addElement(newRows.get((i * colCount) + col));
			rows.addElement(unit);
		}
		fireTableRowsInserted(rowCount, rowCount + added - 1);
	}

	public void removeAllRows() {
		int rc = getRowCount();

		rows.removeAllElements();
		if (rc > 0)
			fireTableRowsDeleted(0, rc - 1);
	}
	
	/**
	 * row is a view row and is mapped to its stored row before removal; the event then runs
	 * fireTableChanged, which rebuilds indexes for the shorter list and re-sorts.
	 */
	public void deleteRow (int row) {
		int rowViewIndex;
		rowViewIndex = indexes[row];
		rows.removeElementAt(rowViewIndex);
		fireTableRowsDeleted(row, row);

	}
	
	public void addRow(Vector newRow) {
		// Appended at the end of storage; the event's fireTableChanged extends indexes and
		// re-sorts if a sort column is set.
		rows.addElement(newRow);
		int rc = getRowCount();
		fireTableRowsInserted(rc - 1, rc - 1);
		
	}
	public void modifyRow(int row, Vector newRow) {
		int rowViewIndex;
		rowViewIndex = indexes[row];
		rows.setElementAt(newRow, rowViewIndex);
		fireTableRowsUpdated(row, row);
	}

	public int compareRowsByColumn(int row1, int row2, int column) {
		// Arguments are stored row indexes, and the column type comes from stored row 0, so every
		// value in a column is expected to share that class.
		Class type = getColumnClass(column);
		
		Object o1 = getRealValueAt(row1, column);
		Object o2 = getRealValueAt(row2, column);
		
		// Nulls sort before any value and two nulls are equal.
		if ((o1 == null) && (o2 == null))
			return 0;
		else if (o1 == null) 
			return -1;
		else if (o2 == null) 
			return 1;
		
		// Check for Super Class Number
		if (type.getSuperclass() == (numberClass == null ? (numberClass = classForName("java.lang.Number")) : numberClass)) {
			// Reached for classes whose direct superclass is Number, such as Integer or Double; 5
			// against 12 gives -1.
			double d1 = ((Number) getRealValueAt(row1, column)).doubleValue();
			double d2 = ((Number) getRealValueAt(row2, column)).doubleValue();
			if (d1 < d2)
				return -1;
			else if (d1 > d2)
				return 1;
			return 0;
		}
		else if (type == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass)) {
			long n1 = ((Date) getRealValueAt(row1, column)).getTime();
			long n2 = ((Date) getRealValueAt(row2, column)).getTime();
			if (n1 < n2)
				return -1;
			else if (n1 > n2)
				return 1;
			return 0;
		}
		else if (type == (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)) {
			// String order is by char value, so "B" sorts before "a".
			int result = ((String) getRealValueAt(row1, column)).compareTo((String) getRealValueAt(row2, column));
			if (result < 0)
				return -1;
			else if (result > 0)
				return 1;
			return 0;
		}
		else if (type == (booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass)) {
			boolean b1 = ((Boolean) getRealValueAt(row1, column)).booleanValue();
			boolean b2 = ((Boolean) getRealValueAt(row2, column)).booleanValue();
			if (b1 == b2)
				return 0;
			if (b1) // Define false < true
				return 1;
			else
				return -1;
		}
		else {
			// Other types compare by toString, so numbers kept in such a type order as text: "10"
			// before "9".
			Object v1 = getRealValueAt(row1, column);
			String s1 = v1.toString();
			Object v2 = getRealValueAt(row2, column);
			String s2 = v2.toString();
			int result = s1.compareTo(s2);
	
			if (result < 0)
				return -1;
			else if (result > 0)
				return 1;
			else
				return 0;
		}
	}
	
	public int compare(int row1, int row2) {
		// compares counts calls and is reset by each sort.
		compares++;
		// The first column in sortingColumns that differs decides; later columns only break ties.
		// Descending order negates that result.
		for (int level = 0; level < sortingColumns.size(); level++) {
			Integer column = (Integer) sortingColumns.elementAt(level);
			int result = compareRowsByColumn(row1, row2, column.intValue());
			if (result != 0)
				return ascending ? result : -result;
		}
			return 0;
	}
	 
	public void reallocateIndexes() {
		int rowCount = getRowCount();

		// Set up a new array of indexes with the right number of elements
		// for the new data model.
		indexes = new int[rowCount];

		// Initialise with the identity mapping.
		for (int row = 0; row < rowCount; row++)
			indexes[row] = row;
	}

	public void fireTableChanged(TableModelEvent e) {
		// Indexes must match the new row count before listeners read values, and the re-sort
		// restores the user's chosen order after the data change.
		reallocateIndexes();
		if (oldColumn != -1)
			sort(this);

		super.fireTableChanged(e);
	}


	public void checkModel() {
		// A mismatch is only reported on stderr; nothing is repaired here.
		if (indexes.length != getRowCount()) {
			System.err.println("Sorter not informed of a change in model.");
		}
	}

	public void sort(Object sender) {
		checkModel();

		compares = 0;
		// The clone is the source the merge reads from; the sorted order is written back into
		// indexes itself.
		shuttlesort(indexes.clone(), indexes, 0, indexes.length);
	}

	public void n2sort() {
		for (int i = 0; i < getRowCount(); i++) {
			for (int j = i + 1; j < getRowCount(); j++) {
				// Swaps whenever the earlier row compares lower, so rows that compare greater end
				// up first.
				if (compare(indexes[i], indexes[j]) == -1) {
					swap(i, j);
				}
			}
		}
	}

	// Merge sort that requires twice the space of an in-place algorithm,
	// shuttling the values between the two arrays.

	public void shuttlesort(int from[], int to[], int low, int high) {
		// Ranges of zero or one element are already sorted.
		if (high - low < 2) {
			return;
		}
		int middle = (low + high) / 2;
		// The halves are sorted with the arrays' roles swapped so that each half ends up sorted in
		// from, ready for the merge into to; 4 rows split into [0,2) and [2,4).
		shuttlesort(to, from, low, middle);
		shuttlesort(to, from, middle, high);

		int p = low;
		int q = middle;


		/*
		 * This is an optional short-cut; at each recursive call, check to see
		 * if the elements in this subset are already ordered. If so, no need to
		 * merge.
		 */
		if (high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0) {
			// Left half already ends no later than the right begins, so copying keeps order and
			// saves comparisons.
			for (int i = low; i < high; i++) {
				to[i] = from[i];
			}
			return;
		}

		// A normal merge.
		for (int i = low; i < high; i++) {
			// The right element is taken only when strictly smaller, so equal rows keep their
			// previous relative order.
			if (q < high && (p >= middle || compare(from[p], from[q]) > 0))
				to[i] = from[q++];
			else
				to[i] = from[p++];
		}
	}


	public void swap(int i, int j) {
		int T;
		T = indexes[i];
		indexes[i] = indexes[j];
		indexes[j] = T;
	}

	// The mapping only affects the contents of the data rows.
	// Pass all requests to these rows through the mapping array: "indexes".
	public Object getValueAt(int aRow, int aColumn) {
		checkModel();
		// aRow is a view row; it must be below getRowCount or the lookup into indexes throws.
		return getRealValueAt(indexes[aRow], aColumn);
	}

	// Override this to any other data structure
	protected Object getRealValueAt(int row, int column) {
		// Returns null for any row when there is no data, which lets getColumnClass work on an
		// empty model.
		if(!rows.isEmpty())
		{
			return ((Vector) rows.elementAt(row)).elementAt(column);
		}
		else
			return null;
	}

	public void setValueAt(Object aValue, int aRow, int aColumn) {
		checkModel();
		setRealValueAt(aValue, indexes[aRow], aColumn);
		// Reports the view row, not the stored row index.
		fireTableCellUpdated(aRow, aColumn);
	}

	// Override this to any other data structure
	protected void setRealValueAt(Object value, int row, int column) {
		( (Vector) rows.get(row)).setElementAt(value, column);
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		// A null name shows as an empty header.
		if (columnNames[column] != null) {
			return columnNames[column];
		} else {
			return "";
		}
	}

	public Class getColumnClass(int column) {
		// With no rows, or a null value in stored row 0, the class is Object.
		Object value = getRealValueAt(0, column);
		return value == null ? Object.class : value.getClass();
	}

	public boolean isCellEditable(int row, int column) {
		// No cell is editable through the table, so values change only through setValueAt calls in
		// code.
		return false;
	}

	public void sortByColumn(int column) {
		sortByColumn(column, true);
	}

	public void sortByColumn(int column, boolean ascending) {
		this.ascending = ascending;
		// Replaces any previous sort keys with just this column.
		sortingColumns.removeAllElements();
		sortingColumns.addElement(new Integer(column));
		sort(this);
		// Calls the superclass directly because this class's fireTableChanged would reset indexes
		// to identity and discard the sort just made.
		super.fireTableChanged(new TableModelEvent(this));
	}

	public void setColumnsForSorting(int[] array) {
		sortableColumn = array;
	}

	public void addMouseListenerToHeaderInTable(JTable table) {
		final JTable tableView = table;
		// Turning off column selection keeps header clicks from selecting columns.
		tableView.setColumnSelectionAllowed(false);
		listMouseListener = new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {


				TableColumnModel columnModel = tableView.getColumnModel();
				int columnIndex = columnModel.getColumnIndexAtX(e.getX());
				int column = tableView.convertColumnIndexToModel(columnIndex);
				// Only double-clicks sort; column is -1 when the click lands past the last column.
				if (e.getClickCount() == 2 && column != -1) {
					if (sortableColumn != null) {
						for (int i=0;i<sortableColumn.length;i++){
							if (column == sortableColumn[i]) {
								if (column != oldColumn) {
									// Moving to a different column starts again with ascending;
									// repeated double-clicks on the same column alternate
									// direction through reclick.
									reclick = true;
								}
								boolean b = reclick;
								setSortableColumn(tableView, columnIndex,b);
								return;
							}
						}
					} else {
						if (column != oldColumn) {
							reclick = true;
						}
						boolean b = reclick;
						setSortableColumn(tableView,columnIndex,b);
					}							
				}
			}
		};
		JTableHeader th = tableView.getTableHeader();
		th.addMouseListener(listMouseListener);
		
	}

	public void setSortableColumn(JTable table, int columnIndex, boolean b) {
		TableColumnModel columnModel = table.getColumnModel();
		TableColumn tableColumn = columnModel.getColumn(columnIndex);
		// columnIndex is a view position; the model index is what gets sorted and stored in
		// oldColumn.
		int column = table.convertColumnIndexToModel(columnIndex);
		
		// Maintain the right row selection
		int row = table.getSelectedRow();
		// The selected row is saved as a stored row so it can be found again after indexes is
		// reordered.
		if (row != -1) row = indexes[row];
		
		sortByColumn(column,b);
		if (b) {
			tableColumn.setHeaderRenderer(asRenderer);
		} 
		else {
			tableColumn.setHeaderRenderer(deasRenderer);
		}
		// The next double-click on this column sorts the other way: ascending then descending then
		// ascending.
		reclick = b? false : true;
		// Runs before oldColumn is updated so it finds the previously sorted column; JTable
		// returns -1 here when there was none.
		int old = table.convertColumnIndexToView(oldColumn);
		if (old != columnIndex && old != -1) {
			columnModel.getColumn(old).setHeaderRenderer(this.defaultHeader);
		}
		oldColumn = column;
		if (row != -1) {
			int selected = 0;
			// Linear search for the stored row's new view position, which then becomes the single
			// selected row.
			for (int i=0; i< indexes.length; i++) {
				if (indexes[i] == row) {
					table.setRowSelectionInterval(i,i);
					break;
				}
			}
		}
		JComponent tableHeader = table.getTableHeader();
		// The header is revalidated and repainted so the new renderers show at once.
		tableHeader.invalidate();
		tableHeader.validate();
		tableHeader.repaint();
	}

	public void setDefaultHeaderRenderer(TableCellRenderer defRender) {
		// Writes the shared static field; CvBaseTable passes null, which makes setUpHeaderRenderer
		// create a LabelHeaderRenderer.
		this.defaultHeader = defRender;
	}
	
	public int convertRowIndexToModel(int row) {
		// Returns -1 for rows outside 0 to getRowCount() - 1.
		if (row >= getRowCount() || row < 0) {
			return -1;
		}
		return (indexes[row]);
	}
	
	public int convertRowIndexToView(int row) {
		int index = 0;
		if (row >= getRowCount() || row < 0) {
			return -1;
		}
		// Linear search of indexes for the view row holding this stored row.
		while (indexes[index] != row && index < getRowCount()) {
			index += 1;
		}
		return (index);
	}

	// Puts the default header renderer on every column, creating it if none was set.
	public void setUpHeaderRenderer(JTable table) {
		TableCellRenderer renderer = defaultHeader;
		if (renderer == null) {
			renderer = new LabelHeaderRenderer(this);
			defaultHeader = renderer;
		}
		for (int i = 0; i < getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setHeaderRenderer(renderer);
		}
	}

	/**
	 * Header renderer that places a centered text label with a one-space label to its east inside
	 * itself and fixes the header height at 23 pixels.
	 */
	static class LabelHeaderRenderer extends JLabel implements TableCellRenderer {
		JLabel label;
		JLabel label1;

		boolean isBold;
		private final CvBaseTableModel model;

		public LabelHeaderRenderer(CvBaseTableModel model) {
			this.model = model;
			label = new JLabel(""); 
			label1 = new JLabel(" ");
			isBold = false;
			label.setHorizontalAlignment(SwingConstants.CENTER);
		}

		public LabelHeaderRenderer(CvBaseTableModel model,boolean bStyle) {
			this.model = model;
			label = new JLabel(""); 
			label1 = new JLabel(" ");
			isBold = false;
			isBold = bStyle;
			label.setHorizontalAlignment(SwingConstants.CENTER);
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			JComponent component = null;
			JTableHeader th = table.getTableHeader();
			Font f = th.getFont();
			label.setForeground(Color.black);
			// A matte border in the header's own background colour gives 2 pixels of padding above
			// and below and 5 at each side.
			label.setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5, th.getBackground()));
	
			label.setText(value.toString());
			label.setOpaque(true);
			label.setFont(f);
			
			component = this;
			LayoutManager gbl = new BorderLayout();
			setLayout(gbl);
			// The two labels are added into this renderer on each call.
			this.add(label);
			this.add(label1, BorderLayout.EAST);

			setText(value.toString());
			setHorizontalAlignment(SwingConstants.CENTER);
			Border cb = UIManager.getBorder("TableHeader.cellBorder");
			component.setBorder(cb);
			component.setFont(f);
			Dimension d = new Dimension();
			d = component.getPreferredSize();

			// Width follows the preferred size, but height is always 23 pixels.
			component.setPreferredSize(new java.awt.Dimension(d.width, 23));
			return component;
		}
	}

	static Class classForName(String className) {
		try {
			// A class that cannot be found becomes a NoClassDefFoundError; compareRowsByColumn
			// uses this to fill the cached class fields below on first use.
			return Class.forName(className);
		} catch(ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	static Class numberClass;
	static Class dateClass;
	static Class stringClass;
	static Class booleanClass;
}
