/*
 * Client-side proxy for the report service. Each remote method turns a local call into one call on
 * the server object reached through the inherited ref, then returns the server's result or
 * rethrows its exception. The static initializer runs once per class load and fixes useNewInvoke,
 * which every remote method reads to pick a protocol. The reflective protocol passes a cached
 * Method, boxed arguments and a per-method hash to ref.invoke. The operation-table protocol opens
 * a RemoteCall by index into operations plus interfaceHash, writes the arguments in order,
 * invokes, reads any result and releases the call with done.
 */
package com.sun.symon.base.mgmtservice.report;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.report.SMReportServiceInterface;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface;

import java.net.UnknownHostException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * ReportService stub.
 */	
@SuppressWarnings("deprecation")
public final class MrReportServiceImpl_Stub extends RemoteStub implements SMReportServiceInterface, MSBaseServiceInterface, Remote 
{
    /**
     * A stub is sent between JVMs by serialization, so both ends must hold the same value.
     * Changing it stops a peer that still has the old class from reading a stub sent from here.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * There is one reflected method per remote operation, filled in by the static block. The
     * number at the end of each name equals the operation's index in operations and the number
     * passed to newCall, so the three numberings must always move together. These fields are read
     * only when useNewInvoke is true; when it is false, some or all of them may be null.
     */
    private static java.lang.reflect.Method $method_addEventListener_0;
    /**
     * This slot is resolved on SMReportServiceInterface with a single String parameter. Only
     * changeReportDirOwner reads it, and only on the reflective path. Its operation index in that
     * wrapper is also 1.
     */
    private static java.lang.reflect.Method $method_changeReportDirOwner_1;
    /**
     * This slot is resolved on MSBaseServiceInterface rather than the report interface, with an
     * empty parameter list. close sends it with a null argument array, so no parameter types are
     * needed to call it.
     */
    private static java.lang.reflect.Method $method_close_2;
    /**
     * createReportDir is the first slot whose method has a result. On the reflective path that
     * result comes back as the Object returned by ref.invoke, and the wrapper casts it to String.
     */
    private static java.lang.reflect.Method $method_createReportDir_3;
    private static java.lang.reflect.Method $method_deleteCategory_4;
    private static java.lang.reflect.Method $method_deleteReportCompositeRequest_5;
    private static java.lang.reflect.Method $method_deleteReportRequest_6;
    /**
     * The parameter list for this slot is String[] and then String. A lookup with the two swapped
     * would not match any declared method, and that one failure would switch the whole stub to the
     * operation-table protocol.
     */
    private static java.lang.reflect.Method $method_deleteReports_7;
    private static java.lang.reflect.Method $method_deleteSubCategory_8;
    /**
     * This slot mixes objects and a primitive: String, int, Date, Date. Its lookup therefore
     * places Integer.TYPE between the String class and the Date class.
     */
    private static java.lang.reflect.Method $method_getAlarmData_9;
    private static java.lang.reflect.Method $method_getAllCategory_10;
    private static java.lang.reflect.Method $method_getAllCompositeReportRequest_11;
    private static java.lang.reflect.Method $method_getAllOperators_12;
    private static java.lang.reflect.Method $method_getAllReportRequest_13;
    private static java.lang.reflect.Method $method_getAllReportRequestInfo_14;
    private static java.lang.reflect.Method $method_getAllSubCategory_15;
    private static java.lang.reflect.Method $method_getCompositeRequest_16;
    private static java.lang.reflect.Method $method_getCurrentServerDate_17;
    /**
     * This slot is resolved on MSBaseServiceInterface, as slots 2 and 50 are. In the
     * operation-table protocol the three base-service operations use the same interfaceHash as the
     * report operations, so only their index sets them apart.
     */
    private static java.lang.reflect.Method $method_getLocale_18;
    private static java.lang.reflect.Method $method_getLoggedProperties_19;
    private static java.lang.reflect.Method $method_getMaxAllowedRecords_20;
    private static java.lang.reflect.Method $method_getMaxNumberOfRequests_21;
    private static java.lang.reflect.Method $method_getMaxPages_22;
    private static java.lang.reflect.Method $method_getPRMHosts_23;
    /**
     * getPageData is overloaded, so it takes two slots, 24 and 25, which differ only in their
     * parameter lists. Each slot has its own method hash and its own operation index.
     */
    private static java.lang.reflect.Method $method_getPageData_24;
    /**
     * Slot 25 takes one int fewer before the String than slot 24. Java's overload resolution at
     * the caller picks the wrapper, and the wrapper fixes which slot, hash and index travel with
     * the call.
     */
    private static java.lang.reflect.Method $method_getPageData_25;
    /**
     * getPageSize is one of four slots whose method takes no arguments and returns a primitive
     * int. The others are slots 20, 21 and 22. On the reflective path each one unboxes an Integer.
     */
    private static java.lang.reflect.Method $method_getPageSize_26;
    private static java.lang.reflect.Method $method_getProcessData_27;
    private static java.lang.reflect.Method $method_getProperties_28;
    private static java.lang.reflect.Method $method_getPropertyValues_29;
    private static java.lang.reflect.Method $method_getReportCategory_30;
    private static java.lang.reflect.Method $method_getReportRequest_31;
    private static java.lang.reflect.Method $method_getReportSubCategory_32;
    private static java.lang.reflect.Method $method_getScheduleableRequests_33;
    private static java.lang.reflect.Method $method_getScheduledRequestStatus_34;
    /**
     * postFile is the only operation whose parameters are all byte arrays. Its lookup names the
     * byte[] class three times, and each array is sent as one whole object.
     */
    private static java.lang.reflect.Method $method_postFile_35;
    /**
     * This slot is resolved on SMRemoteServiceInterface, like slot 0. These two listener
     * operations are the only ones that are not looked up on the report or base-service interface.
     */
    private static java.lang.reflect.Method $method_removeEventListener_36;
    /**
     * Slot 37 returns a primitive boolean. On the reflective path the result therefore arrives as
     * a Boolean that must be unboxed, and on the old path it is read as one raw byte.
     */
    private static java.lang.reflect.Method $method_removeScheduledRequest_37;
    private static java.lang.reflect.Method $method_runReportCompositeRequest_38;
    /**
     * runReportRequest has four overloads in slots 39 to 42. The slot order follows the order of
     * the operations array, and each overload is reached only through its own slot.
     */
    private static java.lang.reflect.Method $method_runReportRequest_39;
    private static java.lang.reflect.Method $method_runReportRequest_40;
    private static java.lang.reflect.Method $method_runReportRequest_41;
    private static java.lang.reflect.Method $method_runReportRequest_42;
    /**
     * save has six overloads in slots 43 to 48, one for each argument type or argument count. The
     * matching wrapper is chosen at compile time from the static argument type.
     */
    private static java.lang.reflect.Method $method_save_43;
    /**
     * Slot 44 takes an SMReportCompositeRequest alone, and slot 45 takes the same type followed by
     * a String. The argument count decides which wrapper, and so which slot, is used.
     */
    private static java.lang.reflect.Method $method_save_44;
    private static java.lang.reflect.Method $method_save_45;
    private static java.lang.reflect.Method $method_save_46;
    private static java.lang.reflect.Method $method_save_47;
    private static java.lang.reflect.Method $method_save_48;
    /**
     * scheduleRequest's slot is the only one with long parameters, so its lookup is the only one
     * that names Long.TYPE. The probe above names Long.TYPE as well, but that lookup is on
     * RemoteRef.
     */
    private static java.lang.reflect.Method $method_scheduleRequest_49;
    /**
     * setLocale's slot is the last one resolved on MSBaseServiceInterface. It is the only one that
     * needs java.util.Locale, and that class is loaded into localeClass during its lookup.
     */
    private static java.lang.reflect.Method $method_setLocale_50;
    private static java.lang.reflect.Method $method_setMaxAllowedRecords_51;
    private static java.lang.reflect.Method $method_setMaxNumberOfRequests_52;
    private static java.lang.reflect.Method $method_setPageSize_53;
    private static java.lang.reflect.Method $method_startDataCollection_54;
    /**
     * Slot 55 is the highest and matches the last entry of operations. Adding an operation means
     * adding a field, a lookup, an operations entry and a wrapper that all carry the same number.
     * Numbering must be kept in step across all four.
     */
    private static java.lang.reflect.Method $method_stopDataCollection_55;
    
    /**
     * These Class objects are cached on first use, so each name goes through classForName once
     * during static initialization. They are assigned only through the ternaries in the static
     * block, which both test and fill them.
     */
    static java.lang.Class<?> remoteRefClass, remoteClass, methodClass, objectArrayClass, smRemoteServiceInterfaceClass, smdbRemoteChangeListenerClass, smReportServiceInterfaceClass, 
	    stringClass, msBaseServiceInterfaceClass, smdbObjectIdClass, stringArrayClass, dateClass, smReportCategoryClass, byteArrayClass, 
	    smReportRequestClass, smReportCompositeRequestClass, smReportSubCategoryClass, localeClass;
    
    /**
     * This is fixed once when the class loads, and every remote call branches on it. It ends up
     * true only when the probe and all 56 method lookups in the static block succeed.
     */
    private static boolean useNewInvoke;
    
