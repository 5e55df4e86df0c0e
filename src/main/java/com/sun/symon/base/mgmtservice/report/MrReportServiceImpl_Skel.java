/*
 * Receives remote calls for a report service object and runs them on it. dispatch turns the
 * incoming operation number or method hash into one of 56 opnums, reads that method's arguments
 * from the call's input stream, invokes the matching method on the MrReportServiceImpl passed as
 * objRef, and writes any return value to the result stream. The operations table, the hash chain
 * and the switch share one numbering, so entry i of the table, the hash mapped to i and case i
 * must all name the same method. Every case releases the input stream before calling the server
 * and asks for the result stream only after that call returns. Arguments must be read in exactly
 * the order the caller wrote them.
 */
package com.sun.symon.base.mgmtservice.report;

import com.sun.symon.base.client.report.SMProcessData;
import com.sun.symon.base.client.report.SMReportCategory;
import com.sun.symon.base.client.report.SMReportCompositeRequest;
import com.sun.symon.base.client.report.SMReportData;
import com.sun.symon.base.client.report.SMReportHost;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.report.SMReportRequestInfo;
import com.sun.symon.base.client.report.SMReportSubCategory;
import com.sun.symon.base.client.report.SMScheduledRequestStatus;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.mgmtservice.framework.MSBaseService;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Implements the java.rmi.server.Skeleton contract through dispatch and getOperations. Its only
 * fields are static finals and dispatch works on local variables, so one instance can serve calls
 * against whichever object is passed in.
 */
