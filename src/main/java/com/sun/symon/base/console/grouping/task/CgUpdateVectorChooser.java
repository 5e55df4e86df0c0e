/*
 * Builds a modal dialog for editing one scalar or vector managed-object property and turns the
 * user's edits into a new property URL and an optional "set" operation. The constructor normalizes
 * the URL, creates the widgets, then starts a background thread that loads the property's index
 * headings and type and hands the rows to the table model on the event dispatch thread. Radio
 * buttons switch between applying to a whole column and applying to one cell; the switch saves or
 * restores the index values in the table. After the dialog closes, the caller reads getResult,
 * then getPropertyName and getValueOperation, which rewrite the stored url field in place.
 */
package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.table.SMTableRequest;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.console.didgets.CdPropValueEditorPane;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.grouping.groupOperation.CgTaskSummPane;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 
 * This class/panel presents a dialog/panel to allow users to edit
 * a scalar or vector managed object. 
 */

public class CgUpdateVectorChooser extends JDialog implements ActionListener{
    /**
     * Operation whose value seeds the value row; may be null, in which case the value row starts
     * empty.
     */
    SMTaskOperationData oData;
    String url;
    /**
     * Original URL, always stored with a leading "/", so getValueOperation can tell whether the
     * rewritten url differs from it.
     */
    String origUrl;
    /**
     * Set by getPropertyName so that getValueOperation rewrites the url only when it has not been
     * rewritten already.
     */
    boolean afterGetName = false;
    private JTable table;
    private UpdateVectorTableModel tableModel;
    JButton okBut;
    JButton cancelBut;
    JButton helpBut;
    JDialog dialog;
    JTextField instField;
    JRadioButton[] radioBtns;
    JLabel reqLabel;
    /**
     * Set by any radio button action; getPropertyName then reports the URL as changed even if its
     * text ends up the same.
     */
    boolean radioSwitched=false;

    SMRawDataRequest req;
    private SMManagedEntityRequest ereq;
    private SMTableRequest treq;

    /**
     * OK sets this to JOptionPane.OK_OPTION (0) and Cancel sets it to 1, so callers can test for
     * OK_OPTION.
     */
    int result;
    boolean isScalar=false;
    /**
     * True when the edited property is itself one of the table's index columns; then there is no
     * separate value row and every row is an index row.
     */
    boolean isIndexCol = false;
    // isPropertyEditable specifies if the property is editable
    boolean isPropertyEditable=true;
    boolean isMultiInstance = true;
    // boolean foColumn specifies, if the operation applies to whole column or cell
    boolean forColumn=false;   // default is apply to cell
    /**
     * Value the dialog opened with; compared against the value row to detect an edit.
     */
    String cellValue = "";
    // cellType specifiy the type of current property;
    String cellType = "";
    /**
     * Comma-joined index values saved when switching to column scope, for example "0,eth0", so
     * they can be put back when switching to cell scope.
     */
    String indexVal="";
    /**
     * Module instance parsed from the opening URL; a different entry in the instance field causes
     * the URL to be rebuilt.
     */
    String origModInstance= "";

    /**
     * The url may come with or without a leading slash; the field url keeps the form without it
     * and origUrl the form with it, and forColumn starts true when the URL already contains "ALL"
     * after its first character.
     */
    public CgUpdateVectorChooser(String url, SMTaskOperationData oData,
				 SMRawDataRequest req){
	super();
	setModal(true);
	dialog = this;
	// For example "/mod/a" gives origUrl "/mod/a" and url "mod/a", while "mod/a" gives the same
	// pair.
	if (url.startsWith("/")) {
	    this.origUrl = url;
	    url = url.substring(1,url.length());
	} else {
	    this.origUrl = "/" + url;
	}
	this.url = url;
	this.req = req;

	// pick out property url only
	if (url.indexOf("ALL")>0)
	    forColumn=true;  // default - forColumn is true
			     // url here has encoded special characters
			     // as in UcURL class

	isScalar = CgTaskUtility.isScalarUrl(url);

	// set original instance of a module
	// /* CHECK_ME intance can have ',' for vector property */
	UcAgentURL ourl = new UcAgentURL("snmp://host:161/" + this.url);
	origModInstance = ourl.getInstance();
	
	this.oData = oData;
	if (oData!=null){
	    cellValue = oData.getValue();
	    // if cellValue is emtpy, cellValue is null, we have to 
	    // do the following to get the default value.
	    if (cellValue ==null){
		cellValue="";
	    }
	}
	// isScalar is already known here, so createGUI can pick the scalar or vector title; init fills
	// the table asynchronously afterwards.
	createGUI ();
	init();
    }

