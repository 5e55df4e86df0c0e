package com.sun.symon.tools.migration;

import com.sun.symon.tools.migration.datasource.MdDataSource;
import com.sun.symon.tools.migration.datasource.MdRecord;
import com.sun.symon.tools.migration.datasource.MdTable;
import com.sun.symon.tools.migration.datasource.MdTableSpace;
import com.sun.symon.tools.migration.function.MfFunction;
import com.sun.symon.tools.migration.function.MfFunctionCallContext;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * TmLookupFamily looks up and returns a family type in the oracle database
 * Format: TmLookupFamily(table, attribute, db_addr)
 */
public class TmLookupFamily extends MfFunction {

    /**
     * Maps a family name to its family_type_id. It is filled once from the family_type table and
     * grows with every row the stored procedure returns.
     */
    private final HashMap familyTypes = new HashMap();
    private boolean loaded = false;
    private Connection connection;

    /**
     * Constructor
     */
    public TmLookupFamily() {
        super("TmLookupFamily");
    }

    /**
     * Adds family type to the database
     * @param family the family to add
     * @param licensingWeights the weights of the family
     * @throws SQLException
     */
    private String addFamilyType(String family, String licensingWeights)
            throws SQLException {
        // Parameter 2 is sent as 1 and also registered as output. It returns the row id of the
        // family that was found or created. The id is cached so later lookups of the same family
        // skip the database.
        String rValue = "1";
        long rowId = 1;
        String functionName = "{call topo_family_find_create(?, ?)}";
        CallableStatement statement = connection.prepareCall(functionName);
        try {
            statement.setString(1, family);
            statement.registerOutParameter(2, java.sql.Types.BIGINT);
            statement.setLong(2, rowId);
            statement.execute();
            rowId = statement.getLong(2);
            rValue = String.valueOf(rowId);
            if (!connection.getAutoCommit()) connection.commit();
        } finally {
            statement.close();
        }
        familyTypes.put(family, rValue);
        return rValue;
    }

    /**
     * execute method invokes a DB function that performs the actual work
     */
    public String execute(MfFunctionCallContext context, String[] args)
            throws Exception {

        // Exactly three arguments are required; null or any other count throws before the
        // connection is touched.
        if (args == null || args.length != 3) {

            throw new IllegalArgumentException(
                    "expected 3 arguments: " + getUsage());
        }

        // The family name is taken from the three arguments by EXTRACT_RAIMA_STRING2.
        String family = EXTRACT_RAIMA_STRING2.execute(context, args);

        // Save the ORACLE connection
        connection =
                ((TmJDBCDataSource) context.getTargetMdDataSource()).getConnection();

        return getFamilyType(family);

    }

    /**
     * Return family type from the database. If not find family type in the
     * oracle database, insert one
     * @param family the family to look for in the database
     * @return family type string
     */
    private String getFamilyType(String family) throws Exception {

        // The table is read only on the first call. After that, lookups use the cache and only
        // unknown families reach the database.
        if (!loaded) {
            loadFamilyTypes();
        }
        // Lookup family in the table
        String familyType = (String) (familyTypes.get(family));

        // if not found
        if (familyType == null) {
            // Insert family into the table
            familyType = addFamilyType(family, "0");
        }

        return familyType;
    }

    public String getUsage() {
        return getName() + "(table, attribute, db_addr):AssembledString";
    }

    /**
     * Synchronized, and loaded is checked again inside, so two first calls load the table only
     * once. The attribute names must match the columns that are read below.
     */
    private synchronized void loadFamilyTypes() throws Exception {

        if (loaded) {
            return;
        }

        // Create mdtable
        MdTableSpace ts = MdTableSpace.getInstance("oracle");
        MdTable mdTable = ts.newMdTable("family_type");
        mdTable.newMdAttribute("family_type_id", 2,
                null, null);
        mdTable.newMdAttribute("family", 7,
                null, null);
        mdTable.newMdAttribute("licensing_weights_id",
                2, null, null);

        MdDataSource mdDataSource = MdDataSource.getInstance(mdTable);
        // Opened in mode 1, the mode TmMain uses for source tables.
        mdDataSource.open(1);

        MdRecord mdRecordSource;

        while ((mdRecordSource = mdDataSource.read()) != null) {
            familyTypes.put(mdRecordSource.getMdValue("family").toString(),
                    mdRecordSource.getMdValue("family_type_id").toString());
        }

        mdDataSource.close();
        loaded = true;
    }

    public static void main(String[] args) throws Exception {
    }

}
