package com.sun.symon.base.server.remitters.snmpjob;

final class TrapReaderThread extends Thread {
    private final SmSnmpJobRemitter remitter;

    // only constructed by remitter which supplies reference to remitter
    TrapReaderThread(SmSnmpJobRemitter remitter, String name) {
	super(name);
	this.remitter = remitter;
    }

    public void run() {
	remitter.readTraps();
    }
}
