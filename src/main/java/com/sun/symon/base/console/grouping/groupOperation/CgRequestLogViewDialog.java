/*
 * Dialog that shows a task request's log and keeps it current. The constructor starts
 * CgRequestLogViewDialogRefresher to read the whole log and a Swing timer that fires at a fixed
 * interval. On each tick the dialog rereads the whole log until a full read has recorded a
 * non-null timestamp for the last line. After that, each tick appends only the lines newer than
 * that timestamp.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.log.SMLogReader;
import com.sun.symon.base.client.log.SMLogRecord;
import com.sun.symon.base.client.task.SMTaskRequest;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.utility.UcDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

public class CgRequestLogViewDialog extends JDialog
                                    implements ActionListener
{
    private JTextArea	textArea;
    private JButton closeBtn;
    private JButton helpBtn;
    private JLabel statusLbl;
    private JScrollPane pane;
    private Timer timer;
    private SMLogReader reader;

    /**
     * Guards loadNewLog, which compares lines against timestamp and so needs it set.
     */
    private boolean bRefreshed = false;
    /**
     * Timestamp of the last log line shown; only lines after it count as new.
     */
    private Date timestamp;

    /**
     * Timer period in milliseconds, so 60000 is one minute between ticks.
     */
    private static final int refreshInterval = 60000;

    public CgRequestLogViewDialog(JFrame mainFrame, SMTaskRequest taskRequest)
	throws SMAPIException
    {
	// The dialog is owned by the given frame's owner, not by the frame itself.
	super((JFrame)mainFrame.getOwner());
	createGUI();
	setTitle(CgUtil.getI18nMsg("requestLogTitle"));

	this.addWindowListener(new CgRequestLogViewDialogCloser(this));
	// Registered under the key "request log"; close removes it with the same key.
	CgUtil.addDialogToPool("request log", this);
	timer = new Timer(refreshInterval, this);

	reader = taskRequest.getLogReader();
	CgRequestLogViewDialogRefresher refresher =
		new CgRequestLogViewDialogRefresher(this);
	refresher.start();
	timer.start();
    }


    public void actionPerformed(ActionEvent e)
    {
	Object obj = e.getSource();
	if(obj == closeBtn) {
	    close();
	} else if(obj == helpBtn) {
	    CmConsoleSession.getInstance().
			launchHelp("grouping-request-log-help");
	} else if(obj == timer) {
	    if(bRefreshed) {
	    	loadNewLog();
	    } else {
	    	refreshLog();
	    }
	}
    }


    void close()
    {
	// The timer is stopped first so that no tick reloads the log while the dialog is being
	// disposed.
	timer.stop();
	CgUtil.removeDialogFromPool("request log");
	setVisible(false);
	dispose();
    }


    void createGUI()
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));

	textArea = new JTextArea(25, 50);
	textArea.setEditable(false);
	textArea.setBackground(panel.getBackground());
	pane = new JScrollPane(textArea);
	panel.add(pane);

	JPanel btnPan = new JPanel();
	btnPan.setLayout(new BoxLayout(btnPan, BoxLayout.X_AXIS));
	btnPan.setBorder(new EmptyBorder(10, 0, 0, 0));
	btnPan.add(Box.createHorizontalGlue());

	closeBtn = new JButton(CgUtil.getI18nMsg("close"));
	closeBtn.addActionListener(this);
	btnPan.add(Box.createHorizontalStrut(5));
	btnPan.add(closeBtn);
	helpBtn = new JButton(CgUtil.getI18nMsg("help"));
	helpBtn.addActionListener(this);
	btnPan.add(Box.createHorizontalStrut(5));
	btnPan.add(helpBtn);
	panel.add(btnPan, BorderLayout.SOUTH);

        JPanel allPan = new JPanel(new BorderLayout());
	allPan.add(panel);
	statusLbl = new JLabel(" ");
	statusLbl.setForeground(Color.black);
	statusLbl.setBorder(new EmptyBorder(0, 10, 0, 0));
	allPan.add(statusLbl, BorderLayout.SOUTH);
	setContentPane(allPan);
    }


    void loadNewLog()
    {
	try {
	    statusLbl.setText(CgUtil.getI18nMsg("rqstLog.loading"));

	    // Log lines are numbered from 1 to size, as in refreshLog.
	    int size = reader.getSize();
	    SMLogRecord[] records;
	    int newSize = size;
	    // walk back from the end until a line not newer than the last shown one
doFor:
	    for(int i = size; i > 0; i--) {
		// A read that does not return exactly one record skips that index and keeps walking back.
		records = reader.getLines(i, 1);
		if((records != null) && (records.length == 1)) {
		    if(records[0].getTimestamp().after(timestamp)) {
			newSize = i - 1;
		    } else {
			break doFor;
		    }
		}
	    }
	    // If no line is newer, newSize stays equal to size and nothing is appended.
	    if(size > newSize) {
		int count = size - newSize;
		records = reader.getLastLines(count);
		if(records != null) {
		    for(int i = 0; i < records.length; i++) {
			textArea.append(records[i].toString());
			if(i == (records.length - 1)) {
			    // The last appended line's timestamp becomes the cutoff for the next tick.
			    timestamp = records[i].getTimestamp();
			}
		    }
		}
	    	textArea.revalidate();
            }
	} catch(SMAPIException e) {
	    UcDialog.showError(this, e.getMessage());
	}
	// Reset to a single space even after an error, so the label keeps its height.
	statusLbl.setText(" ");
    }


    void refreshLog()
    {
	try {
	    statusLbl.setText(CgUtil.getI18nMsg("rqstLog.loading"));
	    // Cleared first because the whole log is read again and appended.
	    textArea.setText("");

	    int size = reader.getSize();
	    SMLogRecord[] records = reader.getLines(1, size);
	    if(records != null) {
		for(int i = 0; i < records.length; i++) {
		    textArea.append(records[i].toString());
		    if(i == (records.length - 1)) {
			timestamp = records[i].getTimestamp();
			if(timestamp != null) {
			    // Only a non-null timestamp switches later ticks to loadNewLog, whose comparison
			    // needs one.
			    bRefreshed = true;
			}
		    }
		}
	    	textArea.revalidate();
	    }
	} catch(SMAPIException e) {
	    UcDialog.showError(this, e.getMessage());
	}
	statusLbl.setText(" ");
    }
}
