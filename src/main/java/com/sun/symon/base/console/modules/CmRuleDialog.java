/*
 * Shows a module's alarm rules in a read-only table and, for the selected rule, its description,
 * parameter description and threshold values. The constructor only stores the request, module URL,
 * module key and rule array, then queues run() on the event thread to build the widgets and show
 * the dialog. Building the rule table's model calls getAttribute, which turns the rule array into
 * table rows and fills ruleVector in the same order. Selecting a row sets selectRule, and
 * valueChanged uses that index into ruleVector and the rule array to look up bundle texts and
 * re-query thresholds through getThreshold.
 */
package com.sun.symon.base.console.modules;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.console.SMUrlContext;
import com.sun.symon.base.client.module.SMModuleAlarmInfo;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Dialog to show module's rule definitions.
 */

public class CmRuleDialog extends JDialog implements ListSelectionListener, Runnable {
    // internationalization keys
    static final String CLOSE		="close";
    static final String ATTRIBUTE_NAME	="attributeName";
    static final String RULE_NAME	="ruleName";
    static final String CRITICAL	="critical";
    static final String ALERT		="alert";
    static final String CAUTION		="caution";
    static final String DETAIL		="detail";
    static final String DESCRIPTION     ="description";
    static final String THRESHOLDS      ="thresholds";
    static final String HELP		="help";
    static final String TITLE		="title";
    static final String THRESHOLD_NAME	="thresholdName";
    static final String THRESHOLD_VALUE ="thresholdValue";
    static final String RULE            ="Rule";
    static final String PARAM_DESC      = "paramDesc";
    static final String NORULE	        = "noRule";
    static final String ALARMS          = "Alarms";
    static final String RULE_DESC       = "ruledesc";
    
    private SMRawDataRequest req;
    private String modUrl;
    private String moduleKey;
    /**
     * Rules to list; may be null, as the three-argument constructor passes. Index i here matches
     * table row i and ruleVector element i.
     */
    private SMModuleAlarmInfo[] ruleInfo;

    // widgets
    private JLabel statusLabel;
    private JButton closeBtn, helpBtn;
    private JTable pageTable, thresTable;
    /**
     * Row index into ruleVector; it starts at 0, so the first threshold table built in run() shows
     * the first rule's thresholds.
     */
    private int selectRule;
    /**
     * Rebuilt by getAttribute; getThreshold and valueChanged read it by selectRule.
     */
    private Vector ruleVector;

    private JTextArea descArea, pDescArea;

    /* translate
     * @param	the name defined in ModuleBundle.properties
     * @return	translation
     */
    private String translate(String key) {
	return UcInternationalizer.translateKey("com.sun.symon.base.console.modules.ModuleBundle:" + key);
    }

    /* translate
     * @param	the name defined in ModuleBundle.properties & arguments
     * @return	translation
     */
    private String translate(String key, Object[] args) {
	// The bundle text is used as a MessageFormat pattern, so placeholders such as {0} are filled
	// from args in order.
	MessageFormat format = new MessageFormat("");
	format.applyPattern( translate(key) );
	return format.format(args);
    }

    /* Table model for the list of rules */
    class PageTableModel extends AbstractTableModel {
	/**
	 * Five columns: description, rule name, then critical, alert and caution values.
	 */
	String[] columnNames;
	Object[][] data;

	public PageTableModel(CmRuleDialog ruledig) {
	    columnNames = new String[] {translate(ATTRIBUTE_NAME),
	                                translate(RULE_NAME),
					translate(CRITICAL),
					translate(ALERT),
					translate(CAUTION)};
	    // A null data array is shown as zero rows, which is what getAttribute returns when there
	    // are no rules.
	    data=null;
	    // Calls getAttribute, which also refills ruleVector, so ruleVector must exist before this
	    // model is built.
	    data=ruledig.getAttribute();
	}

	void setNewData(Object[][] newData) {
	    data=newData;
	    fireTableChanged(new TableModelEvent(this));
	}

	public int getColumnCount() {
	    return columnNames.length;
	}
	
	public int getRowCount() {
	    return data == null?0:data.length;
	}
	
	public String getColumnName(int col) {
	    return columnNames[col];
	}
	
	public Object getValueAt(int row, int col) {
	    return data[row][col];
	}

	public boolean isCellEditable(int row, int col) {
	    return false;
	}
    }

