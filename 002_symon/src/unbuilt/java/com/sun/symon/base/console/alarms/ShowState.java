/*
 * Builds a white panel with two rows, each a state icon beside a check box, that controls whether
 * open and closed alarms are included. Each box starts from the panel's current Show setting. When
 * a box is toggled, its listener fetches the panel's Show again and writes the new checked state
 * into it.
 */
package com.sun.symon.base.console.alarms;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * AlarmPanel panel for Alarm State Inclusion
 * For Opened and Closed alarms
 *
 */
public class ShowState extends JPanel {

    /**
     * Holds the Show last fetched from the alarm panel. Both listeners re-read it before writing,
     * so they update whatever instance the panel holds at that moment, not the one seen at
     * construction.
     */
    private Show show;
    private JCheckBox openCheckBox;
    private JCheckBox closedCheckBox;
    private AlarmPanel alarmPanel;

    public ShowState(AlarmPanel a) {
        this.alarmPanel = a;
        show = alarmPanel.getShow();
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(gb);
        setBackground(Color.white);

        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 1));
        p.setBackground(Color.white);
        // State image 0 goes with the open box and image 1 with the closed box.
        Icon i = AlarmTableModel.stateImage[0];
        JLabel l = new JLabel(i);
        p.add(l);
        // The box's initial checked state comes from the open setting of the Show read above. The
        // listener is attached afterwards, so this initial state fires no item event.
        openCheckBox = new JCheckBox(alarmPanel.translate("open"), show.getOpen() == "{O} ");
        class OpenListener implements ItemListener {
            public void itemStateChanged(ItemEvent i) {
                show = alarmPanel.getShow();
                show.setOpen(i.getStateChange() == ItemEvent.SELECTED);
            }
        }

        openCheckBox.addItemListener(new OpenListener());
        openCheckBox.setBackground(Color.white);
        p.add(openCheckBox);
        p.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 15));
        c.anchor = GridBagConstraints.NORTHWEST;
        // REMAINDER ends the grid row after each panel, so the open and closed rows stack
        // vertically. The same constraints object is reused when the second row is added.
        c.gridwidth = GridBagConstraints.REMAINDER;
        add(p, c);

        JPanel q = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 1));
        q.setBackground(Color.white);
        Icon i1 = AlarmTableModel.stateImage[1];
        JLabel l1 = new JLabel(i1);
        q.add(l1);
        closedCheckBox = new JCheckBox(alarmPanel.translate("closed"), show.getClosed() == "{C} ");

        class ClosedListener implements ItemListener {
            public void itemStateChanged(ItemEvent i) {
                show = alarmPanel.getShow();
                show.setClosed(i.getStateChange() == ItemEvent.SELECTED);
            }
        }
        closedCheckBox.addItemListener(new ClosedListener());
        closedCheckBox.setBackground(Color.white);
        q.add(closedCheckBox);

        // The closed row has a smaller top inset than the open row and a bottom inset of 15, which
        // pads the whole panel's lower edge.
        q.setBorder(BorderFactory.createEmptyBorder(5, 0, 15, 15));
        add(q, c);
    }
}
