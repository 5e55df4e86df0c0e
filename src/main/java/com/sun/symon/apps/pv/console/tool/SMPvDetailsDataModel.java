/*
 * Read-only two-column table model (property, value) whose data is either a Vector of row Vectors
 * or a String[][]. Any other data type, including null, yields zero rows. For Vector data, column
 * 0 is shown as a translated key built from a fixed prefix, the module name cut at its first "+",
 * and the raw cell text. If translation fails, the raw cell is shown instead. Column headers are
 * translated through the PhysicalView resource.
 */
package com.sun.symon.apps.pv.console.tool;

import com.sun.symon.base.utility.UcInternationalizer;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class SMPvDetailsDataModel extends AbstractTableModel {

       Object tableData;
       String modName;

       final String[] colNames = new String[] { "Property", "Value" };

       final String propFile_prefix="com.sun.symon.base.modules.";
   
      public SMPvDetailsDataModel(String modName)
      {
	 this.modName = modName; 
      }
    
      public int getColumnCount()
      { 
	return colNames.length;
      }
    
      public int getRowCount()
      { 
	int rowCount=0;

	if(tableData instanceof Vector)
	{
	   rowCount = ((Vector)tableData).size(); 
	}
      	else if(tableData instanceof String[][])
	{
		rowCount = ((String[][])tableData).length;
	}

	return rowCount;
      }
    
      public Object getValueAt(int row, int col) 
      {

        // Returned as a bare Object when the data matches neither supported type.
        Object obj = new Object();

        if(tableData != null &&  tableData instanceof Vector)
        {
            Vector dataRow = (Vector)((Vector)tableData).elementAt(row);
	    try{
            if(col == 0)
	    {
		String tmpModName = this.modName;
		// Cuts only when "+" appears after the first character: "Kernel+2" gives "Kernel", while
		// "+x" stays whole.
		if (this.modName.indexOf("+") > 0)
			tmpModName  = this.modName.substring(0, this.modName.indexOf("+"));

                obj = UcInternationalizer.translateKey(propFile_prefix + tmpModName  + ":" 
							+ dataRow.elementAt(col).toString());
	    }
            else
                obj = dataRow.elementAt(col);

            }catch(Exception ex)
            {
                // Also reached when modName is null, so a missing module name just shows
                // untranslated keys.
                obj = dataRow.elementAt(col);
            }

        }

        if(tableData != null &&  tableData instanceof String[][])
        {
                obj = ((String[][])tableData)[row][col];
        }

        return obj; 
      }
    
      public String getColumnName(int col) {
		return UcInternationalizer.translateKey("com.sun.symon.apps.pv.console.presentation.PhysicalView:"+ colNames[col]);
      }
    
      /**
       * Typed from row 0, so it needs at least one row when the data is a Vector; with no data at
       * all it returns Object.
       */
      public Class getColumnClass(int col) { return getValueAt(0,col).getClass(); }
    
      public boolean isCellEditable(int row, int col) { return false; }
    
     /**
      * Fires no event; callers must notify the table themselves, as populateDetailsTable does.
      */
     public void setTableData(Object tdata) 
     {
		tableData = tdata; 
     }

     public void setModuleName(String name)
     {
	this.modName = name;
     } 

} // End of class SMPvDetailsDataModel
