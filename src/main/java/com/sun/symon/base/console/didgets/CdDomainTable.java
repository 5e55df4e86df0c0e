package com.sun.symon.base.console.didgets;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.topology.SMUserDomainData;
import com.sun.symon.base.client.topology.SMUserDomainRequest;
import com.sun.symon.base.client.topology.SMUserDomainResponse;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcURL;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/*
 * User domain table.  Background colour light gray.
 */
public class CdDomainTable extends JScrollPane 
			implements ItemListener, ListSelectionListener, MouseListener, 
			AwxServiceManager, SMUserDomainResponse, Runnable {

    private SMUserDomainRequest RequestHandle = null;	// request handle
    private SMUserDomainData []	current = null; 	// current domain info
    private AwxServiceProvider	provider = null;	// service provider call back
    private int			columns = 0;		// number of data cols
    private String [][]		values = null;		// user domain entries
    private String []		headers = null;		// column headers
    private boolean		showAll = true;
    private JTable		table = new JTable();	// domain entry table
    private JLabel		defaultDomain = null;	// default domain label object
    private JLabel		parentGroup = null;	// parent group label object
    private String		parentGroupUrl = "";	// parent group root URL
    private int			RefreshInterval = 300;	// sets refresh rate 
    private Object		handle = null;		// peridoic list request handle
    private SMRawDataRequest	Requestor = null;	// rdr handle
    private boolean		remote = false;		// flags remote use
    private String		Host = null;		// remote host name
    private String		Port = null;		// remote host rdr port
    private int			count = 0;		// east pane resize flag	
    private boolean		nameSetFirst = true;	// set name if not yet resized

    /**
     * Data model for the table.
     */
    private MyTableModel	dataModel = new MyTableModel(this);
						// table data model

    static class MyTableModel extends AbstractTableModel {
	private final CdDomainTable domainTable;

	MyTableModel(CdDomainTable domainTable) {
	    this.domainTable = domainTable;
	}

	/*
	 * Return the number of columns in the model.
	 * @return Number of columns.
	 */
	public int getColumnCount() {

	    // Column count comes from the headers given to setColumns, so it is zero until setColumns
	    // has run.
	    return domainTable.columns;
	}

	/*
	 * Return the name of the column.
	 * @return Column name as a string.
	 */
	public String getColumnName(int column) {

	    return domainTable.headers[column];
	}

	/*
	 * Return the number of rows in the model.
	 * @return The number of rows, or 0 if there is no data.
	 */
	public int getRowCount() {

	    // The outer table's fields are read on every call, so replacing the values array shows up
	    // on the next repaint without a new model.
	    if (domainTable.values == null) {
		return 0;
	    } else {
		return domainTable.values.length;
	    }
	}

	/*
	 * Return the value at the cell specified.
	 * @param row The subject row.
	 * @param col The subject column.
	 * @return The value of the cell, or null.
	 */
	public synchronized Object getValueAt(int row, int col) {

	    String[][] v = domainTable.values;
	    if (v == null) {
		return null;
	    } else {
		// The row and column checks return null rather than throwing when a repaint reads the
		// array while a response is swapping in a smaller one.
		if (row >= v.length) {
		    return null;
		} else {
		    if (col >= v[row].length) {
			return null;
		    } else {
			return v[row][col];
		    }
		}
	    }
	}
    }

    /*
     * Create the entry table.   Attach on mouse click listener.
     * Set the horizontal scroll bar (for wide domain names) to have
     * non-trivial row unit and block increments.
     */
    public CdDomainTable() {

	table.
	    getAccessibleContext().
	    setAccessibleDescription(UcInternationalizer.translateKey("com.sun.symon.base.console.ConsoleMessages:domainmngr.availableDomainList"));
	table.setBackground(UcCommon.getLightGrayColor());
	getViewport().add(table);
	setColumnHeaderView(table.getTableHeader());
	// Horizontal scrolling moves 10 pixels per step so that wide domain names can be scrolled
	// through.
	getHorizontalScrollBar().setUnitIncrement(10);
	getHorizontalScrollBar().setBlockIncrement(10);
        table.addMouseListener(this);
    }

    /*
     * For east pane resizing use.
     */
    public Dimension getSize() {

	// Only the first layout query clears nameSetFirst, so setDefaultDomain forces a revalidate
	// only before this pane has first been sized.
	if (count == 0) {
	    nameSetFirst = false;
	}
	count++;
	return super.getSize();
    }

    /*
     * Clear selected entry, if any.
     */
    public void clearSelection() {

	table.clearSelection();
    }

    /*
     * Return the selected domain.
     * @return The active user domain, if any.
     */
    public SMUserDomainData getSelectedDomain() {

	int selected = table.getSelectedRow();

	// Rows line up with the current array by index, and current can be replaced at any time, so
	// the index is range-checked before use.
	if (selected >= 0 && current != null && selected < current.length) {
	    return current[selected];
	} else {
	    return null;
	}
    }

    /*
     * Retrieve a list of configured domains from topology.
     * @return Array of domain objects.
     */
    private SMUserDomainData [] loadDomains() {

	SMUserDomainData [] list = null;

	if (RequestHandle == null) {
	    return null;
	}

	try {
	    if (showAll) {
		list = RequestHandle.getAllConfiguredDomains();
	    } else {
		list = RequestHandle.getUserConfiguredDomains();
	    }
	} catch (SMAPIException e) {
	    UcDDL.logErrorMessage("Domain entries retrieval exception ", e);
	}

	return list;
    }

    /*
     * Map mouse clicks.  Active only for double mouse clicks.
     * If a valid selection is made trigger a UI change.
     * @param event The mouse click event.
     */
    public void mouseClicked(MouseEvent event) {

	// Only double clicks on a selected row are passed on, and only while a provider is
	// registered.
	if (event.getID() == MouseEvent.MOUSE_CLICKED) {
	    if (event.getClickCount() > 1) {
	        if (table.getSelectedRow() >= 0 && provider != null) {
		    provider.triggerService("doubleSelect");
		}
	    }
	}
    }

    public void mouseEntered(MouseEvent event) {}
    public void mouseExited(MouseEvent event) {}
    public void mousePressed(MouseEvent event) {}
    public void mouseReleased(MouseEvent event) {}

    /*
     * Register the service provider.  Used for UI call backs.
     * @param provider The controlling AWX service provider.
     */
    public void registerServiceProvider(AwxServiceProvider provider) {

	this.provider = provider;

	// A null provider tears the pane down: the request handle is dropped and the periodic request
	// made in init is cancelled. In remote mode init never made one, so nothing is removed.
	if (provider == null) {
	    RequestHandle = null;
	    if (Requestor != null && !remote) { // remote request has no handle
	        try {
		    Requestor.removeURLRequest(handle);
	        } catch (SMAPIException e) {
	            UcDDL.
		        logErrorMessage("Error removing periodic domain list request", 
		    	e);
	        }
	    }
	}
    }

    /*
     * Set up the table data model.
     */
    public synchronized void setColumns(String headersString) {

	StringTokenizer	sepList;
	int		i;


	sepList = new StringTokenizer(headersString, ",");
	// For example, "Name,Host" gives two columns with those two headers. At least one header is
	// needed, because responses always write column 0.
	columns = sepList.countTokens();
	headers = new String[columns];
	i = 0;
	while (sepList.hasMoreTokens()) {
	    headers[i] = sepList.nextToken();
	    i++;
	}

	/*
	 * Tie the model to the table.
	 */
	table.setModel(dataModel);

	/*
	 * Use a list selection listener.
	 */
	ListSelectionModel rowSM = table.getSelectionModel();
	rowSM.addListSelectionListener(this);
	// Single selection keeps getSelectedRow tied to exactly one entry of current.
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /*
     * Add spacing.
     */
    private void sizeColumnWidths() {

	FontMetrics	metrics = null;
	int		maxWidth = 0;
	TableColumn	column = null;
	int		newWidth = 0;

	metrics = table.getFontMetrics(table.getFont());

	for (int col=0; col < columns; col++) {

	    /*
	     * Estimate a width for cells in this column.
	     */
	    maxWidth = 0;
	    for (int row=0; row < values.length; row++) {
		newWidth = 
		    metrics.stringWidth(" " + values[row][col] + " ");
		if (newWidth > maxWidth) {
		    maxWidth = newWidth;
		}
	    }

	    /*
	     * Sizeup the column.
	     */
	    column = table.getColumnModel().getColumn(col);
	    if (maxWidth > 75) {
	        column.setMinWidth(maxWidth);
	    } else {
	        column.setMinWidth(75);
	    }
	}

	table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    /*
     * Grid line display settings.
     */
    public void setShowGrid(boolean show) {

	table.setShowGrid(show);
    }

    public void setShowHorizontalLines(boolean show) {

	table.setShowHorizontalLines(show);
    }

    public void setShowVerticalLines(boolean show) {

	table.setShowVerticalLines(show);
    }

    /*
     * Update label objects with the current default domain.
     * @param defaultDomainName The current default domain name.
     */
    private void setDefaultDomain(String defaultDomainName) {

	// Becomes false once getSize has been called for the first time.
	if (nameSetFirst == true) {
	    invalidate();
	    revalidate();
	    repaint();
	}

	if (defaultDomain != null) {
	    defaultDomain.setText(defaultDomainName);
	    defaultDomain.invalidate();
	    defaultDomain.revalidate();
	    defaultDomain.repaint();
	    defaultDomain.invalidate();
	    defaultDomain.revalidate();
	    defaultDomain.repaint();
	}
    }

    /* 
     * Set the default domain label object from the JavaBeans builder tool.
     */
    public void setDefaultDomainObject(Object label) {

        defaultDomain = (JLabel)label;
    }

    /*
     * Update label object with the current parent group domain, if any.
     * @param parentGroupDomainName The current parent group domain name.
     */
    private synchronized void setParentGroup(String parentGroupDomainName) {

	if (parentGroup != null) {
	    parentGroup.setText(parentGroupDomainName);
	    parentGroup.invalidate();
	    parentGroup.revalidate();
	    parentGroup.repaint();
	    parentGroup.invalidate();
	    parentGroup.revalidate();
	    parentGroup.repaint();
	}
    }
    
    /* 
     * Set the parent group domain label object from the JavaBeans builder tool.
     */
    public void setParentGroupObject(Object label) {

        parentGroup = (JLabel)label;
    }

    /*
     * Set the parent group url.  This is used for console area support.
     */
    public void setParentGroupUrl(String url) {

	parentGroupUrl = url;
    }
    
    /*
     * Respond to changes in the state of the combo box.
     */
    public void itemStateChanged(ItemEvent event) {

        if (ItemEvent.ITEM_STATE_CHANGED != event.getID()) {
            return;
	}

	JComboBox comboBox = null;
	try {
            comboBox = (JComboBox)event.getSource();
        }
        catch (Exception e) {
            UcDDL.logErrorMessage("unknown state change", e);
            return;
        }
	// Index 0 means configured domains only, and the selection is cleared; any other index shows
	// all domains.
	if (comboBox.getSelectedIndex() == 0) {
	    /* show configured domains only */
	    showAll = false;
	    clearSelection();
	} else {
	    /* show all domains */
	    showAll = true;
	}
    }

    /*
     * Request the domain list of the specified topology.
     * @param domain The selected domain, used as a host name.
     */
    public void loadRemoteList(String domain, String port) {

	// Host and Port are fields that the worker thread reads, so they are set before the thread
	// starts.
	Host = domain;
	Port = port;
	Thread myThread = new Thread(this, "remote-domain-load");
	myThread.start();
    }

    /**
     * Runs on its own thread. It needs both the provider and the request handle to be registered
     * before loadRemoteList is called.
     */
    public void run() {

	try {
	    SMUserDomainData remoteUserDomainData[] = null;

	    provider.triggerService("busyStart");

	    String [] info = new String [1];
	    info[0] =
		"base.console.ConsoleTopology:remote.requestinglist";
	    provider.triggerService("message", info);
	    remoteUserDomainData = RequestHandle.getRemoteDomains(Host, Port);

	    if (remoteUserDomainData != null) {
	        synchronized (this) {
		    // Only column 0, the domain name, is filled in; the other columns stay null.
		    values = new String[remoteUserDomainData.length][columns];

		    for (int i = 0; i < remoteUserDomainData.length; i++) {
		        values[i][0] = remoteUserDomainData[i].getDomainName();
			if (parentGroupUrl.compareTo("") != 0) {
			    String domainRootUrl = 
			        remoteUserDomainData[i].getDomainRootUrl();
			    // Every row whose root URL matches the parent group URL updates the label, so the
			    // last match in the list wins.
			    if (UcURL.areURLsEqual(parentGroupUrl, domainRootUrl)) {
				// got a match
				setParentGroup(values[i][0]);
			    }
			}
		    }
	        }
	    } else {
		values = null;
	    }
	    current = remoteUserDomainData;
	    table.invalidate();
	    dataModel.fireTableDataChanged();

	    info[0] = "";
	    provider.triggerService("message", info);
	    provider.triggerService("busyEnd");

	} catch (SMAPIException e) {

	    UcDDL.
	       logErrorMessage("Domain list request unsuccessful: " + e);

	    String info[] = new String [1];
	    // Reason code 1 picks the no-access message; every other failure gets the general list
	    // error.
	    if (e.getReasonCode() == 1) { // no access
	        info[0] = "base.console.ConsoleTopology:remote.listnoaccess";
	    } else {
	        info[0] = "base.console.ConsoleTopology:remote.listerror";
	    }
	    provider.triggerService("messageBell", info);
	    provider.triggerService("busyEnd");
	}
    }


    /*
     * Receive the response from the periodic domain entries request.
     * The first domain in the list is the default domain.
     * @param requestStatus Error or success notification.
     * @param domainData All currently configured domains.
     */
    public void getDomainDataResponse(
		SMRequestStatus requestStatus, 
		SMUserDomainData[] domainData, 
		Object cookie) {

	SMUserDomainData []	data = null;

	/*
	 * Check for request status, and errors, if any.
	 */
        if (requestStatus.getReturnCode() != 0) {
	    UcDDL.
	        logErrorMessage(
		    "Domain list request unsuccessful: " + 
		    requestStatus.getMessageText());
	    // A timeout also raises the timeout notification through the shared raw data requestor.
	    if (requestStatus.getReturnCode() == 4) { // request timed out
		Requestor.launchTimeoutNotification("both");
	    }
	    return;
	}

        // Entry 0 is the default domain, not a table row; a null entry there clears the label.
        if (domainData[0] != null) {
            setDefaultDomain(domainData[0].getDomainName());
        } else {
	    setDefaultDomain("");
	}
	// Rows are every entry after the default. For example, 4 entries give the default domain plus
	// 3 rows.
	data = new SMUserDomainData[domainData.length - 1];
	for (int i=0; i < domainData.length - 1; i++) {
	    data[i] = domainData[i + 1];
	}

	if (data != null) {
	    synchronized (this) {
		// The new array is built inside the lock that also guards setColumns and getValueAt.
		values = new String[data.length][columns];
	        for (int i=0; i<data.length; i++) {
		    values[i][0] = data[i].getDomainName();
		    if (parentGroupUrl.compareTo("") != 0) {
			String domainRootUrl = data[i].getDomainRootUrl();
			if (UcURL.areURLsEqual(parentGroupUrl, domainRootUrl)) {
			    // got a match
			    setParentGroup(values[i][0]);
			}
		    }
	        }
	    }
	} else {
	    values = null;
	}
	// The row index in the table and the index in current refer to the same domain, because both
	// come from data.
	current = data;
	table.invalidate();
	dataModel.fireTableDataChanged();
    }

    /*
     * Set the remote flag.
     */
    public void setRemoteFlag(boolean state) {

	remote = state;
    }

    /*
     * Create the request handle.
     * @param handle The shared request handle.
     */
    public void setRequestHandle(SMRawDataRequest handle) {

	// A null handle only clears the domain request; Requestor keeps the previous raw data handle.
	if (handle == null) {
	    RequestHandle = null;
	} else {
	    RequestHandle = new SMUserDomainRequest(handle);
	    Requestor = handle;
	}
    }

    /*
     * Configure the table.
     * Send periodic domain entry request.
     */
    public void init() {

	// The periodic request is only sent for local use with a requestor set. It replaces the one of
	// an earlier init, and its handle is kept so that registerServiceProvider(null) can remove it.
	if (Requestor != null && !remote) {
	    try {
		if (handle != null) {
		    Requestor.removeURLRequest(handle);
		}
	        // The refresh interval goes over as a string, for example 300 becomes "300".
	        handle = RequestHandle.getUserDomainsRequest(
						"", 
						new Integer(RefreshInterval).toString(),
						this, 
						null);
	    } catch (SMAPIException e) {
	        UcDDL.
		    logErrorMessage(
			"Failed to send get user domains request with exception", 
			e);
	    }
	}
    }

    /*
     * Handle list selections (i.e. a single selection on a list).
     * If a valid selection is made trigger a UI change.
     * @param event The list selection event, a nondescript 
     *	"value has changed" event.
     */
    public void valueChanged(ListSelectionEvent event) {

        ListSelectionModel lsm =
        (ListSelectionModel)event.getSource();
        if (lsm.isSelectionEmpty()) {
	    if (provider != null) {
                provider.triggerService("domainDeselect");
	    }
        } else {
	    if (provider != null) {

		// The service triggered depends on whether a parent group URL has been set.
		if (parentGroupUrl.compareTo("") != 0) {
		    provider.triggerService("domainSelect");
		} else {
		    provider.triggerService("noParentDomainSelect");
		}
	    }
	}
    }
}
