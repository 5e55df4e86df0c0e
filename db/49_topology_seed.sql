-- The topology rows of the hosts and domain the agent stand-in seeds (topology-values.txt),
-- read by the object groups' resolve (HostResolver): "Default Domain" (node 1) holds the hosts
-- alpha (127.0.0.1:20167) and beta (127.0.0.1:20168), entities and leaves 1 and 2, and the group
-- Lab (entity 3, an aview of node 2, empty). A leaf has no host name: a resolve names a host by
-- its address and port. The migration tests empty these tables (040_migration/new-database.sql)
-- and run this file again.
INSERT INTO family_type (family_type_id, family) VALUES (1, 'host'), (2, 'view');
ALTER TABLE family_type ALTER family_type_id RESTART WITH 3;

INSERT INTO node (node_id, family, description, url, isdomain) VALUES
    (1, 'view', 'Default Domain', 'snmp://127.0.0.1:20162/mod/topology+view-1', 'T'),
    (2, 'view', 'Lab', 'snmp://127.0.0.1:20162/mod/topology+view-2', 'F');
INSERT INTO node_relator VALUES (1, 2);

INSERT INTO entity_info (entity_id, targip_address, poll_type, ip_address, url, eventdest,
        description, hostname, arch, family_type_id, topotype) VALUES
    (1, '127.0.0.1', 'ahost', '127.0.0.1', 'snmp://127.0.0.1:20167/mod/', '127.0.0.1:20163',
        'alpha', 'alpha', 'sun4u', 1, 'host'),
    (2, '127.0.0.1', 'ahost', '127.0.0.1', 'snmp://127.0.0.1:20168/mod/', '127.0.0.1:20163',
        'beta', 'beta', 'sun4u', 1, 'host'),
    (3, '127.0.0.1', 'aview', '127.0.0.1', 'aview://127.0.0.1:20162/view-2/3', NULL,
        'Lab', '127.0.0.1', NULL, 2, 'view');
INSERT INTO view_entity_relator VALUES (1, 1), (1, 2), (1, 3);

INSERT INTO leaf (leaf_id, hostname, ip_address, port, arch, family_type_id, licensable) VALUES
    (1, NULL, '127.0.0.1', 20167, 'sun4u', 1, 100),
    (2, NULL, '127.0.0.1', 20168, 'sun4u', 1, 100);
INSERT INTO node_leaf_relator VALUES (1, 1), (1, 2);
INSERT INTO node_entity_relator VALUES (1, 1, 1), (1, 2, 2);

-- the modules of the host agents: kernel-reader and file-monitor on both, perftool on beta (which
-- the collect service's groups filter on)
INSERT INTO module VALUES (1, 'kernel-reader'), (2, 'file-monitor'), (3, 'perftool') ON CONFLICT DO NOTHING;
INSERT INTO moduleinstance VALUES (1, 1), (2, 2), (3, 1), (4, 2), (5, 3) ON CONFLICT DO NOTHING;
DELETE FROM entity_moduleinstance WHERE leaf_id IN (1, 2);
INSERT INTO entity_moduleinstance VALUES (1, 1), (1, 2), (2, 3), (2, 4), (2, 5);
