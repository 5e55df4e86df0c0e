package com.sun.symon.tools.migration.topology;

import static org.junit.Assert.assertEquals;

import com.sun.symon.tools.migration.TmMainTest;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * MoMain after TmMain on the example input, as the README runs them: the tree of the views and their
 * entities in the node, leaf and relator tables of the PostgreSQL of conf/dbase.cfg.
 */
public class MoMainTest {

    private Connection conn;

    @Before
    public void setUp() throws Exception {
        conn = TmMainTest.connect();
        TmMainTest.newDatabase(conn);
        Object[] result = TmMainTest.run("com.sun.symon.tools.migration.TmMain", TmMainTest.tmMainArgs(TmMainTest.DATA));
        assertEquals(result[1].toString(), 0, result[0]);
    }

    @After
    public void tearDown() throws Exception {
        try {
            TmMainTest.loaded(conn);
        } finally {
            conn.close();
        }
    }

    @Test
    public void writesTheTreeOfTheMigratedViews() throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList(TmMainTest.MAP));
        args.addAll(Arrays.asList(TmMainTest.target()));
        Object[] result = TmMainTest.run("com.sun.symon.tools.migration.topology.MoMain", args.toArray(new String[0]));
        assertEquals(result[1].toString(), 0, result[0]);

        // one node per view, the group view under its domain through the aview entity
        assertEquals("1,T,Default Domain;2,F,Lab;3,T,Remote Site;", TmMainTest.rows(conn, "SELECT node_id, isdomain, description FROM node ORDER BY 1"));
        assertEquals("1,2;", TmMainTest.rows(conn, "SELECT parent_node_id, child_node_id FROM node_relator"));
        // a leaf per polled entity: the snmp url's port makes it licensable
        assertEquals("31,10.1.1.10,161,100;32,10.1.1.11,161,100;34,10.1.2.20,161,100;35,10.1.2.30,null,0;36,10.2.0.5,1161,100;",
            TmMainTest.rows(conn, "SELECT leaf_id, ip_address, port, licensable FROM leaf ORDER BY 1"));
        assertEquals("1,31;1,32;2,34;2,35;3,36;", TmMainTest.rows(conn, "SELECT node_id, leaf_id FROM node_leaf_relator ORDER BY 1, 2"));
        assertEquals("1,31,31;1,32,32;2,34,34;2,35,35;3,36,36;",
            TmMainTest.rows(conn, "SELECT node_id, entity_id, leaf_id FROM node_entity_relator ORDER BY 1, 2"));
        assertEquals("0;", TmMainTest.rows(conn, "SELECT count(*) FROM leaf l JOIN entity_info e ON e.entity_id = l.leaf_id"
            + " WHERE l.family_type_id IS DISTINCT FROM e.family_type_id"));
    }
}
