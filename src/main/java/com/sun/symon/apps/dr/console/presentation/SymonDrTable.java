package com.sun.symon.apps.dr.console.presentation;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRawDataResponse;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;

/**
 * Registers itself as the listener for every button it creates and as the callback target for the
 * periodic agent request. The fields tableData, the column index fields and stateDialog are shared
 * between the fetch, update and operation paths.
 */
public class SymonDrTable extends JDialog
	implements ActionListener, SMRawDataResponse {	
    
    // dr operations
    public static final String DR_OP_CONNECT = "connect";
    public static final String DR_OP_DISCONNECT = "disconnect";
    public static final String DR_OP_CONFIGURE = "configure";
    public static final String DR_OP_UNCONFIGURE = "unconfigure";
    public static final String DR_OP_TEST = "test";
    public static final String DR_OP_SEC_ERROR = "security_error";    

    // dr mib data
    public static final String DR_STATE_CONNECTED = "connected";
    public static final String DR_STATE_DISCONNECTED = "disconnected";
    public static final String DR_STATE_EMPTY = "empty";
    public static final String DR_STATE_CONFIGURED = "configured";
    public static final String DR_STATE_UNCONFIGURED = "unconfigured";

    public static final String DR_MEMORY = "memory";
    public static final String DR_TESTTYPE  = "cmdNode";
    public static final String DR_RECEPTACLE = "Receptacle";
    public static final String DR_OCCUPANT = "Occupant";
    public static final String DR_CMDSTATUSNODE = "cmdStatusNode";
    public static final String DR_BOARD_ID = "Ap_Id";
    public static final String DR_TYPE = "Type";
    public static  final String DR_BUSY = "Busy";
    public static  final String DR_Y = "y";
    public static  final String QUICK_TEST = "quick";
    public static  final String NORMAL_TEST ="normal";
    public static  final String EXTENDED_TEST  = "extended";
    public static final String DR_INFO_COL = "Information";    
    public static Object lock = new Object();

    /**
     * Active column layout, assigned by init from either the Old or the New arrays. The three
     * arrays are parallel, so entry i of each describes columnNames[i]. getTableData requests one
     * URL per name, so the length of columnNames is also the column count of tableData.
     */
    String[] columnNames;
    boolean[] columnVisible;
    int[] columnPosition;    
     
    /**
     * Eight-column layout, chosen only when the agent reports version "2.0". It has no When column
     * and no cmdStatusNode column, so cmdStatusColumnIndex stays -1 with this layout.
     */
    final String[] columnNamesOld = {DR_BOARD_ID, DR_RECEPTACLE, 
	    		DR_OCCUPANT, "Condition", DR_INFO_COL, 
	    		DR_TYPE, DR_BUSY, "Phys_Id"};   
    
    final String[] columnNamesNew = {DR_BOARD_ID, DR_RECEPTACLE, 
	    		DR_OCCUPANT, "Condition", DR_INFO_COL, "When", 
	    		DR_TYPE, DR_BUSY, "Phys_Id", DR_CMDSTATUSNODE};
    
    /**
     * Visibility flag for each column, at the same index as its name. In both layouts Condition
     * (index 3) is hidden.
     */
    final boolean [] columnVisibleOld = {true, true, true, false, true, 
				   true,  true, false};
					
    final boolean [] columnVisibleNew = {true, true, true, false, true, 
				   false,  true, true, false, false};
		
    /**
     * A -1 sits exactly where the matching visibility flag is false. The remaining values form a
     * permutation of 0 to 5, one per visible column, in both layouts; for example, Information
     * (index 4) gets 2 in both. The table receives these values together with the names and flags.
     */
    final int[] columnPositionOld = {0, 4, 5, -1,2,1,3,-1};
    final int[] columnPositionNew = {0, 4, 5, -1,2,-1,1,3,-1,-1};
    
    /**
     * Set before any step of createPanel that can fail, so the view, the buttons and the periodic
     * request are built at most once, even though initPanel runs again on every selectBoard call.
     */
    boolean panelCreated = false;
	    
    // agent host
    private String agentHost = null;
    // agent port
    private int agentPort;

    private SMRawDataRequest reqHandle;

    private SMModuleRequest modRequest;
    
    /**
     * Passed as a string to the periodic request in startDataUpdateThread, so it must be set
     * before createPanel starts that request.
     */
    private int  refreshDuration=180;
    
    // error components
    private JPanel errorPanel;
    private JTextArea errorLabel;
    
    
    // components
    private JPanel drPanel;
    private JLabel detailLabel;
    private JTextArea detailTextArea;

    // buttons added to the center 
    private JButton cfgButton;	// configure button
    private JButton uncfgButton;	// unconfigure button
    private JButton connButton;	// connect button
    private JButton disconnButton;	// disconnect button
    private JButton testButton;	// test button
    private JButton cancelButton;	// cancel button
    private JButton errorCancelButton;	// error cancel button
 
    private JPanel cancelPanel;

    // simple JFC table object holding dr table contents
    private DrJFCTable drJFCTable = null;
    private JScrollPane scrollPane = null;
    /**
     * Holds the last successful fetch as [board row][column]. getDrDataFromAgent replaces it only
     * when a new fetch returns rows, so an older table can outlive a failed refresh.
     */
    private String[][] tableData;

    Frame parentFrame = null;

    // selected board name
    String selectedBoardID; 

    // selected row number;
    private int selectedRowNumber = -1; 
    /**
     * Stays -1 until createPanel finds the column by its internal name. While it is -1, update
     * skips the search for the previously selected board.
     */
    private int boardColumnIndex= -1;
    private int cmdStatusColumnIndex= -1;
    // dr state dialog;
    DrStateDialog stateDialog = null; 
    String moduleName = "dr";
    
    /**
     * Fetched once in init. The value "2.0" selects both the Old column layout and the single
     * set-obj request path in doDROperation.
     */
    String AgentVersion= null;
    
    Font labelFont = null;
    Font headerFont = null;
    Font hostLabelFont = new Font("Times", Font.BOLD, 14); 
    Color labelBackground= Color.white;
    Color labelForeground= Color.black;
    Color headerBackground= this.getBackground();
    Color headerForeground= this.getForeground();
    Color hostLabelBackground= this.getBackground();
    Color hostLabelForeground= this.getForeground();	

    // handle of the periodic data update request
    Object dataUpdateThread = null;
    /**
     * Reset to false at the start of every fetch and set true only when new rows arrive. This
     * means it can be false while an older table is still on screen. selectBoard does nothing
     * while it is false.
     */
    boolean dr_available= false;

    // constructor
    public SymonDrTable(Frame f) {

	super(f);
	this.parentFrame = f;
	setTitle(getI18NString("Dynamic_Reconfiguration"));
	// Modal, so making the dialog visible blocks the caller until a Close button hides it.
	setModal(true); 
    }
    
    // get agent host
    public String getAgentHost(){
	return agentHost;
    }

    // set agent host
    public void setAgentHost(String agentHost){
	// Copies the value. The host must not be null, because the String copy constructor
	// dereferences it.
	this.agentHost = new String(agentHost);
    }

    // get agent port
    public int getAgentPort(){
	return agentPort;
    }

    // set agent port
    public void setAgentPort(int agentPort){
	this.agentPort = agentPort;
    }

    // get module name
    public String getModuleName(){
	return moduleName;
    }

    // get config reader module name
    public String getConfigdModuleName(){
	// Module name used only to build the total_config_changes URL that is polled with the board
	// columns in startDataUpdateThread.
	return new String("Config-Reader4u");
    }

    // set module name
    public void setModuleName(String aModName){
	moduleName = aModName;
    }
    
    
    // to set/get Label Font
    public void setLabelFont(Font aLabelFont) {
	labelFont = aLabelFont;
    }

    public Font getLabelFont() {
	return labelFont;
    }

    // to set/get Bakckground for label
    public void setLabelBackground(Color aLabelBackground) {
	labelBackground = aLabelBackground;
    }

    public Color getLabelBackground() {
	return labelBackground;
    }
 
    // to set/get Label Foreground
    public void setLabelForeground(Color aLabelForeground) {
	labelForeground = aLabelForeground;
    }

    public Color getLabelForeground() {
	return labelForeground;
    }
    
    // to set/get hostLabel Font
    public void setHostLabelFont(Font aHostLabelFont) {
	hostLabelFont = aHostLabelFont;
    }

    public Font getHostLabelFont() {
	return hostLabelFont;
    }

    // to set/get hostLabel Foreground
    public void setHostLabelForeground(Color aHostLabelFForeground) {
	hostLabelForeground = aHostLabelFForeground;
    }

    public Color getHostLabelForeground() {
	return hostLabelForeground;
    }


    // set rawdata request handle
    public void setRawDataRequestHandle(SMRawDataRequest aReqHandle){
	// Must be set before init, because init wraps this handle in modRequest and every fetch, set
	// and periodic request goes through it.
	reqHandle= aReqHandle;
    }  
    
    
    public void setRefreshDuration(int dur) {
	refreshDuration = dur;
    }
    
   
    
    // get agent Version
    public String getAgentVersion(){
	return AgentVersion;
    }
    
  
    //init method
    public void init() {
	
	// modRequest is used only for the isModuleLoaded check in getDrDataFromAgent.
	modRequest = new SMModuleRequest(reqHandle);
       
        
	try {
	    // The version is asked for only once. Any failure is swallowed and leaves the value null.
	    if(AgentVersion == null){
		AgentVersion =
		    reqHandle.getAgentVersion(agentHost, agentPort, "overall");		
	    }
	} catch (Exception e) {
	}
	
	// For example, "2.0" gives the eight-column Old arrays, while any other version string, or
	// null, gives the ten-column New arrays.
	if(AgentVersion != null && AgentVersion.equals("2.0"))
	    	{
	    		columnNames = columnNamesOld;
	    		columnVisible = columnVisibleOld;
	    		columnPosition = columnPositionOld;	
	    	}
	    		
	     else
	     		{
         		columnNames = columnNamesNew;
         		columnVisible = columnVisibleNew;
         		columnPosition = columnPositionNew;
         		}
  		 	
	setLocationRelativeTo(parentFrame);
	
	// drPanel goes into the content pane empty and is filled by createPanel. getDrDataFromAgent
	// later swaps it with errorPanel, depending on whether data arrived.
	drPanel = new JPanel();
	    		getContentPane().add(drPanel);
		    	drPanel.setLayout(new BorderLayout(10, 10));
	
		    	// set cancelPanel
		    	cancelPanel = new JPanel();
			// Built here and not in createPanel, because createPanel places cancelPanel in its
			// center panel and actionPerformed compares events against cancelButton.
			cancelButton = new JButton(getI18NString("Close"));
			cancelButton.addActionListener(this);
			cancelPanel.add(cancelButton);	
    
    		
    			initPanel();
    		
    		

    }
    /**
     * Fetches first and builds the view only when rows exist. With no data it returns and leaves
     * whichever panel getDrDataFromAgent installed. A DrException from createPanel is printed and
     * not rethrown.
     */
    public void initPanel()
    {
    	
    	
    	 // get the dr data from agent
	    getDrDataFromAgent();
	    
	    
	    
	    if(tableData == null)
	    	{
	    		return;
	    	}
	    try
	    	{
	    		createPanel();
	    	}
	    	
	    	catch(DrException ex)
	    	{
	    		ex.printStackTrace();
	    	
	    	
	    	}
		
    	
    	
    }
    
    /**
     * Builds the host label, the table in a scroll pane, the details area and three groups of
     * operation buttons. It then locates the board and status columns, selects the first row,
     * sizes the dialog and starts periodic refresh. It throws DrException when the host cannot be
     * resolved or the table fails to build.
     */
    public void createPanel() throws DrException
    {
    
    			
    			if(panelCreated)
	    		{
    				return;
	    		}	
	    		
	    		panelCreated = true;
	    		
	    		JPanel cpanel = null;
	    		
	    		String hostName;	
			try {
				// A name that cannot be resolved becomes a DrException, so nothing after this
				// point is built.
				hostName = InetAddress.getByName(agentHost).getHostName();
	    		} catch (UnknownHostException e) {
	    			throw new DrException("UnknownHostException" + agentHost);
	    		}

			// host panel
	    		
			JPanel hostPanel = new JPanel();	
	    		
	    		
	    		JLabel hostLabel;
			// The label shows the resolved name followed by the host string wrapped in the
			// translated sb_ and _sb pieces. The other branch puts the Host_colon_sb_ prefix in
			// front of the host string instead.
			if(hostName  != null){
			     hostLabel = new JLabel(hostName + " " + 
					    getI18NString("sb_") + 
					    agentHost + getI18NString("_sb"));
			} else {
			    hostLabel = new JLabel(getI18NString("Host_colon_sb_") + 
					    agentHost + getI18NString("_sb"));
			}
			
			hostLabel.setHorizontalAlignment(JLabel.LEFT);
	    		
			hostLabel.setFont(hostLabelFont);
			hostLabel.setForeground(hostLabelForeground);
			
			hostPanel.add(hostLabel);
	    		
	    		Border line = BorderFactory.createBevelBorder(BevelBorder.RAISED);
		        hostPanel.setBorder(line);
		        

	    		// center panel	
		        
	    		JPanel centerPanel = new JPanel();
	    		
	    		JPanel headerPanel = new JPanel();	
	    		// Header for the buttons, Gui optimization
		        headerPanel.setLayout(new BorderLayout(0, 5));			        
		        headerPanel.add("West", new JLabel(
		          			        getI18NString("System_Boards")));
		        
	                // dynamic reconfig summary table
			try {			  
			    // The table gets the active layout. Its data must be set before init, as the next
			    // comments require.
			    drJFCTable = new DrJFCTable(this, 
				columnNames, columnVisible, columnPosition);
			    // set table data 	
			    drJFCTable.setTableData(tableData);
			    // init before creating the scroll pane 
			    drJFCTable.init();
			    // scroll pane for the JFC table 
			    
			    scrollPane = new JScrollPane(drJFCTable);
			    // resize scroll pane			
			    int tableWidth = drJFCTable.getColumnModel().getTotalColumnWidth();
			    // Sizes the view for ten rows. For example, a row height of 16 and a margin of 1
			    // give 10*16 + 10*1 = 170 pixels, and a total column width of 500 gives a
			    // preferred width of 600.
			    int tableHeight = drJFCTable.getRowHeight()*10+
				  drJFCTable.getRowMargin()*10;
			    scrollPane.setPreferredSize(new Dimension(tableWidth+100, 
				    tableHeight));
			    scrollPane.setMinimumSize(new Dimension(tableWidth+100, 
				    tableHeight));
			    scrollPane.setBorder(UIManager.getBorder(
				    "Table.scrollPaneBorder"));
			    
			    scrollPane.setColumnHeaderView(
				    drJFCTable.getTableHeader());
			}
			catch (DrException enve) {
			    throw enve;
			} 

			// right panel containing button
			// configure button
	    		cfgButton = new JButton(getI18NString("Configure"));
			// Each translated mnemonic string must be non-empty, because its first character is
			// taken with charAt(0).
			cfgButton.setMnemonic(
				getI18NString("Configure.mnemonic").charAt(0));
			// Every operation button starts disabled and is switched on only through
			// setButtonState.
			cfgButton.setEnabled(false);
			cfgButton.addActionListener(this); 
			// unconfigure button			
			uncfgButton = new JButton(getI18NString("UnConfigure"));
			uncfgButton.setMnemonic(
				getI18NString("UnConfigure.mnemonic").charAt(0));
			uncfgButton.setEnabled(false);	    			
			uncfgButton.addActionListener(this);
			
			cpanel = new JPanel();
			cpanel.setLayout(new GridLayout(2, 1, 0, 5)); 			
			cpanel.add(cfgButton);			
			cpanel.add(uncfgButton);
			
			// connect button
	    		connButton = new JButton(getI18NString("Connect"));
			connButton.setMnemonic(
				getI18NString("Connect.mnemonic").charAt(0));
			connButton.setEnabled(false);
	    		connButton.addActionListener(this);	    		
	    		// disconnect button
	    		disconnButton = new JButton(getI18NString("Disconnect"));
			disconnButton.setMnemonic(
				getI18NString("Disconnect.mnemonic").charAt(0));
			disconnButton.setEnabled(false);
	    		disconnButton.addActionListener(this);
	    		
	    		JPanel lcpanel = new JPanel();
			lcpanel.setLayout(new GridLayout(2, 1, 0, 5));
			lcpanel.add(connButton);
			lcpanel.add(disconnButton);
	    	    		
	    		
	    		testButton = new JButton(getI18NString("Test_Memory..."));
			// mnemonics
	    		testButton.setMnemonic(
			    getI18NString("Test_Memory..._mnemonic").charAt(0));
			testButton.setEnabled(false);
	    		testButton.addActionListener(this);
	    		
	    		JPanel rcpanel = new JPanel();
			rcpanel.setLayout(new GridLayout(2, 1, 0, 5));
	    		
			rcpanel.add(testButton); // memory test button
			// The empty label fills the second cell of the 2-by-1 grid, so the single test button
			// gets the same cell height as the buttons in the two-button groups.
			rcpanel.add(new JLabel()); // empty label	    		
	    		
	    		// Gui optimization, some space in between

			JPanel vButtonPanel = new JPanel();
			// Stacks the configure pair, the connect pair and the test group with 30 pixels
			// between groups. The right panel's 50-pixel top border pushes the stack below the
			// table header.
			vButtonPanel.setLayout(new GridLayout(3, 1, 0, 30));
			vButtonPanel.add(cpanel);
			vButtonPanel.add(lcpanel);	
			vButtonPanel.add(rcpanel);   
			
			
			JPanel rightPanel = new JPanel();
			rightPanel.setBorder(BorderFactory.createEmptyBorder(50, 0, 0, 0));
			rightPanel.add(vButtonPanel);   
	    		
	    		// encapsulates scroll pane and details panel
			JPanel centerEncapPanel = new JPanel();
			centerEncapPanel.setLayout(new BorderLayout(0, 10));
			
			
			// add a detail label
			detailLabel = new JLabel(getI18NString("Details"));
			centerEncapPanel.add("West", detailLabel);	    		
	    		
	    		detailTextArea= new JTextArea();
			detailTextArea.setEditable(false);
			centerEncapPanel.add("South", detailTextArea);
			detailTextArea.append(getI18NString("3newlines"));
	    		// The table is handed the details area so that it can write the details of the
	    		// selected row there.
	    		drJFCTable.setDetailsList(detailTextArea);


			JPanel cEncapPanel = new JPanel();	    		
	    		cEncapPanel.setLayout(new BorderLayout(0, 10));
			cEncapPanel.add("North", headerPanel);
			cEncapPanel.add("Center", scrollPane);	    		
			cEncapPanel.add("South", centerEncapPanel);	    		
			centerPanel.setLayout(new BorderLayout(10, 0));
	    		centerPanel.setBorder(BorderFactory.createEmptyBorder(0, 25, 25, 25));
			centerPanel.add("East", rightPanel);
	    		centerPanel.add("Center", cEncapPanel);
			centerPanel.add("South", cancelPanel);
			
			drPanel.add("North", hostPanel);
	    		drPanel.add("Center", centerPanel);
	
		     	// find the board id and command status columns
					DrJFCTableModel drdl = 
					    (DrJFCTableModel) drJFCTable.getModel();
			
					// Finds the two columns by internal name through the table model. A name
					// missing from the layout, such as cmdStatusNode in the Old layout, leaves its
					// index at -1.
					for (int i = 0; i < drdl.getColumnCount(); i++) 
					{
					   if (drdl.getInternalColumnName(i).equals(DR_BOARD_ID))
					     {
					     	
						boardColumnIndex = i;
					  }
					  else if(drdl.getInternalColumnName(i).equals(DR_CMDSTATUSNODE)){
					  		
					  		cmdStatusColumnIndex = i;
					  }
					}
					// highlight the first row
					    drJFCTable.getSelectionModel()  
				      			.setSelectionInterval(0, 0);    		
			 
			    					// Packing after every component is added sizes the dialog to
			    					// the finished layout.
			    					validate();
			    					pack();
			    								    		
			    					// The returned handle is kept so that stopDataUpdateThread, or
			    					// a later start, can remove this periodic request. A failure
			    					// to start it is printed, and the dialog then works without
			    					// periodic refresh.
			    					try {
			    							// start the data update thread
			    							dataUpdateThread = startDataUpdateThread();
			    					
			    						} catch (Exception e) {
			    					
			    						 e.printStackTrace();
			    							
			    						}
    	}
    
    
     // fetch the table data from the Agent 
 private String[][] getTableData()
    	{   	
    		// Reads each column with its own URL, then transposes the column lists into rows. It
    		// returns null on any failure or when there are zero boards, so callers treat both
    		// cases as missing data.
    		int arrLen = columnNames.length;
    		String[][] tableData = null;
    		
		try {
		    String[] requestUrls = new String[arrLen];		    
		    for(int c=0; c < arrLen; c++){
		    	requestUrls[c] = new StringBuffer()
		    			.append("snmp://").append(agentHost)
		    			.append(":").append(agentPort)
		    			.append("/mod/dr/dr-table.entry.")
		    			.append(columnNames[c])
		    			.toString();
		    	}
		    	
		    StObject[][] response = null;
		    try {
		    	
		    	    // get the mib data from the Agent
		    	  	response = reqHandle.getURLValue(requestUrls);
			    } catch (Exception e) {
				throw new DrException("Exception " + 
					":Unable to read dr data");		
			    }
    		    	      
    		   // decompose each column list into the table rows
    		    if(response != null && response.length == arrLen){
    		        Vector decValues = null;
    		        for(int i=0; i < arrLen; i++){
    		        	
    		        	 decValues = 
    		        	      new Vector();
    		        	  UcListUtil.decomposeList(
    		        	     			response[i][0].toString(), 
    		        	     			decValues);
    		        	  // Rows are sized from the first column's list, and later columns fill
    		        	  // the same rows. For example, four values in the Ap_Id list give a
    		        	  // 4-by-arrLen table.
    		        	  if(tableData == null){
    		        	  		tableData = new String[decValues.size()][arrLen];
    		        	  		}
    		        	  	for(int j=0; j < decValues.size(); j++){
    		        	  	
    		        	  		tableData[j][i] = 
    		        	  				decValues.elementAt(j).toString();
    		        	  	}
    		            } 
    		        // An empty board list counts as no data, so the error view or the previous
    		        // table stays in place.
    		        if(tableData.length == 0)
		        		return null;
    		            
    		        return tableData;	
    		    } else {
    		    	throw new DrException("Unable to read dr" + 
    		        		" data");	
    		    }

		} catch (DrException drex) {
		    drex.print();
		    return null;
		}
		
		       
    	}   
    	
    	
    	// Dummy data for testing
	private String[][] getDummyTableData() {
		
	    // Builds a fixed sample of eight boards by eight columns, indexed [row][column] like
	    // tableData. What each column means is given by the comment above its block.
	    String data[][] = new String[8][8];

	    // Ap_Id
	    data[0][0] = "sysctrl0:slot0";
	    data[1][0] = "sysctrl0:slot1";
	    data[2][0] = "sysctrl0:slot2";
	    data[3][0] = "sysctrl0:slot3";
	    data[4][0] = "sysctrl0:slot4";
	    data[5][0] = "sysctrl0:slot5";
	    data[6][0] = "sysctrl0:slot6";
	    data[7][0] = "sysctrl0:slot7";

	    // Receptacle
	    data[0][1] = DR_STATE_CONNECTED;
	    data[1][1] = DR_STATE_EMPTY;
	    data[2][1] = DR_STATE_DISCONNECTED;
	    data[3][1] = DR_STATE_DISCONNECTED;
	    data[4][1] = DR_STATE_EMPTY;
	    data[5][1] = DR_STATE_CONNECTED;
	    data[6][1] = DR_STATE_EMPTY;
	    data[7][1] = DR_STATE_DISCONNECTED;

	    // Occupant
	    data[0][2] = DR_STATE_CONFIGURED;
	    data[1][2] = DR_STATE_UNCONFIGURED;
	    data[2][2] = DR_STATE_UNCONFIGURED;
	    data[3][2] = DR_STATE_UNCONFIGURED;
	    data[4][2] = DR_STATE_UNCONFIGURED;
	    data[5][2] = DR_STATE_CONFIGURED;
	    data[6][2] = DR_STATE_UNCONFIGURED;
	    data[7][2] = DR_STATE_UNCONFIGURED;

	    // Condition
	    data[0][3] = "ok";
	    data[1][3] = "unknown";
	    data[2][3] = "unusable";
	    data[3][3] = "unusable";
	    data[4][3] = "unknown";
	    data[5][3] = "ok";
	    data[6][3] = "unknown";
	    data[7][3] = "unusable";

	    // When
	    data[0][4] = "Feb 27 15:25";
	    data[1][4] = "Feb 27 15:25";
	    data[2][4] = "Feb 27 15:25";
	    data[3][4] = "Feb 27 15:25";
	    data[4][4] = "Feb 27 17:17";
	    data[5][4] = "Feb 27 15:25";
	    data[6][4] = "Feb 27 15:25";
	    data[7][4] = "Feb 27 12:25";

	    // Type
	    data[0][5] = "cpu/mem";
	    data[1][5] = "dual-sbus";
	    data[2][5] = "cpu/mem";
	    data[3][5] = "disk";
	    data[4][5] = "unknown";
	    data[5][5] = "unknown";
	    data[6][5] = "unknown";
	    data[7][5] = "dual-sbus";

	    // Busy

	    data[0][6] = "n";
	    data[1][6] = "n";
	    data[2][6] = "n";
	    data[3][6] = "n";
	    data[4][6] = "n";
	    data[5][6] = "n";
	    data[6][6] = "n";
	    data[7][6] = "n";

	    // Phys_Id
	    data[0][7] = "/devices/central@1f,0/fhc@0,f8800000/clock-board@0,900000:slot0";
	    data[1][7] = "/devices/central@1f,0/fhc@0,f8800000/clock-board@0,900000:slot1";
	    data[2][7] = "/devices/central@1f,0/fhc@0,f8800000/clock-board@0,900000:slot2";
	    data[3][7] = "/devices/central@1f,0/fhc@0,f8800000/clock-board@0,900000:slot3";
	    data[4][7] = "/devices/central@1f,0/fhc@0,f8800000/clock-board@0,900000:slot4";
	    data[5][7] = "/devices/central@1f,0/fhc@0,f8800000/clock-board@0,900000:slot5";
	    data[6][7] = "/devices/central@1f,0/fhc@0,f8800000/clock-board@0,900000:slot6";
	    data[7][7] = "/devices/central@1f,0/fhc@0,f8800000/clock-board@0,900000:slot7";

	    return data;
	}
    
     /**
      * Decides between the table view and the error view. If the module is not loaded or the load
      * check throws, the error view is shown even when an older table exists. If the module is
      * loaded but DR is unavailable or the fetch fails, an existing older table is kept silently;
      * without one, the error view is shown. New rows replace tableData and restore drPanel.
      */
     public void getDrDataFromAgent()
     {
	// dr available check before getting the data
	dr_available = false;
	
	String[][] data= null;
	boolean useOldData =false;
	String diagnosticMsg = getI18NString("DR_Data_is_not_available");
	try {	
	    if(modRequest.isModuleLoaded(agentHost, agentPort, moduleName)){

		if(!getDRAvailability()){
	    	    	diagnosticMsg = getI18NString("DR_Module_is_not_available");
		}else
			data = getTableData();
		// It is set whenever the module is loaded, even if the availability check failed. This is
		// what lets an older tableData stay on screen when a refresh brings nothing.
		useOldData = true; // module loaded, previous data may still be shown
	    } else {
		diagnosticMsg = getI18NString("DR_Module_is_not_loaded");	
	    }
	} catch (SMAPIException e) {
	    try {
		throw new DrException("Is Module Loaded failed");
	    }
	    catch (DrException dre) {
		dre.print();
	    }
	}

	if(data == null){
	    if(tableData == null || !useOldData){
		// dr data is not available
		
		if(errorPanel == null){
	   	   
	   	   errorLabel = 
			new JTextArea(diagnosticMsg);
		   errorLabel.setOpaque(false);		
							
						Border border = BorderFactory.createEmptyBorder(25, 25, 25, 25);
						errorLabel.setFont((this.getFont()));
			      	        	errorLabel.setEditable(false);	
						errorLabel.setBorder(border);

			      	        	errorPanel = new JPanel();

			      	        	errorPanel.setLayout(new BorderLayout(0, 50));
						
						 JPanel errorCancelPanel =  new JPanel();
						 errorCancelButton = 
								new JButton(getI18NString("Close"));
							
						errorCancelButton.addActionListener(this);
							
						 errorCancelPanel.add(errorCancelButton);

			      	        	errorPanel.add("North", errorLabel);
			      	        	errorPanel.add("South",errorCancelPanel);
						
						errorPanel.setPreferredSize(new Dimension(400, 150));

					}
					else{
						errorLabel.setText(diagnosticMsg);
					}    	        

					// Swaps the views and makes the error Close button the default button, so
					// pressing Enter hides the dialog.
					getContentPane().add(errorPanel);
			      		getContentPane().remove(drPanel);

			      		this.getRootPane().setDefaultButton(errorCancelButton);

			      		// show error details

			      		validate();
			      		pack();
			      		repaint();
			    }
			    // Returning here leaves dr_available false, including the case where an older
			    // table is kept.
			    return;
	}
		
		// Success path. drPanel is added back in case an earlier failure had replaced it with the
		// error panel.
		dr_available = true;
			tableData = data;
			
			
			if(errorPanel != null){
			    getContentPane().remove(errorPanel);	
	            }

	            getContentPane().add(drPanel);
			    this.getRootPane().setDefaultButton(cancelButton);
			    validate();
			    repaint();
     }
     
     /**
      * Refetches, then rebuilds the table while keeping the user's board selected. It returns
      * false only when there is no table at all. Existing DrException failures are printed and
      * still give true.
      */
     public boolean update()
     {
	
	// fetch the current data
	getDrDataFromAgent();
	
	if(tableData == null){
		return false;
	}
	
	 
			try {				
			    // The board id must be read from the current selection before the new data
			    // replaces the rows.
			    setSelectedBoardID(drJFCTable.getSelectedRow());
				    // set table data 	
			    drJFCTable.setTableData(tableData);
	
			    DrJFCTableModel drdl = 
			   (DrJFCTableModel) drJFCTable.getModel();	
			    int i = 0;
				    if(boardColumnIndex != -1){
				    // search for a suitable row
				       for(i = 0; i < drJFCTable.getRowCount(); i++){
				       
				      if(drdl.getStringAt(i, boardColumnIndex)
					  .equals(selectedBoardID)){

				  	drJFCTable.getSelectionModel()
				   			    .setSelectionInterval(i, i);
					break;
				      }
					    
				    }

				    }
				    
				    // If no row carries the remembered Ap_Id, the loop ends with i equal to the
				    // row count and the first row is selected. If the board column was never
				    // found, i stays 0, so the selection changes only when the table is empty.
				    if(i == drJFCTable.getRowCount()){
				    	
				    	//highlight the first entry
				    	drJFCTable.getSelectionModel()
				   			    .setSelectionInterval(0, 0);
				    }
				    
				    // Tells the table its whole model changed, so the view redraws the new rows.
				    drJFCTable.tableChanged(new TableModelEvent(drJFCTable.getModel())); 
			 
				    // With no row selected there is nothing to base button states or details on,
				    // so both stay as they were.
				    if (drJFCTable.getSelectedRows().length == 0) {
				        return true;
				    }
				    
				    	drJFCTable.setButtonState(
				    			    drJFCTable.getSelectedRow());
				    	        drJFCTable.showDetails(
						    			    drJFCTable.getSelectedRow());

				} catch (DrException e) {
				    e.print();
			    }       
	 
	return true;
     }    	
    	
     
    /**
     * Clearing stateDialog lets actionPerformed open a new operation dialog.
     */
    public void cancelDROperation()
    {
    	stateDialog = null;
    }
    
    
   /**
    * Looks up the board by column 0 of tableData, which is Ap_Id in both layouts. If no row
    * matches, nothing is sent.
    */
   public void doDROperation(String selBdId, String op) 
       throws DrException 
   {
   	
   	// Clearing stateDialog first means that, after this call, button presses can again open a
   	// dialog, unless the security branch below sets it again.
   	stateDialog = null;

	try {
	       
	       String[] requestUrls = new String[1];    
               
	       int rtr = -1;
	       
	       for(int i = 0; i < tableData.length; i++){
	       		
	       		
			   if(selBdId.compareTo(
				tableData[i][0]) == 0){
				      rtr = i;
				      break;
			   }        
		}
		if(rtr >= 0) {
		
					// With a "2.0" agent, one value of the form "{ op board }", such as "{ connect
					// sysctrl0:slot3 }", is written to set-obj#0. That path returns before the
					// status column and the details are touched.
					if(AgentVersion != null && AgentVersion.equals("2.0")){
					      
					 
						requestUrls[0] = new StringBuffer()
						.append("snmp://").append(agentHost)
						.append(":").append(agentPort)
						.append("/mod/dr/set-obj#0")
						.toString();

						StObject[][] controlInfo = new StObject[1][1];

	       	    				controlInfo[0][0]=
	       	    		
	       	    		//perform the requested operation
	       	    	
	       	    				new StString("{ " + op  + " " + selBdId + " }");
						
	       					reqHandle.setURLValue(requestUrls, controlInfo); 	
						  
						  return;


					}
					
				
				// build the request url
				String reqUrl = 
				    SMRawDataRequest.createURL(getAgentHost(),
				      getAgentPort(), getModuleName(), "", "", "", 
					"", "");
					
				// For other versions, the target column depends on the operation. Connect and
				// disconnect write to Receptacle#board, configure and unconfigure write to
				// Occupant#board, and any other operation writes to cmdNode#board. In every case
				// the value is the operation name alone.
				if(op.equals(DR_OP_CONNECT) || 
				   op.equals(DR_OP_DISCONNECT))
			            
				    requestUrls[0] = new StringBuffer()
					.append(reqUrl)
					.append("/dr-table.entry.")
					.append( DR_RECEPTACLE)
					.append("#")
					.append(selBdId)
					.toString();

				else if(op.equals(DR_OP_CONFIGURE) ||
					op.equals(DR_OP_UNCONFIGURE) ){
		
					requestUrls[0] = new StringBuffer()
					.append(reqUrl)
					.append("/dr-table.entry.")
					.append(DR_OCCUPANT)
					.append("#")
					.append(selBdId)
					.toString();
				    
				} 
				else             /* rest are vendor operations */ {
				    
					requestUrls[0] = new StringBuffer()
					.append(reqUrl)
					.append("/dr-table.entry.")
					.append("cmdNode")
					.append("#")
					.append(selBdId)
					.toString();    
				}
				
				DrJFCTableModel model =
			    	(DrJFCTableModel) drJFCTable.getModel();
			    	// When a status column exists, its cell in the matching row shows, for
			    	// example, "configure in progress", and the details area is refreshed before
			    	// the request goes out.
			    	if(cmdStatusColumnIndex != -1)
	        		            model.setValueAt(rtr, cmdStatusColumnIndex, op + " in progress"); 
			    	drJFCTable.showDetails(drJFCTable.getSelectedRow());  
			    //Create the StObject associated
			    StObject[][] controlInfo = 
			    	new StObject[requestUrls.length][1];
	       	    		controlInfo[0][0]=
	       	    		
	       	    		//perform the requested operation
	       	    	
	       	    		new StString(op);
	       					reqHandle.setURLValue(requestUrls, controlInfo);       	    				
			}
	    } catch(SMAPIException ex) {
	    	// reason code 1: the operation was not authorized
	    	if(ex.getReasonCode() == 1)
	    		{
	    			 // Reason code 1 from the agent raises a security_error dialog for
	    			 // selectedBoardID, the board last read from the table selection. Any other
	    			 // reason code becomes a DrException for the caller.
	    			 Toolkit.getDefaultToolkit().beep();  
				stateDialog = new 
				DrStateDialog(this, parentFrame, 
					selectedBoardID, 
					DR_OP_SEC_ERROR);
				stateDialog.show();
		    	}
	    	else
	        		throw new DrException("Update failed");
	    }
    
    
    
    }
  
  /**
   * Each flag enables or disables its own button. The buttons exist only after createPanel, so
   * this must not be called before it.
   */
  public void setButtonState(boolean connState, boolean disconnState,
  		boolean cfgState, boolean uncfgState, boolean testState)
  {
		if(connState) connButton.setEnabled(true);
		else connButton.setEnabled(false);
		
		
		
		if(disconnState) disconnButton.setEnabled(true);
		else disconnButton.setEnabled(false);	
	
		if(cfgState) cfgButton.setEnabled(true);
		else cfgButton.setEnabled(false);	
			
		if(uncfgState) uncfgButton.setEnabled(true);
		else uncfgButton.setEnabled(false);
	
		if(testState) testButton.setEnabled(true);
		else testButton.setEnabled(false);	
		
  
  }
    
    // ActionListener method
    public void actionPerformed(ActionEvent ae){   

	// cancel button is pressed
	if(ae.getSource() == cancelButton || ae.getSource() == errorCancelButton){
	   
		// Hiding the dialog ends the modal show call. Since Close matches none of the buttons
		// below, the method then returns without opening anything.
		this.setVisible(false);
	   
	}
	
	// Only one operation dialog can be open at a time. Presses are ignored until cancelDROperation
	// or doDROperation clears stateDialog.
	if(stateDialog  != null) 
		return;

	// else fire state dialog
	if(ae.getSource() == cfgButton){

	    // Each operation button opens a state dialog for the board id last stored by
	    // setSelectedBoardID, tagged with the matching operation constant.
	    stateDialog = new DrStateDialog(this, parentFrame, 
		selectedBoardID, DR_OP_CONFIGURE);

	} else if(ae.getSource() == uncfgButton){
	    
		stateDialog = new DrStateDialog(this, parentFrame, 
		selectedBoardID, DR_OP_UNCONFIGURE);

	} else if(ae.getSource() == connButton){
	    
		stateDialog = new DrStateDialog(this, parentFrame, 
		selectedBoardID, DR_OP_CONNECT);

	} else if(ae.getSource() == disconnButton){
	    
		stateDialog = new DrStateDialog(this, parentFrame, 
		selectedBoardID, DR_OP_DISCONNECT);

	} else if(ae.getSource() == testButton){
	    
		stateDialog = new DrStateDialog(this, parentFrame, 
		selectedBoardID, DR_OP_TEST);

	} else 
		return;    		



	// show the state dialog
	stateDialog.show();
    }


    // set selected board name
    public void setSelectedBoardID(int rowNum){

        // get current selected row   
	DrJFCTableModel drdl =
	    (DrJFCTableModel) drJFCTable.getModel();

	// A row outside the model, such as -1 when nothing is selected, leaves the previously stored
	// board id unchanged.
	if(rowNum < 0 || rowNum >= drdl.getRowCount())
		return;
	
	// get attached aP_ID  	    		    							       			
	selectedBoardID =drdl.getStringAt(rowNum,
		    			                    boardColumnIndex);
	    
    }

    // this method select a particular board with boardName
    public void selectBoard(String boardName){


		// Runs a full fetch every time. On the first successful call it also builds the panel and
		// starts the periodic request.
		initPanel();
		
	// argument is null
	if(boardName == null) 
		return;


	// if dr mib data is not available 
	if(dr_available != true){
		return;
	    }

	    	// search for a suitable row and select it
		DrJFCTableModel drdl =  
	            (DrJFCTableModel) drJFCTable.getModel();

		// Compares the caller's name with the slot form of each Ap_Id. Each match replaces the
		// selection, so the last matching row ends up selected; for example, "slot(3)" matches
		// "sysctrl0:slot3".
		for(int i = 0; i < drdl.getColumnCount(); i++) {

			if(drdl.getInternalColumnName(i)
			   .equals(DR_BOARD_ID)) {


			for(int j = 0; j < drdl.getRowCount(); j++) {


			   if(boardName.equals(getPVSlotId(
				drdl.getStringAt(j, i)))){ 

			   drJFCTable.setRowSelectionInterval(j, j);
			
			}        
			}
			
			}
		}	

	    	   
    }

    /**
     * Convert an Ap_Id such as "sysctrl0:slot3" to the form "slot(3)"
     */
    public String getPVSlotId(String id) {

	// Finds the first colon. If at least five characters follow it, the next four characters
	// become the prefix and the rest goes into parentheses. For example, "sysctrl0:slot3" gives
	// colon index 8, cnt 9, prefix "slot" and suffix "3", so the result is "slot(3)". An id with
	// no colon, or one like "sysctrl0:slot", is returned unchanged.
	String rtnStr = id;
	int cnt= -1;

	for(int i=0; i < id.length(); i++){

	    if(id.charAt(i) == ':'){
			cnt = i+1;
			break;
	    }
	}

	if(cnt > 0 && cnt < id.length()-4) {

		String prefixStr = id.substring(cnt, cnt+4);
		String suffixStr = id.substring(cnt+4);

		rtnStr = new StringBuffer()
		.append(prefixStr)
		.append("(")
		.append(suffixStr)
		.append(")")
		.toString();

	}

	return rtnStr;

    }

    // get i18n name
    public String getI18NString(String key){
		// if key is null return empty string
		if (null == key || 0 == key.length())
			return "";
			// if valid key, do a lookup
			return UcInternationalizer.translateKey(
				new StringBuffer()
				.append("com.sun.symon.apps.dr.console.presentation.DR:")
				.append(key)
				.toString());
    }

    
    
    /**
     * Polls the availstatus URL once. It returns true only when the first value of the first
     * response vector reads "AVAILABLE"; request failures are printed and give false.
     */
    private boolean getDRAvailability() {

	Vector responseArray = null;
	try {
	    Vector requestUrls = new Vector();
	    requestUrls.addElement(
		new String(
		    new StringBuffer()
		    .append("snmp://").append(agentHost)
		    .append(":").append(agentPort)
		    .append("/mod/dr/?availstatus")
		    .toString()));
	    try {
		// poll the agent and get response
	    responseArray = reqHandle.getURLValue(requestUrls);
	} catch (Exception e) {
	    throw new DrException("Exception " + 
		    ":Unable to read dr availability");		
	}	
    } catch (DrException drex) {
	drex.print();

    }
	   
	    if(responseArray != null && 
	    responseArray.size() > 0 &&                      
	    ((Vector)responseArray.elementAt(0)).elementAt(0).toString().equals("AVAILABLE")) { 
	    					return true;
	    } 

	    return false;
    }
    
     /**
      * Replaces any earlier periodic request with one that polls three URLs every refreshDuration:
      * the total_config_changes counter and the Receptacle and Occupant columns. Responses come
      * back to this object tagged "drUpdate". The returned handle identifies the request for later
      * removal.
      */
     public Object startDataUpdateThread() throws Exception{
     
        try {
   		       // Removing the previous request first keeps repeated starts from stacking several
   		       // periodic polls.
   		       if(dataUpdateThread != null) reqHandle.removeURLRequest(dataUpdateThread); 
   		           
   		              }catch (Exception e) {e.printStackTrace();} 	 
   		              
   		 String reqUrl = SMRawDataRequest.createURL(getAgentHost(),getAgentPort(), getConfigdModuleName(), "", "", "", "", "");
   		 Vector requestUrls = new Vector();	   		
   		 String totConfChangesReqUrl = SMRawDataRequest.createURL(reqUrl, "system", "total_config_changes#0", "", "");
   		{
	               String newReqUrl = SMRawDataRequest.createURL(getAgentHost(),
	                         getAgentPort(), getModuleName(), "", "", "", 
	                         "", "");
			String reqUrl1 = new StringBuffer()
			    	.append(newReqUrl)
			    	.append("/dr-table.entry.")
			    	.append( DR_RECEPTACLE)
			    	.toString();
			String reqUrl2= new StringBuffer()
			    	.append(newReqUrl)
			    	.append("/dr-table.entry.")
			    	.append(DR_OCCUPANT)			    		
			    	.toString();
			 requestUrls.addElement(totConfChangesReqUrl);
			requestUrls.addElement(reqUrl1);
		    	requestUrls.addElement(reqUrl2);
			}	
			
		return reqHandle.getURLValue(requestUrls, 
                      String.valueOf(refreshDuration), 
                      this, "drUpdate");
  }
  
//stop the data update thread
	public void stopDataUpdateThread(){
    		
    	try {
    		// The handle is not cleared after removal, so a later call asks to remove the same
    		// request again.
    		if(dataUpdateThread != null){    			
    			reqHandle.removeURLRequest(dataUpdateThread);  
    		}
     	} catch (Exception e) {
    		e.printStackTrace();
		} 	 
	}
	
	/**
	 * Stops only the periodic request. The dialog and its components are left as they are.
	 */
	public void cleanup(){
		stopDataUpdateThread();
	}

    public void getURLResponse(SMRequestStatus status, 
    				Vector v, Object o){

	// The response values serve only as a trigger. update refetches the whole table itself, and a
	// null or empty response is ignored.
	if( v == null || v.size() == 0 || o == null){
		return;
	}else if(o.toString().equals("drUpdate")){	    
		update();
	}
    }

    public void getURLResponse(SMRequestStatus status, 
    				StObject[][] arg1, Object arg2){
 // not used
    }

    public void setURLResponse(SMRequestStatus status, 
    				StObject[][] arg1, Object arg2){
 // not used
    }
    public void setURLResponse(SMRequestStatus status, 
    				Vector arg1, Object arg2){
 // not used
    }		
}
