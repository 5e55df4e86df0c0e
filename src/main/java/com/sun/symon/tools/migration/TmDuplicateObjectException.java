package com.sun.symon.tools.migration;

/**
 * <p>Title: TmDuplicateObjectException</p>
 * <p>Description: This Exception is thrown when there's an attempt to write a duplicate MdObject to the target system.
 */
public class TmDuplicateObjectException extends TmMigrationException
{
  private String objectName;

  /**
   * The message becomes "already exists: <objectName>".
   */
  public TmDuplicateObjectException(String objectName) {
    this(objectName, "already exists");
  }

  public TmDuplicateObjectException(String objectName, String message) {
    // The message puts its text before the name, e.g. "already exists: host1". The name is also
    // kept separately for getObjectName.
    super(message+": "+objectName);
    this.objectName = objectName;
  }

  public String getObjectName() {
    return objectName;
  }
}
