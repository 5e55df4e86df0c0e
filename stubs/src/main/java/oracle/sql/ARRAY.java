// Stands in for oracle.sql.ARRAY of Oracle's JDBC driver: a collection value to bind as a stored
// procedure parameter. Here it is a PostgreSQL array of the descriptor's element type, made on the
// given connection; OraclePreparedStatement.setARRAY binds it.
package oracle.sql;

import java.sql.Array;
import java.sql.Connection;
import java.sql.SQLException;

public class ARRAY
{
    private final Array array;

    public ARRAY(ArrayDescriptor type, Connection conn, Object elements)
        throws SQLException
    {
        array = conn.createArrayOf(type.elementType, (Object[]) elements);
    }

    /** The PostgreSQL array, for the statements' setARRAY. */
    public Array getSQLArray()
    {
        return array;
    }
}
