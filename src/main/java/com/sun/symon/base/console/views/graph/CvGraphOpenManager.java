/*
 * Panel listing the current user's saved graph templates in a single-selection list under a title
 * label. setGraphDataSource wraps a raw data request in an SMGraphRequest. That field starts null
 * and is used outside the try blocks, so it must be set before any lookup. setGraphList fetches
 * all graph names through getAllGraphs and shows them with the first one selected. getGraphInfo
 * and getFirstUrl then fetch the user's graph records again and match them against the selected
 * name to return that graph's info string or its first field.
 */
package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.graph.SMGraphInfo;
import com.sun.symon.base.client.graph.SMGraphRequest;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/** Manage the open graphs.  It gets the file name from the list.
  */

public class CvGraphOpenManager extends JPanel
{
    // save the database or file source
    private SMGraphRequest graphDataSource = null;
    // the list of files
    private JList fileList = new JList();
    // title string
    private JLabel savedLabel =
             new JLabel(UcInternationalizer.translateKey("base.console.views.graph.Graph:availabletemplates"));

    // layout variables
    private GridBagLayout gridbag = new GridBagLayout();
    private GridBagConstraints c = new GridBagConstraints();

    public CvGraphOpenManager()
    {
      setLayout(gridbag);
      c.insets = new Insets(5, 2, 5, 2); // top, left, bottom, right
      new JLabel(UcInternationalizer.translateKey("base.console.views.graph.Graph:username"));
      // The mnemonic is the first character of the translated title, so that text must not be
      // empty.
      savedLabel.setDisplayedMnemonic(UcInternationalizer.translateKey("base.console.views.graph.Graph:availabletemplates").charAt(0));
      savedLabel.setLabelFor(fileList);
      addOne(savedLabel);
      // files
      fileList.setVisibleRowCount(4);
      fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      JScrollPane pane = new JScrollPane();
      pane.getViewport().setView(fileList);
      pane.setPreferredSize(new Dimension(300,50));
      addOne(pane);
    }

    public Insets getInsets()
    {
      return new Insets(5, 5, 5, 5); // top, left, bottom, right
    }

    // adds a single component to the content pane
    private void addOne(JComponent c1)
    {
        // Each component fills the width and ends its row, so components stack one per row in the
        // order they are added.
        c.weightx = 1.0; c.fill = GridBagConstraints.HORIZONTAL; c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(c1, c);
        add(c1);
    }

    // get the user id
    public String getGraphUserId()
    {
        return graphDataSource.getGraphUserId();
    }

    //  find the graph info -- all lines info Id for a given file and return
    //  Its a string containing all info about a graph
    public String getGraphInfo()
    {
      // The selected name is read on each call. With nothing selected graphName is null, the
      // equals call throws inside the try, and null is returned.
      String userId = graphDataSource.getGraphUserId();
      String graphName = getFileName();

      try
      {
        SMGraphInfo smgraphinfo[] = graphDataSource.getUserGraphInfo(userId);
        // Returns the info of the first record whose name matches, or null if none matches or the
        // request throws.
        for (int i = 0; i < smgraphinfo.length; i++)
        {
            SMGraphInfo g = smgraphinfo[i];
            String name = g.getGraphName();

            if (graphName.equals(name))
            {
                return g.getGraphInfo();
            }
        }
        return null;

      }
      catch (Exception e)
      {
          // error
          return null;
      }
    }

    //  find the graph info -- get first url
    public String getFirstUrl()
    {
      String userId = graphDataSource.getGraphUserId();
      String graphName = getFileName();

      try
      {
        SMGraphInfo smgraphinfo[] = graphDataSource.getUserGraphInfo(userId);
        String firstUrl = null;

        // Unlike getGraphInfo, the loop runs to the end, so if names repeat the last match wins.
        for (int i = 0; i < smgraphinfo.length; i++)
        {
            SMGraphInfo g = smgraphinfo[i];
            String name = g.getGraphName();

            if (graphName.equals(name))
            {
                String info = g.getGraphInfo();
                // get first one
                String[] files = CvGraphFormat.splitString(info, "$");
                String[] firstLineComponents = CvGraphFormat.splitString(files[0], ",");
                firstUrl = firstLineComponents[0];
            }
        }
        return firstUrl;
      }
      catch (Exception e)
      {
          // error
          return null;
      }
    }

    /** Get the names of all graphs.*/
    public String[] getAllGraphs()
    {
        try
        {
            // Gives one name per record, in the order the request returns them; only
            // SMAPIException is caught here, and it yields null.
            SMGraphInfo smgraphinfo[] = graphDataSource.getUserGraphInfo(graphDataSource.getGraphUserId());
            String files[] = new String[smgraphinfo.length];
            for (int i = 0; i < smgraphinfo.length; i++)
                files[i] = smgraphinfo[i].getGraphName();
            return files;
        }
        catch (SMAPIException e)
        {
            UcDDL.logDebugMessage("cannot retrieve graph info for  user " + graphDataSource.getGraphUserId());
            return null;
        }
    }

    // fill the list with the names of all graphs
    public void setGraphList()
    {
        String[] files = getAllGraphs();
        // A null or empty result leaves the list as it was.
        if (files != null && files.length != 0)
        {
            setFileNames(files);
        }
    }

    public void setGraphDataSource(SMRawDataRequest dataSource)
    {
        // A null source is ignored, and any earlier request is kept.
        if (dataSource != null)
            graphDataSource = new SMGraphRequest(dataSource);
    }

    public void setDescription(String title)
    {
        savedLabel.setText(title);
    }

    public String getDescription()
    {
        return savedLabel.getText();
    }

    public JList getFileList()
    {
        return fileList;
    }

    public String getFileName()
    {
        // Null when nothing is selected.
        return (String)fileList.getSelectedValue();
    }

    // set the names of the files
    public void setFileNames(String[] fileNames)
    {
        fileList.setListData(fileNames);
        // Selecting the first name lets getFileName return a value as soon as the list is filled.
        if (fileNames != null && fileNames.length != 0)
            fileList.setSelectedIndex(0);
    }

    public static void main(String argv[])
    {
        // Standalone demo with five fixed names and no data source, so only the list display
        // works.
        CvGraphOpenManager manager = new CvGraphOpenManager();
        manager.setFileNames(new String[] {"one", "two", "three", "four", "five"});
        JFrame frame = new JFrame("open files");
        frame.getContentPane().add("Center", manager);
        frame.pack();
        frame.show();
    }
}
