package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.beans.BcPodConverter;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Builds either a JList or a JComboBox from the "list" attributes. Each entry is an AwxListElement
 * carrying a key, a label and an optional icon.
 */
public class AwxKeyList extends AwxComponent
                        implements ListSelectionListener, ItemListener {

    /**
     * This is set together with Bean in activate. Every other method casts Bean by this flag, so
     * the two must always agree.
     */
    boolean IsCombo;
    //----------------------------------------------------------------------------------
    // this method is called to install a bean defined by this class.

    public void activate() {
        // do not create bean when createOnActivate is false
        String createOnActivate = lookup("awx", "createOnActivate", null);
        // Only the exact lowercase "false" skips creation. Any other value, or no value, goes on
        // to create the bean.
        if (createOnActivate != null) {
            if (createOnActivate.compareTo("false") == 0) {
                return;
            }
        }
        // determine list or combo
        String s = lookup("list", "type", null);
        if (s == null) {
            UcDDL.logErrorMessage("[" + fullName() + "] Missing list type specifier");
            return;
        }
        // The type must be exactly "list" or "combo", case-sensitive. Anything else is logged and
        // no bean is created.
        if (s.compareTo("list") == 0) {
            Bean = new JList<>();
            IsCombo = false;
        } else if (s.compareTo("combo") == 0) {
            Bean = new JComboBox<>();
            IsCombo = true;
        } else {
            UcDDL.logErrorMessage("[" + fullName() + "] Invalid list type specified");
            return;
        }
        // This runs only after Bean and IsCombo are set, because switchList fills the component.
        // The returned entries are reused below to resolve selectedKey.
        Vector list_init = switchList(null);

        // apply appropriate renderer, then configure component
        if (IsCombo) {
            ((JComboBox) Bean).setRenderer(new AwxListCellRenderer());
        } else {
            ((JList) Bean).setCellRenderer(new AwxListCellRenderer());
        }
        configureComponent(true);

        // set appropriate selected key
        s = lookup("res", "selectedKey", null);
        if (s != null) {
            String selectedKey = substituteConsoleParameters(s);
            int i;
            // This is a linear search that stops at the first matching key, so with duplicate keys
            // the first wins. If no key matches, i ends equal to the size.
            for (i = 0; i < list_init.size(); i++) {
                if ( ((AwxListElement) list_init.elementAt(i)).EntryKey.compareTo(selectedKey) == 0) {
                    break;
                }
            }
            if (i != list_init.size()) {
                if (IsCombo) {
                    ((JComboBox) Bean).setSelectedIndex(i);
                } else {
                    ((JList) Bean).setSelectedIndex(i);
                }
            } else {
               UcDDL.logErrorMessage("[" + fullName() + "] Invalid selected key value");
            }
        }

        // See if we need a trigger service
        s = lookup("list", "triggerService", "false");
        // Listeners are added only after the initial selection is made, so that selection requests
        // no service. The default "false" leaves them off, and unlike the type, this flag is
        // case-insensitive.
        if (s != null && s.equalsIgnoreCase("true")) {
            if (IsCombo) {
                ((JComboBox) Bean).addItemListener(this);
            } else {
                ((JList) Bean).addListSelectionListener(this);
            }
        }
    }//endActivate

    //----------------------------------------------------------------------------------
    // this method is called when a combo item changes state; a selection fires the
    // select service.

    public void itemStateChanged(ItemEvent e) {
        // A combo change raises both a DESELECTED and a SELECTED event. Only SELECTED passes,
        // giving one request per change.
        if (e.getStateChange() != ItemEvent.SELECTED) {
	    return;
        }
        fireNewComboValue();
    }

    //----------------------------------------------------------------------------------
    // this method requests the select service with the key of the selected combo item.

    public void fireNewComboValue() {
        AwxListElement aListElement = (AwxListElement) ((JComboBox) Bean).getSelectedItem();
        // The select service receives the entry key, not its label.
        String [] params = new String [] { aListElement.EntryKey };
        try {
            requestService("select", params);
        } catch (AwxServiceException ex) {
           UcDDL.logErrorMessage("[" + fullName() + "] Select service request failed - " + ex);
        }
    }

    //----------------------------------------------------------------------------------
    // this method is called to replace the contents of the list with a new set of
    // items, taken from the keys entry for the given filter expression.

    public Vector switchList(String filterExp) {
        String list_key;
        String label;
        String iconlookup;

        // an empty filter means no filter
        if (filterExp != null) {
            // An empty filter is treated like null, so the plain "keys" entry is used instead of
            // "keys()".
            if (filterExp.length() == 0) {
                filterExp = null;
            }
        }

        Vector          list         = new Vector();
        String          def          = null;

        if (filterExp == null) {
            def = lookup("list", "keys", null);
        } else {
            // For example, a filter "disk" reads the "keys(disk)" entry.
            def = lookup("list", "keys(" + filterExp + ")", null);
        }
        if (def != null) {
            // Keys are whitespace-separated. For example, "a b" yields two entries labelled from
            // "label(a)" and "label(b)". A missing entry yields an empty list, which still clears
            // the component below.
            for (StringTokenizer st = new StringTokenizer(def); st.hasMoreTokens();) {
                list_key = st.nextToken();
                label = lookup("list", "label(" + list_key + ")", null);
                // translate label if an i18n converter exists
                if (label != null) {
                    // If conversion fails, the untranslated label is kept. A key with no label
                    // keeps a null label.
                    BcPodConverter anValue = BcPod.lookupConverter("i18n");
                    if (anValue != null) {
                        // 'this' used to pass parameter through
                        try{
                            label = (String) anValue.convert(this, 0, label);
                        } catch (Exception e) {
                            UcDDL.logErrorMessage("[" + fullName() + "] Invalid list label for " + list_key);
                            // label not touched (original untranslated value)
                        }
                    }
                }
                iconlookup = lookup("list", "icon(" + list_key + ")", null);
                ImageIcon image = null;
                if (iconlookup != null) {
                    // resolve icon if resolver exists
                    Image im = null;
                    // An icon is attached only when an "iconimage" converter exists and returns an
                    // image; otherwise the entry has no icon.
                    BcPodConverter anValue = BcPod.lookupConverter("iconimage");
                    if (anValue != null) {
                        // 'this' used to pass parameter through
                        try {
                            im = (Image) anValue.convert(this, 0, iconlookup);
                        } catch (Exception e) {
                           UcDDL.logErrorMessage("[" + fullName() + "] Invalid list icon for " + list_key);
                            // icon not touched (original untranslated value)
                        }
                        // create image icon from image
                        if (im != null) {
                            image = new ImageIcon(im);
                        }
                    }
                }
                list.addElement(new AwxListElement(label, image, list_key));
            }
        }

        // replace old items with the new ones
        if (IsCombo) {
            if ( ((JComboBox) Bean).getItemCount() > 0) {
                ((JComboBox) Bean).removeAllItems();
            }

            for (int i = 0; i < list.size(); i++) {
                ((JComboBox) Bean).addItem(list.elementAt(i));
            }
        } else {
            ((JList) Bean).setListData(list);
        }
        // Callers map a key to its index in this vector and use that index on the component, so
        // the component must hold the items in the same order.
        return list;
    }//end switchList

    //----------------------------------------------------------------------------------
    // this method is called when an item is selected.

    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events during a drag are skipped, so a service is requested only once the
        // selection settles.
        if (e.getValueIsAdjusting()) {
            return;
        }
        fireNewListValue();
    }

    //----------------------------------------------------------------------------------
    // this method is called when an item is selected/deselected.

    public void fireNewListValue() {
        Object[] value = ((JList) Bean).getSelectedValues();

        String [] params = null;
        // An empty selection sends "deselect" with no parameters instead of "select" with an empty
        // array. Otherwise there is one key per selected item.
        if (value.length != 0) {
          params = new String[value.length];
            for (int i=0; i<value.length; i++) {
                params[i] = ((AwxListElement) value[i]).EntryKey;
            }
        }

        // make the selection
        try {
            if (params != null) {
                // alter selection
                requestService("select", params);
            } else {
                // nothing selected, so deselect
                requestService("deselect");
            }
        } catch (AwxServiceException ex) {
            UcDDL.logErrorMessage("[" + fullName() + "] Select service request failed - " + ex);
        }
    }//endFireNewListValue

    //----------------------------------------------------------------------------------
    // this method is called to replace list items and select a specified item
    public void switchListAndSelectKey(String filterExp, String selectKey) {
        // A null selectKey leaves the selection as the refresh left it. A key that is not in the
        // new list is logged.
        Vector list_items = switchList(filterExp);
        if (selectKey != null) {
            int i;
            for (i = 0; i < list_items.size(); i++) {
                if ( ((AwxListElement) list_items.elementAt(i)).EntryKey.compareTo(selectKey) == 0) {
                    break;
                }
            }
            if (i != list_items.size()) {
                if (IsCombo) {
                    ((JComboBox) Bean).setSelectedIndex(i);
                } else {
                    ((JList) Bean).setSelectedIndex(i);
                }
            } else {
               UcDDL.logErrorMessage("[" + fullName() + "] Invalid selected key value");
            }
        }
    }

    //----------------------------------------------------------------------------------
    // this method is called to replace list items and select a specified item, but does not
    //  log an error if the key is not found
    public void switchListAndSelectKeySilent(String filterExp, String selectKey) {
        // Same as switchListAndSelectKey, except that a key not found in the new list is silently
        // ignored.
        Vector list_items = switchList(filterExp);
        if (selectKey != null) {
            int i;
            for (i = 0; i < list_items.size(); i++) {
                if ( ((AwxListElement) list_items.elementAt(i)).EntryKey.compareTo(selectKey) == 0) {
                    break;
                }
            }
            if (i != list_items.size()) {
                if (IsCombo) {
                    ((JComboBox) Bean).setSelectedIndex(i);
                } else {
                    ((JList) Bean).setSelectedIndex(i);
                }
            }
        }
    }

}//endClass
