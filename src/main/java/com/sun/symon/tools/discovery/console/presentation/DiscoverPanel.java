package com.sun.symon.tools.discovery.console.presentation;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.topology.SMUserDomainData;
import com.sun.symon.base.client.topology.SMUserDomainRequest;
import com.sun.symon.base.console.discovery.SMDiscoveryData;
import com.sun.symon.base.console.discovery.SMDiscoveryRequest;
import com.sun.symon.base.console.discovery.SMDiscoveryRequestStatus;
import com.sun.symon.base.console.discovery.SMDiscoveryResponse;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * This panel creates the request table, request details panel along with add,
 *modify, duplicate, start, stop, delete, log buttons and performs some of the
 *operations like
 * 1. To get the list of requests of this domain.
 * 2. To get the status of requests.
 * 3. To get updates of request status.
 * 4. To select any one of the request from the request table and to show request
 *details on details panel
 * 5.To perform add/modify/duplicate/start/stop/delete operations
 * 6.To show logs of any required request.
 */
public class DiscoverPanel extends JPanel implements ActionListener, SMDiscoveryResponse, AncestorListener {

  final static String defaultDomainKey = "base.console.ConsoleTopology:domain.defaultdomain";
  final static String homeDomainKey = "base.console.ConsoleTopology:domain.mngr.defaultdomain";
  private SMRawDataRequest reqHandle;
  private SMDiscoveryRequest discoverRequestHandle;
  // the 120 s list and status requests of getRequestData, ended in ancestorRemoved
  private Object listRequest;
  private Object statusRequest;
  private Vector requestList = new Vector();
  private Vector statusBuffer = null;
  private boolean statGetRequestData = false;
  private static String topologyAgentIpAddress;
  private String domain = ""; //domain Name
  private String domainL10N = ""; // localized domain name
  private String domainUrl = ""; //domain url
  final static String NO_ACCESS = "error status 6";

  private JLabel errorLabel;
  private JPanel requestPanel;
  private JPanel detailPanel;
  private JTextArea detailTextArea;
  private JScrollPane textAreaScrollPane;
  private JLabel detailLabel;
  private JButton requestAddButton;
  private JButton requestModifyButton;
  private JButton requestDuplicateButton;
  private JButton requestDeleteButton;
  private JButton requestStartButton;
  private JButton requestStopButton;
  private JButton requestLogButton;
  JLabel domainNameDataLabel;

  private Font tableLabelFont = null;
  private Font titleFont = null;
  private Color tableLabelBackground = Color.white;
  private Color tableLabelForeground = Color.black;
  private Color titleBackground = getDefaultBackground();
  private Color titleForeground = getDefaultForeground();

  private RequestTable dTable = null;
  private JFrame parentFrame = null;
  JTextField DomainTextArea = null;

  DiscoverConfirmDialog confirmDialog = null;
  DiscoverConfirmDialog logDialog = null;
  RequestEditDialog requestDialog = null;

  public DiscoverPanel() {
    super();
    setPreferredSize(new Dimension(600, 580));
  }

  /** to get the default background color */
  public Color getDefaultBackground() {
    return getBackground();
  }

  /** to get the default forground color*/
  public Color getDefaultForeground() {
    return getForeground();
  }

  /** to get the topology Agent IP Addresss*/
  public static String getTopologyAgentIpAddress() {
    return topologyAgentIpAddress;
  }

  /** to get the parentframe of this panel*/
  public JFrame getParentFrame() {
    return parentFrame;
  }

  /** get the domain name*/
  public String getDomain() {
    return domain;
  }

  /** to get the SMDiscoveryRequestHandle
      of this panel   */
  public SMDiscoveryRequest getSMDiscoveryRequestHandle() {
    return discoverRequestHandle;
  }

  /** set the domain name, translated if needed*/

  public void setDomain(String name) {
    // The given name is translated as a key before it is stored.
    domain = UcInternationalizer.translateKey(name);
  }

  /** set th domain Url*/
  public void setDomainUrl(String url) {
    domainUrl = url;
  }

  /** set the RawRequest handle*/
  public void setRequestHandle(SMRawDataRequest handle) {
    reqHandle = handle;
  }

  /**get the RawDataRequest Handle of this domain*/
  protected SMRawDataRequest getRequestHandle() {
    return reqHandle;
  }

  /** set the Title background*/
  public void setTitleBackground(Color color) {
    titleBackground = color;
  }

  /** set the Title forground*/
  public void setTitleForeground(Color color) {
    titleForeground = color;
  }

