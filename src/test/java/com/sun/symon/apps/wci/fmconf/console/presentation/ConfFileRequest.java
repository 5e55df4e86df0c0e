package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.server.receptors.local.LocalClientLevel1;
import com.sun.symon.base.server.types.StBytes;
import com.sun.symon.base.server.types.StObject;

import java.io.File;
import java.nio.file.Files;

/**
 * A console request handle whose "xfile:/name" reads answer with the bytes of
 * INTERFACE_PATH/name, as the server's file emitter does; the console's images come
 * from there. The fabric-manager resource access built on it is the console's.
 */
class ConfFileRequest extends SMRawDataRequest {

    ConfFileRequest() {
        super((LocalClientLevel1) null);
        setGUIMode(true);
    }

    public StObject[][] getURLValue(String[] target) throws SMAPIException {
        StObject[][] answer = new StObject[target.length][];
        for (int i = 0; i < target.length; i++) {
            if (!target[i].startsWith("xfile:/")) {
                throw new SMAPIException("not served: " + target[i]);
            }
            File f = new File(System.getProperty("INTERFACE_PATH", "conf"),
                              target[i].substring("xfile:/".length()));
            try {
                answer[i] = new StObject[] {new StBytes(Files.readAllBytes(f.toPath()))};
            } catch (Exception e) {
                throw new SMAPIException("no file " + f);
            }
        }
        return answer;
    }

    /** The resource access of a fabric-manager console on agent 127.0.0.1. */
    static SMFmResourceAccess resourceAccess() {
        ConfFileRequest request = new ConfFileRequest();
        SMRawDataRequestHandle.dataReq = request;
        return new SMFmResourceAccess(request, "127.0.0.1", 161, "wci-fmconf");
    }
}
