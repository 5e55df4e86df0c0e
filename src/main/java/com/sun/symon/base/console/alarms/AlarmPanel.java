/*
 * Builds and runs an alarm tab. init() gets an alarm page request from the raw data handle,
 * derives the alarm URL with createUrl(), and lays out a toolbar, a last-refresh time, a page
 * navigator, the alarm table and an alarm details box. It then starts an AgentThread that checks
 * the agent version. Paging state (currentPage, lastPage, totalAlarms) is shared with AlarmTable
 * through package-private setters. The page combo box and its CurrentPageListener turn a selection
 * into alarmTable.getPageOfAlarms. The raw data handle, the context or domain URL, and the agent
 * host and port must be set before init(), and cleanUp() closes the request and cleans up the
 * named listeners.
 */
package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.alarm.SMAlarmPageAsyncRequest;
import com.sun.symon.base.client.alarm.SMAlarmPageRequest;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcButton;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcURL;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/*
 * The Alarm Panel implements the alarm service.
 */

public class AlarmPanel extends JPanel implements AwxServiceManager {
    private AlarmPanel alarmPanel;
    private AlarmTable alarmTable;
    /**
     * Starts as a fresh View and can be swapped through setView.
     */
    private View view = new View();
    /**
     * Enclosing Frame looked up once in init and handed to the note, fix, view and modify
     * listeners; it is null if no ancestor is a Frame at that moment.
     */
    private Frame frame;
    /**
     * Result of createUrl: either the domain topology walk result or two brace-wrapped snmp URLs.
     */
    private String alarmUrl;
    private String agentHost;
    private String agentPort;
    /**
     * When non-null, takes priority over contextUrl in both init and createUrl.
     */
    private String domainUrl = null;
    private String contextUrl = null;
    private String objectUrl = null;
    /**
     * Event manager host and port from the topology lookup. It stays null for a domain or an empty
     * lookup, and is passed to the alarm page request either way.
     */
    private String hostPort = null;
    private String alarmSeverity = null;
    private String exceptionMessage = null;
    private String exception1 = null;
    private String exception2 = null;
    
    /**
     * Fixed id returned by getRequestId and passed to closeConnection in cleanUp.
     */
    private String requestId = "1";
    private String dateTime;
    private String rule;
    private String start;
    private String end;
    private String ack;
    /**
     * Filled in init with the translated word padded by a space on each side, and placed between
     * the ack date and the ack user in updateMore.
     */
    private String by;
    
    // navigation components
    private JButton ackButton;
    private JButton runButton;
    private JButton refreshButton;
    private JButton optionsButton;
    private JButton firstButton;
    private JButton previousButton;
    private JButton nextButton;
    private JButton lastButton;
    private JPanel startPanel;
    private JPanel endLabelPanel;
    private JPanel endPanel;
    private JPanel ackLabelPanel;
    private JPanel ackPanel;
    private JPanel ruleLabelPanel;
    private JPanel rulePanel;
    private JPanel createTimePanel = new JPanel();
    private JPanel tablePanel;
    private JPanel refreshPanel = null;
    private JPanel totalPanel = null;
    private JPanel morePanel;
    private JLabel refreshValue;
    private JLabel totalValue;
    private JLabel pageValue;
    private JLabel status = null;
    private JLabel startLabel;
    private JLabel endLabel;
    private JLabel ackLabel;
    private JLabel ruleLabel;
    private JLabel ruleId;
    /**
     * A new box replaces this one on every setTotalAlarms call, so a reference held to an old box
     * no longer reflects page changes.
     */
    private JComboBox currentBox;
    /**
     * Fixed container, so the combo box can be swapped without touching the layout of the
     * navigator row.
     */
    private JPanel currentBoxSlot;
    private JPopupMenu optionMenu = new JPopupMenu();
    private JScrollPane scrollPane;
    
    /**
     * Written by setWait and read through isActive.
     */
    private boolean active = true;
    private boolean firstTime = true;
    /**
     * Set by init when no event manager host and port is found. The next setRawDataRequestHandle
     * call only clears it and ignores its handle.
     */
    private boolean skipRetry = false;
    /**
     * Set true by the refresh button just before the table reselects alarms.
     */
    private boolean clear = false;
    /**
     * One-based page number. The page listeners keep the combo box index at currentPage - 1.
     */
    private int currentPage = 1;
    /**
     * Page count, used as the upper bound in PageListener and as the number of box entries built
     * in setTotalAlarms.
     */
    private int lastPage = 1;
    private int totalAlarms = 0;
    private AlarmTableModel tableModel;
    private SMTopologyRequest topRequest = null;
    private SMRawDataRequest rawRequest = null;
    private SMAlarmPageAsyncRequest request = null;
    private CurrentPageListener currentPageListener = null;
    private JMenuItem modify;
    private JMenuItem delete;
    private JMenuItem note;
    private JMenuItem viewFix;
    
