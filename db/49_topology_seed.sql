-- The topology rows of the hosts and domain the agent stand-in seeds (README, /work/ns/seed.md),
-- read by the object groups' resolve (HostResolver): "Default Domain" (node 1) holds the hosts
-- alpha (127.0.0.1:20167) and beta (127.0.0.1:20168), entities and leaves 11 and 12, and the
-- group Lab (entity 13, an aview of node 2). A leaf has no host name, so a resolve names it by
-- address and port. Tests that find the rows gone (the migration tests empty these tables) run
-- this file again.
INSERT INTO family_type (family_type_id, family) VALUES (1, 'server'), (2, 'workstation');
ALTER TABLE family_type ALTER family_type_id RESTART WITH 3;

INSERT INTO node (node_id, family, description, url, isdomain) VALUES
    (1, NULL, 'Default Domain', 'snmp://127.0.0.1:20162/mod/topology+view-1', 'T'),
    (2, NULL, 'Lab', 'snmp://127.0.0.1:20162/mod/topology+view-2', 'F');
INSERT INTO node_relator VALUES (1, 2);

INSERT INTO entity_info (entity_id, targip_address, poll_type, ip_address, url, eventdest,
        description, hostname, arch, family_type_id, topotype) VALUES
    (11, '127.0.0.1', 'agent', '127.0.0.1', 'snmp://127.0.0.1:20167/mod/', '127.0.0.1:20163',
        'alpha', 'alpha', 'sparc-sun-solaris2.9', 1, 'host'),
    (12, '127.0.0.1', 'agent', '127.0.0.1', 'snmp://127.0.0.1:20168/mod/', '127.0.0.1:20163',
        'beta', 'beta', 'i386-pc-solaris2.10', 2, 'host'),
    (13, '127.0.0.1', 'aview', NULL, 'aview://127.0.0.1:20162/view-2/13', NULL,
        'Lab', NULL, NULL, NULL, 'view');
INSERT INTO view_entity_relator VALUES (1, 11), (1, 12), (1, 13);

INSERT INTO leaf (leaf_id, hostname, ip_address, port, arch, family_type_id, licensable) VALUES
    (11, NULL, '127.0.0.1', 20167, 'sparc-sun-solaris2.9', 1, 100),
    (12, NULL, '127.0.0.1', 20168, 'i386-pc-solaris2.10', 2, 100);
INSERT INTO node_leaf_relator VALUES (1, 11), (1, 12);
INSERT INTO node_entity_relator VALUES (1, 11, 11), (1, 12, 12);

-- modules: alpha loads mib2-simple and kernel-reader, beta mib2-simple
INSERT INTO module VALUES (1, 'mib2-simple'), (2, 'kernel-reader') ON CONFLICT DO NOTHING;
INSERT INTO moduleinstance VALUES (1, 1), (2, 2), (3, 1) ON CONFLICT DO NOTHING;
DELETE FROM entity_moduleinstance WHERE leaf_id IN (11, 12);
INSERT INTO entity_moduleinstance VALUES (11, 1), (11, 2), (12, 3);
