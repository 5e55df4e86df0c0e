/*
 * Rebuilds a topology from view and entity records and writes it out as five new tables. main
 * takes connection arguments, points the oracle tablespace at that connection and defines the
 * output tables. importTopology then loads views, entities and their links into MoRecordStore and
 * MoViewInfo's static domain list. generateShadowTopology turns each domain view into a tree of
 * MoNode objects, and exportShadowTopology walks those trees once per output table. The steps pass
 * data only through static lists, so they must run in that order in one process.
 */
package com.sun.symon.tools.migration.topology;

import com.sun.symon.tools.migration.TmXMLMapReader;
import com.sun.symon.tools.migration.datasource.MdDataSource;
import com.sun.symon.tools.migration.datasource.MdDataSourceProperties;
import com.sun.symon.tools.migration.datasource.MdRecord;
import com.sun.symon.tools.migration.datasource.MdTable;
import com.sun.symon.tools.migration.datasource.MdTableSpace;
import com.sun.symon.tools.migration.util.MuDebug;

import java.util.ArrayList;
import java.util.Iterator;

public class MoMain {

  /**
   * Callback given each record that readMdRecords pulls from an open source; if it throws, the
   * read loop stops but the source is still closed.
   */
  static interface MdRecordReader {
    public void read(MdRecord record) throws Exception;
  }

  /**
   * Callback given an already opened source by writeMdRecords; it does all writes for one table,
   * and the source is closed after it returns or throws.
   */
  static interface MdRecordWriter {
    public void write(MdDataSource dataSource) throws Exception;
  }

  static interface NodeObserver {
    public void observe(MoNode node) throws Exception;
  }

  static class Arguments {
    public String mapFile;
    public String driver;
    public String url;
    public String user;
    public String password;

    /**
     * Arguments are taken by position; with fewer than five, the index error is printed and
     * replaced by an IllegalArgumentException carrying the usage text, and extra arguments are
     * ignored.
     */
    public Arguments(String[] args) throws Exception {
      try {
        mapFile  = args[0];
        driver   = args[1];
        url      = args[2];
        user     = args[3];
        password = args[4];
      } catch (Exception e) {
        e.printStackTrace();
        throw new IllegalArgumentException("expected <map.xml> <driver> <url> <user> <password>");
      }
    }
  }

