package com.sun.symon.apps.wci.fmconf.console.presentation;

import java.util.Vector;

// Bundles WCI link set graphics together so we can do mouse over on one and have the others highlight also.
public class SMFmWciLinkSetBundle {

	Vector links;


	public SMFmWciLinkSetBundle() {

		links = new Vector();

	}

	/**
	 * This also points the graphic back to this bundle, which lets highlight reach every member.
	 */
	public void addLink(SMFmWciLinkSetGraphic wLink) {

		links.addElement(wLink);
		wLink.setWciLinkSetBundle(this);

	}

	public Vector getLinks() {

		return this.links;

	}


}
