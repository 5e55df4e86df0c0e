/*
 * Builds a linked tree of SMLvNode objects for one element instance of an agent module, for the
 * log viewer bean to display. init takes the shared caches from the bean and loads the module's
 * hierarchy spec once per module through two ad hoc command reads. It then walks SMLvBuildTree
 * recursively from the root element, following each node's child and brother references. Node
 * links come from a live sunSmTreeProp value fetched through the raw data request, or from stored
 * tree lines once the module's spec is cached. processTree and processSchema parse single lines
 * into the raws and props maps, which loadHierarchySpec copies into the bean caches.
 */
package com.sun.symon.apps.lv.console.presentation;

import com.sun.symon.apps.pv.console.presentation.SMPvGlobals;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMPropertyData;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.probe.SMProbeConnection;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 *   This class is a tree data structure builder. Given an element and it's 
 *   instance, it builds tree structure based on the info on the element. Then
 *   it calls RawDataRequest to get current log information and puts into the
 *   tree data structure. This class, thru SMLvNode Class, acts as a proxy for
 *   SMTree which is a component in hostmonitor. The tree data structure is 
 *   directly modifiable and will be used by SMLvBean to set the tree data to
 *   SMTree so tree panel can be displayed. 
 *
 */

public class SMLvDataTree {

    protected int       agentPort;

    /*
     * Data used to construct the tree
     */    
    protected String        hostName;
    protected String        moduleName;
    String			elementName;
    /**
     * One-based instance number of the root element; SMLvBuildTree subtracts one from an instance
     * to index per-instance value lists.
     */
    int     		elementInstance;

       
    /*
     * reference to the bean who creates this dataTree
     */
    protected SMLvBean   bean;
    

    /*
     * base url for module
     */
    String baseURL;

    /*
     * time spent in data requests
     */
    long total_time,total_time1;

    {
	// Milliseconds spent in property-list lookups (total_time) and value fetches (total_time1),
	// summed over every SMLvBuildTree call; nothing in this class resets them.
	total_time = (long)0;
	total_time1 = (long)0;
    }

 
    /*
     * property URL list used in SMLvBuildTree
     */
    Vector  treePropList,pvParentList;

    /*
     * connection to get data
     */
    protected SMRawDataRequest dReq = null;

    /*
     * connection to get other info
     */
    SMManagedEntityRequest mReq;

    /*
     * elements in whole tree and it's root
     */
    SMLvNode	rootLvNode;

    /*
     *  Cache to reduce request overhead
     */
    Hashtable	treeDataCache, compDataCache;
    /**
     * init replaces these references with the bean's own tables, so cached data lasts across trees
     * built by the same bean. Keys are moduleName.element, plus moduleName alone as a loaded
     * marker in rawTreePropCache.
     */
    Hashtable	propCache,treePropOrderCache;
    Hashtable   rawTreePropCache;
    /**
     * Scratch maps: raws receives entries from processTree and props from processSchema.
     * loadHierarchySpec resets each before its read and copies both into the bean caches.
     */
    Hashtable   raws = new Hashtable();
    Hashtable   props = new Hashtable();

//------------------------------------------------------------------

    public SMLvDataTree() { }
	    
    public void setElementName(String str) {
        elementName = str;
	}
	
    public void setElementInstance(int num) {
        elementInstance = num;
	}
	
    public String getElementName() {
    	return elementName;
	}
	
    public int getElementInstance() {
    	return elementInstance;
	}	

