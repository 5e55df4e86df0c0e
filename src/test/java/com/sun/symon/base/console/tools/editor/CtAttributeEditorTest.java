/*
 * Drives CtAttributeEditor against a stub CtEditorDataSource that serves one group "general"
 * holding one attribute "name". Each test opens an editor on the same object URL, looks for the
 * field the editor built by walking its component tree, and then edits, saves or resets through
 * the editor while checking the listener counts, the pending save data and the updates the source
 * received. Variants of the source change the attribute's format string to get a time-window field
 * or a refused blank name, or return no groups at all. The last test uses a raw agent instead of
 * an editor data source and counts the sets that a column save sends.
 */
package com.sun.symon.base.console.tools.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.attribute.SMAttributeGroupData;
import com.sun.symon.base.client.attribute.SMAttributeUpdateData;
import com.sun.symon.base.server.receptors.local.LocalClientLevel1;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.util.Vector;

import org.junit.Test;

/**
 * An attribute editor on one group with one writable text attribute: editing the field tells the
 * editor, saving sends the edit to the data source and tells the fields, reset restores them.
 */
public class CtAttributeEditorTest {

    /** A data source holding the one attribute "name" of group "general". */
    static class Source implements CtEditorDataSource {
        /**
         * Returned by each later getAttributeEntries call, so once an update stores a new value
         * here, the next read shows the saved text.
         */
        String value = "alpha";
        /**
         * Each entry reads "<target> <group>.<key>=<value>", one per attribute in each update
         * call.
         */
        Vector updates = new Vector();

        public SMAttributeGroupData[] getAttributeGroups(String target) {
            return new SMAttributeGroupData[] { new SMAttributeGroupData("general", "General") };
        }
        public SMAttributeEntryData[] getAttributeEntries(String url, String shadow) {
            return new SMAttributeEntryData[] {
                new SMAttributeEntryData("name", "Name", true, false, "string", "", value, "") };
        }
        public void updateAttributes(String target, SMAttributeUpdateData[] attrs) {
            for (int i = 0; i < attrs.length; i++) {
                updates.addElement(target + " " + attrs[i].getGroup() + "." + attrs[i].getKey()
                                   + "=" + attrs[i].getValue());
                // Keeps the last value written, which is what later loads show.
                value = attrs[i].getValue();
            }
        }
        public Image getImage(String url) { return null; }
        public String[] getTimezoneInfo() { return null; }
    }

    /** Counts the editor's edited, save and reset events. */
    static class Counter implements CtEditedListener, CtSaveListener, CtResetListener {
        /**
         * Bumped by one per event, so the test can check both that an event fired and exactly how
         * many times.
         */
        int edited, saved, reset;
        public void attributeEdited(CtEditedEvent e) { edited++; }
        public void attributeSaved(CtSaveEvent e) { saved++; }
        public void attributeReset(CtResetEvent e) { reset++; }
    }

