/*
 * Describes one link between two ports, each end given by host, domain, slot, WCI and port, stored
 * at index 0 and 1 of parallel two-element arrays. Status is kept as a list of named entries, each
 * with a status and a severity; the single link status and severity are those of the entry with
 * the highest severity, found through StatusEntry's compareTo. Every constructor leads to the
 * twelve-argument one, which seeds a "linkStatus" entry, and removeStatusEntry refills the list
 * when it empties, so the list is never empty. Links sort by hosts, then by domains, slots, WCIs
 * and ports.
 */
package com.sun.symon.apps.wci.fmconf.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *  This class holds data for a WCI link
 *	One link connects two wci port on two different SC
 */
public class SMFmWciLinkData implements Serializable, Comparable
{

	private static final long serialVersionUID = 1L;

    //SC hosts of both ends
    private String scHost[] = new String[2];
    /**
     * Index 0 of each array is one end and index 1 is the other; contains, compareTo and
     * getLinkString pair the values by index.
     */
    private String domainId[] = new String[2];
    private int slot[] = new int[2];
    private int wciId[] = new int[2];
    private int paroliId[] = new int[2];
    /**
     * Each entry is keyed by a property name; getStatus and getStatusSeverity take the maximum
     * over this list.
     */
    private List statusList;

    private static final String SLOT = "S";
    //remote wci
    private static final String WCI = "W";    
    //remote parli id
    private static final String PORT = "P";

    //create a SMFmWciLinkData object between the two ends with the given status.
    public SMFmWciLinkData(SMFmRemoteEnd end1, SMFmRemoteEnd end2, int status)
    {
    	//to be consistent & for easy operation
    	this(end1.getSCName(), end1.getSCDomain(), end1.getSlot(), end1.getWci(), 
    		end1.getPort(), end2.getSCName(), end2.getSCDomain(), end2.getSlot(),
    		end2.getWci(), end2.getPort(), status);
    }
    
    //create a SMFmWciLinkData object with 12 status.
    public SMFmWciLinkData(String host1, String domain1, int slot1, int wci1, int port1, String host2, String domain2, int slot2, int wci2, 
            int port2)
    {
        // A link built without a status gets 12, the same value getStatus(String) reports for a
        // property that has no entry.
        this(host1, domain1, slot1, wci1, port1, host2, domain2, slot2, wci2, port2, 12);
    }

    //create a SMFmWciLinkData object with the given status and its default severity
    public SMFmWciLinkData(String host1, String domain1, int slot1, int wci1, int port1, String host2, String domain2, int slot2, 
            int wci2, int port2, int status)
    {
        this(host1, domain1, slot1, wci1, port1, host2, domain2, slot2, wci2, port2, status, SMFmConfGlobalShared.getDefaultLinkSeverity(status));
    }

    //create a SMFmWciLinkData object with the red info: Host,domain,slot,WCi, port, status, severity
    public SMFmWciLinkData(String host1, String domain1, int slot1, int wci1, int port1, String host2, String domain2, int slot2, 
            int wci2, int port2, int status, int severity)
    {
        scHost[0] = host1;
        scHost[1] = host2;
        domainId[0] = domain1;
        domainId[1] = domain2;
        slot[0] = slot1;
        slot[1] = slot2;
        wciId[0] = wci1;
        wciId[1] = wci2;
        paroliId[0] = port1;
        paroliId[1] = port2;

        statusList = new ArrayList();
        // Seeding the list ensures Collections.max in getStatus and getStatusSeverity always has
        // an entry to return.
        statusList.add(new StatusEntry("linkStatus", status, severity));
    }

    /**
     * Entries are ordered by severity alone, so two entries with equal severity compare as 0
     * whatever their status or property.
     */
    class StatusEntry implements Comparable, Serializable
    {
		private static final long serialVersionUID = 1L;
		
		public String property;
        public int status;
        public int severity;

        public StatusEntry(String property, int status, int severity)
        {
            this.property = property;
            this.status = status;
            this.severity = severity;
        }

        public int compareTo(Object obj)
        {
            if(severity < ((StatusEntry)obj).severity)
            {
                return -1;
            }
            return severity != ((StatusEntry)obj).severity ? 1 : 0;
        }
    }

