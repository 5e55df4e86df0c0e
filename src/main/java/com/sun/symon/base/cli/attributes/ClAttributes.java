package com.sun.symon.base.cli.attributes;

import com.sun.symon.base.cli.base.ClAgent;
import com.sun.symon.base.cli.base.ClCLIBaseCommand;
import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.table.SMTableEntryData;
import com.sun.symon.base.server.types.StInteger;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;

import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Vector;

/**
 * superclass for the attribute commands, such as "delRow" and "addRow"
 */
abstract class ClAttributes extends ClCLIBaseCommand {
    /**
     * These three fields are filled by setAgentTargetURLandHashtable and are unset until it has
     * run, so it must come first in every command path.
     */
    protected Vector vTargets_;
    protected Vector vAgents_;
    protected Hashtable ht_;

    /**
     * One "name=value" pair from rowValues, split at the first '='.
     */
    class NameValue{
        public String name;
        public String value;
    }

    /**
     * Creates a new instance of ClAttributes.
     *
     * @param sess a <b>ClSession</b> object.
     * @param name the name of the command.
     * @param in a <b>ClCLIData</b> object.
     * @param out a <b>ClCLIData</b> object.
     */
    public ClAttributes(ClSession sess, String name, ClCLIData in, ClCLIData out) {
        super(sess, name, in, out);
    }

    /**
     * Adds/deletes a row for the selected table.
     *
     * @param method "addRow" to add a row, anything else to delete one
     * @param in the command input
     * @param out the command output
     * @exception ClCLIException if the parameters are invalid or the request fails
     */
    protected void addOrDeleteRow(String method, ClCLIData in, ClCLIData out)
            throws ClCLIException {

        SMRawDataRequest rdr = session_.getRawDataRequest();

        if ( ! session_.isLogin() )
            throw new ClCLIException(session_.getI18NMessage("Login.NotLoggedIn"));

        // Must run before ht_ is read below, since this call is what assigns ht_, vAgents_ and
        // vTargets_.
        setAgentTargetURLandHashtable(in);

        // get attributes
        String strAttributes = (String)ht_.get("rowValues");
        Vector vAttributes = ClAttr.getAttrs(strAttributes);
        // Only a missing rowValues is rejected here; an empty string passes with no pairs.
        if ( vAttributes == null )
            throw new ClCLIException(session_.getI18NMessage("Parameter.NotSet",
                                    "rowValues"));

        int numAgents = vAgents_.size();
        int numTargets = vTargets_.size();
        int numAttributes = vAttributes.size();

        NameValue nameValue[] = new NameValue[numAttributes];
        for (int i = 0; i < numAttributes; i++) {
            String nameEqValue = (((ClAttr)vAttributes.elementAt(i)).getAttr());
            // Split at the first '=', so "descr=a=b" gives name "descr" and value "a=b". A pair
            // without '=' rejects the whole command before any agent is contacted.
            int equal = nameEqValue.indexOf("=");
            if (equal == -1) {
                throw new ClCLIException(session_.getI18NMessage("Attributes.InvalidField"));
            }
            String name = nameEqValue.substring(0, equal);
            String value = nameEqValue.substring(equal+1);
            nameValue[i] = new NameValue();
            nameValue[i].name = name;
            nameValue[i].value = value;
        }

        // have all the information we need now.

        for (int i = 0; i<numAgents; i++) {
            ClAgent a = (ClAgent)vAgents_.elementAt(i);
            int port = a.getPort();

            // Port 0 means none was given; 161 is the standard SNMP port.
            if (port == 0)
                port = 161;
            String addr = a.getHost();
            // If the host does not resolve, the name itself is used in the URL.
            try {
                // use the host name if it cannot be resolved
                addr = InetAddress.getByName(a.getHost()).getHostAddress();
           } catch (Exception anyex) {}

            String smurl = new StringBuffer("snmp://").
                append(addr).append(":").
                append(port).toString();
            // Every agent and target pair is handled in turn. The first exception stops the rest
            // and leaves earlier pairs already changed.
            for (int j = 0; j<numTargets; j++) {
                ClTargetURL t = (ClTargetURL)vTargets_.elementAt(j);
                String targetUrl = new StringBuffer(smurl).append(t.getURL()).toString();
                if (method.equals("addRow"))
                    writeRow(rdr, targetUrl, nameValue);
                else    // only other option is "delRow"
                    deleteRow(rdr, targetUrl, nameValue);
            }
        }
    }