    /**
     * Handles the two scope radio buttons; the column branch runs only when the model is not
     * already in column scope, so repeated clicks do not overwrite the saved indexVal with blanks.
     */
    public void actionPerformed(ActionEvent ae){
	radioSwitched=true;
	// when whole column is selected, operation apply to
	// the whole column, so get the property representation 'property#0,v2,v3,v4,ALL+value'
	// where 0,v2,v3,v4 are original value we save and ALL is to be added
	if (ae.getSource() == radioBtns[0] && !tableModel.isForColumn()){
	    // Index rows are every row when the property is an index column, otherwise all but the
	    // last row, which holds the value.
	    int numbers;
	    if (isIndexCol)
		numbers = table.getRowCount();
	    else
		numbers = table.getRowCount()-1;
	    // Reads each index cell through getCurrentValueAt so a cell still being edited is saved
	    // too, then blanks it because column scope ignores index values.
	    indexVal="";
	    for (int i = 0; i < numbers; i++){
		indexVal+=(String)getCurrentValueAt(i, 1)+",";
		table.setValueAt("",i,1);
	    }
	    // remove last "," here
	    if (indexVal.length()>1)
		indexVal=indexVal.substring(0,indexVal.length()-1);
	    reqLabel.setText("");
	    reqLabel.setForeground(java.awt.Color.black);
	    tableModel.setForColumn(true);
	    table.removeEditor();
	    table.revalidate();
	} else if (ae.getSource() == radioBtns[1]){
	    // Restores only when at least one index row exists and there is a saved value; tokens are
	    // written back in row order, for example "0,eth0" puts "0" in row 0 and "eth0" in row 1.
	    int defaultRow = 1;
	    if (isIndexCol)
		defaultRow=0;
	    if (table.getRowCount()> defaultRow && !indexVal.equals("")){
		StringTokenizer st = new StringTokenizer(indexVal,",");
		int numbers;
		if (isIndexCol)
		    numbers = table.getRowCount();
		else
		    numbers = table.getRowCount()-1;
		for (int i = 0; i < numbers; i++){
		    if (st.hasMoreTokens()){
			table.setValueAt(st.nextToken(),i,1);
		    }
		}
	    }
	    // Cell scope makes index values mandatory again, so the required hint is shown in red;
	    // removeEditor drops any open editor before the editability rules change.
	    reqLabel.setText(CgUtil.getI18nMsg("standard.required"));
	    reqLabel.setForeground(java.awt.Color.red);
	    table.removeEditor();
	    tableModel.setForColumn(false);
	    table.revalidate();
	}
    }

