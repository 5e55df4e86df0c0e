package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.table.SMTableColumnFormat;
import com.sun.symon.base.client.table.SMTableFormat;
import com.sun.symon.base.client.table.SMTableRequest;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.console.didgets.CdPropValueEditorPane;
import com.sun.symon.base.console.views.hierarchy.CvHierarchyManager;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcURL;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumnModel;

/**
 * Property Chooser.
 * This tool allows a user to select a property or scope of properties
 * and then select an operation to be performed on the property scope.
 */
public class CgPropChooser extends JDialog
     implements CgDrillDownListener
{
    /* Labels */
    static final String TITLE_PROP = "pc.propTitle";
    static final String COLUMN_RADIO = "pc.colRadioBtn";
    static final String CELL_RADIO = "pc.cellRadioBtn";
    static final String COLUMN_ACT_CMD = "Column_Act";
    static final String CELL_ACT_CMD = "Cell_Act";
    static final String PROP_LABEL = "pc.propLabel";
    static final String SCOPE_LABEL = "pc.scopeLabel";
    static final String APPLY_BTN = "pc.applyBtn";
    static final String OK_BTN = "standard.ok";
    static final String CLOSE_BTN = "pc.closeBtn";
    static final String PROPERTY_NAME = "pc.propName";
    static final String PROPERTY_VALUE = "pc.propValue";
    static final String ADD_SPEC = "pc.addSpec";
    static final String MOD_INST = "pc.modInst";
    static final String ACTION_LABEL = "pc.actLabel";
    static final String SCOPE_ACT_CMD = "Scope_Act";
    static final String ROW_ACT_CMD = "Row_Act";
    static final String ADD_ROW = "pc.addRow";
    static final String MODIFY_ROW = "pc.modifyRow";
    static final String DELETE_ROW = "pc.deleteRow";
    static final String MSG_NO_SELECT = "pc.noSelMsg";
    static final String MSG_NO_VALUE = "pc.noValMsg";
    static final String MSG_NO_INST = "pc.noInstMsg";
    static final String MSG_WARNING = "pc.warningTitle";
    static final String MSG_REQUIRED = "pc.reqValue";

    /* raw data request for the given target */
    private SMRawDataRequest rawReq = null;
    private SMTableRequest tabReq = null;
    private SMModuleRequest modReq = null;

    /* instances */
    private CgHierarchyManager ch;
    private String baseUrl;
    private JLabel statusLabel;
    private JButton closeBtn;
    private JButton applyBtn;
    private JButton okBtn;
    private JTextField instFld;
    private JLabel instLabel;
    private JLabel reqLabel;
    private CgPropTable propTable;
    private JRadioButton[] radioBtns;
    private JRadioButton[] actionBtns;
    private JComboBox combo;
    private JSplitPane sPane;

    /* action group holds two action buttons */
    private ButtonGroup actionGroup;

    /* edit group holds two radio buttons */
    private ButtonGroup group;

    /* isTableScalar is true if this is scalar table data */
    private boolean isTableScalar = false;

    /* isModMulti denotes if module is multi-instance */
    private boolean isModMulti = false;

    /* track current table index and property index into that table */
    private int tabInd = 0;
    private int propInd = 0;

    /* operation cmd strings */
    private final String operStr[] = {
        "add_row", "modify_row", "delete_row"
    };

    /* table formats of the properties */
    private SMTableFormat[] propData = null;

    /* list of CgPropertyListener objects who will be notified if
       the value of any property is modified. */
    private Vector propListeners = new Vector();
    
    /**
    * CgPropChooser constructor initializes the component.
    * @param rawReq raw data request.
    */ 
    public CgPropChooser(SMRawDataRequest rawReq) {
        setTitle(translate(TITLE_PROP));        
        this.rawReq = rawReq; 
	    baseUrl = this.rawReq.getMDRBaseURL();
	    // tabReq and modReq are set before start() builds the GUI, because drill-down events from
	    // the hierarchy view use modReq.
	    tabReq = new SMTableRequest(rawReq);
	    modReq = new SMModuleRequest(rawReq);
        start();
    }

    /**
     * Add notification to set splitter pane divider.
     */
    public void addNotify() {
        super.addNotify();
        // sPane exists here only because the constructor runs createGUI first. The divider
        // location is applied again once the dialog becomes displayable.
        sPane.setDividerLocation(250);
    }

    /**
     * Registers a <code>CgPropertyListener</code> object to listen to
     * property changed events.
     * @param listener the specified listener.
     */
    public synchronized void addPropertyListener(CgPropertyListener listener) {
        // A listener that is already registered is ignored, so each listener gets at most one call
        // per event.
        if (!propListeners.contains(listener))
            propListeners.addElement(listener);
    }

    /**
     * Builds a URL from the given one. In the case of multi-instance
     * modules, the module instance will be appended to the module ID
     * in the URL.
     * @param rawUrl url we are to examine and decompose.
     * @return url composed based on module type.
     */ 
    public String buildUrl(String rawUrl) {
	    // 1024 is only the initial capacity; longer URLs still build correctly.
	    StringBuffer buffer = new StringBuffer(1024);
        UcAgentURL aurl = new UcAgentURL(rawUrl);
        String moduleSpec = aurl.getModuleSpec();
        // The module spec must occur in rawUrl. If indexOf returns -1, substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        int pos = rawUrl.indexOf(moduleSpec);
        String tail = rawUrl.substring(pos + moduleSpec.length());

        // The module spec is replaced by the module ID, and "+" plus the instance field text is
        // added only for multi-instance modules. The rest of the URL is kept unchanged.
        buffer.append(rawUrl.substring(0, pos));
        buffer.append(aurl.getModuleId());
        if (isModMulti) {
            buffer.append("+");
            buffer.append(instFld.getText());
        }
        buffer.append(tail);

        return buffer.toString();
    }

    /**
     * Clean up any resources that need to be cleaned up before 
     * the CgPropChooser object is destroyed.
     */
    public void cleanUp() {               
        ((CvHierarchyManager)ch).shutdown();
	    // ch is cleared here, so this is meant to run once, after createGUI has created ch.
	    ch = null; 
    }
    
    /**
     * Creates the GUI for the CgPropChooser.
     */
    public void createGUI() {
        
         JPanel topPane = new JPanel();       
         topPane.setLayout(new BoxLayout(topPane, BoxLayout.Y_AXIS));
         topPane.setBorder(new EmptyBorder(17, 17, 17, 17));
         topPane.setAlignmentX(Component.LEFT_ALIGNMENT);                             
         topPane.add(new JLabel(translate(PROP_LABEL)));
         
         JPanel sp1Pane = new JPanel();  
         sp1Pane.setLayout(new BoxLayout(sp1Pane, BoxLayout.Y_AXIS));
         sp1Pane.setAlignmentX(Component.LEFT_ALIGNMENT);          
         // The hierarchy view is created here; cleanUp and drill-down registration below depend on
         // it.
         ch = new CgHierarchyManager(rawReq);
         sp1Pane.add(ch);
         propTable = new CgPropTable(null, rawReq);
               
         JScrollPane scrollPane = new JScrollPane(propTable);
         scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
         TableColumnModel tcm = propTable.getColumnModel();
         tcm.getColumn(0).setPreferredWidth(120);
         tcm.getColumn(1).setPreferredWidth(20);
         
         JPanel sp2Pane = new JPanel();
         sp2Pane.setLayout(new BorderLayout());
         sp2Pane.add(scrollPane, BorderLayout.CENTER);	 
         reqLabel = new JLabel();
         reqLabel.setFont(reqLabel.getFont().deriveFont(Font.PLAIN));
         reqLabel.setForeground(Color.red);
         sp2Pane.add(reqLabel, BorderLayout.SOUTH); 

         // create a split pane for hierarchy view and properties Table
         sPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, sp1Pane, sp2Pane);
         sPane.setDividerLocation(250);
         Dimension minimumSize = new Dimension(100, 50);
         sPane.setPreferredSize(new Dimension(600, 400));
         
         JPanel mainPane = new JPanel();
         mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.Y_AXIS));
         mainPane.setAlignmentX(Component.LEFT_ALIGNMENT);      
         mainPane.add(sPane);

         scrollPane.setMinimumSize(minimumSize);
         sp1Pane.setMinimumSize(minimumSize);
         sp1Pane.setPreferredSize(minimumSize);
         scrollPane.setPreferredSize(minimumSize);

         topPane.add(mainPane);
         // place a spacer row here
         topPane.add(Box.createRigidArea( new Dimension(0, 15) ) );
                  
         topPane.add(new JLabel(translate(ADD_SPEC)));

         // this panel is the additional spec panel
         
         JPanel p1 = new JPanel();
         p1.setLayout(new BoxLayout(p1, BoxLayout.Y_AXIS));
         p1.setAlignmentX(Component.LEFT_ALIGNMENT);  	 
         p1.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(Color.black),
			BorderFactory.createEmptyBorder(10, 10, 10, 10)));
         topPane.add(p1);
         
         JPanel row1 = new JPanel();
         row1.setLayout(new BoxLayout(row1, BoxLayout.X_AXIS));
         row1.setAlignmentY(Component.TOP_ALIGNMENT);
         instLabel = new JLabel(translate(MOD_INST));
         row1.add(instLabel); 
         row1.add(Box.createRigidArea(new Dimension(12, 0)));
         instFld = new JTextField();
         instFld.setColumns(15);
         Dimension prefSize = instFld.getPreferredSize();
         instFld.setMaximumSize(new Dimension(100, prefSize.height));
         row1.add(instFld);
         row1.add(Box.createHorizontalGlue());
         p1.add(row1);
	 	    
         // The listeners added below use radioBtns, combo, applyBtn and okBtn, which are assigned
         // later in this method. They only run on user action, after createGUI has returned.
         actionGroup = new ButtonGroup();
         actionBtns = new JRadioButton[2];
	     actionBtns[0] = new JRadioButton(translate(SCOPE_LABEL));
	     actionBtns[1] = new JRadioButton(translate(ACTION_LABEL)); 
	     actionBtns[0].setActionCommand(SCOPE_ACT_CMD);
	     actionBtns[1].setActionCommand(ROW_ACT_CMD);	 
	     actionBtns[0].setSelected(true);
	     actionGroup.add(actionBtns[0]);
	     actionGroup.add(actionBtns[1]);
	 	 
         // set action listeners for the action radio buttons
	     actionBtns[0].addActionListener(new ActionListener() {
		     public void actionPerformed(ActionEvent e) {
			     combo.setEnabled(false);
			     radioBtns[1].setEnabled(true);
			     radioBtns[1].setSelected(true);
			     // A scalar table keeps column mode disabled, so scope actions on it are
			     // cell-only.
			     if (!isTableScalar) {
				     radioBtns[0].setEnabled(true);
			     }
			     applyBtn.setEnabled(true);
			     okBtn.setEnabled(true);
			     // Edit status 0 goes with cell mode and with the modify/delete choices, 1 with
			     // column mode, and 2 with adding a row.
			     propTable.setEditStatus(0);
			     reqLabel.setText(translate(MSG_REQUIRED));
		     }
	     });
	     actionBtns[1].addActionListener(new ActionListener() {
		     public void actionPerformed(ActionEvent e) {
			     combo.setEnabled(true);
			     // Choosing the row action always starts at "add row", which is why the edit
			     // status is set to 2.
			     combo.setSelectedIndex(0);
			     radioBtns[0].setEnabled(false);
			     radioBtns[1].setEnabled(false);
			     applyBtn.setEnabled(true);
			     okBtn.setEnabled(true);
			     propTable.setEditStatus(2);
		 	     reqLabel.setText(translate(MSG_REQUIRED));
		     }
	     });
	 
	     // place two Radio Buttons in a single group
	     group = new ButtonGroup();
	     radioBtns = new JRadioButton[2];
	     radioBtns[0] = new JRadioButton(translate(COLUMN_RADIO));
	     radioBtns[1] = new JRadioButton(translate(CELL_RADIO));
     	     radioBtns[0].setActionCommand(COLUMN_ACT_CMD);
	     radioBtns[1].setActionCommand(CELL_ACT_CMD);
	     radioBtns[1].setSelected(true);
	 	 
	     // set edit action listeners for the radio buttons
	     radioBtns[0].addActionListener(new ActionListener() {
		     public void actionPerformed(ActionEvent e) {
			     propTable.setEditStatus(1);
		     	     reqLabel.setText("");
		     }
	     });
	     radioBtns[1].addActionListener(new ActionListener() {
		     public void actionPerformed(ActionEvent e) {
			     propTable.setEditStatus(0);
			     reqLabel.setText(translate(MSG_REQUIRED));
		     }
	     });

	     group.add(radioBtns[0]);
	     group.add(radioBtns[1]);
	 
	     // place the edit mode radio buttons on a panel.
	     JPanel rPanel = new JPanel();
	     GridBagLayout gb = new GridBagLayout();
	     GridBagConstraints gc = new GridBagConstraints();
	     rPanel.setLayout(gb);
	     rPanel.setAlignmentY(Component.TOP_ALIGNMENT);
	     
	     gc.gridx = 0;
	     gc.gridy = 0;
	     gc.insets = new Insets(0, 0, 0, 0);
	     gc.fill = GridBagConstraints.BOTH;
	     gb.setConstraints(radioBtns[1], gc);
	     rPanel.add(radioBtns[1]);

	     gc.gridx = 1;
	     gc.insets = new Insets(0, 0, 0, 0);
	     gc.fill = GridBagConstraints.BOTH;
	     gb.setConstraints(radioBtns[0], gc);
	     rPanel.add(radioBtns[0]);
	     
	     // place operation combo box on action panel
	     String comboData[] = {
	     	translate(ADD_ROW),
	     	translate(MODIFY_ROW),
	     	translate(DELETE_ROW)
	     };	     
	     // The item order must match operStr (0 add_row, 1 modify_row, 2 delete_row), because
	     // getTaskData indexes operStr with the selected combo index.
	     combo = new JComboBox(comboData);
	     combo.setSelectedIndex(0);
	     combo.addActionListener(new ActionListener() {
		     public void actionPerformed(ActionEvent e) {
		     	int ind = ((JComboBox)e.getSource()).getSelectedIndex();
			     // Adding a row uses edit status 2; modify and delete both use 0.
			     if (ind == 0) {
				     propTable.setEditStatus(2);
		     	             reqLabel.setText(translate(MSG_REQUIRED));
			     }
			     else {
				     propTable.setEditStatus(0);
		     	             reqLabel.setText(translate(MSG_REQUIRED));
			     }
		     }
	     });
	 
	     // action panel holds two extra action radio button
	     // combo box, and edit mode radio buttons 
	     JPanel actPanel = new JPanel();
             gb = new GridBagLayout();
	     gc = new GridBagConstraints();
	     actPanel.setLayout(gb);
	     actPanel.setAlignmentY(Component.TOP_ALIGNMENT);
	     actPanel.setBorder(new EmptyBorder(0, 0, 5, 10));
	     
	     gc.gridx = 0;
	     gc.gridy = 0;
	     gc.insets = new Insets(0, 0, 0, 100);
	     gb.setConstraints(actionBtns[0], gc);
	     actPanel.add(actionBtns[0]);

	     gc.gridx = 1; 
	     gc.insets = new Insets(0, 0, 0, 0);
	     gc.anchor = GridBagConstraints.WEST;
	     gc.weightx = 1.0;
	     gb.setConstraints(actionBtns[1], gc);
	     actPanel.add(actionBtns[1]);
	     
	     gc.gridx = 0;
	     gc.gridy = 1;
	     gc.weightx = 0;
	     gc.insets = new Insets(0, 10, 0, 0);
	     gb.setConstraints(rPanel, gc);
	     actPanel.add(rPanel);
	     	     	     
	     gc.gridx = 1;
	     gc.insets = new Insets(0, 10, 0, 0);
	     gc.weightx = 1.0;
	     gb.setConstraints(combo, gc);
	     actPanel.add(combo);		 
	 
	     p1.add(actPanel);
	 
	     // bottom panel are buttons for ok, apply and exit.
         JPanel botPane = new JPanel();
         botPane.setLayout(new BoxLayout(botPane, BoxLayout.X_AXIS));
         botPane.setAlignmentX(Component.LEFT_ALIGNMENT);
         botPane.setBorder(new EmptyBorder(17, 17, 17, 17));
         botPane.add(Box.createHorizontalGlue ());
	     okBtn = new JButton(translate(OK_BTN));	 
	     botPane.add(okBtn);
	     okBtn.addActionListener(new ActionListener() {
		     public void actionPerformed(ActionEvent e) {
			     createTaskOper(true);
		     }
	     });
	     // OK and Apply stay disabled until a drill-down loads a table.
	     okBtn.setEnabled(false);
	     
         applyBtn = new JButton(translate(APPLY_BTN));
	 	 botPane.add(applyBtn);
	 	 applyBtn.addActionListener(new ActionListener() {
		     public void actionPerformed(ActionEvent e) {
			     createTaskOper(false);
		     }
	     });
	 	 applyBtn.setEnabled(false);
	 	 	 
	 	 closeBtn = new JButton(translate(CLOSE_BTN));
	 	 botPane.add(closeBtn);
	 	 closeBtn.addActionListener(new ActionListener() {
		     public void actionPerformed(ActionEvent e) {
			     setVisible(false);
		     }
	     });
         botPane.add(Box.createRigidArea(new Dimension(10, 0)));
		
	 	 statusLabel = new JLabel("");
     	 statusLabel.setBorder(new EmptyBorder(0, 17, 17, 0));
	 	 
         // setup the title and content pane for the dialog	 	 
         Container contentPane = getContentPane();
         contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
         contentPane.add(topPane);
         contentPane.add(new JSeparator()); // divider under main panel
         contentPane.add(new JSeparator()); // divider under main panel
	     contentPane.add(botPane);
         contentPane.add(statusLabel);
         setContentPane(contentPane);
	 	 
	 	 // disable global action buttons/fields on startup
	 	 actionBtns[0].setEnabled(false);
	 	 // All action controls start disabled; drillDownOccurred enables them to suit the selected
	 	 // table.
	 	 actionBtns[1].setEnabled(false);
	     radioBtns[0].setEnabled(false);
	 	 radioBtns[1].setEnabled(false);
         combo.setEnabled(false);
         instLabel.setEnabled(false);
		 instFld.setEnabled(false);
		          
         // create and set the tree root url
         StringBuffer bt = new StringBuffer(String.valueOf(baseUrl));
         // The modules path is appended directly to the MDR base URL, with no separator added.
         bt.append("sym/base/mibman/modules");
         String hForm = bt.toString();
     	 ((CvHierarchyManager)ch).setFromMetadata(true);
         ((CvHierarchyManager)ch).setRootUrl(hForm);
	 	 // The listener is registered before the bean is activated, so drill-downs fired during
	 	 // activation also reach this dialog.
	 	 ch.addDrillDownListener(this);
         ((CvHierarchyManager)ch).activateBean();
		      
         pack();               
    }

    /**
     * Perform operation on property selected in the table view
     */
    private void createTaskOper(boolean close) {
	    // no data selected in table view
		if (propTable.getSelectedRowCount() <= 0) {
			// Checks run in this order and stop at the first failure. The selection check applies
			// to both actions, even though the row action uses all editable rows and not the
			// selection.
			JOptionPane.showMessageDialog(
				null, translate(MSG_NO_SELECT),
				translate(MSG_WARNING),
				JOptionPane.WARNING_MESSAGE);
			return;
		}
	
    	// table data require values but no user input	
	    if (!propTable.isAllRequiredDataHaveValues()) {
			JOptionPane.showMessageDialog(
				null, translate(MSG_NO_VALUE),
			    	translate(MSG_WARNING),
				JOptionPane.WARNING_MESSAGE);
			return;
    	}
		
	    // module is multi-instance but no instance id supplied
    	if (isModMulti) {
    	    // For multi-instance modules the instance ID is required, because buildUrl appends it
    	    // to the module ID.
    	    String instId = instFld.getText();
			if (instId == null || instId.length() == 0) {
				JOptionPane.showMessageDialog(
					null, translate(MSG_NO_INST),
			    	    	translate(MSG_WARNING),
					JOptionPane.WARNING_MESSAGE);
				return;
			}
	    }
	 	
    	// get selected indecies from the table
	    int[] selectedData = propTable.getSelectedRows();
    	SMTableFormat propTableData = propTable.getTableFormat();
    	Vector indexRows = propTable.getIndexRows();
    	ButtonModel bnModel = actionGroup.getSelection();	
	 	// The commands are compared by reference. This holds only while the buttons keep the same
	 	// constant objects given to setActionCommand.
	 	if (bnModel.getActionCommand() == SCOPE_ACT_CMD) {
		// Each row is {property URL, current value, raw data type}, one per selected table row.
		String[][] properties = new String[selectedData.length][3];
        for (int i = 0; i < selectedData.length; i++) {
            SMTableColumnFormat tc = propTableData.getColumn(selectedData[i]);
            properties[i][0] = getPropUrl(buildUrl(tc.getDataURL()));
            // Index rows are sent with an empty value; indexRows holds Integer row numbers, so
            // lookup relies on Integer.equals.
            if (indexRows.indexOf(new Integer(selectedData[i])) >= 0)
                properties[i][1] = "";
            else
                properties[i][1] = (String)propTable.getCurrentValueAt(selectedData[i], 1);
		properties[i][2] = tc.getRawDataType();
		}
		firePropEvents(0, (Object)properties);
	    }

	 	// Action operation
	 	else {
            // only do editable cells
	        Vector tmpIndex = new Vector();
            // Only rows whose value column is editable and that are not index rows become
            // operands.
            for (int i = 0; i < propTable.getRowCount(); i++) {
                if (propTable.isCellEditable(i, 1)) {
        	        if (indexRows.indexOf(new Integer(i)) == -1)
                        tmpIndex.add(new Integer(i));
                }
            }
        
        // The Integer vector is unboxed into the int array that getTaskData expects.
        int index[] = new int[tmpIndex.size()];
	    for (int j = 0; j < tmpIndex.size(); j++) {
           index[j] = ((Integer)tmpIndex.elementAt(j)).intValue();
        }
	 	
		SMTaskOperationData[] tdl = null;
		// Type 1 tells firePropEvents that the payload is an SMTaskOperationData array.
		tdl = getTaskData(propTableData, index);
		if (tdl == null)
			return;
		firePropEvents(1, (Object)tdl);
	    }
	
	    // close the dialog if request
	    if (close) {
	        // OK closes the dialog after sending; Apply keeps it open.
	        setVisible(false);
	    }
    }

    /**
     * Invoked when the <code>CgHierarchyManager</code> is selecting or expanding 
     * a new node. 
     * @param e the drill-down event
     */
    public void drillDownOccurred(CgDrillDownEvent e) {
	    SMTableFormat data = e.getTableFormat(); 
	    // The scalar flag set here also controls whether the scope action re-enables column mode.
	    isTableScalar = data.getIsScalar();
	
	    if (isTableScalar) {	 	
	        // Scalar data allows only the scope action, in cell mode.
	        actionBtns[0].setEnabled(true);
	        actionBtns[1].setEnabled(false);
            combo.setEnabled(false);
	        radioBtns[0].setEnabled(false);
	        radioBtns[1].setEnabled(true);
	        actionBtns[0].setSelected(true);
	        radioBtns[1].setSelected(true);
	    }
	    else {
	        // Row actions are offered only when CgTaskUtility.hasRowAction approves the table.
	        // Either way, the selection resets to scope action in cell mode.
	        actionBtns[0].setEnabled(true);

		//
		// disable row operations if it can not be determined
		// if the table supports row operations dynamically
	   if (CgTaskUtility.hasRowAction(data))
	           actionBtns[1].setEnabled(true);
	       else
		  actionBtns[1].setEnabled(false);
		        
            combo.setEnabled(false);
	        radioBtns[0].setEnabled(true);
	        radioBtns[1].setEnabled(true);
	        actionBtns[0].setSelected(true);
	        radioBtns[1].setSelected(true);      			
	 	}
		// Any loaded table enables OK and Apply, even if it has no rows.
		applyBtn.setEnabled(true);
	 	okBtn.setEnabled(true);
		
		UcAgentURL aurl = new UcAgentURL(e.getTargetUrl());
		try {
			// If this request throws, isModMulti and the instance field keep their earlier state
			// and the error is only logged.
			isModMulti = modReq.isModuleMultiInstances(
				aurl.getHost(), aurl.getAgentPort(), aurl.getModuleId());
            		if (isModMulti) {
                		instFld.setEnabled(true);
                		instLabel.setEnabled(true);
                		// The instance text is cleared on every drill-down, so an ID typed for one
                		// module is never reused for another.
                		instFld.setText("");
		    	}
	    	    	else {
                		instFld.setEnabled(false);
                		instLabel.setEnabled(false);
                		instFld.setText("");	
			}
		} catch (SMAPIException smapiEx) {
			String m = "CgPropChooser.drillDownOccurred" + 
				"Failed to request module multi-instance info:" +
				smapiEx;
			UcDDL.logErrorMessage(m);
		}
		
	 	// Edit status 0 matches the cell mode selected above.
	 	propTable.setNewData(data);
		propTable.setEditStatus(0);
		reqLabel.setText(translate(MSG_REQUIRED));	
    }
    
    /**
     * Fire the given type of property events to all subscribers
     */
    private void firePropEvents(int type, Object data) {
        CgPropertyEvent evt = null;
	    // The payload must match the type: 0 needs String[][], any other value needs
	    // SMTaskOperationData[]. Otherwise the cast throws ClassCastException.
	    if (type == 0)
	        evt = new CgPropertyEvent(this, (String[][])data);
	    else
	        evt = new CgPropertyEvent(this, (SMTaskOperationData[])data);

        Vector currentListeners;
        synchronized (this) {
            // Listeners are notified from a copy taken under the lock, so listeners can be added
            // during notification without disturbing this loop.
            currentListeners = (Vector)propListeners.clone();
        }
        for (int i = 0; i < currentListeners.size(); i++) {
            CgPropertyListener l = (CgPropertyListener)currentListeners.elementAt(i);
            try {
                // An exception from one listener is logged, and the remaining listeners are still
                // notified.
                l.propertyChanged(evt);
            } catch (Exception e) {
                UcDDL.logWarningMessage("firePropertyChangedEvents() - client error in property changed Occurred: " + e);
            }
        }
    }

    /**
     * get read-edit access for the current property
     */
    public String getEditAccess() {
        return propData[tabInd].getColumn(propInd).getEditAccess();
    }

    /**
     * translates a property URL to a scope URL
     */
    public String getPropUrl(String url) {
        String urlStr = null;
	
	    // obtain selected action command
        ButtonModel bnModel = group.getSelection();
        // Like the action group, this compares the command by reference against CELL_ACT_CMD.
        String command = bnModel.getActionCommand();
        StringBuffer buffer = new StringBuffer(1024);
        buffer.append(url);

        // single cell edit mode, append the row index values
        if (command == CELL_ACT_CMD) {
            // Cell mode addresses one row: "#" and the row index values are appended when the
            // table supplies them. A null value leaves the URL unqualified.
            String indexStr = propTable.getIndexValues();
	        if (indexStr != null) {
                buffer.append("#");
                buffer.append(indexStr);
            }
            UcURL ucurl = new UcURL(buffer.toString());
            urlStr = ucurl.getPath();
        }
        else {
            /* add qualifer to the URL when in column edit mode. */
            String qurl = SMRawDataRequest.buildShadowURL(buffer.toString(), null, null, "ALL");
            // Column mode instead qualifies the URL with "ALL" through a shadow URL, covering
            // every row.
            UcURL ucurl = new UcURL(qurl);
            urlStr = ucurl.getPath();
        }
        
        // The result is always the URL path with "/" added in front.
        StringBuffer bt = new StringBuffer("/");      
        bt.append(urlStr);      
        return bt.toString(); 
    }

    /**
     * returns property data in SMTaskOperationData format
     */
    public SMTaskOperationData[] getTaskData(SMTableFormat data, int[] index) {
        // Delete sends one entry. Any other operation sends index.length + 2 entries: slot 0 is
        // the operation, slots 1..n hold one property each, and the last slot is the end marker.
        // For example, 3 editable rows give 5 entries.
        SMTaskOperationData[] operData = null;
	    String proUrl = null;
        SMTableColumnFormat colData;
	    StringBuffer bt = new StringBuffer();
	
	    // get current selection
	    int addInd = combo.getSelectedIndex();
	
	    // get the number of data to be updated
        if (addInd == 2)
	        operData = new SMTaskOperationData[1];
	    else 
	        operData = new SMTaskOperationData[index.length + 2];
    
	    // get the raw table url	 
        String pStr[] = data.getIndexURLs();
        // With no index URLs, proUrl stays null and slot 0 gets a null operand.
        if (pStr != null && pStr.length >= 1) {
            // Dropping the last path segment of the first index URL gives the table URL. For
            // example, "a/b/c" becomes "a/b".
            String tmpUrl = pStr[0].substring(0, pStr[0].lastIndexOf('/'));

            // parse module to get the table we operate on
	        String tmMod = buildUrl(tmpUrl);
            UcURL ucurl = new UcURL(tmMod);
	        bt.append("/");
	        bt.append(ucurl.getPath());
            proUrl = bt.toString();
	    }
        
        try {
            // Slot 0 carries the operation name, the table path and the row index values.
            operData[0] = new SMTaskOperationData();
            operData[0].setOperation(operStr[addInd]); // set operation to perform
            operData[0].setOperand(proUrl); // set column
            operData[0].setUserData(propTable.getIndexValues()); // set row
		
	        // not delete row, updating any property including table itself.
	        if (addInd != 2) {	
                // get all selected properties
                String operand;
                String oStr;
                String val;
                for(int i = 1; i <= index.length; i++) {
                    // extract Url from the column model
                    colData = data.getColumn(index[i - 1]);
                    operData[i] = new SMTaskOperationData();
                    oStr = colData.getDataURL();
                    // Only the last path segment of the column's data URL is sent as the operand.
                    operand = oStr.substring(oStr.lastIndexOf('/') + 1);
                    operData[i].setOperand(operand); // set operand
                    val = (String)propTable.getCurrentValueAt(index[i - 1], 1);
                    // A null or empty value is sent as "", so every property entry has a value.
                    if (val != null && val.length() != 0)
                        operData[i].setValue(val); // set value
                    else
                        operData[i].setValue("");
                    /* Translate the SM type to a Java type */
                    operData[i].setValueType(CdPropValueEditorPane.mapType(colData.getRawDataType()));
                }
                // The end marker fills the final slot reserved by the sizing above.
                operData[index.length + 1] = SMTaskOperationData.getEndOperation();
                return operData;
            }
        } catch (SMLengthException lerr) {
            // On SMLengthException the error is logged and null is returned.
            String msg = "CgPropChooser.getTaskDataFailed to create SMTaskOperationData:" +
                lerr;
            UcDDL.logErrorMessage(msg);
            return null;
        }

        return operData;
    }

    /**
     * Starts the CgPropChooser
     */
    public void start() {
        createGUI();
    }

    /**
     * translates an UI label based on the grouping resource
     */
    private String translate(String key) {
	    // Keys are looked up in the Grouping resource, with the key placed after the colon.
	    StringBuffer bfr = new StringBuffer("com.sun.symon.base.console.grouping.Grouping:");
	    bfr.append(key);
	    return UcInternationalizer.translateKey(bfr.toString());
    }
}
