package com.sun.symon.apps.process.console;

import com.sun.symon.base.client.SMRawDataRequest;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
  * Panel that hosts a SymonProcessPanel and passes its
  * settings and requests on to it.
  */
public class SymonProcessConsole extends JPanel
{
    final int PROCESS_CONSOLE_WIDTH = 300;
    final int PROCESS_CONSOLE_HEIGHT = 300;

    SMRawDataRequest  reqHandle;
    JLabel            statusMsg  = null;
    String            agentHost;
    int               agentPort;
    Container         rootContainer = null;
    SymonProcessPanel p;
    int               panelWidth = PROCESS_CONSOLE_WIDTH;
    int               panelHeight = PROCESS_CONSOLE_HEIGHT;

    /**
     * Creates the process panel and adds it to this console.
     */
    public void init() {
        // The settings are copied into the panel here, so the setters must be called before init.
        // Later setter calls do not reach the panel.
        this.setLayout(new BorderLayout());

        p = new SymonProcessPanel ();
        p.setAgentHost (agentHost);
        p.setAgentPort (agentPort);
        p.setRawDataRequestHandle (reqHandle);
        p.setWindowStatusField (statusMsg);
        p.init();

	add (p, BorderLayout.CENTER);
  }

    /**
     * These calls pass straight to the panel, which exists only after init.
     */
    public void startRequest() {
        p.startRequest();
    }
    public void stopRequest() {
        p.stopRequest();
    }
    public void beanActivated() {
        p.beanActivated();
    }
    public void destructService() {
	p.destructService();
    }

    public Dimension getPreferredSize() {
        // Comes from panelWidth and panelHeight, 300x300 unless set.
        return new Dimension(panelWidth, panelHeight);
    }

    /**
     * Returns the parent JFrame set with setParentFrame().
     */
   public JFrame getParentFrame() {
        // rootContainer is assigned only by setParentFrame, so it holds a JFrame or null.
        return (JFrame)rootContainer;
   }

    

    /**
     * Sets a reference to the JFrame to be used as the parent for all dialogs.
     */
    public void setParentFrame(JFrame frame) {
        rootContainer = frame;

        if (rootContainer != null) {
            // setRootFrame is static. It makes this frame the parent of every option pane shown
            // with a null parent, not only this console's.
            JOptionPane.setRootFrame((JFrame)rootContainer);
        }
    }

    /**
     * Returns the name or ip address of the host being managed.
     */
    public String getAgentHost() {
        return agentHost;
    }

    public void setAgentHost(String h) {
        // A null host makes this throw NullPointerException.
        agentHost = new String(h);
    }
    public SMRawDataRequest getRawDataRequestHandle() {
        return reqHandle;
    }

    public void setWindowStatusField(Object field) {
        // The field must be a JLabel, or the cast throws ClassCastException.
        statusMsg = (JLabel)field;
    }

    public void setRawDataRequestHandle(SMRawDataRequest r) {
        reqHandle = r;
    }

    public int getAgentPort() {
        return agentPort;
    }

    public void setAgentPort(int p) {
        agentPort = p;
    }

    

    /**
     * Returns the preferred width, in pixels, for this console.
     */
    public int getPanelWidth() { return panelWidth; }

    /**
     * Sets the preferred width, in pixels, for this console.
     */
    public void setPanelWidth(int w) { panelWidth = w; }

    /**
     * Returns the preferred height, in pixels, for this console.
     */
    public int getPanelHeight() { return panelHeight; }

    /**
     * Sets the preferred height, in pixels, for this console.
     */
    public void setPanelHeight(int h) { panelHeight = h; }
}
