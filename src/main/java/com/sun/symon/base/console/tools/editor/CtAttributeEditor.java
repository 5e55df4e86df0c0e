package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.attribute.SMAttributeDataException;
import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.attribute.SMAttributeGroupData;
import com.sun.symon.base.client.attribute.SMAttributeUpdateData;
import com.sun.symon.base.console.manager.CmBrowserConsole;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <b>The attribute editor panel.</b>
 * The editor is organized by tabbed panes. Each tabbed pane contains a ListPanel, which contains a CtEditorListPanel
 * showing the attributes of one group and their current values.
 * <p>Once the data source, the editable object(s) and the load as required option are set, the editor is automatically updated.
 *
 */
@SuppressWarnings("deprecation")
public class CtAttributeEditor extends JPanel
{
    // ----------------------------------------------------------------------------------------- member variables
    //error messages
    public String requiredMesg;
    public String invalidIntMesg, invalidUintMesg, invalidFloatMesg;
    public String instanceMesg1, instanceMesg2;
    public String nonAsciiMesg;
    public String crashMesg;
    public String nospaceMesg;
    public String filenameMesg;
    //
    private Dimension editorSize = new Dimension(400, 500);

    private Font attValueFont = new Font("SansSerif", Font.PLAIN, 12),
                 tabTitleFont = new Font("SansSerif", Font.BOLD, 14),
                 attNameFont = new Font("SansSerif", Font.PLAIN, 12),
                 headerFont = new Font("SansSerif", Font.BOLD, 14),
                 labelFont = new Font("SansSerif", Font.BOLD, 12),
                 attEditedFont = new Font("SansSerif", Font.BOLD, 12);

    private Color attValueBackground = Color.white,
                  nonEditableBackground = new Color(174,178,195),
                  nonEditableForeground = new Color(240,100,100),
                  labelForeground = Color.black,
                  attValueForeground = Color.black,
                  headerForeground = Color.black,
                  editedForeground = Color.blue,
                  focusedBorderColor = Color.blue,
                  chosenAttBackground = new Color(174,178,195),
                  chosenAttForeground = Color.black;

    /**
     * This is the URL of the single edited object, used when numberOfObjects is 1.
     */
    private String url = null;

    //a seperate set of variables for each kind of data source
    private CtEditorDataSource dataSource1 = null;
    private SMManagedEntityRequest dataSource2 = null;
    private String initialShadowGroup= null;
    private SMRawDataRequest rawDataSource = null;
    /**
     * At most one of source1Set and source2Set becomes true. The first data source set wins.
     */
    private boolean source1Set = false;
    private boolean source2Set = false;

    private SMAttributeGroupData[] attGroups;
    /**
     * This is the number of valid slots in attGroups, which can be fewer than its length after
     * filtering for several objects.
     */
    private int groupSize = 0;
    private SMAttributeGroupData currentGroup;
    private int selectedIndex = 0;
    /**
     * This maps a group key to its tab index and its index into attGroups and allAttributes.
     */
    private Hashtable<String, Integer> groupKeyIndex = new Hashtable<>();
    private String currentGroupKey;
    private SMAttributeEntryData[] currentAtt;

    //allAttributes is to back up the values shown in the lists;
    //originalAttributes is the original attribute list from the agent and is used to restore attributes, if "reset" is performed
    private Vector<SMAttributeEntryData[]> allAttributes = new Vector<>(),
                                          originalAttributes = new Vector<>();

    //saveData holds the edited data; it is cleared by the reset function and its values are sent to the agent by the save function
    private Vector<SMAttributeUpdateData> saveData = new Vector<>();

    private JTabbedPane tabPane;

    CtEditorListPanel currentPanel;

    private int numberOfObjects = 1;
    /**
     * These are the edited objects' URLs, used when numberOfObjects is not 1.
     */
    private String[] urls = null;

    private boolean loadAsRequired = true;
    /**
     * The tabs are built only after loadAsRequired has been set explicitly.
     */
    private boolean LARSet = false;

    private Vector<CtResetListener> resetListener = new Vector<>();

    private Vector<CtEditedListener> editListener = new Vector<>();

    private Vector<CtSaveListener> saveListener = new Vector<>();

    /**
     * This is true when the attribute groups failed to load.
     */
    private boolean dead = false;
    private boolean forColumn = false;
    /**
     * This is set only for Module Builder URLs. A save then refreshes that browser.
     */
    private String  moduleBuilderAgentIP = null;

    /**
     * Default constructor.
     */
    public CtAttributeEditor()
    {
        initialShadowGroup = "";
        setLayout(new BorderLayout());
    }

    /**
     * Sets whether the editor is used for a table column.
     */
    public void setForColumn(boolean forColumn) {
        this.forColumn = forColumn;
    }

    /**
     * Sets the initial shadow group which is used as a shadow to get value from
     * Resembles the function of setEditObject but only works with CtExEditorDataSource
     */
    public void setInitShadowGroup(String initShadowGroup)
    {
        initialShadowGroup = initShadowGroup;
    }

    /**
     * Adds the specified edited listener to receive edited events.
     */
    public synchronized void addCtEditedListener(CtEditedListener l)
    {
        if (!editListener.contains(l))
            editListener.addElement(l);
    }

    /**
     * Adds the specified reset listener to receive reset events.
     */
    public synchronized void addCtResetListener(CtResetListener l)
    {
        if (!resetListener.contains(l))
            resetListener.addElement(l);
    }

    /**
     * Adds the specified save listener to receive save events.
     */
    public synchronized void addCtSaveListener(CtSaveListener l)
    {
        if (!saveListener.contains(l))
            saveListener.addElement(l);
    }


    /**
    *Checks whether a attribute is alreday edited
    *@param newData: the attribute to check
    *@return: -1 --- if the Data has not already been edited
    *           the index of newData in saveData array --- if already edited
    */
    private int alreadyEdited(SMAttributeUpdateData newData) {
        for (int i = 0; i < saveData.size(); i++) {
            String newDataKey =  newData.getKey();
            String newDataGroup = newData.getGroup();
            SMAttributeUpdateData oldData = saveData.elementAt(i);
            String oldDataKey = oldData.getKey();
            String oldDataGroup = oldData.getGroup();
            // Matching needs both key and group, because the same key may appear in several
            // groups.
            if (newDataKey.equals(oldDataKey)  && newDataGroup.equals(oldDataGroup))
                return i;
        }
        return -1;
    }

