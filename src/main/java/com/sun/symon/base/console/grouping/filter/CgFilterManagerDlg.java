/*
 * Provides a dialog for listing, editing, saving and deleting group filters through an SMFilter
 * service object. The table lists the names returned by getAll. Selecting a row clears the form
 * and loads that filter on a worker thread, then fills the host pattern, platform, OS, module and
 * IP range controls on the Swing event thread. OK and Apply check the selected row's name, rebuild
 * an SMFilterData from the form through createFilterData and createCriteria, and save it; OK then
 * closes unless a step failed. The dialog registers as a DB change listener, so each change
 * notification reloads the table and reselects the working filter by name, and showUniqueInstance
 * reuses a pooled instance keyed by FILTER instead of building another.
 */
package com.sun.symon.base.console.grouping.filter;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.config.SMConfig;
import com.sun.symon.base.client.config.SMPlatformName;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.group.SMFilter;
import com.sun.symon.base.client.group.SMFilterCriteria;
import com.sun.symon.base.client.group.SMFilterData;
import com.sun.symon.base.client.group.SMFilterInfo;
import com.sun.symon.base.client.group.SMIPRangeCriteria;
import com.sun.symon.base.client.group.SMModuleCriteria;
import com.sun.symon.base.client.group.SMNameCriteria;
import com.sun.symon.base.client.group.SMOSCriteria;
import com.sun.symon.base.client.group.SMPlatformCriteria;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBChangeListener;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.console.grouping.CgDialogContainer;
import com.sun.symon.base.console.grouping.CgDialogInterface;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.grouping.table.CgData;
import com.sun.symon.base.console.grouping.table.CgRowSaveEvent;
import com.sun.symon.base.console.grouping.table.CgRowSaveListener;
import com.sun.symon.base.console.grouping.table.CgRowTransEvent;
import com.sun.symon.base.console.grouping.table.CgTable;
import com.sun.symon.base.console.grouping.table.CgTblColumnFormat;
import com.sun.symon.base.console.grouping.table.CgTblPane;
import com.sun.symon.base.console.grouping.table.CgTblSelectEvent;
import com.sun.symon.base.console.grouping.table.CgTblSelectListener;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcConfirmDialog;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcThreadWorker;
import com.sun.symon.base.utility.UcURL;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.PlainDocument;

/**
 * Acts as its own listener for buttons, table selection, row save, DB change and description
 * edits, so all events funnel into the methods below; the fields hold the form widgets and the
 * state shared between the event thread and the load thread.
 */
public class CgFilterManagerDlg extends JDialog implements ActionListener, SMDBChangeListener, CgTblSelectListener, CgRowSaveListener, CgDialogInterface, DocumentListener
{
    /**
     * Key under which the dialog is stored in the CgUtil pool and the owner's dialog pool;
     * showUniqueInstance and close both use it.
     */
    static final String FILTER = "filter";

    private JTextArea descArea;
    private JCheckBox host, iPAddress;
    /**
     * The text of hostPattern and of the IP fields is emptied whenever hostActivated or
     * iPAddressActivated runs, so loaded values must be written after those calls.
     */
    private JTextField hostPattern = new JTextField("", 18), fromIP, toIP;
    private JComboBox hostMenu = new JComboBox();
    private JButton ok, apply, help, delete, save;
    JButton cancel;
    private JLabel status = new JLabel("");
    private CgFilterDataPanel filterDataPanel;
    private CgFilterSubPanel platformPanel, osPanel, modulePanel;
    private SMRawDataRequest rawRequest;
    /**
     * Service handle used for getAll, load, save and delete; close sets it to null once a
     * self-created filter has been closed.
     */
    private SMFilter filter = null;
    /**
     * Snapshot of the last successful getAll; table row i matches filterInfo[i], and rows at or
     * past its length have no saved filter yet.
     */
    private SMFilterInfo[] filterInfo;
    /**
     * Maps platform name to SMPlatformName so that names stored in a loaded SMPlatformCriteria can
     * be turned back into list entries; names missing from the map are dropped when loading.
     */
    Hashtable platformHash;
    private CgTblPane fltTable;
    private CgTable cgTable;
    private Frame owner;
    /**
     * True only when the constructor created the SMFilter itself; close then closes that filter
     * instead of only unregistering the listener.
     */
    private boolean selfFilter = false;
    /**
     * Alias of this, used inside the anonymous Runnables, where this would name the Runnable.
     */
    CgFilterManagerDlg filterManager;
    /**
     * setFilterTableData reselects the row with this name after a reload; it is set from the table
     * label on selection and from the entered name on Apply.
     */
    private String workingFilterName = " "; // -- may be update when the name is updated.
    /**
     * Row last handled by cgTableActivated; it starts at -1 so the first activation always runs.
     */
    private int workingRow = -1;
    /**
     * Counter stamped on each background load; a result whose stamp no longer matches is
     * discarded, so only the latest selection fills the form.
     */
    private int loadCount = 0;

    //-- Cross field translations so we don't have to do this all the time
    String exactMatch;
    /**
     * These translated labels are the hostMenu items themselves, so createCriteria and the load
     * thread map between them and the one-letter match codes by string equality.
     */
    String contains;
    String startsWith;
    String endsWith;
    String hostpattern;

    /**
     * Module display name to internal module id, filled by getMDRModNames; createCriteria stores
     * internal ids, and moduleInter2NameHash maps them back when a filter is loaded.
     */
    Hashtable moduleName2InterHash = new Hashtable();
    Hashtable moduleInter2NameHash = new Hashtable();

    /**
     * Marker that getMDRModNames cuts from module names returned by getLoadedModuleInfo.
     */
    static final String MDR_INSTANCE_NAME = "[Metadata Repository]";

