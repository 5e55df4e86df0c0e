/*
 * Holds the text of each JDBC callable-statement escape used by the reporting code, together with
 * the 1-based index of every placeholder in it. A caller passes one of the String constants to
 * prepareCall, then uses the int constants with the same prefix to bind inputs and read outputs.
 * Each index must stay between 1 and the number of question marks in its own string. Every
 * constant ending in CSR is the highest index of its call. Calls that carry UPDATEDBY, TIMESTAMP
 * and CREATEDATE always put those three in their last three slots.
 */
package com.sun.symon.base.mgmtservice.report;

/**
 * Extending MrReportConstants lets an implementing class use both sets of constants without
 * qualification. Interface fields are implicitly public, static and final, so the modifiers
 * written below change nothing.
 */
public interface MrReportStoredProcedures extends MrReportConstants {
    // Parameter read order starts with 1 Never 0.
    
    // Category  and Subcategory
    
    static final String SP_GETALLCATEGORY = "{call sp_get_all_categories(?)}";
    /**
     * The only placeholder is the CSR position, so this call takes no input: prepareCall with
     * SP_GETALLCATEGORY, then use index 1.
     */
    static final int SP_GETALLCATEGORY_CSR = 1;
    
    static final String  SP_GETALLSUBCATEGORY = "{call sp_get_all_subcategories(?,?)}";
    /**
     * The category id at 1 picks the subcategories, and the CSR position follows at 2, matching
     * the two placeholders.
     */
    static final int SP_GETALLSUBCATEGORY_CATID = 1;
    static final int SP_GETALLSUBCATEGORY_CSR = 2;
    
    static final String SP_SAVECATEGORY = "{call sp_save_category(?,?,?,?,?,?)}";
    /**
     * Six placeholders map to indices 1 to 6: the category id comes first, and updater, timestamp
     * and create date fill 4 to 6.
     */
    static final int SP_SAVECATEGORY_CATID = 1;
    static final int SP_SAVECATEGORY_CATNAME = 2;
    static final int SP_SAVECATEGORY_CATDESCR = 3;
    static final int SP_SAVECATEGORY_UPDATEDBY = 4;
    static final int SP_SAVECATEGORY_TIMESTAMP = 5;
    static final int SP_SAVECATEGORY_CREATEDATE = 6;
    
    static final String SP_SAVESUBCATEGORY = "{call sp_save_subcategory(?,?,?,?,?,?,?)}";
    /**
     * The category id comes first and the subcategory id second, the reverse of SP_GETSUBCATEGORY
     * below, so an index from one call must not be used for the other.
     */
    static final int SP_SAVESUBCATEGORY_CATID = 1;
    static final int SP_SAVESUBCATEGORY_SUBCATID = 2;
    static final int SP_SAVESUBCATEGORY_SUBCATNAME = 3;
    static final int SP_SAVESUBCATEGORY_SUBCATDESCR = 4;
    static final int SP_SAVESUBCATEGORY_UPDATEDBY = 5;
    static final int SP_SAVESUBCATEGORY_TIMESTAMP = 6;
    static final int SP_SAVESUBCATEGORY_CREATEDATE = 7;
    
    static final String SP_GETCATEGORY = "{call sp_get_category(?,?,?,?,?,?,?)}";
    /**
     * Seven placeholders with the category id at 1. CATSYSDEF at 4 has no counterpart in
     * SP_SAVECATEGORY, so the updater, timestamp and create date move from 4 to 6 there to 5 to 7
     * here.
     */
    static final int SP_GETCATEGORY_CATID = 1;
    static final int SP_GETCATEGORY_CATNAME = 2;
    static final int SP_GETCATEGORY_CATDESCR = 3;
    static final int SP_GETCATEGORY_CATSYSDEF = 4;
    static final int SP_GETCATEGORY_UPDATEDBY = 5;
    static final int SP_GETCATEGORY_TIMESTAMP = 6;
    static final int SP_GETCATEGORY_CREATEDATE = 7;
    
