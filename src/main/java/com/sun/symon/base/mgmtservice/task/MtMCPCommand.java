/*
 * Propagates a parcel to an agent over SNMP asynchronously and polls until the agent reports the
 * outcome. doit splits the "agentName:agentPort" target and enables servlet access for the parcel
 * under a fresh session ID. It then sets the propagate URL to a value built from the server
 * address the agent sees, the filename, the session ID, the operand and the user data. Replies
 * reach setURLResponse with a Context holding the target index, retry count and session details. A
 * "wait" reply stores the returned ID and starts a CallbackThread, which sleeps and then calls
 * callback; callback sets the status URL with that ID, which loops back into setURLResponse. Each
 * final path calls operationComplete for the target and disables the servlet access granted in
 * doit.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMMessageI18nKey;
import com.sun.symon.base.client.SMRawDataResponse;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.mcp.SMParcelData;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.mcp.MmMCPConfig;
import com.sun.symon.base.mgmtservice.mcp.MmMCPResponse;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;

import java.util.Vector;

public class MtMCPCommand extends MtBaseCommand implements SMRawDataResponse
{
    /**
     * One config instance per command supplies the session IDs, URL targets, retry limit and poll
     * interval, and grants and revokes servlet access.
     */
    private MmMCPConfig cfg_ = new MmMCPConfig();
    
    public MtMCPCommand()
    {
        // The command is flagged as not synchronous; its result is reported through
        // operationComplete from setURLResponse or from the error paths, not when doit returns.
        super.isSync = false;
    }

    // sends the propagate request for the parcel to the agent
    public void doit(String target, int targetIndex)
    {
        String id = target;    // syntax is agentName:agentPort
        String sessionID = cfg_.makeSessionID();
        String agentName;
        // Default port used when the target has no colon or the port part does not parse; e.g.
        // "host1:1161" gives host "host1" and port 1161, while "host1:abc" keeps 161.
        int agentPort = 161;

        int dix = id.indexOf(':');

        if (dix > 0)
        {
            agentName = id.substring(0, dix);

            try
            {
                agentPort =
                    Integer.parseInt(id.substring(dix + 1));
            }
            catch (Exception e) {}
        }
        else
            agentName = id;

        String filename = (String)super.value;
        String[] urls = new String[1];
        // The URL uses the whole target with its port, not just agentName.
        urls[0] = "snmp://" + id + cfg_.getPropagateURLTarget();
        MSLogPrintWriter.getDebugWriter().println("MtMCPCommand.doit:url: " + urls[0]);
        // Records whether servlet access has to be undone if a later step throws.
        boolean accessEnabled = false;

        try
        {
            // it is addressed to the agent, but the agent will use its
            // view of the MS's IP address to send back the reply
            String serverName =
                cfg_.getAgentSeesServerIPAddress(
                    super.request.getRawDataRequest(),
                        agentName, agentPort);
            cfg_.enableServletAccess(sessionID, filename, agentName);
            accessEnabled = true;

            // send in the propagate value,
            //              module operand,
            //              module user data

            StString value[][] = new StString[1][1];

	    String operand = (String)super.operand;
	    String userData = super.userData;
	    // A null or empty operand falls back to the default propagate options; userData is
	    // concatenated as is, so a null becomes the text "null".
	    if (operand == null || operand.equals(""))
		operand = SMParcelData.getDefaultPropagateOptions();
            value[0][0] = new StString(
		cfg_.getPropogateValue(serverName, filename, sessionID) + 
                   "," + operand + "," + userData);
            MSLogPrintWriter.getDebugWriter().println("MtMCPCommand.doit:value: " +
                value[0][0]);

            // The Context starts at retry 1 with no ID; setURLResponse casts its userObject back
            // to this Context.
            super.request.getRawDataRequest().setURLValue(urls, value, this,
                new Context(1, targetIndex, sessionID, filename,
                    agentName, id));
        }
        catch (Exception e)
        {
            SMMessageI18nKey m = new SMMessageI18nKey(
                "com.sun.symon.base.client.ClientApiMessages",
                "smApiException");
            super.request.operationComplete(super.opIndex, targetIndex,
                new SMAPIException(e, m));

            // Access is revoked only if enableServletAccess had finished, so a failure while
            // resolving the server address has nothing to release.
            if (accessEnabled)
                cfg_.disableServletAccess(sessionID, filename, agentName);
        }
    }

    // this is to get the ID
    class Context
    {
        /**
         * Counts the replies handled so far, starting at 1 for the propagate reply; setURLResponse
         * compares it with the configured retry limit.
         */
        private int retry_;
        private int targetIndex_;
        /**
         * Stays null until a wait reply supplies the ID that callback sends to the status URL.
         */
        private String id_;
        private String sessionID_, parcelName_, agentHost_;
        /**
         * The full agentName:agentPort string, used to build the status URL.
         */
        private String target_;

        Context(int retry, int targetIndex,
		String sessionID,
		String parcelName,
		String agentHost,
		String target)
        {
            retry_       = retry;
            target_      = target;
            targetIndex_ = targetIndex;

            sessionID_ = sessionID;
            parcelName_ = parcelName;
            agentHost_ = agentHost;
        }

        public int getRetry()
        {
            return retry_;
        }

        public int getTargetIndex()
        {
            return targetIndex_;
        }

        public void incrementRetry()
        {
            ++retry_;
        }

        public String getID()
        {
            return id_;
        }

        public void setID(String id)
        {
            id_ = id;
        }

        public String getSessionID()
        {
            return sessionID_;
        }

        public String getParcelName()
        {
            return parcelName_;
        }

        public String getAgentHost()
        {
            return agentHost_;
        }

        public String getTarget()
        {
            return target_;
        }
    }

    /**
     * Runs on a CallbackThread after the poll interval and sets the status URL to the ID from the
     * last wait reply, so the agent's answer returns through setURLResponse with the same context.
     * If sending fails, it completes the target with the error and revokes servlet access, which
     * ends the polling.
     */
    void callback(Context context)
    {
        // Now check to see if the id has been
        // executed or not

        String url[] = new String[1];
        url[0] = "snmp://" + context.getTarget() +
            cfg_.getPropogateStatusURLTarget();

        try
        {
            StObject value[][] = new StObject[1][1];
            value[0][0] = new StString(context.getID());

            super.request.getRawDataRequest().setURLValue(url, value,
                this, context);
        }
        catch (Exception e)
        {
            SMAPIException ex;

            if (e instanceof SMAPIException)
                ex = (SMAPIException)e;
            else
                ex = new SMAPIException(e);

            super.request.operationComplete(super.opIndex,
                context.getTargetIndex(), ex);

            cfg_.disableServletAccess(
		context.getSessionID(),
		context.getParcelName(),
		context.getAgentHost());
        }
    }

    public void getURLResponse(SMRequestStatus status,
        StObject[][] values, Object userObject)
    {
    }

    public void getURLResponse(SMRequestStatus status, final Vector problems,
        Object userObject)
    {
    }

    /**
     * Handles both the first propagate reply and every status reply. A transport exception becomes
     * the completion error. Otherwise the first value is parsed: a wait schedules another poll, a
     * non-success reply becomes an error carrying the reply's info, and a success completes with a
     * null exception.
     */
    public void setURLResponse(SMRequestStatus status, StObject[][] values,
        Object userObject)
    {
        Context context = (Context)userObject;

        Exception e = status.getException();
        SMAPIException ex = null;

        if (e != null)
        {
            if (e instanceof SMAPIException)
                ex = (SMAPIException)e;
            else
            {
                ex = new SMAPIException(e);
            }
        }
        else
        {
            MmMCPResponse parsedResult = new MmMCPResponse(
                values[0][0].toString());

            if (parsedResult.isWait())
            {
                //
                // retry case
                // check if it is over the retry
                if (context.getRetry() <= cfg_.getRetries())
                {
                    // need to update the context retry number first
                    context.incrementRetry();

                    // need to update the context with the new ID!
                    context.setID(parsedResult.getID());

                    new CallbackThread(this, cfg_.getInterval(), 
			this, context);
                    // Returning here skips completion and leaves servlet access enabled while
                    // polling goes on.
                    return;
                }
                else
                {
                    ex = new SMAPIException("Exceeded retries");
                }
            }
            else if (!parsedResult.isSuccess())
            {
                // error case
                ex = new SMAPIException(parsedResult.getInfo());
            }
        }

        // A null ex reports success for this target.
        super.request.operationComplete(super.opIndex, context.getTargetIndex(), ex);

        cfg_.disableServletAccess(
	    context.getSessionID(), context.getParcelName(),
		context.getAgentHost());
    }

    public void setURLResponse(SMRequestStatus status, final Vector problems,
        Object userObject)
    {
    }

    /**
     * Starts itself from its constructor, so creating one is enough to schedule the delayed
     * callback on the command passed as the third argument.
     */
    static class CallbackThread extends Thread {
        private int interval_;
        private Context context_;
        private MtMCPCommand callback_;

        CallbackThread(MtMCPCommand callback, int interval, MtMCPCommand obj, 
	    Context context)
        {
            interval_ = interval;
            callback_ = obj;
            context_ = context;
            start();
        }

        public void run()
        {
            try {
                // An interrupted or failed sleep is ignored, and the poll runs at once.
                Thread.sleep(interval_);
            }
            catch (Exception e) {}

            callback_.callback(context_);
        }
    }    

}