public final class MrReportServiceImpl_Skel
    implements Skeleton
{
    /**
     * Remote method signatures in order of method name, with overloads next to each other.
     * Position i is the opnum that case i of dispatch handles, and callers that send a
     * non-negative opnum index into this order. Inserting or reordering an entry therefore shifts
     * every later opnum, and the hash chain and the switch must shift with it. Overloads such as
     * the six save signatures each take their own slot, here 43 to 48.
     */
    private static final Operation operations[] = {
        new Operation("void addEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"), 
        new Operation("void changeReportDirOwner(java.lang.String)"), 
        new Operation("void close()"), 
        new Operation("java.lang.String createReportDir(java.lang.String)"), 
        new Operation("void deleteCategory(com.sun.symon.base."
                      + "client.service.SMDBObjectID)"), 
        new Operation("void deleteReportCompositeRequest(com.sun.symon.base."
                      + "client.service.SMDBObjectID)"), 
        new Operation("void deleteReportRequest(com.sun.symon.base"
                      + ".client.service.SMDBObjectID)"), 
        new Operation("boolean deleteReports(java.lang.String[], java.lang.String)"), 
        new Operation("void deleteSubCategory(com.sun.symon.base.client."
                      + "service.SMDBObjectID)"), 
        new Operation("com.sun.symon.base.client.report.SMReportData getAlarmData"
                      + "(java.lang.String, int, java.util.Date, java.util.Date)"), 
        new Operation("com.sun.symon.base.client.report."
                      + "SMReportCategory getAllCategory()[]"), 
        new Operation("com.sun.symon.base.client.report."
                      + "SMReportCompositeRequest getAllCompositeReportRequest()[]"), 
        new Operation("java.util.Vector getAllOperators(java.lang.String)"), 
        new Operation("com.sun.symon.base.client.report.SMReportRequest"
                      + " getAllReportRequest(com.sun.symon.base.client.service."
                      + "SMDBObjectID, com.sun.symon.base.client.service."
                      + "SMDBObjectID)[]"), 
        new Operation("com.sun.symon.base.client.report.SMReportRequestInfo getAllReportRequestInfo"
                      + "(com.sun.symon.base.client.service.SMDBObjectID, com.sun.symon.base.client.service."
                      + "SMDBObjectID)[]"), 
        new Operation("com.sun.symon.base.client.report.SMReportSubCategory"
                      + " getAllSubCategory(com.sun.symon.base.client.report."
                      + "SMReportCategory)[]"), 
        new Operation("com.sun.symon.base.client.report."
                      + "SMReportCompositeRequest getCompositeRequest(com.sun.symon.base."
                      + "client.service.SMDBObjectID)"), 
        new Operation("java.util.Date getCurrentServerDate()"), 
        new Operation("java.util.Locale getLocale()"), 
        new Operation("java.util.Vector getLoggedProperties"
                      + "(java.lang.String, int)"), 
        new Operation("int getMaxAllowedRecords()"), 
        new Operation("int getMaxNumberOfRequests()"), 
        new Operation("int getMaxPages()"), 
        new Operation("com.sun.symon.base.client.report.SMReportHost getPRMHosts(int)[]"), 
        new Operation("com.sun.symon.base.client.report.SMReportData getPageData"
                      + "(int, int, int, java.lang.String, int)"), 
        new Operation("com.sun.symon.base.client.report.SMReportData getPageData"
                      + "(int, int, java.lang.String, int)"), 
        new Operation("int getPageSize()"), 
        new Operation("com.sun.symon.base.client.report.SMProcessData getProcessData"
                      + "(java.lang.String, java.util.Date, java.util.Date, java.lang.String)"), 
        new Operation("java.util.Vector getProperties(int)"), 
        new Operation("java.util.Vector getPropertyValues(java.lang.String)"), 
        new Operation("com.sun.symon.base.client.report."
                      + "SMReportCategory getReportCategory"
                      + "(com.sun.symon.base.client.service."
                      + "SMDBObjectID)"), 
        new Operation("com.sun.symon.base.client.report.SMReportRequest "
                      + "getReportRequest(com.sun.symon.base.client."
                      + "service.SMDBObjectID)"), 
        new Operation("com.sun.symon.base.client.report.SMReportSubCategory"
                      + " getReportSubCategory(com.sun.symon.base.client."
                      + "service.SMDBObjectID)"), 
        new Operation("com.sun.symon.base.client.report."
                      + "SMReportRequestInfo getScheduleableRequests(boolean)[]"), 
        new Operation("com.sun.symon.base.client.report."
                      + "SMScheduledRequestStatus getScheduledRequestStatus()[]"), 
        new Operation("void postFile(byte[], byte[], byte[])"), 
        new Operation("void removeEventListener(com.sun.symon.base.client.service."
                      + "SMDBRemoteChangeListener)"), 
        new Operation("boolean removeScheduledRequest"
                      + "(com.sun.symon.base.client.service.SMDBObjectID)"), 
        new Operation("com.sun.symon.base.client.report."
                      + "SMReportData runReportCompositeRequest"
                      + "(com.sun.symon.base.client.service."
                      + "SMDBObjectID, int)[]"), 
        new Operation("com.sun.symon.base.client.report."
                      + "SMReportData runReportRequest"
                      + "(com.sun.symon.base.client.report."
                      + "SMReportRequest, int, java.lang.String[], java.lang.String, int)"), 
        new Operation("com.sun.symon.base.client.report.SMReportData runReportRequest"
                      + "(com.sun.symon.base.client.report.SMReportRequest, java.lang.String[], int, int, int)"), 
        new Operation("com.sun.symon.base.client.report.SMReportData runReportRequest"
                      + "(com.sun.symon.base.client.service.SMDBObjectID, int, java.lang.String[], "
                      + "java.util.Date, java.util.Date, java.lang.String, java.lang.String, int)"), 
        new Operation("com.sun.symon.base.client.report."
                      + "SMReportData runReportRequest"
                      + "(com.sun.symon.base.client.service.SMDBObjectID, java.lang.String[], "
                      + "java.util.Date, java.util.Date, java.lang.String, int, int, int)"), 
        new Operation("com.sun.symon.base.client.service.SMDBObjectID save"
                      + "(com.sun.symon.base.client.report.SMReportCategory)"), 
        new Operation("com.sun.symon.base.client.service."
                      + "SMDBObjectID save(com.sun.symon.base."
                      + "client.report.SMReportCompositeRequest)"), 
        new Operation("com.sun.symon.base.client.service.SMDBObjectID save"
                      + "(com.sun.symon.base.client.report."
                      + "SMReportCompositeRequest, java.lang.String)"), 
        new Operation("com.sun.symon.base.client.service."
                      + "SMDBObjectID save(com.sun.symon.base."
                      + "client.report.SMReportRequest)"), 
        new Operation("com.sun.symon.base.client.service.SMDBObjectID save"
                      + "(com.sun.symon.base.client.report."
                      + "SMReportRequest, java.lang.String)"), 
        new Operation("com.sun.symon.base.client.service.SMDBObjectID save"
                      + "(com.sun.symon.base.client.report."
                      + "SMReportSubCategory)"), 
        new Operation("boolean scheduleRequest(com.sun.symon.base.client.service."
                      + "SMDBObjectID, java.lang.String[], long, long, int)"), 
        new Operation("void setLocale(java.util.Locale)"), 
        new Operation("void setMaxAllowedRecords(int)"), 
        new Operation("void setMaxNumberOfRequests(int)"), 
        new Operation("void setPageSize(int)"), 
        new Operation("void startDataCollection(java.lang.String, int)"), 
        new Operation("void stopDataCollection(java.lang.String, int)")
    };
    
    /**
     * Value a caller must send alongside a non-negative opnum. A mismatch means the caller's
     * method list differs from this table, and dispatch rejects the call before touching the
     * server.
     */
    private static final long interfaceHash = 4977830470012279701L;
    
    /**
     * Runs one incoming call to completion: it resolves the opnum, unmarshals the arguments,
     * invokes the server and marshals the result. Failures on the argument side are rethrown as
     * UnmarshalException and failures on the result side as MarshalException, each with the
     * original cause attached. Exceptions thrown by the server method itself are not caught here
     * and leave dispatch unchanged.
     */
    public void
    dispatch(Remote objRef, RemoteCall call,
	     int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller named the method by a per-method hash rather than by table
	// position. The chain below maps each known hash to its table index, so after this block opnum
	// is either 0 to 55 or a non-negative value supplied by the caller.
	if (opnum < 0) {
	    // Worked case: a call with opnum -1 and hash -4555083011401411325 leaves this chain with
	    // opnum 0 and is handled by the addEventListener case. The tests run top to bottom, so the
	    // hash for opnum 55 is compared against all 55 earlier constants first.
	    if (hash == -4555083011401411325L) {
		opnum = 0;
	    } else if (hash == 1075515614317755677L) {
		opnum = 1;
	    } else if (hash == -4742752445160157748L) {
		opnum = 2;
	    } else if (hash == 7311260690661189840L) {
		opnum = 3;
	    } else if (hash == -3700985186964446490L) {
		opnum = 4;
	    } else if (hash == -6398123721201791029L) {
		opnum = 5;
	    } else if (hash == 2254780854925586419L) {
		opnum = 6;
	    } else if (hash == 6808415718005246485L) {
		opnum = 7;
	    } else if (hash == -6341022091046710934L) {
		opnum = 8;
	    } else if (hash == -9073833633702693186L) {
		opnum = 9;
	    } else if (hash == -5353844519823770595L) {
		opnum = 10;
	    } else if (hash == 7598723066876745923L) {
		opnum = 11;
	    } else if (hash == 6809669336451858927L) {
		opnum = 12;
	    } else if (hash == -1693850528245193510L) {
		opnum = 13;
	    } else if (hash == 3018146473563155406L) {
		opnum = 14;
	    } else if (hash == -1505178294518406905L) {
		opnum = 15;
	    } else if (hash == -6584493765505430984L) {
		opnum = 16;
	    } else if (hash == -2003241917671959600L) {
		opnum = 17;
	    } else if (hash == 4773309611129888469L) {
		opnum = 18;
	    } else if (hash == 1560366352851470409L) {
		opnum = 19;
	    } else if (hash == 3153270859124699810L) {
		opnum = 20;
	    } else if (hash == -3777813512483586279L) {
		opnum = 21;
	    } else if (hash == -8817472573268730479L) {
		opnum = 22;
	    } else if (hash == 8226274362152929394L) {
		opnum = 23;
	    } else if (hash == 7291271898725827207L) {
		// Opnums 24 and 25 are both getPageData, and the name alone cannot pick between them. Each
		// overload therefore has its own hash and its own case; the same holds for
		// runReportRequest at 39 to 42 and for save at 43 to 48.
		opnum = 24;
	    } else if (hash == -2435170255726393247L) {
		opnum = 25;
	    } else if (hash == -2148636844214277123L) {
		opnum = 26;
	    } else if (hash == 4178260545335302524L) {
		opnum = 27;
	    } else if (hash == -4770301078160178244L) {
		opnum = 28;
	    } else if (hash == -1702065284174284947L) {
		opnum = 29;
	    } else if (hash == 8054052722662629178L) {
		opnum = 30;
	    } else if (hash == 7928979607029985037L) {
		opnum = 31;
	    } else if (hash == 8303904107465937631L) {
		opnum = 32;
	    } else if (hash == 5943357037128839816L) {
		opnum = 33;
	    } else if (hash == -1122071254729704841L) {
		opnum = 34;
	    } else if (hash == 3346177530349661554L) {
		opnum = 35;
	    } else if (hash == 718538191371497570L) {
		opnum = 36;
	    } else if (hash == 1048679099203877451L) {
		opnum = 37;
	    } else if (hash == -4288394617158304590L) {
		opnum = 38;
	    } else if (hash == 1637043187340059366L) {
		opnum = 39;
	    } else if (hash == -3407621874723366729L) {
		opnum = 40;
	    } else if (hash == -1395655681891620941L) {
		opnum = 41;
	    } else if (hash == -5517047873396592414L) {
		opnum = 42;
	    } else if (hash == 2974883751892674079L) {
		opnum = 43;
	    } else if (hash == 2268286256042998494L) {
		opnum = 44;
	    } else if (hash == -6466383616252350912L) {
		opnum = 45;
	    } else if (hash == -8534802176835210745L) {
		opnum = 46;
	    } else if (hash == 2491113710584938670L) {
		opnum = 47;
	    } else if (hash == -9009830413901900199L) {
		opnum = 48;
	    } else if (hash == 7696247026316887154L) {
		opnum = 49;
	    } else if (hash == 563794985142013496L) {
		opnum = 50;
	    } else if (hash == 3165274256163878223L) {
		opnum = 51;
	    } else if (hash == 910032347841812625L) {
		opnum = 52;
	    } else if (hash == 7394186568014571985L) {
		opnum = 53;
	    } else if (hash == -6819834792831352837L) {
		opnum = 54;
	    } else if (hash == 924923432422017414L) {
		opnum = 55;
	    } else {
		// An unrecognized hash fails here, before the server is cast, before any argument is read
		// and before any server method runs.
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    // The positional path trusts the caller's index, so it checks the interface hash first.
	    // For example, opnum 17 with interfaceHash passes and runs getCurrentServerDate, while the
	    // same opnum with any other hash throws SkeletonMismatchException.
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}

	// objRef must be an MrReportServiceImpl. Any other object makes this cast throw
	// ClassCastException after the hash checks have passed but before any argument is read.
	MrReportServiceImpl server = (MrReportServiceImpl) objRef;
	// Each case keeps the same order: read the arguments, release the input stream in a finally
	// block, call the server, then open the result stream with true and write the return value if
	// there is one.
	switch (opnum) {
	case 0: // addEventListener(SMDBRemoteChangeListener listener)
	{
            // Arguments are declared outside the try so they stay in scope for the server call
            // after the finally block. Java's definite-assignment rule is met because every path
            // that fails to assign them throws.
            SMDBRemoteChangeListener listener;
	    try {
		ObjectInput in = call.getInputStream();
		// The listener arrives as a serialized object and readObject must resolve its class. That
		// is why ClassNotFoundException is caught alongside IOException, and both become the same
		// UnmarshalException.
		listener = (SMDBRemoteChangeListener)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// Released in finally so the input side is let go whether reading succeeded or threw. The
		// server method therefore always runs with the input stream already released.
		call.releaseInputStream();
	    }
	    // A server exception is not caught, so it leaves dispatch from this line and no result
	    // stream is requested for the call.
	    server.addEventListener(listener);
	    try {
		// For a void method the result stream is still opened with true, which marks a normal
		// return. Nothing further is written to it.
		call.getResultStream(true);
	    } catch (IOException e) {
		// Result-side failures become MarshalException, distinct from the UnmarshalException used
		// for arguments. When this is thrown, the server method has already run.
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 1: // changeReportDirOwner(String userName)
	{
            String userName;
	    try {
		ObjectInput in = call.getInputStream();
		// The user name is read as a String object, so a null sent by the caller arrives as null
		// and is passed to changeReportDirOwner unchanged.
		userName = (String)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.changeReportDirOwner(userName);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 2: // close()
	{
	    // close takes no arguments, so there is nothing to read and the input stream is released
	    // at once. Like getLocale and setLocale, close is invoked through the MSBaseService type.
	    call.releaseInputStream();
	    ((MSBaseService) server).close();
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 3: // createReportDir(String userDir)
	{
            String userDir;
	    try {
		ObjectInput in = call.getInputStream();
		userDir = (String)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // createReportDir is the first case here with a result. The String is written with
	    // writeObject, so a null result reaches the caller as null.
	    String $result = server.createReportDir(userDir);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 4: // deleteCategory(SMDBObjectID id)
	{
            SMDBObjectID id;
	    try {
		ObjectInput in = call.getInputStream();
		// The SMDBObjectID is read with readObject, so its class must be loadable on this side.
		// Otherwise the call fails with an UnmarshalException wrapping ClassNotFoundException.
		id = (SMDBObjectID)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.deleteCategory(id);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 5: // deleteReportCompositeRequest(SMDBObjectID categoryId)
	{
            SMDBObjectID categoryId;
	    try {
		ObjectInput in = call.getInputStream();
		// The single SMDBObjectID argument is read the same way as in deleteCategory, and the void
		// return is acknowledged with an empty result stream.
		categoryId = (SMDBObjectID)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.deleteReportCompositeRequest(categoryId);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 6: // deleteReportRequest(SMDBObjectID subCategoryId)
	{
            SMDBObjectID subCategoryId;
	    try {
		ObjectInput in = call.getInputStream();
		subCategoryId = (SMDBObjectID)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // deleteReportRequest returns nothing, so this case adds no value to the result stream.
	    // Any failure inside the method propagates from this line.
	    server.deleteReportRequest(subCategoryId);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 7: // deleteReports(String[] names, String filter)
	{
            String[] names;
            String filter;
	    try {
		ObjectInput in = call.getInputStream();
		// names must be read before filter because that is their order on the stream. Swapping the
		// two reads would cast a String[] to String and fail with ClassCastException, which is not
		// wrapped because only IOException and ClassNotFoundException are caught.
		names = (String[])in.readObject();
		filter = (String)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.deleteReports(names, filter);
	    try {
		ObjectOutput out = call.getResultStream(true);
		// The boolean result is written as a primitive with writeBoolean, not boxed through
		// writeObject, so the caller must read it with readBoolean.
		out.writeBoolean($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 8: // deleteSubCategory(SMDBObjectID categoryId)
	{
            SMDBObjectID categoryId;
	    try {
		ObjectInput in = call.getInputStream();
		categoryId = (SMDBObjectID)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // deleteSubCategory follows the same void pattern as deleteCategory, with one SMDBObjectID
	    // as its only argument.
	    server.deleteSubCategory(categoryId);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 9: // getAlarmData(String name, int type, Date startDate, Date endDate)
	{
            String name;
            int type;
            Date startDate;
            Date endDate;
	    try {
		ObjectInput in = call.getInputStream();
		name = (String)in.readObject();
		// type is a primitive int between two objects. readInt consumes exactly four bytes and the
		// two Date reads that follow depend on that, so the order name, type, startDate, endDate
		// cannot change unless the caller changes too.
		type = in.readInt();
		startDate = (Date)in.readObject();
		endDate = (Date)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The SMReportData result is written as one object graph. Everything it references must be
	    // serializable, otherwise writeObject throws an IOException that surfaces as
	    // MarshalException.
	    SMReportData $result = server.getAlarmData(name, type, startDate, endDate);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 10: // getAllCategory()
	{
	    // There are no arguments, so the stream is released straight away without being opened for
	    // reading.
	    call.releaseInputStream();
	    SMReportCategory[] $result = server.getAllCategory();
	    try {
		ObjectOutput out = call.getResultStream(true);
		// An array result is written as a single object, so its length and elements travel
		// together and a null array arrives as null.
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 11: // getAllCompositeReportRequest()
	{
	    call.releaseInputStream();
	    // Same shape as getAllCategory: no input, and one array written back as one object.
	    SMReportCompositeRequest[] $result = server.getAllCompositeReportRequest();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 12: // getAllOperators(String userFilter)
	{
            String userFilter;
	    try {
		ObjectInput in = call.getInputStream();
		userFilter = (String)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The Vector return is raw, so its elements are written as whatever objects the server
	    // placed in it. Each element must be serializable for the write to succeed.
	    Vector $result = server.getAllOperators(userFilter);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 13: // getAllReportRequest(SMDBObjectID categoryId, SMDBObjectID subCategoryId)
	{
            SMDBObjectID categoryId;
            SMDBObjectID subCategoryId;
	    try {
		ObjectInput in = call.getInputStream();
		// categoryId is read first and subCategoryId second. Both have the same type, so swapping
		// the reads would not fail; it would silently pass each ID in the other's place.
		categoryId = (SMDBObjectID)in.readObject();
		subCategoryId = (SMDBObjectID)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    SMReportRequest[] $result = server.getAllReportRequest(categoryId, subCategoryId);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 14: // getAllReportRequestInfo(SMDBObjectID categoryId, SMDBObjectID subCategoryId)
	{
            SMDBObjectID categoryId;
            SMDBObjectID subCategoryId;
	    try {
		ObjectInput in = call.getInputStream();
		// Uses the same two-ID order as getAllReportRequest. Only the method called and the array
		// type written back differ.
		categoryId = (SMDBObjectID)in.readObject();
		subCategoryId = (SMDBObjectID)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    SMReportRequestInfo[] $result = server.getAllReportRequestInfo(categoryId, subCategoryId);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 15: // getAllSubCategory(SMReportCategory category)
	{
            SMReportCategory category;
	    try {
		ObjectInput in = call.getInputStream();
		// Unlike the ID-based lookups, getAllSubCategory receives a whole SMReportCategory, which
		// is deserialized here into a new object on this side.
		category = (SMReportCategory)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    SMReportSubCategory[] $result = server.getAllSubCategory(category);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 16: // getCompositeRequest(SMDBObjectID reportCompositeId)
	{
            SMDBObjectID reportCompositeId;
	    try {
		ObjectInput in = call.getInputStream();
		reportCompositeId = (SMDBObjectID)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // A single SMReportCompositeRequest comes back. As with the other lookups, a null result
	    // is written as null rather than raising an error here.
	    SMReportCompositeRequest $result = server.getCompositeRequest(reportCompositeId);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 17: // getCurrentServerDate()
	{
	    call.releaseInputStream();
	    // The Date comes from the server process, so the caller receives the server's clock, not
	    // its own.
	    Date $result = server.getCurrentServerDate();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 18: // getLocale()
	{
	    call.releaseInputStream();
	    // getLocale is reached through MSBaseService, and the returned Locale is serialized as an
	    // object.
	    Locale $result = ((MSBaseService) server).getLocale();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 19: // getLoggedProperties(String name, int optionFlags)
	{
            String name;
            int optionFlags;
	    try {
		ObjectInput in = call.getInputStream();
		name = (String)in.readObject();
		// optionFlags follows name on the stream as a four-byte int and is read with readInt in
		// that fixed order.
		optionFlags = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    Vector $result = server.getLoggedProperties(name, optionFlags);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 20: // getMaxAllowedRecords()
	{
	    call.releaseInputStream();
	    // Primitive int results go out with writeInt, so the caller must read exactly four bytes
	    // with readInt.
	    int $result = server.getMaxAllowedRecords();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeInt($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 21: // getMaxNumberOfRequests()
	{
	    call.releaseInputStream();
	    // Same int-return pattern as getMaxAllowedRecords, with no arguments read.
	    int $result = server.getMaxNumberOfRequests();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeInt($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 22: // getMaxPages()
	{
	    call.releaseInputStream();
	    // Same int-return pattern, with the value taken from getMaxPages.
	    int $result = server.getMaxPages();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeInt($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 23: // getPRMHosts(int reportRequestFlag)
	{
            int reportRequestFlag;
	    try {
		ObjectInput in = call.getInputStream();
		// Only a primitive is read here, and readInt cannot throw ClassNotFoundException, so
		// IOException is the one failure to wrap. Adding an object argument would require the
		// second catch as well.
		reportRequestFlag = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    SMReportHost[] $result = server.getPRMHosts(reportRequestFlag);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 24: // getPageData(int totalCount, int pageNo, int pageSize, String tempReportSetName, int deleteFlag)
	{
            int totalCount;
            int pageNo;
            int pageSize;
            String tempReportSetName;
            int deleteFlag;
	    try {
		ObjectInput in = call.getInputStream();
		// Five arguments arrive as int, int, int, String, int. The three leading ints are told
		// apart only by position, so totalCount, pageNo and pageSize must be read in exactly this
		// order.
		totalCount = in.readInt();
		pageNo = in.readInt();
		pageSize = in.readInt();
		tempReportSetName = (String)in.readObject();
		deleteFlag = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    SMReportData $result = server.getPageData(totalCount, pageNo, pageSize, tempReportSetName, deleteFlag);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 25: // getPageData(int totalCount, int pageNo, String tempReportSetName, int deleteFlag)
	{
            int totalCount;
            int pageNo;
            String tempReportSetName;
            int deleteFlag;
	    try {
		ObjectInput in = call.getInputStream();
		// This overload has no pageSize, so the String follows directly after totalCount and
		// pageNo. Reading an extra int here would put the stream out of step with what the caller
		// wrote.
		totalCount = in.readInt();
		pageNo = in.readInt();
		tempReportSetName = (String)in.readObject();
		deleteFlag = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    SMReportData $result = server.getPageData(totalCount, pageNo, tempReportSetName, deleteFlag);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 26: // getPageSize()
	{
	    call.releaseInputStream();
	    // Same int-return pattern as the other limit getters.
	    int $result = server.getPageSize();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeInt($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 27: // getProcessData(String hostName, Date startDate, Date endDate, String filter)
	{
            String hostName;
            Date startDate;
            Date endDate;
            String filter;
	    try {
		ObjectInput in = call.getInputStream();
		// Four objects are read in the order hostName, startDate, endDate, filter. hostName and
		// filter are both Strings, so only their positions keep them apart.
		hostName = (String)in.readObject();
		startDate = (Date)in.readObject();
		endDate = (Date)in.readObject();
		filter = (String)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The result type is SMProcessData rather than SMReportData, but it travels back the same
	    // way, as one serialized object.
	    SMProcessData $result = server.getProcessData(hostName, startDate, endDate, filter);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 28: // getProperties(int reportRequestFlag)
	{
            int reportRequestFlag;
	    try {
		ObjectInput in = call.getInputStream();
		// As in getPRMHosts, only an int is read, so only IOException is caught.
		reportRequestFlag = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    Vector $result = server.getProperties(reportRequestFlag);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 29: // getPropertyValues(String propertyName)
	{
            String propertyName;
	    try {
		ObjectInput in = call.getInputStream();
		propertyName = (String)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Another raw Vector result, with the same serializability rule for its elements as
	    // getAllOperators.
	    Vector $result = server.getPropertyValues(propertyName);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 30: // getReportCategory(SMDBObjectID categoryId)
	{
            SMDBObjectID categoryId;
	    try {
		ObjectInput in = call.getInputStream();
		categoryId = (SMDBObjectID)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Looks up one category by ID. A null SMReportCategory result is written back as a null
	    // reference.
	    SMReportCategory $result = server.getReportCategory(categoryId);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 31: // getReportRequest(SMDBObjectID subCategoryId)
	{
            SMDBObjectID subCategoryId;
	    try {
		ObjectInput in = call.getInputStream();
		subCategoryId = (SMDBObjectID)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Single-ID lookup returning one SMReportRequest, which is written as an object.
	    SMReportRequest $result = server.getReportRequest(subCategoryId);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 32: // getReportSubCategory(SMDBObjectID subCategoryId)
	{
            SMDBObjectID subCategoryId;
	    try {
		ObjectInput in = call.getInputStream();
		subCategoryId = (SMDBObjectID)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Single-ID lookup returning one SMReportSubCategory, with the same marshalling as the
	    // other lookups.
	    SMReportSubCategory $result = server.getReportSubCategory(subCategoryId);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 33: // getScheduleableRequests(boolean compositeRequests)
	{
            boolean compositeRequests;
	    try {
		ObjectInput in = call.getInputStream();
		// readBoolean reads a single byte as the flag, so the only possible failure is
		// IOException, wrapped like the others.
		compositeRequests = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    SMReportRequestInfo[] $result = server.getScheduleableRequests(compositeRequests);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 34: // getScheduledRequestStatus()
	{
	    call.releaseInputStream();
	    // There is no input, and the status array is written back as one object.
	    SMScheduledRequestStatus[] $result = server.getScheduledRequestStatus();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 35: // postFile(byte[] userNameBytes, byte[] passwordBytes, byte[] zipFileNameBytes)
	{
            byte[] userNameBytes;
            byte[] passwordBytes;
            byte[] zipFileNameBytes;
	    try {
		ObjectInput in = call.getInputStream();
		// The three byte arrays are read as objects, so each carries its own length and any of
		// them may arrive as null. They are passed to postFile exactly as received.
		userNameBytes = (byte[])in.readObject();
		passwordBytes = (byte[])in.readObject();
		zipFileNameBytes = (byte[])in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.postFile(userNameBytes, passwordBytes, zipFileNameBytes);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 36: // removeEventListener(SMDBRemoteChangeListener listener)
	{
            SMDBRemoteChangeListener listener;
	    try {
		ObjectInput in = call.getInputStream();
		listener = (SMDBRemoteChangeListener)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Mirror of addEventListener. The listener is whatever object the caller sent, and
	    // removeEventListener decides how it is matched against the listeners already added.
	    server.removeEventListener(listener);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 37: // removeScheduledRequest(SMDBObjectID reportRequestId)
	{
            SMDBObjectID reportRequestId;
	    try {
		ObjectInput in = call.getInputStream();
		reportRequestId = (SMDBObjectID)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // removeScheduledRequest returns a boolean, which is written as a primitive just as in
	    // deleteReports.
	    boolean $result = server.removeScheduledRequest(reportRequestId);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 38: // runReportCompositeRequest(SMDBObjectID reportCompositeId, int reportRequestFlag)
	{
            SMDBObjectID reportCompositeId;
            int reportRequestFlag;
	    try {
		ObjectInput in = call.getInputStream();
		reportCompositeId = (SMDBObjectID)in.readObject();
		// reportRequestFlag follows the ID as an int. The whole SMReportData array goes back as
		// one serialized object.
		reportRequestFlag = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    SMReportData[] $result = server.runReportCompositeRequest(reportCompositeId, reportRequestFlag);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 39: // runReportRequest(SMReportRequest request, int reportRequestFlag, String[] hosts, String userFilter, int pageSize)
	{
            SMReportRequest request;
            int reportRequestFlag;
            String[] hosts;
            String userFilter;
            int pageSize;
	    try {
		ObjectInput in = call.getInputStream();
		// First of four runReportRequest overloads; the order here is request, flag, hosts,
		// userFilter, pageSize. Which overload runs is fixed by the opnum alone, so the reads in
		// each of cases 39 to 42 must follow that case's own signature exactly.
		request = (SMReportRequest)in.readObject();
		reportRequestFlag = in.readInt();
		hosts = (String[])in.readObject();
		userFilter = (String)in.readObject();
		pageSize = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    SMReportData $result = server.runReportRequest(request, reportRequestFlag, hosts, userFilter, pageSize);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 40: // runReportRequest(SMReportRequest request, String[] hosts, int reportRequestFlag, int reportRange, int pageSize)
	{
            SMReportRequest request;
            String[] hosts;
            int reportRequestFlag;
            int reportRange;
            int pageSize;
	    try {
		ObjectInput in = call.getInputStream();
		request = (SMReportRequest)in.readObject();
		// Here hosts sits right after request, and the three ints come last in the order
		// reportRequestFlag, reportRange, pageSize. This is the reverse of opnum 39, where the
		// flag precedes hosts.
		hosts = (String[])in.readObject();
		reportRequestFlag = in.readInt();
		reportRange = in.readInt();
		pageSize = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    SMReportData $result = server.runReportRequest(request, hosts, reportRequestFlag, reportRange, pageSize);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 41: // runReportRequest(SMDBObjectID reportRequestId, int reportRequestFlag, String[] hosts, Date startDate, Date endDate, String filter, String userFilter, int pageSize)
	{
            SMDBObjectID reportRequestId;
            int reportRequestFlag;
            String[] hosts;
            Date startDate;
            Date endDate;
            String filter;
            String userFilter;
            int pageSize;
	    try {
		ObjectInput in = call.getInputStream();
		// The eight arguments are an SMDBObjectID, an int flag, then hosts, two Dates and two
		// Strings as objects, with pageSize last. filter and userFilter are adjacent Strings, so
		// only position keeps them apart.
		reportRequestId = (SMDBObjectID)in.readObject();
		reportRequestFlag = in.readInt();
		hosts = (String[])in.readObject();
		startDate = (Date)in.readObject();
		endDate = (Date)in.readObject();
		filter = (String)in.readObject();
		userFilter = (String)in.readObject();
		pageSize = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    SMReportData $result = server.runReportRequest(reportRequestId, reportRequestFlag, hosts, startDate, endDate, filter, userFilter, pageSize);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 42: // runReportRequest(SMDBObjectID reportRequestId, String[] hosts, Date startDate, Date endDate, String filter, int reportRequestFlag, int reportRange, int pageSize)
	{
            SMDBObjectID reportRequestId;
            String[] hosts;
            Date startDate;
            Date endDate;
            String filter;
            int reportRequestFlag;
            int reportRange;
            int pageSize;
	    try {
		ObjectInput in = call.getInputStream();
		// Here every object comes first, from reportRequestId through filter, and three ints close
		// the list. Compared with opnum 41, this overload has a reportRange and no userFilter.
		reportRequestId = (SMDBObjectID)in.readObject();
		hosts = (String[])in.readObject();
		startDate = (Date)in.readObject();
		endDate = (Date)in.readObject();
		filter = (String)in.readObject();
		reportRequestFlag = in.readInt();
		reportRange = in.readInt();
		pageSize = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    SMReportData $result = server.runReportRequest(reportRequestId, hosts, startDate, endDate, filter, reportRequestFlag, reportRange, pageSize);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 43: // save(SMReportCategory category)
	{
            SMReportCategory category;
	    try {
		ObjectInput in = call.getInputStream();
		category = (SMReportCategory)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Java overload resolution on the declared type of category, SMReportCategory, selects the
	    // matching save among the six.
	    SMDBObjectID $result = server.save(category);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 44: // save(SMReportCompositeRequest reportRequest)
	{
            SMReportCompositeRequest reportRequest;
	    try {
		ObjectInput in = call.getInputStream();
		// A class other than SMReportCompositeRequest on the stream fails at this cast with
		// ClassCastException. It is not wrapped, because only IOException and
		// ClassNotFoundException are caught.
		reportRequest = (SMReportCompositeRequest)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    SMDBObjectID $result = server.save(reportRequest);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 45: // save(SMReportCompositeRequest reportRequest, String fileName)
	{
            SMReportCompositeRequest reportRequest;
            String fileName;
	    try {
		ObjectInput in = call.getInputStream();
		reportRequest = (SMReportCompositeRequest)in.readObject();
		// fileName follows the request in this two-argument form. The one-argument form at opnum
		// 44 never reads it.
		fileName = (String)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    SMDBObjectID $result = server.save(reportRequest, fileName);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 46: // save(SMReportRequest reportRequest)
	{
            SMReportRequest reportRequest;
	    try {
		ObjectInput in = call.getInputStream();
		reportRequest = (SMReportRequest)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Returns the SMDBObjectID produced by saving an SMReportRequest, written as an object so
	    // a null result stays null.
	    SMDBObjectID $result = server.save(reportRequest);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 47: // save(SMReportRequest reportRequest, String fileName)
	{
            SMReportRequest reportRequest;
            String fileName;
	    try {
		ObjectInput in = call.getInputStream();
		reportRequest = (SMReportRequest)in.readObject();
		// Two-argument save: the request is read first, then the file name, and the same order is
		// kept as in opnum 45.
		fileName = (String)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    SMDBObjectID $result = server.save(reportRequest, fileName);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 48: // save(SMReportSubCategory category)
	{
            SMReportSubCategory category;
	    try {
		ObjectInput in = call.getInputStream();
		category = (SMReportSubCategory)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The local is named category but typed SMReportSubCategory, so overload resolution calls
	    // the subcategory save, not the one at opnum 43.
	    SMDBObjectID $result = server.save(category);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 49: // scheduleRequest(SMDBObjectID requestId, String[] hosts, long date, long frequency, int weekDays)
	{
            SMDBObjectID requestId;
            String[] hosts;
            long date;
            long frequency;
            int weekDays;
	    try {
		ObjectInput in = call.getInputStream();
		requestId = (SMDBObjectID)in.readObject();
		hosts = (String[])in.readObject();
		// date and frequency are longs read with readLong, eight bytes each, and weekDays follows
		// as a four-byte int. The two longs share a type, so only their position distinguishes
		// them.
		date = in.readLong();
		frequency = in.readLong();
		weekDays = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.scheduleRequest(requestId, hosts, date, frequency, weekDays);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 50: // setLocale(Locale l)
	{
            Locale l;
	    try {
		ObjectInput in = call.getInputStream();
		// The Locale is deserialized and then applied through MSBaseService, in the same way as
		// getLocale and close.
		l = (Locale)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    ((MSBaseService) server).setLocale(l);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 51: // setMaxAllowedRecords(int maxAllowedRecords)
	{
            int maxAllowedRecords;
	    try {
		ObjectInput in = call.getInputStream();
		// Only an int is read, hence the single IOException catch. No range check happens here, so
		// any limit on the value is left to setMaxAllowedRecords.
		maxAllowedRecords = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.setMaxAllowedRecords(maxAllowedRecords);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 52: // setMaxNumberOfRequests(int maxReportRequests)
	{
            int maxReportRequests;
	    try {
		ObjectInput in = call.getInputStream();
		maxReportRequests = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Same single-int pattern as setMaxAllowedRecords; the value reaches
	    // setMaxNumberOfRequests unchecked.
	    server.setMaxNumberOfRequests(maxReportRequests);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 53: // setPageSize(int pageSize)
	{
            int pageSize;
	    try {
		ObjectInput in = call.getInputStream();
		// Same single-int pattern; the value reaches setPageSize unchecked.
		pageSize = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.setPageSize(pageSize);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 54: // startDataCollection(String name, int idxType)
	{
            String name;
            int idxType;
	    try {
		ObjectInput in = call.getInputStream();
		name = (String)in.readObject();
		// The order is name, then idxType. startDataCollection and stopDataCollection share this
		// exact layout and differ only in which server method runs.
		idxType = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.startDataCollection(name, idxType);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 55: // stopDataCollection(String name, int idxType)
	{
            String name;
            int idxType;
	    try {
		ObjectInput in = call.getInputStream();
		name = (String)in.readObject();
		idxType = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Void return, acknowledged like the other setters with an empty result stream.
	    server.stopDataCollection(name, idxType);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	// Reached when a non-negative opnum with the correct interface hash lies outside 0 to 55, for
	// example 56. The hash path never gets here, because it only assigns values from 0 to 55.
	default:
	    throw new UnmarshalException("invalid method number");
	}
    }

    /**
     * Returns a copy of the static table, so a caller that replaces an element of the returned
     * array cannot change the table that dispatch uses. The Operation objects themselves are
     * shared, because clone copies only the references.
     */
    public Operation[] getOperations() {
	return operations.clone();
    }
}
