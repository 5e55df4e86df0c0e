package com.sun.symon.base.console.views.table;

import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.console.SMConsoleContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This class is used to provide the table column implementation
 */


public class CvTblTableColumn extends TableColumn implements TableCellRenderer {
	/**
	 * Always one of int, float, date, boolean or string after setDataType.
	 */
	private String 			dataType="";		// data type: int, date , float, boolean, string

	//for listeners
	private Vector 		tableEventListeners = new Vector();

	// Borders for use by renderers
    private Border nonSelBorder;
    private Border nonSelHdrBorder;
    private Border selBorder;
    private Border focusBorder;
    private Border noFocusBorder;

	static int ASCENDING = 0;
	static int DESCENDING = 1;
	static int NORMAL = 2;
	int status = NORMAL;		// index of the state
	int headerAlignment = 0;		// index of the alignment
	Icon ascendingIcon = null;
	Icon descendingIcon = null;

	/**
	 * Per-row data types; getRowDataType answers "string" when this is unset or the index is out
	 * of range.
	 */
	private Vector rowsDataType = null;
/**
 * Constructor <code>CvTblTableColumn</code>.
 * @param modelIndex the column index of the table model
 * @param displayName the column display name
 * @param dataType the colum data type
 * @param minWidth the width of the column
 */

public CvTblTableColumn(int modelIndex, String displayName, 
			String dataType, int minWidth) {
	// set the table column model index
	setModelIndex(modelIndex);

	//set the data type
	setDataType(dataType);

	//set the width
	setWidth(minWidth);

	//create and set the table header (for the table column) using a JLabel
	JComponent c = new JLabel(displayName);
	((JLabel) c).setToolTipText(displayName);

	// The header value is this JLabel, and the column is also the header renderer, so the renderer
	// receives this label for the header.
	c.setFont(CvTable.DEFAULT_HEADER_FONT);
	c.setBorder(new LineBorder(Color.black, 1));

	setHeaderValue(c);
	setHeaderRenderer(this);

	// set the default renderer for this object. This will enable us to define
	// custom rendering for cells / rows in this class. 
	setCellRenderer(this);

	// make sure column is resizable
	setResizable(true);
	enableResizedPosting();

    // set the borders to be used by all cell renderers
    nonSelBorder    = BorderFactory.createEmptyBorder(2,2,2,2);
    nonSelHdrBorder = BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.black, 1),
				BorderFactory.createEmptyBorder(1,1,1,1));
    selBorder       = BorderFactory.createLineBorder(Color.blue.darker().darker(), 2);
    focusBorder     = BorderFactory.createLineBorder(new Color(102, 102, 153), 1);
    noFocusBorder   = new EmptyBorder(1, 2, 1, 2);

	// If the icons fail to load they stay null, and sorted headers show no arrow.
	try {
		SMResourceAccess resource = new SMResourceAccess(
			SMConsoleContext.getInstance().getAPIHandle());
		ascendingIcon = new ImageIcon (resource.getImage("stdimages/sort-up.gif"));
		descendingIcon = new ImageIcon (resource.getImage("stdimages/sort-down.gif"));
	} catch (Exception e) {
		e.printStackTrace();
	}
} //end of the constructor

/**
 * add a <code>CvTblTableEventListener</code> to this <code>CvTblTableColumn</code>
 * @param l the <code>CvTblTableEventListener</code> to add
 */
public void addTableEventListener(CvTblTableEventListener l) {
	tableEventListeners.addElement(l);
}

/**
 * Get the data type of this <code>CvTblTableColumn</code>.
 * @return the data type of this <code>CvTblTableColumn</code>
 */
public String getDataType() {
	return dataType;
}

/**
 * get the CvTblTableColumn component for rendering
 * @param table the table to which this <code>CvTblTableColumn</code> belongs
 * @param value the value of this <code>CvTblTableColumn</code>
 * @param isSelected indcates whether row associated with column selected
 * @param hasFocus indicates if column has focus
 * @param row row of the column
 * @param column the index of the column
 * @return the <code>Component</code> that need render this <code>CvTblTableColumn</code>
 */
