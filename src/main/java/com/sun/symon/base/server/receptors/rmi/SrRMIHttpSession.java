/*
 * Serves one RMI class-file fetch. The constructor reads an HTTP request from the socket, takes
 * its second token as the file path, rejects paths that could climb directories, and emits a
 * single cfile request. The reply callbacks either write the bytes back with an HTTP/1.0 header or
 * log the failure, and then close the output stream.
 */
package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.receptors.SrRequest;
import com.sun.symon.base.server.receptors.SrSession;
import com.sun.symon.base.server.types.StBytes;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class SrRMIHttpSession extends SrSession {

    private OutputStream output;
    private InputStream input;
    private String InputBuffer;


    public SrRMIHttpSession(Socket socket, SrRMIHttpReceptor receptor) {
	super(receptor);
	try {
	    output = socket.getOutputStream();
	    input = socket.getInputStream();
	} catch (IOException e) {
	    UcDDL.logErrorMessage("failed to get socket streams", e);
	    return;
	}
        String file = readRequest();
        if (file == null) {
            cleanup();
            return;
        }
        processRequest(file);
    }

    private void cleanup() {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                UcDDL.logErrorMessage("failed to close output stream", e);
            }
        }
    }

    public ScSecurityCredential getUserTicket() {
        return null;
    }

    private void processRequest(String file) {
        String[] operations = new String[1];
        operations[0] = "cfile:" + file;
        SrRequest request = requestCreate(1, operations, null, null);
        request.emit();
    }

    private String readRequest() {
	int i;
	String request = null;

        byte[] buf1 = new byte[500];
	while(true) {
	    try {
		// Reads up to 500 bytes at a time and appends them until the text gathered so far ends
		// with a blank line, which closes the request headers.
		i = input.read(buf1);
		if (i == -1) {
		    UcDDL.logErrorMessage("failed to read data");
		    return null;
		}
	    } catch (IOException e) {
		UcDDL.logErrorMessage("failed to read data", e);
		return null;
	    }
	    byte[] buf2 = new byte[i];
	    System.arraycopy(buf1, 0, buf2, 0, i);
	    if (request == null) {
		request = new String(buf2);
	    } else {
	        request += new String(buf2);
	    }
	    if (request.endsWith("\r\n\r\n")) {
		break;
	    }
	}
	// For 'GET /com/x/A.class HTTP/1.0' the first token is the method and the second,
	// '/com/x/A.class', is the path; a request with fewer than two tokens leaves file null, which
	// the constructor treats as a failed read.
	StringTokenizer st = new StringTokenizer(request);
	String file = null;
	try {
	    st.nextToken();
	    file = st.nextToken();
	} catch (NoSuchElementException e) {
	    UcDDL.logErrorMessage("Can't find class name in request '" + request
                                  + "'");
	}
	UcDDL.logInfoMessage("RMI HTTP request for class '" + file + "'");
	if (file != null && hasParentSegment(file)) {
	    UcDDL.logErrorMessage("Invalid class path in request '" + file + "'");
	    return null;
	}
	return file;
    }

    /**
     * Case-insensitive: splits on both slash kinds and flags any '..' segment or any segment
     * containing %2e%2e, then flags an encoded slash or backslash anywhere in the path; for
     * example, 'a/../b' and 'a%2Fb' are both rejected.
     */
    private static boolean hasParentSegment(String path) {
	StringTokenizer st = new StringTokenizer(path, "/\\");
	while (st.hasMoreTokens()) {
	    String segment = st.nextToken();
	    if (segment.equals("..") || segment.toLowerCase().indexOf("%2e%2e") != -1) {
		return true;
	    }
	}
	return path.toLowerCase().indexOf("%2f") != -1 || path.toLowerCase().indexOf("%5c") != -1;
    }

    public void requestResponse(SrRequest request, StObject[][] results) {

	// Expects the file contents as bytes in the first cell of the first row; Content-length is
	// their count, for example 1200 for a 1200-byte class.
	byte[] data = ((StBytes)results[0][0]).getValue();
	try{
	    String hdr = "HTTP/1.0 200 ok\r\n" +
		"Content-length: "+ data.length +"\r\n" +
		"Content-type: application/octet-stream\r\n"+
		"\r\n";
	    output.write(hdr.getBytes());
	    output.write(data);
	    output.flush();
	} catch (IOException e) {
	    UcDDL.logErrorMessage("write socket failed", e);
	}
        cleanup();
    }

    protected void requestResponse(SrRequest request, String mesg, Exception exception) {
	UcDDL.logErrorMessage("request failed for url '" + mesg + "'",
 	    exception);
        // On failure no HTTP reply is written before the stream is closed.
        cleanup();
    }
}
