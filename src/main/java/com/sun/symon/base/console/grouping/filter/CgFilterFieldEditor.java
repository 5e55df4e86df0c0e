/*
 * Builds a three-column Swing editor: a text field under a checkbox on the left, add and remove
 * buttons in the middle, and on the right a sorted list of entries with include and exclude radio
 * buttons. Typed text is checked when added, wrapped in CgComparableAdapter and stored in a
 * TreeSet. After every change the set's sorted array is pushed back into the JList. User-driven
 * handlers raise a modified flag that callers read with isModified and reset with clearModified.
 * When the disable-panel flag is set, the checkbox also switches the other entry controls on and
 * off.
 */
package com.sun.symon.base.console.grouping.filter;

import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.console.grouping.CgComparableAdapter;
import com.sun.symon.base.console.grouping.CgUtility;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcListUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel which allows a field such as id or fru to be filtered for
 * inclusion or exclusion
 * 
 */
public class CgFilterFieldEditor extends JPanel {

    /**
     * Set to true by the add, remove, checkbox and radio button handlers. The programmatic setters
     * such as setSelectedList and setInclude leave it untouched, and only clearModified or clear
     * reset it.
     */
    private boolean isModified_ = false;
    /**
     * When true, each checkbox toggle also calls setPanelEnabled with the new checked state. When
     * false, the checkbox only marks the editor modified.
     */
    private boolean disablePanelFlag_ = false;
    
    // stores the chosen items
    private TreeSet selectedSet_ = new TreeSet();
    private Comparable[] masterList_;
    /**
     * Static, so the icons are shared by all instances and loaded at most once, by the first
     * instance that finds a console API handle.
     */
    private static Icon addIcon_;
    private static Icon removeIcon_;
    

    // FilterFieldEditor layout components
    JPanel unselectedPanel_ = new JPanel();
    JPanel selectedPanel_ = new JPanel();
    JPanel buttonPanel_ = new JPanel();
    JButton addButton_ = new JButton();
    JButton removeButton_ = new JButton();
    GridBagLayout buttonGridBagLayout_ = new GridBagLayout();
    BorderLayout unselectedBorderLayout_ = new BorderLayout();
    JScrollPane selectedScrollPane_ = new JScrollPane();
    BorderLayout selectedBorderLayout_ = new BorderLayout();
    JList selectedList_ = new JList();
    JPanel radioButtonPanel_ = new JPanel();
    JRadioButton excludeRadioButton_ = new JRadioButton();
    JRadioButton includeRadioButton_ = new JRadioButton();
    JPanel unselectedInnerPanel_ = new JPanel();
    JTextField enteredField_ = new JTextField();
    BorderLayout unselectedInnerBorderLayout_ = new BorderLayout();
    JCheckBox checkBox_ = new JCheckBox();
    ButtonGroup buttonGroup_ = new ButtonGroup();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    FlowLayout radioButtonFowLayout_ = new FlowLayout();
    
    /**
     * Constructs a filter field editor
     */
    public CgFilterFieldEditor() {
        // If jbInit throws, the trace is printed and construction carries on with colours,
        // localized text and icons on whatever was built.
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        enteredField_.setBackground(UcCommon.getLightGrayColor());
        selectedList_.setBackground(UcCommon.getLightGrayColor());
        // Runs after jbInit so the localized texts replace the placeholder labels set there. The
        // checkbox keeps its "checkbox" placeholder until setCheckBoxText is called.
        localize();
        loadIcons();
    }

    /**
     * Sets the checkbox text
     */
    public void setCheckBoxText(String text) {
        checkBox_.setText(text);
    }

    /**
     * Sets the mnemonic of the checkbox
     */
    public void setCheckBoxMnemonic(char c) {
        checkBox_.setMnemonic(c);
    }

    /**
     * Sets whether the checkbox is selected
     */
    public void setCheckboxSelected(boolean isSelected) {
        CgFilterFieldEditor.this.checkBox_.setSelected(isSelected);    
    }
    
    /**
     * Returns whether the checkbox is selected
     */
    public boolean isCheckboxSelected() {
        return checkBox_.isSelected();
    }
    
