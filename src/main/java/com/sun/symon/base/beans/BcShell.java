package com.sun.symon.base.beans;

import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.xobject.XObjectBase;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 Interactive administration shell for debuging.  This class contains a
 command loop that interprets a user-defined set of commands as well as
 commands that apply directly to the node within the class hierarchy
 pointed to by the "current" instance variable.
 
*/
public class BcShell extends XObjectBase {
  /**
   Interface that must be satisfied to implement a command in the shell.
  */
  public interface Handler {
    /**
     Process a command.

     @param  shell Shell servicing the command.
     @param  args Arguments for command.
     @exception  Exception  If problem processing command.
    */
    public void process(BcShell shell, String args[]) throws Exception;
  };

  // I/O streams, standard in/out/err by default
  protected InputStream in = System.in;
  protected PrintWriter out = new PrintWriter(System.out, true);
  protected PrintWriter err = new PrintWriter(System.err, true);

  // user-defined commands.
  private static Hashtable commands;

  // current object.
  private XObjectBase current;

  // line-oriented reader used by the command loop
  private BufferedReader inReader;

  // lock to protect "commands" hashtable
  private static Object lock = new Object();

  // quasi-lazily intialized classs for reflecion code
  static Class bcShellClass;
  static Class stringArrayClass;
  static Class bcPodClass;

  static {
    // commands that may get executed are initially empty
    commands = new Hashtable();

    // add in built-in commands.
    addCommands();
  }

  /**
   Default constructor
  */
  public BcShell() {
    super();
  }

  /**
   Constructor given superior node in a tree; this node is named "_shell".
   @param s Superior node.
  */
  public BcShell(XObjectBase s) {
    super(s, "_shell", null);
  }

  /**
   Start up the loop that accepts commands.
  */
  public void activate() {
    Thread t;

    t = new CommandLoopThread(this, "BcShell");

    // lower priority than default
    t.setPriority(Thread.NORM_PRIORITY - 1);

    t.start();
  }

  /**
   Adds a command to the command list.

   @param  c Name of command to add.
   @param  h Handler for command.
  */
  public static void addCommand(String c, BcShell.Handler h) {
    synchronized(lock) {
      if (commands.get(c) != null) {
        UcDDL.logWarningMessage("Command '" + c + "' already exists");
      }

      commands.put(c, h);
    }
  }

  /**
   Add buit-in commands in a manner accessible to the rest of the class.
  */
  private static void addCommands() {
    // various built-in commands
    addCommand("ls", new Handler() {
      public void process(BcShell s, String a[]) {
	s.ls(a);
      }
    });
    addCommand("cd", new Handler() {
      public void process(BcShell s, String a[]) {
	s.cd(a);
      }
    });
    addCommand("dump", new Handler() {
      public void process(BcShell s, String a[]) {
	s.dump(a);
      }
    });
    addCommand("threads", new Handler() {
      public void process(BcShell s, String a[]) {
	s.threads(a);
      }
    });
    addCommand("memory", new Handler() {
      public void process(BcShell s, String a[]) {
	s.memory(a);
      }
    });
    addCommand("trace", new Handler() {
      public void process(BcShell s, String a[]) {
	s.trace(a);
      }
    });
    addCommand("recycle", new Handler() {
      public void process(BcShell s, String a[]) {
	s.recycle(a);
      }
    });
    addCommand("finalize", new Handler() {
      public void process(BcShell s, String a[]) {
	s.doFinalize(a);
      }
    });
    addCommand("help", new Handler() {
      public void process(BcShell s, String a[]) {
	s.help(a);
      }
    });

    // Exit is always accessible as QUIT
    Handler exit = new Handler() {
      public void process(BcShell s, String a[]) throws IOException {
	s.exit(a);
      }
    };
    addCommand("exit", exit);
    addCommand("quit", exit);
  }

  /**
   Built-in cd command.

   @param  args Command arguments.
  */
  private void cd(String []args) {
    String s;
    XObjectBase kid;

    // check parameters
    if (args.length < 1) {
      err.println("usage: cd <node>");
      return;
    }

    s = args[0];

    // find relative to current location
    if (s.equals(".")) {
      // back to the root
      kid = root();
    }
    else if (s.equals("..")) {
      // up
      kid = current.superior();
    }
    else {
      // down
      kid = current.locate(s, true, null, null);
    }

    // set current object
    if (kid == null) {
      err.println("'" + s + "' not found");
    }
    else {
      current = kid;
    }
  }

