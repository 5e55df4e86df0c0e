-- The report service's templates (com.sun.symon.base.mgmtservice.report.MrReportTemplateController):
-- categories, subcategories, the properties a report can show with their operators and values,
-- report requests with their properties and filter criteria, composite requests and their children,
-- and the hosts whose data is collected. Ids are bound as bigint; an "IN OUT" parameter is an
-- argument plus an OUT column, in the order of the parameter positions. Errors carry the words the
-- Java looks for: ROW_NOT_FOUND, DUPLICATE_INDEX, STALE_DATA, REFERENCES_EXIST.
CREATE TABLE report_category (
    cat_id          bigserial PRIMARY KEY,
    cat_name        varchar(64) NOT NULL UNIQUE CHECK (cat_name <> ''),
    cat_desc        varchar(256),
    system_defined  varchar(1) NOT NULL DEFAULT 'N',
    updated_by      varchar(64),
    timestamp       timestamptz NOT NULL DEFAULT now(),
    created_date    timestamptz NOT NULL DEFAULT now()
);

CREATE TABLE report_subcategory (
    subcat_id       bigserial PRIMARY KEY,
    cat_id          bigint NOT NULL REFERENCES report_category,
    subcat_name     varchar(64) NOT NULL CHECK (subcat_name <> ''),
    subcat_desc     varchar(256),
    system_defined  varchar(1) NOT NULL DEFAULT 'N',
    updated_by      varchar(64),
    timestamp       timestamptz NOT NULL DEFAULT now(),
    created_date    timestamptz NOT NULL DEFAULT now(),
    UNIQUE (cat_id, subcat_name)
);

-- The properties offered for each report type (getProperties), their operators by data type and
-- their allowed values (lists of values) by property.
CREATE TABLE report_property (
    property_id     bigserial PRIMARY KEY,
    property_type   integer NOT NULL,
    property        varchar(64) NOT NULL,
    module          varchar(64),
    units           varchar(32),
    data_type       varchar(32),
    lov_available   varchar(1) NOT NULL DEFAULT 'N',
    filter_allowed  varchar(1) NOT NULL DEFAULT 'Y',
    i18n_key        varchar(128)
);

CREATE TABLE report_operator (
    data_type       varchar(32) NOT NULL,
    operator        varchar(16) NOT NULL,
    PRIMARY KEY (data_type, operator)
);

CREATE TABLE report_property_lov (
    property        varchar(64) NOT NULL,
    value           varchar(128) NOT NULL,
    PRIMARY KEY (property, value)
);

CREATE TABLE report_request (
    request_id        bigserial PRIMARY KEY,
    request_name      varchar(64) NOT NULL UNIQUE CHECK (request_name <> ''),
    request_desc      varchar(256),
    cat_id            bigint NOT NULL REFERENCES report_category,
    subcat_id         bigint REFERENCES report_subcategory,
    request_type      integer NOT NULL,
    function_name     varchar(32),
    time_interval     integer,
    start_date        timestamptz,
    end_date          timestamptz,
    output_mode       varchar(32),
    data_focus        integer,
    presentation_info varchar(2000),
    object_group_name varchar(64),
    hostname_list     varchar(2000),
    request_level     integer,
    request_window    integer,
    filter_criteria   varchar(2000),
    system_defined    varchar(1) NOT NULL DEFAULT 'N',
    is_scheduled      integer NOT NULL DEFAULT 0,
    updated_by        varchar(64),
    timestamp         timestamptz NOT NULL DEFAULT now(),
    created_date      timestamptz NOT NULL DEFAULT now()
);

CREATE TABLE report_request_property (
    property_id       bigserial PRIMARY KEY,
    request_id        bigint NOT NULL REFERENCES report_request ON DELETE CASCADE,
    property          varchar(64) NOT NULL,
    module            varchar(64),
    module_instance   varchar(64),
    property_instance varchar(128),
    units             varchar(32),
    i18n_key          varchar(128),
    updated_by        varchar(64),
    timestamp         timestamptz NOT NULL DEFAULT now(),
    created_date      timestamptz NOT NULL DEFAULT now()
);