    /* Table model for the thresholds of the selected rule */
    class thresTableModel extends AbstractTableModel {
	String[] columnNames;
	Object[][] data;
	
	/**
	 * Fetches thresholds for the rule at selectRule right away, so it must be built after the rule
	 * table model has filled ruleVector.
	 */
	public thresTableModel(CmRuleDialog ruledig) {
	    columnNames = new String[] {translate(THRESHOLD_NAME),
					translate(THRESHOLD_VALUE)};
	    data=null;
	    // Null from getThreshold (no rules, rCompare rule, or failed request) gives an empty
	    // table.
	    data=ruledig.getThreshold();
	}
	
	void setNewData(Object[][] newData) {
	    data=newData;
	    fireTableChanged(new TableModelEvent(this));
	}
	
	public int getColumnCount() {
	    return columnNames.length;
	}
	
	public int getRowCount() {
	    return data == null?0:data.length;
	}
	
	public String getColumnName(int col) {
	    return columnNames[col];
	}
	
	public Object getValueAt(int row, int col) {
	    return data[row][col];
	}

	public boolean isCellEditable(int row, int col) {
	    return false;
	}
    }
    
    /* Constructors; the dialog is built later on the event thread */
    public CmRuleDialog(SMRawDataRequest req, String title, String url) {
	this(req, title, url, null, null);
    }

    public CmRuleDialog(SMRawDataRequest req, String title, String url, String key, SMModuleAlarmInfo[] rules) {
	setTitle(new StringBuffer().append(translate(TITLE)).append(" ").append(title).toString());
	getAccessibleContext().setAccessibleDescription(
	    new StringBuffer().append(translate(TITLE)).append(title).toString());
	this.req = req;
	modUrl = url;
	ruleInfo = rules;
	// Only the part before the first colon is kept, as a prefix for bundle keys: "abc:xyz" becomes
	// "abc", and null becomes "".
	moduleKey = key == null ? "" : new String(key);
	int end = moduleKey.indexOf(":");
	if (end < 0)
	    end = moduleKey.length();
	moduleKey = moduleKey.substring(0, end);
	// The UI is built later on the event thread, so the constructor returns before the dialog appears.
	start();
    }

    /**
     * Posts this Runnable to the Swing event queue, so run() builds the widgets on the event
     * thread.
     */
    public void start() {
	SwingUtilities.invokeLater(this);
    }
    