    // Use the reflective invoke protocol if RemoteRef supports it, otherwise fall back to the operation-table protocol.
    static {
	// The probe looks up RemoteRef.invoke(Remote, Method, Object[], long). If that method is
	// absent, NoSuchMethodException skips the rest of this block and every call uses the
	// operation-table path.
	try {
	    (remoteRefClass != null ? remoteRefClass : (remoteRefClass = classForName("java.rmi.server.RemoteRef"))).getMethod("invoke", new java.lang.Class[] {(remoteClass != null ? remoteClass : (remoteClass = classForName("java.rmi.Remote"))), (methodClass != null ? methodClass : (methodClass = classForName("java.lang.reflect.Method"))), (objectArrayClass != null ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;"))), Long.TYPE});
	    // This is set before the lookups below. If any of them throws NoSuchMethodException, the
	    // catch resets it to false, so a partly filled method table is never used.
	    useNewInvoke = true;
	    // Each lookup goes to the interface that declares the method. addEventListener and
	    // removeEventListener go to SMRemoteServiceInterface; close, getLocale and setLocale go to
	    // MSBaseServiceInterface; the rest go to SMReportServiceInterface. A name or parameter
	    // list that does not match a declared method switches the whole stub to the old protocol.
	    $method_addEventListener_0 = (smRemoteServiceInterfaceClass != null ? smRemoteServiceInterfaceClass : (smRemoteServiceInterfaceClass = classForName("com.sun.symon.base.client.service.SMRemoteServiceInterface"))).getMethod("addEventListener", new java.lang.Class[] {((smdbRemoteChangeListenerClass != null ? smdbRemoteChangeListenerClass : (smdbRemoteChangeListenerClass = classForName("com.sun.symon.base.client.service.SMDBRemoteChangeListener"))))});
	    // This is the first lookup on SMReportServiceInterface, so its ternary calls classForName
	    // and stores the result. Every later report lookup finds smReportServiceInterfaceClass
	    // already set and skips the load. stringClass is filled here for the first time in the
	    // same way.
	    $method_changeReportDirOwner_1 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("changeReportDirOwner", new java.lang.Class[] {((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))))});
	    // close takes no parameters, so an empty Class array is passed. This ternary loads and
	    // caches MSBaseServiceInterface, and the getLocale and setLocale lookups later reuse that
	    // cached class.
	    $method_close_2 = (msBaseServiceInterfaceClass != null ? msBaseServiceInterfaceClass : (msBaseServiceInterfaceClass = classForName("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface"))).getMethod("close", new java.lang.Class[0]);
	    // stringClass and the report interface were both cached by the changeReportDirOwner
	    // lookup, so only getMethod does any work in this statement.
	    $method_createReportDir_3 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("createReportDir", new java.lang.Class[] {((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))))});
	    // This is the first SMDBObjectID parameter in the table. Its Class is loaded and cached
	    // here, and every later lookup that takes an id reuses it.
	    $method_deleteCategory_4 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("deleteCategory", new java.lang.Class[] {((smdbObjectIdClass != null ? smdbObjectIdClass : (smdbObjectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID"))))});
	    // This parameter list is identical to deleteCategory's. getMethod tells the two apart by
	    // name alone, and the wrappers tell them apart by hash and index.
	    $method_deleteReportCompositeRequest_5 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("deleteReportCompositeRequest", new java.lang.Class[] {((smdbObjectIdClass != null ? smdbObjectIdClass : (smdbObjectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID"))))});
	    $method_deleteReportRequest_6 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("deleteReportRequest", new java.lang.Class[] {((smdbObjectIdClass != null ? smdbObjectIdClass : (smdbObjectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID"))))});
	    // Array types are named in binary form here, so "[Ljava.lang.String;" stands for String[].
	    // The parameter order in this list must match the declaration exactly, or the lookup
	    // fails.
	    $method_deleteReports_7 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("deleteReports", new java.lang.Class[] {((stringArrayClass != null ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;")))), ((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))))});
	    // deleteSubCategory has the same single-id parameter list as the three delete lookups
	    // before the deleteReports lookup. None of them loads a class, because the interface and
	    // the id type are already cached.
	    $method_deleteSubCategory_8 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("deleteSubCategory", new java.lang.Class[] {((smdbObjectIdClass != null ? smdbObjectIdClass : (smdbObjectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID"))))});
	    // Primitive parameters are matched with Integer.TYPE and not Integer.class. A wrapper
	    // class here would not find a method that takes an int.
	    $method_getAlarmData_9 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getAlarmData", new java.lang.Class[] {((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))), Integer.TYPE, ((dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")))), ((dateClass != null ? dateClass : (dateClass = classForName("java.util.Date"))))});
	    // getAllCategory and getAllCompositeReportRequest each pass an empty Class array, so
	    // getMethod matches only a declaration with no parameters.
	    $method_getAllCategory_10 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getAllCategory", new java.lang.Class[0]);
	    $method_getAllCompositeReportRequest_11 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getAllCompositeReportRequest", new java.lang.Class[0]);
	    // getAllOperators takes one String. The cached stringClass is reused, and no class is
	    // loaded.
	    $method_getAllOperators_12 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getAllOperators", new java.lang.Class[] {((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))))});
	    // Both parameters are SMDBObjectID, so the same cached Class appears twice. The number of
	    // entries must equal the declared parameter count, or getMethod throws
	    // NoSuchMethodException.
	    $method_getAllReportRequest_13 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getAllReportRequest", new java.lang.Class[] {((smdbObjectIdClass != null ? smdbObjectIdClass : (smdbObjectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID")))), ((smdbObjectIdClass != null ? smdbObjectIdClass : (smdbObjectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID"))))});
	    $method_getAllReportRequestInfo_14 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getAllReportRequestInfo", new java.lang.Class[] {((smdbObjectIdClass != null ? smdbObjectIdClass : (smdbObjectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID")))), ((smdbObjectIdClass != null ? smdbObjectIdClass : (smdbObjectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID"))))});
	    // This is the first use of SMReportCategory as a parameter type, so smReportCategoryClass
	    // is loaded and cached here. The first save lookup later reuses it.
	    $method_getAllSubCategory_15 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getAllSubCategory", new java.lang.Class[] {((smReportCategoryClass != null ? smReportCategoryClass : (smReportCategoryClass = classForName("com.sun.symon.base.client.report.SMReportCategory"))))});
	    $method_getCompositeRequest_16 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getCompositeRequest", new java.lang.Class[] {((smdbObjectIdClass != null ? smdbObjectIdClass : (smdbObjectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID"))))});
	    $method_getCurrentServerDate_17 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getCurrentServerDate", new java.lang.Class[0]);
	    // getLocale resolves on MSBaseServiceInterface, which the close lookup already loaded, so
	    // only getMethod runs here. The empty Class array matches the no-argument declaration.
	    $method_getLocale_18 = (msBaseServiceInterfaceClass != null ? msBaseServiceInterfaceClass : (msBaseServiceInterfaceClass = classForName("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface"))).getMethod("getLocale", new java.lang.Class[0]);
	    // getLoggedProperties takes a String and then an int. The int must be Integer.TYPE, as
	    // explained at the getAlarmData lookup.
	    $method_getLoggedProperties_19 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getLoggedProperties", new java.lang.Class[] {((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))), Integer.TYPE});
	    $method_getMaxAllowedRecords_20 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getMaxAllowedRecords", new java.lang.Class[0]);
	    $method_getMaxNumberOfRequests_21 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getMaxNumberOfRequests", new java.lang.Class[0]);
	    $method_getMaxPages_22 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getMaxPages", new java.lang.Class[0]);
	    // getPRMHosts takes a single int, so the list holds only Integer.TYPE and no Class needs
	    // loading.
	    $method_getPRMHosts_23 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getPRMHosts", new java.lang.Class[] {Integer.TYPE});
	    // The two getPageData lookups differ by one leading int: this one takes three ints before
	    // the String, and the next takes two.
	    $method_getPageData_24 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getPageData", new java.lang.Class[] {Integer.TYPE, Integer.TYPE, Integer.TYPE, ((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))), Integer.TYPE});
	    $method_getPageData_25 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getPageData", new java.lang.Class[] {Integer.TYPE, Integer.TYPE, ((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))), Integer.TYPE});
	    $method_getPageSize_26 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getPageSize", new java.lang.Class[0]);
	    // getProcessData takes String, Date, Date, String. dateClass was first loaded by the
	    // getAlarmData lookup and is reused for both Dates.
	    $method_getProcessData_27 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getProcessData", new java.lang.Class[] {((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))), ((dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")))), ((dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")))), ((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))))});
	    // getProperties takes a single int, so its list is just Integer.TYPE. The same list serves
	    // getPRMHosts and the three int setters, and their names are what separate them.
	    $method_getProperties_28 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getProperties", new java.lang.Class[] {Integer.TYPE});
	    $method_getPropertyValues_29 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getPropertyValues", new java.lang.Class[] {((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))))});
	    $method_getReportCategory_30 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getReportCategory", new java.lang.Class[] {((smdbObjectIdClass != null ? smdbObjectIdClass : (smdbObjectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID"))))});
	    $method_getReportRequest_31 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getReportRequest", new java.lang.Class[] {((smdbObjectIdClass != null ? smdbObjectIdClass : (smdbObjectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID"))))});
	    $method_getReportSubCategory_32 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getReportSubCategory", new java.lang.Class[] {((smdbObjectIdClass != null ? smdbObjectIdClass : (smdbObjectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID"))))});
	    // The boolean parameter must be given as Boolean.TYPE for the lookup to find the primitive
	    // signature.
	    $method_getScheduleableRequests_33 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getScheduleableRequests", new java.lang.Class[] {Boolean.TYPE});
	    // getScheduledRequestStatus takes no arguments, so it passes an empty Class array.
	    $method_getScheduledRequestStatus_34 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("getScheduledRequestStatus", new java.lang.Class[0]);
	    // "[B" is the binary name of byte[]. All three parameters of postFile are byte arrays.
	    $method_postFile_35 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("postFile", new java.lang.Class[] {((byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B")))), ((byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B")))), ((byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B"))))});
	    // removeEventListener resolves on the SMRemoteServiceInterface class cached by the
	    // addEventListener lookup, with the same listener parameter type.
	    $method_removeEventListener_36 = (smRemoteServiceInterfaceClass != null ? smRemoteServiceInterfaceClass : (smRemoteServiceInterfaceClass = classForName("com.sun.symon.base.client.service.SMRemoteServiceInterface"))).getMethod("removeEventListener", new java.lang.Class[] {((smdbRemoteChangeListenerClass != null ? smdbRemoteChangeListenerClass : (smdbRemoteChangeListenerClass = classForName("com.sun.symon.base.client.service.SMDBRemoteChangeListener"))))});
	    $method_removeScheduledRequest_37 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("removeScheduledRequest", new java.lang.Class[] {((smdbObjectIdClass != null ? smdbObjectIdClass : (smdbObjectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID"))))});
	    // runReportCompositeRequest pairs an id with a primitive int, so Integer.TYPE follows the
	    // cached SMDBObjectID class.
	    $method_runReportCompositeRequest_38 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("runReportCompositeRequest", new java.lang.Class[] {((smdbObjectIdClass != null ? smdbObjectIdClass : (smdbObjectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID")))), Integer.TYPE});
	    // This is the first of four runReportRequest lookups, and it loads and caches
	    // SMReportRequest. Its list is request, int, String[], String, int.
	    $method_runReportRequest_39 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("runReportRequest", new java.lang.Class[] {((smReportRequestClass != null ? smReportRequestClass : (smReportRequestClass = classForName("com.sun.symon.base.client.report.SMReportRequest")))), Integer.TYPE, ((stringArrayClass != null ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;")))), ((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))), Integer.TYPE});
	    // The second runReportRequest lookup uses the same kinds of parameter in a different
	    // order: request, String[], then three ints. getMethod matches the whole ordered list, so
	    // order alone separates this lookup from the one above.
	    $method_runReportRequest_40 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("runReportRequest", new java.lang.Class[] {((smReportRequestClass != null ? smReportRequestClass : (smReportRequestClass = classForName("com.sun.symon.base.client.report.SMReportRequest")))), ((stringArrayClass != null ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;")))), Integer.TYPE, Integer.TYPE, Integer.TYPE});
	    // The third runReportRequest overload starts with an id and has eight parameters: id, int,
	    // String[], Date, Date, String, String, int.
	    $method_runReportRequest_41 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("runReportRequest", new java.lang.Class[] {((smdbObjectIdClass != null ? smdbObjectIdClass : (smdbObjectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID")))), Integer.TYPE, ((stringArrayClass != null ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;")))), ((dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")))), ((dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")))), ((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))), ((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))), Integer.TYPE});
	    // The fourth runReportRequest overload also has eight parameters starting with an id. It
	    // places String[] second and ends with String and three ints, where the third overload
	    // ends with two Strings and one int.
	    $method_runReportRequest_42 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("runReportRequest", new java.lang.Class[] {((smdbObjectIdClass != null ? smdbObjectIdClass : (smdbObjectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID")))), ((stringArrayClass != null ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;")))), ((dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")))), ((dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")))), ((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))), Integer.TYPE, Integer.TYPE, Integer.TYPE});
	    // save is looked up six times with different parameter lists. This first one takes an
	    // SMReportCategory, whose Class was cached by the getAllSubCategory lookup.
	    $method_save_43 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("save", new java.lang.Class[] {((smReportCategoryClass != null ? smReportCategoryClass : (smReportCategoryClass = classForName("com.sun.symon.base.client.report.SMReportCategory"))))});
	    // SMReportCompositeRequest is loaded here for the first time. The next lookup reuses it
	    // with an extra String parameter.
	    $method_save_44 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("save", new java.lang.Class[] {((smReportCompositeRequestClass != null ? smReportCompositeRequestClass : (smReportCompositeRequestClass = classForName("com.sun.symon.base.client.report.SMReportCompositeRequest"))))});
	    $method_save_45 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("save", new java.lang.Class[] {((smReportCompositeRequestClass != null ? smReportCompositeRequestClass : (smReportCompositeRequestClass = classForName("com.sun.symon.base.client.report.SMReportCompositeRequest")))), ((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))))});
	    // The SMReportRequest Class used here was cached by the runReportRequest lookups, so this
	    // lookup loads nothing.
	    $method_save_46 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("save", new java.lang.Class[] {((smReportRequestClass != null ? smReportRequestClass : (smReportRequestClass = classForName("com.sun.symon.base.client.report.SMReportRequest"))))});
	    $method_save_47 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("save", new java.lang.Class[] {((smReportRequestClass != null ? smReportRequestClass : (smReportRequestClass = classForName("com.sun.symon.base.client.report.SMReportRequest")))), ((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))))});
	    // The last save overload is the only lookup that needs SMReportSubCategory, so that class
	    // is loaded here.
	    $method_save_48 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("save", new java.lang.Class[] {((smReportSubCategoryClass != null ? smReportSubCategoryClass : (smReportSubCategoryClass = classForName("com.sun.symon.base.client.report.SMReportSubCategory"))))});
	    // Both time arguments are primitive long, so Long.TYPE appears twice, ahead of the
	    // trailing int.
	    $method_scheduleRequest_49 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("scheduleRequest", new java.lang.Class[] {((smdbObjectIdClass != null ? smdbObjectIdClass : (smdbObjectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID")))), ((stringArrayClass != null ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;")))), Long.TYPE, Long.TYPE, Integer.TYPE});
	    // The Locale class is needed by no other lookup, so this is the only time localeClass is
	    // loaded.
	    $method_setLocale_50 = (msBaseServiceInterfaceClass != null ? msBaseServiceInterfaceClass : (msBaseServiceInterfaceClass = classForName("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface"))).getMethod("setLocale", new java.lang.Class[] {((localeClass != null ? localeClass : (localeClass = classForName("java.util.Locale"))))});
	    // setMaxAllowedRecords, setMaxNumberOfRequests and setPageSize all have the parameter list
	    // (int). Only the name separates their lookups.
	    $method_setMaxAllowedRecords_51 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("setMaxAllowedRecords", new java.lang.Class[] {Integer.TYPE});
	    $method_setMaxNumberOfRequests_52 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("setMaxNumberOfRequests", new java.lang.Class[] {Integer.TYPE});
	    $method_setPageSize_53 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("setPageSize", new java.lang.Class[] {Integer.TYPE});
	    // startDataCollection and stopDataCollection share the parameter list (String, int), so
	    // the cached String class and Integer.TYPE serve both.
	    $method_startDataCollection_54 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("startDataCollection", new java.lang.Class[] {((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))), Integer.TYPE});
	    // This is the last statement in the try. When it completes, useNewInvoke stays true and
	    // all 56 slots hold their Method.
	    $method_stopDataCollection_55 = (smReportServiceInterfaceClass != null ? smReportServiceInterfaceClass : (smReportServiceInterfaceClass = classForName("com.sun.symon.base.client.report.SMReportServiceInterface"))).getMethod("stopDataCollection", new java.lang.Class[] {((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))), Integer.TYPE});
	} catch (NoSuchMethodException e) {
	    // This is also reached when the probe succeeded but a later lookup failed. Fields already
	    // filled stay set, but they are not read.
	    useNewInvoke = false;
	}
    }
    
    /** Constructor */
    public MrReportServiceImpl_Stub() {
	// This form is used when a stub is rebuilt by deserialization, where RemoteObject reads the
	// remote reference from the stream.
	super();
    }
    
    /**Constructor*/
    public MrReportServiceImpl_Stub(RemoteRef ref) {
	// This binds the stub to a server object, and every call below goes through this reference.
	super(ref);
    }
    
    /**
     * Operation 0 sends one listener object and receives no result. Only RuntimeException and
     * RemoteException pass through unchanged; any other checked exception reaches the caller
     * wrapped in UnexpectedException.
     */
    public void addEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener smdbremotechangelistener) throws java.rmi.RemoteException {
	// The outer try covers both protocol branches, so the catch chain below treats failures the
	// same way whichever branch runs.
	try {
            // The branch is decided per class load, not per call, so one JVM never mixes the two
            // protocols.
            if (useNewInvoke) {
		// The long is the method hash the server uses to find the method. It must match the
		// server's value for this exact signature, and each overload has its own.
		ref.invoke(this, $method_addEventListener_0, new java.lang.Object[] {smdbremotechangelistener}, -4555083011401411325L);
            } else {
		// In the old protocol the call is named by its index in operations together with
		// interfaceHash. The index must equal the operation's position in that array and in the
		// server's table.
		java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 0, interfaceHash);
		// Only the writes are inside this inner try, so an IOException caught here is a
		// marshalling failure. A failure from newCall or invoke goes to the outer catches instead.
		try {
		    // The output stream can be used only after newCall and before ref.invoke(remotecall).
		    // Arguments are written in that window and at no other time.
		    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
		    // Arguments go onto the stream in declared order, because the server reads them back
		    // in the same order.
		    objectoutput.writeObject(smdbremotechangelistener);
		} catch (java.io.IOException ioexception) {
		    // MarshalException is a RemoteException, so it passes the outer catch unchanged,
		    // without being wrapped.
		    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
		}
		// This sends the call and waits. An exception raised by the server method is thrown from
		// here.
		ref.invoke(remotecall);
		// This releases the call. A void method reads nothing before releasing it.
		ref.done(remotecall);
            }
	} catch (RuntimeException e) {
	    // RuntimeException is caught first so that unchecked exceptions, including a
	    // ClassCastException from a result cast, are not wrapped by the last catch.
	    throw e;
	} catch (RemoteException e) {
	    // MarshalException and UnmarshalException thrown inside the outer try land in this catch.
	    // Because both are RemoteExceptions, they leave unchanged and are not wrapped a second
	    // time.
	    throw e;
	} catch (Exception exception) {
	    // Any checked exception not caught above ends here. Adding a checked exception to the
	    // throws list needs a matching catch, or callers will see it wrapped.
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 1 sends one String and has no result. SMAPIException and its subclasses pass
     * through unchanged, and IllegalArgumentException passes as a RuntimeException. Any other
     * checked exception arrives wrapped in UnexpectedException.
     */
    public void changeReportDirOwner(java.lang.String s) throws com.sun.symon.base.client.SMAPIException, com.sun.symon.base.client.service.SMSecurityException, java.lang.IllegalArgumentException, java.rmi.RemoteException {
	// For a void operation the reflective branch discards the Object that ref.invoke returns. Only
	// its exceptions matter.
	try {
            if (useNewInvoke) {
                // The argument array has one element per declared parameter, in declared order,
                // and a new array is built for each call.
                ref.invoke(this, $method_changeReportDirOwner_1, new java.lang.Object[] {s}, 1075515614317755677L);
            } else {
                // This index must stay 1 to match the second entry of operations.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 1, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    // The String is written as a serialized object, not as raw characters, so it
                    // takes one object slot on the stream.
                    objectoutput.writeObject(s);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                // done follows invoke with no read in between, because a void operation leaves no
                // result on the stream for this side.
                ref.done(remotecall);
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMAPIException e) {
	    // Each specific catch must come before catch (Exception). If the order were reversed, the
	    // more specific catch could never be reached and the code would not compile.
	    throw e;
	} catch (Exception exception) {
	    // UnexpectedException is itself a RemoteException, so a caller that handles
	    // RemoteException also handles this wrapped case. The original exception is kept as the
	    // cause.
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * This turns ClassNotFoundException into NoClassDefFoundError. Being an Error, it escapes the
     * NoSuchMethodException handler, so a missing interface class fails class initialization
     * instead of falling back to the old protocol.
     */
    static java.lang.Class<?> classForName(String name) {
	// Class.forName with one argument loads and initializes the named class through the class
	// loader that defined this stub class.
	try {
	    return java.lang.Class.forName(name);
	} catch (java.lang.ClassNotFoundException e) {
	    // NoClassDefFoundError is an Error, so the static initializer passes it on unwrapped. The
	    // stub class is then left in an erroneous state, and any later attempt to use it in the
	    // same JVM also fails with NoClassDefFoundError.
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }
    
    /**
     * Operation 2 has no arguments and no result. The reflective path passes null for the argument
     * array, and the old path writes nothing between newCall and invoke.
     */
    public void close() throws java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // Every zero-argument wrapper in this stub passes null, not an empty array, as the
                // argument array on the reflective path.
                ref.invoke(this, $method_close_2, null, -4742752445160157748L);
            } else {
                // Index 2 selects the entry "void close()". Since nothing is written, the
                // RemoteCall goes straight from newCall to invoke.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 2, interfaceHash);
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception exception) {
	    // close declares only RemoteException. Any checked exception from the server that is not a
	    // RemoteException therefore reaches the caller as UnexpectedException.
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 3 sends one String and returns a String. A result of another type fails the cast
     * with ClassCastException, which reaches the caller unwrapped.
     */
    public java.lang.String createReportDir(java.lang.String s) throws com.sun.symon.base.client.SMAPIException, com.sun.symon.base.client.service.SMSecurityException, 
	    java.lang.IllegalArgumentException, java.rmi.RemoteException {
	// When there is a result, the reflective branch returns from inside the try. The old branch
	// returns s1 only after the finally block has run done.
	try {
            if (useNewInvoke) {
                // The reflective path returns the result as an Object, and it is cast below. A
                // null result stays null.
                java.lang.Object obj = ref.invoke(this, $method_createReportDir_3, new java.lang.Object[] {s}, 7311260690661189840L);
                return (java.lang.String) obj;
            } else {
                // Index 3 selects "java.lang.String createReportDir(java.lang.String)". The return
                // type in that entry is part of the operation text.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 3, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(s);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                // The result can be read only after invoke has returned normally. A server-side
                // exception skips the read entirely.
                ref.invoke(remotecall);
                // s1 is declared outside the inner try so that it can be returned after finally.
                // The compiler accepts the return because every catch path throws, so s1 is always
                // assigned when control reaches it.
                java.lang.String s1;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    // ClassNotFoundException can occur here if the result's class is missing on
                    // this side; it is reported as UnmarshalException.
                    java.lang.Object obj1 = objectinput.readObject();
                    // The cast runs inside the try, but ClassCastException is not caught there.
                    // finally still runs done, and the outer RuntimeException catch then rethrows
                    // the exception unwrapped.
                    s1 = (java.lang.String) obj1;
                } catch (java.io.IOException ioexception1) {
                    // An IOException while reading the result becomes UnmarshalException with the
                    // cause attached. That includes an EOFException from a stream that ended
                    // early.
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    // done runs in finally, so the call is released even when reading or casting
                    // the result fails.
                    ref.done(remotecall);
                }
                // This return is reached only when readObject and the cast both succeeded and done
                // has already run.
                return s1;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMAPIException e) {
	    throw e;
	} catch (Exception exception) {
	    // Any other checked exception leaves as UnexpectedException. The detail text is the same
	    // in every method, so the cause is what identifies it.
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 4 sends one SMDBObjectID and has no result. SMDatabaseException and
     * SMSecurityException, with their subclasses, pass through unchanged. Any other checked
     * exception arrives wrapped.
     */
    public void deleteCategory(com.sun.symon.base.client.service.SMDBObjectID smdbobjectid) throws com.sun.symon.base.client.report.SMReferenceExistsException, com.sun.symon.base.client.service.SMDatabaseException, 
	    com.sun.symon.base.client.service.SMNoSuchObjectException, com.sun.symon.base.client.service.SMSecurityException, java.rmi.RemoteException {
	// Subtype catches must come before supertype catches. If SMDatabaseException and
	// SMSecurityException were related by inheritance, the subtype would have to be caught first,
	// or the code would not compile.
	try {
            if (useNewInvoke) {
                // The single SMDBObjectID travels as one element of the Object array. The hash is
                // what tells the server this is deleteCategory.
                ref.invoke(this, $method_deleteCategory_4, new java.lang.Object[] {smdbobjectid}, -3700985186964446490L);
            } else {
                // Index 4 selects the fifth entry of operations, the one for deleteCategory.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 4, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    // The id is written as a serialized object, so its class must be serializable
                    // for the write to succeed. A write failure becomes MarshalException.
                    objectoutput.writeObject(smdbobjectid);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                // There is no result to read, so done follows invoke directly.
                ref.done(remotecall);
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 5 has the same wire shape as operation 4: one SMDBObjectID in, nothing back. Only
     * its method hash and index differ, so the two must not be swapped.
     */
    public void deleteReportCompositeRequest(com.sun.symon.base.client.service.SMDBObjectID smdbobjectid) throws com.sun.symon.base.client.report.SMReferenceExistsException, com.sun.symon.base.client.service.SMDatabaseException, 
	    com.sun.symon.base.client.service.SMNoSuchObjectException, com.sun.symon.base.client.service.SMSecurityException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The argument array here has the same shape as those of deleteCategory and
                // deleteReportRequest. The hash is the only part of the reflective call that picks
                // this operation.
                ref.invoke(this, $method_deleteReportCompositeRequest_5, new java.lang.Object[] {smdbobjectid}, -6398123721201791029L);
            } else {
                // Index 5 selects "void
                // deleteReportCompositeRequest(com.sun.symon.base.client.service.SMDBObjectID)".
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 5, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smdbobjectid);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 6 sends one SMDBObjectID and has no result. The exception handling is the same as
     * for deleteCategory.
     */
    public void deleteReportRequest(com.sun.symon.base.client.service.SMDBObjectID smdbobjectid) throws com.sun.symon.base.client.report.SMReferenceExistsException, com.sun.symon.base.client.service.SMDatabaseException, 
	    com.sun.symon.base.client.service.SMNoSuchObjectException, com.sun.symon.base.client.service.SMSecurityException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // This has the same shape as the other delete calls. Only the Method slot and the
                // hash differ.
                ref.invoke(this, $method_deleteReportRequest_6, new java.lang.Object[] {smdbobjectid}, 2254780854925586419L);
            } else {
                // Index 6 selects the seventh entry, deleteReportRequest. An off-by-one here would
                // silently run a neighbouring delete operation on the server.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 6, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smdbobjectid);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 7 sends a String array and then a String, in that order, and returns a boolean.
     * The reflective path gets the result boxed as a Boolean, while the old path reads a raw
     * boolean.
     */
    public boolean deleteReports(java.lang.String[] as, java.lang.String s) throws com.sun.symon.base.client.service.SMSecurityException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The String array is one element of the Object array, not spread into it. The two
                // elements match the two parameters. A null result would make the unboxing below
                // throw NullPointerException, which leaves through the RuntimeException catch.
                java.lang.Object obj = ref.invoke(this, $method_deleteReports_7, new java.lang.Object[] {as, s}, 6808415718005246485L);
                // The primitive result comes back as a Boolean and is unboxed here.
                return ((java.lang.Boolean) obj).booleanValue();
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 7, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    // The whole array, including its length and elements, is serialized as one
                    // object, so the server receives exactly two parameters.
                    objectoutput.writeObject(as);
                    objectoutput.writeObject(s);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                boolean flag;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    // Only IOException can occur, because reading a primitive cannot raise
                    // ClassNotFoundException.
                    flag = objectinput.readBoolean();
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } finally {
                    ref.done(remotecall);
                }
                // flag is returned only after finally has run done. If the read fails, an
                // exception is thrown before this return is reached.
                return flag;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 8 sends one SMDBObjectID and has no result. SMDatabaseException and
     * SMSecurityException pass through unchanged.
     */
    public void deleteSubCategory(com.sun.symon.base.client.service.SMDBObjectID smdbobjectid) throws com.sun.symon.base.client.report.SMReferenceExistsException, com.sun.symon.base.client.service.SMDatabaseException, 
	    com.sun.symon.base.client.service.SMNoSuchObjectException, com.sun.symon.base.client.service.SMSecurityException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // deleteSubCategory is a void delete call: the result of ref.invoke is ignored,
                // and exceptions are handled as in deleteCategory.
                ref.invoke(this, $method_deleteSubCategory_8, new java.lang.Object[] {smdbobjectid}, -6341022091046710934L);
            } else {
                // Index 8 selects "void
                // deleteSubCategory(com.sun.symon.base.client.service.SMDBObjectID)".
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 8, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smdbobjectid);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 9 sends a String, an int and two Dates, and returns SMReportData.
     * UnknownHostException passes through unchanged, along with the database and security
     * exceptions.
     */
    public com.sun.symon.base.client.report.SMReportData getAlarmData(java.lang.String s, int i, java.util.Date date, java.util.Date date1) throws com.sun.symon.base.client.service.SMDatabaseException, 
	    com.sun.symon.base.client.service.SMSecurityException, java.net.UnknownHostException, java.rmi.RemoteException {
	// There are four arguments: String, int, Date and Date. Both paths send them in that order, as
	// objects on the reflective path and with the int raw on the old path.
	try {
            if (useNewInvoke) {
                // The int is boxed for the reflective path. The RemoteRef unboxes it again using
                // the Method's parameter types.
                java.lang.Object obj = ref.invoke(this, $method_getAlarmData_9, new java.lang.Object[] {s, java.lang.Integer.valueOf(i), date, date1}, -9073833633702693186L);
                // Casting null yields null without error, so a null result from the server reaches
                // the caller as null on this path.
                return ((com.sun.symon.base.client.report.SMReportData) obj);
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 9, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(s);
                    // In the old path the int is written as four raw bytes, not as an object. The
                    // server reads it with readInt between the String and the first Date.
                    objectoutput.writeInt(i);
                    // Worked example: for i = 7, writeInt puts the data bytes 00 00 00 07 on the
                    // stream, high byte first, between the serialized String and the first Date.
                    objectoutput.writeObject(date);
                    objectoutput.writeObject(date1);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMReportData smreportdata;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    // readObject returns the next object on the call's input stream, which is the
                    // server's result. Its class must be loadable on this side.
                    java.lang.Object obj1 = objectinput.readObject();
                    smreportdata = (com.sun.symon.base.client.report.SMReportData) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return smreportdata;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (UnknownHostException e) {
	    // UnknownHostException is an IOException, but it does not come from the write or read
	    // blocks, because they convert their own IOExceptions. It reaches this catch from
	    // ref.invoke.
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 10 has no arguments and returns an array of SMReportCategory. The operations entry
     * for an array result writes the brackets after the parameter list, as "getAllCategory()[]".
     */
    public com.sun.symon.base.client.report.SMReportCategory[] getAllCategory() throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMNoSuchObjectException, 
	    com.sun.symon.base.client.service.SMSecurityException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // Like every zero-argument wrapper here, this passes null as the argument array.
                java.lang.Object obj = ref.invoke(this, $method_getAllCategory_10, null, -5353844519823770595L);
                // The Object is cast to SMReportCategory[]. An array of any other component type
                // would fail this cast with ClassCastException, which passes through unwrapped.
                return ((com.sun.symon.base.client.report.SMReportCategory[]) obj);
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 10, interfaceHash);
                // No arguments are written, so invoke follows newCall directly.
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMReportCategory[] asmreportcategory;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    // The array is read as a single object, so its length comes from the stream
                    // and no element count is written separately.
                    asmreportcategory = (com.sun.symon.base.client.report.SMReportCategory[]) obj1;
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                // asmreportcategory is returned after finally has released the call. A null read
                // from the stream is returned as null.
                return asmreportcategory;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 11 has no arguments and returns an array of SMReportCompositeRequest.
     * SMDatabaseException and SMSecurityException pass through unchanged.
     */
    public com.sun.symon.base.client.report.SMReportCompositeRequest[] getAllCompositeReportRequest() throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMNoSuchObjectException, 
	    com.sun.symon.base.client.service.SMSecurityException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The operation takes no arguments and has an array result, so null goes in and an
                // SMReportCompositeRequest[] comes out through the cast below.
                java.lang.Object obj = ref.invoke(this, $method_getAllCompositeReportRequest_11, null, 7598723066876745923L);
                return ((com.sun.symon.base.client.report.SMReportCompositeRequest[]) obj);
            } else {
                // Index 11 selects the entry whose text ends in "()[]", marking the array result.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 11, interfaceHash);
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMReportCompositeRequest[] asmreportcompositerequest;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    // The cast checks the array's component type at run time. Element types are
                    // not checked separately.
                    asmreportcompositerequest = (com.sun.symon.base.client.report.SMReportCompositeRequest[]) obj1;
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return asmreportcompositerequest;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 12 sends one String and returns a raw Vector. The element types are not checked on
     * this side.
     */
    public java.util.Vector getAllOperators(java.lang.String s) throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMNoSuchObjectException, 
	    com.sun.symon.base.client.service.SMSecurityException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // One String goes in as the single element of the argument array.
                java.lang.Object obj = ref.invoke(this, $method_getAllOperators_12, new java.lang.Object[] {s}, 6809669336451858927L);
                return ((java.util.Vector) obj);
            } else {
                // Index 12 selects "java.util.Vector getAllOperators(java.lang.String)".
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 12, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(s);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                java.util.Vector vector;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    // Casting to the raw Vector checks only that the object is a Vector.
                    vector = (java.util.Vector) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return vector;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 13 sends two SMDBObjectIDs, in declared order, and returns an array of
     * SMReportRequest. Swapping the two writes would swap their meaning on the server without any
     * error.
     */
    public com.sun.symon.base.client.report.SMReportRequest[] getAllReportRequest(com.sun.symon.base.client.service.SMDBObjectID smdbobjectid, com.sun.symon.base.client.service.SMDBObjectID smdbobjectid1) throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMNoSuchObjectException, 
	    com.sun.symon.base.client.service.SMSecurityException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // Both ids go into the argument array in declared order. The hash tells the server
                // this is getAllReportRequest, not getAllReportRequestInfo.
                java.lang.Object obj = ref.invoke(this, $method_getAllReportRequest_13, new java.lang.Object[] {smdbobjectid, smdbobjectid1}, -1693850528245193510L);
                return ((com.sun.symon.base.client.report.SMReportRequest[]) obj);
            } else {
                // Index 13 selects the getAllReportRequest entry, whose text ends in "[]" because
                // the result is an array.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 13, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smdbobjectid);
                    // The second id follows the first directly on the stream, and nothing marks
                    // which is which except their position.
                    objectoutput.writeObject(smdbobjectid1);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMReportRequest[] asmreportrequest;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    // The result is cast to SMReportRequest[]. If index 14 had been used, the cast
                    // would be applied to the other operation's array instead.
                    asmreportrequest = (com.sun.symon.base.client.report.SMReportRequest[]) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return asmreportrequest;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 14 has the same arguments as operation 13 but returns an array of
     * SMReportRequestInfo.
     */
    public com.sun.symon.base.client.report.SMReportRequestInfo[] getAllReportRequestInfo(com.sun.symon.base.client.service.SMDBObjectID smdbobjectid, com.sun.symon.base.client.service.SMDBObjectID smdbobjectid1) throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMNoSuchObjectException, 
	    com.sun.symon.base.client.service.SMSecurityException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The argument array is identical in shape to getAllReportRequest's. Only the
                // Method slot and the hash make this call getAllReportRequestInfo.
                java.lang.Object obj = ref.invoke(this, $method_getAllReportRequestInfo_14, new java.lang.Object[] {smdbobjectid, smdbobjectid1}, 3018146473563155406L);
                return ((com.sun.symon.base.client.report.SMReportRequestInfo[]) obj);
            } else {
                // Index 14 must not be mixed up with 13. The same two ids go in, but a different
                // result type comes back for the cast below.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 14, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smdbobjectid);
                    objectoutput.writeObject(smdbobjectid1);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMReportRequestInfo[] asmreportrequestinfo;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    // The result is cast to SMReportRequestInfo[], the same array type that
                    // getScheduleableRequests returns.
                    asmreportrequestinfo = (com.sun.symon.base.client.report.SMReportRequestInfo[]) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return asmreportrequestinfo;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 15 sends one SMReportCategory as a serialized object and returns an array of
     * SMReportSubCategory.
     */
    public com.sun.symon.base.client.report.SMReportSubCategory[] getAllSubCategory(com.sun.symon.base.client.report.SMReportCategory smreportcategory) throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMNoSuchObjectException, 
	    com.sun.symon.base.client.service.SMSecurityException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The category goes in as one object, and an SMReportSubCategory[] is expected
                // back.
                java.lang.Object obj = ref.invoke(this, $method_getAllSubCategory_15, new java.lang.Object[] {smreportcategory}, -1505178294518406905L);
                return ((com.sun.symon.base.client.report.SMReportSubCategory[]) obj);
            } else {
                // Index 15 selects the getAllSubCategory entry, which takes an SMReportCategory
                // and has an array result.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 15, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    // The whole SMReportCategory is serialized here, not just an id, so every
                    // serializable field it holds travels to the server.
                    objectoutput.writeObject(smreportcategory);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMReportSubCategory[] asmreportsubcategory;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    asmreportsubcategory = (com.sun.symon.base.client.report.SMReportSubCategory[]) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return asmreportsubcategory;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 16 sends one SMDBObjectID and returns a single SMReportCompositeRequest, not an
     * array.
     */
    public com.sun.symon.base.client.report.SMReportCompositeRequest getCompositeRequest(com.sun.symon.base.client.service.SMDBObjectID smdbobjectid) throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMNoSuchObjectException, 
	    com.sun.symon.base.client.service.SMSecurityException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // One id goes in, and a single SMReportCompositeRequest, not an array, is cast
                // from the result.
                java.lang.Object obj = ref.invoke(this, $method_getCompositeRequest_16, new java.lang.Object[] {smdbobjectid}, -6584493765505430984L);
                return ((com.sun.symon.base.client.report.SMReportCompositeRequest) obj);
            } else {
                // Index 16 selects
                // "getCompositeRequest(com.sun.symon.base.client.service.SMDBObjectID)", whose
                // entry has no trailing brackets.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 16, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smdbobjectid);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMReportCompositeRequest smreportcompositerequest;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    // A null read from the stream casts to null and is returned as null.
                    smreportcompositerequest = (com.sun.symon.base.client.report.SMReportCompositeRequest) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return smreportcompositerequest;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 17 has no arguments and returns a Date. Only RuntimeException and RemoteException
     * pass through unchanged.
     */
    public java.util.Date getCurrentServerDate() throws java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The operation takes no arguments and returns a Date. The reflective result is
                // cast directly, and null stays null.
                java.lang.Object obj = ref.invoke(this, $method_getCurrentServerDate_17, null, -2003241917671959600L);
                return ((java.util.Date) obj);
            } else {
                // Index 17 selects "java.util.Date getCurrentServerDate()". No arguments are
                // written before invoke.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 17, interfaceHash);
                ref.invoke(remotecall);
                java.util.Date date;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    // The Date is read as a serialized object, so readObject may also raise
                    // ClassNotFoundException, which becomes UnmarshalException below.
                    date = (java.util.Date) obj1;
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return date;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 18 is declared by MSBaseServiceInterface. It has no arguments and returns a
     * Locale.
     */
    public java.util.Locale getLocale() throws java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // getLocale uses the slot resolved on MSBaseServiceInterface, but the call goes
                // through the same ref as the report operations.
                java.lang.Object obj = ref.invoke(this, $method_getLocale_18, null, 4773309611129888469L);
                return ((java.util.Locale) obj);
            } else {
                // Index 18 places getLocale between getCurrentServerDate and getLoggedProperties,
                // in name order with the report operations.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 18, interfaceHash);
                ref.invoke(remotecall);
                java.util.Locale locale;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    // Locale is a serializable JDK class, so its class is always available here,
                    // but a null result still casts to null.
                    locale = (java.util.Locale) obj1;
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return locale;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 19 sends a String and an int, in that order, and returns a Vector.
     * UnknownHostException, SMDatabaseException and SMSecurityException pass through unchanged.
     */
    public java.util.Vector getLoggedProperties(java.lang.String s, int i) throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMSecurityException, 
	    java.net.UnknownHostException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The int is boxed with Integer.valueOf. The Object array holds the String and the
                // boxed int in declared order.
                java.lang.Object obj = ref.invoke(this, $method_getLoggedProperties_19, new java.lang.Object[] {s, java.lang.Integer.valueOf(i)}, 1560366352851470409L);
                return ((java.util.Vector) obj);
            } else {
                // Index 19 selects "java.util.Vector getLoggedProperties(java.lang.String, int)".
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 19, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(s);
                    // The int follows the String as four raw bytes. For i = 300 they are 00 00 01
                    // 2C.
                    objectoutput.writeInt(i);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                java.util.Vector vector;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    vector = (java.util.Vector) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return vector;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (UnknownHostException e) {
	    // This method lets three service exceptions through unchanged: SMDatabaseException,
	    // SMSecurityException and UnknownHostException.
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 20 has no arguments and returns an int. The reflective path unboxes an Integer,
     * and the old path reads four raw bytes.
     */
    public int getMaxAllowedRecords() throws java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                java.lang.Object obj = ref.invoke(this, $method_getMaxAllowedRecords_20, null, 3153270859124699810L);
                // A null result would make unboxing throw NullPointerException, which leaves
                // through the RuntimeException catch without being wrapped.
                return ((java.lang.Integer) obj).intValue();
            } else {
                // Index 20 selects "int getMaxAllowedRecords()". The old path reads four raw bytes
                // back and not an object.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 20, interfaceHash);
                ref.invoke(remotecall);
                int i;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    // Only IOException can occur when reading a primitive, so there is no
                    // ClassNotFoundException handler.
                    i = objectinput.readInt();
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception);
                } finally {
                    ref.done(remotecall);
                }
                // i is returned after finally has run done. For the stream bytes 00 00 03 E8 it is
                // 1000.
                return i;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 21 has no arguments and returns an int, read the same way as in
     * getMaxAllowedRecords.
     */
    public int getMaxNumberOfRequests() throws java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The result arrives as an Integer and is unboxed. It is never null-checked, so a
                // null result throws NullPointerException.
                java.lang.Object obj = ref.invoke(this, $method_getMaxNumberOfRequests_21, null, -3777813512483586279L);
                return ((java.lang.Integer) obj).intValue();
            } else {
                // Index 21 selects "int getMaxNumberOfRequests()", the neighbour of index 20 with
                // the same wire shape.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 21, interfaceHash);
                ref.invoke(remotecall);
                int i;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    // readInt consumes exactly four bytes, which is the whole result of this
                    // operation.
                    i = objectinput.readInt();
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception);
                } finally {
                    ref.done(remotecall);
                }
                return i;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 22 has no arguments and returns an int. Only RuntimeException and RemoteException
     * pass through unchanged.
     */
    public int getMaxPages() throws java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // This is the same int-result pattern as getMaxAllowedRecords, with its own Method
                // slot and hash.
                java.lang.Object obj = ref.invoke(this, $method_getMaxPages_22, null, -8817472573268730479L);
                return ((java.lang.Integer) obj).intValue();
            } else {
                // Index 22 selects "int getMaxPages()".
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 22, interfaceHash);
                ref.invoke(remotecall);
                int i;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    // A stream that ends before four bytes are read raises EOFException. It is an
                    // IOException, so it becomes UnmarshalException.
                    i = objectinput.readInt();
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception);
                } finally {
                    ref.done(remotecall);
                }
                return i;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 23 sends one int and returns an array of SMReportHost. The old path writes the int
     * raw, and the reflective path boxes it.
     */
    public com.sun.symon.base.client.report.SMReportHost[] getPRMHosts(int i) throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMNoSuchObjectException, 
	    com.sun.symon.base.client.service.SMSecurityException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The single int is boxed as the only element of the argument array.
                java.lang.Object obj = ref.invoke(this, $method_getPRMHosts_23, new java.lang.Object[] {java.lang.Integer.valueOf(i)}, 8226274362152929394L);
                return ((com.sun.symon.base.client.report.SMReportHost[]) obj);
            } else {
                // Index 23 selects getPRMHosts, which comes before getPageData in operations
                // because uppercase R sorts before lowercase a. Inserting a new entry anywhere but
                // the end would shift every later index.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 23, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    // The int is the only thing written, so the call body is exactly four data
                    // bytes.
                    objectoutput.writeInt(i);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMReportHost[] asmreporthost;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    // The result is cast to SMReportHost[], and the entry text ends in "[]" to
                    // match.
                    asmreporthost = (com.sun.symon.base.client.report.SMReportHost[]) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return asmreporthost;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 24 is the getPageData overload with three ints before the String. On the wire that
     * is int, int, int, String, int, and the server reads in the same order.
     */
    public com.sun.symon.base.client.report.SMReportData getPageData(int i, int j, int k, java.lang.String s, int l) throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMSecurityException, 
	    java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // There are five elements, four of them boxed ints, in the declared order i, j, k,
                // s, l.
                java.lang.Object obj = ref.invoke(this, $method_getPageData_24, new java.lang.Object[] {java.lang.Integer.valueOf(i), java.lang.Integer.valueOf(j), java.lang.Integer.valueOf(k), s, java.lang.Integer.valueOf(l)}, 7291271898725827207L);
                return ((com.sun.symon.base.client.report.SMReportData) obj);
            } else {
                // The index 24 separates this overload from the one below. Using the other index
                // would make the server read one int too many or too few.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 24, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    // Worked size: three writeInt calls put 3 × 4 = 12 data bytes ahead of the
                    // String, and the final int adds 4 more after it.
                    objectoutput.writeInt(i);
                    objectoutput.writeInt(j);
                    objectoutput.writeInt(k);
                    objectoutput.writeObject(s);
                    // The last int goes after the String, so the String sits between the two
                    // groups of raw ints on the stream.
                    objectoutput.writeInt(l);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMReportData smreportdata;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    // Both getPageData overloads return SMReportData, so the cast is the same. The
                    // index and hash alone keep them apart.
                    smreportdata = (com.sun.symon.base.client.report.SMReportData) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return smreportdata;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 25 is the getPageData overload with two ints before the String: int, int, String,
     * int on the wire.
     */
    public com.sun.symon.base.client.report.SMReportData getPageData(int i, int j, java.lang.String s, int k) throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMNoSuchObjectException, 
	    com.sun.symon.base.client.service.SMSecurityException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // This argument array has four elements, one fewer than the other overload's, and
                // its own hash.
                java.lang.Object obj = ref.invoke(this, $method_getPageData_25, new java.lang.Object[] {java.lang.Integer.valueOf(i), java.lang.Integer.valueOf(j), s, java.lang.Integer.valueOf(k)}, -2435170255726393247L);
                return ((com.sun.symon.base.client.report.SMReportData) obj);
            } else {
                // Index 25 selects "getPageData(int, int, java.lang.String, int)", which directly
                // follows the three-int overload in operations.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 25, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    // Here two ints make 2 × 4 = 8 data bytes before the String, against 12 in the
                    // three-int overload.
                    objectoutput.writeInt(i);
                    objectoutput.writeInt(j);
                    objectoutput.writeObject(s);
                    objectoutput.writeInt(k);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMReportData smreportdata;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    smreportdata = (com.sun.symon.base.client.report.SMReportData) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return smreportdata;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 26 has no arguments and returns an int. Only RuntimeException and RemoteException
     * pass through unchanged.
     */
    public int getPageSize() throws java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The int result comes back boxed as an Integer and is unboxed without a null
                // check.
                java.lang.Object obj = ref.invoke(this, $method_getPageSize_26, null, -2148636844214277123L);
                return ((java.lang.Integer) obj).intValue();
            } else {
                // Index 26 selects "int getPageSize()". It is the only remote getter here for the
                // page size, paired with setPageSize at index 53.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 26, interfaceHash);
                ref.invoke(remotecall);
                int i;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    i = objectinput.readInt();
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception);
                } finally {
                    ref.done(remotecall);
                }
                return i;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 27 sends a String, two Dates and a String, in that order, and returns
     * SMProcessData. SMAPIException and UnknownHostException pass through unchanged.
     */
    public com.sun.symon.base.client.report.SMProcessData getProcessData(java.lang.String s, java.util.Date date, java.util.Date date1, java.lang.String s1) throws com.sun.symon.base.client.SMAPIException, 
	    com.sun.symon.base.client.service.SMSecurityException, java.net.UnknownHostException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // All four arguments are objects, so nothing is boxed. They are passed as s, date,
                // date1, s1.
                java.lang.Object obj = ref.invoke(this, $method_getProcessData_27, new java.lang.Object[] {s, date, date1, s1}, 4178260545335302524L);
                return ((com.sun.symon.base.client.report.SMProcessData) obj);
            } else {
                // Index 27 selects the getProcessData entry, whose return type is SMProcessData
                // rather than SMReportData.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 27, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    // Every argument of this operation is written with writeObject, so the stream
                    // holds four objects and no raw primitives.
                    objectoutput.writeObject(s);
                    objectoutput.writeObject(date);
                    objectoutput.writeObject(date1);
                    objectoutput.writeObject(s1);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMProcessData smprocessdata;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    smprocessdata = (com.sun.symon.base.client.report.SMProcessData) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return smprocessdata;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMAPIException e) {
	    // SMAPIException is caught before the final catch, so it and any of its subtypes leave
	    // unchanged.
	    throw e;
	} catch (UnknownHostException e) {
	    // An UnknownHostException raised on the server side reaches this catch from ref.invoke and
	    // is rethrown as is.
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 28 sends one int and returns a Vector. SMDatabaseException and SMSecurityException
     * pass through unchanged.
     */
    public java.util.Vector getProperties(int i) throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMNoSuchObjectException, 
	    com.sun.symon.base.client.service.SMSecurityException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // One boxed int makes up the whole argument array.
                java.lang.Object obj = ref.invoke(this, $method_getProperties_28, new java.lang.Object[] {java.lang.Integer.valueOf(i)}, -4770301078160178244L);
                return ((java.util.Vector) obj);
            } else {
                // Index 28 selects "java.util.Vector getProperties(int)".
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 28, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    // Only four raw bytes are written. For i = 2 they are 00 00 00 02.
                    objectoutput.writeInt(i);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                java.util.Vector vector;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    vector = (java.util.Vector) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return vector;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 29 sends one String and returns a Vector. The exception handling is the same as
     * for getProperties.
     */
    public java.util.Vector getPropertyValues(java.lang.String s) throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMNoSuchObjectException, 
	    com.sun.symon.base.client.service.SMSecurityException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // A single String goes in and a raw Vector is cast from the result.
                java.lang.Object obj = ref.invoke(this, $method_getPropertyValues_29, new java.lang.Object[] {s}, -1702065284174284947L);
                return ((java.util.Vector) obj);
            } else {
                // Index 29 selects "java.util.Vector getPropertyValues(java.lang.String)",
                // directly after getProperties.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 29, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(s);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                java.util.Vector vector;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    vector = (java.util.Vector) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return vector;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 30 sends one SMDBObjectID and returns a single SMReportCategory.
     */
    public com.sun.symon.base.client.report.SMReportCategory getReportCategory(com.sun.symon.base.client.service.SMDBObjectID smdbobjectid) throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMNoSuchObjectException, 
	    com.sun.symon.base.client.service.SMSecurityException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // One id goes in and a single SMReportCategory comes back.
                java.lang.Object obj = ref.invoke(this, $method_getReportCategory_30, new java.lang.Object[] {smdbobjectid}, 8054052722662629178L);
                return ((com.sun.symon.base.client.report.SMReportCategory) obj);
            } else {
                // Index 30 selects getReportCategory. It is the first of three consecutive lookups
                // by id that return one object.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 30, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smdbobjectid);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMReportCategory smreportcategory;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    // The result is cast to SMReportCategory, the same type the first save
                    // overload sends.
                    smreportcategory = (com.sun.symon.base.client.report.SMReportCategory) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return smreportcategory;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 31 sends one SMDBObjectID and returns a single SMReportRequest.
     */
    public com.sun.symon.base.client.report.SMReportRequest getReportRequest(com.sun.symon.base.client.service.SMDBObjectID smdbobjectid) throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMNoSuchObjectException, 
	    com.sun.symon.base.client.service.SMSecurityException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The same one-id shape as getReportCategory, with its own slot and hash.
                java.lang.Object obj = ref.invoke(this, $method_getReportRequest_31, new java.lang.Object[] {smdbobjectid}, 7928979607029985037L);
                return ((com.sun.symon.base.client.report.SMReportRequest) obj);
            } else {
                // Index 31 selects
                // "getReportRequest(com.sun.symon.base.client.service.SMDBObjectID)".
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 31, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smdbobjectid);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMReportRequest smreportrequest;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    smreportrequest = (com.sun.symon.base.client.report.SMReportRequest) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return smreportrequest;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 32 sends one SMDBObjectID and returns a single SMReportSubCategory.
     */
    public com.sun.symon.base.client.report.SMReportSubCategory getReportSubCategory(com.sun.symon.base.client.service.SMDBObjectID smdbobjectid) throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMNoSuchObjectException, 
	    com.sun.symon.base.client.service.SMSecurityException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // One id goes in and an SMReportSubCategory comes back. The slot and hash separate
                // it from the two calls before it.
                java.lang.Object obj = ref.invoke(this, $method_getReportSubCategory_32, new java.lang.Object[] {smdbobjectid}, 8303904107465937631L);
                return ((com.sun.symon.base.client.report.SMReportSubCategory) obj);
            } else {
                // Index 32 selects getReportSubCategory, the last of the three single-id getters.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 32, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smdbobjectid);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMReportSubCategory smreportsubcategory;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    smreportsubcategory = (com.sun.symon.base.client.report.SMReportSubCategory) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return smreportsubcategory;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 33 sends one boolean and returns an array of SMReportRequestInfo. The old path
     * writes the boolean as one raw byte, and the reflective path boxes it with Boolean.valueOf.
     */
    public com.sun.symon.base.client.report.SMReportRequestInfo[] getScheduleableRequests(boolean flag) throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMSecurityException, 
	    java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // Boolean.valueOf returns Boolean.TRUE or Boolean.FALSE, which becomes the only
                // element of the argument array.
                java.lang.Object obj = ref.invoke(this, $method_getScheduleableRequests_33, new java.lang.Object[] {java.lang.Boolean.valueOf(flag)}, 5943357037128839816L);
                return ((com.sun.symon.base.client.report.SMReportRequestInfo[]) obj);
            } else {
                // Index 33 selects "getScheduleableRequests(boolean)[]". It comes before
                // getScheduledRequestStatus because "Scheduleable" sorts before "Scheduled".
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 33, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    // writeBoolean writes a single byte: 1 for true and 0 for false.
                    objectoutput.writeBoolean(flag);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMReportRequestInfo[] asmreportrequestinfo;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    asmreportrequestinfo = (com.sun.symon.base.client.report.SMReportRequestInfo[]) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return asmreportrequestinfo;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 34 has no arguments and returns an array of SMScheduledRequestStatus.
     * SMDatabaseException and SMSecurityException pass through unchanged.
     */
    public com.sun.symon.base.client.report.SMScheduledRequestStatus[] getScheduledRequestStatus() throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMSecurityException, 
	    java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The operation takes no arguments and returns an array of
                // SMScheduledRequestStatus, cast directly from the Object result.
                java.lang.Object obj = ref.invoke(this, $method_getScheduledRequestStatus_34, null, -1122071254729704841L);
                return ((com.sun.symon.base.client.report.SMScheduledRequestStatus[]) obj);
            } else {
                // Index 34 selects the getScheduledRequestStatus entry, which ends in "()[]".
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 34, interfaceHash);
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMScheduledRequestStatus[] asmscheduledrequeststatus;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    asmscheduledrequeststatus = (com.sun.symon.base.client.report.SMScheduledRequestStatus[]) obj1;
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return asmscheduledrequeststatus;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 35 sends three byte arrays, each written as one object, and has no result. Their
     * order is their meaning on the server. SMAPIException passes through unchanged, and
     * IllegalArgumentException passes as a RuntimeException.
     */
    public void postFile(byte[] abyte0, byte[] abyte1, byte[] abyte2) throws com.sun.symon.base.client.SMAPIException, com.sun.symon.base.client.service.SMSecurityException, 
	    java.lang.IllegalArgumentException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // Each byte array is one element, so the Object array has exactly three elements
                // however long the arrays are.
                ref.invoke(this, $method_postFile_35, new java.lang.Object[] {abyte0, abyte1, abyte2}, 3346177530349661554L);
            } else {
                // Index 35 selects "void postFile(byte[], byte[], byte[])".
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 35, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    // writeObject serializes the full array, length included, so the server
                    // receives each array whole and in this position.
                    objectoutput.writeObject(abyte0);
                    objectoutput.writeObject(abyte1);
                    objectoutput.writeObject(abyte2);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMAPIException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 36 is declared by SMRemoteServiceInterface and mirrors addEventListener: one
     * listener object in, nothing back.
     */
    public void removeEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener smdbremotechangelistener) throws java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // This mirrors addEventListener but uses slot 36 and its own hash, so the server
                // sees a removal rather than an addition.
                ref.invoke(this, $method_removeEventListener_36, new java.lang.Object[] {smdbremotechangelistener}, 718538191371497570L);
            } else {
                // Index 36 selects removeEventListener, which sits between postFile and
                // removeScheduledRequest in name order.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 36, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smdbremotechangelistener);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 37 sends one SMDBObjectID and returns a boolean. SMAPIException passes through
     * unchanged.
     */
    public boolean removeScheduledRequest(com.sun.symon.base.client.service.SMDBObjectID smdbobjectid) throws com.sun.symon.base.client.SMAPIException, com.sun.symon.base.client.service.SMSecurityException, 
	    java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The boolean result is unboxed from a Boolean. A null result would throw
                // NullPointerException, which passes through the RuntimeException catch.
                java.lang.Object obj = ref.invoke(this, $method_removeScheduledRequest_37, new java.lang.Object[] {smdbobjectid}, 1048679099203877451L);
                return ((java.lang.Boolean) obj).booleanValue();
            } else {
                // Index 37 selects "boolean
                // removeScheduledRequest(com.sun.symon.base.client.service.SMDBObjectID)".
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 37, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smdbobjectid);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                boolean flag;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    // A single byte is read back. Under the DataInput rules any nonzero byte reads
                    // as true.
                    flag = objectinput.readBoolean();
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } finally {
                    ref.done(remotecall);
                }
                return flag;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMAPIException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 38 sends an SMDBObjectID and an int and returns an array of SMReportData.
     * SMAPIException and UnknownHostException pass through unchanged.
     */
    public com.sun.symon.base.client.report.SMReportData[] runReportCompositeRequest(com.sun.symon.base.client.service.SMDBObjectID smdbobjectid, int i) throws com.sun.symon.base.client.SMAPIException, com.sun.symon.base.client.service.SMDatabaseException, 
	    com.sun.symon.base.client.service.SMNoSuchObjectException, com.sun.symon.base.client.service.SMSecurityException, java.net.UnknownHostException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The id and the boxed int go in declared order, and an array of SMReportData is
                // cast from the result.
                java.lang.Object obj = ref.invoke(this, $method_runReportCompositeRequest_38, new java.lang.Object[] {smdbobjectid, java.lang.Integer.valueOf(i)}, -4288394617158304590L);
                return ((com.sun.symon.base.client.report.SMReportData[]) obj);
            } else {
                // Index 38 selects runReportCompositeRequest. It is the only operation in the
                // table returning SMReportData[], as its trailing "[]" marks.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 38, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smdbobjectid);
                    // The int follows the serialized id as four raw bytes.
                    objectoutput.writeInt(i);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMReportData[] asmreportdata;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    asmreportdata = (com.sun.symon.base.client.report.SMReportData[]) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return asmreportdata;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMAPIException e) {
	    throw e;
	} catch (UnknownHostException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 39 is the runReportRequest overload that takes an SMReportRequest. Its wire order
     * is request, int, String array, String, int.
     */
    public com.sun.symon.base.client.report.SMReportData runReportRequest(com.sun.symon.base.client.report.SMReportRequest smreportrequest, int i, java.lang.String[] as, java.lang.String s, int j) throws com.sun.symon.base.client.SMAPIException, com.sun.symon.base.client.service.SMDatabaseException, 
	    com.sun.symon.base.client.service.SMNoSuchObjectException, com.sun.symon.base.client.service.SMSecurityException, java.net.UnknownHostException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // Five elements in declared order: request, boxed i, the String array, s and boxed
                // j.
                java.lang.Object obj = ref.invoke(this, $method_runReportRequest_39, new java.lang.Object[] {smreportrequest, java.lang.Integer.valueOf(i), as, s, java.lang.Integer.valueOf(j)}, 1637043187340059366L);
                return ((com.sun.symon.base.client.report.SMReportData) obj);
            } else {
                // Index 39 selects the first runReportRequest entry, whose first parameter is an
                // SMReportRequest and whose second is an int.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 39, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smreportrequest);
                    // The first int sits between two objects on the stream, so its raw bytes
                    // separate the serialized request from the serialized array.
                    objectoutput.writeInt(i);
                    objectoutput.writeObject(as);
                    objectoutput.writeObject(s);
                    objectoutput.writeInt(j);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMReportData smreportdata;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    smreportdata = (com.sun.symon.base.client.report.SMReportData) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return smreportdata;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMAPIException e) {
	    throw e;
	} catch (UnknownHostException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 40 takes the same SMReportRequest but puts the String array second and ends with
     * three ints: request, array, int, int, int.
     */
    public com.sun.symon.base.client.report.SMReportData runReportRequest(com.sun.symon.base.client.report.SMReportRequest smreportrequest, java.lang.String[] as, int i, int j, int k) throws com.sun.symon.base.client.SMAPIException, com.sun.symon.base.client.service.SMDatabaseException, 
	    com.sun.symon.base.client.service.SMNoSuchObjectException, com.sun.symon.base.client.service.SMSecurityException, java.net.UnknownHostException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The argument array is ordered request, array, then three boxed ints, matching
                // this overload's declaration and hash.
                java.lang.Object obj = ref.invoke(this, $method_runReportRequest_40, new java.lang.Object[] {smreportrequest, as, java.lang.Integer.valueOf(i), java.lang.Integer.valueOf(j), java.lang.Integer.valueOf(k)}, -3407621874723366729L);
                return ((com.sun.symon.base.client.report.SMReportData) obj);
            } else {
                // Index 40 selects the overload "runReportRequest(SMReportRequest,
                // java.lang.String[], int, int, int)".
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 40, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smreportrequest);
                    objectoutput.writeObject(as);
                    // Worked size: the three trailing ints add 3 × 4 = 12 data bytes after the two
                    // objects.
                    objectoutput.writeInt(i);
                    objectoutput.writeInt(j);
                    objectoutput.writeInt(k);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMReportData smreportdata;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    smreportdata = (com.sun.symon.base.client.report.SMReportData) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return smreportdata;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMAPIException e) {
	    throw e;
	} catch (UnknownHostException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 41 is the runReportRequest overload by SMDBObjectID. Its wire order is id, int,
     * String array, Date, Date, String, String, int. That is eight values, and each write must
     * keep its place.
     */
    public com.sun.symon.base.client.report.SMReportData runReportRequest(com.sun.symon.base.client.service.SMDBObjectID smdbobjectid, int i, java.lang.String[] as, java.util.Date date, java.util.Date date1, java.lang.String s, java.lang.String s1, int j) throws com.sun.symon.base.client.SMAPIException, com.sun.symon.base.client.service.SMDatabaseException, 
	    com.sun.symon.base.client.service.SMNoSuchObjectException, com.sun.symon.base.client.service.SMSecurityException, java.net.UnknownHostException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // Eight elements, two of them boxed ints: the first after the id and the last at
                // the end.
                java.lang.Object obj = ref.invoke(this, $method_runReportRequest_41, new java.lang.Object[] {smdbobjectid, java.lang.Integer.valueOf(i), as, date, date1, s, s1, java.lang.Integer.valueOf(j)}, -1395655681891620941L);
                return ((com.sun.symon.base.client.report.SMReportData) obj);
            } else {
                // Index 41 selects the overload that starts with an SMDBObjectID followed by an
                // int.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 41, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smdbobjectid);
                    // Worked order: after the id come 4 raw bytes for i, then five objects (array,
                    // two Dates, two Strings), then 4 raw bytes for j.
                    objectoutput.writeInt(i);
                    objectoutput.writeObject(as);
                    objectoutput.writeObject(date);
                    objectoutput.writeObject(date1);
                    objectoutput.writeObject(s);
                    objectoutput.writeObject(s1);
                    // j is the last value written, after both Strings.
                    objectoutput.writeInt(j);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMReportData smreportdata;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    smreportdata = (com.sun.symon.base.client.report.SMReportData) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return smreportdata;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMAPIException e) {
	    throw e;
	} catch (UnknownHostException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 42 is also by SMDBObjectID, but with a different order: id, String array, Date,
     * Date, String, int, int, int. Mixing it up with operation 41 would misread the stream on the
     * server.
     */
    public com.sun.symon.base.client.report.SMReportData runReportRequest(com.sun.symon.base.client.service.SMDBObjectID smdbobjectid, java.lang.String[] as, java.util.Date date, java.util.Date date1, java.lang.String s, int i, int j, int k) throws com.sun.symon.base.client.SMAPIException, com.sun.symon.base.client.service.SMDatabaseException, 
	    com.sun.symon.base.client.service.SMNoSuchObjectException, com.sun.symon.base.client.service.SMSecurityException, java.net.UnknownHostException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // Eight elements, with the three boxed ints at the end, after the id, array, two
                // Dates and s.
                java.lang.Object obj = ref.invoke(this, $method_runReportRequest_42, new java.lang.Object[] {smdbobjectid, as, date, date1, s, java.lang.Integer.valueOf(i), java.lang.Integer.valueOf(j), java.lang.Integer.valueOf(k)}, -5517047873396592414L);
                return ((com.sun.symon.base.client.report.SMReportData) obj);
            } else {
                // Index 42 selects the last runReportRequest entry, whose parameters start with an
                // id and then a String array.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 42, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smdbobjectid);
                    objectoutput.writeObject(as);
                    objectoutput.writeObject(date);
                    objectoutput.writeObject(date1);
                    objectoutput.writeObject(s);
                    // Worked size: the three writeInt calls add 12 data bytes after five objects,
                    // while overload 41 splits its two ints around the objects.
                    objectoutput.writeInt(i);
                    objectoutput.writeInt(j);
                    objectoutput.writeInt(k);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.report.SMReportData smreportdata;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    smreportdata = (com.sun.symon.base.client.report.SMReportData) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return smreportdata;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMAPIException e) {
	    throw e;
	} catch (UnknownHostException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 43 saves an SMReportCategory and returns the SMDBObjectID read back from the
     * server. SMDatabaseException and SMSecurityException pass through unchanged.
     */
    public com.sun.symon.base.client.service.SMDBObjectID save(com.sun.symon.base.client.report.SMReportCategory smreportcategory) throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMDuplicateException, 
	    com.sun.symon.base.client.service.SMNoSuchObjectException, com.sun.symon.base.client.service.SMSecurityException, com.sun.symon.base.client.service.SMStaleDataException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The category is the only argument, and the SMDBObjectID result is cast from the
                // Object that ref.invoke returns.
                java.lang.Object obj = ref.invoke(this, $method_save_43, new java.lang.Object[] {smreportcategory}, 2974883751892674079L);
                return ((com.sun.symon.base.client.service.SMDBObjectID) obj);
            } else {
                // Index 43 selects "save(com.sun.symon.base.client.report.SMReportCategory)", the
                // first of six consecutive save entries.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 43, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smreportcategory);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.service.SMDBObjectID smdbobjectid;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    // Every save overload returns SMDBObjectID, so this cast is the same in all
                    // six. The index and hash are what differ.
                    smdbobjectid = (com.sun.symon.base.client.service.SMDBObjectID) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return smdbobjectid;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 44 saves an SMReportCompositeRequest on its own and returns its SMDBObjectID.
     */
    public com.sun.symon.base.client.service.SMDBObjectID save(com.sun.symon.base.client.report.SMReportCompositeRequest smreportcompositerequest) throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMDuplicateException, 
	    com.sun.symon.base.client.service.SMNoSuchObjectException, com.sun.symon.base.client.service.SMSecurityException, com.sun.symon.base.client.service.SMStaleDataException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The composite request goes alone into the argument array, with the hash for the
                // one-argument composite save.
                java.lang.Object obj = ref.invoke(this, $method_save_44, new java.lang.Object[] {smreportcompositerequest}, 2268286256042998494L);
                return ((com.sun.symon.base.client.service.SMDBObjectID) obj);
            } else {
                // Index 44 selects the save overload with a single SMReportCompositeRequest.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 44, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smreportcompositerequest);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.service.SMDBObjectID smdbobjectid;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    smdbobjectid = (com.sun.symon.base.client.service.SMDBObjectID) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return smdbobjectid;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 45 saves an SMReportCompositeRequest followed by a String, in that order, and
     * returns an SMDBObjectID.
     */
    public com.sun.symon.base.client.service.SMDBObjectID save(com.sun.symon.base.client.report.SMReportCompositeRequest smreportcompositerequest, java.lang.String s) throws com.sun.symon.base.client.service.SMDatabaseException, 
	    com.sun.symon.base.client.service.SMDuplicateException, com.sun.symon.base.client.service.SMNoSuchObjectException, com.sun.symon.base.client.service.SMSecurityException, com.sun.symon.base.client.service.SMStaleDataException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The composite request and the String go in declared order. This two-element
                // array is what separates the call from slot 44 at the caller.
                java.lang.Object obj = ref.invoke(this, $method_save_45, new java.lang.Object[] {smreportcompositerequest, s}, -6466383616252350912L);
                return ((com.sun.symon.base.client.service.SMDBObjectID) obj);
            } else {
                // Index 45 selects "save(SMReportCompositeRequest, java.lang.String)", which comes
                // directly after the one-argument form.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 45, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smreportcompositerequest);
                    // The String is written after the composite request, so on the stream it is
                    // the second object.
                    objectoutput.writeObject(s);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.service.SMDBObjectID smdbobjectid;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    smdbobjectid = (com.sun.symon.base.client.service.SMDBObjectID) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return smdbobjectid;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 46 saves an SMReportRequest on its own and returns its SMDBObjectID.
     */
    public com.sun.symon.base.client.service.SMDBObjectID save(com.sun.symon.base.client.report.SMReportRequest smreportrequest) throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMDuplicateException, 
	    com.sun.symon.base.client.service.SMNoSuchObjectException, com.sun.symon.base.client.service.SMSecurityException, com.sun.symon.base.client.service.SMStaleDataException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The report request is the only argument. Its hash is distinct from the
                // request-plus-String overload's.
                java.lang.Object obj = ref.invoke(this, $method_save_46, new java.lang.Object[] {smreportrequest}, -8534802176835210745L);
                return ((com.sun.symon.base.client.service.SMDBObjectID) obj);
            } else {
                // Index 46 selects "save(com.sun.symon.base.client.report.SMReportRequest)".
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 46, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smreportrequest);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.service.SMDBObjectID smdbobjectid;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    smdbobjectid = (com.sun.symon.base.client.service.SMDBObjectID) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return smdbobjectid;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 47 saves an SMReportRequest followed by a String and returns an SMDBObjectID.
     */
    public com.sun.symon.base.client.service.SMDBObjectID save(com.sun.symon.base.client.report.SMReportRequest smreportrequest, java.lang.String s) throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMDuplicateException, 
	    com.sun.symon.base.client.service.SMNoSuchObjectException, com.sun.symon.base.client.service.SMSecurityException, com.sun.symon.base.client.service.SMStaleDataException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The request and the String go in declared order, matching slot 47's parameter
                // list.
                java.lang.Object obj = ref.invoke(this, $method_save_47, new java.lang.Object[] {smreportrequest, s}, 2491113710584938670L);
                return ((com.sun.symon.base.client.service.SMDBObjectID) obj);
            } else {
                // Index 47 selects the save overload that takes an SMReportRequest and a String.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 47, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smreportrequest);
                    objectoutput.writeObject(s);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.service.SMDBObjectID smdbobjectid;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    smdbobjectid = (com.sun.symon.base.client.service.SMDBObjectID) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return smdbobjectid;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 48 saves an SMReportSubCategory and returns an SMDBObjectID. This is the last of
     * the six save overloads.
     */
    public com.sun.symon.base.client.service.SMDBObjectID save(com.sun.symon.base.client.report.SMReportSubCategory smreportsubcategory) throws com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMDuplicateException, 
	    com.sun.symon.base.client.service.SMNoSuchObjectException, com.sun.symon.base.client.service.SMSecurityException, com.sun.symon.base.client.service.SMStaleDataException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The subcategory goes alone into the argument array, under the hash of the last
                // save overload.
                java.lang.Object obj = ref.invoke(this, $method_save_48, new java.lang.Object[] {smreportsubcategory}, -9009830413901900199L);
                return ((com.sun.symon.base.client.service.SMDBObjectID) obj);
            } else {
                // Index 48 selects "save(com.sun.symon.base.client.report.SMReportSubCategory)",
                // the last save entry before scheduleRequest.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 48, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smreportsubcategory);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                com.sun.symon.base.client.service.SMDBObjectID smdbobjectid;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    java.lang.Object obj1 = objectinput.readObject();
                    smdbobjectid = (com.sun.symon.base.client.service.SMDBObjectID) obj1;
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
                return smdbobjectid;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 49 sends an SMDBObjectID, a String array, two longs and an int, and returns a
     * boolean. In the old path the primitives follow the two objects as 8 + 8 + 4 = 20 raw bytes.
     */
    public boolean scheduleRequest(com.sun.symon.base.client.service.SMDBObjectID smdbobjectid, java.lang.String[] as, long l, long l1, int i) throws com.sun.symon.base.client.SMAPIException, com.sun.symon.base.client.service.SMSecurityException, 
	    java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The longs are boxed with Long.valueOf and the int with Integer.valueOf. The
                // RemoteRef writes them back as primitives from the Method's parameter types.
                java.lang.Object obj = ref.invoke(this, $method_scheduleRequest_49, new java.lang.Object[] {smdbobjectid, as, java.lang.Long.valueOf(l), java.lang.Long.valueOf(l1), java.lang.Integer.valueOf(i)}, 7696247026316887154L);
                // The boolean result is unboxed without a null check. A null result would leave as
                // an unwrapped NullPointerException.
                return ((java.lang.Boolean) obj).booleanValue();
            } else {
                // Index 49 selects "boolean
                // scheduleRequest(com.sun.symon.base.client.service.SMDBObjectID,
                // java.lang.String[], long, long, int)".
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 49, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(smdbobjectid);
                    objectoutput.writeObject(as);
                    // Worked example: writeLong(1) puts the eight data bytes 00 00 00 00 00 00 00
                    // 01 on the stream, high byte first.
                    objectoutput.writeLong(l);
                    objectoutput.writeLong(l1);
                    objectoutput.writeInt(i);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                boolean flag;
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    // A single byte is read back as the boolean result, as in
                    // removeScheduledRequest.
                    flag = objectinput.readBoolean();
                } catch (java.io.IOException ioexception1) {
                    throw new java.rmi.UnmarshalException(UnMarshallErrorMessage, ioexception1);
                } finally {
                    ref.done(remotecall);
                }
                return flag;
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMAPIException e) {
	    // SMAPIException and its subtypes pass unchanged. Any other checked exception from the
	    // server is wrapped.
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 50 is declared by MSBaseServiceInterface. It sends one Locale and has no result.
     */
    public void setLocale(java.util.Locale locale) throws java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The Locale is the only argument. The reflective path discards the result because
                // the operation is void.
                ref.invoke(this, $method_setLocale_50, new java.lang.Object[] {locale}, 563794985142013496L);
            } else {
                // Index 50 selects "void setLocale(java.util.Locale)", the last of the three
                // base-service operations.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 50, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    // The Locale is written as a serialized object.
                    objectoutput.writeObject(locale);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 51 sends one int and has no result. Only RuntimeException and RemoteException pass
     * through unchanged.
     */
    public void setMaxAllowedRecords(int i) throws java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The int is boxed as the only element. The Object that ref.invoke returns is
                // ignored because the operation is void.
                ref.invoke(this, $method_setMaxAllowedRecords_51, new java.lang.Object[] {java.lang.Integer.valueOf(i)}, 3165274256163878223L);
            } else {
                // Index 51 selects "void setMaxAllowedRecords(int)", the setter that pairs with
                // getMaxAllowedRecords at index 20.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 51, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    // Four raw bytes are written. For i = 500 they are 00 00 01 F4.
                    objectoutput.writeInt(i);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 52 sends one int and has no result. Its wire shape matches operations 51 and 53,
     * so only the index and hash tell them apart.
     */
    public void setMaxNumberOfRequests(int i) throws java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // One boxed int goes in. The hash alone separates this call from
                // setMaxAllowedRecords and setPageSize on the reflective path.
                ref.invoke(this, $method_setMaxNumberOfRequests_52, new java.lang.Object[] {java.lang.Integer.valueOf(i)}, 910032347841812625L);
            } else {
                // Index 52 selects "void setMaxNumberOfRequests(int)".
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 52, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeInt(i);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 53 sends one int and has no result.
     */
    public void setPageSize(int i) throws java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // One boxed int goes in under setPageSize's own hash.
                ref.invoke(this, $method_setPageSize_53, new java.lang.Object[] {java.lang.Integer.valueOf(i)}, 7394186568014571985L);
            } else {
                // Index 53 selects "void setPageSize(int)", the setter that pairs with getPageSize
                // at index 26.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 53, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeInt(i);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 54 sends a String and an int and has no result. SMAPIException and
     * UnknownHostException pass through unchanged.
     */
    public void startDataCollection(java.lang.String s, int i) throws com.sun.symon.base.client.SMAPIException, com.sun.symon.base.client.service.SMDatabaseException, 
	    com.sun.symon.base.client.service.SMSecurityException, java.net.UnknownHostException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // The String and the boxed int go in declared order, and the result is ignored
                // because the operation is void.
                ref.invoke(this, $method_startDataCollection_54, new java.lang.Object[] {s, java.lang.Integer.valueOf(i)}, -6819834792831352837L);
            } else {
                // Index 54 selects "void startDataCollection(java.lang.String, int)".
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 54, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    // The String object is written first and then four raw bytes for the int, the
                    // same order that stopDataCollection uses.
                    objectoutput.writeObject(s);
                    objectoutput.writeInt(i);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMAPIException e) {
	    throw e;
	} catch (UnknownHostException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * Operation 55 is the last index in operations. It has the same wire shape as operation 54: a
     * String then an int, with no result.
     */
    public void stopDataCollection(java.lang.String s, int i) throws com.sun.symon.base.client.SMAPIException, com.sun.symon.base.client.service.SMDatabaseException, 
	    com.sun.symon.base.client.service.SMSecurityException, java.net.UnknownHostException, java.rmi.RemoteException {
	try {
            if (useNewInvoke) {
                // This has the same argument shape as startDataCollection. Only slot 55 and its
                // hash make this a stop call on the reflective path.
                ref.invoke(this, $method_stopDataCollection_55, new java.lang.Object[] {s, java.lang.Integer.valueOf(i)}, 924923432422017414L);
            } else {
                // Index 55 is the highest index in operations. Any index at or beyond the array's
                // length would refer to no entry.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 55, interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(s);
                    // The int comes after the String as four raw bytes, so for i = 1 the data
                    // bytes are 00 00 00 01.
                    objectoutput.writeInt(i);
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException(MarshallErrorMessage, ioexception);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMAPIException e) {
	    throw e;
	} catch (UnknownHostException e) {
	    throw e;
	} catch (Exception exception) {
	    throw new java.rmi.UnexpectedException(unCheckedExceptionMessage, exception);
	}
    }
    
    /**
     * These are compile-time constants, so they are usable even though they are declared after the
     * methods and the static block. They serve only as detail messages for the wrapping
     * exceptions.
     */
    private static final String MarshallErrorMessage = "error marshalling arguments";
    /**
     * Every read block uses this same text for both IOException and ClassNotFoundException, so the
     * attached cause is what tells the two apart.
     */
    private static final String UnMarshallErrorMessage = "error unmarshalling return";
    /**
     * This text goes with every UnexpectedException built in the final catch of each remote
     * method. The checked exception that caused it is kept as the cause.
     */
    private static final String unCheckedExceptionMessage = "undeclared checked exception";
    
    /**
     * This is sent with every old-protocol call alongside the operation index. It identifies the
     * whole interface, not one method, and must match what the server expects.
     */
    private static final long interfaceHash = 4977830470012279701L;
    /**
     * The position in this array is the operation number used by newCall, from 0 to 55. It must
     * stay in step with the $method_ numbering and with the server. Array result types are written
     * with the brackets after the parameter list. The array is set up after the static block in
     * textual order, so the static block must not read it.
     */
    private static final java.rmi.server.Operation operations[] = {new java.rmi.server.Operation("void addEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"), 
	    				new java.rmi.server.Operation("void changeReportDirOwner(java.lang.String)"), 
	    				new java.rmi.server.Operation("void close()"), 
	    				new java.rmi.server.Operation("java.lang.String createReportDir(java.lang.String)"), 
	    				new java.rmi.server.Operation("void deleteCategory(com.sun.symon.base.client.service.SMDBObjectID)"), 
	    				new java.rmi.server.Operation("void deleteReportCompositeRequest(com.sun.symon.base.client.service.SMDBObjectID)"), 
	    				new java.rmi.server.Operation("void deleteReportRequest(com.sun.symon.base.client.service.SMDBObjectID)"), 
	    				new java.rmi.server.Operation("boolean deleteReports(java.lang.String[], java.lang.String)"), 
	    				new java.rmi.server.Operation("void deleteSubCategory(com.sun.symon.base.client.service.SMDBObjectID)"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMReportData getAlarmData(java.lang.String, int, java.util.Date, java.util.Date)"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMReportCategory getAllCategory()[]"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMReportCompositeRequest getAllCompositeReportRequest()[]"), 
	    				new java.rmi.server.Operation("java.util.Vector getAllOperators(java.lang.String)"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMReportRequest getAllReportRequest(com.sun.symon.base.client.service.SMDBObjectID, com.sun.symon.base.client.service.SMDBObjectID)[]"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMReportRequestInfo getAllReportRequestInfo(com.sun.symon.base.client.service.SMDBObjectID, com.sun.symon.base.client.service.SMDBObjectID)[]"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMReportSubCategory getAllSubCategory(com.sun.symon.base.client.report.SMReportCategory)[]"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMReportCompositeRequest getCompositeRequest(com.sun.symon.base.client.service.SMDBObjectID)"), 
	    				new java.rmi.server.Operation("java.util.Date getCurrentServerDate()"), 
	    				new java.rmi.server.Operation("java.util.Locale getLocale()"), 
	    				new java.rmi.server.Operation("java.util.Vector getLoggedProperties(java.lang.String, int)"), 
	    				new java.rmi.server.Operation("int getMaxAllowedRecords()"), 
	    				new java.rmi.server.Operation("int getMaxNumberOfRequests()"), 
	    				new java.rmi.server.Operation("int getMaxPages()"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMReportHost getPRMHosts(int)[]"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMReportData getPageData(int, int, int, java.lang.String, int)"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMReportData getPageData(int, int, java.lang.String, int)"), 
	    				new java.rmi.server.Operation("int getPageSize()"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMProcessData getProcessData(java.lang.String, java.util.Date, java.util.Date, java.lang.String)"), 
	    				new java.rmi.server.Operation("java.util.Vector getProperties(int)"), 
	    				new java.rmi.server.Operation("java.util.Vector getPropertyValues(java.lang.String)"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMReportCategory getReportCategory(com.sun.symon.base.client.service.SMDBObjectID)"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMReportRequest getReportRequest(com.sun.symon.base.client.service.SMDBObjectID)"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMReportSubCategory getReportSubCategory(com.sun.symon.base.client.service.SMDBObjectID)"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMReportRequestInfo getScheduleableRequests(boolean)[]"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMScheduledRequestStatus getScheduledRequestStatus()[]"), 
	    				new java.rmi.server.Operation("void postFile(byte[], byte[], byte[])"), 
	    				new java.rmi.server.Operation("void removeEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"), 
	    				new java.rmi.server.Operation("boolean removeScheduledRequest(com.sun.symon.base.client.service.SMDBObjectID)"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMReportData runReportCompositeRequest(com.sun.symon.base.client.service.SMDBObjectID, int)[]"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMReportData runReportRequest(com.sun.symon.base.client.report.SMReportRequest, int, java.lang.String[], java.lang.String, int)"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMReportData runReportRequest(com.sun.symon.base.client.report.SMReportRequest, java.lang.String[], int, int, int)"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMReportData runReportRequest(com.sun.symon.base.client.service.SMDBObjectID, int, java.lang.String[], java.util.Date, java.util.Date, java.lang.String, java.lang.String, int)"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.report.SMReportData runReportRequest(com.sun.symon.base.client.service.SMDBObjectID, java.lang.String[], java.util.Date, java.util.Date, java.lang.String, int, int, int)"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.service.SMDBObjectID save(com.sun.symon.base.client.report.SMReportCategory)"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.service.SMDBObjectID save(com.sun.symon.base.client.report.SMReportCompositeRequest)"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.service.SMDBObjectID save(com.sun.symon.base.client.report.SMReportCompositeRequest, java.lang.String)"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.service.SMDBObjectID save(com.sun.symon.base.client.report.SMReportRequest)"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.service.SMDBObjectID save(com.sun.symon.base.client.report.SMReportRequest, java.lang.String)"), 
	    				new java.rmi.server.Operation("com.sun.symon.base.client.service.SMDBObjectID save(com.sun.symon.base.client.report.SMReportSubCategory)"), 
	    				new java.rmi.server.Operation("boolean scheduleRequest(com.sun.symon.base.client.service.SMDBObjectID, java.lang.String[], long, long, int)"), 
	    				new java.rmi.server.Operation("void setLocale(java.util.Locale)"), 
	    				new java.rmi.server.Operation("void setMaxAllowedRecords(int)"), 
	    				new java.rmi.server.Operation("void setMaxNumberOfRequests(int)"), 
	    				new java.rmi.server.Operation("void setPageSize(int)"), 
	    				new java.rmi.server.Operation("void startDataCollection(java.lang.String, int)"), 
	    				new java.rmi.server.Operation("void stopDataCollection(java.lang.String, int)")};
    
}