    /**
    *Get the common part of two given array of attribute data
    *@param original: the original attribute array
    *@param other: the other attribute array
    *@return the array containing common part of original and other
    */
    SMAttributeEntryData[] commonPart(SMAttributeEntryData[] original,
                                      SMAttributeEntryData[] other)
    {
        //Get the common part between original and other

        Vector<SMAttributeEntryData> temp = new Vector<>();

        // This keeps original's order and any repeated keys; only the key is compared, not the
        // value.
        for (int i = 0; i < original.length; i++) {
            if (isInAttributes(original[i], other))
                temp.addElement(original[i]);
        }

        int size = temp.size();
        SMAttributeEntryData[] common = new SMAttributeEntryData[size];

        for (int i = 0; i < size; i++)
            common[i] = temp.elementAt(i);

        return common;
    }

    /**
    *Get the common part between two array of attribute group data
    *@param o: the original attribute group data array
    *@param b: the other attribute group data array
    *@return the array containing common part of o and b
    */
    SMAttributeGroupData[] commonPartOfTwo(SMAttributeGroupData[] o,
                                           SMAttributeGroupData[] b)
    {
        Vector<SMAttributeGroupData> temp = new Vector<>();

        for (int i = 0; i < o.length; i++) {
            if (isInGroups(o[i], b))
                temp.addElement(o[i]);
        }

        int size = temp.size();
        SMAttributeGroupData[] common = new SMAttributeGroupData[size];

        for (int i = 0; i < size; i++)
            common[i] = temp.elementAt(i);

        return common;
    }

    /**
    *Confirms the editted data. If the data is acceptable, it will be added to the saveData list,
    *and will be sent to the agent if requested by the user.
    *@param data: the editted attribute data
    *@exception  CtEditorISDException if data is somehow corrupted.
    */
    public void confirmEditedData(SMAttributeUpdateData data)
        throws CtEditorISDException
    {
        confirmEditedData(data, false);
    }

    /**
     * Confirms the editted data. If the data is acceptable, it will be added to the saveData list,
     * and will be sent to the agent if requested by the user.
     *
     * @param data the editted attribute data
     * @param skipCrashCheck true to accept quotes and backslashes in the value
     * @exception  CtEditorISDException if data is somehow corrupted.
     */
    public void confirmEditedData(SMAttributeUpdateData data,
		                              boolean skipCrashCheck)
	      throws CtEditorISDException
    {
        String groupKey = data.getGroup();
        String key = data.getKey();
        String value = data.getValue();
        String type = getType(groupKey, key);
        String format = getFormat(groupKey, key);
        String descId = getDescription(groupKey, key);
        /*
         *   Quotes and backslashes are rejected unless the check is skipped.
         */
        if (!skipCrashCheck && (value.indexOf("\"") != -1 || value.indexOf("\\") != -1)) {
            // An empty value passes this check, since indexOf finds nothing.
            String str = "\"" + descId + "\" " + crashMesg;
            throwISDException(groupKey, key, str, data);
        }

        // no error if format == unicode or if all characters are ascii
        if (format.equals("unicode") || UcListUtil.isAsciiString(value)) { }
        else {
            // An attribute not found in the loaded entries has format "", which is not "unicode",
            // so it must be ASCII.
            String str = "\"" + descId + "\" " + nonAsciiMesg;
            throwISDException(groupKey, key, str, data);
        }

        if (format.equals("instance")) {
            // A value that is empty or all blanks has no first character and is rejected too.
            if (value.trim().length() == 0 || Character.isDigit(value.trim().charAt(0))) {
                String str = "\"" + descId + "\" " + instanceMesg1;
                throwISDException(groupKey, key, str, data);
            } else if (containSpecialChar(value)) {
                String str = "\"" + descId + "\" " + instanceMesg2;
                throwISDException(groupKey, key, str, data);
            } else {
                value = value.trim();
                int n = value.indexOf(" ");
                // After trim a space cannot be at index 0, so any position above 0 means an inner
                // space. For example, "my host" is rejected.
                if (n > 0) {
                    String str = "\"" + descId + "\" " + nospaceMesg;
                    throwISDException(groupKey, key, str, data);
                }
            }

            // truncate to at most 32 chars
            value = value.trim();
            // Example: a 40-character instance name keeps its first 32 characters. The shortened
            // value is written back into data so that it is the value saved.
            if (value.length() > 32) {
                value = value.substring(0, 32);
                // update for saving
                data.setValue(value);
            }
        } else if (format.equals("filename_nopath")) {
            value = value.trim();
            // Characters other than / # ; : ? are accepted, including spaces and quotes when the
            // check above was skipped.
            if (value.indexOf("/") != -1 || value.indexOf("#") != -1
                || value.indexOf(";") != -1 || value.indexOf(":") != -1
                || value.indexOf("?") != -1) {

                // the following characters are not allowed in a filename:
                // / : ; # ?
                //  Retrieve the invalid field ComponentEditField
                // and request focus.
                JComponent invalidField = currentPanel.getInvalidField(key);
                if (invalidField != null) {
                    invalidField.requestFocus();
                }

                String str = "\"" + descId + "\" " + filenameMesg;
                throw new CtEditorISDException(str, data);
            }
        } else if (format.equals("nospecial_char")) {
            value = value.trim();
            if (containSpecialChar(value)) {
                String str = "\"" + descId + "\" " + instanceMesg2;
                throwISDException(groupKey, key, str, data);
            } else if (value.indexOf(" ") > 0) {
                String str = "\"" + descId + "\" " + nospaceMesg;
                throwISDException(groupKey, key, str, data);
            }
        }

        // An attribute not found in the loaded entries has type "", which matches none of these
        // branches and is accepted.
        if (type.equals("int")) {
            //an empty value is accepted
            if (!typeMatch(value, type) && value.length() != 0) {
                // The numeric value is checked without trimming, except for the formats above that
                // trim it.
                String str = "\"" + descId + "\" " + invalidIntMesg;
                throwISDException(groupKey, key, str, data);
            }
        }
        else if (type.equals("uint")) {
            if (!typeMatch(value, type) && value.length() != 0) {
                String str = "\"" + descId + "\" " + invalidUintMesg;
                throwISDException(groupKey, key, str, data);
            }
        }
        else if (type.equals("float")) {
            if (!typeMatch(value, type) && value.length() != 0) {
                String str = "\"" + descId + "\" " + invalidFloatMesg;
                throwISDException(groupKey, key, str, data);
            }
        }
        else if (type.equals("nospace")) {
            int n = value.trim().indexOf(" ");
            if (n > 0) {
                String str = "\"" + descId + "\" " + nospaceMesg;
                throwISDException(groupKey, key, str, data);
            }
        }
    }