    /**
     * Builds every widget, shows the dialog, and reports an empty rule list; it runs once, queued
     * by start().
     */
    public void run() {
	// Created before the rule table model, because that model's getAttribute clears and fills this
	// vector.
	ruleVector = new Vector();

	JPanel mainPanel = new JPanel();
	mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
	mainPanel.setBorder(new EmptyBorder(17, 17, 17, 17));

	JPanel panel2 = new JPanel();
	panel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), BorderFactory.createTitledBorder(translate(RULE))));
	panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
	panel2.setAlignmentX(Component.LEFT_ALIGNMENT);
	mainPanel.add(panel2);
	
	Container c=getContentPane();

	JPanel panel3 = new JPanel();
	panel3.setLayout(new BoxLayout(panel3, BoxLayout.Y_AXIS));
	panel3.setAlignmentY(Component.TOP_ALIGNMENT);
	panel3.setBorder(new EmptyBorder(0, 8, 8, 6));
	
	// Building this model fills ruleVector; selection changes then come to valueChanged.
	pageTable = new JTable(new PageTableModel(this));
	pageTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
	pageTable.getSelectionModel().addListSelectionListener(this);
	JScrollPane scrollPane = new JScrollPane(pageTable);
	scrollPane.setPreferredSize(new Dimension(300, 200)); 

	scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
	panel3.add(scrollPane);
	panel2.add(panel3);

	pageTable.setBackground(UcCommon.getLightGrayColor());

	TableColumnModel colmodel = pageTable.getColumnModel();

	// Preferred widths favour the description column; the three threshold level columns are kept
	// narrow.
	colmodel.getColumn(0).setPreferredWidth(120);
	colmodel.getColumn(1).setPreferredWidth(20);
	colmodel.getColumn(2).setPreferredWidth(5);
	colmodel.getColumn(3).setPreferredWidth(5);
	colmodel.getColumn(4).setPreferredWidth(5);
	
	mainPanel.add(Box.createRigidArea(new Dimension(0,10)));

	JPanel panelDesc = new JPanel();
	panelDesc.setLayout(new BoxLayout(panelDesc, BoxLayout.Y_AXIS));
	panelDesc.setAlignmentY(Component.TOP_ALIGNMENT);
	panelDesc.setBorder(new EmptyBorder(0, 8, 8, 6));

	JLabel descLabel = new JLabel(translate(DESCRIPTION));
	descLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
	panelDesc.add(descLabel);

	descArea = new JTextArea(3, 60);
	descArea.setLineWrap(true);
	descArea.setWrapStyleWord(true);
	descArea.setEditable(false);

        JScrollPane scrollPane1 = new JScrollPane(descArea);
        scrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	scrollPane1.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelDesc.add(scrollPane1);
	panel2.add(panelDesc);

        descArea.setBackground(panelDesc.getBackground());

	JPanel panelDet = new JPanel();
	panelDet.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), BorderFactory.createTitledBorder(translate(DETAIL))));
	GridLayout glayout = new GridLayout(1, 2);
	panelDet.setLayout(glayout);
	panelDet.setAlignmentX(Component.LEFT_ALIGNMENT);

	JPanel panel = new JPanel();
	panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
	panel.setAlignmentY(Component.TOP_ALIGNMENT);
	panel.setBorder(new EmptyBorder(0, 6, 8, 8));

	JLabel threshold = new JLabel(translate(THRESHOLDS));
	threshold.setAlignmentX(Component.LEFT_ALIGNMENT);
	panel.add(threshold);

	// Built after pageTable so getThreshold can read ruleVector for the rule at selectRule.
	thresTable = new JTable(new thresTableModel(this));
	thresTable.setRowSelectionAllowed(false);
	JScrollPane scrollPane2 = new JScrollPane(thresTable);
	scrollPane2.setPreferredSize(new Dimension(80, 40)); 
	scrollPane2.setAlignmentX(Component.LEFT_ALIGNMENT);
	panel.add(scrollPane2);
	panelDet.add(panel);

        thresTable.setBackground(panel.getBackground());

	JPanel panelPDesc = new JPanel();
	panelPDesc.setLayout(new BoxLayout(panelPDesc, BoxLayout.Y_AXIS));
	panelPDesc.setAlignmentY(Component.TOP_ALIGNMENT);
	panelPDesc.setBorder(new EmptyBorder(0, 6, 8, 8));

	JLabel pDescLabel = new JLabel(translate(PARAM_DESC));
	pDescLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
	panelPDesc.add(pDescLabel);

	pDescArea = new JTextArea(5, 30);
	pDescArea.setLineWrap(true);
	pDescArea.setWrapStyleWord(true);
	pDescArea.setEditable(false);

        JScrollPane scrollPane3 = new JScrollPane(pDescArea);
        scrollPane3.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane3.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	scrollPane3.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelPDesc.add(scrollPane3);
	panelDet.add(panelPDesc);

        pDescArea.setBackground(panelPDesc.getBackground());

	mainPanel.add(panelDet);
	
// create panelbutton with panelLayout
	JPanel panelbutton = new JPanel();
        BoxLayout panelLayout = new BoxLayout(panelbutton, BoxLayout.X_AXIS);
	panelbutton.setLayout(panelLayout);
	panelbutton.setAlignmentX(Component.LEFT_ALIGNMENT);
	panelbutton.setBorder(new EmptyBorder(17, 17, 17, 17));

// create Close Button
	panelbutton.add(Box.createHorizontalGlue());
	
	// Close only hides the dialog; it is not disposed here.
	ActionListener closeAction = new ActionListener() {
	    public void actionPerformed(ActionEvent ev) {
		setVisible(false);
	    }
	};
	closeBtn = new JButton(translate(CLOSE));
	panelbutton.add(closeBtn);
	closeBtn.addActionListener(closeAction);
        panelbutton.add(Box.createRigidArea(new Dimension(10 , 0)));

	helpBtn = new JButton(translate(HELP));
	helpBtn.setMnemonic((translate(HELP + ".mnemonic")).charAt(0));
	panelbutton.add(helpBtn);
	ActionListener helpAction = new ActionListener() {
	    public void actionPerformed(ActionEvent ev) {
		CmConsoleSession.getInstance().launchHelp("details-module-rule-help");
	    }
	};
	helpBtn.addActionListener(helpAction);

