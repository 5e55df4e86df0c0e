/*
 * Sets one SNMP URL on a target asynchronously and turns the agent's set status into a completion
 * error. Before execution, validate checks feature support. For a "getset" attribute it checks the
 * first token of the value after the value's first character; for any other attribute it checks
 * the attribute as a whole. doit sends the value with the target index as the callback's user
 * object, or completes at once with an invalid-type error if the value is not an StObject.
 * setURLResponse decodes the reply list and maps SNMP error names to SMAPIException codes before
 * calling operationComplete.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMFeatureNotSupportedException;
import com.sun.symon.base.client.SMMessageI18nKey;
import com.sun.symon.base.client.SMRawDataResponse;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.service.SMInvalidTypeException;
import com.sun.symon.base.mgmtservice.common.MSServicesConstants;
import com.sun.symon.base.mgmtservice.config.MnFeature;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcListUtil;

import java.util.StringTokenizer;
import java.util.Vector;

public class MtSetURLCommand extends MtBaseCommand
    implements SMRawDataResponse, MSServicesConstants
{
    public MtSetURLCommand()
    {
        super.isSync = false;
    }

    /* validate operation by checking feature if the operand is not getset.
     * otherwise, check if individual attribute is supported by using
     * first term of getset URL.
     */
    public void validate(String target, int stop)
        throws SMAPIException
    {
        UcAgentURL uu = new UcAgentURL("snmp://" + target + super.operand);

        String attr = uu.getAttribute();

        if (attr.equals("getset")) {
            String sop = null;
            try {
                StString st = (StString)super.value;
                sop = st.getValue();
                // The first character is dropped before tokenizing; e.g. a value "?alpha beta"
                // checks "alpha". A null value, a value that is not an StString, or one with no
                // token left ends as an SMAPIException.
                StringTokenizer stk =
                    new StringTokenizer(sop.substring(1));

                sop = stk.nextToken();
            } catch (Exception e) {
                throw new SMAPIException (e);
            }

            if (MnFeature.isAttributeSupported(uu, sop) == false) {
                throw new SMFeatureNotSupportedException();
            }
        } else {
            if (MnFeature.isAttributeSupported(uu) == false) {
                throw new SMFeatureNotSupportedException();
            }
        }
    }

    public void doit(String target, int stop)
    {
        try {
            Object value = null;
            String[] url = new String[1];
            url[0] = "snmp://" + target + super.operand;

            if (super.value instanceof StObject) {
                StObject vs[][] = new StObject[1][1];
                vs[0][0] = (StObject)super.value;

                // The target index travels as an Integer user object, so setURLResponse can
                // complete the right target.
                super.request.getRawDataRequest().setURLValue(url, vs,
                    this, new Integer(stop));

            } else {
                SMAPIException ex = new SMInvalidTypeException();
                ex.setMessageI18nKey(new SMMessageI18nKey(
                    "com.sun.symon.base.client.ClientApiMessages",
                        "invalidTypeException"));
                // Nothing is sent; the target completes at once with the type error.
                super.request.operationComplete(super.opIndex,
                    stop, ex);
            }
        }
        catch (Exception e)
        {
            SMMessageI18nKey m = new SMMessageI18nKey(
                "com.sun.symon.base.client.ClientApiMessages",
                 "smApiException");
            // Failures while sending are reported for this target instead of being thrown to the
            // caller.
            super.request.operationComplete(super.opIndex,
                 stop, new SMAPIException(e, m));
        }
    }

    public void getURLResponse(SMRequestStatus status, StObject[][] values,
        Object userObject)
    {
    }

    public void getURLResponse(SMRequestStatus status, final Vector problems,
        Object userObject)
    {
    }

    /*
     * Parses request status data from MDR and find
     * SNMP set error code.
     * Each type of error is turned into an SMAPIException.
     */
    public void setURLResponse(SMRequestStatus status, StObject[][] values,
        Object userObject)
    {
        // The Integer that doit passed, used as the target index for completion.
        Integer uObj = (Integer)userObject;
        Exception e = status.getException();
        SMAPIException ex = null;
        Vector decomposedList = new Vector();

        if (e != null)
        {
            if (e instanceof SMAPIException)
                ex = (SMAPIException)e;
            else
               ex = new SMAPIException(e);
        } else {
            // A reply that decomposeList cannot split becomes a generic set error.
            if (UcListUtil.decomposeList(values[0][0].toString(),
                decomposedList))
            {
                if (decomposedList.size() >= 1)
                {
                    // A one-element list counts as success without being examined; only lists of
                    // two or more have their first element read as the SNMP status name.
                    if (decomposedList.size() != 1)
                    {
                        String setMessage =
                            (String)decomposedList.elementAt(0);

                        if (setMessage.compareTo("noError") != 0)
                        {
                            // Mapping: noAccess gives code 1, wrongType or wrongValue give 5,
                            // notWritable gives 6, and any other name except noError gives 3; e.g.
                            // a reply decomposing to ["wrongValue", ...] completes with code 5.
                            if (setMessage.equals("noAccess")) {
                                ex = new SMAPIException(
                                    1,
                                    "Insufficient security privilege " +
                                    "for SNMP set request");

                            }
                            else if (setMessage.equals("wrongType") ||
                                     setMessage.equals("wrongValue")) {

                                ex = new SMAPIException(
                                    5,
                                    "Invalid Type or value in SNMP set");

                            }
                            else if (setMessage.equals("notWritable")) {
                                ex = new SMAPIException(
                                    6,
                                    "The target URL is not writeable ");

                            }
                            else {
                            ex = new SMAPIException(
                                3,
                                "Error in SNMP set request");
                            }
                        }
                    }
                }
                else
                {
                    // empty response?
                    ex = new SMAPIException(
                        "Error in SNMP set request");
                }
            }
            else
            {
                ex =  new SMAPIException(
                    "Error in SNMP set request");
            }
        }

        // A null ex reports success.
        super.request.operationComplete(super.opIndex,
            uObj.intValue(), ex);
    }

    public void setURLResponse(SMRequestStatus status, final Vector
        problems, Object userObject)
    {
    }


}
