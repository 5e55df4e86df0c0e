/*
 * Shows a read-only summary of a filter and, unless in filter-only mode, of an object group, as a
 * grid of caption labels beside value labels. createGUI builds parallel caption and value arrays,
 * drops the group rows in filter-only mode or the description row otherwise, and packs the
 * remaining rows top to bottom. setFilter clears and refills the filter values and passes the
 * criteria to fillCriteria, while setObjectGroupInfo fills the group name, domain and object list.
 */
package com.sun.symon.base.console.grouping.objectgroup;

import com.sun.symon.base.client.config.SMPlatformName;
import com.sun.symon.base.client.group.SMFilterCriteria;
import com.sun.symon.base.client.group.SMFilterData;
import com.sun.symon.base.client.group.SMFilterInfo;
import com.sun.symon.base.client.group.SMIPRangeCriteria;
import com.sun.symon.base.client.group.SMModuleCriteria;
import com.sun.symon.base.client.group.SMNameCriteria;
import com.sun.symon.base.client.group.SMOSCriteria;
import com.sun.symon.base.client.group.SMObjectGroupData;
import com.sun.symon.base.client.group.SMObjectGroupInfo;
import com.sun.symon.base.client.group.SMPlatformCriteria;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * The info pane for Object Group Manager dialog.
 */
public class CgOGInfoPane extends JPanel {
    JLabel fltName, desc;
    JLabel hostName, plat, oper, module;
    JLabel ipFrom, ipTo;
    JLabel groupName, domainName;
    JList selObjLst;
    DefaultListModel selObjsLstModel;
    /**
     * Caption labels indexed in step with the value components built in createGUI: 0 to 2 are
     * group, domain and objects, 3 filter name, 4 description, 5 to 8 host, platform, OS and
     * modules, 9 and 10 IP start and stop. A null entry means that row is not shown.
     */
    JLabel[] infoItems;
    boolean bOnlyShowFilter = false;
    /**
     * Constructor
     */
    public CgOGInfoPane()
    {
	this(true);
    }
    /**
     * Constructor
     *
     * @param bOnlyShowFilter	only show filter criteria. Don't show 
     * 				object group info.
     */

    public CgOGInfoPane(boolean bOnlyShowFilter)
    {
	this.bOnlyShowFilter = bOnlyShowFilter;
	createGUI();
    }
	
