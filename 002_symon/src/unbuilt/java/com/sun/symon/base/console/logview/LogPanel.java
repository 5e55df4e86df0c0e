package com.sun.symon.base.console.logview;

import com.sun.symon.base.client.SMLogin;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.log.SMLogViewerRequest;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

/**
 * LogPanel, a class for a Java Swing component, displays log file messages.
 * There are two lists, filtered messages and monitored messages, and a
 * search field for the filtered messages.
 * 
 */
@SuppressWarnings("serial")
public class LogPanel extends JPanel {
    // possible logfile names to switch between
    static final String[] fileNames = { "Syslog", "EntDiag" };

    /** 
     * LogPanel default button color.
     */
    private final Color buttonColor = new Color(230, 230, 230);

    /**
     * LogPanel component 
     */
    private JComboBox fileType;

    /**
     * LogPanel component 
     */
    private JTextField searchText;

    /**
     * LogPanel component 
     */
    private JTextArea filterArea;

    /**
     * LogPanel component 
     */
    private JTextArea tailArea;

    /**
     * LogPanel SMLogin component 
     */
    private SMLogin obj;

    /**
     * LogPanel SMRawDataRequest 
     */
    private SMRawDataRequest rawReq;

    /**
     * LogPanel SMLogViewerRequest
     */
    private SMLogViewerRequest logReq;

    /**
     * LogPanel SMResourceAccess
     */
    private SMResourceAccess ra;

    /**
     * Agent port number.
     * @see #setAgentPort
     * @see #getAgentPort
     */
    private int agentPort;

    /**
     * Agent host name.
     * @see #setAgentHost
     * @see #getAgentHost
     */
    private String agentHost;

    /**
     * Downward pointing arrow icon
     */
    private ImageIcon downArrow; 

    /**
     * Uppward pointing arrow icon
     */
    private ImageIcon upArrow; 

    /**
     * LogPanel component
     */
    private JPanel logfileTypePanel;

    /**
     * LogPanel component
     */
    private JLabel logfileTypeLabel;

    /**
     * LogPanel component
     */
    private JPanel logfileActionsPanel;

    /**
     * LogPanel component
     */
    private JLabel logfileActionsLabel;

    /**
     * LogPanel component
     */
    private Search search = new Search();

    /**
     * LogPanel top panel: filtered messages list
     */
    private JPanel topPanel;

    /**
     * LogPanel bottom panel: monitored messages list
     */
    private JPanel bottomPanel;

    /**
     * LogPanel log pane: scrolls the filtered messages list
     */
    private JScrollPane logPane;

    /**
     * LogPanel tail pane: scrolls the monitored messages list
     */
    private JScrollPane tailPane;

    /**
     * LogPanel split pane
     */
    private JSplitPane splitPane;

    /**
     * Status of updating window reload or monitoring.
     */
    private JLabel status;

    /**
     * Used to indicate the first paint after instantiating this object.
     */
    private boolean firstTime = true; 

    /**
     * LogPanel default filter
     */
    private Filter filter = new Filter();

    /**
     * LogPanel default filter button
     */
    private JButton filterButton;

    /**
     * LogPanel default reload button
     */
    private JButton reloadButton;

    /**
     * LogPanel default tail button
     */
    private JButton tailButton;

    /**
     * LogPanel default filter listener
     * @see FilterListener
     */
    private FilterListener filterListener;

    /**
     * LogPanel default tail listener
     * @see TailListener
     */
    private TailListener tailListener;

    /**
     * Request error status error message.
     */
    private String requestError;


    /**
     * Drops both request handles. After this, getLogReq returns null and paint draws nothing.
     */
    public void cleanUp() {
	logReq = null;
	rawReq = null;
    }


    public String getAgentHost() {
	return agentHost;
    }
     

    public int getAgentPort() {
	return agentPort;
    }


    /**
     * Access current file name selection from gui to gather info.
     *
     * @return currect file selection
     */
    String getFileTypeSelection() {
	// The combo items are added in the same order as fileNames, so the selected index maps
	// straight to a name. The call fails if init has not built the combo yet.
	return fileNames[fileType.getSelectedIndex()];
    }


