/*
 * A Swing table whose cells hold CgData values and whose last model row is an input row for
 * creating new rows. Editing runs through prepareEditor, which records the cell's value before the
 * edit and fires update listeners. It then runs through editingStopped, which writes changed
 * values back, marks the table updated and, on the last row, moves the input cursor
 * (rowForInput/columnForInput) to the next editable column. A single-selection model sends row
 * changes through showConfirmationDialog while data is updated. There, save listeners can persist
 * the working row, or the row is restored by resetWorkingRow before cancel listeners run. Select
 * listeners get SELECT or DESELECT events when the selected row changes.
 */
package com.sun.symon.base.console.grouping.table;

import com.sun.symon.base.console.grouping.CgUtility;
import com.sun.symon.base.console.views.table.CvBaseTable;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Most methods cast getModel() to CgTblModel, so the table only works with that model type.
 */
public class CgTable extends CvBaseTable {
    /**
     * Copied into the model by setIsEditable; the renderer reads it to choose read-only colours.
     */
    boolean                                  isEditable = true;
    /**
     * Set by editingStopped when a cell value really changes; cleared by resetStatus, submitted
     * and resetWorkingRow.
     */
    boolean                                   updated = false; //table updated by edit,add,delete etc.
    /**
     * Changed only through setDataUpdated and resetStatus, so edits never clear it.
     */
    boolean                               customUpdated = false; //table updated user specified
    /**
     * Row snapshot taken in editingStopped when editing moves to a row other than workingRow;
     * resetWorkingRow writes it back for rows other than the last.
     */
    Vector                                   oldRowValue;
    /**
     * Per-column labels of the input row as built by newCreatingRow; resetWorkingRow rebuilds the
     * input row from them.
     */
    Vector                                   lastRowData = new Vector();
    /**
     * Row last reported to select listeners; -1 means none, so selecting a different row always
     * fires SELECT.
     */
    int                                  previousSelectRow = -1;
    /**
     * Row whose edits are pending; -1 means none. notifyCreatingRow sets it and submitted or
     * resetWorkingRow clear it.
     */
    int                                        workingRow = -1;
    /**
     * Together with columnForInput, marks the cell painted in dark blue as the input cursor; -1
     * and -1 hide it.
     */
    int                                       rowForInput = -1;
    int                                    columnForInput = -1;
    /**
     * Cell value captured by prepareEditor before editing; isTableUpdated compares against it and
     * resetWorkingCell restores it.
     */
    Object                                 editingCellValue = null;
    /**
     * When true, editing the last row does not advance the input cursor, and submitted does not
     * append a fresh input row.
     */
    boolean                                      noNewRow = false;   
    /**
     * With preEditingColumn, the last cell passed to prepareEditor; it is not cleared when editing
     * ends.
     */
    int                                         preEditingRow = -1;
    int                                      preEditingColumn = -1;
    /**
     * When false, the selection model changes rows without showing the save confirmation dialog.
     */
    private boolean confirmRow = true; 
    static Color                            TBL_BACKGROUND = Color.white;
    /**
     * Listener lists are plain Vectors and are called in the order added; a listener added twice
     * is called twice.
     */
    Vector                                         saveListener = new Vector();
    Vector                                       cancelListener = new Vector();
    Vector                                      selectListeners = new Vector();
    Vector                                       updateListeners = new Vector();

    /**
     * Builds a new JLabel on every call instead of reusing one component.
     */
    class CgTblCellRender implements TableCellRenderer {
	private Border focusBorder =
	    BorderFactory.createLineBorder(new Color(102,102,153), 1);
	private Border noFocusBorder = new EmptyBorder(1, 3, 1, 1);