CREATE TABLE report_filter_criteria (
    criteria_id     bigserial PRIMARY KEY,
    request_id      bigint NOT NULL REFERENCES report_request ON DELETE CASCADE,
    property        varchar(64),
    operator        varchar(16),
    value           varchar(128),
    concat          varchar(16)
);

CREATE TABLE report_child_request (
    parent_id       bigint NOT NULL REFERENCES report_request ON DELETE CASCADE,
    child_id        bigint NOT NULL REFERENCES report_request,
    updated_by      varchar(64),
    timestamp       timestamptz NOT NULL DEFAULT now(),
    created_date    timestamptz NOT NULL DEFAULT now(),
    PRIMARY KEY (parent_id, child_id)
);

-- Hosts of data collection: cstate 1 collecting, 2 stopped, 3 collection failed.
CREATE TABLE prm_host (
    ip_address      varchar(64) NOT NULL,
    hostname        varchar(128),
    port            integer NOT NULL,
    cstate          integer NOT NULL,
    alert_flag      integer NOT NULL DEFAULT 0,
    timestamp       timestamptz NOT NULL DEFAULT now(),
    PRIMARY KEY (ip_address, port)
);

-- Categories and subcategories

CREATE FUNCTION sp_get_all_categories(OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT * FROM report_category ORDER BY cat_name;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION sp_get_all_subcategories(p_cat_id bigint, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT * FROM report_subcategory WHERE cat_id = p_cat_id ORDER BY subcat_name;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION sp_save_category(p_cat_id bigint, p_name varchar, p_desc varchar, p_updated_by varchar,
    p_timestamp timestamptz, p_created timestamptz,
    OUT o_cat_id numeric, OUT o_timestamp timestamptz, OUT o_created timestamptz)
AS $$
BEGIN
    IF p_cat_id IS NULL THEN
        IF EXISTS (SELECT 1 FROM report_category WHERE cat_name = p_name) THEN
            RAISE EXCEPTION 'DUPLICATE_INDEX: category %', p_name;
        END IF;
        INSERT INTO report_category (cat_name, cat_desc, updated_by)
             VALUES (p_name, p_desc, p_updated_by)
          RETURNING cat_id, timestamp, created_date INTO o_cat_id, o_timestamp, o_created;
        RETURN;
    END IF;
    SELECT timestamp INTO o_timestamp FROM report_category WHERE cat_id = p_cat_id;
    IF NOT FOUND THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: category %', p_cat_id;
    ELSIF p_timestamp IS NOT NULL AND o_timestamp <> p_timestamp THEN
        RAISE EXCEPTION 'STALE_DATA: category %', p_cat_id;
    ELSIF EXISTS (SELECT 1 FROM report_category WHERE cat_name = p_name AND cat_id <> p_cat_id) THEN
        RAISE EXCEPTION 'DUPLICATE_INDEX: category %', p_name;
    END IF;
    UPDATE report_category SET cat_name = p_name, cat_desc = p_desc, updated_by = p_updated_by,
                               timestamp = now()
     WHERE cat_id = p_cat_id
 RETURNING cat_id, timestamp, created_date INTO o_cat_id, o_timestamp, o_created;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION sp_save_subcategory(p_cat_id bigint, p_subcat_id bigint, p_name varchar, p_desc varchar,
    p_updated_by varchar, p_timestamp timestamptz, p_created timestamptz,
    OUT o_subcat_id numeric, OUT o_timestamp timestamptz, OUT o_created timestamptz)
AS $$
BEGIN
    IF NOT EXISTS (SELECT 1 FROM report_category WHERE cat_id = p_cat_id) THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: category %', p_cat_id;
    ELSIF EXISTS (SELECT 1 FROM report_subcategory WHERE cat_id = p_cat_id AND subcat_name = p_name
                     AND subcat_id IS DISTINCT FROM p_subcat_id) THEN
        RAISE EXCEPTION 'DUPLICATE_INDEX: subcategory %', p_name;
    END IF;
    IF p_subcat_id IS NULL THEN
        INSERT INTO report_subcategory (cat_id, subcat_name, subcat_desc, updated_by)
             VALUES (p_cat_id, p_name, p_desc, p_updated_by)
          RETURNING subcat_id, timestamp, created_date INTO o_subcat_id, o_timestamp, o_created;
        RETURN;
    END IF;
    SELECT timestamp INTO o_timestamp FROM report_subcategory WHERE subcat_id = p_subcat_id;
    IF NOT FOUND THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: subcategory %', p_subcat_id;
    ELSIF p_timestamp IS NOT NULL AND o_timestamp <> p_timestamp THEN
        RAISE EXCEPTION 'STALE_DATA: subcategory %', p_subcat_id;
    END IF;
    UPDATE report_subcategory SET cat_id = p_cat_id, subcat_name = p_name, subcat_desc = p_desc,
                                  updated_by = p_updated_by, timestamp = now()
     WHERE subcat_id = p_subcat_id
 RETURNING subcat_id, timestamp, created_date INTO o_subcat_id, o_timestamp, o_created;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION sp_get_category(p_cat_id bigint, OUT o_name varchar, OUT o_desc varchar,
    OUT o_system_defined varchar, OUT o_updated_by varchar, OUT o_timestamp timestamptz,
    OUT o_created timestamptz)
AS $$
BEGIN
    SELECT cat_name, cat_desc, system_defined, updated_by, timestamp, created_date
      INTO o_name, o_desc, o_system_defined, o_updated_by, o_timestamp, o_created
      FROM report_category WHERE cat_id = p_cat_id;
    IF NOT FOUND THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: category %', p_cat_id;
    END IF;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION sp_get_subcategory(p_subcat_id bigint, OUT o_cat_id numeric, OUT o_name varchar,
    OUT o_desc varchar, OUT o_system_defined varchar, OUT o_updated_by varchar,
    OUT o_timestamp timestamptz, OUT o_created timestamptz)
AS $$
BEGIN
    SELECT cat_id, subcat_name, subcat_desc, system_defined, updated_by, timestamp, created_date
      INTO o_cat_id, o_name, o_desc, o_system_defined, o_updated_by, o_timestamp, o_created
      FROM report_subcategory WHERE subcat_id = p_subcat_id;
    IF NOT FOUND THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: subcategory %', p_subcat_id;
    END IF;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION sp_delete_category(p_cat_id bigint) RETURNS void
AS $$
BEGIN
    IF EXISTS (SELECT 1 FROM report_subcategory WHERE cat_id = p_cat_id)
       OR EXISTS (SELECT 1 FROM report_request WHERE cat_id = p_cat_id) THEN
        RAISE EXCEPTION 'REFERENCES_EXIST: category %', p_cat_id;
    END IF;
    DELETE FROM report_category WHERE cat_id = p_cat_id;
    IF NOT FOUND THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: category %', p_cat_id;
    END IF;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION sp_delete_subcategory(p_subcat_id bigint) RETURNS void
AS $$
BEGIN
    IF EXISTS (SELECT 1 FROM report_request WHERE subcat_id = p_subcat_id) THEN
        RAISE EXCEPTION 'REFERENCES_EXIST: subcategory %', p_subcat_id;
    END IF;
    DELETE FROM report_subcategory WHERE subcat_id = p_subcat_id;
    IF NOT FOUND THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: subcategory %', p_subcat_id;
    END IF;
END
$$ LANGUAGE plpgsql;

-- Properties, operators, values

CREATE FUNCTION sp_get_properties(p_type integer, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT * FROM report_property WHERE property_type = p_type ORDER BY property_id;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION sp_get_operators(p_data_type varchar, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT operator FROM report_operator WHERE data_type = p_data_type ORDER BY operator;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION sp_get_property_lovs(p_property varchar, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT value FROM report_property_lov WHERE property = p_property ORDER BY value;
END
$$ LANGUAGE plpgsql;

-- A request's properties, with the data type and values flag of the same property in the catalog.
CREATE FUNCTION sp_get_request_properties(p_request_id bigint, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT rp.property_id, rp.property, rp.property_instance, rp.module, rp.module_instance,
               rp.units, rp.i18n_key,
               (SELECT p.data_type FROM report_property p
                 WHERE p.property = rp.property AND p.module IS NOT DISTINCT FROM rp.module LIMIT 1) AS data_type,
               COALESCE((SELECT p.lov_available FROM report_property p
                 WHERE p.property = rp.property AND p.module IS NOT DISTINCT FROM rp.module LIMIT 1), 'N') AS lov_available
          FROM report_request_property rp WHERE rp.request_id = p_request_id ORDER BY rp.property_id;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION sp_save_request_property(p_request_id bigint, p_property varchar, p_module varchar,
    p_module_instance varchar, p_property_instance varchar, p_units varchar, p_i18n_key varchar,
    p_updated_by varchar, OUT o_timestamp timestamptz, OUT o_created timestamptz)
AS $$
BEGIN
    INSERT INTO report_request_property (request_id, property, module, module_instance,
                property_instance, units, i18n_key, updated_by)
         VALUES (p_request_id, p_property, p_module, p_module_instance, p_property_instance, p_units,
                 p_i18n_key, p_updated_by)
      RETURNING timestamp, created_date INTO o_timestamp, o_created;
END
$$ LANGUAGE plpgsql;

-- Report requests

CREATE VIEW report_request_info AS
    SELECT r.*, (SELECT count(*) FROM report_child_request c WHERE c.child_id = r.request_id)::integer AS ref_count
      FROM report_request r;

CREATE FUNCTION sp_get_all_report_requests(p_cat_id bigint, p_subcat_id bigint, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT * FROM report_request_info
         WHERE (p_cat_id IS NULL OR cat_id = p_cat_id)
           AND (p_subcat_id IS NULL OR subcat_id = p_subcat_id)
         ORDER BY request_name;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION sp_get_report_request(p_request_id bigint, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT * FROM report_request_info WHERE request_id = p_request_id;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION sp_get_all_child_requests(p_request_id bigint, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT child_id AS request_id FROM report_child_request
                    WHERE parent_id = p_request_id ORDER BY created_date, child_id;
END
$$ LANGUAGE plpgsql;

-- 1 = the user-defined requests, 0 = the system-defined ones; composites are not scheduled.
CREATE FUNCTION sp_get_scheduler_requests(p_custom integer, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT * FROM report_request
         WHERE request_type <> 6 AND system_defined = CASE p_custom WHEN 1 THEN 'N' ELSE 'Y' END
         ORDER BY request_name;
END
$$ LANGUAGE plpgsql;

-- Checks and writes the request row of a save; the caller has made sure the name is free.
CREATE FUNCTION report_request_check(p_request_id bigint, p_name varchar, p_timestamp timestamptz)
RETURNS void
AS $$
DECLARE
    v_timestamp timestamptz;
BEGIN
    IF EXISTS (SELECT 1 FROM report_request WHERE request_name = p_name
                  AND request_id IS DISTINCT FROM p_request_id) THEN
        RAISE EXCEPTION 'DUPLICATE_INDEX: report request %', p_name;
    END IF;
    IF p_request_id IS NOT NULL THEN
        SELECT timestamp INTO v_timestamp FROM report_request WHERE request_id = p_request_id;
        IF NOT FOUND THEN
            RAISE EXCEPTION 'ROW_NOT_FOUND: report request %', p_request_id;
        ELSIF p_timestamp IS NOT NULL AND v_timestamp <> p_timestamp THEN
            RAISE EXCEPTION 'STALE_DATA: report request %', p_request_id;
        END IF;
    END IF;
END
$$ LANGUAGE plpgsql;

-- A saved request gets its properties and filter criteria afresh (the Java saves them next).
CREATE FUNCTION sp_save_report_request(p_request_id bigint, p_name varchar, p_desc varchar,
    p_cat_id bigint, p_subcat_id bigint, p_type integer, p_function varchar, p_interval integer,
    p_start timestamptz, p_end timestamptz, p_output varchar, p_focus integer, p_presentation varchar,
    p_group varchar, p_hosts varchar, p_level integer, p_window integer, p_updated_by varchar,
    p_timestamp timestamptz, p_created timestamptz,
    OUT o_request_id numeric, OUT o_name varchar, OUT o_timestamp timestamptz, OUT o_created timestamptz)
AS $$
BEGIN
    PERFORM report_request_check(p_request_id, p_name, p_timestamp);
    IF p_request_id IS NULL THEN
        INSERT INTO report_request (request_name, request_desc, cat_id, subcat_id, request_type,
                    function_name, time_interval, start_date, end_date, output_mode, data_focus,
                    presentation_info, object_group_name, hostname_list, request_level, request_window,
                    updated_by)
             VALUES (p_name, p_desc, p_cat_id, p_subcat_id, p_type, p_function, p_interval, p_start,
                     p_end, p_output, p_focus, p_presentation, p_group, p_hosts, p_level, p_window,
                     p_updated_by)
          RETURNING request_id, request_name, timestamp, created_date
               INTO o_request_id, o_name, o_timestamp, o_created;
        RETURN;
    END IF;
    UPDATE report_request SET request_name = p_name, request_desc = p_desc, cat_id = p_cat_id,
           subcat_id = p_subcat_id, request_type = p_type, function_name = p_function,
           time_interval = p_interval, start_date = p_start, end_date = p_end, output_mode = p_output,
           data_focus = p_focus, presentation_info = p_presentation, object_group_name = p_group,
           hostname_list = p_hosts, request_level = p_level, request_window = p_window,
           updated_by = p_updated_by, timestamp = now()
     WHERE request_id = p_request_id
 RETURNING request_id, request_name, timestamp, created_date
      INTO o_request_id, o_name, o_timestamp, o_created;
    DELETE FROM report_request_property WHERE request_id = p_request_id;
    DELETE FROM report_filter_criteria WHERE request_id = p_request_id;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION sp_save_filter_criteria(p_request_id bigint, p_property varchar, p_operator varchar,
    p_value varchar, p_concat varchar) RETURNS void
AS $$
BEGIN
    INSERT INTO report_filter_criteria (request_id, property, operator, value, concat)
         VALUES (p_request_id, p_property, p_operator, p_value, p_concat);
END
$$ LANGUAGE plpgsql;

CREATE SCHEMA pkg_gen_filter_query;

-- The request's filter_criteria again from its rows, in the form the Java parsed:
-- {property|operator|value}{concat}...
CREATE FUNCTION pkg_gen_filter_query.generate_query(p_request_id bigint) RETURNS void
AS $$
BEGIN
    UPDATE report_request SET filter_criteria =
           (SELECT string_agg('{' || property || '|' || operator || '|' || value || '}'
                              || COALESCE('{' || concat || '}', ''), '' ORDER BY criteria_id)
              FROM report_filter_criteria WHERE request_id = p_request_id)
     WHERE request_id = p_request_id;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION sp_copy_report_request(p_request_id bigint, p_name varchar, p_desc varchar,
    p_updated_by varchar, p_timestamp timestamptz, p_created timestamptz,
    OUT o_request_id numeric, OUT o_timestamp timestamptz, OUT o_created timestamptz)
AS $$
DECLARE
    v_id bigint;
BEGIN
    IF NOT EXISTS (SELECT 1 FROM report_request WHERE request_id = p_request_id) THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: report request %', p_request_id;
    END IF;
    PERFORM report_request_check(NULL, p_name, NULL);
    INSERT INTO report_request (request_name, request_desc, cat_id, subcat_id, request_type,
                function_name, time_interval, start_date, end_date, output_mode, data_focus,
                presentation_info, object_group_name, hostname_list, request_level, request_window,
                filter_criteria, updated_by)
         SELECT p_name, p_desc, cat_id, subcat_id, request_type, function_name, time_interval,
                start_date, end_date, output_mode, data_focus, presentation_info, object_group_name,
                hostname_list, request_level, request_window, filter_criteria, p_updated_by
           FROM report_request WHERE request_id = p_request_id
      RETURNING request_id, timestamp, created_date INTO v_id, o_timestamp, o_created;
    INSERT INTO report_request_property (request_id, property, module, module_instance,
                property_instance, units, i18n_key, updated_by)
         SELECT v_id, property, module, module_instance, property_instance, units, i18n_key, p_updated_by
           FROM report_request_property WHERE request_id = p_request_id ORDER BY property_id;
    INSERT INTO report_filter_criteria (request_id, property, operator, value, concat)
         SELECT v_id, property, operator, value, concat
           FROM report_filter_criteria WHERE request_id = p_request_id ORDER BY criteria_id;
    INSERT INTO report_child_request (parent_id, child_id, updated_by)
         SELECT v_id, child_id, p_updated_by FROM report_child_request WHERE parent_id = p_request_id;
    o_request_id := v_id;
END
$$ LANGUAGE plpgsql;

-- A saved composite gets its children afresh (the Java saves them next).
CREATE FUNCTION sp_save_composite_request(p_request_id bigint, p_name varchar, p_desc varchar,
    p_cat_id bigint, p_subcat_id bigint, p_type integer, p_updated_by varchar,
    p_timestamp timestamptz, p_created timestamptz,
    OUT o_request_id numeric, OUT o_name varchar, OUT o_timestamp timestamptz, OUT o_created timestamptz)
AS $$
BEGIN
    PERFORM report_request_check(p_request_id, p_name, p_timestamp);
    IF p_request_id IS NULL THEN
        INSERT INTO report_request (request_name, request_desc, cat_id, subcat_id, request_type, updated_by)
             VALUES (p_name, p_desc, p_cat_id, p_subcat_id, p_type, p_updated_by)
          RETURNING request_id, request_name, timestamp, created_date
               INTO o_request_id, o_name, o_timestamp, o_created;
        RETURN;
    END IF;
    UPDATE report_request SET request_name = p_name, request_desc = p_desc, cat_id = p_cat_id,
           subcat_id = p_subcat_id, request_type = p_type, updated_by = p_updated_by, timestamp = now()
     WHERE request_id = p_request_id
 RETURNING request_id, request_name, timestamp, created_date
      INTO o_request_id, o_name, o_timestamp, o_created;
    DELETE FROM report_child_request WHERE parent_id = p_request_id;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION sp_save_child_request(p_parent_id bigint, p_child_id bigint, p_updated_by varchar,
    OUT o_timestamp timestamptz, OUT o_created timestamptz)
AS $$
BEGIN
    IF NOT EXISTS (SELECT 1 FROM report_request WHERE request_id = p_child_id AND request_type <> 6) THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: report request %', p_child_id;
    END IF;
    INSERT INTO report_child_request (parent_id, child_id, updated_by)
         VALUES (p_parent_id, p_child_id, p_updated_by)
      RETURNING timestamp, created_date INTO o_timestamp, o_created;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION sp_delete_report_request(p_request_id bigint) RETURNS void
AS $$
BEGIN
    IF EXISTS (SELECT 1 FROM report_child_request WHERE child_id = p_request_id) THEN
        RAISE EXCEPTION 'REFERENCES_EXIST: report request %', p_request_id;
    END IF;
    DELETE FROM report_request WHERE request_id = p_request_id;
    IF NOT FOUND THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: report request %', p_request_id;
    END IF;
END
$$ LANGUAGE plpgsql;

-- Hosts of data collection

CREATE FUNCTION sp_get_prm_hosts(p_cstate integer, p_date timestamptz, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT * FROM prm_host WHERE cstate = p_cstate ORDER BY hostname, port;
END
$$ LANGUAGE plpgsql;

-- Start (1) or stop (0) of data collection for a host.
CREATE FUNCTION sp_update_prm_host(p_ip varchar, p_hostname varchar, p_port integer, p_collect integer,
    p_date timestamptz) RETURNS void
AS $$
BEGIN
    INSERT INTO prm_host (ip_address, hostname, port, cstate, timestamp)
         VALUES (p_ip, p_hostname, p_port, CASE p_collect WHEN 1 THEN 1 ELSE 2 END, COALESCE(p_date, now()))
    ON CONFLICT (ip_address, port) DO UPDATE
         SET hostname = EXCLUDED.hostname, cstate = EXCLUDED.cstate, timestamp = EXCLUDED.timestamp;
END
$$ LANGUAGE plpgsql;
