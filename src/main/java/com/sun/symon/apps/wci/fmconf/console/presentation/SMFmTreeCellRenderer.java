package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmChassisData;
import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;
import com.sun.symon.apps.wci.fmconf.common.SMFmStatusSeverityInterface;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Implements the TreeCellRenderer interface.
 * This class essentially implements the cell renderer that renders
 * each cell in the Swing tree.
 */

class SMFmTreeCellRenderer extends JLabel implements TreeCellRenderer {

    // Stores the WNODE image with color (used to represent normal WNODE)
    Image nodeImage;

    // the following is used when the node is a master
    Image nodeMasterImage;

    // Stores the image of the chassis.
    Image chassisImage;

    // Stores the image of the switch.
	Image switchImage;

    // Stores the image of an RSM partition.
    Image rsmImage;

    // Stores the image of an SSM partition.
    Image ssmImage;

    // Stores the image of a fabric.
    Image fabricImage;

	// used to format a node folder
	Image avialNodeFolderImage;

	// used to format a switch folder
	Image avialSwitchFolderImage;

    // Stores images for each alarm severity
    Image[] alarmSeverityImages;

	// the overlay image size is determined by the node
	// image size. Once the overlay size is determined,
	// we will create a buffered image to the node image
	// size plus the dimensionBuffer.
	private static final int dimensionBuffer = 7;

    /**
     * This method builds a cell renderer.
     * The cell renderer paints each cell of the tree.
     * It load images used to render different objects.
     */
    public SMFmTreeCellRenderer(SMFmResourceAccess resourceAccess) {

        // Load the images used for rendering tree Nodes.
        nodeImage = resourceAccess.getImage("fmimages/wnode_xsm.gif");
        nodeMasterImage = resourceAccess.getImage("fmimages/wnode_master_xsm.gif");
        chassisImage = resourceAccess.getImage("fmimages/chassis.gif");
        switchImage = resourceAccess.getImage("fmimages/switch_xsm.gif");
        rsmImage = resourceAccess.getImage("fmimages/rsm-small.gif");
        ssmImage = resourceAccess.getImage("fmimages/ssm-small.gif");
        fabricImage = resourceAccess.getImage("fmimages/fabric_xsm.gif");
	    avialNodeFolderImage = resourceAccess.getImage("fmimages/available_nodes.gif");
	    avialSwitchFolderImage = resourceAccess.getImage("fmimages/available_switches.gif");

        // There is one image per configured icon, and severity values are used directly as indexes
        // into this array.
        alarmSeverityImages = new Image[SMFmConfGlobal.alarmSeveritySmallIcons.length];
        for (int i=0; i< SMFmConfGlobal.alarmSeveritySmallIcons.length; i++ )
            alarmSeverityImages[i] = resourceAccess.getImage( SMFmConfGlobal.alarmSeveritySmallIcons[i] );
    }

	/**
	 * Paste an overlay image to a background image.
	 */
	public static Image addOverlayImage(Image backgroundImage, Image overlayImage) {
		if (backgroundImage == null || overlayImage == null) {
			return null;
		}

		// Example: a 16x16 background with a 10x10 overlay gives a 23x23 canvas. The overlay sits
		// at (13,13), flush with the right and bottom edges.
		int horizontalOffset;
		int verticalOffset;
		int bgWidth;
		int bgHeight;

		// set up the size of buffer image
		bgWidth = backgroundImage.getWidth(null);
		// Both images must already be loaded. Otherwise getWidth and getHeight return -1.
		bgHeight = backgroundImage.getHeight(null);

		// create a buffered image based on the images
		BufferedImage bf = new BufferedImage(bgWidth+dimensionBuffer, 
											 bgHeight+dimensionBuffer, 
											 BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d;
		AlphaComposite ac;

		// render the background image
		g2d = bf.createGraphics();
		// A null transform draws the background untransformed at the top-left corner.
		g2d.drawImage(backgroundImage, null, null);
		// SRC_OVER lets the background show through the overlay's transparent pixels.
		ac = AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER);
		g2d.setComposite(ac);

		// render the overlay image

		// horizontal offset of overlay image
		// it is align on the right of the background.
		horizontalOffset = bgWidth - overlayImage.getWidth(null)
			+dimensionBuffer;

		// vertical offset of overlay image 
		// it is align on the bottom of the background.
		verticalOffset = bgHeight - overlayImage.getHeight(null) 
			+dimensionBuffer; 

		// draw the overlay image
		g2d.drawImage(overlayImage, horizontalOffset, verticalOffset, null);
	
		// The result is dimensionBuffer pixels larger than the background in each direction.
		// sizeImage later clips it to 25x25.
		return bf;
	}

