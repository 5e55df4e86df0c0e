package com.sun.symon.base.web.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * SMWebImageUtil reads image files and caches their data.
 * <br>
 * All the methods and data in here are static so there is no instance to
 * construct. The data structure is a Hashtable with input from the file
 * name and output being the image data.
 **/

public class SMWebImageUtil {

    /**
     * Shared by all callers; keys are file names, and a value can be null when neither file could
     * be read.
     */
    public static Hashtable imageHash = new Hashtable();

    public static Hashtable getImageHash() {
        return imageHash;
    }

    /**
     * Read an image file into a SMWebImageData. The image body is in the
     * form of byte array. If the file can not be read,
     * topoimages/folder-small.gif is used instead.
     * @param file the image file name
     * @return the image data, or null if no image could be read
     * @see #imageHash
     * @see SMWebImageData
     */
    public static SMWebImageData fileToImageData(String file) {

        SMWebImageData imageData = null;
        String fileName = file;

        try {
            File f = new File(fileName);
            // The buffer is sized from the file length and filled by a single read call.
            byte output[] = new byte[(int)f.length()];
            FileInputStream eff = new FileInputStream(fileName);
            eff.read(output);
            eff.close();
            imageData = new SMWebImageData(output);
        } catch (IOException e) {
            SMWebUtil.log("Error in I/O operation", e);
            // use folder-small.gif when there is no icon file
            SMWebUtil.log("Can not read " + fileName + ", use folder-small.gif");
	        try {
                // Relative path, resolved against the process working directory.
                String defaultFile = "topoimages/folder-small.gif";
		        File f = new File(defaultFile);
		        byte output[] = new byte[(int)f.length()];
		        FileInputStream eff = new FileInputStream(defaultFile);
		        eff.read(output);
		        eff.close();
		        imageData = new SMWebImageData(output);
	        } catch (IOException ex) {
		        SMWebUtil.log("Error in I/O operation", ex);
	        }
        }
        return imageData;
    }

    /**
     * Cache image data. If the key is not cached yet, the image file is
     * read and its data stored, so each icon is read only once.
     * @param key image file name to be cached.
     **/
    public static void cacheImageData(String key) {

        String image = key;
	Hashtable imageHash=SMWebImageUtil.getImageHash();
        // A null value counts as not cached, so a failed read is tried again on the next call.
        if(imageHash.get(image) == null) {
            imageHash.put(image, fileToImageData(image));
        }
    }

}
