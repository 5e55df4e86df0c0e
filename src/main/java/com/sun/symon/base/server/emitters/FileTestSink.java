package com.sun.symon.base.server.emitters;

import com.sun.symon.base.server.common.ScRequestSink;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcDDL;

import java.io.IOException;

/**
 * Answers an 'exists' request with "true" or "false" and never sends an error response.
 */
class FileTestSink extends ScRequestSink
{
    private final String fileName;
    private final SeFileEmitter emitter;

    FileTestSink(String fileName, SeFileEmitter emitter) {
        this.fileName = fileName;
        this.emitter = emitter;
    }


    //
    // Abstract methods to long to care about
    //
    protected void doDelete() {
        // doesn't make sense
    }
    

    protected void doEmit() {

        try {
            UcDDL.logInfoMessage(new StringBuffer().append(
                "Looking for file '").append(fileName).append("'").toString());
            // Only whether findFile succeeds matters; the returned stream is closed unread.
            emitter.findFile(fileName).close();
            
           respond(new StObject[][] {{ new StString("true") }});
             
        } 
        catch (IOException e) 
        {
           // Any IOException reports "false", not only a missing file.
           respond(new StObject[][] {{ new StString("false") }});
        }
    } // end of doEmit

}
