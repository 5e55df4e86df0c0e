/*
 * Builds the modal dialog that edits a schedule expression held in a CtTimexField. On
 * construction, init reads the field's current text into an SMSchedulerBase and, if that text
 * already holds a schedule, parses it into the SMScheduler panel. If parsing throws, init stops
 * early and only sets isParseError, so the caller must check isParseError before packing and
 * showing the dialog. OK asks the SMSchedulerBase to turn the panel's input back into a string. It
 * hands a non-null result to the field's timexChanged and closes. Cancel just closes, and Help
 * opens the scheduler help topic.
 */
package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.console.SMScheduler;
import com.sun.symon.base.client.console.SMSchedulerBase;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CtSchedulerTimex extends JDialog
{
        JPanel pButt = new JPanel(new GridLayout(1,3,6,0));
        JButton ok = new JButton(tran("okbutt"));
        JButton cancel = new JButton(tran("cancelbutt"));
        JButton help = new JButton(tran("helpbutt"));
    
    SMScheduler sched;
    CtTimexField timexField;

    private boolean isParseError = false;
    private SMSchedulerBase oScheduler;

    /**
     * Looks up s in the TimexLabels bundle by prefixing the bundle path; the button fields use it
     * in their initializers, before any constructor body runs.
     */
    String tran(String s)
    {
        return UcInternationalizer.translateKey(
            "com.sun.symon.base.console.tools.editor.TimexLabels:"+s);
    }
    
        
    /**
     * Passes the focus request through to the scheduler panel, so it only works after init has
     * assigned sched without a parse error.
     */
    void setSchedulerInitialFocus() {
        sched.setSchedulerInitialFocus();
    }
    
    //for JFrame
    public CtSchedulerTimex(Frame owner, String title, CtTimexField timexField)
    {
        // The true flag makes the dialog modal to its frame owner.
        super(owner, true);
        init(title, timexField);
    }

    //for JDialog
    public CtSchedulerTimex(Dialog owner, String title, CtTimexField timexField)
    {
        // Same modal setup as the frame constructor, for dialogs owned by another dialog.
        super(owner, true);
        init(title, timexField);
    }
    
    /**
     * True when init could not parse the field's existing schedule; in that case the dialog holds
     * no components and should not be shown.
     */
    public boolean isParseError()
    {
        return isParseError;
    }
    
    //
    // A common init
    //
    void init(String title, CtTimexField timexField)
    {
        this.timexField = timexField;
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        setTitle(title);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.insets = new Insets(12,12,0,12);

                // The helper is built from the field's current text and is kept for the OK
                // handler, which converts the panel's input back to a string with it.
                oScheduler = new SMSchedulerBase(timexField.getTextField().getText());
                // Decides between edit mode and new mode; the flag is passed to the scheduler
                // panel and also gates the parse step below.
                boolean bNeedUpdate = oScheduler.hasExistingSchedule();
                
                try {
                    sched = new SMScheduler(true, false, true, bNeedUpdate);
                    sched.setSchedulerIntervalList(SMSchedulerBase.REPEAT_INTERVALS);
                    sched.setSchedulerUnitType(0);
                    
                    
                    // if update existing, parse the schedule timex string
                    if (bNeedUpdate) {
                        oScheduler.parseTimexString(timexField.getTextField().getText(), sched);
                        sched.updateCalendar();
                    }
                } catch (Exception e) {
                    // Returning here leaves the content pane empty and no button listeners
                    // attached; CtTimexField reacts by offering to start from an empty schedule.
                    isParseError = true;
                    return;
                }
                
        contentPane.add(sched, gbc);


        // Adding the buttons
        ok.setDefaultCapable(true);
        getRootPane().setDefaultButton(ok);
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // A null result leaves the dialog open so the user can correct the input; only a
                // non-null string is written back to the field.
                String timexStr = oScheduler.processUserInput(sched);
                
                if (timexStr != null) 
                {
                    timexField.timexChanged(timexStr);
                    dispose();
                }
            }
        });
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                dispose();
            }
        });        
        help.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Call for the help system to be launched.
                CmConsoleSession.getInstance().launchHelp(
                    "details-module-scheduler-help");
            }
        });
        // The mnemonic is the first character of the translated mnemonic string, so that
        // translation must not be empty.
        help.setMnemonic(
            tran("helpbutt.mnemonic").charAt(0)
        );

        pButt.add(ok);
        pButt.add(cancel);
        pButt.add(help);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        // A one-cell blank label takes the horizontal weight, which together with weightx 0 and
        // the NORTHEAST anchor below pushes the button row to the right edge.
        contentPane.add(new JLabel(" "), gbc);

        
        // The insets are replaced rather than reused, so the button row gets its own spacing,
        // including the bottom margin of the dialog.
        gbc.insets = new Insets(17,6,12,12);
        gbc.anchor = GridBagConstraints.NORTHEAST;        

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0;
        contentPane.add(pButt, gbc);
    }
    
}
