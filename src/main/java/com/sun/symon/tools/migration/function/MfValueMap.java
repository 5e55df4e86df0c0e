/*
 * Function that maps a value through a lookup table. Its single argument goes first through the
 * identity function, which gives the source record's value when the argument names an attribute
 * and the argument itself otherwise. That result is looked up among the old-to-new pairs added
 * with addMap; a value without a pair yields null.
 */
package com.sun.symon.tools.migration.function;

import com.sun.symon.tools.migration.util.MuDebug;

import java.util.Hashtable;

/**
 * Translate MdValue of input argument into MdValue of output.
 */
public class MfValueMap extends MfFunction {
    /**
     * Hashtable refuses null keys and values, so addMap with either throws NullPointerException.
     */
    private final Hashtable values = new Hashtable();

public MfValueMap() {
    super("MfValueMap");
}

/**
 * @param prototype alternating old and new values
 */
public MfValueMap(String[] prototype) {
    super("MfValueMap");
    // Read in pairs, so the array needs even length: {"t","true","f","false"} gives two mappings.
    for (int n = 0; n < prototype.length; n += 2) {
        addMap(prototype[n], prototype[n + 1]);
    }
}

public void addMap(String oldMdValue, String newMdValue) {
    values.put(oldMdValue, newMdValue);
}

public String execute(MfFunctionCallContext functionContext, String[] arguments)
        throws Exception {
    if ((arguments == null) || (arguments.length != 1)) {
        throw new IllegalArgumentException("expected 1 argument");
    }
    String value = IDENTITY_FUNCTION.execute(functionContext, arguments[0]);

    return (String) values.get(value);
}

public String getUsage() {
    return getName() + "(oldMdValue):newMdValue";
}

public static void main(String[] args)
        throws Exception {
    MfValueMap valueMap = new MfValueMap();

    valueMap.addMap("t", "true");
    valueMap.addMap("T", "true");
    valueMap.addMap("f", "false");
    valueMap.addMap("F", "false");
    // "f" is not a tablespace.table.attribute name, so the identity step returns it unchanged
    // without touching the null context, and this prints "false".
    MuDebug.println(valueMap.execute(null, "f"));
}

public void removeMap(String oldMdValue) {
    values.remove(oldMdValue);
}
}
