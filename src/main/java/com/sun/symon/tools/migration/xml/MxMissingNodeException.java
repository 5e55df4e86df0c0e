package com.sun.symon.tools.migration.xml;

import com.sun.symon.tools.migration.TmMigrationException;

/**
 * Keeps branch and nodeName so callers can read them without parsing the message.
 */
public class MxMissingNodeException extends TmMigrationException {
    private String nodeName;
    private String branch;


    /**
     * Construct with the default message
     *
     * @param branch String
     * @param nodeName String
     */
    public MxMissingNodeException(String branch, String nodeName) {
        super("Missing attribute: branch=" + branch + ", nodeName=" + nodeName);
        this.branch = branch;
        this.nodeName = nodeName;
    }


    /**
     * Construct with subclass message
     *
     * @param branch String
     * @param nodeName String
     * @param subclassMessage String
     */
    public MxMissingNodeException(String branch, String nodeName, String subclassMessage) {
        // The caller's text replaces only the leading "Missing attribute" wording; the branch and
        // nodeName suffix is always appended.
        super(subclassMessage + ": branch=" + branch + ", nodeName=" + nodeName);
        this.branch = branch;
        this.nodeName = nodeName;
    }


    public String getBranch() {
        return branch;
    }


    public String getNodeName() {
        return nodeName;
    }

}
