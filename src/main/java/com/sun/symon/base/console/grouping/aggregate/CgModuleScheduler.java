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
 * Modal dialog for editing a schedule as a timex string. isCancelled() becomes true through the
 * cancel button, Escape or closing the window.
 */
public class CgModuleScheduler extends JDialog {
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
	private SMSchedulerBase oScheduler_;

	/**
	 * Open the modal scheduler dialog initialized from the given timex string.
	 * 
	 * @param oFrame
	 *            the owner frame
	 * @param timexString
	 *            the existing schedule as a timex string
	 */
	CgModuleScheduler(Frame oFrame, String timexString) {
		super(oFrame, true);

		oScheduler_ = new SMSchedulerBase(timexString);
		boolean scheduleSet = oScheduler_.hasExistingSchedule();
		// scheduleSet tells the panel whether it starts from an existing schedule or from its
		// defaults.
		schedulerPanel_ = new SMScheduler(true, false, true, scheduleSet);
		try {
			// A layout failure is only printed, and construction carries on with whatever was
			// built.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Unit type and interval list are set before the existing schedule is parsed, so parsed
		// values land on top of these defaults.
		schedulerPanel_.setSchedulerUnitType(0);
		schedulerPanel_.setSchedulerIntervalList(SMSchedulerBase.REPEAT_INTERVALS);

		// Initialize the scheduler GUI with the existing timex string if there is
		// any, otherwise the scheduler panel shows default values.
		if (scheduleSet) {
			try {
				// A parse failure is only printed, and the panel keeps its default values.
				oScheduler_.parseTimexString(timexString, schedulerPanel_);
				schedulerPanel_.updateCalendar();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Make ok the default button
		getRootPane().setDefaultButton(this.okButton_);

		// handle escape key to cancel
		cancelButton_.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButton__actionPerformed(e);
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Replaces the placeholder button texts set in jbInit; it runs before pack so the sizes
		// reflect the translated labels.
		localize();

		pack();
		// The fixed size overrides the packed size, which only sets up the layout.
		setSize(590, 350);

		// Before showing the scheduler, make sure the focus is on the
		// first component.
		schedulerPanel_.setSchedulerInitialFocus();

		// center dialog on screen
		Dimension oScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centred on screen, e.g. a 1280x1024 screen and a 590x350 dialog give (345, 337).
		setLocation((int) (oScreenSize.getWidth() - getWidth()) / 2, (int) (oScreenSize.getHeight() - getHeight()) / 2);

		// dispose the dialog on window close
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancel_ = true;
				dispose();
			}
		});
	}

	public boolean isCancelled() {
		return cancel_;
	}

	/**
	 * Initialize components of the scheduler dialog.
	 * 
	 * @exception Exception
	 *                general exception thrown by sub-methods
	 */
	private void jbInit() throws Exception {
		this.getContentPane().setLayout(mainBorderLayout_);
		buttonPanel_.setLayout(buttonFlowLayout_);
		buttonFlowLayout_.setAlignment(FlowLayout.RIGHT);
		schedulerPanel_.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		schedulerPanel_.setMinimumSize(new Dimension(600, 218));
		schedulerPanel_.setPreferredSize(new Dimension(600, 219));
		buttonPanel_.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
		helpButton_.setText("help");
		helpButton_.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				helpButton__actionPerformed(e);
			}
		});
		cancelButton_.setText("cancel");
		cancelButton_.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButton__actionPerformed(e);
			}
		});
		buttonInnerPanel_.setLayout(buttonInnerGridLayout_);
		buttonInnerGridLayout_.setColumns(3);
		buttonInnerGridLayout_.setHgap(5);
		okButton_.setText("ok");
		okButton_.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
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

	private void localize() {
		setTitle(CgUtility.getI18nMsg("module.scheduler"));
		okButton_.setText(CgUtility.getI18nMsg("message.ok"));
		cancelButton_.setText(CgUtility.getI18nMsg("message.cancel"));
		helpButton_.setText(CgUtility.getI18nMsg("standard.help"));
		helpButton_.setMnemonic(CgUtility.getMnemonic("standard.help"));
	}

	/**
	 * Process the user input and close the dialog when a result is returned.
	 */
	void okButton__actionPerformed(ActionEvent e) {
		// A null result keeps the dialog open so the user can correct the input.
		if (oScheduler_.processUserInput(schedulerPanel_) != null) {
			dispose();
		}
	}

	void cancelButton__actionPerformed(ActionEvent e) {
		cancel_ = true;
		dispose();
	}

	void helpButton__actionPerformed(ActionEvent e) {
		CmConsoleSession.getInstance().launchHelp("grouping-request-scheduler-help");
	}

	/**
	 * Reflects the scheduler's state, which OK has updated once the dialog is closed.
	 */
	public String getTimexString() {
		return oScheduler_.getTimexString();
	}
}