    /*
     *   Build tree data structure. Call RawDataRequest to get current log 
     *   info and put into the tree structure. Note that data structure of
     *   tree is same as SMTree, but one more `Instance' field is added.
     */
    public void init() throws Exception {

    	// Both lists are rebuilt on every init so a second build does not inherit URLs from the
    	// previous one; the early return for a missing request handle leaves rootLvNode null.
    	pvParentList = null;
    	treePropList = null;
        rootLvNode = null;
        pvParentList = new Vector();
        treePropList = new Vector();
        if ( dReq == null )
          return;

        // Taken from the bean rather than created here, so repeated builds for the same module
        // reuse fetched properties and tree lines; init needs the bean set first.
        treeDataCache = bean.treeDataCache;
        compDataCache = bean.compDataCache;
        propCache = bean.propCache;
        treePropOrderCache = bean.treePropOrderCache;
        rawTreePropCache = bean.rawTreePropCache;

	mReq = new SMManagedEntityRequest(dReq);
	String emptyStr = "";
	Integer instObj = new Integer(elementInstance);

	// Only host, port and module go into the base URL; element and property are appended per
	// request in SMLvBuildTree.
	baseURL = SMRawDataRequest.createURL(
	       		hostName, agentPort, moduleName, "", "", "", "", "");

        // Must run before the tree walk: once it succeeds, SMLvBuildTree reads non-root nodes from
        // cached tree lines instead of issuing a data request per node.
        loadHierarchySpec();

        /*
         * build the tree data structure
         */
        rootLvNode = SMLvBuildTree(null, elementName, instObj.toString());
    	if (rootLvNode == null)
    		throw(new SMLvException(2, "lvNoData"));	
    }

    public void processSchema(String line) {
        // The empty test comes first, so charAt(0) is never reached on an empty line. Comments,
        // lines without a dot and sunSmTreeProp entries are ignored; SMLvBuildTree builds its
        // sunSmTreeProp URL itself.
        if ( line.equals("") || line.charAt(0) == '#' )
          return;
        if ( line.indexOf(".") == -1 || line.indexOf("sunSmTreeProp") != -1 )
          return;

        line = line.trim();

        StringTokenizer st;
        String key = ".";
	int indexOf ;
        String objName ;
        // Two layouts: with a colon, the object name comes before it and the property path after
        // it; otherwise the object name is the first dot-separated token, e.g. "disk.size" gives
        // object disk.
        if ( (indexOf = line.indexOf(":")) != -1 ) {
            objName = line.substring(0,indexOf);
            objName = SMPvGlobals.removeCommas(objName);
            String s = line.substring(indexOf+1,line.length());
            st = new StringTokenizer(s,".");
            key = ":";
        } else {
            st = new StringTokenizer(line,".");
            String str = st.nextToken();
            objName = SMPvGlobals.removeCommas(str);
        }

        // Properties of the root element are not taken from the schema.
        if ( objName.equals(elementName) )
            return;

        Vector v;
        if ( (v=(Vector)props.get(moduleName + "." + objName)) == null ) {
            v = new Vector();
            props.put(moduleName + "." + objName, v);
        }
        // The flag is true when exactly one token remains. In the dot layout the object token is
        // already consumed, so "disk.size" gives true and "disk.a.b" gives false; in the colon
        // layout nothing was consumed, so "x:size" gives true.
        if ( st.countTokens() == 1 ) {
            v.addElement(new SMPropertyData(line.substring(line.indexOf(key)+1,line.length()),true));
        } else {
            v.addElement(new SMPropertyData(line.substring(line.indexOf(key)+1,line.length()),false));
	}
	return;
    }

    public void processTree(String line) {

	line = line.trim();

	// Needs at least three colon fields (object, index, SNMP part); with fewer, nextToken throws
	// NoSuchElementException out of this method.
	StringTokenizer st =new StringTokenizer(line,":");
        String objName = st.nextToken();
        objName = SMPvGlobals.removeCommas(objName);
        String indexstr = st.nextToken();

        // The whole line is kept under moduleName.object.index, the key SMLvBuildTree looks up for
        // non-root nodes.
        raws.put(moduleName + "." + objName + "." + indexstr, line); 

	String s = st.nextToken();
	try {
            // Keeps the text between the first and last double quote. With no quote or only one,
            // the substring bounds are invalid, the call throws, and the raw field is stored
            // instead.
            String s2 = s.substring(s.indexOf("\"")+1, s.lastIndexOf("\""));
            raws.put(moduleName + "." + objName + "." + indexstr + ".SNMP", s2); 
        } catch(Exception e) {
            raws.put(moduleName + "." + objName + "." + indexstr + ".SNMP", s); 
        }

    }

