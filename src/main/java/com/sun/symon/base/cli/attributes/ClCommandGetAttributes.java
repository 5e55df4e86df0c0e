/*
 * Reads attribute values of a managed object on one or more agents and writes one output row per
 * value. runCommand parses the agent list, the module name with an optional "+instance" suffix,
 * and the target parameters. For each agent and each requested attribute, createURL builds a pair
 * of URLs: a value URL and a dimension URL. When no attributes are given, the first lookup reads
 * the table depth and dimension instead, and runCommand then fetches the instance values in pages
 * of at most MAXSIZE rows.
 */
package com.sun.symon.base.cli.attributes;

import com.sun.symon.base.cli.base.ClAgent;
import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class gets the value(s) of the selected attributes
 */
public class ClCommandGetAttributes extends ClAttributes {

    // maximum number of rows fetched by one getURLValue call
    private static final int MAXSIZE = 200;

    /**
     * Creates a new instance of ClCommandGetAttributes.
     *
     * @param sess a <b>ClSession</b> object.
     * @param name the name of the command.
     * @param in a <b>ClCLIData</b> object.
     * @param out a <b>ClCLIData</b> object.
     */
    public ClCommandGetAttributes(ClSession sess, String name, ClCLIData in, ClCLIData out) {
        super(sess, name, in, out);
    }

    /**
     * Returns {valueUrl, dimUrl}, in that order; runCommand reads result[0] and result[1] by those
     * positions. A null or empty attrs means the tabledepth attribute is read, and the flag passed
     * on to SMRawDataRequest.createURL is then false.
     */
    private String[] createURL(SMRawDataRequest rdr, String host, int port, String module,
            String moduleInstance, String managedObject, String property,
            String propInst, String attrs) throws Exception {

        // A port of 0 falls back to the SNMP default 161.
        if (port == 0)
            port = 161;
        boolean hasAttrs = (attrs == null || attrs.equals("")) ? false : true;
        boolean hasPropInst = (propInst == null || propInst.equals("")) ? false : true;

        String tableUrl = null;
        String dimUrl = null;
        String valueUrl = null;

        // defaults to tabledepth attribute
        // if no attribute is provided
        if (!hasAttrs) {
            attrs = "tabledepth";
        }
        // A property instance always selects the false flag form with propInst, whatever hasAttrs
        // is.
        if (hasPropInst == false) {
            tableUrl = SMRawDataRequest.createURL(host, port, module, moduleInstance,
                    managedObject, property, hasAttrs, attrs, null);
        } else {
            tableUrl = SMRawDataRequest.createURL(host, port, module, moduleInstance,
                    managedObject, property, false, attrs, propInst);
        }
        if (tableUrl == null || tableUrl.equals("") ) {
            throw new ClCLIException(session_.getI18NMessage("Parameter.NotSet",
                    "m, mgtObj, property, or propInst"));
        }

        // The dimension shadow URL is cut at its last '#' so it names the dimension itself rather
        // than one instance; a '#' at index 0 is kept.
        dimUrl = SMRawDataRequest.buildShadowURL(tableUrl, "dimension", null);
        int hashIndex = dimUrl.lastIndexOf('#');
        if (hashIndex > 0)
            dimUrl = dimUrl.substring(0, hashIndex);

        valueUrl = SMRawDataRequest.buildShadowURL(tableUrl, attrs, null);
        // When attributes are named but no property instance is, the table URL is cut at its last
        // '#' and rebuilt with "ALL", so the value URL still carries an instance part.
        if (hasAttrs && !hasPropInst) {
            int pos = tableUrl.lastIndexOf("#");
            if (pos != -1) {
                valueUrl = SMRawDataRequest.buildShadowURL(tableUrl.substring(0, pos),
                                                            attrs, null, "ALL");
                //the "ALL" ensures that there is a # in the name.
           }
        }

        String urlEntries[] = new String[2];
        urlEntries[0] = valueUrl;
        urlEntries[1] = dimUrl;

        return urlEntries;
    }

