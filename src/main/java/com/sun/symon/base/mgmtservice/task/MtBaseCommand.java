package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
   The root class for all management tasks
*/

public class MtBaseCommand implements MtTaskConstants {

    /**
      The flag to indicate whether this operation should be performed 
      synchronously.
    */

  protected boolean isSync = true;

    /**
      The fully specified name of the operation to be performed.
    */

  protected Object operand;


    /**
      The service provider-specified string associated with this operation. 
      This string may be used to specify information on a per-operation basis 
      (e.g. this string might contain the path for loading the software for 
      a software load operation).
    */

  protected String userData;


    /**
      The service provider-specified value associated with this operation. 
    */

  protected Object value;

   /**
    * Remote Task Request to which this operation belongs
    */
   protected MtTaskRequest request;

    /**
      The index of the operation in the operation vector of the associated 
      remote task request.
    */

  protected int opIndex; 
  
    /**
     * Logging writer
     */
    protected static MSLogPrintWriter logWriter;

    static Class stringClass;

    static Class classForName(String s) {
	try {
	  return Class.forName(s);
	}
	catch (ClassNotFoundException e) {
	  throw new NoClassDefFoundError(e.getMessage());
	}
  }

    public int consume(SMTaskOperationData[] ops, int index) 
	throws java.lang.ClassNotFoundException,
	java.lang.InstantiationException, java.lang.IllegalAccessException,java.lang.NoSuchMethodException, 
	InvocationTargetException, SMAPIException {
	Constructor cst;
	  
	  operand    = ops[index].getOperand();
	  userData   = ops[index].getUserData();
	  String val = ops[index].getValue();
	  String vtype = ops[index].getValueType();
	  
	  if ( (vtype != null) && (vtype.length() > 0) ) {
	      Class cls = Class.forName(vtype);
	      Class[] argtype = new Class[1];
	      if (stringClass != null) 
		  argtype[0] = stringClass;
	      else
		  stringClass = argtype[0] = classForName("java.lang.String");
		  cst = cls.getDeclaredConstructor(argtype);
	      Object[] arg = new Object[1];
	      arg[0] = (Object)val;
	      value = cst.newInstance(arg);
	  }
	  return index + 1;
    }
    

    /**
      Constructor for MtBaseCommand
    */

    public MtBaseCommand()  {
      if (logWriter == null) {
	  try {
	      logWriter = MSLogPrintWriter.getChannel("taskreq");
	  } catch (IOException ex) {
	  }
      }
    }


    /**
      This method performs the actual work associated with this remote method
      invocation.
    */

    public void doit(String offset, int index ) throws Exception{
	request.operationComplete(opIndex, index, null);
    }



    /**
      Checks, before the run, that this operation can be done on the given target;
      throws SMAPIException if not. Every operation can by default.
    */

    public void validate(String target, int index) throws SMAPIException {
    }


    /**
      Returns the flag indicating that this command should be executed completely
      before any additional commands are processed.
      @return true only if this command must be completed first
    */

    public boolean isSynchronized() {
	return isSync;
    }
 

    /**
      Sets the index of the operation in the operation vector associated 
      with the owning remote task request.
      @param index the operation index
    */
    
    void setIndex (int index) {
	opIndex = index;
    }



    /**
      Sets the remote task request with which this operation is associated.
      @param request the remote task request for this operation
    */

    void setRequest(MtTaskRequest request) {
	this.request = request;
    }
    
}
