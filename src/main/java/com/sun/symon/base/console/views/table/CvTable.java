package com.sun.symon.base.console.views.table;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.console.SMContextPopupEvent;
import com.sun.symon.base.client.console.SMContextPopupItem;
import com.sun.symon.base.client.console.SMMenuGenerator;
import com.sun.symon.base.client.console.SMObjectDetailContext;
import com.sun.symon.base.client.console.SMTblSelectionInfo;
import com.sun.symon.base.client.table.SMTableColumnFormat;
import com.sun.symon.base.client.table.SMTableFormat;
import com.sun.symon.base.client.table.SMTableRequest;
import com.sun.symon.base.client.table.SMTableResponse;
import com.sun.symon.base.client.topology.SMFamilyCommands;
import com.sun.symon.base.console.awx.AwxServiceException;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.console.didgets.CdEnableFilter;
import com.sun.symon.base.console.didgets.CdGlobalAlarmEvent;
import com.sun.symon.base.console.didgets.CdGlobalAlarmListener;
import com.sun.symon.base.console.didgets.CdPropValueEditorPane;
import com.sun.symon.base.console.views.CvContextPopupEvent;
import com.sun.symon.base.console.views.CvContextPopupListener;
import com.sun.symon.base.console.views.CvNavigationListener;
import com.sun.symon.base.console.views.CvPresentationView;
import com.sun.symon.base.console.views.CvSelectionInfo;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

/**
 * Draws a presentation of the requested table.
 */
public class CvTable extends JScrollPane implements CvPresentationView, CvTblTableEventListener, CvTableContainer, SMTableResponse, CvTblAlarmListener, CdGlobalAlarmListener, AwxServiceManager, MouseListener
{
    // Service layer
    private AwxServiceProvider SvcProvider = null;
    
    /**
     * Specifies that the alarm status should be displayed as a dot character 
     * to the left of the value.
     */
    public static final String ALARMMODE_DOT_LEFT	= "dot_left";
    
    /**
     * Specifies that the alarm status should be displayed as a dot character 
     * to the right of the value.
     */
    public static final String ALARMMODE_DOT_RIGHT	= "dot_right";

    /**
     * Specifies that the alarm status should be displayed as a colored background
     * for the entire cell rather than as a dot character on the side of the cell.
     */
    public static final String ALARMMODE_BACKGROUND	= "background";
    
    /**
     * The default alarm status notification mode for the table (specifies
     * that that status should be displayed via a colored table cell background).
     */
    protected static final String DEFAULT_ALARM_MODE = ALARMMODE_BACKGROUND;
    
    /**
     * The default <code>Font</code> to use for displaying alarm status values.
     */
    protected static final Font DEFAULT_ALARM_FONT  = new Font("dialog", Font.PLAIN, 12);

    /**
     * The default <code>Font</code> to use for column headers in the table.
     */
    protected static final Font DEFAULT_HEADER_FONT = new Font("dialog", Font.PLAIN, 12);

    /**
     * The default <code>Font</code> to use for sorted column headers in the table.
     */
    protected static final Font DEFAULT_SORT_HEADER_FONT     = new Font("dialog", Font.BOLD, 12);

    /**
     * The default <code>Font</code> to use for displaying values in the table.
     */
    protected static final Font DEFAULT_NORMAL_FONT = new Font("dialog", Font.PLAIN, 12);

    /**
     * The default <code>Font</code> to use for the title.
     */
    protected static final Font DEFAULT_TITLE_FONT  = new Font("dialog", Font.BOLD | Font.ITALIC, 14);

    /**
     * The default width of the table in pixels.
     */
    protected static final int DEFAULT_TABLE_WIDTH    = 220;

    /**
     * The default width of a column in the table in pixels.
     */
    protected static final int DEFAULT_COLUMN_WIDTH   = 110;
    
    /**
     * The minimum width of a column in the table in pixels.
     */
    protected static final int MIN_COLUMN_WIDTH = 110;
    
    /**
     * The number of rows beyond which a table is considered large.
     */
    protected static final int LARGE_SIZE = 20;

    /**
     * The number of rows a page actually contains.
     */
    public static final int PAGE = LARGE_SIZE;
	
    /**
     * The default justification for the title.
     */
    protected static final int DEFAULT_TITLE_JUSTIFICATION = SwingConstants.LEFT;
    
    // the alarm status font
    private Font alarmFont = DEFAULT_ALARM_FONT;

    // the header font
    private Font headerFont = DEFAULT_HEADER_FONT;

    // the normal font
    private Font normalFont = DEFAULT_NORMAL_FONT;

    // the title font
    private Font titleFont = DEFAULT_TITLE_FONT;
    
    //for store multiple tables 
    private SMTableFormat[] tableFormat = null;
    /**
     * These arrays are parallel and indexed by table number. setupTables replaces them together
     * for each layout.
     */
    private CvTblTableModel[] tableModels = null;
    private CvTblTable[] tables = null;
    private CvTblAlarmFilter[] filters = null;
    /**
     * Holds only the sliders of large tables, so its indexes do not match the table arrays.
     */
    private Vector sliders = new Vector();
    private JLabel[] tableTitles = null;

    /**
     * One request handle per table. Slots stay null for large tables and for tables whose request
     * could not be made.
     */
    private Object[] dataRequests = null;
    private Object[] statusRequests = null;
    private Object layoutRequest = null;

    // the SelectListeners for this object
    private Vector selectListeners = new Vector();

    // the CvContextPopupListeners for this object
    private Vector contextPopupListeners = new Vector();

    // the CvNavigationListeners for this object
    private Vector navigationListeners = new Vector();
    
    // the panel to hold the tables and crap
    private JPanel tableHolder = new JPanel();

    // the source for the data in the tables
    private SMTableRequest dataSource = null;
    /**
     * The unwrapped source is used to cancel requests and is handed to sliders, filters and save
     * threads.
     */
    private SMRawDataRequest origDataSource = null;

    // the alarm mode
    private String alarmMode = DEFAULT_ALARM_MODE;

    // standard refresh period
    private String stdRefreshPeriod = "never";

    // the current fragment
    private String fragment = "";

    // the base url for the table data
    private String managedObjectUrl = "";
    
    private String topologyUrl = null;
    private String nodeName = null;
    /**
     * Rebuilt by initObjectContext from the node name and managed object URL and passed with every
     * context popup event.
     */
    SMObjectDetailContext objectContext;
    
    // the number of visible lines
    private int visibleLines = -1;    // -1 means don't set in UI

    // boolean to control fragment mode
    private boolean fragmentMode = false;
    
    // boolean to help control fragment mode
    private boolean initialized = false;
    
    // boolean to indicate that values have been set
    private boolean valueSet = false;
    
    // whether table cells are editable
    private boolean allowEdit = true;
    
    // whether to show the table header
    private boolean showHeader = true;
    
    // stores the widest value type, used with vertical tables
    private int maxDataWidth = 0;

    // the width of the table, if 0, default width is used
    private int tableWidth = DEFAULT_TABLE_WIDTH;

    // the default column width if the values don't have a width defined
    private int defaultColumnWidth = DEFAULT_COLUMN_WIDTH;

    // the title background color
    private Color titleBackground = new Color(102,96,170);

    // the title foreground color
    private Color titleForeground = Color.white;

    // the table background color
    private Color tableBackground = Color.white;
    
    // the table foreground color
    private Color tableForeground = Color.black;
    
    // the grid color
    private Color gridColor = Color.black;
    
    // whether to show the horizontal lines in the table 
    private boolean showHorizontalLines = true;
    
    // whether to show the vertical lines in the table    
    private boolean showVerticalLines = true;
    
    // the title justification
    private int titleJustification = DEFAULT_TITLE_JUSTIFICATION;

    // the string identifying updated for table data refresh
    private String updated = "";
    private String alarmFilter;	// the current filter setting
    boolean alarmFilterEnabled ;
    private CdEnableFilter alarmMenuObj ;

    private boolean showFilter = false;
    
    // the acknowledged icon
    private Icon acknowledgedIcon = null;

    // the string for use in creating vertical table
    private String i18nProperty = UcInternationalizer.translateKey("base.console.ConsoleGeneric:table.i18nProperty");
    private String i18nValue = UcInternationalizer.translateKey("base.console.ConsoleGeneric:table.i18nValue");
        
    // whether to allow cell selection in tables
    private boolean cellSelectionAllowed = false;

    // whether to clients allow selection
    private boolean allowSelection = true;
    
    /**
     * Set only while a selection clears the other tables, so their clear events are not reported.
     */
    private boolean selectClearInProgress = false;
    
    //Is there a too big error dialog popped up?
    public boolean tooBigDialogShowing = false;
    /** whether the message of displayFootMessage shows, for cleanFootMessage to clear */
    private boolean footMessageShown = false;
    
    //CdPropValueEditorPane to display too big error data
    CdPropValueEditorPane editor = null;
    
    /**
     * Creates an instance of <code>CvTable</code>
     */
    public CvTable()
    {
    	super();
        // The tables, titles and sliders are stacked top to bottom.
        tableHolder.setLayout(new BoxLayout(tableHolder, BoxLayout.Y_AXIS));
        tableHolder.setBorder(new EmptyBorder(10, 10, 10, 10));

        // The holder is the scrolled view, so every table scrolls together.
        getViewport().add(tableHolder);
        tableHolder.setOpaque(true);
        updated = UcInternationalizer.translateKey("base.console.ConsoleGeneric:standard.updated");
        
        // set scrollbar increments
        int increment = (getFontMetrics(normalFont).getAscent()) + (getFontMetrics(normalFont).getDescent()) + 4;
        getHorizontalScrollBar().setUnitIncrement(increment);
        getVerticalScrollBar().setUnitIncrement(increment);
    }

	/**
	 * Registers the service provider.
	 */
	public void registerServiceProvider(AwxServiceProvider SvcProvider) {
		this.SvcProvider = SvcProvider;
	}

