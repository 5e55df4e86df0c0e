/*
 * Runs as a background thread that checks on every service factory registered with the lookup
 * service and drops the ones that stop answering. Each cycle gets the factory list and pings it in
 * three rounds, retrying only the factories that failed the round before. Factories that fail all
 * three rounds are unregistered, and the thread then sleeps before starting the next cycle.
 */
package com.sun.symon.base.server.lookup;

import com.sun.symon.base.mgmtservice.framework.MSRemoteServiceFactory;
import com.sun.symon.base.utility.UcDDL;

import java.util.Vector;

class SlServicePinger extends Thread implements Runnable {

  /**
   * In seconds; twice this value is used as the pause between ping rounds.
   */
  static private  int TRYINTERVAL		= 5;
  SlLookupService lookupService;
  int pingInterval;

public SlServicePinger(SlLookupService lookupService, int pingInterval) {
  this.lookupService = lookupService;
  this.pingInterval = pingInterval;
}
public void run() {
  int tryInterval = TRYINTERVAL * 2;
  // With pingInterval 60, rounds are 10 s apart and the cycle pause is 50 s. With pingInterval 5
  // the difference is negative, so rounds are 1 s apart and the pause is 5 s.
  int realPingInterval = pingInterval - tryInterval;
  if (realPingInterval < 0) {
    tryInterval = 1;
    realPingInterval = pingInterval;
  }
  realPingInterval *= 1000;  // millisecond
  tryInterval *= 1000;       // millisecond
  UcDDL.logInfoMessage("Service ping :" + realPingInterval + ", " + tryInterval);
  for ( ; ; ) {
    // get all registered services
    Vector services = lookupService.getFactories();
    // ping the services three times; only those failing every round
    // are unregistered
    for (int i = 0; i < 3; i++) {
      Vector failedServices = new Vector();
      for (int j = 0; j < services.size(); j++) {
        MSRemoteServiceFactory msrsf = (MSRemoteServiceFactory) services.elementAt(j);
        try {
          msrsf.ping();
        }
        catch (Exception e) {
          failedServices.addElement(msrsf);
        }
      }
      // The next round pings only the factories that just failed, so a single successful reply
      // keeps a factory registered.
      services = failedServices;
      // sleep
      try { Thread.currentThread().sleep(tryInterval); } catch (Exception e) { }
    }
    // unregister failed services
    for (int i = 0; i < services.size(); i++) {
      MSRemoteServiceFactory msrsf = (MSRemoteServiceFactory) services.elementAt(i);
      lookupService.unregister(msrsf);
    }

    // sleep;
    try { Thread.currentThread().sleep(realPingInterval); } catch (Exception e) { }
  }
}
}