    /**
     * Lays out the table, the module-instance field, the scope radio buttons, a read-only URL
     * field and the OK, Cancel and Help buttons; the table starts with zero rows until init
     * delivers data.
     */
    public void createGUI (){
	JPanel mainPanel = new JPanel();
	mainPanel.setLayout (new BoxLayout (mainPanel, BoxLayout.Y_AXIS) );
	mainPanel.setBorder (new EmptyBorder(17,17,17,17)); // margins
	mainPanel.setAlignmentX (Component.LEFT_ALIGNMENT);

	String[] column_names = new String[]
	    {CgUtil.getI18nMsg("DataTable.propertyColumnLabel"),
	     CgUtil.getI18nMsg("DataTable.valueColumnLabel")};

	// The model holds a back reference to this dialog; its editability depends on the scope and
	// index flags set later.
	tableModel = new UpdateVectorTableModel(this, column_names,0);
	table = new JTable (tableModel);
	UpdateVectorCellRender renderer = new UpdateVectorCellRender(this);
	CgTblHeaderRenderer headRender = new CgTblHeaderRenderer();

	// One renderer instance serves both columns; it reads isIndexCol and the model from this
	// dialog to colour rows.
	for (int i = 0; i< table.getColumnCount();i++){
	    TableColumn column = table.getColumnModel().getColumn(i);
	    column.setCellRenderer(renderer);
	    column.setHeaderRenderer(headRender);
	} 

	reqLabel = new JLabel(CgUtil.getI18nMsg("standard.required")+ " ", 
			      SwingConstants.LEFT);
	reqLabel.setFont(reqLabel.getFont().deriveFont(Font.PLAIN));
	reqLabel.setForeground(Color.red);

	JPanel tablePane = new JPanel();
	tablePane.setLayout(new BorderLayout ());

	tablePane.add(new JScrollPane (table), BorderLayout.CENTER );// creating scroll pane for table

	reqLabel = new JLabel(CgUtil.getI18nMsg("pc.reqValue"));
	reqLabel.setForeground(Color.red);
	reqLabel.setFont(reqLabel.getFont().deriveFont(Font.PLAIN));
	tablePane.add(reqLabel, BorderLayout.SOUTH);

	mainPanel.add(Box.createRigidArea(new Dimension(0,6)));
	mainPanel.add ( tablePane );
	mainPanel.add(Box.createRigidArea(new Dimension(0,15)));

	JPanel infoPanel = new JPanel();
	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints gc = new GridBagConstraints();
	infoPanel.setLayout (gb);

	JLabel modInstLabel = new JLabel (CgUtil.
					  getI18nMsg("pc.modInst")+" ", 
					  SwingConstants.RIGHT);

	gc.gridx=0;
	gc.gridy=0;
	gc.insets = new Insets(0,0,0,0);
	gc.fill = GridBagConstraints.BOTH;
	gb.setConstraints(modInstLabel,gc);
	infoPanel.add(modInstLabel);

	// Pre-filled with the instance from the opening URL; getPropertyName compares its trimmed text
	// with origModInstance.
	instField = new JTextField(origModInstance);
	instField.setColumns(20);
	Dimension fd = instField.getPreferredSize();
	// keep the field at most 150 pixels wide
	instField.setMaximumSize( new Dimension( 150, fd.height));

	gc.gridx=1;
	gc.gridy=0;
	gc.insets = new Insets(2,2,2,2);	    
	
	gb.setConstraints(instField,gc);
	infoPanel.add(instField);

	JLabel scopeLabel = new JLabel(CgUtil.getI18nMsg("pc.scopeLabel")+" ",
				       SwingConstants.RIGHT);

	gc.gridx=0;
	gc.gridy=1;
	gc.insets = new Insets(0,0,0,0);
	gc.fill = GridBagConstraints.BOTH;
	gb.setConstraints(scopeLabel,gc);
	infoPanel.add(scopeLabel);

	JPanel radioPanel = new JPanel();
	radioPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	ButtonGroup radioGrp = new ButtonGroup();
	radioBtns = new JRadioButton[2];

	radioBtns[0] =  new JRadioButton(CgUtil.
					 getI18nMsg("pc.colRadioBtn"));
	radioBtns[0].addActionListener(this);

	radioBtns[1] =  new JRadioButton(CgUtil.
					 getI18nMsg("pc.cellRadioBtn"));
	radioBtns[1].addActionListener(this);
	// Column scope is selected at first; updateUI later sets the radio button that matches
	// forColumn or forces cell scope for scalars.
	radioBtns[0].setSelected(true);

	radioGrp.add(radioBtns[0]);
	radioGrp.add(radioBtns[1]);
	radioPanel.add(radioBtns[0]);
	radioPanel.add(radioBtns[1]);

	gc.gridx=1;
	gc.gridy=1;
	gc.insets = new Insets(0,0,0,0);
        gc.fill = GridBagConstraints.BOTH;
        gb.setConstraints(radioPanel,gc);
	infoPanel.add(radioPanel);
	
	// need to print url as property address
	JLabel urlLabel  = new JLabel("URL: ", 
				      SwingConstants.RIGHT);
	gc.gridx=0;
	gc.gridy=2;
	gc.insets = new Insets(0,0,0,0);
        gc.fill = GridBagConstraints.BOTH;
        gb.setConstraints(urlLabel,gc);
	infoPanel.add(urlLabel);

	String s = this.url;
	if (!s.startsWith( "/" ))
	    s = "/" + s;
	// The URL is shown in property form with a leading slash, read-only, and the tooltip shows the
	// full text when the field is too narrow.
	String urlStr = CgTaskSummPane.operand2Property(s);
	JTextField urlField = new JTextField(urlStr);
	Dimension fd1 = urlField.getPreferredSize();
	urlField.setColumns(20);
	urlField.setEditable(false);
	urlField.setToolTipText(urlStr);
	// keep the field at most 150 pixels wide
	urlField.setMaximumSize( new Dimension( 150, fd1.height));

	gc.gridx=1;
	gc.gridy=2;
	gc.insets = new Insets(2,2,2,2);
        gc.fill = GridBagConstraints.BOTH;
	
	gb.setConstraints(urlField,gc);
   	infoPanel.add(urlField);
	mainPanel.add(infoPanel);
	mainPanel.add(Box.createRigidArea(new Dimension(0,10)));
	mainPanel.add(new JSeparator ());
	
	JPanel butPanel = new JPanel();
	butPanel.setLayout (new FlowLayout(FlowLayout.RIGHT));
	okBut = new JButton(CgUtil.getI18nMsg("standard.ok") );
	// Checks preconditions before closing: a multi-instance module needs a non-empty instance, and
	// a vector in cell scope needs every index cell filled.
	okBut.addActionListener (  new ActionListener(){
	    public void actionPerformed ( ActionEvent ae ){
		boolean preOk=true;  // look pre-condition on vector property, for scalar property, it is true
		if (isMultiInstance){  
		    if (instField.getText().trim().equals("")){
			preOk=false;
			UcDialog.showError(dialog, CgUtil.getI18nMsg("pc.noInstMsg"));
		    }
		}
		// Each index cell is read through getCurrentValueAt, so text typed but not yet committed
		// counts.
		if (!isScalar && radioBtns[1].isSelected()){  // no selection on cell and no value
		    boolean cellNoVal=false;
		    int cellCount = 0;
		    if (isIndexCol)
			cellCount= tableModel.getRowCount();
		    else
			cellCount= tableModel.getRowCount()-1;
		    for (int i = 0; i < cellCount; i++){
			if (((String)getCurrentValueAt(i, 1)).trim().equals("")){
			    cellNoVal=true;
			    break;
			}
		    }
		    if (cellNoVal){
			preOk=false;
			UcDialog.showError(dialog, CgUtil.getI18nMsg("pc.noValMsg"));
		    }
		}
		// The result is set to OK even when a check fails, but the dialog stays open in that case
		// so the user can correct the entry.
		result = JOptionPane.OK_OPTION;
		if (preOk)
		    dialog.dispose();		
	    }
        });
	cancelBut = new JButton(CgUtil.getI18nMsg("standard.cancel") );
	cancelBut.addActionListener ( new ActionListener(){
	    public void actionPerformed ( ActionEvent ae ){
		// Any value other than OK_OPTION marks the dialog as cancelled.
		result = 1;
		dialog.dispose();
	    }
        });
	helpBut = new JButton(CgUtil.getI18nMsg("standard.help") );
	
	butPanel.add(okBut);
	butPanel.add(cancelBut);
	butPanel.add(helpBut);
	
	if (!isScalar)
	    this.setTitle(CgUtil.getI18nMsg("updateVector.title"));
	else
	    this.setTitle(CgUtil.getI18nMsg("updateScalar.title"));

	mainPanel.add(Box.createRigidArea(new Dimension(0,10)));
	mainPanel.add(butPanel);
	getContentPane().add( mainPanel );
	pack();
	// Overrides the size computed by pack with a fixed 420 by 320 window.
	setSize(420, 320);
    }