    static final String SP_GETSUBCATEGORY = "{call sp_get_subcategory(?,?,?,?,?,?,?,?)}";
    /**
     * Here the subcategory id is 1 and the category id is 2. With SUBCATSYSDEF at 5, the eight
     * slots end with updater, timestamp and create date at 6, 7 and 8.
     */
    static final int SP_GETSUBCATEGORY_SUBCATID = 1;
    static final int SP_GETSUBCATEGORY_CATID = 2;
    static final int SP_GETSUBCATEGORY_SUBCATNAME = 3;
    static final int SP_GETSUBCATEGORY_SUBCATDESCR = 4;
    static final int SP_GETSUBCATEGORY_SUBCATSYSDEF = 5;
    static final int SP_GETSUBCATEGORY_UPDATEDBY = 6;
    static final int SP_GETSUBCATEGORY_TIMESTAMP = 7;
    static final int SP_GETSUBCATEGORY_CREATEDATE = 8;
    
    static final String SP_DELETECATEGORY = "{call sp_delete_category(?)}";
    /**
     * Each of the two delete calls here takes only the id of the row at index 1 and has no output
     * position.
     */
    static final int SP_DELETECATEGORY_CATID = 1;
    
    static final String SP_DELETESUBCATEGORY = "{call sp_delete_subcategory(?)}";
    static final int SP_DELETESUBCATEGORY_SUBCATID = 1;
    
    // Filter criteria
    
    static final String SP_GETREQUESTPROPERTIES = "{call sp_get_request_properties(?,?)}";
    /**
     * This lookup and the three after it each take a single input at 1, with the CSR position at
     * 2.
     */
    static final int SP_GETREQUESTPROPERTIES_REQUESTID = 1;
    static final int SP_GETREQUESTPROPERTIES_CSR = 2;
    
    static final String SP_GETALLPROPERTYOPERATORS = "{call sp_get_operators(?,?)}";
    static final int SP_GETALLPROPERTYOPERATORS_TYPE = 1;
    static final int SP_GETALLPROPERTYOPERATORS_CSR = 2;
    
    static final String SP_GETALLOWEDVALUES = "{call sp_get_property_lovs(?,?)}";
    static final int SP_GETALLOWEDVALUES_PROPERTY = 1;
    static final int SP_GETALLOWEDVALUES_CSR = 2;
    
    static final String SP_GETPROPERTIES = "{call sp_get_properties(?,?)}";
    static final int SP_GETPROPERTIES_TYPE = 1;
    static final int SP_GETPROPERTIES_CSR = 2;
    
    static final String SP_SAVEREQUESTPROPERTY = "{call sp_save_request_property(?,?,?,?,?,?,?,?,?,?)}";
    /**
     * Ten placeholders: the request id at 1, six property fields at 2 to 7, then updater,
     * timestamp and create date at 8 to 10.
     */
    static final int SP_SAVEREQUESTPROPERTY_REQID = 1;
    static final int SP_SAVEREQUESTPROPERTY_PNAME = 2;
    static final int SP_SAVEREQUESTPROPERTY_PMODULE = 3;
    static final int SP_SAVEREQUESTPROPERTY_PMINSTANCE = 4;
    static final int SP_SAVEREQUESTPROPERTY_PINSTANCE = 5;
    static final int SP_SAVEREQUESTPROPERTY_PUNITS = 6;
    static final int SP_SAVEREQUESTPROPERTY_I18KEY = 7;
    static final int SP_SAVEREQUESTPROPERTY_UPDATEDBY = 8;
    static final int SP_SAVEREQUESTPROPERTY_TIMESTAMP = 9;
    static final int SP_SAVEREQUESTPROPERTY_CREATEDATE = 10;
    
    static final String SP_GETALLREPORTREQUESTINFO = "{call sp_get_all_report_requests(?,?,?)}";
    /**
     * Both the category and subcategory ids are inputs, at 1 and 2, ahead of the CSR position at
     * 3.
     */
    static final int SP_GETALLREPORTREQUESTINFO_CATID = 1;
    static final int SP_GETALLREPORTREQUESTINFO_SUBCATID = 2;
    static final int SP_GETALLREPORTREQUESTINFO_CSR = 3;
    
