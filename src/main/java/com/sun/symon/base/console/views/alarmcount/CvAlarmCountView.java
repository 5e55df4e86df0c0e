/*
 * A row of up to five status labels showing alarm counts for one managed object: down, critical,
 * alert, caution and off. Setting a data source and a managed object URL starts a repeating
 * request for the object's status-summary shadow URL. getURLResponse then parses each reply into a
 * list of nine values and fills the labels. Changing either input cancels the old request and
 * starts a new one. A second timeout in a row triggers the server-not-responding notice. Clicking
 * a label asks the registered service provider to run countSelect with the matching severity.
 */
package com.sun.symon.base.console.views.alarmcount;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRawDataResponse;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.console.views.CvContextPopupListener;
import com.sun.symon.base.console.views.CvNavigationListener;
import com.sun.symon.base.console.views.CvPresentationView;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

//
// CvAlarmCountView shows the current alarm state for devices.
//
public class CvAlarmCountView
extends JPanel
implements CvPresentationView, AwxServiceManager, SMRawDataResponse, ActionListener
{
    private AwxServiceProvider svcProvider = null;
    private SMRawDataRequest source = null;
    private String url = null;
    /**
     * Refresh period handed to getURLValue; it is read only when a request is created, so a change
     * affects only later requests.
     */
    private String refreshPeriod = "120";
    private Object dataRequest = null;
    /**
     * Slot i holds the label for exStatus[i]; a slot stays null when no overlay image exists for
     * that status.
     */
    private CvStatusLabel[] labels = { null, null, null, null, null };
    private String[] exStatus = { "DWN", "ERR", "WRN", "INF", "OFF" };
    /**
     * Set after one timeout reply and cleared only by a fully valid reply, so two timeouts with no
     * good reply between them raise the notice.
     */
    private boolean gotTimeout = false;

    //
    // Simple Construtor
    //
    public CvAlarmCountView()
    {
	setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	for (int i = 0; i < labels.length; i++) {
	        Image statusImage = 
		    SMAlarmStatusRequest.getStatusOverlay(exStatus[i], false);
		if (statusImage != null) {
		    labels[i] = 
		        new CvStatusLabel("-", new ImageIcon(statusImage));
		    labels[i].addActionListener(this);
		    add(labels[i]);
		}
	}
        validate();
    }

    //
    // setEnabled()
    //
    public void setEnabled(boolean enabled)
    {
	for (int i = 0; i < labels.length; i++) {
	    if (labels[i] != null) {
		labels[i].setEnabled(enabled);
	    }
	}
    }

    //
    // actionPerformed()
    //
    private String[] alarmSeverities =
	{ "downs", "criticals", "alerts", "cautions", "off" };
    public void actionPerformed(ActionEvent ae) {
	String[] params = new String[1];
	for (int i = 0; i < alarmSeverities.length; i++)
	    if ((CvStatusLabel)ae.getSource() == labels[i]) {
			params[0] = "alarmSeverity=" + alarmSeverities[i];
		break;
	    }
	if (svcProvider != null)
	    svcProvider.triggerService("countSelect", params);
    }

    //
    // Implements CvPresentationView
    //
    public void addCvContextPopupListener(CvContextPopupListener listener) {
    }
    public void addCvNavigationListener(CvNavigationListener listener) {
    }

    /**
     * Shared by setDataSource and setManagedObjectUrl, each of which passes the current value for
     * the input it doesn't change. A request exists only while both a source and a URL are set.
     */
    private void changeData(SMRawDataRequest src, String managedObjectUrl)
    {
        // See if a change to a data request is neeed
        if (dataRequest != null && source != null) { // had one => change
            // The existing request is removed from the old source before source is overwritten.
            shutdown(); // stop old
            dataRequest = null;
        }

        // Now save the source and url state
        source = src;
        url = managedObjectUrl;

        // If they are both valid, make the new data request
        if (source != null && url != null) 
	{
            // The request targets the statussummary shadow URL of the managed object, not the
            // object URL itself.
            String urlTemp = SMRawDataRequest.buildShadowURL(url,
                "statussummary", null);
            String[] urls = {urlTemp};

            try {
                dataRequest = 
		    source.getURLValue(urls, refreshPeriod, this, null); 
            } catch (SMAPIException e) {
                UcDDL.logErrorMessage("alarm count", e);
            }
        }
    }


    public void getURLResponse(SMRequestStatus status, StObject[][] data, Object userData) 
    {
        Vector v = new Vector();

        // Code 4 is handled as a timeout here, and it still falls into the error branch below
        // because it is not 0.
        if (status.getReturnCode() == 4) {

                if(gotTimeout) {        
                        // Recieved the second back to back timeout,
                        // pop up the "server isn't responding" dialog.
                        source.launchTimeoutNotification("topology");
                }else {
                        // Recieved a timeout the first time, just remember it before
                        // popping up the "server isn't responding" dialog.
                        gotTimeout = true;
                }               
        }
   
	// Any nonzero status, a reply shape other than one row with one cell, or a list that doesn't
	// split into exactly nine values resets every label to a dash with the failure tooltip.
	if (status.getReturnCode() != 0
            || data.length != 1 || data[0].length != 1
	    || !UcListUtil.decomposeList(data[0][0].toString(), v)
	    || v.size() != 9) 
	{
	    // It is a singleton application, with one item, so
	    // filter out anything in the response that is not the 
	    // one thing we expect.
	    // Checks for all 9 generated severities

	    String errText = translate("alarmcounts.fail");
	    for (int i = 0; i < labels.length; i++) 
	    {
	        if (labels[i] == null)
	            continue;
	        labels[i].updateText("-");
	        labels[i].setToolTipText(errText);
  	    }
	} else 
	{
            // It is OK to use the values
            // Place into the proper counter box based on severity.

	    gotTimeout = false;

	    // Elements 1 to 4 fill the first four labels in order; element 0 is not used.
	    String downs = (String)v.elementAt(1);
	    //translate the "Alarm count prefix" word
	    String prefix = translate("alarmcounts.prefix");
	    // pre feeds the accessible name and postfix the tooltip, so a down count of 3 reads as the
	    // prefix, the down label, a colon and 3.
	    String pre = prefix + " ";
	    String postfix = prefix + ": ";
	    
	    if (labels[0] != null) {
	    labels[0].updateText(downs);
	    labels[0].setToolTipText(postfix + translate("alarmcounts.down"));
	    labels[0].getAccessibleContext().setAccessibleName(
		pre + translate("alarmcounts.down") + ": " + downs);
	    }

	    String criticals = (String)v.elementAt(2);
	    if (labels[1] != null) {
	    labels[1].updateText(criticals);
	    labels[1].setToolTipText(postfix + translate("alarmcounts.critical"));
	    labels[1].getAccessibleContext().setAccessibleName(
		pre + translate("alarmcounts.critical") + ": " + criticals);
	    }

	    String alerts = (String)v.elementAt(3);
	    if (labels[2] != null) {
	    labels[2].updateText(alerts);
	    labels[2].setToolTipText(postfix + translate("alarmcounts.alert"));
	    labels[2].getAccessibleContext().setAccessibleName(
		pre + translate("alarmcounts.alert") + ": " + alerts);
	    }

	    String cautions = (String)v.elementAt(4);
	    if (labels[3] != null) {
	    labels[3].updateText(cautions);
	    labels[3].setToolTipText(postfix + translate("alarmcounts.caution"));
	    labels[3].getAccessibleContext().setAccessibleName(
		pre + translate("alarmcounts.caution") + ": " + cautions);
	    }

	    // The off label shows the sum of elements 6 and 7. If they are "2" and "3" it shows 5, and
	    // an element that doesn't parse adds 0 instead of failing the update.
	    int offcount = 0;

	    try {
		offcount += Integer.parseInt((String)v.elementAt(6));
	    } catch (Exception e) {}
	    try {
		offcount += Integer.parseInt((String)v.elementAt(7));
	    } catch (Exception e) {}
	    if (labels[4] != null) {
	    labels[4].updateText("" + offcount);
	    labels[4].setToolTipText(postfix + translate("alarmcounts.off"));
	    }
	    repaint();
	}    
    }
    
    /**
     * Only the StObject-array get reply is used; the other response callbacks do nothing.
     */
    public void getURLResponse(SMRequestStatus status, Vector values, Object userData) {}
    public void setURLResponse(SMRequestStatus status, StObject[][] data, Object userData) {}
    public void setURLResponse(SMRequestStatus status, Vector paths, Object userData) {}

    //
    // registerServiceProvider()
    //
    public void registerServiceProvider(AwxServiceProvider provider)
    {
        // Stores the provider that actionPerformed uses; with none registered, label clicks do
        // nothing.
        svcProvider = provider;
    }
    
    public void removeCvContextPopupListener(CvContextPopupListener listener)
    {
    }

    public void removeCvNavigationListener(CvNavigationListener listener)
    {
    }

    //
    // setDataSource()
    //
    public void setDataSource(SMRawDataRequest source)
    {
        changeData(source, this.url);
    }

    //
    // setFont()
    //
    public void setFont(Font font) 
    {
	// JPanel's constructor can call setFont before this class's field initializers run, so labels
	// may still be null here.
	if (labels == null)
	    return;
        for (int i = 0; i < labels.length; i++)
	    if (labels[i] != null)
		labels[i].setFont(font);
    }

    //
    // setManagedObjectUrl()
    //
    public void setManagedObjectUrl(String managedObjectUrl)
    {
        changeData(source, managedObjectUrl);
    }

    //
    // setStdRefreshPeriod()
    //
    public void setStdRefreshPeriod(String seconds) 
    {
        // A null argument restores the default of 120.
        if (seconds == null)
            this.refreshPeriod = "120";
        else
            this.refreshPeriod = seconds;
    }   
    //
    // shutdown()
    //
    public void shutdown() 
    {
        // Any SMAPIException from removing the request is ignored; the source and dataRequest
        // fields are not cleared here.
        try {
            // dereg our data source callback
            source.removeURLRequest(dataRequest);
        } catch (SMAPIException e) {} // null op shutdown doesn't care
    }

    //
    // translate()
    //
    public String translate(String key) {
        // Prefixes the key with the ConsoleGeneric bundle path; used for tooltip, accessible-name
        // and failure texts.
        return UcInternationalizer.translateKey(
                                "base.console.ConsoleGeneric:" + key);
    }
}
