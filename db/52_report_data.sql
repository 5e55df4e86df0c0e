-- The data the report service reads (MrReportDataController): performance history of the
-- properties the hosts log, non-performance (system) data and alarms. A host is an address and an
-- agent port; rows carry its name too. The Java binds lists as report.str_array / report.num_array.
CREATE TABLE report_perf_data (
    data_id           bigserial PRIMARY KEY,
    ip_address        varchar(64) NOT NULL,
    port              integer NOT NULL,
    hostname          varchar(128),
    module            varchar(64) NOT NULL,
    module_instance   varchar(64),
    property          varchar(64) NOT NULL,
    property_instance varchar(128),
    units             varchar(32),
    timestamp         timestamptz NOT NULL,
    value             double precision
);

-- One row per host and report type 1 (system data) of the non-performance reports.
CREATE TABLE report_system_data (
    data_id           bigserial PRIMARY KEY,
    ip_address        varchar(64) NOT NULL,
    port              integer NOT NULL,
    hostname          varchar(128),
    os_name           varchar(64),
    os_version        varchar(64),
    architecture      varchar(64),
    memory            varchar(32),
    clock_frequency   varchar(32),
    machine_type      varchar(64),
    platform          varchar(64),
    serial_number     varchar(64),
    disks             integer,
    processors        integer,
    tapes             integer,
    timestamp         timestamptz NOT NULL DEFAULT now()
);

CREATE TABLE report_alarm (
    alarm_id          bigserial PRIMARY KEY,
    ip_address        varchar(64) NOT NULL,
    port              integer NOT NULL,
    hostname          varchar(128),
    severity          varchar(16),
    state             varchar(16),
    message           varchar(512),
    timestamp         timestamptz NOT NULL
);

-- The label of a host in the data: name:port.
CREATE FUNCTION report_host_label(p_ip varchar, p_port integer) RETURNS varchar
AS $$
    SELECT COALESCE((SELECT hostname FROM report_perf_data WHERE ip_address = p_ip AND port = p_port LIMIT 1),
                    (SELECT hostname FROM prm_host WHERE ip_address = p_ip AND port = p_port), p_ip)
           || ':' || p_port
$$ LANGUAGE sql;

