/*
 * Connects a CvGraph chart to its editing dialogs: the header, footer, axis-label, legend, border,
 * style and axes editors, plus the dialogs that save, open, delete and apply graphs and templates.
 * The host sets the graph, one editor or file manager, the menu check items, the OK button and an
 * edit-type string through the setters. It then calls init(), which fills the chosen editor from
 * the graph's current state and hooks listeners onto its fields. OK or Apply starts a new thread
 * whose run() pushes the editor's configuration back into the graph. All messages, beeps and
 * window closing go through the registered service provider by service name. Each apply step sets
 * the shared success flag, which run() combines with closeOnSuccess to decide whether to close the
 * window.
 */
package com.sun.symon.base.console.views.graph;

import com.klg.jclass.chart.ChartInteriorRegion;
import com.klg.jclass.chart.ChartText;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.util.legend.JCLegend;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.console.tools.editor.CtMarginPanel;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Besides acting as the service manager, the instance registers itself on the editors' fields:
 * typing clears the message line, and Enter in a name field or file list asks the provider for the
 * "enterKey" service.
 */
public class CvGraphManager implements AwxServiceManager, Runnable, KeyListener, ActionListener, DocumentListener {
    /**
     * Set by registerServiceProvider and used for every "message", "messageBell", "enterKey" and
     * "destroyWindow" request, so it must be registered before init() or any listener runs.
     */
    private AwxServiceProvider SvcProvider = null;
    private CvGraph graph = null;
    /**
     * Picks which init and apply branch runs. A value that matches no branch makes init() sync the
     * check menu items instead, and makes run() apply nothing.
     */
    private String editType = "";
    private CvTitleEditor headerEditor;
    private CvTitleEditor footerEditor;
    private CvLabelEditor xLabelEditor;
    private CvLabelEditor yLabelEditor;
    private CvLegendEditor legendEditor;
    private CvBordersEditor borderEditor;
    private CvStyleEditor styleEditor;
    private CvAxisEditor axesEditor;
    private CvGraphSaveManager saveTemManager;
    private CvGraphSaveManager saveGraphManager;
    private CvGraphOpenManager openGraphManager;
    private CvGraphOpenManager deleteGraphManager;
    private CvGraphOpenManager applyTemManager;
    private CvGraphOpenManager deleteTemManager;
    /**
     * Written by the apply step that run() dispatches to, and read at the end of run(). Its
     * initial true lets run() close the window when the edit type matches no branch.
     */
    private boolean success = true;
    private JTextField fileName;
    private JList fileList;
    private JCheckBoxMenuItem showHeader;
    private JCheckBoxMenuItem showFooter;
    private JCheckBoxMenuItem showTitle;
    private JCheckBoxMenuItem showAxes;
    private JCheckBoxMenuItem showGrids;
    private JCheckBoxMenuItem showLegend;
    private JCheckBoxMenuItem liveDataItem;
    /**
     * True for OK and false for Apply, so Apply leaves the editor window open even when the change
     * succeeds.
     */
    private boolean closeOnSuccess = true;
    /**
     * Overwrite confirmations: the first is used for saved graphs, the second for templates.
     */
    private NewDialog confirmDialog1;
    private NewDialog confirmDialog2;
    /**
     * These names are kept in fields because the Yes listeners run after the save method has
     * returned and must overwrite the name entered at save time.
     */
    private String temName;
    private String graName;

    /**
     * The confirmation buttons are created once per manager and reused by every overwrite dialog
     * it opens. Their labels come from translated resource keys.
     */
    private JButton yes1 = new JButton(UcInternationalizer.translateKey("base.console.views.graph.Graph:overwriteButt"));
    private JButton yes2 = new JButton(UcInternationalizer.translateKey("base.console.views.graph.Graph:overwriteButt"));
    private JButton cancel1 = new JButton(UcInternationalizer.translateKey("base.console.views.graph.Graph:cancelButt"));
    private JButton cancel2 = new JButton(UcInternationalizer.translateKey("base.console.views.graph.Graph:cancelButt"));
    private String warn = UcInternationalizer.translateKey("base.console.views.graph.Graph:warn");
    private String overT = UcInternationalizer.translateKey("base.console.views.graph.Graph:overwriteT");
    private String overG = UcInternationalizer.translateKey("base.console.views.graph.Graph:overwriteG");
    /**
     * Disabled by the open, delete and apply-template initialisers when there are no names to
     * choose from.
     */
    private javax.swing.JButton okButt;

