package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.beans.BcPodConvertException;
import com.sun.symon.base.beans.BcPodConverter;
import com.sun.symon.base.xobject.XObjectBase;

import javax.swing.text.JTextComponent;

/**
 * Resolves an object name to the JTextComponent bean of the pod it names.
 */
class AwxConvertTextObject implements BcPodConverter {

    //----------------------------------------------------------------------------------
    // this interface method is used to perform a conversion from one type to another.
    // the particular conversion to be performed is determined by the convertIndex
    // number and the result is computed from the given XObject and String parameter.

    public Object convert(XObjectBase obj, int convertIndex, String value)
        throws BcPodConvertException
    {
        // given 'this' XObject (BcPod) and a value parsed out of the attribute
        // string perform a conversion and return the value. Note that both input
        // and output values are in the form of an Object class.

        try {
            // Any failure is reported as a BcPodConvertException naming the value. That covers a
            // failed locate, a null pod or value, and a result that is not a BcPod holding a
            // JTextComponent.
            BcPod textPod = (BcPod) obj.locate(value, true);
            return( (JTextComponent) textPod.getBean() );
        } catch (Exception e) {
            throw( new BcPodConvertException("Invalid bean object " + value) );
        }
    }

    //----------------------------------------------------------------------------------
    // this interface method is used to communicate the various types to which the
    // convert method can convert a String value into.

    public Class getConvertClass(int convertIndex) {
        // There is a single target type whatever convertIndex is, and it is cached after the first
        // call.
        if (textComponentClass == null) {
            return( textComponentClass = classForName("javax.swing.text.JTextComponent") );
        } else {
            return(textComponentClass);
        }
    }

    //----------------------------------------------------------------------------------
    // this interface method is used to communicate the number of various types to
    // which the convert method can convert a value.

    public int getConvertCount() {
        // This count must match the single type reported by getConvertClass.
        return( 1 );
    }

    //----------------------------------------------------------------------------------
    // this method is used to convert a string into a Class type that matches the
    // name. The method is used instead of coding Constant.class statements.

    static Class classForName(String className) {
        try {
            return( Class.forName(className) );
        } catch (ClassNotFoundException e) {
            throw( new NoClassDefFoundError(e.getMessage()) );
        }
    }

    static Class textComponentClass;
}
