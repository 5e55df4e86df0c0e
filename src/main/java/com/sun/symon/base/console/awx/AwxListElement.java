package com.sun.symon.base.console.awx;

import javax.swing.ImageIcon;

/**
 * An entry of an AwxKeyList: the label and icon it shows and the key
 * it stands for.
 */
public class AwxListElement
{

   String Label;
   ImageIcon Image;
   public String EntryKey;

   /**
    * Create a list entry.
    *
    * @param label the text shown, or null to show the key.
    * @param image the icon shown, or null for none.
    * @param key the key of the entry.
   */
   public AwxListElement (String label, ImageIcon image, String key)
   {
      Label = label;
      Image = image;
      EntryKey = key;
   }

   public String toString ()
   {
      return (Label != null) ? Label : EntryKey;
   }

} // class AwxListElement