    /**
     * Returns the icon for the specified status severity level
     *
     * @param severity An integer indicating the alarm severity
     * @return An Image of the approriate size and color
     */
    private Image getAlarmSeverityImage(int severity) {
        // If the severity is out of whack, default to some sensible action.
        if (severity < 0 || severity >= alarmSeverityImages.length) {
            // Any severity outside the table falls back to entry 6, so the table needs at least
            // seven entries.
            severity = 6;
        }

        return alarmSeverityImages[severity];
    }

    // Severity 2 outranks everything, severity 3 outranks everything but 2.
    private int getHighestAlarmSeverity(int rightWeight, int leftWeight) {
        // Rank is 2 first, then 3; any other right value loses to left. Example: (5,0) gives 0,
        // (3,5) gives 3, (3,2) gives 2.
        if (rightWeight == 2) {
            return rightWeight;
        } else if (rightWeight == 3 &&
            leftWeight != 2) {
            return rightWeight;
        } else {
            return leftWeight;
        }
    }

    private int getHighestAlarmSeverity(Vector severities) {
        // Because the start is 0, only severities 2 and 3 can replace it. The result is therefore
        // always 0, 2 or 3. A null or empty vector gives 0.
        int highest = 0;

        int severitiesSize = severities == null ? 0:severities.size();
        for (int i = 0; i < severitiesSize; i++) {
            SMFmStatusSeverityInterface statusSeverity = (SMFmStatusSeverityInterface)severities.elementAt(i);
            int nextSeverity = statusSeverity.getStatusSeverity();
            highest = getHighestAlarmSeverity(nextSeverity, highest);
        }
        return highest;
    }

    /**
     * Called when a cell has to be painted.
     * Take a look at the node type and render the appropriate component.
     * @param tree The tree object.
     * @param value The tree node to render.
     * @param selected Indicates if the cell is selected.
     * @param expanded Indicates if the cell is expanded.
     * @param leaf Indicates if the cell is a leaf.
     * @param row The row number of the cell.
     * @param hasFocus Indicates if the cell is in focus.
     */
    public Component getTreeCellRendererComponent(
        JTree tree,
        Object value,
        boolean selected,
        boolean expanded,
        boolean leaf,
        int row,
        boolean hasFocus) {

        // Every value must be an SMFmTreeNode.
        SMFmTreeNode treeNode = ((SMFmTreeNode)value);
        // Set some properties of the label used to render the tree cell.
        setText(treeNode.toString());
        setToolTipText(((SMFmTreeNode)value).getToolTipText());
        // One label is reused for every cell, so each property is set again on every call.
        setFont(this.getFont().deriveFont(Font.PLAIN, 12.0f));

        // Set the icon based on the type of the treeNode.
        if (treeNode.getType().equals(SMFmTreeNode.NODE_TYPE))
        {
            SMFmNodeData nodeData = (SMFmNodeData)treeNode.getUserObject();

            // get the appropriate image; master node has a special image
            Image image = null;
            // A null severity image means the icon is drawn without an overlay.
            Image severityImage = getAlarmSeverityImage(nodeData.getStatusSeverity()); 
            
            if (nodeData.isMasterNode()) {
                image = nodeMasterImage;
            } else {
                image = nodeImage;               
            } 
            
            if (severityImage != null) {
                image = addOverlayImage(image, severityImage);
            }

            setIcon(
                new ImageIcon(
                    sizeImage(image)
                )
            );
        }
        else if (treeNode.getType().equals(SMFmTreeNode.PARTITION_TYPE))
        {
            SMFmPartitionData partitionData = (SMFmPartitionData)treeNode.getUserObject();
            Image image = null;
            Image severityImage = getAlarmSeverityImage(partitionData.getStatusSeverity());
            
            if (partitionData.getMode() == 2) { // SSM
                image = ssmImage;
            } else { // RSM
                image = rsmImage;
            }
            
            if (severityImage != null) {
                image = addOverlayImage(image, severityImage);
            }
            
            setIcon(
                new ImageIcon(
                    sizeImage(image)
                )
            );
        }
        else if (treeNode.getType().equals(SMFmTreeNode.FABRIC_TYPE)) {
            // The fabric icon combines the severities of its partitions and its available chassis.
            setFabricIcon(treeNode);
        }
        else if (treeNode.getType().equals(SMFmTreeNode.CHASSIS_TYPE))
        {
            SMFmChassisData chassisData = (SMFmChassisData)treeNode.getUserObject();
            Image image = null;
            Image severityImage = getAlarmSeverityImage(chassisData.getStatusSeverity());
            
            image = chassisImage;
            
            if (severityImage != null) {
                image = addOverlayImage(image, severityImage);
            }
            
            setIcon(
                new ImageIcon(
                    sizeImage(image)
                )
            );
        }
	   else if (treeNode.getType().equals(SMFmTreeNode.AVAIL_NODE_FOLDER_TYPE)) {
            // A folder's user object is a Vector of severity-bearing items, not a single data
            // object.
            setAvailabilityIcon(treeNode, avialNodeFolderImage);
	   }	
	   else if (treeNode.getType().equals(SMFmTreeNode.AVAIL_SWITCH_FOLDER_TYPE)) {
            setAvailabilityIcon(treeNode, avialSwitchFolderImage);
	   }
	   else if (treeNode.getType().equals(SMFmTreeNode.SWITCH_TYPE))
	   {
		   // Switches carry SMFmNodeData, just like nodes.
		   SMFmNodeData nodeData = (SMFmNodeData)treeNode.getUserObject();
         Image image = null;
         Image severityImage = getAlarmSeverityImage(nodeData.getStatusSeverity());
	  
         image = switchImage;
      
         if (severityImage != null) {
            image = addOverlayImage(image, severityImage);
         }

            setIcon(
                new ImageIcon(
                    sizeImage(image)
                )
            );
	   }

        // Set some more properties of the label.
        if (selected) {
            // Both branches set opacity and both colours so that no state leaks from the
            // previously rendered cell.
            setOpaque(true);
            setBackground(Color.blue);
            setForeground(Color.white);
        }
        else {
            setOpaque(true);
            setForeground(Color.black);
            setBackground(Color.white);
        }

      // Return the rendered component.
      return this;
    }

