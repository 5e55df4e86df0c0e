package com.sun.symon.base.mgmtservice.view;

import com.sun.symon.base.client.service.SMDBConcurrencyTimestamp;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMStaleDataException;
import com.sun.symon.base.client.view.SMViewData;
import com.sun.symon.base.client.view.SMViewInfo;
import com.sun.symon.base.mgmtservice.common.MSDB;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import oracle.jdbc.driver.OracleResultSet;
import oracle.jdbc.driver.OracleTypes;

public class MvViewDBAccess {
  private static MvViewDBAccess instance_ = null;
  
  //
  // Specify the JDBC call order for the SP_DELETEDATAVIEW stored procedure
  //
  private static final String SP_DELETEDATAVIEW = "{call DELETEDATAVIEW(?)}";
  private static final int SP_DELETEDATAVIEW_DATA_VIEW_ID = 1;

  //
  // Specify the JDBC call order for the SP_DELETEDATAVIEWTEXT stored procedure
  //
  private static final String SP_DELETEDATAVIEWTEXT = "{call DELETEDATAVIEWTEXT(?)}";
  private static final int SP_DELETEDATAVIEWTEXT_DATA_VIEW_ID = 1;

  //
  // Specify the JDBC call order for the SP_GETALLDATAVIEWS stored procedure
  //
  private static final String SP_GETALLDATAVIEWS = "{call GETALLDATAVIEWS(?,?)}";
  private static final int SP_GETALLDATAVIEWS_VIEW_TYPE = 1;
  private static final int SP_GETALLDATAVIEWS_CSR = 2;
  
  //
  // Specify the JDBC call order for the SP_GETDATAVIEW stored procedure
  //
  private static final String SP_GETDATAVIEW = "{call GETDATAVIEW(?,?,?,?,?)}";
  private static final int SP_GETDATAVIEW_DATA_VIEW_ID = 1;
  private static final int SP_GETDATAVIEW_NAME = 2;
  private static final int SP_GETDATAVIEW_DOMAIN = 3;
  private static final int SP_GETDATAVIEW_VIEW_TYPE = 4;
  private static final int SP_GETDATAVIEW_CSR = 5;

  //
  // Specify the JDBC call order for the SP_GETDATAVIEWTEXT stored procedure
  //
  private static final String SP_GETDATAVIEWTEXT = "{call GETDATAVIEWTEXT(?,?)}";
  private static final int SP_GETDATAVIEWTEXT_DATA_VIEW_ID = 1;
  private static final int SP_GETDATAVIEWTEXT_CSR = 2;
  
  //
  // Specify the JDBC call order for the SP_UPDATEDATAVIEW stored procedure
  //
  private static final String SP_UPDATEDATAVIEW = "{call UPDATEDATAVIEW(?,?,?,?,?,?,?,?,?)}";
  /**
   * Each index must match the placeholder position in the call string above. Reordering the
   * procedure's parameters means renumbering these.
   */
  private static final int SP_UPDATEDATAVIEW_DATA_VIEW_ID = 1;
  private static final int SP_UPDATEDATAVIEW_NAME = 2;
  private static final int SP_UPDATEDATAVIEW_DESCRIPTION = 3;
  private static final int SP_UPDATEDATAVIEW_VIEW_TYPE = 4;
  private static final int SP_UPDATEDATAVIEW_DOMAIN = 5;
  private static final int SP_UPDATEDATAVIEW_TEXT = 6;
  private static final int SP_UPDATEDATAVIEW_UPDATED_BY = 7;
  private static final int SP_UPDATEDATAVIEW_TIMESTAMP = 8;
  private static final int SP_UPDATEDATAVIEW_CREATED_DATE = 9;

  //
  // Specify the JDBC call order for the SP_UPDATEDATAVIEWTEXT stored procedure
  //
  private static final String SP_UPDATEDATAVIEWTEXT = "{call UPDATEDATAVIEWTEXT(?,?,?)}";
  private static final int SP_UPDATEDATAVIEWTEXT_DATA_VIEW_ID = 1;
  private static final int SP_UPDATEDATAVIEWTEXT_POSITION = 2;
  private static final int SP_UPDATEDATAVIEWTEXT_FRAGMENT = 3;
  
  private MvViewDBAccess() {
    // Singleton
  }
  
