/*
 * Shows a modal dialog in which the user fills in property values for adding, modifying or
 * deleting one table row, and turns those values back into a list of task operations. The
 * constructor reads the action from the first operation, builds the form, and starts a background
 * thread whose populate call reads the row metadata through a managed-entity request. populate
 * filters that metadata into editEnts_, matches each entry to an existing operation or to a value
 * from the first operation's comma-separated user data, and hands the resulting name/value grid to
 * the event thread. Because the dialog is modal, the constructor does not return until OK or
 * Cancel disposes it. On OK the pending cell edit is committed, required values are checked, and
 * createRowOperation rebuilds the operation array that callers then read through isOK and
 * getRowOperation.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.table.SMTableEntryData;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.console.didgets.CdPropValueEditorPane;
import com.sun.symon.base.console.grouping.CgUtility;
import com.sun.symon.base.console.grouping.task.CgTblHeaderRenderer;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/** Creates a dialog that allows adding, editing or deleting a row in a table.
 */
@SuppressWarnings("serial")
public class CgUpdateRowChooser extends JDialog
{
    /**
     * Compared with equals against the operation of the first element of ops_; action_ holds one
     * of these or some other operation string, which rowActionToKey then passes through unchanged
     * as the title key.
     */
    private final String ADD_ROW_OPERATION = "add_row";
    private final String MODIFY_ROW_OPERATION = "modify_row";
    private final String DELETE_ROW_OPERATION = "delete_row";

    /**
     * Operation array passed in and shared with the model; element 0 describes the row (its
     * operand locates the table, its user data carries the values of column-type-1 properties).
     */
    private SMTaskOperationData[] ops_;
    /**
     * Built in the constructor from req_ and used by populate to read the metadata table entries;
     * it is set before load starts the thread that reads it.
     */
    private SMManagedEntityRequest entReq_;
    private SMRawDataRequest req_;
    private JTable table_;
    /**
     * Null only when the constructor rejected an empty operation array, since createGUI is the
     * only place that creates it.
     */
    UpdateRowTableModel tableModel_;
    private JButton okBut_;
    private JButton cancelBut_;
    private JButton helpBut_;
    private JLabel moduleInstance_;
    private JLabel reqLabel_;
    /**
     * Default only; the constructor replaces it with the first operation's name before the GUI is
     * built, and the table model, the renderer and the required-value check all branch on it.
     */
    private String action_ = ADD_ROW_OPERATION;
    /**
     * Set only by the OK handler, true after the values passed the check and the operations were
     * rebuilt; it stays false on Cancel, Escape or a failed check.
     */
    private boolean ok_ = false;

    /** Creates and shows the dialog.
     * @param parentFrame the parent frame
     * @param op operation
     * @param req request
     */
    public CgUpdateRowChooser(Frame parentFrame, SMTaskOperationData[] op, 
                              SMRawDataRequest req) 
    {
        // Modal, so setVisible(true) at the end of the constructor does not return until the
        // dialog is disposed, and the caller can read isOK right after construction.
        super(parentFrame, true);
        ops_ = op;
        req_ = req;
        // With no operations there is nothing to locate the table by, so the error is shown and
        // the dialog is disposed without being made visible; getRowOperation then returns an empty
        // array because no model exists.
        if (ops_ == null || ops_.length == 0)
        {
            UcDialog.showError(this, CgUtility.getI18nMsg("table.incompleteData"));
            dispose();
        }
        else
        {
            action_ = ops_[0].getOperation();
            createGUI();
            pack();
            // The fixed 380 by 300 size replaces the packed size and the centering uses it; on a
            // 1920 by 1080 screen, for example, the dialog is placed at (770, 390).
            setSize(380, 300);
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

            this.setLocation((int)(screenSize.getWidth() - this.getWidth())/2,
                             (int)(screenSize.getHeight() - this.getHeight())/2);

            // Must be set before load, because the background populate call reads entReq_.
            entReq_ = new SMManagedEntityRequest(req_);
            load();
            setVisible(true);
        }
    }