    static final String SP_GETREPORTREQUEST = "{call sp_get_report_request(?,?)}";
    static final int SP_GETREPORTREQUEST_REQID = 1;
    static final int SP_GETREPORTREQUEST_CSR = 2;
    
    static final String SP_GETALLCHILDREPORTREQUESTS = "{call sp_get_all_child_requests(?,?)}";
    /**
     * Keyed by REQID at 1, with the CSR position at 2.
     */
    static final int SP_GETALLCHILDREPORTREQUESTS_REQID = 1;
    static final int SP_GETALLCHILDREPORTREQUESTS_CSR = 2;

    static final String SP_SAVEREPORTREQUEST = "{call sp_save_report_request(?,?,?,?,?,?,?,?,?,?,?,?," + 
               "?,?,?,?,?,?,?,?)}";
    /**
     * The call string is split across two literals joined with +, giving 12 plus 8 placeholders,
     * so indices run from 1 to 20. Adding a parameter means adding a question mark to one of those
     * literals and shifting every later index here.
     */
    static final int SP_SAVEREPORTREQUEST_REQID = 1;
    static final int SP_SAVEREPORTREQUEST_REQNAME = 2;
    static final int SP_SAVEREPORTREQUEST_REQDESCR = 3;
    static final int SP_SAVEREPORTREQUEST_REQCATID = 4;
    static final int SP_SAVEREPORTREQUEST_REQSUBCATID = 5;
    static final int SP_SAVEREPORTREQUEST_REQTYPE = 6;
    static final int SP_SAVEREPORTREQUEST_FUNCNAME = 7;
    static final int SP_SAVEREPORTREQUEST_TIMEINT = 8;
    static final int SP_SAVEREPORTREQUEST_SDATE = 9;
    static final int SP_SAVEREPORTREQUEST_EDATE = 10;
    static final int SP_SAVEREPORTREQUEST_OUTPUTFORMAT = 11;
    static final int SP_SAVEREPORTREQUEST_DATAFOCUS = 12;
    static final int SP_SAVEREPORTREQUEST_PRESENTATION = 13;
    static final int SP_SAVEREPORTREQUEST_GROUPNAME = 14;
    static final int SP_SAVEREPORTREQUEST_HOSTLIST = 15;
    static final int SP_SAVEREPORTREQUEST_SUMMARY = 16;
    static final int SP_SAVEREPORTREQUEST_DYNAMIC = 17;
    static final int SP_SAVEREPORTREQUEST_REQUPDATEDBY = 18;
    static final int SP_SAVEREPORTREQUEST_REQTSTAMP = 19;
    static final int SP_SAVEREPORTREQUEST_REQCREATEDATE = 20;
    
    static final String SP_SAVECOMPOSITEREPORTREQUEST = "{call sp_save_composite_request" +
                                                        "(?,?,?,?,?,?,?,?,?)}";
    /**
     * Shares its first six positions with SP_SAVEREPORTREQUEST: id, name, description, category,
     * subcategory and type. It has none of the eleven slots from FUNCNAME at 7 through DYNAMIC at
     * 17, so updater, timestamp and create date move from 18 to 20 there to 7 to 9 here.
     */
    static final int SP_SAVECOMPOSITEREPORTREQUEST_REQID = 1;
    static final int SP_SAVECOMPOSITEREPORTREQUEST_REQNAME = 2;
    static final int SP_SAVECOMPOSITEREPORTREQUEST_REQDESCR = 3;
    static final int SP_SAVECOMPOSITEREPORTREQUEST_REQCATID = 4;
    static final int SP_SAVECOMPOSITEREPORTREQUEST_REQSUBCATID = 5;
    static final int SP_SAVECOMPOSITEREPORTREQUEST_REQTYPE = 6;
    static final int SP_SAVECOMPOSITEREPORTREQUEST_REQUPDATEDBY = 7;
    static final int SP_SAVECOMPOSITEREPORTREQUEST_REQTSTAMP = 8;
    static final int SP_SAVECOMPOSITEREPORTREQUEST_REQCREATEDATE = 9;
    
    
    static final String SP_SAVEREPORTFILTERCRITERIA =
    "{call sp_save_filter_criteria(?,?,?,?,?)}";
    /**
     * Five placeholders: request id, property, operator and value at 1 to 4, and CONCAT at 5.
     */
    static final int SP_SAVEREPORTFILTERCRITERIA_REQID = 1;
    static final int SP_SAVEREPORTFILTERCRITERIA_PROPERTY = 2;
    static final int SP_SAVEREPORTFILTERCRITERIA_OPERATOR = 3;
    static final int SP_SAVEREPORTFILTERCRITERIA_VALUE = 4;
    static final int SP_SAVEREPORTFILTERCRITERIA_CONCAT= 5;
    
