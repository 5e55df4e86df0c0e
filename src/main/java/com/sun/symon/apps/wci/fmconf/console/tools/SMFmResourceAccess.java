package com.sun.symon.apps.wci.fmconf.console.tools;

import com.sun.symon.apps.details.HostdetailsBean;
import com.sun.symon.apps.wci.fmconf.common.SMFmAbsentHW;
import com.sun.symon.apps.wci.fmconf.common.SMFmException;
import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;
import com.sun.symon.apps.wci.fmconf.common.SMFmRemoteEnd;
import com.sun.symon.apps.wci.fmconf.common.SMFmWciData;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.console.SMConsoleContext;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The class that provides the user interface with access to the model of the
 * system it wants to display.
 * Includes methods for putting and getting all the data through sockets to the 
 * agent side.
 */
public class SMFmResourceAccess
{


    // static vars
    /** Access is through this static ref */
    public static SMFmResourceAccess resAcc;

    // AdHoc command strings:   --------------------------- Command ----------------- arguments
    //                         ------------------------------------------------------------------------------------------
    public static final String ADHOC_COMMAND_GET_FABRICS_LIST = "GetFabricsList"; // null          null
    public static final String ADHOC_COMMAND_UPDATE_FABRIC_DATA = "GetFabricObject";
    public static final String ADHOC_COMMAND_GET_FILE_LIST = "GetFileList"; // file_dir      null
    public static final String ADHOC_COMMAND_GET_TEXT_FILE = "GetTextFile"; // file_dir      filename
    public static final String ADHOC_COMMAND_SAVE_TEXT_FILE = "SaveTextFile"; // file_dir      filename
    public static final String ADHOC_COMMAND_APPLY_CFG_TO_FAB = "ApplyCfgToFab";
    public static final String ADHOC_COMMAND_CREATE_PARTITION = "CreatePartition";
    public static final String ADHOC_COMMAND_DELETE_PARTITION = "DeletePartition"; // part_name     null
    public static final String ADHOC_COMMAND_UPGRADE_PARTITION_MAP = "UpgradePartitionMap";
    public static final String ADHOC_COMMAND_UPGRADE_PARTITION_LIST = "UpgradePartitionList";
    public static final String ADHOC_COMMAND_UPGRADE_PARTITION_STRIPE = "UpgradePartitionStripe";
    public static final String ADHOC_COMMAND_DOWNGRADE_PARTITION = "DowngradePartition"; // part_name     node_list
    public static final String ADHOC_COMMAND_UPDATE_NODES = "UpdateNodes";
    public static final String ADHOC_COMMAND_UPDATE_PARTITION = "UpdatePartition"; // part_name     null
    public static final String ADHOC_COMMAND_START_DISCOVERY = "StartDiscovery"; // Map of nodes
    public static final String ADHOC_COMMAND_IS_DISCOVERY_DONE = "IsDiscoveryDone"; // null, returns true if done, false otherwise
    public static final String ADHOC_COMMAND_STOP_DISCOVERY = "StopDiscovery";
    public static final String ADHOC_COMMAND_GET_DISCOVERY_DATA = "GetDiscoveryData";
    public static final String ADHOC_COMMAND_ADD_NODE_TO_FAB = "AddNodeToFabric"; // Returns node added if successfull
    public static final String ADHOC_COMMAND_REM_NODE_FROM_FAB = "RemNodeFromFabric"; // List of nodes to remove in scName:scDomianId form
    public static final String ADHOC_COMMAND_UPDATE_NODE_PROPERTIES = "UpdateNodeProperties"; // nodeName, nodeDomain, Map of new properties
    public static final String ADHOC_COMMAND_UPDATE_NODE_NC_SLICES = "UpdateNodeNCSlices"; // nodeName, nodeDomain, new num slices

    // Alarm commands:
    public static final String ALARM_COMMAND_FABRIC_STATE_CHANGED = "fabricAlarmStateChanged";
    /*(
        * Instance Variables
        */
    /**
     * The socket to the agent
     */
    private Socket sock;
    /**
     * The request object as passed to us
     */
    private SMRawDataRequest req;
    /**
     * The resource access
     */
    private SMResourceAccess resacc;
    /**
     * Error messages, if any
     */
    private String errorMsg;
    // Module info:
    private String agentHost;
    private int agentPort;
    private String moduleName;
    /**
     * Socket input stream, for reading in Objects
     */
    private ObjectInputStream ois;
    /**
     * Socket output stream, for writing objects
     */
    private ObjectOutputStream oos;

    /** return values for functions */
    public static final int RA_ERROR = 0;
    public static final int RA_OK = 1;

    /**
     *True if error message list locked
     */
    public boolean errorMsgLocked = false;
    /**
     * True if there is an error message queued up
     */
    public boolean errorMsgQueued = false;

    //The Status bar at the bottom of the window
    private JLabel statusLabel;

    /**
     * If true, postStatus leaves the status labels unchanged.
     */
    private boolean overrideDefaultStatus = false;

