package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.SMRawDataRequest;

/**
 * This class is used to retrieve table metadata.
 */
public class CgTableRequest {

    /**
     * tableInfo_ is static, so every caller sees the same metadata. getTableInfo returns null
     * until returnTableInfo has stored a result.
     */
    private static CgTableRequest instance_ = null;

    private static volatile CgTableInfo[] tableInfo_ = null;

    private SMRawDataRequest apiHandle_ = null;

    /**
     * Constructor
     */
    private CgTableRequest() {}

    /**
     * Singleton accessor
     *
     * @return CgTableRequest singleton instance
     */
    public static synchronized CgTableRequest getInstance() {
      if (instance_ == null) {
        instance_ = new CgTableRequest();
      }
	return instance_;
    }

    /**
     * Gets table metadata.
     *
     * @return CgTableInfo[]
     */
    public CgTableInfo[] getTableInfo() {
	return tableInfo_;
    }

    /**
     * Issues a CgHierarchyController task to retrieve table metadata.
     *
     * @param apiObject an SMRawDataRequest.
     */
    public void requestTableInfo(SMRawDataRequest apiObject) {
	// Passes this instance to the controller, so the result can come back through returnTableInfo.
	CgHierarchyController hierController = new CgHierarchyController(apiObject);
	hierController.getTableInfo(this);
    }

    /**
     * Stores the table metadata.
     *
     * @param tableInfo all of the table metadata
     */
    public void returnTableInfo(CgTableInfo[] tableInfo) {
	synchronized (this) {
	    tableInfo_ = tableInfo;
	}
    }
}
