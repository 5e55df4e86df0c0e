/*
 * Receives DataCollector's converted value table and status table, both on the Swing event thread,
 * data before status.
 */
package com.sun.symon.base.console.views.dataview.data;

import com.sun.symon.base.console.views.dataview.util.MetaEvent;

import java.util.EventListener;

public interface DataCollectorListener extends EventListener {
  void receiveTableDataEvent(MetaEvent event);
	void receiveTableStatusDataEvent(MetaEvent event);
}