    /**
     * Deletes the row whose key is the value given for column 1 of the table. The row must
     * currently read active, or RowNotFound is raised and nothing is set.
     */
    protected void deleteRow(SMRawDataRequest rdr, String url, NameValue n[])
                throws ClCLIException {

        SMManagedEntityRequest mer = new SMManagedEntityRequest(rdr);
        SMTableEntryData attrs[];

        // get the attributes
        try {
            attrs = mer.getTableEntries(url);
        }catch(Exception ex){
            throw new ClCLIException(ex.getMessage());
        }

        //get the first argument
        String keyValue = null;

        // Find rowKey.
        boolean rowKeyExists = false;
        // Column 0 is skipped. Only column 1 can supply the row key, and names given for other
        // columns are ignored here.
        for (int k=1; k<attrs.length; k++) {
            String keyValStr = null;
            String key = ((SMAttributeEntryData)attrs[k]).getKey();
            String typ = ((SMAttributeEntryData)attrs[k]).getType();
            keyValStr = getValIfFieldExists(key, n);
            if (keyValStr != null) { // if the field exists
                if (rowKeyExists == false && k == 1) { // first field
                    // get the row key.
                    rowKeyExists = true;
                    keyValue = keyValStr;
                    //just check to see if the row exists -- just so we know the user is correct in
                    //determining that the row exists. else print error.
                    if (! rowExists(rdr, url, keyValue)) {
                        throw new ClCLIException(session_.getI18NMessage("Attributes.RowNotFound"));
                    }
                }
            }
        } // for loop

        if (rowKeyExists == false) {
            throw new ClCLIException(session_.getI18NMessage("Attributes.UniqueFieldNameRequired"));
        }
        String months[] = new String[1];
        months[0] = new StringBuffer(url).append("/rowstatus#").
                        append(keyValue).toString();
        StObject values[][] = new StObject[1][1];
        values[0][0] = new StInteger("6");

        try {
            rdr.setURLValue(months, values);
        }catch(Exception ex){
            throw new ClCLIException(ex.getMessage());
        }
    }

    // construct base url, without the key
    protected String getBaseURL(String url) throws ClCLIException {
        if (url == null)
            throw new ClCLIException(session_.getI18NMessage("Attributes.UrlEmpty"));
        // The cut is at the later of the last '/' and the last '?'. For example, "/a/b?c" gives
        // "/a/b" here and "c" from getKey. A URL with neither character throws UrlHasSlashAtEnd.
        int s = url.lastIndexOf('/');
        int q = url.lastIndexOf('?');
        if (q > s) s = q;
        int len = url.length();
        if (s == -1 || s == len)
            throw new ClCLIException(session_.getI18NMessage("Attributes.UrlHasSlashAtEnd"));
        return url.substring(0, s);
    }


    /**
     * Returns the descId of the first entry whose key matches name exactly; no match throws
     * NameNotFound.
     */
    protected String getColumnName(String name, SMTableEntryData[] attrs) throws ClCLIException {
        for (int i = 0; i < attrs.length; i++) {
            if (name.compareTo(((SMAttributeEntryData)attrs[i]).getKey()) == 0)
                return (((SMAttributeEntryData)attrs[i]).getDescId());
        }
        throw new ClCLIException(session_.getI18NMessage("Attributes.NameNotFound"));
    }

    // url is the actual path with key along with it
    protected String getKey(String url) throws ClCLIException {
        if (url == null)
            throw new ClCLIException(session_.getI18NMessage("Attributes.UrlEmpty"));
        // Same cut as getBaseURL, but returns what follows it; a trailing '/' gives an empty key.
        int s = url.lastIndexOf('/');
        int q = url.lastIndexOf('?');
        if (q > s) s = q;
        int len = url.length();
        if (s == -1 || s == len)
            throw new ClCLIException(session_.getI18NMessage("Attributes.UrlHasSlashAtEnd"));
        return url.substring(s+1, len);
    }

    // returns the value in the name value structure if the name exists
    protected String getValIfFieldExists(String name, NameValue n[]) {
        // First match wins, so a name repeated in rowValues uses its first value.
        for (int i=0; i < n.length; i++) {
            if (name.equals(n[i].name)) {
                return n[i].value;
            }
        }
        return null;
    }

    protected void printCols(String header, String value) {
        getOutput().appendColumn(header, value);
    }


    // checks to see if a particular row or instance exists.
    protected boolean rowExists(SMRawDataRequest rdr, String url, String attrKey) throws ClCLIException {
        // Only a rowstatus reading "1" counts as an existing row. Any other value returns false,
        // and a failed read throws ClCLIException instead.
        String rowStatus;

        try {
            String monitorURL[] = new String[1];
            monitorURL[0] = new StringBuffer(url).append("/rowstatus#").append(attrKey).toString();
            StObject result[][] = rdr.getURLValue(monitorURL);
            rowStatus = result[0][0].toString();
        }catch(Exception ex){
            throw new ClCLIException(ex.getMessage());
        }

        if (rowStatus.equals("1")) {  // ACTIVE
            return true;
        } else {
            return false;
        }
    }