    /**
     * A dotted name calls a procedure inside a database package. This one takes only the request
     * id at 1 and defines no output index.
     */
    static final String SP_GENERATEFILTERSQLSTTMNT = "{call pkg_gen_filter_query.generate_query(?)}";
    static final int SP_GENERATEFILTERSQLSTTMNT_REQID = 1;
    
    
    static final String SP_SAVEREPORTREQUESTAS = "{call sp_copy_report_request(?,?,?,?,?,?,?)}";
    /**
     * The source request id at 1 and the new request id at 2 come before the name and description
     * at 3 and 4, then updater, timestamp and create date at 5 to 7.
     */
    static final int SP_SAVEREPORTREQUESTAS_REQID = 1;
    static final int SP_SAVEREPORTREQUESTAS_NEWREQID = 2;
    static final int SP_SAVEREPORTREQUESTAS_REQNAME = 3;
    static final int SP_SAVEREPORTREQUESTAS_REQDESCR = 4;
    static final int SP_SAVEREPORTREQUESTAS_REQUPDATEDBY = 5;
    static final int SP_SAVEREPORTREQUESTAS_REQTSTAMP = 6;
    static final int SP_SAVEREPORTREQUESTAS_REQCREATEDATE = 7;
    
    
    static final String SP_SAVECHILDREPORTREQUEST = "{call sp_save_child_request(?,?,?,?,?)}";
    /**
     * PREQID at 1 and CREQID at 2 precede updater, timestamp and create date at 3 to 5.
     */
    static final int SP_SAVECHILDREPORTREQUEST_PREQID = 1;
    static final int SP_SAVECHILDREPORTREQUEST_CREQID = 2;
    static final int SP_SAVECHILDREPORTREQUEST_REQUPDATEDBY = 3;
    static final int SP_SAVECHILDREPORTREQUEST_REQTSTAMP = 4;
    static final int SP_SAVECHILDREPORTREQUEST_REQCREATEDATE = 5;
    
    static final String SP_DELETEREPORTREQUEST = "{call sp_delete_report_request(?)}";
    static final int SP_DELETEREPORTREQUEST_REQID = 1;
    
    static final String SP_DELETEALLCHILDREQUEST = "{call deleteAllChildRequest(?,?,?,?)}";
    /**
     * Updater, timestamp and create date follow the id at 2 to 4 here. In SP_DELETECHILDREQUEST,
     * CREQID takes 2, so the same three sit at 3 to 5.
     */
    static final int SP_DELETEALLCHILDREQUEST_REQID = 1;
    static final int SP_DELETEALLCHILDREQUEST_REQUPDATEDBY = 2;
    static final int SP_DELETEALLCHILDREQUEST_REQTSTAMP = 3;
    static final int SP_DELETEALLCHILDREQUEST_REQCREATEDATE = 4;
    
    static final String SP_DELETECHILDREQUEST = "{call deleteChildRequest(?,?,?,?,?)}";
    static final int SP_DELETECHILDREQUEST_REQID = 1;
    static final int SP_DELETECHILDREQUEST_CREQID = 2;
    static final int SP_DELETECHILDREQUEST_REQUPDATEDBY = 3;
    static final int SP_DELETECHILDREQUEST_REQTSTAMP = 4;
    static final int SP_DELETECHILDREQUEST_REQCREATEDATE = 5;
    
    static final String SP_GETSCHEDREQUESTS = "{call sp_get_scheduler_requests(?,?)}";
    /**
     * SCHED at 1 is the only input, and CSR follows at 2.
     */
    static final int SP_GETSCHEDREQUESTS_SCHED = 1;
    static final int SP_GETSCHEDREQUESTS_CSR = 2;
    
