/*
 * Runs a modal dialog in which the user picks a data property from a hierarchy tree and, where it
 * applies, a module instance and index values. valueChanged reacts to each tree selection by
 * recording the node and its module and table names, and by enabling or clearing the instance
 * field, the index radio buttons and the per-index text fields. Key and radio-button handlers keep
 * the Apply button in step with those fields. On Apply, setCurrentData appends the node, its index
 * string and a rebuilt URL to three parallel vectors, and firePropEvents sends the newest URL to
 * every registered listener. getTaskData later turns all stored rows into task operations, while
 * Close, Escape and window closing all mark the dialog cancelled and dispose it.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.attribute.SMAttributeDataException;
import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.table.SMTableEntryData;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.console.didgets.CdPropValueEditorPane;
import com.sun.symon.base.console.grouping.CgUtility;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.console.views.table.CvBaseTableModel;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcURL;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The main interface to get data properties for a data view. The purpose of this
 * class is to use CgHierarchyController to provide methods for different type of
 * data views to get desired properties.
 *
 */

public class CgPropertyChooser extends JDialog implements TreeSelectionListener {

    private SMRawDataRequest apiHandle_;
    private CvBaseTableModel model_;
    private CgHierarchyController tree_;
    private SMModuleRequest oModReq_;
    /**
     * Registered CgPropertyListener objects; it is read and written only while holding this
     * dialog's monitor, so firePropEvents can copy it safely.
     */
    private Vector propListeners_ = new Vector();
    /**
     * Set to true only by cancelButton__actionPerformed, and no shown code resets it, so isCancel
     * stays true once the dialog has been closed.
     */
    private boolean cancel_ = false;
    private String baseUrl_;
    /**
     * Tree node from the most recent non-root selection; setCurrentData reads it, so Apply acts on
     * whatever node was selected last.
     */
    private CgHierarchyData currentData_;
    /** chosen CgHierarchyData nodes, one per applied selection */
    private Vector tableData_;
    /**
     * tableURLs_ and tableValues_ run parallel to tableData_: entry i in each belongs to the same
     * applied row i.
     */
    private Vector tableURLs_;
    private Vector tableValues_;
    /**
     * Old and new module and table names are compared in valueChanged to tell whether the
     * selection moved to another module or table, which decides whether typed values are cleared.
     */
    private String oldModule_ = "";
    private String newModule_ = "";
    private String oldTable_ = "";
    private String newTable_ = "";
    /**
     * Node type of currentData_; setCurrentData only builds index data when it is 5.
     */
    private int type_;
    /**
     * Starting dialog width, used by setSize in the constructor and as the base of the width
     * calculation in showPropsScrollPane.
     */
    private int origWidth_ = 650;

    ButtonGroup indexButtonGroup_ = new ButtonGroup();
    JPanel mainPanel_ = new JPanel();
    JRadioButton specifyRadioButton_ = new JRadioButton();
    JRadioButton allIndexRadioButton_ = new JRadioButton();
    JLabel propertyIndexLabel_ = new JLabel();
    JLabel moduleInstanceLabel_ = new JLabel();
    BorderLayout borderLayout_ = new BorderLayout();
    JPanel buttonPanel_ = new JPanel();
    JPanel btnPanel_ = new JPanel();
    JButton cancelButton_ = new JButton();
    JButton helpButton_ = new JButton();
    GridBagLayout buttonGridBagLayout_ = new GridBagLayout();
    GridLayout btnGridLayout_ = new GridLayout();
    GridBagLayout mainGridBagLayout_ = new GridBagLayout();
    JLabel chooseLabel_ = new JLabel();
    JTextField instanceTextField_ = new JTextField();
    JScrollPane treeScrollPane_ = new JScrollPane();
    JPanel treePanel_ = new JPanel();
    JPanel propsScrollPane_ = new JPanel();
    /**
     * Replaced by a new panel on every showPropsScrollPane call, so any other reference to an
     * earlier instance goes stale.
     */
    JPanel propsPanel_ = new JPanel();
    /**
     * Inner grid of index labels and text fields; several methods scan its components for
     * JTextField instances to read, clear, enable or check them.
     */
    JPanel propsInterPanel_ = new JPanel();
    JButton applyButton_ = new JButton();


