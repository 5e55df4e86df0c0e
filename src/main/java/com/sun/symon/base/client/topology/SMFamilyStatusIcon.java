package com.sun.symon.base.client.topology;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;

/**
 * The SMFamilyStatusIcon class contains the information to draw different
 * states of the status vector icons.
 */
public class SMFamilyStatusIcon implements Icon  
{
  /**
   * paintIcon may overwrite width and height, so the sizes reported after the first paint can
   * differ from those set here.
   */
  protected int width = 0;
  protected int height = 0;
  protected Image baseImage = null;
  protected Image overlayImage = null;
  protected Color ledColor = null;

  /* API Functions */
    
  /**
   * Create a SMFamilyStatusIcon object.
   * @param baseimage    The Topology family base, i.e. background, image
   * @param overlayimage The Topology status vector overlay image (optional)
   * @param ledcolor     The Topology back color of white or a status vector color
   */
  public SMFamilyStatusIcon(Image baseimage,  
                            Image overlayimage, 
                            Color ledcolor)
  {
      baseImage = baseimage;
      overlayImage = overlayimage;
      ledColor = ledcolor;

      int baseWidth = 0;
      int baseHeight = 0;
      int overlayWidth = 0;
      int overlayHeight = 0;
      
      // Sizes are read once. With a null observer, getWidth and getHeight return -1 while the size
      // is not yet known, and that -1 goes into the sums below.
      if (baseImage != null)
      {
          baseWidth = baseImage.getWidth(null);
          baseHeight = baseImage.getHeight(null);
      }
      
      if (overlayImage != null)
      {
          overlayWidth = overlayImage.getWidth(null);
          overlayHeight = overlayImage.getHeight(null);
      }
      
      // The overlay adds half its size, so it overhangs the base at the bottom right. A 32x32 base
      // with a 16x16 overlay gives a 40x40 icon.
      height = baseHeight + (overlayHeight/2);
      width = baseWidth + (overlayWidth/2);
  }
  
  /**
   * Get the drawn icon height.
   * @return an int.
   */
  public int getIconHeight() 
  {
    return height;
  }

  /**
   * Get the drawn icon width.
   * @return an int.
   */
  public int getIconWidth() 
  {
    return width;
  }
    
  /**
   * Paint the icon onto a GUI component.
   * @param c         the component onto which the icon has been placed.
   * @param g         the graphics used for painting.
   * @param x         the x coordinate.
   * @param y         the y coordinate.
   */
  public void paintIcon(Component c, Graphics g, int x, int y) 
  {            
      /* If we have a background, draw it at the origin */
      if (baseImage != null)
      {
          g.drawImage(baseImage, x, y, c);
      }
      
      /* Draw any status vector over the background */
      if (overlayImage != null)
      {
          /* Bottom right justify the status vector in its bounding rectangle */
          int bottom_boundary = height - overlayImage.getHeight(null);
          // With those numbers the overlay is drawn at offset 24,24, so its top-left quarter
          // covers the base.
          int right_boundary  = width - overlayImage.getWidth(null);
          g.drawImage(overlayImage, x + right_boundary, y + bottom_boundary, c);
      }
      else if (ledColor != null) 
      {
          /* No overlay image, so draw an LED in the status color */
          if (height > 20) 
          {
              /* Large LED */
              int padding = 16;
              
              // These fallbacks write into the fields, so getIconWidth and getIconHeight return
              // the substituted values after the first paint.
              if (width <= 0)
              {
                  width = height;
              }
              
              // The 15-pixel LED starts 16 pixels in from the right and bottom edges, so it ends
              // one pixel inside them. For a 32x32 icon it spans 16 to 30.
              drawLargeLED(g, x + (width - padding), 
                           y + (height - padding), 
                           ledColor);
              
          } 
          else 
          {
              /* Small LED */
              int padding = 10;
              
              // An icon with no height is treated as 16x16. The 9-pixel LED then starts at offset
              // 6 and ends at 14.
              if (height <= 0) 
              {
                  height = 16;
                  width = 16;
              } 
              else if (width <= 0) 
              {
                  width = height;
              }
              
              drawSmallLED(g, x + (width - padding), 
                           y + (height - padding), 
                           ledColor);
          }
      }
  }
    
  /**
   * Draw an LED with the supplied color at the specified location.
   * @param g         the graphics used for painting.
   * @param x         the x coordinate.
   * @param y         the y coordinate.
   * @param size      the size of the LED spot.
   * @param color     the color to paint the LED with.
   */
  public static void drawLED(Graphics g, int x, int y, int size, Color color)
  {
      // Nothing is drawn if g or color is null. Here x,y is the centre, and the box is 2*size-1
      // wide: size 5 gives a 9-pixel circle starting at x-5.
      if (g != null && color != null)
      {
          g.setColor(color);
          g.fillArc(x - size, y - size, (2* size) - 1, (2* size) - 1, 0, 360);
          
          /* Draw border around LED */
          g.setColor(Color.gray);
          g.drawArc(x - size, y - size, (2* size) - 1, (2* size) - 1, 0, 360);
          
          /* Shadow */
          g.drawArc(x - (size/2), y - (size/2), ((size/2)*2)+1, ((size/2)*2)+1, 280, 60);
          g.setColor(Color.white);
          g.fillRect(x - (size/2), y - (size/2), ((size/2)/2) + 1, ((size/2)/2) + 1);
      }
  }
  
  /**
   * Draw an LED with the supplied color at the specified location.
   * @param g         the graphics used for painting.
   * @param x         the x coordinate.
   * @param y         the y coordinate.
   * @param diameter  the diameter of the LED spot.
   * @param xlight    the left corner of the white highlight in the LED.
   * @param ylight    the top corner of the white highlight in the LED.
   * @param huewidth  the width of the white highlight in the LED.
   * @param grayarc   the width and length of the shadow arc in the LED.
   * @param color     the color to paint the LED with.
   */
  public static void drawLED(Graphics g, 
                             int x, 
                             int y, 
                             int diameter, 
                             int xlight,
                             int ylight,
                             int huewidth,
                             int grayarc,
                             Color color)
  {
      // Here x,y is the top-left corner, unlike the other overload where it is the centre. Nothing
      // is drawn if g or color is null.
      if (g != null && color != null)
      {
          g.setColor(color);
          
          /* Fill the LED */
          g.fillArc(x, y, diameter, diameter, 0, 360);
              
          /* Draw border around LED */
          g.setColor(Color.gray);
          g.drawArc(x, y, diameter, diameter, 0, 360);
              
          /* Shadow */
          g.drawArc(xlight, ylight, grayarc, grayarc, 280, 60);
          // The gray shadow runs from 280 to 340 degrees, the lower right of the circle. The white
          // highlight is drawn last so it sits on top.
          g.setColor(Color.white);
          g.fillRect(xlight, ylight, huewidth, huewidth);
      }
  }
    
  public static void drawLargeLED(Graphics g, 
                                  int x, 
                                  int y, 
                                  Color color)
  {
      int size = 15;
      // Large LED: a 3-pixel highlight at +4,+4 and a 9-pixel shadow arc box.
      drawLED(g, x, y, size, x + 4, y + 4, 3, size - 6, color);
  }
  
  public static void drawSmallLED(Graphics g, 
                                  int x, 
                                  int y, 
                                  Color color)
  {
      int size = 9;
      // Small LED: a 2-pixel highlight at +3,+3 and a 5-pixel shadow arc box.
      drawLED(g, x, y, size, x + 3, y + 3, 2, size - 4, color);
  }
}