    static final String SP_GETADVHWDATAIDS = "{call pkg_adv_hw_data.get_adv_hw_data_ids(?,?,?,?,?)}";
    /**
     * This call and SP_GETADVHWDATA both have five slots and share REQID at 1 and the table name
     * at 2. Slot 3 is HOSTLIST here but IDLIST there, and slot 4 is PORTLIST here but HWTABLETITLE
     * there, so values must be bound with each call's own constants.
     */
    static final int SP_GETADVHWDATAIDS_REQID = 1;
    static final int SP_GETADVHWDATAIDS_HWTABLENAME = 2;
    static final int SP_GETADVHWDATAIDS_HOSTLIST = 3;
    static final int SP_GETADVHWDATAIDS_PORTLIST = 4;
    static final int SP_GETADVHWDATAIDS_CSR = 5;
    
    static final String SP_GETADVHWDATA = "{call pkg_adv_hw_data.get_adv_hw_data(?,?,?,?,?)}";
    static final int SP_GETADVHWDATA_REQID = 1;
    static final int SP_GETADVHWDATA_HWTABLENAME = 2;
    static final int SP_GETADVHWDATA_IDLIST = 3;
    static final int SP_GETADVHWDATA_HWTABLETITLE = 4;
    static final int SP_GETADVHWDATA_CSR = 5;
    
    static final String SP_GETPERFDATAIDS = "{call pkg_perf_data.get_perf_data_ids(?,?,?,?,?,?,?,?,?)}";
    /**
     * Nine slots: after REQID come host list, port list, FUNCNAME, start and end dates, RUNDATE
     * and table name. SP_GETPERFDATA replaces the two lists with IDLIST and has no RUNDATE, so
     * FUNCNAME is 4 here but 3 there, and TABLENAME is 8 here but 6 there.
     */
    static final int SP_GETPERFDATAIDS_REQID = 1;
    static final int SP_GETPERFDATAIDS_HOSTLIST = 2;
    static final int SP_GETPERFDATAIDS_PORTLIST = 3;
    static final int SP_GETPERFDATAIDS_FUNCNAME = 4;
    static final int SP_GETPERFDATAIDS_SDATE = 5;
    static final int SP_GETPERFDATAIDS_EDATE = 6;
    static final int SP_GETPERFDATAIDS_RUNDATE = 7;
    static final int SP_GETPERFDATAIDS_TABLENAME = 8;
    static final int SP_GETPERFDATAIDS_CSR = 9;
    
    static final String SP_GETPERFDATA = "{call pkg_perf_data.get_perf_data(?,?,?,?,?,?,?)}";
    static final int SP_GETPERFDATA_REQID = 1;
    static final int SP_GETPERFDATA_IDLIST = 2;
    static final int SP_GETPERFDATA_FUNCNAME = 3;
    static final int SP_GETPERFDATA_SDATE = 4;
    static final int SP_GETPERFDATA_EDATE = 5;
    static final int SP_GETPERFDATA_TABLENAME = 6;
    static final int SP_GETPERFDATA_CSR = 7;
    
    
    static final String SP_GETNONPERFDATAIDS = "{call pkg_nonperf_data.get_nonperf_data_ids(?,?,?,?,?,?)}";
    /**
     * The sort column and order sit at 4 and 5 here but at 3 and 4 in SP_GETNONPERFDATA, where
     * IDLIST takes the place of the host and port lists.
     */
    static final int SP_GETNONPERFDATAIDS_REQID = 1;
    static final int SP_GETNONPERFDATAIDS_HOSTLIST = 2;
    static final int SP_GETNONPERFDATAIDS_PORTLIST = 3;
    static final int SP_GETNONPERFDATAIDS_SORTCOL = 4;
    static final int SP_GETNONPERFDATAIDS_SORTORDER = 5;
    static final int SP_GETNONPERFDATAIDS_CSR = 6;
    
    
    static final String SP_GETNONPERFDATA = "{call pkg_nonperf_data.get_nonperf_data(?,?,?,?,?)}";
    static final int SP_GETNONPERFDATA_REQID = 1;
    static final int SP_GETNONPERFDATA_IDLIST = 2;
    static final int SP_GETNONPERFDATA_SORTCOL = 3;
    static final int SP_GETNONPERFDATA_SORTORDER = 4;
    static final int SP_GETNONPERFDATA_CSR = 5;
    
    
    static final String SP_GETALARMDATAIDS = "{call pkg_nonperf_data.get_alarm_data_ids(?,?,?,?,?,?,?)}";
    /**
     * Same layout as SP_GETNONPERFDATAIDS for slots 1 to 5, with TOPOPORT inserted at 6, which
     * moves CSR to 7.
     */
    static final int SP_GETALARMDATAIDS_REQID = 1;
    static final int SP_GETALARMDATAIDS_HOSTLIST = 2;
    static final int SP_GETALARMDATAIDS_PORTLIST = 3;
    static final int SP_GETALARMDATAIDS_SORTCOL = 4;
    static final int SP_GETALARMDATAIDS_SORTORDER = 5;
    static final int SP_GETALARMDATAIDS_TOPOPORT = 6;
    static final int SP_GETALARMDATAIDS_CSR = 7;
    
