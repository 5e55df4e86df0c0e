package com.sun.symon.base.console.didgets;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcDDL;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This widget presents a list of files in a directory and allow selection
 * of one of them.
 * <p>
 * <b>Configuration details</b>:<p>
 * <table>
 * <tr>
 *    <td><i>image.subpath</i></td>
 *    <td><i>[string]</i></td>
 *    <td>Name of directory to find files in, relative to ESDIR</td>
 * </tr>
 *	<tr>
 *		<td><i>path-label</i></td>
 *		<td><i>[JLabel]</i></td>
 *		<td>Label to place path in</td>
 *	</tr>
 * </table>
 * <p>
 * <b>AWX file syntax example</b>:
 * <pre>
 * &lt;BgSelect
 *   type = "CdBackgroundSelect"
 *   path-label = "pathLabel"
 * &gt;
 *   &lt;attr
 *     name = "image.subpath"
 *   &gt;
 *     [String] directory subpath (relative to ESDIR)
 *   &lt;/attr&gt;
 * &lt;/BgSelect&gt;
 * </pre>
 * <p>
 * The following services are offered:<p>
 *	<dl>
 *		<dt>select</dt>
 *			<dd>Selection made</dd>
 *	</dl>
 */
public class  CdBackgroundSelect extends JScrollPane
implements AwxServiceManager, Runnable, ListSelectionListener
{
	// Our service provider
	private AwxServiceProvider SvcProvider = null;

	// The data request handle we were given
	private SMRawDataRequest RawHandle = null;

	// Our resource handle
	private SMResourceAccess ResourceHandle = null;

	// List of files to select from
	private JList SelectList = null;

	// Label for the current path
	private JLabel pathLabel = null;
        
        private String[] BackgroundList;
        private boolean firstInitOccurred = false;
        private String Esdir = null;
        private String imageSubpath = null;
        

public CdBackgroundSelect()
{
	super();

	// Preferred size is 200 by 100 pixels.
	setPreferredSize(new Dimension(200, 100));

	SelectList = new JList();
        
	getViewport().add(SelectList);

	SelectList.addListSelectionListener(this);
	// Single selection keeps getSelectedIndex pointing at exactly one file.
	SelectList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
}

public void init() {
    Thread t = new Thread(this, "fileListRequestor");
    // run() is called directly, so the listing happens on the calling thread and init returns only
    // after the list is loaded.
    t.run();
    return;
}

public void registerServiceProvider(AwxServiceProvider provider)
{
	SvcProvider = provider;
}

/**
 * Set the raw data request handle
 */
public void setDataSource(SMRawDataRequest handle)
{
	RawHandle = handle;

	ResourceHandle = new SMResourceAccess(handle);
	return;
}


/**
 * Set directory name
 */
public void setDirectory(String dirName)
{
    imageSubpath = dirName;
}

/**
 * Set the label for reporting the path.
 */
public void setPathLabel(Object label)
{
    try { pathLabel = (JLabel)label; }
    catch (ClassCastException ex) {
        UcDDL.logErrorMessage("pathLabel mut be a JLabel");
	return;
    }

    return;
}

/**
 * Get the path and filename of the selected object.
 *
 * @return SelectedFilename
 */
public String getSelectedFilename()
{
    int filenameIx = SelectList.getSelectedIndex();
    if(filenameIx > -1) {
        // Example: subpath "images" with "bg.gif" selected gives "../images/bg.gif". An empty
        // string is returned when nothing is selected.
        return new StringBuffer("../").append(imageSubpath).append("/").
            append(BackgroundList[filenameIx]).toString();
    }
    
    // nothing selected
    return "";
}



/**
 * Check for selection of a new list entry
 *
 */
public void valueChanged(ListSelectionEvent e)
{
    // The service provider must be registered before any selection change, including the automatic
    // one at the end of run().
    SvcProvider.triggerService("select", null);
    return;
}

/**
 * Sort the list into alphabetical order
 */
public void sortList()
{
        if (BackgroundList == null) return;

        // This is a case-insensitive bubble sort that repeats passes until one makes no swap. For
        // example, {"b","A","c"} becomes {"A","b","c"}. Empty or one-entry arrays finish after a
        // single pass with no comparisons.
        int sorted = 1;
        int pass = 1;
        String t1, t2;
        int maxIndex  = BackgroundList.length - 1;
        while (sorted != 0)
        {
                // Bubble sort - indicate we are all sorted
                sorted = 0;

                for (int count=0; count<maxIndex; count++)
                {
                        t1 = BackgroundList[count];
                        t2 = BackgroundList[count+1];

                        // Compare and sort the two
                        // Remember to ignore case while comparing !!
                        if ( t1.toLowerCase().compareTo(t2.toLowerCase()) > 0)
                        {
                                BackgroundList[count] = t2;
                                BackgroundList[count+1] = t1;
                                sorted++;
                        }
                } // End for loop
        } // End while loop
}



/*
 * Load the list of files in the image directory and show them.
 */
public void run() {
    String tempBgPath ;
    
    // Both setDataSource and setPathLabel must be called before this runs.
    Esdir = RawHandle.getServerESDIR();

    // This replaces any directory given through setDirectory with the handle's subpath.
    imageSubpath = RawHandle.getImageSubpath();
        
    // Build the full image directory path
    tempBgPath = new StringBuffer(Esdir).append("/").append(
        imageSubpath).toString();

    pathLabel.setText(tempBgPath);
    
    BackgroundList = ResourceHandle.listFiles(tempBgPath);

    // If the directory cannot be listed, the "messageBell" service is triggered and the list's
    // displayed data stays as it was.
    if (BackgroundList == null)  {
        String[] argument = { "base.console.ConsoleTopology:background.none" };
        SvcProvider.triggerService("messageBell", argument);
        return;
    }  else
        sortList();
    
    
    SelectList.setListData(BackgroundList);
    
        int listSize = BackgroundList.length;
        
        if(listSize > 0) {
            // Selecting the first entry fires valueChanged, so "select" is triggered once on load.
            SelectList.setSelectedIndex(0);
        }
    
}

}
