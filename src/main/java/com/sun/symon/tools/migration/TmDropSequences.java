package com.sun.symon.tools.migration;

import com.sun.symon.tools.migration.function.MfFunction;
import com.sun.symon.tools.migration.function.MfFunctionCallContext;
import com.sun.symon.tools.migration.util.MuDebug;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <p>Title: TmDropSequences</p>
 * <p>Description: An example of executing something on a target system, specifically a function which drops
 * sequences on the target system.</p>
 * @see MfFunction
 * @see MfFunctionCallContext
 */
public class TmDropSequences extends MfFunction
{
  /**
   * Constructor.
   */
  public TmDropSequences() {
    super("TmDropSequences");
  }

  /**
   * Drops one sequence. SQLExceptions from the drop never leave this method; only statement.close
   * can throw.
   */
  private void dropSequence(Connection connection, String seqName) throws SQLException
  {
    Statement statement = connection.createStatement();
    try {
      int result = statement.executeUpdate("DROP SEQUENCE "+seqName);
      // An update count other than 0 (the count DDL reports) becomes an SQLException, which the catch
      // below treats like a driver error.
      if (result != 0) {
        throw new SQLException(seqName+" was not dropped");
      }
    } catch (SQLException ex) {
      // errors are never rethrown; only those mentioning "exist" are reported
      if (ex.getMessage().indexOf("exist") >= 0) {
        MuDebug.println("Message="+ex.getMessage()+": "+seqName);
        ex.printStackTrace();
      }
    } finally {
      statement.close();
    }
  }

  /**
   * Drops each sequence named in the arguments on the target data source.
   * @param callContext - holds context information which may be used to look up other information (as provided by the user in the migration map object)
   * @param args - the names of the sequences to drop
   * @return always null
   * @throws IllegalArgumentException if no arguments are given
   */
  public String execute(MfFunctionCallContext callContext, String[] args) throws Exception
  {
    // At least one sequence name is required.
    if (args == null || args.length == 0) {
      throw new IllegalArgumentException("expected at least 1 argument: "+getUsage());
    }
    TmJDBCDataSource tmds = (TmJDBCDataSource) callContext.getTargetMdDataSource();
    Connection connection = tmds.getConnection();
    // Each name is dropped on its own; a failed drop does not stop the rest.
    for (int i = 0; i < args.length; i++) {
      dropSequence(connection, args[i]);
    }
    return null;
  }

  /**
   * Returns a string describing how to use this function .
   * @return a String
   */
  public String getUsage()
  {
    StringBuffer buf = new StringBuffer(getName())
      .append("(SequenceObject1, ...)")
      .append(":void");
    return buf.toString();
  }
}
