/*
 * Callback interface through which raw-data GET and SET results arrive, each with a status and the
 * caller's identifier. Each operation has an overload for StObject arrays and one for Vectors.
 */
package com.sun.symon.base.client;

import com.sun.symon.base.server.types.StObject;

import java.util.Vector;

public interface SMRawDataResponse {
    public void getURLResponse(SMRequestStatus Stat, StObject[][] Result,
            Object identifier);
    public void getURLResponse(SMRequestStatus Stat, Vector Result,
            Object identifier);
    public void setURLResponse(SMRequestStatus Stat, StObject[][] Result,
            Object identifier);
    public void setURLResponse(SMRequestStatus Stat, Vector Result,
            Object identifier);
}