  /**
   * Resolves a class by name, turning a missing class into a NoClassDefFoundError.
   */
  static Class class$(String name) {
    try {
      // A missing class becomes an Error, so callers need no checked handler.
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * Remove a persistent view.
   *
   * @param id	the object ID of the view to be removed
   *
   * @exception	SMDatabaseException	thrown if there is a database error
   * @exception SMNoSuchObjectException thrown if there is no such object in the database
   */
  public void delete(SMDBObjectID id) throws SMDatabaseException, SMNoSuchObjectException {
    // Only IDs typed DATA_VIEW belong to this table. Other IDs are refused before a connection is
    // taken.
    if (!"DATA_VIEW".equals(id.getType())) {
      throw new SMDatabaseException(id + " is meant for another table");
    }

    Connection connection = MSDB.getConnection();
    try {
      CallableStatement cs = connection.prepareCall(SP_DELETEDATAVIEW);
      cs.setLong(SP_DELETEDATAVIEW_DATA_VIEW_ID, id.getID());
      cs.execute();
      cs.close();

      // The view row is removed first, then its text. Both share one commit, and a failure in
      // either rolls back both.
      deleteFromChildTable(connection, id);
      connection.commit();

    } catch (SQLException e) {
      MSDB.rollback(connection);
      if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
     	  throw new SMNoSuchObjectException(e);
      } else {
        throw new SMDatabaseException(e);
      }
    } finally {
      MSDB.closeConnection(connection);
    }
  }

  /**
   * Remove data from child tables, i.e. remove the text of a view
   *
   * @param id	the object ID of the view whose text is to be removed
   *
   * @exception	SMDatabaseException	thrown if there is a database error
   * @exception SMNoSuchObjectException thrown if there is no such object in the database
   */
  public void deleteFromChildTable(Connection connection, SMDBObjectID id) 
	throws SMDatabaseException, SMNoSuchObjectException {
    // Runs on the caller's connection and neither commits nor rolls back. The caller owns the
    // transaction and must close the connection.
    try {
      CallableStatement cs = connection.prepareCall(SP_DELETEDATAVIEWTEXT);
      cs.setLong(SP_DELETEDATAVIEWTEXT_DATA_VIEW_ID, id.getID());
      cs.execute();
      cs.close();
    } catch (SQLException e) {
      if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
      	throw new SMNoSuchObjectException(e);
      } else {
        throw new SMDatabaseException(e);
      }
    }
  }


  /**
   * Load information for all views.
   *
   * @exception	SMDatabaseException	thrown if there is a database error
   * @return		An array of view information
   */
  public SMViewInfo[] getAll()
    throws SMDatabaseException {

    return getAll(0, false);
  }

  /**
   * Load information for all views of the specified type.
   *
   * @exception	SMDatabaseException	thrown if there is a database error
   *
   * @return		An array of view information objects
   */
  public SMViewInfo[] getAll(int view_type)
    throws SMDatabaseException {

    return getAll(view_type, true);
  }

  private SMViewInfo[] getAll(int view_type, boolean f)
    throws SMDatabaseException {

    Vector vec = new Vector();
    Connection connection = MSDB.getConnection();

    try {
      CallableStatement cs = connection.prepareCall(SP_GETALLDATAVIEWS);
      // With f false the type is bound as SQL NULL rather than 0, so getAll() and getAll(0) send
      // different calls.
      if (f) {
      	cs.setInt(SP_GETALLDATAVIEWS_VIEW_TYPE, view_type);
      }
      else {
      	cs.setNull(SP_GETALLDATAVIEWS_VIEW_TYPE, Types.INTEGER);
      }
      cs.registerOutParameter(SP_GETALLDATAVIEWS_CSR, OracleTypes.CURSOR);   

      cs.execute();
      OracleResultSet rs = (OracleResultSet) cs.getObject(SP_GETALLDATAVIEWS_CSR);
      while (rs.next()) {
        SMViewInfo viewInfo = new SMViewInfo(new SMDBObjectID(rs.getLong("DATA_VIEW_ID"), 
					"DATA_VIEW"),
		  rs.getString("NAME"),
		  rs.getString("DESCRIPTION"),
		  rs.getString("DOMAIN"),
		  rs.getInt("VIEW_TYPE"));
        viewInfo.setUpdatedBy(rs.getString("UPDATED_BY"));	
        viewInfo.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
        viewInfo.setChanged(false);

        vec.addElement(viewInfo);
      }
      cs.close();
    } catch (SQLException e) {
      throw new SMDatabaseException(e);
    } catch (SMLengthException e) {
      throw new SMDatabaseException(e);     
    } finally {
      MSDB.closeConnection(connection);
    }

    // When there are no rows the result is an empty array, never null.
    SMViewInfo[] result = new SMViewInfo[vec.size()];
    vec.copyInto(result);
    return result;	
  }
  
