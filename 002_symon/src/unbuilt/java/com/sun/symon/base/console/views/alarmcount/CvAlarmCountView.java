/*
 * Shows five clickable counts of alarm severities for one managed object, fed by a periodic
 * "statussummary" request. Setting the data source or the object URL goes through changeData,
 * which cancels any active request and starts a new one once both are known. Each reply arrives in
 * getURLResponse, which checks its shape, fills the labels with counts and tooltips, and tracks
 * repeated timeouts. Clicking a label passes the matching severity to the registered service
 * provider as a "countSelect" service.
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

import java.awt.Container;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Displays the alarm counts of a managed object's child hierarchy.
 */
public class CvAlarmCountView extends JPanel implements CvPresentationView, AwxServiceManager, SMRawDataResponse, ActionListener {
    private AwxServiceProvider svcProvider = null;
    private SMRawDataRequest source = null;
    private String url = null;
    /**
     * Refresh period passed to getURLValue; it is read only in changeData, so a new value takes
     * effect on the next request.
     */
    private String refreshPeriod = "120";
    /**
     * Handle returned by getURLValue; it is what shutdown passes to removeURLRequest.
     */
    private Object dataRequest = null;
    /**
     * Slots match exStatus and alarmSeverities by index; a slot stays null when no overlay image
     * exists for its status.
     */
    private CvStatusLabel[] labels = new CvStatusLabel[] {null, null, null, null,
	     null};
    private String[] exStatus = new String[] { "DWN", "ERR", "WRN", "INF", "OFF" };
    /**
     * Set by one timeout reply; a second timeout before any successful reply launches the timeout
     * notification.
     */
    private boolean gotTimeout = false;
    final private String[] alarmSeverities = { "downs", "criticals", "alerts",
					       "cautions", "off"};

    public CvAlarmCountView() {
	setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

	for (int i = 0; i < labels.length; i ++) {
	    // A status without an overlay image gets no label, so every later loop over labels skips
	    // null entries.
	    Image img = SMAlarmStatusRequest.getStatusOverlay(exStatus[i], false);
	    if (img == null) {
		continue;
	    }
	    labels[i] = new CvStatusLabel("-", new ImageIcon(img));
	    labels[i].addActionListener(this);
	    add(labels[i]);
	}
	
	validate();
    }

    public void actionPerformed(ActionEvent evt) {
	/* user clicked on one of the button labels in this block */
	String cmdParams[] = new String[1];

	// The index of the clicked label picks the severity; if no label matches, cmdParams[0] stays
	// null.
	for(int i=0; i < alarmSeverities.length; i++) {
	    if((CvStatusLabel)evt.getSource() == labels[i]) {
	        cmdParams[0] = new StringBuffer("alarmSeverity=").append(alarmSeverities[i]).toString();
	        break;
	     }
	}
	if (svcProvider != null) {
	    svcProvider.triggerService("countSelect", cmdParams);
	}
    }


    public void addCvContextPopupListener(CvContextPopupListener listener) {
	// Nothing in this class generates popups
    }

    public void addCvNavigationListener(CvNavigationListener listener) {
        // Ignore -- this class cannot generate navigation events
    }

    private void changeData(SMRawDataRequest rds, String newUrl) {
	// Cancels the old request before source and url are replaced, because shutdown works on the
	// current source and handle.
	if (dataRequest != null && source != null) {
	    // Remove an existing request
	    shutdown();
	    dataRequest = null;
	}

	source = rds;
	url = newUrl;

	// A request is made only once both the source and the URL are set; this view is passed as the
	// callback for the replies.
	if (source != null && url != null) {
	    String statUrl = SMRawDataRequest.buildShadowURL(url,
					  "statussummary", null);
	    String[] requestUrls = new String[] { statUrl };

	    try {
                dataRequest = source.getURLValue(requestUrls, refreshPeriod, this, null);
	    } catch (SMAPIException ex) {
	        UcDDL.logErrorMessage("alarm count", ex);
	    }
	}
    }

    public void getURLResponse(SMRequestStatus status,
			       Vector nameList, Object handle) {
	// Not supported
    }

