package com.sun.symon.base.beans;

import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcListUtil;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class extends the basic tree node to provide an interface
 * that supports command processing.
 * <p>
 * To create a tree, define one or more beans as children of a root node.
 * Children can either be beans or nodes.
 * The tree need not be more than one level high.
 * <p>
 * Support is provided for the interactive browsing of the tree as well
 * as the execution of methods on the nodes/beans.
 * <p>
 * The built-in commands are:
 * <ul>
 * <li><code>threads</code> - dump all active threads in the jvm.</li>
 * <li><code>ls</code>     - list all the children of the current node.</li>
 * <li><code>cd &lt;<i>child</i>&gt;</code> -
 * change the current node to the named child.</li>
 * <li><code>cd ..</code>  - change the current node to the parent of
 * the current node.</li>
 * <li><code>cd .</code>   - change the current node to itself.
 * (No real effect.)</li>
 * <li><code>dump</code> - print the name of the current node.</li>
 * <li><code>finalize</code> - force finalization of objects awaiting finalization.
 * (see {@link Runtime#runFinalization()})</li>
 * <li><code>memory total|free</code> - print out the amount of total or free memory.
 * (see {@link Runtime#totalMemory()}, {@link Runtime#freeMemory()})</li>
 * <li><code>methods standard|specific</code> - list the standard commands or
 * the methods of the current bean that can be invoked.</li>
 * <li><code>recycle</code> - run the garbage collector.
 * (see {@link Runtime#gc()})</li>
 * <li><code>trace instructions|methods on|off</code> - turn method or instruction
 * tracing on or off.
 * (see {@link Runtime#traceMethodCalls(boolean)}, {@link Runtime#traceInstructions(boolean)})</li>
 * <li><code>exit</code>  - causes the server to exit.</li>
 * <li><code>quit</code>  - causes the server to exit.</li>
 * <li><code>help</code>  - lists the available built-in commands.</li>
 * </ul>
 * <p>
 * Methods can be run on the nodes/beans by using commands other than
 * the built-in ones.
 * In order for a method to be called, it must follow the pattern:
 * <br>
 * <code>
 * public void <i>methodname</i>(BcTreeNode node, String [] args);
 * </code>
 * <p>
 * The name of the command must be the same as the method name.
 * Arguments can be provided on a command line.
 * These arguments are interpreted as <code>String</code>s and added to the
 * <code>args</code> array in the order they appear.
 * Note: no attempt to type check is done.
 * <p>
 * See {@link Handler} for an explanation of the interface
 * to define new built-in commands.
 * @see     Runtime
 */
public class BcTreeNode extends DefaultMutableTreeNode {

    /**
     * interface used to define other built-in commands.
     * This interface is defined within this class to
     * keep the namespace for the built-in commands local to
     * this class (see <code>addCommands</code>).
     */
    public interface Handler {

    	/**
    	 * this method must be supported in order to implement a
    	 * built-in command.
    	 *
    	 * @param node the node the command is processed by
    	 * @param args the command arguments
         */
        public void process(BcTreeNode node, String [] args) throws Exception;

    }

    /**
     * the list of commands, indexed by <code>String</code>, the reserved word.
     */
    private static Hashtable commands = new Hashtable();

    /**
     * the place where debug output goes
     */
    protected static PrintWriter out = new PrintWriter(System.out, true);
    protected static PrintWriter err = new PrintWriter(System.err, true);
    protected static InputStream in = System.in;

    /**
     * the reader used by the command loop
     */
    private static BufferedReader reader = null;
    
    /**
     * the server object
     */
    private Object bean = null;

    /**
     * synchronization point
     */
    private static Object lock = new Object();
    
    /**
     * the current node
     */
    private static BcTreeNode current = null;

    /**
     * the root node
     */
    protected static BcTreeNode root = null;

    /**
     * enabled only if debug is on
     */
    protected static boolean isDebugOn = false;

    /**
     * bootstraps the calls for the built-in commands
     */
    static {
	addCommands();
    }

    /**
     * default constructor
     */
    public BcTreeNode() {
    }

    /**
     * public constructor which connects a node to a bean
     *
     * @param name node name (not necessarily the same as bean name)
     * @param bean bean to be associated with this node
     */
    public BcTreeNode(String name, Object bean) {
	super(name);
	this.bean = bean;
    }

    /**
     * method to start the debug shell
     */
    public void activate() {
	Thread shell = new Thread("BcShell") {
	    public void run() {
		runCmdLoop();
	    }
	};
	shell.setPriority(Thread.NORM_PRIORITY - 1);
	shell.start();
    }

    /**
     * method to insert a new handler for an additional built-in command.
     *
     * @param command	the  name to be used to trigger the handler
     * @param handler	object implementation to handle the command
     */
    public static void addCommand(String command, Handler handler) {
	synchronized (lock) {
	    if (commands.get(command) != null) {
		UcDDL.logWarningMessage(
		    "Command '" + command + "' already exists");
	    }
	    commands.put(command, handler);
	}
    }

    /**
     * returns whether debug is on
     */
    public static boolean isDebugOn() {
	return isDebugOn;
    }

    /**
     * private method that inserts the built-in handlers into the
     * command list
     */
    private static void addCommands() {

	// ls command; this command provides the list of children of the
	// current node in the tree.
	addCommand("ls", new Handler() {
	    public void process(BcTreeNode node, String [] args) {
		node.ls(args);
	    }
	});

	// cd command; this command facilitates node navigation
	addCommand("cd", new Handler() {
	    public void process(BcTreeNode node, String [] args) {
		node.cd(args);
	    }
	});

	// method command; this command provides a list of methods that
	// can run on a node/bean.
	addCommand("methods", new Handler() {
	    public void process(BcTreeNode node, String [] args) {
		node.methods(args);
	    }
	});

	// dump command; prints the name of the current node.
	addCommand("dump", new Handler() {
	    public void process(BcTreeNode node, String [] args) {
		node.dump(args);
	    }
	});

	// thread command; this command prints out the active threads and
	// their priorities and summarizes the active thread groups and
	// their priorities.
	addCommand("threads", new Handler() {
	    public void process(BcTreeNode node, String [] args) {
		node.threads(args);
	    }
	});

	// memory command; this command prints out the total or free
	// memory.
	addCommand("memory", new Handler() {
	    public void process(BcTreeNode node, String [] args) {
		node.memory(args);
	    }
	});

	// trace command; this command turns on or off the method or
	// instruction trace.
	addCommand("trace", new Handler() {
	    public void process(BcTreeNode node, String [] args) {
		node.trace(args);
	    }
	});

	// recycle command; causes garbage collection to be run.
	addCommand("recycle", new Handler() {
	    public void process(BcTreeNode node, String [] args) {
		node.recycle(args);
	    }
	});

	// finalize command; runs the finalizers of objects awaiting
	// finalization.
	addCommand("finalize", new Handler() {
	    public void process(BcTreeNode node, String [] args) {
		node.doFinalize(args);
	    }
	});

	// help command; lists the valid built-in commands
	addCommand("help", new Handler() {
	    public void process(BcTreeNode node, String [] args) {
		node.help(args);
	    }
	});

	// exit command; shuts the server down after asking for
	// confirmation.
	Handler exitHandler = new Handler() {
	    public void process(BcTreeNode node, String [] args) throws IOException {
		node.exit(args);
	    }
	};
	addCommand("exit", exitHandler);
	addCommand("quit", exitHandler);

    }

    /**
     * method to retrieve the input stream
     */
    public final InputStream getIn() {
	return in;
    }

    /**
     * method to retrieve the output stream
     */
    public final PrintWriter getOut() {
	return out;
    }

    /**
     * method to retrieve the error stream
     */
    public final PrintWriter getErr() {
	return err;
    }

    /**
     * prints out a recursively descending list of threads and
     * groups
     *
     * @param top thread group at top of subtree of interest, all threads and groups reported
     * will be children of top
     * @param spaces blanks used to indent listing
     */
    private String listThreads(ThreadGroup top, String spaces) {
	if (top == null) {
	    return "";
	}

	int numThreads = top.activeCount();
	int numGroups = top.activeGroupCount();
	Thread [] threads = new Thread[numThreads];
	ThreadGroup [] groups = new ThreadGroup[numGroups];
	numThreads = top.enumerate(threads, false);
	numGroups = top.enumerate(groups, false);
	String out = spaces + "group: " + top.getName() +
	    ", priority = " + top.getMaxPriority();
	for (int idx = 0; idx < numThreads; ++idx) {
	    out += "\n" + spaces + "    thread: " + threads[idx].getName() +
		", priority = " + threads[idx].getPriority();
	}
	for (int idx = 0; idx < numGroups; ++idx) {
	    out += "\n" + listThreads(groups[idx], spaces + "    "); 
	}
	return out;
    }

    /**
     * dumps out total or free memory
     */
    private void memory(String [] args) {
	final String usage = "usage: memory [total|free]";
	if (args.length < 1) {
	    err.println(usage);
	    return;
	}

	Runtime rt = Runtime.getRuntime();

	if (args[0].equals("total")) {
	    out.println("" + rt.totalMemory() + " bytes");
	} else if (args[0].equals("free")) {
	    out.println("" + rt.freeMemory() + " bytes");
	} else {
	    err.println(usage);
	}

    }

    /**
     * runs garbage collection
     */
    private void recycle(String [] args) {
	Runtime rt = Runtime.getRuntime();
	rt.gc();
    }
    
    /**
     * the command loop
     */
    protected void runCmdLoop() {
		current = this;

		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		reader = br;
		while (true) {
		    out.print(current.fullName() + "> ");
		    out.flush();

		    try {
				String line = br.readLine();
				if (line != null) {
				    processLine(line);
				} else { // null line means end of input
				    break;
				}
		    } catch (EOFException e) {
		       break;
		    } catch (SocketException e) { // connection reset or closed
		       break;
		    } catch (Throwable t) {
				err.println("exception: " + t);
				t.printStackTrace(err);
			}
		}
		err.println("goodbye!");
    }

    /**
     * extracts the next command from a line and calls method associated
     * with command
     */
    public void processLine(String line) throws Exception {

	Vector command = new Vector();
	if (!UcListUtil.decomposeList(line, command)) {
	    err.println("can't parse line '" + line + "'");
	    return;
	}
	int len = command.size();
	if (len == 0) {
	    return;
	}

	String cmd = (String) command.elementAt(0);
	String [] args = new String[len - 1];
	if (len > 1) {
	    for (int idx = 1; idx < len; idx++) {
		args[idx - 1] = (String) command.elementAt(idx);
	    }
	}

	processCommand(cmd, args);
    }

    /**
     * invokes a command against an object or a bean of an object
     *
     * @param source object or bean of interest
     * @param command name of method to be invoked
     * @param args array of String added to arguments of the command
     *
     */
    public void processCommand(Object source, String command, String [] args)
	    throws Exception {
	
	try {
	    Class [] parms = {
		beanNodeClass == null ?
			beanNodeClass =
			loadClass("com.sun.symon.base.beans.BcTreeNode") :
			beanNodeClass,
		stringArrayClass == null ?
			stringArrayClass =
			loadClass("[Ljava.lang.String;") :
			stringArrayClass
	    };
	    Method method = source.getClass().getMethod(command, parms);

	    Object [] oargs = new Object[2];
	    oargs[0] = this;
	    if (args == null) {
		args = new String[0];
	    }
	    oargs[1] = args;
	    method.invoke(source, oargs);
	    return;
	} catch (NoSuchMethodException e) {
	    if (source instanceof BcTreeNode) {
		BcTreeNode node = (BcTreeNode) source;
		if (node.getBean() != null) {
		    processCommand(node.getBean(), command, args);
		} else {
		    err.println("method '" + command + "' not found");
		}
	    } else {
		err.println("method '" + command + "' not found");
	    }
	}
    }

    /**
     * processes a simple command
     *
     * @param command name of method to be invoked
     *
     */
    public void processCommand(String command)
	    throws Exception  {
    	processCommand(command, null);
    }
    
    /**
     * processes a command with arguments
     *
     * @param command name of method to be invoked
     * @param args array of String added to arguments of the command
     */
    public void processCommand(String command, String [] args) throws Exception {
	Handler handler = null;
	synchronized (lock) {
	    handler = (Handler) commands.get(command);
	}

	if (handler == null) {
	    processCommand(current, command, args);
	} else {
	    if (args == null) {
		args = new String[0];
	    }
	    handler.process(this, args);
	}
    }

    /**
     * implementation for threads command
     */
    private void threads(String [] args) {
	ThreadGroup top = Thread.currentThread().getThreadGroup();
	ThreadGroup parent;
	while ((parent = top.getParent()) != null) {
	    top = parent;
	}
	out.println(listThreads(top, ""));
    }

    /**
     * implementation for trace command
     */
    private void trace(String [] args) {
	final String usage = "usage: trace [instructions|methods] [on|off]";
	if (args.length < 2) {
	    err.println(usage);
	    return;
	}

	boolean onoff = false;
	if (args[1].equals("on")) {
	    onoff = true;
	} else if (args[1].equals("off")) {
	    onoff = false;
	} else {
	    err.println(usage);
	    return;
	}

	Runtime rt = Runtime.getRuntime();

	if (args[0].equals("instructions")) {
	    // Runtime.traceInstructions was removed from the JDK (it was only a hint)
	} else if (args[0].equals("methods")) {
	    // Runtime.traceMethodCalls was removed from the JDK (it was only a hint)
	} else {
	    err.println(usage);
	}
    }

    /**
     * ls implementation
     */
    private void ls(String [] args) {
	StringBuffer retval = new StringBuffer("");
	Enumeration enumeration = current.children();

	// run through the child elements appending to the return string with a space
	while (enumeration.hasMoreElements()) {
	    BcTreeNode node = (BcTreeNode) enumeration.nextElement();
	    retval.append(node.toString() + " ");
	}
	out.println(retval.toString());
    }
    
    /**
     * implement the methods command
     */
    private void methods(String [] args) {
	final String usage = "usage: methods [standard|specific]";
	if (args.length < 1) {
	    err.println(usage);
	    return;
	} else if (args[0].equals("standard")) {
	    out.println("Standard methods: " + "memory" + " | " + "ls" + " | " +
		    "cd" + " | " + "dump" + " ");

	} else if (args[0].equals("specific")) {
	    StringBuffer retval = new StringBuffer();
	    boolean isFirstPass = true;

	    retval.append("Specific methods:");

	    try {
		// get all public methods of the bean
		Method []  res = current.getBean().getClass().getMethods();

		for (int idx = 0; idx < res.length; idx++) {
		    Class[] parmTypes = res[idx].getParameterTypes();
		    // output methods that can be invoked from the prompt
		    if (parmTypes != null && parmTypes.length == 2) {
			if (parmTypes[0].equals(
			    beanNodeClass == null ?
				beanNodeClass =
				loadClass("com.sun.symon.base.beans.BcTreeNode") :
				beanNodeClass)) {
			    if (parmTypes.length == 1) {
				if (isFirstPass == true) {
				    isFirstPass = false;
				} else {
				    retval.append(" | ");
				}
				retval.append(res[idx].getName());
			    } else if ((parmTypes.length == 2) &&
				    parmTypes[1].isArray()) {
				if (parmTypes[1].getComponentType().equals(
				    stringClass == null ?
					stringClass =
					loadClass("java.lang.String") :
					stringClass)) {
				    if (isFirstPass == true) {
					isFirstPass = false;
				    } else {
					retval.append(" | ");
				    }
				    retval.append(res[idx].getName());
				}
			    }
			}
		    }
		}
	    } catch (Exception e) { }

	    out.println(retval.toString());

	} else {
	    err.println(usage);
	}
    }

    /**
     * Change directory method, steps up and down the hierarchy of
     * the tree.
     */
    private void cd(String [] args) {

	BcTreeNode ret = null;

	// sanity: make sure there is a command argument
	if (args.length < 1) {
	    err.println("usage: cd <node>");
	    return;
	// name is ., stay at the current node
	} else if (args[0].equals(".")) {
	    ret = current;

	// name is .., pop up to the parent level
	} else if (args[0].equals("..")) {
	    if (ret != root) {
		ret = (BcTreeNode) current.getParent();
	    }

	// look for that name at the current level and set it to the current node if
	// found, otherwise report the error
	} else {
	    int elementCount = current.getChildCount();
	    for (int idx = 0; idx < elementCount; idx++)
	    {
		BcTreeNode next = (BcTreeNode) current.getChildAt(idx);
		if (next.fullName().equals(args[0])) {
		    ret = next;
		    break;
		}
	    }
	}

	// deliver the results
	if (ret == null) {
	    err.println("'" + args[0] + "' not found");
	} else {
	    current = ret;
	}
    }

    /**
     * dump details of current node
     */
    private void dump(String [] args) {
	out.println("name: " + current.fullName());
    }

    /**
     * call finalizers
     */
    private void doFinalize(String [] args) {
	Runtime rt = Runtime.getRuntime();
	rt.runFinalization();
    }

    /**
     * shutdown server
     */
    private void exit(String [] args) throws IOException {
	out.print("This will cause the server to exit.  Continue? (y/n) ");
	out.flush();
	BufferedReader br = (reader != null) ? reader :
	    new BufferedReader(new InputStreamReader(in));
	String response = br.readLine();
	if (response != null && (response.equals("y") || response.equals("Y"))) {
	    System.exit(0);
	}
	out.println("cancelled");
    }

    /**
     * prints out a list of built-in commands available
     */
    private void help(String [] args) {
	// acquire the lock
	synchronized (lock) {
	    out.print("available commands:");

	    Enumeration cmds = commands.keys();
	    while (cmds.hasMoreElements()) {
		out.print(" " + cmds.nextElement());
	    }
	    out.println("");
	}
    }

    /**
     * Get bean name for display
     */
    private String fullName() {
	return toString();
    }

    /**
     * method to get the bean object
     */
    public Object getBean() {
	return bean;
    }

    /**
     * returns the root node
     */
    public static BcTreeNode getRootNode() {
	return root;
    }

    // Shorthand methods for class loads.
    static Class beanNodeClass = null;
    static Class stringArrayClass = null;
    static Class stringClass = null;
    static Class loadClass(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
