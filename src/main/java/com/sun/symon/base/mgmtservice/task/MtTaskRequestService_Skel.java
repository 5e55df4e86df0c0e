/*
 * Server-side RMI skeleton that turns incoming remote calls on the task-request service into calls
 * on the local MtTaskRequestService. dispatch first works out which operation is meant, either
 * from a per-method hash when opnum is negative or from opnum itself after checking the interface
 * hash. Each case reads its arguments from the call's input stream, releases that stream, invokes
 * the matching service method and opens the result stream, writing the return value when there is
 * one. Operation numbers 0 to 13 line up with the positions in the operations table.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.task.SMTaskRequestData;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.SkeletonMismatchException;

public final class MtTaskRequestService_Skel implements java.rmi.server.Skeleton {
    /**
     * Signatures in the order the switch uses; entry n describes case n in dispatch, so reordering
     * either one breaks the mapping.
     */
    private static final Operation[] operations = {
            new Operation("void addEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"),
            new Operation("void close()"),
            new Operation("void delete(com.sun.symon.base.client.service.SMDBObjectID)"),
            new Operation("com.sun.symon.base.client.task.SMTaskRequestInfo getAll()[]"),
            new Operation("java.util.Locale getLocale()"),
            new Operation("com.sun.symon.base.client.log.SMRemoteLogReader getLogReader()"),
            new Operation("com.sun.symon.base.client.task.SMTaskRequestData load(com.sun.symon.base.client.service.SMDBObjectID)"),
            new Operation("com.sun.symon.base.client.task.SMTaskRequestData load(java.lang.String)"),
            new Operation("com.sun.symon.base.client.task.SMTaskRequestInfo loadInfo(com.sun.symon.base.client.service.SMDBObjectID)"),
            new Operation("void removeEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"),
            new Operation("void resume(com.sun.symon.base.client.service.SMDBObjectID)"),
            new Operation("com.sun.symon.base.client.service.SMDBObject save(com.sun.symon.base.client.task.SMTaskRequestData)"),
            new Operation("void setLocale(java.util.Locale)"),
            new Operation("void suspend(com.sun.symon.base.client.service.SMDBObjectID)")
    };

    /**
     * Compared with the incoming hash when the caller supplies a non-negative operation number;
     * any other value means client and server disagree about the interface.
     */
    private static final long interfaceHash = -921452349726016832L;

    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
            throws Exception {
        // A negative opnum means the caller named the method by hash alone, so each known hash is
        // turned into its index in operations.
        if (opnum < 0) {
            if (hash == -4555083011401411325L) {
                // The first hash maps to index 0, matching addEventListener at the head of
                // operations, and each later branch continues in table order up to 13.
                opnum = 0;
            } else if (hash == -4742752445160157748L) {
                opnum = 1;
            } else if (hash == 3233594570513825168L) {
                opnum = 2;
            } else if (hash == 4500751494792847303L) {
                opnum = 3;
            } else if (hash == 4773309611129888469L) {
                opnum = 4;
            } else if (hash == 1502027524008793341L) {
                opnum = 5;
            } else if (hash == 7152215522770152343L) {
                opnum = 6;
            } else if (hash == -5025315117335423482L) {
                opnum = 7;
            } else if (hash == 1562951011314950506L) {
                opnum = 8;
            } else if (hash == 718538191371497570L) {
                opnum = 9;
            } else if (hash == 4736207446916250573L) {
                opnum = 10;
            } else if (hash == -6776783402717125761L) {
                opnum = 11;
            } else if (hash == 563794985142013496L) {
                opnum = 12;
            } else if (hash == 8074796892045175525L) {
                opnum = 13;
            } else {
                // An unknown hash is reported as an unmarshalling failure before any argument is
                // read.
                throw new UnmarshalException("invalid method hash");
            }
        } else {
            // On this path the hash stands for the whole interface, so a mismatch raises
            // SkeletonMismatchException and no method runs.
            if (hash != interfaceHash)
                throw new SkeletonMismatchException("interface hash mismatch");
        }

        // The cast throws ClassCastException if the exported object is not an
        // MtTaskRequestService.
        MtTaskRequestService server = (MtTaskRequestService) obj;
        // Every case follows the same order: read the arguments, release the input stream, call
        // the service, then open the result stream.
        switch (opnum) {
            case 0: // addEventListener(SMDBRemoteChangeListener)
            {
                com.sun.symon.base.client.service.SMDBRemoteChangeListener $param_SMDBRemoteChangeListener_1;
                // Both kinds of read failure become an UnmarshalException that carries the cause,
                // so the caller sees an argument problem rather than a service error.
                try {
                    ObjectInput in = theCall.getInputStream();
                    // The read object is cast to the expected parameter type; an object of another
                    // type raises ClassCastException, which these catches do not wrap.
                    $param_SMDBRemoteChangeListener_1 = (com.sun.symon.base.client.service.SMDBRemoteChangeListener) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    // Releasing in finally frees the input stream even when reading fails, and
                    // always before the service method runs.
                    theCall.releaseInputStream();
                }
                // Exceptions thrown by the service method are not caught here; they leave dispatch
                // and the RMI runtime handles them for the caller.
                server.addEventListener($param_SMDBRemoteChangeListener_1);
                try {
                    // A void method still opens the result stream with true, which marks a normal
                    // return; nothing is written to it.
                    ObjectOutput out = theCall.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            break;

            case 1: // close()
            {
                // close takes no arguments, so the input stream is released at once before the
                // call.
                theCall.releaseInputStream();
                server.close();
                try {
                    ObjectOutput out = theCall.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            break;

            case 2: // delete(SMDBObjectID)
            {
                com.sun.symon.base.client.service.SMDBObjectID $param_SMDBObjectID_1;
                try {
                    ObjectInput in = theCall.getInputStream();
                    $param_SMDBObjectID_1 = (com.sun.symon.base.client.service.SMDBObjectID) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    theCall.releaseInputStream();
                }
                // The service method performs the access check; this layer only unmarshals the ID
                // and passes it on.
                server.delete($param_SMDBObjectID_1);
                try {
                    ObjectOutput out = theCall.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            break;

            case 3: // getAll()
            {
                theCall.releaseInputStream();
                // The service call happens after the input stream is released, so a slow database
                // read does not hold it.
                com.sun.symon.base.client.task.SMTaskRequestInfo[] result = server.getAll();
                try {
                    ObjectOutput out = theCall.getResultStream(true);
                    // The whole array is written as one object; a null result is written as null.
                    out.writeObject(result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            break;

            case 4: // getLocale()
            {
                theCall.releaseInputStream();
                java.util.Locale result = server.getLocale();
                try {
                    ObjectOutput out = theCall.getResultStream(true);
                    // The Locale is written with writeObject like any other return value.
                    out.writeObject(result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            break;

            case 5: // getLogReader()
            {
                theCall.releaseInputStream();
                // The reader returned by the service is sent to the caller through writeObject.
                com.sun.symon.base.client.log.SMRemoteLogReader result = server.getLogReader();
                try {
                    ObjectOutput out = theCall.getResultStream(true);
                    out.writeObject(result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            break;

            case 6: // load(SMDBObjectID)
            {
                com.sun.symon.base.client.service.SMDBObjectID $param_SMDBObjectID_1;
                try {
                    ObjectInput in = theCall.getInputStream();
                    $param_SMDBObjectID_1 = (com.sun.symon.base.client.service.SMDBObjectID) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    theCall.releaseInputStream();
                }
                // The service runs before the result stream is opened; only a failure while
                // writing the result becomes a MarshalException.
                SMTaskRequestData result = server.load($param_SMDBObjectID_1);
                try {
                    ObjectOutput out = theCall.getResultStream(true);
                    out.writeObject(result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            break;

            case 7: // load(String)
            {
                java.lang.String $param_String_1;
                try {
                    ObjectInput in = theCall.getInputStream();
                    $param_String_1 = (java.lang.String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    theCall.releaseInputStream();
                }
                SMTaskRequestData result = server.load($param_String_1);
                try {
                    ObjectOutput out = theCall.getResultStream(true);
                    // A null result from load is written as null; this layer does not check it.
                    out.writeObject(result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            break;

            case 8: // loadInfo(SMDBObjectID)
            {
                com.sun.symon.base.client.service.SMDBObjectID $param_SMDBObjectID_1;
                try {
                    ObjectInput in = theCall.getInputStream();
                    $param_SMDBObjectID_1 = (com.sun.symon.base.client.service.SMDBObjectID) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    theCall.releaseInputStream();
                }
                com.sun.symon.base.client.task.SMTaskRequestInfo result = server.loadInfo($param_SMDBObjectID_1);
                try {
                    ObjectOutput out = theCall.getResultStream(true);
                    // The info object goes back as a normal return once the stream is opened with
                    // true.
                    out.writeObject(result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            break;

            case 9: // removeEventListener(SMDBRemoteChangeListener)
            {
                com.sun.symon.base.client.service.SMDBRemoteChangeListener $param_SMDBRemoteChangeListener_1;
                try {
                    ObjectInput in = theCall.getInputStream();
                    $param_SMDBRemoteChangeListener_1 = (com.sun.symon.base.client.service.SMDBRemoteChangeListener) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    theCall.releaseInputStream();
                }
                server.removeEventListener($param_SMDBRemoteChangeListener_1);
                try {
                    ObjectOutput out = theCall.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            break;

            case 10: // resume(SMDBObjectID)
            {
                com.sun.symon.base.client.service.SMDBObjectID $param_SMDBObjectID_1;
                try {
                    ObjectInput in = theCall.getInputStream();
                    $param_SMDBObjectID_1 = (com.sun.symon.base.client.service.SMDBObjectID) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    theCall.releaseInputStream();
                }
                // resume and suspend return nothing, so only the normal-return marker is produced.
                server.resume($param_SMDBObjectID_1);
                try {
                    ObjectOutput out = theCall.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            break;

            case 11: // save(SMTaskRequestData)
            {
                SMTaskRequestData $param_SMTaskRequestData_1;
                try {
                    ObjectInput in = theCall.getInputStream();
                    // The request data arrives as a deserialized object, and save may change it,
                    // for example by setting its owner, before the SMDBObject result is sent back.
                    $param_SMTaskRequestData_1 = (SMTaskRequestData) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    theCall.releaseInputStream();
                }
                SMDBObject result = server.save($param_SMTaskRequestData_1);
                try {
                    ObjectOutput out = theCall.getResultStream(true);
                    out.writeObject(result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            break;

            case 12: // setLocale(Locale)
            {
                // setLocale receives the client's Locale and returns nothing.
                java.util.Locale $param_Locale_1;
                try {
                    ObjectInput in = theCall.getInputStream();
                    $param_Locale_1 = (java.util.Locale) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    theCall.releaseInputStream();
                }
                server.setLocale($param_Locale_1);
                try {
                    ObjectOutput out = theCall.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            break;

            case 13: // suspend(SMDBObjectID)
            {
                com.sun.symon.base.client.service.SMDBObjectID $param_SMDBObjectID_1;
                try {
                    ObjectInput in = theCall.getInputStream();
                    $param_SMDBObjectID_1 = (com.sun.symon.base.client.service.SMDBObjectID) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    theCall.releaseInputStream();
                }
                server.suspend($param_SMDBObjectID_1);
                try {
                    ObjectOutput out = theCall.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            break;

            default:
                // Reached only when a non-negative opnum outside 0 to 13 arrives with the correct
                // interface hash, since every accepted hash maps into that range.
                throw new UnmarshalException("invalid method number");
        }
    }

    public Operation[] getOperations() {
        // A copy is returned so callers can't change the shared static table.
        return operations.clone();
    }
}
