/*
 * Extends the link list dialog to show a link set. The set's links go to the inherited table, and
 * a panel built by createInfoPanel shows the two nodes, the stripe level and the status above that
 * table.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmConfGlobalShared;
import com.sun.symon.apps.wci.fmconf.common.SMFmWciLinkSetData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Dialog of a link set (the route between two nodes): its two nodes, stripe level and
 * status above the list of its links.
 */
public class SMFmLinkSetDetailsDialog extends SMFmLinkDetailsDialog {

    public SMFmLinkSetDetailsDialog(JFrame parent, SMFmWciLinkSetData linkSet,
                                    SMFmResourceAccess resAcc) {
        // createLinkSetPanel is static because it is evaluated inside the super(...) call, before
        // this instance exists.
        super(parent, SMFmConfGlobal.getI18NString("LINKSET_DETAILS_TITLE"),
              linkSet.getLinks(), createLinkSetPanel(linkSet), resAcc);
    }

    private static JPanel createLinkSetPanel(SMFmWciLinkSetData linkSet) {
        // Indices 0 and 1 of both the hosts and domains arrays are read below, so each array must
        // have at least two entries.
        String[] hosts = linkSet.getScHosts();
        String[] domains = linkSet.getDomainIds();
        String[] labels = {SMFmConfGlobal.getI18NString("NODES_COLON"),
                           SMFmConfGlobal.getI18NString("STRIPE_LEVEL_COLON"),
                           SMFmConfGlobal.getI18NString("STATUS_COLON")};
        // The nodes line joins the two concatSCNameDomain results with " - ". The stripe level and
        // the status are mapped to display text.
        String[] values = {SMFmConfGlobalShared.concatSCNameDomain(hosts[0], domains[0]) + " - "
                           + SMFmConfGlobalShared.concatSCNameDomain(hosts[1], domains[1]),
                           SMFmConfGlobal.getStripeLevelString(linkSet.getStripeLevel()),
                           SMFmConfGlobal.getLinkSetStatusString(linkSet.getStatus())};
        return createInfoPanel(labels, values);
    }
}