    /** Begin loading data to this dialog.
     */
    private void load()
    {
        // The metadata read runs off the event thread so the dialog can appear while it runs;
        // populate passes the finished grid back with invokeLater. Until then the table is empty
        // and isCellEditable returns false.
        new Thread()
        {
            public void run()
            {
                tableModel_ .populate();     
            }
        }.start();
    }

    private String rowActionToKey(String rowAction)
    {
        // Maps the three known actions to message keys for the title; any other action string is
        // returned unchanged and used as the key itself.
        if (rowAction.equals(ADD_ROW_OPERATION))
            return "table.addRow";
        else if (rowAction.equals(MODIFY_ROW_OPERATION))
            return "table.editRow";
        else if (rowAction.equals(DELETE_ROW_OPERATION))
            return "table.deleteRow";
        else
            return rowAction;
    }

    /** cancel dialog.
     */
    private void cancel()
    {
        // Leaves ok_ false and the operation array untouched, so the caller sees no change.
        dispose();
    }

    /** create the GUI.
     */
    public void createGUI () 
    {
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setBorder(new EmptyBorder(17, 17, 17, 17));
        contentPanel.setAlignmentX( LEFT_ALIGNMENT);

        // Model and table are linked both ways: the model needs the table to install renderers and
        // editors after its data arrives, and it reads cell values back through the chooser.
        tableModel_  = new UpdateRowTableModel(this, ops_ );
        table_ = new JTable(tableModel_);
        tableModel_ .setTable(table_);
        // The asterisk here matches the one ModRowRenderer appends to required property names.
        reqLabel_ = new JLabel("*  "+
                               CgUtility.getI18nMsg("table.requireValue")+" ",
                               SwingConstants.LEFT);
        reqLabel_.setFont(reqLabel_.getFont().deriveFont(Font.PLAIN));
        
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(new JScrollPane(table_), BorderLayout.CENTER);
        tablePanel.add(reqLabel_, BorderLayout.SOUTH);
        contentPanel.add(tablePanel);
        contentPanel.add(Box.createRigidArea(new Dimension(0,5)));
        
        JPanel infoPanel = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        infoPanel.setLayout(gridbag);
        
        JLabel instanceLabel = new JLabel
            (CgUtility.getI18nMsg("table.moduleInstance")+":",
             JLabel.LEFT);
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0, 0, 0, 0);
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1.0;
        gridbag.setConstraints(instanceLabel, c);
        infoPanel.add(instanceLabel);
        // Filled by translateURL during populate with the instance part of the agent URL and read
        // back by createRowOperation to build the new operand, so the two steps share the instance
        // through this label's text.
        moduleInstance_ = new JLabel();
        moduleInstance_.setForeground(Color.black);
        c.gridx = 1;
        c.gridy = 0;
        c.insets = new Insets(2, 2, 2, 2);
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 5.0;
        gridbag.setConstraints(moduleInstance_, c);
        infoPanel.add(moduleInstance_);
        contentPanel.add(infoPanel);
        
        contentPanel.add(Box.createRigidArea(new Dimension(0, 12)));
        
        JPanel buttonPanel = new JPanel();
        // Because the row count is set to 1, GridLayout ignores the 5 columns and divides the row
        // into as many equal cells as there are components, so the leading empty label takes the
        // first of four cells and pushes the buttons to the right.
        GridLayout gridlayout = new GridLayout();
        gridlayout.setRows(1);
        gridlayout.setColumns(5);
        gridlayout.setHgap(5);
        gridlayout.setVgap(5);
        buttonPanel.setLayout(gridlayout);
        