    /** The runnable that will send a vector to the agent */
    private Runnable sendVectorRunnable;
    private boolean isSendingVector = false;

    private boolean fabricUpdating = false;
    private String probeURL;

    // Vars that need to be shared across threads:
    private String cmd;
    private Vector vdata; //vector data
    private Vector rdata; //returning data

    // retVal
    int retValue = RA_OK;

    // Directory for help files:
    private static final String helpDir1 = "/opt/SUNWsymon/lib/locale/";
    private static final String helpDir2 = "/help/wci";

    //Resource access listeners
    private Vector resourceAccessListeners = new Vector();

    List statusLabels = new ArrayList();

    private SMFmAlarmHandler alarmHandler;

    private SMFmFabricData fabricData;

    /*
     * Constructor
     */
    public SMFmResourceAccess( SMRawDataRequest req, String agentHost, int agentPort, String moduleName )
    {
        super();

        resAcc = this;

        // Init the variables
        sock = null;
        errorMsg = null;


        this.agentHost = agentHost;
        this.agentPort = agentPort;
        this.moduleName = moduleName;

        ois = null;
        oos = null;
        this.req = req;

        resacc = new SMResourceAccess( req );

        createSendVectorRunnable();

        alarmHandler = new SMFmAlarmHandler( this, agentHost, agentPort, moduleName );
        fabricData = new SMFmFabricData();
    }

    /**
     * Add a node to the fabric.
     */
    public SMFmNodeData addNodeToFabric( String fabricName, String scHost, String scDomain, String nodeName,
                                         String chassis, String slot, String wciName, String description,
                                         String nodeType, String ip, String community, String location )
    {
        // build up the vector:
        vdata = new Vector();
        vdata.add( fabricName );
        vdata.add( scHost );
        vdata.add( scDomain );
        vdata.add( nodeName );
        vdata.add( new Integer( SMFmConfGlobal.getChassisInt( chassis ) ) );
        vdata.add( slot );
        vdata.add( wciName );
        vdata.add( description );
        vdata.add( new Integer( SMFmConfGlobal.getNodeTypeInt( nodeType ) ) );
        vdata.add( ip );
        vdata.add( community );
        vdata.add( location );

        SMFmNodeData node = null;

        // setup the adhoc command cmd and probeURL
        // AGENTHOST, AGENTPORT, MODULENAME
        cmd = ADHOC_COMMAND_ADD_NODE_TO_FAB;
        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        fireFabricUpdating( cmd );

        sendVectorAndWait();

        if ( retValue == RA_OK )
        {
            node = ( SMFmNodeData ) rdata.elementAt( 1 );

            fabricData.addMember( node );

            // update listeners:
            fireFabricUpdated( node, cmd );
        }

        return node;
    }

    /**
     * Add a SMFmResourceAccess listener.
     */
    public void addSMFmResourceAccessListener( SMFmResourceAccessListener listener )
    {
        if ( resourceAccessListeners.contains( listener ) ) return;
        resourceAccessListeners.add( listener );
    }


    /**
     * A JLabel to take over the status message.
     */
    public void addStatusJLabel( JLabel label )
    {
        if ( label == null ) return;

        statusLabels.add( label );
    }

    /**
     * Apply a configuration to the fabric.
     */
    public void applyCfgToFab( String configText )
    {
        // build up the vector:
        vdata = new Vector();

        vdata.add( configText.toCharArray() );

        // setup the adhoc command cmd and probeURL
        // AGENTHOST, AGENTPORT, MODULENAME
        cmd = ADHOC_COMMAND_APPLY_CFG_TO_FAB;
        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        fireFabricUpdating( cmd );

        sendVectorAndWait();

        // update the fabric data object
        if ( retValue == RA_OK )
        {
            try
            {
                alarmHandler.getAndSetLastXMLChangedTime();
            }
            catch ( Exception e )
            {
                System.out.println( SMFmConfGlobal.getI18NString( "ERROR_REFRESH_GET_XML_MOD_TIME" ) );
                e.printStackTrace();
            }

            updateFabricData( false );
        }
    }

    private void clearEMsg()
    {
        lockErrorMsg();

        errorMsg = null;
        errorMsgQueued = false;

        releaseErrorMsg();
    }

    public void clearStatusJLabel()
    {
        postStatus( SMFmConfGlobal.getI18NString( "STATUS_IDLE" ) );
    }

    /**
     * Connects the client to the agent and sets the ObjectInput and ObjectOutput
     * streams for sending and receiving object requests.
     *
     * Throws IOException, StreamCorruptedException, SMAPIException
     */
    private synchronized void connect( String url ) throws IOException, StreamCorruptedException, SMAPIException
    {
        sock = req.probeConnect( url, null );

        ois = new ObjectInputStream( sock.getInputStream() );
        oos = new ObjectOutputStream( sock.getOutputStream() );
    }