    /**
     * applyActivated sets this to false on any failed check or save; saveActivated reads it to
     * decide whether OK closes the dialog.
     */
    boolean isClose = true;

    /**
     * With no filter supplied, the dialog creates and owns its own SMFilter.
     */
    public CgFilterManagerDlg(Frame owner) throws SMAPIException {
        this(owner, null);
    }
    
    /**
     * Order matters here. The translated labels must exist before createGUI adds them to hostMenu,
     * and initGUI needs the widgets from createGUI. Listeners are added only after initGUI, so the
     * selections made while the table is first filled reach no listener; the last two calls then
     * select the first row and load it explicitly.
     */
    public CgFilterManagerDlg(Frame owner, SMFilter filter) throws SMAPIException
    {
        super(owner);
        //-- We will have our own close listener with the cgDialogContainer pool
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        
        this.owner = owner;
        filterManager = this;
        rawRequest = SMConsoleContext.getInstance().getAPIHandle();

        //-- Let the user know they lots license if installed
        UcCommon.isServiceLicenseAvailable("Group_Filter", this);

        // A supplied filter stays owned by the caller; close only detaches this listener from it.
        if(filter == null) {
            this.filter = new SMFilter(rawRequest);
            selfFilter = true;
        }
        else {
            this.filter = filter;
        }

        try {
            // Registering here means every change notification from the filter calls changed and
            // reloads the table.
            this.filter.addDBChangeListener(this);

            //-- i18n 
            exactMatch = translate("exactMatch");
            contains   = translate("contains");
            startsWith = translate("startsWith");
            endsWith   = translate("endsWith");
            hostpattern = translate("hostPattern");
        }
        catch(SMAPIException e) {
            UcDialog.showError(this, translate("noService"));
        }
        createGUI();
        initGUI();
        pack();
        addListener();
        // Selecting row 0 and then calling cgTableActivated directly loads the first filter into
        // the form; workingRow is still -1 here, so the call is not skipped.
        cgTable.setRowSelectionInterval(0,0); 
        cgTableActivated();
    }



    /**
     * Builds the widgets and lays them out on a GridBag grid with rows y 0 to 9: the filter table
     * with Delete beside it, the description, the host pattern, the criteria data panel and the IP
     * range, with OK, Apply, Cancel and Help below a separator. The only listener it registers is
     * the description document listener.
     */
    public void createGUI()
    {
        host = new JCheckBox(translate("hostOrObjectLabel"));

        ok = new JButton(translate("ok"));
        apply = new JButton(translate("apply"));
        cancel = new JButton(translate("cancel"));
        help = new JButton(translate("help"));

        iPAddress = new JCheckBox(translate("ipAddresses")+":");

        fromIP = new JTextField(translate("ipDigitAddress"),16);
        fromIP.setBackground(UcCommon.getLightGrayColor());
        toIP = new JTextField(translate("ipDigitAddress"),16);
        toIP.setBackground(UcCommon.getLightGrayColor());

        JPanel main = new JPanel(new BorderLayout());

        JPanel topArea = new JPanel();
        topArea.setBorder(new EmptyBorder(12, 6, 12, 6));

        GridBagLayout thisLayout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        topArea.setLayout(thisLayout);

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.insets = new Insets(0,6,0,0);
        c.fill = GridBagConstraints.HORIZONTAL;
        topArea.add(new JLabel(translate("filters")),c);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 2;
        c.gridheight = 2;
        c.weightx = 1;
        c.weighty = 1;
        c.insets = new Insets(0,6,0,12);
        c.fill =GridBagConstraints.BOTH;
        CgTblColumnFormat[] cgFormat = new CgTblColumnFormat[]{new CgTblColumnFormat(translate("name"),true,null,null)};
        fltTable = new CgTblPane(cgFormat, true);
        cgTable = fltTable.getTable();
        cgTable.setRowHeight(17);
        // A 68-pixel viewport at the row height of 17 shows four rows.
        cgTable.setPreferredScrollableViewportSize(new Dimension(400,68));
        topArea.add(fltTable,c);

        c.gridx = 2;
        c.gridy = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.insets = new Insets(0,0,0,6);
        c.fill = GridBagConstraints.HORIZONTAL;
        delete = new JButton(translate("delete"));
        topArea.add(delete,c);

        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
	c.insets = new Insets(12,6,0,0);
        c.fill = GridBagConstraints.HORIZONTAL;
        topArea.add(new JLabel(translate("description")),c);

        // The description has its own document with this dialog as listener, so any typing marks
        // the table data as edited and close asks for confirmation.
        AbstractDocument  descDoc = new PlainDocument();
        descDoc.addDocumentListener(this);
        descArea = new JTextArea(descDoc);
        descArea.setRows(2);
        descArea.setLineWrap(true);
        descArea.setWrapStyleWord(true);

        c.gridx = 0;
        c.gridy = 4;
        c.gridheight = 1;
        c.gridwidth = 2;
        c.weightx = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0,6,0,12);
        topArea.add(new JScrollPane( descArea ), c);

        c.gridx = 0;
        c.gridy = 5;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.insets = new Insets(12,6,0,0);
        c.fill = GridBagConstraints.HORIZONTAL;
        topArea.add(host,c);

        JPanel thisPanel = new JPanel(new GridLayout(1, 2, 12, 0));

        JPanel menuPanel = new JPanel(new BorderLayout());
        menuPanel.setBorder(new EmptyBorder(0,18,0,0));
        menuPanel.add(hostMenu, BorderLayout.NORTH);
        thisPanel.add(menuPanel);
        thisPanel.add(hostPattern);
        c.gridx = 0;
        c.gridy = 6;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.weightx = .5;
        c.weighty = 0;
	c.insets = new Insets(0,6,0,12);
        c.fill = GridBagConstraints.HORIZONTAL;