    /**
     * Depth-first search in child order that returns the first CtTextField found, or null when the
     * tree holds none.
     */
    static CtTextField findField(Container c) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            // A match is returned before its own children are searched.
            if (child instanceof CtTextField)
                return (CtTextField) child;
            if (child instanceof Container) {
                CtTextField f = findField((Container) child);
                if (f != null)
                    return f;
            }
        }
        return null;
    }

    /**
     * The same search for any type: Class.isInstance also matches subclasses of the given type.
     */
    static Component find(Container c, Class type) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (type.isInstance(child))
                return child;
            if (child instanceof Container) {
                Component f = find((Container) child, type);
                if (f != null)
                    return f;
            }
        }
        return null;
    }

    /** An editor on the object kernel-reader of host1, reading and saving through source. */
    static CtAttributeEditor open(Source source) {
        CtAttributeEditor editor = new CtAttributeEditor();
        editor.setDataSource(source);
        editor.setEditObject("snmp://host1:161/mod/kernel-reader");
        editor.setLoadAsRequired(true);
        return editor;
    }

    /** A source whose one attribute "name" has the given format. */
    static Source withFormat(final String format) {
        // Differs from Source only in the format argument of the entry; value still comes from the
        // shared field, so saves stay visible.
        return new Source() {
            public SMAttributeEntryData[] getAttributeEntries(String url, String shadow) {
                return new SMAttributeEntryData[] {
                    new SMAttributeEntryData("name", "Name", true, false, "string", format, value, "") };
            }
        };
    }

    @Test
    public void editedFieldReachesTheEditorAndItsSaveAndResetReachTheField() throws Exception {
        Source source = new Source();
        CtAttributeEditor editor = new CtAttributeEditor();
        Counter counter = new Counter();
        editor.addCtEditedListener(counter);
        editor.addCtSaveListener(counter);
        editor.addCtResetListener(counter);
        editor.setDataSource(source);
        editor.setEditObject("snmp://host1:161/mod/kernel-reader");
        editor.setLoadAsRequired(true);

        // The editor builds its field from the source's entry; the field starts with the source's
        // value "alpha".
        CtTextField field = findField(editor);
        assertNotNull("no text field in the editor's tab", field);
        assertEquals("alpha", field.getText());

        // Setting the text is enough to fire an edited event and queue a pending update;
        // lastElement is the newest one.
        field.setText("beta");
        assertTrue(counter.edited > 0);
        SMAttributeUpdateData pending = editor.getSaveData().lastElement();
        assertEquals("general", pending.getGroup());
        assertEquals("name", pending.getKey());
        assertEquals("beta", pending.getValue());

        // Saving sends the queued update for the object URL, fires one save event and empties the
        // pending list.
        editor.saveAttributes();
        assertEquals(1, counter.saved);
        assertEquals("[snmp://host1:161/mod/kernel-reader general.name=beta]", source.updates.toString());
        assertTrue(editor.getSaveData().isEmpty());

        // the saved value is the field's new original: a reset after another edit returns to it
        field.setText("gamma");
        editor.resetAttributes();
        assertEquals(1, counter.reset);
        assertEquals("beta", field.getText());
        assertTrue(editor.getSaveData().isEmpty());
    }

    @Test
    public void anObjectWithNoGroupsOpensAnEditorWithoutTabs() {
        // With zero groups there is no tab, so no text field is found and getStatus reports false.
        Source source = new Source() {
            public SMAttributeGroupData[] getAttributeGroups(String target) {
                return new SMAttributeGroupData[0];
            }
        };
        CtAttributeEditor editor = open(source);
        assertNull(findField(editor));
        assertTrue(!editor.getStatus());
    }

    @Test
    public void aTimeWindowAttributeIsShownInItsTab() {
        // A "timewindow" format gets a CtTimexField instead of a plain text field.
        CtAttributeEditor editor = open(withFormat("timewindow"));
        assertNotNull("no timex field in the editor's tab", find(editor, CtTimexField.class));
    }

    @Test
    public void anEmptyInstanceNameIsRefusedWithAMessage() throws Exception {
        // An "instance" format refuses a name of only spaces: saving throws CtEditorISDException,
        // whose message starts with the attribute's quoted label, and nothing reaches the source.
        Source source = withFormat("instance");
        CtAttributeEditor editor = open(source);
        findField(editor).setText("  ");
        try {
            editor.saveAttributes();
            fail("an empty instance name was saved");
        } catch (CtEditorISDException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("\"Name\" "));
        }
        assertTrue(source.updates.isEmpty());
    }

    @Test
    public void aColumnSaveThroughTheAgentIsSentOnce() throws Exception {
        final Vector sets = new Vector();
        // Raw agent stub: every get answers with an empty string, and every set logs its first URL
        // and answers "noError {}".
        SMRawDataRequest agent = new SMRawDataRequest((LocalClientLevel1) null) {
            public StObject[][] getURLValue(String[] urls) {
                return new StObject[][] { { new StString("") } };
            }
            public StObject[][] setURLValue(String[] urls, StObject[][] values) {
                sets.addElement(urls[0]);
                return new StObject[][] { { new StString("noError {}") } };
            }
        };
        CtAttributeEditor editor = new CtAttributeEditor();
        // Column mode, set before the data source and the edit object as in the other tests,
        // expects a URL ending in a table entry column.
        editor.setForColumn(true);
        editor.setDataSource(agent);
        editor.setEditObject("snmp://host1:161/mod/kernel-reader/table/entry/name");
        editor.saveAttributes();
        // Even without edits, the save sends exactly one set, and its URL contains ":ALL/".
        assertEquals(1, sets.size());
        assertTrue(sets.toString(), ((String) sets.elementAt(0)).indexOf(":ALL/") > 0);
    }
}
