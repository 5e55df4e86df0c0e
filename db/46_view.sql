-- View_ViewService (com.sun.symon.base.mgmtservice.view.MvViewDBAccess): data views, their text
-- kept in numbered fragments. A view needs a name (Oracle stored '' as NULL).
CREATE TABLE data_view (
    data_view_id  bigserial PRIMARY KEY,
    name          varchar NOT NULL CHECK (name <> ''),
    description   varchar,
    view_type     integer,
    domain        varchar,
    text          varchar,
    updated_by    varchar,
    timestamp     timestamptz NOT NULL,
    created_date  timestamptz NOT NULL,
    UNIQUE (name, domain, view_type)
);

CREATE TABLE data_view_text (
    data_view_id  bigint NOT NULL REFERENCES data_view ON DELETE CASCADE,
    position      bigint,
    fragment      varchar
);

-- {call GETALLDATAVIEWS(?,?)}: of the type, or all.
CREATE FUNCTION getalldataviews(p_view_type integer, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT data_view_id, name, description, domain, view_type, updated_by, created_date
          FROM data_view WHERE p_view_type IS NULL OR view_type = p_view_type ORDER BY name;
END
$$ LANGUAGE plpgsql;

-- {call GETDATAVIEW(?,?,?,?,?)}: by id, or by name and domain (and type when given).
CREATE FUNCTION getdataview(p_id bigint, p_name varchar, p_domain varchar, p_view_type integer,
    OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT * FROM data_view
         WHERE data_view_id = p_id
            OR (name = p_name AND domain = p_domain
                AND (p_view_type IS NULL OR view_type = p_view_type));
END
$$ LANGUAGE plpgsql;

-- {call GETDATAVIEWTEXT(?,?)}
CREATE FUNCTION getdataviewtext(p_id bigint, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT fragment FROM data_view_text WHERE data_view_id = p_id ORDER BY position;
END
$$ LANGUAGE plpgsql;

-- {call UPDATEDATAVIEW(?,...)}: id, timestamp and created date are in and out; the created date
-- arrives as a VARCHAR null.
CREATE FUNCTION updatedataview(p_id bigint, p_name varchar, p_description varchar,
    p_view_type integer, p_domain varchar, p_text varchar, p_updated_by varchar,
    p_timestamp timestamptz, p_created varchar,
    OUT o_id integer, OUT o_timestamp timestamptz, OUT o_created timestamptz)
AS $$
BEGIN
    IF p_id IS NULL THEN
        INSERT INTO data_view (name, description, view_type, domain, text, updated_by, timestamp,
                created_date)
            VALUES (p_name, p_description, p_view_type, p_domain, p_text, p_updated_by, ms_now(),
                ms_now())
            RETURNING data_view_id, timestamp, created_date INTO o_id, o_timestamp, o_created;
        RETURN;
    END IF;
    UPDATE data_view SET name = p_name, description = p_description, view_type = p_view_type,
           domain = p_domain, text = p_text, updated_by = p_updated_by, timestamp = ms_now()
     WHERE data_view_id = p_id AND (p_timestamp IS NULL OR timestamp = p_timestamp)
        RETURNING data_view_id, timestamp, created_date INTO o_id, o_timestamp, o_created;
    IF NOT FOUND THEN
        IF EXISTS (SELECT 1 FROM data_view WHERE data_view_id = p_id) THEN
            RAISE EXCEPTION 'STALE_DATA: data view %', p_id;
        END IF;
        RAISE EXCEPTION 'ROW_NOT_FOUND: data view %', p_id;
    END IF;
EXCEPTION WHEN unique_violation THEN
    RAISE EXCEPTION 'DUPLICATE_INDEX: data view %', p_name;
END
$$ LANGUAGE plpgsql;

-- {call UPDATEDATAVIEWTEXT(?,?,?)}
CREATE FUNCTION updatedataviewtext(p_id bigint, p_position bigint, p_fragment varchar)
    RETURNS void
AS $$
    INSERT INTO data_view_text VALUES (p_id, p_position, p_fragment)
$$ LANGUAGE sql;

CREATE FUNCTION deletedataviewtext(p_id bigint) RETURNS void
AS $$
    DELETE FROM data_view_text WHERE data_view_id = p_id
$$ LANGUAGE sql;

-- {call DELETEDATAVIEW(?)}
CREATE FUNCTION deletedataview(p_id bigint) RETURNS void
AS $$
BEGIN
    DELETE FROM data_view WHERE data_view_id = p_id;
    IF NOT FOUND THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: data view %', p_id;
    END IF;
END
$$ LANGUAGE plpgsql;
