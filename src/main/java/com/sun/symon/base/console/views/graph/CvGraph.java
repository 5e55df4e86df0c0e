package com.sun.symon.base.console.views.graph;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.ChartInteriorRegion;
import com.klg.jclass.chart.ChartText;
import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.util.legend.JCLegend;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.graph.SMGraphData;
import com.sun.symon.base.client.graph.SMGraphInfo;
import com.sun.symon.base.client.graph.SMGraphRequest;
import com.sun.symon.base.client.graph.SMGraphResponse;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcURL;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

/**
 * A chart that plots one line per managed property. History is loaded when a line is added, then
 * each line has a CvGraphThread, and responses arrive through receiveGraphData. The whole state
 * can be saved as urls, titles and format joined by CONFIG_DELIMITER.
 */
public class CvGraph extends JCChart implements SMGraphResponse, MouseListener, MouseMotionListener
{
    /* some default parameters */

    protected static final int DEFAULT_SCROLL_SIZE = 6;
    /**
     * Set as the data view's hole value in setGraphFromConfiguration.
     */
    protected static final double DEFAULT_HOLE_VALUE = -123456.789;
    protected static final int DEFAULT_SECONDS_TO_NEXT_UPDATE = 30;
    /**
     * Seconds to wait before retrying after an error, a null status or an empty response.
     */
    protected static final int DEFAULT_SLEEP_TIME = 300;
    /**
     * Interval used for the three special next-update codes in addNewDataPoints.
     */
    protected static final int DEFAULT_SLEEP_TIME1 = 120;
    /**
     * Lowest interval a response may request.
     */
    protected static final int DEFAULT_MIN_UPDATE_TIME = 10;


    /* constants for configuration */

    protected static final String CONFIG_DELIMITER = "$";
    protected static final String URL_DELIMITER = ",";
    protected static final String TITLE_DELIMITER = "^";
    protected static final String URL_INIT = "snmp";

    /* the actual format of this graph */
    private CvGraphFormat graphFormat = new CvGraphFormat();

    /* internal data model for this graph */
    private CvGraphModel graphModel = null;

    /* raw data source for this bean */
    private SMRawDataRequest origDataSource = null;

    /* graph data source for this bean */
    private SMGraphRequest graphDataSource = null;

    /* the "unit" of the left y-axis */
    private String unit = "";

    /* information further characterizing the "lines" in this graph */
    private Vector lineInfo = new Vector();

    /* a flag to indicate configuration has been specified */
    private boolean configurationSpecified = false;


    /* default seconds to sleep between updates */
    private int sleepTime = DEFAULT_SLEEP_TIME;

    private int otherSleepTime = DEFAULT_SLEEP_TIME1;

    /* the minimum value between two updates */
    private int minSleepTime = DEFAULT_MIN_UPDATE_TIME;


    /* are we sampled live data (vs historical data) */
    private boolean liveData = true;

    /* if zoom enabled */
    private boolean zoomEnabled = false;

    /* if time scrolling enabled */
    private boolean translationEnabled = false;

    /* starting time stamp */
    private long graphStartTime;

    /* ending time stamp */
    private long graphEndTime;

    /* current time stamp - updated for every new data sample */
    private long currentTimeStamp = Calendar.getInstance().getTime().getTime()/1000;

    /* the seconds to display on the screen */
    private int secsToDisplay;

    /* Manage background color for this graph */
    private Color graphBackground = Color.white;

    /* logical variable indicating if there is data source graph
    This is like a flag used in init() in case init() called
    before there is any data source*/
    private boolean sourceFirst = true;

    private CvMesgDialog mesgDialog;

    private boolean interrupted= false;

    private boolean oldGraph = false;

    /**
     * Tracked y range used in place of auto scaling for chart types other than 0. It is seeded
     * from the axis on the first good sample.
     */
    private double minData = 0.0, maxData = 0.1;

    /**
     * Zero until the first good single sample, then 1.
     */
    private int count = 0;
    private boolean hasHist = false;

    private boolean beanConstructed = false;

    private int graphBorderType;
    private int chartAreaBorderType;

    /**
    *  Constructor for customizable visual graph
    */

    public CvGraph()
    {
        //populate internal classes
        this.graphModel = new CvGraphModel();

        // set the data source
        getDataView(0).setDataSource(graphModel);

        // set the defaults
        getHeader().setVisible(false);
        getFooter().setVisible(false);
        getLegend().setVisible(true);
        JCAxis xAxis = getChartArea().getXAxis(0);
        JCAxis yAxis = getChartArea().getYAxis(0);

        // x values are seconds since the epoch: the time base is the epoch and the unit is 1000
        // ms, matching timestamps kept in seconds.
        xAxis.setAnnotationMethod(2);
        xAxis.setTimeUnit(1000L);
        xAxis.setTimeBase(new Date(0));

        yAxis.setAnnotationMethod(0);

        xAxis.setGridVisible(false);
        yAxis.setGridVisible(false);

        xAxis.getTitle().setVisible(true);
        yAxis.getTitle().setVisible(true);

        setBackground(graphBackground);

        this.addMouseListener(this);
        this.addMouseMotionListener(this);

        beanConstructed = true;
    }

    /**
    *  Add another managed property line to the CvGraph.  Note that maximum of
    *  5 lines are allowed *and* they must all be of the same unit.
    */
    public void addAnotherOne(String managedProperty)
    {
        String uForUrl = "";
        try
        {
            uForUrl =graphDataSource.getUnitForURL(managedProperty);
        }
        catch(SMAPIException se)
        {
            UcDDL.logErrorMessage("CvGraph::init -- cannot find unit for " + managedProperty);
            checkForTimeout(se);
        }
        // The limit counts entries in lineInfo, that is, lines with a started requester, not
        // entries in graphFormat.
        if(lineInfo.size() < 5)
        {
            // When the unit differs, only an error is shown and the line is not added.
            if(!uForUrl.equals(unit))
            {
                // create button
                String[] buttons  = new String[1];
                buttons[0] = UcInternationalizer.translateKey("base.console.views.graph.Graph:dialog.ok");
                //inform the user that the units differ
                String noSuchTemplateTitle = UcInternationalizer.translateKey("base.console.views.graph.Graph:dialog.error");
                JOptionPane.showOptionDialog(this,
                 UcInternationalizer.translateKey("base.console.views.graph.Graph:notSameUnit"),
                 noSuchTemplateTitle,
                 JOptionPane.DEFAULT_OPTION,
                 JOptionPane.ERROR_MESSAGE,
                 null,
                 buttons,
                 buttons[0]);
                 return;
            }
            addManagedProperty(managedProperty);
        }
        else
        {
            // create buttons
            String[] buttons  = new String[1];
            buttons[0] = UcInternationalizer.translateKey("base.console.views.graph.Graph:dialog.ok");
            //inform the user that there are too many lines
            String noSuchTemplateTitle = UcInternationalizer.translateKey("base.console.views.graph.Graph:dialog.error");
            JOptionPane.showOptionDialog(this,
                 UcInternationalizer.translateKey("base.console.views.graph.Graph:max5sets"),
                 noSuchTemplateTitle,
                 JOptionPane.DEFAULT_OPTION,
                 JOptionPane.ERROR_MESSAGE,
                 null,
                 buttons,
                 buttons[0]);
        }
    }

    /**
    *     Add the specified ManagedProperty for processing.
    *     It will be represented by a line graphed on this CvGraph.
    */
    public void addManagedProperty(String managedProperty)
    {
        // An empty property marks an old graph, which moves initialization from init() to
        // updateRecord.
        if(managedProperty ==null || managedProperty.length() ==0)
        {
            oldGraph =true;
            return;
        }
        // Records that lines came before the data source, so that init() requests data later.
        if(graphDataSource == null) sourceFirst = false;
        if (managedProperty != null && managedProperty.length() > 0)
        {
            //
            // Make sure that we don't add a record that we already have
            //
            for (int recordNumber = 0; recordNumber < graphFormat.getNumLines(); recordNumber++)
            {
                if (managedProperty.equals(graphFormat.getLineFormat(recordNumber).getManagedProperty()))
                {
                    return;
                }
            }

            updateRecord(managedProperty);
        }
    }

    private void updateRecord(String managedProperty)
    {
        // Record not found, add it
        String i18nLineName = getPropertyName(managedProperty);
        String hostLabel = getPrefixForLegend(managedProperty);
        CvGraphLineFormat lineFormat = new CvGraphLineFormat(managedProperty, hostLabel + i18nLineName);
        graphFormat.addLine(lineFormat);

        // For an old graph, initialize() runs batched when the first line is added. The matching
        // setBatched(false) follows the data request.
        if(oldGraph)
        {
            if(graphFormat.getNumLines() ==1)
            {
                this.setBatched(true);
                initialize();
            }
        }

        // This call must follow addLine, because requestDataForURL reads the legend of the last
        // line format.
        requestDataForURL(managedProperty);
        this.setBatched(false);
    }

    /**
    *    @return Returns the legend texts array.
    */
    public String[] getLegendTexts()
    {
        int numLines = graphFormat.getNumLines();
        String[] texts = new String[numLines];
        for (int i = 0; i < numLines; i++)
        {
            CvGraphLineFormat lineFormat = graphFormat.getLineFormat(i);
            texts[i] = lineFormat.getLegendText();
        }
        return texts;
    }

    private String getPrefixForLegend(String managedProperty)
    {
        if(managedProperty ==null) return "";
        String hostAndPrefix= (new UcURL(managedProperty)).getHost();

        try
        {
            // The URL host is reverse-resolved to a name. If that fails, the host as written in
            // the URL is kept and the failure is logged.
            hostAndPrefix =     InetAddress.getByName(hostAndPrefix).getHostName();
        }
        catch(UnknownHostException e)
        {
            UcDDL.logErrorMessage("unknown host name " + hostAndPrefix);
        }

        String rowName = "";
        try
        {
           if(graphDataSource !=null)
           {
                rowName = (graphDataSource.getRowName(managedProperty)).trim();
           }
        }
        catch(SMAPIException e)
        {
            checkForTimeout(e);
        }
        if(rowName.length() >=0) rowName =rowName + " ";
        // The prefix has the form "host:row ". For example, host db1 and row cpu0 give "db1:cpu0
        // ", which is placed in front of the translated property name in legends.
        return hostAndPrefix + ":" + rowName;
    }

