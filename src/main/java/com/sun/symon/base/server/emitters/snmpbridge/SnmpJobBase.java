/*
 * Each subclass instance is one concentrator job, named by a tid "bid<n>" and registered in a
 * shared table so the Concentrator reader thread can route replies to it. init must run before any
 * job is built, since it opens the connection and creates the table that the constructor locks on.
 * sendRequest encodes a get or set as a TCL list and sends it under the job's tid. Replies come
 * back through handleData, which turns each list item into an StObject through the convertor
 * tables and passes the array to handleResult. Failures go to the abstract error hooks, and remove
 * unregisters the job.
 */
package com.sun.symon.base.server.emitters.snmpbridge;

import com.sun.symon.base.server.common.ScResponseException;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StSnmpCounter;
import com.sun.symon.base.server.types.StSnmpGauge;
import com.sun.symon.base.server.types.StSnmpINTEGER;
import com.sun.symon.base.server.types.StSnmpIpAddress;
import com.sun.symon.base.server.types.StSnmpOBJECT_IDENTIFIER;
import com.sun.symon.base.server.types.StSnmpOCTET_STRING;
import com.sun.symon.base.server.types.StSnmpTimeTicks;
import com.sun.symon.base.server.types.StSnmpUInteger32;
import com.sun.symon.base.utility.UcListUtil;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;

public abstract class SnmpJobBase {
  /**
   * Keyed by the SNMP type name as the concentrator writes it, for example "OBJECT IDENTIFIER".
   */
  private static Hashtable ConvertorFromSnmpLookup;
  /**
   * Keyed by StObject type names, used when encoding set values.
   */
  private static Hashtable ConvertorToSnmpLookup;
  private static String ReadCommunity;
  /**
   * Shared across jobs; read and stepped only while holding the TidTable lock.
   */
  private static long TidCounter;
  private static Concentrator Conc;
  private static Hashtable TidTable;
  private static String WriteCommunity;
  private String Tid;
  /**
   * Set once a data reply has been handled for this job.
   */
  private boolean GotResponse;
  /**
   * True when the job was built without a period.
   */
  private boolean OneShot;

  static {
    ConvertorFromSnmpLookup = new Hashtable();
    ConvertorToSnmpLookup = new Hashtable();

    // Every convertor here builds its St type from the text, gives a fixed SNMP type name, and
    // sends the value as toString.
    addConvertor("StSnmpCounter",
        new Convertor() {
      public StObject fromSnmp(String v) {
        return new StSnmpCounter(v);
      }

      public String toSnmpType(StObject it) {
        return "Counter";
      }

      public String toSnmpValue(StObject it) {
        return it.toString();
      }

    }
        );

    addConvertor("StSnmpGauge",
        new Convertor() {
      public StObject fromSnmp(String v) {
        return new StSnmpGauge(v);
      }

      public String toSnmpType(StObject it) {
        return "Gauge";
      }

      public String toSnmpValue(StObject it) {
        return it.toString();
      }

    }
        );

    addConvertor("StSnmpUInteger32",
        new Convertor() {
      public StObject fromSnmp(String v) {
        return new StSnmpUInteger32(v);
      }

      public String toSnmpType(StObject it) {
        return "UInteger32";
      }

      public String toSnmpValue(StObject it) {
        return it.toString();
      }

    }
        );

    // Held in a variable because StInteger is also mapped to it below.
    Convertor integerCnvtr = new Convertor() {
      public StObject fromSnmp(String v) {
        return new StSnmpINTEGER(v);
      }

      public String toSnmpType(StObject it) {
        return "INTEGER";
      }

      public String toSnmpValue(StObject it) {
        return it.toString();
      }
    };

    addConvertor("StSnmpINTEGER", integerCnvtr);

    addConvertor("StSnmpTimeTicks",
        new Convertor() {
      public StObject fromSnmp(String v) {
        return new StSnmpTimeTicks(v);
      }

      public String toSnmpType(StObject it) {
        return "TimeTicks";
      }

      public String toSnmpValue(StObject it) {
        return it.toString();
      }

    }
        );

    addConvertor("StSnmpOBJECT_IDENTIFIER",
        new Convertor() {
      public StObject fromSnmp(String v) {
        return new StSnmpOBJECT_IDENTIFIER(v);
      }

      public String toSnmpType(StObject it) {
        return "OBJECT IDENTIFIER";
      }

      public String toSnmpValue(StObject it) {
        return it.toString();
      }

    }
        );

    addConvertor("StSnmpIpAddress",
        new Convertor() {
      public StObject fromSnmp(String v) {
        return new StSnmpIpAddress(v);
      }

      public String toSnmpType(StObject it) {
        return "IpAddress";
      }

      public String toSnmpValue(StObject it) {
        return it.toString();
      }

    }
        );


    // Every string-like type is sent as DisplayString. Of its four names only the StSnmp ones get
    // a reverse entry, "OCTET STRING" and "DisplayString", and both read back as
    // StSnmpOCTET_STRING.
    Convertor octetStrng = new Convertor() {
      public StObject fromSnmp(String v) {
        return new StSnmpOCTET_STRING(v);
      }

      public String toSnmpType(StObject it) {
        return "DisplayString";
      }

      public String toSnmpValue(StObject it) {
        return it.toString();
      }
    };

    addConvertor("StSnmpOCTET_STRING", octetStrng);
    addConvertor("StSnmpDisplayString", octetStrng);
    addConvertor("StString", octetStrng);
    addConvertor("StBytes", octetStrng);

    addConvertor("StInteger", integerCnvtr);

  }