    public void loadHierarchySpec() {
        // The module name is a loaded marker, set only after both reads return data. An empty read
        // or any Throwable leaves it unset, so the next init tries again.
        if ( rawTreePropCache.get(moduleName) != null )
            return;

        // Reset so the tree read starts fresh; entries reach the bean cache only if the schema
        // read also returns data.
        raws = new Hashtable();
        String u3 = "snmp://"+hostName+":"+agentPort+"/mod/"
                           +moduleName+"?runadhoccommand.tree";
        try {
            TreeConnection c = new TreeConnection(this);
            c.connect(u3);
            try {
                c.readLines();
            } finally {
                c.close();
            }
            if ( c.isEmpty() )
                return;

            props = new Hashtable();
            String entityFilter[] = new String[1];
            String u2 = "snmp://"+hostName+":"+agentPort+"/mod/"
                           +moduleName+"?runadhoccommand.schema";
            SchemaConnection c2 = new SchemaConnection(this);
            c2.connect(u2);
            try {
                c2.readLines();
            } finally {
                c2.close();
            }
            if ( c2.isEmpty() )
                return;

            Enumeration ks;
            ks = raws.keys();
            while ( ks.hasMoreElements() ) {
                String k = (String)ks.nextElement();
                rawTreePropCache.put(k, raws.get(k));
            }

            ks = props.keys();
            while ( ks.hasMoreElements() ) {
                String k = (String)ks.nextElement();
                propCache.put(k, props.get(k));
            }
        } catch(Throwable t) {
            return;
        }

        rawTreePropCache.put(moduleName, "true");
        return;
    }

