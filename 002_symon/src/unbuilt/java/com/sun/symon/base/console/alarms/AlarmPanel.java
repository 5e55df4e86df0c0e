/*
 * Builds and runs a Swing panel that lists alarms either for one agent host or for a whole domain,
 * with buttons to show, sort, reset, acknowledge and delete alarms, an alarm count, and a detail
 * area for the selected alarm. The setters for context, domain, object, agent host, agent port and
 * raw data request must all run before init. init uses the raw request to find the event manager
 * host and port, opens an SMAlarmObjectRequest, builds the alarm URL, and lays out the rows top to
 * bottom. AlarmTable and the button listeners get this panel back and read its shared state
 * (request handle, alarm URL, Show filter, count panel) through package-private getters.
 * updateMore and setAlarmCount rebuild labels in place, and cleanUp closes the request connection.
 */
package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcURL;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;

/**
 * Central state holder for the alarm window: most fields are filled either by the public setters
 * before init or by init itself, and collaborators reach them only through the accessors below.
 */
public class AlarmPanel extends JPanel implements AwxServiceManager {
    private final Color buttonColor = new Color(230, 230, 230);  // Custom button color
    private AlarmTable alarmTable;
    private String agentHost;
    private String agentPort;
    /**
     * rule, start, end, ack and by hold translated label prefixes set in step 6 of init and reused
     * by updateMore on every selection.
     */
    private String dateTime, rule, start, end, ack, by;
    private JButton showButton, sortButton, resetButton, ackButton, fixButton;
    private JButton deleteButton, deleteAllButton, editRuleButton;
    private JPanel countPanel, buttonPanel1;
    private JPanel startPanel, endPanel, ackPanel, rulePanel;
    private JLabel startLabel, endLabel, ackLabel, ruleLabel;
    /**
     * Built by createUrl as two brace-wrapped URLs separated by a space: the agent (and optional
     * module) first, then the entityStatus column.
     */
    private String alarmUrl;
    /**
     * contextUrl must be set before init, since both the event manager lookup and createUrl read
     * it.
     */
    private String contextUrl = null;
    /**
     * A non-null domainUrl switches the panel to domain mode: domain alarms are loaded and an
     * extra separator closes the layout.
     */
    private String domainUrl = null;
    private String objectUrl = null;        
    private JScrollPane scrollPane;
    private boolean active = true;
    private JLabel status = null;

    /**
     * Default filter object; setAlarmSeverity writes into whichever Show is current, and setShow
     * replaces it outright.
     */
    private Show show = new Show();
    private AlarmPanel alarmPanel;

    // Error strings
    private Object[] oneOption = { translate("ok") };
    /**
     * Indexed directly by SMAPIException.getReasonCode(): code 0 maps to the security text, 1 to
     * the timeout text, and codes 2 through 7 to the generic text.
     */
    private String[] errorMsg = {
        translate("securityError"),
        translate("timeoutError"),
        translate("genericError"),
        translate("genericError"),
        translate("genericError"),
        translate("genericError"),
        translate("genericError"),
        translate("genericError")
    };

    private boolean firstTime = true;
    /**
     * Set by init when no event manager host/port was found; makes exactly the next
     * setRawDataRequestHandle call a no-op.
     */
    private boolean skipRetry = false;
    /**
     * Shared predefined cursors, available to the collaborating classes in this package.
     */
    static final Cursor waitCursor =
                   Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    static final Cursor defaultCursor =
                   Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

    // Needed for updating request
    private SMTopologyRequest topRequest = null;  
    /**
     * Supplied through setRawDataRequestHandle; topRequest wraps this same handle and is used by
     * init for the host/port lookup.
     */
    private SMRawDataRequest rawRequest = null;

    /**
     * Event manager host and port returned by the topology lookup; kept null when the lookup fails
     * or returns an empty string.
     */
    private String hostPort = null;

    private String alarmSeverity = null;
    private String exceptionMessage = null;
    private String exception1 = null;
    private String exception2 = null;

    /**
     * Opened in init and closed by cleanUp; requestId is the identifier passed to closeConnection.
     */
    private SMAlarmObjectRequest request = null;
    private String requestId = "1";
    private ShowListener showListener;
    private SortListener sortListener;
    private ResetListener resetListener;

    /**
     * Any exception from closeConnection is swallowed so that both handles are always cleared;
     * after this, getRequestHandle and getRawRequestHandle return null.
     */
    public void cleanUp() {
        try {
            if (request != null) {
                request.closeConnection(requestId);
            }
        } catch (Exception e) {
            // ignore
        }
            
        request = null;
        rawRequest = null;
    }
    
