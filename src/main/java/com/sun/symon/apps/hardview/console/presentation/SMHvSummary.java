package com.sun.symon.apps.hardview.console.presentation;

import com.sun.symon.base.bootstrap.BsRMIClassLoader;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.console.SMModApp;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.table.SMTableColumnFormat;
import com.sun.symon.base.client.table.SMTableFormat;
import com.sun.symon.base.console.views.table.CvTable;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * SMHvSummary is a JPanel that displays a hardware summary for the selected node item.
 */
public class SMHvSummary extends JPanel implements SMHvUpdateListener {

    private int agentPort;
    private String agentHost;
    private String configdName;
    private boolean firstFlg;
    private boolean hwSummaryAvailable = true;

    SMRawDataRequest rawReq;
    CvTable table;
    SMHvBean hvbean;
    SMHvUpdateBean updateBean;
    
    final static String title = "base.console.ConsoleGeneric:details.hwResources";
    final static String disksHead = "base.console.ConsoleGeneric:details.totalDisks";
    final static String memHead = "base.console.ConsoleGeneric:details.totalMemory";
    final static String cpusHead = "base.console.ConsoleGeneric:details.totalProcessors";
    final static String tapesHead = "base.console.ConsoleGeneric:details.totalDevices";

    /**
     * constructs an SMHvSummary object that extends a <code>JPanel</code> and sets
     * its layout to <code>BorderLayout</code>
     */
    public SMHvSummary() {
        this.firstFlg = false;
        hvbean = null;
        this.setLayout(new BorderLayout());
    }

    /**
     * initializes the current view for the selected node item. The module specific
     * <code>HardwareSummary</code> class is loaded and shown if it is available;
     * otherwise a fallback view is created, which shows the table of <i>Available
     * Hardware Resources</i> of a loaded <code>Config-Reader</code> module or a
     * message indicating that there is nothing available.
     */
    public void init() {
	// firstFlg is set only by createFallbackView. Once it is set, a later call only lays the panel
	// out again; it loads no class and adds no second listener.
	if (this.firstFlg) {
	    this.validate();
	    return;
	}

	// setHvBean and setModuleName must be called before init. A null configdName makes the
	// SMHvUpdateBean constructor throw at new String(configdName).
	updateBean = new SMHvUpdateBean(hvbean, configdName);

	Class theClass = null;
        BsRMIClassLoader classLoader = null;
        boolean error = false;
        JComponent component = null;
        
        /*
         * By convention, summary class name is the alphanumeric characters 
         * of the module name (id) concatenated with the string
         * "HardwareSummary"
         */
	char c;
	int len = 0;
	StringBuffer buf = new StringBuffer();
        // Only letters and digits are kept. For example, "Config-Reader4u" gives the class name
        // "ConfigReader4uHardwareSummary".
        for (int j = 0; j < configdName.length(); j++) {
	    c = configdName.charAt(j);
	    if (Character.isLetterOrDigit(c)) {
                buf.append(c);
		len++;
	    }
	}
	buf.append("HardwareSummary");
	String summaryClassName = buf.toString();

	try {
	    /* summary classes are loaded through the console's RMI class loader */
	    classLoader = BsRMIClassLoader.getClassLoader(SMConsoleContext.
		getInstance().getAPIHandle().getHandle());
	    // Any failure here, such as a missing class or no loader, is caught below and leads to the
	    // fallback view.
	    theClass = classLoader.loadClass(summaryClassName, true);

	    /* make an instance of the supplied application */
	    try {
		// This needs a no-argument constructor. A class that is not a JComponent throws here, and
		// one that is not an SMModApp is discarded; both lead to the fallback view.
		component = (JComponent) theClass.newInstance();

		if (component instanceof SMModApp) {
		    SMModApp modapp = (SMModApp) component;
		    modapp.setRawDataRequestHandle(rawReq);
		    modapp.setAgentPort(agentPort);
		    modapp.setAgentHost(agentHost);
		    modapp.setAgentName(agentHost);
		    modapp.setUrlContext(null);

		    // pass modname as an arg
		    String[] args = new String[1];
		    args[0] = configdName;
		    modapp.setArguments(args);
		    // init is called last so that the application already has the handle, port, host and
		    // module name.
		    modapp.init();
		} else {
		    error = true;
		}
	    } catch (Exception ex2) {
		error = true;
	    }
	} catch (Exception ex) {
	    error = true;
	}
	if (error) {
	    createFallbackView();
	    this.validate();
	} else {
	    this.add(component, BorderLayout.CENTER);
	    this.validate();
	}

        // always listen for updates, regardless of card type
        try{
	    // The listener is registered on both the module and the fallback path.
	    // addDataUpdateListener cancels any earlier poll first. A failure is only logged, and the
	    // shown view stays.
	    updateBean.addDataUpdateListener(this);
        } catch(Exception eie) {
            UcDDL.logErrorMessage("could not add a listener of SMHvUpdateBean :"+eie.getMessage());
        }
    }

