/*
 * Exports a domain with TCExport from one in-memory agent to an XML file, imports the file with
 * TCImport into a second agent, and compares what the import set on the second agent's adders.
 * TopologyAgent plays both sides: getURLValue and setURLValue match the first URL against the
 * agent's view and answer from its entity and adornment lists. Every value set on an adder is
 * appended to created in call order. The other tests edit or append to the exported file and check
 * what the import or the file then holds.
 */
package com.sun.symon.tools.topology.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcListUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A domain exported by TCExport to its XML file and imported from that file by TCImport gives the
 * importing side the same entities and adornments. The topology agent is played by a handle that
 * answers the topology URLs from one view in memory.
 */
public class TCExportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void exportedDomainImportsAsTheSameObjects() {
        TopologyAgent source = new TopologyAgent("snmp://localhost:164/mod/topology+view-1");
        // Entity rows have 20 fields; the agent serves field 0 as the entity column, 13 as the
        // poll type and 19 as the target URL, and sends whole rows for the topologyinfo request.
        source.entities.add(new String[] {"e1", "40", "60", "web server", "front web server",
            "web1", "10.0.0.5", "255.255.255.0", "sun4u", "ultra60", "host", "cfg1", "true",
            "ahost", "false", "public", "private", "web1", "10.0.0.5", "snmp://web1:161/mod/"});
        source.entities.add(new String[] {"e2", "120", "60", "router", "edge router", "rt1",
            "10.0.0.1", "255.255.255.0", "", "router", "router", "", "false", "dial", "false",
            "public", "private", "rt1", "10.0.0.1", "snmp://rt1:161/"});
        // Adornment rows have 5 fields; the import is expected to set fields 1 to 4.
        source.adornments.add(new String[] {"a1", "10", "20", "label", "Machine room"});
        File file = new File(tmp.getRoot(), "lab.xml");

        new TCExport(null, file.getPath(), "Lab", 1, "nightly", "30", source).doIt();
        TopologyAgent target = new TopologyAgent("snmp://localhost:164/mod/topology+view-9");
        new TCImport(null, file.getPath(), "", 0, "ignore", target).doIt();

