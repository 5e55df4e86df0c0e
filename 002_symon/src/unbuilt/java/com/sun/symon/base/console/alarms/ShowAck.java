/*
 * Builds a panel with an ack icon row and two checkboxes that toggle the ack and unack tokens of
 * the panel's current Show. Each box starts checked when its field holds the constant. Each change
 * writes through at once, and the combined acknowledge string is built elsewhere.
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
 * ShowAck class
 * creates ShowAck panel for specifying particular acknowledged states in AlarmPanel
 */

public class ShowAck extends JPanel {

    private JCheckBox ackCheckBox;
    private JCheckBox unackCheckBox;	

    private AlarmPanel alarmPanel;
    private Show show;

    public ShowAck(AlarmPanel aPanel) {
	
	alarmPanel = aPanel;
	// Read once here only to set the initial checkbox states.
	show = alarmPanel.getShow();
	GridBagLayout g = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	setLayout(g);
	setBackground(Color.white);

	JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 1));
	p.setBackground(Color.white);
	p.add(new JLabel(AlarmTableModel.ackImage));
	
	/**
	 * initializes Acknowledge? checkbox on the ShowAck panel
	 */
	class AckCBListener implements ItemListener {
	    public void itemStateChanged(ItemEvent e) {
		// Fetched again on each change because the panel's Show object can be replaced, for
		// example by the clone restored on cancel.
		show = alarmPanel.getShow();
		show.setAck(e.getStateChange() == ItemEvent.SELECTED);
	    }
	}
	// Identity comparison holds because setAck stores the ACK constant itself or "".
	ackCheckBox = new JCheckBox(alarmPanel.translate("acknowledged"), show.getAck() == Show.ACK);
	ackCheckBox.addItemListener(new AckCBListener());
	ackCheckBox.setBackground(Color.white);
	p.add(ackCheckBox);
	p.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 15));
	    
	c.anchor = GridBagConstraints.NORTHWEST;
	c.gridwidth = GridBagConstraints.REMAINDER;	
	add(p, c);

	p = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 6));
	p.setBackground(Color.white);
	// A blank label fills the leading slot where the first row shows the icon.
	p.add(new JLabel(" "));

	/**
	 * initializes Unacknowledged checkbox on the ShowAck panel
	 */
	class UnackCBListener implements ItemListener {
	    public void itemStateChanged(ItemEvent e) {
		show = alarmPanel.getShow();
		show.setUnack(e.getStateChange() == ItemEvent.SELECTED);
	    }
	}
	// Checked only when unack holds the UNACK constant itself.
	unackCheckBox = new JCheckBox(alarmPanel.translate("unacknowledged"), show.getUnack() == Show.UNACK);
	unackCheckBox.addItemListener(new UnackCBListener());
	unackCheckBox.setBackground(Color.white);
	p.add(unackCheckBox);
	p.setBorder(BorderFactory.createEmptyBorder(0, 11, 0, 6));
	    
	add(p, c);
    }
}