    /**
     * Sets the master list
     */
    public void setMasterList() {
        // Takes no list. It empties the chosen entries and enables add, the checkbox and both
        // radio buttons. Remove is disabled because the now-empty list has no selection.
        addButton_.setEnabled(true);
        removeButton_.setEnabled(false);
        selectedSet_ = new TreeSet();
        selectedList_.setListData(new Object[0]);
        checkBox_.setEnabled(true);
        excludeRadioButton_.setEnabled(true);
        includeRadioButton_.setEnabled(true);            
    }

    /**
     * Sets the list of objects to be selected to the selected list
     */
    public void setSelectedList(Comparable[] list) {
        
       // Null or empty input returns early, so the current entries stay rather than being cleared.
       if (list == null || list.length == 0) {
            return;
        }
        // Replaces the existing entries. The TreeSet sorts the values and drops any that compare
        // equal, so an input such as {b, a, b} is shown as a, b.
        selectedSet_ = new TreeSet();
        selectedList_.setListData(new Object[0]);
        if (list != null) {
            for (int i=0;i<list.length; i++) {
                selectedSet_.add(list[i]);
            }
            selectedList_.setListData(selectedSet_.toArray());
            
        }
    }

    /**
     * Retrieves the list of selected objects
     */
    public Object[] getSelectedList() {
        // Returns the entries in the set's sorted order.
        return selectedSet_.toArray();
    }

    /**
     * Selects either the include or the exclude button.
     */
    public void setInclude(boolean isInclude) {
        // Both buttons share a ButtonGroup, so exactly one ends up selected.
        includeRadioButton_.setSelected(isInclude);
        excludeRadioButton_.setSelected(!isInclude);
    }
    
    /**
     * Returns whether the include button is selected - returns false
     * if the exclude button is selected
     */
    public boolean isInclude() {
        return includeRadioButton_.isSelected();
    }

    /**
     * Return if the filter field editor's settings have been modified
     */
    public boolean isModified() {
        return isModified_;
    }

    /**
     * Clears the modified flag
     */
    public void clearModified() {
        isModified_ = false;
    }
    
    /**
     * Clears the panel
     */
    public void clear() {
        checkBox_.setSelected(false);
        includeRadioButton_.setSelected(true);
        // setMasterList below re-enables both radio buttons, so after clear they end up enabled
        // with include selected.
        includeRadioButton_.setEnabled(false);
        excludeRadioButton_.setEnabled(false);

        // Empties the entries and re-enables the add button and the checkbox. updateButtons then
        // leaves remove disabled, since the emptied list has no selection.
        setMasterList();
        updateButtons();

        // Cleared last, so the resets above do not count as user changes.
        clearModified();
    }
    
