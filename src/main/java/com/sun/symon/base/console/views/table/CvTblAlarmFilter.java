/*
 * Builds a horizontal row of five icon buttons that filter a CvTblTable's rows by alarm severity,
 * with the last button hidden. A ButtonStatus bitmask holds the selection. A click maps the
 * button's action command to an index, updates the mask, redraws every button from the mask and
 * notifies each CvTblAlarmListener with the mask written as a severity string. setFilter changes
 * the mask without notifying anyone, and labelsChanged sets each button's caption and tooltip from
 * the texts an event carries.
 */
package com.sun.symon.base.console.views.table;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * CvTblAlarmFilter is a table buttons to filter table rows 
 * by alarm, using one of the alarm level buttons.
 */
public class CvTblAlarmFilter extends JPanel
        implements ActionListener, MouseListener, CvTblFilterListener {
    static final String ERR = "ERR";  
    static final String WRN = "WRN";  
    static final String INF = "INF"; 
    static final String DWN = "DWN"; 
   
    /**
     * Action commands of the buttons. An entry's index is the button index and selects the same
     * position in iconFiles, toolTips and ButtonStatus.bits.
     */
    String[] buttonKey = {
        "OK", ERR, WRN, INF, DWN};
        
    /**
     * Filled with translated severity names at the end of the constructor and used only as tooltip
     * prefixes in labelsChanged.
     */
    String[] toolTips = new String[5];
        
    JButton[] buttons = new JButton[5];
    ButtonStatus buttonStat;
    /**
     * Passed as the source table of every CvTblAlarmEvent.
     */
    CvTblTable table;
    
    Vector alarmListeners = new Vector();
  
    /**
     * Used here only to load the button icons through SMResourceAccess.
     */
    SMRawDataRequest handle;

    // Icons for the filter buttons, in buttonKey order
    String[] iconFiles = {
        "stdimages/AllTableRows-16x16.gif",
        "stdimages/alarmSev2.gif",
        "stdimages/alarmSev3.gif",
        "stdimages/alarmSev4.gif",
        "stdimages/alarmSev5.gif"};
    
    public CvTblAlarmFilter(CvTblTable tab, SMRawDataRequest hdl) {
        this(tab, hdl, "");
    }
    
    /**
     * mask is read by ButtonStatus.updateMask and must not be null. An empty string selects no
     * severity, so every button is drawn raised.
     */
    public CvTblAlarmFilter(CvTblTable tab, SMRawDataRequest hdl, String mask) {
        super();
        // -----------------------------------------------
        // Set item to a default background color
        // -----------------------------------------------
        setBackground(Color.white);
        table = tab;
        handle = hdl;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // createUI must run before updateButtonStatus, which reads the models of the buttons that
        // createUI makes.
        buttonStat = new ButtonStatus(mask);
        createUI();
        updateButtonStatus(buttonStat.getStatus());
        toolTips[0] = UcInternationalizer.translateKey("base.console.ConsoleGeneric:status.All");
        toolTips[1] = UcInternationalizer.translateKey("base.console.ConsoleGeneric:status.Critical");
        toolTips[2] = UcInternationalizer.translateKey("base.console.ConsoleGeneric:status.Alert");
        toolTips[3] = UcInternationalizer.translateKey("base.console.ConsoleGeneric:status.Caution");
        toolTips[4] = UcInternationalizer.translateKey("base.console.ConsoleGeneric:status.Off");
    }
    
    /**
     * Creates one filter button per entry in buttonKey.
     */
    private void createUI() {
        Font f = new Font("dialog", Font.PLAIN, 8);

        for (int i = 0; i < buttonKey.length; i++) {
            // Each button loads its icon through a new SMResourceAccess on the same handle.
            Image icon = 
                (new SMResourceAccess(handle)).getImage(iconFiles[i]);
            ImageIcon imageIcon = new ImageIcon(icon);
            JButton b = new JButton("0", imageIcon);
            // The custom model lets updateButtonStatus draw a button pressed or raised without
            // firing an action.
            b.setModel(new MyButtonModel(this));
            // provide the initial size so it will not be too small.
            b.setSize(new Dimension(20, 20));  
            b.setVerticalTextPosition(SwingConstants.BOTTOM);
            Insets insets = new Insets(0, 0, 0, 0);
            b.setFont(f);
            b.setMargin(insets);
            b.setHorizontalTextPosition(SwingConstants.CENTER);
            b.setActionCommand(buttonKey[i]);
            buttons[i] = b;
            b.addActionListener(this);
            b.addMouseListener(this);
            add(b);
        }
        // for now the last one(DW) is hidden.
        buttons[4].setVisible(false);
    }

    public void addAlarmListener(CvTblAlarmListener listener) {
        alarmListeners.add(listener);
    }

    public void removeAlarmListener(CvTblAlarmListener listener) {
        alarmListeners.remove(listener);
    }

    /**
     * Builds a fresh event for each listener, each carrying the same severity string from
     * ButtonStatus, e.g. "ERR WRN " for mask 3. With no listeners nothing is read.
     */
    public void fireAlarmChanged() {
        for (int i=0; i < alarmListeners.size(); i++) {
            String setting = buttonStat.getAlarmString();
            CvTblAlarmEvent e = new CvTblAlarmEvent(table, setting);
            CvTblAlarmListener l = 
                    (CvTblAlarmListener)alarmListeners.get(i);
            l.alarmFilterChanged(e);
        }
    }

    /**
     * Action commands are the buttonKey values set in createUI, so the index is 0 to 4. Pressing a
     * severity adds its bit, and pressing the first button clears the mask.
     */
    public void actionPerformed(ActionEvent e) {
        int b = getButtonIndex(e.getActionCommand());
        buttonStat.pressButton(b);
        updateButtonStatus(buttonStat.getStatus());
        fireAlarmChanged();
    }

    /**
     * Inverts each status entry: true draws the button raised, false draws it pressed. For mask 3
     * the status is {false, true, true, false, false}, so buttons 1 and 2 are raised and buttons
     * 0, 3 and 4 are drawn pressed.
     */
    private void updateButtonStatus(boolean[] stat) {
        for (int i=0; i < stat.length; i++) {
            ((MyButtonModel)buttons[i].getModel()).setPressState(!stat[i]);
        }
    }

    /**
     * Returns -1 for null or for a command not in buttonKey.
     */
    private int getButtonIndex(String butLable) {
        if (butLable == null) {
            return -1;
        }

        for (int j = 0; j < buttonKey.length; j++) {
            if (buttonKey[j].equals(butLable)) {
                return j;
            }
        }
        return -1;
    }

    /**
     * Unlike a click, this does not notify alarm listeners. A non-empty definition adds bits to
     * the current mask rather than replacing it, and only an empty string clears it.
     */
    public void setFilter(String definition) {
        buttonStat.updateMask(definition);
        updateButtonStatus(buttonStat.getStatus());
    }

    /**
     * Applies texts only when the event carries at least one per button; a shorter array is
     * ignored whole. A blank entry leaves that button's caption and tooltip as they were.
     */
    public void labelsChanged(CvTblFilterEvent e) {
        String[] labels = e.getLabels();
        if (labels != null) {
            if (labels.length >= buttons.length) {
                for (int i = 0; i < buttons.length; i++) {
                    if (labels[i].trim().length() > 0) {
                        buttons[i].setText(labels[i]);
                        buttons[i].setToolTipText(
                            toolTips[i] + ": " + labels[i]);
                    }
                }
            }
        }
    }
    /**
     * Invoked when the mouse button has been clicked (pressed
     * and released) on a component.
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Invoked when the mouse enters a component.
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Invoked when a mouse button has been pressed on a component.
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * Invoked when a mouse button has been released on a component.
     */
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Invoked when the mouse exits a component.
     */
    public void mouseExited(MouseEvent e) {
      // The default button listener disarms a button when the pointer leaves it, so re-arming each
      // pressed model keeps the filter's pressed look.
      for (int i=0; i < buttons.length; i++) {
        if (buttons[i].getModel().isPressed()) {
            buttons[i].getModel().setArmed(true);
        }
      }
    }


	/**
	 * Button model whose pressed look is set from the filter state rather than by mouse input.
	 */
	static class MyButtonModel extends DefaultButtonModel {
        private final CvTblAlarmFilter owner;

        MyButtonModel(CvTblAlarmFilter owner) {
            super();
            this.owner = owner;
        }

        /**
         * Sets the button to be shown pressed or not.
         * @param b  boolean to indicate whether to press or not
         */
        public void setPressState(boolean b) {
            // Nothing changes and no event fires when the state already matches or the button is
            // disabled.
            if (isPressed()==b || !isEnabled()) {
                return;
            }
            else {
                if(b) {
                    // Edits stateMask directly instead of calling setPressed, which on release
                    // while armed would fire an ActionEvent and re-enter actionPerformed.
                    stateMask |= (PRESSED | ARMED);
                }
                else {
                    stateMask &= ~(PRESSED | ARMED);
                }
            }
            // A single ChangeEvent lets the button repaint.
            fireStateChanged();
        }
    }

// -----------------------------------------------------------------
// Button alarm status
// Buttons: 0 --- show all
//          1 --- clear            ERR
//          2 --- warning          WRN
//          4 --- information      INF
//          8 --- disabled         DWN
// clicking on button 0 will clear all the initiated buttons
// clicking on any button other than button 0 will 
// bring down the button 0
// -----------------------------------------------------------------
    class ButtonStatus {
        public static final int ALL = 0x0000;
        public static final int ERR = 0x0001;
        public static final int WRN = 0x0002;
        public static final int INF = 0x0004;
        public static final int DWN = 0x0008;
    
        /**
         * Bit set of selected severities; 0 means show all rows.
         */
        private int alarmMask = 0;
        /**
         * bits[i] is button i's flag, and button 0 has no bit.
         */
        private int[] bits = { 0, 1, 2, 4, 8 };
        /**
         * severity[i] pairs with bits[i+1].
         */
        String[] severity = { "ERR", "WRN", "INF", "DWN" };
    
        public ButtonStatus() {
            this("");
        }
    
        public ButtonStatus(String definition) {
            updateMask(definition);
        }
    
        /**
         * Each severity code found as a substring sets its bit, e.g. "ERR INF" gives 1|4 = 5.
         */
        public void updateMask(String definition) {
            if (!definition.equals("")) {
                for (int i = 0; i < severity.length; i++) {                             
                    if (definition.indexOf(severity[i]) != -1) {
                        alarmMask |= bits[i+1];
                    }
                }
            } else {
                alarmMask = 0;
            }
        }
    
        /**
         * Bits only accumulate here, so a second press on a severity leaves it set.
         */
        public void pressButton(int bt) {
            if (bt == 0) {
                alarmMask = 0;
            } else {
                alarmMask |= bits[bt];
            }
        }
    
        /**
         * With mask 0 every entry is true. Otherwise entry 0 is false and entry i tells whether
         * bits[i] is set.
         */
        public boolean[] getStatus() {
            boolean[] brState = {true, true, true, true, true};
            if (alarmMask !=0) {
                brState[0] = false;
                for (int i = 1; i < bits.length; i++) {
                    brState[i] = ((alarmMask & bits[i]) != 0);
                }
            }
            return brState;
        }
    
        public int getAlarmMask() {
            return alarmMask;
        }

        /**
         * Each set bit appends its code and a space, in button order, so mask 6 yields "WRN INF "
         * and mask 0 yields "".
         */
        public String getAlarmString() {
            String sv = "";
            if (alarmMask != 0) {
                for (int i = 1; i < bits.length; i++) {
                    if ((alarmMask & bits[i]) != 0) {
                        sv += severity[i-1] + " ";
                    }
                }
            } else {
                sv = "";
            }
            return sv;
        }
    }
}
