/*
 * Acts as the server-side RMI skeleton that turns incoming remote calls into local calls on a
 * MgObjectGroupImpl. The RMI runtime calls dispatch with the call, an operation number and a hash.
 * Dispatch settles which of the thirteen operations is meant, reads that operation's argument (if
 * it has one) from the call's input stream, releases the input, invokes the implementation, and
 * then writes the return value, or an empty normal return, to the result stream. The operations
 * table, the switch cases and the hash constants all share one numbering from 0 to 12, so they
 * must be changed together.
 */
package com.sun.symon.base.mgmtservice.group;

import com.sun.symon.base.client.group.SMObjectGroupData;
import com.sun.symon.base.client.group.SMObjectGroupInfo;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.mgmtservice.framework.MSBaseService;

import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Locale;

/**
 * Holds no instance fields, so each dispatch works only on its RemoteCall and its local variables.
 */
public final class MgObjectGroupImpl_Skel implements Skeleton {
    /**
     * Method signatures listed in the same order as the opnum values used by dispatch: index 0 is
     * addEventListener, 1 is close, and so on up to 12 for setLocale. The two overloads of load (5
     * and 6) and of resolve (9 and 10) are separate entries told apart by parameter type, so each
     * overload has its own number and its own hash.
     */
    private static final java.rmi.server.Operation[] operations = {new Operation("void addEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"),
    new Operation("void close()"),
    new Operation("void delete(com.sun.symon.base.client.service.SMDBObjectID)"),
    new Operation("com.sun.symon.base.client.group.SMObjectGroupInfo getAll()[]"),
    new Operation("java.util.Locale getLocale()"),
    new Operation("com.sun.symon.base.client.group.SMObjectGroupData load(com.sun.symon.base.client.service.SMDBObjectID)"),
    new Operation("com.sun.symon.base.client.group.SMObjectGroupData load(java.lang.String)"),
    new Operation("com.sun.symon.base.client.group.SMObjectGroupInfo loadInfo(com.sun.symon.base.client.service.SMDBObjectID)"),
    new Operation("void removeEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"),
    new Operation("java.lang.String resolve(com.sun.symon.base.client.group.SMObjectGroupData)[]"),
    new Operation("java.lang.String resolve(com.sun.symon.base.client.service.SMDBObjectID)[]"),
    new Operation("com.sun.symon.base.client.service.SMDBObject save(com.sun.symon.base.client.group.SMObjectGroupData)"),
    new Operation("void setLocale(java.util.Locale)")};
    
    /**
     * Compared with the hash sent by callers that address methods by number (non-negative opnum);
     * a caller that sends any other value is rejected before any argument is read.
     */
    private static final long interfaceHash = -792914528931819976L;
    
    /**
     * Here remote is the exported object, which is cast to MgObjectGroupImpl, while opnum and hash
     * come from the caller. Any exception from unmarshalling, from the implementation method or
     * from marshalling the result propagates out of this method to the RMI runtime.
     */
    public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
        // A negative opnum means the caller names the method by its per-method hash instead of its
        // position, so the hash is mapped here to the table index. For example, a hash equal to
        // the constant checked for case 5 selects load(SMDBObjectID), while a call with opnum 5
        // and the interface hash takes the else branch instead.
        if (opnum < 0) {
            if (hash == -4555083011401411325L) {
                opnum = 0;
            } else {
                if (hash == -4742752445160157748L) {
                    opnum = 1;
                } else {
                    if (hash == 3233594570513825168L) {
                        opnum = 2;
                    } else {
                        if (hash == 3238930194425262174L) {
                            opnum = 3;
                        } else {
                            if (hash == 4773309611129888469L) {
                                opnum = 4;
                            } else {
                                if (hash == -4782478954247030641L) {
                                    opnum = 5;
                                }
                                else {
                                    if (hash == 4277740937793115625L) {
                                        opnum = 6;
                                    } else {
                                        if (hash == 7110123300913404128L) {
                                            opnum = 7;
                                        } else {
                                            if (hash == 718538191371497570L) {
                                                opnum = 8;
                                            } else {
                                                if (hash == 4209277731701192730L) {
                                                    opnum = 9;
                                                } else {
                                                    if (hash == 2808881183196467387L) {
                                                        opnum = 10;
                                                    } else {
                                                        if (hash == 4314669244889800054L) {
                                                            opnum = 11;
                                                        } else {
                                                            if (hash == 563794985142013496L) {
                                                                opnum = 12;
                                                            } else {
                                                                // No constant matched, so the method is unknown to
                                                                // this skeleton; this failure comes before the input
                                                                // stream is read or the implementation is reached.
                                                                throw new UnmarshalException("invalid method hash");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            // With an explicit opnum, the hash must equal the interface hash, which rejects
            // callers whose numbering may differ from the table above; the opnum value itself is
            // range-checked only by the default case of the switch.
            if (hash != interfaceHash) {
                throw new SkeletonMismatchException("interface hash mismatch");
            }
        }
        
        // The cast comes after the opnum is settled, so an invalid hash or interface hash is
        // reported before a ClassCastException could arise from an object of another type.
        MgObjectGroupImpl impl = (MgObjectGroupImpl) remote;
        switch (opnum)
        {
            // Every argument-taking case follows the same order: read the argument, release the
            // input stream in finally so it is released whether or not reading succeeded, call the
            // implementation, then open the result stream. IOException and ClassNotFoundException
            // during reading are both wrapped as UnmarshalException, so both read failures surface
            // as one exception type.
            case 0: // addEventListener
                SMDBRemoteChangeListener _sMDBRemoteChangeListener;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    _sMDBRemoteChangeListener = (SMDBRemoteChangeListener) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                            e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                            e);
                } finally {
                    // Releasing here finishes all reading from the call before the implementation
                    // runs; moving it after the call would keep the input open for the whole
                    // method.
                    call.releaseInputStream();
                }
                
                // If addEventListener throws, the result stream is never opened and the exception
                // leaves dispatch in place of a normal return.
                impl.addEventListener(_sMDBRemoteChangeListener);
                try {
                    // For a void method, getResultStream(true) with nothing written marks a normal
                    // return; the stream it returns is ignored because there is no value to send.
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                
                break;
            case 1: // close
                // Close takes no arguments, so the input is released at once without reading; the
                // implementation is reached through its MSBaseService type, as getLocale and
                // setLocale are below.
                call.releaseInputStream();
                ((MSBaseService) impl).close();
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            case 2: // delete
                SMDBObjectID _sMDBObjectID;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    _sMDBObjectID = (SMDBObjectID) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                            e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                            e);
                } finally {
                    call.releaseInputStream();
                }
                
                impl.delete(_sMDBObjectID);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                
                break;
            case 3: // getAll
                // Whatever array getAll returns, including null, is written as one object.
                call.releaseInputStream();
                SMObjectGroupInfo[] _result = impl.getAll();
                try {
                    // The true argument asks for a normal, not exceptional, return before the
                    // value is written. An IOException in either step becomes a MarshalException,
                    // but the implementation method has already run, and this skeleton does
                    // nothing to undo its effects.
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject(_result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }
                
                break;
            case 4: // getLocale
                call.releaseInputStream();
                Locale _result2 = ((MSBaseService) impl).getLocale();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject(_result2);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }
                
                break;
            // Cases 5 and 6 both call load but differ in argument type: here an SMDBObjectID is
            // read, in case 6 a String. A caller that sends the wrong type fails at the cast with
            // a ClassCastException, which is not among the caught exceptions and so leaves
            // unwrapped, though the finally block still releases the input.
            case 5: // load
                SMDBObjectID _sMDBObjectID2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    _sMDBObjectID2 = (SMDBObjectID) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                            e); 
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                            e);
                } finally {
                    call.releaseInputStream();
                }
                
                SMObjectGroupData _result3 = impl.load(_sMDBObjectID2);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject(_result3);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }
                
                break;
            // This is the String overload of load; a null String deserializes as null and is
            // passed to impl.load unchanged.
            case 6: // load
                String _sString;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    _sString = (String)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                            e); 
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                            e);
                } finally {
                    call.releaseInputStream();
                }
                
                SMObjectGroupData _result4 = impl.load(_sString);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject(_result4);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }
                
                break;
            // Reads a single SMDBObjectID and writes back a single SMObjectGroupInfo, unlike
            // getAll in case 3, which takes nothing and returns an array.
            case 7: // loadInfo
                SMDBObjectID _sMDBObjectID4;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    _sMDBObjectID4 = (SMDBObjectID) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                            e); 
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                            e);
                } finally {
                    call.releaseInputStream();
                }
                
