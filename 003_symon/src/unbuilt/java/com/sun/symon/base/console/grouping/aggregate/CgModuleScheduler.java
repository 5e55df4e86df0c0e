/*
 * Modal dialog that edits a schedule held as a timex string. The constructor parses any existing
 * schedule into an SMScheduler panel, and OK turns the panel input back into a schedule through
 * SMSchedulerBase, closing the dialog only when that yields a result. Cancel, Escape and closing
 * the window all mark the dialog cancelled and dispose it. Callers check isCancelled and then read
 * getTimexString.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.console.SMScheduler;
import com.sun.symon.base.client.console.SMSchedulerBase;
import com.sun.symon.base.console.grouping.CgUtility;
import com.sun.symon.base.console.manager.CmConsoleSession;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

    /**
     * Modal dialog for editing a module schedule
     */
public class CgModuleScheduler extends JDialog
{
    /**
     * Set only on the cancel path; it stays false when OK closes the dialog.
     */
    private boolean cancel_ = false;
    SMScheduler schedulerPanel_;
    JPanel buttonPanel_ = new JPanel();
    FlowLayout buttonFlowLayout_ = new FlowLayout();
    BorderLayout mainBorderLayout_ = new BorderLayout();
    JPanel buttonInnerPanel_ = new JPanel();
    JButton helpButton_ = new JButton();
    JButton cancelButton_ = new JButton();
    GridLayout buttonInnerGridLayout_ = new GridLayout();
    JButton okButton_ = new JButton();

    /**
     * Parses the incoming timex string and builds the new one from the panel's input.
     */
    private SMSchedulerBase oScheduler_;  

    /**
     * The panel opens in edit mode only when the timex string already holds a schedule, and only
     * then is that schedule parsed into it. jbInit must run before localize, which replaces the
     * plain button texts.
     */
    CgModuleScheduler(Frame frame, String timexString)
    {
        super(frame, true);
        oScheduler_     = new SMSchedulerBase(timexString);

        boolean isEdit = oScheduler_.hasExistingSchedule();

        schedulerPanel_ = new SMScheduler(true, false, true, isEdit);

        try
        {
           jbInit();
        } catch (Exception e)
        {
           e.printStackTrace();
        }

        schedulerPanel_.setSchedulerUnitType(0);

        schedulerPanel_.setSchedulerIntervalList(SMSchedulerBase.REPEAT_INTERVALS);

	if (isEdit) {
	  try {
	    // Parsing runs after the unit type and interval list are set; any error is printed and the
	    // dialog still opens.
	    oScheduler_.parseTimexString (timexString, schedulerPanel_);
	    schedulerPanel_.updateCalendar();
	  } catch (Exception e) {
            e.printStackTrace();
	  }

	}

        // Pressing Enter triggers OK.
        this.getRootPane().setDefaultButton(okButton_);

        // set the ESCAPE key to invoke "cancel" button action
        cancelButton_.registerKeyboardAction(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cancelButton__actionPerformed(evt);
            }
        }, KeyStroke.getKeyStroke((char)KeyEvent.VK_ESCAPE, 0),
        JComponent.WHEN_IN_FOCUSED_WINDOW);

        localize();
        this.pack();
        // The fixed size overrides the packed size, and the centering below uses it.
        this.setSize(590, 350);
        schedulerPanel_.setSchedulerInitialFocus();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // For example, on a 1280 by 1024 screen a 590 by 350 dialog is placed at (345, 337).
        int x = (int)(screenSize.getWidth() - getWidth()) / 2;
        int y = (int)(screenSize.getHeight() - getHeight()) / 2;
        setLocation(x, y);

	// Closing the window from the system menu acts as "cancel".
	this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	this.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		cancelButton__actionPerformed(null);
	    }
	});

    }




    public boolean isCancelled()
    {
        return cancel_;
    }




    /**
     * Component initialization
     */
    private void jbInit() throws Exception
    {
        this.getContentPane().setLayout(mainBorderLayout_);
        buttonPanel_.setLayout(buttonFlowLayout_);
        buttonFlowLayout_.setAlignment(FlowLayout.RIGHT);
        schedulerPanel_.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        schedulerPanel_.setMinimumSize(new Dimension(600, 218));
        schedulerPanel_.setPreferredSize(new Dimension(600, 219));


        buttonPanel_.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));

        helpButton_.setText("help");
        helpButton_.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                helpButton__actionPerformed(e);
            }
        });
        cancelButton_.setText("cancel");
        cancelButton_.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelButton__actionPerformed(e);
            }
        });
        buttonInnerPanel_.setLayout(buttonInnerGridLayout_);
        // Three columns, one per button, filled in the order OK, cancel, help.
        buttonInnerGridLayout_.setColumns(3);
        buttonInnerGridLayout_.setHgap(5);
        okButton_.setText("ok");
        okButton_.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okButton__actionPerformed(e);
            }
        });
        this.getContentPane().add(buttonPanel_, BorderLayout.SOUTH);
        buttonPanel_.add(buttonInnerPanel_, null);
        buttonInnerPanel_.add(okButton_, null);
        buttonInnerPanel_.add(cancelButton_, null);
        buttonInnerPanel_.add(helpButton_, null);
        this.getContentPane().add(schedulerPanel_, BorderLayout.CENTER);
    }




 /**
  * Help is the only button given a mnemonic.
  */
 private void localize()
 {
    setTitle(CgUtility.getI18nMsg("module.scheduler"));
    okButton_.setText(CgUtility.getI18nMsg("message.ok"));
    cancelButton_.setText(CgUtility.getI18nMsg("message.cancel"));
    helpButton_.setText(CgUtility.getI18nMsg("standard.help"));
    helpButton_.setMnemonic(CgUtility.getMnemonic("standard.help"));
   getAccessibleContext().setAccessibleDescription(CgUtility.getI18nMsg("moduleScheduler.window.description"));
 }




    void okButton__actionPerformed(ActionEvent e)
    {
        // A null result leaves the dialog open and cancel_ unchanged.
        Object scheduleData = oScheduler_.processUserInput (schedulerPanel_);

        if (scheduleData != null)
        {
		dispose();
	}
    }




    /**
     * Called with null when the window is closed; the event is not used.
     */
    void cancelButton__actionPerformed(ActionEvent e)
    {
        cancel_ = true;
        dispose();
    }




    void helpButton__actionPerformed(ActionEvent e)
    {
        // Opens the scheduler topic in the console help.
        CmConsoleSession.getInstance().launchHelp("grouping-request-scheduler-help");
    }

    /**
     * Reads whatever the scheduler base holds, which is updated by OK's processUserInput; check
     * isCancelled first.
     */
    public String getTimexString () {
      return oScheduler_.getTimexString();
    }
}
