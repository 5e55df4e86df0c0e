package com.sun.symon.apps.hardview.console.presentation;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * Class TreeCombo creates a <code>JComboBox</code> with TreeModel data.
 * The tree is shown as a list whose entries are indented by their level
 * in the tree; grey nodes are drawn with a gray foreground.
 */
public class TreeCombo extends JComboBox {

    /* each level will be offset 16 pixels */
    final static int OFFSET = 16;

    /**
     * creates a <code>TreeCombo</code> object that invokes the <code>JComboBox</code>
     * constructor and sets its model to a <code>TreeToListModel</code> built on
     * <code>model</code>.
     * @param model the tree model shown in the combo box.
     */
    public TreeCombo(TreeModel model) {
        super();
	// create a list model backed by the tree model
        setModel(new TreeToListModel(this, model));
	// create list entry renderer to fill the entries to the JComboBox
        setRenderer(new ListEntryRenderer(this));
    }

    /**
     * selects the given item. A <code>DefaultMutableTreeNode</code> is mapped to
     * its list entry in the combo box model first.
     * @param item the object to select.
     */
    public void setSelectedItem(Object item) {
	// The model holds ListEntry wrappers, so a tree node is mapped to its wrapper. A node not in
	// the list maps to null, which clears the selection.
	Object tmp = item;
	if (tmp instanceof DefaultMutableTreeNode) {
	    tmp = ((TreeToListModel) this.getModel()).getComboBoxObject(item);
	}
        super.setSelectedItem(tmp);
    }
	
    /**
     * Class TreeToListModel creates an <code>AbstractListModel</code> implements 
     * <code>ComboBoxModel</code> and <code>TreeModelListener</code>.
     */
    static class TreeToListModel extends AbstractListModel
	                         implements ComboBoxModel, TreeModelListener {

        TreeModel source;
        boolean invalid;
        Object currentValue;
        Vector cache;
	private final TreeCombo treeCombo;

	/**
	 * creates a <code>TreeToListModel</code> object.  <code>model</code> is set
	 * to the instance <code>source</code>, a <code>TreeModelListener</code> is
	 * added to it, a <code>ListEntryRenderer</code> is set on
	 * <code>comboBox</code> and the model is validated.
	 * @param comboBox the existing combo box object.
	 * @param model the new source of the <code>TreeModel</code>.
	 */ 
        public TreeToListModel(TreeCombo comboBox, TreeModel model) {
	    super();
	    treeCombo = comboBox;

            invalid = true;
            cache = new Vector();
            
	    source = model;
            // Tree events only mark the cache invalid. It is rebuilt lazily in getSize.
            source.addTreeModelListener(this);
	    comboBox.setRenderer(new ListEntryRenderer(comboBox));
            validate();
        }
	
	/**
	 * sets the value of the currently selected item to <code>anObject</code>.
	 * @param anObject the object representing the current selected object from the combo
	 * box.
	 */
        public void setSelectedItem(Object anObject) {
	    currentValue = anObject;
	    // Indexes -1, -1 mark a selection change rather than a content change, as
	    // DefaultComboBoxModel does.
	    fireContentsChanged(this, -1, -1);
	}

	/**
	 * gets the list entry of the model that corresponds to a tree node.
	 * @param obj the tree node to look up.
	 * @return the list entry for obj, or null if there is none.
	 */
	public Object getComboBoxObject(Object obj) {
	    validate();
	    Object result = null;
	    int pos = indexOfItem(obj);
	    if (pos != -1) {
		result = cache.get(pos);
	    }
	    return result;
	}

	/**
	 * gets the current selected item from the combo box.
	 * @return the currently chosen object from the combo box.
	 */
        public Object getSelectedItem() {
	    return currentValue;
	}

	/**
	 * gets the number of elements currently listed in the combo box.
	 * @return the number of items in the combo box.
	 */
        public int getSize() {
            // The cache is rebuilt only here. getElementAt reads it as it is.
            validate();
            return cache.size();
        }

	/**
	 * gets the element in the combo box at index.
	 * @param index the position in the combo box to obtain the element.
	 * @return the object located in the combo box at index.
	 */
        public Object getElementAt(int index) {
            return cache.elementAt(index);
        }	

	/**
	 * Is invoked after a node of the <code>TreeModel</code> has been changed.
	 * @param e the event data object providing information about the node and
	 * its childern that have changed.
	 */
	public void treeNodesChanged(TreeModelEvent e) {
	    invalid = true;
        }

	/**
	 * Is invoked after a node or multiple nodes have been added to the 
	 * <code>TreeModel</code>.
	 * @param e the event data object providing information about the node and
	 * its childern that have been inserted.
	 */
	public void treeNodesInserted(TreeModelEvent e) {
	    invalid = true;
        }

	/**
	 * Is invoked after a node or multiple nodes have been removed from the 
	 * <code>TreeModel</code>.
	 * @param e the event data object providing information about the node and
	 * its childern that have been removed.
	 */
	public void treeNodesRemoved(TreeModelEvent e) {
	    invalid = true;
        }
	
	/**
	 * Is invoked after the key elements of the <code>TreeModel</code> have been
	 * changed.
	 * @param e the event data object providing information about the node and
	 * its childern that have changed.
	 */
	public void treeStructureChanged(TreeModelEvent e) {
	    invalid = true;
        }
        
	/**
	 * rebuilds the cache from <code>source</code> if it is invalid.
	 */
	void validate() {
	    // After each rebuild the selection resets to the first entry, the root. An empty tree
	    // keeps the previous currentValue.
	    if (invalid) {
		cache = new Vector();
		cacheTree(source.getRoot(), 0);
		if (cache.size() > 0) {
		    currentValue = cache.elementAt(0);
		}
		invalid = false;
		fireContentsChanged(this, 0, 0);
	    }
	}
	
	/**
	 * a recursive method which caches the tree into the combo box
	 * <code>cache</code>; it traverses the tree and adds each node to the
	 * cache.
	 * @param obj the object representing the next tree element to add.
	 * @param level the level that <code>obj</code> is in the tree.
	 */
	void cacheTree(Object obj, int level) {
	    // Entries are added in preorder. For example, root A with leaf B and child C holding D
	    // gives A at level 0, B at 1, C at 1 and D at 2. A node the model reports as non-leaf
	    // counts as a parent even with no children.
	    if (!source.isLeaf(obj)) {
		int count = source.getChildCount(obj);
		addListEntry(obj, level, true);
		level++;
		for (int ii = 0; ii < count; ii++) {
		    cacheTree(source.getChild(obj, ii), level);
		}
		level--;
	    } else {
		addListEntry(obj, level, false);
	    }
	}

	/**
	 * adds a new object to the combo box cache list model.
	 * @param obj the new object to be added to the cache.
	 * @param level the level of the object within the tree.
	 * @param isParent whether the object has children.
	 */
	void addListEntry(Object obj, int level, boolean isParent) {
	    cache.addElement(new ListEntry(obj, level, isParent));
	}

	/**
	 * gets the index value of the object element.
	 * @param obj the object which will be used to find the corresponding index
	 * value from the combo box cache.
	 * @return the index of obj, or returns -1 indicating there is no index number
	 * that corresponds to obj.
	 */
	private int indexOfItem(Object obj) {
	    for (int i = 0; i < cache.size(); i++) {
		ListEntry entry = (ListEntry) cache.get(i);
		// This uses identity, not equals, so an equal but different node object is not found.
		if (entry.object() == obj) {
		    return i;
		}
	    }
	    return -1;
	}
    }

