/*
 * A table is read from and written to a relational database through JDBC. Connection settings come
 * from the data source properties: the driver class, the url, the user and the password, and any
 * other keys are passed along to the driver's connect call. Opening for reading connects and runs
 * a SELECT of every attribute, and each read turns the next row into a record. Opening for writing
 * or appending prepares an INSERT with one placeholder per attribute, and each write binds a
 * record's values by their attribute type. The connection, statement and result set are shared
 * fields that the open methods set and the close method clears, so a data source must be opened
 * before it is read or written.
 */
package com.sun.symon.tools.migration;

import com.sun.symon.tools.migration.datasource.MdAttribute;
import com.sun.symon.tools.migration.datasource.MdDataSource;
import com.sun.symon.tools.migration.datasource.MdDataSourceProperties;
import com.sun.symon.tools.migration.datasource.MdRecord;
import com.sun.symon.tools.migration.datasource.MdTable;
import com.sun.symon.tools.migration.datasource.MdTableSpace;
import com.sun.symon.tools.migration.datasource.MdValue;
import com.sun.symon.tools.migration.util.MuDebug;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The JDBC data source.
 */
public class TmJDBCDataSource extends MdDataSource {

	private String driver;
	private String url;
	private String user;
	private String password;
	/**
	 * Rebuilt on every property parse and passed to Driver.connect; it holds user and password
	 * plus every non-reserved property key.
	 */
	private final Properties dbProperties = new Properties();
	private Connection connection;
	/**
	 * Holds the SELECT in read mode or the INSERT in write and append mode; resultSet is only set
	 * in read mode.
	 */
	private PreparedStatement statement;
	private ResultSet resultSet;

	/**
	 * Constructor.
	 */
	public TmJDBCDataSource(MdTable mdTable, MdDataSourceProperties properties)
			throws Exception {
		super(mdTable, properties);
		parseProperties();
	}

	/**
	 * Clone this object. Clones do not share connections.
	 */
	@Override
	public Object clone() {
		TmJDBCDataSource clone = (TmJDBCDataSource) super.clone();
		// With the connection cleared, the clone's closeImpl does nothing until the clone has been
		// opened itself.
		clone.connection = null;
		return clone;
	}

	/**
	 * Closes this data source.
	 */
	@Override
	protected void closeImpl() throws Exception {
		if (connection != null) {
			connection.close();
			connection = null;
			// Under JDBC, closing the connection also closes its statement and result set, so the
			// references are simply dropped.
			statement = null;
			resultSet = null;
		}
	}

	public Connection getConnection() {
		return connection;
	}

	public String getDriver() {
		return driver;
	}

	public String getPassword() {
		return password;
	}

	public String getUrl() {
		return url;
	}

	public String getUser() {
		return user;
	}

	/**
	 * Test code.
	 */
	public static void main(String args[]) throws Exception {
		MdTableSpace mdTableSpace = MdTableSpace.newInstance(
				"SomeMdTableSpace", "JDBC", null);
		MdTable mdTable = mdTableSpace.newMdTable("user");
		mdTable.newMdAttribute("first_name", 7, null, null);
		mdTable.newMdAttribute("last_name", 7, null, null);
		mdTable.newMdAttribute("address", 7, null, null);
		// Prints, for example, INSERT INTO user (first_name,last_name,address) VALUES(?,?,?).
		MuDebug.println(prepareInsertStatement(mdTable));
		MuDebug.println(prepareSelectStatement(mdTable));
		MuDebug.println(prepareDeleteStatement(mdTable));
	}

	/**
	 * Opens the data source for appending.
	 */
	@Override
	protected void openAppendImpl() throws Exception {

		// Appending works the same as writing here: the same INSERT, and existing rows are left
		// alone.
		openImpl();

		// Open a statement for writing
		final String insertStatement = prepareInsertStatement(getMdTable());
		statement = connection.prepareStatement(insertStatement);
	}

	private void openImpl() throws ClassNotFoundException,
			InstantiationException, IllegalAccessException, SQLException {
		final Driver driverInstance = (Driver) Class.forName(driver)
				.newInstance();
		// Under JDBC, a driver returns null when it does not accept the url, so that case gets its
		// own check below.
		connection = driverInstance.connect(url, dbProperties);
		if (connection == null) {
			throw new SQLException("unable to connect: connection == null");
		}
		// With auto-commit on, each executeUpdate in writeImpl commits on its own, and nothing
		// here commits explicitly.
		connection.setAutoCommit(true);
	}

	/**
	 * Opens the data source for reading.
	 */
	@Override
	protected void openReadImpl() throws Exception {

		openImpl();

		// Open a statement for reading
		final String selectStatement = prepareSelectStatement(getMdTable());
		statement = connection.prepareStatement(selectStatement);
		// The query runs at open time, so each readImpl call only moves the cursor forward.
		resultSet = statement.executeQuery();
	}

	/**
	 * Opens the data source for writing.
	 */
	@Override
	protected void openWriteImpl() throws Exception {

		openImpl();

		// Open a statement for writing
		final String insertStatement = prepareInsertStatement(getMdTable());
		statement = connection.prepareStatement(insertStatement);
	}