    /**
     * JTable.getValueAt returns the last committed value, so when this cell is open in a
     * text-field editor the editor's current text is returned instead; other editor types fall
     * back to the model value.
     */
    public Object getCurrentValueAt(int row, int col) {
	Object rt = table.getValueAt(row, col);
	int editingRow = table.getEditingRow();
	int editingCol = table.getEditingColumn();
	boolean isEditing = table.isEditing();

	if (isEditing && row == editingRow && col == editingCol) {
	    CellEditor cellEditor = table.getCellEditor();

	    if (cellEditor instanceof DefaultCellEditor &&
		((DefaultCellEditor)cellEditor).getComponent() 
		instanceof JTextField) {
		
		rt = cellEditor.getCellEditorValue();
	    }
	}
	return rt;
    }

    /**
     * Rewrites url to match the dialog's scope, index values and instance, stores it back into
     * url, and returns it with a leading slash, or null when nothing changed.
     */
    public String getPropertyName(){
	afterGetName=true;
	boolean urlChanged=false;
	int rowCount;
	String propSlt = null;
	int index;
	String tempUrl;

	// Joins the index cells with commas, for example rows "0" and "eth0" give "0,eth0"; for an
	// empty join the single-character string "" stays as is.
	if (!isScalar){
	    rowCount = tableModel.getRowCount();
	    String slt ="";
	    int cellCount=0;
	    if (isIndexCol)
		cellCount= rowCount;
	    else
		cellCount= rowCount-1;
	    for (int i = 0; i < cellCount; i++){
		slt+=(String)getCurrentValueAt(i, 1)+",";
	    }
	    if (slt.length()>1) // remove last ","
		propSlt=slt.substring(0,slt.length()-1).trim();
	    else
		propSlt=slt;
	}
	// Cell scope puts the joined index values after "#", replacing any previous vector part when
	// it differs; column scope instead turns the URL into its "ALL" shadow form.
	if (!isScalar){
	    if (radioBtns[1].isSelected()){
		// urlChanged judged on selection, so if a url already selected first , then different selection
		String urlPosVectorValue="";
		// Only a "#" after the first character counts, so a URL without one gets "#" plus the
		// joined values appended.
		int tempIndex = url.indexOf("#");
		if (tempIndex>0)
		    urlPosVectorValue = url.substring(tempIndex+1,url.length()).trim();
		if (urlPosVectorValue.compareTo(propSlt)!=0){
		    urlChanged=true;
		    if (tempIndex>0) // remove old vector if any
			url = url.substring(0,tempIndex);
		    url = url + "#" + propSlt;
		}
		// Remove 'ALL +/-' if any, value apply to single cell
		// url will have 'snmp-native-v1-name+0'
		tempUrl = url;
		// Cuts ":ALL" and a "+" just before it, for example "X+:ALLY" becomes "XY" and "X:ALLY"
		// also becomes "XY".
		index = tempUrl.indexOf(":ALL");
		if (index>0){
		    int cutStart = index;
		    if (tempUrl.charAt(index-1)=='+')
			cutStart--;
		    url = tempUrl.substring(0,cutStart) + tempUrl.substring(index+4,tempUrl.length());
		}
	    }else{
		// add 'ALL+' here
		// url will have 'snmp-native-v1-name+ALL+value'

		if (url.indexOf("ALL")<0){
		    // The vector part after "#" is dropped first because column scope applies to every
		    // index value.
		    urlChanged=true;
		    tempUrl = url;
		    index = tempUrl.indexOf("#");
		    if (index>0)
			url = url.substring(0,index);

		    // buildShadowURL needs a full agent URL, so a placeholder host is prefixed and only
		    // the path is kept afterwards.
		    String allUrl= SMRawDataRequest.buildShadowURL(("snmp://host:161/" + url),
								   null,
								   null,
								   "ALL");
		    UcAgentURL aUrl = new UcAgentURL(allUrl);
		    url = aUrl.getPath();
		}
	    }
	}
	// check instance
	String mField = instField.getText().trim();
	// A changed instance rebuilds the URL as "/mod/<module>+<instance>", then the optional
	// ":filter", "/<object>/<property>", "?attribute" and "#instance" parts from the parsed URL.
	if (!mField.equals(origModInstance)){
	    urlChanged = true;
	    // update instance

	    StringBuffer cUrl = new StringBuffer("snmp://host:161/"+url);
	    /* CHECK_ME intance can have ',' for vector property */
	    UcAgentURL urlO = new UcAgentURL(cUrl.toString());
	    // The new instance replaces whatever instance the parsed URL carried; the other parts are
	    // copied from it.
	    StringBuffer tUrl = new StringBuffer("/mod/");
	    tUrl.append(urlO.getModuleId()).append("+"+ mField);
	    if (urlO.getFilter() != "") tUrl.append(":").append(urlO.getFilter());
	    tUrl.append("/").append(urlO.getManagedObject()).append("/").append(urlO.getProperty());
	    if (urlO.getAttribute() != "") tUrl.append("?").append(urlO.getAttribute());
	    if (urlO.getPropertyInstance() != "") tUrl.append("#").append(urlO.getPropertyInstance());
	    
	    url = tUrl.toString();
	}

	// A scope switch counts as a change even if the user switched back to the starting scope.
	if (radioSwitched)
	    urlChanged = true;

	if (!url.startsWith("/"))  // belts and braces
	    url="/"+url;
	
	// The url field keeps the rewritten value either way, so a second call compares against this
	// result rather than the opening URL.
	if (!urlChanged) return null;
	else
	    return url;
    }


