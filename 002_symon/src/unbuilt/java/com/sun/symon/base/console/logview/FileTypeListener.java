package com.sun.symon.base.console.logview;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.Collator;
import java.util.Locale;

/**
 * FileTypeListener responds to changes of the selected log file type.
 * Each time the user selects a type, this listener sets the tooltip to match
 * and issues a doClick() on the LogPanel's reload button. 
 *
 */
class FileTypeListener implements ItemListener {

    /**
     * Must be set through setLogPanel before the first item event, or itemStateChanged throws.
     */
    private LogPanel logPanel;
    
    /**
     * Only the first selected item is compared with the translated "syslog" label under
     * default-locale collation; a null or empty selection gets the fileType2 tooltip.
     */
    public void itemStateChanged(ItemEvent e) {
        Collator col = Collator.getInstance(Locale.getDefault());
        Object[] selected = e.getItemSelectable().getSelectedObjects();
        
        if (selected != null && selected.length > 0
            && col.compare(selected[0].toString(), 
            logPanel.translate("syslog")) == 0) {                            
            logPanel.setFileTypeToolTip(logPanel.translate("fileType1ToolTip"));
        } else {
            logPanel.setFileTypeToolTip(logPanel.translate("fileType2ToolTip"));
        }
        
        logPanel.getReloadButton().doClick();
   
    }

    /**
     * Inject LogPanel into context.
     */
    void setLogPanel(LogPanel logPanel) {
        this.logPanel = logPanel;
    }
}
