/*
 * Listens for fabric resource-access events. When an update fails with an SMFmAbsentHW payload, it
 * renders an HTML report of missing compute nodes, switches, links and WCIs, writes it to a new
 * temp file and asks resAcc to open it. The remaining code builds debug fabrics: partitions of
 * nodes with WCIs, links placed on free ports whose two ends record each other as remote ends, and
 * routes grouping those links. addLinkError can inject a broken link into such a partition.
 * getFreePort and getInUseWciWithFreePort choose ports, and createLink wires them, so links made
 * later see the ports taken by earlier ones.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmAbsentHW;
import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;
import com.sun.symon.apps.wci.fmconf.common.SMFmRemoteEnd;
import com.sun.symon.apps.wci.fmconf.common.SMFmWciData;
import com.sun.symon.apps.wci.fmconf.common.SMFmWciLinkData;
import com.sun.symon.apps.wci.fmconf.common.SMFmWciLinkSetData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccessEvent;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccessListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SMFmAbsentHWHandler
    implements SMFmResourceAccessListener {

    /**
     * Source of the fabric data and the browser launch used by fabricUpdateFailed; main passes
     * null, which leaves only the paths that never touch it usable.
     */
    private SMFmResourceAccess resAcc;

    /**
     * Constructor
     */
    public SMFmAbsentHWHandler(SMFmResourceAccess resAcc) {
        this.resAcc = resAcc;
    }


    /*
     * Marks the first link of the partition as broken and flags the
     * routes and nodes attached to it as not OK
     */
    public void addLinkError(SMFmPartitionData partition) {
        Vector routes = partition.getRoutes();

        Vector links = partition.getLinks();
        Vector nodes = partition.getNodes();

        // Only element 0 is used, so the partition must already hold at least one link or get
        // throws.
        SMFmWciLinkData link = (SMFmWciLinkData) links.get(0);
        /** Set Link Status to NOT OK */
        link.setStatus("linkStatus", 1, 2);
        // Both hosts[0] and hosts[1] are read below, so the link must report at least two SC
        // hosts.
        String[] hosts = link.getScHosts();
        
        for(int j = 0; j < routes.size(); j++) {
            SMFmWciLinkSetData routeData = (SMFmWciLinkSetData) routes.get(j);
            String[] routeHosts = routeData.getScHosts();
            // A route is flagged only when one of its two hosts equals the link's second host,
            // hosts[1]; routes touching only hosts[0] keep their status.
            if (routeHosts[0].equals(hosts[1])||
                routeHosts[1].equals(hosts[1])){
                routeData.setStatus(1);
            }
        }

        for(int i = 0; i < nodes.size(); i++) {
            SMFmNodeData node = (SMFmNodeData)nodes.get(i);

             String scHost = node.getScHost();

            // Nodes at either end of the link, matched by SC host, are both given status 1 with
            // severity 2.
            if(scHost.equals(hosts[0]) ||
               scHost.equals(hosts[1]) ) {
                node.setStatus(1);
                node.setStatusSeverity(2);
            }
        }
        // Runs after routes and nodes have been marked, so the partition-level update operates on
        // the flags just set.
        partition.updateRouteStatusAndSeverity();
    }

    /**
     * Builds a one-column bordered table: a header row holding heading, then one row per array
     * entry in order. For example, heading "H" and {"a","b"} give three rows. A null heading or
     * array yields "", and an empty array yields a header-only table. Entries are inserted into
     * the markup as given.
     */
    private String converToHTMLTabel(String heading,
                                     String []links ) {
        if(heading == null || links == null) return "";
        
        String HTML = "<table border=2>\n";

        HTML += "<tr>\n<th>"+heading+"</th>"+"\n"+"</tr>"+"\n";

        for(int index=0;index < links.length;index++) {
            HTML += "<tr>\n<td>"+links[index]+"</td>"+"\n"+"</tr>"+"\n";    
        }
        
        HTML += "</table>";
        
        return HTML;
    }

    private String createAbsentHWHTML(SMFmAbsentHW missingHW,
                                      SMFmFabricData fabric) {
        // Either argument being null produces an empty report rather than a partial page.
        if(missingHW == null || fabric == null) return "";

        String HTML = "<html>\n";
        HTML += "<head><title>"+
            getI18N("ABSENT_HW_TITLE")+
            "</title></head>"+"\n";

        HTML += "<body bgcolor=\"#AABBCC\">"+"\n";

        HTML += "<center><h3>"+getI18N("ABSENT_HW_HEADING")
            +"</h3></center>"+"\n";
        
        HTML += "<hr size=10>"+"\n";

        HTML += "<p>"+"\n";
        
        // Each count line is the localized label, " = ", then the number taken from missingHW.
        HTML += "<font size=+1>"+getI18N("MISSING_COMPUTE_NODES")+
            " = "+"</font>"+
            missingHW.missingComputeNodeCount()+"\n";
        
        
        HTML += "<font size=+1>"+getI18N("MISSING_WCIX_SWITCHES")+
            " = "+"</font>"+
            missingHW.missingWCIXSwitchCount()+"\n";
    
        
        HTML += "<font size=+1>"+getI18N("MISSING_CENTRAL_SWITCH")+
            " = "+"</font>"+
            missingHW.missingCentralSwitchCount()+"\n";

        HTML += "</p>"+"\n";

        HTML += "<p>"+"\n";

        // Each table collapses to "" when its array is null, leaving only the surrounding markup.
        HTML += converToHTMLTabel(getI18N("MISSING_LINKS"),
                                  missingHW.getMissingLinks())+"\n";

        HTML += "</p>"+"\n";
        
        HTML += converToHTMLTabel(getI18N("MISSING_WCIS"),
                                  missingHW.getMissingWCIs())+"\n";

        
        HTML += "</body>"+"\n";
        HTML += "</html>";
        return HTML;
    }

    public String createFabricHTML(SMFmFabricData fabric) {
        return "createFabricHTML";
    }
    
    /**
     * Picks the first free port on each WCI, records a link with status 0 in both linkData and the
     * partition, then sets each WCI's remote end at its chosen port to the other side.
     * Precondition: each WCI needs a free port below its max; otherwise getFreePort gives -1 and
     * that value is used as the port.
     */
    private void createLink(String hostA,String domainA,
                            SMFmWciData wciA,int wciAMaxPort,
                            String hostB,String domainB,
                            SMFmWciData wciB,int wciBMaxPort,
                            SMFmPartitionData partition,
                            Vector  linkData) {
        int AFreePort = getFreePort(wciA,wciAMaxPort);
        int BFreePort = getFreePort(wciB,wciBMaxPort);
        SMFmWciLinkData link = new SMFmWciLinkData(hostA,domainA,
                                                   wciA.getSlot(),
                                                   wciA.getWci(),
                                                   AFreePort,
                                                   hostB,domainB,
                                                   wciB.getSlot(),
                                                   wciB.getWci(),
                                                   BFreePort,
                                                   0);
        
        linkData.add(link);

        partition.addLink(link);
        
        // Recording the far end on each WCI is what marks the port as taken, since getFreePort
        // counts a port as free only while its remote end has a null SC name.
        wciB.setRemoteEnd(BFreePort,new SMFmRemoteEnd(hostA,domainA,
                                                      wciA.getSlot(),
                                                      wciA.getWci(),
                                                      AFreePort));
        
        wciA.setRemoteEnd(AFreePort,new SMFmRemoteEnd(hostB,domainB,
                                                      wciB.getSlot(),
                                                      wciB.getWci(),
                                                      BFreePort));
    }

    /*
     * Update failed notification
     */
    public void fabricUpdateFailed(SMFmResourceAccessEvent evt) {
        // The event payload can be any object; only SMFmAbsentHW payloads produce a report, and
        // anything else is ignored.
        Object missingHW = evt.getEventObject();

        if(missingHW instanceof SMFmAbsentHW) {

             System.out.println("DEBUG: Got Absent HW"+missingHW.toString());

            // A new unique file is created for each failure's report.
            String filename;
            try {
                // createTempFile gives a fresh unique name in the default temp directory; if it
                // fails, the trace is printed and no report is written or opened.
                filename = File.createTempFile("absentHW", ".html").getPath();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                return;
            }

            /** Generate and Save html to a file */
            saveHTMLToFile(createAbsentHWHTML((SMFmAbsentHW)missingHW,
                                              resAcc.getFabricData()),
                           filename);


            System.out.println("Launching netscape");
            resAcc.launchNetscape(filename);
        }
    }

    /*
     * Update complete notification
     */
    public void fabricUpdated(SMFmResourceAccessEvent evt) {
    }

    /*
     * Update starting notification
     */
    public void fabricUpdating(SMFmResourceAccessEvent evt) {
    }

    
    
    // DEBUG METHODS
    public void generateAndAddDebugPartitions(SMFmFabricData fabric) {
        // Arguments map to name, np, code, route, wpn, na, allLinks, experiment; for example,
        // "D2111" has 2 nodes, 1 route link, 1 WCI per node and 1 port per WCI.
        SMFmPartitionData p111 = getDebugPartition("D2111",2,0,1,1,1,false,false);
        fabric.addPartition(p111);
        
        SMFmPartitionData p221 = getDebugPartition("D2212",2,0,2,1,2,false,true);
        fabric.addPartition(p221);

        fabric.addPartition(getDebugPartition("D2221",2,0,2,2,1,true,false));
        
        fabric.addPartition(getDebugPartition("D2422",2,0,4,2,2,true,true));

        fabric.addPartition(getDebugPartition("D2441",2,0,4,4,1,true,false));

        fabric.addPartition(getDebugPartition("D2842",2,0,8,4,2,true,true));


        SMFmPartitionData p112 = getDebugPartition("D3112",3,0,1,1,2,false,false);
        fabric.addPartition(p112);

        SMFmPartitionData d3212 =getDebugPartition("D3212",3,0,2,2,2,true,false);
        // The error is injected before the partition is added, so the fabric receives it already
        // marked.
        addLinkError(d3212);

        fabric.addPartition(d3212);

        fabric.addPartition(getDebugPartition("D3442",3,0,4,4,2,true,false));

        fabric.addPartition(getDebugPartition("D4113",4,0,1,1,3,false,false));

        fabric.addPartition(getDebugPartition("D4233",4,0,2,3,3,true,false));

        fabric.addPartition(getDebugPartition("D4443",4,0,4,4,3,true,false));

        // WCIX Partition
         SMFmPartitionData debugPInducedError = getDebugWCIXPartition("DX4422",4,0,4,2,2,true,true,2);
        addLinkError(debugPInducedError);
        // Adds a separate fabric member named "DX4422-0" in domain "B"; the partition's own node
        // of that name is in domain "A".
        fabric.addMember(new SMFmNodeData("DX4422-0", "B", 0, 0, 1,false, new ArrayList(), new ArrayList()));
        fabric.addPartition(debugPInducedError);

        fabric.addPartition(getDebugWCIXPartition("DX4212",4,0,2,1,2,false,true,2));
        
        fabric.addPartition(getDebugWCIXPartition("DX8221",8,0,2,2,1,true,false,2));

        fabric.addPartition(getDebugWCIXPartition("DX8422",8,0,4,2,2,true,true,4));

        fabric.addPartition(getDebugWCIXPartition("DX4842",4,0,8,4,2,true,true,8));

        
        // Creates two fabric members, "free-0" and "free-1", each with two WCIs passed as the last
        // list rather than the first one used by partition nodes.
        for (int i = 0; i < 2; i++) {
        	List w = new ArrayList();
        	int slot = 0;
        	for (int j = 0; j < 2; j++) {
        		// The slot advances after wci 1, so WCIs fill two per slot: j=0 gives (0,0), j=1
        		// gives (0,1), and then slot becomes 1.
        		int wci = j % 2;
        		w.add(new SMFmWciData(slot, wci, 0));
        		if (wci == 1)
        			slot++;
        	}
        	fabric.addMember(new SMFmNodeData("free-" + i, "A", 0, 0, 1, false, new ArrayList(), w));
        }
    }

    public SMFmAbsentHW getDebugAbsentHardware() {
        // A fixed sample with two missing links, one missing WCI and a count of 1 for each
        // hardware kind.
        String [] missingLinks = new String[]{"aNode:a:0:0=aNode:b:0:0","aNode:a:0:0=aSwitch:::"};
        String [] missingWCIs = new String[]{"aNode:a:1"};
        return new SMFmAbsentHW(missingLinks,
                                missingWCIs,
                                1,1,1);
    }

    
    // Debug partition builders
    public SMFmPartitionData getDebugPartition
        (String name,int np,
         int code,int route,
         int wpn,int na,
         boolean allLinks,boolean experiment) {
        
        // Create nodes
        SMFmPartitionData partition = 
            new SMFmPartitionData(name,
                                  1,
                                  0,
                                  route);

        // Creates np nodes named name-0, name-1 and so on, each with wpn WCIs laid out two per
        // slot as the first list; for example, wpn=3 gives (0,0), (0,1) and (1,0).
        for(int index = 0;index < np;index++) {
            List wciData = new ArrayList();
            int slot = 0;
            for(int usableWCIs=0;usableWCIs<wpn;usableWCIs++) {
                int wci = usableWCIs % 2;
                wciData.add(new SMFmWciData(slot,
                                            wci,1));
                if (wci == 1)
                    slot++;
            }
            partition.addNode(new SMFmNodeData(name+"-"+index, "A", code,
                                               1,
                                               1,
                                               false, wciData,
                                               new ArrayList()));
        }
        
        // Create links between every pair of nodes
        int a = 0;
        int b = 1;
        // Visits each unordered node pair once with a<b; for np=3 the pairs are (0,1), (0,2) and
        // (1,2), because b restarts at a+1 after each a.
        for(;a<np-1;) {
            for(;b<np;b++) {
                SMFmNodeData dNode = partition.getNode(b);
                String destinationA = dNode.getScHost();
                String destinationB = dNode.getDomainId();
                SMFmNodeData sNode = partition.getNode(a);
                String sNodeA = sNode.getScHost();
                String sNodeB = sNode.getDomainId();
                Vector linkData = new Vector();

                // Each pass takes the first in-use WCI on each node that still has a free port
                // below na. The nodes need enough free ports for all pairs; otherwise a null WCI
                // reaches createLink.
                for(int routeIndex=0;routeIndex<route;routeIndex++) {
                    SMFmWciData destination = 
                        getInUseWciWithFreePort(dNode,na);
                    
                    SMFmWciData sNodeWCI = 
                        getInUseWciWithFreePort(sNode,na);
                    
                    if(allLinks) {
                        // With experiment false, both branches make one link per pass, so allLinks
                        // only changes behaviour together with experiment.
                        createLink(destinationA,destinationB,
                                   destination ,na,
                                   sNodeA,sNodeB,sNodeWCI,na,
                                   partition, linkData);

                        // Makes a second link in the same pass and skips an index, so each pass
                        // yields two links. With route=4 there are two passes and four links; with
                        // route=1 there is still one pass and two links.
                        if (experiment) {
                            /*
                             * Create second Links. 
                             */
                            destination = getInUseWciWithFreePort(dNode,na);
                            sNodeWCI = getInUseWciWithFreePort(sNode,na); 

                            createLink(destinationA,destinationB,
                                       destination ,na,
                                       sNodeA,sNodeB,sNodeWCI,na,
                                       partition, linkData);
                            routeIndex++;
                        }
                        
                    } else {
                        createLink(destinationA,destinationB,
                                    destination ,na,
                                    sNodeA,sNodeB,sNodeWCI,na,
                                    partition, linkData);
                    }
                }
                
                // The route runs from node a to node b, carries every link made for this pair, and
                // stores route as its count.
                SMFmWciLinkSetData routeData = new SMFmWciLinkSetData(sNodeA,
                                                                      sNodeB,
                                                                      destinationA,
                                                                      destinationB,
                                                                      linkData,
                                                                      route);

                partition.addRoute(routeData);
            }
            a++;
            b = a + 1;
        }
        
        return partition;
    }

    /**
     * Builds a switched partition with xCount switch nodes, name-X0 onward, each having one WCI at
     * slot 0, followed by np compute nodes built as in getDebugPartition. Each compute node is
     * linked to each switch, with switch ports allowed up to 8 and compute ports up to na. Routes
     * between two compute nodes combine both nodes' switch links.
     */
    private SMFmPartitionData getDebugWCIXPartition(String name,int np,
                                                 int code,int route,
                                                 int wpn,int na,
                                                 boolean allLinks,
                                                boolean experiment,
                                                    int xCount) {
        // Create nodes
        SMFmPartitionData partition = 
            new SMFmPartitionData(name,
                                  1,
                                  2,
                                  route);
        
        int ix = 0;
        
        // Switches are added first, so compute node i sits at index xCount+i, which the lookups
        // below rely on.
        for(ix = 0;ix < xCount;ix++) {
            List wciData = new ArrayList();
            wciData.add(new SMFmWciData(0,0,1));
            partition.addNode(new SMFmNodeData(name+"-X"+ix, "",
                                               5,
                                               1,
                                               2,
                                               false, wciData,
                                               new ArrayList()));
        
        }

        for(int index = 0;index < np;index++) {
            List wciData = new ArrayList();
            int slot = 0;
            for(int usableWCIs=0;usableWCIs<wpn;usableWCIs++) {
                int wci = usableWCIs % 2;
                wciData.add(new SMFmWciData(slot,
                                            wci,1));
                if (wci == 1)
                    slot++;
            }
            partition.addNode(new SMFmNodeData(name+"-"+index, "A", code,
                                1,
                                1,
                                false, wciData,
                                new ArrayList()));
        }
        
        // Create links from every switch node to every compute node
        Map routeMap = new HashMap();
        ix = 0;
        for(;ix < xCount;ix++) {
            for(int index = 0;index < np;index++) {
                SMFmNodeData swciNode = partition.getNode(ix);
                String destinationA = swciNode.getScHost();
                String destinationB = swciNode.getDomainId();
                
                SMFmNodeData sNode = 
                    partition.getNode(xCount+index);
                
                String sNodeA = sNode.getScHost();
                String sNodeB = sNode.getDomainId();
                SMFmWciData sNodeWCI = 
                    getInUseWciWithFreePort(sNode,na);
                
                // The switch side is always searched across 8 ports, independent of na.
                SMFmWciData destination = 
                    getInUseWciWithFreePort(swciNode,8);
                
                
                Vector linkData = new Vector();
                
                if(allLinks) {
                    createLink(destinationA,destinationB,
                               destination ,8,
                               sNodeA,sNodeB,sNodeWCI,na,
                               partition, linkData);
                    
                    if (experiment) {
                        // A second link is made only when np*na < 9 and wpn*na/2 (integer
                        // division) >= xCount. DX4422 gives 8<9 and 2>=2, so it gets second links;
                        // DX8422 fails the first test (16) and DX4842 fails the second (4<8).
                        if ((np * na) < 9) {
                            if ( (wpn * na / 2) >= xCount) {
                            createLink(destinationA,destinationB,
                                       getInUseWciWithFreePort(swciNode,8) ,8,
                                       sNodeA,sNodeB,
                                       getInUseWciWithFreePort(sNode,na),
                                       na,
                                       partition, linkData);                            
                            }
                        }
                    }
                } else {
                    createLink(destinationA,destinationB,
                               destination ,8,
                               sNodeA,sNodeB,sNodeWCI,na,
                               partition, linkData);
                }
                List existingLinkData = (List)routeMap.get(sNodeA);
                if(existingLinkData == null) {
                    existingLinkData = new ArrayList();
                    routeMap.put(sNodeA,existingLinkData);
                }
                existingLinkData.addAll(linkData);
            }
        }
        
        // Routes between compute nodes combine their switch links
        int a = 0;
        int b = 1;
        for(;a<(np-1);) {
            for(;b<np;b++) {
                // Uses the same pair walk as getDebugPartition, offset by xCount to reach compute
                // nodes.
                SMFmNodeData sNode = partition.getNode(b+xCount);
                String destinationA = sNode.getScHost();
                SMFmNodeData sNode1 = partition.getNode(a+xCount);
                String sNodeA = sNode1.getScHost();
                List linkData = new ArrayList();

                // Every compute node has an entry only when xCount is at least 1; with no
                // switches, get returns null and addAll throws.
                linkData.addAll((List) routeMap.get(destinationA));
                linkData.addAll((List) routeMap.get(sNodeA));
                linkData.toString();
                // Domains are fixed to "A", the domain every compute node is given above, and the
                // final count is 0.
                SMFmWciLinkSetData routeData = new SMFmWciLinkSetData(destinationA,
                                                                      "A",
                                                                      sNodeA,
                                                                      "A",new Vector(linkData),
                                                                      0);
                
                partition.addRoute(routeData);
                        
            }
            a++;
            b = a + 1;
        }        
        return partition;
    }
    
    /**
     * Returns the first port index below na whose remote end has a null SC name, or -1 when all
     * are taken or na is 0 or less. For example, if ports 0 and 1 are linked and na=4, it returns
     * 2.
     */
    private int getFreePort(SMFmWciData wci,int na) {
        for(int index = 0; index < na; index++) {
            SMFmRemoteEnd rend = wci.getRemoteEnd(index);
            if(rend.getSCName() == null) {
                return index;
            }
        }
        
        return -1;
    }
    
    private String getI18N(String resId) {
        return SMFmConfGlobal.getI18NString(resId);
    }

    /**
     * Scans in-use WCIs in list order and returns the first one with a free port below na, or null
     * if none has one.
     */
    private SMFmWciData getInUseWciWithFreePort(SMFmNodeData nodeData,int na) {
        List inuse = nodeData.getInUseWcis();
        
        for(int index = 0;
            index < inuse.size();index++) {
            SMFmWciData wci = (SMFmWciData) inuse.get(index);
            if(getFreePort(wci,na) != -1) {
                return wci;
            }
        }
        return null;
    }

    public static final void main(String arg[]) throws IOException {
        // A null resAcc is enough here because test never touches it.
        SMFmAbsentHWHandler missingHW = new SMFmAbsentHWHandler(null);
        missingHW.test();
    }

    /**
     * Overwrites the file with the HTML and echoes both to stdout; I/O and null-pointer errors are
     * printed rather than thrown, so callers cannot tell whether the write succeeded.
     */
    private void saveHTMLToFile(String html,String filename) {
        System.out.println("Trying: FileName: "+filename+"\n"+
                         "            HTML: "+html);
        try {
            File file = new File(filename);
            PrintWriter out = new PrintWriter(new FileWriter(file));
            out.print(html);
            out.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }
    
    /**
     * Builds the debug fabric, then writes a sample report with counts 1, 2 and 3 to a temp file;
     * the fabric must be non-null or the report comes out empty.
     */
    public void test() throws IOException {
        // Test Missing partition code
        SMFmFabricData fabricData = new SMFmFabricData();
        generateAndAddDebugPartitions(fabricData);
        
        // Test absent hw
        String aLinks [] = new String[] {"1"+"sc_name:sc_domain:wci_slot:wci_id=sc_name:sc_domain:wci_slot:wci_id",
                                         "2"+"sc_name:sc_domain:wci_slot:wci_id=sc_name:sc_domain:wci_slot:wci_id",
                                         "3"+"sc_name:sc_domain:wci_slot:wci_id=sc_name:sc_domain:wci_slot:wci_id",
                                         "4"+"sc_name:sc_domain:wci_slot:wci_id=sc_name:sc_domain:wci_slot:wci_id"};

        String aWCIs [] = new String[] {"1"+"sc_name:sc_domain:num_of_missing_wcis",
                                         "2"+"sc_name:sc_domain:num_of_missing_wcis",
                                         "3"+"sc_name:sc_domain:num_of_missing_wcis"};

        String data = createAbsentHWHTML(new SMFmAbsentHW(aLinks,aWCIs,1,2,3),
                                         fabricData);
        
        // An IOException from createTempFile propagates here to the caller, unlike failures inside
        // saveHTMLToFile.
        saveHTMLToFile(data,File.createTempFile("missingHW", ".html").getPath());
    }
}