  /**
   * Makes five passes over the same MoNode trees, one per output table, each through its own
   * source opened and closed by writeMdRecords; if generateShadowTopology has not filled MoNode's
   * domain list, every table is opened and nothing is written.
   */
  public static void exportShadowTopology() throws Exception {
    MdTableSpace tableSpace = MdTableSpace.getInstance("oracle");
    MdTable nodeTable = tableSpace.getMdTable("node");
    MdTable leafTable = tableSpace.getMdTable("leaf");
    MdTable nodeRelatorTable = tableSpace.getMdTable("node_relator");
    MdTable nodeLeafRelatorTable = tableSpace.getMdTable("node_leaf_relator");
    MdTable nodeEntityRelatorTable = tableSpace.getMdTable("node_entity_relator");
    // write out nodes
    writeMdRecords(nodeTable, new MdRecordWriter() {
      public void write(final MdDataSource source) throws Exception {
        recurseDomainNodes(new NodeObserver() {
          public void observe(MoNode node) throws Exception {
            // The blank record comes from the source's own table, so getMdRecord fills the node
            // columns defined in main.
            MdRecord record = node.getMdRecord(source.getMdTable().newMdRecord());
            MuDebug.println(record);
            source.write(record);
          }
        });
      }
    });
    // write out only unique leafs
    writeMdRecords(leafTable, new MdRecordWriter() {
      public void write(MdDataSource source) throws Exception {
        recurseDomainNodes(new NodeObserver() {
          public void observe(MoNode node) throws Exception {
            ArrayList moLeafs = node.getMoLeafs();
            if (moLeafs.size() > 0) {
              // write out each leaf
              for (int i = 0; i < moLeafs.size(); i++) {
                MoLeaf leaf = (MoLeaf)moLeafs.get(i);
                MdRecord record = leaf.getMdRecord(source.getMdTable().newMdRecord());
                MuDebug.println(record);
                // A leaf object reached from several nodes is written only on first sight, because
                // its written flag is set right after the write; the record is still built and
                // logged each time.
                if (!leaf.isWritten()) {
                  source.write(record);
                  leaf.setWritten(true);
                }
              }
            }
          }
        });
      }
    });
    // write out node relations
    writeMdRecords(nodeRelatorTable, new MdRecordWriter() {
      public void write(MdDataSource source) throws Exception {
        recurseDomainNodes(new NodeObserver() {
          public void observe(MoNode node) throws Exception {
            ArrayList nodes = node.getNodes();
            if (nodes.size() > 0) {
              long parent_node_id = node.getNode_id();
              // One row per parent-child edge, e.g. node 10 with children 11 and 12 gives rows
              // (10, 11) and (10, 12).
              for (int i = 0; i < nodes.size(); i++) {
                MoNode child = (MoNode)nodes.get(i);
                MdRecord record = source.getMdTable().newMdRecord();
                record.getMdValue("parent_node_id").set(parent_node_id);
                record.getMdValue("child_node_id").set(child.getNode_id());
                MuDebug.println(record);
                source.write(record);
              }
            }
          }
        });
      }
    });
    // write out leafs of node relations
    writeMdRecords(nodeLeafRelatorTable, new MdRecordWriter() {
      public void write(MdDataSource source) throws Exception {
        recurseDomainNodes(new NodeObserver() {
          public void observe(MoNode node) throws Exception {
            ArrayList moLeafs = node.getMoLeafs();
            if (moLeafs.size() > 0) {
              long node_id = node.getNode_id();
              for (int i = 0; i < moLeafs.size(); i++) {
                MoLeaf leaf = (MoLeaf)moLeafs.get(i);
                MdRecord record = source.getMdTable().newMdRecord();
                record.getMdValue("node_id").set(node_id);
                record.getMdValue("leaf_id").set(leaf.getMoLeaf_id());
                MuDebug.println(record);
                // Unlike the other passes, a failed write here is logged and skipped, so the
                // remaining node-leaf pairs are still written.
                try {
                  source.write(record);
                } catch (Exception e) {
                  MuDebug.println(e);
                  e.printStackTrace(System.out);
                }
              }
            }
          }
        });
      }
    });
    // write out entity / leafs of node relations
    writeMdRecords(nodeEntityRelatorTable, new MdRecordWriter() {
      public void write(MdDataSource source) throws Exception {
        recurseDomainNodes(new NodeObserver() {
          public void observe(MoNode node) throws Exception {
            ArrayList entities = node.getEntities();
            if (entities.size() > 0) {
              long node_id = node.getNode_id();
              for (int i = 0; i < entities.size(); i++) {
                // Each relation pairs the leaf derived from an entity with that entity, as built
                // in recurseView, so both ids land in one row.
                MoNode.MoNodeEntityRelation relation = (MoNode.MoNodeEntityRelation)entities.get(i);
                MdRecord record = source.getMdTable().newMdRecord();
                record.getMdValue("node_id").set(node_id);
                record.getMdValue("entity_id").set(relation.entity.getEntity_id());
                record.getMdValue("leaf_id").set(relation.leaf.getMoLeaf_id());
                MuDebug.println(record);
                source.write(record);
              }
            }
          }
        });
      }
    });
  }

  /**
   * Each MoViewInfo domain becomes a root MoNode with no entity, so its url stays unset, and the
   * MoNode constructor puts it on the domain list that exportShadowTopology walks. Without a prior
   * importTopology the domain list is empty and no tree is built.
   */
  public static void generateShadowTopology() throws Exception {
    ArrayList domains = MoViewInfo.getDomains();
    for (int i = 0; i < domains.size(); i++) {
      MoViewInfo domain = (MoViewInfo)domains.get(i);
      recurseView(domain,new MoNode(null,domain));
    }
  }