    /**
     * the border used for the entry shown in the combo box itself.
     */
    static Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
    
    /**
     * Class ListEntryRenderer creates a <code>ListCellRenderer</code> cell renderer.
     */
    static class ListEntryRenderer extends JLabel implements ListCellRenderer {
      
        private final TreeCombo treeCombo;

	/**
	 * creates a <code>ListEntryRenderer</code> object.  A background will be
	 * painted in the visible portions.
	 * @param comboBox the combo box this renderer belongs to.
	 */
        public ListEntryRenderer(TreeCombo comboBox) {
            treeCombo = comboBox;
	    setOpaque(true);
        }

	/**
	 * renders a list entry of the combo box.
	 * @param list the list item containing all the combo box selections.
	 * @param value the list entry to render.
	 * @param index the position of the entry within the list, or -1 for the
	 * entry shown in the combo box itself.
	 * @param isSelected whether the entry is selected.
	 * @param cellHasFocus whether the entry has the focus.
	 */
        public Component getListCellRendererComponent(
				   JList list, Object value, int index, 
				   boolean isSelected, boolean cellHasFocus) {
            ListEntry entry = (ListEntry)value;
            // A null value, such as an empty selection, is drawn as blank text.
            if (entry != null) {
                setText(entry.object().toString());
		Border border;
		/* set the entry border indenting which indicates the hardware hierarchy */
		if (index != -1) {
                    // List rows are indented by level, so level 2 gets 32 pixels. The entry shown
                    // in the closed box, index -1, is not indented.
                    border = new EmptyBorder(0, 
				OFFSET * entry.level(), 
				0, 0); 
		} else {
		    border = emptyBorder;
		}
		/* combo background for motif */
		if (UIManager.getLookAndFeel().getName().equals("CDE/Motif")) {
		    // Under CDE/Motif the closed box entry is transparent so that the combo's own
		    // background shows through.
		    if (index == -1) {
			this.setOpaque(false);
		    } else {
			this.setOpaque(true);
		    }
		} else {
	            this.setOpaque(true);
		}
		this.setBorder(border);

                if (isSelected) {
                    setBackground(
			UIManager.getColor("ComboBox.selectionBackground"));
		    // Grey nodes stay gray even when selected.
		    if (SMHvBean.isGreyNode(entry)) {
			setForeground(Color.gray);
		    } else {
                        setForeground(
			    UIManager.getColor("ComboBox.selectionForeground"));
		    }
		} else {
                    setBackground(UIManager.getColor("ComboBox.background"));
		    if (SMHvBean.isGreyNode(entry)) {
			this.setForeground(Color.gray);
		    } else {
                        setForeground(UIManager.getColor("ComboBox.foreground"));
		    }
                }
            } else {
                setText("");
            }
            return this;
        }
    }
}
