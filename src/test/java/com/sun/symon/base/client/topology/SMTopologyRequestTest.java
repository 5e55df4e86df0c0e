/*
 * Exercises the client topology API over the session AdminSession provides: one SMTopologyRequest
 * on the inherited request handle is aimed at the domain's root view, and each test reads or
 * changes that view or its Lab group. Asynchronous calls report through the Answers collector,
 * which keeps only the first answer and lets the test block on it; synchronous calls are checked
 * directly. Tests that add domains, adornments, entities or discovery requests delete them again
 * on success so the other tests see the seeded domain, while the entity moves are left in place.
 * The last test runs without an agent, on a subclass whose getTopologyInfo returns views that link
 * to each other.
 */
package com.sun.symon.base.client.topology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.console.discovery.SMDiscoveryData;
import com.sun.symon.base.console.discovery.SMDiscoveryRequest;
import com.sun.symon.base.server.main.AdminSession;
import com.sun.symon.base.server.receptors.local.LocalClientLevel1;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The topology agent's views, status and discovery requests through the client API, as the
 * console's topology and hierarchy views, the web console's tree and the discovery dialogs read
 * them: the seeded default domain (hosts alpha and beta, group Lab) and the event manager's
 * seeded open alarms.
 */
public class SMTopologyRequestTest extends AdminSession
{
    /**
     * Shared by every test and built once in openTopology from the request handle and agents
     * inherited from AdminSession.
     */
    private static SMTopologyRequest topology;
    /**
     * URL of view 1 of the Topology agent's topology module, the domain root; the Lab group is
     * view 2 at the same agent.
     */
    private static String root;

    /**
     * Runs once before any test, so all tests share one topology handle and one root URL.
     */
    @BeforeClass
    public static void openTopology() throws Exception
    {
        topology = new SMTopologyRequest(request);
        // agents.url joins the Topology agent's address with a module path; the same call with
        // view-2 gives the Lab group URL used further down.
        root = agents.url("Topology", "mod/topology+view-1");
    }

    /** the answers of one asynchronous request */
    static class Answers implements SMHierarchyResponse, SMTopologyResponse
    {
        /**
         * Counts down on the first answer only; await blocks on it.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Holds the single answer: the view data array when the return code is 0, otherwise the
         * status message text.
         */
        final List<Object> data = new ArrayList<Object>();

        /**
         * Every response callback funnels here; synchronized so two callbacks racing cannot both
         * pass the count check, and any answer after the first is dropped.
         */
        synchronized void answer(SMRequestStatus status, Object[] answer)
        {
            if (done.getCount() > 0)
            {
                // Storing the message instead of data lets await tell failure from success by
                // type: a status with return code 3 and text "no answer" stores that String, and
                // await then fails the test with it.
                data.add(status.getReturnCode() == 0 ? answer : status.getMessageText());
                done.countDown();
            }
        }

        /**
         * Waits at most 30 seconds for the first answer and fails the test on timeout; a stored
         * message fails it with that text, otherwise the stored array is returned.
         */
        Object[] await() throws Exception
        {
            assertTrue(done.await(30, TimeUnit.SECONDS));
            if (!(data.get(0) instanceof Object[]))
            {
                fail(data.get(0).toString());
            }
            return (Object[])data.get(0);
        }

        public void getHierarchyRootResponse(SMRequestStatus status, SMHierarchyViewData root, Object user)
        {
            // The root callback delivers a single node, so it is wrapped in a one-element array to
            // match answer's shape; callers take element 0.
            answer(status, new Object[] { root });
        }

        public void getHierarchyChildResponse(SMRequestStatus status, SMHierarchyViewData[] children, Object user)
        {
            answer(status, children);
        }

        public void getEntityViewsResponse(SMRequestStatus status, SMTopologyEntityViewData[] views, Object user)
        {
            answer(status, views);
        }

        public void getAdornmentsResponse(SMRequestStatus status, SMTopologyAdornmentData[] adornments, Object user)
        {
            answer(status, adornments);
        }
    }