    /**
    *  Add or remove the zoom mouse event
    */
    public void addOrRemoveZoom()
    {
        // eventEnabled gives the index of the first trigger with that action, or -1. Enabling
        // appends a trigger at the end; disabling passes null for its slot.
        int trigNum = eventEnabled(1);
        if(trigNum == -1)
        {
            this.setTrigger(this.getNumTriggers(),
                    new EventTrigger(1, 1));
            zoomEnabled = true;
        }
        else
        {
            this.setTrigger(trigNum, null);
            zoomEnabled = false;
        }
    }

    private int eventEnabled(int mode)
    {
        int numTrigs = this.getNumTriggers();
        for(int i=0; i<numTrigs; i++)
        {
            int action =  this.getTrigger(i).getAction();
            if(mode == action) return i;
        }
        return -1;
    }

    /**
    *  Add or remove the time scrolling mouse event
    */
    public void addOrRemoveTranslate()
    {
        int trigNum = eventEnabled(2);
        if(trigNum == -1)
        {
            this.setTrigger(this.getNumTriggers(),
                    new EventTrigger(2, 2));
            translationEnabled = true;
        }
        else
        {
            this.setTrigger(trigNum, null);
            translationEnabled = false;

        }
    }

    /**
    *  Apply a template by using the specified template userID
    *  and the graph name which must be already an existing template.
    */
    public void applyTemplate(String userID, String graphName) throws CvGraphInvalidInputException
    {
        try
        {
            SMGraphInfo[] infoArray = graphDataSource.getUserGraphTemplateInfo(userID);
            for(int i = 0; i < infoArray.length; i++)
            {
                SMGraphInfo graphInfo = infoArray[i];
                if (graphName.equals(graphInfo.getGraphName()))
                {
                    // Every template with a matching name is applied in turn, so among duplicates
                    // the last one wins.
                    setConfiguration(graphInfo.getGraphInfo());
                }
            }
        }
        catch(SMAPIException e)
        {
            UcDDL.logDebugMessage("cannot retrieve template info for  user " + userID);
            checkForTimeout(e);
        }
    }

    /**
    *  Change graph type and reset the y axis to autoscale if needed.
    */
    public void changeGraphType(int graphType)
    {
        CvGraphYAxisFormat yAxisFormat = graphFormat.getYAxisFormat();
        this.setBatched(true);
        JCAxis yAxis = getChartArea().getYAxis(0);
        JCAxis xAxis = getChartArea().getXAxis(0);
        // Chart types 8 and 9 always get a fixed y range, with the x axis crossing at the y
        // minimum. Other types follow the y auto scale setting.
        if(!(graphType == 8 || graphType == 9))
        {
            yAxis.setMaxIsDefault(yAxisFormat.getAutoScale());
            yAxis.setMinIsDefault(yAxisFormat.getAutoScale());
            if(yAxisFormat.getAutoScale()) xAxis.setPlacementIsDefault(true);
            else xAxis.setPlacementIsDefault(false);
            if(yAxisFormat.getAutoScale()) xAxis.setPlacementIsDefault(true);
        }
        else
        {
            yAxis.setMaxIsDefault(false);
            yAxis.setMinIsDefault(false);
            xAxis.setPlacement(yAxis, yAxis.getMin());
        }
        this.getDataView(0).setChartType(graphType);
        this.setBatched(false);
    }

    /**
    * Reset the axis title placements and the direction format so that
    * they match the current orientation of the axes.
    */
    private void correctBugs()
    {
        // Derives the title placements and the three-letter direction code from the current
        // orientation. The first letter is i or n for inverted, the second r or n for x reversed,
        // the third r or n for y reversed. setDirectionFormat applies the same eight codes the
        // other way, so the two tables must stay in step.
        JCAxis xAxis = getChartArea().getXAxis(0);
        JCAxis yAxis = getChartArea().getYAxis(0);
        ChartDataView dataView = getDataView(0);

        CvGraphDirectionFormat directionFormat = graphFormat.getDirectionFormat();

        JCAxisTitle xta = getDataView(0).getXAxis().getTitle();
        JCAxisTitle yta = getDataView(0).getYAxis().getTitle();
        if(!dataView.isInverted() && !xAxis.isReversed() && !yAxis.isReversed())
        {
            //graph upright
            xta.setPlacement(32);
            yta.setPlacement(2);
            directionFormat.setDirections("nnn");
        }
        else if(!dataView.isInverted() && !xAxis.isReversed() && yAxis.isReversed())
        {
            //graph 180 deg
            xta.setPlacement(16);
            yta.setPlacement(2);
            directionFormat.setDirections("nnr");
        }
        else if(dataView.isInverted() && !xAxis.isReversed() && yAxis.isReversed())
        {
            //graph 90 deg
            xta.setPlacement(1);
            yta.setPlacement(32);
            directionFormat.setDirections("inr");
        }
        else if(dataView.isInverted() && !xAxis.isReversed() && !yAxis.isReversed())
        {
            //graph 270 deg
            xta.setPlacement(2);
            yta.setPlacement(32);
            directionFormat.setDirections("inn");
        }
        else if(!dataView.isInverted() && xAxis.isReversed() && !yAxis.isReversed())
        {
            //graph left-right flip
            xta.setPlacement(32);
            yta.setPlacement(1);
            directionFormat.setDirections("nrn");
        }
        else if(!dataView.isInverted() && xAxis.isReversed() && yAxis.isReversed())
        {
            //graph up-down flip
            xta.setPlacement(16);
            yta.setPlacement(1);
            directionFormat.setDirections("nrr");
        }
        else if(dataView.isInverted() && xAxis.isReversed() && !yAxis.isReversed())
        {
            // 90degree flip and left-right flip
            xta.setPlacement(2);
            yta.setPlacement(16);
            directionFormat.setDirections("irn");
        }
        else if(dataView.isInverted() && xAxis.isReversed() && yAxis.isReversed())
        {
            // 90degree flip and up-down flip
            xta.setPlacement(1);
            yta.setPlacement(16);
            directionFormat.setDirections("irr");
        }
        // Placements are copied back into the label formats so that a saved configuration restores
        // the same title positions.
        int xPlace = xta.getPlacement();
        int yPlace = yta.getPlacement();
        graphFormat.getXLabelFormat().setPlacement(xPlace);
        graphFormat.getYLabelFormat().setPlacement(yPlace);
    }

    /**
    *  Delete the specified graph.
    */
    public void deleteGraph(String userID, String graphName)
    {
        try
        {
            graphDataSource.deleteGraph(userID, graphName);
        }
        catch(SMAPIException e)
        {
            UcDDL.logDebugMessage("CvGraph::deleteGraph -- failed ");
            checkForTimeout(e);
        }
    }

    /**
    *  Delete the specified graph template.
    */
    public void deleteTemplate(String userID, String templateName)
    {
        try
        {
            graphDataSource.deleteGraphTemplate(userID, templateName);
        }
        catch(SMAPIException e)
        {
            UcDDL.logDebugMessage("CvGraph::deleteTemplate -- failed ");
            checkForTimeout(e);
        }
    }

    /**
    *  This method is called when the mouse is released. It has to reset
    * the starting time and ending time with the current values and then
    * reset the values to the axes. This is needed only for zooming or
    * time translation mode.
    */
    public void endZoomOrTranslate()
    {
        this.setBatched(true);
        JCAxis xAxis = getChartArea().getXAxis(0);
        JCAxis yAxis = getChartArea().getYAxis(0);
        // Restores the window stored before the zoom or drag, which also makes zoomOrTranslated
        // false again.
        xAxis.setMin(graphStartTime);
        xAxis.setMax(graphEndTime);
        setupYAxis(graphFormat.getYAxisFormat(), yAxis);
        // Chart type 0 goes back to default placement. Other types return to the tracked
        // minData..maxData range, so a zoom does not leave the y range shrunk.
        if(this.getDataView(0).getChartType() == 0)
        {
            xAxis.setPlacementIsDefault(true);
        }
        else
        {
            // go back to the tracked y range
            UcDDL.logDebugMessage("go back to " + minData + ", " + maxData);
            yAxis.setMin(minData);
            yAxis.setMax(maxData);
            xAxis.setPlacement(yAxis, minData);
        }
        this.setBatched(false);
    }

    /**
    *  Flip the x axis manually, that is, left<--->right.  This triggers the
    *  graph to be left-right axis flipped.
    */
    public void flipXAxis()
    {
        if(this.getChartArea().getXAxis(0).isReversed())
        {
            this.getChartArea().getXAxis(0).setReversed(false);
        }
        else
        {
            this.getChartArea().getXAxis(0).setReversed(true);
        }
        correctBugs();
        this.update();
    }

    /**
    *  Flip the y axis manually, that is, top<--->bottom.  This triggers the
    *  graph to be top-bottom axis flipped.
    */
    public void flipYAxis()
    {
         if(this.getChartArea().getYAxis(0).isReversed())
         {
                this.getChartArea().getYAxis(0).setReversed(false);
         }
         else
         {
                this.getChartArea().getYAxis(0).setReversed(true);
         }
        correctBugs();
        this.update();
    }

    private void formatSeries(ChartDataViewSeries theSeries, CvGraphLineFormat lineFormat)
    {
        theSeries.setIncluded(true);
        theSeries.setVisible(true);
        theSeries.setVisibleInLegend(true);
        theSeries.setLabel(lineFormat.getLegendText());
        theSeries.setFirstPoint(0);
        theSeries.setLastPointIsDefault(true);
    }

    /**
    *  Return an array of all the graphs defined by the user.
    */
    public String[] getAllGraphs()
    {
        try
        {
            SMGraphInfo[] infoArray = graphDataSource.getUserGraphInfo(getGraphUserId());
            String[] graphNames = new String[infoArray.length];
            for(int i = 0; i < infoArray.length; i++)
            {
                graphNames[i] = infoArray[i].getGraphName();
            }
            return graphNames;
        }
        catch(SMAPIException e)
        {
            // A null result means the lookup failed.
            UcDDL.logDebugMessage("cannot retrieve graph info for  user " + getGraphUserId());
            checkForTimeout(e);
        }
        return null;
    }

    /**
    *  Return an array of all the templates created by the user.
    */
    public String[] getAllTemplates()
    {
        try
        {
            SMGraphInfo[] infoArray = graphDataSource.getUserGraphTemplateInfo(getGraphUserId());
            String[] graphNames = new String[infoArray.length];
            for(int i = 0; i < infoArray.length; i++)
            {
                graphNames[i] = infoArray[i].getGraphName();
            }
            return graphNames;
        }
        catch(SMAPIException e)
        {
            UcDDL.logDebugMessage("cannot retrieve graph info for  user " + getGraphUserId());
            checkForTimeout(e);
        }
        return null;
    }

