package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.common.CustomLayout;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Switch icon in the topology panel
 * Shows the switch label, one line each for:
 * SUN FIRE LINK
 * SWITCH
 * (switch hostname)
 */
public class SMFmPvSwitchGraphic extends JPanel implements SMFmGraphicInterface {

    /**
     * LEFT_SWITCH draws ports and port numbers on the right edge; RIGHT_SWITCH, or any other
     * value, draws them on the left edge.
     */
    public static final int LEFT_SWITCH = 0;
    public static final int RIGHT_SWITCH = 1;
    /**
     * This is the value returned by getType.
     */
    private static final int TYPE = 4;

    private static final int PORT_WIDTH = 6;
    private static final int PORT_HEIGHT = 10;
    private static final int PORTNUM_WIDTH = 8;
    private static final int PORTNUM_HEIGHT = 10;
    private static final int PORTNUM_PORT_HGAP = 3;
    private static final int LABEL_SWITCH_VGAP = 3;  // empty space between label and switch
    private static final int LABEL_HEIGHT = 10;  // height of labels in switch header

    private static final float SWITCH_FONT_SIZE = 10f;
    private static final float PORTNUM_FONT_SIZE = 9f;
    // size of the switch label below the switch
    private static final int TEXT_LABEL_WIDTH = 100;
    private static final int TEXT_LABEL_HEIGHT = 12;
    private static final float TEXT_LABEL_FONT_SIZE = 11f;
    
    private int SWITCH_WIDTH;
    private int SWITCH_HEIGHT;
    
    /**
     * Vertical spacing of the ports: port i is centred at PORT_HGAP*(i+1).
     */
    private float PORT_HGAP; 
    private static final Color PORT_COLOR = Color.black;
    
    // dark blue for selected
    // This is the background color of the button.
    private static final Color SWITCH_SELECTED_COLOR = new Color(100, 100, 150);
    private static final Color SWITCH_TEXT_COLOR = new Color(220, 220, 220);

    private static final Color SWITCH_CASCADED_COLOR = new Color(204, 204, 204);
    private static final Color LED_ON_COLOR = new Color(0, 230, 0);
    private static final Color LED_OFF_COLOR = new Color(160, 160, 160);
    private static final Color LED_ERROR_COLOR = new Color(225, 0, 0);	


    boolean cascaded;
    int orientation;

    private boolean selected;
    private int numPorts;
        
    // position of the switch
    int xCord, yCord;
	
    private JLabel[] ports;
    private JLabel[] portNumbers;
	
    private SMFmNodeData nData;
	
    private SMFmSwitchPopupMenu POPUP_MENU;
    private SMFmResourceAccess resAcc;
	
    /**
     * constructor
     * 
     * @param nData The data beyond the data for display purpose.
     * @param xCord x position of the switch
     * @param yCord y position of the switch
     * @param width width of the switch
     * @param height height of the switch
     * @param numPorts number of ports for this switch
     * @param orientation left or right style (format) printing 
     * @param resAcc SMFmResourceAccess
     */
    
    public SMFmPvSwitchGraphic(SMFmNodeData nData, int xCord, int yCord, int width, int height, 
        int numPorts, int orientation, SMFmResourceAccess resAcc) {
        
        this.resAcc = resAcc;
		
        this.POPUP_MENU = new SMFmSwitchPopupMenu(resAcc);
        this.cascaded = false;
        this.nData = nData;

        this.numPorts = numPorts;
	// Orientation, the sizes and PORT_HGAP must all be set before redrawAll, which reads them.
	this.orientation = orientation;
	
	this.SWITCH_WIDTH = width;
        this.SWITCH_HEIGHT = height;
	
        // The division is done on ints before widening to float. For example, height 100 with 8
        // ports gives 11.0, centring the ports at 11, 22, ... 88.
        this.PORT_HGAP = height/ (numPorts+1); // set port and port number gap
		
		
        this.xCord = xCord;
	this.yCord = yCord;

        setBounds(xCord, yCord, width, height);

	redrawAll();
    }

    /**
     * get backgroud color
     * @return Color 
     */

    public static Color getBackgroundColor() {
        return SWITCH_SELECTED_COLOR;
    }
    
    /**
     * get foregroud text label color
     * @return Color
     */
    public static Color getForegroundColor() {
        return SWITCH_TEXT_COLOR;
    }
    
    public int getType(){
        return this.TYPE;
    }
    
    public int getIconWidth(){
        return this.SWITCH_WIDTH;
    }
    
    public int getIconHeight(){
        return this.SWITCH_HEIGHT;
    }
    
    /**
     * get infobar text
     */
    
