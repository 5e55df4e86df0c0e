/*
 * Base class for command-line topology commands that walk a domain's topology tree through an
 * SMTopologyRequest and write the objects they find as rows of ClCLIData. depthSearch takes a
 * slash-separated path, split into names, and follows it through nested views, or lists everything
 * below the path once the names run out. It collects copies of group entries whose names carry the
 * full path. displayTopology takes such a list, uses the path names to pair each branch with the
 * entries below it, and calls printTopology. printTopology writes one filtered row per entity.
 * Domain names and path names are normalised by the convert helpers before use.
 */
package com.sun.symon.base.cli.topology;

import com.sun.symon.base.cli.base.ClCLIBaseCommand;
import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.topology.SMHierarchyViewData;
import com.sun.symon.base.client.topology.SMTopologyEntityData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.utility.UcInternationalizer;

import java.util.StringTokenizer;
import java.util.Vector;

public abstract class ClTopologyBase extends ClCLIBaseCommand 
{
    /**
     * Column keys for output rows; the topology-name and entity columns are the ones printTopology
     * writes for each entity.
     */
    protected static final String COL_DOMAIN_NAME = "Domain Name";
    protected static final String COL_DOMAIN_OWNER = "Domain Owner";
    protected static final String COL_DOMAIN_ROOT_URL = "Domain Root URL";

    protected static final String COL_TOPOLOGY_NAME = "Name";
    protected static final String COL_OBJECT_ID = "Object ID";

    protected static final String COL_ARCH = "Architecture";
    protected static final String COL_CONFIG = "Configuration";
    protected static final String COL_DESC = "Description";
    protected static final String COL_ENTITY_ID = "Entity ID";
    protected static final String COL_FAMILY = "Family";
    protected static final String COL_FULL_DESC = "Full Description";
    protected static final String COL_HOST_NAME = "Host";
    protected static final String COL_IP_ADDR = "Host IP";
    protected static final String COL_POLLING = "Polling Indicator";
    protected static final String COL_SOFT_GROUP_LINK = "Soft Group Link Indicator";
    protected static final String COL_NETMASK = "Net Mask";
    protected static final String COL_POLL_TYPE = "Poll Type";
    protected static final String COL_READ_INFO = "Read Security Info";
    protected static final String COL_TARGET_HOST = "Target Host";
    protected static final String COL_TARGET_IP = "Target Host IP";
    protected static final String COL_TYPE = "Representation Type";
    protected static final String COL_WRITE_INFO = "Write Security Info";
    protected static final String COL_X_COORD = "X Coordinate";
    protected static final String COL_Y_COORD = "Y Coordinate";
    protected static final String COL_AGENT_PORT = "Agent Port";

    protected static final String [] TOPOENTITY_DESC_LIST =
    {
        "fullDesc",
        "family",
        "topoType",
        "topoCfg",
        "isPolled",
        "pollType",
        "readInfo",
        "writeInfo",
        "targetHost",
        "targetIp",
    };

    /**
     * Order matters: printTopology reads filter[0] as poll type, filter[1] as architecture and
     * filter[2] as family, matching this list.
     */
    protected static final String [] TOPOENTITY_FILTER_LIST =
    {
        "pollType",
        "arch",
        "family"
    };

    protected static final String [] TOPOGROUP_DESC_LIST =
    {
        "family",
        "fullDesc",
    };

    /**
     * Spellings accepted as the default domain; isDefaultDomain compares against each, ignoring
     * case.
     */
    protected static final String DEFAULTDOMAIN1 = "default domain";
    protected static final String DEFAULTDOMAIN2 = "defaultdomain";
    protected static final String DEFAULTDOMAIN3 = "default_domain";

    /**
     * Single internal name that every default-domain alias is mapped to by convertTopoDomainName.
     */
    protected static final String DEFAULTDOMAINKEY = "base.console.ConsoleTopology:domain.defaultdomain";
    
    public ClTopologyBase(ClSession session, String command_name, ClCLIData input,ClCLIData output)
    {
        super(session, command_name,input,output);
    }