  /**
   Built-in dump command.

   @param  args Command arguments.
  */
  private void dump(String []args) {
    Vector v;

    // dump info on object
    out.println("name: " + current.fullName());
    if (current.superior() != null) {
      out.println("superior: " + current.superior().name());
    }

    // dump kids
    v = current.inferiors();
    if (v != null) {
      String s = "inferiors:";
      XObjectBase kid;

      for(int i = 0; i < v.size(); i++) {
	kid = (XObjectBase) v.elementAt(i);
	s += " " + kid.name();
      }

      out.println(s);
    }

    // dump parents
    v = current.parents();
    if (v != null) { 
      String s = "parents:";
      XObjectBase parent;

      for(int i = 0; i < v.size(); i++) {
	parent = (XObjectBase) v.elementAt(i);
	s += " " + parent.fullName();
      }

      out.println(s);
    }

    // dump slices
    v = current.slices();
    if (v != null) {      
      String s1;

      out.println("data:");

      for(int i = 0; i < v.size(); i++) {
	// current slice
	s1 = (String) v.elementAt(i);

	// keys in this slice
	Vector keys = current.keys(s1);

	for(int j = 0; j < keys.size(); j++) {
	  // current key in this slice
	  String s2 = (String) keys.elementAt(j);

	  // dump
	  out.println("  " + s1 + ":" + s2 + " = " + 
		      current.ilookup(s1, s2, null));
	}
      }
    }
  }

  private void doFinalize(String []args) {
    Runtime.getRuntime().runFinalization();
  }

  /**
   Built-in exit command.

   @param  args Command arguments.
   @exception  IOException  If problem reading response.
  */
  private void exit(String []args) throws IOException {
    String s;
    BufferedReader b;

    out.print("This will cause the server to exit.  Continue? (y/n) ");
    out.flush();

    b = (inReader != null) ? inReader
      : new BufferedReader(new InputStreamReader(in));
    s = b.readLine();

    if (s != null && (s.equals("y") || s.equals("Y"))) {
      java.lang.System.exit(0);
    }

    out.println("cancelled");
  }

  /**
   Get stream for input.

   @return Stream to receiving commands.
  */
  public final InputStream getIn() {
    return in;
  }

  /**
   Get stream for error output.

   @return Stream for error messages.
  */
  public final PrintWriter getErr() {
    return err;
  }

  /**
   Get stream for regular output.

   @return Stream for regular messages.
  */
  public final PrintWriter getOut() {
    return out;
  }

  /**
   Built-in help command.

   @param  args Command arguments.
  */
  private void help(String []args) {
    // show built-in commands
    synchronized(lock) {
      out.print("available commands:");

      Enumeration e = commands.keys();

      while (e.hasMoreElements()) {
	out.print(" " + e.nextElement());
      }

      out.println("");
    }
  }

  /**
   Transform nested thread groups and their threads into a nested
   indented list.

   @param  parent Top thread group.
   @param  indent String needed to indent to current level.
   @return String containing indented representation of thread
   groups/threads.
  */
  private String listThreads(ThreadGroup parent, String indent) {
    if (parent == null) {
      // shouldn't happen
      return "";
    }

    // number of threads/groups
    int active = parent.activeCount();
    int groups = parent.activeGroupCount();

    // arrays for these
    Thread[] l1 = new Thread[active];
    ThreadGroup[] l2 = new ThreadGroup[groups];

    // fill arrays
    active = parent.enumerate(l1, false);
    groups = parent.enumerate(l2, false);

    // add self
    String ret = indent + "group: " + parent.getName() + ", priority = "
      + parent.getMaxPriority();;

    // add threads in this group
    for(int i = 0; i < active; i++) {
      ret += "\n" + indent + "    thread: " + l1[i].getName() + ", priority = " + l1[i].getPriority();
    }

    for(int i = 0; i < groups; i++) {
      ret += "\n" + listThreads(l2[i], indent + "    ");
    }

    return ret;
  }

  /**
   Built-in ls command.

   @param  args Command arguments.
  */
  private void ls(String []args) {
    Vector v;

    v = current.inferiors();

    StringBuffer buf = new StringBuffer("");

    if (v != null) {
      for(int i = 0; i < v.size(); i++) {
        XObjectBase kid = (XObjectBase) v.elementAt(i);
        buf.append(kid.name() + " ");
      }
    }

    out.println(buf.toString());
  }

  /**
   Built-in memory command.

   @param  args Command arguments.
  */
  private void memory(String []args) {
    Runtime r;
    String usage = "usage: memory [total|free]";
    
    if (args.length < 1) {
      err.println(usage);
      return;
    }

    // reference current runtime
    r = Runtime.getRuntime();

    if (args[0].equals("total")) {
      out.println("" + r.totalMemory() + " bytes");
    }
    else if (args[0].equals("free")) {
      out.println("" + r.freeMemory() + " bytes");
    }
    else {
      err.println(usage);
    }
  }

