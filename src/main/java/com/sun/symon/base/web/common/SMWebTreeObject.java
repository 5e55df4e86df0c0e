/*
 * Holds one node of a navigation tree: its identity, display data, a parent link, a child list and
 * alarm status. The child list is created on the first addChild call. setAlarmStatus copies the
 * alarm state, message, time and status icon into the node. clear and clearChildren walk the
 * subtree recursively to drop references. SMWebTreeToHtml reads the node only through the getters.
 */
package com.sun.symon.base.web.common;

import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.alarm.SMAlarmStatusRequest;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public class SMWebTreeObject {
    
    /**
     * Set only by the constructor; addChild does not change it. The HTML renderer reads the
     * parent's target URL for leaf links when it is not building a browser tree.
     */
    SMWebTreeObject parent = null;
    /**
     * Stays null until the first addChild call, and clear or clearChildren set it back to null;
     * the renderer reads null as "children not loaded".
     */
    Vector children = null;
    Object reqHandle = null;
    String name = null;
    String targetURL = null;
    String id = null;
    String path = null;
    boolean isBranch = false;
    String iconFile = null;
    String largeIconFile = null;
    String navigateSpec = null;
    String statusIconFile = null;
    String state = null;
    String message = null;
    String time = null;
    /**
     * The constructor always overwrites this default with its own argument; setAlarmStatus later
     * uses it to format the timestamp.
     */
    Locale locale = Locale.US;
    
    public SMWebTreeObject(
        SMWebTreeObject parent, 
        String id, 
        String path, 
        String name,
        String targetURL, 
        boolean isBranch,
        String navigateSpec,
        String iconFile,
        String largeIconFile,
        Locale locale
    ) {
        reqHandle = null;
        this.parent = parent;
        this.id = id; 
        this.path = path;
        this.name = name;
        this.targetURL = targetURL;
        this.isBranch = isBranch;
        this.navigateSpec = navigateSpec;
        this.iconFile = iconFile;
        this.largeIconFile = largeIconFile;
        this.locale = locale;
    }
    
    /**
     * Resets the identity fields and recursively clears each child before dropping the vector, so
     * the whole subtree loses its links. Icon, navigateSpec, locale and alarm fields keep their
     * values.
     */
    public void clear() {
        name = null;
        targetURL = null;
        id = null;
        path = null;
        isBranch = false;
        reqHandle = null;
        parent = null;
        if (children != null) {
            Enumeration e= children.elements();
            while (e.hasMoreElements()) {
                SMWebTreeObject child = (SMWebTreeObject)e.nextElement();
                child.clear();
            }
            children = null;
        }
    }
    
    /**
     * Recursively clears the subtree but keeps this node's own fields. Afterwards getChildren
     * returns null, so the renderer shows the branch collapsed unless its path is in the expanded
     * table.
     */
    public void clearChildren() {
        if (children != null) {
            Enumeration e= children.elements();
            while (e.hasMoreElements()) {
                SMWebTreeObject child = (SMWebTreeObject)e.nextElement();
                child.clear();
            }
            children = null;
        }
    }
    
    /**
     * Appends with no duplicate check, so adding the same child twice renders it twice.
     */
    public void addChild(SMWebTreeObject child) {
        if (children == null) {
            children = new Vector();
        }
        children.addElement(child);
        
    }
    
    /**
     * A null argument leaves the previous alarm values in place. The status icon name is derived
     * from the same state value.
     */
    public void setAlarmStatus(SMAlarmStatusData a) {
        if (a == null)
	    return;
	
        state = a.getState();
        message = a.getStatusMessage();
        time = a.getFormattedTimestamp(locale);
        statusIconFile = SMAlarmStatusRequest.getStatusIconFileName(
            a.getState(), false);
    }
    
    public void setReqHandle(Object reqHandle) {
        this.reqHandle = reqHandle;
    }
    
    public void setPath(String path) {
        this.path = path;
    }
    
    /**
     * Returns the field itself, not a copy, so callers that change the vector change this node's
     * children.
     */
    public Vector getChildren() {
        return children;
    }
    public String getName() {
        return name;
    }
    
    public String getTargetURL() {
        return targetURL;
    }
    
    public boolean getIsBranch() {
        return isBranch;
    }
    
    public String getPath() {
        return path;
    }
    
    public Object getReqHandle() {
        return reqHandle;
    }
    
    public SMWebTreeObject getParent() {
        return parent;
    }
    
    public String getId() {
        return id;
    }
    
    public String getNavigateSpec() {
        return navigateSpec;
    }
    
    public String getIconFile() {
        return iconFile;
    }
    public String getLargeIconFile() {
        return largeIconFile;
    }

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getStatusIconFile() {
        return statusIconFile;
    }
    
}
