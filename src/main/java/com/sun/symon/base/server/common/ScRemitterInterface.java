/*
 * An SvRequestListener that can also register and remove its own request listeners and activity
 * listeners, each through a matching add and remove pair.
 */
package com.sun.symon.base.server.common;

import com.sun.symon.base.server.events.SvActivityListener;
import com.sun.symon.base.server.events.SvRequestListener;

public interface ScRemitterInterface
    extends SvRequestListener
{
    public void addSvActivityListener(SvActivityListener svactivitylistener);
    public void addSvRequestListener(SvRequestListener svrequestlistener);
    public void removeSvActivityListener(SvActivityListener svactivitylistener);
    public void removeSvRequestListener(SvRequestListener svrequestlistener);
}