    /**
     * used when no summary class is available.  Displays Config-Reader's
     * "Available Hardware Resources" SNMP panel if Config-Reader is up.
     * */
    protected void createFallbackView(){

        JLabel label = new JLabel(getI18NString("hvNoHV"));
            
        // Only modules whose name starts with "Config-Reader" can get the resource table. Only the
        // else branch clears hwSummaryAvailable, so a Config-Reader module that is not loaded
        // still reports true.
        if(configdName.startsWith("Config-Reader")){
	    SMModuleRequest veryImportantTable = null;
	    veryImportantTable = new SMModuleRequest(rawReq);
            try {
                String moduleId = configdName;
	        if (veryImportantTable.isModuleLoaded(agentHost, agentPort, new String(moduleId))) {
                    table = getHardMsg();
                    this.add(table, BorderLayout.CENTER);
                } else {
                    /* no Config-Reader and no Hv */
                    this.add(label, BorderLayout.CENTER);
                }
            } catch(Exception e) {
                // If the load check throws, a separate message is shown and table stays null.
                this.add(new JLabel(getI18NString("hvModuleCheckException")), BorderLayout.CENTER);       
            }
        } else{
            this.add(label, BorderLayout.CENTER);
            this.hwSummaryAvailable = false;
        }
        // This is set on every path, so later init calls skip class loading.
        this.firstFlg = true;
    }// end of createFallbackView

    /**
     * gets a table object containing the table of <i>Available Hardware Resources</i>
     * of the <code>Config-Reader</code> module.
     */
    private CvTable getHardMsg(){
	boolean updatable = true;
	boolean filterable = true;
	String refreshInterval = "86400";
	int sortColumn = -1;
	String[] staticRows = new String[0];
	// The local title shadows the static key, so the key is read through this.title.
	String title = UcInternationalizer.translateKey(this.title);

        // Four columns, indexes 0 to 3, one for each counter filled in below.
        int size = 4;
	SMTableColumnFormat[] boxColumnFormat = new SMTableColumnFormat[size];

	String statics = null;
	String dynamics = null;
	int width = 120;
        CvTable boxTable = new CvTable();
      
        /* totalDisksRow */
        String totalDisksOID = 
            "snmp://" + agentHost + ":" + agentPort + 
            "/mod/" + configdName + "/system/total_disks#" + 0;
        String totalDisks = UcInternationalizer.translateKey(disksHead);
        SMTableColumnFormat totalDisksRow = 
	    new SMTableColumnFormat(totalDisksOID, statics, totalDisks, 
			       dynamics, width, null);
	boxColumnFormat[0] = totalDisksRow;

        /* totalMemoryRow */
        String totalMemOID = 
            "snmp://" + agentHost + ":" + agentPort + 
            "/mod/" + configdName + "/system/total_memory#" + 0;
        String totalMem = UcInternationalizer.translateKey(memHead);
        SMTableColumnFormat totalMemRow = 
	    new SMTableColumnFormat(totalMemOID, statics, totalMem, 
			             dynamics, width, null);
	boxColumnFormat[1] = totalMemRow;

        /* totalCpuRow */
        String totalCpuOID = 
            "snmp://" + agentHost + ":" + agentPort + 
            "/mod/" + configdName + "/system/total_processors#" + 0;
        String totalCpu = UcInternationalizer.translateKey(cpusHead);
        SMTableColumnFormat totalCpuRow = 
	    new SMTableColumnFormat(totalCpuOID, statics, totalCpu, 
			            dynamics, width, null);
	boxColumnFormat[2] = totalCpuRow;

        /* totalTapeRow */
        String totalTapeOID = 
            "snmp://" + agentHost + ":" + agentPort + 
            "/mod/" + configdName + "/system/total_tape_devices#" + 0;
        String totalTape = UcInternationalizer.translateKey(tapesHead);
        SMTableColumnFormat totalTapeRow = 
	    new SMTableColumnFormat(totalTapeOID, statics, totalTape, 
			            dynamics, width, null);
	boxColumnFormat[3] = totalTapeRow;

	SMTableFormat boxTableFormat = 
	    new SMTableFormat(
			      updatable, 
			      filterable, 
			      refreshInterval, 
			      staticRows, 
			      title, 
			      sortColumn, 
			      null, 
			      null, 
			      boxColumnFormat);	

	SMTableFormat[] boxTableFormats = new SMTableFormat[1];
	boxTableFormats[0] = boxTableFormat;
	boxTable.setTableFormat(boxTableFormats);
	boxTable.setDataSource(rawReq);
	boxTable.setTopologyUrl(totalTapeOID);
	boxTable.init();
        return boxTable; 
    }

