package com.sun.symon.base.mgmtservice.report;

import com.sun.symon.base.mgmtservice.common.MSReportHostAddrMapper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jdbc.driver.OracleResultSet;

/**
 * Static report utility methods.
 */
public class MrReportTools {
    
    /**
     * Returns a String representation of the elements.
     * All elements in the array must be non-null to be included as
     * part of the resulting string.
     * @param array the input array.
     * @param delim the component delimeter. 
     * @return the joined string, or null if there is no non-null element.
     */
    public static String getArrayToString(String[] array, String delim) {

        // A null array gives null rather than an empty string. Callers must handle null both here
        // and when every element is null.
        if (array == null)  return null;

        StringBuffer buffer = new StringBuffer();
        
        // find the first non-null component
        int i;
        for (i = 0; i < array.length; i++)
            if (array[i] != null)
                break;
        
        // return null if all components are null
        if (i == array.length)  return null;

        // append the first non-null component
        buffer.append(array[i++]);

        // add the rest of elements if non-null
        while (i < array.length) {
            // Null elements are skipped without adding a delimiter, so no empty fields or doubled
            // delimiters appear. For example, {"a", null, "b"} with "," gives "a,b".
            if (array[i] != null) {
                buffer.append(delim + array[i]);
            }
            i++;
        }
        
        return buffer.toString();
    }

    /**
     * Returns a String objects representation of the string.
     * @param printS the string.
     * @param delim the component delimeter.
     * @return the array of string objects.
     */
    public static String[] getStringToArray(String printS, String delim) {
        
        if (printS == null) return null;

        Vector vector = new Vector();
        // StringTokenizer treats every character of delim as a separate delimiter and drops empty
        // tokens. So "a,,b" with "," gives {"a","b"}, and joining and splitting again need not
        // restore the original array.
        StringTokenizer st = new StringTokenizer(printS, delim, false);
        while (st.hasMoreTokens()) {
            vector.addElement(st.nextToken());
        }
        String[] stringArray = new String[vector.size()];        
        vector.copyInto(stringArray);        
        return stringArray;
    }

    /**
     * Convert IP Numbers to host names.
     * Use default SNMP port number, i.e. 161, if port is not specfied.
     * @param fullHostsArray the full hosts array with port number.
     * @param ipArray the IP Number array to convert.
     * @return the host and port array.
     */
    public static String[] convertIPtoHostname(String[] fullHostsArray, String[] ipArray) {
        // The result has the same length as ipArray. An entry whose address cannot be resolved
        // stays null. fullHostsArray must be at least as long as ipArray, because it is indexed in
        // step with it.
        String[] hosts = new String[ipArray.length];
        String host = null;

        for (int i = 0; i < ipArray.length; i++) {
            try {
                InetAddress inetAddr = InetAddress.getByName(ipArray[i]);
                // If reverse lookup fails, getHostName returns the textual address instead of
                // throwing.
                host = inetAddr.getHostName();
            } catch (UnknownHostException e) {
                continue;
            }

            // Only a colon after position 0 counts as a port separator. The port is copied
            // verbatim, e.g. "box:1161" gives "<name>:1161".
            int idx = fullHostsArray[i].indexOf(':');
            
            if (idx > 0) {
                String port = fullHostsArray[i].substring(idx+1, fullHostsArray[i].length());
                hosts[i] = host + ":" + port;
            }
            else {
                hosts[i] = host + ":" + 161;
            }
            
        }
        
        return hosts;
    }    

    /**
     * Converts list of Hostname:Port to IpNumber:Port. If list contains
     * any hostname that can't be converted to an IP Number, that entry
     * will be replaced with null in the resulting array. If Port number
     * is missing, assume default SNMP port, which is 161. If none of the
     * hosts can be converted, the method throws UnknownHostException.
     * @param hosts the array contain list of hosts and port.
     * @return the IP Number array corresponding to the host list.
     * @throw UnknownHostException.
     */
    public static String[] convertHostListToIPList(String hosts[]) throws UnknownHostException {

        // An empty or null list returns an empty array and does not throw, unlike a list with no
        // resolvable host.
        if (hosts == null || hosts.length == 0)
            return new String[0];
        
        Vector vector = new Vector();
        MSReportHostAddrMapper uhmd = MSReportHostAddrMapper.getInstance();
        String ip = null;
        String hostList = null;
        String host = null;
        String port = null;
        boolean isSuccess = false;
        
        for (int i = 0; i < hosts.length; i++) {

            ip = null;
            host = null;
            port = null;
            
            hostList = hosts[i];

            // if one of the entry is null, append null object
            if (hostList == null)  {
                vector.add(null);
                continue;
            }
                
            // Only the first two ':'-separated tokens are used; anything after a second colon is
            // ignored. Empty tokens are dropped, so "" or ":" leaves host null.
            StringTokenizer st = new StringTokenizer(hostList, ":", false);
            
            // get host name and port
            if (st.hasMoreTokens()) host = st.nextToken();
            if (st.hasMoreTokens()) port = st.nextToken();

            if (host == null) {
                vector.add(null);
                continue;
            }

            // if port is not specified, use default SNMP port, i.e. 161
            if (port == null)
                port = "161";

            try {
                // try to get IP Number from the host
                ip = uhmd.getIPAddress(host);
                // Each input entry adds exactly one element, null or "ip:port", so output indexes
                // line up with input indexes.
                vector.add(ip + ":" + port);
                isSuccess = true;
            }
            catch (UnknownHostException e) { // can't find IP Number for this host
                vector.add(null);
            }
        }

        // if one or more hosts resolve to IP Number
        // return the array with unresolved entries set to null
        if (isSuccess) {
            String[] array = new String[vector.size()];
            vector.copyInto(array);
            return array;
        }
        else
            throw new UnknownHostException();
    }