    /**
    *  Get the configuration descriptor of this graph.
    */
    public String getConfiguration()
    {
        return (graphFormat != null) ? graphFormat.getConfiguration() : "";
    }

    /**
    *  Get the graph format of this graph.
    */
    public CvGraphFormat getGraphFormat()
    {
        return graphFormat;
    }

    /**
    *  Get the graph model of this graph.
    */
    public CvGraphModel getGraphModel()
    {
        return graphModel;
    }

    /**
    *  Get the graphUser ID of this graph.
    */
    public String getGraphUserId()
    {
        // Requires a data source. getAllGraphs, getAllTemplates and both overwrite methods all go
        // through here.
        return graphDataSource.getGraphUserId();
    }

    /**
    *  Return a boolean indicating whether the  grids are shown .
    *
    */
    public boolean getGridShown()
    {
        return this.getChartArea().getXAxis(0).isGridVisible();
    }

    /**
    * Return a boolean indicating whether the header is shown.
    *
    */
    public boolean getHeaderShown()
    {
        return (this.getHeader().isVisible());
    }

    /**
    Return a boolean indicating whether the footer is shown.
    */
    public boolean getFooterShown()
    {
        return (this.getFooter().isVisible());
    }

    /**
	*
    * Return a boolean indicating whether the axes titles are shown.
	*
    */
    public boolean getTitleShown()
    {
        return ((ChartInteriorRegion)getChartArea().getXAxis(0).getTitle()).isVisible();
    }

    /**
	*
    * Return a boolean indicating whether the axes are shown.
	*
    */
    public boolean getAxesShown()
    {
        return ((ChartInteriorRegion)getChartArea().getXAxis(0)).isVisible();
    }


    /**
	*
    *  Return a boolean indicating whether the legend is shown.
	*
    */
    public boolean getLegendShown()
    {
        return (getLegend().isVisible());
    }

    /**
	*
    *  Return the minute to display for this graph.
	*
    */
    public int getMinutesToDisplay()
    {
        return (graphFormat != null && graphFormat.getXAxisFormat() != null)
               ? graphFormat.getXAxisFormat().getMinutesToDisplay() : 60;
    }

    /**
	*
    *  Return the preferred size
	*
    */
    public java.awt.Dimension getPreferredSize()
    {
        return new java.awt.Dimension(500, 500);
    }

    private String getPropertyName(String managedProperty)
    {
        String propertyName = "???"; // the default value
        if(managedProperty != null && origDataSource != null)
        {
            String rowInstanceName = (new UcURL(managedProperty)).getFragment();
            // Fragments longer than one character lose their first character; a one-character
            // fragment is used as is.
            if(rowInstanceName.length() > 1) rowInstanceName = rowInstanceName.substring(1);
            String[] propAttribNames = new String[1];
            propAttribNames[0] = origDataSource.buildShadowURL(managedProperty, "i18ndesc", rowInstanceName);

            try
            {
                StObject[][] values = origDataSource.getURLValue(propAttribNames);
                // Only the first value of the first row is used. When no values come back the name
                // stays "???", which still goes through translateKey.
                if(values != null) propertyName = values[0][0].toString();
            }
            catch(SMAPIException e)
            {
                UcDDL.logWarningMessage("Error getting property name", e);
                checkForTimeout(e);
            }
        }
        return UcInternationalizer.translateKey(propertyName);
    }

    /**
    *  Return seconds to the next update of the specified url
    */
    public int getSecondsToNextUpdate(String managedProperty)
    {
        for(int i = 0; i < lineInfo.size(); i++)
        {
            CvGraphLineInfo lineInfo_i = (CvGraphLineInfo) lineInfo.elementAt(i);
            if(managedProperty.equals(lineInfo_i.getUrl()))
            {
                return lineInfo_i.getSecondsToNextUpdate();
            }
        }
        return DEFAULT_SECONDS_TO_NEXT_UPDATE;
    }

    private Window getTopWindow(Component parent)
    {
        // Returns null when the component is not inside a Window.
        while(parent != null)
        {
            if(parent instanceof Window) return (Window)parent;
            parent = parent.getParent();
        }
        return null;
    }

    /**
    *  Return the maximum x-axis value
    */
    public double getXMaxValue()
    {
        return this.getChartArea().getXAxis(0).getMax();
    }

    /**
    *  Return the minimum x-axis value
    */
    public double getXMinValue()
    {
        return this.getChartArea().getXAxis(0).getMin();
    }

    /**
    *  Return whether or not the y-axis is automatically scaled
    */
    public boolean getYAxisIsAutomatic()
    {
        return this.getChartArea().getYAxis(0).getMaxIsDefault();
    }

    /**
    *  Return the maximum y-axis value
    */
    public double getYMaxValue()
    {
        return this.getChartArea().getYAxis(0).getMax();
    }

    /**
    *  Return the minimum y-axis value
    */
    public double getYMinValue()
    {
        return this.getChartArea().getYAxis(0).getMin();
    }

    /**
    * The method is made public for the sake we may need to
    * reinitialize the graph if the datasource is changed.
    */
    public void initialize()
    {
        // Needs at least one line format. It is called from updateRecord once the first line
        // exists.
        CvGraphLineFormat lineFormat = graphFormat.getLineFormat(0);
        String i18nLineName = getPropertyName(lineFormat.getManagedProperty());

        // Find the unit for the lineFormat's managedProperty.
        try
        {
            unit = graphDataSource.getUnitForURL(lineFormat.getManagedProperty());
        }
        catch(SMAPIException e)
        {
            UcDDL.logErrorMessage("CvGraph::init -- cannot find unit for " + lineFormat.getManagedProperty());
            checkForTimeout(e);
        }

        ((JLabel)getHeader()).setText(i18nLineName);
        ((JLabel)getFooter()).setText(i18nLineName);

        ((ChartText)getChartArea().getXAxis(0).getTitle()).setText((UcInternationalizer.translateKey("base.console.views.graph.Graph:Time")));
        ((ChartText)getChartArea().getYAxis(0).getTitle()).setText(unit);

        String hostLabel = getPrefixForLegend(lineFormat.getManagedProperty());
        lineFormat.setLegendText(hostLabel + i18nLineName);
        // The configuration is applied only the first time.
        if(!configurationSpecified) setGraphFromConfiguration();
    }


    /**
    *  Return whether or not to set up an update thread to retrieve live data subsequently.
    * return true if live data desired.  Otherwise false.
    */
    public boolean getDataState()
    {
        return liveData;
    }

    private void resetAllOtherFormats()
    {
        // The data state from the configuration suspends or resumes every requester thread, as
        // switchDataState does.
        liveData = graphFormat.getDataState();
        if(!liveData)
        {
            for(int i = 0; i < lineInfo.size(); i++)
            {
                CvGraphLineInfo lInfo = (CvGraphLineInfo) lineInfo.elementAt(i);
                Thread thread = lInfo.getRequesterThread();
                if(thread != null)thread.suspend();
            }
        }
        else
        {
            for(int i = 0; i < lineInfo.size(); i++)
            {
                CvGraphLineInfo lInfo = (CvGraphLineInfo) lineInfo.elementAt(i);
                Thread thread = lInfo.getRequesterThread();
                if(thread != null)thread.resume();
            }
        }
        JCAxis xAxis = getChartArea().getXAxis(0);
        JCAxis yAxis = getChartArea().getYAxis(0);
        if(graphFormat.getShowGraphGrids())
        {
            yAxis.setGridVisible(true);
            xAxis.setGridVisible(true);
        }
        else
        {
            yAxis.setGridVisible(false);
            xAxis.setGridVisible(false);
        }

        if(graphFormat.getShowGraphAxes())
        {
            ((ChartInteriorRegion)yAxis).setVisible(true);
            ((ChartInteriorRegion)xAxis).setVisible(true);
        }
        else
        {
            ((ChartInteriorRegion)yAxis).setVisible(false);
            ((ChartInteriorRegion)xAxis).setVisible(false);
        }
        this.update();

    }

    /**
    *  Initialize the visual graph
    */
    public void init()
    {
        // If init() is reached before this constructor has finished, only the superclass init
        // runs.
        if(!beanConstructed)
        {
            super.init();
            return;
        }
        // Old graphs are initialized from updateRecord when their first line is added.
        if(oldGraph) return;
        CvGraphLineFormat lineFormat = null;
        lineFormat = graphFormat.getLineFormat(0);
        if(lineFormat != null)
        {
            String i18nLineName = getPropertyName(lineFormat.getManagedProperty());

            // Find the unit for the lineFormat's managedProperty.
            try
            {
                unit = graphDataSource.getUnitForURL(lineFormat.getManagedProperty());
            }
            catch(SMAPIException e)
            {
                UcDDL.logErrorMessage("CvGraph::init -- cannot find unit for " + lineFormat.getManagedProperty());
                checkForTimeout(e);
            }

            ((JLabel)getHeader()).setText(i18nLineName);
            ((JLabel)getFooter()).setText(i18nLineName);
            ((ChartText)getChartArea().getYAxis(0).getTitle()).setText(unit);

            String hostLabel = getPrefixForLegend(lineFormat.getManagedProperty());
            lineFormat.setLegendText(hostLabel + i18nLineName);

        }
        ((ChartText)getChartArea().getXAxis(0).getTitle()).setText((UcInternationalizer.translateKey("base.console.views.graph.Graph:Time")));
        if(!configurationSpecified) setGraphFromConfiguration();

        // Lines added before a data source was set got no requester, because requestDataForURL
        // returns early. Those lines are requested here, in order.
        if(!sourceFirst && lineFormat !=null)
        {
            for(int j = lineInfo.size(); j < graphFormat.getNumLines(); j++)
                requestDataForURL(graphFormat.getLineFormat(j).getManagedProperty());
        }
        this.setBatched(false);
    }


    /**
    *  Reverse both axes of this graph.
    */
    public void invertGraphAxes()
    {
        if(this.getChartArea().getYAxis(0).isReversed())
                this.getChartArea().getYAxis(0).setReversed(false);
        else   this.getChartArea().getYAxis(0).setReversed(true);
        if(this.getChartArea().getXAxis(0).isReversed())
           this.getChartArea().getXAxis(0).setReversed(false);
        else   this.getChartArea().getXAxis(0).setReversed(true);
        this.update();
    }