  /**
   * Locking TidTable makes building the tid, registering it and stepping the counter one step, so
   * two jobs never share a tid. The first job after init gets "bid0" and the next gets "bid1". The
   * job is registered before any request goes out, so its reply can be found.
   */
  public SnmpJobBase(String period) {
    boolean onShot;
    synchronized(TidTable) {
      Tid = new StringBuffer("bid").append(TidCounter).toString();
      TidTable.put(Tid, this);
      TidCounter++;
      onShot = (period == null);
    }
    OneShot = onShot;
    GotResponse = false;
  }

  /*
   * private methods
   */
  private static void addConvertor(String typeName, Convertor cnvtr) {
    // The six-character prefix is dropped and underscores become spaces, so
    // "StSnmpOBJECT_IDENTIFIER" is found under "OBJECT IDENTIFIER".
    if (typeName.startsWith("StSnmp")) {
      String snmpName = typeName.substring(6).replace('_', ' ');
      ConvertorFromSnmpLookup.put(snmpName, cnvtr);
    }
    ConvertorToSnmpLookup.put(typeName, cnvtr);
  }

  /**
   * Each item is itself a three-item list: item 1 is the SNMP type and item 2 the value. On any
   * failure a server error is reported and null is returned.
   */
  private StObject cnvtConc2Data(String pkg) {
    Vector tmp = new Vector();
    if (!splitTCLList(pkg, tmp)) {
      handleServerError(new StringBuffer("Invalid data: '").append(pkg).append("' (not a TCL list)").toString());
      return null;
    }
    if (tmp.size() != 3) {
      handleServerError(new StringBuffer("Invalid data: '").append(pkg).append("' (expecting 3 items in TCL list)").toString());
      return null;
    }

    String hdrType = (String) tmp.elementAt(1);
    String dataValue = (String) tmp.elementAt(2);

    Convertor cnvtr = getConvertor(hdrType);
    return (cnvtr == null) ? null : cnvtr.fromSnmp(dataValue);
  }


  /**
   * Builds one slot per item in the same order, so an item that fails conversion leaves a null in
   * its slot.
   */
  private StObject[] cnvtConc2Data(Vector pkg) {
    StObject[] rval = new StObject [pkg.size()];
    for (int ix = 0, max = pkg.size(); ix < max; ix++) {
      rval[ix] = cnvtConc2Data((String) pkg.elementAt(ix));
    }

    return rval;
  }


  /**
   * Tries the exact type name first, then the base type name. If neither is known it reports a
   * client error and returns null.
   */
  private Convertor getConvertor(StObject data) {
    Convertor rval = (Convertor) ConvertorToSnmpLookup.get(data.getTypeName());
    if (rval == null) {
      rval = (Convertor) ConvertorToSnmpLookup.get(data.getBaseTypeName());
      if (rval == null) {
        handleClientError(new StringBuffer("Don't know how to convert type '").append(data.getTypeName()).append("'").toString());
      }
    }

    return rval;
  }

