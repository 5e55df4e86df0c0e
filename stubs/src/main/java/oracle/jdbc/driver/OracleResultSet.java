// Stands in for oracle.jdbc.driver.OracleResultSet of Oracle's JDBC driver: the type of the result
// set a REF CURSOR out-parameter gives. Here it is the PostgreSQL driver's result set of the
// refcursor; the code reads it only through java.sql.ResultSet.
package oracle.jdbc.driver;

import java.sql.ResultSet;

public interface OracleResultSet extends ResultSet
{
}
