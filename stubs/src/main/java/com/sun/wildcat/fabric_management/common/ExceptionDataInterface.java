// Stands in for the fabric manager's ExceptionDataInterface, which FabricManagerInterface.getExceptions
// returns; no caller reads one.
package com.sun.wildcat.fabric_management.common;

public interface ExceptionDataInterface {
}
