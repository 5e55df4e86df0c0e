/*
 * Combines being an SvRequestListener with adding and removing SvActivityListener instances.
 */
package com.sun.symon.base.server.common;

import com.sun.symon.base.server.events.SvActivityListener;
import com.sun.symon.base.server.events.SvRequestListener;

public interface ScEmitterInterface
    extends SvRequestListener
{
    public void addSvActivityListener (SvActivityListener svactivitylistener);
    public void removeSvActivityListener (SvActivityListener svactivitylistener);
}