    public String getInfobarText(){
        return nData.getScHost();
    }
	
    public JLabel getTextLabel(){
        // Cascaded switches have no text label, so callers must handle null.
        if(isCascadedSwitch())
            return null;
        JLabel jLabel = new JLabel();
        jLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel.setText(nData.getScHost());
        jLabel.setToolTipText(nData.getScHost());
        jLabel.setFont(jLabel.getFont().deriveFont(TEXT_LABEL_FONT_SIZE));
        // The label is centred under the switch using the constructor position. A 60 px switch at
        // x 200 puts the 100 px label at x 180, just below the switch.
        jLabel.setBounds(xCord-(TEXT_LABEL_WIDTH-SWITCH_WIDTH)/2, yCord+SWITCH_HEIGHT,
            TEXT_LABEL_WIDTH, TEXT_LABEL_HEIGHT);
        return jLabel;
    }
    
    /**
     * for physical view reference.
     */
    public int getTotalHeight(){
        // This includes the label height even for a cascaded switch, which has no label.
        return SWITCH_HEIGHT+TEXT_LABEL_HEIGHT;
    }
    
    /**
     * for physical view reference.
     */
    public int getTotalWidth(){
        // Returns the wider of the switch and its label, since the label may overhang the switch.
        return (SWITCH_WIDTH > TEXT_LABEL_WIDTH) ? SWITCH_WIDTH : TEXT_LABEL_WIDTH;
    }
	
    /**
     * return the underlying object from SMFmGraphicInterface.
     */
    public Object getUserObject() {
        return this.nData;
    }
	
    /**
     * highlight the switch.
     */
    public void highlight() {
        setBorder(BorderFactory.createLineBorder(SMFmGraphicInterface.HIGHLIGHT_COLOR, 1));		
        repaint();
        revalidate();
    }
    
    /**
     * init port numbers on left side.
     */
    private void initPortNumLeft() {
        portNumbers = new JLabel[this.numPorts];
        for( int i=0; i<numPorts; i++ ) {
            String num = String.valueOf(i);
            JLabel portNumber = new JLabel(num);
            portNumbers[i] = portNumber;
	        portNumber.setForeground(Color.black);
	        portNumber.setFont(portNumber.getFont().deriveFont(PORTNUM_FONT_SIZE));
            // The number sits right of the port (x = 6 + 3 = 9) and is vertically centred on it.
            // Like initPortNumRight, it is stored in portNumbers.
            portNumber.setBounds(PORT_WIDTH+PORTNUM_PORT_HGAP, (int)(PORT_HGAP*(i+1)-PORTNUM_HEIGHT/2f),
				PORTNUM_WIDTH, PORTNUM_HEIGHT);
            this.add(portNumber);
        }
    }
	
    /**
     * init port numbers on right side.
     */
    private void initPortNumRight() {
	
    	portNumbers = new JLabel[this.numPorts];
    	for( int i=0; i<this.numPorts; i++ ) {
	    String num = String.valueOf(i);
	    JLabel portNumber = new JLabel(num);
	    portNumber.setForeground(SWITCH_TEXT_COLOR);
	    portNumber.setHorizontalAlignment(SwingConstants.RIGHT);
	    portNumber.setFont(portNumber.getFont().deriveFont(PORTNUM_FONT_SIZE));
	    // Right-aligned just inside the port: x = width - 6 - 3 - 8 = width - 17.
	    portNumber.setBounds(SWITCH_WIDTH-PORT_WIDTH-PORTNUM_PORT_HGAP-PORTNUM_WIDTH, 
		(int)(PORT_HGAP*(i+1)-PORTNUM_HEIGHT/2f), PORTNUM_WIDTH, PORTNUM_HEIGHT);
	    this.add(portNumber);
	    this.portNumbers[i] = portNumber;
    	}
    }
	
    /**
     * init ports on left side.
     */
    private void initPortsLeft() {
        ports = new JLabel[this.numPorts];
        for(int i=0; i<this.numPorts; i++){
            JLabel port = new JLabel();
            port.setBackground(PORT_COLOR);
            port.setOpaque(true);
            // A black box on the left edge, centred on PORT_HGAP*(i+1).
            port.setBounds(0, (int)(PORT_HGAP*(i+1)-PORT_HEIGHT/2f), PORT_WIDTH, PORT_HEIGHT);
            this.add(port);
            ports[i] = port;
        }
    }
    
