-- Seed rows of the reports: the properties each report type offers (5 performance, 1 system data,
-- 10 alarm columns), the operators and values of a filter, and data of the seeded hosts alpha
-- (127.0.0.1:20167) and beta (127.0.0.1:20168) over the four hours before loading, so that a
-- report has rows.
INSERT INTO report_property (property_type, property, module, units, data_type, lov_available, i18n_key) VALUES
    (5, 'load', 'kernel-reader', '%', 'float', 'N', 'load'),
    (5, 'users', 'kernel-reader', NULL, 'int', 'N', 'users'),
    (1, 'os_name', NULL, NULL, 'string', 'Y', 'os_name'),
    (1, 'os_version', NULL, NULL, 'string', 'N', 'os_version'),
    (1, 'architecture', NULL, NULL, 'string', 'Y', 'architecture'),
    (1, 'memory', NULL, 'MB', 'int', 'N', 'memory'),
    (10, 'severity', NULL, NULL, 'string', 'Y', 'severity'),
    (10, 'state', NULL, NULL, 'string', 'N', 'state'),
    (10, 'message', NULL, NULL, 'string', 'N', 'message'),
    (10, 'time', NULL, NULL, 'string', 'N', 'time');

INSERT INTO report_operator (data_type, operator) VALUES
    ('int', '='), ('int', '<'), ('int', '>'), ('int', '!='),
    ('float', '<'), ('float', '>'),
    ('string', '='), ('string', '!='), ('string', 'LIKE');

INSERT INTO report_property_lov (property, value) VALUES
    ('os_name', 'Linux'), ('os_name', 'SunOS'),
    ('architecture', 'sparc'), ('architecture', 'x86_64'),
    ('severity', 'Critical'), ('severity', 'Alert'), ('severity', 'Caution');

INSERT INTO prm_host (ip_address, hostname, port, cstate) VALUES
    ('127.0.0.1', 'alpha', 20167, 1), ('127.0.0.1', 'beta', 20168, 1);

INSERT INTO report_perf_data (ip_address, port, hostname, module, property, units, timestamp, value)
     SELECT '127.0.0.1', h.port, h.name, 'kernel-reader', p.property, p.units,
            date_trunc('hour', now()) - t * interval '1 hour', h.base * p.scale + t
       FROM (VALUES ('alpha', 20167, 1.0), ('beta', 20168, 2.0)) AS h(name, port, base),
            (VALUES ('load', '%', 10.0), ('users', NULL, 3.0)) AS p(property, units, scale),
            generate_series(0, 3) AS t;

INSERT INTO report_system_data (ip_address, port, hostname, os_name, os_version, architecture, memory) VALUES
    ('127.0.0.1', 20167, 'alpha', 'Linux', '6.1', 'x86_64', '4096'),
    ('127.0.0.1', 20168, 'beta', 'SunOS', '5.10', 'sparc', '2048');

INSERT INTO report_alarm (ip_address, port, hostname, severity, state, message, timestamp) VALUES
    ('127.0.0.1', 20167, 'alpha', 'Critical', 'Open', 'load above 90', date_trunc('hour', now()) - interval '2 hours'),
    ('127.0.0.1', 20167, 'alpha', 'Caution', 'Closed', 'disk 80% full', date_trunc('hour', now()) - interval '1 hour');

-- An advanced hardware table (report type 8) of both hosts.
INSERT INTO report_hw_title VALUES ('cpus', 'Host|Key|Speed|State');
INSERT INTO report_property (property_type, property, data_type, i18n_key) VALUES
    (8, 'Host', 'string', 'Host'), (8, 'Key', 'string', 'Key'), (8, 'cpus', 'string', 'cpus');
INSERT INTO report_hw_data (ip_address, port, hostname, table_name, row_key, row_values) VALUES
    ('127.0.0.1', 20167, 'alpha', 'cpus', 'cpu0', '1200 MHz|online'),
    ('127.0.0.1', 20167, 'alpha', 'cpus', 'cpu1', '1200 MHz|online'),
    ('127.0.0.1', 20168, 'beta', 'cpus', 'cpu0', '900 MHz|offline');
