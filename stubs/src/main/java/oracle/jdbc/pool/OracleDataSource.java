// Stands in for oracle.jdbc.pool.OracleDataSource of Oracle's JDBC driver: the connection settings
// MSDB reads from dbase.cfg, handed on to the PostgreSQL driver's data source.
package oracle.jdbc.pool;

import org.postgresql.ds.PGConnectionPoolDataSource;
import org.postgresql.jdbc.AutoSave;

public class OracleDataSource
{
    final PGConnectionPoolDataSource pg = new PGConnectionPoolDataSource();

    public OracleDataSource()
    {
        // As on Oracle, a failed statement undoes only itself, not the whole open transaction.
        pg.setAutosave(AutoSave.ALWAYS);
    }

    public void setDriverType(String driverType)
    {
        // One PostgreSQL driver serves every driver type (thin, oci).
    }

    /**
     * Takes the URL in Oracle's form, prefix:@host:port:database (the prefix from dbase.cfg, e.g.
     * jdbc:postgresql), and gives the driver prefix://host:port/database.
     */
    public void setURL(String url)
    {
        int at = url.indexOf(":@");
        if (at >= 0)
        {
            String[] hostPortDb = url.substring(at + 2).split(":");
            url = url.substring(0, at) + "://" + hostPortDb[0] + ":" + hostPortDb[1]
                + "/" + hostPortDb[2];
        }
        pg.setURL(url);
    }

    public void setUser(String user)
    {
        pg.setUser(user);
    }

    public void setPassword(String password)
    {
        pg.setPassword(password);
    }
}