    private void throwISDException(String groupKey,
                                   String key,
                                   String str,
                                   SMAttributeUpdateData data)
            throws CtEditorISDException
    {
        //Set the focus to the right tabpane
        Integer intI = groupKeyIndex.get(groupKey);

        // groupKey must be registered in groupKeyIndex. A null Integer here throws on unboxing
        // before the validation exception can be raised.
        int i = intI;
        // Selecting the tab fires the change listener, and the listener's update() points
        // currentPanel at that tab's panel. getInvalidField below therefore searches the panel
        // that holds the field. If the tab is already selected, currentPanel already refers to it.
        tabPane.setSelectedIndex(i);

        //  Retrieve the invalid field ComponentEditField
        // and request focus.
        JComponent invalidField = currentPanel.getInvalidField(key);
        if (invalidField != null) {
            invalidField.requestFocus();
        }

        throw new CtEditorISDException(str, data);

    }

    /**
     * Do not allow these reserved characters. Reserved special character are
     * for SNMP and perl
     *
     */
    private boolean containSpecialChar(String value)
    {
        // Space, '-', '_', '+' and '/' are not in this list. For example, "my-host_1" passes and
        // "a.b" is rejected.
        if (value.indexOf("\"")==-1 && value.indexOf("\\")==-1 &&
            value.indexOf("<")==-1 && value.indexOf(">")==-1 &&
            value.indexOf("#")==-1 && value.indexOf("%")==-1 &&
            value.indexOf("{")==-1 && value.indexOf("}")==-1 &&
            value.indexOf("|")==-1 && value.indexOf("^")==-1 &&
            value.indexOf("~")==-1 && value.indexOf("`")==-1 &&
            value.indexOf("[")==-1 && value.indexOf("]")==-1 &&
            value.indexOf(":")==-1 && value.indexOf(".")==-1 &&
            value.indexOf("$")==-1 && value.indexOf("(")==-1 &&
            value.indexOf(")")==-1 && value.indexOf("!")==-1 &&
            value.indexOf("@")==-1 && value.indexOf("&")==-1 &&
            value.indexOf("*")==-1 && value.indexOf("=")==-1 &&
            value.indexOf("'")==-1 && value.indexOf("?")==-1 &&
            value.indexOf(",")==-1 && value.indexOf(";")==-1) {

                return false;
            }
        return true;
    }

    /**
    *Converts a vector of SMAttributeUpdateData to an array of SMAttributeUpdateData
    *@param vector: the vector to be converted
    *@return an array containing data from vector
    */
    private SMAttributeUpdateData[] convertVector2Array(Vector<SMAttributeUpdateData> vector) {

        int size = vector.size();
        SMAttributeUpdateData[] array = new SMAttributeUpdateData[size];
        for (int i = 0; i < size; i++) {
            array[i] = vector.elementAt(i);
        }
        return array;

    }