    /**
     * OK_OPTION after a successful OK, 1 after Cancel, 0 by default if the window was closed
     * another way.
     */
    public int getResult(){
	return result;
    }

    /**
     * Returns a "set" operation for the edited value, or null when the property is an index column
     * or neither the value nor the URL changed; it reads the last row, so the table must already
     * hold data.
     */
    public SMTaskOperationData getValueOperation(){
	int rowCount = tableModel.getRowCount();
	int valueRow = rowCount-1;
	String cellCurrentValue = (String)getCurrentValueAt(valueRow, 1);

	if (isIndexCol)
	    return null;

	// make sure url reflects the current selection
	if (!afterGetName)
	    getPropertyName();

	// The URL comparison uses origUrl, which has a leading slash, against url as rewritten by
	// getPropertyName, which also has one.
	if (cellValue.equals(cellCurrentValue) && origUrl.equals(url))
	    return null;
	// The operand is the rewritten URL, the value type is mapped from the property type loaded in
	// init, and any exception while filling the operation yields null.
	SMTaskOperationData rt = new SMTaskOperationData();
	try{
	    rt.setOperand(url);
	    rt.setOperation("set");
	    rt.setValue(cellCurrentValue);
	    rt.setValueType(CdPropValueEditorPane.mapType(cellType));
	    rt.setUserData("Value");
	}catch(Exception e){
	    rt=null;
	}
	    
	return rt;
    }

