/*
 * Receives remote calls made through the SlRegistry stub and runs them on a local
 * SlLookupService.SlRegistry. dispatch first settles which of the three operations was asked for,
 * either from a per-method hash or from an operation number checked against the interface hash. It
 * then reads that operation's arguments from the call's input stream and releases the stream. Only
 * after that does it invoke the registry method and open an empty result stream to signal a normal
 * return. The operation order here must match the stub's operations array, because both sides use
 * the same numbers 0 to 2.
 */
package com.sun.symon.base.server.lookup;

import com.sun.symon.base.mgmtservice.framework.MSRemoteServiceFactory;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/** 
 * Skeleton class for SlRegistry. 
 *
 */


public final class SlLookupService$SlRegistry_Skel implements Skeleton {
    /**
     * Holds the same value as the literal that dispatch compares against when the caller sends an
     * explicit operation number.
     */
    private static final long interfaceHash = 2866493987315771695L;
    /**
     * Array position is the operation number, so index 0 is register(String), 1 is
     * register(String[]) and 2 is unregister, matching the switch cases in dispatch.
     */
    private static final Operation[] operations = {
           new Operation("void register(java.lang.String, com.sun.symon.base.mgmtservice.framework.MSRemoteServiceFactory)"), 
           new Operation("void register(java.lang.String[], com.sun.symon.base.mgmtservice.framework.MSRemoteServiceFactory)"), 
           new Operation("void unregister(java.lang.String, com.sun.symon.base.mgmtservice.framework.MSRemoteServiceFactory)")
    };

    public SlLookupService$SlRegistry_Skel() {
    }

    public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
        // A negative opnum means the caller named the method by its own hash. Each known hash is
        // mapped to the matching case index, so the literal -5911662146250708541 selects
        // register(String, ...) as case 0; any other hash is rejected.
        if(opnum < 0) {
            if(hash == -5911662146250708541L) {
                opnum = 0;
            } else if(hash == 78727252623670324L) {
                opnum = 1;
            } else if(hash == -7916028992033541836L) {
                opnum = 2;
            } else {
                throw new UnmarshalException("invalid method hash");
            }
        } else {
            // With an explicit operation number, the hash must be the interface hash, or the two
            // sides disagree about the interface.
            if(hash != 2866493987315771695L) {
                throw new SkeletonMismatchException("interface hash mismatch");
            }
        }
        // The cast fails with ClassCastException if this skeleton is paired with any object that
        // is not an SlRegistry.
        SlLookupService.SlRegistry slregistry = (SlLookupService.SlRegistry)remote;
        switch(opnum){
        case 0: // '\0'
        {
            String service = null;
            MSRemoteServiceFactory factory = null;
            try {
                // Arguments are read in the same order the stub writes them: the service name
                // first, then the factory.
                ObjectInput in = call.getInputStream();
                service = (String)in.readObject();
                factory = (MSRemoteServiceFactory)in.readObject();
            } catch(IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } 
            catch(ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally {
                // Runs in finally, so the input stream is released on success and on a failed read
                // alike, before the registry is called.
                call.releaseInputStream();
            }
            // Any exception thrown by register leaves dispatch unchanged, for the RMI runtime to
            // handle.
            slregistry.register(service, factory);
            try {
                // Passing true marks a normal return; nothing is written, since the method is
                // void.
                call.getResultStream(true);
            }
            catch(IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
			
        case 1: // '\001'
        {
            String services[] = null;
            MSRemoteServiceFactory factory = null;
            try
            {
                ObjectInput in = call.getInputStream();
                // The first argument here is a whole array of service names, not a single name.
                services = (String[])in.readObject();
                factory = (MSRemoteServiceFactory)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Registers every name in the array with the same factory.
            slregistry.register(services, factory);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
			
        case 2: // '\002'
        {
        
            String service = null;
            MSRemoteServiceFactory factory = null;
            try
            {
                ObjectInput in = call.getInputStream();
                service = (String)in.readObject();
                factory = (MSRemoteServiceFactory)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Removes only this one service name for this factory.
            slregistry.unregister(service, factory);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
			
        default:
        {
            // Reached only for a non-negative opnum above 2, because a negative opnum has already
            // been turned into 0, 1 or 2.
            throw new UnmarshalException("invalid method number");
        }
        }
    }

    public Operation[] getOperations()
    {
        try
        {
            // Returns a copy, so callers cannot reorder the shared table that fixes the operation
            // numbers.
            return operations.clone();
        }
        catch(Throwable throwable) {
            
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

	
}
