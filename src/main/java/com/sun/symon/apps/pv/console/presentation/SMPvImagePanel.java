package com.sun.symon.apps.pv.console.presentation;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * This class creates a JPanel with an initial background image.
 * It traps mouse movement and if the mouse enters the panel area 
 * the panel is highlighted. If the mouse exits the panel area the panel
 * is unhighlighted.
 */
public class SMPvImagePanel extends JPanel implements MouseListener 
{
	
	/**
	 * Holds one of the CONDITION_* values; depth holds one of the DEPTH_* values.
	 */
	int condition;
	int depth;
	Image background_image_normal = null;
	Image background_image_red    = null;
	Image background_image_yellow = null;

	boolean focus = false;
	//
	// Image display condition.
	//
	public final static int CONDITION_NORMAL = 1;
	public final static int CONDITION_RED = 2;
	public final static int CONDITION_YELLOW = 3;
	public final static int CONDITION_BLUE = 4;

	public final static int DEPTH_NORMAL = 1;
	public final static int DEPTH_DRILL_DOWN = 2;
	public final static int DEPTH_HAS_MENU = 3;
    
	/**
	 * Constructor for a panel using the given background image
	 */
	public SMPvImagePanel (Image background_normal)	
	{
		super();
		// Null layout: children are placed by their own bounds.
		setLayout(null);
		if (background_normal != null)
		{
			background_image_normal = background_normal;
		
			// using media tracker we can preload the images
			MediaTracker mt=new MediaTracker (this);
			mt.addImage(background_image_normal,0);
			try
			{
				mt.waitForID(0);
			}
			catch (java.lang.InterruptedException e)
			{}
			if (mt.isErrorID (0))
			{
			}
			else
				setSize (); //set this panel's size as the image's size
		}	
		else
			background_image_normal = null;
		setCondition(SMPvImagePanel.CONDITION_NORMAL);
		setDepth (SMPvImagePanel.DEPTH_NORMAL);
		addMouseListener (this);
	}
	/**
	 * Constructor for a panel rectangular in size	
	 */
	public SMPvImagePanel ()
	{
		// This form registers no mouse listener and leaves condition and depth at 0, so
		// paintComponent takes its default branch.
		background_image_normal = null;
		//
		// take the parent's size unchanged for rectangular size
		//
		if (getParent () != null)
			setSize (getParent ().getSize ());
	}
	/**
	 * Constructor for a panel using the background image loaded from the given file
	 */
	public SMPvImagePanel (String background_image_s)	
	{
		super();
		setLayout(null);
		// A null name throws here. "" leaves the panel without an image.
		if (!background_image_s.equals (""))
		{
			MediaTracker mt = new MediaTracker(this);
			background_image_normal = Toolkit.getDefaultToolkit().getImage(background_image_s);
			mt.addImage(background_image_normal,0);
			try
			{
				mt.waitForID (0);
			}
			catch (java.lang.InterruptedException e)
			{}
			if (mt.isErrorID (0))
			{
				 System.out.println("SMPvImagePanel Button: Error loading background image");
			}
			else
				setSize (); //set this panel's size as the image's size
		}	
		else
		{
			background_image_normal = null;
			System.out.println ("GIF file name is null ...");
		}
		setCondition(SMPvImagePanel.CONDITION_NORMAL);
		setDepth (SMPvImagePanel.DEPTH_NORMAL);
		addMouseListener (this);
    	}
	/**
	 * Constructor for a panel using the background image loaded from the given file
	 * and the given initial condition
	 */
	public SMPvImagePanel (String background_image_s, int con)	
	{
		// Unlike the one-argument forms, this keeps JPanel's default layout.
		if (!background_image_s.equals (""))
		{
			MediaTracker mt = new MediaTracker(this);
			background_image_normal = Toolkit.getDefaultToolkit().getImage(background_image_s);
			mt.addImage(background_image_normal,0);
			try
			{
				mt.waitForID (0);
			}
			catch (java.lang.InterruptedException e)
			{}
			if (mt.isErrorID (0))
			{
				 System.out.println("SMPvImagePanel Button: Error loading background image");
			}
			else
				setSize (); //set this panel's size as the image's size
		}	
		else
		{
			background_image_normal = null;
			System.out.println ("GIF file name is null ...");
		}
		setCondition(con);
		setDepth (SMPvImagePanel.DEPTH_NORMAL);
		addMouseListener (this);
    	}
	/**
	 * Constructor for a panel using the background image loaded from the given URL
	 */
	public SMPvImagePanel (URL url)	
	{
		if (url != null)
		{
			MediaTracker mt = new MediaTracker(this);
			background_image_normal = Toolkit.getDefaultToolkit().getImage(url);
			mt.addImage(background_image_normal,0);
			try
			{
				mt.waitForID (0);
			}
			catch (java.lang.InterruptedException e)
			{}
			if (mt.isErrorID (0))
			{
				 System.out.println("SMPvImagePanel Button: Error loading background image");
			}
			else
				setSize (); //set this panel's size as the image's size
		}	
		else
		{
			background_image_normal = null;
			System.out.println ("GIF file name is null ...");
		}
		setCondition(SMPvImagePanel.CONDITION_NORMAL);
		setDepth (SMPvImagePanel.DEPTH_NORMAL);
		addMouseListener (this);
    	}