    @Test
    public void hierarchyOfTheDomainCarriesTheAlarmStatus() throws Exception
    {
        Answers rootAnswer = new Answers();
        // Asks asynchronously for the root node of view 1; the user object is null, which Answers
        // ignores.
        topology.getHierarchyRootRequest(root, "0", true, rootAnswer, null);
        SMHierarchyViewData domain = (SMHierarchyViewData)rootAnswer.await()[0];
        assertEquals("Default Domain", domain.getName());
        // the worst open alarm of the domain: beta's down alarm
        assertEquals("DWN", domain.getAlarmStatusInfo().getState());

        Answers childAnswer = new Answers();
        // The domain's navigation URL lists its children, which come back as alpha, beta, Lab.
        topology.getHierarchyChildRequest(domain.getNavigationUrl(), "0", true, childAnswer, null);
        // One line per child: name, branch flag, alarm state and target URL; Lab's state is "OK "
        // with a trailing space, which gives the double space before its URL in the expected text.
        StringBuffer seen = new StringBuffer();
        for (Object o : childAnswer.await())
        {
            SMHierarchyViewData child = (SMHierarchyViewData)o;
            seen.append(child.getName()).append(' ').append(child.getIsBranch()).append(' ')
                .append(child.getAlarmStatusInfo().getState()).append(' ').append(child.getTargetUrl()).append('\n');
        }
        // alpha: a critical alarm open and unacknowledged, its alert acknowledged
        assertEquals("alpha false ERR snmp://127.0.0.1:20167/mod/\nbeta false DWN snmp://127.0.0.1:20168/mod/\n"
            + "Lab true OK  " + agents.url("Topology", "mod/topology+view-2") + "\n", seen.toString());
    }

    @Test
    public void domainListRequestSeesADomainCreatedLater() throws Exception
    {
        // The callback may run on another thread and more than once; each call enqueues one list,
        // so the test takes them in order with a timeout.
        final LinkedBlockingQueue<String> lists = new LinkedBlockingQueue<String>();
        SMUserDomainRequest domains = new SMUserDomainRequest(request);
        // The returned id is kept for the finally block; the callback fires for the first list and
        // again after the domain list changes.
        Object id = domains.getDomainsDataRequest("0", new SMUserDomainResponse()
        {
            public void getDomainDataResponse(SMRequestStatus status, SMUserDomainData[] data, Object user)
            {
                StringBuffer sb = new StringBuffer();
                // Starts at index 1, so the first element of data is never listed; a null array
                // gives an empty string instead of an exception.
                for (int i = 1; data != null && i < data.length; i++)
                {
                    sb.append(data[i].getDomainName()).append(';');
                }
                lists.add(sb.toString());
            }
        }, null);
        try
        {
            // poll returns null if no list arrives within 30 seconds, which fails the comparison.
            assertEquals("Default Domain;", lists.poll(30, TimeUnit.SECONDS));
            SMUserDomainData fresh = domains.createDomain("Fresh");
            // the topology agent's refresh trap makes the server read the list again
            assertEquals("Default Domain;Fresh;", lists.poll(30, TimeUnit.SECONDS));
            // Deletes the new domain by its root URL so the other tests see only Default Domain.
            domains.deleteDomain(fresh.getDomainRootUrl());
        }
        finally
        {
            // Removes the standing request by the id getDomainsDataRequest returned, even when an
            // assertion above fails.
            request.removeURLRequest(id);
        }
    }

    @Test
    public void statusSummaryCountsTheOpenAlarmsOfTheDomain() throws Exception
    {
        // buildShadowURL combines the root view URL with the name statussummary; [0][0] takes the
        // first value of the first row, which prints as nine space-separated counts.
        String summary = request.getURLValue(new String[] { SMRawDataRequest.buildShadowURL(root, "statussummary", null) })[0][0]
            .toString();
        // down, critical, two alerts (one of them acknowledged); alpha's closed caution is not counted
        assertEquals("0 1 1 2 0 0 0 0 0", summary);
    }