    /**
    *    Make a data request for the specified url.
    * Once the data is retrieved, it is asynchronously forwarded to this graph
    * through the receiveGraphData() method
    */
    public void makeDataRequest(String url)
    {
        // A null or empty url is ignored. Every line with an equal url gets its own request.
        if(url == null || url.equals("")) return;
        for(int i = 0; i < lineInfo.size(); i++)
        {
            CvGraphLineInfo lineInfo_i = (CvGraphLineInfo) lineInfo.elementAt(i);
            if(lineInfo_i.getUrl().equals(url))
            {
                try
                {
                    // This line info is the callback data that receiveGraphData matches by
                    // identity.
                    graphDataSource.getGraphCurrentValue(url, this, lineInfo_i);
                }
                catch(SMAPIException e)
                {
                    UcDDL.logErrorMessage("Error requesting current value for " + url, e);
                    checkForTimeout(e);
                }
            }
        }
    }

    /**
     *  mouse pressed
     */
    public void mousePressed(MouseEvent mouseEvent)
    {
        // Batching runs from press to release and covers the whole zoom or drag.
        if(zoomEnabled || translationEnabled)
        {
            this.setBatched(true);
        }
        super.mousePressed(mouseEvent);
    }

    /**
     *  mouse released
     */
    public void mouseReleased(MouseEvent mouseEvent)
    {
        // Batching ends before the redraw so that the final axes appear.
        if(zoomEnabled || translationEnabled)
        {
            resetAxes();
            this.setBatched(false);
            this.update();
        }
        super.mouseReleased(mouseEvent);
    }


    /**
    *  Open a graph from the specified graph information string.
    */
    public void openOldGraph(String info)
    {
        if(info ==null || info.length() ==0) return;
        oldGraph = true;
        // Expects urls, titles and format separated by CONFIG_DELIMITER, the layout written by
        // getAllGraphInfo.
        String[] infoS = CvGraphFormat.splitString(info, CONFIG_DELIMITER);
        String managedProperty = infoS[0];
        String textInfo = infoS[1];
        String format = infoS[2];
        String[] managedProperties = CvGraphFormat.splitString(managedProperty, URL_DELIMITER+URL_INIT);
        String[] textInfoS = CvGraphFormat.splitString(textInfo, TITLE_DELIMITER);
        for(int i=0; i<managedProperties.length; i++)
        {
            addManagedProperty(managedProperties[i]);
        }
        try
        {
            resetAllTitles(textInfoS);
            setConfiguration(format);
         }
        catch(CvGraphInvalidInputException ce)
        {
            UcDDL.logErrorMessage("CvGraph::openOldGraph -- invalid graph information");
        }
    }

    /**
    *  Open a graph by using the specified graph userID.
    */
    public void openGraph(String userID, String graphName) throws CvGraphInvalidInputException
    {
        try
        {
            SMGraphInfo[] infoArray = graphDataSource.getUserGraphInfo(userID);
            for(int i = 0; i < infoArray.length; i++)
            {
                SMGraphInfo graphInfo = infoArray[i];
                if (graphName.equals(graphInfo.getGraphName()))
                {
                    String[] infoS = CvGraphFormat.splitString(graphInfo.getGraphInfo(), CONFIG_DELIMITER);
                    String managedProperty = infoS[0];
                    String textInfo = infoS[1];
                    String format = infoS[2];
                    String[] managedProperties = CvGraphFormat.splitString(managedProperty, URL_DELIMITER+URL_INIT);
                    String[] textInfoS = CvGraphFormat.splitString(textInfo, TITLE_DELIMITER);
                    // Clears the current lines, threads and data before the stored graph is
                    // loaded.
                    shutdown();

                    // apply the configuration before adding the lines
                    setConfiguration(format);

                    for(int j=0; j<managedProperties.length; j++)
                    {
                        addManagedProperty(managedProperties[j]);
                    }
                    // reset the unit of the y-axis
                    try
                    {
                        // The y axis unit comes from the first stored property.
                        unit = graphDataSource.getUnitForURL(managedProperties[0]);
                    }
                    catch(SMAPIException e)
                    {
                        UcDDL.logErrorMessage("cannot get unit !!");
                    }
                    resetAllTitles(textInfoS);
                }
            }
         }
        catch(SMAPIException e)
        {
            UcDDL.logErrorMessage("cannot retrieve graph info for  user " + userID);
            checkForTimeout(e);
        }
    }

    /**
    *  Replace the stored graph of the specified name with this graph.
    */
    public void overwriteGraph(String graphName) throws SMAPIException
    {
        // A failed delete is only logged, so the save still runs.
        deleteGraph(getGraphUserId(), graphName);
        saveGraph(graphName);
    }

    /**
    *  Replace the stored template of the specified name with this graph's configuration.
    */
    public void overwriteTemplate(String graphName) throws SMAPIException
    {
        deleteTemplate(getGraphUserId(), graphName);
        saveTemplate(graphName);
    }

    private void popupMesgDialog(String title, String message)
    {
        mesgDialog = new CvMesgDialog(getTopWindow(this), title, message);
        mesgDialog.pack();
        mesgDialog.show();
        // getLocationOnScreen requires the graph to be showing. The dialog goes 300 pixels left of
        // the right edge and 80 above the bottom, so a 500x500 graph at (100, 50) puts it at (300,
        // 470).
        java.awt.Point location = this.getLocationOnScreen();
        mesgDialog.setLocation((location.x + this.getSize().width) - 300, (location.y + this.getSize().height) -80);
    }

    /**
     * not to be Publicly documented this method
     */
    public void printConfiguration()
    {
        UcDDL.logDebugMessage("CvGraph::printConfiguration -- "+graphFormat.getConfiguration());
    }

    private void keepThemLive(int time)
    {
         for(int i = 0; i < lineInfo.size(); i++)
         {
            CvGraphLineInfo lInfo = (CvGraphLineInfo) lineInfo.elementAt(i);
            Thread thread = lInfo.getRequesterThread();
            // Every line gets the same interval, replacing intervals from earlier responses, and
            // every thread is woken, not only the one whose request failed.
            lInfo.setSecondsToNextUpdate(time);

            if(thread != null)((CvGraphThread) thread).resumeRequests();
         }
    }

    /**
    *  Called asynchronously with new graph data. Adds the received points to the graph
    * for the line the data belongs to, or reports the error to the user.
    */
    public void receiveGraphData(SMRequestStatus status, SMGraphData[] graphData, Object callBackData)
    {
        if (status == null)
        {
            UcDDL.logErrorMessage("CvGraph::status is NULL");
            // With no status there is no line to match, so keepThemLive reschedules all lines.
            keepThemLive(sleepTime);
            return;
        }

        if (status.getReturnCode() == 0)
        {
            addNewDataPoints(graphData, callBackData);
        }
        else
        {
            String title = UcInternationalizer.translateKey("base.console.views.graph.Graph:warn");
            String reason = UcInternationalizer.translateKey("base.console.views.graph.Graph:otherError");
            if(status.getReturnCode() == 1)
            {
                UcDDL.logDebugMessage("CvGraph::security error ");
                reason = UcInternationalizer.translateKey("base.console.views.graph.Graph:securityError");
            }
            else if(status.getReturnCode() == 4)
            {
                UcDDL.logDebugMessage("CvGraph::time out error");
                reason = UcInternationalizer.translateKey("base.console.views.graph.Graph:agentdown");
            }
            // Only one message dialog is shown at a time; later errors are not shown while it is
            // visible.
            if(mesgDialog == null || !mesgDialog.isVisible())
                popupMesgDialog(title, reason);
            keepThemLive(sleepTime);
        }
    }

