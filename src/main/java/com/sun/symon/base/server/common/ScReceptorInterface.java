/*
 * Add and remove methods for request and activity listeners; unlike the emitter and remitter
 * interfaces, it is not itself an SvRequestListener.
 */
package com.sun.symon.base.server.common;

import com.sun.symon.base.server.events.SvActivityListener;
import com.sun.symon.base.server.events.SvRequestListener;

public interface ScReceptorInterface {

    public void addSvRequestListener(SvRequestListener svrequestlistener);
    public void addSvActivityListener(SvActivityListener svactivitylistener);
    public void removeSvRequestListener(SvRequestListener svrequestlistener);
    public void removeSvActivityListener(SvActivityListener svactivitylistener);
}
