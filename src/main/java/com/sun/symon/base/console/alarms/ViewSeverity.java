/*
 * Builds a white panel with five stacked rows, each pairing a severity icon with a checkbox for
 * one of the View's five severity preferences. Every checkbox starts checked when the matching
 * View getter returns the SEVERITYn constant itself, and its listener re-reads the View from the
 * AlarmPanel on each toggle and calls the matching setSevN. Only the individual severity parts
 * change here; the combined severity filter is rebuilt from them by ViewListener's OK or Apply
 * action.
 */
package com.sun.symon.base.console.alarms;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * View Severity component. 
 */
public class ViewSeverity extends JPanel {

    private JCheckBox sev1CheckBox;
    private JCheckBox sev2CheckBox;
    private JCheckBox sev3CheckBox;
    private JCheckBox sev4CheckBox;
    private JCheckBox sev5CheckBox;

    private AlarmPanel alarmPanel;
    private View view;
    
    /**
     * View Severity constructor.
     */
    public ViewSeverity (AlarmPanel alarmPanel) {
	this.alarmPanel = alarmPanel;
	view = this.alarmPanel.getView();

	GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();
        setLayout(layout);
	setBackground(Color.white);

	// Panel 1
        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 3));
	p1.setBackground(Color.white);
	// Rows use every second entry of sevImage: indices 0, 2, 4, 6 and 8 for severities one to
	// five.
	JLabel label = new JLabel(AlarmTableModel.sevImage[0]);
	p1.add(label);
	// Reference equality is enough because setSev1 and resetView store only the SEVERITY1 constant
	// or the empty string.
	sev1CheckBox = new JCheckBox(alarmPanel.translate("severity1"), view.getSev1() == View.SEVERITY1);

	// ItemListener for sev1CheckBox. 
	class S1Listener implements ItemListener {
	  public void itemStateChanged (ItemEvent e) {
	    // Fetching the View again here means a View replaced in the AlarmPanel after construction
	    // still gets the update, and the field is overwritten with it.
	    view =ViewSeverity.this.alarmPanel.getView();
	    view.setSev1 (e.getStateChange() == ItemEvent.SELECTED ? true : false);
	  }
	}
	sev1CheckBox.addItemListener (new S1Listener());

	sev1CheckBox.setBackground(Color.white);
	p1.add(sev1CheckBox);
	// Only the first row has a 10-pixel top border and only the last a 10-pixel bottom and
	// 15-pixel right border, so together they pad the whole stack.
	p1.setBorder(BorderFactory.createEmptyBorder(10, 15, 0, 0));
	// These constraints stay set for all five rows, so each add starts a new full-width row
	// anchored top-left.
	con.anchor =con.NORTHWEST;
	con.gridwidth = con.REMAINDER;
	add(p1, con);

	// Panel 2
        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 3));
	p2.setBackground(Color.white);
	label = new JLabel(AlarmTableModel.sevImage[2]);
	p2.add(label);
	sev2CheckBox = new JCheckBox(alarmPanel.translate("severity2"), view.getSev2() == View.SEVERITY2);

	// ItemListener for the sev2CheckBox. 
	class S2Listener implements ItemListener {
	  public void itemStateChanged (ItemEvent e) {
	    view =ViewSeverity.this.alarmPanel.getView();
	    view.setSev2 (e.getStateChange() == ItemEvent.SELECTED ? true : false);
	  }
	}
	sev2CheckBox.addItemListener (new S2Listener());
	sev2CheckBox.setBackground(Color.white);
	p2.add(sev2CheckBox, con);
	p2.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
	add(p2, con);

	// Panel 3
        JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 3));
	p3.setBackground(Color.white);
	label = new JLabel(AlarmTableModel.sevImage[4]);
	p3.add(label);
	sev3CheckBox = new JCheckBox(alarmPanel.translate("severity3"), view.getSev3() == View.SEVERITY3);

	// ItemListener for the sev3CheckBox. 
	class S3Listener implements ItemListener {
	  public void itemStateChanged (ItemEvent e) {
	    view =ViewSeverity.this.alarmPanel.getView();
	    view.setSev3 (e.getStateChange() == ItemEvent.SELECTED ? true : false);
	  }
	}
	sev3CheckBox.addItemListener (new S3Listener());
	sev3CheckBox.setBackground(Color.white);
	p3.add(sev3CheckBox);
	p3.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
	add(p3, con);

	// Panel 4
        JPanel p4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 3));
	p4.setBackground(Color.white);
	label = new JLabel(AlarmTableModel.sevImage[6]);
	p4.add(label);

	sev4CheckBox = new JCheckBox(alarmPanel.translate("severity4"), view.getSev4() == View.SEVERITY4);

	// ItemListener for the sev4 checkbox. 
	class S4Listener implements ItemListener {
	  public void itemStateChanged (ItemEvent e) {
	    view =ViewSeverity.this.alarmPanel.getView();
	    // Each of the five listeners follows the same pattern, so a new severity row needs its own
	    // listener, icon index and View setter kept in step.
	    view.setSev4 (e.getStateChange() == ItemEvent.SELECTED ? true : false);
	  }
	}
	sev4CheckBox.addItemListener (new S4Listener());
	sev4CheckBox.setBackground(Color.white);
	p4.add(sev4CheckBox);
	p4.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
	add(p4, con);

	// Panel 5
        JPanel p5 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 3));
	p5.setBackground(Color.white);
	label = new JLabel(AlarmTableModel.sevImage[8]);
	p5.add(label);
	sev5CheckBox = new JCheckBox(alarmPanel.translate("severity5"), view.getSev5() == View.SEVERITY5);

	// ItemListener for sev5CheckBox. 
	class S5Listener implements ItemListener {
	  public void itemStateChanged (ItemEvent e) {
	    view =ViewSeverity.this.alarmPanel.getView();
	    view.setSev5 (e.getStateChange() == ItemEvent.SELECTED ? true : false);
	  }
	}
	sev5CheckBox.addItemListener (new S5Listener());
	sev5CheckBox.setBackground(Color.white);
	p5.add(sev5CheckBox);
	// The bottom and right padding close the frame started by the first row's top border.
	p5.setBorder(BorderFactory.createEmptyBorder(0, 15, 10, 15));
	add(p5, con);

    }
}
