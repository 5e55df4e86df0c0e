/*
 * Runs one fabric-manager command per process, chosen by the -command flag. main parses flags and
 * opens the log, then doCommand looks up the public no-argument method of that name and invokes it
 * by reflection. Most commands read an argument Vector from a Java object stream on stdin and call
 * the FabricManagerInterface found through RMI at //host:port/fabric. They convert its node,
 * partition, route and link data into the SMFm* types and write one reply Vector, tagged "CPT",
 * "ABS" or "EXC", to stdout before closing both streams. Two status commands print a plain line to
 * stdout instead, and four file and listing commands run without an FM connection. The debug
 * builders make synthetic partitions without contacting FM.
 */
package com.sun.symon.apps.wci.fmconf.agent;

import com.sun.symon.apps.wci.fmconf.common.SMFmAbsentHW;
import com.sun.symon.apps.wci.fmconf.common.SMFmException;
import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;
import com.sun.symon.apps.wci.fmconf.common.SMFmRemoteEnd;
import com.sun.symon.apps.wci.fmconf.common.SMFmWciData;
import com.sun.symon.apps.wci.fmconf.common.SMFmWciLinkData;
import com.sun.symon.apps.wci.fmconf.common.SMFmWciLinkSetData;
import com.sun.wildcat.common.SecurityCredential;
import com.sun.wildcat.fabric_management.common.AbsentHWInterface;
import com.sun.wildcat.fabric_management.common.FMException;
import com.sun.wildcat.fabric_management.common.NodeDataInterface;
import com.sun.wildcat.fabric_management.common.PartitionDataInterface;
import com.sun.wildcat.fabric_management.common.RouteDataInterface;
import com.sun.wildcat.fabric_management.common.WciDataInterface;
import com.sun.wildcat.fabric_management.wcfm.FabricManagerInterface;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Data acquisition command
 * for SMC's fabric configuration.
 */
public class FMDaq {
    
    //--------------------------------------------------------------------------
    // INSTANCE VARIABLES
    //--------------------------------------------------------------------------
                
    private String username;
    /**
     * Default log path, replaced by -logfile; initLog reads it only after the flags are parsed,
     * and main prints it if the log cannot be opened.
     */
    private String logFile = "/var/opt/SUNWsymon/log/fmdaq.log";
    /**
     * Numeric level from -log_level, turned into a MessageLog level by mapIntToLevel inside
     * initLog.
     */
    private int logLevel = 4;
    /**
     * Set in initLog as "[userName]: ", so it carries the -user value because flags are parsed
     * first.
     */
    private String logIdent;
    /**
     * Set only when -remove_log is present; initLog passes its inverse to setLogDestination.
     */
    private boolean logRemove = false;
    
    //--------------------------------------------------------------------------
    // login information
    //--------------------------------------------------------------------------
    
    private String fabricName;
    /**
     * Sent as the credential's user name on every FM call; -user replaces the default.
     */
    private String userName = DEFAULT_USER;
    /**
     * Kept as a string and spliced into the RMI URLs built in fmConnect and getFabricsList; it is
     * never parsed as a number here.
     */
    private String port = DEFAULT_PORT;
    private String fmHost = DEFAULT_HOST;
    /**
     * Set by fmConnect and left null for the listing and file commands, which run without
     * connecting, so those methods must not touch it.
     */
    private FabricManagerInterface fm;
    /**
     * Filled from the PASSWORD property of security.info when -fm_data_dir is given; otherwise it
     * stays null and getSecurityCredential passes null.
     */
    private String password;
    
    //--------------------------------------------------------------------------
    // SUNMC
    //--------------------------------------------------------------------------
    
    private Method[] availMethods;
    /**
     * Name of the public no-argument method that doCommand invokes by reflection, taken from
     * -command.
     */
    private String command;
    
    //--------------------------------------------------------------------------
    // Strings
    //--------------------------------------------------------------------------

    private static final String CONNECT_SUNMC = "Connecting to SunMC...";
    private static final String SEND_SUNMC = "Sending data to SunMC...";
    private static final String CONNECT_FM = "Connecting to FM...";
    private static final String CONNECT_OK = "Connection established";
    private static final String RUN_COMMAND = "Running command";
    private static final String RECEIVE_AGENT = "Receiving agent command";
    private static final String RECEIVE_SUNMC = "Receiving SunMC command";
    private static final String REMOTE_OBJECT_FOUND = "Remote Object found: ";
    private static final String FIN_COMMAND = "Finished command";
    /**
     * These defaults seed userName, fmHost and port, so with no overriding flags the RMI URL is
     * //localhost:1099/ followed by the fabric name.
     */
    private static final String DEFAULT_USER = "DebugUser";
    private static final String DEFAULT_HOST = "localhost";
    private static final String DEFAULT_PORT = "1099";
    private static final int DEFAULT_LOG_LEVEL = 4;
    private static final String FILE_NOT_FOUND = " File not found";
    private static final String FM_DAQ = "fmdaq";
    
    private static final String INIT_LOG_MSG = "FMDaq initLog() Complete";
    private static final String INIT_LOG_ERR = "Error Creating FMDaq log";
    private static final String BAD_FLAG_ERR = "Error invalid flags specified";
    private static final String FLAG_DATA_ERR = "Error flag requires associated data";
    private static final String REQUIRED_FLAG_ERR = "Error required flag not specified";
    private static final String INVALID_COMMAND_ERR = "Error invalid command";

    private static final String RETRIEVING_ARGS_ERR = "Error retrieving required args";    
    private static final String RETRIEVING_PART_ERR = "Could not retrive partition from FM.";
    private static final String COULD_NOT_CONNECT_ERR = "Could not connect to FM";
    private static final String PARSING_PART_ERR = "Could not parse FM partition.";
    private static final String RETRIEVING_NODE_ERR = "Could not retrieve node.";
    private static final String PARSING_NODE_ERR = "Could not parse FM node.";
  
    
    //--------------------------------------------------------------------------
    // FLAGS
    //--------------------------------------------------------------------------
        
    private static final String FABRIC_NAME_FLAG = "-fname";
    private static final String USER_NAME_FLAG = "-user";
    private static final String FM_HOST_FLAG = "-fm_host";
    private static final String PORT_FLAG = "-port";
    private static final String COMMAND_FLAG = "-command";

    private static final String LOG_FILE_FLAG = "-logfile";
    private static final String LOG_LEVEL_FLAG = "-log_level";
    private static final String LOG_FILE_REMOVE_FLAG = "-remove_log";
  
    private static final String FM_DATA_DIR_FLAG = "-fm_data_dir";

    /**
     * Flag table handed to CommandLineArgProc; -remove_log is only checked for presence, while
     * every other flag here is read with a value.
     */
    private static final String[] DAQ_FLAGS = {
        FABRIC_NAME_FLAG,
        USER_NAME_FLAG,
        FM_HOST_FLAG,
        PORT_FLAG,
        COMMAND_FLAG,
        LOG_FILE_FLAG,
        LOG_LEVEL_FLAG,
        LOG_FILE_REMOVE_FLAG,
        FM_DATA_DIR_FLAG,
    };    
    
    /**
     * Names that doCommand refuses outright. Arrays.binarySearch is run on this array and the next
     * two, so each must stay in String sort order; "FMDaq" sorts before "main" because uppercase
     * letters precede lowercase.
     */
    private static final String invaildCommands[] = {
      "FMDaq",
      "main",
    };
    
    /**
     * Commands answered by printing one line to stdout rather than through the object streams;
     * kept sorted for binarySearch.
     */
    private static final String mibCommands[] = {
      "getFmStatus",
      "getFmVersion",
    };
    
    /**
     * Commands that open the object streams but never call fmConnect, so they work even when no FM
     * is bound; keep them sorted, as getFabricsList < getFileList < getTextFile < saveTextFile.
     */
    private static final String sunMCNoFmConnCommands[] = {
      "getFabricsList",
      "getFileList",
      "getTextFile",
      "saveTextFile",
    };
    
    //--------------------------------------------------------------------------
    // ERROR INFO 
    //--------------------------------------------------------------------------
    
    private static final int FMDAQ_ERROR = 0;
    private static final int FMDAQ_OK = 1;
    
    //--------------------------------------------------------------------------
    // IO STREAMS AND BUFFERS
    //--------------------------------------------------------------------------
    
    private FileOutputStream fos = null;
    private FileInputStream fis = null;
    /**
     * Object streams over stdout and stdin, created by probeOpen and closed by probeClose;
     * probeRead, probeWrite and probeClose all assume probeOpen has already run.
     */
    private ObjectOutputStream oos = null;
    private ObjectInputStream ois = null;
    //--------------------------------------------------------------------------
    // CONSTRUCTORS
    //--------------------------------------------------------------------------
    private static final String securityFileName = "security.info";
    
    /**
     * Used by main; every field keeps its default until processCommandLineArgs overwrites it.
     */
    public FMDaq() {
    }

    /**
     * Delegates with host localhost and port 1099.
     */
    public FMDaq(SecurityCredential cred, String fabric, String user) {
        this(fabric, user, DEFAULT_HOST, DEFAULT_PORT);
    }

    /**
     * Stores the four values that fmConnect joins into //host:port/fabric.
     */
    public FMDaq(String fabric, String user, String host, String port) {
        fabricName = fabric;
        userName = user;
        fmHost = host;
        this.port = port;
    }

    //------------------------------------------------------------------------
    // DEBUG ROUTINES
    //------------------------------------------------------------------
    
    public void addLinkError(SMFmPartitionData part){
      // Plants a synthetic fault in a debug partition. The first entry of getLinks gets a link
      // status set; every route whose SC hosts include that link's second host is flagged; both
      // end nodes get status 1 with severity 2. Finally the partition recomputes its route
      // summary. get(0) needs at least one link, which both debug builders provide whenever nodes
      // are linked.
      SMFmWciLinkData smFmWciLinkData;
      
      Vector links = part.getRoutes();
      Vector interLinks = part.getLinks();
      Vector nodes = part.getNodes();
      
      // With getDebugPartition this is the first link created, joining node 1 to node 0; with
      // getDebugWCIXPartition it joins switch X0 to the first compute node.
      smFmWciLinkData = (SMFmWciLinkData)interLinks.get(0);     
      smFmWciLinkData.setStatus("linkStatus",1,2); //set the linkError
      
      String[] scHosts = smFmWciLinkData.getScHosts();
      
      SMFmWciLinkSetData lSet;
      // Routes are matched only against the link's second SC host, on either of the route's two
      // ends.
      for (int i = 0; i < links.size(); i++){
        lSet = (SMFmWciLinkSetData)links.get(i);
        String[] lSetScHosts = lSet.getScHosts();
        if (lSetScHosts[0].equals(scHosts[1]) || lSetScHosts[1].equals(scHosts[1]))         lSet.setStatus(1); //set the routeError
      } 
      
      SMFmNodeData nData;
      for (int i = 0; i < nodes.size(); i++){
        nData = (SMFmNodeData)nodes.get(i);
        String test = nData.getScHost();
        // A node is flagged when its SC host equals either end of the chosen link.
        if (test.equals(scHosts[0]) || test.equals(scHosts[1])){
          nData.setStatus(1);
          nData.setStatusSeverity(2);
        }
      } 
     
      // Must run after the route and node flags are set so that the recomputed route status
      // includes them.
      part.updateRouteStatusAndSeverity();
    }



