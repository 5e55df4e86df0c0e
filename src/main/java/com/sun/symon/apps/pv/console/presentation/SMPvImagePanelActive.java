package com.sun.symon.apps.pv.console.presentation;

import java.awt.Image;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/*
 * This class extends SMPvImagePanel and provides drilldown behavior.
 * It has a reference to the tree node that it represents.
 * A mouseEntered event for this class results in a posting of the path to the managed object
 * and, after a delay, posting of the component details.
 * A mousePressed event shows the sibling menu, a mouseClicked event drills down.
 */
public class SMPvImagePanelActive extends SMPvImagePanel implements Runnable
{
	/**
	 * Set on enter and cleared on exit. The delayed thread checks it after sleeping, so leaving
	 * within a second posts no details.
	 */
	volatile boolean postNow;
	SMPvNode nodeP;
	volatile Thread post = null;
    
	public SMPvImagePanelActive (SMPvNode nodeP, Image background_normal)
	{
		super (background_normal);
		this.nodeP = nodeP;
	}
	public SMPvImagePanelActive (SMPvNode nodeP, String background_image_s)
	{
		super (background_image_s);
		this.nodeP = nodeP;
	}
	public SMPvImagePanelActive (SMPvNode nodeP, String background_image_s, int con)
	{
		super (background_image_s, con);
		this.nodeP = nodeP;
	}
	/**
	 * When the mouse enters the panel 
	 */	
	public void mouseEntered (MouseEvent ev)
	{
		super.mouseEntered (ev);
		//
		// display the path
		//
		postPath (nodeP.getPvDataRef().getPath());

		//
		// need to post the component details at some point, if the timer is running.
		//
		start ();
		// Set after start() but before the thread's one-second sleep ends, so the thread sees it.
		postNow = true;
	}
	/**
	 * When the mouse exits the panel 
	 */
	public void mouseExited (MouseEvent e) 
	{
		super.mouseExited(e);
		postNow = false;
		postPath ("");
		// Nulling post here lets the next enter create a fresh Thread, since a Thread can be
		// started only once.
		stop ();
	}
	/**
	 * Show the sibling menu
	 */
	public void mousePressed (MouseEvent e)
	{
		super.mousePressed (e);
		if (getDepth () == SMPvImagePanel.DEPTH_HAS_MENU)
		{
			buildSiblingMenu ();
			if (nodeP.hasMenuAdded ())
				nodeP.getSiblingMenu ().show (e.getComponent(), e.getX(), e.getY());			
			// Clears the path and the pending details once the menu is shown.
			mouseExited (e);
		}
	}
	/**
	 * The panel has been clicked, drill down.
	 */
	public void mouseClicked (MouseEvent e)
	{
		super.mouseClicked(e);
		if (getDepth () == SMPvImagePanel.DEPTH_DRILL_DOWN)
		{
			// Hover state is cleared before the view changes.
			mouseExited (e);
			drillDown ();
		}		
	}
	/**
	 * *********************************************************************
	 * T H R E A D  stuff
	 * *********************************************************************
	 */ 
	/**
	 * Start the thread
	 */
	public void start ()
	{
		if(post == null)
			post = new Thread (this);
		if (post != null)
			if (!post.isAlive ())
				post.start ();			
	}
	/**
	 * Stop the thread
	 */  
	public void stop ()
	{
		post = null;
	}
    
