/*
 * Server-side RMI skeleton that receives calls on an MSRemoteServiceFactory and turns each into a
 * local method call. dispatch first works out which operation is meant from the operation number
 * and the long hash. It then reads that operation's arguments from the call's input stream,
 * releases the stream, invokes the implementation and opens the result stream. getHandle sends
 * back the remote handle it receives; ping and removeSession send back an empty result. Read and
 * write failures are rethrown as UnmarshalException or MarshalException, so the RMI runtime
 * reports them to the caller.
 */
package com.sun.symon.base.mgmtservice.framework;

import com.sun.symon.base.server.common.ScSecurityCredential;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class MSBaseFactory$RemoteFactory_Skel
    implements Skeleton
{

    public void dispatch(Remote impl, RemoteCall remotecall, int i, long l)
        throws Exception
    {
        // A negative operation number means the long identifies the method: each of the three
        // accepted values picks an index into operations, and any other value is rejected. A
        // non-negative number is used as the index directly, but only if the long equals
        // interfaceHash.
        if(i < 0)
            if(l == -8668998180897817333L)
                i = 0;
            else
            if(l == 5866401369815527589L)
                i = 1;
            else
            if(l == 528665140188616162L)
                i = 2;
            else
                throw new UnmarshalException("invalid method hash");
        else
        if(l != -3604505810251022801L)
            throw new SkeletonMismatchException("interface hash mismatch");
        // The cast throws ClassCastException if the exported object does not implement
        // MSRemoteServiceFactory.
        MSRemoteServiceFactory remotefactory = (MSRemoteServiceFactory)impl;
        switch(i)
        {
        case 0: // '\0'
            String serviceName;
            ScSecurityCredential credential;
            String sessionId;
            String serverName;
            try
            {
                // The four arguments must be read in the order the caller wrote them: service
                // name, credential, session id, server name.
                ObjectInput objectinput = remotecall.getInputStream();
                serviceName = (String)objectinput.readObject();
                credential = (ScSecurityCredential)objectinput.readObject();
                sessionId = (String)objectinput.readObject();
                serverName = (String)objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                // The input stream is released on every path, before the implementation runs.
                remotecall.releaseInputStream();
            }
            java.rmi.Remote remote = remotefactory.getHandle(serviceName, credential, sessionId, serverName);
            try
            {
                // Passing true marks the result as a normal return rather than a thrown exception.
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeObject(remote);
            }
            catch(IOException ioexception1)
            {
                throw new MarshalException("error marshalling return", ioexception1);
            }
            break;

        case 1: // '\001'
            // ping takes no arguments, so the stream is released at once; the result stream still
            // has to be opened to complete the call.
            remotecall.releaseInputStream();
            remotefactory.ping();
            try
            {
                ObjectOutput objectoutput1 = remotecall.getResultStream(true);
            }
            catch(IOException ioexception2)
            {
                throw new MarshalException("error marshalling return", ioexception2);
            }
            break;

        case 2: // '\002'
            String removedSessionId;
            try
            {
                ObjectInput objectinput1 = remotecall.getInputStream();
                removedSessionId = (String)objectinput1.readObject();
            }
            catch(IOException ioexception3)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception3);
            }
            catch(ClassNotFoundException classnotfoundexception1)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception1);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            remotefactory.removeSession(removedSessionId);
            try
            {
                ObjectOutput objectoutput2 = remotecall.getResultStream(true);
            }
            catch(IOException ioexception4)
            {
                throw new MarshalException("error marshalling return", ioexception4);
            }
            break;

        default:
            throw new UnmarshalException("invalid method number");
        }
    }

    public MSBaseFactory$RemoteFactory_Skel()
    {
    }

    public Operation[] getOperations()
    {
        // A copy is returned, so callers cannot change the shared static array.
        return operations.clone();
    }

    private static final long interfaceHash = -3604505810251022801L;
    private static final Operation operations[] = {
        new Operation("java.rmi.Remote getHandle(java.lang.String, com.sun.symon.base.server.common.ScSecurityCredential, java.lang.String, java.lang.String)"), new Operation("void ping()"), new Operation("void removeSession(java.lang.String)")
    };

}
