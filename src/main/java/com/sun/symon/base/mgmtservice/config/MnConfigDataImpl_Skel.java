/*
 * Serves remote calls on a MnConfigDataImpl: dispatch turns the incoming call into one of five
 * operations, reads any argument from the call's input stream, invokes the server object and
 * writes the return value to the result stream. A client names the operation either by an index
 * into the operations array together with the interface hash, or by a per-method hash with a
 * negative index. The operation order, the per-method hashes and interfaceHash must match those in
 * MnConfigDataImpl_Stub, or calls fail or reach the wrong method.
 */
package com.sun.symon.base.mgmtservice.config;

public final class MnConfigDataImpl_Skel implements java.rmi.server.Skeleton
{
    /**
     * The position in this array is the operation number used by the switch in dispatch and by the
     * index the stub passes to newCall, so 0 is close and 4 is setLocale; reordering entries would
     * route calls to the wrong method.
     */
    private static final java.rmi.server.Operation[] operations = 
    {
        new java.rmi.server.Operation("void close()"),
        new java.rmi.server.Operation("java.util.Locale getLocale()"),
        new java.rmi.server.Operation("java.lang.String getOperatingSystems()[]"),
        new java.rmi.server.Operation("com.sun.symon.base.client.config.SMPlatformName getPlatformNames()[]"),
        new java.rmi.server.Operation("void setLocale(java.util.Locale)")
    };
    
    /**
     * Must equal the stub's interfaceHash; index-based calls carrying any other value are rejected
     * with SkeletonMismatchException.
     */
    private static final long interfaceHash = 6189316643612659384L;
    
    public java.rmi.server.Operation[] getOperations()
    {
        // Returns a clone so a caller cannot reorder the shared static array that dispatch depends
        // on.
        return operations.clone();
    }
    
    public void dispatch(java.rmi.Remote remote, java.rmi.server.RemoteCall call, int op, long hash)
        throws java.lang.Exception
    {
        // A negative op means the caller named the method by its hash, so the hash picks the op,
        // e.g. a call with hash -4742752445160157748 becomes op 0 and runs close; an unknown hash
        // is an UnmarshalException.
        if (op < 0) {
            if (hash == -4742752445160157748L) {
                op = 0;
            } else if (hash == 4773309611129888469L) {
                op = 1;
            } else if (hash == -7330635546310114068L) {
                op = 2;
            } else if (hash == 6024623060036951924L) {
                op = 3;
            } else if (hash == 563794985142013496L) {
                op = 4;
            } else {
                throw new java.rmi.UnmarshalException("invalid method hash");
            }
        } else {
            // With a non-negative op the index is used directly, but only if the caller was built
            // against the same interface hash.
            if (hash != interfaceHash)
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        }
        
        // The cast assumes the exported object is a MnConfigDataImpl; any other remote type fails
        // here with ClassCastException.
        com.sun.symon.base.mgmtservice.config.MnConfigDataImpl server = (com.sun.symon.base.mgmtservice.config.MnConfigDataImpl) remote;
        switch (op) {
            case 0: 
            {
                // close takes no arguments, so the input stream is released before the server
                // method runs.
                call.releaseInputStream();
                ((com.sun.symon.base.mgmtservice.framework.MSBaseService) server).close();
                try
                {
                    // Passing true opens the result stream as a normal return, which the client
                    // needs even though close returns nothing.
                    call.getResultStream(true);
                    break;
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling return", ex);
                }
            }
            case 1: 
            {
                call.releaseInputStream();
                java.util.Locale $result = ((com.sun.symon.base.mgmtservice.framework.MSBaseService) server).getLocale();
                try
                {
                    // The returned Locale is serialized to the client; a write failure becomes
                    // MarshalException.
                    call.getResultStream(true).writeObject($result);
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling return", ex);
                }
                break;
            }
            case 2: 
            {
                call.releaseInputStream();
                java.lang.String[] $result = server.getOperatingSystems();
                try
                {
                    call.getResultStream(true).writeObject($result);
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling return", ex);
                }
                break;
            }
            case 3: 
            {
                call.releaseInputStream();
                com.sun.symon.base.client.config.SMPlatformName[] $result = server.getPlatformNames();
                try
                {
                    call.getResultStream(true).writeObject($result);
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling return", ex);
                }
                break;
            }
            case 4: 
            {
                // setLocale is the only operation with an argument, which must be read before the
                // input stream is released.
                java.util.Locale $param_Locale_0;
                try
                {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_Locale_0 = (java.util.Locale) in.readObject();
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
                }
                catch (java.lang.ClassNotFoundException ex)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
                }
                finally
                {
                    // Released in finally so the stream is freed whether or not reading the Locale
                    // succeeded.
                    call.releaseInputStream();
                }
                ((com.sun.symon.base.mgmtservice.framework.MSBaseService) server).setLocale($param_Locale_0);
                try
                {
                    call.getResultStream(true);
                    break;
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling return", ex);
                }
            }
            default: 
            {
                // Reached for an index above 4 sent without a method hash.
                throw new java.rmi.UnmarshalException("invalid method number");
            }
        }
    }
}
