/*
 * Builds a modal dialog that edits one discover request across four tabs (Discover, Preferences,
 * Filters, Scheduling), then checks the input and writes it back. The constructor picks the
 * working request from the operation: a fresh one for "add", a copy for "duplicate", or the
 * caller's own object for "edit", with a snapshot kept for rollback. init must run after the
 * constructor to build the tabs. It returns false if the filter tab cannot be built. OK runs
 * CheckData on the widgets and then hands off to the parent, either through its confirm dialog or
 * straight to doRequestOperation. confirmStart copies every tab into the request and creates or
 * updates it in the database, restoring the snapshot when an update fails.
 */
package com.sun.symon.tools.discovery.console.presentation;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.console.SMScheduler;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
	Dialog for creating, duplicating and editing a discover request.
	It holds four tabs: Discover, Preferences, Filters and Scheduling,
	plus OK and Cancel buttons.
*/
public class RequestEditDialog extends JDialog implements ItemListener
{
	/**
	 * Upper bound for both the PING and SNMP timeout fields, checked by exceedsMaximum in
	 * CheckData; the test is strictly greater-than, so 3600 passes and 3601 is rejected.
	 */
	public static final int TIMEOUT_MAXIMUM = 3600;
	/**
	 * Upper bound for both retry fields, checked the same way: 15 is accepted, 16 is rejected.
	 */
	public static final int RETRIES_MAXIMUM = 15;

	/**
	 * Holds "add", "duplicate" or "edit"; it picks the title and the request in the constructor,
	 * and whether confirmStart creates or updates.
	 */
	String operation=null;
	/**
	 * Working request that the tabs are filled from and written back to; for "edit" it is the
	 * caller's own object, so values read by confirmStart land on it directly.
	 */
	DiscoverRequest request=null;
	/**
	 * Scheduler widget created in buildMonitorPanel; init and readMonitorPanel both depend on it,
	 * so buildMonitorPanel must run first.
	 */
	SMScheduler sched;
	JScrollPane monitorPanel;
	JScrollPane discoverPanel;
	JScrollPane prefPanel;
	JScrollPane filterPanel;
	RequestFilterPanel requestFilterPanel;
	JPanel buttonPanel;
	JPanel discoverNamePanel, discoverTopologyPanel, discoverPortPanel, discoverFilterPanel;
	JLabel discoverNameLabel;
	NameTextField discoverNameTextField;
	IntegerTextField symonPortTextField;
	JCheckBox defaultPortCheckBox;
	DiscoverPanel parent;
	JTextArea messageText;
	JButton okbut,cancelbut;
	JCheckBox	loggingCheckBox;
	JCheckBox	enableSched;
	JLabel startTimeLabel;
	JTextField startTimeTextField;
	JLabel scheduleLabel;
	JComboBox scheduleComboBox;

	/**
	 * Set from the request's monitoring flag in buildMonitorPanel; it decides whether the
	 * scheduler starts enabled and whether init gives it focus.
	 */
	private boolean editSched = false;
	private JLabel dTopMethLabel;
	private JComboBox dTopMethComboBox;
	private JLabel dTopStartIpLabel, dTopStartIpTextLabel;
	private IpAddressTextField dTopStartIpTextField;
	private JLabel dTopEndIpLabel;
	private IpAddressTextField dTopEndIpTextField;
	private JLabel dTopNetmaskLabel;
	private IpAddressTextField dTopNetmaskTextField;
	private JLabel dTopNumHopsLabel;
	private IntegerTextField dTopNumHopsTextField;
	private JLabel snmpCommunityLabel;
	private NameTextField snmpCommunityTextField;
	private JLabel pingTimeoutLabel;
	private IntegerTextField pingTimeoutTextField;
	private JLabel pingRetriesLabel;
	private IntegerTextField pingRetriesTextField;
	private JLabel snmpTimeoutLabel;
	private IntegerTextField snmpTimeoutTextField;
	private JLabel snmpRetriesLabel;
	private IntegerTextField snmpRetriesTextField;
	private JLabel maxHostsLabel;
	private IntegerTextField maxHostsTextField;
	private JLabel maxHostDiscoverLabel;
	private IntegerTextField maxHostDiscoverTextField;
	/**
	 * Snapshot taken only for "edit" and null otherwise; confirmStart uses it to reInit the
	 * working request after a failed update.
	 */
	private DiscoverRequest originalRequest = null;

	private DiscoverConfirmDialog confirmDialog = null;


	/**
	 * Prefixes the key with the bundle name and a colon so the lookup goes through
	 * UcInternationalizer, not parent.getI18NString; the schedule error and warning texts use it.
	 */
	String tran(String key) {
		return UcInternationalizer.translateKey("com.sun.symon.tools.discovery.console.presentation.Discovery"+":" +key);
	}