// status 
	statusLabel = new JLabel("");
	statusLabel.setBorder(new EmptyBorder(0, 17, 17, 0));
	
// final AlarmRule Layout
	c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));
	c.add(mainPanel);
	c.add(new JSeparator());
	c.add(panelbutton);
	c.add(statusLabel);
	setContentPane(c);
	pack();
	setVisible(true);

	// Enter in the dialog activates Close.
	getRootPane().setDefaultButton(closeBtn);


	// With no rules (null or empty array) the user hears a beep and the status line shows the
	// no-rule text.
	if (pageTable.getModel().getRowCount() == 0) {
	    Toolkit.getDefaultToolkit().beep();
	    statusLabel.setText(translate(NORULE));
	}
    }

    /**
     * Holds one table row's shown strings plus the rule's target URL, which getThreshold sends
     * when asking for parameter values.
     */
    private class RuleTableRow {
	public String medDesc;
	public String ruleName;
	public String criticalValue;
	public String alertValue;
	public String cautionValue;
	public String targetUrl;

	public RuleTableRow(String medDesc, String target, String criticalValue, String alertValue, String cautionValue, String targetUrl) {
	    this.medDesc = medDesc;
	    this.ruleName = target;
	    this.criticalValue = criticalValue;
	    this.alertValue = alertValue;
	    this.cautionValue = cautionValue;
	    this.targetUrl = targetUrl;
	}
    }

    /**
     * Builds one row per rule and a matching RuleTableRow in ruleVector; returns null for a null
     * or empty rule array, leaving ruleVector empty.
     */
    private Object[][] getAttribute() {

	ruleVector.clear();
	if (ruleInfo == null)
	    return null;
	int size = Array.getLength(ruleInfo);
	if (size == 0)
	    return null;
	Object[][] row = new Object[size][5];

	for (int offset = 0 ; offset < size ; offset++) {
	    String targetUrl = ruleInfo[offset].getTargetUrl();
	    // A '#' in the target URL marks an instance; its suffix is added to the description, so
	    // description "Load" with a URL ending "#cpu0" shows "Load (cpu0)".
	    int index = targetUrl.indexOf('#');

	    // description
	    if (index == -1)
	        row[offset][0] = ruleInfo[offset].getDescription();
	    else {
	        String instanceName = targetUrl.substring(index+1, targetUrl.length());
		row[offset][0] = new StringBuffer().append(ruleInfo[offset].getDescription()).append(" (").append(instanceName).append(")").toString();
	    }

	    // rule name
	    row[offset][1] = ruleInfo[offset].getRuleName();

	    // critical
	    String val = ruleInfo[offset].getCritical();
	    // Missing or empty level values show as "-"; the same rule holds for alert and caution.
	    row[offset][2] = val == null || val.length()==0?"-":val;

	    // alert 
	    val = ruleInfo[offset].getAlert();
	    row[offset][3] = val == null || val.length()==0?"-":val;

	    // caution
	    val = ruleInfo[offset].getCaution();
	    row[offset][4] = val == null || val.length()==0?"-":val;

	    RuleTableRow newRule = new RuleTableRow((String) row[offset][0], (String) row[offset][1], (String) row[offset][2], (String) row[offset][3], (String) row[offset][4], ruleInfo[offset].getTargetUrl());
	    ruleVector.add(newRule);
	}

	return row;
    }

    /**
     * Asks the module for the selected rule's parameter values and pairs each translated parameter
     * name with its value.
     */
    private Object[][] getThreshold() {
        Object[][] row = null;
	if (ruleVector == null || ruleVector.size() == 0)
	    return row;

	RuleTableRow selectedRule = (RuleTableRow)ruleVector.elementAt(selectRule);

	// rCompare rules get no threshold table.
	if (selectedRule.ruleName.equals("rCompare")) {
	    return row;
	}

	SMModuleRequest modreq = new SMModuleRequest(req);
	SMUrlContext urlctxt = new SMUrlContext(modUrl);

	// Parameter names are translated with keys of the form moduleKey:editAtt.ruleName.paramName,
	// for example "abc:editAtt.r1.limit".
	String key = new String(new StringBuffer().append(moduleKey).append(":editAtt.").append(selectedRule.ruleName).append(".").toString());

	try {
	    // Each returned entry is read as a pair: element 0 the parameter name, element 1 its
	    // value.
	    String[][] threshold = modreq.getRuleParamsValue(selectedRule.targetUrl);
	    row = new Object[threshold.length][2];
	    for (int i=0; i<threshold.length; i++) {
		row[i][0] = UcInternationalizer.translateKey(new StringBuffer().append(key).append(threshold[i][0]).toString());
		row[i][1] = threshold[i][1];
	    }
	} catch (SMAPIException e) {	
		System.out.println(e.getMessage());
	        UcDDL.logErrorMessage("Failed to get thresholds.");
	}

	return row;
    }

    /**
     * Called whenever the value of the selected item has changed.
     */
    public void valueChanged(ListSelectionEvent e) {

	ListSelectionModel lsm = (ListSelectionModel)e.getSource();
	// Only the final selection is handled, not each step while the mouse is still dragging.
	if (e.getValueIsAdjusting()) {
	    // The mouse button has not yet been released
	    return;
	}

	if (lsm == pageTable.getSelectionModel()) {
	    // get selected page row
	    int index = lsm.getMinSelectionIndex();
	    // A cleared selection leaves the current description and thresholds as they are.
	    if (index < 0) {
		// selection was cleared
		return;
	    }
	    selectRule = index;
	    RuleTableRow selectedRule = (RuleTableRow)ruleVector.elementAt(selectRule);
	    SMUrlContext urlctxt = new SMUrlContext(modUrl);

	    String key = null;

	    // disable pDescArea field for Change Module
	    if (selectedRule.ruleName.equals("rCompare")) {
		// rCompare rules use a generic console key for their description and show no parameter
		// description.
		key = new String("base.console.ConsoleGeneric:editAtt.rCompare");
		pDescArea.setText(""); 
	    } else {
		String newKey = null;
		String key2 = new String(new StringBuffer().append(moduleKey).append(":editAtt.").append(selectedRule.ruleName).toString());
		// A translation that starts with its own key is treated as missing; then the rule's Alarms
		// attribute entries are searched for a rule description key.
		if (UcInternationalizer.translateKey(new StringBuffer().append(key2).append(".desc").toString()).startsWith(key2)) {
		    SMAttributeEntryData[] aed;
		    SMManagedEntityRequest meReq = new SMManagedEntityRequest(req);
		    try {
			aed = meReq.getAttributeEntries(ruleInfo[selectRule].getTargetUrl(), ALARMS);

			for ( int i=0; i<aed.length; i++ )
			{
			    if ( (aed[i].getKey()).equals(RULE_DESC) ) 
			    {
				newKey = new String(aed[i].getValue());
				// The last dotted segment is dropped from the entry's value, so
				// "abc:editAtt.r1.desc" gives the base key "abc:editAtt.r1".
				int keyIndex = newKey.lastIndexOf(".");
				key = new String(newKey.substring(0, keyIndex));
				break;
			    }
			}
		    } catch (Exception exc) {
			System.out.println(exc.getMessage());
			UcDDL.logErrorMessage("CmRuleDiag: Failed to get attribute.");
		    }
		}

		// Falls back to moduleKey:editAtt.ruleName when the module bundle has the text or no rule
		// description entry was found.
		if (key == null) {
		    key = new String(new StringBuffer().append(moduleKey).append(":editAtt.").append(selectedRule.ruleName).toString());
		}

		String pDesc =  UcInternationalizer.translateKey(new StringBuffer().append(key).append(".paramsdesc").toString());
		// An untranslated parameter description (text starting with the key) clears the area
		// instead of showing the raw key.
		if ((pDesc).startsWith(key)) { 
		    pDescArea.setText(""); 
		} else {
		    pDescArea.setText(pDesc); 
		}

		// Caret moved to the start so the scroll pane shows the top of the text.
		pDescArea.setCaretPosition(0);
	    }


	    String value = UcInternationalizer.translateKey(new StringBuffer().append(key).append(".desc").toString());
	    // As above, a result that starts with the key means no description text, so the area is
	    // cleared.
	    if ((value).startsWith(key)) {
		descArea.setText(""); 
	    } else {
		descArea.setText(value);
	    }
	    descArea.setCaretPosition(0);
	    
	    thresTableModel ttm = (thresTableModel)thresTable.getModel();

	    // Thresholds are fetched again for the newly selected rule index.
	    ttm.setNewData(getThreshold());
	    ttm.fireTableChanged(new TableModelEvent(ttm));
	}
    }
}