    /**
     * Fires for Enter in the file-name fields registered by initSaveGraph and initSaveTem, and
     * hands the key to the provider as "enterKey".
     */
    public void actionPerformed(ActionEvent evt) {
	SvcProvider.triggerService("enterKey");
    }
    /**
     * Does nothing without a graph. Otherwise it runs run() on a new thread with closeOnSuccess
     * off, so the window stays open after the change.
     */
    public void applyPressed() {
	if (graph == null)
	    return;
	closeOnSuccess = false;
	new Thread(this, "apply pressed").start();
    }
    /**
     * Each change to a watched editor field clears the message line, so an earlier error does not
     * stay on screen while the user corrects input.
     */
    public void changedUpdate(DocumentEvent evt) {
	 clearMessage();
    }
    public void insertUpdate(DocumentEvent evt) {
	 clearMessage();
    }
    public void removeUpdate(DocumentEvent evt) {
	 clearMessage();
    }
    /**
     * The message service is sent a single empty string, which replaces the current message.
     */
    private void clearMessage() {
	String[] parms = {""};
	SvcProvider.triggerService("message", parms);
    }
    /**
     * Same as applyPressed, except closeOnSuccess is on, so run() closes the window when the apply
     * step reports success.
     */
    public void okPressed() {
	if (graph == null)
	    return;
	closeOnSuccess = true;
	new Thread(this, "ok pressed").start();
    }
    /**
     * Closes the window without applying anything held in the editor.
     */
    public void cancelPressed() {
	SvcProvider.triggerService("destroyWindow");
    }
    /**
     * Needs the graph and the editor matching editType to be set first, because every branch
     * dereferences them and, unlike okPressed, this method has no null check on graph.
     */
    public void init() {
	if (editType.equals("header"))
	    initHeader();
	else if (editType.equals("xlabel"))
	    initXLabel();
	else if (editType.equals("footer"))
	    initFooter();
	else if (editType.equals("ylabel"))
	    initYLabel();
	else if (editType.equals("legend"))
	    initLegend();
	else if (editType.equals("border"))
	    initBorder();
	else if (editType.equals("style"))
	    initStyle();
	else if (editType.equals("savetem"))
	    initSaveTem();
	else if (editType.equals("savegraph"))
	    initSaveGraph();
	else if (editType.equals("opengraph"))
	    initOpenGraph();
	else if (editType.equals("deletegraph"))
	    initDeleteGraph();
	else if (editType.equals("deletetem"))
	    initDeleteTem();
	else if (editType.equals("applytem"))
	    initApplyTem();
	else if (editType.equals("axes"))
	    initAxes();
	else {
	    // The branch for the graph window itself: it syncs the check menu items and, when the
	    // graph holds history data, shows a translated notice with a bell.
	    resetCheckMenuItems();
	    if (graph.hasHistoryData()) {
		String[] parms = new String[1];
		parms[0] = UcInternationalizer.translateKey("base.console.views.graph.Graph:hasHistoricalData");
		SvcProvider.triggerService("messageBell", parms);
	    }
	}
    }
    /**
     * The graph's current X and Y configurations are loaded first. An invalid configuration is
     * only logged, so the editor keeps whatever values it already had. Then this manager listens
     * on the eight numeric and label fields.
     */
    private void initAxes() {
	String xConfig = graph.getGraphFormat().getXAxisFormat().getConfiguration();
	String yConfig = graph.getCurrentYAxisConfiguration();
	try {
	    axesEditor.setXConfiguration(xConfig);
	    axesEditor.setYConfiguration(yConfig);
	}catch (CvGraphInvalidInputException e) { 
	    UcDDL.logDebugMessage("CvGraphManager::initAxes  " + e.getMessage());
	}
	axesEditor.getXGridField().getDocument().addDocumentListener(this); 
	axesEditor.getMinutesField().getDocument().addDocumentListener(this);
	axesEditor.getXTickField().getDocument().addDocumentListener(this);
	axesEditor.getYGridField().getDocument().addDocumentListener(this);
	axesEditor.getMinField().getDocument().addDocumentListener(this);
	axesEditor.getMaxField().getDocument().addDocumentListener(this);
	axesEditor.getYLabelField().getDocument().addDocumentListener(this);
	axesEditor.getYTickField().getDocument().addDocumentListener(this);
	// Turning X autoscale off fills the manual fields from the chart's current X axis, with each
	// value divided by 60. A span of 3600 gives 60, and 3599 gives 59 because of integer division.
	// A tick spacing of 300 gives 5.0. Turning autoscale back on disables the fields.
	axesEditor.getXAutoScale().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
		if (!axesEditor.getXAutoScale().isSelected()) {
		    JCAxis xAxis = ((JCChart)graph).getChartArea().getXAxis(0);
		    Double min = new Double(xAxis.getMax() - xAxis.getMin());
		    axesEditor.updateXFields(min.intValue()/60, 
			xAxis.getTickSpacing()/60.0, xAxis.getGridSpacing()/60.0);
		} 
		else { 
		    axesEditor.disableXFields();
		}
	    }
	});
	// Turning Y autoscale off copies the chart's current Y min, max, numbering, tick and grid
	// spacing into the fields unchanged. Turning it back on disables them.
	axesEditor.getAutoScale().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
		if (!axesEditor.getAutoScale().isSelected()) {
		    JCAxis yAxis = ((JCChart)graph).getChartArea().getYAxis(0);
		    axesEditor.updateYFields(yAxis.getMin(), yAxis.getMax(), 
			yAxis.getNumSpacing(), yAxis.getTickSpacing(), yAxis.getGridSpacing());
		} 
		else { 
		    axesEditor.disableYFields();
		} 
	    } 
	});
    }
    /**
     * The legend texts are laid out at even indexes, each paired with a label, and only the first
     * pair carries the description label. A separator follows them. With three texts, the pairs go
     * at 0, 2 and 4 and the separator at 6.
     */
    private void initSaveGraph() { 
	String[] graphList = graph.getAllGraphs();
	saveGraphManager.setDescription(UcInternationalizer.translateKey("base.console.views.graph.Graph:graphname"));
	saveGraphManager.setListDescription(UcInternationalizer.translateKey("base.console.views.graph.Graph:existgraphs"));
	String[] texts = graph.getLegendTexts();
	for (int i=0; i<texts.length; i++) {
	    if (i==0)
		saveGraphManager.addTwo(0, new JLabel(saveGraphManager.getDescLabel()), new JLabel(texts[i]));
	    else
		saveGraphManager.addTwo(2*i, new JLabel(""), new JLabel(texts[i]));
	}
	saveGraphManager.addOne(2*texts.length, new JSeparator());
	// Existing graph names are listed only when there are any, so an empty or null result leaves
	// the list untouched.
	if (graphList != null && graphList.length != 0)
	    saveGraphManager.setFileNames(graphList);
	// The name field gets Enter (through actionPerformed) and key handling (through keyTyped),
	// which clears stale messages as the user types.
	this.fileName = saveGraphManager.getFileNameField();
	this.fileName.addActionListener(this);
	this.fileName.addKeyListener(this);
    }
    /**
     * With no saved graphs, OK is disabled and a bell message explains why. Otherwise the names
     * fill the list, and Enter typed in the list confirms through keyTyped.
     */
    private void initDeleteGraph() { 
	String[] graphList = graph.getAllGraphs();
	deleteGraphManager.setDescription(UcInternationalizer.translateKey("base.console.views.graph.Graph:savedgraphs"));
	if (graphList == null || graphList.length == 0) {
	    okButt.setEnabled(false);
	    String[] parms = new String[1];
	    parms[0] = UcInternationalizer.translateKey("base.console.views.graph.Graph:noGraphs");
	    SvcProvider.triggerService("messageBell", parms);
	}
	else { 
	    if (graphList.length != 0) { 
		deleteGraphManager.setFileNames(graphList);
	    }
	    this.fileList = this.deleteGraphManager.getFileList();
	    fileList.addKeyListener(this);
	}
    }
    /**
     * Works like initDeleteGraph, but on templates: an empty result disables OK, and otherwise the
     * template names go into the list, which then takes key handling.
     */
    private void initApplyTem() { 
	String[] temList = graph.getAllTemplates();
	applyTemManager.setDescription(UcInternationalizer.translateKey("base.console.views.graph.Graph:availabletemplates"));
	if (temList == null || temList.length == 0) {
	    okButt.setEnabled(false);
	    String[] parms = new String[1];
	    parms[0] = UcInternationalizer.translateKey("base.console.views.graph.Graph:noTemplates");
	    SvcProvider.triggerService("messageBell", parms);
	}
	else { 
	    applyTemManager.setFileNames(temList);
	    this.fileList = this.applyTemManager.getFileList();
	    this.fileList.addKeyListener(this);
	}
    }
    /**
     * Same pattern as initApplyTem, feeding the template-delete manager.
     */
    private void initDeleteTem() { 
	String[] temList = graph.getAllTemplates();
	deleteTemManager.setDescription(UcInternationalizer.translateKey("base.console.views.graph.Graph:savedtemplates"));
	if (temList == null || temList.length == 0) {
	    okButt.setEnabled(false);
	    String[] parms = new String[1];
	    parms[0] = UcInternationalizer.translateKey("base.console.views.graph.Graph:noTemplates");
	    SvcProvider.triggerService("messageBell", parms);
	}
	else { 
	    if (temList.length != 0) { 
		deleteTemManager.setFileNames(temList);
	    }
	    this.fileList = this.deleteTemManager.getFileList();
	    this.fileList.addKeyListener(this);
	}
    }
    /**
     * Lists the existing template names, if any, and wires the name field for Enter and typing. No
     * description text is set here.
     */
    private void initSaveTem() { 
	String[] temList = graph.getAllTemplates(); 
	if (temList.length != 0) 
	    saveTemManager.setFileNames(temList);
	this.fileName = saveTemManager.getFileNameField();
	this.fileName.addActionListener(this);
	this.fileName.addKeyListener(this);
    }
    /**
     * Same pattern as initDeleteGraph, feeding the open manager. The list's key listener lets
     * Enter open the selected graph.
     */
    private void initOpenGraph() {
	String[] graphList = graph.getAllGraphs(); 
	openGraphManager.setDescription(UcInternationalizer.translateKey("base.console.views.graph.Graph:availablegraphs"));
	if (graphList == null || graphList.length == 0) {
	    okButt.setEnabled(false);
	    String[] parms = new String[1];
	    parms[0] = UcInternationalizer.translateKey("base.console.views.graph.Graph:noGraphs");
	    SvcProvider.triggerService("messageBell", parms);
	}
	else { 
	    openGraphManager.setFileNames(graphList);
	    this.fileList = this.openGraphManager.getFileList();
	    this.fileList.addKeyListener(this);
	}
    }
    /**
     * Copies seven display flags from the graph into the menu check items. It also runs after
     * opening a graph or applying a template, because those can change what is shown. Every item
     * setter must have been called with a valid item.
     */
    private void resetCheckMenuItems() {
	showHeader.setState(graph.getHeaderShown()); 
	showFooter.setState(graph.getFooterShown()); 
	showTitle.setState(graph.getTitleShown());
	showAxes.setState(graph.getAxesShown());
	showLegend.setState(graph.getLegendShown());
	showGrids.setState(graph.getGridShown());
	liveDataItem.setState(graph.getDataState());
    }
    /**
     * The style comes from the chart type of the chart's first data view.
     */
    private void initStyle() {
	int style = (((JCChart)graph).getDataView(0)).getChartType(); 
	styleEditor.setStyle(style);
    }

    /**
     * Loads the outer and chart-area border types, then listens on both width fields so edits
     * clear the message line.
     */
    private void initBorder() {
	borderEditor.setBorderType(graph.getBorderType(), graph.getChartAreaBorderType());
	borderEditor.getInsideWidthField().getDocument().addDocumentListener(this);
	borderEditor.getOutsideWidthField().getDocument().addDocumentListener(this);
    }

    /**
     * Font, text and visibility are read straight from the chart's footer component. Border type,
     * width and orientation come from the graph's stored footer format.
     */
    private void initFooter() {
	JLabel labPtr = (JLabel)((JCChart)graph).getFooter(); 

	footerEditor.setTitleFont(labPtr.getFont()); 
	footerEditor.setTitleText(labPtr.getText());
        footerEditor.setShowTitle(labPtr.isVisible());
	footerEditor.setBorderType(graph.getGraphFormat().getFooterFormat().getBorderTypeNumber());
	footerEditor.setBorderWidth(graph.getGraphFormat().getFooterFormat().getBorderWidth());
	footerEditor.setTitleOrientation(graph.getGraphFormat().getFooterFormat().getOrientationNumber());
	footerEditor.getBorderWidthField().getDocument().addDocumentListener(this);
	footerEditor.getBorderWidthField().getDocument().addDocumentListener(this);
    }
    /**
     * Same as initFooter, but for the header component and header format.
     */
    private void initHeader() {
	JLabel labPtr = (JLabel)((JCChart)graph).getHeader(); 

	headerEditor.setTitleFont(labPtr.getFont()); 
	headerEditor.setTitleText(labPtr.getText());
        headerEditor.setShowTitle(labPtr.isVisible());
	headerEditor.setBorderType(graph.getGraphFormat().getHeaderFormat().getBorderTypeNumber());
	headerEditor.setBorderWidth(graph.getGraphFormat().getHeaderFormat().getBorderWidth());
	headerEditor.setTitleOrientation(graph.getGraphFormat().getHeaderFormat().getOrientationNumber());
	headerEditor.getBorderWidthField().getDocument().addDocumentListener(this);

    }
    /**
     * Font, anchor and visibility are read from the chart's legend component, the entry texts from
     * the graph, and the border settings from the stored legend format.
     */
    private void initLegend() {
	JCLegend legPtr = ((JCChart)graph).getLegend();
	String[] texts = graph.getLegendTexts();

	legendEditor.setLegendFont(((Component)legPtr).getFont());
	legendEditor.setLegendTexts(texts);
	legendEditor.setLegendSite(legPtr.getAnchor());
	legendEditor.setBorderType(graph.getGraphFormat().getLegendFormat().getBorderTypeNumber());
	legendEditor.setBorderWidth(graph.getGraphFormat().getLegendFormat().getBorderWidth());
        legendEditor.setShowLegend(((Component)legPtr).isVisible());
    }

    /**
     * Reads the X axis title of the chart's first data view. Font, text and rotation come through
     * its ChartText view, placement from the axis title, and visibility through its
     * ChartInteriorRegion view.
     */
    private void initXLabel() {
	JCAxisTitle labPtr = ((JCChart)graph).getDataView(0).getXAxis().getTitle(); 

	xLabelEditor.setLabelFont(((ChartText)labPtr).getFont());
	xLabelEditor.setLabelText(((ChartText)labPtr).getText());
	xLabelEditor.setLabelOrientation(((ChartText)labPtr).getRotation());
	xLabelEditor.setLabelSite(labPtr.getPlacement());
        xLabelEditor.setShowLabel(((ChartInteriorRegion)labPtr).isVisible());
    }
    /**
     * Same as initXLabel, using the first data view's Y axis title.
     */
    private void initYLabel() {
	JCAxisTitle labPtr = ((JCChart)graph).getDataView(0).getYAxis().getTitle(); 

	yLabelEditor.setLabelFont(((ChartText)labPtr).getFont());
	yLabelEditor.setLabelText(((ChartText)labPtr).getText());
	yLabelEditor.setLabelOrientation(((ChartText)labPtr).getRotation());
	yLabelEditor.setLabelSite(labPtr.getPlacement());
        yLabelEditor.setShowLabel(((ChartInteriorRegion)labPtr).isVisible());
    }

    public void keyPressed(KeyEvent event) {}
    public void keyReleased(KeyEvent event) {}
    /**
     * Only Enter typed in the file list is forwarded as "enterKey". Any other typed key clears the
     * message line, including Enter in a name field, which reaches actionPerformed separately.
     */
    public void keyTyped(KeyEvent event) {
	if (event.getKeyChar() == '\n' && event.getSource() == fileList)
	    SvcProvider.triggerService("enterKey");
	else {
	    String[] parms = {""};
	    SvcProvider.triggerService("message", parms);
	}
    }
    /**
     * The provider must be set before init() or any listener runs, since nearly every path uses
     * it.
     */
    public void registerServiceProvider(AwxServiceProvider s) { 
	SvcProvider = s; 
    }  
    /**
     * Runs on the thread started by okPressed or applyPressed and dispatches on editType to the
     * step that writes the editor's values into the graph or performs the file action.
     */
    public void run() {
	if (editType.equals ("header"))
	    resetHeader();
	else if (editType.equals ("footer"))
	    resetFooter();
	else if (editType.equals ("xlabel"))
	    resetXLabel();
	else if (editType.equals ("ylabel"))
	    resetYLabel();
	else if (editType.equals ("legend"))
	    resetLegend();
	else if (editType.equals ("border"))
	    resetBorder();
	else if (editType.equals ("style"))
	    resetStyle();
	else if (editType.equals("savetem")) 
	    saveTemplate();
	else if (editType.equals("savegraph")) 
	    saveGraph();
	else if (editType.equals("opengraph")) 
	    openGraph();
	else if (editType.equals("deletegraph")) 
	    deleteGraph();
	else if (editType.equals("deletetem"))
	    deleteTem();
	else if (editType.equals("applytem"))
	    applyTem();
	else if (editType.equals("axes"))
	    resetAxes();
	// The window closes only for OK and only when the step left success true. A save that opened
	// an overwrite dialog sets success false, so the editor stays open under the dialog.
	if (closeOnSuccess && success)
	    SvcProvider.triggerService("destroyWindow");
    }
    /**
     * The X and Y configuration strings are joined with "|", so "x" and "y" are sent as "x|y".
     * Invalid input shows the graph's own message, and any other exception shows a fixed text.
     */
    private void resetAxes() {
	String xConfig = axesEditor.getXConfiguration();
    	String yConfig = axesEditor.getYConfiguration();
	try { 
	    graph.setAxisConfiguration(xConfig+"|"+yConfig);
	    success = true;
	} 
	catch(CvGraphInvalidInputException e) {
	    success = false;
	    String[] parms = new String[1];
	    parms[0] = e.getMessage();
	    SvcProvider.triggerService("messageBell", parms);
	} 
	catch(Exception e) {
	    success = false;
	    String[] parms = new String[1];
	    parms[0] = " resetting axes failed";
	    SvcProvider.triggerService("messageBell", parms);
	}

    }
    /**
     * Opens the chosen name under the graph's user id. The check items are resynced whether or not
     * the open worked.
     */
    private void openGraph() {
	String user = graph.getGraphUserId();
	String name = openGraphManager.getFileName();
	try { 
	    graph.openGraph(user, name);
	    success = true;
	} 
	catch(CvGraphInvalidInputException e) {
	    success = false;
	    String[] parms = new String[1];
	    parms[0] = e.getMessage();
	    SvcProvider.triggerService("messageBell", parms);
	} 
	resetCheckMenuItems();
    }
    /**
     * Any exception from the delete is not caught here. When the call returns normally, the step
     * counts as a success.
     */
    private void deleteGraph() {
	String user = graph.getGraphUserId();
	String name = deleteGraphManager.getFileName(); 
	graph.deleteGraph(user, name);
	success = true;
    }
    /**
     * Like openGraph, but applies a template and then resyncs the check items.
     */
    private void applyTem() {
	String user = graph.getGraphUserId();
	String name = applyTemManager.getFileName();
	try { 
	    graph.applyTemplate(user, name);
	    success = true;
	} 
	catch(CvGraphInvalidInputException e) {
	    success = false;
	    String[] parms = new String[1];
	    parms[0] = e.getMessage();
	    SvcProvider.triggerService("messageBell", parms);
	} 
	resetCheckMenuItems();
    }
    /**
     * Like deleteGraph, but for templates.
     */
    private void deleteTem() {
	String user = graph.getGraphUserId();
	String name = deleteTemManager.getFileName();
	graph.deleteTemplate(user, name);
	success = true;
    }
    /**
     * The name is checked in order: first for ASCII, then for allowed characters, and each failure
     * rings with its own translated message. A false return from saveTemplate is handled as a name
     * that already exists, and it opens the overwrite confirmation.
     */
    private void saveTemplate() {
	temName = saveTemManager.getFileName();
	if (!UcListUtil.isAsciiString(temName)) {
	    success = false;
	    String str = UcInternationalizer.translateKey("base.console.views.graph.Graph:temAscii");
	    String[] parms = new String[1];
	    parms[0] = str;
	    SvcProvider.triggerService("messageBell", parms);
	    return;
	}
	if (!validFileName(temName)) {
	    success = false;
	    String str = UcInternationalizer.translateKey("base.console.views.graph.Graph:invalidTemp");
	    String[] parms = new String[1];
	    parms[0] = str;
	    SvcProvider.triggerService("messageBell", parms);
	    return;
	}
	try {
	    if (!graph.saveTemplate(temName)) {
		success = false;
		
		// The dialog's owner is the window that holds the template save manager. getTopWindow
		// returns null when the manager is not inside a window.
		confirmDialog2 = new NewDialog(getTopWindow(saveTemManager), warn, false);
		JLabel text2 = new JLabel(overT);
		// Cancel only closes the confirmation. success is already false, so the editor window
		// stays open.
		cancel2.addActionListener(
		    new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
			    confirmDialog2.dispose();
			} 
		    }
		);
		// The two buttons sit side by side with a blank label as a spacer, under a separator at
		// the bottom. The overwrite text goes in the center.
		Container buttonPanel2 = new CtMarginPanel(new Insets (5, 0, 5, 0));
		buttonPanel2.add(yes2); 
		buttonPanel2.add(new JLabel("      ")); 
		buttonPanel2.add(cancel2); 
		Container topPanel2 = new CtMarginPanel(new Insets (5, 0, 5, 0));
		topPanel2.setLayout(new BorderLayout());
		topPanel2.add("North", new JSeparator());
		topPanel2.add("Center", buttonPanel2);
		Container midPanel2 = new CtMarginPanel(new Insets (10, 0, 0, 0));
		midPanel2.add(text2);
		confirmDialog2.getContentPane().add("Center", midPanel2);
		confirmDialog2.getContentPane().add("South", topPanel2);
		confirmDialog2.pack();
		confirmDialog2.show();
		// Yes overwrites the template, then closes both the confirmation and the editor window. A
		// failed overwrite is reported and the editor window stays open.
		yes2.addActionListener(  
		    new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
	 		    try {
			        graph.overwriteTemplate(temName);
		  	    } 
			    catch (SMAPIException exep) {
				UcDDL.logDebugMessage("CvGraphManager -- failed to overwrite temp");
				confirmDialog2.dispose();
				String[] parms = {exep.getMessage()};
				SvcProvider.triggerService("messageBell", parms);
				return;
		  	    } 
		  	    confirmDialog2.dispose();
			    SvcProvider.triggerService("destroyWindow");
			}
	    	    }
	        );
	    }
	    else 
	        success = true;
	} 
	catch (SMAPIException e) {
	    // An SMAPIException from the first save attempt shows its message with a bell and leaves
	    // the window open.
	    success = false;
	    String[] parms = new String[1];
	    parms[0] = e.getMessage();
	    SvcProvider.triggerService("messageBell", parms);
	}
    }

    /**
     * Follows getParent() from the component up to the first Window and returns it. It returns
     * null when the chain reaches the top without one, or when comp is null.
     */
    private Window getTopWindow(Component comp) { 
	//walk up until top window reached 
	Component parent=comp; 
	while (parent != null) { 
	    if (parent instanceof Window) 
		return (Window) parent;
	    else 
		parent = parent.getParent();
	}
	return null; 
    }
    /**
     * Accepts only a non-empty name that contains none of the listed characters, a space included.
     * "cpu_load" passes, while "cpu load" and "a#b" fail, and null or "" fail at once.
     */
    private boolean validFileName(String name) { 
	if (name == null || name.length() == 0) 
	    return false; 
	if ((name.indexOf("\"") == -1) &&
	    (name.indexOf("\\") == -1) &&
	    (name.indexOf("<") == -1) &&
	    (name.indexOf(">") == -1) &&
	    (name.indexOf("#") == -1) &&
	    (name.indexOf("%") == -1) &&
	    (name.indexOf("{") == -1) &&
	    (name.indexOf("}") == -1) &&
	    (name.indexOf("|") == -1) &&
	    (name.indexOf("^") == -1) &&
	    (name.indexOf("~") == -1) &&
	    (name.indexOf("`") == -1) &&
	    (name.indexOf("[") == -1) &&
	    (name.indexOf("]") == -1)&&
	    (name.indexOf(" ") == -1))
		return true;   
	return false;
    }
    /**
     * Follows the same validation, save and overwrite-confirmation sequence as saveTemplate, using
     * the graph messages and confirmDialog1.
     */
    private void saveGraph() { 
	graName = saveGraphManager.getFileName();
	if (!UcListUtil.isAsciiString(graName)) {
	    success = false;
	    String str = UcInternationalizer.translateKey("base.console.views.graph.Graph:graAscii");
	    String[] parms = new String[1];
	    parms[0] = str;
	    SvcProvider.triggerService("messageBell", parms);
	    return;
	}
	if (!validFileName(graName)) {
	    success = false;
	    String str = UcInternationalizer.translateKey("base.console.views.graph.Graph:invalidGraph");
	    String[] parms = new String[1];
	    parms[0] = str;
	    SvcProvider.triggerService("messageBell", parms);
	    return;
	}
	try {
	    if (!graph.saveGraph(graName)) {
		success = false;

		// The owner is the window holding the graph save manager, or null when it is not inside a
		// window.
		confirmDialog1 = new NewDialog(getTopWindow(saveGraphManager), warn, false);
		JLabel text1 = new JLabel(overG);

		// Cancel closes the confirmation and sets success false again, so the editor window stays
		// open.
		cancel1.addActionListener(
		    new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
			    confirmDialog1.dispose();
			    success = false;
			}
		    }
		);
		Container buttonPanel1 = new CtMarginPanel(new Insets (5, 0, 5, 0));
		buttonPanel1.add(yes1); 
		buttonPanel1.add(new JLabel("      ")); 
		buttonPanel1.add(cancel1); 
		Container topPanel1 = new CtMarginPanel(new Insets (5, 0, 5, 0));
		topPanel1.setLayout(new BorderLayout());
		topPanel1.add("North", new JSeparator());
		topPanel1.add("Center", buttonPanel1);
		Container midPanel1 = new CtMarginPanel(new Insets (10, 0, 0, 0));
		midPanel1.add(text1);
		confirmDialog1.getContentPane().add("Center", midPanel1);
		confirmDialog1.getContentPane().add("South", topPanel1);
		confirmDialog1.pack();
		confirmDialog1.show();

		// Yes overwrites the graph, then closes the confirmation and the editor window. A
		// failed overwrite is reported and keeps the editor window open.
		yes1.addActionListener(  
		    new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
	 		    try {
			        graph.overwriteGraph(graName);
		  	    } 
			    catch (SMAPIException exep) {
				UcDDL.logErrorMessage("CvGraphManager::saveGraph -- " + exep.toString());
				confirmDialog1.dispose();
				String[] parms = {exep.getMessage()};
				SvcProvider.triggerService("messageBell", parms);
				return;
		  	    } 
		  	    confirmDialog1.dispose();
			    SvcProvider.triggerService("destroyWindow");
			}
	    	    }
	        );
	   }
	   else 
	       success = true;
	} 
	catch (SMAPIException e) {
	    // An SMAPIException from the first save attempt is reported with a bell, and the window
	    // stays open.
	    success = false;
	    String[] parms = new String[1];
	    parms[0] = e.getMessage();
	    SvcProvider.triggerService("messageBell", parms);
	}
    }

    /**
     * The style editor's configuration string goes to the graph. Invalid input shows the graph's
     * own message, and other exceptions show a fixed text.
     */
    private void resetStyle() {
	String config = styleEditor.getConfiguration(); 	
	try { 
	    graph.setStyleConfiguration(config);
	    success = true;
	} 
	catch(CvGraphInvalidInputException e) {
	    success = false;
	    String[] parms = new String[1];
	    parms[0] = e.getMessage();
	    SvcProvider.triggerService("messageBell", parms);
	} 
	catch(Exception e) {
	    success = false;
	    String[] parms = new String[1];
	    parms[0] = " resetting type failed";
	    SvcProvider.triggerService("messageBell", parms);
	}
    } 
    /**
     * Only invalid-input failures are caught and reported here. Other exceptions from
     * setBorderConfiguration pass up to run().
     */
    private void resetBorder() {
	String config = borderEditor.getConfiguration(); 	
	try { 
	    graph.setBorderConfiguration(config);
	    success = true;
	} 
	catch(CvGraphInvalidInputException e) {
	    success = false;
	    String[] parms = new String[1];
	    parms[0] = e.getMessage();
	    SvcProvider.triggerService("messageBell", parms);
	} 
    } 
    /**
     * The footer's current visibility is copied into the editor before its configuration is read,
     * so the configuration sent to the graph carries the chart's existing visibility.
     */
    private void resetFooter() {
	Component labPtr = (JLabel)((JCChart)graph).getFooter();

        footerEditor.setShowTitle(labPtr.isVisible());					  

	String config = footerEditor.getFooterConfiguration(); 	
	String text = footerEditor.getTitleText();
	try { 
	    graph.setFooterConfiguration(text, config);
	    success = true;
	} 
	catch(CvGraphInvalidInputException e) {
	    success = false;
	    String[] parms = new String[1];
	    parms[0] = e.getMessage();
	    SvcProvider.triggerService("messageBell", parms);
	} 
	catch(Exception e) {
	    success = false;
	    String[] parms = new String[1];
	    parms[0] = " resetting type failed";
	    SvcProvider.triggerService("messageBell", parms);
	}
    } 
    /**
     * Same sequence as resetFooter, applied to the chart header and the header editor.
     */
    private void resetHeader() {
	Component labPtr = (JLabel)((JCChart)graph).getHeader();

        headerEditor.setShowTitle(labPtr.isVisible());					  

	String config = headerEditor.getHeaderConfiguration(); 	
	String text = headerEditor.getTitleText();
	try { 
	    graph.setHeaderConfiguration(text, config);
	    success = true;
	} 
	catch(CvGraphInvalidInputException e) {
	    success = false;
	    String[] parms = new String[1];
	    parms[0] = e.getMessage();
	    SvcProvider.triggerService("messageBell", parms);
	} 
	catch(Exception e) {
	    success = false;
	    String[] parms = new String[1];
	    parms[0] = " resetting header failed";
	    SvcProvider.triggerService("messageBell", parms);
	}
    } 
    /**
     * The legend's current visibility is copied into the editor before its configuration is read.
     * The selected entry index and its text are then sent with that configuration.
     */
    private void resetLegend() {
	Component labPtr = ((JCChart)graph).getLegend();

        legendEditor.setShowLegend(labPtr.isVisible());					  

	String config = legendEditor.getConfiguration(); 	
	int index = legendEditor.getSelectedIndex();
	String text = legendEditor.getText();
	try { 
	    graph.setLegendConfiguration(index, text, config);
	    success = true;
	} 
	catch(CvGraphInvalidInputException e) {
	    success = false;
	    String[] parms = new String[1];
	    parms[0] = e.getMessage();
	    SvcProvider.triggerService("messageBell", parms);
	} 
	catch(Exception e) {
	    success = false;
	    String[] parms = new String[1];
	    parms[0] = " resetting x label failed";
	    SvcProvider.triggerService("messageBell", parms);
	}
    } 
    /**
     * The current visibility of the first data view's X axis title is copied into the editor
     * before the configuration and label text are read and applied.
     */
    private void resetXLabel() {
	ChartInteriorRegion labPtr = ((JCChart)graph).getDataView(0).getXAxis().getTitle();
        xLabelEditor.setShowLabel(labPtr.isVisible());					  

	String config = xLabelEditor.getXConfiguration(); 	
	String text = xLabelEditor.getLabelText();
	try { 
	    graph.setXLabelConfiguration(text, config);
	    success = true;
	} 
	catch(CvGraphInvalidInputException e) {
	    success = false;
	    String[] parms = new String[1];
	    parms[0] = e.getMessage();
	    SvcProvider.triggerService("messageBell", parms);
	} 
	catch(Exception e) {
	    success = false;
	    String[] parms = new String[1];
	    parms[0] = " resetting x label failed";
	    SvcProvider.triggerService("messageBell", parms);
	}
    } 
    /**
     * Same sequence as resetXLabel, for the Y axis title.
     */
    private void resetYLabel() {
	ChartInteriorRegion labPtr = ((JCChart)graph).getDataView(0).getYAxis().getTitle();
        yLabelEditor.setShowLabel(labPtr.isVisible());					  

	String config = yLabelEditor.getYConfiguration(); 	
	String text = yLabelEditor.getLabelText();

	try { 
	    graph.setYLabelConfiguration(text, config);
	    success = true;
	} 
	catch(CvGraphInvalidInputException e) {
	    success = false;
	    String[] parms = new String[1];
	    parms[0] = e.getMessage();
	    SvcProvider.triggerService("messageBell", parms);
	} 
	catch(Exception e) {
	    success = false;
	    String[] parms = new String[1];
	    parms[0] = " resetting y label failed";
	    SvcProvider.triggerService("messageBell", parms);
	}
    } 
    /**
     * A value of another type is logged and stored as null. A null argument is stored as null
     * without a log entry.
     */
    public void setOkButton(Object obj) { 
	try { 
	    okButt = (JButton)obj;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("CvGraphManager -- invalid button instance");
	    okButt = null;
	}
    } 
    /**
     * When the argument is not a CvGraph, graph becomes null and okPressed and applyPressed do
     * nothing.
     */
    public void setGraphBean(Object b) { 
	try { 
	    graph = (CvGraph)b;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("CvGraphManager -- invalid graph instance");
	    graph = null;
	}
    } 
    /**
     * Each check-item setter works the same way: a value of the wrong type is logged and stored as
     * null. resetCheckMenuItems then needs every item to be non-null.
     */
    public void setGridsCheckMenuItem(Object b) { 
	try { 
	    showGrids= (JCheckBoxMenuItem)b;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("CvGraphManager -- invalid JCheckBoxMenuItem");
	    showGrids = null;
	}
    } 
    public void setDataStateCheckMenuItem(Object b) { 
	try { 
	    liveDataItem= (JCheckBoxMenuItem)b;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("CvGraphManager -- invalid JCheckBoxMenuItem");
	    liveDataItem = null;
	}
    } 
    public void setHeaderCheckMenuItem(Object b) { 
	try { 
	    showHeader= (JCheckBoxMenuItem)b;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("CvGraphManager -- invalid JCheckBoxMenuItem");
	    showHeader = null;
	}
    } 
    public void setFooterCheckMenuItem(Object b) { 
	try { 
	    showFooter= (JCheckBoxMenuItem)b;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("CvGraphManager -- invalid JCheckBoxMenuItem");
	    showFooter = null;
	}
    } 
    public void setLegendCheckMenuItem(Object b) { 
	try { 
	    showLegend= (JCheckBoxMenuItem)b;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("CvGraphManager -- invalid JCheckBoxMenuItem");
	    showLegend = null;
	}
    } 
    public void setTitleCheckMenuItem(Object b) { 
	try { 
	    showTitle= (JCheckBoxMenuItem)b;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("CvGraphManager -- invalid JCheckBoxMenuItem");
	    showTitle = null;
	}
    } 
    public void setAxesCheckMenuItem(Object b) { 
	try { 
	    showAxes= (JCheckBoxMenuItem)b;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("CvGraphManager -- invalid JCheckBoxMenuItem");
	    showAxes = null;
	}
    } 
    /**
     * The file and editor setters follow the same cast-or-null pattern. Only the instance matching
     * the chosen edit type is used by init() and run().
     */
    public void setSaveTemManager(Object instance) { 
	try { 
	    saveTemManager = (CvGraphSaveManager) instance;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("CvGraph: invalid graph instance");
	    saveTemManager = null;
	}
    } 
    public void setSaveGraphManager(Object instance) { 
	try { 
	    saveGraphManager = (CvGraphSaveManager) instance;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("CvGraph: invalid graph instance");
	    saveGraphManager = null;
	}
    } 
    public void setBorderEditor(Object instance) { 
	try { 
	    borderEditor = (CvBordersEditor) instance;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("borderEditor : invalid graph instance");
	    borderEditor = null;
	}
    } 
    public void setStyleEditor(Object instance) { 
	try { 
	    styleEditor = (CvStyleEditor) instance;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("styleEditor : invalid graph instance");
	    styleEditor = null;
	}
    } 
    public void setHeaderEditor(Object instance) {  
	try { 
	    headerEditor = (CvTitleEditor) instance;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("headerEditor : invalid graph instance");
	    headerEditor = null;
	}
    } 
    public void setFooterEditor(Object instance) {  
	try { 
	    footerEditor = (CvTitleEditor) instance;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("footerEditor : invalid graph instance");
	    footerEditor = null;
	}
    } 
    public void setLegendEditor(Object instance) {  
	try { 
	    legendEditor = (CvLegendEditor) instance;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("legendEditor : invalid graph instance");
	    legendEditor = null;
	}
    } 
    public void setAxesEditor(Object instance) {  
	try { 
	    axesEditor = (CvAxisEditor) instance;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("axisEditor : invalid axis editor instance");
	    axesEditor = null;
	}
    } 
    public void setXLabelEditor(Object instance) {  
	try { 
	    xLabelEditor = (CvLabelEditor) instance;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("xLabelEditor : invalid graph instance");
	    xLabelEditor = null;
	}
    } 
    public void setYLabelEditor(Object instance) { 
	try { 
	    yLabelEditor = (CvLabelEditor) instance;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("yLabelEditor : invalid graph instance");
	    yLabelEditor = null;
	}
    } 
    public void setOpenGraphManager(Object instance) { 
	try { 
	    openGraphManager = (CvGraphOpenManager) instance;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("openGraphManager : invalid graph instance");
	    openGraphManager = null;
	}
    } 
    public void setDeleteGraphManager(Object instance) { 
	try { 
	    deleteGraphManager = (CvGraphOpenManager) instance;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("deleteGraphManager : invalid graph instance");
	    deleteGraphManager = null;
	}
    } 
    public void setDeleteTemManager(Object instance) { 
	try { 
	    deleteTemManager = (CvGraphOpenManager) instance;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("deleteTemManager : invalid graph instance");
	    deleteTemManager = null;
	}
    } 
    /**
     * Must be set before init() and before OK or Apply, because both dispatch on this value.
     */
    public void setEditType(String str) { 
	editType = str;
    } 
    /**
     * Used by initApplyTem and applyTem for the list of templates and the chosen name.
     */
    public void setApplyTemManager(Object instance) { 
	try { 
	    applyTemManager = (CvGraphOpenManager) instance;
	} 
	catch (Exception e) {
	    UcDDL.logErrorMessage("applyTemManager : invalid graph instance");
	    applyTemManager = null;
	}
    } 
}
