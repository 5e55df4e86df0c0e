/*
 * Represents one node of a hierarchy tree. Each node holds a display name, a numeric type code, a
 * leaf flag, a link to its parent, its children in order, an icon, navigation and target URLs, and
 * table properties that are filled in later through setProperty. A node is built either from an
 * SMHierarchyViewData, which supplies the name, the URLs, the soft-link flag and an icon chosen by
 * alarm state, or from raw values. addChild only appends to the list of children, so the parent
 * link must already be given to the child's constructor. The expanded flag and a pending request
 * handle work as a pair: setting the flag always discards the handle.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.topology.SMHierarchyViewData;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;

public class CgHierarchyData {
    private String sName_;
    private int iType_;
    private boolean bIsLeaf_;
    private CgHierarchyData oParent_;
    /**
     * Children are kept in insertion order, and the positions used by getChildAt, removeChildAt
     * and getIndex refer to this order.
     */
    private Vector vChildren_ = new Vector();
    private Icon oIcon_;
    private String sNavURL_;
    private String sTargetURL_;
    private boolean bIsSoftGroupLink_;
    private boolean bIsEnabled_ = true;
    private boolean bHasExpandedData_ = false;
    /**
     * Holds a pending request handle; setHasExpandedData clears it whenever it is called.
     */
    private Object oDataRequestHandle_;
    private boolean bIsMultiInst_ = false;
    private boolean bIsScalar_ = true;
    private boolean bHasRowAction_ = false;
    private boolean bIsEditable_ = false;
    private boolean isIndexURL_ = false;
    private String[] sIndexURLs_;
    private String sDataURL_;
    private String sRawDataType_;
    private boolean tableChooser_ = false;
    /**
     * filterName removes this marker from the names of MODULE nodes.
     */
    private static final String trimStr = "[Metadata Repository]";

    public CgHierarchyData() {
    }

    /**
     * data must not be null. The icon comes from the family images, keyed by the alarm state
     * string, and that key is null when there is no alarm status info.
     */
    public CgHierarchyData(SMHierarchyViewData data, int nType, boolean bLeaf, CgHierarchyData parent)
    {
        this(data.getName(), nType, bLeaf, parent,
		data.getNavigationUrl(), data.getTargetUrl(),
		data.getIsSoftGroupLink());

        if (data.getFamilyImages() != null) {
            SMAlarmStatusData statusInfo = data.getAlarmStatusInfo();
            String sFID = null;
            if (statusInfo != null)
                sFID = statusInfo.getState();
            oIcon_ = data.getFamilyImages().getIcon(sFID, false);
        } else {
            oIcon_ = null;
        }
    }

    public CgHierarchyData(String sName,
			   int nType,
			   boolean bLeaf,
			   CgHierarchyData parent,
			   String sNavURL,
			   String sTargetURL,
			   boolean bIsSoftGroupLink)
    {
        // filterName uses the nType parameter because iType_ is not yet assigned. For a MODULE, a
        // null name throws NullPointerException at indexOf.
        sName_ = filterName(sName, nType);
        iType_ = nType;
        bIsLeaf_ = bLeaf;
        oParent_ = parent;
        oIcon_ = null;
        sNavURL_ = sNavURL;
        sTargetURL_ = sTargetURL;
        bIsSoftGroupLink_ = bIsSoftGroupLink;
        // The parent's multi-instance flag is copied once, here, so later changes on the parent do
        // not reach existing children.
        bIsMultiInst_ = (parent == null)? false:
		parent.isMultiInstanceModule();
    }

    public String getName() {
        return sName_;
    }

    public int getType() {
        return iType_;
    }
      
    public CgHierarchyData getParent() {
        return oParent_;
    }

    protected Icon getIcon() {
        return oIcon_;
    }

    protected boolean getIsSoftGroupLink() {
        return bIsSoftGroupLink_;
    }

    protected String getNavigationUrl() {
        return sNavURL_;
    }

    protected String getTargetUrl() {
        return sTargetURL_;
    }

    public boolean isLeaf() {
        return bIsLeaf_;
    }

    /**
     * Calling this with either true or false drops the stored request handle.
     */
    protected void setHasExpandedData(boolean bHasExpandedData) {
        bHasExpandedData_ = bHasExpandedData;
        oDataRequestHandle_ = null;
    }

    protected boolean hasExpandedData() {
        return bHasExpandedData_;
    }

    protected void setDataRequestHandle(Object oHandle) {
        oDataRequestHandle_ = oHandle;
    }

    protected Object getDataRequestHandle() {
        return oDataRequestHandle_;
    }

    protected void setIsMultiInstanceModule(boolean bMultiInst) {
        bIsMultiInst_ = bMultiInst;
    }

    public boolean isMultiInstanceModule() {
        return bIsMultiInst_;
    }

    /**
     * Replaces all six table values together. The index URL array is stored by reference, as
     * given.
     */
    protected void setProperty(boolean bIsScalar,
			    String[] IndexURLs,
                            String DataURL,
			    boolean bHasRowAction,
			    boolean bIsEditable,
			    boolean bIsIndexURL) 
    {
        bIsScalar_ = bIsScalar;
        sIndexURLs_ = IndexURLs;
        sDataURL_ = DataURL;
        bHasRowAction_ = bHasRowAction;
        bIsEditable_ = bIsEditable;
	isIndexURL_ = bIsIndexURL;
    }

    public boolean isScalar() {
        return bIsScalar_;
    }

    public String[] getIndexURLs() {
        return sIndexURLs_;
    }

    public String getDataURL() {
        return sDataURL_;
    }

    public boolean hasRowAction() {
        return bHasRowAction_;
    }

    public boolean isEditable() {
        return bIsEditable_;
    }

    public boolean isIndexURL() {
        return isIndexURL_;
    }
    
    protected void setRawDataType(String sRawDataType) {
        sRawDataType_ = sRawDataType;
    }

    public String getRawDataType() {
        return sRawDataType_;
    }

    public void addChild(CgHierarchyData child) {
        if (child != null) {
            vChildren_.addElement(child);
        }
    }

    /**
     * An out-of-range index is ignored silently and nothing is removed.
     */
    protected void removeChildAt(int index) {
        if (index < 0 || index >= vChildren_.size())
            return;

        vChildren_.removeElementAt(index);
    }

    /**
     * Returns null instead of throwing when the index is out of range.
     */
    public CgHierarchyData getChildAt(int index) {
        if (index < 0 || index >= vChildren_.size())
            return null;

        return (CgHierarchyData) vChildren_.elementAt(index);
    }

    public int getChildCount() {
        return vChildren_.size();
    }

    /**
     * Only the first child is checked, so mixed child types are judged by that child alone. An
     * empty node gives 0, which equals CgHierarchyModel.ROOT.
     */
    public int getChildrenType() {

        if (getChildCount() == 0) {
            return 0;
        } else {
            return getChildAt(0).getType();
        }
    }

    public void setTableChooserFlag(boolean flag) {
        tableChooser_ = flag;
    } 

    public boolean getTableChooserFlag() {
        return tableChooser_ ;
    } 

    /**
     * indexOf goes through equals, so this returns the first child that matches by name, type,
     * URLs and parent, or -1 if none does.
     */
    public int getIndex(CgHierarchyData child) {
        return vChildren_.indexOf(child);
    }

    public void setEnabled(boolean bIsEnabled) {
        bIsEnabled_ = bIsEnabled;
    }

    public boolean isEnabled() {
        return bIsEnabled_;
    }

    /**
     * Compares name, type, navigation URL and target URL, then compares parents recursively up the
     * chain. Parents are compared only when obj has a parent. Icon, flags and children play no
     * part.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof CgHierarchyData) {
            CgHierarchyData data = (CgHierarchyData) obj;

            if (!isStringEqual(data.getName(), sName_))
                return false;
            if (data.getType() != iType_)
                return false;
            if (!isStringEqual(data.getNavigationUrl(), sNavURL_))
                return false;
            if (!isStringEqual(data.getTargetUrl(), sTargetURL_))
                return false;
            if (data.getParent() != null)
                if (!data.getParent().equals(oParent_))
                    return false;

            return true;
        } else {
            return false;
        }
        
    }

    /**
     * Null-safe comparison: two nulls are equal, and a single null is unequal to any string.
     */
    private boolean isStringEqual(String first, String second) {
        if (first == null) 
            return (second == null)? true : false;
        else if (second == null)
            return (first == null)? true : false;
        else 
            return first.equals(second);
    }

    public String toString() {
        return sName_;
    }

    public Enumeration children() {
        return vChildren_.elements();
    }

    // only filter out [Metadata Repository]
    private String filterName(String sName, int type) {
        // The marker must appear after position 0. For example, "Kernel [Metadata Repository]"
        // becomes "Kernel", while a name that starts with the marker is left unchanged.
        if (type == CgHierarchyModel.MODULE && sName.indexOf(trimStr) > 0) 
            return trimString(sName, trimStr);

        return sName;
    }

    // trim a part of string
    private String trimString(String sName, String trimText) {
        // Removes the first occurrence, then trims the ends. For example, "A [Metadata Repository]
        // B" becomes "A  B", keeping both inner spaces.
        int index = sName.indexOf(trimText);
        if (index != -1) 
            sName = sName.substring(0, index).concat(sName.substring(index + trimText.length()));

        sName = sName.trim();

        return sName;
    }

    /**
     * Package-private. Changes only the scalar flag and leaves the other values set by setProperty
     * as they are.
     */
    void setScalar(boolean flag) {
        this.bIsScalar_ = flag;
    }
}