-- For each ip:port given, in order, the label its rows carry.
CREATE FUNCTION sp_get_ip_host_map(p_ips varchar[], OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT report_host_label(split_part(ip, ':', 1), split_part(ip, ':', 2)::integer) AS host_port
          FROM unnest(p_ips) WITH ORDINALITY AS t(ip, n) ORDER BY n;
END
$$ LANGUAGE plpgsql;

CREATE SCHEMA pkg_perf_data;

-- The rows of the request's properties for the hosts (addresses and ports, pairwise) between the
-- dates, by host and time. A property instance _ALL_ or none takes every instance.
CREATE FUNCTION pkg_perf_data.perf_rows(p_request_id bigint, p_hosts varchar[], p_ports varchar[],
    p_start timestamptz, p_end timestamptz) RETURNS SETOF report_perf_data
AS $$
    SELECT d.* FROM report_perf_data d
     WHERE (d.ip_address, d.port::varchar) IN (SELECT * FROM unnest(p_hosts, p_ports))
       AND d.timestamp BETWEEN COALESCE(p_start, '-infinity') AND COALESCE(p_end, 'infinity')
       AND EXISTS (SELECT 1 FROM report_request_property p
                    WHERE p.request_id = p_request_id AND p.property = d.property
                      AND p.module IS NOT DISTINCT FROM d.module
                      AND (p.property_instance IS NULL OR p.property_instance = '_ALL_'
                           OR p.property_instance = d.property_instance))
$$ LANGUAGE sql;

CREATE FUNCTION pkg_perf_data.get_perf_data_ids(p_request_id bigint, p_hosts varchar[], p_ports varchar[],
    p_function varchar, p_start timestamptz, p_end timestamptz, p_run timestamptz,
    OUT o_table varchar, OUT p_csr refcursor)
AS $$
BEGIN
    o_table := 'report_perf_data';
    OPEN p_csr FOR
        SELECT data_id FROM pkg_perf_data.perf_rows(p_request_id, p_hosts, p_ports, p_start, p_end)
         ORDER BY ip_address, port, timestamp, data_id;
END
$$ LANGUAGE plpgsql;

-- The properties (each instance) those rows hold.
CREATE FUNCTION pkg_perf_data.get_perf_properties(p_request_id bigint, p_hosts varchar[],
    p_ports varchar[], p_function varchar, p_start timestamptz, p_end timestamptz, p_table varchar,
    OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT row_number() OVER (ORDER BY module, property, property_instance) AS property_id, *
          FROM (SELECT DISTINCT property, property_instance, module, module_instance, units
                  FROM pkg_perf_data.perf_rows(p_request_id, p_hosts, p_ports, p_start, p_end)) p;
END
$$ LANGUAGE plpgsql;

-- host, module, property, module instance, property instance, time, value
CREATE FUNCTION pkg_perf_data.get_perf_data(p_request_id bigint, p_ids numeric[], p_function varchar,
    p_start timestamptz, p_end timestamptz, p_table varchar, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT report_host_label(ip_address, port) AS host, module, property, module_instance,
               property_instance, timestamp, value
          FROM report_perf_data WHERE data_id = ANY (p_ids)
         ORDER BY ip_address, port, timestamp, data_id;
END
$$ LANGUAGE plpgsql;

-- Properties a host has logged (with data), as report properties.
CREATE FUNCTION sp_get_logged_properties(p_ip varchar, p_cstate integer, p_date timestamptz,
    OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT row_number() OVER (ORDER BY d.module, d.property, d.property_instance) AS property_id,
               d.*, p.data_type, COALESCE(p.lov_available, 'N') AS lov_available,
               COALESCE(p.filter_allowed, 'Y') AS filter_allowed, p.i18n_key
          FROM (SELECT DISTINCT property, property_instance, module, module_instance, units
                  FROM report_perf_data WHERE ip_address = p_ip) d
          LEFT JOIN report_property p ON p.property_type = 5 AND p.property = d.property
                                     AND p.module = d.module;
END
$$ LANGUAGE plpgsql;

CREATE SCHEMA pkg_nonperf_data;

CREATE FUNCTION pkg_nonperf_data.get_nonperf_data_ids(p_request_id bigint, p_hosts varchar[],
    p_ports varchar[], p_filter varchar, p_max integer, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT data_id FROM report_system_data
         WHERE (ip_address, port::varchar) IN (SELECT * FROM unnest(p_hosts, p_ports))
         ORDER BY hostname, port;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION pkg_nonperf_data.get_alarm_data_ids(p_request_id bigint, p_hosts varchar[],
    p_ports varchar[], p_filter varchar, p_max integer, p_topoport varchar, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT alarm_id FROM report_alarm
         WHERE (ip_address, port::varchar) IN (SELECT * FROM unnest(p_hosts, p_ports))
         ORDER BY hostname, port, timestamp;
END
$$ LANGUAGE plpgsql;

-- The columns of system data: host, then the values.
CREATE FUNCTION pkg_nonperf_data.get_nonperf_data(p_request_id bigint, p_ids numeric[],
    p_filter varchar, p_max integer, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT hostname || ':' || port AS host, os_name, os_version, architecture, memory
          FROM report_system_data WHERE data_id = ANY (p_ids)
         ORDER BY hostname, port;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION sp_get_alarms(p_ip varchar, p_port integer, p_topoport varchar, p_start timestamptz,
    p_end timestamptz, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT hostname || ':' || port AS host, severity, state, message,
               to_char(timestamp AT TIME ZONE 'UTC', 'YYYY-MM-DD HH24:MI:SS') AS time
          FROM report_alarm
         WHERE ip_address = p_ip AND port = p_port
           AND timestamp BETWEEN COALESCE(p_start, '-infinity') AND COALESCE(p_end, 'infinity')
         ORDER BY timestamp;
END
$$ LANGUAGE plpgsql;

-- Summary of the rows (sp_get_perf_summary_data): the function (avg, min, max, sum; avg when none)
-- of each hour, per host (group level 1) or of all hosts together (2), per property instance
-- (grouping 2) or of all instances together.
CREATE FUNCTION sp_get_perf_summary_data(p_request_id bigint, p_hosts varchar[], p_ports varchar[],
    p_function varchar, p_start timestamptz, p_end timestamptz, p_run timestamptz, p_group_level integer,
    p_intervals integer, p_grouping integer, OUT o_table varchar, OUT p_csr refcursor)
AS $$
DECLARE
    v_function varchar := CASE lower(p_function) WHEN 'min' THEN 'min' WHEN 'max' THEN 'max'
                                                 WHEN 'sum' THEN 'sum' ELSE 'avg' END;
BEGIN
    o_table := 'report_perf_data';
    OPEN p_csr FOR EXECUTE format(
        'SELECT %s module, property, module_instance, %s max(timestamp), %s(value)
           FROM pkg_perf_data.perf_rows($1, $2, $3, $4, $5)
          GROUP BY %s module, property, module_instance, %s date_trunc(''hour'', timestamp)
          ORDER BY %s date_trunc(''hour'', timestamp), module, property',
        CASE p_group_level WHEN 1 THEN 'report_host_label(ip_address, port) AS host,' ELSE '' END,
        CASE p_grouping WHEN 2 THEN 'property_instance,' ELSE '' END,
        v_function,
        CASE p_group_level WHEN 1 THEN 'ip_address, port,' ELSE '' END,
        CASE p_grouping WHEN 2 THEN 'property_instance,' ELSE '' END,
        CASE p_group_level WHEN 1 THEN 'ip_address, port,' ELSE '' END)
        USING p_request_id, p_hosts, p_ports, p_start, p_end;
END
$$ LANGUAGE plpgsql;

-- Sorted rows (sp_get_sorted_perf_data): of the rows given, the property instances ranked by their
-- average value (sort order 1 ascending, else descending), the first p_rows of them (all when 0);
-- sp_get_sorted_perf_properties then gives those properties in rank order (same session).
CREATE FUNCTION sp_get_sorted_perf_data(p_request_id bigint, p_ids numeric[], p_function varchar,
    p_start timestamptz, p_end timestamptz, p_table varchar, p_order integer, p_rows integer,
    OUT p_csr refcursor)
AS $$
BEGIN
    CREATE TEMP TABLE IF NOT EXISTS report_sorted_property (
        rank bigint, module varchar, module_instance varchar, property varchar,
        property_instance varchar, units varchar) ON COMMIT DELETE ROWS;
    DELETE FROM report_sorted_property;
    INSERT INTO report_sorted_property
         SELECT row_number() OVER (ORDER BY CASE p_order WHEN 1 THEN avg(value) ELSE -avg(value) END,
                                            module, property, property_instance),
                module, module_instance, property, property_instance, max(units)
           FROM report_perf_data WHERE data_id = ANY (p_ids)
          GROUP BY module, module_instance, property, property_instance;
    IF p_rows > 0 THEN
        DELETE FROM report_sorted_property WHERE rank > p_rows;
    END IF;
    OPEN p_csr FOR
        SELECT report_host_label(d.ip_address, d.port) AS host, d.module, d.property, d.module_instance,
               d.property_instance, d.timestamp, d.value
          FROM report_perf_data d JOIN report_sorted_property s
            ON s.module = d.module AND s.property = d.property
           AND s.module_instance IS NOT DISTINCT FROM d.module_instance
           AND s.property_instance IS NOT DISTINCT FROM d.property_instance
         WHERE d.data_id = ANY (p_ids)
         ORDER BY d.ip_address, d.port, d.timestamp, s.rank;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION sp_get_sorted_perf_properties(p_rows integer, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT rank AS property_id, * FROM report_sorted_property ORDER BY rank;
END
$$ LANGUAGE plpgsql;

-- Summary of system data: the hosts of each operating system, version and architecture.
CREATE FUNCTION sp_get_nonperf_summary_data(p_request_id bigint, p_hosts varchar[], p_ports varchar[],
    p_topoport varchar, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT os_name, os_version, architecture, count(*)::integer AS hosts
          FROM report_system_data
         WHERE (ip_address, port::varchar) IN (SELECT * FROM unnest(p_hosts, p_ports))
         GROUP BY os_name, os_version, architecture ORDER BY os_name, os_version, architecture;
END
$$ LANGUAGE plpgsql;

-- Advanced hardware tables (report type 8): per table a title "host|key|column|..." (the collect
-- service saves it, sp_save_hw_title) and rows of a host: a key and the values joined by |.
CREATE TABLE report_hw_title (
    table_name      varchar(64) PRIMARY KEY,
    title           varchar(2000) NOT NULL
);

CREATE TABLE report_hw_data (
    data_id         bigserial PRIMARY KEY,
    ip_address      varchar(64) NOT NULL,
    port            integer NOT NULL,
    hostname        varchar(128),
    table_name      varchar(64) NOT NULL,
    row_key         varchar(128),
    row_values      varchar(2000),
    timestamp       timestamptz NOT NULL DEFAULT now()
);

CREATE SCHEMA pkg_adv_hw_data;

CREATE FUNCTION pkg_adv_hw_data.get_adv_hw_data_ids(p_request_id bigint, p_table varchar,
    p_hosts varchar[], p_ports varchar[], OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT data_id FROM report_hw_data
         WHERE table_name = p_table AND (ip_address, port::varchar) IN (SELECT * FROM unnest(p_hosts, p_ports))
         ORDER BY hostname, port, row_key;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION pkg_adv_hw_data.get_adv_hw_data(p_request_id bigint, p_table varchar, p_ids numeric[],
    OUT o_title varchar, OUT p_csr refcursor)
AS $$
BEGIN
    o_title := (SELECT title FROM report_hw_title WHERE table_name = p_table);
    OPEN p_csr FOR
        SELECT report_host_label(ip_address, port) || ' ' || row_key AS key_name, row_values
          FROM report_hw_data WHERE data_id = ANY (p_ids) ORDER BY hostname, port, row_key;
END
$$ LANGUAGE plpgsql;

-- The title of a hardware table, and the table as a report property of its type.
CREATE FUNCTION sp_save_hw_title(p_table varchar, p_title varchar, p_type integer) RETURNS void
AS $$
BEGIN
    INSERT INTO report_hw_title VALUES (p_table, p_title)
        ON CONFLICT (table_name) DO UPDATE SET title = EXCLUDED.title;
    IF NOT EXISTS (SELECT 1 FROM report_property WHERE property_type = p_type AND property = p_table) THEN
        INSERT INTO report_property (property_type, property, data_type, i18n_key)
             VALUES (p_type, p_table, 'string', p_table);
    END IF;
END
$$ LANGUAGE plpgsql;

-- The message key of a module's property (McDataAccessor.savePropI18nKeys).
CREATE TABLE report_i18n_key (
    module          varchar(64) NOT NULL,
    property        varchar(64) NOT NULL,
    unit            varchar(64),
    i18n_key        varchar(256),
    PRIMARY KEY (module, property)
);

CREATE FUNCTION sp_save_i18n_key(p_property varchar, p_module varchar, p_unit varchar, p_key varchar)
RETURNS void
AS $$
BEGIN
    INSERT INTO report_i18n_key VALUES (p_module, p_property, p_unit, p_key)
        ON CONFLICT (module, property) DO UPDATE SET unit = EXCLUDED.unit, i18n_key = EXCLUDED.i18n_key;
END
$$ LANGUAGE plpgsql;