        // The item order only fixes the display; the chosen item is matched by its text, not its
        // index.
        hostMenu.addItem(exactMatch);
        hostMenu.addItem(contains);
        hostMenu.addItem(startsWith);
        hostMenu.addItem(endsWith);
        hostMenu.setPreferredSize(new Dimension(220, 25));

        hostPattern.setBackground(UcCommon.getLightGrayColor());

        topArea.add(thisPanel,c);

        c.gridx = 0;
        c.gridy = 7;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.insets = new Insets(0,6,0,6);
        c.fill = GridBagConstraints.HORIZONTAL;
        // CgFilterDataPanel supplies the platform, OS and module sub-panels that initGUI pulls out
        // with its getters.
        filterDataPanel= new CgFilterDataPanel(null);
        topArea.add(filterDataPanel,c);
	
	c.gridx = 0;
        c.gridy = 8;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
	c.insets = new Insets(12,6,0,0);
        c.fill = GridBagConstraints.HORIZONTAL;
        topArea.add(iPAddress,c);
        
        thisPanel = new JPanel(new GridLayout(1,2,12,0));

        JPanel thisPanel2 = new JPanel();
        thisPanel2.setLayout(new BoxLayout(thisPanel2, BoxLayout.X_AXIS));
        thisPanel2.add(Box.createHorizontalStrut(18));
        thisPanel2.add(new JLabel(translate("from")));
        thisPanel2.add(fromIP);  
        thisPanel2.add(Box.createHorizontalGlue());
        thisPanel.add(thisPanel2);

        thisPanel2 = new JPanel();
        thisPanel2.setLayout(new BoxLayout(thisPanel2, BoxLayout.X_AXIS));
        thisPanel2.add(new JLabel(translate("to")));
        thisPanel2.add(toIP);
        thisPanel2.add(Box.createHorizontalGlue()); 
        thisPanel.add(thisPanel2);

        c.gridx = 0;
        c.gridy = 9;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
	c.insets = new Insets(0,6,0,12);
        c.fill = GridBagConstraints.HORIZONTAL;
        topArea.add(thisPanel,c);

	main.add(topArea);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(new EmptyBorder(12,12,12,12));
        buttonPanel.add(ok);
        buttonPanel.add(apply);
        buttonPanel.add(cancel);
        buttonPanel.add(help);

        thisPanel = new JPanel(new BorderLayout());
        thisPanel.add(new JSeparator(), BorderLayout.NORTH);
        thisPanel.add(buttonPanel, BorderLayout.EAST);
        main.add(thisPanel, BorderLayout.SOUTH);

