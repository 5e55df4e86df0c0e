/*
 * Turns an attribute value naming an object on the page into a client API instance. convert looks
 * the name up through the page, expects a CsClientAPIStub there and returns the instance it
 * provides, while getConvertClass reports SMRawDataRequest as the produced type and caches it
 * after the first lookup.
 */
package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPodConvertException;
import com.sun.symon.base.beans.BcPodConverter;
import com.sun.symon.base.console.services.client.CsClientAPIStub;
import com.sun.symon.base.xobject.XObjectBase;

class AwxConvertClientAPI implements BcPodConverter {

    //=========================================================================
    // Public instance methods:

    public Object convert(XObjectBase xpage, int index, String value) throws BcPodConvertException {

        // Attempt to locate client API instance
        try
        {
            // Any exception here, including a cast failure when the object found is of another
            // type, becomes one conversion exception that names the value.
            CsClientAPIStub client = (CsClientAPIStub) xpage.locate(value, true);
            return client.getClientAPIInstance();
        }
        catch (Exception e)
        {
            throw new BcPodConvertException(
                "Unable to obtain Client API at " + value);
        }
    }

    public Class getConvertClass(int index)
    {
        // The class is resolved once and reused, whatever index is passed.
        return rawDataRequestClass == null ?
        rawDataRequestClass = classForName("com.sun.symon.base.client.SMRawDataRequest") :
            rawDataRequestClass;
    }

    public int getConvertCount()
    {
        return 1;
    }

    //=========================================================================
    // Package instance variables:

    static Class rawDataRequestClass;

    //=========================================================================
    // Private utility methods:

    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