    /**
     * isMultiInstance is decided on the calling thread; the table format is fetched on a new
     * thread and the results are applied on the event dispatch thread.
     */
    public void init(){
	isMultiInstance = CgTaskUtility.isMultiInstModule(this.url, req);
	//handle GUI changes in the callback:
	
        Runnable r = new Runnable() {
                public void run() {
		    // Table format lookup runs off the event dispatch thread so the dialog can appear
		    // while it completes.
		    CgTaskTableUtil tableUtil = new CgTaskTableUtil(url,req);
		    tableUtil.getTableFormat();
		    String[] indexHeading = tableUtil.getIndexHeading();
		    String propHeading = tableUtil.getpropHeading();
		    // The property counts as an index column when its heading, trimmed, equals any index
		    // heading.
		    for (int i = 0; indexHeading != null && i < indexHeading.length;i++)
			if (propHeading.trim().equals(indexHeading[i].trim())){
			    isIndexCol = true;
			    break;  // prop is index property
			}
		    // One row per index heading plus one value row; for example two index headings give
		    // three rows, or two when the property is itself an index, and no headings give one
		    // value row.
		    int cellCount = (indexHeading)==null?1:indexHeading.length+1;
		    if (cellCount>1 && isIndexCol)
			cellCount--;

		    final String[][] result = new String[cellCount][2];
		    Vector index = null;
		    // for vector property, url here can be
		    // snmp-native-v1-name#0,v2,v3
		    // v2 and v3 are value for vector property
		    // cellValue here is whole vector value 

		    if (!isScalar){
			// For a vector URL such as "name#0,v2,v3" the part after "#" is split on commas, and
			// the pieces fill the index rows in order.
			String vectorStr="";
			int tempIndex = url.indexOf("#");
			if (tempIndex>0){
			    index=new Vector();
			    vectorStr = url.substring(tempIndex+1,url.length());
			    StringTokenizer st = new StringTokenizer(vectorStr,",");
			    while (st.hasMoreTokens()){
				index.add(st.nextToken());
			    }
			}
		    }

		    // Index rows get their heading in column 0 and the matching vector piece, or "" when
		    // the URL had no "#" part.
		    if (indexHeading != null){
			for (int i = 0; i < indexHeading.length; i++){
			    result[i][0] = indexHeading[i];
			    if (index != null)
				result[i][1] = (String)index.get(i);
			    else
				result[i][1] = "";
			}
		    }
		    // The last row holds the property heading and the opening value unless the property is
		    // an index column.
		    if (!isIndexCol){
			result[cellCount-1][0] = propHeading;
			result[cellCount-1][1] =cellValue;
		    }    
		    final String propType = tableUtil.getPropType();
		    final boolean propEditable = tableUtil.isPropEditable();
		    // Model and widget changes are posted to the event dispatch thread; the values they
		    // need are copied into final locals first.
		    SwingUtilities.invokeLater(new Runnable() {
			    public void run() {
				cellType=propType;
				isPropertyEditable=propEditable;
				tableModel.setValueEditable(isPropertyEditable);
				tableModel.setIsIndexCol(isIndexCol);
				tableModel.setForColumn(forColumn);
				tableModel.setData(result);
				updateUI();
			    }
			});
		}
	    };
	Thread thread = new Thread(r);
	thread.start();            
    }
    
