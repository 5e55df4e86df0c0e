/*
 * Declares the single callback through which UI components pass MetaEvents on.
 */
package com.sun.symon.base.console.views.dataview.ui;

import com.sun.symon.base.console.views.dataview.util.MetaEvent;

import java.util.EventListener;

public interface UIEventListener extends EventListener {

    public void receiveUIEvent(MetaEvent e);
}