    // initializes the agent vector, target vector and hastable with the targeurl
    // the function returns an array of module, mgtObj, prop and propInst
    protected String[] setAgentTargetURLandHashtable(ClCLIData in) throws ClCLIException {
        String moduleName = null;
        String moduleInst = null;
        String mgtObj = null;
        String prop = null;
        String propInst = null;
        String url = null;
        String attrs = null;
        int plus = -1;


        ht_ = in.getHashtable();

        // get agents, may be "agent1,agent2,agent3,..."
        vAgents_ = ClAgent.getAgents((String)ht_.get("a"));
        if ( vAgents_ == null )
            throw new ClCLIException(session_.getI18NMessage("Parameter.NotSet", "a"));

        // get target parameters
        moduleName = (String)ht_.get("m");
        if (moduleName != null ) {
            // -m accepts "module+instance", so "mod+2" gives module "mod" and instance "2".
            plus = moduleName.indexOf("+");
            if ((plus) != -1) {
                moduleInst = moduleName.substring(plus+1);
                moduleName = moduleName.substring(0, plus);
            }
        }
        mgtObj = (String)ht_.get("mgtObj");
        prop = (String)ht_.get("property");
        propInst = (String)ht_.get("propInst");
        attrs = (String)ht_.get("attributes");

        try {
            // An empty propInst counts as absent; only then is the flag passed as true.
            if (propInst == null || propInst.equals("")) {
                url = SMRawDataRequest.createURL("", -1, moduleName, moduleInst, mgtObj,
                                prop, true, attrs, propInst);
            } else {
                url = SMRawDataRequest.createURL("", -1, moduleName, moduleInst, mgtObj,
                                prop, false, attrs, propInst);
            }
            // Drops the first ten characters. If createURL throws, url stays null and is reported
            // below as Parameter.NotSet.
            url = url.substring( 10 ); // strip off the scheme, host and port
        } catch (Exception e) {
        }


        if (url == null || url.equals("")) {
            throw new ClCLIException(session_.getI18NMessage("Parameter.NotSet",
                    "m, mgtObj, property, or propInst"));
        }

        vTargets_ = new Vector();
        vTargets_.addElement(new ClTargetURL(url));
        String targetParts[] = new String[4];
        targetParts[0] = moduleName;
        targetParts[1] = mgtObj;
        targetParts[2] = prop;
        targetParts[3] = propInst;
        return targetParts;
    }

    /**
     * Creates a row with one set request. Each pair naming a column after column 1 becomes one URL
     * and value, keyed by the column-1 value, and rowstatus goes last. The row must not already be
     * active.
     */
    protected void writeRow(SMRawDataRequest rdr, String url, NameValue n[])
                throws ClCLIException {

        SMManagedEntityRequest mer = new SMManagedEntityRequest(rdr);
        SMTableEntryData attrs[];
        StObject values[][];
        String urls[];
        int count = 0;
        int somsg = n.length;

        urls = new String[somsg];
        values = new StObject[somsg][1];

        // get the attributes
        try {
            attrs = mer.getTableEntries(url);
        }catch(Exception ex){
            throw new ClCLIException(ex.getMessage());
        }

        //get the first argument
        String keyValue = "";
        //go through the attributes to match name to value

        // walk through the columns (attributes)
        // figure out which field to add. check if unique field
        // is provided. if its there, check to see if row we
        // are trying to add exists or not
        for (int k=1; k<attrs.length; k++) {
            String keyValStr = null;
            String key = ((SMAttributeEntryData)attrs[k]).getKey();
            String typ = ((SMAttributeEntryData)attrs[k]).getType();
            keyValStr = getValIfFieldExists(key, n);

            // A required column with no pair aborts before anything is sent.
            if (keyValStr == null) {    // field doesn't exist in attributes
                // check to see if field is required
                if (((SMAttributeEntryData)attrs[k]).getRequired())
                    throw new ClCLIException(session_.getI18NMessage("Attributes.FieldMissing",  key));
            } else {    // in our table
                if (k == 1)  {  // first field
                    // get the row key.
                    keyValue = keyValStr;
                    //just check to see if the row exists
                    if (rowExists(rdr, url, keyValue)) {
                        throw new ClCLIException(session_.getI18NMessage("Attributes.RowAlreadyExists"));
                    }
                } else {    // other fields
                    // set attribute
                    if (typ.equals("int")) {
                        values[count][0] = new StInteger(keyValStr);
                    } else {
                        values[count][0] = new StString(keyValStr);
                    }
                    // Column 1 is visited first, so keyValue is already set when any other column
                    // is keyed here.
                    urls[count] = new StringBuffer(url).append("/").append(key).append("#").
                            append(keyValue).toString();
                    count ++;
                }
            }
        } // for loop

        // add row status
        urls[count] = new StringBuffer(url).append("/").append("rowstatus#"). append(keyValue).toString();
        values[count][0] = new StInteger("4");

        // Every pair but the key must have matched a column. With 3 pairs (the key plus 2 others),
        // count must be 2; unknown names make count smaller and reject the write.
        if (count != (somsg-1))
            throw new ClCLIException( session_.getI18NMessage("Attributes.InvalidField"));

        try {
            rdr.setURLValue(urls, values);
        }catch(Exception ex){
            throw new ClCLIException(ex.getMessage());
        }
    }
}
