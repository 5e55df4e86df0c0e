package com.sun.symon.base.console.grouping.request;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.log.SMLogReader;
import com.sun.symon.base.client.log.SMLogRecord;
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

/**
 * This class is the dialog used to show the current request log.
 */
public class CgRequestLogViewDialog extends JDialog implements ActionListener {

    private JTextArea textArea;
    private JButton closeBtn;
    private JButton helpBtn;
    private JLabel statusLbl;
    private JScrollPane pane;
    private Timer timer;
    private SMLogReader reader;

    private boolean bRefreshed = false;
    private Date timestamp;

    /**
     * Delay (in milliseconds) after which the new log will be refreshed
     */
    private static final int refreshInterval = 60 * 1000;

    /**
     * Construct request log dialog
     */
    public CgRequestLogViewDialog(CgRequestManagerDialog dialog) throws SMAPIException {

        // The parent frame is the manager dialog's owner, which must be a JFrame or this cast
        // throws ClassCastException.
        super((JFrame)dialog.getOwner());

        createGUI();
        setTitle(CgUtil.getI18nMsg("requestLogTitle"));
        addWindowListener(new CgRequestLogCloseListener(this));

        // add to dialog pool
        CgUtil.addDialogToPool("request log", this);

        // create refresh timer and get log reader
        timer = new Timer(refreshInterval, this);
        // The reader must be set before the worker starts, because refreshLog reads it.
        reader = dialog.rqstHandle.getLogReader();

        // update the log
        CgRequestLogRefreshWorker worker = new CgRequestLogRefreshWorker(this);
        // The first full load goes through the worker, and the timer's first tick comes a full
        // refreshInterval (60000 ms) later.
        worker.start();

        // start existing log refresh
        timer.start();
    }

    /**
     * Process action events.
     */
    public void actionPerformed(ActionEvent event) {

        Object source = event.getSource();

        if (source == closeBtn) {
            close();
        } else if (source == helpBtn) {
            CmConsoleSession.getInstance().launchHelp("grouping-request-log-help");
        } else if (source == timer) {
            // Once a full load has recorded a timestamp, each tick appends only newer lines. Until
            // then, each tick retries the full load.
            if (bRefreshed) {
                loadNewLog();
            } else {
                refreshLog();
            }
        }
    }

    /**
     * Close the request log dialog.
     */
    void close() {

        // stop log refresh timer
        timer.stop();

        // remove from pool
        CgUtil.removeDialogFromPool("request log");

        // close the view
        setVisible(false);
        dispose();
    }

    /**
     * Creates the actual GUI panels for the dialog.
     */
    void createGUI() {

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        // create log panel
        textArea = new JTextArea(25, 50);
        textArea.setEditable(false);
        // make the text area the same color as the main panel
        textArea.setBackground(mainPanel.getBackground());
        pane = new JScrollPane(textArea);
        mainPanel.add(pane);

        // create button panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
        buttonPanel.add(Box.createHorizontalGlue());

        // add buttons to the panel
        closeBtn = new JButton(CgUtil.getI18nMsg("close"));
        closeBtn.addActionListener(this);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(closeBtn);
        helpBtn = new JButton(CgUtil.getI18nMsg("help"));
        helpBtn.addActionListener(this);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(helpBtn);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(mainPanel);

        // create status label
        statusLbl = new JLabel(" ");
        statusLbl.setForeground(Color.black);
        statusLbl.setBorder(new EmptyBorder(0, 10, 0, 0));
        panel.add(statusLbl, BorderLayout.SOUTH);

        // add the panel to the dialog
        setContentPane(panel);
    }

    /**
     * Reads the new log
     */
    void loadNewLog() {

        try {
            statusLbl.setText(CgUtil.getI18nMsg("rqstLog.loading"));

            int logSize = reader.getSize();
            SMLogRecord[] records;

            // walk back from the newest line while lines are newer than the last shown one
            int lineNum = logSize;
            // Lines are numbered from 1, with the newest at logSize. For example, if logSize is 10
            // and only lines 9 and 10 are newer than timestamp, lineNum stops at 8 and two lines
            // are fetched.
            while (lineNum > 0) {
                records = reader.getLines(lineNum, 1);
                if (records != null && records.length == 1) {
                    Date date = records[0].getTimestamp();
                    if (date.after(timestamp)) {
                        lineNum--;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }

            // Nothing is appended when no line is newer than the last one shown.
            if (logSize > lineNum) {
                records = reader.getLastLines(logSize - lineNum);
                if (records != null) {
                    for (int j = 0; j < records.length; j++) {
                        textArea.append(records[j].toString());
                        if (j == records.length - 1) {
                            // The last appended record becomes the cutoff for the next tick.
                            timestamp = records[j].getTimestamp();
                        }
                    }
                }
                textArea.revalidate();
            }
        } catch (SMAPIException e) {
            UcDialog.showError(this, e.getMessage());
        }

        // This also runs after an error, so the loading text is always cleared.
        statusLbl.setText(" ");
    }

    /**
     * Load the request log.
     */
    void refreshLog() {

        try {
            statusLbl.setText(CgUtil.getI18nMsg("rqstLog.loading"));
            // The text is cleared first so that a repeated full load does not duplicate lines.
            textArea.setText("");

            // scroll from oldest to current
            int logSize = reader.getSize();

            // This fetches every line from 1 through logSize, oldest first.
            SMLogRecord[] records = reader.getLines(1, logSize);
            if (records != null) {
                for (int i = 0; i < records.length; i++) {
                    textArea.append(records[i].toString());

                    if (i == (records.length - 1)) {
                        timestamp = records[i].getTimestamp();
                        // bRefreshed becomes true only with a non-null timestamp. An empty log or
                        // an undated last line keeps the timer doing full reloads.
                        if (timestamp != null) {
                            bRefreshed = true;
                        }
                    }
                }
                textArea.revalidate();
            }
        } catch (SMAPIException e) {
            // The status label is still reset below after the error is shown.
            UcDialog.showError(this, e.getMessage());
        }

        statusLbl.setText(" ");
    }
}
