/*
 * Builds an in-memory tree of SMPvData nodes for one module on one agent, starting from a given
 * element name and instance. initTree takes shared caches from the bean and calls
 * loadHierarchySpec, which opens two probe connections and, only when both return lines, copies
 * the raws and props tables that processTree and processSchema fill into those caches.
 * SMPvBuildTree then builds each node by parsing a colon-separated tree-property string, read from
 * the raw cache or fetched live, and recurses along the brother and first-child links it names.
 * SMPvSetupPvParent finally moves nodes that named a pv parent. Before initTree, callers must set
 * the data request, bean, host, port, module and element.
 */
package com.sun.symon.apps.pv.console.presentation;

import com.sun.symon.base.client.SMLogin;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMPropertyData;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.probe.SMProbeConnection;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class SMPvDataTree {

    protected int agentPort = 0;
    protected String hostName = null;
    protected String moduleName = null;
    /**
     * The root element name is fetched live on every build and is never added to props by
     * processSchema.
     */
    String elementName;
    int elementInstance;
        
    protected SMPvBean bean = null;
       
    /**
     * Built in initTree from host, port and module; every property and data URL is derived from
     * it.
     */
    String baseURL = null; // used for tree data...

    static Vector objList;
    SMPvData rootPvData = null;
    SMPvNode rootPvNode = null;
    /**
     * Assigned only once by setRawDataRequestHandle; while it is null, initTree returns without
     * building anything.
     */
    protected SMRawDataRequest dReq = null;
    // need a handle to get managed entity info 
    SMManagedEntityRequest mReq = null;
    /**
     * Nodes whose tree string carried a pv parent token, collected during building and re-parented
     * only after the whole tree exists.
     */
    Vector pvParentList;

    // storage for tree properties and data
    // key: data----> Hashtable.keys() -> <modname>.<objname>
    //       "     ----> Object() -> Vector (of Vectors)
    // key: properties---> Hashtable.keys() -> <modname>.<objname>
    //       "          ----> Object() -> Vector (of SMPropertyData objects)
    // key: treePropOrder ---> Hashtable.keys() -> <modname>.<objname> 
    //       "                ----> Object() -> Vector
    Hashtable treeDataCache;
    Hashtable compDataCache;
    Hashtable propCache;
    Hashtable treePropOrderCache;
    /**
     * Holds "<module>.<elem>.<inst>" mapped to the raw tree line, the same key plus ".SNMP" mapped
     * to the unquoted third token, and "<module>" mapped to "true" once a load completes.
     */
    Hashtable rawTreePropCache;

    /**
     * Milliseconds spent fetching property lists (total_time) and tree data values (total_time1),
     * summed over all builds.
     */
    long total_time = 0; 
    long total_time1 = 0;
    
    /**
     * Staging tables for loadHierarchySpec, copied into the shared caches only when both the tree
     * and schema reads return lines.
     */
    Hashtable raws;
    Hashtable props;

    /**
     * Sets the topology element name
     */
    public void setElementName(String elementName) {
	this.elementName = elementName;
    }	

    /**
     * Sets the topology element instance 
     */
    public void setElementInstance(int elementInstance) {
	this.elementInstance = elementInstance;
    }

    /**
     * Gets the topology element name
     */
    public String getElementName() {	
	return elementName;
    }

    /**
     * Gets the topology element instance 
     */
    public int getElementInstance() {
	return elementInstance;
    }

    /**
     * Initializes the containment tree. 
     * In this method the connection to the agent starts and the 
     * containment tree data are gathered.
     */
    public void initTree() throws Exception {
	// Clearing the root and the parent list lets a second call rebuild from scratch without stale
	// re-parenting entries.
	rootPvData = null;
	
	pvParentList = null;
	pvParentList = new Vector();
	// The caches are references to the bean's tables, so trees sharing a bean share cached data;
	// the bean must be set first.
	treeDataCache = bean.treeDataCache;
	compDataCache = bean.compDataCache;
	propCache = bean.propCache;
	treePropOrderCache = bean.treePropOrderCache;
	rawTreePropCache = bean.rawTreePropCache;
	if (dReq == null)
	    return;
	// The entity request is rebuilt here from the current data request on every call.
	mReq = new SMManagedEntityRequest(dReq);
	
	String errMsg = "";
	Integer elementInst = new Integer(elementInstance);
	// baseURL is used for all treedata gathering
	baseURL = SMRawDataRequest.createURL(hostName, agentPort, moduleName, "", "", "", "", ""); 
	// When this fills the raw cache, non-root nodes are parsed from cached lines instead of being
	// queried one by one.
	loadHierarchySpec();
	// A null root means no usable tree data for the root element, reported as reason code 2.
	if ( (rootPvData =	SMPvBuildTree(null,	elementName, elementInst.toString())) == null) {
	    throw new SMPvException(2, "pvNoData");
	}
	// Runs after the build so every queued node already has its tree parent.
	SMPvSetupPvParent(); // move nodes under their pv parents
    }

    /**
     * Expects at least three colon-separated tokens; fewer makes nextToken throw out of this
     * method. For "disk:2:\"foo\":..." the key "<module>.disk.2" gets the whole trimmed line and
     * "<module>.disk.2.SNMP" gets foo.
     */
    public void processTree(String raw) {

	String onRaws = raw.trim();

	StringTokenizer tok = new StringTokenizer(onRaws, ":");
	String elem = SMPvGlobals.removeCommas(tok.nextToken());
	String inst = tok.nextToken();

	raws.put((moduleName + "."+elem+"."+inst), onRaws);

	String snmp = tok.nextToken();
	try {
	    // With no double quote, or just one, substring is given an end before its start and
	    // throws, so the catch stores the token unchanged.
	    raws.put((moduleName+"."+elem+"."+inst+".SNMP"), snmp.substring(snmp.indexOf("\"")+1, snmp.lastIndexOf("\"")));
	} catch (Exception e) {
	    raws.put((moduleName+"."+elem+"."+inst+".SNMP"), snmp);
	}
    }

    public void processSchema(String raw) {

	// Skips empty, comment, dot-less and tree-property lines; the first-character check runs
	// before trimming.
	if (raw.equals("") || (raw.charAt(0) == '#') || (raw.indexOf(".") == -1) ||
	(raw.indexOf("sunSmTreeProp") != -1)) {
	    return;
	}

	raw = raw.trim();

	StringTokenizer tokS;
	String match = ".";
	int newFormatSep;
	String elem;
	// Two formats: "elem:rest" uses the colon, "elem.rest" the first dot; the stored property name
	// is everything after that separator.
	if ((newFormatSep = raw.indexOf(":")) != -1) {
	    elem = SMPvGlobals.removeCommas(raw.substring(0,newFormatSep));
	    tokS = new StringTokenizer(raw.substring(newFormatSep+1,raw.length()),".");
	    match = ":";
	} else {
	    tokS = new StringTokenizer(raw,".");
	    elem = SMPvGlobals.removeCommas(tokS.nextToken());
	}

	if (elem.equals(elementName)) return;

	Vector prop = null;
	
	if ((prop=(Vector)props.get(moduleName+"."+elem)) == null) {
	    prop = new Vector();
	    props.put((moduleName+"."+elem), prop);
	}

	// The flag is true when exactly one dot-separated token remains after the element: "disk:size"
	// gives ("size", true), "disk.table.col" gives ("table.col", false). SMPvBuildTree reads it
	// back via getPropertyType to choose instance-0 URLs.
	if (tokS.countTokens() == 1)
	    prop.addElement((Object) new SMPropertyData(
	    raw.substring(raw.indexOf(match)+1,raw.length()), true));
	else
	    prop.addElement((Object) new SMPropertyData(
	    raw.substring(raw.indexOf(match)+1,raw.length()), false));

    }

    public void loadHierarchySpec() {

	// Returns at once when the module marker is already set, so the agent is read at most once per
	// module per cache.
	if (rawTreePropCache.get(moduleName) != null) return;

	raws = new Hashtable();

	String turl = "snmp://"+hostName+":"+agentPort+"/mod/"+moduleName+"?runadhoccommand.tree";

	try {
	    TreeConnection tConn = new TreeConnection(this);
	    ((SMProbeConnection) tConn).connect(turl);
	    try {
	        tConn.readLines();
	    } finally {
	        ((SMProbeConnection) tConn).close();
	    }
	    // An empty tree read returns before any cache is touched and leaves the marker unset, so a
	    // later call retries.
	    if (tConn.isEmpty()) {
	        return;
	    }


	props = new Hashtable();

	String scurl = "snmp://"+hostName+":"+agentPort+"/mod/"+moduleName+"?runadhoccommand.schema";

	try {
	    SchemaConnection sConn = new SchemaConnection(this);
	    ((SMProbeConnection) sConn).connect(scurl);
	    try {
	        sConn.readLines();
	    } finally {
	        ((SMProbeConnection) sConn).close();
	    }
	    if (sConn.isEmpty()) {
	        UcDDL.logInfoMessage(" #### no properties....");
	    }
	    // Without schema lines the tree lines are dropped too, so node parsing never runs against
	    // half a load.
	    if (sConn.isEmpty()) return;


	    /* put everything in the cache */
	    Enumeration owner = raws.keys();
	    while (owner.hasMoreElements()) {
		String stKey = (String)owner.nextElement();
		rawTreePropCache.put(stKey, raws.get(stKey));
	    }

	    /* put everything in the cache */
	    Enumeration prpty = props.keys();
	    while (prpty.hasMoreElements()) {
		String stKeyp = (String)prpty.nextElement();
		propCache.put(stKeyp, props.get(stKeyp));
	    }

	    // The marker is written last, so it is set only after both tables were copied.
	    rawTreePropCache.put(moduleName,"true");

	} catch (Throwable ex) {
	    return;
	}


	} catch (Throwable ex) {
	    return;
	}

    }
    
    /**
     * Returns one node for elemName and inst, or null when data is missing or malformed. A node
     * string has 11 fields: name, first child, brother, child instance, brother instance, image,
     * pdistr, view point, pv parent, link target and menu flag. A null brother or child result
     * just ends that chain.
     */
    private SMPvData SMPvBuildTree(SMPvData node, 
				   String elemName, String inst) throws Exception {
	
	int cntProps = 0, min = 2, cnt = 1, pos = 2, HEADER_SIZE = 1;

	Vector valList = new Vector();
	Vector urlList = new Vector();
	Vector var_bindings = new Vector();
	Vector objGroups = new Vector();
	Vector tmpElems;
	
	String firstChildRaw = "", brotherRaw = "", firstChildInst = "", brotherInst="";

        
	if ( (elemName == null) || (elemName.equals("")) ) {
	    return null;
	}
	
	SMPvData pvData = new SMPvData(elemName);
	
	pvData.setNodeInstance(inst);

	    Vector properties;      
	    // Properties come from propCache, filled by processSchema or earlier builds; otherwise
	    // they are fetched, timed and cached.
	    if ( (properties=(Vector)propCache.get(moduleName+"."+elemName)) == null) {
	        // want to time this
		long t_b_pro = System.currentTimeMillis();
		try {
		    properties= mReq.getVisiblePropertyDataList(baseURL, elemName);
		}
		catch(Exception e) {
		    return null;
		}
		long t_e_pro = System.currentTimeMillis();      
		total_time += (t_e_pro - t_b_pro); 
		propCache.put(moduleName+"."+elemName, properties);
	    }
	

	if (properties == null)
	    return null;

	// The cached path applies only after a completed load, and never to the root element or
	// "sena".
	if ( (rawTreePropCache.get(moduleName) != null) && (!elemName.equals(elementName)) && (!elemName.equals("sena")) ) {
	if (rawTreePropCache.get(moduleName+"."+elemName+"."+inst) == null) return null;
	String propValue3 = rawTreePropCache.get(moduleName+"."+elemName+"."+inst).toString();
	if (propValue3 == null) return null;
	StringTokenizer tokNodes = new StringTokenizer(propValue3,":");
	if (tokNodes != null) {
            // Skips the element, instance and SNMP tokens that processTree stored at the front of
            // the line.
            tokNodes.nextToken();
            tokNodes.nextToken();
            tokNodes.nextToken();
	}
	// The loop body consumes all 11 tokens, so it runs exactly once and the NoSuchElementException
	// fallbacks below never fire here.
	if (tokNodes.hasMoreTokens() && (tokNodes.countTokens() == 11)) {
	    while(tokNodes.hasMoreTokens()) { 
		try {
	    pvData.setNodeName(tokNodes.nextToken());
	    firstChildRaw = new String(tokNodes.nextToken());
	    brotherRaw = new String(tokNodes.nextToken());
	    firstChildInst = new String(tokNodes.nextToken());
	    brotherInst = new String(tokNodes.nextToken());
		} catch (Exception ex) {return null; }
	    try {
	    pvData.setImageName(tokNodes.nextToken());
	    } catch (NoSuchElementException ex) { pvData.setImageName(null); }
	    try {
	    pvData.setPdistr(tokNodes.nextToken());
	    } catch (NoSuchElementException ex) { pvData.setPdistr(null); }
	    try {
	    pvData.setPvViewPnt(tokNodes.nextToken(),bean);    
	    } catch (NoSuchElementException ex) { pvData.setPvViewPnt(null,bean); }
	    try {
	    pvData.setPvParent(tokNodes.nextToken()); 
	    pvParentList.addElement((Object)pvData);
	    } catch (NoSuchElementException ex) {pvData.setPvParent(null); }
	    try {
	    pvData.setLinkTo(tokNodes.nextToken()); 
	    } catch (NoSuchElementException ex) {pvData.setLinkTo(null);}
	    try {
	    pvData.setHasMenu(tokNodes.nextToken()); 
	    } catch (NoSuchElementException ex) {pvData.setHasMenu(null);}
		}
	    }
	    else {
		    return null;
	    }
	} else {
	// Live path: the root and "sena" are always refetched, other elements only when nothing is
	// cached for them.
	tmpElems = (Vector)treeDataCache.get(moduleName+"."+elemName);

	/* fetch the tree data when it is not cached yet, and always for the root element */
	if ((tmpElems == null) || (elemName.equals(elementName)) || (elemName.equals("sena"))) {

	    String nName = null;
	    // If no property ends in sunSmNodeName, nName keeps the last property's name, idx becomes
	    // -1 and no URL is added.
	    for (int i = 0; i < properties.size(); i++) {
		nName = ((SMPropertyData) properties.elementAt(i)).getPropertyName(); 
		if (nName.endsWith("sunSmNodeName")) break;
	    }

	    if (nName == null)
		return null; // Probably error from agent. 

	    int idx = nName.indexOf("sunSmNodeName");
	    String objTyp = new String("");
	    String objNm = new String("");
	    
	    // The prefix before sunSmNodeName names the group, e.g. "diskEntry.sunSmNodeName" gives
	    // "diskEntry." and the URL property "diskEntry.sunSmTreeProp".
	    if (idx > 0) {
		try {
	objTyp = nName.substring(0,idx);
		} catch (Exception ex) { return null; }
	    }
	    if (idx >= 0) {
		// The first property's type decides scalar or table for every URL of this element; scalar
		// URLs carry the "#0" suffix.
		if (((SMPropertyData) properties.elementAt(0)).getPropertyType()) {
	String tn = SMRawDataRequest.createURL(baseURL,elemName,(objTyp+"sunSmTreeProp"),"","");
	// scalar properties are read at instance 0
	urlList.addElement(tn+"#0"); 
	if (elemName.equals(elementName) || elemName.equals("sena")) {
	    String mn = SMRawDataRequest.createURL(baseURL,elemName,(objTyp+"machine"),"","");
	    urlList.addElement(mn+"#0"); 
	    mn = SMRawDataRequest.createURL(baseURL,elemName,(objTyp+"platform"),"","");
	    urlList.addElement(mn+"#0"); 
	    if (elemName.equals("system") && (moduleName.startsWith("Config"))) {
		mn = SMRawDataRequest.createURL(baseURL,elemName,(objTyp+"total_config_changes"),"","");
	        urlList.addElement(mn+"#0"); 
	    }
        } 
	}
	else {
	    urlList.addElement(SMRawDataRequest.createURL(baseURL,elemName,(objTyp+"sunSmTreeProp"),"",""));
	    if (elemName.equals(elementName) || elemName.equals("sena")) {
		urlList.addElement(SMRawDataRequest.createURL(baseURL,elemName,(objTyp+"machine"),"",""));
		urlList.addElement(SMRawDataRequest.createURL(baseURL,elemName,(objTyp+"platform"),"",""));
		if (elemName.equals("system") && (moduleName.startsWith("Config"))) {
		    urlList.addElement(SMRawDataRequest.createURL(baseURL,elemName,(objTyp+"total_config_changes"),"","")); 
		}
	    }
	}
	}
	    // Written before the fetch and then replaced by the kept URLs, so index k of treeDataCache
	    // always matches index k of treePropOrderCache.
	    treePropOrderCache.put(moduleName+"."+elemName, urlList);
	    Vector tmpVal;
		long t_begData = System.currentTimeMillis();
		try {
		    tmpVal= dReq.getURLValue(urlList);} 
		catch(Exception e) {return null;}
		long t_endData = System.currentTimeMillis();
		total_time1 += (t_endData - t_begData);
	    if (tmpVal == null || tmpVal.size() == 0)
	        return null;

	    tmpElems = new Vector();
	    Vector keptUrls = new Vector();

	for (int k = 0; k < urlList.size(); k++) {
	    Vector tmpVect = (Vector) tmpVal.elementAt(k);
	    if (tmpVect != null) {
		// Whether the first URL has "#0" decides for all results: table results keep element 0
		// decomposed into a list, and blank, " " or "null" values are dropped with their URL;
		// scalar results are kept as returned.
		if ((urlList.elementAt(0).toString()).indexOf("#0") == -1) {
		String firstVal = tmpVect.elementAt(0).toString();

		    if (firstVal != null && !firstVal.equals("") && !firstVal.equals(" ") && !firstVal.equals("null")) {
		    Vector compVect = new Vector();
		    UcListUtil.decomposeList(firstVal, compVect);
		    tmpElems.addElement((Object)compVect);
		    keptUrls.addElement(urlList.elementAt(k));
		    } 
		}
	else {
		    tmpElems.addElement((Object)tmpVect);
		    keptUrls.addElement(urlList.elementAt(k));
	}
	    }
	}
	treePropOrderCache.put(moduleName+"."+elemName, keptUrls);
	treeDataCache.put(moduleName+"."+elemName, tmpElems);
	} 

	Object value = null;
	Vector v1;
	int instPos = 0;
	Vector treePropOrder = (Vector)treePropOrderCache.get(moduleName + "."+elemName);
	// Table values are indexed by instance minus one, so inst "3" reads position 2; "#0"
	// properties always read position 0.
	for (int k = 0; k < tmpElems.size(); k++) {
	    v1 = (Vector)(tmpElems.elementAt(k));
	    String propName = treePropOrder.elementAt(k).toString();
	    if (treePropOrder.elementAt(k).toString().indexOf("#0") != -1) instPos = 0;
	    else instPos = Integer.parseInt(inst) - 1;
	    // For the root and "sena", machine and platform go onto the node and total_config_changes
	    // into compDataCache under "<module>.total_config_changes".
	    if ((elemName.equals(elementName)) || (elemName.equals("sena"))) {
		if ( (propName.endsWith("machine")) || (propName.endsWith("machine#0")) ) {
		    value = v1.elementAt(instPos);
		    pvData.setMachine(value.toString()); 
		    continue;
		} else if ( (propName.endsWith("platform")) || (propName.endsWith("platform#0")) ) {
		    value = v1.elementAt(instPos);
		    pvData.setPlatform(value.toString());
		    continue;
		}
		else if ( (elemName.equals("system")) && ((propName.endsWith("total_config_changes")) || (propName.endsWith("total_config_changes#0")) ) ) {
		    value = v1.elementAt(instPos); 
		    compDataCache.put(moduleName+"."+"total_config_changes", value.toString());
		    continue;
		}
	    }
	    if (propName.indexOf("sunSmTreeProp") == -1) continue;
	    value = v1.elementAt(instPos);
	    
	    String propValue = value.toString();
	   
	    // Live values hold only the 11 node fields, without the three leading tokens of cached
	    // lines.
	    StringTokenizer tokNodes = new StringTokenizer(propValue,":");
	    if (tokNodes.hasMoreTokens() && 
		(tokNodes.countTokens() == 11)) {
		while(tokNodes.hasMoreTokens()) { 
		    try {
	    pvData.setNodeName(tokNodes.nextToken());
	    firstChildRaw = new String(tokNodes.nextToken());
	    brotherRaw = new String(tokNodes.nextToken());
	    firstChildInst = new String(tokNodes.nextToken());
	    brotherInst = new String(tokNodes.nextToken());
		} catch (Exception ex) {return null; }

	    try {
	    pvData.setImageName(tokNodes.nextToken());
	    } catch (NoSuchElementException ex) { pvData.setImageName(null); }
	    try {
	    pvData.setPdistr(tokNodes.nextToken());
	    } catch (NoSuchElementException ex) { pvData.setPdistr(null); }
	    try {
	    pvData.setPvViewPnt(tokNodes.nextToken(),bean);    
	    } catch (NoSuchElementException ex) { pvData.setPvViewPnt(null,bean); }
	    try {
	    pvData.setPvParent(tokNodes.nextToken()); 
	    pvParentList.addElement((Object)pvData);
	    } catch (NoSuchElementException ex) {pvData.setPvParent(null); }
	    try {
	    pvData.setLinkTo(tokNodes.nextToken()); 
	    } catch (NoSuchElementException ex) {pvData.setLinkTo(null);}
	    try {
	    pvData.setHasMenu(tokNodes.nextToken()); 
	    } catch (NoSuchElementException ex) {pvData.setHasMenu(null);}
		}
	    }
	    else {
		return null;
	    }

	}
	}

	// The parent is set before recursing so brothers and children built below can refer back to
	// it.
	pvData.parent = node; pvData.setPath();

        // The brother is built before the children, with the same parent; the last node of a
        // sibling chain records itself as the parent's last child.
        if (!SMPvGlobals.isManagedObjectValid(brotherRaw)){
	    if (node != null) node.last_child = pvData;
	    pvData.brother = null;
	} else {
	    pvData.brother=SMPvBuildTree(node, SMPvGlobals.removeCommas(SMPvData.getName(brotherRaw)), 
		brotherInst);
	}

	 // Children are built with this node as parent, starting a new sibling chain at
	 // firstChildInst.
	 if (!SMPvGlobals.isManagedObjectValid(firstChildRaw)){
	    pvData.first_child = null;
	    pvData.last_child = null;
	} else {
	    pvData.first_child=SMPvBuildTree(pvData, SMPvGlobals.removeCommas(SMPvData.getName(firstChildRaw)),
		firstChildInst);
	}

	return pvData;

    }

    /**
     * Only the first handle is kept; later calls are ignored, and the entity request is created
     * only when none exists.
     */
    public void setRawDataRequestHandle(SMRawDataRequest trDReq){ if (dReq == null){dReq = trDReq;}
	if (mReq == null) { mReq = new SMManagedEntityRequest(dReq); }
        
    }

    public void setAgentPort(int aport){agentPort = aport;}

    public void setAgentHost(String hname){hostName = new String(hname);}
  
    public void setModuleName(String mname){moduleName = new String(mname);}

    public void setBeanReference(SMPvBean Bn){bean = Bn;}
    
    public String getBaseUrl(){return baseURL;}

    /**
     * Each queued node with a non-empty name looks up its pv parent through findNode; when found,
     * it is detached from its tree parent and inserted under the found node. Here "parent" is the
     * node being moved and "child" is its new parent.
     */
    private void SMPvSetupPvParent() {
	for (int i = 0; i < pvParentList.size(); i++) {
	    SMPvData child = null;
	    SMPvData parent = (SMPvData)pvParentList.elementAt(i);
	    if (parent == null) continue;
	    if (!parent.getNodeName().equals("")) 
		child = parent.findNode(parent.getPvParent());
	    if (child != null) {
		parent.getNodeParent().removePvDataChild(
	parent);
		child.insertChild(parent);
	    }
	}
    }   

    /**
     * Command-line driver taking agent host, agent port and server host: it logs in, builds a tree
     * with fresh empty caches, then prints the timings and the tree.
     */
    public static void main(String[] args) {
        
	SMPvDataTree sTree = null;

	// Any argument count other than three prints usage and exits with status 1.
	if ( args.length != 3 ) {
	    System.out.println("Usage: SMPvDataTree agentHost agentPort serverHost");
	    System.exit(1);
	}

	try {
	    String drspwd = "9e058419d0a1b5927c3d8d7154d0da6eee3835d6ea517a41709e075aeefb465989b0b515ff2fcbb963827e430ef950bd91e762aad09cd126d6e4f7e5efde8b64c67ad3f39eeff9d4a3bace3317c9ae26303a06d53f29066b0283e216c2cc78389c912e0fee3f159ec57b0e99e87226bbaa069ef9c3ab5dec91e362eb35c72176";
	
	    String hostName = args[0];
	    String serverHost = args[2];
	    String userName = "pvuser";
	    String password = "<PASSWORD>";

	    sTree = new SMPvDataTree();
	    SMLogin login = new SMLogin();	
	    login.connect(serverHost, 0, userName, password, drspwd);

	    System.out.println("getting data.............");
	    sTree.setRawDataRequestHandle(login.getRawDataRequest());
	    sTree.setAgentHost(hostName);
	    sTree.setAgentPort(Integer.parseInt(args[1]));
	    SMPvBean bean = new SMPvBean();
	    // The five empty tables become the caches initTree reads from the bean, so this run
	    // fetches everything live.
	    bean.setCaches(new Hashtable(), new Hashtable(), new Hashtable(), new Hashtable(), new Hashtable());
	    sTree.setBeanReference(bean);
	    sTree.setModuleName("Config-Reader4u");
	    sTree.setElementName(bean.getElementName());
	    sTree.setElementInstance(bean.getElementInstance());

	    sTree.initTree();

	} catch (Exception e) { e.printStackTrace(); }

	System.out.println("total property time is ............."+sTree.total_time);
        System.out.println("total data time is ................."+sTree.total_time1);
	if (sTree.getRoot() != null) {
	    sTree.getRoot().printTree();
	}
	
    }

    /**
     * Null until initTree succeeds, and reset to null at the start of each initTree.
     */
    public SMPvData getRoot() { return rootPvData; }

}