    static final String SP_GETNONPERFSUMMARYDATA = "{call sp_get_nonperf_summary_data(?,?,?,?,?)}";
    /**
     * Host and port lists at 2 and 3 and TOPOPORT at 4. Unlike the neighbouring id calls, it has
     * no sort inputs, so CSR is 5.
     */
    static final int SP_GETNONPERFSUMMARYDATA_REQID = 1;
    static final int SP_GETNONPERFSUMMARYDATA_HOSTLIST = 2;
    static final int SP_GETNONPERFSUMMARYDATA_PORTLIST = 3;
    static final int SP_GETNONPERFSUMMARYDATA_TOPOPORT = 4;
    static final int SP_GETNONPERFSUMMARYDATA_CSR = 5;
   
   
    static final String SP_GETALARMDATA = "{call sp_get_alarms(?,?,?,?,?,?)}";
    /**
     * Keyed by a single host name and port instead of a request id. TOPOPORT and the start and end
     * dates follow at 3 to 5.
     */
    static final int SP_GETALARMDATA_HOSTNAME = 1;
    static final int SP_GETALARMDATA_PORT = 2;
    static final int SP_GETALARMDATA_TOPOPORT = 3;
    static final int SP_GETALARMDATA_SDATE = 4;
    static final int SP_GETALARMDATA_EDATE = 5;
    static final int SP_GETALARMDATA_CSR = 6;
    
    
    static final String SP_GETPERFPROPERTYINDICES = "{call pkg_perf_data.get_perf_properties(?,?,?,?,?,?,?,?)}";
    /**
     * Matches SP_GETPERFDATAIDS for slots 1 to 6 but has no RUNDATE, so TABLENAME and CSR are 7
     * and 8 instead of 8 and 9.
     */
    static final int SP_GETPERFPROPERTYINDICES_REQID = 1;
    static final int SP_GETPERFPROPERTYINDICES_HOSTLIST = 2;
    static final int SP_GETPERFPROPERTYINDICES_PORTLIST = 3;
    static final int SP_GETPERFPROPERTYINDICES_FUNCNAME = 4;
    static final int SP_GETPERFPROPERTYINDICES_SDATE = 5;
    static final int SP_GETPERFPROPERTYINDICES_EDATE = 6;
    static final int SP_GETPERFPROPERTYINDICES_TABLENAME = 7;
    static final int SP_GETPERFPROPERTYINDICES_CSR = 8;
    
    
    static final String SP_GETPERFSUMDATA = "{call sp_get_perf_summary_data(?,?,?,?,?,?,?,?,?,?,?,?)}"; 
    /**
     * Twelve placeholders, the first seven matching SP_GETPERFDATAIDS. GROUPLEVEL, AGGRETYPE and
     * GROUPINGTYPE take 8 to 10, so TABLENAME lands at 11 rather than at 8 as in that call.
     */
    static final int SP_GETPERFSUMDATA_REQID = 1;
    static final int SP_GETPERFSUMDATA_HOSTLIST = 2;
    static final int SP_GETPERFSUMDATA_PORTLIST = 3;
    static final int SP_GETPERFSUMDATA_FUNCNAME = 4;
    static final int SP_GETPERFSUMDATA_SDATE = 5;
    static final int SP_GETPERFSUMDATA_EDATE = 6;
    static final int SP_GETPERFSUMDATA_RUNDATE = 7;
    static final int SP_GETPERFSUMDATA_GROUPLEVEL = 8;
    static final int SP_GETPERFSUMDATA_AGGRETYPE = 9;
    static final int SP_GETPERFSUMDATA_GROUPINGTYPE = 10;
    static final int SP_GETPERFSUMDATA_TABLENAME = 11;
    static final int SP_GETPERFSUMDATA_CSR = 12;
    
