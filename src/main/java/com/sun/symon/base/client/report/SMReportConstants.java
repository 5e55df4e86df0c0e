package com.sun.symon.base.client.report;

/**
 * Common type of the report service classes that share the report
 * service definitions.
 */
public interface SMReportConstants {
}
