/*
 * Supplies an up or down sort-arrow icon by wrapping an ImageIcon made from one of two images;
 * size queries and painting all go to that wrapped icon.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class SortArrowIcon implements Icon {
	/**
	 * Both images load once at class initialisation and are shared by every instance.
	 */
	private static Image upImage = SMFmResourceAccess.resAcc
			.getImage("fmimages/sort-up.gif");

	private static Image downImage = SMFmResourceAccess.resAcc
			.getImage("fmimages/sort-down.gif");

	private ImageIcon icon;

	public static final int UP = 0;

	public static final int DOWN = 1;

	public SortArrowIcon(int type) {

		// Any type other than UP or DOWN throws, so icon is always set.
		if (type == UP)
			icon = new ImageIcon(upImage);

		else if (type == DOWN)
			icon = new ImageIcon(downImage);

		else
			throw new IllegalArgumentException("Bad icon image specified");
	}

	public int getIconHeight() {

		return icon.getIconHeight();
	}

	public int getIconWidth() {

		return icon.getIconWidth();
	}

	public void paintIcon(Component comp, Graphics g, int x, int y) {

		icon.paintIcon(comp, g, x, y);
	}
}
