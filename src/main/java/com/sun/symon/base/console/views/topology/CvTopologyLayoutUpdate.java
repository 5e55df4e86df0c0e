package com.sun.symon.base.console.views.topology;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.topology.SMTopologyAdornmentData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

/**
 * Saves the layout chosen for a topology view, on a thread of its own. The layout is kept in the
 * view as its "layout" adornment, whose configuration is the layout name: the adornment is
 * changed, or made when the view has none. The view applies the layout when its adornments are
 * next read. When the save fails, the panel's layout listeners are told the old layout is still
 * the one in use, and the failure is reported to its message listeners.
 */
class CvTopologyLayoutUpdate implements Runnable {

    private CvTopologyViewPanel Panel;
    private String ViewUrl;
    private SMTopologyRequest DataSource;
    private String OldLayout;
    private String NewLayout;

    CvTopologyLayoutUpdate(CvTopologyViewPanel panel, String viewUrl,
			   SMTopologyRequest dataSource, String oldLayout, String newLayout) {
	Panel = panel;
	ViewUrl = viewUrl;
	DataSource = dataSource;
	OldLayout = oldLayout;
	NewLayout = newLayout;
    }

    public void run() {
	try {
	    String layoutId = null;
	    SMTopologyAdornmentData[] adornments = DataSource.getAdornments(ViewUrl);
	    for (int i = 0; adornments != null && i < adornments.length; i++) {
		if (adornments[i] != null &&
		    adornments[i].getAdornmentType().compareTo("layout") == 0) {
		    layoutId = adornments[i].getAdornmentId();
		    break;
		}
	    }
	    if (layoutId == null)
		DataSource.createAdornment(ViewUrl, 0, 0, "layout", NewLayout);
	    else
		DataSource.modifyAdornmentConfigurations(ViewUrl,
		    new String[] { layoutId }, new String[] { NewLayout });
	} catch (SMAPIException e) {
	    UcDDL.logErrorMessage("CvTopologyLayoutUpdate: failed to save layout " + NewLayout +
				  " in " + ViewUrl + " - " + e);
	    Panel.sendLayoutChange(OldLayout);
	    Panel.sendMessage(UcInternationalizer.translateKey(
		"base.console.ConsoleMessages:topology.layoutfail"), true);
	}
    }
}