  /**
   Process a command on a specific target.

   @param  target Object to receive command.
   @param  command Command to process.
   @param  args Arguments for command.
   @exception  Exception  If problem processing command.
  */
  public void processCommand(Object target, String command, String args[])
      throws Exception
  {
    try {
      Method m = target.getClass().getMethod(command, new Class[] {
	(bcShellClass == null)
	? (bcShellClass = loadClass("com.sun.symon.base.beans.BcShell"))
	: bcShellClass,
	(stringArrayClass == null)
	? (stringArrayClass = loadClass("[Ljava.lang.String;"))
	: stringArrayClass
      });

      if (args == null)
	args = new String[0];

      m.invoke(target, new Object[] {
	this,
	args
      });
    }
    catch (NoSuchMethodException e) {
      // a pod passes the command on to its bean
      if (((bcPodClass == null)
	? (bcPodClass = loadClass("com.sun.symon.base.beans.BcPod"))
	: bcPodClass).isAssignableFrom(target.getClass()))
      {
	processCommand(((BcPod) target).getBean(), command, args);
      }
      else {
	err.println("method '" + command + "' not found");
      }
    }
  }

  /**
   Process a command with no arguments.

   @param  command Command to process.
   @exception  Exception  If problem processing command.
  */
  public void processCommand(String command) throws Exception {
    processCommand(command, null);
  }

  /**
   Process a command on current target node.

   @param  command Command to process.
   @param  args Arguments for command.
   @exception  Exception  If problem processing command.
  */
  public void processCommand(String command, String args[]) throws Exception {
    BcShell.Handler h;

    // look up handler
    synchronized(lock) {
      h = (BcShell.Handler) commands.get(command);
    }

    if (h == null) {
      // found no handler, assume it's a method on current node
      processCommand(current, command, args);
    }
    else {
      // found handler
      if (args == null) {
	args = new String[0];
      }

      h.process(this, args);
    }
  }

  /**
   Process a line received from input.

   @param  s Line to process.
   @exception  Exception  If problem processing line.
  */
  public void processLine(String s) throws Exception {
    Vector v = new Vector();

    // try to break line into tokens
    if (!UcListUtil.decomposeList(s, v)) {
      err.println("can't parse line '" + s + "'");
      return;
    }

    int l = v.size();

    if (l == 0) {
      // nothing to do
      return;
    }

    // first token is command
    String command = (String) v.elementAt(0);

    // rest are arguments
    String []args = new String[l-1];

    if (l > 1) {
      for(int i = 1; i < l; i++) {
	args[i-1] = (String) v.elementAt(i);
      }
    }

    processCommand(command, args);
  }

  /**
   Built-in recycle command.

   @param  args Command arguments.
  */
  private void recycle(String []args) {
    Runtime r;

    // reference current runtime
    r = Runtime.getRuntime();

    // run garbage collect.
    r.gc();
  }

  /**
   Run the command loop for shell.  If exception gets thrown on one
   command, the loop continues on the premise that an error occuring
   on one command should not prevent others from running.
  */
  protected void runCmdLoop() {
    String line;
    BufferedReader reader;

    // initial point within shell
    current = root();

    // convert input to line-oriented stream
    reader = inReader = new BufferedReader(new InputStreamReader(in));

    while(true) {
      // prompt
      out.print(current.fullName() + "> ");
      out.flush();

      try {
	// get next line, or bug out if no more
	if ((line = reader.readLine()) == null) {
	  err.println("goodbye!");
	  break;
	}

	processLine(line);
      }
      catch (EOFException e) {
	// usual way of exiting
	err.println("goodbye!");
	break;
      }
      catch (Throwable e) {
	// stay in loop no matter what goes on
	err.println("exception: " + e);
	e.printStackTrace(err);
      }
    }
  }

  /**
   Built-in threads command.

   @param  args Command arguments.
  */
  private void threads(String []args) {
    ThreadGroup parent = Thread.currentThread().getThreadGroup();
    ThreadGroup l = parent.getParent();

    while (l != null) {
      parent = l;
      l = parent.getParent();
    }

    out.println(listThreads(parent, ""));
  }

  /**
   Built-in trace command.

   @param  args Command arguments.
  */
  private void trace(String []args) {
    boolean flag;
    Runtime r;
    String usage = "usage: trace [instructions|methods] [on|off]";
    
    if (args.length < 2) {
      err.println(usage);
      return;
    }

    if (args[1].equals("on")) {
      flag = true;
    }
    else if (args[1].equals("off")) {
      flag = false;
    }
    else {
      err.println(usage);
      return;
    }

    // reference current runtime
    r = Runtime.getRuntime();

    if (args[0].equals("instructions")) {
      // Runtime.traceInstructions was removed from the JDK (it was only a hint)
    }
    else if (args[0].equals("methods")) {
      // Runtime.traceMethodCalls was removed from the JDK (it was only a hint)
    }
    else {
      err.println(usage);
    }
  }

  /**
   Load a class by name.

   @param  className Name of class to load.
   @return Class loaded.
  */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
