/*
 * Answers a directory-listing request. doEmit logs the directory name, asks the owning
 * SeFileEmitter's readDir for the entry names, and responds with them as a single row. Any
 * IOException from readDir is sent back against the request URL as a response exception with code
 * 3.
 */
package com.sun.symon.base.server.emitters;

import com.sun.symon.base.server.common.ScRequestSink;
import com.sun.symon.base.server.common.ScResponseException;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcDDL;

import java.io.IOException;

class DirSink extends ScRequestSink
{
    private final String dirName;
    private final SeFileEmitter emitter;
    private final String url;


    DirSink(String dirName, SeFileEmitter emitter, String url) {
        this.dirName = dirName;
        this.emitter = emitter;
        this.url = url;
    }


    //
    // Abstract methods to long to care about
    //
    protected void doDelete() {
        // doesn't make sense
    }
    

    protected void doEmit() {

        try {
            // A null dirName is logged as an empty name, and readDir then lists the root or every
            // path component.
            UcDDL.logInfoMessage(new StringBuffer().append(
                "Reading directory '").append(dirName==null?"":dirName).append("'").toString());
            StString[] dirv = emitter.readDir(dirName);
            respond(new StObject[][] { dirv });
        } 
        catch (IOException e) 
        {
            ScResponseException r=new ScResponseException(e.getMessage(), 3);

            respond(url, r);
        }
    } // end of doEmit

}
