package com.sun.symon.base.console.didgets;

import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.topology.SMFamilyImages;
import com.sun.symon.base.client.topology.SMFamilyStatusIcon;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
      This class is simply an internal representation of a Frame in
      which the icons of a family are viewed; it implements a runnable
      interface to animate the icons periodically.
      It is dependent on the Class SMFamilyImages that is created
      by an earlier method call.  This class has no accessor functions
      since it is strictly internal to the class that contains it.
 */

class CdFamilyDisplay extends JComponent implements Runnable 
{
  private SMFamilyImages
   Images = null;
  private int
   CurrIndex = 0;
  private volatile Thread
    RunThread;
  private SMFamilyStatusIcon
    SmallIcon = null;
  private SMFamilyStatusIcon
    BigIcon = null;
  private boolean
    Active = true;

 public CdFamilyDisplay() 
 {
    super();
    setOpaque(true);
    // The loop thread starts at construction and repaints a blank panel until family images are
    // set.
    RunThread = new Thread(this, "family-animate");
    RunThread.start();
 }

 /**
  * The small icon is centred at one third of the height and the big icon at two thirds. In a 50x70
  * panel, a 16x16 small icon is drawn at (17, 15).
  */
 public void paint(Graphics g)
 {
    if(g == null)
       return;
    Dimension D = getSize();

    g.setColor(getBackground());
    g.fillRect(0, 0, D.width, D.height);


    if(SmallIcon != null)
    {
	int xLoc = D.width/2;
	int yLoc = D.height/3;
	int xImg = SmallIcon.getIconWidth();
	int yImg = SmallIcon.getIconHeight();
	xLoc = xLoc - xImg/2;
	yLoc = yLoc - yImg/2;
	SmallIcon.paintIcon(this, g, xLoc, yLoc);
    }

    if(BigIcon != null)
    {
	int xLoc = D.width/2;
	int yLoc = D.height*2/3;
	int xImg = BigIcon.getIconWidth();
	int yImg = BigIcon.getIconHeight();
	xLoc = xLoc - xImg/2;
	yLoc = yLoc - yImg/2;
	BigIcon.paintIcon(this, g, xLoc, yLoc);
    }
 }

 public void run()
 {
    // While no images are set the panel repaints every 2 seconds. Once images exist, the icons for
    // the status at CurrIndex are loaded and the loop ends after that repaint.
    while(Active && RunThread == Thread.currentThread())
    {
       if(CurrIndex >= SMResourceAccess.IconExStatus.length)
          CurrIndex = 0;
       String status = SMResourceAccess.IconExStatus[CurrIndex];

       if(Images == null)
       {
	   SmallIcon = null;
	   BigIcon = null;
       }
       else
       {
	   SmallIcon = Images.getIcon(status, false);
	   BigIcon = Images.getIcon(status, true);
	   Active = false;
       }
       repaint();

       try  {
          Thread.currentThread().sleep(2000);
       } catch (Exception e) { }
    }
 }

 public void setFamilyImages(SMFamilyImages images)
 {
    // A new loop is started only if the previous one has ended. Active is set before start so the
    // new loop does not exit at once.
    CurrIndex = 0;
    Images = images;
    if(!Active)
    {
       Thread activeT = new Thread(this, "family-animate");
       Active = true;
       RunThread = activeT;
       activeT.start();
    }
 }

 /**
  * Shut down the animation go routine
  */
 public void stopAnimation()
 {
    // The loop exits after its current 2-second sleep.
    Active = false;
 }

 /**
  * set the preferred size for the family display panel
  */
 public Dimension getPreferredSize() 
 { 
    return(new Dimension(50, 70));
 }
}