	public Component getTableCellRendererComponent(JTable table,
						       Object value,
						       boolean isSelected,
						       boolean hasFocus,
						       int row,
						       int column) {
	    // The renderer casts its table, so it only works inside a CgTable.
	    CgTable cgTable = (CgTable)table;
	    
	    if(value == null) {
		// Null cells get a blank label with default colours, even when selected.
		return new JLabel(" ");
	    }
	    if(value instanceof CgData) {
		JLabel cell = new JLabel();
		cell.setOpaque(true);
		cell.setFont(table.getFont());
		String text = ((CgData)value).getLabel();
		cell.setText((text == null) ? " " : text);
		// The tooltip is looked up by model column, so it stays with its column when columns are
		// reordered.
		String tooltip = ((CgTblModel)cgTable.getModel()).getColumnToolTip(cgTable.convertColumnIndexToModel(column));
		// getRowCount, isInputCell and isCellEditable here resolve to the enclosing CgTable, not
		// to the table argument.
		if(tooltip != null && cgTable.isTableEditable()  && row  == getRowCount()-1) {
		    // the last row is input row, apply tooltip to the cell
		    cell.setToolTipText(tooltip);
		}
		else if(text != null && !text.trim().equals("")) {
		    // for other non-empty cell, set the tooltip as the text
		    cell.setToolTipText(text);
		}
		
		cell.setIcon(((CgData)value).getIcon());
		// Colour precedence: a selected cell uses selection colours first, then the editable-table
		// colours, then the read-only grey.
		if (isSelected) { 
		    if(isInputCell(row, column)) {
			cell.setForeground(Color.blue.darker());
		    }
		    else {
			cell.setForeground(table.getSelectionForeground());
		    }
		    cell.setBackground(table.getSelectionBackground());
		}
		else {
		    if(cgTable.isTableEditable()) {
			if(isCellEditable(row, column)) {
			    cell.setBackground(Color.white);   
			    if(isInputCell(row, column)) {
				cell.setForeground(Color.blue.darker());
			    }
			    else {
				cell.setForeground(cgTable.getForeground());
			    }
			}
			else {
			    // In an editable table, cells that cannot be edited get light grey; a fully
			    // read-only table uses a darker fixed grey.
			    cell.setBackground(UcCommon.getLightGrayColor());
			    cell.setForeground(cgTable.getForeground());
			}
		    }
		    else {
			cell.setBackground(new Color(204,204,204));
			cell.setForeground(cgTable.getForeground());
		    }
			
		}
		if (hasFocus) {
		    cell.setBorder(focusBorder);
		    // A focused editable cell is forced white, which overrides the selection background
		    // set above.
		    if(isCellEditable(row, column)) {
			cell.setBackground(Color.white);
		    }
		}
		else {
		    cell.setBorder(noFocusBorder);
		}
		return cell;
	    }
	    else if(value instanceof JLabel) {
		// A JLabel value is returned as-is, so the same component from the model is what gets
		// painted.
		return (JLabel)value;
	    }
	    else if(value instanceof String) {
		// String values get a leading space and an etched border.
		JLabel cell = new JLabel();
		cell.setFont(table.getFont());
		cell.setBorder(noFocusBorder);
		cell.setForeground(Color.black);
		cell.setText(" " + (String)value);
		cell.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		cell.setBorder(BorderFactory.createEtchedBorder());	
		if(!cgTable.isTableEditable()) {
		    cell.setBackground(Color.lightGray);
		}
		return cell;
	    }
	    else {
		// Any other type is shown through its toString.
		return (new JLabel(value.toString()));
	    }
	}
    }

    /**
     * A single instance is shared by every column in the constructor, so its state is reset on
     * each call.
     */
    static class HeaderRenderer extends JLabel implements TableCellRenderer {

	JLabel label;
        JLabel label1;
	boolean isBold = false;	    
	
	public HeaderRenderer() {
	    label = new JLabel("");
            label1 = new JLabel(" ");
	    label.setHorizontalAlignment(SwingConstants.CENTER);
	}

