package com.sun.symon.apps.hardview.console.presentation;

/**
 * contains one tree element as it is listed in a <code>TreeCombo</code>:
 * the element, its level in the tree and whether it has children.
 */
public class ListEntry {

    Object object;
    int level;
    boolean isNode;

    /**
     * creates a ListEntry for one element of the tree.
     * @param object the tree element
     * @param level the level of the element within the tree
     * @param isNode whether the element has children
     */
    public ListEntry(Object object, int level, boolean isNode) {
	this.object = object;
	this.level = level;
	this.isNode = isNode;
    }

    /**
     * gets the tree element of this entry.
     * @return the tree element.
     */
    public Object object() {
	return this.object;
    }

    /**
     * gets the level of the element within the tree.
     * @return the level.
     */
    public int level() {
	return this.level;
    }

    /**
     * tells whether the element has children.
     * @return true for an element with children.
     */
    public boolean isNode() {
	return this.isNode;
    }

}
