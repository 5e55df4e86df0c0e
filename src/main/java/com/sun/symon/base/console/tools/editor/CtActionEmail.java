/*
 * A Swing panel for editing an email alarm action, with a recipient field and a scrollable,
 * word-wrapping message area laid out in a GridBagLayout grid. getData turns the two fields into
 * one colon-separated string that starts with "email.sh:", or returns an empty string when no
 * recipient is entered. setData fills the fields back from a string array in which the recipient
 * is at index 1 and the message at index 2.
 */
package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class CtActionEmail extends JPanel {
    public JTextArea message = new JTextArea(5, 25);
    private JLabel l1 = new JLabel(translate("to")),
                   l3 = new JLabel(translate("message"));
    private JTextField to = new JTextField();
    private JScrollPane pane =
            new JScrollPane(message, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    private String emailAddress;
    private String emailMessage;

    /**
     * Prefixes the key with the ActionLabels resource name, so "to" is looked up as
     * "base.console.tools.editor.ActionLabels:to".
     */
    public String translate(String s) {
        return UcInternationalizer.translateKey("base.console.tools.editor.ActionLabels:"+s);
    }

    public String getData() {
        // A blank recipient means no email action, so the result is empty rather than "email.sh::"
        // followed by the message.
        if (to.getText().compareTo("") == 0)
            return "";
        else {
            StringBuffer data = new StringBuffer("email.sh:");
            data.append(to.getText());
            data.append(':');
            // Newlines become spaces so the result stays on one line; for example, to "ops" and
            // message "disk\nfull" give "email.sh:ops:disk full".
            data.append((message.getText()).replace('\n', ' '));
            return data.toString();
        }
    }

    /**
     * The array needs at least three elements, because index 0 is skipped; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setData(String[] s) {
        to.setText(s[1]);
        message.setText(s[2]);
    }

    public JTextArea getMessageArea() {
        return message;
    }

    public CtActionEmail() {
        GridBagConstraints c = new GridBagConstraints();
        setLayout(new GridBagLayout());
        to.setMargin(new Insets(1, 3, 2, 0));
        message.setMargin(new Insets(1, 3, 2, 0));
        message.setLineWrap(true);
        message.setWrapStyleWord(true);
        // Each label sits right-aligned in the first column, and its field takes the rest of the
        // row (REMAINDER) and stretches horizontally.
        c.anchor = GridBagConstraints.NORTHEAST;
        c.insets = new Insets(12,12,0,0);
        add(l1, c);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(12,6,0,12);
        add(to, c);
            l1.setLabelFor(to);
            l1.setDisplayedMnemonic(translate("to.mnemonic").charAt(0));
        c.anchor = GridBagConstraints.NORTHEAST;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.gridwidth = 1;
        c.insets = new Insets(12,69,0,0);
        add(l3, c);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        // With weighty 1.0, the message area gets all the extra vertical space when the panel
        // grows.
        c.weighty = 1.0;
        c.insets = new Insets(11,6,12,12);
        add(pane, c);
            l3.setLabelFor(message);
            l3.setDisplayedMnemonic(translate("message.mnemonic").charAt(0));
    }
}
