package com.sun.symon.base.mgmtservice.report;

import com.sun.symon.base.client.report.SMReferenceExistsException;
import com.sun.symon.base.client.report.SMReportCategory;
import com.sun.symon.base.client.report.SMReportComponent;
import com.sun.symon.base.client.report.SMReportCompositeRequest;
import com.sun.symon.base.client.report.SMReportEvent;
import com.sun.symon.base.client.report.SMReportFilter;
import com.sun.symon.base.client.report.SMReportFormat;
import com.sun.symon.base.client.report.SMReportGraphPresentation;
import com.sun.symon.base.client.report.SMReportHost;
import com.sun.symon.base.client.report.SMReportProperty;
import com.sun.symon.base.client.report.SMReportPropertyGroup;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.report.SMReportRequestInfo;
import com.sun.symon.base.client.report.SMReportSubCategory;
import com.sun.symon.base.client.report.SMReportTemplate;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMStaleDataException;
import com.sun.symon.base.mgmtservice.collect.McCfgData;
import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.mgmtservice.common.MSDB;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSReportHostAddrMapper;

import java.net.UnknownHostException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jdbc.driver.OracleResultSet;
import oracle.jdbc.driver.OracleTypes;

/** 
 * Template controller of the Report management service is responsible
 * to interact with the backend DB for saving and retreiving the 
 * report template and the report requests etc. It takes all the persistance
 * details about the templates, requests and user defined entities.
 */

public class MrReportTemplateController implements MrReportStoredProcedures {

    private MSLogPrintWriter errorLogWriter = MSLogPrintWriter.getErrorWriter();
    private MSLogPrintWriter warningLogWriter = MSLogPrintWriter.getWarningWriter();
    private MSLogPrintWriter infoLogWriter = MSLogPrintWriter.getInfoWriter();
    private MSLogPrintWriter debugLogWriter = MSLogPrintWriter.getDebugWriter();
    private MrReportServiceImpl service = null;

    private McCfgData advHWCfgData = null;

    // Defines the tag name for references exists in the 
    // stored procedure error.
    private static String REFERENCES_EXIST = "REFERENCES_EXIST";

    // localization related variables.
    private static String i18nBase_ = "com.sun.symon.base.client.ReportServiceClientApiMessages";

    /** 
     * Creates an instance of the Template Controller object
     * with report service instance which encompasses the 
     * entire management service.
     */

    public MrReportTemplateController(MrReportServiceImpl service) {
        this.service = service; 
    }

    /**
     * 
     * @exception Throwable Super class method overridden
     * to free up the references before being garbage collected.
     */

    public void finalize() throws Throwable {
        // The fields are cleared only when the controller is finalized. No method here can be used
        // after this runs.
        debugLogWriter.println("MrReportDataController: finalize Called for TemplateController");
        errorLogWriter = null;
        warningLogWriter = null;
        infoLogWriter = null;
        debugLogWriter = null;
        service = null;
        advHWCfgData = null;
    }  

    /**
     * get the cfg data object for Advanced Hardware table.
     * @return McCfgData returns the cfg data object for.
     */

    public synchronized McCfgData getCfgData() {
        // The cfg data is fetched lazily and kept once found. A failed fetch leaves the field
        // null, so the next call tries again instead of caching the failure.
        if (advHWCfgData == null) {
            try {
                advHWCfgData = McCollectService.getInstance().getCfgData("HARDWARE");
            } catch (Exception e) {
                // Unable to get cfgdata object.
                // Not returning exception.
                // This is handled later.
            }
            // Callers test the field after calling this, so a null here is the signal that the cfg
            // data is not available.
            return advHWCfgData;
        }
        return advHWCfgData;    
    }

    /**
     * Returns the column name i18nkey for advanced table.
     * @param tableName Name of advanced table
     * @param propertyName Name of column of advanced table.
     * @return column name i18nkey ,in case of any error null.
     */

    public String getPropertyI18nKey(String tableName , String propertyName) {
        if (tableName == null) {
            debugLogWriter.println("MrReportTemplateController: table name is null");
            return null;
        }
        if (propertyName == null) {
            debugLogWriter.println("MrReportTemplateController: property name is null");
            return null;
        }

        getCfgData();
        if (advHWCfgData == null) {
            debugLogWriter.println("MrReportTemplateController: Some problem in geting cfgdata");
            return null;
        }    

        // The two arrays are parallel by index: the key for propertyStr[i] is propI18nKeyStr[i].
        // The key array must be at least as long as the property array.
        String[] propertyStr = advHWCfgData.getProperties(tableName);
        String[] propI18nKeyStr = advHWCfgData.getPropI18nKeys(tableName);
        if (propertyStr == null || propI18nKeyStr == null) {
            debugLogWriter.println("MrReportTemplateController: property name or property key not found in cfgdata");
            return null;
        }
        // The first exact, case-sensitive match wins. An unknown property name falls through to
        // null.
        for (int i=0 ; i < propertyStr.length ; i++) {
            if (propertyName.equals(propertyStr[i])) {
                return propI18nKeyStr[i];
            }
        }
        debugLogWriter.println("MrReportTemplateController: property name not found in cfgdata");
        return null;
    }


    /**
     * Returns the i18nkey for the advanced table.
     * @param tableName name of the advanced table.
     * @return String i18nkey for advanced table ,returns null in case of any error.
     */ 

    public String getTableI18nKey(String tableName) {
        if (tableName == null) {
             debugLogWriter.println("MrReportTemplateController: Table name is null");
             return null;
        }    
        getCfgData();
        if (advHWCfgData == null) {
            debugLogWriter.println("MrReportTemplateController: Some problem in geting cfgdata");
            return null;
        }
        // Table names and their keys are parallel arrays, matched by index just like the property
        // arrays.
        String[] tableNameStr = advHWCfgData.getTableNames();
        String[] tableNameI18nKey = advHWCfgData.getTableNameI18nKeys();
        if (tableNameStr == null || tableNameI18nKey == null) {
           debugLogWriter.println("MrReportTemplateController: table name or table key not found in cfgdata");
           return null;
        }
        for (int i=0 ; i < tableNameStr.length ; i++) {
            if (tableName.equals(tableNameStr[i])) {
                return tableNameI18nKey[i];
            }
        }
        debugLogWriter.println("MrReportTemplateController: Table name not found in cfgdata");
        return null;
    }


    /**
     * Returns all the categories that is available. 
     * @return SMReportCategory[] returns all the categories that are 
     * available.
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     */

    public SMReportCategory[] getAllCategory()
        throws SMDatabaseException,  SMNoSuchObjectException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method getAllCategory");
        Connection con = MSDB.getConnection();
        Vector catVector = new Vector();
        CallableStatement stmt = null;

