package com.sun.symon.tools.migration;

import com.sun.symon.tools.migration.datasource.MdAttribute;
import com.sun.symon.tools.migration.datasource.MdDataSource;
import com.sun.symon.tools.migration.datasource.MdDataSourceProperties;
import com.sun.symon.tools.migration.datasource.MdRecord;
import com.sun.symon.tools.migration.datasource.MdTable;
import com.sun.symon.tools.migration.datasource.MdTableSpace;
import com.sun.symon.tools.migration.datasource.MdValue;
import com.sun.symon.tools.migration.function.MfFunction;
import com.sun.symon.tools.migration.function.MfFunctionCall;
import com.sun.symon.tools.migration.function.MfFunctionCallContext;
import com.sun.symon.tools.migration.util.MuDebug;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Entry point of the migration. Each target table is filled from exactly one source table through
 * the functions named in its map file.
 */
public class TmMain {

	// A view_info instance_id without viewDashString in the string is
	// rejected
	// Maps the view_id of a view_info record to the view number taken from its
	// instance_id
	static HashMap viewInstanceIdPair = new HashMap(2048);
	static final String viewInfoString = "view_info";
	static final String viewDashString = "view-";
	static final int viewDashLength = viewDashString.length();

	static class Arguments {

		public String mapFile;
		public String directory;
		public String driver;
		public String url;
		public String user;
		public String password;

		/**
		 * Positions 1 and 3 hold the -r and -o flags and are not checked. Too few arguments are
		 * reported as IllegalArgumentException with the usage text, e.g. "map.xml -r dir -o driver
		 * url user password".
		 */
		public Arguments(String[] args) throws Exception {
			try {
				mapFile = args[0];
				directory = args[2];
				driver = args[4];
				url = args[5];
				user = args[6];
				password = args[7];
			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalArgumentException(
						"expected <map.xml> -r <directory> -o <driver> <url> <user> <password>");
			}
		}
	}

	public static void main(String args[]) throws Exception {
		final Arguments arguments = new Arguments(args);

		// 1. Init
		final TmXMLMapReader xMLMapReader = new TmXMLMapReader(arguments.mapFile);

		// Register the data sources and functions
		xMLMapReader.registerMdDataSources();
		xMLMapReader.registerMfFunctions();

		// Register the default functions
		MfFunction.bind(null, MfFunction.IDENTITY_FUNCTION);
		MfFunction.bind("", MfFunction.IDENTITY_FUNCTION);
		MfFunction.bind("identity", MfFunction.IDENTITY_FUNCTION);

		// 2. Get the table spaces
		final MdTableSpace sourceMdTableSpace = xMLMapReader.getSourceMdTableSpace();
		final MdTableSpace targetMdTableSpace = xMLMapReader.getTargetMdTableSpace();

		// Set the source directory
		final MdDataSourceProperties sourceMdDataSourceProperties = sourceMdTableSpace
				.getMdDataSourceProperties();
		final MdDataSourceProperties targetMdDataSourceProperties = targetMdTableSpace
				.getMdDataSourceProperties();

		// Command line values are set on the table spaces' properties before any data source is
		// created from them.
		sourceMdDataSourceProperties
				.setProperty("directory", arguments.directory);

		// Set up properties for the oracle server

		targetMdDataSourceProperties.setProperty("driver", arguments.driver);
		targetMdDataSourceProperties.setProperty("url", arguments.url);
		targetMdDataSourceProperties.setProperty("user", arguments.user);
		targetMdDataSourceProperties.setProperty("password", arguments.password);

		// 3. Migrate the data
		// for each target mdtable
		// Note: for each raima table:
		// 1. read every mdrecord
		// 2. save fields to the oracle table

		for (int i = 0; i < targetMdTableSpace.tables(); ++i) {
			final MdTable mdTable = targetMdTableSpace.getMdTable(i);
			// family_type is not migrated here; TmLookupFamily reads it and adds rows to it
			// through a stored procedure.
			if (!("family_type".equals(mdTable.getName()))) {
				MuDebug.println("---------------------------------------");
				MuDebug.println("MIGRATING(" + i + "): " + mdTable.getName());
				MuDebug.println("---------------------------------------");
				migrateMdTable(mdTable);
			}
		}
	}