	@Override
	protected void parsePropertiesImpl(MdDataSourceProperties properties) {
		driver = properties.getProperty("driver");
		url = properties.getProperty("url");
		user = properties.getProperty("user");
		password = properties.getProperty("password");
		// Cleared first so that keys from an earlier set of properties do not carry over into the
		// next connect.
		dbProperties.clear();
		if (user != null) {
			dbProperties.put("user", user);
		}
		if (password != null) {
			dbProperties.put("password", password);
		}
		// Copy additional properties to the database properties (part of the
		// connect call)
		Enumeration keys = properties.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			// Keys other than the four reserved ones are copied as they are, so an extra property
			// key reaches the driver unchanged.
			if (!key.equals("driver") && !key.equals("url")
					&& !key.equals("user") && !key.equals("password")) {
				dbProperties.put(key, properties.getProperty(key));
			}
		}
		setName(url);
	}

	public final static String prepareDeleteStatement(MdTable mdTable) {
		final StringBuffer sb = new StringBuffer("DELETE FROM ");
		sb.append(mdTable.getName());

		return sb.toString();
	}

	/**
	 * @return the SQL insert statement for <code>mdTable</code>.
	 */
	public static String prepareInsertStatement(MdTable mdTable) {
		final int attributes = mdTable.attributes();
		final StringBuffer sb = new StringBuffer();
		// Columns follow attribute index order, which writeImpl relies on when it binds attribute
		// i to parameter i+1.
		sb.append("INSERT INTO ").append(mdTable.getName()).append(" (");
		for (int i = 0; i < attributes; ++i) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(mdTable.getMdAttribute(i).getName());
		}
		sb.append(") VALUES(");
		for (int i = 0; i < attributes; ++i) {
			if (i > 0) {
				sb.append(',');
			}
			// One placeholder per attribute, so three attributes give VALUES(?,?,?).
			sb.append('?');
		}
		sb.append(')');

		return sb.toString();
	}

	/**
	 * @return the SQL select statement for <code>mdTable</code>.
	 */
	public static String prepareSelectStatement(MdTable mdTable) {
		final int attributes = mdTable.attributes();
		final StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		for (int i = 0; i < attributes; ++i) {
			if (i > 0) {
				sb.append(',');
			}
			// The column order matches attribute order, so read can map column i+1 back to
			// attribute i.
			sb.append(mdTable.getMdAttribute(i).getName());
		}
		sb.append(" FROM ").append(mdTable.getName());

		return sb.toString();
	}

	/**
	 * Read the next record from <code>resultSet</code> using
	 * <code>mdTable</code> as template.
	 */
	public static MdRecord read(MdTable mdTable, ResultSet resultSet)
			throws SQLException {
		MdRecord mdRecord = null;
		// Null is returned once the rows run out, and callers treat that as the end of the data.
		if (resultSet.next()) {
			mdRecord = mdTable.newMdRecord();
			final int attributes = mdTable.attributes();
			for (int i = 0; i < attributes; ++i) {
				// Every column is fetched as a string whatever its SQL type; MdValue.set does any
				// conversion.
				mdRecord.getMdValue(i).set(resultSet.getString(i + 1));
			}
		}
		return mdRecord;
	}

	/**
	 * Read the next record from the database.
	 */
	@Override
	protected MdRecord readImpl() throws Exception {
		return read(getMdTable(), resultSet);
	}

	public static void setParameter(PreparedStatement statement, int index,
			MdValue mdValue) throws SQLException {
		// An empty string is written as SQL NULL, just like a null value; for example, an empty
		// type-7 value becomes a NULL VARCHAR.
		if (mdValue.isNull() || mdValue.toString().length() == 0) {
			statement.setNull(index, toSQLType(mdValue.getMdAttribute()));
		} else {
			switch (mdValue.getMdAttribute().getType()) {
			case 4: // boolean
				statement.setBoolean(index, mdValue.toBoolean()); // 1/0
				break;
			case 5: // date
			case 6: // time
				// Date and time values are both bound as timestamps, which matches TIMESTAMP in
				// toSQLType.
				statement.setTimestamp(index, mdValue.toTimestamp());
				break;
			case 1: // int
				statement.setInt(index, mdValue.toInt());
				break;
			case 2: // long
				statement.setLong(index, mdValue.toLong());
				break;
			case 3: // double
				statement.setDouble(index, mdValue.toDouble());
				break;
			case 7: // string
				statement.setString(index, mdValue.toString());
				break;
			default:
				throw new IllegalArgumentException(mdValue.getMdAttribute()
						.getType()
						+ " is not a valid type for " + mdValue);
			}
		}
	}

	/**
	 * Uses the same type codes as setParameter, so a null and a non-null value of one attribute
	 * bind as the same SQL type; for example, code 2 maps to BIGINT.
	 */
	public static int toSQLType(MdAttribute mdAttribute) {
		int sqlType;
		switch (mdAttribute.getType()) {
		case 4: // boolean
			sqlType = Types.BIT;
			break;
		case 5: // date
		case 6: // time
			sqlType = Types.TIMESTAMP;
			break;
		case 1: // int
			sqlType = Types.INTEGER;
			break;
		case 2: // long
			sqlType = Types.BIGINT;
			break;
		case 3: // double
			sqlType = Types.DOUBLE;
			break;
		case 7: // string
			sqlType = Types.VARCHAR;
			break;
		default:
			throw new IllegalArgumentException(mdAttribute.getType()
					+ " is not a valid type");
		}
		return sqlType;
	}

	/**
	 * Write <code>mdRecord</code> to the database.
	 */
	@Override
	protected void writeImpl(MdRecord mdRecord) throws Exception {
		final int attributes = getMdTable().attributes();
		for (int i = 0; i < attributes; ++i) {
			// JDBC parameters are numbered from 1, which is why attribute i goes to index i+1.
			setParameter(statement, i + 1, mdRecord.getMdValue(i));
		}

		// Each record is one INSERT, so any count other than one rows ends the write with an
		// exception.
		final int recordsAffected = statement.executeUpdate();
		if (recordsAffected != 1) {
			// An insert that does not affect exactly one record is an error
			throw new SQLException("Update failed: recordsAffected==1");
		}
	}
}