    /**
     * Adds a CvContextPopupListener to this CvTable.
     * @param listener the listener to add
     */
    public void addCvContextPopupListener(CvContextPopupListener listener)
    {
        contextPopupListeners.addElement(listener);        
    }
    
    /**
     * Adds a CvNavigationListener to this CvTable.
     * @param listener the listener to add
     */

    public void addCvNavigationListener(CvNavigationListener listener)
    {
        navigationListeners.addElement(listener);        
    }
    
    /**
     * Adds a CvTableSelectListener to this CvPresentationView.
     * @param listener the listener to add
     */
    public void addCvTableSelectListener(CvTableSelectListener listener)
    {
        selectListeners.addElement(listener);        
    }
    
    
    // calculate an alternate color for cells
    private Color calculateAlternateColour(Color cl) {
        // get hsb values for the background
        float[] hsb = Color.RGBtoHSB(cl.getRed(), cl.getGreen(), cl.getBlue(), null);
        
        // adjust brightess - could use contrast
        hsb[2] = hsb[2] * 0.9f;
        
        // convert back to colour and return
        return new Color(Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]));
    }

    // trigger service for viewer to know to place for column info storage
    public void setIsForColumn(boolean value) {
	    if(SvcProvider != null) {
	        // The flag is sent to the service as the string "true" or "false".
	        String[] params = { (new StringBuffer().append("").append(value)).toString()};
	        try {
	            // Service failures are ignored; without a provider nothing is sent.
	            SvcProvider.requestService("forColumn", params);
	        } catch (AwxServiceException ase) {
	        }
	    }
    }
    
    /**
     * Clears out the current selection in the table.
     */
    public void clearSelection()
    {
        // Nothing has been built before the layout arrives, so there is nothing to clear.
        if (null == tables) return;

        for (int i = 0; i < tables.length; i++)
        {
            if (null != tables[i])
            {
                tables[i].setHeaderSelected(false);
                tables[i].clearSelection();        
            }
        }
        revalidate();
        repaint();
        
        // With the selection gone, the service is told that no column is selected.
        setIsForColumn(false);
    }
    
    
    public Icon getAcknowledgedIcon()
    {
        return acknowledgedIcon;
    }
    
    /**
     * Gets the alarm status font.
     * @return the alarm status font
     */
    public Font getAlarmFont()
    {
        return alarmFont;
    }
    
    /**
     * Gets the alarm mode.</br>
     * </br>
     * The alarm mode specifies where alarm status indicators are displayed.
     * </br>
     * One of:</br>
     * <code>CvTable.ALARMMODE_DOT_LEFT<br>
     * CvTable.ALARMMODE_DOT_RIGHT<br>
     * CvTable.ALARMMODE_BACKGROUND</code><br>
     * @return the alarm mode.
     */
    public String getAlarmMode()
    {
        return alarmMode;
    }

    /**
     * Returns the heading for the given column of the i'th table
     * @param i the table number
     * @param column the column number
     * @return the column heading
     */
    public String getColumnHeading(int i, int column)
    {
        // any no null and in bound really reuturn a value;
        if(tableFormat != null && i >= 0 && i < tableFormat.length)
        {
            SMTableColumnFormat temp = tableFormat[i].getColumn(column);
            return temp != null ? temp.getColumnHeading():"";
        }
        
        return "";
    }

    public String getExclusionsFor(int i, int column) {
        // any no null and in bound really reuturn a value;
        if(tableFormat != null && i >= 0 && i < tableFormat.length)
        {
            // Unlike the heading, missing exclusions are reported as null.
            SMTableColumnFormat temp = tableFormat[i].getColumn(column);
            return temp != null ? temp.getExclusionList():null;
        }
        
        return null;
    }
    
    /**
     * Gets the default column width.
     * The attribute is in pixels.
     * @return the default column width.
     */
    public int getDefaultColumnWidth()
    {
        return defaultColumnWidth;
    }
    
    /**
     * Gets the current fragment in use.
     * @return the current fragment in use.
     */
    public String getFragment()
    {
        return fragment;
    }
    
    public boolean getFragmentMode()
    {
        return fragmentMode;
    }
    
    /**
     * Gets the header font.
     * The Header font is used to render the column headers.
     * @return the header font
     */
    public Font getHeaderFont()
    {
        return headerFont;
    }
    
    /**
     * Gets the normal.
     * @return the normal font
     */
    public Font getNormalFont()
    {
        return normalFont;
    }
	
    /**
     * gets the number of tables requested
     * @return the number 
     */
    public int getNumTables()
    {
        return tableFormat != null ? tableFormat.length:0;
    }
        
    /**
     * Returns the number of columns for the i'th table
     * @param i the table number
     * @return the number of columns
     */
    public int getNumberColumnsForTable(int i)
    {
        // any no null and in bound really reuturn a value;
        if(i >= 0 && tableFormat != null)
        {
            // Negative indexes, indexes past the end and a missing layout all count as zero
            // columns.
            return i < tableFormat.length ? tableFormat[i].getNumColumns():0;
        }
        return 0;
    }
	
     /**
     * The preferred size is the exact size we need of all the tables
     */
    public Dimension getPreferredSize()
    {
        // The width is that of the widest stacked component. Each component adds its height plus
        // 26 for gaps and titles. Example: components 100 and 40 high, the widest 300 wide, give
        // 300 by 192, then 310 by 200 after the insets and the extra 2 pixels.
        Dimension d = new Dimension(0, 0);
        for(int i = 0; i < tableHolder.getComponentCount(); i++)
        {
            Dimension td = tableHolder.getComponent(i).getPreferredSize();
            d.width = (d.width < td.width) ? td.width:d.width;
            d.height += (td.height + 26);        //buffer for table gaps and titles
        }
        tableHolder.setSize(d);
        
        Insets inset = getInsets();
        
        d.width += inset.left + inset.right + 2;
        d.height += inset.top + inset.bottom + 2;
        return d;
    }

    // always want a little space
    public Insets getInsets()
    {
        // Fixed insets are returned regardless of any border that has been set.
        return new Insets(2, 4, 4, 4);
    }
    
    // method to get an object describing the current table selection.
    public SMContextPopupEvent getDataViewInfo() {
    
        if (null == tables) return null;

        for (int i = 0; i < tables.length; i++)
        {
            if (null != tables[i])
            {
                // The first table with a selection decides the event. Tables that were never built
                // are skipped.
                CvSelectionInfo csi = tables[i].getSelectionInfo(this, getTableFormat(i));
                if (csi != null)
                {
                    SMTblSelectionInfo contextInfo =  tables[i].getContextSelection();
                    
                    return new SMContextPopupEvent(tables[i], 
                                                    contextInfo,
                                                    csi.ContextInfo.getNodeName(), 
                                                    csi.ContextInfo.getTargetUrl(), 
                                                    contextInfo.getSelectedRow(), 
                                                    contextInfo.getSelectedColumn(), 
                                                    objectContext);
                    
                }
            }
        }
        return null;
    
    }
    
    /**
     * Gets information about the current table selection.
     * @return the selection information
     */
    public CvSelectionInfo getSelectionInfo()
    {
        if (null == tables)
            return null;

        // The first table that reports a selection wins.
        for (int i = 0; i < tables.length; i++)
        {
            CvSelectionInfo csi = tables[i].getSelectionInfo(this, getTableFormat(i));
            if (csi != null)
                return csi;
        }
        return null;
    }
    
   /**
    * Gets whether to show the column headers for this table.
    * @return <code>true</code> if headers are shown; <code>false</code> otherwise
    */
    public boolean getShowHeader(){
    	return showHeader;
    }
    
    /**
     * Gets the standard refresh period.
     * @return the standard refresh period.
     */
    public String getStdRefreshPeriod()
    {
        return stdRefreshPeriod;
    }

    /**
     * Returns the table identified by i provided it is in bounds else returns
     * null;
     */
    public CvTblTable getTable(int i)
    {
        // tables must already exist; only the index is range-checked.
        return (i >= 0 && i < tables.length) ? tables[i]:null;
    }
    /**
     * The data request returned with the status values for a request
     * @param querySuccess a status indicating whether or not the query completed successfully
     * @param statusTable a double array for all the alarm & threshold values
     * @param command the object submitted with the request
     */
    public void getTableAlarmStatusResponse(SMRequestStatus querySuccess,
									    SMAlarmStatusData[][] statusTable,
									    Object command)
    {
        // Any non-zero return code ends handling here. A "too big" reply is recognised by its
        // message text and opens the notification on its own thread, at most once while
        // tooBigDialogShowing is set. Code 1 is logged as a security error, code 2 as an invalid
        // URL, and anything else as a general request error.
        if(querySuccess.getReturnCode() != 0)
        {
            if(querySuccess.getMessageText().indexOf("SNMP request returned error status 1 (too big)") != -1) {
                UcDDL.logErrorMessage("Too Big Error receiving table alarm status data for table with url " + managedObjectUrl);
        	    UcDDL.logErrorMessage("Maximum SNMP packet size (64kB) was exceeded.");
        	    if (tooBigDialogShowing == true) return;
        	    Thread tabDialogThread = new Thread(new CvTooBigNotify(this), "tooBigNotify");
        	    tabDialogThread.start();
            }
            else {
                if(querySuccess.getReturnCode() == 1) {
            	    UcDDL.logErrorMessage("Security Error receiving alarm status data for table with url " + managedObjectUrl);
                }
                else if(querySuccess.getReturnCode() == 2) {
            	    UcDDL.logErrorMessage("Invalid Url Error receiving alarm status data for table with url " + managedObjectUrl);
                }
                else {
            	    UcDDL.logErrorMessage("Data Request Error receiving alarm status data for table with url " + managedObjectUrl);
                }
            }
            return;
        }

        // An empty status table is logged and dropped without touching any model.
        if(querySuccess == null || command == null || statusTable == null || statusTable.length == 0)
        {
            if(querySuccess == null)
            {
        	    UcDDL.logErrorMessage("Null status received while retrieving alarm status data for table with url " + managedObjectUrl);
            }
            if(command == null)
            {
        	    UcDDL.logErrorMessage("Null object identifier received while retrieving alarm status data for table with url " + managedObjectUrl);
            }
            if(statusTable == null || (statusTable != null && statusTable.length == 0))
            {
        	    UcDDL.logErrorMessage("Null data received while retrieving alarm status data for table with url " + managedObjectUrl);
            }
            return;
        }
        if(!(command instanceof CvTblId))
        {
            
            return;
        }
		
        boolean found = false;
		
        int ctr = 0;
        CvTblId id = (CvTblId)command;
        // Responses are matched to a model currently held in tableModels. A response belonging to
        // a model from an earlier setupTables call finds no match and is dropped, so stale data
        // never reaches the rebuilt tables.
        while(ctr < tableModels.length && !found)
        {
            found = tableModels[ctr].equals(id.getModel());
            ctr++;
        }
        if(!found)        
        {
            return;
        }
        // The id carried by the command tells the model which request's rows these status values
        // belong to.
        id.getModel().setStatusValues(statusTable, id.getId());
    }

    /**
     * Returns the background color for the tables rows
     * @return the table background
     */
    public Color getTableBackground()
    {
        return (tableBackground == null) ? this.getBackground() : tableBackground;
    }
    
    // method to retrieve the table data
    private void getTableData()
    {
        
        // Existing subscriptions are removed first, so a re-fetch (for example after a fragment
        // change) never leaves the old requests running beside the new ones.
        shutdownDataRequests();
        
        // In fragment mode with no fragment yet, nothing is requested. The old requests have
        // already been removed, so the tables stay idle until setFragment supplies a value.
        if(getFragment().length() == 0 && getFragmentMode())
        {
            return;
        }

        // Both arrays hold one handle slot per table. Slots for large tables stay null because
        // their slider does the paging, and shutdownDataRequests skips null slots.
        dataRequests = new Object[tableModels.length];
        statusRequests = new Object[tableModels.length];
                    
        for(int i = 0; i < tableModels.length; i++)
        {
            CvTblTableModel model = tableModels[i];
            SMTableFormat temp = tableFormat[i];
            CvTblId id = new CvTblId(model);
        
            String period = (temp.getRefreshInterval() != "") ? temp.getRefreshInterval():getStdRefreshPeriod();
            if(model.getIsLarge())
            {
        	    CvTblTable table = tables[i];
                // Let the clients know someone else is retrieving data
                displayFootMessage();
                table.getSlider().initTablePageRequest(period);
    	    }
    	    else
    	    {
	        	String[] urls = removeBlankURLs(model.getDataURLs());
	        	if(urls != null)
	        	{
	        	    // removeBlankURLs returns a fresh array, so appending the fragment never
	        	    // alters the model's own URLs. Example: "x" with fragment "f" is requested as
	        	    // "x#f".
	        	    if (getFragmentMode())
	        	    {
	        	        for(int v = 0; v < urls.length; v++)
	        	            urls[v] = urls[v] + "#" + getFragment();
	        	    }
		        
			        try {
		                // Let the clients know someone else is retrieving data (before the
		                // request: its response, which clears the message, may come at once)
                        displayFootMessage();
			            // The CvTblId passed here comes back as the command in
			            // getTableFieldResponse, which is how the response finds its model.
			            // !getIsScalar() marks the request as a table rather than a scalar
			            // request.
			            dataRequests[i] = dataSource.getTableFieldRequest(urls, !temp.getIsScalar(), period, this, id);
			        }
			        catch(SMAPIException mapiEx)
			        {
				    // No response will arrive for a request that failed to start, so the loading
				    // message is cleared here rather than in the response handler.
				    UcDDL.logWarningMessage("CvTable:getTableData - received exception getting table data", mapiEx);
                    // clear foot message
                    cleanFootMessage();
			        }
	        	}
	        	String[] sURLs = removeBlankURLs(model.getStatusURLs());
	        	if(sURLs != null)
	        	{
		        	try
		        	{
			        	// Status requests do not show the loading message, so a failure here has
			        	// no message to clear.
			        	statusRequests[i] = dataSource.getTableAlarmStatusRequest(sURLs, !temp.getIsScalar(), period, this, id);
		        	}
		        	catch(SMAPIException mapiEx)
		        	{
			        	UcDDL.logWarningMessage("CvTable:getTableData - received exception getting table status", mapiEx);
		        	}
	        	}
	        }
        }
    }
	
	public void busyStart() {
        if (SvcProvider != null) {
            // The service names "busyStart" and "busyEnd" are passed as they stand.
            SvcProvider.triggerService("busyStart");
        }
    }
    
    public void busyStop() {
        if (SvcProvider != null) {
            SvcProvider.triggerService("busyEnd");
        }
    }

    public void displayFootMessage() {
        // The key is translated before being shown, so callers pass message keys rather than text.
        displayFootMessage("base.console.ConsoleMessages:console.loading");
    }

    // synchronized with cleanFootMessage: the replies to the requests of getTableData come on
    // other threads while it still shows the message for the next table.
    public synchronized void displayFootMessage(String key) {
        if (SvcProvider != null) {
            footMessageShown = true;
            String[] params = {UcInternationalizer.translateKey(key)};
            SvcProvider.triggerService("message", params);
        }
    }
    
    public synchronized void cleanFootMessage() {
        if (SvcProvider != null && footMessageShown) {
            // An empty message clears the foot message shown by displayFootMessage, once: a later
            // response leaves the messages of others (a module unloaded) in the status line.
            footMessageShown = false;
            String[] params = {""};
            SvcProvider.triggerService("message", params);
        }
    }
    
    /**
     * Receives data values for the table
     * @param querySuccess a status indicating whether or not the query completed successfully
     * @param result the table data
     * @param command the identifier for the URL set that was requested
     */
    public void getTableFieldResponse(SMRequestStatus querySuccess, String[][] result, Object command)
    {
        if(querySuccess.getReturnCode() != 0)
        {
            if(querySuccess.getMessageText().indexOf("SNMP request returned error status 1 (too big)") != -1) {
                UcDDL.logErrorMessage("Too Big Error receiving table field data for table with url " + managedObjectUrl);
        	    UcDDL.logErrorMessage("Maximum SNMP packet size (64kB) was exceeded.");
                // if the dialog is already showing, don't start another one
                if (tooBigDialogShowing == true) {
                    // clear foot message
                    cleanFootMessage();
                    // One dialog is enough; repeated "too big" replies only clear the loading
                    // message.
                    return;
                }
        	    Thread tabDialogThread = new Thread(new CvTooBigNotify(this), "tooBigNotify");
        	    tabDialogThread.start();
            }
            else {
                if(querySuccess.getReturnCode() == 1) {
            	    UcDDL.logErrorMessage("Security Error receiving table field data for table with url " + managedObjectUrl);
                }
                else if(querySuccess.getReturnCode() == 2) {
            	    UcDDL.logErrorMessage("Invalid Url Error receiving table field data for table with url " + managedObjectUrl);
                }
                else {
            	    UcDDL.logErrorMessage("Data Request Error receiving table field data for table with url " + managedObjectUrl);
                }
            }
            // clear foot message
            cleanFootMessage();
            return;
        }

        if(querySuccess == null || command == null || result == null || result.length == 0)
        {
            if(querySuccess == null)
            {
        	    UcDDL.logErrorMessage("Null status received while retrieving field data for table with url " + managedObjectUrl);
            }
            if(command == null)
            {
        	    UcDDL.logErrorMessage("Null object identifier received while retrieving field data for table with url " + managedObjectUrl);
            }
            if(result == null || (result != null && result.length == 0))
            {
        	    UcDDL.logErrorMessage("Null data received while retrieving field data for table with url " + managedObjectUrl);
            }
            // clear foot message
            cleanFootMessage();
            return;
        }
        if(!(command instanceof CvTblId))
        {
            // clear foot message
            cleanFootMessage();
            return;
        }
        boolean found = false;
        CvTblTable targetTable = null;
        
        int ctr = 0;
        CvTblId id = (CvTblId)command;
        while(ctr < tableModels.length && !found)
        {
            found = tableModels[ctr].equals(id.getModel());
            if(found)
            {
        	    targetTable = tables[ctr];
            }
            ctr++;
        }
        if(!found)        
        {
            // clear foot message
            cleanFootMessage();
            return;
        }

		/**
		 * This is to insure that we close any cell data edits as the 
		 * values change location in the table. Otherwise, it is possible
		 * to edit the wrong row.
		 */
		if(targetTable.isEditing())
			targetTable.editingCanceled(new ChangeEvent(this));
        
	    id.getModel().setDataValues(result, id.getId());
        // An empty first column means no rows came back, so any selection would point at nothing
        // and is cleared.
        if (result == null || result[0].length == 0 ) {
            targetTable.clearSelection();
        }
        // clear foot message
        cleanFootMessage();
    }

    /**
     * Gets the foreground color of the table (which is the same for every table).
     * The foreground color is used to color the foreground of values in the table.
     * @return the table foreground
     */
    public Color getTableForeground()
    {
        return (tableForeground == null) ? this.getForeground() : tableForeground;
    }

    public SMTableFormat[] getTableFormat() {
	    return tableFormat;
    }
    
    public SMTableFormat getTableFormat(int i) {
        // any no null and in bound really reuturn a value;
        if(i >= 0 && tableFormat != null)
        {
            return i < tableFormat.length ? tableFormat[i]:null;
        }
        return null;
    }

    
    public void getTableLayoutResponse(SMRequestStatus querySuccess, 
                                       SMTableFormat[] results, 
                                       Object command)
    {
        if(querySuccess.getReturnCode() != 0)
        {
            if(querySuccess.getMessageText().indexOf("SNMP request returned error status 1 (too big)") != -1) {
                UcDDL.logErrorMessage("Too Big Error receiving layout data for table with url " + managedObjectUrl);
        	    UcDDL.logErrorMessage("Maximum SNMP packet size (64kB) was exceeded.");
        	    if (tooBigDialogShowing == true) return;
        	    Thread tab2DialogThread = new Thread(new CvTooBigNotify(this), "tooBigNotify");
        	    tab2DialogThread.start();
            }
            else {
                if(querySuccess.getReturnCode() == 1) {
            	    UcDDL.logErrorMessage("Security Error receiving layout data for table with url " + managedObjectUrl);
                }
                else if(querySuccess.getReturnCode() == 2) {
            	    UcDDL.logErrorMessage("Invalid Url Error receiving layout data for table with url " + managedObjectUrl);
                }
                else {
            	    UcDDL.logErrorMessage("Data Request Error receiving layout data for table with url " + managedObjectUrl);
                }
            }
            return;
        }

        if(querySuccess == null || command == null || results == null || results.length == 0)
        {
            if(querySuccess == null)
            {
        	    UcDDL.logErrorMessage("Null status received while retrieving layout data for table with url " + managedObjectUrl);
            }
            if(command == null)
            {
        	    UcDDL.logErrorMessage("Null object identifier received while retrieving layout data for table with url " + managedObjectUrl);
            }
            if(results == null || (results != null && results.length == 0))
            {
        	    UcDDL.logErrorMessage("Null data received while retrieving layout data for table with url " + 
				             managedObjectUrl +
				             " -> " +
				             (results == null ? "null" : String.valueOf(results.length)));
            }
            return;
        }

        // setupTables, and requestData and create titles.
        if(command == this)
        {
            // The order matters. getTableData needs the models and tables that setupTables creates
            // from the formats, and the titles only exist after setupTables.
            setTableFormat(results);
            setupTables();
            getTableData();
            layoutTitles();
        }
        else
        {
            UcDDL.logWarningMessage("Invalid identifier for table layout");
        }
    }
    
    /**
     * Gets the width of the table.
     * @return the width of the table
     */
    public int getTableWidth()
    {
        return tableWidth;
    }

    /**
     * Gets the background color of the title.
     * @return the background color of the title
     */
    public Color getTitleBackground()
    {
        return titleBackground;
    }
    
    /**
     * Gets the font to use for the title.
     * @return the font to use for the title
     */
    public Font getTitleFont()
    {
        return titleFont;
    }

    /**
     * Gets the foreground color to use for the title.
     * @return the foreground color to use for the title
     */
    public Color getTitleForeground()
    {
        return titleForeground;
    }


	/**
	 * Gets the justification for the title.
	 * @return the title justification
	 */
    public int getTitleJustification()
    {
        return titleJustification;
    }

    /**
     * Gets the number of visible lines in this table.
     * @return the number of visible lines
     */
    public int getVisibleLines()
    {
        return visibleLines;
    }

    // Initialize the object now
    public void init()
    {
        // initialized is set first. After this point setFragmentMode has no effect and setFragment
        // starts re-fetching.
        initialized = true;
        
        // Unless the global alarm filter is enabled, the tables start with an empty filter.
        if (!alarmFilterEnabled) {
            alarmFilter = "";	
        }

        
        // The object context must be built before the tables, because it can switch showFilter off
        // for agents older than 3.0, and setupTables reads showFilter to decide whether each table
        // gets an alarm filter control.
        initObjectContext();
                         
        // A preset table format skips the layout request and builds the tables at once.
        if(tableFormat != null)
        {
        	// fragment mode is turned off unless every table has a horizontal layout
        	boolean allHorizontal = true;
        	for( int i=0; i<tableFormat.length; i++ ) {
        		boolean isVertical = tableFormat[i].getIsVertical();
        		allHorizontal = allHorizontal & !isVertical;
        	}
        	if( !allHorizontal )
        		setFragmentMode( false );
        	
            setupTables();
            getTableData();
        }
        else
        {
            // no table format yet, so request the layout first
            setFragmentMode(false);
            
            try {
                // This object is both the listener and the command. The command is checked in
                // getTableLayoutResponse.
                layoutRequest = dataSource.getTableLayoutRequest(managedObjectUrl, this, this);
            }
            catch(SMAPIException mapiEx)
            {
                UcDDL.logWarningMessage("CvTable:init - got exception getting table layout", mapiEx);
            }
        }
    }
    
    /**
     * When the parent Component is finished layout and most things are drawn then this is called
     */

    private void layoutTitles()
    {
          // Nothing is done before tables and titles exist.
          if(tableTitles == null || tables == null)
          {
              return;
          }
    
          for(int i = 0; i < tableTitles.length; i++)
          {
              if(tableTitles[i] != null && tables[i] != null)
              {
        	   JLabel title = tableTitles[i];
        	   
                   Dimension d = tables[i].getSize();
                   d = title.getSize();
                   
        	   title.setSize(new Dimension(d.width, d.height));
              }
          }
    }

   // Removes any entries in the list of URLs that are null or zero length.
    static public String[] removeBlankURLs(String[] urls)
    {
        // Null input and lists with no usable entries both give null, and callers treat null as
        // "make no request". Example: {"a", null, "", "b"} becomes {"a", "b"}.
        if(urls == null)
        {
            return null;
        }
        int num = 0;
        for(int y = 0; y < urls.length; y++)
        {
            num += ((urls[y] != null) && urls[y].length() > 0) ? 1:0;
        }
        
        if(num == 0)
        {
            return null;
        }
        
        String[] result = new String[num];
        num = 0;
        for(int y = 0; y < urls.length; y++)
        {
            if(urls[y] != null && urls[y].length() > 0)
            {        	
        	    result[num++] = urls[y];
            }
        }
        return result;
       
    }

    /**
     * Removes a CvContextPopupListener from this CvTable.
     * @param listener the listener to remove
     */
    public void removeCvContextPopupListener(CvContextPopupListener listener)
    {
        contextPopupListeners.removeElement(listener);        
    }

    /**
     * Removes a CvNavigationListener from this CvTable.
     * @param listener the listener to remove
     */
     public void removeCvNavigationListener(CvNavigationListener listener)
    {
        navigationListeners.removeElement(listener);        
    }
    
    /**
     * Removes a CvTableSelectListener from this CvPresentationView.
     * @param listener the listener to remove
     */
    public void removeCvTableSelectListener(CvTableSelectListener listener)
    {
        selectListeners.removeElement(listener);        
    }
    
    /**
     * Sets the acknowledged icon.
     * @param acknowledgedIcon the acknowledged icon
     */
    public void setAcknowledgedIcon(Icon acknowledgedIcon)
    {
        this.acknowledgedIcon = acknowledgedIcon;
        // The icon is kept so that tables built later receive it too.
        if (this.tables != null)
            for (int i = 0; i < tables.length; i++)
                tables[i].setAcknowledgedIcon(acknowledgedIcon);
    }
    
    /**
     * Sets the alarm status font.  If null is passed as the
     * alarm font the alarm font will be reset to the default. 
     * @param font the font to use for displaying alarm status values
     */
    public void setAlarmFont(Font font)
    {
        alarmFont = (font != null) ? font:DEFAULT_ALARM_FONT;
        updateModelProperties();
    }
    
    /**
     * Sets the bean used to listen for alarm menu item changes.
     * @param obj the bean used to listen for alarm menu item changes
     */
	public void setAlarmMenuBean(Object obj) {
		// The bean must be a CdEnableFilter; any other type fails the cast. shutdown detaches this
		// listener again.
		if (obj != null) {
			((CdEnableFilter)obj).addCdGlobalAlarmListener(this);
			alarmMenuObj = (CdEnableFilter)obj;
		}
	}

    /**
     * Sets the alarm filter.
     * @param filter the alarm filter
     */
	public void setAlarmFilter(String filter) {
		if (filter == null) return;
		alarmFilter = filter;
	}

	/**
	 * Only an enabled global filter pushes the stored filter to every model and slider. Disabling
	 * it leaves each table's filter as it is.
	 */
	public void globalAlarmChanged(CdGlobalAlarmEvent event) {
		alarmFilterEnabled = event.isGlobalSet();
		if (alarmFilterEnabled) {
			for (int i=0; i < tableModels.length; i++) {
				tableModels[i].setAlarmFilter(alarmFilter);
			}
            for (int i=0; i < sliders.size(); i++) {
                ((CvTblSlider)sliders.elementAt(i)).setAlarmFilter(alarmFilter);
			}
		}
	}


	/**
	 * Only the exact strings "true" and "false" change the setting; anything else leaves it
	 * unchanged.
	 */
	public void setFilterEnabled(String filter) {
		if (filter == null) return;
		if (filter.equals("true"))
			alarmFilterEnabled = true;
		else if (filter.equals("false"))
			alarmFilterEnabled = false;		
	}

	/**
	 * The setting is read when tables are built, so it affects only tables created afterwards.
	 */
	public void setShowFilter(boolean value) {
		showFilter = value;
	}
	
    /**
     * Sets the alarm mode.</br>
     * </br>
     * The alarm mode specifies where alarm status indicators are displayed.
     * </br>
     * One of:</br>
     * <code>CvTable.ALARMMODE_DOT_LEFT<br>
     * CvTable.ALARMMODE_DOT_RIGHT<br>
     * CvTable.ALARMMODE_BACKGROUND</code><br>
     * @param alarmMode the requested alarm mode
     */
    public void setAlarmMode(String alarmMode)
    {
        // Unknown modes are ignored. The argument must not be null, because equals is called on
        // it.
        if (alarmMode.equals(ALARMMODE_DOT_LEFT) ||
            alarmMode.equals(ALARMMODE_DOT_RIGHT) ||
            alarmMode.equals(ALARMMODE_BACKGROUND))
        {
            this.alarmMode = alarmMode;
            updateModelProperties();
        }
    }

    /**
     * Sets whether to allow cell selections in the table.
     * Cell selection allows users to click on individual cells
     * in the table. Note that cell selection has no effect on
     * row selection; rows can still be selected if this attribute
     * is <code>true</code>.
     * @param allow <code>true</code> to allow cell selections;
     *			    <code>false</code> otherwise
     */
    public void setAllowCellSelect(boolean allow)
    {
        cellSelectionAllowed = allow;
        updateTableProperties();
    }

    /**
     * Sets whether to allow cell editing in the table.
     * @param allow <code>true</code> to allow cell editing;
     *			    <code>false</code> otherwise
     */
    public void setAllowEdit(boolean allow)
    {
        allowEdit = allow;
        updateTableProperties();
    }

    /**
     * Sets the background color of the table (which is the same for every table).
     * @param background the background color
     */
    public void setBackground(Color background)
    {
        super.setBackground(background);
        // The superclass constructor can call this override before field initialisers run, so
        // tableHolder may still be null here.
        if (tableHolder != null) tableHolder.setBackground(background);
    }

    /**
     * Sets the data source for this control.
     * This must be set by the service before any values are illustrate correctly.
     * @param source the source for this object
     */
    public void setDataSource(SMRawDataRequest source)
    {
        // Requests are made through the SMTableRequest wrapper. The raw source is kept for
        // removing requests, for sliders and filters, and for saving values.
        dataSource = new SMTableRequest(source);
        origDataSource = source;
    }
    
    /**
     * Sets the default column width.
     * The default column width is used for columns whose attributes don't specify
     * the column width.  The width is in pixels.
     * @param width the default column width
     */
    public void setDefaultColumnWidth(int width)
    {
        defaultColumnWidth = width;
    }
    
    public void setFont(Font font)
    {
        setNormalFont(font);
    }
    
    /**
     * Sets the fragment to get values for
     * @param value the fragment to sue
     */
    public void setFragment(String value)
    {
        
        fragment = (value != null) ? value:"";
        // Before init the fragment is only stored, and init's own data request uses it. Afterwards
        // it re-fetches only in fragment mode.
        if(initialized && fragmentMode)
        {
            // update tables
            getTableData();
        }
    }
    
    /**
     * Puts the object into fragment mode.
     * Once the view has been initialized, this cannot be changed.
     * The view must have been initialized before we get to a point
     * where we can set the fragment.
     * @param value if the view should be in fragment mode
     */
    public void setFragmentMode(boolean value)
    {
        // Fragment mode is fixed once init has run; later calls are ignored.
        if (!initialized)
            fragmentMode = value;
    }
    
	/**
	 * Set the color to render the grid lines in.
	 * @param color the grid color
	 */
	public void setGridColor(Color color) {
		if (color != null) {
			gridColor = color;
			updateTableProperties();
		}
	}

   /**
     * Sets the header font.
     * Passing null as the header font will reset value to the default value.
     * The header font is used to render the header.
     * @param font the header font.
     */
    public void setHeaderFont(Font font)
    {
        headerFont = (font != null) ? font:DEFAULT_HEADER_FONT;
        updateModelProperties();
    }

    /**
     * Sets the URL of the managed object.
     * @param url the table URL
     */
    public void setManagedObjectUrl(String url)
    {
        managedObjectUrl = (url != null) ? url:"";
    }
    
    public String getManagedObjectUrl()
    {
	   return managedObjectUrl;
    }
    
    public void setTopologyUrl( String topologyUrl ) {
    	this.topologyUrl = topologyUrl;
    }
    
    public String getTopologyDomain(){
        if (topologyUrl == null)
            return null;
        // The topology domain is the module part of the topology URL; without a URL there is none.
        UcAgentURL aURL = new UcAgentURL( topologyUrl );
        return aURL.getModuleSpec();
    }

    public void setNodeName( String nodeName ) {
    	this.nodeName = nodeName;
    }
    
    /**
     * Sets the normal  font.
     * Passing null as the normal font will reset value to the default value;
     * the normal font is used to render the values in the table.
     * @param font the normal font
     */
    public void setNormalFont(Font font)
    {
        normalFont = (font != null) ? font:DEFAULT_NORMAL_FONT;
        
        // set scrollbar increments
        int increment = (getFontMetrics(normalFont).getAscent()) + (getFontMetrics(normalFont).getDescent()) + 4;
        getHorizontalScrollBar().setUnitIncrement(increment);
        getVerticalScrollBar().setUnitIncrement(increment);
        updateModelProperties();
    }
    
    /**
     * Sets whether table headers are shown.
     * @param showHeader <code>true</code> if the header is to be shown;
     *			         <code>false</code> otherwise
     */
    public void setShowHeader(boolean showHeader){
    	this.showHeader = showHeader;
    }

    /**
     * Sets whether to show horizontal lines in the table.
     * @param value value indicating whether or not to show the horizontal lines
     */
    public void setShowHorizontalLines(boolean value)
    {
        showHorizontalLines = value;
        updateTableProperties();
    }

    /**
     * Sets whether to show vertical lines in the table.
     * @param value value indicating whether or not to show the vertical lines
     */
    public void setShowVerticalLines(boolean value)
    {
        showVerticalLines = value;
        updateTableProperties();
    }
    
    /**
     * Sets the standard refresh period.
     * The standard refresh period is used when a view does not contain a refresh period
     * for a component.
     * @param period the standard refresh period
     */
    public void setStdRefreshPeriod(String period)
    {
        stdRefreshPeriod = (period != null) ? period:"";        
    }

    /**
     * Sets the background color of the table (which is the same for every table)
     * Passing in a null color as the table background is an error condition.
     * @param color the background color of the table
     */
    public void setTableBackground(Color color)
    {
        // Null is ignored. Models and tables are updated only once setupTables has created them;
        // otherwise the colour is applied when they are built.
        if(color == null)
        {
            return;
        }
        tableBackground = color;
        if(tableModels != null)
        {
	        for(int i = 0; i < tableModels.length; i++)
	    		tableModels[i].setBackground(tableBackground);
        }
        if(tables != null)
        {
            Color alternate = calculateAlternateColour(color);
	        for(int i = 0; i < tables.length; i++)
	    		tables[i].setBackground(tableBackground, alternate);
        }
    }
    
    /**
     * Sets the foreground color of the table (which is the same for every table)
     * Passing in a null color is an error conition.
     * @param color the foreground color
     */
    public void setTableForeground(Color color)
    {
        if(color == null)
        {
            return ;
        }
        tableForeground = color;
        if(tableModels != null)
        {
	        for(int i = 0; i < tableModels.length; i++)
	    		tableModels[i].setForeground(tableForeground);
        }
        if(tables != null)
        {
	        for(int i = 0; i < tables.length; i++)
	    		tables[i].setForeground(tableForeground);
        }
    }

	/**
	 * Loads the table format descriptors for all the tables requested.
	 * @param all the table formats that describe this container
	 */
	public void setTableFormat(SMTableFormat[] all)
	{
    	if(all == null)
    	{
        	tableFormat = null;
        	return;
    	}
    	// The array is copied, so later changes to the caller's array do not affect the layout.
    	// The formats themselves are shared. Null clears the layout.
    	tableFormat = new SMTableFormat[all.length];
    	for(int i = 0; i  < all.length; i++)
    	{
        	tableFormat[i] = all[i];
    	}
	}

	/**
	 * Sets the width of the table.
	 * If value is 0 or less, width is set to the default value.
	 * @param width the width of the table
	 */
	public void setTableWidth(int width)
	{
		// Zero or negative widths fall back to DEFAULT_TABLE_WIDTH (220).
		tableWidth = (width > 0) ? width:DEFAULT_TABLE_WIDTH;
	}

	/**
	 * Sets the background color of the title.
	 * If color is null there is no update.
	 * @param color the title background color
	 */
	public void setTitleBackground(Color color)
	{
		titleBackground = (color != null) ? color:titleBackground;
		// tableTitles stays null until setupTables runs, which applies the colour when it builds them.
		if(tableTitles != null)
		for(int i = 0; i < tableTitles.length; i++)
		{
			tableTitles[i].setBackground(titleBackground);
		}
	}

	/**
	 * Sets the font to use for the title.
	 * If font is null then font is reverted to the default title.
	 * @param font title font
	 */
	public void setTitleFont(Font font)
	{
		titleFont = (font  != null) ? font:DEFAULT_TITLE_FONT;
		if(tableTitles != null)
		for(int i = 0; i < tableTitles.length; i++)
		{
			tableTitles[i].setFont(titleFont);
		}
	}

	/**
	 * Sets the foreground color to use for the title.
	 * If color is null there is no update.
	 * @param color the foreground color
	 */
	public void setTitleForeground(Color color)
	{
		titleForeground = (color != null) ? color:titleForeground;
		if(tableTitles != null)
		for(int i = 0; i < tableTitles.length; i++)
		{
			tableTitles[i].setForeground(titleForeground);
		}
	}

	/**
	 * Sets the justification for the title.
	 * Must be <code>SwingConstants.LEFT, RIGHT or CENTER</code>
	 * otherwise there is no update.
	 * @param val the title justification
	 */
	public void setTitleJustification(int val)
	{
		// Any value other than LEFT, RIGHT or CENTER leaves the justification unchanged.
		if( (val != SwingConstants.RIGHT) && (val != SwingConstants.LEFT) && (val != SwingConstants.CENTER))
		{
			return;
		}
		titleJustification = val;	
		if(tableTitles != null)
		for(int i = 0; i < tableTitles.length; i++)
		{
			tableTitles[i].setHorizontalAlignment(titleJustification);
		}		
	}

	/**
	 * Sets the number of visible lines for tables. -1 turns default table behaviour
	 * on (size the table to display all rows, with no limit).
	 * @param lines the number of visible lines
	 */
	public void setVisibleLines(int lines)
	{
		// Values below -1 are ignored, and -1 means "show all rows".
		if(lines >= -1)
		{
			visibleLines = lines;
			updateTableProperties();
		}
	}

	/** Creates the graphical tables from the tableFormats */
    private void setupTables()
    {
	    if(tableFormat == null)
	    {
    	    return;
	    }
	    // Each layout rebuilds everything. Existing components are removed and the per-table
	    // arrays below are replaced, so any index into them refers to the current layout.
	    tableHolder.removeAll();

	    tableModels = new CvTblTableModel[tableFormat.length];
	    tables = new CvTblTable[tableFormat.length];
	    tableTitles = new JLabel[tableFormat.length];
        filters= new CvTblAlarmFilter[tableFormat.length];

	    // One alternate row colour is computed up front and shared by every table.
	    Color alternateColour = calculateAlternateColour(getTableBackground());
	    
	    for(int z = 0; z < tableFormat.length; z++)
	    {
            int displayLen = 0; 
            
	        // get the table format for this table
    	    SMTableFormat temp = tableFormat[z];
	    
            // get the number of columns for this table
	        int numColumns = temp.getNumColumns();

            // get the width of the table
            int preferred = temp.getWidth() > 0 ? temp.getWidth():tableWidth;
            int zeroCounted = 0;
        
	        // the table model
    	    CvTblTableModel model = new CvTblTableModel(this, z);

            // see whether the model is set for editing (both ways)
            model.setAllowEdit(allowEdit);

            // The three vectors are parallel and indexed by column number. Each holds one entry
            // per column of this table.
            if (allowEdit)
            {
                // get the edit-specific column information
                Vector cellEdits = new Vector();
                Vector editors = new Vector();
                Vector dataFormats = new Vector();

                for (int l = 0; l < numColumns; l++)
                {
                    SMTableColumnFormat column = temp.getColumn(l);

                    column.getEditAccess();

                    // add the cell edit capability
                    cellEdits.addElement(new Boolean(column.isCellEditable()));
                    editors.addElement(column.getCustomCellEditor());
                    dataFormats.addElement(column.getDataFormat());
                }

                model.setEditInfo(cellEdits, editors, dataFormats, numColumns);
            }

            tableModels[z] = model;

    	    // the table
	        CvTblTable table = new CvTblTable();
            
            // set the auto resize
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            
            tables[z] = table;

            // the table title
            JLabel title = new JLabel(temp.getTitle());
            tableTitles[z] = title;
            // see whether we are vertical
	        model.setVertical(temp.getIsVertical());
			model.setIndexURLs(temp.getIndexURLs());
            model.setRealNumColumns(numColumns);
            model.setBackground(getTableBackground());
            model.setForeground(getTableForeground());
            model.setAllProperties(getHeaderFont(), 
				   getNormalFont(), 
				   getAlarmFont(), 
				   getAlarmMode());

			// add table event listener to the model
            model.addTableEventListener(this);
            model.setAlarmFilter(alarmFilter);
            
            table.setModel(model);
            table.setBackground(getTableBackground(), alternateColour);
            table.setForeground(getTableForeground());
            table.setShowHorizontalLines(showHorizontalLines);
            table.setShowVerticalLines(showVerticalLines);
            table.setVisibleLines(getVisibleLines());
            table.addTableEventListener(this);
            table.setAcknowledgedIcon(acknowledgedIcon);
            table.setAllowCellSelect(cellSelectionAllowed);
            // The model keeps a reference to the table that displays it.
            model.setOwnTable(table);
            
            // set row and column header popup menu generator if set
            String rowMenuGenerator = temp.getTableMenuGenerator();
            if (null != rowMenuGenerator) {
                    table.setTableMenuGenerator(rowMenuGenerator);
            }
            
            if (null != gridColor)
                    table.setGridColor(gridColor);
            
            title.setForeground(titleForeground);
            title.setBackground(titleBackground);
            title.setFont(titleFont);
            title.setHorizontalAlignment(titleJustification);

            // associate the label with the table
            title.setLabelFor(table);

            // make the label opaque so it shows background color
            title.setOpaque(true);
            Dimension d = title.getSize();
            // The title is as wide as its text and 30 pixels high, and may grow by at most 5
            // pixels in width and 35 in height.
            int stringWidth = SwingUtilities.computeStringWidth(this.getFontMetrics(titleFont), temp.getTitle());

            title.setPreferredSize(new Dimension(stringWidth, 30));
            title.setMaximumSize(new Dimension(stringWidth + 5, 35));

            // show different columns in the table as we are vertical or horizontal
            if(!model.getVertical())
            {
                int[] ids = new int[numColumns];

                String[] columnHeaderRCs = new String[numColumns];

                for(int l = 0; l < numColumns; l++)
            	{
            	    // get the column format for this column
                    SMTableColumnFormat column = temp.getColumn(l);
                    
                    // get the column header menu generator
                    columnHeaderRCs[l] = column.getColumnHeaderGenerator();
                    
                    model.setURLs(l, column.getDataURL(), column.getStatusURL());
            	    CvTblTableColumn tableColumn = new CvTblTableColumn(l, column.getColumnHeading(), column.getRawDataType(), defaultColumnWidth);
                    table.addColumn(tableColumn);
                    columnHeaderWidth(table, tableColumn);
                    // A column is at least as wide as its header text and its configured width,
                    // and never below MIN_COLUMN_WIDTH. Example: header 80 with configured width 0
                    // gives 110; header 150 with configured width 120 gives 150.
                    int width = Math.max(columnHeaderWidth(table, tableColumn), column.getColumnWidth());
                    width = width > MIN_COLUMN_WIDTH ? width:MIN_COLUMN_WIDTH;
            	    tableColumn.setPreferredWidth(width);
                    tableColumn.setMinWidth(width);
                    tableColumn.addTableEventListener(this);
                }

                // set the header menu generators for the individual rows
                table.setHeadersMenuGenerator(columnHeaderRCs);

               	model.initColInternalNames();

               	// Table depth is taken from the first data URL, so a horizontal table needs at
               	// least one data URL. A table is paged through a slider only when it has more than
               	// LARGE_SIZE (20) rows and the source supports large tables.
               	displayLen = dataSource.getTableDepth(model.getDataURLs()[0]);
                // check to see if were large;
        	    if(displayLen > LARGE_SIZE && dataSource.isLargeTableSupported(model.getDataURLs()[0]))
        	    {
        	        model.setIsLarge(true);
        	    }
            }
            else
            {
                // we need to show value rows vertically. For this
                // we need 2 columns. We also need to arrange them such that
                // the widest is on the right with the left row stretching (if
                // we have any space left after drawing the largest.
                
                Vector columnDataTypes = new Vector();
                
                maxDataWidth = 0;
                
                String[] headerRCs = new String[numColumns];
                
                for(int l = 0; l < numColumns; l++)
                {
                    // get the column format for this column
                   	SMTableColumnFormat column = temp.getColumn(l);

                    // we need to get all the urls from all the columns so that we
                    // can do field requests on all columns
                    model.setURLs(l, column.getDataURL(), column.getStatusURL());

                    // set value (column of columns) has id 0
                    model.setValueAt(new CvTblCell(false, column.getColumnHeading()), 0, l);
            	    columnDataTypes.addElement(column.getRawDataType());

                    // find the biggest data value width for setting preferred width of
                    // values column.

                    int cwidth = column.getColumnWidth();

                    // get the column header menu generator
                    headerRCs[l] = column.getColumnHeaderGenerator();

        	        cwidth = cwidth < 1 ? defaultColumnWidth:cwidth;
                    if(cwidth < 1)
                    {
                	    zeroCounted++;
                    }
                    else
                    {
                        if(maxDataWidth < cwidth)
                        {
                	        maxDataWidth = cwidth;
                        }
                    }
                }
                
                table.setHeadersMenuGenerator(headerRCs);

                // split the table width between the two columns
                int w = (zeroCounted == numColumns) ?  (preferred / 2) : (preferred - maxDataWidth);
                int h = (zeroCounted == numColumns) ?  (preferred / 2) : maxDataWidth;

                if(zeroCounted == numColumns)
                {
                    maxDataWidth = h;
                }
                
            	CvTblTableColumn tableColumn = new CvTblTableColumn(0, i18nProperty, "string", w);
                
                // The property column keeps model index 0 and the value column model index 1. Case
                // 2 of tableEventOccurred relies on index 0 being the property column.
                tableColumn.setPreferredWidth(w * 2);    // perferredSize is 2 * minimum
                tableColumn.setMinWidth(w);
		        table.addColumn(tableColumn);
    	        tableColumn.addTableEventListener(this);
                
                tableColumn = new CvTblTableColumn(1, i18nValue, "string", h);
                table.addColumn(tableColumn);

                tableColumn.setPreferredWidth(h * 2);    // perferredSize is 2 * minumum
                tableColumn.setMinWidth(h);
                tableColumn.setRowsDataType(columnDataTypes);
    	        tableColumn.addTableEventListener(this);
            }
            
            // now add the title and table to the holder
            JPanel titlePanel = new JPanel();
            titlePanel.setSize(new Dimension(120, 30));
            titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
            titlePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			titlePanel.setBackground(tableBackground);

            title.setAlignmentY(Component.TOP_ALIGNMENT);
            titlePanel.add(title);
            CvTblAlarmFilter filter = null;

    		// A filter control exists only while showFilter is true; otherwise filters[z] stays
    		// null. alarmFilterChanged returns early when showFilter is false, so it only touches
    		// filters[i] when they were created.
    		if (showFilter) {
        	    filter =
        		    new CvTblAlarmFilter(table, origDataSource, alarmFilter);
	            filters[z] = filter;
	            model.addFilterListener(filter);
	            filter.addAlarmListener(this);
	            filter.setAlignmentY(Component.TOP_ALIGNMENT);
	            titlePanel.add(new JLabel("  "));
	            titlePanel.add(filter);
    		}
    		
            tableHolder.add(titlePanel);
            tableHolder.add(Box.createRigidArea(new Dimension(3,3)));

        
            // Only large tables get a slider. The slider is also kept in sliders so that global
            // filter changes and shutdown can reach it.
            if(model.getIsLarge())
            {
                CvTblSlider slider = new CvTblSlider(this, table, origDataSource, dataSource, displayLen);
                slider.repaint();
                slider.setAlarmFilter(alarmFilter);
                slider.addFilterListener(filter);
        	    tableHolder.add(slider);                
                table.setSlider(slider);
                sliders.addElement(slider);                
                tableHolder.add(Box.createRigidArea(new Dimension(3, 3)));                
            }
        	// The table sits directly in tableHolder rather than in its own scroll pane, so JTable
        	// does not install its header. The header is added as a separate component above the
        	// table and starts sorted on the first column.
        	if(showHeader){
            	CvTblTableHeader tableHeader = new CvTblTableHeader(table.getColumnModel());
            	table.setTableHeader(tableHeader);
            	tableHeader.addMouseListener(table);
                tableHeader.sortColumn(0);
            	tableHeader.setAlignmentX(Component.LEFT_ALIGNMENT);
                tableHeader.setAlignmentY(Component.TOP_ALIGNMENT);    
            	tableHolder.add(tableHeader);
        	}
            tableHolder.add(table);
			table.revalidate();

            // The 15-pixel strut separates consecutive tables, so none is added after the last
            // one.
            if(z < tableFormat.length - 1)
            {
                tableHolder.add(Box.createVerticalStrut(15));
            }
	    }

        // getPreferredSize also sizes tableHolder as a side effect, from the components added
        // above.
        tableHolder.setSize(getPreferredSize());
	    tableHolder.validate();
        tableHolder.revalidate();
        addMouseListener(this);
        
        // position the titles once we have been layed out
        layoutTitles();
    }

    // preferred width of the column header plus a small margin
    public int columnHeaderWidth(JTable content, TableColumn column) {
      // The 10 extra pixels keep header text from touching the column edge.
      return column.getHeaderRenderer().getTableCellRendererComponent(content, column.getHeaderValue(), false, false, 0, 0).getPreferredSize().width + 10;
    }
    
    // Removes the listeners, cancels outstanding requests and detaches from the parent.
    public void shutdown()
    {
        // Listeners are removed first, so nothing is notified while the requests are being torn
        // down.
        selectListeners.removeAllElements();
        navigationListeners.removeAllElements();
        contextPopupListeners.removeAllElements();
        shutdownDataRequests();
        shutdownPageRequsts();
        shutdownLayoutRequest();
	    
        if (alarmMenuObj != null) {
            alarmMenuObj.removeCdGloablAlarmListener(this);
            alarmMenuObj = null;
        }
        
        if (getParent() != null)
            getParent().remove(this);
    }

    public void shutdownLayoutRequest() {
        if(layoutRequest != null)
        {
            try
            {
        		// Removal failures are ignored because the view is going away anyway.
        		origDataSource.removeURLRequest(layoutRequest);
            }
            catch(SMAPIException mapiEx)
            {
            }
        }
    }

    public void shutdownDataRequests()
    {
        if(dataRequests != null)
        {
            for(int i = 0; i < dataRequests.length; i++)
            {
                if(dataRequests[i] != null)
                {
                    try
                    {
                	    origDataSource.removeURLRequest(dataRequests[i]);
                    }
                    catch(SMAPIException mapiEx)
                    {
                    }
                }
            }
        }
        if(statusRequests != null)
        {
            for(int i = 0; i < statusRequests.length; i++)
            {
                if(statusRequests[i] != null)
                {
                    try
                    {
                	    origDataSource.removeURLRequest(statusRequests[i]);
                    }
                    catch(SMAPIException mapiEx)
                    {
                    }
                }
            }
        }
    }

	public void shutdownPageRequsts()
    {
        // Only large tables own sliders; each slider stops its own paging requests.
        if( sliders.isEmpty() ) return;
        for(int i=0; i<sliders.size(); i++)
        {
            CvTblSlider slider = (CvTblSlider)sliders.get(i);
            if(slider != null)
            {
                slider.shutdown();
            }
        }    
    }
    
    
    /**
     * Handle the CvTableEvent occurring.
     * @param event the CvTableEvent that occurred
     */
    public void tableEventOccurred(CvTblTableEvent event)
    {
        CvTblTable table;
        CvTblTableModel model;

        if(event == null)
        {
    	    return;
        }
        SMFamilyCommands hndlrCmds;
        switch(event.getEventType())
        {
        case 2: // context popup on a table cell
            hndlrCmds = null;
            table = (CvTblTable)event.getSource();
            model = (CvTblTableModel)table.getModel();

            // we need to extract the table row commands from this event
            // do this by finding the table row commands for the table associated w/ the event
            for(int i = 0; i < tables.length; i++)
            {
        	    if(tables[i] == table)
        	    {
                    
            	    SMTableFormat tempTableFormat = getTableFormat(i);
            	    if(tempTableFormat != null)
            	    {
                        hndlrCmds = tempTableFormat.getTableRowCommands();
            	    }
        	    }
            }
            // Build Context Request with cell command
            SMTblSelectionInfo contextInfo = table.getContextSelection();
            String exclusions = event.getExclusionInfo();
            // Selection type 2 is a cell selection. In a vertical table, model column 0 holds
            // property names, so cell commands are excluded there. Without a cell selection, both
            // row and cell commands are excluded.
            if (contextInfo != null && contextInfo.getSelectionType() == 2) // cell selection
            {
                if (table.convertColumnIndexToModel(contextInfo.getSelectedColumn()) == 0 && model.getVertical() ) 
                    exclusions += " !dvcell";
            }
            else {
                // Need to exclude everything
                exclusions += " !dvrow";
                exclusions += " !dvcell";
            }
                            
            // Event positions are in this view's coordinates. Subtracting the table's location
            // gives the point inside the table used for the row and column lookup.
            Point viewLoc = table.getLocation();
            int x = event.getXPos() - viewLoc.x;
            int y = event.getYPos() - viewLoc.y;
            Point locInTable = new Point(x,y);

            int row = table.rowAtPoint(locInTable);
            int column = table.columnAtPoint(locInTable);
            
            SMMenuGenerator tableMenu=null;
            // Horizontal tables share one menu generator. Vertical tables show one attribute per
            // row, so the menu comes from that row's header generator.
            if (!model.getVertical()) {
                tableMenu = table.getMenuGenerator();
            }
            else {
                tableMenu = table.getHeaderMenuGenerator(row);
            }
            
            CvContextPopupEvent cevent;
            if (tableMenu != null) {
                table.convertColumnIndexToModel(column);

                SMContextPopupItem[] items = tableMenu.getMenuItems(new SMContextPopupEvent(table, 
                                                                                            contextInfo,
                                                                                            event.getName(), 
                                                                                            event.getUrl(), 
                                                                                            row, 
                                                                                            column, 
                                                                                            objectContext));
                
                
                cevent = new CvContextPopupEvent(this, 
                                                    null, null, event.getName(), 
                                                    hndlrCmds, 
                                                    event.getXPos() - getHorizontalScrollBar().getValue(), 
                                                    event.getYPos() - getVerticalScrollBar().getValue(), 
                                                    event.getUrl(), 
                                                    event.getUrl(), 
                                                    event.getUrl(), 
                                                    exclusions,
                                                    null,
                                                    items);
            }
            else {
                cevent = new CvContextPopupEvent(this, 
                                                    null, null, event.getName(), 
                                                    hndlrCmds, 
                                                    event.getXPos() - getHorizontalScrollBar().getValue(), 
                                                    event.getYPos() - getVerticalScrollBar().getValue(), 
                                                    event.getUrl(), 
                                                    event.getUrl(), 
                                                    event.getUrl(), 
                                                    exclusions,
                                                    null);
                
            }

        	for(int i = 0; i < contextPopupListeners.size(); i++)
            {
                ((CvContextPopupListener)contextPopupListeners.elementAt(i)).contextPopupOccurred(cevent);
            }        

            break;
            
        case 3: // context popup on a table header
            // get the associated table format for that row.
            hndlrCmds = null;
            table = (CvTblTable)event.getSource();
            model = (CvTblTableModel)table.getModel();
            for(int i = 0; i < tables.length; i++)
            {
                if(tables[i] == table)
                {
                    SMTableFormat tf = getTableFormat(i);
                    if(tf != null)
                    {
                        hndlrCmds = tf.getTableHdrCommands();
                    }
                }
            }


            Point loc = table.getLocation();
            int xloc = event.getXPos() - loc.x;
            int yloc = event.getYPos() - loc.y;
            int hdr_column = table.columnAtPoint(new Point(xloc,yloc));

            // make sure we're not already flipped (else model is wrong one);
            int newModelColumn = table.convertColumnIndexToModel(hdr_column);

            String appendString = "";
            String saveValues = " !saveColumnValue";
            
            // Vertical tables, columns that cannot be edited and empty tables all get "
            // !saveColumnValue" appended to the exclusions.
            if (model.getVertical())
                appendString = saveValues;
            else if (model.isCellEditable(0, newModelColumn))
                appendString = "";
            else appendString = saveValues;

            if (model.getRowCount() == 0)
                appendString = appendString + saveValues;

            appendString = appendString + event.getExclusionInfo();

            SMMenuGenerator headerClickMenu = null;

            
            // Header menus exist only for horizontal tables, whose header cells are real columns.
            // The row is passed as -1 because no row is involved.
            if (!model.getVertical())
                headerClickMenu = table.getHeaderMenuGenerator(hdr_column);

            CvContextPopupEvent headerEvent;
            if (headerClickMenu != null) {
                contextInfo = table.getContextSelection();
                SMContextPopupItem[] items = headerClickMenu.getMenuItems(new SMContextPopupEvent(table, 
                                                                                            contextInfo,
                                                                                            event.getName(), 
                                                                                            event.getUrl(), 
                                                                                            -1, 
                                                                                            hdr_column, 
                                                                                            objectContext));
                 
                 
                 headerEvent = new CvContextPopupEvent(this, "header", 
                                                    null, event.getName(), 
                                                    hndlrCmds, 
                                                    event.getXPos() - getHorizontalScrollBar().getValue(), 
                                                    event.getYPos() - getVerticalScrollBar().getValue(), 
                                                    event.getUrl(), 
                                                    event.getUrl(), 
                                                    event.getUrl(), 
                                                    appendString,
                                                    null,
                                                    items);
                 }
            else {
                 headerEvent = new CvContextPopupEvent(this, "header", 
                                                    null, event.getName(), 
                                                    hndlrCmds, 
                                                    event.getXPos() - getHorizontalScrollBar().getValue(), 
                                                    event.getYPos() - getVerticalScrollBar().getValue(), 
                                                    event.getUrl(), 
                                                    event.getUrl(), 
                                                    event.getUrl(), 
                                                    appendString,
                                                    null);
                
            }
            
            for(int i = 0; i < contextPopupListeners.size(); i++)
            {
                ((CvContextPopupListener)contextPopupListeners.elementAt(i)).contextPopupOccurred(headerEvent);
            }
            
            break;
            
        case 4: // add a value column
    	    for(int i = 0; i < tableModels.length; i++)
    	    {
    	        if(tableModels[i] == event.getSource())
                {
	                // The new value column takes its model index from the event's y position and
	                // its width from the widest value found while building vertical tables.
	                CvTblTableColumn tableColumn = new CvTblTableColumn(event.getYPos(), "Value", "string", maxDataWidth);
	                tables[i].addColumn(tableColumn);
                    tableColumn.addTableEventListener(this);
        	    }
	        }
            break;
            
        case 5: // selection occurred
        case 7: // column header selection occurred
            // Clearing the other tables fires their own "selection cleared" events. The flag tells
            // those events apart from a real clear, so listeners hear only this selection and not
            // a stream of spurious clears.
            selectClearInProgress = true;
            /*
             * Clear all tables but table selected with contextSelection info.
             * This will avoid clearing the selection for copy text operation.
             */
            if(tables != null)
            {
                // Only the table that raised the event keeps its selection, so the selection stays
                // intact for copy operations.
                for(int i = 0; i < tables.length; i++)
                {
                    if (tables[i] != (CvTblTable)event.getSource())
                    {
                        tables[i].clearSelection();
                        tables[i].setHeaderSelected( false );
                    }
                }
            }
            selectClearInProgress = false;
            
            // ensure that selection listeners are notified.
            CvTableSelectEvent evt = new CvTableSelectEvent(this, 1);
        	    
        	for(int i = 0; i < selectListeners.size(); i++)
        	{
            	((CvTableSelectListener)selectListeners.elementAt(i)).selectionOccurred(evt);
        	}        
            revalidate();
            repaint();
            break;


        case 6: // selection cleared
            /*
             * Listeners are not notified while the other tables are being
             * cleared after a selection.
             */
            if (!selectClearInProgress)
            {
                // A clear is reported with code 0 only when the user caused it. Clears made by the
                // loop in the selection case are suppressed by selectClearInProgress.
                evt = new CvTableSelectEvent(this, 0);
            	for(int i = 0; i < selectListeners.size(); i++)
        	    {
                	((CvTableSelectListener)selectListeners.elementAt(i)).selectionOccurred(evt);
                }        
            }
        	break;
    	}

        
    }
    
    /**
     * Set attributes of all component models.
     */
    private void updateModelProperties()
    {
        // Before the tables exist the settings are only stored; setupTables applies them when it
        // builds the models.
        if (null == tableModels)
            return;
            
        for (int z = 0; z < tableModels.length; z++)
        {
            tableModels[z].setAllProperties(headerFont, 
				            normalFont, 
				            alarmFont, 
				            alarmMode);
        }
    }
    
    /**
     * The filter service is called only while the global filter is enabled and the new filter is
     * not null.
     */
    public void alarmFilterChanged(CvTblAlarmEvent evt) {
        /*
         * Called when the alarm filter of a table changes. With the global
         * filter enabled the new filter goes to every table; otherwise only
         * to the table the event came from.
         */
        
		if (!showFilter)
			return;
       // trigger the alarm filter service
       if (SvcProvider != null && alarmFilterEnabled) {
                String[] params = { evt.getAlarmFilter() };
                if (params[0] != null) SvcProvider.triggerService("alarmFilter", params);
       }
	   if (alarmFilterEnabled) {
			for (int i=0; i < tableModels.length; i++) {
				tableModels[i].setAlarmFilter(evt.getAlarmFilter());
				filters[i].setFilter(evt.getAlarmFilter());
			}
			for (int i=0; i < sliders.size(); i++) {
				((CvTblSlider)sliders.elementAt(i)).setAlarmFilter(evt.getAlarmFilter());
			}
	   } else {
			CvTblTable table = (CvTblTable)evt.getSource();
			CvTblTableModel model = (CvTblTableModel)table.getModel();
			model.setAlarmFilter(evt.getAlarmFilter());
			// Only large tables have a slider, so only they forward the filter to it.
			if (model.getIsLarge()) {
				table.getSlider().setAlarmFilter(evt.getAlarmFilter());
			}
	   }
	}

    /**
     * Set attributes of all tables.
     */
    private void updateTableProperties() {
        // Before the tables exist the settings are only stored; setupTables applies them to each
        // new table.
        if (null == tables) return;

        for (int z = 0; z < tables.length; z++)
        {
            tables[z].setVisibleLines(visibleLines);
            if (null != gridColor)
                tables[z].setGridColor(gridColor);
            tables[z].setShowHorizontalLines(showHorizontalLines);
            tables[z].setShowVerticalLines(showVerticalLines);
            tables[z].setAllowCellSelect(cellSelectionAllowed);
        }
        
    }

	/**
	 * This method is used with editable table .
	 * to save modified values to attribute via CMS.
	 */
	public void saveAgentData(CvTblTableModel model,
							int row, int col,
							String value,
							String type,
							int styleNum)
	{
		// A style number of 1 means a scalar attribute. Any other value is saved as a table
		// attribute.
		boolean isScalar = (styleNum == 1 ) ? true : false;
		
		// The old value is captured before the cell is overwritten. The save thread needs it to
		// roll the cell back if the agent rejects the write.
		String orgVal = model.getDataValue(row,col);
		
		// Set table cell value directly now as view update mechanism will not work
        model.setDataValue(row,col,value);
		
		// Start thread to: talk to agent,
		// inform statement area of result. 
		Thread thread = new Thread(new SaveDataThread(
								model,
								row,
								col,
								value, 
							    type,
							    isScalar, 
								this, 
								origDataSource,
								orgVal), "saveValue");
		// The write to the agent runs off the calling thread, and the cell already shows the new
		// value in the meantime.
		thread.start();
	}

    public void initObjectContext() {
            objectContext = new SMObjectDetailContext(nodeName, 
                                                     managedObjectUrl, 
                                                     SMConsoleContext.getInstance());

            try {
                // The agent version check is skipped when no managed object URL is set. If the
                // check fails, showFilter keeps its current value.
                if (managedObjectUrl != null && !managedObjectUrl.equals(""))
                        if (!origDataSource.isAgentVersionNotLower(managedObjectUrl, "3.0")) {
                        /*
                         * agents older than 3.0 do not support the alarm filter
                         */
                        showFilter = false;
                }

            } 
            catch (SMAPIException e)
            {
            }
    }
    
	class SaveDataThread implements Runnable
	{
			private String url;
			private String value;
			private String type;
			private String format;
			private int row;
			private int col;
			private boolean style; 
			private Component parent;
			private CvTblTableModel tableModel;
			private String origVal;
			SMRawDataRequest handle;
		 
			SaveDataThread(
				 CvTblTableModel tableModel,
				 int row,
				 int col, 
				 String value, 
				 String type, 
				 boolean style, 
				 Component parent,
				 SMRawDataRequest handle,
				 String origVal)
			 {
				 this.tableModel = tableModel;
				 // The URL and data format are read here, on the calling thread, so they describe
				 // the cell as it was when it was edited. Rows that move later do not change the
				 // save target.
				 this.url = tableModel.getFullURL(row, col);
				 this.value = value;
				 this.type = type;
				 this.format = tableModel.getDataFormat(row, col);
								
				 this.style = style;
				 this.parent = parent;
				 this.handle = handle;
				 this.row = row;
				 this.col = col;
				 this.origVal = origVal;
			 }

			 public void run()
			 {
				boolean success = 
						CdPropValueEditorPane.saveDataToAgent(
								url, value, type, format, style, parent, handle);

				if( success == false )
				{
					// The model may have been refreshed while the save ran, so the cell at (row,
					// col) can now hold a different object. The original value is put back only if
					// the cell still maps to the URL that was written.
					if ( url.compareTo(tableModel.getFullURL(row,col)) == 0 )
					{
						tableModel.setDataValue(row,col,origVal);
					}
				}
			 }
		 }


	public void mousePressed(MouseEvent e) {
	}
	
	/**
	 * A click delivered to the scroll pane itself clears the selection in every table.
	 */
	public void mouseClicked(MouseEvent e) {
		clearSelection();
	}
	
	public void mouseReleased(MouseEvent e) {
	}
	
	public void mouseEntered(MouseEvent e) {
	}
	
	public void mouseExited(MouseEvent e) {
	}

}
