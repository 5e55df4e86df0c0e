/*
 * Builds a panel that lists one row per product from a license table on the topology agent and
 * lets the user edit each product's maximum. The caller constructs it, calls setRequestHandle,
 * then calls init. init builds four column URLs and has getInfo read them in one request. getInfo
 * adds a name label, a used label and an editable maximum field to dataPanel for each product.
 * Pressing Enter in a maximum field writes its text back through the same request handle, to the
 * max column for that field's key.
 */
package com.sun.symon.base.console.tools.info;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CtInfoSummary extends JPanel implements AwxServiceManager {
    /**
     * These constants are resource-bundle keys passed to translate, not display text.
     */
    private final String PROFILE_LABEL = "profileLabel";
    private final String PRODUCT_NAME = "product";
    private final String LOADED_NUMBER = "unitUsed";
    private final String TOTAL_NUMBER = "comment";
    private final String SET_ERR = "setError";
    private final String GET_ERR = "getError";

    // The parent of this dialog.
    private Component owner;

    // The SMRawDataRequest object for this dialog.
    private SMRawDataRequest req;

    // The main panel.
    private JPanel mainPanel;
    /**
     * Starts empty; getInfo fills it with product rows, and it sits on its own row below the
     * header labels.
     */
    private JPanel dataPanel;

    private Object handle;

    // Service provider.
    private AwxServiceProvider SvcProvider;

    private int i = 0;

    // An url array containing the URLs used by this dialog.
    String[] urls = new String[4];

    /**
     * Lays out only the header: the profile label on a full row, then three column titles on one
     * row. The product rows are added later by getInfo.
     */
    public CtInfoSummary() {
        mainPanel = new JPanel(new GridBagLayout());
        dataPanel = new JPanel(new GridBagLayout());

        JLabel profileLabel = new JLabel(translate(PROFILE_LABEL));
        JLabel productLabel = new JLabel(translate(PRODUCT_NAME));
        JLabel loadedLabel = new JLabel(translate(LOADED_NUMBER));
        JLabel totalLabel = new JLabel(translate(TOTAL_NUMBER));

        // Layout the components on this panel
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;

        // REMAINDER ends the row after the profile label, so the column titles start on the next
        // row.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(12,5,0,0);
        mainPanel.add(profileLabel,c);

        c.gridwidth = 1;
        c.insets = new Insets(12,5,0,0);
        mainPanel.add(productLabel,c);

        // The column titles are spaced only by these left insets.
        c.insets = new Insets(12,170,0,0);
        mainPanel.add(loadedLabel,c);

        c.insets = new Insets(12,30,0,0);
        mainPanel.add(totalLabel,c);

        // consuming spare horizontal space
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(0,0,0,0);
        // The weighted empty label takes the spare width, so with the NORTHWEST anchor the titles
        // stay packed to the left.
        c.weightx = 1.0;
        mainPanel.add(new JLabel(),c);

        // Add data panel
        mainPanel.add(dataPanel,c);
        add(mainPanel);
    }

    public void setRequestHandle(SMRawDataRequest req) {
        this.req = req;
    }

    public void registerServiceProvider(AwxServiceProvider svcProvider) {
        SvcProvider = svcProvider;
    }

    /**
     * Does nothing unless setRequestHandle has been called first. The order of urls matters:
     * getInfo reads results by position, and the edit listener uses urls[1] as the max column.
     */
    public void init() {
        if ( req != null ) {
            String urlPrefix = req.getTopologyBaseURL();
            urlPrefix += "mod/topology-license/topoObjectStats/licByPackTable/licByPackEntry/";
            urls[0] = urlPrefix+"fullname";
            urls[1] = urlPrefix+"max";
            urls[2] = urlPrefix+"used";
            urls[3] = urlPrefix+"keytype";

            try {
                getInfo();
            } catch ( SMAPIException e ) {
                // Any SMAPIException from getInfo is reported in a dialog, so init itself does not
                // throw.
                UcDialog.showError(mainPanel,translate(GET_ERR));
            }
        }
    }

    /**
     * Fetches all four columns in one getURLValue call and indexes the outer result array in the
     * same order as urls.
     */
    public void getInfo() throws SMAPIException {
        StObject[][] result = req.getURLValue( urls );
        int count = Array.getLength(result);

        // If fewer than four column results come back, an error dialog is shown and no rows are
        // built.
        if ( count < 4 ) {
            UcDialog.showError(mainPanel,translate(GET_ERR));
        }
        else {
            Vector pListName = new Vector();
            Vector pListMax  = new Vector();
            Vector pListUsed = new Vector();
            Vector pListKey  = new Vector();

            // Only the first element of each column result is used. It is cast to StString and its
            // text is decomposed into the matching vector.
            UcListUtil.decomposeList(((StString)result[0][0]).toString(), pListName );
            UcListUtil.decomposeList(((StString)result[1][0]).toString(), pListMax );
            UcListUtil.decomposeList(((StString)result[2][0]).toString(), pListUsed );
            UcListUtil.decomposeList(((StString)result[3][0]).toString(), pListKey );

            // One row per product
            for ( int i=0; i<pListName.size(); i++ ) {
                // All four vectors are read with the same index up to the size of the name list,
                // so the other lists need at least that many entries.
                JLabel nameLabel = new JLabel((String)pListName.elementAt(i));
                JLabel usedLabel = new JLabel((String)pListUsed.elementAt(i));
                JTextField maxText = new JTextField(15);
                GridBagConstraints c = new GridBagConstraints();

                // Setup text fields
                maxText.setMargin(new Insets(1,3,2,0));

                // Setup fonts for the various fields
                Font nameFont = new Font("Dialog", Font.PLAIN, 12);
                nameLabel.setFont(nameFont);
                nameLabel.setForeground(Color.black);
                // A fixed 210-pixel preferred width keeps the name column the same width whatever
                // the product name is.
                nameLabel.setPreferredSize(new Dimension(210, 13));

                Font usedFont = new Font("Dialog", Font.PLAIN, 12);
                usedLabel.setFont(usedFont);
                usedLabel.setForeground(Color.black);

                // set value and key
                maxText.setText((String)pListMax.elementAt(i));
                // The field's component name carries the row key, so the listener can tell which
                // entry to update from the event source alone.
                maxText.setName((String)pListKey.elementAt(i));

                c.gridwidth = 1;
                c.anchor = GridBagConstraints.NORTHWEST;
                c.insets = new Insets(6,5,0,0);
                c.fill = GridBagConstraints.HORIZONTAL;
                dataPanel.add(nameLabel,c);

                c.insets=new Insets(6,10,0,0);
                dataPanel.add(usedLabel,c);

                c.insets=new Insets(6,90,0,12);
                dataPanel.add(maxText,c);

                // consuming spare horizontal space
                c.gridwidth = GridBagConstraints.REMAINDER;
                c.insets = new Insets(0,0,0,0);
                c.weightx = 1.0;
                // The weighted filler ends the row, so the next product starts a new row in
                // dataPanel.
                dataPanel.add(new JLabel(),c);

                // add listener
                maxText.addActionListener(new ActionListener() {
                    // JTextField fires this when Enter is pressed. For key K, the target URL is
                    // urls[1]+"#K", and the field's text is sent as the one StString value.
                    public void actionPerformed(ActionEvent ev) {
                        try {
                            JTextField textField = (JTextField)ev.getSource();
                            String maxTextKey = textField.getName();
                            String[] maxUrl = new String[1];
                            maxUrl[0] = urls[1]+"#"+maxTextKey;
                            StObject[][] setval = new StObject[1][1];
                            setval[0][0] = new StString(textField.getText());

                            // set the new maximum for this key
                            req.setURLValue(maxUrl,setval);
                            // transfer focus
                            textField.transferFocus();
                        } catch (SMAPIException e) {
                            // report the error
                            UcDialog.showError(mainPanel,translate(SET_ERR));
                            // After the dialog, the failure is also logged together with the
                            // exception message.
                            UcDDL.logErrorMessage("Failed to set data to agent.");
                            UcDDL.logErrorMessage(e.getMessage());

                        }
                    }
                });
            }
        }
    }

    /**
     * Looks up the key in the InfoBundle resource bundle through UcInternationalizer.
     */
    public String translate(String key) {
        String path = "com.sun.symon.base.console.tools.info.InfoBundle:";
        return UcInternationalizer.translateKey(path+key);
    }
}
