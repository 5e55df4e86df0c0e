package com.sun.symon.base.console.views.graph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.klg.jclass.chart.ChartDataView;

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
}
