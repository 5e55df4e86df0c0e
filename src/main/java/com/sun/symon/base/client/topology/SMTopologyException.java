package com.sun.symon.base.client.topology;

/**
  * The generic topology related exception.
  *
  */
public class SMTopologyException extends Exception
{
   /**
    * Any int is accepted as the reason. The constants below are not enforced, so callers comparing
    * codes must handle values outside 1 to 7.
    */
   private int reasonCode;

   /** Circular reference definition (reason code)
    */
   public static final int CIRCULAR_REFERENCE = 1;

   /** Partial delete definition (e.g., part of the information not be
    * deleted but the other part information has been deleted).
    * For example, if a topology branch/tree has circular reference,
    * the topology nodes will be removed from the topology but the topology module could not be deleted.
    */
   public static final int PARTIAL_DELETE = 2;

   /** Cross domain copy/cut definition (e.g., copy/cut across different domain or context).
    * The definition is only used when there are multiple domains.
    */     
   public static final int CUT_ACCROSS_CONTEXT = 3;

   /** No cut access definition (e.g., no access to delete the information).
    */
   public static final int NO_CUT_ACCESS = 4;

   /** Exceeding maximum definition (e.g., exceeding the maximum allowable entries under a topology)
    */
   public static final int MAX_EXCEEDED = 5;

    /** License definition (e.g., adding a node onto a topology view is limited by the total number of licensed).
     */
   public static final int LICENSE_EXCEEDED = 6;

   /** Dead Reference (e.g., deleting an entity but a dead reference for the entitiy still existed in a topology
    */
   public static final int DEAD_REFERENCE = 7;

  /** Constructs an SMTopologyException object.
   *
   * @param reason  topology exception reason code
   * @param message  the message for the exception
   */
   public SMTopologyException(int reason, String message)
   {
      // The message is handed to Exception, so getMessage returns it.
      super(message);
      reasonCode = reason;
   }

  /** Returns the topology exception reason code.
   *
   * @return the topology exception reason code
   */
   public int getReasonCode()
   {
      return reasonCode;
   }
}
