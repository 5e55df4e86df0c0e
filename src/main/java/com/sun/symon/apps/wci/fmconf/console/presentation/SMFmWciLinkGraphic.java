/*
 * Draws one WCI-to-WCI link as a line component coloured by the link's alarm severity, with a
 * tooltip naming both ends by host, domain, slot, WCI and paroli. An instance can also build extra
 * pieces: addLinkAccessPoint adds nested squares of one-pixel lines around a point, and
 * addAlarmIcon adds a centred severity icon. Each piece is registered in a shared
 * SMFmWciLinkBundle and placed at the front of a container. When a bundle has been set through
 * setWciLinkBundle, highlight and unhighlight recolour every member together, so hovering one
 * piece lights up the whole link.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.common.JLine;
import com.sun.symon.apps.wci.fmconf.common.SMFmWciLinkData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/*
 * A SMFmWciLinkGraphic draws the link between two WCIs.
 * It is drawn as a JLine.
 */

public class SMFmWciLinkGraphic extends JLine implements SMFmGraphicInterface {

  /**
   * Kind code returned by getType; link set graphics return 1 instead.
   */
  private int type = 2;

  // Coordinates for link
  private int x1, y1;
  /**
   * Both end points are fixed at construction; width, height, getLengthSq and getPts all derive
   * from these four values.
   */
  private int x2, y2;
  /**
   * Overwritten by every constructor, so the initial 1 never reaches setProperties.
   */
  private int LINK_THICKNESS = 1;
  private static final Color LINK_OK_COLOR = Color.black;
  private static final Color LINK_ERROR_COLOR = Color.red;

  // Pop up menu that appears
  private SMFmWciLinkPopupMenu POPUP_MENU;

  // Data structure associated with the links
  SMFmWciLinkData link;

  // Used for info bar display.
  int index;
  String linkString;

  /**
   * Image and text resources, passed on to the popup menu, the details dialog and every graphic
   * built by the factory methods.
   */
  private SMFmResourceAccess resAcc = null;

  /**
   * Shared group this line belongs to; while null, highlight and unhighlight act on this line
   * only.
   */
  SMFmWciLinkBundle wciLinkBundle;

  /**
   * The static size queries ignore their argument and always report 0.
   */
  public static int getTotalWidth(int pgf) {
    return 0;
  }

  public static int getIconWidth(int pgf) {
    return 0;
  }

  /**
   * Total size equals the icon size, which is the bounding box of the two end points.
   */
  public int getTotalWidth() {

    return getIconWidth();

  }

  /**
   * For ends (40,5) and (10,25) this is 30 whatever order the points are in; alarm icon graphics,
   * built with all-zero coordinates, report 0.
   */
  public int getIconWidth() {

    // the width should be the absolute difference between the two x coordinates
    return Math.abs(x1 - x2);

  }

  public static int getTotalHeight(int pgf) {
    return 0;
  }

  public static int getIconHeight(int pgf) {
    return 0;
  }

  public int getTotalHeight() {
    return getIconHeight();
  }

  /**
   * The same example ends give a height of 20.
   */
  public int getIconHeight() {

    // the height should be the absolute difference between the two y coordinates.
    return Math.abs(y1 - y2);

  }

  public Object getUserObject() {

    return link;

  }

  /**
   * The argument must be an SMFmWciLinkData or null, otherwise the cast throws ClassCastException.
   */
  public void setUserObject(Object UO) {

    this.link = (SMFmWciLinkData) UO;

  }

  /**
   * Lines carry no text label, so callers always get null.
   */
  public JLabel getTextLabel() {

    return null;

  }

  public int getType() {

    return type;

  }

  public void setWciLinkBundle(SMFmWciLinkBundle brg) {
    this.wciLinkBundle = brg;
  }

  public SMFmWciLinkGraphic(SMFmWciLinkData wLink, int x1, int y1, int x2, int y2, SMFmResourceAccess resAcc) {

    // Link line defaults to thickness of 2.
    this(wLink, x1, y1, x2, y2, 2, resAcc);

  }