	public RequestEditDialog(DiscoverPanel parent, DiscoverRequest req, String operation)
	{
        // The owner frame comes from the parent panel, and setModal below makes showing the dialog
        // block until it is hidden.
        super(parent.getParentFrame());
		this.parent = parent;
		this.operation = operation;
        setModal(true);

		// The operation is compared with equals, so a null operation throws here before any UI
		// exists.
		if(this.operation.equals("add")) {
			/* Set Title on Request Edit Dialog */
			setTitle(this.parent.getI18NString("New_Discover_Request"));
			// A new request built for the parent's domain; nothing of the passed req is used.
			request = new DiscoverRequest(this.parent, this.parent.getDomain());
		} else if (this.operation.equals("duplicate")) {
			setTitle(this.parent.getI18NString("New_Discover_Request"));
			// The copy starts from req's values, but confirmStart creates it as a new database
			// entry.
			request = new DiscoverRequest(this.parent, req);
		} else if (this.operation.equals("edit")) {
			// keep a copy so the request can be restored if the update fails
			this.originalRequest = new DiscoverRequest(this.parent, req);
			// The id is copied onto the snapshot from req, so the snapshot carries the same id as
			// the request it may later restore.
			this.originalRequest.setId(req.getId());
			this.request = req;
			// The request id is filled into the translated title pattern through MessageFormat.
			setTitle(MessageFormat.format(this.parent.getI18NString("Edit_Discover_Request_Id_"), new Object[] {new String(req.getId())}));
		}
		// Closing the window goes through CancelPressed, so it behaves exactly like the Cancel
		// button.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent event)
			{
				CancelPressed();
			}
		});
	}

	/**
	 * Tabs are built in order, and the order matters: buildMonitorPanel sets sched and editSched,
	 * which are used at the end, and the buttons must exist before buildButtonPanel attaches
	 * listeners to them.
	 */
	public boolean init(){

		JTabbedPane tabbedPane = new JTabbedPane();
		monitorPanel = new JScrollPane(buildMonitorPanel());
		discoverPanel = new JScrollPane(buildDiscoverPanel());
		prefPanel = new JScrollPane(buildPrefPanel());
		okbut = new JButton(parent.getI18NString("OK"));
		cancelbut = new JButton(parent.getI18NString("Cancel"));

		try{
			// Building the filter tab can throw SMAPIException; the message is shown as a warning
			// and init returns false before any content is added or packed.
			requestFilterPanel = new RequestFilterPanel(parent, request);
		}
		catch(SMAPIException e) {
			JOptionPane.showMessageDialog(parent, e.getMessage(), null, JOptionPane.WARNING_MESSAGE);
			return false ;
		}

		filterPanel = new JScrollPane(requestFilterPanel);
		buttonPanel = buildButtonPanel();
		// Accessible Description
		discoverPanel.getAccessibleContext().setAccessibleDescription(parent.getI18NString("Discover"));
		prefPanel.getAccessibleContext().setAccessibleDescription(parent.getI18NString("Preferences"));
		filterPanel.getAccessibleContext().setAccessibleDescription(parent.getI18NString("Filters"));
		monitorPanel.getAccessibleContext().setAccessibleDescription(parent.getI18NString("Scheduling"));
		tabbedPane.addTab(parent.getI18NString("Discover"), null, discoverPanel);
		tabbedPane.addTab(parent.getI18NString("Preferences"), null, prefPanel);
		tabbedPane.addTab(parent.getI18NString("Filters"), null, filterPanel);
		tabbedPane.addTab(parent.getI18NString("Scheduling"), null, monitorPanel);
		Container pane = new JPanel();
		pane.setLayout(new BorderLayout(20, 20));
		pane.add("South", buttonPanel);
		pane.add("Center", tabbedPane);
		getContentPane().add(pane);
		// Enter anywhere in the dialog activates OK, so it runs the same path as clicking it.
		getRootPane().setDefaultButton(okbut);
		// Escape is bound for the whole focused window, not only the Cancel button, and routes to
		// CancelPressed.
		cancelbut.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent anEvent) {
				CancelPressed();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		/*
		 * Sizing and Positioning.
		 */
		setLocationRelativeTo(parent);
		// pack sizes the dialog to the tabs and buttons added above.
		pack();
		// Focus goes to the scheduler only when the request was already scheduled, since otherwise
		// its controls are disabled.
		if (editSched) sched.setSchedulerInitialFocus();
		return true;
	}

	//------------------------------------------------------------------------

	private JPanel buildMonitorPanel()
	{
		// Specify the Layout for the Scheduler Panel.
		JPanel pane;
		pane = new JPanel(new GridBagLayout());
		GridBagConstraints schedConstraints = new GridBagConstraints();
		SimpleDateFormat formatter = new SimpleDateFormat ("MMMM d, yyyy");
		// hourly, daily, weekly and monthly interval units
		int [] intList = {5, 6, 7, 8};

		// create a Scheduler panel
		editSched = request.getMonitoring();
		// The last argument is the request's monitoring flag.
		sched = new SMScheduler(false,false,false,editSched);
		sched.setSchedulerIntervalList(intList);
		// Exact, case-sensitive match of the stored interval; for example "weekly" selects unit 7,
		// and readMonitorPanel writes "weekly" back. Any other string selects unit 0, which hits
		// readMonitorPanel's default branch and leaves the interval unchanged.
		String interval = request.getRepeatInterval();
		if(interval.compareTo("hourly") == 0) {
			sched.setSchedulerIntervalUnit(5);
		}
		else if(interval.compareTo("daily") == 0) {
			sched.setSchedulerIntervalUnit(6);
		}
		else if(interval.compareTo("weekly") == 0) {
			sched.setSchedulerIntervalUnit(7);
		} else if (interval.compareTo("monthly") == 0) {
			sched.setSchedulerIntervalUnit(8);
		} else {
			sched.setSchedulerIntervalUnit(0);
		}
		if (editSched) {
			// pick the start date and start time from the request.
			Date oldTime = new Date(request.getTimeval());
			sched.setSchedulerStartDate(oldTime);

			String startTime = request.getStartingTime();
			// The starting time needs at least two colon-separated parts; for example "09:30:00"
			// gives hour "09" and minute "30". A string with no colon makes the second nextToken
			// throw NoSuchElementException.
			StringTokenizer st = new StringTokenizer(startTime, ":");
			sched.setSchedulerStartHour(st.nextToken());
			sched.setSchedulerStartMinute(st.nextToken());
			sched.updateCalendar();
		}
		else {
			// An unscheduled request shows the scheduler greyed out until the checkbox is ticked.
			sched.enableAll(false);
		}

		enableSched   = new JCheckBox(parent.getI18NString("scheduleRequest"));
		enableSched.setMnemonic(parent.getI18NString("scheduleRequest.mnemonic").charAt(0));
		// Ticking the box enables the scheduler and focuses it, and unticking disables it;
		// readMonitorPanel ignores the scheduler entirely while the box is unticked.
		enableSched.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent itemEvent) {
				if(itemEvent.getStateChange() == ItemEvent.SELECTED) {
					sched.enableAll(true);
					sched.setSchedulerInitialFocus();
				} else {
					sched.enableAll(false);
				}
			}
		});
		// Set after the listener is attached, so a scheduled request fires SELECTED and enables
		// the scheduler. For an unscheduled request there is no state change, and it stays
		// disabled from above.
		enableSched.setSelected(editSched);
		/**
		 * Add enableSched and the scheduler to the panel.
		 */
		schedConstraints.anchor = GridBagConstraints.NORTHWEST;
		// REMAINDER puts the checkbox and the scheduler each on its own row.
		schedConstraints.gridwidth = GridBagConstraints.REMAINDER;
		schedConstraints.insets = new Insets(12, 12, 0, 12);
		pane.add(enableSched, schedConstraints);
		// keep extra space at the bottom of this panel.
		schedConstraints.insets = new Insets(12, 12, 300, 12);
		pane.add(sched, schedConstraints);

  	   	return pane;
	}

	//------------------------------------------------------------------------

	private JPanel buildDiscoverPanel()
	{
		/**
		 * Builds the Discover tab: the request name, the topology
		 * discovery method and the port settings.
		 */
		Container pane0 = new JPanel();
		// One row of two equal cells: the right-aligned label and the name field.
		discoverNamePanel = new JPanel();
		discoverNamePanel.setLayout(new GridLayout(1, 2, 20, 20));
		discoverNameLabel = new JLabel(parent.getI18NString("Request_Namecolon"));
		discoverNameLabel.setHorizontalAlignment(JLabel.RIGHT);
		discoverNameTextField = new NameTextField("", parent);
		// Prefilled with the stored name; readDiscoverPanel copies the text back without checking
		// it, since CheckData has already rejected an empty name.
		discoverNameTextField.setText(request.getName());
		discoverNameTextField.setName("Request Name");
		discoverNameLabel.setDisplayedMnemonic(parent.getI18NString("Request_Namecolon.mnemonic").charAt(0));
		discoverNameLabel.setLabelFor(discoverNameTextField);
		discoverNamePanel.add(discoverNameLabel);
		discoverNamePanel.add(discoverNameTextField);
		TitledBorder tb = BorderFactory.createTitledBorder(parent.getI18NString("Description"));
		discoverNamePanel.setBorder(tb);

	/**
	 * The Following method builds panel for Topology Discovery
	 */
	discoverTopologyPanel  = buildDiscoverTopologyPanel();
	tb = BorderFactory.createTitledBorder(parent.getI18NString("Method"));
	discoverTopologyPanel.setBorder(tb);
	/**
	 * The following method builds panel for choosing the Ports to connect over
	 */
	discoverPortPanel = buildDiscoverPortPanel();
	tb = BorderFactory.createTitledBorder(parent.getI18NString("Ports"));
	discoverPortPanel.setBorder(tb);

	/**
	 * Depending on the method of the request, the topology panel
	 * shows the matching controls
	 */
	showTopologyDiscoveryOptions(request.getDiscoverTopologyMethod());
	pane0.setLayout(new BorderLayout(20, 20));

	pane0.add("North",discoverNamePanel);
	pane0.add("Center",discoverTopologyPanel);
	pane0.add("South",discoverPortPanel);

	// Placing pane0 in the North slot of another BorderLayout keeps it at its natural height at
	// the top of the scroll pane instead of stretching it.
	JPanel discoverPanel1 = new JPanel();
	discoverPanel1.setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));
	discoverPanel1.setLayout(new BorderLayout(20, 20));
	discoverPanel1.add("North", pane0);

	return discoverPanel1;

	}

	//------------------------------------------------------------------------

	private JPanel buildPrefPanel()
	{
		// minor sections
		JPanel pLog = new JPanel();
		JPanel pPing = new JPanel();
		JPanel pSnmp	= new JPanel();
		JPanel pGen	= new JPanel();

		// Container panels
		pPing.setLayout(new GridLayout(2,2,20,20));
		pSnmp.setLayout(new GridLayout(3,2,20,20));
		pGen.setLayout(new GridLayout(2,2,20,20));

		// title for one-column labels
		TitledBorder tb;
		tb = BorderFactory.createTitledBorder(parent.getI18NString("Logging"));
		pLog.setBorder(tb);

		// title for two-column labels
		tb = BorderFactory.createTitledBorder(parent.getI18NString("PING"));
		pPing.setBorder(tb);
		tb = BorderFactory.createTitledBorder(parent.getI18NString("SNMP"));
		pSnmp.setBorder(tb);
		tb = BorderFactory.createTitledBorder(parent.getI18NString("General"));
		pGen.setBorder(tb);

		// The One-column panel
		loggingCheckBox = new JCheckBox(parent.getI18NString("Log_discover_request_progress?"));
		loggingCheckBox.setSelected(request.getLogging());
		loggingCheckBox.setMnemonic(parent.getI18NString("Log_discover_request_progress?.mnemonic").charAt(0));

		// The two-column panels
		pingTimeoutLabel = new JLabel(parent.getI18NString("Timeout(sec.)colon"));
		pingTimeoutLabel.setHorizontalAlignment(JLabel.RIGHT);
		pingTimeoutTextField = new IntegerTextField(request.getPingTimeout(),5);
		pingTimeoutLabel.setDisplayedMnemonic(parent.getI18NString("Timeout(sec.)colon.mnemonic").charAt(0));
		pingTimeoutLabel.setLabelFor(pingTimeoutTextField);
		pingRetriesLabel = new JLabel(parent.getI18NString("Retriescolon"));
		pingRetriesLabel.setHorizontalAlignment(JLabel.RIGHT);
		pingRetriesTextField = new IntegerTextField(request.getPingRetries(),5);
		pingRetriesLabel.setDisplayedMnemonic(parent.getI18NString("Retriescolon.mnemonic").charAt(0));
		pingRetriesLabel.setLabelFor(pingRetriesTextField);

		snmpTimeoutLabel = new JLabel(parent.getI18NString("Timeout(sec.)colon1"));
		snmpTimeoutLabel.setHorizontalAlignment(JLabel.RIGHT);
		snmpTimeoutTextField = new IntegerTextField(request.getSnmpTimeout(),5);
		snmpTimeoutLabel.setDisplayedMnemonic(parent.getI18NString("Timeout(sec.)colon1.mnemonic").charAt(0));
		snmpTimeoutLabel.setLabelFor(snmpTimeoutTextField);
		snmpRetriesLabel = new JLabel(parent.getI18NString("Retriescolon1"));
		snmpRetriesLabel.setHorizontalAlignment(JLabel.RIGHT);
		snmpRetriesTextField = new IntegerTextField(request.getSnmpRetries(),5);
		snmpRetriesLabel.setDisplayedMnemonic(parent.getI18NString("Retriescolon1.mnemonic").charAt(0));
		snmpRetriesLabel.setLabelFor(snmpRetriesTextField);

		maxHostsLabel = new JLabel(parent.getI18NString("Maximum_Hostscolon"));
		maxHostsLabel.setHorizontalAlignment(JLabel.RIGHT);
		maxHostsTextField = new IntegerTextField(request.getMaxHosts(),9);
		maxHostsLabel.setDisplayedMnemonic(parent.getI18NString("Maximum_Hostscolon.mnemonic").charAt(0));
		maxHostsLabel.setLabelFor(maxHostsTextField);
		maxHostDiscoverLabel = new JLabel(parent.getI18NString("Maximum_Time(sec.)colon"));
		maxHostDiscoverLabel.setHorizontalAlignment(JLabel.RIGHT);
		maxHostDiscoverTextField = new IntegerTextField(request.getMaxDiscoveryTime(),9);
		maxHostDiscoverLabel.setDisplayedMnemonic(parent.getI18NString("Maximum_Time(sec.)colon.mnemonic").charAt(0));
		maxHostDiscoverLabel.setLabelFor(maxHostDiscoverTextField);
		snmpCommunityLabel = new JLabel(parent.getI18NString("Community_Stringcolon"));
		snmpCommunityLabel.setHorizontalAlignment(JLabel.RIGHT);
		// The community text is stored untrimmed by readPrefPanel, although CheckData validates
		// the trimmed form.
		snmpCommunityTextField = new NameTextField(request.getCommunityString(),parent);
		snmpCommunityTextField.setName("Community String");
		snmpCommunityLabel.setDisplayedMnemonic(parent.getI18NString("Community_Stringcolon.mnemonic").charAt(0));
		snmpCommunityLabel.setLabelFor(snmpCommunityTextField);

		// fill in Logging panel
		pLog.add(loggingCheckBox);
		// fill in PING panel
		pPing.add(pingTimeoutLabel);
		pPing.add(pingTimeoutTextField);
		pPing.add(pingRetriesLabel);
		pPing.add(pingRetriesTextField);
		// fill in SNMP panel
		pSnmp.add(snmpTimeoutLabel);
		pSnmp.add(snmpTimeoutTextField);
		pSnmp.add(snmpRetriesLabel);
		pSnmp.add(snmpRetriesTextField);
		pSnmp.add(snmpCommunityLabel);
		pSnmp.add(snmpCommunityTextField);
		//fill in General panel
		pGen.add(maxHostsLabel);
		pGen.add(maxHostsTextField);
		pGen.add(maxHostDiscoverLabel);
		pGen.add(maxHostDiscoverTextField);

		// Four sections are stacked by nesting pairs in North/South of two panels, which are then
		// placed North/South in pPref.
		Container pPref1 = new JPanel();
		pPref1.setLayout(new BorderLayout(20, 20));
		Container pPref2 = new JPanel();
		pPref2.setLayout(new BorderLayout(20, 20));

		pPref1.add("North",pLog);
		pPref1.add("South",pPing);
		pPref2.add("North",pSnmp);
		pPref2.add("South",pGen);

		JPanel pPref = new JPanel();
		pPref.setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));
		pPref.setLayout(new BorderLayout(20, 20));
		pPref.add("North", pPref1);
		pPref.add("South", pPref2);

		return pPref;
	}

	//------------------------------------------------------------------------

	private JPanel buildDiscoverTopologyPanel()
	{
		JPanel pane = new JPanel();
		// Four rows of two cells: the ping layout fills all eight (method, start, end, netmask),
		// while the routing-table layout fills six (method, start, hops).
		pane.setLayout(new GridLayout(4,2,20,20));
		// Index 0 is ping and index 1 is routing table; readDiscoverTopologyPanel, CheckData and
		// itemStateChanged all switch on these indices, so the array order must not change.
		String [] methods = { parent.getI18NString("Ping"), parent.getI18NString("Routing_Table") };

		// 1st row:
		dTopMethLabel = new JLabel(parent.getI18NString("Discover_Usingcolon"));
		dTopMethLabel.setHorizontalAlignment(JLabel.RIGHT);
		dTopMethComboBox = new JComboBox(methods);
		dTopMethLabel.setDisplayedMnemonic(parent.getI18NString("Discover_Usingcolon.mnemonic").charAt(0));
		dTopMethLabel.setLabelFor(dTopMethComboBox);

		// The stored method string selects the matching combo entry; any other string leaves the
		// default first entry selected.
		if (request.getDiscoverTopologyMethod().equals("ping")) {
			dTopMethComboBox.setSelectedIndex(0);
		}
		else if (request.getDiscoverTopologyMethod().equals("RoutingTable")) {
			dTopMethComboBox.setSelectedIndex(1);
		}

		// Registered after the initial selection, so setSelectedIndex above cannot call
		// itemStateChanged. That method uses discoverTopologyPanel, which is only assigned once
		// this method returns.
		dTopMethComboBox.addItemListener(this);

		// 2nd row: these labels will change depending on the method selected.
		dTopStartIpLabel = new JLabel(parent.getI18NString("Start_IP_Addresscolon"));
		dTopStartIpLabel.setHorizontalAlignment(JLabel.RIGHT);
		dTopStartIpTextLabel = new JLabel(DiscoverPanel.getTopologyAgentIpAddress());
		dTopStartIpTextField = new IpAddressTextField(request.getStartIPAddress());

		dTopStartIpLabel.setDisplayedMnemonic(parent.getI18NString("Start_IP_Addresscolon.mnemonic").charAt(0));
		dTopStartIpLabel.setLabelFor(dTopStartIpTextField);
		dTopEndIpLabel = new JLabel(parent.getI18NString("End_IP_Addresscolon"));
		dTopEndIpLabel.setHorizontalAlignment(JLabel.RIGHT);
		dTopEndIpTextField = new IpAddressTextField(request.getEndIPAddress());

		dTopEndIpLabel.setDisplayedMnemonic(parent.getI18NString("End_IP_Addresscolon.mnemonic").charAt(0));
		dTopEndIpLabel.setLabelFor(dTopEndIpTextField);

		// 3rd row:
		dTopNetmaskLabel = new JLabel(parent.getI18NString("Netmaskcolon"));
		dTopNetmaskLabel.setHorizontalAlignment(JLabel.RIGHT);
		dTopNetmaskTextField = new IpAddressTextField(request.getNetmask());

		dTopNetmaskLabel.setDisplayedMnemonic(parent.getI18NString("Netmaskcolon.mnemonic").charAt(0));
		dTopNetmaskLabel.setLabelFor(dTopNetmaskTextField);

		// 4th row:
		dTopNumHopsLabel = new JLabel(parent.getI18NString("Number_of_Hopscolon"));
		dTopNumHopsLabel.setHorizontalAlignment(JLabel.RIGHT);
		dTopNumHopsTextField = new IntegerTextField(request.getNumberOfHops(),3);

		dTopNumHopsLabel.setDisplayedMnemonic(parent.getI18NString("Number_of_Hopscolon.mnemonic").charAt(0));
		dTopNumHopsLabel.setLabelFor(dTopNumHopsTextField);

		// the remaining fields are added by showTopologyDiscoveryOptions()
		pane.add(dTopMethLabel);
		pane.add(dTopMethComboBox);
		// Only three cells are filled here; showTopologyDiscoveryOptions appends the start field
		// and the method's other fields so the grid order stays label, field.
		pane.add(dTopStartIpLabel);


		return pane;
	}

	//------------------------------------------------------------------------

	private JPanel buildDiscoverPortPanel()
	{
		// Three panels to Panel
		JPanel pane = new JPanel();
		Container d1 = new JPanel();
		Container d2 = new JPanel();
		// Two rows: the default-port checkbox centered in d1, then the port label and field side
		// by side in d2.
		pane.setLayout(new GridLayout(2,1,20,20));
		d1.setLayout(new BorderLayout(20,20));
		d2.setLayout(new GridLayout(1,2,20,20));
		defaultPortCheckBox = new JCheckBox(parent.getI18NString("Use_Default_Port(161)"));
		// CheckData allows an empty port field only while this box is ticked.
		defaultPortCheckBox.setSelected(request.getUseDefaultPort());
		defaultPortCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
		defaultPortCheckBox.setMnemonic(parent.getI18NString("Use_Default_Port(161).mnemonic").charAt(0));
		JLabel symonPortLabel = new JLabel(parent.getI18NString("Symon_Portcolon"));
		symonPortLabel.setHorizontalAlignment(JLabel.RIGHT);
		symonPortTextField = new IntegerTextField(request.getSymonPort(),8);
		symonPortLabel.setDisplayedMnemonic(parent.getI18NString("Symon_Portcolon.mnemonic").charAt(0));
		symonPortLabel.setLabelFor(symonPortTextField);

		// Nested Layouts
		/**
		 * The d1 panel forms the first row and centers defaultPortCheckBox
		 */
		d1.add("Center",defaultPortCheckBox);
		/**
		 * The d2 panel forms the second row with the port label and field
		 */
		d2.add(symonPortLabel);
		d2.add(symonPortTextField);

		pane.add(d1);
		pane.add(d2);

		return pane;
	}

	//------------------------------------------------------------------------

	private JPanel buildButtonPanel()
	{
		JPanel pane = new JPanel();

		// Both buttons must already exist; init creates them before calling this.
		okbut.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent aevent)
			{
				OKPressed();
			}
		});
		cancelbut.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent aevent)
			{
				CancelPressed();
			}
		});

		pane.add(okbut);
		pane.add(cancelbut);
		return pane;
	}

	//------------------------------------------------------------------------

	public void showTopologyDiscoveryOptions(String whichMethod)
	{
		if(whichMethod.equals("ping")) {
			discoverTopologyPanel.add(dTopStartIpTextField);
			discoverTopologyPanel.add(dTopEndIpLabel);
			discoverTopologyPanel.add(dTopEndIpTextField);
			discoverTopologyPanel.add(dTopNetmaskLabel);
			discoverTopologyPanel.add(dTopNetmaskTextField);
			discoverTopologyPanel.remove(dTopStartIpTextLabel);
			discoverTopologyPanel.remove(dTopNumHopsLabel);
			discoverTopologyPanel.remove(dTopNumHopsTextField);
		}
		else {
			// Removals come first here, so re-adding the start field places it directly after its
			// label before the hop pair is appended.
			discoverTopologyPanel.remove(dTopEndIpLabel);
			discoverTopologyPanel.remove(dTopEndIpTextField);
			discoverTopologyPanel.remove(dTopNetmaskLabel);
			discoverTopologyPanel.remove(dTopNetmaskTextField);
			discoverTopologyPanel.add(dTopStartIpTextField);
			discoverTopologyPanel.add(dTopNumHopsLabel);
			discoverTopologyPanel.add(dTopNumHopsTextField);
		}
		// validate recomputes the grid after the child list changed, and repaint redraws it.
		discoverTopologyPanel.validate();
		discoverTopologyPanel.repaint();
	}

	//------------------------------------------------------------------------

	private boolean readMonitorPanel()
	{

		SimpleDateFormat dateFormat;
		SimpleDateFormat timeFormat;
		Date d;
		timeFormat = new SimpleDateFormat("HH:mm:ss");

		String startTime, startDate, dt_tm, fullFormat;
		// When scheduling is off, only the monitoring flag is cleared; the stored interval and
		// start values are kept.
		if (!(enableSched.isSelected())) {
			request.setMonitoring(false);
			return true;
		}
		// make sure time and date are in the right format
		startDate = sched.getSchedulerStartDateString();
		dateFormat = new SimpleDateFormat(sched.getSchedulerStartDateFormat());
		// parse with a ParsePosition returns null on failure instead of throwing, which the null
		// checks rely on.
		d = dateFormat.parse(startDate,new ParsePosition(0));
		if(d == null){
			UcDialog.showError(tran("invalidDate"));
			return false;
		}
		startTime = sched.getSchedulerStartTime();
		// The time string must carry hours, minutes and seconds to pass this check.
		d = timeFormat.parse(startTime,new ParsePosition(0));
		if(d == null){
			UcDialog.showError(tran("invalidTime"));
			return false;
		}
		dt_tm = startDate+" "+startTime;
		// The combined pattern stops at minutes, and parse with a ParsePosition does not need to
		// consume the whole string, so trailing seconds in dt_tm are ignored.
		fullFormat = sched.getSchedulerStartDateFormat() + " HH:mm";
		dateFormat = new SimpleDateFormat(fullFormat);
		// Non-lenient, so a date such as the 31st of a 30-day month or an hour of 25 fails instead
		// of rolling over; the two earlier parses use the default lenient mode.
		dateFormat.setLenient(false);
		d = dateFormat.parse(dt_tm,new ParsePosition(0));
		if (d == null) {
			UcDialog.showError(tran("invalidDate"));
			return false;
		}
		Calendar startingCal = Calendar.getInstance();
		startingCal.setTime(d);
		// Maps the scheduler unit codes back to the interval strings used in buildMonitorPanel;
		// unit 0 or any other code leaves the interval unchanged.
		switch(sched.getSchedulerIntervalUnit()) {
			case 5:
				request.setRepeatInterval("hourly");
				break;
			case 6:
				request.setRepeatInterval("daily");
				break;
			case 7:
				request.setRepeatInterval("weekly");
				break;
			case 8:
				int dayOfMonth = startingCal.get(Calendar.DAY_OF_MONTH);
				// warn when the start day does not exist in every month
				if (dayOfMonth > 28) {
					String str = tran("monthRepeatWarning");
					if (UcDialog.showOkCancel(str) == 1) {
						return false;
					}
				}
				request.setRepeatInterval("monthly");
				break;
			default:
				break;
		}
		// Time, weekday and day of month all come from the same strictly parsed date, so they stay
		// consistent with each other.
		request.setTimeval(d.getTime());
		request.setStartingTime(startTime);
		request.setDayOfWeek(startingCal.get(Calendar.DAY_OF_WEEK));
		request.setDayOfMonth(startingCal.get(Calendar.DAY_OF_MONTH));
		request.setMonitoring(true);

		return true;
	}


	/**
	 * Copies the name and then the topology and port fields without validating them; CheckData is
	 * the place that rejects bad input.
	 */
	private void readDiscoverPanel()
	{
		// update properties from the text fields
		request.setName(discoverNameTextField.getText());
		readDiscoverTopologyPanel();
		readDiscoverPortPanel();
	}

	private void readPrefPanel()
	{
		request.setLogging(loggingCheckBox.isSelected());
		request.setPingTimeout(pingTimeoutTextField.getText());
		request.setPingRetries(pingRetriesTextField.getText());
		request.setSnmpTimeout(snmpTimeoutTextField.getText());
		request.setSnmpRetries(snmpRetriesTextField.getText());
		request.setCommunityString(snmpCommunityTextField.getText());
		request.setMaxHosts(maxHostsTextField.getText());
		request.setMaxDiscoveryTime(maxHostDiscoverTextField.getText());

	}

	/**
	 * Copies the chosen method and all topology fields into the request, including fields hidden
	 * for that method.
	 */
	private void readDiscoverTopologyPanel()
	{
		String startIpAddress = "0.0.0.0";

		switch(dTopMethComboBox.getSelectedIndex()) {
			case 0:
				request.setDiscoverTopologyMethod("ping");
				startIpAddress = dTopStartIpTextField.getText();
				break;
			case 1:
				request.setDiscoverTopologyMethod("RoutingTable");
				startIpAddress = dTopStartIpTextField.getText();
				break;
			default:
				break;
		}

		request.setStartIPAddress(startIpAddress);
		// The start address is stored both as the start IP and as the discovery host address.
		request.setDiscoveryHostIPAddress(startIpAddress);
		// End address, netmask and hop count are written whatever the method, so values in hidden
		// fields are stored too.
		request.setEndIPAddress(dTopEndIpTextField.getText());
		request.setNetmask(dTopNetmaskTextField.getText());
		request.setNumberOfHops(dTopNumHopsTextField.getText());
	}

	private void readDiscoverPortPanel()
	{
		request.setUseDefaultPort(defaultPortCheckBox.isSelected());
		request.setSymonPort(symonPortTextField.getText());
	}

	public void setFont(Font font)
	{
		super.setFont(font);
	}

	public void setTextBackground(Color color)
	{
		messageText.setBackground(color);
	}

	public void setTextForeground(Color color)
	{
		messageText.setForeground(color);
	}

	/**
	 * CheckZero is a method to recognise fields whose contents are empty
	 * or Zero
	 */

	public boolean CheckZero(IntegerTextField tfIn) {

		if (tfIn.getText().length() == 0) return true;

		if (Integer.parseInt(tfIn.getText()) == 0) return true;

		return false;

	}

	/**
	 * An empty field counts as not exceeding, leaving emptiness to CheckZero; for example "3601"
	 * against 3600 gives true.
	 */
	public boolean exceedsMaximum(IntegerTextField tfIn, int maxNo) {

		if (tfIn.getText().length() == 0) return false;

		return Integer.parseInt(tfIn.getText()) > maxNo;

	}

	/**
	 * CheckData verifies the user input and shows an error for the
	 * first invalid field.
	 */
	public boolean CheckData()
	{

		if (discoverNameTextField.getText() == null || discoverNameTextField.getText().length() == 0) {
			parent.showError(parent.getI18NString("Error_in_Request_Name"));
			return false;
		}
		/**
		 * The checks depend on the selected discovery method
		 */
		if(dTopMethComboBox.getSelectedIndex() == 0) {
			if(!UcURL.validateIpAddress(dTopStartIpTextField.getText())) {
				parent.showError(parent.getI18NString("Error_in_Start_IP_Address"));
				return false;
			}

			if((dTopEndIpTextField.getText().length() != 0) && !UcURL.validateIpAddress(dTopEndIpTextField.getText())) {
				parent.showError(parent.getI18NString("Error_in_End_IP_Address"));
				return false;
			}

			if(!UcURL.validateIpAddress(dTopNetmaskTextField.getText())) {
				parent.showError(parent.getI18NString("Error_in_Netmask"));
				return false;
			}

			// compareIpAddress returns true when the end address is greater than or equal to the
			// start, so a single-address range passes.
			if((dTopEndIpTextField.getText().length() != 0) &&
				!compareIpAddress(dTopStartIpTextField.getText(),dTopEndIpTextField.getText())) {
				parent.showError(parent.getI18NString("End_Ip_Addresss_gt_Start_Ip_Address"));
				return false;
			}
		}
		else {
			if (dTopNumHopsTextField.getText() == null || dTopNumHopsTextField.getText().length() == 0) {
				parent.showError(parent.getI18NString("Error_in_Hops"));
				return false;
			}
		}

		if (!defaultPortCheckBox.isSelected() && symonPortTextField.getText().equals(""))  {
			parent.showError(parent.getI18NString("You_must_atleast_select_default_port_or_specify_symon_port_number"));
			return false;
		}
		// Zero is rejected only when something was typed; an empty field already passed the check
		// above because the default port is ticked.
		if (CheckZero(symonPortTextField) && !symonPortTextField.getText().equals(""))  {
			parent.showError(parent.getI18NString("Symon_Port_Number_cannot_be_zero"));
			return false;
		}

		// Preferences panel

		/*
		  PING & SNMP Timeout & Retries must be non-zero and within their maximums
		  */


		if (CheckZero(pingTimeoutTextField)) {
			parent.showError(parent.getI18NString("Error_in_PING_Timeout"));
			return false;
		}
		if (exceedsMaximum(pingTimeoutTextField, TIMEOUT_MAXIMUM)) {
			parent.showError(parent.getI18NString("PING_Timeout_Exceeds_Max"));
			return false;
		}
		if (CheckZero(pingRetriesTextField)) {
			parent.showError(parent.getI18NString("Error_in_PING_Retries"));
			return false;
		}
		if (exceedsMaximum(pingRetriesTextField, RETRIES_MAXIMUM)) {
			parent.showError(parent.getI18NString("PING_Retries_Exceeds_Max"));
			return false;
		}
		if (CheckZero(snmpTimeoutTextField)) {
			parent.showError(parent.getI18NString("Error_in_SNMP_Timeout"));
			return false;
		}
		if (exceedsMaximum(snmpTimeoutTextField, TIMEOUT_MAXIMUM)) {
			parent.showError(parent.getI18NString("SNMP_Timeout_Exceeds_Max"));
			return false;
		}
		if (CheckZero(snmpRetriesTextField)) {
			parent.showError(parent.getI18NString("Error_in_SNMP_Retries"));
			return false;
		}
		if (exceedsMaximum(snmpRetriesTextField, RETRIES_MAXIMUM)) {
			parent.showError(parent.getI18NString("SNMP_Retries_Exceeds_Max"));
			return false;
		}
		if (CheckZero(maxHostsTextField)) {
			parent.showError(parent.getI18NString("Error_in_Max_Hosts"));
			return false;
		}
		if (CheckZero(maxHostDiscoverTextField)) {
			parent.showError(parent.getI18NString("Error_in_Max_Discover_Time"));
			return false;
		}
		// Trimmed, so surrounding blanks are ignored but any inner space or tab is rejected; for
		// example " public " passes and "pub lic" fails.
		String communityString = snmpCommunityTextField.getText().trim();
		if (!UcListUtil.isAsciiString(communityString)) {
			parent.showError(parent.getI18NString("communityStringNonAscii"));
			return false;
		}
		if (communityString.length() == 0) {
			parent.showError(parent.getI18NString("Error_in_NULL_SNMP_Community_String"));
			return false;
		}
		if (communityString.indexOf(' ') != -1 || communityString.indexOf('\t') != -1) {
			parent.showError(parent.getI18NString("Error_in_Space_SNMP_Community_String"));
			return false;
		}



		return true;
	}

	/**
		Validates the input; for an unscheduled request asks whether
		to start it, otherwise performs the operation directly.
	*/
	public void OKPressed()
	{

		if (!CheckData())
			return;

		if (enableSched.isSelected() == false) {
			if (operation.equals("add")  || this.operation.equals("duplicate")) {
				String str = parent.getI18NString("Do_you_want_to_start_the_request_upon_creation_?");

				parent.createConfirmDialog(request, str, "add");
			} else  {
				String str = parent.getI18NString("Do_you_want_to_restart_the_request_upon_updating_the_data_?");
				parent.createConfirmDialog(request, str, "edit");
			}
		}
		else {
				try{
					parent.doRequestOperation(request.getId(), operation, true);
				} catch(DiscoverGUIException e) {
					// A failed operation is only printed; the dialog stays open.
					e.print();
				}
		}
	}

	/**
	 * The schedule is read first, so an invalid schedule returns false before the other tabs are
	 * copied. Then the discover, preference and filter tabs are read, and the request is created
	 * or updated. The dialog is disposed only on success, and the result is returned to the
	 * caller.
	 */
	public boolean confirmStart(boolean startNow){
		if (!readMonitorPanel())
			return false;

		// set properties from the text fields
		readDiscoverPanel();
		readPrefPanel();
		requestFilterPanel.readFilterData();
		boolean ok = true;
		try{
			if (operation.equals("add")  || this.operation.equals("duplicate"))
				ok = request.createInDatabase(parent.getSMDiscoveryRequestHandle(), startNow);
			else {
				ok = request.updateInDatabase(parent.getSMDiscoveryRequestHandle(), startNow);
				// A failed update restores the caller's object from the snapshot, so it does not
				// keep the rejected values.
				if (!ok) this.request.reInit(this.originalRequest);
			}
		} catch(DiscoverGUIException e) {
			e.print();
			ok = false;
			// originalRequest is null for add and duplicate, so only an edit is rolled back after
			// an exception.
			if (this.originalRequest != null) this.request.reInit(this.originalRequest);
		}

		if(ok) {
			setVisible(false);
			dispose();
		}
		return ok;
	}

	/**
	 * Hides the dialog and lets the parent close it; no widget values are copied into the request
	 * on this path.
	 */
	public void CancelPressed()
	{
			setVisible(false);
		parent.closeRequestDialog();
	}


	/**
	 * Only the SELECTED event from the method combo is handled; the matching DESELECTED event for
	 * the old entry is ignored, so the grid is rebuilt once per change.
	 */
	public void itemStateChanged(ItemEvent event)
	{
		// what component changed ?
		if(event.getSource() == dTopMethComboBox &&
			event.getStateChange() == ItemEvent.SELECTED){
				switch(dTopMethComboBox.getSelectedIndex()) {
					case 0:
						showTopologyDiscoveryOptions("ping");
						break;
					case 1:
						showTopologyDiscoveryOptions("RoutingTable");
						break;
					default:
						break;
				}
			}
		}

		static boolean compareIpAddress(String startIp, String endIp)
		{
			StringTokenizer st1 = new StringTokenizer(startIp, ".");
			StringTokenizer st2 = new StringTokenizer(endIp, ".");
			int st1int ,st2int;
			st1int = st2int = 0;

			if(st1.countTokens() != 4)
				return false;
			if(st2.countTokens() != 4)
				return false;

			while(st1.hasMoreTokens()) {
				try {
					st1int = Integer.parseInt(st1.nextToken());
					if(st1int < 0 || st1int > 255)
						return false;

					st2int = Integer.parseInt(st2.nextToken());
					if(st2int < 0 || st2int > 255)
						return false;
					if(st2int > st1int)
						return true;
					else if(st1int > st2int)
						return false;

				} catch(Exception e) {return false;} // cause of a number format exception
			}

			return true;
	}
}