    /*
     *   Actual function to create tree data structure. 
     */
    private SMLvNode SMLvBuildTree(SMLvNode parentLvNode, String elementName, String instance) throws Exception {
	
		Vector 	vTable, data_vTable, idx, s_idx, pv;
		int 	i=0, j=0, idxColWdth = 2, pvcolwdth = 1;
		String 	portstr, pvcmdstr, brother = "", child  = "";
		String 	childInst = "", brotherInst = "";
		idx = new Vector();
		s_idx = new Vector();
		pv = new Vector();
		vTable = new Vector();
		data_vTable = new Vector();
	
		// Every failure path returns null, and callers take null as no node, so a failed brother
		// or child just ends that chain.
		if ((elementName == null) || (elementName.equals("")))
			return null;
		
	    /*
	     * construct a new SMTree node
	     */
    	SMLvNode node = new SMLvNode(elementName);
    	node.setNodeInstance(instance);

		Vector propVector=null;
		// Property lists are cached per moduleName.element. The first lookup goes to the
		// managed-entity request and its time is added to total_time; a failure returns null
		// without caching.
		if ( (propVector= (Vector)propCache.get(moduleName + "." + elementName)) == null ) {
			long s = System.currentTimeMillis();
			try {
				/*
				 * get property for this element
				 */
				propVector = mReq.getVisiblePropertyDataList(baseURL, elementName);	
			}catch( Exception e1 ) {
				return null;
			}
			long s2 = System.currentTimeMillis();
			total_time += (s2-s);
			propCache.put(moduleName + "." + elementName,propVector);
		}
		
		if ( propVector == null )
			return(null);
		
		/*
		 * get data for this property
		 */	
		if ( rawTreePropCache.get(moduleName)==null ||
            		elementName.equals(this.elementName) ) {

		// Live path, used for the root element or when the module's tree lines are not cached.
		// Rows are cached per element, not per instance, because one row holds values for every
		// instance.
		if ( (vTable = (Vector)treeDataCache.get(moduleName + "." + elementName)) == null ) {
		
		if ( treePropList.size() != 0 ) {
			treePropList = null;
			treePropList = new Vector();
		}
		
		SMPropertyData propData;		// extract name for each property
		String name1 = null;
		// Finds the node-name property to learn its prefix. If none matches, name1 keeps the last
		// property's name, indexOf gives -1 and no URL is added.
		for (int k = 0 ;k < propVector.size() ;k ++ ) {
                    propData = (SMPropertyData) propVector.elementAt(k);
                    name1 = propData.getPropertyName();
            	    if (name1.endsWith("sunSmNodeName")) {
				break;
			}
		}
            	if (name1 == null ) 
			return(null);
		
		// Example: a property p.sunSmNodeName gives prefix "p.", so the value requested is
		// p.sunSmTreeProp.
		int a = name1.indexOf("sunSmNodeName");
		String prefix = new String("");
		if (a > 0) {
			try {
				prefix = name1.substring(0,a);
			} catch (Exception e) { 
				return null;
			}
		}
		
            	if (a>=0) {
            		// The first property's type sets the URL form. When true, each URL gets a #0
            		// suffix, which later reads row element 0 whatever the instance.
            		if ( ((SMPropertyData)propVector.elementAt(0)).getPropertyType() ) {
	   			String u =SMRawDataRequest.createURL(baseURL,elementName,
            			prefix+"sunSmTreeProp","","");
    				treePropList.addElement(u+"#0");
    				// The system element of Config modules also fetches total_config_changes,
    				// which is later stored in compDataCache.
    				if ( elementName.equals("system") && moduleName.startsWith("Config") ) {
	      				String u2 =SMRawDataRequest.createURL(baseURL,elementName,
      			 		prefix+"total_config_changes","","");
    					treePropList.addElement(u2+"#0");
                    		}
            		} else {
    	   			String u =SMRawDataRequest.createURL(baseURL,elementName,
            			prefix+"sunSmTreeProp","","");
    				treePropList.addElement(u);
    				if ( elementName.equals("system") && moduleName.startsWith("Config")  ) {
	      				String u2 =SMRawDataRequest.createURL(baseURL,elementName,
      			 		prefix+"total_config_changes","","");
    				treePropList.addElement(u2);
                   		}
            		}
            	}

	    	treePropOrderCache.put(moduleName + "." + elementName, treePropList);
	    	long s = System.currentTimeMillis();
	    	try {
	    		// Returns one row per URL in list order; the time taken is added to total_time1.
	    		data_vTable = dReq.getURLValue( treePropList );
	    	}catch ( Exception e2 ) {
	    		return null;
	    	}

	    	long s2 = System.currentTimeMillis();
	    	total_time1 += (s2-s);
			if ( data_vTable == null || data_vTable.size() == 0 ) 
	    		return(null);

			/*
			 * collect the values of each property; list values of
			 * table properties are decomposed into vectors
			 */
			vTable = new Vector();
			Vector keptUrls = new Vector();
			Vector v2;
            for (int k=0; k<treePropList.size() ;k ++) {
                v2 = (Vector)data_vTable.elementAt(k);
                if (v2 == null)
                    continue;

                // Only the first URL's suffix is checked, since all URLs for one element share a
                // form. Without #0, a non-blank first value is split into one entry per instance.
                if ( treePropList.elementAt(0).toString().indexOf("#0")==-1 ) {
                    String def ;
                    def = v2.elementAt(0).toString();
                    if ( def!=null && !def.equals("") && !def.equals(" ") ) {
                        v2 = new Vector();
                        UcListUtil.decomposeList(def,v2);
                    }
                }

                vTable.addElement(v2);
                keptUrls.addElement(treePropList.elementAt(k));
            }
			
			// Rows left out are left out of the URL order too, so both stay matched by position.
			treePropOrderCache.put(moduleName + "." + elementName, keptUrls);
			treeDataCache.put(moduleName+"."+elementName,vTable);
		} 
		
		treePropList = null;
		treePropList = (Vector)treePropOrderCache.get(moduleName+"."+elementName);


		for (int k=0; k<vTable.size() ;k ++) {
			Vector v = (Vector)vTable.elementAt(k);
			String name= treePropList.elementAt(k).toString();
			int index;

			// A #0 row holds its value at element 0; otherwise the instance is one-based, so
			// instance "3" reads element 2.
			if (treePropList.elementAt(k).toString().indexOf("#0") != -1) 
				index = 0;
			else 
            	index = Integer.parseInt(instance)-1;  
			
			if ( elementName.equals("system") && moduleName.startsWith("Config")
			    && name.indexOf("total_config_changes") != -1 ) {
				compDataCache.put(moduleName+".total_config_changes",
				v.elementAt(index).toString());
			} else if ( name.indexOf("sunSmTreeProp") != -1 ) {
				
				/*
				 * extract info to build tree structure such as 
				 * node name, brother, first child info
				 */
				String ss = v.elementAt(index).toString();
            	StringTokenizer st = new StringTokenizer(ss,":");
				// The tree value must split into exactly 11 colon fields, of which the first five
				// are used: node name, child, brother, child instance, brother instance.
				if ( !st.hasMoreTokens() || st.countTokens() != 11 )
					return null;
					
		    	node.setNodeName(st.nextToken());		
                child = new String(st.nextToken());		
                brother = new String(st.nextToken());		
                childInst = new String(st.nextToken());		
                brotherInst = new String(st.nextToken());		
			}
		}

		} else{
		// Cached path for non-root nodes: reads the line stored under moduleName.element.instance.
		Object o =rawTreePropCache.get(moduleName+"."+elementName+"."+instance) ;
		if ( o == null ) 
			return(null);

		String sss = o.toString();
		if ( sss == null ) 
			return(null);
	
	
		// Skips the first three fields (object, index, SNMP part), leaving the same 11-field
		// layout as a live sunSmTreeProp value.
		StringTokenizer st = new StringTokenizer(sss,":");
		if ( st != null ) {
			sss = st.nextToken();
			sss = st.nextToken();
			sss = st.nextToken();
		}
	
		if ( !st.hasMoreTokens() || st.countTokens() != 11 )
			return null;
			
		node.setNodeName(st.nextToken());	
		child = new String(st.nextToken());	
		brother = new String(st.nextToken());	
		childInst = new String(st.nextToken());	
		brotherInst = new String(st.nextToken());	
	

		}


		/*
		 *  set path of node
		 */
		node.parent =  parentLvNode; 
		node.setPath();	

	    	// Siblings are chained through brother links, each built with the same parent, and the
	    	// last valid sibling becomes the parent's last_child. The brother is built first, so
	    	// each sibling adds one recursion frame.
	    	if ( SMPvGlobals.isManagedObjectValid(brother) ) { // if not last brother     
			node.brother = SMLvBuildTree(
				parentLvNode,
	       			SMPvGlobals.removeCommas(SMLvNode.getName(brother)),
	       			brotherInst);
	
		} else {
			if (parentLvNode != null)
	    			parentLvNode.last_child = node;
			node.brother = null;
		}

	
      		// Children are built with this node as parent, and the last sibling of that chain sets
      		// this node's last_child; with no child, both links are cleared.
      		if (SMPvGlobals.isManagedObjectValid(child)) {     

	    		node.first_child = SMLvBuildTree(
	    			node,
				SMPvGlobals.removeCommas(SMLvNode.getName(child)),
				childInst);
        	} else {
	    	    	node.first_child = null;
    			node.last_child = null;
	    	}
	        
    		return (node);
	}

    public SMLvNode getRoot() {
    	return rootLvNode;
    }
    
    public void setRawDataRequestHandle(SMRawDataRequest dreq) {
    	dReq = dreq;
	}
	
    public void setAgentPort(int port) {
    	agentPort = port;
	}

    public void setAgentHost(String name) {
    	hostName = new String(name);
	}
	
    public void setModuleName(String name) {
	moduleName = new String(name);
    }
	
    public void setBeanReference(SMLvBean bn) {
	bean = bn;
    }
	
    /**
     * Stays null until init runs with a request handle set.
     */
    public String getBaseUrl() {
	return(baseURL);
    }
}
