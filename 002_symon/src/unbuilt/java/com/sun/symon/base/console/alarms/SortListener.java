/*
 * Provides a modal-free sort dialog that holds the alarm table's sort criterion and also serves as
 * the ActionListener that opens it. Radio buttons only record a pending choice in newSortBy. The
 * shared OK/Apply handler commits that choice to sortBy and then sorts the table's alarm list. It
 * installs the sorted list as a new AlarmList in the table model, notifies the table and restores
 * selections. Cancel hides the dialog without committing. Reopening resets the buttons to the
 * committed criterion.
 */
package com.sun.symon.base.console.alarms;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;

/**
 * Dialog for choosing the criterion by which the alarm table is sorted.
 *
 */
class SortListener extends JDialog implements ActionListener {
    // sort criterion
    final static int SEVERITY = 0;
    /**
     * The criterion codes 0 to 2 are compared against sortBy and newSortBy to decide which radio
     * button is selected.
     */
    final static int TIME     = 1;
    final static int STATE    = 2;

    /**
     * Only the item listeners write this field, and each of them writes it only on SELECTED. So it
     * always names the most recently chosen button, whether or not that choice was committed.
     */
    private int newSortBy;      // new sort criterion, applied on OK/Apply
    /**
     * Only OK/Apply and setSortBy change this field, so Cancel leaves it untouched.
     */
    private int sortBy;         // current sort criterion
    private AlarmPanel alarmPanel;
    private JRadioButton severity;
    private JRadioButton state;
    private JRadioButton time;
    private JButton button;

    public SortListener(AlarmPanel a, Frame parent) {
        super(parent);
        // Both fields start as TIME, so the time button is selected initially and an immediate OK
        // re-sorts by time.
        sortBy = TIME;           // default : sort based on timestamp(descending)
        newSortBy = TIME;
        alarmPanel = a;

        setTitle(alarmPanel.translate("sortAlarmTable"));
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        Container contentPane = getContentPane();
        contentPane.setLayout(gb);

        JPanel p = new JPanel(new GridLayout(4, 1));
        p.setBorder(new CompoundBorder(new TitledBorder(alarmPanel.translate("sortBy")),
                                       new EmptyBorder(10, 20, 0, 20)));

        Container timeCont = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        time = new JRadioButton(alarmPanel.translate("startTime"));
        // This call happens before the listener is added, so it does not change newSortBy. Both
        // fields were already set to TIME above.
        time.setSelected(sortBy == TIME);
        class TimeListener implements ItemListener {
            public void itemStateChanged(ItemEvent i) {
                if (i.getStateChange() == ItemEvent.SELECTED)
                    newSortBy = TIME;
            }
        }

        time.addItemListener(new TimeListener());
        timeCont.add(time);
        timeCont.add(new JLabel(alarmPanel.translate("newestToOldest")));
        p.add(timeCont);


        Container severityCont = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        severity = new JRadioButton(alarmPanel.translate("severity"));
        severity.setSelected(sortBy == SEVERITY);

        class SeverityListener implements ItemListener {
            public void itemStateChanged(ItemEvent i) {
                if (i.getStateChange() == ItemEvent.SELECTED)
                    newSortBy = SEVERITY;
            }
        }
        severity.addItemListener(new SeverityListener());
        severityCont.add(severity);

        severityCont.add(new JLabel(alarmPanel.translate("highestToLowest")));
        p.add(severityCont);

        Container stateCont = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        state = new JRadioButton(alarmPanel.translate("state"));
        state.setSelected(sortBy == STATE);
        class StateListener implements ItemListener {
            public void itemStateChanged(ItemEvent i) {
                if (i.getStateChange() == ItemEvent.SELECTED)
                    newSortBy = STATE;
            }
        }

        state.addItemListener(new StateListener());
        stateCont.add(state);
        stateCont.add(new JLabel(alarmPanel.translate("openToClosed")));
        p.add(stateCont);

        // The group makes the three buttons mutually exclusive. Selecting one deselects the
        // others, and only the newly selected button's listener receives a SELECTED event.
        ButtonGroup g = new ButtonGroup();
        g.add(time);
        g.add(severity);
        g.add(state);

        c.insets = new Insets(20, 20, 0, 20);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        contentPane.add(p, c);

        c.insets = new Insets(20, 5, 0, 5);
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(new JSeparator(), c);

        /* Button box */
        Container box = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));
        JButton b1 = new JButton(alarmPanel.translate("ok"));
        JButton b2 = new JButton(alarmPanel.translate("apply"));

        b1.setActionCommand("OK");

        class SortOKListener implements ActionListener {
            public void actionPerformed(ActionEvent action) {

                AlarmTable table = alarmPanel.getAlarmTable();
                ArrayList l = table.getAlarmList();
                // The criterion is committed before the list is sorted and rebuilt.
                sortBy = newSortBy;
                Object[] s = l.toArray();
                // Sorting an Object array uses the elements' own natural ordering (compareTo).
                // This dialog supplies no comparator.
                Arrays.sort(s);
                List newList = Arrays.asList(s);

                // The sorted list is wrapped in a new AlarmList and swapped into the model. A
                // whole-table TableModelEvent then makes the view redraw every row. After that,
                // selections are restored onto the reordered rows.
                AlarmList alarms = new AlarmList(alarmPanel, newList);
                ((AlarmTableModel)table.getModel()).setAlarmList(alarms);
                /* Need to notify the table that AlarmList has changed */
                table.tableChanged(new TableModelEvent(table.getModel()));
                table.restoreSelections();
                // OK and Apply run the same sort. Only the "OK" action command also hides the
                // dialog, so Apply keeps it open for further changes.
                if (action.getActionCommand().compareTo("OK") == 0)
                    setVisible(false);

            }
        }
        // Add action listeners
        ActionListener l = new SortOKListener();

        b1.addActionListener(l);
        b2.addActionListener(l);
        box.add(b1);
        box.add(b2);
        JButton b = new JButton(alarmPanel.translate("cancel"));
        class SortCancelListener implements ActionListener {
            public void actionPerformed(ActionEvent action) {
                // Hiding without committing leaves sortBy at its old value. The next
                // actionPerformed then reselects the matching button, which resets newSortBy too.
                setVisible(false);
            }
        }
        b.addActionListener(new SortCancelListener());
        box.add(b);
        c.insets = new Insets(10, 15, 15, 10);
        c.gridwidth = GridBagConstraints.REMAINDER;
        contentPane.add(box, c);
        pack();
        // The dialog is built hidden. It is shown only through actionPerformed.
        setVisible(false);

    }

    public void actionPerformed(ActionEvent action) {

        // If the dialog is already open, it is only brought forward. The buttons are not reset, so
        // an unapplied choice on screen survives.
        if (isVisible()) {
            show();
            return;
        }
        // This re-syncs the buttons with the committed criterion. For example, with sortBy TIME
        // and newSortBy SEVERITY left by a cancelled choice, selecting the time button fires
        // SELECTED, and TimeListener sets newSortBy back to TIME.
        time.setSelected(sortBy == TIME);
        severity.setSelected(sortBy == SEVERITY);
        state.setSelected(sortBy == STATE);
        setVisible(true);
    }


    int getSortBy() {
        return sortBy;
    }
    /**
     * This changes only the committed criterion. The buttons and newSortBy stay as they are until
     * the next actionPerformed syncs them.
     */
    void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }
}