  /**
   * Stores the geometry and data, builds the tooltip, then applies the end points, thickness and
   * severity colour through setProperties.
   */
  public SMFmWciLinkGraphic(SMFmWciLinkData wLink, int x1, int y1, int x2, int y2, int thickness,
                            SMFmResourceAccess resAcc) {

    this.resAcc = resAcc;

    this.POPUP_MENU = new SMFmWciLinkPopupMenu(resAcc);

    this.link = wLink;

    this.x1 = x1;
    this.y1 = y1;

    this.x2 = x2;
    this.y2 = y2;

    this.LINK_THICKNESS = thickness;

    Color color = SMFmConfGlobal.getAlarmSeverityColor(wLink.getStatusSeverity());

    // Every per-end array is read at indices 0 and 1, so the link data must describe two ends or
    // the constructor throws.
    String[] scHosts = wLink.getScHosts();
    String[] domainIds = wLink.getDomainIds();
    int[] slots = wLink.getSlots();
    int[] wciIds = wLink.getWciIds();
    int[] paroliIds = wLink.getParoliIds();
    String statusString = SMFmConfGlobal.getLinkStatusString(wLink.getStatus());

    // Each end is written as host, a colon, then domain, slot, WCI and paroli separated by dots,
    // with slot, WCI and paroli each prefixed by its localised letter; the two ends are joined by
    // <-> and the status text follows a final colon.
    setToolTipText((new StringBuffer().append(scHosts[0]).append(":").append(domainIds[0]).append(".").append(
        SMFmConfGlobal.getI18NString("SLOT_FIRST_LETTER")).append(slots[0]).append(".").append(
        SMFmConfGlobal.getI18NString("WCI_FIRST_LETTER")).append(wciIds[0]).append(".").append(
        SMFmConfGlobal.getI18NString("PAROLI_FIRST_LETTER")).append(paroliIds[0]).append("<->").append(
        scHosts[1]).append(":").append(domainIds[1]).append(".").append(
        SMFmConfGlobal.getI18NString("SLOT_FIRST_LETTER")).append(slots[1]).append(".").append(
        SMFmConfGlobal.getI18NString("WCI_FIRST_LETTER")).append(wciIds[1]).append(".").append(
        SMFmConfGlobal.getI18NString("PAROLI_FIRST_LETTER")).append(paroliIds[1]).append(":").append(
        statusString).toString()));

    setProperties(x1, y1, x2, y2, LINK_THICKNESS, color, true);

  }

  /**
   * Draws numLines nested square outlines around (x, y), each inset one pixel from the last; with
   * x=100, y=50, side=5 the first pass gives a top edge from (95,45) to (105,45) and the second
   * from (96,46) to (104,46). A numLines of 0 or less adds nothing, and the new lines use this
   * instance's resources.
   */
  public void addLinkAccessPoint(Container cont,
                                 SMFmWciLinkBundle bundle,
                                 SMFmWciLinkData linkData, int x, int y, int side, int numLines) {
    // Reused on each pass; only the bundle and the container keep references to the lines.
    SMFmWciLinkGraphic[] line = new SMFmWciLinkGraphic[4];

    // A missing bundle or container means nothing is drawn; linkData is not checked here, and the
    // constructor reads it directly.
    if (bundle == null ||
        cont == null) {
      return;
    }

    for (int i = 0; i < numLines; i++) {

      // Top line
      line[0] = new SMFmWciLinkGraphic(linkData,
                                       x - side + i, y - side + i,
                                       x + side - i, y - side + i,
                                       1, resAcc);

      // Bottom line
      line[1] = new SMFmWciLinkGraphic(linkData,
                                       x - side + i, y + side - i,
                                       x + side - i, y + side - i,
                                       1, resAcc);

      // Left side
      line[2] = new SMFmWciLinkGraphic(linkData,
                                       x - side + i, y - side + i,
                                       x - side + i, y + side - i,
                                       1, resAcc);

      // Right side
      line[3] = new SMFmWciLinkGraphic(linkData,
                                       x + side - i, y - side + i,
                                       x + side - i, y + side - i,
                                       1, resAcc);

      bundle.addLink(line[0]);
      // Index 0 puts each piece at the front of the container's z-order, so it paints over the
      // components already there.
      cont.add(line[0], 0);

      bundle.addLink(line[1]);
      cont.add(line[1], 0);

      bundle.addLink(line[2]);
      cont.add(line[2], 0);

      bundle.addLink(line[3]);
      cont.add(line[3], 0);

    }

  }

