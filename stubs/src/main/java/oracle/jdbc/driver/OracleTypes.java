// Stands in for oracle.jdbc.driver.OracleTypes of Oracle's JDBC driver: the type codes the code
// registers out-parameters with. CURSOR (a REF CURSOR) is turned into a PostgreSQL refcursor by
// the statements that oracle.jdbc.pool.OracleConnectionCacheImpl hands out.
package oracle.jdbc.driver;

import java.sql.Types;

public class OracleTypes
{
    public static final int INTEGER = Types.INTEGER;
    public static final int TIMESTAMP = Types.TIMESTAMP;
    public static final int CURSOR = -10;
}