    /**
     * cleans up all the resources associated with this <code>SMHvSummary</code> object
     * currently. If the current view has been changed to the table of <i>Available Hardware
     * Resources</i> then it shuts down that table.
     */
    public void cleanUp() {
        // table is set only by createFallbackView, so a component loaded from a module class is
        // not shut down here.
        if (table != null) {
            table.shutdown();
        }
    }

   /**
     * sets the instance of the snmp raw request handle.
     * @param rawReq raw data request.
     */
    public void setRawDataRequestHandle(SMRawDataRequest rawReq) {
	this.rawReq = rawReq;
    }

    /**
     * sets the host name of agent.
     * @param agentHost agent host name.
     */
    public void setAgentHost(String agentHost) {
	// A null host throws NullPointerException here.
	this.agentHost = new String(agentHost);
    }

    /**
     * sets the port number of agent.
     * @param port agent port number.
     */
    public void setAgentPort(int port) {
	this.agentPort = port;
    }

    /**
     * sets the module name for the configdName.
     * @param configdName module name.
     */
    public void setModuleName(String configdName) {
	this.configdName = configdName;
    }

    /**
     * gets the I18N string for the specified <code>String</code> key.
     * @param key string for which to find associated message
     * @return the internationalized string
     */
    public String getI18NString(String key) {
	// For example, the key "hvNoHV" is looked up as
	// "com.sun.symon.apps.hardview.console.presentation.HardView:hvNoHV".
	return UcInternationalizer.translateKey(
	    "com.sun.symon.apps.hardview.console.presentation.HardView:" + key);
    }

    /**
     * gets the indicator value for whether or not a hardware summary is available.
     * @return true for summary view available, otherwise false.
     */
    public boolean isHwSummaryAvailable() {
	return this.hwSummaryAvailable;
    }

    /**
     * Sets the value of <code>hvbean</code> to <code>bean</code>.
     * @param bean the hardware view bean
     */
    public void setHvBean(SMHvBean bean) {
	this.hvbean = bean;
    }
    
    /**
     * SMHvUpdateBean calls this when the configuration change count moves. It always rebuilds the
     * fallback view, replacing any module summary component. It is synchronized so that two
     * rebuilds cannot interleave.
     */
    public synchronized void updateDataTree() {
        // The old table is shut down before removeAll detaches it from the panel.
        cleanUp();
	this.removeAll();
	createFallbackView();
	this.validate();
    }
    
    /**
     * We don't need to do anything in this method. It's implemented only
     * because this class implements the SMHvUpdateListener interface.
     */
    public void updateAlarm(ArrayList ignore) {
    }
}
