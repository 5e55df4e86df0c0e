package com.sun.symon.base.console.views.graph;

/**
 * Common base of the axis formats. CvGraphYAxisFormat holds the values of an axis and
 * CvGraphXAxisFormat extends it with the minutes to display.
 *
 * @see com.sun.symon.base.console.views.graph.CvGraphYAxisFormat
 * @see com.sun.symon.base.console.views.graph.CvGraphXAxisFormat
 */
public class CvGraphAxisFormat {
}
