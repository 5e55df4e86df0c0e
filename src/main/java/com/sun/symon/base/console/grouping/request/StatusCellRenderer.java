/*
 * Maps an integer request status in a table cell to an icon and a localized label, reusing the one
 * label that DefaultTableCellRenderer hands back for every cell. On the first render, one
 * SMResourceAccess is built from the console context's API handle. Every icon is then loaded
 * through it into a static field and reused, and the chosen text also becomes the tooltip.
 */
package com.sun.symon.base.console.grouping.request;

import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.console.grouping.CgUtil;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a request status bit mask as an icon plus text. Texts are resolved at class load; icons
 * load lazily and are shared across instances.
 */
class StatusCellRenderer extends DefaultTableCellRenderer {

    static Icon successIcon = null;
    static Icon failIcon = null;
    static Icon runIcon = null;
    static Icon suspendIcon = null;
    static Icon missIcon = null;
    static Icon sucSuspendIcon = null;
    static Icon failSuspendIcon = null;
    static Icon runFailIcon =  null;
    static Icon normalIcon = null;

    static String successText = CgUtil.getI18nMsg("rqstMgr.suc");
    static String failText = CgUtil.getI18nMsg("rqstMgr.fail");
    static String runText = CgUtil.getI18nMsg("rqstMgr.running");
    static String suspendText = CgUtil.getI18nMsg("rqstMgr.suspended");
    static String sucSuspend = CgUtil.getI18nMsg("rqstMgr.sucSuspend");
    static String failSuspend = CgUtil.getI18nMsg("rqstMgr.failSuspend");
    static String runFail = CgUtil.getI18nMsg("rqstMgr.runfail");
    static String missText = CgUtil.getI18nMsg("rqstMgr.miss");
    /**
     * Shared by every instance and created on the first render, so the console context must
     * already have an API handle by the time the table first paints.
     */
    static SMResourceAccess ra = null;

    /**
     * Exact combinations are tested before the single flags: 18 is 16|2, 20 is 16|4, 12 is 8|4.
     * Moved after the &4 or &2 tests, they would show as plain suspended or running. Other values
     * such as 24 or 1 get blank text.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {

        // The superclass returns this same label for every cell, after applying selection colours
        // and the default text. Whatever icon the previous cell set therefore stays on it unless a
        // branch below replaces or clears it.
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, selected, focused, row, column);

        String text = null;
        Icon icon = null;

        // value must be a non-null Integer; anything else throws.
        int status = ((Integer) value).intValue();
        if (ra == null) {
            ra = new SMResourceAccess(SMConsoleContext.getInstance().getAPIHandle());
        }

        // status is a bit mask; combined values are matched before the single suspended/running flags
        if (status == 16) {
            if (failIcon == null) {
                failIcon = new ImageIcon(ra.getImage("stdimages/Failed-16x16.gif"));
            }
            icon = failIcon;
            text = failText;

        } else if (status == 8) {
            if (successIcon == null) {
                successIcon = new ImageIcon(ra.getImage("stdimages/success.gif"));
            }
            icon = successIcon;
            text = successText;

        } else if (status == 32) {
            if (missIcon == null) {
                missIcon = new ImageIcon(ra.getImage("stdimages/MissedSchedule-16x16.gif"));
            }
            icon = missIcon;
            text = missText;

        } else if (status == 18) {
            if (runFailIcon == null) {
                runFailIcon = new ImageIcon(ra.getImage("stdimages/Run-Failure-16x16.gif"));
            }
            icon = runFailIcon;
            text = runFail;

        } else if (status == 20) {
            if (failSuspendIcon == null) {
                failSuspendIcon = new ImageIcon(ra.getImage("stdimages/Failure-Suspended-16x16.gif"));
            }
            icon = failSuspendIcon;
            text = failSuspend;

        } else if (status == 12) {
            if (sucSuspendIcon == null) {
                sucSuspendIcon = new ImageIcon(ra.getImage("stdimages/Success-Suspended-16x16.gif"));
            }
            icon = sucSuspendIcon;
            text = sucSuspend;

        } else if ((status & 4) != 0) {
            if (suspendIcon == null) {
                suspendIcon = new ImageIcon(ra.getImage("stdimages/Suspend-16x16.gif"));
            }
            icon = suspendIcon;
            text = suspendText;

        } else if ((status & 2) != 0) {
            if (runIcon == null) {
                runIcon = new ImageIcon(ra.getImage("stdimages/Running-16x16.gif"));
            }
            icon = runIcon;
            text = runText;

        } else if (status == 0) {
            if (normalIcon == null) {
                normalIcon = new ImageIcon(ra.getImage("stdimages/Queued-16x16.gif"));
            }
            icon = normalIcon;
            // Unlike the other texts, this one is looked up again on every call instead of once at
            // class load.
            text = CgUtil.getI18nMsg("rqstMgr.queued");

        } else {
            // A single space keeps the text non-empty. The icon must be cleared explicitly because
            // the reused label would otherwise keep the last cell's icon.
            text = " ";
            label.setIcon(null);
        }
        if (icon != null) {
            label.setIcon(icon);
        }
        label.setText(text);
        // The tooltip always matches the visible text, including the blank case.
        label.setToolTipText(text);
        return label;
    }
}