    public void getURLResponse(SMRequestStatus status,
			       StObject[][] response, Object handle) {
	Vector tokens = new Vector();

	// 4: request timed out
	if (status.getReturnCode() == 4) {
	    if (!gotTimeout) {
		gotTimeout = true;
	    } else {
	        source.launchTimeoutNotification("topology");
	    }
	}
	
	// A good reply is a single cell that decomposes into exactly nine tokens; anything else resets
	// every label to "-" with the failure tooltip.
	if (status.getReturnCode() != 0 ||
	    response.length != 1 || response[0].length != 1 ||
	    !UcListUtil.decomposeList(response[0][0].toString(), tokens) ||
	    tokens.size() != 9) {
	    // Either quit or did not get expected result
	    String cant = translate("alarmcounts.fail");
	    for (int i = 0; i < labels.length; i ++) {
		if (labels[i] == null) {
		    continue;
		}
		labels[i].updateText("-");
	        labels[i].setToolTipText(cant);
	    }
	    return;
	}
	gotTimeout = false;
	// Tokens 1 to 4 feed labels 0 to 3 as text as received; tokens 0, 5 and 8 are not shown.
	String str = (String) tokens.elementAt(1); // down
	if (labels[0] != null) {
	labels[0].updateText(str);
	labels[0].setToolTipText(new StringBuffer(String.valueOf(translate("alarmcounts.prefix")))
				 .append(translate("alarmcounts.down"))
				 .toString());
	}
	str = (String) tokens.elementAt(2); // critical
	if (labels[1] != null) {
	labels[1].updateText(str);
	labels[1].setToolTipText(new StringBuffer(String.valueOf(translate("alarmcounts.prefix")))
				 .append(translate("alarmcounts.critical"))
				 .toString());
	}
	str = (String) tokens.elementAt(3); // alert
	if (labels[2] != null) {
	labels[2].updateText(str);
	labels[2].setToolTipText(new StringBuffer(String.valueOf(translate("alarmcounts.prefix")))
				 .append(translate("alarmcounts.alert"))
				 .toString());
	}
	str = (String) tokens.elementAt(4); // caution
	if (labels[3] != null) {
	labels[3].updateText(str);
	labels[3].setToolTipText(new StringBuffer(String.valueOf(translate("alarmcounts.prefix")))
				 .append(translate("alarmcounts.caution"))
				 .toString());
	}
	// Need to accumlate off and under control
	int off = 0;
	try {
	    off += Integer.parseInt((String) tokens.elementAt(6)); // UnderControl
	} catch (Exception ex) {
	    // ignore
	}
	try {
	    off += Integer.parseInt((String) tokens.elementAt(7)); // undiscriminated
	} catch (Exception ex) {
	    // ignore
	}
	if (labels[4] != null) {
	labels[4].updateText(String.valueOf(off)); // off

	labels[4].setToolTipText(new StringBuffer(String.valueOf(translate("alarmcounts.prefix")))
				 .append(translate("alarmcounts.off"))
				 .toString());
	}

	// Counts can change label widths, so layout is redone after the update.
	invalidate();
	doLayout();
    }

    /**
     * Registers the service provider, which is used to notify the console
     * about the count selections the user makes.
     * @param newProvider reference to the service provider
     */
    public void registerServiceProvider(AwxServiceProvider newProvider) {
        svcProvider = newProvider;
    }

    public void removeCvContextPopupListener(CvContextPopupListener listener) {
	// Not supported -- does not generate any popups
    }

    public void removeCvNavigationListener(CvNavigationListener listener) {
        // Nothing to do because this class does not generate navigation events
    }

    public void setDataSource(SMRawDataRequest rds) {
	// Keeps the current URL and re-issues the request against the new source.
	changeData(rds, url);
    }

    public void setEnabled(boolean enabled) {
	for (int i = 0; i < labels.length; i ++) {
	    if (labels[i] != null) {
	        labels[i].setEnabled(enabled);
	    }
	}
    }

    public void setFont(Font fnt) {
	if (labels == null) { // Called by the superclass constructor before fields are set
	    return;
	}
	for (int i = 0; i < labels.length; i ++) {
	    if (labels[i] != null) {
	        labels[i].setFont(fnt);
	    }
	}
    }

    public void setManagedObjectUrl(String newUrl) {
	// Keeps the current source and re-issues the request for the new URL.
	changeData(source, newUrl);
    }

    public void setStdRefreshPeriod(String refresh) {
	// Null falls back to the same "120" default that the field starts with.
	if (refresh == null) {
	    refreshPeriod = "120";
	} else {
	    refreshPeriod = refresh;
	}
    }

    public void setURLResponse(SMRequestStatus status, Vector nameList, Object handle) {
	// Not supported
    }

    public void setURLResponse(SMRequestStatus status, StObject[][] valueList, Object handle) {
	// Not supported
    }

    public void shutdown() {
	try {
            source.removeURLRequest(dataRequest);
	} catch (SMAPIException ex) {
	   // ignore
	}
    }

    public String translate(String key) {
        // Keys are looked up in the generic console bundle; for example "alarmcounts.fail" becomes
        // "base.console.ConsoleGeneric:alarmcounts.fail".
        StringBuffer xlateKey = new StringBuffer("base.console.ConsoleGeneric:")
                             .append(key);

        return UcInternationalizer.translateKey(xlateKey.toString());
    }

}
