package com.sun.symon.base.client.report;

import java.io.Serializable;

/**
 * The presentation settings of a report graph, kept as one string.
 */
public class SMReportGraphPresentation implements Serializable {

    private String graphPresentation_;

    public SMReportGraphPresentation() {
    }

    public String getGraphPresentation() {
        return graphPresentation_;
    }

    public void setGraphPresentation(String graphPresentation) {
        graphPresentation_ = graphPresentation;
    }
}
