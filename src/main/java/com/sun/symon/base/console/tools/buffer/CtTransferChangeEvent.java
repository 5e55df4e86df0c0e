package com.sun.symon.base.console.tools.buffer;

import java.util.EventObject;

/**
 * Tells CtTransferChangeListeners that the contents of the cut/copy buffer changed.
 * Transfer type 1: the buffer was filled by a copy or a cut (or a cut was pasted);
 * 2: a URL was marked; 3: a pending cut was cleared.
 */
public class CtTransferChangeEvent extends EventObject {

	private int TransferType;

	/**
	 * @param source the buffer whose contents changed
	 * @param transferType the kind of change (1, 2 or 3)
	 */
	public CtTransferChangeEvent(Object source, int transferType) {
		super(source);
		TransferType = transferType;
	}

	/**
	 * This method returns the kind of change
	 * @return 1 buffer filled, 2 URL marked, 3 pending cut cleared
	 */
	public int getTransferType() {
		return(TransferType);
	}
}
