/*
 * Swing window that lists, creates, edits and deletes grouping filters kept by a filter service.
 * The constructor builds, localizes and shows the form. It then calls load(), which fetches
 * operating systems, platforms and modules on a worker thread and then calls loadFilters() to
 * fetch all filters and fill the list on the event thread. Selecting a row runs loadFilter() to
 * copy that filter's criteria into the form, and the save, update and delete buttons build or
 * remove filters through the service on worker threads. A modified flag, fed by document listeners
 * and the three list editors, guards the close, reset and row-change paths. Database change events
 * reload the list right away only when the form holds no edits and no selection; otherwise they
 * set reloadNeeded_ so that the reset button can reload later.
 */
package com.sun.symon.base.console.grouping.filter;

import com.sun.symon.base.client.SMAPIException;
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
import com.sun.symon.base.client.module.SMModuleInfo;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBChangeListener;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMHandle;
import com.sun.symon.base.client.service.SMHandleRegistry;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.console.grouping.CgComparableAdapter;
import com.sun.symon.base.console.grouping.CgFieldValidator;
import com.sun.symon.base.console.grouping.CgGlassPane;
import com.sun.symon.base.console.grouping.CgUtility;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcURL;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CgFilterManager extends JFrame
	implements SMDBChangeListener {
	/**
	 * Registry key under which the filter service handle is cached in the "CONSOLE"
	 * SMHandleRegistry, so later windows reuse the same handle instead of creating a new one.
	 */
	private static final String FM_FILTER = "FM_FILTER";
	/**
	 * Registry key for the cached SMConfig handle that supplies the operating system and platform
	 * lists.
	 */
	private static final String FM_CONFIG = "FM_CONFIG";
	
	private boolean testing_ = false;
	/**
	 * Set by changed() when a database change arrives while the form is dirty or a row is
	 * selected; loadFilters() resets it, and the reset button reloads when it is set.
	 */
	private boolean reloadNeeded_ = false;
	// set when the form has been cleared and reset once
	// a filter has been loaded into the form
	boolean formCleared_ = false; 

	private CgFieldValidator nameValidator_;
	private CgFieldValidator patternValidator_;
	private CgFieldValidator fromIPValidator_;
	private CgFieldValidator toIPValidator_;

	/**
	 * Tracks edits to text fields, check boxes and the match combo; isModified() adds the list
	 * editors' own flags to it.
	 */
	private boolean isModified_ = false;
	/**
	 * Summaries of every filter from the last getAll(), shown as rows of table_.
	 */
	private SMFilterInfo[] filters_;
	/**
	 * Full data of the filter loaded for the selected row; null means the form describes a new
	 * filter, which makes save(false) behave like an add.
	 */
	SMFilterData filter_;
	/**
	 * Service handle shared through the registry; loadFilters() creates it once and registers this
	 * window as its change listener, and dispose() unregisters it.
	 */
	SMFilter filterHandle_;
	/**
	 * Master lists for the three list editors, built by load() and handed to the panels once by
	 * loadFilters(); modules_ is also searched by getModuleInfo().
	 */
	CgComparableAdapter[] os_;
	CgComparableAdapter[] platforms_;
	CgComparableAdapter[] modules_;
	/**
	 * Guards against handing the master lists to the panels more than once, because loadFilters()
	 * runs again on every reload.
	 */
	private boolean hasSetLists_ = false;
	/**
	 * Index of the row whose filter is in the form, or -1; tableRowSelected() uses it to skip
	 * reselecting the same row and to restore the selection when the user keeps their edits.
	 */
	private int currentRow_ = -1;

	/**
	 * Delegates with testing set to true.
	 */
	public CgFilterManager() {
		this(true);
	}
	
	public CgFilterManager(boolean testing) {
		testing_ = testing;
		
		// Each field's document is a CgFieldValidator built with its own limits; the constructor
		// installs them before attaching listeners.
		nameValidator_ = new CgFieldValidator(32, 8L);
		patternValidator_ = new CgFieldValidator(64, 1L);
		fromIPValidator_ = new CgFieldValidator(31, 16L);
		toIPValidator_ = new CgFieldValidator(31, 16L);
		
		// The glass pane is what setBusy() shows to block input while worker threads talk to the
		// service.
		setGlassPane(new CgGlassPane());

		// Construct the frame
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}  

		// Runs after jbInit(), so it styles the components that jbInit() has already laid out.
		table_.setBackground(UcCommon.getLightGrayColor());

		// The three list editors start disabled until their own check box is ticked or a loaded
		// filter enables them.
		platformPanel_.setDisablePanelFlag(true);
		platformPanel_.setPanelEnabled(false);
		modulePanel_.setDisablePanelFlag(true);
		modulePanel_.setPanelEnabled(false);
		osPanel_.setDisablePanelFlag(true);
		osPanel_.setPanelEnabled(false);

		// The validator document must be set before the listener is added: addDocumentListener on
		// the old default document would never fire once setDocument replaces it.
		nameTextField_.setDocument(nameValidator_);
		nameTextField_.getDocument().addDocumentListener(new MyDocumentListener());
		patternTextField_.setDocument(patternValidator_);
		patternTextField_.getDocument().addDocumentListener(new MyDocumentListener());
		fromIPTextField_.setDocument(fromIPValidator_);
		fromIPTextField_.getDocument().addDocumentListener(new MyDocumentListener());
		toIPTextField_.setDocument(toIPValidator_);
		toIPTextField_.getDocument().addDocumentListener(new MyDocumentListener());

		// The description area already got its validator document in its field initializer, so it
		// only needs the listener.
		descriptionTextArea_.getDocument().addDocumentListener(new MyDocumentListener());

		statusLabel_.setForeground(Color.black);
		
		localize();

		// Single selection keeps getSelectedIndex() and getSelectedValue() meaningful for loading
		// and deleting exactly one filter.
		table_.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table_.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
					tableRowSelected(event);
				}
			});
		
		// Starts with an empty last-edited name; save() sets it to the name of each filter it
		// saves successfully.
		CgUtility.setLastEditedFilter("");
		clearStatusMessage();

		// pack() computes the layout first; the fixed size then overrides the packed size.
		pack();
		setSize(740,720);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the window; for example, a 1280x1024 screen and the 740x720 frame give a
		// location of (270, 152).
		setLocation((int) (screenSize.getWidth()- getWidth())/2, (int) (screenSize.getHeight()-getHeight())/2);

		// Enter in the form triggers the add button, that is, save(true).
		getRootPane().setDefaultButton(addButton_);
		// Closing is routed through dispose() so that its discard-changes prompt can veto it; with
		// any other default, the window would close before the prompt.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					dispose();
				}
			});

		setIconImage(CgUtility.getSunMCImage());
		// The window is shown before load() starts, so the user sees the busy glass pane and the
		// "loading" status while data is fetched.
		setVisible(true);

		nameTextField_.requestFocus();

		load();
	}

	/**
	 * Closes only after the user agrees to drop unsaved edits, and detaches from the filter
	 * service so that change events stop reaching a closed window.
	 */
	public void dispose() {
		if (isModified() && !CgUtility.confirmDiscardChanges(this,
				CgUtility.getI18nMsg("standard.askDiscardChanges"))) {
			return;
		}
		
		// Removal errors are ignored so that a failing service cannot keep the window open.
		if (filterHandle_ != null) {
			try { ((SMHandle)filterHandle_).removeDBChangeListener(this); }
			catch (Exception ignored) {}
		}
		
		super.dispose();
	}


	/**
	 * Any edit also wipes the status line, so a validation message from getFilter() disappears on
	 * the next change.
	 */
	public void setModified() {
		isModified_ = true;
		clearStatusMessage();
	}

	public void setStatusMessage(String message) {
		statusLabel_.setText(message);
	}

	public void clearStatusMessage() {
		setStatusMessage("");
	}

	/**
	 * Shows or hides the input-blocking glass pane; the worker threads call it around each service
	 * call.
	 */
	public void setBusy(boolean value) {
		CgUtility.setGlassPaneVisible(this, value);
	}


	//Component initialization
	private void jbInit() throws Exception {
		this.getContentPane().setLayout(mainBorderLayout_);
		buttonPanel_.setLayout(buttonGridBagLayout_);
		buttonPanel_.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 12));
		buttonPanel_.setMinimumSize(new Dimension(700, 84));
		buttonPanel_.setPreferredSize(new Dimension(700, 84));
		closeButton_.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					closeButton__actionPerformed(e);
				}
			});
		closeButton_.setText("close");
		closeButtonPanel_.setLayout(closeButtonGridLayout_);
		helpButton_.setText("help");
		helpButton_.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					helpButton__actionPerformed(e);
				}
			});
		detailsPanel_.setLayout(topInnerBorderLayout_);
		// The platform, OS and module editors are stacked in a single-column, three-row grid in
		// the order they are added below.
		listGridLayout_.setRows(3);
		listGridLayout_.setColumns(1);
		listPanel_.setLayout(listGridLayout_);
		descriptionLabel_.setText("description");
		descriptionPanel_.setLayout(descriptionBorderLayout_);
		descriptionPanel_.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));
		descriptionTextArea_.setRows(2);
		descriptionTextArea_.setMinimumSize(new Dimension(21, 34));
		detailsBottomPanel_.setLayout(detailsBottomBorderLayout_);
		detailsPanel_.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 12));
		detailsPanel_.setPreferredSize(new Dimension(709, 464));
		detailsTopInnerPanel_.setLayout(detailsTopInnerGridBagLayout_);
		// The pattern and IP fields start disabled; the name and IP check box handlers and
		// loadFilter() enable them.
		patternTextField_.setEnabled(false);
		patternTextField_.setMinimumSize(new Dimension(150, 21));
		patternTextField_.setPreferredSize(new Dimension(150, 21));
		nameTextField_.setMinimumSize(new Dimension(150, 21));
		nameTextField_.setPreferredSize(new Dimension(150, 21));
		nameCheckBox_.setText("filterOnObjectLabel");
		nameCheckBox_.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					nameCheckBox__actionPerformed(e);
				}
			});
		nameLabel_.setText("filterName");
		detailsTopPanel_.setLayout(detailsTopBorderLayout_);
		IPPanel_.setLayout(IPgridBagLayout_);
		toIPLabel_.setText("to");
		IPCheckBox_.setText("filterOnIPAddresses");
		IPCheckBox_.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					IPCheckBox__actionPerformed(e);
				}
			});
		fromIPTextField_.setEnabled(false);
		fromIPTextField_.setMinimumSize(new Dimension(120, 21));
		fromIPTextField_.setPreferredSize(new Dimension(120, 21));
		toIPTextField_.setEnabled(false);
		toIPTextField_.setMinimumSize(new Dimension(120, 21));
		toIPTextField_.setPreferredSize(new Dimension(120, 21));
		fromIPLabel_.setText("from");
		detailsBottomInnerPanel_.setLayout(detailsBottomInnerBorderLayout_);
		matchComboBox_.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					matchComboBox__actionPerformed(e);
				}
			});
		topPanel_.setLayout(topBorderLayout_);
		filterTableLabel_.setText("filters");
		topInnerPanel_.setLayout(gridBagLayout3);
		tableScrollPane_.setPreferredSize(new Dimension(200, 80));
		// Delete and update stay disabled until a row's filter has been loaded, because both act
		// on the selected filter.
		deleteButton_.setEnabled(false);
		deleteButton_.setText("delete");
		deleteButton_.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					deleteButton__actionPerformed(e);
				}
			});
		topInnerPanel_.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		statusLabel_.setText("status");
		closeButtonGridLayout_.setColumns(2);
		closeButtonGridLayout_.setHgap(5);
		descriptionScrollPane_.setMinimumSize(new Dimension(24, 38));
		matchComboBox_.setEnabled(false);
		addButton_.setEnabled(true);
		addButton_.setText("saveFilter");
		addButton_.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addButton__actionPerformed(e);
				}
			});
		editButtonInnerPanel_.setLayout(editorButtonGridLayout_);
		changeButton_.setEnabled(false);
		changeButton_.setText("updateFilter");
		changeButton_.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					changeButton__actionPerformed(e);
				}
			});
		clearButton_.setEnabled(true);
		clearButton_.setText("clearForm");
		clearButton_.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					clearButton__actionPerformed(e);
				}
			});
		editorButtonGridLayout_.setColumns(3);
		editorButtonGridLayout_.setHgap(5);
		this.getContentPane().add(topPanel_, BorderLayout.NORTH);
		topPanel_.add(topInnerPanel_, BorderLayout.CENTER);
		topInnerPanel_.add(filterTableLabel_,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		topInnerPanel_.add(tableScrollPane_,
			new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		topInnerPanel_.add(deleteButton_,
			new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		tableScrollPane_.getViewport().add(table_, null);
		this.getContentPane().add(detailsPanel_, BorderLayout.CENTER);
		detailsPanel_.add(listPanel_, BorderLayout.CENTER);
		listPanel_.add(platformPanel_, null);
		listPanel_.add(osPanel_, null);
		listPanel_.add(modulePanel_, null);
		detailsPanel_.add(detailsBottomPanel_, BorderLayout.SOUTH);
		detailsBottomPanel_.add(descriptionPanel_, BorderLayout.SOUTH);
		descriptionPanel_.add(descriptionLabel_, BorderLayout.CENTER);
		descriptionPanel_.add(descriptionScrollPane_, BorderLayout.SOUTH);
		detailsBottomPanel_.add(detailsBottomInnerPanel_, BorderLayout.NORTH);
		detailsBottomInnerPanel_.add(IPPanel_, BorderLayout.WEST);
		IPPanel_.add(IPCheckBox_,
			new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		IPPanel_.add(fromIPLabel_,
			new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 18, 0, 0), 0, 0));
		IPPanel_.add(toIPTextField_,
			new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		IPPanel_.add(toIPLabel_,
			new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		IPPanel_.add(fromIPTextField_,
			new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 0, 0));
		detailsPanel_.add(detailsTopPanel_, BorderLayout.NORTH);
		detailsTopPanel_.add(detailsTopInnerPanel_, BorderLayout.WEST);
		detailsTopInnerPanel_.add(nameLabel_,
			new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		detailsTopInnerPanel_.add(nameCheckBox_,
			new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		detailsTopInnerPanel_.add(nameTextField_,
			new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		detailsTopInnerPanel_.add(patternTextField_,
			new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		detailsTopInnerPanel_.add(matchComboBox_,
			new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		this.getContentPane().add(buttonPanel_, BorderLayout.SOUTH);
		buttonPanel_.add(closeButtonPanel_,
			new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 12, 0), 0, 0));
		closeButtonPanel_.add(closeButton_, null);
		closeButtonPanel_.add(helpButton_, null);
		buttonPanel_.add(statusLabel_,
			new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
				,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 12, 0), 0, 0));
		buttonPanel_.add(editButtonPanel_,
			new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
		editButtonPanel_.add(editButtonInnerPanel_, null);
		editButtonInnerPanel_.add(addButton_, null);
		editButtonInnerPanel_.add(changeButton_, null);
		editButtonInnerPanel_.add(clearButton_, null);
		descriptionScrollPane_.getViewport().add(descriptionTextArea_, null);
		
		// Escape anywhere in the window acts like the close button, so it also goes through the
		// dispose() discard prompt.
		closeButton_.registerKeyboardAction(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					closeButton__actionPerformed(e);
				}
			}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Replaces the placeholder texts with localized messages and mnemonics, and fills the match
	 * combo.
	 */
	private void localize() {
		setTitle(CgUtility.getI18nMsg("task.newFilter"));
		filterTableLabel_.setText(CgUtility.getI18nMsg("filter.tableTitle"));
		filterTableLabel_.setLabelFor(table_);
		filterTableLabel_.setDisplayedMnemonic(CgUtility.getMnemonic("filter.tableTitle"));
		deleteButton_.setText(CgUtility.getI18nMsg("filter.deleteFilter"));
		deleteButton_.setMnemonic(CgUtility.getMnemonic("filter.deleteFilter"));
		// Each entry pairs a localized label with the one-letter code that SMNameCriteria stores;
		// setMatchType() looks entries up by that code, and clear() selects index 0, the exact
		// match.
		MatchType[] matchTypes = new MatchType[4];
		matchTypes[0] = new MatchType(CgUtility.getI18nMsg("filter.exactMatch"), "X");
		matchTypes[1] = new MatchType(CgUtility.getI18nMsg("filter.contains"), "C");
		matchTypes[2] = new MatchType(CgUtility.getI18nMsg("filter.startsWith"), "S");
		matchTypes[3] = new MatchType(CgUtility.getI18nMsg("filter.endsWith"), "E");
		for (int i = 0; i < matchTypes.length; i++) {
			matchComboBox_.addItem(matchTypes[i]);
		}
		nameLabel_.setText(CgUtility.getI18nMsg("filter.filterName") + ":");
		nameLabel_.setLabelFor(nameTextField_);
		nameLabel_.setDisplayedMnemonic(CgUtility.getMnemonic("filter.filterName"));
		nameCheckBox_.setText(CgUtility.getI18nMsg("filter.filterOnObjectLabel") + ":");
		nameCheckBox_.setMnemonic(CgUtility.getMnemonic("filter.filterOnObjectLabel"));
		platformPanel_.setCheckBoxText(CgUtility.getI18nMsg("filter.filterOnPlatform") + ":");
		platformPanel_.setCheckBoxMnemonic(CgUtility.getMnemonic("filter.filterOnPlatform"));
		osPanel_.setCheckBoxText(CgUtility.getI18nMsg("filter.filterOnOS") + ":");
		osPanel_.setCheckBoxMnemonic(CgUtility.getMnemonic("filter.filterOnOS"));
		modulePanel_.setCheckBoxText(CgUtility.getI18nMsg("filter.filterOnModule") + ":");
		modulePanel_.setCheckBoxMnemonic(CgUtility.getMnemonic("filter.filterOnModule"));
		IPCheckBox_.setText(CgUtility.getI18nMsg("filter.filterOnIP") + ":");
		IPCheckBox_.setMnemonic(CgUtility.getMnemonic("filter.filterOnIP"));
		fromIPLabel_.setText(CgUtility.getI18nMsg("standard.from") + ":");
		toIPLabel_.setText(CgUtility.getI18nMsg("standard.to") + ":");
		descriptionLabel_.setText(CgUtility.getI18nMsg("standard.description") + " (" +
			CgUtility.getI18nMsg("standard.optional") + ")");
		descriptionLabel_.setLabelFor(descriptionTextArea_);
		descriptionLabel_.setDisplayedMnemonic(CgUtility.getMnemonic("standard.description"));
		addButton_.setText(CgUtility.getI18nMsg("filter.message.addFilter"));
		changeButton_.setText(CgUtility.getI18nMsg("filter.updateFilter"));
		changeButton_.setMnemonic(CgUtility.getMnemonic("filter.updateFilter"));
		clearButton_.setText(CgUtility.getI18nMsg("standard.resetForm"));
		clearButton_.setMnemonic(CgUtility.getMnemonic("standard.resetForm"));
		closeButton_.setText(CgUtility.getI18nMsg("message.close"));
		helpButton_.setText(CgUtility.getI18nMsg("standard.help"));
		helpButton_.setMnemonic(CgUtility.getMnemonic("standard.help"));
	}
	/**
	 * First stage of loading, run off the event thread: it fetches configuration lists, then
	 * chains into loadFilters(). If the config service fails, an error is shown and filters are
	 * never loaded.
	 */
	private void load() {
		Thread t = new Thread() {
				public void run() {
					setBusy(true);
					setStatusMessage(CgUtility.getI18nMsg("standard.loading") + "...");

					try {
						// Reuses a config handle cached under FM_CONFIG in the registry, and
						// creates and caches one only when none exists yet.
						SMConfig smConfig = (SMConfig)SMHandleRegistry.getInstance("CONSOLE").getHandle(FM_CONFIG);
						if (smConfig == null) {
							smConfig = new SMConfig(SMConsoleContext.getInstance().getAPIHandle()); 
							SMHandleRegistry.getInstance("CONSOLE").addHandle(FM_CONFIG, smConfig);
						}
						
						String[] os = smConfig.getOperatingSystems();
						SMPlatformName[] platforms = smConfig.getPlatformNames();

						os_ = new CgComparableAdapter[os.length];
						for (int i = 0; i < os.length; i++) {
							// OS entries use the (String, true) adapter form; makeOSList() builds
							// selected entries the same way so that they line up with this master
							// list.
							os_[i] = new CgComparableAdapter(os[i], true);
						}
						platforms_ = new CgComparableAdapter[platforms.length];
						for (int i = 0; i < platforms.length; i++) {
							platforms_[i] = new CgComparableAdapter(platforms[i]);
						}
						
						// An empty module array yields an empty adapter array, so getModuleInfo()
						// simply finds nothing.
						SMModuleInfo[] temp = CgUtility.getMDRModules(SMConsoleContext.getInstance().getAPIHandle());
						if (temp.length == 0) {
							modules_ = new CgComparableAdapter[0];
						}
						modules_ = new CgComparableAdapter[temp.length];
						for (int i = 0; i < temp.length; i++) {
							modules_[i] = new CgComparableAdapter(temp[i]);
						}
					}
					catch (SMAPIException e) {
						CgUtility.showErrorMessage(CgUtility.getI18nMsg("filter.noConfigService"));
						return;
					}
					finally {
						clearStatusMessage();
						setBusy(false);
					}

					// Called from this worker thread, so loadFilters() runs its loader inline
					// rather than starting another thread.
					loadFilters(); // do this after the components are initialized
				}
			};
		t.start();
	}
	
	/**
	 * Fetches all filter summaries and rebuilds the list, then resets the form. It runs the fetch
	 * on a new thread when called on the event thread and inline otherwise, so the service call
	 * never blocks the event thread.
	 */
	final void loadFilters() {
		// Cleared before loading, so a change event that arrives during the load can set it again.
		reloadNeeded_ = false;
		Runnable doLoad = new Runnable() {
				public void run() {
					setBusy(true);
					setStatusMessage(CgUtility.getI18nMsg("standard.loading") + "...");
					try {
						// The handle is created and the change listener registered only once per
						// window; later reloads just call getAll().
						if (filterHandle_ == null) {
							filterHandle_ = (SMFilter)SMHandleRegistry.getInstance("CONSOLE").getHandle(FM_FILTER);
							if (filterHandle_ == null) {
								filterHandle_ = new SMFilter(SMConsoleContext.getInstance().getAPIHandle());
								SMHandleRegistry.getInstance("CONSOLE").addHandle(FM_FILTER, filterHandle_);
							}
							
							((SMHandle)filterHandle_).addDBChangeListener(CgFilterManager.this);
						}
						
						filters_ = filterHandle_.getAll();
					}
					catch (SMAPIException e) {
						CgUtility.showErrorMessage(CgUtility.getI18nMsg("filter.noService"));
						return;
					}
					finally {
						clearStatusMessage();
						setBusy(false);
					}

					// update the components on the Swing thread
					SwingUtilities.invokeLater(new Runnable() {
							// Widget updates are posted to the event thread because this code runs
							// on a worker thread.
							public void run() {
								// This has to be done after the swing components are initialized in the
								// CgFilterListEditor Panels.
								if (hasSetLists_ == false) {
									hasSetLists_ = true;
									osPanel_.setMasterList(os_);
									platformPanel_.setMasterList(platforms_);
									modulePanel_.setMasterList(modules_);
								}

								Vector temp = new Vector();

								// removeAll() takes out child components, not list rows;
								// setListData() below is what replaces the rows.
								table_.removeAll();
									
								for (int i = 0; i < filters_.length; i++) {
									temp.addElement(new FilterCellData(filters_[i]));
								}
								table_.setListData(temp);
								// Every reload ends with an empty form and no selection, which is
								// why changed() defers reloading while the user is editing or has
								// a row selected.
								clearForm();
							}
						});
				}
			};
		if (SwingUtilities.isEventDispatchThread()) {
			Thread t = new Thread(doLoad);
			t.start();
		}
		else {
			doLoad.run();
		}
	}	


	/**
	 * Fetches the full filter for a summary on a worker thread, then copies each criterion into
	 * the matching widgets on the event thread. Criteria types the filter lacks keep the values
	 * that clear() gave them.
	 */
	private void loadFilter(final SMFilterInfo info) {
		Thread t = new Thread() {
				public void run() {
					setBusy(true);
					setStatusMessage(CgUtility.getI18nMsg("standard.loading") + "...");

					try {
						// filter_ is written on the worker thread and read in the posted runnable;
						// save(false) later reuses this object.
						filter_ = filterHandle_.load(info);
					}
					catch (SMAPIException e) {
						CgUtility.handleError(e);
						return;
					}
					finally {
						clearStatusMessage();
						setBusy(false);
					}

					SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								SMFilterCriteria[] criteria = filter_.getFilterCriteria();
								for (int i = 0; i < criteria.length; i++) {
									if (criteria[i] instanceof SMNameCriteria) {
										SMNameCriteria nameCriteria = (SMNameCriteria)criteria[i];
										nameCheckBox_.setSelected(nameCriteria.isEnabled());
										patternTextField_.setEnabled(nameCriteria.isEnabled());
										patternTextField_.setText(nameCriteria.getPattern());
										setMatchType(nameCriteria.getMatchType());
									}
									else if (criteria[i] instanceof SMIPRangeCriteria) {
										SMIPRangeCriteria ipRangeCriteria = (SMIPRangeCriteria)criteria[i];
										IPCheckBox_.setSelected(ipRangeCriteria.isEnabled());
										fromIPTextField_.setEnabled(ipRangeCriteria.isEnabled());
										toIPTextField_.setEnabled(ipRangeCriteria.isEnabled());
										fromIPTextField_.setText(ipRangeCriteria.getFromAddress());
										toIPTextField_.setText(ipRangeCriteria.getToAddress());
									}
									else if (criteria[i] instanceof SMPlatformCriteria) {
										SMPlatformCriteria platformCriteria = (SMPlatformCriteria)criteria[i];
										platformPanel_.setCheckboxSelected(platformCriteria.isEnabled());
										platformPanel_.setPanelEnabled(platformCriteria.isEnabled());
										platformPanel_.setSelectedList(makePlatformList(platformCriteria.getList()));
										platformPanel_.setInclude(platformCriteria.isInclude());
									}
									else if (criteria[i] instanceof SMModuleCriteria) {
										SMModuleCriteria moduleCriteria = (SMModuleCriteria)criteria[i];
										modulePanel_.setCheckboxSelected(moduleCriteria.isEnabled());
										modulePanel_.setPanelEnabled(moduleCriteria.isEnabled());
										modulePanel_.setSelectedList(makeModuleList(moduleCriteria.getList()));
										modulePanel_.setInclude(moduleCriteria.isInclude());		
									}
									else if (criteria[i] instanceof SMOSCriteria) {
										SMOSCriteria osCriteria = (SMOSCriteria)criteria[i];
										osPanel_.setCheckboxSelected(osCriteria.isEnabled());
										osPanel_.setPanelEnabled(osCriteria.isEnabled());
										osPanel_.setSelectedList(makeOSList(osCriteria.getList()));
										osPanel_.setInclude(osCriteria.isInclude());
									}
								}

								changeButton_.setEnabled(true);
								deleteButton_.setEnabled(true);

								// The setText and list calls above fire the document listeners and
								// mark the form modified, so the flags are reset only after
								// everything has been filled in.
								clearModified();
								formCleared_ = false;
							}
						});
				}
			};
		t.start();
	}

	/**
	 * Selects the combo entry whose code equals type; an unknown code leaves the current selection
	 * unchanged.
	 */
	final void setMatchType(String type) {
		for (int i = 0; i < matchComboBox_.getItemCount(); i++) {
			if (((MatchType)matchComboBox_.getItemAt(i)).getType().equals(type)) {
				matchComboBox_.setSelectedIndex(i);
				return;
			}
		}
	}
	
	/**
	 * Wraps stored platform names in SMPlatformName adapters so that getPlatformCriteria() can
	 * read them back with the same cast it uses for master list entries.
	 */
	final CgComparableAdapter[] makePlatformList(String[] list) {
		CgComparableAdapter[] platforms = new CgComparableAdapter[list.length];
		for (int i = 0; i < list.length; i++) {
			platforms[i] = new CgComparableAdapter(new SMPlatformName(list[i]));
		}
		return platforms;
	}

	/**
	 * Wraps module names for the module editor, using the SMModuleInfo from the master list when
	 * one exists and the bare name otherwise; getModuleCriteria() accepts both forms. For example,
	 * a stored name that no longer appears in modules_ still shows up as a plain string entry.
	 */
	final CgComparableAdapter[] makeModuleList(String[] list) {
		CgComparableAdapter[] modules = new CgComparableAdapter[list.length];
		for (int i = 0; i < list.length; i++) {
			SMModuleInfo moduleInfo = getModuleInfo(list[i]);
			if (moduleInfo == null) {
				modules[i] = new CgComparableAdapter(list[i]);
			}
			else {
				modules[i] = new CgComparableAdapter(moduleInfo);
			}
		}
		return modules;
	}

	final CgComparableAdapter[] makeOSList(String[] list) {
		CgComparableAdapter[] os = new CgComparableAdapter[list.length];
		for (int i = 0; i < list.length; i++) {
			os[i] = new CgComparableAdapter(list[i], true);
		}
		return os;
	}

	/**
	 * Linear search of the master module list by module name; returns null when there is no match.
	 * It relies on load() having filled modules_.
	 */
	private SMModuleInfo getModuleInfo(String moduleName) {
		for (int i = 0; i < modules_.length; i++) {
			SMModuleInfo temp = (SMModuleInfo)modules_[i].getObject();
			if (temp.getModule().equals(moduleName)) {
				return temp;
			}
		}
		return null;
	}
	

	/**
	 * Resets this window's flag and all three editors' flags, which is the complete state that
	 * isModified() reads.
	 */
	final void clearModified() {
		isModified_ = false;
		osPanel_.clearModified();
		platformPanel_.clearModified();
		modulePanel_.clearModified();
	}

	/**
	 * Dirty if any text, check box or combo changed, or if any of the three list editors reports a
	 * change.
	 */
	private boolean isModified() {
		if (isModified_) {
			return true;
		}

		if (platformPanel_.isModified()) {
			return true;
		}
		if (osPanel_.isModified()) {
			return true;
		}
		if (modulePanel_.isModified()) {
			return true;
		}

		return false;
	}

	/**
	 * Validates the form and builds filter data from it, or returns null after setting a status
	 * message. The checks run in this order: a name is required, then the IP range, the object
	 * label, platforms, OS and modules, and finally at least one criterion must be enabled.
	 */
	private SMFilterData getFilter() {
		Vector criteria = new Vector();
		
		if (nameTextField_.getText().trim().equals("")) {
			setStatusMessage(CgUtility.getI18nMsg("filter.filterNameRequired"));
			return null;
		}
		
		// The criteria helpers set their own status message before throwing, so the exception
		// carries no information and only stops the build.
		try {
			SMIPRangeCriteria temp = getIPRangeCriteria();
			if (temp != null) {
				criteria.addElement(temp);
			}
		}
		catch (Exception ignored) {
			return null;
		}
		
		// The name criterion is added only when its box is ticked, and an empty pattern is
		// rejected rather than saved.
		if (nameCheckBox_.isSelected()) {
			if (patternTextField_.getText().trim().equals("")) {
				setStatusMessage(CgUtility.getI18nMsg("filter.objectLabelRequired"));
				return null;
			}

			try {
				criteria.addElement(new SMNameCriteria(((MatchType)matchComboBox_.getSelectedItem()).getType(),
						patternTextField_.getText().trim(), nameCheckBox_.isSelected()));
			}
			catch (SMLengthException ignored) {}
		}

		try {
			SMPlatformCriteria platformCriteria = getPlatformCriteria();
			if (platformCriteria != null) {
				criteria.addElement(platformCriteria);
			}
			SMOSCriteria osCriteria = getOSCriteria();
			if (osCriteria != null) {
				criteria.addElement(osCriteria);
			}
			SMModuleCriteria moduleCriteria = getModuleCriteria();
			if (moduleCriteria != null) {
				criteria.addElement(moduleCriteria);
			}
			
			if (criteria.size() == 0) {
				setStatusMessage(CgUtility.getI18nMsg("filter.criteriaRequired"));
				return null;
			}
			
		}
		catch (Exception ignored) {
			return null;
		}

		// Name and description are trimmed; a length error from either setter is ignored and
		// leaves that value unset.
		SMFilterData data = new SMFilterData();
		try {
			data.setName(nameTextField_.getText().trim());
			data.setDescription(descriptionTextArea_.getText().trim());
		}
		catch (SMLengthException ignored) {}

		SMFilterCriteria[] criteriaArr = new SMFilterCriteria[criteria.size()];
		criteria.toArray(criteriaArr);
		data.setFilterCriteria(criteriaArr);
		
		return data;
	}

	/**
	 * Returns null when platform filtering is off, throws after setting a status message when it
	 * is on but nothing is selected, and otherwise converts the selected adapters back to platform
	 * names.
	 */
	private SMPlatformCriteria getPlatformCriteria() throws Exception {
		if (!platformPanel_.isCheckboxSelected()) {
			return null;
		}

		Object[] platforms = platformPanel_.getSelectedList();
		if (platforms.length == 0) {
			setStatusMessage(CgUtility.getI18nMsg("filter.platformsRequired"));
			throw new Exception();
		}
		String[] platformNames = new String[platforms.length];
		for (int i = 0; i < platformNames.length; i++) {
			platformNames[i] = ((SMPlatformName)((CgComparableAdapter)platforms[i]).getObject()).getName();
		}

		try {
			return new SMPlatformCriteria(platformNames, platformPanel_.isInclude(),
				platformPanel_.isCheckboxSelected());
		}
		catch (SMLengthException ignored) { return null; }
	}

	/**
	 * Same contract as getPlatformCriteria(), for operating systems; each selected adapter holds a
	 * plain String.
	 */
	private SMOSCriteria getOSCriteria() throws Exception {
		if (!osPanel_.isCheckboxSelected()) {
			return null;
		}

		Object[] os = osPanel_.getSelectedList();
		if (os.length == 0) {
			setStatusMessage(CgUtility.getI18nMsg("filter.osRequired"));
			throw new Exception();
		}
		String[] osNames = new String[os.length];
		for (int i = 0; i < osNames.length; i++) {
			osNames[i] = (String)((CgComparableAdapter)os[i]).getObject();
		}

		try {
			return new SMOSCriteria(osNames, osPanel_.isInclude(),
				osPanel_.isCheckboxSelected());
		}
		catch (SMLengthException ignored) { return null; }
	}

	/**
	 * Same contract as getPlatformCriteria(); entries may be SMModuleInfo from the master list or
	 * plain names from makeModuleList(), and both become module name strings.
	 */
	private SMModuleCriteria getModuleCriteria() throws Exception {
		if (!modulePanel_.isCheckboxSelected()) {
			return null;
		}

		Object[] modules = modulePanel_.getSelectedList();
		if (modules.length == 0) {
			setStatusMessage(CgUtility.getI18nMsg("filter.modulesRequired"));
			throw new Exception();
		}
		String[] moduleNames = new String[modules.length];
		for (int i = 0; i < moduleNames.length; i++) {
			Object temp = ((CgComparableAdapter)modules[i]).getObject();
			if (temp instanceof SMModuleInfo) {
				moduleNames[i] = ((SMModuleInfo)temp).getModule();
			}
			else {
				moduleNames[i] = (String)temp;
			}
		}

		try {
			return new SMModuleCriteria(moduleNames, modulePanel_.isInclude(),
				modulePanel_.isCheckboxSelected());
		}
		catch (SMLengthException ignored) { return null; }
	}

	/**
	 * Returns null when IP filtering is off. Otherwise it requires both addresses and checks each
	 * with UcURL.validateIpAddress, then builds the range, reordering the pair first when needed.
	 */
	private SMIPRangeCriteria getIPRangeCriteria() throws Exception {
		if (!IPCheckBox_.isSelected()) {
			return null;
		}

		String fromAddress = fromIPTextField_.getText().trim();
		String toAddress = toIPTextField_.getText().trim();
		if (IPCheckBox_.isSelected()) {
			// For example, both fields blank gives an error here, and only the "from" field filled
			// gives the same error at the next check.
			if (fromAddress.length() == 0 && toAddress.length() == 0) {
				setStatusMessage(CgUtility.getI18nMsg("filter.invalidIPAddress"));
				throw new Exception();
			}
		}
		else {
			if (fromAddress.length() == 0 && toAddress.length() == 0) {
				return null;
			}
		}

		if (fromAddress.length() == 0 || toAddress.length() == 0) {
			setStatusMessage(CgUtility.getI18nMsg("filter.invalidIPAddress"));
			throw new Exception();
		}
		if (!UcURL.validateIpAddress(fromAddress) || !UcURL.validateIpAddress(toAddress)) {
			setStatusMessage(CgUtility.getI18nMsg("filter.invalidIPAddress"));
			throw new Exception();
		}
		
		// When UcURL.compareIpSequence rejects (from, to), the two are swapped and written back to
		// the fields, so the saved range and the visible form agree; the setText calls also mark
		// the form modified.
		if (!UcURL.compareIpSequence(fromAddress, toAddress)) {
			String temp = fromAddress;
			fromAddress = toAddress;
			toAddress = temp;
			fromIPTextField_.setText(fromAddress);
			toIPTextField_.setText(toAddress);
		}

		try {
			return new SMIPRangeCriteria(fromAddress,
				toAddress, IPCheckBox_.isSelected());
		}
		catch (IllegalArgumentException e) {
			// the range may still be rejected after the checks above
			setStatusMessage(CgUtility.getI18nMsg("filter.invalidIPAddress"));
			throw new Exception();
		}
		catch (SMLengthException e) { return null; }
	}

	/**
	 * Empties and disables every input without touching the selection or the loaded filter_, then
	 * resets the modified flags, because the setText calls themselves fire the document listeners.
	 */
	private void clear() {
		nameTextField_.setText("");
		nameCheckBox_.setSelected(false);
		patternTextField_.setText("");
		patternTextField_.setEnabled(false);
		matchComboBox_.setSelectedIndex(0);
		matchComboBox_.setEnabled(false);
		platformPanel_.clear();
		osPanel_.clear();
		modulePanel_.clear();
		IPCheckBox_.setSelected(false);
		fromIPTextField_.setText("");
		toIPTextField_.setText("");
		fromIPTextField_.setEnabled(false);
		toIPTextField_.setEnabled(false);
		descriptionTextArea_.setText("");
		clearModified();
	}
	
	/**
	 * Validates the form on the event thread, then saves on a worker thread. isNew true stores a
	 * new filter from the form; false copies the form into the loaded filter_ so that the existing
	 * filter is updated, and falls back to adding when no filter is loaded.
	 */
	private void save(boolean isNew) {
		SMFilterData data = getFilter();
		if (data == null) {
			return;
		}

		if (!isNew && filter_ != null) {
			try {
				filter_.setName(((SMFilterInfo)data).getName());
				filter_.setDescription(((SMFilterInfo)data).getDescription());
				filter_.setFilterCriteria(data.getFilterCriteria());
			}
			catch (SMLengthException ignored) { }

			// Saving the loaded object rather than the fresh data keeps the identity the service
			// got from load(), so the existing filter is replaced rather than duplicated.
			data = filter_;
		}

		final SMFilterData final_data = data;

		setBusy(true);
		setStatusMessage(CgUtility.getI18nMsg("standard.saving") + "...");
		Thread t = new Thread() {
				public void run() {
					try {
						// Flags are cleared before the save, so that the selection change below
						// raises no discard prompt; if the save fails, setModified() marks the
						// form dirty again.
						clearModified();
						table_.clearSelection();
						if (!CgUtility.saveObj(CgFilterManager.this,
								filterHandle_, final_data)) {
							setModified();
						}
						else {
							CgUtility.setLastEditedFilter(((SMFilterInfo)final_data).getName());
						}
					}
					finally {
						clearStatusMessage();
						setBusy(false);
					}
				}
			};
		t.start();
	}


	/**
	 * Returns the form to the new-filter state: no loaded filter, no selection, update and delete
	 * disabled, and currentRow_ back to -1.
	 */
	final void clearForm() {
		filter_ = null;
		clear();
		changeButton_.setEnabled(false);
		deleteButton_.setEnabled(false);
		table_.clearSelection();
		clearStatusMessage();
		currentRow_ = -1;
		formCleared_ = true;
	}


	// SMDBChangeListener Method
	public void changed(SMDBChangeEvent event) throws SMAPIException {
		if (isModified() || table_.getSelectedIndex() >= 0) {
			reloadNeeded_ = true;
			return;
		}

		loadFilters();
	}
	
	/**
	 * Handles a selection change: it skips intermediate events and reselection of the current row,
	 * asks before dropping edits, and otherwise loads the chosen filter.
	 */
	private void tableRowSelected(ListSelectionEvent event) {
		if(event.getValueIsAdjusting()) {
			return;
		}
		
		int selectedIndex = table_.getSelectedIndex();

		if (selectedIndex < 0) {
			currentRow_ = -1;
			return;
		}
		// Also catches the event fired when the selection is put back to currentRow_ below, so the
		// previous filter is not reloaded.
		if (currentRow_ == selectedIndex) {
			return;
		}
		
		// If the user keeps their edits, the previous row is selected again and the form stays as
		// it was.
		if (isModified() && !CgUtility.confirmDiscardChanges(this,
				CgUtility.getI18nMsg("standard.askDiscardChanges"))) {
            		table_.setSelectedIndex(currentRow_);
			return;
		}

		currentRow_ = selectedIndex;
		SMFilterInfo info = ((FilterCellData)table_.getSelectedValue()).getFilterInfo();
		// Name and description come from the summary at once, so they are visible while
		// loadFilter() fetches the criteria; loadFilter() clears the modified flag these setText
		// calls raise.
		clear();
		nameTextField_.setText(info.getName());
		descriptionTextArea_.setText(info.getDescription());
		loadFilter(info);
	}


	/**
	 * After confirmation, deletes the selected filter on a worker thread. It reads the selected
	 * row before clearForm() clears the selection, because getSelectedValue() would return null
	 * afterwards.
	 */
	private void deleteButton__actionPerformed(ActionEvent e) {
		if (!CgUtility.confirmDelete(this, CgUtility.getI18nMsg("filter.askFilterDelete"))) {
			return;
		}

		setBusy(true);
		setStatusMessage(CgUtility.getI18nMsg("standard.deleting") + "...");
		Thread t = new Thread() {
				public void run() {
					SMDBObject temp = ((FilterCellData)table_.getSelectedValue()).getFilterInfo();

					try {
						clearForm();
						// The list itself is not updated here; it refreshes through the change
						// callback and loadFilters() once the form is clean.
						filterHandle_.delete(temp.getObjectID());
					}
					catch (SMAPIException ex) {
						CgUtility.handleError(ex);
						return;
					}
					finally {
						clearStatusMessage();
						setBusy(false);
					}
				}
			};
		t.start();
	}
	
	/**
	 * Combo entry: toString() supplies the localized label that the combo displays, and getType()
	 * supplies the one-letter code stored in a name criterion.
	 */
	class MatchType {
		private String name_;
		private String type_;
		
		public MatchType(String name, String type) {
			name_ = name;
			type_ = type;
		}

		public String getType() {
			return type_;
		}

		public String toString() {
			return name_;
		}
	}

	/**
	 * List row wrapper that shows a filter by its name and keeps the summary that loadFilter() and
	 * delete need.
	 */
	class FilterCellData {
		private SMFilterInfo info_;
		
		public FilterCellData(SMFilterInfo info) {
			info_ = info;
		}

		public SMFilterInfo getFilterInfo() {
			return info_;
		}

		public String toString() {
			return info_.getName();
		}
	}
	
	/**
	 * Marks the form modified on every document change, including programmatic setText calls,
	 * which is why the load and clear paths reset the flags afterwards.
	 */
	class MyDocumentListener implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
			setModified();
		}
		public void removeUpdate(DocumentEvent e) {
			setModified();
		}
		public void changedUpdate(DocumentEvent e) {
			setModified();
		}
	}
	
	BorderLayout mainBorderLayout_ = new BorderLayout();
	JPanel topPanel_ = new JPanel();
	JPanel buttonPanel_ = new JPanel();
	JButton closeButton_ = new JButton();
	JPanel closeButtonPanel_ = new JPanel();
	JButton helpButton_ = new JButton();
	JPanel detailsPanel_ = new JPanel();
	BorderLayout topInnerBorderLayout_ = new BorderLayout();
	GridLayout listGridLayout_ = new GridLayout();
	CgFilterListEditor platformPanel_ = new CgFilterListEditor();
	JPanel detailsBottomPanel_ = new JPanel();
	JPanel listPanel_ = new JPanel();
	CgFilterListEditor modulePanel_ = new CgFilterListEditor();
	CgFilterListEditor osPanel_ = new CgFilterListEditor();
	JLabel descriptionLabel_ = new JLabel();
	JPanel descriptionPanel_ = new JPanel();
	BorderLayout descriptionBorderLayout_ = new BorderLayout();
	JScrollPane descriptionScrollPane_ = new JScrollPane();
	/**
	 * The description area's validator document is set here, at construction, rather than in the
	 * constructor like the other fields.
	 */
	JTextArea descriptionTextArea_ = new JTextArea(new CgFieldValidator(256, 0L));
	BorderLayout detailsBottomBorderLayout_ = new BorderLayout();
	GridBagLayout buttonGridBagLayout_ = new GridBagLayout();
	JPanel detailsTopPanel_ = new JPanel();
	JPanel detailsTopInnerPanel_ = new JPanel();
	JComboBox matchComboBox_ = new JComboBox();
	GridBagLayout detailsTopInnerGridBagLayout_ = new GridBagLayout();
	JTextField patternTextField_ = new JTextField();
	JTextField nameTextField_ = new JTextField();
	JCheckBox nameCheckBox_ = new JCheckBox();
	JLabel nameLabel_ = new JLabel();
	BorderLayout detailsTopBorderLayout_ = new BorderLayout();
	JPanel detailsBottomInnerPanel_ = new JPanel();
	JPanel IPPanel_ = new JPanel();
	JLabel toIPLabel_ = new JLabel();
	JCheckBox IPCheckBox_ = new JCheckBox();
	JTextField fromIPTextField_ = new JTextField();
	JTextField toIPTextField_ = new JTextField();
	GridBagLayout IPgridBagLayout_ = new GridBagLayout();
	JLabel fromIPLabel_ = new JLabel();
	BorderLayout detailsBottomInnerBorderLayout_ = new BorderLayout();
	JPanel topInnerPanel_ = new JPanel();
	BorderLayout topBorderLayout_ = new BorderLayout();
	JLabel filterTableLabel_ = new JLabel();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	JScrollPane tableScrollPane_ = new JScrollPane();
	/**
	 * Despite its name this is a JList; its rows are FilterCellData objects.
	 */
	JList table_ = new JList();
	JButton deleteButton_ = new JButton();
	JLabel statusLabel_ = new JLabel();
	GridLayout closeButtonGridLayout_ = new GridLayout();
	JPanel editButtonPanel_ = new JPanel();
	JPanel editButtonInnerPanel_ = new JPanel();
	JButton addButton_ = new JButton();
	GridLayout editorButtonGridLayout_ = new GridLayout();
	JButton changeButton_ = new JButton();
	JButton clearButton_ = new JButton();

	private void matchComboBox__actionPerformed(ActionEvent e) {
		setModified();
	}

	/**
	 * Ticking the name box enables the pattern field and match combo; unticking disables them, and
	 * getFilter() then skips the name criterion.
	 */
	void nameCheckBox__actionPerformed(ActionEvent e) {
		setModified();
		patternTextField_.setEnabled(nameCheckBox_.isSelected());
		matchComboBox_.setEnabled(nameCheckBox_.isSelected());
	}

	/**
	 * The IP range fields follow the check box; getIPRangeCriteria() ignores them while it is
	 * unticked.
	 */
	void IPCheckBox__actionPerformed(ActionEvent e) {
		setModified();
		fromIPTextField_.setEnabled(IPCheckBox_.isSelected());
		toIPTextField_.setEnabled(IPCheckBox_.isSelected());
	}

	private void addButton__actionPerformed(ActionEvent e) {
		save(true);
	}

	/**
	 * Update saves into the loaded filter; the button is only enabled after loadFilter() has
	 * filled filter_.
	 */
	private void changeButton__actionPerformed(ActionEvent e) {
		save(false);
	}

	/**
	 * Reset asks before dropping edits, empties the form, and then runs any reload that changed()
	 * deferred while the form was busy.
	 */
	private void clearButton__actionPerformed(ActionEvent e) {
		clearStatusMessage();
		if (isModified() && !CgUtility.confirmDiscardChanges(this,
				CgUtility.getI18nMsg("standard.askDiscardChanges"))) {
			return;
		}
		clearForm();
		if (reloadNeeded_) {
			loadFilters();
		}
	}

	/**
	 * Goes through dispose(), so the discard-changes prompt still applies.
	 */
	private void closeButton__actionPerformed(ActionEvent e) {
		dispose();
	}

	private void helpButton__actionPerformed(ActionEvent e) {
		CmConsoleSession.getInstance().launchHelp("grouping-filter-manager-help");
	}

}
