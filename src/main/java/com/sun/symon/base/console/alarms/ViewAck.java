/*
 * Builds a white panel of two stacked rows with checkboxes for acknowledged and unacknowledged
 * alarms, tied to the AlarmPanel's View. Each box starts from the View's current value and, on
 * toggle, writes back through setAck or setUnack; the combined acknowledge filter is rebuilt from
 * those two parts only when ViewListener's OK or Apply action runs.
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
 * View/Acknowledge component. 
 */
public class ViewAck extends JPanel {
    private JCheckBox ackCheckBox;
    private JCheckBox unackCheckBox;

    private AlarmPanel alarmPanel;
    private View view;

    /**
     * View constructor.
     */
    public ViewAck(AlarmPanel alarmPanel) {
	this.alarmPanel = alarmPanel;
	view = this.alarmPanel.getView();

	GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();
        setLayout(layout);
	setBackground(Color.white);

	// Panel 5
        JPanel p5 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 1));
	p5.setBackground(Color.white);
	JLabel ackLabel = new JLabel(AlarmTableModel.ackImage);
	p5.add(ackLabel);
	// Reference comparison works because setAck and resetView store either the View.ACK constant
	// itself or the empty string, so the box starts checked only while acknowledged alarms are
	// shown.
	ackCheckBox = new JCheckBox(alarmPanel.translate("acknowledged"), view.getAck() == View.ACK);

	// ItemListener for ackCheckBox. 
	class AckCBListener implements ItemListener {
	  public void itemStateChanged (ItemEvent e) {
	    // The View is fetched again on each event, so a View swapped into the AlarmPanel after
	    // construction still receives the change.
	    view =ViewAck.this.alarmPanel.getView();
	    view.setAck (e.getStateChange() == ItemEvent.SELECTED ? true : false);
	  }
	}
	ackCheckBox.addItemListener (new AckCBListener());

	ackCheckBox.setBackground(Color.white);
	p5.add(ackCheckBox);
	p5.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 15));
	// con keeps these settings for p6 as well, so each panel takes a whole row and they stack
	// top-left.
	con.anchor =con.NORTHWEST;
	con.gridwidth = con.REMAINDER;
	add(p5, con);

	// Panel 6
        JPanel p6 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 6));
	p6.setBackground(Color.white);
	JLabel label = new JLabel(" ");
	p6.add(label);

	unackCheckBox = new JCheckBox(alarmPanel.translate("unacknowledged"), view.getUnack() == View.UNACK);
	// ItemListener for the unackCheckBox. 
	class UnackCBListener implements ItemListener {
	  public void itemStateChanged (ItemEvent e) {
	    view =ViewAck.this.alarmPanel.getView();
	    view.setUnack (e.getStateChange() == ItemEvent.SELECTED ? true : false);
	  }
	}
	unackCheckBox.addItemListener (new UnackCBListener());
	unackCheckBox.setBackground(Color.white);
	p6.add(unackCheckBox);
	p6.setBorder(BorderFactory.createEmptyBorder(0, 11, 0, 6));
	add(p6, con);
    }
}
