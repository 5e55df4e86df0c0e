package com.sun.symon.base.client.mcp;

import com.sun.symon.base.client.SMAPIException;

/**
 * Thrown when an error occurs verifying that a parcel is in sync on all of
 * its targets.
 */
public class SMMCPSyncException extends SMAPIException
{
/**
 *  SMMCPSyncException constructor.
 *
 */
    public SMMCPSyncException()
    {
        // The message is an empty string, not null.
        super("");
    }

/**
 *  SMMCPSyncException constructor.
 *
 *  @param  s The message to print if the exception is caught.
 */

    public SMMCPSyncException(String s)
    {
        super(s);
    }

/**
 *  SMMCPSyncException constructor.
 *
 * @param  msg The message to print if the exception is caught.
 * @param  cause The exception cause
 *
 * @see SMAPIException#SMAPIException(String, Throwable)
 *
 */
    public SMMCPSyncException(String msg,
			      Throwable cause)
    {
      // The cause is handed to SMAPIException so it travels with this exception.
      super(msg, cause);
    }

/**
 *  SMMCPSyncException constructor.
 *
 * @param  cause The exception cause
 *
 * @see SMAPIException#SMAPIException(Throwable)
 *
 */
    public SMMCPSyncException(Throwable cause)
    {
      super(cause);
    }
}
