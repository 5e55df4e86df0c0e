package com.sun.symon.apps.wci.fmconf.console.presentation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * <code>JTable</code> class that uses <code>SMFmTableSorter</code>.
 * 
 */
public class SMFmTable extends JTable {
	
	private SMFmTableSorter sorter;
	
	/**
	 * The renderer used for the column headers.
	 */
	private SortButtonRenderer sortButtonRenderer;
	
	private SMFmToolTipTableHeader toolTipHeader;
	
	private DefaultTableModel tableModel;

	private Vector columnNames;
	
	private String headerTips[];
	private int sortColumn;
	private int tableHeight;
	
	/**
	 * Builds no model; setColumns must be called before setDataVector or getRowVector.
	 */
	public SMFmTable() {
		sortButtonRenderer = new SortButtonRenderer();
		sortColumn = 0;	
		tableHeight = 100;
	}
	
	public SMFmTable(String[] headers, String[] tips) {
		sortButtonRenderer = new SortButtonRenderer();
		sortColumn = 0;
		this.columnNames = new Vector(Arrays.asList(headers));
		this.headerTips  = tips;
		tableHeight = 100;
		init();
	}
	
	/**
	 * Gets the data of the specified row.
	 * @param row				the row index or -1
	 * @return					the vector containing the row data or null
	 */
	public Vector getRowVector(int row){
		
		if(row < 0 || row >= getRowCount())
			return null;
		Vector v = new Vector(columnNames.size());
		for(int i=0; i<getColumnCount(); i++){
			v.add(sorter.getValueAt(row, i));
		}
		return v;
	}
	
	/**
	 * Starts an empty model each time, so calling setColumns discards any earlier data.
	 */
	private void init(){
		tableModel = new DefaultTableModel();
		sorter = new SMFmTableSorter(tableModel);
		setModel(sorter);
		tableModel.setColumnIdentifiers(columnNames);
		
		// set tool tips
		toolTipHeader = new SMFmToolTipTableHeader(getColumnModel());
		toolTipHeader.setToolTipStrings(headerTips);
		setTableHeader(toolTipHeader);
		
		// let the sorter listen to the header
		sorter.addMouseListenerToHeaderInTable(this, sortButtonRenderer);

	}

	/**
	 * Sets each column's preferred width from its widest header or cell,
	 * and the preferred viewport size from the sum of these widths.
	 */
	private void resizeColumns(){
		
		int totalWidth = 0;
		int maxWidth = 0;
		
		// for each column
		for(int col = 0; col < dataModel.getColumnCount(); col++){
			
			// the maximum width with the data (=not including header width)
			maxWidth = 0;
			
			// default cell padding
			TableCellRenderer renderer = getCellRenderer(0, col);
			// The padding comes from the renderer of row 0; that renderer must be a JComponent.
			JComponent c = (JComponent)renderer;
			Insets im = c.getInsets();

			// header component
			TableColumn column = getColumnModel().getColumn(col);
			// Each pass puts the sort button renderer back on the header, so the sort state stays
			// visible after new data.
			column.setHeaderRenderer(sortButtonRenderer);
			TableCellRenderer headerRenderer = sortButtonRenderer;
			Component component = headerRenderer.getTableCellRendererComponent(
			    this, column.getHeaderValue(), false, false, 0, 0);
			// header width
			int headerWidth = component.getPreferredSize().width;

			// for each row
			for(int row = 0; row < dataModel.getRowCount(); row++){
				renderer = getCellRenderer(row, col);
				
				component = renderer.getTableCellRendererComponent(
				    this, dataModel.getValueAt(row, col), false, false, row, col);
					
				maxWidth = Math.max(maxWidth, component.getPreferredSize().width);
			}
			
			// Widest of header and cells, plus padding and 3: header 40, widest cell 55, insets 1
			// and 1 give 60.
			int width = Math.max(headerWidth, maxWidth) + im.left + im.right + 3;
			column.setPreferredWidth(width);
			totalWidth += width;
		}
		// tableHeight takes effect only here, so setPreferredTableHeight needs a later
		// setDataVector.
		setPreferredScrollableViewportSize(new Dimension(totalWidth, tableHeight));
		
		// only on 1.2.2 JVMs
		if (System.getProperty("java.version").startsWith("1.2.2"))
			sizeColumnsToFit(-1);
	}
	
	/**
	 * Sets the column header names.
	 * @param headers			the column headers.
	 * @param tips				the column tool tips.  You can specify
	 * <code>null</code>.
	 */
	public void setColumns(String[] headers, String[] tips){
		this.columnNames = new Vector(Arrays.asList(headers));
		this.headerTips  = tips;
		init();
	}

	/**
	 * Set the data to <code>tableModel</code> and sorts the data using the sort column.
	 * @param data				the vector containing vector of data
	 */	
	public void setDataVector(Vector data){
		tableModel.setDataVector(data, columnNames);
		// Columns are sized before sorting; sorting does not change the widths.
		resizeColumns();
		sortTable();
	}
	
	/**
	 * Sets the preferred table height.
	 * @param height			the table height
	 */
	public void setPreferredTableHeight(int height){
		this.tableHeight = height;
	}
	
	/**
	 * Sets the column to sort the data with.
	 * @param column			the data column index
	 */
	public void setSortColumn(int column){
		// Used only by the next setDataVector.
		this.sortColumn = column;
	}
	
	/**
	 * sorts by the sort column.  
	 */
	private void sortTable(){
		sortButtonRenderer.setSelectedColumn(sortColumn);
		// Every new data set is sorted ascending, whatever order was chosen before.
		sorter.isAscend = true;
		sorter.sortByColumn(sortColumn);
	}
}
