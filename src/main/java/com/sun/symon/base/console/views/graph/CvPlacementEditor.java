package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Titled radio group for the legend placement, laid out as a compass: north-west, north and
 * north-east on top, west and east in the middle, the south ones below. The position codes are
 * those of CvGraphFormat.getPositionNumber.
 */
public class CvPlacementEditor extends JPanel {

    private static final String[] SITES = {
	"northwest", "north", "northeast", "west", null, "east", "southwest", "south", "southeast"};

    private JRadioButton[] buttons = new JRadioButton[SITES.length];

public CvPlacementEditor() {
    ButtonGroup group = new ButtonGroup();
    setLayout(new GridLayout(3, 3, 2, 2));
    for (int i = 0; i < SITES.length; i++) {
	if (SITES[i] == null) {
	    add(new JLabel(""));
	    continue;
	}
	buttons[i] = new JRadioButton(UcInternationalizer.translateKey(
	    "base.console.views.graph.Graph:position." + SITES[i]));
	group.add(buttons[i]);
	add(buttons[i]);
    }
    setBorder(BorderFactory.createTitledBorder(
	UcInternationalizer.translateKey("base.console.views.graph.Graph:i18nPlacement")));
}

/**
 * The selected site, such as "north"; "south" while none is selected.
 */
public String getPlacement() {
    for (int i = 0; i < SITES.length; i++) {
	if (buttons[i] != null && buttons[i].isSelected())
	    return SITES[i];
    }
    return CvGraphFormat.POSITION_SOUTH;
}

/**
 * Selects the site of a position code; an unknown code leaves the selection as it is.
 */
public void setPlacement(int position) {
    for (int i = 0; i < SITES.length; i++) {
	if (buttons[i] != null && CvGraphFormat.getPositionNumber(SITES[i]) == position) {
	    buttons[i].setSelected(true);
	    return;
	}
    }
}
}
