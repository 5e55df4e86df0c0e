/*
 * Titled panel of four mutually exclusive radio buttons for choosing a graph orientation, laid out
 * two by two. getOrientation reports the choice as a keyword and getOrientationNumber as a number
 * from 0 to 3. setOrientation selects a button from that same number. Although the fields are
 * named by angle, the number each one maps to is 0 for horizontal, 1 for verticalflip, 2 for
 * upsidedown and 3 for vertical.
 */
package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CvOrientationEditor extends JPanel {

    // we want to use internationalized values
    private String i18nOrientation =
	UcInternationalizer.translateKey("base.console.views.graph.Graph:i18nOrientation"); 

    private JRadioButton deg0Butt =
	new JRadioButton(UcInternationalizer.translateKey("base.console.views.graph.Graph:orientation.horizontal"));

    private JRadioButton deg90Butt = 
	new JRadioButton(UcInternationalizer.translateKey("base.console.views.graph.Graph:orientation.verticalflip"));

    private JRadioButton deg180Butt =
	new JRadioButton(UcInternationalizer.translateKey("base.console.views.graph.Graph:orientation.upsidedown"));

    private JRadioButton deg270Butt = 
	new JRadioButton(UcInternationalizer.translateKey("base.console.views.graph.Graph:orientation.vertical"));

public CvOrientationEditor() {
    ButtonGroup group = new ButtonGroup();

    deg0Butt.setMnemonic(UcInternationalizer.translateKey("base.console.views.graph.Graph:orientation.horizontal.mnemonic").charAt(0));
    deg90Butt.setMnemonic(UcInternationalizer.translateKey("base.console.views.graph.Graph:orientation.verticalflip.mnemonic").charAt(0));
    deg180Butt.setMnemonic(UcInternationalizer.translateKey("base.console.views.graph.Graph:orientation.upsidedown.mnemonic").charAt(0));
    deg270Butt.setMnemonic(UcInternationalizer.translateKey("base.console.views.graph.Graph:orientation.vertical.mnemonic").charAt(0));

    group.add(deg0Butt);
    group.add(deg90Butt);
    group.add(deg180Butt);
    group.add(deg270Butt);

    // layout the rotation selection buttons 
    setLayout(new GridLayout(2, 2, 4, 4));

    // GridLayout fills row by row, so the top row is horizontal then vertical and the bottom row
    // is upside down then vertical flip.
    add(deg0Butt);
    add(deg270Butt);

    add(deg180Butt);
    add(deg90Butt);

    setBorder(BorderFactory.createTitledBorder(i18nOrientation));
}


/**
 * No button is preselected, so a fresh editor falls through every test and reports "horizontal".
 */
public String getOrientation() {
    String orient = "horizontal";

    if (deg270Butt.isSelected())
        orient = "vertical";
    else if (deg90Butt.isSelected())
        orient = "verticalflip";
    else if (deg180Butt.isSelected())
        orient = "upsidedown";

    return orient;
}

/**
 * With no button selected, this method reaches the final else and returns 3 (vertical), while
 * getOrientation returns "horizontal" for the same state. The two getters agree only after a
 * selection exists.
 */
public int getOrientationNumber() {
    int num = 0; // horizontal
                                        
    if (deg0Butt.isSelected())
        num = 0; // horizontal
    else if (deg90Butt.isSelected())
        num = 1; // verticalflip
    else if (deg180Butt.isSelected())
        num = 2; // up side down
    else
        num = 3; // vertical
                                         
    return num;
}

/**
 * Any value other than 0, 1 or 2, including negatives, selects vertical, so a value read from
 * getOrientationNumber round-trips exactly.
 */
public void setOrientation(int orient) {
    if (orient == 0)
        deg0Butt.setSelected(true);
   else if (orient == 1)
        deg90Butt.setSelected(true);
    else if (orient == 2)
        deg180Butt.setSelected(true);
    else
        deg270Butt.setSelected(true);
}
 
}
