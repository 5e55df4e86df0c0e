package com.sun.symon.apps.hardview.console.presentation;

/**
 * contains the node name, module name, root name and category of a tree node as well as
 * an instance.
 */
public class ViewNode {

    String nodeName;
    String moduleName;
    String rootName;
    String category;
    int instance;

    /**
     * creates a ViewNode which contains all the information of the item selected in the tree.
     * @param nodeName unique name of the selected node
     * @param moduleName the module name
     * @param rootName the root name
     * @param instance the instance number
     * @param category the category
     */
    public ViewNode(String nodeName, String moduleName, String rootName, int instance, String category) {
	// Values are stored as given, without null checks. Note that the parameter order puts instance
	// before category.
	this.nodeName = nodeName;
	this.moduleName = moduleName;
	this.rootName = rootName;
	this.category = category;
        this.instance = instance;
    }

    /**
     * gets the string representation of the selected node.
     * @return the node name of the selected item.
     */
    public String toString() {
	// Combo and list cells show nodeName through toString. A null nodeName returns null.
	return this.nodeName;
    }

    /**
     * gets the node name of the selected item.
     * @return the node name of the selected item.
     */
    public String nodeName() {
	return this.nodeName;
    }

    /**
     * gets the module name.
     * @return the module name.
     */
    public String moduleName() {
	return this.moduleName;
    }

    /**
     * gets the root name of the selected entry.
     * @return the root name of the selected item.
     */
    public String rootName() {
	return this.rootName;
    }

    /**
     * gets the category of the currently chosen entry.
     * @return the category.
     */
    public String category() {
	return this.category;
    }

    /**
     * gets the instance number of this selected view node.
     * @return the instance number.
     */
    public int instance() {
		return this.instance;
    }

}
