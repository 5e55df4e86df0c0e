package com.sun.symon.base.client.service;

import com.sun.symon.base.client.SMAPIException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Adaptor to handle remote event notification
 *
 */
public class SMRemoteEventAdaptor extends UnicastRemoteObject implements SMDBRemoteChangeListener {
	private SMDBChangeListener listener;

/*-------------------------------------------------------------------*
 * Contructor
 *-------------------------------------------------------------------*/
/**
 * Sole constructor.
 */
public SMRemoteEventAdaptor(SMDBChangeListener listener)throws RemoteException {
	this.listener = listener;
}

/*-------------------------------------------------------------------*
 * Public Method
 *-------------------------------------------------------------------*/
/**
 * Notification of a change in the Management Center
 * @param e the event 
 */
public void changed(SMDBChangeEvent e) throws RemoteException {
	try {
		listener.changed(e);
	}
	catch (SMAPIException ex) {
		String msg = "";
		if (ex.getMessage() != null) msg = ex.getMessage();
		throw new RemoteException(msg, ex);
	}
}

}