                SMObjectGroupInfo _result5 = impl.loadInfo(_sMDBObjectID4);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject(_result5);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }
                
                break;
            // The listener read here is a separately deserialized object, not the one passed to an
            // earlier addEventListener call, so matching it to an existing registration is up to
            // the implementation.
            case 8: // removeEventListener
                SMDBRemoteChangeListener _sMDBRemoteChangeListener2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    _sMDBRemoteChangeListener2 = (SMDBRemoteChangeListener) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                            e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                            e);
                } finally {
                    call.releaseInputStream();
                }
                
                impl.removeEventListener(_sMDBRemoteChangeListener2);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }
                
                break;
            // Both resolve overloads return String[]; which one runs depends only on the opnum
            // chosen above, 9 for an SMObjectGroupData argument and 10 for an SMDBObjectID.
            case 9: // resolve
                SMObjectGroupData _sMObjectGroupData;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    _sMObjectGroupData = (SMObjectGroupData) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                            e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                            e);
                } finally {
                    call.releaseInputStream();
                }
                
                String[] _result6 = impl.resolve(_sMObjectGroupData);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject(_result6);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }
                
                break;
            case 10: // resolve
                SMDBObjectID _sMDBObjectID5;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    _sMDBObjectID5 = (SMDBObjectID) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                            e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                            e);
                } finally {
                    call.releaseInputStream();
                }
                
                String[] _result7 = impl.resolve(_sMDBObjectID5);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject(_result7);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }
                
                break;
            // Save takes the group data and returns an SMDBObject, a different declared type from
            // the SMObjectGroupData that load returns.
            case 11: // save
                SMObjectGroupData _sMObjectGroupData2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    _sMObjectGroupData2 = (SMObjectGroupData) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                            e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                            e);
                } finally {
                    call.releaseInputStream();
                }
                
                SMDBObject _result8 = impl.save(_sMObjectGroupData2);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject(_result8);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }
                
                break;
            // SetLocale reads a Locale and passes it through the MSBaseService type; nothing but
            // the normal-return marker is sent back.
            case 12: // setLocale
                Locale _sLocale;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    _sLocale = (Locale) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                            e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                            e);
                } finally {
                    call.releaseInputStream();
                }
                
                ((MSBaseService) impl).setLocale(_sLocale);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }
                
                break;
            default:
                // Reached when a non-negative opnum passed the interface-hash check but lies
                // outside 0 to 12; hash-addressed calls cannot get here, because each matched hash
                // maps to an existing case.
                throw new UnmarshalException("invalid method number");
        }
    }
    
    /**
     * Returns a copy of the array, so callers cannot reorder or replace entries in the shared
     * table that fixes the opnum numbering; the Operation objects themselves are shared.
     */
    public java.rmi.server.Operation[] getOperations() {
        return operations.clone();
    }
}
