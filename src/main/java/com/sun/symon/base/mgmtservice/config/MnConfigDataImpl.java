package com.sun.symon.base.mgmtservice.config;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.config.SMPlatformName;
import com.sun.symon.base.client.config.SMRemoteConfigData;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.mgmtservice.common.MSDB;
import com.sun.symon.base.mgmtservice.common.MSProperties;
import com.sun.symon.base.mgmtservice.framework.MSBaseService;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import oracle.jdbc.driver.OracleResultSet;
import oracle.jdbc.driver.OracleTypes;

/**
 * Serves the supported OS list and the platform names. Both are loaded once, in the constructor,
 * and later calls return the stored arrays without another lookup.
 */
public class MnConfigDataImpl
	extends MSBaseService
	implements SMRemoteConfigData
{
	/**
	 * Stays null only if construction fails. The constructor either fills it or throws.
	 */
	private String [] oArchList_ = null;
	
	// Holds platform names.
	private SMPlatformName[] platforms_;
	
	/**
	 * Base name handed to MSProperties.load, so the resource requested is
	 * "com.sun.symon.base.mgmtservice.config.arch".
	 */
	private static final String PACKAGE = "com.sun.symon.base.mgmtservice.config";
	/**
	 * Stored procedure name that gets families from the database.
	 */
	private static final String SP_GETFAMILIES	= "{call GETFAMILIES(?)}";
	/**
	 * Position of the cursor out parameter in SP_GETFAMILIES.
	 */
	private static final int SP_GETFAMILIES_CSR	= 1;

	/**
	 * Constructor.
	 * @param name String
	 * @param credential ScSecurityCredential
	 * @param locale String
	 * @throws RemoteException
	 * @throws SMAPIException
	 */
	public MnConfigDataImpl(String name, ScSecurityCredential credential, String locale) throws RemoteException, SMAPIException {
		super(name, credential, locale);
		
		//load oArchList_ from the arch properties
		try
		{
			MSProperties props = new MSProperties();
			props.load(PACKAGE+".arch");
			// One slot per property. Only the trimmed values are kept, in whatever order
			// props.keys() yields them, not necessarily file order.
			oArchList_ = new String[props.size()];
			Enumeration enum1 = props.keys();
			int i = 0;
			while (enum1.hasMoreElements())
			{
				String thisKey = (String) enum1.nextElement();
				oArchList_[i++] = props.getProperty(thisKey).trim();
			}
		}
		catch (IOException io)
		{
			// A load failure aborts construction, so no instance exists without an OS list.
			throw new SMAPIException("The file arch.properties cannot be found.", io);
		}

		// Retrieve all the platform names from the database.
		platforms_ = getPlatformNamesImpl();
	}
	
	/** 
	 * Return the list of Supported OS_ARCH
	 */
	public String [] getOperatingSystems()
	{
		// Hands out the stored array itself, not a copy. Remote callers get a serialized copy
		// instead.
		return oArchList_;
	}

/**
 * Get platform names supported by the server.
 * @exception com.sun.symon.base.client.SMAPIException thrown on system error.
 * @return an array of <code>SMPlatformName</code>.
 */
public SMPlatformName[] getPlatformNames() throws SMAPIException
{
	// Return the copy retrieved on initialization.
	return this.platforms_;
}

/**
 * Get platform names supported by the server.
 * @exception com.sun.symon.base.client.SMAPIException thrown on system error.
 * @return an array of <code>SMPlatformName</code>.
 */
private SMPlatformName[] getPlatformNamesImpl() throws SMAPIException
{
	SMPlatformName[] platformNames = null;
	// The connection is taken before the try, so the finally block below returns it even when the
	// query throws.
	Connection con = MSDB.getConnection();
	try
	{
		Vector platformCollection = new Vector();

		//call the api
		CallableStatement stmt = con.prepareCall(SP_GETFAMILIES);

		//register the out paramter and execute the statement
		stmt.registerOutParameter(SP_GETFAMILIES_CSR, OracleTypes.CURSOR);

		// The cursor out parameter is readable only after execute.
		stmt.execute();

		//cast the cursor type to oracle.jdbc.driver.OracleResultSet
		OracleResultSet result = (OracleResultSet)stmt.getObject(SP_GETFAMILIES_CSR);

		//create a SMPlatformName if there is a valid family result
		while (result.next())
		{
			// One platform name per row of the FAMILY column. Duplicate rows are kept as separate
			// entries.
			platformCollection.addElement(new SMPlatformName(result.getString("FAMILY")));
		}

		stmt.close();

		//create the array
		platformNames = new SMPlatformName[platformCollection.size()];
		//copy the objects from the vector
		platformCollection.copyInto(platformNames);
	}
	catch (SQLException sqlEx)
	{
		// Database failures reach callers as SMDatabaseException carrying the SQLException.
		throw new SMDatabaseException(sqlEx);
	}
	finally
	{
		MSDB.closeConnection(con);
	}

	// An empty cursor yields a zero-length array, not null.
	return platformNames;
}
}
