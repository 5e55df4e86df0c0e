/*
 * Builds SMFmChassisGraphic objects, both directly and through SMFmPvAvailableNodesPanel, with the
 * console's resource access from ConfFileRequest, and checks their placement, enablement and
 * highlighting. chassis() builds chassis data with one node per listed domain. chassisGraphics()
 * picks the chassis graphics out of a panel's components. Node positions are compared with the
 * chassis' own getWnodeXCoordinate and getWnodeYCoordinate answers, so the tests fix the relation
 * between the graphics and those methods rather than exact pixel values.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.symon.apps.wci.fmconf.common.SMFmChassisData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Chassis graphics as the topology panels draw them: where the node graphics sit, and
 * which domains are grayed out.
 */
public class SMFmChassisGraphicTest {

    /**
     * Built once for the class; building it also installs its request as
     * SMRawDataRequestHandle.dataReq before any graphic loads its images.
     */
    private static SMFmResourceAccess resAcc;

    @BeforeClass
    public static void console() {
        resAcc = ConfFileRequest.resourceAccess();
    }

    private static SMFmChassisData chassis(String scHost, String[] domains) {
        // The chassis data starts empty, and each domain is then added as a node of this host.
        SMFmChassisData c = new SMFmChassisData(scHost, 0);
        for (int i = 0; i < domains.length; i++) {
            c.addWnode(new SMFmNodeData(scHost, domains[i], 0, 0, 1, false, null, null));
        }
        return c;
    }

    /**
     * Keeps only the chassis graphics, in the panel's component order, which the test treats as
     * left to right.
     */
    private static List chassisGraphics(SMFmTopologyPanel panel) {
        List graphics = new ArrayList();
        Component[] comps = panel.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof SMFmChassisGraphic) {
                graphics.add(comps[i]);
            }
        }
        return graphics;
    }

    /**
     * The available-nodes panel lays the chassis out in a row; each node graphic lies inside
     * its chassis at the place the chassis reports for that node, one below the other, and
     * the panel finds it by its node.
     */
    @Test
    public void availableNodesPanelPlacesEachNodeWhereItsChassisSays() {
        Vector list = new Vector();
        list.add(chassis("127.0.0.1", new String[] {"A", "B", "C"}));
        list.add(chassis("127.0.0.2", new String[] {"A"}));
        SMFmPvAvailableNodesPanel panel = new SMFmPvAvailableNodesPanel(list, resAcc);

        List graphics = chassisGraphics(panel);
        assertEquals(2, graphics.size());
        SMFmChassisGraphic first = (SMFmChassisGraphic)graphics.get(0);
        SMFmChassisGraphic second = (SMFmChassisGraphic)graphics.get(1);
        // The first chassis sits at a 25-pixel margin, and the second starts after the first's
        // total width plus another 25-pixel gap.
        assertEquals(25, first.getX());
        assertEquals(60, first.getY());
        assertEquals(25 + first.getTotalWidth() + 25, second.getX());
        // A chassis with three domains still has the width given by getTotalWidth(1), so in this
        // panel the width does not grow with the domain count.
        assertEquals(SMFmChassisGraphic.getTotalWidth(1), first.getTotalWidth());
        // the host label lies below the box
        assertEquals(first.getY() + first.getIconHeight(), first.getTextLabel().getY());

        Vector wnodes = first.getWnodeGraphics();
        assertEquals(3, wnodes.size());
        // Starts below any real coordinate, so the first node passes the strictly increasing
        // check.
        int previousY = -1;
        for (int i = 0; i < wnodes.size(); i++) {
            SMFmWnodeGraphic wnode = (SMFmWnodeGraphic)wnodes.get(i);
            SMFmNodeData node = (SMFmNodeData)wnode.getUserObject();
            assertEquals(first.getWnodeXCoordinate(node), wnode.getX());
            assertEquals(first.getWnodeYCoordinate(node), wnode.getY());
            assertTrue(wnode.getY() > previousY);
            previousY = wnode.getY();
            // Each node must lie wholly inside the chassis icon, horizontally and vertically.
            assertTrue(wnode.getX() >= 0
                       && wnode.getX() + wnode.getIconWidth() <= first.getIconWidth());
            assertTrue(wnode.getY() + wnode.getTotalHeight() <= first.getIconHeight());
            assertTrue(wnode.isEnabled());
        }

        SMFmNodeData b = (SMFmNodeData)((SMFmWnodeGraphic)wnodes.get(1)).getUserObject();
        // highlight finds the graphic by its node data and gives it a border.
        panel.highlight(b);
        assertNotNull(((SMFmWnodeGraphic)wnodes.get(1)).getBorder());
    }

    /**
     * In a partition's view the chassis' other domains are grayed out; side by side, the
     * nodes step to the right and the chassis grows with them.
     */
    @Test
    public void partitionChassisGraysOutDomainsOutsideThePartition() {
        SMFmChassisData c = chassis("127.0.0.1", new String[] {"A", "B", "C"});
        Vector partitionNodes = new Vector();
        partitionNodes.add(new SMFmNodeData("127.0.0.1", "A", 0, 1, 1, false, null, null));
        partitionNodes.add(new SMFmNodeData("127.0.0.1", "C", 0, 1, 1, false, null, null));

        // The partition nodes are separate objects with the same host and domains as the chassis'
        // A and C, so the graphic matches them by host and domain.
        SMFmChassisGraphic graphic = new SMFmChassisGraphic(c, partitionNodes, 0, 0, 1, resAcc);
        graphic.setLocation(10, 45);
        Vector wnodes = graphic.getWnodeGraphics();
        assertTrue(((SMFmWnodeGraphic)wnodes.get(0)).isEnabled());
        // Domain B is not in the partition, so it is grayed out.
        assertFalse(((SMFmWnodeGraphic)wnodes.get(1)).isEnabled());
        assertTrue(((SMFmWnodeGraphic)wnodes.get(2)).isEnabled());

        SMFmNodeData a = (SMFmNodeData)partitionNodes.get(0);
        SMFmNodeData cNode = (SMFmNodeData)partitionNodes.get(1);
        assertEquals(graphic.getWnodeYCoordinate(a), graphic.getWnodeYCoordinate(cNode));
        // A and C share a row; C lies two steps to the right of A because B sits between them, and
        // each step is one node width plus 5 pixels.
        assertEquals(2 * (SMFmWnodeGraphic.getTotalWidth(1) + 5),
                     graphic.getWnodeXCoordinate(cNode) - graphic.getWnodeXCoordinate(a));
        // After layout, the component's width matches the icon width that fits the side-by-side
        // nodes.
        assertEquals(graphic.getIconWidth(), graphic.getWidth());
        assertEquals(10, graphic.getX());
        // A domain that the chassis lacks yields -1.
        assertEquals(-1, graphic.getWnodeXCoordinate(new SMFmNodeData("127.0.0.1", "D")));
    }
}