    /**
     * Returns DEFAULTDOMAINKEY for any alias, e.g. "Default_Domain" or the key itself, and any
     * other name unchanged, so calling it twice gives the same result.
     */
    protected String convertTopoDomainName(String name)
    {
        if(isDefaultDomain(name))
        {
            return DEFAULTDOMAINKEY;
        }
        else
        {
            return name;
        }
    }

    /**
     * Encoding replaces the second slash of each "//" pair with (char) 255, so a doubled slash no
     * longer reads as a path separator; decoding turns every (char) 255 back into '/'.
     */
    protected String convertTopoName(String name, boolean isEncode)
    {
        char [] array = name.toCharArray();
        int len = array.length;

        for(int i = 0; i < len; i++)
        {
            if(isEncode == true)
            {
                // Example: encoding "a//b" finds '/' at 1 and '/' at 2, marks index 2, and gives
                // "a/" + (char) 255 + "b"; decoding restores "a//b".
                if((array[i] == '/') && ((i + 1) < array.length) &&
                array[i + 1] == '/')
                {
                    // Skipping past the marked character means "a///b" marks only index 2, and the
                    // third slash stays an ordinary '/'.
                    i++;
                    array[i] = (char) 255;
                }
            }
            else
            {
                if(array[i] == (char) 255)
                {
                    array[i] = '/';
                }
            }
        }

        return new String(array);
    }