    /*
     * 0 means equal
     * -1 if this < o
     *  1 if this > o
     */
    public int compareTo(Object o)
    {
        // Any argument that is not a link compares as equal.
        if(!(o instanceof SMFmWciLinkData))
        {
            return 0;
        }
        // Keys are compared from most to least significant: host pair, then domain pair, then
        // slot, WCI and port pairs, each pair ordered by index 0 and then index 1, which gives
        // ascending order. Example: same hosts, domains, slots and WCIs, with these ports (1,5)
        // and the other link's (1,3): index 0 is equal and the other's index 1 is smaller, so 1 is
        // returned.
        SMFmWciLinkData other = (SMFmWciLinkData)o;
        String otherHosts[] = other.getScHosts();
        
        // Hosts and domains of both links are dereferenced by equals and compareTo, so they must
        // be non-null here.
        if(otherHosts[0].equals(scHost[0]) && otherHosts[1].equals(scHost[1]))
        {
            String otherDomains[] = other.getDomainIds();
            if(otherDomains[0].equals(domainId[0]) && otherDomains[1].equals(domainId[1]))
            {
                int otherSlots[] = other.getSlots();
                if(otherSlots[0] == slot[0] && otherSlots[1] == slot[1])
                {
                    int otherWcis[] = other.getWciIds();
                    if(otherWcis[0] == wciId[0] && otherWcis[1] == wciId[1])
                    {
                        int otherParolis[] = other.getParoliIds();
                        if(otherParolis[0] == paroliId[0] && otherParolis[1] == paroliId[1])
                        {
                            return 0;
                        }
                        if(otherParolis[0] < paroliId[0] || (otherParolis[0] == paroliId[0] && otherParolis[1] < paroliId[1]))
                        {
                            return 1;
                        } else
                        {
                            return -1;
                        }
                    }
                    if(otherWcis[0] < wciId[0] || (otherWcis[0] == wciId[0] && otherWcis[1] < wciId[1]))
                    {
                        return 1;
                    } else
                    {
                        return -1;
                    }
                }
                if(otherSlots[0] < slot[0] || (otherSlots[0] == slot[0] && otherSlots[1] < slot[1]))
                {
                    return 1;
                } else
                {
                    return -1;
                }
            }
            
            //then domain
            if(domainId[0].compareTo(otherDomains[0]) > 0 || (domainId[0].equals(otherDomains[0]) && domainId[1].compareTo(otherDomains[1]) > 0))
            {
                return 1;
            } else
            {
                return -1;
            }
        }
        
        //first compare the scHost
        if(scHost[0].compareTo(otherHosts[0]) < 0 || (scHost[0].equals(otherHosts[0]) && scHost[1].compareTo(otherHosts[1]) < 0))
        {
            return -1;
        } else
        {
            return 1;
        }
    }

    //check whether current linkdata identifies by given red info
    public boolean contains(String host, String domain, int slotNo, int wciNo, int portNo)
    {
        // Matches when the given host, domain, slot, WCI and port equal all five values of either
        // end; a null host or domain never matches.
        if(host != null && domain != null)
        {
            return (scHost[0].equals(host) && domainId[0].equals(domain) && slot[0] == slotNo && wciId[0] == wciNo && paroliId[0] == portNo) || (scHost[1].equals(host) && domainId[1].equals(domain) && slot[1] == slotNo && wciId[1] == wciNo && paroliId[1] == portNo);
        } else
        {
            return false;
        }
    }

    // get the status entry of the given property
    private StatusEntry findStatusEntry(String property)
    {
        // Returns the first entry with that property name, or null when there is none.
        for(int i = 0; i < statusList.size(); i++)
        {
            StatusEntry statusentry = (StatusEntry)statusList.get(i);
            if(statusentry.property.equals(property))
            {
                return statusentry;
            }
        }

        return null;
    }

    // get status from list
    public int[] getAllStatus()
    {
        // Sorting reorders statusList itself by ascending severity, so the returned statuses run
        // from least to most severe and the stored list keeps that new order.
        Collections.sort(statusList);
        int status[] = new int[statusList.size()];
        for(int i = 0; i < statusList.size(); i++)
        {
            status[i] = ((StatusEntry)statusList.get(i)).status;
        }

        return status;
    }