    /**
     * Builds the components and layout of the panel
     */
    private void jbInit() throws Exception {
        // Sets the starting state: add, remove, the checkbox and both radio buttons are disabled,
        // include is selected, and the labels are placeholders later replaced by localize.
        this.setLayout(gridBagLayout1);
        addButton_.setEnabled(false);
        // The next-focusable links form the tab order: checkbox, text field, add, remove, include,
        // exclude, then the list.
        addButton_.setNextFocusableComponent(removeButton_);
        addButton_.setText("add");
        addButton_.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                addButton__actionPerformed(e);
            }
        });
        removeButton_.setEnabled(false);
        removeButton_.setNextFocusableComponent(includeRadioButton_);
        removeButton_.setText("remove");
        removeButton_.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                removeButton__actionPerformed(e);
            }
        });
        buttonPanel_.setLayout(buttonGridBagLayout_);
        unselectedPanel_.setLayout(unselectedBorderLayout_);
        selectedPanel_.setLayout(selectedBorderLayout_);
        excludeRadioButton_.setEnabled(false);
        excludeRadioButton_.setNextFocusableComponent(selectedList_);
        excludeRadioButton_.setText("exclude");
        excludeRadioButton_.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                excludeRadioButton__actionPerformed(e);
            }
        });
        radioButtonPanel_.setLayout(radioButtonFowLayout_);
        includeRadioButton_.setEnabled(false);
        includeRadioButton_.setNextFocusableComponent(excludeRadioButton_);
        includeRadioButton_.setMinimumSize(new Dimension(30, 25));
        includeRadioButton_.setSelected(true);
        includeRadioButton_.setText("include");
        includeRadioButton_.setMaximumSize(new Dimension(30, 25));
        includeRadioButton_.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                includeRadioButton__actionPerformed(e);
            }
        });
        checkBox_.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                checkBox__actionPerformed(e);
               
            }
        });
        checkBox_.setEnabled(false);
        checkBox_.setPreferredSize(new Dimension(30, 25));
        checkBox_.setNextFocusableComponent(enteredField_);
        checkBox_.setMinimumSize(new Dimension(30, 25));
        // A default mnemonic that setCheckBoxMnemonic can replace.
        checkBox_.setMnemonic('0');
        radioButtonFowLayout_.setAlignment(FlowLayout.LEFT);
        radioButtonFowLayout_.setVgap(0);
        selectedPanel_.setMinimumSize(new Dimension(42, 49));
        enteredField_.setNextFocusableComponent(addButton_);
        enteredField_.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent e) {
                enteredField__focusGained(e);
            }
        });
        enteredField_.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                enteredField__valueChanged(e);
            }
        });
        selectedList_.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent e) {
                selectedList__focusGained(e);
            }
        });
        selectedList_.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                selectedList__valueChanged(e);
            }
        });
        // Grouping the radio buttons makes include and exclude mutually exclusive.
        buttonGroup_.add(excludeRadioButton_);
        buttonGroup_.add(includeRadioButton_);
        enteredField_.setPreferredSize(new Dimension(260, 20));
        unselectedInnerPanel_.setLayout(unselectedInnerBorderLayout_);
        unselectedInnerPanel_.setBorder(BorderFactory.createEmptyBorder(0, 18, 0, 0));
        setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
        checkBox_.setBorder(null);
        checkBox_.setText("checkbox");
        // The entry column has weightx 0.53 and the list column 0.5, while the button column has
        // none. Extra width is therefore split almost evenly between the two sides.
        this.add(unselectedPanel_, new GridBagConstraints(0, 0, 1, 1, 0.53, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        unselectedPanel_.add(unselectedInnerPanel_, BorderLayout.CENTER);
        unselectedInnerPanel_.add(enteredField_, BorderLayout.NORTH);
        unselectedPanel_.add(checkBox_, BorderLayout.NORTH);
        this.add(buttonPanel_, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel_.add(addButton_, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(25, 10, 0,
                        10), 0, 0));
        // Giving the remove button all the vertical weight in the button panel keeps both buttons
        // pinned to the top.
        buttonPanel_.add(removeButton_, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.5,
                GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
        this.add(selectedPanel_, new GridBagConstraints(2, 0, 1, 1, 0.5, 1.0,
                GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        selectedPanel_.add(selectedScrollPane_, BorderLayout.CENTER);
        selectedPanel_.add(radioButtonPanel_, BorderLayout.NORTH);
        radioButtonPanel_.add(includeRadioButton_, null);
        radioButtonPanel_.add(excludeRadioButton_, null);
        selectedScrollPane_.getViewport().add(selectedList_, null);
    }
    
    
    private void localize() {
        addButton_.setText(CgUtility.getI18nMsg("message.add"));              
        removeButton_.setText(CgUtility.getI18nMsg("message.remove"));
        excludeRadioButton_.setText(CgUtility.getI18nMsg("standard.exclude"));
        includeRadioButton_.setText(CgUtility.getI18nMsg("standard.include"));
    }
    
    private void loadIcons() {
        // Loads the icons only when none are loaded yet and a console API handle exists. Otherwise
        // the buttons get the current static values, null before any load, and a later instance
        // tries again.
        if (addIcon_ == null && SMConsoleContext.getInstance().getAPIHandle() != null) {
            SMResourceAccess ra = new SMResourceAccess(SMConsoleContext.getInstance()
                    .getAPIHandle());
            addIcon_ = new ImageIcon(ra.getImage("stdimages/add.gif"));
            removeIcon_ = new ImageIcon(ra.getImage("stdimages/remove.gif"));
        }
        addButton_.setIcon(addIcon_);
        // The add text sits left of its icon and the remove text right of its icon.
        addButton_.setHorizontalTextPosition(JButton.LEFT);
        removeButton_.setIcon(removeIcon_);
        removeButton_.setHorizontalTextPosition(JButton.RIGHT);
    }
    
    private void updateButtons() {
        // Remove is usable only while at least one list row is selected.
        if (selectedList_.isSelectionEmpty()) {
            removeButton_.setEnabled(false);
        } else {
            removeButton_.setEnabled(true);
        }

    }
    
    // Begin event handlers.
    void addButton__actionPerformed(ActionEvent e) {
        // Empty text, or text that UcListUtil.isAsciiString rejects, shows an error dialog and
        // changes nothing.
        String newEntry = enteredField_.getText();
        
        if (newEntry == null || newEntry.length() == 0) {
            UcDialog.showError(CgUtility.getI18nMsg("discoverFilter.inputHostEmpty")); 
            return;
        }
        
        if (!UcListUtil.isAsciiString(newEntry)) {
            UcDialog.showError(CgUtility.getI18nMsg("discoverFilter.inputHostInvalid"));
            return;
        }
        
        // The entry is wrapped so it can be ordered in the TreeSet. If it compares equal to an
        // existing entry, the set keeps the old one, but the field is still cleared and the
        // modified flag still set.
        CgComparableAdapter newComp = new CgComparableAdapter(newEntry, true);
        selectedSet_.add(newComp);
        enteredField_.setText("");
        selectedList_.setListData(selectedSet_.toArray());
        updateButtons();
        isModified_ = true;
    }

    /**
     * Removes every selected row from the set. Resetting the list data drops the JList selection,
     * so updateButtons then disables remove.
     */
    void removeButton__actionPerformed(ActionEvent e) {
        Object[] items = selectedList_.getSelectedValues();
        if (items != null) {
            for (int i=0; i<items.length; i++) {
                selectedSet_.remove(items[i]);   
            }
    
            selectedList_.setListData(selectedSet_.toArray());
            updateButtons();
        }
        // Set even when nothing was selected and no entry was removed.
        isModified_ = true;        
    }
    
    void checkBox__actionPerformed(ActionEvent e) {
        isModified_ = true;
        // The checked state decides the direction. Checked enables the entry controls and
        // unchecked disables them, but only while the disable-panel flag is set.
        if (disablePanelFlag_ && checkBox_.isSelected()) {
            setPanelEnabled(true);
        } else if (disablePanelFlag_) {
           setPanelEnabled(false);
        }        
    }

    void includeRadioButton__actionPerformed(ActionEvent e) {
        isModified_ = true;
    }

    void excludeRadioButton__actionPerformed(ActionEvent e) {
        isModified_ = true;
    }

    /**
     * Pressing Enter in the field only refreshes the remove button's state; it does not add the
     * entry.
     */
    void enteredField__valueChanged(ActionEvent e) {
        updateButtons();
    }

    void selectedList__valueChanged(ListSelectionEvent e) {
        updateButtons();
    }

    void enteredField__focusGained(FocusEvent e) {
    }

    void selectedList__focusGained(FocusEvent e) {
        // On focus the first row is selected when none is selected and entries exist. The
        // selection listener then enables remove, so keyboard users can delete without clicking
        // first.
        if ((selectedList_.getSelectedIndex() < 0) && (selectedSet_.size() > 0)) {
            selectedList_.setSelectedIndex(0);
        }
    }

    /**
     * Set the disable panel flag
     */
    public void setDisablePanelFlag(boolean set) {
        disablePanelFlag_ = set;
    }
    
    /**
     * Set whether the panel is enabled
     */
    public void setPanelEnabled(boolean set) {
        // Leaves the checkbox and the remove button untouched, so the checkbox stays usable to
        // turn the panel back on.
        addButton_.setEnabled(set);
        excludeRadioButton_.setEnabled(set);
        includeRadioButton_.setEnabled(set);
        selectedList_.setEnabled(set);
        enteredField_.setEnabled(set);
    }
}
