/*
 * Provides a tabbed pane of switch graphics that acts as one graphic object in the topology view.
 * Most graphic queries and actions go to the currently selected tab, cast to SMFmPvSwitchGraphic.
 * These return null or do nothing when no tab is selected. The pane installs its own UI delegate
 * so that it can report the widest tab.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class SMFmSwitchTabPanel extends JTabbedPane implements SMFmGraphicInterface{
    /**
     * The selected tab is drawn in the switch graphic's background colour, and tab text uses its
     * foreground colour.
     */
    private Color selectedTabColor = SMFmPvSwitchGraphic.getBackgroundColor();
    private Color unselectedTabColor = Color.gray;
	private Color tabTextColor = SMFmPvSwitchGraphic.getForegroundColor();
    
    public SMFmSwitchTabPanel(int tabLocation){
        super(tabLocation);
		setForeground(tabTextColor);
    }

    /**
     * Subclassed only to make the protected calculateMaxTabWidth reachable from the pane.
     */
    static class CustomTabbedPaneUI extends BasicTabbedPaneUI{
        private final SMFmSwitchTabPanel tabPanel;
        
        public CustomTabbedPaneUI(SMFmSwitchTabPanel tabPanel){
            this.tabPanel = tabPanel;
        }
        
        public int getMaxTabWidth(){
            return super.calculateMaxTabWidth(0);
        }
    }
    
    public Color getBackgroundAt(int index){
        // Only the selected tab gets the custom colour. Other tabs keep their normal background.
        if(index == getSelectedIndex()){
            return selectedTabColor;
        }
        return super.getBackgroundAt(index);
    }
    
    public int getIconHeight(){
        return 0;
    }
    
    public int getIconWidth(){
        return 0;
    }
    
    public String getInfobarText(){
        SMFmPvSwitchGraphic tab = (SMFmPvSwitchGraphic)getSelectedComponent();
        return tab == null ? null : tab.getInfobarText();
    }
    
    public int getMaxTabWidth(){
        // This cast relies on updateUI having installed CustomTabbedPaneUI.
        return ((CustomTabbedPaneUI)getUI()).getMaxTabWidth();
    }
    
    public JLabel getTextLabel(){
        return null;
    }
    
    /**
     * The size comes from the component bounds, so it is zero until the pane has been laid out.
     */
    public int getTotalHeight(){
        return getBounds().height;
    }
    
    public int getTotalWidth(){
        return getBounds().width;
    }     
      
    public int getType(){ return 6; }
    
  

    public Object getUserObject(){
        // Returns the selected tab's data object. A tab that is not an SMFmPvSwitchGraphic would
        // raise a ClassCastException here.
        SMFmPvSwitchGraphic tab = (SMFmPvSwitchGraphic)getSelectedComponent();
        return tab == null ? null : tab.getUserObject();
    }
    
    public void highlight(){}
    
    public void setUserObject(Object userObject){
        SMFmPvSwitchGraphic tab = (SMFmPvSwitchGraphic)getSelectedComponent();
        if(tab != null){
            tab.setUserObject(userObject);
        }
    }
    
    public void showDetailsDialog(){
        SMFmPvSwitchGraphic tab = (SMFmPvSwitchGraphic)getSelectedComponent();
        if(tab != null){
            tab.showDetailsDialog();
        }
    }
    
    public void showPopupMenu(Component comp, int x, int y){
        SMFmPvSwitchGraphic tab = (SMFmPvSwitchGraphic)getSelectedComponent();
        if(tab != null){
            tab.showPopupMenu(comp, x, y);
        }
    }
   
    public void unhighlight(){}
    
    /**
     * JTabbedPane's constructor and look-and-feel changes both call updateUI, so this custom
     * delegate replaces the look-and-feel UI each time.
     */
    public void updateUI(){
        setUI(new CustomTabbedPaneUI(this));
    }
}
