/*
 * Builds a two-list chooser in which the user moves Comparable items between an unselected pool on
 * the left and a selected list on the right with add and remove buttons. A checkbox sits above the
 * pool, and include/exclude radio buttons sit above the selected list. Two TreeSets back the
 * lists, and every change updates the sets first and then rebuilds the list data from their sorted
 * arrays. setMasterList must run before setSelectedList, because the latter splits the stored
 * master array into the two sets. User actions raise a modified flag that callers read and reset,
 * and an optional flag lets the checkbox switch the rest of the panel on and off.
 */
package com.sun.symon.base.console.grouping.filter;

import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.console.grouping.CgUtility;
import com.sun.symon.base.utility.UcCommon;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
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
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Turns two list components into a filter editor
 */
public class CgFilterListEditor extends JPanel {
    /**
     * Raised by every user handler (add, remove, checkbox and either radio button). It is lowered
     * only by clearModified, and programmatic setters never change it.
     */
    private boolean isModified_ = false;
    /**
     * When true, the checkbox state decides through setPanelEnabled whether the lists, buttons and
     * radios are usable, both on checkbox clicks and in clear.
     */
    private boolean disablePanelFlag_ = false;
    /**
     * Both sets keep elements in natural order and drop duplicates, so every element must be
     * mutually Comparable and the lists always show sorted, unique values.
     */
    private TreeSet unselectedSet_ = new TreeSet();
    private TreeSet selectedSet_ = new TreeSet();
    /**
     * Held by reference. setSelectedList partitions against it, and clear re-applies it.
     */
    private Comparable masterList_[];
    /**
     * Static, so the icons are shared by every instance and loaded by the first one that finds a
     * console API handle.
     */
    private static Icon addIcon_;
    private static Icon removeIcon_;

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
    JList unselectedList_ = new JList();
    JScrollPane unselectedScrollPane_ = new JScrollPane();
    BorderLayout unselectedInnerBorderLayout_ = new BorderLayout();
    JCheckBox checkBox_ = new JCheckBox();
    ButtonGroup buttonGroup_ = new ButtonGroup();
    GridBagLayout gridBagLayout_ = new GridBagLayout();
    FlowLayout radioButtonFowLayout_ = new FlowLayout();

    /**
     * Default constructor.
     */
    public CgFilterListEditor() {
	// A failure while building the layout is only printed, so construction continues with whatever
	// components were already wired.
	try {
    	    jbInit();
	} catch(Exception e) {
    	    e.printStackTrace();
	}

	// set the background color on the list components

	unselectedList_.setBackground(UcCommon.getLightGrayColor());
	selectedList_.setBackground(UcCommon.getLightGrayColor());

	// Runs after jbInit so the translated texts replace the literal labels set there.
	localize();
	loadIcons();
    }

    /**
     * Set the text of the checkbox.
     */
    public void setCheckBoxText(String s) {
	checkBox_.setText(s);
    }

    /**
     * Set the mnemonic.
     */
    public void setCheckBoxMnemonic(char c) {
	checkBox_.setMnemonic(c);
    }

    /**
     * Set the select state of the checkbox.
     */
    public void setCheckboxSelected(boolean flag) {
	checkBox_.setSelected(flag);
    }

    /**
     * Get the select state of the checkbox.
     * @return boolean, true if checkbox is selected.
     */
    public boolean isCheckboxSelected() {
        return(checkBox_.isSelected());
    }

    /**
     * Sets all possible elements for the list, sets the list selection to the first position.
     */
    public void setMasterList(Comparable array[]) {
	// Stored before the null and empty checks, so clear later re-applies even a null or empty
	// master array.
	masterList_ = array;
	// Controls are disabled first. An early return for a null or empty array leaves them disabled
	// and leaves both lists showing their old contents.
	addButton_.setEnabled(false);
	removeButton_.setEnabled(false);
	checkBox_.setEnabled(false);
	excludeRadioButton_.setEnabled(false);
	includeRadioButton_.setEnabled(false);

	if(array == null)
	    return;

	if(array.length == 0)
	    return;

	// Fresh sets return every previously selected item to the unselected pool.
	unselectedSet_ = new TreeSet();
	selectedSet_ = new TreeSet();
	selectedList_.setListData(new Object[0]);

	// For example, {"c","a","c"} leaves the pool holding a and c, shown in that order.
	for(int i=0; i<array.length; i++) {
	    unselectedSet_.add(array[i]);
	}

	unselectedList_.setListData(unselectedSet_.toArray());

	// Selecting row 0 fires the selection listener, so updateButtons enables add.
	if(unselectedSet_.size() > 0)
	    unselectedList_.setSelectedIndex(0);

	checkBox_.setEnabled(true);
	excludeRadioButton_.setEnabled(true);
	includeRadioButton_.setEnabled(true);
    }

