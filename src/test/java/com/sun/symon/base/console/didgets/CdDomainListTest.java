/*
 * Drives CdDomainList against an SMRawDataRequest subclass that serves a fixed domain list and
 * records which thread read it. The test sets the list, hands the handle to the widget, waits for
 * the loading thread to finish, selects Prod, then reloads with only Prod present and checks that
 * the selection moves to index 0 and that domainSelect still reports Prod. Agent's monitor orders
 * setDomains, each load and awaitLoad.
 */
package com.sun.symon.base.console.didgets;

import static org.junit.Assert.assertEquals;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.server.receptors.local.LocalClientLevel1;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcListUtil;

import org.junit.Test;

/**
 * The domain list keeps its selection across a reload that changes the domains, and the domain
 * it then reports as selected is the one whose name is selected.
 */
public class CdDomainListTest {

    /** The topology agent: answers the domain list it holds and notes the loading thread. */
    static class Agent extends SMRawDataRequest {
        /**
         * The encoded list getURLValue answers; replaced by setDomains.
         */
        String domains;
        /**
         * Thread of the last read; cleared by setDomains so awaitLoad waits for a read of the new
         * list.
         */
        Thread loader;
        Agent() {
            super((LocalClientLevel1) null);
        }
        public String getTopologyBaseURL() { return "snmp://127.0.0.1:164/"; }
        public String getConfigurationBaseURL() { return "snmp://127.0.0.1:164/"; }
        /**
         * Records the calling thread and wakes awaitLoad, then answers a single value holding the
         * whole encoded list.
         */
        public synchronized StObject[][] getURLValue(String[] urls) {
            loader = Thread.currentThread();
            notifyAll();
            return new StObject[][] { { new StString(domains) } };
        }
        synchronized void setDomains(String[] names) {
            StringBuffer list = new StringBuffer();
            for (int i = 0; i < names.length; i++) {
                StringBuffer entry = new StringBuffer();
                UcListUtil.appendElement(entry, names[i]);
                UcListUtil.appendElement(entry, "admin");
                UcListUtil.appendElement(entry, "snmp://127.0.0.1:164/" + names[i]);
                UcListUtil.appendElement(list, entry.toString());
            }
            domains = list.toString();
            loader = null;
        }
        /**
         * Waits for the first read after the last setDomains, then joins that thread so the widget
         * has handled the answer before the test checks it.
         */
        synchronized void awaitLoad() throws InterruptedException {
            while (loader == null)
                wait();
            loader.join();
        }
    }

    @Test(timeout = 10000)
    public void theDomainKeptSelectedAfterAReloadIsTheOneReported() throws Exception {
        Agent agent = new Agent();
        agent.setDomains(new String[] { "Lab", "Prod" });
        final CdDomainList list = new CdDomainList();
        // Setting the handle starts the first load on another thread, which awaitLoad waits for.
        list.setRequestHandle(agent);
        agent.awaitLoad();
        final String[] selected = new String[1];
        // Only domainSelect is answered, by reading the selected domain back from the list at that
        // moment.
        list.registerServiceProvider(new AwxServiceProvider() {
            public void triggerService(String service) {
                if (service.equals("domainSelect"))
                    selected[0] = list.getSelectedDomain().getDomainName();
            }
            public void triggerService(String service, String[] args) {}
            public void triggerServiceOnTarget(String sp, String service) {}
            public void triggerServiceOnTarget(String sp, String service, String[] args) {}
            public void requestService(String service, String[] args) {}
        });
        // Index 1 is Prod in the list Lab, Prod.
        list.setSelectedIndex(1);
        assertEquals("Prod", selected[0]);

        // With Lab gone Prod moves from index 1 to index 0, so keeping the index instead of the
        // name would lose it.
        agent.setDomains(new String[] { "Prod" });
        list.reload();
        agent.awaitLoad();
        assertEquals(0, list.getSelectedIndex());
        assertEquals("Prod", selected[0]);
    }
}
