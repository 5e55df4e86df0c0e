package com.sun.symon.base.cli.module;

import static org.junit.Assert.assertTrue;

import com.sun.symon.base.cli.base.ClProcessor;
import com.sun.symon.base.server.main.AdminSession;

import java.io.StringWriter;

import org.junit.Test;

/**
 * The command line's module commands on a host agent (alpha) of the agent stand-in, through the
 * server, behind the login (the licence check refuses the command line's own login).
 */
public class ClModuleCommandsTest extends AdminSession
{
    private String run(String... commands)
    {
        StringWriter out = new StringWriter();
        new ClProcessor(request).process(commands, out);
        return out.toString();
    }

    @Test
    public void loadDisableUnloadShowInTheModuleLists() throws Exception
    {
        String a = "a=127.0.0.1:20167 ";
        String text = run("getModules " + a, "loadModule " + a + "m=dir-monitor", "loadModule " + a + "m=dir-monitor+logs",
                          "loadModule " + a + "m=kernel-reader", "disableModule " + a + "m=kernel-reader",
                          "getModule " + a + "m=kernel-reader", "unloadModule " + a + "m=file-monitor",
                          "getLoadedModules " + a, "enableModule " + a + "m=kernel-reader",
                          "getModule " + a + "m=kernel-reader");
        String[] results = text.split("== ");
        // available modules with their descriptions
        assertTrue(text, results[1].contains("Module=dir-monitor\nName=Directory Monitor\nDescription=Watches directories\n"));
        // a module of several instances needs one; loaded once, a single module is refused
        assertTrue(text, results[4].contains("message=The module can have several instances: give an instance (m=module+instance)."));
        assertTrue(text, results[5].contains("Module=dir-monitor+logs") && results[5].contains("message=The module is loaded."));
        assertTrue(text, results[6].contains("message=The module is already loaded."));
        // disabling changes the module's status; enabling again restores it
        assertTrue(text, results[8].contains("state=Loaded but disabled"));
        assertTrue(text, results[13].contains("state=Loaded and enabled"));
        // the loaded list has the new instance and no longer the unloaded module
        String loaded = text.substring(text.indexOf("== getLoadedModules"), text.indexOf("== enableModule"));
        assertTrue(loaded, loaded.contains("Specification=dir-monitor+logs") && loaded.contains("Specification=kernel-reader")
                   && !loaded.contains("file-monitor"));
    }
}
