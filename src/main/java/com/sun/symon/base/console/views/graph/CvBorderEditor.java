/*
 * Shows a titled panel with two rows, a combo box of six border styles and a text field for a
 * border width, laid out by a GridBagLayout. The combo items are added in the same order as the
 * constants NONE through OUT, so the selected index maps one-to-one onto a constant through
 * getBorderType and onto a key string through getBorderTypeString. setBorderType maps a constant
 * back to an index. getBorderWidth parses the width text and turns bad input into a
 * CvGraphInvalidInputException.
 */
package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CvBorderEditor extends JPanel {
    
    private JComboBox borderType = new JComboBox();
    /**
     * Starts with the text "2" and a width of 20 columns.
     */
    private JTextField borderWidth = new JTextField("2", 20);
    private JLabel typeLabel, widthLabel;
    
    /**
     * Each constant equals the combo index of its style, so getBorderKey and setBorderType agree
     * in both directions.
     */
    public static final int NONE = 0;
    public static final int PLAIN = 1;
    public static final int ETCHED_IN = 2;
    public static final int ETCHED_OUT = 3;
    public static final int IN = 4;
    public static final int OUT = 5;
    
    
    public CvBorderEditor() {
        String base = "base.console.views.graph.Graph:border.style.";
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints(); 
	setLayout(gridbag);
	c.insets = new Insets(5,5,5,5);
        
        typeLabel = new JLabel(UcInternationalizer.translateKey("base.console.views.graph.Graph:i18nBorderType"));
        widthLabel = new JLabel(UcInternationalizer.translateKey("base.console.views.graph.Graph:i18nBorderWidth"));
        typeLabel.setLabelFor(borderType);
        widthLabel.setLabelFor(borderWidth);
        // This add order fixes the indices that getBorderTypeString, getBorderKey and
        // setBorderType hard-code, so reordering these lines breaks all three.
        borderType.addItem(UcInternationalizer.translateKey(base+"none"));
        borderType.addItem(UcInternationalizer.translateKey(base+"plain"));
        borderType.addItem(UcInternationalizer.translateKey(base+"etchedin"));
        borderType.addItem(UcInternationalizer.translateKey(base+"etchedout"));
        borderType.addItem(UcInternationalizer.translateKey(base+"in"));
        borderType.addItem(UcInternationalizer.translateKey(base+"out"));
        
        addRow(gridbag,c,typeLabel,borderType);
        addRow(gridbag,c,widthLabel,borderWidth);
        setBorder(BorderFactory.createTitledBorder(UcInternationalizer.translateKey("base.console.views.graph.Graph:i18nBorder")));
    }
    
    public JTextField getBorderWidthField() {
	return borderWidth;
    }
     
    /**
     * Puts c1 in a fixed cell (weight 0) and c2 in a stretching cell (weight 1) that ends the row
     * with REMAINDER. The shared constraints are left holding REMAINDER, which is why gridwidth is
     * set back to 1 at the start of each call.
     */
    private void addRow(GridBagLayout gridbag, GridBagConstraints c, Component c1, Component c2) {
	c.weightx = 0.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = 1;
	gridbag.setConstraints(c1, c);
	this.add(c1);
	c.weightx = 1.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = GridBagConstraints.REMAINDER; //end row
	gridbag.setConstraints(c2, c);
	this.add(c2);
    }
 
     /**
     * With the selected border index, we can find the configuration key
     * associated with the border.
     *
     * @return The configuration key
     */ 
    public String getBorderTypeString() {
       // getSelectedIndex gives -1 when nothing is selected; that and any index above 5 fall
       // through to "none".
       int key = borderType.getSelectedIndex();
       if (key == 0 ) return "none";
       else if (key == 1) return "plain";
       else if (key == 2) return "etchedin";
       else if (key == 3) return "etchedout";
       else if (key == 4) return "in";
       else if (key == 5) return "out";
       return "none";
    }
    
     /**
     * With the selected border index, we can find the configuration key
     * associated with the border. The configuration key can be 
     * persisted.
     *
     * @return An int
     */
     public int getBorderType() {
	// For example, picking the third item (index 2) returns ETCHED_IN, whose value is also 2.
	return getBorderKey(borderType.getSelectedIndex());
     }
 
     /**
     * Map the border index to a valid int. The configuration key can be
     * persisted.
     *
     * @return An int
     */ 
     private int getBorderKey(int index) {
        // Indices outside 0 to 5, including -1, map to NONE.
        if (index == 0 ) return NONE;
        else if (index == 1) return PLAIN;
      	else if (index == 2) return ETCHED_IN;
     	else if (index == 3) return ETCHED_OUT;
       	else if (index == 4) return IN;
       	else if (index == 5) return OUT;
	return NONE;
     }
     
    /**
     * Find a UI index corresponding to these valid border types.
     * @param type	A valid type
     * @see CvBorderEditor
     */      
     public void setBorderType(int type) {
	// Unknown values select the first item, so setBorderType(42) shows "none", while
	// setBorderType(OUT) selects index 5.
	if (type == IN) borderType.setSelectedIndex(4);
	else if (type == OUT) borderType.setSelectedIndex(5);
	else if (type == PLAIN) borderType.setSelectedIndex(1);
	else if (type == ETCHED_IN) borderType.setSelectedIndex(2);
        else if (type == ETCHED_OUT) borderType.setSelectedIndex(3);
	else borderType.setSelectedIndex(0); //None
     }

     /**
     * @return The trimmed border width text
     */     
     public String getBorderWidthString() {
	 return borderWidth.getText().trim();
     }

     /**
     * Parses the border width text.
     * @return An int
     */
     public int getBorderWidth() throws CvGraphInvalidInputException {
         // Trimming lets " 3 " parse as 3. Text such as "", "3.5" or "abc" makes the Integer
         // constructor throw NumberFormatException, which becomes a CvGraphInvalidInputException
         // with a translated message. Negative text like "-1" is returned as is.
         String str = borderWidth.getText().trim();
         int i = 0;
	 try {
	     Integer t = new Integer(str);
	     return t.intValue();
	 } catch (NumberFormatException e) {
	     String invalid = 
            UcInternationalizer.translateKey("base.console.views.graph.Graph:invalidborder");
	     throw new CvGraphInvalidInputException(invalid);
	 }
     }
	
     public void setBorderWidth(int width) {
	borderWidth.setText((new Integer(width)).toString());
     }
     
     /**
      * The constructor ties each label to its control with setLabelFor, so this mnemonic moves
      * focus to the combo box.
      */
     public void setTypeMnemonic(char c) {
	typeLabel.setDisplayedMnemonic(c);
     }

     public void setWidthMnemonic(char c) {
	widthLabel.setDisplayedMnemonic(c);
     }
     
     /**
      * Only the text changes; the label stays tied to its control and keeps any mnemonic already
      * set.
      */
     public void resetTypeLabel(String str) {
	typeLabel.setText(str);
     }       
     
     public void resetWidthLabel(String str) {
	widthLabel.setText(str);
    }
    
   
}
