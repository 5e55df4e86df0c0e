-- Group_Filter and Group_ObjectGroup (com.sun.symon.base.mgmtservice.group): filters with their
-- criteria, object groups with their objects, and the topology's module tables and Oracle's
-- decode() that HostResolver's SQL reads. A save with a null id adds a row; else it changes the
-- row whose timestamp it was given (STALE_DATA when another save came between).
CREATE TABLE filter (
    filter_id     bigserial PRIMARY KEY,
    name          varchar NOT NULL UNIQUE,
    description   varchar,
    user_data     varchar,
    updated_by    varchar,
    timestamp     timestamptz NOT NULL,
    created_date  timestamptz NOT NULL
);

CREATE TABLE filter_by_ip (
    filter_id     bigint NOT NULL REFERENCES filter ON DELETE CASCADE,
    from_address  varchar,
    to_address    varchar,
    enabled       boolean
);

CREATE TABLE filter_by_name (
    filter_id     bigint NOT NULL REFERENCES filter ON DELETE CASCADE,
    match_type    varchar,
    pattern       varchar,
    enabled       boolean
);

-- the OS, platform and module criteria: one row a listed name
CREATE TABLE filter_by_os (
    filter_id     bigint NOT NULL REFERENCES filter ON DELETE CASCADE,
    name          varchar,
    include       boolean,
    enabled       boolean
);
CREATE TABLE filter_by_platform (LIKE filter_by_os);
ALTER TABLE filter_by_platform ADD FOREIGN KEY (filter_id) REFERENCES filter ON DELETE CASCADE;
CREATE TABLE filter_by_module (LIKE filter_by_os);
ALTER TABLE filter_by_module ADD FOREIGN KEY (filter_id) REFERENCES filter ON DELETE CASCADE;

CREATE TABLE object_group (
    object_group_id       bigserial PRIMARY KEY,
    name                  varchar NOT NULL UNIQUE,
    description           varchar,
    domain                varchar,
    all_objects_in_domain boolean,
    filter_id             bigint REFERENCES filter,
    user_data             varchar,
    updated_by            varchar,
    timestamp             timestamptz NOT NULL,
    created_date          timestamptz NOT NULL
);

CREATE TABLE object_group_object (
    object_group_id  bigint NOT NULL REFERENCES object_group ON DELETE CASCADE,
    name             varchar
);

-- The modules loaded on each host (leaf): HostResolver's module criterion.
CREATE TABLE module (
    module_id    bigint PRIMARY KEY,
    name         varchar
);
CREATE TABLE moduleinstance (
    module_instance_id  bigint PRIMARY KEY,
    module_id           bigint REFERENCES module
);
CREATE TABLE entity_moduleinstance (
    leaf_id             bigint,
    module_instance_id  bigint REFERENCES moduleinstance
);

-- Oracle's decode(expr, search, result, default) as HostResolver calls it: NULL matches NULL.
CREATE FUNCTION decode(p_expr anyelement, p_search anyelement, p_result anyelement,
    p_default anyelement) RETURNS anyelement
AS $$
    SELECT CASE WHEN p_expr IS NOT DISTINCT FROM p_search THEN p_result ELSE p_default END
$$ LANGUAGE sql IMMUTABLE;

