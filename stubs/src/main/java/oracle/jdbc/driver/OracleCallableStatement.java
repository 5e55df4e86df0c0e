// Stands in for oracle.jdbc.driver.OracleCallableStatement of Oracle's JDBC driver: the type of
// the stored procedure calls that the connections of oracle.jdbc.pool.OracleConnectionCacheImpl
// give, on the PostgreSQL driver.
package oracle.jdbc.driver;

import java.sql.CallableStatement;

public interface OracleCallableStatement extends CallableStatement, OraclePreparedStatement
{
}
