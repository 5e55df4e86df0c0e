/*
 * Maps values between StObject form and the concentrator's SNMP type names and text.
 */
package com.sun.symon.base.server.emitters.snmpbridge;

import com.sun.symon.base.server.types.StObject;

interface Convertor {

  StObject fromSnmp(String tclValue);

  String toSnmpType(StObject value);

  String toSnmpValue(StObject value);
}
