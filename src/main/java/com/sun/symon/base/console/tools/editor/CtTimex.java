package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * Panel of the insert dialog of the timex editor. Its tabs build one scheduling expression:
 * an absolute date, a comparison and a cron expression (a time window takes comparisons only).
 * Apply checks the expression and inserts it into the timex list; apply and cancel close the
 * dialog and give the editor its buttons back.
 */
class CtTimex extends CtMarginPanel implements ActionListener {

    private CtTimexListPanel valuePanel;
    private CtTimexEditor editor;
    private JTabbedPane tabs = new JTabbedPane();
    private JButton apply = new JButton(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:applybutt"));
    private JButton cancel = new JButton(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:cancelbutt"));

    CtTimex(CtTimexListPanel valuePanel, CtTimexEditor editor, boolean isTimeWindow) {
	super(new Insets(5, 5, 5, 5));
	this.valuePanel = valuePanel;
	this.editor = editor;
	String[] ti = editor.getTimexField().getAttributeEditor().getTimezoneInfo();

	if (!isTimeWindow)
	    tabs.addTab(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:absolutetitle"),
			new AbsoluteTimex(ti));
	tabs.addTab(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:comparisontitle"),
		    new ComparisonTimex(ti));
	if (!isTimeWindow)
	    tabs.addTab(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:crontitle"),
			new CronTimex(ti));

	CtMarginPanel bp = new CtMarginPanel(new Insets(5, 5, 5, 5));
	bp.setLayout(new GridLayout(1, 5, 5, 2));
	bp.add(new JLabel());
	bp.add(apply);
	bp.add(new JLabel());
	bp.add(cancel);
	bp.add(new JLabel());

	setLayout(new BorderLayout());
	add("Center", tabs);
	add("South", bp);
	apply.addActionListener(this);
	cancel.addActionListener(this);
    }

    /**
     * Closing the dialog from its window frame gives the editor its buttons back too.
     */
    public void addNotify() {
	super.addNotify();
	Window w = getTopWindow();
	if (w != null) {
	    w.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    editor.enableButtons();
		}
	    });
	}
    }

    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == apply) {
	    CommonTimex timex = (CommonTimex) tabs.getSelectedComponent();
	    int check = timex.checkTimex();
	    if (check != 1) {
		// -2: no such date, -1: in the past, 0: the comparison can never hold
		Toolkit.getDefaultToolkit().beep();
		timex.setErrorMesg(UcInternationalizer.translateKey(check == -2
		    ? "base.console.tools.editor.TimexLabels:invalidDate"
		    : check == -1 ? "base.console.tools.editor.TimexLabels:pastDate"
		    : "base.console.tools.editor.TimexLabels:neverTrue"));
		return;
	    }
	    valuePanel.insertSE(timex.getCurrentTimex());
	}
	close();
    }

    private void close() {
	Window w = getTopWindow();
	if (w != null)
	    w.dispose();
	editor.enableButtons();
    }

    private Window getTopWindow() {
	for (Container top = this; top != null; top = top.getParent()) {
	    if (top instanceof Window)
		return (Window) top;
	}
	return null;
    }
}
