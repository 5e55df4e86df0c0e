/*
 * Checks that a CmTopologySearch created from an AwxObject's awx:bean listens to the text field it
 * is given. A form with a text field and a disabled button is built from text. The manager object
 * receives both components through paths typed beanobject, and form is activated before manager.
 * Typing into the field must then enable the button.
 */
package com.sun.symon.base.console.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.xobject.XObjectBase;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The Find window's search engine joined to its pattern field and start button the way the start
 * file joins them: resType beanobject hands the field to setPatternField(JTextComponent).
 */
public class CmTopologySearchTest {

    @Test
    public void patternFieldReachesTheSearchAndEnablesStart() throws Exception {
        XObjectBase root = XObjectBase.createRoot();
        root.importData(true, "value", ""
            + "[ class com.sun.symon.base.console.awx.AwxContainer ]\n"
            + "form = {\n"
            + "    awx:component = javax.swing.JPanel\n"
            + "    [ class com.sun.symon.base.console.awx.AwxComponent ]\n"
            + "    pattern = {\n"
            + "        awx:component = javax.swing.JTextField\n"
            + "    }\n"
            + "    [ class com.sun.symon.base.console.awx.AwxComponent ]\n"
            + "    start = {\n"
            + "        awx:component = javax.swing.JButton\n"
            + "        res:enabled = false\n"
            + "        resType:enabled = boolean\n"
            + "    }\n"
            + "}\n"
            + "[ class com.sun.symon.base.console.awx.AwxObject ]\n"
            + "manager = {\n"
            + "    awx:bean = com.sun.symon.base.console.manager.CmTopologySearch\n"
            + "    res:patternField = .form.pattern\n"
            + "    resType:patternField = beanobject\n"
            + "    res:startButton = .form.start\n"
            + "    resType:startButton = beanobject\n"
            + "}\n"
            + "[ activate form ]\n"
            + "[ activate manager ]\n");

        // Each AwxComponent pod holds the Swing component named by its awx:component, reached
        // through getBean.
        JTextField pattern = (JTextField) ((BcPod) root.locate("form.pattern", false)).getBean();
        JButton start = (JButton) ((BcPod) root.locate("form.start", false)).getBean();
        assertFalse(start.isEnabled());
        // No wait follows setText, so the button must be enabled while the text change is handled,
        // on this same thread.
        pattern.setText("alpha");
        assertTrue(start.isEnabled());
    }
}
