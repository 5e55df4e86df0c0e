package com.sun.symon.base.client.console;

import com.sun.symon.base.bootstrap.BsRMIClassLoader;
import com.sun.symon.base.utility.UcInternationalizer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JOptionPane;

/**
 * This class is used by the consoles to launch tools.  The tool
 * must be located on the server (loadable via RMI) and must
 * either:<br>
 * - implement a static main method or<br> 
 * - implement the SMToolArguments interface and
 * implement an empty public  constructor with no arguments.
 *
 */
public class SMToolLauncher
{
    /**
     * Launch a tool with the given name and array of arguments
     *
     * @param args first a component containing the class name of the tool to
     *	launch, and secondly any arguments that need to be passed to the
     *	tool on construction.
     */
    public void launch(String args[])
    {
	// args must hold at least the class name; an empty array throws before the try, so no dialog
	// appears. For {"a.B", "x", "y"} the tool gets {"x", "y"}.
	String classname = args[0];
	String toolArgs[] = new String[args.length - 1];
	for (int i = 0; i < toolArgs.length; ++ i)
	    toolArgs[i] = args[i + 1];

	try
        {
	    // The class comes from the server through the console's API handle and is resolved on
	    // loading.
	    Class cls = BsRMIClassLoader.getClassLoader(
		SMConsoleContext.getInstance().
		getAPIHandle().
		getHandle()).loadClass(classname, true);

            // An exception thrown by main itself is reported; any other failure here falls back
            // to creating an instance.
            try
            {
		Method method = cls.getMethod("main",
		    stringArrayClass == null ?
			(stringArrayClass = classForName("[Ljava.lang.String;")):
			stringArrayClass);
		method.invoke(null, new Object [] {toolArgs});
            }
            catch ( InvocationTargetException ex )
            {
                throw ex;
            }
            catch ( Exception ex )
            {
                // try again by treating it as an SMToolArguments object
                Object obj = cls.newInstance();
                // An instance that is not SMToolArguments is created and then dropped without
                // notice.
                if ( obj instanceof SMToolArguments )
                {
                    ((SMToolArguments)obj).setArguments( toolArgs );
                }
            }
        }  
        catch ( Exception ex1 )
        {
	    System.out.println(ex1);
            JOptionPane.showMessageDialog(
                null,
                UcInternationalizer.translateKey(
                    "base.client.console.SMToolLauncher:noLaunchMsg",
		    false),
                UcInternationalizer.translateKey(
                    "base.client.console.SMToolLauncher:noLaunchTitle",
		    false),
                JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Looked up on first launch and reused afterwards.
     */
    static Class stringArrayClass;

    static Class classForName(String s)
    {
	try
	{
	    return(Class.forName(s));
	}
	catch (ClassNotFoundException e)
	{
	    // Turns the checked exception into an Error, so callers need no catch.
	    throw(new NoClassDefFoundError(e.getMessage()));
	}
    }

}