	/**
	 * Every source argument that names a source attribute identifies a source table. Exactly one
	 * source table is allowed; none or several throw RuntimeException before anything is opened.
	 */
	public static void migrateMdTable(MdTable targetMdTable) throws Exception {
		// 1. Find the source mdtable for the target mdtable

		final Set sourceMdTables = new HashSet();
		final Set sourceMdTableSpaces = new HashSet();

		final int targetAttributes = targetMdTable.attributes();
		for (int i = 0; i < targetAttributes; ++i) {
			final MdAttribute targetMdAttribute = targetMdTable.getMdAttribute(i);
			final MfFunctionCall mfFunctionCall = MfFunctionCall
					.getInstance(targetMdAttribute.getSource());
			final String[] arguments = mfFunctionCall.getArguments();
			for (int j = 0; j < arguments.length; ++j) {
				try {
					final MdAttribute sourceMdAttribute = MdTableSpace
							.getMdAttribute(arguments[j]);
					sourceMdTables.add(sourceMdAttribute.getMdTable());
					sourceMdTableSpaces.add(sourceMdAttribute.getMdTable()
							.getMdTableSpace());
				} catch (TmNoSuchObjectException tmNoSuchObjectException) {
					// The argument is not a source attribute
				}
			}
		}

		// Reject queries that join source tables
		switch (sourceMdTables.size()) {
		case 0:
			throw new RuntimeException("No source table(s) specified");
		case 1:
			break;
		default:
			throw new RuntimeException(
					"join queries are not currently handled");
		}

		// Migrate the source through the target
		final MdTable sourceMdTable = (MdTable) sourceMdTables.toArray()[0];
		// view_info is matched ignoring case and surrounding spaces.
		final boolean handleViewInfo = viewInfoString.equalsIgnoreCase(targetMdTable
				.getName().trim());

		MdDataSource sourceMdDataSource = null;
		MdDataSource targetMdDataSource = null;
		// One context is reused for the whole table. The setters before each call overwrite the
		// previous record's values.
		final MfFunctionCallContext context = new MfFunctionCallContext();
		try {
			// Open the source
			sourceMdDataSource = MdDataSource.getInstance(sourceMdTable);
			targetMdDataSource = MdDataSource.getInstance(targetMdTable);
			sourceMdDataSource.open(1);
			targetMdDataSource.open(2);

			// Execute the preSource
			String preSource = targetMdTable.getPreSource();
			// The preSource runs once, before the first record, with a reset context that holds
			// only the two data sources.
			if (preSource != null) {
				context.reset();
				context.setSourceMdDataSource(sourceMdDataSource);
				context.setTargetMdDataSource(targetMdDataSource);
				MfFunctionCall functionCall = MfFunctionCall.getInstance(preSource);
				functionCall.setContext(context);
				functionCall.execute();
			}

			// Debbuging info
			MuDebug.println(sourceMdDataSource);
			MuDebug.println(targetMdDataSource);

			MdRecord sourceMdRecord;
			MdRecord targetMdRecord;

			while ((sourceMdRecord = sourceMdDataSource.read()) != null) {
				MuDebug.println(sourceMdRecord);
				// A fresh target record for each source record, so no value carries over between
				// rows.
				targetMdRecord = targetMdDataSource.getMdTable().newMdRecord();
				try {
					for (int i = 0; i < targetAttributes; ++i) {
						final MdAttribute targetMdAttribute = targetMdTable
								.getMdAttribute(i);
						final MfFunctionCall mfFunctionCall = MfFunctionCall
								.getInstance(targetMdAttribute.getSource());
						context.setSourceMdDataSource(sourceMdDataSource);
						context.setSourceMdRecord(sourceMdRecord);
						context.setTargetMdDataSource(targetMdDataSource);
						context.setTargetMdRecord(targetMdRecord);
						context.setTargetMdAttribute(targetMdAttribute);
						mfFunctionCall.setContext(context);
						// Extract value from source
						targetMdRecord.getMdValue(i).set(mfFunctionCall.execute());

						// Fix view_id
						if ("view_id".equals(targetMdAttribute.getName())) {
							if (!handleViewInfo) {
								// entity_info || view_instance, etc...
								MdValue viewId = targetMdRecord.getMdValue(i);
								// Translate old view_id based on the viewId
								// key/pair from the view_info table
								final String viewIdNum = (String) viewInstanceIdPair
										.get(viewId.toString());
								MuDebug.print("Table " + targetMdTable.toString());
								MuDebug.print(": replace view_id from " + viewId.toString());
								MuDebug.println(" to " + viewIdNum);
								// A view_id with no entry from view_info becomes "0".
								targetMdRecord.getMdValue(i).set((viewIdNum == null) ? "0"
										: viewIdNum);
							} else {
								// view_info table
								// yes we have to get it from the source record, there is
								// no correlation from the target record
								// Grab the instance_id from the source
								MdValue instanceId = sourceMdRecord
										.getMdValue("instance_id");
								// Get the view str index --> view-
								final int viewIdIndex = (instanceId.toString())
										.indexOf(viewDashString);
								if (viewIdIndex < 0) {
									throw new RuntimeException("instance_id has no "
											+ viewDashString + " marker: " + instanceId);
								}
								// Get the view number start
								final int viewIdstart = viewIdIndex + viewDashLength;
								// Get the view id skipping 'view-'
								final String viewIdNum = instanceId.toString().substring(
										viewIdstart);
								MuDebug.println("Table " + targetMdTable.toString());
								MuDebug.print("view_id key/pair: "
										+ targetMdRecord.getMdValue(i).toString());
								MuDebug.println(" :: " + viewIdNum);
								// Save viewId key/pair
								// We save --> viewId:viewInfoViewId
								viewInstanceIdPair.put(
										targetMdRecord.getMdValue(i).toString(), viewIdNum);
								targetMdRecord.getMdValue(i).set(viewIdNum);
							}
						}

						// Handle weird !
						if ("entity_info".equals(targetMdTable.getName())
								&& "fulldesc".equals(targetMdAttribute.getName())) {
							String fullDesc = targetMdRecord.getMdValue(i).toString();
							// A full description of exactly "!" is stored as null.
							if (fullDesc != null && fullDesc.equals("!")) {
								// Put in a null string
								targetMdRecord.getMdValue(i).set((String) null);
							}
						}
					}
					MuDebug.println(targetMdRecord);
					MuDebug.println("");
					targetMdDataSource.write(targetMdRecord);
				} catch (TmVetoWriteException tmVetoWriteException) {
					MuDebug.println("NOT writing: " + targetMdRecord);
					MuDebug.println(tmVetoWriteException);
				}
			}

			// Execute the postSource
			String postSource = targetMdTable.getPostSource();
			// The postSource runs once after the last record, with a reset context.
			if (postSource != null) {
				context.reset();
				context.setSourceMdDataSource(sourceMdDataSource);
				context.setTargetMdDataSource(targetMdDataSource);
				MfFunctionCall functionCall = MfFunctionCall.getInstance(postSource);
				functionCall.setContext(context);
				functionCall.execute();
			}
		} finally {
			// Close the targe data source
			try {
				if (targetMdDataSource != null) {
					targetMdDataSource.close();
					targetMdDataSource = null;
				}
			} finally {
				// Close the source data source
				if (sourceMdDataSource != null) {
					sourceMdDataSource.close();
					sourceMdDataSource = null;
				}

			}
		}
	}
}
