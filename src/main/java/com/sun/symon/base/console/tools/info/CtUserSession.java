/*
 * A panel that shows the console session's user id and server host in a two-row grid of caption
 * and value labels. Both values are read once from the console API handle in the constructor and
 * are not refreshed afterwards.
 */
package com.sun.symon.base.console.tools.info;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Displays information about the current user session.
 */
public class CtUserSession extends JPanel
{
    private SMRawDataRequest req;
    private JPanel mainPanel;

    JLabel userID = new JLabel();
    JLabel serverHost = new JLabel();

    JLabel userIDValue = new JLabel();
    JLabel serverHostValue = new JLabel();

    JLabel title = new JLabel();

    public CtUserSession()
    {
        // The request handle comes from the console context singleton; the panel reads the user id
        // and server host from it below.
        req = SMConsoleContext.getInstance().getAPIHandle();
        mainPanel = new JPanel(new GridBagLayout());

        userID.setText(localize("userID") + ":");
        // Only the value labels are given an explicit plain 12-point Dialog font; the caption
        // labels keep the look-and-feel default.
        userIDValue.setFont(new Font("Dialog", Font.PLAIN, 12));
        userIDValue.setText(req.getUserId());
        serverHost.setText(localize("serverHost") + ":");
        serverHostValue.setFont(new Font("Dialog", Font.PLAIN, 12));
        serverHostValue.setText(req.getServerHost());

        // Column 0 holds the captions and column 1 the values. The first row has a larger top
        // inset (20) and the second row a larger bottom inset (10), which frames the pair.
        mainPanel.add(userID, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(20, 10, 5, 10), 0, 0));
        mainPanel.add(userIDValue, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(20, 10, 5, 10), 0, 0));
        mainPanel.add(serverHost, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 10, 10, 10), 0, 0));
        mainPanel.add(serverHostValue, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 10, 10, 10), 0, 0));

        add(mainPanel);
    }

    //
    // Localize a key value for the bundle file
    //
    public String localize(String key) 
    {
        // Prefixes the key with the ConsoleGeneric bundle path before translation; callers pass
        // bare keys such as userID.
        return UcInternationalizer.translateKey(
            "com.sun.symon.base.console.ConsoleGeneric:"+key);
    }

}
