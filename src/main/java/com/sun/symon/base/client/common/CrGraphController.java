package com.sun.symon.base.client.common;

import com.sun.symon.base.client.report.SMReportData;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.util.CrReportHandle;
import com.sun.symon.base.client.util.CrReportUtil;

import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

/**
 * The graph output of a report request (LINE_GRAPH, BAR_CHART,
 * STACK_BAR_CHART, AREA_CHART, STACK_AREA_CHART or PIE_CHART): one chart
 * image per table of its data that holds numbers. In a table the columns
 * of numbers are the values and the others the keys: the last key (the
 * time of performance rows) runs along the axis, the values of the other
 * keys (the host) and the column make a series. A pie has a slice per
 * series, sized by its mean. getComponents() gives the images
 * (BufferedImage[]).
 */
public class CrGraphController extends CrOutputController {

    private static final int WIDTH = 640;
    private static final int HEIGHT = 420;

    /**
     * Constructor: fetches the data and draws the charts.
     * @param request the report request.
     * @param reportHandle the report service.
     */
    public CrGraphController(SMReportRequest request, CrReportHandle reportHandle) {
        super(request, reportHandle);
        SMReportData data = getReportData(request);
        if (data == null) {
            return;
        }
        String format = request.getTemplate().getFormat().getOutputFormat();
        DefaultTableModel[] models = createDataModels(getTables(data));
        Vector images = new Vector();
        for (int t = 0; t < models.length; t++) {
            JFreeChart chart = createChart(format, request.getName(), models[t]);
            if (chart != null) {
                images.addElement(chart.createBufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB, null));
            }
        }
        if (images.size() > 0) {
            BufferedImage[] charts = new BufferedImage[images.size()];
            images.copyInto(charts);
            components_ = charts;
        }
        else {
            reportHandle.showError(request.getName() + ": " + CrReportUtil.getI18nMsg("output.noData"));
        }
    }

    /**
     * Tell whether an output format is drawn as a graph.
     * @param format the output format.
     * @return true for the graph formats.
     */
    public static boolean isGraphFormat(String format) {
        return "LINE_GRAPH".equals(format) || "BAR_CHART".equals(format) ||
               "STACK_BAR_CHART".equals(format) || "AREA_CHART".equals(format) ||
               "STACK_AREA_CHART".equals(format) || "PIE_CHART".equals(format);
    }

    /**
     * Draw the chart of a table, or null if it holds no numbers.
     */
    private static JFreeChart createChart(String format, String title, DefaultTableModel model) {
        int columns = model.getColumnCount();
        boolean[] numeric = new boolean[columns];
        int lastKey = -1;
        for (int c = 0; c < columns; c++) {
            numeric[c] = true;
            for (int r = 0; (r < model.getRowCount()) && numeric[c]; r++) {
                String value = (String) model.getValueAt(r, c);
                numeric[c] = (value.length() == 0) || (toNumber(value) != null);
            }
            if (!numeric[c]) {
                lastKey = c;
            }
        }

        // Rows in the order of the axis key; the sort keeps the order of equal keys.
        Vector rows = new Vector(model.getDataVector());
        if (lastKey >= 0) {
            final int key = lastKey;
            Collections.sort(rows, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return ((String) ((Vector) o1).elementAt(key)).compareTo(
                           (String) ((Vector) o2).elementAt(key));
                }
            });
        }

        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (int r = 0; r < rows.size(); r++) {
            Vector row = (Vector) rows.elementAt(r);
            StringBuffer series = new StringBuffer();
            for (int c = 0; c < lastKey; c++) {
                if (!numeric[c]) {
                    series.append(row.elementAt(c)).append(" ");
                }
            }
            String category = (lastKey >= 0) ? (String) row.elementAt(lastKey) : String.valueOf(r + 1);
            for (int c = 0; c < columns; c++) {
                Double value = numeric[c] ? toNumber((String) row.elementAt(c)) : null;
                if (value != null) {
                    dataset.addValue(value, series.toString() + model.getColumnName(c), category);
                }
            }
        }
        if (dataset.getRowCount() == 0) {
            return null;
        }

        String axis = (lastKey >= 0) ? model.getColumnName(lastKey) : null;
        JFreeChart chart;
        if ("PIE_CHART".equals(format)) {
            DefaultPieDataset pie = new DefaultPieDataset();
            for (int s = 0; s < dataset.getRowCount(); s++) {
                double sum = 0;
                int count = 0;
                for (int c = 0; c < dataset.getColumnCount(); c++) {
                    Number value = dataset.getValue(s, c);
                    if (value != null) {
                        sum += value.doubleValue();
                        count++;
                    }
                }
                pie.setValue(dataset.getRowKey(s), sum / count);
            }
            return ChartFactory.createPieChart(title, pie, true, false, false);
        }
        else if ("BAR_CHART".equals(format)) {
            chart = ChartFactory.createBarChart(title, axis, null, dataset);
        }
        else if ("STACK_BAR_CHART".equals(format)) {
            chart = ChartFactory.createStackedBarChart(title, axis, null, dataset);
        }
        else if ("AREA_CHART".equals(format)) {
            chart = ChartFactory.createAreaChart(title, axis, null, dataset);
        }
        else if ("STACK_AREA_CHART".equals(format)) {
            chart = ChartFactory.createStackedAreaChart(title, axis, null, dataset);
        }
        else {
            chart = ChartFactory.createLineChart(title, axis, null, dataset);
        }
        ((CategoryPlot) chart.getPlot()).getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
        return chart;
    }

    private static Double toNumber(String value) {
        try {
            return Double.valueOf(value);
        }
        catch (NumberFormatException e) {
            return null;
        }
    }
}