  /** set the TitleFont*/
  public void setTitleFont(Font font) {
    titleFont = font;
  }

  /** set the TableLabelBackground*/
  public void setTableLabelBackground(Color color) {
    tableLabelBackground = color;
  }

  /** set the TableLabelForground*/
  public void setTableLabelForeground(Color color) {
    tableLabelForeground = color;
  }

  /** set the TableLabel Font*/
  public void setTableLabelFont(Font font) {
    tableLabelFont = font;
  }

  /** get the TopologyIpAddress*/
  public String getTopologyHostIpAddress(SMRawDataRequest reqHandle) throws DiscoverGUIException {
    String tAgentIpAddr = null;
    InetAddress tInetAddress = null;
    // The host part of domainUrl is resolved. A name that does not resolve becomes a
    // DiscoverGUIException carrying that name.
    UcURL url = new UcURL(this.domainUrl);
    String name = url.getHost();
    try {
      tInetAddress = InetAddress.getByName(name);
      tAgentIpAddr = tInetAddress.getHostAddress();
    } catch (UnknownHostException ex) {
      throw new DiscoverGUIException("UnknownHostException" + name);
    }
    return tAgentIpAddr;
  }

  /** init This Method */
  public void init() {
    //find the visible parent frame.
    for (Component cur = this;
      cur != null;
      cur = cur.getParent()) {
      // Walks up from this panel and keeps the first visible JFrame parent. parentFrame stays null
      // if there is none.
      if (cur.getParent() instanceof JFrame) {
        if (cur.getParent().isVisible()) {
          parentFrame = (JFrame) cur.getParent();
          break;
        }
      }
    }

    // The domain must be known before request data is fetched and the panel is built.
    // processRequests filters by it, the label shows domainL10N, and Add stays disabled when it is
    // empty.
    getDomainNamefromUrl();

    try {
      // topologyAgentIpAddress is static, so every panel shares the address from the last init or
      // updateDomain. A failed lookup is only printed and leaves the previous value.
      this.topologyAgentIpAddress = this.getTopologyHostIpAddress(reqHandle);
    } catch (DiscoverGUIException ex) {
      ex.print();
    }

    // The list and status replies come back through the SMDiscoveryResponse callbacks. updateTable
    // skips the table until buildRequestPanel creates it and hands it requestList.
    getRequestData();
    setLayout(new GridLayout(1, 0));
    requestPanel = buildRequestPanel();
    this.add(requestPanel);
    // The ancestor listener hides the log dialog and ends the requests when the panel is taken out
    // of its window.
    addAncestorListener(this);
  }

  //implement interface AncestorListener
  public void ancestorAdded(AncestorEvent ae) {
  }

  public void ancestorMoved(AncestorEvent ae) {
  }

  /** when the panel is removed from the window hide the LogDialog and end the list and status requests*/
  public void ancestorRemoved(AncestorEvent ae) {
    // The dialog is dropped as well as hidden, so the next Log click builds a fresh one.
    if (logDialog != null) {
      logDialog.hide();
      logDialog = null;
    }
    try {
      if (listRequest != null) {
        reqHandle.removeURLRequest(listRequest);
        listRequest = null;
      }
      if (statusRequest != null) {
        reqHandle.removeURLRequest(statusRequest);
        statusRequest = null;
      }
    } catch (SMAPIException smex) {
      new DiscoverGUIException("Exception :SMAPI Exception in removing request list instances").print();
    }
  }


  /** to get domain Name from Url*/
  void getDomainNamefromUrl() {
    // An empty url means no domain. Add is then disabled and no request matches.
    if (domainUrl.equals("")) {
      domain = "";
      return;
    }
    try {
      // load the domain list
      SMUserDomainData[] domainData = loadDomains();
      // search through domains and check for url match
      if (domainUrl.endsWith("/")) {
        // remove any trailing "/"
        domainUrl = domainUrl.substring(0, domainUrl.length() - 1);
      }
      if (domainData != null) {
        for (int i = 0; i < domainData.length; i++) {
          if (domainUrl.equals(domainData[i].getDomainRootUrl())) {
            String d = domainData[i].getDomainName();
            domainL10N = UcInternationalizer.translateKey(d);

            // map the default domain to Default Domain also
            // map the home domain to Home Domain
            if (d.compareTo(DiscoverPanel.defaultDomainKey) == 0) {
              domain = "Default Domain";
              return;
            } else if (d.compareTo(DiscoverPanel.homeDomainKey) == 0) {
              domain = "Home Domain";
              return;
            } else {
              domain = UcInternationalizer.translateKey(d);
              return;
            }
          }
        }
        // no configured domain has this url any more
        domainL10N = "";
        domain = "";
      }
    } catch (DiscoverGUIException ex) {
      ex.print();
    }
  }


