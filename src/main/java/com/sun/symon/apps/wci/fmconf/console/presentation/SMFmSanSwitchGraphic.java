/*
 * Draws a switch panel that stacks "SAN" and "SWITCH" labels at its top and one column of numPorts
 * ports, each with an LED. Through SMFmGraphicInterface it also reports its size and type, builds
 * a caption label to sit below it, carries a Vector user object and toggles a highlight border.
 * The constructor computes the vertical gap and then builds the ports and LEDs on one side only,
 * chosen by orientation. setLedOn, setLedOff and setLedError change the LED at a port index
 * through the nested LedGraphic, which paints a colored circle with a matching tooltip.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.common.CustomLayout;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SMFmSanSwitchGraphic extends JPanel implements SMFmGraphicInterface
{
  /**
   * This is the type code that getType returns.
   */
  private static final int TYPE = 4;
  public static final int LEFT_SWITCH = 0;
  public static final int RIGHT_SWITCH = 1;

  /**
   * An LED is a circle of diameter LED_RADIUS * 2, which is 10 px; ports are 4 px wide and 10 px
   * tall.
   */
  private static final int LED_RADIUS = 5;
  private static final int PORT_WIDTH = 4;
  private static final int PORT_HEIGHT = 10;
  private static final int LED_PORT_HGAP = 3;
  /**
   * Caption size is used by getTextLabel, getTotalWidth and getTotalHeight.
   */
  private static final int TEXT_LABEL_WIDTH = 80;
  private static final int TEXT_LABEL_HEIGHT = 12;
  private static final float TEXT_LABEL_FONT_SIZE = 11;
  private static final int HIGHLIGHTS_THICKNESS = 3;

  private int SWITCH_WIDTH;
  private int SWITCH_HEIGHT;
  private float LED_VGAP;
  private float PORT_VGAP;

  private static final Color PORT_COLOR = Color.black;
  private static final Color SWITCH_FOREGROUND_COLOR = new Color(220, 220, 220);

  private static final Color SWITCH_SELECTED_COLOR = new Color(100, 100, 150);
  private static final Color SWITCH_UNSELECTED_COLOR = Color.lightGray;

  private static final Color LED_ON_COLOR = new Color(0, 230, 0);
  private static final Color LED_OFF_COLOR = new Color(160, 160, 160);
  private static final Color LED_ERROR_COLOR = new Color(225, 0, 0);


  private boolean selected;
  private int numPorts=0;
  private LedGraphic []leds;
  private JLabel []ports;
  private int orientation;
  /**
   * Stored as a Vector, so setUserObject throws ClassCastException for any other non-null type.
   */
  private Vector nDataV;  // user object
  /**
   * The panel position is kept so getTextLabel can place the caption in the same coordinate space.
   */
  private int xCoord, yCoord;


  public SMFmSanSwitchGraphic( int xCoord,
                            int yCoord,
                            int width,
                            int height,
                            int ledTopY,
                            int portTopY,
                            int numPorts,
                            int orientation)
  {
    // Delegates with a null user object.
    this(null, xCoord, yCoord, width, height, ledTopY, portTopY, numPorts, orientation);
  }

  public SMFmSanSwitchGraphic( Vector nDataV,
                            int xCoord,
                            int yCoord,
                            int width,
                            int height,
                            int ledTopY,
                            int portTopY,
                            int numPorts,
                            int orientation
			    )
  {
    this.nDataV = nDataV;
    this.numPorts=numPorts;
    this.orientation = orientation;
    this.xCoord = xCoord;
    this.yCoord = yCoord;
    SWITCH_WIDTH = width;
    SWITCH_HEIGHT = height;

    // The gap is portTopY + ledTopY - 2 * LED_RADIUS. For example, ledTopY 50 and portTopY 20 give
    // 60. Both gaps are equal, so each port lines up with its LED.
    LED_VGAP = (portTopY+ledTopY-(2*LED_RADIUS));
    PORT_VGAP = (portTopY+ledTopY-(2*LED_RADIUS));

    setLayout(new CustomLayout());
    // position this panel at xCoord, yCoord here
    this.setBounds(xCoord, yCoord, SWITCH_WIDTH, SWITCH_HEIGHT);
    setBackground(SWITCH_SELECTED_COLOR);
    setForeground(SWITCH_FOREGROUND_COLOR);
    setOpaque(true);

    // tool tip text
    setToolTipText(SMFmConfGlobal.getI18NString("SAN_SWITCH_STRING"));
    // Two centered text lines span the full width, each 11 px tall, at y 3 and y 14.
    JLabel sanLabel = new JLabel(SMFmConfGlobal.getI18NString("SAN"));
    sanLabel.setForeground(SWITCH_FOREGROUND_COLOR);
    sanLabel.setHorizontalAlignment(JLabel.CENTER);
    sanLabel.setBounds(0, 3, SWITCH_WIDTH, 11);
    add(sanLabel);

    JLabel switchLabel = new JLabel(SMFmConfGlobal.getI18NString("SWITCH"));
    switchLabel.setHorizontalAlignment(JLabel.CENTER);
    switchLabel.setForeground(SWITCH_FOREGROUND_COLOR);
    switchLabel.setBounds(0, 14, SWITCH_WIDTH, 11);
    add(switchLabel);

    // add ports and leds after determining orientation
    if (orientation == LEFT_SWITCH) {
      initPortsRight();
      initLedsRight();
    }
    else {
      initLedsLeft();
      initPortsLeft();
    }
  }

  public int getIconHeight() {
    return SWITCH_HEIGHT;
  }


  public int getIconWidth() {
    return SWITCH_WIDTH;
  }

  /**
   * The text is the localized "SWITCHBANK" word followed by the orientation number, for example 1
   * for a right switch.
   */
  public String getInfobarText() {
    return SMFmConfGlobal.getI18NString("SWITCHBANK") + " " + orientation;
  }

  public JLabel getTextLabel() {
    JLabel txtLabel = new JLabel();
    txtLabel.setText(SMFmConfGlobal.getI18NString("SWITCHBANK") + " " + orientation);
    txtLabel.setToolTipText(SMFmConfGlobal.getI18NString("SWITCHBANK") + " " + orientation);
    txtLabel.setFont(txtLabel.getFont().deriveFont(TEXT_LABEL_FONT_SIZE));
    txtLabel.setHorizontalTextPosition(JLabel.CENTER);
    txtLabel.setHorizontalAlignment(JLabel.CENTER);

    // Centers the caption under the panel. With a width of 50, x = xCoord - (80 - 50) / 2 = xCoord
    // - 15, and y is just below the panel's bottom edge.
    int x = xCoord - (TEXT_LABEL_WIDTH - SWITCH_WIDTH)/2;
    int y = yCoord + SWITCH_HEIGHT;
    txtLabel.setBounds(x, y, TEXT_LABEL_WIDTH, TEXT_LABEL_HEIGHT);
    return txtLabel;
  }

  public int getTotalHeight() {
    // This is the panel height plus the caption height below it.
    return SWITCH_HEIGHT + TEXT_LABEL_HEIGHT;
  }

  public int getTotalWidth() {
    // The total width is whichever is wider, the panel or the caption.
    return (SWITCH_WIDTH > TEXT_LABEL_WIDTH) ? SWITCH_WIDTH : TEXT_LABEL_WIDTH;
  }

  public int getType() {
    return TYPE;
  }

  public Object getUserObject() {
    return nDataV;
  }

  public void highlight() {
    // A 1 px border marks the highlight, and unhighlight removes it. repaint and revalidate make
    // the change show at once.
    setBorder(BorderFactory.createLineBorder(HIGHLIGHT_COLOR, 1));
    repaint();
    revalidate();
  }

  /**
  * Create and position LED graphics on left
  */
  private void initLedsLeft() {
    LedGraphic led;
    int i;
    // The LED at index i sits at a fixed x of 7 and y = (10 + gap) * i + gap + 5. With gap 60,
    // index 0 is at 65 and index 1 at 135.
    leds = new LedGraphic[numPorts];
    for (i = 0; i < numPorts; i++) {
      led = new LedGraphic(this);
      led.setBounds(7, (int)((LED_RADIUS * 2 + LED_VGAP) * i + LED_VGAP + LED_RADIUS), LED_RADIUS * 2, LED_RADIUS * 2);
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
    leds = new LedGraphic[numPorts];
    for (i = 0; i < numPorts; i++) {
      led = new LedGraphic(this);
      // x is SWITCH_WIDTH - 4 - 3 - 10, which is 17 px in from the right edge, and y follows the
      // same formula as initLedsLeft.
      led.setBounds(SWITCH_WIDTH - PORT_WIDTH - LED_PORT_HGAP - (LED_RADIUS * 2), (int)((LED_RADIUS * 2 + LED_VGAP) * i + LED_VGAP + LED_RADIUS), LED_RADIUS * 2, LED_RADIUS * 2);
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
    ports = new JLabel[numPorts];
    for (i = 0; i < numPorts; i++) {
      port = new JLabel();
      port.setBackground(PORT_COLOR);
      port.setOpaque(true);
      // The port y is (gap + 10) * i + gap + 5, the same as the LED y, so each port and its LED
      // share a top edge.
      port.setBounds(0, (int)((PORT_VGAP + PORT_HEIGHT) * i + PORT_VGAP + PORT_HEIGHT / 2), PORT_WIDTH, PORT_HEIGHT);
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
    ports = new JLabel[numPorts];
    for (i = 0; i < numPorts; i++) {
      port = new JLabel();
      port.setBackground(PORT_COLOR);
      port.setOpaque(true);
      // Right-side ports sit flush with the right edge at x = SWITCH_WIDTH - PORT_WIDTH.
      port.setBounds(SWITCH_WIDTH - PORT_WIDTH, (int)((PORT_VGAP + PORT_HEIGHT) * i + PORT_VGAP + PORT_HEIGHT / 2), PORT_WIDTH, PORT_HEIGHT);
      add(port);
      ports[i] = port;
    }
  }


  /**
  * light LED to status "ERROR"
  */
  public void setLedError(int portNum) {
    // None of the three LED setters check bounds, so an index outside 0 to numPorts-1 throws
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
    leds[portNum].setLedOn();
  }

  public void setUserObject(Object userObject) {
    this.nDataV = (Vector)userObject;
  }

  /**
   * Does nothing for this graphic, and showPopupMenu below does nothing either.
   */
  public void showDetailsDialog() {

  }

  public void showPopupMenu(Component invoker, int x, int y) {

  }

  public void unhighlight() {
    // A null border restores the plain, unhighlighted look.
    setBorder(null);
    repaint();
    revalidate();
  }

  /**
   * Each LED starts in the off state. Every state change sets its color and tooltip and then
   * repaints, and paint fills a 10 px circle in the current color.
   */
  static class LedGraphic extends JLabel
  {
    private final SMFmSanSwitchGraphic owner;
    Color color;

    public LedGraphic(SMFmSanSwitchGraphic swgraphic) {
      super();
      owner = swgraphic;
      setOpaque(false);
      color = LED_OFF_COLOR;
      setToolTipText(SMFmConfGlobal.getI18NString("NOT_CONNECTED"));
    }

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
}
