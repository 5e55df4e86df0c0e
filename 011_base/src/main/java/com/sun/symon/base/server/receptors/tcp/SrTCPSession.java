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
        // If the streams cannot be obtained, no session thread is started and receptor stays null.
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
     * TCP sessions carry no credential; callers always get null.
     */
    public ScSecurityCredential getUserTicket () {
        return null;
    }

    public void requestResponse (SrRequest request, StObject[][] parameters) {
        // The response must carry StBytes in parameters[0][0], and all of its bytes are written.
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

    public void run () {
        byte[] buffer;
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

        while (true) {
            // A fresh array on each pass keeps each emitted request's bytes apart from the next
            // read.
            buffer = new byte[128];
            try {
                if (input.read(buffer) == -1) {
                    UcDDL.logWarningMessage("end of input stream");
                    session = null;
                    return;
                }
            } catch (Exception ex) {
                UcDDL.logErrorMessage("read socket failed " + ex);
                session = null;
                return;
            }
            // The read count is ignored, so all 128 bytes are sent: a 5-byte read gives 5 data
            // bytes followed by 123 zeros.
            requestCreate(0, new String[] { "echo://testhost.example:161/hello+world", }, new StObject[][] { { new StBytes(buffer) } }, null).emit();
        }
    }

}
