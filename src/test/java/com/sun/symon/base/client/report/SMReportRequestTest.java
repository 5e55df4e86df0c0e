/*
 * Round-trips report objects through in-memory Java serialization and compares the fields read
 * back. This shows that the nested objects set here (category, template, filter, format, property
 * group and the property inside it) survive with their values. The second test does the same for a
 * scheduled status built with setters.
 */
package com.sun.symon.base.client.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.symon.base.client.service.SMDBObjectID;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import org.junit.Test;

/** Report objects as the report service sends them over RMI. */
public class SMReportRequestTest {

    /**
     * Writes with ObjectOutputStream into a byte array and reads the bytes back. A
     * non-serializable field anywhere in the object graph makes writeObject throw
     * NotSerializableException.
     */
    private static Object overTheWire(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(o);
        out.close();
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void requestSurvivesSerialization() throws Exception {
        SMReportCategory category =
            new SMReportCategory("Performance", "perf", new SMDBObjectID(1, "report_category"));
        Vector properties = new Vector();
        properties.addElement(new SMReportProperty("pctUsed", "_ALL_", "Kernel", null, "%"));
        SMReportTemplate template = new SMReportTemplate(new SMReportPropertyGroup(properties),
            new SMReportFilter("{pctUsed|>|50}", "avg", 0, new Date(1000), new Date(2000)),
            new SMReportFormat("TABULAR", 1, null));
        SMReportRequest request = new SMReportRequest("cpu", "cpu usage", category, null,
            "servers", template, new SMDBObjectID(7, "report_request"));
        request.setAgentList(new String[] {"host1:161"});
        request.setReportType(6);
        request.setUpdateTime(new Timestamp(3000));

        SMReportRequest copy = (SMReportRequest) overTheWire(request);

        // The copy is a new object, so this passes only because SMDBObjectID equality compares
        // values.
        assertEquals(new SMDBObjectID(7, "report_request"), copy.getObjectID());
        assertEquals("cpu", copy.getName());
        assertEquals("Performance", copy.getCategory().getName());
        assertEquals("servers", copy.getAgentGroupName());
        assertArrayEquals(new String[] {"host1:161"}, copy.getAgentList());
        assertEquals(6, copy.getReportType());
        assertEquals(new Timestamp(3000), copy.getUpdateTime());
        assertEquals("{pctUsed|>|50}", copy.getTemplate().getFilter().getFilterExp());
        assertEquals(new Date(2000), copy.getTemplate().getFilter().getEndDate());
        assertEquals("TABULAR", copy.getTemplate().getFormat().getOutputFormat());
        SMReportProperty property =
            (SMReportProperty) copy.getTemplate().getPropertyGroup().getPropertySet().elementAt(0);
        // The key joins Kernel, pctUsed and _ALL_ with # separators and a leading and trailing #.
        // The null and "%" arguments do not enter the key.
        assertEquals("#Kernel##pctUsed#_ALL_#", property.getHashKey());
    }

    @Test
    public void scheduledStatusKeepsTaskAndReportFields() throws Exception {
        // Built with the no-argument constructor and setters, so the round trip also covers fields
        // set after construction.
        SMScheduledRequestStatus status = new SMScheduledRequestStatus();
        status.setName("_Perf_rr_7");
        status.setPeriod(2);
        status.setUserData(new String[] {"cpu", "TABULAR"});
        status.setRequestId(new SMDBObjectID(7, "report_request"));
        status.setNextScheduledDate(new Date(5000));

        SMScheduledRequestStatus copy = (SMScheduledRequestStatus) overTheWire(status);

        assertEquals("_Perf_rr_7", copy.getName());
        assertEquals(2, copy.getPeriod());
        assertArrayEquals(new String[] {"cpu", "TABULAR"}, copy.getUserData());
        assertEquals(new SMDBObjectID(7, "report_request"), copy.getRequestId());
        assertEquals(new Date(5000), copy.getNextScheduledDate());
    }
}
