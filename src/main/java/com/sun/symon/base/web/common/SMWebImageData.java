package com.sun.symon.base.web.common;

/**
 *  Class for holding in-memory icon images
 *
 *
 */

public class SMWebImageData {

  /**
   * Image data
   *
   */
  byte[] data;

  /**
   * Constructor
   *
   * @param ba Image byte array
   *
   */
  public SMWebImageData(byte[] ba) {
    // The array is kept as given, not copied.
    data = ba;
  }

  /**
   * Get image data
   *
   * @return Image byte array
   *
   */
  public byte[] getData() {
    return data;
  }
}