    /**
     * Get filter parameters
     *
     * @return filter object
     * @see com.sun.symon.base.console.logview.Filter
     */
    Filter getFilter() {
	return filter;
    }


    /**
     * Get filtered message list.
     *
     * @return filtered message list
     */
    String getFilterArea() {
	return filterArea.getText();
    }


    /**
     * Get log window frame.
     *
     * @param subComp a sub window component
     * @return frame frame, null if can't locate parent
     */
    Frame getLogFrame(Component subComp) {
        // The search starts at the parent, so subComp itself is never returned even when it is a
        // Frame. subComp must not be null.
        Frame logFrame = null;
        
        // walk up the component chain until the log frame is found
        while((subComp = subComp.getParent()) != null) {
            if (subComp instanceof Frame) {
                logFrame = (Frame)subComp;
                break;
            }
        }
        return logFrame;
    }


    SMLogViewerRequest getLogReq() {
	return logReq;
    }


    /**
     * Get log window.
     *
     * @param subComp a sub window component
     * @return window window, null if can't locate parent
     */
    Window getLogWindow(Component subComp) {
        // As in getLogFrame, the search starts at the parent, and the result is null when no
        // ancestor is a Window.
        Window logWindow = null;
        
	// walk up the component chain until a window is found
        while((subComp = subComp.getParent()) != null) {
            if (subComp instanceof Window) {
                logWindow = (Window)subComp;
                break;
            }
        }
        return logWindow;
    }


    /**
     * Access the current SMRawDataRequest for this logger session.
     *
     * @return request object, null if a logger session doesn't exist.
     */
    public SMRawDataRequest getRawRequestHandle() {
	return rawReq;
    }


    /**
     * Get the reload button.
     *
     * @return reload button
     */
    JButton getReloadButton() {
	return reloadButton;
    }


    /**
     * Get log search parameters.
     *
     * @return search object
     * @see com.sun.symon.base.console.logview.Search
     */
    Search getSearch() {
	return search;
    }


    /**
     * Get log search text.
     *
     * @return search text
     */
    String getSearchText() {
	return searchText.getText();
    }


    /**
     * Access tail list.
     *
     * @return tail matches
     */
    String getTailArea() {
	return tailArea.getText();
    }


    /**
     * Accessor used to get the status display field.
     *
     * @return JLabel
     */
    public JLabel getWindowStatusField() {
        return status;
    }


