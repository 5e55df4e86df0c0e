// Stands in for oracle.jdbc.pool.OracleConnectionPoolDataSource of Oracle's JDBC driver: gives
// OracleConnectionCacheImpl the PostgreSQL driver's pooled (physical) connections.
package oracle.jdbc.pool;

import java.sql.SQLException;

import javax.sql.PooledConnection;

public class OracleConnectionPoolDataSource extends OracleDataSource
{
    public PooledConnection getPooledConnection() throws SQLException
    {
        return pg.getPooledConnection();
    }

    public PooledConnection getPooledConnection(String user, String password)
        throws SQLException
    {
        return pg.getPooledConnection(user, password);
    }
}