    private AgentThread agentThread;
    private AckListener oAckListener_;
    private RunListener oRunListener_;
    private DeleteListener oDeleteListener_;
    private DeleteAllListener oDeleteAllListener_;
    private NoteListener oNoteListener_;
    private FixListener oFixListener_;
    private ViewListener oViewListener_;
    
    private ModifyListener oModifyListener_;
    /**
     * Becomes true only when AgentThread sees a version not starting with 2. Until then
     * setModifyOptionEnabled ignores its argument.
     */
    private boolean bCanEnableModifyOption_ = false;
    
    // if user changes from page 1 to page 4 then page 4 is displayed
    class CurrentPageListener implements ActionListener {
	
	/**
	 * When true, the next action event is swallowed and the flag drops to false, so the selection
	 * made while setting up a box does not fetch a page.
	 */
	boolean newCurrentPageListener = true;
	
	public void setNewListener() {
	    newCurrentPageListener = true;
	}
	/**
	 * Lets setTotalAlarms disarm the skip, so the very next event fetches a page.
	 */
	public void setNewListener(boolean okToGo) {
	    newCurrentPageListener = okToGo;
	}
	public void actionPerformed(ActionEvent event) {
	    // when box is recreated the first event is skipped
	    if (newCurrentPageListener) {
		newCurrentPageListener = false;
		return;
	    }
	    // Index -1 means nothing matches the selection, and with no alarms nothing is fetched. For
	    // example, index 3 sets currentPage to 4 and loads page 4.
	    int page = currentBox.getSelectedIndex();
	    if ((page != -1) && (totalAlarms != 0)) {
		currentPage = page + 1;
		alarmTable.getPageOfAlarms(currentPage);
	    }
	}
    }
    
    
    /**
     * Walks up from the parent of start, so start itself is never returned; returns null when no
     * ancestor is a Window.
     */
    Window getAlarmWindow(Component start) {
	
	Component component = start;
	Window window = null;
	while ((component = component.getParent()) != null) {
	    if (component instanceof Window) {
		window = (Window) component;
		break;
	    }
	}
	return window;
    }
    
    /**
     * Same parent walk as getAlarmWindow but stops at the first Frame, returning null if there is
     * none.
     */
    Frame getAlarmFrame(Component start) {
	Component component = start;
	Frame frame = null;
	while ((component = component.getParent()) != null) {
	    if (component instanceof Frame) {
		frame = (Frame) component;
		break;
	    }
	}
	return frame;
    }
    
    
    void setClear(boolean newClear) {
	clear = newClear;
    }
    boolean getClear() {
	return clear;
    }
    String getRequestId() {
	return requestId;
    }
    View getView() {
	return view;
    }
    void setView(View view) {
	this.view = view;
    }
    
    /**
     * Turns the four navigation buttons and the page box on or off together.
     */
    void setPagePanel(boolean flag) {
	firstButton.setEnabled(flag);
	previousButton.setEnabled(flag);
	nextButton.setEnabled(flag);
	lastButton.setEnabled(flag);
	currentBox.setEnabled(flag);
    }	    
    