    private void addNewDataPoints(SMGraphData[] graphData, Object callBackData)
    {
        // The configuration is applied on the first successful response if nothing applied it
        // earlier.
        if(!configurationSpecified) setGraphFromConfiguration();
        // An open message closes as soon as a successful status arrives, even when it carries no
        // data.
        if(mesgDialog != null) mesgDialog.dispose();

        if(graphData == null || graphData.length == 0)
        {
            UcDDL.logDebugMessage("CvGraph::receiveGraphData --  No data received in last try ");
            keepThemLive(sleepTime);
            return;
        }
        UcDDL.logDebugMessage("got another data set");
        for(int i = 0; i < lineInfo.size(); i++)
        {
            CvGraphLineInfo lineInfo_i = (CvGraphLineInfo)lineInfo.elementAt(i);
            // Lines are matched by identity: callBackData is the CvGraphLineInfo that
            // makeDataRequest passed to getGraphCurrentValue. A response for a line cleared by
            // shutdown matches nothing and is dropped.
            if(callBackData == lineInfo_i)
            {
                // A response with more than one sample is handled as a batch. Its points are added
                // without scrolling, range tracking or rescheduling, and empty responses were
                // already handled above.
                if(graphData.length != 1)
                {
                    for(int k=0; k<graphData.length; k++)
                    {
                        long timeStamp = graphData[k].getTimestamp();
                        currentTimeStamp = timeStamp;
                        // Line i always goes to model slot 2*i. requestDataForURL uses the same
                        // mapping for history, so the two places must change together.
                        graphModel.addDataPoint(2*i, new Long(timeStamp), new Double(graphData[k].getPointValue()));
                    }
                }
                else
                {
                    long timeStamp = graphData[0].getTimestamp();
                    currentTimeStamp = timeStamp;
                    // Only single-sample responses scroll the window, and only while the axis
                    // still shows the stored window.
                    if(timeStamp > graphEndTime && !zoomOrTranslated()) scrollXAxis(timeStamp);
                    // A value of -1 marks the sample as unusable. It is not plotted, a warning
                    // naming the line is shown if no message is open, and the line retries after
                    // sleepTime seconds.
                    int nextUpdate = graphData[0].getSecondsToNextUpdate();
                    // we got bad data. So we report it to the user
                    if(nextUpdate == -1)
                    {
                        String title, reason;
                        if(mesgDialog == null || !mesgDialog.isVisible())
                        {
                            title = UcInternationalizer.translateKey("base.console.views.graph.Graph:warn");
                            reason = UcInternationalizer.translateKey("base.console.views.graph.Graph:invalidtime");
                            String url = lineInfo_i.getUrl();
                            String propName = getPrefixForLegend(url) + getPropertyName(url);
                            popupMesgDialog(title, propName+"\n"+reason);
                        }
                        lineInfo_i.setSecondsToNextUpdate(sleepTime);
                    }
                    else
                    {
                        if(mesgDialog != null) mesgDialog.dispose();
                        graphModel.addDataPoint(2*i, new Long(timeStamp), new Double(graphData[0].getPointValue()));
                        // special update codes use the alternate sleep time
                        if(nextUpdate != 97644 && nextUpdate != 97645 && nextUpdate != 97646)
                        {
                            // Short intervals are raised to a minimum: a reported 3 seconds
                            // becomes minSleepTime (10), while 45 stays 45. The test uses the
                            // constant, not the field, so the two must agree.
                            if(nextUpdate < DEFAULT_MIN_UPDATE_TIME) lineInfo_i.setSecondsToNextUpdate(minSleepTime);
                            else lineInfo_i.setSecondsToNextUpdate(nextUpdate);
                        }
                        else
                        {
                            // The three special codes use otherSleepTime (120 seconds) in place of
                            // the interval they carry.
                            lineInfo_i.setSecondsToNextUpdate(otherSleepTime);
                        }
                        // count works as a one-shot flag. The first good sample seeds minData and
                        // maxData from the y range the chart chose, and later samples only widen
                        // them.
                        if(count == 0)
                        {
                            minData = this.getChartArea().getYAxis(0).getMin();
                            maxData = this.getChartArea().getYAxis(0).getMax();
                            count++;
                        }
                        if(minData > graphData[0].getPointValue())
                            minData = graphData[0].getPointValue();
                        if(maxData < graphData[0].getPointValue())
                        {
                            // maxData is rebuilt from minData in steps of the y num spacing until
                            // it reaches the sample, so the top falls on a label step. With
                            // minData 0, spacing 20 and a sample of 73, maxData becomes 80. This
                            // relies on a positive num spacing.
                            double spacing = this.getChartArea().getYAxis(0).getNumSpacing();
                            maxData = minData;
                            while(maxData < graphData[0].getPointValue())
                            {
                                maxData += spacing;
                            }
                         }
                        // This applies only to chart types other than 0 with y auto scale. The
                        // range is set by hand and only ever widens, and the x axis keeps crossing
                        // at the y minimum.
                        if(this.getDataView(0).getChartType() != 0 &&
                        graphFormat.getYAxisFormat().getAutoScale())
                         {
                            this.setBatched(true);
                             JCAxis xAxis = getChartArea().getXAxis(0);
                             JCAxis yAxis = getChartArea().getYAxis(0);

                             yAxis.setMinIsDefault(false);
                             yAxis.setMaxIsDefault(false);
                             if(maxData > yAxis.getMax())
                             {
                                 yAxis.setMax(maxData);
                             }
                             if(minData < yAxis.getMin())
                                 yAxis.setMin(minData);
                             xAxis.setPlacement(yAxis, yAxis.getMin());
                         }
                         this.update();
                         this.setBatched(false);

                    }
                }
                ChartDataView dataView = this.getDataView(0);
                // The first sample is checked even for batches, so a batch whose first sample
                // carries -1 skips the series step.
                boolean noUpdate = (graphData[0].getSecondsToNextUpdate() == -1);
                if(!noUpdate)
                {
                    if(dataView != null && dataView.getNumSeries() <= i)
                        for(int k= dataView.getNumSeries(); k<=i; k++){
                            ChartDataViewSeries theSeries = new ChartDataViewSeries();
                            formatSeries(theSeries, graphFormat.getLineFormat(k));
                          }
                }

                // Each matched response ends by resuming the line's requester thread; the error
                // paths do the same through keepThemLive.
                if(lineInfo_i.getRequesterThread() != null)
                    ((CvGraphThread) lineInfo_i.getRequesterThread()).resumeRequests();
            }
        }
    }
    /**
    *  Start the requester thread for the specified url and load its
    * history data into the graph model.
    */
    void requestDataForURL(String managedProperty)
    {
        // Without a data source no CvGraphLineInfo is created, so the line exists in graphFormat
        // but not in lineInfo.
        if(graphDataSource == null) return;
        CvGraphThread thread = new CvGraphThread(managedProperty, this);
        CvGraphLineInfo lineInfo_i = new CvGraphLineInfo(managedProperty, 0, thread);
        lineInfo.addElement(lineInfo_i);

        // Assumes the format for this property sits at the index of its new line info. History
        // goes to slot 2*index, matching addNewDataPoints.
        int index = lineInfo.size()-1;
        SMGraphData[] graphHistoryData = graphDataSource.getGraphHistory(managedProperty);
        if(graphHistoryData != null)
        {
            graphModel.addSeriesLabel(graphFormat.getLineFormat(index).getLegendText());
            for(int j=0; j<graphHistoryData.length; j++)
            {
                hasHist = true;
                long timeStamp = graphHistoryData[j].getTimestamp();
                currentTimeStamp = timeStamp;
                graphModel.addDataPoint(2*index, new Long(timeStamp), new Double(graphHistoryData[j].getPointValue()));
            }
        }
        // The thread starts only after the history is loaded into the model.
        thread.start();
    }

   public boolean hasHistoryData()
   {
        return hasHist;
   }


    /**
    *  This method returns to the default position of x-axis, y-axis and dataView
    * which generates by bean.
    */
    public void resetBack()
    {
        JCAxis xAxis = getChartArea().getXAxis(0);
        JCAxis yAxis = getChartArea().getYAxis(0);
        ChartDataView dataView = getDataView(0);
        dataView.setInverted(false);
        xAxis.setReversed(false);
        yAxis.setReversed(false);
        correctBugs();
        this.update();
    }

    /**
    *  Rotate the graph 180 degrees from its current orientation.
    */
    public void rotate180Deg()
    {
        // Two quarter turns; see the cycles in rotate90Deg.
        rotate90Deg();
        rotate90Deg();
    }

    /**
    *  Rotate the graph 270 degrees from its current orientation.
    */
    public void rotate270Deg()
    {
        rotate90Deg();
        rotate90Deg();
        rotate90Deg();
    }

    /**
    *  This method rotates 90 degrees to the right
    */
    public void rotate90Deg()
    {
         JCAxis xAxis = getChartArea().getXAxis(0);
         JCAxis yAxis = getChartArea().getYAxis(0);
         ChartDataView dataView = getDataView(0);
         // The eight states form two four-step cycles, using the codes from correctBugs: nnn, inr,
         // nrr, irn, and nnr, inn, nrn, irr. Four calls return to the start, which rotate180Deg
         // and rotate270Deg depend on.
         if(!dataView.isInverted() && !xAxis.isReversed() && !yAxis.isReversed())
         {
                //it is original graph;
                dataView.setInverted(true);    //excahange x and y
                yAxis.setReversed(true);      //reverse y
                getDataView(0).getXAxis().getTitle().setPlacement(1);
          }
          else if(!dataView.isInverted() && !xAxis.isReversed() && yAxis.isReversed())
          {
                //it is up-down flipped 180deg. graph
                yAxis.setReversed(false);  //undo y reversion
                dataView.setInverted(true); //exchange x and y
         }
         else if(dataView.isInverted() && !xAxis.isReversed() && yAxis.isReversed())
         {
                //it is 90deg. graph
                xAxis.setReversed(true);     //reverse x
                dataView.setInverted(false); //undo the xy switch
        }
        else if(dataView.isInverted() && !xAxis.isReversed() && !yAxis.isReversed())
        {
                //it is 270deg graph
                yAxis.setReversed(false);
                xAxis.setReversed(true);
                dataView.setInverted(false); //undo the xy switch
        }
        else if(!dataView.isInverted() && xAxis.isReversed() && !yAxis.isReversed())
        {
                dataView.setInverted(true);     //excahange x and y
                yAxis.setReversed(true);       //reverse y
        }
        else if(!dataView.isInverted() && xAxis.isReversed() && yAxis.isReversed())
        {
                yAxis.setReversed(false);      // undo y reversion
                dataView.setInverted(true);      // x and y exchanges
        }
        else if(dataView.isInverted() && xAxis.isReversed() && !yAxis.isReversed())
        {
                yAxis.setReversed(false);      // do not change yAxis
                xAxis.setReversed(false);      // undo x reversion
                dataView.setInverted(false);   // undo the x and y exchanges
        }
        else if(dataView.isInverted() && xAxis.isReversed() && yAxis.isReversed())
        {
                xAxis.setReversed(false);      // undo the x reversion
                dataView.setInverted(false);   // undo the xy exchange
        }
        correctBugs();
        this.update();
    }

    /**
    *  API for saving this graph to the database under the specified graph name and the
    * graph user ID of the data source.  Once saved, this graph can be retrieved from the database.
    */
    public boolean saveGraph(String graphName) throws SMAPIException
    {
        // A name that is null or only whitespace is refused with an SMAPIException before the data
        // source is called.
        if(graphName == null || graphName.trim().length() == 0)
        {
            String reason = UcInternationalizer.translateKey("base.console.views.graph.Graph:needGraphName");
            UcDDL.logErrorMessage("CvGraph::saveGraph -- " + reason);
            throw new SMAPIException(reason);
        }
        String graphInformation = getAllGraphInfo();
        boolean wasStored = graphDataSource.createGraph(graphName, graphInformation);
        return wasStored;
    }

    private String getAllGraphInfo()
    {
        String reString = getURLsInOne();
        String titleS = getTitlesInOne();
        // This layout is read back by openGraph and openOldGraph: urls, then titles, then the
        // format string, joined by CONFIG_DELIMITER.
        String graphInfo = reString+CONFIG_DELIMITER+titleS+CONFIG_DELIMITER+
                graphFormat.getConfiguration();
        return graphInfo;
    }

    /**
    *    Returns a String representing all managedProperty used by this graph.  The elements are delimited by commas.
    * This is useful for transferring managed properties between different "windows" within an application
    */
    public String getURLsInOne()
    {
        String reString ="";
        if(lineInfo.size()==0) return reString;
        CvGraphLineFormat lineFormat = graphFormat.getLineFormat(0);
        reString += lineFormat.getManagedProperty();
        // The count comes from lineInfo but the urls come from graphFormat, so both must hold the
        // same number of entries.
        for(int i=1; i<lineInfo.size(); i++)
        {
            CvGraphLineFormat lineFormati = graphFormat.getLineFormat(i);
            reString +=URL_DELIMITER;
            reString +=lineFormati.getManagedProperty();
        }
        return reString;
    }

    /**
    *    Returns a String representing all the titles used by this graph on the display.  The elements are
    * delimited by carats (^).  This is useful for transferring managed properties between different
    * "windows" within an application
    */
    public String getTitlesInOne()
    {
        String rString = ((JLabel)getHeader()).getText()+TITLE_DELIMITER +
                            ((JLabel)getFooter()).getText()+TITLE_DELIMITER+
                            ((ChartText)getChartArea().getXAxis(0).getTitle()).getText()+TITLE_DELIMITER+
                            ((ChartText)getChartArea().getYAxis(0).getTitle()).getText();
        // The order is header, footer, x title, y title, then one legend per line; resetAllTitles
        // reads titles in the same order.
        for(int i=0; i<lineInfo.size(); i++)
        {
            CvGraphLineFormat formati = graphFormat.getLineFormat(i);
            rString +=TITLE_DELIMITER;
            rString +=formati.getLegendText();
        }
        return rString;
    }

