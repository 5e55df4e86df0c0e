package com.sun.symon.base.console.awx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.Test;

/** Layout rows placing the components of a window. */
public class AwxLayoutRowTest {

    private static JComponent bean(XObjectBase root, String name, int w, int h) {
        JComponent c = (JComponent) ((BcPod) root.locate(name, false)).getBean();
        c.setPreferredSize(new Dimension(w, h));
        return c;
    }

    private static String box(String name) {
        return "  [ class " + AwxComponent.class.getName() + " ]\n"
            + "  " + name + " = { awx:component = javax.swing.JPanel }\n";
    }

    @Test
    public void rowsPlaceChildrenByRowWidthAndHeight() throws Exception {
        XObjectBase root = XObjectBase.createRoot();
        root.importData(true, "value", ""
            + "[ class " + AwxLayoutRow.class.getName() + " ]\n"
            + "panel = {\n"
            + "  awx:component = javax.swing.JPanel\n"
            + "  res:row = false\n  res:width = 200\n  res:height = 100\n"
            + "  resType:row = ignore\n  resType:width = ignore\n  resType:height = ignore\n"
            + box("a")
            + "  [ class " + AwxLayoutRow.class.getName() + " ]\n"
            + "  line = {\n"
            + box("b")
            + "  [ class " + AwxLayoutSpace.class.getName() + " ]\n"
            + "  gap = { }\n"
            + box("c")
            + "  }\n"
            + box("d")
            + "}\n"
            + "[ activate panel ]\n");

        JPanel panel = (JPanel) ((BcPod) root.locate("panel", false)).getBean();
        Component a = bean(root, "panel.a", 50, 20);
        Component b = bean(root, "panel.line.b", 30, 10);
        Component c = bean(root, "panel.line.c", 40, 10);
        Component d = bean(root, "panel.d", 60, 30);

        // the width and height resources give the column its size
        assertEquals(new Dimension(200, 100), panel.getPreferredSize());

        panel.setSize(200, 100);
        panel.doLayout();

        // a column: each child as high as it asks, as wide as the column;
        // the last child takes the height left over
        assertEquals(new Rectangle(0, 0, 200, 20), a.getBounds());
        assertEquals(new Rectangle(0, 40, 200, 60), d.getBounds());

        // a row without a bean: its children sit in the panel, side by side
        // in the row's area, and the space takes the width left over
        assertSame(panel, b.getParent());
        assertEquals(new Rectangle(0, 20, 30, 20), b.getBounds());
        assertEquals(new Rectangle(160, 20, 40, 20), c.getBounds());
    }
}
