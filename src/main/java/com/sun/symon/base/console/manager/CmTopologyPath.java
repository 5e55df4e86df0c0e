package com.sun.symon.base.console.manager;

import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;

import java.util.Vector;

/**
 * Doubly linked list of path steps. Any record can serve as a handle. Walks forward or backward
 * start from that record.
 */
public class CmTopologyPath {
    
    private String NodeId;
    private String NodeName;
    private String NodeUrl; //not translated
    private CmTopologyPath NextRecord;
    private CmTopologyPath PreviousRecord;
    
    public CmTopologyPath(String id, String name, String url) {
	// constructs a single record topology topologyPath.
	NodeId = id;
	NodeName = name;
	// Urls are standardized here, so every record built through this constructor stores the
	// standardized form.
	NodeUrl = UcURL.standardizeURL(url);
	NextRecord = null;
	PreviousRecord = null;
    }
    
    
    /**
     * Copies only this record and those after it. The copy's first record has no previous step.
     * Strings are shared, not duplicated.
     */
    public CmTopologyPath(CmTopologyPath source) {
	// shallow copy table of nodeid, nodename, nodeurl
	
	// copy the first record.
	NodeId = source.NodeId;
	NodeName = source.NodeName;
	NodeUrl = source.NodeUrl;
	CmTopologyPath copyRec = this;
	CmTopologyPath origRec = source.NextRecord;
	
	// copy the rest of the records.
	while(origRec != null) {
	    CmTopologyPath copyNextRec = new CmTopologyPath(origRec.NodeId,
							    origRec.NodeName,
							    origRec.NodeUrl);
	    copyRec.NextRecord = copyNextRec;
	    copyNextRec.PreviousRecord = copyRec;
	    
	    copyRec = copyNextRec;
	    origRec = origRec.NextRecord;
	}
    }
    
    
    
    /**
     * Returns null if the list cannot be decomposed, is empty, or has any record without exactly
     * three fields. A partial path is never returned.
     */
    public static CmTopologyPath decode(String encodedTable) {
	// given an encoded string, constructs and returns a topologyPath
	// built from the decode. NODEID1, NODE_NAME 1, URL 1\NODEID2, NODE_NAME2, 
	// URL2 ....
	CmTopologyPath firstRec = null;
	CmTopologyPath rec = null; 
	Vector nodes = new Vector();
	if(!UcListUtil.decomposeList(encodedTable, nodes) || nodes.size() == 0) {
	    return(null);
	}
	
	// parse out the components of the encodedTable
	for(int i=0; i<nodes.size(); i++) {
	    String node = (String)nodes.elementAt(i);
	    Vector fields = new Vector();
	    UcListUtil.decomposeList(node, fields);
	    
	    // if not enough fields exist to construct a CmTopologyPath, then reject.
	    // NODEID, NODE_NAME, URL
	    if(fields.size() != 3) {
		return(null);
	    }
	    
	    // get the fields and create the node.
	    String id = (String)fields.elementAt(0);
	    String displayedName = (String)fields.elementAt(1);
	    // "!NuLl?" is the marker encode writes for a null name.
	    if(displayedName.equals("!NuLl?")) {
		displayedName = null;
	    }
	    if (displayedName != null) {
		displayedName =  UcListUtil.AsciiToUnicode(displayedName);
	    }
	    String url = (String)fields.elementAt(2);
	    CmTopologyPath nodeRec = new CmTopologyPath(id, displayedName, url);
	    
	    // if this is the first node, then set it's value to return.
	    if(i == 0) {
		rec = nodeRec;
		firstRec = rec;
	    }else {
		// chain from this record
		rec.NextRecord = nodeRec;
		nodeRec.PreviousRecord = rec;
		rec = rec.NextRecord;
	    }
	}
	return(firstRec);
    }
    
    
    /**
     * Encodes from this record to the end. Each record is a nested list element of id, name and
     * url, the layout decode expects.
     */
    public String encode() {
	// this method should encode all nodes of the CmTopologyPath into a string
	//return a string
	CmTopologyPath rec = this;
	StringBuffer encText = new StringBuffer();
	
	while (rec != null) {
	    StringBuffer recText = new StringBuffer();

	    // write the id, name, and url into the string buffer
	    UcListUtil.appendElement(recText, rec.NodeId);
	    if (rec.NodeName == null) {
		UcListUtil.appendElement(recText, 
		    "!NuLl?");
	    } else {
		String translateString = UcListUtil.UnicodeToAscii(rec.NodeName);
		UcListUtil.appendElement(recText, translateString);
	    }
	    UcListUtil.appendElement(recText, rec.NodeUrl);
	    
	    // finish this record, and chain to next.
	    UcListUtil.appendElement(encText, recText.toString());
	    rec = rec.NextRecord;
	}
	return(encText.toString());
    }
    
    
    /**
     * Overloads rather than overrides Object.equals, so collections still compare by identity.
     * Compares from this record forward; names must match exactly and urls through areURLsEqual.
     */
    public boolean equals(CmTopologyPath cmpRec) {
	// insure that every node name, id, and url is identical. doesn't 
	// have to be the same object - only the same in content
	// return true if equal
	CmTopologyPath origRec = this;
	
	while(origRec != null && cmpRec != null) {
	    // verify node id, node name, node url
	    if(!origRec.NodeId.equals(cmpRec.NodeId)) {
		return(false);
	    }
	    if(origRec.NodeName != cmpRec.NodeName) {
		if(origRec.NodeName == null || cmpRec.NodeName == null) {
		    return(false);
		}
		if(!origRec.NodeName.equals(cmpRec.NodeName)) {
		    return(false);
		}
	    }
	    
	    if(!UcURL.areURLsEqual(origRec.NodeUrl, cmpRec.NodeUrl)) {
		return(false);
	    }
	    
	    // get next records
	    origRec = origRec.NextRecord;
	    cmpRec = cmpRec.NextRecord;
	}
	
	// both lists must be the same length
	if(origRec != null || cmpRec != null) {
	    return(false);
	}else {
	    return(true);
	}
    }
    
    
    public CmTopologyPath getEnd() {
	// returns the last node in this topologyPath.
	CmTopologyPath end = this;
	while(end.NextRecord != null) {
	    end = end.NextRecord;
	}
	return(end);
    }
    
    
    /**
     * Counts from this record to the end, not from the root.
     */
    public int getLength() {
	// returns the length of this node and children nodes.
	// will return 1 for a single record table (since it doesn't describe a trip).
	// will return n for n nodes.
	CmTopologyPath end = this;
	int length = 0;
	while(end != null) {
	    length++;
	    end = end.NextRecord;
	}
	return(length);
    }
    
    
    public CmTopologyPath getNextStep() {
	// return the step after this or null if none
	return(NextRecord);
    }
    
    
    public String getNodeId() {
	return NodeId;
    }    
    
