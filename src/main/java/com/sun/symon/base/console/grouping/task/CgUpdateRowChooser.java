/*
 * Shows a modal dialog for editing one table row operation. The caller passes an operation array
 * whose first element is the header operation, plus a raw data request. The table model loads the
 * writable, required and key columns from the metadata table, fills them from that array, and
 * rebuilds the array when OK is pressed. Key column values travel as one comma-separated user-data
 * string on the header, while other values become separate operations followed by an end
 * operation. The dialog blocks in its constructor, and the caller then reads getResult and
 * getRowOperation.
 */
package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.table.SMTableEntryData;
import com.sun.symon.base.client.table.SMTableRequest;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.console.didgets.CdPropValueEditorPane;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class CgUpdateRowChooser extends JDialog {

  /**
   * The model keeps its own reference to this array and later swaps in a new array, so this field
   * keeps the array as given.
   */
  SMTaskOperationData[] ops;
  private SMManagedEntityRequest entReq ;
  private SMTableRequest tabReq ;
    
    
  private JTable table;
  private UpdateRowTableModel tableModel;
  JButton okBut, cancelBut, helpBut;
  JTextField instFld;
  JComboBox combo ;
  JLabel reqLabel ;
  /**
   * 0 means OK was accepted with valid data and 1 means anything else; it starts at 1 so closing
   * the window counts as a cancel.
   */
  int result = 1;
  SMRawDataRequest req;

  /**
   * Combo indexes 0, 1 and 2 map to these three strings in this order, in both the constructor and
   * createRowOperation.
   */
  final String ADD_ROW_OPERATION = "add_row";
  final String MODIFY_ROW_OPERATION = "modify_row";
  final String DELETE_ROW_OPERATION = "delete_row";
  
  public CgUpdateRowChooser(SMTaskOperationData[] ops, SMRawDataRequest request) {
    
    // A null owner with modal true makes setVisible(true) below block until dispose, so the
    // results are ready when the constructor returns.
    super((Frame) null, true);
    this.ops = ops;
    createGUI();
    int index = 0; // add_row
    // The combo starts in the header's mode: for example, a first operation of "modify_row"
    // selects index 1, and an unknown operation falls back to add.
    if (ops != null && ops.length > 0) {
	String op = ops[0].getOperation();
	if (op.equals(MODIFY_ROW_OPERATION))
	    index = 1;
	else if (op.equals(DELETE_ROW_OPERATION))
	    index = 2;
    }
    
    combo.setSelectedIndex(index);
    // This has to run after createGUI, because populate needs tableModel and writes the instance
    // into instFld; populate and createRowOperation also read data[0], so ops needs at least one
    // element.
    setRawDataRequest(request);
    pack();
    // Calling setSize after pack replaces the packed size with a fixed 380 by 300.
    setSize(380, 300);
    setVisible(true);
  }

    
  public void createGUI() {
	
    JPanel container = new JPanel();
	container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
	container.setBorder(new EmptyBorder(17, 17, 17, 17));
	
	container.setAlignmentX(Component.LEFT_ALIGNMENT);

    // The model is given this dialog so it can read the combo, instFld and the request; setTable
    // is called once the JTable exists so renderers go on the two columns it built from the model.
    tableModel = new UpdateRowTableModel(this, this.ops);
    table = new JTable(tableModel);
    tableModel.setTable(table);

    reqLabel = new JLabel(new StringBuffer(String.valueOf(CgUtil.getI18nMsg("standard.required"))).append(" ").toString(), SwingConstants.LEFT);
    reqLabel.setForeground(Color.red);
    reqLabel.setFont(reqLabel.getFont().deriveFont(Font.PLAIN));
   
	JPanel tablePanel = new JPanel();
	tablePanel.setLayout(new BorderLayout());
	tablePanel.add(new JScrollPane(table), BorderLayout.CENTER);
   	reqLabel = new JLabel(CgUtil.getI18nMsg("pc.reqValue"));
    reqLabel.setForeground(Color.red);
    reqLabel.setFont(reqLabel.getFont().deriveFont(Font.PLAIN));
	tablePanel.add(reqLabel, BorderLayout.SOUTH);

	container.add(tablePanel);
	container.add(Box.createRigidArea(new Dimension(0, 15)));
	
	Container instPanel = new JPanel();
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	instPanel.setLayout(gridbag);

	JLabel label 
          = new JLabel(new StringBuffer(String.valueOf(CgUtil.getI18nMsg("pc.modInst"))).append(" ").toString(),
	                                                                 SwingConstants.RIGHT);
	c.gridx = 0;
	c.gridy = 0;
	c.insets = new Insets(0, 0, 0, 0);
	c.fill = GridBagConstraints.BOTH;
	gridbag.setConstraints(label, c);
	instPanel.add(label);

	instFld = new JTextField();
	instFld.setColumns(20);
	Dimension psize = instFld.getPreferredSize();
	instFld.setMaximumSize(new Dimension(150, psize.height));
	c.gridx = 1;
	c.gridy = 0;
	c.insets = new Insets(2, 2, 2, 2);
	c.fill = GridBagConstraints.BOTH;
	gridbag.setConstraints(instFld, c);
	instPanel.add(instFld);

	label 
          = new JLabel(new StringBuffer(String.valueOf(CgUtil.getI18nMsg("pc.actLabel"))).append(" ").toString(),
                                                                             SwingConstants.RIGHT);
	c.gridx = 0;
	c.gridy = 1;
	c.insets = new Insets(0, 0, 0, 0);
	c.fill = GridBagConstraints.BOTH;
	gridbag.setConstraints(label, c);
	instPanel.add(label);

	String [] values = {CgUtil.getI18nMsg("pc.addRow"), 
			    CgUtil.getI18nMsg("pc.modifyRow"), 
			    CgUtil.getI18nMsg("pc.deleteRow")
    }; 
	combo = new JComboBox(values);
	// Repainting lets the renderer recolour which property names are marked mandatory when the
	// mode changes.
	combo.addItemListener(new ItemListener(){
	    public void itemStateChanged(ItemEvent e) {
		table.repaint();
	    }
	});
	
	c.gridx = 1;
	c.gridy = 1;
	c.insets = new Insets(6, 0, 0, 0);
	c.fill = GridBagConstraints.BOTH;
	gridbag.setConstraints(combo, c);
	instPanel.add(combo);
	
	container.add(instPanel);
	container.add(Box.createRigidArea(new Dimension(0, 12)));

	container.add(new JSeparator());

	Container buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    okBut = new JButton(CgUtil.getI18nMsg("standard.ok"));
    okBut.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e) {
	    	// A failed check shows an error and leaves the dialog open with result 1; only a
	    	// passing check rebuilds the operations and closes.
	    	boolean isAllReqRowsHaveValues = tableModel.isAllReqRowsHaveValues();
	    	boolean send = true ;
	    	if (!isAllReqRowsHaveValues) {
            	UcDialog.showError(CgUpdateRowChooser.this, CgUtil.getI18nMsg("pc.noValMsg"));
            	send =     false ;
        	} 
	    
	    	if (isAllReqRowsHaveValues)
		  		tableModel.createRowOperation();
	    	
	    	result = send ? 0 : 1;
	    	if (send == true)
	        dispose();
		}
    });
    
    cancelBut = new JButton(CgUtil.getI18nMsg("standard.cancel"));
    cancelBut.addActionListener(new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	    result = 1;
		dispose();
	}
    });
   
    helpBut = new JButton(CgUtil.getI18nMsg("standard.help"));
    
    buttonPanel.add(okBut);
    buttonPanel.add(cancelBut);
	buttonPanel.add(helpBut);
    	
	container.add(Box.createRigidArea(new Dimension(0, 10)));
	container.add(buttonPanel);
        
	getContentPane().add(container);
	setTitle(CgUtil.getI18nMsg("updateRow.title"));
  }
    
  /**
   * Returns the model value, except for the cell currently being edited with a text field, where
   * it returns the uncommitted editor text; without this, a value still being typed when OK is
   * pressed would be missed.
   */
  public Object getCurrentValueAt(int row, int col) {

	Object obj =  tableModel.getValueAt(row, col);
	int r = table.getEditingRow();
	int c = table.getEditingColumn();
	if (table.isEditing() && row == r && col == c) {
		CellEditor anEditor = table.getCellEditor();
		if (anEditor instanceof DefaultCellEditor) { 
	    	DefaultCellEditor aCellEditor = (DefaultCellEditor)anEditor;
	    	if (aCellEditor.getComponent() instanceof JTextField) 
				obj = aCellEditor.getCellEditorValue();
		}
	}
	return obj;
  }
  
  public int getResult() {
    return result;
  }

  public SMTaskOperationData[] getRowOperation() {
    return tableModel.getRowOperation();
  }
    
  /**
   * The entity and table requests are both built on the same raw request, and populate then reads
   * entity metadata through entReq.
   */
  public void setRawDataRequest(SMRawDataRequest req) {
	this.req = req;
	this.entReq = new SMManagedEntityRequest(this.req);
	this.tabReq = new SMTableRequest(this.req);
	this.tableModel.populate();
  }
    
    
  static class UpdateRowTableModel extends DefaultTableModel {

	private final CgUpdateRowChooser chooser;
    String [] columnNames;
    SMTaskOperationData[] data;
    /* The table entries shown as editable rows */
    SMTableEntryData[] editEnts;
    JTable table;
    JTextField textField;
    /* This is to handle user clicks on few rows and come back to the rows without
       losing the  data */
    Hashtable hashKey;
    Vector newData;

    public UpdateRowTableModel(CgUpdateRowChooser chooser, SMTaskOperationData[] opArray) {
	  this.chooser = chooser;

      columnNames = new String[] { CgUtil.getI18nMsg("pc.propName"), 
				   CgUtil.getI18nMsg("pc.propValue"), 
      };
	
      data = null;
      data = opArray;
      hashKey = new Hashtable();
      newData = new Vector();
    }
    
	
    /* This method accumulates the data and creates SMTaskOperationData objects
       for the row operation. 
    */
    public void createRowOperation() {
	// The combo index picks the operation: 0 is add, 1 is modify and 2 is delete.
	int index = chooser.combo.getSelectedIndex();
	String instance = chooser.instFld.getText();
	
	String operation = chooser.ADD_ROW_OPERATION;
	if (index == 1)
	    operation = chooser.MODIFY_ROW_OPERATION;
	else if (index == 2)
	    operation = chooser.DELETE_ROW_OPERATION;

	try {
	    /* setup operation */
	    data[0].setOperation(operation);
	    // The argument is evaluated before setOperand, so the new operand is built from the old
	    // one, e.g. instance "i" gives "/mod/m+i/o/p" when the old operand names module m, object
	    // o and property p.
	    data[0].setOperand("/"+translateURL(instance, false));
	} catch (Exception e) {
	    UcDialog.showError(e.getMessage());
	}
		
	/* Setup operands and values */
	Vector valueVec = new Vector();
	String userData = "";
	// Row i of the table is editEnts[i], so the current value for each entry is read from column 1
	// of the same row.
	for (int i = 0; i < editEnts.length; i++) {
	    SMTaskOperationData op = 
		(SMTaskOperationData)hashKey.get(editEnts[i]);
	    // A row not seen before gets a new operation only if it has a non-empty value, and that
	    // operation is cached so later calls reuse it.
	    if (op == null) {
		String val = (String)chooser.getCurrentValueAt(i, 1);
		if ( val == null || val.equals(""))
		    continue ;
		op = new SMTaskOperationData();
		try {
		  op.setOperand(((SMAttributeEntryData)editEnts[i]).getKey());
		  op.setValue(val);
		  op.setValueType(CdPropValueEditorPane.mapType(((SMAttributeEntryData)editEnts[i]).getType()));
		} catch (SMLengthException e) {
		  UcDialog.showError(((SMAPIException) e).getMessage());
		}
	
		hashKey.put(editEnts[i], op);		    
	    } else {
	      try {
			  op.setValue((String)chooser.getCurrentValueAt(i, 1));
			  op.setValueType(CdPropValueEditorPane.mapType(((SMAttributeEntryData)editEnts[i]).getType()));
		  }
	      catch (SMLengthException e) {
			     UcDialog.showError(((SMAPIException) e).getMessage());
	      }
	    }
	    
		// Key rows are joined into user data in table order, and other rows become separate
		// operations, e.g. keys "a" and "b" give "a,b,".
		if (editEnts[i].getColumnType() == 1)
		    userData += op.getValue()+",";
		else
	        valueVec.addElement(op);
	}

	// The trailing comma is cut off, so "a,b," becomes "a,b"; when no key row contributed, the
	// header's user data is left as it was.
	if (!userData.equals("")) {
	    /* remove the last comma */
	    userData = userData.substring(0, userData.length()-1);
	    try {
			this.data[0].setUserData(userData);
	    } catch (SMLengthException e) {
	      UcDialog.showError(((SMAPIException) e).getMessage());
	    }
	}
	
	int size = valueVec.size();
	// Delete keeps only the header. Otherwise the array holds the header, the values and an end
	// operation, so two values give four elements.
	SMTaskOperationData[] newData 
	    = index == 2 ? (new SMTaskOperationData[1])
	                 : (new SMTaskOperationData[size+2]);
	
	newData[0] = this.data[0];
	
	if (index != 2) {
	    for (int i = 0; i < size; i++) {
		newData[i+1] = (SMTaskOperationData)valueVec.elementAt(i);
	    }
	    newData[size+1] = SMTaskOperationData.getEndOperation();
	}
	
	this.data = newData;
    }
	
    public int getColumnCount() {
	return columnNames.length;
    }
    
    public String getColumnName(int col) {
	return columnNames[col];
    }
    
    /**
     * This stays at zero until populate has set editEnts.
     */
    public int getRowCount() {
	return editEnts == null ? 0 : editEnts.length;
    }
	
    public SMTaskOperationData[] getRowOperation() {
	return data;
    }
	
    /**
     * Modify and delete need every key row filled, while add needs every required row filled; a
     * value of only whitespace counts as empty.
     */
    public boolean isAllReqRowsHaveValues() {
	int index = chooser.combo.getSelectedIndex();
	if (index == 1 || index == 2) {
	    for (int i = 0; i < editEnts.length; i++) {
		if (editEnts[i].getColumnType() == 1) {
		    String val = (String)chooser.getCurrentValueAt(i, 1);
		    if (val == null || val.trim().equals(""))
			return false;
		}
	    }
	} else {
	    for (int i = 0; i < editEnts.length; i++) {
			if (((SMAttributeEntryData)editEnts[i]).getRequired()) {
		    	String val = (String)chooser.getCurrentValueAt(i, 1);
		    	if (val == null || val.trim().equals(""))
			    	return false;
			}
		}
	}
	return true;
    }
    /**
     * The name column is never editable, and a value is editable when the entry allows access or
     * is a key column.
     */
    public boolean isCellEditable(int row, int col) {
	if ( col == 0 )
	    return false;
	
	if (col == 1) {
	    if (((SMAttributeEntryData)editEnts[row]).getAccess())
		return true;
	    if (editEnts[row].getColumnType() == 1)
		return true;
	    
	}
	return false;
    }
	
    
    public void populate() {
	// With isMeta true, translateURL also puts the header's instance into instFld as a side
	// effect.
	String mdrURL = translateURL("meta", true);
	
	try {
	    SMTableEntryData[] entries = chooser.entReq.getTableEntries(mdrURL);
	    Vector v = new Vector();
	    // Entry 0 is skipped. An entry is kept if it is writable, required or a key column, so
	    // only those appear as rows.
	    for (int i = 1; i < entries.length; i++) {
		if (((SMAttributeEntryData)entries[i]).getAccess() ||
		    ((SMAttributeEntryData)entries[i]).getRequired() ||
		    entries[i].getColumnType() == 1)
		    
		    v.addElement(entries[i]);
	    }
		    
		    
	    /* parse user data */
	    String userData = this.data[0].getUserData();
	    // Key values travel as one comma-separated string on the header operation. Empty values
	    // are kept, so "a,,b" gives three tokens. Tokens are handed to key rows in table
	    // order through count.
	    String[] tokens = userData.split(",", -1);
	    Vector userEnts = new Vector();
	    for (int k = 0; k < tokens.length; k++) {
		userEnts.addElement(tokens[k]);
	    }
	    
	    int size = v.size();
	    editEnts = new SMTableEntryData[size];
	    for (int i = 0; i < size; i++) {
		editEnts[i] = (SMTableEntryData)v.elementAt(i);
	    }
	    
	    /* Now setup what ever is in operations into hashkey */
	    int count = 0;
	    if (editEnts != null) {
		for (int i = 0; i < editEnts.length; i++) {
		    if (editEnts[i].getColumnType() != 1) {
			// Only elements between the header at 0 and the last element are searched; a leading
			// "/" is removed from each operand before comparing it with the entry key.
			for (int j = 1; j < this.data.length - 1; j++) {
			    String operand = this.data[j].getOperand();
			    if (operand.startsWith("/"))
				operand = operand.substring(1);
			    // The containsKey check keeps an entry already mapped from being rebound to a
			    // different operation.
			    if (((SMAttributeEntryData)editEnts[i]).getKey().equals(operand) && !hashKey.containsKey(editEnts[i])) {
				hashKey.put(editEnts[i], this.data[j]);
				break;
			    }
			}
		    } else {
			/* yes, its a user data */
			SMTaskOperationData op = 
			    new SMTaskOperationData();
			try {
			    op.setOperand(((SMAttributeEntryData)editEnts[i]).getKey());
			    // Key rows take tokens in order, and a row with no token left gets "". For
			    // example, user data "x" with two key rows gives "x" and "".
			    op.setValue(count < userEnts.size() ? (String)userEnts.elementAt(count) : "");
			    count++;
			} catch (SMLengthException e) {
			  UcDialog.showError(((SMAPIException) e).getMessage());
			}
			hashKey.put(editEnts[i], op);
		    }
		}
	    }
	    
	}
	catch (Exception e) {
	    UcDialog.showError(e.getMessage());
	    // If loading failed before any rows were set, an empty row set keeps getRowCount and the
	    // other methods working, and the table is left unfilled.
	    if (editEnts == null) {
		editEnts = new SMTableEntryData[0];
		return;
	    }
	}
	
	// Each row shows the entry's description id and the cached operation's value, or "" when
	// nothing is cached.
	String [][] values = new String[editEnts.length][2];
	for (int i = 0; i < editEnts.length; i++) {
			SMTaskOperationData t = 
			(SMTaskOperationData)hashKey.get(editEnts[i]);
	    
			values[i][0] = ((SMAttributeEntryData)editEnts[i]).getDescId();
			if ( t != null )
	    	values[i][1] = t.getValue();
			else
	    	values[i][1] = "";
	}
	setData(values);
    }
    
    /**
     * Rows must have exactly getColumnCount values, or nothing changes. The inherited dataVector
     * is replaced, and listeners get an insert event covering rows 0 to n-1.
     */
    public void setData(String [][] rowData) {
		try {
	    	if (rowData == null || rowData[0] == null ||
		 	rowData[0].length != getColumnCount())
			return;
		
	    	dataVector = new Vector();
	    	for (int i = 0; i < rowData.length; i++) {
				Vector aVector = new Vector();
				for (int j = 0; j < rowData[0].length; j++) {
		  			aVector.add(rowData[i][j]);
				}

				if (dataVector == null)
		  			dataVector = new Vector();
			
				dataVector.addElement(aVector);
    	    }
			newRowsAdded(new TableModelEvent(this, 0, rowData.length - 1, -1,TableModelEvent.INSERT));
		
		} catch (Exception e) {
	    	UcDialog.showError(e.getMessage());
		}
    }
    
    /**
     * A single ModRowRenderer instance draws every cell, and every column header uses
     * CgTblHeaderRenderer.
     */
    public void setRenderers() {

	TableCellRenderer  aRnd = null;
	TableColumn aColumn = null;
	 
	aRnd = new ModRowRenderer(this);
	TableCellRenderer  hdrRnd = new CgTblHeaderRenderer();
	 
	for (int j = 0; j < table.getColumnCount(); j++) {
	    aColumn = table.getColumnModel().getColumn(j);
	    aColumn.setCellRenderer(aRnd);
	    aColumn.setHeaderRenderer(hdrRnd);
	}
    }

    public void setTable(JTable table) {
	this.table = table;
	setRenderers();
    }
    
    /**
     * Resolves the header operand against the request's MDR base URL. The meta form returns the
     * metadata URL, and the other form rebuilds the path with op as the instance.
     */
    private String translateURL(String op, boolean isMeta) {
	String startURL = data[0].getOperand();
	
	/* get baseurl from the raw data request */
	String baseURL = chooser.req.getMDRBaseURL();
	UcAgentURL url = new UcAgentURL(baseURL+"/"+startURL);
	String metaURL = url.getMetaDataURL();
	if (isMeta) {
	    chooser.instFld.setText(url.getInstance());
	    return metaURL;
	}
	
	// For example, module m, op "i", managed object o and property p give "mod/m+i/o/p".
	return "mod/"+url.getModuleId()+"+"+op+"/"+
	    url.getManagedObject()+"/"+url.getProperty();
	
    }
	
    
    static class ModRowRenderer extends JLabel implements TableCellRenderer {
	
	private final UpdateRowTableModel model;
	JLabel label;
	private Border focusBorder;
	private Border noFocusBorder;
	
	public ModRowRenderer(UpdateRowTableModel model) {
	  this.model = model ;

	  label = new JLabel("");
	  label.setOpaque(true);
	  focusBorder = BorderFactory.createLineBorder(new Color(102, 102, 153), 1);
	  noFocusBorder = new EmptyBorder(1, 2, 1, 2);
	  
	}
	
	/**
	 * One label is reused for every cell, so each call sets its text, colour, background and font
	 * again.
	 */
	public Component getTableCellRendererComponent(JTable table, Object
						       value, boolean isSelected, boolean hasFocus, int row, int column)
	{
	    if ( value != null )
		label.setText(value.toString());
	    else
		label.setText("");
	    
	    // A name is drawn red when it is mandatory in the current mode: key rows in modify or
	    // delete mode, and required or key rows in add mode. All other names are black.
	    if (column == 0) {
	      // for modify/delete only user data (key) rows are mandatory; for add the required ones too
		if (!((SMAttributeEntryData)model.editEnts[row]).getRequired() && 
				model.editEnts[row].getColumnType() != 1)
				label.setForeground(Color.black);

			else {
				int index = model.chooser.combo.getSelectedIndex();
				if (index == 1 || index == 2)					
					if (model.editEnts[row].getColumnType() == 1)
						label.setForeground(Color.red);
					else
						label.setForeground(Color.black);
				else
					label.setForeground(Color.red);				
			}
	    	
		} else if ( column == 1) 
			label.setForeground(Color.black);
			
	    // The background is always white and the font plain, whatever the selection or focus.
	    label.setBackground(Color.white);
	    label.setFont(label.getFont().deriveFont(Font.PLAIN));
	    
	    return label;
	}
    }	
    
  }
    
}