    public String[] getDomainIds()
    {
        // Returns the internal array, so changing it changes this link; the same holds for the
        // other array getters.
        return domainId;
    }

    //return the red info(s1,w1,s2,w2)
    public String[] getLinkString()
    {
        // Each end is the host and domain joined by concatSCNameDomain, followed by
        // ".S<slot>.W<wci>.P<port>"; for slot 2, WCI 33 and port 1 the suffix is ".S2.W33.P1".
        String ends[] = new String[2];
        ends[0] = (new StringBuffer(String.valueOf(SMFmConfGlobalShared.concatSCNameDomain(scHost[0], domainId[0])))).append(".").append("S").append(slot[0]).append(".").append("W").append(wciId[0]).append(".").append("P").append(paroliId[0]).toString();
        ends[1] = (new StringBuffer(String.valueOf(SMFmConfGlobalShared.concatSCNameDomain(scHost[1], domainId[1])))).append(".").append("S").append(slot[1]).append(".").append("W").append(wciId[1]).append(".").append("P").append(paroliId[1]).toString();
        return ends;
    }

    public int[] getParoliIds()
    {
        return paroliId;
    }

    public String[] getScHosts()
    {
        return scHost;
    }

    public int[] getSlots()
    {
        return slot;
    }

    //get the status of the most severe entry.
    public int getStatus()
    {
        // Returns the status of the entry with the highest severity, not the highest status value.
        // Example: entries (status 3, severity 1) and (status 1, severity 2) give 1.
        return ((StatusEntry)Collections.max(statusList)).status;
    }

    //return the status of the given property, 12 if there is none
    public int getStatus(String property)
    {
        int status = 12;
        StatusEntry statusentry = findStatusEntry(property);
        if(statusentry != null)
        {
            status = statusentry.status;
        }
        return status;
    }

    public int getStatusSeverity()
    {
        return ((StatusEntry)Collections.max(statusList)).severity;
    }

    public int[] getWciIds()
    {
        return wciId;
    }

    public void removeStatusEntry(String property)
    {
        StatusEntry statusentry = findStatusEntry(property);
        if(statusentry != null)
        {
            statusList.remove(statusentry);
        }
        // Refilling with a zero "linkStatus" entry keeps the list non-empty for Collections.max,
        // so removing the only entry resets the link to status 0 and severity 0.
        if(statusList.size() == 0)
        {
            statusList.add(new StatusEntry("linkStatus", 0, 0));
        }
    }

    public void setDomainIds(String domains[])
    {
        // Copies the first two elements into the existing array, so the argument needs at least
        // two elements and later changes to it do not affect this link; the other array setters
        // work the same way.
        domainId[0] = domains[0];
        domainId[1] = domains[1];
    }

    public void setParoliIds(int parolis[])
    {
        paroliId[0] = parolis[0];
        paroliId[1] = parolis[1];
    }

    public void setScHosts(String hosts[])
    {
        scHost[0] = hosts[0];
        scHost[1] = hosts[1];
    }

    public void setSlots(int slots[])
    {
        slot[0] = slots[0];
        slot[1] = slots[1];
    }

    // set Status to status
    public void setStatus(String property, int status, int severity)
    {
        // Updates the existing entry for the property in place or appends a new one; getStatus
        // reflects it only if its severity is the highest.
        StatusEntry statusentry = findStatusEntry(property);
        if(statusentry != null)
        {
            statusentry.status = status;
            statusentry.severity = severity;
        } else
        {
            statusList.add(new StatusEntry(property, status, severity));
        }
    }

    public void setWciIds(int wcis[])
    {
        wciId[0] = wcis[0];
        wciId[1] = wcis[1];
    }

    //to String func.
    public String toString()
    {
        String ends[] = getLinkString();
        // Prints both ends joined by "<->", followed by the overall status from getStatus.
        return (new StringBuffer(String.valueOf(ends[0]))).append("<->").append(ends[1]).append(":").append(getStatus()).toString();
    }
}