        List<String> expected = new ArrayList<String>();
        // Each created entity value starts with an empty field and carries fields 3 to 13 and 15
        // to 19 of its source row; fields 0, 1, 2 and 14 are not expected back.
        for (String[] e : source.entities) {
            expected.add(UcListUtil.composeList(new String[] {"", e[3], e[4], e[5], e[6], e[7],
                e[8], e[9], e[10], e[11], e[12], e[13], e[15], e[16], e[17], e[18], e[19]}));
        }
        String[] a = source.adornments.get(0);
        expected.add(UcListUtil.composeList(new String[] {a[1], a[2], a[3], a[4]}));
        assertEquals(expected, target.created);
    }

    @Test
    public void fileOfAnotherProductIsNotImported() throws Exception {
        TopologyAgent source = new TopologyAgent("snmp://localhost:164/mod/topology+view-1");
        source.adornments.add(new String[] {"a1", "10", "20", "label", "Machine room"});
        File file = new File(tmp.getRoot(), "lab.xml");
        new TCExport(null, file.getPath(), "Lab", 1, "nightly", "30", source).doIt();
        // ISO-8859-1 maps each byte to one char and back, so re-encoding leaves the rest of the
        // file byte for byte as exported.
        String xml = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        Files.write(file.toPath(), xml.replace(">SunMC<", ">OtherSuite<").getBytes("ISO-8859-1"));

        TopologyAgent target = new TopologyAgent("snmp://localhost:164/mod/topology+view-9");
        new TCImport(null, file.getPath(), "", 0, "ignore", target).doIt();
        // Nothing recorded means the import set no value on any adder.
        assertEquals(new ArrayList<String>(), target.created);
    }

    @Test
    public void appendToFileOfUnlimitedValidityAddsTheComment() throws Exception {
        TopologyAgent source = new TopologyAgent("snmp://localhost:164/mod/topology+view-1");
        File file = new File(tmp.getRoot(), "lab.xml");
        new TCExport(null, file.getPath(), "Lab", 1, "nightly", "Unlimited", source).doIt();
        // A second export into the same file; the assertion expects the two comments on adjacent
        // lines.
        new TCExport(null, file.getPath(), "Lab", 0, "weekly", "Unlimited", source).doIt();
        String xml = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        assertTrue(xml, xml.contains("nightly\nweekly"));
    }

    /**
     * Answers the domain list (one domain "Lab" rooted at view), the entity table and topology
     * records of the view's entities, and its adornments; records every value set on an adder.
     */
    static class TopologyAgent extends SMRawDataRequest {
        final String view;
        final List<String[]> entities = new ArrayList<String[]>();
        final List<String[]> adornments = new ArrayList<String[]>();
        /**
         * First value of each setURLValue call other than the topologyinfo request, in call order.
         */
        final List<String> created = new ArrayList<String>();

        TopologyAgent(String view) {
            // No RMI client; the overrides below answer every request from memory.
            super((RMIClientLevel1) null);
            this.view = view;
        }

        public String getUserId() {
            return "admin";
        }

        public String getTopologyBaseURL() {
            return "snmp://localhost:164/";
        }

        public String getConfigurationBaseURL() {
            return "snmp://localhost:165/";
        }

        public boolean isSunHostOnly() {
            return false;
        }

        public StObject[][] getURLValue(String[] urls) {
            // Only the first URL is read; an unknown one throws with the URL as message, so the
            // failing request is named.
            String u = urls[0];
            if (u.endsWith("/userDomainList#")) {
                // One domain record (Lab, admin, view) wrapped in a one-element list.
                return answer(UcListUtil.composeList(new String[] {
                    UcListUtil.composeList(new String[] {"Lab", "admin", view})}));
            }
            if (u.equals(view + "/entityInfoTable/entityInfoEntry/entity")) {
                return answer(column(0));
            }
            if (u.equals(view + "/entityInfoTable/entityInfoEntry/entityPollType")) {
                return answer(column(13));
            }
            if (u.equals(view + "/entityInfoTable/entityInfoEntry/entityTargetUrl")) {
                return answer(column(19));
            }
            if (u.equals(view + "?topologyadorn")) {
                return answer(records(adornments));
            }
            throw new IllegalArgumentException(u);
        }

        public StObject[][] setURLValue(String[] urls, StObject[][] value) {
            String u = urls[0];
            // The entity records are fetched through a set on the topologyinfo URL and returned
            // before anything is recorded.
            if (u.equals(view + "?topologyinfo")) {
                return answer(records(entities));
            }
            // Recorded before the URL is checked, so a value sent to an unexpected URL is still in
            // created when the exception is thrown.
            created.add(value[0][0].toString());
            if (u.equals(view + "/entityAdder#0")) {
                // The new id counts all recorded values, adornments included: the first add
                // answers e1, the second e2.
                return answer(UcListUtil.composeList(new String[] {"addok", "e" + created.size()}));
            }
            if (u.equals(view + "/adornmentAdder#0")) {
                return answer("addok");
            }
            throw new IllegalArgumentException(u);
        }

        /**
         * Space-joined value of one field over all entities, e.g. column(0) gives "e1 e2".
         */
        private String column(int field) {
            StringBuffer sb = new StringBuffer();
            for (String[] e : entities) {
                sb.append(sb.length() == 0 ? "" : " ").append(e[field]);
            }
            return sb.toString();
        }

        /**
         * Composes each row into a list, then the rows into one list.
         */
        private static String records(List<String[]> rows) {
            String[] list = new String[rows.size()];
            for (int i = 0; i < list.length; i++) {
                list[i] = UcListUtil.composeList(rows.get(i));
            }
            return UcListUtil.composeList(list);
        }

        private static StObject[][] answer(String value) {
            return new StObject[][] {{new StString(value)}};
        }
    }
}