    /**
     * Builds the GUI first and then creates the tree from the console API handle. When that handle
     * is null, tree_ stays null and the tree panel stays empty.
     */
    public CgPropertyChooser(Frame theOwner) {
	super(theOwner, true);
        // build the GUI
	try {
	    // A failure while building the GUI is only printed, so the dialog is still constructed,
	    // possibly with missing parts.
	    jbInit();
	}
	catch (Exception ex) {
	    ex.printStackTrace();
	}
         // Escape anywhere in the focused window runs the same handler as Close, so it also sets
         // cancel_.
         KeyStroke closeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
         cancelButton_.registerKeyboardAction(
         new ActionListener() {
           public void actionPerformed(ActionEvent e) {
             cancelButton__actionPerformed(e);
           }
         },
         closeKey,
         JComponent.WHEN_IN_FOCUSED_WINDOW);
        SMResourceAccess resMgr = new SMResourceAccess(SMConsoleContext.getInstance().getAPIHandle()); 
	Dimension treeMinDim = new Dimension(100, 50);

        apiHandle_ = SMConsoleContext.getInstance().getAPIHandle();
	tableData_ = new Vector();
	tableURLs_ = new Vector();
	tableValues_ = new Vector();

	// The tree and its selection listener exist only when an API handle is present; getController
	// returns null otherwise.
	if (apiHandle_ != null) {
            oModReq_ = new SMModuleRequest(apiHandle_);
  	    tree_ = new CgHierarchyController(apiHandle_);
            setTitle(CgUtility.getI18nMsg("chooser.dataPropChooser"));
            tree_.addTreeSelectionListener(this);
  	    tree_.activateBean();
	    tree_.setLabelForTree(chooseLabel_);
	}
        treePanel_.setLayout(new BoxLayout(treePanel_,BoxLayout.Y_AXIS));
        treePanel_.setAlignmentX((float)0.0);
        if (tree_ != null) {
            treePanel_.add(tree_);
        }
        // Gives the tree panel a small minimum and preferred size so the grid weights, rather than
        // the tree's natural size, decide how wide it is.
        treePanel_.setMinimumSize(treeMinDim);
        treePanel_.setPreferredSize(treeMinDim);
        
       	// Grouping makes "all indexes" and "specify index" mutually exclusive; jbInit preselects
       	// "all indexes".
       	indexButtonGroup_.add(specifyRadioButton_);
	indexButtonGroup_.add(allIndexRadioButton_);
	
	// Installs a hidden placeholder index panel, so propsInterPanel_ already holds components
	// before any tree selection.
	showPropsScrollPane(null,false);
	// Every key release in the instance field re-checks whether Apply may be enabled.
	instanceTextField_.addKeyListener(
	    new KeyListener() {
		public void keyPressed(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
		    enableOkButton(e);
		}
	    });
        // pack lays out the components, but setSize then overrides the packed size with 650 by
        // 500.
        pack();
        setSize(origWidth_, 500);

	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog on screen, e.g. a 1280 by 1024 screen gives a location of (315, 262).
        setLocation((int)(screenSize.getWidth()-getWidth())/2, (int)(screenSize.getHeight()-getHeight())/2);
	// The window's own close action is turned off and windowClosing goes through the cancel
	// handler, so closing the window also sets cancel_ and disposes.
	setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	addWindowListener(new WindowAdapter(){
		public void windowClosing(WindowEvent we){
		   cancelButton__actionPerformed(null);
		} 
	    }); 
	/* setting accessible description */
	getAccessibleContext().setAccessibleDescription(CgUtility.getI18nMsg("propertyChooser.window.description"));
    }
    
    /**
     * True after the dialog was closed by Close, Escape or the window's close control.
     */
    public boolean isCancel(){
       return cancel_;
    }
    
