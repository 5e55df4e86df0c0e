package com.sun.symon.base.client.console;

import com.sun.symon.base.bootstrap.BsRMIBootstrap;
import com.sun.symon.base.bootstrap.BsRMIBootstrapException;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.console.main.ConsoleLoginRunner;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/*
 * <pre>
 * if main console is launched successfully,
 * this bean will provide the raw data request handle to other modApps
 *
 * status includes:
 * - connection Ok
 * - authentication Ok
 * - startup Ok
 *
 * Example,
 *
 * beanInstance = new SMMainConsoleBean();
 * beanInstance.init(...);
 * beanInstance.addPropertyChangeListener(listener);
 * try {
 *     beanInstance.doLaunchMainConsole();
 * } catch (SMAPIException e) {
 * }
 *
 * private void modAppStartupProcess() {
 *  raw = beanInstance.getRawDataRequestHandle();
 *  ...
 * }
 * </pre>
 */

public class SMMainConsoleBean {
    private String sName;
    private int sPort;
    private String userName;
    private String passwd;
    private String key;
    private String securityScheme;

    /**
     * Paired with DEFAULT_SECURE_SCHEME by the four-argument init; the value is passed unchanged
     * to authenticate.
     */
    private static final String DEFAULT_KEY =
        "DEFAULT_KEY_PLACEHOLDER";
    private static final String DEFAULT_SECURE_SCHEME = "medium";
    private boolean hasInited = false;

    private PropertyChangeSupport beanChangeSupport;
    private SMRawDataRequest rawHandle;

    public static final String LAUNCH_STATUS = "launchStatus";
    public static final String STATUS_STARTUP_OK = "STATUS_STARTUP_OK";
    public static final String STATUS_CONNECTION_OK = "CONNECTION_OK";
    public static final String STATUS_AUTHENTICATION_OK = "AUTHENTICATION_OK";

    private String currentStatus = "";

    public SMMainConsoleBean() {
        beanChangeSupport = new PropertyChangeSupport(this);
    }

    /**
     * initializes with the default key and security scheme
     */
    public void init(String agentName, int agentPort,
            String userName, String passwd) {

        init(agentName, agentPort, userName, passwd,
            DEFAULT_KEY, DEFAULT_SECURE_SCHEME);
    }

    /**
     *  key/scheme
     * @param key
     * @param securityScheme
     */
    public void init(String agentName, int agentPort,
            String userName, String passwd,
            String key, String securityScheme) {
        this.sName = agentName;
        this.sPort = agentPort;
        this.userName = userName;
        this.passwd = passwd;
        if (passwd.length() > 8) {
            this.passwd = passwd.substring(0, 8);
        }
        this.key = key;
        this.securityScheme = securityScheme;
        // Never reset, so a later init call simply replaces the stored settings and launching
        // stays enabled.
        hasInited = true;
    }

    /**
     * does nothing unless init has been called before -
     * throws SMAPIException if connecting, authenticating
     * or launching fails
     */
    public void doLaunchMainConsole() throws SMAPIException {
        // Returns quietly, firing no status event and leaving the handle unset, when init was
        // never called.
        if (!hasInited) {
            return;
        }

        BsRMIBootstrap mc = null;

        try {
            mc = new BsRMIBootstrap(sName, sPort);
        } catch (Exception e) {
            // Only the message is carried over; the original exception is not attached as a cause.
            throw new SMAPIException(e.getMessage());
        }

        // Fired as soon as the bootstrap object exists, before any credentials are sent.
        fireStatusChanged(STATUS_CONNECTION_OK);

        try {
            mc.authenticate(userName, passwd,
                        key, securityScheme, false);
        } catch (BsRMIBootstrapException e) {
            throw new SMAPIException(e.getMessage());
        }
        fireStatusChanged(STATUS_AUTHENTICATION_OK);

        // Stored before the licence check and the launch, so the handle is non-null even if one of
        // those later steps throws.
        rawHandle = new SMRawDataRequest(mc.getServerConn());
        // The console views and tools read it from the console context
        SMConsoleContextMutator.getInstance().setAPIHandle(rawHandle);
        String baseXFile =
            ConsoleLoginRunner.getBaseXFile(rawHandle);
        ConsoleLoginRunner.checkLicense(rawHandle);

        try {
            // baseXFile is read through the authenticated connection, so the launch must come
            // after authentication.
            mc.launch(baseXFile);
        } catch (BsRMIBootstrapException e) {
            throw new SMAPIException(e.getMessage());
        }

        fireStatusChanged(STATUS_STARTUP_OK);
    }

    /**
     * return the well-initialized handle
     * supposing the doLaunchMainConsole has been called successfully before
     */
    public SMRawDataRequest getRawDataRequestHandle() {
        // Null until a launch attempt has passed authentication; a later failed step does not
        // clear it.
        return rawHandle;
    }

    /**
     * PropertyChangeSupport drops an event whose old and new values are equal and non-null.
     * currentStatus starts as "", so the first event always fires. A full launch sends "" to
     * CONNECTION_OK, then to AUTHENTICATION_OK, then to STATUS_STARTUP_OK.
     */
    protected void fireStatusChanged(String newStatus) {
        beanChangeSupport.firePropertyChange(LAUNCH_STATUS,
            currentStatus, newStatus);
        currentStatus = newStatus;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        beanChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        beanChangeSupport.removePropertyChangeListener(listener);
    }
}