    /**
     * Sets all selected elements for the list.
     */
    public void setSelectedList(Comparable array[]) {
	// Null or empty input, or a master list that was never set, returns without change. An empty
	// array therefore does not clear the selection; use setMasterList or clear for that.
	if((array == null) || (masterList_ == null))
	    return;

	if((array.length == 0) || (masterList_.length == 0))
	    return;

	unselectedSet_ = new TreeSet();
	selectedSet_ = new TreeSet();
	selectedList_.setListData(new Object[0]);

	if(array != null) {
	    for(int i=0; i<array.length; i++) {
		// Items that are not in the master list are still added and shown on the right.
		selectedSet_.add(array[i]);
	    }

	    selectedList_.setListData(selectedSet_.toArray());
        }

	// The pool is the master list minus the selection. With master {a,b,c} and selected {b}, the
	// left list shows a,c and the right list shows b.
	for(int i=0; i<masterList_.length; i++) {
	    if(!selectedSet_.contains(masterList_[i])) {
		unselectedSet_.add(masterList_[i]);
	    }
	}

	unselectedList_.setListData(unselectedSet_.toArray());

	if(unselectedSet_.size() > 0)
	    unselectedList_.setSelectedIndex(0);
    }

    /**
     * Returns all selected elements.
     */
     public Object[] getSelectedList() {
	 // Returns a new array in sorted order on each call, so editing it does not affect the editor.
	 return selectedSet_.toArray();
     }

    /**
     * Sets the includeRadioButton and excludeRadioButton to either include or not.
     */
    public void setInclude(boolean include_flag) {
        // Does not raise the modified flag.
        includeRadioButton_.setSelected(include_flag);
        excludeRadioButton_.setSelected(!include_flag);
    }

    /**
     * Returns true if the includeRadioButton is selected.
     */
    public boolean isInclude() {
        return(includeRadioButton_.isSelected());
    }

    /**
     * Returns true if the filter has been modified.
     */
    public boolean isModified() {
        return(isModified_);
    }

    /**
     * Reset the modified flag.
     */
    public void clearModified() {
        isModified_ = false;
    }

    /**
     * Try to clean up and reset the filter list.
     */
    public void clear() {
	checkBox_.setSelected(false);
	includeRadioButton_.setSelected(true);
	// setMasterList below enables the radios again when the master list is non-empty, so they stay
	// disabled only for a null or empty master.
	includeRadioButton_.setEnabled(false);
	excludeRadioButton_.setEnabled(false);
	setMasterList(masterList_);
	// Runs after the lists are rebuilt. Remove ends up disabled because the right list is empty,
	// and add is enabled when row 0 of the pool was selected.
	updateButtons();

	// The checkbox was just unchecked, so when disablePanelFlag_ is set the branch below disables
	// the panel.
	clearModified();

	// for this chooser, if the checkbox is checked, turn on the panels contents
	if(disablePanelFlag_ && checkBox_.isSelected())
	    setPanelEnabled(true);
	else if(disablePanelFlag_)
	    setPanelEnabled(false);
    }

    // UI Designer Code