-- {call GETALLFILTERS(?)}
CREATE FUNCTION getallfilters(OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT filter_id, name, description FROM filter ORDER BY name;
END
$$ LANGUAGE plpgsql;

-- {call GETFILTER(?,?,?)}: by id or by name.
CREATE FUNCTION getfilter(p_id bigint, p_name varchar, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT * FROM filter WHERE filter_id = p_id OR name = p_name;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION getfilterbyip(p_id bigint, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT from_address, to_address, enabled FROM filter_by_ip WHERE filter_id = p_id;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION getfilterbyname(p_id bigint, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT match_type, pattern, enabled FROM filter_by_name WHERE filter_id = p_id;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION getfilterbyos(p_id bigint, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT name, include, enabled FROM filter_by_os WHERE filter_id = p_id;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION getfilterbyplatform(p_id bigint, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT name, include, enabled FROM filter_by_platform WHERE filter_id = p_id;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION getfilterbymodule(p_id bigint, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT name, include, enabled FROM filter_by_module WHERE filter_id = p_id;
END
$$ LANGUAGE plpgsql;

-- {call UPDATEFILTER(?,?,?,?,?,?,?)}: id, timestamp and created date are in and out.
CREATE FUNCTION updatefilter(p_id bigint, p_name varchar, p_description varchar,
    p_user_data varchar, p_updated_by varchar, p_timestamp timestamptz, p_created timestamptz,
    OUT o_id integer, OUT o_timestamp timestamptz, OUT o_created timestamptz)
AS $$
BEGIN
    IF p_id IS NULL THEN
        INSERT INTO filter (name, description, user_data, updated_by, timestamp, created_date)
            VALUES (p_name, p_description, p_user_data, p_updated_by, ms_now(), ms_now())
            RETURNING filter_id, timestamp, created_date INTO o_id, o_timestamp, o_created;
        RETURN;
    END IF;
    UPDATE filter SET name = p_name, description = p_description, user_data = p_user_data,
           updated_by = p_updated_by, timestamp = ms_now()
     WHERE filter_id = p_id AND (p_timestamp IS NULL OR timestamp = p_timestamp)
        RETURNING filter_id, timestamp, created_date INTO o_id, o_timestamp, o_created;
    IF NOT FOUND THEN
        IF EXISTS (SELECT 1 FROM filter WHERE filter_id = p_id) THEN
            RAISE EXCEPTION 'STALE_DATA: filter %', p_id;
        END IF;
        RAISE EXCEPTION 'ROW_NOT_FOUND: filter %', p_id;
    END IF;
EXCEPTION WHEN unique_violation THEN
    RAISE EXCEPTION 'DUPLICATE_INDEX: filter %', p_name;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION updatefilterbyip(p_id bigint, p_from varchar, p_to varchar, p_enabled boolean)
    RETURNS void
AS $$
    INSERT INTO filter_by_ip VALUES (p_id, p_from, p_to, p_enabled)
$$ LANGUAGE sql;

CREATE FUNCTION updatefilterbyname(p_id bigint, p_match_type varchar, p_pattern varchar,
    p_enabled boolean) RETURNS void
AS $$
    INSERT INTO filter_by_name VALUES (p_id, p_match_type, p_pattern, p_enabled)
$$ LANGUAGE sql;

CREATE FUNCTION updatefilterbyos(p_id bigint, p_name varchar, p_include boolean, p_enabled boolean)
    RETURNS void
AS $$
    INSERT INTO filter_by_os VALUES (p_id, p_name, p_include, p_enabled)
$$ LANGUAGE sql;

CREATE FUNCTION updatefilterbyplatform(p_id bigint, p_name varchar, p_include boolean,
    p_enabled boolean) RETURNS void
AS $$
    INSERT INTO filter_by_platform VALUES (p_id, p_name, p_include, p_enabled)
$$ LANGUAGE sql;

CREATE FUNCTION updatefilterbymodule(p_id bigint, p_name varchar, p_include boolean,
    p_enabled boolean) RETURNS void
AS $$
    INSERT INTO filter_by_module VALUES (p_id, p_name, p_include, p_enabled)
$$ LANGUAGE sql;

-- {call DELETEFILTERCRITERIA(?)}
CREATE FUNCTION deletefiltercriteria(p_id bigint) RETURNS void
AS $$
    DELETE FROM filter_by_ip WHERE filter_id = p_id;
    DELETE FROM filter_by_name WHERE filter_id = p_id;
    DELETE FROM filter_by_os WHERE filter_id = p_id;
    DELETE FROM filter_by_platform WHERE filter_id = p_id;
    DELETE FROM filter_by_module WHERE filter_id = p_id;
$$ LANGUAGE sql;

-- {call DELETEFILTER(?)}: a filter an object group uses stays (INTEGRITY CONSTRAINT).
CREATE FUNCTION deletefilter(p_id bigint) RETURNS void
AS $$
BEGIN
    DELETE FROM filter WHERE filter_id = p_id;
    IF NOT FOUND THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: filter %', p_id;
    END IF;
EXCEPTION WHEN foreign_key_violation THEN
    RAISE EXCEPTION 'INTEGRITY CONSTRAINT: filter % is used by an object group', p_id;
END
$$ LANGUAGE plpgsql;

-- {call GETALLOBJECTGROUPS(?)}
CREATE FUNCTION getallobjectgroups(OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT g.object_group_id, g.name, g.description, g.domain, g.filter_id, f.name AS filter_name
          FROM object_group g LEFT JOIN filter f ON f.filter_id = g.filter_id ORDER BY g.name;
END
$$ LANGUAGE plpgsql;

-- {call GETOBJECTGROUP(?,?,?)}: by id or by name.
CREATE FUNCTION getobjectgroup(p_id bigint, p_name varchar, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT g.*, f.name AS filter_name
          FROM object_group g LEFT JOIN filter f ON f.filter_id = g.filter_id
         WHERE g.object_group_id = p_id OR g.name = p_name;
END
$$ LANGUAGE plpgsql;

-- {call GETGROUPBYOBJECT(?,?)}: the group's objects.
CREATE FUNCTION getgroupbyobject(p_id bigint, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT name FROM object_group_object WHERE object_group_id = p_id;
END
$$ LANGUAGE plpgsql;

-- {call UPDATEOBJECTGROUP(?,...)}: id, timestamp and created date are in and out.
CREATE FUNCTION updateobjectgroup(p_id bigint, p_name varchar, p_description varchar,
    p_domain varchar, p_all_objects_in_domain boolean, p_filter_id bigint, p_user_data varchar,
    p_updated_by varchar, p_timestamp timestamptz, p_created timestamptz,
    OUT o_id integer, OUT o_timestamp timestamptz, OUT o_created timestamptz)
AS $$
BEGIN
    IF p_id IS NULL THEN
        INSERT INTO object_group (name, description, domain, all_objects_in_domain, filter_id,
                user_data, updated_by, timestamp, created_date)
            VALUES (p_name, p_description, p_domain, p_all_objects_in_domain, p_filter_id,
                p_user_data, p_updated_by, ms_now(), ms_now())
            RETURNING object_group_id, timestamp, created_date INTO o_id, o_timestamp, o_created;
        RETURN;
    END IF;
    UPDATE object_group SET name = p_name, description = p_description, domain = p_domain,
           all_objects_in_domain = p_all_objects_in_domain, filter_id = p_filter_id,
           user_data = p_user_data, updated_by = p_updated_by, timestamp = ms_now()
     WHERE object_group_id = p_id AND (p_timestamp IS NULL OR timestamp = p_timestamp)
        RETURNING object_group_id, timestamp, created_date INTO o_id, o_timestamp, o_created;
    IF NOT FOUND THEN
        IF EXISTS (SELECT 1 FROM object_group WHERE object_group_id = p_id) THEN
            RAISE EXCEPTION 'STALE_DATA: object group %', p_id;
        END IF;
        RAISE EXCEPTION 'ROW_NOT_FOUND: object group %', p_id;
    END IF;
EXCEPTION WHEN unique_violation THEN
    RAISE EXCEPTION 'DUPLICATE_INDEX: object group %', p_name;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION updategroupbyobject(p_id bigint, p_name varchar) RETURNS void
AS $$
    INSERT INTO object_group_object VALUES (p_id, p_name)
$$ LANGUAGE sql;

CREATE FUNCTION deletegroupbyobject(p_id bigint) RETURNS void
AS $$
    DELETE FROM object_group_object WHERE object_group_id = p_id
$$ LANGUAGE sql;

-- {call DELETEOBJECTGROUP(?)}
CREATE FUNCTION deleteobjectgroup(p_id bigint) RETURNS void
AS $$
BEGIN
    DELETE FROM object_group WHERE object_group_id = p_id;
    IF NOT FOUND THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: object group %', p_id;
    END IF;
END
$$ LANGUAGE plpgsql;
