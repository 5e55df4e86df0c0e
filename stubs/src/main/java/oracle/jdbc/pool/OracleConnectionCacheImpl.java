// Stands in for oracle.jdbc.pool.OracleConnectionCacheImpl of Oracle's JDBC driver: a cache of
// physical connections from an OracleConnectionPoolDataSource (the PostgreSQL driver's). Closing a
// connection it gave hands it back. Its connections give statements with Oracle's extensions, done
// on PostgreSQL: a CURSOR (-10) out-parameter is a refcursor whose getObject gives an
// OracleResultSet, and setARRAY binds an oracle.sql.ARRAY as a PostgreSQL array.
package oracle.jdbc.pool;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.jdbc.driver.OracleResultSet;
import oracle.jdbc.driver.OracleTypes;
import oracle.sql.ARRAY;

public class OracleConnectionCacheImpl
{
    /** Beyond the max limit new connections are made; only max are kept. */
    public static final int DYNAMIC_SCHEME = 1;
    /** At the max limit getConnection waits until one is handed back. */
    public static final int FIXED_WAIT_SCHEME = 2;
    /** At the max limit getConnection returns null. */
    public static final int FIXED_RETURN_NULL_SCHEME = 3;

    private final OracleConnectionPoolDataSource ds_;
    private final LinkedList<PooledConnection> idle_ = new LinkedList<PooledConnection>();
    private final Set<PooledConnection> inUse_ = new HashSet<PooledConnection>();
    private int scheme_ = DYNAMIC_SCHEME;
    private int minLimit_ = 0;
    private int maxLimit_ = 1;

    public OracleConnectionCacheImpl(OracleConnectionPoolDataSource ds)
    {
        ds_ = ds;
    }

    public synchronized Connection getConnection() throws SQLException
    {
        while (scheme_ != DYNAMIC_SCHEME && inUse_.size() >= maxLimit_)
        {
            if (scheme_ == FIXED_RETURN_NULL_SCHEME)
            {
                return null;
            }
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                throw new SQLException(e);
            }
        }
        PooledConnection pc = idle_.poll();
        if (pc == null)
        {
            pc = ds_.getPooledConnection();
            pc.addConnectionEventListener(new Returner(true));
        }
        return handOut(pc);
    }

    /** A connection for another user; it is closed, not kept, when handed back. */
    public synchronized Connection getConnection(String user, String password)
        throws SQLException
    {
        PooledConnection pc = ds_.getPooledConnection(user, password);
        pc.addConnectionEventListener(new Returner(false));
        return handOut(pc);
    }

    private Connection handOut(PooledConnection pc) throws SQLException
    {
        // On failure the driver reports a connection error, and the Returner drops pc.
        Connection conn = pc.getConnection();
        inUse_.add(pc);
        return (Connection) wrap(conn, Connection.class);
    }

    public synchronized void setCacheScheme(int scheme)
    {
        scheme_ = scheme;
    }

    public synchronized int getCacheScheme()
    {
        return scheme_;
    }

    /** Physical connections held: handed out and idle. */
    public synchronized int getCacheSize()
    {
        return inUse_.size() + idle_.size();
    }

    public synchronized int getActiveSize()
    {
        return inUse_.size();
    }

    public synchronized void setMinLimit(int min)
    {
        minLimit_ = min;
    }

    public synchronized int getMinLimit()
    {
        return minLimit_;
    }

    public synchronized void setMaxLimit(int max)
    {
        maxLimit_ = max;
    }

    public synchronized int getMaxLimit()
    {
        return maxLimit_;
    }

    /** Takes back the physical connection when its handed-out connection closes or fails. */
    private class Returner implements ConnectionEventListener
    {
        private final boolean keep_;

        Returner(boolean keep)
        {
            keep_ = keep;
        }

        public void connectionClosed(ConnectionEvent event)
        {
            PooledConnection pc = (PooledConnection) event.getSource();
            synchronized (OracleConnectionCacheImpl.this)
            {
                if (inUse_.remove(pc))
                {
                    if (keep_ && getCacheSize() < maxLimit_)
                    {
                        idle_.add(pc);
                    }
                    else
                    {
                        close(pc);
                    }
                    OracleConnectionCacheImpl.this.notifyAll();
                }
            }
        }

        public void connectionErrorOccurred(ConnectionEvent event)
        {
            PooledConnection pc = (PooledConnection) event.getSource();
            synchronized (OracleConnectionCacheImpl.this)
            {
                inUse_.remove(pc);
                idle_.remove(pc);
                close(pc);
                OracleConnectionCacheImpl.this.notifyAll();
            }
        }

        private void close(PooledConnection pc)
        {
            try
            {
                pc.close();
            }
            catch (SQLException e)
            {
                // the physical connection is gone either way
            }
        }
    }

    private static Object wrap(Object target, Class<?> type)
    {
        return Proxy.newProxyInstance(OracleConnectionCacheImpl.class.getClassLoader(),
            new Class<?>[] { type }, new OracleExtensions(target));
    }

    /**
     * Hands every call on to the PostgreSQL driver's object, adding Oracle's extensions: statements
     * are OraclePreparedStatement / OracleCallableStatement, CURSOR out-parameters are refcursors,
     * and a refcursor's getObject is an OracleResultSet.
     */
    private static class OracleExtensions implements InvocationHandler
    {
        private final Object target_;

        OracleExtensions(Object target)
        {
            target_ = target;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
            String name = method.getName();
            if (name.equals("setARRAY"))
            {
                ((PreparedStatement) target_).setArray(((Integer) args[0]).intValue(),
                    ((ARRAY) args[1]).getSQLArray());
                return null;
            }
            if (name.equals("registerOutParameter")
                && Integer.valueOf(OracleTypes.CURSOR).equals(args[1]))
            {
                args = args.clone();
                args[1] = Integer.valueOf(Types.REF_CURSOR);
            }
            if (name.equals("getLong") && target_ instanceof CallableStatement
                && args[0] instanceof Integer)
            {
                // Oracle's driver answers getLong on an INTEGER out-parameter; PostgreSQL's refuses
                Object value = ((CallableStatement) target_).getObject(((Integer) args[0]).intValue());
                return Long.valueOf(value == null ? 0 : ((Number) value).longValue());
            }
            Object result;
            try
            {
                result = method.invoke(target_, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            if (result instanceof CallableStatement)
            {
                return wrap(result, OracleCallableStatement.class);
            }
            if (result instanceof PreparedStatement)
            {
                return wrap(result, OraclePreparedStatement.class);
            }
            if (result instanceof ResultSet && name.equals("getObject"))
            {
                return wrap(result, OracleResultSet.class);
            }
            return result;
        }
    }
}
