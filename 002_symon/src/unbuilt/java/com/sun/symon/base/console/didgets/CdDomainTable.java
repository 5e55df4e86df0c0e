/*
 * Shows a single-selection table of monitoring domains inside a scroll pane and reports selection
 * and double-click to a registered service provider. Rows come from a periodic user-domain
 * request, whose replies arrive in getDomainDataResponse, or from a one-off remote load run on a
 * background thread. Each path rebuilds the shared values and current arrays in step, so table row
 * i is domain current[i], and then fires a data-changed event. Callers set columns with setColumns
 * and the request handle with setRequestHandle before init. Registering a null provider cancels
 * the periodic request.
 */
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

/**
 * This class implements a Domain Table object for the Console
 * It implements the following methods to meet the
 * generic class specifications:
 *<br>
 * registerServiceProvider(iProvider)
 *<br>
 * setShowHorizontalLines(flag)
 *<br>
 * setShowVerticalLines(flag)
 *<br>
 * setShowGrid(flag)
 *<br>
 * setColumns(Name of tokens for columns)
 * The following public methods are specific to this class
 *<br>
 * getSelectedDomain()
 *<br>
 * clearSelection()
 */

public class CdDomainTable extends JScrollPane implements
ItemListener,ListSelectionListener, MouseListener,
 AwxServiceManager, SMUserDomainResponse, Runnable{

    /**
     * Wraps the raw request handle; it stays null until setRequestHandle gets a non-null handle,
     * and it is cleared when a null provider is registered.
     */
    private SMUserDomainRequest
	RequestHandle = null;

    /**
     * Domains behind the current rows, in the same order as values, so a selected row index picks
     * its domain directly.
     */
    private SMUserDomainData[] current = null;

    private AwxServiceProvider
	provider = null; /* the service manager for this object */

    /**
     * Number of table columns, fixed by setColumns; every row array built later has this length.
     */
    private int columns = 0;
    /**
     * Cell text indexed by row, then column; only column 0 gets the domain name and the other
     * cells stay null. Null means the table has no rows.
     */
    private String values[][] = null;
    private String[] headers = null;

    /**
     * Chooses which list loadDomains asks for: all configured domains when true, only the user's
     * when false. It is toggled from a combo box in itemStateChanged.
     */
    private boolean showAll = true;

    private JTable
	table = new JTable();

    private JLabel
	defaultDomain = null;

    private JLabel
	parentGroup = null;

    private String
	parentGroupUrl = "";

    private int
	RefreshInterval = 300;

    /**
     * Handle of the periodic request started in init, kept so that registerServiceProvider can
     * remove it.
     */
    private Object
	handle = null;

    private SMRawDataRequest
	Requestor = null;

    /**
     * When true, init and provider removal skip the periodic request, because the rows come from
     * loadRemoteList instead.
     */
    private boolean
	remote = false;

    private String
	Host = null;
    private String
	Port = null;

    private int count = 0;

    /**
     * True until the first getSize call; while it stays true, setDefaultDomain also revalidates
     * and repaints the whole pane.
     */
    private boolean nameSetFirst = true;

    /* the method in which the table data map to the table cells */
    private MyTableModel dataModel = new MyTableModel(this);

    /**
     * Reads headers, columns and values straight from the owning table, so replacing those fields
     * and firing a change event is enough to redraw.
     */
    static class MyTableModel extends AbstractTableModel
    {
	private final CdDomainTable owner;
	MyTableModel(CdDomainTable to)
	{
	    owner = to;
	}
	public int getColumnCount()
	{
	    return(owner.columns);
	}

	public String getColumnName(int col)
	{
	    return(owner.headers[col]);
	}

	public int getRowCount()
	{
	    if(owner.values == null)
		return(0);
	    return(owner.values.length);
	}
	/**
	 * x is the row and y is the column. The array is read once into v, so the bounds checks and
	 * the read use the same array even if another thread replaces values; any index past the end
	 * yields null.
	 */
	public synchronized Object getValueAt(int x, int y)
	{
	    String[][] v = owner.values;
	    if(v == null)
		return(null);
	    if(x >= v.length)
		return(null);
	    if(y >= v[x].length)
		return(null);
	    return((Object)v[x][y]);
	}
    }

    public CdDomainTable()
    {
	table.setBackground(UcCommon.getLightGrayColor());
	this.getViewport().add(table);
	this.setColumnHeaderView(table.getTableHeader());
	this.getHorizontalScrollBar().setUnitIncrement(10);
	this.getHorizontalScrollBar().setBlockIncrement(10);
	table.addMouseListener(this);
    }

    public Dimension getSize()
    {
	if(count == 0)
	    nameSetFirst = false;
	count++;
	return(super.getSize());
    }

    public void clearSelection()
    {
	table.clearSelection();
    }

    public SMUserDomainData getSelectedDomain()
    {
	int sel = table.getSelectedRow();

	// Returns null when nothing is selected or when the selected row lies past the end of current.
	if((sel >= 0) && (current != null) && (sel < current.length))
	    return(current[sel]);
	return((SMUserDomainData)null);

    }

    private SMUserDomainData[] loadDomains()
    {
	// Returns null when no request handle is set, or when the request throws, after logging the
	// error.
	if(RequestHandle == null)
	    return(null);

	SMUserDomainData[] domains = null;

	try {
	    if(showAll)
		domains = RequestHandle.getAllConfiguredDomains();
	    else
		domains = RequestHandle.getUserConfiguredDomains();
	} catch (SMAPIException e) {
	    UcDDL.logErrorMessage("Domain entries retrieval exception ", e);
	}
	return(domains);
    }

    public void mouseClicked(MouseEvent e)
    {
	if(e.getID() != MouseEvent.MOUSE_CLICKED)
	    return;

	// Only a click count above one with a row selected fires doubleSelect; single clicks are
	// handled by the selection listener.
	if(e.getClickCount() > 1)
	    {
		if((table.getSelectedRow() >= 0) && (provider != null))
		    provider.triggerService("doubleSelect");
	    }
    }

    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}

    /**
     * The mechanism to register a service provider with this
     * object.
     */

    public void registerServiceProvider(AwxServiceProvider handle)
    {
	provider = handle;
	// A null provider also drops the request wrapper and, for a local table with a raw requestor,
	// cancels the periodic request started in init; a failed cancel is only logged.
	if(handle == null)
	{
	    RequestHandle = null;
	    if((Requestor == null)|| remote)
	    {
		return;
	    }
	    try {
		Requestor.removeURLRequest(this.handle);
	    } catch(SMAPIException e)
	    {
		UcDDL.logErrorMessage("Error removing periodic domain list request", e);
	    }
	}
    }

    
    public synchronized void setColumns(String names)
    {
	// Splits a comma-separated header list; StringTokenizer skips empty tokens, so "Name,,Type"
	// yields two columns, Name and Type. The table gets its model and selection listener only
	// here.
	StringTokenizer tokens = new StringTokenizer(names, ",");
	columns = tokens.countTokens();
	headers = new String[columns];
	int at = 0;

	while(tokens.hasMoreTokens())
	{
	    headers[at] = tokens.nextToken();
	    at++;
	}
	table.setModel(dataModel);
	table.getSelectionModel().addListSelectionListener(this);
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    
    private void sizeColumnWidths()
    {
	String item = null;
	FontMetrics metrics = table.getFontMetrics(table.getFont());

	// Sets each column's minimum width to its widest cell text, padded with a space on each side,
	// but never below 75 pixels: a widest cell of 120 gives 120, and one of 40 gives 75.
	for(int column = 0; column < columns; column++)
	{
	    int max = 0;
	    for(int j = 0; j < values.length; j++)
	    {
		item = " " + values[j][column] + " ";
		int width = metrics.stringWidth(item);
		if(width > max)
		    max = width;
	    }
	    TableColumn col = table.getColumnModel().getColumn(column);
	    if(max > 75)
		col.setMinWidth(max);
	    else
		col.setMinWidth(75);
	}
	table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }
    
    public void setShowGrid(boolean flag)
    {
	table.setShowGrid(flag);
    }

    public void setShowHorizontalLines(boolean flag)
    {
	table.setShowHorizontalLines(flag);
    }

    public void setShowVerticalLines(boolean flag)
    {
	table.setShowVerticalLines(flag);
    }

    private void setDefaultDomain(String name)
    {
	// The pane itself is relaid out only when no getSize call has happened yet.
	if(nameSetFirst)
	{
	    this.invalidate();
	    this.revalidate();
	    this.repaint();
	}
	if(defaultDomain != null)
	{
	    defaultDomain.setText(name);
	    defaultDomain.invalidate();
	    defaultDomain.revalidate();
	    defaultDomain.repaint();
	    defaultDomain.invalidate();
	    defaultDomain.revalidate();
	    defaultDomain.repaint();
	}
    }

    public void setDefaultDomainObject(Object widget)
    {
	defaultDomain = (JLabel)widget;
    }

    private synchronized void setParentGroup(String name)
    {
	if(parentGroup != null)
	{
	    parentGroup.setText(name);
	    parentGroup.invalidate();
	    parentGroup.revalidate();
	    parentGroup.repaint();
	    parentGroup.invalidate();
	    parentGroup.revalidate();
	    parentGroup.repaint();
	}
    }

    public void setParentGroupObject(Object widget)
    {
	parentGroup = (JLabel)widget;
    }

    public void setParentGroupUrl(String url)
    {
	parentGroupUrl = url;
    }

    public void itemStateChanged(ItemEvent e)
    {
	if(ItemEvent.ITEM_STATE_CHANGED != e.getID())
	    return;

	JComboBox box = null;
	try {
	    box = (JComboBox)e.getSource();
	} catch (Exception e2)
	{
	    UcDDL.logErrorMessage("unknown state change", e2);
	    return;
	}

	// Index 0 means only the user's domains, and the selection is cleared because the rows will
	// change; any other index means all domains. A source that is not a combo box is logged and
	// ignored.
	if(box.getSelectedIndex() == 0)
	{
	    showAll = false;
	    clearSelection();
	} else
	    showAll = true;
    }
    
    /* a public procedure to load the domains from the indicated remote console */
    public void loadRemoteList(String host, String port)
    {
	Host = host;
	Port = port;
	// Host and Port are stored first because run reads them on the new thread; this call returns
	// at once.
	new Thread(this, "remote-domain-load").start();
    }
    
    public void run()
    {
	try {
	    // Runs on the thread from loadRemoteList. It brackets the remote fetch with busyStart and
	    // busyEnd, and it shows a requesting message that is cleared after the rows are rebuilt.
	    provider.triggerService("busyStart");
	    String[] outStr = new String[1];
	    outStr[0] = "base.console.ConsoleTopology:remote.requestinglist";
	    provider.triggerService("message", outStr);
	    SMUserDomainData[] domains = RequestHandle.getRemoteDomains(Host, Port);
	    if(domains != null)
	    {
		// Rows are rebuilt under this object's lock; a domain whose root URL matches
		// parentGroupUrl puts its name on the parent group label.
		synchronized(this)
		    {
			values = new String[domains.length][columns];
			for(int i = 0; i < domains.length; i++)
			{
			    values[i][0] = domains[i].getDomainName();
			    if(parentGroupUrl.compareTo("") != 0)
			    {
				String durl = domains[i].getDomainRootUrl();
				if(UcURL.areURLsEqual(parentGroupUrl, durl))
				    setParentGroup(values[i][0]);
			    }
			}
		    }
	    } else
		values = null;
	    current = domains;
	    table.invalidate();
	    dataModel.fireTableDataChanged();
	    outStr[0] = "";
	    provider.triggerService("message", outStr);
	    provider.triggerService("busyEnd");
	} catch(SMAPIException e)
	{
	    UcDDL.logErrorMessage("Domain list request unsuccessful: "+e);
	    String[] outStr = new String[1];
	    // Reason code 1 shows the no-access message; any other failure shows the general list
	    // error, both with a bell.
	    if(e.getReasonCode() == 1)
		outStr[0] = "base.console.ConsoleTopology:remote.listnoaccess";
	    else
		outStr[0] = "base.console.ConsoleTopology:remote.listerror";
	    provider.triggerService("messageBell", outStr);
	    provider.triggerService("busyEnd");
	}
	
    }
    
    /* this procedure handles the response to the periodic user domain list request;
       the first entry is the default domain */
    public void getDomainDataResponse(SMRequestStatus status,
				      SMUserDomainData[] domains,
				      Object dummy)
    {
	// A nonzero return code is logged and the rows are left as they were; code 4 also launches a
	// timeout notification.
	if(status.getReturnCode() != 0)
	{
	    UcDDL.logErrorMessage("Domain list request unsuccessful: "+status.getMessageText());
	    if(status.getReturnCode() == 4)
		Requestor.launchTimeoutNotification("both");
	    return;
	}

	// The first entry is the default domain and goes to the label, not the table. The rest shift
	// down by one, so a reply of three entries gives a two-row table built from entries 1 and 2. A
	// null first entry blanks the label.
	if(domains[0] != null)
	{
	    setDefaultDomain(domains[0].getDomainName());
	} else
	    setDefaultDomain("");
	SMUserDomainData[] local = new SMUserDomainData[domains.length - 1];
	for(int i =0; i < domains.length - 1; i++)
	    local[i] = domains[i+1];
	domains = local;
	if(domains != null)
	{
	    synchronized(this)
		{
		    values = new String[domains.length][columns];
		    for(int i = 0; i < domains.length; i++)
			{
			    values[i][0] = domains[i].getDomainName();
			    if(parentGroupUrl.compareTo("") != 0)
			    {
				String durl = domains[i].getDomainRootUrl();
				if(UcURL.areURLsEqual(parentGroupUrl, durl))
				    setParentGroup(values[i][0]);
			    }
			}
		}
	} else
	    values = null;
	current = domains;
	table.invalidate();
	dataModel.fireTableDataChanged();
    }

    public void setRemoteFlag(boolean value)
    {
	remote = value;
    }

    public void setRequestHandle(SMRawDataRequest handle)
    {
	// A null handle clears only the wrapper and leaves Requestor as it was.
	if(handle ==  null)
	{
	    RequestHandle = null;
	    return;
	}

	RequestHandle = new SMUserDomainRequest(handle);
	Requestor = handle;
    }
    
    public void init()
    {
	
	// Starts the periodic user-domain request with this object as the listener for replies. It
	// does nothing for a remote table or before setRequestHandle; a failed send is logged.
	if((Requestor == null) || remote)
	{
	    return;
	}
	try {
	    handle = RequestHandle.getUserDomainsRequest("", new Integer(RefreshInterval).toString(), this, null);
	} catch (SMAPIException e)
	{
	    UcDDL.logErrorMessage("Failed to send get user domains request with exception", e);
	}
    }

    public void valueChanged(ListSelectionEvent e)
    {
	ListSelectionModel rowSM = (ListSelectionModel)e.getSource();
	// An empty selection fires domainDeselect; otherwise it fires domainSelect when a parent group
	// URL is set, else noParentDomainSelect. Nothing fires without a provider.
	if (rowSM.isSelectionEmpty()) 
	{
	    if(provider != null)
		provider.triggerService("domainDeselect");
	} else
	{
	    if(provider != null)
	    {
		if(parentGroupUrl.compareTo("") != 0)
		    provider.triggerService("domainSelect");
		else
		    provider.triggerService("noParentDomainSelect");
	    }
	}
	return;
    }

}
