/*
 * Provides a Swing window for listing, creating, updating and deleting grouping filters through an
 * SMFilter service handle, and for editing each filter's criteria: object label, platform, OS,
 * module and IP range. The constructor builds and shows the frame, then load() runs on a
 * background thread: it fetches the OS, platform and module master lists and then calls
 * loadFilters, which reads the filter summaries and posts the list refresh to the event thread.
 * Selecting a list row runs loadFilter, which fetches the full SMFilterData on a worker thread and
 * spreads its criteria into the form. The add and update buttons run save, which validates the
 * form through getFilter and sends the result with SMFilter.set. Edits are tracked in isModified_
 * and in the three list panels, and every path that would discard them asks first. Database change
 * events reload the list right away only when the form is clean and nothing is selected; otherwise
 * reloadNeeded_ defers the reload until the form is reset.
 */
package com.sun.symon.base.console.grouping.filter;

import com.sun.symon.base.client.SMAPIException;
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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Registers itself as an SMDBChangeListener on the filter handle, so the service can call
 * changed() when stored filters change.
 */
public class CgFilterManager extends JFrame implements SMDBChangeListener {

    /**
     * Key under which the SMFilter handle is stored in the "CONSOLE" handle registry, so a frame
     * opened later reuses the handle that an earlier loadFilters registered instead of creating
     * another.
     */
    private static final String FM_FILTER = "FM_FILTER";
    private static final String FM_CONFIG = "FM_CONFIG";
    /**
     * Set from the constructor argument; the no-argument constructor passes true.
     */
    private boolean testing_ = false;
    /**
     * Set by changed() when a database change arrives while the user is editing or has a row
     * selected; loadFilters clears it, and the clear button reloads when it is set.
     */
    private boolean reloadNeeded_ = false;
    /**
     * Set by clearForm once the form has been reset.
     */
    boolean formCleared_ = false;

    // validators for text fields
    private CgFieldValidator nameValidator_ = new CgFieldValidator(32, 8L);
    private CgFieldValidator patternValidator_ = new CgFieldValidator(64, 1L);
    /**
     * The two IP validators back the from and to fields that getIPRangeCriteria reads and may
     * swap.
     */
    private CgFieldValidator fromIPValidator_ = new CgFieldValidator(31, 16L);
    private CgFieldValidator toIPValidator_ = new CgFieldValidator(31, 16L);

    /**
     * Form-level dirty flag, set by any document edit, combo change or checkbox action.
     * isModified() combines it with the three list panels' own flags.
     */
    private boolean isModified_ = false;
    /**
     * Summaries returned by filterHandle_.getAll(), wrapped one per list row in the same order.
     */
    private SMFilterInfo[] filters_;
    /**
     * Full data of the filter shown in the form, or null. loadFilter reuses it when the selected
     * name matches, load and clearForm null it, and save(false) writes the edited values into it
     * before sending.
     */
    SMFilterData filter_;
    /**
     * Obtained lazily in loadFilters. This frame is added as its change listener once, when the
     * field is first filled, and removed again in dispose.
     */
    SMFilter filterHandle_;
    /**
     * Master lists for the three list editors, filled by the load thread and handed to the panels
     * only on the first list refresh.
     */
    CgComparableAdapter[] os_;
    CgComparableAdapter[] platforms_;
    CgComparableAdapter[] modules_;
    /**
     * Guards the one-time setMasterList calls in the list refresh.
     */
    private boolean hasSetLists_ = false;
    /**
     * Index of the row whose filter is shown, or -1. tableRowSelected uses it to ignore a
     * reselection of the same row and to restore the selection when the user refuses to discard
     * edits.
     */
    private int currentRow_ = -1;

    // swing components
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
     * The description area gets its validator document directly at construction; the constructor
     * then adds only the modification listener.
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
     * Holds FilterCellData items, so each row shows the filter name returned by its toString.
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

    //Construct the frame
    public CgFilterManager() {
        // Passes true as the testing flag.
        this(true);
    }

