package com.sun.symon.base.console.views.topology;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

import javax.swing.SwingUtilities;

/**
 * Saves new positions of the entities and adornments of a topology view through its data source,
 * on a thread of its own. For a move made by the user (userMove true) the panel takes the new
 * positions once they are saved, and a failure is reported to the panel's message listeners; the
 * positions of an automatic placement are already shown, so a failure to save them is only
 * logged.
 */
class CvTopologyMover implements Runnable {

    private CvTopologyViewPanel Panel;
    private String ViewUrl;
    private SMTopologyRequest DataSource;
    private String[] EntityIds;
    private int[] EntityXs;
    private int[] EntityYs;
    private String[] AdornmentIds;
    private int[] AdornmentXs;
    private int[] AdornmentYs;
    private boolean UserMove;

    CvTopologyMover(CvTopologyViewPanel panel, String viewUrl, SMTopologyRequest dataSource,
		    String[] entityIds, int[] entityXs, int[] entityYs,
		    String[] adornmentIds, int[] adornmentXs, int[] adornmentYs,
		    boolean userMove) {
	Panel = panel;
	ViewUrl = viewUrl;
	DataSource = dataSource;
	EntityIds = entityIds;
	EntityXs = entityXs;
	EntityYs = entityYs;
	AdornmentIds = adornmentIds;
	AdornmentXs = adornmentXs;
	AdornmentYs = adornmentYs;
	UserMove = userMove;
    }

    public void run() {
	try {
	    if (EntityIds.length > 0)
		DataSource.moveEntities(ViewUrl, EntityIds, EntityXs, EntityYs);
	    if (AdornmentIds.length > 0)
		DataSource.moveAdornments(ViewUrl, AdornmentIds, AdornmentXs, AdornmentYs);
	} catch (SMAPIException e) {
	    UcDDL.logErrorMessage("CvTopologyMover: failed to save positions in " + ViewUrl + " - " + e);
	    if (UserMove)
		Panel.sendMessage(UcInternationalizer.translateKey(
		    "base.console.ConsoleMessages:topology.movefail"), true);
	    return;
	}

	if (!UserMove)
	    return;

	// the panel's units are changed on the event dispatch thread
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		Panel.finishEntityMove(EntityIds, EntityXs, EntityYs);
		Panel.finishAdornMove(AdornmentIds, AdornmentXs, AdornmentYs);
		Panel.requestUpdate(true);
	    }
	});
    }
}
