package com.sun.symon.base.console.views.table;

import com.sun.symon.base.bootstrap.BsRMIClassLoader;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.console.SMMenuGenerator;
import com.sun.symon.base.client.console.SMTblCellEditor;
import com.sun.symon.base.client.table.SMTableFormat;
import com.sun.symon.base.client.topology.SMFamilyCommands;
import com.sun.symon.base.console.views.CvContextPopupEvent;
import com.sun.symon.base.console.views.CvSelectionInfo;
import com.sun.symon.base.console.views.CvToolTip;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Vector;

import javax.swing.JToolTip;
import javax.swing.table.TableCellEditor;

/**
 * This class provides the implementation for the tabular view.
 */
public class CvTblTable extends CvCommonTable {
		/**
		 * Set only when a non-empty spec loads; a null or empty spec leaves the previous generator
		 * in place.
		 */
		private SMMenuGenerator tableMenuGenerator = null;	//menu generator per table
		/**
		 * Indexed by model column (by model row in vertical layout); a slot stays null when its
		 * spec was empty or failed to load.
		 */
		private SMMenuGenerator tableHeadersMenuGen[] = null;	//menu generator per header
		private CvTblSlider slider = null;
/**
 * Returns this <code>CvTblTable</code> selection information.
 * @param source the originator of this selection
 * @param tableFormat the table format containing the menu item for this table
 * @return the <code>CvSelectionInfo</code> containing a <code>CvContextPopupEvent</code>
 */
public CvSelectionInfo getSelectionInfo(CvTable source, SMTableFormat tableFormat) {
	String url=null, fullName=null;
	int row = -1;
	int viewColumn= -1;
	int modelColumn= -1;
	getSelectionModel();
	getColumnModel().getSelectionModel();
	SMFamilyCommands commands = null;
	String exclusionName=null;

	//get the tblContextSelection
	tblContextSelection = getContextSelection(); 

	// Without a context selection there is nothing to build a popup for.
	if (tblContextSelection == null)
		return null;

	int selectionType = tblContextSelection.getSelectionType();

	if (tableFormat != null) {
		commands = tableFormat.getTableRowCommands();
	}

	CvTblTableModel tblTableModel = (CvTblTableModel) getModel();
	CvTable ownerTable = (CvTable) tblTableModel.getOwnerTable();

	// Selection types: 1 cell, 2 row, 3 column. Any other type skips both branches and leaves url,
	// name and exclusions null.
	switch(selectionType) {
		case 1: // cell selection
		case 2: // row selection
			
			row = tblContextSelection.getSelectedRow();
			viewColumn= tblContextSelection.getSelectedColumn();
			// The model is addressed by model column, so the view index is converted first;
			// reordered columns would otherwise resolve the wrong cell.
			modelColumn= convertColumnIndexToModel(viewColumn);
			url = tblTableModel.getFullURL(row, modelColumn);
			fullName = tblTableModel.getFullName(row, modelColumn);
			exclusionName = tblTableModel.getExclusionInfo(row, modelColumn);
			// Exclusions are one string of space-separated "!item" tokens, so every addition must
			// start with a space.
			exclusionName += " !saveColumnValue";
			if (tblTableModel.getVertical()) {
				if (modelColumn == 0)
					exclusionName += " !dvcell !graph !attEditor";
			}
			ownerTable.setIsForColumn(false);
			break;
		case 3: // column selection
			// Vertical tables give no popup for a column selection.
			if (tblTableModel.getVertical())
				return null;
			viewColumn	 = tblContextSelection.getSelectedColumn();
			modelColumn= convertColumnIndexToModel(viewColumn);
			// Row 0 stands in for the whole column when reading URL, name, exclusions and
			// editability.
			url = tblTableModel.getURL(0, modelColumn);
			fullName = tblTableModel.getFullName(0, modelColumn);
			exclusionName = tblTableModel.getExclusionInfo(0, modelColumn);

			//disable the drillDown for the columns 
			exclusionName += " !dvcell !dvrow !graph";

			//disable saveData on read only columns
			if (!tblTableModel.isCellEditable(0, modelColumn)) {
				exclusionName += " !saveColumnValue";
			}

			//disable the saveData if the table is empty
			if (tblTableModel.getRowCount() == 0) 
				exclusionName += " !saveColumnValue";
		
			//use the header commands for a column selection
			if (tableFormat != null) {
				// Column popups use header commands, replacing the row commands picked above; with
				// no table format there are no commands.
				commands = tableFormat.getTableHdrCommands();
			} else
				commands = null;

			ownerTable.setIsForColumn(true);

			break;
		}

		//pass the selection row column, column name, node type and url
		CvContextPopupEvent popupEvent = new CvContextPopupEvent(this, null, null, 
			fullName, commands, 0, 0, url, url, url, exclusionName, null);
		// The URL fills all three URL slots of the event; the selection info itself carries only
		// empty placeholders.
		return new CvSelectionInfo("", new String[]{""}, popupEvent);
	}
	/**
 	* Sets the slider for the Table.
 	* @param slider the <code>CvTblSlider</code> to be set
 	*/
	public void setSlider(CvTblSlider slider) {
		this.slider = slider;
	}
	/**
 	* Gets the slider of the Table.
 	* @return the <code>CvTblSlider</code>. 
 	*/
	public CvTblSlider getSlider() {
		return this.slider;
	}
/**
 * Creates the <code>CvToolTip</code>.
 * @return the <code>CvToolTip</code>
 */
public JToolTip createToolTip() {
	return new CvToolTip();
}
	/**
	  * Sets the menu generator for the table
	  * @param String generatorSpec - the menu generator specification
 	  */		
	public void setTableMenuGenerator(String generatorSpec) {
		// A null or empty spec is ignored rather than clearing the current generator.
		if (generatorSpec == null || generatorSpec.compareTo("") == 0)  { 
			return;	//no menu generator specified
		}

		tableMenuGenerator = loadMenuGenerator(generatorSpec);
	}
	/**
	  * Sets the menu generator for the table headers
	  * @param String[] generatorSpec - the menu generator specifications
 	  */		
	public void setHeadersMenuGenerator(String[] generatorSpec) {
		if (generatorSpec == null)  { 
			return;	//no menu generator specified
		}
		// A non-null array replaces every header generator at once; its length sets the highest
		// index getHeaderMenuGenerator accepts.
		tableHeadersMenuGen = new SMMenuGenerator[generatorSpec.length];

		for (int i=0; i<generatorSpec.length; i++) {
			if (generatorSpec[i] != null && generatorSpec[i].compareTo("") != 0) 
				tableHeadersMenuGen[i] = loadMenuGenerator(generatorSpec[i]);
		}
	}
	/**
	  * Gets the menu generator for a given table column
	  * @param int viewColumn - the view index of the column.
	  * @return SMMenuGenerator.
 	  */		
	public SMMenuGenerator getHeaderMenuGenerator(int viewCol) {
		CvTblTableModel model = (CvTblTableModel) getModel();
		int modelColumn;
		// Headers run along columns in horizontal layout and along rows in vertical layout, so the
		// index is converted by whichever model applies.
		if (!model.getVertical()) 
			modelColumn= convertColumnIndexToModel(viewCol);
		else
			modelColumn= model.convertRowToModel(viewCol);
		// Out-of-range indexes, including -1 from a failed conversion, yield no generator.
		if (tableHeadersMenuGen == null || modelColumn < 0 || modelColumn >= tableHeadersMenuGen.length)
			return null;
		else
			return (tableHeadersMenuGen[modelColumn] );
	}
	/**
	  * Loads the menu generator class.
	  * @param String generatorSpec - the menu generator specification
	  * @return SMMenuGenertor
 	  */		
	private SMMenuGenerator loadMenuGenerator(String generatorSpec) {
		// Every failure path returns null; only a failure while loading or instantiating the class
		// is logged.
		if (generatorSpec == null || generatorSpec.compareTo("") == 0) 
			return null;

		if (SMConsoleContext.getInstance().getAPIHandle() == null) 
			return null;

		//Get the BsRMIClassLoader
		BsRMIClassLoader classLoader = BsRMIClassLoader.getClassLoader(
			SMConsoleContext.getInstance().getAPIHandle().getHandle());
		// Generators load through the class loader tied to the API handle, so no handle means no
		// generator.
		if (classLoader == null) {
			return null;
		}

		Vector parsedItems = new Vector(); //used to hold the parsed string as string pieces. 
		boolean successful = false;
		String className=null;
		String[] classArgs = null;

		//Parse the specifications.
		successful = UcListUtil.decomposeList(generatorSpec, parsedItems);
		if (!successful)
			return null;

		//Get the generator class name and arguments
		try {
			// An empty parse result makes get(0) throw, which is caught and treated as no class
			// name.
			className = (String)parsedItems.get(0);
			if (className == null || className.equals(""))
				return null;
		} catch (Exception e) {
			return null;
		} 
		if (parsedItems.size() > 1) {
			// Parsed items [X, p, q] give class X and init args {p, q}; with only a class name,
			// init receives null.
			classArgs = new String[parsedItems.size()-1];
			for (int i=1; i<parsedItems.size(); i++)
				classArgs[i-1] = (String)parsedItems.get(i);
		}

		//Load and initialize the menu generator class
		try {
			// Class.newInstance needs an accessible no-arg constructor; its failure is caught
			// below.
			Object generator = classLoader.loadClass(className, true).newInstance();

			if (generator instanceof SMMenuGenerator) {
				((SMMenuGenerator) generator).init(classArgs);
			} else {
				// A loaded class that is not an SMMenuGenerator is dropped without a log message.
				return null;
			}
			return (SMMenuGenerator)generator;
		} catch (Exception e) {
				UcDDL.logErrorMessage(" Can't get menu Generator "+generatorSpec);
				return null;
		}
	} //end of loadMenuGenerator
	/**
	  * Get this table's menuGenerator.
	  * @return SMMenuGenerator
 	  */		
	public SMMenuGenerator getMenuGenerator() {
		return this.tableMenuGenerator;
	}
	/**
	  * Save Agent data for the specified cell.
	  * Obtains the save action parameters for a table cell and calls <code>saveAgentData</code> 
	  * on this table to complete the table data saving process. 
	  *
	  * @param row - row index to the table cell.
	  * @param col - column index to the table cell.
	  * @param consoleHint - consoleHint name specified for this table.
	  * @param command - the save command.
	  */
	  public void saveAgentData(int row, int col, 
		String consoleHint, String command) {
			CvTblTableModel model = (CvTblTableModel) getModel();
			CvTable tableView = (CvTable) model.getOwnerTable();
			// Saving is delegated to the owning CvTable, passing this table's model.
			tableView.saveAgentData(model, row, col, consoleHint, command, 0);
	}
	/**
	  * Returns the editor for the cell specified by row and column indices.
	  * This call may have side effects on the table, such as allocating editors.
	  * If no customer editor is defined for the table, the default editor is provided.
	  * @param row - row index to the table cell.
	  * @param column - column index to the table cell.
	  * @return the cell editor for the cell specified by row and column indices.
	  */
	public TableCellEditor getCellEditor(int row, int column) {
		TableCellEditor customEditor = null;
		
		// A custom editor takes precedence; otherwise JTable's default editor for the column class
		// is used.
		if ((customEditor = getCustomEditor(row, column)) != null)
			return customEditor;
		else 
			return super.getCellEditor(row, column);
	}
	/**
	  * Returns the customized cell editor for the cell specified by row and column indices.
	  * If the customer editor is not defined, the customer editor 
	  * class is loaded and this editor will be defined on the table for the specified row 
	  * and column.
	  * @param row - row index to the table cell.
	  * @param column - column index to the table cell.
	  * @return the customized editor for the cell specified by row and column indices.
	  */
	public TableCellEditor getCustomEditor(int row, int column) {
		// Editors are cached in the model per row and model column. Only a fully set-up editor is
		// stored, so any failure is retried on the next call.
		int modelColumn = -1;
		TableCellEditor editor=null;

		CvTblTableModel model = (CvTblTableModel) getModel();
		modelColumn = convertColumnIndexToModel(column);

		//1. Check if the customer editor is set already
		editor = model.getCustomerEditor(row, modelColumn);
		if (editor != null) 
			return editor;

		//2. If not, get the customer editor information from console context      
		String customEditorName = model.getCustomEditorName(row, modelColumn);
		if (customEditorName == null || customEditorName.equals("")) {
			return null; //no custom editor class needed.
		}

		//3. Load the class and create the editor instance
		try {
			String className = null;
			String[] classArgs = null;
			Vector parsedItems = new Vector(); //used to hold the parsed string as string pieces. 

			boolean successful = false;

			//3.1 Parse the specifications
			successful = UcListUtil.decomposeList(customEditorName, parsedItems);
			if (!successful) {
				return null; 
			}
		
			//3.2 Get the class name and args.
			try {
				className = (String)parsedItems.get(0);
				if (className == null || className.equals(""))
					return null; //no className specified

				//pass all the other arguments including the consoleHint string to this class if needed
				if (parsedItems.size() > 1) { 
					classArgs = new String[parsedItems.size()-1];
					for (int i=1; i<parsedItems.size(); i++)
						classArgs[i-1] = (String)parsedItems.get(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null; //className is invalid
			}

			//3.3 load the class.
			BsRMIClassLoader classLoader = BsRMIClassLoader.getClassLoader(SMConsoleContext.getInstance().getAPIHandle().getHandle());
			// Any failure here, including a missing API handle, lands in the outer catch, which
			// logs it and returns null.
			Object customEditorObj = classLoader.loadClass(className, true).newInstance();

			//3.4 Check if the customer editor is an editor object.
			if (customEditorObj instanceof SMTblCellEditor) {
				editor = (TableCellEditor)customEditorObj;
			} else {
				return null; 
			}

			//3.5 Initialize the SMTblCellEditor interface 
			((SMTblCellEditor) editor).init(classArgs);

			//3.5.1 For comboBox editor
			if (customEditorObj instanceof CvTblComboBoxEditor) {
				String url = model.getURL(row, modelColumn);
				String optStr=null;
				try {
					optStr = SMConsoleContext.getInstance().getAPIHandle().getConsoleHint(url, "optionList");
						if (optStr == null || optStr.equals("")) {
							UcDDL.logWarningMessage("Can't init comboBox withoutconsoleHint:optionList defined");
							return null;
						}
					String[] optList = null;
					Vector parsedOptList = new Vector(); //used to hold the parsed string as string pieces. 
					successful = UcListUtil.decomposeList(optStr, parsedOptList);
					// Each option is passed through translateKey before display. If the list fails
					// to parse or is empty, the editor is still cached, with no items.
					if (successful && parsedOptList.size() > 0) {
						optList = new String[parsedOptList.size()];	
						for (int i=0;i < parsedOptList.size();i++)
							optList[i] = UcInternationalizer.translateKey((String)parsedOptList.get(i));
                        if (optList == null) {
							UcDDL.logWarningMessage("Can't init comboBox withoutconsoleHint:optionList defined");
	                        return null;
						}
						((CvTblComboBoxEditor)customEditorObj).addItems(optList);
					}
				} catch (Exception e) {
					UcDDL.logErrorMessage(" exception occur during init customized"+
								   "comboBox cell editor ");		
					return null;
				}
			}

			//3.6 define the customer editor for the table model and cell
			model.setCustomerEditor(row, modelColumn, editor);

		} catch (Exception e) {
				UcDDL.logErrorMessage(" exception occur during load custom cell editor class");
				editor = null;
		}

		//return the customer editor to this table.
		return editor;			
	
	}
}
