/*
 * Writes one table row by setting every field collected by MtTableCommand.consume at the row
 * instance in one synchronous set. Completion for the target is then reported, whatever the
 * outcome.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.server.types.StObject;

public class MtModRowCommand extends MtTableCommand {

    public MtModRowCommand()
    {
        super.isSync = true;
    }

    public void doit(String target, int stop)
    {
        SMAPIException ex = null;
        try {
            SMRawDataRequest r = super.request.getRawDataRequest();
            String url[] = new String[super.fields.length];
            String urlBase =
                "snmp://" + target + super.tableUrl + "/";
            String row = "#" + super.rowInstance;
            StObject values[][] = new StObject[super.values.length][1];

            for (int i = 0; i < super.fields.length; i++) {
                values[i][0] = super.values[i];
                url[i] = urlBase + super.fields[i] + row;
            }

            r.setURLValue(url, values);

        } catch (Throwable e) {
            if (e instanceof SMAPIException) {
                ex = (SMAPIException)e;
            } else {
                ex = new SMAPIException(e);
            }
        }
        super.request.operationComplete(super.opIndex, stop, ex);
    }
}
