/*
 * Tests the domain and topology commands of the command line on the logged-in admin request. Each
 * run prefixes "set f=xml", feeds the lines through one ClProcessor, and returns the XML. The
 * column helper then pulls values out of that XML by property name, in output order. The agents
 * helper supplies topology agent URLs and logins for other users. Each test deletes what it
 * creates, so the seeded default domain, with Lab, alpha and beta, stays the same for the others.
 */
package com.sun.symon.base.cli.topology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.cli.base.ClProcessor;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.server.main.AdminSession;

import java.io.File;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command line's domain and topology commands behind the licence check (a batch on a logged-in
 * request) against the topology and configuration agents of the agent stand-in and its seed: the
 * default domain with the hosts alpha and beta and the group Lab.
 */
public class ClTopologyCommandTest extends AdminSession
{
    /**
     * Gives each test a fresh directory, removed afterwards, which holds the exported domain file.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** the xml output of the commands */
    private static String run(SMRawDataRequest request, String... commands) throws Exception
    {
        // The leading set makes every later result print as XML, which column parses.
        String[] lines = new String[commands.length + 1];
        lines[0] = "set f=xml";
        System.arraycopy(commands, 0, lines, 1, commands.length);
        StringWriter out = new StringWriter();
        new ClProcessor(request).process(lines, out);
        return out.toString();
    }

    /** the values of a column in the output, joined by spaces */
    private static String column(String output, String name)
    {
        StringBuffer sb = new StringBuffer();
        // The name goes into the regex unescaped, so it must hold no regex metacharacters; values
        // containing '<' are not matched.
        Matcher m = Pattern.compile("<Property Name=\"" + name + "\">([^<]*)</Property>").matcher(output);
        while (m.find())
        {
            // A space is added only between values, so no matches give "" and one match gives just
            // that value.
            sb.append(sb.length() > 0 ? " " : "").append(m.group(1));
        }
        return sb.toString();
    }

    @Test
    public void domainsAreCreatedListedAndDeleted() throws Exception
    {
        // The first createGroup reports Name "Project", the second fails its own check, and
        // getDomains lists the default domain and Project.
        String created = run(request, "createGroup t=Project", "createGroup t=Project", "getDomains");
        assertEquals("Project", column(created, "Name"));
        // the second create stops at the command's own check
        assertTrue(created, created.contains("already exists"));
        assertEquals("base.console.ConsoleTopology:domain.defaultdomain Project", column(created, "Domain Name"));
        String roots = column(created, "Domain Root URL");
        // The '+' is escaped because the expected URLs form a regex: the default domain's root is
        // view-1, and the new one is any numbered view.
        assertTrue(roots, roots.matches(agents.url("Topology", "mod/topology\\+view-1") + " "
            + agents.url("Topology", "mod/topology\\+view-[0-9]+")));

        String deleted = run(request, "delTopoObject t=Project", "getDomains");
        assertEquals("base.console.ConsoleTopology:domain.defaultdomain", column(deleted, "Domain Name"));
    }

    @Test
    public void currentDomainIsEachUsersOwn() throws Exception
    {
        // The failed switch to Nowhere reports "Domain not found." and leaves Work current, hence
        // "Work Work".
        String set = run(request, "createGroup t=Work", "setCurrentDomain domain=Work", "getCurrentDomain",
                         "setCurrentDomain domain=Nowhere", "getCurrentDomain");
        assertEquals("Work Work", column(set, "Domain Name"));
        assertTrue(set, set.contains("Domain not found."));
        // Another user still sees the default domain, so the current domain is kept per user; the
        // login is closed in finally.
        SMRawDataRequest user = agents.login("public", "public");
        try
        {
            assertEquals("base.console.ConsoleTopology:domain.defaultdomain",
                         column(run(user, "getCurrentDomain"), "Domain Name"));
        }
        finally
        {
            user.disconnect();
        }
        // The admin's current domain goes back to the default before Work is deleted, so later
        // tests start from it.
        String back = run(request, "setCurrentDomain domain=\"default domain\"", "delTopoObject t=Work", "getCurrentDomain");
        assertEquals("base.console.ConsoleTopology:domain.defaultdomain", column(back, "Domain Name"));
    }

