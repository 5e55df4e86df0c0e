package com.sun.symon.base.client.console;

/**
 * SMMenuGenerator is invoked by a client class such as network
 * viewer when building a popup menu.
 */

public interface SMMenuGenerator
{

    /**
     * Receives arguments whose meaning depends on the implementing class; SMMenuGeneratorAdapter
     * ignores them.
     */
    public void init(String[] args);

    /**
     * The user has just clicked something that should result in a pop window
     * for the context indicated in the pop event. SMMenuGenerator class will build a
     * custom menu based on the context indicated in the event
     *
     * @param event contains context information
     * @return the items that should appear in this popup menu.
     *         null if no menu items for the indicated context
     */
    public SMContextPopupItem[] getMenuItems(SMContextPopupEvent event);
}