    /**
    *   Reset all titles on the graph header, footer, axes and legend
    * to the specified titles.<u>No sanity checking is done on the titles array</u>
    */
    public void resetAllTitles(String[] titles)
    {
        ((JLabel)super.header).setText(titles[0]);
        ((JLabel)super.footer).setText(titles[1]);
        ((ChartText)getChartArea().getXAxis(0).getTitle()).setText(titles[2]);
        ((ChartText)getChartArea().getYAxis(0).getTitle()).setText(titles[3]);
        // titles must hold four entries plus one for each entry in lineInfo.
        int number = lineInfo.size();
        for(int i=0; i<number; i++)
        {
            CvGraphLineFormat format = graphFormat.getLineFormat(i);
            format.setLegendText(titles[i+4]);
            graphModel.setSeriesLabel(i, titles[i+4]);
        }
    }

    /**
    *  API for saving this graph template to the database as a template under the specified graph name
    * and the graph user ID of the data source.  Once saved, this graph template can
    * be retrieved from the database.
    */
    public boolean saveTemplate(String graphName) throws SMAPIException
    {
        if(graphName == null || graphName.trim().length() == 0)
        {
            String reason = UcInternationalizer.translateKey("base.console.views.graph.Graph:needTemplateName");
            UcDDL.logErrorMessage("CvGraph::saveGraph -- " + reason);
            throw new SMAPIException(reason);
        }
        // record the current y-axis parameters into the configuration
        getCurrentYAxisConfiguration();
        // The saved configuration includes the y axis values just copied from the live axis.
        boolean wasStored = graphDataSource.createGraphTemplate(graphName, graphFormat.getConfiguration());
        return wasStored;
    }

    private void scrollXAxis(long timeStamp)
    {
        JCAxis xAxis = getChartArea().getXAxis(0);
        graphEndTime = (long)getXMaxValue();
        long timeDiff = graphEndTime-(long)getXMinValue();
        // The end moves forward in steps of one sixth of the current span until it passes the
        // timestamp, and the span stays the same. With min 999900 and max 1003500 the step is 600,
        // so a sample at 1003700 moves the window to 1000500..1004100. The span must be at least
        // DEFAULT_SCROLL_SIZE seconds for the step to be non-zero.
        while(timeStamp>graphEndTime)
             graphEndTime += (timeDiff/DEFAULT_SCROLL_SIZE);
        graphStartTime = graphEndTime-timeDiff;
        xAxis.setMax(graphEndTime);
        xAxis.setMin(graphStartTime);
    }

    /**
    *  Return the current YAxis parameters
    */

    public String getCurrentYAxisConfiguration()
    {
        CvGraphYAxisFormat yAxisFormat = graphFormat.getYAxisFormat();
        JCAxis yAxis = getChartArea().getYAxis(0);

        yAxisFormat.setMinValue(yAxis.getMin());
        yAxisFormat.setMaxValue(yAxis.getMax());

        yAxisFormat.setGridSpacing(yAxis.getGridSpacing());
        yAxisFormat.setTickSpacing(yAxis.getTickSpacing());
        yAxisFormat.setNumSpacing(yAxis.getNumSpacing());
        return yAxisFormat.getConfiguration();
    }

	/**
    *  Return the automatic adjusted min value when y-axis is configured
    * as autoscaled.
    */

    public double getAutoMin()
    {
        return minData;
    }

    public double getAutoMax()
    {
        return maxData;
    }
	/**
    *  Reset the axes parameters
    */
    public void resetAxes()
    {
         JCAxis xAxis = getChartArea().getXAxis(0);
        JCAxis yAxis = getChartArea().getYAxis(0);

       // Applies only to chart types other than 0 while zoom or translation is on. The y range is
       // frozen, and the x axis crosses at the y minimum, or at 0 when that minimum is not
       // positive.
       if(graphFormat.getStyleFormat().getGraphType() != 0)
         {
           if(zoomEnabled || translationEnabled)
           {
                  yAxis.setMinIsDefault(false);
                yAxis.setMaxIsDefault(false);
                if(yAxis.getMin() > 0.0)
                     xAxis.setPlacement(yAxis, yAxis.getMin());
                else xAxis.setPlacement(yAxis, 0.0);
            }
        }
        this.update();
    }

    private void resetXAxis(CvGraphXAxisFormat xAxisFormat, JCAxis xAxis)
    {
        if(xAxisFormat.getAutoScale())
        {
            // Auto scale always shows one hour, with grid and tick spacing of 600 seconds.
            int newMinutes = 3600; // one hour, in seconds

            if(newMinutes < secsToDisplay)
            {
                // When the window shrinks, the start moves forward in whole-window steps until the
                // window contains the current time. With start 1000000, current 1007500 and 3600
                // seconds, the start becomes 1007200 and the end 1010800.
                while((graphStartTime + newMinutes) < currentTimeStamp)
                   graphStartTime += newMinutes;
                graphEndTime = graphStartTime + newMinutes;
            }
            else
            {
                graphEndTime = graphStartTime + newMinutes;
            }
            secsToDisplay = newMinutes;
            xAxis.setMaxIsDefault(false);
            xAxis.setMinIsDefault(false);
            xAxis.setMin(graphStartTime);
            xAxis.setMax(graphEndTime);
            // need reset grid spacings
            xAxis.setGridSpacing(600.0);
            xAxis.setGridSpacingIsDefault(false);
            xAxis.setTickSpacing(600.0);
            xAxis.setTickSpacingIsDefault(false);
        }
        else
        {
            int newMinutes = xAxisFormat.getMinutesToDisplay();
            newMinutes *=60;// convert minutes to seconds
            // Uses the same shrink rule as the auto scale branch, with the configured minutes.
            // Grid and tick spacing are configured in minutes, hence the factors of 60.
            if(newMinutes < secsToDisplay)
            {
                 while((graphStartTime + newMinutes) < currentTimeStamp)
                         graphStartTime += newMinutes;
                 graphEndTime = graphStartTime + newMinutes;
            }
            else
            {
                 graphEndTime = graphStartTime + newMinutes;
            }
            secsToDisplay = newMinutes;
            xAxis.setMaxIsDefault(false);
            xAxis.setMinIsDefault(false);
            xAxis.setMin(graphStartTime);
            xAxis.setMax(graphEndTime);
            xAxis.setGridSpacing(xAxisFormat.getGridSpacing()*60.0);
            xAxis.setGridSpacingIsDefault(false);
            xAxis.setTickSpacing(xAxisFormat.getTickSpacing()*60.0);
            xAxis.setTickSpacingIsDefault(false);
         }
    }

    private void resetYAxis(CvGraphYAxisFormat yAxisFormat, JCAxis yAxis)
    {
        JCAxis xAxis = getChartArea().getXAxis(0);
        if(yAxisFormat.getAutoScale())
        {
            yAxis.setGridSpacingIsDefault(true);

            if(getDataView(0).getChartType() == 0)
            {
                yAxis.setMinIsDefault(true);
                yAxis.setMaxIsDefault(true);
                xAxis.setPlacementIsDefault(true);
            }
            else
            {
                yAxis.setMinIsDefault(false);
                yAxis.setMaxIsDefault(false);
                xAxis.setPlacement(yAxis, yAxis.getMin());
            }

         yAxis.setTickSpacingIsDefault(true);
            yAxis.setGridSpacingIsDefault(true);
            yAxis.setNumSpacingIsDefault(true);

        }
        else
        {
            yAxis.setGridSpacing(yAxisFormat.getGridSpacing());
            yAxis.setGridSpacingIsDefault(false);
            yAxis.setMin(yAxisFormat.getMinValue());
            yAxis.setMax(yAxisFormat.getMaxValue());
            yAxis.setMinIsDefault(false);
            yAxis.setMaxIsDefault(false);
            yAxis.setTickSpacing(yAxisFormat.getTickSpacing());
            yAxis.setTickSpacingIsDefault(false);
            yAxis.setNumSpacing(yAxisFormat.getNumSpacing());
            yAxis.setNumSpacingIsDefault(false);
            xAxis.setPlacementIsDefault(true);
        }
   }
   /**
   *   Set the axis configuration for this graph.
   */
   public void setAxisConfiguration(String axisFormat) throws CvGraphInvalidInputException
   {
        // The string updates graphFormat before the axes are reset from it. An invalid string
        // throws before the chart is changed.
        graphFormat.setConfiguration(axisFormat);
         CvGraphXAxisFormat xAxisFormat = graphFormat.getXAxisFormat();
        CvGraphYAxisFormat yAxisFormat = graphFormat.getYAxisFormat();
        JCAxis xAxis = getChartArea().getXAxis(0);
        JCAxis yAxis = getChartArea().getYAxis(0);
        this.setBatched(true);
        resetXAxis(xAxisFormat, xAxis);
        resetYAxis(yAxisFormat, yAxis);

        this.setBatched(false);
        this.update();
    }

    /**
    *   Set the new font for axis of this graph.
    */

    public void setAxisFont(Font font)
    {
        if(font != null)
        {
            ((ChartInteriorRegion)getChartArea().getXAxis(0)).setFont(font);
            ((ChartInteriorRegion)getChartArea().getYAxis(0)).setFont(font);
        }
    }

    /**
    *   Set the border format for this graph.
    */
    public void setBorderConfiguration(String borderFormat) throws CvGraphInvalidInputException
    {
        graphFormat.setConfiguration(borderFormat);
        setBorderFormat(graphFormat.getBorderFormat());
        // Restores the stored time window after a configuration change. The header, footer,
        // legend, style and label setters do the same.
        makeSureXAxisNotScroll();
        this.update();
    }

    /**
    *   Set the border format for this graph.
    */
    public void setBorderFormat(CvGraphBorderFormat borderFormat)
    {
        String outsideBorderType =borderFormat.getOutsideBorderType();
        String insideBorderType = borderFormat.getInsideBorderType();
        // The numeric border types are kept only for getBorderType and getChartAreaBorderType.
        graphBorderType = CvGraphFormat.getBorderTypeNumber(outsideBorderType);
        chartAreaBorderType = CvGraphFormat.getBorderTypeNumber(insideBorderType);
        this.setBorder(getBorder(outsideBorderType));// CvGraph
        ((JComponent)getChartArea()).setBorder(getBorder(insideBorderType));//chartArea
    }