    @Test
    public void objectsAreCreatedListedAndDeleted() throws Exception
    {
        String created = run(request,
            "createEntity t=\"/Default Domain/Lab/gamma\" fullDesc=\"Host gamma\" family=host topoType=\"\" topoCfg=\"\""
                + " isPolled=true pollType=dial readInfo=public writeInfo=private targetHost=127.0.0.1 targetIp=127.0.0.1",
            "createGroup t=\"/Default Domain/Lab/Rack\" family=view fullDesc=\"Rack one\"",
            "getAllTopoObjects t=\"/Default Domain/Lab\"",
            "getTopoObject t=\"/Default Domain/beta\"",
            "getTopoObject t=\"/Default Domain/delta\"");
        assertTrue(created, created.contains("<Property Name=\"Object ID\">"));
        // The two creates report gamma and Rack. The Lab listing gives its parent, Lab, Rack and
        // gamma. getTopoObject for beta gives the parent then beta, while delta fails.
        assertEquals("/Default Domain/Lab/gamma /Default Domain/Lab/Rack /Default Domain /Default Domain/Lab"
            + " /Default Domain/Lab/Rack /Default Domain/Lab/gamma /Default Domain /Default Domain/beta",
            column(created, "Name"));
        assertTrue(created, created.contains("<Property Name=\"Host\">beta</Property>"));
        assertTrue(created, created.contains("Domain or group not found."));

        // The deletes pass serverHost and report each deleted name; the final listing of the
        // default domain no longer has gamma or Rack.
        String deleted = run(request, "delTopoObject t=\"/Default Domain/Lab/gamma\" serverHost=127.0.0.1",
            "delTopoObject t=\"/Default Domain/Lab/Rack\" serverHost=127.0.0.1", "getAllTopoObjects t=\"/Default Domain\"");
        assertEquals("/Default Domain/Lab/gamma /Default Domain/Lab/Rack /Default Domain /Default Domain/Lab"
            + " /Default Domain/alpha /Default Domain/beta", column(deleted, "Name"));
    }

    @Test
    public void objectIsDeletedWithoutTheServerHost() throws Exception
    {
        String output = run(request,
            "createEntity t=\"/Default Domain/Lab/zeta\" fullDesc=Z family=host pollType=dial targetHost=127.0.0.1",
            "delTopoObject t=\"/Default Domain/Lab/zeta\"", "getAllTopoObjects t=\"/Default Domain/Lab\"");
        // The names come from the create, the delete (with no serverHost) and the Lab listing,
        // which is back to its parent and Lab.
        assertEquals("/Default Domain/Lab/zeta /Default Domain/Lab/zeta /Default Domain /Default Domain/Lab",
                     column(output, "Name"));
    }

    @Test
    public void entityNeedsOnlyItsDescriptionAndPollType() throws Exception
    {
        // The first create lacks fullDesc and fails; the second succeeds without topoType,
        // isPolled or the community strings. The object is then deleted.
        String created = run(request,
            "createEntity t=\"/Default Domain/Lab/eps\" family=host pollType=dial targetHost=127.0.0.1",
            "createEntity t=\"/Default Domain/Lab/eps\" fullDesc=E family=host pollType=dial targetHost=127.0.0.1");
        assertTrue(created, created.contains("Parameter not set: fullDesc."));
        assertTrue(created, created.contains("<Property Name=\"Object ID\">"));
        run(request, "delTopoObject t=\"/Default Domain/Lab/eps\" serverHost=127.0.0.1");
    }

    @Test
    public void agentPortsOfTheHosts() throws Exception
    {
        // Two of the three hosts have agent ports; delta gives the error row.
        String ports = run(request, "getAgentPort t=\"Default Domain\" a=alpha,beta,delta");
        assertEquals("20167 20168", column(ports, "Agent Port"));
        assertTrue(ports, ports.contains("Cannot get the agent port."));
    }

    @Test
    public void exportedDomainImportsIntoAnother() throws Exception
    {
        File file = new File(tmp.getRoot(), "default.xml");
        // The export is imported into Copy twice; the second import lacks domainmode and fails.
        // Names: the created group, then the Copy listing; Family comes only from that listing.
        String output = run(request, "createGroup t=Copy",
            "exportDomain filename=" + file + " domain=\"Default Domain\" mode=overwrite validity=30 comment=lab",
            "importDomain filename=" + file + " domain=Copy domainmode=cfg nodemode=ignore",
            "getAllTopoObjects t=/Copy",
            "importDomain filename=" + file + " domain=Copy nodemode=ignore",
            "delTopoObject t=Copy");
        assertEquals("Copy /Copy /Copy/Lab /Copy/alpha /Copy/beta", column(output, "Name"));
        assertEquals("view view host host", column(output, "Family"));
        assertTrue(output, output.contains("Parameter not set: domainmode."));
    }
}