  /** return the list of configured domains */
  private SMUserDomainData[] loadDomains() throws DiscoverGUIException {
    // get user domain object
    SMUserDomainRequest dmReq = new SMUserDomainRequest(reqHandle);
    if (dmReq == null) {
      return null;
    }

    // get all configured domains
    SMUserDomainData[] domainData = null;
    com.sun.symon.base.client.SMAPIException exc = null;
    try {
      domainData = dmReq.getAllConfiguredDomains();
    } catch (com.sun.symon.base.client.SMAPIException smex) {
      throw new DiscoverGUIException("Domain entries retrieval exception");
    }
    return domainData;

  }

  /** to build the requestPanel.
   * It actually build the JTable and the Buttons AddB, Modify, Duplicate,
   * Delete, Start, Stop and Log
   * */
  private JPanel buildRequestPanel() {
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout(10, 10));
    mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    JPanel labelPanel = new JPanel();
    JLabel domainLabel = new JLabel(getI18NString("Domain_colon_"));
    domainLabel.setFont(titleFont);
    domainLabel.setForeground(titleForeground);

    domainNameDataLabel = new JLabel(domainL10N);

    domainNameDataLabel.setFont(titleFont);
    domainNameDataLabel.setForeground(titleForeground);
    labelPanel.setLayout(new BorderLayout(10, 10));
    labelPanel.add("West", domainLabel);
    labelPanel.add("Center", domainNameDataLabel);

    // create a table object to show all requests associated with
    // host selected.
    JScrollPane tableScrollPane = null;
    try {
      dTable = new RequestTable(this, DiscoverConstants.requestAttributes, DiscoverConstants.columnVisible);
      dTable.setRequestList(requestList);
      dTable.setLabelForeground(tableLabelForeground);
      dTable.setLabelBackground(tableLabelBackground);
      dTable.init();

      tableScrollPane = new JScrollPane(dTable);
      tableScrollPane.setPreferredSize(new Dimension(400, 200));
    } catch (DiscoverGUIException ex) {
      ex.print();
    }

    JPanel buttonPanel = new JPanel();

    JPanel labButtonPanel = new JPanel();
    // Seven rows, one per button.
    labButtonPanel.setLayout(new GridLayout(7, 1, 0, 10));
    requestAddButton = new JButton(getI18NString("AddB"));
    requestModifyButton = new JButton(getI18NString("Modify"));
    requestDuplicateButton = new JButton(getI18NString("Duplicate"));
    requestDeleteButton = new JButton(getI18NString("Delete"));
    requestStartButton = new JButton(getI18NString("Start"));
    requestStopButton = new JButton(getI18NString("Stop"));
    requestLogButton = new JButton(getI18NString("Log"));

    // Each mnemonic is the first character of its translation. An empty translation would throw
    // StringIndexOutOfBoundsException.
    requestAddButton.setMnemonic((getI18NString("AddB.mnemonic")).charAt(0));
    requestModifyButton.setMnemonic((getI18NString("Modify.mnemonic")).charAt(0));
    requestDuplicateButton.setMnemonic((getI18NString("Duplicate.mnemonic")).charAt(0));
    requestDeleteButton.setMnemonic((getI18NString("Delete.mnemonic")).charAt(0));
    requestStartButton.setMnemonic((getI18NString("Start.mnemonic")).charAt(0));
    requestStopButton.setMnemonic((getI18NString("Stop.mnemonic")).charAt(0));
    requestLogButton.setMnemonic((getI18NString("Log.mnemonic")).charAt(0));

    requestAddButton.addActionListener(this);
    requestModifyButton.addActionListener(this);
    requestDuplicateButton.addActionListener(this);
    requestDeleteButton.addActionListener(this);
    requestStartButton.addActionListener(this);
    requestStopButton.addActionListener(this);
    requestLogButton.addActionListener(this);

    // Only Add can start enabled, and only when there is a domain. The other buttons wait for
    // informRowSelected.
    if (this.domain.equals("")) {
      requestAddButton.setEnabled(false);
    }
    requestModifyButton.setEnabled(false);
    requestDuplicateButton.setEnabled(false);
    requestDeleteButton.setEnabled(false);
    requestStartButton.setEnabled(false);
    requestStopButton.setEnabled(false);
    requestLogButton.setEnabled(false);

