/*
 * Wraps one command and passes index, request, execution and validation calls straight through to
 * it.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMAPIException;

public final class MtOperation {

    MtBaseCommand command;
    MtTaskRequest request;

    public MtOperation(MtBaseCommand base)
    {
       command = base;
    }

    public void setIndex(int index)
    {
        command.setIndex(index);
    }

    public void setRequest(MtTaskRequest e)
    {
        command.setRequest(e);
    }

    /**
     * The second argument reaches the command unchanged, and commands use it as the target index
     * for operationComplete.
     */
    public void doit(String id, int stop) throws Exception
    {
        command.doit(id, stop);
    }

    public MtBaseCommand getCommand()
    {
        return command;
    }

    public void validate(String target, int idx) throws SMAPIException
    {
        command.validate(target, idx);
    }
}
