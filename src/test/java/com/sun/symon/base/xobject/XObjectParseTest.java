/*
 * Reads X text into XObjectBase trees: importData with quoting, empty values and repeated blocks;
 * a round trip through exportToString; and the bracketed actions load, direct, class, activate and
 * inherit. Those actions are served through a loader backed by a table. Further tests cover parses
 * that fail, sliceMerge, and XTestHash reading a dictionary file. parse feeds text to parseSource
 * with "value" as the slice, and tree renders a whole tree as one string so two trees can be
 * compared with assertEquals.
 */
package com.sun.symon.base.xobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/** Reading X files into XObjectBase trees, as importData and the console's loaders do. */
public class XObjectParseTest {

    /** An X object that counts its activations. */
    public static class Counted extends XObjectBase {
        /**
         * Raised by activate, so the test can check that the [ activate view ] action ran exactly
         * once.
         */
        int activated;
        public void activate() { activated++; }
    }

    /** Serves X files from a table, as the server's xfile:/ loader does. */
    static class TableLoader extends XLoaderInterface {
        /**
         * Maps a file name to its text; the test fills it before creating the root that uses this
         * loader.
         */
        Hashtable files = new Hashtable();
        public Class loadClass(String name) throws ClassNotFoundException {
            // Classes resolve through the ordinary class loader, so [ class ... ] can name Counted
            // by its binary name.
            return Class.forName(name);
        }
        public String loadXFile(String name) throws FileNotFoundException {
            // Unknown names throw rather than return null; the load test expects this exception to
            // pass out of parseSource.
            if (!files.containsKey(name))
                throw new FileNotFoundException(name);
            return (String) files.get(name);
        }
    }

    private static boolean parse(XObjectBase obj, String text) throws FileNotFoundException {
        return new XObjectParse().parseSource(obj, "value", new ByteArrayInputStream(text.getBytes()), "test");
    }

    @Test
    public void exportedTextParsesBackToTheSameTree() throws Exception {
        XObjectBase root = XObjectBase.createRoot();
        // The text covers a quoted value, spaces before ';', an empty value ("instanceName =;"),
        // escaped quotes and backslashes, and a second panel block after the first.
        root.importData(true, "param", "# module parameters\n"
                + "a = \"1\"; b = 2 ;instanceName =;\n"
                + "panel = {\n  awx:bean = javax.swing.JPanel\n  color = #ff0000\n"
                + "  button = { label = \"Say \\\"hi\\\" \\\\ bye\"\n  tip = \"\" }\n}\n"
                + "panel = { more = 1 }\n");
        XObjectBase button = root.locate("panel.button", false);
        assertEquals("2", root.ilookup("param", "b", null));
        assertTrue(root.exists("param", "instanceName"));
        // The entry exists, yet ilookup returns null instead of the default "x". Compare "tip",
        // whose value "" comes back as "" below.
        assertNull(root.ilookup("param", "instanceName", "x"));
        assertEquals("#ff0000", root.locate("panel", false).ilookup("param", "color", null));
        // The Java literal is the X text Say \"hi\" \\ bye, which parses to Say "hi" \ bye.
        assertEquals("Say \"hi\" \\ bye", button.ilookup("param", "label", null));
        assertEquals("", button.ilookup("param", "tip", null));

        XObjectBase copy = XObjectBase.createRoot();
        // The copy is imported under "value" while the original entries sit in "param". Equal
        // trees therefore require the exported text to carry each entry's slice.
        copy.importData(true, "value", root.exportToString("", false));
        assertEquals(tree(root), tree(copy));
    }

    /** The class, name, sorted entries and inferiors of an object, for comparing trees. */
    private static String tree(XObjectBase obj) {
        Vector lines = new Vector();
        XEnumeration e = obj.enumerate();
        // Entries are sorted below so that enumeration order does not matter; inferiors are
        // compared in their stored order.
        while (e.hasMoreElements()) {
            e.nextElement();
            lines.addElement(e.currentSlice() + ":" + e.currentKey() + "=" + e.currentValue());
        }
        Collections.sort(lines);
        // The class is part of the string, so a Counted object never equals a plain XObjectBase
        // with the same entries.
        StringBuffer buf = new StringBuffer(obj.getClass() + " " + obj.name() + " " + lines + " {");
        for (int i = 0; i < obj.inferiors().size(); i++)
            buf.append(tree((XObjectBase) obj.inferiors().elementAt(i)));
        return buf.append("}").toString();
    }