    @Test
    public void topologyViewShowsMovesAndAdornments() throws Exception
    {
        // The arrays pair by position: entity 1 goes to x 300, y 60 and entity 2 to x 40, y 200,
        // which the expected text shows as alpha and beta.
        topology.moveEntities(root, new String[] { "1", "2" }, new int[] { 300, 40 }, new int[] { 60, 200 });
        topology.createAdornment(root, 10, 20, "label", "Machine room");
        topology.createAdornment(root, 30, 40, "label", "Desk");
        Answers views = new Answers();
        topology.getEntityViewsRequest(root, "0", true, views, null);
        StringBuffer seen = new StringBuffer();
        for (Object o : views.await())
        {
            SMTopologyEntityViewData view = (SMTopologyEntityViewData)o;
            seen.append(view.getEntityDesc()).append(' ').append(view.getXCoord()).append(',').append(view.getYCoord())
                .append(' ').append(view.getAlarmStatusInfo().getState()).append('\n');
        }
        // Lab was not moved and keeps 160,220; its state "OK " carries a trailing space.
        assertEquals("alpha 300,60 ERR\nbeta 40,200 DWN\nLab 160,220 OK \n", seen.toString());

        // Read synchronously; the adornment created second sits at index 1 here, so its text is
        // Desk.
        SMTopologyAdornmentData[] adornments = topology.getAdornments(root);
        assertEquals(2, adornments.length);
        assertEquals("Desk", adornments[1].getAdornmentConfig());
        // Deleting both ids leaves the view with no adornments, as the next line checks.
        topology.deleteAdornments(root, new String[] { adornments[0].getAdornmentId(), adornments[1].getAdornmentId() });
        assertEquals(0, topology.getAdornments(root).length);
        try
        {
            // There is no entity 99, so the call must throw SMTopologyException with reason code 2
            // instead of returning.
            topology.deleteEntities(root, new String[] { "99" });
            fail("deleted an entity that is not there");
        }
        catch (SMTopologyException e)
        {
            assertEquals(2, e.getReasonCode());
        }
    }

    @Test
    public void entitiesAreModifiedCutAndPasted() throws Exception
    {
        String lab = agents.url("Topology", "mod/topology+view-2");
        // Creates host gamma in the Lab group and keeps its entity id for the modify, paste and
        // delete steps that follow.
        String id = topology.createEntity(lab, "gamma", "Host gamma", "gamma", "127.0.0.2", "", "", "host", "", "", true,
            "dial", "public", "private", "127.0.0.1", "127.0.0.1", "snmp://127.0.0.2:161/");
        // Description and host name become delta and architecture sparc; the null in the full
        // description slot leaves Host gamma, as the assertion below confirms.
        topology.modifyEntityDetailInfo(lab, id, "delta", null, "delta", null, null, "sparc", null, null, null, null, null,
            null, null, null, null, null, null, null);
        // a link to the group in the group itself is refused
        try
        {
            // The element list read from Lab is pasted back into Lab itself; the call must throw
            // with reason code 1.
            topology.pasteElements(lab, null, topology.getTopologyInfo(lab, null), true);
            fail("pasted a group into itself");
        }
        catch (SMTopologyException e)
        {
            assertEquals(1, e.getReasonCode());
        }
        // Pastes gamma's data into the root view from Lab with the flag false; Lab then lists
        // nothing, so the entity was moved rather than copied.
        topology.pasteElements(root, lab, topology.getTopologyInfo(lab, new String[] { id }), false);
        assertEquals(0, topology.getTopologyInfo(lab).length);
        SMTopologyEntityData[] moved = topology.getTopologyInfo(root);
        // The pasted entity is taken as the last one in the root view.
        SMTopologyEntityData delta = moved[moved.length - 1];
        assertEquals("delta delta sparc Host gamma", delta.getDesc() + " " + delta.getHostName() + " " + delta.getArch()
            + " " + delta.getFullDesc());
        // Deletes delta so the root view again holds alpha, beta and Lab for the other tests.
        topology.deleteEntities(root, new String[] { delta.getEntityId() });
    }

