package com.sun.symon.base.console.tools.buffer;

import java.util.EventListener;

/**
 * Implemented by objects that follow the contents of the cut/copy buffer.
 */
public interface CtTransferChangeListener extends EventListener {

	/**
	 * Called after the contents of the buffer changed
	 * @param evt the change, see CtTransferChangeEvent.getTransferType
	 */
	public void txfrChangeOccurred(CtTransferChangeEvent evt);
}
