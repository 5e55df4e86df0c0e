package com.sun.symon.tools.migration.function;

import com.sun.symon.tools.migration.TmNoSuchObjectException;
import com.sun.symon.tools.migration.util.MuDebug;
import com.sun.symon.tools.migration.util.MuUtil;

import java.io.Serializable;

/**
 * A call to a function.
 */
public class MfFunctionCall implements Cloneable, Serializable {
    private String name;
    private String[] arguments;
    private MfFunctionCallContext context;
    private MfFunction function;
    /**
     * The function is resolved here, so an unknown name fails at creation rather than at execute.
     */
    private MfFunctionCall(String mfFunctionName, String[] arguments)
            throws TmNoSuchObjectException {
        this.name = mfFunctionName;
        this.arguments = arguments;
        this.function = MfFunction.getMfFunction(mfFunctionName);
    }

    /**
     * Clone arguments and names.
     *
     * @return Cloned object.
     */
    public Object clone() {
        try {
            MfFunctionCall mfFunctionCall = (MfFunctionCall) super.clone();

            // The argument array is copied, so setting elements on the clone leaves this call
            // unchanged. The function object stays shared, and the context is cleared, so each
            // clone needs setContext before execute.
            mfFunctionCall.arguments = arguments.clone();
            mfFunctionCall.context = null;
            return mfFunctionCall;
        } catch (CloneNotSupportedException exception) {
            exception.printStackTrace();
            throw new InternalError(getClass() + " could not be cloned: " + exception.getMessage());
        }
    }

    /**
     * Execute this method call by executing the function.
     *
     * @return Result of function call.
     */
    public String execute()
            throws Exception {
        // Runs with the context from setContext, which is null if none was set or after clone.
        return function.execute(context, arguments);
    }

    public String[] getArguments() {
        return arguments;
    }

    public MfFunctionCallContext getContext() {
        return context;
    }

    /**
     * Create an instance of this method call.
     * The method name and argument list are determined from
     * the expression.
     *
     * @param expression Representation of a method call.
     *
     * @return MfFunctionCall
     *
     * @exception TmNoSuchObjectException if the expression is null or the function doesn't exist
     * @exception MfFunctionException if the closing bracket is missing
     */
    public static MfFunctionCall getInstance(String expression)
            throws TmNoSuchObjectException, MfFunctionException {
        if (expression == null) {
            throw new TmNoSuchObjectException(expression, "expression is null");
        }
        expression = expression.trim();

        String mfFunctionName;
        String[] args;
        // Only the first '(' splits the name from the arguments, and the argument text runs to the
        // final ')'. For example, "f(a,g(b))" gives the name "f" and the argument text "a,g(b)".
        int pos = expression.indexOf('(');

        if (pos >= 0) {
            // Once a '(' is present, the trimmed expression must end in ')'.
            if (expression.charAt(expression.length() - 1) != ')') {
                throw new MfFunctionException("closing bracket missing in function call: " + expression);
            }
            mfFunctionName = expression.substring(0, pos).trim();
            expression = expression.substring(pos + 1, expression.length() - 1);
            args = MuUtil.parseCSV(expression, ',', '\'');
        } else {
            // Without a bracket, the whole expression is the argument list and the function bound
            // to the empty name is used. That name must be bound, or the constructor throws
            // TmNoSuchObjectException.
            mfFunctionName = "";
            args = MuUtil.parseCSV(expression, ',', '\'');
        }
        return new MfFunctionCall(mfFunctionName, args);
    }

    public MfFunction getMfFunction() {
        return function;
    }

    /**
     * Return name of function.
     *
     * @return Name of function.
     */
    public String getName() {
        return name;
    }

    public static void main(String[] args)
            throws Exception {
        MuDebug.println(getInstance(args[0]));
    }

    /**
     * Set arguments to this method call.
     *
     * @param args New arguments.
     */
    public void setArguments(String[] args) {
        arguments = args;
    }

    /**
     * Assigned method call environment.
     *
     * @param mfFunctionCallContext New method call environment.
     */
    public void setContext(MfFunctionCallContext mfFunctionCallContext) {
        this.context = mfFunctionCallContext;
    }

    public void setMfFunction(MfFunction mfFunction) {
        this.function = mfFunction;
    }

    /**
     * Set new function name to this method call.
     *
     * @param newName New function name.
     */
    protected void setName(String newName) {
        name = newName;
    }

    /**
     * Prints the name, then the arguments joined by commas inside brackets. No quoting is added.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append(name).append('(');
        for (int n = 0; n < arguments.length; n++) {
            if (n > 0) {
                buf.append(',');
            }
            buf.append(arguments[n]);
        }
        buf.append(')');
        return buf.toString();
    }
}