	/**
	 * The implentation of this Runnable.
	 */
	public void run ()
	{
		//
		// wait for a second
		//
		Thread me = Thread.currentThread ();
		if (post == me)
		{
			// If stop() already nulled post, or replaced it, no details are posted for this hover.
			if (me.isAlive ())
			{
				try
				{
					Thread.sleep (1000); //milliseconds
				}
				catch (Exception e) {SMPvGlobals.debug ("could not wait for two seconds");}
				if (postNow == true && post == me)
				{
					//
					// post the attribute information 
					//
					postDetails (nodeP.getPvDataRef ());
				}
			}
		}		
	}
	/**
	 * A drill down should be occuring.
	 */
	public void drillDown ()
	{
		SMPvViewPnt fPvViewPnt = nodeP.getPvDataRef ().getPvViewPnt (0);
		// Nodes without a first view point do not drill down.
		if (fPvViewPnt == null)
			return;
		createPvPanel ();
	}
	public void buildSiblingMenu ()
	{
		// The menu is built once per node. With no items, nothing is stored and the menu is
		// rebuilt on every press.
		if (nodeP.hasMenuAdded ())
			return;
		JPopupMenu menu = new JPopupMenu ();
		JMenuItem item = null;
    		SMPvData cP = nodeP.getPvDataRef ();
		SMPvData node = cP.getFirstChild(); //get the first child
		SMPvData anode;
		// This loop will process a linked list
		while (node != null)
		{
			if (node.getLinks () == null)
			{				
				SMPvGlobals.debug ("no link_to for: "+node.getNodeName());
			}
			else
			{
				String links[] = node.getLinks ();
				String nodePath;
				for (int i = 0; i < links.length; i++)
				{
					nodePath = links[i];
					// Links whose path is not found from the root get no item.
					anode = SMPvData.findAlarmNode (cP.getRoot(), nodePath); //check if alarm node is in tree
					if (anode != null)
					{
						item = new JMenuItem (anode.getNodeName ());
						menu.add (item);
						// Nodes without view points still get a menu item, but it does nothing.
						if (anode.getViewNum () != 0)
						{
							// Create appropriate SMPvViewPnt objects
							SMPvBean physicalViewBean = (anode.getPvViewPnt (0)).getBeanReference ();							
							item.addActionListener (new SMPvViewPointListener (physicalViewBean, anode));
						}							
					}
				}
			}
			node = node.getBrother (); //now handle brother node using a linked list type loop
		}
		if (item != null)
			nodeP.setSiblingMenu (menu);

	}
	/**
	 * Create a new pv panel
	 */
	public void createPvPanel ()
	{
		SMPvData cPvDataRef = nodeP.getPvDataRef (); 
		SMPvViewPnt pvViewPnt = cPvDataRef.getPvViewPnt (0);
		SMPvBean pvBean = pvViewPnt.getBeanReference ();
		//
		// a view point already exists for this node
		//
		if (pvBean.viewExists (pvViewPnt))
		{
			return;
		}			
		try
		{
			pvBean.postStatus (pvBean.getI18NString ("pvCreatingViewPoint"));
			//
			// create the view for this node
			//
			pvBean.startViewCreateThread (cPvDataRef, 0, pvBean.getCurrentViewPnt ());
		}
		catch (Exception pve)
		{
			// Only SMPvException messages are shown. Any failure returns without clearing the
			// status.
			if (pve instanceof SMPvException)
				pvBean.postStatus (pvBean.getI18NString ("pvCreatingViewPointFailed")	+ pve.getMessage ());				
			return;
		}
		pvBean.postStatus ("");
	}
	/**
	 * This method will display the component details of the node
	 *
	 * @param cPvDataRef the node whose details are shown
	 */
	public void postDetails (SMPvData cPvDataRef)
	{
		Vector properties = null;		
		String temp = "";
		SMPvBean pvBean = nodeP.getPvViewPnt ().getBeanReference ();

		// Clears stale status first, even when details are hidden.
		pvBean.postStatus (temp);
		if (!pvBean.isComponentDetailShowing ())
			return;
		synchronized (this)
		{
			//
			// get the component details
			//
			properties = pvBean.getComponentDetail (cPvDataRef);
		}
		if (properties == null)
			pvBean.postStatus(pvBean.getI18NString ("pvNoComponentDetails"));
		else
			pvBean.postStatus (temp);
		// Called even when properties is null.
		pvBean.populateComponentDetails (properties);
	}
	public void postPath (String path)
	{
		SMPvViewPnt rootPvViewPnt = nodeP.getPvViewPnt ();

		// Without a view point, the path is not shown.
		if (rootPvViewPnt != null)
			rootPvViewPnt.getBeanReference ().setPath (path);
	}
	public void setRedCondition ()
	{
		setCondition (SMPvImagePanel.CONDITION_RED);
	}
	public void setYellowCondition ()
	{
		setCondition (SMPvImagePanel.CONDITION_YELLOW);
	}
	public void setBlueCondition ()
	{
		setCondition (SMPvImagePanel.CONDITION_BLUE);
	}	
	public void setNormalCondition ()
	{
		setCondition (SMPvImagePanel.CONDITION_NORMAL);		
	}
}