public Component getTableCellRendererComponent(JTable table, Object value, 
	boolean isSelected, boolean hasFocus, int row, int column) {

	// The renderer assumes a CvCommonTable and fails with a ClassCastException in any other
	// JTable.
	CvCommonTable commonTable = (CvCommonTable) table;
	Component      component;
	if (value instanceof CvTblCell) {
		boolean renderCell=true;
		CvTblCell cell = (CvTblCell) value;
        // Acknowledged alarms show the acknowledged icon to the right of the text.
        if (cell.getAlarmStatus() != null) {
            if (cell.getAlarmStatus().isAcknowledged()) {
                cell.setIcon(commonTable.getAcknowledgedIcon());
		cell.setIconTextGap(5);
		cell.setHorizontalAlignment(SwingConstants.RIGHT);
		cell.setHorizontalTextPosition(SwingConstants.LEFT);
            } else {        
				cell.setAlarmMode(cell.getAlarmMode());
				if (cell.getAlarmStatus().getState().equals("DIS")) {
					renderCell = true;
				}
				else {
                    // renderCell false leaves the cell's own colors alone, so an alarm background
                    // color is not overwritten by selection or row colors.
                    if (cell.getAlarmStatus().getStatusColor() != null && "background".equals(cell.getAlarmMode()))
						renderCell = false;
                }
            }
		}
		if (isSelected) {
			if(renderCell) {			
				cell.setForeground(table.getSelectionForeground() );
				cell.setBackground(table.getSelectionBackground() );
			}
		}
		else {
				if ( renderCell ) {
					CvCommonTable commTable = (CvCommonTable) table;
					CvTblTableModel model = (CvTblTableModel)(commTable.getModel());
					// The table foreground replaces a selection foreground left from an earlier paint.
					cell.setForeground(commonTable.getForeground());
					// Editable cells get the table background and read-only cells the alternate
					// background. isCellEditable takes a model column, hence the conversion.
					if (model.isCellEditable(row, commonTable.convertColumnIndexToModel(column))) 
						cell.setBackground(commonTable.getBackground());
					else
						cell.setBackground(commonTable.getAlternateBackground());
				}
		}

		// a focused cell gets the focus border unless a column is selected
		if( hasFocus ) {
		    if (commonTable.getContextSelection() == null || commonTable.getContextSelection().getSelectionType() == 3) {
		        cell.setBorder( noFocusBorder );
		    }
		    else {
                cell.setBorder( focusBorder );
		        // Focused editable cells take the look-and-feel focus colors, replacing the
		        // selection colors set above.
		        if (table.isCellEditable(row, column) ) {
		            cell.setForeground(UIManager.getColor("Table.focusCellForeground"));
		            cell.setBackground(UIManager.getColor("Table.focusCellBackground"));
		        }
		    }
		} else {
		    cell.setBorder( noFocusBorder );
		}

		component = cell;
	} else	if (value instanceof JLabel) {
		JLabel headerLabel = (JLabel) value;

		// The same label is reused on every paint, so the icon is cleared first; otherwise an old
		// arrow would stay after the status returns to NORMAL.
		headerLabel.setIcon(null);

		if (status != NORMAL) {
			if (status == ASCENDING) {
				headerLabel.setIcon(ascendingIcon);
			} else if (status == DESCENDING) {
				headerLabel.setIcon(descendingIcon);
			}
			
			headerLabel.setHorizontalTextPosition(SwingConstants.LEFT);
				headerLabel.setFont(CvTable.DEFAULT_SORT_HEADER_FONT);
		} else 
				headerLabel.setFont(CvTable.DEFAULT_HEADER_FONT);
		
		// set the background and foregorund colors
		headerLabel.setBackground(commonTable.getBackground());
		headerLabel.setForeground(commonTable.getForeground());

		//set the height
		 Dimension dim = headerLabel.getPreferredSize();
		 // The header height always follows the table row height, whatever the label prefers.
		 dim.height = table.getRowHeight();
		 headerLabel.setPreferredSize(dim);

        if (table instanceof CvCommonTable) {
            CvCommonTable cvTbl = (CvCommonTable) table;
            // Header selection is table-wide, so every header gets the selected border at once.
            if (cvTbl.getHeaderSelected() ) {
                headerLabel.setBorder(this.selBorder);
            } else
                headerLabel.setBorder(this.nonSelHdrBorder);
		}		
		component = headerLabel;
	} else {
		// Values that are neither cells nor labels render as a blank label in the table colors.
		JLabel emptyLabel = new JLabel(" ");
		emptyLabel.setBackground(commonTable.getBackground());
		emptyLabel.setForeground(commonTable.getForeground());
		component = emptyLabel;
	}

	return component;
}

/**
 * remove a <code>CvTblTableEventListener</code> from this <code>CvTblTableColumn</code>
 * @param l the <code>CvTblTableEventListener</code> to remove
 */
public void removeTableEventListener(CvTblTableEventListener l) {
	tableEventListeners.removeElement(l);
}

/**
 * set the data type of this <code>CvTblTableColumn</code>.
 * @param dataType the data type to be set
 */
	public void setDataType(String dataType) {
	// Normalizes the type: null becomes "", and anything but the four exact names, e.g. "Integer"
	// or "INT", becomes "string".
	this.dataType = (dataType != null ? dataType:"") ;
		if (!this.dataType.equals("int") && !this.dataType.equals("float") && 
			!this.dataType.equals("date") && !this.dataType.equals("boolean"))
				this.dataType = "string";
}
public void setRowsDataType(Vector dataType) {
	rowsDataType = dataType;
}
public String getRowDataType(int rowIndex) {
	if (rowsDataType == null){ 
		return "string";
	}else {
		try {
			// An index past the end throws and is caught, giving the "string" default.
			return (String)rowsDataType.elementAt(rowIndex);
		}catch(Exception e) {
			return "string"; //default
		}
	}			
}

	/**
 	* set the Status of this column.
 	* @param status the status to be set.
	*/	
	public void setStatus(int status) {
		// This does not repaint; sortColumn repaints after setting statuses.
		this.status = status;
	}

	/**
 	* get the Status of this column.
	*/	
	public int getStatus() {
		return this.status;
	}
}
