package com.sun.symon.base.cli.attributes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.cli.base.ClProcessor;
import com.sun.symon.base.server.main.AdminSession;

import java.io.StringWriter;

import org.junit.Test;

/**
 * The command line's attribute and row commands on a host agent (beta) of the agent stand-in,
 * through the server, behind the login.
 */
public class ClAttributeCommandsTest extends AdminSession
{
    /** the commands' results, the header lines of each left out */
    private String run(String... commands)
    {
        StringWriter out = new StringWriter();
        new ClProcessor(request).process(commands, out);
        // Drops the key lines naming host, port, module, object and property, then the trailing
        // run of '=' and lines made only of '='; for example "== getAttributes: Results 1/1
        // =====\n" becomes "== getAttributes: Results 1/1\n".
        return out.toString().replaceAll("(Agent Host|Agent Port|Host|Port|Module|Managed Object|Property|Property Instance)=.*\n", "")
            .replaceAll(" =+\n", "\n").replaceAll("(?m)^=+\n", "");
    }

    @Test
    public void attributesAndRowsSetAreReadBack() throws Exception
    {
        String a = "a=127.0.0.1:20168 m=kernel-reader ";
        // Reads the error-gt alarm limit as 4, sets it to 6, and the second read shows 6.
        String limit = a + "mgtObj=loadstats property=load1min attributes=alarmlimit:error-gt";
        assertEquals("== getAttributes: Results 1/1\nalarmlimit:error-gt=4\n"
                     + "== setAttributes: Results 1/1\nalarmlimit:error-gt=6\nstate=Succeeded\nmessage=The attribute is set.\n"
                     + "== getAttributes: Results 1/1\nalarmlimit:error-gt=6\n",
                     run("getAttributes " + limit, "setAttributes " + limit + " values=6", "getAttributes " + limit));
        // without attributes the property's value itself
        String load = a + "mgtObj=loadstats property=load1min";
        // Without attributes, setAttributes writes the property's own value, and getAttributes
        // reports it under "Value".
        assertEquals("== setAttributes: Results 1/1\nstate=Succeeded\nmessage=The attribute is set.\n"
                     + "== getAttributes: Results 1/1\nValue=0.99\n",
                     run("setAttributes " + load + " values=0.99", "getAttributes " + load));

        String table = a + "mgtObj=fsTable ";
        // The second addRow of home fails because the row exists, so home keeps used=5, not 7. The
        // first delRow of var succeeds and the second finds nothing.
        String text = run("addRow " + table + "rowValues=name=home,used=5,size=100",
                          "addRow " + table + "rowValues=name=home,used=7,size=100",
                          "delRow " + table + "rowValues=name=var", "delRow " + table + "rowValues=name=var",
                          "getAttributes " + table + "property=used");
        // The second getAttributes lists one result per remaining row: home with 5, then root with
        // 61.
        assertEquals(text, "== addRow: Results 1/1\nstate=Succeeded\nmessage=Succeeded\n"
                     + "== addRow: Results 1/1\nstate=Failed\nmessage=The row already exists.\n"
                     + "== delRow: Results 1/1\nstate=Succeeded\nmessage=Succeeded\n"
                     + "== delRow: Results 1/1\nstate=Failed\nmessage=The row was not found.\n"
                     // the rows by name: home, root
                     + "== getAttributes: Results 1/2\nValue=5\n== getAttributes: Results 2/2\nValue=61\n", text);
    }
}
