/*
 * Shows the filter criteria of a DiscoverRequest as four editor panels for host, platform, OS and
 * module, and writes any edits back to the request. The constructor loads platform name data
 * through FilterData, lays out the panels, fills their master lists, and then loads the request's
 * criteria into them. readFilterData reverses this. Values are translated in both directions
 * between stored form and display form: platforms through FilterData, OS by adding or removing a
 * "SunOS " prefix, and modules through the parallel moduleIdentifier and moduleName arrays.
 */
package com.sun.symon.tools.discovery.console.presentation;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.module.SMModuleInfo;
import com.sun.symon.base.console.grouping.CgComparableAdapter;
import com.sun.symon.base.console.grouping.CgUtility;
import com.sun.symon.base.console.grouping.filter.CgFilterFieldEditor;
import com.sun.symon.base.console.grouping.filter.CgFilterListEditor;

import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class RequestFilterPanel extends JPanel {
	private DiscoverPanel parent;
	private DiscoverRequest request;
	private FilterData filterData;
	private SMRawDataRequest rawRequest;
    /**
     * moduleIdentifier and moduleName are parallel: the same index refers to the same module.
     * populateLists fills them, and both translation loops rely on that pairing.
     */
    private String[] moduleIdentifier;
    private String[] moduleName;
	/**
	 * These are the master lists shown by the OS, platform and module editors.
	 */
	private CgComparableAdapter[] os_;
	private CgComparableAdapter[] platforms_;
	private CgComparableAdapter[] modules_;

	/**
	 * The top and bottom panels get no children in this class, so they only take up space above
	 * and below the editors.
	 */
	JPanel topPanel_ = new JPanel();
	JPanel buttomPanel_ = new JPanel();
	CgFilterFieldEditor hostPanel_ = new CgFilterFieldEditor();
	CgFilterListEditor platformPanel_= new CgFilterListEditor();
	CgFilterListEditor osPanel_ = new CgFilterListEditor();
	CgFilterListEditor modulePanel_ = new CgFilterListEditor();
    
	private Hashtable modName2InterHash= new Hashtable();
	private Hashtable modInter2NameHash= new Hashtable();

	/**
	 * Order matters. parseData must run before populateLists, which reads
	 * filterData.i18nPlatforms. showFilterData must run last, because it needs the module arrays
	 * and master lists that populateLists fills.
	 */
	public RequestFilterPanel(DiscoverPanel p,DiscoverRequest request)
		throws SMAPIException{
		super();
		parent = p;
		this.request = request;
		// The raw request is used only to build the resource access that FilterData reads from.
		rawRequest = parent.getRequestHandle();
		filterData = new FilterData(new SMResourceAccess(rawRequest));
		filterData.parseData();
		buildGUI();
		populateLists();
		showFilterData();
	}

	/**
	 * The order of the add calls sets the order on screen: host, platform, OS, module. This
	 * differs from the filter code numbering, where 1 is OS and 2 is platform.
	 */
	void buildGUI(){
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		topPanel_.setPreferredSize(new Dimension(500,50));
		buttomPanel_.setPreferredSize(new Dimension(500,50));
		hostPanel_.setPreferredSize(new Dimension(500,80));
		platformPanel_.setPreferredSize(new Dimension(500,80));
		osPanel_.setPreferredSize(new Dimension(500,80));
		modulePanel_.setPreferredSize(new Dimension(500,80));
		add(topPanel_);
		add(hostPanel_);
		add(platformPanel_);
		add(osPanel_);
		add(modulePanel_);
		add(buttomPanel_);
		setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	}

	void populateLists(){
		// add the values to the lists
		try{
        	// monitoring modules info
            String[] i18nPlatforms = filterData.i18nPlatforms;
            String[] os = DiscoverConstants.OS_ARR;
            // If this throws SMAPIException, the catch shows a message and none of the arrays
            // below are built.
            SMModuleInfo[] modInfo = CgUtility.getMDRModules(SMConsoleContext.getInstance().getAPIHandle());
            
	        // populate list

	        os_ = new CgComparableAdapter[os.length];
	        for(int i = 0; i < os.length; i++) {
	            os_[i] = new CgComparableAdapter(os[i], true);
	        }
	        platforms_ = new CgComparableAdapter[i18nPlatforms.length];
	        for(int i = 0; i < i18nPlatforms.length; i++) {
	            platforms_[i] = new CgComparableAdapter(i18nPlatforms[i]);
	        }
	        // With no modules, the module arrays are left empty.
	        if(modInfo ==null)
	            modInfo = new SMModuleInfo[0];
	            
	        // The three module arrays have the same length, so index k refers to the same module
	        // in each.
	        modules_= new CgComparableAdapter[modInfo.length];
	        moduleIdentifier= new String[modInfo.length];
	        moduleName= new String[modInfo.length];
	        for(int i = 0; i < modInfo.length; i++) {
	            modules_[i] = new CgComparableAdapter(modInfo[i]);
	            moduleIdentifier[i] = modInfo[i].getModule();
	            moduleName[i] = modInfo[i].getModuleI18Name();
	        }
            
	        hostPanel_.setDisablePanelFlag(true);
	        platformPanel_.setDisablePanelFlag(true);
	        osPanel_.setDisablePanelFlag(true);
	        modulePanel_.setDisablePanelFlag(true);
            
	        hostPanel_.setCheckBoxText(
	            CgUtility.getI18nMsg("discoverFilter.hostLabel")+
	            ":");
	        hostPanel_.setCheckBoxMnemonic(
	            CgUtility.getMnemonic("discoverFilter.hostLabel"));
	        platformPanel_.setCheckBoxText(
	            CgUtility.getI18nMsg("discoverFilter.platformLabel")+
	            ":");
	        platformPanel_.setCheckBoxMnemonic(
	            CgUtility.getMnemonic("discoverFilter.platformLabel"));
	        osPanel_.setCheckBoxText(
	            CgUtility.getI18nMsg("discoverFilter.osLabel")+
	            ":");
	        osPanel_.setCheckBoxMnemonic(
	            CgUtility.getMnemonic("discoverFilter.osLabel"));
	        modulePanel_.setCheckBoxText(
	            CgUtility.getI18nMsg("discoverFilter.moduleLabel")+
	            ":");
	        modulePanel_.setCheckBoxMnemonic(
	            CgUtility.getMnemonic("discoverFilter.moduleLabel"));
            
	        // hostPanel_ contains only the buttons,it has no list, so only 
	        // setMasterList is called
	        hostPanel_.setMasterList();
	        platformPanel_.setMasterList(platforms_);
	        osPanel_.setMasterList(os_);
	        modulePanel_.setMasterList(modules_);

	        // Every panel starts disabled. showFilterData enables only the panels that have a
	        // criterion in the request.
	        hostPanel_.setPanelEnabled(false);
	        platformPanel_.setPanelEnabled(false);
	        osPanel_.setPanelEnabled(false);
	        modulePanel_.setPanelEnabled(false);
		}catch(SMAPIException e){
            // The message shown is the "filter.noConfigService" text.
            CgUtility.showErrorMessage(
	            CgUtility.getI18nMsg("filter.noConfigService"));
		}
	}

	/**
	 * Filter codes map to panels: 0 host, 1 OS, 2 platform, 3 module. Stored values are turned
	 * into the display strings the lists hold before they are selected.
	 */
	void showFilterData(){
		int nC = request.getNumFilterCriteria();
		int filter;
		String[] includes;
		String[] excludes;
		// Each criterion is applied on its own. If two criteria share a code, the later one
		// overwrites that panel's selection and include mode.
		for(int i=0;i<nC;i++){
			filter = request.getFilterCriteria(i);
			includes = request.getIncludeItemValue(i);
			excludes = request.getExcludeItemValue(i);
			//we have the platform filter data
			if(filter == 2){
				// The translation writes into the arrays the request returned, replacing each
				// element in place.
				if(includes != null){
					for(int j=0; j<includes.length; j++)
						includes[j] = filterData.getI18NforPlatform(includes[j]);
				}
				if(excludes != null){
					for(int j=0; j<excludes.length; j++)
						excludes[j] = filterData.getI18NforPlatform(excludes[j]);
				}
			}
			// For example, a stored "5.10" becomes "SunOS 5.10". readFilterData strips the prefix
			// again.
			if(filter == 1){
				if(includes != null){
					for(int j=0; j<includes.length; j++)
						includes[j] = "SunOS "+includes[j];
				}
				if(excludes != null){
					for(int j=0; j<excludes.length; j++)
						excludes[j] = "SunOS "+excludes[j];
				}
			}
			if(filter == 3){
				if(includes != null){
					// Identifiers with no matching module keep their raw value.
					for(int j=0; j<includes.length; j++){
					    // This is a linear search, and the first identifier that matches wins.
					    for(int k=0; k<moduleName.length;k++){
					       if(includes[j].equals(moduleIdentifier[k])){
					           includes[j] = moduleName[k];
					           break;
					        }
					    }
					}
				}
				if(excludes != null){
					for(int j=0; j<excludes.length; j++){
					    for(int k=0; k<moduleName.length;k++){
					       if(excludes[j].equals(moduleIdentifier[k])){
					           excludes[j] = moduleName[k];
					           break;
					        }
					    }
				    }
				}
			}
			
			CgComparableAdapter[] selectedObj = null;
			// When a criterion has both lists, the exclude list wins and the panel is set to
			// exclude mode.
			if(excludes != null && excludes.length >0){
				selectedObj = new CgComparableAdapter[excludes.length];
				for(int j=0; j<excludes.length; j++)
					selectedObj[j] = new CgComparableAdapter(excludes[j], true);
			}else{
				// Null includes are treated as empty, so the panel is still enabled and checked,
				// with nothing selected.
				if(includes == null) includes = new String[0];
				selectedObj = new CgComparableAdapter[includes.length];
				for(int j=0; j<includes.length; j++)
					selectedObj[j] = new CgComparableAdapter(includes[j], true);
			}
			// A code other than 0 to 3 still has its selection list built, but no panel changes.
			if(filter == 0){
				hostPanel_.setPanelEnabled(true);
				hostPanel_.setCheckboxSelected(true);
				if(excludes != null && excludes.length >0){
					hostPanel_.setInclude(false);
					hostPanel_.setSelectedList(selectedObj);
				}else{
					hostPanel_.setInclude(true);
					hostPanel_.setSelectedList(selectedObj);
				}
				
			}
			if(filter == 2){
				platformPanel_.setPanelEnabled(true);
				platformPanel_.setCheckboxSelected(true);
				if(excludes != null && excludes.length >0){
					platformPanel_.setInclude(false);
					platformPanel_.setSelectedList(selectedObj);
				}else{
					platformPanel_.setInclude(true);
					platformPanel_.setSelectedList(selectedObj);
				}
			}
			if(filter == 1){
				osPanel_.setPanelEnabled(true);
				osPanel_.setCheckboxSelected(true);
				if(excludes != null && excludes.length >0){
					osPanel_.setInclude(false);
					osPanel_.setSelectedList(selectedObj);
				}else{
					osPanel_.setInclude(true);
					osPanel_.setSelectedList(selectedObj);
				}		
			}
			if(filter == 3){
				modulePanel_.setPanelEnabled(true);
				modulePanel_.setCheckboxSelected(true);
				if(excludes != null && excludes.length >0){
					modulePanel_.setInclude(false);
					modulePanel_.setSelectedList(selectedObj);
				}else{
					modulePanel_.setInclude(true);
					modulePanel_.setSelectedList(selectedObj);
				}
			}
		}
	}

	/**
	 * Criteria are packed in the fixed order host, platform, OS, module, so index i only counts
	 * checked panels. For example, only the OS and module panels checked gives 1 at index 0 and 3
	 * at index 1. The count is set before any index is written.
	 */
	void readFilterData(){
		// Counting first lets setNumFilterCriteria run before any index is written.
		int nC = 0;
		if(hostPanel_.isCheckboxSelected()) nC++;
		if(platformPanel_.isCheckboxSelected()) nC++;
		if(osPanel_.isCheckboxSelected()) nC++;
		if(modulePanel_.isCheckboxSelected()) nC++;
		request.setNumFilterCriteria(nC);
		int i=0;
		// Host values are stored as selected, with no translation.
		if(hostPanel_.isCheckboxSelected()){
			String[] list = getSelectedStringArray(hostPanel_);
			if ( hostPanel_.isInclude())
				request.setIncludeItemValue(i, list);
			else
				request.setExcludeItemValue(i, list);
			request.setFilterCriteria(i,0);
			i++;
		}
		if(platformPanel_.isCheckboxSelected()){
			// The display names are mapped back to stored platform values through FilterData.
			String[] list = getSelectedStringArray(platformPanel_);
			// An empty selection arrives as null, and null is stored on the request unchanged.
			if(list!=null)
				for(int j=0; j<list.length;j++)
					list[j] = filterData.getPlatformforI18N(list[j]);
			if ( platformPanel_.isInclude())
				request.setIncludeItemValue(i, list);
			else
				request.setExcludeItemValue(i, list);
			request.setFilterCriteria(i,2);
			i++;
		}
		if(osPanel_.isCheckboxSelected()){
			String[] list = getSelectedStringArray(osPanel_);
			// substring(6) drops the six-character "SunOS " prefix, so "SunOS 5.10" gives "5.10".
			// Every selected OS entry must be at least six characters long.
			if(list!=null)
				for(int j=0; j<list.length;j++)
					list[j] = list[j].substring(6);
			if ( osPanel_.isInclude())
				request.setIncludeItemValue(i, list);
			else
				request.setExcludeItemValue(i, list);
			request.setFilterCriteria(i, 1);
			i++;
		}
		if(modulePanel_.isCheckboxSelected()){
			String[] list = getSelectedStringArray(modulePanel_);
			if(list!=null)
				for(int j=0; j<list.length;j++){
				    // This is the reverse of the lookup in showFilterData. A name that matches no
				    // module is stored as displayed.
				    for(int k=0; k<moduleName.length;k++){
				       if(list[j].equals(moduleName[k])){
				           list[j] = moduleIdentifier[k];
				           break;
				        }
				    }
				}
			if ( modulePanel_.isInclude())
				request.setIncludeItemValue(i, list);
			else
				request.setExcludeItemValue(i, list);
			request.setFilterCriteria(i, 3);
			// When the method ends, i equals nC, so every counted slot has been written.
			i++;
		}
	}

	/**
	 * This returns null rather than an empty array when nothing is selected. Every element must be
	 * a CgComparableAdapter.
	 */
	private String[] getSelectedStringArray(CgFilterFieldEditor panel){
		// Both overloads share the same body, one for each editor type.
		Object[] list =  panel.getSelectedList();
		String ret[] = null;
		if (list.length == 0 )
			return null;
		ret = new String[list.length];
		for(int i = 0; i < ret.length; i++) {
			// For entries built from SMModuleInfo, this is that object's toString(), and
			// readFilterData matches it against moduleName.
			ret[i] = ((CgComparableAdapter)list[i]).getObject().toString();
		}
		return ret;
	}

	private String[] getSelectedStringArray(CgFilterListEditor panel){
		Object[] list =  panel.getSelectedList();
		String ret[] = null;
		if (list.length == 0 )
			return null;
		ret = new String[list.length];
		for(int i = 0; i < ret.length; i++) {
			ret[i] = ((CgComparableAdapter)list[i]).getObject().toString();
		}
		return ret;
	}

}
