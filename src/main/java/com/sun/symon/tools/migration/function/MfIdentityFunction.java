package com.sun.symon.tools.migration.function;

import com.sun.symon.tools.migration.TmNoSuchObjectException;
import com.sun.symon.tools.migration.datasource.MdAttribute;
import com.sun.symon.tools.migration.datasource.MdTableSpace;

/**
 * Translate MdValue of input argument into MdValue of output.
 * Performs no translation.
 */
public class MfIdentityFunction extends MfFunction {
public MfIdentityFunction() {
    super("Identity");
}

/**
 * Returns the source record's value of the named attribute, or the
 * argument itself if it doesn't name an attribute.
 */
public String execute(MfFunctionCallContext functionContext, String qualifiedSourceAttributeName)
        throws Exception {
    // Text that is not a three-part name, or that names an unknown attribute, is returned
    // unchanged, so literal arguments pass through.
    try {
        MdAttribute mdAttribute = MdTableSpace.getMdAttribute(qualifiedSourceAttributeName);

        return functionContext.getSourceMdRecord().getMdValue(mdAttribute)
                .toString();
    } catch (TmNoSuchObjectException exception) {
        return qualifiedSourceAttributeName;
    }
}

public String execute(MfFunctionCallContext functionContext, String[] arguments)
        throws Exception {
    if ((arguments == null) || (arguments.length != 1)) {
        // Exactly one argument is accepted. Any other count, or null, ends here.
        throw new IllegalArgumentException(getUsage());
    }
    return execute(functionContext, arguments[0]);
}

public String getUsage() {
    return getName() + "(value):sameMdValue";
}

public static void main(String[] args)
        throws Exception {
    new MfIdentityFunction();
}
}