        okBut_ = new JButton(CgUtility.getI18nMsg("message.ok"));
        getRootPane().setDefaultButton(okBut_);
        okBut_.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Commits a cell that is still being edited, so its typed text is in the model
                // before the check reads it.
                setCurrentEditingCell();
                boolean showDisp = true;
                // On failure the error is shown and the dialog stays open with ok_ false, letting
                // the user complete the values and press OK again.
                if (!tableModel_.isAllReqRowsHaveValues())
                {
                    UcDialog.showError(CgUpdateRowChooser.this,
                                       CgUtility.getI18nMsg("table.noValueMsg"));
                    showDisp = false;
                }
                if (showDisp)
                    tableModel_.createRowOperation();
                ok_ = showDisp;
                if (showDisp)
                    dispose();
            }
        });

        cancelBut_ = new JButton(CgUtility.getI18nMsg("message.cancel"));
	cancelBut_.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) { 
                    cancel(); }});
        // Escape is bound twice: on the cancel button for the whole focused window, and on the
        // table while it has focus, so the key also closes the dialog when the table itself holds
        // focus.
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,false); 
        cancelBut_.registerKeyboardAction(
                new ActionListener() {
                    public void actionPerformed( ActionEvent ae ) {
                        cancel();
                    }
                },
                ks,
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        table_.registerKeyboardAction(new ActionListener() {
		public void actionPerformed(ActionEvent evt) { 
                    cancel(); }},
            ks,JComponent.WHEN_FOCUSED);
        
        helpBut_ = new JButton(CgUtility.getI18nMsg("standard.help"));
        helpBut_.setMnemonic(CgUtility.getMnemonic("standard.help"));
        helpBut_.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    CmConsoleSession.getInstance().launchHelp("grouping-table-row-chooser-help");
                }
            });
            
        buttonPanel.add(new JLabel(""));
        buttonPanel.add(okBut_);
        buttonPanel.add(cancelBut_);
        buttonPanel.add(helpBut_);
        contentPanel.add(Box.createRigidArea(new Dimension(0,10)));
        contentPanel.add(buttonPanel);
        
        getContentPane().add(contentPanel);

        // The title depends on action_, which the constructor set before calling this method.
        String title = CgUtility.getI18nMsg(rowActionToKey(action_));
        setTitle(title);
        getAccessibleContext().setAccessibleDescription(
            CgUtility.getI18nMsg("updateChooser.window.description"));
    }

    private void setCurrentEditingCell()
    {
        // Column 1 is the value column; its editor exists only after setData has run setEditors,
        // so before the data arrives there is nothing to commit and the method returns.
        TableColumn col = table_.getColumnModel().getColumn(1);
        CellEditor ce = col.getCellEditor();
        if (ce == null)
            return;
        // stopCellEditing writes the editor's text into the model, which is what getCurrentValueAt
        // then reads.
        ce.stopCellEditing();
        ce.getCellEditorValue();
    }

    /** return true if user clicks ok, false otherwise
     */
    public boolean isOK()
    {
        return ok_;
    }
	  
    /** return the operation instruction after user has made the selection
     */
    public SMTaskOperationData[] getRowOperation()
    {
        // No model exists when the constructor rejected an empty operation array; an empty array
        // is returned then instead of null.
        if (tableModel_ == null)
            return new SMTaskOperationData[0];
        else
            return tableModel_.getRowOperation();
    }

    /**
     * Used by the model to read the value column while checking and building operations; it goes
     * through the table, so row and col are the table's view indices.
     */
    public Object getCurrentValueAt(int row, int col)
    {
        return table_.getValueAt(row, col);
    }
    
    /** This class is the table model for the update row dialog
     */
    static class UpdateRowTableModel extends DefaultTableModel
    {
        private String[] columnNames_;
        private SMTaskOperationData[] data_ = null;
        JTable table_;
        private JTextField textField_;
        /**
         * Maps each metadata entry in editEnts_ to the operation that holds its value; populate
         * fills it from existing operations or user data, and createRowOperation adds entries for
         * rows that had none.
         */
        private Hashtable hashKey_;
        /**
         * Metadata entries shown as rows, row i being editEnts_[i]; null until populate has run,
         * and isCellEditable returns false while it is null.
         */
        private SMTableEntryData[] editEnts_;
        /**
         * Back reference used to read action_, the request, the module instance label and the
         * current cell values.
         */
        private final CgUpdateRowChooser chooser_;

        /** construct it
         */
        public UpdateRowTableModel(CgUpdateRowChooser chooser, 
                                   SMTaskOperationData[] data)
        {
            chooser_ = chooser;
            // Column 0 shows the property description and column 1 its value; setData rejects
            // grids of any other width.
            columnNames_ = new String[]{
                CgUtility.getI18nMsg("table.propertyName"),
                CgUtility.getI18nMsg("table.propertyValue")};
            data_ = data;
            hashKey_ = new Hashtable();
        }

        /** set the table this model is shown in
         */
        public void setTable(JTable table) {
            table_ = table;
        }

        /** return number of columns
         */
        public int getColumnCount() {
            return columnNames_.length;
        }

        /** return the column name of a specified column
         */
        public String getColumnName(int col) {
            return columnNames_[col];
        }

        /** return true if it's an edit cell
         */
        public boolean isCellEditable(int row, int col)
        {
            // A value cell is editable when the entry's access flag is set or its column type is
            // 1; the name column is never editable.
            if (editEnts_ == null)
                return false;
            
            if (col == 0)
                return false;
            else if (col == 1)
            {
                if (((SMAttributeEntryData)editEnts_[row]).getAccess() || 
                    editEnts_[row].getColumnType() == 1)
                    return true;
                else
                    return false;
            }
            else
                return false;
        }
        
        /** set the renderers
         */
        private void setRenderers()
        {
            // Only the name column gets ModRowRenderer, which adds the required-value asterisk;
            // both headers use the shared header renderer.
            TableCellRenderer renderer1 = new ModRowRenderer(this);
            TableCellRenderer renderer2 = new CgTblHeaderRenderer();

            for (int i = 0; i < table_.getColumnCount(); i++)
            {
                TableColumn col = table_.getColumnModel().getColumn(i);
                if (i == 0)
                    col.setCellRenderer(renderer1);
                col.setHeaderRenderer(renderer2);
            }
        }

        /** set the editor
         */
        public void setEditors()
        {
            // One text field serves every row of the value column; the override loads the cell's
            // current value into it each time editing starts, casting the value to String, which
            // is what populate stores.
            JTextField field = new JTextField("");
            DefaultCellEditor de = 
                new DefaultCellEditor(field)
                {
                    public Component getTableCellEditorComponent(JTable table,
                        Object tvalue,boolean isSelected,int row, int col){
                        ((JTextField)editorComponent).setText((String)tvalue);
                        return editorComponent;
                    }
                };
            
            // A single click starts editing instead of the default double click.
            de.setClickCountToStart(1);
            table_.getColumnModel().getColumn(1).setCellEditor(de);
        }

        public boolean isAllReqRowsHaveValues()
        {
            // For an add, or any action other than modify or delete, every row is required; for
            // modify and delete only column-type-1 rows are, matching where ModRowRenderer puts
            // the asterisk. An add row holding only spaces fails because the value is trimmed
            // before the test.
            if (!chooser_.action_.equals(chooser_.MODIFY_ROW_OPERATION) && 
                !chooser_.action_.equals(chooser_.DELETE_ROW_OPERATION))
                {
                    for (int i=0; i<editEnts_.length; i++)
                        {
                            String value = (String)chooser_.getCurrentValueAt(i, 1);
                            //all row has to have a value
                            if (value == null || value.trim().equals(""))
                                return false;
                        }
                }
            else
                {
                    for (int i=0; i<editEnts_.length; i++)
                        {
                            if (editEnts_[i].getColumnType() != 1)
                                continue;
                            String value = (String)chooser_.getCurrentValueAt(i, 1);
                            //all required fields have to have values
                            if (value == null || value.trim().equals(""))
                                return false;
                        }
                }
            return true;
        }
        
        /**
         * Both branches parse the first operation's operand, prefixed with the MDR base URL, as an
         * agent URL. With needInstance true it stores the instance in the dialog's label and
         * returns the metadata URL; otherwise it returns a module path with subURL after a plus,
         * e.g. module m, subURL i, managed object o and property p give "mod/m+i/o/p".
         */
        private String translateURL(String subURL, boolean needInstance)
        {
            String instUrl = data_[0].getOperand();
            String root = chooser_.req_.getMDRBaseURL(); 
            UcAgentURL agentUrl = new UcAgentURL((root+"/"+instUrl));
            String metaDataURL = agentUrl.getMetaDataURL();
            if (needInstance)
            {
                String instance = agentUrl.getInstance();
                chooser_.moduleInstance_.setText(instance);
                return metaDataURL;
            }
            else
            {
                String newURL = "mod/"+agentUrl.getModuleId()+
                    "+"+subURL+"/"+agentUrl.getManagedObject()+"/"+agentUrl.getProperty();
                return newURL;
            }
        }

        /** populate the table
         */
        public void populate()
        {
            // Also writes the instance into the label before the metadata fetch.
            String metaDataURL = translateURL("meta", true);
            //read the metadata
            try
            {
                SMTableEntryData[] ents = 
                    chooser_.entReq_.getTableEntries(metaDataURL); 
                
                // The filter loop starts at 1, so the first metadata entry is never shown. For a
                // delete only column-type-1 entries are kept; otherwise an entry is kept if it is
                // writable, required or of column type 1.
                Vector vEnts = new Vector();
                    
                //filter out the readonly properties
                for (int i=1; i<ents.length; i++)
                    {
                        if (chooser_.action_.equals(chooser_.DELETE_ROW_OPERATION))
                        {
                            if (ents[i].getColumnType() == 1)
                                vEnts.addElement(ents[i]);
                        }
                        else
                        {
                            if (((SMAttributeEntryData)ents[i]).getAccess() || 
                                ((SMAttributeEntryData)ents[i]).getRequired() ||
                                ents[i].getColumnType() == 1)
                                vEnts.addElement(ents[i]);
                        }
                    }
                String userData = data_[0].getUserData();
                // Rows of column type 1 take their values from the comma-separated user data, in
                // row order. Empty values are kept, so "a,,b" gives three values. Rows beyond the
                // last value get "".
                String[] userVals = userData.split(",", -1);
                Vector vUser = new Vector();
                for (int i=0; i<userVals.length; i++)
                    vUser.addElement(userVals[i]);
                
                
                //fill in the current values
                int len = vEnts.size();
                // Table row order follows the metadata order kept above, and the user-data values
                // are consumed in the same order below.
                editEnts_ = new SMTableEntryData[len];
                for (int i=0; i<len; i++)
                    editEnts_[i] = (SMTableEntryData)vEnts.elementAt(i);
                
                // Counts the column-type-1 rows seen so far and indexes the next user-data value.
                int usrCounter = 0;
                if (editEnts_ != null)
                    {
                        for (int i=0; i<editEnts_.length; i++)
                            {
                                if (editEnts_[i].getColumnType() != 1)
                                    {
                                        // Searches only the operations between the first and the
                                        // last element, which in the array createRowOperation
                                        // builds are the header and the end marker. A leading
                                        // slash on the operand is dropped before comparing it with
                                        // the entry key, so "/size" matches key "size".
                                        for (int j=1; j<data_.length-1; j++)
                                            {
                                                String key = data_[j].getOperand();
                                                if (key.startsWith("/"))
                                                    key = key.substring(1);
                                                if (((SMAttributeEntryData)editEnts_[i]).getKey().equals(key))
                                                    {
                                                        // The first matching operation wins; the containsKey
                                                        // test keeps a later match from replacing it.
                                                        if (!hashKey_.containsKey(editEnts_[i]))
                                                            {
                                                                hashKey_.put(editEnts_[i],
                                                                             data_[j]);
                                                                break;
                                                            }
                                                    }
                                            }
                                    }
                                else
                                    {
                                        // Column-type-1 values live only in the user data, so a
                                        // fresh operation is made to hold this row's value; it is
                                        // stored even if setting the key or value failed with a
                                        // length error.
                                        SMTaskOperationData op = new SMTaskOperationData();
                                        try
                                        {
                                            op.setOperand(((SMAttributeEntryData)editEnts_[i]).getKey());
                                            if (usrCounter < vUser.size())
                                                op.setValue((String)vUser.elementAt(usrCounter));
                                            else
                                                op.setValue("");
                                            usrCounter++;
                                        }
                                        catch (SMLengthException e)
                                        {
                                            UcDialog.showError(((SMAPIException)e).getMessage());
                                        }
                                        hashKey_.put(editEnts_[i], op);
                                    }
                            }
                    }
            }
            catch (Exception e)
            {
                // On any failure the error is shown and, if no rows were built yet, an empty row
                // set is used so the grid below can still be made; rows built before the failure
                // are kept.
                e.printStackTrace();
                UcDialog.showError(e.getMessage());
                if (editEnts_ == null)
                    editEnts_ = new SMTableEntryData[0];
            }
                
            // Grid of description ID and current value per row; rows without an operation show an
            // empty value.
            String[][] props = 
                new String[editEnts_.length][2];
            for (int i=0; i<editEnts_.length; i++)
                {
                    SMTaskOperationData op = (SMTaskOperationData)hashKey_.get(editEnts_[i]);
                    props[i][0] = ((SMAttributeEntryData)editEnts_[i]).getDescId();
                    if (op != null)
                        props[i][1] = op.getValue();
                    else
                        props[i][1] = "";
                }

            
            // Table data must change on the event thread, so the finished grid is handed to it
            // from this background thread.
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setData(props);
                    }});
        }

        final void setData(String [][] data) {
            try {
                // A null grid, a missing first row, or a first row whose width is not two is
                // ignored and leaves the table unchanged; an empty grid is accepted and clears the
                // table.
                if (data==null) {
                    return;
                }
                if (data.length > 0 && data[0]==null) {
                    return;
                }
                if (data.length > 0 && data[0].length != getColumnCount()) {
                    return;
                }
                setDataVector(data, columnNames_);
                // Renderers and editors are installed after setDataVector because that call fires
                // a structure change, on which JTable rebuilds its columns by default and drops
                // any renderer or editor set on the old ones.
                setRenderers();
                setEditors();
            }
            catch(Exception e) {
                e.printStackTrace();
                UcDialog.showError(e.getMessage());
            }
        }

        public SMTaskOperationData[] getRowOperation()
        {
            // Before createRowOperation this is the array the dialog was given; afterwards it is
            // the rebuilt array.
            return data_;
        }

        public void createRowOperation()
        {
            // The instance shown in the label, put there by populate through translateURL, becomes
            // the subURL of the new operand.
            String instance =
                chooser_.moduleInstance_.getText();
                                                    
            try
            {
                // Element 0 is reused as the header of the result: its operation becomes the
                // dialog's action and its operand the module path with a leading slash, e.g.
                // "/mod/m+i/o/p".
                data_[0].setOperation(chooser_.action_);
                data_[0].setOperand("/"+translateURL(instance, false));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                UcDialog.showError(e.getMessage());
            }
            Vector newValue = new Vector();
            String userData = "";
                                                    
            // Each row ends up with an operation holding its current value and mapped value type;
            // a row with no operation and an empty value is skipped entirely, while a row that
            // already had one is updated even when now empty.
            for (int i=0; i<editEnts_.length; i++)
            {
                SMTaskOperationData op = 
                    (SMTaskOperationData)hashKey_.get(editEnts_[i]);
                if (op == null)
                {
                    String value = (String)chooser_.getCurrentValueAt(i, 1);
                    //don't want to add empty value
                    if (value == null || value.equals(""))
                        continue;
                    op = new SMTaskOperationData();
                    try
                    {
                        op.setOperand(((SMAttributeEntryData)editEnts_[i]).getKey());
                        op.setValue(value);
                        op.setValueType
                            (CdPropValueEditorPane.mapType
                             (((SMAttributeEntryData)editEnts_[i]).getType()));
                    }
                    catch (SMLengthException e)
                    {
                        UcDialog.showError(((SMAPIException)e).getMessage());
                    }
                    hashKey_.put(editEnts_[i], op);
                
                }
                else
                {
                    try
                    {
                        op.setValue((String)chooser_.getCurrentValueAt(i, 1));
                        op.setValueType
                            (CdPropValueEditorPane.mapType
                             (((SMAttributeEntryData)editEnts_[i]).getType()));
                    }
                    catch (SMLengthException e)
                    {
                        UcDialog.showError(((SMAPIException)e).getMessage());
                    }
                }
                // Column-type-1 values are appended to the user data, each followed by a comma, in
                // row order, which is the order populate splits them back in; other operations go
                // into the new array.
                if (editEnts_[i].getColumnType() == 1)                
                    userData = userData+op.getValue()+",";
                else
                    newValue.addElement(op);
            }
                                                    
            //set the userData 
            if (!userData.equals(""))
            {
                String comma = ",";
                // Drops the trailing comma, so rows a, empty and b give "a,,b," and then "a,,b".
                // If there is no column-type-1 row, userData stays empty and the existing user
                // data is kept.
                userData = userData.substring(0, userData.length()-comma.length());
                try
                {
                    data_[0].setUserData(userData);
                }
                catch (SMLengthException e)
                {
                    UcDialog.showError(((SMAPIException)e).getMessage());
                }
            }
            int newLen = newValue.size();
            // Sized for the header, one element per kept operation and the end marker; three such
            // operations give a length of five.
            SMTaskOperationData[] newData = new SMTaskOperationData[newLen+2];
            newData[0] = data_[0];
            for (int i=0; i<newLen; i++)
                newData[i+1] = (SMTaskOperationData)newValue.elementAt(i);
            // This closing end operation is the element populate's search leaves out.
            newData[newLen+1] = SMTaskOperationData.getEndOperation();
            data_ = newData;
        }
        
        /**
         * Renders the name column; it returns its own label field rather than itself.
         */
        static class ModRowRenderer extends JLabel 
            implements TableCellRenderer 
        {
            JLabel label; 
            private Border focusBorder;
            private Border noFocusBorder;
            private final UpdateRowTableModel model_;
            
            public ModRowRenderer(UpdateRowTableModel model)
            {
                model_ = model;
                label = new JLabel("");
                label.setOpaque(true);
                focusBorder = 
                    BorderFactory.createLineBorder
                    (new Color(102, 102, 153), 1);
                noFocusBorder = 
                    new EmptyBorder(1, 2, 1, 2);
            }
            
            public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) 
            {
                if (value != null)
                    label.setText(value.toString());
                else
                    label.setText("");
                
                if (column == 0)
                {
                    // Appends an asterisk to required names: every row for an add or other action,
                    // only column-type-1 rows for modify and delete, matching
                    // isAllReqRowsHaveValues.
                    if (model_.chooser_.action_.equals(model_.chooser_.MODIFY_ROW_OPERATION) || 
                        model_.chooser_.action_.equals(model_.chooser_.DELETE_ROW_OPERATION))
                    {
                        if (model_.editEnts_[row].getColumnType() == 1)
                            label.setText(label.getText() + "*");
                    }
                    else
                        label.setText(label.getText() + "*");
                }                
		// Selection and focus are not shown: every cell gets a white background and plain font
		// whatever isSelected and hasFocus are.
		label.setBackground(Color.white);
                label.setFont(label.getFont().deriveFont(Font.PLAIN));
                return label;
            }
        }
    }
	  
}
