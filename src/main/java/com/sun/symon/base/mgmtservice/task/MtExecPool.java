package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.beans.BcTreeNode;

import java.io.PrintWriter;

import javax.swing.tree.DefaultMutableTreeNode;

/**
This class implements a pool of  threads to run remote task commands. Every thread is
idenefied by an integer running from 0 to POOL_SIZE-1.
Since every thread can run only one command at the time, limiting the amount
of executed commands at the time is very easy -  cap it  by POOL_SIZE 
*/

public class MtExecPool {
    private static final int POOL_SIZE = 6; 
    private MtTaskRunner [] pool = new MtTaskRunner[POOL_SIZE];
    private static MtExecPool thePool = new MtExecPool();

    private MtExecPool() {
	int i;
	for (i = 0; i<POOL_SIZE; i++) {
	    pool[i] = new MtTaskRunner();
	}

	if (BcTreeNode.isDebugOn()) {
	    BcTreeNode root = BcTreeNode.getRootNode();
	    BcTreeNode parent = new BcTreeNode("request_exec",this);
	    ((DefaultMutableTreeNode)root).add(parent);
	}
    }

    private int countAvailable() {
	int i, a;
	for (i=0,a=0;i<POOL_SIZE;i++)
	    if (pool[i].isAvailable()) 
		a++;
	return a;
    }

    /**
       details for BcTreeNode framework
    */

    public synchronized void details(BcTreeNode parent, String [] args) {
	PrintWriter os = parent.getOut();

	if (countAvailable() == POOL_SIZE) {
	    os.println("All execution threads are available");
	    return;
	}

	int i;
	for (i=0; i<POOL_SIZE; i++) 
	    if ( !pool[i].isAvailable() ) {
		os.println("Thread "+i+" taken +"+
			   " by request:"+pool[i].getRequest());
	    }
    }
    
    /**
       Get the pool of execution threads.
       @return the pool of threads
    */

    public static MtExecPool getExecPool() {
	return thePool;
    }

    /**
       Obtain a thread for running a command.
       @return the thread allocated for the command exection
    */

    public MtTaskRunner getTaskRunner() {
	int i;
	for (i=0; i<POOL_SIZE; i++) {
	    if ( pool[i].isAvailable() ) {
		return pool[i];
	    }
	}
	return null;
    }

    /**
       info for BcTreeNode framework
    */

    public synchronized void info(BcTreeNode parent, String [] args) {
	PrintWriter os = parent.getOut();
	
	os.println("There are "+POOL_SIZE+" allocated request threads. "+
		   countAvailable()+
		   " of them are available.");
    }
}