    /**
     * Initialize log panel gui
     *
     * @see #paint
     */    
    public void init() {
	// The agent host, agent port and raw request handle must be set before this runs, because the
	// log request is built from them. If that request cannot be built, no child component is
	// created and logReq stays null.
	GridBagConstraints gbc1, gbc2;
	JLabel label;
        Object[] oneOption = new Object[1];

        // error dialog option
	oneOption[0] = translate("ok");

	// first, try to create a SMLogViewerRequest object
	try {
	    // This must come before every other step. The first search below and paint's null check
	    // both depend on logReq.
	    logReq = new SMLogViewerRequest(getRawRequestHandle(),
		agentHost, agentPort);
	} catch (Exception e) {
	    JOptionPane.showOptionDialog( 
                getLogWindow(this),
		translate("requestHandleException") + "\n" + 
		e.getMessage(),
                translate("alert"), 
		JOptionPane.DEFAULT_OPTION, 
		JOptionPane.ERROR_MESSAGE,
		null, 
		oneOption, 
		oneOption[0]);

	    // A null logReq makes paint skip drawing, since none of the components below exist after
	    // this early return.
	    logReq = null;

	    return;
	}

	// second, clear the status
        if (status != null) {
            status.setText("");
        }

        // search arrow icons
        ra = new SMResourceAccess(getRawRequestHandle());
        downArrow = new ImageIcon(ra.getImage("stdimages/downArrow.gif"));
        upArrow = new ImageIcon(ra.getImage("stdimages/upArrow.gif"));

        // layout constraints
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        // log panel
	setLayout(gbl);

        // panel for select logfile type to view
	gbc1 = new GridBagConstraints();
	logfileTypePanel = new JPanel(new GridBagLayout());
	logfileTypeLabel = new JLabel(translate("logFileType"));
	gbc1.insets = new Insets(0, 5, 0, 0);
	gbc1.anchor = GridBagConstraints.NORTHWEST;
	gbc1.gridwidth = GridBagConstraints.REMAINDER;
	logfileTypePanel.add(logfileTypeLabel, gbc1);
	fileType = new JComboBox();
	// Keep this order equal to fileNames. getFileTypeSelection maps the selected index back
	// through that array.
	fileType.addItem(fileNames[0]);
	fileType.addItem(fileNames[1]);
	// Syslog is selected here, so the first load below always searches Syslog. This is why its
	// no-match message is the Syslog one.
	fileType.setSelectedIndex(0);
	fileType.setPreferredSize(new Dimension(100, 25));
	fileType.setToolTipText(translate("fileType1ToolTip"));
	FileTypeListener fil = new FileTypeListener();
        fil.setLogPanel(this);
	fileType.addItemListener(fil);
	gbc1.insets = new Insets(3, 6, 0, 0);
	logfileTypePanel.add(fileType, gbc1);
	// gbc is reused for every top-level add. Each add inherits the earlier settings: weightx stays
	// 1.0, and fill stays HORIZONTAL from the search panel on until the split pane sets BOTH.
	gbc.weightx = 1.0;
	gbc.weighty = 0.0;      
	gbc.gridwidth = 1;
	gbc.insets = new Insets(22, 9, 0, 0);
	gbc.anchor = GridBagConstraints.NORTHWEST;
	add(logfileTypePanel, gbc);

        // panel for action button selections: filter, reload and tail
	gbc2 = new GridBagConstraints();
	logfileActionsPanel = new JPanel(new GridBagLayout());
	logfileActionsLabel = new JLabel(translate("logFileActions"));
	gbc2.insets = new Insets(0, 5, 0, 0);
	gbc2.anchor = GridBagConstraints.NORTHWEST;
	gbc2.gridwidth = GridBagConstraints.REMAINDER;
	logfileActionsPanel.add(logfileActionsLabel, gbc2);
	JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
	filterButton = new JButton(translate("filter"));
	filterButton.setToolTipText(translate("filterToolTip"));
	// The frame passed here is null when the panel is not yet inside a Frame.
	filterListener = new FilterListener(this, getLogFrame(this));
	filterButton.addActionListener(filterListener);
	buttons.add(filterButton);
	reloadButton = new JButton(translate("reload"));
	reloadButton.setToolTipText(translate("reloadToolTip"));
	ReloadListener rl = new ReloadListener();
        rl.setLogPanel(this);
	reloadButton.addActionListener(rl);
	buttons.add(reloadButton);
	tailButton = new JButton(translate("monitor"));
	tailButton.setToolTipText(translate("monitorToolTip"));
	// This also builds the monitoring dialog, which is owned by the frame found here.
	tailListener = new TailListener(this, getLogFrame(this));
	tailButton.addActionListener(tailListener);
	buttons.add(tailButton);
	gbc2.insets = new Insets(3, 0, 0, 0);
	logfileActionsPanel.add(buttons, gbc2);
	gbc.insets = new Insets(22, 0, 0, 10);
	gbc.anchor = GridBagConstraints.NORTHEAST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	add(logfileActionsPanel, gbc);

        // label for list of filtered messages
        label = new JLabel(translate("filteredMessages"));
	gbc.insets = new Insets(25, 15, 0, 0);
	gbc.anchor = GridBagConstraints.SOUTHWEST;
	gbc.gridwidth = 1;
	add(label, gbc);

        // search text area and buttons
	JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
	searchPanel.add(new JLabel(translate("find")));
	searchText = new JTextField("", 10);
	searchText.setMargin(new Insets(1, 2, 1, 0));
	SearchDownListener dl = new SearchDownListener();
        dl.setLogPanel(this);
	searchText.addActionListener(dl);
	searchPanel.add(searchText);
	JButton searchDownButton = new JButton(downArrow);
	searchDownButton.setMargin(new Insets(1, 1, 1, 1));
	searchDownButton.addActionListener(dl);
	JButton searchUpButton = new JButton(upArrow);
	searchUpButton.setMargin(new Insets(1, 1, 1, 1));
	SearchUpListener ul = new SearchUpListener();
        ul.setLogPanel(this);
	searchUpButton.addActionListener(ul);
	searchPanel.add(searchDownButton);
	searchPanel.add(searchUpButton);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.NORTHEAST;
	gbc.insets = new Insets(25, 0, 0, 10);
	add(searchPanel, gbc);

	// top panel is filtered messages list
	topPanel = new JPanel();
	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints gbc0 = new GridBagConstraints();
	topPanel.setLayout(gb);
	topPanel.setMinimumSize(new Dimension(200, 80));
	topPanel.setMaximumSize(new Dimension(900, 500));

	// try to bring up filtered messages based on log type
	StringBuffer matches = null;
        if (status != null) {
            status.setText(translate("loadingMessages"));
        }
	try {
            // The first load uses the default Filter values, in the same argument order as the
            // reload button's search.
            matches = logReq.logSearch(
                    getFileTypeSelection(),  
		    null, // full file name
                    filter.getMaxMatches(),  // max # entries to search
                    filter.getMaxLines(),
                    filter.getStartTimeStamp(),	 
                    filter.getEndTimeStamp(),
                    filter.getFromLatest(),
                    filter.getPattern(), 
                    0);
	} catch(Exception e) {
	    JOptionPane.showOptionDialog(
                getLogWindow(this),
		translate("requestException") + "\n" +  
		e.getMessage(),
                translate("alert"), 
		JOptionPane.DEFAULT_OPTION, 
		JOptionPane.ERROR_MESSAGE,
		null, 
		oneOption, 
		oneOption[0]);

            // A failed search does not stop init. The layout is still built, with an empty
            // filtered list.
            matches = null;
	}

	if (matches != null) {
	    filterArea = new JTextArea(matches.toString());
            if (status != null) {
                status.setText("");
            }
	} else {
	    // create an empty match list
	    filterArea = new JTextArea();
            if (status != null) {
                status.setText(translate("noSyslogMatches"));
            }
        }

	// Both lists are read-only, so the only changes come from setFilterArea and setTailArea.
	filterArea.setEditable(false);
	filterArea.setMargin(new Insets(5, 7, 5, 7));
	// The vertical scrollbar is always shown so the text width does not shift when the list grows
	// past one screen.
	logPane = new JScrollPane(filterArea,
	    ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, 
	    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	gbc0.weightx = 1.0;
	gbc0.weighty = 1.0;
	gbc0.fill = GridBagConstraints.BOTH;
	gbc0.anchor = GridBagConstraints.NORTHWEST;
	gbc0.gridwidth = GridBagConstraints.REMAINDER;
	topPanel.add(logPane, gbc0);
	
	// bottom panel is monitored messages list
	bottomPanel = new JPanel();
	GridBagLayout gb1 = new GridBagLayout();
	GridBagConstraints gbc4 = new GridBagConstraints();
        bottomPanel.setLayout(gb1);
	bottomPanel.setMinimumSize(new Dimension(200, 80));
	bottomPanel.setMaximumSize(new Dimension(900, 500));
	JLabel monitorLabel = new JLabel(translate("monitoredMessages"));
	gbc4.weightx = 1.0;
	gbc4.weighty = 0.0;
	gbc4.insets = new Insets(2, 2, 0, 0);
	gbc4.anchor = GridBagConstraints.NORTHWEST;
	gbc4.gridwidth = GridBagConstraints.REMAINDER;
	bottomPanel.add(monitorLabel, gbc4);
	tailArea = new JTextArea();
	tailArea.setEditable(false);
	tailArea.setMargin(new Insets(5, 7, 5, 7));
	tailPane = new JScrollPane(tailArea,
	    ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, 
	    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	gbc4.weightx = 1.0;
	gbc4.weighty = 1.0;
	gbc4.insets = new Insets(2, 0, 0, 0);
	gbc4.fill = GridBagConstraints.BOTH;
	gbc4.anchor = GridBagConstraints.NORTHWEST;
	gbc4.gridwidth = GridBagConstraints.REMAINDER;
	bottomPanel.add(tailPane, gbc4);

	 // add top and bottom panels together in a split pane
	 splitPane = new JSplitPane(
	     JSplitPane.VERTICAL_SPLIT,
	     true,
	     topPanel,
	     bottomPanel);

   	 // add split pane to log panel
	 gbc.weightx = 1.0;
	 gbc.weighty = 1.0;
	 gbc.insets = new Insets(2, 15, 15, 15); 
	 gbc.fill = GridBagConstraints.BOTH;
	 gbc.anchor = GridBagConstraints.NORTHWEST;
	 gbc.gridwidth = GridBagConstraints.REMAINDER;
	 add(splitPane, gbc);
    }


    /**
     * Main paint method of this log panel.
     *
     * @param g the graphics context
     * @see #init
     */    
    public void paint(Graphics g) {
	// This guards against a failed init or cleanUp. Without it, the first-paint step would use a
	// null splitPane.
	if (logReq == null) {
	    return;
	}

	// The divider is placed only once, on the first paint, when the split pane has a real size.
	// Moving it to the maximum location gives the filtered list nearly all the height at first.
	// Later user moves are kept.
	if (firstTime) {
	    firstTime = false;
	    splitPane.setDividerLocation(
		splitPane.getMaximumDividerLocation());
	}
	super.paint(g);
    }


    /**
     * Set the agent port number for this logger session.
     *
     * @param port a valid port number.
     */
    public void setAgentPort(int port) {
	this.agentPort = port;
    }


    /**
     * Set the agent host for this logger session.
     *
     * @param host a internet host address.
     */
    public void setAgentHost(String host) {
	// A null host throws here.
	this.agentHost = new String(host);
    }


    /**
     * Set the tool tip of the file type selector.
     *
     * @param msg the string 
     */
    void setFileTypeToolTip(String msg) {
	fileType.setToolTipText(msg);
    }


    /**
     * Set filter parameters for this logging session.
     *
     * @param filter valid instance of filter object
     * @see Filter
     */
    void setFilter(Filter filter) {
	this.filter = filter;
    }


    /**
     * Set log filtered list.
     *
     * @param text the text to the filtered list
     */
    void setFilterArea(String text) {
	filterArea.setText(text);
    }


    /**
     * Set the SMRawDataRequest for this log session.
     *
     * @param request a valid instance of a SMRawDataRequest object
     */
    public void setRawDataRequestHandle(SMRawDataRequest request) {
	this.rawReq = request;
    }


    /**
     * Set log text range that is selected.
     *
     * @param start the staring indeax of sub range
     * @param end the ending index of sub range.
     */
    void setSearchedText(int start, int end) {
	// Highlights a search hit in the filtered list. start and end are offsets into getFilterArea's
	// text.
	filterArea.select(start, end);
    }


    /**
     * Set monitored list.
     *
     * @param text the text to add to the monitored list, empty to clear it
     */
    void setTailArea(String text) {
	// Non-empty text is appended and selected, so the newest block stands out. For example, 120
	// existing characters plus 30 new ones select 120 to 150. Empty text clears the list. Null
	// text throws.
	if (text.length() > 0) {
	    int selStart = tailArea.getText().length();
	    int selEnd = selStart + text.length(); 

	    tailArea.append(text);
	    tailArea.select(selStart, selEnd);
	} else {
	    tailArea.setText("");
	}
    }


    /*
     * Setter method used to set object ref to log window status field
     *
     * @param obj object ref to the status label
     */
    public void setWindowStatusField(Object obj) {
        // Any object other than a JLabel throws here. Null is allowed, and every user checks the
        // status field for null.
        status = (JLabel)obj;
    }



   /**
    * Translate the key based on locale.
    *
    * @param key resource lookup key
    * @return translated text 
    * @see com.sun.symon.base.utility.UcInternationalizer#translateKey
    */
    public String translate(String key) {
    	// Every key is looked up in the log view bundle. For example, "ok" becomes the
    	// "LogBundle:ok" entry.
    	return UcInternationalizer.translateKey("com.sun.symon.base.console.logview.LogBundle:" + key);
    }
}