    /**
     * Applies scope and instance rules once data is loaded; setSelected does not fire an
     * ActionEvent, so this does not call actionPerformed or set radioSwitched.
     */
    final void updateUI(){
	// Scalars have no index values, so cell scope is forced and neither radio button can be
	// changed.
	if (isScalar){ // forced , disable two radio buttons
	    radioBtns[1].setSelected(true);
	    radioBtns[0].setEnabled(false);
	    radioBtns[1].setEnabled(false);
	    if (!isPropertyEditable)
		reqLabel.setText(CgUtil.getI18nMsg("pc.noneditableProperty"));
	    else
		reqLabel.setText("");
	    reqLabel.setForeground(java.awt.Color.black);
	}
	else{
	    // Vectors start in the scope detected from the opening URL.
	    if (forColumn)
		radioBtns[0].setSelected(true);
	    else
		radioBtns[1].setSelected(true);
	}

	// A single-instance module has no instance to choose, so the field is disabled.
	if (!isMultiInstance)
	    instField.setEnabled(false);
    }


    /**
     * Two-column property and value model whose editability follows the chooser's scope and
     * index-column flags.
     */
    static class UpdateVectorTableModel extends DefaultTableModel {

	private final CgUpdateVectorChooser host;

	boolean valueEditable; // is property editable
	boolean forColumn ; // is operation on whole column or not
	boolean isIndexCol;

	public UpdateVectorTableModel(CgUpdateVectorChooser host){
	    super();
	    this.host = host;
	    this.valueEditable=true;
	    this.forColumn=false;
	    this.isIndexCol=false;
	}
	
	public UpdateVectorTableModel(CgUpdateVectorChooser host, Object[] colnames, int rows){
	    super(colnames,rows);
	    this.host = host;
	    this.valueEditable=true;
	    this.forColumn=false;
	    this.isIndexCol=false;
	}