    /**
    *   Set the graph format for this graph.
    */

    public void setConfiguration(CvGraphFormat formatF)
    {
        if(formatF !=null)
        {
            this.graphFormat = formatF;
            setGraphFromConfiguration();
        }
    }

    /**
    *   Set the graph configuration for this graph.
    */
    public void setConfiguration(String format) throws CvGraphInvalidInputException
    {
        graphFormat.setConfiguration(format);
        setGraphFromConfiguration();
    }

    /**
    *   Set the graph direction format for this graph.
    */
    public void setDirectionFormat(CvGraphDirectionFormat directionFormat)
    {
        JCAxis xAxis = getChartArea().getXAxis(0);
        JCAxis yAxis = getChartArea().getYAxis(0);
        ChartDataView dataView = getDataView(0);
        String directions = directionFormat.getDirections();
        // An unknown code leaves the orientation unchanged.
        if(directions.equals("nnn"))
        {
            //graph upright
            dataView.setInverted(false);
           xAxis.setReversed(false);
           yAxis.setReversed(false);
        }
        else if(directions.equals("nnr"))
        {
                //graph 180 deg
            dataView.setInverted(false);
            xAxis.setReversed(false);
            yAxis.setReversed(true);
        }
        else if(directions.equals("inr"))
        {
            //graph 90 deg
            dataView.setInverted(true);    //excahange x and y
            xAxis.setReversed(false);
            yAxis.setReversed(true);      //reverse y
        }
        else if(directions.equals("inn"))
        {
            //graph 270 deg
            dataView.setInverted(true);    //excahange x and y
            xAxis.setReversed(false);
             yAxis.setReversed(false);
        }
        else if(directions.equals("nrn"))
        {
            //graph left-right flip
            dataView.setInverted(false);
            xAxis.setReversed(true);
            yAxis.setReversed(false);
        }
        else if(directions.equals("nrr"))
        {
            //graph up-down flip
            dataView.setInverted(false);
            xAxis.setReversed(true);
            yAxis.setReversed(true);      //reverse y
        }
        else if(directions.equals("irn"))
        {
            //graph 90and left-right flip
            dataView.setInverted(true);    //excahange x and y
            xAxis.setReversed(true);
            yAxis.setReversed(false);
        }
        else if(directions.equals("irr"))
        {
            //graph 90degree and up-down flip
            dataView.setInverted(true);    //excahange x and y
            xAxis.setReversed(true);
            yAxis.setReversed(true);      //reverse y
        }

    }

    /**
    *   Set the format and text for this graph's footer.
    */
    public void setFooterConfiguration(String titleName, String footerFormat)
            throws CvGraphInvalidInputException
    {
        ((JLabel)getFooter()).setText(titleName);
        graphFormat.setConfiguration(footerFormat);
        setFooterFormat(graphFormat.getFooterFormat());
        makeSureXAxisNotScroll();
        this.update();
    }

    /**
    *   Set the format and text for this graph's footer.
    */
    public void setFooterFormat(CvGraphFooterFormat footerFormat)
    {
        JLabel theFooter = (JLabel)getFooter();
        theFooter.setHorizontalAlignment(SwingConstants.CENTER);
        theFooter.setFont(footerFormat.getTitleFont());
        theFooter.setBorder(getBorder(footerFormat.getBorderType()));
        theFooter.setVisible(footerFormat.getShowFooter());
    }


   /**
    *  Set the graph's source.
    * Updated this method. We will set the origDataSource
    * if origDataSource is not null and updated the graphDataSource
    */
   public void setGraphDataSource(SMRawDataRequest sourceFromServer)
   {
      if(sourceFromServer != null)
      {
        this.origDataSource = sourceFromServer;
        // A null source is ignored and the previous sources stay. Otherwise both the raw source
        // and a new SMGraphRequest built on it replace the old ones.
        this.graphDataSource = new SMGraphRequest(sourceFromServer);
      }
   }


    private void setGraphFromConfiguration()
    {
        if(this.graphFormat == null)
            return;

        // Once set, init, initialize and addNewDataPoints no longer apply the configuration
        // themselves.
        configurationSpecified = true;
        this.setBatched(true);
        setDirectionFormat(graphFormat.getDirectionFormat());
        setStyleFormat(graphFormat.getStyleFormat());
        setHeaderFormat(graphFormat.getHeaderFormat());
        setFooterFormat(graphFormat.getFooterFormat());
        setLegendFormat(graphFormat.getLegendFormat());

        setBorderFormat(graphFormat.getBorderFormat());
        setTypeFormat(graphFormat.getStyleFormat());
        // Recomputes the time window from currentTimeStamp, so applying a configuration also moves
        // the window to the latest data.
        setupXAxis(graphFormat.getXAxisFormat(), getChartArea().getXAxis(0));
        setupYAxis(graphFormat.getYAxisFormat(), getChartArea().getYAxis(0));
        setXLabelFormat(graphFormat.getXLabelFormat());
        setYLabelFormat(graphFormat.getYLabelFormat());
          ((ChartDataView)getDataView(0)).setHoleValue(DEFAULT_HOLE_VALUE);

       // Runs last, and also applies the stored data state to the requester threads.
       resetAllOtherFormats();
        this.setBatched(false);
    }

    /**
    *  Set the header format for this graph
    */
    public void setHeaderConfiguration(String titleName, String headerFormat)
            throws CvGraphInvalidInputException
    {
        ((JLabel)getHeader()).setText(titleName);
        graphFormat.setConfiguration(headerFormat);
        setHeaderFormat(graphFormat.getHeaderFormat());
        makeSureXAxisNotScroll();
        this.update();
    }

    /**
    *  Set the header format for this graph
    */
    public void setHeaderFormat(CvGraphHeaderFormat headerFormat)
    {
        JLabel theHeader = (JLabel)getHeader();

        theHeader.setHorizontalAlignment(SwingConstants.CENTER);
        theHeader.setFont(headerFormat.getTitleFont());
        theHeader.setBorder(getBorder(headerFormat.getBorderType()));
        theHeader.setVisible(headerFormat.getShowHeader());
    }
    /**
    *  Set the legend configuration for this graph
    */
    public void setLegendConfiguration(int index, String label, String legendFormat)
            throws CvGraphInvalidInputException
    {
        graphFormat.setConfiguration(legendFormat);
        setLegendText(index, label);
        setLegendFormat(graphFormat.getLegendFormat());
        makeSureXAxisNotScroll();
        this.update();
    }

    /**
    *  Set the text for this graph's legend
    */
    public void setLegendText(int index, String label)
    {
        // index must already have a series in data view 0 and a line format.
        ChartDataViewSeries theSeries = getDataView(0).getSeries(index);
        CvGraphLineFormat theLineFormat = graphFormat.getLineFormat(index);
        theSeries.setLabel(label);
        theLineFormat.setLegendText(label);
        graphModel.setSeriesLabel(index, label);
    }

    /**
    *  Set the legend format for this graph
    */
    public void setLegendFormat(CvGraphLegendFormat legendFormat)
    {
        JCLegend theLegend = getLegend();
        ((JComponent)theLegend).setFont(legendFormat.getLegendFont());
        ((JComponent)theLegend).setBorder(getBorder(legendFormat.getBorderType()));
        theLegend.setOrientation(legendFormat.getOrientationNumber());
        theLegend.setAnchor(legendFormat.getPositionNumber());
        ((JComponent)theLegend).setVisible(legendFormat.getShowLegend());
        this.update();
    }

    /**
    *  Set the graph style for this graph
    */
    public void setStyleConfiguration(String graphStyle) throws CvGraphInvalidInputException
    {
        graphFormat.setConfiguration(graphStyle);
        setStyleFormat(graphFormat.getStyleFormat());
        makeSureXAxisNotScroll();
        this.update();
    }

    /**
    *  Set the style format for this graph
    */
    public void setStyleFormat(CvGraphStyleFormat styleFormat)
    {
        changeGraphType(styleFormat.getGraphType());
    }

    /**
    *  Set the chart type for this graph
    */
    public void setTypeFormat(CvGraphStyleFormat styleFormat)
    {
        int chartType = styleFormat.getGraphType();
        // The chart type goes to every data view, whereas changeGraphType sets only view 0.
        int number = this.getDataView().size();
        for(int i = 0; i < number; i++)
        {
            this.getDataView(i).setChartType(chartType);
        }
    }

    /**
    *  Set the graph's x-axis label for this graph
    */
    public void setXLabelConfiguration(String xAxisLabel, String xLabelFormat)
            throws CvGraphInvalidInputException
    {
        ((ChartText)getDataView(0).getXAxis().getTitle()).setText(xAxisLabel);
        graphFormat.setConfiguration(xLabelFormat);
        setXLabelFormat(graphFormat.getXLabelFormat());
        makeSureXAxisNotScroll();
        this.update();
    }

    /**
    *  Set the x-axis label format  for this graph
    */
    public void setXLabelFormat(CvGraphXLabelFormat xLabelFormat)
    {
        JCAxisTitle theTitle = getDataView(0).getXAxis().getTitle();

        ((ChartInteriorRegion)theTitle).setFont(xLabelFormat.getTitleFont());
        ((ChartText)theTitle).setRotation(xLabelFormat.getOrientationNumber());
        theTitle.setPlacement(xLabelFormat.getPlacement());
        ((ChartInteriorRegion)theTitle).setVisible(xLabelFormat.getShowXTitle());
        this.update();
    }

    /**
    *  Set the graph's y-axis label for this graph
    */
    public void setYLabelConfiguration(String yAxisLabel, String yLabelFormat)
            throws CvGraphInvalidInputException
    {
        ((ChartText)getDataView(0).getYAxis().getTitle()).setText(yAxisLabel);
        graphFormat.setConfiguration(yLabelFormat);
        setYLabelFormat(graphFormat.getYLabelFormat());
        makeSureXAxisNotScroll();
        this.update();
    }

    /**
    *  Set the y-axis label format  for this graph
    */
    public void setYLabelFormat(CvGraphYLabelFormat yLabelFormat)
    {
        JCAxisTitle theTitle = getDataView(0).getYAxis().getTitle();
        ((ChartInteriorRegion)theTitle).setFont(yLabelFormat.getTitleFont());
        ((ChartText)theTitle).setRotation(yLabelFormat.getOrientationNumber());
        theTitle.setPlacement(yLabelFormat.getPlacement());
        ((ChartInteriorRegion)theTitle).setVisible(yLabelFormat.getShowYTitle());
        this.update();
    }

