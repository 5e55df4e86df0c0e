/*
 * An empty class in the details package with no fields, methods or behavior.
 */
package com.sun.symon.apps.details;

class HostdetailsBean$1 {}