	/**
	 * Without an image the JPanel preferred size is used. Image.getWidth/getHeight return -1 while the size is still unknown.
	 */
	public Dimension getPreferredSize ()
	{
		if (background_image_normal == null)
			return super.getPreferredSize ();
		return new Dimension (background_image_normal.getWidth(this), background_image_normal.getHeight(this));
	}
	void setSize ()
	{
		super.setSize (background_image_normal.getWidth(this), background_image_normal.getHeight(this));
	}
	/**
	 * With an image, width and height are ignored and the image size is used. Only x and y are honoured,
	 * so a layout manager cannot resize this panel.
	 */
	public synchronized void setBounds (int x, int y, int w, int h)
	{
		if (background_image_normal == null)
			super.setBounds (x, y, w, h);
		else
			super.setBounds (x, y, background_image_normal.getWidth(this), background_image_normal.getHeight(this));
	}
	/**
	 * We rewrite the paintComponent method in this panel
	 */
	public void paintComponent (Graphics g)	
    	{
		if (background_image_normal != null)
		{
 			// Paint the image and a colored border for the condition
			Dimension mySize = getSize();
			// The image is drawn without clearing first. A null image paints nothing.
			switch (condition)
			{			
				case SMPvImagePanel.CONDITION_RED:
					g.drawImage(background_image_normal, 0, 0, this);
					g.setColor (Color.red);
					// drawRect covers width+1 pixels, so width-1 keeps the frame inside: a panel
					// 100 wide gets x 0..99.
					g.drawRect (0, 0, mySize.width-1, mySize.height-1); //draw outer border
					g.drawRect (1, 1, mySize.width-2, mySize.height-2); //draw inner border
					break;
				case SMPvImagePanel.CONDITION_BLUE:
					g.drawImage(background_image_normal, 0, 0, this);
					g.setColor (Color.blue);
					g.drawRect (0, 0, mySize.width-1, mySize.height-1); //draw outer border
					g.drawRect (1, 1, mySize.width-2, mySize.height-2); //draw inner border
					break;
				case SMPvImagePanel.CONDITION_YELLOW:
					g.drawImage(background_image_normal, 0, 0, this);
					g.setColor (Color.yellow);
					g.drawRect (0, 0, mySize.width-1, mySize.height-1); //draw outer border
					g.drawRect (1, 1, mySize.width-2, mySize.height-2); //draw inner border
					break;
				default:
					g.drawImage(background_image_normal, 0, 0, this);
					break;
			}
		}
	}
	/**
	 * Draw a line around the outside edge of this panel.
	 */
	void drawBorder (Graphics g)
	{
		// Only the normal condition gets a white frame. In the other conditions the frame from
		// paintComponent stays.
		if (getCondition () == SMPvImagePanel.CONDITION_NORMAL)
		{
	   		Dimension mySize = getSize();
			g.setColor (Color.white);
			g.drawRect (0, 0, mySize.width-1, mySize.height-1); //draw outer border
			g.drawRect (1, 1, mySize.width-2, mySize.height-2); //draw inner border			
		}
	}

	protected void paintBorder (Graphics g)
	{
		// With focus, the white frame replaces the Swing border. Without focus, the Swing border
		// (such as the bevel) is drawn only in the normal condition.
		if (inFocus ())
			drawBorder (g);
		else
		{
			if (getCondition () == SMPvImagePanel.CONDITION_NORMAL)
				super.paintBorder (g);
		}
	}
	/**
	 * This method takes the depth and depending on what the depth is
	 * it sets the appropriate cursor so it looks different when the mouse
	 * rolls over the panel.
	 */
	void setWindowCursor (int depth)
	{
		switch (depth)
		{
			// DEPTH_NORMAL resets only the cursor. A bevel border set by an earlier depth stays.
			default: //set the default cursor
				setCursor (Cursor.getDefaultCursor());
				break;
			case DEPTH_DRILL_DOWN:
			case DEPTH_HAS_MENU:
				// highlight with a bevel border and a hand cursor
				setBorder (BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.gray, Color.darkGray));
				setCursor (new Cursor (Cursor.HAND_CURSOR));
				break;				
		}
	}
	/**
	 * Calls paint directly without clearing the background first.
	 */
	public void update (Graphics g)
	{
		paint(g);
	}

	public void mouseClicked (MouseEvent e)	{}
	public void mousePressed (MouseEvent e) {}
	/**
	 * When the mouse enters the panel it gets the focus
	 */
	public void mouseEntered (MouseEvent e)
	{
		Container par = getParent ();
		if (par != null)
		{
			// Only panels nested in another SMPvImagePanel highlight. A top-level panel never
			// takes focus.
			if (par instanceof SMPvImagePanel)
			{
				setFocus (true);
				repaint ();
			}
		}
	}
	/**
	 * When the mouse leaves the panel it loses the focus
	 */
	public void mouseExited (MouseEvent e) 
	{
		Container par = getParent ();
		if (par != null)
		{
			if (par instanceof SMPvImagePanel)
			{
				setFocus (false);
				repaint ();
			}
		}
	}
	public void mouseReleased (MouseEvent e){}
	synchronized void setFocus (boolean b)
	{
		focus = b;
	}
	synchronized boolean inFocus ()
	{
		return focus;
	}
	/**
	 * Sets the display condition and repaints the panel.
	 */
	synchronized void setCondition (int val)
	{
		// repaint() is needed here because condition changes the frame color.
		condition = val;
		repaint ();
	}
	synchronized int getCondition ()
	{
		return condition;
	}
	public synchronized void setDepth (int d)
	{
		depth = d;
		setWindowCursor (d);
	}
	synchronized int getDepth ()
	{
		return depth;
	}
}