    void createGUI()
    {
	setLayout(new GridBagLayout());
	setBorder(new EmptyBorder(0, 5, 5, 5));
	
	GridBagConstraints gbc = new GridBagConstraints();
	
	infoItems = new JLabel[] {
	    null,
	    null,
	    null,
	    new JLabel(CgUtil.getI18nMsg("rqstMgr.filterName")),
	    new JLabel(CgUtil.getI18nMsg("ogMgr.descLbl")),
	    new JLabel(CgUtil.getI18nMsg("rqstMgr.hostName")), 
	    new JLabel(CgUtil.getI18nMsg("rqstMgr.platForm")),
	    new JLabel(CgUtil.getI18nMsg("rqstMgr.os")),
	    new JLabel(CgUtil.getI18nMsg("rqstMgr.modules")), 
	    new JLabel(CgUtil.getI18nMsg("rqstMgr.ipStart")),
	    new JLabel(CgUtil.getI18nMsg("rqstMgr.ipStop"))
	};
	
	// A single space gives each value label one text line of height before any data is set.
	fltName = new JLabel(" ");
	desc = new JLabel(" ");
	hostName = new JLabel(" ");
	plat = new JLabel(" ");
	oper = new JLabel(" ");
	module = new JLabel(" ");
	ipFrom = new JLabel(" ");
	ipTo = new JLabel(" ");
	
	Component[] comps = new Component[] {
	    null,
	    null,
	    null,
	    fltName,
	    desc,
	    hostName,
	    plat,
	    oper, 
	    module,
	    ipFrom,
	    ipTo
	    };
	    
	Font f, plainFont;
	
	plainFont = fltName.getFont().deriveFont(Font.PLAIN);
	f = plainFont;
		
	// Object-group mode adds the group rows at indices 0 to 2 and removes the description row at
	// index 4 from both arrays.
	if (!bOnlyShowFilter) {
	    infoItems[0] = new JLabel(CgUtil.getI18nMsg("rqstMgr.groupName"));
	    infoItems[1] = new JLabel(CgUtil.getI18nMsg("rqstMgr.domainName"));
	    infoItems[2] = new JLabel(CgUtil.getI18nMsg("rqstMgr.objects"));
	    infoItems[4] = null;
	    
	    groupName = new JLabel(" ");
	    domainName = new JLabel(" ");	
	    selObjLst = new JList(selObjsLstModel = new DefaultListModel());
	    
	    // Matching both backgrounds to the panel makes the list blend in and hides which entry is
	    // selected.
	    selObjLst.setVisibleRowCount(2);
	    Color nbg = this.getBackground();
	    selObjLst.setSelectionBackground(nbg);    
	    selObjLst.setBackground(nbg);
	    JScrollPane lstScroller = new JScrollPane(selObjLst);
	    
	    
	    comps[0] = groupName;
	    comps[1] = domainName;
	    comps[2] = lstScroller;
	    comps[4] = null;
	}
	int y = 0, x;
	if (bOnlyShowFilter)
	    y = 3;
	Insets labelIns = new Insets(0, 0, 0, 5);
	Insets otherIns = new Insets(0, 0, 0, 10);

	// x counts only the rows actually added, so null entries leave no gaps: filter-only mode fills
	// grid rows 0 to 7, and object-group mode fills rows 0 to 9.
	x = -1;
	int i;
	for (i = 0; i < infoItems.length; i++) {
	    if (infoItems[i] == null)
		continue;

	    x++;
	    gbc.gridy = x; 
	    gbc.gridx = 0;
	    gbc.anchor = GridBagConstraints.NORTHEAST;
	    gbc.insets = labelIns;
	    
	    // The caption column keeps its natural width, while the value column below takes all extra
	    // width and stretches horizontally.
	    gbc.weightx = 0.0;
	    gbc.fill = GridBagConstraints.NONE;
	    add(infoItems[i], gbc);
	    
	    gbc.gridx = 1;
	    gbc.insets = otherIns;	
	    gbc.weightx = 1.0;	
	    gbc.anchor = GridBagConstraints.WEST;
	    gbc.fill = GridBagConstraints.HORIZONTAL;	
	    comps[i].setForeground(Color.black);
	    comps[i].setFont(f);	
	    add(comps[i], gbc);
	}
    }
		
