// Stands in for oracle.sql.ArrayDescriptor of Oracle's JDBC driver: describes a named collection
// type of the database. Here the name (e.g. REPORT.STR_ARRAY) is a PostgreSQL domain over an array
// type (db/ creates them); the descriptor finds the element type oracle.sql.ARRAY builds with.
package oracle.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ArrayDescriptor
{
    final String elementType;

    private ArrayDescriptor(String elementType)
    {
        this.elementType = elementType;
    }

    public static ArrayDescriptor createDescriptor(String name, Connection conn)
        throws SQLException
    {
        PreparedStatement ps = conn.prepareStatement(
            "select e.typname from pg_type d join pg_type a on a.oid = d.typbasetype"
            + " join pg_type e on e.oid = a.typelem where d.oid = to_regtype(?)");
        try
        {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            if (!rs.next())
            {
                throw new SQLException("invalid name pattern: " + name);
            }
            return new ArrayDescriptor(rs.getString(1));
        }
        finally
        {
            ps.close();
        }
    }
}
