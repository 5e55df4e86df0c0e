package com.sun.symon.base.console.views.topology;

import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.topology.SMFamilyCommands;
import com.sun.symon.base.client.topology.SMFamilyImages;

/**
 * An object which has the rendering and identifying characteristics
 * of a CvTopologyDisplayEntity and is also processed as a
 * CvTopologyDisplayLink.<p>
 *
 * A link entity is a type of CvTopologyDisplayLink.
 * It is an abstract class which must be extended.<p>
 *
 * Adornment strings, and general navigation support is provided in this
 * class.<p>
 *
 * General navigation is supported by the ApplicationUrl. The ApplicationUrl
 * refers to a page which contains presentations for the children of this
 * selected entity.<p>
 *
 * @see         CvTopologyDisplayEntity
 */
public abstract class CvTopologyLinkEntity extends CvTopologyDisplayLink
    implements CvTopologyDisplayEntity {

    //////////
    // internal info
    //////////

    protected String Name = "";
    /**
     * These stay null until set. Only Name has a non-null default.
     */
    protected String NavigationUrl = null;
    protected String TargetUrl = null;
    protected SMFamilyImages FamilyImages = null;
    protected SMFamilyCommands FamilyCommands = null;
    protected SMAlarmStatusData CurrentStatus = null;

    //////////
    // CONSTRUCTOR
    //////////

    /**
     * Creates the entity specified by the end points of the link.
     * @param start the starting entity of the link.
     * @param end the ending entity of the link.
     */
    public CvTopologyLinkEntity(CvTopologyDisplayNode start,
      CvTopologyDisplayNode end) {

        // The end nodes go to CvTopologyDisplayLink. This class adds only the entity data.
        super(start, end);
    }

    //////////
    // INTERFACE methods for a CvTopologyLinkEntity
    //////////

    /**
     * Sets the name of this entity.
     * @param name an adornment label for this entity.
     */
    public void setName(String name) {
        // Null is stored as "", so getName never returns null unless a subclass assigns Name
        // directly.
        if (name == null) {
            name = "";
        }
        Name = name;
    }

    /**
     * Returns the name of this entity, an adornment label for the entity.
     * @return the name of this entity.
     */
    public String getName() {
        return Name;
    }

    /**
     * Sets the family image characteristics for this entity.
     * @param imgs the family image characteristics.
     * @see SMFamilyImages
     * @see #getFamilyImages
     */
    public void setFamilyImages(SMFamilyImages imgs) {
        // Holds the given reference as is. Null is accepted and returned by getFamilyImages.
        FamilyImages = imgs;
    }

    /**
     * Returns the family image characteristics for this entity.
     * @return the family image characteristics for this entity.
     * @see SMFamilyImages
     * @see #setFamilyImages
     */
    public SMFamilyImages getFamilyImages() {
        return FamilyImages;
    }

    /**
     * Sets the family command set for this entity.
     * @param cmds the family command set for this entity.
     * @see SMFamilyCommands
     */
    public void setFamilyCommands(SMFamilyCommands cmds) {
        // Holds the given reference. Null is accepted.
        FamilyCommands = cmds;
    }

    /**
     * Returns the family command set for this entity.
     * @return the family command set for this element.
     * @see SMFamilyCommands
     * @see #setFamilyCommands
     */
    public SMFamilyCommands getFamilyCommands() {
        return FamilyCommands;
    }



    //
    // get/set util info
    // urls and select info
    //

    /**
     * Sets the ApplicationUrl. This URL points to an html document
     * containing presentations for the children of this node.
     * @param url the url associated with this selectable entity.
     * @see #getNavigationUrl
     */
    public void setNavigationUrl(String url) {
        // Stored without checking or standardizing. Null is accepted, and getNavigationUrl returns
        // it. This field holds what the comments call the ApplicationUrl.
        NavigationUrl = url;
    }

    /**
     * Returns the ApplicationUrl. This URL points to an html document
     * containing presentations for the children of this node.
     * @return the URL associated with this entity in the form of a string.
     * @see #setNavigationUrl
     */
    public String getNavigationUrl() {
        return NavigationUrl;
    }

    /**
     * Sets the TargetUrl. This URL points to the html document
     * containing a platform specific presentation for this entity.
     * @param url the url associated with this selectable entity.
     * @see #getTargetUrl
     */
    public void setTargetUrl(String url) {
        // Stored without checking. Null is accepted.
        TargetUrl = url;
    }

    /**
     * Returns the TargetUrl. This URL points to the html document
     * containing a platform specific presentation for this entity.
     * @return the URL associated with this entity in the form of a string.
     * @see #setTargetUrl
     */
    public String getTargetUrl() {
        return TargetUrl;
    }

    /**
     * Sets the current status for this entity.
     * @param current the current status data.
     * @see #getCurrentStatus
     * @see SMAlarmStatusData
     */
    public void setCurrentStatus(SMAlarmStatusData current) {
        // Holds the given status object. Null is accepted and returned as is.
        CurrentStatus = current;
    }

    /**
     * Returns the current status for this entity.
     * @return the current status for this entity.
     * @see #setCurrentStatus
     * @see SMAlarmStatusData
     */
    public SMAlarmStatusData getCurrentStatus() {
        return CurrentStatus;
    }

    // end interface
}