	public HeaderRenderer(boolean isBold) {
            label = new JLabel("");
            label1 = new JLabel(" ");
	    this.isBold = isBold;
	    label.setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row,
		int column) {
            
	    Component header = table.getTableHeader();
	    Font font = header.getFont();
	    label.setForeground(Color.black);
	    label.setBorder(BorderFactory
			    .createMatteBorder(2, 5, 2, 5, header.
					       getBackground()));
	    // Returns the outer label with the inner label inside it and a one-space label on its east
	    // side.
	    label.setText(value.toString());
	    label.setOpaque(true);
	    label.setFont(font);
            setLayout(new BorderLayout());
	    add(label);
            add(label1,BorderLayout.EAST);
	    setText(value.toString());
	    setHorizontalAlignment(SwingConstants.CENTER);
	    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	    setFont(font);
            Dimension d = new Dimension();
            // The preferred size is cleared first, so the width comes from this call's text and
            // not from the previous column's. The height is fixed at 23 pixels.
            setPreferredSize(null);
            d = getPreferredSize();
            setPreferredSize(new Dimension(d.width, 23));
	    return this;
	}
    }

    public CgTable(){
        this(null, false) ;
    }

    public CgTable(TableModel dm){
       this(dm, false);
    }

    public CgTable(TableModel dm, boolean confirm){
    	super(dm, false) ;

        //set customized cell render
	CgTblCellRender cr = new CgTblCellRender();
        // Renderers and widths are applied only to the columns that exist at construction time.
        HeaderRenderer hr = new HeaderRenderer();
        for(int i=0; i<getColumnCount(); i++) {
            TableColumn column = getColumnModel().getColumn(i);        
            column.setHeaderRenderer(hr);
            column.setCellRenderer(cr);
            // The first column is measured against the "standard.click" prompt plus 30 pixels, so
            // the input row's prompt fits.
            column.setPreferredWidth(columnHeaderWidth(column,i == 0));
        }
	setColumnSelectionAllowed(false);
        getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                fireTblSelect(event);
            }
        });       
    }
    
    /**
     * An empty selection fires DESELECT every time. SELECT fires only when the row differs from
     * previousSelectRow. For example, selecting 2, then 2 again, then clearing, then 2 fires
     * SELECT 2, then nothing, then DESELECT, then SELECT 2.
     */
    void fireTblSelect(ListSelectionEvent ev){
	//when user select row, cgtblselect event will be fired;
	//also de-select . 
	if(getSelectedRowCount() == 0){
	    //deselect this row
	    CgTblSelectEvent tEv = new CgTblSelectEvent(this, CgTblSelectEvent.DESELECT, -1);
	    for(int i=0; i<selectListeners.size();i++)
		((CgTblSelectListener)selectListeners.get(i)).selectionOccurred(tEv);
	    previousSelectRow = -1;	    
	    return;
	}
	int selectRow = getSelectedRow();
	if(selectRow != previousSelectRow){
	    previousSelectRow = selectRow;
	}
	else{
	    return;
	}
	
	//handle select row
	CgTblSelectEvent tEv = new CgTblSelectEvent(this, CgTblSelectEvent.SELECT, getSelectedRow());
	for(int i=0; i<selectListeners.size();i++)
	    ((CgTblSelectListener)selectListeners.get(i)).selectionOccurred(tEv);
	
    } 
    /**
     * Measures the header using the column's own header renderer, so that renderer must already be
     * set. For example, a prompt that is 80 pixels wide gives 110 for the bold first column.
     */
    public int columnHeaderWidth(TableColumn column,boolean bold) {
	TableCellRenderer r = column.getHeaderRenderer();
	Object val;
	if(bold) {
	    val = CgUtility.getI18nMsg("standard.click");
	}
	else {
	    val = column.getHeaderValue();
	}

	Component c = r.getTableCellRendererComponent(this, val, false, false, 0, 0);

	if(bold)
	    return c.getPreferredSize().width + 30;
	else
	    return c.getPreferredSize().width;
    }
    
    public void addCgTblUpdateListener(CgTblUpdateListener ev){
        updateListeners.add(ev);
    }
    
    public void removeCgTblUpdateListener(CgTblUpdateListener ev){
        updateListeners.remove(ev);
    }
    
    public void fireUpdateEvent(CgTblUpdateEvent ev){
        // Listeners get the event in the order they were registered.
        if(updateListeners == null) return;
        for(int i=0; i<updateListeners.size(); i++){
            ((CgTblUpdateListener)updateListeners.get(i)).tblDataUpdated(ev);
        }
        return;
    }
    
    protected ListSelectionModel createDefaultSelectionModel() {
	// Installs the single-selection model that gates row changes through the confirmation dialog.
	return new CgTblSelectionModel(this);
    }

    public void addCgRowSaveListener(CgRowSaveListener ev){
	saveListener.add(ev);
    }
    
    public void removeCgRowSaveListener(CgRowSaveListener ev){
	saveListener.remove(ev);
    }
    
    public void addCgCancelRowSaveListener(CgCancelRowSaveListener ev){
	cancelListener.add(ev);
    }

    public void removeCgCancelRowSaveListener(CgCancelRowSaveListener ev){
	cancelListener.remove(ev);
    }

    public void addCgTblSelectListener(CgTblSelectListener ev){
	selectListeners.add(ev);
    }
    
    public void removeCgTblSelectListener(CgTblSelectListener ev){
	selectListeners.remove(ev);
    }
    
    /**
     * Indicates whether this table or the editing cell is already updated
     */
    
    public boolean isTableUpdated(){   
	boolean hasChanged = false;
	// While editing, the current editor text is compared, trimmed, with the value captured at
	// prepareEditor. A null or dummy original counts as "". For example, "abc " against "abc"
	// counts as unchanged.
	if(isEditing()) {
	    //check if the content is changed
            CgData newed = (CgData)this.getCurrentValueAt(editingRow, editingColumn);
            String oldv = newed == null ? "" : newed.toString().trim();
            String newv = (editingCellValue == null || ((CgData)editingCellValue).isDummy()) ?
                    "" : ((CgData)editingCellValue).toString().trim();
	    if(oldv.compareTo(newv) != 0){
		hasChanged = true;             
	    }
	}
	return updated||customUpdated||hasChanged;
    }   
    
    public boolean isDataUpdated(){
	return updated||customUpdated;
    }
    public void setDataUpdated(boolean updated){
        customUpdated = updated;
    }
    public TableCellEditor getCellEditor(int row, int column){
        // The editor depends only on the model column, so every row of a column shares one editor.
        int modelCol = convertColumnIndexToModel(column);
        return ((CgTblModel)getModel()).getColumnEditor(modelCol);
    }

    /* Create a empty row when user click the input row. 
     */
    public void newCreatingRow(){
	CgData cgd = null;
        CgTblModel cgModel = (CgTblModel)getModel();
	// The first cell's label comes from the column-0 default value and falls back to the
	// "standard.click" message when that label is blank.
	if(cgModel.getColumnDefaultVal(0) != null){
	    String label = cgModel.getColumnDefaultVal(0).getLabel();
	    if(label.trim().equals("")) {
		label = CgUtility.getI18nMsg("standard.click");
	    }
	    cgd = new CgData(label,true);
	}
        else{
	    String label = CgUtility.getI18nMsg("standard.click");
            cgd = new CgData(label,true);
        }
	// lastRowData shares the first cell object with the added row, but holds separate copies for
	// the other columns.
	lastRowData = new Vector();
	lastRowData.add(cgd); 
	
	Vector aVector = new Vector();
	aVector.add(cgd);
	for(int i=1; i<getColumnCount(); i++){
	    CgData cgData = new CgData(" ", true);
	    aVector.add(cgData);
	    lastRowData.add(new CgData(" ", true));
	}
        
        cgModel.resetLastRowCellEditable();
        
	// finishCreating is called on the model before the new input row is appended.
	cgModel.finishCreating();
	cgModel.addRow(aVector);
	// The input cursor goes to the first column of the newly appended row.
	rowForInput = this.getRowCount()-1;
	columnForInput = 0;
    }

    /**
     * Sets the input row to be editable.
     * @param col The column to be set.
     * @param isEditable boolean 
     */
    public void setLastRowCellEditable(int col, boolean isEditable) {
        int modelCol = convertColumnIndexToModel(col);
        ((CgTblModel)getModel()).setLastRowCellEditable(modelCol, isEditable);
    }
	

    /**
     * Set the content of the cell at row and column to Editable
     */
    public void setCellEditable(int row, int column, boolean state){
        // Out-of-range indices and cells that are not CgData are ignored. The CgData flag is
        // changed in place, and this method does not notify the model.
        if(row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount()){
            return;
        }
        
        Object data = this.getValueAt(row, column);
        if(data instanceof CgData) {
            CgData cgdata = (CgData)data;
                ((CgData)data).setIsEditable(state);
            return;
        }	
        return;
    }
     
    /**
     * Set set the whole table can be editable or not editable
     */
    public void setIsEditable(boolean state){
	isEditable = state;
        ((CgTblModel)getModel()).setTableEditable(state);
	// Disabling turns off all selection; enabling again does not turn selection back on.
	if(!state){
           this.setColumnSelectionAllowed(false);
           this.setRowSelectionAllowed(false);
           this.setCellSelectionEnabled(false);
	}
    }

    /**
     * Indicate if the cell is the input cell
     */
    public boolean isInputCell(int row, int column){
	// Row and column are compared as given, in view indices, against the stored cursor.
	if(row == rowForInput && column == columnForInput){
	    return true;
	}
	return false;
    }
    
    /**
     * Replaces JTable's handling: the changed value is written by this method itself, and the
     * editor is always removed at the end.
     */
    public void editingStopped(ChangeEvent ev){
	CellEditor cgTblCe = getCellEditor();
	if(cgTblCe == null){
	    return;
	}
	Object newVal = cgTblCe.getCellEditorValue();
	// The snapshot is taken only when editing enters a new row, so oldRowValue keeps the row as it
	// was before its first edit.
	if(workingRow == editingRow) {
	    //cell already in editing
	}
	else{
	    //the row may be changing
	    oldRowValue = ((CgTblModel)getModel()).getValueOfRow(editingRow);
	}
	boolean equalVal = true;
	this.notifyCreatingRow();

	//remember original editing row and column
	int originalEditingRow = editingRow;
        int originalEditingColumn = editingColumn;

        // Unchanged values, by the rules of valueIsEqual, are not written back and leave updated
        // untouched.
        if(newVal != null && !valueIsEqual(newVal, (CgData)this.getValueAt(editingRow, editingColumn))){
	    equalVal = false;
	    CgData cgData = null;
	    if(newVal instanceof CgData) {
		cgData = (CgData)newVal;
	    }
	    else {
		if((CgData)this.getValueAt(editingRow, editingColumn) != null){
		    CgData preCgData = (CgData)this.getValueAt(editingRow, editingColumn);
	            cgData = new CgData(newVal.toString(), preCgData.getIcon(), preCgData.getUserData());
                    cgData.setIsEditable(preCgData.getEditStatus());
                }
                else{
                    cgData = new CgData(newVal.toString());
                }
            }
	    updated = true;
            this.setValueAt(cgData, editingRow, editingColumn);
	}
	
	// For example, with 3 columns, a new value typed in column 0 of the last row hides the cursor
	// and calls finishCreating and then beginCreateRow. If column 1 is not editable it is filled
	// with its default value, and the cursor lands on column 2.
	if(originalEditingRow == this.getModel().getRowCount()-1){
	    if(!noNewRow){
		if(!equalVal){
		    //disable the cursor
		    rowForInput = -1;
		    columnForInput = -1;
		    if(convertColumnIndexToModel(originalEditingColumn) == 0) 
			//Only input the first column will finish creating;
                        ((CgTblModel)getModel()).finishCreating();

		    if(originalEditingColumn != this.getColumnCount()-1){
			//user not input last: move the cursor to the next
			int col = originalEditingColumn + 1;
			if(convertColumnIndexToModel(originalEditingColumn) == 0){
			    //only when the first column is selected, 
			    //before starting edit, need to notify cgModel
                            ((CgTblModel)getModel()).beginCreateRow();
			}
                     
			// skip any non-editable cell
			while(col < getColumnCount() && !isCellEditable(originalEditingRow, col)) {
			    this.setValueAt(((CgTblModel)getModel()).getColumnDefaultVal(
                                    convertColumnIndexToModel(col)), originalEditingRow, col);
			    col++;
			}

			// If no editable column remains, the cursor stays hidden at -1 and -1.
			if(col < this.getColumnCount()){
			    rowForInput = originalEditingRow;
			    columnForInput = col;
                        }
                    }
			
		}
	    }
	}
	removeEditor();
    }

    public void clearSelection() {
        // Reset first so that selecting the same row again later fires SELECT once more.
        previousSelectRow = -1;
        super.clearSelection();
    }
    
    //if o1 is null, the value counts as unchanged.
    private boolean valueIsEqual(Object o1, CgData o2){
        // The rules are: labels are compared trimmed, icons with equals, and user data by
        // toString. A blank CgData with no user data equals a dummy cell. For example, " a" and
        // "a" are equal.
        if(o1 == null) return true;
        if(o1 != null && o2 == null) return false;
        if(o1 instanceof CgData){
            CgData newCgd = (CgData)o1;
            if(o2.isDummy() && newCgd.getLabel().equals("") && newCgd.getUserData()== null) {
                return true;
            }
            if((newCgd.getLabel() == null && o2.getLabel() != null) ||
               (newCgd.getLabel() != null && o2.getLabel() == null)) return false;
            // o2's label is known to be non-null here, because mismatched nulls were rejected
            // above.
            if(newCgd.getLabel() != null && ! newCgd.getLabel().trim().equals(o2.getLabel().trim()) )
                return false;
            //check icon
            if((newCgd.getIcon() == null && o2.getIcon() != null) ||
               (newCgd.getIcon() != null && o2.getIcon() == null)) return false;
            if(newCgd.getIcon() != null && !newCgd.getIcon().equals(o2.getIcon()))
                 return false;
            //userData
            if((newCgd.getUserData() == null && o2.getUserData() != null) ||
               (newCgd.getUserData() != null && o2.getUserData() == null)) return false;
            if(newCgd.getUserData() != null && 
               !newCgd.getUserData().toString().equals(o2.getUserData().toString())) return false;
            return true;
        }
        else{
            // For a non-CgData value, "" matches only a dummy cell; any other text is compared
            // trimmed against the label.
            if(o2.getLabel() == null) return false; 
            if(o1.toString().equals("")){
                //null cgData return false; dummmy return true
                if(o2 instanceof CgData && o2.isDummy())
                    return true;
                else
                    return false;
            }
            else 
                return o2.getLabel().trim().equals(o1.toString().trim());     
        }
    }
    
    private void notifyCreatingRow(){
	
	// Marks the row being edited as the working row, so a later confirmation or reset acts on it.
	if(workingRow != editingRow){
	    //a different row is modified
	    workingRow = editingRow;
	}
	//on one row
        return;
    }

    public boolean isTableEditable(){
	return isEditable;
    }

    public void resetStatus() { 
	// oldRowValue and the input cursor are left unchanged.
	updated = false;
        customUpdated = false;
	workingRow = -1;
	previousSelectRow = -1;
    }
    
    public void submitted(){
	// If the saved row was the input row, it is finished and, unless noNewRow is set, a fresh
	// input row is appended.
	if(getRowCount()>0 && workingRow == getRowCount()-1) {
	    ((CgTblModel)getModel()).finishCreating();
	    if(!noNewRow){
		newCreatingRow();
	    }
	}
	updated = false;	
	workingRow = -1;
    }
    
    public void setConfirmRow(boolean bConfirmRow){
	confirmRow = bConfirmRow;
    }
    
    public boolean isShowConfirmRow(){
	return confirmRow;
    }
    
    //asks the user whether to save the working row; returns the row index to stay on.
    private int showConfirmationDialog(int rowIndex){
	// With nothing pending, -1 comes back, and the selection model stores -1 without changing the
	// selection.
	if(this.workingRow == -1 && !this.customUpdated){
	    return workingRow;
	}

        // The editor is removed only when it sits on the row being moved to.
        if(isEditing()) {
            int rIndex = editingRow;
            if(rowIndex == rIndex)
                this.removeEditor();
        }

	String msg1 = CgUtility.getI18nMsg("table.confirmSave");
	String msg2 = CgUtility.getI18nMsg("table.cancelSave");
	int ret = UcDialog.showOkCancel(msg1+msg2);
	
	if(ret == 0) { //user chose OK: save the working row
	    // Each save listener gets its own event with a freshly read copy of the working row. The
	    // selection stays where it was.
	    for(int j=0; j<saveListener.size(); j++){
		Vector aRow = ((CgTblModel)getModel()).getValueOfRow(workingRow);
		CgRowSaveEvent saveEv = new CgRowSaveEvent(aRow);
		((CgRowSaveListener)saveListener.get(j)).saveData(saveEv);
	    }
	    return workingRow;
	}
	//otherwise do Cancel
	if(updated){
	    resetWorkingRow();
	}
	// This re-enters the selection model with the same index that it just stored as previousIndex,
	// so the dialog is skipped and the row is really selected.
	this.setRowSelectionInterval(rowIndex, rowIndex);
	CgCancelRowSaveEvent cancelEv = new CgCancelRowSaveEvent();
	for(int j=0; j<cancelListener.size(); j++){
	    //reset the row which is working on.
	    ((CgCancelRowSaveListener)cancelListener.get(j)).cancelSaveOccured(cancelEv);
	}
	return rowIndex;
    }

    public int getPreEditingRow(){
	return preEditingRow;
    }
    
    public int getPreEditingColumn(){
	return preEditingColumn;
    }

    public Component prepareEditor(TableCellEditor editor, int row, int column)
    {   
	// Records the cell and its raw value before any substitution, so resetWorkingCell can restore
	// the exact original.
	preEditingRow = row;
	preEditingColumn = column;
        Object value = getValueAt(row, column);
	editingCellValue = value;
	// The editor sees a blank CgData instead of the dummy placeholder, so the prompt text is not
	// edited.
	if(value instanceof CgData && ((CgData)value).isDummy()) {
	    value = new CgData(" ");
	}
        boolean isSelected = isCellSelected(row, column);
        Component comp = editor.getTableCellEditorComponent(this, value, isSelected,row, column);
        // A plain JComboBox gets the trimmed text so it can match its string items; a CgComboBox
        // gets the CgData itself.
        if (comp instanceof JComboBox && !(comp instanceof CgComboBox)) {
            //CgData can not directly used in JComboBox;
	    //Should be string;
	    if(value instanceof CgData && value.toString() != null)	    
		((JComboBox)comp).setSelectedItem(value.toString().trim());
	}
        if(comp != null && comp.getFont() == null) {
            comp.setFont(getFont());
        }
	
	if(comp instanceof JComponent) {
	    ((JComponent)comp).setNextFocusableComponent(this);
	}
	// Update listeners are told a cell edit is starting, with view row and column.
	fireUpdateEvent(new CgTblUpdateEvent(row, column));
        return comp;
    }
    
    public void setNoNewRow(boolean noRow){
	noNewRow = noRow;
    }

    public void resetWorkingCell(){
	//when error in editing, reset the original cell
	editingCanceled(new ChangeEvent(this));
	if(preEditingRow < 0 || preEditingRow >= getRowCount() ||
	   preEditingColumn < 0 || preEditingColumn >= getColumnCount() ||
	   editingCellValue == null){
	    return;
	}
	this.setValueAt(editingCellValue, preEditingRow, preEditingColumn);	
	return;
    }

    public Object getWorkingCellValue(){
	if(editingCellValue == null){
	    return null;
	}
	return editingCellValue;
    }

    public void resetWorkingRow(){
	if(isEditing()){
	    this.removeEditor();
	}
	
	// The input row is rebuilt from the labels in lastRowData. Any other row gets back its
	// pre-edit snapshot, and only when one was taken.
	if(updated){
	    if(workingRow == this.getRowCount()-1) {
		if(lastRowData != null) {
		    Vector firstRow = new Vector();
		    for(int i=0; i<lastRowData.size(); i++){
			CgData orgData = (CgData)lastRowData.get(i);
			CgData cgData = new CgData(orgData.getLabel(), true);
			firstRow.add(cgData);
		    }
		    ((CgTblModel)getModel()).modifyRow(workingRow, firstRow);
		}  
	    }
	    else {  
		if(oldRowValue != null){
		    ((CgTblModel)getModel()).modifyRow(workingRow, oldRowValue);
		}
	    }
	    ((CgTblModel)getModel()).finishCreating();
	    updated = false;
	}

	// When the input row was being worked on, the cursor returns to its first column.
	if(workingRow == this.getRowCount()-1) {
	    rowForInput = this.getRowCount()-1;
	    columnForInput = 0;
	}
	workingRow = -1;
    }
    
    public void addRow(Vector aRow){
	//wrap the new method of base
	((CgTblModel)getModel()).addRow(aRow);;
	// The input cursor row follows the new last row; columnForInput is unchanged.
	rowForInput = this.getRowCount()-1;
    }

    public void insertRow(Vector aRow, int row){
	//wrap the new method of base
	((CgTblModel)getModel()).insertRow(aRow, row);;
	// Even after an insert in the middle, the cursor row is set to the last row, not to the
	// inserted one.
	rowForInput = this.getRowCount()-1;
    }
    
    /**
     * Return a CgData value, not casted to String.
     */
    public Object getCurrentValueAt(int row ,int col){
	if(row < 0 || row >= getRowCount() || col < 0 || col >= getColumnCount())
	    return null;
        Object cellValue = getValueAt(row, col);
        // For the cell being edited, the editor's in-progress value is returned, but only for a
        // DefaultCellEditor over a text field or combo box. For other editors the model value is
        // returned.
        if(isEditing() && row == editingRow && col == editingColumn) {
            CellEditor cellEditor = getCellEditor();
            if(cellEditor == null) return null;
            if(cellEditor instanceof DefaultCellEditor){
                Component comp = ((DefaultCellEditor)cellEditor).getComponent();
                
                if(comp instanceof JTextField || comp instanceof JComboBox){
                        Object cellEditValue = cellEditor.getCellEditorValue();
			if(cellEditValue == null) return null;
			if(cellEditValue instanceof CgData) {
                            cellValue =  (CgData)cellEditValue;
			}
			else {
		            // Assumes the model cell is a non-null CgData, whose icon and user data carry
		            // over to the wrapped value.
		            CgData origData = (CgData)cellValue;
                            cellValue = new CgData(cellEditValue.toString(), origData.getIcon(), origData.getUserData());
			}
		}
            }
        }
        return cellValue;        
    }
    
    public void deleteRow(int row){
        if( row<0 || row>= getRowCount())
            return;
        // The editor is removed first, so it cannot write into a row that has moved.
        if(isEditing() && row == editingRow)
            removeEditor();
        
        // Clearing the selection fires DESELECT to select listeners before the row disappears.
        if(row == getSelectedRow())
            clearSelection();    
	((CgTblModel)getModel()).deleteRow(row);
	rowForInput = this.getRowCount()-1;
    }

  static class CgTblSelectionModel extends DefaultListSelectionModel{
        CgTable table;
        /**
         * Index of the last selection request; asking again for the same index skips the
         * confirmation dialog.
         */
        int  previousIndex;
	public CgTblSelectionModel(CgTable table){
	    previousIndex = -1;
	    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    this.table = table;
	}
        /**
         * Only this path is gated. For example, with row 1 edited and a click on row 3, the dialog
         * shows. Cancel re-selects 3 through this method, and the repeat request goes through. OK
         * stores 1 and leaves the selection unchanged.
         */
        public void setSelectionInterval(int index0, int index1) {
            boolean callParent = false; 
            if(previousIndex == index0){
                callParent = true;
            }else{
                previousIndex = index0;
            }
            if(table.isDataUpdated() && table.isShowConfirmRow() && !callParent){
                previousIndex = table.showConfirmationDialog(index0);
                return;
	    }
	    super.setSelectionInterval(index0, index1);
            
	} 
   
    }
}