    /**
     * Components are built and wired, the frame is shown, and only then does load() start the
     * background fetch, so the window appears while the lists are still loading.
     */
    public CgFilterManager(boolean testing) {
        testing_ = testing;

        // set up the glasspane
        setGlassPane(new CgGlassPane());

        //Set up the components.
        try {
            // A failure here is only printed, and construction continues with whatever was built.
            jbInit();
        } catch(Exception exception) {
            exception.printStackTrace();
        }

        table_.setBackground(UcCommon.getLightGrayColor());

        // Each list panel starts with its checkbox off. loadFilter turns one on through
        // setCheckboxState when a stored criterion is enabled.
        platformPanel_.setDisablePanelFlag(true);
        platformPanel_.setPanelEnabled(false);
        modulePanel_.setDisablePanelFlag(true);
        modulePanel_.setPanelEnabled(false);
        osPanel_.setDisablePanelFlag(true);
        osPanel_.setPanelEnabled(false);

        // Each field gets its validator document first and its listener second. A listener added
        // before setDocument would stay on the replaced document and never see edits.
        nameTextField_.setDocument(nameValidator_);
        nameTextField_.getDocument().addDocumentListener(new MyDocumentListener());
        patternTextField_.setDocument(patternValidator_);
        patternTextField_.getDocument().addDocumentListener(new MyDocumentListener());
        fromIPTextField_.setDocument(fromIPValidator_);
        fromIPTextField_.getDocument().addDocumentListener(new MyDocumentListener());
        toIPTextField_.setDocument(toIPValidator_);
        toIPTextField_.getDocument().addDocumentListener(new MyDocumentListener());
        descriptionTextArea_.getDocument().addDocumentListener(new MyDocumentListener());
        statusLabel_.setForeground(Color.black);

        // localize fills the match combo box, so it must run before clear() is ever called,
        // because clear selects index 0. Any setModified fired while the form is built is reset
        // when loadFilters ends in clearForm.
        localize();
        // Single selection is required because tableRowSelected and the delete worker each read
        // one selected value.
        table_.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table_.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                tableRowSelected(evt);
            }
        });

        // initialize the global
        CgUtility.setLastEditedFilter("");

        clearStatusMessage();
        pack();
        // The fixed size replaces the packed size. The centering below uses it, so for a 1280 by
        // 1024 screen the frame goes to x = (1280 - 740) / 2 = 270 and y = (1024 - 720) / 2 = 152.
        setSize(740, 720);

        // center the frame
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((int) (screenSize.getWidth() - getWidth()) / 2,
                (int) (screenSize.getHeight() - getHeight()) / 2);
        // Pressing Enter in the frame triggers the add button, which is save(true).
        getRootPane().setDefaultButton(addButton_);

        // handle  window closing
        setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            // capture shut down and check unsaved changes
            public void windowClosing(WindowEvent evt) {
                // Calls the overridden dispose, so a refused discard keeps the window open.
                dispose();
            }
        });
        setIconImage(CgUtility.getSunMCImage());
        setVisible(true);

        nameTextField_.requestFocus();
        // Starts the background loading of lists and filters.
        load();
    }

    /**
     * Shared by the close button, Escape and the window close box. If the form has edits and the
     * user declines to discard them, it returns and the frame stays open. Otherwise it detaches
     * the change listener, ignoring any exception, so events stop arriving for a closed frame.
     */
    public void dispose() {
        // make sure all changes are saved or discard
        if (isModified() && !CgUtility.confirmDiscardChanges(this, CgUtility.getI18nMsg("standard.askDiscardChanges"))) {
            return;
        }
        if(filterHandle_ != null){
            try{
                filterHandle_.removeDBChangeListener(this);
            } catch(Exception exception){
            }
        }
        super.dispose();
    }

    /**
     * marks the form as modified and clears the status message
     */
    public void setModified() {
        // Called from every document listener and from the combo and checkbox handlers, so any
        // edit also wipes a validation message that getFilter left in the status label.
        isModified_ = true;
        clearStatusMessage();
    }

    public void setStatusMessage(String msg) {
        statusLabel_.setText(msg);
    }

    public void clearStatusMessage() {
        setStatusMessage("");
    }

    /**
     * sets/unsets the glasspane so click events are not processed in the
     * manager.  Invokes CgUtility.setGlassPaneVisible
     * @param val true to turn on, false to turn off
     */
    public void setBusy(boolean val) {
        CgUtility.setGlassPaneVisible(this, val);
    }

    // Component initialization
    private void jbInit() throws Exception {
        // Lays out three regions: the filter list with its delete button at the top, the criteria
        // editors in the center, and the edit buttons, status label and close/help buttons at the
        // bottom.
        getContentPane().setLayout(mainBorderLayout_);
        buttonPanel_.setLayout(buttonGridBagLayout_);
        buttonPanel_.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 12));
        buttonPanel_.setMinimumSize(new Dimension(700, 84));
        buttonPanel_.setPreferredSize(new Dimension(700, 84));
        closeButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeButton__actionPerformed(evt);
            }
        });
        // These placeholder texts are replaced by localize, which the constructor calls after
        // jbInit.
        closeButton_.setText("close"); //i18n
        closeButtonPanel_.setLayout(closeButtonGridLayout_);
        helpButton_.setText("help"); //i18n
        helpButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                helpButton__actionPerformed(evt);
            }
        });
        detailsPanel_.setLayout(topInnerBorderLayout_);
        // One column of three rows holds the platform, OS and module editors, stacked in the order
        // they are added below.
        listGridLayout_.setRows(3);
        listGridLayout_.setColumns(1);
        listPanel_.setLayout(listGridLayout_);
        descriptionLabel_.setText("description"); //i18n
        descriptionPanel_.setLayout(descriptionBorderLayout_);
        descriptionPanel_.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));
        descriptionTextArea_.setRows(2);
        descriptionTextArea_.setMinimumSize(new Dimension(21, 34));
        detailsBottomPanel_.setLayout(detailsBottomBorderLayout_);
        detailsPanel_.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 12));
        detailsPanel_.setPreferredSize(new Dimension(709, 464));
        detailsTopInnerPanel_.setLayout(detailsTopInnerGridBagLayout_);
        // The pattern field, like the IP fields and the match combo box, starts disabled;
        // nameCheckBox__actionPerformed and IPCheckBox__actionPerformed enable them to match their
        // checkboxes.
        patternTextField_.setEnabled(false);
        patternTextField_.setMinimumSize(new Dimension(150, 21));
        patternTextField_.setPreferredSize(new Dimension(150, 21));
        nameTextField_.setMinimumSize(new Dimension(150, 21));
        nameTextField_.setPreferredSize(new Dimension(150, 21));
        nameCheckBox_.setText("filterOnObjectLabel"); //i18n
        nameCheckBox_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nameCheckBox__actionPerformed(evt);
            }
        });
        nameLabel_.setText("filterName"); //i18n
        detailsTopPanel_.setLayout(detailsTopBorderLayout_);
        IPPanel_.setLayout(IPgridBagLayout_);
        toIPLabel_.setText("to"); // generic //i18n
        toIPLabel_.setLabelFor(toIPTextField_);
        IPCheckBox_.setText("filterOnIPAddresses"); //i18n
        IPCheckBox_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                IPCheckBox__actionPerformed(evt);
            }
        });
        fromIPTextField_.setEnabled(false);
        fromIPTextField_.setMinimumSize(new Dimension(120, 21));
        fromIPTextField_.setPreferredSize(new Dimension(120, 21));
        toIPTextField_.setEnabled(false);
        toIPTextField_.setMinimumSize(new Dimension(120, 21));
        toIPTextField_.setPreferredSize(new Dimension(120, 21));
        fromIPLabel_.setText("from"); // generic //i18n
        fromIPLabel_.setLabelFor(fromIPTextField_);
        detailsBottomInnerPanel_.setLayout(detailsBottomInnerBorderLayout_);
        matchComboBox_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                matchComboBox__actionPerformed(evt);
            }
        });
        topPanel_.setLayout(topBorderLayout_);
        filterTableLabel_.setText("filters"); //i18n
        topInnerPanel_.setLayout(gridBagLayout3);
        tableScrollPane_.setPreferredSize(new Dimension(200, 80));
        // Delete and update stay disabled until loadFilter succeeds, and clearForm disables them
        // again.
        deleteButton_.setEnabled(false);
        deleteButton_.setText("delete"); //i18n
        deleteButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteButton__actionPerformed(evt);
            }
        });
        topInnerPanel_.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        statusLabel_.setText("status"); //i18n
        closeButtonGridLayout_.setColumns(2);
        closeButtonGridLayout_.setHgap(5);
        descriptionScrollPane_.setMinimumSize(new Dimension(24, 38));
        matchComboBox_.setEnabled(false);
        addButton_.setEnabled(true);
        addButton_.setText("saveFilter"); //i18n
        addButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButton__actionPerformed(evt);
            }
        });
        editButtonInnerPanel_.setLayout(editorButtonGridLayout_);
        changeButton_.setEnabled(false);
        changeButton_.setText("updateFilter"); //i18n
        changeButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                changeButton__actionPerformed(evt);
            }
        });
        clearButton_.setEnabled(true);
        clearButton_.setText("clearForm"); //i18n
        clearButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearButton__actionPerformed(evt);
            }
        });
        editorButtonGridLayout_.setColumns(3);
        editorButtonGridLayout_.setHgap(5);
        getContentPane().add(topPanel_, BorderLayout.NORTH);
        topPanel_.add(topInnerPanel_, BorderLayout.CENTER);
        // Row 0 holds the list title. In row 1 the list scroll pane takes all extra space (weights
        // 1.0), and the delete button sits to its right, anchored to the top.
        topInnerPanel_.add(filterTableLabel_, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        topInnerPanel_.add(tableScrollPane_, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        topInnerPanel_.add(deleteButton_, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        tableScrollPane_.getViewport().add(table_, null);
        getContentPane().add(detailsPanel_, BorderLayout.CENTER);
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
        // The IP checkbox spans four columns in row 0. Row 1 holds the from label, from field, to
        // label and to field in columns 0 to 3, and the 18-pixel left inset indents them under the
        // checkbox.
        IPPanel_.add(IPCheckBox_, new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        IPPanel_.add(fromIPLabel_, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 18, 0, 0), 0, 0));
        IPPanel_.add(toIPTextField_, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        IPPanel_.add(toIPLabel_, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        IPPanel_.add(fromIPTextField_, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 0, 0));
        detailsPanel_.add(detailsTopPanel_, BorderLayout.NORTH);
        detailsTopPanel_.add(detailsTopInnerPanel_, BorderLayout.WEST);
        // Row 1 pairs the name label with the name field. Row 2 holds the object-label checkbox,
        // the pattern field and the match combo box.
        detailsTopInnerPanel_.add(nameLabel_, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        detailsTopInnerPanel_.add(nameCheckBox_, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        detailsTopInnerPanel_.add(nameTextField_, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        detailsTopInnerPanel_.add(patternTextField_, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        detailsTopInnerPanel_.add(matchComboBox_, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        getContentPane().add(buttonPanel_, BorderLayout.SOUTH);
        // Row 0 of the button panel holds the save, update and clear buttons across both columns.
        // Row 1 holds the status label, which stretches horizontally, and the close and help
        // buttons at the right.
        buttonPanel_.add(closeButtonPanel_, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 12, 0), 0, 0));
        closeButtonPanel_.add(closeButton_, null);
        closeButtonPanel_.add(helpButton_, null);
        buttonPanel_.add(statusLabel_, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 12, 0), 0, 0));
        buttonPanel_.add(editButtonPanel_, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        editButtonPanel_.add(editButtonInnerPanel_, null);
        editButtonInnerPanel_.add(addButton_, null);
        editButtonInnerPanel_.add(changeButton_, null);
        editButtonInnerPanel_.add(clearButton_, null);
        descriptionScrollPane_.getViewport().add(descriptionTextArea_, null);
        // Escape anywhere in the window goes to the close handler, so it gets the same discard
        // check as the close button.
        closeButton_.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeButton__actionPerformed(evt);
            }
        },
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Replaces every placeholder text with a localized message and mnemonic, and fills the match
     * combo box.
     */
    private void localize() {
        setTitle(CgUtility.getI18nMsg("task.message.newFilter"));
        filterTableLabel_.setText(CgUtility.getI18nMsg("filter.tableTitle"));
        filterTableLabel_.setLabelFor(table_);
        filterTableLabel_.setDisplayedMnemonic(CgUtility.getMnemonic("filter.tableTitle"));
        deleteButton_.setText(CgUtility.getI18nMsg("filter.deleteFilter"));
        deleteButton_.setMnemonic(CgUtility.getMnemonic("filter.deleteFilter"));
        // Each choice pairs a localized label with the one-letter code that is stored in
        // SMNameCriteria. Exact match is at index 0, which clear() restores as the default.
        MatchType[] matchChoices = new MatchType[4];
        matchChoices[0] = new MatchType(CgUtility.getI18nMsg("filter.exactMatch"), "X");
        matchChoices[1] = new MatchType(CgUtility.getI18nMsg("filter.contains"), "C");
        matchChoices[2] = new MatchType(CgUtility.getI18nMsg("filter.startsWith"), "S");
        matchChoices[3] = new MatchType(CgUtility.getI18nMsg("filter.endsWith"), "E");
        for (int i = 0; i < matchChoices.length; i++) {
            matchComboBox_.addItem(matchChoices[i]);
        }
        nameLabel_.setText(CgUtility.getI18nMsg("filter.filterName")+":");
        nameLabel_.setLabelFor(nameTextField_);
        nameLabel_.setDisplayedMnemonic(CgUtility.getMnemonic("filter.filterName"));
        nameCheckBox_.setText(CgUtility.getI18nMsg("filter.filterOnObjectLabel")+":");
        nameCheckBox_.setMnemonic(CgUtility.getMnemonic("filter.filterOnObjectLabel"));
        platformPanel_.setCheckBoxText(CgUtility.getI18nMsg("filter.filterOnPlatform")+":");
        platformPanel_.setCheckBoxMnemonic(CgUtility.getMnemonic("filter.filterOnPlatform"));
        osPanel_.setCheckBoxText(CgUtility.getI18nMsg("filter.filterOnOS")+":");
        osPanel_.setCheckBoxMnemonic(CgUtility.getMnemonic("filter.filterOnOS"));
        modulePanel_.setCheckBoxText(CgUtility.getI18nMsg("filter.filterOnModule")+":");
        modulePanel_.setCheckBoxMnemonic(CgUtility.getMnemonic("filter.filterOnModule"));
        IPCheckBox_.setText(CgUtility.getI18nMsg("filter.filterOnIP")+":");
        IPCheckBox_.setMnemonic(CgUtility.getMnemonic("filter.filterOnIP"));
        fromIPLabel_.setText(CgUtility.getI18nMsg("standard.from")+":");
        fromIPLabel_.setDisplayedMnemonic(CgUtility.getMnemonic("standard.from"));
        toIPLabel_.setText(CgUtility.getI18nMsg("standard.to")+":");
        toIPLabel_.setDisplayedMnemonic(CgUtility.getMnemonic("standard.to"));
        descriptionLabel_.setText(CgUtility.getI18nMsg("filter.description"));
        descriptionLabel_.setLabelFor(descriptionTextArea_);
        descriptionLabel_.setDisplayedMnemonic(CgUtility.getMnemonic("filter.description"));
        addButton_.setText(CgUtility.getI18nMsg("filter.message.addFilter"));
        changeButton_.setText(CgUtility.getI18nMsg("filter.updateFilter"));
        changeButton_.setMnemonic(CgUtility.getMnemonic("filter.updateFilter"));
        clearButton_.setText(CgUtility.getI18nMsg("standard.resetForm"));
        clearButton_.setMnemonic(CgUtility.getMnemonic("standard.resetForm"));
        closeButton_.setText(CgUtility.getI18nMsg("message.close"));
        helpButton_.setText(CgUtility.getI18nMsg("standard.help"));
        helpButton_.setMnemonic(CgUtility.getMnemonic("standard.help"));
        getAccessibleContext().setAccessibleDescription(CgUtility.getI18nMsg("filterManager.window.description"));
    }

    /**
     * Runs off the event thread. If CgUtility.loadSystemLists fails, it stops without loading
     * filters, since that call has already reported the problem. In testing mode the delegate's
     * ready-made lists are taken; otherwise the plain string lists from CgUtility are wrapped by
     * the make*List helpers.
     */
    private void load() {
        new Thread() {
            public void run() {
                CgFilterMgrDelegate delegate = new CgFilterMgrDelegate();
                if (CgUtility.loadSystemLists(CgFilterManager.this, delegate, false)) {
                    if (delegate.testing_) { // need to set the lists from the delegate.
                        os_ = delegate.os_;
                        platforms_ = delegate.platforms_;
                        modules_ = delegate.modules_;
                    } else { // doesn't return any new data -- just need to adapt the OS,platform, & modules
                        os_ = makeOSList(CgUtility.getOsList());
                        platforms_ = makePlatformList(CgUtility.getPlatformList());
                        // modules_ is assigned only after makeModuleList returns. On the first run
                        // getModuleInfo therefore sees null, and each module is wrapped as its
                        // plain name.
                        modules_ = makeModuleList(CgUtility.getModuleList());
                    }
                } else {
                    return;  // already posted a msg.
                }
                // Forces the next loadFilter to fetch the selected filter afresh.
                filter_ = null;
                loadFilters();
            }
        }.start();
    }



    /**
     * Clears reloadNeeded_ first, because this call is the reload it was waiting for. The fetch
     * runs on a new thread when called from the event thread, and inline otherwise (the load, save
     * or delete workers, or the change callback). The list update is always posted back to the
     * event thread. On a service error it shows a message and returns before posting, while the
     * finally block still clears the status and busy state.
     */
    final void loadFilters() {
        reloadNeeded_ = false; //reset
        Runnable r = new Runnable() {
            public void run() {
                setBusy(true);
                setStatusMessage(CgUtility.getI18nMsg("standard.loading")+"...");
                try {
                    if (filterHandle_ == null) {
                        // The handle is shared through the "CONSOLE" registry. A new SMFilter is
                        // created and registered only when none is stored under FM_FILTER yet.
                        filterHandle_ = (SMFilter) SMHandleRegistry.getInstance("CONSOLE").getHandle(FM_FILTER);
                        if (filterHandle_ == null) {
                            filterHandle_ = new SMFilter(SMConsoleContext.getInstance().getAPIHandle());
                            SMHandleRegistry.getInstance("CONSOLE").addHandle(FM_FILTER, filterHandle_);
                        }
                        // Runs only when this frame first gets the handle, so the frame is
                        // registered as a listener once.
                        filterHandle_.addDBChangeListener(CgFilterManager.this);
                    }
                    filters_ = filterHandle_.getAll();
                } catch (SMAPIException smapiException) {
                    CgUtility.showErrorMessage(CgUtility.getI18nMsg("filter.noService"));
                    return;
                } finally {
                    clearStatusMessage();
                    setBusy(false);
                }

                final Runnable updateDisplay = new Runnable() {
                    public void run() {
                        if (!hasSetLists_) {
                            // the master lists are handed to the panels only once
                            hasSetLists_ = true;
                            osPanel_.setMasterList(os_);
                            platformPanel_.setMasterList(platforms_);
                            modulePanel_.setMasterList(modules_);
                        }
                        Vector data = new Vector();
                        // removeAll is Container's and removes child components. The rows
                        // themselves are replaced by setListData.
                        table_.removeAll();
                        for (int i = 0; i < filters_.length; i++) {
                            data.addElement(new FilterCellData(filters_[i]));
                        }
                        table_.setListData(data);
                        // Every refresh ends by resetting the form. clearForm nulls filter_,
                        // disables update and delete, clears the selection and resets the dirty
                        // flags.
                        clearForm();
                    }
                };
                SwingUtilities.invokeLater(updateDisplay);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            Thread thread = new Thread(r);
            thread.start();
        } else {
            r.run();
        }
    }

    /**
     * Runs on a worker thread. When filter_ already holds the filter of the same name it is
     * reused; otherwise one SMFilterInfo is sent to get, and a null or empty result shows an error
     * and resets the form. Each criterion is then copied into its editor. For example, an enabled
     * SMOSCriteria with two OS names and isPositive false checks the OS panel, selects those two
     * entries and sets exclude.
     */
    private void loadFilter(final SMFilterInfo info) {
        new Thread() {
            public void run() {
                try {
                    String name = info.getName();
                    setBusy(true);
                    setStatusMessage(CgUtility.getI18nMsg("standard.loading")+"...");
                    // see if we already have it
                    if (filter_ == null || !filter_.getName().equals(name)) {
                        // have to do work
                        SMFilterData[] loaded = filterHandle_.get(new SMFilterInfo[] {
                                    info });
                        if (loaded == null || loaded.length == 0) {
                            CgUtility.showErrorMessage(CgUtility.getI18nMsg("message.noLoad"));
                            filter_ = null;
                            clearForm();
                            return;
                        }
                        filter_ = loaded[0];
                    }
                    // The caller has already run clear(), so only the criteria present in the
                    // filter need to be set here.
                    SMFilterCriteria crits[] = filter_.getFilterCriteria();
                    for (int i = 0; i < crits.length; i++) {
                        if (crits[i] instanceof SMIPRangeCriteria) {
                            SMIPRangeCriteria c = (SMIPRangeCriteria) crits[i];
                            fromIPTextField_.setText(c.getMinIP());
                            toIPTextField_.setText(c.getMaxIP());
                            IPCheckBox_.setSelected(true);
                            // setSelected fires no action event, so the handler is called directly
                            // to enable the two IP fields. IP range criteria are applied without
                            // checking isEnabled.
                            IPCheckBox__actionPerformed(null);
                        } else if (crits[i] instanceof SMModuleCriteria) {
                            SMModuleCriteria c = (SMModuleCriteria) crits[i];
                            if (c.isEnabled()) {
                                modulePanel_.setCheckboxState(true);
                                String[] modules = c.getSelectedModules();
                                // Stored module names are mapped back to the SMModuleInfo entries
                                // of the master list when one is found and otherwise wrapped as
                                // plain strings, the same two forms that makeModuleList produces
                                // and getModuleCriteria reads.
                                CgComparableAdapter[] cmps = new CgComparableAdapter[modules.length];
                                for (int j = 0; j < modules.length; j++) {
                                    SMModuleInfo mi = getModuleInfo(modules[j]);
                                    if (mi == null) {
                                        cmps[j] = new CgComparableAdapter(modules[j]);
                                    } else {
                                        cmps[j] = new CgComparableAdapter(mi);
                                    }
                                }
                                modulePanel_.setSelectedList(cmps);
                                // A positive criterion means include. getModuleCriteria passes
                                // isInclude() back as the positive flag, so the setting
                                // round-trips.
                                modulePanel_.setExclude(!c.isPositive());
                            }
                        } else if (crits[i] instanceof SMOSCriteria) {
                            SMOSCriteria c = (SMOSCriteria) crits[i];
                            if (c.isEnabled()) {
                                osPanel_.setCheckboxState(true);
                                String[] scOS = c.getSelectedOS();
                                CgComparableAdapter[] cmps = new CgComparableAdapter[scOS.length];
                                for (int j = 0; j < scOS.length; j++) {
                                    cmps[j] = new CgComparableAdapter(scOS[j]);
                                }
                                osPanel_.setSelectedList(cmps);
                                osPanel_.setExclude(!c.isPositive());
                            }
                        } else if (crits[i] instanceof SMNameCriteria) {
                            SMNameCriteria c = (SMNameCriteria) crits[i];
                            if (c.isEnabled()) {
                                nameCheckBox_.setSelected(true);
                                nameCheckBox__actionPerformed(null);
                                // The stored one-letter code picks the combo entry. An unknown
                                // code leaves the current selection in place.
                                setMatchType(c.getMatchType());
                                patternTextField_.setText(c.getSelectedName());
                            }
                        } else if (crits[i] instanceof SMPlatformCriteria) {
                            SMPlatformCriteria c = (SMPlatformCriteria) crits[i];
                            if (c.isEnabled()) {
                                platformPanel_.setCheckboxState(true);
                                String[] scPlats = c.getSelectedPlatforms();
                                CgComparableAdapter[] cmps = new CgComparableAdapter[scPlats.length];
                                for (int j = 0; j < scPlats.length; j++) {
                                    // Platform names are wrapped in SMPlatformName, as
                                    // makePlatformList does, because getPlatfromCriteria casts
                                    // each selected entry back to that type.
                                    cmps[j] = new CgComparableAdapter(new SMPlatformName(scPlats[j]));
                                }
                                platformPanel_.setSelectedList(cmps);
                                platformPanel_.setExclude(!c.isPositive());
                            }
                        }
                    }
                    // The setText and checkbox-handler calls above mark the form modified, so the
                    // flags are reset once the filter is fully shown.
                    clearModified();
                    // a filter is loaded, so it can now be updated or deleted
                    changeButton_.setEnabled(true);
                    deleteButton_.setEnabled(true);
                } catch (Throwable t) {
                    CgUtility.showErrorMessage(CgUtility.getI18nMsg("filter.message.couldNotLoadFilter")+". " + t.getMessage());
                } finally {
                    clearStatusMessage();
                    setBusy(false);
                }
            }
        }.start();
    }

    /**
     * Linear scan of the combo entries by code. For example, "S" selects index 2, the starts-with
     * choice. If no entry matches, nothing changes.
     */
    final void setMatchType(String type) {
        for (int i = 0; i < matchComboBox_.getItemCount(); i++) {
            MatchType t = (MatchType) matchComboBox_.getItemAt(i);
            if (t.getType().equals(type)) {
                matchComboBox_.setSelectedIndex(i);
                return;
            }
        }
    }

    /**
     * Each platform name is wrapped in an SMPlatformName, the type getPlatfromCriteria expects
     * when it reads selections.
     */
    final CgComparableAdapter[] makePlatformList(String[] plats) {
        CgComparableAdapter[] cmps = new CgComparableAdapter[plats.length];
        for (int i = 0; i < plats.length; i++) {
            cmps[i] = new CgComparableAdapter(new SMPlatformName(plats[i]));
        }
        return cmps;
    }

    /**
     * Uses the SMModuleInfo from modules_ when getModuleInfo finds the name, and the bare string
     * otherwise.
     */
    final CgComparableAdapter[] makeModuleList(String[] modules) {
        CgComparableAdapter[] cmps = new CgComparableAdapter[modules.length];
        for (int i = 0; i < modules.length; i++) {
            SMModuleInfo mi = getModuleInfo(modules[i]);
            if (mi == null) {
                cmps[i] = new CgComparableAdapter(modules[i]);
            } else {
                cmps[i] = new CgComparableAdapter(mi);
            }
        }
        return cmps;
    }

    /**
     * Each OS name is wrapped with the two-argument CgComparableAdapter constructor. getOSCriteria
     * casts the selected objects back to String.
     */
    final CgComparableAdapter[] makeOSList(String[] os) {
        CgComparableAdapter[] cmps = new CgComparableAdapter[os.length];
        for (int i = 0; i < os.length; i++) {
            cmps[i] = new CgComparableAdapter(os[i], true);
        }
        return cmps;
    }

    /**
     * Linear search of the module master list for the SMModuleInfo whose getModule equals key.
     * Entries that wrap plain strings are skipped, and null is returned when the list is not
     * loaded yet or nothing matches.
     */
    private SMModuleInfo getModuleInfo(String key) {
        if (modules_ == null) {
            return null;
        }
        for (int i = 0; i < modules_.length; i++) {
            Object o = modules_[i].getObject();
            if (!(o instanceof SMModuleInfo)) {
                continue;
            }
            SMModuleInfo mi = (SMModuleInfo) o;
            if (mi.getModule().equals(key)) {
                return mi;
            }
        }
        return null;
    }

    /**
     * Resets the form flag and each list panel's flag, so isModified() becomes false.
     */
    final void clearModified() {
        isModified_ = false;
        osPanel_.clearModified();
        platformPanel_.clearModified();
        modulePanel_.clearModified();
    }

    /**
     * True when the form or any of the three list panels has unsaved edits.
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
     * Gets the filter, ensures the criteria are correct,
     * displays msgs, returns null if validation fails
     * @return filter object
     */
    private SMFilterData getFilter() {
        // Checks run in a fixed order: name, IP range, object label, platform, OS, then module.
        // The first failure posts its message and returns null. For example, name "web" with only
        // the OS box checked and one OS selected gives exactly one criterion and passes.
        Vector criterias = new Vector();
        if (nameTextField_.getText().trim().equals("")) {
            setStatusMessage(CgUtility.getI18nMsg("filter.filterNameRequired"));
            return null;
        }

        try {
            SMIPRangeCriteria ipCriteria = getIPRangeCriteria();
            if (ipCriteria != null) {
                criterias.addElement(ipCriteria);
            }
        } catch (Exception exception) {
            // already processed in method
            return null;
        }

        if (nameCheckBox_.isSelected()) {
            if (patternTextField_.getText().trim().equals("")) {
                setStatusMessage(CgUtility.getI18nMsg("filter.objectLabelRequired"));
                return null;
            } else {
                try {
                    // The enabled flag is the checkbox state, which is true inside this branch.
                    criterias.addElement(new SMNameCriteria(((MatchType) matchComboBox_.getSelectedItem()).getType(), patternTextField_.getText().trim(), nameCheckBox_.isSelected()));
                } catch (SMLengthException e) {
                }
            }
        }

        try {
            SMPlatformCriteria pc = getPlatfromCriteria();
            if (pc != null) {
                criterias.addElement(pc);
            }
            SMOSCriteria os = getOSCriteria();
            if (os != null) {
                criterias.addElement(os);
            }
            SMModuleCriteria md = getModuleCriteria();
            if (md != null) {
                criterias.addElement(md);
            }
            // The IP and name criteria collected earlier count too; only a form with no criterion
            // at all is rejected here.
            if (criterias.size() == 0) {
                setStatusMessage(CgUtility.getI18nMsg("filter.criteriaRequired"));
                return null;
            }
        } catch (Exception exception) {
            // msg already posted
            return null;
        }

        // A fresh object carrying only the form values. save(false) copies them into filter_
        // rather than sending this object.
        SMFilterData data = new SMFilterData();
        try {
            data.setName(nameTextField_.getText().trim());
            data.setDescription(descriptionTextArea_.getText().trim());
        } catch (SMLengthException e) {
        }
        SMFilterCriteria[] crits = new SMFilterCriteria[criterias.size()];
        criterias.toArray(crits);
        data.setFilterCriteria(crits);
        return data;
    }

    /**
     * returns null if not checked, throws Exception if user input is flawed
     * @return SMPlatformCriteria platform
     * @throws Exception for invalid input
     */
    private SMPlatformCriteria getPlatfromCriteria() throws Exception {
        // Returns null when the box is unchecked. An empty selection posts a message and throws a
        // bare Exception so getFilter can stop in one catch. Each selection is cast to
        // SMPlatformName, which the master list built by makePlatformList supplies.
        if (!platformPanel_.isCheckboxSelected()) {
            return null;
        }
        Object[] os = platformPanel_.getSelectedList();
        if (os.length == 0) {
            setStatusMessage(CgUtility.getI18nMsg("filter.platformsRequired"));
            throw new Exception();
        }
        String[] platforms = new String[os.length];
        for (int i = 0; i < platforms.length; i++) {
            platforms[i] = ((SMPlatformName) ((CgComparableAdapter) os[i]).getObject()).getName();
        }
        try {
            return new SMPlatformCriteria(platforms, platformPanel_.isInclude(), platformPanel_.isCheckboxSelected());
        } catch (com.sun.symon.base.client.service.SMLengthException e) {
            return null;
        }
    }

    /**
     * returns null if not checked, throws Exception if user input is flawed
     * @return SMOSCriteria os
     * @throws Exception for invalid input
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
        String[] platforms = new String[os.length];
        for (int i = 0; i < platforms.length; i++) {
            // OS entries hold plain strings, as makeOSList and loadFilter build them.
            platforms[i] = (String) ((CgComparableAdapter) os[i]).getObject();
        }
        try {
            return new SMOSCriteria(platforms, osPanel_.isInclude(), osPanel_.isCheckboxSelected());
        } catch (com.sun.symon.base.client.service.SMLengthException e) {
            return null;
        }
    }

    /**
     * returns null if not checked, throws Exception if user input is flawed
     * @return SMModuleCriteria modules
     * @throws Exception for invalid input
     */
    private SMModuleCriteria getModuleCriteria() throws Exception {
        if (!modulePanel_.isCheckboxSelected()) {
            return null;
        }
        Object[] md = modulePanel_.getSelectedList();
        if (md.length == 0) {
            setStatusMessage(CgUtility.getI18nMsg("filter.modulesRequired"));
            throw new Exception();
        }
        String[] modules = new String[md.length];

        for (int i = 0; i < modules.length; i++) {
            // Module entries can hold either an SMModuleInfo or a plain name, depending on whether
            // the module was found in the master list.
            Object o = ((CgComparableAdapter) md[i]).getObject();
            if (o instanceof SMModuleInfo) {
                modules[i] = ((SMModuleInfo) o).getModule();
            } else {
                modules[i] = (String) o;
            }
        }
        try {
            return new SMModuleCriteria(modules, modulePanel_.isInclude(), modulePanel_.isCheckboxSelected());
        } catch (com.sun.symon.base.client.service.SMLengthException e) {
            return null;
        }
    }

    /**
     * returns null if not checked, throws Exception if user input is flawed
     * @return SMIPRangeCriteria to/from IPs
     * @throws Exception for invalid input
     */
    private SMIPRangeCriteria getIPRangeCriteria() throws Exception {
        // Returns null when the box is unchecked. Both addresses must be present and pass
        // UcURL.validateIpAddress, or a message is posted and an Exception thrown.
        if (!IPCheckBox_.isSelected()) {
            return null;
        }
        String from = fromIPTextField_.getText().trim();
        String to = toIPTextField_.getText().trim();
        if (IPCheckBox_.isSelected()) { // can't be empty
            if (from.length() == 0 && to.length() == 0) {
                setStatusMessage(CgUtility.getI18nMsg("filter.invalidIPAddress"));
                throw new Exception();
            }
        } else {
            if (from.length() == 0 && to.length() == 0) {
                return null;  // filled in w/ nothing and unselected
            }
        }

        // check if the IP addresses are valid
        if (from.length() == 0 || to.length() == 0 ||
                !UcURL.validateIpAddress(from) ||
                !UcURL.validateIpAddress(to)) {
            setStatusMessage(CgUtility.getI18nMsg("filter.invalidIPAddress"));
            throw new Exception();
        }
        // If compareIpSequence rejects the pair in this order, the values are swapped and written
        // back, so the form shows what is saved. The setText calls also mark the form modified.
        if (!UcURL.compareIpSequence(from, to)) {
            String tmp = from;
            from = to;
            to = tmp;
            fromIPTextField_.setText(from);
            toIPTextField_.setText(to);
        }
        try {
            return new SMIPRangeCriteria(from, to, IPCheckBox_.isSelected());
        } catch (IllegalArgumentException exception1) {
            setStatusMessage(CgUtility.getI18nMsg("filter.invalidIPAddress"));
            throw new Exception();
        } catch (com.sun.symon.base.client.service.SMLengthException e) {
            return null;
        }
    }

    /**
     * Resets every field, disables the pattern field, match combo and IP fields, and restores
     * exact match. clearModified comes last because each setText above fires the document
     * listeners, which mark the form modified.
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
     * Validation runs on the caller's thread and stops silently when getFilter returns null, since
     * it has already posted a message. For an update with a loaded filter, the edited name,
     * description and criteria are copied into filter_, and filter_ is sent instead. The set call
     * runs on a worker. Success clears the dirty flags; a service error shows the message and
     * reloads the list, which resets the form.
     */
    private void save(final boolean isNew) {
        SMFilterData filter = getFilter();
        if (filter == null) {
            return;
        }

        if (!isNew && filter_ != null) {
            // copy the edited values into the loaded filter
            try {
                filter_.setName(filter.getName());
                filter_.setDescription(filter.getDescription());
                filter_.setFilterCriteria(filter.getFilterCriteria());
            } catch (SMLengthException e) {
            }
            filter = filter_;
        }
        // The anonymous thread below can only capture a final local, so the chosen object is
        // copied into one.
        final SMFilterData f = filter;
        setBusy(true);
        setStatusMessage(CgUtility.getI18nMsg("standard.saving")+"...");
        new Thread() {
            public void run() {
                try {
                    CgFilterManager.this.filterHandle_.set(f);
                    CgFilterManager.this.clearModified();
                } catch (SMAPIException smapiException) {
                    CgUtility.showErrorMessage(smapiException.getMessage());
                    CgFilterManager.this.loadFilters(); // reload it b4 & fill in the form
                } catch (Throwable t) {
                    CgUtility.showErrorMessage(t.getMessage());
                } finally {
                    clearStatusMessage();
                    setBusy(false);
                }
            }
        }.start();
    }


    /**
     * resets the table and clears the form
     */
    final void clearForm() {
        // filter_ is nulled so the next selection fetches afresh. clearSelection fires
        // tableRowSelected with no row, which also resets currentRow_. formCleared_ records that
        // the reset happened.
        filter_ = null;
        clear();
        changeButton_.setEnabled(false);
        deleteButton_.setEnabled(false);
        table_.clearSelection();
        clearStatusMessage();
        currentRow_ = -1;
        formCleared_ = true;
    }

    // SMDBChangeListener methods
    public void changed(SMDBChangeEvent event) throws SMAPIException {
        // reload filter list if we are in a virgin state.
        if (!isModified() && table_.getSelectedIndex() < 0) {
            loadFilters();
        } else {
            reloadNeeded_ = true;
        }
    }


    private void tableRowSelected(ListSelectionEvent event) {
        // Events for a selection still in progress are ignored; only the final selection loads a
        // filter.
        if (event.getValueIsAdjusting()) {
            return;
        }
        // first check if we really have a selection
        int row = table_.getSelectedIndex();
        // A cleared selection, as happens during a reload, only resets currentRow_.
        if (row < 0) { // probably reloading -- called as selection is cleared
            currentRow_ = -1;
            return;
        }

        // make sure we selected a new row, not the same one
        if (currentRow_ == row) {
            return;
        }

        // will need to reset the value
        if (isModified() && !CgUtility.confirmDiscardChanges(this, CgUtility.getI18nMsg("standard.askDiscardChanges"))) {
            table_.setSelectedIndex(currentRow_);
            return;
        }
        currentRow_ = row;
        SMFilterInfo info = ((FilterCellData) table_.getSelectedValue()).getFilterInfo();
        // The form is cleared, then the name and description are shown from the summary at once,
        // while loadFilter fetches the criteria in the background.
        clear();
        nameTextField_.setText(info.getName());
        descriptionTextArea_.setText(info.getDescription());
        loadFilter(info);
    }


    /**
     * Deletes the filter selected when the worker runs. The button is enabled only after
     * loadFilter succeeds. The list is reloaded here after the delete or a service error.
     */
    private void deleteButton__actionPerformed(ActionEvent e) {
        // Both outcomes reload the list from inside the worker, where loadFilters runs inline.
        // That reload ends in clearForm, which disables delete again.
        if (!CgUtility.confirmDelete(this, CgUtility.getI18nMsg("filter.askFilterDelete"))) {
            return;
        }
        setBusy(true);
        setStatusMessage(CgUtility.getI18nMsg("standard.deleting")+"...");
        new Thread() {
            public void run() {
                try {
                    filterHandle_.delete(new SMFilterInfo[] {
                            ((FilterCellData) table_.getSelectedValue()).getFilterInfo() });
                    loadFilters();
                } catch (SMAPIException smapiException) {
                    CgUtility.showErrorMessage(smapiException.getMessage());
                    loadFilters(); // reload it b4 & fill in the form
                } finally {
                    clearStatusMessage();
                    setBusy(false);
                }
            }
        }.start();

    }

    private void addButton__actionPerformed(ActionEvent e) {
        // Sends a new filter object built from the form, even when a filter is loaded.
        save(true);
    }

    private void changeButton__actionPerformed(ActionEvent e) {
        // Copies the form into the loaded filter_ before sending it.
        save(false);
    }

    private void clearButton__actionPerformed(ActionEvent e) {
        // The status is cleared before the discard prompt, so a refusal leaves the form and an
        // empty status line.
        clearStatusMessage();
        if (isModified() && !CgUtility.confirmDiscardChanges(this, CgUtility.getI18nMsg("standard.askDiscardChanges"))) {
            return;
        }
        clearForm();

        // if db changed while we processed form - reload
        if (reloadNeeded_) {
            // A database change that was deferred while the form was in use is applied now.
            loadFilters();
        }
    }

    private void closeButton__actionPerformed(ActionEvent e) {
        dispose();
    }

    private void helpButton__actionPerformed(ActionEvent e) {
        // Opens the help topic for this window through the console session.
        CmConsoleSession.getInstance().launchHelp("grouping-filter-manager-help");
    }

    // simple document modification checking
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


    /**
     * List item pairing an SMFilterInfo with its display text, the filter name.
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
     * Combo box item. setMatchType finds entries by their code, since equality is not defined on
     * this class.
     */
    class MatchType {
        private String name_;  // what's displayed in the combo box
        private String type_;  // key the service looks at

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

    private void matchComboBox__actionPerformed(ActionEvent e) {
        // Any change of selection marks the form modified. clear and loadFilter end with
        // clearModified, so selections they make do not leave the form dirty.
        setModified();
    }

    /**
     * Also called directly with a null event from loadFilter. It enables the pattern field and
     * match combo exactly when the checkbox is selected.
     */
    void nameCheckBox__actionPerformed(ActionEvent e) {
        setModified();
        patternTextField_.setEnabled(nameCheckBox_.isSelected());
        matchComboBox_.setEnabled(nameCheckBox_.isSelected());
    }

    void IPCheckBox__actionPerformed(ActionEvent e) {
        // Also called directly with a null event from loadFilter. It enables both IP fields
        // exactly when the checkbox is selected.
        setModified();
        fromIPTextField_.setEnabled(IPCheckBox_.isSelected());
        toIPTextField_.setEnabled(IPCheckBox_.isSelected());
    }

}
