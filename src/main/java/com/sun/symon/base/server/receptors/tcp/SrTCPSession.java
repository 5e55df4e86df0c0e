/*
 * Serves one accepted TCP connection on its own thread. The constructor fetches the socket's
 * streams and starts the thread only if both are obtained. run then reads the client's bytes and
 * turns each read into a request carrying those bytes, which is emitted. The requestResponse
 * override writes a response's bytes back on the same output stream, and the failure override only
 * logs.
 */
package com.sun.symon.base.server.receptors.tcp;

import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.receptors.SrRequest;
import com.sun.symon.base.server.receptors.SrSession;
import com.sun.symon.base.server.types.StBytes;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SrTCPSession extends SrSession implements Runnable {

    private OutputStream output = null;
    private InputStream input = null;
    SrTCPReceptor receptor = null;
    Thread session = null;

    public SrTCPSession (Socket socket, SrTCPReceptor receptor) {
	super(receptor);
        try {
            this.output = socket.getOutputStream();
            this.input = socket.getInputStream();
        } catch (Exception ex) {
            UcDDL.logErrorMessage("failed to get socket streams");
            return;
        }

        this.receptor = receptor;
        session = new Thread(this);
        session.start();
    }

    /**
     * Sessions carry no user credential, so callers get null.
     */
    public ScSecurityCredential getUserTicket () {
        return null;
    }

    /**
     * Expects parameters[0][0] to be an StBytes, and writes its raw bytes to the client as they
     * are.
     */
    public void requestResponse (SrRequest request, StObject[][] parameters) {
        StBytes response = (StBytes) parameters[0][0];
        try {
            output.write(response.getValue());
        } catch (Exception ex) {
            UcDDL.logErrorMessage("write socket failed");
        }
    }

    protected void requestResponse (SrRequest request, String reason, Exception exception) {
	UcDDL.logErrorMessage("Got exception: " + exception);
    }

    // Closing the socket's input stream also closes the socket.
    private void closeInput () {
        try {
            input.close();
        } catch (Exception ex) {
            UcDDL.logErrorMessage("close socket failed " + ex);
        }
    }

    public void run () {
        byte[] buffer;
        int count;
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

        while (true) {
            // A fresh buffer is used each pass. A read returns at most 128 bytes, so a 300-byte
            // message can arrive as reads of 128, 128 and 44, and each becomes its own request.
            buffer = new byte[128];
            try {
                count = input.read(buffer);
                // -1 means the client closed its side. read blocks until at least one byte is
                // available, so otherwise count is 1 to 128.
                if (count == -1) {
                    UcDDL.logWarningMessage("end of input stream");
                    session = null;
                    closeInput();
                    return;
                }
            } catch (Exception ex) {
                UcDDL.logErrorMessage("read socket failed " + ex);
                session = null;
                closeInput();
                return;
            }
            // Only the bytes actually read are sent.
            byte[] data = new byte[count];
            System.arraycopy(buffer, 0, data, 0, count);
            requestCreate(0, new String[] { "echo://testhost.example:161/hello+world", }, new StObject[][] { { new StBytes(data) } }, null).emit();
        }
    }

}
