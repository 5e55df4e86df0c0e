/*
 * Shows an error dialog listing failed alarm operations. display puts the title in row 0 of a
 * grid, adds one row per status built by getPanel, wraps the grid in a scroll pane and hands it to
 * UcDialog.showError. getPanel looks up the alarm whose id matches the status and shows its
 * severity, start time, state and message above a translated reason line.
 */
package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.alarm.SMAlarmOperationStatus;
import com.sun.symon.base.utility.UcDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class FailedOperation {
    static void display(Window parent, Vector statuses, AlarmData[] adata, String title, AlarmPanel ap) {
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	Container contentPane = new JPanel();
	contentPane.setLayout(gridbag);
	c.insets = new Insets(10, 12, 0, 12);
	c.anchor = GridBagConstraints.WEST;
	c.gridx = 0;
	c.gridy = 0;
	contentPane.add(new JLabel(title), c);
        // Each element must be an SMAlarmOperationStatus; row i+1 is used because the title holds
        // row 0, so the second status lands at gridy 2.
        for (int i = 0; i < statuses.size(); i++) {
	    c.gridy = i+1;
	    contentPane.add(getPanel((SMAlarmOperationStatus)statuses.elementAt(i), adata, ap), c);
	}
        JScrollPane cont = new JScrollPane(contentPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
			                   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        cont.setMinimumSize(new Dimension(100, 100));
        UcDialog.showError(parent, cont);
    }

    public static JPanel getPanel(SMAlarmOperationStatus status, AlarmData[] adata, AlarmPanel ap) {
	JPanel cp = new JPanel(new BorderLayout());
	// get alarm id from status
	String statusId = status.getAlarmId();
	// find it in the list of alarms
	JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
	top.setBackground(Color.white);
	JPanel bottom = new JPanel(new FlowLayout(FlowLayout.LEFT));
	int i = 0;
        // Linear search that stops at the first alarm with a matching id; if none matches, both
        // panels stay empty and the row is blank.
        while (i < adata.length) {
	    String alarmId = (String) adata[i].alarmId;
	    if (statusId.compareTo(alarmId) == 0) {
		// Both indexes are used directly into the AlarmTableModel image arrays, so they must be
		// within those arrays' bounds.
		int si = adata[i].getSevIndex();
		int sti = adata[i].stateIndex;
	            // build the alarm info part
		top.add(new JLabel(AlarmTableModel.sevImage[si]));
		top.add(new JLabel((String) adata[i].start));
		top.add(new JLabel(" "));
		top.add(new JLabel(AlarmTableModel.stateImage[sti]));
		top.add(new JLabel(" "));
		top.add(new JLabel((String) adata[i].message));
	        // build the status part
		bottom.add(new JLabel(new String(ap.translate("reason") + " " + ap.translate(status.getErrorText()))));
	    	break;
	    }
	    i++;
	}
	cp.add(top, BorderLayout.CENTER);
	cp.add(bottom, BorderLayout.SOUTH);
	return cp;
    }
}
