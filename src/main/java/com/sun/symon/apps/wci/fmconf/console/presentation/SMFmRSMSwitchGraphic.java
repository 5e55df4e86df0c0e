/*
 * Draws a switch panel at a given position and size, with numPorts small square ports and a round
 * LED beside each one. Ports and LEDs with odd indexes run down the right edge and those with even
 * indexes down the left, two indexes per row. The constructor computes the vertical gap from
 * ledTopY and portTopY and places every child with setBounds. It then lays light strips on the top
 * and left edges and dark strips on the bottom and right for a raised look. setLedOn, setLedOff
 * and setLedError switch the LED at a port index, and the nested LedGraphic paints that LED as a
 * colored circle with a matching tooltip.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.common.CustomLayout;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SMFmRSMSwitchGraphic extends JPanel {

    public static final int LEFT_SWITCH = 0;
    public static final int RIGHT_SWITCH = 1;

    /**
     * An LED is a circle of diameter LED_RADIUS * 2, which is 4 px; ports are 4 by 4 px.
     */
    private static final int LED_RADIUS = 2;
    private static final int PORT_WIDTH = 4;
    private static final int PORT_HEIGHT = 4;
    private static final int LED_PORT_HGAP = 2;
    

    private static final int HIGHLIGHTS_THICKNESS = 3;

    /**
     * These are per-instance sizes despite their constant-style names, set once in the
     * constructor.
     */
    private int SWITCH_WIDTH;
    private int SWITCH_HEIGHT;
    private float LED_VGAP;
    private float PORT_VGAP;

    private static final Color PORT_COLOR = Color.black;
    private static final Color SWITCH_LIGHT_COLOR = new Color(210, 210, 250);
    private static final Color SWITCH_DARK_COLOR = new Color(80, 80, 160);
    private static final Color SWITCH_FOREGROUND_COLOR = new Color(220, 220, 220);

    private static final Color SWITCH_SELECTED_COLOR = new Color(140, 140, 220);
    private static final Color SWITCH_UNSELECTED_COLOR = Color.lightGray;
    
    private static final Color LED_ON_COLOR = new Color(0, 230, 0);
    private static final Color LED_OFF_COLOR = new Color(160, 160, 160);
    private static final Color LED_ERROR_COLOR = new Color(225, 0, 0);

    private boolean selected;
    private int numPorts=0;
    private LedGraphic []leds;
    private JLabel []ports;



    public SMFmRSMSwitchGraphic( int xCoord,
                            int yCoord,
                            int width,
                            int height,
                            int ledTopY,
                            int portTopY,
                            int numPorts,
                            int orientation
			    ) {


        this.numPorts=numPorts;
        SWITCH_WIDTH = width;
        SWITCH_HEIGHT = height;
        // The gap is portTopY + ledTopY - 4, and 4 matches the LED diameter. For example, ledTopY
        // 50 and portTopY 20 give 66. The port gap uses the same value, so ports and LEDs share
        // row positions.
        LED_VGAP = (portTopY+ledTopY-4);
        PORT_VGAP = (portTopY+ledTopY-4);

        setLayout(new CustomLayout());
        // position this panel at xCoord, yCoord here
        this.setBounds(xCoord, yCoord, SWITCH_WIDTH, SWITCH_HEIGHT);
	setBackground(SWITCH_SELECTED_COLOR);
	setForeground(SWITCH_FOREGROUND_COLOR);
	setOpaque(true);

	// tool tip text
	setToolTipText(SMFmConfGlobal.getI18NString("SAN_SWITCH_STRING"));

	/*
	 * Create list of arrays of ports and LEDs
	 */
	leds = new LedGraphic[numPorts];
	ports = new JLabel[numPorts];

	/*
	 * odd-numbered ports on right side, even-numbered on left side
	 */
	initPortsRight();
	initLedsRight();
	initLedsLeft();
	initPortsLeft();

	/*
	 * add 3D effect - highlights
	 */
	// top
	JLabel light = new JLabel();
	// Highlight strips are HIGHLIGHTS_THICKNESS px thick. They are added after the ports and LEDs,
	// so Swing paints them beneath those earlier children where they overlap, as the left port
	// column at x 0 does.
	light.setOpaque(true);
	light.setBackground(SWITCH_LIGHT_COLOR);
	light.setBounds(0, 0, SWITCH_WIDTH, HIGHLIGHTS_THICKNESS);
	add(light);
	// left
	light = new JLabel();
	light.setOpaque(true);
	light.setBackground(SWITCH_LIGHT_COLOR);
	light.setBounds(0, 0, HIGHLIGHTS_THICKNESS, SWITCH_HEIGHT);
	add(light);
	// bottom
	JLabel dark = new JLabel();
	dark.setOpaque(true);
	dark.setBackground(SWITCH_DARK_COLOR);
	// The bottom strip starts 3 px above the bottom edge; the right strip below starts 3 px from
	// the right edge.
	dark.setBounds(0, SWITCH_HEIGHT-HIGHLIGHTS_THICKNESS, SWITCH_WIDTH, HIGHLIGHTS_THICKNESS);
	add(dark);
	// right
	dark = new JLabel();
	dark.setOpaque(true);
	dark.setBackground(SWITCH_DARK_COLOR);
	dark.setBounds(SWITCH_WIDTH-HIGHLIGHTS_THICKNESS, 0, HIGHLIGHTS_THICKNESS, SWITCH_HEIGHT);
	add(dark);
    }

 

    /**
     * Create and position LED graphics on left
     */
    private void initLedsLeft() {
	LedGraphic led;
	int i;
	// Even index i sits in row i/2 at x = PORT_WIDTH + LED_PORT_HGAP = 6. Its y is (4 + gap) * row
	// + gap + 2; with gap 66, index 2 gives 70 + 66 + 2 = 138.
	for (i = 0; i < numPorts; i+=2) {
	    led = new LedGraphic(this);
	    led.setBounds(PORT_WIDTH + LED_PORT_HGAP, (int)((LED_RADIUS * 2 + LED_VGAP) * (i/2) + LED_VGAP + LED_RADIUS), LED_RADIUS * 2, LED_RADIUS * 2);
	    add(led);
	    leds[i] = led;
	}
    }


    /**
     * Create and position LED graphics on right
     */
    private void initLedsRight() {
	LedGraphic led;
	int i;
	for (i = 1; i < numPorts; i+=2) {
	    led = new LedGraphic(this);
	    // Odd index i sits in row (i-1)/2, so indexes 0 and 1 share a row. Its x is SWITCH_WIDTH -
	    // 4 - 2 - 4, which is 10 px in from the right edge.
	    led.setBounds(SWITCH_WIDTH - PORT_WIDTH - LED_PORT_HGAP - (LED_RADIUS * 2), (int)((LED_RADIUS * 2 + LED_VGAP) * ((i - 1)/2) + LED_VGAP + LED_RADIUS), LED_RADIUS * 2, LED_RADIUS * 2);
	    add(led);
	    leds[i] = led;
	}
    }


    /**
     * Position port graphics on left
     */
    private void initPortsLeft() {
	JLabel port;
	int i;
	for (i = 0; i < numPorts; i+=2) {
	    port = new JLabel();
	    port.setBackground(PORT_COLOR);
	    port.setOpaque(true);
	    // The port y is (gap + 4) * row + gap + 2, since PORT_HEIGHT / 2 is integer 2. That equals
	    // the LED y, so with gap 66 row 0 puts both at 68.
	    port.setBounds(0, (int)((PORT_VGAP + PORT_HEIGHT) * (i/2) + PORT_VGAP + PORT_HEIGHT / 2), PORT_WIDTH, PORT_HEIGHT);
	    add(port);
	    ports[i] = port;
	}
    }


    /**
     * Position port graphics on right
     */
    private void initPortsRight() {
	JLabel port;
	int i;
	for (i = 1; i < numPorts; i+=2) {
	    port = new JLabel();
	    port.setBackground(PORT_COLOR);
	    port.setOpaque(true);
	    // Right-side ports sit flush with the right edge at x = SWITCH_WIDTH - PORT_WIDTH.
	    port.setBounds(SWITCH_WIDTH - PORT_WIDTH, (int)((PORT_VGAP + PORT_HEIGHT) * ((i-1)/2) + PORT_VGAP + PORT_HEIGHT / 2), PORT_WIDTH, PORT_HEIGHT);
	    add(port);
	    ports[i] = port;
	}
    }


    /**
     * light LED to status "ERROR"
     */
    public void setLedError(int portNum) {
	// There is no bounds check, so an index outside 0 to numPorts-1 throws
	// ArrayIndexOutOfBoundsException.
	leds[portNum].setLedError();
    }


    /**
     * light LED to status "OFF"
     */
    public void setLedOff(int portNum) {
	leds[portNum].setLedOff();
    }


    /**
     * light LED to status "ON"
     */
    public void setLedOn(int portNum) {
	// Indexes at or above numPorts are ignored here, but a negative index still throws.
	if (portNum < numPorts)
	    leds[portNum].setLedOn();
    }

    /**
     * Each LED keeps a current color. Every state setter also sets the tooltip text and asks for a
     * repaint, and it starts in the off state.
     */
    static class LedGraphic extends JLabel {

	private final SMFmRSMSwitchGraphic owner;
        Color color;

        public LedGraphic(SMFmRSMSwitchGraphic swgraphic) {
            super();
            owner = swgraphic;
            setOpaque(false);
            color = LED_OFF_COLOR;
            setToolTipText(SMFmConfGlobal.getI18NString("NOT_CONNECTED"));
        }

        /**
         * paint is fully overridden and fills a circle of diameter LED_RADIUS * 2 at the origin in
         * the current color, with no background or border.
         */
        public void paint(Graphics g) {
            g.setColor(color);
            g.fillArc(0, 0, LED_RADIUS * 2, LED_RADIUS * 2, 0, 360);
        }

        public void setLedError() {
            color = LED_ERROR_COLOR;
            setToolTipText(SMFmConfGlobal.getI18NString("ERROR"));
            repaint();
        }

        public void setLedOff() {
            color = LED_OFF_COLOR;
            setToolTipText(SMFmConfGlobal.getI18NString("NOT_CONNECTED"));
            repaint();
        }

        public void setLedOn() {
            color = LED_ON_COLOR;
            setToolTipText(SMFmConfGlobal.getI18NString("CONNECTED"));
            repaint();
        }
    }

    /**
     * A standalone demo that puts an eight-port SMFmSanSwitchGraphic in a 500 by 500 frame and
     * sets LEDs 0 to 5, with port 3 in error.
     */
    public static void main(String[] args) {
        JFrame f = new JFrame();
        f.setSize(500, 500);
        SMFmSanSwitchGraphic swg1 = new SMFmSanSwitchGraphic( 0,
                                       0,
                                       50,
                                       700,
                                       50,  // ledTopY
                                       20,  // portTopY
                                       8,  // numPorts
                                       RIGHT_SWITCH
				       );
        f.getContentPane().setLayout(new CustomLayout());
        f.getContentPane().add(swg1);
        f.setVisible(true);
        swg1.setLedOn(0);
        swg1.setLedOn(1);
        swg1.setLedOn(2);
	swg1.setLedError(3);
        swg1.setLedOn(4);
        swg1.setLedOn(5);
    }
}
