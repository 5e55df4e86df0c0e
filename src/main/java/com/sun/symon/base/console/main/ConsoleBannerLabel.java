/*
 * Shows an image resource, looked up relative to this class by the constructor's argument, as the
 * label's icon. The constructor reads the bytes with loadImage, waits for decoding, then sets the
 * icon; a missing resource or a read error leaves the label without an icon.
 */
package com.sun.symon.base.console.main;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * This class implements the banner labels
 *
 */
public class ConsoleBannerLabel extends JLabel {

    private Image BannerImage = null;

    protected ConsoleBannerLabel(String imgName)  {

    //Load the image
    try {
        BannerImage = loadImage(imgName);
    }
    catch(Exception e){}

    // create mediatracker,load bytes from byte array,
    // and create imageicon
    //
    if (BannerImage != null) {
        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(BannerImage, 0);
        try {
            // Blocks until the tracker reports the image loaded or failed; interruption is
            // ignored.
            tracker.waitForAll();
        }
        catch(Exception e) {
        }
        setIcon(new ImageIcon(BannerImage));
    }

    }

    //This method loads an image from a byte array
    //into an image object
    private Image loadImage(String imgName) throws IOException {
        InputStream in = getClass().getResourceAsStream(imgName);
        if (in == null) return null;

        byte[] buf = new byte[1024];
        byte[] data = new byte[1024];
        int offset = 0;
        int count;

        while ((count = in.read(buf)) >= 0) {
            // The array doubles until the chunk fits; after a first full 1024-byte read it has
            // already grown from 1024 to 2048.
            while (offset + count >= data.length) {
                byte newData[] = new byte[data.length*2];
                System.arraycopy (data, 0, newData, 0, offset);
                data = newData;
            }
            System.arraycopy(buf, 0, data, offset, count);
            offset += count;
        }
        in.close ();

        return Toolkit.getDefaultToolkit().createImage(data,0,offset);
    }
}
