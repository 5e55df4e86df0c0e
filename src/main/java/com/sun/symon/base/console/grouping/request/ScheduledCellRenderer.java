/*
 * Renders a boolean table cell as a localized yes or no label with a matching schedule icon and
 * tooltip. The resource accessor and both icons are static and loaded on first use, so every
 * renderer instance shares them.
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

class ScheduledCellRenderer extends DefaultTableCellRenderer {

    static String trueText = CgUtil.getI18nMsg("rqstMgr.yes");
    static String falseText = CgUtil.getI18nMsg("rqstMgr.no");
    static Icon schIcon = null;
    static Icon noSchIcon = null;
    static SMResourceAccess ra = null;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {

        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, selected, focused, row, column);

        // The cell value must be a Boolean; null or any other type throws here.
        boolean isScheduled = ((Boolean) value).booleanValue();

        String text = null;
        Icon icon = null;

        // Built on the first render from the console's API handle, and reused by later renders.
        if (ra == null) {
            ra = new SMResourceAccess(SMConsoleContext.getInstance().getAPIHandle());
        }

        if (isScheduled) {
            if (schIcon == null) {
                schIcon = new ImageIcon(ra.getImage("stdimages/Schedule-Yes-16x16.gif"));
            }
            icon = schIcon;
            text = trueText;
        } else {
            if (noSchIcon == null) {
                noSchIcon = new ImageIcon(ra.getImage("stdimages/Schedule-No-16x16.gif"));
            }
            icon = noSchIcon;
            text = falseText;
        }

        // Text and tooltip replace what the superclass set from the value, so the raw Boolean text
        // is not shown.
        label.setIcon(icon);
        label.setText(text);
        label.setToolTipText(text);
        return label;
    }
}