    /**
     * Walks one level per call. The tokenizer is shared with the recursive calls, so each level
     * takes the next path name from it. domain grows into the slash-joined path and becomes the
     * name of each entry added to v. A null or used-up tokenizer switches to listing the whole
     * subtree.
     */
    protected void depthSearch(ClCLIData output, SMTopologyRequest req,
    String navigationUrl, String domain, StringTokenizer st, Vector v)
    {
        // Lets a stopped command end the recursion early without writing any rows.
        if( isRunning() == false )
        {
            return;
        }

        try
        {
            Vector topologyGroups = new Vector();
            Vector topologyViews = new Vector();
            String name;

            if((st != null) && (st.hasMoreTokens()))
            {
                // Path names arrive encoded, so the (char) 255 marker is decoded back to '/'
                // before the search.
                name = convertTopoName(st.nextToken(), false);

                domain = new StringBuffer(String.valueOf(domain)).append("/").append(name).toString();

                req.topologySearch(navigationUrl, name, topologyGroups, topologyViews);

                if(topologyGroups.size() > 0)
                {
                    int num = topologyGroups.size();

                    for(int i = 0; i < num; i++)
                    {
                        SMHierarchyViewData data =
                        (SMHierarchyViewData) topologyGroups.elementAt(i);

                        // The search may return entries that only partly match, so only groups
                        // whose name is exactly the requested name are kept.
                        if(name.equals(data.getName()) == true)
                        {
                            v.addElement(getViewData(data, domain));
                        }
                    }
                }

                int num = topologyViews.size();

                for(int i = 0; i < num; i++)
                {
                    try
                    {
                        SMHierarchyViewData data =
                        (SMHierarchyViewData) topologyViews.elementAt(i);

                        if(name.equals(data.getName()) == true)
                        {
                            // A view is followed only when the first entity of its target reports
                            // poll type "aview"; an empty result array throws, and the catch below
                            // skips that view.
                            SMTopologyEntityData [] coords = req.getTopologyInfo(data.getTargetUrl(), null);

                            if(coords[0].getPollType().equals("aview") == true)
                            {
                                // Recurses with the same tokenizer, so the next path name is
                                // matched inside this view.
                                depthSearch(output, req, data.getNavigationUrl(), domain, st, v);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                    }
                }
            }
            else
            {
                // An empty search name lists every group and view under navigationUrl.
                req.topologySearch(navigationUrl, "", topologyGroups, topologyViews);

                if(topologyGroups.size() > 0)
                {
                    int num = topologyGroups.size();

                    for(int i = 0; i < num; i++)
                    {
                        SMHierarchyViewData data =
                        (SMHierarchyViewData) topologyGroups.elementAt(i);

                        // Each group is stored under the full path, e.g. domain "/D" and group "g"
                        // give "/D/g".
                        v.addElement(getViewData(data, new StringBuffer(String.valueOf(domain)).append("/").append(data.getName()).toString()));
                    }
                }
                if(topologyViews.size() > 0)
                {
                    int num = topologyViews.size();

                    for(int i = 0; i < num; i++)
                    {
                        try
                        {
                            SMHierarchyViewData data =
                            (SMHierarchyViewData) topologyViews.elementAt(i);

                            SMTopologyEntityData [] entityData = req.getTopologyInfo(data.getTargetUrl(), null);

                            if(entityData[0].getPollType().equals("aview") == true)
                            {
                                // A null tokenizer keeps every deeper level in listing mode, so
                                // all nested "aview" views are expanded.
                                depthSearch(output, req, data.getNavigationUrl(), new StringBuffer(String.valueOf(domain)).append("/").append(data.getName()).toString(), null, v);
                            }
                        }
                        catch(Exception e)
                        {
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            // Any failure outside the per-view catches becomes an error row with state and message
            // columns instead of being thrown to the caller.
            output.appendRow(ClCLIData.ROW_TYPE_ERROR);

            output.appendColumn("state", session_.getI18NMessage("State.Fail"));

            output.appendColumn("message", ex.getMessage());

            System.err.println("ClTopologyBase.depthSearth: " + ex.getMessage());
        }
    }

    /**
     * Prints a branch and everything below it, taking the entries from the shared
     * hierarchyViewData list.
     */
    protected void displayTopology(SMTopologyRequest req, SMHierarchyViewData viewData,
    Vector hierarchyViewData, String [] filter)
    {
        try
        {
            // A branch first prints its own entities, fetched with a null id list.
            if(viewData.getIsBranch() == true)
            {
                SMTopologyEntityData [] entityData = req.getTopologyInfo(viewData.getNavigationUrl(), null);

                printTopology(new SMHierarchyViewData [] {viewData}, entityData, filter);
            }

            // filter viewData if only subfolder
            int index = 0;
            Vector names = new Vector();

            // Size is checked again on every pass because the recursive calls also remove entries
            // from the same list.
            while((hierarchyViewData.size() > 0) && (index < hierarchyViewData.size()))
            {
                SMHierarchyViewData data = (SMHierarchyViewData) hierarchyViewData.elementAt(index);

                // Entries whose name starts with this branch's name belong to it. Removing them
                // means later calls cannot print them again.
                if(data.getName().startsWith(viewData.getName()) == true)
                {
                    // index is not advanced after a removal because the following entries shift
                    // down into this slot.
                    hierarchyViewData.remove(index);

                    if(data.getIsBranch() == true)
                    {
                        // recursively display
                        displayTopology(req, data, hierarchyViewData, filter);
                    }
                    else
                    {
                        names.addElement(data);
                    }
                }
                else
                {
                    // Example: for branch "/d/a" and list ["/d/a/x", "/d/b", "/d/a/g"], x is
                    // collected, "/d/b" is skipped with index 1, and g is removed and displayed
                    // recursively if it is a branch.
                    index++;
                }
            }

            if(names.size() == 0)
            {
                return;
            }

            String [] ids = new String [names.size()];

            for(int i = 0, num = ids.length; i < num; i++)
            {
                SMHierarchyViewData data = (SMHierarchyViewData) names.elementAt(i);

                ids[i] = data.getObjectId();
            }

            // The collected leaves are fetched in one request by object id, and names keeps their
            // order so the rows line up by index in printTopology.
            SMTopologyEntityData [] entityData = req.getTopologyInfo(viewData.getNavigationUrl(), ids);

            SMHierarchyViewData [] arrData = new SMHierarchyViewData [names.size()];

            names.copyInto(arrData);

            printTopology(arrData, entityData, filter);
        }
        catch(Exception ex)
        {
            handleException(ex, session_.getI18NMessage("Topology.GetAllTopoObjectsFail"), false);
        }
    }

    /**
     * A null input gives an empty placeholder entry. Otherwise the entry keeps data's id, images,
     * commands, URLs and flags, with prefix passed in the second constructor position.
     */
    protected SMHierarchyViewData getViewData(SMHierarchyViewData data, String prefix)
    {
        if(data == null)
        {
            return new SMHierarchyViewData("", "", null, null, null, null, false, false);
        }
        else
        {
            return new SMHierarchyViewData(data.getObjectId(), prefix,
            data.getFamilyImages(),
            data.getFamilyCommands(),
            data.getNavigationUrl(),
            data.getTargetUrl(),
            data.getIsBranch(),
            data.getIsSoftGroupLink());
        }
    }

    // compares, ignoring case, against the hardcoded default domain names
    protected boolean isDefaultDomain(String child)
    {
        // The key itself also counts, so an already converted name is still recognised; a null
        // child throws NullPointerException.
        if(child.equalsIgnoreCase(DEFAULTDOMAIN1) == false &&
        child.equalsIgnoreCase(DEFAULTDOMAIN2) == false &&
        child.equalsIgnoreCase(DEFAULTDOMAIN3) == false &&
        child.equalsIgnoreCase(DEFAULTDOMAINKEY) == false)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * viewData and entityData are read in parallel by index, and the loop runs over entityData, so
     * viewData must be at least as long. filter needs three entries.
     */
    protected void printTopology(SMHierarchyViewData [] viewData, SMTopologyEntityData [] entityData,
    String [] filter) throws Exception
    {
        ClCLIData output = this.getOutput();

        for(int i = 0, num = entityData.length; i < num; i++)
        {
            // A null filter slot accepts everything. Poll type must match exactly, while
            // architecture and family need only contain the filter text, e.g. arch filter "sparc"
            // keeps "sun4u-sparc".
            if(((filter[0] == null) || (entityData[i].getPollType().equals(filter[0]) == true)) &&
            ((filter[1] == null) || (entityData[i].getArch().indexOf(filter[1]) != -1)) &&
            ((filter[2] == null) || (entityData[i].getFamily().indexOf(filter[2]) != -1)))
            {
                output.appendRow(ClCLIData.ROW_TYPE_DATA);

                output.appendColumn(COL_TOPOLOGY_NAME, viewData[i].getName());
                output.appendColumn(COL_ARCH, entityData[i].getArch());
                output.appendColumn(COL_CONFIG, entityData[i].getConfig());
                // The description is stored as a resource key and translated for display; every
                // other column is copied as it is.
                output.appendColumn(COL_DESC, UcInternationalizer.translateKey(entityData[i].getDesc()));
                output.appendColumn(COL_ENTITY_ID, entityData[i].getEntityId());
                output.appendColumn(COL_FAMILY, entityData[i].getFamily());
                output.appendColumn(COL_FULL_DESC, entityData[i].getFullDesc());
                output.appendColumn(COL_HOST_NAME, entityData[i].getHostName());
                output.appendColumn(COL_IP_ADDR, entityData[i].getIpAddr());
                output.appendColumn(COL_POLLING, entityData[i].getIsPoll());
                output.appendColumn(COL_SOFT_GROUP_LINK, entityData[i].getIsSoftGroupLink());
                output.appendColumn(COL_NETMASK, entityData[i].getNetmask());
                output.appendColumn(COL_POLL_TYPE, entityData[i].getPollType());
                output.appendColumn(COL_READ_INFO, entityData[i].getReadInfo());
                output.appendColumn(COL_TARGET_HOST, entityData[i].getTargetHost());
                output.appendColumn(COL_TARGET_IP, entityData[i].getTargetIP());
                output.appendColumn(COL_TYPE, entityData[i].getType());
                output.appendColumn(COL_WRITE_INFO, entityData[i].getWriteInfo());
                output.appendColumn(COL_X_COORD, entityData[i].getXCoord());
                output.appendColumn(COL_Y_COORD, entityData[i].getYCoord());
            }
        }
    }
}