    labButtonPanel.add(requestAddButton);
    labButtonPanel.add(requestModifyButton);
    labButtonPanel.add(requestDuplicateButton);
    labButtonPanel.add(requestDeleteButton);
    labButtonPanel.add(requestStartButton);
    labButtonPanel.add(requestStopButton);
    labButtonPanel.add(requestLogButton);

    buttonPanel.add(labButtonPanel);

    JPanel tablePanel = new JPanel();
    tablePanel.setLayout(new BorderLayout(10, 10));
    tablePanel.add("North", labelPanel);
    tablePanel.add("Center", tableScrollPane);
    tablePanel.add("East", buttonPanel);

    detailPanel = new JPanel();
    detailPanel.setLayout(new BorderLayout(10, 10));

    detailLabel = new JLabel(getI18NString("Request_Details"));
    JPanel labelPanel1 = new JPanel();
    labelPanel1.setLayout(new BorderLayout(10, 10));
    labelPanel1.add("West", detailLabel);

    detailTextArea = new JTextArea();
    detailTextArea.setEditable(false);
    detailTextArea.append(getI18NString("3newlines"));
    detailLabel.setLabelFor(detailTextArea);

    textAreaScrollPane = new JScrollPane(detailTextArea);
    detailPanel.add("North", labelPanel1);
    detailPanel.add("Center", textAreaScrollPane);

