/*
 * Lays out a vector of switch nodes as a white panel of eight-port switch graphics, four per row,
 * placed at absolute positions through CustomLayout. init picks the icon size from the small-icons
 * show state and sizes each switch from the inherited chassis measurements, then adds switches one
 * by one through addSwitch. addSwitch shares the columnHeight field with init and is handed back
 * the right edge of the previous switch, so switches must be added in index order starting from 0.
 * display and the one-argument setShowState clear the panel and rebuild it.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.common.CustomLayout;
import com.sun.symon.apps.wci.fmconf.common.SMFmChassisData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;

public class SMFmAvailableSwitchesPanel extends SMFmTopologyPanel {
    private static final int S_VGAP = 25;
    private static final int S_HGAP = 25;
    private static final int SWITCH_INITIAL_GAP = 60;

    private int SWITCH_WIDTH;
    private int SWITCH_HEIGHT;

    private static final int NUM_COLUMNS = 4;

    Vector switchNodes;
    /**
     * Top y of the row being filled; reset by init and advanced by addSwitch each time a new row
     * starts.
     */
    int columnHeight;
    int size;

    public SMFmAvailableSwitchesPanel (Vector switchNodes, SMFmResourceAccess resource) {
        super (resource);
        setLayout (new CustomLayout ());
        // Both show states are stored before init, which unboxes the small-icons entry.
        setShowState (SMFmConfGlobal.getI18NString ("LARGE_ICONS"), true);
        setShowState (SMFmConfGlobal.getI18NString ("SMALL_ICONS"), false);
        init (switchNodes);
    }

    // adds a swtich to the panel
    private int addSwitch (SMFmNodeData node, int switchCount, int hgap) {
        int x, y;

        // Every fourth switch after the first starts a new row: x restarts at the left edge and
        // the row moves down by one switch height plus S_VGAP.
        if (switchCount != 0 && switchCount % NUM_COLUMNS == 0) {
            x = 0;
            columnHeight += SWITCH_HEIGHT + S_VGAP;
        } else {
            x = hgap;
        }
        y = columnHeight;

        // Each switch sits S_HGAP right of the previous right edge; with width W, switch 0 gets x
        // = 25, switch 1 gets x = 50 + W, switch 4 gets x = 25 again on the next row.
        x += S_HGAP; // gap before each switch

        // The returned value is this switch's right edge, which the caller must pass back for the
        // next switch.
        hgap = x + SWITCH_WIDTH;

        add (new SMFmPvSwitchGraphic (node,
                                      x,
                                      y,
                                      SWITCH_WIDTH,
                                      SWITCH_HEIGHT,
                                      8, //8 ports
                                      0, //port size doesn't matter here
                                      resAcc));

        return hgap;
    }

    // displays the given switches
    public void display (Object o) {
        removeAll ();
        init ( (Vector) o);
    }

    public JComponent getAdvanced () {
        return null;
    }

    public Object getDisplayObject (String name) {
        return switchNodes;
    }

    public boolean getFilter (String name) {
        return false;
    }

    public Vector getFilters () {
        return null;
    }

    public boolean getShowState (String name) {
        return ( (Boolean) shows.get (name)).booleanValue ();
    }

    // returns alternating show state names and their Boolean values
    public Vector getShowStates () {
        Vector showVector = new Vector ();
        String key;

        for (Enumeration e = shows.keys (); e.hasMoreElements (); ) {
            key = (String) e.nextElement ();
            showVector.addElement (key);
            showVector.addElement (shows.get (key));
        }
        showVector.trimToSize ();
        return showVector;
    }

    private void init (Vector switchNodes) {
        this.switchNodes = switchNodes;
        this.setBackground (Color.white);

        int hgap = 0; // right edge of the last added switch
        // Restart layout at the top inset so a rebuild does not continue below the previous rows.
        columnHeight = SWITCH_INITIAL_GAP; // top insets

        if ( ( (Boolean) shows.get (SMFmConfGlobal.getI18NString ("SMALL_ICONS"))).booleanValue ()) {
            size = 0;
        } else { //large icons
            size = 1;
        }

        // The icon size is set before the chassis measurements are read.
        setIconSize (size);
        int chassisWidth = getChassisWidth ();
        int chassisHeight = getChassisHeight (new SMFmChassisData(""));

        SWITCH_WIDTH = chassisWidth;
        // A switch is one chassis wide and two chassis tall, measured on an empty chassis record.
        SWITCH_HEIGHT = 2 * chassisHeight;

        for (int i = 0; i < switchNodes.size (); i++) {
            hgap = addSwitch ( (SMFmNodeData) switchNodes.get (i), i, hgap);
        }
        // Width allows four switches plus 2 * S_HGAP per column, so W = 100 gives 600; height ends
        // one switch below the last row's top.
        this.setSize (SWITCH_WIDTH * NUM_COLUMNS + 2 * S_HGAP * NUM_COLUMNS, columnHeight + SWITCH_HEIGHT);
    }

    public void setFilter (String name, boolean state) {
    }

    public void setFilterState (String name) {
    }

    // makes the given show state the only active one and redraws the panel
    public void setShowState (String name) {
        Enumeration e;

        // Turns every stored state off, then the given one on, so exactly one state is true
        // afterwards; an unknown name is added as a new state.
        for (e = shows.keys (); e.hasMoreElements (); ) {
            shows.put ( (String) e.nextElement (), new Boolean (false));
        }
        shows.put (name, new Boolean (true));

        removeAll ();
        init (switchNodes);
    }

    public void setShowState (String name, boolean state) {
        // Records the state without redrawing; call the one-argument form or display to rebuild.
        shows.put (name, new Boolean (state));
    }
}