	private void setAvailabilityIcon(SMFmTreeNode treeNode, Image image) {
		int severity = 0;
		Image severityImage;

		// Every element must implement SMFmStatusSeverityInterface.
		Vector availIDs = (Vector)treeNode.getUserObject();
		severity = getHighestAlarmSeverity(availIDs);

		severityImage = getAlarmSeverityImage(severity);

		if (severityImage != null) {
			image = addOverlayImage(image, severityImage);
		}

		setIcon(
				new ImageIcon(
					sizeImage(image)
					)
				);
	}

    /**
     * Set fabric icon with the highest level alarm severity in the fabric
     *
     * @param treeNode a SMFmTreeNode which represents a fabric
     */
    private void setFabricIcon(SMFmTreeNode treeNode) {

        SMFmFabricData fabricData = (SMFmFabricData)treeNode.getUserObject();
        int severity = 0;

        Vector partitionData = fabricData.getPartitions();
        int partitionSize = partitionData == null ? 0:partitionData.size();
        for (int i = 0; i < partitionSize; i++) {
            SMFmPartitionData nextPartition = (SMFmPartitionData)partitionData.elementAt(i);
            int nextSeverity = nextPartition.getStatusSeverity();
            severity = getHighestAlarmSeverity(nextSeverity, severity);
        }

        // When a partition is already at 2, nothing can outrank it, so the available chassis are
        // not examined.
        if (severity != 2) {
            int currentSeverity = severity;
            Vector availNodes = fabricData.getAllAvailableChassisExcludingSwitches();
            Vector availSwitches = fabricData.getAllAvailableSwitchChassis();
            severity = getHighestAlarmSeverity(availNodes);
            // Both vector results are 0, 2 or 3, so here 2 outranks 3, and 3 outranks 0.
            severity = getHighestAlarmSeverity(severity, getHighestAlarmSeverity(availSwitches));
            severity = getHighestAlarmSeverity(severity, currentSeverity);
        }

        Image image = null;
        Image severityImage = getAlarmSeverityImage(severity);
        image = fabricImage;

        if (severityImage != null) {
            image = addOverlayImage(image, severityImage);
        }

        setIcon(
                new ImageIcon(
                    sizeImage(image)
                       ));
    }

    /**
     * sets the size of the image to be displayed in a tree. Specifically
     * it sets the height and width of the image.
     *
     * @param image the image for which we are modifing height and width
     * @return an image with set height and width
     */
    private static Image sizeImage(Image image) {
        if (image == null) {
            return null;
        }
        // A fixed 25x25 square keeps every row the same size. The image is drawn 3 pixels down at
        // the left edge, so an image taller than 22 pixels loses its bottom rows.
        int imageSize = 25;
        BufferedImage sizedImageBuffer = new BufferedImage(imageSize,
                imageSize,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = sizedImageBuffer.createGraphics();
        // The square is filled first, so areas the image leaves transparent show this fill.
        g2d.fill(new Rectangle(0, 0, imageSize, imageSize));
        AlphaComposite ac = AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER);
        g2d.setComposite(ac);

        g2d.drawImage(image, 0, 3, null);

        return sizedImageBuffer;
    }
}