  public static MvViewDBAccess getInstance() {
    //
    // Double-check initialization with synchronization:
    // If instance_ is null create a new instance.  Otherwise, return the instance.  This avoids
    // the need to acquire a lock every time getInstance() is called.
    //
    if (instance_ == null) {
      // The lock is the class object looked up by name. The second null check keeps two threads
      // from both creating an instance.
      synchronized (MvViewDBAccess.class$("com.sun.symon.base.mgmtservice.view.MvViewDBAccess")) {
	if (instance_ == null) {
          instance_ = new MvViewDBAccess();
        }
      }
    }

    // Double-check returns instance after instance_ is valid.
    return instance_;
  }

  /**
   * Load a persistent view.
   *
   * @param 	id	the object ID of the view to be loaded
   *
   * @exception	SMNoSuchObjectException		thrown if the object does not exist
   * @exception	SMDatabaseException		thrown if there is a database error
   *
   * @return	the persistent view
   */
  public SMViewData load(SMDBObjectID id)
    throws SMNoSuchObjectException, SMDatabaseException {

    if (!"DATA_VIEW".equals(id.getType())) {
      throw new SMDatabaseException(id + " is meant for another table");
    }

    return load(id, null, null, 0);
  }

  /**
   * Exactly one of id, or view_name with view_domain, is expected to be set. The others are bound
   * as NULL.
   */
  private SMViewData load(SMDBObjectID id, String view_name, String view_domain, int view_type)
    throws SMNoSuchObjectException, SMDatabaseException {
    Connection connection = MSDB.getConnection();

    try {
      CallableStatement cs = connection.prepareCall(SP_GETDATAVIEW);
      MSDB.setNullable(cs, SP_GETDATAVIEW_DATA_VIEW_ID, id);
      MSDB.setNullable(cs, SP_GETDATAVIEW_NAME, view_name);
      MSDB.setNullable(cs, SP_GETDATAVIEW_DOMAIN, view_domain);
      // A lookup by ID binds the type as NULL and ignores view_type. A lookup by name and domain
      // binds the given type.
      if (id == null) {
      	cs.setInt(SP_GETDATAVIEW_VIEW_TYPE, view_type);
      }
      else {
      	cs.setNull(SP_GETDATAVIEW_VIEW_TYPE, Types.INTEGER);	
      }
      cs.registerOutParameter(SP_GETDATAVIEW_CSR, OracleTypes.CURSOR);  

      cs.execute();
      OracleResultSet rs = (OracleResultSet) cs.getObject(SP_GETDATAVIEW_CSR); 
      // Only the first row of the cursor is used.
      if (rs.next()) {
	    long id_val = rs.getLong("DATA_VIEW_ID");

        SMViewData pv = new SMViewData();
        pv.setObjectID(new SMDBObjectID(id_val, "DATA_VIEW"));
        pv.setName(rs.getString("NAME"));
        pv.setDescription(rs.getString("DESCRIPTION"));
        pv.setDomain(rs.getString("DOMAIN"));
        pv.setViewType(rs.getInt("VIEW_TYPE"));
        pv.setUpdatedBy(rs.getString("UPDATED_BY"));
        pv.setTimestamp(new SMDBConcurrencyTimestamp(rs.getTimestamp("TIMESTAMP")));
        pv.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
        pv.setChanged(false);
        cs.close();

        //
        // Get the text
        //
        CallableStatement cs2 = connection.prepareCall(SP_GETDATAVIEWTEXT);
        cs2.setLong(SP_GETDATAVIEWTEXT_DATA_VIEW_ID, id_val);
        cs2.registerOutParameter(SP_GETDATAVIEWTEXT_CSR, OracleTypes.CURSOR);    
        cs2.execute();

        OracleResultSet rs2 = (OracleResultSet) cs2.getObject(SP_GETDATAVIEWTEXT_CSR);
        // Fragments are joined in cursor order. A view with no fragments gets an empty string.
        StringBuffer text = new StringBuffer(1000);
        while (rs2.next()) {
          text = text.append(rs2.getString("FRAGMENT"));
        }

        pv.setText(text.toString());
        
        return pv;
      } else {

    	cs.close();
    	if (id != null) {
    	  throw new SMNoSuchObjectException("record not found: " + id);
    	} else {
    	  throw new SMNoSuchObjectException("record not found: " + view_name + ", " + view_domain + ", " + view_type);
    	}
      }
    } catch (SQLException e) {
      if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
     	  throw new SMNoSuchObjectException(e);
      } else {
        throw new SMDatabaseException(e);
      }
    }  catch (SMLengthException e) {
    	throw new SMDatabaseException(e);
    } catch (SMDatabaseException e) {
      throw e;
    } catch (Exception e) {
    	throw new SMDatabaseException(e);
    } finally {
      MSDB.closeConnection(connection);
    }	
  }	

  /**
   * Load a persistent view.
   *
   * @param 	view_name	the view name
   * @param 	view_domain	the domain that owns the view
   * @param 	view_type   the type of the view
   *
   * @exception	SMNoSuchObjectException		thrown if the object does not exist
   * @exception	SMDatabaseException		thrown if there is a database error
   *
   * @return	the persistent view
   */
  public SMViewData load(String view_name, String view_domain, int view_type)
    throws SMNoSuchObjectException, SMDatabaseException {

    return load(null, view_name, view_domain, view_type);
  }

  /**
   * Load information for a persistent view.
   *
   * @param 	id	the object ID of the view to be loaded
   *
   * @exception	SMNoSuchObjectException		thrown if the object does not exist
   * @exception	SMDatabaseException		thrown if there is a database error
   *
   * @return	the persistent view information
   */
  public SMViewInfo loadInfo(SMDBObjectID id)
    throws SMNoSuchObjectException, SMDatabaseException {

    if (!"DATA_VIEW".equals(id.getType())) {
      throw new SMDatabaseException(id + " is meant for another table");
    }

    Connection connection = MSDB.getConnection();

    try {
      // Same lookup as load by ID, but it reads only the summary columns. Text, timestamp and
      // updater are not fetched.
      CallableStatement cs = connection.prepareCall(SP_GETDATAVIEW);
      MSDB.setNullable(cs, SP_GETDATAVIEW_DATA_VIEW_ID, id);
      MSDB.setNullable((PreparedStatement)cs, SP_GETDATAVIEW_NAME, (String)null);
      MSDB.setNullable((PreparedStatement)cs, SP_GETDATAVIEW_DOMAIN, (String)null);
      cs.setNull(SP_GETDATAVIEW_VIEW_TYPE, Types.INTEGER);
      cs.registerOutParameter(SP_GETDATAVIEW_CSR, OracleTypes.CURSOR);   

      cs.execute();
      OracleResultSet rs = (OracleResultSet) cs.getObject(SP_GETDATAVIEW_CSR); 
      if (rs.next()) {
        SMViewInfo viewInfo = new SMViewInfo(new SMDBObjectID(rs.getLong("DATA_VIEW_ID"),
						"DATA_VIEW"),
		rs.getString("NAME"),
		rs.getString("DESCRIPTION"),
		rs.getString("DOMAIN"),
		rs.getInt("VIEW_TYPE"));
        cs.close();
        
        return viewInfo;
      } else {

       	  cs.close();
       	  throw new SMNoSuchObjectException("record not found: " + id);
      }
    } catch (SQLException e) {
      if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
      	throw new SMNoSuchObjectException(e);
      } else {
        throw new SMDatabaseException(e);
      }
    } catch (SMLengthException e) {
      throw new SMDatabaseException(e);
    } catch (SMDatabaseException e) {
      throw e;
    } catch (Exception e) {
      throw new SMDatabaseException(e);
    } finally {
      MSDB.closeConnection(connection);
    }
  }
  
  /**
   * Inserts or updates one view and rewrites its text, all in one commit. On any failure the
   * connection is rolled back, so neither the view row nor its text fragments change.
   */
  public SMDBObject save(SMViewData data)
    throws SMStaleDataException, SMNoSuchObjectException, SMDuplicateException, SMDatabaseException {
    SMDBObject result = null;
    int chunk_size = 1024; // length of each text fragment stored by UPDATEDATAVIEWTEXT
    
    Connection connection = MSDB.getConnection();
    try {
      CallableStatement cs = connection.prepareCall(SP_UPDATEDATAVIEW);
      MSDB.setNullable(cs, SP_UPDATEDATAVIEW_DATA_VIEW_ID, data.getObjectID());
      MSDB.setNullable(cs, SP_UPDATEDATAVIEW_NAME, data.getName());
      MSDB.setNullable(cs, SP_UPDATEDATAVIEW_DESCRIPTION, data.getDescription());
      cs.setInt(SP_UPDATEDATAVIEW_VIEW_TYPE, data.getViewType());
      cs.setString(SP_UPDATEDATAVIEW_DOMAIN, data.getDomain());
      // The text slot is always bound to null; the text is stored separately as fragments below.
      cs.setString(SP_UPDATEDATAVIEW_TEXT, null);
      MSDB.setNullable(cs, SP_UPDATEDATAVIEW_UPDATED_BY, data.getUpdatedBy());
      MSDB.setNullable(cs, SP_UPDATEDATAVIEW_TIMESTAMP, data.getTimestamp());
      MSDB.setNullable((PreparedStatement) cs, SP_UPDATEDATAVIEW_CREATED_DATE, (String) null);
      // DATA_VIEW_ID is both input and output: null for a new view, and the procedure returns the
      // ID in the same slot. It is registered as INTEGER but read back with getLong.
      cs.registerOutParameter(SP_UPDATEDATAVIEW_DATA_VIEW_ID, Types.INTEGER);
      cs.registerOutParameter(SP_UPDATEDATAVIEW_TIMESTAMP, Types.TIMESTAMP);
      cs.registerOutParameter(SP_UPDATEDATAVIEW_CREATED_DATE, Types.TIMESTAMP);
        
      cs.execute();    
      // This returned ID, not data.getObjectID(), keys the fragment rows, so a new view's text is
      // attached to its generated ID.
      long id = cs.getLong(SP_UPDATEDATAVIEW_DATA_VIEW_ID);
      SMDBObjectID dobj = new SMDBObjectID(id, "DATA_VIEW");
      result = new SMDBObject(dobj);
      result.setUpdatedBy(data.getUpdatedBy());
      result.setTimestamp(new SMDBConcurrencyTimestamp(cs.getTimestamp(SP_UPDATEDATAVIEW_TIMESTAMP)));
      result.setCreatedDate(cs.getTimestamp(SP_UPDATEDATAVIEW_CREATED_DATE));
      cs.close();
      
      //
      // The text needs to be inserted in the proper order, one chunk at a time.  The
      // update is done by first removing all the texts, then inserting starting with
      // position 1.
      //
      // Delete the old text
      //
      if (data.getObjectID() != null) {
        deleteFromChildTable(connection, data.getObjectID());
      }
      
      CallableStatement cs2 = connection.prepareCall(SP_UPDATEDATAVIEWTEXT);             
      String text = data.getText();
      int i, j;
      // For example, 2500 characters give chunks = 2 and left = 452. Positions 1, 2 and 3 then
      // hold [0,1024), [1024,2048) and [2048,2500). Empty text writes no fragments. A null text
      // fails here, which rolls back the view row as well.
      int chunks = text.length() / chunk_size;
      int left = text.length() % chunk_size;
      for (i = 0; i < chunks; i++) {
        cs2.setLong(SP_UPDATEDATAVIEWTEXT_DATA_VIEW_ID, id);
        // Positions are 1-based and must stay in text order, because load joins the fragments in
        // the order they come back.
        cs2.setLong(SP_UPDATEDATAVIEWTEXT_POSITION, i+1);
        j = i * chunk_size;
        cs2.setString(SP_UPDATEDATAVIEWTEXT_FRAGMENT, text.substring(j, j+chunk_size));
        cs2.execute();
      }
      
      // Only a trailing partial chunk is written here. A length that is an exact multiple of 1024
      // needs no extra row.
      if (left > 0) {
        cs2.setLong(SP_UPDATEDATAVIEWTEXT_DATA_VIEW_ID, id);
        cs2.setLong(SP_UPDATEDATAVIEWTEXT_POSITION, chunks+1);
        i = chunks * chunk_size;
        cs2.setString(SP_UPDATEDATAVIEWTEXT_FRAGMENT, text.substring(i, i+left));
        cs2.execute();
      }
      cs2.close();
      
      connection.commit();
    } catch (SQLException e) {
      MSDB.rollback(connection);
      // Error kinds are recognised only by marker words in the database's message text. The stored
      // procedures and these checks must use the same words.
      if (e.getMessage().indexOf("STALE_DATA") >= 0) {
        throw new SMStaleDataException(e);
      } else if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
	    throw new SMNoSuchObjectException(e);
      } else if (e.getMessage().indexOf("DUPLICATE_INDEX") >= 0) {
	    throw new SMDuplicateException(e);
      } else {
        throw new SMDatabaseException(e);
      }
    } catch (SMLengthException e) {
      MSDB.rollback(connection);
      throw new SMDatabaseException(e);
    } catch (Exception e) {
      MSDB.rollback(connection);
      throw new SMDatabaseException(e);
    } finally {
      MSDB.closeConnection(connection);
    }
    
    return result;
  }
}