        setContentPane(main);
        setTitle(translate("fltTitle"));
    }

    /**
     * Loads the table, fills the platform and OS choice lists from an SMConfig, and fills the
     * module list from the metadata repository. It ends with the host and IP controls unticked and
     * disabled and Delete disabled.
     */
    public void initGUI() throws SMAPIException
    {
        setFilterTableData();

        // The config handle serves only the two type lists and is closed before the module query.
        SMConfig config = new SMConfig(rawRequest);
        platformPanel = filterDataPanel.getPlatformPanel();
        osPanel = filterDataPanel.getOSPanel();
        modulePanel = filterDataPanel.getModulePanel();

        SMPlatformName[] platformList = config.getPlatformNames();
        platformHash = new Hashtable();
        for (int i=0; i<platformList.length; i++) {
            // Keyed by getName because loaded platform criteria store names, which must be matched
            // back to these objects.
            platformHash.put(platformList[i].getName(),platformList[i]);
	}
        platformPanel.setTypeList(platformList);

        osPanel.setTypeList(config.getOperatingSystems());

	/** Module criteria display modules currently loaded in MDR.
	    before calling getLoadedModuleInfo() is to make suer the
	    MDR service is existed.
	 */

	config.close();

	// A null result, when no repository URL is set or the query fails, leaves the module list
	// empty.
	String mdrModNames[] =  getMDRModNames(rawRequest, moduleName2InterHash, moduleInter2NameHash);
	if(mdrModNames != null) {
	    modulePanel.setTypeList(mdrModNames);
	}

        host.setSelected(true);
        delete.setEnabled(false);
        hostActivated(false);
        fromIP.setEnabled(false);
        toIP.setEnabled(false);
    }

    /**
     * Resets the form to an empty state before another filter is shown.
     */
    public void cleanGUI()
    {
        descArea.setText("");
        // The edited flag is cleared after setText because emptying the description fires a
        // document event that sets it.
        fltTable.setTableDataUpdated(false);
        hostActivated(false);
        platformPanel.setStatus(false);
        osPanel.setStatus(false);
        modulePanel.setStatus(false);
        iPAddressActivated(false);
    }

    public void addListener()
    {
        delete.addActionListener(this);
        host.addActionListener(this);
        iPAddress.addActionListener(this);

        ok.addActionListener(this);
        apply.addActionListener(this);
        cancel.addActionListener(this);
        help.addActionListener(this);
        
        fltTable.addCgTblSelectListener(this);
        fltTable.addCgRowSaveListener(this);
        // Closing the window goes through cancel.doClick, so it follows the same unsaved-change
        // prompt and cleanup as the Cancel button; the constructor turned off the default close
        // operation so this is the only close path.
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) { cancel.doClick(); }
              });

    }

    /**
     * Returns the filters from getAll, or null on failure; the error dialog is posted with
     * invokeLater so it is shown on the event thread whichever thread called this.
     */
    public SMFilterInfo[] getFilterInfo()
    {
        SMFilterInfo[] filterInfo = null;
        try {
            filterInfo = filter.getAll();
        } 
        catch(final SMAPIException e) {
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        CgUtil.handleAPIException(e,filterManager);
                    }
                });
        }

        return filterInfo;
    }

    /**
     * Rebuilds the one-column table from getAll and reselects the row whose name equals
     * workingFilterName. On failure the previous filterInfo and table are kept. If no name
     * matches, row 0 is selected, and if names repeat, the last match wins. For example, with
     * filters A, B and C and workingFilterName B, the table gets three rows and row 1 is selected.
     */
    public void setFilterTableData()
    {

        SMFilterInfo[] newFilterInfo = getFilterInfo();
        if(newFilterInfo == null) {
	    return;
	}
        filterInfo = newFilterInfo;

        CgData[][] cgData = new CgData[filterInfo.length][1];
        int selectedRow = 0;
        for (int i=0; i<filterInfo.length; i++) {
            String filterName = filterInfo[i].getName();
            cgData[i][0] = new CgData(filterName); 
            if(filterName.equals(workingFilterName)) {
                selectedRow = i;
            }
        }
        fltTable.setData(cgData);
        fltTable.setRowSelectionInterval(selectedRow,selectedRow);
    }


    public void changed(SMDBChangeEvent event)
    {
	setFilterTableData();
    }

    /**
     * Row-save callback from the table. It applies the same name checks as applyActivated and
     * returns true only when createFilterData produced data and CgUtil.saveObj reported success.
     * Unlike applyActivated, it leaves workingFilterName and isClose untouched.
     */
    public boolean saveData(CgRowSaveEvent e)
    {
        int selectedRow = cgTable.getSelectedRow();
        // check if filter name is null
        if(selectedRow < 0) {
            UcDialog.showError(this,translate("noSelRowError"));
	    return false;
	}
        // Column 0 of the row holds the CgData whose label is the filter name.
        Vector rowdata = fltTable.getRowData(selectedRow);
        if(rowdata.elementAt(0) == null) {
            UcDialog.showError(this,translate("nullFilterName"));
	    return false;
	}
        String filterName = ((CgData)(rowdata.elementAt(0))).getLabel();

        if(filterName == null || filterName.length() == 0) {
            UcDialog.showError(this,translate("nullFilterName"));
	    return false;
	}
        // A 33-character name is refused, with the limit of 32 appended to the message.
        if(filterName.length() > 32) {
            UcDialog.showError(this,translate("filterNameError") + " " + 32);
            return false;
	}


	SMFilterData filterData= createFilterData(selectedRow);   
	if(filterData != null && CgUtil.saveObj(filter, filterData)) {
	    // The table is told the row transaction is finished only after a successful save.
	    fltTable.transactionFinished(new CgRowTransEvent(this,0));
            return true;
	} else {
	    return false;
	}
    }

    /**
     * Builds one criterion for each enabled section that has content, in the order name, platform,
     * OS, module, IP range. After showing an error it returns null when a value is rejected. It
     * returns an empty array when no section contributes, and callers then save a filter with no
     * criteria.
     */
    public SMFilterCriteria[] createCriteria()
    {
        Vector filterCriteria = new Vector();

        if (host.isSelected() && hostPattern.getText().trim().length() != 0){
            String selectedString = (String)(hostMenu.getSelectedItem());
            // Match codes are X for exact, C for contains, S for starts with and E for ends with;
            // a label matched by none of the tests below stays X. For example, choosing the
            // contains label saves code C.
            String matchType = "X";
            if(selectedString.equals(contains)) {
                matchType = "C";
            } else if(selectedString.equals(startsWith)) {
                matchType = "S";
            } else if(selectedString.equals(endsWith)) {
                matchType = "E";
            }
            try {
                // The stored pattern keeps its surrounding spaces; trim is used only for the
                // emptiness test.
                filterCriteria.addElement(new SMNameCriteria(matchType, hostPattern.getText(), true));
            } catch(SMLengthException e) {
                UcDialog.showError(this,hostpattern + " " + e.getMessage());
		return null;
            }
        }

        if(platformPanel.getCheckBoxSelected()) {
            // Only the entries in the sub-panel's list model count; a ticked section with an empty
            // list adds nothing instead of failing.
            Object[] platformList = ((DefaultListModel)platformPanel.getList().getModel()).toArray();
            if(platformList.length == 0) {
                //-- Don't add criteria
            } 
	    else {
                try {
                    String[] selectedList = new String[platformList.length];
                    for (int i=0;i<platformList.length;i++) {
                        // The list model holds SMPlatformName objects, and the criterion takes
                        // their names.
                        selectedList[i] = ((SMPlatformName)platformList[i]).getName(); 
		    }
                    filterCriteria.addElement(new SMPlatformCriteria(selectedList,platformPanel.getIncludeSelected(),true));
                }
                catch(SMLengthException e) {
                    UcDialog.showError(this, translate("platformType") + " " +  e.getMessage());
		    return null;
                }
            }
	}

        if(osPanel.getCheckBoxSelected()) {
            Object[] osList = ((DefaultListModel)osPanel.getList().getModel()).toArray();
            if(osList.length == 0) {
                //-- Doesn't add criteria
            } else {
                try {
                    String[] selectedList = new String[osList.length];
                    for (int i=0;i<osList.length;i++) {
                        selectedList[i] = (String)osList[i]; 
                    }
                    filterCriteria.addElement(new SMOSCriteria(selectedList,osPanel.getIncludeSelected(), true));
                }
                catch(SMLengthException e) {
                    UcDialog.showError(this, translate("os") + " " +  e.getMessage());
		    return null;
                }
            }
	}

        if(modulePanel.getCheckBoxSelected()) {
            Object[] moduleList = ((DefaultListModel)modulePanel.getList().getModel()).toArray();
            if(moduleList.length == 0) {
                //-- Doesn't add criteria
            } 
	    else {
                try {
                    String[] selectedList = new String[moduleList.length];
                    for (int i=0;i<moduleList.length;i++) {
                        String selectedName = (String)moduleList[i];
                        // Display names are translated to internal ids through
                        // moduleName2InterHash before saving.
                        selectedList[i] = (String)(moduleName2InterHash.get(selectedName));
                    }
                    filterCriteria.addElement(new SMModuleCriteria(selectedList, modulePanel.getIncludeSelected(), true));
                }
                catch(SMLengthException e) {
                    UcDialog.showError(this, translate("modules") + " " +  e.getMessage());
		    return null;
                }
            }
	}

        // Each non-empty end must be a valid address, and the pair must pass compareIpSequence. A
        // range criterion is added only when both ends are filled, so a single filled end passes
        // the checks yet adds nothing.
        if(iPAddress.isSelected()) {
            String from = fromIP.getText().trim();
            String to =  toIP.getText().trim();
            boolean isValid = true;
            if(from.length() > 0 && !UcURL.validateIpAddress(from)) {
                isValid = false;
            }
            if(to.length() > 0 && !UcURL.validateIpAddress(to)) {
                isValid = false;
            }
            if(!isValid) {
                UcDialog.showError(this, translate("ipAddressInvalid"));
                return null; 
            }
            if(!UcURL.compareIpSequence(from, to)) {
            		UcDialog.showError(this, translate("ipAddressMisorder"));
                return null; 
            }
            if(to.length() > 0 && from.length() > 0) {
                try{
                    filterCriteria.addElement(new SMIPRangeCriteria(from, to, true));
                }
                catch(SMLengthException e) {
                    UcDialog.showError(this, translate("ipAddresses") + ": " +  e.getMessage());
		    return null;
                }
            }
	}

        int numberOfFC = filterCriteria.size();

        SMFilterCriteria[] criteria = new SMFilterCriteria[numberOfFC];
        for (int i=0;i<numberOfFC;i++) {
            criteria[i] =(SMFilterCriteria)filterCriteria.get(i);
	}

        return criteria;
    }

    // ActionListener interface
    public void actionPerformed(ActionEvent event)
    {
        // Routes each button or checkbox event by its source object; table and window events
        // arrive through the other listener methods.
        Object source = event.getSource();

        if (source == iPAddress)
        {
            iPAddressActivated(iPAddress.isSelected());
        }
        else if (source == delete)
        {
            deleteActivated();
        }
        else if (source == ok)
        {
            saveActivated();
        }
        else if (source == apply)
        {
            applyActivated();
        }
        else if (source == cancel)
        {
            close();
        } 
        else if (source == help)
        {
            helpActivated();
        } 
        else if (source == host)
        {
            hostActivated(host.isSelected());
        }  
    }
             
    // CgTblSelectListener
    public void selectionOccurred(CgTblSelectEvent event)
    {
        cgTableActivated();
    } 

    /**
     * Loads the selected filter into the form, and does nothing when the row has not changed.
     * Otherwise it clears the form; a row past filterInfo just leaves an empty form with Delete
     * disabled. For a saved row it captures the name and a new loadCount stamp, then a new thread
     * loads the data and posts the form update back to the event thread.
     */
    public void cgTableActivated()
    {
          if(workingRow == cgTable.getSelectedRow()) {
              return;
          }
          cleanGUI();
          ok.setEnabled(true);
          apply.setEnabled(true);
          workingRow = cgTable.getSelectedRow();
          // When filterInfo is null, the bounds test is skipped and the row label is loaded as it
          // stands.
          if (filterInfo != null && (workingRow < 0 || workingRow >= filterInfo.length)) {
              delete.setEnabled(false);
              return;
          }
          delete.setEnabled(true);
          workingFilterName=((CgData)cgTable.getValueAt(workingRow,0)).getLabel();
          // Copied to finals so the thread loads the name selected now, even if workingFilterName
          // changes before the thread runs.
          final String loadName = workingFilterName;
          final int loadId = ++loadCount;

          // start thread
          Runnable r1 = new Runnable()
          {
              public void run()
              {
                  // Runs on a separate thread so that the server load does not block the event
                  // thread. Recording the name above is what lets setFilterTableData reselect this
                  // filter after the next refresh.
                  final SMFilterData filterData;
                  try {
                      filterData = filter.load(loadName);
                   } 
                   catch(final SMAPIException e) {
                      SwingUtilities.invokeLater(new Runnable() {
                              public void run() {
                                  CgUtil.handleAPIException(e,filterManager);
                              }
                          });
                      return; 
                   }

                  SwingUtilities.invokeLater(new Runnable() {
                          public void run() {
                              // A newer selection has started another load, and dropping this
                              // result keeps a deselected filter out of the form. For example,
                              // selecting row 1 gives stamp 5 and then row 2 gives stamp 6; when
                              // row 1's result arrives, 5 differs from 6 and it is ignored.
                              if(loadId != loadCount) {
                                  return;
                              }
                              // update GUI
                              descArea.setText(filterData.getDescription());
			      // Setting the description fires document events that mark the data as edited, so
			      // the flag is cleared right after.
			      fltTable.setTableDataUpdated(false);
                              SMFilterCriteria[] fc = filterData.getFilterCriteria();
                              if(fc == null) {
                                  return;
                              }
                              for(int i=0; i < fc.length; i++) {
                                  if (fc[i] instanceof SMIPRangeCriteria ) {
                                      // Activation empties the IP fields, so the stored range is
                                      // written afterwards.
                                      iPAddressActivated(true);
                                      fromIP.setText(((SMIPRangeCriteria)(fc[i])).getFromAddress());
                                      toIP.setText(((SMIPRangeCriteria)(fc[i])).getToAddress());
                                  } 
				  else if(fc[i] instanceof  SMPlatformCriteria) {
                                      platformPanel.setStatus(true);
                                      DefaultListModel model = (DefaultListModel)platformPanel.getList().getModel();
                                      String[] fcList = ((SMPlatformCriteria)(fc[i])).getList();
                                      for(int j = 0; j < fcList.length; j++) {
                                          // Saved platform names unknown to this console's
                                          // platform list are skipped.
                                          SMPlatformName pV= (SMPlatformName)platformHash.get(fcList[j]);
                                          if(pV != null) {
                                              model.addElement(pV);
                                          }
                                      }
                                      platformPanel.getList().setModel(model);
                                      if (platformPanel.getList().isShowing())
                                      {
                                          platformPanel.getList().revalidate();
                                      }
                                      if(((SMPlatformCriteria)(fc[i])).isInclude()) {
                                          platformPanel.setIncludeSelected();
				      }
                                      else {
                                          platformPanel.setExcludeSelected();
				      }
                                  }
				  else if(fc[i] instanceof SMOSCriteria) {
                                      osPanel.setStatus(true);
                                      DefaultListModel model = (DefaultListModel)osPanel.getList().getModel();
                                      String[] fcList = ((SMOSCriteria)(fc[i])).getList();
                                      for(int j = 0; j < fcList.length; j++) {
                                          model.addElement(fcList[j]);
                                      }
                                      osPanel.getList().setModel(model);
                                      if (osPanel.getList().isShowing())
                                      {
                                          osPanel.getList().revalidate();
                                      }
                                      if(((SMOSCriteria)(fc[i])).isInclude()) {
                                          osPanel.setIncludeSelected();
				      }
                                      else {
                                          osPanel.setExcludeSelected();
				      }
                                  }
				  else if(fc[i] instanceof SMModuleCriteria) {
                                      modulePanel.setStatus(true);
                                      DefaultListModel model = (DefaultListModel)modulePanel.getList().getModel();
                                      String[] fcList = ((SMModuleCriteria)(fc[i])).getList();
                                      for(int j = 0; j < fcList.length; j++) {
                                          // Internal ids are mapped back to display names for the
                                          // list.
                                          model.addElement(moduleInter2NameHash.get(fcList[j]));
                                      }
                                      modulePanel.getList().setModel(model);
                                      if (modulePanel.getList().isShowing())
                                      {
                                          modulePanel.getList().revalidate();
                                      }
                                      if(((SMModuleCriteria)(fc[i])).isInclude()) {
                                          modulePanel.setIncludeSelected();
				      }
                                      else {
                                          modulePanel.setExcludeSelected();
				      }
                                  }
				  else if(fc[i] instanceof SMNameCriteria) {
                                          // hostActivated empties the pattern field, so it runs
                                          // before the pattern is written; the stored match code
                                          // picks the menu label, and exact match is the default.
                                          hostActivated(true);
                                          String matchType = ((SMNameCriteria)(fc[i])).getMatchType();
                                          String mString = exactMatch;
                                          if (matchType.equals("C")) {
                                              mString = contains;
                                          } else if (matchType.equals("S")) {
                                              mString = startsWith;
                                          } else if (matchType.equals("E")) {
                                              mString = endsWith;
                                          }
                                          hostMenu.setSelectedItem(mString);
                                         hostPattern.setText(((SMNameCriteria)(fc[i])).getPattern());
				  }
                              }
                          }
                      });
              }
          };

          // A new thread starts for each selection; overlapping loads are ordered by the loadId
          // check, not by waiting on threads.
          Thread t = new Thread(r1);
          t.start();
    }


    /**
     * Ticks or unticks the IP checkbox and enables or disables both fields. The fields are emptied
     * in either case, which also discards typed values when the box is unticked.
     */
    public void iPAddressActivated(boolean status)
    {
        iPAddress.setSelected(status);
        fromIP.setEnabled(status);
        fromIP.setText("");
        toIP.setEnabled(status);
        toIP.setText("");
    }
    /**
     * Asks for confirmation, reloads the selected filter by its table label to get its object id,
     * and deletes it; after a load or delete error it reports and stops. It then clears the form
     * and moves the selection to row 0, and a null load result skips the delete but still reaches
     * that reset.
     */
    public void deleteActivated()
    {
        String[] b = { translate("delete"), translate("cancel") };  
        String[] rArg = new String[] {CgUtil.getI18nMsg("message.delete"), CgUtil.getI18nMsg("message.cancel")};
        Font font = new Font("Dialog", Font.PLAIN, 12);
        JLabel m = new JLabel(translate("confirmDelete"));
        m.setFont(font);
        m.setForeground(Color.black);

        UcConfirmDialog confirmDialog = new UcConfirmDialog(this,CgUtil.getI18nMsg("standard.warning"), CgUtil.getI18nMsg("standard.deleteBoldMsg"),CgUtil.getI18nMsg("fltMgr.delPlainMsg"),rArg);
        confirmDialog.pack();
        confirmDialog.setLocationRelativeTo(this);
        confirmDialog.setVisible(true);
        if(confirmDialog.getClicked() == 1) { // Cancel exit
            return;
        }
        SMDBObject filterData = null;
        try {
            // The id comes from a fresh load because the table holds only names.
            filterData = filter.load(((CgData)fltTable.getValueAt(fltTable.getSelectedRow(), 0)).getLabel());
        } catch(SMAPIException e) {
             CgUtil.handleAPIException(e,this);
             return;
        }
        if(filterData != null) {
            try {
                filter.delete(filterData.getObjectID());
            } catch(SMAPIException e) {
                CgUtil.handleAPIException(e,this);
                return;
            }
        }

        cleanGUI();
        // The table rows are not rebuilt here; that happens only in setFilterTableData, for
        // example through changed.
        cgTable.setRowSelectionInterval(0,0);
        if(cgTable.getRowCount() <= 1) {
            delete.setEnabled(false);
	}
    }

    /**
     * Produces the SMFilterData to save for a table row. It returns null when the row or label is
     * missing, filterInfo was never loaded, a setter rejects a length, or createCriteria fails.
     * Existing rows load the saved filter under its stored name and then take the label from the
     * table, which is how a rename is saved. For example, row 0 stored as A and edited to B loads
     * A, sets the name B, and then replaces the description and criteria.
     */
    SMFilterData createFilterData(int row)
    {
        if(row == -1) {
            return null;
	}

	Vector rowdata = fltTable.getRowData(row);
        if(rowdata.elementAt(0) == null) {
            return null;
	}
        String filterName = ((CgData)(rowdata.elementAt(0))).getLabel();

        SMFilterData filterData = null;

        if(filterInfo == null) {
            return filterData; // Null
	}

        // Rows at or past filterInfo.length have no saved filter, so a new object is built from
        // the typed name.
        if( row >= filterInfo.length) {
            filterData = new SMFilterData();
            try {
                filterData.setName(filterName);
            } catch(SMLengthException e) {
	        return null;
            }
	} else {
            String updateName = filterInfo[row].getName();
            try {
                filterData = filter.load(updateName); // Get saved data for this row.
            } catch(SMAPIException e) {
                 CgUtil.handleAPIException(e,this);
                 return null;
            } 
	}
         
        try {
            filterData.setName(filterName); 
            filterData.setDescription(descArea.getText());
        } catch(SMLengthException e) {
            // A length error from either setter is reported with the description limit of 256 and
            // the exception text.
            UcDialog.showError(this,translate("filterDescriptionError") + " " + 256 + "\n" + e.getMessage());
            return null;
        }
        SMFilterCriteria[] fdCriteria = createCriteria();
        if(fdCriteria == null) {
            return null;
	}
        // The new criteria replace whatever the loaded filter held, so unticked sections are
        // removed on save.
        filterData.setFilterCriteria(fdCriteria);

        return filterData;
    }

    public void saveActivated()
    {
        // applyActivated sets isClose to false when a check or the save fails, and
        // this keeps the dialog open. The flag is reset afterwards so that the next OK starts from
        // true.
        isClose = true;
        applyActivated();
        if(isClose) {
            close();
        }
        isClose = true;
    }

    /**
     * Apply button. It checks that the selected row's name is present, non-empty and at most 32
     * characters, then builds the data and saves it. Any failure sets isClose to false, so OK
     * keeps the dialog open.
     */
    public void applyActivated()
    {
        int selectedRow = cgTable.getSelectedRow();
        // check if filter name is null
        if(selectedRow < 0) {
            isClose = false;
            UcDialog.showError(this,translate("noSelRowError"));
	    return;
	}

        Vector rowdata = fltTable.getRowData(selectedRow);
        if(rowdata.elementAt(0) == null) {
            isClose = false;
            UcDialog.showError(this,translate("nullFilterName"));
	    return;
	}
        String filterName = ((CgData)(rowdata.elementAt(0))).getLabel();

        if(filterName == null || filterName.length() == 0) {
            UcDialog.showError(this,translate("nullFilterName"));
            isClose = false;
	    return;
	}
        if(filterName.length() > 32) {
            UcDialog.showError(this,translate("filterNameError") + " " + 32);
            isClose = false;
            return;
	}


	SMFilterData filterData= createFilterData(selectedRow);   
	if(filterData != null) {
	    // Set before saving, so the reload after a change reselects the saved row even after a
	    // rename.
	    workingFilterName = filterName;
            if (CgUtil.saveObj(filter, filterData)) {
		fltTable.transactionFinished(new CgRowTransEvent(this,0));
            } else {
                isClose = false;
            }
	} else {
            isClose = false;
	}
    }

    /**
     * Shared by Cancel, OK and the window close. When the table is marked as edited and the prompt
     * returns 1, it does nothing. Otherwise the dialog leaves the CgUtil pool, then either closes
     * its own SMFilter or unregisters from a caller's. It also leaves the owner's pool when the
     * owner is a CgDialogContainer, and is then disposed.
     */
    public void close()
    {
      if (fltTable.isTableDataUpdated() && 
           UcDialog.showOkCancel(CgUtil.getI18nMsg("TaskManager.closeMsg")) == 1) {
         return;   
      } 
      // Removed from the pool first so that showUniqueInstance builds a new dialog next time; the
      // catch below puts it back if closing fails.
      CgUtil.removeDialogFromPool(FILTER);
      if(selfFilter) {
          try {
              if(filter != null) {
                  filter.close();
                  filter = null;
	      }
          } catch(SMAPIException e) {
              // If closing fails, the dialog stays open and is put back in the
              // CgUtil pool.
              CgUtil.addDialogToPool(FILTER, this);
              UcDialog.showError(this,translate("APIError"));
              return;
          }
      }
      else {
          try {
              // Errors while unregistering are ignored, so closing always goes on.
              filter.removeDBChangeListener(this);
          } catch( Exception e) {
          }
      }

      // Code to remove this dialog
      if (owner != null && owner instanceof CgDialogContainer) {
          ((CgDialogContainer)owner).removeDialogFromPool(FILTER);
      }
      // end of removing code
      this.dispose();
    }

    public void helpActivated()
    {
        // The key passed to launchHelp selects this dialog's help topic.
        CmConsoleSession.getInstance().launchHelp("grouping-filter-manager-help");
    }

    public void hostActivated(boolean status)
    {
        // Ticks or unticks the host checkbox, enables or disables the match menu and pattern to
        // match, and always empties the pattern.
        host.setSelected(status);
        hostMenu.setEnabled(status);
        hostPattern.setEnabled(status);
        hostPattern.setText("");
    }

    public String translate(String input)
    {
        // The bundle name and the key are joined with a colon to form the lookup string that
        // translateKey takes here.
        return UcInternationalizer.translateKey("com.sun.symon.base.console.grouping.filter.CgFilterBundle"+":"+input);
    }

    // This is for the menu creation.
    public static void showUniqueInstance()
    {
           // Reuses the pooled dialog if one exists. Otherwise it builds one under the main
           // console frame, or under the option pane root frame when none is set, and shows a wait
           // cursor during construction. The cursor is restored on both the success and the error
           // path, and a new dialog is pooled before it is shown.
           JDialog fltMgr = CgUtil.getDialogFromPool(FILTER);
           if( fltMgr == null ) { // creater uniquefilterDlg
              Frame f = CmConsoleSession.getInstance().getMainWindowFrame();

              if (f == null) {
                  f = JOptionPane.getRootFrame();
              }

	      f.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	      try {
                  fltMgr = new CgFilterManagerDlg(f);
              } catch(SMAPIException e) {
                  UcDialog.showError(f,UcInternationalizer.translateKey(
                    "com.sun.symon.base.console.grouping.filter.CgFilterBundle"+":"+"noService"));

                  f.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                  return;
              }
              fltMgr.pack();
              fltMgr.setLocationRelativeTo(f);	
	      f.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
              CgUtil.addDialogToPool(FILTER,fltMgr);
          }
          // Both a reused dialog and a newly built one are made visible here.
          fltMgr.setVisible(true);

    }

    /**
     * Get all metadata repository modules name, that means
     * the modules that has registered MDR. Also provide two
     * Hashtable arguments to hold name-->internal name, and 
     * visa versa. 
     */
    public static String[]  getMDRModNames(SMRawDataRequest rawRequest, 
					   Hashtable name2InterHash, 
				           Hashtable inter2NameHash) 
    {
	// Returns null when no repository URL is set or the module query fails or returns nothing.
	// Otherwise it returns one display name per loaded module, in the order returned, and fills
	// both maps; the query uses the host and port taken from the URL.
	String mdrURL = rawRequest.getMDRBaseURL();
	if(mdrURL == null || mdrURL.equals("")) {
	    return null;
	}

	UcURL 	 u = new UcURL(mdrURL);
	String   node = u.getHost();
	String   sport = u.getPort();
	String   mdrModName;
	String   mdrModInterName;
	String   mdrAgentName;
	String[] mdrModNames = null;
	String[][] modInfo = null;

	try {
	    // The port part of the URL is parsed as a decimal integer.
	    modInfo = new SMModuleRequest(rawRequest).getLoadedModuleInfo(node, Integer.parseInt(sport));
	}
	catch(SMAPIException e) {
	    return null;
	}

	if(modInfo == null) {
	    return null;
	}

	mdrModNames = new String[modInfo.length];

	for(int i = 0; i < modInfo.length; i++) {
	    int indx;
	    mdrModName = modInfo[i][0];
	    // When the marker is found after the start, it is cut off together with everything after
	    // it; at index 0 or when absent, the name is kept whole.
	    indx = mdrModName.indexOf(MDR_INSTANCE_NAME);
	    if(indx > 0) {
		mdrModName= (modInfo[i][0]).substring(0, indx);
	    }
	    mdrModNames[i] = mdrModName;

	    // The second column holds an agent URL, whose module id gives the internal name.
	    mdrAgentName = modInfo[i][1];

  	    UcAgentURL au = new UcAgentURL(mdrAgentName);
	    mdrModInterName =au.getModuleId();
	    
	    // Everything from the first plus sign on is dropped, so an id such as abc+1 becomes abc; a
	    // plus sign at index 0 is left in place.
	    indx = mdrModInterName.indexOf('+');
	    if(indx > 0) {
		mdrModInterName = mdrModInterName.substring(0, indx);
	    }

	    // If two modules share a display or internal name, the later entry overwrites the earlier
	    // one in the map.
	    name2InterHash.put(mdrModName,mdrModInterName);
	    inter2NameHash.put(mdrModInterName, mdrModName);
	 } 
	return mdrModNames;
   }

    // DocumentListenner implementation.
    public void insertUpdate(DocumentEvent e) {
	// Any insertion, removal or attribute change in the description marks the table data as
	// edited, which makes close ask before discarding it.
	fltTable.setTableDataUpdated(true);
    }

    public void removeUpdate(DocumentEvent e) {
	fltTable.setTableDataUpdated(true);
    }

    public void changedUpdate(DocumentEvent e) {
	fltTable.setTableDataUpdated(true);
    }

    // Main for testing.
    public static void main(String[] argv) {
        // Runs showUniqueInstance on a UcThreadWorker thread rather than on the thread that called
        // main.
        Thread t = new UcThreadWorker() {
            public void doWork(){
                CgFilterManagerDlg.showUniqueInstance();
            }
        };
        t.start();
    }
}
