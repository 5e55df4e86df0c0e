/*
 * Shows HTML help pages in a read-only text pane inside a scroll pane, starting at Index.html. A
 * clicked link loads the page it points to, and the Exit button disposes the dialog. Page URLs are
 * looked up through the shared SMFmResourceAccess instance. A page that fails to load is only
 * logged, so the pane keeps showing what it had.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;
import com.sun.symon.base.client.SMRawDataRequest;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 *A dialog window to display help topics
 */
public class SMFmHelpDialog extends JDialog implements ActionListener, HyperlinkListener {
    
    JTextPane textArea;
    JButton exitButton;
    JTextField textField;
    JPanel panel;
    SMRawDataRequest req;


    public SMFmHelpDialog(Frame owner, String selected, SMRawDataRequest req) {
        super(owner, "");
        this.req = req;
        setTitle(SMFmConfGlobal.getI18NString("HELP_VERSION"));
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        
        panel = new JPanel(gridBag);
	panel.setPreferredSize(new Dimension(400, 500));
	getContentPane().add(panel);
        
	
        textArea = new JTextPane();
        openFile("Index.html");
        
        textArea.setEditable(false);
	textArea.addHyperlinkListener(this);
 	JScrollPane textScrollPane = new JScrollPane(textArea);
        // The scroll pane covers columns 0 to 4 and rows 0 to 6. It takes all extra space (weight
        // 100, fill BOTH), so resizing the dialog grows the help text.
        c.gridx = 0;
	c.gridy = 0;
        c.gridwidth = 5;
        c.gridheight = 7;
	c.weightx = 100.0;
	c.weighty = 100.0;
	c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
	c.insets = new Insets(3, 3, 3, 3);
        gridBag.setConstraints(textScrollPane, c);
        panel.add(textScrollPane);

	exitButton = new JButton(SMFmConfGlobal.getI18NString("exitButton.label"));
        exitButton.setMnemonic(
                       (SMFmConfGlobal.getI18NString("exitButton.mnemonic")).charAt(0));
        exitButton.setActionCommand("exit");
	exitButton.addActionListener(this);
        // The button goes in row 8 with weighty 0 and fill NONE, so it keeps its preferred size
        // below the text.
        c.fill = GridBagConstraints.NONE;
	c.gridx = 0;
	c.gridy = 8;
        c.gridwidth = 2;
	c.gridheight = 1;
	c.weightx = 33.0;
	c.weighty = 0.0;
	c.anchor = GridBagConstraints.CENTER;
	gridBag.setConstraints(exitButton, c);
	panel.add(exitButton);
	// The explicit size, 500 by 700, sets the window size; the panel's preferred 400 by 500 only
	// guides the layout inside it.
	setSize(500, 700);
    }

    public void actionPerformed(ActionEvent e) {
	if (e.getActionCommand().equals("exit")) {
	    dispose();
	}
    }

     /**
     *Link events are used to "fill in" the text area 
     */
    public void hyperlinkUpdate(HyperlinkEvent e) {
	// Only follow a link when it is clicked, not when the mouse passes over it
	if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
	    return;
	}
	// The link's full URL string, not a bare file name, is what openFile passes on for lookup.
	openFile(e.getURL().toString());
    }
    
    /**
     *Open the text file named by <CODE>filename</CODE>. 
     */
    private void openFile(String filename) { 
        try {  
            // Any exception from looking up or loading the page is caught and written to debug
            // output.
            textArea.setPage(SMFmResourceAccess.resAcc.getHelpFileURL(filename));
	} catch (Exception e) {
            SMFmConfGlobal.DebugPrint(e.toString());
        }
    }

} // end SMFmHelpDialog
