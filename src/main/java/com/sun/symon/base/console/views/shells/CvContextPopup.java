/*
 * Fills console parameters from a context event's URLs, rebuilds the dynamic items of a Swing
 * popup menu, shows the menu, and turns a later item selection into a menu-select service call.
 * popup builds two parallel arrays, ContextItems and Commands, so that slot i of one matches slot
 * i of the other. actionPerformed relies on those arrays, so popup must have run before a
 * selection is handled. Items supplied by the event are kept in a separate array, so the next
 * popup can remove them along with the command items.
 */
package com.sun.symon.base.console.views.shells;

import com.sun.symon.base.client.topology.SMFamilyCommands;
import com.sun.symon.base.console.awx.AwxJPopupMenu;
import com.sun.symon.base.console.awx.AwxObject;
import com.sun.symon.base.console.awx.AwxPopupMenu;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.console.tools.buffer.CtTransferBuffer;
import com.sun.symon.base.console.views.CvContextPopupEvent;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class CvContextPopup extends AwxPopupMenu implements ActionListener {

    /**
     * Menu items built from family command labels, global labels first and then local ones. A slot
     * stays null where a label was skipped, so every label keeps its own index.
     */
    JMenuItem [] ContextItems = null;
    /**
     * Items taken from the event's menu items. They are held only so the next popup can remove
     * them from the menu.
     */
    JMenuItem [] Generated = null;
    /**
     * Command spec for each slot of ContextItems. It is null wherever the item in that slot is
     * null.
     */
    String [] Commands = null;

    public CvContextPopup() {
    }

    /**
     * Finds the selected item by a linear identity search of ContextItems and uses the command at
     * the same index. A source that matches no slot is ignored.
     */
    public void actionPerformed(ActionEvent event) {
        int i = 0;

        try {
            for (i = 0; i < ContextItems.length; i++) {
                if ((JMenuItem)event.getSource() == ContextItems[i]) {
                    String prefix = "launchApp ";
                    String cmd = Commands[i];

                    // For launchApp commands, "%_self " is inserted right after the prefix, so
                    // "launchApp x" becomes "launchApp %_self x". The rewritten text is stored
                    // back into Commands[i].
                    if (cmd.startsWith(prefix)) {
                        StringBuffer buf = new StringBuffer(cmd);
                        buf.insert(prefix.length(),"%_self ");
                        Commands[i] = buf.toString();
                    }
                    // Both values are defined before triggerService, so they are in place when the
                    // _intMenuSelect service runs.
                    define("value","_intMenuSelectService","_superiors");
                    define("value","_intMenuSelectCommand",Commands[i]);
                    triggerService("_intMenuSelect");
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception is logged and the selection dropped. This includes the
            // NullPointerException thrown when no popup has built the arrays yet.
            UcDDL.logErrorMessage("[" + fullName() + "] Unexpected error processing menu select " + e);
        }
    }

    /**
     * Static, so any AwxObject can be given the same parameter set. Each non-empty URL is parsed
     * with UcAgentURL and split into parts. A null or empty URL sets every matching parameter to
     * "", so values from an earlier popup do not linger.
     */
    public static void defineUrlInfo(AwxObject awx_object, String contextUrl, String navigationUrl, String targetUrl, String pathName, String nodeName) {
        if (contextUrl != null && contextUrl.length() != 0) {
            UcAgentURL ctxUrl = new UcAgentURL(contextUrl);

            awx_object.setConsoleParameter("contextUrl",contextUrl);
            awx_object.setConsoleParameter("contextHost",ctxUrl.getHost());
            awx_object.setConsoleParameter("contextPort",ctxUrl.getPort());
            awx_object.setConsoleParameter("contextPath",ctxUrl.getPath());
            awx_object.setConsoleParameter("contextFragment",ctxUrl.getFragmentValue());
            //
            // As a special case for the default topology event handler,
            // if the context is in the topology module fill topologyDescUrl
            // with the entityInfoTable row URL of the entity.
            //
            // Assume the topology base module is mounted at first level under "mod/".
            // Only the beginning "topology+" of the moduleSpec is compared.
            //
            // The URL is built from the host, port and module spec of the context url,
            // the fixed part "/entityInfoTable/entityInfoEntry/entity" and the
            // fragment of the context url as the entity id.
            //
            String moduleSpec = ctxUrl.getModuleSpec();
            // Requires more than nine characters, so a spec of just "topology+" does not match.
            // The fragment from getFragment is appended directly after "/entity", while
            // contextFragment above uses getFragmentValue.
            if (moduleSpec != null && moduleSpec.length() > 9 && moduleSpec.substring(0,9).compareTo("topology+") == 0 ) {
                awx_object.setConsoleParameter("topologyDescUrl",
                    "snmp://" + ctxUrl.getHost() + ":" + ctxUrl.getPort() +
                    "/mod/" + moduleSpec + "/entityInfoTable/entityInfoEntry" +
                    "/entity" + ctxUrl.getFragment());
            } else {
                // Cleared for any context outside the topology module, so a stale topology URL is
                // not reused.
                awx_object.setConsoleParameter("topologyDescUrl","");
            }
        } else {
            awx_object.setConsoleParameter("contextUrl","");
            awx_object.setConsoleParameter("contextHost","");
            awx_object.setConsoleParameter("contextPort","");
            awx_object.setConsoleParameter("contextPath","");
            awx_object.setConsoleParameter("contextFragment","");
            awx_object.setConsoleParameter("topologyDescUrl","");
        }

        if (navigationUrl != null && navigationUrl.length() != 0) {
            UcAgentURL navUrl = new UcAgentURL(navigationUrl);

            awx_object.setConsoleParameter("navigationUrl",navigationUrl);
            awx_object.setConsoleParameter("navigationHost",navUrl.getHost());
            awx_object.setConsoleParameter("navigationPort",navUrl.getPort());
            awx_object.setConsoleParameter("navigationPath",navUrl.getPath());
            awx_object.setConsoleParameter("navigationFragment",navUrl.getFragmentValue());
        } else {
            awx_object.setConsoleParameter("navigationUrl","");
            awx_object.setConsoleParameter("navigationHost","");
            awx_object.setConsoleParameter("navigationPort","");
            awx_object.setConsoleParameter("navigationPath","");
            awx_object.setConsoleParameter("navigationFragment","");
        }

        if (targetUrl != null && targetUrl.length() != 0) {
            UcAgentURL tgtUrl = new UcAgentURL(targetUrl);

            // Unlike contextUrl and navigationUrl, the stored target URL is the parsed form
            // returned by getURL, not the string passed in.
            awx_object.setConsoleParameter("targetUrl",tgtUrl.getURL());
            awx_object.setConsoleParameter("targetHost",tgtUrl.getHost());
            awx_object.setConsoleParameter("targetPort",tgtUrl.getPort());
            awx_object.setConsoleParameter("targetPath",tgtUrl.getPath());
            awx_object.setConsoleParameter("targetModuleId",tgtUrl.getModuleId());
            awx_object.setConsoleParameter("targetInstance",tgtUrl.getInstance());
            awx_object.setConsoleParameter("targetModuleSpec",tgtUrl.getModuleSpec());
            awx_object.setConsoleParameter("targetManagedObject",tgtUrl.getManagedObject());
            awx_object.setConsoleParameter("targetFragment",tgtUrl.getFragmentValue());
        } else {
            awx_object.setConsoleParameter("targetUrl","");
            awx_object.setConsoleParameter("targetHost","");
            awx_object.setConsoleParameter("targetPort","");
            awx_object.setConsoleParameter("targetPath","");
            awx_object.setConsoleParameter("targetModuleId","");
            awx_object.setConsoleParameter("targetInstance","");
            awx_object.setConsoleParameter("targetModuleSpec","");
            awx_object.setConsoleParameter("targetManagedObject","");
            awx_object.setConsoleParameter("targetFragment","");
        }

        // A null pathName unsets the parameter instead of storing "". nodeName is set as given,
        // even when it is null.
        if (pathName != null) {
            awx_object.setConsoleParameter("pathName",pathName);
        } else {
            awx_object.unsetConsoleParameter("pathName",false);
        }
        awx_object.setConsoleParameter("nodeName",nodeName);
    }

    public void popup(Component invoker, CvContextPopupEvent event) {
        JMenuItem item;
        int i = 0;
        int item_count = 0;

        // Parameters and exclusions are applied first, so they are in place even when the method
        // returns early because Bean is null.
        defineUrlInfo(this,event.getContextUrl(),event.getNavigationUrl(),event.getTargetUrl(),event.getPathName(),event.getNodeName());

        if (event.getExclusions() != null) {
            // A null exclusion list is passed on as the empty string.
            CmConsoleSession.processContextExclusions(this,event.getExclusions());
        } else {
            CmConsoleSession.processContextExclusions(this,"");
        }

        // Whether host details are shown is controlled by a parameter on the object.
        String detail = UcInternationalizer.translateKey("base.console.ConsoleGeneric:standard.hostdet");
        boolean showDetail = true;
        // Details are hidden only when the parameter is exactly "false"; the "" default keeps them
        // shown.
        if (lookup("value","showDetail","").equals("false")) {
            showDetail = false;
        }

        // Without a bean, only the parameters have changed; the menu is left as it was.
        if (Bean == null) {
            return;
        }

        AwxJPopupMenu jpm = (AwxJPopupMenu)Bean;

        // Removes the command items of the previous popup. Null slots are skipped, since they were
        // never added to the menu.
        if (ContextItems != null) {
            for (i = 0; i < ContextItems.length; i++) {
                if (ContextItems[i] != null) {
                    jpm.remove(ContextItems[i]);
                }
                ContextItems[i] = null;
            }
            ContextItems = null;
            Commands = null;
        }

        // the items of a table's menu generator (its layout's tableMenuGenerator), e.g. platform admin
        if (Generated != null) {
            for (i = 0; i < Generated.length; i++) {
                jpm.remove(Generated[i]);
            }
            Generated = null;
        }
        // Generated items go in before the family commands. A family label with the same text as a
        // generated item is then dropped by the duplicate check below.
        if (event.getMenuItems() != null) {
            Generated = new JMenuItem[event.getMenuItems().length];
            for (i = 0; i < Generated.length; i++) {
                Generated[i] = (JMenuItem)event.getMenuItems()[i].getItem();
                jpm.add(Generated[i]);
            }
        }

        SMFamilyCommands familyCommands = event.getFamilyCommands();

        // With no family commands, the menu shows only its static and generated items, and
        // ContextItems and Commands stay null.
        if (event.getFamilyCommands() == null) {
            jpm.show(invoker,event.getX(),event.getY());
            return;
        }

        String[] global_labels = familyCommands.getGlobalCommandLabels();
        String[] local_labels = familyCommands.getLocalCommandLabels();

        if (global_labels != null) {
            item_count += global_labels.length;
        }

        if (local_labels != null) {
            item_count += local_labels.length;
        }

        // Sized for every label, including those that will be skipped. With 3 global and 2 local
        // labels there are 5 slots: global in 0 to 2, local in 3 and 4.
        ContextItems = new JMenuItem[item_count];
        Commands = new String[item_count];

        item_count = 0;
        if (global_labels != null) {
            for (i = 0; i < global_labels.length; i++) {
                String cmd_label = global_labels[i];

                // Drops the host-details entry when showDetail is off. It is matched by its
                // translated label text.
                if (!showDetail && cmd_label != null && cmd_label.equals(detail)) {
                    cmd_label = null;
                }

                if (cmd_label != null) {
                    // Checks every JMenuItem now in the menu: static items, generated items and
                    // items added earlier in this loop. A repeated label therefore appears once,
                    // and its first occurrence wins.
                    for (int j = 0; j < jpm.getComponentCount(); j++) {
                        Component component = jpm.getComponent(j);
                        if (component instanceof JMenuItem) {
                            JMenuItem testitem = (JMenuItem)component;
                            if (testitem.getText().equals(cmd_label)) {
                                cmd_label = null;
                                break;
                            }
                        }
                    }
                }

                // A skipped label still uses up its slot, so item_count keeps global and local
                // indexes aligned with the arrays.
                if (cmd_label == null) {
                    ContextItems[item_count] = null;
                    Commands[item_count] = null;
                } else {
                    item = new JMenuItem(cmd_label);
                    ContextItems[item_count] = item;
                    item.addActionListener(this);
                    jpm.add(item);
                    // Takes the global spec at the same index as the label.
                    Commands[item_count] = familyCommands.getGlobalCommandSpecs()[i];
                }
                item_count++;
            }
        }
        // Local labels fill the slots after the global ones, with the same detail and duplicate
        // rules.
        if (local_labels != null) {
            for (i = 0; i < local_labels.length; i++) {
                String cmd_label = local_labels[i];

                if (!showDetail && cmd_label != null && cmd_label.equals(detail)) {
                    cmd_label = null;
                }

                if (cmd_label != null) {
                    for (int j = 0; j < jpm.getComponentCount(); j++) {
                        Component component = jpm.getComponent(j);
                        if (component instanceof JMenuItem) {
                            JMenuItem testitem = (JMenuItem)component;
                            if (testitem.getText().equals(cmd_label)) {
                                cmd_label = null;
                                break;
                            }
                        }
                    }
                }

                if (cmd_label == null) {
                    ContextItems[item_count] = null;
                    Commands[item_count] = null;
                } else {
                    item = new JMenuItem(cmd_label);
                    ContextItems[item_count] = item;
                    item.addActionListener(this);
                    jpm.add(item);
                    // Takes the local spec at the same index as the label.
                    Commands[item_count] = familyCommands.getLocalCommandSpecs()[i];
                }
                item_count++;
            }
        }
   
	CtTransferBuffer buffer = null;
	// The transfer buffer is optional; without one, the paste items keep their current enabled
	// state.
	AwxObject awx = (AwxObject)locate(".buffer",false);
	if (awx != null) {
		buffer = (CtTransferBuffer)awx.getBean();
	}

	if (buffer != null) {	
		boolean buffer_enabled = false;
            	String [] buffer_entities = buffer.getBufferEntityIds();
	    	// Paste is enabled only when the buffer holds at least one entity id.
	    	if (buffer_entities.length != 0) {
			buffer_enabled = true;
	    	} 
		String pasteInto = UcInternationalizer.translateKey("base.console.ConsoleTopology:edit.pasteinto");
		// Matches by translated label text, so every item with that text is enabled or disabled
		// together.
		for (int j = 0; j < jpm.getComponentCount(); j++) {
			Component component = jpm.getComponent(j);
			if (component instanceof JMenuItem) {
				JMenuItem testitem = (JMenuItem)component;
				if (testitem.getText().equals(pasteInto)) {
					testitem.setEnabled(buffer_enabled);
				}
			}
		}
	}

        // Shown only after every item has been added and enabled or disabled, at the event's
        // coordinates relative to the invoker.
        jpm.show(invoker,event.getX(),event.getY());
    }
}