    /**
     * gets the value of the selected attribute
     */
    public void runCommand() {
        ClCLIData in = getInput();
        ClCLIData out = getOutput();
        out.appendTable(getCommand());

        try {
            SMRawDataRequest rdr = session_.getRawDataRequest();

            if ( ! session_.isLogin() )
                throw new ClCLIException(session_.getI18NMessage("Login.NotLoggedIn"));

            // Every option is read from this table by name: "a", "m", "mgtObj", "property",
            // "propInst" and "attributes".
            Hashtable ht = in.getHashtable();

            Vector vAgents = ClAgent.getAgents((String)ht.get("a"));
            // a = agent , host:port
            if ( vAgents == null )
                throw new ClCLIException(session_.getI18NMessage("Parameter.NotSet", "a"));

             // get target parameters
            String moduleName = (String)ht.get("m");     // module
            String moduleInst = null;   // module instance
            // A module given as "mod+inst" splits into moduleName "mod" and moduleInst "inst";
            // without '+' the instance stays null.
            int plus = moduleName != null ? moduleName.indexOf("+") : -1;
            if ((plus) != -1) {
                moduleInst = moduleName.substring(plus+1);
                moduleName = moduleName.substring(0, plus);
            }
            String mgtObj = (String)ht.get("mgtObj");
            String prop = (String)ht.get("property");
            String propInst = (String)ht.get("propInst");
            String attrs = (String)ht.get("attributes");

            // hasAttrs picks the mode for the whole run: named attributes are each read as a
            // single value, while no attributes means walking the table instances.
            boolean hasAttrs = (attrs == null || attrs.equals("")) ? false : true;
            boolean hasPropInst = (propInst == null || propInst.equals("")) ? false : true;
            //get attributes
            Vector vClAttrs = ClAttr.getAttrs(attrs);
            // if attributes are not specified, we use a default of tabledepth
            if ( vClAttrs == null ) {
                // The one default entry gives the loop a single pass; its name is never sent,
                // because createURL gets null and supplies tabledepth itself.
                vClAttrs = new Vector();
                vClAttrs.addElement(new ClAttr("tabledepth"));
            }

            new SMManagedEntityRequest(rdr);

            int numAgents = vAgents.size();
            // Handle each agent
            for (int a = 0; a < numAgents; a++) {
                ClAgent ag = ((ClAgent)vAgents.elementAt(a));
                String host = ag.getHost();
                int port = ag.getPort();

                if(port == 0)
                    port = 161;
                // Each attribute gets its own request and its own try block, so a failure on one
                // attribute or agent does not stop the others.
                int numAttrs = vClAttrs.size();

                for (int i = 0 ; i<numAttrs; i++) {
                    String attr = ((ClAttr)vClAttrs.elementAt(i)).getAttr();
                    try {
                        String urlEntries[] = createURL(rdr, host, port, moduleName, moduleInst,
                                mgtObj, prop, propInst, hasAttrs ? attr : null);
                        StObject result[][] = rdr.getURLValue(urlEntries);
                        // In this mode result[0][0] is the tabledepth value, used as the row
                        // count, and result[1][0] is the dimension, where "scalar" marks a scalar
                        // property.
                        if (!hasAttrs) {
                            String nextUrls[][][] = new String[1][][];
                            SMRequestStatus status[] = new SMRequestStatus[1];
                            // Get the number of rows and whether it is a scalar
                            int row = Integer.parseInt(result[0][0].toString());
                            boolean isScalar = result[1][0].toString().equals("scalar");
                            //Use it to create a table URL
                            String instanceURL = SMRawDataRequest.createURL(host, port, moduleName,
                                moduleInst, mgtObj, prop, isScalar, null, propInst);
                            String loopUrls[] = new String[1];
                            loopUrls[0] = instanceURL;

                            // Paging example: with 450 rows the pages are 200, 200 and 50, and row
                            // goes 450, 250, 50, 0. After each full page the next start URL is the
                            // last of the 200 returned URLs, at index MAXSIZE - 1. That index is
                            // read only when rows remain, and then maxSize was MAXSIZE.
                            while (row > 0) {
                                int maxSize = (row > MAXSIZE) ? MAXSIZE : row;
                                StObject[][] rowResult;

                                if (isScalar == false) {
                                    if (hasPropInst == false) {
                                        // fetch the rows page by page
                                        rowResult = rdr.getURLValue(loopUrls, maxSize, nextUrls,
                                                                    status);
                                        // A failed page writes one error row and leaves the while
                                        // loop; rows already written stay in the output.
                                        if (status[0].getException() != null) {
                                            // Cannot get any row values
                                            out.appendRow(ClCLIData.ROW_TYPE_ERROR);
                                            out.appendColumn("state", session_.getI18NMessage("State.Fail"));
                                            out.appendColumn("message", status[0].getMessageText());
                                            Throwable ex = status[0].getException();
                                            System.err.println(ex);
                                            ex.printStackTrace();
                                            break;
                                        }
                                        else {
                                            row -= maxSize;
                                            if (row > 0)
                                                loopUrls[0] = nextUrls[0][0][MAXSIZE - 1];
                                        }
                                    }
                                    else {  // single instance
                                        // A named property instance, or a scalar below, is fetched
                                        // with one plain call, and row is set to 0 so the loop
                                        // ends after it.
                                        rowResult = rdr.getURLValue(loopUrls);
                                        row = 0;
                                    }
                                }
                                else {
                                    rowResult = rdr.getURLValue(loopUrls);
                                    row = 0;
                                }
                                //display each row entrie
                                for (int i_result=0; i_result < rowResult.length; i_result++) {
                                    for (int j=0; j<rowResult[i_result].length; j++) {
                                        out.appendRow(ClCLIData.ROW_TYPE_DATA);
                                        out.appendColumn("Host", host);
                                        out.appendColumn("Port", Integer.toString(port));
                                        out.appendColumn("Module", moduleName);
                                        if (moduleInst !=  null)
                                            out.appendColumn("Module Instance", moduleInst);
                                        out.appendColumn("Managed Object", mgtObj);
                                        out.appendColumn("Property", prop);
                                        out.appendColumn("Property Instance", propInst);
                                        out.appendColumn("Value", rowResult[i_result][j].toString());
                                    }
                                }
                            }
                        } else {    // has attributes
                            out.appendRow(ClCLIData.ROW_TYPE_DATA);
                            out.appendColumn("Host", host);
                            out.appendColumn("Port", Integer.toString(port));
                            out.appendColumn("Module", moduleName);
                            if (moduleInst !=  null) {
                                out.appendColumn("Module Instance", moduleInst);
                            }
                            out.appendColumn("Managed Object", mgtObj);
                            out.appendColumn("Property", prop);
                            out.appendColumn("Property Instance", propInst);
                            // The column is named after the attribute itself; result[0][0] is cast
                            // to StString, and a value of another type throws and is reported by
                            // the catch below.
                            out.appendColumn(attr, ((StString)result[0][0]).toString());
                        }
                    }catch(Exception ex){
                        // Errors inside the per-attribute step go through the three-argument
                        // handleException, and the loops then go on with the next attribute or
                        // agent.
                        handleException(ex,
                            session_.getI18NMessage("Attributes.GetFail"), false);
                    }
                }
            }
        } catch (Exception e) {
            // This catch covers failures before the loops, such as not being logged in or a
            // missing agent list.
            handleException(e, session_.getI18NMessage("Attributes.GetFail"));
        }
    }
}