    private void jbInit() throws Exception {

   	// Lays out three grid columns: the pool with the checkbox above it, a fixed-width button
   	// column, and the selected list with the radios above it. The two list columns share extra
   	// width equally (0.5 each).
   	this.setLayout(gridBagLayout_);
   	addButton_.setEnabled(false);
   	// Tab order runs checkbox, pool, add, remove, include, exclude, selected list.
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
   	checkBox_.setNextFocusableComponent(unselectedList_);
   	checkBox_.setMinimumSize(new Dimension(30, 25));
   	// Stays '0' until setCheckBoxMnemonic is called.
   	checkBox_.setMnemonic('0');
   	radioButtonFowLayout_.setAlignment(FlowLayout.LEFT);
   	radioButtonFowLayout_.setVgap(0);
   	selectedPanel_.setMinimumSize(new Dimension(42, 49));
   	unselectedList_.setNextFocusableComponent(addButton_);
   	unselectedList_.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(FocusEvent e) {
            	unselectedList__focusGained(e);
            }
        });
   	unselectedList_.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                unselectedList__valueChanged(e);
            }
        });
	selectedList_.addFocusListener(new java.awt.event.FocusAdapter() {
	    public void focusGained(FocusEvent e) {
		selectedList__focusGained(e);
	    }
	});

	selectedList_.addListSelectionListener(new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent e) {
		selectedList__valueChanged(e);
	    }
	});

        // Grouping the radios makes include and exclude mutually exclusive.
        buttonGroup_.add(excludeRadioButton_);
        buttonGroup_.add(includeRadioButton_);
   	unselectedScrollPane_.setBorder(BorderFactory.createEtchedBorder());
   	unselectedInnerPanel_.setLayout(unselectedInnerBorderLayout_);
   	unselectedInnerPanel_.setBorder(BorderFactory.createEmptyBorder(0,18,0,0));
   	this.setBorder(BorderFactory.createEmptyBorder(5,0,10,0));
   	checkBox_.setBorder(null);
   	checkBox_.setText("checkbox");
   	this.add(unselectedPanel_, new GridBagConstraints(0, 0, 1, 1, 0.5, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
   	unselectedPanel_.add(unselectedInnerPanel_, BorderLayout.CENTER);
   	unselectedInnerPanel_.add(unselectedScrollPane_, BorderLayout.CENTER);
   	unselectedPanel_.add(checkBox_, BorderLayout.NORTH);
   	unselectedScrollPane_.getViewport().add(unselectedList_, null);
   	this.add(buttonPanel_, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   	buttonPanel_.add(addButton_, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(25, 10, 0, 10), 0, 0));
        buttonPanel_.add(removeButton_, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.5
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
   	this.add(selectedPanel_, new GridBagConstraints(2, 0, 1, 1, 0.5, 1.0
            ,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
   	selectedPanel_.add(selectedScrollPane_, BorderLayout.CENTER);
   	selectedPanel_.add(radioButtonPanel_, BorderLayout.NORTH);
   	radioButtonPanel_.add(includeRadioButton_, null);
   	radioButtonPanel_.add(excludeRadioButton_, null);
   	selectedScrollPane_.getViewport().add(selectedList_, null);
    }

    private void localize() {
	addButton_.setText(CgUtility.getI18nMsg(
	    "message.add"));
	removeButton_.setText(CgUtility.getI18nMsg(
	    "message.remove"));
	excludeRadioButton_.setText(CgUtility.getI18nMsg(
	    "standard.exclude"));
	includeRadioButton_.setText(CgUtility.getI18nMsg(
	    "standard.include"));
    }

    /**
     * Loads the add and remove icons once and applies them to the buttons.
     */
    private void loadIcons() {

        // Icons load once per JVM, and only when the console API handle exists. Until then they
        // stay null, the buttons show text only, and the next instance tries again.
        if (addIcon_ == null &&
	    SMConsoleContext.getInstance().getAPIHandle() != null) {

	    SMResourceAccess resource = new SMResourceAccess(
		SMConsoleContext.getInstance().getAPIHandle());

	    addIcon_ = new ImageIcon(resource.getImage(
		"stdimages/add.gif"));

	    removeIcon_ = new ImageIcon(resource.getImage(
		"stdimages/remove.gif"));
	}

	addButton_.setIcon(addIcon_);
	// Places add's text to the left of its icon and remove's text to the right of its icon.
	addButton_.setHorizontalTextPosition(SwingConstants.LEFT);
	removeButton_.setIcon(removeIcon_);
	removeButton_.setHorizontalTextPosition(SwingConstants.RIGHT);
    }

    /**
     * Add is enabled only when the pool has a selection, and remove only when the selected list
     * has one. The panel-enable flag is not consulted.
     */
    private void updateButtons() {
	if(unselectedList_.isSelectionEmpty()) {
	    addButton_.setEnabled(false);
	} else {
	    addButton_.setEnabled(true);
	}

	if(selectedList_.isSelectionEmpty()) {
	    removeButton_.setEnabled(false);
	} else {
	    removeButton_.setEnabled(true);
	}
    }

    /**
     * Moves every highlighted pool value into the selected set. Rebuilding the list data replaces
     * the models and clears both selections, so updateButtons disables both buttons until the user
     * selects again. The modified flag is raised even when nothing moved.
     */
    void addButton__actionPerformed(ActionEvent e) {

	Object objs[] = unselectedList_.getSelectedValues();

	if(objs != null) {
	    for(int i=0; i<objs.length; i++) {
		selectedSet_.add(objs[i]);
		unselectedSet_.remove(objs[i]);
	    }

	    unselectedList_.setListData(unselectedSet_.toArray());
	    selectedList_.setListData(selectedSet_.toArray());
	    updateButtons();
	}

	isModified_ = true;
    }

    /**
     * Mirror of add: highlighted values go back to the pool, both lists are rebuilt, and both
     * buttons end up disabled.
     */
    void removeButton__actionPerformed(ActionEvent e) {

	Object objs[] = selectedList_.getSelectedValues();

	if(objs != null) {
	    for(int i=0; i<objs.length; i++) {
		selectedSet_.remove(objs[i]);
		unselectedSet_.add(objs[i]);
	    }

	    unselectedList_.setListData(unselectedSet_.toArray());
	    selectedList_.setListData(selectedSet_.toArray());
	    updateButtons();
	}

	isModified_ = true;
    }

    void checkBox__actionPerformed(ActionEvent e) {
	isModified_ = true;

	// for this chooser, if the checkbox is checked, turn on the panels contents
	if(disablePanelFlag_ && checkBox_.isSelected())
	    setPanelEnabled(true);
	else if(disablePanelFlag_)
	    setPanelEnabled(false);
    }

    /**
     * Any click marks the filter modified, even a click on the button that is already chosen.
     */
    void includeRadioButton__actionPerformed(ActionEvent e) {
        isModified_ = true;
    }

    void excludeRadioButton__actionPerformed(ActionEvent e) {
        isModified_ = true;
    }

    void unselectedList__valueChanged(ListSelectionEvent e) {
	updateButtons();
    }

    void selectedList__valueChanged(ListSelectionEvent e) {
	updateButtons();
    }

    /**
     * Ensure that some item from the list is selected after focus has been gained.
     */
    void unselectedList__focusGained(FocusEvent e) {
	// Selects the first row when the list gains focus with nothing selected, so a keyboard user
	// can press add or remove at once.
	if(unselectedList_.getSelectedIndex() < 0 && unselectedSet_.size() > 0) {
	    unselectedList_.setSelectedIndex(0);
	}
    }

    /**
     * Ensure that some item from the list is selected after focus has been gained.
     */
    void selectedList__focusGained(FocusEvent e) {
	if(selectedList_.getSelectedIndex() < 0 && selectedSet_.size() > 0) {
	    selectedList_.setSelectedIndex(0);
	}
    }

    /**
     * Takes effect only on the next checkbox click or clear, not immediately.
     */
    public void setDisablePanelFlag(boolean disablePanelFlag) {
	disablePanelFlag_ = disablePanelFlag;
    }

    /**
     * Leaves the checkbox alone so the user can turn the panel back on. Enabling also turns on add
     * and remove whatever the list selections are.
     */
    public void setPanelEnabled(boolean enabledFlag) {
	addButton_.setEnabled(enabledFlag);
	removeButton_.setEnabled(enabledFlag);
	excludeRadioButton_.setEnabled(enabledFlag);
	includeRadioButton_.setEnabled(enabledFlag);
	selectedList_.setEnabled(enabledFlag);
	unselectedList_.setEnabled(enabledFlag);
    }
}
