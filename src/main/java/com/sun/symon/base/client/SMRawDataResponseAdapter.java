/*
 * Implements every SMRawDataResponse method with an empty body. A subclass can then override only
 * the overloads it needs, such as the Vector form of getURLResponse, and ignore the rest.
 */
package com.sun.symon.base.client;

import com.sun.symon.base.server.types.StObject;

import java.util.Vector;

public class SMRawDataResponseAdapter implements SMRawDataResponse {

    public void getURLResponse(SMRequestStatus Stat, StObject[][] Result,
            Object identifier){
    }

    public void getURLResponse(SMRequestStatus Stat, Vector Result,
            Object identifier){
    }
    public void setURLResponse(SMRequestStatus Stat, StObject[][] Result,
            Object identifier){
    }

    public void setURLResponse(SMRequestStatus Stat, Vector Result,
            Object identifier){
    }

}
