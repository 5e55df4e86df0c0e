/*
 * Searches the topology below a chosen domain for entries matching a typed pattern, on a
 * background thread, and shows the matches in a list the user can jump to. The setters bind the
 * Swing widgets, the request handle and the start path. beginSearch starts run. stopSearch, or
 * registering a null provider, clears SearchThread, and run polls it after each directory to know
 * when to stop. run walks directories breadth-first, asks the server for matching children and for
 * subdirectories, and rebuilds the list after each directory. gotoSelection maps the selected row
 * back to its path and triggers "goto".
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.topology.SMHierarchyViewData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcURL;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * Service Manager for searching domains in the topology.
 */
public class CmTopologySearch implements AwxServiceManager, Runnable, DocumentListener, 
  MouseListener, ListSelectionListener
{
    private SMTopologyRequest RequestHandle;
    private AwxServiceProvider SvcProvider;
    /**
     * Non-null while a search is running. It also serves as the cancel flag: run stops once it
     * finds this null.
     */
    private Thread SearchThread;
    private AbstractButton StartButton;
    private AbstractButton StopButton;
    private AbstractButton GoToButton;
    private JTextComponent PatternField;
    private JLabel ListStatusLabel;
    private JLabel DomainLabel;
    private JList DisplayList;
    private CmTopologyPath DomainRootPath;

    //
    // Matching objects in the topology. These are paths going from the given domain to the
    // actual match.
    //
    private Vector TargetMatches;

    //
    // Constructor
    //
    public CmTopologySearch() {
	RequestHandle = null;
	SvcProvider = null;
	SearchThread = null;

	TargetMatches = new Vector();
    }

    //
    // Start the search process
    //
    public void beginSearch() {
	// Checking and setting happen under one lock, so a second call made while a thread is set
	// returns without starting another.
	synchronized(this) {
	    if (SearchThread != null) {
		return;
	    }
	    SearchThread = new Thread(this, "search");
	}
	StartButton.setEnabled(false);
	StopButton.setEnabled(true);
	PatternField.setEnabled(false);
	SearchThread.start();
    }


    //
    // Go to the selection in the topology console
    //
    public void gotoSelection() {
	int idx = DisplayList.getSelectedIndex();
	if (idx < 0) {
	    return;
	}
	// List rows are built in TargetMatches order, so the selected row index picks the matching
	// path directly.
	CmTopologyPath target = (CmTopologyPath) TargetMatches.elementAt(idx);
	if (target == null) {
	    return;
	}
	String path = CmConsoleSession.pathRegister(null, target);
	String[] args = new String[] { path };
	if (SvcProvider != null) {
	    SvcProvider.triggerService("goto", args);
	}
    }

    //
    // Implement AwxServiceManager
    //
    public void registerServiceProvider(AwxServiceProvider provider) {
	SvcProvider = provider;
	// Clearing SearchThread makes a running search stop at its next check.
	if (provider == null) {
	    SearchThread = null;
	}
    }


    //
    // Implement Runnable
    //
    public void run() {
	boolean foundError = false;
	boolean foundNoAccess = false;
	String noAccessError = 
	  UcInternationalizer.translateKey("base.console.ConsoleTopology:search.noaccess");
	String noAccessTitle = 
	  UcInternationalizer.translateKey("base.console.ConsoleTopology:search.noaccess.title");
	// stack and visMaps are parallel. visMaps entry i holds the URLs already visited on the way to
	// stack entry i. Entries are taken from index 0 and appended at the end, so they are processed
	// first-in first-out, which makes the walk breadth-first.
	Vector stack = new Vector();
	Vector visMaps = new Vector();

	//
	// Seed the stack
	//
	stack.addElement(DomainRootPath);
	visMaps.addElement(new Hashtable());

	//
	// Get the search string
	//
	TargetMatches.removeAllElements();
	// Results from an earlier search are dropped before the new one begins.
	DisplayList.setListData(new Object[0]);
	String pattern = PatternField.getText().trim();
	String title = UcInternationalizer.translateKey("base.console.ConsoleTopology:search.working");
	String countTitle = UcInternationalizer.translateKey("base.console.ConsoleTopology:search.count");
	String[] args = new String[1];
	args[0] = title;

	if (SvcProvider != null) {
	    SvcProvider.triggerService("message", args);
	}

	ListStatusLabel.setText(UcInternationalizer.translateKey("base.console.ConsoleTopology:search.none"));

	//
	// Iterate until we find or until we have come to the end.
	//
	String cntr = " ";
	// Each pass handles the head entry and removes it only at the end of the pass, or at the
	// visited check. This lets the catch block still name the head in the no-access text.
	while (stack.size() != 0) {
	    Vector children = new Vector();
	    Vector directories = new Vector();
	    
	    //
	    // Catch system exceptions
	    //
	    try {

		//
		// We need to search from elementAt(0) down. There is no
		// additional sorting required.
		//
		CmTopologyPath toSearch = (CmTopologyPath) stack.elementAt(0);

		//
		// Look up the URL
		//
		String dirUrl = UcURL.standardizeURL(toSearch.getEnd().getNodeUrl());
		// The visited set belongs to each path, not to the whole search. A URL reached through two
		// different branches is searched twice, and only a revisit along the same path is cut off.
		Hashtable visMap = (Hashtable) visMaps.elementAt(0);


		//
		// See if visited yet
		//
		if (visMap.containsKey(dirUrl)) {
		    //
		    // Visited
		    //
		    stack.removeElementAt(0);
		    // Removing the head here and continuing skips the removal at the end of the loop, so
		    // the head is never removed twice.
		    visMaps.removeElementAt(0);
		    continue;
		}

		//
		// Flag that its visited
		//
		visMap.put(dirUrl, dirUrl);

		//
		// Search
		//
		RequestHandle.topologySearch(dirUrl, pattern, children, directories);
	    
		//
		// Update our status
		//
		cntr = cntr + ".";

		//
		// Add the children as results
		//
		for (int i = 0; i < children.size(); ++i) {
		    SMHierarchyViewData par = (SMHierarchyViewData) children.elementAt(i);
		    // Each match's path is the searched path extended by one step to the matching child.
		    CmTopologyPath path = new CmTopologyPath(toSearch);
		    path.push(par.getObjectId(), par.getName(), par.getTargetUrl());
		    TargetMatches.addElement(path);
		}

		//
		// Update the list status label
		//
		if (TargetMatches.size() == 1) {
		    // Exactly one match uses the singular key. With 3 matches, countTitle is formatted
		    // with {0} = 3. With none, the "none" text set before the loop stays.
		    ListStatusLabel.setText(UcInternationalizer.translateKey("base.console.ConsoleTopology:search.countone"));
		} else if (TargetMatches.size() > 1) {
		    ListStatusLabel.setText(MessageFormat.format(countTitle, new Object[] {
			new Integer(TargetMatches.size())
		    }));
		}

		//
		// Go through the results
		//
		Vector displayData = new Vector();
		// The whole list is rebuilt from every match each pass, and each row shows its path's
		// getNextStep text.
		for (int i = 0; i < TargetMatches.size(); ++i) {
		    CmTopologyPath cur = (CmTopologyPath) TargetMatches.elementAt(i);
		    displayData.addElement(cur.getNextStep().toString());
		}
		DisplayList.setListData(displayData);
		DisplayList.revalidate();
		DisplayList.repaint();


		//
		// Add the new directories as unscanned directories
		//
		for (int i = 0; i < directories.size(); ++i) {
		    SMHierarchyViewData dir = (SMHierarchyViewData) directories.elementAt(i);
		    CmTopologyPath path = new CmTopologyPath(toSearch);
		    path.push(dir.getObjectId(), dir.getName(), dir.getTargetUrl());
		    stack.addElement(path);
		    // Each subdirectory gets its own copy of the map, which already holds the current URL,
		    // so sibling branches do not share later visits.
		    visMaps.addElement(visMap.clone());
		}
	    } catch(SMAPIException e) {
		// Reason code 1 adds the head path to the no-access dialog text and the search goes on.
		// Other codes only mark foundError.
		if (e.getReasonCode() == 1) {
		    foundNoAccess = true;
		    noAccessError = noAccessError + "\n" + stack.elementAt(0).toString();
		} else {
		    cntr = cntr + ".";
		    foundError = true;
		}
	    }

	    // Progress dots grow by one each pass. cntr resets to a single space once it is longer
	    // than 10 characters, so the status text cycles.
	    args[0] = title + cntr;
	    if (SvcProvider != null) {
		SvcProvider.triggerService("message", args);
	    }

	    if (cntr.length() > 10) {
		cntr = " ";
	    }

	    
	    // The stop check comes before the head is removed and before the next server call.
	    if (SearchThread == null) {
		break;
	    }

	    stack.removeElementAt(0);
	    visMaps.removeElementAt(0);

	}

	//
	// Determine reported reason for break from while loop
	//
	if (SearchThread == null) {
	    // An interrupt takes priority over errors when choosing the final message.
	    args[0] = "base.console.ConsoleTopology:search.interrupt";
	    if (SvcProvider != null) {
		SvcProvider.triggerService("messageBell", args);
	    }
	} else if (foundError) {
	    args[0] = "base.console.ConsoleTopology:search.completeerr";
	    if (SvcProvider != null) {
		SvcProvider.triggerService("messageBell", args);
	    }
	} else {
	    args[0] = "base.console.ConsoleTopology:search.complete";
	    if (SvcProvider != null) {
		SvcProvider.triggerService("message", args);
	    }
	}

	if (foundNoAccess) {
	    String[] buttons = new String[] {
		UcInternationalizer.translateKey("base.console.ConsoleGeneric:message.ok")
	    };
	    // Access failures are gathered and shown once, in one dialog, after the loop ends.
	    JOptionPane.showOptionDialog(null, noAccessError, noAccessTitle,
	      JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
	      null, buttons, buttons[0]);
	}
	StartButton.setEnabled(true);
	StopButton.setEnabled(false);
	PatternField.setEnabled(true);
	// Clearing the thread reference last lets beginSearch start a new search.
	SearchThread = null;
    }

    //
    // Bind display list
    //
    public void setDisplayList(Object listObj) {
	DisplayList = (JList) listObj;
	DisplayList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	DisplayList.addListSelectionListener(this);
	DisplayList.addMouseListener(this);
    }

    //
    // Bind go-to button
    //
    public void setGoToButton(Object obj) {
	GoToButton = (AbstractButton) obj;
    }

    //
    // Bind domain region label
    //
    public void setDomainLabel(Object obj) {
	DomainLabel = (JLabel) obj;
    }

    //
    // Set the domain label text based on set start path
    //
    public void setDomainLabelText() {
	if (DomainLabel == null || DomainRootPath == null) {
	    return;
	}

	DomainLabel.setText(UcInternationalizer.translateKey(
	  "base.console.ConsoleGeneric:navigator.domain.label") + " " +
	  DomainRootPath.toString());
    }

    //
    // Bind the list status label
    //
    public void setListLabel(Object obj) {
	ListStatusLabel = (JLabel) obj;
    }

    //
    // Bind text field so we can track its updates
    //
    public void setPatternField(JTextComponent svcComp) {
	PatternField = svcComp;
	// The listener ties the Start button to whether the pattern field is empty, through
	// insertUpdate and removeUpdate.
	PatternField.getDocument().addDocumentListener(this);
    }

    //
    // Setter for request handle
    //
    public void setRequestHandle(SMRawDataRequest handle) {
	RequestHandle = new SMTopologyRequest(handle);
    }

    //
    // Set the starting point of this search engine.
    //
    public void setStartPath(String path) {
	CmTopologyPath p = CmTopologyPath.decode(path);
	// A path string that does not decode leaves any earlier root unchanged.
	if (p == null) {
	    return;
	}
	// Only the decoded path's node name and URL are kept, in a new path started with "root".
	DomainRootPath = new CmTopologyPath("root", p.getNodeName(), p.getNodeUrl());
    }

    //
    // Bind start button
    //
    public void setStartButton(Object button) {
	StartButton = (AbstractButton) button;
    }

    //
    // Bind stop button
    //
    public void setStopButton(Object button) {
	StopButton = (AbstractButton) button;
    }


    //
    // Handle user stop
    //
    public void stopSearch() {
	// This only clears the flag. run notices it after its current server call returns.
	SearchThread = null;
    }


    //
    // Handle document listener for edit field
    //
    public void changedUpdate(DocumentEvent evt) {
    }

    public void insertUpdate(DocumentEvent evt) {
	if (PatternField.getText().length() == 0) {
	    StartButton.setEnabled(false);
	} else {
	    StartButton.setEnabled(true);
	}
    }

    public void removeUpdate(DocumentEvent evt) {
	if (PatternField.getText().length() == 0) {
	    StartButton.setEnabled(false);
	} else {
	    StartButton.setEnabled(true);
	}
    }

    //
    // Watch list selection
    //
    public void valueChanged(ListSelectionEvent evt) {
	// Intermediate events during a drag are ignored, so the button updates once the selection
	// settles.
	if (evt.getValueIsAdjusting()) {
	    return;
	}
	if (DisplayList.getSelectedIndex() < 0) {
	    GoToButton.setEnabled(false);
	} else {
	    GoToButton.setEnabled(true);
	}
    }

    public void mouseEntered(MouseEvent evt) {
    }

    public void mouseExited(MouseEvent evt) {
    }

    public void mousePressed(MouseEvent evt) {
    }

    public void mouseReleased(MouseEvent evt) {
    }

    public void mouseClicked(MouseEvent evt) {
	//
	// Special handling for double clicking list
	//
	if (evt.getClickCount() > 1) {
	    // A double click acts like the go-to button.
	    gotoSelection();
	}
    }
}
