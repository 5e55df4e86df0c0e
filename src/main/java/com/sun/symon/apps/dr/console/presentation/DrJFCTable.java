/*
 * Shows board rows in a single-selection table that renders its own cells. On each selection it
 * fills a details text area and works out which of five operation buttons the parent console
 * enables. The constructor builds a DrJFCTableModel from labels, visibility flags and positions.
 * setTableData must load rows before init, because the model reports zero columns until then and
 * init would add none. valueChanged drives showDetails, setButtonState and the parent's selected
 * board in turn, and showDetails needs setDetailsList to have been called first.
 */
package com.sun.symon.apps.dr.console.presentation;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class DrJFCTable extends JTable implements TableCellRenderer {
    private SymonDrTable parent = null;
    private JTextArea detailTextArea;
    private DrJFCTableModel model;
    /**
     * Display position for each model column, indexed like the labels array; init places visible
     * column j at view index posn[j].
     */
    int posn[];

    // guards updates of the details text area
    private static Object lock = new Object();

    /**
     * One label is reused for every String cell, so each call resets its text, colours, opacity,
     * alignment and font before returning it.
     */
    private JLabel    cellLabel = new JLabel(" ");

    public DrJFCTable(SymonDrTable parent, String[] labels,
		      boolean[] visibility,  int[] posn) throws DrException {
        this.parent = parent;
	model = new DrJFCTableModel(parent, labels, visibility, posn);
	this.posn = posn;
    }

  /**
   * Selected cells take the table's selection colours; other cells take the parent's label colours
   * and font, falling back to the table font when the parent has none. Non-String values,
   * including null, get a fresh blank label.
   */
  public Component getTableCellRendererComponent(
      JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
        Component renderer = cellLabel;
	if (value instanceof String) {
        ((JLabel)renderer).setText((String) value);
        if (isSelected) {
          renderer.setBackground(getSelectionBackground());
          renderer.setForeground(getSelectionForeground());
        } else {
          renderer.setBackground(parent.getLabelBackground());
          renderer.setForeground(parent.getLabelForeground());
        }
        ((JLabel)renderer).setOpaque(true);
        ((JLabel)renderer).setHorizontalAlignment(JLabel.CENTER);
        if (parent.getLabelFont() != null) {
          ((JLabel)renderer).setFont(parent.getLabelFont());
        } else {
          ((JLabel)renderer).setFont(getFont());
        }
	} else
	  renderer = new JLabel(" ");
      return (renderer);
    }

    public void init() {
      setAutoCreateColumnsFromModel(false);
      setRowSelectionAllowed(true);
      setColumnSelectionAllowed(false);
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      setModel(model);
      // Counts the visible columns so the loop below knows how many view positions, 0 to count-1,
      // it must fill.
      int count = 0;
      for(int i=0; i< model.getColumnCount(); ++i)
        if(model.isColumnVisible(i))
          count++;
      // i advances only when a column for that position has been added
      for(int i=0; i<count; ) {
        // Each pass scans all model columns for those whose position equals the current i, so it
        // relies on the visible columns' positions being exactly 0 to count-1.
        for (int j=0; j<model.getColumnCount(); ++j) {
          if(model.isColumnVisible(j) && posn[j]==i) {
	    // The TableColumn keeps model index j, so view order can differ from model order; for
	    // example posn {1,0} with both columns visible shows model column 1 first.
	    TableColumn column = new TableColumn(j);
	    column.setCellRenderer(this);
	    if (parent.getLabelFont() != null) {
	      column.setWidth(model.getColumnWidth(parent.getLabelFont(), j));
	    } else {
	      column.setWidth(model.getColumnWidth(getFont(), j));
	    }
	    addColumn(column);
	    i++;
	  }
	}
      }
      // Height is rows times row height plus rows times margin, e.g. 4 rows of 16 pixels with
      // margin 1 give 68; width is the sum of the column widths set above.
      setPreferredSize(new Dimension
      (getColumnModel().getTotalColumnWidth(),
      getRowCount() * getRowHeight() + getRowCount() * getRowMargin()));
      setMinimumSize(new Dimension
      (getColumnModel().getTotalColumnWidth(),
      getRowCount() * getRowHeight() + getRowCount() * getRowMargin()));
    }

    /**
     * Overrides JTable's selection listener. The repaint runs even when the selection is cleared,
     * while the updates below run only for a selected row, whose index is used directly as the
     * model row.
     */
    public void valueChanged(ListSelectionEvent event) {
    	this.repaint();
	if (getSelectedRow() == -1) return;
        setButtonState(getSelectedRow());
	showDetails(getSelectedRow());
	parent.setSelectedBoardID(getSelectedRow());
    }

     public void setDetailsList(JTextArea detailTextArea) {
        this.detailTextArea = detailTextArea;
     }

    public void setTableData(String[][] data) throws DrException {
  	model.setTableData(data);
    }

     public void showDetails(int rowSelected) {
       String selectString = "";
       int memTest = 0;
	if (rowSelected >= 0 && rowSelected <= model.getRowCount()){
	  int count = model.getColumnCount();
	  // Marks a memory board, which changes how an empty command status is reported below.
	  for (int i =0; i< count; ++i) {
	    if (model.getInternalColumnName(i).equals("Type") &&
		model.getStringAt(rowSelected, i).equals("memory"))
		memTest = 1;
	  }
          // Lists only hidden columns, one line each built from the translated column name, the
          // translated separator and the raw cell value.
          for (int i=0; i<count; ++i) {
	    if (model.isColumnVisible(i) == false) {
		// An empty "{}" status reads as completed: a non-memory board skips its raw line, while a
		// memory board gets the test-completed line followed by the raw "{}" line.
		if (model.getInternalColumnName(i)
			.equals("cmdStatusNode") &&
			model.getStringAt(rowSelected, i)
			.equals("{}")) {
		    if (memTest == 0) {
		      selectString = selectString.concat
			(model.getColumnName(i)
				+ parent.getI18NString("Key_equalto")
				+ parent.getI18NString("DR_Completed")
				+ parent.getI18NString("newline"));
		      continue;
		    } else
		      selectString = selectString.concat
			(model.getColumnName(i)
				+ parent.getI18NString("Key_equalto")
				+ parent.getI18NString("DR_Test_Completed")
				+ parent.getI18NString("newline"));
		}
		selectString = selectString.concat(
		  model.getColumnName(i)
			  + parent.getI18NString("Key_equalto")
			  + model.getStringAt(rowSelected, i)
			  + parent.getI18NString("newline"));
	    }
	  }
	  // The lock is static, so it is shared by every table instance.
	  synchronized(lock) {
            detailTextArea.setText(selectString);
          }
      }
    }

     /**
      * Scans the row's columns in model order, so the result depends on that order: Type marks
      * memory as chosen only if a configured Occupant came earlier, and a permanent Information
      * entry clears flags set before it.
      */
     public void setButtonState(int rowSelected) {
       Object valueObj = null;
       boolean empty = false;
       boolean occupied = false;
       boolean active = false;
       boolean notActive = false;
       boolean memChosen = false;
       boolean isBusy = false;

       boolean permanent=false;
       int count = model.getColumnCount();
       for(int i=0; i<count; i++) {
         if (model.getInternalColumnName(i).equals("Information")) {
           if (model.getStringAt(rowSelected, i).indexOf("permanent") != -1 ||
	     (model.getStringAt(rowSelected, i).indexOf("non-detachable") != -1))
             permanent = true;
	 }
	 // Once Information mentions permanent or non-detachable, the else branch clears the flags and
	 // ends the scan, leaving all five button arguments false.
	 if (!permanent) {
           if (model.isColumnVisible(i)) {
             if (model.getInternalColumnName(i).equals("Receptacle")) {
  	       if (model.getStringAt(rowSelected, i).equals("connected"))
	         occupied = true;
	       else if (model.getStringAt(rowSelected, i).equals("disconnected"))
	         empty = true;
	       else {
                 // A receptacle state other than connected or disconnected turns off all five
                 // buttons at once; an unknown Occupant state below does the same.
                 parent.setButtonState(
		   false,
		   false,
		   false,
		   false,
		   false);
                 return;
	       }
	    } else if (model.getInternalColumnName(i).equals("Occupant")) {
	      if (model.getStringAt(rowSelected, i).equals("configured"))
		active = true;
              else if (model.getStringAt(rowSelected, i).equals("unconfigured"))
                notActive = true;  
		else { 
		  parent.setButtonState(
			false,
			false,
			false, 
			false, 
			false); 
		  return; 
	        }
	      } else if (model.getInternalColumnName(i).equals("Type")) {
	        // A memory board clears whatever occupied or empty flag Receptacle set earlier in the
	        // scan.
	        if (model.getStringAt(rowSelected, i).equals("memory")) {
	          if (active) memChosen = true;
	          occupied = false;
	          empty = false;
		}
	      } else if (model.getInternalColumnName(i).equals("Busy")) {
		  if(model.getStringAt(rowSelected, i).equals("y")) {
			isBusy=true;
		  }
              }
            }
         } else {
           occupied = false;
           empty = false;
           active = false;
           notActive = false;
           memChosen = false;
           break;
         }
       }
       // The fifth argument is true only for a chosen memory board that is not marked busy; e.g.
       // connected, configured, memory, busy "n" gives false, false, false, true, true.
       if (memChosen && !isBusy) {
          parent.setButtonState(
             empty,
             occupied,
             notActive,
             active,
             true);
        } else
          parent.setButtonState(
            empty,
            occupied,
            notActive,
            active,
            false);
    }

}
