/*
 * Pairs a dotted pdi string with the point findLocation returns for it; the string constructor
 * parses both coordinates with Integer.parseInt.
 */
package com.sun.symon.apps.pv.console.presentation;

import java.awt.Point;

public class SMPvPdiObj {
    String pdiStr;
    Point  loc;

    public SMPvPdiObj() {
	pdiStr = "";
	loc = null;
    }

    public SMPvPdiObj(String pdistr, String xc, String yc) {
	pdiStr = pdistr;
	loc = new Point(Integer.parseInt(xc),
			Integer.parseInt(yc));
    }

    public String getPdiStr() {
	return(pdiStr);
    }

    public Point getLocation() {
	return(loc);
    }
}