    void createUrl() {
        UcAgentURL urlo = new UcAgentURL(contextUrl);
        StringBuffer oid = new StringBuffer("snmp://" +
             ((UcURL)urlo).getHost() + ":" + 
             ((UcURL)urlo).getPort() + "/mod/" + 
             urlo.getModuleSpec());
        oid.append("/entityViewTable");
        oid.append("/entityViewEntry/entityStatus");
        // The context fragment is appended straight after entityStatus, so the status column is
        // addressed for the entity the context points at.
        oid.append(((UcURL)urlo).getFragment()).append("/");
        
        // Format an alarm url for creating SMAlarmObjects for an alarm request.
        if (objectUrl != null) {
            UcAgentURL urlo1 = new UcAgentURL(objectUrl);

            // An object URL with an empty module spec gets the same agent-only form as when no
            // object URL is given; otherwise "/mod/<spec>/" is inserted after the agent port.
            if (urlo1.getModuleSpec().equals("")) {
                alarmUrl = new String("{snmp://" + agentHost + ":" + 
                                      agentPort + "/}" + " {" + 
                                      oid.toString() + "}");
            } else {
                alarmUrl = new String("{snmp://" + agentHost + ":" + 
                                      agentPort + "/mod/" + 
                                      urlo1.getModuleSpec() + "/}" + " {" + 
                                      oid.toString() + "}");
            }
        } else
            alarmUrl = new String("{snmp://" + agentHost + ":" + 
                                           agentPort + "/}" + " {" + 
                                           oid.toString() + "}");
    }
    
    /**
     * Gets the agent Host on which MS is running
     * @return the agent Host
     */

    String getAgentHost() {
        return agentHost;
    }

    /**
     * Gets the agent Port on which MS is running
     * @return the agent Port
     */
    
    String getAgentPort() {
        return agentPort;
    }

    /**
     * Go up parents till we get to the Frame, used by dialogs.
     * @return The Frame this AlarmPanel is in.
     */
    
    Frame getAlarmFrame(Component c) {
        // The search starts at c's parent, not at c, and returns null if no ancestor is a Frame,
        // for example before the panel is added to a window.
        Frame frame = null;
        
        while ((c = c.getParent()) != null) {        
            if (c instanceof Frame) {
                frame = (Frame)c;
                break;
            }
        }
        return frame;
    }

    /**
     * Gets the alarm table directly.
     * @return the AlarmTable
     */

    AlarmTable getAlarmTable() {
        return alarmTable;
    }

    /**
     * Gets alarm url needed for alarm calls.
     * @return The url.
     */
    
    String getAlarmUrl() {
        return alarmUrl;
    }

    /**
     * Go up parents till we get to the Window, used by dialogs.
     * @return The Window this AlarmPanel is in.
     */

    Window getAlarmWindow(Component c) {
        // Same upward walk as getAlarmFrame but stops at the first Window; a null result makes
        // JOptionPane fall back to its default parent frame.
        Window w = null;
        
        while ((c = c.getParent()) != null) {        
            if (c instanceof Window) {
                w = (Window)c;
                break;
            }
        }
        return w;
    }

    /**
     * Get the Context.
     *
     * @return The JDMK Context Url String
     */
    
    public String getContextUrl() {
        return contextUrl;
    }
    
    /**
     * Needed for changing the alarm count when alarms get added or removed.
     * @return The count panel.
     */
    
    JPanel getCountPanel() {
        return countPanel;
    }

    /**
     * Get the Domain.
     *
     * @return The Domain
     */

    public String getDomainUrl() {
        return domainUrl;
    }

    /**
     * Gets Alarm Raw Data request handle.
     * @return The SMRawDataRequest.
     */
    
    SMRawDataRequest getRawRequestHandle() {
        return rawRequest;
    }

    /**
     * Gets Alarm Object request handle.
     * @return The SMAlarmObjectRequest.
     */
    
    SMAlarmObjectRequest getRequestHandle() {
        return request;
    }

    /**
     * Gets Request Id, used for SMAlarmObjectRequest.
     * @return The request id.
     */
    
    String getRequestId() {
        return requestId;
    }

    /**
     * Get the Show object from AlarmPanel.
     * @return The Show object.
     */
    
    Show getShow() {
        return show;
    }

    /**
     * Gets the sort listener.
     * @return SortListener.
     */
    
