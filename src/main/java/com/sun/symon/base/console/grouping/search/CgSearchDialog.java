/*
 * Provides a dialog that searches the current domain's topology for objects, either by label text
 * or by the selected filter. A filter search resolves a temporary object group to object names,
 * cuts each name at its last ':' and runs a host search for each distinct result. The constructor
 * builds the controls, takes the domain root from the console's "mainNavPath" and starts a thread
 * that runs initData, which fetches or creates the filter and object group handles and fills the
 * filter combo. beginSearch starts a thread that runs run(), and searchThread serves as both the
 * "running" flag and the stop signal. Matches collect in TargetMatches, whose order matches the
 * rows of resultLst, and gotoSelection navigates to the selected row's path. showUniqueInstance
 * keeps a single instance in the "search" dialog pool, and close removes it.
 */
package com.sun.symon.base.console.grouping.search;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.group.SMFilter;
import com.sun.symon.base.client.group.SMFilterInfo;
import com.sun.symon.base.client.group.SMObjectGroup;
import com.sun.symon.base.client.group.SMObjectGroupData;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBChangeListener;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMHandleRegistry;
import com.sun.symon.base.client.topology.SMHierarchyViewData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.grouping.CgUtility;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.console.manager.CmTopologyPath;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcThreadWorker;
import com.sun.symon.base.utility.UcURL;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CgSearchDialog extends JDialog
    implements ActionListener, Runnable, SMDBChangeListener {

    // hanldes for filter and objectgroup service
    private static final String SD_FILTER = "SEARCH_FILTER";
    private static final String SD_OBJECT_GROUP = "SEARCH_OBJECT_GROUP";

    // ui components variables
    private JButton helpBtn;
    private JButton searchBtn;
    private JButton closeBtn;
    private JButton stopBtn;
    private JButton gotoBtn;
    private JRadioButton olRBtn;
    private JRadioButton fnRBtn;
    /**
     * Non-null while a search runs. stopSearch sets it to null to ask the search loop to end, and
     * run sets it to null when the search finishes so a new search can start.
     */
    private Thread searchThread = null;
    private JTextField objLabelFld;
    private JLabel domainNameLbl;
    private JLabel statusLbl;
    private JList resultLst;
    private JComboBox filterBox;

    // service handles
    private SMFilter filterHandle;
    private SMObjectGroup ogHandle;

    // data
    private SMFilterInfo[] filters;
    /**
     * Set by beginSearch before the search thread starts and read by run to pick the search mode.
     */
    boolean bSearchFilter; // true when searching by the selected filter
    /**
     * Starting path for every topology walk. It is set by setStartPath and stays unset when the
     * console path cannot be decoded.
     */
    private CmTopologyPath DomainRootPath;
    /**
     * One path per match, in the order found. Element i matches row i of resultLst because the
     * list is rebuilt from this vector in order, and run clears it at the start of each search.
     */
    private Vector TargetMatches = new Vector();
    private SMRawDataRequest request = null;
    private SMTopologyRequest RequestHandle = null;
    /**
     * Read once, when the dialog is created, and used as the domain of the temporary object group
     * in searchByFilter.
     */
    private String domain = SMConsoleContext.getInstance().getCurrentDomain();
    /**
     * Always item 0 of the filter combo and means "no filter", so filters[i] appears at combo
     * index i + 1.
     */
    private String noneLabel;

    /**
     * build the dialog and load the filters in the background
     */
    public CgSearchDialog(Frame f) {
        super(f);
        createGUI();
        installListeners();

        // This call must come before the domain label is set below, because that label reads
        // DomainRootPath.
        setStartPath(
            CmConsoleSession.getInstance().getConsoleParameter("mainNavPath"));

        // Assigned before the init thread starts because initData creates its handles from this
        // request.
        request =
            SMConsoleContext.getInstance().getAPIHandle();
        setRequestHandle(request);

        domainNameLbl.setText(" " + DomainRootPath.toString());

        // set the dialog title
        setTitle(CgUtility.getI18nMsg("searchDlg.title"));

        noneLabel = CgUtility.getI18nMsg("standard.none");

        addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent evt) {
                    close();
                }
            });

        // start a thread to do initiation
        Thread t = new Thread() {
                public void run() {
                    initData();
                }
            };
        t.start();

    } // constructor 

    /**
     * create service handles
     * listen to filter changes
     */
    final void initData() {

        // Each handle is looked up in the registry first, and only created and registered when
        // absent. If any service call fails, an error is shown and loadFilters is skipped, so the
        // combo stays empty and filterHandle may still be null, which is why close checks it.
        try {

            // use handles from registry if exists
            // otherwise create them otherwise
            // get filter handle
            filterHandle = (SMFilter)SMHandleRegistry.
                getInstance("CONSOLE")
                .getHandle(SD_FILTER);
            if (filterHandle == null) {
                filterHandle = new SMFilter(request);
                SMHandleRegistry.
                    getInstance("CONSOLE")
                    .addHandle(SD_FILTER, filterHandle);
            }

            // get object group handle
            ogHandle = new SMObjectGroup(request);
            ogHandle = (SMObjectGroup)SMHandleRegistry.
                getInstance("CONSOLE")
                .getHandle(SD_OBJECT_GROUP);
            if (ogHandle == null) {
                ogHandle = new SMObjectGroup(request);
                SMHandleRegistry.
                    getInstance("CONSOLE")
                    .addHandle(SD_OBJECT_GROUP, ogHandle);
            }

            // listen to filter changes
            filterHandle.addDBChangeListener(this);
            
            UcCommon.isServiceLicenseAvailable("Group_ObjectGroup", this);

        }
        catch(SMAPIException e) {
            UcDialog.showError(this, CgUtility.getI18nMsg("searchDlg.serviceErr"));
            return;
        }
        
        loadFilters();
    }

    /**
     * populate filter combo box
     */
    final void loadFilters() {
        // Replaces the whole filter array. On failure the previous array and combo contents are
        // kept.
        try {
            filters = filterHandle.getAll();
        }
        catch(SMAPIException e) {
            UcDialog.showError(this, e.getMessage());
            return;
        }

        // With no filters the combo holds only the "none" entry. This branch edits the combo on
        // the calling thread, while the branch below goes through the event queue.
        if (filters.length == 0) {
            if (filterBox.getItemCount() > 0)
                filterBox.removeAllItems();
            filterBox.addItem(noneLabel);
        }
        else {
            // Rebuilds the combo on the event dispatch thread and tries to keep the current choice
            // by name.
            SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        int selectedIdx = filterBox.getSelectedIndex();
                        String selectedItem = null;
                        // Index 0 is "none", so a name is remembered only when a real filter is
                        // selected.
                        if (selectedIdx > 0)
                            selectedItem = (String)filterBox.getSelectedItem();

                        if (filterBox.getItemCount() > 0)
                            filterBox.removeAllItems();

                        filterBox.addItem(noneLabel);

                        for (int i = 0; i < filters.length; i++)
                            filterBox.addItem(filters[i].getName());

                        // If the remembered filter name can no longer be selected (for example, it
                        // was deleted), the selection falls back to index 0, "none".
                        if (selectedItem != null) {
                            filterBox.setSelectedItem(selectedItem);
                            if (filterBox.getSelectedIndex() < 0)
                                filterBox.setSelectedIndex(0);
                        }
                        else
                            filterBox.setSelectedIndex(0);
                    }
                });
        }
    }

    /**
     * re-populate filter list if there is a filter change event
     */
    public void changed(SMDBChangeEvent evt) {
        // Each change event starts its own thread, so the getAll service call does not run on the
        // thread that delivered the event.
        Thread t = new Thread() {
                public void run() {
                    loadFilters();
                }
            };
        t.start();
    }

    /**
     * set handle to topology service 
     */
    public void setRequestHandle(SMRawDataRequest req) {
        RequestHandle = new SMTopologyRequest(req);
    }

    /**
     * set path of the currently selected node in CNT
     */
    public void setStartPath(String oldPath) {

        // Only the decoded path's node name and URL are kept. They become a one-step path whose
        // first element is named "root".
        CmTopologyPath path = CmTopologyPath.decode(oldPath);
        if ( path != null ) {
            DomainRootPath =
                new CmTopologyPath("root", path.getNodeName(), path.getNodeUrl());
        }
    }

    /**
     * install listeners
     */
    void installListeners() {

        // listen to text changes in text field
        // enable search button only if there is text entered
        objLabelFld.getDocument().addDocumentListener(
            new DocumentListener() {
                // Search is enabled only while the text field holds at least one character.
                // changedUpdate is left empty because attribute changes do not change the text
                // length.
                void handleStartButton() {
                    int len = objLabelFld.getText().length();
                    if (len == 0) {
                        searchBtn.setEnabled(false);
                    }
                    else {
                        searchBtn.setEnabled(true);
                    }
                }

                public void changedUpdate(DocumentEvent e) {
                }

                public void insertUpdate(DocumentEvent e) {
                    handleStartButton();
                }

                public void removeUpdate(DocumentEvent e) {
                    handleStartButton();
                }
            }); // doc listener

        // listen to item changes in result list
        // enable goto button if an item is selected
        resultLst.addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent evt) {
                    // Skips intermediate events while a selection is still being dragged, so the
                    // goto button is updated once per settled selection.
                    if (evt.getValueIsAdjusting())
                        return;

                    if (resultLst.getSelectedIndex() < 0)
                        gotoBtn.setEnabled(false);
                    else
                        gotoBtn.setEnabled(true);
                }
            }); // selection listener

        // listen to double click
        resultLst.addMouseListener(
            new MouseAdapter() {
                // A double click acts the same as pressing the goto button.
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        gotoSelection();
                    }
                }
            });

        // listen to radio button changes
        // swap between filter combo and search text box
        olRBtn.addChangeListener(
            new ChangeListener() {
                // Fires on both selection and deselection of the label button. In filter mode,
                // search is enabled for any combo selection, including "none". For example, with
                // "none" (index 0) chosen, beginSearch sets bSearchFilter to false and the label
                // search runs with whatever text is in the field.
                public void stateChanged(ChangeEvent ce) {
                    if (olRBtn.isSelected()) {
                        objLabelFld.setEnabled(true);
                        filterBox.setEnabled(false);
                        int len = objLabelFld.getText().length();
                        if (len == 0) {
                            searchBtn.setEnabled(false);
                        }
                        else {
                            searchBtn.setEnabled(true);
                        }
                    }
                    else {
                        objLabelFld.setEnabled(false);
                        filterBox.setEnabled(true);
                        int i = filterBox.getSelectedIndex();
                        if (i == -1) {
                            searchBtn.setEnabled(false);
                        }
                        else {
                            searchBtn.setEnabled(true);
                        }
                    }
                }
            });

    } // installListeners

    /**
     * called when user clicks stop button
     */
    void stopSearch() {
        // The running thread is not interrupted. The search loop sees the null after its current
        // node's request returns, and run then shows the interrupted status.
        searchThread = null;
    }

    /**
     * called when user clicks goto button
     */
    void gotoSelection() {
        // The selected row index is used directly as the index into TargetMatches.
        int idx = resultLst.getSelectedIndex();
        if (idx < 0) return;

        CmTopologyPath tp = null;
        if ((tp = (CmTopologyPath) TargetMatches.elementAt(idx)) == null)
            return;
        // Registers the match path with the console session and navigates to it by the returned
        // name, then closes the dialog.
        String path = CmConsoleSession.pathRegister(null, tp);
        CmConsoleSession.getInstance().navigateToPathByName("true", path);
        close();
    }

    void close() {
        // Hides the dialog, detaches the filter listener (ignoring any failure), removes the
        // dialog from the pool so the next showUniqueInstance builds a fresh one, and then
        // disposes it.
        setVisible(false);
        if (filterHandle != null) {
            try {
                filterHandle.removeDBChangeListener(this);
            }
            catch(Exception e) {
            }
        }
        CgUtil.removeDialogFromPool("search");
        dispose();
    }

    public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();

        if (src == closeBtn) {
            close();
        }
        else if (src == helpBtn) {
            CmConsoleSession.getInstance().launchHelp("topology-search-help");
        }
        // search button is clicked
        else if (src == searchBtn) {
            beginSearch();
            searchBtn.requestFocus();
        }
        // goto button is clicked
        else if (src == gotoBtn) {
            gotoSelection();
        }
        // stop button is clicked
        else if (src == stopBtn) {
            stopSearch();
        }
    } // end of actionPerformed

    //==========================================================
    // main functionalities and helper functions
    //==========================================================
    /**
     * do search - launch a search thread
     */
    public void beginSearch() {

        bSearchFilter = false;
        // A filter search runs only when the filter button is selected and a real filter is
        // chosen. For example, fnRBtn selected with index 2 gives true, while index 0 gives false.
        if (!fnRBtn.isSelected() || filterBox.getSelectedIndex() <= 0)
            bSearchFilter = false;
        else
            bSearchFilter = true;

        // Checking and setting searchThread under the dialog's lock means two quick clicks start
        // only one search thread.
        synchronized (this) {
            if (searchThread != null) {
                // a search is already running
                return;
            }

            searchThread = new Thread(this, "search");
        }

        // User input stays disabled until run restores the controls at the end of the search.
        searchBtn.setEnabled(false);
        stopBtn.setEnabled(true);
        // disable user input while searching
        objLabelFld.setEnabled(false);
        olRBtn.setEnabled(false);
        fnRBtn.setEnabled(false);
        filterBox.setEnabled(false);
        searchThread.start();
    }

    /**
     * loop thru topology tree and get objects find all instances of the given 
     * label
     */
    boolean searchByLblOrHost(String key, boolean b_lblSearch) {
        // Walks the topology breadth-first from DomainRootPath, using two parallel queues: element
        // 0 of pathPending is the node to visit and element 0 of hashPending is the set of URLs
        // already on its ancestor chain. Both are removed together after each visit.
        boolean bError = false;
        Vector pathPending = new Vector();
        Vector hashPending = new Vector();

        pathPending.addElement(DomainRootPath);
        hashPending.addElement(new Hashtable());

        boolean warn = false;
        String displayCount_Fmt =
            UcInternationalizer.translateKey("base.console.ConsoleTopology:search.count");
        String warnTxt =
            UcInternationalizer.translateKey("base.console.ConsoleTopology:search.noaccess");
        String warnTitle =
            UcInternationalizer.translateKey("base.console.ConsoleTopology:search.noaccess.title");
        String lbl = key;
        String ticks = " ";
        while (pathPending.size() != 0) {

            Vector targets = new Vector();
            Vector tree = new Vector();

            try {
                // Do the topology search on the given node.
                //
                CmTopologyPath tp =
                    (CmTopologyPath) pathPending.elementAt(0);
                // The standardized URL is the key in the seen set, so each node is compared in one
                // form.
                String nodeUrl = 
                    UcURL.standardizeURL(tp.getEnd().getNodeUrl());
                
                Hashtable seen =
                    (Hashtable) hashPending.elementAt(0);

                // A node whose URL is already on its own ancestor chain is skipped, which stops
                // loops. Each child gets a clone of its parent's set, so the same node reached
                // through different branches is visited again. For example, if A has children B
                // and C and both link to D, D is searched twice.
                if (seen.containsKey(nodeUrl) == true) {
                    pathPending.removeElementAt(0);
                    hashPending.removeElementAt(0);
                    continue;
                }
                seen.put(nodeUrl, nodeUrl);

                // The flag picks a label search or a host search. Either call fills targets with
                // the matches at this node and tree with the child nodes to visit next.
                if (b_lblSearch == true)
                    RequestHandle.topologySearch(nodeUrl, lbl, targets, tree);
                else
                    RequestHandle.topologySearchByHost(nodeUrl, lbl, targets, tree);

                ticks = ticks + ".";
                for (int i = 0; i < targets.size(); i++) {
                    SMHierarchyViewData info = (SMHierarchyViewData) targets.elementAt(i);
                    // Each match path is a copy of the current node's path with the match pushed
                    // on the end.
                    CmTopologyPath targ_tp = new CmTopologyPath(tp);
                    targ_tp.push(
                        info.getObjectId(),
                        info.getName(),
                        info.getTargetUrl());
                    TargetMatches.addElement(targ_tp);
                }

                // Shows a singular message for one match and a formatted count for more. With zero
                // matches the status is left as it was.
                if (TargetMatches.size() == 1) {
                    statusLbl.setText(
                        UcInternationalizer.translateKey(
                            "base.console.ConsoleTopology:search.countone"));
                }
                else if (TargetMatches.size() > 1) {
                    String msg =
                        MessageFormat.format(
                            displayCount_Fmt,
                            new Object[] { new Integer(TargetMatches.size())});
                    statusLbl.setText(msg);
                }

                //  show the matches found so far in the result list
                Vector v = new Vector();
                String nsp;
                for (int i = 0; i < TargetMatches.size(); i++) {
                    CmTopologyPath nxt =
                        (CmTopologyPath) TargetMatches.elementAt(i);
                    nsp = nxt.getNextStep().toString();
                    v.addElement(nsp);
                }
                resultLst.setListData(v);
                resultLst.revalidate();
                resultLst.repaint();

                //
                //  queue the child nodes for searching
                //

                for (int i = 0; i < tree.size(); i++) {
                    SMHierarchyViewData info = (SMHierarchyViewData) tree.elementAt(i);
                    CmTopologyPath targ_tp = new CmTopologyPath(tp);
                    targ_tp.push(
                        info.getObjectId(),
                        info.getName(),
                        info.getTargetUrl());
                    pathPending.addElement(targ_tp);
                    Hashtable cl =
                        (Hashtable) seen.clone();
                    hashPending.addElement(cl);
                }
            }
            catch (SMAPIException e) {
                // Reason code 1 adds the node's path to the warning text, and all such paths are
                // shown in one dialog after the loop. Any other failure marks the search as failed
                // but the walk goes on. In both cases the failing node's children are not queued.
                if (e.getReasonCode() == 1) {
                    warn = true;
                    warnTxt = warnTxt + "\n" + ((CmTopologyPath) pathPending.elementAt(0)).toString();
                }
                else {
                    ticks = ticks + ".";
                    bError = true;
                }
            }

            if (ticks.length() > 10)
                ticks = " ";

            // Checked once per node. Breaking here leaves the remaining queue unvisited.
            if (searchThread == null) {
                // O.K. someone is trying to stop the searching.
                break;
            }

            pathPending.removeElementAt(0);
            hashPending.removeElementAt(0);
        }

        if (warn == true) {
            String[] dflt = {
                UcInternationalizer.translateKey(
                    "base.console.ConsoleGeneric:message.ok")};
            JOptionPane.showOptionDialog(
                       null,
                       warnTxt,
                       warnTitle,
                       JOptionPane.DEFAULT_OPTION,
                       JOptionPane.WARNING_MESSAGE,
                       null,
                       dflt,
                       dflt[0]);
        }

        // True when any request failed with a reason code other than 1. Matches found before the
        // failure stay in TargetMatches.
        return bError;
    }

    /**
     * do search by filter
     */
    boolean searchByFilter() {
        boolean bError = false;
        
        // get selected filter database id
        int i = filterBox.getSelectedIndex();
        // The "none" entry takes combo index 0, so index i maps to filters[i - 1]. beginSearch
        // starts a filter search only when i is at least 1, and the combo stays disabled while the
        // search runs.
        SMFilterInfo lf = filters[i-1];
        
        // create a temp object group data object
        SMObjectGroupData gData = new SMObjectGroupData();
        try {
            gData.setName("temp");
            gData.setDomain(domain);
        }
        catch(Exception e) {
        }
        
        // all objects in domain, using selected filter
        gData.setAllObjectsInDomain(true);
        gData.setFilter(((SMDBObject)lf).getObjectID());
        
        String[] objs = null;
        try {
            objs = ogHandle.resolve(gData);
        }
        catch(SMAPIException e) {
            UcDialog.showError(this, e.getMessage());
            // Returning true makes run show the error status.
            return true;
        }
        
        // A null result counts as success with no matches.
        if (objs == null)
            return bError;
        
        // strip everything after the last ':' of each object
        // and collect the distinct names to search by host
        Vector hosts = new Vector();
        String objName = null;
        int idx;
        for (i = 0; i < objs.length; i++) {
            objName = objs[i];
            idx = objName.lastIndexOf(':');
            if (idx != -1)
                objName = objName.substring(0, idx);
            if (!hosts.contains(objName))
                hosts.addElement(objName);
        }
        
        int len = hosts.size();
        // Each name triggers a full host search from the domain root. Matches from all names add
        // up in TargetMatches, and the first failed search ends the loop.
        for (i = 0; i < len; i++) {
            bError = searchByLblOrHost((String)hosts.elementAt(i), false);
            if (bError)  // on error return right away
                return bError;
        }
        
        return bError;
    }

    /**
     * implemnet runnable interface to run a thread
     */
    public void run() {
        // Runs on the search thread. Previous results are cleared so row indexes start again from
        // zero.
        resultLst.setListData(new Object[0]);
        TargetMatches.removeAllElements();
        String msg =
            UcInternationalizer.translateKey("base.console.ConsoleTopology:search.working");
        statusLbl.setText(UcInternationalizer.translateKey(msg));

        boolean bError;
        // search object instance by filter
        if (bSearchFilter)
            bError = searchByFilter();
        // search object instance by object label
        else
            bError = searchByLblOrHost(objLabelFld.getText().trim(), true);

        // display status msg
        if (searchThread == null) {
            msg =
                UcInternationalizer.translateKey(
                    "base.console.ConsoleTopology:search.interrupt");
            statusLbl.setText(msg);
        }
        else if (bError) {
            msg =
                UcInternationalizer.translateKey(
                    "base.console.ConsoleTopology:search.completeerr");
            statusLbl.setText(msg);
        }
        else {
            msg =
                UcInternationalizer.translateKey(
                    "base.console.ConsoleTopology:search.complete");
            statusLbl.setText(
                MessageFormat.format(
                    msg,
                    new Object[] { new Integer(TargetMatches.size())}));
        }

        // Restores the controls that beginSearch disabled. The combo is enabled only in filter
        // mode, and searchThread is cleared last so a new search can start only after the controls
        // are restored.
        searchBtn.setEnabled(true);
        stopBtn.setEnabled(false);
        objLabelFld.setEnabled(true);
        olRBtn.setEnabled(true);
        fnRBtn.setEnabled(true);
        filterBox.setEnabled(fnRBtn.isSelected());
        searchThread = null;
        return;
    }

    /**
     * set focus on text field
     */
    public void initFocusOnObjLabelFld() {
        // Called by showUniqueInstance each time the dialog is shown.
        objLabelFld.requestFocus();
    }

    //================================================================
    // Create GUI
    //================================================================
    private void createGUI() {
        // Lays out seven GridBag rows: the domain, the "search using" group, the search button,
        // the results caption, the result list, the button bar and the status line.
        JPanel topPanel = new JPanel();
        topPanel.setBorder(new EmptyBorder(10, 10, 0, 10));
        GridBagLayout gbLayout = new GridBagLayout();
        GridBagConstraints gbConstraints = new GridBagConstraints();
        topPanel.setLayout(gbLayout);

        // first row
        gbConstraints.insets = new Insets(0, 0, 10, 3);
        JLabel lbl = new JLabel(CgUtility.getI18nMsg("searchDlg.domain"));
        gbLayout.setConstraints(lbl, gbConstraints);
        topPanel.add(lbl);

        gbConstraints.gridx = 1;
        gbConstraints.weightx = 1;
        gbConstraints.fill = GridBagConstraints.HORIZONTAL;
        gbConstraints.anchor = GridBagConstraints.WEST;
        domainNameLbl = new JLabel();
        gbLayout.setConstraints(domainNameLbl, gbConstraints);
        topPanel.add(domainNameLbl);

        // second row
        // create search using panel
        JPanel searchPanel = new JPanel(new BorderLayout());
        searchPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        // create radio button panel
        Container olPane = new JPanel(new GridLayout(2, 1, 0, 10));
        olRBtn = new JRadioButton(CgUtility.getI18nMsg("searchDlg.objLbl"));
        // Label mode is the default, which is why the filter combo below starts disabled.
        olRBtn.setSelected(true);
        olRBtn.setMnemonic(CgUtility.getI18nMsg("searchDlg.objLbl.mnemonic").charAt(0));
        olPane.add(olRBtn);

        fnRBtn = new JRadioButton(CgUtility.getI18nMsg("searchDlg.fltName"));
        fnRBtn.setMnemonic(CgUtility.getI18nMsg("searchDlg.fltName.mnemonic").charAt(0));
        olPane.add(fnRBtn);
        ButtonGroup bgroup = new ButtonGroup();
        bgroup.add(olRBtn);
        bgroup.add(fnRBtn);

        searchPanel.add(olPane, BorderLayout.WEST);

        // create combo box for search filter
        JPanel controlPane = new JPanel(new GridLayout(2, 1, 0, 10));
        controlPane.setBorder(new EmptyBorder(0, 2, 0, 0));
        objLabelFld = new JTextField(30);
        // Removing the Enter binding stops the text field from consuming Enter, so Enter reaches
        // the default button (search) set at the end of this method.
        objLabelFld.getKeymap().removeKeyStrokeBinding(
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        controlPane.add(objLabelFld);

        filterBox = new JComboBox();
        filterBox.setEnabled(false);
        controlPane.add(filterBox);
        searchPanel.add(controlPane);

        gbConstraints.gridx = 0;
        gbConstraints.gridy = 1;
        // The "search using" group spans the full row width.
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gbConstraints.insets = new Insets(0, 0, 0, 0);

        JPanel usingPanel = new JPanel(new BorderLayout());
        usingPanel.add(searchPanel);
        usingPanel.setBorder(new TitledBorder(LineBorder.createGrayLineBorder(),
                    CgUtility.getI18nMsg("searchDlg.searchUsing")));
        gbLayout.setConstraints(usingPanel, gbConstraints);
        topPanel.add(usingPanel);

        // third row - search button and result label
        gbConstraints.gridy = 2;
        gbConstraints.fill = GridBagConstraints.NONE;
        gbConstraints.anchor = GridBagConstraints.EAST;
        gbConstraints.insets = new Insets(10, 0, 10, 0);
        searchBtn = new JButton(CgUtility.getI18nMsg("searchDlg.search"));
        // Stays disabled until text is typed, as enforced by the document listener.
        searchBtn.setEnabled(false);
        searchBtn.addActionListener(this);
        gbLayout.setConstraints(searchBtn, gbConstraints);
        topPanel.add(searchBtn);

        gbConstraints.gridy = 3;
        gbConstraints.anchor = GridBagConstraints.WEST;
        gbConstraints.insets = new Insets(0, 0, 0, 0);
        JLabel searchLbl = new JLabel(CgUtility.getI18nMsg("searchDlg.result"));
        gbLayout.setConstraints(searchLbl, gbConstraints);
        topPanel.add(searchLbl);

        // fourth row - resulting matches
        gbConstraints.gridy = 4;
        // weighty 1 gives the result list all extra vertical space. It is reset to 0 for the rows
        // after it.
        gbConstraints.fill = GridBagConstraints.BOTH;
        gbConstraints.weighty = 1;
        resultLst = new JList();
        resultLst.setBackground(getBackground());
        // Single selection keeps one selected index, which maps to one TargetMatches entry.
        resultLst.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane resultScroll = new JScrollPane(resultLst);
        gbLayout.setConstraints(resultScroll, gbConstraints);
        topPanel.add(resultScroll);

        // fifth row - buttons
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(
            new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());

        gotoBtn = new JButton(CgUtility.getI18nMsg("searchDlg.goto"));
        gotoBtn.setEnabled(false);
        gotoBtn.setMnemonic(CgUtility.getI18nMsg("searchDlg.goto.mnemonic").charAt(0));
        gotoBtn.addActionListener(this);
        buttonPanel.add(gotoBtn);
        buttonPanel.add(Box.createHorizontalStrut(3));

        stopBtn = new JButton(CgUtility.getI18nMsg("searchDlg.stop"));
        stopBtn.setEnabled(false);
        stopBtn.addActionListener(this);
        stopBtn.setMnemonic(CgUtility.getI18nMsg("searchDlg.stop.mnemonic").charAt(0));
        buttonPanel.add(stopBtn);
        buttonPanel.add(Box.createHorizontalStrut(3));

        closeBtn = new JButton(CgUtility.getI18nMsg("searchDlg.close"));
        closeBtn.addActionListener(this);
        closeBtn.setMnemonic(CgUtility.getI18nMsg("searchDlg.close.mnemonic").charAt(0));
        buttonPanel.add(closeBtn);
        buttonPanel.add(Box.createHorizontalStrut(3));

        helpBtn = new JButton(CgUtility.getI18nMsg("searchDlg.help"));
        helpBtn.setMnemonic(CgUtility.getI18nMsg("searchDlg.help.mnemonic").charAt(0));
        helpBtn.addActionListener(this);
        buttonPanel.add(helpBtn);

        gbConstraints.gridy = 5;
        gbConstraints.fill = GridBagConstraints.HORIZONTAL;
        gbConstraints.weighty = 0;
        gbConstraints.insets = new Insets(10, 0, 10, 0);
        gbLayout.setConstraints(buttonPanel, gbConstraints);
        topPanel.add(buttonPanel);

        // 6th row - status line
        gbConstraints.gridy = 6;
        gbConstraints.insets = new Insets(0, 0, 0, 0);
        // A single space gives the status label its height before any message is set.
        statusLbl = new JLabel(" ");
        statusLbl.setForeground(Color.black);
        gbLayout.setConstraints(statusLbl, gbConstraints);
        topPanel.add(statusLbl);

        // Makes Enter run a search whenever the search button is enabled.
        getRootPane().setDefaultButton(searchBtn);

        getAccessibleContext().setAccessibleDescription(
            UcInternationalizer.translateKey(
                "base.console.AccessibleDescriptions:search.window.description",
                true));

        setContentPane(topPanel);
    } // end of createGUI

    //================================================================
    // Shows the search dialog, creating it if it is not up 
    //================================================================
    public static void showUniqueInstance() {
        // Reuses the pooled dialog when one exists. Otherwise it creates one, owned by the main
        // window frame or by the option pane's root frame when there is no main frame, then pools
        // it, packs it and centers it over that frame. The dialog is then shown and the label
        // field gets focus in both cases.
        JDialog searchDlg = CgUtil.getDialogFromPool("search");
        if (searchDlg == null) {

            Frame lf = CmConsoleSession.getInstance().getMainWindowFrame();
            if (lf == null) {
                lf = JOptionPane.getRootFrame();
            }

            searchDlg = new CgSearchDialog(lf);
            CgUtil.addDialogToPool("search", searchDlg);

            searchDlg.pack();

            searchDlg.setLocationRelativeTo(lf);
        }
        searchDlg.setVisible(true);
        ((CgSearchDialog) searchDlg).initFocusOnObjLabelFld();
    }

    public static void main(String[] args) {
        // Shows the dialog from a UcThreadWorker, whose doWork runs the pooled show logic.
        UcThreadWorker worker = new UcThreadWorker() {
            public void doWork() {
                showUniqueInstance();
            }
        };
        worker.start();
    }

} // end of CgSearchDialog class
