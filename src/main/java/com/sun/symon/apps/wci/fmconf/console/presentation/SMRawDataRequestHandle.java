/*
 * Holds one shared, mutable static data request that any class may read or set.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.base.client.SMRawDataRequest;

public class SMRawDataRequestHandle {
	public static SMRawDataRequest dataReq;
}