    int getCurrentPage() {
	return currentPage;
    }
    void setCurrentPage(int page) {
	currentPage = page;
    }
    int getLastPage() {
	return lastPage;
    }
    void setLastPage(int page) {
	lastPage = page;
    }
    int getTotalAlarms() {
	return totalAlarms;
    }
    /**
     * Stores the total, replaces the total label, and rebuilds the page box with one entry per
     * page from 1 to lastPage, so setLastPage must run first. With lastPage 3 the box holds "1",
     * "2" and "3".
     */
    void setTotalAlarms(int total) {
	totalAlarms = total;
	
	// totalPanel is null until init builds it, so an earlier call skips the label swap.
	if (totalPanel != null) {
	    totalPanel.remove(totalValue);
	    getParent().validate();
	    totalValue = new JLabel(Integer.toString(totalAlarms));
	    
	    // Change from bold to default font for "totalAlarmValue" because
	    // the string is re-created and the font not properly initialized
	    // OK to use "totalValue.getFont()" here because we are re-creating it
	    totalValue.setFont(totalValue.getFont().deriveFont(Font.PLAIN));
	    totalValue.setForeground(Color.black);
	    totalPanel.add(totalValue);
	    getParent().validate();
	}
	
	Vector vector = new Vector();
	for (int i = 1; i <= lastPage; i++) {
	    vector.addElement(Integer.toString(i));
	}
	// must set newCurrentPageListener before recreating ActionListener
	currentPageListener.setNewListener();
	// The new listener starts armed to skip one event, but it is disarmed below before
	// setSelectedIndex(0). That selection's event is therefore handled and, when there are alarms,
	// loads page 1 and sets currentPage back to 1.
	currentBox = new JComboBox(vector);
	currentBox.setPreferredSize(new Dimension(75,25));
	currentBox.setEditable(true);
	currentBox.addActionListener(
	    currentPageListener = new CurrentPageListener());
	
	// Swapping inside currentBoxSlot keeps the box in the same place in the navigator row.
	currentBoxSlot.removeAll();
	currentBoxSlot.add(currentBox);
	
	currentPageListener.setNewListener(false);
	currentBox.setSelectedIndex(0);
    }
    
    /**
     * Needs init to have built refreshPanel. The old time label is replaced by a new one holding
     * the current time, with a revalidate after each step.
     */
    void setRefreshTime() {
	refreshPanel.remove(refreshValue);
	getParent().validate();
	refreshValue = getCurrentTime();
	refreshPanel.add(refreshValue);
	getParent().validate();
    }
    
    /**
     * Builds a plain black label holding the current date in the internationalizer's short format.
     */
    JLabel getCurrentTime() {
	
	JLabel label = new JLabel(UcInternationalizer.getFormatedShortDate(new Date()));
	label.setFont(label.getFont().deriveFont(Font.PLAIN));
	label.setForeground(Color.black);
	return label;
    }
    
    AlarmTable getAlarmTable() {
	return alarmTable;
    }
    
    public JLabel getWindowStatusField() {
      return status;
    }
    
    public void setWindowStatusField(Object statusField) {
      status = (JLabel)statusField;
    }
    
    public String getDomainUrl() {
	return domainUrl;
    }
    
    public void setDomainUrl(String url) {
	domainUrl = url;
    }
    
    public String getContextUrl() {
	return contextUrl;
    }
    
    public void setContextUrl(String url) {
	contextUrl = url;
    }
    
    public void setObjectUrl(String url) {
	objectUrl = url;
    }
    
    SMAlarmPageAsyncRequest getRequestHandle() {
	return request;
    }
    
    SMRawDataRequest getRawRequestHandle() {
	return rawRequest;
    }
    
    /**
     * Stores the handle and wraps it in the topology request that init uses for the event manager
     * lookup. After a failed lookup in init, exactly one call is ignored.
     */
    public void setRawDataRequestHandle(SMRawDataRequest rdr) {
	if (skipRetry) {
	    skipRetry = false;
	    return;
	}
	rawRequest = rdr;
	topRequest = new SMTopologyRequest(rawRequest);
    }
    
    String getAgentHost() {
	return agentHost;
    }
    /**
     * Stores a copy of the host and shows an error dialog when it is empty; the value is kept
     * either way.
     */
    public void setAgentHost(String host) {
	agentHost = new String(host);
	if ((agentHost.compareTo("") == 0) || agentHost == null) {
	    UcDialog.showOk(translate("invalidHostAddress"));
	}
    }
    String getAgentPort() {
	return agentPort;
    }
    /**
     * Stores a copy of the port and shows an error dialog when it is empty. AgentThread later
     * parses this string as an int.
     */
    public void setAgentPort(String port) {
	agentPort = new String(port);
	if (agentPort.compareTo("") == 0 || agentPort == null) {
	    UcDialog.showOk(translate("invalidAgentPort"));
	}
    }
    
    String getAlarmUrl() {
	return alarmUrl;
    }
    
    public void setRunButtonEnabled(boolean flag) {
	runButton.setEnabled(flag);
    }
    public void setDeleteOptionEnabled(boolean flag) {
	delete.setEnabled(flag);
    }
    public void setModifyOptionEnabled(boolean flag) {
	// Has no effect until the agent version check has unlocked the modify option.
	if(bCanEnableModifyOption_){
	    modify.setEnabled(flag);
	}
    }
    public void setEditNoteOptionEnabled(boolean flag) {
	note.setEnabled(flag);
    }
    public void setEditFixOptionEnabled(boolean flag) {
	viewFix.setEnabled(flag);
    }
    