    /**
    *Checks whether value is matched with type
    *@param value: an integer value
    *@param type: the type that value should match
    *@return true if value is matched with type
    *        false otherwise
    */
    private boolean typeMatch(String value, String type)
    {

        if (type.equals("int")) {
            try {
                // Integer.parseInt accepts -2147483648 to 2147483647 with an optional sign and no
                // surrounding spaces. "3000000000" and " 5" both fail.
                Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return false;
            }
        } else if (type.equals("uint")) {
            try {
                // uint is limited by int parsing, so 0 to 2147483647. "4294967295" is rejected.
                int intValue = Integer.parseInt(value);
                if (intValue < 0) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        } else if (type.equals("float")) {
            try {
                // Float.valueOf also accepts "NaN", "Infinity", "1e3", "2.5f" and surrounding
                // blanks, so all of these pass as float.
                Float.valueOf(value);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    /**
     *Returns all Attributes in the current attribute groups
     *@return all Attributes
     */
    private Vector<SMAttributeEntryData[]> getAllAttributes()
    {
        SMAttributeEntryData[] tempArray;

        Vector<SMAttributeEntryData[]> allAtt = new Vector<>();
        Vector<SMAttributeGroupData> commonGrp = new Vector<>();

        // With several objects, only groups that have at least one attribute common to every
        // object get a tab.
        if (numberOfObjects != 1) {
            for (int i = 0; i < groupSize; i++) {
                // If fetching the common entries throws, this array of groupSize null slots stays.
                // It is kept, and its null first slot makes update() try the fetch again.
                tempArray = new SMAttributeEntryData[groupSize];
                SMAttributeGroupData group = attGroups[i];
                String currentGrpKey = group.getGroupKey();
                try {
                    tempArray = getCommonAttributeEntries(currentGrpKey);
                } catch (SMAttributeDataException e) {
                    System.err.println(((SMAPIException)e).toString());
                }
                // use only common attribute.
                if (tempArray.length != 0) {
                    allAtt.addElement(tempArray);
                    commonGrp.addElement(group);
                }
            }
            // attGroups is compacted in place and groupSize shrinks. Slots past groupSize keep
            // stale groups and must not be read. groupKeyIndex is built from the first groupSize
            // slots afterwards.
            groupSize = commonGrp.size();
            for (int j=0; j<groupSize; j++)
                attGroups[j] =  commonGrp.elementAt(j);

            return allAtt;

        } else {
            for (int i = 0; i < groupSize; i++) {
                // With loadAsRequired, each group gets a one-slot array whose null first entry
                // makes update() fetch the group on first display.
                if (loadAsRequired)
                    allAtt.addElement(new SMAttributeEntryData[1]);
                else {
                    SMAttributeGroupData attGrp = attGroups[i];
                    String grpKey = attGrp.getGroupKey();
                    try {
                        if (source1Set) {
                            tempArray = dataSource1.getAttributeEntries(url, grpKey);
                        } else {
                            tempArray = dataSource2.getAttributeEntries(url, grpKey);
                        }
                        allAtt.addElement(tempArray);
                    } catch (SMAttributeDataException e) {
                        // A failed fetch leaves an empty array, which update() treats as not
                        // loaded.
                        allAtt.addElement(new SMAttributeEntryData[0]);
                    }
                }
            }
            return allAtt;
        }
    }

    /**
     * Gets the font used for editted values.
     */
    public Font getAttEditedFont()
    {
        return attEditedFont;
    }

    /**
     * Gets the font used for attribute names.
     */
    public Font getAttNameFont()
    {
        return attNameFont;
    }

    /**
     * Gets the background color of an attribute's value.
     */
    public Color getAttValueBackground()
    {
        return attValueBackground;
    }

    /**
     * Gets the font used for attribute values.
     */
    public Font getAttValueFont()
    {
        return attValueFont;
    }

    /**
     * Gets the color of attribute values.
     */
    public Color getAttValueForeground()
    {
        return attValueForeground;
    }

    /**
     * Gets all the attribute groups of the object (or the common groups of all objects if several are edited).
     */
    private SMAttributeGroupData[] getAttributeGroups()
            throws SMAttributeDataException
    {
        SMAttributeGroupData[] attGroups;
        if (numberOfObjects == 1) {
            if (source1Set) {
                if (dataSource1 instanceof CtExEditorDataSource)
                    attGroups = ((CtExEditorDataSource)dataSource1).getAttributeGroups(url, initialShadowGroup);
                else
                    attGroups = dataSource1.getAttributeGroups(url);
            } else {
                attGroups = dataSource2.getAttributeGroups(url, initialShadowGroup);
            }
            return attGroups;
        } else {
            attGroups = getCommonGroups();
            return attGroups;
        }
    }

    /**
     * Gets the background color of a chosen attribute.
     */
    public Color getChosenAttBackground()
    {
        return chosenAttBackground;
    }

    /**
     * Gets the color of a chosen attribute.
     */
    public Color getChosenAttForeground()
    {
        return chosenAttForeground;
    }

    /**
    *Returns a common set of attributes for group groupKey
    *@param: groupKey of the group that we want to get common attributes
    *@return: common attributes for group groupKey
    *@exception: SMAttributeDataException
    */
    SMAttributeEntryData[] getCommonAttributeEntries(String groupKey)
            throws SMAttributeDataException
    {
        SMAttributeEntryData[] attributeEntries;
        if (source1Set) {
            attributeEntries = dataSource1.getAttributeEntries(urls[0], groupKey);
        } else {
            attributeEntries = dataSource2.getAttributeEntries(urls[0], groupKey);
        }

        // Entries are reduced object by object to those whose keys every object has. Order and
        // values come from urls[0]. Example: keys x,y,z and y,z,w give y,z with the first object's
        // entries.
        for (int i = 1; i < numberOfObjects; i ++) {
            SMAttributeEntryData[] tempEntries;
            if (source1Set) {
                tempEntries = dataSource1.getAttributeEntries(urls[i], groupKey);
            } else {
                tempEntries = dataSource2.getAttributeEntries(urls[i], groupKey);
            }
            attributeEntries = commonPart(attributeEntries, tempEntries);
        }

        return attributeEntries;
    }

    /**
    *Returns a common set of Groups for all the objects
    *@return: common groups
    *@exception: SMAttributeDataException
    */
    SMAttributeGroupData[] getCommonGroups()
            throws SMAttributeDataException
    {
        SMAttributeGroupData[] groups;

        if (source1Set) {
            if (dataSource1 instanceof CtExEditorDataSource)
                groups = ((CtExEditorDataSource)dataSource1).getAttributeGroups(urls[0], initialShadowGroup);
            else
                groups = dataSource1.getAttributeGroups(urls[0]);
        } else {
            // Unlike the single-object path, the data source is asked without initialShadowGroup
            // here.
            groups = dataSource2.getAttributeGroups(urls[0]);
        }

        // Groups are reduced by group key in the same way, keeping the first object's group data
        // and order.
        for (int i = 1; i < numberOfObjects; i++) {
            SMAttributeGroupData[] tempGroups;
            if (source1Set) {
                if (dataSource1 instanceof CtExEditorDataSource)
                    tempGroups = ((CtExEditorDataSource)dataSource1).getAttributeGroups(urls[i], initialShadowGroup);
                else
                    tempGroups = dataSource1.getAttributeGroups(urls[i]);
            } else {
                tempGroups = dataSource2.getAttributeGroups(urls[i]);
            }
            groups = commonPartOfTwo(groups, tempGroups);
        }

        return groups;

    }

    /**
     * Gets the current panel
     */
    private CtEditorListPanel getCurrentPanel()
    {
        // Each tab holds a ListPanel that wraps a scroll panel whose component is the
        // CtEditorListPanel.
        ListPanel listPanel = (ListPanel) tabPane.getComponentAt(selectedIndex);
        return (CtEditorListPanel) listPanel.getScrollPanel().getScrollComponent();
    }

    /**
     * Gets the color of an edited value.
     */
    public Color getEditedForeground()
    {
        return editedForeground;
    }

    /**
     * Gets the size of the editor in pixels.
     */
    public Dimension getEditorSize()
    {
        return editorSize;
    }

    /**
    *Get all the error messages so that it is only necessary to translate once.
    */
    private void getErrorMessages()
    {
        instanceMesg1 = translate("instance1");
        instanceMesg2 = translate("instance2");
        nonAsciiMesg = translate("nonascii");
        invalidIntMesg = translate("notint");
        invalidUintMesg = translate("notuint");
        invalidFloatMesg = translate("notfloat");
        requiredMesg = translate("required");
        crashMesg = translate("crash");
        nospaceMesg = translate("nospace");
        filenameMesg = translate("filename_nopath");
    }

    /**
     * Gets the color of the border when an attribute is focused.
     */
    public Color getFocusedBorderColor()
    {
        return focusedBorderColor;
    }

    /**
     * Gets the font of an attribute group name.
     */
    public Font getHeaderFont()
    {
        return headerFont;
    }

    /**
     * Gets the foreground color of an attribute group name.
     */
    public Color getHeaderForeground()
    {
        return headerForeground;
    }

    /**
    *Get data type of a given attribute of a given group
    *@param groupKey: the group of the attribute
    *@param: attribute key
    *@return: data type of the attribute
    */
    private String getType(String groupKey, String key)
    {

        int i = groupKeyIndex.get(groupKey);
        SMAttributeEntryData[] attributes = allAttributes.elementAt(i);
        SMAttributeEntryData attribute;

        for (int j = 0; j < attributes.length; j++) {
            attribute = attributes[j];
            if (attribute.getKey().equals(key))
                return attribute.getType();
        }

        return "";
    }

    /**
    *Get format of a given attribute of a given group
    *@param groupKey: the group of the attribute
    *@param: attribute key
    *@return: format of the attribute
    */
    private String getFormat(String groupKey, String key)
    {
        int i = groupKeyIndex.get(groupKey).intValue();
        SMAttributeEntryData[] attributes = allAttributes.elementAt(i);
        SMAttributeEntryData attribute;

        for (int j = 0; j < attributes.length; j++) {
            attribute = attributes[j];
            if (attribute.getKey().equals(key))
                return attribute.getFormat();

        }

        return "";
    }


    /**
    *Get description of a given attribute of a given group
    *@param groupKey: the group of the attribute
    *@param: attribute key
    *@return: description of the attribute
    */
    private String getDescription(String groupKey, String key)
    {

        int i = groupKeyIndex.get(groupKey);
        SMAttributeEntryData[] attributes = allAttributes.elementAt(i);
        SMAttributeEntryData attribute;

        for (int j = 0; j < attributes.length; j++) {
            attribute = attributes[j];
            if (attribute.getKey().equals(key))
                return attribute.getDescId();
        }

        return "";
    }
    /**
     * Gets the font of attribute names.
     */
    public Font getLabelFont()
    {
        return labelFont;
    }

    /**
     * Gets the color of attribute names.
     */
    public Color getLabelForeground()
    {
        return labelForeground;
    }

    /**
     * Gets the load as required option.
     */
    public boolean getLoadAsRequired()
    {
        return loadAsRequired;
    }

    /**
     * Gets the background color of a non-editable attribute.
     */
    public Color getNonEditableBackground()
    {
        return nonEditableBackground;
    }

    /**
     * Gets the color of a non-editable attribute.
     */
    public Color getNonEditableForeground()
    {
        return nonEditableForeground;
    }

    /**
    *Get whether a given attribute of a given group is required or not.
    *@param groupKey: the group of the attribute
    *@param: attribute key
    *@return: true if it is required
    */
    private boolean getRequired(String groupKey, String key)
    {

        int i = groupKeyIndex.get(groupKey);
        SMAttributeEntryData[] attributes = allAttributes.elementAt(i);
        SMAttributeEntryData attribute;

        for (int j = 0; j < attributes.length; j++) {
            attribute = attributes[j];
            if (attribute.getKey().equals(key))
                return attribute.getRequired();
        }

        return false;
    }


    /**
     * Gets the data changed to be saved.
     */
    public Vector<SMAttributeUpdateData> getSaveData()
    {
        return saveData;
    }

    /**
     * Gets the font used for the tab title.
     */
    public Font getTabTitleFont()
    {
        return tabTitleFont;
    }

    /**
     * Gets formatted timezone info. If the agent is so old that it
     * doesn't provide the function getTimezoneInfo(), then it will
     * just pass a null to the caller, thus avoid crashing the tool
     */
    public String[] getTimezoneInfo() {
        // Without a raw source, the editor data source answers instead.
        if (rawDataSource == null)
            return (dataSource1.getTimezoneInfo());

        Vector<String> parts = new Vector<>();
        UcURL ucURL = new UcURL(url);
        String oid = "snmp://" + ucURL.getHost() + ":" + ucURL.getPort() + "/"
                    + "sym/base/info/system/localtime" + "#" + 0;
        try {
            String[] url = new String[1];
            url[0] = oid;
            StObject[][] retObjs = rawDataSource.getURLValue(url);
            // may get null back from the agent
            if (retObjs == null || retObjs[0] == null || retObjs[0][0] == null)
                return null;
            // The reply is a list that is split into parts. If it cannot be split, the result is
            // null.
            if (!UcListUtil.decomposeList(retObjs[0][0].toString(), parts))
                return null;
        } catch (SMAPIException xpt) {
            parts = null;
            int reason = xpt.getReasonCode();
            // Reason code 7 is only logged. Any SMAPIException makes the result null.
            if (reason == 7) {
                UcDDL.logDebugMessage("CtAttributeEditor:: you are running an old agent");
            }
        }
        if (parts != null) {
            String[] info = new String[parts.size()];
            for (int i = 0; i < parts.size(); i++)
                info[i] = parts.elementAt(i);
            // The first part is translated as a key, with the second part passed along to
            // translateKey.
            info[0] = UcInternationalizer.translateKey(info[0], info[1]);
            return info;
        } else
            return null;
    }

    /**
     * Gets the top window of this attribute editor.
     * @return the top window, or null if this component is not in a window.
     */
    public Window getTopWindow() {
        for (Component c = this; c != null; c = c.getParent()) {
            if (c instanceof Window)
                return (Window) c;
        }
        return null;
    }

    /**
     * Initializes the editor.
     */
    private void initialize()
    {
        // The messages are translated once here, before any validation can need them.
        getErrorMessages();

        tabPane = new JTabbedPane();
        tabPane.setBorder( new BevelBorder(BevelBorder.RAISED));

        try{
            attGroups = getAttributeGroups();
        }catch (SMAttributeDataException e){
            String msg = ((SMAPIException)e).getMessage();
            String title =  UcInternationalizer.translateKey("base.console.ConsoleMessages:attedit.load.failed.title");
            Object[] options = {
                      UcInternationalizer.translateKey("base.console.ConsoleGeneric:message.ok")
            };
            JOptionPane.showOptionDialog(this,
                                         msg,
                                         title,
                                         JOptionPane.DEFAULT_OPTION,
                                         JOptionPane.ERROR_MESSAGE,
                                         null,
                                         options,
                                         options[0]);
            // getStatus() reports this flag. attGroups keeps its earlier value, which is null on a
            // first call, so the method returns below.
            dead = true;
        }

        //If there are no groups for this object, return
        if (attGroups == null)
            return;

        groupSize = attGroups.length;

        allAttributes = getAllAttributes();
        updateOriginal();

        for (int i = 0; i < groupSize; i ++) {

            SMAttributeGroupData group = attGroups[i];
            String groupName = group.getGroupDisplayId();
            String groupKey = group.getGroupKey();
            // This map from group key to tab index is used by every lookup by group and by the
            // validation focus handling.
            groupKeyIndex.put(groupKey, i);

            tabPane.setFont(tabTitleFont);

            CtScrollPanel scrollPanel = makeListPanel(groupKey, allAttributes.elementAt(i));
            ListPanel listPanel = new ListPanel(scrollPanel);

            tabPane.addTab(" " + groupName + " ", null, listPanel);
        }

        add("Center", tabPane);

        // This is done before the change listener is added, so the first update() is the explicit
        // call below and not a second one from the listener.
        if (groupSize > 0) {
            tabPane.setSelectedIndex(selectedIndex);
            update();
        }

        //deal with tab change
        tabPane.addChangeListener(new ChangeListener() {
            // Each tab change loads a group not yet fetched and resets scrolling and focus.
            public void stateChanged(ChangeEvent e) {
                update();
            }
        });
    }

    /**
     * Set the displayed group index, if greater than 0 and below the tab count.
     */
    public void setSelectedIndex(int index) {
        // Index 0 and out-of-range values leave the selection unchanged.
        if (index > 0 && index < tabPane.getTabCount())
            tabPane.setSelectedIndex(index);
    }

    /**
     * Gets the status of the editor: true if the attribute groups could not be loaded.
     */
    public boolean getStatus()
    {
        return dead;
    }

    /**
     * Determines whether an attribute is in the attribute array passed in.
     * @param attribute the attribute to be checked.
     * @param attributes the attribute array to be search through.
     * @return true if attribute is in array, or false otherwise.
     */
    boolean isInAttributes(SMAttributeEntryData attribute,
                      SMAttributeEntryData[] attributes)
    {
        String key = attribute.getKey();
        SMAttributeEntryData att;
        for (int i = 0; i < attributes.length; i++) {
            att = attributes[i];
            if (key.equals(att.getKey()))
                return true;

        }
        return false;
    }

    /**
     * Determines if an attribute group is in an array of groups.
     * @param group the attribute group.
     * @param groups the array of attribute groups.
     * @return true if in array, or false otherwise.
     */
    boolean isInGroups(SMAttributeGroupData group,
                      SMAttributeGroupData[] groups)
    {
        SMAttributeGroupData gp;

        for (int i = 0; i < groups.length; i++) {
            gp = groups[i];
            if (group.getGroupKey().equals(gp.getGroupKey()))
                return true;
        }

        return false;
    }

    /**
     * Creates the listPanel that will be put into a scrollPanel.
     * @param groupKey the group key of the group.
     * @param attributeEntries the attribute entries of the group.
     * @return the ScrollPanel
     */
    private CtScrollPanel makeListPanel(String groupKey, SMAttributeEntryData[] attributeEntries)
    {
        CtEditorListPanel editorList = new CtEditorListPanel(groupKey, attributeEntries, this);
        return new CtScrollPanel(editorList);
    }

    /**
     * Notifies all edited listeners that edited event has occurred.
     */
    public void notifyEdited()
    {
        CtEditedEvent ev = new CtEditedEvent(this);
        Vector<CtEditedListener> v;
        synchronized (this) {
            // The list is copied under the lock, so listeners can add or remove themselves during
            // delivery. Delivery also happens without holding the lock.
            v = (Vector<CtEditedListener>) editListener.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            CtEditedListener l = v.elementAt(i);
            l.attributeEdited(ev);
        }
    }

    /**
     * Notifies all reset listeners that reset event has occurred.
     */
    public void notifyReset()
    {
        CtResetEvent ev = new CtResetEvent(this);
        Vector<CtResetListener> v;
        synchronized (this) {
            v = (Vector<CtResetListener>) resetListener.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            CtResetListener l = v.elementAt(i);
            l.attributeReset(ev);
        }
    }

    /**
     * Notifies all save listeners that save event has occurred.
     */
    public void notifySaved()
    {
        CtSaveEvent ev = new CtSaveEvent(this);
        Vector<CtSaveListener> v;
        synchronized (this) {
            v = (Vector<CtSaveListener>) saveListener.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            CtSaveListener l = v.elementAt(i);
            l.attributeSaved(ev);
        }
    }

    /**
     * Removes the specified edited listener so that it no longer receives edited events.
     */
    public synchronized void removeCtEditedListener(CtEditedListener l)
    {
        if (editListener.contains(l))
            editListener.removeElement(l);
    }

    /**
     * Removes the specified reset listener so that it no longer receives reset  events.
     */
    public synchronized void removeCtResetListener(CtResetListener l)
    {
        if (resetListener.contains(l))
            resetListener.removeElement(l);
    }

    /**
     * Removes the specified save listener so that it no longer receives save events.
     */
    public synchronized void removeCtSaveListener(CtSaveListener l)
    {
        if (saveListener.contains(l))
            saveListener.removeElement(l);
    }

    /**
     * Resets all attribute values.
     */
    public void resetAttributes()
    {
        // Listeners are told before saveData is cleared, so a listener calling getSaveData() still
        // sees the pending edits.
        notifyReset();

        //clear saveData
        saveData.removeAllElements();

        // Only allAttributes is restored here. The panels already on screen are not rebuilt by
        // this method.
        back2Original();

    }
    private void updateOriginal()
    {
        originalAttributes.removeAllElements();
        for (int i=0; i<allAttributes.size(); i++) {
            SMAttributeEntryData[] atts = allAttributes.elementAt(i);
            // A new array is made for each group so that setNewAtt() replacing slots in
            // allAttributes leaves originalAttributes unchanged. The entries themselves are
            // shared.
            SMAttributeEntryData[] originalAtts = new SMAttributeEntryData[atts.length];
            for (int j=0; j< atts.length; j++)
                originalAtts[j] = atts[j];

            originalAttributes.addElement(originalAtts);
        }
    }

    private void back2Original() {
        allAttributes.removeAllElements();
        for (int i=0; i<originalAttributes.size(); i++) {
            SMAttributeEntryData[] atts = originalAttributes.elementAt(i);
            // The arrays are copied again for the same reason, so the next edits after a reset
            // cannot reach originalAttributes.
            SMAttributeEntryData[] allAtts = new SMAttributeEntryData[atts.length];
            for (int j=0; j< atts.length; j++)
                allAtts[j] = atts[j];

            allAttributes.addElement(allAtts);
        }
    }


    /**
     * Saves all editted attribute values.
     */
    public void saveAttributes()
            throws CtEditorISDException,
            SMAttributeDataException
    {
        //Update allattributes based on saveData
        SMAttributeUpdateData temp;
        // Edits are copied into allAttributes first, so verifyRequiredData() checks the values
        // that will be sent rather than the loaded ones.
        for (int i=0; i<saveData.size(); i++) {
            temp = saveData.elementAt(i);
            setNewAtt(temp.getGroup(),
                      temp.getKey(),
                      temp.getValue());
        }

        // Only loaded groups are checked. A required attribute in a tab that was never opened is
        // not verified here.
        verifyRequiredData();

        // update saveData right before sending the data to agent
        for (int j = 0; j < saveData.size(); j++) {
	    SMAttributeUpdateData data =
		saveData.elementAt(j);
	    // This runs every pending edit through validation again with the quote and backslash check
	    // turned on. It also truncates instance values through data.setValue() before they are
	    // sent.
	    confirmEditedData(data);
	}

	if (numberOfObjects != 1) {
            // With several objects, the same update array is sent to each URL in turn. If one
            // object throws, the later ones are not updated.
            SMAttributeUpdateData[] testFn = convertVector2Array(saveData);
            if (source1Set) {
                for (int i = 0; i < numberOfObjects; i ++)
                    dataSource1.updateAttributes(urls[i], testFn);
            } else {
                for (int i = 0; i < numberOfObjects; i ++)
                    dataSource2.updateAttributes(urls[i], testFn);
            }
        } else {
            SMAttributeUpdateData[] testFn = convertVector2Array(saveData);
            if (source1Set) {
                dataSource1.updateAttributes(url, testFn);
            } else {
                //for a table column the update is sent with the flag that validates all values first
                if (forColumn)
                    dataSource2.updateAttributes(url, testFn, true);
                else
                    dataSource2.updateAttributes(url, testFn);
            }
        }

        //after sent to agent, notify saved listeners
        notifySaved();

        //update screens
        // mark the saved groups in allAttributes to be reloaded
        // then sync with originalAttributes
        int i;
        for (int l=0; l<saveData.size(); l++) {
            temp = saveData.elementAt(l);
            String currentGrpKey = temp.getGroup();
            Integer intI = groupKeyIndex.get(currentGrpKey);
            i = intI;
            //update allAttributes
            allAttributes.setElementAt(new SMAttributeEntryData[1], i);
            // The saved group's slot was just replaced by a one-slot placeholder. update() reloads
            // only the tab that is currently selected; the other saved groups reload when their
            // tabs are next selected.
            update();
        }
        // Runs after the placeholders are set, so originalAttributes also holds placeholders for
        // saved groups that are not on screen.
        updateOriginal();

        //clear saveData
        saveData.removeAllElements();
        // removeAllElements() has already emptied the old vector, so a caller still holding the
        // result of getSaveData() sees it empty.
        saveData = new Vector<>();

        // hard-coded to refresh the Module Builder
        // browser whenever a module attribute is saved
        if (moduleBuilderAgentIP != null)
            CmBrowserConsole.refreshModuleBuilder(moduleBuilderAgentIP);
    }

    /**
     * Sets the font used for edited attributes.
     */
    public void setAttEditedFont(Font letter)
    {
        attEditedFont = letter;
    }

    /**
     * Sets the font used for attribute names.
     */
    public void setAttNameFont(Font letter)
    {
        attNameFont = letter;
    }

    /**
     * Sets the background color for attribute values.
     */
    public void setAttValueBackground(Color color)
    {
        attValueBackground = color;
    }

    /**
     * Sets the font used for displaying attribute values.
     */
    public void setAttValueFont(Font letter)
    {
        attValueFont = letter;
    }

    /**
     * Sets the color of attribute values.
     */
    public void setAttValueForeground(Color color)
    {
        attValueForeground = color;
    }

    /**
     * Sets the background color of a chosen attribute.
     */
    public void setChosenAttBackground(Color color)
    {
        chosenAttBackground = color;
    }

    /**
     * Sets the color of a chosen attribute.
     */
    public void setChosenAttForeground(Color color)
    {
        chosenAttForeground = color;
    }

    /**
     * Sets the data source for this editor.
     */
    public void setDataSource(CtEditorDataSource source)
    {
        //set information on the java backing store
        if (source2Set == false) {
            // The first data source set wins. Once the raw source is set, this editor source is
            // ignored.
            dataSource1 = source;

            source1Set = true;
            //set data field of tabs only if both source and object set.
            if ((url != null || urls != null) && LARSet) {
                // source1Set is already true here, so getAttributeGroups() and
                // getAllAttributes() use this data source.
                initialize();
            }
        }
    }

    /**
     * Sets the raw data source for this editor.
     */
    public void setDataSource(SMRawDataRequest source)
    {
        // The raw source is always kept for getTimezoneInfo(), even if an editor data source was
        // set first.
        rawDataSource = source;

        //set information on the agent's backing store
        if (source1Set == false) {
            dataSource2 = new SMManagedEntityRequest(source);

            //set data field of tabs only if both source and object set.
            if ((url != null || urls != null) && LARSet) {
                initialize();
            }
            source2Set = true;
        }
    }

    /**
     * Gets the editor data source of this editor.
     */
    public CtEditorDataSource getEditorDataSource()
    {
        return dataSource1;
    }

    /**
     * Gets the raw data source of this editor.
     */
    public SMRawDataRequest getDataSource()
    {
        return rawDataSource;
    }

    /**
     * Gets the URL of the editable object.
     */
    public String getEditObject()
    {
        return url;
    }

    /**
     * Sets the editable object with its URL.
     */
    public void setEditObject(String url)
    {
        // track agent ip for Module Builder attribute saving
        if (url.indexOf("mod/builder") > 0 &&
                   url.indexOf("root") > 0)
        {
           int i = url.indexOf("snmp://");
           if (i >= 0) {
               moduleBuilderAgentIP = url.substring(i+7);
               i = moduleBuilderAgentIP.indexOf('/');
               moduleBuilderAgentIP = moduleBuilderAgentIP.substring(0,i);
           }
        }

        this.url = url;
        //set data field of tabs only if both source and object set.
        if ((source1Set || source2Set) && LARSet) {
            initialize();
        }
    }

    /**
     * Sets the editable objects with their URLs.
     */
    public void setEditObjects(String[] url)
    {
        // numberOfObjects comes from the array length and switches the editor to the common-groups
        // path whenever it is not 1.
        numberOfObjects = url.length;
        urls = new String[numberOfObjects];
        for (int i = 0; i < numberOfObjects; i ++) {
            urls[i] = url[i];
        }

        //set data field of tabs only if both source and object set.
        if ((source1Set || source2Set) && LARSet) {
            initialize();
        }
    }

    /**
     * Sets the color of edited attributes
     */
    public void setEditedForeground(Color color)
    {
        editedForeground = color;
    }

    /**
     * Sets the size of the editor in pixels.
     */
    public void setEditorSize(Dimension size)
    {
        editorSize = size;
    }

    /**
     * Sets the color of border for focused attributes.
     */
    public void setFocusedBorderColor(Color color)
    {
        focusedBorderColor = color;
    }

    /**
     * Sets the font for group headers.
     */
    public void setHeaderFont(Font letter)
    {
        headerFont = letter;
    }

    /**
     * Sets the color of group headers.
     */
    public void setHeaderForeground(Color color)
    {
        headerForeground = color;
    }

    /**
     * Sets the color of attribute names.
     */
    public void setLabelForeground(Color color)
    {
        labelForeground = color;
    }

    /**
     * Sets the load as required option.
     */
    public void setLoadAsRequired(boolean setting)
    {
        loadAsRequired = setting;
        // Each of the three setters calls initialize() once the other two conditions hold, so the
        // last of them to be called builds the tabs.
        LARSet = true;

        //set data field of tabs only if both source and object set.
        if ((url != null || urls != null) && (source1Set || source2Set)) {
            initialize();
        }
    }

    /**
    *Replace attributes.value in allAttributes with editedData
    *@param: groupKey - group name of the attribute
    *@param: AttributeKey - the key of the attributes that needs to be changed
    *@param editedData - the new data that will replace the old one
    */
    private void setNewAtt(String groupKey,
                           String attributeKey,
                           String editedData)
    {
        // groupKey must be a key registered by initialize(). An unknown key gives a null Integer,
        // and unboxing it throws.
        int index = groupKeyIndex.get(groupKey);

        SMAttributeEntryData[] attributes = allAttributes.elementAt(index);
        SMAttributeEntryData attribute;

        for (int i = 0; i < attributes.length; i ++) {
            attribute = attributes[i];
            // Placeholder slots are null and are skipped, so an edit to a group that is not loaded
            // leaves allAttributes unchanged.
            if (attribute != null) {
               if (attribute.getKey().equals(attributeKey)) {
                    // The slot gets a new entry instead of changing the old one. updateOriginal()
                    // and back2Original() copy only the arrays, so the old entry object may still
                    // be held by originalAttributes and must stay as it was.
                    attributes[i] = new SMAttributeEntryData(attributeKey,
                                                attribute.getDescId(),
                                                attribute.getAccess(),
                                                attribute.getRequired(),
                                                attribute.getType(),
                                                attribute.getFormat(),
                                                editedData,
                                                attribute.getDefault());


                }
            }
        }

        allAttributes.setElementAt(attributes, index);
    }

    /**
     * Sets the background color of a nonEditable attribute.
     */
    public void setNonEditableBackground(Color color)
    {
        nonEditableBackground = color;
    }

    /**
     * Sets the color of a nonEditable attribute.
     */
    public void setNonEditableForeground(Color color)
    {
        nonEditableForeground = color;
    }

    /**
     * Sets the font used for the tab title.
     */
    public void setTabTitleFont(Font letter)
    {
        tabTitleFont = letter;
    }

    /**
     * Update the groups.
     */
    protected void update()
    {
        try {
            selectedIndex = tabPane.getSelectedIndex();
            // allAttributes and attGroups share tab indexes, so the selected tab index picks both
            // the group and its attribute array.
            currentGroup = attGroups[selectedIndex];

            currentGroupKey = currentGroup.getGroupKey();

            // A group still to be fetched shows up in three ways. It can be null, an empty array
            // (a failed fetch), or an array whose first slot is null (the one-slot placeholder).
            // Any of them triggers a fetch each time the tab is selected.
            SMAttributeEntryData[] tempAtt = allAttributes.elementAt(selectedIndex);

            //a missing or null first entry marks a group whose attributes are not loaded yet
            if (tempAtt == null || tempAtt.length == 0 || tempAtt[0] == null) {

                if (numberOfObjects == 1) {
                    if (source1Set) {
                        currentAtt = dataSource1.getAttributeEntries(url, currentGroupKey);
                    } else {
                        currentAtt = dataSource2.getAttributeEntries(url, currentGroupKey);
                    }
                } else {
                    currentAtt = getCommonAttributeEntries(currentGroupKey);
                }

                // The fetched array replaces the placeholder, so later selections of this tab
                // reuse it without asking the data source again.
                allAttributes.setElementAt(currentAtt, selectedIndex); //update allAttributes
                // originalAttributes gets a copy of the freshly fetched array, so a later reset restores
                // the values as loaded rather than the placeholder.
                originalAttributes.setElementAt(currentAtt.clone(), selectedIndex);

                CtScrollPanel scrollPanel = makeListPanel(currentGroupKey, currentAtt);
                ListPanel listPanel = new ListPanel(scrollPanel);
                // The tab's component is swapped for a panel built from the fetched entries,
                // because the earlier panel was built from the placeholder.
                tabPane.setComponentAt(selectedIndex, listPanel);
                // The window was packed for the groups loaded before. It is packed again so that
                // this group, and the buttons below the editor, fit in it.
                Window top = getTopWindow();
                if (top != null)
                    top.pack();

            } else
                currentAtt = allAttributes.elementAt(selectedIndex);

        } catch (SMAttributeDataException e) {
            JOptionPane.showMessageDialog(this,
                                          e.getMessage(),
                                          UcInternationalizer.translateKey("base.console.ConsoleMessages:attedit.load.failed.title"),
                                          JOptionPane.ERROR_MESSAGE);
        }
        // bring scrollpanes back to the top
        currentPanel = getCurrentPanel();
        // This code runs even when the fetch above threw. The tab then keeps whatever panel it
        // already had.
        JScrollPane p = ((ListPanel)tabPane.getComponentAt(selectedIndex)).getScrollPanel();

        JScrollBar vbar = p.getVerticalScrollBar();
        if (vbar.isVisible())
            vbar.setValue(0);
        JScrollBar hbar = p.getHorizontalScrollBar();
        if (hbar.isVisible())
            hbar.setValue(0);

        // hide the edit cursor
        Window win = getTopWindow();
        if (win != null) {
            Component ownerComp = win.getFocusOwner();
            // Telling the focused field about the focus change hides its edit cursor after the tab
            // switch.
            if (ownerComp instanceof CtFocusTraversable) {
                ((CtFocusTraversable)ownerComp).notifyFocusChange();
            }
        }
        // force it to update all of these vscrollpanels
        validate();
    }

    /**
     * Does the updating of the saveData Vector
     */
    void updateSaveData(SMAttributeUpdateData data)
    {
        // re-create data here; we need to trim the value to remove white spaces
        SMAttributeUpdateData tmp =
                new SMAttributeUpdateData(data.getGroup(), data.getKey(), data.getValue().trim());

        // There is at most one pending update per group and key pair. A second edit of the same
        // attribute replaces the first in place and keeps its position.
        if (alreadyEdited(tmp) == -1)
            saveData.addElement(tmp);
        else {
            saveData.setElementAt(tmp,
                                   alreadyEdited(tmp));
        }
    }
    /**
     * Verify the required values
     */
    void verifyRequiredData()
            throws CtEditorISDException
    {
        int i, j;
        boolean required;
        String value, key;

        for (i=0; i<groupSize; i++) {

            SMAttributeEntryData[] tempAtt = allAttributes.elementAt(i);
            // Empty groups and placeholder groups are skipped, because they hold no values to
            // check.
            if (tempAtt.length == 0 || tempAtt == null || tempAtt[0] == null) {
            } else {
                for (j=0; j<tempAtt.length; j++){
                    required = tempAtt[j].getRequired();
                    value = tempAtt[j].getValue();
                    key = tempAtt[j].getKey();

                    // A required attribute fails when its value is null or has zero length. A
                    // value of only spaces passes.
                    if (required && (value ==null || (value != null && value.length() == 0))) {

                        // The tab switch runs update() through the change listener, so
                        // currentPanel holds the panel searched on the next line.
                        tabPane.setSelectedIndex(i);

                        //  Retrieve the invalid field ComponentEditField
                        // and request focus.
                        JComponent invalidField = currentPanel.getInvalidField(key);
                        if (invalidField != null) {
                            invalidField.requestFocus();
                        }

                        String str = "\"" + tempAtt[j].getDescId() + "\" " + requiredMesg;
                        // The update data carries empty strings because this failure is not tied
                        // to a pending edit.
                        throw new CtEditorISDException(str, new SMAttributeUpdateData("","",""));
                    }
                }
            }
        }
    }

    /**
     * Keys are looked up in the editor's message bundle. For example, "nospace" becomes
     * "base.console.tools.editor.Messages:nospace".
     */
    public String translate(String str) {
        return UcInternationalizer.translateKey("base.console.tools.editor.Messages:" + str);
    }


    private JFrame getTopFrame()
    {
        for (Component c = this; c != null; c = c.getParent()) {
            if (c instanceof JFrame)
                return (JFrame) c;
        }
        return null;
    }
}