    /**
     * init ports on right side.
     */
    private void initPortsRight() {
    	this.ports = new JLabel[this.numPorts];
    	for(int i=0; i<this.numPorts; i++){
    	    JLabel port = new JLabel();
    	    port.setBackground(PORT_COLOR);
    	    port.setOpaque(true);
    	    // Flush with the right edge, at x = width - 6.
    	    port.setBounds(SWITCH_WIDTH-PORT_WIDTH, (int)(PORT_HGAP*(i+1)-PORT_HEIGHT/2f), PORT_WIDTH, PORT_HEIGHT);
    	    this.add(port);
    	    this.ports[i] = port;
    	}
    }
    
    /**
     * overriding of SMFmGraphicInterface method
     */

    public boolean isCascadedSwitch() {
	return cascaded;
    }

    /**
     * draw the switch
     */

    private void redrawAll() {
        setLayout(new CustomLayout());
        setBounds(xCord, yCord, SWITCH_WIDTH, SWITCH_HEIGHT);
        setBackground(SWITCH_SELECTED_COLOR);
        setForeground(SWITCH_TEXT_COLOR);
        setOpaque(true);
        setToolTipText(SMFmConfGlobal.getI18NString("SUN_FIRE_LINK_SWITCH"));
        JLabel title1 = new JLabel(SMFmConfGlobal.getI18NString("SUN_FIRE_LINK"));
        title1.setFont(title1.getFont().deriveFont(SWITCH_FONT_SIZE));
        title1.setHorizontalAlignment(SwingConstants.CENTER);
        // The two title rows sit at y 3 and 13, each 10 px high.
        title1.setBounds(0, LABEL_SWITCH_VGAP, SWITCH_WIDTH, LABEL_HEIGHT);
        title1.setForeground(SWITCH_TEXT_COLOR);
        add(title1);
        JLabel title2 = new JLabel(SMFmConfGlobal.getI18NString("SWITCH"));
        title2.setFont(title2.getFont().deriveFont(SWITCH_FONT_SIZE));
        title2.setHorizontalAlignment(SwingConstants.CENTER);
        title2.setBounds(0, LABEL_HEIGHT + LABEL_SWITCH_VGAP, SWITCH_WIDTH, LABEL_HEIGHT);
        title2.setForeground(SWITCH_TEXT_COLOR);
        add(title2);
	if (orientation == LEFT_SWITCH) {
            initPortsRight();
            initPortNumRight();
        } else {
            initPortNumLeft();
            initPortsLeft();
        }
    }
	
    public void setCascadedSwitch(boolean status) {
	this.cascaded = status;
	// Clear the children first, because redrawAll adds all the labels and ports again.
	removeAll();
	redrawAll();
    }

    /**
     * Set the number shown for a port. The label currently showing
     * newNum gets the old number of the given port, so the two are swapped.
     */

    public void setPortNumber(int switchPort, int newNum) {
	// portNumbers is filled by initPortNumLeft or initPortNumRight, for either orientation. Indices at or
	// above numPorts are ignored.
	if (switchPort >= this.numPorts || newNum >= this.numPorts) {
	    return;
	} 
	// only act if the number actually changed
	if (!(portNumbers[switchPort].getText()).equals(String.valueOf(newNum))) {
	    // swap with the label currently showing the new number
	    for(int i =0; i<this.portNumbers.length; i++) {
		// The labels start as 0..numPorts-1 and each swap keeps them distinct, so at most one
		// other label matches. For example, labels 0,1,2 with setPortNumber(0, 2) become 2,1,0.
		if ((portNumbers[i].getText()).equals(String.valueOf(newNum))) {
		    String oldstrFORnewS = portNumbers[switchPort].getText();
		    portNumbers[switchPort].setText(String.valueOf(newNum));
		    portNumbers[switchPort].repaint();
		    portNumbers[i].setText(oldstrFORnewS);
		    portNumbers[i].repaint();
		}
	    }
	}
    }


    /**
     * overriding of SMFmGraphicInterface method
     */

    public void setUserObject(Object o) {
	// Any object other than an SMFmNodeData fails the cast.
	this.nData = (SMFmNodeData)o;
    }

	
    /**
     * overriding of SMFmGraphicInterface method
     */

    public void showDetailsDialog() {
	// The top-level ancestor must be a JFrame for this cast to succeed.
	SMFmWnodeDetailsDialog smd = new SMFmWnodeDetailsDialog((javax.swing.JFrame)this.getTopLevelAncestor(),
	this.nData,resAcc);
	smd.show();
    }
	
    /**
     * overriding of SMFmGraphicInterface method
     */

    public void showPopupMenu(Component org, int x, int y) {
	this.POPUP_MENU.show(org, x, y);
    }
	

    /**
     * remove the highlight style
     */
    
    public void unhighlight() {
        setBorder(null);
        repaint();
        revalidate();
    }
}
