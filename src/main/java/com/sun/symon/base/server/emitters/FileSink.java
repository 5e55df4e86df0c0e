/*
 * Answers a file-read request. doEmit logs the name, opens the file through the owning
 * SeFileEmitter's findFile, reads it whole with UcStreamReader.gobble, and responds with one cell
 * holding the bytes. An IOException, such as findFile failing to locate the file, is returned
 * against the request URL as a response exception with code 3.
 */
package com.sun.symon.base.server.emitters;

import com.sun.symon.base.server.common.ScRequestSink;
import com.sun.symon.base.server.common.ScResponseException;
import com.sun.symon.base.server.types.StBytes;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcStreamReader;

import java.io.IOException;

class FileSink extends ScRequestSink
{
    private final String fileName;
    private final SeFileEmitter emitter;
    private final String url;


    FileSink(String fileName, SeFileEmitter emitter, String url) {
        this.fileName = fileName;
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
            UcDDL.logInfoMessage(new StringBuffer().append(
                "Reading file '").append(fileName).append("'").toString());
            // The whole file is held in memory; despite its name, dirv is a byte buffer, not a
            // listing.
            byte[] dirv = UcStreamReader.gobble(emitter.findFile(fileName));
            respond(new StObject[][] { { new StBytes(dirv) } } );
        } 
        catch (IOException e) 
        {
            ScResponseException r=new ScResponseException(e.getMessage(), 3);

            respond(url, r);
        }
    } // end of doEmit

}