    static final String SP_GETPRMHOSTS = "{call sp_get_prm_hosts(?,?,?)}";
    /**
     * COLLECTFLAG and DATE are inputs at 1 and 2. SP_UPDATEPRMHOSTS below takes both again, but at
     * 4 and 5, after host IP, host and port.
     */
    static final int SP_GETPRMHOSTS_COLLECTFLAG = 1;
    static final int SP_GETPRMHOSTS_DATE = 2;
    static final int SP_GETPRMHOSTS_CSR = 3;
    
    
    static final String SP_UPDATEPRMHOSTS = "{call sp_update_prm_host(?,?,?,?,?)}";
    static final int SP_UPDATEPRMHOSTS_HOSTIP = 1;
    static final int SP_UPDATEPRMHOSTS_HOST = 2;
    static final int SP_UPDATEPRMHOSTS_PORT = 3;
    static final int SP_UPDATEPRMHOSTS_COLLECTFLAG = 4;
    static final int SP_UPDATEPRMHOSTS_DATE = 5;
    
    static final String SP_GETLOGGEDPROPERTIES = "{call sp_get_logged_properties(?,?,?,?)}"; 
    /**
     * Host, port and date at 1 to 3 are the inputs, and CSR is 4.
     */
    static final int SP_GETLOGGEDPROPERTIES_HOST = 1;
    static final int SP_GETLOGGEDPROPERTIES_PORT = 2;
    static final int SP_GETLOGGEDPROPERTIES_DATE = 3;
    static final int SP_GETLOGGEDPROPERTIES_CSR = 4;
    
    static final String SP_GETIPHOSTMAP = "{ call  sp_get_ip_host_map(?,?)}";
    /**
     * The IP at 1 is the only input, and CSR is 2.
     */
    static final int SP_GETIPHOSTMAP_IP = 1;
    static final int SP_GETIPHOSTMAP_CSR = 2;
     
     static final String SP_GETSORTEDPERFDATA =  "{call sp_get_sorted_perf_data(?,?,?,?,?,?,?,?,?)}";
     /**
      * Positions 1 to 6 match SP_GETPERFDATA. SORDER and SROWS add 7 and 8, which pushes CSR to 9.
      */
     static final int SP_GETSORTEDPERFDATA_REQID = 1;
     static final int SP_GETSORTEDPERFDATA_IDLIST = 2;
     static final int SP_GETSORTEDPERFDATA_FUNCNAME = 3;
     static final int SP_GETSORTEDPERFDATA_SDATE = 4;
     static final int SP_GETSORTEDPERFDATA_EDATE = 5;
     static final int SP_GETSORTEDPERFDATA_TABLENAME = 6;
     static final int SP_GETSORTEDPERFDATA_SORDER= 7;
     static final int SP_GETSORTEDPERFDATA_SROWS = 8;
     static final int SP_GETSORTEDPERFDATA_CSR = 9;
     
     static final String SP_GETSORTEDPERFPROPERTY = "{call sp_get_sorted_perf_properties(?,?)}";
     /**
      * SROWS is the only input, at 1, while SP_GETSORTEDPERFDATA places its SROWS at 8, so each
      * call needs its own index constant.
      */
     static final int SP_GETSORTEDPERFPROPERTY_SROWS = 1;
     static final int SP_GETSORTEDPERFPROPERTY_CSR = 2;
     
     
}