    public String getNodeName() {
	return NodeName;
    }
    
   
    public String getNodeUrl() {
	return NodeUrl;
    }
    
    
    public CmTopologyPath getPreviousStep() {
	// return the step before this or null if none
	return(PreviousRecord);
    }
    
    
    public CmTopologyPath getRoot() {
	// returns the root node for the system
	CmTopologyPath root = this;
	while(root.PreviousRecord != null) {
	    root = root.PreviousRecord;
	}
	return(root);
    }
    
    
    /**
     * Removes the last record of the whole chain, even when called on a middle record.
     */
    public void pop() {
	// deletes the last node in the list
	// a single record path is left unchanged.
	CmTopologyPath end = getEnd();
	if(end.PreviousRecord == null) {
	    return;
	}
	end.PreviousRecord.NextRecord = null;
	end.PreviousRecord = null;
    }
    
    
    /**
     * Appends after the end of the whole chain, not after this record.
     */
    public void push(String id, String nodeName, String url) {
	// appends id, name, and url onto the topologyPath.
	CmTopologyPath end = getEnd();
	CmTopologyPath newEnd = new CmTopologyPath(id, nodeName, url);
	end.NextRecord = newEnd;
	newEnd.PreviousRecord = end;
    }
    
    
    /**
     * Names are translated as keys and null names are skipped, so names a, null, b give "a/b"
     * after translation.
     */
    public String toString() {
	// should walk the list and return the translated node names.
	// short version would be: "obj1/obj2/obj3 ...".
	// assure that if NodeNames are null that they are not included.
	StringBuffer nameList = new StringBuffer();
	CmTopologyPath rec = this;
	
	while(rec != null) {
	    if(rec.getNodeName() != null) {
		if(nameList.length() != 0) {
		    nameList.append('/');
		}
		nameList.append(UcInternationalizer.translateKey(rec.getNodeName()));
	    }
	    rec = rec.getNextStep();
	}
	return(nameList.toString());
    }
    
}
