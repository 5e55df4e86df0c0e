/*
 * Runs a command-line session over a ClSession: lines come from the console, from a batch file,
 * from in-memory script lines, or from a command handed in by executeCommandToMem, and each line
 * is split into a command and its parameters. processInput reads and tokenizes a line, expands
 * aliases and handles quit, exit, kill and status itself. It passes every other command to
 * executeCommand, which builds input data from the context and arguments and calls the command by
 * reflection. Context data is built by makeInputData before the first command. At most one
 * background command is tracked at a time, and its end state is reported before the next line is
 * read.
 */
package com.sun.symon.base.cli.base;

import com.sun.symon.base.client.SMRawDataRequest;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ClProcessor {

  /**
   * Name of the properties file looked for in each class path entry; its line starting with the
   * DDL default-output key gives the error log path.
   */
  public final static String LOG_PROPERTIES = "cli-ddl.properties";


  private ClSession session_;
  private Writer pw_;
  private BufferedReader in_;
  private String [] args_ = null;

  /**
   * When true, the writer fills outBuf_ instead of System.out, and executeCommandToMem returns
   * what was written.
   */
  private boolean toMemFlag_ = false;
  private ByteArrayOutputStream outBuf_ = new ByteArrayOutputStream();

  private boolean isBatchMode_;
  /**
   * Source of lines in batch mode: a batch file in process(), or the joined script lines in
   * process(String[], Writer).
   */
  private BufferedReader batchIn_ = null;

  /**
   * Info for the line now being handled; processInput replaces it for each line, and
   * executeCommand reads it for messages, thread parameters and history.
   */
  private ClCommandInfo oCommandInfo_;
  /**
   * The single background command, or null; set when a command is started without fg=on, and
   * cleared by processInput once a kill, end or error state has been reported.
   */
  private ClThreadInfo oThreadInfo_;

  private String sDefaultLog_;

  /**
   * Static, so the error log path is worked out by the first instance only and shared by all later
   * ones and by createErrorLog.
   */
  private static String sErrorLog;

  /**
   * Command and arguments stored by executeCommandToMem for processInput(true), which uses them
   * instead of reading a line.
   */
  private String tclCommand_ = null;
  private String [] tclArgs_ = null;


  public ClProcessor() {
    session_ = new ClSession();
    in_ = new BufferedReader(new InputStreamReader(System.in));

    String sPath = null;
    StringBuffer sLogName = new StringBuffer();
    String sLogHome = null;

    // The error log path is resolved once: the path after "file:" on the matching line of the
    // properties file, else tmp/cli-error.log under the root separator.
    if (sErrorLog == null) {
      // cli-error.log 
      try {
        File oFile;
        File oLogDir;
        BufferedReader br;

        sLogName.append(File.separator);
        sLogName.append("tmp");
        oLogDir = new File(sLogName.toString());
        oLogDir.mkdirs();

        sPath = System.getProperty("java.class.path");
        oFile = null;

        // cli-ddl.properties on the class path
        if (sPath != null) {
          // Each class path entry is tried as a directory holding the properties file; the first
          // readable one is kept and sPath is left as that entry.
          StringTokenizer st = new StringTokenizer(sPath, File.pathSeparator);
          while (st.hasMoreTokens()) {
            sPath = st.nextToken();
            oFile = new File(sPath, LOG_PROPERTIES);
            if (oFile.canRead()) {
              break;
            }
            oFile = null;
          }
        } else {
          // With no class path property, the file is looked for by its bare name, and sPath
          // becomes the part of its path before the last separator.
          oFile = new File(LOG_PROPERTIES);
          if (oFile.canRead()) {
            String s = oFile.toString();
            sPath = s.substring(0, s.lastIndexOf(File.separator) );
          } else {
            oFile = null;
          }
        }
        if (oFile != null) {
          sPath += File.separator + LOG_PROPERTIES;
        } else {
          // Jumps to the catch below, so a missing properties file falls back to the default error
          // log path like any read failure.
          throw new Exception();
        }
        br = new BufferedReader(new FileReader(sPath));
        String sBuf;
        int n;
        while ((sBuf = br.readLine()) != null) {
          sBuf = sBuf.trim();
          if (sBuf.startsWith("UcDDL+DefaultOutputStream")) {
            // The log path is the rest of the line after "file:" (5 characters); a matching line
            // without "file:" ends the search and leaves the default in use.
            n = sBuf.indexOf("file:");
            if (n != -1) {
              sLogHome = sBuf.substring(n + 5);
            }
            break;
          }
        }        
        br.close();
      } catch (Exception ex) {
        sLogHome = null;
      }
      if (sLogHome ==  null) {
        sLogHome = new StringBuffer()
            .append(File.separator).append("tmp")
            .append(File.separator).append("cli-error.log")
            .toString();
      } 
      sErrorLog = sLogHome;
    }
    // cli_default
    if (sLogName.length() == 0) {
      // sLogName already holds the tmp directory when this instance resolved the error log, and is
      // empty when an earlier instance did.
      sLogName.append(File.separator).append("tmp");
    }
    sLogName.append(File.separator).append("cli_default_");
    Calendar now = Calendar.getInstance();
    // Calendar fields are appended without zero padding, and MONTH is zero-based, hence the +1.
    sLogName.append(now.get(Calendar.YEAR))
      .append(now.get(Calendar.MONTH)+1)
      .append(now.get(Calendar.DATE))
      .append(now.get(Calendar.HOUR_OF_DAY))
      .append(now.get(Calendar.MINUTE))
      .append(now.get(Calendar.SECOND))
      .append(".log");
    sDefaultLog_ = sLogName.toString();
  }
    

  /**
   * Embedded use with a raw data request: batch mode with more=off and fg=on. Context data is
   * built later, when processInput finds it missing.
   */
  public ClProcessor(SMRawDataRequest request) {
    this();
    session_.setRawDataRequest(request);
    String [] param = {"more=off", "fg=on"};
    args_ = param;
    isBatchMode_ = true;
    pw_ = new PrintWriter(System.out, true);
    session_.setWriter(pw_);
    // call makeInputData later
  }


  /**
   * Arguments from the command line; a "-b" argument turns on batch mode, and process() then takes
   * the next argument as the batch file.
   */
  public ClProcessor(String[] oArguments) throws Exception {
    this();
    args_ = oArguments;
    pw_ = new PrintWriter(System.out, true);
    session_.setWriter(pw_);
    isBatchMode_ = (getIndex("-b", args_) != -1);
  }


  /**
   * Adds fg=on and more=off, so commands run in the foreground and the output can be captured.
   * Only the text "true" selects memory output. Context data is built at once.
   */
  public ClProcessor(String[] oArguments, String toMem) throws Exception {
    this();
    args_ = new String[oArguments.length + 2];
    System.arraycopy(oArguments, 0, args_, 0, oArguments.length);
    args_[oArguments.length] = new String("fg=on");
    args_[oArguments.length + 1] = new String("more=off");

    toMemFlag_ = toMem.equals("true") ? true : false;
    pw_ = (toMemFlag_) ? new PrintWriter(outBuf_, true) 
      : new PrintWriter(System.out, true);
    session_.setWriter(pw_);

    isBatchMode_ = (getIndex("-b", oArguments) != -1);

    if (session_.getContextData() == null) {
      session_.setContextData(makeInputData(args_, true));
    }
  }


  /**
   * Class objects for the reflective signatures below, filled by classForName on first use and
   * reused after that.
   */
  static Class class$com$sun$symon$base$cli$base$ClSession; 
  static Class class$java$lang$String; 
  static Class class$com$sun$symon$base$cli$base$ClCLIData; 
  static Class class$com$sun$symon$base$cli$base$ClThreadInfo; 

  static Class classForName(String sClassName) {
    try {
      return Class.forName(sClassName);
    } catch (ClassNotFoundException ex) {
      // A missing class is rethrown as an Error, so it is not caught by the Exception handlers
      // that wrap these lookups.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }


  /**
   * Hides spaces inside single or double quotes as char 255 on input, so StringTokenizer keeps a
   * quoted value as one token, and turns them back into spaces on output. For example, set t="a b"
   * tokenizes to set and t="a b" with the quotes kept. Each call tracks its own quote state, so
   * the output pass over a single token still finds the quotes it contains.
   */
  private String convertCharInQuote(String newVal, boolean isInput) {
    if (newVal.indexOf("\"") == -1 && newVal.indexOf("\'") == -1) {
      return newVal;
    } 

    char[] newValArray = newVal.toCharArray();

    boolean isInQuote = false;
    boolean isInQuote2 = false;
    int cnt = newValArray.length;
    for (int i = 0; i < cnt; i++) {
      switch (newValArray[i]) {
      case '\"':
        isInQuote = isInQuote ? false : true;
        break;
      case '\'':
        isInQuote2 = isInQuote2 ? false : true;
        break;
      case ' ':
        if (isInput && (isInQuote || isInQuote2)) {
          newValArray[i] = (char)255;
        }
        break;
      case (char)255 :
        if (!isInput && (isInQuote || isInQuote2)) {
          newValArray[i] = ' ';
        }
        break;
      }
    }
    return new String(newValArray);
  }


  /**
   * Sends System.err to the error log, or to the error log path plus "_" and the name when a name
   * is given. The old file is deleted first so the log starts empty.
   */
  public static void createErrorLog(String name) {

    String sErrorLogFile = sErrorLog;
    if (name != null && name.length() != 0) {
      StringBuffer sLog = new StringBuffer();
      sLog.append(sErrorLog);
      sLog.append("_");
      sLog.append(name);
      sErrorLogFile = sLog.toString();
    }
    // cli-error.log 
    File oErrorFile = new File(sErrorLogFile);
    oErrorFile.delete();
    System.setErr(new PrintStream(new ClErrorOutputStream(sErrorLogFile)));
  }


  /**
   * Returns whether processInput should record the command in the log: false when the command was
   * unknown, refused, or started in the background.
   */
  boolean executeCommand(String commandName, String[] params) throws Exception {

    // Check command and class
    if (!session_.isBasicCommand(commandName) && 
        !session_.isExtendedCommand(commandName)) {
      session_.printI18NMessage("Base.UnknownCommand", commandName);
      return false;
    }

    boolean isHelp = false;
    // "help X" is handled as X in help mode; a bare "help" only lists the commands.
    if (commandName.equals("help")) { 
      isHelp = true;
      if (params.length == 0) {
         session_.listCommands();
         return true;
      } else {
        commandName = params[0];
      }
    }

    // "-l" (reuse the last result) counts only for extended commands that are not in help mode.
    boolean isLastResultMode = (getIndex("-l", params) == -1 ) ? false : true;

    if (!isHelp) {
      isHelp = (getIndex("-h", params) != -1);
      isLastResultMode = (isLastResultMode && !isHelp &&
        session_.isExtendedCommand(commandName));
    }

    String className = session_.getClassName(commandName);
    String methodName = (session_.isBasicCommand(commandName)) ? commandName : null;
    session_.getHelp(commandName, 100);

    // Only one background command may exist, so no extended command may start while oThreadInfo_
    // is set, even in the foreground.
    if (oThreadInfo_ != null && session_.isExtendedCommand(commandName)) {
      session_.printI18NMessage("Base.ThreadCreateError");
      return false;
    }

    ClCLIData oInputData;
    if (commandName.equals("set") || commandName.equals("alias") || 
        commandName.equals("help")) {
      oInputData = makeInputData(params, false);
    } else if (commandName.equals("unset") || commandName.equals("unalias")
        || commandName.equals("reset")) {
      Hashtable<String, String> ht = new Hashtable<String, String>();
      for (int i = 0, cnt = params.length; i < cnt; i++) {
        // unset, unalias and reset only need the keys; "" is a placeholder value.
        ht.put(params[i], "");
      }
      oInputData = new ClCLIData(session_, ht);
    } else {
      ClCLIData oLastInputData = session_.getLastInput();
      // In last-result mode the previous input is cloned and given the previous output's document.
      // Otherwise the cloned context is merged with the parsed arguments, so per-command values
      // override the session settings.
      if (isLastResultMode && oLastInputData != null) {
        // make new ClCLIData
        oInputData = (ClCLIData)oLastInputData.clone();
        // set last result  in new CLCLIData
        ClCLIData oLastOutputData = session_.getLastOutput();
        if (oLastOutputData != null) {
          oInputData.setDocument(oLastOutputData.getDocument());
        }
      } else {
        // Merge input argument and context
        ClCLIData oContextData = (ClCLIData) session_.getContextData().clone();
        oInputData = session_.merge(oContextData, makeInputData(params, false));
        isLastResultMode = false;
      }
    }

    // check foreground
    Hashtable ht = oInputData.getHashtable();
    boolean isForegroundMode = false;

    String sBuf = (String)ht.get("fg");
    // Only fg=on, from the context or the arguments, runs the command in the foreground.
    if (sBuf != null && sBuf.equals("on")) {
      isForegroundMode = true;
    }
      
    if (isLastResultMode) session_.printI18NMessage("Base.UseLastResult");

    // Initialize output data
    ClCLIData oOutputData = new ClCLIData(session_);

    String sCommandHelp = "";
    boolean isRunning = false;
    boolean result = true;

    // Execute command
    try {
      Class oClass = Class.forName(className);
      // A null methodName means an extended command: its class is built with (ClSession, String,
      // ClCLIData, ClCLIData) and driven through printHelp, getHelp and startCommand.
      if (methodName == null) {
        // Instantiate command class
        Constructor cns = oClass.getConstructor(new Class[] {
          class$com$sun$symon$base$cli$base$ClSession != null ? 
            class$com$sun$symon$base$cli$base$ClSession : (class$com$sun$symon$base$cli$base$ClSession = classForName("com.sun.symon.base.cli.base.ClSession")),
          class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = classForName("java.lang.String")),
          class$com$sun$symon$base$cli$base$ClCLIData != null ? 
            class$com$sun$symon$base$cli$base$ClCLIData : (class$com$sun$symon$base$cli$base$ClCLIData = classForName("com.sun.symon.base.cli.base.ClCLIData")),
          class$com$sun$symon$base$cli$base$ClCLIData != null ? 
            class$com$sun$symon$base$cli$base$ClCLIData : (class$com$sun$symon$base$cli$base$ClCLIData = classForName("com.sun.symon.base.cli.base.ClCLIData"))
        });

        Object oObject = cns.newInstance(new Object [] {session_, commandName, oInputData, oOutputData});

        if (isHelp) {
          // Show help
          Method mth = oObject.getClass().getMethod("printHelp", null);
          mth.invoke(oObject, null);
        } else {
          // Get usage
          Method mth = oObject.getClass().getMethod("getHelp", null);
          // The usage text is kept for the history entry saved after the command runs.
          sCommandHelp = (String)mth.invoke(oObject, null);

          // extension command
          mth = oObject.getClass().getMethod("startCommand", 
              new Class[] {class$com$sun$symon$base$cli$base$ClThreadInfo != null
                              ? class$com$sun$symon$base$cli$base$ClThreadInfo
                              : (class$com$sun$symon$base$cli$base$ClThreadInfo = 
                              classForName("com.sun.symon.base.cli.base.ClThreadInfo"))});
          isRunning = true;
          if (isForegroundMode) {
            // A null ClThreadInfo means run in the foreground; otherwise the new thread info is
            // passed in and result becomes false, so this line is not logged here.
            mth.invoke(oObject, new Object[] {null});
          } else {
            result = false;
            oThreadInfo_ = new ClThreadInfo(session_, commandName, oCommandInfo_.getParameters());
            mth.invoke(oObject, new Object[] {oThreadInfo_});
            session_.printI18NMessage("Base.ThreadStarted");
          }
        }
      } else {
        // Basic commands are methods on the session named after the command, taking (String,
        // ClCLIData, ClCLIData); in help mode the method with the "Help" suffix is called with the
        // first parameter.
        Object oObject = (session_.isBasicCommand(commandName)) ? session_ : oClass.newInstance();
        if (isHelp) {
          // Show help
          Method mth = oObject.getClass().getMethod(methodName + "Help", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = classForName("java.lang.String"))});
          mth.invoke(oObject, new Object[] {params[0]});
        } else {
          // Execute command
          Method mth = oObject.getClass().getMethod(
                methodName, new Class[] {class$java$lang$String != null ? 
                                class$java$lang$String : (class$java$lang$String = classForName("java.lang.String")),
                                class$com$sun$symon$base$cli$base$ClCLIData != null ? 
                                class$com$sun$symon$base$cli$base$ClCLIData : (class$com$sun$symon$base$cli$base$ClCLIData = classForName("com.sun.symon.base.cli.base.ClCLIData")),
                                class$com$sun$symon$base$cli$base$ClCLIData != null ? 
                                class$com$sun$symon$base$cli$base$ClCLIData : (class$com$sun$symon$base$cli$base$ClCLIData = classForName("com.sun.symon.base.cli.base.ClCLIData"))});
          isRunning = true;
          mth.invoke(oObject, new Object[] {commandName, oInputData, oOutputData});
        }
      }
    } catch (Exception ex) {
      // isRunning tells a failure inside the command apart from a failed class or method lookup,
      // which is reported as an unknown command.
      if (isHelp) {
        session_.printI18NMessage("Base.HelpNotAvailable");
      } else if (isRunning) {
        String sMsg = (ex.getMessage() == null)
          ? ex.toString() : ex.getMessage();
        // A background start that fails records the error on the thread info and marks it
        // STATE_ERROR, so processInput reports the abort before the next line.
        if (result || oThreadInfo_ == null) {
          if (oCommandInfo_ != null) {
            oCommandInfo_.setMessage(sMsg);
          }
        } else {
          oThreadInfo_.setMessage(sMsg);
          oThreadInfo_.setState(ClThreadInfo.STATE_ERROR);
        }
        session_.printI18NMessage("Base.CommandError", commandName);
      } else {
        session_.printI18NMessage("Base.UnknownCommand", commandName);
      }
      ex.printStackTrace();
      return result;
    }

    // Extended commands save history and their output (which "-l" can reuse), then run the
    // session's "print" command on the input data to show the result.
    if (session_.isExtendedCommand(commandName)) {
      // Save history
      session_.addCommandHistory(commandName, oCommandInfo_.getStartTime(), 
          oInputData, sCommandHelp);

      // Save data and print result
      session_.saveLastOutput(oOutputData);
      session_.print("print", oInputData, new ClCLIData(session_));
    }

    pw_.flush();

    return result;
  }


  public String executeCommandToMem(String commandName, String[] params) throws Exception {
    // Works only on an instance built with toMem "true"; otherwise returns a single space without
    // running anything.
    if (!toMemFlag_) return " ";
    outBuf_.reset();
    tclCommand_ = commandName;
    tclArgs_ = params;
    // isTcl makes processInput use tclCommand_ and tclArgs_ instead of reading a line, so the
    // buffer holds only this command's output.
    processInput(true);
    return outBuf_.toString();
  }


  /**
   * Exact string match; a null array gives -1.
   */
  private int getIndex(String target, String[] params) {
    if (params == null) {
      return -1;
    }
    for (int i = 0, cnt = params.length; i < cnt; i++) {
      if (target.equals(params[i])) {
        return i;
      }
    }
    return -1;
  }


  /**
   * Joins the parameters, each followed by one space, for ClCommandInfo.
   */
  private String getParamString(String[] params) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < params.length; i++) {
      sb.append(params[i]).append(" ");
    }
    return sb.toString();
  }

   
  /**
   * Parses the parameters into ClCLIData. An "i" value names a settings file whose entries are
   * loaded and then overlaid by the command-line entries. "-b" is dropped, and in constructor mode
   * a log entry defaulting to sDefaultLog_ is added. Any exception prints its message and returns
   * null, which leaves the context empty so processInput tries again.
   */
  private ClCLIData makeInputData(String[] params, boolean isConstructor) {
    try {
      ClCLIData oTargetData, oInputData = new ClCLIData(session_, params);
      Hashtable ht = oInputData.getHashtable();
      String value = (String)ht.get("i");
      if (value != null) {
        File oFile = new File(value);
        if (!oFile.exists()) {
          session_.printI18NMessage("Base.FileNotFound", value);
          // A missing settings file is reported, and the data is returned as parsed, with "i"
          // still present.
          return oInputData;
        } else {
          ClCLIData oNewData = new ClCLIData(session_, value);
          ht.remove("i");
          Hashtable<String, String> htNew = oNewData.getHashtable();

          // set from command line
          for (Enumeration e = ht.keys(); e.hasMoreElements();) {
            String key = (String)e.nextElement();
            String val = (String)ht.get(key);
            // A command-line key with an empty value that does not start with "-" removes that key
            // from the file's settings; any other entry replaces the file's value.
            if (val.equals("") && !key.startsWith("-")) {
              htNew.remove(key);
            } else {
              htNew.put(key, val);
            }
          }
          session_.checkForIllegalSettings(htNew);
          oTargetData = new ClCLIData(session_, htNew);
        }
      } else {
        oTargetData = oInputData;
      }
      // Add -b
      ht = oTargetData.getHashtable();
      boolean isAdd = false;
      if (ht.get("-b") != null) {
        ht.remove("-b");
        isAdd = true;
      }
     // Add log
      if (isConstructor && ht.get("log") == null) {
        ht.put("log", sDefaultLog_);
        isAdd = true;
      }
      // The data is rebuilt from the changed hashtable whenever an entry was removed or added, and
      // always in constructor mode.
      if (isAdd || isConstructor) {
        oTargetData = new ClCLIData(session_, ht);
      }
      return oTargetData;
    } catch (Exception ex) {
      session_.println(ex.getMessage());
      return null;
    }
  }


  public void process() {
    try {
      if (isBatchMode_) {
        int index = getIndex("-b", args_);
        // "-b" must be followed by a file name; "-b" as the last argument is an error.
        if (index >= args_.length - 1) {
          throw new Exception(session_.getI18NMessage("Base.NoBatchFile"));
        }
        String filename = args_[index + 1];
        File file = new File(filename);
        if (!file.exists()) {
          throw new Exception(session_.getI18NMessage("Base.FileNotFound", filename));
        }
        
        session_.setContextData(makeInputData(args_, true));
        executeCommand("login", new String[0]);
        // Batch processing stops if login fails. Otherwise more=off and fg=on are set, so every
        // batch line runs in the foreground.
        if (!session_.isLogin()) {
          return;
        }
        String [] params2 = {"more=off", "fg=on"};
        executeCommand("set", params2);

        batchIn_ = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));
      }

      // Loops until processInput returns false: end of input, quit or exit.
      while (processInput(false)) {
      }
      if (isBatchMode_) {
        batchIn_.close();
        if (session_.isLogin()) {
          executeCommand("logout", new String[0]);
        }
      }
    } catch (Exception ex) {
      System.out.println(ex.getMessage());
    }
  }
    
  public void process(String[] scripts, Writer writer) {
    pw_ = writer;
    session_.setWriter(pw_);
    try {
      session_.setContextData(makeInputData(args_, true));
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < scripts.length; i++) {
        sb.append(scripts[i]).append("\n");
      }
      // The lines are read from batchIn_ only in batch mode, which the SMRawDataRequest
      // constructor sets; otherwise processInput reads the console.
      batchIn_ = new BufferedReader(new StringReader(sb.toString()));
      while (processInput(false)) {
      }
    } catch (Exception ex) {
      session_.println(ex.getMessage());
    }
  }
    
  /**
   * Handles one command and returns false only to stop the loop. The state of the background
   * command is checked first, so its end is reported at the next prompt.
   */
  private boolean processInput(boolean isTcl) {
  
    String command = null;
    String[] params = null;
    Object[] tokens = null;

    try {
      if (session_.getContextData() == null) {
        session_.setContextData(makeInputData(args_, true));
      }

      // check thread result
      if (oThreadInfo_ != null) {
        boolean isFinished = true;
        switch (oThreadInfo_.getState()) {
        case ClThreadInfo.STATE_KILL:
          session_.printI18NMessage("Base.ThreadKilled");
          break;
        case ClThreadInfo.STATE_END:
          session_.printI18NMessage("Base.ThreadEnd");
          break;
        case ClThreadInfo.STATE_ERROR:
          // remove exception message prefix and suffix
          String sMsg = oThreadInfo_.getMessage();
          session_.printI18NMessage("Base.ThreadAborted", sMsg.substring(3, sMsg.length() - 3));
          break;
        default:
          isFinished = false;
        }
        if (isFinished) {
          oThreadInfo_ = null;
        }
      }

      if (!isTcl) {
        String input = null;
        if (isBatchMode_) {
          try {
            // At end of input readLine returns null and trim throws, which is caught below as the
            // end of batch input.
            input = batchIn_.readLine().trim();
            input =	 removeWhiteSpace(input);
            // A trailing backslash joins the next line after a space. Only the first line has its
            // whitespace around "=" removed.
            while (input.endsWith("\\")) {
              input = input.substring(0, input.length() - 1) + " " + batchIn_.readLine();
            }
          } catch (Exception ex) {
            // end of batch input
            return false;
          }
        } else {
          pw_.write("> ");
          pw_.flush();
          String line = in_.readLine();
          if (line == null) {
            // end of console input
            return false;
          }
          input = line.trim();
          input = removeWhiteSpace(input);
          while (input.endsWith("\\")) {
            input = input.substring(0, input.length() - 1) + " " + in_.readLine();
          }
        }
        tokens = tokenize(input);
        command = (String)tokens[0];
        params = (String[])tokens[1];
      } else {
        command = tclCommand_;
        params = tclArgs_;
      }

      // A blank line gives no tokens, so command stays null and the line is skipped.
      if (command == null) return true;

      // treats alias
      String alias = session_.getAlias(command, params);
      // An alias replaces both the command and its parameters with the tokenized expansion.
      if (alias != null) {
        tokens = tokenize(alias);
        command = (String)tokens[0];
        params = (String[])tokens[1];
      }

      oCommandInfo_ = new ClCommandInfo(session_, command, 
          getParamString(params));

      // logout is refused while a background command is running
      if (oThreadInfo_ != null && 
          oThreadInfo_.getState() == ClThreadInfo.STATE_START) {
        if (command.equals("logout")) {
          session_.printI18NMessage("Base.ThreadCreateError");
          oCommandInfo_.setMessage("Not allowed");
          oCommandInfo_.recordLog();
          return true;
        }
      }

      boolean isLog = true;
      if (command.equals("quit") || command.equals("exit")) {
        oCommandInfo_.recordLog();
        // In batch mode "quit -onError" ends the run only after an error; otherwise processing
        // goes on.
        if (isBatchMode_ && getIndex("-onError", params) != -1
            && !session_.hasError()) {
          return true;
        }
        if (session_.isLogin()) {
          executeCommand("logout", params);
        }
        // Quitting marks a running background command as killed.
        if (oThreadInfo_ != null) {
          oThreadInfo_.setState(ClThreadInfo.STATE_KILL);
        }
        return false;
      } else if (command.equals("kill")) {
        // Only a running thread can be killed; with no thread at all, nothing is printed.
        if (oThreadInfo_ != null) {
          switch (oThreadInfo_.getState()) {
          case ClThreadInfo.STATE_START:
            // kill thread and disconnect from server
            oThreadInfo_.setState(ClThreadInfo.STATE_KILL);
            break;
          default:
            session_.printI18NMessage("Base.ThreadNotFound");
          }
        }
      } else if (command.equals("status")) {
        if (oThreadInfo_ != null) {
          if (oThreadInfo_.getState() == ClThreadInfo.STATE_START) {
            session_.printI18NMessage("Base.ThreadElapsedTime", 
                oThreadInfo_.getCurrentDuration());
          } 
        } else {
          session_.printI18NMessage("Base.ThreadNotFound");
        }
      } else { 
        // kill and status are always logged; other commands are logged as executeCommand decides.
        isLog = executeCommand(command, params);
      }
      if (isLog) {
        oCommandInfo_.recordLog();
      }
    } catch (Exception ex) {
      session_.println(ex.getMessage());
    }
    return true;
  }

  // Remove whitespace between param=value.
  private String removeWhiteSpace(String input) {
    // Trims the spaces around each "=". For example, "set a = b" becomes "set a=b".
    if (input.indexOf("=") == -1) {
        return input;
    }
    StringTokenizer st = new StringTokenizer(input, "=");
    StringBuffer sb = new StringBuffer();
    while (st.hasMoreTokens()) {
        sb.append(st.nextToken().trim());
        if (st.hasMoreTokens()) {
            sb.append('=');   
        } 
    } 
    return sb.toString();
  }

    
  /**
   * Returns a two-element array: the command name (null if the input is empty) and a String[] of
   * parameters whose quoted spaces are restored.
   */
  private Object[] tokenize(String input) {

    StringTokenizer st = new StringTokenizer(convertCharInQuote(input, true));
    Vector<String> vc = new Vector<String>();
    boolean isCommand = true;
    Object[] o = new Object[2];

    while (st.hasMoreElements()) {
      if (isCommand) {
        o[0] = st.nextToken();
        isCommand = false;
      } else {
        vc.addElement(convertCharInQuote(st.nextToken(), false));
      }
    }
    String[] params = new String[vc.size()];
    vc.copyInto(params);
    o[1] = params;
    return o;
  }

}