  /**
   * Views and entities are stored by id first, because the two relator passes look them up in
   * MoRecordStore to link them.
   */
  public static void importTopology() throws Exception {
    MdTableSpace tableSpace = MdTableSpace.getInstance("oracle");
    MdTable viewInfoTable = tableSpace.getMdTable("view_info");
    MdTable entityInfoTable = tableSpace.getMdTable("entity_info");
    MdTable viewEntityRelatorTable = tableSpace.getMdTable("view_entity_relator");
    MdTable entityViewRelatorTable = tableSpace.getMdTable("entity_view_relator");
    // read view_info records
    readMdRecords(viewInfoTable, new MdRecordReader() {
      public void read(MdRecord record) throws Exception {
        MoViewInfo viewInfo = new MoViewInfo(record);
        // Keyed as "view_info:<id>"; a repeated view_id replaces the earlier object in the store,
        // though the earlier one stays in the domain list if it was a domain.
        MoRecordStore.put("view_info", viewInfo.getView_id(), viewInfo);
      }
    });
    // read entity_info records
    readMdRecords(entityInfoTable, new MdRecordReader() {
      public void read(MdRecord record) throws Exception {
        MoEntityInfo entityInfo = new MoEntityInfo(record);
        MoRecordStore.put("entity_info", entityInfo.getEntity_id(), entityInfo);
      }
    });
    // read view_entity_relator records
    readMdRecords(viewEntityRelatorTable, new MdRecordReader() {
      public void read(MdRecord record) throws Exception {
        long view_id = record.getMdValue("view_id").toLong();
        long entity_id = record.getMdValue("entity_id").toLong();
        MoViewInfo viewInfo = (MoViewInfo)MoRecordStore.get("view_info", view_id);
        MoEntityInfo entityInfo = (MoEntityInfo)MoRecordStore.get("entity_info", entity_id);
        // If view_id was never stored, viewInfo is null and this call throws, ending the import;
        // an unknown entity_id adds null to the list.
        viewInfo.getMoEntityInfos().add(entityInfo);
      }
    });
    // read entity_view_relator records
    readMdRecords(entityViewRelatorTable, new MdRecordReader() {
      public void read(MdRecord record) throws Exception {
        long entity_id = record.getMdValue("entity_id").toLong();
        long view_id = record.getMdValue("view_id").toLong();
        MoEntityInfo entityInfo = (MoEntityInfo)MoRecordStore.get("entity_info", entity_id);
        MoViewInfo viewInfo = (MoViewInfo)MoRecordStore.get("view_info", view_id);
        // Same lookup as the previous pass with the roles swapped: an unknown entity_id throws
        // here, an unknown view_id adds null.
        entityInfo.getMoViewInfos().add(viewInfo);
      }
    });
  }

  public static void main(String[] args) throws Exception {
    // parse arguments
    Arguments arguments = new Arguments(args);
    // register mapped datasources
    new TmXMLMapReader(arguments.mapFile).registerMdDataSources();
    // derive oracle tablespace
    MdTableSpace tableSpace = MdTableSpace.getInstance("oracle");
    MdDataSourceProperties properties = tableSpace.getMdDataSourceProperties();
    // set tablespace properties from command line arguments
    properties.setProperty("driver",   arguments.driver);
    properties.setProperty("url",      arguments.url);
    properties.setProperty("user",     arguments.user);
    properties.setProperty("password", arguments.password);
    // create new tables
    MdTable nodeTable = tableSpace.newMdTable("node");
    nodeTable.newMdAttribute("node_id", 2, null, null);
    nodeTable.newMdAttribute("family", 7, null, null);
    nodeTable.newMdAttribute("description", 7, null, null);
    nodeTable.newMdAttribute("url", 7, null, null);
    nodeTable.newMdAttribute("isdomain", 7, null, null);
    nodeTable.newMdAttribute("arch", 7, null, null);
    nodeTable.newMdAttribute("path", 7, null, null);
    MdTable leafTable = tableSpace.newMdTable("leaf");
    leafTable.newMdAttribute("leaf_id", 2, null, null);
    leafTable.newMdAttribute("hostname", 7, null, null);
    leafTable.newMdAttribute("ip_address", 7, null, null);
    leafTable.newMdAttribute("port", 2, null, null);
    leafTable.newMdAttribute("arch", 7, null, null);
    leafTable.newMdAttribute("family_type_id", 2, null, null);
    leafTable.newMdAttribute("licensable", 2, null, null);
    MdTable nodeRelatorTable = tableSpace.newMdTable("node_relator");
    nodeRelatorTable.newMdAttribute("parent_node_id", 2, null, null);
    nodeRelatorTable.newMdAttribute("child_node_id", 2, null, null);
    MdTable nodeLeafRelatorTable = tableSpace.newMdTable("node_leaf_relator");
    nodeLeafRelatorTable.newMdAttribute("node_id", 2, null, null);
    nodeLeafRelatorTable.newMdAttribute("leaf_id", 2, null, null);
    MdTable nodeEntityRelatorTable = tableSpace.newMdTable("node_entity_relator");
    nodeEntityRelatorTable.newMdAttribute("node_id", 2, null, null);
    nodeEntityRelatorTable.newMdAttribute("entity_id", 2, null, null);
    nodeEntityRelatorTable.newMdAttribute("leaf_id", 2, null, null);
    // Each step reads static lists filled by the one before, so this order is required.
    importTopology();
    generateShadowTopology();
    MuDebug.println("----------------");
    // Debug dump of the generated roots; MoNode's toString nests the whole subtree through its
    // node and leaf lists.
    for (Iterator iter = MoNode.getDomains().iterator(); iter.hasNext(); ) {
      MuDebug.println("[DOMAIN]:" + iter.next());
    }
    MuDebug.println("----------------");
    exportShadowTopology();
    MuDebug.println("----------------");
    for (Iterator iter = MoViewInfo.getDomains().iterator(); iter.hasNext(); ) {
      MuDebug.println("[DOMAIN]:" + iter.next());
    }
    MuDebug.println("----------------");
  }

