-- MCP (com.sun.symon.base.mgmtservice.mcp.MmMCPImpl): parcels and their modules. The sync date is
-- never NULL (the service reads it into a Calendar): a new parcel takes the save time.
CREATE TABLE mcp_parcel (
    mcp_parcel_id  bigserial PRIMARY KEY,
    name           varchar NOT NULL UNIQUE,
    description    varchar,
    parcel_type    integer,
    host           varchar,
    port           integer,
    updated_by     varchar,
    sync_date      timestamptz NOT NULL,
    timestamp      timestamptz NOT NULL,
    created_date   timestamptz NOT NULL
);

CREATE TABLE mcp_parcel_module (
    mcp_parcel_id  bigint NOT NULL REFERENCES mcp_parcel ON DELETE CASCADE,
    module         varchar
);

-- {call GETALLPARCELS(?)}
CREATE FUNCTION getallparcels(OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT mcp_parcel_id, name, description, parcel_type, sync_date FROM mcp_parcel ORDER BY name;
END
$$ LANGUAGE plpgsql;

-- {call GETPARCEL(?,?,?)}: by id or by name.
CREATE FUNCTION getparcel(p_id bigint, p_name varchar, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT * FROM mcp_parcel WHERE mcp_parcel_id = p_id OR name = p_name;
END
$$ LANGUAGE plpgsql;

-- {call GETPARCELMODULE(?,?)}
CREATE FUNCTION getparcelmodule(p_id bigint, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT module FROM mcp_parcel_module WHERE mcp_parcel_id = p_id;
END
$$ LANGUAGE plpgsql;

-- {call UPDATEPARCEL(?,...)}: id, timestamp and created date are in and out.
CREATE FUNCTION updateparcel(p_id bigint, p_name varchar, p_description varchar,
    p_parcel_type integer, p_host varchar, p_port integer, p_updated_by varchar,
    p_sync_date timestamptz, p_timestamp timestamptz, p_created timestamptz,
    OUT o_id integer, OUT o_timestamp timestamptz, OUT o_created timestamptz)
AS $$
BEGIN
    IF p_id IS NULL THEN
        INSERT INTO mcp_parcel (name, description, parcel_type, host, port, updated_by, sync_date,
                timestamp, created_date)
            VALUES (p_name, p_description, p_parcel_type, p_host, p_port, p_updated_by,
                coalesce(p_sync_date, ms_now()), ms_now(), ms_now())
            RETURNING mcp_parcel_id, timestamp, created_date INTO o_id, o_timestamp, o_created;
        RETURN;
    END IF;
    UPDATE mcp_parcel SET name = p_name, description = p_description, parcel_type = p_parcel_type,
           host = p_host, port = p_port, updated_by = p_updated_by,
           sync_date = coalesce(p_sync_date, sync_date), timestamp = ms_now()
     WHERE mcp_parcel_id = p_id AND (p_timestamp IS NULL OR timestamp = p_timestamp)
        RETURNING mcp_parcel_id, timestamp, created_date INTO o_id, o_timestamp, o_created;
    IF NOT FOUND THEN
        IF EXISTS (SELECT 1 FROM mcp_parcel WHERE mcp_parcel_id = p_id) THEN
            RAISE EXCEPTION 'STALE_DATA: parcel %', p_id;
        END IF;
        RAISE EXCEPTION 'ROW_NOT_FOUND: parcel %', p_id;
    END IF;
EXCEPTION WHEN unique_violation THEN
    RAISE EXCEPTION 'DUPLICATE_INDEX: parcel %', p_name;
END
$$ LANGUAGE plpgsql;

CREATE FUNCTION updateparcelmodule(p_id bigint, p_module varchar) RETURNS void
AS $$
    INSERT INTO mcp_parcel_module VALUES (p_id, p_module)
$$ LANGUAGE sql;

CREATE FUNCTION deleteparcelmodule(p_id bigint) RETURNS void
AS $$
    DELETE FROM mcp_parcel_module WHERE mcp_parcel_id = p_id
$$ LANGUAGE sql;

-- {call DELETEPARCEL(?)}
CREATE FUNCTION deleteparcel(p_id bigint) RETURNS void
AS $$
BEGIN
    DELETE FROM mcp_parcel WHERE mcp_parcel_id = p_id;
    IF NOT FOUND THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: parcel %', p_id;
    END IF;
END
$$ LANGUAGE plpgsql;
