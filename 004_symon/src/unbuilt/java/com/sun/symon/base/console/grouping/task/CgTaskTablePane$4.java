/*
 * Marks the parent view busy when run; the module-list runnable clears the flag once the list is
 * filled.
 */
package com.sun.symon.base.console.grouping.task;

final class CgTaskTablePane$4 implements Runnable {
    private final CgTaskTablePane outer;
    
    CgTaskTablePane$4(CgTaskTablePane enclosing) {
        outer = enclosing;
    }
    
    public void run() {
	outer.parent.setBusy(true);
    }
}