   /**
    *  Set the x-Axis parameters for this graph
   */
    private void setupXAxis(CvGraphXAxisFormat xAxisFormat, JCAxis xAxis)
    {
        // Axis fonts are reset on every x axis setup, replacing any font given earlier through
        // setAxisFont.
        setAxisFont(new Font("times", Font.PLAIN, 8));
        if(xAxisFormat != null && xAxis != null)
        {
            xAxis.setGridSpacingIsDefault(false);
            xAxis.setGridSpacing(xAxisFormat.getGridSpacing()*60.0);
            xAxis.setTickSpacingIsDefault(false);
            xAxis.setTickSpacing(xAxisFormat.getTickSpacing()*60.0);
            this.secsToDisplay = xAxisFormat.getMinutesToDisplay()*60; // in seconds
            // This is one sixth of the displayed span. MinutesToDisplay must be at least 1: a span
            // under six seconds makes sps zero, and the division below then throws
            // ArithmeticException.
            long sps = (secsToDisplay/DEFAULT_SCROLL_SIZE); // 6 times in the x-range
            // The start is the current time rounded down to a multiple of sps, less 300 seconds.
            // With 60 minutes, sps is 600. At timestamp 1000250 the start is 1000200 - 300 =
            // 999900 and the end is 999900 + 3600 = 1003500.
            graphStartTime = ((currentTimeStamp/sps)*sps)-300;
            graphEndTime = graphStartTime+secsToDisplay;
            xAxis.setMin(graphStartTime);
            xAxis.setMax(graphEndTime);
            xAxis.setMaxIsDefault(false);
            xAxis.setMinIsDefault(false);
        }

    }

    private void makeSureXAxisNotScroll()
    {
         JCAxis xAxis = getChartArea().getXAxis(0);
       xAxis.setMin(graphStartTime);
       xAxis.setMax(graphEndTime);
    }
   /**
    * Set the graph's y-axis parameters for this graph
   */
    private void setupYAxis(CvGraphYAxisFormat yAxisFormat, JCAxis yAxis)
    {
        if(yAxisFormat != null && yAxis != null)
        {
            yAxis.setGridSpacing(yAxisFormat.getGridSpacing());
            yAxis.setGridSpacingIsDefault(yAxisFormat.getAutoScale());
            if(!yAxisFormat.getAutoScale())
            {
                yAxis.setMin(yAxisFormat.getMinValue());
                yAxis.setMax(yAxisFormat.getMaxValue());
            }
            // Under auto scale, only chart type 0 leaves min and max to the chart. Other types
            // keep the range set here or tracked in addNewDataPoints.
            if(this.getDataView(0).getChartType() == 0)
            {
                yAxis.setMinIsDefault(yAxisFormat.getAutoScale());
                yAxis.setMaxIsDefault(yAxisFormat.getAutoScale());
            }
            else
            {
                yAxis.setMinIsDefault(false);
                yAxis.setMaxIsDefault(false);
            }
            yAxis.setTickSpacing(yAxisFormat.getTickSpacing());
            yAxis.setTickSpacingIsDefault(yAxisFormat.getAutoScale());
            yAxis.setNumSpacing(yAxisFormat.getNumSpacing());
            yAxis.setNumSpacingIsDefault(yAxisFormat.getAutoScale());
        }

    }

    /**
    *  Show the graph's axes labels
    */
    public void showAxesLabels()
    {
        ChartDataView dataViewO = getDataView(0);

        this.setBatched(true);

        // Each title toggles on its own state, so titles that differed stay different.
        if(((ChartInteriorRegion)dataViewO.getXAxis().getTitle()).isVisible())
        {
            ((ChartInteriorRegion)dataViewO.getXAxis().getTitle()).setVisible(false);
            graphFormat.getXLabelFormat().setShowXTitle(false);
        }
        else
        {
            ((ChartInteriorRegion)dataViewO.getXAxis().getTitle()).setVisible(true);
            graphFormat.getXLabelFormat().setShowXTitle(true);
        }

        if(((ChartInteriorRegion)dataViewO.getYAxis().getTitle()).isVisible())
        {
            ((ChartInteriorRegion)dataViewO.getYAxis().getTitle()).setVisible(false);
            graphFormat.getYLabelFormat().setShowYTitle(false);
        }
        else
        {
            ((ChartInteriorRegion)dataViewO.getYAxis().getTitle()).setVisible(true);
            graphFormat.getYLabelFormat().setShowYTitle(true);
        }

         JCAxis xAxis = getChartArea().getXAxis(0);
        JCAxis yAxis = getChartArea().getYAxis(0);
       // Restores the stored time window and the configured y axis after the title change.
       xAxis.setMin(graphStartTime);
       xAxis.setMax(graphEndTime);
        setupYAxis(graphFormat.getYAxisFormat(), yAxis);

        this.update();
        this.setBatched(false);
     }

    /**
    *  Show the graph's axes
    */
    public void showGraphAxes()
    {
        if(((ChartInteriorRegion)getChartArea().getYAxis(0)).isVisible())
        {
            ((ChartInteriorRegion)getChartArea().getYAxis(0)).setVisible(false);
            ((ChartInteriorRegion)getChartArea().getXAxis(0)).setVisible(false);
            graphFormat.setShowGraphAxes(false);
        }
        else
        {
            ((ChartInteriorRegion)getChartArea().getYAxis(0)).setVisible(true);
            ((ChartInteriorRegion)getChartArea().getXAxis(0)).setVisible(true);
            graphFormat.setShowGraphAxes(true);
        }
        this.update();
    }

    /**
    *  Show the graph's footer
    */
    public void showGraphFooter()
    {
        if(getFooter().isVisible())
        {
            getFooter().setVisible(false);
            graphFormat.getFooterFormat().setShowFooter(false);
        }
        else
        {
            getFooter().setVisible(true);
            graphFormat.getFooterFormat().setShowFooter(true);
        }
        this.update();
    }

    /**
    *  Show the graph's grids
    */
    public void showGraphGrids()
    {
         JCAxis xAxis = getChartArea().getXAxis(0);
        JCAxis yAxis = getChartArea().getYAxis(0);
        if(yAxis.isGridVisible())
        {
            yAxis.setGridVisible(false);
            xAxis.setGridVisible(false);
            graphFormat.setShowGraphGrids(false);
        }
        else
        {
            yAxis.setGridVisible(true);
            xAxis.setGridVisible(true);
            graphFormat.setShowGraphGrids(true);
        }
        this.update();
    }

    /**
    *  Show the graph's header
    */
    public void showGraphHeader()
    {
        if(getHeader().isVisible())
        {
            getHeader().setVisible(false);
            graphFormat.getHeaderFormat().setShowHeader(false);
        }
        else
        {
            getHeader().setVisible(true);
            graphFormat.getHeaderFormat().setShowHeader(true);
        }
        this.update();
    }

    /**
    *  Show the graph's legend
    */
    public void showGraphLegend()
    {
        if(getLegend().isVisible())
        {
            ((JComponent)getLegend()).setVisible(false);
            graphFormat.getLegendFormat().setShowLegend(false);
        }
        else
        {
            ((JComponent)getLegend()).setVisible(true);
            graphFormat.getLegendFormat().setShowLegend(true);
        }
        this.update();
    }
     /**
    *  Stop all the "requester" threads running for this graph.  <u>Not to be Publicly Documented</u>
    */
    public void shutdown()
    {
        UcDDL.logDebugMessage("stopping all graph threads .... ");
        for(int i = 0; i < lineInfo.size(); i++)
        {
            CvGraphLineInfo lInfo = (CvGraphLineInfo) lineInfo.elementAt(i);
            // Threads are stopped with Thread.stop. Afterwards lineInfo, model data, series labels
            // and line formats are all empty, so getURLsInOne returns nothing until lines are
            // added again.
            if(lInfo.getRequesterThread() != null) lInfo.getRequesterThread().stop();
        }
        lineInfo.removeAllElements();
        graphModel.removeAllData();
        graphModel.removeSeriesLabels();
        graphFormat.removeAllLines();
    }
    /**
    * Toggle between live and paused data updates and record the state in the graph format.
    */
    public void switchDataState()
    {
        // Mirrors the thread handling in resetAllOtherFormats and records the new state, so a
        // saved configuration keeps it.
        if(liveData)
        {
            for(int i = 0; i < lineInfo.size(); i++)
            {
                CvGraphLineInfo lInfo = (CvGraphLineInfo) lineInfo.elementAt(i);
                Thread thread = lInfo.getRequesterThread();
                if(thread != null)thread.suspend();
            }
            liveData = false;
        }
        else
        {
            for(int i = 0; i < lineInfo.size(); i++)
            {
                CvGraphLineInfo lInfo = (CvGraphLineInfo) lineInfo.elementAt(i);
                Thread thread = lInfo.getRequesterThread();
                if(thread != null)thread.resume();
            }
            liveData = true;
        }
        graphFormat.setDataState(liveData);
    }

    private boolean zoomOrTranslated()
    {
        // Any difference between the stored window and the live axis range counts as a zoom or
        // translation, and receiveGraphData then stops scrolling the axis. endZoomOrTranslate and
        // makeSureXAxisNotScroll put the stored window back, which turns scrolling on again.
        if(graphStartTime != getXMinValue() || graphEndTime != getXMaxValue())
            return true;
        return false;
    }

    /*
     * Notify the raw data source when the exception reports a timeout.
     */
    public void checkForTimeout(SMAPIException SMAPIEXC)
    {
        // Reason code 4 is treated as a timeout. origDataSource must be set, because it receives
        // the notification.
        if(SMAPIEXC.getReasonCode() == 4)
        {
             origDataSource.launchTimeoutNotification("cfgserver");
        }
    }
    public int getBorderType()
    {
        return graphBorderType;
    }

    public int getChartAreaBorderType()
    {
        return chartAreaBorderType;
    }

    public Border getBorder(String type)
    {
        // type must not be null. Any name not listed gives an empty border, the same as "none".
        if(type.equals("none"))
            return new EmptyBorder(0, 0, 0, 0);
        else if(type.equals("plain"))
                return new LineBorder(Color.lightGray);
        else if(type.equals("etchedin"))
            return new EtchedBorder(EtchedBorder.LOWERED);
        else if(type.equals("etchedout"))
                return new EtchedBorder(EtchedBorder.RAISED);
          else if(type.equals("in"))
            return new BevelBorder(BevelBorder.LOWERED);
        else if(type.equals("out"))
                return new BevelBorder(BevelBorder.RAISED);
        else return new EmptyBorder(0, 0, 0, 0);
    }
}