  /**
   * Unknown concentrator type names are reported as server errors, and null is returned.
   */
  private Convertor getConvertor(String hdrType) {
    Convertor rval = (Convertor) ConvertorFromSnmpLookup.get(hdrType);
    if (rval == null) {
      handleServerError(new StringBuffer("Don't know how to convert type '").append(hdrType).append("'").toString());
    }

    return rval;
  }

  /*
   * abstract methods
   */
  abstract protected void handleClientError(String errMsg);

  /*
   * access methods
   */
  void handleData(String pkg) {  // convert it
    Vector vFrmt = null;

    Vector tmp = new Vector();
    // The whole payload must be a TCL list; each element is converted separately below.
    if (!splitTCLList(pkg, tmp)) {
      handleServerError(new StringBuffer("Invalid data: '").append(pkg).append("' (not a TCL list)").toString());
      return;
    }

    // The flag is set before conversion, so a one-shot job that got data sends no removal request
    // later, even if some items failed.
    GotResponse = true;
    handleResult(cnvtConc2Data(tmp));
  }


  abstract protected void handleException(ScResponseException ex);

  abstract protected void handleResult(StObject[] data);

  abstract protected void handleServerError(String errMsg);

  /*
   * access and modification methods
   */
  public static void init(String conHost, int conPort, String readComm, String writeComm)
      throws IOException, UnknownHostException {
    // Each call opens a new connection and a new empty table, and tids start again from bid0.
    Conc = new Concentrator(conHost, conPort);
    TidCounter = 0;
    TidTable = new Hashtable();
    ReadCommunity = readComm;
    WriteCommunity = writeComm;
  }

  /**
   * Returns null when no job is registered under tid.
   */
  static SnmpJobBase lookup(String tid) {
    synchronized(TidTable) {
      return (SnmpJobBase) TidTable.get(tid);
    }
  }

  public void remove() {
    // Periodic jobs, and one-shot jobs that never got data, ask the concentrator to drop the job.
    // Either way the tid is then unregistered.
    if (! (GotResponse && OneShot)) {
      Conc.removeJob(Tid);
    }

    synchronized(TidTable) {
      TidTable.remove(Tid);
    }
  }

  /**
   * Sends a SNMP Request. It is called once the job is built and stored, since a request that
   * cannot be sent is reported through handleClientError.
   */
  void sendRequest(int command, String url, StObject[] requestData, String period) {
    String requestType = "";
    String requestIPaddress = "";
    String requestCommunity = "";

    String outer;
    String inner;
    String dataVal;
    String typVal;

    // With no period the request carries "-1".
    if (period == null) {
      period = "-1";
    }

    // Command 0 is a set sent with the write community and command 1 a get with the read
    // community. Any other value is reported as a client error and nothing is sent.
    switch (command) {
      case 0:
        requestType = "set";
        requestCommunity = WriteCommunity;
        // A set without data sends type "ASN NULL" and an empty value.
        if (requestData == null) {
          typVal = "ASN NULL";
          dataVal = "";
        } else if (requestData.length != 1) {
          handleClientError("Expecting requestData to be of length 1 with set request");
          return;
        } else {
          StObject vdata = requestData[0];
          Convertor cnvtr = getConvertor(vdata);
          if (cnvtr == null) {
            return;
          }
          typVal = cnvtr.toSnmpType(vdata);
          dataVal = cnvtr.toSnmpValue(vdata);
        }

        // The url, type and value form one triple. It is wrapped in a one-element list, so the url
        // field of the request holds a list of such triples.
        inner = UcListUtil.composeList(new String[] {
          url, typVal, dataVal});

        url = UcListUtil.composeList(new String[] {
          inner});

        break;
      case 1:
        requestType = "get";
        requestCommunity = ReadCommunity;
        if (requestData != null) {
          handleClientError("Expecting requestData to be null with get request");
          return;
        }

        break;
      default:
        handleClientError(new StringBuffer("Invalid command: ").append(command).toString());
        return;
    }

    // The field order here is what the concentrator reads, and the job's tid goes in the frame's
    // ID field.
    outer = UcListUtil.composeList(new String[] {
        requestType, "", "0", period, url, "-verbose", "-community",
        requestCommunity});

    Conc.sendRequest(Tid, outer);
  }

  /**
   * attempts to split 'pkg' tcl successive element list into 'argv'. Returns
   * true iff successfully split.
   */
  private static boolean splitTCLList(String pkg, Vector argv) {
    return UcListUtil.decomposeList(pkg, argv);
  }


}
