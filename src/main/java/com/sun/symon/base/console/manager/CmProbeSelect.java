package com.sun.symon.base.console.manager;

import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcListUtil;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * CmProbeSelect
 * this class is used to manage probe selection lists
 */
public class CmProbeSelect implements AwxServiceManager, ListSelectionListener, MouseListener {

    /**
     * Labels and Commands are parallel arrays. List row i shows Labels[i] and selects Commands[i].
     */
    AwxServiceProvider SvcProvider;
    private JList DisplayList = null;
    private String[] Labels;
    private String[] Commands;
    private final KeyAdapter EnterKeyListener = new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                SvcProvider.triggerService("enterKey");
            }
        }};

    public CmProbeSelect() {
        SvcProvider = null;
    }

    public void init(String listStr) {
        Vector listVec = new Vector();
        // listStr must decompose into a list of two-element sublists, label then command. On
        // failure the arrays keep their previous contents.
        if (!UcListUtil.decomposeList(listStr, listVec)) {
            UcDDL.logErrorMessage("Invalid probe select information");
            return;
        }
        Labels = new String[listVec.size()];
        Commands = new String[listVec.size()];
        for(int count = 0; count < listVec.size(); count++) {
            Vector subVec = new Vector();
            UcListUtil.decomposeList((String) listVec.elementAt(count), subVec);
            // A malformed entry still gets a row, shown as "***" with an empty command, so row
            // indexes stay aligned with Commands.
            if (subVec.size() != 2) {
                Labels[count] = "***";
                Commands[count] = "";
            } else {
                Labels[count] = (String) subVec.elementAt(0);
                Labels[count] = UcListUtil.AsciiToUnicode(Labels[count]);
                Commands[count] = (String) subVec.elementAt(1);
            }
        }
        // The labels reach the screen only when setListObject was called first. setListObject
        // itself loads no data.
        if (DisplayList != null) {
            DisplayList.setListData(Labels);
            DisplayList.revalidate();
            DisplayList.repaint();
        }
    }

    /** registers a service provider */
    public void registerServiceProvider(AwxServiceProvider objectRef) {
        SvcProvider = objectRef;
    }
    
    /** sets the object for the list */
    public void setListObject(Object dispList) {
        DisplayList = (JList) dispList;
        DisplayList.addListSelectionListener(this);
        DisplayList.addMouseListener(this);
    }
    
    /**
     * when a probe in the list is selected, this function is
     * called.  this function calls to service provide to set
     * the command string
     */
    public void valueChanged(ListSelectionEvent e) {
        // Skips the intermediate events fired while a selection is still changing, so the services
        // fire once per final selection.
        if (e.getValueIsAdjusting()) {
            return;
        }

        String[] message = new String[1];
        message[0] = "";
        SvcProvider.triggerService("message", message);

        // find out what index was selected
        int index = DisplayList.getSelectedIndex();

        // if it's less than 0, then nothing is selected
        // and we just deselect everything
        if (index < 0) {
            SvcProvider.triggerService("deselect");
        } else {
            // look for the 'return' key.  if it is set, then an
            // apply operation should be performed
            DisplayList.removeKeyListener(EnterKeyListener);
            DisplayList.addKeyListener(EnterKeyListener);
            
            // select the probe selection
            SvcProvider.triggerService("select");
            
            // set the command string
            String[] cmdString = new String[1];
            cmdString[0] = Commands[index];
            SvcProvider.triggerService("setProbeCmd", cmdString);
        }
    }

    public void mouseEntered(MouseEvent e){}

    public void mouseExited(MouseEvent e){}

    public void mousePressed(MouseEvent e){}

    public void mouseReleased(MouseEvent e){}

    /**
     * mouseClicked
     * this function is just used to produce an apply operation
     * when the same item is double-clicked
     */
    public void mouseClicked(MouseEvent evt) {
        // Only a second or later click acts. setProbeCmd is sent before doubleSelect, so the
        // command is already set when doubleSelect is triggered.
        if (evt.getClickCount() > 1) {
            int index = DisplayList.getSelectedIndex();
            // Covers a double click with nothing selected.
            if (index < 0) {
                return;
            }
            String[] cmdString = new String[1];
            cmdString[0] = Commands[index];
            SvcProvider.triggerService("setProbeCmd", cmdString);
            SvcProvider.triggerService("doubleSelect");
        }
    }
}