    /**
     * Close a SQL statement.
     * @param stmt the SQL statement.
     */
    public static void close(Statement stmt) {
        try {
            if (stmt != null)
                stmt.close();
        }
        catch (SQLException ignore) { }
    }    

    /**
     * Sets the java.sql.Timestamp parameter in the java.sql.PreparedStatement.
     * @param pstmt the java.sql.PreparedStatement to set.
     * @param index the parameter index to set.
     * @param date the java.util.Date to set in java.sql.PreparedStatement.
     * @throws SQLException
     */
    public static void setDate(PreparedStatement pstmt, int index, Date date) 
        throws SQLException {
        
        // A null date is written as SQL NULL typed as TIMESTAMP rather than failing.
        if (date == null) {
            pstmt.setNull(index, java.sql.Types.TIMESTAMP);
        }
        else {
            // Shifts local time back by the zone and DST offsets, and getDate adds them again.
            // With offsets of +1h and +1h, 12:00 is stored as 10:00. The offsets are taken at call
            // time, not at the date being stored.
            Calendar now = Calendar.getInstance();
            long lVal = date.getTime() -
                now.get(Calendar.ZONE_OFFSET) -
                now.get(Calendar.DST_OFFSET);
            
            pstmt.setTimestamp(index, new java.sql.Timestamp(lVal));
        }
    }

    /**
     * Returns the java.util.Date object from the java.sql.ResultSet.
     * @param rs the java.sql.ResultSet.
     * @param index the index into the OracleResultSet.
     * @return the Date.
     * @throws SQLException
     */
    public static Date getDate(OracleResultSet rs, int index) throws SQLException {

        // getString is used to detect SQL NULL before reading the timestamp.
        if ((rs == null) ||
            (rs.getString(index) == null))
            return null;
        
        Calendar now = Calendar.getInstance();
        Date date = rs.getTimestamp(index);

        if (date == null)
            return null;
        
        // Inverse of setDate. Uses the offsets in effect now, so a value written under different
        // DST rules comes back shifted by that difference.
        long lVal = date.getTime() +
            now.get(Calendar.ZONE_OFFSET) +
            now.get(Calendar.DST_OFFSET);
            
        return new Date(lVal);
    }


    /**
     * Returns the java.util.Date object from the java.sql.ResultSet.
     * @param rs the java.sql.ResultSet.
     * @param colName the column name.
     * @return the Date.
     * @throws SQLException
     */
    public static Date getDate(OracleResultSet rs, String colName) throws SQLException {

        if (rs == null)
            return null;

        Calendar now = Calendar.getInstance();
        Date date = rs.getTimestamp(colName);

        if (date == null)
            return null;
        
        long lVal = date.getTime() +
            now.get(Calendar.ZONE_OFFSET) +
            now.get(Calendar.DST_OFFSET);
            
        return new Date(lVal);
    }

    /**
     * Extracts string fields from a string array given delimeter and field index to extract.
     * @param array the input array.
     * @param delim the delimeter.
     * @param field the field to extract.
     * @return the extracted string array.
     */
    public static String[] extractFieldArray(String[] array, String delim, int field) {
        
        // The field index is 1-based. An index of 0 or less, or one beyond the token count, yields
        // a null entry. The output always has one entry per input entry. For example, "h:161" with
        // ":" and field 2 gives "161".
        if ((array == null) || (array.length == 0))
            return new String[0];
        
        Vector vector = new Vector();
        String token = null;
        int idx = 0;
        
        for (int i = 0; i < array.length; i++) {
            token = null;
            idx = 0;

            // input array entry can be null
            // skip processing for null entry
            if (array[i] == null) {
                vector.add(token);
            }
            else {
                StringTokenizer st = new StringTokenizer(array[i], delim, false);

                // get the token by field
                while (st.hasMoreTokens()) {
                    idx++;
                    if (idx == field) {
                        token = st.nextToken();
                        break;
                    }
                    // skip unwanted tokens
                    st.nextToken();
                }
                vector.add(token);
            }
        }

        String[] outArray = new String[vector.size()];
        vector.copyInto(outArray);
        return outArray;
    }
}