    // create an agent url for the SMRawDataRequest object
    void createUrl() {
	// a domain's alarms are those of the agents of its hosts
	if (domainUrl != null) {
	    try {
		// For a domain, the request builds the URL by walking the topology. On failure a dialog is
		// shown and alarmUrl keeps its previous value.
		alarmUrl = request.walkTopology(domainUrl);
	    } catch (SMAPIException smapie) {
		UcDialog.showSMAPIexception(translate("selectReqException"),smapie);
	    }
	    return;
	}
	UcAgentURL topUrl = new UcAgentURL(contextUrl);
	StringBuffer alsBuf = new StringBuffer(256);
	
	alsBuf.append("snmp://").append(((UcURL)topUrl).getHost()).append(":").
	append(((UcURL)topUrl).getPort()).append("/mod/").
	append(topUrl.getModuleSpec()).append("/entityViewTable").
	append("/entityViewEntry/entityStatus").
	append(((UcURL)topUrl).getFragment()).append("/");
	
	String alsUrl = alsBuf.toString();
	if (objectUrl != null) {
	    UcAgentURL objUrl = new UcAgentURL(objectUrl);
	    if ((objUrl.getModuleSpec()).equals("")) {
		alarmUrl = new String("{snmp://" + agentHost +
		":" + agentPort + "/}" + " {" +
		alsUrl + "}");
	    } else {
		alarmUrl = new String("{snmp://" + agentHost +
		":" + agentPort + "/mod/" +
		objUrl.getModuleSpec() + "/}" + " {" +
		alsUrl + "}");
	    }
	} else {
	    alarmUrl = new String("{snmp://" + agentHost +
	    ":" + agentPort + "/}" +
	    " {" + alsUrl + "}");
	}
    }
    
    /*
     * translate the key
     *
     * @param the un-translated key
     *
     * @return the translated key
     */
    public String translate(String key) {
	// Prefixes the alarm bundle name so that every key resolves in that bundle.
	return UcInternationalizer.translateKey("com.sun.symon.base.console.alarms.AlarmBundle:"+key);
    }
    