	/**
	 * Headings in column 0 are never editable; index cells are editable only in cell scope, and
	 * the value cell follows the property's editability.
	 */
	public boolean isCellEditable(int row, int column){
	    if (column==0)
		return false;

	    // Every row except the last is an index row.
	    if (row !=getRowCount()-1){ // index
		if (forColumn)
		    return false;
		else
		    return true; 
	    }

	    // When the property is an index column, the last row is also an index row and follows the
	    // same scope rule.
	    if (isIndexCol){
		if (forColumn)
		    return false;
		else
		    return true; 
	    }

	    // The value row of a non-index property is editable only when the table format marks the
	    // property editable.
	    return valueEditable;
	}

	public boolean isForColumn(){
	    return forColumn;
	}

	/**
	 * Appends rows from a two-column array without clearing existing rows; a null array, a null
	 * first row or a column-count mismatch adds nothing, and exceptions are ignored.
	 */
	public void setData(String[][] data) {
	    try {
		if (data != null && data[0] != null &&
		    data[0].length == getColumnCount()) {
		    if (dataVector == null) {
			dataVector = new Vector();
		    }
		    // A change event is fired after each appended row, so listeners refresh once per row.
		    for (int i = 0; i < data.length; i++) {
			Vector v = new Vector();
			for (int j = 0; j < data[0].length; j++) {
			    v.add(data[i][j]);
			}
			dataVector.addElement(v);
			fireTableDataChanged();
		    }
		}
	    } catch (Exception e) {}
	}		

	public void setForColumn(boolean forColumn){
	    this.forColumn =forColumn;
	}

	public void setIsIndexCol(boolean isIndexCol){
	    this.isIndexCol=isIndexCol;
	}

	
	public void setValueEditable(boolean valueEditable){
	    this.valueEditable = valueEditable;
	}
    }


    /**
     * Single label reused for every cell of both columns; it colours index headings and value
     * cells from the chooser's current state.
     */
    static class UpdateVectorCellRender extends JLabel implements TableCellRenderer {
	private final CgUpdateVectorChooser host;

	private Border focusBorder;
	private Border noFocusBorder;

	public UpdateVectorCellRender(CgUpdateVectorChooser host){
            super();
	    this.host = host;
            setOpaque (true);
            // Focused cells get a one-pixel line border and others a padded empty border of
            // matching size.
            focusBorder = BorderFactory.createLineBorder (new Color(102, 102, 153),1);
            noFocusBorder = new EmptyBorder (1, 2, 1, 2);
        }
	
	/**
	 * Text comes from the value's toString, or "" for null; selected cells use the table's
	 * selection colours.
	 */
	public Component getTableCellRendererComponent(JTable table,
						       Object value,
						       boolean isSelected,
						       boolean hasFocus,
						       int row,
						       int column){
	    if(value!=null)
		setText(value.toString());
	    else
		setText("");

	    if (isSelected){
		setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
	    }else{
		// Index headings are red while cell scope makes them mandatory and use the normal colour
		// in column scope; the heading column always has a light gray background.
		if (column==0){  // mandatory  on index 
		    int length;
		    if (host.isIndexCol)
			length = host.tableModel.getRowCount();
		    else
			length = host.tableModel.getRowCount()-1;
		    // An index row exists only when the table has more rows than the number of non-index
		    // rows at the top, which is zero for an index column and one otherwise.
		    int startIndex = host.isIndexCol?0:1;
		    if (table.getRowCount()>startIndex){
			if (row<length){
			    if (((UpdateVectorTableModel)table.getModel()).isForColumn())
				setForeground(table.getForeground());
			    else
				setForeground(Color.red);
			}
		    }
		    setBackground(UcCommon.getLightGrayColor());
		}else{ // value column
		    setForeground(table.getForeground());
		    if (table.getModel().isCellEditable(row, column))
			setBackground(Color.white);
		    else
			setBackground(UcCommon.getLightGrayColor());
		}
	    }
	    // The border alone shows focus; the font is reset to plain each time because the label is
	    // shared across cells.
	    if (hasFocus){
		setBorder(focusBorder);
	    }else{
		setBorder(noFocusBorder);
	    }
	    setFont(getFont().deriveFont(Font.PLAIN));
            return this;
	}
    }
}
