package com.sun.symon.base.client.console;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.table.SMTableFormat;
import com.sun.symon.base.console.views.table.CvTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Panel that shows a {@link com.sun.symon.base.console.views.table.CvTable}
 * for a data source and its table formats.
 */
  
public class SMTablePanel extends JPanel {
    
    private CvTable table = null;

    
    /**
     * Creates a SMTablePanel.
     * @param source a handle to the data backend.
     * @param fmt an array of format information.
     */
    public SMTablePanel(SMRawDataRequest source, SMTableFormat[] fmt) {
   
	setLayout(new BorderLayout());
	table = new CvTable();
	
	// set up the data source and the format
	table.setDataSource(source);
	// The source and the format are both set before the table is placed and init() is called.
	table.setTableFormat(fmt);
	
	add(table, BorderLayout.CENTER);
	
	// init() runs last, after the source, the format and the placement are in place.
	table.init();
    }
};