   /**
    * Lays out a grid with the tree in column 0, labels in column 1 and inputs in column 2, and a
    * right-aligned Apply, Close and Help row at the bottom. All index and instance controls start
    * disabled, and "all indexes" starts selected.
    */
   private void jbInit() throws Exception {
	btnGridLayout_.setColumns(1);
	btnGridLayout_.setHgap(5);
	btnPanel_.setLayout(btnGridLayout_);

       helpButton_.setText(CgUtility.getI18nMsg("standard.help"));
       helpButton_.setMnemonic(CgUtility.getMnemonic("standard.help"));
       helpButton_.addActionListener(
         new ActionListener() {
           public void actionPerformed(ActionEvent e) {
             helpButton__actionPerformed(e);
           }
         });
	

	cancelButton_.setText(CgUtility.getI18nMsg("message.close"));
	cancelButton_.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    cancelButton__actionPerformed(e);
		}
	    });
	buttonPanel_.setLayout(buttonGridBagLayout_);

	moduleInstanceLabel_.setEnabled(false);
	moduleInstanceLabel_.setText(CgUtility.getI18nMsg("chooser.moduleInstance") + ":");
	moduleInstanceLabel_.setLabelFor(instanceTextField_);
	moduleInstanceLabel_.setDisplayedMnemonic(CgUtility.getMnemonic("chooser.moduleInstance"));
	allIndexRadioButton_.setEnabled(false);
	allIndexRadioButton_.setSelected(true);
	allIndexRadioButton_.setText(CgUtility.getI18nMsg("chooser.allIndexes"));
	allIndexRadioButton_.setMnemonic(CgUtility.getMnemonic("chooser.allIndexes"));
        allIndexRadioButton_.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    allIndexRadioButton__actionPerformed(e);
		}
	    });
	specifyRadioButton_.setEnabled(false);
	specifyRadioButton_.setText(CgUtility.getI18nMsg("chooser.specPropIndex"));
	specifyRadioButton_.setMnemonic(CgUtility.getMnemonic("chooser.specPropIndex"));
	specifyRadioButton_.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    specifyRadioButton__actionPerformed(e);
		}
	    });
	
	propsScrollPane_.setVisible(false);
	propsScrollPane_.setMinimumSize(new Dimension(10, 10));
	propsScrollPane_.setPreferredSize(new Dimension(10, 10));
	propsScrollPane_.setToolTipText("");

	this.getContentPane().setLayout(borderLayout_);
	setTitle(CgUtility.getI18nMsg("chooser.dataPropChooser"));

	chooseLabel_.setText(CgUtility.getI18nMsg("chooser.propToChoose"));
	chooseLabel_.setDisplayedMnemonic(CgUtility.getMnemonic("chooser.propToChoose"));
	mainPanel_.setLayout(mainGridBagLayout_);
	buttonPanel_.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	mainPanel_.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
	// The instance field stays disabled until valueChanged selects a node of a multi-instance
	// module.
	instanceTextField_.setEnabled(false);
	instanceTextField_.setPreferredSize(new Dimension(150, 21));
	instanceTextField_.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    instanceTextField__actionPerformed(e);
		}
	    });
	propertyIndexLabel_.setText(CgUtility.getI18nMsg("chooser.propertyIndex") + ":");
	propertyIndexLabel_.setEnabled(false);
	applyButton_.setEnabled(false);
        applyButton_.setText(CgUtility.getI18nMsg("message.apply"));
	applyButton_.setEnabled(false);
	// As the default button, Apply also fires on Enter, but only while it is enabled.
	getRootPane().setDefaultButton(applyButton_);
        applyButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyButton__actionPerformed(e);
            }
        });
	this.getContentPane().add(mainPanel_, BorderLayout.CENTER);

	mainPanel_.add(chooseLabel_, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
								, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	mainPanel_.add(treePanel_, new GridBagConstraints(0, 1, 1, 4, 0.9, 1.0
							  , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	mainPanel_.add(instanceTextField_, new GridBagConstraints(2, 1, 1, 1, 0.9, 0.0
							  , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
	mainPanel_.add(moduleInstanceLabel_, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
								   , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
	mainPanel_.add(allIndexRadioButton_, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
								   , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
	mainPanel_.add(propertyIndexLabel_, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
								 , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
	mainPanel_.add(specifyRadioButton_, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
								 , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
	// Placeholder position; showPropsScrollPane removes this panel and re-adds its replacement at
	// the same cell.
	mainPanel_.add(propsPanel_, new GridBagConstraints(2, 4, 1, 1,  0.1, 0.0
								 , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));

	this.getContentPane().add(buttonPanel_, BorderLayout.SOUTH);
	buttonPanel_.add(btnPanel_, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
							  , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	btnPanel_.add(applyButton_, null);
	btnPanel_.add(cancelButton_, null);
	btnPanel_.add(helpButton_, null);

    }

    /**
     * Stores the current selection as a new row, then reports that row's URL to the listeners as a
     * one-row, three-column String array.
     */
    void applyButton__actionPerformed(ActionEvent e) {
        setCurrentData();
	int tableSize = tableData_.size();
	// Columns are URL, an always-empty second value, and a raw data type that stays null unless
	// set below.
	String[][] ret = new String[1][3];
	ret[0][0] = (String)tableURLs_.elementAt(tableSize-1);
	ret[0][1] = "";
	CgHierarchyData task= (CgHierarchyData)tableData_.elementAt(tableSize-1);
	boolean bTask = task.isEditable();
	// The type is only sent for an editable node when the user chose to specify indexes.
	if (bTask && allIndexRadioButton_.isSelected()==false) {
	    String type = task.getRawDataType();	    
	    ret[0][2] = type;
	}
	// Type 0 makes firePropEvents wrap the array as String[][].
	firePropEvents(0,ret);
    }

    /**
     * Get the full data property url for a row of data in a different type views
     * that needs to be added to the result data vector
     *
     * @param propURL - raw URL of the property the user must choose
     * @param row - the row index into the tableData_vector
     */
    public String getPropUrl(String propURL, int row){
	String userData = null;
	String urlWithRow = null;
	StringBuffer sb = new StringBuffer(1024);
	sb.append(propURL);

	String propPath = null;

	// Scalar rows never get an index suffix. Non-scalar rows get "#" plus their stored
	// comma-joined index string only when "specify" is selected; otherwise the shadow URL with the
	// ALL subscript is used.
	if (specifyRadioButton_.isSelected() | ((CgHierarchyData)tableData_.elementAt(row)).isScalar()) {
	    // user has specified an index type URL or it's a scalar
	    if (((CgHierarchyData)tableData_.elementAt(row)).isScalar()){
		userData = null;
	    } else {
		userData = (String)tableValues_.elementAt(row);
	    }
 

	    // A null userData, as for scalars, leaves the URL unchanged before its path is taken.
	    if (userData != null) {
		sb.append("#");
		sb.append(userData);
	    }
		
	    UcURL utilUrl = new UcURL(sb.toString());
	    propPath = utilUrl.getPath();

 	} else {
	    // user wants to add all rows - subscript is "ALL"
	    String shadow = SMRawDataRequest.buildShadowURL(sb.toString(), null,null,"ALL");
	    UcURL utilUrl = new UcURL(shadow);
	    propPath = utilUrl.getPath();
	}
	    
	// Only the path part of the parsed URL is returned, with a leading slash added.
	return "/" + propPath;
    }

    /*
     * Build the complete url string that must be placed into the URL column
     * of the result data view. 
     *
     * @param baseUrl is the url string of the selected tree node
     * @param row is the row id into the vectors containing data about the tree nodes
     * that the user selected in the property chooser.
     */
    public String buildUrl(String baseUrl, int row ){
	StringBuffer sb = new StringBuffer(1024);
	// Rebuilds the URL as prefix + module id + optional "+instance" + remainder, where prefix and
	// remainder are the text before and after the module spec. For example, P + S + R with module
	// id M and instance "i" becomes P + M + "+i" + R. The module spec must occur in baseUrl.
	UcAgentURL propURL = new UcAgentURL(baseUrl);
	String oldAgent = propURL.getModuleSpec();
	int index = baseUrl.indexOf(oldAgent);
	String remain = baseUrl.substring(index + oldAgent.length());

	sb.append(baseUrl.substring(0,index)); //agent prefix
	sb.append(propURL.getModuleId());
	// The instance suffix is read from the text field when the URL is built, so it reflects the
	// field's text at Apply time.
	if (((CgHierarchyData)tableData_.elementAt(row)).isMultiInstanceModule()) {
	    sb.append("+");
	    sb.append(instanceTextField_.getText().trim()); //multi instance suffix
        }
	sb.append(remain); // module number and data url
	return sb.toString();
    }


    /**
     * Get the task operation data of all the rows chosen in the
     * property chooser.
     */
    public SMTaskOperationData[] getTaskData(){
	Vector v = new Vector();
	// Flattens each row's operations in row order, e.g. two rows with two editable columns each
	// give 4 + 4 = 8 operations. No stored rows give an empty array.
	for (int row = 0; row < tableData_.size(); row++){
	    SMTaskOperationData[] output = getOperDataPerRow(row);
	    for (int s = 0; s < output.length; s++) {
		v.add(output[s]);
	    }
	}

	SMTaskOperationData[] tasks = new SMTaskOperationData[v.size()];
	v.copyInto(tasks);
	return tasks;
    }



    /**
     * 
     * Get the SMTaskOperationData vector for the specified row.
     *
     * @param row - the row number in the model that is to be processed.
     *
     * @return SMTaskOperationData array
     */
    private SMTaskOperationData[] getOperDataPerRow(int row){
	String base = null;
	String agentPrefix =null;
	UcURL propURL = null;

	StringBuffer sb = new StringBuffer();
	// One add_row entry, one entry per editable child and one end entry; e.g. 3 editable children
	// give a length of 5, indices 0 to 4.
	SMTaskOperationData[] operation = new SMTaskOperationData[ (getEditableColumns(row).size() + 2) ];

	String[] indexURLs = ((CgHierarchyData)tableData_.elementAt(row)).getIndexURLs();

	// With no index URLs, base stays null and the add_row operand is null.
	if (indexURLs != null && indexURLs.length >= 1) {
		// Drops the last path segment of the first index URL, then passes the rest through
		// buildUrl so the module instance is applied.
		String strUrl = indexURLs[0].substring(0, indexURLs[0].lastIndexOf('/')); 
		strUrl = buildUrl(strUrl, row);
		propURL = new UcURL(strUrl);
		sb.append('/');
		sb.append(propURL.getPath());
		base = sb.toString();
	}

        // If SMLengthException is thrown partway, it is only logged and the array is returned with
        // its remaining slots still null.
        try {
	    operation[0] = new SMTaskOperationData();
	    operation[0].setOperation("add_row");
            operation[0].setOperand(base);
            operation[0].setUserData((String)tableValues_.elementAt(row));
	    
	    // one operation per editable column, with an empty value
	    Vector v = getEditableColumns(row);
	    for (int i = 1; i < v.size()+1; i++){
                operation[i] = new SMTaskOperationData();
		String dataURL = ((CgHierarchyData)v.elementAt(i-1)).getDataURL();
		// The operand is the text after the data URL's last '/', e.g. "a/b/c" gives "c".
		String op = dataURL.substring(dataURL.lastIndexOf('/')+1);
		operation[i].setOperand(op);
		operation[i].setValue("");
		// The value type comes from the child's own raw data type, so each column gets its own
		// type.
		String type = ((CgHierarchyData)v.elementAt(i-1)).getRawDataType(); 
		// A null or empty raw type gives an empty value type instead of a mapped one.
		if (type != null && !type.equals("")) {
		    String vType = CdPropValueEditorPane.mapType(type);
		    operation[i].setValueType(vType);
		} else {
		    operation[i].setValueType("");
		}
	    }
            // The end marker always goes in the last slot, which is the editable count plus one.
            operation[getEditableColumns(row).size()+1] = SMTaskOperationData.getEndOperation();
        }
        catch( SMLengthException e ){
	    UcDDL.logErrorMessage("CgPropChooser.getOperDataPerRow Failed to create SMTaskOperationData:"+ e);
        }
	return operation;
    }

    /**
     * Returns the selected node's editable direct children in tree order. getOperDataPerRow calls
     * it several times and relies on each call returning the same count.
     */
    private Vector getEditableColumns(int row){
	Vector v = new Vector();
	Enumeration children=((CgHierarchyData)tableData_.elementAt(row)).children();
	
	CgHierarchyData child;
	while (children.hasMoreElements()) {
	    child = (CgHierarchyData) children.nextElement();
	    if (child.isEditable()){
		v.addElement(child);
	    }
	}
	return v;
    }

    /**
     * Get a collection of row indices of the required properties.
     *
     * @return vector containing the row indices (type Integer) of the required properties. 
     * Null is returned if the row has no index URL.
     */
    private Vector getRequiredRowsVector(int row){
	Vector v = new Vector();

        String[] indexURLs = ((CgHierarchyData)tableData_.elementAt(row)).getIndexURLs();
	String base = null;
	if (indexURLs != null && indexURLs.length >= 1) {
		base = indexURLs[0].substring(0, indexURLs[0].lastIndexOf('/')); 
	}

	// Without an index URL there is no table to query, so null is returned instead of an empty
	// vector.
	if (base == null) return null;

	SMManagedEntityRequest entityRequest = new SMManagedEntityRequest(apiHandle_);
	try {
	    // The table entries are cast to SMAttributeEntryData, and an entry found required at
	    // position i is stored as Integer i-1.
	    SMTableEntryData[] attrs = entityRequest.getTableEntries(base);

	    for (int i = 0; i < attrs.length; i++) {
		SMAttributeEntryData mo = (SMAttributeEntryData) attrs[i];
		if (mo.getRequired()){
		    v.addElement(new Integer(i-1));
		}
	    }
	}
	catch( SMAttributeDataException e ){
		// On an attribute data error the warning is logged and whatever indices were collected so
		// far are returned.
		UcDDL.logWarningMessage("CgPropertyChooser.getRequiredRowsVector(): "+((SMAPIException)e).getMessage());
	}
	return v;
    }

    /**
     * Shared by the Close button, Escape and the window's close control; dispose releases the
     * dialog, and the caller reads isCancel.
     */
    void cancelButton__actionPerformed(ActionEvent e) {
	cancel_ = true;
	dispose();    
    }

    void helpButton__actionPerformed(ActionEvent e) {
        CmConsoleSession.getInstance().launchHelp("grouping-property-chooser-help");
    }


    /**
     * Duplicates, as judged by Vector.contains (equals), are ignored, so a listener is notified
     * once per event.
     */
    public synchronized void addPropertyListener(CgPropertyListener listener){
        
        if(!propListeners_.contains(listener)){
            propListeners_.addElement(listener);
        }
    }

    /*
     * Notify all the property listeners that the data properties have been chosen
     *
     * @param type 0 if the propData is a two dimensional String array,
     * otherwise it is an SMTaskOperationData array.
     *
     * @param propData representing the editable data of the data selected by the
     * user. The CgPropertyChooser constructs this data
     */
    private void firePropEvents(int type, Object propData) {
	CgPropertyEvent event;

	// Any type other than 0 makes the cast to SMTaskOperationData[].
	if (type == 0 ) {
	    event  = new CgPropertyEvent(this,(String[][])propData);
	} else {
	    event  = new CgPropertyEvent(this,(SMTaskOperationData[])propData);
	}

	//get the data set names: event is fired once per each dialog
	String[] dataNames = null;
	// The event always carries exactly one data name: the name of the last stored row.
	dataNames = new String[1];
	dataNames[0] = ((CgHierarchyData)tableData_.elementAt(tableData_.size()-1)).getName();
	event.setDataPropertyNames(dataNames);
  

        Vector listeners;

        // The listener list is copied under the lock and notified outside it, so a listener that
        // registers another listener does not change the list being walked.
        synchronized(this){
            listeners = (Vector)propListeners_.clone();
        }

        for(int i=0;i < listeners.size(); i++){
            CgPropertyListener client = (CgPropertyListener)listeners.elementAt(i);
            // An exception from one listener is logged and the remaining listeners are still
            // notified.
            try {
                client.propertyChanged(event);
            } catch (Exception e){
                // catch any if a client has an exception
                UcDDL.logWarningMessage("firePropertyChangedEvents() - client error in property changed "
                    + "Occurred: "+ e);
            }
        }
    }

    /**
     * Recomputes module and table names from the newly selected node and sets the enabled state of
     * the instance, index and Apply controls. It then saves the names as the old values for the
     * next selection.
     */
    public void valueChanged( TreeSelectionEvent e ){

	currentData_ = (CgHierarchyData)e.getPath().getLastPathComponent();
	// Root selections leave every field and control, including the old names, as they were.
	if (currentData_.getParent() == null){
	    //we are a at the root so return
	    return;
	}

	type_ = currentData_.getType();

	// type 2 is a module node, type 5 an index url node
	if (type_ ==  2){
	    newModule_ = currentData_.getName();
	} else if (type_ >  2) {
	    CgHierarchyData tmp = currentData_;
	    // Climbs at most type_-1 ancestors looking for the first type-2 parent, whose name becomes
	    // newModule_. Once it is found, tmp stops moving, so later passes only set the same name
	    // again.
	    for (int i = type_; i >= 2; i--){
		CgHierarchyData parent = tmp.getParent();
		if (parent.getType() == 2) {
		    newModule_ = parent.getName();
		} else {
		    tmp = parent;
		}
	    }
	} else if (type_ <  2) {

	}
	// The table name is the selected node's direct parent name, for every node type.
	newTable_ = currentData_.getParent().getName();

	if (type_ == 5) {
	    if (currentData_.isMultiInstanceModule()) {
		moduleInstanceLabel_.setEnabled(true);
		instanceTextField_.setEnabled(true);
		// The instance text is cleared and Apply disabled only when the module changed, so typed
		// text survives when picking another property of the same module.
		if (oldModule_ != null && newModule_ != null){
		    if (newModule_.equals(oldModule_) == false) {
			instanceTextField_.setText("");
			applyButton_.setEnabled(false);
		    }
		}
	    } else {
		// A single-instance module needs no instance, so Apply is enabled at once.
		moduleInstanceLabel_.setEnabled(false);
		instanceTextField_.setEnabled(false);
		instanceTextField_.setText("");
		applyButton_.setEnabled(true);
	    }

	    String singleIndex = currentData_.getName();
	    boolean bScalar = currentData_.isScalar();
	    if(!bScalar)
	    {
		String[] indexNames = null;
		// Collects the names of all index-URL siblings of the selected node, the node itself
		// included.
		Vector indexNamesV = new Vector();
		CgHierarchyData parent = currentData_.getParent();
		int count = parent.getChildCount();
		for (int i = 0; i < count; i ++) {
		    CgHierarchyData node = parent.getChildAt(i);
		    String indexName = node.getName();
		    if (node.isIndexURL())
			    indexNamesV.add(indexName);
		}
		// With no index siblings, one field labelled with the first sibling's name is shown,
		// disabled until "specify" is chosen.
		if (indexNamesV.size() == 0){
		    propertyIndexLabel_.setEnabled(false);
		    allIndexRadioButton_.setSelected(true);
		    allIndexRadioButton_.setEnabled(true);
		    specifyRadioButton_.setEnabled(true);
		    String[] ind = new String[1];
		    ind[0] = parent.getChildAt(0).getName();
		    showPropsScrollPane(ind ,true);
		    setPropsPanelEnabled(false);
		}
		else if (oldTable_ != null && newTable_!= null && !newTable_.equals(oldTable_)){

			// The index fields are rebuilt only when the table changed; within the same table the
			// existing fields and typed values are kept.
			indexNames = new String[indexNamesV.size()];
			indexNamesV.copyInto(indexNames);
			propertyIndexLabel_.setEnabled(true);
			allIndexRadioButton_.setSelected(true);
			allIndexRadioButton_.setEnabled(true);
			specifyRadioButton_.setEnabled(true);
			if (indexNames != null && indexNames.length > 0){
			showPropsScrollPane(indexNames, true);
			} else {
			showPropsScrollPane(null,false);
			}
			setPropsPanelEnabled(false);
               	 }
	     }
	    else
	    {

		// Scalar properties take no index, so the index controls are disabled and the panel
		// hidden.
		propertyIndexLabel_.setEnabled(false);
		specifyRadioButton_.setEnabled(false);
		allIndexRadioButton_.setEnabled(false);
		allIndexRadioButton_.setSelected(true);
		showPropsScrollPane(null,false);
	    }
	    
	} else {
	    // Any node type other than 5 cannot be applied, so all inputs are disabled and cleared.
	    applyButton_.setEnabled(false);
	    propertyIndexLabel_.setEnabled(false);
	    specifyRadioButton_.setEnabled(false);
	    allIndexRadioButton_.setEnabled(false);
	    allIndexRadioButton_.setSelected(true);
	    moduleInstanceLabel_.setEnabled(false);
	    instanceTextField_.setEnabled(false);
	    instanceTextField_.setText("");
	    showPropsScrollPane(null,false);
	}

	// Saved for the next valueChanged call, which compares against them.
	oldModule_ = newModule_;
	oldTable_ = newTable_;
    }

    /**
     * "Specify" disables Apply until enableOkButton sees every index field filled. "All" clears
     * and disables those fields and enables Apply unless an enabled instance field is blank.
     */
    private void indexRadioButtonChanged() {
	if (specifyRadioButton_.isSelected()){
	    applyButton_.setEnabled(false);
	    setPropsPanelEnabled(true);
	} else {
	    // Clearing the fields keeps stale index values out of a later "specify" choice.
	    Component comp[] = propsInterPanel_.getComponents();
	    if (comp != null && comp.length > 0) {
		for (int i = 0; i < comp.length; i++) {
		    if (JTextField.class.isInstance(comp[i])){
			((JTextField)comp[i]).setText("");
			}
		}
	    }
	    if (instanceTextField_.isEnabled() && (instanceTextField_.getText() == null ||  instanceTextField_.getText().trim().equals(""))) {
		applyButton_.setEnabled(false);
	    	} else {
                applyButton_.setEnabled(true);
            	} 
		setPropsPanelEnabled(false);
	}
    }

    /* save current data into tableData_ when the apply button is pressed */
    void setCurrentData() { 
	// dataV holds node name, index string, parent name and instance text, but only element 1, the
	// index string, is stored in tableValues_.
	Vector dataV = new Vector();

	// A multi-instance module with a blank instance shows a warning and returns without storing
	// anything.
	if (currentData_.isMultiInstanceModule()) {
	    String instance = instanceTextField_.getText().trim();		
	    if (instance == null || instance.length()==0){
		JOptionPane.showMessageDialog(CgPropertyChooser.this,
		    		CgUtility.getI18nMsg("chooser.noInstMsg"),
            			CgUtility.getI18nMsg("standard.alert"),
				JOptionPane.WARNING_MESSAGE);
		return;
            }
	}

 	if (type_ == 5) {

	    //add the selected node name to beginning of dataV
	    String treePath = currentData_.getName();

	    if (treePath  != null) {
		dataV.add(treePath);
	    } else {
		dataV.add("");
	    }

	    if (specifyRadioButton_.isSelected()) {
		String indexNames = "";
		Component comp[] = propsInterPanel_.getComponents();
		if (comp != null && comp.length > 0) {
		    for (int i = 0; i < comp.length; i++) {
			if (JTextField.class.isInstance(comp[i])){
			    // Joins trimmed field texts with leading commas, e.g. fields "1" and "2" give
			    // ",1,2", which becomes "1,2" below.
			    indexNames = indexNames + ("," + ((JTextField)comp[i]).getText().trim());
			}
		    }
		}
		// A result of length 0 or 1, such as "," from a single blank field, adds no index entry.
		if (indexNames != null && indexNames.length() > 1 ){
                    if (indexNames.startsWith(",")){
                        indexNames = indexNames.substring(1);
                    }
                    // A trailing blank field leaves a trailing comma, e.g. "1" and "" give ",1,",
                    // trimmed to "1," and then to "1".
                    if (indexNames.endsWith(",")){
                        indexNames = indexNames.substring(0, indexNames.length()-1);
                    }
		    dataV.add(indexNames);
		}
	    } else {
		dataV.add("");
	    }

	    treePath  = currentData_.getParent().getName();
	    if (treePath  != null) {
		dataV.add(treePath);
	    } else {
		dataV.add("");
	    }

	    dataV.add(instanceTextField_.getText().trim());
	}

	// The node and its value must be appended before the URL is built, because buildUrl and
	// getPropUrl read tableData_ and tableValues_ at this same row index.
	tableData_.add(currentData_);
	tableValues_.add(dataV.elementAt(1));

	// The URL is derived from the node's data URL with the module instance applied, then reduced
	// to a path, optionally with an index suffix or the ALL subscript.
	if (tableData_ != null && tableData_.size() > 0){
	    String propURL = null;
	    int row = tableData_.size()-1;
	    propURL = ((CgHierarchyData)tableData_.elementAt(row)).getDataURL();
	    propURL = buildUrl(propURL,row);
	    propURL = getPropUrl(propURL, row);
	    tableURLs_.add(propURL);	
	}
    }

    void allIndexRadioButton__actionPerformed(ActionEvent e) {
	this.indexRadioButtonChanged();
    }

    void specifyRadioButton__actionPerformed(ActionEvent e) {
	this.indexRadioButtonChanged();
    }

    void instanceTextField__actionPerformed(ActionEvent e) {

    }

    /**
     * In "all" mode, Apply needs only a nonblank instance when the instance field is enabled. In
     * "specify" mode it also needs every index field to be nonblank, e.g. two fields with one
     * blank give nEmptySpec 1 and keep Apply disabled.
     */
    void enableOkButton(KeyEvent e) {
	String instText = instanceTextField_.getText();
	boolean bAll = allIndexRadioButton_.isSelected();
	if (bAll) {
	    if (instanceTextField_.isEnabled()) {
		 if (instText != null && !(instText.trim().equals("")) && instText.length()>0) {
		     applyButton_.setEnabled(true);
		} else { 
		     applyButton_.setEnabled(false);
		}
	    } else {
		applyButton_.setEnabled(true);
	    }
	} else {
	    // Only JTextField components are counted; the labels in the same panel are skipped.
	    Component comp[] = propsInterPanel_.getComponents();
	    int nEmptySpec = 0;
	    if (comp != null && comp.length > 0) {
		for (int i = 0; i < comp.length; i++) {
		    if (JTextField.class.isInstance(comp[i])){
			String idxText = ((JTextField)comp[i]).getText();
			if (idxText == null || idxText.trim().equals("") || idxText.length() <=0){
			    nEmptySpec++;
			} 
		    }
		}
	    }
	    if (instanceTextField_.isEnabled()) {
		// Both conditions must hold: no blank index field and a nonblank instance.
		if (nEmptySpec == 0 && instText != null && !instText.trim().equals("") && instText.length()>0) {
		    applyButton_.setEnabled(true);
		} else { 
		    applyButton_.setEnabled(false);
		}
	    } else {
		if (nEmptySpec == 0) {
		    applyButton_.setEnabled(true);
		} else {
		    applyButton_.setEnabled(false);
		}
	    }
	}
    }   
    /**
     * Enables or disables every component of the index grid, labels included.
     */
    private void setPropsPanelEnabled(boolean enabled) {
	Component comp[] = propsInterPanel_.getComponents();
	if (comp != null && comp.length > 0 ) {
	    for (int i = 0; i < comp.length; i++) {
		comp[i].setEnabled(enabled);
	    }
	}
    }

    /**
     * shows the property index fields of the property chooser dialog.
     * called when the selection is changed in the tree of the chooser.    
     */
    private void showPropsScrollPane(String[] names, boolean bShow){
	// The old panel is always removed. The new one is added back only when bShow is true, yet
	// propsInterPanel_ still points to the new grid either way.
	mainPanel_.remove(propsPanel_);
	propsPanel_ = null;
	propsPanel_ = getPropsPanel(names);
	JPanel thisComp = propsPanel_;

	thisComp.setVisible(bShow);
	if (bShow){
	    // Placed at column 2, row 4 across two columns, with a 25-pixel left inset so the fields
	    // sit indented under the radio buttons.
	    mainPanel_.add(thisComp, new GridBagConstraints(2, 4, 2, 1,  0.0, 0.0
							   , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 25, 0, 0), 0, 0));
	    mainPanel_.validate();

	    /* width the property chooser would need if the widest name of the property is
	       wider than the allIndexRadioButton_ component; it is not applied */
	    int width = allIndexRadioButton_.getWidth();
	    int twidth = propsPanel_.getWidth()+15;
            int newWidth = 0;
	    int newX = 0;
	    int diff = twidth - width;
	    if (diff > 0) {// new width is wider
		newWidth = origWidth_+diff;
		newX  = width + diff;
	    }
	}

        validate();
        repaint();
    }

    /**
     * gets the properties panel to be displayed in the
     * property chooser dialog. called by showPropsScrollPane method.
     *
     * @param propsNames is the String array that has the names of the properties 
     * (properties of the data views are displayed using <property name>: on the label
     * for each text field)
     */
    private JPanel getPropsPanel(String[] propsNames){

	// A null or empty names array still yields one field, labelled "dummy", so the grid is never
	// empty.
	if (propsNames == null || propsNames.length == 0){
	    propsNames = new String[1];
	    propsNames[0] = "dummy";
	}
	int size = propsNames.length;
	int cellWidth = 10;
	int vGap = 4;
	int hBorder = 12;

	JPanel panel = new JPanel();
	JPanel intrPanel = new JPanel();
	intrPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0,0));
	panel.setLayout(new GridBagLayout());
	JLabel tmplabel;

	// Row i holds the label " name:" in column 0 and a 10-column text field in column 1, e.g.
	// names {"a","b"} give rows 0 and 1.
	for (int i = 0; i < size; i++) {

	    tmplabel = new JLabel(" " +propsNames[i]  +":");
	    panel.add(tmplabel, new GridBagConstraints(0, i, 1, 1, 0.0, 0.0
	    						  , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, vGap, hBorder), 0, 0));
	    JTextField tmptf = new JTextField(cellWidth); 
	    
	    tmplabel.setLabelFor(tmptf);

	    // Each index field re-checks Apply on every key release, like the instance field.
	    tmptf.addKeyListener(
	    	new KeyListener() {
	    	    public void keyPressed(KeyEvent e) {
	    	    }

	    	    public void keyTyped(KeyEvent e) {
	    	    }

	    	    public void keyReleased(KeyEvent e) {
	    		enableOkButton(e);
	    	    }
	    	});
	    panel.add(tmptf, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0
	    					   , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, vGap, 0), 0, 0));
	}
	// The grid is kept in propsInterPanel_ for later scans, while the left-aligned FlowLayout
	// wrapper that keeps the grid at its preferred size is what gets returned.
	propsInterPanel_ = null;
	propsInterPanel_ = panel;
	intrPanel.add(propsInterPanel_);
	return intrPanel;
    }

    /**
     * Null when the dialog was built without an API handle.
     */
    public CgHierarchyController getController(){
	return tree_;
    }
}
