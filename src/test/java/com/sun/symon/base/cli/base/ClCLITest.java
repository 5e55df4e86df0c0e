package com.sun.symon.base.cli.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.server.main.ServerProcess;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command line as a user types to it (ClCLI in a JVM of its own, its input from a pipe), with
 * no server: the built-in commands and the output formats of a command's result.
 */
public class ClCLITest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void builtInsParseTheirParametersAndPrintTheResultInEachFormat() throws Exception
    {
        File out = tmp.newFile("out.txt");
        Process cli = ServerProcess.java(out, "com.sun.symon.base.cli.base.ClCLI",
            "log=" + tmp.newFile("cli.log"), "more=off");
        try (OutputStream in = cli.getOutputStream())
        {
            in.write(("set a = host1:161 desc=\"two words\"\n"
                + "set\n"
                + "set a=\n"
                + "alias ga=\"getAlarms fg=on\"\n"
                + "alias\n"
                + "ga\n"
                + "print f=xml columns=message\n"
                + "print f=html fragment=on\n"
                + "unalias ga\n"
                + "ga\n"
                + "unset desc more\n"
                + "set\n"
                + "help unset\n"
                + "quit\n").getBytes());
        }
        assertEquals(0, cli.waitFor());
        String text = new String(Files.readAllBytes(out.toPath()));

        assertTrue(text, text.contains("a=host1:161\n"));
        assertTrue(text, text.contains("\nOther parameters\n================\ndesc=two words\n"));
        assertTrue(text, text.contains("> a=host1:161\n"));
        assertTrue(text, text.contains("> ga - getAlarms fg=on\n"));
        // the alias runs the command; its result prints as text
        assertTrue(text, text.contains("== getAlarms: Results 1/1 ====="));
        assertTrue(text, text.contains("state=Failed\nmessage=You are not logged in.\n"));
        // as XML, only the column asked for
        assertTrue(text, text.contains("<Row Type=\"Error\">\n"
            + "    <Property Name=\"message\">You are not logged in.</Property>\n  </Row>"));
        // as an HTML fragment: command, help, and the error row in the table of errors
        assertTrue(text, text.contains("<TD><FONT SIZE=\"+1\">getAlarms</FONT></TD>"));
        assertTrue(text, text.contains("getAlarms a=host[:port],... [domain=name]"));
        assertTrue(text, text.contains("<H3>Errors</H3>"));
        assertTrue(text, text.contains("<TD>Failed</TD>\n    <TD>You are not logged in.</TD>"));
        assertTrue(text, !text.contains("<HTML>"));
        // the alias is gone, and so are desc and more
        String end = text.substring(text.indexOf("> Unknown command: ga.\n"));
        assertTrue(text, end.contains("> Reserved parameters\n===================\na=host1:161\n"));
        assertTrue(text, !end.contains("Other parameters"));
        assertTrue(text, !end.contains("more=off") && !text.contains("Illegal value"));
        assertTrue(text, end.contains("> unset name ...\n  Removes the named settings.\n"));
    }

    @Test
    public void startSettingsHoldBesideALog() throws Exception
    {
        File out = tmp.newFile("out.txt");
        Process cli = ServerProcess.java(out, "com.sun.symon.base.cli.base.ClCLI",
            "log=" + tmp.newFile("cli.log"), "width=20");
        try (OutputStream in = cli.getOutputStream())
        {
            in.write(("help set\n"
                + "set more=off\n"
                + "unset more\n"
                + "help unset\n"
                + "set height=2\n"
                + "unset width height\n"
                + "help set\n"
                + "quit\n").getBytes());
        }
        assertEquals(0, cli.waitFor());
        String text = new String(Files.readAllBytes(out.toPath()));
        // paged output is cut at the width given at the start
        assertTrue(text, text.contains("> set [name=value ...]\n [name= ...]\n"));
        // once more is unset, output is paged again; once width and height are, at 80 columns, 25 lines
        String end = text.substring(text.indexOf("> unset name"));
        assertTrue(text, end.startsWith("> unset name ...\n  Removes the named \nsettings.\n"));
        assertTrue(text, end.contains("> set [name=value ...] [name= ...]\n") && !end.contains("--MORE--"));
    }

    @Test
    public void resetGivesBackTheStartSettings() throws Exception
    {
        File out = tmp.newFile("out.txt");
        File log = tmp.newFile("cli.log");
        Process cli = ServerProcess.java(out, "com.sun.symon.base.cli.base.ClCLI",
            "log=" + log, "more=off", "serverHost=127.0.0.1", "f=text");
        try (OutputStream in = cli.getOutputStream())
        {
            in.write(("set serverHost=127.0.0.9 f=xml note=x\n"
                + "reset f\n"
                + "set\n"
                + "unset serverHost log\n"
                + "reset\n"
                + "set\n"
                + "quit\n").getBytes());
        }
        assertEquals(0, cli.waitFor());
        String text = new String(Files.readAllBytes(out.toPath()));
        // with a name, only that setting
        assertTrue(text, text.contains("> Reserved parameters\n===================\nf=text\nlog=" + log
            + "\nmore=off\nserverHost=127.0.0.9\n"));
        // without names, the start's settings, also those unset since; the ones added since stay
        assertTrue(text, text.contains("> Reserved parameters\n===================\nf=text\nlog=" + log
            + "\nmore=off\nserverHost=127.0.0.1\n\nOther parameters\n================\nnote=x\n"));
    }
}
