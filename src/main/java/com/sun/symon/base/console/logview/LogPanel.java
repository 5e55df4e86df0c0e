package com.sun.symon.base.console.logview;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.log.SMLogViewerRequest;
import com.sun.symon.base.utility.UcButton;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class LogPanel extends JPanel {

	private int agentPort;
	private boolean firstTime = true;
	private boolean newFile = true;
	private String agentHost;
	/**
	 * One of "syslog", "sunmclog" or "otherfile". These are the values passed to logSearch.
	 */
	private String currentType = "syslog";	// file type
	/**
	 * Null for syslog.
	 */
	private String currentPath = null;	// if sunmc or other file, this is pathname
	private String currentFile = translate("sysLogNoMnemonic");	// used to display file type/name
	private String[] sunmcPaths = null;
	private String[] sunmcFiles = null;
	private String[] otherPaths;
	private String[] otherFiles;
	private Frame frame;
	private ImageIcon fileTypeImage;
	private ImageIcon otherLogImage;
	private ImageIcon filterImage;
	private ImageIcon reloadImage;
	private ImageIcon monitorImage;
	private ImageIcon downArrow;
	private ImageIcon upArrow;
	private JPanel fileTypePanel;
	private JPanel topPanel;
	private JPanel bottomPanel;
	private JLabel status;
	private JLabel fileTypeValue;
	private JButton fileTypeButt;
	private JButton updateOtherLogButt;
	private JButton filterButt;
	private JButton reloadButt;
	private JButton tailButt;
	private JPopupMenu fileTypeMenu = new JPopupMenu();
	private JPopupMenu sunmcPopupMenu;
	private JPopupMenu otherPopupMenu;
	private JTextField searchText;
	private JTextArea filterArea;
	private JTextArea tailArea;
	private JScrollPane logPane;
	private JScrollPane tailPane;
	private JSplitPane splitPane;
	private JMenu otherMenu;
	private SMRawDataRequest rawReq;
	private SMLogViewerRequest logReq;
	private SMResourceAccess ra;
	private Filter filter = new Filter();
	private FilterListener filterListener;
	private TailListener tailListener;
	private Search search = new Search();

    /**
     * Retrieve the handle to the SunMC Raw Data Request object.
     * @return a handle to the SunMC Raw Data Request object
     */
    	public SMRawDataRequest getRawHandle() { return rawReq; }

    /**
     * Set the SunMC Raw Data Request object
     * @param req the SunMC Raw Data Request object
     */
    	public void setRawDataRequestHandle(SMRawDataRequest req) {
		rawReq = req;
	}

    /**
     * Retrieve the mc agent port.
     * @return the mc agent port
     */
    	public int getAgentPort() { return agentPort; }

    /**
     * Set the mc agent port.
     * @param port the agent port to set
     */
    	public void setAgentPort(int port) {
		agentPort = port;
	}

    /**
     * Retrieve the Agent host this window is connected to.
     * @return a string representing the Agent host this window is connected to
     */
    	public String getAgentHost() { return agentHost; }

    /**
     * Set the agent host.
     * @param host the agent host to set
     */
    	public void setAgentHost(String host) {
		// Stores a copy of the string. A null host throws.
		agentHost = new String(host);
	}

    /**
     * Retrieve the top level window for this comp.
     * @param comp component to retrieve the log window for.
     * @return Returns the top level window.
     */
    	Window getLogWindow(Component comp) {
		Window win = null;

		// The search starts at the parent, so comp itself is never returned. Returns null if no
		// ancestor is a Window.
		while((comp = comp.getParent()) != null) {
			if(comp instanceof Window) {
				win = (Window)comp;
				break;
			}
		}

		return(win);
	}

    /**
     * Retrieve the top level frame for this comp.
     * @param comp component to retrieve the log frame for.
     * @return Returns the top level frame.
     */
    	Frame getLogFrame(Component comp) {
		Frame frm = null;

		// As in getLogWindow, only ancestors are checked. Returns null when the component is not
		// inside a Frame.
		while((comp = comp.getParent()) != null) {
			if(comp instanceof Frame) {
				frm = (Frame)comp;
				break;
			}
		}

		return(frm);
	}

    /**
     * Retrieve the handle to the log viewer request object.
     * @return a handle to the log viewer request object
     */
    	SMLogViewerRequest getLogReq() {
		return(logReq);
	}

    /**
     * Retrieve the window status field.
     */
    	public JLabel getWindowStatusField() { return status; }

    /**
     * Set the window status field.
     */
    	public void setWindowStatusField(Object val) {
		// The argument must be a JLabel or null. Any other type throws ClassCastException.
		status = (JLabel)val;
	}

    /**
     * Retrieve the reload button.
     * @return the reload button
     */
    	JButton getReloadButton() {
		return(reloadButt);
	}

    /**
     * Retrieve search text.
     * @return a string representing the search text
     */
    	String getSearchText() {
		// Valid only after init() has created searchText. Before that this throws.
		return(searchText.getText());
	}

    /**
     * Set filter.
     * @param f a filter object
     */
    	void setFilter(Filter f) {
		filter = f;
	}

    /**
     * Retrieve filter.
     * @return a filter object
     */
    	Filter getFilter() {
		return(filter);
	}

    /**
     * Retrieve FilterArea text.
     * @return a string representing the FilterArea text
     */
    	String getFilterArea() {
		return(filterArea.getText());
	}

    /**
     * Set FilterArea text.
     * @param text FilterArea text
     */
    	void setFilterArea(String text) {
		filterArea.setText(text);
	}

    /**
     * Retrieve Search Object.
     * @return a Search object
     */
    	Search getSearch() {
		return(search);
	}

    /**
     * Set search text location.
     * @param loc search text location
     * @param len length of the matched text
     */
    	void setSearchedText(int loc, int len) {
		filterArea.select(loc, len);
	}

    /**
     * Retrieve TailArea text.
     * @return a string representing the TailArea text
     */
    	String getTailArea() {
		return(tailArea.getText());
	}

    /**
     * Append text to the TailArea.
     * @param text text to append to the TailArea
     */
    	void setTailArea(String text) {
		int start, end;

		// An empty string clears the area. Otherwise the text is appended and selected. For
		// example, with 10 characters present and 5 appended, the selection is 10 to 15.
		if(text.length() > 0) {
			start = tailArea.getText().length();
			end = start + text.length();
			tailArea.append(text);
			tailArea.select(start, end);
		} else {
			tailArea.setText("");
		}
	}

    /**
     * Set current file type.
     * @param type current file type
     */
    	void setCurrentType(String type) {
		currentType = type;
	}

    /**
     * Get current file type.
     * @return current file type
     */
    	String getCurrentType() {
		return(currentType);
	}

    /**
     * Set the path of the current file.
     * @param path current file path
     */
    	void setCurrentPath(String path) {
		currentPath = path;
	}

    /**
     * Get the path of the current file.
     * @return current file path
     */
    	String getCurrentPath() {
		return(currentPath);
	}

    /**
     * Set newFile.
     * @param newF true = newFile, false = !newFile
     */
    	void setNewFile(boolean newF) {
		newFile = newF;
	}

    /**
     * Get newFile.
     * @return newFile as a boolean
     */
    	boolean getNewFile() {
		return(newFile);
	}

    /**
     * Set current filename.
     * @param fileName the current filename
     */
    	void setCurrentFile(String fileName) {
		// Before init() builds the panel this is a no-op, so currentFile keeps its old value.
		// Afterwards the parent must be non-null, since validate() is called on it.
		if(fileTypePanel == null) {
			return;
		} else {
			currentFile = fileName;
			// The label is replaced rather than updated in place, and the parent is revalidated
			// after both the removal and the addition so the row is laid out again.
			fileTypePanel.remove(fileTypeValue);
			getParent().validate();
			fileTypeValue = new JLabel(currentFile);
			fileTypeValue.setFont(fileTypeValue.getFont().deriveFont(Font.PLAIN));
			fileTypeValue.setForeground(Color.black);
			fileTypePanel.add(fileTypeValue);
			getParent().validate();
			// doClick() runs the reload listener synchronously, so the reload happens before
			// newFile is set to true below.
			reloadButt.doClick();
			setNewFile(true);
		}
	}

    /**
     * Get current filename.
     * @return current filename
     */
    	String getCurrentFile() {
		return(currentFile);
	}

    	/**
    	 * Keys are looked up as "<bundle>:<key>" in the LogBundle resource.
    	 */
    	public String translate(String key) {
		String resName = "com.sun.symon.base.console.logview.LogBundle";
		String fullKey = resName + ":" + key;
		return(UcInternationalizer.translateKey(fullKey));
	}

    /**
     * Set up the GUI.
     */
    	public void init() {
		/* Make sure log is installed */
		try {
			// An SMAPIException here means the log viewer is not available, so only a centered
			// message is shown. Any other exception shows a dialog and leaves the panel empty. In
			// both cases fileTypePanel stays null and logReq is null.
			logReq = new SMLogViewerRequest(rawReq, agentHost, agentPort);
		}

		catch(SMAPIException e) {
			logReq = null;
			setLayout(new BorderLayout());
			add(new JLabel(translate("logViewerNotInstalled"), JLabel.CENTER), BorderLayout.CENTER);
			return;
		}
		catch(Exception e) {
			UcDialog.showOk(translate("requestHandleException") + "\n" + e.getMessage());
			logReq = null;
			return;
		}

		// clear the window status
		if(status != null) {
			status.setText("");
		}

		frame = getLogFrame(LogPanel.this);

		ra = new SMResourceAccess(getRawHandle());
		fileTypeImage = new ImageIcon(ra.getImage("stdimages/LogFileType-24x24.gif"));
		otherLogImage = new ImageIcon(ra.getImage("stdimages/AddLog-24x24.gif"));
		filterImage = new ImageIcon(ra.getImage("stdimages/Filter-24x24.gif"));
		reloadImage = new ImageIcon(ra.getImage("stdimages/Refresh-24x24.gif"));
		monitorImage = new ImageIcon(ra.getImage("stdimages/Monitor-24x24.gif"));
		downArrow = new ImageIcon(ra.getImage("stdimages/downArrow.gif"));
		upArrow = new ImageIcon(ra.getImage("stdimages/upArrow.gif"));


		// get list of sunmc logs
		try {
			sunmcPaths = logReq.getSunMCLogList();
		}

		catch(SMAPIException e) {
			UcDialog.showSMAPIexception(translate("sunmcListException"), e);
		}


		if(sunmcPaths != null && sunmcPaths.length > 0) {
			sunmcFiles = new String[sunmcPaths.length];

			for(int i = 0; i < sunmcPaths.length; ++i) {
				// Same name extraction as for other logs: the text after the last '/', or the
				// whole path if there is none.
				int indx = (sunmcPaths[i].lastIndexOf('/')) + 1;
				sunmcFiles[i] = sunmcPaths[i].substring(indx);
			}
		}

		// get the icons and create the buttons and menus displayed in the toolbar
		fileTypeButt = new UcButton(fileTypeImage, translate("fileTypeTip"));
		fileTypeButt.setHorizontalTextPosition(SwingConstants.LEADING);
		fileTypeButt.setHorizontalAlignment(SwingConstants.LEFT);
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                JButton b = (JButton)e.getSource();
                Dimension d = b.getSize();
				// Shows the file-type menu just below the button, offset by its height.
				fileTypeMenu.show(b, 0, (int)d.getHeight());
			}
		};
		fileTypeButt.addActionListener(al);

		updateOtherLogButt = new UcButton(otherLogImage, translate("otherLogTip"));
		updateOtherLogButt.setHorizontalTextPosition(SwingConstants.LEADING);
		updateOtherLogButt.setHorizontalAlignment(SwingConstants.LEFT);
		al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateOtherLogSubMenu();
			}
		};
		updateOtherLogButt.addActionListener(al);
		
		
		// the add other log button should only be enabled if the agent version is 3.0 or greater
		try {
		    // If the version query fails, the button is left enabled.
		    if(!rawReq.isAgentVersionNotLower(agentHost, agentPort, "3.0")) {
			updateOtherLogButt.setEnabled(false);
		    }
		}
		
		catch(SMAPIException e) {
		    UcDDL.logErrorMessage("Failed to determine the agent version." + e.getMessage());
		}

		JMenuItem item = new JMenuItem(translate("sysLog"));
		item.setActionCommand("syslog");
		al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setCurrentType("syslog");
				setCurrentPath(null);
				setCurrentFile(translate("sysLogNoMnemonic"));
				// Date/time filtering is enabled only for syslog. SunMC and other files disable it
				// when selected.
				filterListener.enableDateTime(true);
			}
		};
		item.addActionListener(al);

		JMenu menu = new JMenu(translate("sunmcLog"));
		sunmcPopupMenu = menu.getPopupMenu();
		if(sunmcFiles != null) {
			for(int i = 0; i < sunmcFiles.length; ++i) {
				menu.add(new JMenuItem(sunmcFiles[i]));
				menu.getItem(i).addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						int indx = -1;
						Component comp = (Component)e.getSource();
						// The position of the clicked item in the popup is used as the index into
						// sunmcPaths and sunmcFiles. This holds only while items are added in
						// array order and nothing else is inserted into this menu.
						indx = sunmcPopupMenu.getComponentIndex(comp);
						setCurrentType("sunmclog");
						setCurrentPath(sunmcPaths[indx]);
						setCurrentFile(sunmcFiles[indx]);
						filterListener.enableDateTime(false);
					}
				}
				);
			}
		} else {
			menu.setEnabled(false);
		}

		otherMenu = new JMenu(translate("otherLog"));
		// Each mnemonic is the first character of its translated key, so an empty translation
		// throws.
		item.setMnemonic(translate("sysLog.mnemonic").charAt(0));
		menu.setMnemonic(translate("sunmcLog.mnemonic").charAt(0));
		otherMenu.setMnemonic(translate("otherLog.mnemonic").charAt(0));
		// Called before filterListener is created. The menu listeners only read filterListener
		// when clicked, so this order is allowed.
		updateOtherLogSubMenu();

		fileTypeMenu.add(item);
		fileTypeMenu.add(menu);
		fileTypeMenu.add(otherMenu);

		filterButt = new UcButton(filterImage, translate("filterTip"));
		filterListener = new FilterListener(LogPanel.this, frame);
		filterButt.addActionListener(filterListener);

		tailButt = new UcButton(monitorImage, translate("monitorTip"));
		tailListener = new TailListener(LogPanel.this, frame);
		tailButt.addActionListener(tailListener);

		reloadButt = new UcButton(reloadImage, translate("reloadTip"));
		ReloadListener reloadListener = new ReloadListener();
		reloadListener.setLogPanel(LogPanel.this);
		reloadButt.addActionListener(reloadListener);

		// top-level layout manager

		GridBagConstraints c = new GridBagConstraints();
		this.setLayout(new GridBagLayout());

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(fileTypeButt);
		toolBar.add(updateOtherLogButt);
		toolBar.addSeparator();
		toolBar.add(filterButt);
		toolBar.add(tailButt);
		toolBar.add(reloadButt);
		c.insets = new Insets(12, 9, 0, 0);
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		this.add(toolBar, c);

		// add the file type panel
		fileTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
		fileTypePanel.add(new JLabel(translate("filteredMessages")));
	        fileTypeValue = new JLabel(currentFile);
        	fileTypeValue.setFont(fileTypeValue.getFont().deriveFont(Font.PLAIN));
        	fileTypeValue.setForeground(Color.black);
        	fileTypePanel.add(fileTypeValue);
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.SOUTHWEST;
		c.insets = new Insets(0, 7, 0, 0);
		this.add(fileTypePanel, c);

		// the header for the find box
		JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
		JLabel searchHeader = new JLabel(translate("find"));
		searchPanel.add(searchHeader);
		searchText = new JTextField("", 10);
		searchHeader.setDisplayedMnemonic(translate("find.mnemonic").charAt(0));
		searchHeader.setLabelFor(searchText);
		searchText.setMargin(new Insets(1,2,1,0));
		SearchDownListener searchListener = new SearchDownListener();
		searchListener.setLogPanel(LogPanel.this);
		searchText.addActionListener(searchListener);
		searchPanel.add(searchText);

		// the find down button
		JButton downB = new JButton(downArrow);
		downB.setMargin(new Insets(0, 1, 1, 1));
		downB.addActionListener(searchListener);

		// the find up button
		JButton upB = new JButton(upArrow);
		upB.setMargin(new Insets(0, 1, 1, 1));
		SearchUpListener searchListenerUp = new SearchUpListener();
		searchListenerUp.setLogPanel(LogPanel.this);
		upB.addActionListener(searchListenerUp);

		searchPanel.add(downB);
		searchPanel.add(upB);

		// add the search panel
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHEAST;
		c.insets = new Insets(0, 0, 0, 7);
		this.add(searchPanel, c);

		topPanel = new JPanel(new GridBagLayout());
		GridBagConstraints panelConstraints = new GridBagConstraints();
		topPanel.setMinimumSize(new Dimension(200, 80));
		topPanel.setPreferredSize(new Dimension(200, 80));
		topPanel.setMaximumSize(new Dimension(900, 500));


		StringBuffer text = null;

		// get the log and initialize the text
		if(status != null) {
			status.setText(translate("loadingMessages"));
		}

		try {
			text = logReq.logSearch(getCurrentType(), getCurrentPath(), filter.getMaxMatches(), filter.getMaxLines(), filter.getStartTimeStamp(),
						filter.getEndTimeStamp(), filter.getFromLatest(), filter.getPattern(), 0);
		}

		catch(Exception e) {
			UcDialog.showOk(translate("requestException") + "\n" + e.getMessage());
			text = null;
		}

		// A null result from a failed search gives an empty area with the "no matches" status.
		if(text != null) {
			filterArea = new JTextArea(text.toString());
			if(status != null) status.setText("");
		} else {
			filterArea = new JTextArea();
			if(status != null) status.setText(translate("noMatches"));
		}

		filterArea.setEditable(false);
		filterArea.setMargin(new Insets(5,7,5,7));

		logPane = new JScrollPane(filterArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		panelConstraints.weightx = 1;
		panelConstraints.weighty = 1;
		panelConstraints.fill = GridBagConstraints.BOTH;
		panelConstraints.anchor = GridBagConstraints.NORTHWEST;
		panelConstraints.gridwidth = GridBagConstraints.REMAINDER;
		topPanel.add(logPane, panelConstraints);

		bottomPanel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints cb = new GridBagConstraints();
		bottomPanel.setLayout(gbl);
		bottomPanel.setMinimumSize(new Dimension(200, 80));
		bottomPanel.setPreferredSize(new Dimension(200, 80));
		bottomPanel.setMaximumSize(new Dimension(900, 500));

		JLabel tailHeader = new JLabel(translate("monitoredMessages"));
		cb.weightx = 1;
		cb.weighty = 0;
		cb.insets = new Insets(2, 2, 0, 0);
		cb.anchor = GridBagConstraints.NORTHWEST;
		cb.gridwidth = GridBagConstraints.REMAINDER;
		bottomPanel.add(tailHeader, cb);

		tailArea = new JTextArea();
		tailArea.setEditable(false);
		tailArea.setMargin(new Insets(5,7,5,7));

		tailPane = new JScrollPane(tailArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		cb.weightx = 1;
		cb.weighty = 1;
		cb.insets = new Insets(2, 0, 0, 0);
		cb.fill = GridBagConstraints.BOTH;
		cb.anchor = GridBagConstraints.NORTHWEST;
		cb.gridwidth = GridBagConstraints.REMAINDER;
		bottomPanel.add(tailPane, cb);

		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false, topPanel, bottomPanel);
		// Initial divider position in pixels from the top of the split pane. It gives the filtered
		// log the larger share.
		splitPane.setDividerLocation(350);

		c.weightx = 1;
		c.weighty = 1;
		c.insets = new Insets(2, 11, 10, 10);
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		this.add(splitPane, c);

		getAccessibleContext().setAccessibleDescription(UcInternationalizer.translateKey("com.sun.symon.base.console.AccessibleDescriptions:viewLogTab.description"));
	}

    /**
     * Clean up the GUI and close the LogViewer connection.
     */
    	public void cleanUp() {
		if(logReq != null) {
			try {
				if(tailListener != null){
					// The tail listener keeps its own request, and it is closed before the main
					// one. Both closes are in one try block, so if the first throws the second is
					// skipped, yet logReq is still cleared.
					SMLogViewerRequest tmpReq = tailListener.getLogRequest();
					if(tmpReq != null){
						tmpReq.closeConnection();
					}
				}
				logReq.closeConnection();
			} catch(SMAPIException e) {
				UcDDL.logErrorMessage("Close Connection", e);
			}
			logReq = null;
		}

		// Cleared even when init() never succeeded.
		rawReq = null;
 	}

	public void updateOtherLogSubMenu() {
		// Reset so that an empty or missing list disables the menu instead of showing stale
		// entries.
		otherFiles = null;

		// get list of other logs
		try {
			// If this call throws, otherPaths keeps the previous list and the menu is rebuilt from
			// it. On the first call it stays null and the menu is disabled.
			otherPaths = logReq.getOtherFileList();
		}

		catch(SMAPIException e) {
			UcDialog.showSMAPIexception(translate("otherListException"), e);
		}

		if(otherPaths != null && otherPaths.length > 0) {
			otherFiles = new String[otherPaths.length];

			for(int i = 0; i < otherPaths.length; ++i) {
				// Keeps only the file name for display. For example "/var/log/agent.log" gives
				// "agent.log". A path with no '/' gives -1 + 1 = 0, so the whole string is kept.
				int indx = (otherPaths[i].lastIndexOf('/')) + 1;
				otherFiles[i] = otherPaths[i].substring(indx);
			}
		}

		if(otherFiles != null) {
			// Old items are dropped before re-adding. Otherwise a refresh would append duplicates
			// and shift the index mapping used by the listeners.
			otherMenu.removeAll();
			otherMenu.repaint();
			otherMenu.setEnabled(true);
			otherPopupMenu = otherMenu.getPopupMenu();
			for(int i = 0; i < otherFiles.length; ++i) {
				otherMenu.add(new JMenuItem(otherFiles[i]));
				otherMenu.getItem(i).addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						int indx = -1;
						Component comp = (Component)ae.getSource();
						// The index is looked up at click time and read against the otherPaths and
						// otherFiles fields, so the arrays from the latest refresh are used.
						// removeAll() keeps item positions aligned with them.
						indx = otherPopupMenu.getComponentIndex(comp);
						setCurrentType("otherfile");
						setCurrentPath(otherPaths[indx]);
						setCurrentFile(otherFiles[indx]);
						filterListener.enableDateTime(false);
					}
				}
				);
			}
		} else {
			otherMenu.setEnabled(false);
		}
	}
}
