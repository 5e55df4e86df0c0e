package com.sun.symon.base.server.types;

import java.io.Serializable;

/**
 * <A HREF="../../../../../../com/sun/symon/base/server/types/StObject.html">StObject</A> 
 * is the abstract base class for all ST types, the principal types exchanged
 * between the server and the client. Any ST type object is 
 * an instance of <A HREF="../../../../../../com/sun/symon/base/server/types/StObject.html">StObject</A>.
 */

public abstract class StObject implements Serializable {


    /**
     * @param obj Another object.
     * @return Returns true if the value of the specified object is equal to the value of this object.
     */

    public abstract boolean equals(Object obj);


    /**
     * Returns a string representing the base type name of this object, such as
     * "StNull", "StInteger", "StString" or "StBytes".
     *
     * @return a string representing the base type name of this object.
     */

    public abstract String getBaseTypeName();


    /**
     * Returns a string representing the actual type name of this object.
     * This string is NO neccessarily the same as the value 
     * returned by the getBaseType method. Type names can be arbitrary.
     *
     * @return a string representing the type name of this object.
     */

    public abstract String getTypeName();


    /*
     * Returns the hash code of this object.
     */

    public abstract int hashCode();


    /*
     * Returns a string representation of this object.
     */

    public abstract String toString();
}
