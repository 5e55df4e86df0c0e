/*
 * Every SMModApp method here has an empty body, so a subclass overrides only the setters and init
 * it uses.
 */
package com.sun.symon.base.client.console;

import com.sun.symon.base.client.SMRawDataRequest;

/*
 * This is a helpful implementation of the SMModApp interface.
 */
public class SMModAppAdapter implements SMModApp {
    /**
     * The interface calls this after all setters have run; here it ignores that state.
     */
    public void init() {
    };

    public void setArguments(String[] arg) {
    };

    public void setRawDataRequestHandle(SMRawDataRequest handle) {
    };

    public void setAgentPort(int port) {
    };

    public void setAgentHost(String host) {
    };

    public void setAgentName(String name) {
    };

    public void setUrlContext(SMUrlContext ctx) {
    };
}