    /**
     * Needs setRawDataRequestHandle, setContextUrl (or setDomainUrl), setAgentHost and
     * setAgentPort first: topRequest, contextUrl and the agent fields are all read here. A
     * domain's alarms come from the server's event manager.
     */
    public void init() {
	
	try {
            // Only a non-domain panel looks up an event manager. topRequest is created only by
            // setRawDataRequestHandle, so that call must come first.
            hostPort = (domainUrl == null) ? topRequest.getEventMngrFromContext(contextUrl) : null;
	} catch (SMAPIException smapie) {
            UcDialog.showSMAPIexception(translate("hostPortException"),smapie);
	}
	// An empty lookup result becomes null, is reported in a dialog and arms skipRetry. The page
	// request is still built below with the null host and port.
	if ((hostPort == null || hostPort.length() == 0) && domainUrl == null) {
            hostPort = null;
            skipRetry = true;
            UcDialog.showOk(translate("nullHostPortWarning"));
	}
			
	try {
            request = new SMAlarmPageAsyncRequest(rawRequest,hostPort);
	} catch (SMAPIException smapie) {
            UcDialog.showSMAPIexception(translate("requestHandleException"),smapie);
            request = null;
	}
	// Without a request the panel stays empty: no components, table or agent thread are created,
	// and methods that touch them depend on a successful init.
	if (request == null) {
            return;
	}
	
	// create an agent url to the raw data object
	createUrl();
	
	alarmPanel = this;
	
	// used to draw wait cursor
	frame = getAlarmFrame(this);
	
	GridBagLayout grid = new GridBagLayout();
	GridBagConstraints gridCons = new GridBagConstraints();
	setLayout(grid);
	// The table model gets this panel as its owner.
	tableModel = new AlarmTableModel(this);
	
	Insets insets = new Insets(6,6,6,6);
	
	// toolbar buttons
	ackButton = new UcButton(AlarmTableModel.ackImage,
	    translate("acknowledgeTip"));
	oAckListener_ = new AckListener(this);
	ackButton.addActionListener(oAckListener_);
	runButton = new UcButton(AlarmTableModel.runImage,
	    translate("runTip"));
	oRunListener_ = new RunListener(this);
	runButton.addActionListener(oRunListener_);
	// Run stays off until setRunButtonEnabled turns it on.
	runButton.setEnabled(false);
	refreshButton = new UcButton(AlarmTableModel.refreshOnImage,
	    translate("refreshTip"));
	optionsButton = new UcButton(AlarmTableModel.optionsImage,
	    translate("optionsTip"));
	
	
	// options menu items
	JMenuItem view = new JMenuItem(translate("view"));
	// Delete, modify, note and fix start disabled and are switched by the set*OptionEnabled
	// methods. View and delete all are never disabled here.
	delete = new JMenuItem(translate("delete"));
	delete.setEnabled(false);
	JMenuItem deleteAll = new JMenuItem(translate("deleteAll"));
	modify = new JMenuItem(translate("modify"));
	modify.setEnabled(false);
	
	note = new JMenuItem(translate("note"));
	note.setEnabled(false);
	viewFix = new JMenuItem(translate("viewFix"));
	viewFix.setEnabled(false);
	
	// The first character of each translated mnemonic key is used, so each of these keys must
	// translate to a non-empty string.
	view.setMnemonic(translate("view.mnemonic").charAt(0));
	delete.setMnemonic(translate("delete.mnemonic").charAt(0));
	deleteAll.setMnemonic(translate("deleteAll.mnemonic").charAt(0));
	note.setMnemonic(translate("note.mnemonic").charAt(0));
	modify.setMnemonic(translate("modify.mnemonic").charAt(0));
	viewFix.setMnemonic(translate("viewFix.mnemonic").charAt(0));
	
	optionMenu.add(view);
	optionMenu.add(delete);
	optionMenu.add(deleteAll);
	optionMenu.add(modify);
	optionMenu.add(note);
	optionMenu.add(viewFix);
	
	// Shows the options menu directly below the button by using the button height as the y offset.
	optionsButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		JButton button = (JButton)event.getSource();
		Dimension dim = button.getSize();
		optionMenu.show(button, 0, (int)dim.getHeight());
	    }
	});
	
	JToolBar toolbar = new JToolBar();
	toolbar.setFloatable(false);
	toolbar.add(ackButton);
	toolbar.add(runButton);
	toolbar.add(refreshButton);
	toolbar.addSeparator();
	toolbar.add(optionsButton);
	
	// gridCons is reused for every add below, so a field that is not reset keeps its last value.
	// For example, the NORTHWEST anchor set here carries into the following rows.
	gridCons.insets = new Insets(7+7,7+4,0,0);
	gridCons.anchor = GridBagConstraints.NORTHWEST;
	gridCons.gridwidth = GridBagConstraints.REMAINDER;
	grid.setConstraints(toolbar,gridCons);
	add(toolbar);
	
	// last refresh
	refreshPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,3,0));
	refreshPanel.add(new JLabel(translate("lastRefresh")));
	refreshValue = getCurrentTime();
	refreshPanel.add(refreshValue);
	
	gridCons.insets = new Insets(6,10,0,0);
	gridCons.gridwidth = GridBagConstraints.REMAINDER;
	grid.setConstraints(refreshPanel,gridCons);
	add(refreshPanel);
	
	// navigation
	tablePanel = new JPanel(new GridBagLayout());
	tablePanel.setBackground(Color.white);
	JPanel pagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT,6,0));
	pagePanel.setBackground(Color.white);
	pagePanel.add(new JLabel(translate("current")));
	currentBox = new JComboBox();
	currentBox.setPreferredSize(new Dimension(75,25));
	currentBox.setEditable(true);
	
	currentBoxSlot = new JPanel();
	currentBoxSlot.setBackground(Color.white);
	currentBoxSlot.add(currentBox);
	pagePanel.add(currentBoxSlot);
	pagePanel.add(new JLabel(" "));
	
	firstButton = new UcButton(AlarmTableModel.firstImage,
	    translate("firstToolTip"));
	firstButton.setActionCommand("first");
	firstButton.setMargin(new Insets(2,3,2,3));
	
	// Moves currentPage according to the button's action command, with "last" as the fallback for
	// any other command. An out-of-range move is undone after a dialog. Otherwise the matching box
	// entry is selected so that CurrentPageListener loads the page. For example, previous on page
	// 1 gives 0, shows thisIsFirst and restores 1 without a fetch.
	class PageListener implements ActionListener {
	    public void actionPerformed(ActionEvent event) {
		String action = event.getActionCommand();
		if (action.compareTo("first") == 0) {
		    currentPage = 1;
		} else if (action.compareTo("previous") == 0) {
		    currentPage--;
		} else if (action.compareTo("next") == 0) {
		    currentPage++;
		} else {
		    currentPage = lastPage;
		}
		if (currentPage < 1) {
		    UcDialog.showOk(translate("thisIsFirst"));
		    currentPage = 1;
		    return;
		}
		if (currentPage > lastPage) {
		    UcDialog.showOk(translate("thisIsLast"));
		    currentPage = lastPage;
		    return;
		}
		// Selecting the entry fires the box's action event, which does the actual page load.
		currentBox.setSelectedIndex(currentPage - 1);
	    }
	}
	firstButton.addActionListener(new PageListener());
	pagePanel.add(firstButton);
	
	previousButton = new UcButton(AlarmTableModel.prevImage,
	    translate("previousToolTip"));
	previousButton.setMargin(new Insets(2,3,2,3));
	previousButton.addActionListener(new PageListener());
	// Setting the command after adding the listener is fine, because the command is read only when
	// the event fires.
	previousButton.setActionCommand("previous");
	pagePanel.add(previousButton);
	
	nextButton = new UcButton(AlarmTableModel.nextImage,
	    translate("nextToolTip"));
	nextButton.setMargin(new Insets(2,3,2,3));
	nextButton.setActionCommand("next");
	nextButton.addActionListener(new PageListener());
	pagePanel.add(nextButton);
	
	lastButton = new UcButton(AlarmTableModel.lastImage,
	    translate("lastToolTip"));
	lastButton.setMargin(new Insets(2,3,2,3));
	lastButton.setToolTipText(translate("lastToolTip"));
	lastButton.setActionCommand("last");
	lastButton.addActionListener(new PageListener());
	pagePanel.add(lastButton);
	
	gridCons.insets = new Insets(7+4,5,0,0);
	gridCons.gridwidth = GridBagConstraints.REMAINDER;
	tablePanel.add(pagePanel,gridCons);
	
	// total alarms
	totalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,3,0));
	totalPanel.setBackground(Color.white);
	totalPanel.add(new JLabel(translate("totalAlarms")));
	
	// Shows the total known at build time; setTotalAlarms replaces this label later.
	totalValue = new JLabel(Integer.toString(totalAlarms));
	
	// Change from bold to default font for "totalAlarmValue" because
	// the string is re-created and the font not properly initialized
	// OK to use "totalValue.getFont()" here because we are re-creating it
	totalValue.setFont(totalValue.getFont().deriveFont(Font.PLAIN));
	totalValue.setForeground(Color.black);
	totalPanel.add(totalValue);
	gridCons.insets = new Insets(3+4,8,0,0);
	gridCons.gridwidth = GridBagConstraints.REMAINDER;
	tablePanel.add(totalPanel,gridCons);
	
	// The table is linked to this panel and then makes its first alarm selection.
	alarmTable = new AlarmTable(tableModel);
	alarmTable.setAlarmPanel(this);
	alarmTable.init();
	alarmTable.selectAlarms();
	// This first listener starts armed, so it skips the first action event from the initial box.
	currentBox.addActionListener(
	    currentPageListener = new CurrentPageListener());
	
	// option menu listeners
	   
	oDeleteListener_ = new DeleteListener(this);
	delete.addActionListener(oDeleteListener_);
	
	oDeleteAllListener_ = new DeleteAllListener(this);
	deleteAll.addActionListener(oDeleteAllListener_);
	
	oNoteListener_ = new NoteListener(this, frame);
	note.addActionListener(oNoteListener_);
	
	oFixListener_ = new FixListener(this,frame);
	viewFix.addActionListener(oFixListener_);
	
	scrollPane = new JScrollPane(alarmTable,
	    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
	    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	scrollPane.setBorder(new EtchedBorder());
	
	// These weights and the BOTH fill let the scroll pane take the spare room. Since they are not
	// reset, they also apply when tablePanel is added to this panel.
	gridCons.weightx = 1.0;
	gridCons.weighty = 1.0;
	gridCons.fill = GridBagConstraints.BOTH;
	gridCons.anchor = GridBagConstraints.NORTHWEST;
	gridCons.insets = new Insets(1,7+4,7+4,7+4);
	tablePanel.add(scrollPane,gridCons);
	
	tablePanel.setBorder(new EtchedBorder());
	gridCons.insets = new Insets(0,7+4,0,7+4);
	add(tablePanel,gridCons);
	
	// setup view listener
	oViewListener_ = new ViewListener(this, frame);
	view.addActionListener(oViewListener_);
	
	// setup refresh listener
	refreshButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		
		setClear(true);
		alarmTable.selectAlarms();
		
		// check the agent version
		if (agentThread.isTimeout()) {
		    agentThread = new AgentThread(
                        AlarmPanel.this,rawRequest, agentHost, agentPort);
		}
	    }
	});
	
	// separator
	JSeparator separator = new JSeparator();
	gridCons.weightx = 1.0;
	gridCons.weighty = 0.0;
	gridCons.insets = new Insets(12,12,0,12);
	gridCons.gridwidth = GridBagConstraints.REMAINDER;
	gridCons.fill = GridBagConstraints.HORIZONTAL;
	
	//more alarm info
	morePanel = new JPanel(new GridBagLayout());
	morePanel.setBorder(new TitledBorder(new EtchedBorder(),
	    translate("alarmInfo")));
	
	endLabel = new JLabel(translate("alarmEnded"));
	ackLabel = new JLabel(translate("alarmAcked"));
	ruleLabel = new JLabel(translate("rule"));
	by = new String(" " + translate("by") + " ");
	  
	endLabelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
	endLabelPanel.add(endLabel);
	endPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
	ackLabelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
	ackLabelPanel.add(ackLabel);
	ackPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
	ruleLabelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
	ruleLabelPanel.add(ruleLabel);
	rulePanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
	
	gridCons.weightx = 0.0;
	gridCons.fill = GridBagConstraints.NONE;
	gridCons.insets = new Insets(0,12,0,0);
	gridCons.anchor = GridBagConstraints.NORTHEAST;
	gridCons.gridwidth = 1;
	morePanel.add(endLabelPanel,gridCons);
	
	gridCons.weightx = 1.0;
	gridCons.fill = GridBagConstraints.HORIZONTAL;
	gridCons.insets = new Insets(0,3,0,12);
	gridCons.anchor = GridBagConstraints.NORTHWEST;
	gridCons.gridwidth = GridBagConstraints.REMAINDER;
	morePanel.add(endPanel,gridCons);
	
	gridCons.weightx = 0.0;
	gridCons.fill = GridBagConstraints.NONE;
	gridCons.insets = new Insets(3,12,0,0);
	gridCons.anchor = GridBagConstraints.NORTHEAST;
	gridCons.gridwidth = 1;
	morePanel.add(ackLabelPanel,gridCons);
	
	gridCons.weightx = 1.0;
	gridCons.fill = GridBagConstraints.HORIZONTAL;
	gridCons.insets = new Insets(3,3,0,12);
	gridCons.anchor = GridBagConstraints.NORTHWEST;
	gridCons.gridwidth = GridBagConstraints.REMAINDER;
	morePanel.add(ackPanel,gridCons);
	  
	gridCons.insets = new Insets(7+2,7+2,8,8);
	add(morePanel,gridCons);
	
	
	addComponentListener(new ComponentAdapter() {
	});
	
	AccessibleContext acc = getAccessibleContext();
	acc.setAccessibleDescription(
	    UcInternationalizer.translateKey(
		"com.sun.symon.base.console.AccessibleDescriptions:alarmsTab.description"));
	
	// do the agent version check in a separate thread
	agentThread = new AgentThread(this,rawRequest, agentHost, agentPort);
    }
    
    void updateMore(AlarmData data) {
	// The old values are cleared and the layout revalidated before the new labels are added.
	endPanel.removeAll();
	ackPanel.removeAll();
	rulePanel.removeAll();
	getParent().validate();
	
	// Times use the long date and time format of the default locale and time zone.
	DateFormat dateTime = DateFormat.getDateTimeInstance(DateFormat.LONG,
							DateFormat.LONG,
							Locale.getDefault());
	dateTime.setTimeZone(TimeZone.getDefault());
	
	// An endTime of 0 means the alarm has not ended, so the end row stays empty.
	if (data.endTime != 0) {
	    endPanel.add(new JLabel(dateTime.format(new Date(data.endTime))));
	    endLabel.setEnabled(true);
	}
	// A positive ack time shows the date followed by the by text and the ack user, -1 shows the
	// pending text, and any other value leaves the row empty.
	if (data.getAckTime() > 0) {
	    String date = dateTime.format(new Date(data.getAckTime()));
	    String ackWith = by.concat(data.getAckUser());
	    ackPanel.add(new JLabel(date.concat(ackWith)));
	    ackLabel.setEnabled(true);
	} else if (data.getAckTime() == -1) {
	    ackPanel.add(new JLabel(translate("pending")));
	    ackLabel.setEnabled(true);
	}  
	// The rule value is shown only for a non-empty rule id.
	if (data.ruleId != null && data.ruleId.length() > 0) {
	    ruleId = new JLabel(data.ruleId);
	    rulePanel.add(ruleId);
	    ruleLabel.setEnabled(true);
	}  
	
	
	getParent().validate();
    }
    
    boolean isActive() {
	return active;
    }
    
    /**
     * Sets the active flag and applies the wait or default cursor to the panel, its Frame and its
     * Window together.
     */
    void setWait(boolean flag) {
	Window window = getAlarmWindow(this);
	Frame frame = getAlarmFrame(this);
	active = flag;
	
	Cursor cursor;
	if (flag) {
	    cursor = waitCursor;
	} else {
	    cursor = defaultCursor;
	}
	
	setCursor(cursor);
	frame.setCursor(cursor);
	window.setCursor(cursor);
    }
    
    void enableAcknowledge(boolean flag) {
	ackButton.setEnabled(flag);
    }
    
    // register the service provider
    public void registerServiceProvider(AwxServiceProvider sp) {
        // Keeps the provider passed in by the service framework.
        SvcProvider = sp;
    }
    
    // close the request and release the listeners
    public void cleanUp() {
        // clean up requests
        try {
            // Closing uses the fixed requestId. Any exception is ignored so that the listener
            // cleanup below still runs.
            if (request != null)
                ((SMAlarmPageRequest)request).closeConnection(requestId);
        } catch (Exception e) { }
        request = null;
        rawRequest = null;
        // call cleanUp on all the listeners
        oAckListener_.cleanUp();
        oRunListener_.cleanUp();
        oDeleteListener_.cleanUp();
        oDeleteAllListener_.cleanUp();
        oNoteListener_.cleanUp();
        oFixListener_.cleanUp();
        oViewListener_.cleanUp();
        // The modify listener exists only if the version check unlocked it.
        if (oModifyListener_ != null)
          oModifyListener_.cleanUp();
        
        alarmPanel = null;
        
    }
    
    AwxServiceProvider SvcProvider = null;
    
    
    static final Cursor waitCursor = 
            Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    static final Cursor defaultCursor = 
        Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    
    /**
     * Background agent version check that starts itself from its constructor. The port string must
     * parse as an int, or the constructor throws NumberFormatException before the thread starts.
     */
    static class AgentThread extends Thread {
	
        SMRawDataRequest req_;
        String host_;
        int port_;
	/**
	 * Volatile because this thread writes it while the refresh handler reads it on the event
	 * thread.
	 */
	volatile boolean timeout_;
	private final AlarmPanel panel_;
	
        AgentThread(AlarmPanel alarmPanel, SMRawDataRequest req, 
	    String host, String port) {
	    
            panel_ = alarmPanel;
            timeout_ = false;
            req_ = req;
            host_ = host;
            port_ = Integer.parseInt(port);
            start();
        }
        public void run() {
            try {
		// Asks for the agent's overall version. Any version not starting with 2 unlocks the modify
		// option.
		String version = req_.getAgentVersion(host_,
		port_, "overall");
                  // enable modify if agent version doesn't start with 2
                  if (!version.startsWith("2"))
                    panel_.enableModifyAction();
            } catch (SMAPIException e) {
		// Only an API exception marks a timeout, which lets the refresh button start a new probe.
		timeout_ = true;
            } 
        }
	public boolean isTimeout() {
	    return timeout_;
	}
    }
    
    /**
     * Runs on the agent thread. It sets the flag that setModifyOptionEnabled checks and attaches a
     * ModifyListener at most once; the item stays disabled until setModifyOptionEnabled(true).
     */
    private void enableModifyAction() {
        bCanEnableModifyOption_ = true;
        if (oModifyListener_ == null) {
          oModifyListener_ = new ModifyListener(this, frame);
          modify.addActionListener(oModifyListener_);
        }
      
    }
    
    /**
     * Empties the end, ack and rule value areas. Unlike updateMore, it does not revalidate
     * afterwards.
     */
    public void clearFootMessage() {
      endPanel.removeAll();
      ackPanel.removeAll();
      rulePanel.removeAll();
    } 
}
