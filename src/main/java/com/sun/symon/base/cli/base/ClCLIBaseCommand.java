/*
 * Shared frame for a command: holds the session, command name, input and output, applies a columns
 * parameter and caches a tag-free copy of the help text. startCommand either runs the command on
 * the caller's thread or starts it as its own thread. On the threaded path, run calls runCommand,
 * prints through the session and records the outcome in the ClThreadInfo.
 */
package com.sun.symon.base.cli.base;

import java.util.Vector;

/**
 *	Base class of all the commands
 */
public abstract class ClCLIBaseCommand extends Thread
{
  protected ClSession session_;
  private String command_;
  private ClCLIData in_;
  private ClCLIData out_;
  private String sNonHTMLHelp_ = null;
  private Vector vHelp_ = null;
  /**
   * Written by startCommand on the caller's thread and read by run and isRunning on other threads;
   * volatile makes the write visible across them.
   */
  private volatile ClThreadInfo oThreadInfo_ = null;

  public ClCLIBaseCommand( ClSession session, String command, ClCLIData in,
      ClCLIData out )
  {
    session_ = session;
    command_ = command;
    in_ = in;
    out_ = out;

    String columnsSpecified = (String)in_.getHashtable().get( ClBase.RESERVED_PARAM_COLUMNS );
    if( columnsSpecified!=null ){
      out_.setColumns( columnsSpecified );
    }
    // The help is stripped of tags once here for printHelp, while getHelp fetches it afresh on
    // each call.
    setHelp( session_.getHelp( command_, 200 ) );
  }

  public void checkForUnknownParameters(ClCLIData oIn, String[] validParameters) throws Exception
  {
    session_.checkForUnknownParameters(oIn, validParameters);
  }

  public String getCommand()
  {
    return command_;
  }

  public String getHelp()
  {
    return session_.getHelp( command_, 200 );
  }

  public ClCLIData getInput()
  {
    return in_;
  }

  public ClCLIData getOutput()
  {
    return out_;
  }

  public String getUnknownParameters(ClCLIData oIn, String[] validParameters)
  {
    return session_.getUnknownParameters(oIn, validParameters);
  }

  public void handleException(Exception exception, String message)
  {
    handleException(exception, message, true);
  }

  /**
   * A ClCLIException's own message goes into the row as is. Any other exception shows the given
   * message and prints its stack trace to standard error. Passing false adds the row without
   * flagging an error on the session.
   */
  public void handleException(Exception exception, String message, boolean errorOccured)
  {
    out_.appendRow(ClCLIData.ROW_TYPE_ERROR);
    out_.appendColumn("state", session_.getI18NMessage("State.Fail"));
    
    if (exception instanceof ClCLIException) {
      out_.appendColumn("message",exception.getMessage());
    } else {
      out_.appendColumn("message", message);
      System.err.println(command_ + ": " + exception.getMessage());
      exception.printStackTrace();
    }
    
    if (errorOccured) session_.setError(true);
  }

  /**
   * With no thread info, as after a direct run, this reports true; otherwise only state 2 counts.
   */
  public boolean isRunning()
  {
    if (oThreadInfo_==null) return true;
    else return (oThreadInfo_.getState()==2);
  }

  public void printHelp()
  {
    if (sNonHTMLHelp_ == null) {
      session_.printI18NMessage("Base.HelpNotAvailable");
    } else {
      session_.println(sNonHTMLHelp_);
    }
  }

  /**
   * Relies on startCommand having set oThreadInfo_. A completed runCommand and print set state 4,
   * an exception from either sets state 5, and recordLog runs in both cases.
   */
  public final void run()
  {
    try {
      runCommand();
      ClCLIData oCLIData=new ClCLIData(session_);
      session_.print("thread", in_, oCLIData);
      oThreadInfo_.setState(4);
    } catch (Exception exc) {
      String sErrorDescription=(exc.getMessage()==null ? exc.toString() : exc.getMessage());
      oThreadInfo_.setMessage(sErrorDescription);
      oThreadInfo_.setState(5);
    }
    oThreadInfo_.recordLog();
    return;
  }

  public abstract void runCommand();

  private void setHelp( String sHTMLHelp )
  {
    if (sHTMLHelp == null) return;
 	StringBuffer oBuffer=new StringBuffer();
	int iIndex=0;

    // Strip out HTML tags and &nbsp; entities
    while (iIndex<sHTMLHelp.length()) 
    {
      int iNbspIndex=sHTMLHelp.indexOf("&nbsp;",iIndex);
      // A missing marker counts as the string's end. When neither marker remains, the rest is
      // copied and the index jumps past the end, which ends the loop; an unclosed "<" drops
      // everything after it.
      if (iNbspIndex==-1) iNbspIndex=sHTMLHelp.length();
          
      int iTagIndex=sHTMLHelp.indexOf("<",iIndex);
      if (iTagIndex==-1) iTagIndex=sHTMLHelp.length();
          
      int iMinIndex=(iNbspIndex>iTagIndex ? iTagIndex : iNbspIndex);				
      oBuffer.append(sHTMLHelp.substring(iIndex,iMinIndex));
      // A tag is skipped through its '>', and "&nbsp;" is skipped over its 6 characters without
      // adding a space. For example, "a<b>c&nbsp;d" becomes "acd".
      iIndex=(iMinIndex==iNbspIndex ? iNbspIndex+6 : (sHTMLHelp.indexOf(">",iTagIndex)==-1 ? sHTMLHelp.length() : sHTMLHelp.indexOf(">",iTagIndex)+1));
    }

    sNonHTMLHelp_=oBuffer.toString();
    return;
  }

  /**
   * Empty and final, so calling start does nothing; only startCommand starts the thread, through
   * super.start.
   */
  public final void start()
  {}
  
  /**
   * With null thread info, runCommand runs on the caller's thread and its exceptions reach the
   * caller. Otherwise a start message is logged and cleared before the thread begins.
   */
  public final void startCommand( ClThreadInfo oThreadInfo ) throws Exception
  {
    oThreadInfo_=oThreadInfo;
    if (oThreadInfo_==null) 
    {
      runCommand();           		
    } else 	{			
      oThreadInfo_.setMessage("START OF THREAD");
      oThreadInfo_.recordLog();
      oThreadInfo_.setMessage(null);
      super.start();			 
    }					
  }
  
}
