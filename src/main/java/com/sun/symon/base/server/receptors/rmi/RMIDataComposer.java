/*
 * Builds a byte payload for RMI calls. Values are serialized in call order into an in-memory
 * object stream, then getBytes closes the stream and passes the bytes to the coder, flagged as
 * sensitive or not. Each caught I/O or security failure is logged and rethrown as RemoteException.
 * All write calls must come before getBytes, because getBytes closes the stream.
 */
package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.security.SyCoderInterface;
import com.sun.symon.base.security.SySecurityException;
import com.sun.symon.base.utility.UcDDL;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;

class RMIDataComposer {
    private ByteArrayOutputStream buffer;
    private ObjectOutputStream objectStream;
    private SyCoderInterface coder;
    private boolean sensitive;

    RMIDataComposer(SyCoderInterface crypto, boolean encrypted) throws RemoteException {
        this.coder = crypto;
        this.sensitive = encrypted;

        try {
            buffer = new ByteArrayOutputStream();
            objectStream = new ObjectOutputStream(buffer);
        } catch (java.io.IOException ex) {
            handleEx(ex);
        }
    }

    /**
     * Always throws, so the final return null in getBytes is never reached after a caught failure.
     */
    private void handleEx(Exception ex) throws RemoteException {
        UcDDL.logErrorMessage("Error building data buffer", ex);
        throw new RemoteException(ex.getMessage());
    }

    void writeBoolean(boolean v) throws RemoteException {
        try {
            objectStream.writeBoolean(v);
        } catch (java.io.IOException ex) {
            handleEx(ex);
        }
    }

    void writeInt(int v) throws RemoteException {
        try {
            objectStream.writeInt(v);
        } catch (java.io.IOException ex) {
            handleEx(ex);
        }
    }

    void writeObject(Object v) throws RemoteException {
        try {
            objectStream.writeObject(v);
        } catch (java.io.InvalidClassException ex) {
            handleEx(ex);
        } catch (java.io.NotSerializableException ex) {
            handleEx(ex);
        } catch (java.io.IOException ex) {
            handleEx(ex);
        }
    }

    /**
     * Closing first flushes the object stream, so the buffer holds every written value before
     * encoding.
     */
    byte[] getBytes() throws RemoteException {
        try {
            objectStream.close();
            return coder.encode(buffer.toByteArray(), sensitive);
        } catch (SySecurityException ex) {
            handleEx(ex);
        } catch (java.io.IOException ex) {
            handleEx(ex);
        }
        return null;
    }
}
