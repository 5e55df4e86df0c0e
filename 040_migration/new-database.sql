-- The topology tables of db/10_topology.sql as the migration finds them in a new database: empty.
-- Run after a fresh `bash db/load.sh`, it takes out the rows db/49_topology_seed.sql put there for
-- the agent stand-in's hosts, so that TmMain and MoMain fill the tables with the migrated topology.
TRUNCATE view_info, entity_info, view_entity_relator, entity_view_relator, family_type,
    node, leaf, node_relator, node_leaf_relator, node_entity_relator RESTART IDENTITY;