    mainPanel.add("North", tablePanel);
    mainPanel.add("Center", detailPanel);
    return mainPanel;
  }

  /** to request the list of requests and their status.
   * *
   * */
  private void getRequestData() {
    // A new handle replaces any earlier one. doRequestOperation and updateDomain use it
    // afterwards.
    discoverRequestHandle = new SMDiscoveryRequest(reqHandle);
    try {
      try {
        listRequest = discoverRequestHandle.getRequest(null, "120", this, null);
        statusRequest = discoverRequestHandle.getRequestStatus(null, "120", this, null);
      } catch (SMAPIException smex) {
        throw new DiscoverGUIException("Exception :SMAPI Exception in getting request list instances");

      }

    } catch (DiscoverGUIException ex) {
      ex.print();
      // The error label is added only once and is later just made visible again.
      if (errorLabel == null) {
        errorLabel = new JLabel(getI18NString("Discovery_Requests_Data_is_not_available"));
        this.add(errorLabel);
      }
      errorLabel.setVisible(true);
    }
  }

  /** to update the buttons and details for the selected row in the Jtable
   * *
   * */
  public void informRowSelected(int row) {
    // The buttons exist only after buildRequestPanel, so a callback arriving earlier is ignored
    // here.
    if (requestModifyButton == null) {
      return;
    }
    //  to take into account the timing problems
    // because of the seperate thread that updates the table
    if ((row < 0) || (row >= requestList.size())) {
      requestModifyButton.setEnabled(false);
      requestDeleteButton.setEnabled(false);
      requestStartButton.setEnabled(false);
      requestStopButton.setEnabled(false);
      requestDuplicateButton.setEnabled(false);
      requestLogButton.setEnabled(false);
    } else {
      String requestStatus = ((DiscoverRequest) requestList.elementAt(row)).getRequestStatus();
      // A running request can only be stopped, duplicated or logged. Queued and Scheduled requests
      // can be edited or deleted but not started.
      if ((requestStatus.equals("Running"))) {
        requestModifyButton.setEnabled(false);
        requestDeleteButton.setEnabled(false);
        requestStartButton.setEnabled(false);
        requestStopButton.setEnabled(true);
      } else {
        requestModifyButton.setEnabled(true);
        requestDeleteButton.setEnabled(true);
        if (requestStatus.equals("Queued") || requestStatus.equals("Scheduled")) {
          requestStartButton.setEnabled(false);
        } else {
          requestStartButton.setEnabled(true);
        }
        requestStopButton.setEnabled(false);
      }
      requestDuplicateButton.setEnabled(true);
      requestLogButton.setEnabled(true);
    }
    showDetails();
  }

  private void showDetails() {
    if (detailTextArea == null) {
      return;
    }
    int row = dTable.getSelectedRow();
    String s = "";
    detailTextArea.setText(s);
    if ((row < 0) || (row > requestList.size() - 1)) {
      return;
    }

    String topo = ((DiscoverRequest) requestList.elementAt(row)).getDiscoverTopologyMethod();
    boolean bMonitor = ((DiscoverRequest) requestList.elementAt(row)).getMonitoring();
    String interval = ((DiscoverRequest) requestList.elementAt(row)).getRepeatInterval();
    for (int i = 0; i < DiscoverConstants.requestAttributes.length; i++) {
      // Only columns hidden in the table are listed in the details, so the text adds to the table
      // row rather than repeating it.
      if (DiscoverConstants.columnVisible[i] == false) {
        // ping requests leave out NumberOfHops. Every other method leaves out EndIPAddress and
        // Netmask.
        if (topo.equals("ping")) {
          if (DiscoverConstants.requestAttributes[i].equals("NumberOfHops")) {
            continue;
          }
        } else {
          if (DiscoverConstants.requestAttributes[i].equals("EndIPAddress")
            || DiscoverConstants.requestAttributes[i].equals("Netmask")) {
            continue;
          }
        }
        // Without monitoring, no schedule field is shown. Weekly leaves out DayOfMonth, monthly
        // leaves out DayOfWeek, and any other interval leaves out both.
        if (bMonitor == false) {
          if (DiscoverConstants.requestAttributes[i].equals("Frequency")
            || DiscoverConstants.requestAttributes[i].equals("DayOfWeek")
            || DiscoverConstants.requestAttributes[i].equals("DayOfMonth")
            || DiscoverConstants.requestAttributes[i].equals("Time")) {
            continue;
          }
        } else {
          if (interval.equals("weekly")) {
            if (DiscoverConstants.requestAttributes[i].equals("DayOfMonth")) {
              continue;
            }
          } else if (interval.equals("monthly")) {
            if (DiscoverConstants.requestAttributes[i].equals("DayOfWeek")) {
              continue;
            }
          } else {
            if (DiscoverConstants.requestAttributes[i].equals("DayOfWeek")
              || DiscoverConstants.requestAttributes[i].equals("DayOfMonth")) {
              continue;
            }
          }
        }
        String displayValue = "";
        String value = ((DiscoverRequest) requestList.elementAt(row)).getPropertyValue(DiscoverConstants.requestAttributes[i]);
        // A missing property is shown as a single space.
        if (value == null) {
          value = " ";
        }
        displayValue = value;
        // translate status, topologymwthod and frequency
        String attName = DiscoverConstants.requestAttributes[i];
        // These attributes hold keys rather than display text, so their values are translated as
        // well.
        if (attName.equals("Status") || attName.equals("DiscoverTopologyMethod")||
            attName.equals("Frequency")||attName.equals("DayOfWeek")||
            attName.equals("Logging")||attName.equals("Scheduled")) {
          displayValue = getI18NString(value);
        }
        detailTextArea.append(
          getI18NString(DiscoverConstants.requestAttributes[i])
            + " = "
            + displayValue
            + getI18NString("newline"));
      }
    }
  }

  public void actionPerformed(ActionEvent e) {
    // update the domain name;
    // if the domain is deleted, then do not allow to start operation
    //     until a new domain is selected.

    String oldDomainName = domain;
    // The domain is resolved again on every click, so a domain that is gone stops the operation.
    // updateDomain(null) then clears the url and disables Add.
    getDomainNamefromUrl();
    if (domain.equals("")) {
      showError(getI18NString("Following_domain_has_been_deleted_colon_") + oldDomainName);
      updateDomain(null);
      return;
    }

    // Add is handled before the selection check because it needs no selected row.
    if (e.getSource() == requestAddButton) {
      // A non-null requestDialog means an add, edit or duplicate dialog is already open. It is
      // cleared through closeRequestDialog.
      if (requestDialog != null) {
        return;
      }
      requestDialog = new RequestEditDialog(this, null, "add");
      if (requestDialog.init() == true) {
        requestDialog.show();
      } else {
        requestDialog.dispose();
      }
      return;
    }

    DiscoverRequest currentRequest = null;
    // If several rows are selected, the last one wins.
    for (int i = 0; i < requestList.size(); i++) {
      if (dTable.isRowSelected(i)) {
        currentRequest = (DiscoverRequest) requestList.elementAt(i);
      }
    }
    if (currentRequest == null) {
      showError(getI18NString("selectFirst"));
      return;
    }

    if (e.getSource() == requestModifyButton) {

      if (requestDialog != null) {
        return;
      }
      requestDialog = new RequestEditDialog(this, currentRequest, "edit");
      if (requestDialog.init() == true) {
        requestDialog.show();
      } else {
        requestDialog.dispose();
      }
      return;
    }

    if (e.getSource() == requestDuplicateButton) {

      if (requestDialog != null) {
        return;
      }
      requestDialog = new RequestEditDialog(this, currentRequest, "duplicate");
      if (requestDialog.init() == true) {
        requestDialog.show();
      } else {
        requestDialog.dispose();
      }
      return;
    }

    // This guard also blocks Start and Log while a delete or stop confirmation is open, even
    // though neither of them uses confirmDialog.
    if (confirmDialog != null) {
      return;
    }

    if (e.getSource() == requestDeleteButton) {

      confirmDialog =
        new DiscoverConfirmDialog(
          this,
          currentRequest,
          getI18NString("Do_you_want_to_delete_following_request"),
          "delete");

      confirmDialog.setYesText(getI18NString("Ok"));
      confirmDialog.showButtons(true, false, true);

    } else if (e.getSource() == requestStartButton) {

      try {
        try {
          // Start runs at once without a confirmation dialog, unlike delete and stop.
          if (!discoverRequestHandle.startRequest(currentRequest.getId())) {
            boolean noAccess = true;
            SMAPIException e1 = discoverRequestHandle.getException();
            // Reason code 1 gets its own message ending in Sec. Any other failure, including one
            // with no exception recorded, gets the generic message.
            if ((e1 != null) && (e1.getReasonCode() == 1)) {
              noAccess = false;
              showError(getI18NString("startRequestFailedSec"));
            }
            if (noAccess) {
              showError(getI18NString("startRequestFailed"));
            }
          }
        } catch (SMAPIException smex) {
          throw new DiscoverGUIException("Exception :SMAPI Exception in delete/start/stop operation");

        }
      } catch (DiscoverGUIException ex) {
        ex.print();
      }

    } else if (e.getSource() == requestStopButton) {
      confirmDialog =
        new DiscoverConfirmDialog(
          this,
          currentRequest,
          getI18NString("Do_you_want_to_stop_following_request"),
          "stop");
      confirmDialog.setYesText(getI18NString("Ok"));
      confirmDialog.showButtons(true, false, true);
    } else if (e.getSource() == requestLogButton) {
      // An open log dialog is reused and pointed at the newly selected request instead of opening
      // a second one.
      if (logDialog != null) {
        logDialog.updateRequest(currentRequest);
        logDialog.show();
        return;
      }
      logDialog =
        new DiscoverConfirmDialog(
          this,
          currentRequest,
          getRequestLog(currentRequest),
          "log");
      logDialog.showButtons(true, false, true);
      logDialog.setYesText(getI18NString("Refresh"));
      logDialog.setCancelText(getI18NString("message.close"));
      logDialog.init();
      logDialog.show();

    }

    // Only delete and stop can reach here with confirmDialog set. The guard above returned if it
    // was already set, and start and log never assign it.
    if (confirmDialog != null) {
      confirmDialog.init();
      confirmDialog.show();
    }
  }

  /**  this is called from RequestEditDialog while deleteing it
   * */
  public void closeRequestDialog() {
    requestDialog = null;
  }

  public void createConfirmDialog(DiscoverRequest currentRequest, String message, String buttonLabel) {
    // Ignored while another confirmation is open.
    if (confirmDialog != null) {
      return;
    }

    confirmDialog = new DiscoverConfirmDialog(this, currentRequest, message, buttonLabel);
    confirmDialog.init();
    confirmDialog.show();
  }

  public void closeConfirmDialog() {
    // Both dialogs are cleared, so closing either the log or a confirmation lets Start, Log and a
    // new confirmation through again.
    logDialog = null;
    confirmDialog = null;
  }

  // callback with the list of requests
  public void getRequestResponse(SMRequestStatus smReqStatus, Vector reqlist, Object opaque) {
    // requestList is replaced first, then the table is given it without a property change event.
    processRequests(reqlist);
    updateTable(false);
  }

  /* synchronization between different threads (different callbacks)
     is taken care */

  /** to update the RequestTable*/
  public synchronized void updateTable() {
    updateTable(false);
  }

  /** to Refresh the Requesttable, if given simulated event is true*/
  public synchronized void updateTable(boolean fireTablePropertyChangeEvent) {
    // The status callback passes true so the table fires a property change. The list callback and
    // updateTable() pass false.
    if (dTable != null) {
      dTable.setRequestList(requestList, fireTablePropertyChangeEvent);
      //  to take into account the timing problems
      // because of the seperate thread that updates the table
      if (requestList.size() == 0) {
        // With no requests, -1 disables every row button and clears the details before the
        // selection is dropped.
        informRowSelected(-1);
        dTable.clearSelection();
      } else {
        informRowSelected(dTable.getSelectedRow());
      }
    }
  }

  // on receiving the getRequest callback data,
  // the instances are removed from the request list
  // that are not relating to this domain.
  // statusBuffer list contains the request status. It is checked to see if the
  // request is present in the new requestlist.
  public void processRequests(Vector v) {
    Vector newRequestList = new Vector();

    if (v != null) {
      int vSize = v.size();
      for (int i = 0; i < vSize; i++) {
        SMDiscoveryData data = (SMDiscoveryData) v.elementAt(i);
        String d = UcListUtil.AsciiToUnicode(data.getdomainName());
        // Only requests of the current domain are kept. The domain name from the data is converted
        // from ASCII before it is compared with domain.
        if (d.equals(domain)) {
          DiscoverRequest request = new DiscoverRequest(this, data);
          if (statusBuffer != null) {
            int bfSize = statusBuffer.size();
            // statusBuffer holds pairs: a request id at an even index and its status text at the
            // next odd index. That is why it is walked two at a time.
            for (int j = 0; j < bfSize; j += 2) {
              if (request.getId().equals(statusBuffer.elementAt(j))) {
                request.setRequestStatus((String) statusBuffer.elementAt(j + 1));
              }
            }
          }

          // This runs after the buffer lookup, so a status already held by the old requestList
          // entry with the same id overrides a buffered one.
          int reqSize = requestList.size();
          for (int k = 0; k < reqSize; k++) {
            if (((DiscoverRequest) requestList.elementAt(k)).getId().equals(request.getId()))
              request.setRequestStatus(((DiscoverRequest) requestList.elementAt(k)).getRequestStatus());
          }

          newRequestList.addElement(request);
        }
      }
    }
    // The list is replaced, not edited in place. The table keeps the old vector until
    // setRequestList is called again, which updateTable and updateDomain do.
    requestList = newRequestList;

  }
  //implementing the interface SMDiscoveryResponse

  /** To Implement the SMDiscoveryResponse interface*/
  public void setRequestResponse(SMRequestStatus smReqStatus, Object opaque) {
  }

  /** callback with the status of requests */
  public void getRequestStatusResponse(SMRequestStatus smReqStatus, Vector reqStatusList, Object opaque) {
    processRequestStatus(reqStatusList);
    updateTable(true);
  }

  /** To process Status of the Requests*/
  public void processRequestStatus(Vector reqStatusList) {
    if (reqStatusList == null) {
      return;
    }
    // normally a single getstatus request is sent with null id.
    // in which case this list has to be completely
    // replacing the old requestList status. But there is an
    // overlapping requests sent to the api from the console
    // and this may come anytime between 2 status requests
    // from that console, because of which, a buffer list is
    // maintained  to hold status of all other requests
    statusBuffer = new Vector();
    for (int i = 0; i < reqStatusList.size(); i++) {
      boolean bFound = false;
      SMDiscoveryRequestStatus reqStatus = (SMDiscoveryRequestStatus) reqStatusList.elementAt(i);

      for (int j = 0; j < requestList.size(); j++) {
        if (((DiscoverRequest) requestList.elementAt(j)).getId().equals(reqStatus.getdiscoveryRequestId())) {
          ((DiscoverRequest) requestList.elementAt(j)).setRequestStatus(reqStatus.getErrorText());
          bFound = true;
          break;
        }
      }
      if (!bFound) {
        statusBuffer.addElement(reqStatus.getdiscoveryRequestId());
        statusBuffer.addElement(reqStatus.getErrorText());
      }

    }
  }

  /** to do the request operation corresponds to user operation*/
  public void doRequestOperation(String reqId, String operation, boolean bContinue) throws DiscoverGUIException {

    boolean noAccess = true;
    try {
      // Delete, start and stop act only when bContinue is true; otherwise nothing is sent.
      if (operation.equals("delete") && bContinue) {
        if (!discoverRequestHandle.deleteRequest(reqId)) {
          noAccess = true;
          SMAPIException e = discoverRequestHandle.getException();
          if ((e != null) && (e.getReasonCode() == 1)) {
            noAccess = false;
            showError(getI18NString("deleteRequestFailedSec"));
          }
          if (noAccess) {
            showError(getI18NString("deleteRequestFailed"));
          }
        }
      } else if (operation.equals("start") && bContinue) {
        if (!discoverRequestHandle.startRequest(reqId)) {
          noAccess = true;
          SMAPIException e = discoverRequestHandle.getException();
          if ((e != null) && (e.getReasonCode() == 1)) {
            noAccess = false;
            showError(getI18NString("startRequestFailedSec"));
          }
          if (noAccess) {
            showError(getI18NString("startRequestFailed"));
          }
        }
      } else if (operation.equals("stop") && bContinue) {
        if (!discoverRequestHandle.stopRequest(reqId)) {
          noAccess = true;
          SMAPIException e = discoverRequestHandle.getException();
          if ((e != null) && (e.getReasonCode() == 1)) {
            noAccess = false;
            showError(getI18NString("stopRequestFailedSec"));
          }
          if (noAccess) {
            showError(getI18NString("stopRequestFailed"));
          }
        }
      }
    } catch (SMAPIException smex) {
      throw new DiscoverGUIException("Exception :SMAPI Exception in delete/start/stop operation");
    }
    // For these operations requestDialog must be open. It is released only when confirmStart
    // returns true.
    if (operation.equals("add")
      || operation.equals("edit")
      || operation.equals("duplicate")) {
      if (requestDialog.confirmStart(bContinue)) {
        closeRequestDialog();
      }
    }
  }

  /** to retrieve the I18N string for the given key*/
  public String getI18NString(String key) {
    String i18nString = "";
    // A null or empty key returns an empty string without a lookup.
    if (key == null || key.length() == 0) {
      return i18nString;
    }
    i18nString =
      UcInternationalizer.translateKey("com.sun.symon.tools.discovery.console.presentation.Discovery:" + key);
    return i18nString;
  }

  /** switch to the domain of the given url and reload its requests *
   * */
  public void updateDomain(String url) {
    if (url == null || url.trim().length() == 0) {
      domainUrl = "";
      domain = "";
      domainL10N = "";
    } else {
      domainUrl = url;
      // get the domain name from url

      getDomainNamefromUrl();

    }

    if (domain.equals("")) {
      // This needs buildRequestPanel to have run, since the button and domainNameDataLabel are
      // created there.
      requestAddButton.setEnabled(false);
    } else {
      requestAddButton.setEnabled(true);
      try {
        topologyAgentIpAddress = this.getTopologyHostIpAddress(reqHandle);
      } catch (DiscoverGUIException ex) {
        ex.print();
      }
    }
    domainNameDataLabel.setText(domainL10N);
    try {
      try {

        // Status goes first so that statuses for requests not yet in requestList land in
        // statusBuffer. processRequests on the next line then applies them.
        processRequestStatus(discoverRequestHandle.getRequestStatus((String) null));
        processRequests(discoverRequestHandle.getRequest((String) null));
      } catch (SMAPIException smex) {
        throw new DiscoverGUIException("Exception :SMAPI Exception in getting request list instances");
      }
    } catch (DiscoverGUIException ex) {
      ex.print();
      if (errorLabel == null) {
        errorLabel = new JLabel(getI18NString("Discovery_Requests_Data_is_not_available"));
        this.add(errorLabel);
      }
      errorLabel.setVisible(true);
    }

    if (dTable != null) {
      dTable.setRequestList(requestList);
      //  to take into account the timing problems
      // because of the seperate thread that updates the table
      if (requestList.size() == 0) {
        informRowSelected(-1);
        dTable.clearSelection();
      } else {
        informRowSelected(dTable.getSelectedRow());
      }
    }
  }

  /** to displays message in an error window *
   */
  public void showError(String errorMessage) {

    DiscoverErrorDialog dialog = new DiscoverErrorDialog(this, errorMessage);
    dialog.show();
  }

  /** to get the request log for the given request*/
  public String getRequestLog(DiscoverRequest drRequest) {

    // Existence is checked with an xfile:/ prefix, but the file is read by the bare path. For id
    // r7 the path is discovery/r7.log.
    String fName = "discovery/" + drRequest.getId() + ".log";
    SMResourceAccess resourceAccess = new SMResourceAccess(reqHandle);
    String message = getI18NString("Log_File_is_not_available");
    if (resourceAccess.fileExists("xfile:/" + fName)) //$NON-NLS-1$
      {
      message = resourceAccess.getConfigFile(fName);
    }
    return message;

  }
}