    SortListener getSortListener() {
        return sortListener;
    }

    /**
     * Get the Status Field.
     *
     * @return The JLabel that is the Awx window status line, or null if not set.
     */
    public JLabel getWindowStatusField() {
        return status;
    }
    
    /**
     * Initializes all RPC calls etc. This MUST be the first
     * method called on AlarmPanel.
     */

    public void init() {
        // topRequest only exists after setRawDataRequestHandle, so that call must come first;
        // otherwise this line throws a NullPointerException, which the SMAPIException handler does
        // not catch.
        try {
            // Get the HostPort
            hostPort = topRequest.getEventMngrFromContext(contextUrl);
        } catch (SMAPIException sme) {
            // On failure hostPort stays null, so the empty host/port check below also runs and
            // shows its warning.
            JOptionPane.showOptionDialog(getAlarmWindow(this),
                                         translate("requestHostPortException") +
                                         "\n" + 
                                         errorMsg[sme.getReasonCode()],
                                         translate("alert"), 
                                         JOptionPane.DEFAULT_OPTION,
                                         JOptionPane.ERROR_MESSAGE,
                                         null, oneOption, oneOption[0]);
        }

        // An empty string is normalised to null so the request below is built with no host/port,
        // and skipRetry makes the next raw handle update be ignored.
        if ((hostPort == null) || hostPort.length() == 0) {
            hostPort = null;
            skipRetry = true;
            JOptionPane.showOptionDialog(getAlarmWindow(this),
                                         translate("nullHostPortWarning"),
                                         translate("alert"),
                                         JOptionPane.DEFAULT_OPTION,
                                         JOptionPane.WARNING_MESSAGE,
                                         null, oneOption, oneOption[0]);
        }
        
        // Get request handle
        try {
            // The request is attempted even when hostPort is null; only an SMAPIException stops
            // the build.
            request = new SMAlarmObjectRequest(rawRequest, hostPort);
        } catch (SMAPIException sme) {
            JOptionPane.showOptionDialog(getAlarmWindow(this),
                                         translate("requestHandleException") +
                                         "\n" + 
                                         errorMsg[sme.getReasonCode()],
                                         translate("alert"), 
                                         JOptionPane.DEFAULT_OPTION,
                                         JOptionPane.ERROR_MESSAGE,
                                         null, oneOption, oneOption[0]);
            request = null;
        }
        
        // Nothing more to build without a request handle.
        if (request == null) {
            // Returning here leaves the buttons, alarmTable, countPanel and detail panels null, so
            // setActive and updateMore must not be called unless init got past this point;
            // setAlarmCount checks for this itself.
            return;
        }

        // Format an alarm url for creating SMAlarmObjects for an alarm request.
        createUrl();
        
        alarmPanel = this;
        // One constraints object is reused for every top-level add; GridBagLayout copies it on
        // each add, but values left by one section carry over to the next, so each section resets
        // what it depends on.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        this.setLayout(layout);
        
        // 1.  Buttons at top, left hand corner

        // Show, Sort, Reset table buttons
        GridBagConstraints cons = new GridBagConstraints();
        // Left-hand block: a heading label that ends its row, above a flow row of the Show, Sort
        // and Reset buttons.
        JPanel mainButtonPanel = new JPanel(new GridBagLayout());
        JLabel buttonLabel1 = new JLabel(translate("tableActions"));
        cons.insets = new Insets(0, 6, 0, 0);
        cons.anchor = GridBagConstraints.WEST;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        mainButtonPanel.add(buttonLabel1, cons);
        buttonPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        showButton = new JButton(translate("show"));
        showButton.setMargin(new Insets(2, 5, 2, 5));
        showButton.setToolTipText(translate("showSpecificAlarms"));
        // Show and Sort receive the enclosing Frame for their dialogs; it is resolved now and may
        // be null if the panel is not yet inside a Frame.
        showListener = new ShowListener(this, getAlarmFrame(this));
        showButton.addActionListener(showListener);
        buttonPanel1.add(showButton);
        sortButton = new JButton(translate("sort"));
        sortButton.setMargin(new Insets(2, 5, 2, 5));
        sortButton.setToolTipText(translate("sortAlarmTable"));
        sortListener = new SortListener(this, getAlarmFrame(this));
        sortButton.addActionListener(sortListener);
        buttonPanel1.add(sortButton);
        resetButton = new JButton(translate("reset"));
        resetButton.setMargin(new Insets(2, 5, 2, 5));
        resetButton.setToolTipText(translate("resetTable"));
        resetListener = new ResetListener(this);
        resetButton.addActionListener(resetListener);
        buttonPanel1.add(resetButton);
        cons.insets = new Insets(3, 2, 0, 0);
        mainButtonPanel.add(buttonPanel1, cons);

        // gridwidth 1 keeps the left block on the first row so the right-hand block, which uses
        // REMAINDER, can sit beside it and end that row.
        constraints.insets = new Insets(22, 9, 0, 5);
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        this.add(mainButtonPanel, constraints);
        
        
        // 2. Buttons at top, right hand corner

        // Ack, delete, delete all alarm buttons
        GridBagConstraints cons1 = new GridBagConstraints();
        JPanel buttons2Panel = new JPanel(new GridBagLayout());
        JLabel buttonLabel2 = new JLabel(translate("alarmActions"));
        cons1.insets = new Insets(0, 5, 0, 0);
        cons1.anchor = GridBagConstraints.WEST;
        cons1.gridwidth = GridBagConstraints.REMAINDER;
        buttons2Panel.add(buttonLabel2, cons1);
        JPanel buttonPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        ackButton = new JButton(translate("acknowledge"));
        ackButton.setMargin(new Insets(2, 5, 2, 5));
        ackButton.setToolTipText(translate("acknowledgeAlarm"));
        // Unlike Show, Sort and Reset, these three listeners get the panel through setAlarmPanel
        // after construction rather than through a constructor.
        AckListener ackListener = new AckListener();
        ackListener.setAlarmPanel(this);
        ackButton.addActionListener(ackListener);
        buttonPanel2.add(ackButton);
        deleteButton = new JButton(translate("delete"));
        deleteButton.setMargin(new Insets(2, 5, 2, 5));
        deleteButton.setToolTipText(translate("deleteAlarm"));
        DeleteListener deleteListener = new DeleteListener();
        deleteListener.setAlarmPanel(this);
        deleteButton.addActionListener(deleteListener);
        buttonPanel2.add(deleteButton);
        deleteAllButton = new JButton(translate("deleteAll"));
        deleteAllButton.setMargin(new Insets(2, 5, 2, 5));
        deleteAllButton.setToolTipText(translate("deleteAllAlarms"));
        DeleteAllListener deleteAllListener = new DeleteAllListener();
        deleteAllListener.setAlarmPanel(this);
        deleteAllButton.addActionListener(deleteAllListener);
        buttonPanel2.add(deleteAllButton);

        cons1.insets = new Insets(3, 0, 0, 0);
        buttons2Panel.add(buttonPanel2, cons1);

        // Zero left inset and NORTHEAST anchor push the alarm action buttons to the top right
        // corner.
        constraints.insets = new Insets(22, 0, 0, 10);
        constraints.anchor = GridBagConstraints.NORTHEAST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        this.add(buttons2Panel, constraints);


        // 3. Alarm table 
        alarmTable = new AlarmTable();
        alarmTable.setAlarmPanel(this);
        alarmTable.init();

        // Domain mode loads alarms for the whole domain; otherwise only the agent host's alarms
        // are loaded.
        if (getDomainUrl() != null) {
            alarmTable.getDomainAlarms(false);
        } else  {
            alarmTable.getHostAlarms(false);
        }
        
        // With the horizontal scroll bar disabled, the table columns have to fit the viewport
        // width.
        scrollPane = new JScrollPane(alarmTable, 
                                     ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                     ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder((new EtchedBorder()));

        // Weights of 1.0 with fill BOTH make the table take all extra space; gridwidth is still
        // REMAINDER from step 2, so the table spans the full row.
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(25, 15, 0, 15);
        this.add(scrollPane, constraints);

        // 4. Alarm count
        countPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        countPanel.add(new JLabel(translate("countLabel")));
        
        // Weights go back to 0 so that from here on only the table row grows when the window is
        // resized.
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.insets = new Insets(10, 10, 0, 0);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        this.add(countPanel, constraints);
        
        // 5. Separator
        JSeparator separator = new JSeparator();

        constraints.weightx = 1.0;
        constraints.weighty = 0;
        constraints.insets = new Insets(15, 15, 0, 15);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.add(separator, constraints);

        // 6. Detail info of alarm
        rule = new String(translate("rule"));
        start = new String(translate("conditionBegan"));
        end = new String(translate("conditionEnded"));
        ack = new String(translate("conditionAcked"));
        by = new String(" " + translate("by") + " ");
        
        // Each detail row first shows only its bare prefix until updateMore fills in times, user
        // and rule.
        startPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        startPanel.add(new JLabel(start));
        endPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        endPanel.add(new JLabel(end));
        ackPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ackPanel.add(new JLabel(ack));
        rulePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        rulePanel.add(new JLabel(rule));

        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.insets = new Insets(15, 10, 0, 0);
        // fill NONE undoes the HORIZONTAL fill left by the separator, so the detail rows keep
        // their natural width.
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        
        this.add(startPanel, constraints);

        constraints.insets = new Insets(2, 10, 0, 0);
        this.add(endPanel, constraints);
        this.add(ackPanel, constraints);
        // The larger bottom inset leaves space below the rule row, the last row in host mode.
        constraints.insets = new Insets(10, 10, 20, 0);
        this.add(rulePanel, constraints);

        // Only domain mode adds this closing separator under the details.
        if (getDomainUrl() != null) {
            // 7. Separator
            JSeparator separator1 = new JSeparator();
            
            constraints.weightx = 1.0;
            constraints.weighty = 0.0;
            constraints.insets = new Insets(0, 15, 7, 15);
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            this.add(separator1, constraints);
        }

        // Listen for resize events.
        // Blank for now
        this.addComponentListener(
            new ComponentAdapter() {
                // Resize events are received here but the body does nothing.
                public void componentResized(ComponentEvent ce) {
                } // componentResized
            });
    } // init


    boolean isActive() {
        return active;
    }
    
    /**
     * Service provider callback.
     * @param awxProvider the service provider
     */
    
    public void registerServiceProvider(AwxServiceProvider awxProvider) {
        Object arg = null;
        AwxServiceProvider provider = awxProvider;
    }
    
    /**
     * Enables or disables the six action buttons and the table together; valid only after init
     * completed, because every button and the table are dereferenced.
     */
    void setActive(boolean val) {
        Window w = getAlarmWindow(this);
        JComponent parent = getAlarmTable();
        active = val;
        showButton.setEnabled(active);
        sortButton.setEnabled(active);
        resetButton.setEnabled(active);
        ackButton.setEnabled(active);
        deleteButton.setEnabled(active);
        deleteAllButton.setEnabled(active);
        parent.setEnabled(active);
    }

    /**
     * Sets the agent host needed for alarm calls.
     * @param host the host address.
     */

    public void setAgentHost(String host) {
        // The host is stored even when empty; an empty value only raises an error dialog.
        agentHost = new String(host);
        if (agentHost.compareTo("") == 0 || agentHost == null) {
            JOptionPane.showOptionDialog(getAlarmWindow(this),
                                         translate("invalidHostAddress"),
                                         translate("alert"),
                                         JOptionPane.DEFAULT_OPTION,
                                         JOptionPane.ERROR_MESSAGE,
                                         null, oneOption, oneOption[0]);
        }
    }

    /**
     * Sets the agent Port needed for alarm calls.
     * @param port the port number.
     */
    
    public void setAgentPort(String port) {
        // As with the host, an empty port is stored and only reported through a dialog.
        agentPort = new String(port);
        if (agentPort.compareTo("") == 0 || agentPort == null) {
            JOptionPane.showOptionDialog(getAlarmWindow(this),
                                         translate("invalidAgentPort"),
                                         translate("alert"),
                                         JOptionPane.DEFAULT_OPTION,
                                         JOptionPane.ERROR_MESSAGE,
                                         null, oneOption, oneOption[0]);
        }
    }

    /**
     * Sets the alarm count
     * @param countString the alarm count as a string.
     */
    
    void setAlarmCount(String countString) {
        // countPanel is null before init or when init returned early, so the call does nothing
        // then.
        if (countPanel != null) {
            JLabel l = new JLabel(countString);
            l.setForeground(Color.black);
            
            // Force count panel to change.
            countPanel.removeAll();
            Component comp = getParent();
            comp.validate();
            countPanel.add(new JLabel(translate("countLabel")));
            countPanel.add(l);
            comp.validate();
        }
    }

    /**
     * Sets the alarm severity filter for the alarm window. Used with Domain mode.
     * @param severity the alarm severity.
     */
    
    public void setAlarmSeverity(String severity) {
        // The severity goes into the Show object current at this moment; a later setShow call
        // replaces it along with this filter.
        show.setDomainShow(severity);
    }

    /**
     * Set the context.
     *
     * @param contexturl The JDMK Context Url String
     */
    
    public void setContextUrl(String contexturl) {
        contextUrl = contexturl;
    }
    
    /**
     * Set the Domain.
     *
     * @param domain The Domain
     */

    public void setDomainUrl(String domain) {
        domainUrl = domain;
    }

    /**
     * Sets the Object.
     *
     * @param object The Object
     */

    public void setObjectUrl(String object) {
        objectUrl = object;
    }

    /** 
     * Sets the SMRawDataRequest handle which gets used by the SMAlarmObjectRequest.
     * @param request SMRawDataRequest.
     */
    public void setRawDataRequestHandle(SMRawDataRequest request) {
        // Skip once after init found no event manager host/port.
        if (skipRetry) {
            // Consumes the one-shot flag from init, so the previous rawRequest and topRequest are
            // kept for this call, and the following call is applied normally.
            skipRetry = false;
            return;
        }
        rawRequest = request;
        // A new topology request is created for every accepted handle, so topRequest always wraps
        // the current rawRequest.
        topRequest = new SMTopologyRequest(rawRequest);
    }

    /**
     * Sets Show information. 
     * @param s the Show.
     */
    
    void setShow(Show s) {
        show = s;
    }

    /**
     * Set the Status Field.
     *
     * @param statusField AlarmPanel status line
     */
    
    public void setWindowStatusField(Object statusField) {
        // Must be passed a JLabel; any other type makes the cast throw a ClassCastException.
        status = (JLabel)statusField;
    }
    
    /** One method to do all translating in AlarmPanel
      */
    public String translate(String key) {
        // Every key is looked up in the alarms bundle by prefixing the bundle name and a colon, so
        // callers pass bare keys such as "ok".
        return UcInternationalizer.translateKey("com.sun.symon.base.console.alarms.AlarmBundle:" + key);
    }
    
    /**
     * Update the more details pane.
     */
    
    void updateMore(AlarmData d) {
        // Remove all old components
        startPanel.removeAll();

        // Replace with the new text.
        // Date and Time  information for more details
        DateFormat df;
        // LONG date and LONG time in the default locale and time zone; a new formatter is built
        // for each call.
        df = DateFormat.getDateTimeInstance(DateFormat.LONG,
                                            DateFormat.LONG,
                                            Locale.getDefault());
        df.setTimeZone(TimeZone.getDefault());

        // A zero time means the value is absent: the row then shows only the bare prefix,
        // disabled, instead of prefix, space and formatted date.
        if (d.startTime != (long)0) {
            String tstart = (start.concat(" " + df.format(new Date(d.startTime))));
            startLabel = new JLabel(tstart);
            startPanel.add(startLabel);
        } else {
            String tstart = start;
            startLabel = new JLabel(tstart);
            startLabel.setEnabled(false);
            startPanel.add(startLabel);
        }
        
        endPanel.removeAll();
        if (d.endTime != (long)0) {
            String tend = end.concat(" " + df.format(new Date(d.endTime)));
            endLabel = new JLabel(tend);
            endPanel.add(endLabel);
        } else {
            String tend = end;
            endLabel = new JLabel(tend);
            endLabel.setEnabled(false);
            endPanel.add(endLabel);
        }
            
        ackPanel.removeAll();
        if (d.getAckTime() != (long)0) { 
            String tack = ack.concat(" " + df.format(new Date(d.getAckTime())));
            // by already carries a space on each side, so a set ack time and user u give "<ack>
            // <date> <by> u".
            String tby = by.concat(d.getAckUser());
            tack = tack.concat(tby);
            ackLabel = new JLabel(tack);
            ackPanel.add(ackLabel);
        } else {
            String tack = ack;
            ackLabel = new JLabel(tack);
            ackLabel.setEnabled(false);
            ackPanel.add(ackLabel);
        }
        
        // Rule
        rulePanel.removeAll();
        ruleLabel = new JLabel(rule);
        rulePanel.add(ruleLabel);
        // A null or empty rule id leaves only the prefix, disabled; otherwise the id is added as a
        // second, black label.
        if (d.ruleId != null && d.ruleId.length() > 0) {
            ruleId = new JLabel(d.ruleId);
            ruleId.setForeground(Color.black);
            rulePanel.add(ruleId);
        } else {
            ruleLabel.setEnabled(false);
        }
        
        // Force more details to change. 
        Component comp = getParent();
        // Revalidating the parent makes the rebuilt detail rows lay out again with their new text
        // widths.
        comp.validate();
    }

    /**
     * Holds the most recent rule id label created by updateMore.
     */
    private JLabel ruleId;
}
