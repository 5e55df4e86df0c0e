package com.sun.symon.base.client.service;

/**
 * The <code>SMServiceConstants</code> class defines 
 * the extended MADM services on the Management Center (MC).
 *
 */

public interface SMServiceConstants {

	/** The web service handle name */
	public static final String WEB_SERVICE = "Web_Service"; 
	/** The CLI service handle name */
	public static final String CLI_SERVICE = "CLI_Service";
	/** The export/import service handle name */
	public static final String EXPORT_IMPORT_SERVICE = "Export_Import_Service";
}
