/*
 * Drives the mutator obtained from getInstance with select events from two view subclasses that
 * return canned selections. It then reads the selected topology objects back from the context
 * obtained from getInstance. A hierarchy selection carries its URLs in a popup event, while
 * topology entities carry target URLs from which host and port are taken. The second test fires
 * topology and hierarchy events in turn to show when the context's selection is kept and when it
 * becomes null.
 */
package com.sun.symon.base.client.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.symon.base.console.views.CvContextPopupEvent;
import com.sun.symon.base.console.views.CvSelectionInfo;
import com.sun.symon.base.console.views.hierarchy.CvHierarchyManager;
import com.sun.symon.base.console.views.hierarchy.CvHierarchySelectEvent;
import com.sun.symon.base.console.views.topology.CvTopIconNodeEntity;
import com.sun.symon.base.console.views.topology.CvTopologyDisplayEntity;
import com.sun.symon.base.console.views.topology.CvTopologySelectEvent;
import com.sun.symon.base.console.views.topology.CvTopologyView;

import org.junit.Test;

/**
 * Selections in the hierarchy and topology views of the main window, handed on by the navigator
 * console, become the selected objects of the console context.
 */
public class SMConsoleContextMutatorTest {

    /** A hierarchy view with a given selection. */
    public static class Hierarchy extends CvHierarchyManager {
        /**
         * The test sets this directly before firing an event, and the override makes the view
         * report it as its current selection.
         */
        CvSelectionInfo selection;
        public CvSelectionInfo getSelectionInfo() { return selection; }
    }

    /** A topology view with given selected entities. */
    public static class Topology extends CvTopologyView {
        /**
         * The test sets this directly, and the override returns it as the view's selection.
         * Setting it to null makes the view hold no selection.
         */
        CvTopologyDisplayEntity[] selected;
        public CvTopologyDisplayEntity[] getSelectedEntities() { return selected; }
    }

    static final String VIEW = "snmp://topohost:164/mod/topology+view-1";

    static CvTopologyDisplayEntity entity(String name, String targetUrl) {
        CvTopIconNodeEntity e = new CvTopIconNodeEntity();
        e.setName(name);
        e.setTargetUrl(targetUrl);
        return e;
    }

    SMConsoleContextMutator mutator = SMConsoleContextMutator.getInstance();
    SMConsoleContext context = SMConsoleContext.getInstance();

    @Test
    public void hierarchySelectionBecomesTheSelectedObject() {
        Hierarchy tree = new Hierarchy();
        tree.selection = new CvSelectionInfo(VIEW, new String[] { "5" },
            new CvContextPopupEvent(tree, "root", "Lab/host1", "host1", null, 0, 0, VIEW + "#5",
                "snmp://host1:161/", "snmp://host1:161/mod/kernel-reader", null, null));

        mutator.selectionOccurred(new CvHierarchySelectEvent(tree, 1));

        SMTopologyInfo[] selected = context.getSelectedTopologyObjects();
        assertEquals(1, selected.length);
        assertEquals("host1", selected[0].getName());
        assertEquals("host1", selected[0].getHost());
        assertEquals(161, selected[0].getPort());
        assertEquals(tree.selection.ContextInfo.getTargetUrl(), selected[0].getURL());
        assertEquals(tree.selection.ContextInfo.getContextUrl(), selected[0].getViewURL());
    }

    @Test
    public void topologySelectionStaysUntilNoViewHoldsOne() {
        Hierarchy tree = new Hierarchy();
        tree.selection = new CvSelectionInfo(null, new String[] { "root" }, null);
        Topology view = new Topology();
        view.selected = new CvTopologyDisplayEntity[] {
            entity("host1", "snmp://host1:161/"), entity("host2", "snmp://host2:1161/") };

        // Two selected entities give two objects in the view's order, so index 1 is host2 at port
        // 1161.
        mutator.selectionOccurred(new CvTopologySelectEvent(view, 2));
        SMTopologyInfo[] selected = context.getSelectedTopologyObjects();
        assertEquals(2, selected.length);
        assertEquals("host2", selected[1].getName());
        assertEquals("host2", selected[1].getHost());
        assertEquals(1161, selected[1].getPort());

        // clearing the hierarchy keeps the objects the topology view still holds
        mutator.selectionOccurred(new CvHierarchySelectEvent(tree, 0));
        assertEquals(2, context.getSelectedTopologyObjects().length);

        // Once the topology view holds nothing and the hierarchy has already been cleared, the
        // context reports null rather than an empty array.
        view.selected = null;
        mutator.selectionOccurred(new CvTopologySelectEvent(view, 0));
        assertNull(context.getSelectedTopologyObjects());
    }
}
