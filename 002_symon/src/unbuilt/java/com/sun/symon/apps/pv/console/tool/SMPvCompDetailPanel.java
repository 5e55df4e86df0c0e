/*
 * Builds a white two-column detail table backed by SMPvDetailsDataModel inside a scroll pane that
 * fills the panel. The property column is drawn right-aligned in plain text and the value column
 * left-aligned in bold. Callers pass new row data through populateDetailsTable, which stores it in
 * the model and forces a full redraw. createDummyData produces sample rows for testing.
 */
package com.sun.symon.apps.pv.console.tool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Random;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class SMPvCompDetailPanel  extends JPanel{

  private JPanel namePanel;
  private JTable compDetailTable;
  private SMPvDetailsDataModel dataModel = null;

  private DefaultTableCellRenderer header;


  public SMPvCompDetailPanel(String moduleName) {

  setFont( new Font("Dialog", Font.BOLD, 15 ) );

  // The model must exist before the table, because the column lookups below ask it for column
  // names.
  dataModel = new SMPvDetailsDataModel(moduleName);

  setLayout(new GridBagLayout());
  GridBagConstraints c = new GridBagConstraints();
  setBackground(Color.white);
  setBorder(BorderFactory.createLoweredBevelBorder());
      
  // Create the table using our dataModel
  compDetailTable = new JTable(dataModel);
  compDetailTable.setShowGrid(false);

  // getColumn finds a column by its header value, which JTable takes from the model's translated
  // names, so both calls depend on getColumnName returning the same text each time.
  TableColumn column0 = compDetailTable.getColumn(dataModel.getColumnName(0));
  TableColumn column1 = compDetailTable.getColumn(dataModel.getColumnName(1));

  column0.setCellRenderer(new SMPvColumnRenderer(JTextField.RIGHT));
  column0.setResizable(true);

  SMPvColumnRenderer renderer = new SMPvColumnRenderer(JTextField.LEFT);
  renderer.setFont(new Font(renderer.getFont().getName(),Font.BOLD,12));
  column1.setCellRenderer(renderer);
  column1.setResizable(true);

  // Add it to the scrollpane
  JScrollPane compDetailtk = new JScrollPane(compDetailTable);
  compDetailtk.getViewport().setBackground(Color.white);
  compDetailtk.setBorder(new EtchedBorder());

  c.weightx = 1.0;
  c.weighty = 1.0;
  c.insets = new Insets(2,2,2,2);
  c.fill = GridBagConstraints.BOTH;
  add(compDetailtk,c);
   }


    public Dimension getPreferredSize() {
	return new Dimension(375,375);
    }

    public void setModuleName(String name) {
	if(dataModel != null)
	   dataModel.setModuleName(name);
    }

    public void populateDetailsTable(Object tData)
    {
	dataModel.setTableData(tData);
    	// setTableData fires no model event, so this whole-model event is what makes the table
    	// re-read its rows and redraw.
    	compDetailTable.tableChanged(new TableModelEvent( compDetailTable.getModel()));
    
    }
    
    /**
     * Builds two rows of ten random numbers as decimal strings; the model shows only the first two
     * entries of each row.
     */
    public static Vector createDummyData()
    {
	Vector data = new Vector();
        Random r = new Random();
	Vector  row = null;
	for(int i=0; i<2; i++)
        {
             row = new Vector();
	     for(int j=0; j<10; j++)
	     {
		Integer value = new Integer(Math.abs(r.nextInt()));
		String s = Integer.toString(value.intValue()); 
		row.addElement(s);  
             }
	     data.addElement(row);
	}
	return data;
    }

    public static void main(String[] args) {
    	// A null module name still works for display, because the model's property lookup falls
    	// back to the raw key when translation fails.
    	SMPvCompDetailPanel p = new SMPvCompDetailPanel(null);
	p.setSize(100,100);
    }

} // end of class definition