    @Test
    public void viewsAreFoundByNameAndHostsBySearch() throws Exception
    {
        // Two views, the domain root and Lab, with Lab at index 1 under the mod spec
        // topology+view-2.
        SMTopologyViewInfo[] views = topology.getTopologyViewInfo();
        assertEquals(2, views.length);
        assertEquals("topology+view-2 Lab", views[1].getModSpec() + " " + views[1].getName());
        // The domain name finds the three root entities; Lab is empty because the entity created
        // there is moved out and deleted by the cut-and-paste test.
        assertEquals(3, topology.getTopologyEntitiesInfo("Default Domain").length);
        assertEquals(0, topology.getTopologyEntitiesInfo("Lab").length);
        assertEquals("beta", topology.topologySearchHost(root, "beta").getName());
        Vector found = new Vector();
        // Matches for the pattern al* are added to found as hierarchy view data; only alpha
        // matches, and the second vector is passed empty.
        topology.topologySearch(root, "al*", found, new Vector());
        assertEquals(1, found.size());
        assertEquals("alpha", ((SMHierarchyViewData)found.get(0)).getName());
    }

    @Test
    public void discoveryRequestsAreAddedChangedAndDeleted() throws Exception
    {
        SMDiscoveryRequest discovery = new SMDiscoveryRequest(request);
        for (String name : new String[] { "subnet one", "subnet two" })
        {
            SMDiscoveryData data = new SMDiscoveryData();
            data.setrequestDescription(name);
            data.setstartIpAddress("127.0.0.1");
            data.setendIpAddress("127.0.0.9");
            data.setmaxHops(2);
            assertTrue(discovery.createRequest(data));
        }
        // The test relies on the ids listing in creation order, so index 1 is subnet two.
        Vector ids = discovery.listRequestInstances();
        assertEquals(2, ids.size());
        // getRequest answers a vector whose first element holds the request's data.
        SMDiscoveryData second = (SMDiscoveryData)discovery.getRequest((String)ids.get(1)).get(0);
        assertEquals("subnet two 2", second.getrequestDescription() + " " + second.getmaxHops());
        // The change is made on the copy read back, written with updateRequest, then read again to
        // see 5.
        second.setmaxHops(5);
        assertTrue(discovery.updateRequest(second));
        assertEquals(5, ((SMDiscoveryData)discovery.getRequest((String)ids.get(1)).get(0)).getmaxHops());

        assertTrue(discovery.deleteRequest((String)ids.get(0)));
        assertTrue(discovery.deleteRequest((String)ids.get(1)));
        // An unknown id answers false instead of throwing.
        assertFalse(discovery.deleteRequest("99"));
        // Once every request is deleted the list comes back as null, not as an empty vector.
        assertEquals(null, discovery.listRequestInstances());
    }

    /**
     * Builds one entity of kind link whose last argument is the target view URL; the search in the
     * next test follows these entries from view to view.
     */
    static SMTopologyEntityData link(String target)
    {
        return new SMTopologyEntityData("1", "0", "0", "link", "", "", "", "", "", "", "", "", "", "aview",
                                        "false", "", "", "", "", target);
    }

    /**
     * The 10-second timeout turns an endless walk around the view cycle into a test failure.
     */
    @Test(timeout = 10000)
    public void hostSearchEndsOnViewsThatLinkEachOther() throws Exception
    {
        // Built on a raw request with a null local client; only getTopologyInfo is overridden, to
        // return fixed links.
        SMTopologyRequest views = new SMTopologyRequest(new SMRawDataRequest((LocalClientLevel1) null))
        {
            public SMTopologyEntityData[] getTopologyInfo(String url)
            {
                // The exact URL of view 1 links to views 2 and 3; any other URL, including view-2/
                // and view-3/ with their trailing slash, links to 3 and 2, so views 2 and 3 point
                // at each other.
                boolean one = url.equals("snmp://h:164/mod/topology+view-1");
                return new SMTopologyEntityData[] {
                    link(one ? "snmp://h:164/mod/topology+view-2/" : "snmp://h:164/mod/topology+view-3/"),
                    link(one ? "snmp://h:164/mod/topology+view-3/" : "snmp://h:164/mod/topology+view-2/") };
            }
        };
        // No view holds host gamma, so the search must stop despite the cycle and return null.
        assertNull(views.getHostTopologyInfo("snmp://h:164/mod/topology+view-1", "gamma"));
    }
}