    /**
     * Create a partition
     */
    public SMFmPartitionData createPartition( String partitionName,
            String modeValue, String topoValue, int m1MemberCount, String mtuValue )
    {
        vdata = new Vector();
        vdata.add( partitionName );
        vdata.add( new Integer( SMFmConfGlobal.getModeInt( modeValue ) ) );
        vdata.add( new Integer( SMFmConfGlobal.getTopoInt( topoValue ) ) );
        vdata.add( new Integer( m1MemberCount ) );

        if ( mtuValue != null ) vdata.add( mtuValue );

        SMFmPartitionData data = null;

        // setup the adhoc command cmd and probeURL
        cmd = ADHOC_COMMAND_CREATE_PARTITION;
        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        fireFabricUpdating( cmd );

        sendVectorAndWait();

        if ( retValue == RA_OK )
        {
            data = ( SMFmPartitionData ) rdata.get( 1 );

            fabricData.addPartition( data );

            // update listeners:
            fireFabricUpdated( data, cmd );
        }

        return data;
    }

    /**
     * Creates a runnable for sending vectors.
     */
    private void createSendVectorRunnable()
    {
        // Creates a runnable obj to use in a thread that will send a vector to the agent
        sendVectorRunnable = new Runnable()
        {
            public void run()
            {
                // Clear the rdata value
                rdata = null;
                isSendingVector = true;
                String message = "", message2 = "";
                //Assume error
                retValue = SMFmResourceAccess.RA_ERROR;
                //Clear any errors
                clearEMsg();
                try
                {
                    // Update the staus bar
                    message2 = SMFmConfGlobal.getI18NString( "STATUS_CONNECTING" );
                    
                    postStatus( message2 );

                    connect( probeURL );

                    message = SMFmConfGlobal.getI18NString( "STATUS_CONNECTION_ESTABLISHED" ) + ". ";
                    message2 = SMFmConfGlobal.getI18NString( "STATUS_SENDING_REQUEST" );

                    // Update the staus bar
                    postStatus( message + message2 );

                    sendVector( vdata );

                    message = SMFmConfGlobal.getI18NString( "STATUS_REQUEST_SENT" ) + ". ";
                    message2 = SMFmConfGlobal.getI18NString( "STATUS_RECIEVING_RESPONSE" );

                    // Update the staus bar
                    postStatus( message + message2 );

                    rdata = getVector();

                    // Handle an exception if it occured:
                    String Operation = ( String ) rdata.get( 0 );
                    if ( !Operation.equals( "CPT" ) ) // Operation Failed
                    {
                        retValue = RA_ERROR;

                        if ( Operation.equals( "EXC" ) )
                        {
                            setEMsg( SMFmExceptionHandler.handleException( cmd, ( SMFmException ) rdata.get( 1 ) ) );
                            if ( fabricUpdating ) fireFabricUpdateFailed( new String( errorMsg ), cmd );
                        }
                        else if ( Operation.equals( "ABS" ) )
                        {
                            setEMsg( SMFmExceptionHandler.getADHOCCommandString( cmd ) + ": "
                                     + SMFmConfGlobal.getI18NString( "ABSENT_HW_HEADING" ) + ", "
                                     + SMFmConfGlobal.getI18NString( "LAUNCHING_NETSCAPE" ) );
                            if ( fabricUpdating ) fireFabricUpdateFailed( ( SMFmAbsentHW ) rdata.get( 1 ), cmd );
                        }
                        else
                        {
                            setEMsg( SMFmExceptionHandler.getADHOCCommandString( cmd ) + ": "
                                     + SMFmConfGlobal.getI18NString( "UNKOWN_EXCEPTION" ) );
                            if ( fabricUpdating ) fireFabricUpdateFailed( new String( errorMsg ), cmd );
                        }
                    }
                    else
                    {
                        retValue = RA_OK;
                    }

                }

                // Handle the exceptions that regard unable to communicate: 
                catch ( Exception e )
                {
                    //Update the status bar
                    message2 = SMFmConfGlobal.getI18NString( "STATUS_ERROR" ) + message2;
                    postStatus( message + message2 );

                    setEMsg( message2 + ":" + e.getMessage() );
                    if ( fabricUpdating ) fireFabricUpdateFailed( new String( errorMsg ), cmd );
                    SMFmConfGlobal.DebugPrint( message2 + ":" + e.getMessage() );
                    retValue = RA_ERROR;
                }
                finally
                {
                    disconnect();

                    //Update the status bar
                    if ( retValue != RA_ERROR )
                    {
                        message2 = SMFmConfGlobal.getI18NString( "STATUS_RECIEVED_RESPONSE" ) + ". ";
                        postStatus( message2 + SMFmConfGlobal.getI18NString( "STATUS_DISCONNECTED" ) + "." );
                    }
                }
                isSendingVector = false;
            }
        }; // end of the runnable

    }

