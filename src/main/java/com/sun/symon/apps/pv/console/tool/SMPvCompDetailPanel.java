/*
 * Builds a white panel that holds a two-column, grid-less table backed by SMPvDetailsDataModel and
 * shown through SMPvColumnRenderer. The first column is right-aligned plain text and the second is
 * left-aligned bold text. Callers pass a module name at construction or through setModuleName.
 * They then push rows with populateDetailsTable, which hands the data to the model and makes the
 * table redraw. The scroll pane is laid out with GridBag so it takes all space in the panel.
 */
package com.sun.symon.apps.pv.console.tool;

import com.sun.symon.base.utility.UcInternationalizer;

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
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class SMPvCompDetailPanel extends JPanel {

    private JPanel namePanel;

    private JTable compDetailTable;

    /**
     * Component detail data model
     */
    private SMPvDetailsDataModel dataModel = null;
    private DefaultTableCellRenderer header;
    
    /**
     * Constructor of Component detail panel.
     */
    public SMPvCompDetailPanel(String moduleName) {

        // The model must exist before the table below is created on it and before its column names
        // are used to look up the table columns.
        dataModel = new SMPvDetailsDataModel(moduleName);

        setFont(new Font ("Dialog", Font.BOLD, 15));
        setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        setBackground(Color.white);
        setBorder(BorderFactory.createLoweredBevelBorder());
        
        compDetailTable = new JTable(dataModel);  

        // Install accessible name for table.
        compDetailTable.getAccessibleContext().setAccessibleName(UcInternationalizer.translateKey(
                           "com.sun.symon.apps.pv.console.presentation.PhysicalView:systemPropertyTable.accessibleName"));

        compDetailTable.setShowGrid(false);
        // JTable.getColumn finds a column by identifier, which defaults to its header name, so the
        // model's first two column names must differ; an unknown name throws
        // IllegalArgumentException.
        TableColumn columnOne = compDetailTable.getColumn
                                              (dataModel.getColumnName(0));
        TableColumn columnTwo = compDetailTable.getColumn
                                              (dataModel.getColumnName(1));
        columnOne.setCellRenderer(new SMPvColumnRenderer(
                                                    SwingConstants.RIGHT));
        columnOne.setResizable(true);
        SMPvColumnRenderer renderer = new SMPvColumnRenderer(
                                                     SwingConstants.LEFT);
        // The renderer's constructor sets a plain 12-point font; this replaces it with bold
        // 12-point for the second column only.
        renderer.setFont(new Font (renderer.getFont().getName(), Font.BOLD, 12));
        columnTwo.setCellRenderer(renderer);
        columnTwo.setResizable(true);
        JScrollPane scrollPane = new JScrollPane(compDetailTable);
        // A white viewport matches the renderer's white cell background below the last row.
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setBorder(new EtchedBorder());
        // Weights of 1 with BOTH fill let the scroll pane grow with the panel, inside a 2-pixel
        // margin.
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.insets = new Insets(2,2,2,2);
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        
        add(scrollPane, gridBagConstraints);
    }

    /**
     * Returns the preferred size of the panel.
     * @return Preferred size of the panel
     */
    public Dimension getPreferredSize() {
        // The size is fixed at 375 by 375 whatever the table holds.
        return (new Dimension(375, 375));
    }
    
    public void setModuleName(String moduleName) {
        if (dataModel != null) {
            dataModel.setModuleName(moduleName);
        }
    }

    public void populateDetailsTable(Object tableData) {
        // The event built from the model alone marks every row as updated without changing column
        // structure, so the custom column renderers stay in place.
        dataModel.setTableData(tableData);
        compDetailTable.tableChanged(new TableModelEvent(compDetailTable.getModel()));
    }

    /**
     * Returns 2 rows of 10 strings each, every string the decimal form of Math.abs of a random
     * int.
     */
    public static Vector createDummyData() {
        Vector cRecord = new Vector();
        Random r = new Random();
        for (int i = 0; i < 2; i++) {
            Vector row = new Vector();
            for (int j = 0; j < 10; j++) {
                row.addElement (String.valueOf (Integer.toString ( Math.abs(r.nextInt()))));
            }
             cRecord.addElement(row);
        }
        return cRecord;
    }

    /**
     * Builds a panel with no module name and sizes it to 100 by 100, but never places it in a
     * window.
     */
    public static void main(String[] args) {
        SMPvCompDetailPanel dialog = new SMPvCompDetailPanel(null);
        dialog.setSize(100, 100);
    }
}
