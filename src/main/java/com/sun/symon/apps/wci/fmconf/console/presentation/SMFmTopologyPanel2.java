/*
 * Shows a simple text placeholder for a fabric, chassis, node or partition, or a blank white panel
 * when no object is given. Each data constructor builds a few lines of localized labels with their
 * values and puts them in a text area that fills the panel. Every constructor goes through the
 * base constructor that takes only resource access, which adds the panel's mouse listener and an
 * empty graphicObjects map and leaves toBeDisplayed null. The abstract display, filter, show and
 * menu hooks have empty bodies or return null or false.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmChassisData;
import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
   This class will represent a generic Topology panel for a fabric,
   partition, SC, SW, etc at the beginning when there is no information
   known about an object.

   SMFmTopoloyPanel2 is used for display purpose only. all the
   filter and show methods are unimplemented right now.
  */
  
public class SMFmTopologyPanel2 extends SMFmTopologyPanel {

//
// Constructors
//

    /**
        Constructor for when no information is known.
     */
    public SMFmTopologyPanel2 (SMFmResourceAccess a_resAcc) {
        super (a_resAcc);
        // The layout is left as the JPanel default and nothing is added, so the panel shows only
        // the white background.
        setBackground (Color.white);
    }
    
    /**
        SMFmChassisData Constructor
     */
    public SMFmTopologyPanel2 (SMFmChassisData a_chassisData, SMFmResourceAccess a_resAcc) {
        super (a_resAcc);
        // BorderLayout replaces the default layout, so the text area placed in CENTER takes up the
        // whole panel.
        setLayout (new BorderLayout() );
        
        JTextComponent text = new JTextArea();
        
        // Builds two lines, the SC host label with its value, then the chassis label with the raw
        // chassis type. StringBuffer.append writes a null value as the text "null" rather than
        // failing.
        String infoString =  (new StringBuffer()).append (
                SMFmConfGlobal.getI18NString("SC_HOST_COLON")).append (" ")
                .append (
                a_chassisData.getScHost() ) .append ("\n")
                .append ( SMFmConfGlobal.getI18NString("CHASSIS_COLON") ).append (" ")
                .append (
                a_chassisData.getChassisType() ).toString();
                
        text.setText (  new String(infoString) );
        // JTextArea is not an SMFmGraphicInterface, so the overridden add passes it straight
        // through with no mouse listener and no graphicObjects entry.
        add (text, BorderLayout.CENTER);
        
    }

    /**
        SMFmFabricData Constructor
     */
    public SMFmTopologyPanel2 (SMFmFabricData a_fabricData, SMFmResourceAccess a_resAcc) {
        super (a_resAcc);
        setLayout (new BorderLayout() );
        
        JTextComponent text = new JTextArea();
        
        // Builds a single line with the fabric name label, a space and the name.
        String infoString =  (new StringBuffer()).append (
                SMFmConfGlobal.getI18NString("FABRIC_NAME_COLON") ).append (" ")
                .append (
                a_fabricData.getFabricName() ).toString();
                
        text.setText (  new String(infoString) );
        add (text, BorderLayout.CENTER);
        
    }
    
    /**
        SMFmNodeData Constructor
     */
    public SMFmTopologyPanel2 (SMFmNodeData a_nodeData, SMFmResourceAccess a_resAcc) {
        super (a_resAcc);
        setLayout (new BorderLayout() );
        
        JTextComponent text = new JTextArea();
        
        // Builds five lines: SC host, IP address, chassis, domain id and operating mode. The
        // chassis type and mode are first turned into display text by SMFmConfGlobal, while the
        // others are appended as they are.
        String infoString =  (new StringBuffer()).append (
                SMFmConfGlobal.getI18NString("SC_HOST_COLON")).append (" ")
                .append (
                a_nodeData.getScHost() ) .append ("\n")
                .append ( SMFmConfGlobal.getI18NString("IP_ADDRESS") ).append (" ")
                .append (
                a_nodeData.getIpAddress() ) .append ("\n")                
                .append ( SMFmConfGlobal.getI18NString("CHASSIS_COLON") ).append (" ")
                .append (
                SMFmConfGlobal.getChassisString (a_nodeData.getChassisType()) ). append ("\n")                   
                .append ( SMFmConfGlobal.getI18NString("DOMAIN_ID_COLON") ).append (" ")
                .append (
                a_nodeData.getDomainId() ). append ("\n")                   
                .append ( SMFmConfGlobal.getI18NString("OP_MODE") ).append (" ")
                .append (
                SMFmConfGlobal.getModeString (a_nodeData.getOpMode() ))
                .toString();
                
        text.setText (  new String(infoString) );
        add (text, BorderLayout.CENTER);
        
    }
        /**
          SMFmPartitionData Constructor
         */
    public SMFmTopologyPanel2 (SMFmPartitionData a_partitionData, SMFmResourceAccess a_resAcc) {
        super (a_resAcc);
        setLayout (new BorderLayout() );
        
        JTextComponent text = new JTextArea();
        
        // Builds three lines with the partition tag, mode and topology type, each appended as it
        // is.
        String infoString =  (new StringBuffer()).append (
                SMFmConfGlobal.getI18NString("NAME_COLON") ).append (" ")
                .append (
                a_partitionData.getTag() ).append ("\n")
                .append ( SMFmConfGlobal.getI18NString("MODE_COLON") ).append (" ")
                .append (
                a_partitionData.getMode() ).append ("\n")
                .append ( SMFmConfGlobal.getI18NString("TOPOLOGY_TYPE") ).append (" ")
                .append (
                a_partitionData.getTopoType() ).toString();
                
        text.setText (  new String(infoString) );
        add (text, BorderLayout.CENTER);
    }
    
    
//
// Override methods from abstract class
//

    public void display (Object a_toDisplay) {
    }

    public Object getDisplayObject (String a_key) {
        // No display object is ever found, so callers must handle null.
        return null;
    }

    public boolean getFilter (String a_key) {
        return false;
    }

    public Vector getFilters () {
        // Returns null rather than an empty Vector, so callers that loop over the result must
        // check for null first.
        return null;
    }

    public boolean getShowState (String a_key) {
        return false;
    }

    public Vector getShowStates () {
        // Returns null in the same way as getFilters, with no show states to report.
        return null;
    }

    public void setFilter (String a_key, boolean a_bool) {
    }

    public void setFilterState (String a_key) {
    }

    public void setShowState (String a_key) {
    }

    public JComponent getAdvanced () {
        // Following the base contract, null means this panel adds no advanced menu items.
        return null;
    }
}
