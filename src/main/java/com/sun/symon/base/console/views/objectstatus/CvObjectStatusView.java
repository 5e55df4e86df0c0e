/*
 * Shows one managed object as a label with its name and an alarm-status icon, and fetches both
 * through asynchronous requests. Callers set the data source, the object URL and the topology
 * flag, then call activateBean, which asks for the hierarchy root. getHierarchyRootResponse turns
 * that answer into the label text, notifies any registered service provider and starts a status
 * request with the standard refresh period. Its answers arrive in getTopAlarmStatusResponse and
 * redraw the icon. The root request handle is shared between activateBean and the response
 * callback under a lock, and shutdown removes whichever requests were started.
 */
package com.sun.symon.base.console.views.objectstatus;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.alarm.SMAlarmStatusRequest;
import com.sun.symon.base.client.alarm.SMAlarmStatusResponse;
import com.sun.symon.base.client.topology.SMFamilyImages;
import com.sun.symon.base.client.topology.SMHierarchyResponse;
import com.sun.symon.base.client.topology.SMHierarchyViewData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.console.views.CvContextPopupListener;
import com.sun.symon.base.console.views.CvNavigationListener;
import com.sun.symon.base.console.views.CvPresentationView;
import com.sun.symon.base.console.views.CvToolTip;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

/**
 * <code>CvObjectStatusView</code> is used to display an icon for the specified object.
 *
 */

