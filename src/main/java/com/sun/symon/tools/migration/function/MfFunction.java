/*
 * Base of named functions that turn call arguments into a result string, plus a static registry
 * that holds them by name. Functions are bound by instance or by class name, found again with
 * getMfFunction and run through execute with a context holding the source and target records. The
 * string overload of execute splits its argument text and hands the array to the subclass's
 * execute. attributeToMdValue lets subclasses read an attribute from whichever context record
 * belongs to its table.
 */
package com.sun.symon.tools.migration.function;

import com.sun.symon.tools.migration.TmExtractRaimaString;
import com.sun.symon.tools.migration.TmExtractRaimaString2;
import com.sun.symon.tools.migration.TmNoSuchObjectException;
import com.sun.symon.tools.migration.datasource.MdAttribute;
import com.sun.symon.tools.migration.datasource.MdTableSpace;
import com.sun.symon.tools.migration.util.MuUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Function interface.
 */
public abstract class MfFunction implements Serializable {
    /**
     * Shared instance that other functions call directly, as MfValueMap does to resolve its
     * argument.
     */
    public static final MfIdentityFunction IDENTITY_FUNCTION = new MfIdentityFunction();
    public static final TmExtractRaimaString EXTRACT_RAIMA_STRING = new TmExtractRaimaString();
    public static final TmExtractRaimaString2 EXTRACT_RAIMA_STRING2 = new TmExtractRaimaString2();
    /**
     * Static, so every caller shares one registry; constructing a function does not bind it.
     */
    private static final HashMap functions = new HashMap();
    private String name;

public MfFunction(String name) {
    setName(name);
}

/**
 * Tables are compared by identity, source first, so when source and target share a table the
 * source record's value is returned. Unknown names throw TmNoSuchObjectException; a table in
 * neither record throws IllegalArgumentException.
 */
protected static String attributeToMdValue(MfFunctionCallContext functionContext, String qualifiedAttributeName)
        throws TmNoSuchObjectException {
    MdAttribute mdAttribute = MdTableSpace.getMdAttribute(qualifiedAttributeName);

    if (mdAttribute.getMdTable()
            == functionContext.getSourceMdDataSource().getMdTable()) {
        return functionContext.getSourceMdRecord().getMdValue(mdAttribute)
                .toString();
    } else if (mdAttribute.getMdTable()
            == functionContext.getTargetMdDataSource().getMdTable()) {
        return functionContext.getTargetMdRecord().getMdValue(mdAttribute)
                .toString();
    } else {
        throw new IllegalArgumentException("MdAttribute not found in souce or target records: " + qualifiedAttributeName);
    }
}

/**
 * Bind a function to a name.
 *
 * @return MfFunction
 */
public static MfFunction bind(String name, MfFunction mfFunction) {
    // Returns the function previously bound to the name, or null; binding a taken name replaces
    // it.
    return (MfFunction) functions.put(name, mfFunction);
}

/**
 * Bind a function to a name.
 * The function class must implement a default constructor.
 *
 * @return MfFunction
 */
public static MfFunction bind(String name, String mfFunctionClass)
        throws Exception {
    // The class needs a public no-argument constructor; if loading, creating or casting fails, the
    // exception propagates and nothing is bound.
    return (MfFunction) functions.put(name, (MfFunction) Class.forName(mfFunctionClass)
            .newInstance());
}

public String execute(MfFunctionCallContext functionContext, String commaSeparatedArguments)
        throws Exception {
    // Splits the text with MuUtil.parseCSV, given a comma and a single quote.
    return execute(functionContext, MuUtil.parseCSV(commaSeparatedArguments, ',', '\''));
}

/**
 * Execute command of context on this function.
 * Arguments may be values or paths to values, depending on the function.
 *
 * @return Resulting string.
 */
public abstract String execute(MfFunctionCallContext mfFunctionCallContext, String[] arguments)
        throws Exception;

public static MfFunction getMfFunction(String name)
        throws TmNoSuchObjectException {
    // An unknown name throws instead of returning null, so MfFunctionCall fails while it is being
    // built.
    MfFunction mfFunction = (MfFunction) functions.get(name);

    if (mfFunction != null) {
        return mfFunction;
    } else {
        throw new TmNoSuchObjectException(name, "function doesn't exist");
    }
}

/**
 * Return name of this function.
 *
 * @return Function name.
 */
public String getName() {
    return name;
}

public abstract String getUsage();

/**
 * Establish name of this function.
 */
protected void setName(String name) {
    this.name = name;
}

/**
 * A call object that already holds the function keeps it after unbinding.
 */
public static void unbind(String name) {
    functions.remove(name);
}
}
