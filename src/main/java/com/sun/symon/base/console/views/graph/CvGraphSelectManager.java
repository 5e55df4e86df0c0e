/*
 * Controller for the dialog that opens a saved graph, working through an AwxServiceProvider whose
 * named services close the window, show messages and open the graph. registerServiceProvider,
 * setGraphList and setOkButton must run before init or okPressed, because those methods use the
 * fields without null checks. okPressed runs startNewGraph on a new thread. That reads the
 * selected graph's info from the list panel and triggers newGraph, after which the window is
 * destroyed.
 */
package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/** Open a previously saved graph. It reads the graph list for the graph name.
 */

public class CvGraphSelectManager implements AwxServiceManager, Runnable, ActionListener
{
    // service manager
    private AwxServiceProvider SvcProvider = null;
    private CvGraphOpenManager graphList;
    private JButton okButt;

    public void actionPerformed (ActionEvent e)
    {
      // Action events, such as the Enter key, are passed to the provider as the enterKey service.
      SvcProvider.triggerService("enterKey");
    }

    public void okPressed()
    {
        // do this on a separate thread
        (new Thread (this, "ok pressed")).start();
    }

    public void cancelPressed()
    {
      SvcProvider.triggerService("destroyWindow");
    }

    public void registerServiceProvider(AwxServiceProvider provider)
    {
        SvcProvider = provider;
    }

    public void run()
    {
        // start new graph
        startNewGraph();
        // Closing the window is requested only after newGraph has been triggered.
        SvcProvider.triggerService ("destroyWindow");
    }

    private void startNewGraph()
    {
        // get graph info
        String info = graphList.getGraphInfo();
        graphList.getFirstUrl();

        String[] params = new String[1];
        // A lookup that finds nothing gives the text allInfo=null, since string concatenation
        // turns a null into "null".
        params[0] = "allInfo=" + info;
        SvcProvider.triggerService("newGraph", params);
    }

    // set the ok button
    public void setOkButton(Object okButton)
    {
        try
        {
            // If the argument is not a JButton the cast throws, and okButt is set to null.
            okButt = (JButton)okButton;
        }
        catch (Exception e)
        {
            UcDDL.logErrorMessage ("CvGraphManager -- invalid button instance");
            okButt = null;
        }

    }

    // initialize variables after everything has been initialized
    public void init()
    {
        String[] files = graphList.getAllGraphs();

        // When there are no graphs, the OK button is disabled and a translated notice is sent
        // through messageBell.
        if ((files == null) || (files.length == 0))
        {
            okButt.setEnabled(false);
            String params[] = new String[1];
            params[0] = UcInternationalizer.translateKey("base.console.views.graph.Graph:noGraphs");
            SvcProvider.triggerService("messageBell", params);
        }
    }


    // find out the OpenGraph list
    public void setGraphList(Object openList)
    {
          try
          {
              // Retitles the list panel with the translated available-graphs text.
              graphList = (CvGraphOpenManager)openList;
              graphList.setDescription(UcInternationalizer.translateKey("base.console.views.graph.Graph:availablegraphs"));
          }
          catch (Exception e)
          {
              UcDDL.logErrorMessage ("CvGraphManager -- invalid graph instance");
              graphList = null;
          }
    }

}