  /**
   * Adds an icon for the link's alarm severity, centred on (x, y), and returns it; returns null
   * when an input is missing, when the severity has no icon name, or when the image cannot be
   * loaded.
   */
  public SMFmWciLinkGraphic addAlarmIcon(Container cont,
                                         SMFmWciLinkBundle bundle,
                                         SMFmWciLinkData linkData, int x, int y) {
    SMFmWciLinkGraphic alarmIcon;

    if (bundle == null ||
        cont == null ||
        resAcc == null ||
        linkData == null)
      return null;

    String s = SMFmConfGlobal.getAlarmSeverityIcon(linkData.getStatusSeverity());
    if ((!s.equals(""))) {

      Image alarmIconImg = resAcc.getImage(s);

      if (alarmIconImg != null) {

        ImageIcon img = new ImageIcon(alarmIconImg);

        // Create it
        alarmIcon = new SMFmWciLinkGraphic(linkData, 0, 0, 0, 0, 0, resAcc);

        // Center the icon on the given point
        alarmIcon.setIcon(img);
        // With x=100 and a 16-pixel-wide icon the left edge is 92; the bounds come from the icon
        // size because the zero coordinates give no extent.
        alarmIcon.setBounds(x - (img.getIconWidth() / 2),
                            y - (img.getIconHeight() / 2),
                           img.getIconWidth(), img.getIconHeight());

        // Set the colors
        alarmIcon.setColor(Color.white);
        // White is also the default, so unhighlight returns the icon to white rather than to a
        // severity colour.
        alarmIcon.setDefaultColor(Color.white);

        // Add it to the collections
        bundle.addLink(alarmIcon);
        cont.add(alarmIcon, 0);

      } else {

        // Only a warning is printed and null returned; the bundle and the container are left
        // untouched.
        System.out.println((new StringBuffer()).append(SMFmConfGlobal.WARNING_FLAG_PRFX).append(
            SMFmConfGlobal.COULD_NOT_RETRIEVE_ICON).toString());
        return null;

      }

      return alarmIcon;

    }

    return null;

  }

  /**
   * Returns a new array on each call, in the order x1, y1, x2, y2.
   */
  public double[] getPts() {

    double[] pts = new double[4];

    pts[0] = x1;
    pts[1] = y1;
    pts[2] = x2;
    pts[3] = y2;

    return pts;

  }

  /**
   * The length is kept squared to avoid a square root: ends (0,0) and (3,4) give 25.
   */
  public double getLengthSq() {

    // returns the length of this link line squared
    double w = x2 - x1;
    double h = y2 - y1;
    return (w * w + h * h);

  }

  public int getX1() {

    return x1;

  }

  public int getY1() {

    return y1;

  }

  public int getX2() {

    return x2;

  }

  public int getY2() {

    return y2;
  }

  /**
   * The menu is always shown relative to this graphic rather than the invoker argument, with x and
   * y in this graphic's coordinates, and it is handed this graphic's link data to act on.
   */
  public void showPopupMenu(Component invoker, int x, int y) {

    POPUP_MENU.show(this, x, y, link);

  }

  /**
   * The top-level ancestor must be a JFrame, or null when the graphic is in no window, or the cast
   * throws.
   */
  public void showDetailsDialog() {

    SMFmLinkDetailsDialog ld = new SMFmLinkDetailsDialog((JFrame)getTopLevelAncestor(),
                                                               this.link, resAcc);

    ld.setLocationRelativeTo(this);
    ld.show();

  }

  public String getInfobarText() {

    return linkString;

  }

  /**
   * With a bundle, every member registered in it turns the highlight colour; otherwise only this
   * line does. The repaint and revalidate calls make the change show at once.
   */
  public void highlight() {

       if (wciLinkBundle != null) {

         // Loop through and highlight the link
         Vector vec = wciLinkBundle.getLinks();
         for (int loop = 0; loop < vec.size(); loop++) {
           SMFmWciLinkGraphic wLink = (SMFmWciLinkGraphic)vec.elementAt(loop);
           wLink.setColor(SMFmGraphicInterface.HIGHLIGHT_COLOR);
           wLink.repaint();
           wLink.revalidate();
         }

       } else {
          setColor(SMFmGraphicInterface.HIGHLIGHT_COLOR);
          repaint();
          revalidate();
       }

  }

  /**
   * Each member goes back to its own default colour, so white alarm icons return to white.
   */
  public void unhighlight() {

    if (wciLinkBundle != null) {

      // Loop through and unhighlight the link
      Vector vec = wciLinkBundle.getLinks();
      for (int loop=0; loop<vec.size(); loop++) {
        SMFmWciLinkGraphic wLink = (SMFmWciLinkGraphic)vec.elementAt(loop);
        wLink.setColor(wLink.getDefaultColor());
        wLink.repaint();
        wLink.revalidate();
      }

    } else {
       setColor(getDefaultColor());
       repaint();
       revalidate();
    }

  }

}
