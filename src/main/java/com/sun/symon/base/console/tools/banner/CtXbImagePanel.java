/*
 * Shows one image loaded from a class-path resource, centred on a Label, and lets another thread
 * block until the panel is painted once. The constructor reads the resource into bytes, builds the
 * image and waits on a MediaTracker so its size is known by the time getPreferredSize is asked.
 * paint and waitForFirstDraw share the PanelDrawn flag under the object's monitor: the first paint
 * sets it and wakes a waiter.
 */
package com.sun.symon.base.console.tools.banner;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;

/*
 * This class implements an image panel.
 */
class CtXbImagePanel extends Label {
	private Image PanelImage = null;
	private boolean PanelDrawn = false;
	
	
	/**
	 * Load errors and an interrupted wait are ignored; with no image the preferred size is 0 by 0.
	 */
	public CtXbImagePanel(String imagePath) {
		try {
			// load the image (uses java.io.IOException)
			PanelImage = this.loadImage(imagePath);
		}
	
		catch (Exception e) {
		}
		
		if (PanelImage != null) {
			MediaTracker mt = new MediaTracker(this);
			mt.addImage(PanelImage, 0);
			try {
				mt.waitForAll();
			}
			catch (Exception e) {
			}
			
		}
		return;
	}

	public Dimension getPreferredSize() {
		if (PanelImage == null)
			return(new Dimension(0,0));
		int myWidth = PanelImage.getWidth(null);
		// getWidth and getHeight return -1 while the size is unknown, so both are clamped to 0.
		if (myWidth < 0)
			myWidth = 0;
		int myHeight = PanelImage.getHeight(null);		
		if (myHeight < 0)
			myHeight = 0;
		
		Dimension d = new Dimension(myWidth, myHeight);
		return(d);
	}
	
	protected Image loadImage(String imagePath) throws IOException {
	int bytesRead;
	int bytesTotal;

	InputStream in = getClass().getResourceAsStream(imagePath);
	if (in == null)
		return(null);
	
	byte[] buf = new byte[1024];
	byte[] tempBuf = new byte[1024];
	bytesTotal = 0;
		
	bytesRead = in.read(tempBuf);
	while (bytesRead >= 0) {
		int newSize = bytesTotal + bytesRead;
		// Doubles buf until the total fits: 1000 bytes held plus 1024 read gives 2024, growing buf
		// from 1024 to 2048.
		while(newSize >= buf.length) 
		{
			byte[] newBuf = new byte[2 * buf.length];
			System.arraycopy(buf, 0, newBuf, 0, bytesTotal);
			buf = newBuf;
		}
		System.arraycopy(tempBuf, 0, buf, bytesTotal, bytesRead);
		bytesTotal += bytesRead;
		bytesRead = in.read(tempBuf);
	}
	in.close();
	return (Toolkit.getDefaultToolkit().createImage(buf, 0, bytesTotal));
    }
	
	public synchronized void paint(Graphics g) {
		
		if (PanelDrawn == false) {
			PanelDrawn = true;
			try {
				notify();
			}
			catch (Exception e)
			{
			}
		}
		
		if (PanelImage == null)
			return;	
		Dimension myDim = this.getSize();
		int myWidth = PanelImage.getWidth(null);
		int myHeight = PanelImage.getHeight(null);
		// Offset is half the size difference: a 300-wide image in a 400-wide panel starts at x 50,
		// and a larger image gets a negative offset and is cropped evenly.
		int xPos = -1 * (myWidth - myDim.width)/2;
		int yPos = -1 * (myHeight - myDim.height)/2;
		g.drawImage(PanelImage, xPos, yPos, this.getBackground(), null);
	}
	
	public synchronized void waitForFirstDraw() {
		try 
		{		
			// Flag test and wait share paint's lock, so a paint that came first is not missed and
			// the call returns at once; an interrupt also returns.
			if (PanelDrawn == false) {
				this.wait();
			}
			return;
		} catch (InterruptedException e) 
		{
					
		}
	}

}
