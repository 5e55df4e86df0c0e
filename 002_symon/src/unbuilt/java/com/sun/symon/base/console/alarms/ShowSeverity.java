/*
 * Builds a panel of five rows, each an icon from AlarmTableModel.sevImage and a checkbox for one
 * severity token of the panel's current Show. Each box starts checked when its field holds the
 * matching constant. Toggling a box calls the matching setSev method at once. The combined
 * severity string is assembled later, when the dialog applies the filter.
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
 * ShowSeverity class
 * creates ShowSeverity panel for specifying particular severity states in AlarmPanel
 */

public class ShowSeverity extends JPanel {

    private JCheckBox sev1CheckBox;
    private JCheckBox sev2CheckBox;
    private JCheckBox sev3CheckBox;
    private JCheckBox sev4CheckBox;
    private JCheckBox sev5CheckBox;	

    private AlarmPanel alarmPanel;
    private Show show;

    public ShowSeverity(AlarmPanel aPanel) {
	
	alarmPanel = aPanel;
	// Used only for the initial checkbox states below.
	show = alarmPanel.getShow();
	GridBagLayout g = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	setLayout(g);
	setBackground(Color.white);

	JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 3));
	p.setBackground(Color.white);
	// Icons come from every second entry of sevImage, indices 0, 2, 4, 6 and 8 across the five
	// rows.
	p.add(new JLabel(AlarmTableModel.sevImage[0]));
	
	/**
	 * initializes Severity1 checkbox on the ShowSeverity panel
	 */
	class S1Listener implements ItemListener {
	    public void itemStateChanged(ItemEvent e) {
		// Fetched again because the panel's Show may have been replaced since construction.
		show = alarmPanel.getShow();
		show.setSev1(e.getStateChange() == ItemEvent.SELECTED);
	    }
	}
	// Reference equality works because setSev1 assigns the SEVERITY1 constant itself or "".
	sev1CheckBox = new JCheckBox(alarmPanel.translate("severity1"), show.getSev1() == Show.SEVERITY1);
	sev1CheckBox.addItemListener(new S1Listener());
	sev1CheckBox.setBackground(Color.white);
	p.add(sev1CheckBox);
	// Only the first row gets top padding of 10. Later rows use 0 until the last one.
	p.setBorder(BorderFactory.createEmptyBorder(10, 15, 0, 0));
	c.anchor = GridBagConstraints.NORTHWEST;
	// REMAINDER puts each row on its own grid line, and the same constraints object is reused for
	// all five rows.
	c.gridwidth = GridBagConstraints.REMAINDER;	
	add(p, c);

	p = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 3));
	p.setBackground(Color.white);
	p.add(new JLabel(AlarmTableModel.sevImage[2]));

	/**
	 * initializes Severity2 checkbox on the ShowSeverity panel
	 */
	class S2Listener implements ItemListener {
	    public void itemStateChanged(ItemEvent e) {
		show = alarmPanel.getShow();
		show.setSev2(e.getStateChange() == ItemEvent.SELECTED);
	    }
	}
	sev2CheckBox = new JCheckBox(alarmPanel.translate("severity2"), show.getSev2() == Show.SEVERITY2);
	sev2CheckBox.addItemListener(new S2Listener());
	sev2CheckBox.setBackground(Color.white);
	// FlowLayout ignores the constraints argument, so this box is placed like the others.
	p.add(sev2CheckBox, c);
	p.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
	
	add(p, c);

	p = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 3));
	p.setBackground(Color.white);
	p.add(new JLabel(AlarmTableModel.sevImage[4]));

	/**
	 * initializes Severity3 checkbox on the ShowSeverity panel
	 */
	class S3Listener implements ItemListener {
	    public void itemStateChanged(ItemEvent e) {
		show = alarmPanel.getShow();
		show.setSev3(e.getStateChange() == ItemEvent.SELECTED);
	    }
	}
	sev3CheckBox = new JCheckBox(alarmPanel.translate("severity3"), show.getSev3() == Show.SEVERITY3);
	sev3CheckBox.addItemListener(new S3Listener());
	sev3CheckBox.setBackground(Color.white);
	p.add(sev3CheckBox);
	p.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
	
	add(p, c);


	p = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 3));
	p.setBackground(Color.white);
	p.add(new JLabel(AlarmTableModel.sevImage[6]));

	/**
	 * initializes Severity4 checkbox on the ShowSeverity panel
	 */
	class S4Listener implements ItemListener {
	    public void itemStateChanged(ItemEvent e) {
		show = alarmPanel.getShow();
		show.setSev4(e.getStateChange() == ItemEvent.SELECTED);
	    }
	}
	sev4CheckBox = new JCheckBox(alarmPanel.translate("severity4"), show.getSev4() == Show.SEVERITY4);
	sev4CheckBox.addItemListener(new S4Listener());
	sev4CheckBox.setBackground(Color.white);
	p.add(sev4CheckBox);
	p.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
	
	add(p, c);

	p = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 3));
	p.setBackground(Color.white);
	p.add(new JLabel(AlarmTableModel.sevImage[8]));

	/**
	 * initializes Severity5 checkbox on the ShowSeverity panel
	 */
	class S5Listener implements ItemListener {
	    public void itemStateChanged(ItemEvent e) {
		show = alarmPanel.getShow();
		show.setSev5(e.getStateChange() == ItemEvent.SELECTED);
	    }
	}
	// One box covers severity5, which toggles both tokens in SEVERITY5 together.
	sev5CheckBox = new JCheckBox(alarmPanel.translate("severity5"), show.getSev5() == Show.SEVERITY5);
	sev5CheckBox.addItemListener(new S5Listener());
	sev5CheckBox.setBackground(Color.white);
	p.add(sev5CheckBox);
	// The last row adds bottom and right padding to close the panel.
	p.setBorder(BorderFactory.createEmptyBorder(0, 15, 10, 15));
	
	add(p, c);
    }
}
