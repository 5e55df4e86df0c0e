/*
 * Holds an ordered group of link graphics; addLink appends each one and points it back at this
 * bundle, and getLinks returns the live vector.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import java.util.Vector;

public class SMFmWciLinkBundle {

    Vector links;

    final int STRIPING_AREA_LEN = 17;
    final int STRIPS_LEN = 11;
    final double LINE_OFFSET = 0.5;
    final double FIRST_LINE_OFFSET = 1;

    public SMFmWciLinkBundle()   { links = new Vector(); }

    public void addLink(SMFmWciLinkGraphic aLinkGraphic)
    {
	links.addElement(aLinkGraphic);
	aLinkGraphic.setWciLinkBundle(this);
    }

    public Vector getLinks()     { return links; }
}
