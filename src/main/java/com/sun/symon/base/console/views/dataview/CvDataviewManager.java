/*
 * Shows a dialog that lists the server's dataviews and lets the user create, open and delete them,
 * with each open dataview shown in a CvDataviewEditor. The constructor builds the widgets and then
 * starts two background threads. One registers this object as a view change listener. The other
 * makes the first call to changed, which reloads every dataview and posts the new list to the
 * Swing event thread. Slow server calls (load, delete, listener registration) run on worker
 * threads, and editors are tracked in editorsVec. The static instance and the dataview handle are
 * released only once the dialog is hidden and every editor has called closeChild.
 */
package com.sun.symon.base.console.views.dataview;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBChangeListener;
import com.sun.symon.base.client.view.SMDataView;
import com.sun.symon.base.client.view.SMViewData;
import com.sun.symon.base.client.view.SMViewInfo;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.console.views.dataview.util.DataviewUtil;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcConfirmDialog;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcThreadWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * CvDataviewManager is a top level dialog to manage and maintain dataviews
 */

public class CvDataviewManager extends JDialog implements SMDBChangeListener,
	ActionListener {
    // Used to ensure the singular-ness of the dataview manager.
    private static CvDataviewManager dvManager = null;

    // a place holder for the currently used Q Ids
    private int[] usedNo = new int[100];

    // Keep track of number of dataview editor instances.
    Vector editorsVec = new Vector();

    /**
     * Open and delete start disabled and are enabled only while a list row is selected, so their
     * handlers can assume a valid index.
     */
    private JButton createBtn, openBtn, deleteBtn, closeBtn, helpBtn;
    JLabel statusLbl;
    /**
     * Row i of this list always describes dataviews[i], because changed replaces both together on
     * the event thread.
     */
    JList dvLst;
    private JTextArea descArea;
    
    /**
     * Set as the icon of every editor this manager opens.
     */
    Image image;

    public SMRawDataRequest dataHandle;
    /**
     * Used for getAll, load, delete and listener registration, and closed by closeInstance.
     */
    public SMDataView dataviewHandle;
	
    // An array of query names and descriptions.
    private SMViewInfo[] dataviews;

    /**
     * Constructor
     */
    public CvDataviewManager(Frame frame) throws SMAPIException {
        super(frame);

	// set all present no as not used
	for (int i = 0; i < usedNo.length; i++) {
	    usedNo[i] = 0;
	}

	// Set the localised title.
	setTitle(DataviewUtil.getI18nMsg("manager.title"));

	// Initialise the data members that are used to access and update
	// the dataviews.
	    
	try {
	    dataHandle = SMConsoleContext.getInstance().getAPIHandle();
	    //Retrieve the handle to the SMDataView class.
	    dataviewHandle = new SMDataView(dataHandle);
	} catch (SMAPIException e){
	    // The new exception keeps the original reason code but carries a message key instead of
	    // the original message.
	    throw new SMAPIException(e.getReasonCode(),
		    "DataviewMgr.ServiceErrorDialog.Message");
	}

	UcCommon.isServiceLicenseAvailable("View_ViewService", frame);
	// Loaded through the same API handle that the dataview calls use.
	image = new SMResourceAccess(dataHandle).getImage("stdimages/symon-small.gif");
	    
	// Both must run before the threads below start, because changed and the selection listener use
	// dvLst, statusLbl and descArea.
	createGUI();
	installListeners();	

        // Add the dbListener in a thread of its own.
        Runnable addListenerTask = new Runnable() {
                public void run() {
                    addDBListener(frame);
                } };
        // Registration runs on its own thread so a slow server does not hold up construction; a
        // failure is reported against the parent frame.
        Thread addListenerTh = new Thread(addListenerTask);
        addListenerTh.start();

	// Get all the dataviews.
	Thread getAllViews = new UcThreadWorker() {
	    public void doWork() {
                // The event argument is ignored, so passing null just forces a full reload of the
                // list.
                changed(null);
	    }
	};
	getAllViews.start();
	// getInstance returns null until this point, even though the threads above may already be
	// running.
	dvManager = this;
    }

    /**
     * Implement ActionListener
     */
    public void actionPerformed(ActionEvent event) {
	Object source = event.getSource();

	if (source == createBtn) {
	    // A null info with blank set to true always makes a new, untitled editor.
	    showEditor(null, true);
	} else if (source == openBtn) {
	    int index = dvLst.getSelectedIndex();
	    // The selected index is valid here because openBtn is disabled while nothing is selected.
	    showEditor(dataviews[index], false);
	} else if (source == closeBtn) {
	    close();
	} else if (source == helpBtn) {
	    CmConsoleSession.getInstance().launchHelp(
		    "grouping-dataview-manager-help");
	} else if (source == deleteBtn) {
	    String[] btnNames = {DataviewUtil.getI18nMsg("manager.delete"),
	        DataviewUtil.getI18nMsg("manager.cancel")};
	    UcConfirmDialog confrm = new UcConfirmDialog(this,
		    DataviewUtil.getI18nMsg("standard.warn"), 
		    DataviewUtil.getI18nMsg("manager.deleteBoldMsg"),
	            DataviewUtil.getI18nMsg("manager.deletePlainMsg"),
		    btnNames);

	    confrm.pack();
	    confrm.setLocationRelativeTo(this);
	    confrm.setVisible(true);
	    // The result is the index of the clicked button in btnNames, so 0 means delete and 1 means
	    // cancel.
	    int clicked = confrm.getClicked();

	    // 1: the cancel button was clicked.
	    if (clicked == 1) {
	        return;
	    }

	    // The list is not reloaded here; the removed dataview disappears once changed runs again.
	    Thread deleteThread = new UcThreadWorker() {
		public void doWork() {
		    deleteDataview();
		}
	    };
	    deleteThread.start();
	}
    }

    /**
     * Add database change listener
     */
    void addDBListener(Frame frame){
	try {
	    // After this call, changed is invoked for each view change the service reports.
	    dataviewHandle.addViewChangeListener(this);
	} catch (SMAPIException e) {
	    UcDialog.showError(frame, e.getMessage());
	}
     }

    /**
     * Implement the interface SMDBChangeListener. 
     */
    public void changed(SMDBChangeEvent event) {
	int listLen = 0;
	final SMViewInfo[] loaded;

	// The server fetch runs on the caller's thread, which is a worker thread at startup, and only
	// the list update is moved to the event thread.
	statusLbl.setText(DataviewUtil.getI18nMsg("manager.loadDataview"));

	try {
	    loaded = dataviewHandle.getAll();
	} catch (SMAPIException e) {
	    UcDialog.showError(this, e.getMessage());
	    statusLbl.setText(" ");
	    return;
	}

	// A null result is shown as an empty list.
	if (loaded != null) {
	    listLen = loaded.length;
	}

	final String[] ss;
	ss = new String[listLen];

	for (int i = 0; i < listLen; i++) {
	    // Each row is the name followed by the translated domain in brackets; a view named cpu
	    // whose domain translates to Lab appears as "cpu[Lab]".
	    ss[i] = loaded[i].getName() + "[" + 
		UcInternationalizer.translateKey(loaded[i].getDomain()) + "]";
	}

	Runnable updateData = new Runnable() {
	    public void run() {
		// The old index is restored only if it still fits: with index 4 and three new rows, the
		// list is left with no selection.
		int index = dvLst.getSelectedIndex();

		// Clearing first fires the selection listener with an empty selection, so it never reads
		// the new dataviews array with an index from the old list.
		dvLst.clearSelection();
		dataviews = loaded;
		dvLst.setListData(ss);
		if (ss.length > index && index != -1) {
		   dvLst.setSelectedIndex(index);
		}
		statusLbl.setText(" ");
	    }
	};

	// Runs straight away when already on the event thread, otherwise it is queued with
	// invokeLater.
	if (SwingUtilities.isEventDispatchThread()) { 
	    updateData.run();
	} else {
	    SwingUtilities.invokeLater(updateData);
	}
    }

    /**
     * The dialog must be hidden before closeInstance, because it only releases resources while the
     * dialog is invisible.
     */
    void close() {
	setVisible(false);
	closeInstance();
    }

    /**
     * Called by an editor when it closes, so the manager can stop tracking it and release
     * resources if it was the last one.
     */
    public void closeChild(CvDataviewEditor instance) {
	editorsVec.remove(instance);
	closeInstance();
    }

    private void closeInstance() {
	// With the dialog closed but two editors still open, the handle stays open until both editors
	// have called closeChild.
	if (editorsVec.isEmpty() && !isVisible()) {
	    try {
	        dataviewHandle.close();
	    } catch (SMAPIException e) {
	        UcDialog.showError(this, e.getMessage());
	    }

	    dispose();
	    // Clears the singleton so later calls to getInstance return null.
	    dvManager = null;
	}
    }

    /**
     * One GridBagConstraints object is reused for all components, so each block changes only the
     * fields that differ from the previous component.
     */
    private void createGUI() {
	JPanel topPanel = new JPanel(new BorderLayout());
	setContentPane(topPanel);

	JPanel centerPanel = new JPanel();
	centerPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	centerPanel.setLayout(gb);

	topPanel.add(centerPanel);

	// Add a label for the dataview list.
	JLabel dvLbl = new JLabel(DataviewUtil.getI18nMsg("manager.dvLbl"));
	gbc.fill = GridBagConstraints.BOTH;
	gb.setConstraints(dvLbl, gbc);
	centerPanel.add(dvLbl);

	// Add a dataviews list.
	gbc.gridy = 1;
	// The list spans grid rows 1 to 3, beside the three buttons placed in column 1.
	gbc.gridheight = 3;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.insets = new Insets(0, 0, 10, 10);

	dvLst = new JList();
	dvLst.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	dvLst.setBackground(centerPanel.getBackground());
	JScrollPane lstJsp = new JScrollPane(dvLst);
	gb.setConstraints(lstJsp, gbc);
	centerPanel.add(lstJsp);

	// Add a label for the description text area.
	gbc.gridy = 4;
	gbc.gridheight = 1;
	gbc.insets = new Insets(0, 0, 0, 10);
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;

	JLabel descLbl = new JLabel(DataviewUtil.getI18nMsg("manager.descLbl"));
	gb.setConstraints(descLbl, gbc);
	centerPanel.add(descLbl);

	// Add a non-editable description text area.
	gbc.gridy = 5;
	// A weight of 1.2 against the list's 1.0 gives the description a little more of any extra
	// height.
	gbc.weighty = 1.2;
	descArea = new JTextArea(2, 10);	
	descArea.setEditable(false);
	descArea.setBackground(centerPanel.getBackground());

	// prevent the description text from screwing other parts' size.
	descArea.setMinimumSize(descArea.getPreferredSize());
	JScrollPane descJsp = new JScrollPane(descArea);
	gb.setConstraints(descJsp, gbc);
	centerPanel.add(descJsp);

	// Add buttons to the center panle.
	gbc.gridx = 1;
	// Buttons go in column 1, one per row, matching the rows the list spans.
	gbc.gridy = 1;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
	gbc.insets = new Insets(0, 0, 5, 0);

	createBtn = new JButton(DataviewUtil.getI18nMsg("manager.creatBtn"));
	gb.setConstraints(createBtn, gbc);
	centerPanel.add(createBtn);

	gbc.gridy = 2;
	gbc.insets = new Insets(0, 0, 20, 0);
	openBtn = new JButton(DataviewUtil.getI18nMsg("manager.openBtn"));
	openBtn.setEnabled(false);
	gb.setConstraints(openBtn, gbc);
	centerPanel.add(openBtn);

	gbc.gridy = 3;
	gbc.anchor = GridBagConstraints.NORTHEAST;
	deleteBtn = new JButton(DataviewUtil.getI18nMsg("manager.deleteBtn"));
	deleteBtn.setEnabled(false);
	gb.setConstraints(deleteBtn, gbc);
	centerPanel.add(deleteBtn);

	// Add the "close" and "help" buttons to the dialog's south panel.
	JPanel southPanel = new JPanel(new BorderLayout());
	topPanel.add(southPanel, BorderLayout.SOUTH);

	southPanel.add(new JSeparator(), BorderLayout.NORTH);

	// GridLayout gives close and help equal widths.
	JPanel btnsPanel = new JPanel(new GridLayout(1, 2, 2, 0));
	btnsPanel.setBorder(new EmptyBorder(10, 0, 10, 10));
	closeBtn = new JButton(DataviewUtil.getI18nMsg("manager.closeBtn"));
	btnsPanel.add(closeBtn);
	
	helpBtn = new JButton(DataviewUtil.getI18nMsg("manager.helpBtn"));
	btnsPanel.add(helpBtn);

	southPanel.add(btnsPanel, BorderLayout.EAST);

	// Add status labe for the dialog
	statusLbl = new JLabel(" ");
	statusLbl.setForeground(Color.black);
	statusLbl.setBorder(new EmptyBorder(0, 10, 0, 0));
	southPanel.add(statusLbl, BorderLayout.SOUTH);

	// Add callback actions
	openBtn.addActionListener(this);
	createBtn.addActionListener(this);
	deleteBtn.addActionListener(this);
	closeBtn.addActionListener(this);
	helpBtn.addActionListener(this);
    }

    /**
     * Only the first dataview with this name is deleted, whatever its domain; if no name matches,
     * nothing happens.
     */
    public void delete(String name) {
	for (int i = 0; i < dataviews.length; i++) {
	    if (!dataviews[i].getName().equals(name)) {
		continue;
	    }
	    try {
	        dataviewHandle.delete(dataviews[i]);
	    } catch (SMAPIException e) {
	        UcDialog.showError(this, e.getMessage());
	    }
	    // The loop stops after the first match even when the delete failed.
	    break;
	}
    }

    /**
     * Deletes the currently selected dataview; it runs on a worker thread after the user confirms
     * in actionPerformed.
     */
    void deleteDataview() {
	int index = dvLst.getSelectedIndex();

	try {
	    dataviewHandle.delete(dataviews[index]);
	} catch (SMAPIException e) {
	    UcDialog.showError(this, e.getMessage());
	}
    }

    /**
     * Matches an open editor on both name and domain, skipping editors whose domain is null;
     * returns null when none matches.
     */
    CvDataviewEditor getChildEditor(SMViewInfo info) {
	int childNum = editorsVec.size();

	for (int i = 0; i < childNum; i++) {
	    CvDataviewEditor child =
		(CvDataviewEditor)editorsVec.elementAt(i);
	    if (child.getDataviewName().equals(info.getName())) {
	        if (child.getDomain() == null) {
		    continue;
		}
		if (child.getDomain().equals(info.getDomain())) {
		    return child;
	        }
	    }	
	}

	return null;
    }

    /**
     * Returns null before a manager finishes construction and after closeInstance has disposed it.
     */
    public static CvDataviewManager getInstance() {
	return dvManager;
    }

    /**
     * Example: if editors untitled_1 and untitled_3 are open in the current domain, the result is
     * untitled_2.
     */
    synchronized String getNewDataviewName() {
	// Default (untitle) dataview name is `<untitle>_N', using the
	// first N not taken by an open editor in the current domain.
	// This method should be synchronized to avoid `name collision'.
	String dataviewName = null;

	String pattern = DataviewUtil.getI18nMsg("editor.untitle");

	String domain = null;
	try {
	    // If this call fails, domain stays null, and because getChildEditor then matches no
	    // editor, the result is pattern_1.
	    domain = SMConsoleContext.getInstance().getCurrentDomain();
	} catch (Exception e) {
	    e.printStackTrace();
	}

	try {
	    // The loop ends because only a finite number of editors can hold names in this sequence.
	    for (int i=1;; i++) {
		String aDataviewName = pattern + "_" + i;
		SMViewInfo info = new SMViewInfo();
		info.setName(aDataviewName);
		info.setDomain(domain);
		CvDataviewEditor child = getChildEditor(info);
		if (child == null) {
	            dataviewName = aDataviewName;
		    break;
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();	
	}

	return dataviewName;
    }

    /** 
     * Install listeners.
     */
    void installListeners() {
        // Registers ListSelectionListener on dataview list.
        dvLst.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		// An empty selection disables both buttons but leaves the last description on screen.
		if (lsm.isSelectionEmpty()) {
		    openBtn.setEnabled(false);
		    deleteBtn.setEnabled(false);
		} else {
		    openBtn.setEnabled(true);
		    deleteBtn.setEnabled(true);

		    // Buttons are updated on every event, but the description is read only once the
		    // selection has settled.
		    if (!e.getValueIsAdjusting()) {
		        int firstIndex = dvLst.getSelectedIndex();
		        String desc = dataviews[firstIndex].getDescription();
		        descArea.setText(desc);
		    }
		}
	    }
        });

	// The window close box takes the same path as the close button, so resources are released the
	// same way.
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		close();
	    }
	});
    }

    /**
     * If an editor for this dataview is already open, it is restored from the icon state and shown
     * again instead of opening a second one.
     */
    public void showEditor(final SMViewInfo info, final boolean blank) {
	if (info != null) {
	    final CvDataviewEditor child = getChildEditor(info);
	    if (child != null) {
	        if (child.getState() == Frame.ICONIFIED) {
		    child.setState(Frame.NORMAL);
		}
		child.setVisible(true);
		return;
	    }
	}

	Thread createEdt = new UcThreadWorker() {
	    public void doWork() {
		SMViewData data = null;
		// Editor operation: 0 for a loaded dataview, 1 for a blank
		// new one, 2 otherwise.
		int operation = 0;

		if (info != null) {
		    //load the selected dataview.
		    try {
	        	// If loading fails, the error is shown and no editor is created.
	        	data = dataviewHandle.load(info);
		    } catch (SMAPIException e) {
	        	UcDialog.showError(CvDataviewManager.this, e.getMessage());
			return;
		    }
		} else {
		    // A new dataview gets a generated name and the current domain; if getCurrentDomain
		    // fails, the domain is left unset.
		    data = new SMViewData();
		    //set a new name.
		    try {
			data.setName(getNewDataviewName());
			data.setDescription("");
			data.setDomain(SMConsoleContext.getInstance().getCurrentDomain());
		    } catch (SMAPIException e) {
			// Null implementation.
		    }

		    // Create passes blank as true, which gives operation 1; a null info with blank false
		    // gives operation 2.
		    if (blank) {
			operation = 1;
		    } else {
			operation = 2;	
		    }	
		}

		final CvDataviewEditor child = 
		    new CvDataviewEditor(CvDataviewManager.this, data, operation);

		child.setIconImage(image);
		// Adding the editor here lets getChildEditor find it and makes closeInstance wait for its
		// closeChild call.
		editorsVec.addElement(child);
		child.setVisible(true);
	    }
	};
	createEdt.start();
    }
}
