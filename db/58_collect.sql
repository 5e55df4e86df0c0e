-- The collect service (com.sun.symon.base.mgmtservice.collect): McLogDBAccess's procedures and
-- the transfer of the loader (McDbload) from its temporary table into the report tables.

-- System data of a host (McSystemOperation); the host's address is its collect row's, if any.
CREATE FUNCTION sp_save_system_data(p_host varchar, p_port varchar, p_os varchar, p_os_version varchar,
    p_clock varchar, p_arch varchar, p_machine varchar, p_platform varchar, p_serial varchar,
    p_disks integer, p_memory varchar, p_processors integer, p_tapes integer) RETURNS void
AS $$
DECLARE
    v_ip varchar := COALESCE((SELECT ip_address FROM prm_host
                               WHERE hostname = p_host AND port = p_port::integer LIMIT 1), p_host);
BEGIN
    DELETE FROM report_system_data WHERE ip_address = v_ip AND port = p_port::integer;
    INSERT INTO report_system_data (ip_address, port, hostname, os_name, os_version, architecture,
                memory, clock_frequency, machine_type, platform, serial_number, disks, processors, tapes)
         VALUES (v_ip, p_port::integer, p_host, p_os, p_os_version, p_arch, p_memory, p_clock,
                 p_machine, p_platform, p_serial, p_disks, p_processors, p_tapes);
END
$$ LANGUAGE plpgsql;

-- The task requests of the scheduled reports and data collection (names beginning with the prefix).
CREATE FUNCTION sp_get_all_prm_task_requests(p_prefix varchar, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT name, description, status, is_scheduled, begin_date, period, units, owner,
               updated_by, timestamp, created_date
          FROM task_request WHERE p_prefix IS NULL OR name LIKE p_prefix || '%' ORDER BY name;
END
$$ LANGUAGE plpgsql;

-- What a scheduled report runs on: the object group the request names, else (no group) the name of
-- its first host and the default domain, for the collect service to make a group of.
CREATE FUNCTION sp_get_object_group_or_host(p_request_id bigint, p_ips varchar[], p_ports varchar[],
    OUT o_group varchar, OUT o_hostname varchar, OUT o_domain varchar)
AS $$
BEGIN
    SELECT object_group_name INTO o_group FROM report_request WHERE request_id = p_request_id;
    IF NOT FOUND THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: report request %', p_request_id;
    END IF;
    IF o_group IS NULL THEN
        SELECT hostname INTO o_hostname FROM prm_host
         WHERE ip_address = p_ips[1] AND port::varchar = p_ports[1];
        o_hostname := COALESCE(o_hostname, p_ips[1]);
        o_domain := 'Default Domain';
    END IF;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION sp_update_request_schedule(p_request_id bigint, p_scheduled integer) RETURNS void
AS $$
BEGIN
    UPDATE report_request SET is_scheduled = p_scheduled WHERE request_id = p_request_id;
    IF NOT FOUND THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: report request %', p_request_id;
    END IF;
END
$$ LANGUAGE plpgsql;

-- The data tables are not partitioned here: adding and dropping partitions does nothing and
-- reports nothing done.
CREATE SCHEMA pkg_adm_partition;

CREATE FUNCTION pkg_adm_partition.adm_partition_add(OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT NULL::varchar AS partition WHERE false;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION pkg_adm_partition.adm_partition_drop(OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT NULL::varchar AS partition WHERE false;
END
$$ LANGUAGE plpgsql;

-- The hosts of data collection by address (McCollectService's ipHost table).
CREATE SCHEMA pkg_rephost_data;

CREATE FUNCTION pkg_rephost_data.sp_get_rephost_nameip(OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT ip_address, hostname, port::varchar AS port FROM prm_host ORDER BY ip_address, port;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION pkg_rephost_data.sp_set_rephost_data(p_ip varchar, p_hostname varchar, p_port varchar)
RETURNS void
AS $$
BEGIN
    UPDATE prm_host SET hostname = p_hostname WHERE ip_address = p_ip AND port = p_port::integer;
END
$$ LANGUAGE plpgsql;

-- Collection from the host failed (cstate 3).
CREATE FUNCTION pkg_rephost_data.sp_set_rephost_data_colfail(p_ip varchar, p_port varchar, p_date timestamptz)
RETURNS void
AS $$
BEGIN
    UPDATE prm_host SET cstate = 3, timestamp = COALESCE(p_date, now())
     WHERE ip_address = p_ip AND port = p_port::integer;
END
$$ LANGUAGE plpgsql;

-- The loader's rows of one data type (McDbload: 1 logSummary, 2 package, 3 patch, 4 hardware,
-- 5 uptime) from its temporary table dload_stage into the real table; returns the rows refused.
-- A logSummary line is a list of the agent's history summary: {address} {port} {module}
-- {module instance} {property} {property instance} {units} {time in seconds} {value}, then the
-- time zone offset the service appends. Lines of the other types are kept as they came.
CREATE TABLE collect_data (
    type        integer NOT NULL,
    line        text NOT NULL,
    timestamp   timestamptz NOT NULL DEFAULT now()
);

CREATE FUNCTION dload_split(p_line text) RETURNS text[]
AS $$
    SELECT array_agg(COALESCE(m[1], m[2]) ORDER BY n)
      FROM regexp_matches(p_line, '\{([^}]*)\}|(\S+)', 'g') WITH ORDINALITY AS t(m, n)
$$ LANGUAGE sql IMMUTABLE;

CREATE FUNCTION dload_transfer(p_type integer) RETURNS integer
AS $$
DECLARE
    v_row record;
    v_f text[];
    v_refused integer := 0;
BEGIN
    FOR v_row IN SELECT line FROM dload_stage WHERE type = p_type LOOP
        IF p_type <> 1 THEN
            INSERT INTO collect_data (type, line) VALUES (p_type, v_row.line);
            CONTINUE;
        END IF;
        v_f := dload_split(v_row.line);
        BEGIN
            INSERT INTO report_perf_data (ip_address, port, hostname, module, module_instance, property,
                        property_instance, units, timestamp, value)
                 VALUES (v_f[1], v_f[2]::integer,
                         (SELECT hostname FROM prm_host WHERE ip_address = v_f[1] AND port = v_f[2]::integer),
                         v_f[3], NULLIF(v_f[4], ''), v_f[5], NULLIF(v_f[6], ''), NULLIF(v_f[7], ''),
                         to_timestamp(v_f[8]::double precision), v_f[9]::double precision);
        EXCEPTION WHEN others THEN
            v_refused := v_refused + 1;
        END;
    END LOOP;
    DELETE FROM dload_stage WHERE type = p_type;
    RETURN v_refused;
END
$$ LANGUAGE plpgsql;

-- The daily roll-up of the collect service (McLogDBAccess.rollupData): the reports read the rows
-- as collected, there are no trend tables to roll up into.
CREATE SCHEMA pkg_rollupdata;

CREATE FUNCTION pkg_rollupdata.sp_rollup_data(p_date timestamptz) RETURNS void
AS $$
BEGIN
END
$$ LANGUAGE plpgsql;
