package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPodConvertException;
import com.sun.symon.base.beans.BcPodConverter;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.xobject.XObjectBase;
import com.sun.symon.base.xobject.XRootObject;

import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 *
 *  The <code>AwxConvertIconImage</code> class loads the image file an
 *  image specification names, for example stdimages/Home-16x16.gif, and
 *  hands it on as a java.awt.Image (index 0) or a javax.swing.Icon
 *  (index 1).
 *
 */

class AwxConvertIconImage implements BcPodConverter {

    //=========================================================================
    // Public instance methods:

    /**
     * The file is looked for on the class path first, then fetched from
     * the server through the client API of the object's root
     * (its "ClientAPIInstance").
     */

    public Object convert (XObjectBase xpage, int index, String value)
    throws BcPodConvertException {

        String name = value.trim();
        ImageIcon icon = null;
        URL url = AwxConvertIconImage.class.getClassLoader().getResource(name);
        if (url != null) {
            icon = new ImageIcon(url);
        } else {
            XObjectBase root = xpage.root();
            Object api = (root instanceof XRootObject) ?
                ((XRootObject)root).getProperty("ClientAPIInstance") : null;
            if (api instanceof SMRawDataRequest) {
                Image image = new SMResourceAccess((SMRawDataRequest)api).getImage(name);
                if (image != null)
                    icon = new ImageIcon(image);
            }
        }
        if (icon == null || icon.getImageLoadStatus() != MediaTracker.COMPLETE)
            throw new BcPodConvertException("Unable to load image " + value);
        return (index == 0) ? (Object)icon.getImage() : (Object)icon;
    }

    public Class getConvertClass(int index) {
        if (index == 0)
            return imageClass == null ? imageClass = classForName("java.awt.Image") : imageClass;
        return iconClass == null ? iconClass = classForName("javax.swing.Icon") : iconClass;
    }

    public int getConvertCount() {
        return 2;
    }

    //=========================================================================
    // Package instance variables:

    static Class imageClass;
    static Class iconClass;

    //=========================================================================
    // Private utility methods:

    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

}
