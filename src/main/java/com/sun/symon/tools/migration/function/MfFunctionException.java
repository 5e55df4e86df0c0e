/*
 * MfFunctionCall throws this for a malformed expression, such as a missing closing bracket.
 */
package com.sun.symon.tools.migration.function;

import com.sun.symon.tools.migration.TmMigrationException;

/**
 * MfFunction exception.
 */
public class MfFunctionException extends TmMigrationException {
public MfFunctionException() {
    super();
}

public MfFunctionException(String msg) {
    super(msg);
}
}
