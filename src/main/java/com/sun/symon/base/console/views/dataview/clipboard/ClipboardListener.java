/*
 * Callback through which DataviewClipboard reports a copy-type change with a MetaEvent whose
 * source is the clipboard.
 */
package com.sun.symon.base.console.views.dataview.clipboard;

import com.sun.symon.base.console.views.dataview.util.MetaEvent;

import java.util.EventListener;

public interface ClipboardListener extends EventListener {
  void receiveClipboardEvent(MetaEvent event);
}
