package com.sun.symon.base.console.views.graph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.klg.jclass.chart.ChartDataView;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.server.receptors.local.LocalClientLevel1;

import org.junit.Test;

/**
 * The graph's data model as its chart reads it: model rows 2n and 2n+1 are series n, the first
 * sample of a row is doubled, and the chart's axes span the data of every series.
 */
public class CvGraphTest {

    @Test
    public void twoSeriesOfTheModelAreTheChartsSeries() {
        CvGraph graph = new CvGraph();
        CvGraphModel model = graph.getGraphModel();
        model.addDataPoint(0, new Long(1000), new Double(5.0));
        model.addDataPoint(0, new Long(1060), new Double(7.0));
        model.addDataPoint(2, new Long(1000), new Double(30.0));

        ChartDataView view = graph.getDataView(0);
        assertEquals(2, view.getNumSeries());
        assertArrayEquals(new double[] {1000, 1000, 1060}, model.getXSeries(0), 0);
        assertArrayEquals(new double[] {5, 5, 7}, model.getYSeries(0), 0);
        assertArrayEquals(new double[] {1000, 1000}, model.getXSeries(1), 0);
        assertArrayEquals(new double[] {30, 30}, model.getYSeries(1), 0);
        assertTrue(graph.getYMinValue() <= 5 && graph.getYMaxValue() >= 30);
        assertTrue(graph.getXMinValue() <= 1000 && graph.getXMaxValue() >= 1060);
    }

    @Test(timeout = 10000)
    public void aResponseBeforeTheRequestReturnsLeadsToTheNextRequest() throws Exception {
        final int[] requests = new int[1];
        CvGraph graph = new CvGraph() {
            public void makeDataRequest(String url) {
                synchronized (requests) {
                    requests[0]++;
                    requests.notifyAll();
                }
                // the answer (here: no status) comes at once, on the requesting thread
                receiveGraphData(null, null, null);
            }
            public int getSecondsToNextUpdate(String url) { return 1; }
        };
        graph.setGraphDataSource(new SMRawDataRequest((LocalClientLevel1) null));
        graph.requestDataForURL("snmp://127.0.0.1:161/mod/kernel-reader/cpu#0");
        synchronized (requests) {
            while (requests[0] < 2)
                requests.wait();
        }
        graph.shutdown();
    }
}
