package com.sun.symon.tools.migration.xml;

import com.sun.symon.tools.migration.TmMigrationException;

import org.w3c.dom.Node;

/**
 * Handles DOM node encounterd duing recursion
 *
 */
public interface MxNodeHandler {

    /**
     * Recieves notification of a node being encountered during recursion.
     *
     * @param location String Period delimited location in heirachy
     * @param node Node
     */
    public void handleNode(String location, Node node) throws TmMigrationException;
}
