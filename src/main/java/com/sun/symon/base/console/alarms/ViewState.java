/*
 * Builds a white panel with two stacked rows, each an alarm-state icon beside a checkbox, that set
 * the open and closed filters on the AlarmPanel's View. The initial check states come from the
 * View's current open and closed values. Each toggle writes the new selection back through setOpen
 * or setClosed.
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
 * The ViewState object is a sub-panel of the ViewPopup, and controls the
 * open/closed filtering functionality.
 */
public class ViewState extends JPanel {
    private JCheckBox openCheckBox;
    private JCheckBox closedCheckBox;
    private AlarmPanel alarmPanel;
    private View view;
    
    /**
     * Constructor requires reference to containing AlarmPanel
     * @param panel the containing AlarmPanel
     */
    public ViewState(AlarmPanel panel) {
        alarmPanel = panel;
        // Cached only to read the initial checkbox states; the listeners fetch the View again.
        view = alarmPanel.getView();
        
        GridBagLayout       gridbag = new GridBagLayout();
        GridBagConstraints  c = new GridBagConstraints();

        setLayout(gridbag);

        setBackground(Color.white);
        
        // open checkbox
        JPanel open = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 1));
        open.setBackground(Color.white);
        open.add(new JLabel(AlarmTableModel.stateImage[0]));
        // Starts checked only when getOpen returns the "{O} " marker; the label comes from the
        // panel's translate.
        openCheckBox = new JCheckBox(alarmPanel.translate("open"), (view.getOpen() == "{O} "));
        class OpenListener implements ItemListener {
            public void itemStateChanged(ItemEvent e) {
                // Re-read so the change lands on the View the AlarmPanel holds when the box is
                // toggled, not the one read at construction.
                view = alarmPanel.getView();
                view.setOpen(e.getStateChange() == ItemEvent.SELECTED);
            }
        }
        openCheckBox.addItemListener(new OpenListener());
        openCheckBox.setBackground(Color.white);
        open.add(openCheckBox);
        open.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 15));

        c.anchor = GridBagConstraints.NORTHWEST;
        // REMAINDER ends the row, so each sub-panel sits on its own line; c is reused for the
        // closed row, which therefore stacks below.
        c.gridwidth = GridBagConstraints.REMAINDER;     // end row
        add(open, c);
        
        // closed checkbox
        JPanel closed = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 1));
        closed.setBackground(Color.white);
        closed.add(new JLabel(AlarmTableModel.stateImage[1]));
        // Same rule as the open box, using the "{C} " marker.
        closedCheckBox = new JCheckBox(alarmPanel.translate("closed"), (view.getClosed() == "{C} "));
        class ClosedListener implements ItemListener {
            public void itemStateChanged(ItemEvent e) {
                view = alarmPanel.getView();
                view.setClosed(e.getStateChange() == ItemEvent.SELECTED); 
            }
        }
        closedCheckBox.addItemListener(new ClosedListener());
        closedCheckBox.setBackground(Color.white);
        closed.add(closedCheckBox);
        closed.setBorder(BorderFactory.createEmptyBorder(5, 0, 15, 15));

        add(closed, c);
    }

}
