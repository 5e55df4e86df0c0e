/*
 * Tests CgTblPane's row save flow by running Driver in a separate JVM through
 * ServerProcess.onDisplay with one answer word, then matching the lines it prints. The driver
 * edits a cell of row 0 and moves the selection to row 1, which raises the pane's save question. A
 * Swing timer answers that modal dialog from inside the nested event loop, while listeners record
 * the save and cancel events. The clear mode skips all of this and only empties a three-row pane.
 */
package com.sun.symon.base.console.grouping.table;

import static org.junit.Assert.assertTrue;

import com.sun.symon.base.server.main.ServerProcess;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * A grouping table pane with two rows: a row edited and then left asks whether to save it; OK
 * fires the save event with the row's cells, Cancel puts the row back and moves on; removing all
 * rows leaves none. The question is a modal dialog, so the table runs in a JVM of its own on an X
 * display (xvfb-run).
 */
public class CgTblPaneTest {

    @Test
    public void savedRowFiresSaveEventWithRowData() throws Exception {
        // OK path: the save listener gets the row's cells a and x in column order, the cell keeps
        // x, and no cancel event fires.
        String out = runDriver("ok");
        assertTrue(out, out.contains("saved=a,x"));
        assertTrue(out, out.contains("cell=x"));
        assertTrue(out, out.contains("cancelled=false"));
    }

    @Test
    public void cancelledSaveRestoresRow() throws Exception {
        // Cancel path: no save data arrives, the cell is back to b, the selection still moves to
        // row 1, and the cancel listener runs.
        String out = runDriver("cancel");
        assertTrue(out, out.contains("saved=none"));
        assertTrue(out, out.contains("cell=b"));
        assertTrue(out, out.contains("selected=1"));
        assertTrue(out, out.contains("cancelled=true"));
    }

    @Test
    public void removeAllRowsLeavesNoRow() throws Exception {
        String out = runDriver("clear");
        assertTrue(out, out.contains("rows=0"));
    }

    /** the driver's output; the test is skipped where no X display can be had */
    static String runDriver(String answer) throws Exception {
        return ServerProcess.onDisplay(new File[0], Driver.class.getName(), answer);
    }

    /** Edits row 0 of a two-row pane, selects row 1 and answers the save question with args[0]. */
    public static class Driver {
        public static void main(String[] args) throws Exception {
            // ok picks option 0 and any other word picks option 1, so cancel answers with the
            // second option; clear never reaches the question.
            final int answer = args[0].equals("ok") ? 0 : 1;
            final StringBuffer result = new StringBuffer();
            // The clear mode exits inside this branch, so it never builds the two-row pane below.
            if (args[0].equals("clear")) {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        CgTblPane pane = new CgTblPane(new CgTblColumnFormat[] {
                            new CgTblColumnFormat("Name", true, null) }, true);
                        pane.setData(new CgData[][] {
                            { new CgData("a") }, { new CgData("b") }, { new CgData("c") } });
                        pane.removeAllRows();
                        result.append("rows=").append(pane.getRowCount());
                    }
                });
                System.out.println(result);
                System.exit(0);
            }
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    CgTblColumnFormat[] formats = {
                        new CgTblColumnFormat("Name", true, null),
                        new CgTblColumnFormat("Value", true, null) };
                    CgTblPane pane = new CgTblPane(formats, true);
                    pane.setData(new CgData[][] {
                        { new CgData("a"), new CgData("b") },
                        { new CgData("c"), new CgData("d") } });
                    // One-element arrays let the anonymous listeners, which can only capture final
                    // locals, record what they receive.
                    final Vector[] saved = { null };
                    final boolean[] cancelled = { false };
                    pane.addCgRowSaveListener(new CgRowSaveListener() {
                        public boolean saveData(CgRowSaveEvent event) {
                            saved[0] = event.getSaveData();
                            return true;
                        }
                    });
                    pane.addCgCancelRowSaveListener(new CgCancelRowSaveListener() {
                        public boolean cancelSaveOccured(CgCancelRowSaveEvent event) {
                            cancelled[0] = true;
                            return true;
                        }
                    });
                    CgTable table = pane.getTable();
                    pane.setRowSelectionInterval(0, 0);
                    // The edit is started and stopped programmatically on row 0's second column,
                    // so the row counts as changed before the selection leaves it.
                    table.editCellAt(0, 1);
                    ((JTextField) table.getEditorComponent()).setText("x");
                    table.getCellEditor().stopCellEditing();

                    // Polls every 100 ms for a showing JOptionPane. On the first hit it stops
                    // itself, so it answers only once, and it picks the option chosen by answer.
                    Timer answerer = new Timer(100, new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            Window[] windows = Window.getWindows();
                            for (int i = 0; i < windows.length; i++) {
                                JOptionPane question = windows[i].isShowing() ? find(windows[i]) : null;
                                if (question != null) {
                                    ((Timer) e.getSource()).stop();
                                    question.setValue(question.getOptions()[answer]);
                                }
                            }
                        }
                    });
                    answerer.start();
                    // Moving to row 1 raises the modal question inside this call, and the call
                    // returns only after the timer has answered; that is why the timer starts
                    // before the call and stops right after it.
                    pane.setRowSelectionInterval(1, 1);
                    answerer.stop();

                    // The save data is joined with commas, or the word none is written if the save
                    // listener never ran.
                    result.append("saved=");
                    if (saved[0] == null) {
                        result.append("none");
                    } else {
                        for (int i = 0; i < saved[0].size(); i++) {
                            result.append(i == 0 ? "" : ",").append(saved[0].get(i));
                        }
                    }
                    // Cell (0,1), the selected row and the cancel flag go on separate lines for
                    // the parent test's substring checks.
                    result.append("\ncell=").append(pane.getValueAt(0, 1));
                    result.append("\nselected=").append(pane.getSelectedRow());
                    result.append("\ncancelled=").append(cancelled[0]);
                }
            });
            System.out.println(result);
            // The exit ends the JVM even though AWT threads are still alive.
            System.exit(0);
        }

        /**
         * Depth-first search for the first JOptionPane in the component tree, with c itself
         * included.
         */
        static JOptionPane find(Component c) {
            if (c instanceof JOptionPane) {
                return (JOptionPane) c;
            }
            if (c instanceof Container) {
                Component[] children = ((Container) c).getComponents();
                for (int i = 0; i < children.length; i++) {
                    JOptionPane found = find(children[i]);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