    public void addNodeToFabric() {
        try {
            Vector vec = new Vector();
            vec.add("CPT");
            
            //get args
            Vector args = probeRead();
            // Fewer than twelve entries is rejected with code 103, and extra entries are ignored.
            // Each entry is cast to the type read below, so a wrong type surfaces as a
            // ClassCastException reported with code 100.
            if (args == null || args.size() < 12)
                throw new SMFmException(103,
                                        RETRIEVING_ARGS_ERR);
            
            //read arguments from vector
            String partName = (String)args.get(0);
            String nodeName = (String)args.get(1);
            String scHost = (String)args.get(2);
            String scDomain = (String)args.get(3);
            int chassisType = ((Integer)args.get(4)).intValue();
            // This local port is the node's agent port; it hides the RMI port field for the rest
            // of the method.
            String port = (String)args.get(5);
            String proxyHost = (String)args.get(6);
            String physLoc = (String)args.get(7);

            // grab the system controller ip address and domain and use it
            // as the remote sc info in the add node request
            int nodeType = ((Integer)args.get(8)).intValue();
            String remoteNode = (String)args.get(9);
            String remoteNodeHost = (String)args.get(10);
            String remoteDomain = (String)args.get(11);
            
            // For example, node type 1 with chassis 2 gives FM chassis 5, while node type 2 gives
            // 7 whatever the chassis.
            int fmChassisType =
                convertSMCNodeChassisTypeToFMChassis(chassisType, nodeType);

            // These three keys are the ones parseNode reads back, so renaming one here breaks the
            // round trip to the reply.
            Map properties = new HashMap();
            properties.put("agent_port", port);
            properties.put("proxy_host", proxyHost);
            properties.put("physical_loc", physLoc);
            
            SecurityCredential cred = getSecurityCredential();
            // SC addresses reach FM as host:domain, so sc1 with domain A becomes "sc1:A"; the
            // remote end is joined the same way.
            fm.addNodeToFabric(cred,
                               partName,
                               nodeName,
                               scHost+":"+scDomain,
                               fmChassisType,
                               "",
                               remoteNode,
                               remoteNodeHost+":"+remoteDomain,
                               properties);
            
            // The member is read back from FM rather than echoed from the arguments, so the reply
            // shows what FM stored. The null partition name leaves its NC slice count at -1.
            NodeDataInterface smcNodeInt =
                fm.getMember(cred, partName, nodeName);            
            
            SMFmNodeData smcNode = parseNode(smcNodeInt, null);
            vec.add(smcNode);
            
            // If writing the reply fails, the process exits instead of trying to send an exception
            // over the same broken stream.
            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
        } catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (FMException fmEx) {
            // FM errors keep their ID, message and data values through parseFMException; any other
            // exception becomes code 100 carrying its message.
            showExceptionAndNotifySunMC(parseFMException(fmEx));
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));            
        }
    }


    /**
     * Sends a whole configuration text to FM. Argument 0 is a char array, turned into a
     * StringBuffer for changeFabric.
     */
    public void applyCfgToFab() {
        try {
            Vector vec = new Vector();
            vec.add("CPT");
            
            // get args
            Vector args = probeRead();
            if (args == null || args.size() < 1)
                throw new SMFmException(103,
                                        RETRIEVING_ARGS_ERR);
            
            String cfg = new String((char[])args.get(0));
            StringBuffer ebuf = new StringBuffer(cfg);
            
            SecurityCredential cred = getSecurityCredential();
            AbsentHWInterface ahw = fm.changeFabric(cred, ebuf);
            
            // A non-null result describes hardware FM found missing. The reply is then rebuilt as
            // "ABS" plus that description instead of "CPT", and no refresh is done.
            if (ahw != null) {
                vec.clear();
                vec.add("ABS");            
                vec.add(parseAbsentHardware(ahw));
    
            } else {
              // Refresh Routes and Links
              MessageLog.getInstance().logMessage("Refreshing Routes", MessageLog.ERROR);
              // Routes are refreshed before links, the same order used by every command here. On
              // this path the reply carries only the "CPT" tag.
              fm.refreshRoutes(cred);
              MessageLog.getInstance().logMessage("Refreshing Links", MessageLog.ERROR);
              fm.refreshLinks(cred);
            }
            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
        } catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (FMException fmEx) {
            showExceptionAndNotifySunMC(parseFMException(fmEx));
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));
        }
    }
    
                
    //--------------------------------------------------------------------------
    // convert from fm to wildcat chassis types
    //--------------------------------------------------------------------------
    private int convertFMChassisTypeToSMCChassis(int fmType) {
        // FM chassis codes 1 and 2 both map to 4, so the chassis alone cannot tell them apart;
        // convertFMChassisTypeToSMCNode separates them, giving node type 1 and 3. Codes 3 to 6 map
        // to 0 to 3, 7 maps to 5, and anything else maps to 6.
        if (fmType == 1) {
           return 4;
        } else if (fmType == 2) {
            return 4;
        } else if (fmType == 3) {
            return 0;
        } else if (fmType == 4) {
            return 1;        
        } else if (fmType == 5) {
            return 2;
        } else if (fmType == 6) {
            return 3;        
        } else if (fmType == 7) {
            return 5;
        } else {
            return 6;
        }
    }
    
    //--------------------------------------------------------------------------
    // convert from fm chassis type to smc node type
    //--------------------------------------------------------------------------
    private int convertFMChassisTypeToSMCNode(int fmType) {
        // Node type comes from the same FM chassis code: 2 gives 3, 7 gives 2, codes 1 and 3 to 6
        // give 1, and any other code gives 0. For codes 1 to 7,
        // convertSMCNodeChassisTypeToFMChassis undoes this pair of tables, so all three must
        // change together.
        if (fmType == 1) {
            return 1;
        } else if (fmType == 2) {
            return 3;
        } else if (fmType == 3) {
            return 1;
        } else if (fmType == 4) {
            return 1;
        } else if (fmType == 5) {
            return 1;
        } else if (fmType == 6) {
            return 1;
        } else if (fmType == 7) {
            return 2;
        } else {
            return 0;
        }
    
    }
    
    //--------------------------------------------------------------------------
    // convert from fm to wildcat link status
    //--------------------------------------------------------------------------
    private int convertFmLinkStatusToSMC(int fmStatus) {
        // Collapses FM link states: 0 stays 0, 1 to 5 become 1, and everything else, negatives
        // included, becomes 12. For example, 3 gives 1 and 7 gives 12.
        if (fmStatus == 0) {
            return 0;        
        }else if ((fmStatus > 0)&&(fmStatus<=5)){
            return 1;
        } else {
            return 12;
        }    
    }

    //--------------------------------------------------------------------------
    // convert from fm to wildcat node operation modes
    //--------------------------------------------------------------------------
    private int convertFmNodeOpModeToSMC(int fmMode) {
        // Swaps FM modes 1 and 2, keeps 3, and sends any other value to 0.
        if (fmMode == 1) {
            return 2;
        } else if (fmMode == 2) {
            return 1;
        } else if (fmMode == 3) {
            return 3;
        } else {
            return 0;
        }
    }

    //--------------------------------------------------------------------------
    // convert from fm to wildcat node types
    //--------------------------------------------------------------------------
    private int convertFmNodeTypeToSMC(int fmType) {
        return 0;
    }

    //--------------------------------------------------------------------------
    // convert from fm to wildcat partition operation modes
    //--------------------------------------------------------------------------
    private int convertFmPartOpModeToSMC(int fmMode) {
        // Swaps 1 and 2, the reverse of convertSMCOpModeToFM; any other FM partition mode becomes
        // 4.
        if (fmMode == 1) {
            return 2;
        } else if (fmMode == 2) {
            return 1;
        } else {
            return 4;
        }
    }

    //--------------------------------------------------------------------------
    // convert from fm to wildcat partition topology types
    //--------------------------------------------------------------------------
    private int convertFmTopoTypeToSMC(int fmType) {
        // Swaps 0 and 1 and keeps 2; any other FM topology becomes 3. convertSMCTopoTypeToFM is
        // its inverse for 0 to 2.
        if (fmType == 0) {
            return 1;
        } else if (fmType == 1) {
            return 0;
        } else if (fmType == 2) {
            return 2;
        } else {
            return 3;
        }
    }

    //--------------------------------------------------------------------------
    // convert from fm to wildcat wci modes
    //--------------------------------------------------------------------------
    private int convertFmWciModeToSMC(int fmMode) {
        // FM mode 3 becomes 0, modes 1 and 2 are kept, and any other mode becomes 4.
        if (fmMode == 3) {
            return 0;
        } else if (fmMode == 1) {
            return 1;
        } else if (fmMode == 2) {
            return 2;
        } else {
            return 4;
        }
    }
    
    //--------------------------------------------------------------------------
    // convert from wildcat to fm node chassis type
    //--------------------------------------------------------------------------
    private int convertSMCNodeChassisTypeToFMChassis(int chassisType, int nodeType) {
        // Node type is checked before chassis: type 2 gives 7 and type 3 gives 2 without reading
        // chassisType. Type 1 maps chassis 0 to 3 onto FM 3 to 6 and chassis 4 onto FM 1. Any
        // other combination, such as type 1 with chassis 5, falls through to 0.
        if (nodeType == 2) {
            return 7;        
        } else if (nodeType == 3) {
            return 2;        
        } else if (nodeType == 1) {
            if (chassisType == 0) {
                return 3;
            } else if (chassisType == 1) {
                return 4;
            } else if (chassisType == 2) {
                return 5;
            } else if (chassisType == 3) {
                return 6;
            } else if (chassisType == 4) {
                return 1;
            }
        } 
        return 0;
    }

    //--------------------------------------------------------------------------
    // convert from wildcat to fm operation modes
    //--------------------------------------------------------------------------
    private int convertSMCOpModeToFM(int opMode) {
        // Swaps 1 and 2, the reverse of convertFmPartOpModeToSMC; any other value becomes 0 and is
        // passed to FM as is.
        if (opMode == 1) {
            return 2;
        } else if (opMode == 2) {
            return 1;
        }
        
        return 0;
    }

    //--------------------------------------------------------------------------
    // convert from wildcat to fm topology schemes
    //--------------------------------------------------------------------------
    private int convertSMCTopoTypeToFM(int mcType) {
        // Unknown topology values become -1, which createPartition sends straight to FM.
        if (mcType == 1) {
            return 0;        
        } else if (mcType == 0) {
            return 1;
        } else if (mcType == 2) {
            return 2;
        }
        
        return -1;
    }
    
    //--------------------------------------------------------------------------
    // creates a link between two wcis on free ports
    //--------------------------------------------------------------------------
    private void createLink(String scHost1,
                            String domain1,
                            SMFmWciData wci1,
                            int wcips1,
                            String scHost2,
                            String domain2,
                            SMFmWciData wci2,
                            int wcips2,
                            SMFmPartitionData part,
                            Vector links) {                                    
        // Each end takes its lowest unused port below its own port count. Both ports are chosen
        // before either is marked; then each wci records the other end in that port. That record
        // is what makes the next getFreePort call on the same wci move past these ports.
        int rEnd1 = getFreePort(wci1, wcips1);
        int rEnd2 = getFreePort(wci2, wcips2);
        
        //create link        
        SMFmWciLinkData link = new SMFmWciLinkData(scHost1,
                                                   domain1,
                                                   wci1.getSlot(),
                                                   wci1.getWci(),
                                                   rEnd1,
                                                   scHost2,
                                                   domain2,
                                                   wci2.getSlot(),
                                                   wci2.getWci(),
                                                   rEnd2,
                                                   0);
        // The link goes both into the caller's vector, which becomes one route's link set, and
        // into the partition's flat link list.
        links.add(link);
        
        //setup pattern in partition object
        part.addLink(link);
        
        //pattern data on dataAccess object
        wci2.setRemoteEnd(rEnd2, new SMFmRemoteEnd(scHost1,
                                                    domain1,
                                                    wci1.getSlot(),
                                                    wci1.getWci(),
                                                    rEnd1));
        wci1.setRemoteEnd(rEnd1, new SMFmRemoteEnd(scHost2,
                                                    domain2,
                                                    wci2.getSlot(),
                                                    wci2.getWci(),
                                                    rEnd2));
    }

    //--------------------------------------------------------------------------
    // creates a partition in FM
    //--------------------------------------------------------------------------
    public void createPartition() {
        // Creates a partition from a name, operating mode, topology and striping, with the mode
        // and topology converted to FM codes. The reply holds the partition as FM now reports it,
        // but without members, routes or links, because parsePartition is given no node array.
        try {
            Vector vec = new Vector();
            vec.add("CPT");
            
            //get args
            Vector args = probeRead();
            // Four entries are required. Only a vector of exactly five supplies a repository, so a
            // sixth entry also leaves the repository null.
            if (args == null || args.size() < 4)
                throw new SMFmException(103,
                                        RETRIEVING_ARGS_ERR);
            
            //read from args
            String partName = (String)args.get(0);
            int partType = ((Integer)args.get(1)).intValue();
            int topoType = ((Integer)args.get(2)).intValue();            
            int linkStripe = ((Integer)args.get(3)).intValue();

            //convert to fm args
            partType = convertSMCOpModeToFM(partType);
            // An unknown topology reaches FM here as -1.
            topoType = convertSMCTopoTypeToFM(topoType);
            
            String repository = null;
            if (args.size() == 5) {
                repository = (String)args.get(4);
            }
            
            SecurityCredential cred = getSecurityCredential();
            fm.createPartition(cred,
                               partName,
                               partType,
                               topoType,
                               linkStripe,
                               repository,
                               -1,
                               0L);
            
            //build response
            PartitionDataInterface fmPart = fm.getPartition(cred, partName);
            SMFmPartitionData partData = parsePartition(fmPart, null);
            vec.add(partData);

            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
        } catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (FMException fmEx) {
            showExceptionAndNotifySunMC(parseFMException(fmEx));
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));
        }
    }
        
    //--------------------------------------------------------------------------
    // removes a partition from FM
    //--------------------------------------------------------------------------
    public void deletePartition() {
        //get args
        try {
            // Deletes the named partition; the reply is the bare "CPT" tag.
            Vector vec = new Vector();
            vec.add("CPT");

            Vector args = probeRead();
            if (args == null || args.size() < 1)
                throw new SMFmException(103,
                                        RETRIEVING_ARGS_ERR);
            
            //read from args
            String partName = (String)args.get(0);
            SecurityCredential cred = getSecurityCredential();
            fm.deletePartition(cred, partName);
            
            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
        } catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (FMException fmEx) {
            showExceptionAndNotifySunMC(parseFMException(fmEx));
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));
        }
    }
    
    //--------------------------------------------------------------------------
    // Decide which command to run
    //--------------------------------------------------------------------------
    private void doCommand() {
      //--------------------------------------------------------------
      MessageLog.getInstance().logMessage("Setting Security Manager", MessageLog.ERROR);
      //--------------------------------------------------------------
      setSecurityManager();
      // The command is dispatched by which sorted list holds it. The first branch refuses it; the
      // second prints results to stdout; the third opens the object streams without FM. Any other
      // name opens the streams and connects first. The security manager is installed before any
      // branch, so every RMI lookup runs with it in place.
      if (Arrays.binarySearch(invaildCommands,command) >= 0) {
	  showInvalidCommandAndExit(command);
      } else if (Arrays.binarySearch(mibCommands,command) >= 0) {
      //------------------------------------------------------------------------
      // Run getFmStatus or getFmVersion
      //------------------------------------------------------------------------
	try {
	    // Get the command from SunMC
            MessageLog.getInstance().logMessage(RECEIVE_AGENT + " " +
                                                command,
                                                MessageLog.LOW);
	    // Connect to FM
	    fmConnect();
	    // getMethod with no parameter types finds only public methods that take no arguments, so
	    // helpers with parameters and private methods cannot be reached this way; a name that is
	    // not found ends in the catch below.
	    Method theMethod = getClass().getMethod(command,null);
            // Execute the comamnd
            MessageLog.getInstance().logMessage(RUN_COMMAND + " " + command,
                                                MessageLog.LOW);
            // A failed connect, a missing method and an exception from the command all produce the
            // same result here: "Could not connect to FM" printed as the MIB value.
            theMethod.invoke(this,null);
            MessageLog.getInstance().logMessage(FIN_COMMAND + " " + command,
                                                MessageLog.LOW);	    	    
	    
	}  catch (Exception e) {
	    // Report the failure through the mib output
            showExceptionAndWriteMib(e, COULD_NOT_CONNECT_ERR);
        }
      } else if (Arrays.binarySearch(sunMCNoFmConnCommands,command) >= 0) {
      //------------------------------------------------------------------------
      // Run the getFileList,getFabricsList,
      //           getTextFile, or saveTextFile command  
      //------------------------------------------------------------------------    
        try {
            // Start up the stream 
            MessageLog.getInstance().logMessage(RECEIVE_SUNMC + " " +
                                                command,
                                                MessageLog.LOW);
            // If the streams cannot be opened there is no channel to report through, so the
            // process exits with status 1.
            probeOpen();
        } catch (Exception e) {
            // Quit if we couldn't even open the stream
            // to the SM script
            showExceptionAndExit(e);
        }       
        try {
            // Run the command
            MessageLog.getInstance().logMessage(RUN_COMMAND + " " + command,
                                                MessageLog.LOW);
            // These commands never call fmConnect, so fm is null while they run.
            Method theMethod = getClass().getMethod(command,null);
            // An exception thrown inside the command arrives wrapped in InvocationTargetException
            // and is sent back with code 100; a lookup failure also gets code 100 in this branch.
            theMethod.invoke(this,null);
            MessageLog.getInstance().logMessage(FIN_COMMAND + " " + command,
                                                MessageLog.LOW);
        } catch (InvocationTargetException tex) {
            // the invoked command threw an exception
            showExceptionAndNotifySunMC(new SMFmException(100, tex.getMessage()));            
        } catch (Exception e) {
            // probably could not find or run the command
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));
        }    
      } else {        
	try {
            // Start up the stream 
            MessageLog.getInstance().logMessage(RECEIVE_SUNMC + " " +
                                                command,
                                                MessageLog.LOW);
            probeOpen();
        } catch (Exception e) {
            // Quit if we couldn't even open the stream
            // to the SM script
            showExceptionAndExit(e);
        }
        // Here connect failures and unknown names are reported as code 101, while exceptions
        // thrown by the command itself use 100. The streams are already open, so the error reply
        // still reaches the caller.
        try {
            // Connect to FM
            fmConnect();
           
            // Run the command
            MessageLog.getInstance().logMessage(RUN_COMMAND + " " + command,
                                                MessageLog.LOW);
            Method theMethod = getClass().getMethod(command,null);
            theMethod.invoke(this,null);
            MessageLog.getInstance().logMessage(FIN_COMMAND + " " + command,
                                                MessageLog.LOW);
        } catch (InvocationTargetException tex) {	    
            // the invoked command threw an exception
            showExceptionAndNotifySunMC(new SMFmException(100, tex.getMessage()));
            
        } catch (Exception e) {
            // Report the failure back to SunMC
            showExceptionAndNotifySunMC(new SMFmException(101, e.getMessage()));
        }
      }
    }

    //--------------------------------------------------------------------------
    // downgrades a partition in FM
    //--------------------------------------------------------------------------        
    public void downgradePartition() {
        // Removes the listed nodes from a partition. Argument 1 is a List of node-name strings
        // copied into an array; a non-String element makes toArray throw ArrayStoreException,
        // which is reported as code 100.
        try {
            Vector vec = new Vector();
            vec.add("CPT");
            
            Vector args = probeRead();
            if (args == null || args.size() < 2)
                throw new SMFmException(103,
                                        RETRIEVING_ARGS_ERR);

            String part = (String)args.get(0);
            List nodes = (List)args.get(1);
            
            String[] nodeArray = new String[nodes.size()];
            String[] nodeArgs = (String[])nodes.toArray(nodeArray);
            
            SecurityCredential cred = getSecurityCredential();
            AbsentHWInterface ahw = fm.downgradePartition(cred, part, nodeArgs);

            // On success, the whole fabric's routes and links are refreshed, then the partition is
            // read again with its members so the reply includes nodes, routes and links.
            if (ahw != null) {
                vec.clear();
                vec.add("ABS");            
                vec.add(parseAbsentHardware(ahw));
            } else {
                // Refresh Routes and Links
                MessageLog.getInstance().logMessage("Refreshing Routes", MessageLog.ERROR);
                fm.refreshRoutes(cred);
                MessageLog.getInstance().logMessage("Refreshing Links", MessageLog.ERROR);
                fm.refreshLinks(cred);

                PartitionDataInterface pi = fm.getPartition(cred, part);
                NodeDataInterface[] ndis = pi.getMembers();               
                vec.add(parsePartition(pi, ndis));
            }
            
            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
        } catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (FMException fmEx) {
            showExceptionAndNotifySunMC(parseFMException(fmEx));
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));
        }
    }
            
    //--------------------------------------------------------------------------
    // connects to FM
    //--------------------------------------------------------------------------
    private void fmConnect() 
        throws NotBoundException, MalformedURLException, RemoteException {
        // Must run before any command that uses fm; doCommand calls it only for the status
        // commands and the general branch.
        MessageLog.getInstance().logMessage(CONNECT_FM,MessageLog.LOW);
        // For example, host fmhost, port 1099 and fabric fab1 give //fmhost:1099/fab1.
        String binding = "//"+fmHost+":"+port+"/"+fabricName;
        // A bound object that is not a FabricManagerInterface makes this cast throw
        // ClassCastException, which doCommand reports like any other connect failure.
        fm  = (FabricManagerInterface) getRemoteObject(binding);
        MessageLog.getInstance().logMessage(CONNECT_OK,MessageLog.LOW);
    }

    //--------------------------------------------------------------------------
    // adds debug partitions and free nodes to the fabric data
    //--------------------------------------------------------------------------
    public void generateAndAddDebugPartitions(SMFmFabricData smfData) {
        // Add D2111
        SMFmPartitionData dPart = getDebugPartition("D2111", 2, 0, 1,
                                                    1, 1, false, false);
        // Each debug name spells its arguments. D2111 means 2 nodes, stripe 1, 1 wci per node and
        // 1 port per wci. The DX names follow the same pattern, and the switch count is passed
        // separately as the last argument.
        smfData.addPartition(dPart);        
        
        // Add 2212
        dPart = getDebugPartition("D2212", 2, 0, 2, 1, 2, false, true);
        smfData.addPartition(dPart);
        
        // Add 2221
        dPart = getDebugPartition("D2221", 2, 0, 2, 2, 1, true, false);
        smfData.addPartition(dPart);
        
        // Add 2422
        dPart = getDebugPartition("D2422", 2, 0, 4, 2, 2, true, true);        
        smfData.addPartition(dPart);
        
        // Add 2441
        dPart = getDebugPartition("D2441", 2, 0, 4, 4, 1, true, false);            
        smfData.addPartition(dPart);
        
        // Add 2842
        dPart = getDebugPartition("D2842", 2, 0, 8, 4, 2, true, true);            
        smfData.addPartition(dPart);
        
        // Add 3112
        dPart = getDebugPartition("D3112", 3, 0, 1, 1, 2, false, false);            
        smfData.addPartition(dPart);

        // Add 3212
        dPart = getDebugPartition("D3212", 3, 0, 2, 2, 2, true, false);
        //------------------------------------------------------------ 
        addLinkError(dPart);
        //------------------------------------------------------------ 
        smfData.addPartition(dPart);
        
        // Add 3442
        dPart = getDebugPartition("D3442", 3, 0, 4, 4, 2, true, false);
        // D3212 went through addLinkError before being added. Its first link, the routes touching
        // that link's second host, and both end nodes carry error status.
        smfData.addPartition(dPart);
        
        // Add 4113
        dPart = getDebugPartition("D4113", 4, 0, 1, 1, 3, false, false);
        smfData.addPartition(dPart);
        
        // Add 4233
        dPart = getDebugPartition("D4233", 4, 0, 2, 3, 3, true, false);
        smfData.addPartition(dPart);

        // Add 4443
        dPart = getDebugPartition("D4443", 4, 0, 4, 4, 3, true, false);            
        smfData.addPartition(dPart);
        
        // Add X4422
        SMFmPartitionData dwcixPart = getDebugWCIXPartition("DX4422", 4, 0, 4, 2, 2, true, true, 2);
        //------------------------------------------------------------ 
        addLinkError(dwcixPart);
        //------------------------------------------------------------ 
        // hack to create more debug nodes
        SMFmNodeData nData = new SMFmNodeData("DX4422-0",
					      "B",
					      0,
					      0,
					      1,
					      false,
					      new ArrayList(),
					      new ArrayList());
        // This node is added only to the fabric's member list, not to any partition. Its domain B
        // differs from the partition node's A, so their host:domain keys stay distinct.
        smfData.addMember(nData);
        
        // End hack
        smfData.addPartition(dwcixPart);
        
        // Add X4212
        dwcixPart = getDebugWCIXPartition("DX4212", 4, 0, 2, 1, 2, false, true, 2);
        smfData.addPartition(dwcixPart);
        
        // Add X8221
        dwcixPart = getDebugWCIXPartition("DX8221", 8, 0, 2, 2, 1, true, false, 2);
        smfData.addPartition(dwcixPart);
        
        // Add X8422
        dwcixPart = getDebugWCIXPartition("DX8422", 8, 0, 4, 2, 2, true, true, 4);
        // DX8422 has eight nodes, so nodes times wciPorts is 16 and getDebugWCIXPartition lays
        // single links even though doubleLine is set.
        smfData.addPartition(dwcixPart);
        
        // Add X4842
        dwcixPart = getDebugWCIXPartition("DX4842", 4, 0, 8, 4, 2, true, true, 8);
        // For DX4842, 4 nodes × 2 ports = 8 passes the first doubleLine test, but 4 wcis × 2 ports
        // / 2 = 4 is below its 8 switches, so links stay single here too.
        smfData.addPartition(dwcixPart);
        
        // Adds free-0 and free-1 as fabric members only. Each gets wcis (slot 0, wci 0) and (slot
        // 0, wci 1) with mode 0, placed in the constructor's idle-wci position.
        for (int i = 0; i < 2; i++) {
            List wcis = new ArrayList();
        
            int slot = 0;
            for (int j = 0; j < 2; j++) {
                int wci = j % 2;
                wcis.add(new SMFmWciData(slot, wci, 0));
                if (wci == 1) {
                    slot++;
                }
            }
        
            SMFmNodeData snd = new SMFmNodeData("free-" + i, "A", 0, 0,
                                                1, false,
                                                new ArrayList(), wcis);
        
            smfData.addMember(snd);
        }
    }
    
    /**
     * Returns a fixed absent-hardware sample with two missing-link strings, one missing-wci
     * string, and 1 for each of the three counters that parseAbsentHardware fills.
     */
    public SMFmAbsentHW getDebugAbsentHardware() {
        String[] mlinks = new String[] {
            "aNode:a:0:0=aNode:b:0:0",
            "aNode:a:0:0=aSwitch:::",        
        };
    
        String[] mwcis = new String[] {
            "aNode:a:1"
        };
    
        return new SMFmAbsentHW(mlinks, mwcis, 1, 1, 1);
    }
    
    //--------------------------------------------------------------------------
    // returns a debug partition with specified data
    //--------------------------------------------------------------------------
    public SMFmPartitionData getDebugPartition(String part,
                                               int nodes,
                                               int cType,
                                               int stripe,
                                               int wci,
                                               int wciPorts,
                                               boolean allToAll,
                                               boolean doubleLine) {
        // Builds a synthetic partition with mode 1, topology 0 and the given stripe. It then adds
        // nodes part-0, part-1 and so on in domain A, each with the requested number of wcis.
        // Finally it links every pair of nodes once and records one route per pair.
        SMFmPartitionData spd = new SMFmPartitionData(part,
                                                      1,
                                                      0,
                                                      stripe);
        
        // Create nodes
        for (int i = 0; i < nodes; i++) {
            List wcis = new ArrayList();
        
            int slot = 0;
            // Wcis fill slots two at a time: entry j gets wci number j % 2, and the slot advances
            // after each odd wci, so wci = 3 yields (0,0), (0,1) and (1,0).
            for (int j = 0; j < wci; j++) {
                int wciF = j % 2;
                wcis.add(new SMFmWciData(slot, wciF, 1));
                if (wciF == 1) {
                    slot++;
                }
            }
        
            // The wcis go in the seventh constructor argument, the position where parseNode passes
            // in-use wcis, which is where getInUseWciWithFreePort later searches.
            SMFmNodeData snd = new SMFmNodeData(part + "-" + i, "A", cType, 1,
                                                1, false,
                                                wcis, new ArrayList());
        
            spd.addNode(snd);
        }
        
        //setup intelligent routing for all nodes
        //build adj table horizontal triangle [1 2 3 4] * stripe for all pairs
        int node = 1;
        // node and startNode make j start at i + 1, so each unordered pair is linked exactly once;
        // for 3 nodes the pairs are (1,0), (2,0) and (2,1). Each route lists the lower-index node
        // as its first end.
        int startNode = 1;
        for (int i = 0; i < nodes - 1; i++) {
            for (int j = node; j < nodes; j++) {
                SMFmNodeData snd1 = spd.getNode(j);
                String h1 = snd1.getScHost();
                String d1 = snd1.getDomainId();
                SMFmNodeData snd2 = spd.getNode(i);
                String h2 = snd2.getScHost();
                String d2 = snd2.getDomainId();

                Vector links = new Vector();
                // Each stripe step normally adds one link. With allToAll and doubleLine it adds
                // two and skips a step, so stripe 2 gives two links, stripe 1 also gives two, and
                // stripe 3 gives four.
                for (int s = 0; s < stripe; s++) {
                    // Each end takes the first in-use wci that still has a free port below
                    // wciPorts; when none is left this returns null.
                    SMFmWciData wci1 = getInUseWciWithFreePort(snd1, wciPorts);
                    SMFmWciData wci2 = getInUseWciWithFreePort(snd2, wciPorts);
                    if (allToAll) {
                        createLink(h1, d1, wci1, wciPorts, h2, d2, wci2, wciPorts, spd, links);
                        if (doubleLine) {
                            SMFmWciData wci1s = getInUseWciWithFreePort(snd1, wciPorts);
                            SMFmWciData wci2s = getInUseWciWithFreePort(snd2, wciPorts);
                            createLink(h1, d1, wci1s, wciPorts, h2, d2, wci2s, wciPorts, spd, links);
                            s++;
                        }
                    } else {
                        createLink(h1, d1, wci1, wciPorts, h2, d2, wci2, wciPorts, spd, links);                            
                    }
                }

                // The route records the full stripe value even when doubleLine made the link count
                // differ from it.
                spd.addRoute(new SMFmWciLinkSetData(h2,
                                                    d2,                                                        
                                                    h1,
                                                    d1,
                                                    links,
                                                    stripe));
            }
            
            startNode++;                
            node = startNode;
        }
        
        return spd;
    }            

    //--------------------------------------------------------------------------
    // returns an wcix debug partition
    //--------------------------------------------------------------------------
    private SMFmPartitionData getDebugWCIXPartition(String part, 
                                                    int nodes,
                                                    int cType,
                                                    int stripe,
                                                    int wci,
                                                    int wciPorts,
                                                    boolean allToAll,
                                                    boolean doubleLine,
                                                    int wciXPorts) {
        // Builds a switched debug partition with topology 2. The first wciXPorts nodes are
        // switches named part-X0 and so on, each with one wci at slot 0, an empty domain and
        // chassis 5; the compute nodes follow. The loops below address switch i as getNode(i) and
        // compute node j as getNode(wciXPorts + j), matching the order in which nodes are added
        // here.
        SMFmPartitionData spd = new SMFmPartitionData(part,
                                                      1,
                                                      2,
                                                      stripe);

        //create wcix
        for (int i = 0; i < wciXPorts; i++) {
            List wcis = new ArrayList();
            wcis.add(new SMFmWciData(0, 0, 1));
            
            SMFmNodeData snd = new SMFmNodeData(part + "-X" + i, "",
                                                5,
                                                1, 2,
                                                false, wcis, new ArrayList());
            spd.addNode(snd);
        }
        
        //create nodes
        for (int i = 0; i < nodes; i++) {
            List wcis = new ArrayList();
        
            int slot = 0;
            for (int j = 0; j < wci; j++) {
                int wciF = j % 2;
                wcis.add(new SMFmWciData(slot, wciF, 1));
                if (wciF == 1) {
                    slot++;
                }
            }
        
            SMFmNodeData snd = new SMFmNodeData(part + "-" + i, "A", 0,
                                                1,
                                                1, false,
                                                wcis, new ArrayList());
        
            spd.addNode(snd);
        }            
        
        //connect nodes and all wcix with striping one
        Map wcixLinkSets = new HashMap();
        // Each switch links to every compute node, with up to 8 ports on the switch side and
        // wciPorts on the node side.
        for (int i = 0; i < wciXPorts; i++) {
            for (int j = 0; j < nodes; j++) {
                SMFmNodeData snd1 = spd.getNode(i);
                String h1 = snd1.getScHost();
                String d1 = snd1.getDomainId();                    
                SMFmNodeData snd2 = spd.getNode(wciXPorts + j);
                String h2 = snd2.getScHost();
                String d2 = snd2.getDomainId();
                
                SMFmWciData wci1 = getInUseWciWithFreePort(snd1, 8);
                SMFmWciData wci2 = getInUseWciWithFreePort(snd2, wciPorts);
                
                Vector links = new Vector();
                
                if (allToAll) {
                    createLink(h1, d1, wci1, 8, h2, d2, wci2, wciPorts, spd, links);
                    // A second link is added only under both numeric tests. For DX4422, 4 × 2 = 8
                    // < 9 and 2 × 2 / 2 = 2 ≥ 2, so each switch-node pair gets two links.
                    if (doubleLine && (nodes * wciPorts < 9) && (wci * wciPorts / 2 >= wciXPorts)) {
                        SMFmWciData wci1s = getInUseWciWithFreePort(snd1, 8);
                        SMFmWciData wci2s = getInUseWciWithFreePort(snd2, wciPorts);
                        createLink(h1, d1, wci1s, 8, h2, d2, wci2s, wciPorts, spd, links);
                    }
                } else {
                    createLink(h1, d1, wci1, 8, h2, d2, wci2, wciPorts, spd, links);
                }
                                    
                // Links are grouped under the compute node's SC host so the node-to-node routes
                // below can gather all switch links of both ends.
                List stripeSet = (List)wcixLinkSets.get(h2);
                if (stripeSet == null) {
                    stripeSet = new ArrayList();
                    wcixLinkSets.put(h2, stripeSet);
                }
                stripeSet.addAll(links);
            }
        }            
        
        //setup links from wcix to wcix
        //build adj table horizontal triangle [1 2 3 4] * stripe for all pairs            
        int node = 1;
        int startNode = 1;
        // Uses the same pair walk as getDebugPartition, but over compute nodes only. Each route's
        // link set is the union of both nodes' switch links, with domain A and striping 0.
        for (int i = 0; i < nodes - 1; i++) {
            for (int j = node; j < nodes; j++) {
                SMFmNodeData snd1 = spd.getNode(wciXPorts + j);
                String h1 = snd1.getScHost();                    
                SMFmNodeData snd2 = spd.getNode(wciXPorts + i);
                String h2 = snd2.getScHost();
                
                List links = new ArrayList();
                List linkSet = (List)wcixLinkSets.get(h1);
                links.addAll(linkSet);
                linkSet = (List)wcixLinkSets.get(h2);
                links.addAll(linkSet);
                
                links.toString();
                
                spd.addRoute(new SMFmWciLinkSetData(h1,
                                                    "A",
                                                    h2,
                                                    "A",
                                                    new Vector(links),
                                                    0));  //ignore striping for wcix-wcix                              
            }
            
            startNode++;                
            node = startNode;
        }
        
        return spd;
    }

    //--------------------------------------------------------------------------
    // gets fm discovery data and sends it back to smc
    //--------------------------------------------------------------------------
    public void getDiscoveryData() {
        // Replies with a list of SMFmRemoteEnd arrays, one per FM discovery string of the form
        // end=end, such as "sc1:A:0:1:2=sw1:3". A string with fewer than two parts throws
        // NoSuchElementException, reported as code 100; any parts after the second are ignored.
        try {
            Vector vec = new Vector();
            vec.add("CPT");
            
            List rends = new ArrayList();
            
            SecurityCredential cred = getSecurityCredential();
            String[] remoteStr = fm.getStringDiscoveryData(cred);
            // A null from FM gives an empty list rather than an error.
            if (remoteStr != null) {
                for (int i = 0; i < remoteStr.length; i++) {
                    StringTokenizer l1 = 
                        new StringTokenizer(remoteStr[i], "=");        
                    String[] sEnds = new String[2];
                    sEnds[0] = l1.nextToken();
                    sEnds[1] = l1.nextToken();
                    rends.add(parseRemoteEnds(sEnds));
                }
            }
            vec.add(rends);

            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
        } catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (FMException fmEx) {
            showExceptionAndNotifySunMC(parseFMException(fmEx));
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));
        }
    }    
    
    //--------------------------------------------------------------------------
    // returns fabric data built from the FM nodes and partitions
    //--------------------------------------------------------------------------
    public void getFabricObject() {
        // Builds the whole fabric. Every member is parsed without partition context, then every
        // partition is parsed with its own members, routes and links. Argument 0 is a Boolean
        // saying whether FM's routes and links are refreshed first.
        try {
            Vector vec = new Vector();
            vec.add("CPT");
            
            SecurityCredential cred = getSecurityCredential();
            SMFmFabricData smFmt = new SMFmFabricData(fabricName);

            Vector args = probeRead();
            if (args == null || args.size() < 1)
                throw new SMFmException(103,
                                        RETRIEVING_ARGS_ERR);
            
            // should we refresh first
            boolean refresh = ((Boolean)args.get(0)).booleanValue();
            if (refresh) {
                //--------------------------------------------------------------
                MessageLog.getInstance().logMessage("Will update FM", MessageLog.ERROR);
                //--------------------------------------------------------------
                // Refresh Routes and Links
                MessageLog.getInstance().logMessage("Refreshing Routes", MessageLog.ERROR);
                fm.refreshRoutes(cred);
                MessageLog.getInstance().logMessage("Refreshing Links", MessageLog.ERROR);
                fm.refreshLinks(cred);
            }   
            
            // Add Nodes
            HashMap snodes = parseNodes(fm.getMembers(cred), null);
            // Members here were parsed with no partition name, so their NC slice count is -1; the
            // same nodes inside each partition below carry the real count.
            if (snodes != null) {
                // HashMap iteration order is unspecified, so members are added in no fixed order.
                for (Object key : snodes.keySet()) {
                    smFmt.addMember((SMFmNodeData)snodes.get(key));
                }
            }
            
            // add partition
            PartitionDataInterface[] parts = fm.getPartitions(cred);
            
            if (parts != null) {
                // Each partition is parsed with its own member array, which fills in nodes, routes
                // and links and looks up slice counts for that partition.
                for (int i = 0; i < parts.length; i++) {
                    // link the partition to the nodes located 
                    // in the partition
                    //
                    SMFmPartitionData partData = parsePartition(parts[i], parts[i].getMembers());
                    smFmt.addPartition(partData);
                }
            }
            
            vec.add(smFmt);

            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
        } catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (FMException fmEx) {
            showExceptionAndNotifySunMC(parseFMException(fmEx));
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));
        }
    }

    //--------------------------------------------------------------------------
    // returns a list of fabrics
    //--------------------------------------------------------------------------
    public void getFabricsList() {
        // Lists the fabric names bound in the RMI registry at fmHost:port, keeping only bindings
        // whose object is a FabricManagerInterface. It runs without fmConnect.
        try {
            Vector vec = new Vector();
            vec.add("CPT");

            Remote rBinder = null;
            String basePath = "//" + fmHost + ":" + port + "/";
            String[] activeFMs = Naming.list(basePath);
            Vector fmList = new Vector();
	    for (int i = 0; i < activeFMs.length; i++) {
		// A lookup failure on any single binding aborts the whole list and is returned as code
		// 100.
		Remote ro = getRemoteObject(activeFMs[i]);
		if (ro instanceof FabricManagerInterface) {
	            // Strips the registry prefix: basePath //localhost:1099/ and entry
	            // //localhost:1099/fab1 yield fab1.
	            int index = activeFMs[i].lastIndexOf(basePath);
	            fmList.add(activeFMs[i].substring(index+basePath.length())); 
		}
            }
        
            vec.add(fmList);

            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }       
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));
        }
    }

    //--------------------------------------------------------------------------
    // This method gets a list of files for the fuser file chooser inside
    // sunmc. This is used for populating the loadFile and saveFile
    //--------------------------------------------------------------------------
    public void getFileList() {
        // Replies with the entry names in the directory given as argument 0, in the order
        // File.list returns them. If the path is not a directory, File.list returns null and the
        // resulting exception is reported as code 100.
        try {
            Vector vec = new Vector();
            vec.add("CPT");
	    
            Vector args = probeRead();
            if (args == null || args.size() < 1)
		throw new SMFmException(103,
					RETRIEVING_ARGS_ERR);
		
	    String configDir = (String)args.get(0);
	    File f = new File(configDir);
            
	    String[] fileNames = f.list();
      	    Vector fList = new Vector(Arrays.asList(fileNames));
      	    
	    // Send our list back to SunMC
	    vec.add(fList);
	    
            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
	} catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));
        }
    }
    
    
    //--------------------------------------------------------------------------
    // returns status of local fm
    //--------------------------------------------------------------------------
    public void getFmStatus() {
      //--------------------------------------------------------------
      MessageLog.getInstance().logMessage("Loggin status", MessageLog.ERROR);
      //--------------------------------------------------------------
      mibWrite("OK");
    }

    //--------------------------------------------------------------------------
    // returns version of local fm
    //--------------------------------------------------------------------------
    public void getFmVersion() 
    {
      //--------------------------------------------------------------
      MessageLog.getInstance().logMessage("Calling fm.getVersion", MessageLog.ERROR);
      //--------------------------------------------------------------
	try {
	    // Prints FM's version string as the MIB value; on any failure it prints "Could not get
	    // FmVersion" instead. A null version prints nothing, because mibWrite skips null.
	    SecurityCredential cred = getSecurityCredential();
	    String res = fm.getVersion(cred);
	    mibWrite(res);
	} catch (Exception e) {
            showExceptionAndWriteMib(e, "Could not get FmVersion");
            return;
	}
    }

    //------------------------------------------------------------------------- 
    // returns an open port on a wci if possible
    //-------------------------------------------------------------------------
    private int getFreePort(SMFmWciData wci, int ports) {
        // Scans ports 0 to ports − 1 and returns the first whose remote end has no SC name. It
        // returns -1 when all are taken, for example when ports is 2 and ports 0 and 1 are both in
        // use.
        for (int i = 0; i < ports; i++) {        
            SMFmRemoteEnd rEnd = wci.getRemoteEnd(i);
            if (rEnd.getSCName() == null) {
                return i;
            }
        }
        
        return -1;
    }
    
    //-------------------------------------------------------------------------
    // searches through in use wcis on a node for a wci with a free port
    //-------------------------------------------------------------------------
    private SMFmWciData getInUseWciWithFreePort(SMFmNodeData snd, int ports) {
        // Returns the first in-use wci, in list order, that has a free port below the count, or
        // null when every one is full.
        List wcis = snd.getInUseWcis();
        
        for (int i = 0; i < wcis.size(); i++) {
            SMFmWciData wci = (SMFmWciData)wcis.get(i);
            if (getFreePort(wci, ports) != -1) {
                return wci;
            }
        }
        
        return null;
    } 
    
    //--------------------------------------------------------------------------
    // return a remote object
    //--------------------------------------------------------------------------
    public static Remote getRemoteObject(String objName) 
        throws NotBoundException, MalformedURLException, RemoteException {
        // Looks up an RMI name such as //host:1099/fab1. Success is logged at HIGH; each failure
        // is logged at ERROR and rethrown unchanged, so callers still see the specific exception
        // type.
        Remote r = null;
        String prefix = "FMDAQ.getRemoteObject(String)\n";
	try {
	    r = Naming.lookup(objName);
            MessageLog.getInstance().logMessage(prefix + "FOUND Object ["
                                                + objName + "]",
                                                MessageLog.HIGH);
	} catch (NotBoundException nb) {
            MessageLog.getInstance().logMessage(prefix + "Object not bound to registry ["
                                                + objName + "]",
                                                MessageLog.ERROR);
	        throw nb;
	} catch (MalformedURLException mue) {
            MessageLog.getInstance().logMessage(prefix + "Malformed URL ["
                                                + objName + "]",
                                                MessageLog.ERROR);
	        throw mue;
        } catch (RemoteException re) {		
            MessageLog.getInstance().logMessage(prefix + "Remote Exception ["
                                                + objName + "]",
                                                MessageLog.ERROR);
	        throw re;
		
	}
        return r;
    }
    
    //--------------------------------------------------------------------------
    // Returns a SecurityCredential built from the user name and password
    //--------------------------------------------------------------------------
    private SecurityCredential getSecurityCredential() {
        // Built fresh on each call from the current userName and password; password is null unless
        // security.info was read.
        SecurityCredential cred = new SecurityCredential();
	cred.setUsername(userName);
	cred.setPasswd(password);
	
	return cred;
    }
    
    //--------------------------------------------------------------------------
    // returns stack trace as a formatted string
    //--------------------------------------------------------------------------
    private String getStackTrace(Exception e) {
        // Captures printStackTrace output into a string for the log.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        e.printStackTrace(ps);
        return baos.toString();
    }
    
    //--------------------------------------------------------------------------
    // This method gets the text file from the FM host and reads it back
    // to SunMC.  This is used in the fuser configuration gui
    //--------------------------------------------------------------------------
    public void getTextFile() {
      // Returns the text of a file inside the directory given as argument 0; argument 1 is the
      // file name. A name that resolves outside the directory is refused with an IOException,
      // reported as code 100.
      try {
            Vector vec = new Vector();
            vec.add("CPT");

	    Vector args = probeRead();
            if (args == null || args.size() < 2) {
                throw new SMFmException(103,
                                        RETRIEVING_ARGS_ERR);
            }
            
	    String configDir = (String)args.get(0);
	    String fileName = (String)args.get(1);
	    File f = new File(configDir,fileName);
	    if (!isInsideDir(configDir, f)) {
		throw new IOException("Invalid file name: " + fileName);
	    }
	    String text = "";
	    
	    // Only regular files are read. For anything else the reply is the bare "CPT" tag with no
	    // text entry, and the caller must handle that.
	    if (f.isFile()) {
                BufferedReader br = new BufferedReader(new FileReader(f));                
	        String line;
		while ((line = br.readLine()) != null) {
                    // Every line gains a newline, so lines a and b give "a\nb\n" even when the
                    // file had no final newline; readLine also turns CRLF endings into plain
                    // newlines.
                    text = text + line + "\n";
                }
                br.close();                
                // Sent as a char array, the same form saveTextFile and applyCfgToFab expect from
                // the caller.
                vec.add(text.toCharArray());
	    }
	    
	    // Send back our file to the gui
            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
	} catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));
        }
    }
    
    //--------------------------------------------------------------------------
    // Create and initialize our log file
    //--------------------------------------------------------------------------
    private void initLog() throws FileNotFoundException {
        // Must run after processCommandLineArgs, because logFile, logLevel, logRemove and userName
        // all come from flags. It writes one start message once the log is configured.
        logIdent = "[" + userName + "]: ";
        
        MessageLog.getInstance().setLogDestination(logFile, !logRemove);
        MessageLog.getInstance().setLogLevel(
            MessageLog.getInstance().mapIntToLevel(logLevel));
        MessageLog.getInstance().setDefaultHeader(
            "* FMDaq Message Log Started, Created On: ");
        MessageLog.getInstance().logMessage(logIdent + INIT_LOG_MSG,
                                            MessageLog.HIGH);        
    }        
    
    //--------------------------------------------------------------------------
    // returns flag of whether discovery is finished
    //--------------------------------------------------------------------------
    public void isDiscoveryDone() {
        // Replies "CPT" followed by FM's discovery-finished flag as a Boolean.
        try {
            Vector vec = new Vector();
            vec.add("CPT");
        
            SecurityCredential cred = getSecurityCredential();
            vec.add(new Boolean(fm.isDiscoveryDone(cred)));
            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
        } catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (FMException fmEx) {
            showExceptionAndNotifySunMC(parseFMException(fmEx));
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));            
        }
    }        
    

    //--------------------------------------------------------------------------
    // driver method
    //--------------------------------------------------------------------------    
    public static void main(String[] args) {
        // Flag errors exit with status 1 before any log exists. A log that cannot be opened exits
        // with status 1 after printing its path. Only after both succeed is the command run. A
        // non-numeric -log_level throws NumberFormatException out of processCommandLineArgs.
        FMDaq fmDaq = new FMDaq();
        
        fmDaq.processCommandLineArgs(args);
        
        try {
            fmDaq.initLog();
        } catch (FileNotFoundException fnfe) {
            System.err.println(INIT_LOG_ERR + " " + fmDaq.logFile);
            System.err.println(fnfe);
            System.exit(1);
        }        
        fmDaq.doCommand();
    }

    //--------------------------------------------------------------------------
    // Writes a value back to a Mib
    //--------------------------------------------------------------------------
    private void mibWrite(String s) {
	// Prints one line to stdout as the MIB value; null prints nothing.
	if (s != null) System.out.println(s);
    }
    
    //--------------------------------------------------------------------------
    // maps fm data to smc data
    //--------------------------------------------------------------------------
    public SMFmAbsentHW parseAbsentHardware(AbsentHWInterface ahw) {
        // Returns null for null input. Otherwise it copies the missing links, missing wcis, and
        // the central-switch, WCIX-switch and compute-node counts, in that order.
        if (ahw == null) return null;
        
        return new SMFmAbsentHW(ahw.getMissingLinks(),
                                ahw.getMissingWCIs(),
                                ahw.missingCentralSwitchCount(),
                                ahw.missingWCIXSwitchCount(),
                                ahw.missingComputeNodeCount());        
    }
    
    /**
     * Keeps FM's exception ID, default message and data values, so the caller receives the
     * original error details.
     */
    public SMFmException parseFMException(FMException fmEx) {
        return new SMFmException(fmEx.getExceptionID(),
                                 fmEx.getDefaultMessage(),
                                 fmEx.getDataValues());
    }
    
    /**
     * Turns FM link strings of the form end=end=status into link objects. For example,
     * "sc1:A:0:1:2=sc2:A:1:0:3=4" gives ends (sc1, A, slot 0, wci 1, port 2) and (sc2, A, 1, 0, 3)
     * with status 1. Strings that do not split into exactly three parts are dropped silently, and
     * a non-numeric status throws NumberFormatException.
     */
    private Vector parseLinks(String[] linkInfo) {
        Vector vec = new Vector();
        
        // Null or empty input returns an empty vector, never null.
        if ((linkInfo == null)||(linkInfo.length == 0)){
            MessageLog.getInstance().logMessage("No links", MessageLog.ERROR); 
            return vec;
        }

        for(int i = 0; i < linkInfo.length; i++) {
            String s= linkInfo[i];
            if (s != null) {            
                StringTokenizer l1 = new StringTokenizer(s, "=");   
                if (l1.countTokens() == 3) {
                    String[] sEnds = new String[2];
                    sEnds[0] = l1.nextToken();
                    sEnds[1] = l1.nextToken();
                
                    int linkStatus = Integer.parseInt(l1.nextToken());
                    SMFmRemoteEnd[] smcRemoteEnds = parseRemoteEnds(sEnds);

                    // An end in neither the 2-part nor the 5-part form leaves a null slot, so the
                    // whole link is logged and dropped.
                    if (smcRemoteEnds == null || smcRemoteEnds.length != 2 ||
                        smcRemoteEnds[0] == null || smcRemoteEnds[1] == null) {
                        MessageLog.getInstance().logMessage("Could not parse link: " + s,
                                                            MessageLog.ERROR);
                    } else {
                        SMFmWciLinkData ldata = new SMFmWciLinkData(smcRemoteEnds[0],
                                                                    smcRemoteEnds[1],
                                                                    convertFmLinkStatusToSMC(linkStatus));  

                        vec.add(ldata);
                    }
                }
            }
        }
  
        return vec;
    }
 
        
    /**
     * Converts one FM node. Chassis and node type both come from FM's single chassis code, and NC
     * slices are requested only when a partition name is given; otherwise the count is -1.
     */
    private SMFmNodeData parseNode(NodeDataInterface ndi, String partName) {        
        String hostname = ndi.getSCName();
        String domain = ndi.getSCDomain();
        // A null SC domain becomes an empty string, which also shapes parseNodes' key, for example
        // "sc1:".
        if (domain == null) {
            domain = "";
        }
        int chassisType = convertFMChassisTypeToSMCChassis(ndi.getChassisType()); 
        int nodeMode = convertFmNodeOpModeToSMC(ndi.getNodeMode());            
        int nodeType = convertFMChassisTypeToSMCNode(ndi.getChassisType());
        boolean master = ndi.isMaster();
        // Get necc properties from the node
         
        Map nodeProps = ndi.getProperties();
        // Temp to place data
        String proxy = null;
        String port = null;
        String physloc = null;

        // Reads back the three property keys that addNodeToFabric stores; any missing property
        // stays null.
        if (nodeProps != null) {
            proxy =  (String)nodeProps.get("proxy_host");
	    port =  (String)nodeProps.get("agent_port");
            physloc =  (String)nodeProps.get("physical_loc");
      	}

        // default to the standard snmp port
        int nodePort = -1;
        // A missing or empty agent_port gives 161; a non-numeric one throws NumberFormatException.
        if ((port == null)|| port.equals("")) {
          nodePort = 161;
        } else {
          nodePort = Integer.parseInt(port);
        }
        // parseWcis returns null for an empty or absent array, so a node may be built with null
        // wci lists.
        List inUseWcis = parseWcis(ndi.getInUseWcis());
        List idleWcis = parseWcis(ndi.getIdleWcis());

        SMFmNodeData snd = new SMFmNodeData(hostname,
                                            domain,
                                            chassisType,
                                            nodeMode,
                                            nodeType,
                                            master,
                                            inUseWcis,
                                            idleWcis);
        snd.setHostName(ndi.getSolarisHostname());
        int nodeExportedSlices = -1;
        if (partName != null) {
            nodeExportedSlices = ndi.getExportedSliceCount(partName);
        }
        snd.setNCSlice(nodeExportedSlices);
        snd.setProxyAgentHostName(proxy);
        snd.setPhysicalLocation(physloc);
        snd.setAgentPort(nodePort);

        return snd;
    }

    //--------------------------------------------------------------------------
    // a fabric member as its partition holds it, with the NC slices it exports
    // there (as getFabricObject parses it); a node in no partition gets -1, as
    // in getFabricObject's member list
    //--------------------------------------------------------------------------
    private SMFmNodeData parseMember(SecurityCredential cred, NodeDataInterface ndi)
        throws Exception {
        // Finds the node's partition by comparing FM node IDs across every partition's members. If
        // the node appears in more than one, the last match wins. If it appears in none, partName
        // stays null and the slice count is -1.
        String partName = null;
        PartitionDataInterface[] parts = fm.getPartitions(cred);
        for (int i = 0; parts != null && i < parts.length; i++) {
            NodeDataInterface[] members = parts[i].getMembers();
            for (int j = 0; members != null && j < members.length; j++) {
                if (members[j].getFMNodeID() == ndi.getFMNodeID()) {
                    partName = parts[i].getName();
                }
            }
        }
        return parseNode(ndi, partName);
    }

    /**
     * Maps FM nodes to wildcat nodes
     * Pass nodeDatas[] from FM for parsing.
     *
     * @param  nodeDatas  an array of NodeDataInterface objects
     * @param  partName   partition used for the exported slice count, or null
     * @return            a HashMap of SMFmNodeData objects keyed by
     *                    "scHost:domainId", or null if nodeDatas is null
     */
    public HashMap parseNodes(NodeDataInterface[] nodeDatas, String partName) {
        // Null input gives null, not an empty map.
        if (nodeDatas == null) return null;

        HashMap outNodes = new HashMap();
        NodeDataInterface node;

        for(int nCount=0; nCount < nodeDatas.length; nCount++) {
            
            node = nodeDatas[nCount];

            MessageLog.getInstance().logMessage("Parsing Node", MessageLog.ERROR);
            SMFmNodeData smcNode = parseNode(node, partName);
            if (smcNode != null) {
              //add node to output
              String key = smcNode.getScHost() + ":" + smcNode.getDomainId();   
              // The key is scHost:domainId, such as sc1:A; when two nodes share a key only the
              // later one is kept.
              outNodes.put(key, smcNode); //add node to collection
            }
        }
                
        return outNodes;        
    }
         
    // SUNMC PARTITION PARSING
    
    /**
     * Maps FM partitions to wildcat partitions
     * Pass in the partition and ndi[] from the associated partition
     * so we can link the nodes up properly
     *
     * @param  pi          partition to be parsed
     * @param  nodeDatas   an array of FM node objects
     * @return             SMFmPartitionData object
     */
    private SMFmPartitionData parsePartition(PartitionDataInterface pi,
                                             NodeDataInterface[] nodeDatas) {
        SecurityCredential cred = getSecurityCredential();
        
        // Returns null for a null partition. Striping is link striping times wci striping, so 2
        // and 2 give 4, and that product is also handed to every parsed route.
        if (pi == null) {
            MessageLog.getInstance().logMessage("ERROR: FM gave null partition", MessageLog.ERROR);
            return null;
        } else {
            //--------------------------------------------------------------
            MessageLog.getInstance().logMessage("Parsing partition:" + pi.getName(), MessageLog.ERROR);
            //--------------------------------------------------------------

            SMFmPartitionData spd = new SMFmPartitionData(pi.getName(),
                                                          convertFmPartOpModeToSMC(pi.getPartitionType()),
                                                          convertFmTopoTypeToSMC(pi.getTopologyType()),
                                                          pi.getLinkStripingLevel() * pi.getWCIStripingLevel());
            //--------------------------------------------------------------
            MessageLog.getInstance().logMessage("Partition TopoType:" + spd.getTopoType(), MessageLog.ERROR);
            //-------------------------------------------------------------- 

            if (nodeDatas != null) {
              // Nodes, routes and links are filled in only when a node array is given;
              // createPartition passes null, so its reply carries just the header values. Nodes
              // come from HashMap values, so their order is not fixed.
              HashMap snodes = parseNodes(nodeDatas, pi.getName());
              if (snodes != null) {
	        spd.setNodes(new ArrayList(snodes.values()));

                //--------------------------------------------------------------
                MessageLog.getInstance().logMessage("Retrieving and parsing routes", MessageLog.ERROR);
                //--------------------------------------------------------------
                
                spd.setRoutes(parseRoutes(pi.getRoutes(),spd.getStriping()));
                
                //--------------------------------------------------------------
                MessageLog.getInstance().logMessage("Retrieving and parsing links", MessageLog.ERROR);
                //--------------------------------------------------------------
                
	        spd.setLinks(parseLinks(pi.getLinks()));
	      }
            }
            return spd;
        }
    }    

    //--------------------------------------------------------------------------
    // maps fm dev and port pairs to smc remote end objects
    //--------------------------------------------------------------------------
    private SMFmRemoteEnd[] parseRemoteEnds(String[] remoteEnds) {
        // Parses each end string. Two parts, dev:port such as "sw1:3", give a switch end with
        // empty domain and slot and wci 0. Five parts, host:domain:slot:wci:port such as
        // "sc1:A:2:1:3", give a full wci end. The result has one slot per input, left null for
        // null strings or other part counts; null or empty input returns null.
        if ((remoteEnds == null) || (remoteEnds.length <= 0)) {
            return null;
        }

        SMFmRemoteEnd[] smcRemoteEnds = new SMFmRemoteEnd[remoteEnds.length];
        
        for (int i = 0; i < remoteEnds.length; i++) {
            String remote = remoteEnds[i];
            if (remote != null) {
                StringTokenizer l1 = new StringTokenizer(remote, ":");
                if (l1.countTokens() == 2) { //remote switch
                    String rDev = l1.nextToken();
                    // A non-numeric number part throws NumberFormatException, which propagates to
                    // the calling command.
                    int rPort = Integer.parseInt(l1.nextToken());
                    
                    SMFmRemoteEnd smc = new SMFmRemoteEnd(rDev,
                                                          "", 
                                                          0, 
                                                          0, 
                                                          rPort);
                    MessageLog.getInstance().logMessage("smcRemoteEnd: " + smc.toString(), MessageLog.ERROR);
              
                    smcRemoteEnds[i] = smc;
                } else if (l1.countTokens() == 5) { //remote end
                    String rDev = l1.nextToken();
                    String scDomain = l1.nextToken();                    
                    int rSlot = Integer.parseInt(l1.nextToken());
                    int rWci = Integer.parseInt(l1.nextToken());
                    int rPort = Integer.parseInt(l1.nextToken());
                    
                    MessageLog.getInstance().logMessage("remoteEnd scDomain" + scDomain, MessageLog.ERROR);

                    SMFmRemoteEnd smc = new SMFmRemoteEnd(rDev, 
                                                          scDomain, 
                                                          rSlot, 
                                                          rWci, 
                                                          rPort);
                    MessageLog.getInstance().logMessage("smcRemoteEnd: " + smc.toString(), MessageLog.ERROR);
              
                    smcRemoteEnds[i] = smc;
                }
            }
        }
     
        return smcRemoteEnds;
    }
    
    /** 
     * Maps links to routes based on source of each link
     *
     * @param  routeData     an array of RouteDataInterface objects
     * @param  stripe        striping level of the partition
     * @return               Vector of SMFmWciLinkSetData objects
     */
    private Vector parseRoutes(RouteDataInterface[] routeData, int stripe) {
        // Splits each route's end points as src=dst. Either both sides are host:domain, such as
        // "sc1:A=sc2:B", or both are bare hosts, which get empty domains. Mixed forms are logged
        // and skipped; end points that do not split into exactly two parts are skipped silently.
        // Each route's links go through parseLinks, and every route gets the partition's stripe.
        Vector wcyLinkSets = new Vector();

        if (routeData != null) {
            for(int rCount=0; rCount < routeData.length; rCount++) {
                
                String routeEndPoints = routeData[rCount].getEndPoints();
        
                StringTokenizer l1 = new StringTokenizer(routeEndPoints, "=");
                if (l1.countTokens() == 2) {
                    String source = l1.nextToken();                
                    String dest = l1.nextToken();                            

                    StringTokenizer s1 = new StringTokenizer(source, ":");
                    StringTokenizer s2 = new StringTokenizer(dest, ":");
                
                    if (s1.countTokens() == 2 && s2.countTokens() == 2) { //typical route
                        SMFmWciLinkSetData linkset = 
                            new SMFmWciLinkSetData(s1.nextToken(), 
                                                   s1.nextToken(),
                                                   s2.nextToken(),
                                                   s2.nextToken(),
                                                   parseLinks(routeData[rCount].getLinks()),
                                                   stripe);
                    
                        wcyLinkSets.add(linkset);
                    } else if (s1.countTokens() == 1 && s2.countTokens() == 1) {
                        SMFmWciLinkSetData linkset = 
                            new SMFmWciLinkSetData(s1.nextToken(), 
                                                   "",
                                                   s2.nextToken(),
                                                   "",
                                                   parseLinks(routeData[rCount].getLinks()),
                                                   stripe);
                    
                        wcyLinkSets.add(linkset);                    
                    } else {                
                        MessageLog.getInstance().logMessage("FMDAQ ERROR: Invalid route data", MessageLog.ERROR);
                    }
                }
            }
        } else {
            MessageLog.getInstance().logMessage("No routes", MessageLog.ERROR);
        }

        return wcyLinkSets;
    }
    
    /**
     * Maps FM wci objects to wildcat wci objects
     *
     * @param  wciData  an array of wciDataInterface objects
     * @return          a List of SMFmWciData objects, or null if there are none
     */
    private List parseWcis(WciDataInterface[] wciData) {
        
        // Null or empty input returns null, not an empty list, and null entries are skipped. Each
        // wci keeps its slot and id, converts its mode, and has its remote-end strings parsed.
        List wcis = null; 
        
        if ((wciData != null) && (wciData.length > 0)) {
            WciDataInterface wdi = null;

            wcis = new ArrayList();

            for(int wCount=0; wCount < wciData.length; wCount++) {
                wdi = wciData[wCount];

                if (wciData[wCount] != null) {                
                    int slot = wdi.getSlot();
                    int wciid = wdi.getWCIID();
                    int wciMode = convertFmWciModeToSMC(wdi.getWCIMode());
                
                    SMFmRemoteEnd[] remEnds = parseRemoteEnds(wdi.getRemoteEnd());
            
                    // create wci object
                    SMFmWciData sWci = new SMFmWciData(slot, wciid, wciMode, remEnds);
                
                    // add wci to our data access object
                    wcis.add(sWci);
                }
            }
        }
    
        return wcis;
    }
    
    //--------------------------------------------------------------------------
    // closes probe stream
    //--------------------------------------------------------------------------
    private void probeClose() throws IOException {
        // Flushes pending output before closing both streams; once closed they cannot be reused,
        // so a command gets one reply.
        oos.flush();
        ois.close();
        oos.close();
    }
    
    //--------------------------------------------------------------------------
    // opens probe stream
    //--------------------------------------------------------------------------
    private void probeOpen() throws IOException, FileNotFoundException {
        // Object streams over stdout and stdin to the calling script
        MessageLog.getInstance().logMessage(CONNECT_SUNMC, MessageLog.LOW);        
        // The output stream is built first. Creating an ObjectOutputStream writes its header,
        // while creating the ObjectInputStream blocks until the caller's header arrives on stdin.
        fos = new FileOutputStream(FileDescriptor.out);
        oos = new ObjectOutputStream(fos);
        fis = new FileInputStream(FileDescriptor.in);
        ois = new ObjectInputStream(fis);        
        MessageLog.getInstance().logMessage(CONNECT_OK, MessageLog.LOW);
    }
    
    //--------------------------------------------------------------------------
    // reads object stream and returns a vector
    //--------------------------------------------------------------------------
    private Vector probeRead() 
        throws IOException, ClassNotFoundException {
        // Blocks until one object arrives and casts it to Vector; any other type throws
        // ClassCastException.
        return (Vector)ois.readObject();
    }
    
    //---------------------------------------------------------------------------
    // writes a vector of data to an object stream
    //---------------------------------------------------------------------------
    private void probeWrite(Vector vec) 
        throws IOException {
        // Flushing right after the write lets the caller read the reply before the streams are
        // closed.
        vec.trimToSize();
        oos.writeObject(vec);
        oos.flush();
    }
    
    //--------------------------------------------------------------------------
    // parses command line arguments
    //--------------------------------------------------------------------------
    private void processCommandLineArgs(String[] args) {
        // -fname and -command are required. -user, -fm_host, -port, -logfile, -log_level and
        // -fm_data_dir each need a value when present, and -remove_log is only checked for
        // presence. Every problem prints to stderr and exits with status 1 before logging starts.
        CommandLineArgProc flagProc = null;
                
        try {
            // An InvalidFlagException from the flag table exits at once with the exception
            // printed.
            flagProc = new CommandLineArgProc(DAQ_FLAGS, args);
        } catch (InvalidFlagException ife) {
            System.err.println(ife);
            System.exit(1);
        }
        
        flagProc.processArgs();

        if (flagProc.hasErrors()) {
            System.err.println(BAD_FLAG_ERR);
            
            List errantFlags = flagProc.getErrantFlags();
            int efSize = errantFlags.size();
            
            // Each bad flag is printed on its own line as a tab, its index and the flag text.
            for (int i=0; i<efSize; i++) {
                System.err.println("\t"+i+": "+(String)errantFlags.get(i));
                
            }
            System.exit(1);
        }
        
        // get the fabric
        if (flagProc.flagPresent(FABRIC_NAME_FLAG)) {
            String tmpValue = flagProc.getFlagValue(FABRIC_NAME_FLAG);
        
            if (tmpValue != null) {
                fabricName = tmpValue;
            } else {
                showFlagWithoutDataErrorAndExit(FABRIC_NAME_FLAG);
            }
        } else {
            showRequiredFlagErrorAndExit(FABRIC_NAME_FLAG);
        }
        
        // get the command
        command = null;
        if (flagProc.flagPresent(COMMAND_FLAG)) {
            String tmpValue = flagProc.getFlagValue(COMMAND_FLAG);
        
            if (tmpValue != null) {
                command = tmpValue;
            } else {
                showFlagWithoutDataErrorAndExit(COMMAND_FLAG);
            }
        } else {
            showRequiredFlagErrorAndExit(COMMAND_FLAG);
        }

        //user name
        if (flagProc.flagPresent(USER_NAME_FLAG)) {
            String tmpValue = flagProc.getFlagValue(USER_NAME_FLAG);
        
            if (tmpValue != null) {
                userName = tmpValue;
            } else {
                showFlagWithoutDataErrorAndExit(USER_NAME_FLAG);
            }
        }
        
        // FM host
        if (flagProc.flagPresent(FM_HOST_FLAG)) {
            String tmpValue = flagProc.getFlagValue(FM_HOST_FLAG);
        
            if (tmpValue != null) {
                fmHost = tmpValue;
            } else {
                showFlagWithoutDataErrorAndExit(FM_HOST_FLAG);
            }
        } 
        
        // Port
        if (flagProc.flagPresent(PORT_FLAG)) {
            String tmpValue = flagProc.getFlagValue(PORT_FLAG);
        
            if (tmpValue != null) {
                port = tmpValue;
            } else {
                showFlagWithoutDataErrorAndExit(PORT_FLAG);
            }
        } 
        
        //log file
        if (flagProc.flagPresent(LOG_FILE_FLAG)) {
            String tmpValue = flagProc.getFlagValue(LOG_FILE_FLAG);
        
            if (tmpValue != null) {
                logFile = tmpValue;
            } else {
                showFlagWithoutDataErrorAndExit(LOG_FILE_FLAG);
            }
        } 
        
        //log level
        if (flagProc.flagPresent(LOG_LEVEL_FLAG)) {
            String tmpValue = flagProc.getFlagValue(LOG_LEVEL_FLAG);
        
            if (tmpValue != null) {
                // Parsed as an int here; initLog maps it to a log level later.
                logLevel = Integer.parseInt(tmpValue);
            } else {
                showFlagWithoutDataErrorAndExit(LOG_LEVEL_FLAG);
            }
        }
        
        //log remove
        if (flagProc.flagPresent(LOG_FILE_REMOVE_FLAG)) {
            logRemove = true;
        }
        
        //--------------------------------------------------------------
        // Get the password from the data file
        //--------------------------------------------------------------
        if (flagProc.flagPresent(FM_DATA_DIR_FLAG)) {
            // The data directory is used only to read the password file. A failed read is reported
            // to stderr but does not stop the run.
            String tmpValue = flagProc.getFlagValue(FM_DATA_DIR_FLAG);
        
            if (tmpValue != null) {
              // Found the data directory get the password 
              // file and save into the local password variable
              retrieveSecurityPassword(tmpValue);
            } else {
                showFlagWithoutDataErrorAndExit(FM_DATA_DIR_FLAG);
            }
        }
    }    
    
    //--------------------------------------------------------------------------
    // removes a node from FM
    //--------------------------------------------------------------------------
    public void remNodeFromFabric() {
        //get args        
        try {
            // Removes the listed nodes from the fabric. Argument 0 is a List of node-name strings,
            // and the reply is the bare "CPT" tag.
            Vector vec = new Vector();
            vec.add("CPT");

            Vector args = probeRead();
            if (args == null || args.size() < 1)
                throw new SMFmException(103,
                                        RETRIEVING_ARGS_ERR);

            List nodes = (List)args.get(0);
            String[] nodeArray = new String[nodes.size()];
            String[] nodeArgs = (String[])nodes.toArray(nodeArray);
            
            SecurityCredential cred = getSecurityCredential();
            fm.removeNodeFromFabric(cred, nodeArgs);

            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
        } catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (FMException fmEx) {
            showExceptionAndNotifySunMC(parseFMException(fmEx));
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));            
        }
    }
    
    //---------------------------------------------------------------------------
    // Gets the text file which contains the passwd
    //---------------------------------------------------------------------------
    private void retrieveSecurityPassword(String configDir) {
      // Loads security.info from configDir as a Properties file and keeps its PASSWORD value; a
      // missing key sets password to null. This local fis hides the field of the same name, and
      // the finally block closes it whether or not loading worked.
      FileInputStream fis = null;
      try {
	// For example, configDir data gives data/security.info.
	String finalFileName = configDir + "/" + securityFileName;
	fis = new FileInputStream(finalFileName);
	Properties props = new Properties();
	props.load(fis);
	password = props.getProperty("PASSWORD");
      } catch (Exception e) {
        System.err.println("Could not read " + configDir + "/" + securityFileName + ": " + e);
      } finally {
        if (fis != null) {
          try {
            fis.close();
          } catch (IOException ioe) {
          }
        }
      }
    }
    
    //--------------------------------------------------------------------------
    // This method takes a fuser's text file and saves it to disk
    //--------------------------------------------------------------------------
    public void saveTextFile() {
      // Writes the char-array text in argument 2 to the file named by argument 1, inside the
      // directory given by argument 0, replacing any existing content. The reply is the bare "CPT"
      // tag.
      try {
	    Vector vec = new Vector();
	    vec.add("CPT");
	    
	    Vector args = probeRead();
	    if (args == null || args.size() < 3) {
                throw new SMFmException(103,
                                        RETRIEVING_ARGS_ERR);
            }
            
	    String configDir = (String)args.get(0);
	    String fileName = (String)args.get(1);
	    String buf = new String((char[])args.get(2));
	    File f = null;
	    try {
		f = new File(configDir,fileName);
		// A name that resolves outside the directory is refused before anything is written.
		if (!isInsideDir(configDir, f)) {
		    throw new IOException("Invalid file name: " + fileName);
		}
	    } catch (NullPointerException npe) {
		// If building the File throws NullPointerException, the path is formed instead by plain
		// concatenation with no separator, and that file is created empty before the write.
		String finalFileName = configDir + fileName;
		f = new File(finalFileName);
		f.createNewFile();
	    }
	    PrintWriter pw = new PrintWriter(new FileWriter(f));
	    MessageLog.getInstance().logMessage(configDir + fileName, MessageLog.HIGH);
	    
	    pw.print(buf);
	    pw.close();
	    try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
	} catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));
        }
    }
    
    //--------------------------------------------------------------------------
    // checks that a file resolves to a location inside the given directory
    //--------------------------------------------------------------------------
    private static boolean isInsideDir(String dir, File f) throws IOException {
        // Compares canonical paths, so .. segments are resolved first; for directory /d, /d/../x
        // becomes /x and fails. The separator is appended so a sibling such as /dx/a does not pass
        // as inside /d, and the directory itself does not pass either.
        String base = new File(dir, ".").getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return f.getCanonicalPath().startsWith(base);
    }

    //--------------------------------------------------------------------------
    // attempts to sets sun security rules
    //--------------------------------------------------------------------------  
    private static void setSecurityManager() {
        // Installs an RMISecurityManager only when none is set, so an existing manager is kept.
        if (System.getSecurityManager() == null) {
            System.setSecurityManager(new RMISecurityManager());        
        }
    }
    
    //--------------------------------------------------------------------------
    // logs exception and quits
    //--------------------------------------------------------------------------
    private void showExceptionAndExit(Exception e) {
        // Logs the full stack trace and exits with status 1; it is used where the reply channel
        // itself failed.
        MessageLog.getInstance().logMessage(getStackTrace(e), MessageLog.HIGH);
        System.exit(1);    
    }
    
    //--------------------------------------------------------------------------
    // writes exception back to sunmc
    //--------------------------------------------------------------------------
    private void showExceptionAndNotifySunMC(SMFmException smcEx) {
        // Logs the message and stack trace, then replies "EXC" followed by the exception object
        // itself, so the caller can read its ID and data. If that write fails, the process exits.
        MessageLog.getInstance().logMessage(smcEx.getDefaultMessage(), MessageLog.HIGH);
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        smcEx.printStackTrace(ps);
        String trace = baos.toString();
        MessageLog.getInstance().logMessage(trace, MessageLog.HIGH);
                        
        Vector vec = new Vector();
        vec.add("EXC");
        vec.add(smcEx);

        // Send the exception back to SunMC
        MessageLog.getInstance().logMessage(SEND_SUNMC, MessageLog.LOW);        
        try {
            probeWrite(vec);
            probeClose();
        } catch (Exception e) {
            showExceptionAndExit(e);
        }
    }
                    
    /**
     * Logs the text together with the stack trace, but prints only the text, such as "Could not
     * connect to FM", as the MIB value.
     */
    private void showExceptionAndWriteMib(Exception e, String misc) {
        MessageLog.getInstance().logMessage(
            misc + ":\n" + getStackTrace(e), MessageLog.HIGH);
        mibWrite(misc);
    }
                    
    /**
     * Called when a value-taking flag appears without a value; exits with status 1.
     */
    private void showFlagWithoutDataErrorAndExit(String flag) {
        System.err.println(FLAG_DATA_ERR + " " + flag);
        System.exit(1);
    }
                            
    private void showInvalidCommandAndExit(String cmd) {
        // Logs and prints the refusal, then exits with status 1.
        String msg = INVALID_COMMAND_ERR + " " + command;
        MessageLog.getInstance().logMessage(msg, MessageLog.HIGH);        
        System.err.println(msg);
        System.exit(1);
    }
        
    /**
     * Exits with status 1 when -fname or -command is absent.
     */
    private void showRequiredFlagErrorAndExit(String flag) {
        System.err.println(REQUIRED_FLAG_ERR + " " + flag);
        System.exit(1);
    }

    //--------------------------------------------------------------------------
    // initiates discovery in the the fm
    //--------------------------------------------------------------------------
    public void startDiscovery() {
        // Starts FM discovery with the Map in argument 0 and replies with FM's int status wrapped
        // as an Integer.
        try {
            Vector vec = new Vector();
            vec.add("CPT");
            
            Vector args = probeRead();
            if (args == null || args.size() < 1)
                throw new SMFmException(103,
                                        RETRIEVING_ARGS_ERR);
            
            Map discProps = (Map)args.get(0);
                            
            SecurityCredential cred = getSecurityCredential();
            int status = fm.startDiscovery(cred, discProps);
            vec.add(new Integer(status));
            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
        } catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (FMException fmEx) {
            showExceptionAndNotifySunMC(parseFMException(fmEx));
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));
        }
    }
    
    //--------------------------------------------------------------------------
    // aborts discovery in the the fm
    //--------------------------------------------------------------------------
    public void stopDiscovery() {
        // Stops discovery. It reads no arguments from the stream and replies with the bare "CPT"
        // tag.
        try {
            Vector vec = new Vector();
            vec.add("CPT");
        
            SecurityCredential cred = getSecurityCredential();
            fm.stopDiscovery(cred);
            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
        } catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (FMException fmEx) {
            showExceptionAndNotifySunMC(parseFMException(fmEx));
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));
        }
    }
    
    //--------------------------------------------------------------------------
    // updates the number of NC slices on a node
    //--------------------------------------------------------------------------
    public void updateNodeNCSlices() {
        // Adds NC slices: arguments 0 and 1 go to addNCSlices and getMember as pDomain and
        // nDomain, and argument 2 is an Integer count. The reply is the node read back from FM and
        // parsed through parseMember, so its slice count belongs to its own partition.
        try {
            Vector vec = new Vector();
            vec.add("CPT");
            
            //get args
            Vector args = probeRead();
            if (args == null || args.size() < 3) { 
                throw new SMFmException(103,
                                        RETRIEVING_ARGS_ERR);
            }
            
            String pDomain = (String)args.get(0);
            String nDomain = (String)args.get(1);
            Integer nSlices = (Integer)args.get(2);

            SecurityCredential cred = getSecurityCredential();            
            fm.addNCSlices(cred, pDomain, nDomain, nSlices.intValue());
                            
            //create reply object
            NodeDataInterface smcNodeInt = fm.getMember(cred, pDomain, nDomain);
            vec.add(parseMember(cred, smcNodeInt));

            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
        } catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (FMException fmEx) {
            showExceptionAndNotifySunMC(parseFMException(fmEx));
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));
        }
    }
    
    //--------------------------------------------------------------------------
    // updates the properties on a node
    //--------------------------------------------------------------------------
    public void updateNodeProperties() {
        // Sets a node's property Map from argument 2 through setNodeProperties, then replies with
        // the node read back and parsed through parseMember. The keys parseNode reads back are
        // agent_port, proxy_host and physical_loc.
        try {
            Vector vec = new Vector();
            vec.add("CPT");
            
            //get args
            Vector args = probeRead();
            if (args == null || args.size() < 3) { 
                throw new SMFmException(103,
                                        RETRIEVING_ARGS_ERR);
            }
        
            String pDomain = (String)args.get(0);
            String nHost = (String)args.get(1);
            Map props = (Map)args.get(2);
                        
            SecurityCredential cred = getSecurityCredential();
            fm.setNodeProperties(cred, pDomain, nHost, props);
                            
            //create reply object
            NodeDataInterface smcNodeInt = fm.getMember(cred, pDomain, nHost);
            vec.add(parseMember(cred, smcNodeInt));
                            
            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
        } catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (FMException fmEx) {
            showExceptionAndNotifySunMC(parseFMException(fmEx));
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));
        }
    }

    //--------------------------------------------------------------------------
    // gets changed node data from fm
    //--------------------------------------------------------------------------
    public void updateNodes() {
        // Reads again only the members named in argument 0, a List of strings, and replies with
        // them keyed by scHost:domainId; the map is null if FM returns null.
        try {
            Vector vec = new Vector();
            vec.add("CPT");
            
            //get args
            Vector args = probeRead();
            if (args == null || args.size() < 1) {
                throw new SMFmException(103,
                                        RETRIEVING_ARGS_ERR);
            }
        
            List nodes = (List)args.get(0);
            String[] nodeArray = new String[nodes.size()];
            String[] nodeArgs = (String[])nodes.toArray(nodeArray);
        
            SecurityCredential cred = getSecurityCredential();
            HashMap snodes = parseNodes(fm.getMembers(cred, nodeArgs), null);
            // send back nodes to SunMC
            vec.add(snodes);
            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
        } catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (FMException fmEx) {
            showExceptionAndNotifySunMC(parseFMException(fmEx));
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));
        }
    }
    
    //--------------------------------------------------------------------------
    // updates a partition in fm
    //--------------------------------------------------------------------------
    public void updatePartition() {
        // Refreshes routes and then links for this partition only, unlike the fabric-wide refresh
        // after upgrades, then replies with the partition and its members.
        try {
            Vector vec = new Vector();
            vec.add("CPT");
            
            //read arguments from vector
            Vector args = probeRead();
            if (args == null || args.size() < 1 )
                throw new SMFmException(103,
                                        RETRIEVING_ARGS_ERR);    
                        
            String part = (String)args.get(0);
            SecurityCredential cred = getSecurityCredential();
            
            //--------------------------------------------------------------
            MessageLog.getInstance().logMessage("Refreshing Routes", MessageLog.ERROR);
            //--------------------------------------------------------------

            fm.refreshRoutes(cred, part);
            
            //--------------------------------------------------------------
            MessageLog.getInstance().logMessage("Refreshing Links", MessageLog.ERROR);
            //--------------------------------------------------------------

            fm.refreshLinks(cred, part);
            
            // A null partition from FM throws NullPointerException on getMembers, which is
            // reported as code 100.
            PartitionDataInterface pi = fm.getPartition(cred, part);  
            NodeDataInterface[] ndis = pi.getMembers();
            // send the partition data being returned to sun mc 
            // to update the partition display

            vec.add(parsePartition(pi,ndis));
            
            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
        } catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (FMException fmEx) {
            showExceptionAndNotifySunMC(parseFMException(fmEx));
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));
        }
    }
    
    //--------------------------------------------------------------------------
    // upgrades a partition in FM
    //--------------------------------------------------------------------------    
    public void upgradePartitionList() {
        // Adds nodes to a partition. Argument 1 is a List of node names and argument 2 a property
        // Map, passed to the list form of upgradePartition. Missing hardware yields an "ABS"
        // reply; otherwise the fabric is refreshed and the partition read again.
        try {
             Vector vec = new Vector();
             vec.add("CPT");
             
             //get args
             Vector args = probeRead();
             if (args == null || args.size() < 3) { 
                 throw new SMFmException(103,
                                         RETRIEVING_ARGS_ERR);
             }
              String partName = (String)args.get(0);
              List nodes = (List)args.get(1);
              Map props = (Map) args.get(2);
              
              String[] nodeArray = new String[nodes.size()];
              String[] nodeArgs = (String[])nodes.toArray(nodeArray);
                              
              SecurityCredential cred = getSecurityCredential();
              AbsentHWInterface ahw = fm.upgradePartition(cred, partName, nodeArgs, props);
      
              if (ahw != null) {
                  vec.clear();
                  vec.add("ABS");            
                  vec.add(parseAbsentHardware(ahw));
      
              } else {
                  // Refresh Routes and Links
                  MessageLog.getInstance().logMessage("Refreshing Routes", MessageLog.ERROR);
                  fm.refreshRoutes(cred);
                  MessageLog.getInstance().logMessage("Refreshing Links", MessageLog.ERROR);
                  fm.refreshLinks(cred);
                  PartitionDataInterface pi =
                      fm.getPartition(cred, partName);
                  NodeDataInterface[] ndis = pi.getMembers();
                  vec.add(parsePartition(pi,ndis));
              }
            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
        } catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (FMException fmEx) {
            showExceptionAndNotifySunMC(parseFMException(fmEx));
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));
        }
    }
    
    /**
     * Same flow as upgradePartitionList, except that argument 1 is a Map handed to the map form of
     * upgradePartition.
     */
    public void upgradePartitionMap() {
        try {
             Vector vec = new Vector();
             vec.add("CPT");
             
             //get args
             Vector args = probeRead();
             if (args == null || args.size() < 3) { 
                 throw new SMFmException(103,
                                         RETRIEVING_ARGS_ERR);
             }
              String partName = (String)args.get(0);
              Map map = (Map)args.get(1);
              Map props = (Map) args.get(2);
              
              SecurityCredential cred = getSecurityCredential();
              AbsentHWInterface ahw = fm.upgradePartition(cred, partName, map, props);
      
              if (ahw != null) {
                  vec.clear();
                  vec.add("ABS");            
                  vec.add(parseAbsentHardware(ahw));
      
              } else {
                  // Refresh Routes and Links
                  MessageLog.getInstance().logMessage("Refreshing Routes", MessageLog.ERROR);
                  fm.refreshRoutes(cred);
                  MessageLog.getInstance().logMessage("Refreshing Links", MessageLog.ERROR);
                  fm.refreshLinks(cred);
                  PartitionDataInterface pi =
                      fm.getPartition(cred, partName);
                  NodeDataInterface[] ndis = pi.getMembers();
                  vec.add(parsePartition(pi,ndis));
              }
            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
        } catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (FMException fmEx) {
            showExceptionAndNotifySunMC(parseFMException(fmEx));
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));
        }
    }

    /**
     * Same flow again, with an Integer striping level as argument 1 and the int form of
     * upgradePartition. A null Integer throws NullPointerException, which is reported as code 100.
     */
    public void upgradePartitionStripe() {
        try {
            Vector vec = new Vector();
            vec.add("CPT");
            
            //get args
            Vector args = probeRead();
            if (args == null || args.size() < 2) { 
                throw new SMFmException(103,
                                        RETRIEVING_ARGS_ERR);
            }
        
            String part = (String)args.get(0);
            Integer stripe = (Integer)args.get(1);
                            
            SecurityCredential cred = getSecurityCredential();
            AbsentHWInterface ahw = fm.upgradePartition(cred, part,
                                                        stripe.intValue());

            if (ahw != null) {
                vec.clear();
                vec.add("ABS");            
                vec.add(parseAbsentHardware(ahw));
                
            } else {
                // Refresh Routes and Links
                MessageLog.getInstance().logMessage("Refreshing Routes", MessageLog.ERROR);
                fm.refreshRoutes(cred);
                MessageLog.getInstance().logMessage("Refreshing Links", MessageLog.ERROR);
                fm.refreshLinks(cred);
                PartitionDataInterface pi =
                    fm.getPartition(cred, part);
                NodeDataInterface[] ndis = pi.getMembers();
                vec.add(parsePartition(pi,ndis));
            }
            
            try {
                probeWrite(vec);
                probeClose();
            } catch (Exception e) {
                showExceptionAndExit(e);
            }
        } catch (SMFmException smcEx) {
            showExceptionAndNotifySunMC(smcEx);
        } catch (FMException fmEx) {
            showExceptionAndNotifySunMC(parseFMException(fmEx));
        } catch (Exception e) {
            showExceptionAndNotifySunMC(new SMFmException(100, e.getMessage()));
        }
    }        
}
