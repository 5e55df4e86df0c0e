package com.sun.symon.tools.migration;

import com.sun.symon.tools.migration.function.MfFunction;
import com.sun.symon.tools.migration.function.MfFunctionCallContext;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <p>Title: TmCreateSequences</p>
 * <p>Description: An example of executing something on a target system, specifically a function which creates
 * a sequence on a specified table, starting after the current maximum value of a given attribute.</p>
 * @see MfFunction
 * @see MfFunctionCallContext
 */
public class TmCreateSequences extends MfFunction
{
  /**
   * Constructor.
   */
  public TmCreateSequences() {
    super("TmCreateSequences");
  }

  /**
   * Creates sequenceName to start one past the current maximum of tableName.attribute, then
   * commits unless the connection commits by itself. The names go into the SQL text as given, so
   * each must be a valid identifier.
   */
  private void createSequence(Connection connection, String sequenceName, String tableName, String attribute) throws SQLException
  {
    Statement statement = connection.createStatement();
    ResultSet resultSet = null;
    try {
      // get the max id value from the given table.attribute
      StringBuffer buf = new StringBuffer("SELECT ");
      buf.append("Max(").append(attribute);
      buf.append(") AS max_id");
      buf.append(" FROM ").append(tableName);
      resultSet = statement.executeQuery(buf.toString());
      // MAX over an empty table yields SQL NULL, which getLong reads as 0, so the start is 1; a
      // maximum of 41 gives a start of 42.
      long maxId = 1;
      if (resultSet.next()) {
        maxId = resultSet.getLong("max_id") + 1;
      }
      resultSet.close();
      resultSet = null;
      // create the sequence
      buf = new StringBuffer("CREATE SEQUENCE ");
      buf.append(sequenceName);
      buf.append(" INCREMENT BY 1");
      buf.append(" START WITH ").append(maxId);
      statement.executeUpdate(buf.toString());
      // Commits after each sequence (an auto-commit connection has already), so sequences created
      // earlier in the same call stay in place if a later one fails.
      if (!connection.getAutoCommit()) connection.commit();
    } finally {
      if (resultSet != null) {
        resultSet.close();
        resultSet = null;
      }
      statement.close();
    }
  }

  /**
   * Creates one sequence for each group of three arguments on the target data source.
   * @param callContext - holds context information which may be used to look up other information (as provided by the user in the migration map object)
   * @param args - this function expects the following args: seqName, mdTable, mdAttribute, ...
   * @return always null
   * @throws IllegalArgumentException if the number of arguments is not a positive multiple of 3
   * @throws Exception if a sequence cannot be created
   */
  public String execute(MfFunctionCallContext callContext, String[] args) throws Exception
  {
    // Arguments must come in complete triples; none, or a count such as 4, is rejected.
    if (args == null || args.length == 0 || args.length % 3 != 0) {
      throw new IllegalArgumentException("expected at least 3 argument3: "+getUsage());
    }
    // The target data source must be a TmJDBCDataSource, or the cast throws ClassCastException.
    TmJDBCDataSource tmds = (TmJDBCDataSource) callContext.getTargetMdDataSource();
    Connection connection = tmds.getConnection();
    // For example, (s1, t1, a1, s2, t2, a2) creates s1 from t1.a1 and then s2 from t2.a2.
    for (int i = 0; i < args.length; i += 3) {
      createSequence(connection, args[i], args[i+1], args[i+2]);
    }
    return null;
  }

  /**
   * Returns a string describing how to use this function .
   * @return a String
   */
  public String getUsage()
  {
    StringBuffer buf = new StringBuffer(getName());
    buf.append("(sequence, targetMdTable, targetMdAttribute, ...)");
    buf.append(":void");
    return buf.toString();
  }
}