    /**
     * Writes one display string per criteria type into the matching value label; if two criteria
     * share a type, the later one overwrites the earlier. A null criteria array leaves the labels
     * as they are.
     */
    public void fillCriteria(SMFilterData flt)
    {
	SMFilterCriteria[] criteria = flt.getFilterCriteria();
	
	if (criteria == null)
	    return;
	
	for (int j = 0; j < criteria.length; j++) {
	    if (criteria[j] instanceof SMNameCriteria) {
		String c = ((SMNameCriteria)criteria[j]).getMatchType();
		String s = "Exact Match";
		// Match codes C, S and E map to Contains, Starts With and Ends With, and any other code
		// shows Exact Match, so code S with pattern web reads Starts With web.
		if (c.equals("C"))
		    s = "Contains";
		else if (c.equals("S"))
		    s = "Starts With";
		else if (c.equals("E"))
		    s = "Ends With";
		
		hostName.setText(
		    s + " " +
		    ((SMNameCriteria)criteria[j]).getPattern());
	    } else if (criteria[j] instanceof SMPlatformCriteria) {
		String s = "";
		String q;
		if (((SMPlatformCriteria)criteria[j]).isInclude())
		    q = "Include";
		else
		    q = "Exclude";
		String []p = 
		    ((SMPlatformCriteria)criteria[j]).getList();
		// The items follow a single space and are joined by commas with no spaces: an include list
		// of a and b gives Include a,b, while a null list shows just Include.
		if (p != null) {
		    q += " ";	
		    for (int k = 0; k < p.length; k++) {
			s = SMPlatformName.makeDisplayName(p[k]);
			q += s;
			if (k != p.length - 1)
			    q += ",";
		    }
		}
		
		plat.setText(q);
	    } else if (criteria[j] instanceof SMOSCriteria) {
		String s = "";
		String q;
		if (((SMOSCriteria)criteria[j]).isInclude())
		    q = "Include";
		else
		    q = "Exclude";
		String []p = 
		    ((SMOSCriteria)criteria[j]).getList();
		if (p != null) {
		    q += " ";	
		    for (int k = 0; k < p.length; k++) {
			s = p[k];
			q += s;
			if (k != p.length - 1)
			    q += ",";
		    }
		}
		
		oper.setText(q);
	    } else if (criteria[j] instanceof SMModuleCriteria) {
		String s = "";
		String q;
		if (((SMModuleCriteria)criteria[j]).isInclude())
		    q = "Include";
		else
		    q = "Exclude";
		String []p = 
		    ((SMModuleCriteria)criteria[j]).getList();
		if (p != null) {
		    q += " ";	
		    for (int k = 0; k < p.length; k++) {
			s = p[k];
			q += s;
			if (k != p.length - 1)
			    q += ",";
		    }
		}
		module.setText(q);
	    } else if (criteria[j] instanceof SMIPRangeCriteria) {
		ipFrom.setText(
		    ((SMIPRangeCriteria)criteria[j]).getFromAddress());
		ipTo.setText(
		    ((SMIPRangeCriteria)criteria[j]).getToAddress());
	    }
	}
    }
    
	
    /**
     * Set the filter.
     *
     * @param info The filter
     */
    public void setFilter(SMFilterData info)
    {
	// Every value is cleared first so nothing from the previous filter survives, including when
	// info is null.
	fltName.setText("");
	desc.setText("");
	hostName.setText("");
	plat.setText("");
	oper.setText("");
	module.setText("");
	ipFrom.setText("");
	ipTo.setText("");
	
	boolean enable = (info != null);

	// The loop starts at 3 so it touches only the filter captions, and it skips rows that
	// createGUI left null.
	for (int i = 3; i < infoItems.length; i++) {
	    if (infoItems[i] != null)
		infoItems[i].setEnabled(enable);
	}
	if (!enable)
	    return;
	// The data must also be an SMFilterInfo, or this cast throws.
	String n = ((SMFilterInfo)info).getName();
	String d = ((SMFilterInfo)info).getDescription();
	fltName.setText(n);
	desc.setText(d);	
	fillCriteria(info);
    }
    
    /**
     * Set the object group.
     */
    public void setObjectGroupInfo(SMObjectGroupData oData)
    {
	// In filter-only mode the group labels and list were never created, so there is nothing to
	// fill.
	if (bOnlyShowFilter)
	    return;
	
	boolean enable = (oData != null);
        
	for (int i = 0; i < 3; i++)
	    infoItems[i].setEnabled(enable);
	
	selObjLst.setEnabled(enable);
	
	if (enable) {
	    String domain = ((SMObjectGroupInfo)oData).getDomain();
	    // The stored domain is a translation key; the translated text is used both in the domain
	    // label and in the all-objects entry.
	    String udomain = UcInternationalizer.translateKey(domain);
	    groupName.setText(((SMObjectGroupInfo)oData).getName());
	    domainName.setText(udomain);
		
	    selObjsLstModel.removeAllElements();
		
	    // An all-objects group shows a single entry made of the all-objects message and the
	    // domain, in place of the member list.
	    if (oData.isAllObjectsInDomain()) {
		String s = CgUtil.getI18nMsg("rqstMgr.allObject") + " " + udomain;
		selObjsLstModel.addElement(s);
	    } else {
		String[] objs = oData.getObjects();    
		if (objs != null) {
		    for (int i = 0; i < objs.length; i++) {
			String s = objs[i];		
			selObjsLstModel.addElement(s);
		    }
		}
	    }
	} else {
	    // Placeholders of a single space keep the rows and the list at text height while no group
	    // is set.
	    domainName.setText(" ");
	    groupName.setText(" ");
	    selObjsLstModel.removeAllElements();
	    selObjsLstModel.addElement(" ");
        }
    }
}
