package com.sun.symon.base.console.grouping.filter;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * Data panel for added filter.
 * Contain three filter dat panels
 * 
 */
public class CgFilterDataPanel extends JPanel
{
    // Filter panels
	private CgFilterSubPanel platformPanel;
	private CgFilterSubPanel osPanel;
	private CgFilterSubPanel modulePanel;
    private JPanel parent;

    /**
     * Construct successful add filter data panel
     * @param frame Parent panel
     */
    public CgFilterDataPanel(JPanel frame)
    {
	    super();
        parent = frame;
        // Three equal-height rows, filled in add order: platform, OS, then modules.
        setLayout(new GridLayout(3, 1));
        
        // Each sub panel gets its title from the bundle key passed here.
        platformPanel = new CgFilterSubPanel(translate("platformTypes"), false); 
        add(platformPanel);
        osPanel = new CgFilterSubPanel(translate("os"), false);
        add(osPanel);
        modulePanel = new CgFilterSubPanel(translate("modules"), false); 
        add(modulePanel);
    }

    /**
     * Return the platform filter panel
     */
    public CgFilterSubPanel getPlatformPanel() {
	    return platformPanel;
	}
	
	/**
     * Return the OS filter panel
     */
    public CgFilterSubPanel getOSPanel() {
	    return osPanel;
	}

    /**
     * Return the modules filter panel
     */
	public CgFilterSubPanel getModulePanel() {
	    return modulePanel;
	}
	
	/**
     * Translates the specified key
     */
    public String translate(String key)
    {
        // The key is prefixed with the bundle name and a colon, so "os" is looked up as
        // "com.sun.symon.base.console.grouping.filter.CgFilterBundle:os".
        return UcInternationalizer.translateKey("com.sun.symon.base.console.grouping.filter.CgFilterBundle:" + key);
    }
}
