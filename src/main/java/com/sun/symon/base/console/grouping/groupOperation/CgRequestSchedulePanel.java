/*
 * Swing panel that lets the user run a task request now or schedule it at a date and time with a
 * repeat frequency. It reads the schedule from an SMTaskRequestData and writes it back into the
 * same object. The constructor must build the widgets first, then load the request into them, then
 * add listeners, because the later steps use the widgets. getGroupOperation changes groupOper in
 * place and returns it. repeatPeriod and repeatUnit hold the custom repeat choice, which initData,
 * showRepeatDlg and getGroupOperation share.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import com.sun.symon.base.client.task.SMTaskRequestData;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.tools.editor.CtDateTimePanel;
import com.sun.symon.base.console.grouping.request.TitledLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class CgRequestSchedulePanel extends JPanel
{

    public CgRequestSchedulePanel(SMTaskRequestData data)
    {
        // Defaults stand for one period of unit 0, which getGroupOperation turns into period units
        // 3; initData or the repeat dialog may replace them.
        repeatPeriod = 1;
        repeatUnit = 0;
        groupOper = data;
        createGUI();
        initData();
        installListeners();
    }

    void createGUI()
    {
        GridBagLayout gridbaglayout = new GridBagLayout();
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        setLayout(gridbaglayout);
        gridbagconstraints.insets = new Insets(0, 15, 0, 0);
        // Anchor 17 is GridBagConstraints.WEST; later 13 is EAST and fill 2 is HORIZONTAL.
        gridbagconstraints.anchor = 17;
        activeNowBtn = new JRadioButton(CgUtil.getI18nMsg("activateNow"));
        activeNowBtn.setSelected(true);
        add(activeNowBtn, gridbagconstraints);
        JPanel jpanel = new JPanel(new BorderLayout());
        gridbagconstraints.gridy = 4;
        gridbagconstraints.insets = new Insets(0, 0, 0, 0);
        gridbagconstraints.fill = 2;
        gridbagconstraints.weightx = 1.0D;
        add(jpanel, gridbagconstraints);
        JPanel jpanel1 = new JPanel(new TitledLayout());
        jpanel.add(jpanel1, "West");
        scheduleBtn = new JRadioButton(CgUtil.getI18nMsg("setSchedule"));
        jpanel1.add(scheduleBtn, "North");
        Dimension dimension = scheduleBtn.getPreferredSize();
        jpanel1.setBorder(new CompoundBorder(new EmptyBorder(dimension.height / 2, 2, 2, 2), LineBorder.createGrayLineBorder()));
        JPanel jpanel2 = new JPanel(new GridBagLayout());
        jpanel2.setBorder(new EmptyBorder(0, 20, 20, 20));
        GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
        jpanel1.add(jpanel2);
        gridbagconstraints1.anchor = 13;
        gridbagconstraints1.insets = new Insets(0, 0, 5, 5);
        jpanel2.add(new JLabel(CgUtil.getI18nMsg("activateDate")), gridbagconstraints1);
        gridbagconstraints1.gridy = 1;
        jpanel2.add(new JLabel(CgUtil.getI18nMsg("activateTime")), gridbagconstraints1);
        activateDTPanel = new CtDateTimePanel();
        gridbagconstraints1.gridx = 1;
        gridbagconstraints1.gridy = 0;
        gridbagconstraints1.gridheight = 2;
        gridbagconstraints1.anchor = 17;
        jpanel2.add(activateDTPanel, gridbagconstraints1);
        // Disabled at start because activeNowBtn starts selected; setScheduled turns the date/time
        // and frequency controls on and off together.
        activateDTPanel.setEnabled(false);
        gridbagconstraints1.gridx = 0;
        gridbagconstraints1.gridy = 2;
        gridbagconstraints1.gridheight = 1;
        gridbagconstraints1.insets = new Insets(15, 0, 0, 5);
        gridbagconstraints1.anchor = 13;
        jpanel2.add(new JLabel(CgUtil.getI18nMsg("occurs")), gridbagconstraints1);
        frequencyCmB = new JComboBox();
        gridbagconstraints1.anchor = 17;
        gridbagconstraints1.gridx = 1;
        jpanel2.add(frequencyCmB, gridbagconstraints1);
        frequencyCmB.setEnabled(false);
        // Entry order matters: index 0 is one-time, indexes 1 to 3 map to period units 3, 4 and 5,
        // and index 4 opens the custom repeat dialog.
        for(int i = 0; i < frequency.length; i++)
            frequencyCmB.addItem(frequency[i]);

        // The group keeps exactly one radio selected, so scheduleBtn fires an item event both when
        // it is selected and when it is deselected.
        ButtonGroup buttongroup = new ButtonGroup();
        buttongroup.add(activeNowBtn);
        buttongroup.add(scheduleBtn);
    }

    public SMTaskRequestData getGroupOperation()
    {
        boolean flag = isScheduled();
        groupOper.setScheduled(flag);
        int i = 1;
        if(flag)
        {
            Calendar calendar = activateDTPanel.getCurrentTime();
            // Field 13 is Calendar.SECOND; setting it to zero gives a start time rounded down to
            // the minute.
            calendar.set(13, 0);
            int j = frequencyCmB.getSelectedIndex();
            int k = 0;
            // Example: picking weekly (index 2) gives period 1 with units 4, and one-time (index
            // 0) gives units 0 with period 1.
            if(j == 1)
                k = 3;
            else
            if(j == 2)
                k = 4;
            else if(j == 3)
                k = 5;
            else if(j == 4)
            {
                // Custom repeat maps repeatUnit 0, 1 and anything else to units 3, 4 and 5; for
                // example repeatPeriod 3 with repeatUnit 1 gives period 3 and units 4.
                if(repeatUnit == 0)
                    k = 3;
                else
                if(repeatUnit == 1)
                    k = 4;
                else
                    k = 5;
                i = repeatPeriod;
            }
            groupOper.setPeriod(i);
            groupOper.setStartDate(calendar.getTime());
            groupOper.setPeriodUnits(k);
        } else
        {
            // An unscheduled request gets no start date and is reset to units 0 with period 1.
            groupOper.setStartDate(null);
            groupOper.setPeriodUnits(0);
            groupOper.setPeriod(1L);
        }
        return groupOper;
    }

    void initData()
    {
        // With no request the widgets keep their defaults and the date/time panel is not set.
        if(groupOper == null)
            return;
        Calendar calendar = Calendar.getInstance();
        boolean flag = groupOper.isScheduled();
        if(flag)
        {
            scheduleBtn.setSelected(true);
            // Only scheduled requests load their start date; otherwise the panel shows the current
            // time.
            calendar.setTime(groupOper.getStartDate());
            int i = groupOper.getPeriodUnits();
            // The long period is cast to int.
            int j = (int)groupOper.getPeriod();
            int k = 0;
            if(i == 3)
            {
                k = 1;
                repeatUnit = 0;
            } else
            if(i == 4)
            {
                k = 2;
                repeatUnit = 1;
            } else
            if(i == 5)
            {
                k = 3;
                repeatUnit = 2;
            }
            // Any period other than 1 selects the custom entry whatever the unit; for example
            // period 2 with units 4 gives index 4, repeatUnit 1 and repeatPeriod 2.
            if(j != 1)
            {
                k = 4;
                repeatPeriod = j;
            }
            // The item listener is not installed yet, so selecting scheduleBtn above did not
            // enable the controls; this call does.
            setScheduled(flag);
            // Listeners come after initData, so choosing index 4 here does not open the repeat
            // dialog.
            frequencyCmB.setSelectedIndex(k);
        }
        activateDTPanel.setCurrentTime(calendar);
    }

    void installListeners()
    {
        scheduleBtn.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent itemevent)
            {
                setScheduled(scheduleBtn.isSelected());
            }

        });
        frequencyCmB.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // The dialog opens each time the custom entry fires an action, so the user can
                // change an existing custom repeat.
                if(frequencyCmB.getSelectedIndex() == 4)
                    showRepeatDlg();
            }

        });
    }

    public boolean isScheduled()
    {
        return scheduleBtn.isSelected();
    }

    /**
     * Test harness: builds a scheduled request with period 1 and units 4 and shows the panel in a
     * dialog.
     */
    public static void main(String args[])
    {
        Frame frame = JOptionPane.getRootFrame();
        JDialog jdialog = new JDialog(frame, "Group operation Schedule Test");
        JPanel jpanel = new JPanel(new BorderLayout());
        jdialog.setContentPane(jpanel);
        Calendar calendar = Calendar.getInstance();
        calendar.set(2, 6);
        calendar.set(1, 2007);
        calendar.set(5, 7);
        calendar.set(10, 7);
        calendar.set(12, 7);
        SMTaskRequestData data = new SMTaskRequestData();
        data.setPeriod(1L);
        data.setPeriodUnits(4);
        data.setStartDate(calendar.getTime());
        data.setScheduled(true);
        jpanel.add(new CgRequestSchedulePanel(data));
        jdialog.pack();
        jdialog.setVisible(true);
    }

    void setScheduled(boolean flag)
    {
        activateDTPanel.setEnabled(flag);
        frequencyCmB.setEnabled(flag);
    }

    void showRepeatDlg()
    {
        // The panel must sit inside a JDialog for this cast to succeed.
        JDialog jdialog = (JDialog)SwingUtilities.windowForComponent(this);
        RepeatDlg repeatdlg = new RepeatDlg(jdialog, repeatPeriod, repeatUnit);
        repeatdlg.pack();
        repeatdlg.setLocationRelativeTo(jdialog);
        repeatdlg.setVisible(true);
        // The dialog's fields are read as soon as setVisible returns.
        if(repeatdlg.isOkClicked)
        {
            repeatPeriod = repeatdlg.repeat;
            repeatUnit = repeatdlg.unit;
        } else
        {
            // On cancel the combo goes back to one-time, so the custom entry never stays selected
            // with values the user rejected.
            frequencyCmB.setSelectedIndex(0);
        }
    }

    private JRadioButton activeNowBtn;
    private JRadioButton scheduleBtn;
    private JComboBox scheduleCmB;
    private CtDateTimePanel activateDTPanel;
    private JComboBox frequencyCmB;
    SMTaskRequestData groupOper;
    int repeatPeriod;
    int repeatUnit;
    /**
     * Array order sets the combo indexes used by getGroupOperation and initData.
     */
    static String frequency[] = {
        CgUtil.getI18nMsg("oneTime"), CgUtil.getI18nMsg("daily"), CgUtil.getI18nMsg("weekly"), CgUtil.getI18nMsg("monthly"), CgUtil.getI18nMsg("repeat")
    };

}
