/*
 * A Swing panel that serves as a console app for viewing and configuring a fabric. The console
 * first passes in the agent host, port, module URL, raw data request handle and status label
 * through the setters, then calls init. init checks that the module is loaded, reads the fabric
 * name and creates the SMFmResourceAccess. It then builds a menu bar with a perspective combo box,
 * a split pane with a tree on the left and a topology panel on the right, and an infobar row. The
 * bean listens on the resource access: updating events lock the UI, updated events rebuild the
 * tree and topology panels on the event thread, and failed events unlock the UI.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccessEvent;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccessListener;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.console.SMApp;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.server.types.StString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Fabric Manager Configuration app
 *
 */

public class SMFmConfBean extends JPanel 
			implements ItemListener, SMApp, SMFmResourceAccessListener {

        // viewing static definitions
        static final String 	MODULE_NAME_STRING 	= "wci-fmconf";
        /**
         * Connection settings are stored by the setters, and init reads them, so they must be set
         * before init runs; init also overwrites moduleName with a value taken from moduleUrl.
         */
        int agentPort = 0;
        String hostName = null;
        String agentName = null;
        String moduleName = null;
        String moduleUrl = null;
	// The name of the fabric we are monitoring.
	private String fabricName;

	// Fabric Manager proxy
	private SMFmResourceAccess resAcc = null;

        // main panel and layout
	private Object toplevel = null;
        /**
         * Holds the menu bar row in its north area and the split viewer in its center; the wait
         * and default cursors are set on this panel while an update is running.
         */
        private JPanel main = null;
        private JSplitPane splitPane = null;

        // hierarchical view panel and layout
        private JScrollPane hierarchyPane = null;
        /**
         * White panel inside hierarchyPane that holds treePanel; it is repainted after each
         * perspective switch.
         */
        private JPanel hvpPanel = null;

        // logical view panel and layout
        private JScrollPane topologyPane = null;
        /**
         * The topology panel shown on the right right now; setTopologyPanel replaces it, and the
         * show and filter combo boxes act on whichever panel it holds.
         */
        private SMFmTopologyPanel topovpPanel = null;
	private SMFmTopologyPanel previousPanel = null;

        // fabric combined topology panes
        private JPanel FabricTopoPanel = null;
        /**
         * Left-hand tree; refresh and the perspective switch ask it for the selected topology
         * panel, the selected node and the tree on display.
         */
        private SMFmTreePanel treePanel = null;
        /**
         * Sits north of the topology scroll pane and holds the view-as combo on the west and the
         * filter combo on the east.
         */
        private JPanel TopoPresPanel = null;

        // some icons
        private ImageIcon hierimg = null;
        private ImageIcon topoimg = null;

	// Status bar label supplied by the console
	private JLabel statusMsg;

	/**
	 * Second-row label of the bean's grid; it is created in init, so setInfobarText works only
	 * after init has built the layout.
	 */
	private JLabel infobar;

	// Keep track of who is selected...
	private String previousPanelLocation;

	// Fabric menu
	private SMFmFabricMenu fabricMenu;

	/**
	 * Built with treePanel, so it can only be created after the tree pane exists.
	 */
	private SMFmEditMenu editMenu;


	// Popup
	private JPopupMenu fabricPopup;

	// Menu seperator
	private static final String MENU_SEPERATOR = null;


	private boolean dataLocked;
	private Thread t;

	private static final Color INFOBAR_TEXT_COLOR = Color.black;







        //
        //   LogicalPanel things
        //
	SMFmFabricData fabricData;
        private JComboBox perspectiveCB;
        /**
         * itemStateChanged compares the selected text with the first entry to choose the node
         * tree; any other item shows the chassis tree.
         */
        final private String[] perspectiveList = { SMFmConfGlobal.getI18NString("NODES_AND_ROUTES"), 
						   SMFmConfGlobal.getI18NString("CHASSIS_AND_LINKS") };
        /**
         * The show and filter combos start empty and disabled; setTopologyPanel refills them from
         * the current panel.
         */
        private JComboBox showCb;
        private JComboBox filterCB;
        private JLabel showLabel;
        private JLabel filterLabel;

        // need server raw date request handel here
        SMRawDataRequest dReq = null;

        // need server resource accessor here
        SMResourceAccess serverResAcc = null;

        /**
         * main and an empty SMFmFabricData exist from construction onward, so init can lay out
         * main and pass fabricData to the tree before any fabric data arrives.
         */
        public SMFmConfBean() {
		super();
		main = new JPanel();
		fabricData = new SMFmFabricData();
		previousPanelLocation = new String("");
		previousPanel = new SMFmTopologyPanel2(null);
		SMFmConfGlobal.DebugPrint("SMFmConfBean (): Constructor");
        }

	/**
	 * About
	 */
	private void aboutAction() {
		// Reads three fm.properties values (version, DAQ log name, XML file path) with one request
		// each through dReq, then shows them in a dialog; if any request or cast fails, an error
		// dialog is shown instead and no about box appears.
		String fmVersionString = "";
		String daqLogName = "";
		String filePath = "";
		Vector urlParms = new Vector (1,1);
		Vector dataVectors;
		StString tmpString;
		try {
			// Each URL names one property instance on this module's URL; the reply is a vector of
			// rows, and the value is the first element of the first row.
			String url = SMRawDataRequest.createURL(getURL(),
				"fm.properties", "version#0", "", ""); 
			urlParms.addElement (url);
			dataVectors = dReq.getURLValue(urlParms);
			// An empty reply or a non-StString value throws here and is handled by the catch
			// below.
			tmpString = (StString)((Vector)dataVectors.get(0)).get(0);
			fmVersionString = tmpString.getValue();
			// The parameter vector is reused, so it is cleared so that the next request sends just
			// one URL.
			urlParms.clear();

			url = SMRawDataRequest.createURL(getURL(),
				"fm.properties", "daqLogName#0", "", "");
			urlParms.addElement (url);
			dataVectors = dReq.getURLValue(urlParms);
			tmpString = (StString)((Vector)dataVectors.get(0)).get(0);
			daqLogName =  tmpString.getValue();
			urlParms.clear();

			url = SMRawDataRequest.createURL(getURL(),
				"fm.properties", "fabricXMLFilePath#0", "", "");
			urlParms.addElement (url);
			dataVectors = dReq.getURLValue(urlParms);
			tmpString = (StString)((Vector)dataVectors.get(0)).get(0);
			filePath = tmpString.getValue();
		} catch (Exception e) {
			// The error dialog is parented on the bean's frame; if the bean is not yet in a
			// window, JOptionPane falls back to its default frame.
			JOptionPane.showMessageDialog (getToplevelJFrame(),
				SMFmConfGlobal.getI18NString("GETTING_FM_INFO_VALUES"),
				SMFmConfGlobal.getI18NString("ERROR"),
				JOptionPane.ERROR_MESSAGE);
			SMFmConfGlobal.DebugPrint("EXCEPT: "+e.getMessage());
			e.printStackTrace();
			return;
		}

		// One line per item: product name, console version, then the three values fetched above,
		// each after its localized label.
		StringBuffer aboutText = new StringBuffer();

		aboutText.append(SMFmConfGlobal.getI18NString("SUN_FIRE_LINK"));
		aboutText.append ("\n");
		aboutText.append(SMFmConfGlobal.getI18NString("CONSOLE_VERSION"));
		aboutText.append ("\n");
		aboutText.append(SMFmConfGlobal.getI18NString("FM_VERSION") + " " +fmVersionString);
		aboutText.append ("\n");
		aboutText.append(SMFmConfGlobal.getI18NString("DAQ_LOG_NAME")+ " " + daqLogName);

		aboutText.append ("\n");
		aboutText.append(SMFmConfGlobal.getI18NString("XML_CONFIG_FILE")+ " " + filePath);
		aboutText.append ("\n");

		// Informational dialog titled with the localized ABOUT string.
		JOptionPane.showMessageDialog(getToplevelJFrame(), aboutText.toString(),
				       	SMFmConfGlobal.getI18NString("ABOUT"), JOptionPane.INFORMATION_MESSAGE);
	}

        /**
         * Nothing to release when the service is destroyed.
         */
        public void destructService() {
	}

	/**
	 * Enable/disable all relevant menus.
	 *
	 * @param b If true, enable menus, else disable.
	 */
	private void enableAllMenus(boolean b) {
		// The menus are always toggled together with the tree panel by the listener callbacks, so
		// the user cannot start a second action while an update runs.
		fabricMenu.setEnabled(b);
		editMenu.setEnabled(b);
	}

	/**
	 * Handler for when Fabric Manager signals a fabric update has
	 * failed.
	 * 
	 * Interface SMFmResourceAccessListener
	 *
	 * @param smre A SMFmResourceAccessEvent object.
	 */		
	public void fabricUpdateFailed(SMFmResourceAccessEvent smre) {
                // The fabric data is left as it is; the handler only undoes the lock that
                // fabricUpdating applied.
                String command = smre.getResAccCommand();
                System.out.println("SMFmConfBean(): Got fabric update failed notice for:" + command);

		// Back to normal cursor, enable menues...
		SwingUtilities.invokeLater(new Runnable() {
			// Runs on the event thread, as Swing components are changed.
			public void run() {
				main.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				enableAllMenus(true);
				treePanel.setEnabled(true);
			}
		});
	}

	/**
	 * Delegate action is an interface method.
	 *
	 * @param smre A SMFmResourceAccessEvent object.
	 */
	public void fabricUpdated(final SMFmResourceAccessEvent smre) {
		// The events come from the request's thread: the panels are rebuilt on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Rebuilds the panels from the event's data once Swing processes the queued task.
				refresh(smre);
			}
		});
	}

	/**
	 * Runs on the event thread. It replaces fabricData with the event's data and, when that data
	 * is present, refreshes the tree first so that the selected topology panel, node and displayed
	 * tree all reflect the new data. It then swaps the right pane and highlights. The UI is
	 * unlocked whether or not data came with the event.
	 */
	private void refresh(SMFmResourceAccessEvent smre) {
		String command = smre.getResAccCommand();

		// Copy data...
		fabricData = smre.getFabricData();

		// A null payload skips the rebuild and the status messages, but the cursor and menus are
		// still restored below.
		if (fabricData != null) {
			SMFmConfGlobal.DebugPrint("RefreshData: ");
			postStatus(SMFmConfGlobal.getI18NString("UPDATING_PANELS"));
			treePanel.refresh(fabricData);
			// The panel must be fetched after the tree refresh, because the refresh can change
			// which panel is selected.
			SMFmTopologyPanel thePanel = treePanel.getSelectedTopolgyPanel();
			// Swapping the pane also refills the show and filter combos from this panel, before
			// the highlight is applied.
			setTopologyPanel(thePanel);
			thePanel.highlight(treePanel.getSelectedTreeNode());
			thePanel.setTree(treePanel.getCurrentlyDisplayedTree());
			postStatus(SMFmConfGlobal.getI18NString("UPDATE_COMPLETE"));
		}

		// Back to normal cursor, enable menues...
		main.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// Pairs with the disable done in fabricUpdating.
		enableAllMenus(true);
		treePanel.setEnabled(true);
	}

	/**
	 * Delegate action is an interface method called when ever we are
	 * in the process of updating from the Fabric Manager.
	 *
	 * @param smre A SMFmResourceAccessEvent object.
	 */
	public void fabricUpdating(SMFmResourceAccessEvent smre) {
                // Called while the fabric manager is still working; it locks the UI until
                // fabricUpdated or fabricUpdateFailed arrives.
                String command = smre.getResAccCommand();
                System.out.println("SMFmConfBean(): Got fabirc updating notice for: " + command);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Menus and tree are disabled and a wait cursor is shown, so no new command is
				// issued during the update.
				enableAllMenus(false);
				main.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				treePanel.setEnabled(false);
			}
		});
	}

        public String getAgentHost() {
                return hostName;
        }

        public int getAgentPort() {
                return agentPort;
        }

        public String getModuleName() {
                return moduleName;
        }

        public SMRawDataRequest getRawDataRequestHandle() {
                return dReq;
        }

        /**
         * Returns the server accessor built in setRawDataRequestHandle; null until that setter has
         * run.
         */
        private SMResourceAccess getResourceHandle() {
                return serverResAcc;
        }

        /**
         * Returns null when the bean is not yet in a window, and throws ClassCastException if its
         * top-level ancestor is a window other than a JFrame.
         */
        public JFrame getToplevelJFrame() {
                return ((JFrame)this.getTopLevelAncestor());
        }

        public SMFmTopologyPanel getTopologyPanel() {
                return topovpPanel;
        }

        public String getURL() {
                return moduleUrl;
        }

        public JLabel getWindowStatusField() {
                return statusMsg;
        }

        /**
         * Must run after the setters. Any failed check adds a "module not loaded" label and
         * returns early, leaving menus, tree and resAcc unbuilt. On success it creates resAcc,
         * lays out the menu row and viewer in grid row 0 and the infobar in row 1, registers the
         * listeners and fills the fabric menu.
         */
        public void init() {
                SMFmConfGlobal.DebugPrint("SMFmConfBean (): init");
		if (moduleUrl != null) {
			// The module name is the tail of the URL starting at the first "wci-fmconf"; for a URL
			// ending ".../wci-fmconf" it is exactly "wci-fmconf".
			if ( moduleUrl.equals("") == false &&
			     moduleUrl.indexOf(MODULE_NAME_STRING) != -1) {
        	                // get the module name
	        		moduleName = moduleUrl.substring( moduleUrl.indexOf(MODULE_NAME_STRING) );
                        } else {
				// failed to setup module url
	                        JLabel l1 = new JLabel( SMFmConfGlobal.getI18NString("MODULE_NOT_LOADED_STRING") );
				// On this path the label is added without validating the parent, unlike the later
				// failure paths.
				postStatus(SMFmConfGlobal.getI18NString("MODULE_NOT_LOADED_STRING"));
	        		this.add(l1);
                                return;
        		}
		} else {
			// failed to setup module url
                        JLabel l1 = new JLabel( SMFmConfGlobal.getI18NString("MODULE_NOT_LOADED_STRING") );
			postStatus(SMFmConfGlobal.getI18NString("MODULE_NOT_LOADED_STRING"));
        		this.add(l1);
                        return;
		}
               	// check to see if our module was loaded
		SMModuleRequest mr = new SMModuleRequest(dReq);

		try {
                        String cmd = null;
			SMFmConfGlobal.DebugPrint("SMFmConfBean (): host " + getAgentHost() + " port " + getAgentPort() + " module " + getModuleName());

			// Asks the agent at the stored host and port whether the derived module name is
			// loaded.
			if (mr.isModuleLoaded(getAgentHost(), getAgentPort(), getModuleName()) == false) {
				// failed to setup module url
                        	JLabel l1 = new JLabel( SMFmConfGlobal.getI18NString("MODULE_NOT_LOADED_STRING") );
				postStatus(SMFmConfGlobal.getI18NString("MODULE_NOT_LOADED_STRING"));
        			this.add(l1);
				// Revalidates the parent container so the added label is laid out; this assumes
				// the bean already has a parent.
				this.getParent().validate();
                                return;
			}

			// Find out what the fabric is called.
			cmd = SMRawDataRequest.createURL(getURL(),
				"fm.properties", "name#0", "", "");
			// The fabric name must be known before initMenuBar, which passes it to both menus.
			Vector urlParms = new Vector ();
			urlParms.add (cmd);
			Vector dataVectors = dReq.getURLValue(urlParms);
			StString tmpString = (StString)((Vector)dataVectors.get(0)).get(0);
			fabricName = tmpString.getValue();

		} catch (Exception e) {
				// failed to setup module url
                        	JLabel l1 = new JLabel( SMFmConfGlobal.getI18NString("MODULE_NOT_LOADED_STRING") );
				// Here the status shows the exception message rather than the generic text.
				postStatus(e.getMessage());
        			this.add(l1);
				this.getParent().validate();
                                return;
		}

                SMFmConfGlobal.DebugPrint("SMFmConfBean (): // setup the resource access object");
		// resAcc is created only after the module checks pass; the tree, topology panel and menus
		// built below all receive this instance.
		resAcc = new SMFmResourceAccess(	getRawDataRequestHandle(),
							getAgentHost(),
							getAgentPort(),
							getModuleName());

		// Replaces the empty data from the constructor with whatever the accessor currently holds,
		// before the tree is built from it.
		fabricData = resAcc.getFabricData();

                SMFmConfGlobal.DebugPrint("SMFmConfBean (): // setup panels");

		// setup content panel, nested.
                setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

                // create our layout
                setLayout (new GridBagLayout());
                // One constraints object is reused for every add, so each field is reset before
                // each component.
                GridBagConstraints constraints = new GridBagConstraints();

                SMFmConfGlobal.DebugPrint("SMFmConfBean (): // setup main container and title information");

	  	// setup main container
		main.setLayout(new BorderLayout());

		// The foreground is set to black before the viewer and menu row are added.
		main.setForeground(Color.black);



        	// The viewer must be built before the menu bar, because it creates treePanel, which
        	// SMFmEditMenu receives; reversing the order would hand the edit menu a null tree.
        	JPanel viewerPanel = initMainViewer();
                // The menus receive statusMsg and fabricName, both set before this point.
                JPanel menuBarPanel = initMenuBar();



                // setup container for perspectiveLabel and pick list
                // perspective Label
		JPanel CBPanel = new JPanel(new FlowLayout(FlowLayout.LEFT)); 
		// The perspective label and combo sit in a left-aligned flow panel that goes on the east
		// side of the menu row.
		CBPanel.add(new JLabel(SMFmConfGlobal.getI18NString("PERSPECTIVE")));

                // setup perspectiveCB JComboBox
                perspectiveCB = new JComboBox();

                // Items are added before the listener is attached, so the first item becoming
                // selected triggers no perspective switch.
                for (int i=0; i < perspectiveList.length; i++)
                	perspectiveCB.addItem(perspectiveList[i]);
                perspectiveCB.setEditable(false);
                perspectiveCB.setEnabled(true);
                // From here on, every user selection reaches itemStateChanged.
                perspectiveCB.addItemListener(this);

                perspectiveCB.setToolTipText(SMFmConfGlobal.getI18NString("TT_MAIN_PERSPECTIVE"));
                CBPanel.add(Box.createRigidArea(new Dimension(6, 0)));
                CBPanel.add(perspectiveCB);

		// The menu bar occupies the west of the same panel.
		menuBarPanel.add(CBPanel, BorderLayout.EAST);


		// add menu and our main panel into the container
		main.add(menuBarPanel, BorderLayout.NORTH);
		// The split viewer fills the center of main, below the menu row.
		main.add(viewerPanel, BorderLayout.CENTER);


		// add the container into the bean in itself
		constraints.fill = GridBagConstraints.BOTH;
                constraints.anchor = GridBagConstraints.NORTHWEST;
                constraints.weightx = 1.0;
                constraints.weighty = 1.0;
                constraints.gridx = 0;
                constraints.gridy = 0;
                constraints.gridwidth = GridBagConstraints.REMAINDER;
                constraints.gridheight = 1;
		// main takes row 0 across all columns and absorbs all extra space in both directions.
		add(main, constraints);


		/*-------------*
		 * Infobar
		 *-------------*/
		constraints.fill = GridBagConstraints.NONE;
		// Row 1 starts with a fixed blank label in column 0, acting as an indent before the
		// infobar.
		constraints.anchor = GridBagConstraints.SOUTHWEST;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		JLabel inset = new JLabel(" ");
		// The inset label keeps its natural size and gets no weight.
		add(inset, constraints);

		infobar = new JLabel();
		// The infobar starts empty; setInfobarText fills it later.
		infobar.setForeground(INFOBAR_TEXT_COLOR);

		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.SOUTHWEST;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		// The infobar fills the rest of row 1 horizontally but takes no extra height.
		add(infobar, constraints);



		// Add a component resource access object
		resAcc.addStatusJLabel(getWindowStatusField());

		// Add ourselfs to listen for delegate actions
		resAcc.addSMFmResourceAccessListener(this);

		//
		// Watch for absent hardware...
		//
		SMFmAbsentHWHandler absentHW = new SMFmAbsentHWHandler(resAcc);
		// A second listener on the same accessor handles absent-hardware events alongside this
		// bean.
		resAcc.addSMFmResourceAccessListener(absentHW);


		// Call refresh to populate the fabric menu.
		fabricMenu.refreshFabricData();

        }

        /**
         * initail Fabric Topology's left and right panes
         */
        private JPanel initFabricTopologyPanes() {
                /*--------------*
                 * TopologyPanes
                 *--------------*/
                FabricTopoPanel = new JPanel();
                // BorderLayout is required: setTopologyPanel removes topologyPane and adds its
                // replacement in CENTER, with TopoPresPanel staying in NORTH.
                FabricTopoPanel.setLayout(new BorderLayout());

                /*---------------------------------------*
                 * Setup the view as filter information
                 *---------------------------------------*/
                TopoPresPanel = new JPanel();
                TopoPresPanel.setLayout(new BorderLayout());

                // show as drop down
                JPanel showCBPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                showLabel = new JLabel(SMFmConfGlobal.getI18NString("VIEW_AS_STR"));
                // The label starts disabled and is enabled together with its combo once a panel
                // supplies show states.
                showLabel.setEnabled(false);
                showCBPanel.add(showLabel);
                showCBPanel.add(Box.createRigidArea(new Dimension(6, 0)));

                // setup showCb JComboBox
                showCb = new JComboBox();

                // Empty and disabled until setTopologyPanel supplies a list.
                showCb.setEnabled(false);
                // The listener is attached now, so the removeAllItems, addItem and setSelectedItem
                // calls in setTopologyPanel fire SELECTED events that are sent to topovpPanel.
                showCb.addItemListener(this);
                showCb.setToolTipText(SMFmConfGlobal.getI18NString("TT_MAIN_VIEW_AS"));
                showCBPanel.add(showCb);
                TopoPresPanel.add(showCBPanel, BorderLayout.WEST);

                // filter as drop down
                JPanel filterCBPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                filterLabel = new JLabel(SMFmConfGlobal.getI18NString("FILTER_TO_SHOW"));
                filterLabel.setEnabled(false);
                filterCBPanel.add(filterLabel);
                filterCBPanel.add(Box.createRigidArea(new Dimension(6, 0)));

                // setup filterCB JComboBox
                filterCB = new JComboBox();

                // Same treatment as showCb: empty, disabled and already listened to.
                filterCB.setEnabled(false);
                filterCB.addItemListener(this);
                filterCB.setToolTipText(SMFmConfGlobal.getI18NString("TT_MAIN_FILTER_TO_SHOW"));

                filterCBPanel.add(filterCB);

                TopoPresPanel.add(filterCBPanel, BorderLayout.EAST);

                FabricTopoPanel.add(TopoPresPanel, BorderLayout.NORTH);

                // setup the right side panel here
                topovpPanel = new SMFmTopologyPanel2(resAcc);
                // This first panel gets the real resAcc, unlike the one the constructor creates
                // with null.
                topovpPanel.setBackground(Color.white);

                // setTopologyPanel replaces this scroll pane on each panel swap.
                topologyPane = new JScrollPane(topovpPanel);

        	FabricTopoPanel.add(topologyPane, BorderLayout.CENTER);

                return (FabricTopoPanel);

        }

        /**
         * initail Fabric Hierarchy Panel
         */
        private JScrollPane initFabricTreeHierarchyPane() {
	        // create hierarchy viewport
	        hierarchyPane = new JScrollPane();
        	// Preferred width 180 and minimum width 120 set where the split pane divider starts
        	// and how far it can be dragged.
        	hierarchyPane.setPreferredSize(new Dimension(180, 300));
        	hierarchyPane.setMinimumSize(new Dimension(120, 300));
        	hvpPanel = new JPanel();
        	hvpPanel.setBackground(Color.white);
        	// The tree receives the fabricData that init loaded from resAcc just before layout
        	// began.
        	treePanel = new SMFmTreePanel(this, fabricData, resAcc);
        	hvpPanel.add(treePanel);
        	hierarchyPane.setViewportView(hvpPanel);

        	return (hierarchyPane);
        }

        /**
         * call from init to build up main viewer panel
         */
        private JPanel initMainViewer() {
		JPanel viewerPanel = new JPanel();
		viewerPanel.setLayout(new BorderLayout());

                // build and add the split pane
                splitPane = new JSplitPane();
                // The left side is built first, so treePanel exists by the time initMenuBar runs.
                splitPane.setLeftComponent( initFabricTreeHierarchyPane() );
                splitPane.setRightComponent( initFabricTopologyPanes() );
	
		// add to the main panel
		viewerPanel.add(splitPane, BorderLayout.CENTER);
		return (viewerPanel);
        }

        // menu bar panel for this GUI
        private JPanel initMenuBar() {
		// Menus go on the west and the perspective chooser is added on the east later in init.
		JPanel menuBarPanel = new JPanel(new BorderLayout(0,0));
		// Add menues...
		JMenuBar mbar = new JMenuBar();

		// FabricMenu
		fabricMenu = new SMFmFabricMenu(fabricName, fabricData, statusMsg, resAcc);
		// The fabric menu is refreshed at the end of init, after all listeners are registered.
		mbar.add(fabricMenu);

		// Edit menu
		editMenu = new SMFmEditMenu(fabricName, fabricData, statusMsg, treePanel, getAgentHost(), resAcc);
		// Depends on treePanel and resAcc, both created earlier in init.
		mbar.add(editMenu);

		menuBarPanel.add(mbar, BorderLayout.WEST);

		return (menuBarPanel);
        }

        /**
         * ItemListener Call Back Method
         */
        public void itemStateChanged (ItemEvent e) {
                    // check what it was last selected in the tree
                    if (e.getSource() instanceof JComboBox) {
                                // Only SELECTED events are acted on; the DESELECTED event that
                                // Swing fires for the old item falls through every branch.
                                JComboBox cb = (JComboBox)e.getSource();
                                // check which combox box we are processing
                                if ((cb == showCb) && (e.getStateChange() == ItemEvent.SELECTED)) {
                                    	// *
                                    	//*     view as drop down
                                    	// *
					// Down cast comp
                                        topovpPanel.setShowState( (String)cb.getSelectedItem() );

                                        // The combo's text goes straight to the current panel,
                                        // then the panel is repainted and laid out again.
                                        topovpPanel.repaint();
                                        topovpPanel.revalidate();
                                } else if ((cb == filterCB) && (e.getStateChange() == ItemEvent.SELECTED)) {
                                    	// *
                                    	// *     filter to show drop down
                                    	// *
					// Down cast comp
					topovpPanel.setFilterState( (String)cb.getSelectedItem() );
                                        // Same pattern as the show combo, applied through
                                        // setFilterState.
                                        topovpPanel.repaint();
                                        topovpPanel.revalidate();
                                } else if ((cb == perspectiveCB) && (e.getStateChange() == ItemEvent.SELECTED)) {

                                        // A perspective change redraws the tree, then runs the
                                        // same swap-and-highlight sequence as refresh so the right
                                        // pane matches the new tree.
                                        SMFmConfGlobal.DebugPrint("Selected: " + cb.getSelectedItem());
                                        // *
                                        // *     select from the perspective drop down list pick
                                        // *
					Object leafData = null;
					Object rightPanelTreeNode = null;
        				Vector showList = null;

                                        // compareTo returning 0 means the text equals the first
                                        // list entry, the node and route view.
                                        if ( ((String)cb.getSelectedItem()).compareTo(perspectiveList[0])== 0 ) {
						// The tree is switched and laid out before it is asked for its selected
						// panel, so the answer reflects the new tree.
						treePanel.displayWnodeTree();
					        treePanel.repaint();
					        treePanel.revalidate();
                                                // call right panel node handler here
						SMFmTopologyPanel theSelectedTopologyPanel = treePanel.getSelectedTopolgyPanel();
						setTopologyPanel(theSelectedTopologyPanel);
						theSelectedTopologyPanel.highlight(treePanel.getSelectedTreeNode());
		                                theSelectedTopologyPanel.setTree(treePanel.getCurrentlyDisplayedTree());
					} else {
						// Any other selection shows the chassis tree.
						treePanel.displayChassisTree();
						treePanel.repaint();
					        treePanel.revalidate();
                                                // call right panel leaf handler here
						SMFmTopologyPanel theSelectedTopologyPanel = treePanel.getSelectedTopolgyPanel();
						setTopologyPanel(theSelectedTopologyPanel);
						theSelectedTopologyPanel.highlight(treePanel.getSelectedTreeNode());
		                                theSelectedTopologyPanel.setTree(treePanel.getCurrentlyDisplayedTree());
					}
					// The enclosing white panel is repainted, since the tree inside it may have
					// changed size.
					hvpPanel.repaint();
		       	        }
			} 
	}
 

        /**
         * method to post status update different status bar
         */
        private void postStatus(String s) {
		// Does nothing until the console has supplied a status label through setWindowStatusField.
		if ( statusMsg!= null ) {
			SMFmConfGlobal.DebugPrint("POST Status: " + s);
			statusMsg.setText(s);
		}
        }

        /**
         * Method: setAgentHost (String s)
         */
        public void setAgentHost(String s) {
                SMFmConfGlobal.DebugPrint("SMFmConfBean.setAgentHost(" + s + ")");
                // new String(s) throws NullPointerException for a null host; the same holds for
                // the other String setters.
                hostName = new String(s);
        }

        public void setAgentName(String s) {
                SMFmConfGlobal.DebugPrint("SMFmConfBean.setAgentName(" + s + ")");
                agentName = new String(s);
        }

        public void setAgentPort(int port) {
                SMFmConfGlobal.DebugPrint("SMFmConfBean.setAgentPort(" + port + ")");
                agentPort = port;
        }

        /**
         * Only logs the value; nothing else is stored.
         */
        public void setArgument(String arg) {
                SMFmConfGlobal.DebugPrint("SMFmConfBean.setArgument(" + arg + ")");
                // not using this at this time
        }

        public void setArguments(String[] arg) {
                // Concatenation prints the array's reference, not its elements.
                SMFmConfGlobal.DebugPrint("SMFmConfBean.setArguments(" + arg + ")");
                // not using this at this time
        }

	/**
	 * Set application status bar (aka infobar) text
	 *
	 * @param text Text to set
	 */
	public void setInfobarText(String text) {
		// Throws NullPointerException if called before init creates the infobar.
		infobar.setText(text);
		infobar.repaint();
	}

        public void setModuleName(String s) {
                SMFmConfGlobal.DebugPrint("SMFmConfBean.setModuleName(" + s + ")");
                moduleName = new String(s);
        }

        public void setRawDataRequestHandle(SMRawDataRequest d) {
                SMFmConfGlobal.DebugPrint("SMFmConfBean.setRawDataRequestHandle()");
                // Must be set before init, which passes this handle to SMModuleRequest, to the
                // property reads and to SMFmResourceAccess.
                dReq = d;

        	// The same handle is also stored in SMRawDataRequestHandle's static dataReq field.
        	SMRawDataRequestHandle.dataReq = dReq;

        	// A new server accessor is built from the handle on each call, replacing the previous
        	// one.
        	serverResAcc = new com.sun.symon.base.client.SMResourceAccess(dReq);
        }

        /**
         * method to set the topoloy panel in topology panes
         */
        public void setTopologyPanel(SMFmTopologyPanel sourcePanel) {
                // remove original panel
                FabricTopoPanel.remove(topologyPane);

                // setup a new scroll pane
                topologyPane = new JScrollPane(sourcePanel);

                // add the new scroll pane with new topology panel
                FabricTopoPanel.add(topologyPane, BorderLayout.CENTER);

                // initialize global topovpPanel with sourcePanel
                this.topovpPanel = sourcePanel;

                // The new panel's preferred size is taken from its current size, and its minimum
                // is fixed at 50 by 300.
                topovpPanel.setPreferredSize(sourcePanel.getSize());
                topovpPanel.setMinimumSize(new Dimension(50, 300));
                topovpPanel.setConfBean(this);

                // The list is flat, alternating a String name and a Boolean "selected" flag, and
                // the loop advances i twice per pair. For example, ["A", FALSE, "B", TRUE] adds A
                // then B and selects B. An odd-length list throws on its last element.
                Vector tmpVector = sourcePanel.getShowStates();
                // remove all current items first
                showCb.removeAllItems();

                // A null list disables both the combo and its label, leaving them empty.
                if (tmpVector != null) {
                        showCb.setEnabled(true);
                        showLabel.setEnabled(true);
                        for (int i=0; i < tmpVector.size(); i++) {
                                String temp_s = (String)tmpVector.elementAt(i);
                                i++;
                                boolean temp_b = ((Boolean)tmpVector.elementAt(i)).booleanValue();
                                showCb.addItem(temp_s);

                                if (temp_b)
					showCb.setSelectedItem(temp_s);
                        }
                } else {
                        showCb.setEnabled(false);
                        showLabel.setEnabled(false);
                }

                // Filters use the same alternating name and flag layout as the show states.
                tmpVector = sourcePanel.getFilters();
                // remove all current items first
                filterCB.removeAllItems();

                // Because topovpPanel was reassigned above, the SELECTED events these adds fire go
                // to the new panel, not the old one.
                if (tmpVector != null) {
                        filterCB.setEnabled(true);
                        filterLabel.setEnabled(true);
                        for (int i=0; i < tmpVector.size(); i++) {
                                String temp_s = (String)tmpVector.elementAt(i);
                                i++;
                                boolean temp_b = ((Boolean)tmpVector.elementAt(i)).booleanValue();
                                filterCB.addItem(temp_s);

                                if (temp_b)
					filterCB.setSelectedItem(temp_s);
                        }
                } else {
                        filterCB.setEnabled(false);
                        filterLabel.setEnabled(false);
                }

                // The combo row and the new scroll pane are laid out again so the swapped panel
                // appears.
                TopoPresPanel.revalidate();
                TopoPresPanel.repaint();
                topovpPanel.repaint();
                topologyPane.repaint();
                topologyPane.revalidate();
                FabricTopoPanel.repaint();
        }

        /**
         * Sets the same field as setUrl; the two differ only in whether logging happens before or
         * after the assignment.
         */
        public void setURL(String s) {
                SMFmConfGlobal.DebugPrint("SMFmConfBean.setURL(" + s + ")");
                moduleUrl = new String(s);
        }

        public void setUrl(String s) {
                moduleUrl = new String(s);
                SMFmConfGlobal.DebugPrint("SMFmConfBean.setUrl(" + s + ")");
        }

        public void setWindowStatusField(Object o) {
                // Throws ClassCastException if the console passes something other than a JLabel; a
                // null leaves postStatus doing nothing.
                statusMsg = (JLabel)o;
        }

        /**
         * No request loop is started or stopped; updates arrive through the resAcc listener
         * instead.
         */
        public void startRequest() {
                // not used
        }

        public void stopRequest()  {
                // not used
        }

}
