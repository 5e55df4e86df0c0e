/*
 * Shows the per-alarm results of a bulk alarm operation in one error dialog. display puts the
 * title in row 0 and then one row per status in the returned vector, each built by getPanel.
 * getPanel matches a status to the displayed alarm data by alarm id and draws that alarm's
 * severity icon, start text, state icon and message, with the server's reason text below. The
 * whole grid sits in a scroll pane so a long list of failures still fits the dialog.
 */
package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.alarm.SMAlarmOperationStatus;
import com.sun.symon.base.utility.UcDialog;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.ScrollPaneConstants;

//-------------------
class FailedOperation
//-------------------
{
//-------------------------------------------------------------
public static JPanel getPanel(SMAlarmOperationStatus status,AlarmData[] alarmData,
        AlarmPanel ap)
//-------------------------------------------------------------
{
    JLabel iconLabel;
    JLabel sevLabel;
    JLabel stateLabel;
    JLabel msgLabel;
    JLabel errLabel;
    JPanel errPanel;
    JPanel panel;
    JPanel outerPanel;

    // The status's alarm id is the key. Only the first alarmData entry with an equal id is drawn;
    // when none matches, both panels stay empty and the dialog gets a blank row for that status.
    String match = status.getAlarmId();
    int sevIndex;
    int stateIndex;

    outerPanel = new JPanel(new BorderLayout());

    panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panel.setBackground(Color.white);

    errPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

    int i = 0;
    for (i = 0; i < alarmData.length; i++) {
        if (match.compareTo((String) alarmData[i].alarmId) == 0) {
            sevIndex = alarmData[i].getSevIndex();
            stateIndex = alarmData[i].stateIndex;
            // The severity and state indexes pick icons from the table model's image arrays, so
            // they must lie within those arrays.
            iconLabel = new JLabel(AlarmTableModel.sevImage[sevIndex]);
            sevLabel = new JLabel((String) alarmData[i].start);
            stateLabel = new JLabel(AlarmTableModel.stateImage[stateIndex]);
            msgLabel = new JLabel((String) alarmData[i].message);
            panel.add(iconLabel);
            panel.add(sevLabel);
            panel.add(new JLabel(" "));
            panel.add(stateLabel);
            panel.add(new JLabel(" "));
            panel.add(msgLabel);
            // The reason line is the translated "reason" label, a space, and then the error text
            // from the status. It sits in the south panel, under the alarm row.
            errLabel = new JLabel(new String(ap.translate("reason") + " " + status.getErrorText()));
            errPanel.add(errLabel);
            break;
        }
    }

    outerPanel.add(panel, BorderLayout.CENTER);
    outerPanel.add(errPanel, BorderLayout.SOUTH);

    return(outerPanel);
}	// end getPanel


//--------------------------------------------------------------------------------------------------------------------------------------------
static void display(Window alarmWindow, Vector returnFields, AlarmData[] alarmData, String title, AlarmPanel ap)
//--------------------------------------------------------------------------------------------------------------------------------------------
{
    JScrollPane sp;

    JPanel panel = new JPanel();
    GridBagLayout gb  = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();


    panel.setLayout(gb);
    gbc.insets = new Insets(10, 12, 0, 12); // top and left for labels next to components
    gbc.anchor = gbc.WEST;
    gbc.gridx = 0;
    gbc.gridy = 0;
    panel.add(new JLabel(title), gbc);

    // Row 0 holds the title, so status i goes in row i+1 and rows keep the order of the vector.
    // Each element must be an SMAlarmOperationStatus, or the cast throws ClassCastException.
    for (int i = 0; i < returnFields.size(); i++) {
        gbc.gridy = i + 1;
        panel.add(getPanel((SMAlarmOperationStatus)returnFields.elementAt(i), alarmData, ap), gbc);
    }

    sp = new JScrollPane(panel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // Keeps the scroll pane at least 100 by 100 pixels. Scroll bars appear only when the rows
    // overflow it.
    sp.setMinimumSize(new Dimension(100, 100));

    UcDialog.showError(alarmWindow, sp);
}	// end display


}	// end class