        try {
            stmt = con.prepareCall("{call sp_get_all_categories(?)}");
            stmt.registerOutParameter(1, OracleTypes.CURSOR);
            stmt.execute();

            OracleResultSet rs = (OracleResultSet) stmt.getObject(1);
            while (rs.next()) {
                SMReportCategory category = 
                    new SMReportCategory(rs.getString("cat_name"),
                                              rs.getString("cat_desc"),
                                              new SMDBObjectID(
                                              rs.getLong("cat_id"),
                                              "report_category")
                                              );

                category.setDefinedBy(rs.getString("system_defined"));
                category.setUpdatedBy(rs.getString("updated_by"));
                category.setUpdateTime(rs.getTimestamp("timestamp"));
                category.setCreateTime(rs.getTimestamp("created_date"));
                // The object has just been loaded, so it is marked unchanged.
                category.setChanged(false);
                catVector.addElement(category);
            }    

            SMReportCategory[] categoryArray = 
                               new SMReportCategory[catVector.size()];
            catVector.copyInto(categoryArray);

            return categoryArray;

        } catch (SMLengthException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SMLengthException exception");
            // A length failure returns null rather than an array, so callers must handle both null
            // and an empty array. An empty cursor gives a zero-length array.
            return null;
        } catch (SQLException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");
            // The error kind comes from a tag in the SQL message text. With no ROW_NOT_FOUND tag,
            // everything becomes SMDatabaseException.
            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
            MSDB.closeConnection(con);
        }
    }


    /**
     * Returns all the subcategories having as parent, the category
     * that is given.
     * @return SMReportSubCategory[] returns all the subcategories 
     * available.
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     */

    public SMReportSubCategory[] getAllSubCategory(SMReportCategory category)
        throws SMDatabaseException, SMNoSuchObjectException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method getAllSubCategory");

        Connection con = MSDB.getConnection();
        Vector subCatVector = new Vector();
        CallableStatement stmt = null;

        try {
            stmt = con.prepareCall("{call sp_get_all_subcategories(?,?)}");
            // The category must be an SMDBObject. Its id filters the subcategories, and the same
            // id is stored in each one as the parent instead of being read from the row.
            MSDB.setNullable(stmt, 1, ((SMDBObject)category).getObjectID());
            stmt.registerOutParameter(2, OracleTypes.CURSOR);
            stmt.execute();

            OracleResultSet rs = (OracleResultSet) stmt.getObject(2);
            while (rs.next()) {
                SMReportSubCategory subCategory = 
                    new SMReportSubCategory(rs.getString("subcat_name"),
                            rs.getString("subcat_desc"), 
                            ((SMDBObject)category).getObjectID(),
                            new SMDBObjectID(rs.getLong("subcat_id"),
                            "report_subcategory"));

                subCategory.setDefinedBy(rs.getString("system_defined"));
                subCategory.setUpdatedBy(rs.getString("updated_by"));
                subCategory.setUpdateTime(rs.getTimestamp("timestamp"));
                subCategory.setCreateTime(rs.getTimestamp("created_date"));
                subCategory.setChanged(false);
                subCatVector.addElement(subCategory);
            }    

            SMReportSubCategory[] subCategoryArray = 
                               new SMReportSubCategory[subCatVector.size()];
            subCatVector.copyInto(subCategoryArray);

            return subCategoryArray;

        } catch (SMLengthException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SMLengthException exception");
            return null;
        } catch (SQLException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");
            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
            MSDB.closeConnection(con);
        }
    }


    /**
     * saves the given report category 
     * @return SMDBObjectID  returns the unique db object ID of the
     * category that is saved.
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     */

    public SMDBObjectID save(SMReportCategory category)
            throws SMDatabaseException, SMNoSuchObjectException,
            SMDuplicateException, SMStaleDataException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method save for Category");

        Connection con = MSDB.getConnection();        
        try {            
            return save(category, con);            
        } finally {
            MSDB.closeConnection(con);
        }
    }


    /**
     * saves the given report cateogory with the given connection
     * object.
     * @return SMDBObjectID  returns the unique db object ID of the
     * category that is saved.
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     */

    protected SMDBObjectID save(SMReportCategory category, Connection con)
            throws SMDatabaseException, SMNoSuchObjectException,
            SMDuplicateException, SMStaleDataException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                "Inside save category with connection");

        if (con == null) {
            return null;
        }
        // the event type depends on whether the category has no id yet
        int type = 1;

        // A category without an id is new. The procedure fills in parameter 1 with the id it
        // assigns.
        if (((SMDBObject)category).getObjectID() == null) {
            type = 2;
        }
        CallableStatement stmt = null;
        try {
            stmt = con.prepareCall("{call sp_save_category(?,?,?,?,?,?)}");
            stmt.registerOutParameter(1, Types.NUMERIC);
            stmt.registerOutParameter(5, Types.TIMESTAMP);
            stmt.registerOutParameter(6, Types.TIMESTAMP);
            // Parameters 1, 5 and 6 are in/out. The id and the two timestamps the client last saw
            // are sent in, and a STALE_DATA error from the procedure is mapped to
            // SMStaleDataException below.
            MSDB.setNullable(stmt, 1, ((SMDBObject)category).getObjectID());
            MSDB.setNullable(stmt, 5, 
                             ((SMReportComponent)category).getUpdateTime());
            MSDB.setNullable(stmt, 6, 
                             ((SMReportComponent)category).getCreateTime());
            stmt.setString(2, ((SMReportComponent)category).getName());
            MSDB.setNullable(stmt, 3, 
                             ((SMReportComponent)category).getDescription());
            stmt.setString(4, getCurrentUserName());
            stmt.execute();
            long categoryId = stmt.getLong(1);
            SMDBObjectID cid = new SMDBObjectID(categoryId, "report_category");
            // The event carries the category's id as it was before the save, which is null for a
            // new category.
            SMReportEvent event = 
             new SMReportEvent(cid, type, "report_category", 
                         ((SMReportComponent)category).getName(), 
                         ((SMDBObject)category).getObjectID(), null);
            // The commit comes before the event, so listeners are never told of a change that was
            // later rolled back.
            con.commit();
            MrReportServiceImpl.fireEvent(event);
            return cid;
        } catch (SMLengthException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SMLengthException exception");
            return null;
        } catch (IllegalArgumentException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got IllegalArgumentException exception");
            return null;
        } catch (SQLException e) {
            MSDB.rollback(con);
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");

            // The message tags are checked in this order. A message holding more than one tag maps
            // to the first match.
            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else if (e.getMessage().indexOf("DUPLICATE_INDEX") >= 0) {
                throw new SMDuplicateException(e);
            } else if (e.getMessage().indexOf("STALE_DATA") >= 0) {
                throw new SMStaleDataException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
        }
    }


    /**
     * saves the given report sub cateogory 
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     * @return SMDBObjectID  returns the unique db object ID of the
     * subcategory that is saved.
     */

    public SMDBObjectID save(SMReportSubCategory subcategory)
            throws SMDatabaseException, SMNoSuchObjectException,
            SMDuplicateException, SMStaleDataException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method save for sub category");

        Connection con = MSDB.getConnection();        
        try {
            return save(subcategory, con);
        } finally {
            MSDB.closeConnection(con);
        }
    }

    /**
     * saves the given report sub cateogory with the given connection
     * object.
     * @return SMDBObjectID  returns the unique db object ID of the
     * subcategory that is saved.
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     */

    protected SMDBObjectID save(SMReportSubCategory subcategory, Connection con)
            throws SMDatabaseException, SMNoSuchObjectException,
            SMDuplicateException, SMStaleDataException {


        if (con == null) {
            return null;
        }

        // the event type depends on whether the subcategory has no id yet
        int type = 1;

        if (((SMDBObject)subcategory).getObjectID() == null) {
            type = 2;
        }

        CallableStatement stmt = null;
        try {
            stmt = con.prepareCall("{call sp_save_subcategory(?,?,?,?,?,?,?)}");
            stmt.registerOutParameter(2, Types.NUMERIC);
            stmt.registerOutParameter(6, Types.TIMESTAMP);
            stmt.registerOutParameter(7, Types.TIMESTAMP);

            MSDB.setNullable(stmt, 2, 
                             ((SMDBObject)subcategory).getObjectID());
            MSDB.setNullable(stmt, 6, 
                             ((SMReportComponent)subcategory).getUpdateTime());
            MSDB.setNullable(stmt, 7, 
                             ((SMReportComponent)subcategory).getCreateTime());
            // Parameter 1 is the parent category id, and parameter 2 is the in/out subcategory id.
            MSDB.setNullable(stmt, 1, subcategory.getCategoryID());
            stmt.setString(3, 
                           ((SMReportComponent)subcategory).getName());
            MSDB.setNullable(stmt, 4, 
                             ((SMReportComponent)subcategory).getDescription());

            stmt.setString(5, getCurrentUserName());
            stmt.execute();
            long subcategoryId = stmt.getLong(2);
            SMDBObjectID subcatId = 
                new SMDBObjectID(subcategoryId, "report_subcategory");
            // Unlike the category event, this event carries the new or updated subcategory id as
            // its last argument.
            SMReportEvent event = 
                new SMReportEvent(subcatId, type,
                    "report_subcategory", 
                    ((SMReportComponent)subcategory).getName(),
                    subcategory.getCategoryID(),
                    subcatId);
            con.commit();
            MrReportServiceImpl.fireEvent(event);
            return subcatId;
        } catch (SMLengthException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SMLengthException exception");
            return null;
        } catch (IllegalArgumentException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got IllegalArgumentException exception");
            return null;
        } catch (SQLException e) {
            MSDB.rollback(con);
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");

            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else if (e.getMessage().indexOf("DUPLICATE_INDEX") >= 0) {
                throw new SMDuplicateException(e);
            } else if (e.getMessage().indexOf("STALE_DATA") >= 0) {
                throw new SMStaleDataException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
        }
    }


    /**
     * Returns the report category object for the category ID
     * @param id db object id of the category for which the
     * category object is to be returned.
     * @return SMReportCategory  returns the category matching the id
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     */

    public SMReportCategory getReportCategory(SMDBObjectID id)
        throws SMDatabaseException,  SMNoSuchObjectException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method getReportCategory");
        Connection con = MSDB.getConnection();
        try {
            return getReportCategory(id, con);
        } finally {
            MSDB.closeConnection(con);
        }
    }
            

    /**
     * Returns the report category object for the category ID
     * with a given connection object.
     * @param id db object id of the category for which the
     * category object is to be returned.
     * @return SMReportCategory  returns the category matching the id
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     */

    protected SMReportCategory getReportCategory(SMDBObjectID id, Connection con)
        throws SMDatabaseException,  SMNoSuchObjectException {

        CallableStatement stmt = null;

        try {
            // The category comes back in out parameters, not a cursor. A missing id is reported
            // through a ROW_NOT_FOUND message.
            stmt = con.prepareCall("{call sp_get_category(?,?,?,?,?,?,?)}");
            MSDB.setNullable(stmt, 1, id); 
            stmt.registerOutParameter(2, Types.VARCHAR);
            stmt.registerOutParameter(3, Types.VARCHAR);
            stmt.registerOutParameter(4, Types.VARCHAR);
            stmt.registerOutParameter(5, Types.VARCHAR);
            stmt.registerOutParameter(6, Types.TIMESTAMP);
            stmt.registerOutParameter(7, Types.TIMESTAMP);
            stmt.execute();

            SMReportCategory category = 
                new SMReportCategory(stmt.getString(2),
                           stmt.getString(3), id);

            category.setDefinedBy(stmt.getString(4));
            category.setUpdatedBy(stmt.getString(5));
            category.setUpdateTime(stmt.getTimestamp(6));
            category.setCreateTime(stmt.getTimestamp(7));
            category.setChanged(false);
            return category;

        } catch (SQLException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");
            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } catch (SMLengthException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SMLengthException exception");
            return null;
        } finally {
            MrReportTools.close(stmt);
        }
    }


    /**
     * Returns the report subcategory object for the category ID
     * @param id db object id of the subcategory for which the
     * subcategory object is to be returned.
     * @return SMReportSubCategory  returns the subcategory 
     * matching the id
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     */

    public SMReportSubCategory getReportSubCategory(SMDBObjectID id)
        throws SMDatabaseException,  SMNoSuchObjectException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method getReportSubCategory");
        Connection con = MSDB.getConnection();
        SMReportSubCategory subCategory = null;

        try {
            return getReportSubCategory(id, con);
        } finally {
            MSDB.closeConnection(con);
        }
    }

    /**
     * Returns the report subcategory object for the category ID
     * with given connection object.
     * @param id db object id of the subcategory for which the
     * subcategory object is to be returned.
     * @return SMReportSubCategory  returns the subcategory 
     * matching the id
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     */

    protected SMReportSubCategory getReportSubCategory(SMDBObjectID id, Connection con)
        throws SMDatabaseException,  SMNoSuchObjectException {


        CallableStatement stmt = null;

        try {
            stmt = con.prepareCall("{call sp_get_subcategory(?,?,?,?,?,?,?,?)}");
            MSDB.setNullable(stmt, 1, id);  

            // Parameter 2 returns the parent category id. It is wrapped with the category table
            // tag.
            stmt.registerOutParameter(2, Types.NUMERIC);
            stmt.registerOutParameter(3, Types.VARCHAR);
            stmt.registerOutParameter(4, Types.VARCHAR);
            stmt.registerOutParameter(5, Types.VARCHAR);
            stmt.registerOutParameter(6, Types.VARCHAR);
            stmt.registerOutParameter(7, Types.TIMESTAMP);
            stmt.registerOutParameter(8, Types.TIMESTAMP);

            stmt.execute();

            SMReportSubCategory category = 
                new SMReportSubCategory(stmt.getString(3),
                             stmt.getString(4),
                             new SMDBObjectID(stmt.getLong(2), "report_category"),
                             id);

            category.setDefinedBy(stmt.getString(5));
            category.setUpdatedBy(stmt.getString(6));
            category.setUpdateTime(stmt.getTimestamp(7));
            category.setCreateTime(stmt.getTimestamp(8));
            category.setChanged(false);
            return category;

        } catch (SQLException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");
            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } catch (SMLengthException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SMLengthException exception");
            return null;
        } finally {
            MrReportTools.close(stmt);
        }
    }


    /**
     * Deletes the category whose ID is the one supplied.
     * @param id db object id of the category for which the
     * category object is to be deleted.
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     * @exception SMReferenceExistsException references to the category exist.
     */

    public void deleteCategory(SMDBObjectID id)
        throws SMDatabaseException,  SMNoSuchObjectException,
        SMReferenceExistsException {    

        debugLogWriter.println("MrReportTemplateController: Inside method deleteCategory");

        Connection con = MSDB.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareCall("{call sp_delete_category(?)}");
            MSDB.setNullable(stmt, 1, id);
            stmt.execute();
            con.commit();

            // The event carries the deleted id in the category slot and no subcategory.
            SMReportEvent event= 
                new SMReportEvent(id, 3,
                            "report_category", null,
                            id, null);
            MrReportServiceImpl.fireEvent(event);
        } catch (SMLengthException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SMLengthException exception");
            MSDB.rollback(con);
        } catch (IllegalArgumentException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got IllegalArgumentException exception");
            MSDB.rollback(con);
        } catch (SQLException e) {
            MSDB.rollback(con);
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception" +
                                           ", Message = " + e.getMessage());

            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else if (e.getMessage().indexOf(REFERENCES_EXIST) >= 0) {
                throw new SMReferenceExistsException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
            MSDB.closeConnection(con);
        }
    }

    /**
     * Deletes the subcategory whose ID is the one supplied.
     * @param id db object id of the subcategory for which the
     * subcategory object is to be deleted.
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     */

    public void deleteSubCategory(SMDBObjectID id)
        throws SMDatabaseException,  SMNoSuchObjectException,
        SMReferenceExistsException { 

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method deleteSubCategory");

        Connection con = MSDB.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareCall("{call sp_delete_subcategory(?)}");
            MSDB.setNullable(stmt, 1, id);   
            stmt.execute();
            con.commit();
            // The event carries the deleted id in the subcategory slot and no category.
            SMReportEvent event= 
                new SMReportEvent(id, 3,
                            "report_subcategory", null,
                            null, id);
            MrReportServiceImpl.fireEvent(event);
        } catch (SMLengthException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SMLengthException exception");
            MSDB.rollback(con);
        } catch (IllegalArgumentException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got IllegalArgumentException exception");
            MSDB.rollback(con);
        } catch (SQLException e) {
            MSDB.rollback(con);
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");

            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else if (e.getMessage().indexOf(REFERENCES_EXIST) >= 0) {
                throw new SMReferenceExistsException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
            MSDB.closeConnection(con);
        }
    }

    /**
     * Returns all the properties asssociated with the 
     * report request whose id is the one supplied.
     * @param requestId db object id of the report request for which the
     * associated properties are to be returned.
     * @param propertyType type of the property; type 8 takes the
     * columns and i18n keys from the advanced hardware cfg data
     * @param con a valid Connection object,must be a non-null value
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     * @return Vector Vector containing all the properties belonging to the 
     * report request whose ID is the one supplied.
     */ 

    public Vector getAllRequestProperties(long requestId, 
        int propertyType, Connection con)
        throws SMDatabaseException,  SMNoSuchObjectException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method getAllRequestProperties");

        Vector propertyVector = new Vector();

        CallableStatement stmt = null;

        try {
            stmt = con.prepareCall("{call sp_get_request_properties(?,?)}");

            stmt.setLong(1, requestId);
            stmt.registerOutParameter(2, OracleTypes.CURSOR);
            stmt.execute();
            OracleResultSet rs = (OracleResultSet) stmt.getObject(2);
            String[] propertyStr = null;
            String[] propertyNameI18nKey = null;
            while (rs.next()) {
                SMReportProperty  property = 
                    new SMReportProperty(rs.getString("property"), 
                                  rs.getString("property_instance"), 
                                  rs.getString("module"),
                                  rs.getString("module_instance"),
                                  rs.getString("units"),
                                  new SMDBObjectID(rs.getLong("property_id"),
                                  "report_property"));
                property.setDataType(rs.getString("data_type"));
                property.setLovPresent(rs.getString("lov_available"));
                property.setPropertyType(propertyType);
                // For type 8, the property name is looked up as a cfg data table name. If no key
                // is found, the name itself becomes the i18n key.
                if (propertyType == 8) {
                    String propertyI18nKey = 
                        getTableI18nKey(property.getPropertyName());
                    if (propertyI18nKey == null) {
                        property.setI18nKey(property.getPropertyName());
                     } else {
                        property.setI18nKey(propertyI18nKey);
                    }
                    // Without cfg data, the property keeps its fallback key but gets no columns or
                    // column keys.
                    getCfgData();
                    if (advHWCfgData != null) {
                        propertyStr = 
                               advHWCfgData.getProperties(property.getPropertyName());
                        propertyNameI18nKey = 
                               advHWCfgData.getPropI18nKeys(property.getPropertyName());
                        property.setPropertyColumns(propertyStr);
                        property.setpropertyColumnsI18nKeys(propertyNameI18nKey);
                    } else {
                        debugLogWriter.println("MrReportTemplateController: " + 
                                                "Some problem in geting cfgdata");
                    }
                } else {
                    property.setI18nKey(rs.getString("i18n_key"));
                }
                property.setChanged(false);
                propertyVector.addElement(property);
            }    
            return propertyVector;

        } catch (SQLException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");
            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
        }
    }

 
    /**
     * Returns all the operators available for filtering the properties
     * @param dataType type of the property values
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     * @return Vector Vector containing all the operators available
     */ 

    public Vector getAllOperators(String dataType)
        throws SMDatabaseException,  SMNoSuchObjectException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method getAllOperators");
        Connection con = MSDB.getConnection();
        Vector operatorVector = new Vector();
        CallableStatement stmt = null;

        try {
            stmt = con.prepareCall("{call sp_get_operators(?,?)}");
            // The data type picks the operators, and an empty vector comes back when none match.
            stmt.setString(1,dataType);
            stmt.registerOutParameter(2, OracleTypes.CURSOR);
            stmt.execute();

            OracleResultSet rs = (OracleResultSet) stmt.getObject(2);
            while (rs.next()) {
                operatorVector.addElement(rs.getString("operator"));
            }    
            return operatorVector;

        } catch (SQLException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");
            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
            MSDB.closeConnection(con);
        }
    }


    /**
     * Returns all the values available to populate the filter values for 
     * a particular property.
     * @param dataType identifies the property whose values are returned
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     * @return Vector Vector containing all the filter values available
     */ 

    public Vector getPropertyValues(String dataType)
        throws SMDatabaseException,  SMNoSuchObjectException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method getPropertyValues");

        Connection con = MSDB.getConnection();
        Vector valVector = new Vector();
        CallableStatement stmt = null;

        try {
            stmt = con.prepareCall("{call sp_get_property_lovs(?,?)}");
            // The argument is passed straight to the procedure, and an empty vector comes back
            // when no values are listed.
            stmt.setString(1,dataType);
            stmt.registerOutParameter(2, OracleTypes.CURSOR);
            stmt.execute();

            OracleResultSet rs = (OracleResultSet) stmt.getObject(2);
            while (rs.next()) {
                valVector.addElement(rs.getString("value"));
            }    
            return valVector;

        } catch (SQLException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");
            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
            MSDB.closeConnection(con);
        }
    }


    /**
     * Returns all the properties available, which can be populated
     * into a request that is being created.
     * @param propertyType type of the property; for type 8 the rows after
     * the first two take their columns and i18n keys from the advanced
     * hardware cfg data
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     * @return Vector Vector containing all the properties of the given type.
     */ 

    public Vector getProperties(int propertyType)
        throws SMDatabaseException,  SMNoSuchObjectException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method getProperties");
        Connection con = MSDB.getConnection();
        Vector propertyVector = new Vector();
        CallableStatement stmt = null;

        try {
            stmt = con.prepareCall("{call sp_get_properties(?,?)}");
            stmt.setInt(1, propertyType);
            stmt.registerOutParameter(2, OracleTypes.CURSOR);

            stmt.execute();

            OracleResultSet rs = (OracleResultSet) stmt.getObject(2);
            String[] propertyStr = null;
            String[] propertyNameI18nKey = null;
            int propCount = 0;
            while (rs.next()) {
                // propCount counts every row read, including the first two, so the third row is
                // the first with a count above 2.
                propCount++;
                SMReportProperty  property = new SMReportProperty(
                                  rs.getString("property"), 
                                  null,
                                  rs.getString("module"),
                                  null,
                                  rs.getString("units"),
                                  new SMDBObjectID(rs.getLong("property_id"),
                                        "report_property"));

                property.setDataType(rs.getString("data_type"));
                property.setLovPresent(rs.getString("lov_available"));
                // Only this listing and getLoggedProperties set the filter-allowed flag.
                // Properties loaded for an existing request leave it unset.
                property.setFilterAllowed(rs.getString("filter_allowed"));
                property.setPropertyType(propertyType);
                // For type 8, the first two rows keep their key from the i18n_key column and the
                // rest are treated as advanced hardware tables. This depends on the row order the
                // procedure returns.
                if (propertyType == 8 && 
                    propCount > 2) {
                    String propertyI18nKey = 
                        getTableI18nKey(property.getPropertyName());
                    debugLogWriter.println("MrReportTemplateController: i18nkey" +
                                            " = " + propertyI18nKey + " " +
                                            "For " + property.getPropertyName());  
                    if (propertyI18nKey == null) {
                        property.setI18nKey(property.getPropertyName());
                    } else {
                        property.setI18nKey(propertyI18nKey);
                    }
                    getCfgData();
                    if (advHWCfgData != null) {
                        propertyStr = 
                            advHWCfgData.getProperties(property.getPropertyName());
                        propertyNameI18nKey = 
                            advHWCfgData.getPropI18nKeys(property.getPropertyName());
                        property.setPropertyColumns(propertyStr);
                        property.setpropertyColumnsI18nKeys(propertyNameI18nKey);
                    } else {
                        debugLogWriter.println("MrReportTemplateController: " + 
                                             "Some problem in geting cfgdata"); 
                    }
                } else {    
                    property.setI18nKey(rs.getString("i18n_key"));
                }
                property.setChanged(false);  
                propertyVector.addElement(property);
            }    
            return propertyVector;

        } catch (SQLException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");
            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
            MSDB.closeConnection(con);
        }
    }

    

    /** 
     * Saves a give property to the DB, with the request given
     * @param property instance of the property that is to 
     * to be saved
     * @param con a valid Connection object , must be a non-null value
     * @param requestId the request ID to which the given property needs
     * to be attached.
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     * @exception SMDuplicateException duplicate values for an insert
     * @exception SMStaleDataException data that is being modified 
     * is old. i.e. DB already contains a timestamp that is greater 
     */ 

    protected void save(SMReportProperty property,  Connection con,
                        long requestId)
            throws SMDatabaseException, SMNoSuchObjectException,
            SMDuplicateException, SMStaleDataException {

        // A null connection or property is ignored silently and nothing is written.
        if (con == null) {
            return;
        }

        if (property == null) {
            return;
        }

        CallableStatement stmt = null;

        try {
            // Parameters 9 and 10 are registered as outputs but never read back. No commit is done
            // here; the caller's transaction covers the row.
            stmt = con.prepareCall("{call sp_save_request_property(?,?,?,?,?,?,?,?,?,?)}");

            stmt.registerOutParameter(9, Types.TIMESTAMP);
            stmt.registerOutParameter(10, Types.TIMESTAMP);

            stmt.setLong(1, requestId);
            stmt.setString(2, property.getPropertyName());
            MSDB.setNullable(stmt, 3, property.getModuleName());
            MSDB.setNullable(stmt, 4, property.getModuleInstance());
            MSDB.setNullable(stmt, 5, property.getPropertyInstance());
            MSDB.setNullable(stmt, 6, property.getUnit());
            MSDB.setNullable(stmt, 7, property.getI18nKey());

            stmt.setString(8, getCurrentUserName());
            stmt.execute();
        } catch (IllegalArgumentException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got IllegalArgumentException exception");
            throw e;
        } catch (SQLException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");

            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else if (e.getMessage().indexOf("DUPLICATE_INDEX") >= 0) {
                throw new SMDuplicateException(e);
            } else if (e.getMessage().indexOf("STALE_DATA") >= 0) {
                throw new SMStaleDataException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
        }
    }


    /** 
     * Saves the given Vector of properties to the DB, with the request 
     * given.
     * @param properties vector of properties that is to 
     * to be saved.
     * @param con a valid Connection object , must be a non-null value
     * @param requestId the request ID to which the given property needs
     * to be attached.
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     * @exception SMDuplicateException duplicate values for an insert
     * @exception SMStaleDataException data that is being modified 
     * is old. i.e. DB already contains a timestamp that is greater 
     */ 

    protected void save(Vector properties, Connection con,
                        long requestId)
                        throws SMDatabaseException, SMNoSuchObjectException,
                        SMDuplicateException, SMStaleDataException {

        if (properties == null) {
            return;
        }

        // An empty vector gives an enumeration with no elements, so nothing is saved.
        Enumeration propEnum = properties.elements();
        if (propEnum == null) {
            return;
        }

        CallableStatement stmt = null;
        SMReportProperty property;

        // Null entries are skipped. The first property that throws stops the loop, and the error
        // passes to the caller, which rolls back.
        while (propEnum.hasMoreElements()) {
            property = (SMReportProperty) propEnum.nextElement();
            if (property != null) {
                save(property, con, requestId);
            }
        }
    }

    /** 
     * Return all the info about the report request that is available
     * @param catId db object ID of the category whose reports are to be
     * returned.
     * @param subCatId db object ID of the subcategory whose reports are to be
     * returned.
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     * @return SMReportRequestInfo [] requests meeting the criteria given
     */ 


    public SMReportRequestInfo[] getAllReportRequestInfo(SMDBObjectID catId, SMDBObjectID subCatId)
        throws SMDatabaseException, SMNoSuchObjectException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method getAllReportRequestInfo");
        Connection con = MSDB.getConnection();
        Vector vect = new Vector();
        CallableStatement stmt = null;

        try {
            stmt = con.prepareCall("{call sp_get_all_report_requests(?,?,?)}");
            stmt.registerOutParameter(3, OracleTypes.CURSOR);

            MSDB.setNullable(stmt, 1, catId);
            MSDB.setNullable(stmt, 2, subCatId);
            stmt.execute();

            OracleResultSet rs = (OracleResultSet) stmt.getObject(3);

            SMReportRequestInfo info = null;
            SMDBObjectID reportObjectID = null;
            while (rs.next()) {
                try {
                    long catId1 = rs.getLong("cat_id");
                    SMDBObjectID categoryID = new SMDBObjectID(catId1, "report_category");
                    long subCatId1 = rs.getLong("subcat_id");

                    SMDBObjectID subCategoryID = null;
                    // getLong reads SQL NULL as 0, so a subcat_id of 0 means the request has no
                    // subcategory.
                    if(subCatId1 != 0) {
                        subCategoryID = new SMDBObjectID(subCatId1, "report_subcategory");
                    }
                    info = new SMReportRequestInfo(rs.getString("request_name"), 
                                                   rs.getString("request_desc"), 
                                                   categoryID, 
                                                   subCategoryID);
                    info.setDefinedBy(rs.getString("system_defined"));
                    int reportType = rs.getInt("request_type");
                    info.setReportType(reportType);
                    info.setOutputFormat(rs.getString("output_mode"));
                    info.setAgentGroupName(rs.getString("object_group_name"));
                    info.setAgentList(MrReportTools.getStringToArray(rs.getString("hostname_list"),
                                                           ","));
                    // report type 6 marks a composite request
                    if(reportType == 6) {                   
                        reportObjectID = new SMDBObjectID(rs.getLong("request_id"), 
                                                                     "report_composite_request");
                    } else {
                        reportObjectID = new SMDBObjectID(rs.getLong("request_id"), 
                                                                     "report_request");
                    }
                    info.setObjectID(reportObjectID);
                    vect.addElement(info);
                } catch (SMLengthException e2) {
                    debugLogWriter.println("MrReportTemplateController: " + 
                                                   "got SMLengthException exception");
                }
            }
            SMReportRequestInfo[] reports = 
                new SMReportRequestInfo[vect.size()];

            vect.copyInto(reports);
            return reports;

        } catch (SQLException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");
            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
            MSDB.closeConnection(con);
        }
    }

    /** 
     * Returns the report request whose ID is the one supplied.
     * @param id db object ID of the report request to be returned.
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     * @return SMReportRequest request whose ID is the one passed as arg.
     */ 

    public SMReportRequest getReportRequest(SMDBObjectID id)
        throws SMDatabaseException, SMNoSuchObjectException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method getReportRequest");
        Connection con = MSDB.getConnection();
        try {
            return getReportRequest(id, con);
        } finally {    
            MSDB.closeConnection(con);
        } 
    }

    /** 
     * Returns the report request whose ID is the one supplied 
     * with the given connection object.
     * @param id db object ID of the report request to be returned.
     * @param con valid db connection object. Must be non-null value.
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     * @return SMReportRequest request whose ID is the one passed as arg.
     */ 


    public SMReportRequest getReportRequest(SMDBObjectID id, Connection con)
        throws SMDatabaseException, SMNoSuchObjectException {

        CallableStatement stmt = null;
        SMReportRequest request = null;

        try {
            stmt = con.prepareCall("{call sp_get_report_request(?,?)}");
            stmt.registerOutParameter(2, OracleTypes.CURSOR);
            MSDB.setNullable(stmt, 1, id);
            stmt.execute();

            OracleResultSet rs = (OracleResultSet) stmt.getObject(2);

            // Only the first row of the cursor is used. When the procedure returns no rows, the
            // method returns null instead of throwing.
            if (rs.next()) {

                // Every column is copied into locals before the category, subcategory and property
                // lookups below. The statement, and the cursor it returned, is closed before those
                // nested calls reuse the same connection, so the row cannot be read afterwards.
                long requestId = rs.getLong("request_id");
                SMDBObjectID categoryID =
                    new SMDBObjectID(rs.getLong("cat_id"), "report_category");

                long subCatId = rs.getLong("subcat_id");
                SMDBObjectID subCategoryID = null;

                if (subCatId != 0) {
                    subCategoryID = new SMDBObjectID(subCatId , "report_subcategory");
                }
                String presentationInfo = rs.getString("presentation_info");
                String outputFormat = rs.getString("output_mode");
                int dataFocus = rs.getInt("data_focus");
                String filterCriteria = rs.getString("filter_criteria");
                String functionName = rs.getString("function_name");
                int daysRange = rs.getInt("time_interval");

                Date startDate = rs.getTimestamp("start_date");
                Date endDate = rs.getTimestamp("end_date");

                String requestName = rs.getString("request_name");
                String requestDesc = rs.getString("request_desc");
                String agentGroupName = rs.getString("object_group_name");
                String systemDefined = rs.getString("system_defined");
                String updatedBy = rs.getString("updated_by");
                Timestamp updateDate = rs.getTimestamp("timestamp");
                Timestamp createdDate = rs.getTimestamp("created_date");
                int requestLevel = rs.getInt("request_level");
                int refCount = rs.getInt("ref_count");
                int requestWindow = rs.getInt("request_window");
                int reportType = rs.getInt("request_type");
                String agtList = rs.getString("hostname_list");

                // closing statement and resultset
                MrReportTools.close(stmt);

                // get other objects
                SMReportCategory category = getReportCategory(categoryID, con);
                SMReportSubCategory subCategory = null;

                if (subCategoryID != null) {
                    subCategory = getReportSubCategory(subCategoryID, con);
                }
                SMReportGraphPresentation presentation = null;
                if (presentationInfo != null) {
                    presentation = new SMReportGraphPresentation();
                    presentation.setGraphPresentation(presentationInfo);
                }
                SMReportFormat reportFormat = null;
                // getInt reads SQL NULL as 0, so a stored data_focus of NULL still passes
                // dataFocus >= 0. For example, NULL output_mode, NULL data_focus and NULL
                // presentation_info still produce a format with focus 0. Only a negative stored
                // focus, with no output mode and no presentation, leaves the format null.
                if (outputFormat != null ||
                    dataFocus >= 0 ||
                    presentation != null) {
                    reportFormat = new SMReportFormat(outputFormat, dataFocus, presentation);
                }
                
                SMReportFilter filter = null;
                // The same NULL-as-0 rule holds for time_interval. A request saved with no filter
                // stores timeInterval 0, so it reads back with a filter whose range is 0 and whose
                // other fields are null.
                if (filterCriteria != null ||
                    functionName != null ||
                    startDate != null ||
                    endDate != null ||
                    daysRange >= 0) {
                    // The Timestamp values are turned into plain Date objects, so the filter never
                    // holds the Timestamp subclass.
                    Date start_Date = null;
                    if (startDate != null) {
                        start_Date = new Date(startDate.getTime());
                    }
                
                    Date end_Date = null;
                    if (endDate != null) {
                        end_Date = new Date(endDate.getTime());
                    }
                    filter = new SMReportFilter(filterCriteria, functionName, daysRange, 
                                                      start_Date, end_Date); 
                }

                // The report type is passed as the property type. Type 8 requests therefore get
                // their i18n keys and columns from the advanced hardware cfg data, not from the
                // i18n_key column.
                Vector propertySet = getAllRequestProperties(requestId, reportType, con);
                SMReportPropertyGroup propertyGroup = new SMReportPropertyGroup(propertySet);
                propertyGroup.setCategory(category);
                SMReportTemplate template = new SMReportTemplate(propertyGroup, filter, reportFormat);
                request = new SMReportRequest(requestName, requestDesc, 
                                              category, subCategory, 
                                              agentGroupName,
                                              template,
                                              new SMDBObjectID(requestId, "report_request"));
                request.setDefinedBy(systemDefined);
                request.setUpdatedBy(updatedBy);
                request.setUpdateTime(updateDate);
                request.setCreateTime(createdDate);
                request.setRequestDataType(requestLevel);
                request.setReferenceCount(refCount);
                request.setRequestType(requestWindow);
                request.setReportType(reportType);
                request.setAgentList(MrReportTools.getStringToArray(agtList, ","));
                request.setChanged(false);
            } 
        } catch (SQLException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");
            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } catch (SMLengthException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SMLengthException exception");
        } finally {
            MrReportTools.close(stmt);
        }
        return request;
    }


    /** 
     * Returns all the child requests for the composite request
     * who iD is the one supplied.
     * @param compositeRequestId db object ID of the composite request 
     * for which the child requests are to be retreived
     * @param con a valid Connection object , must be a non-null value
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     * @return Vector the child requests associated with composite
     * request 
     */ 

    public Vector getAllChildRequests(long compositeRequestId, Connection con)
        throws SMDatabaseException,  SMNoSuchObjectException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method getAllChildRequests");

        Vector childRequestIDs = new Vector();
        Vector requestVector = new Vector();
        CallableStatement stmt = null;

        try {
            stmt = con.prepareCall("{call sp_get_all_child_requests(?,?)}");

            stmt.registerOutParameter(2, OracleTypes.CURSOR);
            stmt.setLong(1,compositeRequestId);
            stmt.execute();

            OracleResultSet rs = (OracleResultSet) stmt.getObject(2);
            SMDBObjectID childRequestID = null;

            // All child ids are collected first, and the statement is closed before any child is
            // loaded. getReportRequest opens and closes its own statements on the same connection.
            while (rs.next()) {
                long childid = rs.getLong("request_id");
                childRequestID = new SMDBObjectID(childid, "report_request");
                childRequestIDs.addElement(childRequestID);
            }    

            MrReportTools.close(stmt);
            SMReportRequest request = null;
            Enumeration val = childRequestIDs.elements();

            while (val.hasMoreElements()) {
                SMDBObjectID id = (SMDBObjectID) val.nextElement();
                // A child that fails with SMDatabaseException is logged and skipped, so the vector
                // can hold fewer entries than the cursor had rows. SMNoSuchObjectException is not
                // caught here and ends the whole lookup. When getReportRequest finds no row it
                // returns null, and that null is added as it is.
                try {
                    request = getReportRequest(id, con);
                    requestVector.addElement(request);
                } catch (SMDatabaseException e2) {
                    debugLogWriter.println("MrReportTemplateController: " + 
                                                   "got SMDatabaseException exception");
                }
            }
            return requestVector;

        } catch (SQLException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");
            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
        }

    }


    /** 
     * Returns the composite request whose ID is supplied.
     * @param id db object ID of the composite request for which
     * the request is to be returned.
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     * @return SMReportCompositeRequest request matching the ID
     * supplied.
     */ 

    public SMReportCompositeRequest getCompositeRequest(SMDBObjectID id)
        throws SMDatabaseException, SMNoSuchObjectException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method getCompositeRequest");

        Connection con = MSDB.getConnection();    
        try {
            return getCompositeRequest(id, con);            
        } finally {
            MSDB.closeConnection(con);
        }
    }

            
    /** 
     * Returns the composite request whose ID is supplied with a 
     * given connection object.
     * @param id db object ID of the composite request for which
     * the request is to be returned.
     * @param con a valid Connection object , must be a non-null value
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     * @return SMReportCompositeRequest request matching the ID
     * supplied.
     */ 

    protected SMReportCompositeRequest getCompositeRequest(SMDBObjectID id, Connection con)
        throws SMDatabaseException, SMNoSuchObjectException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method getCompositeRequest");

        CallableStatement stmt = null;
        SMReportCompositeRequest compositeRequest = null;

        try {
            stmt = con.prepareCall("{call sp_get_report_request(?,?)}");
            stmt.registerOutParameter(2, OracleTypes.CURSOR);

            MSDB.setNullable(stmt, 1, id);

            stmt.execute();

            OracleResultSet rs = (OracleResultSet) stmt.getObject(2);

            try {
                // A missing row and a non-composite row both give null, so callers cannot tell the
                // two cases apart by the return value.
                if (!rs.next()) {
                    return null;
                }
                int reportType = rs.getInt("request_type");
                // only report type 6 is a composite request
                if(reportType != 6) {
                    return null;
                }
                // The columns are read into locals before the statement is closed, for the same
                // reason as in getReportRequest: the nested category lookups reuse this
                // connection.
                long requestId = rs.getLong("request_id");
                SMDBObjectID categoryID = 
                    new SMDBObjectID(rs.getLong("cat_id"),"report_category");
                long subCatId = rs.getLong("subcat_id");
                SMDBObjectID subCategoryID = null;
                if(subCatId != 0) {
                    subCategoryID = 
                         new SMDBObjectID(subCatId , "report_subcategory");
                }

                String requestName = rs.getString("request_name");
                String requestDesc = rs.getString("request_desc");
                String systemDefined = rs.getString("system_defined");
                String updatedBy = rs.getString("updated_by");
                Timestamp updateDate = rs.getTimestamp("timestamp");
                Timestamp createdDate = rs.getTimestamp("created_date");

                // closing statement and resultset
                MrReportTools.close(stmt);

                // get other objects
                SMReportCategory category = getReportCategory(categoryID, con);
                SMReportSubCategory subCategory = null;
                if(subCategoryID != null) {
                    subCategory = getReportSubCategory(subCategoryID, con);
                }
                compositeRequest =
                   new SMReportCompositeRequest(requestName, requestDesc, 
                        category, subCategory, null,
                        new SMDBObjectID(requestId, "report_composite_request"));

                compositeRequest.setDefinedBy(systemDefined);
                compositeRequest.setUpdatedBy(updatedBy);
                compositeRequest.setUpdateTime(updateDate);
                compositeRequest.setCreateTime(createdDate);
            } catch (SMLengthException e) {
                // logged, and no request is returned
                debugLogWriter.println("MrReportTemplateController: " + 
                                               "got SMLengthException exception");
                return null;
            }

            // Child requests are loaded through the same connection after the parent statement is
            // closed. Each child goes through getReportRequest, one nested round trip per child.
            compositeRequest.setRequests(
                           getAllChildRequests(compositeRequest.getObjectID().getID(), con));
            compositeRequest.setChanged(false);
        } catch (SMLengthException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SMLengthException exception");
            return null;
        } catch (SQLException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");
            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
        }

        return compositeRequest;
    }


    /** 
     * Returns all the composite requests available in the system
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException data not found in db.
     * @return SMReportCompositeRequest [] all the composite requests 
     * in the system
     */ 

    public SMReportCompositeRequest[] getAllCompositeReportRequest()
        throws SMDatabaseException, SMNoSuchObjectException {
        SMReportCompositeRequest[] requests = null;

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method getAllCompositeReportRequest");

        Connection con = MSDB.getConnection();
        Vector requestIDs = new Vector();
        Vector vect = new Vector();

        CallableStatement stmt = null;

        try {
            stmt = con.prepareCall("{call sp_get_all_report_requests(?,?,?)}");
            stmt.registerOutParameter(3, OracleTypes.CURSOR);
            // Both filters are passed as null, so the procedure is asked for requests of every
            // category. Rows whose type is not 6 are dropped just below.
            MSDB.setNullable(stmt, 1, (SMDBObjectID)null);
            MSDB.setNullable(stmt, 2, (SMDBObjectID)null);
            stmt.execute();

            OracleResultSet rs = (OracleResultSet) stmt.getObject(3);

            SMDBObjectID requestID = null;

            // The cursor is drained into an id list before any composite is loaded, because
            // getCompositeRequest runs its own statements on this connection.
            while (rs.next()) {
                long reqId = rs.getLong("request_id");
                requestID = new SMDBObjectID(reqId, "report_composite_request");
                int reportType = rs.getInt("request_type");
                if(6 != reportType) {
                    continue;
                }
                requestIDs.addElement(requestID);
            }    

            MrReportTools.close(stmt);
            SMReportCompositeRequest request = null;
            Enumeration val = requestIDs.elements();

            // A composite that fails with SMDatabaseException is logged and left out.
            // SMNoSuchObjectException ends the whole listing.
            while (val.hasMoreElements()) {
                SMDBObjectID id = (SMDBObjectID) val.nextElement();
                try {
                    request = getCompositeRequest(id, con);
                    vect.addElement(request);
                } catch (SMDatabaseException e2) {
                    debugLogWriter.println("MrReportTemplateController: " + 
                                                   "got SMDatabaseException exception");
                }
            }
            requests = new SMReportCompositeRequest[vect.size()];
            vect.copyInto(requests);
            return requests;

        } catch (SQLException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");
            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
            MSDB.closeConnection(con);
        }
    }



    /** 
     * Returns all the non-composite report requests available in the system
     * @param catId category ID for which the requests are requested
     * @param subCatId subcategory ID for which the requests are requested
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of. 
     * @exception SMNoSuchObjectException data not found in db.
     * @return SMReportRequest [] all the non-composite requests 
     * that exist in the system
     */ 

    public SMReportRequest[] getAllReportRequest(SMDBObjectID catId, SMDBObjectID subCatId)
        throws SMDatabaseException, SMNoSuchObjectException {
        SMReportRequest[] requests = null;

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method getAllReportRequest");

        Connection con = MSDB.getConnection();
        Vector requestIDs = new Vector();
        Vector vect = new Vector();

        CallableStatement stmt = null;

        try {
            stmt = con.prepareCall("{call sp_get_all_report_requests(?,?,?)}");
            stmt.registerOutParameter(3, OracleTypes.CURSOR);
            MSDB.setNullable(stmt, 1, catId);
            MSDB.setNullable(stmt, 2, subCatId);

            stmt.execute();

            OracleResultSet rs = (OracleResultSet) stmt.getObject(3);

            SMDBObjectID requestID = null;

            // This is the mirror of getAllCompositeReportRequest. Rows of type 6 are skipped, so
            // the result holds no composite requests.
            while (rs.next()) {
                long reqId = rs.getLong("request_id");
                requestID = new SMDBObjectID(reqId, "report_request");
                int reportType = rs.getInt("request_type");
                if(6 == reportType) {
                    continue;
                }
                requestIDs.addElement(requestID);
            }    

            MrReportTools.close(stmt);
            SMReportRequest request = null;
            Enumeration val = requestIDs.elements();

            // A request that fails with SMDatabaseException is printed, logged and left out, and
            // the rest are still loaded.
            while (val.hasMoreElements()) {
                SMDBObjectID id = (SMDBObjectID) val.nextElement();
                try {
                    request = getReportRequest(id, con);
                    vect.addElement(request);
                } catch (SMDatabaseException e2) {
                    e2.printStackTrace();
                    debugLogWriter.println("MrReportTemplateController: " + 
                                                   "got SMLengthException exception");
                }
            }
            requests = new SMReportRequest[vect.size()];
            vect.copyInto(requests);
            return requests;

        } catch (SQLException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");
            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
            MSDB.closeConnection(con);
        }
    }

    
    /** 
     * Returns all the report requests that are marked as scheduled
     * @param scheduled Boolean flag indicating whether the request is 
     * scheduled or not
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of. 
     * @return SMReportRequestInfo [] all the scheduled report
     * requests in the system
     */ 

    public SMReportRequestInfo[] getScheduleableRequests(boolean scheduled)
        throws SMDatabaseException {
        Connection con = MSDB.getConnection();
        Vector vect = new Vector();
        SMReportRequestInfo info = null;
        SMDBObjectID reportObjectID = null;

        int scheduledvalue = 0;

        // The flag is sent to the procedure as 1 for true and 0 for false.
        if (scheduled == true) {
             scheduledvalue = 1;
        }

        CallableStatement stmt = null;
        try {
            stmt= con.prepareCall("{call sp_get_scheduler_requests(?,?)}");
            stmt.setInt(1, scheduledvalue);
            stmt.registerOutParameter(2, OracleTypes.CURSOR);
            stmt.execute();

            OracleResultSet rs = (OracleResultSet) stmt.getObject(2);

            while (rs.next()) {
                try {
                    SMDBObjectID categoryID = 
                        new SMDBObjectID(rs.getLong("cat_id"), "report_category");

                    // A NULL or 0 subcat_id gives a request info with no subcategory.
                    long subCatId = rs.getLong("subcat_id");

                    SMDBObjectID subCategoryID = null;
                    if (subCatId != 0) {
                        subCategoryID = new SMDBObjectID(subCatId , "report_subcategory");
                    }
                    info = new SMReportRequestInfo(rs.getString("request_name"),
                                                   rs.getString("request_desc"), 
                                                   categoryID, subCategoryID);
                    info.setDefinedBy(rs.getString("system_defined"));
                    info.setReportType(rs.getInt("request_type"));
                    info.setOutputFormat(rs.getString("output_mode"));
                    reportObjectID = 
                        new SMDBObjectID(rs.getLong("request_id"), "report_request" );
                    info.setObjectID(reportObjectID);

                    vect.addElement(info);
                } catch (SMLengthException e2) {
                    debugLogWriter.println("MrReportTemplateController: " +
                                                   "got SMLengthException exception");
                }
            }
            SMReportRequestInfo[] reports = new SMReportRequestInfo[vect.size()];

            vect.copyInto(reports);
            return reports;
        } catch (SQLException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");
            // Every SQL error here becomes SMDatabaseException; ROW_NOT_FOUND is not treated
            // separately.
            throw new SMDatabaseException(e);
        } finally {
            MrReportTools.close(stmt);
            MSDB.closeConnection(con);
        }
    }


    /** 
     * Saves all the filter criteria given against a particular
     * property , operator and value combination
     * @param filterCriteria filter criteria to be saved
     * @param requestId request ID against which the request
     * is to be saved
     * @param con valid DB connection object ,must be a non-null value
     *@exception SMDatabaseException any invalid db operations which is 
     * not taken care of. 
     * @exception SMNoSuchObjectException missing data for the filter 
     * criteria somewhere.
     */

    protected void saveAllFilterCriteria(String filterCriteria,
                        long requestId, Connection con)
                        throws SMDatabaseException, SMNoSuchObjectException,
                        SMDuplicateException, SMStaleDataException {

        if (con == null) {
            return;
        }

        CallableStatement stmt = null;

        debugLogWriter.println("MrReportTemplateController: " + 
                        "Saving all the filter criteria");

        try {
            if (filterCriteria != null) {         

                String filterInfo = null;
                String newFilterInfo = null;
                String propName = null;
                String opr = null;
                String val = null;

                // The criteria string is a run of brace-delimited groups taken two at a time. For
                // example, "{cpu|>|90}{AND}{mem|<|50}" yields the pair "cpu|>|90" and "AND", then
                // "mem|<|50" with no partner, so parameter 5 is null for that last row.
                StringTokenizer tokenizer = 
                    new StringTokenizer(filterCriteria,"{}",false);

                while (tokenizer.hasMoreTokens()) {
                    newFilterInfo = null;
                    propName = null;
                    opr = null;
                    val = null;
                    // the first token holds property|operator|value,
                    // the optional second token is saved alongside it
                    filterInfo = tokenizer.nextToken();

                    if (tokenizer.hasMoreTokens()) {
                        newFilterInfo = tokenizer.nextToken();
                    }

                    // Each first token must split on "|" into at least three parts, or nothing is
                    // saved for it. StringTokenizer drops empty fields, so "cpu||90" gives two
                    // parts and is skipped. Any part after the third is ignored.
                    StringTokenizer tkn = 
                        new StringTokenizer(filterInfo, "|",false);
                    if (tkn.hasMoreTokens()) {
                        propName = tkn.nextToken();
                        if (tkn.hasMoreTokens()) {
                            opr = tkn.nextToken();
                            if (tkn.hasMoreTokens()) {
                                val = tkn.nextToken();
                                // A new statement is prepared and closed for each saved row. The
                                // stmt variable ends up pointing at the last one, which the
                                // finally block closes again.
                                stmt = con.prepareCall("{call sp_save_filter_criteria(?,?,?,?,?)}");
                                stmt.setLong(1, requestId);      
                                MSDB.setNullable(stmt, 2, propName); 
                                MSDB.setNullable(stmt, 3, opr);  
                                MSDB.setNullable(stmt, 4, val);  
                                MSDB.setNullable(stmt, 5, newFilterInfo);
                                stmt.execute();
                                stmt.close();
                            }
                        }
                    }
                }
            }
            // generate_query runs even when filterCriteria is null or nothing in it parsed. It
            // runs after all rows are saved, in the caller's transaction. Nothing here commits;
            // the caller commits or rolls back.
            stmt = con.prepareCall("{call pkg_gen_filter_query.generate_query(?)}");
            stmt.setLong(1, requestId);      

            stmt.execute();
            stmt.close();                               
         } catch (SQLException e) {
            debugLogWriter.println("MrReportTemplateController: got SQLException exception");            
            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else if (e.getMessage().indexOf("DUPLICATE_INDEX") >= 0) {
                throw new SMDuplicateException(e);
            } else if (e.getMessage().indexOf("STALE_DATA") >= 0) {
                throw new SMStaleDataException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
        }
    }


    /** 
     * Saves the given report request on to the DB.
     * @param request report request to be saved
     * @param con valid DB connection object ,must be a non-null value
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException missing data for the filter 
     * criteria somewhere.
     * @exception SMDuplicateException  DB returns a error saying 
     * insert failed.
     * @exception SMStaleDataException  timestamp of the object being saved
     * is older.
     */

    protected SMDBObjectID save(SMReportRequest request, Connection con)
            throws SMDatabaseException, SMNoSuchObjectException,
            SMDuplicateException, SMStaleDataException {


        if (con == null) {
            return null;
        }   

        CallableStatement stmt = null;

        // required objects
        SMDBObjectID reqId = null; 
        long requestId = 0;

        String requestName = ((SMReportComponent)request).getName();
        String requestDesc = ((SMReportComponent)request).getDescription();
        int requestLevel = request.getRequestDataType();
        int requestWindow = request.getRequestType();
        // The request must have a category with an object id, or this line fails before any
        // statement is prepared. The template must also be non-null, since getTemplate() is
        // dereferenced below.
        long categoryID =
            ((SMDBObject)request.getCategory()).getObjectID().getID();
        SMDBObjectID subCategoryID = null;
        if (request.getSubCategory() != null) {
            subCategoryID = ((SMDBObject)request.getSubCategory()).getObjectID();
        }
        int reportType = request.getReportType();
        String objectGroupName = request.getAgentGroupName();
        String hostnameList = 
            MrReportTools.getArrayToString(request.getAgentList(), ",");

        String functionName = null;
        // These defaults are stored when the request has no filter or no format, so such a request
        // reads back with timeInterval 0 and dataFocus 0.
        int timeInterval = 0;
        Timestamp startDate = null;
        Timestamp endDate = null;
        int dataFocus = 0;

        SMReportFilter filter = request.getTemplate().getFilter();

        if (filter != null) {
            functionName = filter.getFunctionName();
            timeInterval = filter.getDaysRange();

            if (filter.getStartDate() != null) {
                startDate = new Timestamp(filter.getStartDate().getTime());
            }

            if (filter.getEndDate() != null) {
                endDate = new Timestamp(filter.getEndDate().getTime());
            }
        }

        String outputFormat = null;
        String presentationInfo = null;

        SMReportFormat format = request.getTemplate().getFormat();

        if (format != null) {
            outputFormat = format.getOutputFormat();
            dataFocus = format.getDataFocus();
            if (format.getPresentation() != null) {
                presentationInfo = format.getPresentation().getGraphPresentation();
            }
        }

        // the event type depends on whether the request has no id yet
        int type = 1;

        // Event type 2 is used for an object with no id yet and 1 for one that has an id. The
        // delete methods use 3.
        if (((SMDBObject)request).getObjectID() == null) {
            type = 2;
        }
        
        boolean committed = false;
        try {
            // Parameters 1, 2, 19 and 20 are both inputs and outputs. The id and name go in and
            // come back, and the two timestamps the client last saw are sent in and replaced by
            // the stored ones. A STALE_DATA error from the procedure is mapped to
            // SMStaleDataException below.
            stmt = con.prepareCall("{call sp_save_report_request(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
            stmt.registerOutParameter(1, Types.NUMERIC);
            stmt.registerOutParameter(19, Types.TIMESTAMP);
            stmt.registerOutParameter(20, Types.TIMESTAMP);
            stmt.registerOutParameter(2, Types.VARCHAR);

            MSDB.setNullable(stmt, 1, ((SMDBObject)request).getObjectID());
            MSDB.setNullable(stmt, 19, ((SMReportComponent)request).getUpdateTime());
            MSDB.setNullable(stmt, 20, ((SMReportComponent)request).getCreateTime());
            MSDB.setNullable(stmt, 2, requestName);
            MSDB.setNullable(stmt, 3, requestDesc);
            stmt.setLong(4, categoryID);
            MSDB.setNullable(stmt, 5, subCategoryID);
            stmt.setInt(6, reportType);
            MSDB.setNullable(stmt, 7, functionName);
            stmt.setInt(8, timeInterval);
            // Missing dates are bound with an explicit TIMESTAMP null type.
            if(startDate != null) {
                stmt.setTimestamp(9, startDate);
            } else {
                stmt.setNull(9, java.sql.Types.TIMESTAMP);
            }
            if(endDate != null) {
                stmt.setTimestamp(10, endDate);
            } else {
                stmt.setNull(10, java.sql.Types.TIMESTAMP);
            }
            MSDB.setNullable(stmt, 11, outputFormat);
            stmt.setInt(12, dataFocus);
            MSDB.setNullable(stmt, 13, presentationInfo);
            MSDB.setNullable(stmt, 14, objectGroupName);
            MSDB.setNullable(stmt, 15, hostnameList);
            stmt.setInt(16, requestLevel);
            stmt.setInt(17, requestWindow);
            stmt.setString(18, getCurrentUserName());
            stmt.execute();
            requestId = stmt.getLong(1);
            reqId = new SMDBObjectID(requestId, "report_request");
            // The name for the event is read back from the procedure's in/out parameter 2, not
            // taken from requestName, so listeners see the name as stored.
            String reportName = stmt.getString(2);
            SMDBObjectID subcatID = null ;
            if (request.getSubCategory() != null) {
                subcatID = ((SMDBObject)request.getSubCategory()).getObjectID();
            }
            SMReportEvent event = 
                new SMReportEvent(reqId, type, "report_request", reportName, 
                          ((SMDBObject)request.getCategory()).getObjectID(), subcatID);
            Vector properties = request.getTemplate().getPropertyGroup().getPropertySet();
            // Properties and filter rows go through the same connection as the request row. The
            // commit below covers all of them, so a failure in any of them, once rolled back,
            // leaves none saved.
            save(properties, con, requestId);
            // report types 5, 11, 12 and 13 have no filter criteria to save
            if (request.getReportType() != 5 &&
                request.getReportType() != 11 && 
                request.getReportType() != 12 && 
                request.getReportType() != 13) { 
                String filterCriteria = null;
                if (filter != null) {
                    filterCriteria = filter.getFilterExp();
                }
                saveAllFilterCriteria(filterCriteria, requestId, con);
            }           
            // The commit comes before the event. Listeners are told only about changes that were
            // committed; a failed commit goes to the rollback path and fires no event.
            con.commit();
            committed = true;
            MrReportServiceImpl.fireEvent(event);
            return reqId;
        } catch (SMLengthException e) {
            // The length and argument failures return null without committing. The caller closes
            // the connection.
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SMLengthException exception");
            return null;
        } catch (IllegalArgumentException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got IllegalArgumentException exception");
            return null;
        } catch (SQLException e) {
            MSDB.rollback(con);
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");

            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else if (e.getMessage().indexOf("DUPLICATE_INDEX") >= 0) {
                throw new SMDuplicateException(e);
            } else if (e.getMessage().indexOf("STALE_DATA") >= 0) {
                throw new SMStaleDataException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            if (!committed) {
                MSDB.rollback(con);
            }
            MrReportTools.close(stmt);
        }
    }


    /** 
     * Saves the given report request on to the DB.
     * @param request report request to be saved
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException missing data for the filter 
     * criteria somewhere.
     * @exception SMDuplicateException  DB returns a error saying 
     * insert failed.
     * @exception SMStaleDataException  timestamp of the object being saved
     * is older.
     */


    public SMDBObjectID save(SMReportRequest request) 
           throws SMDatabaseException, SMNoSuchObjectException,
           SMDuplicateException, SMStaleDataException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method save for report request");

        String[] IPList = request.getIPList();
        String[] agentList = request.getAgentList();
        try {
            // IP addresses are mapped to hostnames only when both lists are present. The request
            // passed in has its agent list replaced before it is saved.
            if ((agentList != null) && (IPList != null)) {
                String[] hostnameList = MrReportTools.convertIPtoHostname(agentList, IPList);
                request.setAgentList(hostnameList);
            }
        } catch (SMLengthException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SMLengthException exception");
            // This return happens before a connection is taken, so nothing reaches the database.
            return null;
        }

        Connection con = MSDB.getConnection();      
        try {
            return save(request, con);
        } finally {    
            MSDB.closeConnection(con);
        }
    }



    /** 
     * Saves a given report request with a new name.
     * @param request request to be copied
     * @param newName name for the request to be saved with
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException missing data for the filter 
     * criteria somewhere.
     * @exception SMDuplicateException  DB returns a error saying 
     * insert failed.
     * @exception SMStaleDataException  timestamp of the object being saved
     * is older.
     */

    public SMDBObjectID save(SMReportRequest request, String newName) 
            throws SMDatabaseException, SMNoSuchObjectException,
            SMDuplicateException, SMStaleDataException {


        debugLogWriter.println("MrReportTemplateController: " + 
                               "Inside method save request with name");

        Connection con = null;    
        CallableStatement stmt = null;

        con = MSDB.getConnection();  
        try {

            stmt = con.prepareCall("{call sp_copy_report_request(?,?,?,?,?,?,?)}");
          
            stmt.registerOutParameter(2, Types.NUMERIC);
            stmt.registerOutParameter(6,Types.TIMESTAMP);
            stmt.registerOutParameter(7, Types.TIMESTAMP);
            MSDB.setNullable(stmt, 6, ((SMReportComponent)request).getUpdateTime());    
            MSDB.setNullable(stmt, 7, ((SMReportComponent)request).getCreateTime());
            // The source request must already have an object id. The copy is made inside the
            // procedure from the stored row, and the description passed in goes with it.
            stmt.setLong(1, ((SMDBObject)request).getObjectID().getID());   
            stmt.setString(3, newName);
            MSDB.setNullable(stmt, 4, ((SMReportComponent)request).getDescription());
            stmt.setString(5, getCurrentUserName());
            stmt.execute();
            long requestId = stmt.getLong(2);
            SMDBObjectID rid = new SMDBObjectID(requestId, "report_request");
            SMDBObjectID subcatID = null;
            if (request.getSubCategory() != null) {
                subcatID = ((SMDBObject)request.getSubCategory()).getObjectID();
            }

            // A copy always creates a new row, so the event type is fixed at 2. The event carries
            // newName as given, not a name read back from the procedure.
            SMReportEvent event = new SMReportEvent(rid, 2, 
                                          "report_request", newName, 
                                          ((SMDBObject)request.getCategory()).getObjectID(), subcatID);

            con.commit();
            MrReportServiceImpl.fireEvent(event);
            return rid;
        } catch (SMLengthException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SMLengthException exception");
            MSDB.rollback(con);
            return null;
        } catch (IllegalArgumentException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got IllegalArgumentException exception");
            MSDB.rollback(con);
            return null;
        } catch (SQLException e) {
            MSDB.rollback(con);
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");

            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else if (e.getMessage().indexOf("DUPLICATE_INDEX") >= 0) {
                throw new SMDuplicateException(e);
            } else if (e.getMessage().indexOf("STALE_DATA") >= 0) {
                throw new SMStaleDataException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
            MSDB.closeConnection(con);
        }
    }

    /** 
     * Saves a given composite report request on to the DB.
     * @param request composite report request to be saved
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException missing data for the filter 
     * criteria somewhere.
     * @exception SMDuplicateException  DB returns a error saying 
     * insert failed.
     * @exception SMStaleDataException  timestamp of the object being saved
     * is older.
     */

    public SMDBObjectID save(SMReportCompositeRequest request) 
           throws SMDatabaseException, SMNoSuchObjectException,
           SMDuplicateException, SMStaleDataException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method save for composite request");

        SMDBObjectID reportId = null ;
        Connection con = null;
        con = MSDB.getConnection();  
        long requestId = 0;

        CallableStatement stmt = null;

        // the event type depends on whether the request has no id yet
        int type = 1;

        if (((SMDBObject)request).getObjectID() == null) {
            type = 2;
        }
        
        try {
            stmt = con.prepareCall("{call sp_save_composite_request(?,?,?,?,?,?,?,?,?)}");
            stmt.registerOutParameter(1, Types.NUMERIC);
            stmt.registerOutParameter(8, Types.TIMESTAMP);
            stmt.registerOutParameter(9, Types.TIMESTAMP);
            stmt.registerOutParameter(2, Types.VARCHAR); 

            MSDB.setNullable(stmt, 1, ((SMDBObject)request).getObjectID());
            MSDB.setNullable(stmt, 8, ((SMReportComponent)request).getUpdateTime());
            MSDB.setNullable(stmt, 9, ((SMReportComponent)request).getCreateTime());
            stmt.setString(2, ((SMReportComponent)request).getName());
            MSDB.setNullable(stmt, 3, ((SMReportComponent)request).getDescription());
            stmt.setLong(4, ((SMDBObject)request.getCategory()).getObjectID().getID());
   
            SMDBObjectID subcategoryID = null;
            if (request.getSubCategory() != null) {
                subcategoryID = ((SMDBObject)request.getSubCategory()).getObjectID();
            }

            MSDB.setNullable(stmt, 5, subcategoryID);
            // The request type is fixed at 6, the value every reader here uses to recognise a
            // composite request.
            stmt.setInt(6, 6);
            stmt.setString(7, getCurrentUserName());
            stmt.execute();
            String reportName = stmt.getString(2);
            requestId = stmt.getLong(1);
            reportId = new SMDBObjectID(requestId, "report_composite_request");
           
            CallableStatement childRequestStmt = null;
            Enumeration requestEnum = request.getRequests().elements();
            // Each child is linked by its existing object id, so every child must already be
            // saved. The child statement is closed before the next is prepared.
            while (requestEnum.hasMoreElements()) {
                try{
                    SMReportRequest childRequest = (SMReportRequest) requestEnum.nextElement() ;
                    childRequestStmt = con.prepareCall("{call sp_save_child_request(?,?,?,?,?)}");
                    childRequestStmt.setLong(1, requestId) ;
                    childRequestStmt.registerOutParameter(4, Types.TIMESTAMP);
                    childRequestStmt.registerOutParameter(5, Types.TIMESTAMP);
                    long childrequestID = ((SMDBObject)childRequest).getObjectID().getID() ;
                    childRequestStmt.setLong(2, childrequestID);
                    childRequestStmt.setString(3, getCurrentUserName());
                    childRequestStmt.execute() ;
                    childRequestStmt.close();
                } catch (SQLException e) {
                    MrReportTools.close(childRequestStmt);
                    throw e;
                }
            }
            SMDBObjectID subcatID = null;
            if (request.getSubCategory() != null) {
                subcatID = ((SMDBObject)request.getSubCategory()).getObjectID();
            }        
            SMReportEvent event = 
                new SMReportEvent(reportId, type, 
                              "report_composite_request", 
                              reportName,
                              ((SMDBObject)request.getCategory()).getObjectID(), subcatID);

            // The parent row and all child links are committed together, and the event fires only
            // after that commit.
            con.commit();
            MrReportServiceImpl.fireEvent(event);
            return reportId;
       } catch (SMLengthException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SMLengthException exception");
            MSDB.rollback(con);
            return null;
       } catch (IllegalArgumentException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got IllegalArgumentException exception");
            MSDB.rollback(con);
            return null;
       } catch (SQLException e) {
            MSDB.rollback(con);
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");

            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else if (e.getMessage().indexOf("DUPLICATE_INDEX") >= 0) {
                throw new SMDuplicateException(e);
            } else if (e.getMessage().indexOf("STALE_DATA") >= 0) {
                throw new SMStaleDataException(e);
            } else {
                throw new SMDatabaseException(e);
            }
       } finally {
           MrReportTools.close(stmt);
           MSDB.closeConnection(con);
       }
    }


    /** 
     * Saves a given composite report request with a new name on to the DB.
     * @param request composite report request to be saved
     * @param newName name of the new request
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException missing data for the filter 
     * criteria somewhere.
     * @exception SMDuplicateException  DB returns a error saying 
     * insert failed.
     * @exception SMStaleDataException  timestamp of the object being saved
     * is older.
     */

    public SMDBObjectID save(SMReportCompositeRequest request, String newName) 
            throws SMDatabaseException, SMNoSuchObjectException,
            SMDuplicateException, SMStaleDataException {


        debugLogWriter.println("MrReportTemplateController: " + 
                               "Inside method save composite request with name");
        Connection con = null;
        CallableStatement stmt = null;
        con = MSDB.getConnection();  
        try {
            // The composite copy uses the same procedure as a plain request copy. Only the id tag
            // and the event source mark the result as a composite.
            stmt = con.prepareCall("{call sp_copy_report_request(?,?,?,?,?,?,?)}");
          
            stmt.registerOutParameter(2, Types.NUMERIC);
            stmt.registerOutParameter(6,Types.TIMESTAMP);
            stmt.registerOutParameter(7, Types.TIMESTAMP);
            MSDB.setNullable(stmt, 6, ((SMReportComponent)request).getUpdateTime());    
            MSDB.setNullable(stmt, 7, ((SMReportComponent)request).getCreateTime());
            stmt.setLong(1, ((SMDBObject)request).getObjectID().getID());   
            stmt.setString(3, newName);
            MSDB.setNullable(stmt, 4, ((SMReportComponent)request).getDescription());
            stmt.setString(5, getCurrentUserName());
            stmt.execute();
            long requestId = stmt.getLong(2);
            // Whether the copy also brings over the child links depends on sp_copy_report_request,
            // since no child statement is run here.
            SMDBObjectID rid = new SMDBObjectID(requestId, "report_composite_request");
            SMDBObjectID subcatID = null;
            if (request.getSubCategory() != null) {
                subcatID = ((SMDBObject)request.getSubCategory()).getObjectID();
            }
    
            SMReportEvent event = new SMReportEvent(rid, 2,
                                          "report_composite_request", newName, 
                                          ((SMDBObject)request.getCategory()).getObjectID(), subcatID);
            con.commit();
            MrReportServiceImpl.fireEvent(event);
            return rid;
        } catch (SMLengthException e) {
            MSDB.rollback(con);
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SMLengthException exception");
            return null;
        } catch (IllegalArgumentException e) {
            MSDB.rollback(con);
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got IllegalArgumentException exception");
            return null;
        } catch (SQLException e) {
            MSDB.rollback(con);
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");

            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else if (e.getMessage().indexOf("DUPLICATE_INDEX") >= 0) {
                throw new SMDuplicateException(e);
            } else if (e.getMessage().indexOf("STALE_DATA") >= 0) {
                throw new SMStaleDataException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
            MSDB.closeConnection(con);
        }
    }


    /** 
     * deletes the given report request
     * @param id report request id to be deleted.
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException requested report is not found
     * in the DB
     * @exception SMReferenceExistsException reference to
     * the request exists somewhere.
     */

    public void deleteReportRequest(SMDBObjectID id)
        throws SMDatabaseException, SMNoSuchObjectException,
        SMReferenceExistsException  {    

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method deleteReportRequest");
        Connection con = MSDB.getConnection();
        PreparedStatement stmt = null;

        try {
            stmt = con.prepareCall("{call sp_delete_report_request(?)}");

            MSDB.setNullable(stmt, 1, id);
            stmt.execute();
            con.commit();
            // Deletes fire their events with type 3. For requests, the category and subcategory
            // ids in the event are null.
            SMReportEvent event = new SMReportEvent(id, 3, 
                                          "report_request", null, null, null);
            MrReportServiceImpl.fireEvent(event);
        } catch (SMLengthException e) {
            MSDB.rollback(con);
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SMLengthException exception");
        } catch (IllegalArgumentException e) {
            MSDB.rollback(con);
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got IllegalArgumentException exception");
        } catch (SQLException e) {
            MSDB.rollback(con);
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");
            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else if (e.getMessage().indexOf(REFERENCES_EXIST) >= 0) {
                throw new SMReferenceExistsException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
            MSDB.closeConnection(con);
        }
    }



    /** 
     * Deletes the given composite report request 
     * @param id report request id to be deleted.
     * @exception SMDatabaseException any invalid db operations which is 
     * not taken care of.
     * @exception SMNoSuchObjectException requested report is not found
     * in the DB
     * @exception SMReferenceExistsException reference to
     * the request exists somewhere.
     */

    public void deleteReportCompositeRequest(SMDBObjectID id) 
           throws SMDatabaseException, SMNoSuchObjectException,
           SMReferenceExistsException {    

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method deleteReportCompositeRequest");

        Connection con = MSDB.getConnection();
        PreparedStatement stmt = null;

        try {
            // Composite requests are deleted through the same procedure as plain requests. Only
            // the source name in the event differs.
            stmt = con.prepareCall("{call sp_delete_report_request(?)}");

            MSDB.setNullable(stmt, 1, id);
            stmt.execute();
            con.commit();
            SMReportEvent event = 
                new SMReportEvent(id,  3,
                                "report_composite_request", null, null, null);
            MrReportServiceImpl.fireEvent(event);
        } catch (SMLengthException e) {
            MSDB.rollback(con);
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SMLengthException exception");
        } catch (IllegalArgumentException e) {
            MSDB.rollback(con);
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got IllegalArgumentException exception");
        } catch (SQLException e) {
            MSDB.rollback(con);
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");
            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else if (e.getMessage().indexOf(REFERENCES_EXIST) >= 0) {
                throw new SMReferenceExistsException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
            MSDB.closeConnection(con);
        }
    }


    /** 
     * For a given cstate adds the hosts found to the given list.
     * @param cstate cstate to be supplied.
     * @param con valid Connection object ,must be a non-null value
     * @param hostList vector to which the SMReportHost objects are added
     */

    private void getReportHosts(int cstate, Connection con, Vector hostList)
            throws SMDatabaseException, SMNoSuchObjectException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method getReportHosts, cstate = " + cstate);

        CallableStatement stmt = null;

        try {
            stmt = con.prepareCall("{call sp_get_prm_hosts(?,?,?)}");
            stmt.setInt(1, cstate);
            // The current time is sent with the cstate, and the procedure uses both to choose the
            // hosts.
            MrReportTools.setDate(stmt, 2, new Date());
            stmt.registerOutParameter(3, OracleTypes.CURSOR);
            stmt.execute();
            OracleResultSet rs = (OracleResultSet) stmt.getObject(3);

            String ip = null;
            String hostname = null;
            int port = 0;
            int cs = 0;
            Date date = null;
            SMReportHost host = null;
            boolean alertable = false;
            long lastAccessTime = 0L;
            // Rows are appended to the caller's vector, so several calls can fill one list.
            while (rs.next()) {
                try {
                    ip = rs.getString("ip_address");
                    hostname = rs.getString("hostname");
                    port = rs.getInt("port");
                    date = MrReportTools.getDate(rs, "timestamp");
                   
                    // an alert flag of 0 means the host is alertable

                    int alertFlag = rs.getInt("alert_flag"); 

                    // getInt reads a NULL alert_flag as 0, so such a host counts as alertable.
                    if (alertFlag == 0) {
                        alertable = true;
                    } else {
                        alertable = false;
                    }
                    // The time is reset for each row, so a host with no timestamp gets 0 instead
                    // of the previous host's time.
                    lastAccessTime = 0L;
                    if (date != null) {
                        lastAccessTime = date.getTime();
                    }
                    host = new SMReportHost(ip, hostname, port, cstate, alertable, lastAccessTime);
                    hostList.addElement(host);
                } catch (IllegalArgumentException e2) {
                    debugLogWriter.println("MrReportTemplateController: " + 
                                                   "Exception in forming SMReporthosts error.");
                }
            }
        } catch (SQLException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");
            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
        }
        debugLogWriter.println("MrReportTemplateController: " +
                               "Hosts being returned from getReportHosts = " + hostList);

    }

    /** 
     * returns the hosts for the given cstate; cstate 0 returns the
     * hosts of cstates 1, 2 and 3.
     * @param cstate cstate to be supplied.
     * @return hosts SMReportHost[] list of hosts 
     */


    public SMReportHost[] getPRMHosts(int cstate)
        throws SMDatabaseException, SMNoSuchObjectException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method getPRMHosts, cstate = " + cstate);

        Connection con = MSDB.getConnection();
        Vector vect = new Vector();    
        try {    
            // cstate 0 gathers cstates 1, 2 and 3 in that order into one array. Any other value
            // gives an empty array. If one of the three lookups throws, nothing is returned.
            switch (cstate) {
                case 1:
                case 2:
                case 3:
                    getReportHosts(cstate, con, vect);
                    break;
                
                case 0:
                    getReportHosts(1, con, vect);
                    getReportHosts(2, con, vect);
                    getReportHosts(3, con, vect);
                    break;
                
                default:    
                    break;
            }

            debugLogWriter.println("MrReportTemplateController: Hosts being returned = " + vect);
            SMReportHost[] hosts = new SMReportHost[vect.size()];

            vect.copyInto(hosts);
            return hosts;
        } finally {
            MSDB.closeConnection(con);
        }
    }


    /** 
     * Returns the logged properties for a given host.
     * @param host hostname of the agent for which the properties are to be
     * retreived
     * @param cstate value passed along with the host's IP address.
     * @return Vector the SMReportProperty objects found
     */

    public Vector getLoggedProperties(String host, int cstate)
        throws SMDatabaseException, SMNoSuchObjectException, 
        UnknownHostException {

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method getLoggedProperties, Host = " + 
                                       host + " Port=" + cstate);

        // The host name is turned into an IP address before a connection is taken, so an unknown
        // host throws UnknownHostException without touching the database.
        String agentIPAddr = 
            MSReportHostAddrMapper.getInstance().getIPAddress(host);

        debugLogWriter.println("MrReportTemplateController: " + 
                                       "Inside method getLoggedProperties, Host = " + 
                                       agentIPAddr + " Port=" + cstate);

        Connection con = MSDB.getConnection();
        CallableStatement stmt = null;
        Vector vect = new Vector();

        try {
            stmt = con.prepareCall("{call sp_get_logged_properties(?,?,?,?)}");
            stmt.setString(1, agentIPAddr);
            // The second parameter is the cstate, although the log lines call it Port.
            stmt.setInt(2, cstate);
            MrReportTools.setDate(stmt, 3, new Date());
            stmt.registerOutParameter(4, OracleTypes.CURSOR);
            stmt.execute();
            OracleResultSet rs = (OracleResultSet) stmt.getObject(4);
            SMReportProperty property = null;

            while (rs.next()) {
                property = new SMReportProperty(rs.getString("property"), 
                                 rs.getString("property_instance"), 
                                 rs.getString("module"),
                                 rs.getString("module_instance"),
                                 rs.getString("units"),
                                 new SMDBObjectID(rs.getLong("property_id"),
                                 "report_property"));
                property.setDataType(rs.getString("data_type"));
                property.setLovPresent(rs.getString("lov_available"));
                property.setI18nKey(rs.getString("i18n_key"));
                property.setFilterAllowed(rs.getString("filter_allowed")); 
                // Logged properties are always given property type 5, whatever the row holds.
                property.setPropertyType(5); 
                property.setChanged(false);
                debugLogWriter.println("MrReportTemplateController: got the property "
                                       + property.toString());
                vect.addElement(property);
            }
        } catch (SQLException e) {
            debugLogWriter.println("MrReportTemplateController: " + 
                                           "got SQLException exception");
            if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(e);
            } else {
                throw new SMDatabaseException(e);
            }
        } finally {
            MrReportTools.close(stmt);
            MSDB.closeConnection(con);
        }
       return vect;
    }


    /** 
     * For connecting to db , username is needed.
     * This is retreived out of the context and returned.
     * @return currentUserName
     */

    public String getCurrentUserName() {

        // This needs the service passed to the constructor. The returned user is stored as
        // updated_by on every save and copy.
        return 
            service.getUserSecurityCredential().getUser();
    }

}