  /**
   * Reads until read returns null, passing each record to the delegate.
   */
  private static void readMdRecords(MdTable table, MdRecordReader delegate) throws Exception {
    MdDataSource dataSource = MdDataSource.getInstance(table);
    // open for reading
    dataSource.open(1);
    try {
      MdRecord record;
      while ((record = dataSource.read()) != null) {
        delegate.read(record);
      }
    } finally {
      dataSource.close();
    }
  }

  /**
   * Visits each root on MoNode's domain list depth first. A domain view nested inside another
   * domain's tree is also on that list, so its subtree is visited once as a child and once as a
   * root.
   */
  public static void recurseDomainNodes(NodeObserver observer) throws Exception {
    ArrayList domains = MoNode.getDomains();
    for (int i = 0; i < domains.size(); i++) {
      recurseNode((MoNode)domains.get(i), observer);
    }
  }

  /**
   * Pre-order walk, node first and then each child; a childless child is observed directly, which
   * gives the same visit as recursing into it.
   */
  private static void recurseNode(MoNode node, NodeObserver observer) throws Exception {
    observer.observe(node);
    ArrayList nodes = node.getNodes();
    for (int i = 0; i < nodes.size(); i++) {
      MoNode child = (MoNode)nodes.get(i);
      if (child.getNodes().size() > 0) {
        recurseNode(child, observer);
      } else {
        observer.observe(child);
      }
    }
  }

  /**
   * Builds node's subtree from domain's entities. An entity polled as "aview" links to further
   * views; each becomes a child MoNode that takes the entity's url and is expanded in turn. Any
   * other entity becomes a leaf of node plus a leaf-entity relation. For example, a view with
   * entity A (aview, views 5 and 6) and entity B gives two children, 5 and 6, and one leaf for B.
   */
  private static void recurseView(MoViewInfo domain, MoNode node) throws Exception {
    ArrayList entityInfos = domain.getMoEntityInfos();
    for (int i = 0; i < entityInfos.size(); i++) {
      MoEntityInfo entityInfo = (MoEntityInfo)entityInfos.get(i);
      ArrayList viewInfos = entityInfo.getMoViewInfos();
      if ("aview".equals(entityInfo.getPoll_type())) {
        for (int j = 0; j < viewInfos.size(); j++) {
          MoViewInfo child = (MoViewInfo)viewInfos.get(j);
          MoNode childNode = new MoNode(entityInfo,child);
          node.getNodes().add(childNode);
          recurseView(child,childNode);
        }
      } else {
        // derive leaf
        MoLeaf leaf = MoLeaf.leafFor(entityInfo);
        node.getMoLeafs().add(leaf);
        node.getEntities().add(new MoNode.MoNodeEntityRelation(leaf,entityInfo));
      }
    }
  }

  /**
   * Because close runs in finally, a failing pass still releases its source before the exception
   * leaves exportShadowTopology.
   */
  private static void writeMdRecords(MdTable table, MdRecordWriter delegate) throws Exception {
    MdDataSource dataSource = MdDataSource.getInstance(table);
    // open for writing
    dataSource.open(3);
    try {
      delegate.write(dataSource);
    } finally {
      dataSource.close();
    }
  }
}
