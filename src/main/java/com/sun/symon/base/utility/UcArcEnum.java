package com.sun.symon.base.utility;

/**
 * A common definition for agent and module return codes.
 */
public class UcArcEnum {
public final static int RC_DATA = 1;
public final static int RC_ERROR = 2;
public final static int RC_WARNING = 3;
public final static int RC_WAIT = RC_WARNING;
public final static int RC_RETRY = 4;
public final static int RC_CONTROL = 5;
}