    @Test
    public void actionsLoadInheritNameClassReadFileAndActivate() throws Exception {
        TableLoader loader = new TableLoader();
        // Objects declared after the class action are created as Counted; the cast of view below
        // relies on this.
        loader.files.put("hosts", "title = Hosts\n"
                + "[ class " + Counted.class.getName() + " ]\nview = { rows = 5 }\n[ activate view ]\n");
        // The direct action stores this file's text verbatim under slice "res" and key "notice".
        loader.files.put("notice.txt", "line 1\nline 2\n");
        XObjectBase root = XObjectBase.createRoot(loader);
        XObjectBase panel = root.locate("panel", false, XObjectBase.class, null);

        assertTrue(parse(panel, "[ load hosts ]\n[ direct res:notice notice.txt ]"));
        assertEquals("Hosts", panel.ilookup("value", "title", null));
        assertEquals("line 1\nline 2\n", panel.ilookup("res", "notice", null));
        Counted view = (Counted) panel.locate("view", false);
        assertEquals(1, view.activated);

        XObjectBase window = root.locate("window", false, XObjectBase.class, null);
        assertTrue(parse(window, "[ inherit .panel ]"));
        assertEquals("Hosts", window.lookup("value", "title", null));
        // Inheriting links window's view to panel's view as a parent; the same Counted instance is
        // found there, not a copy of it.
        assertSame(view, window.locate("view", false).parents().elementAt(0));

        try {
            parse(window, "[ load missing ]");
            // Fails the test if no exception came: a missing file throws rather than making parse
            // return false.
            assertTrue("a missing file must end the parse", false);
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void unknownActionsAndSyntaxErrorsStopTheParse() throws Exception {
        XObjectBase root = XObjectBase.createRoot();
        // The unknown action stops the parse: a, set before it, is kept, while b, after it, is
        // never read.
        assertFalse(parse(root, "a = 1\n[ frobnicate x ]\nb = 2\n"));
        assertEquals("1", root.ilookup("value", "a", null));
        assertNull(root.ilookup("value", "b", null));
        // "d 4" has no '=', a line with no open block is not closed, and a stray '}' has nothing
        // to close; each makes the parse return false.
        assertFalse(parse(root, "c = 3\nd 4\n"));
        assertFalse(parse(root, "box = {\n e = 5\n"));
        assertFalse(parse(root, "}"));
        // An inherit whose target is missing returns false rather than throwing, unlike a load of
        // a missing file.
        assertFalse(parse(root, "[ inherit .nowhere ]"));
    }

    @Test
    public void emptyValueMergesAsEmptyString() throws Exception {
        XObjectBase root = XObjectBase.createRoot();
        root.importData(true, "property", "text = ;\nrows = 3\n");
        Hashtable merged = new Hashtable();
        root.sliceMerge("property", merged);
        // Both sliceMerge and entries give "" for an empty value, where ilookup gave null above.
        assertEquals("", merged.get("text"));
        assertEquals("3", merged.get("rows"));
        assertEquals("", root.entries("property").get("text"));
    }

    @Test
    public void dictionaryFileSkipsBlankLinesAndLinesWithoutEquals() throws Exception {
        File file = File.createTempFile("dict", ".txt");
        file.deleteOnExit();
        // Holds a slice-prefixed line, a blank line, a line without '=', and an unprefixed line.
        Files.write(file.toPath(), "alarm:limit=90\n\nnote\nrows=3\n".getBytes());
        XHashtable dict = new XHashtable();
        XTestHash.read(dict, file.getPath());
        assertEquals("90", dict.get("alarm", "limit", null));
        // The line without a slice prefix lands in the "value" slice.
        assertEquals("3", dict.get("value", "rows", null));
    }
}
