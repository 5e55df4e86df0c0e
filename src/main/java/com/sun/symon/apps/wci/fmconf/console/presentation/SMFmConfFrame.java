/*
 * Serves as a module application window: the console calls the setters for the agent host, name,
 * port, URL and raw data request handle, then init. init copies those values into an SMFmConfBean,
 * places the bean in the center with a Close button and a status label below it, and shows the
 * frame. The Close button disposes the frame.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.console.SMModApp;
import com.sun.symon.base.client.console.SMUrlContext;
import com.sun.symon.base.utility.UcURL;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *
 *  This class is used for the browser frame.
 *
 */

public class SMFmConfFrame extends JFrame implements SMModApp, ActionListener {

  private SMFmConfBean bean;

  private JLabel status;

  private SMRawDataRequest rhandle;

  /**
   * These keep their defaults of 0 or null when init runs before the matching setter, and the bean
   * receives those defaults.
   */
  int agentPort = 0;

  String hostName = null;

  String agentName = null;

  String moduleName = null;

  String agentUrl = null;

  public SMFmConfFrame() {
    bean = new SMFmConfBean();
    status = new JLabel();
    setTitle(SMFmConfGlobal.getI18NString("WILDCAT_FABRIC_MANAGER_APPLICATION"));
  }

  public void actionPerformed(ActionEvent event)  {
    // Registered only on the Close button, so any action here disposes the frame.
    dispose();
  }

  //---------------------------------------------------
  //
  //   method definitions
  //
  //---------------------------------------------------

  public void init() {
    SMFmConfGlobal.DebugPrint("SMFmConfFrame (): init");
    setSize(730, 470);

    Container contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());

    // ---- setting bean properties
    bean.setRawDataRequestHandle(rhandle);
    bean.setAgentPort(agentPort);
    bean.setAgentHost(hostName);
    bean.setAgentName(agentName);
    bean.setUrl(agentUrl);
    // The bean writes its status messages to the label that init places under the Close button.
    bean.setWindowStatusField(status);

    // ---- setting bean as main content of the frame (before init, which validates its parent)

    contentPanel.add(bean, "Center");

    bean.init();

    // ---------- button panel
    Container bottomPanel = new JPanel();
    bottomPanel.setLayout(new BorderLayout());

    JButton closeButton = new JButton(SMFmConfGlobal.getI18NString("closeButton.label"));
    // The mnemonic is the first character of the localized string, which must not be empty.
    closeButton.setMnemonic(SMFmConfGlobal.getI18NString("closeButton.mnemonic").charAt(0));
    closeButton.addActionListener(this);
    bottomPanel.add(closeButton, "North");
    bottomPanel.add(status, "South");
    contentPanel.add(bottomPanel, "South");

    // ---------- finalize layout
    getContentPane().add(contentPanel);
    validate();
    show();
  }

  public void setAgentHost(String str){
    // A null argument throws NullPointerException in the String constructor; the same holds for
    // setAgentName and setURL.
    hostName = new String(str);
  }

  public void setAgentName(String name) {
    agentName = new String(name);
  }

  public void setAgentPort(int port) {
    agentPort = port;
  }

  /**
   * The arguments are accepted and ignored.
   */
  public void setArguments(String[] args) {
  }

  public void setRawDataRequestHandle(SMRawDataRequest rhandle) {
    this.rhandle = rhandle;
  }

  public void setURL(String urlString) {
    SMFmConfGlobal.DebugPrint("SMFmConfFrame (): setURL");
    agentUrl = new String(urlString);
  }

  public void setUrlContext(SMUrlContext ucURL) {
    // Only a UcURL is accepted, and any other SMUrlContext throws ClassCastException. Both this
    // method and setURL write agentUrl, so the last call made before init wins.
    agentUrl = new String(((UcURL)ucURL).getURL());
  }

}
