/*
 * Imports X text into a fresh XObjectBase root describing a JPanel form laid out by AwxLayoutRow,
 * with a JLabel and a button as AwxComponent children, and activates it. The tests then fetch the
 * beans by dotted names and check parenting, typed resources (i18n text, colour, font) and service
 * routing. The button, being an AwxServiceManager, receives its Awx object as provider; triggering
 * press sends the pressCommand to the object named by pressService, with %who filled from the
 * form's consoleParam.
 */
package com.sun.symon.base.console.awx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

/** A console window read from X text: beans, their properties and their services. */
public class AwxObjectTest {

    /** A bean that asks its Awx object for services. */
    public static class ServiceButton extends JButton implements AwxServiceManager {
        /**
         * Set by the Awx object when awx:provideService is true; the tests trigger services
         * through it.
         */
        AwxServiceProvider provider;
        public void registerServiceProvider(AwxServiceProvider p) { provider = p; }
    }

    @Test
    public void xTextBuildsBeansSetsPropertiesAndRoutesServices() throws Exception {
        XObjectBase root = XObjectBase.createRoot();
        // The form's consoleParam who is operator, which replaces %who in the button's command;
        // pressService .form.title sends that command to the label.
        root.importData(true, "value", ""
            + "[ class " + AwxLayoutRow.class.getName() + " ]\n"
            + "form = {\n"
            + "  awx:component = javax.swing.JPanel\n"
            + "  res:row = false\n"
            + "  resType:row = ignore\n"
            + "  consoleParam:who = operator\n"
            + "  [ class " + AwxComponent.class.getName() + " ]\n"
            + "  title = {\n"
            + "    awx:component = javax.swing.JLabel\n"
            + "    res:text = base.client.console.SMToolLauncher:noLaunchTitle\n"
            + "    resType:text = i18n\n"
            + "    res:foreground = darkGray\n"
            + "    resType:foreground = colour\n"
            + "    res:font = SansSerif-BOLD-14\n"
            + "    resType:font = font\n"
            + "  }\n"
            + "  [ class " + AwxComponent.class.getName() + " ]\n"
            + "  ok = {\n"
            + "    awx:component = " + ServiceButton.class.getName() + "\n"
            + "    awx:provideService = true\n"
            + "    pressService = .form.title\n"
            + "    pressCommand = \"setText \\\"pressed by %who\\\"\"\n"
            + "  }\n"
            + "}\n"
            + "[ activate form ]\n");

        JPanel form = (JPanel) ((BcPod) root.locate("form", false)).getBean();
        AwxObject titleObj = (AwxObject) root.locate("form.title", false);
        JLabel title = (JLabel) titleObj.getBean();
        ServiceButton ok = (ServiceButton) ((BcPod) root.locate("form.ok", false)).getBean();

        assertSame(form, title.getParent());
        assertSame(form, ok.getParent());
        // The i18n resource resolves noLaunchTitle in the SMToolLauncher bundle to Launch Error.
        assertEquals("Launch Error", title.getText());
        assertEquals(Color.darkGray, title.getForeground());
        // SansSerif-BOLD-14 is read as family, style and point size.
        assertEquals(new Font("SansSerif", Font.BOLD, 14), title.getFont());

        // The provider handed to the button is the Awx object for form.ok itself.
        assertSame(root.locate("form.ok", false), ok.provider);
        // Triggering press runs setText on the label with the quoted argument and %who filled in.
        ok.provider.triggerService("press");
        assertEquals("pressed by operator", title.getText());
    }

    @Test
    public void aCommandEndingInABackslashKeepsOneBackslash() throws Exception {
        XObjectBase root = XObjectBase.createRoot();
        // In the X text the command reads setText C: followed by two backslashes inside quotes;
        // the two backslashes before the closing quote must come out as one.
        root.importData(true, "value", ""
            + "[ class " + AwxLayoutRow.class.getName() + " ]\n"
            + "form = {\n"
            + "  awx:component = javax.swing.JPanel\n"
            + "  [ class " + AwxComponent.class.getName() + " ]\n"
            + "  title = {\n"
            + "    awx:component = javax.swing.JLabel\n"
            + "  }\n"
            + "  [ class " + AwxComponent.class.getName() + " ]\n"
            + "  ok = {\n"
            + "    awx:component = " + ServiceButton.class.getName() + "\n"
            + "    awx:provideService = true\n"
            + "    pressService = .form.title\n"
            + "    pressCommand = \"setText C:\\\\\"\n"
            + "  }\n"
            + "}\n"
            + "[ activate form ]\n");

        JLabel title = (JLabel) ((BcPod) root.locate("form.title", false)).getBean();
        ServiceButton ok = (ServiceButton) ((BcPod) root.locate("form.ok", false)).getBean();
        ok.provider.triggerService("press");
        // The Java literal is C: followed by a single backslash.
        assertEquals("C:\\", title.getText());
    }
}
