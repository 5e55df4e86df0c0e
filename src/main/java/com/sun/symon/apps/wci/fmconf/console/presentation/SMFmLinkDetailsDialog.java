/*
 * Shows a read-only table of WCI links, with one row per link holding its two end strings and a
 * status string, optionally placed under an info panel that a subclass supplies. Both public
 * constructors delegate to the protected one. That constructor creates the Close button, fills the
 * table through getLinkRows, routes the window's close box and the Close button to closeDialog,
 * and packs last. The static createInfoPanel builds the label/value panel that a subclass can pass
 * in as that info panel.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmWciLinkData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog listing WCI links, one row each: the two ends (SC host:domain, slot, WCI and port)
 * and the link status.
 */
public class SMFmLinkDetailsDialog extends SMFmAbstractBaseDialog {

    /**
     * Column headings in display order; getLinkRows must produce rows with exactly these three
     * entries in this same order.
     */
    private String[] colNameStrings = {SMFmConfGlobal.getI18NString("LINK_END_A"),
                                       SMFmConfGlobal.getI18NString("LINK_END_B"),
                                       SMFmConfGlobal.getI18NString("LINK_STATUS")};

    /**
     * Tooltips are matched to the headings by index, so this array must stay the same length and
     * order as colNameStrings.
     */
    private String[] colToolTipStrings = {SMFmConfGlobal.getI18NString("TT_LINK_DET_END_A"),
                                          SMFmConfGlobal.getI18NString("TT_LINK_DET_END_B"),
                                          SMFmConfGlobal.getI18NString("TT_LINK_DET_STATUS")};

    private JButton closeButton;
    /**
     * Protected, so subclasses can reach the table that this class builds and fills.
     */
    protected SMFmTable table;

    public SMFmLinkDetailsDialog(JFrame parent, SMFmWciLinkData link, SMFmResourceAccess resAcc) {
        // Wraps the single link in a one-element list so it goes through the same row-building
        // path as the list constructor, with no info panel.
        this(parent, SMFmConfGlobal.getI18NString("LINK_DETAILS_TITLE"),
             Collections.singletonList(link), null, resAcc);
    }

    /**
     * @param links the SMFmWciLinkData to list
     */
    public SMFmLinkDetailsDialog(JFrame parent, List links, SMFmResourceAccess resAcc) {
        this(parent, SMFmConfGlobal.getI18NString("LINK_DETAILS_TITLE"), links, null, resAcc);
    }

    /**
     * @param infoPanel shown above the links, or null
     */
    protected SMFmLinkDetailsDialog(JFrame parent, String title, List links, JPanel infoPanel,
                                    SMFmResourceAccess resAcc) {
        super(parent, resAcc, title, 1, false, true);
        // Must run before the Close button listener is added below, because it is what creates
        // closeButton; without it that call would throw a NullPointerException.
        addButtonsToPanel();

        // The 12-pixel vertical gap separates the optional info panel in NORTH from the table in
        // CENTER.
        JPanel content = new JPanel(new BorderLayout(0, 12));
        if (infoPanel != null) {
            content.add(infoPanel, BorderLayout.NORTH);
        }
        table = new SMFmTable(colNameStrings, colToolTipStrings);
        // A null links list yields an empty row Vector, so the dialog still opens with an empty
        // table.
        table.setDataVector(getLinkRows(links));
        content.add(new JScrollPane(table), BorderLayout.CENTER);
        addToMainPanel(content);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeDialog();
            }
        });
        // Packs only after every component is added, so the dialog is sized to the finished
        // content.
        pack();
    }

    public void addButtonsToPanel() {
        closeButton = new JButton(SMFmConfGlobal.getI18NString("closeButton.label"));
        // The mnemonic is the first character of the localized mnemonic string.
        closeButton.setMnemonic(SMFmConfGlobal.getI18NString("closeButton.mnemonic").charAt(0));
        buttonPanel.add(closeButton);
    }

    /**
     * Hides the dialog first and then releases its window resources; this dialog registers no
     * fabric listener, so there is nothing to unregister here.
     */
    final void closeDialog() {
        setVisible(false);
        dispose();
    }

    /**
     * One row of Strings per link, in column order.
     */
    private Vector getLinkRows(List links) {
        Vector rows = new Vector();
        // Returns an empty Vector, not null, so setDataVector always receives a row collection.
        if (links == null) {
            return rows;
        }
        for (int i = 0; i < links.size(); i++) {
            SMFmWciLinkData link = (SMFmWciLinkData)links.get(i);
            // The first two entries of the array returned by getLinkString become end A and end B;
            // any further entries are ignored.
            String[] ends = link.getLinkString();
            // The numeric status is turned into display text, so the table holds only Strings.
            String[] row = {ends[0], ends[1], SMFmConfGlobal.getLinkStatusString(link.getStatus())};
            // Each row becomes its own Vector, giving the Vector-of-row-Vectors shape that is
            // passed to setDataVector.
            rows.add(new Vector(Arrays.asList(row)));
        }
        return rows;
    }

    /**
     * A panel of label/value lines, as the details dialogs show them above their tables.
     */
    static JPanel createInfoPanel(String[] labels, String[] values) {
        // Builds a two-column grid with labels on the left and values on the right. labels drives
        // the loop, so values must be at least as long as labels, or indexing throws an
        // ArrayIndexOutOfBoundsException.
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        // The WEST anchor left-aligns both the label and the value cell of every line.
        gc.anchor = GridBagConstraints.WEST;
        for (int i = 0; i < labels.length; i++) {
            // Pair i goes on grid row i; for example, three labels fill rows 0, 1 and 2.
            gc.gridy = i;
            gc.gridx = 0;
            // A weightx of zero keeps the label column at its natural width, while the value
            // column's weight of 1.0 takes all extra horizontal space.
            gc.weightx = 0.0;
            // Leaves 6 pixels below each line and 12 pixels between a label and its value; the
            // value cell below keeps only the bottom gap.
            gc.insets = new Insets(0, 0, 6, 12);
            panel.add(new JLabel(labels[i]), gc);
            gc.gridx = 1;
            gc.weightx = 1.0;
            gc.insets = new Insets(0, 0, 6, 0);
            // A null value is shown as an empty label instead of being passed to JLabel.
            panel.add(new JLabel(values[i] == null ? "" : values[i]), gc);
        }
        return panel;
    }
}
