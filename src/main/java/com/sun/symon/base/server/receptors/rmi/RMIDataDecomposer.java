/*
 * Decodes an encoded byte array with the supplied SyCoderInterface and reads primitive values and
 * objects back from the result. Callers must call readBoolean, readInt and readObject in the same
 * order the values were written. Any decoding or read failure is logged and rethrown as a
 * RemoteException. During readObject, class lookup goes from the stream to the decomposer's
 * resolveClass and back to the stream's default lookup.
 */
package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.security.SyCoderInterface;
import com.sun.symon.base.security.SySecurityException;
import com.sun.symon.base.utility.UcDDL;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.rmi.RemoteException;

/**
 * Utility class to decompose received encoded data
 *
 */
class RMIDataDecomposer {

    /**
     * Object stream that hands class resolution to its owning decomposer, while
     * defaultResolveClass gives the decomposer access to the standard lookup.
     */
    static class OurObjectInputStream extends ObjectInputStream {
	private final RMIDataDecomposer decomposer;
	
        public OurObjectInputStream(RMIDataDecomposer decomposer, InputStream in)
            throws IOException, StreamCorruptedException {
            super(in);
	    this.decomposer = decomposer;
        }
	
	protected Class resolveClass (ObjectStreamClass desc) 
	    throws IOException, ClassNotFoundException {
	    
	    return decomposer.resolveClass(desc);
	}
		
	Class defaultResolveClass (ObjectStreamClass desc) 
            throws IOException, ClassNotFoundException {
            
            return super.resolveClass(desc);
        }
    }

    private ByteArrayInputStream bs;
    private OurObjectInputStream is;
    
    RMIDataDecomposer(byte[] data,  SyCoderInterface cr, boolean skipSECheck)
	throws RemoteException {

	try {
	    // The skipSECheck flag is passed unchanged to the decoder, and a decode failure throws
	    // before any stream is built.
	    byte[] decrypted = cr.decode(data, skipSECheck);
	    bs = new ByteArrayInputStream(decrypted);
	    is = new OurObjectInputStream(this, bs);
	} catch (SySecurityException sex) {
	    handleEx(sex);
	} catch (IOException sex) {
	    handleEx(sex);
	} 
    }

    /**
     * Always throws, so the fallback returns after each catch are never reached; the
     * RemoteException keeps only the message, not the original exception as its cause.
     */
    private void handleEx(Exception ex) 
	throws RemoteException {

        UcDDL.logErrorMessage("Error decoding data", ex);
	throw new RemoteException(ex.getMessage());
    }
    
    boolean readBoolean() throws RemoteException {

	try {
	    return is.readBoolean();
	} catch (IOException iex) {
	    handleEx(iex);
	}

	return false;
    }
    
    int readInt() throws RemoteException {

	try {
	    return is.readInt();
	} catch (IOException iex) {
	    handleEx(iex);
	}

	return 0;
    }
    
    Object readObject() throws RemoteException {

	try {
	    return is.readObject();
	} catch (OptionalDataException oex) {
	    handleEx(oex);
	} catch (ClassNotFoundException cex) {
	    handleEx(cex);
	} catch (IOException iex) {
	    handleEx(iex);
	}

	return null;
    }

    /**
     * Called from OurObjectInputStream.resolveClass; being protected, a subclass can override it,
     * and here it simply falls back to the stream's standard lookup.
     */
    protected Class resolveClass (ObjectStreamClass desc) 
	throws IOException, ClassNotFoundException {
	
	return is.defaultResolveClass(desc);
    }
}
