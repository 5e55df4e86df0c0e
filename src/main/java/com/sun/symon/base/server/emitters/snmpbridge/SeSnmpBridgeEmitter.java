package com.sun.symon.base.server.emitters.snmpbridge;

import com.sun.symon.base.server.common.ScRequestDispatchException;
import com.sun.symon.base.server.common.ScRequestSink;
import com.sun.symon.base.server.common.ScResponseException;
import com.sun.symon.base.server.emitters.SeEmitter;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.remitters.splitter.SmSplitterOneRemitter;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;

/**
 * Session Emitter for SNMP requests (mapped to SNMP bridge)
 */
public class SeSnmpBridgeEmitter
    extends SeEmitter {

  /*
   * inner classes
   */
  static class SnmpJobHandler extends SnmpJobBase {
    /**
     * Delivers one job's results and errors to the request sink that created it.
     */
    private final SeSnmpBridgeEmitter emitter;
    ScRequestSink Sink;
    String Url;

    SnmpJobHandler(SeSnmpBridgeEmitter emitter, ScRequestSink sink, String period, String url) {
      super(period);
      this.emitter = emitter;
      Sink = sink;
      Url = url;
    }

    protected void handleClientError(String errMsg) {
      handleException(new ScResponseException(errMsg, 3));
    }

    protected void handleException(ScResponseException ex) {
      Sink.respond(Url, ex);
    }

    protected void handleResult(StObject[] data) {
      // A single result row is wrapped as a one-row table.
      Sink.respond(new StObject[][] {data});
    }

    protected void handleServerError(String errMsg) {
      UcDDL.logErrorMessage(errMsg);
      // Server errors go both to the log and, with a prefix, to the client.
      handleException(new ScResponseException(new StringBuffer("Internal snmp bridge error: ").append(errMsg).toString(), 3));
    }

  }

  /*
   * instance data
   */
  private boolean Initialized = false;
  private String ConHost;
  private int ConPort;
  private String ConReadCommunity;
  private String ConWriteCommunity;

  /**
   * Constructor; pushes a splitter remitter onto the Emitter stack.
   */
  public SeSnmpBridgeEmitter() {
    super("snmp", true, false);

    pushRemitter(new SmSplitterOneRemitter());
  }

  protected ScRequestSink newSink(SvRequestEvent ev)
      throws ScRequestDispatchException {
    // Initialized is set once init succeeds, so after a failed connection the next request tries
    // again and gets the error too.
    synchronized (this) {
      if (!Initialized) {
        try {
          // The setters must have been called before the first request, since their values are
          // read here until a connection is made.
          SnmpJobBase.init(ConHost, ConPort, ConReadCommunity, ConWriteCommunity);
          Initialized = true;
        } catch (Exception ex) {
          throw new ScRequestDispatchException(new StringBuffer("Error initializing connection to concentrator: ").append(ex.toString()).toString());
        }
      }
    }

    final String period = ev.getPeriod();
    final int command = ev.getCommand();
    // Only the first URL and the first data row of the event are used.
    final String url = (ev.getURL())[0];
    StObject[][] data = ev.getData();
    final StObject[] dataVals = ((data == null) ? null : data[0]);

    return new ScRequestSink() {
      SnmpJobHandler Handler;

      // Before doEmit no job exists, so there is nothing to remove.
      protected void doDelete() {
        if (Handler != null) {
          Handler.remove();
        }
      }

      protected void doEmit() {
        // Creating the handler registers the job. The request is sent once Handler is set, so an
        // error that deletes this sink at once still removes the job.
        Handler = new SnmpJobHandler(SeSnmpBridgeEmitter.this, this, period, url);
        Handler.sendRequest(command, url, dataVals, period);
      }

    };
  }

  public void setConHost(String val) {
    ConHost = val;
  }

  public void setConPort(int val) {
    ConPort = val;
  }

  public void setConReadCommunity(String val) {
    ConReadCommunity = val;
  }

  public void setConWriteCommunity(String val) {
    ConWriteCommunity = val;
  }

}
