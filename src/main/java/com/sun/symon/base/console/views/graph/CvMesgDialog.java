/*
 * Non-modal warning dialog that shows a multi-line message, one label per line, beside a warning
 * icon, with an OK button below. It registers itself as a window listener on the given parent, so
 * when the parent is closed the dialog disposes too. Pressing OK removes that listener and then
 * disposes. The icon is read as bytes from a class-relative resource and turned into an Image by
 * the AWT toolkit. If the resource is absent the icon label stays empty, and a read error is
 * logged instead of shown.
 */
package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.console.tools.editor.CtMarginPanel;
import com.sun.symon.base.utility.UcDDL;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;

class CvMesgDialog extends JDialog implements WindowListener{

public CvMesgDialog(final Window parent, String title, String mesg) {
    // Owned by a new hidden Frame rather than by the parent; false makes it non-modal. Its
    // lifetime is tied to the parent only through the listener added next.
    super(new Frame(), title, false);

    // listen to the parent so this dialog goes away when it closes.
    parent.addWindowListener(this);

    CtMarginPanel mesgPanel = new CtMarginPanel(new Insets(10, 5, 10, 10));
    mesgPanel.setLayout(new BoxLayout(mesgPanel, BoxLayout.Y_AXIS));
    // Each newline-separated piece becomes its own JLabel, stacked top to bottom by the Y_AXIS
    // BoxLayout.
    String[] allMessages = splitString(mesg, "\n");
    
    for (int i = 0; i < allMessages.length; i++) {
        JLabel line = new JLabel(allMessages[i]);
        line.setForeground(Color.black);
        mesgPanel.add(line);
    }
    JButton ok = new JButton("OK");

    Image img = null;
    JLabel imgLable = new JLabel("");
    CtMarginPanel imgPanel = new CtMarginPanel(new Insets(10, 10, 10, 8));
    imgPanel.setLayout(new BorderLayout());
    try {
        // loadImage returns null when the resource cannot be found, which leaves the icon label
        // blank.
        img = loadImage("Warn.gif");
        if (img != null)
            imgLable.setIcon(new ImageIcon(img));
    } catch(IOException ex) {
        // Only an IOException during reading is caught, and the dialog is still built without the
        // icon.
        UcDDL.logErrorMessage("CvMesgDialog:: -- failed to load image Warn.gif"); 
    }

    imgPanel.add("North", imgLable);
    CtMarginPanel buttonPanel = new CtMarginPanel(new Insets(5, 5, 5, 5));
    buttonPanel.add(ok);

    getContentPane().add("Center", mesgPanel);
    getContentPane().add("West", imgPanel);
    getContentPane().add("South", buttonPanel);
    
    ok.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent evt) {
           // Detaches from the parent first, so the parent no longer holds this disposed dialog
           // and will not call windowClosed on it later.
           parent.removeWindowListener(CvMesgDialog.this);
           dispose();
       }
    });
    
}

    /**
     * notify that my parent has been activated
     */
    public void windowActivated(WindowEvent e) {}

    /**
     * notify that my parent has been closed
     */
    public void windowClosed(WindowEvent e) {
        // Ties this dialog's lifetime to the parent's. Only the closed event acts; windowClosing
        // does nothing.
        dispose();
    }

    /**
     * notify that my parent is closing
     */
    public void windowClosing(WindowEvent e) {}

    /**
     * notify that my parent has been deactivated
     */
    public void windowDeactivated(WindowEvent e) {}

    /**
     * notify that my parent has been deiconified
     */
    public void windowDeiconified(WindowEvent e) {}

    /**
     * notify that my parent has been iconified 
     */
    public void windowIconified(WindowEvent e) {}

    /**
     * notify that my parent has opened 
     */
    public void windowOpened(WindowEvent e) {}


    // helper
    private String[] splitString(String s, String delim) {
        // Walks the string from start, cutting at each delimiter. The piece after the last
        // delimiter is always added, so "hello \naiai" gives ["hello ", "aiai"], "" gives [""],
        // and a trailing "\n" adds a final empty string.
        Vector v = new Vector();
        int start = 0;
        while (start != -1) {
            int index = s.indexOf(delim, start); 
            if (index == -1) {
                v.addElement(s.substring(start));
                start = -1;
            } else {
                v.addElement(s.substring(start, index));
                // Moves one character past the match, which fits the single-character "\n" passed
                // in.
                start = index + 1;
            }
        }
        // Copies the Vector into a String array in the same order.
        String[] string = new String[v.size()];
        int i = 0;
        while (i < v.size()) {
            string[i] = (String)v.elementAt(i);
            i++;
        }
        return string;
    }

    private Image loadImage(String imageName) throws IOException {
        InputStream is = getClass().getResourceAsStream(imageName);
        if (is == null)
            return null;
        // buf accumulates the whole resource; page is the fixed 1024-byte chunk each read fills.
        byte[] buf = new byte[1024];
        byte[] page = new byte[1024];
        int read, current = 0;
        // read returns -1 at end of stream; a 0-byte read simply loops again.
        while ((read = is.read(page)) >= 0) {
            // Doubles buf until the next chunk fits. For example, with buf at 1024, current 900
            // and read 200, the sum 1100 is at least 1024, so buf becomes 2048 and its first 900
            // bytes are copied over.
            while ((read + current) >= buf.length) {
            byte[] temp = new byte[buf.length*2];
            System.arraycopy(buf, 0, temp, 0, current);
            buf = temp;
        }
        System.arraycopy(page, 0, buf, current, read);
        current += read;
        }
        is.close();
        // Only the first current bytes hold data; the rest of buf is spare capacity.
        return Toolkit.getDefaultToolkit().createImage(buf, 0, current);
    }

    /**
     * Manual test entry point that shows a two-line message over a throwaway parent window.
     */
    public static void main(String[] args) {
        CvMesgDialog t = new CvMesgDialog(new Window(new Frame()), "test", "hello \naiai");
        t.setSize(200, 120);
        t.show();
    }
}
