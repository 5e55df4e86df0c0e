package com.sun.symon.base.client.report;

import java.io.Serializable;

/**
 * The output format of a report: "LINE_GRAPH", "BAR_CHART",
 * "STACK_BAR_CHART", "AREA_CHART", "STACK_AREA_CHART", "PIE_CHART",
 * "TABULAR", "TEXT_COMMA" or "TEXT_TAB", the data focus and the graph
 * presentation.
 */
public class SMReportFormat implements Serializable {

    private String outputFormat_;
    private int dataFocus_;
    private SMReportGraphPresentation presentation_;

    /**
     * Constructor.
     * @param outputFormat the output format name.
     * @param dataFocus the data focus.
     * @param presentation the graph presentation, may be null.
     */
    public SMReportFormat(String outputFormat, int dataFocus,
                          SMReportGraphPresentation presentation) {
        outputFormat_ = outputFormat;
        dataFocus_ = dataFocus;
        presentation_ = presentation;
    }

    public String getOutputFormat() {
        return outputFormat_;
    }

    public int getDataFocus() {
        return dataFocus_;
    }

    public SMReportGraphPresentation getPresentation() {
        return presentation_;
    }
}
