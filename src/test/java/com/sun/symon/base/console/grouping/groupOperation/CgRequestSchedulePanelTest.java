/*
 * Tests CgRequestSchedulePanel by building it from an SMTaskRequestData, setting its Swing
 * controls found by walking the component tree, and reading back the request that
 * getGroupOperation builds. The cases are a fresh weekly schedule, a loaded period and unit kept
 * as they are, a switch to immediate activation, and a loaded start day that the newly chosen
 * month lacks. start() gives a fixed time with nonzero seconds, so every expected start date
 * clears the seconds to match what the panel returns.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.client.task.SMTaskRequestData;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.tools.editor.CtDateTimePanel;

import java.awt.Component;
import java.awt.Container;
import java.util.Calendar;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import org.junit.Test;

/**
 * The schedule panel of a group operation: its radio buttons, start date/time and frequency
 * become the start date, period and period units the task request carries (units 3 days,
 * 4 weeks, 5 months).
 */
public class CgRequestSchedulePanelTest {

    /**
     * Fixed local time with 33 seconds and zero milliseconds; each call returns a new Calendar, so
     * a test may change the result freely.
     */
    static Calendar start() {
        Calendar cal = Calendar.getInstance();
        cal.set(2030, Calendar.JULY, 7, 7, 7, 33);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Depth-first search of c's descendants, with c itself not checked, for the first component of
     * the given type. When text is given, the match must also be a JRadioButton with that text,
     * since the cast assumes one. CtDateTimePanel is matched but never descended into, so its
     * inner combos cannot be taken for the frequency combo.
     */
    static Component find(Container c, Class type, String text) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i]) && (text == null
                    || text.equals(((JRadioButton) children[i]).getText()))) {
                return children[i];
            }
            if (children[i] instanceof Container && !(children[i] instanceof CtDateTimePanel)) {
                Component found = find((Container) children[i], type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void scheduledWeeklyFieldsBecomeRequestSchedule() {
        SMTaskRequestData data = new SMTaskRequestData();
        CgRequestSchedulePanel panel = new CgRequestSchedulePanel(data);

        ((JRadioButton) find(panel, JRadioButton.class, CgUtil.getI18nMsg("setSchedule"))).setSelected(true);
        ((CtDateTimePanel) find(panel, CtDateTimePanel.class, null)).setCurrentTime(start());
        ((JComboBox) find(panel, JComboBox.class, null)).setSelectedIndex(2);   // weekly

        // Frequency index 2 (weekly) is expected to come out as period units 4 with period 1.
        SMTaskRequestData req = panel.getGroupOperation();
        Calendar expected = start();
        // The start comes back as the time that was set, with 33 seconds cleared to 0.
        expected.set(Calendar.SECOND, 0);
        assertTrue(req.isScheduled());
        assertEquals(expected.getTime(), req.getStartDate());
        assertEquals(4, req.getPeriodUnits());
        assertEquals(1, req.getPeriod());
    }

    @Test
    public void repeatEntryKeepsPeriodAndUnit() {
        SMTaskRequestData data = new SMTaskRequestData();
        data.setScheduled(true);
        data.setStartDate(start().getTime());
        data.setPeriodUnits(5);
        data.setPeriod(2);
        CgRequestSchedulePanel panel = new CgRequestSchedulePanel(data);

        // A loaded unit of 5 (months) selects combo index 4, and the rebuilt request must still
        // carry period 2 and unit 5.
        assertEquals(4, ((JComboBox) find(panel, JComboBox.class, null)).getSelectedIndex());
        SMTaskRequestData req = panel.getGroupOperation();
        assertEquals(5, req.getPeriodUnits());
        assertEquals(2, req.getPeriod());
    }

    @Test
    public void activateNowClearsSchedule() {
        SMTaskRequestData data = new SMTaskRequestData();
        data.setScheduled(true);
        data.setStartDate(start().getTime());
        data.setPeriodUnits(3);
        data.setPeriod(1);
        CgRequestSchedulePanel panel = new CgRequestSchedulePanel(data);

        ((JRadioButton) find(panel, JRadioButton.class, CgUtil.getI18nMsg("activateNow"))).setSelected(true);

        // After the switch to activate now, the loaded daily schedule is dropped: the request is
        // unscheduled with no start date, unit 0 and period 1.
        SMTaskRequestData req = panel.getGroupOperation();
        assertFalse(req.isScheduled());
        assertNull(req.getStartDate());
        assertEquals(0, req.getPeriodUnits());
        assertEquals(1, req.getPeriod());
    }

    @Test
    public void aStartInAShorterMonthIsShownWithoutAnError() {
        Calendar jan31 = start();
        jan31.set(Calendar.MONTH, Calendar.JANUARY);
        jan31.set(Calendar.DATE, 31);
        SMTaskRequestData data = new SMTaskRequestData();
        data.setScheduled(true);
        data.setStartDate(jan31.getTime());
        data.setPeriodUnits(3);
        data.setPeriod(1);
        // The panel first shows a start on a 31st day; setting a day in a month without a 31st
        // must not raise an error, and the start becomes the new day with seconds cleared.
        CgRequestSchedulePanel panel = new CgRequestSchedulePanel(data);

        // February has no day 31: the day shown before must not be checked against it
        Calendar feb10 = start();
        feb10.set(Calendar.MONTH, Calendar.FEBRUARY);
        feb10.set(Calendar.DATE, 10);
        ((CtDateTimePanel) find(panel, CtDateTimePanel.class, null)).setCurrentTime(feb10);

        Calendar expected = start();
        expected.set(Calendar.MONTH, Calendar.FEBRUARY);
        expected.set(Calendar.DATE, 10);
        expected.set(Calendar.SECOND, 0);
        assertEquals(expected.getTime(), panel.getGroupOperation().getStartDate());
    }
}