//-------------------------------------------------------------------------
//
    public class CvObjectStatusView 
	extends JLabel
	implements AwxServiceManager,
		   MouseMotionListener, SMHierarchyResponse,
		   CvPresentationView, SMAlarmStatusResponse {

    private SMRawDataRequest rawDataSource = null;
    private SMTopologyRequest topDataSource = null;
    private SMAlarmStatusRequest alarmDataSource = null;
    /**
     * Handle of the hierarchy root request. It is written under topDataReqHandleLock and stays
     * null if activateBean fails to make the request.
     */
    private Object topDataReqHandle = null;
    private boolean showIcon = true;
    private boolean isFromTopology = false;
    private AwxServiceProvider SvcProvider = null;

    private String managedUrl = null;
    private Font labelFont = new Font("SansSerif", Font.PLAIN, 12);
    private Color objectColor = null;
    /**
     * Refresh periods are kept as strings and passed straight to the request calls. The initial
     * period is used only for the root request and this one only for the status request.
     */
    private String refreshPeriod = "120";
    private String initRefreshPeriod = "60";
    private CvObjectStatusData objectData = null;

  /**
   * Latest status of the object. It stays null until the first status answer, and mouseMoved shows
   * the waiting text while it is null.
   */
  private SMAlarmStatusData objectStatus = null;

    private Icon icon = null;
    private Rectangle iconRect = null;
    private Insets margin = null;

    /**
     * Guards topDataReqHandle between activateBean and getHierarchyRootResponse, because the
     * response can arrive before activateBean has stored the handle.
     */
    private Object topDataReqHandleLock = new Object();

    public CvObjectStatusView (){
	super();

	// initial text, shown until the object data arrives
	setText(
	    UcInternationalizer.translateKey("base.console.ConsoleGeneric:" +
					     "standard.readobject"));

        // Registration with the shared tooltip manager is needed for the tooltip text that
        // mouseMoved sets later to be shown at all.
        ToolTipManager.sharedInstance().registerComponent((JComponent)this);

    }

//-------------------------------------------------------------------------
/*
 * Set the initial refresh period for hierarchy request. Should be called
 * before activateBean.
 */
    public void setInitialRefreshPeriod(String period) {
	// Read only by activateBean, so a later change has no effect on a request that was already
	// made.
	initRefreshPeriod = period;
    }

//-------------------------------------------------------------------------
   /**
    * Request the attributes of the managedObjectUrl.
    */

    public void activateBean() {

	Object newReqHandle = null;

	try {
	    // The topology flag chooses between the topology-based root request and the plain
	    // hierarchy root request. Both are built from managedUrl and the initial refresh period.
	    if (isFromTopology) {
		newReqHandle = topDataSource.getHierarchyRootRequestFromTopology(
		    managedUrl, initRefreshPeriod, this, null);
	    } else {
		newReqHandle = topDataSource.getHierarchyRootRequest(
		    managedUrl, initRefreshPeriod, false, this, null);
	    }
	} catch (SMAPIException smapie) {
	    UcDDL.logErrorMessage("CvObjectStatusView.activateBean()" +
                         " - Failed to request data: " + smapie);
	    // On failure the label switches to a dead-topology or dead-object message. The handle
	    // stays null, so shutdown has no root request to remove.
	    if (isFromTopology) {
		setText(UcInternationalizer.translateKey("base.console." +
							 "ConsoleGeneric:" +
							 "standard.deadtopo"));
	    } else {
		setText(UcInternationalizer.translateKey("base.console." +
							 "ConsoleGeneric:" +
							 "standard.deadobject"));
	    }
	    return;
	}

	// The handle is published under the lock because getHierarchyRootResponse polls for it under
	// the same lock before it removes the request.
	synchronized (topDataReqHandleLock) {
	    topDataReqHandle = newReqHandle;
	}
    }

//-------------------------------------------------------------------------
    public void addCvContextPopupListener(CvContextPopupListener listener) {
    }

//-------------------------------------------------------------------------
    public void addCvNavigationListener(CvNavigationListener listener) {
    }

//-------------------------------------------------------------------------

    public JToolTip createToolTip() {
        // Returning CvToolTip makes this label's tooltips use that component instead of the
        // default JToolTip.
        return new CvToolTip();
    }
//-------------------------------------------------------------------------
    public void mouseDragged(MouseEvent me) {
	// Ignore
    }

//-------------------------------------------------------------------------
    public void mouseMoved(MouseEvent me) {
	int x,y;
	x = me.getX();
	y = me.getY();

	// the tooltip shows the object status wherever the mouse is
	if (objectData != null && isEnabled() && showIcon){
        // A null status means no status answer has arrived yet, so a translated waiting message is
        // shown instead of the status text.
        if(objectStatus != null)
        {
            setToolTipText(objectStatus.getStatusInToolTip("\n"));
        }
        else
        {
            setToolTipText(UcInternationalizer.translateKey("base.console." +
                                "ConsoleGeneric:" +
                                "standard.awaitstat"));
        }
	}
	else
	    setToolTipText(null);
    }

//-------------------------------------------------------------------------
    public void getHierarchyRootResponse(SMRequestStatus requestStatus,
			   SMHierarchyViewData data,
			   Object context) {

	// A non-zero return code is treated as failure. The label keeps its placeholder text and no
	// status request is started.
	if (requestStatus.getReturnCode() != 0) {
	    UcDDL.logErrorMessage("Error retrieving object details");
	    return;
	}

	// wait for the topDataReqHandle to be valid before proceeding
	while (true) {
	    synchronized (topDataReqHandleLock) {
		if (topDataReqHandle != null) {
		    break;
		}
	    }
	    try {
		Thread.sleep(2000);
	    } catch (Exception e) {
		// If it was interrupted, keep going...
	    }
	}
	try {
	    // Removing the root request after its first answer makes it one-shot. From here on, only
	    // the status request keeps running.
	    rawDataSource.removeURLRequest(topDataReqHandle);
	} catch (SMAPIException sme) {
	    // Ignore
	}

	objectData = new CvObjectStatusData(data);
	setText(objectData.getName());
    // Send the node name to SvcProvider
    String arguments[] = new String[1];
    // The object name is passed as the only argument of the "nodename" service, and only when a
    // provider was registered beforehand.
    arguments[0] = objectData.getName();
    if(SvcProvider != null)
        SvcProvider.triggerService("nodename", arguments);

	// Add this as a mouse motion listener to update the tooltip
	addMouseMotionListener(this);
        // At this point objectStatus is usually still null, so updateIcon picks the family icon
        // for a null state until a status answer arrives.
        updateIcon();

	// Perform a request for the status data of the object
	Object tsReqHandle = null;
	try {
	    // With topology data, the status is requested for managedUrl. Otherwise the top alarm
	    // status is requested for the navigation URL from the root answer. Both use refreshPeriod.
	    if (isFromTopology) {
		tsReqHandle = topDataSource.getEntityStatusFromTopology(
		    managedUrl, refreshPeriod, this, null);
	    } else {
		tsReqHandle = alarmDataSource.getTopAlarmStatusRequest(
		    data.getNavigationUrl(), refreshPeriod, this, null);
	    }

	    // Remember the status request handle so it can be removed
	    // at shutdown.
	    objectData.setTopStatusReqHandle(tsReqHandle);
	} catch (SMAPIException sme) {
	    UcDDL.logErrorMessage("CvObjectStatusView.receiveDataResult()" +
		 " - Failed to request top status: " + sme);
	    // An irrational status is built when the status request cannot be made, so the icon
	    // reflects that state instead of staying on the null-state icon.
	    objectStatus = SMAlarmStatusData.buildIrrationalData("");
	    updateIcon();
        }

	// Color and font are reapplied from the remembered fields after the text change. Both setters
	// ignore null.
	if (objectColor != null)
	    setBackground(objectColor);
	if (labelFont != null)
	    setFont(labelFont);

    }


//-------------------------------------------------------------------------
    public void getHierarchyChildResponse (SMRequestStatus requestStatus,
			     SMHierarchyViewData[] data,
			     Object context) {
    }

//-------------------------------------------------------------------------
    public void getTopAlarmStatusResponse(SMRequestStatus requestStatus,
                            SMAlarmStatusData status,
			    Object context) {
	
	// A failed status answer replaces any earlier status with irrational data, so a stale status
	// is not kept on display.
	if (requestStatus.getReturnCode() != 0) {
	    UcDDL.logErrorMessage("Error retrieving root status");
	    objectStatus = SMAlarmStatusData.buildIrrationalData("");
	} else {
	    objectStatus = status;
	}
	updateIcon();
    }

//-------------------------------------------------------------------------
    /**
     * Receives the asynchronous request response for alarm status
     * (from SMAlarmStatusRequest).
     */
    public void getAlarmStatusListResponse(SMRequestStatus requestStatus,
					   SMAlarmStatusData[] statusDataList,
					   Object context) {
	// Ignore
    }

//-------------------------------------------------------------------------
    public void removeCvContextPopupListener(CvContextPopupListener listener) {
    }

//-------------------------------------------------------------------------
    public void removeCvNavigationListener(CvNavigationListener listener) {
    }

//-------------------------------------------------------------------------
    /**
     * Set the background color of view.
     */
    public void setBackground(Color newColor) {
	// A null color is ignored. A non-null one is remembered so that getHierarchyRootResponse can
	// apply it again.
	if (newColor != null) {
	    objectColor = newColor;
	    super.setBackground(newColor);
	}
    }

//-------------------------------------------------------------------------
   /**
    * Set the data source to be used by the UI.
    */
    public void setDataSource(SMRawDataRequest rawDataSource) {
	this.rawDataSource = rawDataSource;	
	// The topology and alarm request wrappers are built around the raw source here. activateBean
	// and the response handlers use them, so this call has to come first.
	topDataSource = new SMTopologyRequest(rawDataSource);
	alarmDataSource = new SMAlarmStatusRequest(rawDataSource);
    }

//-------------------------------------------------------------------------
    /**
     * Set the font of the label.
     */
    public void setFont(Font newFont) {
        if (newFont != null) {
            labelFont = newFont;
            super.setFont(newFont);
        }
    }

//-------------------------------------------------------------------------
    /**
     * Set the URL for the managed object.
     *
     *  @param newUrl - the url of the managed object.
     */
    public void setManagedObjectUrl(String newUrl) {
	managedUrl = newUrl;
    }

//-------------------------------------------------------------------------
    /**
     * Show or turn off the icon.
     */
    public void setShowIcon(boolean showStatusIcon) {
	// The flag gates setIcon in updateIcon and the tooltip in mouseMoved. Turning it off does not
	// clear an icon that is already set.
	showIcon = showStatusIcon;
    }

//-------------------------------------------------------------------------
    /**
     * Set the refresh period to use.
     */
    public void setStdRefreshPeriod(String period) {
        // A null period is ignored, so the default of 120 stays in effect.
        if (period != null) {
            refreshPeriod = period;
        }
    }

//-------------------------------------------------------------------------
    /**
     * Set so that is uses topology data.
     */
    public void setTopologyIndicator(boolean fromTopology) {
        // The flag picks both the root request and the status request kind, so it has to be set
        // before activateBean.
        isFromTopology = fromTopology;
    }
//-------------------------------------------------------------------------
    /**
     * Shutdown anything that the bean is doing.
     */
    public void shutdown() {
	// Unregister the top data request, if necessary
	if (topDataReqHandle != null) {
	    try {
		rawDataSource.removeURLRequest(topDataReqHandle);
	    } catch (SMAPIException sme) {
		// Ignore
	    }
	}

	// Without objectData the root answer never arrived, so no status request was started and there
	// is nothing more to remove.
	if (objectData == null)
	    return;
	
	// If there is a object status request, unregister it
	Object tsReqHandle = objectData.getTopStatusReqHandle();
	// The status handle is stored on objectData and is null if the status request failed.
	if (tsReqHandle != null) {
	    try {
		rawDataSource.removeURLRequest(tsReqHandle);
	    } catch (SMAPIException sme) {
		// Ignore
	    }
	}
    }

//-------------------------------------------------------------------------
    protected void updateIcon() {
	// objectData is read without a check. The callers reach this only after
	// getHierarchyRootResponse has built it.
	SMFamilyImages fImages = objectData.getFamilyImages();
	if(objectStatus==null)
	    icon = fImages.getIcon(null, false);
	else
	    icon = fImages.getIcon(objectStatus.getState(), false);
	// The icon is computed even when hidden, so iconRect always matches the current status icon.
	if (showIcon)
	    setIcon(icon);

        iconRect = new Rectangle(icon.getIconWidth(), icon.getIconHeight());
	repaint();
    }

    /**
     * <code>registerServiceProvider</code> registers an AWX Provider object
     * used to trigger services.
     *
     * @param provider the service provider
     *
     */
    public void registerServiceProvider(AwxServiceProvider provider){
        // The provider is used only when the root answer arrives, so it has to be registered
        // before then to receive the node name.
        SvcProvider = provider;
    }
}
