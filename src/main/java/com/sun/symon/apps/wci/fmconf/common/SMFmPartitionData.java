/*
 * Models one partition as three vectors (nodes, point-to-point links, and routes held as link
 * sets) plus a status and severity derived from them. addRoute and setRoutes call
 * updateRouteStatusAndSeverity, which counts nodes, checks routes through areAllRoutesOK (marking
 * each alarmed route on the way) and may take the worst node severity. addNode, setNodes and
 * setLinks do not recompute, so the partition status reflects the nodes present when the status
 * was last updated. convertLinksIntoLinkSets is a static helper that groups loose links into link
 * sets keyed by their two ends. Lookups scan these vectors linearly by host, domain, slot, WCI and
 * port.
 */
package com.sun.symon.apps.wci.fmconf.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class SMFmPartitionData implements Serializable, SMFmStatusSeverityInterface
{
    private static final long serialVersionUID = 1L;
    private String name;
    /**
     * These initializers never survive construction: every constructor chains to the four-argument
     * one, which overwrites all three, so a no-argument partition ends up with a null name, mode
     * 4, topology 3 and striping 1.
     */
    private int topoType = 3;     //default value.
    private int opMode = 4;   // default
    private int stripingPolicy = 1; // default
    /**
     * The three vectors are created once in the constructor and are only cleared and refilled
     * afterwards, so the references returned by getNodes, getLinks and getRoutes stay tied to this
     * partition.
     */
    private Vector nodes;
    private Vector routes;
    private Vector links;
    /**
     * Status and severity start at 0 and change only in updateRouteStatusAndSeverity;
     * isAllPartitionLinksUp reads status 0 as all links up.
     */
    private int status;
    private int severity;

    public SMFmPartitionData()
    {
        this(null);
    }

    public SMFmPartitionData(String partName)
    {
        this(partName, 4);
    }

    public SMFmPartitionData(String partName, int mode)
    {
        this(partName, mode, 3, 1);
    }

    public SMFmPartitionData(String partName, int mode, int topoType, int striping)
    {
        nodes = new Vector();
        routes = new Vector();
        links = new Vector();

        name = partName;
        this.topoType = topoType;
        this.opMode = mode;
        stripingPolicy = striping;
        status = 0;
        severity = 0;
    }

    public void addLink(SMFmWciLinkData link)
    {
        links.add(link);
    }

    /**
     * Returns the node count after appending, which is the 1-based position of the new node.
     * Adding a node does not recompute the partition status.
     */
    public int addNode(SMFmNodeData node)
    {
        nodes.addElement(node);
        return nodes.size();
    }

    public void addRoute(SMFmWciLinkSetData linkSet)
    {
        routes.addElement(linkSet);
        // Recomputing after each added route keeps the partition status current and also re-marks
        // every route that has alarmed links.
        updateRouteStatusAndSeverity();
    }

    // marks every route with alarmed links; returns true if no route has an alarmed link
    private boolean areAllRoutesOK()
    {
        boolean flag = true;
        int count = routes.size();
        for(int j = 0; j < count; j++)
        {
            SMFmWciLinkSetData linkSet = (SMFmWciLinkSetData)routes.get(j);
            int alarmedCt = linkSet.getAlarmedLinkCt();
            if (alarmedCt != 0)
            {
                // Example: for a route of 4 links, 4 alarmed gives status 2 and severity 2, while
                // 1 alarmed gives status 1 and severity 3. Routes with no alarmed link are not
                // touched and keep whatever status they had.
                if(linkSet.getLinkCount() == alarmedCt)
                {
                    // every link of the route is alarmed
                    linkSet.setStatus(2);
                    linkSet.setStatusSeverity(2);
                } else
                {
                    linkSet.setStatus(1);
                    linkSet.setStatusSeverity(3);
                }
                flag = false;
            }
        }

        return flag;
    }

    /**
     * Groups links by their ordered end pair, so several links between the same two host:domain
     * ends become one link set whose stripe level equals its link count. The key is built from end
     * 0 and then end 1, so a link from A to B and one from B to A land in different sets. The
     * result order follows the HashMap, not the input order. Example: three links from hostA:1 to
     * hostB:2 yield one set with stripe level 3.
     */
    public static Vector convertLinksIntoLinkSets(Vector links)
    {
        HashMap uniqueLinkSets = new HashMap();
        
        int count = links.size();
        for(int k = 0; k < count; k++)
        {
            SMFmWciLinkData link = (SMFmWciLinkData)links.get(k);
            String scHosts[] = link.getScHosts();
            String domains[] = link.getDomainIds();
            StringBuffer keyString = (new StringBuffer(String.valueOf(scHosts[0]))).append(":").append(domains[0]).append(".").append(scHosts[1]).append(":").append(domains[1]);
            SMFmWciLinkSetData uniqueLinkSet = (SMFmWciLinkSetData)uniqueLinkSets.get(keyString.toString());
            if (uniqueLinkSet == null)
            {
                uniqueLinkSet = new SMFmWciLinkSetData(scHosts[0], domains[0], scHosts[1], domains[1]);
                uniqueLinkSets.put(keyString.toString(), uniqueLinkSet);
            }
            // Set before the link is added, so getLinkCount() + 1 is the count including this
            // link.
            uniqueLinkSet.setStripeLevel(uniqueLinkSet.getLinkCount() + 1);
            uniqueLinkSet.addLink(link);
            // Rechecked after every added link, so the final status of a set is 0 only if the most
            // severe status over all of its links is 0, and 2 otherwise.
            int status = 2;
            if(uniqueLinkSet.getMostSevereLinkStatus() == 0)
            {
                status = 0;
            }
            uniqueLinkSet.setStatus(status); //down a link, set the whole link cable down.
            
        }
        return new Vector(uniqueLinkSets.values()); //return the link set
    }

    /**
     * Returns the highest node severity, or 0 when there are no nodes or no severity is above 0.
     */
    private int findWorstNodeSeverity()
    {
        int nodeSeverity = 0;
        int worst = 0;
        int count = nodes.size();
        for(int i1 = 0; i1 < count; i1++)
        {
            SMFmNodeData node = (SMFmNodeData)nodes.get(i1);
            nodeSeverity = node.getStatusSeverity();
            if (nodeSeverity > worst)
            {
                worst = nodeSeverity;
            }
        }

        return worst;
    }

    //return the link by the give name(s,d,p,p)
    public SMFmWciLinkData getLinkByName(String sHost, String domain, int srcSlot, int srcWci, int srcParoli)
    {
        // Matches either end of each link and returns the first link that matches, or null when
        // none does; a null host or domain makes contains return false, so it also yields null.
        if (links == null)
        {
            return null;
        }
        for(int i = 0; i < links.size(); i++)
        {
            SMFmWciLinkData link = (SMFmWciLinkData)links.get(i);
            if (link.contains(sHost, domain, srcSlot, srcWci, srcParoli))
            {
                return link;
            }
        }

        return null;
    }

    // return the No. of all links 
    public int getLinkCount()
    {
        return links.size();
    }

    // return all links
    public Vector getLinks()
    {
        return links;
    }

    // get links from node (sName,domain,slot,wci,port)
    public List getLinksInRoutesByLinkName(String partName, 
        String domainId, int slotId, int wciId, 
        int portId)
    {
        // Collects every link of any route that has the given end. List.contains relies on equals,
        // which SMFmWciLinkData does not override, so a link object shared by several routes is
        // added once. An empty result is returned as null, not as an empty list.
        List linksInRoutes = null;
        
        if (routes == null)
        {
            return linksInRoutes;
        }
        linksInRoutes = new ArrayList();
        for(int i = 0; i < routes.size(); i++)
        {
            Vector linksInRouteSet = ((SMFmWciLinkSetData)routes.get(i)).getLinks();
            if (linksInRouteSet != null)
            {
                for(int j = 0; j < linksInRouteSet.size(); j++)
                {
                    SMFmWciLinkData link = (SMFmWciLinkData)linksInRouteSet.get(j);
                    if (!link.contains(partName, domainId,
                        slotId, wciId, portId) || linksInRoutes.contains(link))
                    {
                        continue;
                    }
                    linksInRoutes.add(link);
                }

            }
        }

        if (linksInRoutes.size() != 0)
        {
            return linksInRoutes;
        } else
        {
            return null;
        }
    }

    /**
     * Returns the links whose most severe status entry has a nonzero severity; the list is never
     * null and is empty when there are none.
     */
    public List getLinksWithSevereAlarms()
    {
        ArrayList severeLinks = new ArrayList();
        if(links == null)
        {
            return severeLinks;
        }
        for(int i = 0; i < links.size(); i++)
        {
            SMFmWciLinkData link = (SMFmWciLinkData)links.get(i);
            if(link.getStatusSeverity() != 0)
            {
                severeLinks.add(link);
            }
        }

        return severeLinks;
    }
    
    /**
     * Returns "host:domain" of the master node, or an empty string if no node reports itself as
     * master; if several do, the last one in node order wins.
     */
    public String getMasterHostname()
    {
        String sNodeHostName = "";
        if (nodes == null)
        {
            return sNodeHostName;
        }
        int count = nodes.size();
        for(int i = 0; i < count; i++)
        {
            SMFmNodeData node = (SMFmNodeData)nodes.get(i);
            if (node.isMasterNode())
            {
                sNodeHostName = (new StringBuffer(String.valueOf(node.getScHost()))).append(":").append(node.getDomainId()).toString();
            }
        }

        return sNodeHostName;
    }

    // op mode
    public int getMode()
    {
        return opMode;
    }
    
    public String getName()
    {
        return name;
    }

    /**
     * An index outside 0..size-1 makes elementAt throw ArrayIndexOutOfBoundsException, which is
     * caught and printed, so the method returns null instead.
     */
    public SMFmNodeData getNode(int i)
    {
        SMFmNodeData node = null;
        try
        {
            node = (SMFmNodeData)nodes.elementAt(i);
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
        return node;
    }

    // return the node with(name,domain)
    public SMFmNodeData getNodeByName(String sName, 
    String domainId)
    {
        // A null domain on either side is treated as the empty string, so a null argument matches
        // nodes whose domain is null or empty; a null host returns null. The first node matching
        // both host and domain is returned.
        SMFmNodeData nodeData = null;

        if(nodes == null || sName == null)
        {
            return null;
        }

        String domainIdToUse = domainId;
        if(domainIdToUse == null)
        {
            domainIdToUse = "";
        }

        for(int i = 0; i < nodes.size(); i++)
        {
            SMFmNodeData node = (SMFmNodeData)nodes.get(i);
            String nodeHost = node.getScHost();
            String nodeDomainId = node.getDomainId();
            if(nodeDomainId == null)
            {
                nodeDomainId = "";
            }
            if(nodeHost != null && nodeHost.equals(sName) && nodeDomainId.equals(domainIdToUse))
            {
                nodeData = node;
                return nodeData;
            }
        }

        return null;
    }

    // No. of SCs in this partition
    public int getNodeCount()
    {
        if(nodes != null)
        {
            return nodes.size();
        } else
        {
            return 0;
        }
    }
    
    // get the node Count ( by types)
    public int getNodeCountByType(int type)
    {
        // Counts the nodes whose type equals the argument; both isDeleteAllowed methods use it
        // with type 2.
        int count = 0;
        int size = nodes.size();
        for(int i = 0; i < size; i++)
        {
            if(((SMFmNodeData)nodes.get(i)).getNodeType() == type)
            {
                count++;
            }
        }

        return count;
    }

    // all nodes in this partition
    public Vector getNodes()
    {
        return nodes;
    }

    /**
     * return all routes of this partition
     */
    public Vector getRoutes()
    {
        return routes;
    }

    // get the routes with want link (sName, domain, slot, wci, port)
    public List getRoutesWithLink(String sName, 
        String domainId, int slotId, int wci, int port)
    {
        // Returns each route (link set) that holds a link with the given end, each route once, or
        // null when no route holds such a link.
        List routesWithLink = null;
        if (routes == null)
        {
            return routesWithLink;
        }
        routesWithLink = new ArrayList();
        for(int j = 0; j < routes.size(); j++)
        {
            SMFmWciLinkSetData linkSet = (SMFmWciLinkSetData)routes.get(j);
            Vector links = linkSet.getLinks();
            if(links == null)
            {
                continue;
            }
            for(int k = 0; k < links.size(); k++)
            {
                SMFmWciLinkData link = (SMFmWciLinkData)links.get(k);
                if(link.contains(sName, domainId,
                    slotId, wci, port))
                {
                    if(!routesWithLink.contains(linkSet))
                    {
                        routesWithLink.add(linkSet);
                    }
                }
            }
        }
        if(routesWithLink.size() != 0)
        {
            return routesWithLink;
        } else
        {
            return null;
        }
    }

    //get the partition status 
    public int getStatus()
    {
        return status;
    }

    // get the severity
    public int getStatusSeverity()
    {
        return severity;
    }

    public int getStriping()
    {
        return stripingPolicy;
    }

    public String getTag()
    {
        return name;
    }

    public int getTopoType()
    {
        return topoType;
    }

    /**
     * True only while status is 0, which updateRouteStatusAndSeverity sets when there are fewer
     * than two nodes or when no route has an alarmed link.
     */
    public boolean isAllPartitionLinksUp()
    {
        boolean f = false;
        if(status == 0)
        {
            f = true;
        }
        return f;
    }

    /**
     * Example: topology 3, three nodes of which two are type 2; deleting a type-1 node returns
     * true, while deleting a type-2 node returns false because 2 type-2 nodes is not equal to 3
     * nodes.
     */
    public boolean isDeleteAllowed(SMFmNodeData node)
    {
        boolean flag = false;

        // topology type 0 always allows deleting a node
        if(topoType == 0)
        {
            flag = true;
            return flag;
        }        
        // nodes of a type other than 2 may always be deleted
        if(node.getNodeType() != 2)
        {
            flag = true;
            return flag;
        }        
        // a node of type 2 may be deleted if all nodes are of type 2
        if(getNodeCountByType(2) == getNodeCount())
        {
            flag = true;
        }
        return flag;
    }

    /**
     * Entries are strings that are split on ":". Deletion is refused only when the topology is not
     * 0, the list size differs from the node count, the partition has type-2 nodes but not only
     * type-2 nodes, and some entry yields exactly one token.
     */
    public boolean isDeleteAllowed(List toBeDeletedList)
    {
        boolean flag = false;

        // topology type 0 always allows deleting nodes
        if(topoType == 0)
        {
            flag = true;
            return flag;
        }
        int nodeCnt = this.getNodeCount();
        // The whole-partition check compares sizes only, so any list as long as the node count is
        // allowed whatever it contains.
        int toBeDeletedCt = toBeDeletedList.size();

        // deleting every node of the partition is allowed
        if(nodeCnt == toBeDeletedCt)
        {
            flag = true;
            return flag;
        }
        
        //do exam on the master
        int masterNodeCt = this.getNodeCountByType(2);
        
        if(masterNodeCt != 0)
        {
            if(masterNodeCt != nodeCnt)
            {
                StringTokenizer st = null;
                    
                // an entry without a ":" part blocks the deletion
                for(int i = 0; i< toBeDeletedCt; i++)
                {
                    String str = ((String)(toBeDeletedList.get(i)));
                    st = new StringTokenizer(str, ":");
                    
                    // Example: "hostA" and "hostA:" both give one token and block the deletion;
                    // "hostA:B" gives two tokens and passes; an empty string gives zero tokens and
                    // also passes.
                    if(st.countTokens() == 1)
                    {
                        // not allowed.
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Copies the given elements into the existing vector; a null or empty argument leaves the
     * partition with no links. Status is not recomputed here.
     */
    public void setLinks(Vector vLinks)
    {
        links.clear();
        if(vLinks != null && vLinks.size() != 0)
        {
            links.addAll(vLinks);
        }
    }

    public void setNodes(List nodeList)
    {
        // nodeList must be non-null because addAll rejects null. Status is not recomputed, so
        // updateRouteStatusAndSeverity has to run afterwards for it to reflect the new node count.
        nodes.clear();
        nodes.addAll(nodeList);
    }

    public void setRoutes(Vector vRoutes)
    {
        routes.clear();
        if(vRoutes != null && vRoutes.size() != 0)
        {
            routes.addAll(vRoutes);
        }
        // Recomputes even when the new routes are empty, which gives status 2 once the partition
        // has two or more nodes.
        updateRouteStatusAndSeverity();
    }

    public void setStriping(int striping)
    {
        stripingPolicy = striping;
    }

    public void setTopoType(int topoType)
    {
        this.topoType = topoType;
    }

    public String toString()
    {
        return (new StringBuffer("Partiition: ")).append(name).append("\n").append("Op Mode: ").append(getMode()).append("\n").append("Topo Type: ").append(getTopoType()).append("\n").append("Stripe Policy: ").append(getStriping()).append("\n").append("Status: ").append(getStatus()).append("\n").append("Links: ").append(links.toString()).append("\n").append("Routes: ").append(routes.toString()).append("\n").append("Nodes: ").append(nodes).append("\n").toString();
    }

    /**
     * Decision order: with fewer than two nodes the partition counts as fine (0/0) and routes are
     * neither examined nor marked; with two or more nodes and no routes it is down (2/2); if any
     * route has alarmed links, status becomes 1 and severity is the worst node severity, which may
     * be 0, rather than a route severity; otherwise 0/0. Example: 3 nodes and one route with 1 of
     * 4 links alarmed gives status 1 and a severity taken from the nodes.
     */
    public void updateRouteStatusAndSeverity()
    {
        if(nodes.size() < 2)
        {
            status = 0;
            severity = 0;
        } else
        {
            if(routes.size() == 0)
            {
                status = 2;
                severity = 2;
            } else
            {
                if(!areAllRoutesOK())
                {
                    status = 1;
                    severity = findWorstNodeSeverity();
                } else
                {
                    status = 0;
                    severity = 0;
                }
            }
        }
    }
}
