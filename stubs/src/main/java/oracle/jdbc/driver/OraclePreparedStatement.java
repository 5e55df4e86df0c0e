// Stands in for oracle.jdbc.driver.OraclePreparedStatement of Oracle's JDBC driver: setARRAY binds
// an oracle.sql.ARRAY, here as the PostgreSQL array it holds.
package oracle.jdbc.driver;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sql.ARRAY;

public interface OraclePreparedStatement extends PreparedStatement
{
    void setARRAY(int parameterIndex, ARRAY array) throws SQLException;
}