    /**
     * Delete a partition.
     */
    public void deletePartition( String partitionName )
    {
        vdata = new Vector();
        vdata.add( partitionName );

        Object oo = null;

        // setup the adhoc command cmd and probeURL
        cmd = ADHOC_COMMAND_DELETE_PARTITION;
        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        fireFabricUpdating( cmd );

        sendVectorAndWait();

        if ( retValue == RA_OK )
        {
            SMFmPartitionData pdata = fabricData.getPartitionByName( partitionName );

            fabricData.removePartition( pdata );

            // update listeners:
            fireFabricUpdated( pdata, cmd );
        }
    }

    private synchronized void disconnect()
    {
        try
        {
            if ( ois != null )
            {
                ois.close();
            }
            if ( oos != null )
            {
                oos.flush();
                oos.close();
            }
            if ( sock != null )
            {
                sock.close();
            }
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Downgrade a partition
     */
    public SMFmPartitionData downgradePartition( String partitionName, List removeHostHashCodes )
    {
        vdata = new Vector();
        vdata.add( partitionName );
        vdata.add( removeHostHashCodes );

        // setup the adhoc command cmd and probeURL
        cmd = ADHOC_COMMAND_DOWNGRADE_PARTITION;

        SMFmPartitionData data = null;

        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        fireFabricUpdating( cmd );

        sendVectorAndWait();

        if ( retValue == RA_OK )
        {
            data = ( SMFmPartitionData ) rdata.get( 1 );

            fabricData.addPartition( data );

            // update listeners:
            fireFabricUpdated( fabricData, cmd );

            // update one or more hosts based on input they gave us directly:
            updateNodes( removeHostHashCodes );
        }

        return data;
    }

    public void fabricAlarmStateChanged()
    {
        fireFabricUpdated( fabricData, ALARM_COMMAND_FABRIC_STATE_CHANGED );
    }

    private void fireFabricUpdateFailed( Object data, String command )
    {
        SMFmConfGlobal.DebugPrint( "Notifying listeners: fabric update failed" );
        fabricUpdating = false;

        // get a clone of the vector
        Vector listenerTemp;
        synchronized ( this )
        {
            listenerTemp = ( Vector ) resourceAccessListeners.clone();
        }

        // Test for 0
        int i_upper = listenerTemp.size();
        if ( i_upper == 0 ) return;

        // fire the single event
        SMFmResourceAccessEvent event = new SMFmResourceAccessEvent( this, data, command );
        for ( int i = 0; i < i_upper; i++ )
        {
            SMFmResourceAccessListener listener = ( SMFmResourceAccessListener ) listenerTemp.get( i );

            listener.fabricUpdateFailed( event );
        }

    }

    private void fireFabricUpdated( Object data, String command )
    {
        SMFmConfGlobal.DebugPrint( "Notifying listeners: fabric updated" );
        fabricUpdating = false;

        // get a clone of the vector
        Vector listenerTemp;
        synchronized ( this )
        {
            listenerTemp = ( Vector ) resourceAccessListeners.clone();
        }

        // Test for 0
        int i_upper = listenerTemp.size();
        if ( i_upper == 0 ) return;

        // fire the single event
        SMFmResourceAccessEvent event = new SMFmResourceAccessEvent( this, data, command );
        for ( int i = 0; i < i_upper; i++ )
        {
            SMFmResourceAccessListener listener = ( SMFmResourceAccessListener ) listenerTemp.get( i );

            listener.fabricUpdated( event );
        }
    }

    private void fireFabricUpdating( String command )
    {
        SMFmConfGlobal.DebugPrint( "Notifying listeners: fabric updating on command: " + command );
        fabricUpdating = true;

        // get a clone of the vector
        Vector listenerTemp;
        synchronized ( this )
        {
            listenerTemp = ( Vector ) resourceAccessListeners.clone();
        }

        // Test for 0
        int i_upper = listenerTemp.size();
        if ( i_upper == 0 ) return;

        // fire the single event
        SMFmResourceAccessEvent event = new SMFmResourceAccessEvent( this, null, command );
        for ( int i = 0; i < i_upper; i++ )
        {
            SMFmResourceAccessListener listener = ( SMFmResourceAccessListener ) listenerTemp.get( i );

            listener.fabricUpdating( event );
        }
    }

    public String getAgentHost()
    {
        return agentHost;
    }

    public String getAgentModule()
    {
        return moduleName;
    }

    public int getAgentPort()
    {
        return agentPort;
    }

    /**
     * Access the discovery data.
     */
    public List getDiscoveryData()
    {
        // setup the adhoc command cmd and probeURL
        cmd = ADHOC_COMMAND_GET_DISCOVERY_DATA;
        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        sendVectorAndWait();

        if ( retValue == RA_OK )
        {
            return ( List ) rdata.elementAt( 1 );
        }
        return null;
    }

    /**
     * To retrieve any possible error messages from the access object
     * 
     * @return String If a a message is available, otherwise null
     */
    public String getErrorMessage()
    {
        String emsg;
        lockErrorMsg();
        if ( errorMsgQueued )
        {
            // message queued up
            errorMsgQueued = false;
            emsg = new String( errorMsg );
            errorMsg = null;
            releaseErrorMsg();
            return emsg;
        }
        else
        {
            // message not queued up
            releaseErrorMsg();
            return null;
        }
    }

    /**
     * Get the fabric data
     */
    public SMFmFabricData getFabricData()
    {
        return fabricData;
    }

    /**
     * Access the current fabric list.
     */
    public Vector getFabricsList()
    {
        Vector fabList = null;

        // setup the adhoc command cmd and probeURL
        cmd = ADHOC_COMMAND_GET_FABRICS_LIST;

        vdata = null;

        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        sendVectorAndWait();

        if ( retValue == RA_OK )
        {
            fabList = ( Vector ) rdata.elementAt( 1 );
        }

        return fabList;
    }

    /**
     * Get a list of the files in this directory:
     * NOTE: may return null!
     */
    public Vector getFileList( String dirName )
    {
        Vector fileList = null;

        // build up the vector:
        vdata = new Vector();
        vdata.add( dirName );

        // setup the adhoc command cmd and probeURL
        cmd = ADHOC_COMMAND_GET_FILE_LIST;
        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        sendVectorAndWait();

        if ( retValue == RA_OK )
        {
            fileList = ( Vector ) rdata.get( 1 );
        }

        return fileList;
    }


    /**
     * Get the URL of a help file.
     */

    public URL getHelpFileURL( String name )
    {
        clearEMsg();

        URL url = null;
        String name2 = "", locale = "";
        if ( name.startsWith( "file:" ) )
        {
            name2 = name;
        }
        else
        {
            locale = req.getLocale().getLanguage();
            if ( locale.compareTo( "en" ) == 0 ) locale = "C";
            name2 = "file:" + helpDir1 + locale + helpDir2 + "/" + name;
        }

        // set up request:
        try
        {
            // get a url to the file:
            url = new URL( name2 );
        }
        catch ( Exception ex )
        {
            SMFmConfGlobal.DebugPrint( ex.toString() );
        }

        return url;
    }

    /*
     * Load an image through the resource access.
     */
    public Image getImage( String file )
    {
        return resacc.getImage( file );
    }

    public JLabel getStatusJLabel()
    {
        JLabel label = new JLabel();
        statusLabels.add( label );
        return label;
    }

    /**
     * Get a text file
     * NOTE: returns an empty string if nothing was received.
     */
    public String getTextFile( String dirName, String fileName )
    {
        String text = new String();

        // build up the vector:
        vdata = new Vector();
        vdata.add( dirName );
        vdata.add( fileName );

        // setup the adhoc command cmd and probeURL
        cmd = ADHOC_COMMAND_GET_TEXT_FILE;
        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        sendVectorAndWait();

        if ( retValue == RA_OK && rdata.size() > 1 )
        {
            char[] contents = ( char[] ) rdata.elementAt( 1 );

            text = new String( contents );
        }

        return text;
    }

    /**
     * Receives a vector from the socket.
     *
     * Throws OptionalDataException
     * Throws ClassNotFoundException
     * Throws IOException
     */
    private synchronized Vector getVector() throws OptionalDataException, ClassNotFoundException, IOException
    {
        return ( Vector ) ois.readObject();
    }

    /**
     * Get the state of discovery
     */
    public boolean isDiscoveryDone()
    {
        // build up the vector:
        vdata = new Vector();

        // setup the adhoc command cmd and probeURL
        cmd = ADHOC_COMMAND_IS_DISCOVERY_DONE;
        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        sendVectorAndWait();

        if ( retValue == RA_OK )
        {
            Boolean value = ( Boolean ) rdata.elementAt( 1 );
            return value.booleanValue();
        }
        else
        {
            return false;
        }
    }

    /**
     * Launch hostdetails.
     */
    public void launchHostdetails( final String nodeName )
    {
        new Thread()
        {
            public void run()
            {
                SMFmConfGlobal.DebugPrint( "Launching host details" );
                HostdetailsBean hostdetailsFrame = new HostdetailsBean( SMConsoleContext.getInstance().getAPIHandle(), nodeName )
                {
                    public void doExitAction()
                    {
                        SMFmConfGlobal.DebugPrint( "Host details exiting safely" );
                    }
                };
                hostdetailsFrame.addPropertyChangeListener( new PropertyChangeListener()
                {
                    public void propertyChange( PropertyChangeEvent e )
                    {
                        if ( e.getPropertyName().equals( "HostdetailsError" ) )
                        {
                            String errorMessage = SMFmConfGlobal.getI18NString( "ERROR_IN_CORE_HOST_DET" );
                            SMFmConfGlobal.DebugPrint( errorMessage + "for host: " + nodeName + " - " + e.getNewValue() );
                            JOptionPane.showMessageDialog( null, errorMessage,
                                                           SMFmConfGlobal.getI18NString( "ERROR" ),
                                                           JOptionPane.ERROR_MESSAGE );
                        }
                    }
                } );
                hostdetailsFrame.doLaunchHostdetails();
            }
        }.start();
    }

    /**
     * Launch netscape.
     */
    public void launchNetscape( String url )
    {
        String execStr = "netscape " + url;
        try
        {
            Runtime.getRuntime().exec( execStr );
        }
        catch ( Exception ex )
        {
            JOptionPane.showMessageDialog( null, "Cannot launch netscape: " + ex.getMessage(), SMFmConfGlobal.ERROR_FLAG_PRFX, JOptionPane.ERROR_MESSAGE );
            ex.printStackTrace();
        }
    }

    /**
     * Waits until the error message is unlocked, then locks it.
     */
    private synchronized void lockErrorMsg()
    {
        try
        {
            while ( errorMsgLocked )
            {
                wait( 3000 );
            }
        }
        catch ( java.lang.InterruptedException ex ) {}
        errorMsgLocked = true;
    }

    public void overrideDefaultStatus( boolean overrideDefaultStatus )
    {
        this.overrideDefaultStatus = overrideDefaultStatus;
    }

    /**
     * Post the status in the label at the bottom of the screen.
     */
    synchronized public void postStatus( final String status )
    {
        if ( status == null )
        {
            System.out.println( "Message was null" );
            return;
        }
        if ( overrideDefaultStatus )
        {
            return;
        }
        Runnable doWork = new Runnable()
        {
            public void run()
            {
                int i_upper = statusLabels.size();
                if ( i_upper == 0 ) return;

                for ( int i = 0; i < i_upper; i++ )
                {
                    JLabel statusLabel = ( JLabel ) statusLabels.get( i );
                    statusLabel.setText( new String( status ) );
                }
            }
        };

        //Update the labels on the event dispatch thread
        SwingUtilities.invokeLater( doWork );

    }

    /**
     * Unlocks the messageList
     */
    private synchronized void releaseErrorMsg()
    {
        errorMsgLocked = false;
    }

    /**
     * Remove nodes from fabric.
     */
    public void remNodeFromFabric( List nodes )
    {
        // build up the vector:
        vdata = new Vector();
        vdata.add( nodes );

        // setup the adhoc command cmd and probeURL
        cmd = ADHOC_COMMAND_REM_NODE_FROM_FAB;
        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        fireFabricUpdating( cmd );

        sendVectorAndWait();

        if ( retValue == RA_OK )
        {
            // update fabric data
            for ( int i = 0; i < nodes.size(); i++ )
            {
                StringTokenizer st = new StringTokenizer( ( String ) nodes.get( i ), ":" );
                if ( st.countTokens() == 2 )
                {
                    // extract hostname and domain
                    String hostname = st.nextToken();
                    SMFmNodeData node = fabricData.getMemberByName( hostname, st.nextToken() );
                    fabricData.removeMember( node );
                }
                else if ( st.countTokens() == 1 )
                {
                    String hostname = st.nextToken();
                    // remote node:
                    SMFmNodeData node = fabricData.getMemberByName( hostname, "" );
                    fabricData.removeMember( node );
                }
            }

            fireFabricUpdated( nodes, cmd );
        }
    }

    public void removeSMFmResourceAccessListenr( SMFmResourceAccessListener listener )
    {
        if ( resourceAccessListeners.remove( listener ) )
        {
            System.out.println( "Listener removed" );
        }
        else System.out.println( "ERROR: Listner not removed" );
    }

    public void removeStatusJLabel( JLabel label )
    {
        statusLabels.remove( label );
    }

    /**
     * Save a text file
     */
    public void saveTextFile( String dirName, String fileName, String fileText )
    {
        // build up the vector:
        vdata = new Vector();
        vdata.add( dirName );
        vdata.add( fileName );
        vdata.add( fileText.toCharArray() );

        // setup the adhoc command cmd and probeURL
        cmd = ADHOC_COMMAND_SAVE_TEXT_FILE;
        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        sendVectorAndWait();
    }

    /**
     * Sends a vector across the socket.
     *
     * Throws IOException
     */
    private synchronized void sendVector( Vector v ) throws IOException
    {
        if ( v != null )
        {
            // so that we send only the 'size' of the vector not its capacity
            v.trimToSize();

            // Send it
            oos.writeObject( v );
            oos.flush();
        }
    }

    /**
     * To send a vector and wait for it to respond.
     * The outcome is left in retValue: RA_OK if it was successful, RA_ERROR otherwise.
     */
    private  void sendVectorAndWait()
    {
        try
        {
            System.out.println( "Starting send vector and wait" );
            isSendingVector = true;
            // This will send the vector to the server, and do a little status bar thing while it waits
            Thread sendVectorThread = new Thread( sendVectorRunnable );
            sendVectorThread.start();
            // This runs the cursor while it waits for a response.
            new SMFmProgressThread( sendVectorThread, statusLabels ).start();

            // just wait...
            while ( isSendingVector )
            {
                Thread.sleep( 1000 );
            }
        }
        catch ( Exception ex )
        {
        }

    }

    /**
     * Sets the errorMsg if it is empty and no message is queued.
     */
    private void setEMsg( String emsg )
    {
        lockErrorMsg();
        if ( emsg == null || errorMsg != null || errorMsgQueued ) {}
        else
        {
            errorMsg = new String( emsg );
            errorMsgQueued = true;
        }
        releaseErrorMsg();
    }

    /**
     * Start discovery.
     */
    public int startDiscovery( Map hostsToDiscover )
    {
        // return value:
        int retVal = -1;

        // build up the vector:
        vdata = new Vector();
        vdata.add( hostsToDiscover );

        // setup the adhoc command cmd and probeURL
        cmd = ADHOC_COMMAND_START_DISCOVERY;
        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        sendVectorAndWait();

        if ( retValue == RA_OK )
        {
            // get the retVal from this:
            retVal = ( ( Integer ) rdata.elementAt( 1 ) ).intValue();
        }

        return retVal;
    }

    /**
     * Stop discovery
     */
    public void stopDiscovery()
    {
        // setup the adhoc command cmd and probeURL
        cmd = ADHOC_COMMAND_STOP_DISCOVERY;

        // build up the vector:
        vdata = new Vector();

        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        sendVectorAndWait();
    }

    /**
     * Update the discovered data.
     */
    public Map updateDiscoveryData()
    {
        Map nodes = new HashMap();

        // wait for data
        List discData = getDiscoveryData();

        if ( discData == null ) return null;

        // fill in the map:
        for ( int i = 0; i < discData.size(); i++ )
        {
            SMFmRemoteEnd[] remEnds = ( SMFmRemoteEnd[] ) discData.get( i );

            SMFmNodeData node = fabricData.getMemberByName( remEnds[0].getSCName(), remEnds[0].getSCDomain() );
            if ( node == null )
            {
                SMFmConfGlobal.DebugPrint( "Could not find node for: " + remEnds[0] );
                continue;
            }

            SMFmWciData wci = node.getWci( remEnds[0].getSlot(), remEnds[0].getWci() );
            if ( wci == null )
            {
                SMFmConfGlobal.DebugPrint( "Could not find wci for: " + remEnds[0] );
                continue;
            }

            // get the second end:
            SMFmNodeData node2 = fabricData.getMemberByName( remEnds[1].getSCName(), remEnds[1].getSCDomain() );
            if ( node2 == null )
            {
                SMFmConfGlobal.DebugPrint( "Coult not find node for: " + remEnds[1] );
                continue;
            }

            SMFmWciData wci2 = node2.getWci( remEnds[1].getSlot(), remEnds[1].getWci() );
            if ( wci2 == null )
            {
                SMFmConfGlobal.DebugPrint( "Could not find wci for: " + remEnds[1] );
                continue;
            }

            wci.setRemoteEnd( remEnds[0].getPort(), remEnds[1] );
            wci2.setRemoteEnd( remEnds[1].getPort(), remEnds[0] );

            // put in the map:
            nodes.put( node.getScHost() + ":" + node.getDomainId(), node );
            nodes.put( node2.getScHost() + ":" + node2.getDomainId(), node2 );
        }

        return nodes;
    }

    /**
     * Update the fabric data.
     */
    public void updateFabricData( boolean record )
    {
        // build up the vector:
        vdata = new Vector();
        vdata.add( new Boolean( record ) );

        // setup the adhoc command cmd and probeURL
        cmd = ADHOC_COMMAND_UPDATE_FABRIC_DATA;
        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        fireFabricUpdating( cmd );

        sendVectorAndWait();

        if ( retValue == RA_OK )
        {
            SMFmFabricData fabricData2 = ( SMFmFabricData ) rdata.elementAt( 1 );

            // update the new data:
            fabricData.updateFabricData( fabricData2 );

            // setup the time for the xml file:
            try
            {
                alarmHandler.getAndSetLastXMLChangedTime();
            }
            catch ( Exception e )
            {
                System.out.println( SMFmConfGlobal.getI18NString( "ERROR_REFRESH_GET_XML_MOD_TIME" ) );
                e.printStackTrace();
            }

            // update all listeners:
            fireFabricUpdated( fabricData, cmd );
        }
    }

    /**
     * Update the number of NC slices of a node.
     */
    public SMFmNodeData updateNodeNCSlices( String nodeName, String nodeDomain, int numSlices )
    {
        SMFmNodeData node = null;

        // setup the vector:
        vdata = new Vector();
        vdata.add( nodeName );
        vdata.add( nodeDomain );
        vdata.add( new Integer( numSlices ) );

        // setup the adhoc command cmd and probeURL
        cmd = ADHOC_COMMAND_UPDATE_NODE_NC_SLICES;
        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        fireFabricUpdating( cmd );

        sendVectorAndWait();

        if ( retValue == RA_OK )
        {
            node = ( SMFmNodeData ) rdata.get( 1 );

            fabricData.updateMemberData( node );

            // update all listeners:
            fireFabricUpdated( node, cmd );
        }

        return node;
    }

    /**
     * Update the node properties.
     */
    public SMFmNodeData updateNodeProperties( String oldNodeName, String oldNodeDomain, Map newProperties )
    {
        SMFmNodeData node = null;

        // setup the vector:
        vdata = new Vector();
        vdata.add( oldNodeName );
        vdata.add( oldNodeDomain );
        vdata.add( newProperties );

        // setup the adhoc command cmd and probeURL
        cmd = ADHOC_COMMAND_UPDATE_NODE_PROPERTIES;
        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        fireFabricUpdating( cmd );

        sendVectorAndWait();

        if ( retValue == RA_OK )
        {
            node = ( SMFmNodeData ) rdata.get( 1 );

            fabricData.updateMemberData( node );

            // update all listeners:
            fireFabricUpdated( node, cmd );
        }

        return node;
    }

    /**
     * Update one or more nodes.
     */
    public Map updateNodes( List nodesToUpdate )
    {
        // a Map of the updated nodes:
        Map nodes = null;

        // build up the vector:
        vdata = new Vector();
        vdata.add( nodesToUpdate );

        // setup the adhoc command cmd and probeURL
        cmd = ADHOC_COMMAND_UPDATE_NODES;
        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        fireFabricUpdating( cmd );

        sendVectorAndWait();

        if ( retValue == RA_OK )
        {
            nodes = ( Map ) rdata.get( 1 );

            // put nodes in the fabricData:
            fabricData.updateMemberData( new ArrayList( nodes.values() ) );

            // send update:
            fireFabricUpdated( nodes, cmd );
        }

        return nodes;
    }

    /**
     * Update a partition.
     */
    public SMFmPartitionData updatePartition( String partitionName )
    {
        SMFmPartitionData data = null;

        vdata = new Vector();
        vdata.add( partitionName );

        // setup the adhoc command cmd and probeURL
        cmd = ADHOC_COMMAND_UPDATE_PARTITION;
        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        fireFabricUpdating( cmd );

        sendVectorAndWait();

        if ( retValue == RA_OK )
        {
            // replace the fabric partition:
            data = ( SMFmPartitionData ) rdata.get( 1 );

            // replace
            fabricData.addPartition( data );

            // fire the partition updated event:
            fireFabricUpdated( data, cmd );
        }
        return data;
    }

    /**
     * Upgrade a partition based on a stripe arrangement
     */
    public SMFmPartitionData upgradePartition( String partitionName, int totalSize )
    {
        // build up the vector:
        vdata = new Vector();
        vdata.add( partitionName );
        vdata.add( new Integer( totalSize ) );

        SMFmPartitionData data = null;

        // setup the adhoc command cmd and probeURL
        cmd = ADHOC_COMMAND_UPGRADE_PARTITION_STRIPE;
        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        fireFabricUpdating( cmd );

        sendVectorAndWait();

        // update the fabric data object
        if ( retValue == RA_OK )
        {
            // replace the fabric partition:
            data = ( SMFmPartitionData ) rdata.get( 1 );

            // replace
            fabricData.addPartition( data );

            // fire the partition updated event:
            fireFabricUpdated( data, cmd );
        }

        return data;
    }

    /**
     * Upgrade a partition based on a list of nodes.
     */
    public SMFmPartitionData upgradePartition( String partitionName, List nodesList, Map hostsToAdd )
    {
        // build up the vector:
        vdata = new Vector();
        vdata.add( partitionName );
        vdata.add( nodesList );
        vdata.add( hostsToAdd );

        SMFmPartitionData data = null;

        // setup the adhoc command cmd and probeURL
        cmd = ADHOC_COMMAND_UPGRADE_PARTITION_LIST;
        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        fireFabricUpdating( cmd );

        sendVectorAndWait();

        // update the fabric data object
        if ( retValue == RA_OK )
        {
            // replace the fabric partition:
            data = ( SMFmPartitionData ) rdata.get( 1 );

            // replace
            fabricData.addPartition( data );

            // fire the partition updated event:
            fireFabricUpdated( data, cmd );
        }

        return data;
    }

    /**
     * Upgrade a partition based on maps of hosts and slices.
     */
    public SMFmPartitionData upgradePartition( String partitionName, Map hostsToAdd, Map slicesToUse )
    {
        // build up the vector:
        vdata = new Vector();
        vdata.add( partitionName );
        vdata.add( hostsToAdd );
        vdata.add( slicesToUse );

        SMFmPartitionData data = null;

        // setup the adhoc command cmd and probeURL
        cmd = ADHOC_COMMAND_UPGRADE_PARTITION_MAP;
        probeURL = "snmp://" + agentHost + ":" + agentPort + "/mod/" + moduleName + "/fmsio/?runadhoccommand." + cmd;

        fireFabricUpdating( cmd );

        sendVectorAndWait();

        // update the fabric data object
        if ( retValue == RA_OK )
        {
            // replace the fabric partition:
            data = ( SMFmPartitionData ) rdata.get( 1 );

            // replace
            fabricData.addPartition( data );

            // fire the partition updated event:
            fireFabricUpdated( data, cmd );
        }

        return data;
    }
}
