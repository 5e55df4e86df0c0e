/*
 * Checks how CrReportRequestParser derives a report's start and end dates from an
 * SMReportRequest's filter: explicit dates are used as given, and with no dates the range reaches
 * the day count back from the moment of parsing. The request helper wraps each filter in a
 * template with an empty property group, so only the filter varies between tests.
 */
package com.sun.symon.base.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.client.report.SMReportFilter;
import com.sun.symon.base.client.report.SMReportPropertyGroup;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.report.SMReportTemplate;

import java.util.Date;
import java.util.Vector;

import org.junit.Test;

/** The time range a report is run for, as the report handle works it out before running it. */
public class CrReportRequestParserTest {

    /**
     * Milliseconds in a day: 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static SMReportRequest request(SMReportFilter filter) throws Exception {
        SMReportTemplate template =
            new SMReportTemplate(new SMReportPropertyGroup(new Vector()), filter, null);
        return new SMReportRequest("cpu", null, null, null, null, template, null);
    }

    @Test
    public void explicitDatesOfTheFilterAreTheRange() throws Exception {
        Date start = new Date(1000000000000L);
        // Exactly one day after start; the day count 7 in the filter does not change the range
        // when both dates are given.
        Date end = new Date(1000086400000L);
        CrReportRequestParser parser =
            new CrReportRequestParser(request(new SMReportFilter(null, null, 7, start, end)));
        assertEquals(start, parser.getStartDate());
        assertEquals(end, parser.getEndDate());
    }

    @Test
    public void daysRangeEndsNow() throws Exception {
        // The end date is fixed while the parser is constructed, so it must fall between this
        // reading and the one after construction.
        long before = System.currentTimeMillis();
        CrReportRequestParser parser =
            new CrReportRequestParser(request(new SMReportFilter(null, null, 3, null, null)));
        long after = System.currentTimeMillis();
        long end = parser.getEndDate().getTime();
        assertTrue(end >= before && end <= after);
        // 3 days are 259,200,000 ms between start and end.
        assertEquals(3 * DAY, end - parser.getStartDate().getTime());
    }
}
